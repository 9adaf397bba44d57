package com.nokia.wtk.app;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.InvalidHelpSetContextException;
import javax.help.JHelp;
import javax.help.JHelpSearchNavigator;
import javax.help.JHelpTOCNavigator;
import javax.help.Map;
import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Help broker that defers the actual display of the help window to
 * property-change listeners, and binds the help key through HelpSystem.
 */
public class DeferredHelpBroker extends DefaultHelpBroker {

    /**
     * Fires the visibility change requests to registered listeners.
     */
    private final PropertyChangeSupport props;

    /**
     * The F1-press action implementation.
     */
    private final Action focusAction = new HelpSystem.HelpF1Listener(this);

    /**
     * The help viewer that the listeners show, created on first use.
     */
    private JHelp jhelp = null;


    /**
     * Create a new instance of the DeferredHelpBroker.
     *
     */
    public DeferredHelpBroker() {
        props = new PropertyChangeSupport( this );
    }

    /**
     * Create a new instance of the DeferredHelpBroker, as with the default help
     * broker, but here the help set is specified.
     *
     * @param hs The help set
     */
    public DeferredHelpBroker(HelpSet hs){
        super(hs);
        props = new PropertyChangeSupport( this );
    }

    /**
     * Request the help window to be set to the specified visible state. The
     * presentation is created if needed, then a property-change event carrying
     * the current and requested visibility is fired to the listeners.
     *
     * @param visible True to display the window
     */
    @Override
    public void setDisplayed(boolean visible) throws javax.help.UnsupportedOperationException {
        // if the help viewer doesnt exist yet, we must create it
        if (null == jhelp){
            // The viewer must exist first, because listeners calling getJHelp() rely on jhelp
            // being set.
            jhelp = new JHelp(getHelpSet());
        }
        // Nothing is shown here: listeners must act on this event to open or close the window.
        // PropertyChangeSupport drops events whose old and new values are equal, so asking for the
        // state the window is already in notifies nobody.
        props.firePropertyChange("deferredHelpBroker_visibility_change_request_made", isDisplayed(),  visible );
    }

    /**
     * Allow other classes to listen for a property change
     * @param l the listener to add
     */
    public void addPropertyChangeListener( PropertyChangeListener l ) {
        props.addPropertyChangeListener( l );
    }

    /**
     * Stop a listener from receiving property changes.
     * @param l the listener to remove
     */
    public void removePropertyChangeListener( PropertyChangeListener l ) {
        props.removePropertyChangeListener( l );
    }

    /**
     * Return the jHelp object (for friend-object PropertyChangeListeners).
     *
     * @return the JHelp instance
     */
    public JHelp getJHelp() {
        // Creates the presentation on first access, so listeners always receive a non-null viewer
        // once setDisplayed has run.
        if (null == jhelp){
            jhelp = new JHelp(getHelpSet());
        }
        return jhelp;
    }

    /**
     * Show the search tab
     */
    public void viewSearch() {
        // Before the presentation exists this does nothing, and no display request is made.
        if ( null == jhelp ) return;
        Enumeration eNavigators = jhelp.getHelpNavigators();
        while ( eNavigators.hasMoreElements() ) {
            Object oNavigator = eNavigators.nextElement();
            if ( oNavigator instanceof JHelpSearchNavigator ) {
                jhelp.setCurrentNavigator( (JHelpSearchNavigator) oNavigator );
                // Only the first search navigator is selected, and display is requested just then.
                // If the help set has no search view, the call has no effect.
                setDisplayed( true );
                return;
            }
        }
    }

    /**
     * Show the table of contents tab
     */
    public void viewTOC(){
        if ( null == jhelp ) return;
        Enumeration eNavigators = jhelp.getHelpNavigators();
        while ( eNavigators.hasMoreElements() ){
            Object oNavigator = eNavigators.nextElement();
            if ( oNavigator instanceof JHelpTOCNavigator ){
                // Only the first TOC navigator is used. Without one, the window is not requested.
                jhelp.setCurrentNavigator( (JHelpTOCNavigator) oNavigator );
                setDisplayed( true );
                return;
            }
        }
    }

    /**
     * Set the current displayed ID in the help viewer, then switch the view
     * to the TOC.
     *
     * @param id the map ID to display
     * @exception InvalidHelpSetContextException if the help ID is not found in
     *            any helpset in the viewer
     */
    @Override
    public void setCurrentID (Map.ID id) throws InvalidHelpSetContextException {
        super.setCurrentID( id );
        // Runs after the ID is set, so the TOC shows the new page, and this also asks for the
        // window to be displayed.
        viewTOC();
    }

    /**
     * Enable the help key for a component. If the component is a
     * javax.swing.JComponent, the help action is bound through HelpSystem.
     * If the component is any other kind of Component, this broker is added
     * as its KeyListener.
     *
     * @param comp The component to enable the help key for
     * @param helpID The ID of the desired help page
     * @param hs The HelpSet containing helpID, or null to leave it unset.
     *
     */
    public void enableHelpKey(Component comp, String helpID, HelpSet hs) {
        if ( null == helpID ){
            // Checked before any component state changes, so a rejected call leaves comp
            // untouched.
            throw new NullPointerException( "id" );
        }
        CSH.setHelpIDString( comp, helpID ); //set the helpID
        if ( null != hs ){ //set the correct helpset
            CSH.setHelpSet( comp, hs );
        }
        if ( comp instanceof JComponent ){
            com.nokia.wtk.app.HelpSystem.enableHelpKey( (JComponent) comp, focusAction );
        } else {
            // The broker itself handles key events for plain AWT components, which have no input
            // maps.
            comp.addKeyListener( this );
        }
    }

    /**
     * Disable the help key for a component. Components in the awt package do
     * not have accessible input maps so just remove the KeyListener.
     *
     * @param comp The component to disable the help key for
     */
    public void disableHelpKey(Component comp) {
        // Both help properties are cleared, including a help set left over from enableHelpKey.
        CSH.setHelpIDString( comp, null );
        CSH.setHelpSet( comp, null );
        if ( comp instanceof JComponent ){
            com.nokia.wtk.app.HelpSystem.disableHelpKey( (JComponent) comp );
        } else {
            comp.removeKeyListener( this );
        }
    }

}
