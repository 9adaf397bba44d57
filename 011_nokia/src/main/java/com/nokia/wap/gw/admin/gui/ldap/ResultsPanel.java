/*
 * Lists the children of one directory entry and lets the user create a new child: its relative
 * name (such as cn=guest) and object class. A created entry is handed to the entry listener,
 * which adds it to the browser's tree.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class ResultsPanel extends JDialog {

    private Context ctx;
    private DefaultListModel children = new DefaultListModel();
    private JTextField nameField = new JTextField(20);
    /**
     * Starts as top; createEntry always puts top into objectClass, so leaving this field at top
     * creates an entry with that one class.
     */
    private JTextField classField = new JTextField("top", 12);
    /**
     * A single space, so the status line keeps one line of height when the window is packed before
     * any message is shown.
     */
    private JLabel status = new JLabel(" ");
    private LdapEntryListener entryListener;

    /**
     * Lists the entries directly under ctx (ctx.list of the empty name), then shows the window
     * without making it modal. A failed listing leaves the list empty and puts the error message
     * in the status line.
     */
    ResultsPanel(Context ctx, String name, Attributes attribs, LocalizedResources resources,
                 Frame parentFrame) {
        super(parentFrame, resources.getString("ldap.results.title") + " '" + name + "'");
        this.ctx = ctx;
        try {
            for (NamingEnumeration en = ctx.list(""); en.hasMore();)
                children.addElement(((NameClassPair) en.next()).getName());
        } catch (NamingException ne) {
            status.setText(ne.getMessage());
        }
        JButton create = (JButton) resources.localize(new JButton(), "ldap.results.button.create");
        create.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createEntry();
            }
        });
        JPanel form = new JPanel();
        form.add(nameField);
        form.add(classField);
        form.add(create);
        getContentPane().add(new JScrollPane(new JList(children)), BorderLayout.CENTER);
        getContentPane().add(form, BorderLayout.NORTH);
        getContentPane().add(status, BorderLayout.SOUTH);
        pack();
        setVisible(true);
    }

    void setEntryListener(LdapEntryListener listener) {
        entryListener = listener;
    }

    /**
     * Needs text before the first = of the relative name and a DirContext to create in; otherwise
     * only the typed name is echoed in the status line. For cn=guest, eq is 2, so the entry gets
     * attribute cn with value guest, objectClass top and, when the class field holds something
     * other than top, that class as a second value.
     */
    private void createEntry() {
        String rdn = nameField.getText().trim();
        int eq = rdn.indexOf('=');
        if (eq <= 0 || !(ctx instanceof DirContext)) {
            status.setText(rdn);
            return;
        }
        // true makes attribute IDs case-insensitive, so cn and CN count as one attribute.
        Attributes attrs = new BasicAttributes(true);
        BasicAttribute objectClass = new BasicAttribute("objectClass", "top");
        if (!"top".equals(classField.getText().trim()))
            objectClass.add(classField.getText().trim());
        attrs.put(objectClass);
        attrs.put(rdn.substring(0, eq).trim(), rdn.substring(eq + 1).trim());
        try {
            // The name is resolved relative to ctx; only when creation succeeds is the name added
            // to the list and passed to the entry listener, together with the attributes that were
            // sent.
            Context created = ((DirContext) ctx).createSubcontext(rdn, attrs);
            children.addElement(rdn);
            if (entryListener != null)
                entryListener.onEntry(rdn, created, attrs);
        } catch (NamingException ne) {
            status.setText(ne.getMessage());
        }
    }
}
