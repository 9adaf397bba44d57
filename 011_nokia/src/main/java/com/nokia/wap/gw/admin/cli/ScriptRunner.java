/*
 * Runs a file of CLI commands, one per line, against the management server. execute first
 * validates the whole file with checkScript and then either stops (check mode) or goes on to run
 * it. To run, it takes a session from the caller or from the first connect line that
 * connectFromScript finds, resolves the remote server manager, and passes every line through
 * runScriptFile. The file is reopened for each pass, so checking, connecting and running each read
 * it from the start. Success or failure is judged from the error state that ConsoleOutput builds
 * up while the commands run.
 */
package com.nokia.wap.gw.admin.cli;

import com.nokia.wap.gw.admin.I_ManagementServer;
import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;

/**
 * This class is used to run a script file containing management
 * commands.
 */

public class ScriptRunner {


  //------------------------------------------------------------------------------
  // Public interface.
  //------------------------------------------------------------------------------


  // The public interface to the script runner. 
  static void execute(ParamList paramList,
                      I_ManagementServer server,
                      I_ManagementSession existingSession) {

    I_ManagementSession session = null;
    String scriptFile = null;
    //Handle "s" or "script" params
    if (paramList.hasParam("s")) {
      scriptFile = paramList.getParam("s");
    } else {
      scriptFile = paramList.getParam("script");
    }
    
    //Check syntax
    if (!checkScript(scriptFile, paramList)) {
      //Syntax error in script
      AdminCli.disconnect(paramList);
      // A failed check disconnects and ends the process with code 1 before any command reaches the
      // server.
      System.exit(1);
    }
    if (paramList.hasParam("c") || paramList.hasParam("check")) {
      //Checking mode, do not execute any commands!
      ConsoleOutput.printMessage("Script syntax is correct", paramList);
      
    } else  {      
      // A session passed in by the caller is reused as is; otherwise the script itself must
      // contain a connect line that yields one.
      if (existingSession == null) {
        session = connectFromScript(scriptFile, server, paramList);
      } else  {
        session = existingSession;
      }
      I_RemoteServerManager server2 = getManager(scriptFile, paramList, server, session);
      if (server2 == null) {
        ConsoleOutput.printMessage("Can't get management session", paramList);
        return;
      }

      // checkFirst is false because the file was already checked above.
      runScriptFile(scriptFile, server2, session, false, paramList);
    }

  }

  // ------------------------------------------------------------------------------
  // Reading scriptfile, running commands.
  //------------------------------------------------------------------------------
  public static void runScriptFile(String scriptFile, I_RemoteServerManager server, I_ManagementSession session,
                                   boolean checkFirst, ParamList params) {

    // Lets other callers ask for the same syntax pass before running; a failed check returns
    // without running any line.
    if (checkFirst) {
      if (!checkScript(scriptFile, params)) {
        //There was error
        return;
      }
    }
    
    try {
      BufferedReader scriptReader = new BufferedReader(new FileReader(scriptFile));
      String commandLine;
      while ((commandLine = scriptReader.readLine()) != null) {
        // Only truly empty lines are skipped; a line of spaces still goes to completion.
        if (commandLine.length() == 0) {
          //blankline
          continue;
        }
          
        //Interactive CLI do command completion (with TAB), so in scriptfile 
        //we have to do this completion too (this uses paramList!)
        String[] commandcomplete = CommandDispatcher.complete(commandLine, params);
        // Completion expands an abbreviated command as TAB does in the interactive CLI; null means
        // no completion was found, and the raw line is sent so the dispatcher handles it.
        if (commandcomplete == null) {
          //Command was unknown and not commandhint was shown,  
          //try it anyway, then it will produce 'unknown command' error message
          CommandDispatcher.executeWithSession(commandLine, server, session, params);
          continue;
        }
        
        // An ambiguous line is skipped without error here; checkScript rejects such lines, so they
        // reach this point only when no check ran first.
        if (commandcomplete.length != 1) {
          //there were several hits...
          continue;
        }
          
        CommandDispatcher.executeWithSession(commandcomplete[0], server, session, params);
          
      }
      scriptReader.close();
      
      //check errors
      ConsoleOutput.printMessage("", params);
      // The exit code reflects the first error that ConsoleOutput.reportError recorded and that
      // resetError has not cleared. One failing line therefore marks the whole script as
      // unsuccessful, while later lines still run unless onerror stop exits the process.
      if (ConsoleOutput.getExitCode() == 0)  {
        ConsoleOutput.printMessage("Script was processed successfully.", params);
      } else  {
        ConsoleOutput.printMessage("Script was not processed successfully.", params);
        ConsoleOutput.printMessage("The first error was:", params);
        ConsoleOutput.printMessage(ConsoleOutput.getErrorMessage(), params);
        ConsoleOutput.printMessage("Exit code: "+ConsoleOutput.getExitCode(), params);
      }
      return;
    } catch (FileNotFoundException ioe) {
      ConsoleOutput.printMessage("Script file not found: "+scriptFile, params);
    } catch (IOException ioe2) {
      ConsoleOutput.printMessage("IOExeption in reading: "+scriptFile, params);
    }
  } 

  // ------------------------------------------------------------------------------
  // Check:
  //------------------------------------------------------------------------------
  private static boolean checkScript(String scriptFile, ParamList params)  {
    
    try {
      BufferedReader scriptReader = new BufferedReader(new FileReader(scriptFile));
      String commandLine;
      while ((commandLine = scriptReader.readLine()) != null) {
        if (commandLine.length() == 0) {
          //blankline
          continue;
        }
        
        // Uses the same completion as runScriptFile, but CommandDispatcher.execute is called
        // without a session and a false result counts as a syntax error; the first failing line
        // ends the check.
        String[] commandcomplete = CommandDispatcher.complete(commandLine, params);
        if (commandcomplete == null) {
          //Command was unknown and not commandhint was shown,  
          //try it anyway, then it will produce 'unknown command' error message
          if (!CommandDispatcher.execute(commandLine, params)) {
            scriptReader.close();
            return false; //syntax error in commandLine
          } 
        } else  {
         
          // Unlike the run pass, an ambiguous line fails the check.
          if (commandcomplete.length != 1) {
            //there were several hits...
            scriptReader.close();
            return false;
          }
          if (!CommandDispatcher.execute(commandcomplete[0], params)) {
            scriptReader.close();
            return false; //syntax error in commandLine
          } 
        }
 
      }
      scriptReader.close();
      ConsoleOutput.printMessage("Script was checked successfully", params);
      return true;
    } catch (FileNotFoundException ioe) {
      ConsoleOutput.printMessage("Script file not found: "+scriptFile, params);
      return false;
    } catch (IOException ioe2) {
      ConsoleOutput.printMessage("IOExeption in reading: "+scriptFile, params);
      return false;
    }
  }
  
  // ------------------------------------------------------------------------------
  // connect script:
  //------------------------------------------------------------------------------
  private static I_ManagementSession connectFromScript(String scriptFile, I_ManagementServer server, ParamList paramList) {
    I_ManagementSession session = null;
    
    try {
      BufferedReader scriptReader = new BufferedReader(new FileReader(scriptFile));
      String commandLine;
      // Stops at the first line that connectFromCommand turns into a session; every line, the
      // connect line included, is read again later by runScriptFile.
      while (session == null && (commandLine = scriptReader.readLine()) != null) {
        session = AdminCli.connectFromCommand(commandLine, server, paramList);
      }
      scriptReader.close(); 
    } catch (FileNotFoundException ioe) {
      ConsoleOutput.printMessage("Script file not found: "+scriptFile, paramList);
    } catch (IOException ioe2) {
      ConsoleOutput.printMessage("IOExeption in reading: "+scriptFile, paramList);
    }
    // Null is also returned when the file cannot be read; execute then gets no manager and prints
    // its own failure message.
    if (session == null) {
      ConsoleOutput.printMessage("There is no valid 'connect <username> "+
              "<password>' line in script file or flags ", paramList);
    }
    
    return session;
  }
  
  // ------------------------------------------------------------------------------
  // Get RemoteManager 
  //------------------------------------------------------------------------------
  private static I_RemoteServerManager getManager(String scriptFile, ParamList paramList,
                                   I_ManagementServer server, I_ManagementSession session) {
    
    I_RemoteServerManager server2 = null;
    try {
      // A null session gives a null manager without any message here; execute reports it.
      if (session != null) {
        server2 = session.getRemoteServerManager();
      } 
      
    } catch (ServerException se) {
      ConsoleOutput.printMessage("Can't get remote manager", paramList);
    } catch (RemoteException re2) {
      ConsoleOutput.printMessage("Remote exception in getting remote manager", paramList);
    }
      
    return server2;

  }
  
}
