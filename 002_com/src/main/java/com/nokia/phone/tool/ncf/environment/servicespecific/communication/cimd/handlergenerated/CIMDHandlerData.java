package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated;

/**
 * JAXB interface for "CIMDHandlerData".
 */
public interface CIMDHandlerData extends javax.xml.bind.Element, com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd.handlergenerated.CIMDHandlerDataType {
}
