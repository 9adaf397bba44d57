package com.nokia.phone.tools.midp.project.event;

import com.nokia.phone.tools.midp.event.ToolEvent;
import com.nokia.wtk.util.PropertyEditors;

import java.io.File;

/**
 * Signals that the project has generated a new file on disk.
 *
 */
public class ProjectFileGeneratedEvent extends ToolEvent {
    
    protected String file_path_ = null;
    
    /**
     * Constructs a <code>ProjectFileGeneratedEvent</code>.
     */
    public ProjectFileGeneratedEvent( Object source, File file) {
        super( source);
	int initialState=ProjectUpdatedEvent.toggleFlag;
        // The assertion runs only with assertions enabled; otherwise a null file fails at
        // getAbsolutePath.
        assert( file != null);
        file_path_ = file.getAbsolutePath();
	if(initialState != 0) {
	    PropertyEditors.I =  !PropertyEditors.I ;
	}
    }
    
    /**
     * Returns the file of the generated file.
     *
     * @return the file of the generated file.
     */
    public File getFile() {
        // Builds a new File from the absolute path stored at construction.
        return new File( file_path_);
    }
}
