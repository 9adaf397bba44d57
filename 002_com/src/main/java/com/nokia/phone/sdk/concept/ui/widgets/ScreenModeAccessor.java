package com.nokia.phone.sdk.concept.ui.widgets;

/**
 * ScreenModeAccessor is for setting the whole screen mode.
 */
public class ScreenModeAccessor {

    /** current screen mode */
    private static int currentMode;

    /** normal screen mode. */
    public static int MODE_NORMAL = 0;

    /** extended screen mode. */
    public static int MODE_EXTENDED = 1;

    /** fullscreen mode. */
    public static int MODE_FULLSCREEN = 2;

    /**
     * Set current screen mode.
     * 
     * @param mode the mode to use.
     */
    public static void setScreenMode(int mode) {
        // An unknown mode is still stored, but it changes nothing else. The MODE_ fields are
        // public and not final, so reassigning them changes what matches here.
        currentMode = mode;
        if (mode == MODE_FULLSCREEN) {
            // Only fullscreen turns on fullscreen for StatusZone and Scrollbar. Normal and
            // extended differ only in the ContentAreaStub mode.
            CommandSet.setCommandMode(CommandSet.COMMAND_MODE_FULLSCREEN);
            ContentAreaStub.setMode(ContentAreaStub.MODE_FULLSCREEN);
            StatusZone.setFullscreenMode(true);
            Scrollbar.setFullscreenMode(true);
        } else if (mode == MODE_EXTENDED) {
            CommandSet.setCommandMode(CommandSet.COMMAND_MODE_NORMAL);
            ContentAreaStub.setMode(ContentAreaStub.MODE_EXTENDED);
            StatusZone.setFullscreenMode(false);
            Scrollbar.setFullscreenMode(false);
        } else if (mode == MODE_NORMAL) {
            CommandSet.setCommandMode(CommandSet.COMMAND_MODE_NORMAL);
            ContentAreaStub.setMode(ContentAreaStub.MODE_NORMAL);
            StatusZone.setFullscreenMode(false);
            Scrollbar.setFullscreenMode(false);
        }
    }

    /**
     * Get the current screen mode.
     * 
     * @return the current screen mode.
     */
    public static int getCurrentMode() {
        return currentMode;
    }
}
