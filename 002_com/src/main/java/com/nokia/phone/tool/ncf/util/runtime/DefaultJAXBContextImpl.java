/*
 * JAXB context backed by an ordered list of grammar infos, one or more per package. Each lookup
 * asks the grammars in turn and takes the first non-null answer, so earlier packages win. Every
 * unmarshal call feeds SAX events, whether parsed or produced from a DOM, into a fresh
 * UnmarshallingContext and returns its root object. Marshalling writes an XML declaration and the
 * object's body through an XMLSerializer, and only to stream results. Context properties and
 * validation are not supported.
 */
package com.nokia.phone.tool.ncf.util.runtime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.MarshalException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.Validator;
import javax.xml.bind.helpers.AbstractMarshallerImpl;
import javax.xml.bind.helpers.AbstractUnmarshallerImpl;
import javax.xml.transform.Result;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The JAXB context of one or more generated packages. Each package's ObjectFactory is one for
 * that package alone; the context for a context path (made through the package's jaxb.properties)
 * joins the ObjectFactories of all the packages named.
 */
public class DefaultJAXBContextImpl extends JAXBContext {

    /**
     * Order follows the context path and sets precedence in every lookup.
     */
    private final List grammars = new ArrayList();

    public DefaultJAXBContextImpl(AbstractGrammarInfoImpl grammar) {
        grammars.add(grammar);
    }

    public DefaultJAXBContextImpl(String contextPath, ClassLoader classLoader) throws JAXBException {
        // Packages are separated by colons, and empty tokens are skipped: "a.b:c.d" loads
        // a.b.ObjectFactory, then c.d.ObjectFactory.
        for (StringTokenizer t = new StringTokenizer(contextPath, ":"); t.hasMoreTokens();) {
            String pkg = t.nextToken();
            try {
                Object factory = Class.forName(pkg + ".ObjectFactory", true, classLoader).newInstance();
                // Each ObjectFactory must itself be a DefaultJAXBContextImpl; its grammars are
                // appended. A package named twice is added twice, which changes nothing because
                // the first match wins.
                grammars.addAll(((DefaultJAXBContextImpl) factory).grammars);
            } catch (Exception e) {
                // Any failure is reported against the package, including a missing class, a failed
                // constructor or a failed cast.
                throw new JAXBException("no ObjectFactory in package " + pkg, e);
            }
        }
    }

    /** The implementation class of a content interface of one of the packages, or null. */
    public Class getDefaultImplementation(Class javaContentInterface) {
        for (int i = 0; i < grammars.size(); i++) {
            Class c = ((AbstractGrammarInfoImpl) grammars.get(i)).getDefaultImplementation(javaContentInterface);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** A handler for a root element of one of the packages, or null. */
    public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
        for (int i = 0; i < grammars.size(); i++) {
            UnmarshallingEventHandler h = ((AbstractGrammarInfoImpl) grammars.get(i)).createUnmarshaller(uri, local, context);
            if (h != null) {
                return h;
            }
        }
        return null;
    }

    /**
     * The implementation is built with its no-argument constructor.
     */
    public Object newInstance(Class javaContentInterface) throws JAXBException {
        Class c = getDefaultImplementation(javaContentInterface);
        if (c == null) {
            throw new JAXBException(javaContentInterface.getName() + " is not known to this context");
        }
        try {
            return c.newInstance();
        } catch (Exception e) {
            throw new JAXBException(e);
        }
    }

    /**
     * No property name is known, so every get is rejected.
     */
    public Object getProperty(String name) throws PropertyException {
        throw new PropertyException(name);
    }

    /**
     * Likewise every set is rejected, whatever the value.
     */
    public void setProperty(String name, Object value) throws PropertyException {
        throw new PropertyException(name, value);
    }

    public Unmarshaller createUnmarshaller() {
        return new UnmarshallerImpl();
    }

    public Marshaller createMarshaller() {
        return new MarshallerImpl();
    }

    /** The schemas are not part of the generated code, so there is nothing to validate against. */
    public Validator createValidator() throws JAXBException {
        throw new JAXBException("validation is not available: the generated packages carry no schema");
    }

    private class UnmarshallerImpl extends AbstractUnmarshallerImpl {

        /**
         * The caller feeds SAX events to the returned handler and then reads getResult from it.
         */
        public UnmarshallerHandler getUnmarshallerHandler() {
            return new UnmarshallingContext(DefaultJAXBContextImpl.this);
        }

        protected Object unmarshal(XMLReader reader, InputSource source) throws JAXBException {
            // A fresh context per call keeps the handler and attribute stacks of one document from
            // leaking into the next.
            UnmarshallingContext context = new UnmarshallingContext(DefaultJAXBContextImpl.this);
            reader.setContentHandler(context);
            try {
                reader.parse(source);
            } catch (IOException e) {
                throw new UnmarshalException(e);
            } catch (SAXException e) {
                // The parser's message is kept so the handler's description of the unexpected
                // event reaches the caller.
                throw new UnmarshalException(e.getMessage(), e);
            }
            // Throws when no root element was read.
            return context.getResult();
        }

        public Object unmarshal(Node node) throws JAXBException {
            UnmarshallingContext context = new UnmarshallingContext(DefaultJAXBContextImpl.this);
            try {
                // An identity transformer replays the DOM node as SAX events into the context.
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new SAXResult(context));
            } catch (TransformerException e) {
                throw new UnmarshalException(e);
            }
            return context.getResult();
        }
    }

    private class MarshallerImpl extends AbstractMarshallerImpl {

        public void marshal(Object obj, Result result) throws JAXBException {
            // Only character output is produced, so SAX and DOM results are refused.
            if (!(result instanceof StreamResult)) {
                throw new MarshalException("only stream results are written");
            }
            StreamResult stream = (StreamResult) result;
            OutputStream os = null;
            try {
                // Output goes to the result's writer if set, else to its output stream, else to a
                // file named by its system id, which must be a URI such as file:/tmp/out.xml.
                Writer w = stream.getWriter();
                if (w == null) {
                    os = stream.getOutputStream();
                    if (os == null) {
                        os = new FileOutputStream(new File(new java.net.URI(stream.getSystemId())));
                    }
                    // The same encoding is used for the bytes and for the declaration written
                    // next.
                    w = new OutputStreamWriter(os, getEncoding());
                }
                // The body of the object, which writes the root element's own tags, follows the
                // declaration. An obj that is not XMLSerializable fails the cast and is reported
                // as a MarshalException.
                w.write("<?xml version=\"1.0\" encoding=\"" + getEncoding() + "\" standalone=\"yes\"?>\n");
                ((XMLSerializable) obj).serializeElementBody(new XMLSerializer(w, isFormattedOutput()));
                w.write("\n");
                w.flush();
                // Only a stream opened here from the system id is closed; a writer or stream
                // supplied by the caller stays open.
                if (os != null && stream.getOutputStream() == null) {
                    os.close();
                }
            } catch (Exception e) {
                throw new MarshalException(e);
            } finally {
                if (os != null && stream.getOutputStream() == null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        // already reporting the original failure, if any
                    }
                }
            }
        }
    }
}
