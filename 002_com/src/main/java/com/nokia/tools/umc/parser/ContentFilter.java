/*
 * Selects text nodes for DOM traversal, such as a NodeIterator or TreeWalker, by where they sit
 * under a chosen section element. The option given to the constructor picks the section:
 * "product", "subProduct" or "errorResponse". acceptNode maps the option to that element name, and
 * acceptNodes then checks the text node's ancestors against it. Every other node is skipped.
 */
package com.nokia.tools.umc.parser;

import com.nokia.tools.umc.util.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/**
 * 
 * Custom filter implementation.
 * With this filter can be filtered different elements between different product files.
 */
public class ContentFilter implements NodeFilter
{
    /**
     * Option values passed to the constructor; any other value makes acceptNode skip every node.
     */
    public static final int PRODUCT_CONTENTS         = 0;
    public static final int SUB_PRODUCT_CONTENTS     = 1;
    public static final int ERROR_CONTENTS           = 3;
    
    private int myFilterOption = 0;

    /**
     * Constructor.
     * @param    filterType    Type of the filter.
     */
    public ContentFilter(int filterType)
    {
        Logger.log(this.getLogHeading()
                + "Creating filter type: " + filterType);
        myFilterOption = filterType;
    }

    /**
     * A custom internal method to check if a node is filtered or not.
     * @param node Node which will be filtered.
     * @return NodeFilter.FILTER_ACCEPT or NodeFilter.FILTER_SKIP
     */
    public short acceptNode (Node node)
    {
        // Each branch passes its fixed section name to acceptNodes, which compares it
        // case-insensitively.
        if(myFilterOption == PRODUCT_CONTENTS)
        {
            //filter product content
            return acceptNodes(node, "product");
        }
        else if(myFilterOption == SUB_PRODUCT_CONTENTS)
        {
            //filter subProduct content
            return acceptNodes(node, "subProduct");
        }
        else if(myFilterOption == ERROR_CONTENTS)
        {
            //filter error content
            return acceptNodes(node, "errorResponse");
        }

        return NodeFilter.FILTER_SKIP;
    }
    
    /**
     * Accepts a text node whose grandparent matches nodeName. For the product and subProduct
     * options, it also accepts a text node whose great-grandparent matches and whose grandparent
     * is releaseDate. For example, text in product/name/"X" passes on the grandparent, and text in
     * product/releaseDate/day/"5" passes on the great-grandparent.
     */
    private short acceptNodes(Node node, String nodeName)
    {
        if(node.getNodeType() == Node.TEXT_NODE) 
        {
            Node parentNode = node.getParentNode();
            // The grandparent is dereferenced without a null check, so the text node needs a
            // parent and a grandparent.
            Node grandParentNode = node.getParentNode().getParentNode();
            // Can be null when the grandparent is the Document node, hence the null checks below.
            Node greatGrandParentNode = grandParentNode.getParentNode();
            String nodeNameToBeFiltered = parentNode.getNodeName();
            
            if(myFilterOption == PRODUCT_CONTENTS)
            {
                if(parentNode.getParentNode().getNodeName().equalsIgnoreCase(nodeName))
                    return NodeFilter.FILTER_ACCEPT;
                else if(greatGrandParentNode!=null && greatGrandParentNode.getNodeName().equalsIgnoreCase(nodeName)
                		&&parentNode.getParentNode().getNodeName().equalsIgnoreCase("releaseDate"))
                    return NodeFilter.FILTER_ACCEPT;
            }
            else if(myFilterOption ==  SUB_PRODUCT_CONTENTS)
            {
                if(parentNode.getParentNode().getNodeName().equalsIgnoreCase(nodeName))
                    return NodeFilter.FILTER_ACCEPT;
                else if(greatGrandParentNode!=null && greatGrandParentNode.getNodeName().equalsIgnoreCase(nodeName)
                		&&parentNode.getParentNode().getNodeName().equalsIgnoreCase("releaseDate"))
                    return NodeFilter.FILTER_ACCEPT;
            }
            else if(myFilterOption == ERROR_CONTENTS)
            {
                // Error contents allow only the direct-grandparent case, with no releaseDate
                // nesting.
                if(parentNode.getParentNode().getNodeName().equalsIgnoreCase(nodeName))
                    return NodeFilter.FILTER_ACCEPT;
            }
                    
            return NodeFilter.FILTER_SKIP;
        }

        return NodeFilter.FILTER_SKIP;
    }
    
    
    /**
     * Log heading.
     * @return Log heading.
     */
    private String getLogHeading()
    {
        return this.getClass().toString() + " - ";
    }
    
    /**
     * Hidden so that every filter is built with an explicit option.
     */
    private ContentFilter()
    {
    }
}
