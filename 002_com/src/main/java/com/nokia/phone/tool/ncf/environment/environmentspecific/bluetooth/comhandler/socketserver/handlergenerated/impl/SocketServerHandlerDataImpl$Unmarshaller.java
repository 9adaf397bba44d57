/*
 * Drives SAX unmarshalling of the SocketServerHandlerData element for a
 * SocketServerHandlerDataImpl. It matches the start tag and pushes its attributes on the shared
 * context. It then hands content to a SocketServerHandlerDataTypeImpl$Unmarshaller that resumes
 * this handler in state 2. It matches the end tag, pops the attributes and finally hands the next
 * event back to the parent handler. Any event the current state does not accept is passed to the
 * superclass handler.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.handlergenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * States: 0 expects the start tag, 1 hands the content to the type unmarshaller,
 * 2 expects the end tag, 3 returns control to the parent handler.
 */
public class SocketServerHandlerDataImpl$Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
{
    /**
     * The object being filled; it is returned by owner() and shared with each spawned type
     * handler.
     */
    private final SocketServerHandlerDataImpl outer;

    public SocketServerHandlerDataImpl$Unmarshaller(final SocketServerHandlerDataImpl _outer, final UnmarshallingContext _context) {
        super(_context, "----");
        this.outer = _outer;
    }

    /**
     * Lets a caller resume the state machine at a chosen state instead of the default starting
     * state.
     */
    protected SocketServerHandlerDataImpl$Unmarshaller(final SocketServerHandlerDataImpl _outer, final UnmarshallingContext _context, final int state) {
        this(_outer, _context);
        this.state = state;
    }

    public Object owner() {
        return outer;
    }

    public void enterElement(final String ___uri, final String ___local, final String ___qname, final Attributes __atts)
        throws SAXException
    {
        // The loop runs at most once: each case returns or breaks, and the final break leaves the
        // loop so unmatched events reach the superclass.
        while (true) {
            switch (state) {
                case  0 :
                    // Compares by reference, not equals, so it matches only when the caller passes
                    // the same string instances as these literals; the namespace must be the empty
                    // string.
                    if (("SocketServerHandlerData" == ___local)&&("" == ___uri)) {
                        // Pushed here and popped in leaveElement state 2, so the context's
                        // attribute stack stays balanced for one matched element.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    {
                        final SocketServerHandlerDataImpl outer = this.outer;
                        // The type handler receives the same event, and when it reverts this
                        // handler continues in state 2, waiting for the end tag.
                        spawnHandlerFromEnterElement(new SocketServerHandlerDataTypeImpl$Unmarshaller(outer, context),
                            2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                // After the end tag the element is complete, so the event belongs to the parent
                // and is re-dispatched there.
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            break;
        }
        super.enterElement(___uri, ___local, ___qname, __atts);
    }

    public void leaveElement(final String ___uri, final String ___local, final String ___qname)
        throws SAXException
    {
        while (true) {
            switch (state) {
                case  1 :
                    {
                        final SocketServerHandlerDataImpl outer = this.outer;
                        // An end tag in state 1 means the element had no content; the type handler
                        // is still spawned so it can revert, and this handler then sees the end
                        // tag in state 2.
                        spawnHandlerFromLeaveElement(new SocketServerHandlerDataTypeImpl$Unmarshaller(outer, context),
                            2, ___uri, ___local, ___qname);
                        return ;
                    }
                case  2 :
                    if (("SocketServerHandlerData" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        // Moving to state 3 makes the next event of any kind go back to the
                        // parent.
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            break;
        }
        super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(final String ___uri, final String ___local, final String ___qname)
        throws SAXException
    {
        // Attribute events follow the same pattern, but without the loop: content events in state
        // 1 go to the type handler and state 3 reverts.
        switch (state) {
            case  1 :
                {
                    final SocketServerHandlerDataImpl _outer = this.outer;
                    spawnHandlerFromEnterAttribute(new SocketServerHandlerDataTypeImpl$Unmarshaller(_outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                }
            case  3 :
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
        }
        super.enterAttribute(___uri, ___local, ___qname);
    }

    public void leaveAttribute(final String ___uri, final String ___local, final String ___qname)
        throws SAXException
    {
        switch (state) {
            case  1 :
                {
                    final SocketServerHandlerDataImpl _outer = this.outer;
                    spawnHandlerFromLeaveAttribute(new SocketServerHandlerDataTypeImpl$Unmarshaller(_outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                }
            case  3 :
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
        }
        super.leaveAttribute(___uri, ___local, ___qname);
    }

    public void handleText(final String value)
        throws SAXException
    {
        try {
            label1 : {
                switch (state) {
                    // In states 0 and 2, text is dropped silently rather than passed to the
                    // superclass.
                    default:
                        break label1;
                    case  1 :
                        {
                            final SocketServerHandlerDataImpl _outer = this.outer;
                            spawnHandlerFromText(new SocketServerHandlerDataTypeImpl$Unmarshaller(_outer, context), 2, value);
                            break;
                        }
                    case  3 :
                        revertToParentFromText(value);
                }
            }
        }
        catch (RuntimeException e) {
            // Runtime failures while handling text are reported through the base handler's
            // text-error path with the offending value.
            handleUnexpectedTextException(value, e);
        }
    }

}
