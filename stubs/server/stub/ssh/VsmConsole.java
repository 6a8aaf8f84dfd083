/*
 * Stand-in for a VSM gateway on the bench and its remote console, the SSH command line that the app's
 * onboarding (VsmOnlineSecondActivity) drives: a stand-in SSH host (SshHost, the account the app logs in
 * with) on 127.0.0.1 whose shell is the device's console. The device keeps its state for real: its
 * running configuration (the ports' addresses, its control server) and the saved one it boots with.
 * What VSM is on the bench and what its WAN port (0/1) is plugged into come from its bench record (a
 * steps file's "vsm JSON" step, or a test):
 *   {"mac","sn","ip":{"0/1":"A/M",...}   its saved addresses,
 *    "line":{"mode":"dhcp","ip","netmask"} | {"mode":"pppoe","name","password","ip","netmask"}
 *          | {"mode":"static","gateway"}} what the line's server hands out, or the line's gateway
 * On login it prints its banner, ending "Press return for console:". Then each line is a command: the
 * device echoes it, prints a refusal ("% ...") if it refuses it, its prompt "Garrivik@vsm> " on a line
 * of its own, then what the command prints (the format the app parses):
 *   show ip                                  the ports' addresses, under the header line
 *   add ip S/P A M [control|admin|wan_ip on|off]          a static address (not on a port that has one)
 *   delete ip A M                            clears the port that holds that address
 *   set dhclient S/P on [control|admin on|off] [weight N]   leases from the line's DHCP server
 *   set pppoe S/P NAME PSW [control|admin on|off] [weight N] dials the line's PPPoE server
 *   set controlserver HOST, show controlserver, save config
 *   ping HOST                                statistics only: replies come back when its WAN is up
 *                                            (it never reaches an outside host)
 *   reboot                                   asks "Are you sure you want to shutdown this system [n]?";
 *                                            "yes" ends the session and boots the saved configuration
 *   exit                                     ends the session
 * Once booted with its WAN up and a control server set, it tells the cloud it is online, as the AP
 * does (POST /assets/v1/acs/{mac}/report, on the cloud port it was made with; only to this machine).
 */
package stub.ssh;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import stub.ap.ApServer;

public class VsmConsole {

    static final String PROMPT = "Garrivik@vsm> ";
    static final String CONFIRM = "Are you sure you want to shutdown this system [n]?";
    private static final String HEADER = "Interface         IP/Netmask                     Control   Type      Admin     WanIp Weight\r\n";

    private final JsonObject bench;
    private final JsonObject line;
    /** The cloud's port, as the device's firmware knows it. */
    public volatile int cloudPort;
    /** Port ("0/1") to its settings (type static/dhcp/pppoe, addr, mask, name, psw, control...). */
    private Map<String, Map<String, String>> running = new TreeMap<>(), saved = new TreeMap<>();
    private String controlServer, savedControlServer;

    public VsmConsole(String benchJson, int cloudPort) {
        bench = JsonParser.parseString(benchJson).getAsJsonObject();
        line = bench.has("line") ? bench.getAsJsonObject("line") : new JsonObject();
        this.cloudPort = cloudPort;
        JsonObject ip = bench.has("ip") ? bench.getAsJsonObject("ip") : new JsonObject();
        for (String port : ip.keySet()) {
            String[] am = ip.get(port).getAsString().split("/");
            Map<String, String> p = new HashMap<>();
            p.put("type", "static");
            p.put("addr", am[0]);
            p.put("mask", am[1]);
            saved.put(port, p);
        }
        running = copy(saved);
    }

    /** The device's console in a stand-in SSH host on 127.0.0.1 with the given account. */
    public SshHost start(String user, String password, int port) throws IOException {
        return new SshHost(user, password).shell(channel -> new Shell()).start(port);
    }

    /** What a command prints: [refusal, output]; a refusal comes before the prompt. */
    synchronized String[] answer(String command) {
        String[] w = command.trim().split("\\s+");
        String c = w.length > 1 ? w[0] + " " + w[1] : w[0];
        switch (c) {
            case "show ip":
                StringBuilder table = new StringBuilder(HEADER);
                for (Map.Entry<String, Map<String, String>> e : running.entrySet()) {
                    Map<String, String> p = e.getValue();
                    String[] lease = lease(p);
                    table.append(String.format("%-18s%-31s%-10s%-10s%-10s%-6s%s\r\n", "Slot/Port " + e.getKey(),
                            lease == null ? "-" : lease[0] + "/" + lease[1], p.getOrDefault("control", "off"), p.get("type"),
                            p.getOrDefault("admin", "off"), p.getOrDefault("wan_ip", "-"), p.getOrDefault("weight", "-")));
                }
                return new String[]{null, table.toString()};
            case "add ip":
                if (w.length < 5 || ipv4(w[3]) < 0 || ipv4(w[4]) <= 0) {
                    return refuse("Invalid IP address or netmask");
                }
                if (running.containsKey(w[2])) {
                    return refuse("Slot/Port " + w[2] + " already has an IP address");
                }
                Map<String, String> port = options(w, 5, "static");
                if (port == null) {
                    return refuse("Invalid option");
                }
                port.put("addr", w[3]);
                port.put("mask", w[4]);
                running.put(w[2], port);
                return new String[]{null, ""};
            case "delete ip":
                for (Map.Entry<String, Map<String, String>> e : running.entrySet()) {
                    String[] lease = lease(e.getValue());
                    if (w.length == 4 && lease != null && lease[0].equals(w[2]) && lease[1].equals(w[3])) {
                        running.remove(e.getKey());
                        return new String[]{null, ""};
                    }
                }
                return refuse("IP address " + (w.length > 3 ? w[2] + "/" + w[3] : "") + " not found");
            case "set dhclient":
            case "set pppoe":
                boolean dhcp = c.equals("set dhclient");
                int from = dhcp ? 4 : 5;
                if (w.length < from || dhcp && !w[3].equals("on")) {
                    return refuse("Incomplete command");
                }
                Map<String, String> wan = options(w, from, dhcp ? "dhcp" : "pppoe");
                if (wan == null) {
                    return refuse("Invalid option");
                }
                if (!dhcp) {
                    wan.put("name", w[3]);
                    wan.put("psw", w[4]);
                }
                running.put(w[2], wan);
                return new String[]{null, ""};
            case "set controlserver":
                if (w.length != 3) {
                    return refuse("Incomplete command");
                }
                controlServer = w[2];
                return new String[]{null, ""};
            case "show controlserver":
                return controlServer == null ? refuse("No control server is set") : new String[]{null, "Control server: " + controlServer + "\r\n"};
            case "save config":
                saved = copy(running);
                savedControlServer = controlServer;
                return new String[]{null, ""};
            default:
                if (w[0].equals("ping") && w.length == 2) {
                    int received = wanUp() ? 3 : 0;
                    return new String[]{null, "PING " + w[1] + ": 56 data bytes\r\n" + (received == 0 ? "ping: sendto: Network is unreachable\r\n" : "")
                            + "\r\n--- " + w[1] + " ping statistics ---\r\n3 packets transmitted, " + received + " packets received, "
                            + (100 - received * 100 / 3) + "% packet loss\r\n"};
                }
                return w[0].isEmpty() ? new String[]{null, ""} : refuse("Unknown command: " + command.trim());
        }
    }

    private static String[] refuse(String why) {
        return new String[]{"% " + why + "\r\n", ""};
    }

    /** A port's settings of the given type from "control on admin on wan_ip off weight 1"; null when not so. */
    private static Map<String, String> options(String[] w, int from, String type) {
        Map<String, String> p = new HashMap<>();
        p.put("type", type);
        for (int i = from; i < w.length; i += 2) {
            boolean onOff = w[i].equals("control") || w[i].equals("admin") || w[i].equals("wan_ip") && type.equals("static");
            if (i + 1 >= w.length || !(onOff && (w[i + 1].equals("on") || w[i + 1].equals("off"))
                    || w[i].equals("weight") && !type.equals("static") && w[i + 1].matches("\\d+"))) {
                return null;
            }
            p.put(w[i], w[i + 1]);
        }
        return p;
    }

    /** The address and netmask a port holds: its static one, or what the line's server gave it. */
    private String[] lease(Map<String, String> p) {
        if (p.get("type").equals("static")) {
            return new String[]{p.get("addr"), p.get("mask")};
        }
        boolean up = p.get("type").equals(str(line, "mode")) && (p.get("type").equals("dhcp")
                || p.get("name").equals(str(line, "name")) && p.get("psw").equals(str(line, "password")));
        return up && str(line, "ip") != null ? new String[]{str(line, "ip"), str(line, "netmask")} : null;
    }

    /** Whether the WAN port 0/1 reaches beyond the line: an address the line's server gave, or a static one in the line's gateway's subnet. */
    private boolean wanUp() {
        Map<String, String> p = running.get("0/1");
        if (p == null || lease(p) == null) {
            return false;
        }
        String[] a = lease(p);
        long ip = ipv4(a[0]), mask = ipv4(a[1]), gateway = ipv4(str(line, "gateway"));
        return !p.get("type").equals("static") || "static".equals(str(line, "mode")) && gateway >= 0 && (ip & mask) == (gateway & mask);
    }

    /** Boots from the saved configuration; then, online, tells its control server. */
    synchronized void boot() {
        running = copy(saved);
        controlServer = savedControlServer;
        System.out.println("[vsm] " + str(bench, "mac") + " booted: " + running + ", control server " + controlServer);
        if (controlServer != null && wanUp()) {
            report(controlServer, lease(running.get("0/1"))[0], running.get("0/1").get("type"));
        }
    }

    private void report(String host, String privIp, String wanType) {
        final String to = "http://" + host + ":" + cloudPort + "/assets/v1/acs/" + str(bench, "mac") + "/report";
        final JsonObject body = new JsonObject();
        body.addProperty("sn", str(bench, "sn"));
        body.addProperty("priv_ip", privIp);
        body.addProperty("wan_type", wanType);
        new Thread(() -> {
            try {
                // the bench's line reaches this machine only
                if (!host.startsWith("127.") && !host.equals("localhost")) {
                    throw new IOException("no route to " + host + " from the bench");
                }
                System.out.println("[vsm] " + str(bench, "mac") + " reports to " + host + ": " + ApServer.post(to, body));
            } catch (IOException e) {
                System.out.println("[vsm] " + str(bench, "mac") + " cannot reach its control server: " + e);
            }
        }, "vsm-stand-in-report").start();
    }

    private static Map<String, Map<String, String>> copy(Map<String, Map<String, String>> ports) {
        Map<String, Map<String, String>> out = new TreeMap<>();
        ports.forEach((k, v) -> out.put(k, new HashMap<>(v)));
        return out;
    }

    private static long ipv4(String s) {
        String[] p = s == null ? new String[0] : s.split("\\.");
        long v = 0;
        for (int i = 0; i < 4; i++) {
            if (p.length != 4 || !p[i].matches("\\d{1,3}") || Integer.parseInt(p[i]) > 255) {
                return -1;
            }
            v = v << 8 | Integer.parseInt(p[i]);
        }
        return v;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** One login's console: a command a line, each answer written at once. */
    private class Shell extends SshHost.LineShell {

        @Override
        public void run() {
            try {
                write("Welcome Garrivik Remote Console\r\nVSM " + str(bench, "sn") + " (" + str(bench, "mac") + ")\r\n\r\nPress return for console:");
                boolean confirming = false;
                for (String command; (command = readLine()) != null; ) {
                    System.out.println("[vsm] > " + command.replaceAll("^(set pppoe \\S+ \\S+) \\S+", "$1 ***"));
                    if (confirming) {
                        confirming = false;
                        if (command.equals("yes") || command.equals("y")) {
                            try {
                                write(command + "\r\nThe system is going down for reboot NOW!\r\n");
                                exit.onExit(0);
                            } finally {
                                boot();
                            }
                            return;
                        }
                        write(command + "\r\n" + PROMPT + "\r\n");
                    } else if (command.equals("exit")) {
                        write(command + "\r\n");
                        break;
                    } else if (command.equals("reboot")) {
                        confirming = true;
                        write(command + "\r\n" + CONFIRM);
                    } else {
                        String[] a = answer(command);
                        write(command + "\r\n" + (a[0] == null ? "" : a[0]) + PROMPT + "\r\n" + a[1]);
                    }
                }
                exit.onExit(0);
            } catch (IOException e) {
                exit.onExit(1, e.getMessage());
            }
        }
    }
}
