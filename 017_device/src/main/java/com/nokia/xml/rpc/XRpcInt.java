/*
 * Holds one int, boxed once at construction; XRpcNumber turns it into the element's value and
 * text, so -5 gives "-5".
 */
package com.nokia.xml.rpc;

/**
 * A 32-bit integer value.
 **/

public class XRpcInt extends XRpcNumber
{
    private final Integer value;

    public XRpcInt(int value) {
        this(value, null); }

    public XRpcInt(int value, String name) {
        super(name);
        this.value = Integer.valueOf(value); }

    public XRpcDataType getDataType() {
        return XRpcDataType.INT; }

    public Number getNumber() {
        return value; }
}
