/*
 * Imports users found by an LDAP search into the server's user database. execute may first store a
 * new search scope and filter with setSearchOptions. importMappedUsers then reads import flags and
 * attribute mappings from numbered server parameters. importUsers walks the results of search,
 * and importUser creates, updates or keeps one server user per entry. If the "only mapped" flag is
 * set, removeOtherUsers afterwards deletes every server user not produced by this run. Operator
 * confirmations through checkNumber gate both overwrites and deletions.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.gui.ldap.LdapImportTask;
import com.nokia.wap.gw.common.ServerException;

import java.util.Enumeration;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

/**
 * Command handler for to enable import users from the LDAP database to the server.
 */
public class ImportLdapUsersCommand extends LdapCommandBase
{

   private static final String COMMAND_NAME = "import ldapusers";

   /** Returns the name of the command */
   public String getName()
   {
      return COMMAND_NAME;
   }

   public boolean validate(String args, ParamList params)
   {
      // Two forms are accepted: no arguments, which reuses the search settings already held, or
      // exactly two tokens, a scope keyword and a constraint string. Only the scope is checked,
      // with case-sensitive equals. The constraint text passes unchecked.
      String[] arr = split(args, COMMAND_NAME);
      if (arr.length == 0)
      {
         return true;
      } else if (arr.length == 2)
      {
         if (arr[0].equals("onelevel") || arr[0].equals("subtree") || arr[0].equals("object"))
         {
            return true;
         }
      }

      ConsoleOutput.printMessage("Invalid syntax: " + args, params);
      printUsage(params);
      return false;

   }

   public void execute(String args, I_RemoteServerManager server, I_ManagementSession session,
         ParamList params)
   {
      try
      {
         // This line is printed before any remote call, so it appears even when connecting or
         // searching fails afterwards.
         ConsoleOutput.printMessage("Importing users...", params);
         String sessionId = session.getSessionId();
         I_RemoteUserManagement remote = server.getRemoteUserManager(sessionId);

         String[] arr = split(args, COMMAND_NAME);
         // Search options are replaced only in the two-argument form. With no arguments,
         // setSearchOptions is skipped and search uses whatever options are already held.
         if (arr.length == 2)
         {
            setSearchOptions(arr, remote, sessionId);
         }
         importMappedUsers(sessionId, remote, params);

      } catch (Exception e)
      {
         ConsoleOutput.reportError(e, params);
         ConsoleOutput.printMessage("Error in importing LDAP users.", params);
      }
   }

   public void printUsage(ParamList params)
   {
      ConsoleOutput
            .printMessage("Searches the LDAP directory and adds the search results to the database.\n"
                  + "You can limit the search by using the 'show ldapusers' command.\n"
                  + "The server stores the search criteria and\n"
                  + "uses them by default for the next search and import.\n"
                  + "The search constraints comply with the RFC 2254 syntax\n"
                  + "and the search starts from the root.\n"
                  + "The settings can be set with the commands\n"
                  + "'set ldapconnection', 'set ldapmappings',\n"
                  + "'set ldapdeleteothers', 'set ldapoverwrite' and 'set ldapusergroup'.\n"
                  + "Example: import ldapusers subtree \"(& (ou=Technical Research) (sn=Smith))\"\n",
                  params);
      ConsoleOutput.printMessage("Correct syntax: import ldapusers [onelevel|subtree|object <constraints>]", 
                                 params);
   }

   /**
    * Returns how many server users were deleted, or 0 if the operator declines the prompt. Every
    * user on the server is compared by user id against the users returned by this import run, and
    * each user with no match is removed. The cost grows with server users times imported users.
    */
   private int removeOtherUsers(Vector importedUsers, I_RemoteUserManagement remote,
         String sessionId, ParamList params) throws Exception
   {
      if (!checkNumber("Do you really want to remove other users?", params))
      {
         return 0;
      }

      int remCount = 0;
      // The full user list is read once, before any deletion. Because the loop walks this separate
      // array, removing users does not shift it.
      I_RemoteUser[] comp = remote.getAllUsers(sessionId);
      ConsoleOutput.printMessage("Deleting other users...", params);
      for (int i = 0; i < comp.length; i++)
      {
         boolean found = false;
         for (Enumeration en = importedUsers.elements(); en.hasMoreElements();)
         {
            I_RemoteUser nextUser = (I_RemoteUser) en.nextElement();
            if (nextUser.getUserId(sessionId) == comp[i].getUserId(sessionId))
            {
               found = true;
               break;
            }
         }
         if (!found)
         {
            // Each removed user is logged with the id padded to 10 characters and the username
            // padded to 16, followed by the last and first names, so the lines line up in columns.
            ConsoleOutput.printMessage("Removing user "
                  + ConsoleOutput.padRight(comp[i].getUserId(sessionId) + "", 10) + " "
                  + ConsoleOutput.padRight(comp[i].getUsername(sessionId), 16) + " "
                  + comp[i].getLastName(sessionId) + " " + comp[i].getFirstName(sessionId), params);
            remote.removeUser(sessionId, comp[i].getUserId(sessionId));
            remCount++;
         }
      }
      return remCount;
   }

   /**
    * Turns one LDAP entry into a server user using the configured attribute names. It returns the
    * new, updated or untouched existing user. Any exception is reported and the existing user found
    * for the entry, or else null, is returned, so one bad entry is skipped and the loop in
    * importUsers keeps going.
    */
   private I_RemoteUser importUser(Attributes attr, boolean overWriteUsers, boolean overWriteGroups,
         String defGroup, String usernameAtt, String firstNameAtt, String lastNameAtt,
         String emailAtt, String numberAtt, String terminalIdAtt, String groupsAtt,
         I_RemoteUserManagement remote, String sessionId, ParamList params)
   {
      I_RemoteUser user = null;
      try
      {
         String userName = LdapImportTask.getFirstAttributeValue(usernameAtt, attr);
         String firstName = LdapImportTask.getFirstAttributeValue(firstNameAtt, attr);
         String lastName = LdapImportTask.getFirstAttributeValue(lastNameAtt, attr);
         String email = LdapImportTask.getFirstAttributeValue(emailAtt, attr);
         String number = LdapImportTask.getFirstAttributeValue(numberAtt, attr);
         Vector terminalIds = LdapImportTask.getAttributeValues(terminalIdAtt, attr);
         Vector groups = LdapImportTask.getAttributeValues(groupsAtt, attr);

         // The default group is added to the entry's group list before it is created or updated,
         // so the user is also placed in that group.
         LdapImportTask.addIfAbsent(defGroup, groups);

         // An empty username skips the lookup, so such an entry always goes to createRemoteUser.
         if (userName.length() > 0)
         {
            try
            {
               user = remote.getUserbyName(sessionId, userName);
            } catch (Exception x)
            {
               // A lookup that throws is treated exactly like "not found", which leads to creating
               // a new user.
               user = null;
            }
         }

         if (user == null)
         {
            user = LdapImportTask.createRemoteUser(userName, firstName, lastName, email, number,
                  terminalIds, groups, remote, sessionId);
         } else
         {
            // When neither overwrite flag is set, the existing user is returned unchanged. It is
            // still counted as imported, which also protects it from removeOtherUsers. When
            // overWriteUsers is set, the operator is asked first, and declining keeps the user as
            // is. When only overWriteGroups is set, the update runs without a prompt.
            if (!overWriteUsers && !overWriteGroups)
            {
               return user;
            } else if (overWriteUsers)
            {
               if (!checkNumber("Do you want to overwrite user " + userName + "?", params))
               {
                  return user;
               }
            }

            // Both flags are passed on so that updateRemoteUser decides which parts of the user
            // are replaced.
            LdapImportTask.updateRemoteUser(user, overWriteUsers, overWriteGroups, userName,
                  firstName, lastName, email, number, terminalIds, groups, false, remote, null,
                  sessionId);
         }
         return user;
      } catch (Exception e)
      {
         ConsoleOutput.reportError(e, params);
         ConsoleOutput.printMessage("Error in importing ldap user.", params);
      }

      return user;
   }

   /**
    * count counts every search entry, while importedUsers holds only non-null results. For
    * example, five entries with one failing import print 5 LDAP users and 4 imported.
    */
   private void importUsers(boolean overWriteUsers, boolean overWriteGroups,
         boolean importOnlyMapped, String defGroup, String usernameAtt, String firstNameAtt,
         String lastNameAtt, String emailAtt, String numberAtt, String terminalIdAtt,
         String groupsAtt, I_RemoteUserManagement remote, String sessionId, ParamList params)
         throws Exception
   {

      NamingEnumeration namEnum = search(remote, sessionId);
      int count = 0;
      Vector importedUsers = new Vector();

      // A null enumeration from search is treated as an empty result, which prints zero counts
      // and removes everything only if the operator confirms.
      while (namEnum != null && namEnum.hasMore())
      {
         SearchResult ldapEntry = (SearchResult) namEnum.next();
         ConsoleOutput.printMessage("Importing user: " + ldapEntry.getName(), params);

         I_RemoteUser user = importUser(ldapEntry.getAttributes(), overWriteUsers, overWriteGroups,
               defGroup, usernameAtt, firstNameAtt, lastNameAtt, emailAtt, numberAtt,
               terminalIdAtt, groupsAtt, remote, sessionId, params);
         if (user != null)
         {
            importedUsers.add(user);
         }
         count++;
      }

      int remUser = 0;
      // Removal runs only after the search has been fully consumed, so every user returned in this
      // run, including kept existing ones, is in importedUsers before any deletion.
      if (importOnlyMapped)
      {
         remUser = removeOtherUsers(importedUsers, remote, sessionId, params);
      }
      ConsoleOutput.printMessage("Number of LDAP users: " + count, params);
      ConsoleOutput.printMessage("Number of imported users: " + importedUsers.size(), params);
      if (importOnlyMapped)
      {
         ConsoleOutput.printMessage("Number of deleted users: " + remUser, params);
      }
   }

   private void importMappedUsers(String sessionId, I_RemoteUserManagement remote,
         ParamList params)
         throws Exception
   {
      // server parameter ids: 6-8 import flags, 9-15 attribute mappings, 16 default group
      boolean overWriteUsers = getBooleanParameter(6, remote, sessionId);
      // Each flag is read through the inherited getBooleanParameter using its numeric parameter
      // id.
      boolean overWriteGroups = getBooleanParameter(7, remote, sessionId);
      boolean onlyMapped = getBooleanParameter(8, remote, sessionId);

      // The default group is read as stored and passed unchanged into addIfAbsent for every entry.
      String defGroup = remote.getParameter(sessionId, 16);
      String usernameAtt = remote.getParameter(sessionId, 9);
      String firstNameAtt = remote.getParameter(sessionId, 10);
      String lastNameAtt = remote.getParameter(sessionId, 11);
      String emailAtt = remote.getParameter(sessionId, 12);
      String numberAtt = remote.getParameter(sessionId, 13);
      String terminalIdAtt = remote.getParameter(sessionId, 14);
      String groupsAtt = remote.getParameter(sessionId, 15);

      // At least one of the username or last-name mappings must be non-empty. Otherwise a
      // ServerException is thrown before any search, and execute reports it.
      if ((usernameAtt == null || usernameAtt.length() == 0)
            && (lastNameAtt == null || lastNameAtt.length() == 0))
      {
         throw new ServerException(1, "You must enter mapping for username or last name.");
      }

      importUsers(overWriteUsers, overWriteGroups, onlyMapped, defGroup, usernameAtt, firstNameAtt,
            lastNameAtt, emailAtt, numberAtt, terminalIdAtt, groupsAtt, remote, sessionId, params);
   }

}
