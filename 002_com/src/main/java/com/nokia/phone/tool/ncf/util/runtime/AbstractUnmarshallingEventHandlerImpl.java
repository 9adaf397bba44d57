/*
 * Base for the generated per-class unmarshalling state machines. A subclass overrides the event
 * methods for the events its states take. Anything else falls through to the defaults here, which
 * throw a SAXException naming the owner class and the current state. The spawn helpers push a
 * child handler onto the context's handler stack, together with the state the parent resumes in,
 * and replay the current event to the child. The revert helpers pop this handler and replay the
 * event to the parent. Wildcard elements that no package of the context knows are consumed by the
 * nested Discarder.
 */
package com.nokia.phone.tool.ncf.util.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Base of the generated state machines. An event that a handler's current state does not take
 * reaches these methods and ends unmarshalling with an error; the spawn and revert methods move
 * the event to a child handler or back to the parent.
 */
public abstract class AbstractUnmarshallingEventHandlerImpl implements UnmarshallingEventHandler {

    /**
     * Shared by every handler of one document: its stacks hold the handlers, their resume states
     * and the per-element attributes and text flags.
     */
    protected final UnmarshallingContext context;

    /** The handler's state; the generated subclasses read and set it. */
    protected int state;

    /**
     * @param expectedStateTextTypes one character a state, '-' where the state takes no text; text
     *        reaches a handler only where it called {@link UnmarshallingContext#pushAttributes} with
     *        collectText set, so the table is not needed here
     */
    public AbstractUnmarshallingEventHandlerImpl(UnmarshallingContext context, String expectedStateTextTypes) {
        this.context = context;
    }

    /**
     * Default for states that take no element; subclasses override and call super for the states
     * they do not handle.
     */
    public void enterElement(String uri, String local, String qname, Attributes atts) throws SAXException {
        unexpected("element <" + qname + ">");
    }

    public void leaveElement(String uri, String local, String qname) throws SAXException {
        unexpected("end of element </" + qname + ">");
    }

    public void enterAttribute(String uri, String local, String qname) throws SAXException {
        unexpected("attribute " + qname);
    }

    public void leaveAttribute(String uri, String local, String qname) throws SAXException {
        unexpected("end of attribute " + qname);
    }

    /**
     * Final so all text goes through handleText; subclasses override that method instead.
     */
    public final void text(String s) throws SAXException {
        handleText(s);
    }

    protected void handleText(String s) throws SAXException {
        // Text that is only white space is tolerated anywhere: "  \n" passes, while " a " throws.
        if (s.trim().length() != 0) {
            unexpected("text \"" + s + "\"");
        }
    }

    /**
     * The parent resumes in the state it chose when it spawned the child, as handed back by
     * UnmarshallingContext.popContentHandler.
     */
    public void leaveChild(int nextState) throws SAXException {
        state = nextState;
    }

    private void unexpected(String what) throws SAXException {
        // Gives messages such as unexpected element <foo> in the owner's class name (state 3).
        throw new SAXException("unexpected " + what + " in " + owner().getClass().getName() + " (state " + state + ")");
    }

    protected void handleParseConversionException(Exception e) throws SAXException {
        // A SAXException from deeper code is rethrown as is, so it is not wrapped a second time.
        if (e instanceof SAXException) {
            throw (SAXException) e;
        }
        throw new SAXException("cannot parse a value of " + owner().getClass().getName() + ": " + e, e);
    }

    protected void handleUnexpectedTextException(String text, RuntimeException e) throws SAXException {
        throw new SAXException("unexpected text \"" + text + "\" in " + owner().getClass().getName(), e);
    }

    // spawning a child handler

    private UnmarshallingEventHandler createChild(Class clazz) throws SAXException {
        try {
            // An interface is mapped to its implementation class through the context's packages,
            // first package first.
            if (clazz.isInterface()) {
                clazz = context.getJAXBContext().getDefaultImplementation(clazz);
            }
            // The class needs a no-argument constructor and must implement UnmarshallableObject,
            // or the cast fails.
            return ((UnmarshallableObject) clazz.newInstance()).createUnmarshaller(context);
        } catch (InstantiationException e) {
            throw new SAXException(e);
        } catch (IllegalAccessException e) {
            throw new SAXException(e);
        }
    }

    protected void spawnHandlerFromEnterElement(UnmarshallingEventHandler handler, int nextState, String uri, String local, String qname, Attributes atts) throws SAXException {
        // The push must come first: it makes the child the current handler, so the replayed event
        // and every later one reach the child until it pops itself.
        context.pushContentHandler(handler, nextState);
        handler.enterElement(uri, local, qname, atts);
    }

    protected void spawnHandlerFromLeaveElement(UnmarshallingEventHandler handler, int nextState, String uri, String local, String qname) throws SAXException {
        context.pushContentHandler(handler, nextState);
        handler.leaveElement(uri, local, qname);
    }

    protected void spawnHandlerFromEnterAttribute(UnmarshallingEventHandler handler, int nextState, String uri, String local, String qname) throws SAXException {
        context.pushContentHandler(handler, nextState);
        handler.enterAttribute(uri, local, qname);
    }

    protected void spawnHandlerFromLeaveAttribute(UnmarshallingEventHandler handler, int nextState, String uri, String local, String qname) throws SAXException {
        context.pushContentHandler(handler, nextState);
        handler.leaveAttribute(uri, local, qname);
    }

    protected void spawnHandlerFromText(UnmarshallingEventHandler handler, int nextState, String text) throws SAXException {
        context.pushContentHandler(handler, nextState);
        handler.text(text);
    }

    protected Object spawnChildFromEnterElement(Class clazz, int nextState, String uri, String local, String qname, Attributes atts) throws SAXException {
        UnmarshallingEventHandler handler = createChild(clazz);
        spawnHandlerFromEnterElement(handler, nextState, uri, local, qname, atts);
        // The owner is returned at once so the parent can store it; the child keeps filling it as
        // later events arrive.
        return handler.owner();
    }

    protected Object spawnChildFromLeaveElement(Class clazz, int nextState, String uri, String local, String qname) throws SAXException {
        UnmarshallingEventHandler handler = createChild(clazz);
        spawnHandlerFromLeaveElement(handler, nextState, uri, local, qname);
        return handler.owner();
    }

    protected Object spawnChildFromEnterAttribute(Class clazz, int nextState, String uri, String local, String qname) throws SAXException {
        UnmarshallingEventHandler handler = createChild(clazz);
        spawnHandlerFromEnterAttribute(handler, nextState, uri, local, qname);
        return handler.owner();
    }

    protected Object spawnChildFromLeaveAttribute(Class clazz, int nextState, String uri, String local, String qname) throws SAXException {
        UnmarshallingEventHandler handler = createChild(clazz);
        spawnHandlerFromLeaveAttribute(handler, nextState, uri, local, qname);
        return handler.owner();
    }

    protected Object spawnChildFromText(Class clazz, int nextState, String text) throws SAXException {
        UnmarshallingEventHandler handler = createChild(clazz);
        spawnHandlerFromText(handler, nextState, text);
        return handler.owner();
    }

    /**
     * An element where the schema allows any: bound when one of the context's packages knows it
     * as a root element, else skipped with its content (null is returned then).
     */
    protected Object spawnWildcard(int nextState, String uri, String local, String qname, Attributes atts) throws SAXException {
        // Asks the packages in context order; the first one that knows uri and local as a root
        // element supplies the handler.
        UnmarshallingEventHandler handler = context.getJAXBContext().createUnmarshaller(uri, local, context);
        if (handler == null) {
            handler = new Discarder(context);
        }
        spawnHandlerFromEnterElement(handler, nextState, uri, local, qname, atts);
        // A Discarder has no owner, so the caller receives null for a skipped element.
        return (handler instanceof Discarder) ? null : handler.owner();
    }

    // giving the event back to the parent

    protected void revertToParentFromEnterElement(String uri, String local, String qname, Attributes atts) throws SAXException {
        // Popping first calls leaveChild on the parent with its saved state, so the replayed event
        // is judged in that new state.
        context.popContentHandler();
        context.getCurrentHandler().enterElement(uri, local, qname, atts);
    }

    protected void revertToParentFromLeaveElement(String uri, String local, String qname) throws SAXException {
        context.popContentHandler();
        context.getCurrentHandler().leaveElement(uri, local, qname);
    }

    protected void revertToParentFromEnterAttribute(String uri, String local, String qname) throws SAXException {
        context.popContentHandler();
        context.getCurrentHandler().enterAttribute(uri, local, qname);
    }

    protected void revertToParentFromLeaveAttribute(String uri, String local, String qname) throws SAXException {
        context.popContentHandler();
        context.getCurrentHandler().leaveAttribute(uri, local, qname);
    }

    protected void revertToParentFromText(String text) throws SAXException {
        context.popContentHandler();
        context.getCurrentHandler().text(text);
    }

    /** Skips one element and all that it holds. */
    private static class Discarder extends AbstractUnmarshallingEventHandlerImpl {

        /**
         * Number of elements open inside the skipped subtree, counting the skipped element itself.
         */
        private int depth;

        Discarder(UnmarshallingContext context) {
            super(context, "-");
        }

        public Object owner() {
            return null;
        }

        public void enterElement(String uri, String local, String qname, Attributes atts) {
            // Text collection is turned off so the context drops all characters inside, and each
            // push is matched by the popAttributes in leaveElement. For <x><y/></x> the depth goes
            // 1, 2, 1, 0.
            context.pushAttributes(new AttributesImpl(), false);
            depth++;
        }

        public void leaveElement(String uri, String local, String qname) throws SAXException {
            context.popAttributes();
            if (--depth == 0) {
                // Back at depth 0 the skipped element is closed; popping lets the parent resume in
                // the state given to spawnWildcard.
                context.popContentHandler();
            }
        }

        /**
         * Any text inside the skipped subtree is ignored, even text that is not white space.
         */
        protected void handleText(String s) {
        }
    }
}
