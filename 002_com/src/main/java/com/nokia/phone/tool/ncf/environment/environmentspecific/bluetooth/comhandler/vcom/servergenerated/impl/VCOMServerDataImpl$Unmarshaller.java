/*
 * Unmarshals a VCOMServerData element from SAX events into the VCOMServerDataImpl it is given, and
 * tracks its progress in state. State 0 waits for the start tag, and state 1 waits for a
 * DeviceName child, which a nested handler reads. State 2 waits for the closing tag, and state 3
 * hands every later event back to the parent handler. Events that a state does not match go to the
 * superclass handler.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.servergenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VCOMServerDataImpl$Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
{

    private final VCOMServerDataImpl dataImpl;

    public VCOMServerDataImpl$Unmarshaller(final VCOMServerDataImpl dataImpl, UnmarshallingContext ctxt) {
        super(ctxt, "----");
        this.dataImpl = dataImpl;
    }

    /**
     * Sets state after the delegated constructor runs, so a handler can start partway through, for
     * example in state 3 to pass the next event straight to the parent.
     */
    protected VCOMServerDataImpl$Unmarshaller(final VCOMServerDataImpl dataImpl, UnmarshallingContext ctxt, int state) {
        this(dataImpl, ctxt);
        this.state = state;
    }

    public Object owner() {
        return dataImpl;
    }

    public void enterElement(final String ___uri, final String ___local, final String ___qname, final Attributes __atts)
        throws SAXException
    {
        switch (state) {
            case 0:
                // Names are compared by reference, so a match needs interned strings from the
                // caller, and the element must have no namespace.
                if (("VCOMServerData" == ___local)&&("" == ___uri)) {
                    // The attributes pushed here stay on the context until state 2 pops them at
                    // the closing tag.
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
                }
                break;
            case 1:
                if (("DeviceName" == ___local)&&("" == ___uri)) {
                    // The nested handler reads DeviceName into dataImpl, and this handler resumes
                    // in state 2 when it finishes.
                    spawnHandlerFromEnterElement(dataImpl.new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                }
                break;
            case 3:
                // Once the element is closed, a further start tag belongs to the parent, so it is
                // handed back and not rejected here.
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return ;
            default:
                break;
        }
        super.enterElement(___uri, ___local, ___qname, __atts);
    }

    public void leaveElement(final String ___uri, final String ___local, final String ___qname)
        throws SAXException
    {
        switch (state) {
            case 2:
                if (("VCOMServerData" == ___local)&&("" == ___uri)) {
                    // Pops the attributes pushed in state 0, which keeps the context stack
                    // balanced.
                    context.popAttributes();
                    state = 3;
                    return ;
                }
                break;
            case 3:
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return ;
            default:
                break;
        }
        super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(final String ___uri, final String ___local, final String ___qname)
        throws SAXException
    {
        switch (state) {
            case 3:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return ;
            default:
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
        }
    }

    public void leaveAttribute(final String ___uri, final String ___local, final String ___qname)
        throws SAXException
    {
        switch (state) {
            case 3:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return ;
            default:
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
        }
    }

    public void handleText(final String value)
        throws SAXException
    {
        try {
            switch (state) {
                case 3:
                    // Text after the closing tag goes back to the parent, and a RuntimeException
                    // from that hand-off is reported through handleUnexpectedTextException.
                    revertToParentFromText(value);
                    break;
                default:
                    // text in other states is ignored
                    return ;
            }
        } catch (RuntimeException e) {
            handleUnexpectedTextException(value, e);
        }
    }

}
