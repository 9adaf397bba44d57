package com.nokia.wap.gw.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The shutdown tool, run as its own process in a folder whose config/ServerManager.config names
 * the port, asks the ManagementServer bound there to shut down.
 */
public class ServerShutdownToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theToolCallsTheServerNamedInTheConfiguration() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        final AtomicInteger shutdowns = new AtomicInteger();
        I_ManagementServer server = (I_ManagementServer) Proxy.newProxyInstance(
                I_ManagementServer.class.getClassLoader(), new Class<?>[] {I_ManagementServer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("doPriviledgedShutdown")) shutdowns.incrementAndGet();
                    return null;
                });
        Registry registry = LocateRegistry.createRegistry(port);
        try {
            registry.bind("ManagementServer", UnicastRemoteObject.exportObject(server, 0));
            File dir = tmp.newFolder("gateway");
            new File(dir, "config").mkdir();
            Files.write(new File(dir, "config/ServerManager.config").toPath(),
                    ("AdministrationPortNumber=" + port + "\n").getBytes("ISO-8859-1"));
            File out = new File(dir, "out.txt");
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"), ServerShutdownTool.class.getName())
                    .directory(dir).redirectErrorStream(true).redirectOutput(out).start();
            assertEquals(0, p.waitFor());
            assertEquals(1, shutdowns.get());
            assertTrue(new String(Files.readAllBytes(out.toPath()), "UTF-8").contains("shut down"));
        } finally {
            UnicastRemoteObject.unexportObject(server, true);
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
