/*
 * Base log entry that splits a line at its first two pipes into a raw timestamp, a level and a
 * message. Subclasses with more fields use the protected constructor and reuse the level and date
 * parsers. The timestamp stays a string and is converted to a Date on every getDate call, through
 * one formatter shared by all entries.
 */
package com.nokia.wap.gw.util.log;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Date;

public class LogEntry implements Serializable {

  protected int m_nLogLevel;

  protected String m_strTimeStamp;
  protected String m_strMessageString;

  protected static DateFormat m_dateFormatter = new LogDateFormat(); 
  
  protected LogEntry() {
  }
  
	public LogEntry(String logLine) {

	  // Locate first and second pipe ('|') character 
	  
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
		
		m_strMessageString = logLine.substring(nPipePos+2);  // Skip blank
			
		m_nLogLevel = parseLogLevelString(strLogLevel);			
	} 

	protected Date parseDateString(String strDate) {
		
		ParsePosition pp = new ParsePosition(0);
		Date date = m_dateFormatter.parse(strDate, pp);
		// An unparseable timestamp yields the epoch, Date(0), instead of null.
		if (date == null) {
			date = new Date(0);
		}
		return date;  
	}

	protected int parseLogLevelString(String strLogLevel) {
		
	  int level;
		try {
		  // Reads the second character as a digit, so " 3" gives 3. A field shorter than two
		  // characters, or a result outside 1 to 7, gives 0.
		  level = strLogLevel.charAt(1) - '1' + 1;
		}
		catch (StringIndexOutOfBoundsException e) {
		  return 0;
		}
		if ((level < 1)  || (level > 7)) {
			level = 0;
		}
		return level;
	}
	
	public int getLogLevel() {
		return m_nLogLevel;
	}
	
	public Date getDate() {
		return parseDateString(m_strTimeStamp);
	}

	public String getTimeStampString() {
		return m_strTimeStamp;
	}

	public String getMessageString() {
		return m_strMessageString;
	}

}
