/*
 * Declares no members; it only types the content of the D211ServerData element.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211.servergenerated;

public interface D211ServerDataType {


}
