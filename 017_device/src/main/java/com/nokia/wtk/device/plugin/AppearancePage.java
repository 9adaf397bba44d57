/*
 * Builds the Appearance property page for the simulator window: a screen panel with width and
 * height fields, plus an optional color-mode combo, an optional resizing checkbox and an optional
 * scale combo. When a current screen-config property exists, the screen panel sits under a
 * selector that lists "Custom" first and then each named config set, and the fields are editable
 * only while "custom" is selected. A listener on that selector property runs updateGuiProps. It
 * saves the custom values when leaving custom, sets resizing for named configs, and applies the
 * chosen config set's values to the GUI properties.
 */
package com.nokia.wtk.device.plugin;

import com.nokia.wtk.device.protocol.DeviceConstants;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.BorderPanel;
import com.nokia.wtk.util.gui.GUI;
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

/**
 * The Appearance properties page. Sets up the GUI based on the properties
 * available on the device instance.
 */
class AppearancePage extends PropPagePanel implements DeviceConstants {

    private static final String DISPLAY_SIZE = "nokia.device.gui.display-size";
    private static final String MIN_DISPLAY_SIZE = "nokia.device.gui.min-display-size";
    private static final String MAX_DISPLAY_SIZE = "nokia.device.gui.max-display-size";
    private static final String CONTENT_ZOOM = "nokia.device.gui.content-zoom";
    private static final String COLOR_MODE = "nokia.device.gui.color-mode";
    private static final String SCREEN_CONFIG_PROP_SET = "screen-config.";
    private static final String CURRENT_SCREEN_CONFIG_PROP =
        SCREEN_CONFIG_PROP_SET + "current";
    private static final String CUSTOM_SCREEN_CONFIG_VALUE = "custom";
    private static final String GUI_PROP_SET = "nokia.device.gui."; 
    private static final String WINDOW_PROP_SET = "nokia.device.window.";
    private static final String WINDOW_FORWARD = 
        "nokia.device.browser.bring-window-forward";
    private static final String WINDOW_RESIZABLE =
        WINDOW_PROP_SET + "resizable";
    private static final String WINDOW_SIZE = WINDOW_PROP_SET + "size";
    private static final String CUSTOM_CONFIG_PROP_SET =
        SCREEN_CONFIG_PROP_SET + CUSTOM_SCREEN_CONFIG_VALUE;
    private static final String CURRENT_SCREEN_CONFIG =
        GUI_PROP_SET + CURRENT_SCREEN_CONFIG_PROP;
    private static final String TITLE = "Appearance";
    private static final String TOOLTIP =
        "Device simulator window appearance settings";
    private static final String ZOOM_PANEL_LABEL = "Scale";
    private static final String ZOOM_LABEL = "Scale:";
    private static final String SCREEN_PANEL_LABEL = "Display screen";
    private static final String SCREEN_SETTINGS_LABEL = "Display screen:";
    private static final String SCREEN_WIDTH_LABEL = "Width in pixels:";
    private static final String SCREEN_HEIGHT_LABEL = "Height in pixels:";
    private static final String WIDTH_PIXELS_FORMAT =
        "Width in pixels ({0}-{1}):";
    private static final String HEIGHT_PIXELS_FORMAT =
        "Height in pixels ({0}-{1}):";
    private static final String SCREEN_RESIZE_LABEL ="Enable dynamic re^sizing";
    private static final String COLOR_MODE_LABEL = "Colors:";
    private static final String FULL_COLOR_LABEL = "Full color";
    private static final String GRAYSCALE_LABEL = "Grayscale";
    private static final String BW_LABEL = "Black & white";
    
    /**
     * Constructs the properties page.
     *
     * @param props The set of device properties.
     */
    public AppearancePage(PropertySet props) {
        super(new GridBagLayout(), TITLE, TOOLTIP);
        // The window size property is removed from the caller's set before any editor is built, so
        // this page never offers it.
        props.removeProperty(WINDOW_SIZE);
        Property czProp = props.getProperty(CONTENT_ZOOM);
        // A zoom property whose value is null counts as absent, so no scale panel is added.
        if (czProp != null && czProp.getValue() == null) {
            czProp = null;
        }
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        // Whichever panel is added last takes the spare height and the remaining rows, so with the
        // NORTHWEST anchor the content stays at the top instead of being centered. That is the
        // screen panel here, and the zoom panel below when it exists.
        if (czProp == null) {
            gbc.weighty = 1.0;
            gbc.gridheight = GridBagConstraints.REMAINDER;
        }
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(createScreenPanel(props), gbc);
        if (czProp != null) {
            gbc.weighty = 1.0;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            JPanel zoomPanel = new JPanel(new BorderLayout());
            zoomPanel.setBorder(new CompoundBorder(
                new TitledBorder(ZOOM_PANEL_LABEL),
                new EmptyBorder(0, GUI.GAP, GUI.GAP, GUI.GAP)));
            // The labels map to Integer multipliers, so "200%" stores 2 in the content zoom
            // property.
            zoomPanel.add(PropertyEditors.createComboBox(czProp,
                new String[] { "100%", "200%" },
                new Integer[] { new Integer(1), new Integer(2) }),
                BorderLayout.CENTER);
            add(zoomPanel, gbc);
        }
    }

    private static JComponent createScreenPanel(PropertySet props) {
        Property curConfig = props.getProperty(CURRENT_SCREEN_CONFIG);
        // The color combo is shown only alongside a screen-config selector; without one,
        // BrowserPage shows its own color radio group instead.
        boolean colorMode = props.containsProperty(COLOR_MODE, String.class) &&
                            curConfig != null;
        JComponent panel = createScreenConfigPanel(props, colorMode);
        // Without a config property there is no selector, so the bare panel gets a titled border
        // and is returned directly.
        if (curConfig == null) {
            panel.setBorder(new CompoundBorder(new TitledBorder(
                SCREEN_PANEL_LABEL), new EmptyBorder(0, GUI.GAP, GUI.GAP,
                GUI.GAP)));
        } else {
            final Property resizable = props.getProperty(WINDOW_RESIZABLE);
            final PropertySet guiProps = props.getPropertySet(GUI_PROP_SET);
            PropertySet configsPS =
                guiProps.getPropertySet(SCREEN_CONFIG_PROP_SET);
            List labels = new ArrayList();
            List values = new ArrayList();
            // "Custom" is always entry 0, whether or not a custom config set exists yet.
            values.add(CUSTOM_SCREEN_CONFIG_VALUE);
            labels.add("Custom");
            PropertySet.PropertySetIterator iter = 
                configsPS.getPropertySets(false);
            while (iter.hasNext()) {
                PropertySet ps = (PropertySet)iter.next();
                String value = iter.getCurrentName();
                // The custom set is skipped because it is already listed first; it holds the
                // cached custom values written by updateGuiProps rather than a preset.
                if (!value.equals(CUSTOM_SCREEN_CONFIG_VALUE)) {
                    // A config set with no "label" value is shown under its own name.
                    String label = ps.getStringValue("label");
                    if (label == null) {
                        label = value;
                    }
                    values.add(value);
                    labels.add(label);
                }
            }
            JComponent configSelector = PropertyEditors.createComboBox(
                curConfig, (String[])(labels.toArray(new String[labels.size()])),
                values.toArray());
            BorderPanel border = new BorderPanel(GUI.createRow(
                SCREEN_SETTINGS_LABEL, configSelector));
            border.getContentPanel().add(panel, BorderLayout.CENTER);
            border.setHorizontalFill(true);
            panel.setBorder(new EmptyBorder(
                GUI.GAP, GUI.GAP, GUI.GAP, GUI.GAP));
            // The initial enable state mirrors the current selection; the listener keeps it in
            // step afterwards.
            GUI.enable(panel,
                CUSTOM_SCREEN_CONFIG_VALUE.equals(curConfig.getValue()));
            // When the configuration changes...
            curConfig.addPropertyChangeListener(new PropertyChangeListener() {
                // The listener passes the old and new config names, taken from the event, to
                // updateGuiProps.
                public void propertyChange(PropertyChangeEvent event) {
                    String oldConfig = (String)event.getOldValue();
                    String newConfig = (String)event.getNewValue();
                    updateGuiProps(guiProps, resizable, colorMode, panel,
                                   oldConfig, newConfig);
                }
            });
            return border;
        }
        return panel;
    }

    /**
     * Method called when the GUI properties must be updated
     * in some way.
     *
     * @param guiProps The GUI properties.
     * @param resizable The resizable property.
     * @param colorMode True iff the color mode property exists.
     * @param panel The screen config panel.
     * @param oldConfig The old configuration.
     * @param newConfig The new configuration.
     */
    private static void updateGuiProps(PropertySet guiProps,
        Property resizable, boolean colorMode, JComponent panel,
        String oldConfig, String newConfig) {
        // A null config name compares as non-custom.
        boolean oldCustom = CUSTOM_SCREEN_CONFIG_VALUE.equals(oldConfig);
        boolean newCustom = CUSTOM_SCREEN_CONFIG_VALUE.equals(newConfig);
        // The custom set is fetched before any branch because both the caching step and the
        // resizable step write into it.
        PropertySet customPS =
            guiProps.createPropertySet(CUSTOM_CONFIG_PROP_SET);
        // When leaving custom, the current display size is copied into the custom set, and so is
        // the color mode when its combo is shown. Later they are restored by the applyValues step
        // at the end, because the custom set is itself a screen-config set.
        if (oldCustom && !newCustom) {
            // We're about to transistion to an non-custom config so
            // cache the custom settings.
            if (colorMode) {
                PropUtils.makeStringProperty(customPS, "color-mode",
                    "full-color").setValue(guiProps.getValue("color-mode"));
            }
            PropUtils.makeProperty(customPS, "display-size",
                Dimension.class,
                null).setValue(guiProps.getValue("display-size"));
        }
        if (resizable != null) {
            Object resizableValue = resizable.getValue();
            // The cached custom resizable flag is created with a default that matches the live
            // value.
            Property customProp = PropUtils.makeBooleanProperty(
                customPS, resizable.getName(),
                Boolean.TRUE.equals(resizableValue));
            // Leaving or staying in custom records the live resizable value, so it can be restored
            // on return.
            if (oldCustom) {
                customProp.setValue(resizableValue);
            }
            // Resizing is forced off for any named config.
            if (!newCustom) {
                // For this property only, a non-custom config implies
                // it's false.
                resizable.setValue(Boolean.FALSE);
            } else if (!oldCustom) {
                resizable.setValue(customProp.getValue());
            }
        }
        // Trace for custom to a named config "x": the size is cached, resizing is turned off, the
        // fields are disabled, and the values of screen-config.x are applied. Going back reverses
        // this: resizing is restored, the fields are enabled, and screen-config.custom is applied,
        // which restores the cached size.
        GUI.enable(panel, newCustom);
        PropertySet configPS = 
            guiProps.getPropertySet(SCREEN_CONFIG_PROP_SET+newConfig);
        // A config name with no matching set changes no values; only the enable state and the
        // resizing flag are updated.
        if (configPS != null) {
            // Update properties with the new non-custom values.
            guiProps.applyValues(configPS);
        }
    }

    private static JComponent createColorModeSelector(PropertySet props) {
        // These are the same stored values that BrowserPage's color radio group writes, so both
        // editors share one property format.
        return PropertyEditors.createComboBox(
            props.getProperty(COLOR_MODE),
            new String[] { FULL_COLOR_LABEL, GRAYSCALE_LABEL, BW_LABEL },
            new Object[] { "full-color", "greyscale", "bw" });
    }
    
    /**
     * Returns a panel that lets the user alter the screen size
     * and color mode.
     */    
    private static JComponent createScreenConfigPanel(
        PropertySet props, boolean colorMode) {
        Property resizable = props.getProperty(WINDOW_RESIZABLE);
        // A resizable property with a null value counts as absent, so no checkbox is added.
        if (resizable != null && resizable.getValue() == null) {
            resizable = null;
        }
        Property dsp = props.getProperty(DISPLAY_SIZE);
        Property configProp =
            props.getProperty(CURRENT_SCREEN_CONFIG);
        // Format the GUI string based on the presence/absence of min/max
        // screen size properties.
        JComponent tfs[] = PropertyEditors.createDimensionTextFields(dsp);
        Dimension minSize = (Dimension)props.getValue(MIN_DISPLAY_SIZE);
        Dimension maxSize = (Dimension)props.getValue(MAX_DISPLAY_SIZE);
        String widthLabel = SCREEN_WIDTH_LABEL;
        String heightLabel = SCREEN_HEIGHT_LABEL;
        // The range is shown only when both bounds exist, the minimum is positive, and it is
        // strictly below the maximum in each dimension. For example, a min of 96x65 and a max of
        // 640x480 give "Width in pixels (96-640):".
        if (minSize != null && maxSize != null && minSize.width > 0 &&
            minSize.height > 0 && minSize.width < maxSize.width &&
            minSize.height < maxSize.height) {
            widthLabel =
                MessageFormat.format(WIDTH_PIXELS_FORMAT,
                    new Integer(minSize.width), new Integer(maxSize.width));
            heightLabel =
                MessageFormat.format(HEIGHT_PIXELS_FORMAT,
                    new Integer(minSize.height), new Integer(maxSize.height));
        }
        // Components are added in pairs, one per row of the two-column row panel: a label, then
        // its editor. The null fills the second cell after the checkbox.
        List comps = new ArrayList(8);
        if (colorMode) {
            comps.add(new JLabel(COLOR_MODE_LABEL));
            comps.add(createColorModeSelector(props));
        }
        comps.add(new JLabel(widthLabel));
        comps.add(tfs[0]);
        comps.add(new JLabel(heightLabel));
        comps.add(tfs[1]);
        if (resizable != null) {
            comps.add(PropertyEditors.createCheckBox(resizable,
                SCREEN_RESIZE_LABEL));
            comps.add(null);
        }
        return GUI.createRowPanel((Component[])
            comps.toArray(new Component[comps.size()]), 2 * GUI.GAP, GUI.GAP);
    }
    
}
