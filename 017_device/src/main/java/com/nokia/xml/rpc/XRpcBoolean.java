/*
 * Wraps a boolean as a Boolean, which getBoolean and getValue both return, and writes it as true
 * or false.
 */
package com.nokia.xml.rpc;

/**
 * A boolean value.
 **/

public class XRpcBoolean extends XRpcData
{
    private final Boolean value;

    public XRpcBoolean(boolean value) {
        this(value, null); }

    public XRpcBoolean(boolean value, String name) {
        super(name);
        this.value = Boolean.valueOf(value); }

    public XRpcDataType getDataType() {
        return XRpcDataType.BOOLEAN; }

    public Boolean getBoolean() {
        return value; }

    public Object getValue() {
        return value; }

    /**
     * The connection's decoder reads only the trimmed text true as true; any other text becomes
     * false.
     */
    String getText() {
        return value.toString(); }
}
