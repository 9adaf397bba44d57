/*
 * Access log entry parsed entirely by LogEntry's timestamp, level and message split.
 */
package com.nokia.wap.gw.util.log;

import java.io.Serializable;

public final class AccessLogEntry extends LogEntry implements Serializable {

	public AccessLogEntry(String logLine) {
		super(logLine);
	}
}
