/*
 * Generates the source of a MIDP CommandListener class under a fully qualified name that can be
 * set, and checks whether the project already holds it. The generated class keeps one shared
 * instance, a Display, displayables keyed by class name, and commands mapped to target class
 * names. Its commandAction looks up the command's target name, then the displayable of that name,
 * and shows it. generateCommandHandler writes the file through the project manager and then asks
 * the IDE to update the project.
 */
package com.nokia.phone.tools.designer.flowdesigner.codegen;

import com.nokia.phone.tools.designer.flowdesigner.FlowDesigner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the diagram's command handler: the command listener of all its displayables, which
 * shows the displayable a command leads to. Displayables register their commands' targets
 * (addConnection) and the MIDlet its display and displayables.
 */
public class CommandHandlerGenerator
{
    private final FlowDesigner flowDesigner;
    /**
     * The default name puts the class in the default package. A dotted name places it in the
     * package before the last dot.
     */
    private String commandHandlerFullName = "CommandHandler";

    public CommandHandlerGenerator(FlowDesigner flowDesigner)
    {
        this.flowDesigner = flowDesigner;
    }

    public void setCommandHandlerFullName(String fullName)
    {
        this.commandHandlerFullName = fullName;
    }

    public String getCommandHandlerFullName()
    {
        return commandHandlerFullName;
    }

    public String getCommandHandlerName()
    {
        // Takes the text after the last dot, so com.x.CommandHandler gives CommandHandler. With no
        // dot, lastIndexOf returns -1 and the whole name is kept.
        return commandHandlerFullName.substring(commandHandlerFullName.lastIndexOf('.') + 1);
    }

    public boolean doesCommandHandlerExists()
    {
        return flowDesigner.getFlowDesignerService().getProjectManager().containsSourceForClass(commandHandlerFullName);
    }

    public void generateCommandHandler()
    {
        File file = flowDesigner.getFlowDesignerService().getProjectManager().createNewFileForClass(commandHandlerFullName);
        int dot = commandHandlerFullName.lastIndexOf('.');
        String name = getCommandHandlerName();
        FileWriter out = null;
        try
        {
            out = new FileWriter(file);
            // A package line is written only for a dotted name, which keeps the file in step with
            // getCommandHandlerName. The displayables table is keyed by d.getClass().getName(),
            // and targets holds the strings given to addConnection. A command therefore finds its
            // displayable only when that string is the displayable's fully qualified class name.
            out.write((dot == -1 ? "" : "package " + commandHandlerFullName.substring(0, dot) + ";\n\n")
                    + "import java.util.Hashtable;\n"
                    + "import javax.microedition.lcdui.*;\n\n"
                    + "public class " + name + " implements CommandListener {\n"
                    + "    public static final " + name + " instance = new " + name + "();\n"
                    + "    private static Display display;\n"
                    + "    private static Hashtable displayables = new Hashtable();\n"
                    + "    private static Hashtable targets = new Hashtable();\n\n"
                    + "    public static void setDisplay(Display d) {\n        display = d;\n    }\n\n"
                    + "    public static void addDisplayable(Displayable d) {\n        displayables.put(d.getClass().getName(), d);\n    }\n\n"
                    + "    public static void addConnection(Command c, String target) {\n        targets.put(c, target);\n    }\n\n"
                    + "    public void commandAction(Command c, Displayable d) {\n"
                    + "        Object target = targets.get(c) == null ? null : displayables.get(targets.get(c));\n"
                    + "        if (target != null)\n            display.setCurrent((Displayable) target);\n    }\n}\n");
            out.close();
        }
        catch (IOException e)
        {
            // Write failures are only printed, and the project update below still runs.
            e.printStackTrace();
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the writer is closed, so the IDE is told about a complete file.
        flowDesigner.getFlowDesignerService().getIDEIntegration().updateProject();
    }
}
