package com.nokia.phone.sdk.concept.fca.utils;

/**
 * A running total of sizes in bytes.
 */
public class SizeCounter {

    private long total;

    public SizeCounter(long start) {
        total = start;
    }

    public void add(long size) {
        total += size;
    }

    public long getTotal() {
        return total;
    }
}
