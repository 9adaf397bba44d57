/*
 * Reuses SplashWindow as a dismissable message: the progress bar is hidden and any mouse press or
 * typed key hides the window.
 */
package com.nokia.wap.gw.admin.gui.main;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A splash window without progress bar that hides itself on any mouse press
 * or typed key.
 */
public class PopupWindow extends SplashWindow {

    public PopupWindow(Frame parentFrame, LocalizedResources resources, String dialogId, boolean withDelay) {
        super(parentFrame, resources, dialogId, withDelay);
        progressBar.setVisible(false);
        addMouseListener( new MouseAdapter() { 
            public void mousePressed(MouseEvent ev) { setVisible( false ); }
        } );
        addKeyListener( new KeyAdapter() {
            public void keyTyped(KeyEvent ev) { setVisible( false ); }
        } );
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Focus is requested on showing so typed keys reach this window's key listener and can
        // dismiss it.
        if (visible)
            requestFocus();
    }
}
