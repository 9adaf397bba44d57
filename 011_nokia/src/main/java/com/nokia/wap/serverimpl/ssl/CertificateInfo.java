package com.nokia.wap.serverimpl.ssl;

import java.util.Date;

/**
 * Interface class for accessing information stored along
 * the certificate.
 */
public interface CertificateInfo {
    
    // status constants
    public static final int DEFAULT_TIMEOUT  = 30;
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_VALID = 1;
    public static final int STATUS_EXPIRED = 2;
    public static final int STATUS_NOT_YET_VALID = 3;
    
    // name type constants
    public static final int TYPE_SUBJECT = 0;
    public static final int TYPE_ISSUER = 1;
    public static final int TYPE_CERTIFICATE = 2;
    
    /**
     * Returns the name of the receiver.
     * 
     * @return the stringified version of the subject name
     */
    public String getSubjectName();
    
    /**
     * Returns the name of the issuer of the receiver.
     * 
     * @return the stringified version of the issuer name
     */
    public String getIssuerName();
    
    /**
     * Returns the earliest date the receiver should be considered valid. 
     * 
     * @return receiver's earliest valid date
     */
    public Date getNotBefore();
    
    /**
     * Returns the latest date the receiver should be considered valid. 
     * 
     * @return receiver's valid expiration date
     */
    public Date getNotAfter();
    
    /**
     * Returns the fingerprint of the receiver.
     * 
     * @return fingerprint of the receiver or null if not available
     */
    public String getFingerprint();
    
    /**
     * Returns the 'nice' name of the receiver.
     * 
     * @return the display name
     */
    public String getDisplayName();
    
    /**
     * Defines the alias for this certificate.
     * 
     * @param alias alias name to be set
     * @exception SSLManagerException is thrown if the alias name
     * cannot be set
     */
    public void setAlias(String alias) throws SSLManagerException;
    
    /**
     * Verifies that the certificate is in a valid condition.
     * 
     * @exception SSLManagerException is thrown if the certificate is not in valid condition
     */
    public void validate() throws SSLManagerException;
}
