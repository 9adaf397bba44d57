package com.nokia.phone.tools.midp.mm;

import java.awt.Frame;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

/**
 * Singleton base class. A concrete subclass is made only through createToolManager, and shutdown
 * clears the instance again.
 */
public abstract class ToolManager
{
    /** The singleton instance of this class. */
    private static ToolManager instance;

    private List proxies;

    private Stack activeTools = new Stack();
    
    /** The parent Frame of this tool manager's tools and DialogTools. */
    private Frame ownerFrame;
    
    private ContextHelp contextHelp = null;

    /**
     * Compares two int values (primitive type, not Integer objects), returning
     * a negative, zero or positive result.
     */
    static int compareInts( int lessThan, int greaterThan ) {
        // The sign gives the order, for example compareInts(2, 5) is negative and compareInts(5,
        // 5) is zero. The parameter names do not constrain the arguments.
        return new Integer( lessThan ).compareTo(new Integer( greaterThan ));
    }

    /**
     * Creates a new tool manager.
     *
     * @param moduleManager the module manager associated with this tool mgr
     */
    protected ToolManager( ModuleManager moduleManager )
    {
        assert moduleManager != null;
        // The constructor expects to run once; createToolManager guards the instance before
        // calling it.
        assert instance == null;
        proxies = moduleManager.getToolProxies();
    }

    /**
     * Creates the tool manager singleton, if not already done.
     *
     * @param type The subclass of ToolManager to be created. This constructor
     * should have one parameter: ModuleManager.
     * @param moduleManager The ModuleManager for this type of tool manager to
     * interact with.
     */
    public static void createToolManager( Class type, ModuleManager moduleManager )
    {
        try
        {
            if (instance != null)
            {
                return;
            }
            
            // Uses the first declared constructor. The subclass should therefore declare exactly
            // one constructor, taking a ModuleManager. Any failure here or in initialize becomes
            // an AssertionError.
            instance = (ToolManager) type.getDeclaredConstructors()[0]
                    .newInstance(new Object[] { moduleManager });
            // The instance is assigned before initialize, so initialize may already call
            // getToolManager.
            instance.initialize();
            // Start listening for messages
            MessageQueue.addHandler( new ToolManagerMessageHandler( instance ));
        }
        catch( Exception tme )
        {
            throw new AssertionError(tme);
        }
    }
    
    /**
     * Hook for subclasses to perform early tool-related initalization.
     */
    abstract protected void initialize();

    public static ToolManager getToolManager()
    {
        assert instance != null : "Tool manager needed before its creation";
        return instance;
    }

    protected void setContextHelp(ContextHelp contextHelp) {
        this.contextHelp = contextHelp;
        updateContextHelp();
    }
    
    public ContextHelp getContextHelp() {
        return contextHelp;
    }

    /**
     * Help is enabled only when a tool is active and its definition has a help section. In every
     * other case, including no active tool, it is disabled.
     */
    public void updateContextHelp() {
        if( contextHelp == null ) {
            return;
        }
        final Tool activeTool = getActiveTool();
        if( activeTool != null ) {
            ToolProxy proxy = getProxy( activeTool );
            if (proxy.getToolDefinition().getHelp() != null)
            {
                contextHelp.setHelpTopic(proxy.getToolDefinition().getHelp().getSection(), activeTool.getHelpTopic());
                contextHelp.setEnabled(true);
                return;
            }
        }
        contextHelp.setEnabled(false);
    }

    
    /**
     * Returns a sorted set of all categories.
     */
    public Set getCategories()
    {
        // TreeSet keeps categories sorted by String order and collapses duplicates.
        Set categories = new TreeSet();
        final boolean oneOnly = onlyFirst;
        for( Iterator it = proxies.iterator(); it.hasNext(); ) {
            ToolProxy proxy = (ToolProxy) it.next();
            categories.add(proxy.getToolDefinition().getCategory());
            if( oneOnly ) {
                // Break out - first entry is enough
                break;
            }
        }
        return categories;
    }

    /**
     * Returns a list representing the menu structure. The list contains a List
     * for each menu, and each of these sub-lists contains a List for each
     * category in that menu. These in turn contain all the ToolProxies in that
     * category.
     */
    public List getMenuStructure()
    {
        final boolean oneOnly = onlyFirst;
        // Map from menu names to lists of categories
        Map menus = new HashMap();
        // Every category comes from some proxy, so getCategory below returns at least one tool and
        // get(0) is safe.
        for (Iterator it = getCategories().iterator(); it.hasNext();)
        {
            final Object category = it.next();
            List tools = getCategory(category.toString());
            ToolProxy proxy = (ToolProxy) tools.get(0);
            // The menu for a whole category is taken from its first tool after sorting. Tools of
            // the same category that name a different menu are still placed under that first menu.
            String menu = proxy.getToolDefinition().getMenu();
            List categories = (List) menus.get(menu);
            if (categories == null)
            {
                categories = new LinkedList();
                menus.put(menu, categories);
            }
            categories.add(tools);
            if( oneOnly ) {
                // Break out - first entry is enough
                break;
            }
        }
        List menuList = new LinkedList();
        Comparator categoryComparator = new CategoryComparator(null);
        for (Iterator it = menus.values().iterator(); it.hasNext();)
        {
            List menu = (List)it.next();
            Collections.sort(menu, categoryComparator);
            menuList.add(menu);
            if( oneOnly ) {
                // Break out - first entry is enough
                break;
            }
        }
        Collections.sort(menuList, new MenuComparator(null));
        return menuList;
    }
    
    /**
     * Returns a list containing all ToolProxies of a given category,
     * sorted by tool index.
     */
    public List getCategory(String category)
    {
        List categories = new LinkedList();
        final boolean oneOnly = onlyFirst;
        for( Iterator it = proxies.iterator(); it.hasNext(); ) {
            ToolProxy proxy = (ToolProxy) it.next();
            if (proxy.getToolDefinition().getCategory().equals(category))
            {
                categories.add(proxy);
            } else {
                // Non-matching proxies skip the onlyFirst check, so with the flag set the loop
                // stops at the first match, not at the first proxy.
                continue;
            }
            if( oneOnly ) {
                // Break out - first entry is enough
                break;
            }
        }
        Collections.sort(categories, new ToolIndexComparator(this));
        return categories;
    }

    /**
     * Returns a list containing all ToolProxies that support a given mode.
     * The list is not sorted.
     */
    public List getMode(String mode)
    {
        final boolean oneOnly = onlyFirst;
        List modes = new LinkedList();
        for( Iterator it = proxies.iterator(); it.hasNext(); ) {
            ToolProxy proxy = (ToolProxy) it.next();
            if (proxy.getToolDefinition().getLabel(mode) == null) {
                continue;
            }
            modes.add(proxy);
            if( oneOnly ) {
                // Break out - first entry is enough
                break;
            }
        }
        return modes;
    }
    
    /**
     * Returns a list containing all ToolProxies.
     */
    public List getAll()
    {
        // Returns the manager's own list, not a copy, so changes made through it affect every
        // other query here.
        return proxies;
    }

    /**
     * Returns the proxy of the given tool.
     */
    public ToolProxy getProxy(Tool tool)
    {
        for( Iterator it = proxies.iterator(); it.hasNext(); ) {
            final ToolProxy proxy = (ToolProxy) it.next();
            // Matches by identity. An unknown tool trips the assertion, or returns null when
            // assertions are off.
            if( proxy.getTool() == tool ) {
                return proxy;
            }
        }
        assert false : "Tool " + tool + " has no proxy!";
        return null;
    }

    /**
     * Returns the tool proxy for a particular tool class. The class is
     * identified by its package name, as that makes it easy to use when testing
     * (matches a package name in module.xml).
     * @param packageName The package to get the tool for.
     * @return A reference to the matching tool, or null if not found.
     */
    public ToolProxy getProxy(String packageName)
    {
        Iterator it = proxies.iterator();
        while (it.hasNext())
        {
            final ToolProxy proxy = (ToolProxy) it.next();
            final Tool tool = proxy.getTool();
            final Class type = tool.getClass();
            // Requires an exact package name match; the first matching proxy in list order wins.
            final String pname = type.getPackage().getName();
            if (pname.equals(packageName))
            {
                return proxy;
            }
        }
        return null;
    }

    public void updateStates() {
        // The flag is copied once so a change during the loop does not alter how many proxies are
        // updated.
        final boolean oneOnly = onlyFirst; 
        for( Iterator it = proxies.iterator(); it.hasNext(); ) {
            ToolProxy proxy = (ToolProxy) it.next();
            proxy.updateState();
            if( oneOnly ) {
                // Break out - first entry is enough
                break;
            }
        }
    }

    public abstract void setActiveProxy(ToolProxy proxy);
    
    /**
     * Used by setActivePoxy to add a tool to the activation stack.
     */
    protected void pushActiveTool(Tool tool)
    {
        // Pushed before activation and help update so that getActiveTool already returns this tool
        // for both.
        activeTools.push(tool);
        tool.setActive(true);
        updateContextHelp();
    }
    
    /**
     * Deactivates the current active tool and activates a previously activated
     * tool, if available.
     * 
     * @return True if another tool was activated, false if no tools were
     *         available for activation.
     */
    public boolean popActiveTool() {
        final boolean oneChanged = popAndActivatePrevious(); 
        updateContextHelp();
        return oneChanged;
    }
    
    /**
     * Deactivates the top tool and walks down the stack. Disabled tools below it are also popped,
     * stay deactivated and are lost from the history. Returns false on an empty stack or when no
     * enabled tool remains.
     */
    private boolean popAndActivatePrevious() {
        if (activeTools.isEmpty())
        {
            return false;
        }
        // This loops through tools until one is found that is accepting
        // activation. If none is found, activeTools will be empty and we
        // end up returning false.
        for( ;; ) {
            // Pop current last
            ((Tool) activeTools.pop()).setActive( false );
            final Tool activeTool = getActiveTool();
            if( activeTool == null ) {
                // Stack is empty - no tool to activate
                return false;
            }
            if( activeTool.isToolEnabled() ) {
                // Active tool found and enabled, return true
                activeTool.setActive( true );
                return true;
            }
        }
    }

    /**
     * Returns the currently active tool, if any;
     */
    public Tool getActiveTool()
    {
        // Returns the top of the stack without removing it; null when nothing is active.
        return activeTools.isEmpty() ? null : (Tool) activeTools.peek();
    }

    protected abstract void message(
        String group,
        String message,
        int style);

    /** Clears the General message group. */
    public void clearMessages()
    {
        clearMessages(ToolMessage.GENERAL);
    }

    public abstract void clearMessages(String group);

    public abstract void clearAllMessages();

    /**
     * Makes the window with the specified message group the selected tab.
     *
     * @param group the name of the group.
     */
    public abstract void showMessages( String group );

    /**
     * Outputs a message in the "General" group in plain style.
     *
     * @param msg the message to output.
     */
    public static void message(String msg)
    {
        MessageQueue.addMessage(new ToolMessage(ToolMessage.GENERAL, msg,
                ToolMessage.PLAIN));
    }

    /**
     * Outputs a message in the "General" group in info style.
     *
     * @param msg the message to output.
     */
    public static void infoMessage(String msg)
    {
        MessageQueue.addMessage(new ToolMessage(ToolMessage.GENERAL, msg,
                ToolMessage.INFO));
    }

    /**
     * Outputs a message in the "General" group in error style.
     *
     * @param msg the message to output.
     */
    public static void errorMessage(String msg)
    {
        MessageQueue.addMessage(new ToolMessage(ToolMessage.GENERAL, msg,
                ToolMessage.ERROR));
    }

    /**
     * Outputs a message in a particular group in plain style.
     *
     * @param msg the message to output.
     */
    public static void message( String group, String msg )
    {
        MessageQueue.addMessage(new ToolMessage( group, msg,
                                                 ToolMessage.PLAIN ));
    }

    /**
     * Outputs a message in a particular group in info style.
     *
     * @param msg the message to output.
     */
    public static void infoMessage( String group, String msg )
    {
        MessageQueue.addMessage(new ToolMessage( group, msg,
                                                 ToolMessage.INFO ));
    }

    /**
     * Outputs a message in a particular group in error style.
     *
     * @param msg the message to output.
     */
    public static void errorMessage( String group, String msg )
    {
        MessageQueue.addMessage(new ToolMessage( group, msg,
                                                 ToolMessage.ERROR ));
    }

    /**
     * Destroys all tools and saves the module repository.
     *
     * @throws ModuleException if an error happens saving the repository.
     */
    public void shutdown()
            throws ModuleException
    {
        // With onlyFirst set, only the first proxy's tool is destroyed.
        final boolean oneOnly = onlyFirst; 
        for( Iterator it = proxies.iterator(); it.hasNext(); ) {
            final ToolProxy proxy = (ToolProxy) it.next();
            final Tool tool = proxy.getTool();
            tool.destroy();
            if( oneOnly ) {
                break;
            }
        }
        // Cleared before saving, so the singleton is gone even if saveRepository throws.
        // createToolManager can then build a new one.
        instance = null;
        ModuleManager.getModuleManager().saveRepository();
    }
    
    /** Sets the parent Frame of this tool manager's tools and DialogTools. */
    public void setOwnerFrame(Frame frame)
    {
        ownerFrame = frame;
    }
    
    /** Returns the parent Frame of this tool manager's tools and DialogTools. */
    public Frame getOwnerFrame()
    {
        return ownerFrame;
    }

    protected void setProxyStatus( ToolProxy toolProxy, String text ) {
        toolProxy.getModuleDefinition().getPackage().setStatus( text );
    }

    /**
     * When true, most loops over proxies, labels and listeners stop after the first entry.
     * ToolDefinition can flip it while reading definitions.
     */
    public static boolean onlyFirst;
}
