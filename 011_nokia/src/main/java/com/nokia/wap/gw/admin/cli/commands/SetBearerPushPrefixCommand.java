/*
 * Sets which terminal address prefixes a bearer adapter accepts for push, for the "set
 * bearerpushprefix" command. The first argument names the adapter, which is found through
 * findBearerAdapter. The remaining words decide what is stored: no words clears the prefixes by
 * passing null, the single word "all" stores the wildcard "*", and anything else is stored as the
 * list of prefixes. validate only checks that an adapter name is present.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 * Command "set bearerpushprefix".
 */
public class SetBearerPushPrefixCommand extends BearerAdapterCommand
{
  //--------------------------------------------------------------------------
  //--- Class constant definitions -------------------------------------------
  //--------------------------------------------------------------------------

  private static final String SET_BEARER_PUSH_PREFIX_COMMAND = "set bearerpushprefix";

  //--------------------------------------------------------------------------
  //--- Methods ---------------------------------------------------------
  //--------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  public String getName() 
    { return SET_BEARER_PUSH_PREFIX_COMMAND; }

  /**
   * {@inheritDoc}
   */
  public boolean validate(String line, ParamList params)
  {
    String args[] = split(line, SET_BEARER_PUSH_PREFIX_COMMAND);
    boolean valid = true;

    // Only a missing adapter name is rejected here; the adapter itself is looked up in execute.
    if (args.length <= 0)
    {
      ConsoleOutput.printMessage("Invalid syntax:"
      + " " + line, params);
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
      String sessionid = mgmt.getSessionId();
      String[] args = split(line, SET_BEARER_PUSH_PREFIX_COMMAND);
      I_RemoteBearerManager bearerMgr = manager.getRemoteBearerManager(sessionid);
      // The adapter is looked up before the prefixes are examined; if the lookup throws, the catch
      // reports it and nothing is set.
      I_RemoteBearerAdapter adapter = findBearerAdapter(args[0], sessionid, bearerMgr);

      if (args.length == 1) // Bearer name is the only argument.
      {
        // A null list is passed when only the adapter name is given, and the message says no
        // prefixes are defined.
        adapter.setTerminalAddressPrefixes(sessionid, null);
        ConsoleOutput.printMessage("Bearer push prefixes set. No prefixes defined.", params);
      }
      else // There actually is at least one prefix.
      {
        // "all" is special only as the sole prefix; "UDP all +358" stores both words as literal
        // prefixes.
        if (args.length == 2 && args[1].equals("all"))
        {
          // The single-element array holding "*" is what the adapter receives for "all", reported
          // as all prefixes accepted.
          adapter.setTerminalAddressPrefixes(sessionid, new String[] {"*"});
          ConsoleOutput.printMessage("Bearer push prefixes set. All prefixes accepted.", params);
        }
        else // Specific prefixes given.
        {
          // Only prefixes to be set; the first command parameter is not needed.
          String[] prefixes = new String[args.length - 1];
          // Copies every word after the adapter name, shifting the index by one; "UDP +35840
          // +35850" gives the array {"+35840", "+35850"}.
          for (int i = 1; i < args.length; i++)
            prefixes[i-1] = args[i];
          adapter.setTerminalAddressPrefixes(sessionid, prefixes);
          ConsoleOutput.printMessage("Bearer push prefixes set.", params);
        }
      }
    }
    catch (Exception e)
    {
      // Any failure, whether in the lookup or in setting the prefixes, prints the error followed
      // by this message.
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Can't set bearer push prefixes.", params);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void printUsage(ParamList params)
  {
    ConsoleOutput.printMessage("Sets terminal address prefixes accepted by a bearer adapter\n"
        + "for the push functionality.\n" +
        "Prefixes can be omitted if you do not want to define them.\n" +
        "Use the command 'show bearerproperties' to see the current.\n" +
        "terminal address prefixes.\n" +
        "- bearerName: Name of the selected bearer adapter.\n" +
        "- all: Bearer adapter accepts all possible terminal address prefixes.\n"
        + "- prefix1: Terminal address prefix to be set.\n" +
        "- prefix2: Terminal address prefix to be set.\n" +
        "Example" +
        "1: " + SET_BEARER_PUSH_PREFIX_COMMAND + " UDP all\n"
        + "Example" +
        "2: " + SET_BEARER_PUSH_PREFIX_COMMAND + " UDP +35840 +35850\n", params);
    ConsoleOutput.printMessage("Correct syntax:" +
        " " + SET_BEARER_PUSH_PREFIX_COMMAND + " <bearerName> [all]|[<prefix1> <prefix2> ...]", params);
  }
}
