/*
 * Extends the JNDI SearchResult with a cached yes/no answer to whether the bound object or its
 * class name denotes a javax.naming.Context. isContext works the answer out once and stores it
 * through setContext, which also marks it resolved. Later calls return the stored value until
 * invalidate clears the resolved flag. The static contextClass holds the loaded Context class,
 * shared by every instance.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import javax.naming.Context;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

/**
 * A SearchResult subclass that supports caching of whether the bound object implements the
 * javax.naming.Context interface. Determining this requires a call to Class.forName...yikes.
 */
public class ContextSearchResult extends SearchResult {

    /**
     * context means something only while contextResolved is true; both start false.
     */
    boolean contextResolved = false, context;

    /**
     * Records the answer and returns it, so isContext can store and return in one statement.
     */
    boolean setContext(boolean context) {
        contextResolved = true;
        return this.context = context;
    }

    /**
     * The old context value is kept but ignored; the next isContext call works the answer out
     * again.
     */
    void invalidate() {
        contextResolved = false;
    }

    public ContextSearchResult(String name, String className) {
        super(name, className, null, null);
    }

    public ContextSearchResult(String name, Object oobj) {
        super(name, null, oobj, null);
    }

    public ContextSearchResult(String name, Object oobj, Attributes attrs) {
        super(name, null, oobj, attrs);
    }

    public ContextSearchResult(String name, String className, Object oobj, Attributes attrs) {
        super(name, className, oobj, attrs);
    }

    /** Determines whether this result resulted in a new Context. */
    public boolean isContext() {
        if (contextResolved)
            return context;

        // The bound object is checked first, so a Context object counts even when no class name is
        // set.
        if (getObject() instanceof Context)
            return setContext(true);

        String className = getClassName();
        if (className==null)
            return setContext(false);

        // These two names are matched as strings, so the common cases need no class loading.
        if (className.equals("javax.naming.Context") ||
            className.equals("javax.naming.directory.DirContext"))
            return setContext(true);

        // Any class that implements Context or extends it counts; an unknown class name is cached
        // as false.
        try {
            Class c = Class.forName(className);
            // contextClass is loaded on first need and then reused by every instance.
            return setContext((contextClass==null ?
                                (contextClass = classForName("javax.naming.Context"))
                                : contextClass)
                              .isAssignableFrom(c));
        }
        catch (ClassNotFoundException e) {
            return setContext(false);
        }
    }

    public String toString() {
        return getName();
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            // javax.naming.Context ships with the platform, so a failed lookup here becomes an
            // Error rather than a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    static Class contextClass;
}
