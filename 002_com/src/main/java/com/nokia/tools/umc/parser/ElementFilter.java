package com.nokia.tools.umc.parser;

import com.nokia.tools.umc.util.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/**
 * 
 * Custom filter implementation.
 * With this filter only elements of a certain type are extracted from an xml document.
 */
public class ElementFilter implements NodeFilter
{
    /**
     * A null name matches nothing, because equalsIgnoreCase(null) is false.
     */
    private String myElementName = null;

    /**
     * Constructor.
     * @param    elemName    Element, which will be extracted.
     */
    public ElementFilter(String elemName)
    {
        Logger.log(this.getLogHeading() + "Creating filter for element: " + elemName);
        myElementName = elemName;
    }

    /**
     * A custom internal method to check if a node is filtered or not.
     * @param node Node which will be filtered.
     * @return NodeFilter.FILTER_ACCEPT or NodeFilter.FILTER_SKIP
     */
    public short acceptNode (Node node)
    {
        //is this filtered?
        if(node.getNodeType() == Node.ELEMENT_NODE &&
           node.getNodeName().equalsIgnoreCase(myElementName))
        return NodeFilter.FILTER_ACCEPT;
        else return NodeFilter.FILTER_SKIP;
    }

    /**
     * Constructor.
     */
    private ElementFilter()
    {
    }
    
    /**
     * Log heading.
     * @return Log heading.
     */
    private String getLogHeading()
    {
        return this.getClass().toString() + " - ";
    }
}
