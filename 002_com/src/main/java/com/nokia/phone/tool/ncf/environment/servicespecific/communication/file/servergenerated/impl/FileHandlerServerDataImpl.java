/*
 * Represents the FileHandlerServerData root element on top of the outbox settings held by
 * FileHandlerServerDataTypeImpl. Reading goes through the nested Unmarshaller, a state machine. It
 * accepts the root start tag, hands the Outbox content to the parent type's unmarshaller, and
 * returns control to its own parent handler after the end tag. Writing wraps the parent's
 * namespace, attribute and body output in a FileHandlerServerData start and end tag. Validation
 * builds a document declaration from a grammar cached in a static field, and the class objects for
 * the primary interface and version are loaded lazily and kept in static fields.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerData;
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

public class FileHandlerServerDataImpl
    extends FileHandlerServerDataTypeImpl
    implements FileHandlerServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Version of the JAXB binding compiler that generated the schema
     * 
     */
    public static final Class version = (((com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataImpl.jaxbVersionClass == null)?(com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataImpl.jaxbVersionClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.JAXBVersion")):com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataImpl.jaxbVersionClass));

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    /**
     * Must agree with the tag written by the serialize methods and the name checked by the
     * Unmarshaller.
     */
    public String ____jaxb_ri____getLocalName() {
        return "FileHandlerServerData";
    }

    private static Grammar schemaFragment;
    /**
     * Loads the FileHandlerServerData interface on the first call and caches it in
     * fileHandlerServerDataClass; getPrimaryInterface reports it.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ((fileHandlerServerDataClass == null)?(fileHandlerServerDataClass = loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerData")):fileHandlerServerDataClass);
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new FileHandlerServerDataImpl.Unmarshaller(this, context);
    }

    /**
     * Order matters for XMLSerializer: namespace declarations, then attributes, then content, each
     * section closed before the next begins. The super calls are used because this class's own
     * serializeURIs and serializeAttributes are empty.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "FileHandlerServerData");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty; the parent's attributes are written inside this element's own start tag by
     * serializeElementBody instead.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes exactly what serializeElementBody writes, a complete FileHandlerServerData element.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "FileHandlerServerData");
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
    }

    /**
     * Unmarshalling states: 0 before the element, 1 inside it, 2 after its
     * content, 3 after its end tag.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final FileHandlerServerDataImpl fileHandlerServerDataImpl;

        public Unmarshaller(FileHandlerServerDataImpl fileHandlerServerDataImpl, UnmarshallingContext context) {
            super(context, "----");
            this.fileHandlerServerDataImpl = fileHandlerServerDataImpl;
        }

        /**
         * Lets a handler resume at a given state instead of 0, after the two-argument constructor
         * has set up the owner and context.
         */
        protected Unmarshaller(FileHandlerServerDataImpl fileHandlerServerDataImpl, UnmarshallingContext context, int startState) {
            this(fileHandlerServerDataImpl, context);
            state = startState;
        }

        public Object owner() {
            return fileHandlerServerDataImpl;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // On the root start tag in state 0, the attributes are pushed so they can be
                    // popped when the matching end tag arrives in state 2.
                    if (("FileHandlerServerData" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // Inside the root only an Outbox start tag is accepted. The parent type's
                    // unmarshaller fills the same object, and this handler resumes at state 2 once
                    // it returns.
                    if (("Outbox" == ___local)&&("" == ___uri)) {
                        FileHandlerServerDataImpl f = fileHandlerServerDataImpl;
                        ((Object)f).getClass();
                        spawnHandlerFromEnterElement(new FileHandlerServerDataTypeImpl.Unmarshaller(f, context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  3 :
                    // After the end tag, every event is handed back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                default:
                    break;
            }
            // Any event not matched above falls through to the base handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    // Closing the root pops the attributes pushed in state 0, keeping the
                    // context's attribute stack balanced.
                    if (("FileHandlerServerData" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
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
                    break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                // Text outside state 3 is dropped without error. A RuntimeException raised while
                // handing text back to the parent is reported through
                // handleUnexpectedTextException.
                switch (state) {
                    case  3 :
                        revertToParentFromText(value);
                        break;
                    default:
                        break;
                }
                return ;
            }
             catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    public Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataImpl.PRIMARY_INTERFACE_CLASS();
    }

    /**
     * The first call deserializes the schema grammar and stores it in schemaFragment. Later calls
     * reuse it, and each call returns a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    static Class fileHandlerServerDataClass;

    /**
     * Same as ObjectFactory.loadClass: a missing class becomes NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Declared without an initializer, so the value stored here while version is initialized
     * survives the rest of class initialization.
     */
    static Class jaxbVersionClass;

}
