package com.nokia.phone.sdk.concept.gateway.mirror;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes calls to the simulator's mirrors: a request header (mirrorTargetToBytes), then the
 * method's arguments in its parameter order.
 */
public class MirrorOutputStream extends DataOutputStream {

    public MirrorOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * The header of a call to the static method of the mirror class; a one-way call gets no
     * answer.
     */
    public static byte[] mirrorTargetToBytes(String mirrorClass, String method, boolean oneWay) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeUTF(mirrorClass);
            out.writeUTF(method);
            out.writeBoolean(oneWay);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
        return bytes.toByteArray();
    }
}
