package com.nokia.mobile.services.driver.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * performs utility operations on InputStream and OutputStream instances
 */
public class Copy {

    /**
     * copys the content of the InputStream object into the output OutputStream
     * object
     *
     * @param   in  InputStream providing the data to be copied
     * @param   out OutputStream drawing copied data from the in
     *              InputStream object
     *
     * @throws  IOException if any I/O related error occurs
     */
    public static void copy(InputStream in, OutputStream out)
                     throws IOException {
        // Copies in 4096-byte chunks until read returns -1. An empty input writes nothing, and
        // neither stream is closed here.
        byte buf[] = new byte[4096];
        int rd = 0;
        while ((rd=in.read(buf)) != -1) {
            out.write(buf, 0, rd);
        }
    }

    /**
     * copys the content of the InputStream object into a byte array
     *
     * @param   in  InputStream containing the data to be copied
     *
     * @return  byte[] containing InputStream's content
     *
     * @throws  IOException if any I/O related error occurs
     */
    public static byte[] copy2bytes(InputStream in)
                         throws IOException {
        byte buf[];
        int rd = 0, pos, len = 0, buflen = 4096;
        ArrayList list = new ArrayList();
        do {
            buf = new byte[buflen];
            // Fills this buffer until it is full or the stream ends; pos is the number of bytes it
            // holds.
            for (pos=0; (pos<buf.length) && ((rd=in.read(buf, pos, buf.length-pos)) != -1); pos+=rd);
            // Only full buffers are kept, and each is twice the size of the previous one. For
            // 10000 bytes, 4096 is kept, then 8192 holds 5904 when the stream ends.
            if (rd != -1) {
                list.add(buf);
                buflen*=2;
            }
            // The last pass adds the partial count, so len equals the stream length.
            len+=pos;
        } while (rd != -1);
        byte result[] = new byte[len];
        int offset = 0;
        for (Iterator i=list.iterator(); i.hasNext(); ) {
            byte b[] = (byte[]) i.next();
            System.arraycopy(b, 0, result, offset, b.length);
            offset+=b.length;
        }
        // append the partially filled last buffer
        System.arraycopy(buf, 0, result, offset, pos);
        return result;
    }
}
