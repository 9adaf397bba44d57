/*
 * Hosts a plain text editor as page 0 and the designer editor as page 1 of one multi-page part,
 * both opened on the same editor input and so on the same document. Showing page 1 reads the whole
 * text of that document, hands it to the designer and refreshes the flow tree. Leaving page 1,
 * once it has been shown, commits the current designer, and commit(src) writes the text it
 * receives back into the document. Saving, save-as, dirty state and marker navigation all go to
 * the text editor on page 0. createPages must build both pages before the first pageChange,
 * because pageChange uses both nested editors.
 */
package com.nokia.phone.tools.designer.integration.eclipse.editor;

import com.nokia.phone.tools.designer.framework.DesignerService;
import com.nokia.phone.tools.designer.framework.services.FlowDesignerService;
import com.nokia.phone.tools.designer.integration.eclipse.EclipseIDEIntegration;
import com.nokia.phone.tools.nds.component.java.model.ISourceFileCommitTarget;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.MultiPageEditorPart;

/**An editor with two pages, actually: one contains a textual editor, the other contains a Nokia UI Designer (NokiaDesignerEditor),
 * to allow the user to switch between both.
 */

public class FlwMultiPageEditor 
extends MultiPageEditorPart
implements ISourceFileCommitTarget
{
    ///Nested text editor that allows modification of the code
    TextEditor sourceEditor;
    ///The Eclipse editor having its own top level
    private NokiaDesignerEditor nokiaDesignerEditor;
    /**
     * Becomes true the first time page 1 is shown and never resets; switching to page 0 commits
     * the designer only when this is true, so a designer that never got any source is not
     * committed.
     */
    private boolean activated = false;

    /**
     * Creates the pages of the multi-page editor.
     */
    //------------------------------------------------------------
    //Override
    protected void createPages() 
    //------------------------------------------------------------
    {
        // Page 0 is added first so that it gets index 0, which doSave, doSaveAs and gotoMarker
        // rely on through getEditor(0); the designer then gets index 1.
        createPage0();
        createPage1();
        // Hands the current document text to the designer before page 1 is made active, so the
        // part opens with the designer already filled.
        pageChange ( 1 );
        setActivePage ( 1 );
    }
    //------------------------------------------------------------
    /**
     * Creates page 0 of the multi-page editor,
     * which contains a text editor.
     */
    private void createPage0() 
    //------------------------------------------------------------
    {
        try 
        {
            sourceEditor = new TextEditor();
            // addPage initializes the nested editor with this part's own input, so the text page
            // and the designer read the same input.
            int index = addPage(sourceEditor, getEditorInput());
            // The part title is taken from the nested text editor.
            setPartName(sourceEditor.getTitle());
            setPageText(index, "Source");
        } 
        catch (PartInitException e) 
        {
            // The error is shown in a dialog and page creation carries on with page 1.
            ErrorDialog.openError (
                getSite().getShell(),
                "Error creating nested text editor",
                null,
                e.getStatus());
        }
    }
    //------------------------------------------------------------
    /**
     * Creates page 1 of the multi-page editor,
     * which contains the Nokia UI Designer.
     */
    private void createPage1() 
    //------------------------------------------------------------
    {
        try 
        {
            nokiaDesignerEditor = new NokiaDesignerEditor ();
            // The same input is passed again; the designer's init records the file when the input
            // is a file input.
            int index = addPage (nokiaDesignerEditor, getEditorInput() );
            setPageText ( index, "Nokia UI Designer" );
        } 
        catch (PartInitException e) 
        {
            ErrorDialog.openError (
                getSite().getShell(),
                "Error creating nested text editor",
                null,
                e.getStatus());
        }
    }

    /**
     * Saves the multi-page editor's document.
     */
    //------------------------------------------------------------
    public void doSave(IProgressMonitor monitor) 
    //------------------------------------------------------------
    {
        // Only the text editor writes the file, so designer edits are saved only if they were
        // already committed into the document, for example by leaving page 1.
        getEditor(0).doSave(monitor);
    }
    //------------------------------------------------------------
    /**
     * Saves the multi-page editor's document as another file
     * through the nested text editor.
     */
    //------------------------------------------------------------
    public void doSaveAs() 
    //------------------------------------------------------------
    {
        // Save-as, like save, goes through the text page only.
        getEditor(0).doSaveAs();
    }
    //------------------------------------------------------------
    /* (non-Javadoc)
     * Method declared on IEditorPart
     */
    public void gotoMarker(IMarker marker) 
    //------------------------------------------------------------
    {
        // Switches to the text page first so the marker is revealed in the visible editor.
        setActivePage(0);
        IDE.gotoMarker(getEditor(0), marker);
    }
    //------------------------------------------------------------
    /* (non-Javadoc)
     * Method declared on IEditorPart.
     */
    public boolean isSaveAsAllowed() 
    //------------------------------------------------------------
    {
        return true;
    }
    //------------------------------------------------------------
    /**
     * Hands the source to the designer when page 1 is activated,
     * and commits the designer when switching back to the source.
     */
    //------------------------------------------------------------
    //Override
    protected void pageChange ( int newPageIndex )
    //------------------------------------------------------------
    {
((EclipseIDEIntegration)nokiaDesignerEditor.getIDEIntegration()).setSourceFileCommitTarget(null);
((EclipseIDEIntegration)nokiaDesignerEditor.getIDEIntegration()).setFlwCommitTarget(this);


        // The two casts just above assume the designer's integration is an EclipseIDEIntegration;
        // they register this part as the flow commit target and clear the source-file target
        // before the base class switches pages.
        super.pageChange (newPageIndex);
        if ( newPageIndex == 1 )
        {
            // Reads the live document of page 0, including edits that are not yet saved.
            String text = sourceEditor.getDocumentProvider()
                .getDocument ( getEditorInput() )
                .get();
            // The designer builds its embedded frame on its first activation and only reloads the
            // source on later ones.
            nokiaDesignerEditor.activate ( text );
            activated = true;
            // Casts the designer services to FlowDesignerService and refreshes its tree after the
            // new source has been loaded.
            FlowDesignerService service = (FlowDesignerService)
                (((EclipseIDEIntegration)nokiaDesignerEditor.getIDEIntegration())
                    .getDesignerServices());
            service.updateTree();
        }
        else
        if ( activated )
        {
            // Commits the current designer only when the integration and its services have the
            // expected types.
            if (nokiaDesignerEditor.getIDEIntegration() instanceof EclipseIDEIntegration)
            {
                DesignerService s = ((EclipseIDEIntegration)
                        nokiaDesignerEditor.getIDEIntegration())
                        .getDesignerServices();
                if (s instanceof FlowDesignerService)
                {
                    ((FlowDesignerService)s).getCurrentDesigner().commit();
                }
            }
            FlowDesignerService service = (FlowDesignerService)
                (((EclipseIDEIntegration)nokiaDesignerEditor.getIDEIntegration())
                    .getDesignerServices());
            // The tree is refreshed after the commit as well.
            service.updateTree();
        }
    }
    
    //------------------------------------------------------------
    public NokiaDesignerEditor getEditor ()
    //------------------------------------------------------------
    {
        // NokiaDesignerEditor.partActivated calls this to check that an activated part hosts that
        // same designer.
        return (nokiaDesignerEditor);
    }
    //------------------------------------------------------------
    public boolean isActivated ()
    //------------------------------------------------------------
    {
        return ( activated );
    }
    //------------------------------------------------------------
    //Override
    protected IEditorSite createSite(IEditorPart editor) 
    //------------------------------------------------------------
    {
        // Delegates unchanged to the base class.
        return super.createSite(editor);
    }
    
    //------------------------------------------------------------
    //Override
    public void commit(final String src) 
    //------------------------------------------------------------
    {
        // asyncExec queues the update on the UI thread and returns at once, so the document
        // changes only after this method has returned.
        Display.getDefault().asyncExec(new Runnable(){
            public void run()
            {
                try
                {
                    // The document is set only when its text differs from src, so committing
                    // unchanged source fires no document change.
                    if (!sourceEditor.getDocumentProvider().getDocument ( getEditorInput() ).
                            get().equals(src))
                    {
                        sourceEditor.getDocumentProvider().getDocument ( getEditorInput() ).
                            set(src);
                    }
                }
                catch (Exception e)
                {
                }
            }
        });
    }
    
    //------------------------------------------------------------
    public boolean isDirty()
    //------------------------------------------------------------
    {
        // Dirty state comes from the text page alone; before page 0 exists there is no editor and
        // the part reports clean.
        try
        {
            if (sourceEditor==null)
                return false;
            return sourceEditor.isDirty();
        }
        catch (Exception e)
        {
            // Any failure is printed and the part is reported as not dirty.
            e.printStackTrace();
        }
        return false;
    }
    
    
    //------------------------------------------------------------
    public void setFocus()
    //------------------------------------------------------------
    {
        ((EclipseIDEIntegration)nokiaDesignerEditor.getIDEIntegration()).setSourceFileCommitTarget(null);
        ((EclipseIDEIntegration)nokiaDesignerEditor.getIDEIntegration()).setFlwCommitTarget(this);

        // The same commit targets as in pageChange are registered each time the part gains focus,
        // before focus is forwarded.
        super.setFocus();
    }
    

    //------------------------------------------------------------
    @Override
    public String getText()
    //------------------------------------------------------------
    {
        // Returns the live document text, or null before page 0 has been created.
        if (sourceEditor!=null)
        {
            return sourceEditor.getDocumentProvider().getDocument ( getEditorInput() ).get();
        }
        return null;
    }
}
