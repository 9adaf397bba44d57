/*
 * Compiles project sources in-process with the JDK compiler from ToolProvider, taking all paths
 * from the NDSProject at each call. make and rebuildAll both pass a list of file paths to compile.
 * compile builds the javac arguments and turns a nonzero exit into an IOException that carries the
 * compiler's output. rebuildAll prints that message instead of throwing.
 */
package com.nokia.phone.tools.nds.component.java.project;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Compiles an NDS project's sources into its classes folder, against its libraries, with the
 * running JDK's compiler.
 */
public class NDSCompilerManager
{
    protected final NDSProject project;

    public NDSCompilerManager(NDSProject project)
    {
        this.project = project;
    }

    /**
     * Compiles one source file (and the project sources it needs).
     */
    public void make(File sourceFile) throws IOException
    {
        // The -sourcepath argument that compile adds lets javac find and build the other project
        // sources this file refers to.
        compile(Arrays.asList(new String[] { sourceFile.getPath() }));
    }

    /**
     * Compiles every source file of the project; failures are printed.
     */
    public void rebuildAll()
    {
        List files = new ArrayList();
        // An unset or unreadable source folder leaves the list empty, and then compile is skipped.
        collect(project.getSourcePath(), files);
        try
        {
            if (!files.isEmpty())
                compile(files);
        }
        catch (IOException e)
        {
            System.err.println(e.getMessage());
        }
    }

    private void collect(File folder, List files)
    {
        // A null folder, or one that listFiles cannot read, gives null, so the loop does nothing.
        File[] children = folder == null ? null : folder.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            // Subfolders are walked depth-first, and only names ending in ".java" are kept.
            if (children[i].isDirectory())
                collect(children[i], files);
            else if (children[i].getName().endsWith(".java"))
                files.add(children[i].getPath());
        }
    }

    private void compile(List files) throws IOException
    {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        // ToolProvider returns null on a runtime without javac, such as a bare JRE.
        if (compiler == null)
            throw new IOException("No Java compiler in this runtime");
        StringBuffer classPath = new StringBuffer();
        File[] libraries = project.getLibraryPaths();
        // Each library is followed by the separator: a.jar and b.jar on Unix give "a.jar:b.jar:".
        // The classes folder, when set, closes the list.
        for (int i = 0; i < libraries.length; i++)
            classPath.append(libraries[i].getPath()).append(File.pathSeparator);
        List arguments = new ArrayList();
        if (project.getClassesPath() != null)
        {
            // mkdirs makes sure the folder named by -d exists. The same folder also goes on the
            // class path, so classes compiled earlier resolve.
            project.getClassesPath().mkdirs();
            arguments.addAll(Arrays.asList(new String[] { "-d", project.getClassesPath().getPath() }));
            classPath.append(project.getClassesPath().getPath());
        }
        if (project.getSourcePath() != null)
            arguments.addAll(Arrays.asList(new String[] { "-sourcepath", project.getSourcePath().getPath() }));
        // -nowarn keeps warnings out of the captured text.
        arguments.addAll(Arrays.asList(new String[] { "-classpath", classPath.toString(), "-nowarn" }));
        arguments.addAll(files);
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Standard output and error go to one buffer. Any nonzero result throws with that text as
        // the message.
        if (compiler.run(null, errors, errors, (String[]) arguments.toArray(new String[arguments.size()])) != 0)
            throw new IOException(errors.toString());
    }
}
