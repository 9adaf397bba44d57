/*
 * Holds the fixed list of security domains, each carrying one permission binding per function
 * group, and writes them into a policy file and into a per-binding initialisation stream. The
 * constructor builds every Domain against the shared SecConfModel, whose function-group and
 * permission stores must already exist because each Domain reads them while seeding its bindings.
 * The UI and CONFFILE bit flags on a Domain decide whether printDomains and printDomainBindings
 * emit it. Bindings refer to function groups and permissions only by list index, so the order of
 * those stores is part of the printed and saved data.
 */
package com.nokia.epdt.plugins.s60.securityconf;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * 
 * This is storage for domain list
 * 
 */

public class DomainsStore 
{
	/**
	 * Domain objects in fixed order; their positions are the domain indices that getDomain and the
	 * model's selected index use.
	 */
	private Vector iDomainVector = new Vector();
	private SecConfModel iModel = null;
	//bitflags
	/**
	 * Domain is to be shown in user interface
	 */
	public static int UI = 1;
	/**
	 * Domain is to be written to the policy file
	 */
	public static int CONFFILE = 2;
	
	/**
	 * The order of the adds fixes each domain's index. Quoted names are written verbatim into the
	 * policy file. The ODOPD domain lacks the UI flag, and the User defined domain lacks CONFFILE,
	 * so the print methods skip User defined.
	 */
	public DomainsStore(SecConfModel aModel)
	{
		iModel = aModel;
		//Hardcode Domains
		iDomainVector.add(new Domain(iModel, "\"*MFD*\"", "Manufacturer", UI | CONFFILE, false));
		//ODOPD can't be edited by user
		iDomainVector.add(new Domain(iModel, "\"*ODOPD*\"", "Operator Development", CONFFILE, false));
		iDomainVector.add(new Domain(iModel, "\"*OPD*\"", "Operator", UI | CONFFILE, false));
		iDomainVector.add(new Domain(iModel, "\"*TTPD*\"", "Trusted Third Party", UI | CONFFILE, false));
		iDomainVector.add(new Domain(iModel, "[UNTRUSTED]", "Untrusted", UI | CONFFILE, false));
		iDomainVector.add(new Domain(aModel, "User defined", "User defined", UI, true));
	}

	/**
	 * Writes a Domains section naming each domain whose flags include CONFFILE; IOException is
	 * swallowed, so a failed write leaves a partial section with no message.
	 */
	public void printDomains(FileWriter anOutput)
	{
		try 
		{
			anOutput.write("Domains" + "\r\n\r\n");
			for(int i=0; i < iDomainVector.size(); i++)
			{
				// Keeps a domain only if bit 2 is set: UI | CONFFILE is 3 and 3 & 2 = 2, so it is
				// written, while UI alone is 1 and 1 & 2 = 0, so it is skipped. With the built-in
				// list five domains are written.
				if((((Domain)iDomainVector.get(i)).getIUIType() & CONFFILE) == CONFFILE)
				{
					anOutput.write("\tDomain: ");
					anOutput.write(((Domain)iDomainVector.get(i)).getIName());
					anOutput.write("\r\n\r\n");
				}
			}
			anOutput.write("EndDomains" + "\r\n\r\n");
		}
		catch (IOException e) 
		{
		}
	}

	/**
	 * Writes the Bindings section, one DomainBindings block per CONFFILE domain, filled with the
	 * bindings of the domain at the model's selected index. On IOException a message goes to
	 * standard error and the rest of the section is not written.
	 */
	public void printDomainBindings(FileWriter anOutput)
	{
		try 
		{
			anOutput.write("Bindings" + "\r\n\r\n");
			for(int i=0; i < iDomainVector.size(); i++)
			{
				if((((Domain)iDomainVector.get(i)).getIUIType() & CONFFILE) == CONFFILE)
				{
					anOutput.write("\tDomainBindings: " + ((Domain)iDomainVector.get(i)).getIName() + "\r\n\r\n");
					((Domain)iDomainVector.get(iModel.getIDomainSelectedIndex())).printBindingsToPolicyFile(anOutput);
					anOutput.write("\tEndDomainBindings" + "\r\n\r\n");
				}
			}
			anOutput.write("EndBindings" + "\r\n");
		}
		catch (IOException e) {
			System.err.println("FunctionGroupStore::printDomainBindings: error writing to a policy file");
		}
	}

	public int getDomainsNumber() {
		return iDomainVector.size();
	}
	/**
	 * Returns the stored vector itself, so a caller that adds or removes entries shifts the
	 * indices every other method here relies on.
	 */
	public Vector getIDomainVector() {
		return iDomainVector;
	}
	
	/**
	 * Vector throws for an index outside 0..size-1, including the -1 that getIndexByDisplayName
	 * returns.
	 */
	public Domain getDomain(int aIndex)
	{
		return (Domain)iDomainVector.get(aIndex);
	}
	
	/**
	 * Searches display names, not policy names, and returns the first match or -1; a null argument
	 * matches nothing and also yields -1.
	 */
	public int getIndexByDisplayName(String aDisplayName)
	{
		for(int i = 0; i < iDomainVector.size(); i++)
		{
			if(((Domain)iDomainVector.get(i)).getIDisplayName().equals(aDisplayName)) 
				return i;
		}
		return -1;
	}

	public class Domain
	{
		private String iName = "";
		private String iDisplayName = "";
		/**
		 * Both flags by default, which only the one-argument constructor leaves in place.
		 */
		private int iUIType = UI | CONFFILE;
		private boolean iEditable = false;
		private SecConfModel iModel = null;
		/**
		 * Seeded by bindingsInitialiser in group-index order, so position i holds the binding for
		 * group i; getPermissionIndex depends on that order.
		 */
		Vector iFunctionGroupBindings = new Vector();

		/**
		 * Leaves the names empty and adds no bindings, so permission lookups on such a Domain find
		 * nothing.
		 */
		public Domain(SecConfModel aModel)
		{
			iModel = aModel;
		}
		
		public Domain(SecConfModel aModel, String aName, String aDisplay, int aUIType, boolean aEditable) 
		{
			iModel = aModel;
			iName = aName;
			iDisplayName = aDisplay;
			iUIType = aUIType;
			iEditable = aEditable;
			// Must run after iModel and iName are set, since it reads the model's function groups
			// and picks default bindings by name.
			bindingsInitialiser();
		}

		public String getIName() {
			return iName;
		}
		
		/**
		 * Ignores the call when either index is out of range. For example, a permission name
		 * unknown to PermissionsStore.getIndex gives -1 and leaves the binding unchanged.
		 */
		public void setBinding(int aFunctionGroupIndex, int aPermissionIndex) 
		{
			if(aFunctionGroupIndex < 0 || aFunctionGroupIndex >=	iModel.getIFunctionGroups().getGroupsNumber() || aPermissionIndex < 0 || aPermissionIndex >= iModel.getIAvailablePermissions().permissionsNumber())
				return;
			findBinding(aFunctionGroupIndex).setIPermissionIndex(aPermissionIndex);
		}
		
		//Premission index is indexnumber in availablepermissionslist
		public int getPermissionIndex(int aIndex) 
		{
			// Fast path: bindings are added in group-index order, so the entry at position aIndex
			// normally has group index aIndex. Otherwise the scan in findBinding is used.
			FunctionGroupBinding temp = (FunctionGroupBinding)iFunctionGroupBindings.get(aIndex);
			if(temp.getIFunctionGroupIndex() == aIndex)
			{
				return temp.getIPermissionIndex();
			}
			else
			{
				return findBinding(aIndex).getIPermissionIndex();
			}
		}
		
		/**
		 * Returns the first binding for the group index, or null when the domain has none for it.
		 */
		private FunctionGroupBinding findBinding(int aIndex)
		{
			for(int i = 0; i < iFunctionGroupBindings.size(); i++)
			{
				if(((FunctionGroupBinding)iFunctionGroupBindings.get(i)).getIFunctionGroupIndex() == aIndex)
				{
					return (FunctionGroupBinding)iFunctionGroupBindings.get(i);
				}
			}
			return null;	
		}
		
		
		/**
		 * Chooses defaults by policy name. MFD, ODOPD, OPD and User defined get one Allowed
		 * binding per function group. TTPD and UNTRUSTED get seven fixed bindings for groups 0 to
		 * 6, using permission 2 (Ask once) or 3 (Ask every time), and they differ only at group 3.
		 * Any other name gets no bindings.
		 */
		private void bindingsInitialiser() 
		{
			FunctionGroupsStore groups = iModel.getIFunctionGroups();
			if(iName.equals("\"*MFD*\"") || iName.equals("\"*ODOPD*\"") || iName.equals("\"*OPD*\"") || iName.equals("User defined"))
			{
				for(int i=0; i < groups.getGroupsNumber(); i++)
				{
					iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, i, 0));//0 stands for Allowed
				}
			}
			else if(iName.equals("\"*TTPD*\""))
			{
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 0, 2));
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 1, 2));
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 2, 3));
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 3, 2));
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 4, 2));
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 5, 3));
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 6, 3));
			}
			else if(iName.equals("[UNTRUSTED]"))
			{
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 0, 2));
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 1, 2));
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 2, 3));
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 3, 3));
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 4, 2));
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 5, 3));
				iFunctionGroupBindings.add(new FunctionGroupBinding(iModel, 6, 3));
			}
		}
		
		/**
		 * Prints each binding in list order; each binding reports its own write errors, so one
		 * failure does not stop the rest.
		 */
		public void printBindingsToPolicyFile(FileWriter anOutput)
		{
			for(int i = 0; i < iFunctionGroupBindings.size(); i++)
			{
				((FunctionGroupBinding)iFunctionGroupBindings.get(i)).printFunctionGroupBinding(anOutput);
			}
		}
		
		/**
		 * Writes one character per binding in list order. loadBindings reads them back in the same
		 * order, so the binding list must match when a stream is saved and loaded. Errors are
		 * swallowed per binding.
		 */
		public void storeBindings(FileWriter anOstream)
		{
			for(int i = 0; i < iFunctionGroupBindings.size(); i++)
			{
				try 
				{
					((FunctionGroupBinding)iFunctionGroupBindings.get(i)).save(anOstream);
				} 
				catch (IOException e) 
				{
				}
			}
		}
		
		/**
		 * Reads one character per binding. An invalid or missing value (end of stream gives -1)
		 * resets that binding to 0, Allowed, and the loop goes on, so a short file leaves the
		 * remaining bindings Allowed.
		 */
		public void loadBindings(FileReader anIstream)
		{
			for(int i = 0; i < iFunctionGroupBindings.size(); i++)
			{
				try 
				{
					((FunctionGroupBinding)iFunctionGroupBindings.get(i)).load(anIstream);
				} 
				catch (IOException e) 
				{
					((FunctionGroupBinding)iFunctionGroupBindings.get(i)).setIPermissionIndex(0);
				}
			}
		}

		public String getIDisplayName() {
			return iDisplayName;
		}

		public boolean isIEditable() {
			return iEditable;
		}

		public int getIUIType() {
			return iUIType;
		}
		
		/**
		 * Pairs a function-group index with a permission index; both are positions in the model's
		 * stores, not references.
		 */
		public class FunctionGroupBinding
		{
			private int iFunctionGroupIndex = 0;
			private int iPermissionIndex = 0;
			private SecConfModel iModel = null;

			public FunctionGroupBinding(SecConfModel aModel, int aFunctionGroupIndex, int aPermissionIndex)
			{
				iModel = aModel;
				iFunctionGroupIndex = aFunctionGroupIndex;
				iPermissionIndex = aPermissionIndex;
			}
			
			public void printFunctionGroupBinding(FileWriter anOutput)
			{
				try 
				{
					FunctionGroupsStore groups = iModel.getIFunctionGroups();
					PermissionsStore permissions = iModel.getIAvailablePermissions();
					anOutput.write("\t\tFunctionGroupBinding: \"" + groups.getName(iFunctionGroupIndex) + "\"" + "\r\n\r\n");
					permissions.get(iPermissionIndex).printPermission(anOutput);
					anOutput.write("\t\tEndFunctionGroupBinding" + "\r\n\r\n");
				}
				catch (IOException e)
				{
					System.err.println("FunctionGroupStore::printFunctionGroup: error writing to a policy file");
				}
			}

			public void save(FileWriter anOstream) throws IOException 
			{
				// FileWriter.write(int) writes one character whose code is the index, so index 2
				// becomes the character with code 2, not the digit '2'.
				anOstream.write(iPermissionIndex);
			}
			
			public void load(FileReader anIstream) throws IOException 
			{
				// read returns the character code, or -1 at end of stream; anything outside
				// 0..permissionsNumber()-1 raises IOException, which loadBindings turns into
				// Allowed.
				int val = anIstream.read();
				if(val < 0 || val >= iModel.getIAvailablePermissions().permissionsNumber())
				{
					throw new IOException("Error reading initialisation file");
				}
				else
				{
					iPermissionIndex = val;
				}
			}

			public int getIFunctionGroupIndex() {
				return iFunctionGroupIndex;
			}

			public int getIPermissionIndex() {
				return iPermissionIndex;
			}

			/**
			 * No range check here, unlike setBinding.
			 */
			public void setIPermissionIndex(int index) {
				iPermissionIndex = index;
			}

		}
	}
}
