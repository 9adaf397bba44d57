package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec;

/**
 * Adds nothing to MMContent; the factory returns it for types starting with "text".
 */
public class MMTextContent extends MMContent {
}
