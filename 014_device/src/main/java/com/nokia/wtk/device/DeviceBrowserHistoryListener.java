package com.nokia.wtk.device;

/** Told of changes in a device browser's history. */
public interface DeviceBrowserHistoryListener {
    public void historyPushed(String url);

    public void historyRefresh(String url);

    public void historyPopped();

    public void historyBack();

    public void historyForward();

    public void historyCleared();

    public void historyTrimmed();
}
