/*
 * Builds the Browser property page. Cookies and cache panels with titled borders are stacked with
 * an optional content row, an optional color radio group and a window-forward checkbox. The color
 * group appears only when no current screen-config property exists, since otherwise AppearancePage
 * shows color inside its config selector. The constructor flags disable, but do not remove, the
 * cookies and cache panels. A listener on the cache-enabled property keeps the cache options
 * editable only while caching is on.
 */
package com.nokia.wtk.device.plugin;

import com.nokia.wtk.device.protocol.DeviceConstants;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.GUI;
import com.nokia.wtk.util.gui.PropPagePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The Browser properties page. Sets up the GUI based on the properties
 * available on the device instance.
 */
class BrowserPage extends PropPagePanel implements DeviceConstants {

    private static final String CURRENT_SCREEN_CONFIG_PROP =
        "screen-config.current";
    private static final String COLOR_MODE = "nokia.device.gui.color-mode";
    private static final String CURRENT_SCREEN_CONFIG =
        "nokia.device.gui.screen-config.current";
    private static final String TITLE = "Browser";
    private static final String TOOLTIP =
        "Cookies, cache and other browser settings";
    private static final String COOKIES_PANEL_LABEL = "Cookies";
    private static final String ENABLE_COOKIES_LABEL = "Enable c^ookies";
    private static final String CACHE_PANEL_LABEL = "Cache";
    private static final String ENABLE_CACHE_LABEL = "Enable ^cache";
    private static final String CACHE_SIZE_LIMIT_LABEL =
        "Cache size limit in bytes:";
    private static final String CACHE_SIZE_LABEL =
        "Current cache size in bytes:";
    private static final String CACHE_COUNT_LABEL =
        "Number of items currently in cache:";
    private static final String CONTENT_PANEL_LABEL = "Content";
    private static final String IMAGES_LABEL = "Enable i^mages";
    private static final String TEXT_WRAP_LABEL = "^Always wrap text";
    private static final String CONTENT_FILTER_LABEL =
        "Enable content ^filtering";
    private static final String COLOR_MODE_LABEL = "Color";
    private static final String FULL_COLOR_LABEL = "^Full color";
    private static final String GRAYSCALE_LABEL = "^Grayscale";
    private static final String BW_LABEL = "^Black & white";
    private static final String WINDOW_FORWARD_LABEL =
        "Bring device ^window to front when active";

    /**
     * One border instance is shared by every titled border this page builds.
     */
    private static final Border emptyBorder =
        new EmptyBorder(0, GUI.GAP, GUI.GAP, GUI.GAP);

    /**
     * Constructs the properties page.
     *
     * @param props The set of device properties.
     */
    BrowserPage(PropertySet props, boolean addCookies, boolean addCache) {
        super(new BorderLayout(), TITLE, TOOLTIP);
        JComponent cookies = createCookiesPanel(props);
        JComponent cache = createCachePanel(props);
        JComponent content = createContentPanel(props);
        JComponent color = null;
        // The color group is built only when there is no screen-config property, which is the case
        // where AppearancePage leaves color out.
        if (props.getProperty(CURRENT_SCREEN_CONFIG) == null) {
            color = createColorModePanel(props);
            color.setBorder(createTitledBorder(COLOR_MODE_LABEL));
        }
        // A disabled panel is still shown, so the page layout stays the same whichever flags are
        // passed.
        if (!addCookies) {
            GUI.enable(cookies, false);
        }
        if (!addCache) {
            GUI.enable(cache, false);
        }
        cookies.setBorder(createTitledBorder(COOKIES_PANEL_LABEL));
        cache.setBorder(createTitledBorder(CACHE_PANEL_LABEL));
        if (content != null) {
            content.setBorder(createTitledBorder(CONTENT_PANEL_LABEL));
        }
        // Each row uses two array slots, with the component at an even index and a null at the odd
        // one. The base of 6 covers cookies, cache and window-forward, and 2 more slots are added
        // for a content or color row. With neither present the entries land at 0, 2 and 4.
        int len = 6;
        if (color != null || content != null) {
            len += 2;
        }
        Component opts[] = new Component[len];
        int index = 0;
        opts[index] = cookies;
        index += 2;
        opts[index] = cache;
        index += 2;
        // When both exist they share one row, with the color group to the east of the content
        // checkboxes.
        if (color != null && content != null) {
            JPanel panel = new JPanel(new BorderLayout(GUI.GAP, GUI.GAP));
            panel.add(content, BorderLayout.CENTER);
            panel.add(color, BorderLayout.EAST);
            opts[index] = panel;
            index += 2;
        } else if (color != null) {
            opts[index] = color;
            index += 2;
        } else if (content != null) {
            opts[index] = content;
            index += 2;
        }
        // The window-forward checkbox always takes the last pair, whatever index the optional rows
        // left.
        opts[index] = PropertyEditors.createCheckBox(props,
            "nokia.device.browser.bring-window-forward", WINDOW_FORWARD_LABEL);
        add(GUI.createRowPanel(opts, GUI.GAP, 0), BorderLayout.CENTER);
    }//BrowserPage()

    private static Border createTitledBorder(String title) {
        return new CompoundBorder(new TitledBorder(title), emptyBorder);
    }

    private static JComponent createContentPanel(PropertySet props) {
        Property imgProp =
            props.getProperty("nokia.device.browser.enable-images");
        Property wrapProp =
            props.getProperty("nokia.device.browser.enable-text-wrap");
        Property filtProp =
            props.getProperty("nokia.device.browser.content-filtering");
        // Properties that are missing or have a null value are dropped and not counted. With no
        // usable property the method returns null, and the constructor then leaves out the content
        // row.
        int len = 0;
        if (imgProp != null) {
            if (imgProp.getValue() == null) {
                imgProp = null;
            } else {
                len++;
            }
        }
        if (wrapProp != null) {
            if (wrapProp.getValue() == null) {
                wrapProp = null;
            } else {
                len++;
            }
        }
        if (filtProp != null) {
            if (filtProp.getValue() == null) {
                filtProp = null;
            } else {
                len++;
            }
        }
        if (len > 0) {
            // The array has two slots per checkbox, so three properties fill indices 0, 2 and 4 of
            // six.
            Component opts[] = new Component[len << 1];
            int index = 0;
            if (imgProp != null) {
                opts[index] = GUI.createRightRow(PropertyEditors.createCheckBox(
                    imgProp, IMAGES_LABEL), new JLabel());
                index += 2;
            }
            if (wrapProp != null) {
                opts[index] = GUI.createRightRow(PropertyEditors.createCheckBox(
                    wrapProp, TEXT_WRAP_LABEL), new JLabel());
                index += 2;
            }
            if (filtProp != null) {
                opts[index] = GUI.createRightRow(PropertyEditors.createCheckBox(
                    filtProp, CONTENT_FILTER_LABEL), new JLabel());
                index += 2;
            }
            return GUI.createRowPanel(opts, GUI.GAP, 0, 1.0, 0.0);
        }
        return null;
    }//createContentPanel()

    private static JComponent createColorModePanel(PropertySet props) {
        return createColorModePanel(props.getProperty(COLOR_MODE));
    }

    private static JComponent createColorModePanel(Property colorProp) {
        JComponent radios[] = PropertyEditors.createRadioButtonGroup(
            colorProp,
            new String[] {
                FULL_COLOR_LABEL, GRAYSCALE_LABEL, BW_LABEL,
            },
            new Object[] {
                "full-color", "greyscale", "bw"
            });
        // Each radio button is paired with an empty label: button i goes to slot 2i and the label
        // to slot 2i+1. Three buttons give six components.
        int len = radios.length;
        Component opts[] = new Component[len << 1];
        for (int i = 0; i < len; i++) {
            opts[i << 1] = radios[i];
            opts[(i << 1) + 1] = new JLabel();
        }
        return GUI.createRowPanel(opts, 0);
    }//createColorModePanel()

    private static JComponent createCookiesPanel(PropertySet props) {
        JComponent option = PropertyEditors.createCheckBox(props,
            "nokia.device.cookies.enabled", ENABLE_COOKIES_LABEL);
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Full weights and REMAINDER sizes with no fill keep the single checkbox pinned at the
        // top-left of its panel.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        panel.add(option, gbc);
        return panel;
    }//createCookiesPanel()

    private static JComponent createCachePanel(PropertySet props) {
        JPanel panel = new JPanel(new GridBagLayout());
        final Container optionsPanel = createCacheOptionsPanel(props);
        Property enProp = props.getProperty("nokia.device.cache.enabled");
        // Without the enabled property, the options start disabled because PropUtils.getValue is
        // given false as the fallback. Only a new value of Boolean.TRUE enables them again.
        GUI.enable(optionsPanel,
            PropUtils.getValue(enProp, false));
        if (enProp != null) {
            enProp.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    GUI.enable(optionsPanel,
                        Boolean.TRUE.equals(event.getNewValue()));
                }
            });
        }
        JComponent option = PropertyEditors.createCheckBox(
            enProp, ENABLE_CACHE_LABEL);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(option, gbc);
        // The options panel goes below the checkbox, takes the spare height and is anchored to the
        // bottom with a gap above it.
        gbc.weighty = 1.0;
        gbc.insets.top = GUI.GAP;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        panel.add(optionsPanel, gbc);
        return panel;
    }//createCachePanel()

    private static Container createCacheOptionsPanel(PropertySet props) {
        JLabel label = new JLabel(CACHE_SIZE_LIMIT_LABEL);
        JComponent textField = PropertyEditors.createTextField(props,
            "nokia.device.cache.size-limit", 8);
        JPanel panel1 = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets.right = GUI.GAP;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        // The label and the 8-column size-limit field share one row; the field ends the row and
        // its right gap is reset to 0.
        gbc.gridheight = GridBagConstraints.REMAINDER;
        panel1.add(label, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets.right = 0;
        panel1.add(textField, gbc);
        return panel1;
    }//createCacheOptionsPanel()

}
