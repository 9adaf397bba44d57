/*
 * Subclasses supply only getNumber; the value and the text both come from it, the text by
 * toString.
 */
package com.nokia.xml.rpc;

/**
 * A numeric XRPC value.
 **/

public abstract class XRpcNumber extends XRpcData
{
    protected XRpcNumber(String name) {
        super(name); }

    public abstract Number getNumber();

    public Object getValue() {
        return getNumber(); }

    String getText() {
        return getNumber().toString(); }
}
