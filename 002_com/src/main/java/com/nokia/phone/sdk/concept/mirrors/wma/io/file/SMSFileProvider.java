package com.nokia.phone.sdk.concept.mirrors.wma.io.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The SMS message files of one folder. While it is open, a thread looks at the folder every half
 * second and hands the bytes of each file that has appeared to the pool. The messages written here
 * take numbered files (NUMBER.sms): getInitialNumber reserves the numbers of a message's parts,
 * writeMessageData writes a part's bytes at an offset; the reader leaves those files alone.
 */
public class SMSFileProvider implements Runnable {

    private final File folder;

    private final SMSFilePool pool;

    private final Set seen = new HashSet();

    private int nextNumber;

    private Thread reader;

    public SMSFileProvider(String path, SMSFilePool pool) {
        this.folder = new File(path);
        this.pool = pool;
    }

    public synchronized boolean isOpen() {
        return reader != null;
    }

    public synchronized void open() {
        folder.mkdirs();
        reader = new Thread(this, "SMS files " + folder);
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void close() {
        reader = null;
    }

    public void run() {
        while (isOpen()) {
            File[] files = folder.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                String name = files[i].getName();
                if (files[i].isFile() && markSeen(name)) {
                    try {
                        pool.addMessageBytes(Files.readAllBytes(files[i].toPath()));
                    } catch (Exception e) {
                        System.out.println("SMS file not read: " + files[i] + ": " + e);
                    }
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized boolean markSeen(String name) {
        return seen.add(name);
    }

    /** Reserves the file numbers of a message of numorder parts (size bytes in all); returns the first. */
    public synchronized int getInitialNumber(int size, int numorder) {
        String[] names = folder.list();
        for (int i = 0; names != null && i < names.length; i++) {
            try {
                nextNumber = Math.max(nextNumber, Integer.parseInt(names[i].replace(".sms", "")) + 1);
            } catch (NumberFormatException e) {
            }
        }
        int first = nextNumber;
        nextNumber += Math.max(numorder, 1);
        for (int n = first; n < nextNumber; n++) {
            seen.add(n + ".sms");
        }
        return first;
    }

    /** Writes data into the message file of the number at offset; returns the offset after it. */
    public int writeMessageData(int order, byte[] data, int offset) {
        folder.mkdirs();
        markSeen(order + ".sms");
        try (RandomAccessFile file = new RandomAccessFile(new File(folder, order + ".sms"), "rw")) {
            file.seek(offset);
            file.write(data);
            return offset + data.length;
        } catch (IOException e) {
            System.out.println("SMS file not written: " + e);
            return -1;
        }
    }
}
