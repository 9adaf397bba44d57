package com.nokia.wtk.editor.xhtml;

import java.awt.Color;
import java.awt.Component;

import com.nokia.wtk.util.StringUtils;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * CssTreeRender class
 * Class required to be able to render the nodes with color, using
 * the Rich Text format available with the HTML tags.
 *
 * The code simply changes colors depending on the model tree level.
 *
 */
class CssTreeRenderer extends JLabel implements TreeCellRenderer
{
    /**
     * Text starting with "<html>" makes the JLabel render its content as HTML.
     */
    private static final String START_HTML = "<html><pre height=14 style=\"margin-top:0px\">";
    private static final String END_HTML = "</pre></html>";
    private static final String STD_FONT_HTML = "<font face=sansserif size=2";
    private static final String LARGE_FONT_HTML = "<font face=sansserif size=3";
    // Font color attributes
    private interface ColorStyle {
        String BLACK = "color=black ";
        String DARKGRAY = "color=gray ";
        String RED = "color=red ";
        String GREEN = "color=green ";
        String BLUE = "color=blue ";
        String AMBER = "color=red ";
        String WHITE = "color=white ";
    }

    public CssTreeRenderer() {
    }

    /**
     * value must be a DefaultMutableTreeNode, or the cast below throws ClassCastException. This
     * single label is reused for every cell, so each call resets its text, colours and opacity.
     */
    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
        	int row,
            boolean hasFocus) {

        boolean tag = false;
        String r_result = null;
        // start with black text
        String font = LARGE_FONT_HTML + " " +  ColorStyle.BLACK + ">";
        String r_val = value.toString();
        // retrieve the node level
        int level = ((DefaultMutableTreeNode)value).getLevel();
        
        StringBuffer buff = new StringBuffer(START_HTML);
        String f_color;
        if (sel) {
            setOpaque(true);
            setForeground( Color.white );
            setBackground( Color.black );
            f_color =  ColorStyle.WHITE;
        }
        else {
            // Use the model tree level to change
            // the text color
            setOpaque(false);
            // The root is level 0; levels 2 and 3 get red and blue, and every other level is
            // black.
            switch (level) {
            case 2:
            	f_color = ColorStyle.RED;
            	break;
            case 3:
            	f_color = ColorStyle.BLUE;
            	break;
            default:
            	f_color = ColorStyle.BLACK;
            	setForeground( Color.black );
            }
        }
        buff.append(STD_FONT_HTML+" " + f_color +">");

        if (sel) { buff.append("<b>"); }
        // Check if the value contains an XML tag
        int pos = r_val.indexOf('<');
        if (pos >= 0 && r_val.indexOf('>', pos) >= 0) { tag = true; }
        if (tag) {
        	// Check for > and add only the value between <>
        	int pos_e = r_val.indexOf('>', pos);
        	int pos_i = r_val.indexOf('<');
        	// Write preceding string, if any (comments)
            if (pos_i > 0) {
            	buff.append(r_val.substring(0, pos_i));
            	buff.append("</font>");
            }
    		// Next extract the XML tag writing grey color
        	if (pos_e < 0) pos_e = 1;
        	// Example: for "x <td> y", pos_i=2 and pos_e=5, so xmlTag is "td" and the remainder is
        	// " y".
        	String xmlTag = r_val.substring(pos_i+1, pos_e);
	       	buff.append(LARGE_FONT_HTML + " color=gray>");
	       	// The brackets are escaped so the tag is shown as text and not parsed as HTML markup.
	       	buff.append("&lt;"+xmlTag+"&gt;");
	       	buff.append("</font>");
	       	// Write the remaining string
	       	r_val = r_val.substring(pos_e+1, r_val.length());
        }
        
        buff.append(" " + StringUtils.htmlEscape(r_val) + " ");

        if (sel) { buff.append("</b>"); }
        buff.append("</font>");
        buff.append(END_HTML);
        setText(buff.toString());

        setVerticalAlignment(SwingConstants.CENTER);
        return this;
    }
}
