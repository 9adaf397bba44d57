/*
 * Reads settings out of a security configuration tree held as an XMLElement root. The
 * user_configuration branch supplies the selected domain and the SSL certificate flag, each with a
 * default when absent. The security_info branch supplies domain names, function groups, the
 * permission names of a group and a group's per-domain modes. Every call walks the tree afresh
 * from the current root, which setXMLroot can replace at any time. getFunctionGroupModes relies on
 * getDomainNames for the order of its result.
 */
package com.nokia.phone.sdk.concept.util.config.security;

import com.nokia.phone.sdk.concept.util.Protection;
import com.nokia.phone.sdk.concept.util.xml.XMLElement;

import java.util.Vector;

/** 
 * XMLSecReader can be used for accessing internals of the Concept security configuration file.
 */

public class XMLSecReader implements Protection
{

	/**
	 * Every accessor dereferences this root, so it must be non-null before any of them is called.
	 */
	private XMLElement xmlRoot = null;

	public XMLSecReader(XMLElement root)
	{
		this.xmlRoot = root;
	}

	public void setXMLroot(XMLElement newroot)
	{
		xmlRoot = newroot;		
	}

	/**
	 * Gets the domain that was selected for the current configuration.
	 * 
	 * @return The selected domain or real_life by default.
	 */
	public String getSecurityDomain()
	{
		XMLElement eUserConf = xmlRoot.getChild("user_configuration");

		if (eUserConf != null)
		{
			XMLElement domain = eUserConf.getChild("domain");
			if (domain != null && domain.containsAttribute("name"))
			{
				return domain.getAttributeValue("name");
			}
		}
		// Returned when the section, the domain element or its name attribute is missing.
		return "real_life";
	}

	public String[] getDomainNames()
	{
		String [] domains = null;
		XMLElement ei = xmlRoot.getChild("security_info");
		if(ei != null)
		{
			XMLElement dd = ei.getChild("domain_description");
			if(dd != null)
			{
				// Domain names are the element names of the domain_description children, not
				// attribute values. If any level is missing the method returns null, so callers
				// must check for it.
				XMLElement[] eDomains = dd.getChildren();
				if(eDomains != null)
				{
					domains = new String[eDomains.length];
					for(int i=0; i < eDomains.length; i++)
					{
						domains[i] = eDomains[i].getName();
					}
				}
			}
		}
		return domains;
	}

	public String[] getFunctionGroups()
	{
		try {
			XMLElement ei = xmlRoot.getChild("security_info");
			if(ei != null)
			{
				XMLElement[] ef = ei.getChildren();
				Vector functions = new Vector();
				// Only children named function that carry a name attribute are collected, in
				// document order, with duplicates kept. Without security_info the result is null;
				// with no such children it is an empty array.
				for(int i=0; i < ef.length; i++)
				{
					XMLElement f = ef[i];
					if(f.getName().equals("function"))
					{
						if(f.containsAttribute("name"))
						{
							functions.addElement(f.getAttributeValue("name"));
						}
					}
				}
				Object[] oFunctions = functions.toArray();
				String[] functionNames = new String[oFunctions.length];
				for(int i=0; i < oFunctions.length; i++)
				{
					functionNames[i] = (String)oFunctions[i];
				}
				return functionNames;
			}
		} catch (Exception e) { e.printStackTrace(); }
		return null;
	}
	public String[] getApiNames(String group_name)
	{
		try {
			XMLElement ei = xmlRoot.getChild("security_info");
			if(ei != null)
			{
				XMLElement[] ef = ei.getChildren();
				// Only the first function element whose name equals group_name is used; a group
				// that is not found yields null.
				for(int i=0; i < ef.length; i++)
				{
					XMLElement f = ef[i];
					if(f.getName().equals("function"))
					{
						if(f.containsAttribute("name"))
						{
							if(f.getAttributeValue("name").equals(group_name))
							{
								XMLElement[] eperms = f.getChildren();
								Vector perms = new Vector();
								for(int a=0; a < eperms.length; a++)
								{
									if(eperms[a].getName().equals("permission"))
										if(eperms[a].containsAttribute("name"))
											perms.addElement(eperms[a].getAttributeValue("name"));
								}
								Object[] oPerms = perms.toArray();
								String[] permNames = new String[oPerms.length];
								for(int a=0; a < oPerms.length; a++)
								{
									permNames[a] = (String)oPerms[a];
								}
								return permNames;
							}
						}
					}
				}
			}
		} catch (Exception e) { e.printStackTrace(); }
		return null;
	}

	public int[] getFunctionGroupModes(String group_name)
	{
		try {
			// If getDomainNames returns null, the later domains.length throws a
			// NullPointerException; it is caught below and the method returns null.
			String[] domains = getDomainNames();
			XMLElement ei = xmlRoot.getChild("security_info");
			if(ei != null)
			{
				XMLElement[] ef = ei.getChildren();
				for(int i=0; i < ef.length; i++)
				{
					XMLElement f = ef[i];
					if(f.getName().equals("function"))
					{
						if(f.containsAttribute("name"))
						{
							if(f.getAttributeValue("name").equals(group_name))
							{
								XMLElement[] efm = f.getChildren();
								Vector modes = new Vector();
								// The outer loop over domains puts modes in domain order, not
								// child order. For example, with domains [a, b, c] and children b
								// mode=2 and a mode=1, the result is [1, 2]. A domain without a
								// mode entry contributes nothing, so the array can be shorter than
								// the domain list.
								for(int a=0; a < domains.length; a++)
									for(int b=0; b < efm.length; b++)
										if(efm[b].getName().equals(domains[a]))
											if(efm[b].containsAttribute("mode"))
											{
												int mode = efm[b].getIntAttribute("mode");
												modes.addElement(new Integer(mode));
											}
								Object[] oModes = modes.toArray();
								int[] modeInts = new int[oModes.length];
								for(int a=0; a < oModes.length; a++)
								{
									modeInts[a] = ((Integer)oModes[a]).intValue();
								}
								return modeInts;
							}
						}
					}
				}
			}
		} catch (Exception e) { e.printStackTrace(); }
		return null;
	}

	public boolean isSLLcertificationEnabled()
	{
		XMLElement eUserConf = xmlRoot.getChild("user_configuration");
		if (eUserConf != null)
		{
			XMLElement certification = eUserConf.getChild("ssl_certificate");
			if (certification != null && certification.containsAttribute("enabled"))
			{
				return certification.getBooleanAttribute("enabled");
			}
		}
		// Certification counts as enabled unless the element explicitly sets the enabled
		// attribute.
		return true;
	}
}
