/*
 * Keeps a copied array of fields and finds each field by its NAME attribute. The typed getters go
 * through a lookup that also checks the data type. The ...Data helpers turn the field they find
 * into a plain value, or into null or a default when it is missing.
 */
package com.nokia.xml.rpc;

/**
 * A typed group of named fields. The struct's type name is its TYPE attribute.
 **/

public class XRpcDataStruct extends XRpcMutableDataElement
{
    private final XRpcDataElement[] fields;

    public XRpcDataStruct(XRpcDataElement[] fields, String type) {
        // A struct starts with no NAME; setName adds one later. The type string goes into the TYPE
        // attribute, and a null type leaves that attribute unset.
        super(null);
        this.fields = (fields == null) ? new XRpcDataElement[0]
                                       : fields.clone();
        setAttribute(XRpcAttr.TYPE, type); }

    public XRpcDataType getDataType() {
        return XRpcDataType.STRUCT; }

    public String getStructType() {
        return getAttributeValue(XRpcAttr.TYPE); }

    /** The first field with this name, or null. */
    public XRpcDataElement getField(String name) {
        for (XRpcDataElement field : fields) {
            // Null entries are skipped, and when two fields share a name the earlier one wins.
            if (field != null && name.equals(field.getAttributeValue(XRpcAttr.NAME))) {
                return field; }}
        return null; }

    /** The named field when it is of the given type, else null. */
    private XRpcDataElement getField(String name, XRpcDataType type) {
        XRpcDataElement field = getField(name);
        // A field of another data type counts as missing, so a caller cannot tell a wrong type
        // from an absent name.
        return (field != null && field.getDataType() == type) ? field : null; }

    public XRpcInt getIntField(String name) {
        return (XRpcInt)getField(name, XRpcDataType.INT); }

    public XRpcString getStringField(String name) {
        return (XRpcString)getField(name, XRpcDataType.STRING); }

    public XRpcBoolean getBooleanField(String name) {
        return (XRpcBoolean)getField(name, XRpcDataType.BOOLEAN); }

    public XRpcBinaryData getBinaryField(String name) {
        return (XRpcBinaryData)getField(name, XRpcDataType.BINARY); }

    public XRpcDataArray getArrayField(String name) {
        return (XRpcDataArray)getField(name, XRpcDataType.ARRAY); }

    public XRpcDataStruct getStructField(String name) {
        return (XRpcDataStruct)getField(name, XRpcDataType.STRUCT); }

    /** The bytes of the named binary field, or null. */
    public byte[] getBinaryData(String name) {
        XRpcBinaryData field = getBinaryField(name);
        return (field == null) ? null : field.toByteArray(); }

    /** Sets the struct's NAME attribute. */
    public void setName(String name) {
        setAttribute(XRpcAttr.NAME, name); }

    XRpcDataElement[] getFields() {
        // Returns the held array itself, not a copy such as the constructor makes.
        return fields; }

    public String getStringData(String name) {
        XRpcString field = getStringField(name);
        return (field == null) ? null : field.getString(); }

    public boolean getBooleanData(String name, boolean def) {
        XRpcBoolean field = getBooleanField(name);
        // Example: with no field "x", or with "x" held as a string, getBooleanData("x", true)
        // returns true.
        return (field == null) ? def : field.getBoolean().booleanValue(); }
}
