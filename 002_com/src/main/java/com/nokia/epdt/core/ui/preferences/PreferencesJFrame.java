/*
 * Builds the preferences window once, at creation: its tabs come from the plug-in list in
 * CoreModel at that moment, and its close behaviour from the model's exitOnClose flag. The three
 * buttons only forward clicks to listeners from CoreController. The window then registers as a
 * CoreModel observer and, on each notification, copies the model's preferences Apply flag onto its
 * Apply button.
 */
package com.nokia.epdt.core.ui.preferences;

import com.nokia.epdt.core.controller.CoreController;
import com.nokia.epdt.core.model.CoreModel;
import com.nokia.epdt.core.plugin.Plugin;
import com.nokia.epdt.core.plugin.PreferencesPluginType;
import com.nokia.epdt.core.resource.CoreResourceBundle;
import com.nokia.epdt.core.ui.GraphicalUserInterface;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Observable;
import java.util.Observer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * The Preferences window: one tab for each preferences plug-in, with OK, Cancel and Apply
 * buttons run by the core controller. Apply is enabled while a plug-in has changes.
 */
public class PreferencesJFrame extends JFrame implements GraphicalUserInterface, Observer {

    /**
     * Kept as a field because update has to reach it after construction.
     */
    private final JButton applyJButton = new JButton(CoreResourceBundle.getValue("preferences.apply.jbutton.text"));

    private PreferencesJFrame() {
        // Read once here; later changes to exitOnClose do not affect a window that already exists.
        setDefaultCloseOperation(CoreModel.getInstance().isExitOnClose()
                ? WindowConstants.EXIT_ON_CLOSE : WindowConstants.HIDE_ON_CLOSE);
        setTitle(CoreResourceBundle.getValue("preferences.jframe.title"));
        setIconImage(new ImageIcon(ClassLoader.getSystemResource(
                CoreResourceBundle.getValue("preferences.jframe.icon.image"))).getImage());
        JTabbedPane tabs = new JTabbedPane();
        for (Object each : CoreModel.getInstance().getPlugins()) {
            Plugin plugin = (Plugin) each;
            // Only plug-ins whose type is PreferencesPluginType get a tab, in plug-in list order.
            // With no such plug-in, the tab pane stays empty.
            if (plugin.getPluginType() instanceof PreferencesPluginType) {
                tabs.addTab(plugin.getName(), plugin.getJPanelView());
            }
        }
        CoreController controller = CoreController.getInstance();
        JButton ok = new JButton(CoreResourceBundle.getValue("preferences.ok.jbutton.text"));
        ok.addActionListener(controller.getPreferencesOkButtonActionListener());
        JButton cancel = new JButton(CoreResourceBundle.getValue("preferences.cancel.jbutton.text"));
        cancel.addActionListener(controller.getPreferencesCancelButtonActionListener());
        applyJButton.addActionListener(controller.getPreferencesApplyButtonActionListener());
        // Disabled until the first model notification says otherwise.
        applyJButton.setEnabled(false);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        buttons.add(applyJButton);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        // Registers last, after the window is fully built. From then on, every model change,
        // including changes of connection status, leads to a call to update.
        CoreModel.getInstance().addObserver(this);
    }

    /**
     * Each call builds a new window and adds one more observer to the model.
     */
    public static PreferencesJFrame create() {
        return new PreferencesJFrame();
    }

    /**
     * Ignores both arguments and always reads the current flag from the singleton.
     */
    public void update(Observable o, Object arg) {
        applyJButton.setEnabled(CoreModel.getInstance().isPreferencesApplyJButtonEnabled());
    }
}
