/*
 * Holds a string that is never null, because a null given to the constructor is stored as the
 * empty string. getString, getValue and getText return it unchanged.
 */
package com.nokia.xml.rpc;

/**
 * A string value.
 **/

public class XRpcString extends XRpcData
{
    private final String value;

    public XRpcString(String value) {
        this(value, null); }

    public XRpcString(String value, String name) {
        super(name);
        this.value = (value == null) ? "" : value; }

    public XRpcDataType getDataType() {
        return XRpcDataType.STRING; }

    public String getString() {
        return value; }

    public Object getValue() {
        return value; }

    String getText() {
        return value; }
}
