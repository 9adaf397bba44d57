/*
 * Element type joining the JAXB Element marker with the device-name accessors.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.servergenerated;

import javax.xml.bind.Element;

public interface VCOMServerData
    extends Element, VCOMServerDataType
{


}
