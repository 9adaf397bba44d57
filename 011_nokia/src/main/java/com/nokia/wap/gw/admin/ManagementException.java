/*
 * A ServerException for management errors that carries an int id and, optionally, a message and
 * one or more locale strings; its constructors are package-private, so only code in this package
 * can create it.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

public class ManagementException extends ServerException {
    ManagementException(int id) { super(id); }
    ManagementException(int id, String message) { super(id,message); }
    ManagementException(int id, String message, String localeString) { super(id,message,localeString); }
   ManagementException(int id, String message, String[] localeStrings) { super(id,message,localeStrings); }
}
