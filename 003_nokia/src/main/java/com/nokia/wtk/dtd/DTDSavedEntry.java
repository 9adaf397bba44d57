/*
 * Converts DTD entries to and from PropertySet form for property files. createEntry reads each key
 * with a fallback default and builds an entry, while getProperties goes the other way, copying the
 * current field values into a PropertySet on first call. Every entry carries an id, either
 * supplied or generated as "DTDList.N" from a static counter that all instances share. Supplied
 * ids are passed through bumpID so that later generated ids do not reuse their number.
 */
package com.nokia.wtk.dtd;

import com.nokia.wtk.util.PropertySet;

/**
 *  This class holds information about a Document Type Definition.
 *  DTDSavedEntries are for property files. 
 *
 *  @see DTDEntry 
 */

class DTDSavedEntry extends DTDEntry{

  public static final String DTD_LABEL_PROPERTY = "label";
  public static final String DTD_NAME_PROPERTY = "name";
  public static final String DTD_URL_PROPERTY =  "url";
  public static final String DTD_ROOT_ELEMENT_PROPERTY = "rootElement";
  public static final String DTD_FILENAME_PROPERTY = "filename";
  public static final String DTD_TEMPLATE_PROPERTY =  "template";
  public static final String DTD_ISPUBLIC_PROPERTY = "isPublic";
  public static final String DTD_ISPERMANENT_PROPERTY = "isPermanent";
  public static final String DTD_ID_PROPERTY = "id";  
  
  /**
   * Shared by all entries and holds the next number createId hands out; starting at 1 means the
   * first generated id is "DTDList.1".
   */
  private static int gCounter = 1;
  
  private String mId = null;  
  /**
   * Excluded from Java serialization and built lazily by getProperties.
   */
  private transient PropertySet mPropertySet = null;
     
  
  DTDSavedEntry(String label,
                String name,
                String url, 
                String filename,
                String rootElement, 
                String templateName, 
                boolean isPublic, 
                boolean isPermanent,
                String id) {

    
    super(name, url, filename, rootElement, templateName, 
          isPublic, isPermanent);
    super.setLabel(label);    
    
    // A null id gets a fresh counter-based id; a supplied id is kept as given, and the counter is
    // advanced past it.
    if (id==null) mId = createId();
    else {
      mId = id;
      bumpID(id);
    }
  }
  
  public String getID() {
    return mId;
  }
  
  static DTDSavedEntry createEntry(PropertySet ps) {
    // Each missing key falls back to a placeholder value, and both flags default to true when
    // absent.
    String label = ps.getStringValue(DTD_LABEL_PROPERTY, "");
    String name = ps.getStringValue(DTD_NAME_PROPERTY, "no-name");
    String url = ps.getStringValue(DTD_URL_PROPERTY, "no-url");
    String filename = ps.getStringValue(DTD_FILENAME_PROPERTY, "no-filename");
    String rootElement = ps.getStringValue(DTD_ROOT_ELEMENT_PROPERTY, "no-root");
    String template = ps.getStringValue(DTD_TEMPLATE_PROPERTY, "no-template");
    boolean isPublic = ps.getBooleanValue(DTD_ISPUBLIC_PROPERTY, true);
    boolean isPermanent = ps.getBooleanValue(DTD_ISPERMANENT_PROPERTY, true);
    // A missing id becomes "0", which is not null, so the constructor keeps it instead of
    // generating one; bumpID parses it as 0, below the counter's start of 1, so the counter stays
    // unchanged.
    String id = ps.getStringValue(DTD_ID_PROPERTY, "0");
   
    return new DTDSavedEntry(label, name, url, filename, rootElement, template, 
                             isPublic, isPermanent, id);
  }
  
  public PropertySet getProperties() {
    // Built only once; later setLabel calls are not reflected in the cached set.
    if (mPropertySet==null) {
      mPropertySet = new PropertySet();
      setupProperties(mPropertySet);
    }
    return mPropertySet;
  }

  private void setupProperties(PropertySet propertySet) {
    // Each call registers a key, its value type, the current value and a true flag; the type Class
    // is loaded on first use and cached in the static fields at the end of the class.
    propertySet.addProperty(DTD_LABEL_PROPERTY, stringClass==null?(stringClass=classForName("java.lang.String")):stringClass, getLabel(), true);
    propertySet.addProperty(DTD_NAME_PROPERTY, stringClass==null?(stringClass=classForName("java.lang.String")):stringClass, getName(), true);
    propertySet.addProperty(DTD_URL_PROPERTY, stringClass==null?(stringClass=classForName("java.lang.String")):stringClass, getURLString(), true);
    propertySet.addProperty(DTD_ROOT_ELEMENT_PROPERTY, stringClass==null?(stringClass=classForName("java.lang.String")):stringClass, getRootElement(), true);
    propertySet.addProperty(DTD_FILENAME_PROPERTY, stringClass==null?(stringClass=classForName("java.lang.String")):stringClass, getFilename(), true);
    propertySet.addProperty(DTD_TEMPLATE_PROPERTY, stringClass==null?(stringClass=classForName("java.lang.String")):stringClass, getTemplate(), true);        
    // The flags are boxed as Boolean objects to match the registered Boolean type.
    propertySet.addProperty(DTD_ISPUBLIC_PROPERTY, booleanClass==null?(booleanClass=classForName("java.lang.Boolean")):booleanClass, new Boolean(isPublic()), true);        
    propertySet.addProperty(DTD_ISPERMANENT_PROPERTY, booleanClass==null?(booleanClass=classForName("java.lang.Boolean")):booleanClass, new Boolean(isPermanent()), true);
    propertySet.addProperty(DTD_ID_PROPERTY, stringClass==null?(stringClass=classForName("java.lang.String")):stringClass, new String(getID()), true);
  }
    
  
  private String createId() {
    // Post-increment returns the current number and then advances, so a counter of 3 yields
    // "DTDList.3" and leaves 4.
    return "DTDList."+Integer.toString(gCounter++);
  }

  // Keeps the counter above any numeric id read back, so new ids stay unique.
  private void bumpID(String id) {
    final String DEFAULT = "DTDList.";

    // Stripping the prefix lets "DTDList.12" parse as 12, and a bare "12" works too; with the
    // counter at 5, "DTDList.12" moves it to 13, while "DTDList.3" leaves it at 5.
    if (id.startsWith(DEFAULT)) {
       id = id.substring(DEFAULT.length());
    }

    try {
      int idNumber = Integer.parseInt(id);
      if (idNumber>=gCounter) gCounter=idNumber+1;
    } catch (NumberFormatException nex) {
      // non-numeric id, leave the counter as it is
    }
  }
  
  
  /**
   * Returns a description for this object.
   */
  public String toString() {
    // Unlike the superclass version, this omits the public and permanent flags but adds the label
    // and id.
    StringBuffer buf = new StringBuffer("[");
    
    if (getLabel()!=null) buf.append(" label="+getLabel());
    if (getName()!=null) buf.append(" name="+getName());
    if (getURLString()!=null) buf.append(" url="+getURLString());
    if (getRootElement()!=null) buf.append(" root-element="+getRootElement());
    if (getFilename()!=null) buf.append(" filename="+getFilename());
    if (getTemplate()!=null) buf.append(" template="+getTemplate());
    if (mId!=null) buf.append(" id="+mId);
        
    buf.append("]");
    return buf.toString();
  }
  
  
  static Class stringClass;
  static Class booleanClass;
  
  /**
   * Rethrows the checked ClassNotFoundException as an unchecked error, so the inline conditional
   * expressions in setupProperties need no try block.
   */
  static Class classForName(String name) {
    Class c = null;
    try 
      {
	c = Class.forName(name);
      } 
    catch (ClassNotFoundException cnfe) 
      {
	throw new NoClassDefFoundError(cnfe.getMessage());
      }
    return c;
  }
    
}
