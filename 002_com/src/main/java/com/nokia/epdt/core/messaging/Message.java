package com.nokia.epdt.core.messaging;

public class Message
{
    private final int length;
    private final int uid;
    private final byte[] body;
    private final byte[] message;            
        
    /**
     * Constructor.
     */
    private Message()
    {
        super();
        // Empty message: zero length and uid, and empty arrays so the getters never return null.
        this.length = 0;
        this.uid = 0;
        this.body = new byte[0];
        this.message = new byte[0];
    }
    
    /**
     * Constructor.
     * @param uid
     * @param body
     */
    private Message(int uid, byte[] body)
    {
        super();
        // The 20 covers two ten-character hex fields, "0x" plus eight digits each; e.g. a 5-byte
        // body gives length 25.
        this.length = 20 + body.length;
        this.uid    = uid;        
        this.body   = body;
        
        String hexLength = createHexString(this.length);
        String hexUid  = createHexString(this.uid);
        
        // Layout: hex length, hex uid, then the body bytes
        StringBuffer buffer = new StringBuffer();
        buffer.append(hexLength);
        buffer.append(hexUid);
        
        // Each byte becomes the char of the same value 0 to 255, which ISO-8859-1 turns back into
        // that one byte, so the body goes out unchanged and the length header stays right.
        for ( int b : body )
            buffer.append((char)(b & 0xff));
        
        this.message = buffer.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /**
     * Creates an empty message.
     * @return
     */
    public static Message create()
    {
        return new Message();
    }
    
    public static Message create(int uid, byte[] body)
    {
        return new Message(uid, body);
    }        
    
    /**
     * Formats the value as "0x" followed by eight zero-padded hex digits.
     * @param value
     * @return
     */
    private String createHexString(int value)
    {
        // Integer.toHexString gives lowercase digits without leading zeros, and eight digits of
        // the two's complement for negative values; e.g. 25 becomes "0x00000019".
        StringBuffer buffer = new StringBuffer(Integer.toHexString(value));
        
        int length = buffer.length();
        
        while (length < 8)
        {            
            buffer.insert(0, '0');
            ++length;
        }
        
        return (new StringBuffer()).append("0x").append(buffer.toString()).toString();
    }
    
    public byte[] getMessage()
    {
        return this.message;
    }
    
    /**
     * @return the body
     */
    public byte[] getBody()
    {
        return this.body;
    }

    /**
     * @return the length
     */
    public int getLength()
    {
        return this.length;
    }

    /**
     * @return the uid
     */
    public int getUid()
    {
        return this.uid;
    }       

    /**
     * @see java.lang.Object#toString()
     * @return
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        
        // Body bytes are appended as decimal numbers with no separator, e.g. bytes 1 and 23 print
        // as "123".
        buffer.append((new StringBuffer()).append("<message length=\"").
                append(createHexString(this.length)).append("\" uid=\"").
                append(createHexString(this.uid)).append("\" data=\"").toString());        
        
        for (int i=0, j=this.body.length; i<j; ++i)
        {
            buffer.append(this.body[i]);
        }
        
        buffer.append("\"/>");
        
        return buffer.toString();
    }   
}
