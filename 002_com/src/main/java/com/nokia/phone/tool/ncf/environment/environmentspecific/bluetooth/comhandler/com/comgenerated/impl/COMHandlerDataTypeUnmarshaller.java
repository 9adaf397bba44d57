/*
 * Reads COMHandlerDataType content from SAX events into one COMHandlerDataTypeImpl through a small
 * state machine. The type has no content, so state 0 is the only state it handles itself. In state
 * 0, each element, attribute or text event goes back to the parent handler through the matching
 * revertToParentFrom method, which ends this handler's turn. In any other state, element and
 * attribute events fall to the base class and text is dropped.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class COMHandlerDataTypeUnmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
{

    private final COMHandlerDataTypeImpl instance;

    public COMHandlerDataTypeUnmarshaller(COMHandlerDataTypeImpl obj, UnmarshallingContext context) {
        super(context, "-");
        instance = obj;
    }

    /**
     * Lets a caller resume at a given state; it overrides the state the other constructor left.
     */
    protected COMHandlerDataTypeUnmarshaller(COMHandlerDataTypeImpl obj, UnmarshallingContext context, int startState) {
        this(obj, context);
        this.state = startState;
    }

    public Object owner() {
        // Gives the object being filled, the same instance passed in at construction.
        return instance;
    }

    public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
        throws SAXException
    {
        switch (this.state) {
            // Any state but 0 lets the base class handle the element event.
            default:
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            case  0 :
                // Content ends at once in state 0, so the event is passed up to the parent with
                // its attributes.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return;
        }
    }

    public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        switch (this.state) {
            default:
                super.leaveElement(___uri, ___local, ___qname);
                return;
            case  0 :
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return;
        }
    }

    public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        switch (this.state) {
            default:
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            case  0 :
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;
        }
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        switch (this.state) {
            default:
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            case  0 :
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;
        }
    }

    public void handleText(String value)
        throws SAXException
    {
        try {
            switch (this.state) {
                default:
                    // Text in any state other than 0 is ignored without error.
                    return;
                case  0 :
                    revertToParentFromText(value);
            }
            return;
        } catch (RuntimeException e) {
            // A runtime exception raised while handing text on is passed to
            // handleUnexpectedTextException instead of escaping.
            handleUnexpectedTextException(value, e);
        }
    }

}
