package com.nokia.wtk.device.runtime;

/**
 * When creating a menu dialog, PhoneAppService may be used to create a 
 * screen which re-purposes a menu for right-side functionality.
 * 
 */
public interface PhoneMenuScreen {

	/**
	 * Sets the title of this screen. Defaults to null. If null, the
	 * screen will only display the root title.
	 */
	public void setTitle(String title);
	/**
	 * Returns what setTitle stored, null until it is set.
	 */
	public String getTitle();
	
	/**
	 * Visibility and ordering of this menu screen, separate from any PhoneScreenService.
	 */
	public boolean isVisible();
	public void setVisible(boolean b);
	public void toFront();
	/**
	 * After the screen is gone, getSelectedAction no longer works, as described in
	 * MenuScreenListener.
	 */
	public void dispose();
	
	/**
	 * Gets the menu for this dialog. This is a root menu, which may contain
	 * a number of sub-menus.
	 */
	public PhoneMenu getMenu();

	/**
	 * The currently-selected action. May be either a PhoneAction or a
	 * sub-"PhoneMenu". While screen menus may have empty sub-menus, the menus
	 * in this are also grouped as a screen and thus are automatically
	 * stripped out. In addition, alternate menus are always stripped out,
	 * leaving the base application's.
	 */
	public PhoneAction getSelectedAction();
	
	/**
	 * gestureMask is a bitmask of PhoneGesture codes and may hold several bits, e.g.
	 * PhoneGesture.ANY_CLICK (0xB0). PhoneGesture.getGesture, by contrast, takes a single bit.
	 */
	public void registerGesture(PhoneKey pk, int gestureMask, PhoneAction pa);

	/**
	 * Listeners are told when the screen is shown, hidden or gone.
	 */
	public void addScreenListener(MenuScreenListener sl);
	public void removeScreenListener(MenuScreenListener sl);
	
	/**
	 * Adds an alternate-view menu to this root menu. All elements of this
	 * menu will be inserted into the root menu, overriding base menu
	 * elements of the same name. When this is disposing, these menu elements
	 * will be removed, and the base menu elements, if any, will be restored.
	 * 
	 * The menu associated with this hook will be the same as that returned by
	 * getMenu(). 
	 */
	public PhoneMenuScreen addMenuScreen(String name);

	/**
	 * To be used with addScreenListener to get active changes in the display
	 * of this screen. There are three possible states:
	 * 
	 * 1) Screen has been shown.
	 * 2) Screen has been hidden.
	 * 3) Screen is no longer active. The getSelectedAction functionality no
	 *    longer works in this state.
	 * 
	 */
	public interface MenuScreenListener {

		/**
		 * Screen has been shown.
		 */
		public void screenShown(PhoneMenuScreen screen);

		/**
		 * Screen has been hidden.
		 */
		public void screenHidden(PhoneMenuScreen screen);

		/**
		 * Screen is no longer active. All dialogs are still invalid in
		 * this state, and probably anything else.
		 */
		public void screenGone(PhoneMenuScreen screen);

	}

}
