/*
 * A SAX EntityResolver and ErrorHandler in one class. Every external entity the parser asks for is
 * answered with the same resource, dtdPath, loaded through this class. Each error or fatal error
 * is rethrown as a SAXException prefixed with the document's base system id. Warnings are ignored.
 * One instance can serve as both the resolver and the error handler of a parser.
 */
package com.nokia.phone.tools.midp.util;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Resolves a document's DTD to the copy shipped beside this class (e.g. repository.dtd, module.dtd)
 * and turns validation errors into exceptions that name the document.
 */
public class DtdResolver implements EntityResolver, ErrorHandler {
    private String dtdPath;
    private String baseSystemId;

    public DtdResolver(String dtdPath, String baseSystemId) {
        this.dtdPath = dtdPath;
        this.baseSystemId = baseSystemId;
    }

    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // Runs before loading, so a subclass can reject the id before any resource is opened.
        checkSystemId(systemId);
        // A path without a leading slash is resolved against this class's package.
        InputStream in = DtdResolver.class.getResourceAsStream(dtdPath);
        if (in == null) {
            throwException("Missing " + dtdPath);
        }
        InputSource source = new InputSource(in);
        // Keeps the requested system id on the source, so the parser still knows the entity by
        // that id.
        source.setSystemId(systemId);
        return source;
    }

    /** Accepts the document's system id; subclasses check more. */
    protected void checkSystemId(String systemId) throws SAXException {
        if (systemId == null) {
            throwException("No document type.");
        }
    }

    protected void throwException(String message) throws SAXException {
        // For example, base id "a.xml" and message "Missing x" give "a.xml: Missing x".
        throw new SAXException(baseSystemId + ": " + message);
    }

    public void warning(SAXParseException e) {
    }

    public void error(SAXParseException e) throws SAXException {
        // Errors and fatal errors are handled the same way: the parse stops, and the message
        // carries the line number.
        throwException("line " + e.getLineNumber() + ": " + e.getMessage());
    }

    public void fatalError(SAXParseException e) throws SAXException {
        throwException("line " + e.getLineNumber() + ": " + e.getMessage());
    }
}
