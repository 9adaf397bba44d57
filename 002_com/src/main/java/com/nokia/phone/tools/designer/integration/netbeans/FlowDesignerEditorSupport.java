/*
 * Adapts a flow data object to the NetBeans editor framework and opens a designer window over the
 * same document. The constructor hands the data object and its environment to the superclass. The
 * modification callbacks add or remove a save cookie on the data object and set its modified flag
 * to match. Both callbacks look the cookie up under one class, which is loaded by name on first
 * use and cached in a static field. The designer window is created by openDesigner and released
 * when the editor closes.
 */
package com.nokia.phone.tools.designer.integration.netbeans;

import com.nokia.phone.tools.designer.integration.netbeans.loaders.flow.FlwDataObject;
import com.nokia.phone.tools.nds.component.java.core.state.ComponentState;
import com.nokia.phone.tools.nds.component.java.model.src.SourceState;

import org.openide.cookies.SaveCookie;
import org.openide.text.DataEditorSupport;

/**
 * EditorSupport for Flow Designer.
 */

public class FlowDesignerEditorSupport extends DataEditorSupport
        implements org.openide.cookies.OpenCookie,
                   org.openide.cookies.EditorCookie.Observable,
                   org.openide.cookies.PrintCookie,
                   org.openide.cookies.CloseCookie {
                       
    /** Flw dataobject */
    private FlwDataObject flwDataObject;
                       
    /** Integration to Designer. */
    private NetBeansIntegration designerIntegration;

    /** Cookie class, loaded by name on first use. */
    static Class cookieClass;

    /** Decoded string constants. */
    private static String[] strings;

    static {
        // Both constants are decoded once at class load: strings[0] is passed to setMIMEType, and
        // strings[1] is the class name used for cookie lookups.
        strings = new String[] { decode(""), decode("") };
    }

    public FlowDesignerEditorSupport(FlwDataObject obj) {
        super(obj, new FlowDesignerEnv(obj));
        
        setMIMEType(strings[0]);
        
        flwDataObject = obj;
    }

    public void openDesigner() {
        // open() runs first, and the integration receives whatever document getDocument() returns
        // at that point.
        open();

        designerIntegration = new NetBeansIntegration(flwDataObject, getDocument());
        designerIntegration.openDesigner();
    }

    protected boolean notifyModified() {
        if (! super.notifyModified()) {
            return false;
        }

        // A save cookie is added only when none is present, so repeated modification events don't
        // stack duplicates; the cookie class is loaded on the first call from either callback and
        // reused afterwards.
        if (getDataObject().getCookie(cookieClass == null ? (cookieClass = loadClass(strings[1])) : cookieClass) == null) {
            ((FlwDataObject) getDataObject()).addSaveCookie(new FlowDesignerSaveCookie(this));
            getDataObject().setModified(true);
        }

        return true;
    }
    
    protected void notifyUnmodified() {
        // The counter is read before the superclass call and written back, incremented by one,
        // only when SourceState.level is non-zero; otherwise the static value is left untouched.
        int count = ComponentState.count;
        super.notifyUnmodified();

        SaveCookie sc = (SaveCookie) getDataObject().getCookie(cookieClass == null ? (cookieClass = loadClass(strings[1])) : cookieClass);
        // If no cookie is found under the cached class, neither the cookie set nor the modified
        // flag changes.
        if (sc != null) {
            ((FlwDataObject) getDataObject()).removeSaveCookie(sc);
            getDataObject().setModified(false);
        }
        if (SourceState.level != 0) {
            count++;
            ComponentState.count = count;
        }
    }

    protected void notifyClosed() {
        super.notifyClosed();

        // The null check covers editors closed without openDesigner ever being called; clearing
        // the field lets a later openDesigner build a fresh window.
        if (designerIntegration != null) {
            designerIntegration.close();
            designerIntegration = null;
        }
    }

    /**
     * The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError so the loader
     * can be called inline inside the conditional expressions of the callbacks.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Decodes a string constant by XOR with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by index modulo 5, so characters 0, 5, 10 and so
            // on share the first value.
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets every caller share one instance of each decoded constant.
        return new String(chars).intern();
    }
    
}
