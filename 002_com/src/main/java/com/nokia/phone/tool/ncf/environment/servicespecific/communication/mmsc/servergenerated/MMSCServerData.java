/*
 * Declares the MMSCServerData root element as a JAXB element that carries every MMSCServerDataType
 * property.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated;

public interface MMSCServerData extends javax.xml.bind.Element, com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated.MMSCServerDataType{


}
