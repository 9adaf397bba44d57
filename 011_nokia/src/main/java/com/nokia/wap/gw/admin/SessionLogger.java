/*
 * Resolves a management session to its administrator's user name and forwards one entry to the
 * LogWriter, using "N/A" when the session cannot be resolved.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.util.log.LogWriter;

/**
 * Logs events on behalf of a management session, tagged with the name of
 * the session's administrator.
 */
class SessionLogger {
  private LogWriter log;
  private RemoteServerManagerImpl serverManager;

  SessionLogger(RemoteServerManagerImpl serverManager, LogWriter log) {
    this.log = log;
    this.serverManager = serverManager;
  }

  /**
   * Array variant: after the same user-name lookup, the msg array goes to logFormatted.
   */
  void logEvent(String sessionId, int level, Object msg[]) {
    ManagementSessionImpl session;
    // Stays "N/A" if validateSession returns null or throws ManagementException; the entry is
    // still written in both cases.
    String username = "N/A";
    try {
      session = this.serverManager.validateSession(sessionId);
      if (session != null) {
        username = session.getLocalAdmin().getName();
      }
    } catch (ManagementException me) {
      // An invalid session is logged without a user name
    }

    log.logFormatted(level, username, msg);
  }

  /**
   * Single-message variant: same lookup as above, but msg is passed to logMessage.
   */
  void logEvent(String sessionId, int level, Object msg) {
    ManagementSessionImpl session;
    String username = "N/A";
    try {
      session = this.serverManager.validateSession(sessionId);
      if (session != null) {
        username = session.getLocalAdmin().getName();
      }
    } catch (ManagementException me) {
      // An invalid session is logged without a user name
    }
    log.logMessage(level, username, msg);
  }
}
