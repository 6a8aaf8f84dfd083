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

    /**
     * A login's session as the SSH server runs it: what is typed, read a line at a time (ended by CR,
     * LF or both) on the session's own thread, and what is written back; a plain shell or a device's
     * console (VsmConsole) says what is done with each line in run().
     */
    public abstract static class LineShell implements Command, Runnable {
        private InputStream in;
        private OutputStream out;
        protected ExitCallback exit;
        private Thread thread;
        private int last = -1;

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

        /** The next line typed, trimmed; null once the session's input ends. */
        protected String readLine() throws IOException {
            StringBuilder line = new StringBuilder();
            for (int c; (c = in.read()) != -1; ) {
                boolean lf = c == '\n' && last == '\r';
                last = c;
                if (lf) {
                    continue;
                }
                if (c == '\r' || c == '\n') {
                    return line.toString().trim();
                }
                line.append((char) c);
            }
            return null;
        }

        protected void write(String text) throws IOException {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** One login's plain shell: answers each line. */
    private class Shell extends LineShell {

        @Override
        public void run() {
            try {
                write("Stand-in SSH host: a plain shell, it runs nothing.\r\n" + prompt());
                for (String command; (command = readLine()) != null; ) {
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
    }

    public static void main(String[] args) throws Exception {
        new SshHost(args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "admin")
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 2222);
        Thread.currentThread().join();
    }
}
