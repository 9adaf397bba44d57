package com.nokia.phone.tool.ncf.environment.util;

import com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * This class implements object factory functionality for NCF services.
 */
public class ServiceObjectFactory {
    private SOFClassLoader mbrURLClassLoader;

    /**
     * This method creates a service from given class name.
     *
     * @param classNameParam : class to create.
     * @param argsParam : array of the parameters given.
     * @param jarPathParam : classpath to search.
     * @return Object : This method returns created service.
     * @throws ServiceCreationException : This is thrown if service creation fails.
     */
    public Object getObjectFromJar(final String classNameParam, final Object[] argsParam,
                                final String jarPathParam) throws ServiceCreationException {
        Object retVal = null;
        // A null or blank class name fails before any loader is built.
        if (classNameParam != null && classNameParam.trim().length() > 0) {
            try {
                // Create class loader from current tree.
                File curFile = new File(jarPathParam);
                URL[] curURLArray = new URL[] {curFile.toURL()};
                // The loader is created once, from the first call's jarPathParam and the calling
                // thread's context loader. Later jar paths are ignored, and addFileToClassloader
                // extends the path instead.
                if (mbrURLClassLoader == null) {
                    ClassLoader curParentClassLoader = Thread.currentThread().
                                                    getContextClassLoader();
                    mbrURLClassLoader = new SOFClassLoader(this, curURLArray, curParentClassLoader);
                }

                // Load class by classloader and create an instance of it.
                retVal = mbrURLClassLoader.loadClass(classNameParam).newInstance();
            }
            catch (Throwable ex) {
                // Any Throwable, including linkage errors, is turned into
                // ServiceCreationException.
                ex.printStackTrace();
                // Load failed.
                throw new ServiceCreationException("Failed to create service " +
                        classNameParam + " by using classpath " + jarPathParam);
            }
        }
        else {
            throw new ServiceCreationException("Failed to create service, classname " +
                classNameParam + " is invalid.");
        }
        return retVal;
    }

    /**
     * This method returns current class loader.
     * This can be used to clean and/or reset class loading.
     * Can be null if not yet loaded at least one service.
     *
     * @return ClassLoader
     */
    public ClassLoader getCurrentClassLoader() {
        return mbrURLClassLoader;
    }

    /**
     * In order to have extensions for external jars
     * class loader class path has to be updated.
     * with load phase. As used class loader is
     * URLClassLoader we can use it's addURL
     *
     * @param filePath : Path of the file to add
     */
    public void addFileToClassloader(final String filePath) {
        // Before the first service is created there is no loader, and this call does nothing.
        if (mbrURLClassLoader != null) {
            URL[] oldUrls =  mbrURLClassLoader.getURLs();
            for (int i = 0; i < oldUrls.length; i++) {
                String url = oldUrls[i].toString();
                url = url.replace('/', '\\');
                String modJarPath = filePath.replace('/', '\\');
                // Slashes are unified before a substring test, so a path already contained in any
                // loader URL is not added again.
                if (url.indexOf(modJarPath) >= 0 ) {
                    return;
                }
            }
            try {
                // "file:/" is prefixed without a doubled slash, so filePath is expected to be absolute.
                mbrURLClassLoader.addURL(new URL("file:/" +  (filePath.startsWith("/")
                        ? filePath.substring(1) : filePath)));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the assertion status settings of the current class loader.
     */
    public void resetClassLoader() {
        if (mbrURLClassLoader != null) {
            // Only assertion settings are cleared, and classes already loaded stay loaded.
            mbrURLClassLoader.clearAssertionStatus();
        }
    }

    /**
     * Get Object Class from name of the class.
     *
     * @param classNameParam : name of class to retrieve
     * @return Class
     */
    public Class getObjectClass(final String classNameParam) {
        Class retVal = null;
        try {
            // Without a loader, or when the class is not found, null is returned after the stack
            // trace is printed.
            retVal = mbrURLClassLoader.loadClass(classNameParam);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return retVal;
    }

    //-------------------------------------------------------------------------
    // Inner class.
    //-------------------------------------------------------------------------

    /**
     * Own class loader functions for SOF.
     */
    public static class SOFClassLoader extends URLClassLoader {
        /**
         * Constructor.
         * @param outerFactory Factory which created classloader and owns.
         * @param urls Urls used to load resources from.
         * @param loader Parent loader
         */
        public SOFClassLoader(final ServiceObjectFactory outerFactory,
                final URL[] urls, final ClassLoader loader) {
            super(urls, loader);
            this.outerFactory = outerFactory;
        }

        /**
         * Makes adding of URLs available to the factory.
         * @param url URL to add
         */
        protected void addURL(final URL url) {
            // URLClassLoader.addURL is protected. This override in the factory's package lets the
            // factory call it.
            super.addURL(url);
        }

        // Instance variables
        /** Factory owning classloader. */
        private final ServiceObjectFactory outerFactory;
    }
}
