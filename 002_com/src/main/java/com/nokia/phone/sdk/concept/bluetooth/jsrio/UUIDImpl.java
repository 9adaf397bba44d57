package com.nokia.phone.sdk.concept.bluetooth.jsrio;

import com.nokia.phone.sdk.concept.util.Protection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Defines a universally unique identifier (UUID).
 */
public class UUIDImpl implements Protection {

    private byte[] uuid;
    private static long MAX_UUID = 0xFFFFFFFFL;
    private boolean shortValue;


    /**
     * Creates a UUID from a copy of the specified sequence of bytes.
     * @param uuid 
     *          byte array containing a UUID
     * @param shortValue should this support 'isShort()'?
     */
    public UUIDImpl(byte[] uuid, boolean shortValue) {
        this.uuid = new byte[uuid.length];
        System.arraycopy( uuid, 0, this.uuid, 0, uuid.length);
        this.shortValue = shortValue;
    }

    public UUIDImpl(){
    }

    public UUIDImpl(long ii) {
        if (ii < 0l) {
            throw new IllegalArgumentException("Negative UUID");
        }
        if (ii > MAX_UUID) {
            throw new IllegalArgumentException("UUID > pow(2,32)");
        }
        if (ii <= 0xffl) {
            uuid = new byte[1];
            uuid[0] = (byte)(ii & 0xffl);
        } else if (ii <= 0xffffl) {
            uuid = new byte[2];
            uuid[0] = (byte)((ii >>> 8) & 0xffl);
            uuid[1] = (byte)((ii >>> 0) & 0xffl);
        } else if (ii <= 0xffffffffl) {
            uuid = new byte[4];
            uuid[0] = (byte)((ii >>> 24) & 0xffl);
            uuid[1] = (byte)((ii >>> 16) & 0xffl);
            uuid[2] = (byte)((ii >>>  8) & 0xffl);
            uuid[3] = (byte)((ii >>>  0) & 0xffl);
        }
        this.shortValue = true;
    }

    /**
     * Creates a UUID from a string of hexadecimal digits.
     * @param sUuid The hex digits of the UUID
     * */
    // note: here, we accept a string in hex
    public UUIDImpl(String sUuid, boolean shortValue) {
        if (sUuid == null) {
            throw new NullPointerException("<null> uuid");
        }

        if (sUuid.startsWith("") ) {
            throw new NumberFormatException("Prefix '0x' is not allowed");
        }

        // parsing will break if there is an odd number of characters.
        // add a zero in front to make it even.
        if ((sUuid.length()%2) != 0) {
            sUuid = "0"+sUuid; 
        }

        uuid = null;
        // strip leading unnecessary zeros.
        while ((sUuid.length() > 1) && sUuid.startsWith("0"))
            sUuid = sUuid.substring(1);

        // make the string length even again.
        if ((sUuid.length()%2) > 0) {
            sUuid = "0"+sUuid; 
        }
        this.shortValue = shortValue;

        if (sUuid.length() <= 2) {
            uuid = new byte[1];
        } else if(sUuid.length() <= 4) { 
            uuid = new byte[2];
        } else if(sUuid.length() <= 8) {
            uuid = new byte[4];
        } else {
            uuid = new byte[16];
        }

        int uuidStartPos = uuid.length-sUuid.length()/2;
        for (int ii=0; ii<sUuid.length(); ii+=2) {
            String sub = sUuid.substring(ii, ii+2);
            try {
                uuid[uuidStartPos++] = (byte)Integer.parseInt(sub, 16);
            } catch (Exception ee) {
                continue;
            }
        }        
    }

    /**
     * Returns the isShort property of this uid
     */
    public boolean isShort() {
        return shortValue;
    }

    byte[] getBytes() {
        byte[] b = new byte[uuid.length];
        System.arraycopy(uuid, 0, b, 0, uuid.length);
        return b;
    }

    /**
     * Returns the bytes of this UUID as uppercase hexadecimal digits.
     */
    public String toString() {
        String s = "";
        for (int ii=0; ii<uuid.length; ii++) {
            s = s+toHex(uuid[ii]);
        }
        return s;
    }

    /**
     * Tests the UUIDImpl objects for equality.
     * @param obj The UUIDImpl to compare with
     */
    // Don't mix short and long.
    public boolean equals(Object obj) {
        if (!(obj instanceof UUIDImpl)) {
            return false;
        }
        
        UUIDImpl uuidObj = (UUIDImpl)obj;
        if (this.isShort() != uuidObj.isShort())
            return false;

        if (uuidObj.uuid.length != this.uuid.length)
            return false;

        for (int ii=0; ii<uuid.length; ii++) {
            if (uuidObj.uuid[ii] != this.uuid[ii]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the hashcode of this UUIDImpl object, computed from
     * its bytes.
     */
    public int hashCode() {
        int result = 0;
        byte p[] = uuid;
        int n = uuid.length;
        for (int i = 0;  i < n;  i++)
            result = 31*result + (p[i] & 0xff);
        return result;
    }

    private final static char[] HEX_TABLE = { '0', '1', '2', '3', '4', '5', 
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private static String toHex(byte b) {
        int n=b&0xff;
        return (String.valueOf(HEX_TABLE[(n & 0xF0) >>> 4])+
                String.valueOf(HEX_TABLE[n & 0xF]));
    }

    // -----------------------------------------------------------
    // ----------------- IO related methods   --------------------
    // -----------------------------------------------------------
    
    public void write(DataOutputStream dos) throws IOException {
        String s = toString();
        dos.writeUTF( s );
    }

    public void read(DataInputStream dis) throws IOException {
        dis.readInt();
        String s = dis.readUTF();        
        uuid = new byte[s.length()/2];
        for(int i=0; i< uuid.length ; i++) {
            String temp = s.substring(i*2, i*2+2);
            try {
                int igr = (Integer.parseInt(temp, 16));
                uuid[i] = (byte)igr;
            } catch (Exception ee) {
            }
            
        }       
    }

    public String getValueAsString() {
        StringBuffer a = new StringBuffer( uuid.length * 2 );
        
        for (int i = 0; i < uuid.length; i++) {
            int c = uuid[i];
            int c1 = (c >> 4) & 0xf;
            int c2 = c & 0xf;
            a.append(Integer.toHexString(c1));
            a.append(Integer.toHexString(c2));
        }

        // returned in uppercase
        return a.toString().toUpperCase();
    }

}
