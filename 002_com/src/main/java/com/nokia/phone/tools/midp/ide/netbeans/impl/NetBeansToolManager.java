/*
 * Sends tool messages into NetBeans output windows, one per group, and builds the Swing menu and
 * toolbar actions for the tools. message records every group it writes to so that clearAllMessages
 * can reset each of them. getToolMenu and getToolBar both walk getMenuStructure(), which is a list
 * of menus, each a list of categories, each a list of ToolProxies. They wrap each tool in an
 * action that forwards to its proxy and leave out tools with no label for the mode.
 */
package com.nokia.phone.tools.midp.ide.netbeans.impl;

import com.nokia.phone.tools.midp.ide.IdeToolManager;
import com.nokia.phone.tools.midp.mm.ModuleManager;
import com.nokia.phone.tools.midp.mm.ToolDefinition;
import com.nokia.phone.tools.midp.mm.ToolDefinition.ToolLabel;
import com.nokia.phone.tools.midp.mm.ToolMessage;
import com.nokia.phone.tools.midp.mm.ToolProxy;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The tool manager inside NetBeans: messages go to the IDE's output windows, one per message
 * group, and the tools are offered as one menu and as toolbar actions.
 */
public class NetBeansToolManager extends IdeToolManager {

    public static boolean g;

    /**
     * Holds every group written to so far; clearing never removes a name, so clearAllMessages also
     * resets windows that were cleared earlier.
     */
    private Set groups = new HashSet();

    public NetBeansToolManager(ModuleManager moduleManager) {
        super(moduleManager);
    }

    protected synchronized void message(String group, String message, int style) {
        groups.add(group);
        // Error-style messages get an "Error: " prefix; all other styles are printed as they are.
        NDSIntegrationImpl.printOutput(group, style == ToolMessage.ERROR ? "Error: " + message : message);
    }

    public synchronized void clearMessages(String group) {
        NDSIntegrationImpl.resetOutput(group);
    }

    public synchronized void clearAllMessages() {
        // Synchronized like message, so a group added from another thread cannot change the set
        // while it is being iterated.
        for (Iterator it = groups.iterator(); it.hasNext();) {
            NDSIntegrationImpl.resetOutput((String) it.next());
        }
    }

    public void showMessages(String group) {
        NDSIntegrationImpl.selectOutput(group);
    }

    /** The tools' menu (the IDE's action names it): a submenu per menu name, its categories parted by separators. */
    public JMenuItem getToolMenu() {
        JMenu tools = new JMenu();
        for (Iterator menus = getMenuStructure().iterator(); menus.hasNext();) {
            JMenu menu = null;
            for (Iterator cats = ((List) menus.next()).iterator(); cats.hasNext();) {
                List proxies = (List) cats.next();
                if (menu == null) {
                    // The submenu is titled from the first tool of the menu's first category, so
                    // each category must hold at least one tool. Later categories only add a
                    // separator first: categories [A, B] and [C] give A, B, separator, C.
                    menu = new JMenu(((ToolProxy) proxies.get(0)).getToolDefinition().getMenu());
                } else {
                    menu.addSeparator();
                }
                for (Iterator it = proxies.iterator(); it.hasNext();) {
                    Action action = action((ToolProxy) it.next(), ToolDefinition.MENU_MODE);
                    if (action != null) {
                        // Tools with no menu-mode label get no item.
                        menu.add(action);
                    }
                }
            }
            tools.add(menu);
        }
        return tools;
    }

    /** An action for each tool that is on the toolbar, in menu order. */
    public List getToolBar() {
        List actions = new LinkedList();
        for (Iterator menus = getMenuStructure().iterator(); menus.hasNext();) {
            for (Iterator cats = ((List) menus.next()).iterator(); cats.hasNext();) {
                for (Iterator it = ((List) cats.next()).iterator(); it.hasNext();) {
                    ToolProxy proxy = (ToolProxy) it.next();
                    Action action = action(proxy, ToolDefinition.TOOLBAR_MODE);
                    // A tool needs both a toolbar label and its onToolbar flag. Its tool tip is
                    // set as the action's short description.
                    if (action != null && proxy.getToolDefinition().onToolbar()) {
                        action.putValue(Action.SHORT_DESCRIPTION, proxy.getToolDefinition().getToolTip());
                        actions.add(action);
                    }
                }
            }
        }
        return actions;
    }

    /** Runs the tool as the stand-alone desktop's buttons do. */
    private static Action action(final ToolProxy proxy, String mode) {
        // Returns null when the tool has no label for the mode, and both callers take that as
        // "leave it out".
        ToolLabel label = proxy.getToolDefinition().getLabel(mode);
        if (label == null) {
            return null;
        }
        // The icon is built from the label's URL only when there is one; otherwise the action
        // shows text only. The event is passed to the proxy unchanged.
        return new AbstractAction(label.getText(),
                label.getIconUrl() == null ? null : new ImageIcon(label.getIconUrl())) {
            public void actionPerformed(ActionEvent e) {
                proxy.actionPerformed(e);
            }
        };
    }
}
