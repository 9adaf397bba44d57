package com.nokia.xml.rpc;

/**
 * The kinds of XRPC data; each is written as an XML element of its tag name.
 **/

public final class XRpcDataType
{
    public static final XRpcDataType INT = new XRpcDataType("int");
    public static final XRpcDataType STRING = new XRpcDataType("string");
    public static final XRpcDataType BOOLEAN = new XRpcDataType("boolean");
    public static final XRpcDataType BINARY = new XRpcDataType("binary");
    public static final XRpcDataType STRUCT = new XRpcDataType("struct");
    public static final XRpcDataType ARRAY = new XRpcDataType("array");
    public static final XRpcDataType VOID = new XRpcDataType("void");

    private final String tag;

    private XRpcDataType(String tag) {
        this.tag = tag; }

    public String getTag() {
        return tag; }
}
