/*
 * Combines the P2PServerData content type with javax.xml.bind.Element, which makes it an XML root
 * element.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated;

public interface P2PServerData extends javax.xml.bind.Element, com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p.servergenerated.P2PServerDataType {
}
