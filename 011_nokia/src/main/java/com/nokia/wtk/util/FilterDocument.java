/*
 * Wraps a Swing Document and forwards each method unchanged to it. A subclass can then override
 * only the calls it wants to change, typically insertString to reject or alter typed text, while
 * everything else behaves as the wrapped document does. Text, listeners, properties, positions and
 * elements all live in the wrapped document.
 */
package com.nokia.wtk.util;

import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;

/**
 * A Document that hands every call to another one; subclasses filter what they need, such as
 * the text that may be inserted.
 */
public class FilterDocument implements Document {

    /**
     * Edits made directly on this wrapped document bypass any filtering a subclass adds.
     */
    protected final Document doc;

    public FilterDocument(Document doc) {
        this.doc = doc;
    }

    public int getLength() {
        return doc.getLength();
    }

    /**
     * Listeners are attached to the wrapped document, so it is the wrapped document that notifies
     * them of changes.
     */
    public void addDocumentListener(DocumentListener l) {
        doc.addDocumentListener(l);
    }

    public void removeDocumentListener(DocumentListener l) {
        doc.removeDocumentListener(l);
    }

    public void addUndoableEditListener(UndoableEditListener l) {
        doc.addUndoableEditListener(l);
    }

    public void removeUndoableEditListener(UndoableEditListener l) {
        doc.removeUndoableEditListener(l);
    }

    public Object getProperty(Object key) {
        return doc.getProperty(key);
    }

    public void putProperty(Object key, Object value) {
        doc.putProperty(key, value);
    }

    public void remove(int offs, int len) throws BadLocationException {
        doc.remove(offs, len);
    }

    /**
     * This is the usual override point; an override that still calls this method passes its
     * possibly altered text through to the wrapped document.
     */
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        doc.insertString(offset, str, a);
    }

    public String getText(int offset, int length) throws BadLocationException {
        return doc.getText(offset, length);
    }

    public void getText(int offset, int length, Segment txt) throws BadLocationException {
        doc.getText(offset, length, txt);
    }

    public Position getStartPosition() {
        return doc.getStartPosition();
    }

    public Position getEndPosition() {
        return doc.getEndPosition();
    }

    public Position createPosition(int offs) throws BadLocationException {
        return doc.createPosition(offs);
    }

    public Element[] getRootElements() {
        return doc.getRootElements();
    }

    public Element getDefaultRootElement() {
        return doc.getDefaultRootElement();
    }

    public void render(Runnable r) {
        doc.render(r);
    }
}
