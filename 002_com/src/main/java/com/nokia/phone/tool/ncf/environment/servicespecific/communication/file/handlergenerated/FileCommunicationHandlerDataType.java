package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated;

/**
 * The data needed by the file communication handler implementation.
 */
public interface FileCommunicationHandlerDataType {


    /**
     * Returns extension used for the file written to the inbox.
     * 
     */
    String getInboxFileExtension();

    /**
     * Sets the value of the inboxFileExtension field.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setInboxFileExtension(String value);

    /**
     * Returns inbox directory location.
     * 
     */
    String getInbox();

    /**
     * Sets the value of the inbox field.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setInbox(String value);

    /**
     * Returns prefix for file written to the inbox.
     * 
     */
    String getInboxFileNamePrefix();

    /**
     * Sets the value of the inboxFileNamePrefix field.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setInboxFileNamePrefix(String value);

}
