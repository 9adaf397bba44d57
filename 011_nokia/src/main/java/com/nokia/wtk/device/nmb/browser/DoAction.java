/*
 * Wraps a native action so it can be shown and triggered from Java. The action keeps the context
 * and ID it was built with and passes both to the native perform method. Its display name is
 * chosen once, in the constructor, from the first non-empty of name, title and type.
 */
package com.nokia.wtk.device.nmb.browser;

import com.nokia.wtk.device.runtime.util.BasicAction;

//--------------------------------------------------------------------------------------
// Class:
//--------------------------------------------------------------------------------------
/**
 * A basic action that also knows its ID.
 */
final class DoAction extends BasicAction
{
    //----------------------------------------------------------------------------------
    // Member Variables:
    //----------------------------------------------------------------------------------
    private int id;
    private String type;
    private int context;

    //----------------------------------------------------------------------------------
    // Constructors and Finalizers:
    //----------------------------------------------------------------------------------
    DoAction (int context, int id, String type, String title, String name)
    {
        this.context = context;
        this.type = type;
        this.id = id;

        // Example: a null name, an empty title and the type "accept" give the name "accept". If
        // all three are null or empty, the name is "unknown".
        if (name != null && name.length() > 0)
        {
            setName (name);
        }
        else if (title != null && title.length() > 0)
        {
            setName (title);
        }
        else if (type != null && type.length() > 0)
        {
            setName (type);
        }
        else
        {
            setName ("unknown");
        }
    }

    //----------------------------------------------------------------------------------
    // Methods:
    //----------------------------------------------------------------------------------
    /**
     * @return this action's ID.
     */
    int
    getID()
    {
        return id;
    }

    /**
     * @return this action's type (e.g. "accept")
     */
    String
    getType()
    {
        return type;
    }

    public String
    toString()
    {
        // Gives text such as "DoAction[name=OK,id=3]". The type and context are not included.
        return
            new StringBuffer()
                .append ("DoAction[name=").append (getName())
                .append (",id=")          .append (id)
                .append (']')            .toString();
    }

    //----------------------------------------------------------------------------------
    // Native Methods:
    //----------------------------------------------------------------------------------
    public void
    perform()
    {
        try
        {
            // Passes the stored context and ID to the native side.
            perform (context, id);
        }
        catch (Throwable t)
        {
            // Any Throwable, including a failed native link, is printed and not rethrown, so the
            // caller always returns normally.
            t.printStackTrace();
        }
    }

    private native void
    perform (int context, int id);
}
