/*
 * Content interface for CLIServerData; it declares no properties.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated;

public interface CLIServerDataType {

}
