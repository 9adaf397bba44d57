package com.nokia.wtk.diagnostics.security.cert;

import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

/**
 *
 * This is the top level class that represents a Hash Trusted CA Certificate.
 *
 */

public abstract class HashTrustedCert{

	/**
	 * The HashTrustedCert constructor.
	 */
	protected HashTrustedCert() {
		super();
	}

	/**
	 * To verify the Trusted CA Certificate hash with the input value.
	 * Throws excpetion if it fails to verify.
	 *
	 * @param hex_value The input string containing hash value of Trusted CA Certificate.
	 *
	 * @exception InvalidParameterException if the hash value is invalid.
	 * @exception CertificateException if hash verification fails.
	 */
	public abstract void verifyHash(String hex_value) throws InvalidParameterException, CertificateException;

	/**
	 * To verify the Trusted CA Certificate's self signature.
	 * Only RSA-SHA1 signature is checked. If there is no such signature, it throws
	 * exception saying the signature algorithm is not supported.
	 *
	 * @exception NoSuchAlgorithmException if signature algorithm is not supported.
	 * @exception SignatureException if signature is not from intended recipient.
	 * @exception CertificateException if other error is encountered.
	 */
	public abstract void verifyTrustedCA() throws NoSuchAlgorithmException, SignatureException, CertificateException ;

	/**
	 * To get the CA display name.
	 *
	 * @return CA name .
	 */
	public abstract String getDisplayName();

	/**
	 * To get the CA Certificate's URL from where it can fetched from Internet.
	 * @return URL of CA Certificate's.
	 */
	public abstract String getCAUrl();

	/**
	 * To get the Trusted CA Certificate.
	 *
	 * @return Trusted CA Certificate represented as {@link java.security.cert.Certificate Certificate}.
	 */
	public abstract Certificate getCertificate();
} // HashTrustedCert
