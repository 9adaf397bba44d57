/*
 * Keeps HttpMessage elements in a Vector in the order they were added and provides the
 * ElementCollection operations over them.
 */
package com.nokia.wap.gw.seha.message;

import java.util.Enumeration;
import java.util.Vector;

//=============================================================================
public class ElementList extends HttpMessage implements ElementCollection
//=============================================================================
{
//-------------------------------------
// Variables
//-------------------------------------

	private Vector items = new Vector();

//-------------------------------------
// ElementCollection Implementation
//-------------------------------------

public void add(HttpMessage element)
{
	// Elements are stored as given, with no check for null or duplicates.
	items.addElement(element);
}

public boolean hasElements()
{
	return items.size() > 0;
}

public Enumeration elements()
{
	return items.elements();
}

public int size()
{
	return items.size();
}

} // end of ElementList
