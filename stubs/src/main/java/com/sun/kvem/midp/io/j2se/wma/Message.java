/*
 * Stand-in for the Sun wireless toolkit's WMA message (com.sun.kvem.midp.io.j2se.wma, not served):
 * one fragment of an SMS with its addresses, text encoding (none for binary data), send time and
 * place among the message's fragments; the earlier fragments of a message hang on its last one.
 */
package com.sun.kvem.midp.io.j2se.wma;

public class Message {

    private final byte[] data;

    private String toAddress = "";

    private String fromAddress = "";

    private String textEncoding;

    private long sendTime;

    private int fragmentNum;

    private int numSegments = 1;

    private int fragmentSize;

    private int fragmentOffset;

    private Message previous;

    public Message(byte[] data) {
        this.data = data;
        this.fragmentSize = data.length;
    }

    public byte[] getData() {
        return data;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String address) {
        toAddress = address;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String address) {
        fromAddress = address;
    }

    public String getTextEncoding() {
        return textEncoding;
    }

    public void setTextEncoding(String encoding) {
        textEncoding = encoding;
    }

    public boolean isText() {
        return textEncoding != null;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long time) {
        sendTime = time;
    }

    public int getFragmentNum() {
        return fragmentNum;
    }

    public void setFragmentNum(int number) {
        fragmentNum = number;
    }

    public int getNumSegments() {
        return numSegments;
    }

    public void setNumSegments(int count) {
        numSegments = count;
    }

    public boolean isFragmented() {
        return numSegments > 1;
    }

    public int getFragmentSize() {
        return fragmentSize;
    }

    public void setFragmentSize(int size) {
        fragmentSize = size;
    }

    public int getFragmentOffset() {
        return fragmentOffset;
    }

    public void setFragmentOffset(int offset) {
        fragmentOffset = offset;
    }

    /** Hangs the message's earlier fragments (the last of them with its own earlier ones) on this one. */
    public void addPreviousFragment(Message fragment) {
        if (fragment != this) {
            previous = fragment;
        }
    }

    public Message getPreviousFragment() {
        return previous;
    }
}
