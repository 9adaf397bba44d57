/*
 * Holds a routing-info element made of an optional RoutingRule child and an ordered list of
 * RoutingTarget children, and converts it to and from XML. The serialize methods write the rule
 * first, when it is set, and then every target in list order, each inside its own element with an
 * empty namespace URI. The nested Unmarshaller is a state machine fed by element, attribute and
 * text events. It accepts an optional RoutingRule element, then zero or more RoutingTarget
 * elements, and writes each child straight into the owner's fields. createRawValidator builds a
 * grammar once and keeps it in a static field shared by all instances.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.sun.msv.verifier.DocumentDeclaration;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RoutingInfoImpl implements com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingInfo, com.sun.xml.bind.JAXBObject, com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject, com.nokia.phone.tool.ncf.util.runtime.XMLSerializable, com.nokia.phone.tool.ncf.util.runtime.ValidatableObject
{

    /**
     * Never null after construction. Every element is cast to JAXBObject during serialization, so
     * anything added to this list must implement that interface.
     */
    protected com.sun.xml.bind.util.ListImpl _RoutingTarget;
    /**
     * A null value means no RoutingRule element: the serialize methods skip it and the
     * unmarshaller leaves it unset when the element is absent.
     */
    protected com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRule _RoutingRule;
    public final static java.lang.Class version = (com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.impl.JAXBVersion.class);

    /**
     * Returns the backing list itself, so callers add or remove targets through this reference
     * rather than through a setter.
     */
    public List getRoutingTarget() {
        return _RoutingTarget;
    }

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingInfo.class;
    }

    public com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRule getRoutingRule() {
        return _RoutingRule;
    }

    public void setRoutingRule(com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingRule value) {
        _RoutingRule = value;
    }

    public com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler createUnmarshaller(com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext context) {
        return new Unmarshaller(this, context);
    }

    /**
     * Emits the rule, then the targets, each as a complete element. For each one the order is:
     * namespace declarations, endNamespaceDecls, attributes, endAttributes, body, endElement. For
     * example, a set rule and two targets produce RoutingRule, RoutingTarget, RoutingTarget.
     */
    public void serializeElementBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = _RoutingTarget.size();
        if (_RoutingRule!= null) {
            context.startElement("", "RoutingRule");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _RoutingRule));
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _RoutingRule));
            context.endAttributes();
            context.childAsElementBody(((com.sun.xml.bind.JAXBObject) _RoutingRule));
            context.endElement();
        }
        // Stops when idx equals the size read at entry. An empty list therefore writes no
        // RoutingTarget elements.
        while (idx!= len) {
            context.startElement("", "RoutingTarget");
            // idx_1 and idx_2 are throwaway copies, so only the final get(idx++) advances the
            // loop. With idx 0, all three calls read element 0, and then idx becomes 1.
            int idx_1 = idx;
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _RoutingTarget.get(idx_1++)));
            context.endNamespaceDecls();
            int idx_2 = idx;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _RoutingTarget.get(idx_2++)));
            context.endAttributes();
            context.childAsElementBody(((com.sun.xml.bind.JAXBObject) _RoutingTarget.get(idx++)));
            context.endElement();
        }
    }

    /**
     * Nothing is written here, because routing info carries no attributes of its own.
     */
    public void serializeAttributes(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = _RoutingTarget.size();
    }

    /**
     * Writes the same child elements, in the same order, as serializeElementBody.
     */
    public void serializeAttributeBody(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = _RoutingTarget.size();
        if (_RoutingRule!= null) {
            context.startElement("", "RoutingRule");
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _RoutingRule));
            context.endNamespaceDecls();
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _RoutingRule));
            context.endAttributes();
            context.childAsElementBody(((com.sun.xml.bind.JAXBObject) _RoutingRule));
            context.endElement();
        }
        while (idx!= len) {
            context.startElement("", "RoutingTarget");
            int idx_1 = idx;
            context.childAsURIs(((com.sun.xml.bind.JAXBObject) _RoutingTarget.get(idx_1++)));
            context.endNamespaceDecls();
            int idx_2 = idx;
            context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _RoutingTarget.get(idx_2++)));
            context.endAttributes();
            context.childAsElementBody(((com.sun.xml.bind.JAXBObject) _RoutingTarget.get(idx++)));
            context.endElement();
        }
    }

    /**
     * Declares no namespace URIs of its own.
     */
    public void serializeURIs(com.nokia.phone.tool.ncf.util.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len = _RoutingTarget.size();
    }

    public Class getPrimaryInterface() {
        return com.nokia.phone.tool.ncf.environment.environmentspecific.defaultenv.routingtablegenerated.RoutingInfo.class;
    }

    /**
     * The embedded schema string is deserialized only on the first call, while schemaFragment is
     * still null. Later calls wrap the cached grammar in a new declaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Static, so one grammar instance serves every RoutingInfoImpl.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Creating the list here lets the serialize methods call size() without a null check.
     */
    public RoutingInfoImpl() {
        this._RoutingTarget = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
    }

    // Unmarshaller for interface RoutingInfo
    public static class Unmarshaller
        extends com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * The object whose fields this handler fills as events arrive.
         */
        private final RoutingInfoImpl routingInfo;

        public Unmarshaller(RoutingInfoImpl _owner, UnmarshallingContext context) {
            super(context, "-------");
            this.routingInfo = _owner;
        }

        /**
         * Lets a handler start in a given state instead of state 0.
         */
        protected Unmarshaller(RoutingInfoImpl _owner, UnmarshallingContext context, int startState) {
            this(_owner, context);
            this.state = startState;
        }

        public Object owner() {
            return routingInfo;
        }

        /**
         * State 0 looks for the optional RoutingRule; state 1 is inside it; state 3 looks for the
         * first RoutingTarget; state 4 is inside a target; state 6 looks for further targets.
         * Example: a RoutingTarget start tag in state 0 fails the rule test, moves to state 3, is
         * tested again and matches there, so it ends in state 4.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            loop:
            while (true) {
                switch (state) {
                    case  0:
                        if ("RoutingRule" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        // The plain break leaves only the switch. The loop then runs again with
                        // the new state against the same start tag, so a missing rule is skipped
                        // without losing the event.
                        state = 3;
                        break;
                    case  1:
                        if ("OriginatorId" == ___local && "" == ___uri) {
                            // The OriginatorId start tag is handed to a new RoutingRuleImpl
                            // handler. State 2 is passed along, and that is the state leaveElement
                            // expects when the closing RoutingRule tag arrives.
                            routingInfo._RoutingRule = ((RoutingRuleImpl) spawnChildFromEnterElement(RoutingRuleImpl.class, 2, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        // Any other tag inside RoutingRule leaves the loop and goes to the base
                        // class handler.
                        break loop;
                    case  3:
                        if ("RoutingTarget" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        state = 6;
                        break;
                    case  4:
                        if ("AliasId" == ___local && "" == ___uri) {
                            // Each AliasId start tag creates one RoutingTargetImpl and appends it,
                            // so targets keep document order. State 5 is where the matching close
                            // tag is handled.
                            routingInfo._RoutingTarget.add(((RoutingTargetImpl) spawnChildFromEnterElement(RoutingTargetImpl.class, 5, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break loop;
                    case  6:
                        if ("RoutingTarget" == ___local && "" == ___uri) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        // Anything other than another RoutingTarget ends this element's content
                        // and is passed up through revertToParentFromEnterElement.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break loop;
                }
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Closing tags finish the rule (state 2 to 3) or a target (state 5 to 6). In states 0 and
         * 3 the optional parts are skipped first, so an empty RoutingInfo falls through to state 6
         * and is handed to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            loop:
            while (true) {
                switch (state) {
                    case  0:
                        state = 3;
                        break;
                    case  2:
                        if ("RoutingRule" == ___local && "" == ___uri) {
                            // Pops the attributes pushed when the RoutingRule start tag was seen,
                            // which keeps the context's attribute stack balanced.
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break loop;
                    case  3:
                        state = 6;
                        break;
                    case  5:
                        if ("RoutingTarget" == ___local && "" == ___uri) {
                            context.popAttributes();
                            // Returning to state 6 rather than 3 allows any number of further
                            // RoutingTarget elements.
                            state = 6;
                            return ;
                        }
                        break loop;
                    case  6:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break loop;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * This element has no attributes, so an attribute event advances through the optional
         * states to 6 and is passed to the parent.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            loop:
            while (true) {
                switch (state) {
                    case  0:
                        state = 3;
                        break;
                    case  3:
                        state = 6;
                        break;
                    case  6:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break loop;
                }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Follows the same path as enterAttribute: states 0 and 3 advance to 6, which hands the
         * event to the parent.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            loop:
            while (true) {
                switch (state) {
                    case  0:
                        state = 3;
                        break;
                    case  3:
                        state = 6;
                        break;
                    case  6:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break loop;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 0, 3 and 6 advances to state 6 and is passed to the parent. In any other
         * state the loop breaks and the method returns, so the text is dropped without calling the
         * base class.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                loop:
                while (true) {
                    switch (state) {
                        case  0:
                            state = 3;
                            break;
                        case  3:
                            state = 6;
                            break;
                        case  6:
                            revertToParentFromText(value);
                            return ;
                        default:
                            break loop;
                    }
                }
                return ;
            } catch (java.lang.RuntimeException e) {
                // A RuntimeException thrown while handling the text is passed to
                // handleUnexpectedTextException together with the text, instead of propagating to
                // the caller.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }
    }

}
