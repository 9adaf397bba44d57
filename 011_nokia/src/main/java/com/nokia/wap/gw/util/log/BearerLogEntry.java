/*
 * Parses a bearer log line of five pipe-separated fields (timestamp, level, blank-padded error
 * code, bearer name and message) into fields read by the getters. Parsing stops at the first
 * missing pipe, leaving level 0 and every later field unset.
 */
package com.nokia.wap.gw.util.log;

import java.io.Serializable;

public final class BearerLogEntry extends LogEntry implements Serializable {

  protected int m_nErrorCode;
  protected String m_strBearerName;
  
  /**
   * Implicitly calls the no-argument LogEntry constructor, so all splitting happens here rather
   * than in the base parser.
   */
  public BearerLogEntry(String logLine) {
    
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
    // Drops one character on each side of the code, so "| 42 |" yields "42".
    String strErrorCode = logLine.substring(nSecondPipePos+2, nPipePos-1);  // Skip blanks 
    int nThirdPipePos = nPipePos;
    
    nPipePos = logLine.indexOf('|', nPipePos+1);
    if (nPipePos == -1) {
      m_nLogLevel = 0;        
      return;
    }
    m_strBearerName = logLine.substring(nThirdPipePos+1, nPipePos);
    
    m_strMessageString = logLine.substring(nPipePos+1);
			
    m_nLogLevel = parseLogLevelString(strLogLevel);			
    m_nErrorCode = parseErrorCodeString(strErrorCode);
    
  }
  
  public int getErrorCode() {
    return m_nErrorCode;
  }

  public String getBearerName() {
    return m_strBearerName;
  }
  
  /**
   * Returns 0 for an empty or non-numeric code, and a leading blank also counts as non-numeric, so
   * " 42" gives 0.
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
