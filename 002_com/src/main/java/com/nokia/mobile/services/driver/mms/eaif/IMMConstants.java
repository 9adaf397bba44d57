package com.nokia.mobile.services.driver.mms.eaif;

/**
 * Constants of the MMS encapsulation shared by the MMS PDU encoder and decoder.
 * The header field codes (FN_*) are written inline in both classes.
 */
public interface IMMConstants {
}
