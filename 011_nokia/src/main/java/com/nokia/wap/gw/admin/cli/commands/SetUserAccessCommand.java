/*
 * Implements "set useraccess <user> <url> allowed|denied" on top of a URL's per-user access lists.
 * execute finds the user with the inherited findUser and the URL by name, then asks the URL to
 * move the user's numeric id to the chosen list. When that move fails with ServerException code
 * 9025 and both lookups had succeeded, addUserToList adds the id to the chosen list instead. It
 * first checks through isUserInList that the id is not already there.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

public class SetUserAccessCommand extends UserCommand
{
    // statics
    private static final String SET_USERACCESS_COMMAND = "set useraccess";
    
    // inherited
    public String getName()
    {
        return SET_USERACCESS_COMMAND;
    }
    
    // inherited
    public boolean validate(String inputLine, ParamList paramList)
    {
        String cmdParams[] = CommandBase.split( inputLine, SET_USERACCESS_COMMAND);        
        
        // username urlname allowed, username urlname denied
        if ((cmdParams.length == 3) && (cmdParams[2].equals("allowed") || cmdParams[2].equals("denied")))
        {
            return true;
        }
        
        // wrong parameters.        
        ConsoleOutput.printMessage("Invalid syntax: " + inputLine, paramList);
        printUsage(paramList);
        return false;    
    }
    
    // inherited
    public void execute(String inputLine, I_RemoteServerManager rsm, I_ManagementSession ms, ParamList paramList)
    {
        // rUser, rUrl and isAllowed live outside the try so the ServerException handler can see
        // how far execute got and which list was asked for.
        I_RemoteUser rUser = null;
        I_RemoteServerUrl rUrl = null;
        boolean isAllowed = true;
       
    
        try
        {                
            String cmdParams[] = CommandBase.split( inputLine, SET_USERACCESS_COMMAND);
            
            String sid = ms.getSessionId();
            
            I_RemoteAccessControl rac = rsm.getRemoteAccessControl(sid);
            I_RemoteUserManagement rum = rsm.getRemoteUserManager(sid);            
            
            rUser = findUser( cmdParams[0], sid, rum);
            rUrl = rac.getUrl(sid, cmdParams[1]);
                                                    
            if (cmdParams[2].equals("denied"))
            {
                // isAllowed is set before the move call so that, if the move throws, the handler
                // knows which list to fall back to.
                isAllowed = false;
                rUrl.moveToDenied( sid, rUser.getUserId(sid));
            }
            else // if allow requested
            {     
                isAllowed = true;
                rUrl.moveToAllowed( sid, rUser.getUserId(sid));
            }
                              
            // The message echoes the words as typed, not the resolved user id.
            ConsoleOutput.printMessage("User " + cmdParams[0] + " moved to " + cmdParams[2] + '.', paramList);
        }
        catch (ServerException ex) 
        {           
            // error 9025: the user is added to the list instead
            if ((9025 == ex.getErrorCode()) && 
                (rUser != null) && (rUrl != null))
            {                 
                // Both references must be non-null, so a 9025 raised by findUser or getUrl itself
                // is reported as an ordinary error instead.
                addUserToList(ms, rUser, rUrl, isAllowed, paramList);                 
            }
            else
            {
                ConsoleOutput.reportError(ex, paramList);
                ConsoleOutput.printMessage("Can't set user access.", paramList);
            }
        }
        catch (Exception ex) 
        {
            ConsoleOutput.reportError(ex, paramList);
            ConsoleOutput.printMessage("Can't set user access.", paramList);        
        }   
    }   

    // inherited
    public void printUsage(ParamList paramList)
    {        
        ConsoleOutput.printMessage( 
        "Specifies whether a single user is allowed or denied to access\n" +
        "a specific URL.\n" +
        "- username: The username/user ID of the selected user.\n" +
        "Example: set useraccess user1 http://www.acme.example allowed\n", paramList);
        
        ConsoleOutput.printMessage("Correct syntax: set useraccess <userId|username> <urlName> allowed|denied", paramList);
    }
    
    // private
    // adds the user to the allowed or denied list of the URL
    private void addUserToList(I_ManagementSession ms, I_RemoteUser ru, 
       I_RemoteServerUrl rurl, boolean addToAllowed, ParamList paramList)
    {                 
        // Works on numeric user ids. It reads the target list and returns early when isUserInList
        // finds the id there, since that helper prints its own message. Otherwise it adds the id.
        // Any remote failure is reported here rather than thrown back to execute.
        try
        {
            String sid = ms.getSessionId();            
            int userId = ru.getUserId(sid);
            // Both the list choice and the success message follow addToAllowed; for example, false
            // gives getDeniedUsers, addDenied and "User added to denied list.".
            String listType = addToAllowed ? "allowed" : "denied";
            
            if (addToAllowed) // want to add to allowed list
            {
               // check that no user with the same id...
               I_RemoteUser[] users = rurl.getAllowedUsers(sid);
               
               // there is a match
               if (isUserInList(sid, userId, users, addToAllowed, paramList))
               {
                  return;
               }

               // ok, add to allowed
               rurl.addAllowed(sid, userId);                
            }
            else // the user want to add to denied list
            {
               // check that no user with the same id...
               I_RemoteUser[] users = rurl.getDeniedUsers(sid);
               
               // there is a match
               if (isUserInList(sid, userId, users, addToAllowed, paramList))
               {
                  return;
               }

               // ok, add to denied
               rurl.addDenied(sid, userId);
            }
            
            // Reached only when the id was actually added; the duplicate paths return above
            // without this message.
            ConsoleOutput.printMessage("User added to " + listType + " list.", paramList);
        }
        catch (Exception ex)
        {
            ConsoleOutput.reportError(ex, paramList);
            ConsoleOutput.printMessage("Can't set user access.", paramList);        
        }
    }           
    
    // returns true if the list contains requested user.
    // it checks the number.
    private boolean isUserInList(String sid, int userNumber, I_RemoteUser[] ru, boolean addToAllowed, ParamList paramList)
        throws ServerException, RemoteException
    {
       // A linear scan that makes one remote getUserId call per entry and matches by numeric id
       // rather than by name. A null array makes ru.length throw, and the caller's catch reports
       // it.
       for (int i = 0; i < ru.length; i++)
       {
         if (ru[i].getUserId(sid) == userNumber)
         {
            // addToAllowed is used only to name the list in this message; the match test ignores
            // it.
            ConsoleOutput.printMessage("User is already in " + 
               (addToAllowed ? "allowed" : "denied") + " list.", paramList);
            return true; // user found, no need to continue
         }
       }
       return false; // user was not found
    }    
}
