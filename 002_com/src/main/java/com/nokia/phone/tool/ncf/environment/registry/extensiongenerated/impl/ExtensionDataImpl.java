/*
 * Binds the ExtensionData root element: an ExtensionDataTypeImpl that also writes its own wrapping
 * element and reads it back from SAX events. Serialization opens the element, then hands URIs,
 * attributes and body to the superclass before closing it. Unmarshalling uses a small state
 * machine that accepts the start tag, hands the ExtensionId content to the superclass's
 * unmarshaller on the same object, accepts the end tag, and then passes every further event back
 * to its parent handler.
 */
package com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExtensionData;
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

/**
 * Implementation of the ExtensionData root element.
 */
public class ExtensionDataImpl
    extends ExtensionDataTypeImpl
    implements ExtensionData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Built on the first call to createRawValidator and reused by every later call, since it is
     * static.
     */
    private static Grammar schemaFragment;
    public final static Class version = (ExtensionDataImpl.jaxbVersionClass == null ? jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.JAXBVersion"):ExtensionDataImpl.jaxbVersionClass);

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "ExtensionData";
    }

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (extensionDataClass == null?extensionDataClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExtensionData"):extensionDataClass);
    }

    /**
     * Each call returns a new handler that fills this same object, starting in state 0.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ExtensionDataImpl.Unmarshaller(this, context);
    }

    /**
     * The namespace and attribute steps are delegated to the superclass, because this class's own
     * serializeURIs and serializeAttributes are empty.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ExtensionData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty so a caller serializing this object's attributes adds nothing outside the
     * element; the real attributes are written inside the start tag by serializeElementBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        ;
    }

    /**
     * Writes the same complete element as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ExtensionData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        ;
    }

    public java.lang.Class getPrimaryInterface() {
        return (extensionDataClass == null?extensionDataClass = loadClass("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExtensionData"):extensionDataClass);
    }

    /**
     * Builds a new declaration on each call, all sharing the one cached grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the ExtensionData start tag, 1 waits for ExtensionId, 2 waits for the
     * ExtensionData end tag, and 3 means done. Events not handled in the current state go to the
     * superclass methods.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final ExtensionDataImpl extensionData;

        public Unmarshaller(ExtensionDataImpl extensionData, UnmarshallingContext context) {
            super(context, "----");
            this.extensionData = extensionData;
        }

        /**
         * Lets a caller resume partway through, for example starting in state 1 when the start tag
         * was already consumed elsewhere.
         */
        protected Unmarshaller(ExtensionDataImpl extensionData, UnmarshallingContext context, int startState) {
            this(extensionData, context);
            state = startState;
        }

        public Object owner() {
            return extensionData;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Names are compared with ==, so the uri and local strings passed in must be
                    // the very same String instances as these literals, not just equal text.
                    if ((___local == "ExtensionData")&&((___uri == ""))) {
                        // The attributes pushed here stay on the context until the matching
                        // popAttributes in leaveElement, so push and pop must stay paired.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  1 :
                    if ((___local == "ExtensionId")&&((___uri == ""))) {
                        ExtensionDataImpl outer = extensionData;
                        // fails early if no owner is set
                        outer.getClass();
                        // The child handler fills the same object through the superclass fields,
                        // and this handler resumes in state 2 when the child finishes.
                        spawnHandlerFromEnterElement((new ExtensionDataTypeImpl.Unmarshaller(outer, context)), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                default:
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Only state 2 accepts the closing tag; a close arriving in state 0 or 1 goes to the
            // superclass.
            switch (state) {
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if ((___local == "ExtensionData")&&((___uri == ""))) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Attributes are only diverted once the element is finished; in every other state they
            // go to the superclass.
            switch (state) {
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
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
        }

        /**
         * Text is dropped in states 0 to 2, so stray whitespace around child elements has no
         * effect.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                    default:
                        return ;
                }
            } catch (RuntimeException e) {
                // Any RuntimeException raised while reverting to the parent is passed on here with
                // the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

    static java.lang.Class jaxbVersionClass;

    /**
     * A missing class is turned into NoClassDefFoundError, an Error, so callers are not forced to
     * catch a checked exception.
     */
    static java.lang.Class loadClass(java.lang.String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static java.lang.Class extensionDataClass;

}
