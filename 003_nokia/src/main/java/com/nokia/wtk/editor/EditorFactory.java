/*
 * Picks and builds the editor view for a MIME type or a file name, and makes the text panes that
 * the text-based editors wrap. getEditor maps exact MIME strings to editor classes.
 * getEditorForFile asks each editor class whether it can handle the file name and then goes
 * through getEditor. The nested EditorPaneFactory registers Swing editor kits for the text types
 * on its first call, then returns a colored, code-font pane.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.editor.drm.DRMEditor;
import com.nokia.wtk.editor.multipart.MMSEditorView;
import com.nokia.wtk.editor.multipart.MultipartView;
import com.nokia.wtk.editor.xhtml.CSSEditor;
import com.nokia.wtk.editor.xhtml.CompiledContentEditor;
import com.nokia.wtk.editor.xhtml.DrmRightsEditor;
import com.nokia.wtk.editor.xhtml.SMILEditor;
import com.nokia.wtk.editor.xhtml.XMLEditor;
import com.nokia.wtk.http.UrlLibrary;

import javax.swing.JEditorPane;

public class EditorFactory {
  
  /**
   * Matching uses exact, case-sensitive equals, so a value such as "text/css; charset=utf-8"
   * matches nothing and null is returned. A null aMimeType throws NullPointerException at the
   * first equals. All three image types share WBMPEditorView. The SL, CO and SI push types share
   * PushEditorView and differ only in the integer passed to it. Only some branches build a text
   * pane through EditorPaneFactory.
   */
  public static EditorView getEditor(String aMimeType, DeviceSystem aSystem) {
    EditorView lEditor = null;
    if (aMimeType.equals("text/vnd.wap.wml")) {
      lEditor = new CompiledContentEditor(EditorPaneFactory.getEditorPane(aMimeType), aSystem);
    } else if (aMimeType.equals("text/vnd.wap.wmlscript")) {
      lEditor = new ScriptEditorView(EditorPaneFactory.getEditorPane(aMimeType), aSystem);
    } else if (aMimeType.equals("text/css")) {
      lEditor = new CSSEditor(EditorPaneFactory.getEditorPane(aMimeType));
    } else if (aMimeType.equals("application/vnd.wap.wml+xml") ||
               aMimeType.equals("text/xml") || aMimeType.equals("text/html") ||
               aMimeType.equals("application/xhtml+xml")) {
      lEditor = new XMLEditor(EditorPaneFactory.getEditorPane(aMimeType), aSystem, aMimeType);
    } else if (aMimeType.equals("application/smil")) {
      lEditor = new SMILEditor(EditorPaneFactory.getEditorPane(aMimeType));      
    } else if (aMimeType.equals("image/gif") ||
               aMimeType.equals("image/jpeg") ||
               aMimeType.equals("image/vnd.wap.wbmp")) {
      lEditor = new WBMPEditorView();
    } else if (aMimeType.equals("application/vnd.wap.multipart.mixed")) {
      lEditor = new MultipartView(aSystem);
    } else if (aMimeType.equals("text/vnd.wap.sl")
               || aMimeType.equals("application/vnd.wap.slc")) {
      lEditor = new PushEditorView(2, aSystem);    
    } else if (aMimeType.equals("text/vnd.wap.co")
               || aMimeType.equals("application/vnd.wap.coc")) {
      lEditor = new PushEditorView(3, aSystem);    
    } else if (aMimeType.equals("text/vnd.wap.si")
               || aMimeType.equals("application/vnd.wap.sic")) {
      lEditor = new PushEditorView(1, aSystem);    
    } else if (aMimeType.equals("application/vnd.wap.mms-message")) {
      lEditor = new MMSEditorView(aSystem);    
    } else if (aMimeType.equals("application/vnd.oma.dd+xml")) {
    	lEditor = new DDEditorView(aSystem);  
    } else if ((aMimeType.equals("application/vnd.oma.drm.content")) || (aMimeType.equals("application/vnd.oma.drm.message")) ){
    	lEditor = new DRMEditor(aSystem);  
    } else if (aMimeType.equals("application/vnd.oma.drm.rights+xml")) {
        lEditor = new DrmRightsEditor(EditorPaneFactory.getEditorPane(aMimeType), aSystem);
    }
    return lEditor;
  }


  /**
   * The template key is applied only when getEditor found an editor, so an unknown MIME type gives
   * null here as well.
   */
  public static EditorView getEditorWithTemplate(String aMimeType, 
                                                 DeviceSystem aSystem,
                                                 String aTemplateKey) {

    EditorView lEditor = getEditor(aMimeType, aSystem);

    if (lEditor == null) {
      return null;
    }
    lEditor.setTemplate(aTemplateKey);

    return lEditor;
  }


  /**
   * Return an editor for the given file.
   * If no editor can handle the file, null is returned.
   */
  
  public static EditorView getEditorForFile(String aFileName, 
                                            DeviceSystem aSystem) {
    // The looked-up MIME type is used only by the XML and push branches. The canHandle checks run
    // in a fixed order and the first match wins, so a name accepted by two editors goes to the
    // earlier one.
    String lMimeType = UrlLibrary.getMimeType(aFileName);
    if (CompiledContentEditor.canHandle(aFileName)) {
      return getEditor("text/vnd.wap.wml", aSystem);
    } else if (ScriptEditorView.canHandle(aFileName)) {
      return getEditor("text/vnd.wap.wmlscript", aSystem);
    } else if (WBMPEditorView.canHandle(aFileName)) {
      // WBMPEditorView and MultipartView are built directly rather than through getEditor; the
      // results are the same classes getEditor builds for their types.
      return new WBMPEditorView();
    } else if (MultipartView.canHandle(aFileName)) {
      return new MultipartView(aSystem);
    } else if (XMLEditor.canHandle(aFileName)) {
      // A file the XML editor accepts but whose MIME type is unknown is opened as WML+XML. A known
      // type is passed through, so for example "text/html" still reaches XMLEditor.
      if (lMimeType == null) { lMimeType = "application/vnd.wap.wml+xml"; }
      return getEditor(lMimeType, aSystem);
    } else if (CSSEditor.canHandle(aFileName)) {
      return getEditor("text/css", aSystem);
    } else if (MMSEditorView.canHandle(aFileName)) {
      return getEditor("application/vnd.wap.mms-message", aSystem);
    } else if (SMILEditor.canHandle(aFileName)) {
      return getEditor("application/smil", aSystem);
    } else if (DRMEditor.canHandle(aFileName)) {     //DRM file
      return getEditor("application/vnd.oma.drm.content", aSystem);
    }
    else if (DrmRightsEditor.canHandle(aFileName)) {   //Rights file
        return getEditor("application/vnd.oma.drm.rights+xml", aSystem);
    } else if (DDEditorView.canHandle(aFileName)) {     //DD file
    	return getEditor("application/vnd.oma.dd+xml", aSystem);
    } else if (PushEditorView.canHandle(aFileName) && lMimeType != null) {
      return getEditor(lMimeType, aSystem);
    }
    return null;
  }

  /***************************************************************************
   * Factory class for EditorPane objects.
   */

  public static class EditorPaneFactory {
    /**
     * Static flag, set only after every kit below has been registered, so registration happens on
     * the first getEditorPane call and later calls skip it.
     */
    private static boolean register = false;

    /**
     * Applies the shared code colors and font. setOpaque(true) makes Swing paint the background
     * color instead of letting the parent show through.
     */
    private static void initEditor(JEditorPane aEditor) {

      LookFactory.CodeColorSet lCodeColors = LookFactory.getCodeColorSet();

      aEditor.setBackground(lCodeColors.backgroundColor);
      aEditor.setForeground(lCodeColors.foregroundColor);
      aEditor.setSelectionColor(lCodeColors.selectionColor);
      aEditor.setSelectedTextColor(lCodeColors.selectedTextColor);
      aEditor.setFont(LookFactory.getStandardCodeFont());
      aEditor.setOpaque(true);
    }

    /**
     * Return a configured editor pane for the given mime type.
     */

    public static RCJEditorPane getEditorPane(String aContentType) {
      // Delegates with -1 as the line argument.
      return getEditorPane(aContentType, -1);
    }

    /**
     * Create an editor pane for the specified content type.
     */
    
    public static RCJEditorPane getEditorPane(String aContentType, int aLine) {

      /*
       * The editor kits are registered once, on first use.
       */
      
      if (register == false) {
        // Registration maps a content type to a kit class name; Swing loads the class through the
        // given loader when a pane of that type first needs the kit. Types without a registration
        // here fall back to JEditorPane's default kit.
        JEditorPane.registerEditorKitForContentType
          ("text/vnd.wap.wml",
           "com.nokia.wtk.editor.text.WMLEditorKit", 
           ClassLoader.getSystemClassLoader());
        JEditorPane.registerEditorKitForContentType
          ("text/vnd.wap.wmlscript",
           "com.nokia.wtk.editor.text.WMLSEditorKit",
           ClassLoader.getSystemClassLoader());
        JEditorPane.registerEditorKitForContentType
          ("text/css",
           "com.nokia.wtk.editor.text.CSSEditorKit",
           ClassLoader.getSystemClassLoader());
        // One XML kit class name is shared by the XML, XHTML, HTML, DRM rights and SMIL types.
        String lXMLKitName = "com.nokia.wtk.editor.text.XMLEditorKit";
        //Use the XML editor for XML files.
        JEditorPane.registerEditorKitForContentType
          ("application/vnd.wap.wml+xml",
           lXMLKitName,
           ClassLoader.getSystemClassLoader());

        JEditorPane.registerEditorKitForContentType
          ("text/xml",
           lXMLKitName,
           ClassLoader.getSystemClassLoader());

        //Register XHTML
        JEditorPane.registerEditorKitForContentType
          ("application/xhtml+xml",
           lXMLKitName,
           ClassLoader.getSystemClassLoader());

        //Register HTML
        JEditorPane.registerEditorKitForContentType
          ("text/html",
           lXMLKitName,
           ClassLoader.getSystemClassLoader());

        // Register DRM rights
        JEditorPane.registerEditorKitForContentType
         ("application/vnd.oma.drm.rights+xml",
          lXMLKitName,
          ClassLoader.getSystemClassLoader());        
        
        //Register SMIL
        JEditorPane.registerEditorKitForContentType
          ("application/smil",
           lXMLKitName,
           ClassLoader.getSystemClassLoader());
        
        // Set only after all registrations, so this block runs once per class load.
        register = true;
      }

      // Each pane is an anonymous subclass whose setEditable swaps the background between the
      // editable and non-editable code colors. Code that changes editability therefore does not
      // need to recolor the pane itself.
      RCJEditorPane lEditor = new RCJEditorPane(aContentType, "") {
        public void setEditable(boolean aFlag) {
          super.setEditable(aFlag);
          setBackground(aFlag ?
                        LookFactory.getCodeColorSet().backgroundColor : 
                        LookFactory.getCodeColorSet().backgroundNonEditableColor);
        }
      };
      // initEditor runs after construction and sets the editable background, so a pane starts with
      // that color until setEditable(false) is called on it.
      EditorPaneFactory.initEditor(lEditor);
      return lEditor;
    }
  }

}
