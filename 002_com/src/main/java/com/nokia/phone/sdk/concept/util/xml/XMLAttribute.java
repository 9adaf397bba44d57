/*
 * Holds one attribute's name and value; XMLElement.setAttribute replaces the whole object, as
 * nothing here changes it.
 */
package com.nokia.phone.sdk.concept.util.xml;

/**
 * One name="value" attribute of an XMLElement.
 */
public class XMLAttribute {

    private String name;
    private String value;

    public XMLAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
