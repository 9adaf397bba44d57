/*
 * Root XML element VCOMServerData, carrying the device name property of VCOMServerDataType.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated;

import javax.xml.bind.Element;

public interface VCOMServerData extends Element, VCOMServerDataType {
}
