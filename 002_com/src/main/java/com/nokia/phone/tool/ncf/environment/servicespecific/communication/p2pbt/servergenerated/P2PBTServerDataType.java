/*
 * Empty content interface for server data that declares no properties.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.servergenerated;

public interface P2PBTServerDataType {
}
