/*
 * Marks the VCOMHandlerData root element, an XML Element carrying VCOMHandlerDataType content.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated;

public interface VCOMHandlerData extends javax.xml.bind.Element, com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.VCOMHandlerDataType
{


}
