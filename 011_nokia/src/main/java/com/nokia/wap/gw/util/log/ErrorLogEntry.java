/*
 * Parses an error log line of four pipe-separated fields (timestamp, level, blank-padded error
 * code and message) into an entry with a numeric code. A missing pipe stops parsing with level 0.
 */
package com.nokia.wap.gw.util.log;

import com.nokia.wap.gw.common.Console;

import java.io.Serializable;

public final class ErrorLogEntry extends LogEntry implements Serializable {

	protected int m_nErrorCode;
	
	public ErrorLogEntry(String logLine) {
		
		// Locate first, second and third pipe ('|') character 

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
		// Trims one character on each side, so "| 503 |" gives "503". The message keeps everything
		// after the third pipe, including any later pipes.
		String strErrorCode = logLine.substring(nSecondPipePos+2, nPipePos-1);  // Skip blanks 
		
		m_strMessageString = logLine.substring(nPipePos+1);
			
		m_nLogLevel = parseLogLevelString(strLogLevel);			
		m_nErrorCode = parseErrorCodeString(strErrorCode);
	}

	public int getErrorCode() {
		return m_nErrorCode;  
	}
		
	/**
	 * Empty input gives 0, and a non-numeric code also gives 0 after its exception message is
	 * printed to Console.out.
	 */
	protected int parseErrorCodeString(String strErrorCode) {
		
		int result = 0;
		if (strErrorCode.length() != 0) {
			try {
			  result = Integer.valueOf(strErrorCode).intValue();
			}
			catch (NumberFormatException nfe) {
			  Console.out.println("exception in parseErrorCodeString : " + nfe.getMessage());
			}
		}
		return result;  
	}
}
