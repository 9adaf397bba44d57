/*
 * Holds its own copy of a byte block and writes it as Base64 text. A null array is stored as an
 * empty one.
 */
package com.nokia.xml.rpc;

import java.util.Base64;

/**
 * A block of bytes, written as Base64 text.
 **/

public class XRpcBinaryData extends XRpcData
{
    private final byte[] data;

    public XRpcBinaryData(byte[] data) {
        this(data, null); }

    public XRpcBinaryData(byte[] data, String name) {
        super(name);
        // Bytes are copied on the way in and again in toByteArray, so callers cannot change the
        // stored block.
        this.data = (data == null) ? new byte[0] : data.clone(); }

    public XRpcDataType getDataType() {
        return XRpcDataType.BINARY; }

    public byte[] toByteArray() {
        return data.clone(); }

    public Object getValue() {
        return toByteArray(); }

    String getText() {
        return Base64.getEncoder().encodeToString(data); }
}
