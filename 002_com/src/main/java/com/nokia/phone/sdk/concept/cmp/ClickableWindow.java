/*
 * Shows a Menu's items as a scrolling list and moves a focus index over them. Opening through
 * setVisible puts the focus on the first item (or -1 for an empty menu), sizes the window from the
 * menu and registers it with the WindowManager. paint draws at most seven rows starting at
 * firstVisible, and the key handler keeps the focus inside that range. Choosing goes through
 * handleClick, which closes the menu before the focused command is sent to the device.
 */
package com.nokia.phone.sdk.concept.cmp;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.widgets.Window;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * The window of an open menu: its items one under another (seven at the most, then it scrolls),
 * the focused one on the focused background. The up and down keys move the focus, a click or the
 * select key chooses the focused item's command.
 */
public class ClickableWindow extends Window {

    private static final int ITEM_HEIGHT = 20;
    private static final int VISIBLE_ITEMS = 7;

    private Menu menu;
    /**
     * -1 means no item has the focus, as in an empty menu.
     */
    private int selectedIndex = -1;
    /**
     * Index of the top row shown; after each focus move the key handler keeps selectedIndex
     * between firstVisible and firstVisible + 6.
     */
    private int firstVisible;

    public ClickableWindow(Menu menu) {
        this.menu = menu;
    }

    static int getSelectedIndex(ClickableWindow window) {
        return window.selectedIndex;
    }

    public boolean isOpen() {
        return isVisible();
    }

    public void setVisible(boolean open) {
        if (open) {
            selectedIndex = Menu.getItems(menu).isEmpty() ? -1 : 0;
            firstVisible = 0;
            setBounds(Menu.getLocationX(menu), Menu.getLocationY(menu), Menu.getMaxItemWidth(menu), Menu.getMenuHeight(menu));
            // The window is registered before it is shown, and on closing it is hidden before it
            // is unregistered.
            WindowManager.getInstance().registerWindow(this);
            super.setVisible(true);
        } else {
            super.setVisible(false);
            WindowManager.getInstance().unregisterWindow(this);
        }
    }

    public void paint(GDIGraphics g) {
        ArrayList items = Menu.getItems(menu);
        g.setColor(0xffffffff);
        g.fillRect(x, y, width, height);
        for (int i = firstVisible; i < items.size() && i < firstVisible + VISIBLE_ITEMS; i++) {
            MenuItem item = (MenuItem) items.get(i);
            // Row i is drawn (i - firstVisible) * 20 pixels below the window's top.
            int top = y + (i - firstVisible) * ITEM_HEIGHT;
            Image background = item.getIcon();
            if (background != null) {
                // An item's icon replaces the focus fill, so a focused item with an icon gets no
                // blue background, only white text.
                g.drawImage((BufferedImage) background, x, top, 20);
            } else if (i == selectedIndex) {
                g.setColor(0xff0000ca);
                g.fillRect(x, top, width, ITEM_HEIGHT);
            }
            g.setColor(i == selectedIndex ? 0xffffffff : 0xff000000);
            g.setFont(item.getFont());
            // The text is centred in the row: with a font 14 pixels high it starts (20 - 14) / 2 =
            // 3 pixels below the row's top.
            g.drawString(item.getText(), x + 10, top + (ITEM_HEIGHT - item.getFont().getHeight()) / 2, 20);
        }
        if (Menu.isScrollable(menu)) {
            ImagePair arrows = Menu.getNormalScroll(menu);
            int right = x + Menu.getMaxWidthNoPadding(menu) + 10;
            if (arrows.up != null && firstVisible > 0) {
                g.drawImage((BufferedImage) arrows.up, right, y, 20);
            }
            // The down arrow shows only while items lie below the last visible row: with 10 items
            // and firstVisible 3, 3 + 7 = 10 is not below 10, so it is hidden.
            if (arrows.down != null && firstVisible + VISIBLE_ITEMS < items.size()) {
                // Anchor 36 is MIDP's BOTTOM|LEFT (20 is TOP|LEFT), so the arrow's bottom sits on
                // the window's bottom edge.
                g.drawImage((BufferedImage) arrows.down, right, y + height, 36);
            }
        }
    }

    /** Up (-1) and down (-2) move the focus; select (-5) chooses the focused item. */
    public boolean handleKeyPress(int keyCode) {
        int count = Menu.getItems(menu).size();
        // At either end of the list the key matches no branch and false is returned, leaving the
        // key to other handlers.
        if (keyCode == -1 && selectedIndex > 0) {
            selectedIndex--;
        } else if (keyCode == -2 && selectedIndex < count - 1) {
            selectedIndex++;
        } else if (keyCode == -5) {
            handleClick();
            return true;
        } else {
            return false;
        }
        // Scrolls so the focus stays visible: moving up from 3 to 2 with firstVisible 3 gives
        // firstVisible 2, and moving down to 7 with firstVisible 0 gives 7 - 7 + 1 = 1.
        firstVisible = Math.max(0, Math.min(firstVisible, selectedIndex));
        if (selectedIndex >= firstVisible + VISIBLE_ITEMS) {
            firstVisible = selectedIndex - VISIBLE_ITEMS + 1;
        }
        repaint();
        return true;
    }

    public boolean handlePointerPress(int px, int py) {
        // Row under the pointer; a press only moves the focus, and it is reported as handled even
        // outside the window.
        int index = firstVisible + (py - y) / ITEM_HEIGHT;
        if (contains(px, py) && index < Menu.getItems(menu).size()) {
            selectedIndex = index;
            repaint();
        }
        return true;
    }

    /** Closes the menu and runs the command of its focused item. */
    public void handleClick() {
        // The command is read before the menu is closed, and it is sent to the device only after
        // the window is gone.
        Command command = menu.getSelectedCommand();
        CommandHandlerImpl handler = Menu.getCommandHandler(menu);
        if (handler != null) {
            handler.dismissMenu();
        } else {
            setVisible(false);
        }
        if (command != null) {
            command.select();
        }
    }
}
