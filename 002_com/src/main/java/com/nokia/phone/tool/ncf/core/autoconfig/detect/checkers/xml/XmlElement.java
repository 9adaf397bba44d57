package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements Xml element struct.
 */
public class XmlElement
{
    private String   elementName;
    private String   elementValue;
    /**
     * One value per attribute name; adding an existing name replaces its value.
     */
    private Hashtable  hashAttributes;
    /**
     * Child elements are kept in insertion order, which decides which child getChildElement finds
     * first.
     */
    private Vector     vChildElements;

    /**
     * Constructor
     *
     * @param name element name
     * @param value element value
     */
    public XmlElement(String name, String value){
        // The value may be null; toString then prints the text "null" as content.
        elementName    = name;
        elementValue   = value;
        hashAttributes = new Hashtable();
        vChildElements = new Vector();
    }

    /**
     * Function returns element name
     *
     * @return element name
     */
    public String getElementName(){ return elementName; }

    /**
     * Function sets element name.
     *
     * @param newName element name
     */
    public void setElementName(String newName){
        elementName = newName;
    }

    /**
     * Function returns element value.
     *
     * @return element value
     */
    public String getValue(){ return elementValue; }

    /**
     * Function sets element value
     *
     * @param value element value
     */
    public void setValue(String value){
        elementValue = value;
    }

    /**
     * Function returns attribute value by using attribute name.
     *
     * @param attribute Name of the specific attribute
     *
     * @return value of the attribute (null if they don't exist)
     */
    public String getAttribute(String attribute){
        // The lookup is case sensitive, unlike getChildElement.
        return (String)hashAttributes.get(attribute);
    }

    /**
     * Function Adds new attribute with attribute name and attribute
     * value as a parameter.
     *
     * @param attribute Name of attribute
     * @param value Value of attribute
     *
     * @throws IllegalArgumentException in case value and/or attribute is
     *                                  null
     */
    public void addAttribute(String attribute, String value){
        // Hashtable rejects null keys and values, so nulls are refused here with a clearer
        // exception.
        if (attribute == null ||
            value     == null){

            throw new IllegalArgumentException("parameters cannot be null");
        }

        hashAttributes.put(attribute, value);
    }

    /**
     * Function returns array of attribute name/value pairs
     *
     * @return attributes (empty array if no attributes exist)
     */
    public String[][] getAttributes(){

        // keys() and elements() of an unchanged Hashtable enumerate in the same order, so names
        // and values line up pair by pair; that order is not insertion order.
        Enumeration enumNames  = hashAttributes.keys();
        Enumeration enumValues = hashAttributes.elements();
        int size               = hashAttributes.size();

        String[][] retVal = new String[size][2];

        for (int i = 0; i<size; i++){
            retVal[i][0] = (String)enumNames.nextElement();
            retVal[i][1] = (String)enumValues.nextElement();
        }

        return retVal;
    }

    /**
     * Function returns child elements of this element.
     *
     * @return XmlElement[] (empty array if there are no child elements)
     */
    public XmlElement[] getChildElements(){
        // A new array is returned each time, so changing it does not alter the element's children.
        int size = vChildElements.size();
        XmlElement[] elements = new XmlElement[size];

        for (int i=0; i<elements.length; i++){
            elements[i] = (XmlElement)vChildElements.elementAt(i);
        }

        return elements;
    }

    /**
     * Function returns first child element with the specified name.
     *
     * @param elementName name of the element to search
     *
     * @return XmlElement (null if no element is found)
     * @throws IllegalArgumentException in case elementName is null
     */
    public XmlElement getChildElement(String elementName){

        if (elementName == null){
            throw new IllegalArgumentException("parameter cannot be null");
        }

        // Names are compared ignoring case; the first child in insertion order wins.
        int size = vChildElements.size();
        XmlElement[] elements = new XmlElement[size];

        for (int i=0; i<elements.length; i++){
            elements[i] = (XmlElement)vChildElements.elementAt(i);

            if (elements[i].elementName.equalsIgnoreCase(elementName)){
                return elements[i];
            }
        }

        return null;
    }

    /**
     * Function adds new child element to this element.
     *
     * @param elem child element to add
     *
     * @throws IllegalArgumentException in case elem is null
     */
    public void addChildElement(XmlElement elem){

        if (elem == null){
            throw new IllegalArgumentException("parameter cannot be null");
        }

        vChildElements.addElement(elem);
    }

    /**
     * Function returns presentation of the element as a string.
     *
     * @return String presentation of this element without child elements.
     */
    public String toString(){
        return toString(false);
    }

    /**
     * Function returns string presentation of the element.
     *
     * @param withChilds if true string presentation includes child
     *                   elements
     *
     * @return String presentation of the element.
     */
    public String toString(boolean withChilds){

        // Example: name "a", attribute x="1", value "v", no children gives <a x="1">v</a>.
        // Attribute values are written without escaping.
        String retVal = "<" + elementName;

        if (hashAttributes.size() > 0){

            String[][] attribs = getAttributes();

            for (int i = 0; i < attribs.length; i++){
                retVal += " " + attribs[i][0] + "=\"" +
                          attribs[i][1] + "\"";
            }
        }

        retVal += ">" + elementValue;

        if (withChilds){

            // Each child is printed on its own line without its own children, so only one level of
            // nesting appears.
            XmlElement[] childs = getChildElements();

            for (int i = 0; i < childs.length; i++){
                retVal += "\n\t" + childs[i].toString();
            }

            retVal += "\n</" + elementName + ">";

        }else{
            retVal += "</" + elementName + ">";
        }

        return retVal;
    }
}
