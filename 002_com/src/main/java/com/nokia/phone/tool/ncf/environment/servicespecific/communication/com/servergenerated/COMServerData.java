/*
 * Marks COMServerData as a JAXB element whose content is COMServerDataType.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.servergenerated;

import javax.xml.bind.Element;

public interface COMServerData
    extends COMServerDataType, Element
{


}
