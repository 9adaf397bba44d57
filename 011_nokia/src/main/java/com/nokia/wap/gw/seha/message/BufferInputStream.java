/*
 * A ByteArrayInputStream over an existing array or over the valid bytes of a PooledBuffer, adding
 * size, copy and string views. No bytes are copied on construction, so later writes to the source
 * array show through.
 */
package com.nokia.wap.gw.seha.message;

import java.io.ByteArrayInputStream;

/**
 * Special byte array input stream that also knows how large it is.
 */
class BufferInputStream 
    extends ByteArrayInputStream
{
    /**
     * Constructor for Byte array. The array becomes shared with this input stream.
     */
    public BufferInputStream( final byte[] bytes )
    {
        super( bytes );
    }

    
    public BufferInputStream( final byte[] bytes, final int offset, final int length )
    {
        super( bytes, offset, length );
    }


    /**
     * Constructor. Reads the valid bytes of the pooled buffer.
     */
    public BufferInputStream( final PooledBuffer buf )
    {
        // Shares the pooled buffer's array. If that buffer is released and reused, this stream
        // reads the new contents.
        super( buf.getBuffer(), 0, buf.getCount());
    }



    /**
     * Copies the bytes in this buffer and returns a new array containing 
     * those.
     * @return Array with bytes.
     */
    public byte[] copyBytes()
    {
        // Copies from index 0 up to count and ignores the read position. With the offset
        // constructor, count is offset plus length, so the copy also includes the bytes before
        // offset.
        byte []bytes = new byte[ count ];
        for ( int i = 0; i < bytes.length; ++i ) bytes[ i ] = buf[ i ];
        return bytes;
    }
    
    
    /**
     * Returns length of this byte array.
     * @return Number of bytes in this array.
     */
    public int length()
    {
        return count;
    }
    
    
    /**
     * Returns the bytes in this stream in String format.
     * @return A String containing the bytes in this stream.
     */
    public String toString()
    {
        // Decodes with the platform default charset, also from index 0, however much has been
        // read.
        return new String( buf, 0, count );
    }
}
