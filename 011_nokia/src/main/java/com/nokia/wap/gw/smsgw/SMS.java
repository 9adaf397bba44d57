/*
 * One short message, as handed to a keyword handler (server.ota.I_KeywordHandler.SMSReceived).
 */
package com.nokia.wap.gw.smsgw;

public class SMS
{
}
