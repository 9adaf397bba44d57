/*
 * Prints a bearer adapter's settings as one block of lines. execute resolves the adapter by name
 * and calls printBearerProperties, which fills a Vector in a fixed order: description, response
 * size limit, WCMP mode, push settings, network types, and configuration parameters with their
 * help text. It then prints the Vector with a single printLines call. The private append helpers
 * all add to that shared Vector, so their call order is the output order. A remote failure
 * anywhere stops the build before anything is printed and is reported by execute's catch.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Displays the properties of a specific bearer adapter.
 */
public class ShowBearerPropertiesCommand extends BearerAdapterCommand
{
	/** The name of this command. */
	private static final String COMMAND_NAME = "show bearerproperties";

	/**
	 * Gets the name of this command.
	 * @return Name of this command.
	 */
	public String getName()
	{
		return COMMAND_NAME;
	}
	
	/**
	 * Checks that the arguments given for the command are valid.
	 * @param args Compound string containing all arguments given for the command.
	 * @param params List of command line parameters.
	 * @return <code>true</code> if the arguments are valid, <code>false</code>
	 * if the arguments are invalid.
	 */
	public boolean validate(String args, ParamList params)
	{
		return validateArgs(args, COMMAND_NAME, new boolean [] {false}, params);
	}

	/**
	 * Executes the command operation for the given arguments.
	 * @param args Compound string containing all arguments given for the command.
	 * @param server Remote admin server.
	 * @param management Remote management session handler.
     * @param params List of command line parameters.
	 */
	public void execute(String args, I_RemoteServerManager server, I_ManagementSession management, ParamList params)
	{
		try
		{
	        String sessionID = management.getSessionId();
			String [] argument = split(args, COMMAND_NAME);
	        I_RemoteBearerManager bearerAdmin = server.getRemoteBearerManager(sessionID);
	        I_RemoteBearerAdapter bearerAdapter = findBearerAdapter(argument[0], sessionID, bearerAdmin);
			printBearerProperties(sessionID, bearerAdapter, bearerAdmin, params);
		}
		catch(Exception e)
		{
			ConsoleOutput.reportError(e, params);
			ConsoleOutput.printMessage("Can't get bearer properties.", params);
		}
	}
	
    /**
     * Prints usage information for this command to the console.
     * @param params List of command line parameters.
     */
	public void printUsage(ParamList params)
	{
		String usageText = "Displays the properties of a specific bearer adapter.\n"+
			"- bearerName: The name of the bearer adapter whose properties\n"+
			"              you want to view.\n"+
			"Example: show bearerproperties \"UDP bearer\"\n";
		ConsoleOutput.printMessage(usageText, params);
		String syntaxText = "Correct syntax: show bearerproperties <bearerName>";
		ConsoleOutput.printMessage(syntaxText, params);
	}

	/**
	 * Prints the basic properties of the given bearer adapter.
	 * @param sessionID Remote session ID.
	 * @param bearerAdapter Bearer adapter.
	 * @param bearerAdminRemote Bearer adapter admin tool.
	 * @param params List of command line parameters.
	 * @throws ServerException In case of errors.
	 * @throws RemoteException If communication with the remote admin server fails.
	 */
	private void printBearerProperties(String sessionID, I_RemoteBearerAdapter bearerAdapter,
			I_RemoteBearerManager bearerAdminRemote, ParamList params) throws ServerException, RemoteException
	{
		Vector outputRows = new Vector();
		outputRows.add(bearerAdapter.getDescription(sessionID));
		// The maximum size is read only when the adapter reports a limit; otherwise a fixed 'not
		// limited' line is used.
		if(bearerAdapter.isResponseSizeLimited(sessionID))
			outputRows.add("Bearer response size is limited to "+bearerAdapter.getMaxResponseSize(sessionID)+".");
		else
			outputRows.add("Bearer response size is not limited.");
		// WCMP mode 1 means sending and 2 not sending, matching the value EnableBearerWcmpCommand
		// sets; any other value is shown as unknown.
		switch(bearerAdapter.getWCMPMode(sessionID))
		{
		case 1:
			outputRows.add("Sending WCMP messages.");
			break;
		case 2:
			outputRows.add("Not sending WCMP messages.");
			break;
		default:
			outputRows.add("Unknown WCMP message status.");
		}
		appendPushSettings(sessionID, bearerAdapter, outputRows);
		// The leading newline puts a blank line before the network types section; the section
		// content comes from the inherited appendNetworkTypes.
		outputRows.add("\nNetwork types:");
		appendNetworkTypes(sessionID, bearerAdapter.getNetworkTypes(sessionID), outputRows);
		appendConfiguration(sessionID, bearerAdapter, outputRows);
		ConsoleOutput.printLines(outputRows, params);
	}

	/**
	 * Formats the configuration data of a single bearer adapter for the output.
	 * @param sessionID Remote admin user's session ID.
	 * @param bearerAdapter Bearer adapter to be processed.
	 * @param outputRows Vector for output data.
	 * @throws ServerException If getting the configuration parameters fails.
	 * @throws RemoteException If communication with the remote admin server fails.
	 */
	private void appendConfiguration(String sessionID, I_RemoteBearerAdapter bearerAdapter, Vector outputRows)
		throws ServerException, RemoteException
	{
		outputRows.add("\nBearer properties:");
		// Both arrays are fetched before the null check, so a null configuration still costs two
		// remote calls and leaves only the 'Bearer properties:' header.
		String [][] configuration = bearerAdapter.getConfiguration(sessionID);
		String [][] configHelps = bearerAdapter.getConfigurationHelp(sessionID);
		if(configuration == null)
			return;
		for(int i=0; i<configuration.length; i++)
		{
			// Null rows are skipped; other rows are not length-checked, so each must hold a name
			// at index 0 and a value at index 1.
			if(configuration[i] == null)
				continue;
			// The name and colon are padded to 40 characters so that values line up. For example,
			// a row {"port", "9200"} gives 'port: ' padded to width 40, followed by 9200, and any
			// help for that name is added right after its row.
			outputRows.add(ConsoleOutput.padRight(configuration[i][0]+": ", 40)+configuration[i][1]);
			appendConfigurationHelp(configuration[i][0], configHelps, outputRows);
		}
	}

	/**
	 * Formats the configuration help of a single bearer adapter parameter for the output.
	 * @param parameterName Name of the bearer adapter parameter.
	 * @param configHelps All configuration help strings of the bearer adapter.
	 * @param outputRows Vector for output data.
	 */
	private void appendConfigurationHelp(String parameterName, String [][] configHelps, Vector outputRows)
	{
		// With no help array at all, nothing is added under any parameter.
		if(configHelps == null)
			return;		
		for(int i=0; i<configHelps.length; i++)
		{
			// Help rows without both a name and a text are ignored rather than indexed.
			if(configHelps[i] == null || configHelps[i].length < 2)
				continue;
			// Matching is an exact, case-sensitive name comparison, and only the first matching
			// help row is used because the method returns on it.
			if(configHelps[i][0].equals(parameterName))
			{
				outputRows.add(ConsoleOutput.indent(configHelps[i][1]));
				return;
			}
		}
	}
	
	/**
	 * Formats the push-related settings of a single bearer adapter for the output.
	 * @param sessionID Remote admin user's session ID.
	 * @param bearerAdapter Bearer adapter to be processed.
	 * @param outputRows Vector for output data.
	 * @throws ServerException If getting the push-related settings fails.
	 * @throws RemoteException If communication with the remote admin server fails.
	 */
	private void appendPushSettings(String sessionID, I_RemoteBearerAdapter bearerAdapter, Vector outputRows)
		throws ServerException, RemoteException
	{
		// Address and prefixes are read only when push is enabled; a disabled adapter contributes
		// a single line.
		if(bearerAdapter.isPushBearer(sessionID))
		{
			outputRows.add("Push functionality is enabled.");
			String bearerAddress = bearerAdapter.getBearerAddress(sessionID);
			outputRows.add(ConsoleOutput.indent("Bearer address: "+bearerAddress));
			String [] prefixes = bearerAdapter.getTerminalAddressPrefixes(sessionID); 
			String prefixString = "";
			if(prefixes != null)
			{
				// A single '*' prefix is shown as 'all'; otherwise the prefixes are joined with
				// commas, e.g. {"358", "44"} gives '358, 44'. A null array leaves the label with
				// nothing after it.
				if(prefixes.length == 1 && prefixes[0].equals("*"))
					prefixString = "all";
				else
				{
					for(int i=0; i<prefixes.length; i++)
					{
						if(i != 0)
							prefixString += ", ";
						prefixString += prefixes[i];
					}
				}
			}
			outputRows.add(ConsoleOutput.indent("Terminal prefixes: "+prefixString));
		}
		else
			outputRows.add("Push functionality is disabled.");
	}
}
