package com.nokia.wap.gw.seha.message;

/**
 * Server request information. This interface is used to describe a request
 * which is in process.
 */
public interface MessageContext
    extends ElementCollection
{
    /**
     * Gets the request.
     * @return Request message.
     */
    public Message getRequest();


	/**
	 * Returns the request target.
	 * @return Request target.
	 */
	public String getTarget();

    
    /**
     * Returns the current sequence number.
     * @return Sequence number.
     */
    public int getSequence();
    
    
    /**
     * Sets the current sequence number.
     */
    public void setSequence( final int i );
    

    /**
     * Returns the reason string.
     */
    public String getReason();


	/**
	 * Sets the reason string.
	 */
	public void setReason( final String str );


    /**
     * Returns the entity length.
     * @return Entity length in bytes.
     */
    public int getLength();

    
    /**
     * Gets the type of the entity.
     * @return Entity MIME type.
     */
    public String getType();

    /** The body as a stream (MessageBody.openStream). */
    public java.io.InputStream openStream() throws java.io.IOException;

    /** The buffer a filter writes the new body to (MessageBody.getEntity). */
    public PooledBuffer getEntity() throws java.io.IOException;

    /** Makes what was written to getEntity the body (MessageBody.swapBuffer). */
    public void swapBuffer();

    /** The body size in bytes (MessageBody.getStatusCode). */
    public int getStatusCode();

    public HeaderList getHeaders();
}
