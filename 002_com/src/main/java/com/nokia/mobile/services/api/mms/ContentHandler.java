package com.nokia.mobile.services.api.mms;

import com.nokia.mobile.services.api.DriverException;

/**
 * Transforming content handler interface.
 * <p>Every content handler must implement this interface.</p>
 */
 
public interface ContentHandler {
/**
     * Returns the raw form of the given content.
     * @param content the object whose "raw" data is needed.
     * @param contentType the MIME type specifying the content representation of the
     *        given object.
     * @throws com.nokia.mobile.services.api.DriverException if the passed-in object
     *         cannot be handled.
     * @return a raw content element.
     */
    public Object getRawContent(Object content, String contentType) throws DriverException;

    /**
     * Returns a typed (object) form of the raw content.
     * The implementation must produce an object representation of
     * the given raw content.
     * @param rawContent the object to convert to a typed object.
     * @param contentType the MIME type specifying the content representation of the
     *        given raw content.
     * @throws DriverException if the raw content cannot be handled.
     * @return a typed object representation of the raw data.
     */
    public Object getTypedContent(Object rawContent, String contentType) throws DriverException;

}
