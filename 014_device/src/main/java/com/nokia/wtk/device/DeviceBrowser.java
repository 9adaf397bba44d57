package com.nokia.wtk.device;

/** Loads and navigates content in a device's browser. */
public interface DeviceBrowser {
    /** load a URL; save puts it in the history */
    public void load(String url, boolean save);

    public void stop();

    public void back();

    public void forward();

    public void reload();

    public void refresh();
}
