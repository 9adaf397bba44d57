/*
 * Empty content type; CLIHandlerDataTypeImpl implements it and CLIHandlerData extends it.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.handlergenerated;

public interface CLIHandlerDataType
{


}
