package com.nokia.phone.sdk.concept.bluetooth.jsrio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A service attribute value as the Java Bluetooth API types it (JSR-82 DataElement): its type (NULL
 * 0x00, unsigned ints 0x08-0x0C, signed ints 0x10-0x14, UUID 0x18, STRING 0x20, BOOL 0x28,
 * sequence 0x30, alternative 0x38, URL 0x40) and its value: a Long for the integers, a UUIDImpl, a
 * String, a Boolean, or a Vector of DataElementImpl for a sequence or alternative. It is written to
 * and read from a data stream as its type and then its value.
 */
public class DataElementImpl {

    private int dataType;

    private Object value;

    public DataElementImpl() {
    }

    public DataElementImpl(int dataType, Object value) {
        this.dataType = dataType;
        this.value = value;
    }

    public int getDataType() {
        return dataType;
    }

    public Object getValue() {
        return value;
    }

    public long getLong() {
        return ((Number) value).longValue();
    }

    public boolean getBoolean() {
        return ((Boolean) value).booleanValue();
    }

    /** No value is fixed here: a record keeps its handle apart (ServiceRecordImpl). */
    public boolean isFixed() {
        return false;
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(dataType);
        if (dataType == 0x18) {
            out.writeInt(((UUIDImpl) value).getBytes().length);
            ((UUIDImpl) value).write(out);
        } else if (dataType == 0x20 || dataType == 0x40) {
            out.writeUTF((String) value);
        } else if (dataType == 0x28) {
            out.writeBoolean(getBoolean());
        } else if (dataType == 0x30 || dataType == 0x38) {
            Vector elements = (Vector) value;
            out.writeInt(elements.size());
            for (int i = 0; i < elements.size(); i++) {
                ((DataElementImpl) elements.elementAt(i)).write(out);
            }
        } else if (dataType != 0) {
            out.writeLong(getLong());
        }
    }

    public void read(DataInputStream in) throws IOException {
        dataType = in.readInt();
        if (dataType == 0x18) {
            UUIDImpl uuid = new UUIDImpl();
            uuid.read(in);
            value = uuid;
        } else if (dataType == 0x20 || dataType == 0x40) {
            value = in.readUTF();
        } else if (dataType == 0x28) {
            value = Boolean.valueOf(in.readBoolean());
        } else if (dataType == 0x30 || dataType == 0x38) {
            int n = in.readInt();
            Vector elements = new Vector(n);
            for (int i = 0; i < n; i++) {
                DataElementImpl element = new DataElementImpl();
                element.read(in);
                elements.addElement(element);
            }
            value = elements;
        } else if (dataType != 0) {
            value = Long.valueOf(in.readLong());
        } else {
            value = null;
        }
    }

    public String toString() {
        return "DataElement 0x" + Integer.toHexString(dataType) + ": " + value;
    }
}
