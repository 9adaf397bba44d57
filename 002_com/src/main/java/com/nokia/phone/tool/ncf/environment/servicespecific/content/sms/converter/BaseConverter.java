package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 * Base of the SMS converters: the message fields, kept as text by integer key (the keys are
 * listed in PDUConverter), and the codecs of GSM 03.38 and 03.40 that the formats share: hex text,
 * semi-octet numbers and time stamps, the data coding scheme, the user data header and the
 * 7-bit default alphabet.
 * <p>
 * Time stamps are text of the form "yy/MM/dd,HH:mm:ss+zz", zz being the offset from GMT in
 * quarters of an hour. A data coding scheme is decoded into 7 values: [0] alphabet (0 default,
 * 1 8-bit, 2 UCS2), [1] 1 for the general data coding group, [2] compressed, [3] 1 when [4]
 * holds a message class, [4] message class, [5] 1 for the data coding / message class group
 * (0xF0), [6] the high nibble of any other group.
 */
public abstract class BaseConverter
{
    private Hashtable values = new Hashtable();

    /** A null value removes the field. */
    public void setValue(int key, String value)
    {
        if (value == null)
        {
            values.remove(new Integer(key));
        }
        else
        {
            values.put(new Integer(key), value);
        }
    }

    public String getValue(int key)
    {
        return (String) values.get(new Integer(key));
    }

    public void reset()
    {
        values.clear();
    }

    /** Takes over all fields of another converter, replacing this one's. */
    public void copyValuesFrom(BaseConverter other)
    {
        values = (Hashtable) other.values.clone();
    }

    /** Reads a message of the converter's format into the fields. */
    public abstract void setFormattedData(byte[] data);

    /** Writes the fields as a message of the converter's format. */
    public abstract byte[] getFormattedData();

    /** The service centre (keys 0, 1), with "+" when its type of number is international. */
    public String getSMSCAddress()
    {
        return fullAddress(getValue(0), getValue(1));
    }

    /** The originator (keys 4, 5), with "+" when its type of number is international. */
    public String getOriginatingAddress()
    {
        return fullAddress(getValue(4), getValue(5));
    }

    /** The destination (keys 2, 3), with "+" when its type of number is international. */
    public String getDestinationAddress()
    {
        return fullAddress(getValue(2), getValue(3));
    }

    private static String fullAddress(String type, String address)
    {
        if (address == null || type == null || address.startsWith("+"))
        {
            return address;
        }
        return ((Integer.parseInt(type) >> 4) & 0x07) == 1 ? "+" + address : address;
    }

    // hex text

    /**
     * The value in hex, upper case, padded with zeros to bits / 4 characters (no padding for 0).
     */
    public static String intToHexString(int value, int bits)
    {
        String hex = Integer.toHexString(value).toUpperCase();
        StringBuffer b = new StringBuffer();
        for (int i = hex.length(); i < bits / 4; i++)
        {
            b.append('0');
        }
        return b.append(hex).toString();
    }

    /** The value of one hex character. */
    public static int byteToNibble(byte hexChar)
    {
        int v = Character.digit((char) hexChar, 16);
        if (v < 0)
        {
            throw new IllegalArgumentException("not a hex character: " + (char) hexChar);
        }
        return v;
    }

    /** The value of hex characters, such as "1A2B".getBytes(). */
    public static int hexBytesToNum(byte[] hexChars)
    {
        int v = 0;
        for (int i = 0; i < hexChars.length; i++)
        {
            v = (v << 4) | byteToNibble(hexChars[i]);
        }
        return v;
    }

    public static byte[] fromHexString(String hex)
    {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++)
        {
            b[i] = (byte) (byteToNibble((byte) hex.charAt(2 * i)) << 4 | byteToNibble((byte) hex.charAt(2 * i + 1)));
        }
        return b;
    }

    public static String toHexString(byte[] data)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < data.length; i++)
        {
            b.append(intToHexString(data[i] & 0xFF, 8));
        }
        return b.toString();
    }

    // semi-octets

    /** Digits in swapped semi-octets, "F" filling an odd count: "+35840" style digits to hex. */
    public static String encodeHexNumberString(String digits)
    {
        if (digits.length() % 2 != 0)
        {
            digits += "F";
        }
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < digits.length(); i += 2)
        {
            b.append(digits.charAt(i + 1)).append(digits.charAt(i));
        }
        return b.toString();
    }

    /** The digits of swapped semi-octets, without the "F" filler. */
    public static String decodeHexNumberString(String hex)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i + 1 < hex.length(); i += 2)
        {
            b.append(hex.charAt(i + 1)).append(hex.charAt(i));
        }
        int f = b.toString().toUpperCase().indexOf('F');
        return f < 0 ? b.toString() : b.substring(0, f);
    }

    // time stamps

    /** A service centre time stamp of 7 semi-octet pairs (14 hex characters) as text. */
    public static String decodeTimeStampField(String hex)
    {
        String d = decodeHexNumberString(hex.substring(0, 12));
        // the zone octet: units digit first, then the tens digit with the sign in its bit 3
        int tens = byteToNibble((byte) hex.charAt(13));
        int tz = (tens & 0x07) * 10 + byteToNibble((byte) hex.charAt(12));
        boolean negative = (tens & 0x08) != 0;
        return d.substring(0, 2) + "/" + d.substring(2, 4) + "/" + d.substring(4, 6) + ","
            + d.substring(6, 8) + ":" + d.substring(8, 10) + ":" + d.substring(10, 12)
            + (negative ? "-" : "+") + (tz < 10 ? "0" : "") + tz;
    }

    /** A time stamp text as 14 hex characters. */
    public static String encodeTimeStampField(String timestamp)
    {
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < 17; i++)
        {
            char c = timestamp.charAt(i);
            if (Character.isDigit(c))
            {
                digits.append(c);
            }
        }
        String hex = encodeHexNumberString(digits.toString());
        int tz = Integer.parseInt(timestamp.substring(18, 20));
        int high = tz / 10 | (timestamp.charAt(17) == '-' ? 0x08 : 0);
        return hex + Integer.toHexString(tz % 10).toUpperCase() + Integer.toHexString(high).toUpperCase();
    }

    public static String timestampValue(Calendar c)
    {
        int offset = (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / (15 * 60 * 1000);
        return two(c.get(Calendar.YEAR) % 100) + "/" + two(c.get(Calendar.MONTH) + 1) + "/"
            + two(c.get(Calendar.DAY_OF_MONTH)) + "," + two(c.get(Calendar.HOUR_OF_DAY)) + ":"
            + two(c.get(Calendar.MINUTE)) + ":" + two(c.get(Calendar.SECOND))
            + (offset < 0 ? "-" : "+") + two(Math.abs(offset));
    }

    public static Calendar timestampValue(String timestamp)
    {
        int offset = Integer.parseInt(timestamp.substring(18, 20)) * 15;
        String id = "GMT" + timestamp.charAt(17) + two(offset / 60) + ":" + two(offset % 60);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(id));
        c.clear();
        c.set(2000 + Integer.parseInt(timestamp.substring(0, 2)), Integer.parseInt(timestamp.substring(3, 5)) - 1,
            Integer.parseInt(timestamp.substring(6, 8)), Integer.parseInt(timestamp.substring(9, 11)),
            Integer.parseInt(timestamp.substring(12, 14)), Integer.parseInt(timestamp.substring(15, 17)));
        return c;
    }

    private static String two(int v)
    {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    // data coding scheme

    /** A data coding scheme, given as decimal text (null for the default), as 7 values. */
    public static int[] decodeDataCodingScheme(String dcsText)
    {
        int dcs = (dcsText == null || dcsText.length() == 0) ? 0 : Integer.parseInt(dcsText.trim());
        int[] v = new int[7];
        if ((dcs & 0xC0) == 0)
        {
            v[0] = (dcs >> 2) & 0x03;
            v[1] = 1;
            v[2] = (dcs >> 5) & 0x01;
            v[3] = (dcs >> 4) & 0x01;
            v[4] = dcs & 0x03;
        }
        else if ((dcs & 0xF0) == 0xF0)
        {
            v[0] = (dcs >> 2) & 0x01;
            v[3] = 1;
            v[4] = dcs & 0x03;
            v[5] = 1;
        }
        else
        {
            v[0] = (dcs & 0xF0) == 0xE0 ? 2 : 0;
            v[6] = dcs >> 4;
        }
        return v;
    }

    public static int encodeDataCodingScheme(int[] v)
    {
        if (v[5] == 1)
        {
            return 0xF0 | (v[0] == 1 ? 0x04 : 0) | (v[4] & 0x03);
        }
        if (v[1] == 0 && v[6] != 0)
        {
            return v[6] << 4;
        }
        return (v[2] << 5) | (v[3] << 4) | ((v[0] & 0x03) << 2) | (v[3] == 1 ? v[4] & 0x03 : 0);
    }

    // user data header

    /**
     * A user data header in hex, its length octet first. Port elements hold {destination,
     * originator}; concatenation elements {reference, total, sequence number}; other elements
     * their octets. No header (null, or shorter than its length octet) gives an empty object.
     */
    public static UDHObject decodeUDH(String hex)
    {
        UDHObject udh = new UDHObject();
        if (hex == null || hex.length() < 2)
        {
            return udh;
        }
        byte[] b = fromHexString(hex);
        int end = Math.min(b.length, 1 + (b[0] & 0xFF));
        int i = 1;
        while (i + 1 < end)
        {
            int type = b[i] & 0xFF;
            int len = b[i + 1] & 0xFF;
            int[] data = new int[len];
            for (int j = 0; j < len; j++)
            {
                data[j] = b[i + 2 + j] & 0xFF;
            }
            if (type == UDHObject.UDH_INFORMATION_ELEMENT_APPLICATION_PORT_16_BIT && len == 4)
            {
                data = new int[] {data[0] << 8 | data[1], data[2] << 8 | data[3]};
            }
            else if (type == UDHObject.UDH_INFORMATION_ELEMENT_CONCENTRATED_16_BIT && len == 4)
            {
                data = new int[] {data[0] << 8 | data[1], data[2], data[3]};
            }
            udh.addElementData(type, data);
            i += 2 + len;
        }
        return udh;
    }

    public static String encodeUDH(UDHObject udh)
    {
        StringBuffer elements = new StringBuffer();
        int[] types = udh.getTypeData();
        for (int i = 0; i < types.length; i++)
        {
            int[] data = udh.getElements(types[i]);
            StringBuffer octets = new StringBuffer();
            if (types[i] == UDHObject.UDH_INFORMATION_ELEMENT_APPLICATION_PORT_16_BIT)
            {
                octets.append(intToHexString(data[0], 16)).append(intToHexString(data[1], 16));
            }
            else if (types[i] == UDHObject.UDH_INFORMATION_ELEMENT_CONCENTRATED_16_BIT)
            {
                octets.append(intToHexString(data[0], 16)).append(intToHexString(data[1], 8)).append(intToHexString(data[2], 8));
            }
            else
            {
                for (int j = 0; j < data.length; j++)
                {
                    octets.append(intToHexString(data[j], 8));
                }
            }
            elements.append(intToHexString(types[i], 8)).append(intToHexString(octets.length() / 2, 8)).append(octets);
        }
        return intToHexString(elements.length() / 2, 8) + elements;
    }

    // text

    public static byte[] toUCS2ByteArray(String s)
    {
        try
        {
            return s.getBytes("UTF-16BE");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /** UCS2 bytes as text. */
    public static String toString(byte[] ucs2)
    {
        try
        {
            return new String(ucs2, "UTF-16BE");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /** The GSM 03.38 default alphabet, by code. */
    private static final String GSM7 =
        "@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\n\u00d8\u00f8\r\u00c5\u00e5"
        + "\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u001b\u00c6\u00e6\u00df\u00c9"
        + " !\"#\u00a4%&'()*+,-./0123456789:;<=>?"
        + "\u00a1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00d1\u00dc\u00a7"
        + "\u00bfabcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00f1\u00fc\u00e0";

    /** The extension table: the character after the escape code, and what it stands for. */
    private static final String GSM7_EXT_CODES = "\n\u0014()/<=>@e";
    private static final String GSM7_EXT_CHARS = "\f^{}\\[~]|\u20ac";

    /** UCS2 text as GSM default alphabet codes, one a byte; a character it lacks becomes '?'. */
    public static byte[] encode7bit(byte[] ucs2)
    {
        String s = toString(ucs2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            int code = GSM7.indexOf(c);
            int ext = GSM7_EXT_CHARS.indexOf(c);
            if (code >= 0 && c != '\u001b')
            {
                out.write(code);
            }
            else if (ext >= 0)
            {
                out.write(0x1B);
                out.write(GSM7_EXT_CODES.charAt(ext));
            }
            else
            {
                out.write('?');
            }
        }
        return out.toByteArray();
    }

    /** GSM default alphabet codes, one a byte, as UCS2 text. */
    public static byte[] decode7bit(byte[] codes)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < codes.length; i++)
        {
            int code = codes[i] & 0x7F;
            if (code == 0x1B && i + 1 < codes.length)
            {
                int ext = GSM7_EXT_CODES.indexOf(codes[++i] & 0x7F);
                b.append(ext >= 0 ? GSM7_EXT_CHARS.charAt(ext) : ' ');
            }
            else
            {
                b.append(GSM7.charAt(code));
            }
        }
        return toUCS2ByteArray(b.toString());
    }

    /** Codes of 7 bits packed into octets, in hex. */
    public static String encode7bitToHex(byte[] septets)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int acc = 0;
        int bits = 0;
        for (int i = 0; i < septets.length; i++)
        {
            acc |= (septets[i] & 0x7F) << bits;
            bits += 7;
            while (bits >= 8)
            {
                out.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0)
        {
            out.write(acc & 0xFF);
        }
        return toHexString(out.toByteArray());
    }

    /**
     * Packed 7-bit octets as text. When the octets have room for one code more than was sent, the
     * last code is the zero fill and is dropped.
     */
    public static String decodeHexFrom7bit(byte[] packed)
    {
        int count = packed.length * 8 / 7;
        byte[] codes = new byte[count];
        int acc = 0;
        int bits = 0;
        int n = 0;
        for (int i = 0; i < packed.length && n < count; i++)
        {
            acc |= (packed[i] & 0xFF) << bits;
            bits += 8;
            while (bits >= 7 && n < count)
            {
                codes[n++] = (byte) (acc & 0x7F);
                acc >>>= 7;
                bits -= 7;
            }
        }
        if (count > 0 && packed.length % 7 == 0 && codes[count - 1] == 0)
        {
            byte[] shorter = new byte[count - 1];
            System.arraycopy(codes, 0, shorter, 0, shorter.length);
            codes = shorter;
        }
        return toString(decode7bit(codes));
    }
}
