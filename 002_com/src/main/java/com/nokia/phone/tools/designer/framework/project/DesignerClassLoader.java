package com.nokia.phone.tools.designer.framework.project;

import com.nokia.phone.tools.designer.IUIDesigner;
import com.nokia.phone.tools.designer.framework.util.Debug;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Class loader of the designer.
 */
public class DesignerClassLoader extends URLClassLoader
{
    /**
     * Parent class loader.
     */
    private ClassLoader myParent;
    /**
     * Asked on every findClass call for the active designer, so switching designers affects
     * classes loaded afterwards.
     */
    private DesignerClassManager classManager;

    /**
     * Creates new DesignerClassLoader.
     *
     * @param parent parent class loader
     * @param classManager designer class manager
     */
    public DesignerClassLoader(ClassLoader parent,
                               DesignerClassManager classManager)
    {
        // A null parent means only bootstrap classes are delegated. Everything else is searched in
        // this loader's URLs first, then in myParent.
        super(new URL[0], null);
        this.myParent = parent;
        this.classManager = classManager;
    }

    /**
     * Adds a new URL to the search path of this class loader.
     *
     * @param url the URL to add
     */
    public void addURL(URL url)
    {
        // Logged at debug level 4.
        Debug.debug("FwClassLoader.addURL: " + url, 4);

        // URLClassLoader.addURL is protected. Overriding it as public lets the project manager add
        // volatile library paths at run time.
        super.addURL(url);
    }

    /**
     * Loads the class. If the class was not found searches for the specified
     * class in the parent class loader.
     *
     * @param className the name of the class to be loaded
     * @return the loaded class
     * @throws ClassNotFoundException if the class is not found
     */
    public Class loadClass(String className) throws ClassNotFoundException
    {
        try
        {
            // Classes found in this loader's URLs take precedence over the same names in myParent.
            return super.loadClass(className);
        }
        catch(ClassNotFoundException e1)
        {
            // Try loading from parent loader
        }

        return this.myParent.loadClass(className);
    }

    /**
     * Finds the class. When a designer is set, the class data is read and
     * passed to the designer for modification before it is defined.
     *
     * @param className the name of the class to be found
     * @return the found class
     * @throws ClassNotFoundException if the class is not found
     */
    public Class findClass(String className) throws ClassNotFoundException
    {
        // ClassHacker is always loaded unmodified
        if((this.classManager.getDesigner() == null) ||
           className.equals("com.nokia.phone.tools.designer.framework.util.ClassHacker"))
        {
            // With no designer set, classes are defined from the URLs without modification.
            return super.findClass(className);
        }

        // Example: "a.b.C" is read as the resource "a/b/C.class".
        String rName = className.replace('.', '/');
        InputStream is = getResourceAsStream(rName + ".class");
        ByteArrayOutputStream baos = new ByteArrayOutputStream(256);
        byte[] buffer = new byte[256];

        try
        {
            int len;

            // Reads until read returns -1. The output stream grows beyond its initial 256 bytes as
            // needed.
            for(len = is.read(buffer,
                              0,
                              buffer.length); len >= 0; len = is.read(buffer,
                                                                      0,
                                                                      buffer.length))
            {
                baos.write(buffer,
                           0,
                           len);
            }
        }
        catch(Exception e)
        {
            throw new ClassNotFoundException(className, e);
        }
        finally
        {
            if(is != null)
            {
                try
                {
                    is.close();
                }
                catch(Exception e)
                {
                }
            }
        }

        byte[] classData = baos.toByteArray();

        // Only an IUIDesigner may rewrite the bytes. Other designers get the bytes defined as
        // read.
        if(this.classManager.getDesigner() instanceof IUIDesigner)
        {
            classData = ((IUIDesigner) this.classManager.getDesigner()).getNewClassData(classData);
        }

        // A null result from getNewClassData falls back to loading the class unmodified from the
        // URLs.
        return (classData != null)
               ? defineClass(className,
                             classData,
                             0,
                             classData.length)
               : super.findClass(className);
    }
}

/*
 * End class DesignerClassLoader
 */
