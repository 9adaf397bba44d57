package com.nokia.wtk.diagnostics.views;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.util.gui.DisclosurePanel;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
     This class defines a specialization of a control component
     button, so as to provide it with graphical indicators as to
     the state of its associated view component.
*/

class
ButtonDisclosurePanel extends
    DisclosurePanel
    implements
    Resource
{
    
    ButtonDisclosurePanel () {
        
        // Either icon may be null when its resource string is empty.
        setOpenIcon(openIcon__);
        setClosedIcon(closedIcon__);
    }
    
    /**
       Returns the gui component that can be used to toggle
       the associated view component's visibility.
       
       @return The switch component is returned.
    */

    JComponent
    getTheButton () {
        return getSwitch();
    }
    
    /**
     * Loaded once when the class initializes. An empty resource string leaves the icon null, and
     * getIcon is not called.
     */
    private static final ImageIcon
    openIcon__ =
        AppEnvironment.getString("views.button.icon.open").length() !=
        0 ?
            AppEnvironment.getIcon("views.button.icon.open") :
            null;

    private static final ImageIcon
    closedIcon__ =
        AppEnvironment.getString("views.button.icon.closed").length() != 0 ?
        AppEnvironment.getIcon("views.button.icon.closed") :
        null;    
}
