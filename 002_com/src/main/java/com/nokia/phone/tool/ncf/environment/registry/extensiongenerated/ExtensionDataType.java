package com.nokia.phone.tool.ncf.environment.registry.extensiongenerated;

import java.util.List;

/**
 * Type description of an extensionData.
 *         This includes: the id of the extension, the registries, the routing rules,
 *         the name of the main class and the external libraries of the extension.
 *
 */
public interface ExtensionDataType {


    /**
     * Gets the value of the extensionId property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getExtensionId();

    /**
     * Sets the value of the extensionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setExtensionId(String value);

    /**
     * Gets the value of the registry property.
     * 
     */
    public List getRegistry();

    /**
     * Gets the value of the routingRule property.
     * 
     */
    public List getRoutingRule();

    /**
     * Gets the value of the mainClass property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getMainClass();

    /**
     * Sets the value of the mainClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setMainClass(String value);

    /**
     * Gets the value of the externalLibrary property.
     * 
     */
    public List getExternalLibrary();

}
