package com.nokia.phone.tool.ncf.environment.registry.extensiongenerated;

import javax.xml.bind.Element;

/**
 * The ExtensionData root element, bound to the extensionData type.
 */
public interface ExtensionData
    extends Element, ExtensionDataType
{


}
