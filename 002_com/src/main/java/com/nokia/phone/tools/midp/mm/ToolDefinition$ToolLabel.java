package com.nokia.phone.tools.midp.mm;

import com.nokia.phone.tools.midp.util.StringManipulator;

import java.net.URL;

/**
 * Information about a mode a tool is in.
 */
public class ToolDefinition$ToolLabel
{
    private URL iconUrl;
    private String text;
    
    /**
     * Text is kept after StringManipulator.unquote, so getText returns that form, not the raw node
     * text.
     */
    ToolDefinition$ToolLabel( URL iconUrl, String text ) {
        this.iconUrl = iconUrl;
        this.text = StringManipulator.unquote( text );
    }
    
    /**
     * Label with no icon; getIconUrl returns null.
     */
    ToolDefinition$ToolLabel( String text ) {
        this.iconUrl = null;
        this.text = StringManipulator.unquote( text );
    }
    
    public URL getIconUrl() {
        return iconUrl;
    }
    
    public String getText() {
        return text;
    }
    
    public String toString() {
        return "ToolLabel: " + getIconUrl() + ", " + getText();
    }
}
