package com.nokia.wtk.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * The character encodings offered to the user: the platform's default (shown by a label) and
 * every encoding the platform supports. As a menu, it sets the encoding of a document.
 */
public class EncodingMenu extends JMenu {

    /** The encodings the menu offers. */
    private static final String[] MENU_ENCODINGS = { "UTF-8", "UTF-16", "ISO-8859-1", "US-ASCII",
                                                     "windows-1252", "Shift_JIS", "Big5" };

    private static String[] fullList = null;

    private final ButtonGroup group = new ButtonGroup();

    /** A menu whose choice sets the document's character encoding. */
    public EncodingMenu(String label, final Saveable document) {
        super(label);
        for (int i = 0; i < MENU_ENCODINGS.length; i++) {
            final String enc = MENU_ENCODINGS[i];
            if (!Charset.isSupported(enc)) {
                continue;
            }
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(enc);
            item.setActionCommand(enc);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    document.setCharEncoding(enc);
                }
            });
            group.add(item);
            add(item);
        }
    }

    /** Shows the encoding as the chosen one. */
    public void setEncoding(String encoding) {
        String name = normalizeEncodingName(encoding);
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) != null && getItem(i).getActionCommand().equals(name)) {
                getItem(i).setSelected(true);
                return;
            }
        }
        group.clearSelection();
    }

    public static String getPlatformEncoding() {
        return Charset.defaultCharset().name();
    }

    public static String getPlatformEncodingLabel() {
        return "Platform default (" + getPlatformEncoding() + ")";
    }

    /** The platform label first, then the canonical names of all supported encodings. */
    public static synchronized String[] getFullList() {
        if (fullList == null) {
            List l = new ArrayList();
            l.add(getPlatformEncodingLabel());
            for (Iterator i = Charset.availableCharsets().keySet().iterator(); i.hasNext(); ) {
                l.add(i.next());
            }
            fullList = (String[]) l.toArray(new String[l.size()]);
        }
        return fullList;
    }

    /**
     * The canonical name of an encoding name or alias; the platform label gives the platform
     * encoding; null for an unknown name.
     */
    public static String normalizeEncodingName(String name) {
        if (name == null) {
            return null;
        }
        if (name.equals(getPlatformEncodingLabel())) {
            return getPlatformEncoding();
        }
        try {
            return Charset.forName(name.trim()).name();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
