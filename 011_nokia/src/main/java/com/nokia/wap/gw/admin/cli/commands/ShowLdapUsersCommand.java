/*
 * Implements "show ldapusers", which runs a search through the remote user manager's LDAP
 * connection and lists every entry found. When a scope and a constraint are given,
 * setSearchOptions from LdapCommandBase sends them before search runs. Without arguments, search
 * runs with no new options. Each SearchResult becomes a name line, one line per attribute value
 * and a blank line, all in one Vector that ends with a count and is printed at once.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Enumeration;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

public class ShowLdapUsersCommand extends LdapCommandBase
{
    /**
     * Prefix that CommandBase.split removes; whatever follows it becomes the scope and constraint
     * arguments.
     */
    private static final String COMMAND_NAME = "show ldapusers";

    /**
     * Gets the name of this command.
     */
    public String getName()
    {
        return COMMAND_NAME;
    }

    /**
     * Validates the command line.
     */
    public boolean validate(String line,
                            ParamList parameters)
    {
        String [] args = CommandBase.split(line, COMMAND_NAME);

        // Allows no arguments, or exactly two whose first is onelevel, subtree or object. The
        // constraint string is not checked here, so it must reach CommandBase.split as one
        // argument, quoted as in the usage example.
        if ((args.length == 0) ||
            ((args.length == 2) &&
            (args[0].equals("onelevel") ||
            args[0].equals("subtree") ||
            args[0].equals("object"))))
        {
            return true;
        }
        else
        {
            ConsoleOutput.printMessage("Invalid syntax: " + line, parameters);
            printUsage(parameters);
            return false;
        }
    }

    /**
     * Executes the command.
     */
    public void execute(String line,
                        I_RemoteServerManager remoteServerManager,
                        I_ManagementSession session,
                        ParamList parameters)
    {
        try
        {
            String sessionId = session.getSessionId();
            String[] args = CommandBase.split(line, COMMAND_NAME);

            // Get the remote user manager for the LDAP connection.
            I_RemoteUserManagement remoteUserManager = remoteServerManager.
                getRemoteUserManager(sessionId);

            // The options must be set before search, so that this search already uses the new
            // scope and constraint.
            if (args.length == 2)
            {
                setSearchOptions(args, remoteUserManager, sessionId);
            }

            // Perform a search with the LDAP connection.
            NamingEnumeration searchResults =
                search(remoteUserManager, sessionId);

            // Add search results to a vector.
            int i = 0;
            // The title line comes first. A result with no entries prints the title and "Number of
            // users: 0".
            Vector vector = new Vector();
            vector.add("Users found in LDAP:");

            // A null enumeration from search is handled as an empty result rather than causing an
            // exception.
            while (searchResults != null &&
                   searchResults.hasMore())
            {
                // Each element is cast to SearchResult. addUserEntry catches its own errors, so
                // one bad entry doesn't stop the loop, but a failing hasMore or next ends the
                // whole command in the catch below.
                addUserEntry((SearchResult) searchResults.next(),
                             vector,
                             parameters);
                i++;
            }

            // i counts entries returned, including any whose formatting failed inside
            // addUserEntry.
            vector.add("Number of users: " + i);

            // Print the output to the console.
            ConsoleOutput.printLines(vector, parameters);
        }
        catch (Exception e)
        {
            ConsoleOutput.reportError(e, parameters);
            ConsoleOutput.printMessage("Error in showing ldap users.", parameters);
        }
    }

    /**
     * Prints the usage text of the command.
     */
    public void printUsage(ParamList parameters)
    {
        ConsoleOutput.printMessage("Performs a search in the LDAP directory (according to the search\n"
           + "criteria) and prints the results. The server stores the search\n"
           + "criteria and uses them by default for the next search and LDAP import.\n"
           + "The search constraints comply with RFC 2254 syntax and the search starts\n"
           + "from the root. The settings can be made with the following commands:\n"
           + "'set ldapconnection', 'set ldapmappings', 'set ldapdeleteothers',\n"
           + "'set ldapoverwrite' and 'set ldapusergroup'.\n"
           + "Example: show ldapusers subtree \"(& (ou=Technical Research) (sn=Smith))\"\n",
           parameters);

        ConsoleOutput.printMessage("Correct syntax: show ldapusers [onelevel|subtree|object <constraints>]",
                                   parameters);
    }

    /**
     * Reads a user entry, converts information to a string buffer (human readable)
     * and adds information to a vector.
     *
     * @param result            The result of a single user entry.
     * @param vector            The vector of all users found.
     * @param parameters        Parameters to direct the output to the console.
     */
    private void addUserEntry(SearchResult result,
                              Vector vector,
                              ParamList parameters)
    {
        // Errors while reading this entry's attributes are reported here and not passed on, so
        // lines already added for the entry stay in the Vector.
        try
        {
            // Get the distinguished name.
            vector.add("Name:     " + result.getName());

            // Get the attributes of the user.
            Attributes attr = result.getAttributes();

            // Convert LDAP attributes to a string buffer.
            if (attr != null)
            {
                // Every value of a multi-valued attribute gets its own line; an attribute "mail"
                // with two values adds two "Attribute mail: ..." lines.
                NamingEnumeration ae = attr.getAll();
                while (ae.hasMoreElements())
                {
                    Attribute attribute = (Attribute)ae.next();
                    String attributeId = attribute.getID();

                    for (Enumeration enumeration = attribute.getAll();
                         enumeration.hasMoreElements(); )
                    {
                        vector.add("Attribute " + attributeId + ": " + enumeration.nextElement());
                    }
                }
            }
            else
            {
                // Shown when getAttributes returns null, which is different from an entry whose
                // attribute set is empty.
                vector.add("No attributes.");
            }
        }
        catch (Exception e)
        {
            ConsoleOutput.reportError(e, parameters);
            ConsoleOutput.printMessage("Error in showing a ldap user.", parameters);
        }

        // Outside the try, so the blank separator line is added even when reading the entry
        // failed.
        vector.add("");
    }
}
