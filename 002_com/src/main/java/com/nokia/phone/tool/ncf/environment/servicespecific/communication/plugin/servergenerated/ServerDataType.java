/*
 * Declares the ServerData content type, which defines no accessors and so carries no data.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.servergenerated;

public  interface  ServerDataType {

}
