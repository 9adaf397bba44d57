/*
 * Provides a menu whose items are replaced as a whole from a string array, and which forwards any
 * item choice to one registered listener. The chosen item's command is re-sent with this menu as
 * source and id 0. The menu then resets its title to the default and removes every item, so
 * setList must fill it again before the next use.
 */
package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.app.AppEnvironment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class XmlRcMenu extends JMenu {

    private static final String DEFAULT_TITLE = "XML";

    private ActionListener mMenuListener = new ActionListener() {

        public void actionPerformed (ActionEvent evt) {
            notifyDocument(evt);
            reset();
        }
    };

    private ActionListener mDocListener = null;

    public XmlRcMenu () {
        super(DEFAULT_TITLE);

        setIcon(AppEnvironment.getIcon("app.general.empty.icon"));
    }

    public void setList (String[] list) {
        super.removeAll();

        for (int i = 0; i < list.length; i++) {
            JMenuItem item = new JMenuItem(list[i]);
            item.addActionListener(mMenuListener);
            super.add(item);
        }
    }

    public void setListener (ActionListener l) {
        mDocListener = l;
    }

    public void notifyDocument (ActionEvent evt) {
        String command = evt.getActionCommand();

        if (mDocListener != null) {
            mDocListener.actionPerformed(new ActionEvent(this, 0, command));
        }
    }

    public void setTitle (String s) {
        super.setText(s);
    }

    public void reset () {
        setTitle(DEFAULT_TITLE);
        removeAll();
        getPopupMenu().setInvoker(this);
    }
}
