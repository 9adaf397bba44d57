package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneRuntime;

/**
 *  Action that switches to the system app.
 */
public class MainMenuAction extends BasicAction
{
	/**
	 * Must be non-null when perform runs.
	 */
	private PhoneRuntime runtime;
	
   /**
    * Constructor.
    *
    * @param runtime  the PhoneRuntime
    */         
	public MainMenuAction(PhoneRuntime runtime) {
		this(runtime, "Main Menu");
	}

   /**
    * Constructor.
    *
    * @param runtime  the PhoneRuntime
    * @param name     the name of the action
    */         
	public MainMenuAction(PhoneRuntime runtime, String name) {
		super(name);
		this.runtime = runtime;
	}

   /**
    * Method performing the action.
    */         
	public void perform() {
        // Brings the system app to the front instead of closing the current app.
        runtime.getSystemApp().toFront();
	}
}
