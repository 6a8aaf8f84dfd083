/*
 * Stand-in for the SSH server of a host or device that the app's SSH console (SSHToolActivity) and
 * its SshHelper log in to: an SSH server (Apache MINA sshd) on 127.0.0.1, a port given at its start
 * (0 = any free one), one account and password given at its start, and a plain shell that runs
 * nothing on this machine. The shell echoes each line it is sent, as a terminal does, answers it,
 * and prints its prompt "USER@stand-in:~$ ":
 *   echo TEXT   answers TEXT
 *   whoami      answers the account
 *   exit        says "logout" and closes the session
 *   other       answers "-stand-in: NAME: command not found"
 * A device's console can take the shell's place (shell(...), e.g. VsmConsole).
 *
 * Start alone (after mvn test-compile): mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.ssh.SshHost -Dexec.args="2222 admin secret"
 */
package stub.ssh;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ShellFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class SshHost {

    private final String user;
    private final String password;
    private SshServer sshd;
    private ShellFactory shells = channel -> new Shell();

    public SshHost(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /** A device's own console as the account's shell instead of the plain one (VsmConsole). */
    public SshHost shell(ShellFactory shells) {
        this.shells = shells;
        return this;
    }

    public SshHost start(int port) throws IOException {
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(port);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
        sshd.setShellFactory(shells);
        sshd.start();
        System.out.println("[ssh] stand-in SSH host on 127.0.0.1:" + port() + ", account " + user);
        return this;
    }

    public int port() {
        return sshd.getPort();
    }

    public void stop() throws IOException {
        sshd.stop(true);
    }

    /** One login's shell: reads lines (ended by CR or LF) and answers each on its own thread. */
    private class Shell implements Command, Runnable {
        private InputStream in;
        private OutputStream out;
        private ExitCallback exit;
        private Thread thread;

        @Override
        public void setInputStream(InputStream in) {
            this.in = in;
        }

        @Override
        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        @Override
        public void setErrorStream(OutputStream err) {
        }

        @Override
        public void setExitCallback(ExitCallback callback) {
            this.exit = callback;
        }

        @Override
        public void start(ChannelSession channel, Environment env) {
            thread = new Thread(this, "ssh-stand-in-shell");
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void destroy(ChannelSession channel) {
            if (thread != null) {
                thread.interrupt();
            }
        }

        @Override
        public void run() {
            try {
                write("Stand-in SSH host: a plain shell, it runs nothing.\r\n" + prompt());
                StringBuilder line = new StringBuilder();
                int last = -1;
                for (int c; (c = in.read()) != -1; last = c) {
                    if (c == '\n' && last == '\r') {
                        continue;
                    }
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    String command = line.toString().trim();
                    line.setLength(0);
                    write(command + "\r\n");
                    if (command.equals("exit")) {
                        write("logout\r\n");
                        break;
                    }
                    write(answer(command) + prompt());
                }
                exit.onExit(0);
            } catch (IOException e) {
                exit.onExit(1, e.getMessage());
            }
        }

        private String answer(String command) {
            String name = command.split("\\s+")[0];
            if (command.isEmpty()) {
                return "";
            } else if (name.equals("echo")) {
                return command.substring(4).trim() + "\r\n";
            } else if (command.equals("whoami")) {
                return user + "\r\n";
            }
            return "-stand-in: " + name + ": command not found\r\n";
        }

        private String prompt() {
            return user + "@stand-in:~$ ";
        }

        private void write(String text) throws IOException {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    public static void main(String[] args) throws Exception {
        new SshHost(args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "admin")
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 2222);
        Thread.currentThread().join();
    }
}
