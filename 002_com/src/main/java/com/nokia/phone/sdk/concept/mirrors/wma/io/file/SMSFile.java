package com.nokia.phone.sdk.concept.mirrors.wma.io.file;

import java.util.Properties;

/**
 * The fields of an SMS message file: one "key: value" (or "key=value") line each.
 */
public class SMSFile extends Properties {
}
