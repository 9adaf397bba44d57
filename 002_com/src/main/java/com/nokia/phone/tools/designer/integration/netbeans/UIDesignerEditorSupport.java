/*
 * Editor support for Java data objects that can also open a designer view alongside the source
 * editor. openDesigner opens the editor and builds a NetBeansIntegration for the data object's
 * document, choosing where the document comes from by a runtime class check and the ComponentState
 * flag; notifyClosed closes and drops that integration. Editor components are built as
 * DesignerEditorComponent and docked into a named mode. Three names, used for the class check, the
 * mode and the cookie class, are decoded once in the static initializer into lookupNames, and the
 * resulting Class objects are cached in static fields.
 */
package com.nokia.phone.tools.designer.integration.netbeans;

import com.nokia.phone.tools.nds.component.java.core.state.ComponentState;
import com.nokia.phone.tools.nds.component.java.model.src.SourceModel;

import javax.swing.text.Document;

import org.netbeans.modules.java.JavaDataObject;
import org.netbeans.modules.java.JavaEditor;
import org.openide.cookies.EditorCookie;
import org.openide.loaders.MultiDataObject;
import org.openide.windows.CloneableTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

public class UIDesignerEditorSupport extends JavaEditor {
    private NetBeansIntegration designer;
    private JavaDataObject dataObject;

    /**
     * These are filled lazily from lookupNames[0] and lookupNames[2] on first use and reused
     * afterwards.
     */
    static Class assignableClass;
    static Class cookieClass;

    public UIDesignerEditorSupport(MultiDataObject.Entry entry,
        JavaDataObject dataObject)
    {
        super(entry);
        this.dataObject = dataObject;
    }

    public void openDesigner() {
        // isAssignableFrom is true when the class named by lookupNames[0] is this object's runtime
        // class or a subclass of it, and then the editor path runs first. If ComponentState.flag
        // is nonzero, control falls through, the cookie path runs as well, and designer ends up
        // holding the second instance.
        if (this.getClass().isAssignableFrom(assignableClass == null
                ? (assignableClass = loadClass(UIDesignerEditorSupport.lookupNames[0]))
                : assignableClass))
        { 
            openDesignerFromEditor();
            if (ComponentState.flag == 0) {
                return;
            }
        }
        openDesignerFromCookie();
    }

    protected CloneableTopComponent createCloneableTopComponent () {
        // Starts preparing the document before the editor component is built.
        prepareDocument ();
        return createJavaEditorComponent();
    }

    JavaEditor.JavaEditorComponent createJavaEditorComponent() {
        // The flag is read once on entry, so the counter update below follows the value seen
        // before the component was created.
        int flag = ComponentState.flag;
        MultiDataObject dobj = findDataObject();
        DesignerEditorComponent javaOpenEditor =
            new DesignerEditorComponent(this, dobj);
        Workspace workspace = WindowManager.getDefault().getCurrentWorkspace();
        Mode codeMode = workspace.findMode(UIDesignerEditorSupport.lookupNames[1]);
        // If the current workspace has no mode by that name, the component is returned undocked.
        if (codeMode != null) codeMode.dockInto(javaOpenEditor);
        if (flag != 0) {
            SourceModel.counter++;
        }
        return javaOpenEditor;
    }

    /**
     * Looks up the editor cookie by the class named in lookupNames[2], and if no document is
     * loaded yet, openDocument loads it. Any exception from these calls is dropped and document
     * stays null, yet the designer is still created; the change listener is attached only to a
     * non-null document.
     */
    private void openDesignerFromCookie() {
        open();

        EditorCookie editorCookie = (EditorCookie)dataObject.getCookie(
            cookieClass == null
            ? (cookieClass = loadClass(UIDesignerEditorSupport.lookupNames[2]))
            : cookieClass);

        Document document = null;

        if (editorCookie != null) {
            try {
                document = editorCookie.getDocument();
                if (document == null) {
                    document = editorCookie.openDocument();
                }
            } catch (Exception e) {}
        }

        designer = new NetBeansIntegration(dataObject, document);
        designer.openDesigner();

        if (document != null)
            document.addDocumentListener(new DocumentChangeListener(this));
    }

    private void openDesignerFromEditor() {
        open();
        // Takes this support's own document directly, without the openDocument fallback that the
        // cookie path uses.
        designer = new NetBeansIntegration(dataObject, getDocument());
        designer.openDesigner();
    }

    protected void notifyClosed() {
        super.notifyClosed();
        // The field is cleared after close, so a later notifyClosed does not close the same
        // integration again and the next openDesigner builds a fresh one.
        if (designer != null) {
            designer.close();
            designer = null;
        }
    }

    /**
     * Gives package code the result of e.notifyModified(); hasModifiedState below returns the same
     * call.
     */
    static boolean isModified(UIDesignerEditorSupport e) {
        return e.notifyModified();
    }

    static boolean hasModifiedState(UIDesignerEditorSupport e) {
        return e.notifyModified();
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Decodes the stored names with a repeating five-value XOR key.
        final String[] v = new String[3];
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x0046;
                    break;
                case 1:
                    key = 0x001A;
                    break;
                case 2:
                    key = 0x000C;
                    break;
                case 3:
                    key = 0x004C;
                    break;
                default:
                    key = 0x0014;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // v is filled in the order 0, 1, 2 with the same key cycle, and only after that is it
        // published to lookupNames.
        v[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x0046;
                    break;
                case 1:
                    key = 0x001A;
                    break;
                case 2:
                    key = 0x000C;
                    break;
                case 3:
                    key = 0x004C;
                    break;
                default:
                    key = 0x0014;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        v[1] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x0046;
                    break;
                case 1:
                    key = 0x001A;
                    break;
                case 2:
                    key = 0x000C;
                    break;
                case 3:
                    key = 0x004C;
                    break;
                default:
                    key = 0x0014;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        v[2] = new String(chars).intern();
        lookupNames = v;
    }

    /**
     * Set by the static block above; this declaration has no initializer, so it does not overwrite
     * that value. Index 0 is used for the class check, 1 for the editor mode and 2 for the cookie
     * class.
     */
    private static String[] lookupNames;
}
