// Stand-in for the Sun KVM debug proxy (KDP, package proxy), which is not served. It takes the
// proxy's options (-l <local port> -r <host> <port> [-p] [-classpath <path>]), accepts one debugger
// connection on the local port and relays its bytes to and from the VM's debug port.
package proxy;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class CommandManager {
    private int localPort = -1;
    private String remoteHost = null;
    private int remotePort = -1;

    public boolean parseArguments(String[] args) {
        try {
            for (int i = 0; i < args.length; i++) {
                if (args[i].equals("-l")) {
                    localPort = Integer.parseInt(args[++i]);
                } else if (args[i].equals("-r")) {
                    remoteHost = args[++i];
                    remotePort = Integer.parseInt(args[++i]);
                } else if (args[i].equals("-classpath") || args[i].equals("-cp")) {
                    i++;
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return localPort >= 0 && remoteHost != null && remotePort >= 0;
    }

    public void handleParseFailure() {
        System.err.println("Usage: KVMDebugProxy -l <local port> -r <host> <port> [-p] [-classpath <path>]");
        System.exit(1);
    }

    public int run() {
        final ServerSocket server;
        try {
            server = new ServerSocket(localPort);
        } catch (Exception e) {
            System.err.println("Debug proxy: cannot listen on port " + localPort + ": " + e);
            return 1;
        }
        new Thread("debug proxy") {
            public void run() {
                try {
                    Socket debugger = server.accept();
                    server.close();
                    Socket vm = new Socket(remoteHost, remotePort);
                    relay(vm.getInputStream(), debugger.getOutputStream());
                    relay(debugger.getInputStream(), vm.getOutputStream());
                } catch (Exception e) {
                    System.err.println("Debug proxy: " + e);
                }
            }
        }.start();
        return 0;
    }

    private static void relay(final InputStream in, final OutputStream out) {
        new Thread("debug proxy relay") {
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                    out.close();
                } catch (Exception e) {
                    // the other side closed
                }
            }
        }.start();
    }
}
