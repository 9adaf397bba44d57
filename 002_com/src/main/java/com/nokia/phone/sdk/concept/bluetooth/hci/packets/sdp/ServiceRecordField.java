/*
 * Pairs one SDP attribute id with its value, both held as DataElements, and names the universal
 * attribute ids as int constants. ServiceRecord matches fields on getAttributeId().getIntValue(),
 * so the id element must carry an int value. The int constructor wraps the id in a DataElement
 * itself, while the other constructor takes both elements as given; toString prints both elements
 * through describe.
 */
package com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp;

public class ServiceRecordField
{

    /**
     * Universal attribute ids; 256 and 257 sit at the primary language base offset.
     */
    public static final int ServiceRecordHandle = 0;
    public static final int ServiceClassIdList = 1;
    public static final int ServiceRecordState = 2;
    public static final int ServiceId = 3;
    public static final int ProtocolDescriptorList = 4;
    public static final int BrowseGroupList = 5;
    public static final int LanguageBaseAttributeIdList = 6;
    public static final int ServiceInfoTimeToLive = 7;
    public static final int ServiceAvailability = 8;
    public static final int BluetoothProfileDescriptorList = 9;
    public static final int DocumentationUrl = 10;
    public static final int ClientExecutableUrl = 11;
    public static final int IconUrl = 12;
    public static final int ServiceName = 256;
    public static final int ServiceDescription = 257;
    public static final int ServiceDescriptionAlias = 257;
    public static int fieldCount = 0;

    private DataElement attributeId;
    private DataElement attributeValue;


    public ServiceRecordField(DataElement id, DataElement value)
    {
        attributeId = id;
        attributeValue = value;
    }

    /**
     * id & 0xffff keeps only the low 16 bits, so 0x10004 becomes 4 and -1 becomes 0xFFFF.
     */
    public ServiceRecordField(int id, DataElement value)
    {
        attributeId = new DataElement(id & 0xffff, false, 1);
        attributeValue = value;
    }

    /**
     * Returns -1 when there is no id element; ids from the int constructor lie in 0 to 65535, so
     * they never equal -1.
     */
    public int getIdValue()
    {
        DataElement d = getAttributeId();
        if(d == null)
            return -1;
        else
            return d.getIntValue().intValue();
    }

    public DataElement getAttributeId()
    {
        return attributeId;
    }

    public DataElement getAttributeValue()
    {
        return attributeValue;
    }

    public void setAttributeId(DataElement id)
    {
        // Changing the id of a field already in a ServiceRecord changes which lookups find it, and
        // the record's handle is not updated.
        attributeId = id;
    }

    public void setAttributeValue(DataElement value)
    {
        attributeValue = value;
    }

    public String toString()
    {
        // Labels are produced by decodeString and joined with the describe output of the id and of
        // the value.
        String toRet = "";
        toRet = toRet + decodeString("");
        toRet = toRet + decodeString("");
        toRet = toRet + decodeString("");
        toRet = toRet + attributeId.describe(decodeString(""));
        toRet = toRet + decodeString("");
        toRet = toRet + decodeString("");
        toRet = toRet + decodeString("");
        toRet = toRet + attributeValue.describe(decodeString(""));
        toRet = toRet + decodeString("");
        return toRet;
    }

    // XOR-decodes an obfuscated string literal
    private static String decodeString(String s)
    {
        // Same per-position XOR scheme as in ServiceRecord, with a different set of five keys.
        char ca[] = s.toCharArray();
        int k = 0;
        do
        {
            char c = ca[k];
            switch(k % 5)
            {
            case 0: // '\0'
                c ^= 0x3f;
                break;

            case 1: // '\001'
                c ^= 0x38;
                break;

            case 2: // '\002'
                c ^= 0x5d;
                break;

            case 3: // '\003'
                c ^= 0x3d;
                break;

            default:
                c ^= 0x37;
                break;
            }
            ca[k] = c;
            k++;
        } while(k < ca.length);
        return new String(ca);
    }

}
