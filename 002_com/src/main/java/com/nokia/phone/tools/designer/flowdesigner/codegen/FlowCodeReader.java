/*
 * Reads flow connections back from source files: it finds calls by name in the public class's
 * method blocks and reads the text of their arguments. A displayable's connections come from
 * addConnection(command, "target") calls, with the label taken from the first argument of the
 * command field's initializer. A MIDlet's start comes from setCurrent calls whose single argument
 * names a field. FlowCodeGenerator shares calls to find the calls it removes.
 */
package com.nokia.phone.tools.designer.flowdesigner.codegen;

import com.nokia.phone.tools.designer.flowdesigner.FlowDesigner;
import com.nokia.phone.tools.designer.flowdesigner.gui.FlowComponent;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IExpression;
import com.nokia.phone.tools.nds.component.java.model.IField;
import com.nokia.phone.tools.nds.component.java.model.IMethodDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodInvocationExpression;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the flow from the code the flow code generator writes: a displayable's commands
 * (addConnection(command, "target")) and the displayable a MIDlet starts with (setCurrent).
 */
public class FlowCodeReader
{
    private final FlowDesigner flowDesigner;

    public FlowCodeReader(FlowDesigner flowDesigner)
    {
        this.flowDesigner = flowDesigner;
    }

    private ISourceFile source(FlowComponent component)
    {
        return flowDesigner.getFlowDesignerService().getProjectManager().getDesignerSourceFileForClass(component.getFullName());
    }

    public String getFullyQualifiedNameForPublicClassInFile(String fileName)
    {
        ISourceFile sourceFile = flowDesigner.getFlowDesignerService().getProjectManager().getDesignerSourceFileForFile(fileName);
        return sourceFile.getPublicClassDeclaration().getType().getFullName();
    }

    /** The calls of that name in the class's methods and constructors. */
    static List calls(ISourceFile sourceFile, String methodName)
    {
        List calls = new ArrayList();
        // Searches the blocks of getDeclaredMethods. Results are in method order, then in call
        // order within each block.
        IMethodDeclaration[] methods = (IMethodDeclaration[]) sourceFile.getPublicClassDeclaration().getDeclaredMethods();
        for (int i = 0; i < methods.length; i++)
        {
            IMethodInvocationExpression[] found = methods[i].getBlock().getMethodInvocationExpressions(methodName);
            for (int j = 0; j < found.length; j++)
                calls.add(found[j]);
        }
        return calls;
    }

    static String unquote(String text)
    {
        // When the text starts with a quote, the first and last characters are removed, so
        // "com.x.Form1" becomes com.x.Form1. Other text is returned unchanged.
        return text.startsWith("\"") ? text.substring(1, text.length() - 1) : text;
    }

    /** {command field, command label, target class} for each command of a displayable. */
    public String[][] getDisplayableConnectionsAndTargets(FlowComponent component)
    {
        ISourceFile sourceFile = source(component);
        List connections = calls(sourceFile, "addConnection");
        List result = new ArrayList();
        for (int i = 0; i < connections.size(); i++)
        {
            IExpression[] arguments = ((IMethodInvocationExpression) connections.get(i)).getArguments();
            // Only two-argument calls, the form FlowCodeGenerator writes, are read; all others are
            // skipped.
            if (arguments.length != 2)
                continue;
            String variable = arguments[0].getText();
            IField field = sourceFile.getPublicClassDeclaration().getDeclaredField(variable);
            // The label falls back to the field name when the field or its initializer is missing.
            String label = variable;
            if (field != null && ((com.nokia.phone.tools.nds.component.java.model.IFieldDeclaration) field).getInitializer() != null)
            {
                // Takes the first constructor argument of the initializer; for example, new
                // Command("Back", Command.SCREEN, 1) gives the label Back.
                IExpression[] commandArguments = ((com.nokia.phone.tools.nds.component.java.model.IFieldDeclaration) field).getInitializer().getAllocation().getArguments();
                if (commandArguments.length > 0)
                    label = unquote(commandArguments[0].getText());
            }
            // Each row holds the field name, the label, and the target class name without quotes.
            result.add(new String[] { variable, label, unquote(arguments[1].getText()) });
        }
        return (String[][]) result.toArray(new String[result.size()][]);
    }

    /** {"Start", "Start", class} for the displayable the MIDlet shows first. */
    public String[][] getMIDletConnectionsAndTargets(FlowComponent component)
    {
        ISourceFile sourceFile = source(component);
        List result = new ArrayList();
        List starts = calls(sourceFile, "setCurrent");
        for (int i = 0; i < starts.size(); i++)
        {
            IExpression[] arguments = ((IMethodInvocationExpression) starts.get(i)).getArguments();
            // A call counts only if its single argument names a declared field. The row then holds
            // that field's type, so setCurrent(form1) with a field Form1 form1 gives the full name
            // of Form1.
            IField field = arguments.length == 1 ? sourceFile.getPublicClassDeclaration().getDeclaredField(arguments[0].getText()) : null;
            if (field != null)
                result.add(new String[] { "Start", "Start", field.getType().getFullName() });
        }
        return (String[][]) result.toArray(new String[result.size()][]);
    }

    /** The least number n from 1 up for which the component has no field prefix + n. */
    public int getNextPostfixForField(FlowComponent component, String type, String prefix)
    {
        IClassDeclaration publicClass = source(component).getPublicClassDeclaration();
        // Counts up from 1 to the first free suffix. With fields cmd1 and cmd2 and prefix cmd the
        // result is 3, and a gap is filled first, so cmd1 and cmd3 give 2.
        int n = 1;
        while (publicClass.getDeclaredField(prefix + n) != null)
            n++;
        return n;
    }
}
