/*
 * Turns the bytes of a stored SMS file into a DatagramRecord. The bytes are loaded as properties
 * into an SMSFile, and a message text that runs over extra lines is joined back together. The
 * payload is then built from that text, either byte per char or through TextEncoder.a, or from a
 * hex property. Headers taken from other properties, plus the payload length, are set on the
 * record. toHexString and hexToBytes convert between bytes and lowercase hex. parseRecord and
 * hexToBytes also read and update the shared SMSFilePool.controlFlag and PacketCounter.count.
 */
package com.nokia.phone.sdk.concept.mirrors.wma.io.file;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.sun.midp.io.j2me.sms.DatagramRecord;
import com.sun.midp.io.j2me.sms.TextEncoder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class MessageParser {
    /**
     * Positions in keys that parseRecord uses to look up the properties of the loaded SMSFile.
     */
    protected static int keyIndexZero   = 0;
    protected static int keyIndexOne    = 1;
    protected static int keyIndexThree  = 3;
    protected static int keyIndexFour   = 4;
    protected static int keyIndexFive   = 5;
    protected static int keyIndexSix    = 6;
    protected static int keyIndexNine   = 9;
    protected static int keyIndexSixteen = 16;
    /**
     * Property names for SMSFile lookups, each built by decodeString when the class is
     * initialized.
     */
    private static final String[] keys = {
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString("")
    };

    /**
     * Lowercase hex digits indexed by nibble value, used by toHexString.
     */
    static char[] hexDigits = {
         '0', '1', '2', '3', '4', '5', '6', '7',
         '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };


    /**
     * Parse a record from the bytes of an SMS file.
     * @param bytes the file contents
     * @return the parsed record
     */
    public static DatagramRecord parseRecord(byte[] bytes) {
        // The flag is read once on entry, so a change that hexToBytes makes to controlFlag during
        // this call does not affect this call's loops.
        int flag = SMSFilePool.controlFlag;
        DatagramRecord rec = new DatagramRecord();
        SMSFile file = new SMSFile();

        byte[] msgBytes = null;

        try {
            // A load failure is swallowed, and later getProperty calls then fall back to their
            // defaults for anything not parsed.
            file.load(new ByteArrayInputStream(bytes));
        } catch (Exception ex) {
        }

        try {
            // The raw bytes are re-read for continuation lines only when this text property is
            // non-empty.
            String msgText = file.getProperty(keys[keyIndexFive], "");

            if (msgText.length() > 0) {
                // A second stream over the same bytes lets the lines be read in order, apart from
                // the property view.
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                BufferedReader in = new BufferedReader(new InputStreamReader(bais));
                int i = 0;
                String str = "";
                // A raised count makes every later hexToBytes call increase controlFlag.
                if (flag != 0) {
                    PacketCounter.count++;
                }

                // continuation lines after the sixth line are joined to the message text
                while (i < 6) {
                    // After six reads str holds the sixth line; with fewer lines it is null,
                    // startsWith throws, and the catch below leaves the text unjoined.
                    str = in.readLine();
                    i++;
                }
                if (str.startsWith(decodeString(""))) {
                    String str1 = in.readLine();
                    // a non-zero flag runs the body once before the first test
                    boolean skipCheck = flag != 0;
                    // Joining stops at end of stream or at the next line that starts with the
                    // marker, and each joined line is preceded by the separator string.
                    while (skipCheck || (str1 != null && !str1.startsWith(decodeString("")))) {
                        skipCheck = false;
                        msgText = (new StringBuffer()).append(msgText).append(decodeString("")).append(str1).toString();
                        str1 = in.readLine();
                    }
                    // The joined text is stored back so the getProperty read further down sees it.
                    file.setProperty(keys[keyIndexFive], msgText);
                }
                bais.close();
            }
        }
        catch (Exception ex)
        {
        }

        String encoding = decodeString("");
        String altAddr = file.getProperty(keys[keyIndexNine], "");
        String msgTypeTxt = file.getProperty(keys[keyIndexThree], "");
        // This read has no default, so msgText is null when the property is absent.
        String msgText = file.getProperty(keys[keyIndexFive]);
        String msgHex = file.getProperty(keys[keyIndexSix], "");

        // An empty hex property switches encoding to the text path.
        if (msgHex.length() == 0) {
            encoding = decodeString("");
        }

        if (encoding.equals(decodeString(""))) {
            if (msgTypeTxt.equals(decodeString(""))) {
                char[] ascii = msgText.toCharArray();
                msgBytes = new byte[ascii.length];
                boolean skipCheck = flag != 0;
                for (int i = 0; skipCheck || i < ascii.length; i++) {
                    skipCheck = false;
                    msgBytes[i] = (byte)ascii[i];
                }
                rec.setHeader(decodeString(""), decodeString(""));
            } else {
                // Any other message type is encoded by TextEncoder.a.
                msgBytes = TextEncoder.a(msgText);
                rec.setHeader(decodeString(""), decodeString(""));
            }
        } else {
            // An odd length or a non-hex char makes hexToBytes throw IllegalArgumentException,
            // which is not caught here.
            msgBytes = hexToBytes(msgHex);
            rec.setHeader(decodeString(""), decodeString(""));
        }

        rec.setHeader(decodeString(""),  file.getProperty(keys[keyIndexSixteen], decodeString("")));
        rec.setHeader(decodeString(""), decodeString("")+file.getProperty(keys[keyIndexZero], ""));
        rec.setHeader(decodeString(""), decodeString("")+file.getProperty(keys[keyIndexOne], ""));

        rec.setHeader(decodeString(""), encoding);
        rec.setHeader(decodeString(""), file.getProperty(keys[keyIndexFour], ""));
        // The length header always reflects the final payload, whichever branch built it.
        rec.setHeader(decodeString(""), String.valueOf(msgBytes.length));
        rec.setHeader(decodeString(""), altAddr);

        rec.setData(msgBytes);
        return rec;
    }


    /**
     * Convert a byte array to hex String.
     */
    public static String toHexString(byte[] data) {
        // The buffer is sized at two chars per byte; e.g. 0x3C gives "3c" and byte -1 gives
        // (0xF0>>>4)=15 then 15, so "ff".
        StringBuffer sb = new StringBuffer(data.length * 2);
        boolean skipCheck = SMSFilePool.controlFlag != 0;
        for (int i = 0; skipCheck || i < data.length; i += 1) {
            skipCheck = false;
            sb.append(hexDigits[(data[i] & 0xF0) >>> 4]);
            sb.append(hexDigits[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Convert a hex String to byte array
     */
    public static byte[] hexToBytes(String hex) {
        int flag = SMSFilePool.controlFlag;
        int length = hex.length();
        // Each byte needs two digits, so an odd length is rejected before any allocation.
        if ((length & 0x01) != 0) {
            throw new IllegalArgumentException(decodeString(""));
        }
        byte[] data = new byte[length / 2];
        boolean skipCheck = flag != 0;
        // i steps over digit pairs and j over output bytes; e.g. "1F" gives (1<<4)|15 = 31.
        for (int i = 0, j = 0; skipCheck || i < length; i += 2, j += 1) {
            skipCheck = false;
            data[j] =
                (byte)(
                    (hexDigitValue(hex.charAt(i)) << 4)
                        | hexDigitValue(hex.charAt(i + 1)));
        }
        // While PacketCounter.count is non-zero, each call sets controlFlag to one more than the
        // value read on entry.
        if (PacketCounter.count != 0) {
            flag++;
            SMSFilePool.controlFlag = flag;
        }
        return data;
    }

    /**
     * Both letter cases are accepted, so 'b' and 'B' both give 11; any other char throws.
     */
    private static int hexDigitValue(char digit) {
        if ('0' <= digit && digit <= '9') {
            return (digit - '0');
        } else if ('a' <= digit && digit <= 'f') {
            return (digit - 'a' + 10);
        } else if ('A' <= digit && digit <= 'F') {
            return (digit - 'A' + 10);
        } else {
            throw new IllegalArgumentException(
                (new StringBuffer()).append(decodeString("")).append(digit).toString());
        }
    }
    
    /**
     * XORs each char with a key that cycles every five positions; the length is unchanged, and
     * applying it twice restores the input.
     */
    private static String decodeString(String str) {
        char[] tmp = str.toCharArray();
        for (int i = 0, c = tmp.length; i < c; i++) {
            tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? 'c' : (i % 5 == 1 ? 'o' : (i % 5 == 2 ? '4' : (i % 5 == 3 ? 23 : 'P')))));
        }
        return new String(tmp);
    }


}
