package com.nokia.xml.rpc;

/**
 * The empty value, for a call or a reply that carries nothing.
 **/

public final class XRpcVoid implements XRpcDataElement
{
    private static final XRpcVoid INSTANCE = new XRpcVoid();

    private XRpcVoid() {}

    public static XRpcVoid getInstance() {
        return INSTANCE; }

    public XRpcDataType getDataType() {
        return XRpcDataType.VOID; }

    public String getAttributeValue(XRpcAttr attr) {
        return null; }
}
