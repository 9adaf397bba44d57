/*
 * Shared base for bearer adapter commands. It gives subclasses a lookup of an adapter by name and
 * a formatter that appends a table of bearer network types to a Vector of output lines. Each
 * remote getter is called with the user string, and any ServerException or RemoteException passes
 * straight to the calling command.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_RemoteBearerAdapter;
import com.nokia.wap.gw.admin.I_RemoteBearerManager;
import com.nokia.wap.gw.admin.I_RemoteBearerNetworkType;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Base class for bearer adapter related commands.
 *
 */
public abstract class BearerAdapterCommand extends CommandBase {

	/**
	 * Column widths for the network type table: 15+20+20+20 plus three separating spaces gives 78,
	 * the length of the dashed rule in the header.
	 */
	private static final int TYPE_NUMBER_WIDTH   = 15;
	private static final int NETWORK_TYPE_WIDTH = 20;
	private static final int BEARER_TYPE_WIDTH   = 20;
	private static final int ADDRESS_TYPE_WIDTH  = 20;
	
	/**
	 * Searches for a bearer adapter and returns the first one found
	 * 
	 * @param aName   The name to search for
	 * @param aUser   The user
	 * @param aMgr    The bearer manager
	 * @return    The bearer adapter found
	 * @throws ServerException  If there are no bearer adapters or none has the given name
	 */
	protected I_RemoteBearerAdapter findBearerAdapter(String aName, String aUser, I_RemoteBearerManager aMgr) throws ServerException, RemoteException {
		
		// A null and an empty adapter array both give the same 'no bearer adapters' error, before
		// any name is compared.
		I_RemoteBearerAdapter[] adapters = aMgr.getBearerAdapters(aUser);
		
		if (adapters == null || adapters.length == 0)
			
			throw new ServerException(1, "There are no bearer adapters.");
		
		for (int i = 0; i < adapters.length; i++) {
						
			// Names are compared exactly and case-sensitively, each through a remote getName call;
			// the first match wins, so duplicate names resolve to the earliest adapter in the
			// array.
			if (adapters[i].getName(aUser).equals(aName)) {
				
				return adapters[i];
			}			
		}
		
		throw new ServerException(1, "Bearer adapter " + aName + " not found.");
	}
	
	/**
	 * Appends a table of bearer network types to the given Vector.
	 * 
	 * @param aUser    The user for remote operations.
	 * @param types    The bearer network types.
	 * @param lines    The lines to append to.
	 */
	protected void appendNetworkTypes(String aUser, I_RemoteBearerNetworkType[] types, Vector lines) throws ServerException, RemoteException {
		
		// When there are no types, only a single message line is added, with no header.
		if (types == null || types.length <= 0) {
			
			lines.add("There are no network types.");
			return;
		}
		
		lines.add(buildNetworkTypeHeader());
		
		for (int i = 0; i < types.length; i++) {
			
			lines.add(formatNetworkType(aUser, types[i]));
		}
	}
	
	/**
	 * Formats a network type to a single line.
	 * 
	 * @param aUser    The user for remote operations.
	 * @param aType    The network type to format.
	 * @return   The formatted line
	 */
	private String formatNetworkType(String aUser, I_RemoteBearerNetworkType aType) throws ServerException, RemoteException {
		
		// The four fields are padded to the same widths as the header columns and joined with
		// single spaces so the values line up under the headings.
		return ConsoleOutput.padRight(Integer.toString(aType.getNetworkTypeId(aUser)), TYPE_NUMBER_WIDTH) + " " +
		       ConsoleOutput.padRight(aType.getNetworkType(aUser), NETWORK_TYPE_WIDTH)                    + " " +
		       ConsoleOutput.padRight(aType.getBearerType(aUser), BEARER_TYPE_WIDTH)                      + " " +
		       ConsoleOutput.padRight(aType.getAddressType(aUser), ADDRESS_TYPE_WIDTH);
	}
	
	/**
	 * Builds a header for network types output.
	 * 
	 * @return   The header
	 */
	private String buildNetworkTypeHeader() {
		
		String header = ConsoleOutput.padRight("Type number:", TYPE_NUMBER_WIDTH) + " " + 
						ConsoleOutput.padRight("Network type:", NETWORK_TYPE_WIDTH)    + " " + 
						ConsoleOutput.padRight("Bearer type:", BEARER_TYPE_WIDTH)      + " " + 
						ConsoleOutput.padRight("Address type:", ADDRESS_TYPE_WIDTH) + "\n";
		
		// The header string already ends with a newline, so the dashes become a second line within
		// the same Vector entry.
		for (int i = 0; i < 78; i++) {
			header += "-";
		}

		return header;
	}
}
