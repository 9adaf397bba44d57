/*
 * Base class of the administration component: the generic server component life cycle.
 */
package com.nokia.wap.gw.common;

public class GatewayComponent extends GenericServerComponent
{
}
