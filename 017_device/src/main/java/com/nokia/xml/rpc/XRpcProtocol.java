package com.nokia.xml.rpc;

/**
 * A named set of methods that an XRpcServer serves.
 **/

public interface XRpcProtocol
{
    String getName();
    String getDescription();
    String getProtocolURL();
    int getMajorVersion();
    int getMinorVersion();
    String getVendor();
    String getVendorURL();

    /** Returns the method of that name, or null when there is none. */
    XRpcMethod getMethod(String name);
}
