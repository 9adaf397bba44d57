/*
 * Finds classes that its parent loader lacks by searching the project's library paths and then its
 * classes folder, taken afresh on each lookup. findClass builds a new URLClassLoader over those
 * locations, reads the .class bytes and defines the class in this loader, so the class belongs to
 * this loader.
 */
package com.nokia.phone.tools.nds.component.java.project;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads a class from the project's classes folder and libraries, as they are when the class is
 * asked for; the tool's own classes come first.
 */
public class NDSClassLoader extends ClassLoader
{
    private final NDSClassManager classManager;

    public NDSClassLoader(NDSClassManager classManager)
    {
        // The parent is the loader of this class, so the usual loadClass delegation tries the
        // tool's own classes before findClass searches the project.
        super(NDSClassLoader.class.getClassLoader());
        this.classManager = classManager;
    }

    protected Class findClass(String className) throws ClassNotFoundException
    {
        NDSProject project = classManager.getProject();
        File[] libraries = project.getLibraryPaths();
        URL[] urls = new URL[libraries.length + 1];
        try
        {
            for (int i = 0; i < libraries.length; i++)
                urls[i] = libraries[i].toURI().toURL();
            // The classes folder goes last, after every library; the current directory is used
            // when no classes folder is set.
            urls[libraries.length] = (project.getClassesPath() != null ? project.getClassesPath() : new File(".")).toURI().toURL();
            // A null parent keeps the lookup to these URLs only; the bytes found are then defined
            // here rather than by the URLClassLoader.
            URLClassLoader paths = new URLClassLoader(urls, null);
            // For "a.b.C" this asks for "a/b/C.class".
            InputStream in = paths.getResourceAsStream(className.replace('.', '/') + ".class");
            if (in != null)
            {
                byte[] data = in.readAllBytes();
                in.close();
                paths.close();
                return defineClass(className, data, 0, data.length);
            }
            paths.close();
        }
        catch (Exception e)
        {
            // A malformed path or an I/O failure becomes ClassNotFoundException, with the cause
            // kept.
            throw new ClassNotFoundException(className, e);
        }
        // Reached when no location holds the class file.
        throw new ClassNotFoundException(className);
    }
}
