/*
 * Shows a small Swing form for a new class's package and name next to the fixed base class, and on
 * OK writes a skeleton source file under the project's source path. The file goes to a folder
 * built from the package, with dots turned into separators, and is named after the class. An empty
 * class name or an existing file is refused with a message, and the dialog stays open. After a
 * successful write the dialog closes and getClassFile returns the new file.
 */
package com.nokia.phone.tools.midp.tool.midletcreator;

import com.nokia.phone.tools.midp.project.ProjectManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The "Create Class" panel: it writes a new class of the given base class, in the package and
 * with the name typed, into the project's source folder, and closes its dialog.
 */
public class MIDletCreator extends JPanel
{
    private final JDialog dialog;
    private final String baseClass;
    private final JTextField txtPackage = new JTextField();
    private final JTextField txtClass = new JTextField();
    /**
     * Null until a file has been written; it is set just before the dialog closes.
     */
    private File classFile;

    public MIDletCreator(JDialog dialog, String baseClass)
    {
        super(new BorderLayout());
        this.dialog = dialog;
        this.baseClass = baseClass;
        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.add(new JLabel("Package:"));
        fields.add(txtPackage);
        fields.add(new JLabel("Class name:"));
        fields.add(txtClass);
        fields.add(new JLabel("Base class:"));
        fields.add(new JLabel(baseClass));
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
                MIDletCreator.this.dialog.dispose();
            }
        });
        add(fields, BorderLayout.NORTH);
        add(buttons, BorderLayout.SOUTH);
    }

    private void create()
    {
        // Package com.foo with class Hello gives <source>/com/foo/Hello.java, while an empty
        // package gives the source folder itself.
        File folder = new File(ProjectManager.getProjectManager().getSourcePath(), getPackageName().replace('.', File.separatorChar));
        File file = new File(folder, getClassName() + ".java");
        // These checks run before anything is created, so a refused entry leaves the disk
        // unchanged.
        if (getClassName().length() == 0 || file.exists())
        {
            JOptionPane.showMessageDialog(this, getClassName().length() == 0 ? "Class name must be given." : file + " exists.",
                    "Create Class", JOptionPane.ERROR_MESSAGE);
            return;
        }
        try
        {
            // If the folder cannot be made, the FileWriter below throws and its message is shown
            // by the catch.
            folder.mkdirs();
            FileWriter out = new FileWriter(file);
            try
            {
                // Writes for example "package com.foo;", a blank line, then "public class Hello
                // extends <base> {}". The package line is left out for the default package.
                out.write((getPackageName().length() == 0 ? "" : "package " + getPackageName() + ";\n\n")
                        + "public class " + getClassName() + " extends " + baseClass + " {\n}\n");
            }
            finally
            {
                // The writer is closed even when write fails; that exception then reaches the
                // catch, and classFile stays null.
                out.close();
            }
            classFile = file;
            dialog.dispose();
        }
        catch (IOException e)
        {
            // On failure the dialog stays open, so the user can change the entry and press OK
            // again.
            JOptionPane.showMessageDialog(this, e.getMessage(), "Create Class", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** The class file written, null until then. */
    public File getClassFile()
    {
        return classFile;
    }

    public String getClassName()
    {
        // The text is trimmed, so a name of only spaces counts as empty.
        return txtClass.getText().trim();
    }

    public String getPackageName()
    {
        return txtPackage.getText().trim();
    }
}
