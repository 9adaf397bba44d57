/*
 * Describes an extension by a main service name, an optional array of all its service names, a
 * description and a numeric id taken from a class-wide counter. When the array is set, the main
 * name is its first element, and joinNames and matchesName work from the array. Otherwise they use
 * the single name.
 */
package com.nokia.wap.gw.ext.mgmt;

/**
 * Information of an extension: its service name or names, a description
 * and a numeric id.
 */
public class ExtensionInfo
{
	/** A running key value for the services. */
	private static long nextId = 0;

	/** Main service name of the extension. */
	private String name;
	
	/** All service names of the extension, or null. */
	private String[] names;

	/** A textual description of the servlet. */
	private String description;

	/** Numeric key value. */
	private long id;

	public ExtensionInfo(String name, String description)
	{
		this.name = name;
		this.names = null;
		this.description = description;
		// Each new instance takes the next value of the shared counter.
		this.id = generateId();
	}
	
	public ExtensionInfo(String[] names, String description)
	{
		// The array must have at least one element; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		this.name = names[0];
		this.names = names;
		this.description = description;
		this.id = generateId();
	}
	
	/** Gets servlet ID. */
	public long getId()
	{
		return id;
	}
	
	/** Gets description of the servlet. */
	public String getDescription()
	{
		return description;
	}
	
	/** Gets main service name of this extension. */
	public String getName()
	{
		return name;
	}
	
	/** Gets array of all names (services) of this extension. */
	public String[] getNames()
	{
		return names;
	}
	
	/**
	 * Gets all service names of the extension as a single string,
	 * separated by commas:
	 * <CODE>mainService,service2,service3, ...</CODE>.
	 * 
	 * @return a list of all services.
	 */
	public String joinNames()
	{
		if (names == null)
		{
			// Single-name extensions return the bare name without any separator.
			return name;
		}
		
		StringBuffer joined = new StringBuffer();
		// Example: {"a","b","c"} gives "a,b,c", with no spaces and no trailing comma.
		for (int k=0; k<names.length; k++)
		{
			if (k > 0)
			{
				joined.append(",");
			}
			joined.append(names[k]);
		}
		return joined.toString();
	}

	/**
	 * Gets flag indicating whether the extension has several service names.
	 * 
	 * @return False if this is a single service extension, True if an
	 * 	array of service names is set.
	 */
	public boolean hasNames()
	{
		if (names == null) return false;
		return true;
	}


	/**
	 * Checks whether the extension implements given service.
	 *
	 * @param value the service being searched for in a single service or
	 * 	multi service servlet.
	 * @return true if this servlet handles given service,
	 * 	false if the servlet does not provide the service.
	 */
	protected boolean matchesName(String value)
	{
		// The comparison is exact and case-sensitive.
		if (names == null)
		{
			// Single service extension.
			return name.equals(value);
		}
		else
		{
			// More than one service name is in array of ids.
			for (int k=0; k<names.length; k++)
			{
				if (names[k].equals(value))
				{
					return true;
				}
			}
		}

		return false;
	}


	/**
	 * Modifies servlet description.
	 */
	protected void setDescription(String description)
	{
		this.description = description;
	}

	
	/**
	 * Modifies main service name of the servlet.
	 */
	protected void setName(String name)
	{
		// Only the main name changes. When an array is set, matchesName and joinNames still read
		// the array, so the new name is not matched.
		this.name = name;
	}

	
	/**
	 * Modifies service name array of the servlet. The first name becomes
	 * the main service name.
	 */
	protected void setNames(String[] names)
	{
		// Like the array constructor, this needs at least one element.
		this.name = names[0];
		this.names = names;
	}
	
	// <Internal>
	/**
	 * Generates the next key value.
	 */
	private final synchronized long generateId()
	{
		// Ids start at 1 and increase by one for each ExtensionInfo created; the counter is never
		// reset.
		nextId++;
		return nextId;
	}
	// </Internal>
}
