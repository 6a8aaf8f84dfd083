/*
 * Finds a host's MAC address by reading the ARP table text line by line. Callers get NOMAC when
 * the table cannot be read or holds no complete, well-formed entry for the address.
 */
package cn.com.garrivik.tool.helper.lanscan;

import cn.yw.library.helper.SPHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Looks up the MAC of an IPv4 address in the kernel's ARP table (/proc/net/arp; its path is the
 * setting ARP_TABLE_KEY, with that path as its default).
 */
public class HardwareAddress {

    public static final String NOMAC = "00:00:00:00:00:00";
    public static final String ARP_TABLE_KEY = "arp_table_key";
    private static final String ARP_TABLE = "/proc/net/arp";

    /**
     * Returns the lower-case MAC of a complete ARP entry for ip, or NOMAC when there is none.
     * Lines read "IP address, HW type, Flags, HW address, Mask, Device"; flags 0x0 mark an
     * incomplete entry.
     */
    public static String getHardwareAddress(String ip) {
        if (ip == null) return NOMAC;
        // The path is read from SPHelper on each call, falling back to /proc/net/arp.
        // try-with-resources closes the reader on every return.
        try (BufferedReader reader = new BufferedReader(new FileReader(SPHelper.getStringData(ARP_TABLE_KEY, ARP_TABLE)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimmed and split on runs of whitespace. The header line starts with "IP", so it
                // never matches an address.
                String[] cols = line.trim().split("\\s+");
                if (cols.length >= 4 && cols[0].equals(ip) && !"0x0".equals(cols[2])
                        && cols[3].matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}")) {
                    return cols[3].toLowerCase();
                }
            }
        } catch (IOException e) {
            // 无法读取ARP表（新系统限制），视为未找到
        }
        return NOMAC;
    }
}
