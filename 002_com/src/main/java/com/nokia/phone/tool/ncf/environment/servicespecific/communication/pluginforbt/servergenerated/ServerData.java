/*
 * Marks ServerData as an XML root element sharing ServerDataType's members.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated;

import javax.xml.bind.Element;

public interface ServerData
    extends Element, ServerDataType {


}
