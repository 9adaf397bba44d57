/*
 * One wizard page that asks for a package, a diagram file name and a command handler class.
 * createControl builds a two-column grid of label and text pairs, and the getters read the trimmed
 * text.
 */
package com.nokia.phone.tools.designer.integration.eclipse.wizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The page of the new flow diagram wizard: the package, the diagram's file name and the command
 * handler class.
 */
public class CreateFlowWizardPage extends WizardPage
{
    private final IStructuredSelection selection;
    private Text txtPackage;
    private Text txtDiagram;
    private Text txtHandler;

    public CreateFlowWizardPage(IStructuredSelection selection)
    {
        super("CreateFlowWizardPage");
        this.selection = selection;
        setTitle("Create Flow Designer diagram file");
        setDescription("Define Flow Diagram file name and package.");
    }

    public void createControl(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        txtPackage = field(composite, "Package name:");
        txtDiagram = field(composite, "File name:");
        txtHandler = field(composite, "Command handler class (full name):");
        setControl(composite);
    }

    private static Text field(Composite composite, String label)
    {
        new Label(composite, SWT.NONE).setText(label);
        Text text = new Text(composite, SWT.BORDER);
        // The text box stretches across the rest of its row.
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return text;
    }

    public String getPackageName()
    {
        // The getters work only after createControl has made the text boxes.
        return txtPackage.getText().trim();
    }

    /** The file name, with ".flw" added when it is missing. */
    public String getDiagramName()
    {
        String name = txtDiagram.getText().trim();
        // The check ignores case, so Main.FLW is kept as it is while Main becomes Main.flw; an
        // empty box yields just .flw.
        return name.toLowerCase().endsWith(".flw") ? name : name + ".flw";
    }

    public String getCommandHandlerName()
    {
        return txtHandler.getText().trim();
    }
}
