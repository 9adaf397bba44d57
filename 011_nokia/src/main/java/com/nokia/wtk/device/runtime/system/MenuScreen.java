/*
 * Shows a menu as a list screen whose rows are wrapped actions, submenu handles or null
 * separators. A plain action is wrapped in an ItemAction before it goes into the list, and
 * actionMap maps the caller's action to that wrapper. A submenu row holds its child screen's
 * PhoneMenu handle, and menuMap maps that handle back to the child screen. After every insert,
 * removal or selection change, selectAction is pointed at the selected row, and the default key
 * bindings send select and left-softkey presses to it. When an item runs, it hides its screen and
 * then walks up through parents that auto-hide. waitForCompletion blocks callers until hidden()
 * releases them.
 */
package com.nokia.wtk.device.runtime.system;

import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneGesture;
import com.nokia.wtk.device.runtime.PhoneKey;
import com.nokia.wtk.device.runtime.PhoneMenu;
import com.nokia.wtk.device.runtime.PhoneMenuScreen;
import com.nokia.wtk.device.runtime.util.BasicAction;
import com.nokia.wtk.device.runtime.util.EventMap;
import com.nokia.wtk.device.runtime.util.FilterAction;
import com.nokia.wtk.device.runtime.util.Icons;
import com.nokia.wtk.device.runtime.util.ListScreen;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.Utils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

class MenuScreen extends ListScreen implements PhoneMenuScreen {
    /**
     * A single renderer shared by every menu screen, so it must not keep per-list state beyond its
     * reused separator component.
     */
    private static final ListCellRenderer RENDERER = new MenuScreen.ActionRenderer();
    private static final Icon MENU_ICON;
    /**
     * The menu that inserted this screen through insertMenu. ItemAction.perform walks this link
     * when auto-hiding, and it is cleared on removal and in gone().
     */
    private MenuScreen parent;
    private PhoneAction backAction;
    private PhoneAction escapeAction;
    /**
     * A lazily created PhoneMenu handle that stands for this screen as a row in its parent's list.
     */
    private MenuScreen.MenuAction menu;
    /**
     * Maps the caller's action to its ItemAction wrapper, which is the object actually stored in
     * the list, so remove(action) can find the row.
     */
    private Map actionMap;
    /**
     * Maps a submenu's PhoneMenu handle, which is stored in the list as is, to the child screen.
     * getAction also uses it to tell submenu rows from wrapped items.
     */
    private Map menuMap;
    /**
     * Per-action overrides of autoHide. An action with no entry falls back to the screen-wide
     * flag.
     */
    private Map autoHideMap;
    /**
     * Tokens for callers blocked in waitForCompletion, guarded by this screen's monitor. It stays
     * null until the first wait.
     */
    private List waiters;
    private boolean autoHide = true;
    private MenuScreenListener[] listeners;
    /**
     * A forwarding action that always targets the currently selected row, or null when nothing is
     * selected.
     */
    private FilterAction selectAction = null;
    /**
     * Caches the Class object that the static initializer uses to load the menu icon.
     */
    static Class menuScreenClass;

    MenuScreen(PhoneAppService app, String title) {
        super(app, title);
        this.setCellRenderer(RENDERER);
        // The selection model reads the same data model so that it can step over null separator
        // rows.
        this.setSelectionModel(new MenuScreen.SelectionModel(this.getDataModel()));
        this.selectAction = new MenuScreen.SelectAction();
    }

    public boolean isAutoHide() {
        return this.autoHide;
    }

    public void setAutoHide(boolean value) {
        this.autoHide = value;
    }

    /**
     * An explicit entry wins over the screen flag. For example, after setAutoHide(a, false) on a
     * screen whose autoHide is true, isAutoHide(a) returns false, while every other action still
     * returns true.
     */
    private boolean isAutoHide(PhoneAction action) {
        if (this.autoHideMap != null) {
            Boolean flag = (Boolean)this.autoHideMap.get(action);
            if (flag != null) {
                return flag.booleanValue();
            }
        }

        return this.autoHide;
    }

    public void setAutoHide(PhoneAction action, boolean autoHide) {
        if (this.autoHideMap == null) {
            this.autoHideMap = new HashMap();
        }

        // Stored as a Boolean, which is the type isAutoHide casts entries back to.
        this.autoHideMap.put(action, Utils.getBoolean(autoHide));
    }

    /**
     * Dropping the entry makes the action follow the screen-wide flag again.
     */
    public void resetAutoHide(PhoneAction action) {
        if (this.autoHideMap != null) {
            this.autoHideMap.remove(action);
        }

    }

    public void registerGesture(PhoneKey key, int gesture, PhoneAction action) {
        this.getDefaultEventMap().registerGesture(key, gesture, action);
        // Reports the change so the view can pick up the new binding.
        this.eventMapChanged();
    }

    public PhoneAction getSelectAction() {
        return this.selectAction;
    }

    /**
     * Created once and cached, because EscapeAction compares the right-softkey binding against
     * this exact instance.
     */
    public PhoneAction getBackAction() {
        if (this.backAction == null) {
            this.backAction = new MenuScreen.BackAction(this);
        }

        return this.backAction;
    }

    private PhoneAction getEscapeAction() {
        if (this.escapeAction == null) {
            this.escapeAction = new MenuScreen.EscapeAction(this);
        }

        return this.escapeAction;
    }

    private MenuScreen getParentMenu() {
        return this.parent;
    }

    private void setParent(MenuScreen parent) {
        this.parent = parent;
    }

    /**
     * Select and left softkey run the selected row, right softkey hides the screen, and both
     * call-end and the escape key go through the escape check.
     */
    protected EventMap createDefaultEventMap() {
        EventMap map = super.createDefaultEventMap();
        map.registerClick(PhoneConstants.NAV_SELECT, this.selectAction);
        map.registerClick(PhoneConstants.LEFT_SOFTKEY, this.selectAction);
        map.registerClick(PhoneConstants.RIGHT_SOFTKEY, this.getBackAction());
        map.registerClick(PhoneKey.CALL_END, this.getEscapeAction());
        map.registerKeyStroke(PhoneConstants.KEY_ESCAPE, this.getEscapeAction());
        return map;
    }

    public void shown() {
        super.shown();
        this.fireScreenShown();
    }

    public void hidden() {
        super.hidden();
        // The null check runs outside the lock, because the list only exists once some caller has
        // waited.
        if (this.waiters != null) {
            synchronized(this) {
                // Clearing the tokens and notifying lets thread waiters see that their token is
                // gone, and lets a WaitQueue pop itself after its next event.
                if (!this.waiters.isEmpty()) {
                    this.waiters.clear();
                    this.notifyAll();
                }
            }
        }

        this.fireScreenHidden();
    }

    public void gone() {
        super.gone();
        // Listeners are told before the links are dropped, so they still see a complete screen.
        this.fireScreenGone();
        // Dropping the parent, cached actions and maps here lets this screen release its rows and
        // its links to other screens.
        this.parent = null;
        this.backAction = null;
        this.menu = null;
        if (this.actionMap != null) {
            this.actionMap.clear();
            this.actionMap = null;
        }

        if (this.menuMap != null) {
            this.menuMap.clear();
            this.menuMap = null;
        }

        if (this.autoHideMap != null) {
            this.autoHideMap.clear();
            this.autoHideMap = null;
        }

    }

    /**
     * Called after every change to the list so the scroll state and the drawing match the new
     * rows.
     */
    private void updateScreen() {
        this.scrollUpdate();
        this.repaint();
    }

    public void addAction(PhoneAction action) {
        this.insertAction(this.getDataModel().getSize(), action);
    }

    /**
     * A null action inserts a separator row. Inserting the same action twice leaves two wrappers
     * in the list, but actionMap then points only to the newer one.
     */
    public void insertAction(int index, PhoneAction action) {
        if (action == null) {
            this.getDataModel().insertElementAt((Object)null, index);
        } else {
            MenuScreen.ItemAction item = new MenuScreen.ItemAction(this, action);
            if (this.actionMap == null) {
                this.actionMap = new HashMap(5);
            }

            this.actionMap.put(action, item);
            this.getDataModel().insertElementAt(item, index);
            // An insert can shift which element sits at the selected index, so the select action
            // is retargeted.
            this.selectAction.setTarget(this.getSelectedAction());
        }

        this.updateScreen();
    }

    /**
     * A list element is either null, a submenu handle (returned as is) or an ItemAction, which is
     * unwrapped to the caller's action. Any element that is not a key of menuMap is cast as a
     * wrapper.
     */
    public PhoneAction getAction(int index) {
        PhoneAction action = (PhoneAction)this.getDataModel().get(index);
        if (action == null) {
            return null;
        } else {
            return this.menuMap != null && this.menuMap.containsKey(action) ? action : ((MenuScreen.ItemAction)action).getTarget();
        }
    }

    public void remove(int index) {
        this.removeAt(index);
    }

    /**
     * Separator rows have no action to look up, so they are removed by index. Other rows are
     * removed through their action, which takes out the first matching element.
     */
    private void removeAt(int index) {
        PhoneAction action = this.getAction(index);
        if (action == null) {
            this.getDataModel().removeElementAt(index);
        } else {
            this.removeAction(action);
        }

    }

    public void remove(PhoneAction action) {
        this.removeAction(action);
    }

    /**
     * The autoHide override is dropped even when the action is not in this menu. Wrapped items are
     * checked first and return early, so the submenu branch only runs for submenu handles.
     */
    private void removeAction(PhoneAction action) {
        if (action != null) {
            if (this.autoHideMap != null) {
                this.autoHideMap.remove(action);
            }

            if (this.actionMap != null) {
                MenuScreen.ItemAction item = (MenuScreen.ItemAction)this.actionMap.get(action);
                if (item != null) {
                    this.getDataModel().removeElement(item);
                    this.actionMap.remove(action);
                    // Clearing the target also detaches the wrapper's property listener, so it no
                    // longer repaints this screen.
                    item.setTarget((PhoneAction)null);
                    this.selectAction.setTarget(this.getSelectedAction());
                    this.updateScreen();
                    return;
                }
            }

            if (this.menuMap != null) {
                MenuScreen menu = (MenuScreen)this.menuMap.get(action);
                if (menu != null) {
                    this.getDataModel().removeElement(action);
                    this.menuMap.remove(action);
                    // Once removed, the child's auto-hide walk stops at itself instead of hiding
                    // this screen.
                    menu.setParent((MenuScreen)null);
                    this.selectAction.setTarget(this.getSelectedAction());
                    this.updateScreen();
                }
            }
        }

    }

    public void removeAll() {
        DefaultListModel dataModel = this.getDataModel();
        // Does nothing on an empty list.
        if (!dataModel.isEmpty()) {
            dataModel.clear();
            if (this.actionMap != null && !this.actionMap.isEmpty()) {
                Iterator iter = this.actionMap.values().iterator();

                // Detaches every wrapper from its target before the map is emptied.
                while(iter.hasNext()) {
                    ((MenuScreen.ItemAction)iter.next()).setTarget((PhoneAction)null);
                }

                this.actionMap.clear();
            }

            if (this.menuMap != null) {
                this.menuMap.clear();
            }

            // Because the override changes the index to -1, selectAction is retargeted to null.
            this.setSelectedIndex(-1);
            this.updateScreen();
        }
    }

    public PhoneMenu addMenu(String title) {
        return this.addMenuScreen(title).getMenu();
    }

    /**
     * The new child screen takes this screen's app service and is appended as the last row.
     */
    public PhoneMenuScreen addMenuScreen(String title) {
        MenuScreen menu = new MenuScreen(this.getAppService(), title);
        this.addMenu(menu);
        return menu;
    }

    public void addMenu(MenuScreen screen) {
        this.insertMenu(this.getDataModel().getSize(), screen);
    }

    /**
     * The child's PhoneMenu handle itself is the list element, not a wrapper, and it is keyed to
     * the child screen so that getAction and remove recognise it.
     */
    public void insertMenu(int index, MenuScreen screen) {
        PhoneMenu menu = screen.getMenu();
        if (this.menuMap == null) {
            this.menuMap = new HashMap(3);
        }

        this.menuMap.put(menu, screen);
        screen.setParent(this);
        this.getDataModel().insertElementAt(menu, index);
        this.selectAction.setTarget(this.getSelectedAction());
        this.updateScreen();
    }

    public int getCount() {
        return this.getDataModel().size();
    }

    /**
     * The handle is created on first use, with this screen's title as its name and MENU_ICON as
     * its icon.
     */
    public PhoneMenu getMenu() {
        if (this.menu == null) {
            this.menu = new MenuScreen.MenuAction(this);
        }

        return this.menu;
    }

    /**
     * Returns the raw list element: a wrapper, a submenu handle or null for a separator. An index
     * left past the end, such as 5 in a three-row list, resets the selection to -1 and yields
     * null.
     */
    public PhoneAction getSelectedAction() {
        int index = this.getSelectedIndex();
        if (index < 0) {
            return null;
        } else if (index < this.getDataModel().getSize()) {
            return (PhoneAction)this.getDataModel().getElementAt(index);
        } else {
            this.setSelectedIndex(-1);
            return null;
        }
    }

    public void setSelectedIndex(int index) {
        // Repeating the same index neither notifies the superclass nor retargets the select
        // action.
        if (this.getSelectedIndex() != index) {
            super.setSelectedIndex(index);
            this.selectAction.setTarget(this.getSelectedAction());
        }

    }

    // Blocks until the menu is hidden; on the event dispatch thread a nested
    // event queue keeps events flowing meanwhile.
    public void waitForCompletion() {
        // Returns at once if the menu is not visible.
        if (this.isVisible()) {
            Object waiter = null;
            MenuScreen.WaitQueue queue = null;
            if (EventQueue.isDispatchThread()) {
                // On the dispatch thread the token is a WaitQueue, which is pushed so that events
                // keep being dispatched while this call blocks.
                waiter = queue = new MenuScreen.WaitQueue(this);
            } else {
                waiter = new Object();
            }

            synchronized(this) {
                if (this.waiters == null) {
                    this.waiters = new ArrayList(5);
                }

                // The token is registered under the lock before any waiting, so a hidden() running
                // concurrently either sees it or has already finished.
                this.waiters.add(waiter);
            }

            if (queue != null) {
                Toolkit.getDefaultToolkit().getSystemEventQueue().push(queue);
                synchronized(this) {
                    // Waits while this thread is not the dispatch thread, and returns once the
                    // check passes again after WaitQueue pops itself and calls notifyAll.
                    // Interrupts are ignored and waiting resumes.
                    while(true) {
                        if (EventQueue.isDispatchThread()) {
                            return;
                        }

                        try {
                            this.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            } else {
                synchronized(this) {
                    // Other threads wait until hidden() clears their token from the list.
                    // Interrupts are swallowed and the wait resumes.
                    while(true) {
                        if (!this.waiters.contains(waiter)) {
                            return;
                        }

                        try {
                            this.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }
    }

    public void addScreenListener(MenuScreenListener listener) {
        MenuScreenListener[] l = this.listeners;
        if (l == null) {
            // The first listener creates a one-element array, and later additions assign the array
            // that ArrayUtils returns.
            this.listeners = new MenuScreenListener[]{listener};
        } else {
            this.listeners = (MenuScreenListener[])ArrayUtils.add(l, listener);
        }

    }

    public void removeScreenListener(MenuScreenListener listener) {
        this.listeners = (MenuScreenListener[])ArrayUtils.remove(this.listeners, listener);
    }

    private void fireScreenShown() {
        // Iterates a local reference to the array as it was read at the start, and calls each
        // listener in the order it was added.
        MenuScreenListener[] listeners = this.listeners;
        if (listeners != null) {
            MenuScreenListener[] array = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                MenuScreenListener l = array[i];
                l.screenShown(this);
            }
        }

    }

    private void fireScreenHidden() {
        MenuScreenListener[] listeners = this.listeners;
        if (listeners != null) {
            MenuScreenListener[] array = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                MenuScreenListener l = array[i];
                l.screenHidden(this);
            }
        }

    }

    private void fireScreenGone() {
        MenuScreenListener[] listeners = this.listeners;
        if (listeners != null) {
            MenuScreenListener[] array = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                MenuScreenListener l = array[i];
                l.screenGone(this);
            }
        }

    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the static initializer needs no
     * checked-exception handling.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Loads the "menu" icon relative to the MenuScreen class, resolving the Class object on
        // first use and caching it.
        MENU_ICON = Icons.loadIcon(menuScreenClass == null ? (menuScreenClass = classForName("com.nokia.wtk.device.runtime.system.MenuScreen")) : menuScreenClass, "menu");
    }

    /**
     * Pushed by waitForCompletion on the dispatch thread. After each event it checks whether
     * hidden() has removed it from the waiters. If so, it pops itself to restore the previous
     * queue and wakes the blocked caller.
     */
    private static class WaitQueue extends EventQueue {
        private final MenuScreen owner;

        private WaitQueue(MenuScreen owner) {
            this.owner = owner;
        }

        protected void dispatchEvent(AWTEvent event) {
            super.dispatchEvent(event);
            synchronized(this.owner) {
                // waiters is non-null here, because the token was added before this queue was
                // pushed.
                if (!this.owner.waiters.contains(this)) {
                    this.pop();
                    this.owner.notifyAll();
                }

            }
        }
    }

    /**
     * Runs the back action only while the right softkey click is still bound to this screen's own
     * back action. If that binding was replaced, escape and call-end do nothing.
     */
    private static class EscapeAction extends BasicAction {
        private final MenuScreen owner;

        EscapeAction(MenuScreen owner) {
            super("Escape");
            this.owner = owner;
        }

        public void perform() {
            PhoneAction action = this.owner.getBackAction();
            if (this.owner.getEventMap().getAction(PhoneGesture.getGesture(PhoneConstants.RIGHT_SOFTKEY, PhoneGesture.CLICK)) == action) {
                action.perform();
            }

        }
    }

    /**
     * Hides the owning screen, which fires hidden() and releases any waiters.
     */
    private static class BackAction extends BasicAction {
        private final MenuScreen owner;

        BackAction(MenuScreen owner) {
            super("Back");
            this.owner = owner;
        }

        public void perform() {
            this.owner.setVisible(false);
        }
    }

    /**
     * Draws null rows with one lazily made separator that is reused for every such row. Other rows
     * use the default label with the action's name and icon.
     */
    private static class ActionRenderer extends DefaultListCellRenderer {
        private Component separator = null;

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            PhoneAction action = (PhoneAction)value;
            if (value == null) {
                if (this.separator == null) {
                    this.separator = new ActionRenderer.Separator();
                }

                return this.separator;
            } else {
                super.getListCellRendererComponent(list, action.getName(), index, isSelected, cellHasFocus);
                // Opaque when the list is opaque or the row is selected, so the selection
                // background still shows on a transparent list.
                this.setOpaque(list.isOpaque() || isSelected);
                this.setIcon(action.getIcon());
                return this;
            }
        }

        /**
         * Pins the minimum and maximum sizes to the preferred size, so layouts cannot stretch or
         * squash the separator.
         */
        private static class Separator extends JSeparator {
            Separator() {
            }

            public Dimension getMinimumSize() {
                return this.getPreferredSize();
            }

            public Dimension getMaximumSize() {
                return this.getPreferredSize();
            }
        }
    }

    /**
     * The PhoneMenu face of a MenuScreen, delegating each edit to its owner. Performing it shows
     * the screen and brings both the screen and the app to the front.
     */
    private static class MenuAction extends BasicAction implements PhoneMenu {
        private final MenuScreen owner;

        MenuAction(MenuScreen owner) {
            this.owner = owner;
            this.setIcon(MenuScreen.MENU_ICON);
            this.setName(owner.getTitle());
            this.setCommand("List");
        }

        public boolean isAutoHide() {
            return this.owner.isAutoHide();
        }

        public void setAutoHide(boolean value) {
            this.owner.setAutoHide(value);
        }

        public void perform() {
            this.owner.setVisible(true);
            this.owner.toFront();
            this.owner.getAppService().toFront();
        }

        public void addAction(PhoneAction action) {
            this.owner.addAction(action);
        }

        public void remove(PhoneAction action) {
            this.owner.remove(action);
        }

        public PhoneMenu addMenu(String title) {
            // Creates a child screen that shares the owner's app service, appends it as a submenu
            // row and returns the child's handle.
            MenuScreen screen = new MenuScreen(this.owner.getAppService(), title);
            this.owner.addMenu(screen);
            return screen.getMenu();
        }

        public void removeAll() {
            this.owner.removeAll();
        }

        public void setAutoHide(PhoneAction action, boolean value) {
            this.owner.setAutoHide(action, value);
        }

        public void resetAutoHide(PhoneAction action) {
            this.owner.resetAutoHide(action);
        }
    }

    /**
     * Starts with no target. Its name is the command string, or "Select" when that string is null
     * or empty.
     */
    private static class SelectAction extends FilterAction {
        SelectAction() {
            super((PhoneAction)null);
        }

        public String getName() {
            String name = this.getCommand();
            if (name == null || name.length() == 0) {
                name = "Select";
            }

            return name;
        }
    }

    // Moves the selection off separator (null) entries, in the direction of travel.
    private static class SelectionModel extends DefaultListSelectionModel {
        private int lastIndex = -1;
        private ListModel listModel;

        SelectionModel(ListModel listModel) {
            this.listModel = listModel;
        }

        /**
         * The anchor is ignored, so the result is always a single row. For example, in [A, null,
         * B] with lastIndex 0, a lead of 1 counts as moving down and scans forward to 2; from
         * lastIndex 2 it counts as moving up and scans back to 0. A separator at the end of the
         * list scans backward instead, and a list holding only one null row selects -1.
         */
        public void setSelectionInterval(int anchor, int lead) {
            int index = lead;
            if (index >= 0) {
                Object element = this.listModel.getElementAt(index);
                int size = this.listModel.getSize();
                if (element == null) {
                    if (this.lastIndex < index) {
                        if (index < size - 1) {
                            while(element == null && index < size - 1) {
                                element = this.listModel.getElementAt(++index);
                            }
                        } else if (index > 0) {
                            while(element == null && index > 0) {
                                element = this.listModel.getElementAt(--index);
                            }
                        } else {
                            index = -1;
                        }
                    } else if (index > 0) {
                        while(element == null && index > 0) {
                            element = this.listModel.getElementAt(--index);
                        }
                    } else if (index < size - 1) {
                        while(element == null && index < size - 1) {
                            element = this.listModel.getElementAt(++index);
                        }
                    } else {
                        index = -1;
                    }
                }
            }

            // Records the resolved index so that the next call can tell which way the selection is
            // moving.
            this.lastIndex = index;
            super.setSelectionInterval(index, index);
        }
    }

    /**
     * The list element for a plain action. While it has a target it listens to its own property
     * changes and repaints its row. When it is no longer found in the list, it detaches from its
     * target.
     */
    private static class ItemAction extends FilterAction implements PropertyChangeListener {
        private final MenuScreen owner;

        ItemAction(MenuScreen owner, PhoneAction action) {
            super(action);
            this.owner = owner;
        }

        public void setTarget(PhoneAction action) {
            super.setTarget(action);
            // Removing before adding ensures that repeated calls to setTarget register the
            // listener at most once.
            this.removePropertyChangeListener(this);
            if (action != null) {
                this.addPropertyChangeListener(this);
            }

        }

        public void propertyChange(PropertyChangeEvent event) {
            int index = this.owner.getDataModel().indexOf(this);
            if (index >= 0) {
                this.owner.getScreenService().repaint(this.owner.getItemRect(index));
            } else {
                this.setTarget((PhoneAction)null);
                this.removePropertyChangeListener(this);
            }

        }

        /**
         * The auto-hide step runs in finally, so it happens even if the target throws. The first
         * check uses the per-action rule, and ancestors use their screen-wide flag. For example,
         * for item x in C, a child of B, which is a child of A: if C's rule for x is true, C
         * hides; if B.autoHide is true, B hides; if A.autoHide is false, the walk stops and A is
         * raised.
         */
        public void perform() {
            this.owner.getAppService().toFront();

            try {
                super.perform();
            } finally {
                MenuScreen screen = this.owner;
                if (screen.isAutoHide(this.getTarget())) {
                    do {
                        MenuScreen menu = screen.getParentMenu();
                        screen.setVisible(false);
                        screen = menu;
                    } while(screen != null && screen.isAutoHide());
                }

                // The first screen left visible is raised. If the walk hid the top-level menu,
                // nothing is raised.
                if (screen != null) {
                    screen.toFront();
                }

            }

        }
    }
}
