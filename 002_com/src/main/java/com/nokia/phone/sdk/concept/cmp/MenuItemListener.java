package com.nokia.phone.sdk.concept.cmp;

/**
 * Told when a menu item gains or loses the focus.
 */
public interface MenuItemListener {

    void menuItemChanged(MenuItemEvent event);
}
