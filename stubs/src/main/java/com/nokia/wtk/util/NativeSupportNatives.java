/*
 * Stand-in for the native library toolsup (the toolkit's Windows support: the toolkit's port
 * ownership, the logon-session lock, the shell's document and browser openers, environment and
 * registry reads, the tray icon), which can't be had. Only the calls that the callers make:
 * init and destroy hold nothing; there is no registry here, so no value is found; documents and
 * URLs go to the desktop's opener (java.awt.Desktop, else xdg-open).
 */
package com.nokia.wtk.util;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

public final class NativeSupportNatives {

    private NativeSupportNatives() {
    }

    public static void init(NativeSupport self) {
    }

    public static void destroy(NativeSupport self) {
    }

    public static String getRegistryStrValue(NativeSupport self, String key, String valueName) {
        return null;
    }

    public static Integer getRegistryIntValue(NativeSupport self, String key, String valueName) {
        return null;
    }

    public static void openDocument(NativeSupport self, String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        }
        open(file.toURI(), Desktop.Action.OPEN);
    }

    /** url is a URL or, as the XML editor's preview gives it, a file's path. */
    public static boolean startBrowser(NativeSupport self, String url) {
        URI uri = new File(url).toURI();
        try {
            URI given = new URI(url);
            if (given.getScheme() != null && given.getScheme().length() > 1) {
                uri = given;
            }
        } catch (URISyntaxException e) {
            // a path
        }
        try {
            open(uri, Desktop.Action.BROWSE);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Hands uri to the desktop, else to xdg-open; fails as the shell did when nothing opens it. */
    private static void open(URI uri, Desktop.Action action) throws IOException {
        IOException failure = new IOException("no desktop opener for " + uri);
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action)) {
            try {
                if (action == Desktop.Action.OPEN) {
                    Desktop.getDesktop().open(new File(uri));
                } else {
                    Desktop.getDesktop().browse(uri);
                }
                return;
            } catch (IOException e) {
                failure = e;   // the desktop has no handler: xdg-open may have one
            }
        }
        String path = System.getenv("PATH");
        File opener = null;
        for (String dir : (path == null ? "" : path).split(File.pathSeparator)) {
            File f = new File(dir, "xdg-open");
            if (opener == null && dir.length() > 0 && f.canExecute()) {
                opener = f;
            }
        }
        if (opener == null) {
            throw failure;
        }
        String target = "file".equals(uri.getScheme()) ? new File(uri).getPath() : uri.toString();
        Process p = new ProcessBuilder(opener.getPath(), target)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // the opener stays while the application it started runs; a quick failure is an answer
            if (p.waitFor(2, TimeUnit.SECONDS) && p.exitValue() != 0) {
                throw new IOException("no application opens " + target);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
