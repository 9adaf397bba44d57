/*
 * Marker type joining the CLIHandlerData XML element to its CLIHandlerDataType content.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated;

public interface CLIHandlerData extends javax.xml.bind.Element, com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated.CLIHandlerDataType
{


}
