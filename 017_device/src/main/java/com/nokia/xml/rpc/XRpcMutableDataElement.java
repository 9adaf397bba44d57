/*
 * Keeps attributes in an insertion-ordered map, so getAttributes yields them in the order they
 * were added.
 */
package com.nokia.xml.rpc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A data element whose attributes can be set.
 **/

public abstract class XRpcMutableDataElement implements XRpcDataElement
{
    private final Map<XRpcAttr, String> attributes = new LinkedHashMap<XRpcAttr, String>();

    protected XRpcMutableDataElement(String name) {
        // A null name leaves NAME unset rather than storing null.
        if (name != null) {
            setAttribute(XRpcAttr.NAME, name); }}

    public String getAttributeValue(XRpcAttr attr) {
        return attributes.get(attr); }

    /** A null value removes the attribute. */
    public void setAttribute(XRpcAttr attr, String value) {
        if (value == null) {
            // Because null removes the attribute, getAttributeValue answers null both for an
            // attribute never set and for one cleared.
            attributes.remove(attr); }
        else {
            attributes.put(attr, value); }}

    Map<XRpcAttr, String> getAttributes() {
        return attributes; }
}
