/*
 * Handles unmarshalling events for VCOMHandlerDataTypeImpl, which takes no child elements,
 * attributes or text of its own. Its only named state is STATE_END. In that state every element,
 * attribute and text event is handed back to the parent handler through the revertToParent
 * methods. In any other state, element and attribute events go to the superclass handling, and
 * text is ignored.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom.vcomgenerated.impl;

public class VCOMHandlerDataTypeUnmarshaller
    extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
{


    private final static int STATE_END = 0;
    /**
     * The object being filled; owner() returns it so the runtime can tie this handler to its
     * result.
     */
    private final VCOMHandlerDataTypeImpl impl;

    public VCOMHandlerDataTypeUnmarshaller(VCOMHandlerDataTypeImpl impl, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        super(context, "-");
        this.impl = impl;
    }

    /**
     * Lets a caller resume at a given state; the delegating constructor runs first, so startState
     * replaces whatever state it left.
     */
    protected VCOMHandlerDataTypeUnmarshaller(VCOMHandlerDataTypeImpl impl, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int startState) {
        this(impl, context);
        state = startState;
    }

    public java.lang.Object owner() {
        return impl;
    }

    public void enterElement(java.lang.String $__uri, java.lang.String $__local, java.lang.String $__qname, org.xml.sax.Attributes $attrs)
        throws org.xml.sax.SAXException
    {
        // In STATE_END the element belongs to an enclosing type, so the event goes back to the
        // parent handler. Other states use the superclass behaviour, and the three attribute and
        // element methods below follow the same pattern.
        switch (state) {
            default:
                super.enterElement($__uri, $__local, $__qname, $attrs);
                break;
            case STATE_END:
                revertToParentFromEnterElement($__uri, $__local, $__qname, $attrs);
                break;
        }
    }

    public void leaveElement(java.lang.String $__uri, java.lang.String $__local, java.lang.String $__qname)
        throws org.xml.sax.SAXException
    {
        switch (state) {
            default:
                super.leaveElement($__uri, $__local, $__qname);
                break;
            case STATE_END:
                revertToParentFromLeaveElement($__uri, $__local, $__qname);
                break;
        }
    }

    public void enterAttribute(java.lang.String $__uri, java.lang.String $__local, java.lang.String $__qname)
        throws org.xml.sax.SAXException
    {
        switch (state) {
            default:
                super.enterAttribute($__uri, $__local, $__qname);
                break;
            case STATE_END:
                revertToParentFromEnterAttribute($__uri, $__local, $__qname);
                break;
        }
    }

    public void leaveAttribute(java.lang.String $__uri, java.lang.String $__local, java.lang.String $__qname)
        throws org.xml.sax.SAXException
    {
        switch (state) {
            default:
                super.leaveAttribute($__uri, $__local, $__qname);
                break;
            case STATE_END:
                revertToParentFromLeaveAttribute($__uri, $__local, $__qname);
                break;
        }
    }

    public void handleText(java.lang.String value)
        throws org.xml.sax.SAXException
    {
        try {
            // Text in any state other than STATE_END is dropped without error. A RuntimeException
            // raised while passing text to the parent goes to handleUnexpectedTextException
            // instead of escaping.
            switch (state) {
                default:
                    break;
                case STATE_END:
                    revertToParentFromText(value);
                    break;
            }
        } catch (java.lang.RuntimeException e) {
            handleUnexpectedTextException(value, e);
        }
    }

}
