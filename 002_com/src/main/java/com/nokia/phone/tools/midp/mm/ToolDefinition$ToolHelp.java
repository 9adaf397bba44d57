package com.nokia.phone.tools.midp.mm;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Information about this tool's help.
 */
public class ToolDefinition$ToolHelp
{
    private String section;

    private URL url;

    /**
     * The help path is resolved against the module jar root. An empty path therefore points at the
     * jar root itself.
     */
    ToolDefinition$ToolHelp( String section, File moduleJar, String url )
        throws MalformedURLException    {
        this.section = section;
        this.url = ToolDefinition.resolveUrl(ToolDefinition.toJarUrl(
                moduleJar), url);
    }

    public String getSection()
    {
        return section;
    }

    public URL getUrl()
    {
        return url;
    }
    
    public String toString() {
        return "ToolHelp: " + getSection() + " at " + getUrl();
    }
} // class ToolDefinition$ToolHelp
