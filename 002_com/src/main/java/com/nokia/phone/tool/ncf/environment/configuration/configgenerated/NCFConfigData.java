package com.nokia.phone.tool.ncf.environment.configuration.configgenerated;

import javax.xml.bind.Element;

/**
 * Interface for NCFConfigData
 *
 */
public interface NCFConfigData
    extends Element, NCFConfigDataType
{


}
