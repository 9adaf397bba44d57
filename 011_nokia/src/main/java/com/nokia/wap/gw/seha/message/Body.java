package com.nokia.wap.gw.seha.message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Common interface for message and data bodies.
 */
public interface Body
{
    /**
     * Returns the bytes in the body.
     *
     * @return The body bytes.
     */
    public byte[] getHeaderBytes();


    /**
     * Sets the data in this body.
     * @param data Data for this body.
     */
    public void setBytes( final byte[] data );
    
    
    /**
     * Opens a stream to the body data.
     *
     * @return Stream to the body data.
     * @throws IOException In an I/O exception.
     */  
    public InputStream openStream() 
        throws IOException;

    /**
     * Returns the buffer holding the entity data.
     *
     * @return Entity buffer.
     * @throws IOException In an I/O exception.
     */
	public PooledBuffer getEntity() 
	    throws IOException;

    /**
     * Releases the resources held by this body.
     */
    public void close();
    
    
    /**
     * Sends this body to the output stream given.
     *
     * @param out Stream to send body data.
     * @throws IOException In an I/O exception.
     */
    public void writeTo( final OutputStream out )
        throws IOException;
}
