package com.nokia.wap.serverimpl.ssl;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Wrapper class for the X509 class.
 */
public class X509CertificateInfo implements CertificateInfo {
    
    // stored alias name
    private String alias = null;
    
    // pointer to the store holding this certificate
    private SslCaStore owner = null;
    
    // pointer to a X509 certificate
    private X509Certificate certificate = null;
    
    /**
     * Constructor
     * 
     * @param certificate a X509 certificate
     * @param owner store holding this certificate
     */
    public X509CertificateInfo(X509Certificate certificate, SslCaStore owner) {
        
        this.certificate = certificate;
        this.owner = owner;
    }
    
    /**
     * Constructor
     * 
     * @param certificate a X509 certificate
     * @param owner store holding this certificate
     * @param alias alias name of the certificate
     */
    public X509CertificateInfo(X509Certificate certificate, SslCaStore owner, String alias) {
        
        this.certificate = certificate;
        this.owner = owner;
        this.alias = alias;
    }
    
    /**
     * Returns DER encoded certificate objects.
     */
    public byte[] getEncoded() {
        byte[] object = null;
        
        try {
            object = certificate.getEncoded();
        }
        catch(CertificateEncodingException e) {
            // could not read the encoded certificate
        }
        
        return object;
    }
    
    /**
     * Returns the name of the receiver.
     * 
     * @return the stringified version of the subject name
     */
    public String getSubjectName() {
        Principal subjectDN = certificate.getSubjectDN();
        if(subjectDN != null) {
            return subjectDN.toString();
        }
        else {
            return null;
        }
    }
    
    /**
     * Returns the name of the issuer of the receiver.
     * 
     * @return the stringified version of the issuer name
     */
    public String getIssuerName() {
        Principal issuerDN = certificate.getIssuerDN();
        if(issuerDN != null) {
            return issuerDN.toString();
        }
        else {
            return null;
        }
    }
    
    /**
     * Returns the earliest date the receiver should be considered valid. 
     * 
     * @return receiver's earliest valid date
     */
    public Date getNotBefore() {
        return certificate.getNotBefore();
    }
    
    /**
     * Returns the latest date the receiver should be considered valid. 
     * 
     * @return receiver's valid expiration date
     */
    public Date getNotAfter() {
        return certificate.getNotAfter();
    }
    
    /**
     * Returns the fingerprint of the receiver.
     * 
     * @return fingerprint of the receiver or null if not available
     */
    public String getFingerprint() {
        MessageDigest md5 = null;
        byte data[] = null;
        byte result[] = null;
        
        try {
            data = certificate.getEncoded();
            md5 = MessageDigest.getInstance("MD5");
            result = md5.digest(data);
        }
        catch(NoSuchAlgorithmException e) {
            // unsupported algorithm
        }
        catch(CertificateEncodingException e) {
            // can't read the certificate
            return null;
        }
        
        if(result != null) {
            return formatFingerprint(result);
        }
        else {
            return null;
        }
    }
    
    private void appendHexByte(byte b, StringBuffer sb) {
        char HEX_DIGITS[] = { '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F' };
        
        int msb = (b & 0xf0) >> 4;
        int lsb = b & 0x0f;
        sb.append(HEX_DIGITS[msb]);
        sb.append(HEX_DIGITS[lsb]);
    }
    
    private String formatFingerprint(byte data[]) {
        StringBuffer sb = new StringBuffer();
        int len = data.length;
        for(int i = 0;i < len;i++) {
            appendHexByte(data[i], sb);
            if(i < len - 1) {
                sb.append(":");
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Returns the 'nice' name of the receiver.
     * 
     * @return the display name
     */
    public String getDisplayName() {
        if(alias == null) {
            return "New certificate";
        }
        else {
            return alias;
        }
    }
    
    /**
     * Defines the alias for this certificate.
     * 
     * @param aliasName alias name to be set
     * @exception SSLManagerException is thrown if the owning store
     *            rejects the alias name
     */
    public void setAlias(String aliasName) throws SSLManagerException {
        owner.checkAlias(aliasName);
        alias = aliasName;
        owner.saveStore();
    }
    
    /**
     * Verifies that the certificate is in a valid condition.
     * 
     * @exception SSLManagerException is thrown if the certificate is not in valid condition
     */
    public void validate() throws SSLManagerException {
        
        // first check that the certificate is signed with its own public key
        try {
            certificate.verify(certificate.getPublicKey());
        }
        catch(CertificateException e1) {
            // decoding problems, i.e. the key is not in a proper format
            throw new SSLManagerException(16003);
        }
        catch(NoSuchAlgorithmException e2) {
            throw new SSLManagerException(16004);
        }
        catch(InvalidKeyException e3) {
            // key is not valid
            throw new SSLManagerException(16003);
        }
        catch(NoSuchProviderException e4) {
            // there is no such provider installed
            throw new SSLManagerException(16003);
        }
        catch(SignatureException e5) {
            // invalid signature
            throw new SSLManagerException(16003);
        }
        
        // then check that the certificate is valid in time
        try {
            certificate.checkValidity();
        }
        catch(CertificateExpiredException e6) {
            // certificate is expired
            throw new SSLManagerException(16006);
        }
        catch(CertificateNotYetValidException e7) {
            // certificate is not yet valid
            throw new SSLManagerException(16005);
        }
    }
    
    /*
     * Returns the reference to the X509 certificate.
     */
    protected X509Certificate getCertificate() {
        return certificate;
    }
}
