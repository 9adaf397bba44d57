package com.nokia.wtk.editor;

import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.util.IOUtils;
import com.nokia.wtk.util.NativeService;
import com.nokia.wtk.util.NativeSupport;
import com.nokia.wtk.util.PropertySet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Encapsulates the name of a template file. The template file
 * itself is stored in the directory returned by {@linkplain EditorTemplate#getTemplateDir}
 * and indexed by a persistent property set under
 * {@linkplain EditorTemplate#TEMPLATE_LIST_PROPERTY}. Each entry holds the
 * properties template-path, template-key and optionally template-title.
 */
public class EditorTemplate {
    
    /** PropertySet Keys for Editor Templates */
    public static final String TEMPLATE_LIST_PROPERTY = "editor-template-list";
    public static final String TEMPLATE_PATH_PROPERTY = "template-path";
    public static final String TEMPLATE_KEY_PROPERTY = "template-key";
    public static final String TEMPLATE_TITLE_PROPERTY = "template-title";

    /** Name of the user template directory. */
    public final static String TEMPLATE_DIR = "Templates";

    /** Hash of default template usages */
    private static Hashtable gDefaultTemplateMap = null;

    /** Hash of user-modified template usages. */
    private static Hashtable gUsrTemplateMap = null;

    /** Directory containing user's templates */
    private static File gTemplateDir = null;
    
    private static boolean gInitDone = false;

    /** Name used to identify template file, relative to {@linkplain #gTemplateDir} */
    private String mName = null;

    /** Key used to identify template */
    private String mKey = null;
   
    /** Optional title for this template. */ 
    private String mTitle = null;

    /** PropertySet used to persist template template.*/
    private PropertySet mPSet = null;

    /**
     * Constructor.
     * @param fileName Name of file for this template entry.
     * @param key Key for this template entry.
     * @param title Optional title for this template.
     */
    public EditorTemplate(String fileName,String key,String title) {
        mName = fileName;
        mKey = key;
        mTitle = title;

        // Initialize property set
        mPSet = new PropertySet();
        mPSet.addProperty(TEMPLATE_PATH_PROPERTY,"".getClass(),fileName,true);
        mPSet.addProperty(TEMPLATE_KEY_PROPERTY,"".getClass(),key,true);
        // The title property is left out when null, so createEntry reads it back as null through
        // its default and the title stays optional.
        if (title != null) {
            mPSet.addProperty(TEMPLATE_TITLE_PROPERTY,"".getClass(),title,true);
        }
    }

    /**
     * Get file name for this template instance/entry.
     */
    public String getName() {
        return mName;
    }

    /**
     * Get key for this template entry.
     */
    public String getKey() {
        return mKey;
    }

    /**
     * Get optional title for this entry. Returns null if
     * no title was specified when this entry was created.
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Get property set containing template entry.
     */
    public PropertySet getProperties() {
        return mPSet;
    }

    /**
     * Get property path to this template entry's property.
     */
    public String getPropertyPath() {
        // setTemplate stores an entry under this path and init removes orphans by it, so both must
        // build it the same way. Key "text/xml" gives "editor-template-list.text/xml".
        return EditorTemplate.TEMPLATE_LIST_PROPERTY + "." + mKey;
    }
    
    public String toString() {
        String key = ((mKey == null) ? "null" : mKey);
        String fname = ((mName == null) ? "null" : mName);
        if (mTitle != null) {
            fname = fname + "(" + mTitle + ")";
        }
        return "[" + key + "=" + fname + "]";
    }
    
    /**
     * Creates a template instance based on property set 
     */
    static EditorTemplate createEntry(PropertySet ps) {
        // A missing path or key falls back to "no-path" or "no-key" rather than null; only the
        // title may come back null.
        String path = 
            ps.getStringValue(TEMPLATE_PATH_PROPERTY,"no-path");
        String key = 
            ps.getStringValue(TEMPLATE_KEY_PROPERTY,"no-key");
        String title = 
            ps.getStringValue(TEMPLATE_TITLE_PROPERTY,null);
            
        EditorTemplate t = new 
            EditorTemplate(path,key,title);
        return t;
    }

    /** 
     * Sets template file to use for use in creating new files
     * of given key name.
     */
    public static void setTemplate(PropertySet ps,
        String key,String title,File f) {

        // Nothing to do without key or file
        if ((key == null) || (f == null)) {
            return;
        }

        // Check to see that file actually exists
        if (!f.exists()) {
            Log.error(f.getAbsolutePath() +
                " does not exist!");
            return;
        }

        // Set map to record usage
        Hashtable tbl = getUserTemplateMap();
        // Only the file's bare name is stored. Later lookups resolve it against getTemplateDir, so
        // the entry is found only if a file of that name exists there, as after copyTemplate.
        EditorTemplate et = new
            EditorTemplate(f.getName(),key,title);
        // A second call with the same key replaces the earlier entry.
        tbl.put(key,et);

        // Adjust property set
        ps.addProperties(et.getPropertyPath(),et.getProperties(),true);
    }

  /**
    * Copies template file to user's template directory. If
    * directory does not exist, then try to create it first.
    * If directory cannot be created, then return false.
    */
     public static boolean copyTemplate(File fromFile) {

        // Create template destination
        File toDir = getTemplateDir();
        // mkdir is tried only when the directory is missing, and it creates one level, so the
        // parent must already exist.
        if (!toDir.exists() && !toDir.mkdir()) {
            Log.error("Can't find template directory " + 
                toDir.getPath());
            return false;
        }

        // Copy file contents over to this directory
        String toName = toDir.getAbsolutePath() + File.separator + 
            fromFile.getName();
        byte[] contents;
        try {
            contents = IOUtils.readFile(fromFile);
            IOUtils.writeFile(contents,toName);
            Log.debug("Copied template file to " + toName +
                "[" + contents.length + " bytes]");
        } catch (IOException ex) {
            Log.error("Can't copy template " +
                fromFile.getAbsolutePath() + " to " +
                toName + ":" + ex);
            return false;
        }
        
        return true;
    }

    /**
     * Return the user template file associated with the key.
     * Null is returned if no existing file is associated with it.
     */
    public static File getUserTemplate(String key) {
    
        if (key == null) {
            return null;
        }
        
        // Get map containing the template
        Hashtable tbl = getUserTemplateMap();
        EditorTemplate entry = (EditorTemplate)tbl.get(key);
        
        if (entry != null) {
            String n = entry.getName();
            File dir = getTemplateDir();
            File file = new File(dir.getAbsolutePath() + 
                File.separator + n);
            // A stale entry is dropped from the in-memory map only; its persisted property set
            // stays until init runs again.
            if (!file.exists()) {
                tbl.remove(key);
                return null;
            } else {
                return file;
            }
        }
        
        return null;
    }

    /**
     * Create a user template file to be used with the given
     * MIME content type.
     */
     public static File createUserTemplateFile(String key,String contentType) {
    
        if ((key == null) || (contentType == null)) {
            return null;
        }

        // Determine template file suffix
        String suffix = UrlLibrary.getFileSuffix(contentType);
        if (suffix == null) {
            return null;
        }

        // Attempt to create template file if it does not exist
        File dir = getTemplateDir();
        // The name is the key followed by the suffix; key "new" with suffix ".wml" gives "new.wml"
        // in the template directory. The file is not added to the user template map.
        File file = new File(dir.getAbsolutePath() + 
                File.separator + key + suffix);
            
        // Return file if it already exists
        if (file.exists()) {
            return file;
        } else {
            try {
                file.createNewFile();
                return file;
            } catch (IOException ex) {
                Log.error("Cannot create template\n" + file.getAbsolutePath() +
                ":\n" + ex.getMessage());
                return null;
            }
        }
    }

    /**
     * Return a stream on the user template file associated with the key.
     * Null is returned if no file is associated with it or it cannot be opened.
     */
    public static java.io.InputStream getUserTemplateStream(String key) {

        File utemplate = getUserTemplate(key);
        if (utemplate != null) {
            try {
                // The caller owns the returned stream and must close it.
                return new FileInputStream(utemplate);
            } catch (java.io.IOException ex) {
                Log.error("Can't load " + utemplate.getAbsolutePath());
            }
        }
        
        return null;
    }
    
    /**
     * Return map containing default template usages. 
     */
    private static Hashtable getDefaultTemplateMap() {
        // Built once on first call; keys are MIME types and values are template file names.
        if (gDefaultTemplateMap == null) {
            gDefaultTemplateMap = new Hashtable();
            gDefaultTemplateMap.put("text/vnd.wap.wml","template_1.3.wml");
            gDefaultTemplateMap.put("application/xhtml+xml","template_mp.xhtml");
            gDefaultTemplateMap.put("text/css","template.css");
            gDefaultTemplateMap.put("text/vnd.wap.si","template.si");
            gDefaultTemplateMap.put("text/vnd.wap.sl","template.sl");
            gDefaultTemplateMap.put("text/vnd.wap.co","template.co");
            gDefaultTemplateMap.put("application/smil","template.smil");
            gDefaultTemplateMap.put("application/vnd.oma.drm.rights+xml","template.dr");
        }

        return gDefaultTemplateMap;
    }

    /**
     * Return default template name associated with key.
     */
    private static String getDefaultTemplateName(String key) {
        return (String)gDefaultTemplateMap.get(key);
    }

    /**
     * Return map containing user template usages.
     */
    private static Hashtable getUserTemplateMap() {
        if (gUsrTemplateMap == null) {
            gUsrTemplateMap = new Hashtable();
        }

        return gUsrTemplateMap;
    }

    /**
     * Initialize the map of user templates from the template list
     * in the given property set. Entries whose template files no
     * longer exist are removed from the property set.
     */
    static void init(PropertySet ps) {

        // Get PropertySet of user template files
        PropertySet ents = ps.getPropertySet(EditorTemplate.TEMPLATE_LIST_PROPERTY);
        // Without a template list nothing is registered and the property set is left unchanged.
        if (ents == null) {
            return;
        }

        // Loop through list of entries and register those whose
        // file exists. Entries for templates that no
        // longer exist will be removed later.
        Vector orphans = new Vector();
        // Orphan paths are only collected here and removed after the loop, so the property set is
        // not changed while its elements are being iterated.
        Iterator elements = ents.getElements(false);
        while (elements.hasNext()) {
            Object elem = elements.next();
            if (elem instanceof PropertySet) {
                PropertySet subps = (PropertySet)elem;
                if (subps == null) {
                    continue;
                }

                EditorTemplate et = createEntry(subps);
                File dir = getTemplateDir();
                File file = new File(dir.getAbsolutePath()
                    + File.separator + et.getName());               
                if (!file.exists()) {
                    orphans.add(et.getPropertyPath());
                } else {
                    // If two entries share a key, the later one replaces the earlier in the map.
                    getUserTemplateMap().put(et.getKey(),et);    
                }
            }
        }

        // Remove any property sets that weren't found
        Enumeration en = orphans.elements();
        while (en.hasMoreElements()) {
            String path = (String)en.nextElement();
            ps.removePropertySet(path);            
        }
    }

    /**
     * Get directory containing template files.
     */
    public static File getTemplateDir() {
        if (gTemplateDir == null) {
            // The relative name resolves against the working directory. It is replaced by the
            // Templates directory under the registry home value only when that directory already
            // exists. The result is cached for all later calls.
            gTemplateDir = new File(EditorTemplate.TEMPLATE_DIR);
            
            // If we are running natively and preferences
            // exist, get preferences home dir.
            NativeService ns = NativeSupport.getInstance();
            if (ns != null) {
                String installDir = ns.getRegistryStrValue(
                    "SOFTWARE\\Nokia\\Mobile Internet Toolkit\\","home");
                if (installDir != null) {
                    File f = new File(installDir + File.separator + 
                        "Templates");
                    if (f.exists()) {
                        gTemplateDir = f;
                    }
                }
            }

            // Attempt to create directory if it doesn't exist.
            if (!gTemplateDir.exists()) {
                // A failed mkdir is only logged; copyTemplate checks existence again and reports
                // its own failure.
                boolean ok = gTemplateDir.mkdir();
                if (!ok) {
                    Log.debug("Cannot create template directory " +
                        gTemplateDir.getAbsolutePath());
                }
            }
        }
        return gTemplateDir;
    }

    public static boolean removeTemplate(String name) {
        if ( (name == null) || (name.trim().length() == 0) ) {
            return false;
        }
        // Only the last name component is kept, so "C:/x/foo.wml" and "foo.wml" both refer to
        // foo.wml in the template directory. True means the file was found there.
        File file = new File(name);
        name = file.getName();
        file = new File(getTemplateDir(),name);
        if (file.exists()) {
            file.delete();
            return true;
        } else {            
            return false;
        }            
    }    
    
    /**
     * Test method.
     */
    public static void main(String[] args) {
        // Set some test values
        PropertySet testps = new PropertySet();
        // If these files do not exist, setTemplate logs an error and stores nothing.
        File f1 = new File("temp/foo.gif");
        File f2 = new File("temp/bar.xml");
        setTemplate(testps,"image/gif",null,f1);
        setTemplate(testps,"text/xml","XML test",f2);
        testps.dump(null);
        init(testps);
    }

    public static class Chooser extends JPanel {
        
        private ButtonGroup mGroup;
        private String mSelection = null;
        
        public Chooser(String text,String[] items) {
            super();
            setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
            JLabel label = new JLabel(text);
            label.setFont(LookFactory.getStandardPlainFont());
            add(label);
            mGroup = new ButtonGroup();
            for (int i = 0; i < items.length; i++) {
                final JRadioButton button = new JRadioButton(items[i]);
                button.setFont(LookFactory.getStandardPlainFont());
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The selection changes only when the user activates a button; the action
                        // command defaults to the button's text.
                        mSelection = button.getActionCommand();
                    }
                });
                mGroup.add(button);
                add(button);
                // setSelected does not fire action listeners, so the first item's command is
                // stored explicitly. With an empty items array getSelection returns null.
                if (i == 0) {
                    button.setSelected(true);
                    mSelection = button.getActionCommand();
                }
            }
        }

        public String getSelection() {
            return mSelection;
        }
    }
}
