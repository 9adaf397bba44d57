/*
 * Builds the "Browser" settings page, with each editor bound to a property in the given
 * PropertySet. The page has titled sections for cookies, cache, content options and color mode,
 * plus a window-forward check box. The constructor places the sections in an array for
 * GUI.createRowPanel, filling only even slots and leaving the odd ones null. The content section
 * appears only when at least one content property has a non-null value. The color section appears
 * only when no screen-configuration property is declared. The cookie and cache sections can be
 * disabled by the constructor flags.
 */
package com.nokia.wtk.device.nmb.browser;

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
 * Cookies, cache and other browser settings.
 */
class BrowserPage extends PropPagePanel implements BrowserProperties {

    /**
     * Values written to the color-mode property by the radio buttons built in
     * createColorModePanel.
     */
    private static final String COLOR_MODE_PROP         = "color-mode";
    private static final String COLOR_MODE_FULL         = "full-color";
    private static final String COLOR_MODE_GRAYSCALE    = "greyscale";
    private static final String COLOR_MODE_BW           = "bw";
    private static final String COLOR_MODE_BW_DITHER    = "bw-dither";

    private static final String SCREEN_CONFIG_PROP_SET  = "screen-config.";
    private static final String CURRENT_SCREEN_CONFIG_PROP =
	SCREEN_CONFIG_PROP_SET + "current";
    private static final String CUSTOM_SCREEN_CONFIG_VALUE = "custom";

    private static final String GUI_PROP_SET     = "nokia.device.gui.";
    /**
     * Full names resolve to "nokia.device.gui.color-mode" and
     * "nokia.device.gui.screen-config.current".
     */
    private static final String COLOR_MODE       = GUI_PROP_SET + 
					            COLOR_MODE_PROP;
    private static final String CURRENT_SCREEN_CONFIG =
	                                  GUI_PROP_SET + 
					  CURRENT_SCREEN_CONFIG_PROP;


    // Strings ////////////////////////////////////////////////////////////

    private static final String TITLE          = "Browser";
    private static final String TOOLTIP        = "Cookies, cache and other browser settings";

    private static final String COOKIES_PANEL_LABEL = "Cookies";
    private static final String ENABLE_COOKIES_LABEL = "Enable c^ookies";

    private static final String CACHE_PANEL_LABEL   = "Cache";
    private static final String ENABLE_CACHE_LABEL  = "Enable ^cache";
    private static final String CACHE_SIZE_LIMIT_LABEL = 
	                                    "Cache size limit in bytes:"; 
    private static final String CACHE_SIZE_LABEL    = 
	                                    "Current cache size in bytes:"; 
    private static final String CACHE_COUNT_LABEL   = 
	                                "Number of items currently in cache:"; 

    private static final String CONTENT_PANEL_LABEL   = "Content";
    private static final String IMAGES_LABEL          = "Enable i^mages"; 
    private static final String TEXT_WRAP_LABEL       = "^Always wrap text";
    private static final String CONTENT_FILTER_LABEL  = "Enable content ^filtering";

    private static final String COLOR_MODE_LABEL      = "Color";
    private static final String FULL_COLOR_LABEL      = "^Full color";
    private static final String GRAYSCALE_LABEL       = "^Grayscale";
    private static final String BW_LABEL              = "^Black & white";

    private static final String WINDOW_FORWARD_LABEL  =
	                               "Bring device ^window to front when active"; 

    /**
     * No top inset and GUI.GAP on the other sides; this border is nested inside each section's
     * TitledBorder.
     */
    private static final Border emptyBorder = new EmptyBorder(0, GUI.GAP, GUI.GAP, GUI.GAP);

    private static Border createTitledBorder(String title) {
	return new CompoundBorder(new TitledBorder(title), emptyBorder);
    }


    // Construction ///////////////////////////////////////////////////////

    BrowserPage(PropertySet properties, boolean enableCookies, 
	    	boolean enableCache) {
	super(new BorderLayout(), TITLE, TOOLTIP);

	JComponent cookiesPage = createCookiesPanel(properties);
	JComponent cachePage   = createCachePanel(properties);
	JComponent contentPage = createContentPanel(properties);

	// Only show the "color" section if there isn't already a
	// "screen configuration" property declared.

	JComponent colorModePage  = null;

	if (properties.getProperty(CURRENT_SCREEN_CONFIG) == null) {
	    colorModePage = createColorModePanel(properties);
	    colorModePage.setBorder(createTitledBorder(COLOR_MODE_LABEL));
	}

	if (! enableCookies) {
	    GUI.enable(cookiesPage, false);
	}

	if (! enableCache) {
	    GUI.enable(cachePage, false);
	}
	
	cookiesPage.setBorder(createTitledBorder(COOKIES_PANEL_LABEL));
	cachePage.setBorder(createTitledBorder(CACHE_PANEL_LABEL));

	if (contentPage != null) {
	    contentPage.setBorder(createTitledBorder(CONTENT_PANEL_LABEL));
	}

	// Each row takes two slots, with its component at the even index. The base of 6 covers
	// cookies, cache and the window check box, and 2 more are added for a color or content row.
	// With neither present, n=6 and slots 0, 2 and 4 are used. With both present, n=8, the
	// combined panel goes in slot 4 and the check box in slot 6.
	int n = 3 * 2;
	if (colorModePage != null || contentPage != null) {
	    n += 2;
	}

	Component [] children = new Component[n];

	int i = 0;

	children[i] = cookiesPage;
	i += 2;

	children[i] = cachePage;
	i += 2;

	// If both the "color mode" and "content" pages are present
	// then we'll put those side-by-side on one line.

	if (colorModePage != null && contentPage != null) {
	    // BorderLayout lets the content section take the spare width while the color radios stay
	    // at preferred width on the right.
	    JPanel p = new JPanel(new BorderLayout(GUI.GAP, GUI.GAP));
	    p.add(contentPage, BorderLayout.CENTER);
	    p.add(colorModePage, BorderLayout.EAST);
	    children[i] = p;
	    i += 2;
	} else if (colorModePage != null) {
	    children[i] = colorModePage;
	    i += 2;
	} else if (contentPage != null) {
	    children[i] = contentPage;
	    i += 2;
	}

	// i now points at the last even slot, n-2, in every branch.
	children[i] = PropertyEditors.createCheckBox(properties,
		WINDOW_FORWARD_PROP, WINDOW_FORWARD_LABEL);

	add(GUI.createRowPanel(children, GUI.GAP, 0), BorderLayout.CENTER);
    }


    /**
     * A property counts only if it is declared and has a non-null value; k counts those
     * properties. Returning null when k is 0 makes the constructor drop the section. Example:
     * images and wrap present, filtering missing gives k=2, an array of 4, and check boxes in
     * slots 0 and 2.
     */
    private static JComponent createContentPanel(PropertySet ps) {

	Property p1 = ps.getProperty(IMAGES_ENABLED_PROP);
	Property p2 = ps.getProperty(TEXT_WRAP_ENABLED_PROP);
	Property p3 = ps.getProperty(CONTENT_FILTERING_PROP);
	int k = 0;

	if (p1 != null) {
	    if (p1.getValue() == null) {
		p1 = null;
	    } else {
		++k;
	    }
	}

	if (p2 != null) {
	    if (p2.getValue() == null) {
		p2 = null;
	    } else {
		++k;
	    }
	}

	if (p3 != null) {
	    if (p3.getValue() == null) {
		p3 = null;
	    } else {
		++k;
	    }
	}

	if (k <= 0) {
	    return null;
	}

	int i = 0;
	Component [] children = new Component[2 * k];

	if (p1 != null) {
	    children[i] = GUI.createRightRow(PropertyEditors.createCheckBox(p1, IMAGES_LABEL), new JLabel());
	    i += 2;
	}

	if (p2 != null) {
	    children[i] = GUI.createRightRow(PropertyEditors.createCheckBox(p2, TEXT_WRAP_LABEL), new JLabel());
	    i += 2;
	}
	
	if (p3 != null) {
	    children[i] = GUI.createRightRow(PropertyEditors.createCheckBox(p3, CONTENT_FILTER_LABEL), new JLabel());
	    i += 2;
	}

	return GUI.createRowPanel(children, GUI.GAP, 0, 1.0, 0.0);
    }


    private static JComponent createColorModePanel(PropertySet ps) {
	return createColorModePanel(ps.getProperty(COLOR_MODE));
    }

    private static JComponent createColorModePanel(Property p) {

	// Parallel arrays: radio i writes values[i] into the property.
	String [] labels = { FULL_COLOR_LABEL, GRAYSCALE_LABEL, BW_LABEL };
	Object [] values = { COLOR_MODE_FULL, COLOR_MODE_GRAYSCALE, COLOR_MODE_BW };

	JComponent [] radios = PropertyEditors.createRadioButtonGroup(p, labels, values);
	
	int n = radios.length;
	Component [] children = new Component[2 * n];

	// Each radio fills the even slot of its row, and an empty JLabel fills the odd one.
	for (int i = 0; i < n; ++i) {
	    children[2 * i + 0] = radios[i];
	    children[2 * i + 1] = new JLabel();
	}

	return GUI.createRowPanel(children, 0);
    }


    /**
     * Generate the cookies page UI.
     */
    private static JComponent createCookiesPanel(PropertySet ps) {
	JComponent enableCookies = PropertyEditors.createCheckBox(ps, COOKIES_ENABLED_PROP, 
	    ENABLE_COOKIES_LABEL);

	JPanel cookiesPanel = new JPanel(new GridBagLayout());

	GridBagConstraints gbc  = new GridBagConstraints();
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.fill    = GridBagConstraints.NONE;
	gbc.anchor  = GridBagConstraints.NORTHWEST;
	gbc.gridwidth  = GridBagConstraints.REMAINDER;
	gbc.gridheight = GridBagConstraints.REMAINDER;
	cookiesPanel.add(enableCookies, gbc);

	return cookiesPanel;
    }


    /**
     * Generate and return a container with all of the cache page UI components.
     */
    private static JComponent createCachePanel(PropertySet ps) {
	JPanel cachePanel = new JPanel(new GridBagLayout());

	final Container optPanel = createCacheOptionsPanel(ps);

	Property enableCache = ps.getProperty(CACHE_ENABLED_PROP);
	// PropUtils.getValue with a false default disables the options when the cache property is
	// missing. The listener then keeps them in step, enabling only when the new value equals
	// Boolean.TRUE.
	GUI.enable(optPanel, PropUtils.getValue(enableCache, false));
	if (enableCache != null) {
	    enableCache.addPropertyChangeListener(new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
		    GUI.enable(optPanel, Boolean.TRUE.equals(e.getNewValue()));
		}
	    });
	}

	// enableCache may be null here if the property isn't declared.
	JComponent cbEnableCache = PropertyEditors.createCheckBox(enableCache, ENABLE_CACHE_LABEL);

	GridBagConstraints gbc  = new GridBagConstraints();

	gbc.weightx    = 1.0;
	gbc.fill       = GridBagConstraints.NONE;
	gbc.anchor     = GridBagConstraints.WEST;
	gbc.gridwidth  = GridBagConstraints.REMAINDER;
	cachePanel.add(cbEnableCache, gbc);

	// The same gbc is reused, so weightx and gridwidth from the check box row still apply. The
	// added weighty and SOUTH anchor push the options to the bottom of any extra height.
	gbc.weighty    = 1.0;
	gbc.insets.top = GUI.GAP;
	gbc.fill       = GridBagConstraints.HORIZONTAL;
	gbc.anchor     = GridBagConstraints.SOUTH;
	gbc.gridheight = GridBagConstraints.REMAINDER;
	cachePanel.add(optPanel, gbc);

	return cachePanel;
    }

    private static Container createCacheOptionsPanel(PropertySet ps) {

	JLabel label = new JLabel(CACHE_SIZE_LIMIT_LABEL);

	JComponent valueField = 
	    PropertyEditors.createTextField(ps, CACHE_SIZE_LIMIT_PROP, 8);

	JPanel optPanel = new JPanel(new GridBagLayout());

	GridBagConstraints gbc  = new GridBagConstraints();

	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	// Gives the label a GUI.GAP gap before the field; the inset is reset to 0 for the field, which
	// ends the row with REMAINDER.
	gbc.insets.right = GUI.GAP;
	gbc.fill   = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.gridheight = GridBagConstraints.REMAINDER;
	optPanel.add(label, gbc);

	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets.right = 0;
	optPanel.add(valueField, gbc);

	return optPanel;
    }
}
