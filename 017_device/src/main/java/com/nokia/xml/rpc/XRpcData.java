package com.nokia.xml.rpc;

/**
 * A single typed value: int, string, boolean or binary.
 **/

public abstract class XRpcData extends XRpcMutableDataElement
{
    protected XRpcData(String name) {
        super(name); }

    /** The value as an Integer, String, Boolean or byte[]. */
    public abstract Object getValue();

    /** The value as it is written between the element's tags. */
    abstract String getText();
}
