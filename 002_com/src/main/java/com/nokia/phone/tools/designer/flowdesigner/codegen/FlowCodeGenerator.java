/*
 * Edits the source model of MIDlet and displayable classes so their code matches the flow diagram.
 * Each public method looks up the class's designer source file, adds or removes fields,
 * constructor statements and calls in its public class, and ends with commit. The calls it writes
 * go to the generated command handler (setDisplay, addDisplayable, addConnection, instance).
 * FlowCodeReader reads those calls back, and removals find calls by the text of their first
 * argument.
 */
package com.nokia.phone.tools.designer.flowdesigner.codegen;

import com.nokia.phone.tools.designer.flowdesigner.FlowDesigner;
import com.nokia.phone.tools.designer.flowdesigner.gui.FlowComponent;
import com.nokia.phone.tools.designer.flowdesigner.gui.FlowConnection;
import com.nokia.phone.tools.nds.component.java.model.IBlock;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IConstructorDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IField;
import com.nokia.phone.tools.nds.component.java.model.IMethodDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodInvocationExpression;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

import java.util.List;

/**
 * Writes the flow into the classes' code. The MIDlet hands its display to the command handler,
 * creates each displayable and registers it there, and shows its start displayable in startApp;
 * a displayable adds each command and registers the command's target with the command handler,
 * which is its command listener.
 */
public class FlowCodeGenerator
{
    private final FlowDesigner flowDesigner;

    public FlowCodeGenerator(FlowDesigner flowDesigner)
    {
        this.flowDesigner = flowDesigner;
    }

    private ISourceFile source(String className)
    {
        return flowDesigner.getFlowDesignerService().getProjectManager().getDesignerSourceFileForClass(className);
    }

    private String handler(ISourceFile sourceFile)
    {
        // The handler is imported only when its name has a package, the file lacks that import,
        // and the file is in another package. For example, handler a.b.H used in a file of package
        // a.b needs no import. The method returns the simple name used in the generated calls.
        String handler = flowDesigner.getCommandHandlerGenerator().getCommandHandlerFullName();
        if (handler.indexOf('.') != -1 && sourceFile.getImportDeclaration(handler) == null
                && (sourceFile.getPackage() == null || !handler.substring(0, handler.lastIndexOf('.')).equals(sourceFile.getPackage().getName())))
            sourceFile.addImportDeclaration(handler);
        return flowDesigner.getCommandHandlerGenerator().getCommandHandlerName();
    }

    private static void importLcdui(ISourceFile sourceFile)
    {
        if (sourceFile.getImportDeclaration("javax.microedition.lcdui.*") == null)
            sourceFile.addImportDeclaration("javax.microedition.lcdui.*");
    }

    /** The body of the class's constructor without parameters, which is added when missing. */
    private static IBlock constructor(IClassDeclaration publicClass)
    {
        // Only a constructor with no parameters is reused. If there is none, one is added, so
        // generated statements always go into a no-argument constructor.
        IConstructorDeclaration[] constructors = (IConstructorDeclaration[]) publicClass.getDeclaredConstructors();
        for (int i = 0; i < constructors.length; i++)
            if (constructors[i].getParameters().length == 0)
                return constructors[i].getBlock();
        return publicClass.addConstructor(null, true).getBlock();
    }

    private static IBlock method(IClassDeclaration publicClass, String name)
    {
        // Finds the method by name alone and ignores its parameters. A missing method is added as
        // public void with that name.
        IMethodDeclaration[] methods = (IMethodDeclaration[]) publicClass.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++)
            if (methods[i].getName().equals(name))
                return methods[i].getBlock();
        IMethodDeclaration method = publicClass.addMethod(null, false, "void", name);
        method.setModifiers(java.lang.reflect.Modifier.PUBLIC);
        return method.getBlock();
    }

    private static void removeCalls(ISourceFile sourceFile, String methodName, String firstArgument)
    {
        // Matches on the first argument's source text; for example, firstArgument form1 removes
        // setCurrent(form1). Calls without arguments are skipped, and each match is removed from
        // its parent, which is cast to IBlock.
        List calls = FlowCodeReader.calls(sourceFile, methodName);
        for (int i = 0; i < calls.size(); i++)
        {
            IMethodInvocationExpression call = (IMethodInvocationExpression) calls.get(i);
            if (call.getArguments().length > 0 && call.getArguments()[0].getText().equals(firstArgument))
                ((IBlock) call.getParent()).removeMethodInvocationExpression(call);
        }
    }

    public void addInitializationCodeForMIDlet(String className)
    {
        ISourceFile sourceFile = source(className);
        importLcdui(sourceFile);
        // The MIDlet hands its Display to the handler in its constructor, so the handler can
        // switch screens later.
        constructor(sourceFile.getPublicClassDeclaration()).addMethodInvocationExpression(null, true, handler(sourceFile) + ".setDisplay")
                .addArgument(null, false, "Display.getDisplay(this)");
        sourceFile.commit();
    }

    public void addInitializationCodeForDisplayable(String className)
    {
        ISourceFile sourceFile = source(className);
        // Makes the handler's shared instance the CommandListener of this displayable, so it
        // receives the displayable's commands.
        constructor(sourceFile.getPublicClassDeclaration()).addMethodInvocationExpression(null, false, "setCommandListener")
                .addArgument(null, false, handler(sourceFile) + ".instance");
        sourceFile.commit();
    }

    public void addComponentInstantiatonCodeToMIDlet(FlowComponent midlet, FlowComponent component)
    {
        // The MIDlet does not get a field holding itself.
        if (component == midlet)
            return;
        ISourceFile sourceFile = source(midlet.getFullName());
        IClassDeclaration publicClass = sourceFile.getPublicClassDeclaration();
        // An import is added only when the packages differ. A component in the default package
        // (null package name) gets none.
        if (component.getPackageName() != null && !component.getPackageName().equals(midlet.getPackageName()))
            sourceFile.addImportDeclaration(component.getFullName());
        // The field is named by the object name; for example, class Form1 gives field form1 and
        // form1 = new Form1(). addDisplayable(form1) then registers it under its class name.
        publicClass.addField(null, false, component.getName(), component.getObjectName());
        IBlock block = constructor(publicClass);
        block.addAssignmentExpression(null, false, component.getObjectName(), "new " + component.getName() + "()");
        block.addMethodInvocationExpression(null, false, handler(sourceFile) + ".addDisplayable").addArgument(null, false, component.getObjectName());
        sourceFile.commit();
    }

    public void removeComponentInstatiationCodeFromMIDlet(FlowComponent midlet, FlowComponent component)
    {
        ISourceFile sourceFile = source(midlet.getFullName());
        IClassDeclaration publicClass = sourceFile.getPublicClassDeclaration();
        IField field = publicClass.getDeclaredField(component.getObjectName());
        if (field != null)
            publicClass.removeField(field);
        IBlock block = constructor(publicClass);
        // Assignments are matched by their variable name against the component's object name.
        for (int i = 0; i < block.getAssignmentExpressions().length; i++)
            if (block.getAssignmentExpressions()[i].getVariableName().equals(component.getObjectName()))
                block.removeAssignmentExpression(block.getAssignmentExpressions()[i]);
        // Drops the component's registration with the handler and any setCurrent call that shows
        // it.
        removeCalls(sourceFile, "addDisplayable", component.getObjectName());
        removeCalls(sourceFile, "setCurrent", component.getObjectName());
        sourceFile.commit();
    }

    /**
     * The MIDlet starts with the destination; a displayable gets the command and its target.
     */
    public void addConnectionCode(FlowComponent source, FlowComponent destination, String command)
    {
        ISourceFile sourceFile = source(source.getFullName());
        IClassDeclaration publicClass = sourceFile.getPublicClassDeclaration();
        importLcdui(sourceFile);
        // A type ending in MIDlet takes the start branch: startApp shows the destination's field,
        // and the command string is not used.
        if (source.getType().endsWith("MIDlet"))
        {
            method(publicClass, "startApp").addMethodInvocationExpression(null, false, "Display.getDisplay(this).setCurrent")
                    .addArgument(null, false, destination.getObjectName());
        }
        else
        {
            // The command string is both the field name and the label. For example, back gives
            // Command back = new Command("back", Command.SCREEN, 1).
            publicClass.addField(null, false, "Command", command).setInitializer("new Command(\"" + command + "\", Command.SCREEN, 1)");
            IBlock block = constructor(publicClass);
            block.addMethodInvocationExpression(null, false, "addCommand").addArgument(null, false, command);
            IMethodInvocationExpression connection = block.addMethodInvocationExpression(null, false, handler(sourceFile) + ".addConnection");
            connection.addArgument(null, false, command);
            // The target is the destination's full class name in quotes, which is the key of the
            // handler's displayables table. FlowCodeReader strips the quotes when reading it back.
            connection.addArgument(null, false, "\"" + destination.getFullName() + "\"");
        }
        sourceFile.commit();
    }

    public void removeConnectionCodeFromMIDlet(FlowConnection connection)
    {
        ISourceFile sourceFile = source(connection.getSourceComponent().getFullName());
        // Removes the setCurrent call that shows the destination, matched by the destination's
        // object name.
        removeCalls(sourceFile, "setCurrent", connection.getDestinationComponent().getObjectName());
        sourceFile.commit();
    }

    public void removeConnectionCodeFromDisplayable(FlowConnection connection)
    {
        ISourceFile sourceFile = source(connection.getSourceComponent().getFullName());
        IClassDeclaration publicClass = sourceFile.getPublicClassDeclaration();
        IField field = publicClass.getDeclaredField(connection.getObjectName());
        if (field != null)
            publicClass.removeField(field);
        // Removes the addCommand call and the handler's addConnection call whose first argument is
        // this command field.
        removeCalls(sourceFile, "addCommand", connection.getObjectName());
        removeCalls(sourceFile, "addConnection", connection.getObjectName());
        sourceFile.commit();
    }
}
