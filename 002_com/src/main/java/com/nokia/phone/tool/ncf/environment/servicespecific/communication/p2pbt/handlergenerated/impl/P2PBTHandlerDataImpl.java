/*
 * Element implementation for the root P2PBTHandlerData in no namespace, with its content taken
 * from P2PBTHandlerDataTypeImpl. Serialization writes the start tag, then the superclass's
 * namespaces, attributes and body, then the end tag. The nested Unmarshaller is a state machine.
 * State 0 waits for the start tag, state 1 hands content to a spawned P2PBTHandlerDataTypeImpl
 * unmarshaller that returns control in state 2, state 2 waits for the matching end tag, and state
 * 3 passes every later event back to the parent handler.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.P2PBTHandlerData;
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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class P2PBTHandlerDataImpl
    extends P2PBTHandlerDataTypeImpl
    implements P2PBTHandlerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    /**
     * Together with the local name below, this forms the element's qualified name, which matches
     * what ObjectFactory recognizes.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "P2PBTHandlerData";
    }

    /**
     * Same lazy, cached load as getPrimaryInterface, sharing the static p2pBTHandlerDataClass
     * field.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (p2pBTHandlerDataClass == null)?(p2pBTHandlerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.P2PBTHandlerData")):p2pBTHandlerDataClass;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new P2PBTHandlerDataImpl.Unmarshaller(this, context);
    }

    /**
     * The steps run in the serializer's order: open the element, declare namespaces, close
     * declarations, write attributes, close attributes, then write children and close.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "P2PBTHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty because this element's attributes are written inside serializeElementBody, so a
     * parent that calls this and then the body gets the whole element once.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Produces the same output as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "P2PBTHandlerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Empty for the same reason as serializeAttributes: namespace URIs are emitted inside the
     * element body.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (p2pBTHandlerDataClass == null)?(p2pBTHandlerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.P2PBTHandlerData")):p2pBTHandlerDataClass;
    }

    /**
     * The grammar is built once and cached in the static schemaFragment; each call wraps it in a
     * new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(P2PBTHandlerDataImpl owner, UnmarshallingContext context) {
            super(context, "----");
            this.handler = owner;
        }

        /**
         * Lets a spawned or resumed unmarshaller start in a given state rather than state 0.
         */
        protected Unmarshaller(P2PBTHandlerDataImpl owner, UnmarshallingContext context, int startState) {
            this(owner, context);
            state = startState;
        }

        public Object owner() {
            return handler;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Example for the input P2PBTHandlerData with empty content: enterElement in state 0
            // matches and moves to 1, the end tag in state 1 spawns the content handler, which
            // resumes this one in state 2, where the end tag moves it to 3.
            switch (state) {
                case  3:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
                case  1:
                    {
                        // Throws NullPointerException here if handler is null, before a child
                        // unmarshaller is created.
                        handler.getClass();
                        spawnHandlerFromEnterElement((new P2PBTHandlerDataTypeImpl.Unmarshaller(handler, context)), 2, ___uri, ___local, ___qname, __atts);
                        return;
                    }
                case  0:
                    {
                        if (("P2PBTHandlerData" == ___local)&&("" == ___uri)) {
                            // These attributes stay pushed until the matching end tag pops them in
                            // leaveElement.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return;
                        }
                        break;
                    }
            }
            // Events not handled by the switch, such as a different start tag in state 0, go to
            // the superclass.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1:
                    {
                        // An end tag in state 1 means the element had no child elements or text,
                        // but the content handler is still spawned to process that empty content.
                        handler.getClass();
                        spawnHandlerFromLeaveElement((new P2PBTHandlerDataTypeImpl.Unmarshaller(handler, context)), 2, ___uri, ___local, ___qname);
                        return;
                    }
                case  2:
                    {
                        if (("P2PBTHandlerData" == ___local)&&("" == ___uri)) {
                            // Balances the pushAttributes done when the start tag was accepted in
                            // state 0.
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
                    }
                case  3:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // In state 1, an attribute begins the element's content, so it is handed to the
            // content unmarshaller just as a child element would be.
            switch (state) {
                case  1:
                    {
                        handler.getClass();
                        spawnHandlerFromEnterAttribute((new P2PBTHandlerDataTypeImpl.Unmarshaller(handler, context)), 2, ___uri, ___local, ___qname);
                        return;
                    }
                case  3:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1:
                    {
                        handler.getClass();
                        spawnHandlerFromLeaveAttribute((new P2PBTHandlerDataTypeImpl.Unmarshaller(handler, context)), 2, ___uri, ___local, ___qname);
                        return;
                    }
                case  3:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text in states 0 and 2 falls through the switch and is ignored without calling
                // the superclass.
                switch (state) {
                    case  3:
                        revertToParentFromText(value);
                        return;
                    case  1:
                        {
                            handler.getClass();
                            spawnHandlerFromText((new P2PBTHandlerDataTypeImpl.Unmarshaller(handler, context)), 2, value);
                            return;
                        }
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text go to the base class's handler instead of
                // propagating out.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The object being filled; it also serves as the owner of each spawned content
         * unmarshaller.
         */
        private P2PBTHandlerDataImpl handler;
    }

    /**
     * Shared by all instances and built lazily by createRawValidator.
     */
    private static Grammar schemaFragment;
    /**
     * Loads JAXBVersion when the class initializes, in the same way as ObjectFactory.version.
     */
    public final static Class version = (P2PBTHandlerDataImpl.jaxbVersionClass == null)?(P2PBTHandlerDataImpl.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2pbt.handlergenerated.impl.JAXBVersion")):P2PBTHandlerDataImpl.jaxbVersionClass;
    static Class jaxbVersionClass;
    static Class p2pBTHandlerDataClass;

    /**
     * Same conversion as ObjectFactory.loadClass: a missing class becomes NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
