/*
 * Unmarshals one BTComServerData element from SAX-style events, as a small state machine on the
 * inherited state field. In state 0 it waits for the BTComServerData start tag and pushes its
 * attributes. In state 1 any event spawns a BTComServerDataTypeImpl unmarshaller for the element's
 * content, which hands control back in state 2. In state 2 the matching end tag pops the
 * attributes and moves to state 3, where each event goes back to the parent handler. Events that
 * fit no state go to the superclass.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv.btservergenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

/**
 * SAX2 unmarshaller implementation.
 * 
 */
public class BTComServerDataImpl$Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
{
    private final BTComServerDataImpl outer;

    public BTComServerDataImpl$Unmarshaller(BTComServerDataImpl outer, UnmarshallingContext context) {
        super(context, "----");
        this.outer = outer;
    }

    protected BTComServerDataImpl$Unmarshaller(BTComServerDataImpl outer, UnmarshallingContext context, int startState) {
        this(outer, context);
        // Replaces the state the delegated constructor left, so the machine can be started partway
        // through the element.
        this.state = startState;
    }

    public Object owner() {
        return outer;
    }

    public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
        throws org.xml.sax.SAXException
    {
        UnmarshallingEventHandler h;
        switch (state) {
            case  0 :
                if (("BTComServerData" == ___local)&&("" == ___uri)) {
                    // The attributes stay on the context until state 2 pops them at the matching
                    // end tag.
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
                break;
            case  1 :
                // The content handler gets the same outer object, which extends
                // BTComServerDataTypeImpl, and the 2 passed here is the state this handler takes
                // once it regains control.
                h = new BTComServerDataTypeImpl$Unmarshaller(outer, context);
                spawnHandlerFromEnterElement((h), 2, ___uri, ___local, ___qname, __atts);
                return ;
            case  3 :
                revertToParentFromEnterElement((___uri), (___local), (___qname), (__atts));
                return ;
        }
        super.enterElement(___uri, ___local, ___qname, __atts);
    }

    public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
        throws org.xml.sax.SAXException
    {
        UnmarshallingEventHandler h;
        switch (state) {
            case  1 :
                h = new BTComServerDataTypeImpl$Unmarshaller(outer, context);
                // An end tag right after the start tag still goes through the content handler
                // first, so empty content is handled there rather than here.
                spawnHandlerFromLeaveElement((h), 2, ___uri, ___local, ___qname);
                return ;
            case  2 :
                // Only the BTComServerData end tag is accepted in state 2; any other falls through
                // to the superclass.
                if (("BTComServerData" == ___local)&&("" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return ;
                }
                break;
            case  3 :
                // State 3 means the element is complete, so the event belongs to the parent
                // handler.
                revertToParentFromLeaveElement((___uri), (___local), (___qname));
                return ;
        }
        super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
        throws org.xml.sax.SAXException
    {
        UnmarshallingEventHandler h;
        switch (state) {
            case  1 :
                h = new BTComServerDataTypeImpl$Unmarshaller(outer, context);
                spawnHandlerFromEnterAttribute((h), 2, ___uri, ___local, ___qname);
                return ;
            case  3 :
                revertToParentFromEnterAttribute((___uri), (___local), (___qname));
                return ;
            default:
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
        }
    }

    public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
        throws org.xml.sax.SAXException
    {
        UnmarshallingEventHandler h;
        switch (state) {
            case  1 :
                h = new BTComServerDataTypeImpl$Unmarshaller(outer, context);
                spawnHandlerFromLeaveAttribute((h), 2, ___uri, ___local, ___qname);
                return ;
            case  3 :
                revertToParentFromLeaveAttribute((___uri), (___local), (___qname));
                return ;
            default:
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
        }
    }

    public void handleText(java.lang.String value)
        throws org.xml.sax.SAXException
    {
        try {
            UnmarshallingEventHandler h;
            switch (state) {
                case  1 :
                    h = new BTComServerDataTypeImpl$Unmarshaller(outer, context);
                    spawnHandlerFromText((h), 2, value);
                    return ;
                case  3 :
                    revertToParentFromText(value);
                    return ;
            }
        } catch (RuntimeException e) {
            // Text arriving in states 0 and 2 is dropped without error; a RuntimeException from
            // the spawned or parent handler is passed to handleUnexpectedTextException.
            handleUnexpectedTextException(value, e);
        }
    }

}
