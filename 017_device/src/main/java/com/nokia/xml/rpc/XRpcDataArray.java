/*
 * Holds a fixed copy of the element array given at construction. It hands out elements by position
 * or as a fresh copy, so no caller can change the held order.
 */
package com.nokia.xml.rpc;

/**
 * An ordered list of data elements.
 **/

public class XRpcDataArray extends XRpcMutableDataElement
{
    private final XRpcDataElement[] elements;

    public XRpcDataArray(XRpcDataElement[] elements) {
        this(elements, null); }

    public XRpcDataArray(XRpcDataElement[] elements, String name) {
        super(name);
        // A null array becomes an empty one, so getElementCount returns 0 instead of failing.
        this.elements = (elements == null) ? new XRpcDataElement[0]
                                           : elements.clone(); }

    public XRpcDataType getDataType() {
        return XRpcDataType.ARRAY; }

    public int getElementCount() {
        return elements.length; }

    public XRpcDataElement getDataElement(int i) {
        return elements[i]; }

    public XRpcDataElement[] getDataElements() {
        return elements.clone(); }
}
