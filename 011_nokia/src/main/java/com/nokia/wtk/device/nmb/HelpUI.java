/*
 * A DefaultHelpBroker that owns its own JHelp component, places it in a JDialog, and exposes the
 * help window's size and location as a PropertySet. ResizeHandler on the JHelp and MoveHandler on
 * the dialog or frame compare the broker's current values with the last ones seen and fire changes
 * through one PropertyChangeSupport, made on first listener registration. A static initialiser
 * registers the nested UI delegate classes under JavaHelp's UIDefaults keys and re-registers them
 * on each look-and-feel change, so HelpComponent always gets these delegates, which make toolbar
 * buttons rollovers and give navigators plain names, no icon and padded borders.
 */
package com.nokia.wtk.device.nmb;

import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Utils;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.RolloverJButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Locale;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.help.JHelpIndexNavigator;
import javax.help.JHelpSearchNavigator;
import javax.help.JHelpTOCNavigator;
import javax.help.plaf.basic.BasicHelpUI;
import javax.help.plaf.basic.BasicIndexNavigatorUI;
import javax.help.plaf.basic.BasicSearchNavigatorUI;
import javax.help.plaf.basic.BasicTOCNavigatorUI;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JToolBar;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;

class HelpUI extends DefaultHelpBroker {

    static final String LOCATION_PROP = "location";
    static final String SIZE_PROP = "size";

    /**
     * Padding of GUI.GAP on every side, shared by all three navigator delegates.
     */
    private static final Border NAVIGATOR_BORDER = 
            new EmptyBorder(GUI.GAP, GUI.GAP, GUI.GAP, GUI.GAP);
    

    private HelpProperty sizeProperty;
    private HelpProperty locationProperty;
    private PropertySet propertySet;

    /**
     * Null until the first listener is added; while null, firePropertyChange does nothing.
     */
    private PropertyChangeSupport propChange;
    /**
     * One shared instance, so it can be removed from a replaced dialog and re-added without
     * duplicates.
     */
    private ComponentListener moveHandler;

    // The help component and its window, which JavaHelp 1's DefaultHelpBroker kept for its
    // subclasses; JavaHelp 2 keeps its window to itself.
    private JHelp jhelp;
    private Frame frame;
    private Dialog dialog;

    /** Puts the help component in a dialog of its own. */
    public void initPresentation() {
        super.initPresentation();
        // The dialog is built once and then reused, so the JHelp stays in the same dialog across
        // activation windows; it has no owner window.
        if (dialog == null) {
            JDialog d = new JDialog();
            d.getContentPane().add(jhelp);
            d.pack();
            dialog = d;
        }
    }

    /**
     * Property objects and the move handler exist before the JHelp is built and listened to, so
     * any early event finds them; the help set is installed last.
     */
    HelpUI(HelpSet set) {

        sizeProperty = new SizeProperty();
        locationProperty = new LocationProperty();
        moveHandler = new MoveHandler(this);

        jhelp = new HelpComponent(set);
        jhelp.addComponentListener(new ResizeHandler(this));
        setHelpSet(set);
    }


    boolean isHelpWindow(Window w) {
        return w == dialog || w == frame;
    }


    /**
     * Synchronized so concurrent first registrations cannot create two supports; callers test the
     * field outside the lock first.
     */
    private synchronized void createPropertyChangeSupport() {
        if (propChange == null) {
            propChange = new PropertyChangeSupport(this);
        }
    }

    private PropertyChangeSupport getPropertyChangeSupport() {
        if (propChange == null) {
            createPropertyChangeSupport();
        }
        return propChange;
    }


    /**
     * Built once and returned thereafter; it holds the two shared property objects, so listeners
     * added through it reach the shared change support.
     */
    PropertySet getProperties() {
        if (propertySet == null) {
            PropertySet ps = new PropertySet();
            ps.addProperty(sizeProperty);
            ps.addProperty(locationProperty);
            propertySet = ps;
        }
        return propertySet;
    }

    
    /**
     * A Dialog is used as the activation window directly; any other window is cast to Frame and
     * wrapped in a new modal JDialog it owns.
     */
    public void setActivationWindow(Window w) {
        Dialog oldDialog = dialog;
        if (w instanceof Dialog) {
            super.setActivationWindow(w);
        }
        else {
            super.setActivationWindow(new JDialog((Frame)w, true));
        }
        initPresentation();
        // A replaced dialog stops reporting moves.
        if (oldDialog != dialog && oldDialog != null) {
            oldDialog.removeComponentListener(moveHandler);
        }
        if (dialog != null) {
            // Removing before adding leaves exactly one registration even when the same dialog
            // comes back.
            dialog.removeComponentListener(moveHandler);
            dialog.addComponentListener(moveHandler);
        }
        else if (!frameListenerRegistered && frame != null) {
            frameListenerRegistered = true;
            frame.addComponentListener(moveHandler);
        }
        if (frame != null && w instanceof Frame) {
            frame.setIconImage(((Frame)w).getIconImage());
        }
    }
    
    
    void toFront() {
        if (dialog != null) {
            dialog.toFront();
        }
        else if (frame != null) {
            frame.toFront();
        }
    }


    /**
     * Reads and writes the broker's size; values that are not Dimensions, null included, are
     * ignored. The Dimension class is resolved once and cached in a static field.
     */
    private class SizeProperty extends HelpProperty {

        SizeProperty() {
            super(SIZE_PROP, dimensionClass == null ?
                    dimensionClass = classForName("java.awt.Dimension") :
                    dimensionClass);
        }

        public void setValue(Object newValue) {
            if (newValue instanceof Dimension) {
                HelpUI.this.setSize((Dimension)newValue);
            }
        }

        public Object getValue() {
            return HelpUI.this.getSize();
        }

    }


    /**
     * Reads and writes the broker's location; values that are not Points, null included, are
     * ignored.
     */
    private class LocationProperty extends HelpProperty {

        LocationProperty() {
            super(LOCATION_PROP, pointClass == null ?
                    pointClass = classForName("java.awt.Point") :
                    pointClass);

        }
        
        public void setValue(Object newValue) {
            if (newValue instanceof Point) {
                HelpUI.this.setLocation((Point)newValue);
            }
        }

        public Object getValue() {
            return HelpUI.this.getLocation();
        }

    }


    private abstract class HelpProperty extends PropertySet.BasicProperty {

        HelpProperty(String name, Class type) {
            super(name, type, true);
        }

        /**
         * Listeners are registered by property name on the shared support, so size listeners never
         * get location events and the reverse.
         */
        public void addPropertyChangeListener(PropertyChangeListener pcl) {
            if (propChange == null) {
                createPropertyChangeSupport();
            }
            propChange.addPropertyChangeListener(getName(), pcl);
        }
        public void removePropertyChangeListener(PropertyChangeListener pcl) {
            if (propChange != null) {
                propChange.removePropertyChangeListener(getName(), pcl);
            }
        }
        /**
         * Nothing fires when old and new are equal by Utils.equals or nobody listens to this name;
         * a resize from 400x300 to 400x300 is silent.
         */
        public void firePropertyChange(Object oldValue, Object newValue) {
            if (propChange != null && !Utils.equals(oldValue, newValue)) {
                String name = getName();
                if (propChange.hasListeners(name)) {
                    propChange.firePropertyChange(new PropertyChangeEvent(this, 
                            name, oldValue, newValue));
                }
            }
        }
    }

    
    /**
     * Registered under the "HelpUI" key; after the base toolbar is built, each JButton on it
     * becomes a rollover button without a focus ring.
     */
    public static class HelpComponentUI extends BasicHelpUI {

        public static ComponentUI createUI(JComponent c) {
            return new HelpComponentUI((JHelp)c);
        }

        private HelpComponentUI(JHelp c) {
            super(c);
        }

        public void installUI(JComponent c) {
            super.installUI(c);
        }

        protected JToolBar createToolBar(Locale locale) {
            JToolBar bar = super.createToolBar(locale);
            int count = bar.getComponentCount();
            // Only JButton children are changed; separators and other components are left as
            // built.
            for (int i = 0; i < count; i++) {
                Component comp = bar.getComponent(i);
                if (comp instanceof JButton) {
                    JButton button = (JButton)comp;
                    RolloverJButton.transformToRollover(button);
                    button.setFocusPainted(false);
                }
            }
            return bar;
        }
    }


    /**
     * Clears the icon, names the tab "Contents" and pads it, all in the constructor.
     */
    public static class TOCNavigatorUI extends BasicTOCNavigatorUI {

        public static ComponentUI createUI(JComponent c) {
            return new TOCNavigatorUI((JHelpTOCNavigator)c);
        }

        private TOCNavigatorUI(JHelpTOCNavigator tocNav) {
            super(tocNav);
            setIcon(null);
            tocNav.setName("Contents");
            tocNav.setBorder(NAVIGATOR_BORDER);
        }
    }


    public static class IndexNavigatorUI extends BasicIndexNavigatorUI {

        public static ComponentUI createUI(JComponent c) {
            return new IndexNavigatorUI((JHelpIndexNavigator)c);
        }

        private IndexNavigatorUI(JHelpIndexNavigator indexNav) {
            super(indexNav);
            setIcon(null);
            indexNav.setName("Index");
        }

        /**
         * Border and gap are set after the base install so that install cannot override them; the
         * gap applies only when the layout is a BorderLayout.
         */
        public void installUI(JComponent c) {
            super.installUI(c);
            c.setBorder(NAVIGATOR_BORDER);
            LayoutManager l = c.getLayout();
            if (l instanceof BorderLayout) {
                ((BorderLayout)l).setVgap(GUI.GAP);
            }
        }

    }


    public static class SearchNavigatorUI extends BasicSearchNavigatorUI {

        public static ComponentUI createUI(JComponent c) {
            return new SearchNavigatorUI((JHelpSearchNavigator)c);
        }

        private SearchNavigatorUI(JHelpSearchNavigator searchNav) {
            super(searchNav);
            setIcon(null);
            searchNav.setName("Find");
        }

        public void installUI(JComponent c) {
            super.installUI(c);
            c.setBorder(NAVIGATOR_BORDER);
            LayoutManager l = c.getLayout();
            if (l instanceof BorderLayout) {
                ((BorderLayout)l).setVgap(GUI.GAP);
            }
        }

    }
 

    /**
     * Reinstalls this class's defaults before asking UIManager for a delegate, so the custom
     * delegates are found even after a look-and-feel switch.
     */
    private static class HelpComponent extends JHelp {
        HelpComponent(HelpSet set) {
            super(set);
        }
        public void updateUI() {
            installLookAndFeelDefaults();
            setUI((javax.help.plaf.HelpUI)UIManager.getUI(this));
            invalidate();
        }
    }

    private boolean frameListenerRegistered = false;

    private static void installLookAndFeelDefaults() {
        installBasicDefaults(UIManager.getLookAndFeelDefaults());
    }

    /**
     * Maps each JavaHelp UI key to a nested class name; each class is resolved once and cached in
     * its static field.
     */
    private static void installBasicDefaults(UIDefaults defaults) {
        defaults.putDefaults( new Object[]{
            "HelpUI", (helpComponentUIClass == null ? 
                    helpComponentUIClass = classForName("com.nokia.wtk.device.nmb.HelpUI$HelpComponentUI") :
                    helpComponentUIClass).getName(),
            "HelpTOCNavigatorUI", (tocNavigatorUIClass == null ?
                    tocNavigatorUIClass = classForName("com.nokia.wtk.device.nmb.HelpUI$TOCNavigatorUI") :
                    tocNavigatorUIClass).getName(),
            "HelpIndexNavigatorUI", (indexNavigatorUIClass == null ?
                    indexNavigatorUIClass = classForName("com.nokia.wtk.device.nmb.HelpUI$IndexNavigatorUI") :
                    indexNavigatorUIClass).getName(),
            "HelpSearchNavigatorUI", (searchNavigatorUIClass == null ?
                    searchNavigatorUIClass = classForName("com.nokia.wtk.device.nmb.HelpUI$SearchNavigatorUI") :
                    searchNavigatorUIClass).getName()
        });
    }

    /**
     * Class objects cached on first use by classForName.
     */
    private static Class swingHelpUtilitiesClass;
    private static Class helpComponentUIClass;
    private static Class tocNavigatorUIClass;
    private static Class indexNavigatorUIClass;
    private static Class searchNavigatorUIClass;
    private static Class dimensionClass;
    private static Class pointClass;

    static {
        // SwingHelpUtilities is loaded before the custom defaults go in; a listener then
        // reinstalls those defaults on each look-and-feel change.
        Class shuc = swingHelpUtilitiesClass == null ? 
                swingHelpUtilitiesClass = classForName("javax.help.SwingHelpUtilities") :
                swingHelpUtilitiesClass;
        installLookAndFeelDefaults();
        UIManager.addPropertyChangeListener(new LFChangeListener());
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError with the same message, so static
     * initialisers and constructors need no checked handling.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }


    // Handlers
    // ----------------------------------------------------------------

    private static class MoveHandler extends ComponentAdapter {

        /**
         * Stores a clone of the last location, so later changes to a returned Point cannot alter
         * the record.
         */
        private Point lastKnownLocation;
        private final HelpUI ui;

        private MoveHandler(HelpUI ui) {
            this.ui = ui;
        }

        /**
         * The first move always fires, with null as the old value, since nothing has been recorded
         * yet.
         */
        public void componentMoved(ComponentEvent e) {
            Point newLocation = ui.getLocation();
            if (!Utils.equals(newLocation, lastKnownLocation)) {
                Point oldLocation = lastKnownLocation;
                lastKnownLocation = (newLocation == null) ?
                        null : (Point)newLocation.clone();
                ui.locationProperty.firePropertyChange(oldLocation, newLocation);
            }
        }
    }


    private static class ResizeHandler extends ComponentAdapter {

        private Dimension lastKnownSize;
        private final HelpUI ui;

        private ResizeHandler(HelpUI ui) {
            this.ui = ui;
        }

        /**
         * Listens on the JHelp component but reads the broker's size; the first resize fires with
         * null as the old size.
         */
        public void componentResized(ComponentEvent e) {
            Dimension newSize = ui.getSize();
            if (!Utils.equals(newSize, lastKnownSize)) {
                Dimension oldSize = lastKnownSize;
                lastKnownSize = (newSize == null) ?
                        null : (Dimension)newSize.clone();
                ui.sizeProperty.firePropertyChange(oldSize, newSize);
            }
        }
    }


    private static class LFChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e) {
            // Only look-and-feel switches reinstall the defaults; other UIManager property changes
            // are ignored.
            if (e.getPropertyName().equals("lookAndFeel")) {
                installLookAndFeelDefaults();
            }
        }
    }

}
