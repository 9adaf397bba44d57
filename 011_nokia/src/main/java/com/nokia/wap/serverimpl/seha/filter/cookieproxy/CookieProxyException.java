/*
 * Cookie proxy error that hands a return code and an optional class name and message or messages
 * to ServerException; the no-argument form uses code 0.
 */
package com.nokia.wap.serverimpl.seha.filter.cookieproxy;

import com.nokia.wap.gw.common.ServerException;

public class CookieProxyException extends ServerException {

    CookieProxyException() {
	super(0);
    }

    CookieProxyException(int rc) {
	super(rc);
    }

    CookieProxyException(int rc, String class_name) {
	super(rc, class_name);
    }

    CookieProxyException(int rc, String class_name, String message) {
	super(rc, class_name, message);
    }

    CookieProxyException(int rc, String class_name, String[] messages) {
	super(rc, class_name, messages);
    }

}
