/*
 * Constant configuration key names for the MM7 driver. MM7Engine.configure uses several of them to
 * read the mode, MMSC URL, VAS IDs and multipart drop flag from its Configuration. Interface
 * fields are implicitly static and final, so callers refer to them as MM7DriverProperties.NAME.
 */
package com.nokia.mobile.services.driver.mms.mm7;

public interface MM7DriverProperties {
    // mmsc.Engine
    public static final String CFG_ENGINE = "mmsc.Engine";
    /**
     * The engine keys from here on are bare names without the "mmsc.Engine" prefix, and MM7Engine
     * looks them up directly, for example "mode" and "MMSCURL".
     */
    public static final String CFG_ENGINE_SSL_ENABLED = "ssl.enabled";
    public static final String CFG_ENGINE_MMSC_URL = "MMSCURL";
    public static final String CFG_ENGINE_MODE = "mode";
    public static final String CFG_ENGINE_SSL_CONFIGCLASS = "ssl.configurationclass";
    /**
     * MM7Engine treats a missing value, or any value other than true, as false, so multipart
     * content is sent by default.
     */
    public static final String CFG_ENGINE_DROP_MULTIPART = "dropMultipart";

    // mmsc.Engine.MM7
    public static final String CFG_ENGINE_MM7_VASPID = "mmsc.Engine.MM7.VASPID";
    /**
     * The _SFX keys are the same names without the "mmsc.Engine." prefix, and MM7Engine reads only
     * these suffix forms.
     */
    public static final String CFG_ENGINE_MM7_VASPID_SFX = "MM7.VASPID";
    public static final String CFG_ENGINE_MM7_VASID = "mmsc.Engine.MM7.VASID";
    public static final String CFG_ENGINE_MM7_VASID_SFX = "MM7.VASID";

    // mmsc.Message
    public static final String CFG_MSG = "mmsc.Message";
    /**
     * Message keys are built by concatenation, so this one is "mmsc.Message.FROM".
     */
    public static final String CFG_MSG_FROM = CFG_MSG + ".FROM";
    public static final String CFG_MSG_TO = CFG_MSG + ".TOAddress";
    public static final String CFG_MSG_CC = CFG_MSG + ".CCAddress";
    public static final String CFG_MSG_BCC = CFG_MSG + ".BCCAddress";
    public static final String CFG_MSG_SUBJECT = CFG_MSG + ".Subject";
    public static final String CFG_MSG_PRIORITY = CFG_MSG + ".Priority";
    public static final String CFG_MSG_DELIVERY_REPORT = CFG_MSG + ".DeliveryReport";
    public static final String CFG_MSG_READ_REPORT = CFG_MSG + ".ReadReport";
    public static final String CFG_MSG_MESSAGE_CLASS = CFG_MSG + ".MessageClass";
    public static final String CFG_MSG_SENT_DATE = CFG_MSG + ".SentDate";
    public static final String CFG_MSG_EXPIRY_DATE = CFG_MSG + ".ExpiryDate";
    public static final String CFG_MSG_DELIVERY_DATE = CFG_MSG + ".DeliveryDate";
    public static final String CFG_MSG_HEADER = CFG_MSG + ".Header";

    // mmsc.Message.Header
    public static final String CFG_MSG_HEADER_MM7_SERVICE_CODE = "X-MM7-ServiceCode";
    /**
     * Header keys are literal X-MM7 header names and do not carry the CFG_MSG prefix.
     */
    public static final String CFG_MSG_HEADER_MM7_LINKED_ID = "X-MM7-LinkedID";
    public static final String CFG_MSG_HEADER_MM7_REPLY_CHARGING = "X-MM7-ReplyCharging";
    public static final String CFG_MSG_HEADER_MM7_REPLY_CHARGING_SIZE = "X-MM7-ReplyChargingSize";
    public static final String CFG_MSG_HEADER_MM7_REPLY_DEADLINE = "X-MM7-ReplyDeadline";
    public static final String CFG_MSG_HEADER_MM7_REPLY_CHARGING_ID = "X-MM7-ReplyChargingID";
    public static final String CFG_MSG_HEADER_MM7_CHARGED_PARTY = "X-MM7-ChargedParty";
    public static final String CFG_MSG_HEADER_MM7_ALLOW_ADAPTATIONS = "X-MM7-AllowAdaptations";
    public static final String CFG_MSG_HEADER_MM7_DISTRIBUTION_INDICATOR = "X-MM7-DistributionIndicator";
    public static final String CFG_MSG_HEADER_MM7_MMS_RELAY_SERVER_ID = "X-MM7-MMSRelayServerID";
}
