/*
 * Marks the FileHandlerServerData root element, joining the JAXB Element marker to the outbox
 * settings type.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated;

import javax.xml.bind.Element;

public interface FileHandlerServerData extends Element, com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerDataType {


}
