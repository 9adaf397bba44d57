package com.nokia.wtk.diagnostics.security.cert;

import java.security.cert.CertificateException;

/**
*
* Abstract class defining intended semantics for an
* user response certificate.
*
*/
public
abstract
class UserResponseCert
{  
  //---------------------------------------------- Certificate Type

  /**
  *
  * The certificate is invalid.
  * 
  */
  public static final int RESPONSE_TYPE_INVALID = -1;

  /**
  *
  * The certificate does not contain a public key.
  * 
  */
  public static final int RESPONSE_TYPE_CERT_INFO = 0;

  /**
  *
  * The certificate contains a public key.
  * 
  */
  public static final int RESPONSE_TYPE_CERTIFICATE = 1;
  
  /**
  *
  * The certificate contains a referral Url.
  * 
  */
  public static final int RESPONSE_TYPE_REFERRAL = 2;

  // --- UserResponseCert
  
  /**
  *
  * Initializes the user response certificate.
  * 
  */
  protected UserResponseCert() {};
  
  /**
   * 
   * Get the version of the certificate.
   * 
   * @return Returns the cert version
   */
  public abstract int getVersion();

  /**
  *
  * Get the type value for this certificate.
  * 
  * @return Returns the certificate type, one of 
  *         <code>RESPONSE_TYPE_CERT_INFO</code>, 
  *         <code>RESPONSE_TYPE_CERTIFICATE</code>, 
  *         or <code>RESPONSE_TYPE_REFERRAL</code>.
  */
  public abstract int getType();

  /**
  *
  * Get the display name of this certificate
  * 
  * @return The display name of this certificate or <code>null</code> if not available.
  */
  public abstract String getDisplayName();

  /**
  *
  * Get the CA domain constraint
  * 
  * @return The CA domain constraint or <code>null</code> if not available.
  */
  public abstract Identifier getCADomain();

  /**
  *
  * Get the Subject's Identifier
  * 
  * @return The Subject's Identifier or <code>null</code> if not available.
  */
  public abstract Identifier getSubject();
  
  /**
  *
  * Get an URL from this certificate.
  * 
  * @return Returns an URL or <code>null</code> 
  *         if no URL has been included in this certificate.
  */
  public abstract String getURL();

  /**
  *
  * Get the included X.509 certificate.
  * 
  * @return Returns the X.509 certificate or <code>null</code> 
  *         if certificate has not been included in this certificate.
  */
  public abstract X509Cert getCertificate();

  /**
  *
  * Get the seconds the client should wait before continuing.
  * 
  * @return Return the time to wait before continuing a 
  *         secure service access attempt.
  */
  public abstract long getSecondsToWait();

  /**
  *
  * Verifies this User Response certificate.
  *
  */
  public abstract void verify() throws CertificateException;

  // --- End
}
