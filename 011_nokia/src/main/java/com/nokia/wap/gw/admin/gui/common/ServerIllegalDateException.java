/*
 * Signals an illegal date as a ServerException; only classes in this package can construct it.
 */
package com.nokia.wap.gw.admin.gui.common;

import com.nokia.wap.gw.common.ServerException;

/**
 * An exception for an illegal date.
 */
public class ServerIllegalDateException extends ServerException {
  ServerIllegalDateException(int errorCode, String detail, String multipartId) {
    super(errorCode, detail, multipartId);
  }
}
