/*
 * Exception raised by the HTTP client package; every constructor only forwards to ServerException,
 * and all are package-private, so only code in this package can create one.
 */
package com.nokia.wap.serverimpl.http;

import com.nokia.wap.gw.common.ServerException;

public class HTTPClientException extends ServerException {
	/**
	 * Passes status 0 to ServerException.
	 */
	HTTPClientException() {
		super(0);
	}

	HTTPClientException( int status ) {
		super(status);
	}

	HTTPClientException( int errorCode, String developerMesssage ) {
		super(errorCode, developerMesssage);
	}

	HTTPClientException( int errorCode, String errorMessage, String causedBy ) {
		super(errorCode, errorMessage, causedBy);
	}

    HTTPClientException(int errorCode, String errorMesssage, String[] parameters) {
        super(errorCode, errorMesssage, parameters);
    }
}
