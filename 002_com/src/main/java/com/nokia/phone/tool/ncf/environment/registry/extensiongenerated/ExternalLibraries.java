package com.nokia.phone.tool.ncf.environment.registry.extensiongenerated;

/**
 * Binding for external libraries, given by type, version, class name and location.
 * 
 * 
 */
public interface ExternalLibraries {


    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getType();

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setType(String value);

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getVersion();

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setVersion(String value);

    /**
     * Gets the value of the className property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getClassName();

    /**
     * Sets the value of the className property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setClassName(String value);

    /**
     * Gets the value of the location property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getLocation();

    /**
     * Sets the value of the location property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setLocation(String value);

}
