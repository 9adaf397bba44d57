/*
 * Collects a kind, a package, a name and, for flow diagrams, a command handler name, and on OK
 * writes one starter file into the package's folder under the source path: a Form subclass, a
 * LayerManager subclass or a flow diagram XML file. Cancel and a successful write both dispose the
 * dialog. An empty name, an existing file or a failed write shows an error message and leaves the
 * dialog open. The caller reads getFileName after the dialog closes, and it holds a path only when
 * a file was written.
 */
package com.nokia.phone.tools.designer.integration.nds;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The UI designer tool's "New" dialog: it writes a new form, game layer manager or flow diagram
 * into the project's source folder.
 */
public class CreateFormDialog extends JDialog
{
    /**
     * The order matters to create: index 2 is a flow diagram, index 1 a LayerManager class and any
     * other index a Form.
     */
    private static final String[] KINDS = { "Form", "Game (LayerManager)", "Flow diagram" };

    private final String sourcePath;
    private final JComboBox cmbKind = new JComboBox(KINDS);
    private final JTextField txtPackage = new JTextField();
    private final JTextField txtName = new JTextField();
    private final JTextField txtHandler = new JTextField("CommandHandler");
    /**
     * Stays null until create has written a file, so a cancelled or closed dialog reports null.
     */
    private String fileName;

    public CreateFormDialog(Frame owner, boolean modal, String workingDirectory, String sourcePath)
    {
        super(owner, "New", modal);
        this.sourcePath = sourcePath;
        // Zero rows with two columns puts each label beside its field, with as many rows as there
        // are pairs.
        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.add(new JLabel("Kind:"));
        fields.add(cmbKind);
        fields.add(new JLabel("Package:"));
        fields.add(txtPackage);
        fields.add(new JLabel("Name:"));
        fields.add(txtName);
        fields.add(new JLabel("Command handler (flow):"));
        fields.add(txtHandler);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                create();
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(450, 250);
    }

    private void create()
    {
        String packageName = txtPackage.getText().trim();
        String name = txtName.getText().trim();
        boolean flow = cmbKind.getSelectedIndex() == 2;
        // The package name maps to folders, so package a.b with source path /src and name Main
        // gives /src/a/b/Main.java, or Main.flw for a flow diagram; an empty package writes
        // straight into the source path.
        File folder = new File(sourcePath, packageName.replace('.', File.separatorChar));
        File file = new File(folder, name + (flow ? ".flw" : ".java"));
        if (name.length() == 0 || file.exists())
        {
            JOptionPane.showMessageDialog(this, name.length() == 0 ? "Name must be given." : file + " exists.", "New", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The header is empty for the default package, and flow diagrams do not use it.
        String header = packageName.length() == 0 ? "" : "package " + packageName + ";\n\n";
        String text;
        if (flow)
            text = "<?xml version='1.0'?>\n<root>\n  <command_handler name=\"" + txtHandler.getText().trim()
                    + "\"/>\n  <components/>\n  <connections/>\n</root>\n";
        else if (cmbKind.getSelectedIndex() == 1)
            text = header + "import javax.microedition.lcdui.*;\nimport javax.microedition.lcdui.game.*;\n\npublic class " + name
                    + " extends LayerManager {\n    public " + name + "() {\n    }\n}\n";
        else
            text = header + "import javax.microedition.lcdui.*;\n\npublic class " + name + " extends Form {\n    public " + name
                    + "() {\n        super(\"" + name + "\");\n    }\n}\n";
        try
        {
            // Missing folders are made first; if that fails, the FileWriter below throws and the
            // error is shown.
            folder.mkdirs();
            FileWriter out = new FileWriter(file);
            try
            {
                out.write(text);
            }
            finally
            {
                out.close();
            }
            // Set only after the file has been written and closed; if writing or closing throws,
            // fileName stays null and the dialog stays open.
            fileName = file.getPath();
            dispose();
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage(), "New", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** The file written, null when the dialog was cancelled. */
    public String getFileName()
    {
        return fileName;
    }
}
