/*
 * Joins the JAXB Element marker with the CLIServerDataType content interface.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli.servergenerated;

import javax.xml.bind.Element;

public interface CLIServerData extends Element, CLIServerDataType {

}
