package com.nokia.wtk.diagnostics.views;

import javax.swing.JComponent;

/**
    Generates one of these components.
*/

public interface AbstractViewFactoryInterface {

    /**
       Asks the abstract view factory to create a new abstract
       view component instance.

       @return The newly created component.
    */

    public ViewAndControlsInterface createPodComponent();

    /**
       Asks the abstract view factory to create a new small (icon) component.

       @return The newly created component.
    */

    public JComponent createSmallPodComponent();

    /**
       Returns the short name for the view component.

       @return The short name.
    */

    public String createName();

    /**
       Returns the long name for the view component.

       @return The long name.
    */

    public String createViewName();


    /**
       Returns the initial state of the view.

       @return true if the view should be opened on startup, otherwise false.
    */

    public boolean getViewOpen();
}
