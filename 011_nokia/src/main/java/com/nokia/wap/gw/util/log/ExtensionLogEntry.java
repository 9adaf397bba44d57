/*
 * Parses an extension log line of five pipe-separated fields (timestamp, level, blank-padded error
 * code, extension name and message). A missing pipe stops parsing with level 0 and the later
 * fields left null or 0.
 */
package com.nokia.wap.gw.util.log;

import java.io.Serializable;

public final class ExtensionLogEntry extends LogEntry implements Serializable {

	protected int m_nErrorCode;
	protected String m_strExtensionName;

	public ExtensionLogEntry(String logLine) {

		// Locate first, second, third and fourth pipe ('|') character 

		int nPipePos = logLine.indexOf('|');
		if (nPipePos == -1) {
			m_nLogLevel = 0;
			return;
		}		
		m_strTimeStamp = logLine.substring(0, nPipePos);
		int nFirstPipePos = nPipePos;

		nPipePos = logLine.indexOf('|', nPipePos+1);
		if (nPipePos == -1) {
			m_nLogLevel = 0;				
			return;
		}
		String strLogLevel = logLine.substring(nFirstPipePos+1, nPipePos); 
		int nSecondPipePos = nPipePos;

		nPipePos = logLine.indexOf('|', nPipePos+1);
		if (nPipePos == -1) {
			m_nLogLevel = 0;				
			return;
		}
		// Trims one padding character on each side, so "| 7 |" gives "7".
		String strErrorCode = logLine.substring(nSecondPipePos+2, nPipePos-1);  // Skip blanks
		int nThirdPipePos = nPipePos;

		nPipePos = logLine.indexOf('|', nPipePos+1);
		if (nPipePos == -1) {
			m_nLogLevel = 0;				
			return;
		}
		m_strExtensionName = logLine.substring(nThirdPipePos+1, nPipePos);

		m_strMessageString = logLine.substring(nPipePos+1);

		// Level and code are converted only once all four pipes are found, so an early return
		// leaves both at 0.
		m_nLogLevel = parseLogLevelString(strLogLevel);			
		m_nErrorCode = parseErrorCodeString(strErrorCode);
	}

	public int getErrorCode() {
		return m_nErrorCode;  
	}
	public String getExtensionName() {
		return m_strExtensionName;
	}
	
	/**
	 * Same rule as the other entry types: empty or non-numeric input silently yields 0.
	 */
	protected int parseErrorCodeString(String strErrorCode) {

		int result = 0;
		if (strErrorCode.length() != 0) {
			try {
				result = Integer.valueOf(strErrorCode).intValue();
			}
			catch (NumberFormatException nfe) {
			}
		}
		return result;  
	}
}
