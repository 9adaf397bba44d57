/*
 * Points one gateway log type at a new file for the "set log file" command, optionally deleting
 * the old file. validate requires a valid log type, a file name and an optional literal "delete".
 * execute maps the type to its index, checks the name with the remote log manager through
 * checkLogFileName, and only then sets it. The check may ask the user whether to overwrite an
 * existing file. Every failure becomes an exception caught in execute, which prints the error and
 * a generic message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteLogManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

/**
 * The class of command "set log file".
 */
public class SetLogFileCommand extends LogTypeCommand
{
  //--------------------------------------------------------------------------
  //--- Class constant definitions -------------------------------------------
  //--------------------------------------------------------------------------

  private static final String SET_LOG_FILE_COMMAND = "set log file";

  //--------------------------------------------------------------------------
  //--- Methods ---------------------------------------------------------
  //--------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  public String getName() 
    { return SET_LOG_FILE_COMMAND; }

  /**
   * {@inheritDoc}
   */
  public boolean validate(String line, ParamList params)
  {
    String args[] = split(line, SET_LOG_FILE_COMMAND);
    boolean valid = true;

    // Two or three words are accepted: the first must be a valid log type, and a third word must
    // be exactly "delete"; "access a.log" and "access a.log delete" pass, while "access a.log
    // remove" fails.
    if (args.length < 2 || args.length > 3
        || !isValidLogType(args[0])
        || !(args.length == 2 || args.length == 3 && args[2].equals("delete")))
    {
      ConsoleOutput.printMessage("Invalid syntax: " + line, params);
      printUsage(params);
      valid = false;
    }
    return valid;
  }

  /**
   * {@inheritDoc}
   */
  public void execute(String line, I_RemoteServerManager manager,
                      I_ManagementSession mgmt, ParamList params)
  {
    try
    {
      String[] args = split(line, SET_LOG_FILE_COMMAND);
      I_RemoteLogManager logManager = manager.getRemoteLogManager(mgmt.getSessionId());
      int logtype = getLogTypeIndex(args[0]);
      boolean deleteOld = false;

      // validate lets a third word through only when it is "delete", so its presence alone means
      // the old file is deleted.
      if (args.length == 3) // If delete command;
        deleteOld = true; // Deletes old log file.
      // The name check runs before setLogFileName, so an invalid name or a refused overwrite
      // throws and the log file stays unchanged.
      checkLogFileName(logManager, args[1], mgmt.getSessionId(), params);
      logManager.setLogFileName(mgmt.getSessionId(), logtype, args[1], deleteOld);
      ConsoleOutput.printMessage("Log file set to " + args[1], params);
    }
    catch (Exception e)
    {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Can't set log file.", params);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void printUsage(ParamList params)
  {
    ConsoleOutput.printMessage("Sets a new log file of a specific log type.\n"
        + "- logType:  The five log types of the Example Gateway are:\n" +
        "            access, admin, bearer, error and servlet.\n" +
        "- fileName: Any name you want to give to the new log file.\n"
        + "- delete:   The old log file is deleted if this argument is given.\n"
        + "Example:"
        + " " + SET_LOG_FILE_COMMAND + " admin admin.log delete\n", params);
    ConsoleOutput.printMessage("Correct syntax:" +
        " " + SET_LOG_FILE_COMMAND + " <logType> <filename> [delete]", params);
    // The list of log types follows the syntax line.
    showLogTypeSyntax(params);
  }

  private void checkLogFileName(I_RemoteLogManager mgr, String fileName, 
  String sessionId, ParamList params) throws Exception
  {
    // The numeric result decides the outcome; only 0 accepts the name with no further step.
    int ret = mgr.isLogFileNameValid(sessionId, fileName);
    switch (ret)
    {
      case 0: // Valid name
        break;
      case 2010: // Cannot access file
        throw new ServerException(1, 
          "Cannot access the file: " + fileName);
      case 2016: // Invalid name
        throw new ServerException(1,
          "Invalid file name: " + fileName);
      case 2017: // File exists
        // For an existing file the user is asked first; a true result from checkNumber accepts the
        // name, and anything else throws.
        if (checkNumber("Do you want to overwrite the file?", params))
          break; 
        throw new ServerException(1, 
          "File already exists: " + fileName);
      // Any other code is reported the same way as an invalid name.
      default: // Unknown error
        throw new ServerException(1, 
          "Invalid file name: " + fileName);
    }
  }
}
