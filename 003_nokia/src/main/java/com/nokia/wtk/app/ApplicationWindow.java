/*
 * Wraps a JFrame whose BorderLayout content pane holds the application component in the centre and
 * the status component at the south, and mirrors the frame's bounds in a PropertySet under "x",
 * "y", "width" and "height". A component listener copies moves and resizes into those properties
 * while the frame is showing, and the explicit setters write both frame and properties. Each time
 * the frame goes from hidden to shown, setWindowVisible applies the stored values, so bounds
 * loaded into the properties beforehand take effect. Property change listeners added here are
 * registered on that set.
 */
package com.nokia.wtk.app;

import com.nokia.wtk.util.PropertySet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * A top-level window of the application: a frame with a menu bar, the application component
 * and a status component below it. Its location and size are kept in its properties ("x",
 * "y", "width", "height"), so they can be saved with the user's settings.
 */
public class ApplicationWindow {
    private final JFrame frame = new JFrame();
    /**
     * The frame's content pane; the application and status components are added to its centre and
     * south.
     */
    private final JPanel content = new JPanel(new BorderLayout());
    private final PropertySet properties = new PropertySet();

    public ApplicationWindow() {
        frame.setContentPane(content);
        // The close button neither hides nor disposes the frame; any response must come from a
        // window listener on the frame that getFrame returns.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // The defaults 100, 100, 600 and 400 are repeated as the fallbacks in setWindowVisible.
        properties.addProperty("x", Integer.class, Integer.valueOf(100), true);
        properties.addProperty("y", Integer.class, Integer.valueOf(100), true);
        properties.addProperty("width", Integer.class, Integer.valueOf(600), true);
        properties.addProperty("height", Integer.class, Integer.valueOf(400), true);
        frame.addComponentListener(new ComponentAdapter() {
            public void componentMoved(ComponentEvent e) {
                // Moves and resizes made while the frame is not on screen are not recorded, so the
                // stored bounds change only through the setters until it shows.
                if (frame.isShowing()) {
                    properties.setValue("x", Integer.valueOf(frame.getX()));
                    properties.setValue("y", Integer.valueOf(frame.getY()));
                }
            }

            public void componentResized(ComponentEvent e) {
                if (frame.isShowing()) {
                    properties.setValue("width", Integer.valueOf(frame.getWidth()));
                    properties.setValue("height", Integer.valueOf(frame.getHeight()));
                }
            }
        });
    }

    /** Shows the window (DeployPanel.show brings its frame up through this) in front of others. */
    public void toFront() {
        // setWindowVisible comes first so a hidden frame gets its stored bounds before it is
        // raised.
        setWindowVisible(true);
        frame.toFront();
    }

    /** Listens to changes of the window's properties (x, y, width, height). */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        properties.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        properties.removePropertyChangeListener(l);
    }

    public JFrame getFrame() {
        return frame;
    }

    public PropertySet getProperties() {
        return properties;
    }

    public void setWindowTitle(String title) {
        frame.setTitle(title);
    }

    public void setWindowIcon(Icon icon) {
        // Only an ImageIcon carries an Image, so other kinds of Icon leave the frame's icon
        // unchanged.
        if (icon instanceof ImageIcon) {
            frame.setIconImage(((ImageIcon) icon).getImage());
        }
    }

    public void setWindowLocation(Point p) {
        frame.setLocation(p);
        // The properties are set here directly because the listener records nothing while the
        // frame is hidden.
        properties.setValue("x", Integer.valueOf(p.x));
        properties.setValue("y", Integer.valueOf(p.y));
    }

    public Point getWindowLocation() {
        return frame.getLocation();
    }

    public Dimension getWindowSize() {
        return frame.getSize();
    }

    public void setWindowSize(Dimension d) {
        frame.setSize(d);
        properties.setValue("width", Integer.valueOf(d.width));
        properties.setValue("height", Integer.valueOf(d.height));
    }

    /** Shows the window at its kept location and size, or hides it. */
    public void setWindowVisible(boolean visible) {
        // Bounds are applied only on the hidden-to-shown change; showing a frame that is already
        // visible keeps its current bounds.
        if (visible && !frame.isVisible()) {
            frame.setLocation(properties.getIntValue("x", 100), properties.getIntValue("y", 100));
            frame.setSize(properties.getIntValue("width", 600), properties.getIntValue("height", 400));
        }
        frame.setVisible(visible);
    }

    public void setWindowIconified(boolean iconified) {
        // NORMAL replaces the whole extended state, so it also clears a maximized state.
        frame.setExtendedState(iconified ? Frame.ICONIFIED : Frame.NORMAL);
    }

    public void setMenuBar(JMenuBar bar) {
        frame.setJMenuBar(bar);
        // validate lays the frame out again so the new menu bar takes its space.
        frame.validate();
    }

    public void setApplicationComponent(JComponent comp) {
        content.add(comp, BorderLayout.CENTER);
        // revalidate schedules a new layout so the added component appears in a frame that is
        // already showing.
        content.revalidate();
    }

    public void setStatusComponent(JComponent comp) {
        content.add(comp, BorderLayout.SOUTH);
        content.revalidate();
    }
}
