/*
 * A short message that the SMS gateway hands to a registered keyword handler.
 */
package com.nokia.wap.gw.smsgw;

public class SMS {
}
