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

    
    /** Index in the array where this stream's bytes begin. */
    private int start;

    public BufferInputStream( final byte[] bytes, final int offset, final int length )
    {
        super( bytes, offset, length );
        start = offset;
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
        // Copies from the start index up to count and ignores the read position. With the offset
        // constructor, count is offset plus length, so the copy starts at that offset.
        byte []bytes = new byte[ count - start ];
        for ( int i = 0; i < bytes.length; ++i ) bytes[ i ] = buf[ start + i ];
        return bytes;
    }
    
    
    /**
     * Returns length of this byte array.
     * @return Number of bytes in this array.
     */
    public int length()
    {
        return count - start;
    }
    
    
    /**
     * Returns the bytes in this stream in String format.
     * @return A String containing the bytes in this stream.
     */
    public String toString()
    {
        // Decodes with the platform default charset, from the start index, however much has been
        // read.
        return new String( buf, start, count - start );
    }
}
