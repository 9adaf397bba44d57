package com.nokia.phone.sdk.concept.util.xml;

import java.util.Vector;

/**
 * An element of a parsed XML document: its name, its attributes in document order and its child
 * elements.
 */
public class XMLElement {

    /** Opaque switch that XMLWriter flips and reads; it means nothing to the element. */
    public static boolean flag;

    private String name;
    private Vector attributes = new Vector();
    private Vector children = new Vector();

    public XMLElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addChild(XMLElement child) {
        children.addElement(child);
    }

    public XMLElement[] getChildren() {
        XMLElement[] result = new XMLElement[children.size()];
        children.copyInto(result);
        return result;
    }

    /** The first child element with the given name, or null. */
    public XMLElement getChild(String childName) {
        return getNthChild(childName, 0);
    }

    /** The child elements with the given name are counted from 0; null past the last. */
    public XMLElement getNthChild(String childName, int index) {
        for (int i = 0; i < children.size(); i++) {
            XMLElement child = (XMLElement) children.elementAt(i);
            if (child.name.equals(childName) && index-- == 0) {
                return child;
            }
        }
        return null;
    }

    public int countChildren(String childName) {
        int count = 0;
        for (int i = 0; i < children.size(); i++) {
            if (((XMLElement) children.elementAt(i)).name.equals(childName)) {
                count++;
            }
        }
        return count;
    }

    /** Sets the attribute, replacing one of the same name. */
    public void setAttribute(String attributeName, String value) {
        for (int i = 0; i < attributes.size(); i++) {
            if (((XMLAttribute) attributes.elementAt(i)).getName().equals(attributeName)) {
                attributes.setElementAt(new XMLAttribute(attributeName, value), i);
                return;
            }
        }
        attributes.addElement(new XMLAttribute(attributeName, value));
    }

    public XMLAttribute[] getAttributes() {
        XMLAttribute[] result = new XMLAttribute[attributes.size()];
        attributes.copyInto(result);
        return result;
    }

    public int getAttributeCount() {
        return attributes.size();
    }

    /** The attribute's value, or null where there is none. */
    public String getAttributeValue(String attributeName) {
        for (int i = 0; i < attributes.size(); i++) {
            XMLAttribute attribute = (XMLAttribute) attributes.elementAt(i);
            if (attribute.getName().equals(attributeName)) {
                return attribute.getValue();
            }
        }
        return null;
    }

    public boolean containsAttribute(String attributeName) {
        return getAttributeValue(attributeName) != null;
    }

    /** "true" in any case is true; a missing attribute is false. */
    public boolean getBooleanAttribute(String attributeName) {
        return Boolean.valueOf(getAttributeValue(attributeName)).booleanValue();
    }

    /** The attribute as a decimal (or 0x hexadecimal) number; -1 where it is missing or no number. */
    public int getIntAttribute(String attributeName) {
        String value = getAttributeValue(attributeName);
        if (value == null) {
            return -1;
        }
        try {
            value = value.trim();
            return value.startsWith("0x") ? Integer.parseInt(value.substring(2), 16) : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
