/*
 * Stand-in for the vendor's DRM message packing library (drmpacker), which is not served
 * anywhere. It writes the three OMA DRM 1.0 delivery forms: forward lock and combined delivery
 * as a DRM message (MIME multipart, application/vnd.oma.drm.message), separate delivery as a
 * DCF file (application/vnd.oma.drm.content) with the content encrypted by AES-128-CBC.
 */
package drmpacker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MobileDRMObject {
    /** Content transfer encodings of the media part. */
    public static final int BINARY = 0, BASE64 = 1;

    private static final String BOUNDARY = "drm-boundary-0001";

    private final MRVObject rights;
    private final MRCCObject media;
    private int transferEncoding = BINARY;

    public MobileDRMObject(MRVObject rights, MRCCObject media) {
        this.rights = rights;
        this.media = media;
    }

    public void setTransferEncoding(int encoding) {
        this.transferEncoding = encoding;
    }

    /** A DRM message with the media part alone. */
    public byte[] toForwardLock() throws IOException {
        return message(false);
    }

    /** A DRM message with the rights (XML) and the media part. */
    public byte[] toCombinedDelivery() throws IOException {
        if (rights == null) {
            throw new IOException("combined delivery needs a rights object");
        }
        return message(true);
    }

    private byte[] message(boolean withRights) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (withRights) {
            write(out, "--" + BOUNDARY + "\r\nContent-Type: application/vnd.oma.drm.rights+xml\r\n"
                  + "Content-Transfer-Encoding: binary\r\n\r\n" + rights.toXML() + "\r\n");
        }
        write(out, "--" + BOUNDARY + "\r\nContent-Type: " + media.contentType + "\r\n");
        if (withRights && media.cid != null) {
            String id = media.cid.startsWith("cid:") ? media.cid.substring(4) : media.cid;
            write(out, "Content-ID: <" + id + ">\r\n");
        }
        if (transferEncoding == BASE64) {
            write(out, "Content-Transfer-Encoding: base64\r\n\r\n");
            write(out, Base64.getMimeEncoder().encodeToString(media.content));
        } else {
            write(out, "Content-Transfer-Encoding: binary\r\n\r\n");
            out.write(media.content);
        }
        write(out, "\r\n--" + BOUNDARY + "--\r\n");
        return out.toByteArray();
    }

    /**
     * A DCF file: version 1, content type, content URI, headers and the encrypted data (IV
     * first), lengths as WSP unsigned variable-length integers.
     */
    public byte[] toSeparateDelivery() throws IOException {
        if (media.key == null || media.key.length != 16) {
            throw new IOException("separate delivery needs a 128-bit key");
        }
        byte[] data = media.content;
        if (!media.encrypted) {
            try {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(media.key, "AES"), new IvParameterSpec(iv));
                byte[] enc = c.doFinal(data);
                data = new byte[16 + enc.length];
                System.arraycopy(iv, 0, data, 0, 16);
                System.arraycopy(enc, 0, data, 16, enc.length);
            } catch (Exception e) {
                throw new IOException("cannot encrypt the content: " + e.getMessage());
            }
        }
        StringBuffer h = new StringBuffer("Encryption-Method: AES128CBC;padding=RFC2630\r\n");
        for (Iterator i = media.headers.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry) i.next();
            h.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        byte[] type = media.contentType.getBytes("UTF-8");
        byte[] uri = (media.cid == null ? "" : media.cid).getBytes("UTF-8");
        byte[] headers = h.toString().getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        out.write(type.length);
        out.write(uri.length);
        out.write(type);
        out.write(uri);
        uintvar(out, headers.length);
        uintvar(out, data.length);
        out.write(headers);
        out.write(data);
        return out.toByteArray();
    }

    private static void uintvar(ByteArrayOutputStream out, int value) {
        int shift = 28;
        while (shift > 0 && (value >>> shift) == 0) {
            shift -= 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write(((value >>> shift) & 0x7F) | 0x80);
        }
        out.write(value & 0x7F);
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }
}
