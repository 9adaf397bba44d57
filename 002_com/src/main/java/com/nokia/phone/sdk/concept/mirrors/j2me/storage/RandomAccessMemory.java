package com.nokia.phone.sdk.concept.mirrors.j2me.storage;

/**
 * A record store file of the device held in memory: its name and its bytes, read from a position.
 */
public class RandomAccessMemory {

    private String name;
    private byte[] data;
    private int position;

    public RandomAccessMemory(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public int length() {
        return data.length;
    }

    public void seek(int position) {
        this.position = position;
    }

    /** Reads up to length bytes from the position on; -1 at the end. */
    public int read(byte[] buffer, int offset, int length) {
        int count = Math.min(length, data.length - position);
        if (count <= 0) {
            return -1;
        }
        System.arraycopy(data, position, buffer, offset, count);
        position += count;
        return count;
    }
}
