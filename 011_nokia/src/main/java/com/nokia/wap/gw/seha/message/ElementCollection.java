/*
 * Declares an ordered, growable collection of HttpMessage elements that is also a Response, as
 * ElementList implements it.
 */
package com.nokia.wap.gw.seha.message;

import java.util.Enumeration;

//=============================================================================
public interface ElementCollection extends Response
//=============================================================================
{
//-------------------------------------
// Public methods
//-------------------------------------

	public void add(HttpMessage element);

	public boolean hasElements();

	public Enumeration elements();

	public int size();

} // end of ElementCollection
