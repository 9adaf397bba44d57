/*
 * Borderless window showing a JTree with its root hidden inside a bordered scroll pane, which a
 * 1-by-1 grid layout stretches to fill the window. The window starts at 269 by 386, is grown once
 * by its insets when it first gets a native peer, and hides itself on a window-closing event.
 */
package com.nokia.wap.gw.admin.gui.main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class NavigationTreeWindow extends JWindow {
    // Instance Variables
    boolean shown = false;

    // Components
    JScrollPane scrollPane = new JScrollPane();
    JTree tree = new JTree();
    Border border = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray), BorderFactory.createBevelBorder(BevelBorder.RAISED));

    public NavigationTreeWindow(Frame frame) {
        super(frame);

        getContentPane().setLayout(new GridLayout(1, 1, 0, 0));
        setSize(269, 386);
        setVisible(false);
        scrollPane.setBorder(border);

        getContentPane().add(scrollPane);
        scrollPane.setBounds(0, 0, 269, 386);

        tree.setRootVisible(false);
        scrollPane.getViewport().add(tree);
        tree.setBounds(0, 0, 263, 380);
        addWindowListener(new WindowCloseListener(this));
    }

    public NavigationTreeWindow() {
        this((Frame) null);
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Shows an ownerless instance on its own.
     */
    public static void main(String[] args) {
        (new NavigationTreeWindow()).setVisible(true);
    }

    /**
     * The size is read before super.addNotify and the shown flag limits the inset adjustment to
     * the first call; for example insets of 2 on every side turn 269 by 386 into 273 by 390, and
     * later calls keep that size.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        super.addNotify();

        if (shown) {
            return;
        }

        // Adjust size of the window according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);


        shown = true;
    }

    void hideWindow(WindowEvent e) {
        setVisible(false);
    }

    static class WindowCloseListener extends WindowAdapter {
        private final NavigationTreeWindow window;

        WindowCloseListener( NavigationTreeWindow nw ) {
            window = nw;
        }

        public void windowClosing(WindowEvent e) {
            // Reacts only to closing events from this window.
            if (e.getSource() == window) {
                window.hideWindow( e );
            }
        }
    }
}
