/*
 * Encodes and decodes single BER values, each a tag byte, a length and content. The Java type held
 * in value decides how encodeTo writes the content: a Long as two's complement, an Oid, a String,
 * an AsnValue[] as a nested sequence, raw bytes, or null as an empty body. encode wraps that
 * output into a byte array. The static decode reads one value from a stream and recurses into
 * constructed values, which come back holding a Vector. decodeTag, decodeLength and the content
 * readers each consume bytes in stream order.
 */
package com.nokia.wap.serverimpl.admin.snmpagent.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Basic asn types encoder and decoder.
 */

public class AsnValue
{
    public final static int NO_ERROR   	= 0;
    public final static int TOO_BIG    	= 1;
    public final static int NO_SUCH_NAME= 2;
    public final static int BAD_VALUE  	= 3;
    public final static int NO_SUCH_NAME_ALIAS	= 2;  /* same value as NO_SUCH_NAME */
    public final static int READ_ONLY  	= 4;
    public final static int GEN_ERR    	= 5;
    public final static int NO_ACCESS  	= 6;
  
	/**
	 * Tag byte as written: class in bits 7-6, constructed flag 32, number in the low five bits;
	 * for example 48 is class 0, constructed, number 16.
	 */
	public int tag;
    public Object value;

    public AsnValue(int type, Object content)
    {
        tag = type;
        value = content;
    }

    public AsnValue()
    {
        tag = 5;		//NULL tag
        value = null;
    }

    public AsnValue(long v)
    {
        // Tag 2 is the universal primitive type that decode reads back with decodeLong.
        tag = 2;
        value = new Long(v);
    }

    public AsnValue(String v)
    {
        tag = 4;
        value = v;
    }

    public AsnValue(Oid v)
	{
        tag = 6;
        value = v;
	}

    public AsnValue(boolean v)
    {
        // Stored as Long 1 or 0 under the integer tag, so it encodes exactly like an integer of
        // that value.
        tag = 2;
		long check = 0;
		
		if(v)check = 1; 
		
        value = new Long(check);       
    }

    public AsnValue(AsnValue[] v)
    {
        // 48 is constructedTag(CLASS_UNIVERSAL, SEQUENCE_TAG); decode returns such values holding
        // a Vector, while encodeTo only handles the array form.
        tag = 48;
        value = v;
    }

    public AsnValue(Vector seq) 
    {
        tag = 48;
        value = seq;
    }

    public Object getValue()
    {
       return value;
    }

    /**
     * getTagClass and getTagNumber split the tag byte: 65 gives class 1, number 1.
     */
    public int getTagClass()
    {
       return tag >> 6;
    }

    public int getTagNumber()
    {
        return tag & 31;
    }

	/**
	 * Truncates a Long to int; any other content gives 0.
	 */
	public int asInt()
	{
		int retInt = 0;

		if (value instanceof Long)
		{
			retInt = ((Long)value).intValue();
		}

		return retInt;
	}

	/**
	 * A nonzero Long is true; non-Long content counts as 0 and so false.
	 */
	public boolean asBoolean()
	{
		int i = 0;

		boolean ret;
		
		if (value instanceof Long)
		{
			i = ((Long)value).intValue();
		}

		if(i == 0)
		{
			ret = false;
		}
		else	
		{
			ret = true;
		}

		return ret;
		
	}

	/**
	 * Returns a copy for String content and null for anything else, including decoded byte arrays.
	 */
	public String asString()
	{
		String retStr = null;

		if (value instanceof String)
		{
			retStr = new String((String)value);
		}

		return retStr;
	}

    /**
     * These factories use application-class tags 64 to 67, which are class 1, numbers 0 to 3;
     * decode reads numbers 1 to 3 back as Long and number 0 as raw bytes, as ofIpAddress stores
     * it.
     */
    public static AsnValue ofCounter(long v)
    {
        return new AsnValue(67, new Long(v));
    }

    public static AsnValue ofIpAddress(InetAddress v)
    {
		return new AsnValue(64, v.getAddress());
    }

    public static AsnValue ofGauge(int v)
    {
        return new AsnValue(66, new Long(v));
    }

	/**
	 * Builds dotted decimal from a byte-array value, adding 256 to negative bytes so -64 prints as
	 * 192; null or non-array content yields an empty string.
	 */
	public static String toIpString(AsnValue v)
	{
		byte[] ip = null;

		try
		{
			ip = (byte[])v.getValue();
		}
		catch (ClassCastException e)
		{
		}

		StringBuffer addr = new StringBuffer();

		if (ip != null)
		{
			for (int i = 0; i < ip.length; i++)
			{
				int unsigned = ip[i];
				if (unsigned < 0) unsigned += 256;
				addr.append(String.valueOf(unsigned));
				if (i < ip.length - 1) addr.append('.');
			}
		}

		return addr.toString();
	}

    public static AsnValue ofInteger(int v)
    {
        return new AsnValue(65, new Long(v));
    }

 //------------------------------------------------------------------------------------

    /* Tagging */

    /** Class mask */
	private static final int CLASS_MASK  		= 0xc0;
    public static final int CLASS_UNIVERSAL   	= 0;
    public static final int CLASS_APPLICATION 	= 1;
    public static final int CLASS_CONTEXT    	= 2;
    public static final int CLASS_PRIVATE    	= 3;
    public static final int SEQUENCE_TAG		= CLASS_UNIVERSAL  +16;
    public static final int TAG_OCTET_STRING	= CLASS_UNIVERSAL  + 4;

    private  static final int TAG_OID           = CLASS_UNIVERSAL  + 6;
    private  static final int TAG_NULL          = CLASS_UNIVERSAL  + 5;
    private  static final int TAG_MASK          = 31;
    private  static final int CONSTRUCTED_BIT   = 32;

    /**
     * For example constructedTag(0, 16) is 48 and makeTag(1, 1) is 65.
     */
    public static int constructedTag(int objectClass, int objectNumber)
    {
        return ((objectClass << 6) + CONSTRUCTED_BIT + objectNumber);
    }

    public static int makeTag(int objectClass, int objectNumber)
    {
       return ((objectClass << 6) + objectNumber);
    }

    /**
     * Encoder
    */
	public byte[] encode()
	{
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        try
        {
            // An IOException is ignored, so the bytes already written are returned; for
            // unsupported content that is just the tag byte.
            this.encodeTo(buffer);
        }
		catch (IOException e)
        {
                //do nothing
		}
    
        return buffer.toByteArray();
	}

    public void encodeTo(ByteArrayOutputStream buffer) throws IOException
    {
        // The tag goes out before the content type is checked, so a failure leaves the tag in the
        // buffer.
        buffer.write(tag);

        if (value == null)
        {				
			//NULL type value coded specially to have 0 length and no data
            buffer.write(0);
        }
        else if (value instanceof Long)
        {
            encodeLong(buffer);
        }
        else if (value instanceof Oid)
        {
            encodeOid(buffer);
        }
        else if (value instanceof String)
        {
            encodeString(buffer);
        }
        else if (value instanceof AsnValue[])
        {
            encodeSequence(buffer);
        }
        else if (value instanceof byte[])
        {
            encodeBytes(buffer);
        }
        else
        {
            // Other content, including the Vector that decode builds for constructed values, is
            // refused.
            throw new IOException("Invalid content");
        }
    }

    public void encodeLong(OutputStream buffer) throws IOException
    {
		long val = ((Long)value).longValue();

        byte[] bytes = new byte[8];

		long filler = 0;

        if (val < 0) filler = -1;

        // signBit is the top bit the final byte must carry: 0x80 for negatives, 0 otherwise.
        int signBit = (int)(filler & 0x80);

        int lastByte = 0;

        // Collects bytes from the low end until the rest is pure sign extension and the last
        // byte's top bit matches the sign; 200 needs C8 then 00, since C8 alone would read as
        // negative, so it is written as length 2, 00 C8, while -1 stops after FF.
        while (lastByte < 8)
		{
			bytes[lastByte] = (byte)(val & 0xff);
			val = val >> 8;

			if (val == filler && (bytes[lastByte] & 0x80) == signBit)
			{
				break;
			}

			lastByte++;
		}

        // Keeps at most eight content bytes.
        if (lastByte == 8)
		{
			lastByte --;
		}

        buffer.write(lastByte + 1);

        for (int i = lastByte; i > -1; i--)
		{
			buffer.write(bytes[i]);
        }
    }

    public void encodeOid(ByteArrayOutputStream buffer) throws IOException
    {
        int[] subIds = ((Oid)value).getSubIds();

		int base     = 0;

        // The first two arcs share one base value 40*a+b, so 1.3 gives 43; a single-arc Oid
        // encodes 40*a.
        if (subIds.length == 0)
        {
            throw new IOException("Illegal Oid");
        }
        else if (subIds.length == 1)
        {
            base = 40 * subIds[0] ;
        }
        else
        {
            base = 40 * subIds[0] + subIds[1];
        }

        ByteArrayOutputStream b = new ByteArrayOutputStream();
		
		encodeOidArc(b, base);

        for (int i = 2; i < subIds.length; i++)
        {
			encodeOidArc(b, subIds[i]);
        }

        byte[] octets = b.toByteArray();
		
		encodeLength(buffer, octets.length);

        buffer.write(octets);
    }

    public void encodeString(ByteArrayOutputStream buffer) throws IOException
    {
        String val = (String)value;

        // getBytes uses the platform default charset, matching new String(buf) in decode.
        byte[] bytes = val.getBytes();

        encodeLength(buffer, bytes.length);

        buffer.write(bytes);
    }

    public void encodeSequence(ByteArrayOutputStream buffer) throws IOException
    {
		AsnValue[] seq = (AsnValue[])value;

		int length = 0;

		Vector bufList = new Vector();

		ByteArrayOutputStream b;

		// Each element is encoded into its own buffer so the summed length can be written before
		// any content; if an element fails, none of the sequence body reaches buffer.
		for (int i = 0; i < seq.length; i ++)
		{
			b = new ByteArrayOutputStream();

			seq[i].encodeTo(b);

			bufList.addElement(b);

			length += b.size();
		}

        encodeLength(buffer, length);

		//ready to write to buffer if no exception
		for (Enumeration e = bufList.elements(); e.hasMoreElements(); )
		{
			buffer.write(((ByteArrayOutputStream)e.nextElement()).toByteArray());
		}
   }

    public void encodeBytes(ByteArrayOutputStream buffer) throws IOException
    {
		byte[] b = (byte[])value;

        encodeLength(buffer, b.length);

        buffer.write(b);
    }

    /**
     * Splits a non-negative arc into 7-bit groups, low group first, then writes them high group
     * first with 0x80 set on all but the last; 300 is 2*128+44 and is written 82 2C, while 0 is a
     * single 00.
     */
    public void encodeOidArc(ByteArrayOutputStream buffer, int arc) throws IOException
	{
        boolean done = false;
      
		int aByte    = 0;

		int p = 0;						//position

        // Five 7-bit groups cover 35 bits, enough for any non-negative int.
        byte[] bytes = new byte[5];			//Longer than oid arcs

        while (! done)
        {
			aByte        = arc & 0x7f;
            bytes[p]     = (byte)aByte;

            arc = arc >> 7;

            if (arc == 0)
            {
				done = true;
            }

			p++;
        }

        for (int i = p - 1; i > 0; i--)
		{
			buffer.write(bytes[i] | 0x80);
        }

        buffer.write(bytes[0]);
    }


    /**
     * Below 128 the length is one byte; otherwise 0x80 plus the byte count comes before the
     * big-endian length, so 300 becomes 82 01 2C.
     */
    public void encodeLength(ByteArrayOutputStream buffer, int length) throws IOException
    {
        if (length >= 128)
        {
            //use long form of length
            byte[] bytes = new byte[8];
            int pos = 0;

            while (length != 0)
            {
            	bytes[pos] = (byte)(length & 0xff);
				length = length >> 8;
                pos ++;
            }

			buffer.write(128 + pos);

			//reversed order
            for (int i = pos - 1; i >= 0; i--)
            {
				buffer.write(bytes[i]);
            }
        }
		else
		{
			//use short form of length
			buffer.write((byte)length);
		}
    }

 //---------------------------------------------------------------------------------------

    /**
     * Decoder
    **/
	public static AsnValue decode(InputStream stream) throws IOException
    {
		// Reads one tag, then dispatches on the constructed bit and, for primitives, on class and
		// number.
		int tag = decodeTag(stream);

        int type = tag & TAG_MASK;
        int clazz = tag >> 6;

        if ((tag & CONSTRUCTED_BIT) > 0)
        {
            int len = decodeLength(stream);

            Vector v = new Vector();

            // An indefinite-length body ends when a child decode returns null, which happens only
            // for a primitive with tag 0 and length 0.
            if (len < 0)
            {
                //indefinite length
                while (true)
                {
                    AsnValue x = decode(stream);

                    if (x == null)
                    {
                        break;
                    }

                    v.addElement(x);
                }
            }
            else
            {
                //definite length
                int avail = stream.available();
            	// Definite length is tracked through available(): children are read until the
            	// stream has shrunk by len bytes, so the stream must report its exact remaining
            	// size, as ByteArrayInputStream does.
            	int stop  = avail - len;

                while (avail > stop)
				{
                    v.addElement(decode(stream));

					avail = stream.available();
                }
            }

            return new AsnValue(tag, v);
        }
        else
        {
            int l = decodeLength(stream);

            // A primitive 00 00 pair is the end-of-contents marker and decodes to null.
            if (l == 0 && tag == 0)
            {
                return null;
            }

            switch (clazz)
            {
				case CLASS_UNIVERSAL:   //0
                {
					if (type == TAG_OID)
					{
						return new AsnValue(tag, decodeOid(stream, l));
                    }
					else if (type == 0x2)
					{
						return new AsnValue(tag, new Long(decodeLong(stream, l)));
                    }
                    else
                    {
						// Octet strings become a String via the default charset; other universal
						// types keep their raw bytes, so a decoded NULL holds an empty array
						// rather than null.
						byte[] buf = decodeBytes(stream, l);

						if (type == TAG_OCTET_STRING)
						{
							return new AsnValue(tag, new String(buf));
						}
						else
						{
							return new AsnValue(tag, buf);
						}
					}
				}
					
                case CLASS_APPLICATION:  //1
                {
					// Application numbers 1 to 3 are integers; 0 and 4 upward stay as bytes.
					if (type == 1 || type == 2 || type == 3)
					{
						return new AsnValue(tag, new Long(decodeLong(stream, l)));
					}
					else
					{
						byte[] buf = decodeBytes(stream, l);
						return new AsnValue(tag, buf);
					}
				}
							
                case CLASS_CONTEXT: //2
                {
					byte[] buf = decodeBytes(stream, l);
					return new AsnValue(tag, buf);
				}

                // Class 3, the private class, is not supported.
                default:
                {
					throw new IOException("Unsupported class in decode AsnValue");
                }
			}
        }
    }

	public static byte[] decodeBytes(InputStream stream, int length) throws IOException
    {
        // The length may not exceed what the stream reports as available, and one read call must
        // fill the whole buffer.
        if (length < 0 || length > stream.available())
        {
            throw new IOException("AsnValue: invalid length in decodeBytes");
        }

        byte[] buf = new byte[length];

		if (length > 0)
		{
			if (stream.read(buf) != length)
			{
				throw new IOException("AsnValue: end of stream in decodeBytes");
			}
		}

        return buf;
    }

	public static int decodeTag(InputStream stream) throws IOException
    {
        int tag = stream.read();

        if (tag < 0)
        {
            throw new IOException("AsnValue: end of stream in decodeIdentifier");
        }

        return tag;
    }

    /**
     * 0x80 means indefinite and returns -1; below it the byte is the length; above it the low
     * seven bits count up to four big-endian bytes that follow, so 82 01 2C gives 300.
     */
    static int decodeLength(InputStream stream) throws IOException
    {
		int l = stream.read();

        if (l == 0x80)
        {
            return -1;	//indefinite length
        }

        if (l < 0x80)
        {
            return l;		//short form length
        }
        else
        {
            int len = l & 0x7f;
			int n   = 0;

			if (len > 4)
			{
				throw new IOException("AsnValue: length too long in decodeLen");
			}

			for (int i = 0; i < len; i++)
			{
				int t = stream.read();

				if (t < 0)
				{
					throw new IOException("AsnValue: end of stream in decodeLen");
                }

				//long form length is big-endian
				n = (n << 8) + t;
			}

			// Four bytes with the top bit set overflow int to a negative value and are rejected.
			if (n < 0)
			{
				throw new IOException("AsnValue: invalid length in decodeLen");
			}
			
			return n;
        }
    }


    public static long decodeLong(InputStream stream, int length) throws IOException
    {
		int v = stream.read();

		if (v < 0)
    	{
            throw new IOException("AsnValue: end of stream in decodeLong");
        }

        long l = 0;

        // The first byte carries the sign: a set top bit starts from v - 256, so FF 38 gives -1,
        // then -256 + 56 = -200.
        if ((v & 0x80) != 0) l = -0x100;

        l = l + v;

        for (int i = 0; i < length - 1; i++)
        {
            int s = stream.read();

            if (s < 0)
            {
                //unexpected end of stream
                throw new IOException("AsnValue: end of stream in decodeLong");
            }

            l = (l << 8) + s;
        }

        return l;
    }

	public static Oid decodeOid(InputStream stream, int length) throws IOException
    {
		Vector oid = new Vector();

        int available  = stream.available();
		int stop       = available - length;

        int v = decodeSubId(stream);

        // The leading sub-id packs the first two arcs as 40*a+b, so 43 splits into 1 and 3.
        oid.addElement(new Integer(v / 40));
        oid.addElement(new Integer(v % 40));

        available = stream.available();
        // Sub-ids are read until length bytes have been consumed, measured through available() as
        // in decode.
        while (available > stop)
        {
			oid.addElement(new Integer(decodeSubId(stream)));

            available = stream.available();
        }

		return new Oid(oid);
    }

    public static int decodeSubId(InputStream stream) throws IOException
    {
        int value = 0;

        boolean cont = true;

        while (cont)
        {
            int v = stream.read();

            if (v < 0)	
			{
                //unexpected end of stream
                throw new IOException("AsnValue: end of stream in decodeIntegerValue");
            }
			
			// Accumulates 7 bits per byte, high group first, while the 0x80 continuation bit is
			// set; 82 2C gives 2*128+44 = 300.
			value = (value << 7) + (v & 0x7f);

            cont = (v & 0x80) > 0;
            
        }

        return value;
    }
}
