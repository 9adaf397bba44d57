/*
 * Starts a TerminalIdDirectory over RMI on a free port, changes it only through DirectoryClient's
 * static helpers, and reads the results back through the looked-up stub. A helper given a name
 * that is not bound must report on standard output instead of throwing.
 */
package com.nokia.activ.id;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.rmi.Naming;

import org.junit.Test;

public class DirectoryClientTest {

    @Test
    public void helpersUpdateTheDirectoryThroughItsStub() throws Exception {
        int port;
        // Binding port 0 and then closing the socket yields a port number for the directory's
        // registry.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        TerminalIdDirectory.main(new String[] {String.valueOf(port)});
        String name = "rmi://127.0.0.1:" + port + "/TerminalIdDirectory";

        DirectoryClient.setMsisdn(name, "10.0.0.7", "+3584000007");
        DirectoryClient.setProxyStatus(name, 2);
        DirectoryClient.setProxyStatistic(name, 1, 2, 3, 4, 5, 6, 7, 8);

        I_TerminalIdDirectory directory = (I_TerminalIdDirectory) Naming.lookup(name);
        assertTrue(directory instanceof TerminalIdDirectory_Stub);
        assertEquals("+3584000007", directory.getMsisdn("10.0.0.7"));
        assertEquals(2, directory.getProxyStatus());
        assertArrayEquals(new long[] {1, 2, 3, 4, 5, 6, 7, 8}, directory.getProxyStatistic());

        // System.out is swapped so the helper's report can be read, and it is restored in finally
        // even if the call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(printed, true));
            DirectoryClient.setProxyStatus("rmi://127.0.0.1:" + port + "/NoSuchDirectory", 5);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().startsWith("setProxyStatus exception: NoSuchDirectory"));
        // The failed call left the earlier status, 2, in place.
        assertEquals(2, directory.getProxyStatus());
    }
}
