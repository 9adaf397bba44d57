/*
 * Maps an HCI error code to its text by using the code as an index into a fixed table, and formats
 * a code as hex with that text for logs.
 */
package com.nokia.phone.sdk.concept.bluetooth.hci.packets;

/**
 * The HCI error codes of the Bluetooth core specification (1.2), as text.
 */
public class HCIErrorCodes {

    /**
     * The index is the error code, 0x00 to 0x35 (54 entries). The Reserved entries hold places, so
     * adding or removing any entry shifts the text of every later code.
     */
    private static final String[] TEXTS = {
        "Success", "Unknown HCI Command", "Unknown Connection Identifier", "Hardware Failure",
        "Page Timeout", "Authentication Failure", "PIN Missing", "Memory Capacity Exceeded",
        "Connection Timeout", "Connection Limit Exceeded",
        "Synchronous Connection Limit To A Device Exceeded", "ACL Connection Already Exists",
        "Command Disallowed", "Connection Rejected due to Limited Resources",
        "Connection Rejected due to Security Reasons", "Connection Rejected due to Unacceptable BD_ADDR",
        "Connection Accept Timeout Exceeded", "Unsupported Feature or Parameter Value",
        "Invalid HCI Command Parameters", "Remote User Terminated Connection",
        "Remote Device Terminated Connection due to Low Resources",
        "Remote Device Terminated Connection due to Power Off", "Connection Terminated by Local Host",
        "Repeated Attempts", "Pairing Not Allowed", "Unknown LMP PDU", "Unsupported Remote Feature",
        "SCO Offset Rejected", "SCO Interval Rejected", "SCO Air Mode Rejected",
        "Invalid LMP Parameters", "Unspecified Error", "Unsupported LMP Parameter Value",
        "Role Change Not Allowed", "LMP Response Timeout", "LMP Error Transaction Collision",
        "LMP PDU Not Allowed", "Encryption Mode Not Acceptable", "Link Key Can Not be Changed",
        "Requested QoS Not Supported", "Instant Passed", "Pairing With Unit Key Not Supported",
        "Different Transaction Collision", "Reserved", "QoS Unacceptable Parameter", "QoS Rejected",
        "Channel Classification Not Supported", "Insufficient Security", "Parameter Out Of Mandatory Range",
        "Reserved", "Role Switch Pending", "Reserved", "Reserved Slot Violation", "Role Switch Failed"
    };

    public static String getErrorText(int code) {
        // Negative codes and codes past the table, such as 0x36, give "Unknown error" instead of
        // throwing.
        return code >= 0 && code < TEXTS.length ? TEXTS[code] : "Unknown error";
    }

    /** The code in hex and its text. */
    public static String describe(int code) {
        // Example: 0x16 gives "0x16 (Connection Terminated by Local Host)". toHexString pads to
        // two digits, so 4 gives "0x04 (Page Timeout)".
        return PacketCounter.toHexString(code) + " (" + getErrorText(code) + ")";
    }
}
