/*
 * Node filter that accepts only element nodes whose name matches the given name, ignoring case, so
 * a traversal can collect e.g. every product element.
 */
package com.nokia.phone.tools.updatemanager.parser;

import com.nokia.phone.tools.updatemanager.util.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

public class ElementFilter implements NodeFilter
{

	private String myElementName;

	public ElementFilter (String elementName)
	{
		Logger.log(getLogHeading() + "Creating filter for element: " + elementName);
		myElementName = elementName;
	}

	public short acceptNode(Node n)
	{
     	if ((n.getNodeType() == Node.ELEMENT_NODE) &&
     			n.getNodeName().equalsIgnoreCase(myElementName))
     	{
     		return NodeFilter.FILTER_ACCEPT;
     	}
     	else
     	{
     		// Text and other non-element nodes are rejected, as are elements with other names.
     		return NodeFilter.FILTER_REJECT;
     	}
	}

	private ElementFilter() {}

	private String getLogHeading()
	{
		return this.getClass().toString() + " - ";
	}

}
