package com.nokia.wtk.diagnostics.views;

import com.nokia.wtk.util.gui.MenuButton;

import javax.swing.JComponent;

/**
    Maintains references to the cached GUI components created
    by an abstract component factory.
*/

@SuppressWarnings("deprecation")
class
FactoryCache {

    FactoryCache(AbstractViewFactoryInterface componentFactory)
    {
        componentFactory_ = componentFactory;
    }

    /**
       The gui component that contains the viewer gui,
       created on first use.
    */

    protected ViewAndControlsInterface
    contentPanel_ =
        null;
    
    /**
     * Creates the view on the first call and reuses it afterwards. Every view accessor goes
     * through here, so calling any of them instantiates the view.
     */
    private ViewAndControlsInterface getView() {
        
        if (contentPanel_ == null) {
            
            contentPanel_ =
                componentFactory_.createPodComponent();
        }
        
        return
            contentPanel_;
    }

    public JComponent
    getViewComponent()
    {
        return
            getView().getPodContent();
    }

    /**
     * Reads the field directly so the check never creates the view.
     */
    public boolean
    isViewComponentInstantiated()
    {
        return
            contentPanel_ != null ?
                true :
            false;
    }
    
    public MenuButton getMenuButton () {
        
        return
            getView().getMenuButton();
    }
    
    public JComponent getControlsPanel () {
        return
            getView().getControlsPanel();
    }    
    
    /**
       Returns the short name of this gui component.
    */

    public String
    getTabLabel()
    {
        // A null name from the factory is not kept, so the factory is asked again on the next
        // call.
        if(smallName_ == null)
            {
                smallName_ = componentFactory_.createName();
            }

        return
            smallName_;
    }


    /**
       Returns the long name of this gui component.
    */

    public String
    getViewTitle()
    {
        if(longName_ == null)
            {
                longName_ = componentFactory_.createViewName();
            }

        return
            longName_;
    }


    /**
       Returns the small gui component representative
       of this gui component.
    */

    public JComponent
    getSmallComponent()
    {
        // Created once and reused. A null result is requested again on each call.
        if(smallContentPanel_ == null)
            {
                smallContentPanel_ =
                    componentFactory_.createSmallPodComponent();
            }

        return
            smallContentPanel_;
    }

    /**
       Returns the initial state of this gui component's
       visibility.

       @return state of viewer gui panel.
    */

    public boolean
    getViewOpen()
    {
        // Not cached: the factory is asked on every call.
        return
            componentFactory_.getViewOpen();
    }


    //--Attributes----------------------------------//

    private JComponent
    smallContentPanel_ =
        null;

    private String
    smallName_ =
        null;
    private String
    longName_ =
        null;

    private AbstractViewFactoryInterface
    componentFactory_;
}
