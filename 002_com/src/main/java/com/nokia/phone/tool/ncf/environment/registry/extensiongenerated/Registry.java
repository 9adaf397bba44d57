package com.nokia.phone.tool.ncf.environment.registry.extensiongenerated;

/**
 * Type description of registry, given by its name and its class name.
 * 
 * 
 */
public interface Registry {


    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getName();

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setName(String value);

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

}
