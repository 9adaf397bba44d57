/*
 * A single shared iterator that is always exhausted, used to return an empty iteration without
 * building a collection.
 */
package com.nokia.wtk.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over nothing.
 */
public final class EmptyIterator implements Iterator {

    private static final EmptyIterator INSTANCE = new EmptyIterator();

    private EmptyIterator() {
    }

    public static Iterator getInstance() {
        return INSTANCE;
    }

    public boolean hasNext() {
        return false;
    }

    public Object next() {
        throw new NoSuchElementException();
    }

    public void remove() {
        // No element is ever returned, so remove has nothing to remove; the Iterator contract
        // reports that case as IllegalStateException.
        throw new IllegalStateException();
    }
}
