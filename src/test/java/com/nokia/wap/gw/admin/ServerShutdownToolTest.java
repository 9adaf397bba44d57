/*
 * Checks the gateway's shutdown tool end to end, and the permissions of its security manager. The
 * first test binds a ManagementServer proxy that counts shutdown calls in an RMI registry on a
 * free port. It writes that port into config/ServerManager.config and runs the tool as a child JVM
 * in that folder. The second test loads a small class under a remote code source and runs it under
 * PermissiveSecurityManager.
 */
package com.nokia.wap.gw.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.wap.gw.admin.gui.common.PermissiveSecurityManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.CodeSource;
import java.security.Policy;
import java.security.SecureClassLoader;
import java.security.cert.Certificate;
import java.util.concurrent.Callable;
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
        // Binding port 0 picks a free port; the socket is closed again so the registry can take
        // that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        final AtomicInteger shutdowns = new AtomicInteger();
        // A dynamic proxy serves as the remote object: every method returns null, and only
        // doPriviledgedShutdown is counted.
        I_ManagementServer server = (I_ManagementServer) Proxy.newProxyInstance(
                I_ManagementServer.class.getClassLoader(), new Class<?>[] {I_ManagementServer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("doPriviledgedShutdown")) shutdowns.incrementAndGet();
                    return null;
                });
        Registry registry = LocateRegistry.createRegistry(port);
        try {
            // Exported on an anonymous port; only the registry needs the configured one.
            registry.bind("ManagementServer", UnicastRemoteObject.exportObject(server, 0));
            File dir = tmp.newFolder("gateway");
            new File(dir, "config").mkdir();
            Files.write(new File(dir, "config/ServerManager.config").toPath(),
                    ("AdministrationPortNumber=" + port + "\n").getBytes("ISO-8859-1"));
            File out = new File(dir, "out.txt");
            // Same JDK and class path as the test, with the folder as working directory, so the
            // tool's relative config path resolves there.
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"), ServerShutdownTool.class.getName())
                    .directory(dir).redirectErrorStream(true).redirectOutput(out).start();
            // waitFor blocks until the child exits; exit code 0, one recorded call and the message
            // together show a completed shutdown.
            assertEquals(0, p.waitFor());
            assertEquals(1, shutdowns.get());
            assertTrue(new String(Files.readAllBytes(out.toPath()), "UTF-8").contains("shut down"));
        } finally {
            // Forcibly unexporting both frees the port and the RMI export even when an assertion
            // fails.
            UnicastRemoteObject.unexportObject(server, true);
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    /** Reads an environment variable, a right that code from a remote codebase is not given. */
    public static class ReadsEnvironment implements Callable<String> {
        public String call() {
            return System.getenv("PATH");
        }
    }

    @Test
    public void theToolsSecurityManagerRefusesCodeFromARemoteCodebase() throws Exception {
        // The nested class's own bytes, read from the class path, so the same code can be defined
        // a second time under another code source.
        final byte[] code = Files.readAllBytes(new File(ReadsEnvironment.class
                .getResource("ServerShutdownToolTest$ReadsEnvironment.class").toURI()).toPath());
        // With a null parent, loadClass asks the bootstrap loader and then findClass. Callable
        // comes from the bootstrap loader, so the cast below works, while ReadsEnvironment is
        // defined anew here.
        ClassLoader remote = new SecureClassLoader(null) {
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                try {
                    // An http URL with no certificates as the code source is what makes this copy
                    // of the class count as remote code.
                    return defineClass(name, code, 0, code.length,
                            new CodeSource(new URL("http://codebase.example/"), (Certificate[]) null));
                } catch (Exception e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        Callable<?> fromRemote = (Callable<?>) remote.loadClass(ReadsEnvironment.class.getName())
                .getDeclaredConstructor().newInstance();
        // The current policy is kept so that the finally block can put it back.
        Policy policy = Policy.getPolicy();
        System.setSecurityManager(new PermissiveSecurityManager());
        try {
            // The copy loaded from the class path may still read PATH while the manager is
            // installed.
            assertEquals(System.getenv("PATH"), new ReadsEnvironment().call());
            try {
                fromRemote.call();
                fail("code from a remote codebase read the environment");
            } catch (SecurityException expected) {
            }
        } finally {
            // Removing the manager first and then restoring the policy returns the JVM to its
            // state before the test.
            System.setSecurityManager(null);
            Policy.setPolicy(policy);
        }
    }
}
