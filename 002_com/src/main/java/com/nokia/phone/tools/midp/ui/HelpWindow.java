/*
 * A non-modal dialog that shows one help section. showTopic looks the section up in the Help
 * object's topics and can move the content viewer to a topic id. It then places the navigator and
 * the viewer side by side in a new split pane and shows the window. The content pane is replaced
 * on each call, so the window always shows the section of the most recent call.
 */
package com.nokia.phone.tools.midp.ui;

import java.awt.Dialog;
import java.awt.Frame;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/** The help window: a section's table of contents beside its content viewer. */
class HelpWindow extends JDialog {
    /**
     * Shared help data, read again on every showTopic call.
     */
    private Help help;

    HelpWindow(Help help, Frame owner) {
        super(owner, "Help", false);
        this.help = help;
    }

    HelpWindow(Help help, Dialog owner) {
        super(owner, "Help", false);
        this.help = help;
    }

    /** Shows the section, at the topic id when one is given. */
    void showTopic(String section, String id) throws Exception {
        Help.Entry entry = help.getTopics().getEntry(section);
        // An unknown section is reported as a HelpException before the window is changed.
        if (entry == null) {
            throw new HelpException("No help section " + section);
        }
        // With a null id, the viewer keeps whatever topic it last showed.
        if (id != null) {
            entry.getContentViewer().setCurrentID(id);
        }
        setTitle(entry.getHelpSet().getTitle());
        // When the entry has no navigator, null is passed as the left component.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
            entry.getNavigator() == null ? null : new JScrollPane(entry.getNavigator()), entry.getContentViewer());
        setContentPane(split);
        setSize(800, 600);
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
