/*
 * Holds HTTP header fields as an ordered Vector of HttpHeader objects, filled by HeaderParser from
 * a string or a stream. Name lookups ignore case and go through indexOfName, which returns the
 * first match, so get, replace and removeByName act on the earliest header with that name.
 * setHeader and addHeader merge a repeated name into the existing header's value, except
 * Set-Cookie, which is kept as separate entries. write and toString output the headers in list
 * order.
 */
package com.nokia.wtk.headers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents a list of HTTP header fields.
 *
 */
public class HeaderList implements Cloneable
{
    /**
     * List order matters: setHeader puts new names at index 0, while addHeader and replace put new
     * names at the end.
     */
    protected Vector headers = new Vector(5);

    /**
     * Default constructor.
     */
    public HeaderList() {
    }

    /**
     * Constructs a new instance of HeaderList from an input string.
     * @param input the input string
     * @throws ParseException if an error is encountered while parsing input
     */
    public HeaderList(String input) throws ParseException {
        // Passes this list to HeaderParser, which fills it with the parsed fields.
        HeaderParser.parseHeaders(input, this);
    }

    /**
     * Constructs a new instance of <code>HeaderList</code> from an
     * input stream.
     *
     * @param in the input stream
     * @throws ParseException if an error is encountered while parsing input
     */
    public HeaderList(InputStream in) throws ParseException, IOException {
        parse(in);
    }

    /**
     * Parse a list of headers from a string.
     * @param input the header string
     * @throws ParseException if an error is encountered while parsing the header
     */
    public void parse(String input) throws ParseException {
        HeaderParser.parseHeaders(input, this);
    }

    /**
     * Parses a list of headers from an input stream.
     * @param in the input stream
     * @throws ParseException if an error is encountered while parsing the header
     */
    public void parse(InputStream in) throws ParseException, IOException {
        // The stream is first read by readHeaderBlock, and its result is passed to parseHeaders as
        // in parse(String).
        HeaderParser.parseHeaders(HeaderParser.readHeaderBlock(in), this);
    }

    /**
     * Clones this object.
     * @return a clone of this object
     */
    public Object clone() {
        HeaderList hl = new HeaderList();
        // Vector.clone is shallow, so the copy has its own list but shares the HttpHeader objects
        // with this one.
        hl.headers = (Vector)headers.clone();
        return hl;
    }
    
    /**
     * Returns an enumeration of headers.
     * @return an enumeration of objects that are instances of <code>HttpHeader</code>
     */
    public Enumeration elements() {
        return headers.elements();
    }
    
    /**
     * Returns the number of headers in the list.
     * @return the number of headers in the list
     */
    public int size() {
        return headers.size();
    }

    /**
     * Returns the first header in the list.
     * @return the first header in the list
     */
    public HttpHeader first() {
        // firstElement throws NoSuchElementException on an empty list, while removeFirst returns
        // null.
        return (HttpHeader)headers.firstElement();
    }
    
    /**
     * Returns the last header in the list.
     * @return the last header in the list
     */
    public HttpHeader last() {
        // Like first, this throws on an empty list instead of returning null.
        return (HttpHeader)headers.lastElement();
    }

    /**
     * Returns the value of a header with the given name.
     * @param name name of header
     * @return the value of the header with the given name
     */
    public String getValue(String name) {
        HttpHeader header = get(name);
        // Null when no header has this name; when several do, only the first one's value is
        // returned.
        return header != null ? header.getValue() : null;
    }

    /**
     * Returns the multiple values of a header with the given name.
     * @param name name of header
     * @return the values of the header with the given name
     */
    public Vector getValues(String name) {
        HttpHeader header = get(name);
        return header != null ? header.getValues() : null;
    }
        
    /**
     * Returns a header with the given name.
     * @param name case-insensitive header name
     * @return a header with the given name or null if none could be found
     */    
    public HttpHeader get(String name) {
        int pos = indexOfName(name);
        return pos >= 0 ? (HttpHeader)headers.elementAt(pos) : null;
    }
    
    /**
     * Returns a header at the given position.
     * @param position zero-based position of header in list
     * @return the header at the given position
     */
    public HttpHeader getAt(int position) {
        // Only the upper bound is checked, so a position at or past size() gives null, but a
        // negative position makes elementAt throw.
        return position < size() ? (HttpHeader)headers.elementAt(position) : null;
    }
    
    /**
     * Checks if this list contains a header with the given name.
     * @param name case-insensitive header name
     * @return true if a header with the given name exists, otherwise false
     */
    public boolean containsName(String name) {
        return indexOfName(name) >= 0;
    }
    
    /**
     * Checks if a header is present in the list.
     * @param header the header to look for
     * @return true if the header exists, otherwise false
     */
    public boolean contains(HttpHeader header) {
        return indexOf(header) >= 0;
    }
    
    /**
     * Adds a header to the header list. If no header with the same name
     * exists, the header is inserted at the top of the list. Otherwise
     * its value is prepended to the value of the existing header, except
     * for Set-Cookie headers, which are added at the end of the list.
     * @param header header to set
     * @return an existing header that was modified or the <b>header</b> parameter
     * if not existing header could be found
     */
    public HttpHeader setHeader(HttpHeader header) {
        // Example: if Accept is present, setHeader(Accept: b) prepends b to its value; if it is
        // absent, the new header becomes element 0.
        HttpHeader existing = get(header.getName());
        if (existing == null) {
            headers.insertElementAt(header, 0);
            return header;
        }
        else if (header.getName().equalsIgnoreCase("Set-Cookie")) {
            headers.addElement(header);
        }
        else {
            existing.prependValue(header.getValue());
        }
        return existing;
    }

    /**
     * Adds a header to the header list. If no header with the same name
     * exists, the header is added at the end of the list. Otherwise
     * its value is appended to the value of the existing header, except
     * for Set-Cookie headers, which are added at the end of the list.
     * @param header header to add
     * @return an existing header that was modified or the <b>header</b> parameter
     * if not existing header could be found
     */
    public HttpHeader addHeader(HttpHeader header) {
        // Same merging as setHeader, but the new value goes after the existing one and a new name
        // is added at the end.
        HttpHeader existing = get(header.getName());
        if (existing == null) {
            headers.addElement(header);
            return header;
        }
        else if (header.getName().equalsIgnoreCase("Set-Cookie")) {
            headers.addElement(header);
        }
        else {
            existing.appendValue(header.getValue());
        }
        return existing;
    }
    
    /**
     * Replaces a header in the list with the new value. If a header
     * with the same name already exists, it is removed and replaced
     * by the <b>header</b> parameter. If it does not exist, the
     * <b>header</b> parameter is added at the end of the list.
     * @param header header to replace
     * @return the original header that was replaced or null if none
     * was found
     */
    public HttpHeader replace(HttpHeader header) {
        // Only the first header with this name is replaced; later headers with the same name stay
        // in the list.
        int pos = indexOfName(header.getName());
        if (pos >= 0) {
            HttpHeader old = (HttpHeader)headers.elementAt(pos);
            headers.setElementAt(header, pos);
            return old;
        }
        headers.addElement(header);
        return null;
    }
    
    /**
     * Removes the first header in the list.
     * @return the header that was removed or null if none was found
     */
    public HttpHeader removeFirst() {
        if (!headers.isEmpty()) {
            HttpHeader header = (HttpHeader)headers.firstElement();
            headers.removeElementAt(0);
            return header;
        }
        return null;
    }
    
    /**
     * Removes the last header in the list.
     * @return the header that was removed or null if none was found
     */
    public HttpHeader removeLast() {
        if (!headers.isEmpty()) {
            HttpHeader header = (HttpHeader)headers.lastElement();
            headers.removeElementAt(headers.size()-1);
            return header;
        }
        return null;
    }
    
    /**
     * Removes the a header from the list.
     * @param header header to remove
     * @return true if the <b>header</b> parameter was removed or false if
     * it was not found
     */
    public boolean remove(HttpHeader header) {
        // removeElement matches by equals and removes only the first equal element.
        return headers.removeElement(header);
    }
    
    /**
     * Removes a header with the given name.
     * @param name the header name
     * @return the header that was removed or null if none was found
     */
    public HttpHeader removeByName(String name) {
        // Removes only the first case-insensitive match; removeAllByName removes all of them.
        int pos = indexOfName(name);
        if (pos >= 0) {
            HttpHeader removed = (HttpHeader)headers.elementAt(pos);
            headers.removeElementAt(pos);
            return removed;
        }
        return null;
    }

    /**
     * Removes all headers with the given name.
     * @param name the header name
     * @return the number of headers that were removed
     */
    public int removeAllByName(String name) {
        int removed = 0;

        Vector v = headers;
        // Walks backwards so that removing index i doesn't shift the elements still to be checked.
        for (int i = size() - 1; i >= 0; i--) {
            // Calls equalsIgnoreCase on name, so name must not be null; indexOfName has the same
            // requirement.
            if (name.equalsIgnoreCase(((HttpHeader)v.elementAt(i)).getName())) {
                v.removeElementAt(i);
                removed++;
            }
        }
        return removed;
    }

    /**
     * Removes all headers.
     */
    public void clear() {
        headers.removeAllElements();
    }

    /**
     * Writes the HeaderList to an OutputStream.
     * @param strm the OutputStream to use
     */
    public void write(OutputStream strm) throws IOException {
        // PrintWriter uses the platform default encoding, and println ends each line with the
        // platform line separator; no blank line follows the last header.
        PrintWriter writer = new PrintWriter(strm);
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            HttpHeader header = (HttpHeader)e.nextElement();
            writer.println(header.getName() + ": " + header.getValue());
        }
        // Flushed but not closed, so strm stays open for the caller.
        writer.flush();
    }
    
    /**
     * Vector.indexOf relies on HttpHeader.equals, so contains matches equal headers, not only the
     * same object.
     */
    int indexOf(HttpHeader header) {
        return headers.indexOf(header);
    }

    /**
     * Returns the index of the first case-insensitive match or -1; for example "content-type"
     * finds "Content-Type".
     */
    int indexOfName(String name) {
        int s = headers.size();
        for (int i = 0; i < s; i++) {
            if (name.equalsIgnoreCase(((HttpHeader)headers.elementAt(i)).getName()))
                return i;
        }
        return -1;
    }
    
    /**
     * Simple test program.
     */
    public static void main(String[] args) {
        try {
            // Parses headers from standard input and writes them back to standard output.
            HeaderList hl = new HeaderList(System.in);
            hl.write(System.out);
        }
        catch (ParseException e) {
            // getErrorOffset gives the position in the input where parsing failed.
            System.out.print("At offset " + e.getErrorOffset() + " ");
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a string representation of this object.
     */
    public String toString() {
        StringBuffer str = new StringBuffer();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            HttpHeader header = (HttpHeader)e.nextElement();
            // Uses each header's toString, which may differ from the "name: value" lines that
            // write prints.
            str.append( header.toString() + "\n" );
        }
        return str.toString();
    }

}

/* vim: set ts=4 sw=4 expandtab: */
