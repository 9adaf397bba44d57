// Stand-in for the vendor's native device emulator programs (Windows binaries that can't be had).
// The SDK home's bin/emulator script starts it with the command a device launcher forms. It prints
// that command, connects back to the wrapper on -parent_port as the real emulator does, names the
// MIDlet suite of the JAD it was given and exits with 0.
package stub.sdk;

import java.io.FileInputStream;
import java.net.Socket;
import java.util.Properties;

public class DeviceEmulator {

    public static void main(String[] args) throws Exception {
        StringBuffer command = new StringBuffer("Stand-in emulator:");
        String jad = null;
        for (int i = 0; i < args.length; i++) {
            command.append(' ').append(args[i]);
            String arg = args[i].replace("\"", "");
            if (arg.endsWith(".jad")) {
                jad = arg;
            }
            if (args[i].equals("-parent_port") && i + 1 < args.length) {
                new Socket("127.0.0.1", Integer.parseInt(args[i + 1])).close();
            }
        }
        System.out.println(command);
        if (jad != null) {
            Properties descriptor = new Properties();
            try {
                FileInputStream in = new FileInputStream(jad);
                descriptor.load(in);
                in.close();
                System.out.println("Running MIDlet suite " + descriptor.getProperty("MIDlet-Name"));
            } catch (Exception e) {
                System.out.println("Cannot read " + jad);
            }
        }
    }
}
