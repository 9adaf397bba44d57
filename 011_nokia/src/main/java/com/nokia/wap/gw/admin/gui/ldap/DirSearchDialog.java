/*
 * Connection settings of the directory browser: the base name and the JNDI provider URL and
 * credentials. OK hands the edited values to the listener given to showFor, which reloads the
 * browser with them; Cancel leaves everything as it was.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.naming.Context;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class DirSearchDialog extends JDialog {

    private JTextField baseField = new JTextField(30);
    private JTextField urlField = new JTextField(30);
    private JTextField principalField = new JTextField(30);
    private JPasswordField credentialsField = new JPasswordField(30);
    /**
     * A copy of the caller's environment: edits land here, so Cancel leaves the caller's table as
     * it was, and the copy reaches the listener only on OK.
     */
    private Hashtable env;
    private LdapParameterListener listener;

    /**
     * Modal, so the setVisible in showFor blocks until OK or Cancel disposes the window. A null
     * env starts empty, and the three connection fields then begin blank.
     */
    DirSearchDialog(String baseName, Hashtable env, LocalizedResources resources, Frame parentFrame) {
        super(parentFrame, resources.getString("ldap.config.title"), true);
        // Hashtable.clone is shallow: keys and values are shared, but puts into the copy do not
        // reach the original.
        this.env = (env == null) ? new Hashtable() : (Hashtable) env.clone();
        baseField.setText(baseName);
        urlField.setText(text(Context.PROVIDER_URL));
        principalField.setText(text(Context.SECURITY_PRINCIPAL));
        credentialsField.setText(text(Context.SECURITY_CREDENTIALS));

        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(resources.localize(new JLabel(), "ldap.config.label.base"));
        fields.add(baseField);
        fields.add(resources.localize(new JLabel(), "ldap.config.label.url"));
        fields.add(urlField);
        fields.add(resources.localize(new JLabel(), "ldap.config.label.principal"));
        fields.add(principalField);
        fields.add(resources.localize(new JLabel(), "ldap.config.label.credentials"));
        fields.add(credentialsField);

        JButton ok = (JButton) resources.localize(new JButton(), "common.button.ok");
        JButton cancel = (JButton) resources.localize(new JButton(), "common.button.cancel");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in any field acts as OK.
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /**
     * Reads one environment entry as field text, giving "" when the key is absent so setText never
     * receives null.
     */
    private String text(String key) {
        Object value = env.get(key);
        return (value == null) ? "" : value.toString();
    }

    /**
     * The listener has to be stored before setVisible, because on this modal dialog that call does
     * not return until the user closes it, and apply reads the field meanwhile.
     */
    void showFor(LdapParameterListener listener) {
        this.listener = listener;
        setVisible(true);
    }

    /**
     * Writes the three fields into the copied environment, overwriting earlier values, and closes
     * the window before calling the listener so the browser reloads with the dialog already gone.
     * The password's char array becomes a String because the environment holds it as one; the base
     * name goes to the listener separately and is not stored in env.
     */
    private void apply() {
        env.put(Context.PROVIDER_URL, urlField.getText());
        env.put(Context.SECURITY_PRINCIPAL, principalField.getText());
        env.put(Context.SECURITY_CREDENTIALS, new String(credentialsField.getPassword()));
        dispose();
        if (listener != null)
            listener.onParameters(baseField.getText(), env);
    }
}
