package com.nokia.phone.tool.ncf.util.runtime;

/**
 * A binding object that can be filled from XML.
 */
public interface UnmarshallableObject {

    UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}
