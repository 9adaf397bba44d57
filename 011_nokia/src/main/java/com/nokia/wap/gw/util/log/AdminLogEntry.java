/*
 * Admin log entry parsed entirely by LogEntry's timestamp, level and message split.
 */
package com.nokia.wap.gw.util.log;

import java.io.Serializable;

public final class AdminLogEntry extends LogEntry implements Serializable {

	public AdminLogEntry(String logLine) {
		super(logLine);
	}
}
