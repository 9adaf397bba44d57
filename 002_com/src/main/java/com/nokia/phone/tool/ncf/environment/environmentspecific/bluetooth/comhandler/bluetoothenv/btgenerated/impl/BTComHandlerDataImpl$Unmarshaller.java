/*
 * Unmarshals the BTComHandlerData element as a small state machine driven by SAX-style events. It
 * matches the element's start tag, hands the content to a BTComHandlerDataTypeImpl$Unmarshaller
 * working on the same owner object, and then matches the end tag. After that, it passes any
 * further event back to its parent handler. The state field and the context come from
 * AbstractUnmarshallingEventHandlerImpl. A spawned child resumes this handler at state 2 when it
 * reverts.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btgenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * States: 0 expects the start tag, 1 hands the content to the type handler,
 * 2 expects the end tag, 3 is done and returns to the parent.
 */
public class BTComHandlerDataImpl$Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
{

    /**
     * The object being filled. It is also given to the child handler, which is legal because
     * BTComHandlerDataImpl extends BTComHandlerDataTypeImpl, so content parsing writes to this
     * same instance.
     */
    private final BTComHandlerDataImpl outer;

    public BTComHandlerDataImpl$Unmarshaller(BTComHandlerDataImpl owner, UnmarshallingContext context) {
        super(context, "----");
        this.outer = owner;
    }

    /**
     * Lets a caller resume the handler mid-element. For example, startState 2 means only the
     * closing tag is still expected.
     */
    protected BTComHandlerDataImpl$Unmarshaller(BTComHandlerDataImpl owner, UnmarshallingContext context, int startState) {
        this(owner, context);
        // Set after the delegating constructor runs, so it replaces whatever state that
        // constructor left.
        state = startState;
    }

    public Object owner() {
        return outer;
    }

    public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
        throws SAXException
    {
        switch (state) {
            case  0:
                if (("BTComHandlerData" == ___local)&&("" == ___uri)) {
                    // The start tag's attributes stay on the context while the content is parsed.
                    // The pop in state 2 balances this push, so it must happen only on the
                    // matching end tag.
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
                break;
            case  1:
            {
                // In state 1 any start tag belongs to the content, so a fresh child handler gets
                // the same event and this handler continues at state 2. Trace for an element with
                // no content: the start tag moves state 0 to 1, and the end tag arrives in state 1
                // and is spawned to a child. The child hands it straight back, and state 2 matches
                // it here.
                spawnHandlerFromEnterElement((new BTComHandlerDataTypeImpl$Unmarshaller(outer, context)), 2, ___uri, ___local, ___qname, __atts);
                return ;
            }
            case  3:
                // Once the element is closed, further events belong to the enclosing element, so
                // the parent handles them.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
        }
        // Events that match no case fall through to the base class. Examples are a different
        // element name in state 0 or a start tag in state 2.
        super.enterElement(___uri, ___local, ___qname, __atts);
    }

    public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        switch (state) {
            case  1:
            {
                spawnHandlerFromLeaveElement((new BTComHandlerDataTypeImpl$Unmarshaller(outer, context)), 2, ___uri, ___local, ___qname);
                return ;
            }
            case  2:
                // Only this element's own end tag completes it. Any other end tag in state 2 falls
                // through to the base class.
                if (("BTComHandlerData" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
                break;
            case  3:
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
        }
        super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        switch (state) {
            case  1:
            {
                spawnHandlerFromEnterAttribute((new BTComHandlerDataTypeImpl$Unmarshaller(outer, context)), 2, ___uri, ___local, ___qname);
                return ;
            }
            case  3:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            // Covers states 0 and 2, where no attribute is expected.
            default:
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
        }
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
        switch (state) {
            case  1:
            {
                spawnHandlerFromLeaveAttribute((new BTComHandlerDataTypeImpl$Unmarshaller(outer, context)), 2, ___uri, ___local, ___qname);
                return ;
            }
            case  3:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            default:
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
        }
    }

    /**
     * Text in states 0 and 2 matches no case and is dropped. A RuntimeException raised while
     * delegating is routed to handleUnexpectedTextException instead of propagating.
     */
    public void handleText(String value)
        throws SAXException
    {
        try {
            switch (state) {
                case  1:
                {
                    spawnHandlerFromText((new BTComHandlerDataTypeImpl$Unmarshaller(outer, context)), 2, value);
                    break;
                }
                case  3:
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
