package com.nokia.wap.filter.wmlencoder;

/**
 * Interface to URL loader needed by the WMLEncoder
 * object.
 */
public interface I_URLLoad
{
    /**
     * Loads a document from given URL when encoding.
     * @param in_url URL for loading.
     * @param in_type Expected MIME type of the resource.
     * @return the document.
     */
    abstract byte[] LoadURL(String in_url ,String in_type)
      throws WMLException;
}
