/*
 * Contract for the device UI as a whole. It exposes a property set whose keys are the string
 * constants below, along with the phone keys, the window frame and component, the display
 * dimensions, fonts and indicator sizes. It also builds an AppScreenUI for each screen from a
 * screen service, phone screen and app.
 */
package com.nokia.wtk.device.runtime.system;

import com.nokia.wtk.device.runtime.PhoneApp;
import com.nokia.wtk.device.runtime.PhoneKey;
import com.nokia.wtk.device.runtime.PhoneScreen;
import com.nokia.wtk.device.runtime.PhoneScreenService;
import com.nokia.wtk.util.PropertySet;

import java.awt.Font;
import java.awt.font.FontRenderContext;

import javax.swing.JComponent;
import javax.swing.JFrame;

public interface AppUI {
    String LOOK_AND_FEEL = "look-and-feel";
    String DISPLAY_SIZE = "display-size";
    String MIN_DISPLAY_SIZE = "min-display-size";
    String MAX_DISPLAY_SIZE = "max-display-size";
    String DISPLAY_BACKGROUND = "display-background";
    String BODY_COLOR = "body-color";
    String BODY_LOGO_ENABLED = "body-logo-enabled";
    String PRESERVE_ASPECT_RATIO = "preserve-aspect-ratio";
    String CONTENT_ZOOM = "content-zoom";
    /**
     * The values for this key are the four COLOR_MODE_* strings that follow.
     */
    String COLOR_MODE = "color-mode";
    String COLOR_MODE_FULL = "full-color";
    String COLOR_MODE_GRAYSCALE = "greyscale";
    String COLOR_MODE_BW = "bw";
    String COLOR_MODE_BW_DITHER = "bw-dither";
    /**
     * Prefix for screen configuration property keys; CURRENT_SCREEN_CONFIG_PROP appends "current"
     * to it.
     */
    String SCREEN_CONFIG_PROP_SET = "screen-config.";
    String CURRENT_SCREEN_CONFIG_PROP = SCREEN_CONFIG_PROP_SET + "current";
    String CUSTOM_SCREEN_CONFIG_VALUE = "custom";

    PropertySet getProperties();
    PhoneKey[] getKeys();
    /**
     * Creates the view object that a screen uses for activation, repaint and change notifications.
     */
    AppScreenUI createScreenUI(PhoneScreenService screen,
                               PhoneScreen phoneScreen, PhoneApp app);
    JFrame getFrame();
    JComponent getUIComponent();
    int getDisplayWidth();
    int getDisplayHeight();
    Font getDefaultFont();
    Font getVariableWidthFont(int size, int style);
    Font getFixedWidthFont(int size, int style);
    FontRenderContext getFontRenderContext();
    /**
     * Both indicator sizes are in the same unit as the display width and height.
     */
    int getIndicatorSize();
    int getMaxIndicatorSize();
}
