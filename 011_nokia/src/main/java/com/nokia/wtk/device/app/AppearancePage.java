/*
 * Builds the Appearance settings page for the device simulator window from a PropertySet, with
 * editors tied to its properties. The constructor stacks a screen panel and, when a content zoom
 * value exists, a scale selector below it. The screen panel offers a list of named screen
 * configurations plus a custom one. Picking an entry fires a listener that saves or restores the
 * custom display size, color mode and resize flag in a custom subset, then applies the chosen
 * configuration's stored values. The custom editors stay enabled only while custom is selected.
 */
package com.nokia.wtk.device.app;

import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.BorderPanel;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.PropPage;
import com.nokia.wtk.util.gui.PropPagePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class AppearancePage extends PropPagePanel {
    public static final String HELP_ID = "help.settings.appearance";

    /**
     * Filled in on first use through classForName and then reused: stringClass is the expected
     * type when checking for the color mode property, and dimensionClass is the type given to the
     * saved display size property.
     */
    static Class stringClass;
    static Class dimensionClass;

    public AppearancePage(PropertySet settings) {
        super(new GridBagLayout(), TITLE, TOOLTIP);

        // The window size property is removed from the passed settings before any editor is built,
        // so the page changes the set it is given.
        settings.removeProperty(WINDOW_SIZE);

        // A zoom property whose value is null is treated as absent, so the scale panel appears
        // only when a real zoom value exists.
        Property zoomFactor = settings.getProperty(AppearancePage.CONTENT_ZOOM);
        if (zoomFactor != null && zoomFactor.getValue() == null) {
            zoomFactor = null;
        }

        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        // Whichever panel is added last gets the vertical weight and the remaining rows, which
        // keeps the content at the top-left and lets spare height collect below it. Without zoom,
        // that panel is the screen panel.
        if (zoomFactor == null) {
            c.weighty = 1.0;
            c.gridheight = GridBagConstraints.REMAINDER;
        }
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = GridBagConstraints.REMAINDER;

        JComponent screenPanel = createScreenPanel(settings);
        add(screenPanel, c);

        if (zoomFactor != null) {
            c.weighty = 1.0;
            c.gridheight = GridBagConstraints.REMAINDER;

            // Labels and values are parallel arrays: choosing "200%" stores Integer 2 in the zoom
            // property, and "100%" stores 1.
            String[] labels = { "100%", "200%" };
            Integer[] values = { new Integer(1), new Integer(2) };

            JPanel zoomPanel = new JPanel(new BorderLayout());
            zoomPanel.setBorder(new CompoundBorder(new TitledBorder(
                        ZOOM_PANEL_LABEL),
                        new EmptyBorder(0, GUI.GAP, GUI.GAP, GUI.GAP)));
            zoomPanel.add(PropertyEditors.createComboBox(
                zoomFactor, labels, values), BorderLayout.CENTER);

            add(zoomPanel, c);
        }
    }

    /**
     * With no current screen configuration property, returns the bare editor panel under a title
     * border. Otherwise returns a bordered panel whose header combo picks a configuration and
     * whose body holds the custom editors.
     */
    private static JComponent createScreenPanel(PropertySet settings) {
        Property customConfig = settings.getProperty(CURRENT_SCREEN_CONFIG);

        // Color mode editing needs both a String color mode property and a current configuration
        // property. The same flag later decides whether leaving custom saves the color mode.
        boolean hasColorSettings =
            settings.containsProperty(COLOR_MODE, stringClass != null
                ? stringClass : (AppearancePage.stringClass =
                    AppearancePage.classForName("java.lang.String"))) &&
            customConfig != null;

        JComponent customPanel = createScreenConfigPanel(
            settings, hasColorSettings);

        if (customConfig == null) {
            customPanel.setBorder(new CompoundBorder(new TitledBorder(SCREEN_PANEL_LABEL),
                new EmptyBorder(0, GUI.GAP, GUI.GAP, GUI.GAP)));
            return customPanel;
        }

        Property windowResizable = settings.getProperty(WINDOW_RESIZABLE);

        final PropertySet guiProps = settings.getPropertySet(
            GUI_PROP_SET);
        final PropertySet screenConfigSet = guiProps.getPropertySet(
            SCREEN_CONFIG_PROP_SET);

        List labels = new ArrayList();
        List values = new ArrayList();

        // Custom always comes first. A child set literally named custom is skipped so it is not
        // listed twice. Other entries show their label value and fall back to the set name, so a
        // child named x with no label shows as x and stores x.
        values.add(CUSTOM_SCREEN_CONFIG_VALUE);
        labels.add("Custom");

        PropertySet.PropertySetIterator iter = screenConfigSet.getPropertySets(false);
        while (iter.hasNext()) {
            PropertySet child = (PropertySet)iter.next();
            String name = iter.getCurrentName();
            if (name.equals(CUSTOM_SCREEN_CONFIG_VALUE)) {
                continue;
            }
            String device_name = child.getStringValue("label");
            if (device_name == null) {
                device_name = name;
            }
            values.add(name);
            labels.add(device_name);
        }

        JComponent combo = PropertyEditors.createComboBox(customConfig,
            (String[])labels.toArray(new String[labels.size()]),
            values.toArray());

        BorderPanel panel = new BorderPanel(GUI.createRow(SCREEN_SETTINGS_LABEL, combo));
        panel.getContentPanel().add(customPanel, BorderLayout.CENTER);
        panel.setHorizontalFill(true);

        customPanel.setBorder(new EmptyBorder(GUI.GAP, GUI.GAP, GUI.GAP, GUI.GAP));

        // The initial enabled state mirrors the current selection; after that, the listener keeps
        // it in sync.
        GUI.enable(customPanel, CUSTOM_SCREEN_CONFIG_VALUE.equals(
            customConfig.getValue()));

        // The listener casts both the old and new values to String, so the configuration property
        // must hold strings.
        customConfig.addPropertyChangeListener(new PropertyChangeListener() {
            /**
            * This method gets called when a bound property is changed.
            * @param evt A PropertyChangeEvent object describing the event source and the property that has changed.
            */
            public void propertyChange(PropertyChangeEvent evt) {
                String oldValue = (String)evt.getOldValue();
                String newValue = (String)evt.getNewValue();
                updateGuiProps(guiProps, windowResizable, hasColorSettings, customPanel,
                    oldValue, newValue);
            }
        });
        return panel;
    }

    /**
     * Runs on every configuration change. Leaving custom saves the live color mode (when it is
     * editable) and the display size into the custom subset. Whenever the old value was custom,
     * the live resize flag is saved there too. Any non-custom choice forces the flag off, and
     * entering custom from another entry restores it. Last, the subset named by the prefix plus
     * the new value is applied if it exists, so choosing custom reapplies the saved custom values.
     */
    private static void updateGuiProps(PropertySet propSet, Property windowResize,
                                       boolean modifyColorMode,
                                       JComponent customPanel,
                                       String oldValue, String newValue) {

        boolean was_custom = CUSTOM_SCREEN_CONFIG_VALUE.equals(oldValue);
        boolean is_custom = CUSTOM_SCREEN_CONFIG_VALUE.equals(newValue);

        // Gets the custom subset, which holds both the values saved below and the resize flag.
        PropertySet custom = propSet.createPropertySet(CUSTOM_CONFIG_PROP_SET);

        if (was_custom) {
            if (!is_custom) {

                if (modifyColorMode) {
                    PropUtils.makeStringProperty(custom, COLOR_MODE_PROP,
                        COLOR_MODE_FULL).setValue(propSet.getValue(COLOR_MODE_PROP));
                }

                PropUtils.makeProperty(custom, DISPLAY_SIZE_PROP,
                    (dimensionClass != null) ? dimensionClass : (dimensionClass =
                    classForName("java.awt.Dimension")),
                    null).setValue(propSet.getValue(DISPLAY_SIZE_PROP));
            }
        }

        if (windowResize != null) {
            Object wr = windowResize.getValue();
            // Makes or fetches the saved resize flag under the live property's own name; the
            // default passed in is true only when the live value is Boolean.TRUE.
            Property prop = PropUtils.makeBooleanProperty(custom,
                windowResize.getName(), Boolean.TRUE.equals(wr));

            if (was_custom) {
                prop.setValue(wr);
            }

            // Example: going from custom to a named entry saves the live value true, then sets the
            // live flag false. Switching back to custom copies the saved true into the live flag.
            if (!is_custom) {
                windowResize.setValue(Boolean.FALSE);
            } else
                if (!was_custom) {
                windowResize.setValue(prop.getValue());
            }
        }

        GUI.enable(customPanel, is_custom);

        // The key is the prefix plus the new value, so custom gives screen-config.custom. A null
        // result leaves the GUI properties unchanged.
        PropertySet ps = propSet.getPropertySet(SCREEN_CONFIG_PROP_SET +
                                                        newValue);
        if (ps != null) {
            propSet.applyValues(ps);
        }
    }

    /**
     * The three fixed choices map the display labels to the stored color mode strings full-color,
     * greyscale and bw.
     */
    private static JComponent createColorModeSelector(PropertySet settings) {
        Property colorMode = settings.getProperty(COLOR_MODE);

        String[] labels = { FULL_COLOR_LABEL, GRAYSCALE_LABEL, BW_LABEL };
        Object[] values = { COLOR_MODE_FULL, COLOR_MODE_GRAYSCALE,
                            COLOR_MODE_BW };

        return PropertyEditors.createComboBox(colorMode, labels, values);
    }

    /**
     * Builds rows of label/editor pairs: an optional color mode selector, the width and height
     * fields, and an optional resize check box.
     */
    private static JComponent createScreenConfigPanel(PropertySet settings,
            boolean hasColorSettings) {
        Property windowResizable = settings.getProperty(WINDOW_RESIZABLE);
        // A resize property with a null value counts as absent, which hides the check box.
        if (windowResizable != null && windowResizable.getValue() == null) {
            windowResizable = null;
        }

        Property displaySize = settings.getProperty(DISPLAY_SIZE);
        settings.getProperty(CURRENT_SCREEN_CONFIG);

        // Index 0 is the width field and index 1 the height field, matching the label order below.
        JComponent[] fields = PropertyEditors.createDimensionTextFields(displaySize);

        Dimension min_size = (Dimension)settings.getValue(MIN_DISPLAY_SIZE);
        Dimension max_size = (Dimension)settings.getValue(MAX_DISPLAY_SIZE);

        String widthLabel = SCREEN_WIDTH_LABEL;
        String heightLabel = SCREEN_HEIGHT_LABEL;

        // Ranges are shown only when both bounds exist, both minimums are positive and each
        // minimum is strictly below its maximum. For example, min 96x65 and max 640x480 give
        // "Width in pixels (96-640):" and "Height in pixels (65-480):".
        if (min_size != null && max_size != null && min_size.width > 0 && min_size.height > 0 &&
                min_size.width < max_size.width && min_size.height < max_size.height) {
            widthLabel = MessageFormat.format(WIDTH_PIXELS_FORMAT, new Integer(min_size.width),
                new Integer(max_size.width));
            heightLabel = MessageFormat.format(HEIGHT_PIXELS_FORMAT, new Integer(min_size.height),
                new Integer(max_size.height));
        }

        // A capacity of 8 matches the largest case: two entries for color mode, four for size and
        // two for the resize row.
        List components = new ArrayList(8);

        if (hasColorSettings) {
            components.add(new JLabel(COLOR_MODE_LABEL));
            components.add(createColorModeSelector(settings));
        }

        components.add(new JLabel(widthLabel));
        components.add(fields[0]);
        components.add(new JLabel(heightLabel));
        components.add(fields[1]);

        if (windowResizable != null) {
            components.add(PropertyEditors.createCheckBox(
                windowResizable, SCREEN_RESIZE_LABEL));
            // The null takes the second slot beside the check box, so the list keeps an even
            // number of entries, like the label/editor pairs above.
            components.add(null);
        }

        return GUI.createRowPanel((Component[])components.toArray(
            new Component[components.size()]), 2 * GUI.GAP, GUI.GAP);
    }

    /**
     * Hands AppSettings a new AppearancePage built on the target set, and reports HELP_ID as its
     * help identifier.
     */
    public static class Factory implements AppSettings.PageFactory {

        /**
        * Method implementation of com.nokia.wtk.device.app.AppSettings$PageFactory interface
        */
        public PropPage createPropertyPage(PropertySet target,
                                           PropertySet appSettings) {
            return new AppearancePage(target);
        }

        /**
        * Method implementation of com.nokia.wtk.device.app.AppSettings$PageFactory interface
        */
        public String getHelpID() {
            return HELP_ID;
        }
    }

    /**
     * Resolves a class by name and turns the checked ClassNotFoundException into an unchecked
     * NoClassDefFoundError, so the lazy field initializers above need no try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static final String DISPLAY_SIZE_PROP = "display-size";
    private static final String MIN_DISPLAY_SIZE_PROP = "min-display-size";
    private static final String MAX_DISPLAY_SIZE_PROP = "max-display-size";
    private static final String CONTENT_ZOOM_PROP = "content-zoom";
    private static final String COLOR_MODE_PROP = "color-mode";
    private static final String COLOR_MODE_FULL = "full-color";
    private static final String COLOR_MODE_GRAYSCALE = "greyscale";
    private static final String COLOR_MODE_BW = "bw";
    private static final String COLOR_MODE_BW_DITHER = "bw-dither";

    /**
     * Prefixes end in a dot so names join directly: GUI_PROP_SET plus display-size gives
     * nokia.device.gui.display-size, and CUSTOM_CONFIG_PROP_SET is screen-config.custom.
     */
    private static final String SCREEN_CONFIG_PROP_SET = "screen-config.";
    private static final String CURRENT_SCREEN_CONFIG_PROP = SCREEN_CONFIG_PROP_SET + "current";

    private static final String CUSTOM_SCREEN_CONFIG_VALUE = "custom";

    private static final String WINDOW_PROP_SET = "nokia.device.window.";
    private static final String GUI_PROP_SET = "nokia.device.gui.";

    private static final String WINDOW_FORWARD = "nokia.device.browser.bring-window-forward";
    private static final String DISPLAY_SIZE = GUI_PROP_SET + DISPLAY_SIZE_PROP;
    private static final String MIN_DISPLAY_SIZE = GUI_PROP_SET + MIN_DISPLAY_SIZE_PROP;
    private static final String MAX_DISPLAY_SIZE = GUI_PROP_SET + MAX_DISPLAY_SIZE_PROP;

    private static final String COLOR_MODE = GUI_PROP_SET + COLOR_MODE_PROP;
    private static final String CONTENT_ZOOM = GUI_PROP_SET + CONTENT_ZOOM_PROP;

    private static final String WINDOW_RESIZABLE = WINDOW_PROP_SET + "resizable";
    private static final String WINDOW_SIZE = WINDOW_PROP_SET + "size";

    private static final String CUSTOM_CONFIG_PROP_SET = SCREEN_CONFIG_PROP_SET + CUSTOM_SCREEN_CONFIG_VALUE;
    /**
     * Spelled out in full, it equals GUI_PROP_SET plus CURRENT_SCREEN_CONFIG_PROP.
     */
    private static final String CURRENT_SCREEN_CONFIG = GUI_PROP_SET + "screen-config.current";

    private static final String TITLE = "Appearance";
    private static final String TOOLTIP = "Device simulator window appearance settings";
    private static final String ZOOM_PANEL_LABEL = "Scale";
    private static final String ZOOM_LABEL = ZOOM_PANEL_LABEL + ":";
    private static final String SCREEN_PANEL_LABEL = "Display screen";
    private static final String SCREEN_SETTINGS_LABEL = SCREEN_PANEL_LABEL + ":";
    private static final String SCREEN_WIDTH_LABEL = "Width in pixels:";
    private static final String SCREEN_HEIGHT_LABEL = "Height in pixels:";
    private static final String WIDTH_PIXELS_FORMAT = "Width in pixels ({0}-{1}):";
    private static final String HEIGHT_PIXELS_FORMAT = "Height in pixels ({0}-{1}):";
    private static final String SCREEN_RESIZE_LABEL = "Enable dynamic re^sizing";

    private static final String COLOR_MODE_LABEL = "Colors:";
    private static final String FULL_COLOR_LABEL = "Full color";
    private static final String GRAYSCALE_LABEL = "Grayscale";
    private static final String BW_LABEL = "Black & white";
}
