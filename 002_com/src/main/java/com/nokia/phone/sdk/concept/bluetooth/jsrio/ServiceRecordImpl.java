package com.nokia.phone.sdk.concept.bluetooth.jsrio;

import com.nokia.phone.sdk.concept.util.Protection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/** 
 * A class representing the set of attributes of a service.
 */
public class ServiceRecordImpl implements Protection {
    
    // address of the host offering this service
    private String targetHostAddress;
    
    // this is the main objective of this class. 
    // key: Integer, data: DataElementImpl
    private Hashtable data;
    
    // the connection Url for client to talk to this 
    //  service.
    private String connectionURL;
    
    // The device's Service Classes
    private int deviceServiceClasses;

    // handle of this service record
    private int serviceRecordHandle;
    
    //Indicates if the local device service record
    //was already populated
    private boolean localDevPopulated = false;
    
    private boolean discoveryAgentCreated = false;
    
    //Whenever setAttributeValue adds, replaces or removes an
    //attribute, this flag is set to true.
    private boolean changed = false;
    
    public ServiceRecordImpl() {
        data = new Hashtable(10);
        changed = false;
    }
    
    public int getServiceRecordHandle() {
        return serviceRecordHandle;
    }
    
    
    
    
    public void setLocalDevPopulated(boolean localDevPopulated) {
        this.localDevPopulated = localDevPopulated;
    }
    
    public void  setDiscoveryAgentCreated(boolean y){
        this.discoveryAgentCreated = y;
    }
    
    public boolean isLocalDevicePopulated() {
        return localDevPopulated;
    }
    
    
    public boolean  createdByDiscoveryAgent(){
        return discoveryAgentCreated;
    }
    
    public void setServiceRecordHandle(int resultServiceHandle) {
        serviceRecordHandle = resultServiceHandle;
    }
    
    
    /** Constructor to create objects from the serialized data.
     */
    public ServiceRecordImpl(byte[] data) {
        ByteArrayInputStream bai = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bai);
        try {
            read(dis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Checks if the service record contains a specified Uuid.
     *  @param validClass A Uuid.
     *  @return The truth value.
     */
    public boolean serviceClassMatches(String validClass) {
        UUIDImpl uuid = new UUIDImpl(validClass, false);
        Object value = ((DataElementImpl)data.get(new Integer(0x0001))).getValue();
        if (!(value instanceof Enumeration))
            return false;

        Enumeration en = (Enumeration)value;
        while (en.hasMoreElements()) {
            DataElementImpl de2 = (DataElementImpl)en.nextElement();
            if (de2.getDataType() != 24)
                continue;
            UUIDImpl uuid2 = (UUIDImpl)de2.getValue();
            if (uuid2.equals(uuid)) 
                return true;
        }

        return false;
    }

    /** Updates a service record with the attributes containained in a supplied
        record. The attribute with an ID already present is replaced,
        and those not present are added.
        No attributes are deleted.
     @return false if an attribute currently in the record is fixed and
         would be replaced, else true
     */
    public boolean update(ServiceRecordImpl record) {
        deviceServiceClasses = record.deviceServiceClasses;
        Enumeration en = record.data.keys();
        while (en.hasMoreElements()) {
            Object key = en.nextElement();
            if (data.containsKey(key)) {
                DataElementImpl element = (DataElementImpl)data.get(key);
                if (!element.isFixed()) 
                    data.put(key, record.data.get(key));
                else
                    return false;
            } else {
                data.put(key, record.data.get(key));
            }
        }

        return true;
    }

    /** Returns all IDs for attribute in the service record. 
     @return An array of IDs. */
    public int[] getAttributeIDs() {
        Enumeration en = data.keys();
        int[] x = new int[data.size()];
        int ii = 0;
        while (en.hasMoreElements()) {
            x[ii++] = ((Integer)en.nextElement()).intValue();
        }
        
        return x;
    }

    /** Returns the Address of the host that created this object.
     @return Host address of the created object.
     */
    public String getHostAddress() {
        return targetHostAddress;
    }

    /** Sets the Bluetooth hsot address of the target which provides this
     * service.
     */
    public void setHostAddress(String addr) {
        if (addr == null) {
            throw new IllegalArgumentException("Null host info");
        }
        targetHostAddress = addr;
    }

    /** 
     @param attrID Valid range is 0 to 0xffff 
     @return null if not present.
     @exception IllegalArgumentException If attrID out of bounds
     */
    public DataElementImpl getAttributeValue(int attrID) {
        if (attrID < 0 || attrID > 0xffff) {
            throw new IllegalArgumentException("Invalid attrID value.");
        }
        Integer key = new Integer(attrID);
        return (DataElementImpl)data.get(key);
    }

    /** Sets an attribute value, or removes the attribute if the value
        is null.
     @param attrValue Must be of type DataElementImpl.
     @return Success or failure
     @throws RuntimeException If object was created by discovery agent 
     */
    public boolean setAttributeValue(int attrID, DataElementImpl attrValue) {
        if (createdByDiscoveryAgent()) {
            throw new RuntimeException("ServiceRecord created by DiscoveryAgent.");
        }

        Integer key = new Integer(attrID);
        DataElementImpl old = (DataElementImpl)data.get(key);
        if (attrValue == null) {
            if (old == null) {
                return false;
            }
            changed = true;  
            data.remove(key);
            return true;
        }

        changed = true;
        data.put(key, attrValue);
        return true;
    }

    /** Sets the connection URL for this service. */
    public void setConnectionURL(String connURL) {
        connectionURL = connURL;
    }

    /** Returns the connection URL for this service. */
    public String getConnectionURL() {
        return connectionURL;
    }

    /** Sets the service classes of the device offering this service.
     *  Saved separately from other DataElements.
     *  @param x Bits indicating service classes.
     */
    public void setDeviceServiceClasses(int x) {
        deviceServiceClasses = x;
    }

    /** Returns the service classes of the device offering this service.
     *  Saved separately from other DataElements.
     */
    public int getDeviceServiceClasses() {
        return deviceServiceClasses;
    }
    
    // -----------------------------------------------------------
    // ----------------- IO related methods   --------------------
    // -----------------------------------------------------------
    
    public void write(DataOutputStream dos) throws IOException {
        
        dos.writeUTF( targetHostAddress == null ? "" : targetHostAddress );
        dos.writeUTF( connectionURL == null ? "" : connectionURL);
        dos.writeBoolean(isLocalDevicePopulated());
        dos.writeBoolean(createdByDiscoveryAgent());
        dos.writeInt(deviceServiceClasses);
        writeData(dos);
    }

    public void read(DataInputStream dis) throws IOException {

        targetHostAddress = dis.readUTF();
        connectionURL = dis.readUTF();
        localDevPopulated = dis.readBoolean();
        discoveryAgentCreated = dis.readBoolean();
        deviceServiceClasses = dis.readInt();
        readData(dis);
        changed = false;
    }
 
    private void readData(DataInputStream dis) throws IOException {
        Integer key = null;
        DataElementImpl de = null;

        data = (data == null ? new Hashtable( 10 ) : data );
        data.clear();
        
        int size = dis.readInt();
        
        for(int i = 0; i < size; i++ ) {
            // read the key
            int key_int = dis.readInt();
            key = new Integer( key_int ); // the key is an Integer
            // read the value
            de = new DataElementImpl();
            de.read( dis );
            data.put( key, de );
        }        
    }

    private void writeData( DataOutputStream dos) throws IOException {
        dos.writeInt( data.size() );
        Enumeration e = data.keys();
        Integer key = null;
        DataElementImpl value= null;
        while( e.hasMoreElements() ) {
            key = (Integer)e.nextElement();
            value = (DataElementImpl)data.get( key );
            dos.writeInt( key.intValue() );
            value.write( dos );
        }
        dos.flush();
    }
    
    /** Returns the serialized data of the service record.
     *  A ServiceRecord object can be reconstructed from it through
     *  the constructor <code>new ServiceRecordImpl(byte[])</code>.
     *  @return Serialized representation of the service record, or null
     *  if writing failed.
     */
    public byte[] toByteArray() {
        DataOutputStream dos = null;
        byte[] ret = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(20);
        dos = new DataOutputStream(baos);
        try {
            write(dos);
            dos.flush();
            ret = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Present the attribute values in a pretty style for nice printing.
     */
    public String toString() {
        String s = "ServiceRecord :\n"
            + "Connection URL=" + connectionURL + "\n";
        String t = s + "{   \n";

        Enumeration enumx = data.keys();
        while (enumx.hasMoreElements()) {
            Integer key = (Integer)enumx.nextElement();
            t += "" + 
                Integer.toHexString(key.intValue()) + "] ";
            DataElementImpl de = (DataElementImpl)data.get(key);
            t = t + de.toString()+ "\n";
        }
        t = t + "}";
        return t;
    }
    
}
