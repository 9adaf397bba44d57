package com.nokia.xml.rpc;

/**
 * An attribute of an XRPC data element, written as an XML attribute of that name.
 **/

public final class XRpcAttr
{
    /** The name of an argument, a struct field or a named value. */
    public static final XRpcAttr NAME = new XRpcAttr("name");

    /** The type name of a struct. */
    public static final XRpcAttr TYPE = new XRpcAttr("type");

    private final String tag;

    private XRpcAttr(String tag) {
        this.tag = tag; }

    public String getTag() {
        return tag; }

    static XRpcAttr forTag(String tag) {
        return NAME.tag.equals(tag) ? NAME : TYPE.tag.equals(tag) ? TYPE : null; }
}
