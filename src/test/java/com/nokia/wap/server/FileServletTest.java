/*
 * Calls FileServlet.doGet with the servlet config, the request, the WapRequest and the response
 * all implemented by dynamic proxies, so no container is needed. The response proxy records the
 * status in a field and writes the body into a buffer that every call in a test shares. One test
 * checks that only files under the configured root folder are served. The other blocks exits with
 * a security manager and checks that the exit command from a non-loopback peer gets 403.
 */
package com.nokia.wap.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.Permission;

import javax.servlet.ServletConfig;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file servlet as the gateway runs it: files under its root folder are served, and the
 * client's WAP address decides whether the exit command is taken.
 */
public class FileServletTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every get call in a test appends to this buffer and it is never cleared, so it holds all
     * bodies written so far.
     */
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private int status = HttpServletResponse.SC_OK;

    private void get(String path, String peer) throws Exception {
        final File root = new File(tmp.getRoot(), "waproot");
        FileServlet servlet = new FileServlet();
        // Only a call whose first argument is "rootdir" gets an answer, the path of waproot under
        // the temporary folder; every other config call returns null.
        servlet.init((ServletConfig) Proxy.newProxyInstance(ServletConfig.class.getClassLoader(),
                new Class<?>[] {ServletConfig.class},
                (proxy, method, args) -> "rootdir".equals(args == null ? null : args[0]) ? root.getPath() : null));
        // Every method of this WapRequest returns the peer address string.
        final WapRequest wap = (WapRequest) Proxy.newProxyInstance(WapRequest.class.getClassLoader(),
                new Class<?>[] {WapRequest.class}, (proxy, method, args) -> peer);
        // getMethod gives GET and getPathInfo the path. A call whose first argument is the
        // WapRequest class name, as an attribute lookup, gets the WapRequest proxy, and anything
        // else gets null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
                HttpServletRequest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
                (proxy, method, args) -> method.getName().equals("getMethod") ? "GET"
                        : method.getName().equals("getPathInfo") ? path
                        : "com.nokia.wap.server.WapRequest".equals(args == null ? null : args[0]) ? wap : null);
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
                HttpServletResponse.class.getClassLoader(), new Class<?>[] {HttpServletResponse.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendError") || method.getName().equals("setStatus")) {
                        status = (Integer) args[0];
                    } else if (method.getName().equals("getOutputStream")) {
                        return new ServletOutputStream() {
                            public void write(int b) {
                                body.write(b);
                            }
                        };
                    }
                    return null;
                });
        servlet.doGet(request, response);
    }

    @Test
    public void filesInsideTheRootFolderAreServedAndNoneOutsideIt() throws Exception {
        File root = tmp.newFolder("waproot");
        Files.write(new File(root, "index.wml").toPath(), "<wml/>".getBytes("UTF-8"));
        Files.write(tmp.newFile("secret.wml").toPath(), "secret".getBytes("UTF-8"));
        get("/waproot/", "127.0.0.1");
        assertEquals("<wml/>", body.toString("UTF-8"));
        get("/waproot/../secret.wml", "127.0.0.1");
        assertEquals(HttpServletResponse.SC_FORBIDDEN, status);
        get(new File(tmp.getRoot(), "secret.wml").toURI().getPath(), "127.0.0.1");
        assertEquals(HttpServletResponse.SC_FORBIDDEN, status);
        // The shared body still holds only the index page, so neither refused request wrote any
        // bytes.
        assertEquals("<wml/>", body.toString("UTF-8"));
    }

    @Test
    public void theExitCommandOfAClientOnAnotherMachineIsRefused() throws Exception {
        // A SecurityException for any exitVM permission makes an exit attempt fail inside the test
        // instead of ending the JVM; all other permissions pass.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
                if (perm.getName().startsWith("exitVM")) {
                    throw new SecurityException("exit");
                }
            }
        });
        try {
            get("/cmd/exit", "192.0.2.7");
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(HttpServletResponse.SC_FORBIDDEN, status);
    }
}
