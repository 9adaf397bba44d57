/*
 * A checked exception type carrying no state of its own.
 */
package com.nokia.wap.serverimpl.admin.snmpagent.codec;

public class AsnException extends Exception
{
}
