/*
 * Loads a JavaHelp help set by name through this class's class loader and hands it to one shared
 * broker that callers use to display help. A help set that cannot be found or loaded is logged and
 * yields null.
 */
package com.nokia.phone.tools.updatemanager.help;

import com.nokia.phone.tools.updatemanager.util.Logger;

import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;

/**
 *  Helper class used as intermediate to the JavaHelp API
 *  so the help can be launched.
 *
 */

public class Help {

	protected static Class helpClass;
	/**
	 * Shared by all callers; each successful getMainHB call replaces its help set.
	 */
	protected static DefaultHelpBroker hb = new DefaultHelpBroker();
	
	/**
	 *  Get the main <code>HelpSetBroker</code>(i.e. the instance of
	 *  HelpBroker for the main HelpSet of the application).  This HelpBroker
	 *  object is used to display Help for the application.
	 *  <p>
	 *  If no help sets are available, return <code>null</code>.
	 *
	 *  @param aHS  helpset name to load
	 *  @param initialFrontPage help topic id for the initial front page
	 */
	public static HelpBroker getMainHB(String aHS, String initialFrontPage) {
 
	    HelpSet hs = null;
	
	    try {
			if(helpClass == null) helpClass = Class.forName("com.nokia.phone.tools.updatemanager.help.Help"); 
			ClassLoader cl = helpClass.getClassLoader();
			URL hsURL = HelpSet.findHelpSet(cl, aHS);
	    	hs = new HelpSet(cl, hsURL);
	    } catch (Exception ee) {
			Logger.log("Help -- HelpSet: "+aHS+" was not found");
			return null;
	    }
		
		// The home topic is overridden only for a non-empty id; otherwise the help set keeps its
		// own home.
		if ( (initialFrontPage!=null) && (initialFrontPage.length() > 0) ) 
		    hs.setHomeID(initialFrontPage);
	
	    hb.setHelpSet(hs);
	
	    return hb;
	}
}
