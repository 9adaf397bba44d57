package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.codecs.EncodingInfo;
import com.nokia.wtk.editor.ErrorPane;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Provides a GUI for users to view compiler errors, warnings and messages as
 * well as a way to navigate through the error list.
 */
class PCErrorPane extends ErrorPane {

    /** Actions declared in super class */
    private Object[] rightClickActions = null;

    // Constructor
    PCErrorPane(ParsedContentEditor dEditor) {
        super(dEditor);

        // Add content-sensitive help text
        list.setToolTipText(AppEnvironment.getString("editor.double_click_error"));

        // All error panes share one renderer instance.
        list.setCellRenderer(Renderer.getInstance());

    }

    /**
     * Sets the errors to be displayed
     * 
     * @param errors
     *            EncodingInfo array
     */
    void setErrors(final EncodingInfo[] errors) {
        int errorCount = 0;
        // Cleared first, so old entries go away and null or empty input leaves an empty list.
        model.clear();
        if (errors != null && errors.length > 0) {
            errorCount = errors.length;
            for (int i = 0; i < errors.length; i++) {
                model.addElement(errors[i]);
            }
        }
        // Runs on every call, including null or empty input, after the model has been rebuilt.
        updateActions();
    }

    /**
     * Returns the actions for the popup menu to be displayed on right click
     * 
     * @return popup menu action objects
     */
    protected Object[] getPopupMenuActions() {
        // Built on first request and reused afterwards, so every popup gets the same array.
        if (rightClickActions == null) {
            rightClickActions = new Object[] { locateErrorAction, null,
                    nextErrorAction, previousErrorAction };
        }
        return rightClickActions;
    }

    /**
     * This class implements a list cell renderer for use by this error pane.
     */
    private static class Renderer extends DefaultListCellRenderer {

        private static Renderer instance = null;

        /**
         * Gets the singleton instance of this renderer.
         * 
         * @return singleton instance
         */
        static ListCellRenderer getInstance() {
            // Created lazily on first use, then shared.
            if (instance == null)
                instance = new Renderer();
            return instance;
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {

            if ((value instanceof EncodingInfo)) {
                final EncodingInfo ei = (EncodingInfo) value;
                String text = "";
                Icon icon = null;
                
                if (ei == null) {
                    super.getListCellRendererComponent(list, "Unknown Error",
                            index, isSelected, cellHasFocus);
                    return this;
                }

                // Info entries show their text alone, with no prefix and no line number.
                if (ei.getType() == EncodingInfo.Type.INFO) {
                    text = ei.getText();
                    icon = ErrorPane.getInfoIcon();
                } else {

                    final StringBuffer buf = new StringBuffer();

                    // Types other than ERROR and WARNING get no prefix and a null icon.
                    if (ei.getType() == EncodingInfo.Type.ERROR) {
                        icon = ErrorPane.getErrorIcon();
                        buf.append("Error: ");
                    } else if (ei.getType() == EncodingInfo.Type.WARNING) {
                        icon = ErrorPane.getWarningIcon();
                        buf.append("Warning: ");
                    }

                    // Line numbers of 0 or less are left out. For example, an error on line 12
                    // reads "Error: Line 12: text".
                    if (ei.getLine() > 0) {
                        buf.append("Line ").append(ei.getLine()).append(": ");
                    }
                    buf.append(ei.getText());                   
                    
                    text = buf.toString();

                }

                super.getListCellRendererComponent(list, text, index,
                        isSelected, cellHasFocus);

                // Must come after the super call, which sets the icon from the value and would
                // otherwise replace this one.
                setIcon(icon);
            }

            return this;

        }

    } // End of Renderer class

}
