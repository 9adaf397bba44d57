/*
 * Lists users as a table, either all of them or only the members of one group named by an optional
 * argument. execute picks the remote query by the argument count. When the result is null or empty
 * it prints a message and returns early. Otherwise it prints a header line and then one formatted
 * row per user, in the order the server returned them. A comparator is also defined that sorts a
 * user array by last name, using the same session.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Command ShowUsersCommand.
 */
public class ShowUsersCommand extends UserCommand
{
	/**
	 * {@inheritDoc}
	 *
	 */
	public String getName()
	{
		return (COMMAND_NAME);
	}

	public boolean validate(String strInput, ParamList pParams)
	{
		String[] tokens=CommandBase.split(strInput, COMMAND_NAME);
		// Zero tokens lists everyone and one token is a group name; more tokens are rejected with
		// the usage text.
		if (tokens.length==0 || tokens.length==1)
		{
			return (true);
		}
		ConsoleOutput.printMessage("Invalid syntax: "+strInput, pParams);
		printUsage(pParams);
		return (false);
	}


	public void execute(String strInput, I_RemoteServerManager pServerManager, I_ManagementSession pSession, ParamList pParams)
	{
		try
		{
			String[] tokens=CommandBase.split(strInput, COMMAND_NAME);
			I_RemoteUserManagement pUserManager=pServerManager.getRemoteUserManager(pSession.getSessionId());
			I_RemoteUser[] arrUsers;
			// The single token is the group name, e.g. "show users pr-group" passes pr-group to
			// getUsers.
			if (tokens.length==1)
			{
				arrUsers=pUserManager.getUsers(pSession.getSessionId(), tokens[0]);
			}
			else
			{
				arrUsers=pUserManager.getAllUsers(pSession.getSessionId());
			}

			// Report empty table
			if (arrUsers==null || arrUsers.length==0)
			{
				ConsoleOutput.printMessage("There are no users", pParams);
				return;
			}

			// Format as table
			Vector vOutput=new Vector();
			// The header is added before the rows so it prints as the first line of the table.
			vOutput.add(getHeader());
			arrUsers=sortUsers(arrUsers, pSession.getSessionId(), pParams);

			for (int i=0; i<arrUsers.length; i++)
			{
				vOutput.add(formatUser(arrUsers[i], pSession));
			}
			ConsoleOutput.printLines(vOutput, pParams);
		}
		catch (Exception e)
		{
			ConsoleOutput.reportError(e, pParams);
			ConsoleOutput.printMessage("Can't get users.", pParams);
		}

	}

	public void printUsage(ParamList pParams)
	{
		ConsoleOutput.printMessage("Lists all the users of the Acme Gateway.\n" +
			"Enter the name of a user group to list the users in that group.\n" +
			"The listing order is based on the last name of the users.\n" +
			"Example1: show users (Lists all the users.)\n" +
			"Example2: show users pr-group (Lists the users of the group \"pr-group\".)\n", pParams);
			ConsoleOutput.printMessage("Correct syntax: show users [<groupName>]", pParams);
	}


	/**
	 * Sort users based on the last name, falling back to the user name and then the user id.
	 */
	private I_RemoteUser[] sortUsers(I_RemoteUser[] arrUsers, final String strSessionId, final ParamList pParams)
	{
		// Arrays.asList returns a fixed-size list backed by arrUsers, so sorting the list also
		// reorders the caller's array.
		List listUsers=Arrays.asList(arrUsers);
		Collections.sort(listUsers, new Comparator()
		{
			public int compare(Object pFirst, Object pLast)
			{
				// Stays 0 if a remote getter throws, so after the error is reported the two users
				// compare as equal.
				int nResult=0;
				try
				{
					I_RemoteUser pUser1=(I_RemoteUser)pFirst;
					I_RemoteUser pUser2=(I_RemoteUser)pLast;
					String strName1=pUser1.getLastName(strSessionId);
					String strName2=pUser2.getLastName(strSessionId);
					// The sort key falls back from last name to user name to numeric user id, each
					// step taken only when the previous value is null or empty. For example, a
					// user with no last name and user name jdoe sorts as "jdoe", and a user with
					// neither sorts as an id such as "42".
					if (strName1==null || strName1.length()==0)
					{
						strName1=pUser1.getUsername(strSessionId);
						if (strName1==null || strName1.length()==0)
							strName1=Integer.toString(pUser1.getUserId(strSessionId));
					}
					if (strName2==null || strName2.length()==0)
					{
						strName2=pUser2.getUsername(strSessionId);
						if (strName2==null || strName2.length()==0)
							strName2=Integer.toString(pUser2.getUserId(strSessionId));
					}
					// String.compareTo is case-sensitive and lexicographic, so ids compare as
					// text: "100" sorts before "42".
					nResult=strName1.compareTo(strName2);
				}
				catch (Exception e)
				{
					ConsoleOutput.reportError(e, pParams);
				}
				return (nResult);
			}
		} );
		return ((I_RemoteUser[])listUsers.toArray(new I_RemoteUser[listUsers.size()]));
	}

	private static final String COMMAND_NAME="show users";

}
