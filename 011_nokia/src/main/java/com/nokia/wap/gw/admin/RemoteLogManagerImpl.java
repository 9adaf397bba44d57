/*
 * Exposes a gateway's log settings, log queries, log clearing and a file-writing service to remote
 * admin clients over RMI. Every public method first asks serverManager to validate the caller's
 * session ID, so a bad session throws ServerException before anything else runs. Setters then pass
 * the value to the LogConfig and record an audit event with a numeric code in the admin log taken
 * from serverManager, while getters only read LogConfig. query and stopQuery coordinate through
 * the queryActive flag. saveFile writes lines to a file whose directory chain and name are checked
 * against a base directory taken from serverConfig.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.log.LogConfig;
import com.nokia.wap.gw.util.log.LogEntry;
import com.nokia.wap.gw.util.log.LogReader;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Vector;

/**
 * The <code>RemoteLogManagerImpl</code> class implements the <code>I_RemoteLogManager</code> interface
 * in support of the Gateway Admin Server access remote log information.
 *
 * This module includes the following structural elements:
 * <ul>
 * <li>public class RemoteLogManagerImpl extends UnicastRemoteObject implements I_RemoteLogManager</li>
 * <li>private RemoteServerManagerImpl serverManager;</li>
 * <li>private SessionLogger adminLog;</li>
 * <li>private GatewayContext serverConfig;</li>
 * <li>private LogConfig logConfig;</li>
 * <li>private boolean queryActive;</li>
 * </ul>
 *
 * The <code>RemoteLogManagerImpl</code> manages the following functions:
 * <ul>
 * <li>Setting log configuration values</li>
 * <li>Getting log configuration values</li>
 * <li>Saving a file below the server's base directory</li>
 * <li>Clearing the log</li>
 * <li>Querying the log for entries matching specified parameters</li>
 * </ul>
 *
 * @see com.nokia.wap.gw.util.log.LogConfig
 */


public class RemoteLogManagerImpl  extends UnicastRemoteObject
                                   implements I_RemoteLogManager{

private RemoteServerManagerImpl serverManager;
private SessionLogger adminLog;
private GatewayContext serverConfig;
/**
 * All reads and writes of log settings, log clearing and reader creation go through this one
 * LogConfig instance.
 */
private LogConfig logConfig;

/**
 * Set true at the start of each query and cleared by stopQuery, and both read loops test it after
 * every entry; one flag serves the whole instance, so stopQuery from any valid session ends
 * whatever query is running.
 */
private boolean queryActive;

 /**
   * Creates a <code>RemoteLogManagerImpl</code> instance.
   */
public RemoteLogManagerImpl(RemoteServerManagerImpl serverManager, GatewayContext serverConfig, LogConfig logConfig) throws java.rmi.RemoteException, IOException, ServerException
        {
        this.logConfig = logConfig;
        this.serverManager = serverManager;
        this.serverConfig = serverConfig;
        // The admin logger is fetched once here, so every later audit event goes to the logger
        // serverManager returned at construction.
        adminLog = serverManager.getAdminLog();
        } //end constructor



/* begin parameter access methods */

public void setLogDirectory(java.lang.String sessionID, java.lang.String fullDirectoryPath) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   // Setters follow validate, apply, then audit; if validateSession or the LogConfig call throws,
   // no audit event is written.
   serverManager.validateSession(sessionID);
   logConfig.setLogDirectory(fullDirectoryPath);
   adminLog.logEvent(sessionID, 23080966, fullDirectoryPath);
   }

public void setLogFileMaxSize(java.lang.String sessionID, int channel, int sizeInBytes) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   logConfig.setLogLimits(channel, sizeInBytes);
   // Numeric arguments become strings with + "" so the audit event carries text, e.g. channel 2
   // and 1048576 bytes are logged as "2" and "1048576".
   adminLog.logEvent(sessionID, 23085062, new Object[] { channel + "", sizeInBytes + "" });  
   }

public void setLogFileName(java.lang.String sessionID, int channel, String fileName, boolean continuous) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   logConfig.setTypeFlag(channel, fileName, continuous);
   adminLog.logEvent(sessionID, 23089158, new Object[] { channel + "", fileName });
   }

public int isLogFileNameValid(java.lang.String sessionID, String fileName) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   // Only checks the name through LogConfig and passes its int result back unchanged; nothing is
   // stored or audited.
   return logConfig.parseLogType(fileName);
   }


public void setSendAlertLevel(java.lang.String sessionID, int channel, int severity) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   logConfig.setRetention(channel, severity);
   adminLog.logEvent(sessionID, 23093254, new Object[] { channel + "", severity + "" });
   }

public void setStoreToLogLevel(java.lang.String sessionID, int channel, int severity) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   logConfig.setRange(channel, severity);
   adminLog.logEvent(sessionID, 23097350, new Object[] { channel + "", severity + "" });
   }
   
public String getLogDirectory(java.lang.String sessionID) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   // Getters validate the session but write no audit event.
   serverManager.validateSession(sessionID);
   return logConfig.getLogDirectory();
   }

public int getLogFileMaxSize(java.lang.String sessionID, int channel) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   return logConfig.getMaxSize(channel);
   }

public String getLogFileName(java.lang.String sessionID, int channel) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   return logConfig.getLogFile(channel);
   }

public int getSendAlertLevel(java.lang.String sessionID, int channel) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   return logConfig.getLogCount(channel);
   }

public int getStoreToLogLevel(String sessionID, int channel) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   return logConfig.getRetention(channel);
   }

public void clearLog(java.lang.String sessionID, int channel, java.util.Date through) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   logConfig.clearBefore(channel, through);
   // Only the channel is recorded in the audit event, not the cutoff date.
   adminLog.logEvent(sessionID, 23072774, channel + ""); 
   } //end clearLog

public void clearLog(java.lang.String sessionID, int channel, long through, boolean absoluteDate) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   Date end = null;
   // With absoluteDate true, through is milliseconds since the epoch; otherwise it is an age
   // subtracted from the current time, e.g. through = 86400000 clears entries older than one day
   // before the call.
   if (absoluteDate)
      end = new Date(through);
   else 
      end = new Date(new Date().getTime() - through);
   logConfig.clearBefore(channel, end);   
   adminLog.logEvent(sessionID, 23072774, channel + ""); 
   } //end clearLog

/* end parameter access methods */

/**
 * This method is used to cancel a query started by <code>query</code>.
 *
 * @param sessionID receives the session token to validate.
 *
 * @exception com.nokia.wap.gw.common.ServerException when the requestor sessionID is not valid.
 * @exception RemoteException when RMI error occurs attempting to make the method call remotely.
 */
public void stopQuery(java.lang.String sessionID) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException {
   serverManager.validateSession(sessionID);
   queryActive = false;
   }

public LogEntry[] query(java.lang.String sessionID, int channel, int startSeverity, int endSeverity, long startDate, long endDate, String query, int limit) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   // Reset before reading so a stop from an earlier run does not abort this one; a stopQuery
   // arriving during the read makes this branch return null and collectEntries return partial
   // results.
   queryActive = true;
   LogReader log = logConfig.openReader(channel); 
   // A date of -1 means no bound and becomes null in the filter; the severity range and query text
   // go to the reader as well.
   log.setFilter(startDate == -1L ? null : new Date(startDate), endDate == -1L ? null : new Date(endDate), startSeverity, endSeverity, query);
   // A limit with no start date means the last limit matches, which collectEntries finds by
   // reading everything; with a start date, or with limit -1, entries are taken from the front
   // instead.
   if (limit != -1 && startDate == -1L)
       return collectEntries(log, query, limit);
   else {
       int count = 0;
       Vector entries = new Vector();
       LogEntry next = log.nextEntry();
       while (queryActive && (limit == -1 || count < limit) && next != null){
          // Matching is a case-sensitive substring test on the message text; a null query accepts
          // every entry the reader's filter yields.
          if (query == null || next.getMessageString().indexOf(query) != -1){
             entries.addElement(next);
             }
          next = log.nextEntry();
          // count grows for every entry read, matched or not, so limit caps how many entries are
          // examined, e.g. limit 10 with 3 matches among the first 10 entries returns 3 entries.
          count++;
          }
       log.close();
       // A stopped query returns null rather than the entries gathered so far.
       if (queryActive) {
           LogEntry[] result = new LogEntry[entries.size()];
           entries.copyInto(result);
           return result;
           }
       else {
           return null;
           }
        } //end query without limit
   } //end query

/**
 * Reads every entry the filter passes, keeps the substring matches, then walks them backwards to
 * return at most limit of them in reverse read order, e.g. matches A, B, C, D with limit 2 give
 * [D, C]; limit 0 gives an empty array, and a stop returns the matches found so far.
 */
private LogEntry[] collectEntries(LogReader log, String query, int limit)
 throws RemoteException, ServerException {
   Vector entries = new Vector();
   LogEntry next = log.nextEntry();
   while (next != null && queryActive) {
       if (query == null || next.getMessageString().indexOf(query) != -1)
           entries.addElement(next);
       next = log.nextEntry();
       } //end while
   log.close();
   Vector newer = new Vector();
   int count = 0;
   for (int index = entries.size()-1; index >= 0 && count < limit; index--, count++) {
      newer.add(entries.elementAt(index));
      } //end for loop
   LogEntry[] result = new LogEntry[newer.size()];
   newer.copyInto(result);
   return result;
   }
   
public void setAutoArchiving(java.lang.String sessionID, int channel, boolean saveToFile) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   logConfig.setFlag(channel, saveToFile);
   adminLog.logEvent(sessionID, 23101446, new Object[] { channel + "", saveToFile + "" });
   }

/**
 * This method returns the current setting for auto archiving.
 *
 * @param sessionID receives the session token to validate.
 * @param channel specifies the channel category number for which the parameter is valid.
 *
 * @return true if auto archiving is set for that channel, false otherwise.
 * @exception com.nokia.wap.gw.common.ServerException when the requestor sessionID is not valid.
 * @exception RemoteException when RMI error occurs attempting to make the method call remotely.
 */
public boolean isAutoArchiving(java.lang.String sessionID, int channel) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   return logConfig.isFlagSet(channel);
   } //end isAutoArchiving

public void enableLogging(java.lang.String sessionID, int channel, boolean disable) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   if (!disable) //the event is only recorded while logging is on
      adminLog.logEvent(sessionID, 23105542, new Object[] { channel + "", disable + "" });  
   logConfig.setEnabled(channel, !disable);
   if (disable)
       adminLog.logEvent(sessionID, 23105542, new Object[] { channel + "", disable + "" });  
   } //end enableLogging

public boolean isLoggingEnabled(java.lang.String sessionID, int channel) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException{
   serverManager.validateSession(sessionID);
   return !logConfig.isTypeEnabled(channel);
   } //end isLoggingEnabled

public void saveFile(java.lang.String sessionID,String filePath,String[] dirs,String[] lines) throws java.rmi.RemoteException, com.nokia.wap.gw.common.ServerException,IOException {
 
  // Writes each line followed by "\n" to filePath inside the dirs chain under the base directory;
  // an existing file is truncated, and an empty lines array leaves an empty file.
  serverManager.validateSession(sessionID);

  DataOutputStream out = null;
   try{
       out = this.openFile(filePath,dirs);
   for(int i=0;i<lines.length;i++){
    // writeBytes keeps only the low eight bits of each char, so characters above 255 are altered
    // on disk.
    out.writeBytes(lines[i]+"\n");
   }
  }finally{
     // out stays null when openFile throws, so only a stream that was opened gets closed; closing
     // also flushes the buffered bytes.
     if(out!=null){
      out.close();
     }
  }
}

private DataOutputStream openFile(String filePath,String[] dirs) throws IOException{
  // The base directory is whatever serverConfig.getName() returns, resolved against the working
  // directory when it is not absolute.
  String baseDirectory = serverConfig.getName(); 
  File fDir = new File(baseDirectory);
  // base is made canonical once so isWithin can compare plain path strings against it.
  File base = new File(fDir, ".").getCanonicalFile();
  for(int i=0;i<dirs.length;i++){
    fDir = new File(fDir,dirs[i]);
    // Each level is checked before it is created, so a component such as ".." that leaves the base
    // throws before any directory outside it is made.
    if(!isWithin(base, fDir)){
      throw new IOException("Path is outside the base directory: " + dirs[i]);
    }
    if(!fDir.exists()){
      // mkdir makes a single level, which is enough because the loop visits the levels in order;
      // if it fails, the error shows up when FileOutputStream cannot open the target.
      fDir.mkdir();
    }
  }

  File target = new File(fDir,filePath);    
  // The file name is checked too, since filePath may itself hold separators or "..".
  if(!isWithin(base, target)){
    throw new IOException("Path is outside the base directory: " + filePath);
  }
  return new DataOutputStream(new BufferedOutputStream( new FileOutputStream(target)));
}

/**
 * Canonicalizes the candidate, resolving ".", ".." and symbolic links, and accepts it if it equals
 * base or starts with base plus a separator; the separator matters, so with base /gw, /gw/logs
 * passes while /gwx/logs and /gw/../etc (canonical /etc) fail.
 */
private static boolean isWithin(File base, File candidate) throws IOException{
  String basePath = base.getPath();
  String candidatePath = candidate.getCanonicalPath();
  String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
  return candidatePath.equals(basePath) || candidatePath.startsWith(prefix);
}

} //end Class
