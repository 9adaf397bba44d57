package com.nokia.phone.sdk.concept.mirrors.j2me.storage;

import java.util.Vector;

/**
 * The record store files the device has open, which the simulator writes out at its exit.
 */
public class StorageFile {

    private static Vector files = new Vector();

    public static Vector getAllFiles() {
        return files;
    }
}
