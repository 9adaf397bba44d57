/*
 * Root XML element type that combines the JAXB element marker with the CIMD server settings
 * accessors.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.servergenerated;

import javax.xml.bind.Element;

public interface CIMDServerData extends Element , CIMDServerDataType
{


}
