/*
 * Server exception for logging whose package-private constructors forward a code, optional text
 * and arguments to ServerException. The no-argument form uses code 0.
 */
package com.nokia.wap.gw.util.log;

import com.nokia.wap.gw.common.ServerException;

public final class LoggingException extends ServerException {
	LoggingException() {
		super(0);			
	}

	LoggingException(int code) {
		super(code);
	}

	LoggingException(int code, String text) {
		super(code, text);
	}

	LoggingException(int code, String text, String arg) {
		super(code, text, arg);
	}

	LoggingException(int code, String text, String[] args) {
		super(code, text, args);
	}
}
