/*
 * Runs the single command given with the command flag, using a session the caller already holds.
 * execute first checks the command with checkCommand. That method resolves it the same way
 * runCommand does and asks CommandDispatcher.execute, without a session, whether it is valid; in
 * check mode execute stops there. Otherwise it gets the remote server manager from the existing
 * session and sends the resolved command through executeWithSession. Without a session no manager
 * is found and nothing runs.
 */
package com.nokia.wap.gw.admin.cli;

import com.nokia.wap.gw.admin.I_ManagementServer;
import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

/**
 * This class is used to run single commands (-command flag)
 */

public class CommandRunner {


  //------------------------------------------------------------------------------
  // Public interface.
  //------------------------------------------------------------------------------


  // The public interface to the command runner. 
  static void execute(ParamList paramList, I_ManagementServer server, I_ManagementSession existingSession) {
    
    String command = paramList.getParam("command");
    
    //1. Check syntax
    if (!checkCommand(command, paramList)) {
      // A failed check returns without running anything and without ending the process.
      return;
    }
    
    if (paramList.hasParam("c") || paramList.hasParam("check")) {
      //Checking mode, do not execute any commands!
      ConsoleOutput.printMessage("Command syntax is correct", paramList);
      
    } else  {
      I_RemoteServerManager server2 = getManager(paramList, server, existingSession);
      if (server2 == null) {
        ConsoleOutput.printMessage("Can't get management session", paramList);
        return;
      }

      //2. run command
      runCommand(command, server2, existingSession, paramList);
    }

  }

  // ------------------------------------------------------------------------------
  // Running a single command.
  //------------------------------------------------------------------------------
  private static void runCommand(String command, I_RemoteServerManager server, I_ManagementSession session,
                                   ParamList params) {

   
        
        //Interactive CLI do command completion (with TAB), so command here has to be do the same
         //completion too (this uses paramList!)
        
        String[] commandcomplete = CommandDispatcher.complete(command, params);
        // Resolution order: completion of the text as given, then completion with show put in
        // front, then the raw text. For example, input that completes to nothing on its own is
        // retried as show plus that input.
        if (commandcomplete == null) {
          
          //If -command flag was of form "vm X", try it as a 'show' command
          commandcomplete = CommandDispatcher.complete("show "+command, params);
          if (commandcomplete == null) {
            //Command was unknown and not commandhint was shown,  
            //try it anyway, then it will produce 'unknown command' error message
            commandcomplete = new String[1];
            commandcomplete[0] = command;
          }
          
        } 
        
        // An ambiguous completion returns silently; checkCommand rejects the same case, so execute
        // stops before this point for it.
        if (commandcomplete.length != 1) {
          //there were several hits...
          return;
        }
        //execute command
        if (CommandDispatcher.execute(commandcomplete[0], params)) {
          // The session-less execute runs again as a syntax gate before the command is sent with
          // the session.
          CommandDispatcher.executeWithSession(commandcomplete[0], server, session, params);
        }
        
      
  } 

  // ------------------------------------------------------------------------------
  // Check:
  //------------------------------------------------------------------------------
  private static boolean checkCommand(String command, ParamList params)  {
    
    String[] commandcomplete = CommandDispatcher.complete(command, params);
    if (commandcomplete == null) {
          
      //If -command flag was of form "vm X", try it as a 'show' command
      commandcomplete = CommandDispatcher.complete("show "+command, params);
      if (commandcomplete == null) {
        //Command was unknown and not commandhint was shown,  
        //try it again, then it will produce 'unknown command' error message
        commandcomplete = new String[1];
        commandcomplete[0] = command;
      }
          
    } 
        
    // The command is valid only when resolution gives exactly one command and the dispatcher
    // accepts it.
    if (commandcomplete.length == 1) {
      return CommandDispatcher.execute(commandcomplete[0], params);
    } 
    return false;
  }
  
  // ------------------------------------------------------------------------------
  // Get RemoteManager 
  //------------------------------------------------------------------------------
  private static I_RemoteServerManager getManager(ParamList paramList,
                                   I_ManagementServer server, I_ManagementSession session) {
    
    I_RemoteServerManager server2 = null;
    try {
      // Only the existing session is used to obtain the manager; a null session yields null
      // without a message here.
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
