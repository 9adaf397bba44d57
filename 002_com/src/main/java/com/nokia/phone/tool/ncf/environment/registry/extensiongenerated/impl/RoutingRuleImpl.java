/*
 * Maps a routing rule with two string fields, a class name and a type, to and from XML.
 * Serialization writes a ClassName child element followed by a Type child element. The nested
 * Unmarshaller reads them back in that same order through a numbered state machine and stores the
 * text straight into the owning instance's fields. Class objects and the validation grammar are
 * looked up once, cached in static fields and reused by every instance.
 */
package com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl;

import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.RoutingRule;
import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RoutingRuleImpl implements RoutingRule, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    protected String _Type;
    protected String _ClassName;
    /**
     * Static fields initialize in textual order, so jaxbVersionClass is still null here and the
     * class is always loaded through classForName on first use.
     */
    public final static Class version = (RoutingRuleImpl.jaxbVersionClass == null) ? (RoutingRuleImpl.jaxbVersionClass = RoutingRuleImpl.classForName("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.impl.JAXBVersion")) : RoutingRuleImpl.jaxbVersionClass;
    /**
     * Built lazily by createRawValidator and shared by all instances once set.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * Reads and fills the same routingRuleClass cache as getPrimaryInterface, so whichever runs
     * first does the lookup.
     */
    private
    final static Class PRIMARY_INTERFACE_CLASS() {
        return ((RoutingRuleImpl.routingRuleClass == null) ? (RoutingRuleImpl.routingRuleClass = RoutingRuleImpl.classForName("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.RoutingRule")) : RoutingRuleImpl.routingRuleClass);
    }
    static Class jaxbVersionClass;
    static Class routingRuleClass;

    public String getType() {
        return _Type;
    }

    public void setType(String value) {
        _Type = value;
    }

    public String getClassName() {
        return _ClassName;
    }

    public void setClassName(String value) {
        _ClassName = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new RoutingRuleImpl.Unmarshaller(this, context);
    }

    /**
     * The output order (ClassName, then Type) must match the order the Unmarshaller expects in
     * states 0 and 3, or reading the output back would not fill the fields.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            // A failure while writing the text is passed to Util.handlePrintConversionException
            // rather than thrown from here, so the element is still closed below.
            context.text(_ClassName);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Type);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    /**
     * Both fields are written as child elements, so there are no attributes to emit.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Emits the same two-element sequence as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ClassName");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_ClassName);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        context.startElement("", "Type");
        context.endNamespaceDecls();
        context.endAttributes();
        try {
            context.text(_Type);
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * On the first call the interface is loaded and cached in routingRuleClass, and later calls
     * return the cached Class.
     */
    public java.lang.Class getPrimaryInterface() {
        return ((RoutingRuleImpl.routingRuleClass == null) ? (RoutingRuleImpl.routingRuleClass = RoutingRuleImpl.classForName("com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.RoutingRule")) : RoutingRuleImpl.routingRuleClass);
    }

    /**
     * The grammar is deserialized only while schemaFragment is null, but each call wraps it in a
     * new REDocumentDeclaration, so callers do not share validator state.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (RoutingRuleImpl.schemaFragment == null) {
            RoutingRuleImpl.schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(RoutingRuleImpl.schemaFragment);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * static initializer of version needs no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ce) {
            throw new NoClassDefFoundError(ce.getMessage());
        }
    }

    /**
     * Implements a finite state machine that handles the XML unmarshalling.
     * 
     */
    public static class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        private final RoutingRuleImpl routingRule;

        public Unmarshaller(RoutingRuleImpl routingRuleImpl, UnmarshallingContext context) {
            super(context, "-------");
            this.routingRule = routingRuleImpl;
        }

        /**
         * Lets a caller start the machine in a given state instead of state 0.
         */
        protected Unmarshaller(RoutingRuleImpl center, UnmarshallingContext context, int startState) {
            this(center, context);
            state = startState;
        }

        public Object owner() {
            return routingRule;
        }

        /**
         * State 0 accepts only the ClassName start tag and state 3 only the Type start tag, both
         * with an empty namespace. Any other element in those states, or an element in any other
         * state, falls through to the base handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            done:
            {
                stateSwitch:
                switch (state) {
                    default:
                        break stateSwitch;
                    case  0:
                        if (("ClassName" == ___local)&&("" == ___uri)) {
                            // Pushed attributes are popped again by leaveElement when the matching
                            // end tag arrives, keeping the context's attribute stack balanced.
                            context.pushAttributes(__atts, true);
                            state = 1;
                            break done;
                        }
                        break;
                    case  3:
                        if (("Type" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 4;
                            break done;
                        }
                        break;
                    // State 6 means both fields are read, so the event is handed back to the
                    // parent handler.
                    case  6:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
            }
        }

        /**
         * Closing tags move the machine 2 to 3 after ClassName and 5 to 6 after Type. If an
         * element held no text, the state is still 1 or 4, no case matches, and the end tag goes
         * to the base handler.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            done:
            {
                stateSwitch:
                switch (state) {
                    default:
                        break stateSwitch;
                    case  2:
                        if (("ClassName" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            break done;
                        }
                        break;
                    case  5:
                        if (("Type" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 6;
                            break done;
                        }
                        break;
                    case  6:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }
        }

        /**
         * The rule has no attributes, so attribute events are either returned to the parent once
         * finished (state 6) or left to the base handler.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            stateSwitch:
            switch (state) {
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
                case  6:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            stateSwitch:
            switch (state) {
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
                case  6:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Text counts only in state 1 (class name) and state 4 (type); in any other state except 6
         * it is ignored by returning. For example, in state 1 the text is stored as the class name
         * and the machine waits in state 2 for the closing ClassName tag.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                stateSwitch:
                switch (state) {
                    default:
                        return ;
                    case  1:
                        eatText0(value);
                        state = 2;
                        break;
                    case  4:
                        eatText1(value);
                        state = 5;
                        break;
                    case  6:
                        revertToParentFromText(value);
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the raw string unchanged. No conversion is applied, and the catch only forwards
         * any exception to handleParseConversionException.
         */
        private void eatText0(java.lang.String value)
            throws SAXException
        {
            try {
                routingRule._ClassName = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText0, but fills the type field.
         */
        private void eatText1(java.lang.String value)
            throws SAXException
        {
            try {
                routingRule._Type = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
