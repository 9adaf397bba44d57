package com.nokia.phone.tools.nds.component.java.project;

import com.nokia.phone.tools.nds.component.java.model.ISourceFile;
import com.nokia.phone.tools.nds.component.java.model.src.SourceModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A Java project of the NDS tools: its source and classes folders, its libraries and the JDK,
 * with a package manager that loads its classes and a compiler manager that builds them. Its
 * source files are read into the source model.
 */
public class NDSProject
{
    protected NDSPackageManager packageManager;
    protected NDSCompilerManager compilerManager;
    protected File jdkPath;
    protected File[] libraryPaths = new File[0];
    private File sourcePath;
    private File classesPath;

    public NDSProject()
    {
        resetAll();
    }

    protected NDSPackageManager createPackageManager(NDSProject projectManager)
    {
        return new NDSPackageManager(projectManager);
    }

    protected NDSCompilerManager createCompilerManager(NDSProject projectManager)
    {
        return new NDSCompilerManager(projectManager);
    }

    /**
     * Forgets the paths and libraries and starts with new managers (and so a new class loader).
     */
    public void resetAll()
    {
        libraryPaths = new File[0];
        sourcePath = null;
        classesPath = null;
        packageManager = null;
        compilerManager = null;
        packageManager = createPackageManager(this);
        compilerManager = createCompilerManager(this);
    }

    public NDSPackageManager getPackageManager()
    {
        return packageManager;
    }

    public NDSCompilerManager getCompilerManager()
    {
        return compilerManager;
    }

    public void setJDKPath(File jdkPath)
    {
        this.jdkPath = jdkPath;
    }

    public void addLibraryPath(File libraryPath)
    {
        File[] paths = new File[libraryPaths.length + 1];
        System.arraycopy(libraryPaths, 0, paths, 0, libraryPaths.length);
        paths[libraryPaths.length] = libraryPath;
        libraryPaths = paths;
    }

    public File[] getLibraryPaths()
    {
        return libraryPaths;
    }

    public File getSourcePath()
    {
        return sourcePath;
    }

    public void setSourcePath(File sourcePath)
    {
        this.sourcePath = sourcePath;
    }

    public File getClassesPath()
    {
        return classesPath;
    }

    public void setClassesPath(File classesPath)
    {
        this.classesPath = classesPath;
    }

    /** The source file of a class ("a.b.C" is src/a/b/C.java). */
    public File getSourceFileNameForClass(String className)
    {
        return new File(sourcePath, className.replace('.', File.separatorChar) + ".java");
    }

    public boolean containsSourceForClass(String className)
    {
        return getSourceFileNameForClass(className).exists();
    }

    public ISourceFile getSourceFileForClass(String className)
    {
        return getSourceFileForFile(getSourceFileNameForClass(className).getPath());
    }

    /** Reads a source file into the source model; null when it cannot be read. */
    public ISourceFile getSourceFileForFile(String fileName)
    {
        try
        {
            return SourceModel.parse(read(new FileInputStream(fileName)), fileName, packageManager);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public ISourceFile getSourceFileForStream(InputStream in)
    {
        try
        {
            return SourceModel.parse(read(in), null, packageManager);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len; (len = in.read(buffer)) != -1;)
            out.write(buffer, 0, len);
        in.close();
        return out.toString();
    }
}
