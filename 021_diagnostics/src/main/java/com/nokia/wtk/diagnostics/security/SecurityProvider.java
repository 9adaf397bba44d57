package com.nokia.wtk.diagnostics.security;

import com.nokia.wtk.diagnostics.security.cert.WtlsCertificate;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.EventListener;

/**
 * WTK Security Provider.
 * Registers the certificate factories used in WTK:
 * X509, WTLS, HashTrusted and SignTrusted.
 */

public final class SecurityProvider extends Provider {

	/** The name of the Provider. */
	public static final String PROVIDER_NAME = "NokiaMIT";

	/** The information about the Provider. */
	private static final String INFO = "Nokia JCE weak security Provider";

	/** The version code of the Provider. */
	private static final double VERSION = 1.0;

	/** Short hand name for Type of X509 Certificate Format to be used with the CertificateFactory. */
	public static final String CERT_FORMAT_X509 = "";

	/** Short hand name for Type of WTLS Certificate Format to be used with the CertificateFactory. */
	public static final String CERT_FORMAT_WTLS = "";

	/** Short hand name for Type of HashTrusted Certificate Format to be used with the CertificateFactory. */
	public static final String CERT_FORMAT_HASH_TRUSTED = "HashTrusted";

	/** Short hand name for Type of SignTrusted Certificate Format to be used with the CertificateFactory. */
	public static final String CERT_FORMAT_SIGN_TRUSTED = "SignTrusted";

	// the singleton Provider object
	private static Provider provider = null;

	private static boolean providerRegistered = false;

	/** Construct a new Security Provider Object. */
	private SecurityProvider() {
		super(PROVIDER_NAME, VERSION, INFO);

		put("CertificateFactory.X509",
				"com.nokia.wtk.diagnostics.security.cert.X509CertFactory");

		put("CertificateFactory.WTLS",
				"com.nokia.wtk.diagnostics.security.cert.WtlsCertFactory");

		put("CertificateFactory."+this.CERT_FORMAT_HASH_TRUSTED,
				"com.nokia.wtk.diagnostics.security.cert.HashTrustedCertFactory");

		put("CertificateFactory."+this.CERT_FORMAT_SIGN_TRUSTED,
				"com.nokia.wtk.diagnostics.security.cert.SignTrustedCertFactory");
	}

	/**
	 * Helps us to synchronize on the static class variable correctly.
	 */
	static Class securityProviderClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Adds the WTK Security Provider to the existing security providers table.
	 */
	public static void registerProvider() {
		if (providerRegistered == false) {

			Class cl;

			if (securityProviderClass == null) {
				cl = loadClass("com.nokia.wtk.diagnostics.security.SecurityProvider");
				securityProviderClass = cl;
			}
			else
				cl = securityProviderClass;

			synchronized(cl) {
				if (providerRegistered == false) {
					providerRegistered = true;
					Security.addProvider(getProvider());
				}
			}
		}
	}

	/**
	 * Accessor method to get the singleton Provider object.
	 * @return Provider - The Wtk Security Provider Object.
	 */
	public static Provider getProvider() {

		if(provider == null) {
			Class cl;

			if (securityProviderClass == null) {
				cl = loadClass("com.nokia.wtk.diagnostics.security.SecurityProvider");
				securityProviderClass = cl;
			}
			else
				cl = securityProviderClass;

			synchronized(cl) {
				if (provider == null) {
					provider = new SecurityProvider();
				}
			}
		}
		return provider;
	}

	/** Unit test for Provider Class. */
	public static void main(String[] args)
	{
		try {

			Security.addProvider(new SecurityProvider());

			char[] charcert = new char[] {};
char[] charcert2 =
new char[] {};

			byte[] byteCert = new byte[charcert.length];
			for (int i=0;i<(charcert.length);i++){
				byteCert[i] = (byte) charcert[i];
			}

			CertificateFactory fact = CertificateFactory.getInstance(SecurityProvider.CERT_FORMAT_WTLS, "NokiaMIT");
			InputStream is = new ByteArrayInputStream(byteCert);
			Certificate cert = fact.generateCertificate(is);
			System.out.println(cert.toString());
			System.out.println("KEYID IS");
			byte[] keyid;
			keyid = ((WtlsCertificate)cert).getKeyID();
			for (int i=0; i< 20; i++) {
				System.out.print(Integer.toHexString(keyid[i]&0xFF) + " " );
			}
			System.out.println();

		}
		catch (NoSuchProviderException nspe){
			System.out.println("No such Provider: "+nspe.toString());
		}
		catch (CertificateException ce) {
			System.out.println("Cert parse error: " + ce.toString());
			ce.printStackTrace();
		}
		catch (SecurityException se) {
			System.out.println("Security Exception thrown: "+se.toString());
		}
 		finally {
			System.out.println("\nWTK Provider END.");
		}
	}

	public static interface SecurityListener extends EventListener{

	void securityMessage(String message);

	}

}
