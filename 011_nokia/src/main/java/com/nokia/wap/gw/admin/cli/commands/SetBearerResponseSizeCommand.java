/*
 * Implements the CLI command that turns the response size limit of one named bearer adapter on or
 * off, or sets a numeric limit. validate checks for two tokens and a valid second token. execute
 * resolves the adapter by name through the bearer manager and applies the matching flag and size
 * calls. The raw second token is then echoed back in the confirmation message.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

/**
 Sets a new value for the response size limit of a specific bearer.
 You can also choose not to limit the response size at all.  
 The command syntax is: <tt>set bearerresponsesize &lt;bearerName&gt; 
 on|off|&lt;limit&gt;</tt>


 Examples:
 
 <tt>set bearerresponsesize http off</tt>
 <tt>set bearerresponsesize http 100</tt>
*/
public class SetBearerResponseSizeCommand extends BearerAdapterCommand {

   /**
	* Command name.
   */
   private static final String commandName = "set bearerresponsesize";

   
   /**
    Returns the command name.
    @return The name of the command.
   */
   public String getName() {
      return commandName;
   }

   
   /**
    Checks the syntax of the command. There must be two parameters: 
    the name of the bearer adapter and either an integer value or 
    "on" if the limit is applied, or "off" if not.
    @param commandLine The command string that should be validated.
    @param paramList Commands parameters.
    @return true if the syntax is valid, otherwise false.
   */
   public boolean validate(String commandLine, ParamList paramList) {
      // The bearer name is not checked here, only the token count and the second token. An unknown
      // bearer only fails later, when execute resolves it.
      String[] par = split(commandLine,commandName);
      if (par.length == 2 &&
          (par[1].equals("on") || par[1].equals("off") || checkInt(par[1], paramList))) {
         return true;
      }

      ConsoleOutput.printLine("Invalid syntax: "+commandLine, paramList);
      printUsage(paramList);
      return false;
   }


   /**
    Sets the response size limit for a specific bearer adapter.
   */
   public void execute(String commandLine, I_RemoteServerManager manager, 
        I_ManagementSession session, ParamList paramList)
   {
      try {
         String sessionId = session.getSessionId();
         String[] params = split(commandLine, commandName);

         I_RemoteBearerManager remoteBearer = 
            manager.getRemoteBearerManager(sessionId);

         // findBearerAdapter resolves the first token to a remote adapter. A name that cannot be
         // resolved surfaces as an exception caught below.
         I_RemoteBearerAdapter ba = findBearerAdapter(params[0], sessionId, remoteBearer);

         // "on" only enables limiting and leaves whatever maximum size is already stored on the
         // adapter unchanged.
         if (params[1].equals("on")) {
            ba.setResponseSizeLimited(sessionId, true);
         } else if (params[1].equals("off")) {
            ba.setResponseSizeLimited(sessionId, false);
         } else {
            // A numeric value enables limiting first and then sets the size. For example, "100"
            // results in limited=true and a maximum of 100.
            ba.setResponseSizeLimited(sessionId, true);
            ba.setMaxResponseSize(sessionId, parseIntOrMinusOne(params[1]));
         }

         // The message echoes the second token as typed, giving "set off." or "set 100.".
         ConsoleOutput.printLine("Bearer response size limit set " + params[1] + ".", paramList);
      }
      catch(Exception e) {
         ConsoleOutput.reportError(e,paramList);
         ConsoleOutput.printLine("Can't set bearer response size limit.", paramList);
      }
   }


   /**
    Prints a description of the command. Includes the usage syntax.
    @param paramList Commands parameters.
   */
   public void printUsage(ParamList paramList) {
      ConsoleOutput.printLine(
        "Sets a new value for the response size limit of a specific bearer.\n" +
        "You can also choose not to limit the response size at all.\n"+
        "- bearerName: The name of the bearer adapter.\n"+
        "- limit:      The response size limit in bytes.\n"+
        "Examples: set bearerresponsesize on\n"+
        "          set bearerresponsesize 100\n",paramList);
      ConsoleOutput.printLine("Correct syntax: "+commandName+" <bearerName> on|off|<limit>", paramList);
   }
}
