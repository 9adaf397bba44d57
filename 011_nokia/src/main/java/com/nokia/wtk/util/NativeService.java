/*
 * Declares the platform operations the toolkit asks of native code: tracking which application
 * owns the communications port, holding off the automatic session lock, opening documents and
 * URLs, reading environment variables and registry values, and managing a tray icon. NativeSupport
 * implements it with native methods, and callers obtain it from NativeSupport.getInstance wrapped
 * in a guard that traces failures and returns neutral defaults. getToolkitApp reports port
 * ownership with the APP_ constants. The caller implements TrayMenuProvider and passes it to
 * createTrayIcon. It then drives the returned TrayIcon through show, setToolTip, setIcon and hide.
 */
package com.nokia.wtk.util;

import java.io.IOException;

import javax.swing.JMenu;

/**
  Native service provided by a platform specific component.
  Most of the functions of the service rely on capabilities provided by Windows platform
    and will not provide useful results if called on other platforms.
    */
public interface NativeService {

  /**
    Constant denoting window/port not owned by any application.
    */
  public static final int APP_NONE = 0;

  /**
    Constant denoting window/port owned by Toolkit application.
    */
  public static final int APP_TOOLKIT = 1;
  
  /**
    Constant denoting window/port owned by SIMAPP application.
    */
  public static final int APP_SIMAPP = 2;

  /**
    Returns the port that Toolkit is currently using for communications.
    @return The port.
    */
  public int getToolkitPort();

  /**
    Returns which application owns the currently allocated port.
    @return Application based on that port has been allocated.
      @see #APP_NONE
      @see #APP_SIMAPP
      @see #APP_TOOLKIT
      Returns APP_NONE if there is an error.
    */
  public int getToolkitApp();

  /**
    Specifies the port being currently used by Toolkit.
    @param portName The port.
    */
  public void setToolkitPort(int portName, int app);

  /**
    Deletes the configuration of the specified port.
    @param portName The port whose config to delete.
    */
  public boolean deleteToolkitPort(int portName, int app);
	
	/**
		Lock logon session - basically prevent Windows from locking by itself.
		@return Whether the session was locked successfully.
		*/
	public boolean lockLogonSession();
	
	/**
		Unlock logon session after its been locked - allow Windows to lock it by itself.
		*/
	public void unlockLogonSession();

  /**
    Opens document in native application.
    If there is no application associated with such file type, throws IOException.
    @param filePath Pathname of the document to be opened
    @throws IOException thrown in case there isn't an application to handle the document
    */
  public void openDocument(String filePath)
    throws IOException;

  /**
    Gets the value of the specified environment variable.
    @param varName Name of the environment variable to be found.
    @return Value of the variable, null if the variable is not found.
    */
  public String getenv(String varName);

  /**
    Gets all environment var assignments.
    @return String array containing name=value pairs.
    */
  public String[] getenv();

  /**
    Gets a string value from the system registry.
    @param key Full key path e.g. SOFTWARE\\JavaSoft\\Java Runtime Environment
    @param valueName Full value path e.g. CurrentVersion
    @return Value found for that key and value name or null if not found.
    */
  public String getRegistryStrValue(String key, String valueName);

  /**
    Gets an integer value from the system registry.
    @param key Full key path e.g. SOFTWARE\\JavaSoft\\Java Runtime Environment
    @param valueName Full value path e.g. CurrentVersion
    @return Value found for that key and value name or null if not found.
    */
  public Integer getRegistryIntValue(String key, String valueName);

  /**
    Opens the specified URL in a browser window.
    @param url URL to be opened
    */
  public boolean startBrowser(String url);

	/**
	 * Builds a TrayIcon from an icon id, tooltip text and a provider whose getMenu and activate
	 * supply the popup menu and the activation action; in NativeSupport the result is wrapped so
	 * later calls are guarded, and null comes back if creation fails.
	 */
	public TrayIcon createTrayIcon(int icon, String toolTip, TrayMenuProvider menuProvider);

	/**
		Allows customization of the tray icon popup menu.
		Uses Java Swing classes to keep the interface common
		across different platforms.
		*/
	public interface TrayMenuProvider {

		/**
			Property of the menuitem that is added to the main menu by default.
			If passed, setting it to Boolean.TRUE on one of the contributed
			menu items will make it the default item in the tray menu
			that is called by doubleclick on the icon.
			*/
		String menuItemKey = "DefaultMenuItem";

		/**
			Build and returns the tray icon menu.
			@return Swing menu with all interesting items in it
			*/
		JMenu getMenu();

		/**
			Called when the user requests to activate tray icon via platform specific way -- usually by double click.
			*/
		void activate();
	}

	/**
	 * Handle to one created icon; ICON_DEFAULT is the only icon id named here and is what the demo
	 * in NativeSupport passes.
	 */
	public interface TrayIcon {

		/**
			Default icon.
			*/
		int ICON_DEFAULT = 0;

		/**
		 * The demo calls this on its own thread and exits the process once it returns.
		 */
		void show();
		/**
		 * Through the guarded wrapper this yields false whenever the native call throws.
		 */
		boolean isShowing();
		/**
		 * The demo sets this once a second to the current date and time.
		 */
		void setToolTip(String text);
		/**
		 * Takes the same icon ids as createTrayIcon, such as ICON_DEFAULT.
		 */
		void setIcon(int icon);
		/**
		 * The demo's Exit menu item calls this rather than ending the process.
		 */
		void hide();
	}
}
