package com.nokia.wtk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Reading and writing whole streams, files and URLs.
 */
public abstract class IOUtils {

    private IOUtils() {
    }

    /** Copies the rest of a stream to out; the streams stay open. */
    public static void readStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
    }

    /** The rest of a stream; the stream stays open. */
    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        readStream(in, out);
        return out.toByteArray();
    }

    public static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readStream(in);
        } finally {
            in.close();
        }
    }

    public static byte[] readFile(String fileName) throws IOException {
        return readFile(new File(fileName));
    }

    public static byte[] readURL(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            return readStream(in);
        } finally {
            in.close();
        }
    }

    public static byte[] readURL(String url) throws IOException {
        return readURL(new URL(url));
    }

    public static void writeFile(byte[] data, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void writeFile(byte[] data, String fileName) throws IOException {
        writeFile(data, new File(fileName));
    }

    /** The file as a file:/// URL, its path percent-encoded. */
    public static String encodeFileURL(File file) {
        return fixFileURL(file.getAbsoluteFile().toURI().toString());
    }

    /** A file URL with an empty authority written out: "file:/a/b" becomes "file:///a/b". */
    public static String fixFileURL(String url) {
        if (url.regionMatches(true, 0, "file:", 0, 5) && !url.startsWith("//", 5)) {
            String path = url.substring(5);
            return "file://" + (path.startsWith("/") ? "" : "/") + path;
        }
        return url;
    }
}
