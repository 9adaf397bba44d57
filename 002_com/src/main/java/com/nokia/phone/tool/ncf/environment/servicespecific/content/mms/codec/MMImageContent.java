package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec;

/**
 * Adds nothing to MMContent; the factory returns it for types starting with "image".
 */
public class MMImageContent extends MMContent {
}
