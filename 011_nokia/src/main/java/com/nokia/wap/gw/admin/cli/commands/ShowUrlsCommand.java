/*
 * Lists the server's URL access-control entries. validate allows either no argument or one filter
 * argument. execute fetches every URL from the remote access control for the session, then keeps
 * those whose URL string starts with the filter, or all of them when no filter is given. It keeps
 * the server's order. formatUrl appends a phrase that describes each entry's access type.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Vector;

/**
 * Displays a URL-specific access control list. If protocol is given after
 * <code>show urls</code>, only URLs of that type are displayed. URLs are listed
 * in the order they are in the server.
 */
public class ShowUrlsCommand extends CommandBase
{
  
  private static final String commandName = "show urls";

  public ShowUrlsCommand()
  {
  }


  public String getName()
  {
    return commandName;
  }


  public boolean validate(String cmd, ParamList paramList)
  {
    String[] args = split(cmd, commandName);
    if ((args.length != 0) && (args.length != 1))
    {
      ConsoleOutput.printMessage("Invalid syntax: " + cmd, paramList);
      printUsage(paramList);
      return false;
    }
    return true;
  }


  public void execute(String cmd, I_RemoteServerManager remoteServerManager, 
                      I_ManagementSession session, ParamList paramList)
  {
    try
    {
      I_RemoteServerUrl[] remoteUrls = 
                   remoteServerManager.getRemoteAccessControl(session.getSessionId())
                     .getUrls(session.getSessionId());
      // A null array and an empty array both give the same message, so nothing below sees a null.
      if ((remoteUrls == null) || (remoteUrls.length == 0))
      {
        ConsoleOutput.printMessage("There are no urls.", paramList);
      }
      else
      {
        Vector lines = new Vector();
        String[] args = split(cmd, commandName);
        // The header is added even if the filter matches no entry, so a filter with no matches
        // prints just "Url list:".
        lines.add("Url list:");
        for (int i = 0; i < remoteUrls.length; i++)
        {
          if ((args.length == 0)
              || remoteUrls[i].getUrl(session.getSessionId()).startsWith(args[0]))
          {
            lines.add(formatUrl(remoteUrls[i], session));
          }
        }
        ConsoleOutput.printLines(lines, paramList);
      }
    }
    catch (Exception e)
    {
      ConsoleOutput.reportError(e, paramList);
      ConsoleOutput.printMessage("Can't get urls.", paramList);
    }
  }


  public void printUsage(ParamList paramList)
  {
    ConsoleOutput.printMessage(
      "Displays a URL-specific access control list. If you enter the URL\n"
      + "protocol part, only URLs of that type are displayed. The URLs are\n"
      + "listed in the order specified by the Acme WAP Gateway administrator\n"
      + "via the Acme WAP Gateway Command Prompt or\n"
      + "Acme WAP Gateway Manager. Specify the listing order by using\n"
      + "the 'move up url' and 'move down url' commands.\n"
      + "Example: show urls ftp\n",
      paramList);
    ConsoleOutput.printMessage("Correct syntax: show urls [<protocol>]", paramList);
  }

  
  private String formatUrl(I_RemoteServerUrl url, 
                           I_ManagementSession session) 
    throws Exception
  {
    // The full URL string is used as the start of the line, followed by the access phrase.
    String protocol = url.getUrl(session.getSessionId());
    String type;

    // Access types: 1 = allow all, 2 = deny all, 3 = custom list
    switch (url.getAccessType(session.getSessionId()))
    {
      case 1:
        type = " allowed for all";
        break;
        
      case 2:
        type = " denied for all";
        break;
        
      case 3:
        type = " access specified by list";
        break;
      
      // Any other access type code adds no suffix, so only the bare URL is shown for it.
      default:
        type = "";
    }

    return protocol + type;
  }


}
