/*
 * Callback that receives only BrowserLauncher failures, delivered on the AWT event thread.
 */
package com.nokia.phone.installer;

import java.util.EventListener;

public interface BrowserLauncherListener extends EventListener {
                
    public void browserLaunchFailed(BrowserLauncherEvent ble);
}
