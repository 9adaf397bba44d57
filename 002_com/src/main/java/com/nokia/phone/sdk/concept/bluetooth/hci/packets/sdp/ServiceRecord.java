/*
 * Holds one SDP service record as an ordered list of attribute-id/value fields plus a target host
 * address, and answers queries against it. Fields arrive through the id constructor, addField,
 * updateField or setFields, and a field with id 0 is also kept as serviceRecordHandle. getField
 * and findFieldById do linear lookups, getAttributesInRange and containsAllUuids serve attribute
 * and search requests, and getServiceURL builds a connection string from attribute 4 and the
 * address. Each method that iterates the fields walks a cloned Vector, so it scans a snapshot
 * while the field objects themselves stay shared.
 */
package com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

import java.util.Enumeration;
import java.util.Vector;

public class ServiceRecord
{

    public static int recordCount = 0;

    private ServiceRecordField serviceRecordHandle;
    /**
     * Vector of ServiceRecordField in insertion order; addField does not reject a repeated id, and
     * both lookups return the first match.
     */
    private Vector fields;
    /**
     * getServiceURL hex-encodes every byte of this array in order, so its length sets the length
     * of the address part of the URL.
     */
    private byte targetHostAddress[];


    public byte[] getTargetHostAddress()
    {
        return targetHostAddress;
    }

    public void setTargetHostAddress(byte targetHostAddress[])
    {
        // Stores the caller's array itself, so later writes to that array show up in
        // getServiceURL.
        this.targetHostAddress = targetHostAddress;
    }

    public ServiceRecord()
    {
        // Starts with no fields, no handle and a zeroed six-byte address.
        fields = new Vector(10);
        targetHostAddress = new byte[6];
    }

    /**
     * Builds the record around its handle: the id is wrapped in a DataElement and stored as
     * attribute 0, both as the first field and as serviceRecordHandle.
     */
    public ServiceRecord(int id)
    {
        this();
        DataElement newValue = new DataElement(id, false, 2);
        newValue.setAttributeFlag(true);
        serviceRecordHandle = new ServiceRecordField(0, new DataElement(id, false, 2));
        fields.addElement(serviceRecordHandle);
    }

    public ServiceRecordField findFieldById(int id)
    {
        // Same lookup as getField: the first field whose id value equals id, or null.
        Vector fieldsClone = getFields();
        for(int p = 0; p < fieldsClone.size(); p++)
        {
            ServiceRecordField temp = (ServiceRecordField)fieldsClone.elementAt(p);
            if(temp.getAttributeId().getIntValue().intValue() == id)
                return temp;
        }

        return null;
    }

    public void updateField(ServiceRecordField newField)
    {
        // Id 0 is ignored, so the handle cannot be replaced here; an unknown id appends the new
        // field, while a known id only swaps the value on the existing field object and keeps its
        // id element. Example: field 4 holds A, updateField with field 4 holding B leaves the list
        // size unchanged and the old object holding B.
        int i = newField.getAttributeId().getIntValue().intValue();
        if(i == 0)
            return;
        ServiceRecordField field = getField(i);
        if(field == null)
            addField(newField);
        else
            field.setAttributeValue(newField.getAttributeValue());
    }

    public Vector getFields()
    {
        // Shallow copy: adding to or reordering the returned Vector leaves the record alone, but
        // changing a field in it changes the record.
        return (Vector)fields.clone();
    }

    public void setFields(Vector newFields)
    {
        // The new list is copied, but serviceRecordHandle is left as it was and is not looked up
        // in the new fields.
        fields = (Vector)newFields.clone();
    }

    public ServiceRecordField getField(int id)
    {
        Vector fieldsClone = getFields();
        for(int p = 0; p < fieldsClone.size(); p++)
        {
            ServiceRecordField temp = (ServiceRecordField)fieldsClone.elementAt(p);
            if(temp.getAttributeId().getIntValue().intValue() == id)
                return temp;
        }

        return null;
    }

    public void addField(ServiceRecordField newField)
    {
        // Null is ignored; an id-0 field also becomes the handle, and an earlier field with the
        // same id stays ahead of it for lookups.
        if(newField != null)
            fields.addElement(newField);
        if(newField != null && newField.getAttributeId().getIntValue().intValue() == 0)
            serviceRecordHandle = newField;
    }

    public ServiceRecordField getServiceRecordHandle()
    {
        return serviceRecordHandle;
    }

    public void setServiceRecordHandle(ServiceRecordField serviceRecordHandle)
    {
        this.serviceRecordHandle = serviceRecordHandle;
    }

    public void setFlag(boolean b)
    {
    }

    public DataElement[] getAttributesInRange(DataElement range)
    {
        Vector clone = (Vector)fields.clone();
        Vector ret = new Vector(10);
        // range is read as a sequence of DataElements, each naming either one attribute id or a
        // span of ids.
        Enumeration rangeList = range.getSequenceValue();
        while(rangeList.hasMoreElements())
        {
            DataElement temp = (DataElement)rangeList.nextElement();
            int value = temp.getIntValue().intValue();
            int min;
            int max;
            // Size index 1 means a single id, so min and max are equal.
            if(temp.getSizeIndex() == 1)
            {
                min = value;
                max = value;
            } else
            if(temp.getSizeIndex() == 2)
            {
                // Size index 2 packs the span as min in the upper 16 bits and max in the lower 16;
                // for 0x00010004 this gives min 1 and max 4, so fields 1 to 4 match.
                min = value >>> 16 & 0xffff;
                max = value & 0xffff;
            } else
            {
                // skip elements that are neither a single id nor an id range
                continue;
            }
            for(int p = 0; p < clone.size(); p++)
            {
                ServiceRecordField tempField = (ServiceRecordField)clone.elementAt(p);
                int currentId = tempField.getAttributeId().getIntValue().intValue();
                // Both bounds are inclusive.
                if(currentId < min || currentId > max)
                    continue;
                clone.removeElement(temp);
                // The result is flat, alternating each matching field's id element and value
                // element, ordered by range entry and then by field order.
                ret.addElement(tempField.getAttributeId());
                ret.addElement(tempField.getAttributeValue());
            }

        }
        DataElement returnList[] = new DataElement[ret.size()];
        ret.copyInto(returnList);
        return returnList;
    }

    public DataElement[] getAttributeIds()
    {
        // One id element per field in list order, repeated ids included.
        Vector clone = (Vector)fields.clone();
        DataElement ret[] = new DataElement[clone.size()];
        for(int p = 0; p < clone.size(); p++)
        {
            ServiceRecordField temp = (ServiceRecordField)clone.elementAt(p);
            ret[p] = temp.getAttributeId();
        }

        return ret;
    }

    public boolean containsAllUuids(DataElement uuidSet)
    {
        // Only an alternative or a sequence counts as a UUID set; any other type yields false.
        if(uuidSet.getType() != DataElement.TYPE_ALTERNATIVE && uuidSet.getType() != DataElement.TYPE_SEQUENCE)
            return false;
        Vector clone = (Vector)fields.clone();
        Vector testVector = new Vector(10);
        Enumeration tempSet = (Enumeration)uuidSet.getValue();
        boolean isUnique = true;
        // elements that are not UUIDs are skipped
        while(tempSet.hasMoreElements())
        {
            DataElement tempElement = (DataElement)tempSet.nextElement();
            if(tempElement.getType() == DataElement.TYPE_UUID)
                testVector.addElement(tempElement.getUuidValue());
        }
        // Each UUID must be reported by containsUuid on some field's value; the first UUID no
        // field contains ends the loop with false, and an empty or UUID-free set returns true.
        do
        {
            if(!isUnique || testVector.size() <= 0)
                break;
            UUID current = (UUID)testVector.elementAt(0);
            testVector.removeElementAt(0);
            boolean match = false;
            for(int p = 0; p < clone.size() && !match; p++)
            {
                ServiceRecordField currentField = (ServiceRecordField)clone.elementAt(p);
                if(currentField.getAttributeValue().containsUuid(current))
                    match = true;
            }

            // isUnique records whether the UUID just tested was found; false stops the loop at the
            // next check.
            isUnique = match;
        } while(true);
        return isUnique;
    }

    public String toString()
    {
        // Builds a header, then one line per field prefixed by its index in the list and followed
        // by the field's own toString, then a trailer.
        String toString = "";
        toString = toString + decodeString("") + decodeString("");
        Vector v = (Vector)fields.clone();
        int p = 0;
        do
        {
            if(p >= v.size())
                break;
            toString = (toString + "" + p + decodeString("")) + ((ServiceRecordField)v.elementAt(p)).toString() + "\n";
            p++;
        } while(true);
        toString = toString + decodeString("");
        return toString;
    }

    public String getServiceURL()
    {
        DataElement protocol = null;
        DataElement extra = null;
        String protocolString = null;
        boolean extractNumeric = false;
        // Attribute 4 is the protocol descriptor list; a missing one, or one that is not a
        // sequence or alternative, gives null.
        ServiceRecordField field = getField(4);
        if(field == null)
            return null;
        DataElement value = field.getAttributeValue();
        if(value.getType() != DataElement.TYPE_ALTERNATIVE && value.getType() != DataElement.TYPE_SEQUENCE)
            return null;
        Vector protocols = value.getSequenceElements();
        for(int i = 0; i < protocols.size(); i++)
        {
            DataElement element = (DataElement)protocols.elementAt(i);
            // Uses only the first nested sequence with at least two elements; its first two
            // entries are taken as protocol and extra, swapped when only the second is a UUID.
            if(element.getType() == DataElement.TYPE_SEQUENCE)
            {
                Vector protocolDetails = element.getSequenceElements();
                if(protocolDetails.size() < 2)
                    continue;
                protocol = (DataElement)protocolDetails.elementAt(0);
                extra = (DataElement)protocolDetails.elementAt(1);
                if(protocol.getType() != DataElement.TYPE_UUID && extra.getType() == DataElement.TYPE_UUID)
                {
                    DataElement temp = protocol;
                    protocol = extra;
                    extra = temp;
                }
                break;
            }
        }

        // The prefix depends on the protocol, with L2CAP alone switching the trailing number to
        // hex.
        if(protocol == null)
            protocolString = decodeString("");
        else
        if(protocol.getValue().equals(UUID.L2CAP))
        {
            protocolString = decodeString("");
            extractNumeric = true;
        } else
        if(protocol.getValue().equals(UUID.RFCOMM))
            protocolString = decodeString("");
        String address = "";
        // Appends PacketCounter.byteToHex of each address byte in order; the whole address is
        // uppercased afterwards.
        for(int p = 0; p < targetHostAddress.length; p++)
            address = address + PacketCounter.byteToHex(targetHostAddress[p]);

        String ret = protocolString + address.toUpperCase() + "";
        if(extra != null)
        {
            Object portNumber = null;
            Number number = null;
            number = extra.getIntValue();
            // For L2CAP a numeric extra is appended as lowercase hex, so 4097 becomes "1001";
            // otherwise the extra's value is appended through its toString.
            if(number != null && extractNumeric)
                portNumber = Integer.toHexString(number.intValue());
            else
                portNumber = extra.getValue().toString();
            ret = ret + portNumber;
        }
        return ret;
    }

    // XOR-decodes an obfuscated string literal
    private static String decodeString(String s)
    {
        // XORs each char with one of five keys picked by its position mod 5, so applying it twice
        // returns the input.
        char ca[] = s.toCharArray();
        int k = 0;
        do
        {
            char c = ca[k];
            switch(k % 5)
            {
            case 0: // '\0'
                c ^= 0x5e;
                break;

            case 1: // '\001'
                c ^= 0x38;
                break;

            case 2: // '\002'
                c ^= 0x4f;
                break;

            case 3: // '\003'
                c ^= 0x72;
                break;

            default:
                c ^= 0x6e;
                break;
            }
            ca[k] = c;
            k++;
        } while(k < ca.length);
        return new String(ca);
    }
}
