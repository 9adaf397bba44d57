/*
 * Combines ProductDataType with the JAXB Element marker interface, adding no members.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated;

import javax.xml.bind.Element;

public interface ProductData
        extends Element, ProductDataType {
}
