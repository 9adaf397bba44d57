package com.nokia.wtk.editor;

import com.nokia.wtk.app.RightClickMenuSupport;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

/**
This Class descends from JEditorPane
because menu actions (or cut/copy/paste commands) associated with
EditorPane may be different across the EditorPanes. So this class allows
to associate right click actions per component.
**/

public class RCJEditorPane extends JEditorPane implements RightClickMenuSupport {

    /**
     * Stays null until setRightClickActions is called; the getters return the array as stored.
     */
    private Object[] rightClickActions = null;

    public RCJEditorPane(String text) throws IOException {
        super(text);
    }

    public RCJEditorPane(String type, String text) {
        super(type, text);
    }

    public RCJEditorPane() {
        super();
    }

    public RCJEditorPane(URL initialPage) throws IOException {
        super(initialPage);
    }

    /**
     * With no selection, the caret moves to the clicked point first, so the menu acts where the
     * user clicked; an existing selection is kept for cut and copy.
     */
    public Object[] getRightClickActions(MouseEvent evt) {
        if(getSelectedText()==null) {
            setCaretPosition(viewToModel(evt.getPoint()));
        }
        return getRightClickActions();
    }

    public Object[] getRightClickActions() {
        return rightClickActions;
    }

    public void setRightClickActions(Object[] actionsList) {
        this.rightClickActions = actionsList;
    }
}
