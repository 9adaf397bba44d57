package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.MenuBuilder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;

/**
* Manages the recent open files and keeps the file menus of all subscribed menubars up to date.
*/
public class OpenFileManager {

    public static final String OPEN_FILE_PROPERTIES_PREFIX = "recent-files";

    /**
     * The shown code uses this only as the initial vector capacity.
     */
    public static final int NUM_OF_OPEN_FILES = 6; // Number of most recent files to store.

    /**
     * Maps each subscribed menubar to the ids of the menu items added for it, so they can be
     * removed before the next rebuild. Created on first subscription.
     */
    private Hashtable mSubscribedMenubars = null;

    private Vector mOpenFiles = null;

    private EditorsApp mApp = null;


    /**
    * Creates an new OpenFileManager.
    *
    * @param app The main application
    */
    public OpenFileManager(EditorsApp app) {
        mApp = app;
        mOpenFiles = new Vector(NUM_OF_OPEN_FILES);
    }

    /**
    * Subscribes a menubar so that its file menu is updated when the open files list changes.
    *
    * @param mb MenuBar to subscribe
    */
    synchronized void subscribeMenubarForOpenFiles(JMenuBar mb) {
        if (mSubscribedMenubars == null) {
            mSubscribedMenubars = new Hashtable(3);
        }

        // Re-subscribing keeps the existing id list, so items already in that menu can still be
        // removed.
        if (!(mSubscribedMenubars.containsKey(mb))) {
            mSubscribedMenubars.put(mb, new Vector(NUM_OF_OPEN_FILES));
        }

        // Update the list
        createOpenFileMenu();
    }


    /**
    * Un-subscribes a menubar from receiving menu updates.
    *
    * @param mb MenuBar to unsubscribe.
    */
    synchronized void unsubscribeMenubarForOpenFiles(JMenuBar mb) {
        if ((mb != null) && (mSubscribedMenubars != null)) {
            mSubscribedMenubars.remove(mb);
        }
    }

    /**
     * Creates or updated a menubar's recent files listing.
     *
     * @param mb MenuBar to update menu for.
     * @param ids list of ids.
     */
    private void createOpenFileMenu(MenuBuilder mb, Vector ids) {

        //Remove the old items.
        ids.removeAllElements();

        // Each file is inserted after the previous item, starting below "file.open", so the menu
        // keeps the list order.
        String anchorId = "file.open";
        Iterator i = mOpenFiles.iterator();

        String file = null;
        while (i.hasNext()) {
            file = (String) i.next();

            if (file != null)
            {
		    	// Add a menu item using the title, icon, listener and cmd id
            	AbstractAction action = mApp.getCommands().new OpenFileDirectAction(file);
		    	// The returned id of the new item becomes the anchor for the next one.
		    	anchorId = mb.addMenuItem(anchorId, file, (ImageIcon)action.getValue(Action.SMALL_ICON), action,
		    			"openFileDirect");

		    	// Item successfully added, so save it.
		    	ids.add(anchorId);
            }
        }

        // Add a separator line after the recent files
        if (file != null)
        	ids.add(mb.addSeparator(anchorId));

    }


    /**
     * Creates or updates the recent files listing of every subscribed menubar.
     */
    void createOpenFileMenu() {
        if (mSubscribedMenubars == null) {
            return;
        }

        Enumeration e = mSubscribedMenubars.keys();
        while (e.hasMoreElements()) {
            JMenuBar mb = (JMenuBar) e.nextElement();

            if (mb != null) {
                MenuBuilder mBuilder = AppEnvironment.getAppEnvironment()
                .getMenuBuilder(mb);
                Vector menuitems = (Vector) mSubscribedMenubars.get(mb);

                if ((mBuilder != null) && (menuitems != null)) {
                    // Old items are removed first, which empties the id list before it is
                    // refilled.
                    removeOpenFileMenu(mBuilder, menuitems);
                    createOpenFileMenu(mBuilder, menuitems);
                }
            }
        }
    }

    private void removeOpenFileMenu(MenuBuilder mb, Vector ids) {
        String start = "k1";
        String end = "k2";
        int count = ids.size();

        if (count > 0) {
            start = (String) ids.get(0);
            end = (String) ids.get(count - 1);

            // The first id is also removed separately after the range call.
            mb.removeItems(start, end);

            if (count >= 1) {
                mb.removeItem(start);
            }
        }
    }


    /**
    * Changes the open files listing: removes a closed file, renames a file saved under a new name,
    * or adds a new file, then updates the file menus.
    *
    * @param prevFilename previous name of the file
    * @param filename String of the file to be added to list
    * @param remove true to remove prevFilename from the list
    */
    void chgOpenFiles(String prevFilename, String filename, boolean remove) {
        if (remove) // Remove current file. Called from closing file
        {
            // Only prevFilename is used when removing. An absent name leaves the list unchanged.
            mOpenFiles.remove(prevFilename);
        }

        else // Adding new file name
        {
            // A new file has been saved under new name, so remove previous
            // name if it exist in recent file list
            if (!mOpenFiles.contains(filename)) {
                // A rename keeps the position: with [a, b, c], saving b as d gives [a, d, c]. A
                // name already in the list changes nothing, and a new name is appended at the end.
                int index = mOpenFiles.indexOf(prevFilename);
                if (index != -1) {
                    mOpenFiles.removeElementAt(index);
                    mOpenFiles.insertElementAt(filename, index);
                } else {
                    mOpenFiles.add(filename);
                }
            }
        }

        // Update the file menu.
        createOpenFileMenu();
    }

} // OpenFileManager
