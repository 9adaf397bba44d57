/*
 * Models one key entry in a WIM, copied from raw values or from a DeviceWIM.Key, and turns its
 * type and flag bits into readable names. link attaches the PIN whose ID equals the stored pinID.
 * It also collects user certificates that either already point at this key or share its key hash
 * and WIM; unlink reverses either link. Linked certificates are held in an array that starts as
 * null and grows or shrinks through ArrayUtils.
 */
package com.nokia.wtk.diagnostics.security;

import com.nokia.wtk.device.DeviceWIM;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.StringUtils;

/**
 *  Class WimKey describes PKI Key (in WIM archive).
 */
class WimKey extends WimComponent implements DeviceWIM.Key { 
    
    public static final String ACTION_EXPORT = "Export";
    public static final String ACTION_DELETE = "Delete";
    
    private String label = null;
    private byte[] keyHash = null;
    private int type = -1;
    private int keyLength = 0;
    private int flags = 0;
    private byte[] data = null;
    
    private WimCertificate [] certs = null;
    private WimPin pin = null;
    /**
     * ID of the PIN guarding this key, as reported by the source, or -1 when built from a null
     * key; both setPin here and WimCertificate.setPin match against it.
     */
    private int pinID;
    
    WimKey(int WimId, int keyId, String location, String label, byte[] keyHash, int type, int length, int flags,
           byte[] data, int pinID) {
	
		super(WimId, keyId, WimComponent.TYPE_KEY);
		this.location = location;
		this.label = label;
		this.keyHash = keyHash;
		this.type = type;
		this.keyLength = length;
		this.flags = flags;
		this.data = data;
		this.pinID = pinID;
	}
    
    /**
     * A null source gives null label, hash and data, type -1, length and flags 0, and pinID -1.
     */
    WimKey(int WimId, int keyId, String location, DeviceWIM.Key key) {
    
        this(WimId, keyId, location, key != null ? key.getLabel() : null,
             key != null ? key.getKeyHash() : null, key != null ? key.getType() : -1,
             key != null ? key.getLength() : 0, key != null ? key.getFlags() : 0,
             key != null ? key.getData() : null, key != null ? key.getPinId() : -1);
    }
    
    public String getLabel() {
        
        return label;
    }
    
    public byte[] getKeyHash() {
        
        return keyHash;
    }
    
    public int getType() {
        
        return type;
    }
    
    public int getLength() {
        
        return keyLength;
    }
    
	public int getPinId() {
		return pinID;
	}
    
    public byte[] getData() {
        
        return data;
    }
    
    public int getFlags() { 
	
        return flags;
    }
    
    /**
     * Returns the names of the set key flags; unset flags are <code>null</code>.
     */
    public String[] getFlagsStr() {
	 
	// Slot positions are fixed, one per bit from 0x1 through 0x100, so callers must skip nulls.
	// For example, flags 0x21 fills slot 0 with encrypt and slot 5 with verify and leaves the
	// other seven slots null.
	return new String[] { 
	    (flags & 1) == 1 ? "encrypt" : null,
	    (flags & 2) == 2 ? "decrypt" : null,
	    (flags & 4) == 4 ? "signRecover" : null,
	    (flags & 8) == 8 ? "wrap" : null,
	    (flags & 0x10) == 16 ? "unwrap" : null,
	    (flags & 0x20) == 32 ? "verify" : null,
	    (flags & 0x40) == 64 ? "verifyRecover" : null,
	    (flags & 0x80) == 128 ? "derive" : null,
	    (flags & 0x100) == 256 ? "nonRepudiation" : null };
    }
    
    public String getTypeStr() {
        
        // Only types 1 and 2 have names; -1 from a null source reports Unknown.
        switch (getType()) {
            case 1:
                return "RSA";
            case 2:
                return "ECC";
            default:
                return "Unknown";
        }
    }
    
    public WimPin getPin() {
        
        return pin;
    }
    
    public WimCertificate [] getCerts(){
        
        return certs;
    }
    
    private boolean setPin (WimPin pin){
        
        if (pin == null)
            return false;

        // Both the WIM ID and the stored pinID must match the PIN's own IDs.
        if (wimID == pin.getWimID() && pinID == pin.getID()) {
            this.pin = pin;
            return true;
        }
        return false;
    }
    
    private boolean addCert(WimCertificate cert){
        
        // Non-user certificates are never collected, matching the usage rule in
        // WimCertificate.setKey.
        if (cert == null || cert.getUsage() != 1)
            return false;
        else {
            // cert.getKey() resolves to equals(WimComponent), which returns false for null. A
            // certificate not yet linked to a key therefore falls back to matching key hash and
            // WIM ID.
            if(this.equals(cert.getKey()) ||
                (java.util.Arrays.equals(cert.getKeyHash(), keyHash) && wimID == cert.getWimID())) {
                // The first match allocates a one-element array and later ones append via
                // ArrayUtils.add. There is no duplicate check, so linking the same certificate
                // twice stores it twice.
                if (certs == null){
                    certs = new WimCertificate[1];
                    certs[0] = cert;
                } else {
                    certs = (WimCertificate []) ArrayUtils.add(certs,cert);
                }
                return true;
            } else 
              return false;
        }
    }
    
    private boolean removeCert(WimCertificate cert){
        
        if (certs == null || cert == null)
            return false;
        else {
            // Removes only the first entry matching by WIM ID, ID and type, then stops.
            for (int i = 0; i < certs.length; i++) {
                if (cert.equals(certs[i])) {
                    certs = (WimCertificate []) ArrayUtils.remove(certs,i);
                    return true;
                }
            }
            return false;
        }
    }
    
    public boolean link(WimComponent component) {
        
        if(component instanceof WimCertificate) {
            return addCert((WimCertificate) component);
        } 
        else if(component instanceof WimPin) {
            return setPin((WimPin) component);
        }
        return false;
    }
    
    /**
     * A PIN is cleared only when it equals the linked one; keys and other types return false.
     */
    public boolean unlink(WimComponent obj) {
        
        if(obj instanceof WimCertificate) {
            return removeCert((WimCertificate) obj);
        } 
        else if(obj instanceof WimPin) {
            if(pin == null)
                return false;
        	  else if(pin.equals((WimPin) obj)) {
                pin = null;
                return true;
        	  }
        }
        return false;
    }
    
    /**
     * Returns a list of actions which can be performed on this object.
     * 
     * @return An array of strings which are names of actions which can be performed 
     * on this object.
     */
    public String[] getActions() {
        // Keys offer only Copy, the same list WimComponent provides.
        return new String[] { ACTION_COPY };
    }
    
    /**
	 * @return A string suitable for logging to describe the contents of the WIM component
	 */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Label = " + getLabel() + "\n");
        sb.append("Type = " + getTypeStr() + "\n");
        sb.append("Key ID = " + StringUtils.toString(getKeyHash()) + "\n");
        sb.append("Key Length = " + getLength() + "\n");
        
        String [] flags = null;
        // getFlagsStr always returns an array, so the Flags header is printed even when no bit is
        // set.
        if((flags = getFlagsStr()) != null)
        {
            sb.append("Flags = \n");
            for(int i = 0; i < flags.length; i++)
            {
                if(flags[i] != null)
                    sb.append("\t" + flags[i] + "\n");
            }
        }
        
        return sb.toString(); 
    }
}
