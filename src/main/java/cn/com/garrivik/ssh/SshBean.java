/*
 * The target for SshHelper; port is 22 unless the caller sets it.
 */
package cn.com.garrivik.ssh;

/**
 * Where to open a console: host, port and the user to log in as.
 */
public class SshBean {
    public String hostName;
    public int port = 22;
    public String userName;
}
