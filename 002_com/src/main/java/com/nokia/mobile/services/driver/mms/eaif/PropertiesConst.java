/*
 * Names the configuration keys that the MMS driver reads. The engine keys cover the mode, the MMSC
 * URL and SSL settings, and the keys under the "mmsc.Message." prefix hold message defaults. The
 * last entries are the standard JVM property for URL protocol handler packages and two class or
 * package names used for SSL.
 */
package com.nokia.mobile.services.driver.mms.eaif;

/**
 * This interface contains names for properties
 * used in mms driver.
 */
public interface PropertiesConst
{
    /**
     * Mark to read configuration properties
     * of an engine.
     */
    String CFG_ENGINE = "mmsc.Engine";

    String CFG_ENGINE_SSL_ENABLED="ssl.enabled";

    String CFG_ENGINE_MMSC_URL="MMSCURL";

    /**
     * getMode reads this key; the value "originating" makes receive() throw.
     */
    String CFG_ENGINE_MODE="mode";

    String CFG_ENGINE_SSL_CONFIGCLASS="ssl.configurationclass";

    String CFG_MSG_HEADER="mmsc.Message.Header";

    String CFG_MSG_FROM="mmsc.Message.FROM";

    /**
     * To list.
     */
    String CFG_MSG_TO="mmsc.Message.TOAddress";

    /**
     * Carbon copy.
     */
    String CFG_MSG_CC="mmsc.Message.CCAddress";

    /**
     * Blind carbon copy.
     */
    String CFG_MSG_BCC="mmsc.Message.BCCAddress";

    String CFG_MSG_SUBJECT="mmsc.Message.Subject";

    String CFG_MSG_PRIORITY="mmsc.Message.Priority";

    String CFG_MSG_DELIVERY_REPORT="mmsc.Message.DeliveryReport";

    String CFG_MSG_READ_REPORT="mmsc.Message.ReadReport";

    String CFG_MSG_MESSAGE_CLASS="mmsc.Message.MessageClass";

    String CFG_MSG_SENT_DATE="mmsc.Message.SentDate";

    String CFG_MSG_EXPIRY_DATE="mmsc.Message.ExpiryDate";

    String CFG_MSG_DELIVERY_DATE="mmsc.Message.DeliveryDate";

    /**
     * The standard JVM system property listing the packages searched for URL protocol handlers.
     */
    String CFG_HANDLER_PKGS="java.protocol.handler.pkgs";

    String CFG_SSL_INTERNAL_WWW_PROTOCOL="com.sun.net.ssl.internal.www.protocol";

    String CFG_SSL_INTERNAL_PROVIDER="com.sun.net.ssl.internal.ssl.Provider";
}
