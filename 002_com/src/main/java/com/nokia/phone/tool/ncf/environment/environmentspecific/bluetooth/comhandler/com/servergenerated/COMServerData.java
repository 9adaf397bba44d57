/*
 * Joins the COMServerDataType properties with Element for use as the root element.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated;

import javax.xml.bind.Element;

public interface COMServerData
    extends Element, COMServerDataType
{


}
