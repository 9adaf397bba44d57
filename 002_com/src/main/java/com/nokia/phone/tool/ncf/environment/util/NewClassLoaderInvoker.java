package com.nokia.phone.tool.ncf.environment.util;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

/**
 * Loads class to new classloader.
 */
public class NewClassLoaderInvoker {

    private URLClassLoader mbrLoader;

    /**
     * Constructor.
     * @param classPathEntryArrayParam : classpath entries to use
     */
    public NewClassLoaderInvoker(final String[] classPathEntryArrayParam) {
        // An entry that cannot be turned into a URL is printed and left out, so the loader may
        // hold fewer entries than given.
        Vector curVector = new Vector();
        for (int ii = 0; ii < classPathEntryArrayParam.length; ii++) {
            try {
                File curFile = new File(classPathEntryArrayParam[ii]);
                curVector.add(curFile.toURI().toURL());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The parent is this class's loader, so classes it can already load are taken from it
        // before these entries are searched.
        URL[] curURLArray = new URL[curVector.size()];
        curVector.copyInto(curURLArray);

        // Create URL classloader
        mbrLoader = new URLClassLoader(curURLArray, getClass().getClassLoader());
    }

    /**
     * Constructor.
     * @param urls URLs to create classloader
     */
    public NewClassLoaderInvoker(URL[] urls) {
        mbrLoader = new URLClassLoader(urls, getClass().getClassLoader());
    }

    /**
     * Invokes the static main method of the given class.
     * @param className String className
     * @param params which will be given to paramater
     * @throws Exception exception
     */
    public void invokeMain(final String className, final String[] params) throws Exception {
        // The String[] class is looked up once and cached. Concurrent first calls only repeat the
        // same lookup.
        invokeStatic(className, "main", new Class[] {(stringArrayClass == null
                ? (stringArrayClass = classForName("[Ljava.lang.String;"))
                : stringArrayClass)}, params);
    }

    /**
     * Invoke Static completely.
     * @param className String className
     * @param methodName String methodName
     * @param paramTypes Class[] paramTypes
     * @param params Object[] params
     * @throws Exception exception
     */
    public void invokeStatic(final String className, final String methodName,
            final Class[] paramTypes, final Object[] params) throws Exception {
        Class clazz = mbrLoader.loadClass(className);
        // getMethod finds public methods only, including inherited ones, and paramTypes must match
        // exactly.
        Method method = clazz.getMethod(methodName, paramTypes);
        method.invoke(null, params);
    }

    /**
     * Invoke Method In Class
     * @param className String className
     * @param methodName String methodName
     * @param paramTypes Class[] paramTypes
     * @param params Object[] params
     * @throws Exception exception
     */
    public Object invoke(final String className, final String methodName,
            final Class[] paramTypes, final Object[] params) throws Exception {
        Class clazz = mbrLoader.loadClass(className);
        // The class needs an accessible no-argument constructor for the instance made below.
        Method method = clazz.getMethod(methodName, paramTypes);
        // A new instance of the class is created for the call
        return method.invoke(clazz.newInstance(), params);
    }

    /**
     * Create a Class.
     * @param className String className
     * @exception Exception exception
     */
    public Object createClassInstance(String className) throws Exception {
         Class clazz  = mbrLoader.loadClass(className);
         return clazz.newInstance();
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError, which callers need not declare.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    // Cached String[] class
    static Class stringArrayClass;

}
