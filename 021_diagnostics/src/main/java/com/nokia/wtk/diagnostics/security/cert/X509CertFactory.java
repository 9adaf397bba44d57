/*
 * Parses one certificate per call by handing the stream to the platform's "X.509"
 * CertificateFactory and wrapping the result in X509CertImpl, so every X.509 query answers from
 * the platform object. The one computed answer is the key ID, which WtlsCertFactory.rsaKeyID
 * derives from an RSA public key; for any other key type it is null. Bulk certificate parsing and
 * both CRL methods always throw, so this engine serves callers that read one certificate at a
 * time.
 */
package com.nokia.wtk.diagnostics.security.cert;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateFactorySpi;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * CertificateFactory "X509" of the NokiaMIT provider: parses DER or PEM X.509 certificates with the
 * platform's X.509 factory and hands them out as X509Cert, whose key ID is, as for WTLS
 * certificates, the SHA-1 hash of the RSA modulus.
 */
public class X509CertFactory extends CertificateFactorySpi
{
	/**
	 * A new platform factory is looked up on each call, and its parse errors propagate as
	 * CertificateException.
	 */
	public Certificate engineGenerateCertificate(InputStream instream) throws CertificateException
	{
		// A null stream is refused here, before any platform factory is looked up.
		if (instream == null) {
			throw new CertificateException("Certificate instream data is not available.");
		}
		// The cast relies on the platform's "X.509" factory producing X509Certificate objects, as
		// the JCA X.509 certificate type defines.
		return new X509CertImpl((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(instream));
	}

	/**
	 * Always throws, so CertificateFactory.generateCertificates on this engine fails; call
	 * generateCertificate once per certificate instead.
	 */
	public Collection engineGenerateCertificates(InputStream instream) throws CertificateException
	{
		throw new CertificateException("Certificates generation not supported in this class.");
	}

	public CRL engineGenerateCRL(InputStream instream) throws CRLException
	{
		throw new CRLException("CRL generation not supported in this class.");
	}

	public Collection engineGenerateCRLs(InputStream instream) throws CRLException
	{
		throw new CRLException("CRLs generation not supported in this class.");
	}

	/** An X509Cert that answers from the parsed certificate. */
	private static class X509CertImpl extends X509Cert
	{
		/**
		 * The parsed certificate; every method below except getKeyID returns its answer unchanged.
		 */
		private final X509Certificate cert;

		X509CertImpl(X509Certificate cert) { this.cert = cert; }

		/**
		 * Callers must expect null, for example for a DSA or EC key, since no ID is computed for
		 * those.
		 */
		public byte[] getKeyID()
		{
			PublicKey key = cert.getPublicKey();
			if (!(key instanceof RSAPublicKey)) {
				return null;
			}
			// Shares its computation with WtlsCertFactory, so X.509 and WTLS certificates get
			// their IDs from an RSA key the same way.
			return WtlsCertFactory.rsaKeyID((RSAPublicKey) key);
		}

		/**
		 * The no-argument form checks against the current time; the wrapped certificate's
		 * exceptions pass straight through.
		 */
		public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException { cert.checkValidity(); }
		public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException { cert.checkValidity(date); }
		public int getVersion() { return cert.getVersion(); }
		public BigInteger getSerialNumber() { return cert.getSerialNumber(); }
		public Principal getIssuerDN() { return cert.getIssuerDN(); }
		public Principal getSubjectDN() { return cert.getSubjectDN(); }
		public Date getNotBefore() { return cert.getNotBefore(); }
		public Date getNotAfter() { return cert.getNotAfter(); }
		public byte[] getTBSCertificate() throws CertificateEncodingException { return cert.getTBSCertificate(); }
		public byte[] getSignature() { return cert.getSignature(); }
		public String getSigAlgName() { return cert.getSigAlgName(); }
		public String getSigAlgOID() { return cert.getSigAlgOID(); }
		public byte[] getSigAlgParams() { return cert.getSigAlgParams(); }
		public boolean[] getIssuerUniqueID() { return cert.getIssuerUniqueID(); }
		public boolean[] getSubjectUniqueID() { return cert.getSubjectUniqueID(); }
		public boolean[] getKeyUsage() { return cert.getKeyUsage(); }
		public int getBasicConstraints() { return cert.getBasicConstraints(); }
		public boolean hasUnsupportedCriticalExtension() { return cert.hasUnsupportedCriticalExtension(); }
		public Set getCriticalExtensionOIDs() { return cert.getCriticalExtensionOIDs(); }
		public Set getNonCriticalExtensionOIDs() { return cert.getNonCriticalExtensionOIDs(); }
		public byte[] getExtensionValue(String oid) { return cert.getExtensionValue(oid); }
		public byte[] getEncoded() throws CertificateEncodingException { return cert.getEncoded(); }
		public PublicKey getPublicKey() { return cert.getPublicKey(); }
		public String toString() { return cert.toString(); }

		/**
		 * The wrapped certificate's encoding and algorithm decide the result; the second form
		 * names the signature provider.
		 */
		public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException,
				InvalidKeyException, NoSuchProviderException, SignatureException { cert.verify(key); }

		public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException,
				InvalidKeyException, NoSuchProviderException, SignatureException { cert.verify(key, sigProvider); }
	}
}
