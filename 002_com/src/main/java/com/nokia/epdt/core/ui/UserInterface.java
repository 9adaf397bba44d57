/*
 * Minimal window contract: show, hide, and report whether the window is currently visible.
 */
package com.nokia.epdt.core.ui;

public interface UserInterface {
    
    public void show();
    
    public void hide();
    
    public boolean isVisible();
}
