package com.nokia.wtk.gui;

import com.nokia.wtk.app.StatusBar;
import com.nokia.wtk.util.PropertySet;

import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * EditorsPanel interface is a Visual Component in the Editor Set application
 * that allows its user to edit and view the file that it is associated with.
 * These Visual Components are contained in the tab view and can also be popped off the tab area.
 */
public interface EditorsPanel {

	/**
	 * Property for Tab Label.
	 */
	String TAB_LABEL_PROPERTY = "tab-label";
	/**
	 * Property for View Title Label.
	 */
	String VIEW_TITLE_PROPERTY = "view-title";
	/**
	 * Property for Managed Property
	 * 
	 * For Tab Areas, determines whether it is managed. Then Whether it is contained in the tab view.
	 */
	String MANAGED_PROPERTY = "visible";
	/**
	 * Property for PoppedOff Property
	 * 
	 * <P>Whether the TabArea is poppedOff of the Tab View.
	 */
	String POPPED_OFF_PROPERTY = "floating";
	/**
	 * Property for Bounds Property
	 * 
	 * <P>Current Bounds for when the TabArea is not managed.
	 */
	String BOUNDS_PROPERTY = "bounds";
	
	/**
	 * Gets the PropertySet for the EditorsPanel object.
	 * For example, object properties include TabLabel, ViewTitle, Managed state, PoppedOff state and Bounds.
	 * 
	 * @return The PropertySet object.
	 */
	public abstract PropertySet getProperties();
	/**
	 * Gets the Tab Label Name for the editor tab.
	 * 
	 * @return The Editor's TabLabel
	 */
	public abstract String getTabLabel();
	/**
	 * Gets the View Title Name for the Editor Panel
	 * 
	 * @return The Editor's View Title
	 */
	public abstract String getViewTitle();
	
	/**
	 * Gets the MenuBar for the EditorsPanel
	 * 
	 * @return Editor Panel's JMenuBar
	 */
	public abstract JMenuBar getJMenuBar();
	/**
	 * Gets the Main Component for the Editor Panel.
	 * 
	 * @return JComponent for the same object that it is contained from the interface.
	 */
	public abstract JComponent getViewComponent();
	
	/**
	 * Gets reference for the StatusBar component for EditorsPanel
	 * 
	 * @return The EditorsPanel's StatusBar.
	 */
	public abstract StatusBar getStatusBar();

	/**
	 * True: if the EditorPanel can be closed in the EditorSet.
	 * 
	 * @return Boolean
	 */
	public abstract boolean canBeClosed();
	/**
	 * Whether or not the EditorsPanel is ready to be fully closed.
	 * 
	 * @return True or False.
	 */
	public abstract boolean isReadyToClose();

	/**
	 * Detects whether the Tab Area in the EditorsPanel can be poppedoff the dynamic tab view.
	 * 
	 * @return True or False
	 */
	public abstract boolean canBeTornOff();
	/**
	 * Detects whether the Tab Area can be put into the dynamic tab view
	 * 
	 * @return True of False
	 */
	public abstract boolean canBeTabbed();

	/**
	 * Checks to see whether the EditorPanel Area object is contained inside the Tab Area of the Application
	 * 
	 * @return True For Inside the Tab- False for popped off the Tab area.
	 */
	public abstract boolean isManaged();

	/**
	 * Method for a EditorsPanel Object to notify that it relates to the EditorsApplication Object that its state has changed from managed to unmanaged.
	 * 
	 * @param value True For Inside the Tab- False for popped off the Tab area.
	 */
	public abstract void setManaged(boolean value);

	/**
	 * Check to see whether the EditorPanel is poppedOff the Editor Tab View
	 * 
	 * @return True is poppedOff and False for popped onto the Tab View.
	 */
	public abstract boolean isPoppedOff();

	/**
	 * Method for a EditorsPanel Object to notify that it relates to the EditorsApplication Object that its state has changed from poppedOff to popped on or vice versa.
	 * 
	 * @param value True is poppedOff and False for popped onto the Tab View.
	 */
	public abstract void setPoppedOff(boolean value);
  
	/**
	 * Gets the Bounds of the EditorsPanel
	 * @return The dimensions of the Editor Area.
	 */
	public abstract Rectangle getBounds();
  
	/**
	 * Sets the bounds of the Editor Area for the EditorsPanel
	 * 
	 * @param bounds The dimensions of the Editor Area.
	 */
	public abstract void setBounds(Rectangle bounds);

	/**
	 * Gets the tool tip text for this particular file that needs to be displayed in the tab area
	 * 
	 * @return String for Tab's Tool Tip.
	 */
	public abstract String getToolTip();

	/**
	 * returns the action based on the key name if one exists. Otherwise it will return null
	 * 
	 * @param key The name of the action.
	 */
	public abstract Action getAction(String key);

}
