package com.nokia.wap.gw.seha.message;

/**
 * Message that contains the response HTTP stream or parts of it.
 */
public interface Response
    extends Body
{

    /**
     * Returns the headers of this response.
     * @return Response headers.
     */
    public HeaderList getHeadersObject();


    /**
     * Sets the header object.
     */
    public void setHeaders( final HeaderList h );


    /**
     * Returns the HTTP status code of this response.
     * @return HTTP Response status code.
     */
    public int getStatusCode();


    /**
     * Sets the HTTP response status in integer form.
     */
    public void setStatusCode( final int i );
    

    /**
     * Returns length of the body.
     * @return Body length.
     */
    public int getLengthValue();


    /**
     * Returns the MIME type of the body data of this response.
     * @return MIME type of the response body data.
     */
    public String getContentType();


    /**
     * Sets the content type of the response.
     */
    public void setContentType( final String type );


    /**
     * Returns the reason phrase of this response.
     * @return Reason phrase for response.
     */
    public String getReasonPhrase();

    /** Sets the gateway error code (HttpMessage). */
    public void setErrorCode( int errorCode );

    /** Makes the buffer taken by getEntity the body (MessageBody). */
    public void swapBuffer();

    /** Sets the Content-Length header (HttpMessage). */
    public void setContentLength( int contentLength );
}
