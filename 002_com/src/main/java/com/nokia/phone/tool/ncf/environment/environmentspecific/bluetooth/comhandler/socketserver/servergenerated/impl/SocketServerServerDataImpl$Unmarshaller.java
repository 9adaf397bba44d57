/*
 * Unmarshals one SocketServerServerData element into its owning SocketServerServerDataImpl, using
 * a four-state machine. State 0 waits for the start tag and pushes its attributes. State 1 waits
 * for the SocketPort child and hands it to the content type's handler, and parsing continues in
 * state 2. State 2 waits for the end tag and pops the attributes. State 3 means the element is
 * complete, and every further event is passed back to the parent handler. Element and attribute
 * events that match no case go to the superclass.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver.servergenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SocketServerServerDataImpl$Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
{

    /**
     * The object being filled; the child handler for SocketPort receives this same object.
     */
    private final SocketServerServerDataImpl outer;

    public SocketServerServerDataImpl$Unmarshaller(SocketServerServerDataImpl outer, UnmarshallingContext context) {
        super(context, "----");
        this.outer = outer;
    }

    /**
     * Lets a caller resume parsing at a given state instead of 0.
     */
    protected SocketServerServerDataImpl$Unmarshaller(SocketServerServerDataImpl outer, UnmarshallingContext context, int startState) {
        this(outer, context);
        super.state = startState;
    }

    public Object owner() {
        return outer;
    }

    public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
        throws SAXException
    {
        switch (super.state) {
            case  0 :
                // The attributes pushed here stay on the context until the matching end tag in
                // state 2 pops them, keeping push and pop balanced.
                if (("SocketServerServerData" == ___local)&&("" == ___uri)) {
                    context.pushAttributes(attrs, false);
                    super.state = 1;
                    return ;
                }
                break;
            case  1 :
                if (("SocketPort" == ___local)&&("" == ___uri)) {
                    // The SocketPort content is parsed by the superclass type's handler on the
                    // same outer object; once that handler finishes, this one continues in state
                    // 2.
                    spawnHandlerFromEnterElement((new SocketServerServerDataTypeImpl$Unmarshaller(outer, context)), 2, ___uri, ___local, ___qname, attrs);
                    return ;
                }
                break;
            case  3 :
                revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                return ;
        }
        // Any other element for the current state, such as a further child in state 2, is left to
        // the superclass.
        super.enterElement(___uri, ___local, ___qname, attrs);
    }

    public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        switch (super.state) {
            case  2 :
                if (("SocketServerServerData" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    super.state = 3;
                    return ;
                }
                break;
            case  3 :
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
        }
        super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        switch (super.state) {
            case  3 :
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            default:
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
        }
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        switch (super.state) {
            case  3 :
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            default:
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
        }
    }

    /**
     * Only state 3 acts on text, passing it to the parent. In states 0 to 2 the text returns
     * without effect, and runtime errors from the hand-off go to handleUnexpectedTextException.
     */
    public void handleText(String value)
        throws SAXException
    {
        try {
            switch (super.state) {
                case  3 :
                    revertToParentFromText(value);
                    return ;
            }
        } catch (RuntimeException e) {
            handleUnexpectedTextException(value, e);
        }
    }

}
