/*
 * Shows the attributes of one directory entry, one row per value.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

class AttributesDialog extends JDialog {

    /**
     * Builds and shows the table at once; the dialog is not modal, so the constructor returns
     * while the window stays open. A NamingException raised while walking attrs propagates before
     * anything is shown.
     */
    AttributesDialog(DirContext ctx, String name, Attributes attrs, LocalizedResources resources,
                     Frame parentFrame) throws NamingException {
        super(parentFrame, resources.getString("ldap.attributes.title") + " '" + name + "'");
        Vector rows = new Vector();
        // Flattens each attribute into one row per value: an objectClass with values top and
        // person gives two rows, both named objectClass, in the order the enumerations return
        // them.
        for (NamingEnumeration en = attrs.getAll(); en.hasMore();) {
            Attribute attr = (Attribute) en.next();
            for (NamingEnumeration values = attr.getAll(); values.hasMore();) {
                Vector row = new Vector();
                row.add(attr.getID());
                row.add(String.valueOf(values.next()));
                rows.add(row);
            }
        }
        Vector columns = new Vector();
        columns.add(resources.getString("ldap.attributes.column.name"));
        columns.add(resources.getString("ldap.attributes.column.value"));
        JTable table = new JTable(rows, columns);
        // Disabling the table keeps its cells from being edited or selected, so it only displays.
        table.setEnabled(false);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        pack();
        setVisible(true);
    }
}
