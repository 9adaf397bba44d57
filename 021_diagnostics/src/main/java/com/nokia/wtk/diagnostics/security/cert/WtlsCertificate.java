package com.nokia.wtk.diagnostics.security.cert;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Date;

/**
 *  This abstract class extends java.security.cert.Certificate.
 *  It is used as a base class for WTLS certificate implementations.
 *
 *  WTLS certificates have the following format:
 *
 *  Version { 	// constant to identify version - value = 1
 *  	8bits  	version 
 *  }	
 * 	SignatureAlgorithm { 	// identifies algorithm used for the signature below (example 00=Anon, 01=ECDSA_SHA, 02=RSA_SHA)
 *	  8bits  	signatureAlgorithm
 * 	}
 *	Issuer { // Name (identifier), stored in binary representation, and not BER/DER as in X.509.
 *		length 	// length of the subsequent field
 *		opaque identifier[length] 	// Identifier for the Certificate.
 *	}
 *	NotValidBefore {
 *		32bits 	unixTime //32 Bit Unix Time format storing the number of seconds since 00:00:00 January 1, 1970 UTC
 *	}
 *	NotValidAfter {
 *		32bits 	unixTime //32 Bit Unix Time format storing the number of seconds since 00:00:00 January 1, 1970 UTC
 *	}
 *	Subject { // Name (identifier), stored in binary representation, and not BER/DER as in X.509.
 *		length 	// length of the subsequent field
 *		opaque identifier[length] 	// Identifier for the Certificate.
 *	}
 *	PublicKey {
 *		8bits 	publicKeyType 	// 02=RSA, 03=ECDH, 04=ECDSA
 *		8bits 	publicKeyIdentifier // Identifier of Public Key parameter set
 *		key data, depending on publicKeyType
 *	}
 *	Signature { 
 *		16bits numBytes  // length of the signature
 *		8bits signature[numBytes] // the signature
 *	}
 */

abstract public class WtlsCertificate extends Certificate
{
	protected WtlsCertificate() {
		super("");
	}

	/**
	 *  Returns the certificate version number.
	 *
	 *  @return   the certificate version number
	 */
	public abstract int getVersion();

	/**
	 *  Returns the signature algorithm name.
	 *
	 *  @return   the signature algorithm name
	 */
	public abstract String getSigAlgName();

	/**
	 *  Returns the certificate issuer for this object.
	 *
	 *  @return   the certificate issuer
	 */
	public abstract Identifier getIssuer();

	/**
	 *  Returns the certificate subject for this object.
	 *
	 *  @return   the certificate subject
	 */
	public abstract Identifier getSubject();

	/**
	 *  Returns the certificate's validity start time.
	 *
	 *  @return   the certificate's validity start time
	 */
	public abstract Date getNotBefore();

	/**
	 *  Returns the certificate's validity stop time.
	 *
	 *  @return   the certificate's validity stop time
	 */
	public abstract Date getNotAfter();

	/**
	 *  Returns the public key algorithm name.
	 *
	 *  @return   the public key algorithm name
	 */
	public abstract String getPublicKeyAlgo();

	/**
	 *  Returns the signature.
	 *
	 *  @return   the signature
	 */
	public abstract byte[] getSignature();

	/**
	 *  Returns the "To Be Signed" certificate data as specified in the WTLS certificate format. 
	 */
	public abstract byte[] getTBSCertificate() throws CertificateEncodingException;

    /**
	  *  Computes the ID for this certificate -- an implementation-specific ID.
	  *
	  *  @return   certificate ID, in simple bytes format
	  */
    public abstract byte[] getKeyID();
}
