/*
 * Stand-in for the natives of the concept simulator's Bridge (its native library can't be had), on
 * the native bridge (jni/Bridge.classes): the read and write handles are this process's file
 * descriptors, reached through /proc/self/fd.
 */
package com.nokia.phone.sdk.concept.util.io.bridge;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BridgeNatives {

    /** Up to len bytes read into b; -1 at the end or on an error. */
    public static int read0(Bridge bridge, int readHandle, byte[] b, int len) {
        try (FileInputStream in = new FileInputStream("/proc/self/fd/" + readHandle)) {
            return in.read(b, 0, len);
        } catch (IOException e) {
            return -1;
        }
    }

    /** The number of bytes written: len, or -1 on an error. */
    public static int write0(Bridge bridge, int writeHandle, byte[] data, int len) {
        try (FileOutputStream out = new FileOutputStream("/proc/self/fd/" + writeHandle, true)) {
            out.write(data, 0, len);
            return len;
        } catch (IOException e) {
            return -1;
        }
    }
}
