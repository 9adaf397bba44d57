/*
 * Keeps pluglets in insertion order in a Vector and can build a new chain as the concatenation of
 * two others. Elements are not type-checked, and a combined chain copies references, so both
 * chains share the same pluglet objects.
 */
package com.nokia.wap.gw.seha;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Ordered chain of pluglets.
 */
public class PlugletChain {
    protected Vector pluglets = new Vector();


    public PlugletChain() {
    }


    /**
     * Elements of chain1 come first, then those of chain2. Both must be non-null, and passing the
     * same chain twice repeats its contents.
     */
    public PlugletChain(PlugletChain chain1, PlugletChain chain2) {
        Enumeration e1 = chain1.elements();

        while (e1.hasMoreElements()) {
            pluglets.add(e1.nextElement());
        }

        Enumeration e2 = chain2.elements();

        while (e2.hasMoreElements()) {
            pluglets.add(e2.nextElement());
        }
    }


    /**
     * @param object pluglet to append
     */
    public void add(Object object) {
        pluglets.addElement(object);
    }


    /**
     * @return The elements of the pluglet chain
     */

    public Enumeration elements() {
        return pluglets.elements();
    }


    /**
     * @return The size of the pluglet chain
     */
    public int size() {
        return pluglets.size();
    }


    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("PlugletChain:[");
        for (Enumeration e = elements(); e.hasMoreElements();) {
            buf.append(e.nextElement());
            // Separators go only between elements: pluglets "a" and "b" give "PlugletChain:[a:b]",
            // and an empty chain gives "PlugletChain:[]".
            buf.append(e.hasMoreElements() ? ":" : "");
        }
        buf.append("]");
        return buf.toString();
    }
}
