/*
 * Maps a routing rule to and from XML as a list of RoutingInfo children, each held as a
 * RoutingInfoImpl. Serialization walks the list and writes one RoutingInfo element per entry,
 * handing namespaces, attributes and body to the entry itself. Unmarshalling goes through the
 * nested Unmarshaller, a state machine driven by SAX-style events. It adds a child entry to the
 * shared list each time it enters a RoutingInfo element, and hands control back to the parent
 * handler when the events stop matching. Validation builds a document declaration from a schema
 * fragment that is cached in a static field.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl;

import com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRuleDataType;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds its data in a single list field that is shared by the serialization methods, the validator
 * and the Unmarshaller, which fills it during parsing.
 */
public class RoutingRuleDataTypeImpl
    implements RoutingRuleDataType, JAXBObject, UnmarshallableObject, XMLSerializable,
    ValidatableObject
{

    /**
     * Backing list for getRoutingInfo. Its entries must implement JAXBObject, because every
     * serialize method casts them to it, and the Unmarshaller only ever adds RoutingInfoImpl
     * instances.
     */
    protected ListImpl _RoutingInfo = new ListImpl(new ArrayList());
    /**
     * Resolved when the class is initialized: it loads the JAXBVersion class through class$ and
     * stores it in the matching cache field for later lookups.
     */
    public final static java.lang.Class version = ((RoutingRuleDataTypeImpl.class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$JAXBVersion == null) ? (RoutingRuleDataTypeImpl.class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$JAXBVersion = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.JAXBVersion")) : RoutingRuleDataTypeImpl.class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$JAXBVersion);
    /**
     * Built on the first createRawValidator call and reused by every later call in the same class
     * loader.
     */
    private static Grammar schemaFragment;
    /**
     * Cache fields for loaded classes. Each stays null until its first lookup through class$ and
     * is then reused.
     */
    static Class class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$JAXBVersion;
    static Class class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$RoutingRuleDataType;
    static Class class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl;

    /**
     * Returns the same Class as getPrimaryInterface and shares its cache field.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$RoutingRuleDataType == null) ? (class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$RoutingRuleDataType = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRuleDataType")) : class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$RoutingRuleDataType;
    }

    /**
     * Returns the backing list itself, not a copy, so changes a caller makes are seen by later
     * serialization.
     */
    public List getRoutingInfo() {
        return _RoutingInfo;
    }

    /**
     * Each call returns a new handler bound to this object, so parsed entries are appended to this
     * instance's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RoutingRuleDataTypeImpl.Unmarshaller(this, context);
    }

    /**
     * Writes nothing for an empty list. For a list of two entries it writes two sibling
     * RoutingInfo elements in list order.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        {
            int idx = 0;
            for (int len = _RoutingInfo.size(); idx!= len; idx ++) {
                // The calls must follow this order: start tag, namespace declarations, attributes,
                // then body and end tag. Otherwise the serializer would receive namespace or
                // attribute data after it has closed that phase.
                context.startElement("", "RoutingInfo");
                // The element is opened with an empty namespace URI, so the entry contributes only
                // its own namespace declarations.
                context.childAsURIs(((JAXBObject) _RoutingInfo.get((idx+ 0))));
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _RoutingInfo.get((idx+ 0))));
                context.endAttributes();
                context.childAsElementBody(((JAXBObject) _RoutingInfo.get((idx+ 0))));
                context.endElement();
            }
        }
    }

    /**
     * The loop runs once per entry but writes nothing, because the entries are written as child
     * elements by serializeElementBody rather than as attributes of this element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        {
            int idx = 0;
            for (int len = _RoutingInfo.size(); idx!= len; idx ++) {
            }
        }
    }

    /**
     * Performs the same per-entry RoutingInfo element sequence as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        {
            int idx = 0;
            for (int len = _RoutingInfo.size(); idx!= len; idx ++) {
                context.startElement("", "RoutingInfo");
                context.childAsURIs(((JAXBObject) _RoutingInfo.get((idx+ 0))));
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _RoutingInfo.get((idx+ 0))));
                context.endAttributes();
                context.childAsElementBody(((JAXBObject) _RoutingInfo.get((idx+ 0))));
                context.endElement();
            }
        }
    }

    /**
     * The loop walks the list but declares no namespace URIs at this level. Each entry's URIs are
     * written inside its own element through childAsURIs.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        {
            int idx = 0;
            for (int len = _RoutingInfo.size(); idx!= len; idx ++) {
            }
        }
    }

    /**
     * Loads RoutingRuleDataType on the first call and caches it in the shared static field. Later
     * calls return the cached Class.
     */
    public Class getPrimaryInterface() {
        return (class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$RoutingRuleDataType == null) ? (class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$RoutingRuleDataType = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRuleDataType")) : class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$RoutingRuleDataType;
    }

    /**
     * Each call returns a new REDocumentDeclaration, but all of them share the one deserialized
     * schema grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /** Loads a class by name for the cached class fields. */
    static Class class$(String className) {
        // Converts a missing class into NoClassDefFoundError, so a failed lookup surfaces as a
        // linkage error where the class is first needed.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * States in this handler: 0 expects the first RoutingInfo start; 1 is inside a RoutingInfo
     * before its content; 2 waits for the RoutingInfo end after a child has handled the content; 3
     * either takes another RoutingInfo or returns control to the parent.
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Object whose list receives each RoutingInfoImpl spawned while parsing.
         */
        private final RoutingRuleDataTypeImpl impl;

        public Unmarshaller(RoutingRuleDataTypeImpl impl, UnmarshallingContext context) {
            super(context, "----");
            this.impl = impl;
        }

        /**
         * Lets a caller resume parsing at a given state instead of 0. The other constructor runs
         * first, then the state is overwritten.
         */
        protected Unmarshaller(RoutingRuleDataTypeImpl impl, UnmarshallingContext context, int startState) {
            this(impl, context);
            state = startState;
        }

        public Object owner() {
            return impl;
        }

        /**
         * Element names are compared with ==, so a match happens only when the incoming uri and
         * local name are the very String instances of the literals, that is, interned strings.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // The loop lets a state change and re-dispatch the same event with continue. Every
            // other path leaves through return.
            while (true) {
                switch (state) {
                    // State 0 with any element other than RoutingInfo moves to state 3 and
                    // retries. There the event is either taken as a RoutingInfo start or passed
                    // back to the parent.
                    case  0 :
                        {
                            if (("RoutingInfo" == ___local)&&("" == ___uri)) {
                                // The element's attributes are pushed so that the child handler
                                // spawned in state 1 can read them. They are popped again in
                                // leaveElement state 2.
                                context.pushAttributes(__atts, false);
                                state = 1;
                                return ;
                            }
                            state = 3;
                            continue;
                        }
                    // RoutingRule, RoutingTarget and any other element all take the same action. A
                    // RoutingInfoImpl child handler is created, starts with this event, resumes
                    // this handler at state 2, and its object is appended to the list.
                    case  1 :
                        {
                            if (("RoutingRule" == ___local)&&("" == ___uri)) {
                                impl._RoutingInfo.add(((RoutingInfoImpl) spawnChildFromEnterElement(((class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl == null) ? (class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingInfoImpl")) : class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl), 2, ___uri, ___local, ___qname, __atts)));
                                return ;
                            }
                            if (("RoutingTarget" == ___local)&&("" == ___uri)) {
                                impl._RoutingInfo.add(((RoutingInfoImpl) spawnChildFromEnterElement(((class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl == null) ? (class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingInfoImpl")) : class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl), 2, ___uri, ___local, ___qname, __atts)));
                                return ;
                            }
                            impl._RoutingInfo.add(((RoutingInfoImpl) spawnChildFromEnterElement(((class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl == null) ? (class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingInfoImpl")) : class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                    // Trace: RoutingInfo start (0 to 1), RoutingRule start (child spawned),
                    // RoutingInfo end (2 to 3), a second RoutingInfo start (3 to 1, and so on),
                    // then a foreign element in state 3 reverts to the parent, leaving two list
                    // entries.
                    case  3 :
                        {
                            if (("RoutingInfo" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 1;
                                return ;
                            }
                            // Hands this event to the parent handler so it can continue with the
                            // sibling element that follows the RoutingInfo list.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    // Any state not handled above, such as 2, defers to the base class for its
                    // handling of an unexpected element.
                    default :
                        {
                            super.enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                }
            }
        }

        /**
         * The end-tag counterpart of enterElement. It uses the same states, so a state-1 end tag
         * still produces a list entry.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // An end tag arriving before any RoutingInfo means the list is empty. State 3
                    // then returns the event to the parent.
                    case  0 :
                        {
                            state = 3;
                            continue;
                        }
                    // Handles an empty RoutingInfo element. The spawned child receives the end tag
                    // and returns to state 2, so an entry is still added to the list.
                    case  1 :
                        {
                            impl._RoutingInfo.add(((RoutingInfoImpl) spawnChildFromLeaveElement(((class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl == null) ? (class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingInfoImpl")) : class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                    // Only the matching RoutingInfo end is accepted here. The pop balances the
                    // push made when the element was entered, and state 3 allows a further
                    // RoutingInfo.
                    case  2 :
                        {
                            if (("RoutingInfo" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return ;
                            }
                            super.leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                    case  3 :
                        {
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                    default :
                        {
                            super.leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                }
            }
        }

        /**
         * Attribute events follow the same pattern: state 0 falls to 3, state 1 spawns a
         * RoutingInfoImpl for the attribute, and state 3 defers to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            state = 3;
                            continue;
                        }
                    case  1 :
                        {
                            impl._RoutingInfo.add(((RoutingInfoImpl) spawnChildFromEnterAttribute(((class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl == null) ? (class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingInfoImpl")) : class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                    case  3 :
                        {
                            // The attribute belongs to whatever follows this list, so the parent
                            // handler takes it.
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    default :
                        {
                            super.enterAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                }
            }
        }

        /**
         * Mirrors enterAttribute for the end of an attribute, including spawning a child in state
         * 1.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        {
                            state = 3;
                            continue;
                        }
                    case  1 :
                        {
                            impl._RoutingInfo.add(((RoutingInfoImpl) spawnChildFromLeaveAttribute(((class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl == null) ? (class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingInfoImpl")) : class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                    case  3 :
                        {
                            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                    default :
                        {
                            super.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                }
            }
        }

        /**
         * Text in state 1 becomes the start of a new RoutingInfoImpl entry. Text in state 3 goes
         * to the parent.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  0 :
                            {
                                state = 3;
                                continue;
                            }
                        case  1 :
                            {
                                impl._RoutingInfo.add(((RoutingInfoImpl) spawnChildFromText(((class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl == null) ? (class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl = class$("com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.RoutingInfoImpl")) : class$com$nokia$phone$tool$ncf$environment$environmentspecific$defaultenv$routingtablegenerated$impl$RoutingInfoImpl), 2, value)));
                                return ;
                            }
                        case  3 :
                            {
                                revertToParentFromText(value);
                                return ;
                            }
                        // Text in state 2 or any other unlisted state is dropped without error.
                        default :
                            {
                                return ;
                            }
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling the text, for example during child
                // creation, is passed together with the text to the base class's error handling
                // instead of propagating directly.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
