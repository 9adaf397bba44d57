/*
 * Defines the fixed catalogue of function groups, each pairing a group name with the protected API
 * permission strings it covers, and writes it as the FunctionGroups section of a policy file.
 * Other code refers to groups only by position, so the add order in the constructor fixes each
 * index, from 0 Application Auto Invocation to 6 Write User Data Access. Each FunctionGroup keeps
 * its API strings in insertion order and prints them verbatim.
 */
package com.nokia.epdt.plugins.s60.securityconf;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * This is storage for Function Groups
 * 
 */
public class FunctionGroupsStore 
{
	/**
	 * Package-visible list of FunctionGroup in index order; the TTPD and UNTRUSTED domain bindings
	 * hardcode indices 0 to 6 against it.
	 */
	Vector iFunctionGroups = new Vector();
	
	/**
	 * Each group is added and then filled through lastElement, so every addApi call lands on the
	 * group added most recently. Moving a group also shifts the indices that saved bindings point
	 * to.
	 */
	public FunctionGroupsStore()
	{
		//Allow Auto Invocation 
		iFunctionGroups.add(new FunctionGroup("Application Auto Invocation"));
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.PushRegistry");
		//Allow Local Connectivity 
		iFunctionGroups.add(new FunctionGroup("Local Connectivity"));
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.comm");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.bluetooth.client");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.obex.client");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.bluetooth.server");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.obex.server");
		//Allow Messaging
		iFunctionGroups.add(new FunctionGroup("Messaging"));
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.cbs");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.sms");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.wireless.messaging.cbs.receive");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.wireless.messaging.sms.receive");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.wireless.messaging.sms.send");
		//Allow Multimedia Recording
		iFunctionGroups.add(new FunctionGroup("Multimedia Recording"));
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.media.control.RecordControl");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.media.control.VideoControl.getSnapshot");
		//Allow Net Access
		iFunctionGroups.add(new FunctionGroup("Net Access"));
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.datagram");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.datagramreceiver");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.http");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.https");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.serversocket");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.socket");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.ssl");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.obex.client.tcp");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.obex.server.tcp");

		//Allow Read User Data Access
		iFunctionGroups.add(new FunctionGroup("Read User Data Access"));
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.file.read");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.pim.ContactList.read");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.pim.EventList.read");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.pim.ToDoList.read");
		//Allow Write User Data Access
		iFunctionGroups.add(new FunctionGroup("Write User Data Access"));
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.io.Connector.file.write");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.pim.ContactList.write");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.pim.EventList.write");
		((FunctionGroup)iFunctionGroups.lastElement()).addApi("javax.microedition.pim.ToDoList.write");
	}

	/**
	 * Returns the name shown in the table and written, in quotes, to the policy file; Vector
	 * throws for an index outside 0..getGroupsNumber()-1.
	 */
	public String getName(int aIndex)
	{
		return ((FunctionGroup)iFunctionGroups.get(aIndex)).getIName(); 
	}
	
	/**
	 * Seven with the built-in list; PermTableModel uses this as its row count, and setBinding uses
	 * it as its upper bound.
	 */
	public int getGroupsNumber()
	{
		return iFunctionGroups.size();
	}
	
	/**
	 * Writes the header, every group block in index order and the end marker. Each group catches
	 * its own write errors, and an IOException on the header or end marker only prints a message
	 * to standard error.
	 */
	public void printFunctionGroups(FileWriter anOutput)
	{
		try 
		{
			anOutput.write("FunctionGroups" + "\r\n\r\n");
			for(int i = 0; i < iFunctionGroups.size(); i++)
			{
				((FunctionGroup)iFunctionGroups.get(i)).printFunctionGroup(anOutput);
			}
			anOutput.write("EndFunctionGroups" + "\r\n\r\n");
		}
		catch (IOException e) {
			System.err.println("FunctionGroupStore::printFunctionGroups: error writing to a policy file");
		}
	}

	/**
	 * One named group and the API strings it grants; the no-argument constructor leaves the name
	 * null until setIName is called.
	 */
	public class FunctionGroup
	{
		String iName = null;
		/**
		 * Permission strings in insertion order, printed one per line.
		 */
		Vector iApis = new Vector();
		
		public FunctionGroup()
		{
			
		}
		
		public FunctionGroup(String aName)
		{
			iName = aName;
		}

		public void addApi(String aApi)
		{
			iApis.add(aApi);
		}
		
		public String getIName() {
			return iName;
		}

		public void setIName(String name) {
			iName = name;
		}
	
		/**
		 * Writes a FunctionGroup block with a nested Permissions list; a null name prints as the
		 * text null inside the quotes.
		 */
		public void printFunctionGroup(FileWriter anOutput)
		{
			try 
			{
				anOutput.write("\tFunctionGroup: " + "\"" + iName + "\"" + "\r\n\r\n");
				anOutput.write("\t\tPermissions" + "\r\n\r\n");
				for(int i = 0; i < iApis.size(); i++)
				{
					// Each API string sits on its own line after three tabs, ended by a single
					// CRLF, while block markers use double CRLFs.
					anOutput.write("\t\t\t"+ iApis.get(i) + "\r\n");
				}
				// The leading CRLF adds a blank line after the last API entry, so the end markers
				// get the same spacing as the other blocks.
				anOutput.write("\r\n\t\tEndPermissions" + "\r\n\r\n");
				anOutput.write("\tEndFunctionGroup"+ "\r\n\r\n");
			}
			catch (IOException e) {
				System.err.println("FunctionGroupStore::printFunctionGroup: error writing to a policy file");
			}
		}
	}
}
