/*
 * Node filter for DOM traversal that accepts only text nodes inside a chosen section of the
 * response: product, subProduct or errorResponse, picked by the constructor option. Product and
 * sub-product modes also accept text one level deeper when it sits under a releaseDate element.
 */
package com.nokia.phone.tools.updatemanager.parser;

import com.nokia.phone.tools.updatemanager.util.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

public class ContentFilter implements NodeFilter 
{

	public static final int PRODUCT_CONTENTS = 0;
	public static final int SUB_PRODUCT_CONTENTS = 1;
	public static final int ERROR_CONTENTS = 3;
	/**
	 * One of the three option constants; any other value makes acceptNode reject every node.
	 */
	private int myFilterOption;

	public ContentFilter(int option)
	{
		Logger.log(getLogHeading() + "Creating filter type: " + option);
		myFilterOption = option;
	}

	public short acceptNode(Node n)
	{
		if (myFilterOption == PRODUCT_CONTENTS)
		{
			return acceptNodes(n, "product");
		}
		else if (myFilterOption == SUB_PRODUCT_CONTENTS)
		{
			return acceptNodes(n, "subProduct");
		}
		else if (myFilterOption == ERROR_CONTENTS)
		{
			return acceptNodes(n, "errorResponse");
		}
		else
		{
			return NodeFilter.FILTER_REJECT;
		}
	}

	private short acceptNodes(Node n, String element)
	{
		// Elements, attributes and comments are rejected and only character content passes.
		if(n.getNodeType() != Node.TEXT_NODE) {
			return NodeFilter.FILTER_REJECT;
		} else {
			Node parent = n.getParentNode();
			Node gParent = n.getParentNode().getParentNode().getParentNode();
			parent.getNodeName();
			if (myFilterOption == PRODUCT_CONTENTS) {
				// Accepts text whose element's parent is the section, e.g. text in
				// <product><name>X</name></product>. Text in
				// <product><releaseDate><day>1</day></releaseDate></product> is instead accepted
				// through the great-grandparent check.
				if(parent.getParentNode().getNodeName().equalsIgnoreCase(element)) {
					return NodeFilter.FILTER_ACCEPT;
				} 
				else if ((gParent != null)) {
					if(gParent.getNodeName().equalsIgnoreCase(element)) {
						if (parent.getParentNode().getNodeName().equalsIgnoreCase("releaseDate")){
							return NodeFilter.FILTER_ACCEPT;
						} 
					}
				}
			} else if (myFilterOption == SUB_PRODUCT_CONTENTS) {
				if(parent.getParentNode().getNodeName().equalsIgnoreCase(element))
					return NodeFilter.FILTER_ACCEPT;
				else if ((gParent != null)) {
					if(gParent.getNodeName().equalsIgnoreCase(element)) {
						if (parent.getParentNode().getNodeName().equalsIgnoreCase("releaseDate")){
							return NodeFilter.FILTER_ACCEPT;
						}
					}
				}
			} else if (myFilterOption == ERROR_CONTENTS) {
				if(parent.getParentNode().getNodeName().equalsIgnoreCase(element))
					return NodeFilter.FILTER_ACCEPT;
			}
		}
		return NodeFilter.FILTER_REJECT;
	}

	private ContentFilter() {}

	private String getLogHeading()
	{
		return this.getClass().toString() + " - ";
	}

}
