/*
 * Base class for the XRPC protocol handlers. It supplies fixed vendor data, the shared no-op
 * DUMMY_METHOD, and static helpers that pull named, typed arguments out of an XRpcDataElement
 * array. Every lookup goes through find, which matches on the NAME attribute. findData narrows the
 * result to XRpcData and optionally to one data type; the typed finders cast that result, and the
 * Param variants unwrap it to a Java value with a caller-supplied default. Subclasses supply the
 * name, description, version and getMethod.
 */
package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.xml.rpc.XRpcAttr;
import com.nokia.xml.rpc.XRpcBinaryData;
import com.nokia.xml.rpc.XRpcBoolean;
import com.nokia.xml.rpc.XRpcData;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcDataType;
import com.nokia.xml.rpc.XRpcInt;
import com.nokia.xml.rpc.XRpcMethod;
import com.nokia.xml.rpc.XRpcProtocol;
import com.nokia.xml.rpc.XRpcString;

import java.awt.Rectangle;

/**
 * Base class for all XRPC handler classes.
 **/

abstract class Listener implements XRpcProtocol, Constants
{
    /**
     * A shared stateless instance that subclasses return from getMethod when no listener is
     * attached, so a known call is accepted but discarded.
     */
    final static XRpcMethod DUMMY_METHOD = new Dummy();


    protected Listener() {} // constructor

    public String getVendor() {
        return "Example Vendor"; } // getVendor

    public String getVendorURL() {
        return "http://www.vendor.example/"; } // getVendorURL


    /* --- XML RPC Utility -------------------------------------------------*/


    static XRpcDataElement find(XRpcDataElement[] args, String name) {
        // Null args yields null. The first element whose NAME attribute equals name wins, so later
        // duplicates are ignored. name must be non-null, because equals is called on it.
        if (args != null) {
            for (XRpcDataElement arg : args) {
                Object ele = arg.getAttributeValue(XRpcAttr.NAME);
                if (name.equals(ele)) {
                    return arg; }}}
        return null; } // find

    static XRpcData findData(XRpcDataElement[] args, String name) {
        XRpcDataElement ele = find(args, name);
        // Returns null when the argument is absent or is an element that is not XRpcData.
        if (ele instanceof XRpcData) {
            return (XRpcData)ele; }
        return null; } // findData

    static XRpcData findData(XRpcDataElement[] args,
                             String name,
                             XRpcDataType type)
    {
        XRpcDataElement ele = find(args, name);
        if (ele instanceof XRpcData) {
            XRpcData data = (XRpcData)ele;
            // A null type accepts any data type. Otherwise the type must match exactly; for
            // example, an argument sent as INT is not returned for a STRING request.
            if ((type == null) || (data.getDataType() == type)) {
                return data; }}
        return null; } // findData


    static XRpcString findString(XRpcDataElement[] args, String name) {
        // Each typed finder filters with the matching XRpcDataType before casting, so an absent or
        // differently typed argument yields null.
        return (XRpcString)findData(args, name, XRpcDataType.STRING); }
        
    static XRpcBoolean findBoolean(XRpcDataElement[] args, String name) {
        return (XRpcBoolean)findData(args, name, XRpcDataType.BOOLEAN); }

    static XRpcInt findInt(XRpcDataElement[] args, String name) {
        return (XRpcInt)findData(args, name, XRpcDataType.INT); }

    static XRpcBinaryData findBinary(XRpcDataElement[] args, String name) {
        return (XRpcBinaryData)findData(args, name, XRpcDataType.BINARY); }

    static Rectangle findRect(XRpcDataElement[] args, String name) {
        // Decoding is delegated to Data.decodeRectangle, which is handed null when no argument has
        // this name.
        return Data.decodeRectangle(find(args, name)); }


    static String findStringParam(XRpcDataElement[] args, String name) {
        return findStringParam(args, name, null); }

    static String findStringParam(XRpcDataElement[] args,
                                         String name,
                                         String def)
    {
        XRpcString value = findString(args, name);
        // Returns def when the argument is missing or is not a string. For example,
        // findStringParam(args, "title", "x") with no "title" argument returns "x".
        return value == null ? def : value.getString(); }


    static int findIntParam(XRpcDataElement[] args,
                                   String name,
                                   int def)
    {
        XRpcInt value = findInt(args, name);
        // The wrapped Number is narrowed with intValue; def is used only when no INT argument of
        // that name exists.
        return value == null ? def : value.getNumber().intValue(); }


    static boolean findBooleanParam(XRpcDataElement[] args,
                                           String name,
                                           boolean def)
    {
        XRpcBoolean value = findBoolean(args, name);
        // Unboxes the Boolean; def covers an absent or non-boolean argument.
        return value == null ? def : value.getBoolean().booleanValue(); }


    static byte[] findBinaryParam(XRpcDataElement[] args, String name)
    {
        XRpcBinaryData value = findBinary(args, name);
        // There is no default here: an absent or non-binary argument gives null.
        return value == null ? null : value.toByteArray(); }

   
/* --- Listener (Discarded Events) -----------------------------------------*/


    /**
     * A dummy listener for discarded events.
     **/

    static class Dummy implements XRpcMethod
    {
        /**
         * Does nothing and returns null, so discarded calls produce no result element.
         */
        public XRpcDataElement invoke(XRpcDataElement[] args) {
            return null; } // invoke
    
    } // Dummy

       
} // Listener
