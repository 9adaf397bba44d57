/*
 * Declares an empty content type for P2P server data, without accessors.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated;

public interface P2PServerDataType {
}
