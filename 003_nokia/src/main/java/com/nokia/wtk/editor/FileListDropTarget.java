package com.nokia.wtk.editor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.List;

/**
 * Provides facilities to react to the dragging / dropping of one more files
 * that user intentionally wants to drop into a certain component for
 * processing.
 *
 */
public abstract class FileListDropTarget implements DropTargetListener {

    //===========================================================
    // respondDragHasFiles
    
    /**
     * Responds to the drag operation by adjusting the accepted drop
     * type depending on the nature of the data being dragged over a
     * potential drop target.  Right now only file lists are
     * supported.
     */
    private void respondDragHasFiles(DropTargetDragEvent dtde) {
      // Rechecked on every enter and over event, so the drop cursor tracks whether the dragged
      // data offers a Java file list. Only copy is ever accepted, and anything else is rejected.
      DataFlavor f[] = dtde.getCurrentDataFlavors();
      int i = 0;
      
      for (; i < f.length; i++) {
	if (f[i].equals(DataFlavor.javaFileListFlavor)) {
	  dtde.acceptDrag(DnDConstants.ACTION_COPY);
	  return;
	}
      }
      
      dtde.rejectDrag();
    }
    
    //===========================================================
    // dragEnter()
    
    /**
     * This overridden template method allows subclasses to not worry
     * about clients that do not understand / expect to play the drag
     * and drop protocol.  The purpose of this class / interface is to 
     * decouple the particulars of Drag and Drop from the Editor.
     */
    public void dragEnter(DropTargetDragEvent dtde) {
	respondDragHasFiles(dtde);
    }
    
    //===========================================================
    // dragOver()

    /**
     * This overridden template method allows subclasses to not worry
     * about clients that do not understand / expect to play the drag
     * and drop protocol.  The purpose of this class / interface is to 
     * decouple the particulars of Drag and Drop from the Editor.
     */
    public void dragOver(DropTargetDragEvent dtde) { 
	respondDragHasFiles(dtde); 
    }

    //===========================================================
    // dragExit()

    /**
     * This overridden template method allows subclasses to not worry
     * about clients that do not understand / expect to play the drag
     * and drop protocol.  The purpose of this class / interface is to 
     * decouple the particulars of Drag and Drop from the Editor.
     */
    public void dragExit(DropTargetEvent dte) { }

    //===========================================================
    // dragScroll()

    /**
     * This overridden template method allows subclasses to not worry
     * about clients that do not understand / expect to play the drag
     * and drop protocol.  The purpose of this class / interface is to 
     * decouple the particulars of Drag and Drop from the Editor.
     */
    public void dragScroll(DropTargetDragEvent dtde) {
        Log.debug( "[Target] dropActionChanged" );
    }

    //===========================================================
    // dropActionChanged()
    
    /**
     * This overridden template method allows subclasses to not worry
     * about clients that do not understand / expect to play the drag
     * and drop protocol.  The purpose of this class / interface is to 
     * decouple the particulars of Drag and Drop from the Editor.
     */
    public void dropActionChanged(DropTargetDragEvent dtde) { 
        // Acceptance is not rechecked here. The following dragOver decides again.
        Log.debug( "[Target] dropActionChanged" );
    }

    //===========================================================
    // drop()

    /**
     * This overridden template method implements the DropTarget
     * of the APT or directly the Editor class.  The purpose of this class / 
     * interface is to decouple the particulars of Drag and Drop from 
     * the Editor.
     */
    public void drop(DropTargetDropEvent dtde) {
        
        DropTargetContext dtc = dtde.getDropTargetContext();
        
        // True if it was dropped a file
        boolean droppedFile = false;
        
        // Supported source actions?
        if ( (dtde.getSourceActions() & DnDConstants.ACTION_COPY) != 0 ) {
            // The drop must be accepted before the transfer data is read. Every accepted drop then
            // ends in dropComplete, true or false, so the drag source learns the outcome.
            dtde.acceptDrop( DnDConstants.ACTION_COPY );
            Transferable t = dtde.getTransferable();
            
            IOException exception = null;
            UnsupportedFlavorException unsupported = null;
            
            try {
                
                // Get the list of files
                List list = (List)t.getTransferData(DataFlavor.javaFileListFlavor);
                // For javaFileListFlavor the data is a List of java.io.File objects, handed to the
                // subclass as is.
                processDroppedFileList(list);
                droppedFile = true;
            }
            catch( IOException ioe ) { 
                ioe.printStackTrace();
                Log.error( ioe.getMessage() );
                exception = ioe;                
                // A read failure still completes the drop, reporting false, before returning.
                dtc.dropComplete(false);
                return;
            }
            catch( UnsupportedFlavorException ufe ) { 
                ufe.printStackTrace();
                Log.error( ufe.getMessage() );
                unsupported = ufe;
                dtc.dropComplete(false);
                return;
            }
            
            dtc.dropComplete(droppedFile);
        } // Supported source actions
        else {
            // A source whose actions exclude copy, such as a move-only source, is refused
            // outright.
            dtde.rejectDrop();
        }
    }
    
    //===========================================================
    // processDroppedFileList
    
    /**
     * Subclasses implement this method to do the work of processing the file
     * list based on what they support and are willing to accept.
     */
    public abstract void processDroppedFileList(List list);
    
}
