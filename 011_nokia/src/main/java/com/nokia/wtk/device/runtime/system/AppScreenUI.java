/*
 * Contract for one screen's view: activation, region repaints, change notifications for title,
 * indicators, event map and scrolling, and disposal.
 */
package com.nokia.wtk.device.runtime.system;

import java.awt.Rectangle;

public interface AppScreenUI {
    boolean isActive();
    void setActive();
    void repaint(Rectangle rect);
    void screenTitleChanged();
    void statusIndicatorsChanged();
    void screenEventMapChanged();
    void scrollUpdate();
    void dispose();
}
