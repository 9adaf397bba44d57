package com.nokia.phone.tools.midp.mm;

import com.nokia.phone.tools.midp.util.StringManipulator;

import java.io.File;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Encapsulates the definition of a tool.
 */
public class ToolDefinition
{
    /**
     * Cached on first use by keyCodeFor so the KeyEvent class is looked up by name only once.
     */
    static Class keyEventClass;
    
    public static final String PANE_MODE = "pane";
    public static final String MENU_MODE = "menu";
    public static final String TOOLBAR_MODE = "toolbar";
    public static final String TITLE_MODE = "title";

    private String toolClass;

    private int toolIndex;

    private String uiMode;

    private String category;

    private int categoryIndex;

    private String menu;

    private int menuIndex;

    private Map labels = new HashMap();

    private ToolHelp help;
    
    /** The mnemonic letter for the menu item. Zero if none. */
    private int    mnemonic;
    
    /** An optional tooltip. */
    private String toolTip;

    /** Is the tool on the toolbar. */
    private boolean onToolbar;

    /**
     * Checks emptiness before trimming, so a blank value such as "  " passes and comes back as "".
     * Null or "" throws a bare ModuleException.
     */
    private static String trimNonEmpty(String s) throws ModuleException
    {
        if (s == null || s.length() == 0)
        {
            throw new ModuleException();
        }
        else
        {
            return s.trim();
        }
    }

    /**
     * Turns a jar file into the root URL of its contents. For example /x/m.jar gives
     * "jar:file:/x/m.jar!/". The trailing "/" is what resolveUrl appends to.
     */
    static URL toJarUrl(File jar) throws MalformedURLException
    {
        return new URL("jar:" + jar.toURL() + "!/");
    }

    /**
     * Returns a module-relative URL as an absolute URL.
     */
    static URL resolveUrl(URL moduleJar, String moduleRelative)
        throws MalformedURLException
    {
        // Strips one leading slash so the path joins after "!/" without doubling it. For example
        // "/icons/a.png" gives "jar:file:/x/m.jar!/icons/a.png".
        if (moduleRelative.startsWith("/"))
        {
            moduleRelative = moduleRelative.substring(1);
        }
        // Plain string concatenation, so moduleJar must already end with "/", as toJarUrl's result
        // does.
        return new URL(moduleJar + moduleRelative);
    }
    
    /**
     * Tries to map a mnemonic String to a suitable KeyEvent constant.
     * 
     * @param mnemonic
     *            The mnemonic String - should be a single letter, but even a
     *            full word is ok. Its "shifted" state will be ignored.
     * @return The corresponding KeyEvent.VK_ code or zero if the mnemonic is
     *         unknown.
     */
    private static int keyCodeFor(String mnemonic)
    {
        try
        {
            // Reflection finds the VK_ constant by name. For example "s" becomes "VK_S", and " f1
            // " becomes "VK_F1".
            Class kec = keyEventClass == null ? (keyEventClass = loadClass( "java.awt.event.KeyEvent" )) : keyEventClass;
            String constantName = "VK_" + mnemonic.trim().toUpperCase();
            Field field = kec.getDeclaredField( constantName );
            return field.getInt( null );
        }
        catch( Exception ex )
        {
            // Any lookup failure falls back to zero, meaning no mnemonic. That includes a null
            // mnemonic, an unknown name such as "VK_" for a missing attribute, and access errors.
            return 0;
        }
    }

    /**
     * Reads one tool element. The class and index attributes are required, as are a menu and a
     * category child that each carry text and an index. Any failure, including a missing child
     * element or a non-numeric index, surfaces as a single ModuleException.
     */
    ToolDefinition(File moduleJar, Element toolElement)
        throws ModuleException
    {
        try
        {
            toolClass = trimNonEmpty(toolElement.getAttribute("class"));
            toolIndex = Integer.parseInt(trimNonEmpty(toolElement.getAttribute("index")));
            // A missing "ui" attribute yields "" rather than null under DOM, so isPanel, isDialog
            // and hasUi never see null. uiMode must be assigned before the isPanel call below
            // reads it.
            uiMode = toolElement.getAttribute("ui");
            if (toolElement.getAttribute("dialog").equals("yes") &&
                isPanel()) {
                // A panel marked with dialog="yes" is treated as a dialog.
                uiMode = "dialog";
            }
            
            mnemonic = keyCodeFor( toolElement.getAttribute( "mnemonic" ));
            
            toolTip = toolElement.getAttribute( "tooltip" );
            // A blank tooltip is stored as null, so callers test for null only.
            if( toolTip.trim().equals( "" )) {
                toolTip = null;
            }
            
            // Only the first menu and category elements are used. A missing one makes item(0) null
            // and fails below.
            Element menuElement = (Element) toolElement.getElementsByTagName(
                "menu").item(0);
            menu = trimNonEmpty(ModuleDefinition.getNodeText(menuElement));
            menuIndex = Integer.parseInt(trimNonEmpty(menuElement.getAttribute("index")));
            Element categoryElement = (Element) toolElement
                    .getElementsByTagName("category").item(0);
            category = trimNonEmpty(ModuleDefinition
                    .getNodeText(categoryElement));
            categoryIndex = Integer.parseInt(trimNonEmpty(categoryElement
                    .getAttribute("index")));
            NodeList labelElements = toolElement.getElementsByTagName("label");
            URL jarUrl = toJarUrl(moduleJar);
            
            // Read once so the loop behaves consistently even if the flag changes meanwhile. When
            // set, only the first label element is read.
            final boolean oneOnly = ToolManager.onlyFirst;
            for( int i = 0; i < labelElements.getLength(); i++ ) {
                Element labelElement = (Element) labelElements.item( i );
                
                URL iconUrl;
                // A missing or blank icon attribute gives a label without an icon.
                String iconUrlString = labelElement.getAttribute("icon").trim();
                if (iconUrlString.equals(""))
                {
                    iconUrl = null;
                }
                else
                {
                    iconUrl = resolveUrl(jarUrl, iconUrlString);
                }
                
                ToolLabel label;
                label = new ToolLabel(iconUrl, ModuleDefinition
                        .getNodeText(labelElement));
                // Labels are keyed by their non-blank mode attribute. A later label with the same
                // mode replaces the earlier one.
                String mode = trimNonEmpty(labelElement.getAttribute("mode"));
                labels.put(mode, label);
                
                if( oneOnly ) {
                    // Exit loop after processing the first element
                    break;
                }
            } // for labels
            
            NodeList helpElements = toolElement.getElementsByTagName("help");
            // Only the first help element counts. Without one, getHelp returns null and context
            // help stays disabled for this tool.
            if (helpElements.getLength() > 0)
            {
                Element helpElement = (Element) helpElements.item(0);
                help = new ToolHelp(helpElement.getAttribute("section"),
                        moduleJar, helpElement.getAttribute("path"));
            }
        }
        catch (Exception e)
        {
            // The message may read "null" when the cause carries no message, for example a
            // NullPointerException from a missing child element.
            throw new ModuleException("Invalid tool definition: "
                    + e.getMessage());
        }
    }

    public String getCategory()
    {
        return category;
    }

    public int getCategoryIndex()
    {
        return categoryIndex;
    }

    public String getMenu()
    {
        return menu;
    }

    public int getMenuIndex()
    {
        return menuIndex;
    }

    public String getToolClass()
    {
        return toolClass;
    }

    public int getToolIndex()
    {
        return toolIndex;
    }

    /**
     * Returns the tool label for a particular use, for example title, pane or
     * menu (see PANE_MODE etc for possible values)
     */
    public ToolLabel getLabel(String mode)
    {
        // Returns null when the definition has no label for that mode.
        return (ToolLabel) labels.get(mode);
    }

    public ToolHelp getHelp()
    {
        return help;
    }

    public boolean isDialog()
    {
        return uiMode.equals("dialog");
    }

    public boolean isPanel()
    {
        return uiMode.equals("panel");
    }
    
    public boolean hasUi() {
        return !uiMode.equals("none");
    }
    
    /** Returns the keyboard mnemonic of the tool, if any. */
    public int getMnemonic() {
        return mnemonic;
    }
    
    /** Returns the tooltip for the tool, if any. */
    public String getToolTip() {
        return toolTip;
    }

    /** Is this tool on the toolbar? */
    public boolean onToolbar() {
        // Require a toolbar label for it to be displayed.
        return getLabel( TOOLBAR_MODE ) != null && onToolbar;
    }

    /** Set whether or not this tool is on the toolbar. */
    public void setOnToolbar( boolean onToolbar ) {
        this.onToolbar = onToolbar;
    }
    
    static Class loadClass(String className)
    {
        try {
            return Class.forName( className );
        }
        catch( ClassNotFoundException cnfx ) {
            // Rethrows as an unchecked error with the original exception as its cause, so callers
            // need not declare ClassNotFoundException.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( cnfx );
        }
    }

    /**
     * Information about this tool's help.
     */
    public static class ToolHelp
    {
        private String section;

        private URL url;

        /**
         * The help path is resolved against the module jar root. An empty path therefore points at the
         * jar root itself.
         */
        ToolHelp( String section, File moduleJar, String url )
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
    } // class ToolHelp

    /**
     * Information about a mode a tool is in.
     */
    public static class ToolLabel
    {
        private URL iconUrl;
        private String text;

        /**
         * Text is kept after StringManipulator.unquote, so getText returns that form, not the raw node
         * text.
         */
        ToolLabel( URL iconUrl, String text ) {
            this.iconUrl = iconUrl;
            this.text = StringManipulator.unquote( text );
        }

        /**
         * Label with no icon; getIconUrl returns null.
         */
        ToolLabel( String text ) {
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
} // ToolDefinition
