package com.nokia.wtk.dtd;

import java.net.MalformedURLException;
import java.net.URL;

/**
 *  This class holds information about a Document Type Definition.
 *  DTDEntries can be passed to the DTDList class to be added to 
 *  WTK's list of known DTDs. Such entries can be permanent or transient.
 */

public class DTDEntry {
  private String mName;
  private String mUrl;
  private String mFilename;
  private String mRootElement;
  private String mTemplateName;
  private String mTemplateText;
  private String mText;
  private String mLabel   = null;
  private boolean mIsPublic;
  private boolean mIsPermanent;

  /**
   * Every string starts null, so getPrologue fills in its placeholders; the entry is public and
   * can be deleted.
   */
  public DTDEntry() {
    this(null,      /*name*/
         null,      /*url*/
         null,      /*filename*/
         null,      /*root-element*/
         null,      /*template*/
         true,      /*isPublic*/
         false);    /*isPermanent*/
  }

  public DTDEntry(String name,
                  String url,
                  String filename, 
                  String rootElement, 
                  String templateName, 
                  boolean isPublic, 
                  boolean isPermanent) {
    mName = name;
    mRootElement = rootElement;
    mFilename = filename;
    mUrl = url;
    mTemplateName = templateName; 
    mTemplateText = null;
    mText = null;
    mIsPublic = isPublic;
    mIsPermanent = isPermanent;
  }
  
  public String getName() {
    return mName;
  }

  /**
   * Get a printable label for this DTD.
   */
  public String getLabel() {
    return mLabel;
  }

  /**
   * Set the label for this DTD.
   *
   * @param label The label to be displayed.
   */
  public void setLabel(String label) {
    mLabel = label;
  }


  public String getRootElement() {
    return mRootElement;
  }

  public String getFilename() {
    return mFilename;
  }

  public String getTemplate() {
    return mTemplateName;
  }
  
  public String getText() {
    return mText;
  }

  protected void setText(String text) {
    mText = text;
  }

  public String getTemplateText() {
    return mTemplateText;
  }

  protected void setTemplateText(String templateText) {
    mTemplateText = templateText;
  }

  public boolean isPublic() {
    return mIsPublic;
  }

  public boolean isPermanent() {
    return mIsPermanent;
  }

  public String getURLString() {
    return mUrl;
  }

  /**
   * Returns null both when no URL is set and when the string is not a valid URL, so callers cannot
   * tell the two cases apart.
   */
  public URL getURL() {
    if ( mUrl==null ) {
      return null;
    }

    URL theUrl = null;
    try {
      theUrl = new URL(mUrl);
    }
    catch (MalformedURLException malformedURLException) {
      theUrl= null;
    }
    return theUrl;
  }

  /**
   * Builds the DOCTYPE line with no trailing newline. A missing root, name or url is shown as
   * root_element, name or url. With root wml, public name N and url U this gives <!DOCTYPE wml
   * PUBLIC  "N", then a newline and a tab, then "U">.
   */
  public String getPrologue() {
    StringBuffer prologueBuffer = new StringBuffer();

    prologueBuffer.append("<!DOCTYPE ");
    if ( mRootElement!=null ) {
      prologueBuffer.append(mRootElement);
    }
    else prologueBuffer.append("root_element");

    if (mIsPublic) {
      prologueBuffer.append(" PUBLIC ");
    }
    else prologueBuffer.append(" SYSTEM ");


    // Break up the formatting so public prologues do not run off
    // side of page.
    if ( mIsPublic ) {
      if ( mName!=null ) {
        prologueBuffer.append(" \""+mName+"\"\n\t");
      }
      else prologueBuffer.append(" \"name\"\n\t");
    }

    if ( mUrl!=null ) {
      prologueBuffer.append(" \""+mUrl+"\">");
    } 
    else prologueBuffer.append(" \"url\">");

    return prologueBuffer.toString();
  }

  /**
   * Puts an XML declaration, then the prologue, then an empty root element.
   */
  public String createTemplate() {
    StringBuffer templateBuffer = new StringBuffer();

    templateBuffer.append("<?xml version=\"1.0\"?>\n");
    templateBuffer.append(getPrologue());

    // The prologue ends at its closing bracket with no newline, so the root start tag follows on
    // the same line. The root element is inserted as it stands, with no placeholder.
    templateBuffer.append("<"+mRootElement+">\n");
    templateBuffer.append("</"+mRootElement+">");

    return templateBuffer.toString();
  }

  
  /**
   * Returns the printableName attribute
   *
   * @return The printableName value
   */
  public String getPrintableName() {
    String pname;
    
    /*
     * A quick parse of a public name such as
     *
     * "-//WAPFORUM.ORG//DTD WEB_APPLICATION_DESCRIPTOR//EN"
     *
     * The printable name ends up being the part between the second
     * and third "//".
     */
                                              
    if (mName==null) pname = "";
    else {
      // With fewer than three "//" the name is cut as far as the markers go. "a//b" gives "b",
      // "a//b//c" gives "c", and a name with no "//" is returned whole.
      pname = mName;
      
      // First look for "//" from the left 
      int pind = pname.indexOf("//");
      if (pind>=0) {
        pname = pname.substring(pind+2);
        pind = pname.indexOf("//");
        
        if (pind>=0) {
          pname = pname.substring(pind+2);
          pind = pname.indexOf("//");
          
          if (pind>=0) {
            pname = pname.substring(0,pind);
          } 
        }
      }
    }    
    return pname;    
  }
  
  /**
   * Returns a description for this object.
   */
  public String toString() {
    // Fields that are null are left out. Only the PUBLIC/SYSTEM flag and the permanent flag always
    // appear.
    StringBuffer buf = new StringBuffer("[");
    
    if (mName!=null) buf.append(" name="+mName);
    if (mUrl!=null) buf.append(" url="+mUrl);
    if (mRootElement!=null) buf.append(" root-element="+mRootElement);
    if (mFilename!=null) buf.append(" filename="+mFilename);
    if (mTemplateName!=null) buf.append(" template="+mTemplateName);
    if (mIsPublic) buf.append(" PUBLIC "); else buf.append(" SYSTEM ");
    if (mIsPermanent) buf.append(" permanent "); 
    else buf.append(" Can be deleted ");
        
    buf.append("]");
    return buf.toString();
  }
  
}
