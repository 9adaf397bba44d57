/*
 * Builds the diagnostics window for one device and, from main, attaches it to a simulator's
 * diagnostics port on the local machine. The constructor makes one Browser over the device, and
 * all seven views share it. Each Factory is turned by createSection into a collapsible section
 * whose bar holds the view's name, its optional summary, its controls and its menu. Each section's
 * open state is read from and written back to the given PropertySet. main opens the socket and the
 * protocol session, wires the message handler, builds the device, and only then creates and shows
 * the window on the Swing event thread.
 */
package com.nokia.wtk.diagnostics.debug;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationWindow;
import com.nokia.wtk.device.Device;
import com.nokia.wtk.device.plugin.DeviceInstance;
import com.nokia.wtk.device.plugin.util.DeviceMessageWritersProxy;
import com.nokia.wtk.device.protocol.xrpc.Protocol;
import com.nokia.wtk.diagnostics.browser.Browser;
import com.nokia.wtk.diagnostics.gui.cookies.CookieSummaryView;
import com.nokia.wtk.diagnostics.gui.cookies.CookieView;
import com.nokia.wtk.diagnostics.gui.log.LogSummaryView;
import com.nokia.wtk.diagnostics.gui.log.MessageLogView;
import com.nokia.wtk.diagnostics.gui.push.PushInboxSummaryView;
import com.nokia.wtk.diagnostics.gui.push.PushInboxView;
import com.nokia.wtk.diagnostics.gui.security.WimSummaryView;
import com.nokia.wtk.diagnostics.gui.security.WimView;
import com.nokia.wtk.diagnostics.gui.security.WtlsSummaryView;
import com.nokia.wtk.diagnostics.gui.security.WtlsView;
import com.nokia.wtk.diagnostics.gui.traffic.CacheSummaryView;
import com.nokia.wtk.diagnostics.gui.traffic.CacheView;
import com.nokia.wtk.diagnostics.gui.traffic.TrafficView;
import com.nokia.wtk.diagnostics.views.AbstractViewFactoryInterface;
import com.nokia.wtk.diagnostics.views.ViewAndControlsInterface;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.DisclosurePanel;
import com.nokia.wtk.util.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.Socket;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The diagnostics window of a device: the log, push inbox, traffic, cache,
 * cookies, WTLS and WIM views one under another, each opened and closed from its title bar,
 * which shows its one-line summary. Whether a view is open is kept in the
 * given properties ("<name>.open").
 */
public class DebugViews extends AppEnvironment {

    /**
     * Window title set in the constructor.
     */
    private static final String TITLE = "Diagnostics";

    /**
     * Shared by every view and summary the factories make; it must be assigned before the sections
     * are built, or the anonymous factories would hand their views a null browser.
     */
    private final Browser browser;
    /**
     * Owned by the caller; holds one "<name>.open" boolean per section, read when a section is
     * built and rewritten on every open or close.
     */
    private final PropertySet properties;
    /**
     * Created with the instance; the constructor fills in its title, content and size.
     */
    private final ApplicationWindow mainWindow = new ApplicationWindow();

    public DebugViews(Device device, PropertySet properties) {
        // Assigned first, ahead of building the Browser and any view.
        appEnvironmentImplementation = this;
        this.properties = properties;
        this.browser = new Browser(device);

        // A vertical BoxLayout stacks the sections in the order of the factories array.
        JPanel views = new JPanel();
        views.setLayout(new BoxLayout(views, BoxLayout.Y_AXIS));
        // The third argument is only the default open state, used when the properties hold no
        // "<name>.open" value: Log and Traffic start open, the rest closed. Traffic does not
        // override summary(), so its bar has no summary.
        AbstractViewFactoryInterface[] factories = {
            new Factory("Log", "Message Log", true) {
                ViewAndControlsInterface view() { return new MessageLogView(browser); }
                JComponent summary() { return new LogSummaryView(browser); }
            },
            new Factory("Push", "Push Inbox", false) {
                ViewAndControlsInterface view() { return new PushInboxView(browser); }
                JComponent summary() { return new PushInboxSummaryView(browser); }
            },
            new Factory("Traffic", "Content Traffic", true) {
                ViewAndControlsInterface view() { return new TrafficView(browser); }
            },
            new Factory("Cache", "Content Cache", false) {
                ViewAndControlsInterface view() { return new CacheView(browser); }
                JComponent summary() { return new CacheSummaryView(browser); }
            },
            new Factory("Cookies", "Cookies", false) {
                ViewAndControlsInterface view() { return new CookieView(browser); }
                JComponent summary() { return new CookieSummaryView(browser); }
            },
            new Factory("WTLS", "WTLS Sessions", false) {
                ViewAndControlsInterface view() { return new WtlsView(browser); }
                JComponent summary() { return new WtlsSummaryView(browser); }
            },
            new Factory("WIM", "WIM", false) {
                ViewAndControlsInterface view() { return new WimView(browser); }
                JComponent summary() { return new WimSummaryView(browser); }
            },
        };
        // One section per factory, added in array order, so the array order is the order on
        // screen.
        for (int i = 0; i < factories.length; i++) {
            views.add(createSection(factories[i]));
        }
        // The glue takes the leftover height, so closed sections stay packed at the top instead of
        // spreading out.
        views.add(Box.createVerticalGlue());

        mainWindow.setWindowTitle(TITLE);
        // The scroll pane scrolls the whole column when the open sections need more than the
        // window's height.
        mainWindow.setApplicationComponent(new JScrollPane(views));
        mainWindow.setWindowSize(new Dimension(600, 500));
    }

    /**
     * main uses this to reach the frame for its close listener and to show the window.
     */
    public ApplicationWindow getMainWindow() {
        return mainWindow;
    }

    /** A view's title bar (name, summary, controls, menu) over the view, which opens on demand. */
    private JComponent createSection(final AbstractViewFactoryInterface factory) {
        // The view is built here whether or not the section starts open; only its content goes
        // into the hidden panel.
        final ViewAndControlsInterface view = factory.createPodComponent();
        final DisclosurePanel section = new DisclosurePanel();
        // Name on the left, summary in the centre taking the spare width, controls and menu on the
        // right, with GUI.GAP between them.
        JPanel bar = new JPanel(new BorderLayout(GUI.GAP, 0));
        bar.add(new JLabel(factory.createName()), BorderLayout.WEST);
        // Null for factories that keep the default summary(), as Traffic does; the centre is then
        // left empty.
        JComponent summary = factory.createSmallPodComponent();
        if (summary != null) {
            bar.add(summary, BorderLayout.CENTER);
        }
        JPanel right = new JPanel();
        right.setLayout(new BoxLayout(right, BoxLayout.X_AXIS));
        // Both parts are optional. CacheTrafficSuperView returns null controls, so the traffic and
        // cache bars can show at most a menu button.
        if (view.getControlsPanel() != null) {
            right.add(view.getControlsPanel());
        }
        if (view.getMenuButton() != null) {
            right.add(view.getMenuButton());
        }
        bar.add(right, BorderLayout.EAST);
        section.setTopComponent(bar);
        // The tooltip carries the longer name, for example "Content Traffic" where the bar shows
        // "Traffic".
        section.setToolTipText(factory.createViewName());
        JComponent content = view.getPodContent();
        // Every view asks for the same 560 by 180 size, so each open section takes the same height
        // in the 600-wide window.
        content.setPreferredSize(new Dimension(560, 180));
        section.getHiddenPanel().add(content);

        // For example "Log.open"; the short name doubles as the property key, so two factories
        // with one name would share a key.
        final String openProp = factory.createName() + ".open";
        // A stored value wins over the default. With an empty PropertySet, Log opens (default
        // true) and Push stays closed (default false).
        section.setDisclosed(properties.getBooleanValue(openProp, factory.getViewOpen()));
        // Registered after setDisclosed, so setting the initial state is not written back; only
        // the user's later opens and closes are stored.
        section.addPropertyChangeListener(DisclosurePanel.VISIBLE_PROPERTY, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                properties.setValue(openProp, e.getNewValue());
            }
        });
        return section;
    }

    /** One view of the window: its names, whether it starts open, and how to make it. */
    private abstract static class Factory implements AbstractViewFactoryInterface {
        /**
         * Short name: the bar label and the property key prefix.
         */
        private final String name;
        /**
         * Long name, shown as the section tooltip.
         */
        private final String viewName;
        /**
         * Default open state, used when no property value is stored.
         */
        private final boolean open;

        Factory(String name, String viewName, boolean open) {
            this.name = name;
            this.viewName = viewName;
            this.open = open;
        }

        /**
         * Each factory must supply its view; it is called once per section, from createSection.
         */
        abstract ViewAndControlsInterface view();

        /**
         * The default is no summary, which leaves the bar's centre empty.
         */
        JComponent summary() {
            return null;
        }

        /**
         * The interface methods only delegate to the fields and to view() and summary(), so a
         * subclass overrides just those two.
         */
        public ViewAndControlsInterface createPodComponent() { return view(); }
        public JComponent createSmallPodComponent() { return summary(); }
        public String createName() { return name; }
        public String createViewName() { return viewName; }
        public boolean getViewOpen() { return open; }
    }

    /**
     * The simulator's Diagnostics menu runs this with "-p port": the views
     * attach to the simulator's diagnostics port on this machine.
     */
    public static void main(String[] args) throws Exception {
        // -1 marks "no port given". Any value of 0 or less, including this one, leads to the usage
        // message.
        int port = -1;
        // Stops one short of the end, so a trailing "-p" with no value is ignored. If "-p" appears
        // twice, the last one wins; for {"-p","5000"} the port is 5000.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("-p")) {
                // A value that is not a number throws NumberFormatException out of main.
                port = Integer.parseInt(args[i + 1]);
            }
        }
        if (port <= 0) {
            System.err.println("usage: DebugViews -p <port>");
            System.exit(2);
        }
        // Always connects to the loopback address; only the port comes from the arguments.
        Socket socket = new Socket("127.0.0.1", port);
        Protocol protocol = new Protocol();
        // as the plug-in does, the session gets its message handler before it opens: the
        // handler the log view registers on the device then takes the session's trace messages
        DeviceMessageWritersProxy handler = new DeviceMessageWritersProxy();
        protocol.setMessageWriters(handler);
        final DeviceInstance device = new DeviceInstance(protocol,
            protocol.createSession(socket.getInputStream(), socket.getOutputStream()));
        // The device's message writers exist only once the DeviceInstance is built, so the proxy
        // is pointed at them here, after the session was created with the proxy already in place.
        handler.setTarget(device.getMessageWriters());
        // The window is built on the Swing event thread; main returns as soon as this is queued.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A fresh, empty PropertySet, so every section starts at its factory's default
                // open state.
                DebugViews views = new DebugViews(device, new PropertySet());
                views.getMainWindow().getFrame().addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        // Closing the window ends the whole process.
                        System.exit(0);
                    }
                });
                views.getMainWindow().setWindowVisible(true);
            }
        });
    }
}
