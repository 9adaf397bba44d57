/*
 * Shows a panel with a large icon on the left and resource-loaded text, above a row holding an
 * HTML link, a configure button and a remind-me button. Activating the link opens a browser
 * through BrowserLauncher, and launch failures are reported through the messenger. Both buttons
 * dispose the enclosing window through closeDialog, and the configure button then runs the action
 * it wraps. Escape clicks the remind-me button, and once the window opens the configure button
 * becomes the root pane's default and takes focus. The panel must be placed inside a Window before
 * addNotify runs, because it looks up its window ancestor there.
 */
package com.nokia.tools.umc;

import com.nokia.tools.umc.gui.Borders;
import com.nokia.tools.umc.manager.Messenger;
import com.nokia.tools.umc.util.BrowserLauncher;
import com.nokia.tools.umc.util.BrowserLauncherEvent;
import com.nokia.tools.umc.util.BrowserLauncherListener;
import com.nokia.tools.umc.util.Logger;
import com.nokia.tools.umc.util.ResourceWrapper;
import com.nokia.wtk.util.gui.ActionProxy;
import com.nokia.wtk.util.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkEvent.EventType;
import javax.swing.event.HyperlinkListener;

/**
 * Informs the user that there are no updates available.
 */
class NoUpdatesPanel extends JPanel {

    /**
     * Used only by Hyperlink to show an error when the browser cannot be launched.
     */
    private Messenger messenger;
    /**
     * The configure button, assigned by createButtons during construction; addNotify reads it
     * later, so it is already set by the time the panel is shown.
     */
    private JButton defaultButton;

    /**
     * Creates an instance of this panel with the default text.
     * @param messenger used to report any error encountered
     * @param cmdConfigure action to be invoked when the configure button
     *        is pressed
     */
    NoUpdatesPanel(Messenger messenger, Action cmdConfigure) {
        // Delegates to the key-taking constructor with a fixed resource key as the panel text.
        this("MainStartUpCmdLineErrorDialogMessage", messenger, cmdConfigure);
    }

    /**
     * Creates an instance of this panel with the specified text.
     * @param textKey key used to load the panel text
     * @param messenger used to report any error encountered
     * @param cmdConfigure action to be invoked when the configure button
     *        is pressed
     */
    NoUpdatesPanel(String textKey, Messenger messenger, Action cmdConfigure) {
        // Leaves a gap of twice GUI.GAP between the icon and the center area.
        super(new BorderLayout(2*GUI.GAP, 2*GUI.GAP));
        this.messenger = messenger;

        ImageIcon icon = ResourceWrapper.getIconImage("UpdateManagerLargeIcon");
        JComponent info = GUI.createTextComponent(ResourceWrapper.getString(textKey));
        // Fixes the text width at 400 pixels while leaving the height unbounded, before the
        // component is laid out.
        info.setSize(400, Integer.MAX_VALUE);
        JPanel center = new JPanel(new BorderLayout(2*GUI.GAP, 2*GUI.GAP));
        center.add(info, BorderLayout.CENTER);
        center.add(createButtons(cmdConfigure), BorderLayout.SOUTH);
        JLabel iconLabel = new JLabel(icon);
        // Keeps the icon at the top of the west region, even when the text is taller than the
        // icon.
        iconLabel.setVerticalAlignment(SwingConstants.TOP);

        add(center, BorderLayout.CENTER);
        add(iconLabel, BorderLayout.WEST);

        setBorder(Borders.THICK_EMPTY_BORDER);
    }

    /**
     * Builds the bottom row: the link fills the free space on the left, and the two buttons follow
     * at their natural width, with Escape bound to the remind-me button.
     */
    private JPanel createButtons(Action cmdConfigure) {
        String whatsNewTitle = ResourceWrapper.getString("LinkWhatsNewTitle");
        String whatsNew = ResourceWrapper.getString("LinkWhatsNewURL");
        // Wraps the configured URL and title in one anchor, so the editor pane renders a single
        // clickable link.
        whatsNew = "<html><a href=\"" + whatsNew + "\">" + whatsNewTitle + "</a></html>";

        JEditorPane text = new JEditorPane("text/html", whatsNew);
        text.addHyperlinkListener(new Hyperlink());
        // A JEditorPane only fires hyperlink activation events while it is not editable, so this
        // line is what makes the link clickable.
        text.setEditable(false);
        // Matches the panel background so the link reads as plain text, not as an input field.
        text.setBackground(getBackground());

        JPanel buttons = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        // Gives the link cell all the extra space, so the buttons are pushed to the right.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        buttons.add(text, constraints);
        // The same constraints object is reused; GridBagLayout copies constraints when a component
        // is added, so these changes only affect the buttons.
        constraints.weightx = 0.0;
        constraints.insets.left = GUI.GAP;
        constraints.anchor = GridBagConstraints.WEST;
        defaultButton = new JButton(new ConfigureAction(this, cmdConfigure));
        buttons.add(defaultButton, constraints);
        // REMAINDER makes the remind-me button the last cell in the row.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        JButton button = new JButton(new RemindMeAction(this));
        buttons.add(button, constraints);

        // WHEN_IN_FOCUSED_WINDOW lets Escape work whichever component in the window has focus. It
        // clicks the remind-me button, which closes the dialog.
        String cancelKey = "cancel";
        ButtonClickAction buttonAction = new ButtonClickAction(button);
        buttons.getActionMap().put(cancelKey, buttonAction);
        InputMap inputMap = buttons.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelKey);

        return buttons;
    }

    @Override()
    public void addNotify() {
        // The window ancestor is looked up only after the superclass has connected the panel to
        // its native hierarchy.
        super.addNotify();

        Window window = SwingUtilities.getWindowAncestor(this);
        // Default-button setup waits for windowOpened, because the root pane and focus can only be
        // set once the window is shown.
        window.addWindowListener(new DefaultButtonInit(defaultButton));
    }

    private void closeDialog() {
        Window window = SwingUtilities.getWindowAncestor(this);
        // Disposes the whole enclosing window, not just this panel.
        window.dispose();
    }

    class Hyperlink implements HyperlinkListener, BrowserLauncherListener {

        public void hyperlinkUpdate(HyperlinkEvent e) {
            Component component = (Component)e.getSource();
            EventType type = e.getEventType();

            // Switches to a hand cursor while the pointer is over the link and restores the
            // default cursor on exit or click.
            if (type == EventType.ENTERED) {
                Cursor cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                component.setCursor(cursor);
            } else if (type == EventType.EXITED) {
                component.setCursor(Cursor.getDefaultCursor());
            } else if (type == EventType.ACTIVATED) {
                component.setCursor(Cursor.getDefaultCursor());
                URL url = e.getURL();
                String address;
                // getURL returns null when the href cannot be parsed as a URL; the address is then
                // read again from the same resource.
                if (url == null) {
                    address = ResourceWrapper.getString("LinkWhatsNewURL");
                } else {
                    address = url.toExternalForm();
                }
                // The launcher reports its result back to this listener, through browserLaunchOK
                // or browserLaunchFailed.
                BrowserLauncher launcher = new BrowserLauncher(this);
                Logger.log("About to launch the browser");
                launcher.launchBrowser(address);
            }
        }

        public void browserLaunchOK(BrowserLauncherEvent e) {
            // do nothing
        }

        public void browserLaunchFailed(BrowserLauncherEvent e) {
            String title = ResourceWrapper.getString("BrowserErrorDialogBrowserLaunchFailedMessage");
            String details = e.getDetails();
            // Uses the failure details from the event as the body of the error message.
            messenger.showDetailErrorMessage(title, details);
        }
    }

    private static class DefaultButtonInit extends WindowAdapter {

        private JButton defaultButton;

        private DefaultButtonInit(JButton defaultButton) {
            this.defaultButton = defaultButton;
        }

        @Override()
        public void windowOpened(WindowEvent e) {
            JRootPane rootPane = SwingUtilities.getRootPane(defaultButton);
            // Guards against the button not being inside a root pane; focus is still requested in
            // that case.
            if (rootPane != null) {
                rootPane.setDefaultButton(defaultButton);
            }
            defaultButton.requestFocus();
        }
    }

    private static class ButtonClickAction extends AbstractAction {

        private JButton button;

        private ButtonClickAction(JButton button) {
            super(button.getText());
            this.button = button;
        }

        /**
         * Clicks the button only while it is enabled, so Escape cannot trigger a disabled button.
         */
        public void actionPerformed(ActionEvent e) {
            if (button.isEnabled()) {
                button.doClick();
            }
        }
    }

    private static class RemindMeAction extends AbstractAction {

        private final NoUpdatesPanel panel;

        RemindMeAction(NoUpdatesPanel panel) {
            super(ResourceWrapper.getString("RemindMeButtonLabel"));
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e) {
            // Only closes the window; it starts no further action.
            panel.closeDialog();
        }
    }

    private static class ConfigureAction extends ActionProxy {

        private final NoUpdatesPanel panel;

        ConfigureAction(NoUpdatesPanel panel, Action action) {
            super(action);
            this.panel = panel;
        }

        /**
         * The dialog is disposed first, and then the inherited ActionProxy handling receives the
         * original event.
         */
        public void actionPerformed(ActionEvent e) {
            // close the dialog before showing the configuration dialog
            panel.closeDialog();
            super.actionPerformed(e);
        }
    }
}
