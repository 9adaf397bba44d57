/*
 * Unmarshals the content of a BTComHandlerDataTypeImpl. A parent such as
 * BTComHandlerDataImpl$Unmarshaller spawns it. In state 0 it gives each element, attribute or text
 * event back through the matching revertToParent call, so the parent replays the event in the
 * state it chose when spawning.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The type has no content, so state 0 hands every event back to the parent.
 */
public class BTComHandlerDataTypeImpl$Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
{

    /**
     * The object whose content is parsed. For an element, this is the same instance its parent
     * handler owns.
     */
    private final BTComHandlerDataTypeImpl outer;

    public BTComHandlerDataTypeImpl$Unmarshaller(BTComHandlerDataTypeImpl owner, UnmarshallingContext context) {
        super(context, "-");
        this.outer = owner;
    }

    protected BTComHandlerDataTypeImpl$Unmarshaller(BTComHandlerDataTypeImpl owner, UnmarshallingContext context, int startState) {
        this(owner, context);
        // Any state other than 0 makes every event method defer to the base class.
        state = startState;
    }

    public Object owner() {
        return outer;
    }

    public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
        throws SAXException
    {
        if (state == 0) {
            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
            return ;
        }
        // Reached only when state is not 0.
        super.enterElement(___uri, ___local, ___qname, __atts);
    }

    public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        if (state == 0) {
            revertToParentFromLeaveElement(___uri, ___local, ___qname);
            return ;
        }
        super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        if (state == 0) {
            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
            return ;
        }
        super.enterAttribute(___uri, ___local, ___qname);
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        if (state == 0) {
            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
            return ;
        }
        super.leaveAttribute(___uri, ___local, ___qname);
    }

    public void handleText(String value)
        throws SAXException
    {
        // Text in states other than 0 is dropped. A RuntimeException from the revert is passed to
        // handleUnexpectedTextException.
        try {
            switch (state) {
                case  0:
                {
                    revertToParentFromText(value);
                    break;
                }
            }
        } catch (RuntimeException e) {
            handleUnexpectedTextException(value, e);
        }
    }

}
