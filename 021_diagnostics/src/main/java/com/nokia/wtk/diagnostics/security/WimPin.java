/*
 * Models a PIN in a WIM, built from raw values or from a DeviceWIM.PIN. It keeps the keys and
 * certificates it guards in arrays that start as null and grow through ArrayUtils. A key is
 * accepted when its PIN link or its pinId points here. A certificate is accepted by rules that
 * depend on whether this PIN is general, on the certificate's usage, and on its current PIN link.
 * For a non-general PIN, the certificate must be linked to the PIN first, because addCert reads
 * cert.getPin().
 */
package com.nokia.wtk.diagnostics.security;

import com.nokia.wtk.device.DeviceWIM;
import com.nokia.wtk.util.ArrayUtils;

/**
 *  Class WimPin describes PIN (in WIM archive).
 */
class WimPin extends WimComponent implements DeviceWIM.PIN { 
    
    public static final String ACTION_VERIFY = "Verify";
    public static final String ACTION_CHANGE = "Change";
    public static final String ACTION_ENABLE = "Enable";
    public static final String ACTION_DISABLE = "Disable";
    public static final String ACTION_UNBLOCK = "Unblock";
    
    private String label = null;
    private int flags = 0;
    /**
     * The default of 8 is overwritten by the constructor; the null-source constructor passes the
     * same 8.
     */
    private int minimumLength = 8;
    /**
     * General PINs accept certificates of any usage, while non-general ones accept only user
     * certificates already bound to them.
     */
    private boolean isGeneral = false;
    
    WimKey [] keys = null;
    WimCertificate [] certs = null;
    
    WimPin (int wimID, int pinID, boolean isGeneral, String location, String label, int flags, int length) {
        
        super(wimID,pinID, WimComponent.TYPE_PIN);
        this.isGeneral = isGeneral;
        this.location = location;
        this.label = label;
        this.minimumLength = length;
        this.flags = flags;
    }
    
    WimPin (int WimId, int pinId, boolean isGeneral, String location, DeviceWIM.PIN pin) {
        
        // A null source yields null label, flags 0 and minimum length 8, while keeping the given
        // IDs and isGeneral.
        this(WimId, pinId, isGeneral, location, pin != null ? pin.getLabel() : null,
             pin != null ? pin.getFlags() : 0, pin != null ? pin.getMinimumLength() : 8); 
    }
    
    public String getLabel() {
        
        return label;
    }
    
    /**
     * Returns the names of the set PIN flags; unset flags are <code>null</code>.
     */
    public String[] getFlagsStr() {
	 
	// Nine fixed slots, one per bit from 0x1 to 0x100. For example, flags 0x11 puts case-sensitive
	// at slot 0 and initialized at slot 4 and leaves the rest null.
	return new String[] { 
	    (flags & 1) == 1 ? "case-sensitive" : null,
	    (flags & 2) == 2 ? "local" : null,
	    (flags & 4) == 4 ? "change-disabled" : null,
	    (flags & 8) == 8 ? "unblock-disabled" : null,
	    (flags & 0x10) == 16 ? "initialized" : null,
	    (flags & 0x20) == 32 ? "needs-padding" : null, 
	    (flags & 0x40) == 64 ? "unblocking PIN" : null,
	    (flags & 0x80) == 128 ? "SO PIN" : null,
	    (flags & 0x100) == 256 ? "disable-allowed" : null };
    }
    
    public int getMinimumLength() {
        
        return minimumLength;
    }
    
    public int getFlags() {
        
        return flags;
    }
    
    public WimCertificate [] getCerts(){
        
        return certs;
    }
    
    public WimKey [] getKeys(){
        
        return keys;
    }
    
    private boolean addKey(WimKey key){
         
        if( key == null){
            return false;
        }
        // Matches either by an existing link from the key back to this PIN, or by the key's WIM ID
        // and pinId. Because equals returns false on a null PIN, an unlinked key relies on the
        // IDs: a key in WIM 1 with pinId 2 joins PIN 2 of WIM 1.
        if (this.equals(key.getPin()) ||
            key.getWimID() == wimID && key.getPinId() == ID) {
            // No duplicate check is made before appending, so relinking the same key stores it
            // again.
            if (keys == null){
                keys = new WimKey[1];
                keys[0] = key;
            } else {
                keys = (WimKey []) ArrayUtils.add(keys,key);
            }
            return true;
        } else 
           return false;
    }
    
    private boolean addCert(WimCertificate cert){
        
        // Certificates from another WIM are always refused.
        if (cert == null || cert.getWimID() != getWimID())
            return false;
        else {
            boolean formula = false;
               // A general PIN always accepts non-user certificates, and accepts user ones only if
               // they are unbound or bound to this PIN. A non-general PIN accepts only a user
               // certificate whose getPin() equals this PIN. So a user certificate bound to PIN 4
               // is refused by general PIN 1 but accepted by non-general PIN 4.
               if (isGeneral()){
                   if (cert.getUsage() == 1) {
                       if (cert.getPin() == null) { //unbound certificate
                           formula = true;
                       } else if (this.equals(cert.getPin())) { // bound to this PIN
                       formula = true;
                       }
                   } else {
                       formula = true;
                  }
               } else if (cert.getUsage() == 1 && this.equals(cert.getPin())) {
                   formula = true;
               }
               if (formula) {
                   if (certs == null) {
                       certs = new WimCertificate[1];
                       certs[0] = cert;
                   } else {
                       certs = (WimCertificate []) ArrayUtils.add(certs,cert);
                   }
                }
            return formula;
        }
    }
    
    private boolean removeCert(WimCertificate cert){
        
        if (certs == null || cert == null){
            return false;
        } else {
            // Only the first matching entry is removed; equality is by WIM ID, ID and type.
            for (int i = 0; i < certs.length; i++) {
                if (cert.equals(certs[i])){
                    certs = (WimCertificate []) ArrayUtils.remove(certs,i);
                    return true;
                }
            } 
            return false;
        }  
    }
    
    private boolean removeKey(WimKey key){
        
        if (keys == null || key == null){
            return false;
        } else {
            for (int i = 0; i < keys.length; i++) {
                if (key.equals(keys[i])){
                    keys = (WimKey []) ArrayUtils.remove(keys,i);
                    return true;
                }
            } 
            return false;
        }        
    } 
    
    public boolean isGeneral(){
        
        return isGeneral;
    }
    
    /**
     * Other component types and null return false without changing any state.
     */
    public boolean link(WimComponent component) {
        
        if(component instanceof WimCertificate) {
        	
            return addCert((WimCertificate) component);
        } 
        else if( component instanceof WimKey) {
            
            return addKey((WimKey) component);
        }
        return false;
    }
    
    public boolean unlink(WimComponent component) {
        
        if(component instanceof WimCertificate) {
        	
            return removeCert((WimCertificate) component);
        } 
        else if(component instanceof WimKey) {
        	
            return removeKey((WimKey) component);
        }
        return false;
    }
    
    public String[] getActions()
    {
        // Adds the five PIN operations after Copy, separated by a null entry; performAction is
        // inherited and does nothing by default.
        return new String[] { ACTION_COPY, null, ACTION_VERIFY, ACTION_CHANGE, ACTION_ENABLE, 
                              ACTION_DISABLE, ACTION_UNBLOCK };
    }
    
    /**
	 * @return A string suitable for logging to describe the contents of the WIM component
	 */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Label = " + getLabel() + "\n");
        
        String [] flags = null;
        // getFlagsStr never returns null, so this branch always runs.
        if((flags = getFlagsStr()) != null)
        {
            sb.append("Flags = \n");
            for(int i = 0; i < flags.length; i++)
            {
                if(flags[i] != null)
                    sb.append("\t" + flags[i] + "\n");
            }
        }
        sb.append("Minimum Length = " + getMinimumLength() + "\n");
        sb.append("Is General PIN = " + isGeneral() + "\n");
        
        return sb.toString(); 
    }
}
