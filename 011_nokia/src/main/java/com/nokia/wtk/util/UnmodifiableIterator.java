/*
 * Wraps another iterator so callers can walk it in the same order but cannot remove elements
 * through it.
 */
package com.nokia.wtk.util;

import java.util.Iterator;

/**
 * An iterator over another one that does not remove.
 */
public class UnmodifiableIterator implements Iterator {

    private final Iterator iterator;

    public UnmodifiableIterator(Iterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        return iterator.next();
    }

    public void remove() {
        // Removal always fails here, so the wrapped iterator's remove is never reached.
        throw new UnsupportedOperationException();
    }
}
