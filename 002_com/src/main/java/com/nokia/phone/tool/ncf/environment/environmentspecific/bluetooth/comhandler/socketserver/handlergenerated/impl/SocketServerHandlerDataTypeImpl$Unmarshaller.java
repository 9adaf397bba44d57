/*
 * Unmarshals the SocketServerHandlerDataType content, which has no child elements, attributes or
 * text of its own. Its single state, 0, hands each incoming event back to the parent handler that
 * spawned it. That is how an enclosing element handler moves past empty content to its end-tag
 * state. Events seen in any other state go to the superclass for elements and attributes, while
 * text is dropped.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SocketServerHandlerDataTypeImpl$Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
{
    /**
     * The object the parent handler shares with this one; it is returned by owner().
     */
    private final SocketServerHandlerDataTypeImpl outer;

    public SocketServerHandlerDataTypeImpl$Unmarshaller(final SocketServerHandlerDataTypeImpl _outer, final UnmarshallingContext _context) {
        super(_context, "-");
        this.outer = _outer;
    }

    /**
     * Lets a caller start at a chosen state; only state 0 has its own handling here.
     */
    protected SocketServerHandlerDataTypeImpl$Unmarshaller(final SocketServerHandlerDataTypeImpl _outer, final UnmarshallingContext _context, final int state) {
        this(_outer, _context);
        this.state = state;
    }

    public Object owner() {
        return outer;
    }

    public void enterElement(final String ___uri, final String ___local, final String ___qname, final Attributes __atts)
        throws SAXException
    {
        switch (state) {
            case  0 :
                // The type accepts no child elements, so the first start tag goes back to the
                // parent unchanged.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
        }
        super.enterElement(___uri, ___local, ___qname, __atts);
    }

    public void leaveElement(final String ___uri, final String ___local, final String ___qname)
        throws SAXException
    {
        switch (state) {
            case  0 :
                // An end tag here belongs to the enclosing element, so the parent re-dispatches
                // it.
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
        }
        super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(final String ___uri, final String ___local, final String ___qname)
        throws SAXException
    {
        switch (state) {
            case  0 :
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
        }
        super.enterAttribute(___uri, ___local, ___qname);
    }

    public void leaveAttribute(final String ___uri, final String ___local, final String ___qname)
        throws SAXException
    {
        switch (state) {
            case  0 :
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
        }
        super.leaveAttribute(___uri, ___local, ___qname);
    }

    /**
     * In any state other than 0, text is ignored without calling the superclass; runtime errors go
     * to the base error path.
     */
    public void handleText(final String value)
        throws SAXException
    {
        try {
            switch (state) {
                case  0 :
                    revertToParentFromText(value);
                    return ;
            }
        }
        catch (RuntimeException e) {
            handleUnexpectedTextException(value, e);
        }
    }

}
