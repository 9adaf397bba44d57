/*
 * Stand-in for the native library libcharactercodecJNI (the character set converter behind
 * CharacterCodec), which can't be had. It knows the character sets of the Java runtime and
 * converts through them: a session decodes what is written in the first character set and
 * holds it, encoded in the second, for reading. Only the calls that the gateway makes are here.
 */
package com.nokia.wap.filter.charactercodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class CharacterCodecNatives {

    private static final class Session {
        Charset from, to;
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
    }

    private static final Map<Long, Session> sessions = new HashMap<>();
    private static long lastId = 0;

    public static long codecStartup(CharacterCodec self) {
        return 1;
    }

    public static void codecShutdown(CharacterCodec self, long handle) {
        synchronized (sessions) {
            sessions.clear();
        }
    }

    public static boolean codecIsKnownEncoding(CharacterCodec self, long session, String encoding) {
        try {
            return Charset.isSupported(encoding);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static long codecOpen(CharacterCodec self, long session, String ce1, int cm1, String ce2, int cm2,
                                 I_CharacterConsumer consumer) throws CharacterCodecException {
        Session s = new Session();
        try {
            s.from = Charset.forName(ce1);
            s.to = Charset.forName(ce2);
        } catch (IllegalArgumentException e) {
            throw new CharacterCodecException(CharacterCodecException.UNKNOWN_ENCODING);
        }
        synchronized (sessions) {
            sessions.put(++lastId, s);
            return lastId;
        }
    }

    public static void codecClose(CharacterCodec self, long session) throws CharacterCodecException {
        synchronized (sessions) {
            sessions.remove(session);
        }
    }

    /** Converts all of src[srcOffset, srcOffset + srcLen) and returns the bytes taken. */
    public static int codecWrite(CharacterCodec self, long session, byte[] src, int srcOffset, int srcLen)
        throws CharacterCodecException {
        Session s = session(session);
        String text = s.from.decode(ByteBuffer.wrap(src, srcOffset, srcLen)).toString();
        s.pending.writeBytes(text.getBytes(s.to));
        return srcLen;
    }

    /** Moves at most dstLen converted bytes into dst and returns their number. */
    public static int codecRead(CharacterCodec self, long session, byte[] dst, int dstLen)
        throws CharacterCodecException {
        Session s = session(session);
        byte[] all = s.pending.toByteArray();
        int n = Math.min(dstLen, all.length);
        System.arraycopy(all, 0, dst, 0, n);
        s.pending.reset();
        s.pending.write(all, n, all.length - n);
        return n;
    }

    private static Session session(long id) throws CharacterCodecException {
        synchronized (sessions) {
            Session s = sessions.get(id);
            if (s == null) {
                throw new CharacterCodecException(CharacterCodecException.OPEN_FAILED);
            }
            return s;
        }
    }
}
