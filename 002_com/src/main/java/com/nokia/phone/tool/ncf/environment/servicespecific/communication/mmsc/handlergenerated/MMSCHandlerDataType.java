package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated;

/**
 * Base class for value objects to be used by MMSHandler
 *
 */
public interface MMSCHandlerDataType {
}
