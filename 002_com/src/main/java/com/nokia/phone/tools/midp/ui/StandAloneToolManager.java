/*
 * A desktop ToolManager that turns the module manager's tools into Swing pieces. initialize gives
 * each tool a new JPanel and keeps it under the tool's class name; panel tools also get it added
 * as a card in the deck. createMenuBar and createButtons walk the menu structure to make menu
 * items and toolbar buttons. Each of these runs the proxy on action and follows the proxy's
 * enabled state. setActiveProxy shows a tool either as the deck's card or in a modal ToolDialog.
 * Tool messages are kept per group in buffers, and only the shown group is written into the text
 * area.
 */
package com.nokia.phone.tools.midp.ui;

import com.nokia.phone.tools.midp.event.ToolEventRelay;
import com.nokia.phone.tools.midp.mm.ModuleManager;
import com.nokia.phone.tools.midp.mm.StateListener;
import com.nokia.phone.tools.midp.mm.ToolDefinition;
import com.nokia.phone.tools.midp.mm.ToolDefinition.ToolLabel;
import com.nokia.phone.tools.midp.mm.ToolException;
import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.mm.ToolMessage;
import com.nokia.phone.tools.midp.mm.ToolProxy;
import com.nokia.phone.tools.midp.mm.event.ActiveToolChangedEvent;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The tool manager of the stand-alone desktop: tool panels in a deck, a menu bar and tool buttons
 * built from the module definitions, a message area with one text per message group, and the tools' help.
 */
public class StandAloneToolManager extends ToolManager {
    /**
     * A card deck for panel tools; card names are tool class names, the same keys that panels
     * uses.
     */
    private JPanel toolDeck = new JPanel(new CardLayout());
    /**
     * Maps a tool class name to the panel passed to that tool's init; filled only for tools with a
     * UI whose init succeeded.
     */
    private Map panels = new HashMap();
    private JTextArea messageText = new JTextArea();
    private JScrollPane messageArea = new JScrollPane(messageText);
    /**
     * Maps a message group to a StringBuffer of its messages since the group was last cleared; a
     * group has no entry until its first message.
     */
    private Map groups = new HashMap();
    /**
     * The group whose text is currently in messageText.
     */
    private String shownGroup = ToolMessage.GENERAL;
    /**
     * The last panel tool shown in the deck. Dialog tools never become it, so it is deactivated
     * only when another panel tool replaces it.
     */
    private ToolProxy activeProxy = null;

    public StandAloneToolManager(ModuleManager moduleManager) {
        super(moduleManager);
        setContextHelp(new DisplayContextHelp());
        messageText.setEditable(false);
    }

    /** Initializes every tool with its own panel; a tool that fails is disabled. */
    protected void initialize() {
        for (Iterator it = getAll().iterator(); it.hasNext();) {
            ToolProxy proxy = (ToolProxy) it.next();
            try {
                // A panel is created even for tools without a UI, because init always takes one;
                // in that case it is simply not kept.
                JPanel panel = new JPanel();
                proxy.getTool().init(panel);
                if (proxy.getToolDefinition().hasUi()) {
                    // Keys are class names, so two tools of the same class share one entry and the
                    // later panel replaces the earlier one.
                    String key = proxy.getTool().getClass().getName();
                    panels.put(key, panel);
                    if (proxy.getToolDefinition().isPanel()) {
                        toolDeck.add(panel, key);
                    }
                }
            } catch (Exception e) {
                // A ToolException's own message becomes the status, and any other exception gets a
                // generic text. Disabling the failed proxy lets the loop go on, so one failing
                // tool does not stop the others from being set up.
                setProxyStatus(proxy, (e instanceof ToolException) ? e.getMessage() : "Initialization failed");
                proxy.disablePermanently();
            }
        }
        try {
            // Help is built after the loop; a failure here only adds an error message and leaves
            // the tools as initialized.
            Help.createHelp(Help.createEntries(this));
        } catch (Exception e) {
            errorMessage("Online help: " + e.getMessage());
        }
    }

    public Component getMessageArea() {
        return messageArea;
    }

    public JPanel getToolDeck() {
        return toolDeck;
    }

    /** One menu per menu name, its categories parted by separators. */
    public JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        for (Iterator menus = getMenuStructure().iterator(); menus.hasNext();) {
            List categories = (List) menus.next();
            JMenu menu = null;
            for (Iterator cats = categories.iterator(); cats.hasNext();) {
                List tools = (List) cats.next();
                if (menu == null) {
                    // The menu takes its name from the first tool of the first category, and every
                    // later category starts with a separator. For example, categories [[A, B],
                    // [C]] give A, B, a separator, C.
                    menu = new JMenu(((ToolProxy) tools.get(0)).getToolDefinition().getMenu());
                } else {
                    menu.addSeparator();
                }
                for (Iterator it = tools.iterator(); it.hasNext();) {
                    ToolProxy proxy = (ToolProxy) it.next();
                    ToolLabel label = proxy.getToolDefinition().getLabel(ToolDefinition.MENU_MODE);
                    // A tool with no menu label gets no item, but its category still causes a
                    // separator.
                    if (label != null) {
                        menu.add((JMenuItem) follow(proxy, new JMenuItem(label.getText(), icon(label))));
                    }
                }
            }
            bar.add(menu);
        }
        return bar;
    }

    /** A button for each tool that is on the toolbar, in menu order. */
    public List createButtons() {
        List buttons = new LinkedList();
        for (Iterator menus = getMenuStructure().iterator(); menus.hasNext();) {
            for (Iterator cats = ((List) menus.next()).iterator(); cats.hasNext();) {
                for (Iterator it = ((List) cats.next()).iterator(); it.hasNext();) {
                    ToolProxy proxy = (ToolProxy) it.next();
                    ToolLabel label = proxy.getToolDefinition().getLabel(ToolDefinition.TOOLBAR_MODE);
                    // A button needs both a toolbar label and the definition's onToolbar flag;
                    // buttons come in menu-structure order.
                    if (label != null && proxy.getToolDefinition().onToolbar()) {
                        JButton button = new JButton(label.getText(), icon(label));
                        button.setToolTipText(proxy.getToolDefinition().getToolTip());
                        buttons.add(follow(proxy, button));
                    }
                }
            }
        }
        return buttons;
    }

    private static ImageIcon icon(ToolLabel label) {
        // With no icon URL the icon is null, so the item or button shows text only.
        return label.getIconUrl() == null ? null : new ImageIcon(label.getIconUrl());
    }

    /** Runs the tool on the button's action and keeps the button enabled as the tool is. */
    private static AbstractButton follow(ToolProxy proxy, final AbstractButton button) {
        // The proxy itself is the ActionListener, so pressing the component is handled by the
        // proxy.
        button.addActionListener(proxy);
        // Each call adds another state listener to the proxy, so a menu item and a button for the
        // same tool both follow its enabled state.
        proxy.addStateListener(new StateListener() {
            public void setEnabled(boolean enabled) {
                button.setEnabled(enabled);
            }
        });
        return button;
    }

    /** Shows the tool: its panel in the deck, or its dialog; the registration check comes first. */
    public void setActiveProxy(ToolProxy proxy) {
        // When isExpired reports true for the owner frame, nothing is shown and no event is
        // signaled.
        if (StandAlone.isExpired(getOwnerFrame())) {
            return;
        }
        ToolDefinition def = proxy.getToolDefinition();
        // A tool without a UI is only activated; it returns before the event at the end, so no
        // ActiveToolChangedEvent is sent for it.
        if (!def.hasUi()) {
            proxy.getTool().setActive(true);
            return;
        }
        // Looked up by the same class-name key that initialize used. It is null if that tool's
        // init failed, and ToolDialog then shows only its Close button.
        JPanel panel = (JPanel) panels.get(proxy.getTool().getClass().getName());
        if (def.isPanel()) {
            // The previous panel tool is deactivated only if it is a different tool, so showing
            // the active tool again does not switch it off and on.
            if (activeProxy != null && activeProxy != proxy) {
                activeProxy.getTool().setActive(false);
            }
            activeProxy = proxy;
            proxy.getTool().setActive(true);
            ((CardLayout) toolDeck.getLayout()).show(toolDeck, proxy.getTool().getClass().getName());
        } else {
            // A dialog tool stays pushed and active while the modal dialog is open, because
            // setVisible blocks until the dialog closes. After that the tool is deactivated and
            // popped, and activeProxy is left unchanged.
            pushActiveTool(proxy.getTool());
            proxy.getTool().setActive(true);
            ToolLabel title = def.getLabel(ToolDefinition.TITLE_MODE);
            new ToolDialog(getOwnerFrame(), title == null ? "" : title.getText(), panel).setVisible(true);
            proxy.getTool().setActive(false);
            popActiveTool();
        }
        // Sent for both panel and dialog tools; for a dialog tool it comes only after the dialog
        // has closed.
        ToolEventRelay.getRelay().signal(new ActiveToolChangedEvent(this, proxy));
    }

    /**
     * Synchronized with the other message methods because they share groups, shownGroup and the
     * text area. A group's buffer keeps growing until it is cleared.
     */
    protected synchronized void message(String group, String message, int style) {
        StringBuffer text = (StringBuffer) groups.get(group);
        if (text == null) {
            text = new StringBuffer();
            groups.put(group, text);
        }
        // For example, an ERROR message "x" appends "Error: x" and a newline; any other style
        // appends "x" and a newline.
        text.append(style == ToolMessage.ERROR ? "Error: " : "").append(message).append('\n');
        // Only the shown group is written into the area; other groups collect text until
        // showMessages selects them.
        if (group.equals(shownGroup)) {
            messageText.setText(text.toString());
        }
    }

    public synchronized void clearMessages(String group) {
        // Dropping the buffer means the group's next message starts a new one.
        groups.remove(group);
        if (group.equals(shownGroup)) {
            messageText.setText("");
        }
    }

    public synchronized void clearAllMessages() {
        groups.clear();
        messageText.setText("");
    }

    public synchronized void showMessages(String group) {
        shownGroup = group;
        StringBuffer text = (StringBuffer) groups.get(group);
        // Switching groups replaces the whole text; a group with no messages shows an empty area.
        messageText.setText(text == null ? "" : text.toString());
    }
}
