/*
 * Wraps a designer integration as an Eclipse editor part whose designer runs in a Swing panel
 * embedded in SWT. init records the input file, and createPartControl builds the panel and undo,
 * redo and save actions that call the integration directly. It then creates the designer without
 * an embedded frame yet. The host editor's first call to activate with source text builds the
 * frame and passes it to the integration, and later calls only reload the source. Dirty state and
 * save go to the current designer's checkChanges and commit, and the part listener re-installs the
 * actions when its hosting FlwMultiPageEditor becomes active.
 */
package com.nokia.phone.tools.designer.integration.eclipse.editor;

import com.nokia.phone.tools.designer.framework.IDEIntegration;
import com.nokia.phone.tools.designer.integration.eclipse.EclipseIDEIntegration;
import com.nokia.phone.tools.designer.integration.eclipse.NokiaDesignerStructureView;
import com.nokia.phone.tools.swingswt.EmbeddedSwingFrame;
import com.nokia.phone.tools.swingswt.Swing_SWT;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.UIManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.part.EditorPart;

/**A Nokia UI Designer editor, used as the designer page of a multi-page editor.
 */
public class NokiaDesignerEditor
        extends EditorPart
        implements IPartListener
{
    ///The selected file that was used to get started on Designer Page
    private IFile selectedFile;
    ///The Nokia UI Designer integration embedded into this tab-page
    EclipseIDEIntegration ideIntegration;
    /**This JPanel receives the GUI components of the designer.
     * It is added to the content pane of the embedded Swing frame.
     */
    private JPanel pnl;
    /**Swing frame embedded into the SWT parent, holding the designer panel.
     */
    private EmbeddedSwingFrame frame;
    
    /**
     * The SWT composite given to createPartControl, kept so that activate can build the embedded
     * frame inside it later.
     */
    Composite parent;
    
    /**
     * Set true in createPartControl and false once activate has built the frame; while true,
     * activate takes the frame-building branch.
     */
    boolean needsInit;
    
    /**
     * Installed as the site's global undo, redo and save handlers by setActions.
     */
    private RetargetAction actUndo;
    private RetargetAction actRedo;
    private RetargetAction actSave;

    
    
    /**
     * Any failure here is only printed, and ideIntegration stays null if its constructor threw;
     * doSave and isDirty check for that.
     */
    public NokiaDesignerEditor ()
    {
        try
        {
            this.ideIntegration = new EclipseIDEIntegration ();
            // Sets the system look and feel on the global Swing UIManager, so it applies to Swing
            // components created afterwards.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
    
    //------------------------------------------------------------
    @Override
    public void doSave (IProgressMonitor monitor)
    //------------------------------------------------------------
    {
        // Saving only commits the current designer into the source and writes no file; each link
        // of the chain is checked because there may be no current designer.
        if (ideIntegration != null &&
            ideIntegration.getDesignerServices() != null &&
            ideIntegration.getDesignerServices().getCurrentDesigner() != null)
            ideIntegration.getDesignerServices().getCurrentDesigner().commit();
    }
    
    //------------------------------------------------------------
    @Override
    public void doSaveAs ()
    //------------------------------------------------------------
    {
        // Save-as picks no new file and does exactly what doSave does.
        doSave (null);
    }
    
    //------------------------------------------------------------
    public void gotoMarker (IMarker marker)
    //------------------------------------------------------------
    {
    }
    
    //------------------------------------------------------------
    public IDEIntegration getIDEIntegration()
    //------------------------------------------------------------
    {
        return ideIntegration;
    }
    
    //------------------------------------------------------------
    @Override
    public void init (IEditorSite site, IEditorInput input)
            throws PartInitException
    //------------------------------------------------------------
    {
        // EditorPart expects init to record the site and the input.
        setSite (site);
        setInput (input);
        // For any other input selectedFile stays null, so partActivated skips the project update
        // and create receives null.
        if (input instanceof IFileEditorInput)
        {
            IFileEditorInput fileInput = (IFileEditorInput) input;
            selectedFile = fileInput.getFile ();
        }
    }
    
    //------------------------------------------------------------
    @Override
    public boolean isDirty ()
    //------------------------------------------------------------
    {
        boolean bIsDirty = false;
        if (ideIntegration != null && ideIntegration.getDesignerServices() != null &&
                ideIntegration.getDesignerServices().getCurrentDesigner() != null)
        {        
            bIsDirty = ideIntegration.getDesignerServices().getCurrentDesigner().checkChanges();
        }
        return(bIsDirty);
    }
    
    //------------------------------------------------------------
    @Override
    public boolean isSaveAsAllowed ()
    //------------------------------------------------------------
    {
        return true;
    }
    
    /**
     * Builds the panel, the actions and the designer, but not the embedded frame, which activate
     * creates later.
     */
    @Override
    public void createPartControl(Composite parent)
    {
        
        // Registers this part as a listener on the page so that partActivated runs; dispose
        // removes it.
        getEditorSite().getPage().addPartListener(this);
        this.parent = parent;
        
        // Makes the next call to activate build the embedded frame.
        needsInit = true;
        
        try
        {
            pnl = new JPanel ();
            pnl.setLayout (new BorderLayout ());
            
            // runWithEvent is overridden so that triggering the action calls the integration
            // directly instead of going through the retarget mechanism.
            actUndo = new RetargetAction (ActionFactory.UNDO.getId(), "Undo")
            {
                @Override
                public void runWithEvent(Event event)
                {
                    ideIntegration.undo();
                }
            };
            actRedo = new RetargetAction (ActionFactory.REDO.getId(), "Redo")
            {
                @Override
                public void runWithEvent(Event event)
                {
                    ideIntegration.redo();
                }
            };
            // Save commits the current designer into the source and writes no file.
            actSave = new RetargetAction (ActionFactory.SAVE.getId(), "Save")
            {
                @Override
                public void runWithEvent(Event event)
                {
                    ideIntegration.getDesignerServices().getCurrentDesigner().commit();
                }
            };
            ideIntegration.setUndoAction(actUndo);
            ideIntegration.setRedoAction(actRedo);
            // frame is still null here because only activate assigns it; the real frame reaches
            // the integration later through setParentFrame.
            ideIntegration.create (frame, pnl, selectedFile);
        }
        catch (Throwable t)
        {
            // Any failure is printed and the part is still created.
            t.printStackTrace();
        }
    }

    //------------------------------------------------------------
    @Override
    public void setFocus ()
    //------------------------------------------------------------
    {
    }
    
    //------------------------------------------------------------
    public void activate (String guiSourceString)
    //------------------------------------------------------------
    {
        // the embedded frame is (re)created on first use and whenever it is an MEmbeddedSwingFrame
        if (!needsInit && frame!=null && 
            (frame==null || !frame.getClass().getName().endsWith("MEmbeddedSwingFrame")))
        {
            // Fast path: the frame exists and is not an MEmbeddedSwingFrame, so only the source is
            // reloaded. The first call has needsInit true and builds the frame; if Swing_SWT
            // returns an MEmbeddedSwingFrame, every call rebuilds it.
            ideIntegration.activateDesigner (guiSourceString);
        }
        else
        {
            try
            {
                // Embeds a Swing frame in the kept SWT composite and puts the designer panel into
                // its content pane.
                frame = Swing_SWT.getEmbeddedFrame (parent);
                frame.getContentPane().setLayout(new BorderLayout());
                frame.getContentPane().add (pnl);
                frame.addWindowListener(new WindowAdapter()
                {
                    public void windowClosed (WindowEvent e)
                    {
                        // Closing the embedded frame also closes the designer.
                        ideIntegration.closeDesigner ();
                    }
                });
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
            // Runs even after a caught failure, passing whatever frame holds at that point.
            ideIntegration.setParentFrame ((Frame) frame);
            ideIntegration.activateDesigner (guiSourceString);
            needsInit = false;
        }
        // Re-installs the global undo, redo and save handlers on every activation, so the
        // workbench commands reach this designer while it is shown.
        setActions ();
    }
    
    //------------------------------------------------------------
    public void deactivate()
    //------------------------------------------------------------
    {
        // Called by MultiPageEditor when it leaves the designer page.
        ideIntegration.deactivateDesigner();
    }
    
    //------------------------------------------------------------
    @Override
    public void dispose()
    //------------------------------------------------------------
    {
      // Undoes the listener registration from createPartControl; the structure view is cleared
      // only when the integration has services.
      getEditorSite().getPage().removePartListener(this);
      //clear the variable in the structure viewer
      if (ideIntegration.getDesignerServices() != null)
        NokiaDesignerStructureView.setStructure(null);
      super.dispose();
    }
    
    @Override
    public void partActivated(IWorkbenchPart part) {
        // Only a FlwMultiPageEditor host is handled; a designer hosted elsewhere gets its actions
        // only through activate.
        if (part instanceof FlwMultiPageEditor) {
            // Every designer on the page hears every activation, so the host's designer is
            // compared with this one.
            if (((FlwMultiPageEditor)part).getEditor().equals(this)) {
                // Passes the Java project that owns the input file to the integration.
                if (selectedFile != null)
                    EclipseIDEIntegration.updateProject(JavaCore.create(selectedFile.getProject()));
                setActions ();
            }
        }
    }
    
    private void setActions () {
        // Installs the handlers on this editor's own action bars, under the standard undo, redo
        // and save ids.
        getEditorSite().getActionBars().setGlobalActionHandler(
                ActionFactory.UNDO.getId(), actUndo);
        getEditorSite().getActionBars().setGlobalActionHandler(
                ActionFactory.REDO.getId(), actRedo);
        getEditorSite().getActionBars().setGlobalActionHandler(
                ActionFactory.SAVE.getId(), actSave);
    }

    //------------------------------------------------------------
    @Override
    public void partBroughtToTop(IWorkbenchPart part)
    //------------------------------------------------------------
    {
        
    }
    
    //------------------------------------------------------------
    @Override
    public void partClosed(IWorkbenchPart part)
    //------------------------------------------------------------
    {
        
    }
    
    //------------------------------------------------------------
    @Override
    public void partDeactivated(IWorkbenchPart part)
    //------------------------------------------------------------
    {
        
    }
    
    //------------------------------------------------------------
    @Override
    public void partOpened(IWorkbenchPart part)
    //------------------------------------------------------------
    {
        
    }
}
