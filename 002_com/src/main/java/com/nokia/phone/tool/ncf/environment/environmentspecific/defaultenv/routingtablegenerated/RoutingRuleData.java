/*
 * The root element type, which adds Element to the routing info content.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated;

import javax.xml.bind.Element;

public interface RoutingRuleData
    extends Element, RoutingRuleDataType
{


}
