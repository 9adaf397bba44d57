/*
 * Parses a raw WTLS certificate byte stream into a java.security Certificate.
 * engineGenerateCertificate reads the whole stream into memory and hands the bytes to a fresh
 * WtlsCert. WtlsCert.parse walks the fields in wire order with one running offset and stores each
 * in a field that its getters later return, using WtlsDate for the two validity times. Malformed
 * input shows up as null, index or array-size errors inside parse; these become
 * CertificateParsingException and then CertificateException. Batch certificate and CRL generation
 * always throw, and static helpers render bytes as hex and derive a SHA-1 key ID from an RSA
 * modulus.
 */
package com.nokia.wtk.diagnostics.security.cert;

import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactorySpi;
import java.security.cert.CertificateParsingException;
import java.security.interfaces.RSAPublicKey;
import java.util.Collection;
import java.util.Date;

// This class is used to convert an uninterpreted Certificate into a WtlsCertificate.
// It uses inner class WtlsCert to accomplish the task.

public class WtlsCertFactory extends CertificateFactorySpi
{
	/////////////////////////////////////////////////////////////////////////
	// inherited methods from CertificateFactorySpi

	public Certificate engineGenerateCertificate(InputStream instream) throws CertificateException
	{
		byte[] data;

		// Create the WtlsCertificate
		try {
			// The null check sits inside the try, but the CertificateException it throws is not an
			// IOException, so it passes straight out to the caller.
			if (instream == null) {
				throw new CertificateException("Certificate instream data is not available.");
			}
			data = IOUtils.readStream(instream);
			// An empty stream is rejected here, so parse never receives a zero-length array.
			if (data.length == 0) {
				throw new CertificateException("Certificate instream data is not available.");
			}
		}
		catch (IOException ioe) {
			// Only a generic message is raised; the cause and text of the IOException are dropped.
			throw new CertificateException("Error while reading certificate instream data.");
		}

		// A new instance is created on every call, so parsed state is never shared between
		// certificates.
		WtlsCert cert = new WtlsCert();  // the implementation of WtlsCertificate

		try {
			cert.parse(data);
		}
		catch(CertificateParsingException cpe) {
			throw new CertificateException(cpe.toString());
		}

		return cert;
	}

	/////////////////////////////////////////////////////////////////////////
	// inherited methods from CertificateFactorySpi

	public Collection engineGenerateCertificates(InputStream instream) throws CertificateException
	{
		throw new CertificateException("Certificates generation not supported in this class.");
	}

	/////////////////////////////////////////////////////////////////////////
	// inherited methods from CertificateFactorySpi

	public CRL engineGenerateCRL(InputStream instream) throws CRLException
	{
		throw new CRLException("CRL generation not supported in this class.");
	}

	public Collection engineGenerateCRLs(InputStream instream) throws CRLException
	{
		throw new CRLException("CRLs generation not supported in this class.");
	}

	/////////////////////////////////////////////////////////////////////////
	// helper method

	private static void debugOut(String msg)
	{
		System.out.println(msg);
	}

	/////////////////////////////////////////////////////////////////////////
	// String conversion methods

	private static String toString(byte b)
	{
		String str = "";
		// The mask comes before the unsigned shift, so negative bytes do not sign-extend. For
		// example, (byte)0xA7 gives high nibble 10 ('A') and low nibble 7, producing "A7".
		int nibble = (b & 0xF0) >>> 4;
		if (nibble >= 10) {
			str += (char)('A' + (nibble - 10));
		}
		else {
			str += (char)('0' + nibble);
		}
		nibble = (b & 0x0F);
		if (nibble >= 10) {
			str += (char)('A' + (nibble - 10));
		}
		else {
			str += (char)('0' + nibble);
		}
		return str;
	}

	private static String toString(byte[] data)
	{
		StringBuffer sb = new StringBuffer();
		// Bytes are separated by spaces, and a newline starts every 16th byte. The space is
		// appended before the newline, so each full line ends in a trailing space. A null array
		// throws NullPointerException.
		for (int i=0; i<data.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			if (i > 0 && (i % 16) == 0) {
				sb.append('\n');
			}
			sb.append(toString(data[i]));
		}
		return sb.toString();
	}

	/////////////////////////////////////////////////////////////////////////
	// Hash key computation

	/** The key ID of an RSA key, WTLS or X.509: the SHA-1 of its modulus as unsigned bytes, with no sign byte. */
	static byte[] rsaKeyID(RSAPublicKey key)
	{
		// toByteArray is two's complement, so a 1024-bit modulus with its top bit set comes back
		// as 129 bytes led by 0x00. That byte is stripped to give 128. The length > 1 guard keeps
		// the single byte of a zero modulus.
		byte[] mod = key.getModulus().toByteArray();
		return computeHash((mod.length > 1 && mod[0] == 0) ? ArrayUtils.subArray(mod, 1, mod.length) : mod);
	}

	private static byte[] computeHash(byte[] data)
	{
		MessageDigest md = null;
		try {
			// If SHA1 is unavailable the method returns null, so rsaKeyID and getKeyID can also
			// yield null.
			md = MessageDigest.getInstance("SHA1");
		}
		catch (Exception ex) {
			return null;
		}
		md.update(data);
		return md.digest();
	}

	/////////////////////////////////////////////////////////////////////////
	// main

	static public void main(String[] args)
	{
		char[] certChars = {
			};
		char[] keyChars = {
			};

		// Convert to raw bytes
		byte[] certBytes = new byte[keyChars.length];
		// Each char is narrowed to its low 8 bits. With empty arrays the factory rejects the empty
		// stream, and the catch prints the error.
		for (int i=0; i<keyChars.length; i++) {
			certBytes[i] = (byte) keyChars[i];
		}

		// Create java.security.cert.Certificate
		WtlsCertFactory fact = new WtlsCertFactory();
		try {
			Certificate cert = fact.engineGenerateCertificate(new ByteArrayInputStream(certBytes));
			debugOut(cert.toString());
		}
		catch (CertificateException ce) {
			debugOut("Cert parse error: " + ce.toString());
		}
	}

	/////////////////////////////////////////////////////////////////////////
	// inner class WtlsCert - a WtlsCertificate with the abstract methods OK

	private static class WtlsCert extends WtlsCertificate
	{
		/**
		 * This array is returned by getEncoded. It holds the whole input unless an RSA_SHA
		 * signature is parsed, in which case it is trimmed to end after the signature.
		 */
		private byte[]		data;

		/**
		 * -1 and null act as "not parsed yet" markers. Fields after the point where parse stops
		 * keep them.
		 */
		private int version = -1;
		private int signatureAlgorithm = -1;
		private Identifier issuer = null;
		private Date validNotBefore = null;
		private Date validNotAfter = null;
		private Identifier subject = null;
		private int publicKeyType = -1;
		private PublicKey publicKey = null;

		/**
		 * This covers byte 0 through the end of the RSA key. It is only set in the RSA branch of
		 * parse and stays null otherwise.
		 */
		byte[] tbs = null; // "To Be Signed" data
		private byte[] signature = null;

		////////////////////////////////////////
		//// string constants

		private static final String RSA = "RSA";
		private static final String ECDH = "";
		private static final String ECDSA = "";
		private static final String UNKNOWN = "Unknown";

		private static final String ECDSA_SHA = "";
		private static final String RSA_SHA = "SHA-1/RSA";
		private static final String NOT_SUPPORTED = "Not Supported";

		private static final int CERTIFICATE_VERSION =1;
		private static final int SIGNATURE_ANON = 0x00;
		private static final int SIGNATURE_ECDSA_SHA = 0x01; // not currently supported
		private static final int SIGNATURE_RSA_SHA = 0x02;
		private static final int KEY_RSA = 0x02;
		private static final int KEY_ECDH = 0x03; // not currently supported
		private static final int KEY_ECDSA = 0x04; // not currently supported
		/**
		 * When the key's parameter index byte equals this value, parse does not extract the key.
		 */
		private static final int PARAMETER_INDEX_EXPLICIT = 255;

		////////////////////////////////////////
		//// private methods

		private void parse(byte[] data) throws CertificateParsingException
		{
			// This default keeps any trailing bytes after the certificate in the encoding unless
			// the signature branch trims them.
			this.data = data; // default, overwritten if necessary at end
			try {
				new RandomAccessFile("wtlsCert.bin", "");
			} catch(Exception e) {
				e.printStackTrace();
			}
			// offset is the single cursor; every field read advances it past the bytes it
			// consumed.
			int offset = 0;
			try {
				// Version
				if (data[offset] != CERTIFICATE_VERSION) {
					throw new CertificateParsingException("WTLS certificate parsing error. " +
						"Invalid certificate version: " + data[offset]);
				}
				// The version byte is checked against 1 before offset moves, so an invalid first
				// byte fails without reading further.
				this.version = data[offset++];

				// Signature algorithm
				this.signatureAlgorithm = data[offset++];

				// Issuer
				issuer = new Identifier(ArrayUtils.subArray(data, offset, data.length));
				// The identifier is given every byte from offset to the end, and offset then
				// advances by its getDataLength. That value must therefore span the identifier's
				// length prefix and name for the next date to line up.
				offset += issuer.getDataLength();

				// Not valid before
				validNotBefore = new WtlsDate(ArrayUtils.subArray(data, offset, (offset+4)));
				// Each validity time is a fixed 4-byte field. WtlsDate turns a short slice into a
				// parsing exception.
				offset += 4;

				// Not valid after
				validNotAfter = new WtlsDate(ArrayUtils.subArray(data, offset, (offset+4)));
				offset += 4;

				// Subject
				subject = new Identifier(ArrayUtils.subArray(data, offset, data.length));
				offset += subject.getDataLength();

				// Key type
				publicKeyType = data[offset++];

				// Public key: only RSA keys are extracted
				if (data[offset++] != PARAMETER_INDEX_EXPLICIT && publicKeyType == KEY_RSA) {
					// The parameter-index byte in the condition is read and skipped before the
					// key-type test, so offset always moves past it. If the key is not RSA or uses
					// explicit parameters, parsing ends here and publicKey, tbs and signature stay
					// null.
					int exponentLen = 0;
					for (int i=0; i<2; i++) {
						// This reads a big-endian 16-bit length, 0..65535. For example, the bytes
						// 0x00 0x03 give 3.
						exponentLen = (exponentLen << 8) | (data[offset++] & 0xFF);
					}
					// This rejects a declared length that runs past the end of the data before any
					// slice is taken.
					checkLength(data, offset, exponentLen);
					final byte[] exponent = ArrayUtils.subArray(data, offset, offset + exponentLen);
					offset += exponentLen;

					int modulusLen = 0;
					for (int i=0; i<2; i++) {
						modulusLen = (modulusLen << 8) | (data[offset++] & 0xFF);
					}
					checkLength(data, offset, modulusLen);
					final byte[] modulus = ArrayUtils.subArray(data, offset, offset + modulusLen);
					offset += modulusLen;

					// construct the tbs array (to-be-signed)
					tbs = ArrayUtils.subArray(data, 0, offset);

					// The anonymous key captures the exponent and modulus slices, and takes its
					// algorithm name from the enclosing certificate's key type.
					publicKey = new RSAPublicKey() {

						public String getAlgorithm() {
							return getPublicKeyAlgo();
						}

						public String getFormat() {
							return "";
						}

						public byte[] getEncoded() {
							if (exponent == null || modulus == null) {
								return null;
							}
							// The encoding rebuilds the WTLS key layout: a 2-byte length and the
							// bytes, first for the exponent, then for the modulus. For example, a
							// 3-byte exponent and a 128-byte modulus give 4 + 3 + 128 = 135 bytes.
							byte[] encoded = new byte[4 + exponent.length + modulus.length];
							int idx = 0;

							// exponent length (short)
							short len = (short) exponent.length;
							// The short cast does not lose the length. A length of 65535 becomes
							// -1 as a short, but the two byte writes still emit 0xFF 0xFF.
							encoded[idx++] = (byte) (len >> 8);
							encoded[idx++] = (byte) len;

							// exponent bytes
							for (int i = 0; i < exponent.length; i++) {
								encoded[idx++] = exponent[i];
							}

							// modulus length (short)
							len = (short) modulus.length;
							encoded[idx++] = (byte) (len >> 8);
							encoded[idx++] = (byte) len;

							// modulus bytes
							for (int i = 0; i < modulus.length; i++) {
								encoded[idx++] = modulus[i];
							}

							return encoded;
						}

						public BigInteger getPublicExponent() {
							return new BigInteger(exponent);
						}

						public BigInteger getModulus() {
							// Signum 1 makes the modulus bytes read as unsigned, so a leading 0x80
							// does not yield a negative number.
							return new BigInteger(1, modulus);
						}
					};

					// The signature is read only for RSA_SHA, as a 16-bit length followed by that
					// many bytes. The encoded data is then cut to end right after it.
					if (signatureAlgorithm == SIGNATURE_RSA_SHA) {
						// signature
						int signLen = 0;
						for (int i=0; i<2; i++) {
							signLen = (signLen << 8) | (data[offset++] & 0xFF);
						}
						checkLength(data, offset, signLen);
						signature = ArrayUtils.subArray(data, offset, (offset + signLen));
						offset += signLen;

						this.data = ArrayUtils.subArray(data, 0, offset);
					}
				}
			}
			catch(NullPointerException npe) {
				// Any runtime failure from truncated or inconsistent input is mapped to one
				// parsing error. NegativeArraySizeException covers slices whose end falls before
				// their start.
				throw new CertificateParsingException("WTLS certificate parsing error. Invalid Format.");
			}
			catch(IndexOutOfBoundsException ioobe) {
				throw new CertificateParsingException("WTLS certificate parsing error. Invalid Format.");
			}
			catch(NegativeArraySizeException nase) {
				throw new CertificateParsingException("WTLS certificate parsing error. Invalid Format.");
			}
		}

		private static void checkLength(byte[] data, int offset, int length) throws CertificateParsingException
		{
			// The test is written as length > data.length - offset to avoid int overflow in offset
			// + length. For example, with 10 bytes, offset 8 and length 3, 3 > 2 rejects the
			// input.
			if (length < 0 || offset < 0 || offset > data.length || length > data.length - offset) {
				throw new CertificateParsingException("WTLS certificate parsing error. Invalid Format.");
			}
		}

		////////////////////////////////////////
		//// inherited from Certificate

		public byte[] getEncoded() throws CertificateEncodingException
		{
			if (data == null) {
				throw new CertificateEncodingException("Certificate data not found to encode.");
			}
			// The internal array itself is returned, so a caller that changes it changes this
			// certificate's encoding.
			return data;
		}
		public PublicKey getPublicKey()
		{
			return publicKey; // is type PublicKey.
		}

		public String toString()
		{
			// Any null part, such as the key, key ID or signature of a non-RSA certificate, raises
			// NullPointerException. The whole method then returns null rather than partial text.
			try {
				StringBuffer sb = new StringBuffer("");

				// Add "type" (i.e. the field name)
				sb.append("Type = " + getType() + "\n");

				// Add Key ID
				sb.append("Key ID (SHA-1 hash): " + WtlsCertFactory.toString(getKeyID()) + "\n");

				// Add "version"
				sb.append("Version = " + getVersion() + "\n");

				// Add "signature algorithm"
				sb.append("Signature Algorithm = " + getSigAlgName() + "\n");

				// Add "issuer"
				sb.append("Issuer = " + getIssuer().getText() + "\n");

				// Add "subject"
				sb.append("Subject = " + getSubject().getText() + "\n");

				// Add "not before"
				sb.append("Not Before = " + getNotBefore() + "\n");

				// Add "not after"
				sb.append("Not After = " + getNotAfter() + "\n");

				// Add "public key algorithm"
				sb.append("Public Key Algorithm = " + getPublicKeyAlgo() + "\n");

				// Add "public key"
				sb.append("Public Key = " + WtlsCertFactory.toString(getPublicKey().getEncoded()) + "\n");

				// Add "signature"
				sb.append("Signature = " + WtlsCertFactory.toString(getSignature()) + "\n");

				return sb.toString();
			}
			catch (NullPointerException npe) {
				return null;
			}
		}

		public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException
		{
			// Signature verification is not implemented; both verify overloads always throw.
			throw new CertificateException("Certificate verrify not supported in this class.");
		}

		public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException
		{
			throw new CertificateException("Certificate verrify not supported in this class.");
		}

		/////////////////////////////////////////////////////////////////////////////////
		///////// methods declared abstract in parent class WtlsCertificate /////////////

		public int getVersion()
		{
			return version;
		}

		public String getSigAlgName()
		{
			// Codes without a case, including the -1 default, map to UNKNOWN.
			switch(signatureAlgorithm){
				case SIGNATURE_ANON:
					return "Anonymous";
				case SIGNATURE_ECDSA_SHA:
					return ECDSA;
				case SIGNATURE_RSA_SHA:
					return RSA_SHA;
				default:
					return UNKNOWN;
			}
		}

		public Identifier getIssuer()
		{
			return issuer;
		}

		public Identifier getSubject()
		{
			return subject;
		}

		public Date getNotBefore()
		{
			return validNotBefore;
		}

		public Date getNotAfter()
		{
			return validNotAfter;
		}

		public String getPublicKeyAlgo()
		{
			// A key type code that has no case returns UNKNOWN.
			switch(publicKeyType){
				case KEY_RSA:
					return RSA;
				case KEY_ECDH:
					return ECDH;
				case KEY_ECDSA:
					return ECDSA;
				default:
					return UNKNOWN;
			}
		}

		public byte[] getSignature()
		{
			return signature;
		}

		public byte[] getTBSCertificate() throws CertificateEncodingException
		{
			// This is null unless parse reached the RSA key branch.
			return tbs;
		}

		public byte[] getKeyID()
		{
			byte[] bytes = null;
			// A key ID is produced only for a parsed RSA key. Every other case returns null.
			if (publicKey != null && publicKeyType == KEY_RSA) {
				return rsaKeyID((RSAPublicKey)publicKey);
			}
			return bytes;
		}
	}

	/////////////////////////////////////////
	//// inner class WtlsDate

		private static class WtlsDate extends Date
		{
			// Data is expected to be formatted as a 32-bit Unix/Java date
			WtlsDate(byte[] dateData) throws CertificateParsingException
			{
				// Date's no-argument constructor sets the current time, and parse then overwrites
				// it.
				parse(dateData);
			}

			private void parse(byte[] dateData) throws CertificateParsingException
			{
				int offset = 0;
				try {
					long unix = 0;
					for (int i=0; i<4; i++) {
						// This reads four bytes as an unsigned big-endian count of seconds in a
						// long, so the top bit does not make it negative. For example, 00 00 0E 10
						// gives 3600 s, stored as 3,600,000 ms. Any bytes beyond the fourth are
						// ignored.
						unix = (unix << 8) | (dateData[offset++] & 0xFF);
					}
					setTime(unix * 1000); // Note: 'unix' is in seconds, need millis since 1.1.1970
				}
				catch(NullPointerException npe) {
					throw new CertificateParsingException("Invalid Unix 32-bit Date format.");
				}
				catch(IndexOutOfBoundsException ioobe) {
					throw new CertificateParsingException("Invalid Unix 32-bit Date format.");
				}
			}
		}

} // end WtlsCertFactory
