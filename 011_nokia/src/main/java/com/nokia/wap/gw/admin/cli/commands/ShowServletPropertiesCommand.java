/*
 * Implements "show servletproperties <name>". It finds the extension by name through the inherited
 * findExtension, gathers its description, implementation class, optional classpath and properties
 * into a Vector of lines, and prints them in one printLines call at the end. Because nothing is
 * printed until that call, a failure on any remote getter prints only the error report.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class ShowServletPropertiesCommand extends ExtensionLookupCommand
{    
    // static 
    private static final String SHOW_SERVLET_PROPERTIES_COMMAND = "show servletproperties";

    // inherited
    public String getName()
    {
        return SHOW_SERVLET_PROPERTIES_COMMAND;
    }

    // inherited
    public boolean validate(String inputLine, ParamList paramList)
    {
        // One entry for the extension-name argument.
        boolean extensionNameQuoted[] = { false};
        
        return validateArgs( inputLine, SHOW_SERVLET_PROPERTIES_COMMAND, extensionNameQuoted, paramList);
    }
    
    // inherited    
    public void execute(String inputLine, I_RemoteServerManager rsm, I_ManagementSession ms, ParamList paramList)
    {
        try
        {                     
            String sid = ms.getSessionId();

            String cmdParams[] = CommandBase.split( inputLine, SHOW_SERVLET_PROPERTIES_COMMAND);
            
            I_RemoteExtensionManager rem = rsm.getRemoteExtensionManager(sid);

            I_RemoteExtension rext = findExtension( cmdParams[0], sid, rem);

            Vector lines = new Vector();  

            lines.add("General information:  " + rext.getInfo(sid));
            lines.add("Implementation class: " + rext.getType(sid));

            String cp = rext.getClassPath(sid);
            
            // The classpath line is left out both for null and for an empty string.
            if (cp != null && cp.length() > 0) // not null nor empty string
                lines.add("Classpath:            " + cp);

            // An empty line separates the header lines from the property section.
            lines.add(""); // <enter>
            
            Properties p =  rext.getProperties( sid);
            if (p != null && p.size() != 0)
            {          
                 lines.add("Servlet properties:");

                 // propertyNames also yields keys that come only from the default Properties, and
                 // its order follows the hash table, not sorting or insertion order.
                 for ( Enumeration en = p.propertyNames(); en.hasMoreElements();)
                 {
                      String key      = (String)en.nextElement();
                      String propName = key;
                      String propVal  = p.getProperty(key);
                      // Each name plus ": " is passed through padRight with width 40 before the
                      // value is appended.
                      lines.add(ConsoleOutput.padRight(propName + ": ", 40) + propVal);
                  }
             }
             else
             {
                 // Reached both for a null Properties and for one with no entries.
                 lines.add( "There are no properties.");
             }

             ConsoleOutput.printLines(lines, paramList);
        }
        catch (Exception ex) 
        {
            ConsoleOutput.reportError(ex, paramList);
            ConsoleOutput.printMessage("Can't get extension properties.", paramList);        
        }
    }

    // inherited
    public void printUsage(ParamList paramList)
    {        
        ConsoleOutput.printMessage(
        "Displays the properties of a specific Acme Portal servlet.\n" +
        "servletName: The name of the servlet whose properties you want to view.\n" +
        "Example: show servletproperties HelloWorld\n", paramList);

        ConsoleOutput.printMessage("Correct syntax: show servletproperties <name>", paramList);
    }
}
