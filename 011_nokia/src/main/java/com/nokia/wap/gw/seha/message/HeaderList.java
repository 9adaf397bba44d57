/*
 * Keeps HTTP headers in a Vector in arrival order. Lookups match names ignoring case and return
 * the first match. HeaderParser fills the list from text or stream input. Headers can then be
 * merged by name (prependHeader, addHeader), replaced (setHeader) or removed, and written back out
 * as name: value lines. Every lookup and removal is a linear scan of the Vector.
 */
package com.nokia.wap.gw.seha.message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of HTTP headers.
 * Contrary to Hashtable, the order of headers is preserved.
 * Header names are compared ignoring case.
 */
//=============================================================================================
public class HeaderList implements Cloneable
//=============================================================================================
{
//-------------------------------------
// Variables
//-------------------------------------

	/**
	 * Headers included in this HeaderList.
	 */
	protected Vector headers = new Vector();

//-------------------------------------
// Constructors
//-------------------------------------

	public HeaderList()
	{
	}

	public HeaderList(String source) throws ParseException
	{
		HeaderParser.parseInto(source, this);
	}

	public HeaderList(InputStream in) throws ParseException, IOException
	{
		parse(in);
	}

//-------------------------------------
// Public methods
//-------------------------------------

	public void parse(String source) throws ParseException
	{
		HeaderParser.parseInto(source, this);
	}

	public void parse(InputStream in) throws ParseException, IOException
	{
		// The whole stream is read into text first and then parsed the same way as a string.
		String source = HeaderParser.readText(in);

		HeaderParser.parseInto(source, this);
	}

	public Object clone()
	{
		HeaderList hl = new HeaderList();
		// Vector.clone is shallow, so the clone has its own list but shares the HttpHeader
		// objects. Merging a value into a header through either list changes it in both.
		hl.headers = (Vector)headers.clone();

		return hl;
	}

	public Enumeration getHeaders() { return headers.elements(); }

	public int size() { return headers.size(); }
	/**
	 * first and last throw NoSuchElementException on an empty list, whereas removeFirst and
	 * removeLast return null.
	 */
	public HttpHeader first() { return (HttpHeader)headers.firstElement(); }
	public HttpHeader last() { return (HttpHeader)headers.lastElement(); }

	public String getValue(String name)
	{
		HttpHeader h = getHeader(name);

		return h != null ? h.getValue() : null;
	}

	/**
	 * Returns the separate values of the first header with given name,
	 * or <code>null</code> if there is no header by that name.
	 */
	public Vector getValueList(String name)
	{
		HttpHeader h = getHeader(name);

		return h != null ? h.parseParameters() : null;
	}

	/**
	 * Returns the <b>first</b> header with given name.
	 * If there are no headers by that name, returns <code>null</code>.
	 */
	public HttpHeader getHeader(String name)
	{
		int idx = indexOfName(name);

		return (idx >= 0 ? (HttpHeader)headers.elementAt(idx) : null);
	}

	public HttpHeader getHeaderAt(int index)
	{
		// An index at or past the end gives null, but a negative index makes Vector throw.
		return (index < size() ? (HttpHeader)headers.elementAt(index) : null);
	}

	public boolean hasHeader(String name)
	{
		int idx = indexOfName(name);

		return (idx >= 0);
	}

	public boolean contains(HttpHeader h)
	{
		// Uses HttpHeader.equals, so a header matches when both name and value agree, ignoring
		// case.
		int idx = indexOfHeader(h);

		return (idx >= 0);
	}

	public HttpHeader prependHeader(HttpHeader h)
	{
		HttpHeader old = getHeader(h.getName());

		if (old == null)
		{
			// A header with a new name goes to the front of the list.
			headers.insertElementAt(h, 0);
			return h;
		}
		else
		{
			// An existing header takes the new value in front of its own, so existing "b" with new
			// "a" becomes "a,b"; h itself is not stored.
			old.prependValue(h.getValue());
			return old;
		}
	}

	/**
	 * Add a non-existing header h to the header list, and
	 * if a header with the same name exists, append the
	 * value of h to that header, separated by comma.
	 *
	 * @return The added HttpHeader if no existing header was found
	 *         with the same name, or the existing header with
	 *         the header values appended.
	 */
	public HttpHeader addHeader(HttpHeader h)
	{
		HttpHeader old = getHeader(h.getName());

		if (old == null)
		{
			headers.addElement(h);
			return h;
		}
		else
		{
			// The same merge as prependHeader but at the end, so existing "a" plus new "b" gives
			// "a,b".
			old.appendValue(h.getValue());
			return old;
		}
	}

	/**
	 * If no header with same name as h exists, add h into headers.
	 * Otherwise, replace the 1st header with the same name with h.
	 *
	 * @return the replaced HttpHeader if any otherwise null
	 */
	public HttpHeader setHeader(HttpHeader h)
	{
		int idx = indexOfName(h.getName());

		if (idx >= 0)
		{
			HttpHeader old = (HttpHeader)headers.elementAt(idx);
			// Only the first header with that name is replaced; later headers with the same name
			// stay.
			headers.setElementAt(h, idx);

			return old;
		}
		else
		{
			headers.addElement(h);
			return null;
		}
	}

	public HttpHeader removeFirst()
	{
		HttpHeader h;

		if (headers.isEmpty() == false)
		{
			h = (HttpHeader)headers.firstElement();
			headers.removeElementAt(0);
			return h;
		}
		else
		{
			return null;
		}
	}

	public HttpHeader removeLast()
	{
		HttpHeader h;

		if (headers.isEmpty() == false)
		{
			h = (HttpHeader)headers.lastElement();
			headers.removeElementAt(headers.size() - 1);
			return h;
		}
		else
		{
			return null;
		}
	}

	public boolean removeHeader(HttpHeader h)
	{
		// Removes the first header equal to h by name and value, ignoring case, which need not be
		// the same object as h.
		return headers.removeElement(h);
	}

	public HttpHeader removeFirstNamed(String name)
	{
		HttpHeader h;
		int idx = indexOfName(name);

		if (idx >= 0)
		{
			h = (HttpHeader)headers.elementAt(idx);
			headers.removeElementAt(idx);
			return h;
		}
		else
		{
			return null;
		}
	}

	public int removeAllNamed(String name)
	{
		Vector v = headers;
		int s = size();

		int removeCount = 0;

		// Walking backwards keeps the indexes of the headers not yet visited valid while elements
		// are removed.
		for (int i = s - 1; i >= 0; i--)
		{
			HttpHeader h = (HttpHeader)v.elementAt(i);
			if (name.equalsIgnoreCase(h.getName()))
			{
				v.removeElementAt(i);
				removeCount++;
			}
		}
		return removeCount;
	}

	public void clear()
	{
		headers.removeAllElements();
	}

	public void write(OutputStream out) throws IOException
	{
		PrintWriter pw = new PrintWriter(out);

		for (Enumeration e = getHeaders(); e.hasMoreElements();)
		{
			HttpHeader h = (HttpHeader)e.nextElement();
			// println ends each line with the platform line separator, whereas toText always uses
			// \n.
			pw.println(h.getName() + ": " + h.getValue());
		}
		// Flushes without closing, so the caller's stream stays open.
		pw.flush();
	}

	// One "name: value" line per header.
	public String toText()
	{
		StringBuffer sb = new StringBuffer(300);

		for (Enumeration e = getHeaders(); e.hasMoreElements();)
		{
			HttpHeader h = (HttpHeader)e.nextElement();
			sb.append(h.getName() + ": " + h.getValue() + "\n");
		}
		return sb.toString();
	}

//-------------------------------------
// Non-public methods
//-------------------------------------

	int indexOfHeader(HttpHeader h)
	{
		return headers.indexOf(h);
	}

	/**
	 * Returns the index of the first header having the given name,
	 * ignoring case. If no such header exists, returns -1.
	 */
	int indexOfName(String name)
	{
		HttpHeader h;
		int i;
		Vector v = headers;
		int s = v.size();

		for (i = 0; i < s; i++)
		{
			h = (HttpHeader)v.elementAt(i);
			// A null name throws NullPointerException here.
			if (name.equalsIgnoreCase(h.getName()))
			{
				return i;
			}
		}
		return -1;
	}

//-------------------------------------
// Test
//-------------------------------------

	public static void main(String args[])
	{
		try
		{
			// Reads headers from standard input and echoes them; a parse error is reported with
			// its offset.
			HeaderList headers = new HeaderList(System.in);
			headers.write(System.out);
		}
		catch (ParseException e)
		{
			System.out.print("At offset " + e.getErrorOffset() + " ");
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

} // end of HeaderList
