package com.nokia.wtk.diagnostics.security.cert;

import java.security.InvalidParameterException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

/**
 *
 * This is the top level class that represents the Signed Trusted CA Certificate. We can extract the Certificate from this Signed Certificate.
 *
 */
public abstract class SignTrustedCert {

		/**
		 * The SignTrustedCert constructor.
		 */
	protected SignTrustedCert(){
	}

	/**
	 * To verify the Trusted CA Certificate signature info with the input value.
	 * Throws excpetion if it fails to verify or certificate is not available for verifying signature.
	 *
	 * @param signature The input signature.
	 *
	 * @exception InvalidParameterException if the input value is invalid.
	 * @exception CertificateException if verification fails.
	 */
	public abstract void verify(byte[][] signature) throws InvalidParameterException, CertificateException;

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

} // SignTrustedCert
