package com.nokia.phone.tools.designer.flowdesigner.codegen;

import com.nokia.phone.tools.designer.flowdesigner.FlowDesigner;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

/**
 * Tells which MIDP base type a source file's public class is, for the flow diagram.
 */
public class FlowCodeValidator
{
    public static int b;

    static final String[] BASE_TYPES = { "javax.microedition.midlet.MIDlet", "javax.microedition.lcdui.Form",
            "javax.microedition.lcdui.List", "javax.microedition.lcdui.TextBox", "javax.microedition.lcdui.Alert",
            "javax.microedition.lcdui.Canvas" };

    private final FlowDesigner flowDesigner;

    public FlowCodeValidator(FlowDesigner flowDesigner)
    {
        this.flowDesigner = flowDesigner;
    }

    /** The MIDlet or displayable type the file's public class is, or null. */
    public String getValidBaseTypeForSourceFile(String fileName)
    {
        ISourceFile sourceFile = flowDesigner.getFlowDesignerService().getProjectManager().getDesignerSourceFileForFile(fileName);
        IClassDeclaration publicClass = sourceFile == null ? null : sourceFile.getPublicClassDeclaration();
        for (int i = 0; publicClass != null && i < BASE_TYPES.length; i++)
            if (publicClass.isAssignableFrom(BASE_TYPES[i]))
                return BASE_TYPES[i];
        return null;
    }
}
