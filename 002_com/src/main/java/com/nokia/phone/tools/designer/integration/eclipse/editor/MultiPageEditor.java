package com.nokia.phone.tools.designer.integration.eclipse.editor;

import com.nokia.phone.tools.designer.integration.eclipse.EclipseIDEIntegration;
import com.nokia.phone.tools.nds.component.java.model.ISourceFileCommitTarget;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.MultiPageEditorPart;

/**An editor with two pages, actually: one contains a textual editor, the other contains a Nokia UI Designer (NokiaDesignerEditor),
 * to allow the user to switch between both.
 */
public class MultiPageEditor extends MultiPageEditorPart implements ISourceFileCommitTarget {
    ///Nested text editor that allows modification of the code
	CompilationUnitEditor sourceEditor;
	///The Eclipse editor having its own top level
	private NokiaDesignerEditor nokiaDesignerEditor;
	/**
	 * Set once the designer has received the source. deactivate is only called after that.
	 */
	private boolean activated = false;

	/**
	 * Creates the pages of the multi-page editor.
	 */
	protected void createPages() {
		createPage0();
		createPage1();
		// Called directly so the designer receives the current source text when its page is shown
		// first.
		pageChange(1);
		setActivePage(1);
	}
	/**
	 * Creates page 0 of the multi-page editor,
	 * which contains a text editor.
	 */
	private void createPage0() {
		try {
			// The source page uses the JDT Java source editor rather than a plain text editor.
			sourceEditor = new CompilationUnitEditor();
			int index = addPage(sourceEditor, getEditorInput());
			setPartName(sourceEditor.getTitle());
			setPageText(index, "Source");     
		} catch (PartInitException e) {
			ErrorDialog.openError(
				getSite().getShell(),
				"Error creating nested text editor",
				null,
				e.getStatus());
		}
	}
	/**
	 * Creates page 1 of the multi-page editor,
	 * which contains the Nokia UI Designer.
	 */
	private void createPage1() {
		try {
			nokiaDesignerEditor = new NokiaDesignerEditor();
			int index = addPage(nokiaDesignerEditor, getEditorInput());
			setPageText(index, "Nokia UI Designer");
		} catch (PartInitException e) {
			ErrorDialog.openError(
				getSite().getShell(),
				"Error creating nested text editor",
				null,
				e.getStatus());
		}
	}

	/**
	 * Saves the multi-page editor's document.
	 */
	public void doSave(IProgressMonitor monitor) {
	    // With the designer page showing, its doSave first commits the designer's state. The
	    // source editor then saves the file.
	    if (getActivePage()==1)
	        getEditor(1).doSave(monitor);
		getEditor(0).doSave(monitor);
	}
	/**
	 * Saves the multi-page editor's document as another file,
	 * committing the designer first when it is the active page.
	 */
	public void doSaveAs() {
        if (getActivePage()==1)
            getEditor(1).doSaveAs();
		getEditor(0).doSaveAs();
	}
	/* (non-Javadoc)
	 * Method declared on IEditorPart
	 */
	public void gotoMarker(IMarker marker) {
		setActivePage(0);
		IDE.gotoMarker(getEditor(0), marker);
	}
	/* (non-Javadoc)
	 * Method declared on IEditorPart.
	 */
	public boolean isSaveAsAllowed() {
		return true;
	}
	/**
	 * Hands the source to the designer when page 1 is activated,
	 * and deactivates the designer when switching back to the source.
	 */
	protected void pageChange(int newPageIndex) {
	    ((EclipseIDEIntegration)nokiaDesignerEditor.getIDEIntegration()).setSourceFileCommitTarget(this);
        
		// Every page change registers this editor again as the source-file commit target, so
		// designer commits reach commit below. setFocus does the same.
		super.pageChange(newPageIndex);
		if (newPageIndex == 1) {
		    String text = sourceEditor.getDocumentProvider().getDocument ( getEditorInput() ).get();
		    nokiaDesignerEditor.activate(text);
		    activated = true;
		} else {
		    // A designer that never received source is not deactivated.
		    if (activated)
		        nokiaDesignerEditor.deactivate();
		}
	}
    public NokiaDesignerEditor getEditor() {
        return nokiaDesignerEditor;
    }
    public boolean isActivated() {
        return activated;
    }
    
    //------------------------------------------------------------
    //Override
    public void commit(final String src) 
    //------------------------------------------------------------
    {
        Display.getDefault().syncExec(new Runnable(){
            public void run()
            {
                try
                {
                    // The text is replaced even when it is unchanged, so every commit fires a
                    // document change.
                    sourceEditor.getDocumentProvider().getDocument ( getEditorInput() ).set(src);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
    
    //------------------------------------------------------------
    public boolean isDirty()
    //------------------------------------------------------------
    {
        boolean bIsDirty = false;
        // Only the source document decides dirty state. Designer edits count once they have been
        // committed.
        if (sourceEditor!=null)
            bIsDirty= sourceEditor.isDirty();
        return bIsDirty;
    }
    
    //------------------------------------------------------------
    public void setFocus()
    //------------------------------------------------------------
    {
        ((EclipseIDEIntegration)nokiaDesignerEditor.getIDEIntegration()).setSourceFileCommitTarget(this);
        super.setFocus();
    }
    

    //------------------------------------------------------------
    @Override
    public String getText()
    //------------------------------------------------------------
    {
        if (sourceEditor!=null)
        {
            return sourceEditor.getDocumentProvider().getDocument ( getEditorInput() ).get();
        }
        return null;
    }
}
