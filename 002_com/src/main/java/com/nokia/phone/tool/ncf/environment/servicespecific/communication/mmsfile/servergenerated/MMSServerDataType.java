package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated;

/**
 * Class that represents the information needed for MMS to be handled.
 */
public interface MMSServerDataType
{


    /**
     * Get the value of the outboxFileExtension property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    java.lang.String getOutboxFileExtension();

    /**
     * Set the value of the outboxFileExtension property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setOutboxFileExtension(java.lang.String value);

    /**
     * Get the value of the outboxFileNamePrefix property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    java.lang.String getOutboxFileNamePrefix();

    /**
     * Set the value of the outboxFileNamePrefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setOutboxFileNamePrefix(java.lang.String value);

    /**
     * Get the value of the outbox property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    java.lang.String getOutbox();

    /**
     * Set the value of the outbox property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setOutbox(java.lang.String value);

}
