package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.MenuBuilder;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;

/**
 * Keeps up to MAX_RECENT_FILES recent files, index 0 newest, in every subscribed menubar and in
 * preferences. It also tracks open files by absolute path. The recent-file methods expect a
 * menubar to have been subscribed first, since that creates mRecentFiles and the menubar table.
 */
public class RecentFileManager {
// Define values for property file setting
    public static final String RECENT_FILE_PROPERTIES_PREFIX = "recent-files";
    public static final String OPENED_FILE_PROPERTIES_PREFIX = "opened-files";

// Maximum number of recent files that will be kept.
    public static final int MAX_RECENT_FILES = 4;

// A set of JMenuBar where to add RecentFileMenu, each mapped to the
// vector of menu IDs created in it.
// This attribute must be accessed through subscribeMenubarForRecentFiles
// and unsubscribeMenubarForRecentFiles, to make sure that the hashTable get created.
    private Hashtable mSubscribedMenubars = null;

    /**
     * Holds File objects, newest first, never more than MAX_RECENT_FILES.
     */
    private Vector mRecentFiles = null;

// List (Vector) of the absolute paths of opened files.
    private Vector mOpenedFiles = null;

// Instance of the EditorsApp class that create this instance
    private EditorsApp mApp = null;

    public RecentFileManager( EditorsApp  app ) {
        mApp = app;
	mOpenedFiles = new  Vector();
    }

// mSubscribedMenubars is initialized when the first menubar subscribed.
// The EditorsApp makes sure that the menu are subscribed at the right time

    public synchronized void subscribeMenubarForRecentFiles(JMenuBar menubar) {
	// The list is loaded from preferences only once, on the first subscription.
	if( mRecentFiles == null ) {
	    mRecentFiles = new Vector( MAX_RECENT_FILES );
	    makeRecentFilesVectorFromPropertySet();
	}
	if( mSubscribedMenubars == null ) {
	    mSubscribedMenubars = new Hashtable(3);
	}
	// A menubar that subscribes again keeps its item vector, so its old entries can still be found
	// and removed.
	if( !mSubscribedMenubars.containsKey(menubar) ) {
	    mSubscribedMenubars.put(menubar,
                                    new  Vector(MAX_RECENT_FILES) );
	}
	// Rebuilds the entries in every subscribed menubar, not only the new one.
	createRecentFileMenus();
    }

    public synchronized void unsubscribeMenubarForRecentFiles(JMenuBar menubar){
	if( menubar==null || mSubscribedMenubars==null) {
	    return;
	}
	// This only stops later updates; entries already in the menubar stay there.
	mSubscribedMenubars.remove(menubar);
    }

// Set the values of the recent files properties.
// Recent files are saved under the property recent-files
// Properties
// are in the form recent-files.0 / recent-files.1 ... etc
// where '0' is the most recently opened file , '1' below and so forth
// The values are updated by each change of the recent files list
// (chgRecentFiles, removeRecentFile)

    private void setRecentFilesPropertySet() {
        String propertyName = null;
	Iterator i = mRecentFiles.iterator();
	File f = null;
	// Writes keys recent-files.0 up to recent-files.3; slots beyond the list length are written
	// empty. A failed write is logged and the loop goes on.
	for( int counter = 0; counter <MAX_RECENT_FILES; counter++) {
	    f = null;
	    if( i.hasNext() ) {
		 f =  (File) i.next();
	    }
            propertyName = RECENT_FILE_PROPERTIES_PREFIX + "." + counter;
	    try {
		mApp.getPreferences().setValue(propertyName,
		                               (f != null) ? f.getAbsolutePath() : "" );
	    }
	    catch ( Exception e ) {
                Log.debug("setValue exception on " + propertyName);
            }
	}
    }

    private void makeRecentFilesVectorFromPropertySet() {
	int counter = 0;
	String propertyName = null;
	String fileName = null;
	// Reads recent-files.0 to .3 in order, so the saved order is kept. Missing or empty values are
	// skipped without leaving gaps.
	for( counter = 0; counter < MAX_RECENT_FILES; counter++) {
            propertyName = RECENT_FILE_PROPERTIES_PREFIX + "." + counter;
	    fileName = mApp.getPreferences().getStringValue(
                                                   propertyName, null);
	    if( (fileName != null) && (fileName.length() > 0) ) {
		mRecentFiles.add( new File(fileName) );
	    }
	}
    }

/**
 *createEachRecentFileMenu creates a menu entry and store the menuID
in the vector mRecentFileItems
*/

    private void createEachRecentFileMenu(MenuBuilder menuBuilder,
                                          Vector    mRecentFileItems) {
        String aLabel;
        AbstractAction a;
        String menuID = "file.recent";
        File f = null;

        String fileName = null;
	mRecentFileItems.removeAllElements();

	Iterator i = mRecentFiles.iterator();
	while( i.hasNext() ) {
	    f = (File) i.next();
	    if( f != null ) {
                fileName = f.getAbsolutePath();
                aLabel = f.getName();
		a = mApp.getCommands().new OpenFileDirectAction(fileName);
		// Each item goes after the ID returned for the previous one, so the entries keep list
		// order.
		menuID=menuBuilder.addMenuItem(menuID, 
					    aLabel,
					    (ImageIcon) a.getValue(
						    AbstractAction.SMALL_ICON),
                                           a, "openFileDirect");
		mRecentFileItems.add(menuID);
	    }
	}

// A separator is added only if some menus have been created
        if( f != null ) {
	    mRecentFileItems.add( menuBuilder.addSeparator(menuID) );
	}
    }
/*
 *removeRecentFileMenu removes all the menu locations referenced by the
 *vector mRecentFileItems
 */
    private void removeRecentFileMenu(MenuBuilder menuBuilder,
                                      Vector mRecentFileItems) {
	String key1, key2;
	key1 = "k1";
	key2 = "k2";
	int sizeOfTheVector = mRecentFileItems.size();

	if ( sizeOfTheVector > 0 ) {
	    // first all the items but the separator
            key1 = (String)mRecentFileItems.get( 0 );
	    key2 =  (String)mRecentFileItems.get(sizeOfTheVector - 1);
	    menuBuilder.removeItems( key1, key2 );
			// then the separator
	    if( sizeOfTheVector >= 1 ) {
                menuBuilder.removeItem( key1 );
            }
	}
    }
/*
 *createRecentFileMenus first calls removeRecentMenu to remove all
 *the old menu from the menubar and a new menu list at their right position
 *before adding the new RecentFileMenu to the mRecentFileMenu vector
 *then new menu are created and added to the mRecentFileMenu vector
 */

	private void createRecentFileMenus() {
        JMenuBar menubar = null;

	// Menubars without a MenuBuilder or an item vector are skipped.
	Enumeration menubars = mSubscribedMenubars.keys();
	while( menubars.hasMoreElements() ) {
	    menubar = (JMenuBar) menubars.nextElement();
	    if( menubar == null ) {
                continue;
            }
	    MenuBuilder  menuBuilder = AppEnvironment.getAppEnvironment().
                                                     getMenuBuilder(menubar);
	    Vector mRecentFileItems = (Vector)mSubscribedMenubars.get(menubar);
	    if( menuBuilder  == null || mRecentFileItems == null ) {
		continue;
            }
	    // The old entries must go before new ones are added, or they would pile up.
	    removeRecentFileMenu(menuBuilder, mRecentFileItems);
	    createEachRecentFileMenu(menuBuilder, mRecentFileItems);
	}
    }

// changes (or creates) the list of recently opened File
    public void chgRecentFiles( File f ) {
	// Example: for [a,b,c,d], opening b gives [b,a,c,d], and opening e gives [e,a,b,c].
	if( mRecentFiles.contains(f) ) {
            mRecentFiles.remove(f);
            mRecentFiles.add(0,f);
	}
	else if( mRecentFiles.size() >= MAX_RECENT_FILES ) {
	    // The int argument removes by index, so the oldest entry is dropped.
	    mRecentFiles.remove(MAX_RECENT_FILES -1);
            mRecentFiles.add(0,f);
	}
	else {
            mRecentFiles.add(0,f);
	}
	createRecentFileMenus();
	// An empty list writes nothing, so the saved entries stay.
	if( !mRecentFiles.isEmpty() ) {
            setRecentFilesPropertySet();
        }
    }

    public void removeRecentFile( File f ) {
	if( mRecentFiles.contains(f) ) {
            mRecentFiles.remove(f);
	}
	createRecentFileMenus();
	// Written even when the list is now empty, so the removed file's slot is cleared.
	setRecentFilesPropertySet();
    }

//------------------------------------------------------------------------
// Management of opened Files
//
// The set of opened file is used to quickly restore the editors
// when the application is closed

    public void setOpenedFilesPropertySet(PropertySet set) {
	// Numbering starts at 1, unlike the recent files, and counts only non-null entries, giving
	// opened-files.1, opened-files.2 and so on with no gaps.
	int counter = 1;
	for( Iterator<String> it = mOpenedFiles.iterator(); it.hasNext(); ) {
	    String s = it.next();
	    if( s != null ) {
                String propertyName = OPENED_FILE_PROPERTIES_PREFIX +
                                      "." + counter++;
		try {
		    set.addProperty(propertyName, String.class, s, true);
		}
		catch ( Exception e ) {
                    Log.debug("Problems saving property for opened file " + 
                              propertyName);
		}
	    }
	}
    }

// this method adds a new file to the list of OpenedFiles
    public void addOpenedFile( File file ) {
        if( file == null ) {
            return;
        }
	String fileName = file.getAbsolutePath();
        //check if fileName is already in mOpenedFiles

        if( !mOpenedFiles.contains(fileName)) {
            mOpenedFiles.add(file.getAbsolutePath());
        }
    }

    public void removeOpenedFileList(File path) {
        // This matches by absolute path string, so a File built from a relative path still finds
        // its entry.
        mOpenedFiles.remove(path.getAbsolutePath());
    }
// Retrieve the list of all file currently registered in the preferences.
//
    public String[] getOpenedFilesFromPropertySet(PropertySet properties,
                                                  boolean removeFound) {
	PropertySet set = properties.getPropertySet(OPENED_FILE_PROPERTIES_PREFIX);
	// Returns an empty array, not null, when nothing was saved.
	if (set == null) return new String[0];
	Iterator i = set.getProperties(false);
	// Names are collected first and removed after the loop, so the set is not changed while it is
	// being iterated. Empty values are still removed when removeFound is set.
	ArrayList removeList = new ArrayList();
	ArrayList thisList = new ArrayList();
	while (i.hasNext()) {
	    Property p = (Property) i.next();
	    String s = (String) p.getValue();
	    if (s != null && s.length() > 0) {
		thisList.add(s);
	    }
	    if (removeFound) {
		removeList.add(p.getName());
	    }
	}
	String[] thisArray = (String[]) thisList.toArray(new String[0]);
	String[] removeArray = (String[]) removeList.toArray(new String[0]);
	for (int j=0; j<removeArray.length; j++) {
	    properties.remove(OPENED_FILE_PROPERTIES_PREFIX +
                    "." + removeArray[j]);
	}
	return thisArray;
    }
}
