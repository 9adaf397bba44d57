package com.nokia.wtk.device.runtime;

/**
 * Represents a service for a single application in the phone. Each phone app
 * is given a service with which to interact with the runtime environment.
 * 
 */
public interface PhoneAppService {

	/**
	 * Returns the runtime that this app service is a part of.
	 */
	public PhoneRuntime getRuntime();
	
	/**
	 * Returns the application screen services for this application. In cases
	 * where an application's screen has more than one visible instance, this
	 * may expose more than one service per screen.
	 * 
	 * @param visibleOnly if true, only the currently visible screen 
	 *    instance(s) will be returned.
	 *    
	 * @returns an array of screen services.
	 */
	public PhoneScreenService[] getAppScreens(boolean visibleOnly);
	
	/**
	 * Called by an application when it wants to be front-most.
	 */
	public void toFront();

	/**
	 * Called by an application when it wants to be moved to be back-most.
	 * However, applications are still free to move themselves to the
	 * foreground through another toFront call.
	 */
	public void toBack();
	
	/**
	 * Called by an application when it wishes to exit.
	 */
	public void exitApp();

	
	/**
	 * Creates a new screen instance for this application, given a screen 
	 * implementation provided by the app. The implementation is permitted to 
	 * pass <code>null</code> to keep this app service from it (if it is 
	 * known to be invalid), but is prefered by this interface so that the app
	 * doesn't need to manage the service if a screen isn't displayed.
	 * 
	 * @param screen the screen implementation used with this screen instance.
	 *    This may be null to defer screen assignment.
	 * @return a screen service for that implementation.
	 */
	public PhoneScreenService createScreen(PhoneScreen screen);

        /**
         * Creates a menu screen for this application from the given screen implementation.
         * screenName may be null. Unlike createScreen, the result is a PhoneMenuScreen, not a
         * PhoneScreenService, so it is driven through its own menu, visibility and listener
         * methods. Alternate views for it are added with PhoneMenuScreen.addMenuScreen rather than
         * by calling this again.
         */
        public PhoneMenuScreen createMenuScreen(PhoneScreen screen, String screenName /* may be null */);

	/**
	 * Called by an application when one or more of the indicators returned
	 * by <code>PhoneApp.getLeftIndicators()</code> or
	 * <code>PhoneApp.getRightIndicators()</code> have been altered. If none
	 * of the status indicator images, sizes, or component count have 
	 * changed, this does not need to be called; it is only useful in cases
	 * where indicators change after screen creation.
	 */
	public void statusIndicatorsChanged();
	
	/**
	 * Creates a text prompt with the given title and message.
	 * 
	 * @param title the application title; this is not required to be displayed
	 *    by the lower layers, but may be used to convey a title to the user.
	 * @param msg the contents of the message.
	 * @param initialString the start value of the text entry.
	 * @param maxLength the maximum length to be allowed; 0 means no maximum.
	 * @param flags A combination of PROMPT_PASSWORD, PROMPT_SECURE, and/or
	 *    PROMPT_NUMERIC
	 */
	public PhoneDialog prompt(String title, String msg, String initialString, 
			int maxLength, int flags);

	/**
	 * Creates a view prompt with the given title and message.
	 * 
	 * @param title the application title; this is not required to be displayed
	 *    by the lower layers, but may be used to convey a title to the user.
	 * @param msg the contents of the message.
	 * @param choices the list of choices in the view.
	 * @param initialSelection the first selected choice.
	 * @param selectLabel the label of the primary (left) softkey.
	 * @param backLabel the label of the secondary (right) softkey.
	 */
	public PhoneDialog select(String title, String msg, String[] choices, 
			int initialSelection, String selectLabel, String backLabel);
	
	/**
	 * Creates a view prompt with the given title and message.
	 * 
	 * @param title the application title; this is not required to be displayed
	 *    by the lower layers, but may be used to convey a title to the user.
	 * @param msg the contents of the message.
	 * @param choices the list of choices in the view.
	 * @param initialSelections These are the indices of the first selected
	 *    choices.
	 * @param selectLabel the label of the primary (left) softkey.
	 * @param backLabel the label of the secondary (right) softkey.
	 */
	public PhoneDialog select(String title, String msg, String[] choices, 
			int[] initialSelections, String selectLabel, String backLabel);

	/**
	 * Creates a prompt asking the user the appropriate question.
	 *
	 * @param title the application title; this is not required to be displayed
	 *    by the lower layers, but may be used to convey a title to the user.
	 * @param msg the contents of the message.
	 * @param userPrompt the user's prompt (OK, Yes, whatever).
	 */
	public PhoneDialog confirm(String title, String msg, String userPrompt);

	/**
	 * Creates a blocking alert with a given text string.
	 * 
	 * @param msg the contents of the message.
	 * @param millis the time to show the alert; the alert dismisses
	 *    automatically after the time has passed. 
	 * @return the resulting dialog.
	 */
	public PhoneDialog alert(String msg, int millis);

	/**
	 * Creates a non-blocking alert with a given text string and title.
	 * 
	 * @param title the application title; this is not required to be displayed
	 *    by the lower layers, but may be used to convey a title to the user.
	 * @param msg the contents of the message.
	 * @param millis the time to show the alert; the alert dismisses
	 *    automatically after the time has passed. 
	 * @return the resulting dialog.
	 */
	public PhoneDialog notify(String title, String msg, int millis);
	
}
