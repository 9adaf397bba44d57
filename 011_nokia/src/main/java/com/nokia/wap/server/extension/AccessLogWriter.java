/*
 * Receives AccessLogEntry records one at a time through logAccess.
 */
package com.nokia.wap.server.extension;

public interface AccessLogWriter {

        public void logAccess(AccessLogEntry entry);
}
