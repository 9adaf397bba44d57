/*
 * Models one certificate held in a WIM, copied either from raw fields or from a
 * DeviceWIM.Certificate. For formats 1 and 2 it parses the bytes into a java.security certificate
 * during construction. Format 3 and unknown values are rejected with CertificateException, while
 * format 4 keeps the bytes as URL text that getUrl decodes. link and unlink attach the certificate
 * to a WimKey and a WimPin of the same WIM. setKey accepts only user-usage certificates with a
 * matching key hash, and setPin reads the linked key, so for a user certificate the key must be
 * linked before a non-general PIN will be accepted.
 */
package com.nokia.wtk.diagnostics.security;

import com.nokia.wtk.device.DeviceWIM;
import com.nokia.wtk.util.StringUtils;

import java.security.cert.CertificateException;

class WimCertificate extends WimComponent implements DeviceWIM.Certificate { 
    
    public static final String ACTION_EXPORT = "Export";
    public static final String ACTION_DELETE = "Delete";
    
    private String label = null;
    private byte[] keyHash = null;
    private byte[] issuerKeyHash = null;
    private int usage = -1;
    private int format = -1;
    /**
     * Raw certificate bytes as received; for format 4 they hold the URL text rather than an
     * encoded certificate.
     */
    byte[] data = null;
    /**
     * Parsed form of data; it stays null for format 4 and whenever data is null.
     */
    java.security.cert.Certificate actualCert = null;
    
    /**
     * Set only through link/setKey and cleared by unlink; setPin reads it to decide which PIN may
     * attach.
     */
    WimKey key = null;
    WimPin pin = null;
    
    private static final String X509_STR = "X509";
    private static final String WTLS_STR = "WTLS";
    private static final String SEC_PROVIDER_NAME_STR = "NokiaMIT";
    
    private static final String USAGE_USER_STR = "User";
    private static final String USAGE_TRUSTED_CA_STR = "Trusted CA";
    private static final String USAGE_USEFUL_CA_STR = "Useful CA";
    private static final String USAGE_CA_STR = "CA";
  
    
    /**
     * Stores every field before inspecting the format, so the format-4 early return still leaves
     * label, hashes and data in place.
     */
    WimCertificate(int WimId, int CertificateId, String location, String label, byte[] keyHash, 
                   byte[] issuerKeyHash, int usage, int format, byte[] data) throws CertificateException {
	      
	      super(WimId, CertificateId, WimComponent.TYPE_CERTIFICATE);
	      this.location = location;
	      this.label = label;
	      this.keyHash = keyHash;
	      this.issuerKeyHash = issuerKeyHash;
	      this.format = format;
	      this.usage = usage;
	      this.data = data;
	      
	      String certFormatType = null;
	      
        // Chooses the CertificateFactory type name: 1 gives X509 and 2 gives WTLS, and only these
        // two fall through to parsing below.
        switch(format){
            case 1:
                certFormatType = X509_STR;
                break;
            case 2:
                certFormatType = WTLS_STR;
                break;
            case 3:
                throw new CertificateException("X968 certificate format is not yet supported.");
            case 4:
                // URL certificates carry no parsable certificate data
                return;
            default:
                throw new CertificateException("Unknown certificate format.");  
        }                          
            
        try {   
            // With null data no parse is attempted and actualCert remains null, which
            // getCertificate then returns.
            if (this.data != null)
                actualCert = java.security.cert.CertificateFactory.getInstance(certFormatType, SEC_PROVIDER_NAME_STR).
                                 generateCertificate(new java.io.ByteArrayInputStream(this.data));
            
            
        } catch (java.security.NoSuchProviderException NSPe) {
            // A missing provider is logged and rethrown as CertificateException, so callers only
            // ever have to handle that one checked type.
            System.out.println("No such Provider: " + NSPe.toString());
            NSPe.printStackTrace();
            throw new CertificateException("No such Provider: " + NSPe.toString());
        } catch (java.security.cert.CertificateException CE) {
            System.out.println("Cert parse error: " + CE.toString());
            CE.printStackTrace();
            // Parse failures are logged and rethrown unchanged, so the partly built object is
            // never handed to the caller.
            throw CE;
        } catch (java.lang.SecurityException SE) {
            // SecurityException is unchecked; wrapping it keeps the constructor's throws clause
            // the only failure callers need to expect.
            SE.printStackTrace();
            System.out.println("Security Exception thrown: " + SE.toString());
            throw new java.security.cert.CertificateException("Security Exception thrown: " + SE.toString());
        }
              
                                                                    
    }
    
    public WimCertificate(int WimId, int CertificateId, String location, DeviceWIM.Certificate cert) throws CertificateException {
	      
	      // A null source certificate yields null label, hashes and data, with usage and format
	      // -1; format -1 reaches the default case and throws CertificateException.
	      this(WimId, CertificateId, location, cert != null ? cert.getLabel() : null, 
            cert != null ? cert.getKeyHash() : null, cert != null ? cert.getIssuerKeyHash() : null,
            cert != null ? cert.getUsage() : -1,
            cert != null ? cert.getFormat() : -1,
            cert != null ? cert.getData() : null);
    }
    
    public String getUrl(){
        
        // Only format 4 treats data as text; null data decodes to the empty string rather than to
        // null.
        if (format == 4){
            try {  
                int length = data != null? data.length : 0;
                return new String (data != null ? data : new byte[0], 0, length,"UTF8");   
            } catch (java.io.UnsupportedEncodingException USE){
                System.out.println("getURL(): "+ USE.getMessage());
                return null; 
            }    
        } else
          return null;
    }
    
    public WimPin getPin(){
        
        return pin;
    }
    
    public WimKey getKey(){
        
        return key;
    }
    
    
    /**
     * Accepts only a PIN from the same WIM. For a user certificate (usage 1), or for any
     * certificate offered a non-general PIN, the linked key decides: the PIN's ID must equal
     * key.getPinId(), and with no key only a general PIN is taken. A non-user certificate
     * therefore takes general PINs only, because setKey never links a key to it. Example: a user
     * certificate whose key has pinId 5 accepts non-general PIN 5 but rejects general PIN 3.
     */
    private boolean setPin (WimPin pin){
        
        if (pin != null && pin.getWimID() == getWimID()){
            if (usage == 1 || !pin.isGeneral()) {
                if (key != null){
                    if (key.getPinId() == pin.getID()){
                        this.pin = pin;
                        return true;
                    }
                }else if (pin.isGeneral()){
                    this.pin = pin;
                    return true;
                }
            } else {
                this.pin = pin;
                return true;
            }    
        }
        return false;
    }
    
    /**
     * A key is taken only for user certificates (usage 1), only when the key hashes match byte for
     * byte, and only when both sit in the same WIM; Arrays.equals treats two null hashes as equal.
     */
    private boolean setKey (WimKey key){
        
        if (key != null && usage == 1){ 
            if (java.util.Arrays.equals(keyHash,key.getKeyHash()) && wimID == key.getWimID()){
                this.key = key;
                return true;
            }   
        }
        return false;  
    } 
    
    
    /**
     * Usages 2 and 3 both map to the plain CA label; any other value, including -1 from a null
     * source, gives Unknown.
     */
    public String getUsageStr() {
        
        switch(getUsage()) {
            case 1:
                return USAGE_USER_STR;
            case 2:
                return USAGE_CA_STR;
            case 3:
                return USAGE_CA_STR;
            default:
                return "Unknown";
        }
    }

    public String getLabel() {
        
        return label;
    }
    
    public byte[] getKeyHash() {
        
        return keyHash;
    }
    
    public byte[] getIssuerKeyHash() {
        
        return issuerKeyHash;
    }
    
    public int getUsage() {
        
        return usage;
    }
    
    public int getFormat() {
        
        return format;
    }
    
    /**
     * Used only by toString; unlike the constructor, it tolerates format 3 and out-of-range
     * values.
     */
    private String getFormatStr() {
        
        switch (getFormat()) {
            case 1:
                return X509_STR;
            case 2:
                return WTLS_STR;
            case 3:
                return "968";
            case 4:
                return "URL";
            default:
                return "Unknown Format";
        }
    }

    
    public byte[] getData() {
        
        return data;
    }
    
     
    public java.security.cert.Certificate getCertificate(){
        
        return actualCert;
    }
    
    
    /**
     * Dispatches on the runtime type; anything other than a PIN or key, including null, is refused
     * with false.
     */
    public boolean link(WimComponent component) {
        
        if(component instanceof WimPin) {
            return setPin((WimPin) component);
        } 
        else if(component instanceof WimKey) {
            return setKey((WimKey) component);
        }
        return false;
    }
    
    /**
     * Clears the link only when the given component matches the current one by WIM ID, ID and type
     * via WimComponent.equals; a different PIN or key leaves the field untouched.
     */
    public boolean unlink(WimComponent component) {
        if(component instanceof WimPin) {
            if(pin == null)
        	      return false;
        	  else if(pin.equals((WimPin) component))
        	  {
        	      pin = null;
        	      return true;
        	  }
        } 
        else if(component instanceof WimKey) {
            if(key == null)
        	      return false;
        	  else if(key.equals((WimKey) component))
        	  {
        	      key = null;
        	      return true;
        	  }
        }
        return false;
    }
    
    public String[] getActions() {
        // Extends the base Copy-only list with Export and Delete, with a null entry placed between
        // them.
        return new String[] { ACTION_COPY, null, ACTION_EXPORT, ACTION_DELETE };
    }
    
    /**
	 * @return A string suitable for logging to describe the contents of the WIM component
	 */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Label = " + getLabel() + "\n");
        sb.append("Key ID = " + StringUtils.toString(getKeyHash()) + "\n");
        sb.append("Issuer Key ID = " + StringUtils.toString(getIssuerKeyHash()) + "\n");
        sb.append("Usage = " + getUsageStr() + "\n");
        sb.append("Format = " + getFormatStr() + "\n");
        
        String allData = null;
        // Data is appended only when StringUtils.toString yields non-null text.
        if((allData = StringUtils.toString(getData())) != null)
        {
            sb.append("Data = " + allData + "\n");
        }
        
        return sb.toString();
    }
}
