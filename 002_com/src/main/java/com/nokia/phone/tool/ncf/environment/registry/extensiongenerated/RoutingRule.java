package com.nokia.phone.tool.ncf.environment.registry.extensiongenerated;

/**
 * Type description of a routing rule, given by its type and its class name.
 * 
 * 
 */
public interface RoutingRule {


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
