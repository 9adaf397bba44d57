package com.nokia.xml.rpc;

import java.io.IOException;

/**
 * The protocol every XRpcServer serves: the list of its protocols. An instance asks it of the
 * other side through a client.
 **/

public class XRpcCore
{
    static final String PROTOCOL = "xrpc.Core";
    static final String LIST_PROTOCOLS = "listProtocols";
    private static final String INFO_TYPE = "xrpc.ProtocolInfo";

    private final XRpcClient client;

    XRpcCore(XRpcClient client) {
        this.client = client; }

    /** The protocols that the other side serves. */
    public ProtocolInfo[] listProtocols() throws IOException {
        XRpcDataElement ret = client.invokeAndWait(PROTOCOL, LIST_PROTOCOLS, null);
        if (!(ret instanceof XRpcDataArray)) {
            throw new XRpcException("bad reply to " + LIST_PROTOCOLS); }
        XRpcDataArray arr = (XRpcDataArray)ret;
        ProtocolInfo[] infos = new ProtocolInfo[arr.getElementCount()];
        for (int i = 0; i < infos.length; i++) {
            XRpcDataElement e = arr.getDataElement(i);
            if (!(e instanceof XRpcDataStruct)) {
                throw new XRpcException("bad reply to " + LIST_PROTOCOLS); }
            infos[i] = new ProtocolInfo((XRpcDataStruct)e); }
        return infos; }

    static XRpcDataStruct encode(XRpcProtocol p) {
        return new XRpcDataStruct(new XRpcDataElement[] {
            new XRpcString(p.getName(), "name"),
            new XRpcString(p.getDescription(), "description"),
            new XRpcInt(p.getMajorVersion(), "major"),
            new XRpcInt(p.getMinorVersion(), "minor"),
            new XRpcString(p.getVendor(), "vendor") }, INFO_TYPE); }

    /**
     * What the other side tells of one of its protocols.
     **/
    public static class ProtocolInfo
    {
        private final XRpcDataStruct info;

        ProtocolInfo(XRpcDataStruct info) {
            this.info = info; }

        public String getName() {
            return info.getStringData("name"); }
    }
}
