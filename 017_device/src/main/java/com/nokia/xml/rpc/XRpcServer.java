package com.nokia.xml.rpc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the protocols added to it to the calls that arrive on its connections. Besides them it
 * always serves XRpcCore's protocol list.
 **/

public class XRpcServer
{
    private final Map<String, XRpcProtocol> protocols = new LinkedHashMap<String, XRpcProtocol>();

    public XRpcServer() {}

    /** A protocol of the same name as one already added takes its place. */
    public synchronized void addProtocol(XRpcProtocol protocol) {
        protocols.put(protocol.getName(), protocol); }

    public synchronized void removeProtocol(XRpcProtocol protocol) {
        if (protocols.get(protocol.getName()) == protocol) {
            protocols.remove(protocol.getName()); }}

    synchronized XRpcProtocol[] getProtocols() {
        return protocols.values().toArray(new XRpcProtocol[protocols.size()]); }

    /**
     * Runs one call. A missing protocol or method is an XRpcException, which the connection
     * sends back as a fault.
     */
    XRpcDataElement invoke(String protocolName, String methodName, XRpcDataElement[] args)
        throws XRpcException
    {
        if (XRpcCore.PROTOCOL.equals(protocolName)
            && XRpcCore.LIST_PROTOCOLS.equals(methodName)) {
            XRpcProtocol[] prots = getProtocols();
            List<XRpcDataElement> infos = new ArrayList<XRpcDataElement>();
            for (XRpcProtocol p : prots) {
                infos.add(XRpcCore.encode(p)); }
            return new XRpcDataArray(infos.toArray(new XRpcDataElement[infos.size()])); }
        XRpcProtocol protocol;
        synchronized (this) {
            protocol = protocols.get(protocolName); }
        if (protocol == null) {
            throw new XRpcException("no protocol " + protocolName); }
        XRpcMethod method = protocol.getMethod(methodName);
        if (method == null) {
            throw new XRpcException("no method " + protocolName + "." + methodName); }
        return method.invoke(args);
    }
}
