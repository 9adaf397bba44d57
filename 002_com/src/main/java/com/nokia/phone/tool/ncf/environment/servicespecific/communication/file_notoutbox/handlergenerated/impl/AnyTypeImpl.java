/*
 * Holds an element's mixed content as one ordered list of text strings and bound child objects,
 * filled while reading and walked again while writing. The nested Unmarshaller stays in state 0,
 * appends each text chunk and each wildcard-spawned child to the shared _Content list in document
 * order, and hands control back to its parent when the element ends or an attribute starts. The
 * serialize methods walk that list from index 0 to the end. The body pass writes strings as text
 * and other entries as child element bodies, while the attribute and URI passes only step over
 * entries. Validation wraps a grammar that is built on first use and then cached.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl;

public class AnyTypeImpl implements com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.AnyType, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject {

    /**
     * Ordered mixed content, shared by the serializers and the Unmarshaller; each entry is either
     * a String or a child object that is later cast to JAXBObject.
     */
    protected com.sun.xml.bind.util.ListImpl _Content;
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.JAXBVersion.class);
    /**
     * Static cache, so the grammar is deserialized once and then shared by every instance's
     * createRawValidator call.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.AnyType.class);
    }

    /**
     * Returns the live list rather than a copy, so callers that add or remove entries change what
     * gets serialized.
     */
    public java.util.List getContent() {
        return this._Content;
    }

    /**
     * The returned handler writes into this instance's _Content, so unmarshalled text and children
     * accumulate on this object.
     */
    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.AnyTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Index advances only inside each branch, so every entry is visited exactly once; for content
     * ["a", child, "b"] this emits text "a", then the child's element body, then text "b", in list
     * order.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = this._Content.size();
        while (idx!= len) {
            Object o = this._Content.get(idx);
            if (o instanceof java.lang.String) {
                try {
                    // Text conversion failures are passed to the runtime utility along with this
                    // object and the context, rather than ending the loop; the post-increment
                    // inside get has already moved past the entry.
                    context.text(((java.lang.String)this._Content.get((idx ++))));
                } catch (java.lang.Exception e) {
                    com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            // True for every non-null entry that is not a String; the cast assumes such entries
            // are JAXBObjects.
            if (o instanceof java.lang.Object) {
                context.childAsElementBody((com.sun.xml.bind.JAXBObject)this._Content.get((idx ++)));
                continue;
            }
            // Only a null entry reaches this point, since it fails both instanceof tests.
            throw new org.xml.sax.SAXException("type mismatch error");
        }
    }

    /**
     * Writes no attributes; the loop only walks past each entry and still throws on a null one.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = this._Content.size();
        while (idx!= len) {
            Object o = this._Content.get(idx);
            if (o instanceof java.lang.String) {
                try {
                    idx ++;
                } catch (java.lang.Exception e) {
                    com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            if (o instanceof java.lang.Object) {
                idx ++;
                continue;
            }
            throw new org.xml.sax.SAXException("type mismatch error");
        }
    }

    /**
     * Same walk as serializeElementBody: strings become text and other entries become child
     * element bodies.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = this._Content.size();
        while (idx!= len) {
            Object o = this._Content.get(idx);
            if (o instanceof java.lang.String) {
                try {
                    context.text(((java.lang.String)this._Content.get(((idx) ++))));
                } catch (java.lang.Exception e) {
                    com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            if (o instanceof java.lang.Object) {
                context.childAsElementBody(((com.sun.xml.bind.JAXBObject) this._Content.get(((idx) ++))));
                continue;
            }
            throw new org.xml.sax.SAXException("type mismatch error");
        }
    }

    /**
     * Declares no namespace URIs; entries are only stepped over, with the same null check as the
     * other passes.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = this._Content.size();
        while (idx!= len) {
            Object o = this._Content.get(idx);
            if (o instanceof java.lang.String) {
                try {
                    idx ++;
                } catch (java.lang.Exception e) {
                    com.nokia.phone.tool.ncf.util.runtime.Util.handlePrintConversionException(this, e, context);
                }
                continue;
            }
            if (o instanceof java.lang.Object) {
                idx ++;
                continue;
            }
            throw new org.xml.sax.SAXException("type mismatch error");
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.AnyType.class);
    }

    /**
     * The grammar is deserialized only when the static cache is still null, and each call then
     * wraps the cached grammar in a new document declaration.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Starts with an empty, modifiable list, so the serializers and getContent never see null
     * content.
     */
    public AnyTypeImpl() {
        super();
        this._Content = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
    }

    /**
     * State machine that only uses state 0; any other state defers to the base handler's
     * behaviour.
     */
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Target object whose _Content receives the parsed text and children.
         */
        private final com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.AnyTypeImpl anyTypeImpl;

        public Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.AnyTypeImpl anyTypeImpl, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
            super(context, "-");
            this.anyTypeImpl = anyTypeImpl;
        }

        /**
         * Lets a caller resume the handler at a given state instead of the initial one.
         */
        protected Unmarshaller(com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated.impl.AnyTypeImpl anyTypeImpl, com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context, int state) {
            this(anyTypeImpl, context);
            this.state = state;
        }

        public java.lang.Object owner() {
            return anyTypeImpl;
        }

        /**
         * In state 0, any child element is handed to a wildcard spawn; a non-null result is
         * appended after the text already collected, which keeps the document order.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int _ngcc_current_state = state;
            switch(_ngcc_current_state) {
                case  0:
                    {
                        java.lang.Object obj = spawnWildcard(0, ___uri, ___local, ___qname, __atts);
                        if (obj!= null) {
                            anyTypeImpl._Content.add(obj);
                        }
                        break;
                    }
                default:
                    {
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        break;
                    }
            }
        }

        /**
         * Closing an element in state 0 ends this content and returns control to the parent
         * handler.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int _ngcc_current_state = state;
            switch(_ngcc_current_state) {
                case  0:
                    {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        break;
                    }
                default:
                    {
                        super.leaveElement(___uri, ___local, ___qname);
                        break;
                    }
            }
        }

        /**
         * An attribute event in state 0 is not consumed here; it goes back to the parent handler.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int _ngcc_current_state = state;
            switch(_ngcc_current_state) {
                case  0:
                    {
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        break;
                    }
                default:
                    {
                        super.enterAttribute(___uri, ___local, ___qname);
                        break;
                    }
            }
        }

        /**
         * As with enterAttribute, in state 0 the parent handler handles this event.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int _ngcc_current_state = state;
            switch(_ngcc_current_state) {
                case  0:
                    {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        break;
                    }
                default:
                    {
                        super.leaveAttribute(___uri, ___local, ___qname);
                        break;
                    }
            }
        }

        /**
         * State is set back to 0 after each chunk, so repeated text events keep appending; runtime
         * exceptions go to the base handler's unexpected-text handling.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int _ngcc_current_state = state;
                switch(_ngcc_current_state) {
                    case  0:
                        {
                            eatText0(value);
                            state = 0;
                            break;
                        }
                    default:
                        {
                            break;
                        }
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw string with no conversion; any failure while adding goes to the base
         * handler's parse-conversion handling.
         */
        private void eatText0(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                anyTypeImpl._Content.add(value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
