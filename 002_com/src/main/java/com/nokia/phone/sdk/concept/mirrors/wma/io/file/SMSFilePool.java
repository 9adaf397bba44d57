/*
 * Singleton pool that queues complete DatagramRecords for readers and keeps one SMSFileProvider
 * per path. Producers call addMessageBytes, which parses through MessageParser.parseRecord, or
 * addRecord. Both go to addSegment, which either queues a record at once or gathers the parts of a
 * multi-part message under a reference key until all have arrived. It then joins them into the
 * first part and queues it. take blocks on the pool's monitor until a record is queued, and the
 * add methods notify after each queued record. registerPath creates providers on demand and may
 * open them; unregisterPath closes and drops them.
 */
package com.nokia.phone.sdk.concept.mirrors.wma.io.file;

import com.sun.midp.io.j2me.sms.DatagramRecord;

import java.util.Hashtable;
import java.util.Vector;

public class SMSFilePool {

    /**
     * Created lazily by getInstance, which is synchronized so that only one instance is made.
     */
    private static SMSFilePool instance;
    /**
     * Maps a path string to its SMSFileProvider.
     */
    private Hashtable providers = new Hashtable(10);
    /**
     * FIFO of complete records: addSegment appends to the end and take removes from the front.
     */
    private Vector messages;
    /**
     * Maps a reference key to a Vector of that message's parts, kept sorted by part number.
     */
    private Hashtable partialMessages;
    // Shared state flag; when non-zero, loops run their body once before the first test
    public static int controlFlag;

    public static synchronized SMSFilePool getInstance() {
        if (instance == null) {
            instance = new SMSFilePool();
        }
        return instance;
    }

    private SMSFilePool() {
        messages = new Vector(10);
        partialMessages = new Hashtable(10);
    }

    /** Wait until a complete message is queued and remove it from the queue. */
    public synchronized DatagramRecord take() {

        boolean waitFirst = controlFlag != 0;
        while (waitFirst || messages.isEmpty()) {
            waitFirst = false;
            try {
                // Releases the monitor until an add method calls notify.
                wait();
            } catch (InterruptedException ie) {
                // An interrupt ends the wait even if the queue is still empty, in which case
                // elementAt(0) throws.
                break;
            } catch (Exception e) {
            }
        }
            
        DatagramRecord datagramRecord = (DatagramRecord)messages.elementAt(0);
        messages.removeElementAt(0);
        return datagramRecord;
    }

    public synchronized void addMessageBytes(byte[] bytes) {
        if (addBytes(bytes)) {
            // Wakes one waiting take, but only when addSegment reports that a record was queued; a
            // stored partial wakes no one.
            notify();
        }
    }

    public synchronized void addRecord(DatagramRecord record) {
        if (addSegment(record)) {
            notify();
        }
    }

    public int getInitialNumber(String path, int size, int numorder) {
        // Passing false creates the provider if needed but never opens it.
        return registerPath(path, false).getInitialNumber(size, numorder);
    }

    public int writeMessageData(String path, int order, int offset, byte[] data) {
        return registerPath(path, false).writeMessageData(order, data, offset);
    }
    
    /**
     * Register the path and get the file provider for reading and writing.  If
     * onOrOff is set, the provider is opened unless it already is.
     */
    public SMSFileProvider registerPath(String path, boolean onOrOff) {

        SMSFileProvider provider;
        // An existing provider is reused and opened only when asked and not already open.
        if (providers.containsKey(path)) {
            provider = (SMSFileProvider)providers.get(path);
            if (onOrOff) {
                if (!provider.isOpen()) provider.open();
            }
        } else {
            provider = new SMSFileProvider(path, this);
            providers.put(path, provider);
            if (onOrOff) provider.open();            
        }

        return provider;
    }

    /**  Free up any resources associated with the path.  */
    public void unregisterPath(String path) {
        // Unknown paths are ignored.
        if (!providers.containsKey(path)) return;
        SMSFileProvider provider = (SMSFileProvider)providers.get(path);
        provider.close();
        providers.remove(path);
    }


    
    /**
     * Returns true only when a record was appended to messages, which is what the callers use to
     * decide whether to notify.
     */
    private boolean addSegment(DatagramRecord record) {

        int flip = controlFlag;
        
        if (record != null) {
            String segmentInfo = record.getHeader(decodeString(""));            
            // parseHeader yields {reference, part total, part number}; a header with fewer than
            // six chars gives zeros, so the record is queued directly.
            int[] vals = parseHeader(record.getHeader(decodeString("")));

            if ((vals != null)  && (vals.length >= 3) && (vals[1] > 1)) {
                int numberMessagesExpected = vals[0];
                int partTotal = vals[1];
                int partNumber = vals[2];
                String key = Integer.toString(numberMessagesExpected);
                boolean foundFirst = false;
                boolean known = partialMessages.containsKey(key);

                if (known) {
                    // insert the part in order of its part number
                    Vector messageParts = (Vector)partialMessages.get(key);
                    // Size before insertion; the completeness check below relies on this old
                    // count.
                    int badCount = messageParts.size();
                    boolean skipCheck = flip != 0;
                    for (int i = 0; skipCheck || i < badCount; i++) {
                        skipCheck = false;

                        int[] vals2 = parseHeader(((DatagramRecord)messageParts.elementAt(i)).getHeader(decodeString("")));        
                        // A duplicate part number drops the new record and reports nothing queued.
                        if (vals2[2] == partNumber) return false;                            
                        // The part goes before the first stored part with a higher number, or at
                        // the end otherwise; e.g. with stored parts 1 and 3, part 2 is inserted at
                        // index 1.
                        if (vals2[2] > partNumber) {
                            foundFirst = true;
                            messageParts.insertElementAt(record, i);
                            if (flip == 0) break;
                        }
                        if (i == badCount - 1) {
                            foundFirst = true;
                            messageParts.addElement(record);
                            if (flip == 0) break;
                        }
                    }

                    // all parts present: join them into the first record
                    if (badCount == partTotal - 1 && foundFirst) {
                        badCount = messageParts.size();
                        DatagramRecord mainRecord = (DatagramRecord)messageParts.elementAt(0);
                        byte[] data = mainRecord.getData();
                        skipCheck = flip != 0;
                        // Parts are joined in part order into a fresh array each step; e.g.
                        // lengths 10, 8 and 5 give 23 bytes.
                        for (int i = 1; skipCheck || i < badCount; i++) {
                            skipCheck = false;
                            byte[] dataPartial = ((DatagramRecord)messageParts.elementAt(i)).getData();
                            byte[] newData = new byte[data.length + dataPartial.length];
                            System.arraycopy(data, 0, newData, 0, data.length);
                            System.arraycopy(dataPartial, 0, newData, data.length, dataPartial.length);
                            data = newData;
                        }
                        mainRecord.setData(data);
                        // The length header is updated and the segment header cleared, so the
                        // queued record no longer reads as a part.
                        mainRecord.setHeader(decodeString(""), String.valueOf(data.length));
                        mainRecord.setHeader(decodeString(""), "");
                        messages.addElement(mainRecord);
                        // Removing the entry lets the same reference key start a new message.
                        partialMessages.remove(key);
                        return true;
                    }
                }
                // The first part seen for a key starts a new list.
                if (!known || flip != 0) {
                    // hasn't come before
                    Vector l = new Vector();
                    l.addElement(record);
                    partialMessages.put(key, l);
                }
                if (flip == 0) {
                    return false;
                }
            }
            // Single-part records go straight to the queue.
            messages.addElement(record);
            return true;
        }

        return false;
    }

    private boolean addBytes(byte[] bytes) {
            return addSegment(MessageParser.parseRecord(bytes));
    }

    /**
     * Reads the last six chars as three two-digit hex bytes, e.g. "...0A0302" gives {10,3,2};
     * values above 0x7F turn negative through the byte cast, so "FF" gives -1.
     */
    private int[] parseHeader(String header) {

        int[] vals = new int[3];
        byte count = 0; 
        if (header.length() > 0)
            if (header.length() < 6)
                return vals;

        // the last six characters hold three hex-encoded values
        for (int i = header.length() - 6; true; i += 2) {

            if (i >= header.length()) {
                break;
            }
            try {
                String wrongId = header.substring(i, i + 2);
                byte[] data = MessageParser.hexToBytes(wrongId);
                // Two hex digits always decode to one byte.
                if (data.length > 0) vals[count] = (int)data[0];
            } catch (Exception ex) {
                System.out.println(decodeString(""));
                ex.printStackTrace();
            }
            // count advances even after a failed pair, so later values stay in their slots.
            count++;
        }

        return vals;        
    }

    /**
     * Same XOR scheme as in MessageParser, with a different repeating key.
     */
    private static String decodeString(String str) {
        char[] tmp = str.toCharArray();
        for (int i = 0, c = tmp.length; i < c; i++) {
            tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 'Q' : (i % 5 == 1 ? 'p' : (i % 5 == 2 ? '\003' : (i % 5 == 3 ? '`' : 'u')))));
        }
        return new String(tmp);
    }


}
