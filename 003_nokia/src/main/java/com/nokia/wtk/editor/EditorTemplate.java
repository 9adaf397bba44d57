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
 * This class manages a template that can be re-applied
 * to a new document.
 * <p>
 * Each template is described by a unique key, which is its
 * primary identifier.
 * Each template also has a name: this is the name of the actual file
 * that is used by the template.
 * A template is finally described by an optional title, which is a name
 * that is displayed to the user in user interface components.
 */


public class EditorTemplate {
  public static final String TEMPLATE_LIST_PROPERTY = "editor-template-list";
  public static final String TEMPLATE_PATH_PROPERTY = "template-path";
  public static final String TEMPLATE_KEY_PROPERTY = "template-key";
  public static final String TEMPLATE_TITLE_PROPERTY = "template-title";
  
  public static final String TEMPLATE_DIR = "Templates";

  /**
   * Maps MIME type to bundled template file name; built on first use.
   */
  private static Hashtable gDefaultTemplateMap = null;
  private static Hashtable gUsrTemplateMap = null; //keys vs. EditorTemplate objects
  private static File gTemplateDir = null;
  private static boolean gInitDone = false;
  
  /**
   * File name only, without a directory; it is resolved against getTemplateDir.
   */
  private String mName = null;
  private String mKey = null;
  private String mTitle = null;
  private PropertySet mPSet = null;

  /**
   * Create a template with a given name, key and title.
   * No checks done.
   */
  
  public EditorTemplate(String aName, String aKey, String aTitle) {
    mName = aName;
    mKey = aKey;
    mTitle = aTitle;
    mPSet = new PropertySet();
    mPSet.addProperty(TEMPLATE_PATH_PROPERTY,
                      String.class,
                      aName, true);
    mPSet.addProperty(TEMPLATE_KEY_PROPERTY,
                      String.class,
                      aKey, true);
    // With no title, no title property is stored, so createEntry reads it back as null.
    if (aTitle != null) {
      mPSet.addProperty(TEMPLATE_TITLE_PROPERTY,
                        String.class,
                        aTitle, true);

    }
  }

  /**
   * Return the template file name.
   */
  
  public String getName() {return mName;}

  /**
   * Return the key to access this template.
   */
  
  public String getKey() {return mKey; }

  /**
   * Return the template title, if any.
   * Return null otherwise.
   */
  
  public String getTitle() { return mTitle; }

  
  public PropertySet getProperties() {return mPSet; }

  /**
   * Return the property path of this template entry.
   */
  
  public String getPropertyPath() {
    // For example, key "text/xml" gives "editor-template-list.text/xml". setTemplate stores under
    // this path and init removes stale entries by it.
    return TEMPLATE_LIST_PROPERTY + "." + mKey;
  }

  public String toString() {
    // For example, key "text/xml", name "bar.xml" and title "XML test" give "[text/xml=bar.xml(XML
    // test)]".
    String lKey = (mKey == null) ? "null" : mKey;
    String lName = (mName == null) ? "null" : mName;
    if (mTitle != null) {
      lName += ("(" + mTitle + ")");
    }
    return "[" + lKey + "=" + lName + "]";
  }

  /******************************************************
   * Static
   ******************************************************/

  /**
   * Create a template from a property set entry.
   */
  
  static EditorTemplate createEntry(PropertySet aPSet) {
    // Missing path or key are replaced by the placeholders "no-path" and "no-key" rather than
    // null.
    String lName = aPSet.getStringValue(TEMPLATE_PATH_PROPERTY,
                                        "no-path");
    String lKey = aPSet.getStringValue(TEMPLATE_KEY_PROPERTY,
                                       "no-key");
    String lTitle = aPSet.getStringValue(TEMPLATE_TITLE_PROPERTY,
                                         null);
    return new EditorTemplate(lName, lKey, lTitle);
  }

  /**
   * Create a template for the given file, add it to the template map,
   * and store it in the preference.
   * @param aPSet    The preference property set.
   * @param aKey     The key to access the template.
   * @param aTitle   The template title (for display), if any.
   * @param aFile    The file to be imported.
   */
  
  public static void setTemplate(PropertySet aPSet,
                                 String aKey,
                                 String aTitle,
                                 File aFile) {
    if (aKey == null || aFile == null) {
      return;
    }
    // A null key or file and a missing file leave both the map and the preferences untouched.
    if (aFile.exists() == false) {
      Log.error(aFile.getAbsolutePath() + " does not exist!");
      return;
    }
    
    Hashtable lTemplateMap = getUserTemplateMap();
    // Only the bare file name is kept, so lookups succeed only once the file sits in the template
    // directory, for example after copyTemplate.
    EditorTemplate lTemplate = new EditorTemplate(aFile.getName(),
                                                  aKey, aTitle);
    lTemplateMap.put(aKey, lTemplate);
    aPSet.addProperties(lTemplate.getPropertyPath(),
                        lTemplate.getProperties(),
                        true);
  }

  /**
   * Copy an external template file to the local template storage.
   * @param aFile    The file to be imported.
   */

  public static boolean copyTemplate(File aFile) {
    // getTemplateDir may return a directory it failed to create, so creation is tried again here.
    File lTemplateDir = getTemplateDir();
    if (lTemplateDir.exists() == false) {
      if (lTemplateDir.mkdir() != true) {
        Log.error("Can't find template directory " + lTemplateDir.getPath());
        return false;
      }
    }
    // The target keeps only the source's file name, so two sources with the same name map to the
    // same target.
    String lTargetName = lTemplateDir.getAbsolutePath() + File.separator + aFile.getName();
    try {
      byte[] lData = IOUtils.readFile(aFile);
      IOUtils.writeFile(lData, lTargetName);
      Log.debug("Copied template file to " + lTargetName +
                "[" + lData.length + " bytes]");
      return true;
    } catch (IOException aE) {
      Log.error("Can't copy template " + aFile.getAbsolutePath() +
                " to " + lTargetName +
                ":" + aE);
    }
    return false;
  }



  /**
   * Check if the user provided template can be used (files exists)
   * and return the existing one or null.
   * @return The template corresponding to aKey or null if aKey
   * does not resolve or if the resolved file does not exists.
   */
  
  public static File getUserTemplate(String aKey) {
    if (aKey == null) {
      return null;
    }
    File lTemplate = null;
    Hashtable lTemplateMap = getUserTemplateMap();
    EditorTemplate lT = (EditorTemplate)lTemplateMap.get(aKey);
    if (lT != null) {
      File lTemplateDir = getTemplateDir();
      lTemplate = new File(lTemplateDir.getAbsolutePath() + File.separator +
                           lT.getName());
      // A stale entry is dropped from the in-memory map only. Its preference entry is removed on
      // the next init.
      if (lTemplate.exists() == false) {
        lTemplateMap.remove(aKey);
        lTemplate = null;
      }
    }
    return lTemplate;
  }
  
  /**
   * Create the template file for the given key. The file is used to clone
   * a template and can pre-exist.
   * @param aKey The key identifying the template.
   * @param aFileName A file name with the right suffix: used to get the template
   *                  extension.
   * @return The template corresponding to aKey.
   */

  public static File createUserTemplateFile(String aKey, String aFileName) {
    if (aKey == null || aFileName == null) {
      return null;
    }
    File lTemplate = null;
    String lSuffix = UrlLibrary.getFileSuffix(aFileName);
    if (lSuffix == null) {
      return null;
    }
    File lTemplateDir = getTemplateDir();
    // The name is the key, with '/' replaced by '_', followed directly by the suffix taken from aFileName.
    lTemplate = new File(lTemplateDir.getAbsolutePath() +
                         File.separator + aKey.replace('/', '_') + lSuffix);
    // A pre-existing file is returned unchanged. Creation failure yields null.
    if (lTemplate.exists() == true) {
      return lTemplate;
    }
    try {
      lTemplate.createNewFile();
    } catch (IOException aE) {
      Log.error("Cannot create template\n" + lTemplate.getAbsolutePath() +
                ":\n" + aE.getMessage());
      lTemplate = null;
    }
    return lTemplate;
  }
  
  /**
   * Return an input stream available to clone an existing template.
   * @param aKey Uniquely identify a template
   * @return An input stream or null if the the key does not match
   *         with a template.
   */
  
  public static InputStream getUserTemplateStream(String aKey) {
    // The caller owns and must close the stream. Null means an unknown key, a missing file or a
    // failed open.
    File lFile = getUserTemplate(aKey);
    if (lFile != null) {
      try {
        return new FileInputStream(lFile);
      } catch (IOException aE) {
        Log.error("Can't load " + lFile.getAbsolutePath());
      }
    }
    return null;
  }
  
  
  private static Hashtable getDefaultTemplateMap() {
    if (gDefaultTemplateMap == null) {
      gDefaultTemplateMap = new Hashtable();
      gDefaultTemplateMap.put("text/vnd.wap.wml",
                              "template_1.3.wml");
      gDefaultTemplateMap.put("application/xhtml+xml",
                              "template_mp.xhtml");
      gDefaultTemplateMap.put("text/css",
                              "template.css");
      gDefaultTemplateMap.put("text/vnd.wap.si",
                              "template.si");
      gDefaultTemplateMap.put("text/vnd.wap.sl",
                              "template.sl");
      gDefaultTemplateMap.put("text/vnd.wap.co",
                              "template.co");
      gDefaultTemplateMap.put("application/smil",
                              "template.smil");
      gDefaultTemplateMap.put("application/vnd.oma.drm.rights+xml",
                              "template.dr");
    }
    return gDefaultTemplateMap;
  }

  
  private static String getDefaultTemplateName(String aKey) {
    return (String)gDefaultTemplateMap.get(aKey);
  }

  private static Hashtable getUserTemplateMap() {
    if (gUsrTemplateMap == null) {
      gUsrTemplateMap = new Hashtable();
    }
    return gUsrTemplateMap;
  }

  
  /**
   * Initialize this manager.
   * Initialization consists in building the list of available
   * resources.
   */

  static void init(PropertySet aPSet) {
    PropertySet lProps = aPSet.getPropertySet(TEMPLATE_LIST_PROPERTY);
    if (lProps == null) {
      return;
    }

    Vector lKeysToRemove = new Vector();
    Iterator lIterator = lProps.getElements(false);
    while (lIterator.hasNext()) {
      Object lObj = lIterator.next();
      // Entries that are not property sets are skipped.
      if ((lObj instanceof PropertySet) == false) {
        continue;
      }
      PropertySet lPSet= (PropertySet)lObj;
      if (lPSet == null) {
        continue;
      }
      EditorTemplate lTemplate = createEntry(lPSet);
      File lTemplateDir = getTemplateDir();
      File lFile = new File(lTemplateDir.getAbsolutePath() + File.separator +
                            lTemplate.getName());
      // Entries whose file is no longer in the template directory are removed from the
      // preferences. The others are loaded into the user map by key.
      if (lFile.exists() == false) {
        lKeysToRemove.add(lTemplate.getPropertyPath());
      } else {
        getUserTemplateMap().put(lTemplate.getKey(), lTemplate);
      }
    }
    //Property sets are removed after iterating over the property set.
    for (Enumeration lE = lKeysToRemove.elements();
         lE.hasMoreElements() == true;) {
      aPSet.removePropertySet((String)lE.nextElement());
    }
  }


  /**
   * Return the target directory from template: the directory
   * where all user provided templates are stored.
   */
  
  public static File getTemplateDir() {
    // Resolved once and cached, so later registry or directory changes are ignored. The default is
    // relative to the working directory.
    if (gTemplateDir == null) {
      gTemplateDir = new File(TEMPLATE_DIR);
      NativeService lContext = NativeSupport.getInstance();
      if (lContext != null) {
        String lPath = lContext.getRegistryStrValue("SOFTWARE\\Nokia\\Mobile Internet Toolkit\\",
                                                    "home");
        if (lPath != null) {
          // The registry location is used only if its Templates subdirectory already exists.
          File lDir = new File(lPath + File.separator + TEMPLATE_DIR);
          if (lDir.exists() == true) {
            gTemplateDir = lDir;
          }
        }
      }
      // Failure is only logged, so the returned directory may not exist.
      if (gTemplateDir.exists() == false &&
          gTemplateDir.mkdir() == false) {
            Log.debug("Cannot create template directory " +
                      gTemplateDir.getAbsolutePath());
      }
    }
    return gTemplateDir;
  }
  
  
  /**
   * Remove a template based on the filename*/
  public static boolean removeTemplate(String aFileName) {
      if(aFileName==null||aFileName.trim().length()==0)
          return false;
      File lSourceFile=new File(aFileName);
      // Only the last name component is used, so any directory part of aFileName is ignored.
      aFileName=lSourceFile.getName();        
      File lTargetFile=new File(getTemplateDir(),aFileName);
      // Returns true whenever the file existed, without checking the delete result. Map and
      // preference entries are left for getUserTemplate or init to drop.
      if(lTargetFile.exists()){
           lTargetFile.delete();
           return true;
       }     
      return false;    
  }
  
  /**
   * Choice box.
   */

  public static class Chooser extends JPanel {
    private ButtonGroup mGroup = null;
    private String mSelection = null;

    /**
     * Shows one radio button per entry. The selection is the button's action command, which by
     * default is its label.
     */
    public Chooser(String aTitle, String[] aList) {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      JLabel lLabel = new JLabel(aTitle);
      lLabel.setFont(LookFactory.getStandardPlainFont());
      add(lLabel);
      mGroup = new ButtonGroup();
      for (int i = 0; i < aList.length; i++) {
        JRadioButton lB = new JRadioButton(aList[i]);
        lB.setFont(LookFactory.getStandardPlainFont());
        lB.addActionListener(new ActionListener() {
                               public void actionPerformed(ActionEvent aE) {
                                 mSelection = lB.getActionCommand();
                               }
                             });
        mGroup.add(lB);
        add(lB);
        // The first entry starts selected, so getSelection is non-null unless the list is empty.
        if (i == 0) {
          lB.setSelected(true);
          mSelection = lB.getActionCommand();
        }
      }
    }

    public String getSelection() {
      return mSelection;
    }
  }
  
  /**
   * Test cases
   */
  
  public static void main(String[] aArgs) {
    // Stores two templates in a fresh property set, dumps it, then reloads it through init.
    PropertySet lPSet = new PropertySet();
    File lF1 = new File("temp/foo.gif");
    File lF2 = new File("temp/bar.xml");
    setTemplate(lPSet, "image/gif", null, lF1);
    setTemplate(lPSet, "text/xml", "XML test", lF2);
    lPSet.dump(null);
    init(lPSet);    
  }
}
