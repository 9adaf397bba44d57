/*
 * Reads one COMServerData element from a stream of XML events into the COMServerDataImpl given at
 * construction, moving through the states listed in the existing comment. The opening tag, which
 * must be in the empty namespace, saves its attributes. A PortId child is handed to the parent
 * type's unmarshaller, with 2 as the state to continue from. The matching close tag restores the
 * attributes. In state 3 every further event goes back to the parent handler, and events that
 * match no case go to the base class.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.servergenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// State machine: 0 = before <COMServerData>, 1 = inside it, 2 = content read, 3 = element closed
public class COMServerDataImpl$Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
{

    public COMServerDataImpl$Unmarshaller(COMServerDataImpl comserverdataimpl, UnmarshallingContext unmarshallingcontext)
    {
        super(unmarshallingcontext, "----");
        outer = comserverdataimpl;
    }

    /**
     * Lets a handler start at a chosen state instead of 0; for example, starting at 3 makes it
     * forward everything to its parent at once.
     */
    protected COMServerDataImpl$Unmarshaller(COMServerDataImpl comserverdataimpl, UnmarshallingContext unmarshallingcontext, int i)
    {
        this(comserverdataimpl, unmarshallingcontext);
        // Assigned after the chained constructor, so it overrides the state that constructor
        // leaves.
        state = i;
    }

    public Object owner()
    {
        return outer;
    }

    public void enterElement(String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        switch(state)
        {
        case 0: // '\0'
            if("COMServerData" == s1 && "" == s)
            {
                // The attributes pushed here are popped in leaveElement when the element closes.
                context.pushAttributes(attributes, false);
                state = 1;
                return;
            }
            break;

        case 1: // '\001'
            if("PortId" == s1 && "" == s)
            {
                // Runs on the same outer object, because COMServerDataImpl extends
                // COMServerDataTypeImpl, so the port content lands in the inherited fields.
                spawnHandlerFromEnterElement((new COMServerDataTypeImpl.Unmarshaller(outer, context)), 2, s, s1, s2, attributes);
                return;
            }
            break;

        case 3: // '\003'
            revertToParentFromEnterElement(s, s1, s2, attributes);
            return;
        }
        // Any start tag in state 2, or any name that fits no case, reaches the base handler.
        super.enterElement(s, s1, s2, attributes);
    }

    public void leaveElement(String s, String s1, String s2)
        throws SAXException
    {
        switch(state)
        {
        case 2: // '\002'
            if("COMServerData" == s1 && "" == s)
            {
                context.popAttributes();
                state = 3;
                return;
            }
            break;

        case 3: // '\003'
            revertToParentFromLeaveElement(s, s1, s2);
            return;
        }
        // A close tag before the PortId content has been read, in state 0 or 1, reaches the base
        // handler.
        super.leaveElement(s, s1, s2);
    }

    public void enterAttribute(String s, String s1, String s2)
        throws SAXException
    {
        switch(state)
        {
        case 3: // '\003'
            revertToParentFromEnterAttribute(s, s1, s2);
            return;
        }
        super.enterAttribute(s, s1, s2);
    }

    public void leaveAttribute(String s, String s1, String s2)
        throws SAXException
    {
        switch(state)
        {
        case 3: // '\003'
            revertToParentFromLeaveAttribute(s, s1, s2);
            return;
        }
        super.leaveAttribute(s, s1, s2);
    }

    public void handleText(String s)
        throws SAXException
    {
        try
        {
            // Text in states 0 to 2 is dropped without effect; only state 3 forwards it.
            switch(state)
            {
            case 3: // '\003'
                revertToParentFromText(s);
                return;
            }
        }
        catch(RuntimeException runtimeexception)
        {
            // Runtime failures during forwarding are reported through the base handler's text
            // error path instead of propagating.
            handleUnexpectedTextException(s, runtimeexception);
        }
    }

    private final COMServerDataImpl outer;
}
