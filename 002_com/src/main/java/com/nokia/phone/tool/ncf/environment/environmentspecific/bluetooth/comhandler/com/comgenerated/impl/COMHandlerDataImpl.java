/*
 * Implements the COMHandlerData root element on top of COMHandlerDataTypeImpl. Serialization wraps
 * the inherited content in a COMHandlerData start tag and end tag. Unmarshalling runs a four-state
 * machine in the inner Unmarshaller, which consumes the start tag and hands the inside to a
 * COMHandlerDataTypeUnmarshaller. It then consumes the matching end tag and returns control to its
 * parent handler. Class objects are looked up by name once and cached in static fields, and the
 * validation grammar is built lazily and shared by every instance.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.COMHandlerData;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.SAXException;

public class COMHandlerDataImpl
    extends COMHandlerDataTypeImpl
    implements COMHandlerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    public static final Class version;
    /**
     * Shared by all instances; it is built on the first createRawValidator call and reused
     * afterwards.
     */
    private static Grammar schemaFragment;
    static Class jaxbVersionClass;

    /**
     * The calls follow the serializer's required order: open the tag, declare URIs, end the
     * namespace section, write attributes, end the attribute section, write children, then close.
     * The URIs and attributes come from the superclass versions, because this class overrides both
     * with empty methods.
     */
    public void serializeElementBody(XMLSerializer target)
        throws SAXException
    {
        target.startElement("", "COMHandlerData");
        super.serializeURIs(target);
        target.endNamespaceDecls();
        super.serializeAttributes(target);
        target.endAttributes();
        super.serializeElementBody(target);
        target.endElement();
    }

    /**
     * Left empty so that the inherited attributes are written only inside the COMHandlerData start
     * tag that serializeElementBody opens.
     */
    public void serializeAttributes(XMLSerializer target) throws SAXException {
    }

    /**
     * Writes the same complete element as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer target)
        throws SAXException
    {
        target.startElement("", "COMHandlerData");
        super.serializeURIs(target);
        target.endNamespaceDecls();
        super.serializeAttributes(target);
        target.endAttributes();
        super.serializeElementBody(target);
        target.endElement();
    }

    public void serializeURIs(XMLSerializer target) throws SAXException {
    }

    public Class getPrimaryInterface() {
        return ((comHandlerDataClass == null)?(comHandlerDataClass = classForName("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.COMHandlerData")):comHandlerDataClass);
    }

    /**
     * Each call returns a new REDocumentDeclaration, but all of them share the one cached
     * schemaFragment.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "COMHandlerData";
    }

    static private final Class PRIMARY_INTERFACE_CLASS() {
        return ((comHandlerDataClass == null)?(comHandlerDataClass = classForName("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.COMHandlerData")):comHandlerDataClass);
    }

    /**
     * The new handler starts in state 0 and is bound to this object as its owner.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new COMHandlerDataImpl.Unmarshaller(this, context);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError((e.getMessage()));
        }
    }

    static {
        // If the version class cannot be loaded, initialization of this class fails with
        // NoClassDefFoundError.
        version = ((jaxbVersionClass == null)?(jaxbVersionClass = classForName("com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.comgenerated.impl.JAXBVersion")):jaxbVersionClass);
    }

    /**
     * State 0 waits for the COMHandlerData start tag and state 1 is just inside it. State 2 has
     * finished the content and waits for the end tag, and state 3 has consumed the whole element.
     * Events that no case matches fall through to the base class methods.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final COMHandlerDataImpl outer;

        public Object owner() {
            return outer;
        }

        public Unmarshaller(COMHandlerDataImpl outer, UnmarshallingContext context) {
            super(context, "----");
            this.outer = outer;
        }

        /**
         * Lets a caller resume at a given state instead of 0; the public constructor runs first,
         * and its state is then overwritten.
         */
        protected Unmarshaller(COMHandlerDataImpl outer, UnmarshallingContext context, int startState) {
            this(outer, context);
            state = startState;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Names are compared by reference, so the parser must supply the same String
                    // instances as these literals for the tag to match.
                    if (("COMHandlerData" == ___local)&&("" == ___uri)) {
                        // Attributes pushed here are popped when the matching end tag arrives in
                        // state 2; the push and pop must stay paired.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // Whatever the first event inside the element is, it creates a content handler
                    // that processes that same event and returns control here in state 2.
                    spawnHandlerFromEnterElement(new COMHandlerDataTypeUnmarshaller(outer, context), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  3 :
                    // Once the element is done, the event belongs to the enclosing content, so it
                    // is passed back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // An end tag right after the start tag still goes through the content handler,
                    // so an empty COMHandlerData is processed like one with content.
                    spawnHandlerFromLeaveElement(new COMHandlerDataTypeUnmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (("COMHandlerData" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    spawnHandlerFromEnterAttribute(new COMHandlerDataTypeUnmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    spawnHandlerFromLeaveAttribute(new COMHandlerDataTypeUnmarshaller(outer, context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(java.lang.String value)
            throws SAXException
        {
            // Text in states 0 and 2 is dropped without any call. A RuntimeException from a
            // spawned or parent handler goes to handleUnexpectedTextException instead of escaping.
            try {
                switch (state) {
                    case  1 :
                        spawnHandlerFromText(new COMHandlerDataTypeUnmarshaller(outer, context), 2, value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    static Class comHandlerDataClass;

}
