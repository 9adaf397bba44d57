package com.nokia.wtk.editor;

import com.nokia.wtk.app.ActionsUtilities;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationWindow;
import com.nokia.wtk.editor.wbmp.WBMPEditorKit;
import com.nokia.wtk.editor.wbmp.model.EditModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>The <code>WBMPEditorView</code> is an implementation of the
 * <code>EditorView</code> that is specific to editing WBMP images.</p>
 */
class WBMPEditorView extends EditorView {

  // -------------------------------------------------------------------------
  // Main implementation
  // -------------------------------------------------------------------------

  
  /** The interface to the editor Kit */
  private final WBMPEditorKit kit_ = new WBMPEditorKit();
  /** The model instance associated with the editor kit */
  private final EditModel model_ = kit_.getModel(); 
  
  private final AbstractAction undoAction = kit_.getUndoAction();
  private final AbstractAction redoAction = kit_.getRedoAction();
  private final AbstractAction cutAction = kit_.getCutAction();
  private final AbstractAction copyAction = kit_.getCopyAction();
  private final AbstractAction pasteAction = kit_.getPasteAction();  
  /**
   * getRightClickActions returns this same array for every event. The null sits between undo/redo
   * and the clipboard actions.
   */
  private final AbstractAction[] rightClickActions = { 
    undoAction, redoAction, null, cutAction, copyAction, pasteAction,  
  };

  /**
   * Returns flag as to whether this editor view is able to edit text with
   * a given filename
   */
  public static final boolean canHandle(String name) {
    // The match is case-sensitive, so names ending in .WBMP or .JPG are not handled.
    return (name.endsWith(".gif") || name.endsWith(".jpg") || 
	    name.endsWith(".wbmp"));
  }//end: canHandle( String )

  /**
   * Constructor
   */
  WBMPEditorView() {
    // No editor pane is used. The image is edited through the kit's panels added below.
    super(null, "image/vnd.wap.wbmp");
    
    // Action keys under which the shared menu and keyboard actions find this view's kit actions.
    ActionsUtilities.registerAction(this, kit_.getUndoAction(), "undo");
    ActionsUtilities.registerAction(this, kit_.getRedoAction(), "redo");
    ActionsUtilities.registerAction(this, kit_.getCutAction(), "cut");
    ActionsUtilities.registerAction(this, kit_.getCopyAction(), "copy");
    ActionsUtilities.registerAction(this, kit_.getPasteAction(), "paste");
    
    // Register for dirty changes...
    model_.addChangeListener(new ChangeListener() {
        boolean prev = false;
        @Override
        public void stateChanged(final ChangeEvent ev) {
          // The previous dirty state is passed as the old value, so bean listeners are notified
          // when the model becomes dirty and when it becomes clean.
          firePropertyChangeFileDirty(prev, isDirty());
          prev = isDirty();
        }//end: stateChanged( ChangeEvent )
      });    
    
    final JPanel innerPanel = getInnerPanel();
    
    // Work area in the center, with tool controls above and coordinates to the right.
    innerPanel.add(kit_.getWorkPanel(), BorderLayout.CENTER);
    innerPanel.add(kit_.getControlsPanel(), BorderLayout.NORTH);
    innerPanel.add(kit_.getCoordinatesPanel(), BorderLayout.EAST);

    // The kit's zoom panel serves as the control panel. It must be set before its help ID is
    // registered through getControlPanel.
    setControlPanel(kit_.getZoomPanel());
    setNextFocusableComponent(kit_.getWorkPanel());
	 
    AppEnvironment.getAppEnvironment().getHelpSystem().
      setHelpIDResource(innerPanel, "wbmpeditor.helpid");
    AppEnvironment.getAppEnvironment().getHelpSystem().
      setHelpIDResource(getControlPanel(), "wbmpeditor.helpid");
  }//end: constructor()
   
  /** Loads the image from the model's source file */
  public void load() throws IOException {
    model_.load(); // Model knows where to load from
  }//end: load()

  public boolean makeNew() {
    // A user template takes precedence over the size dialog. If it fails to load, the dialog is
    // used instead.
    java.io.InputStream ins = getUserTemplateStream();
    if ( ins != null ) {
      try { 
        model_.load( ins );
        return true; 
      } catch ( java.io.IOException e ) {}
    }
    JFrame frame = null;
    final ApplicationWindow win = AppEnvironment.getAppEnvironment().getActiveWindow();
    if ( win != null )
      frame = win.getFrame();

    Dimension d = WBMPEditorKit.askNewSizeDialog( frame );
    // A cancelled size dialog creates nothing and returns false.
    if ( d == null ) return false;
    return kit_.makeNew( d.width, d.height );
  }//end: makeNew()

  /** @see EditorView#requestFocus */
  public void requestFocus() {
    kit_.getWorkPanel().requestFocus();
  }// end: requestFocus()

  /** @see EditorView#firePropertyChangeFileDirty */
  protected void firePropertyChangeFileDirty(final boolean old, final boolean nue) {
    firePropertyChange("dirty", old, nue);
  }//end: firePropertyChangeFileDirty( boolean, boolean )

  public void load(final InputStream is, final String tok ) throws IOException {
    model_.load(is);
  }//end: load( InputStream )

  public void load(final Reader r) throws IOException {
    // WBMP data is binary, so character input is always refused.
    throw new IOException("Editor cannot accept character input");
  }//end: load( Reader )

  public void setSourceFile(final File f) {
    // The old file is read before it is replaced, so the event carries both values.
    final File of = model_.getSourceFile();
    model_.setSourceFile(f);
    firePropertyChange("source-file", of, f);
  }//end: setSourceFile( File )

  public File getSourceFile() {
    return model_.getSourceFile();
  }//end: getSourceFile()

  public void save() throws IOException {
    final boolean od = isDirty();
    model_.save();
    firePropertyChangeFileDirty(od, isDirty());
  }//end: save()

  public void saveAsTemplate(final File tmp) throws IOException {
    if ( tmp == null )
      throw new IOException ("Can't save template; no template file set!");
    final File ofile = model_.getSourceFile();
    final boolean od = isDirty();
    // The model saves to the template file, and then its source is pointed back to the original
    // file. Dirty is restored, because the original file was not written.
    model_.setSourceFile(tmp);
    try {
      model_.save();
    } finally {
      model_.setSourceFile(ofile);
      model_.setDirty(od);
    }
    firePropertyChangeFileDirty(od, isDirty());
  }//end: saveAsTemplate( File )

  public boolean isDirty() {
    return model_.isDirty();
  }//end: isDirty()

  /** @see EditorView#doClose */
  public void doClose() {
    // The kit is closed before the view's components are removed.
    kit_.doClose();
    removeAll();
  }//end: doClose()


  /**
   * Returns a set of actions that should be invoked when
   * the MouseEvent <code>ev</code> triggers the right click
   * behaviour. By returning an action, you indicate that it
   * is enabled and safe to use.
   */
  public Object[] getRightClickActions(final MouseEvent ev) {
    return rightClickActions;
  }//end: getRightClickActions( MouseEvent )


  // -------------------------------------------------------------------------
  // Overridable helper methods
  // -------------------------------------------------------------------------

  /**
   * Does nothing.
   */
  public void syncLineNumbers() { }//end: syncLineNumbers()


  // -------------------------------------------------------------------------
  // ActionsProvider implementation
  // -------------------------------------------------------------------------

  /** @see EditorView#getCutAction */
  public Action getCutAction() { return cutAction; }

  /** @see EditorView#getCopyAction */
  public Action getCopyAction() { return copyAction; }

  /** @see EditorView#getPasteAction */
  public Action getPasteAction() { return pasteAction; }

  /** @see EditorView#getUndoAction */
  public Action getUndoAction() { return undoAction; }

  /** @see EditorView#getRedoAction */
  public Action getRedoAction() { return redoAction; }

  /**
   * Images offer no find action.
   */
  public Action getFindAction() { return null; }

  // -------------------------------------------------------------------------
  // Utility elements
  // -------------------------------------------------------------------------
  
   // Static constructor
  static Class wbmpEditorViewClass;
  static {
    // Load resources
    String rsc = "resources/WBMPEditorView.properties";
    Class clazz = wbmpEditorViewClass;
    if(clazz == null) {
      // The class is looked up once and cached in the static field. Resources are registered when
      // the class loads.
      clazz = wbmpEditorViewClass = loadClass("com.nokia.wtk.editor.WBMPEditorView");
    }// end: if(clazz == null)
    AppEnvironment.addResources(rsc, clazz);
  }// end: static

  // Resolves a class by name
  static Class loadClass(final String s) {
    try {
      return Class.forName(s);
    }//end: try
    catch(ClassNotFoundException cnfe) {
      // Static initializers cannot throw checked exceptions, so the lookup failure is rethrown as
      // an Error.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }//end: catch(ClassNotFoundException)
  }//end: loadClass( String )
}//end: class WBMPEditorView
