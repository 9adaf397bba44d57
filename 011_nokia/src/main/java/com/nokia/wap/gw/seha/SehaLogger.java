/*
 * Adapts the seha base Logger interface to the gateway logger taken from the context, mapping each
 * overload onto logObject, logPair, logTriple, logWithParams or logException.
 */
package com.nokia.wap.gw.seha;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.seha.message.HttpMessage;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SehaLogger implements com.nokia.wap.gw.seha.base.Logger {

	private Properties properties;
	private GatewayContext context;

	private Logger logger;

	public SehaLogger(GatewayContext context, Configuration config)
		throws SehaException {

		this.context = context;
	
		this.logger = this.context.getLogger();	

	}

	public void log(int msgLevel, Object obj) {
		logger.logObject(msgLevel, obj);
	}

	public synchronized void log(int msgLevel, Object obj1, Object obj2) {
		logger.logPair(msgLevel, obj1, obj2);
	}

	public synchronized void log(int msgLevel, Object obj1, Object obj2, Object obj3) {
		logger.logTriple(msgLevel, obj1, obj2, obj3);
	}

	public synchronized void log(int msgLevel, Object obj1, 
								Object obj2, Object obj3, Object obj4) {
		// The first object stays a separate argument and the rest go into a params array, so
		// log(l, a, b, c, d) becomes logWithParams(l, a, {b, c, d}).
		Object[] params = new Object[3];
		params[0] = obj2;
		params[1] = obj3;
		params[2] = obj4;
		logger.logWithParams(msgLevel, obj1, params);
	}

	public synchronized void log(int msgLevel, Object obj1, 
								Object obj2, Object obj3, Object obj4,
								Object obj5) {
		Object[] params = new Object[4];
		params[0] = obj2;
		params[1] = obj3;
		params[2] = obj4;
		params[3] = obj5;
		logger.logWithParams(msgLevel, obj1, params);
	}

	public synchronized void log(int msgLevel, Object obj1, Throwable t) {
		// logException takes an Exception, so any other Throwable, such as an Error, is rewrapped
		// carrying only its message, not its type or stack trace.
		Exception ex = null;

		if (t instanceof Exception)
			ex = (Exception)t;
		else
			ex = new Exception(t.getMessage());

		logger.logPair(msgLevel, obj1, ex);
	}

	public synchronized void log(int msgLevel, Object obj1, HttpMessage message) {
		try {
			// The message is serialized into memory and logged as text; if writing fails, nothing
			// is logged.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			message.writeTo(bos);
			logger.logPair(msgLevel, obj1, bos.toString());
		} catch (IOException iex) {}
		
	}

	public GatewayContext getContext() {
		return context;
	}

}
