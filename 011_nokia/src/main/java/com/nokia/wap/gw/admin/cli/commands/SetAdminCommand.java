/*
 * Changes an administrator's password from the console. validate requires exactly a user name and
 * a new password. execute fetches the remote admin user and rejects an empty password. It then
 * asks for the old password on standard input, hashes it with ShaDigest and compares it with the
 * stored bytes. Only after that check passes does it call updateUser from the parent class. Every
 * failure, including a wrong old password, is raised as an exception and reported by execute's
 * catch block.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAdminUser;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.InteractiveSession;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.security.ShaDigest;

import java.util.Arrays;

public class SetAdminCommand extends UpdateAdminUserCommand
{
  
  private final static String commandName = "set admin";
  
  public SetAdminCommand()
  {
  }


  public String getName()
  {
    return commandName;
  }


  public boolean validate(String cmd, ParamList paramList)
  {
    String[] args = split(cmd, commandName);
    if (args.length == 2)
    {
      return true;
    }
    ConsoleOutput.printMessage("Invalid syntax: " + cmd, paramList);
    printUsage(paramList);
    return false;
  }


  public void execute(String cmd, 
                      I_RemoteServerManager remoteServerManager, 
                      I_ManagementSession session, 
                      ParamList paramList)
  {
    try
    {
      String sessionId = session.getSessionId();
      String[] args = split(cmd, commandName);
      I_RemoteUserManagement remoteUserManagement =
                   remoteServerManager.getRemoteUserManager(sessionId);
      // The user is fetched before any password check, so an unknown user name fails here before
      // the old-password prompt appears.
      I_RemoteAdminUser user = remoteUserManagement.getAdminUser(sessionId, args[0]);
      // After validate, args.length is always 2, so in practice this only tests whether the new
      // password is empty.
      if ((args.length > 1) && (args[1].length() > 0))
      {
        // The old password must match before updateUser runs, so a wrong or unconfirmable old
        // password leaves the stored data unchanged.
        verifyOldPassword(user, sessionId, paramList);
        updateUser(user, args, remoteUserManagement, sessionId);
      }
      else
      {
        throw new ServerException(1, 
                                  "The password cannot be empty.");
      }
      ConsoleOutput.printMessage("Administrator information for " 
                                   + args[0] + " set.", paramList);
    }
    catch (Exception e)
    {
      ConsoleOutput.reportError(e, paramList);
      ConsoleOutput.printMessage("Error in setting admin user information.", paramList);
    }
  }


  public void printUsage(ParamList paramList)
  {
    ConsoleOutput.printMessage(        
        "Modifies the password of a specific administrator.\n"
        + "- username: The name of the administrator whose user data\n"
        + "            you want to modify.\n"
        + "- password: May contain alphanumeric and/or special characters.\n"
        + "Example: set admin humphrey1 gold*\n",
        paramList);
    ConsoleOutput.printMessage("Correct syntax: set admin <username> <password>", paramList);
  }

  
  /**
   *  Verify old password (only with interactive console).
   */
  private void verifyOldPassword(I_RemoteAdminUser user, String sessionId, ParamList paramList)
    throws Exception
  {
    // When output is redirected or commands come from a script or the command line, there is no
    // interactive reader for the prompt, so the change is refused outright.
    if (paramList.hasParam("o") || paramList.hasParam("output") 
        || paramList.hasParam("s") || paramList.hasParam("script")
        || paramList.hasParam("command"))
    {
      throw new ServerException(1,
                                "Old password cannot be confirmed!");
    }
    System.out.print("Old password? ");
    // Read through the session's reader on System.in, so lines typed ahead are not lost.
    String oldPassword = InteractiveSession.readLine();
    // readLine returns null at end of input; treating that as an empty password means it is hashed
    // and compared instead of causing a NullPointerException.
    if (oldPassword == null)
    {
      oldPassword = "";
    }
    
    byte[] cryptoPwd = new ShaDigest().digestString(oldPassword);
    byte[] storedPwd = user.getPassword(sessionId);
    
    // The old password is never sent to the server. Its digest is compared byte for byte with the
    // digest returned by getPassword, and any difference in length or content counts as a
    // mismatch.
    if (!Arrays.equals(cryptoPwd, storedPwd))
    {
      throw new ServerException(1, "Wrong password!");
    }
  }
}
