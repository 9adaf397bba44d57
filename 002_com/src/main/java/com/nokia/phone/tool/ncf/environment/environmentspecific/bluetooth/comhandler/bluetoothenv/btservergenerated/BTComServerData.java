/*
 * Marks the BTComServerData XML element, joining the JAXB Element marker with its content type.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated;

import javax.xml.bind.Element;

public interface BTComServerData extends Element, BTComServerDataType {


}
