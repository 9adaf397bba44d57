package com.nokia.wtk.diagnostics.security.cert;

import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.InvalidParameterException;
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
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateFactorySpi;
import java.security.cert.CertificateParsingException;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Collection;

/**
 *
 * This class defines the functionality of a Hash Trusted Certificate factory.
 * If input does not contain hash trusted certificate, throws certificate exception.
 *
 */

public class HashTrustedCertFactory extends CertificateFactorySpi{

	/**
	 * The HashTrustedCertFactory constructor.
	 */
	public HashTrustedCertFactory(){
		super();
	}

	/**
     * Generates a Hash Trusted CA Certificate object and initializes
	 * it with the certificate information from the input.
	 * <br>Please note that this methods can generate only Hash Trusted Certificate
	 * and so while calling it assumes valid array of bytes that represents a Hash Trusted CA Certificate Info.
	 * <br>If the input is other than Hash Trusted CA Certificate or invalid format, throws certificate exception.
	 *
     * @param input <code>Array of bytes</code> containing certificate information
     * @return  A {@link com.nokia.wtk.diagnostics.security.cert.HashTrustedCert HashTrustedCert} object representing the certificate built
	 * from the <code>input</code>.
     *
     * @exception <code>CertificateException</code> on parsing errors.
     */
	public HashTrustedCert generateHashTrustedCert(byte[] input) throws CertificateException {
		if (input== null)
			  throw new CertificateException ("Input certificate data is not available.");

		HashedCert certificate = new HashedCert();
		try {
			certificate.parse(input);
		} catch(CertificateParsingException cpe){
			throw new CertificateException(cpe.toString());
		}
		return certificate;
	}

	/**
     * Generates a Hash Trusted CA Certificate object and initializes
	 * it with the certificate information from the input stream.
	 * The input stream should represent a
	 * Hash Trusted Certificate and is checked for format validity.
	 * When it encounters a Certificate extension
	 * other than "Hash Trusted CA Certificate" or invalid format, it throws
	 * an exception.
     *
     * @param instream <code>InputStream</code> containing certificate info
     * @return  A {@link java.security.cert.Certificate Certificate} object representing the certificate built
	 * from the <code>instream</code>.
     *
     * @exception <code>CertificateException</code> on parsing errors or if format is invalid.
     */
	public Certificate engineGenerateCertificate(InputStream instream) throws CertificateException {
		byte[] input = null;
		try {
			if (instream== null)
			  throw new CertificateException ("Certificate instream data is not available.");

			input = IOUtils.readStream(instream);
			if (input.length == 0)
			  throw new CertificateException ("Certificate instream data is not available.");
		} catch (IOException ioe) {
			throw new CertificateException ("Error while reading certificate instream data.");
		}

		HashedCert certificate = new HashedCert();
		try {
			certificate.parse(input);
		} catch(CertificateParsingException cpe){
			throw new CertificateException(cpe.toString());
		}
		return certificate.getCertificate();
	}

	/**
	 * This method is not supported in this class.
	 * @throws <code>CertificateException</code>.
	 */
	public Collection engineGenerateCertificates(InputStream instream) throws CertificateException {
		throw new CertificateException ("Certificates generation not supported in this class.");
	}

	/**
	 * This method is not supported.
	 * @throws <code>CRLException</code>.
	 */
	public CRL engineGenerateCRL(InputStream inStream) throws CRLException{

		throw new CRLException ("CRL generation not supported in this class.");
	}

	/**
	 * This method is not supported.
	 * @throws <code>CRLException</code>.
	 */
	public Collection engineGenerateCRLs(InputStream inStream)
								 throws java.security.cert.CRLException{
		throw new CRLException ("CRLs generation not supported in this class.");
	}

	private static class HashedCert extends HashTrustedCert {
		HashCertParser parser = null;

		private HashedCert() {
			super();
		}

		private void parse(byte[] input) throws CertificateParsingException{
			parser = new HashCertParser(input);
		}
		public Certificate getCertificate(){
			if (parser != null)
				return parser.getCertificate();
			return null;
		}

		public String getCAUrl(){
			if (parser != null)
				return parser.getCAUrl();
			return null;
		}

		public String getDisplayName(){
			if (parser != null)
				return parser.GetDisplayName();
			return null;
		}

		public void verifyHash(String hex_value) throws InvalidParameterException, CertificateException{
			if (parser == null)
				throw new CertificateException("Unable to verify, Invalid certificate data.");

			if ((hex_value == null) || (hex_value.length() != 30))
				throw new InvalidParameterException("Hash input should be 30 digits.");

			StringBuffer sbf = new StringBuffer(hex_value);
			try {
				int i = 0;
				for (i = 0; i < 30; i += 6) {
					if (!verifyCheckDigit(hex_value.substring(i, i+6)))
						throw new InvalidParameterException(
							"Invalid check digit "+
							hex_value.charAt(i+6-1)+
							" at index "+
							(i+6));
				}

				/* 30  digits will be split into 5 numbers */
				// each 6 digit number is from index i to i+5

				//from teh string buffer delete the check digits at index 5, 11, 17, 23 and 29
				for ( i = 5; i < 30; i += 5)
					sbf.deleteCharAt(i);

				int[] userHash = new int[5];// user entered hex value
				i = 0;
				int jj = 0;
				while (i < 25) {
					userHash[jj] = Integer.parseInt(sbf.substring(i,i+5));
					i = i + 5;
					jj++;
				}
				// userHash[] values are integers of less than 65535 - must be a two byte value
				// NOTE: Integer is 4 bytes in java
				byte[] certHash = computeHash(parser.getData());
				// pick up two bytes from certHash[] at a time
				int[] hashValue = new int[5]; // hash value computed from certificate info
				i = 0;
				jj = 0;
				while (i < 10) {
					hashValue[jj] = (certHash[i] & 0x000000FF);
					hashValue[jj] = hashValue[jj] << 8;
					hashValue[jj] = hashValue[jj] ^ (certHash[i+1] & 0x000000FF);
					if (hashValue[jj] != userHash[jj]) {
						throw new InvalidParameterException("Invalid Hash Value.");
					}
					i = i + 2;
					jj++;
				}
			} catch(Throwable t) {
				t.printStackTrace();
				throw new CertificateException("Hash verification failed.");
			}
		}

		public void verifyTrustedCA() throws NoSuchAlgorithmException, SignatureException, CertificateException{
			try{
				if (parser == null)
					throw new CertificateException("Unable to verify, Invalid certificate data.");

				Certificate cert = getCertificate() ;

				// signature data of either WTLS or X509 certificate
				String alg = (cert instanceof WtlsCertificate)? ((WtlsCertificate)cert).getSigAlgName() : ((X509Cert)cert).getSigAlgName();
				byte[] encSign =  (cert instanceof WtlsCertificate)?  ((WtlsCertificate)cert).getSignature() : ((X509Cert)cert).getSignature();
				byte[] certData = (cert instanceof WtlsCertificate)?  ((WtlsCertificate)cert).getTBSCertificate() : ((X509Cert)cert).getTBSCertificate() ;

				if( !alg.equals("SHA-1/RSA") ){
					throw new SignatureException("Supports RSA/SHA1 signature algorithm only. Does not support "+alg+".");
				}
				// now check the signature of trusted CA's self signature
				// get the public key of trustedCACert
				PublicKey trustedCACertPublicKey = cert.getPublicKey();
				if( !(trustedCACertPublicKey instanceof RSAPublicKey) ){
						throw new CertificateException("Non RSA public key of trustedCACert is not supported.");
				}

				// get the public key's exponent and modulus
				byte[] exponentStr =
					((RSAPublicKey)trustedCACertPublicKey).getPublicExponent().toByteArray();
				byte[] modulusStr =
						((RSAPublicKey)trustedCACertPublicKey).getModulus().toByteArray();
				if( exponentStr == null  || modulusStr == null ){
					throw new CertificateException("Unable to extract trustedCACert public key.");
				}
				int length = modulusStr.length;
				byte[] decryptedData = new byte[length];
				int[] decLen = new int[1];
				decLen[0] = 0;

				if(	decryptedData == null || decLen[0] <= 0){
					throw new CertificateException("Unable to perform RsaPublicKeyDecryption to verify trustedCACert signature.");
				}
				int offset = 0;
				if( cert instanceof X509Cert ){
					offset = 15;
				}
				byte signature[] = new byte[20];
				System.arraycopy( decryptedData, offset, signature,  0, signature.length );

				if (! Arrays.equals( signature,computeHash(certData) ) )
					throw new CertificateException("Not an authentic self signed signature of trustedCACert");

			} catch(SignatureException s_ex) {
				s_ex.printStackTrace();
				throw s_ex;
			} catch(CertificateException cre) {
				cre.printStackTrace();
				throw cre;
			} catch(Throwable t) {
				t.printStackTrace();
				throw new CertificateException("Unable to verify the signature of trustedCACert.");
			}

		}

		private static byte[] computeHash(byte[] bb){
			MessageDigest messageDigest = null;
			try {
				messageDigest = MessageDigest.getInstance("SHA1");
			} catch (Throwable t) {
				t.printStackTrace();
				return null;
			}
			messageDigest.update(bb);
			return messageDigest.digest();
		}

		private static boolean verifyCheckDigit(String input) {
			/*Input string is six length */
			if (input == null || input.length() !=6)
				return false;

			int i = 0;
			int sum = 0;

		   	/** Luhn algorithm
			(this alogoithm takes every alternative digits starting from right to left , does some computations and adds the result to a previous sum,
			finally mods it by 10 and see if it is zero, if so it is successful)
			*/
			for ( i = 0; i < 6; i += 2) {
				// takes alternative numbers
				int temp = Integer.parseInt(input.substring(i, i+1)) * 2;
				// calculate the sum over alternative digits
				if ( temp > 9) {
					// if greater than 9, add each digit seperately and ultimately which will be a single digit
					sum = sum + (temp / 10) + (temp % 10);
				} else
					sum = sum + temp;
				/* adding the remaining alternative digits */
				sum = sum + Integer.parseInt(input.substring(i+1, i+2));
			}
			if (sum%10==0) // and the result modulo 10 if it is zero, than it is success
				return true;
			else
				return false;
		}

		private static class HashCertParser{

				private byte[] info = null;
				private String displayName = null;

				private Certificate trustedCACert = null;
				private String caInfoUrl = null;

				private int index = 0;

				// hash algorithms
				private static final int DIGEST_SHA1 = 0x00;
				// certificate types
				private static final int FORMAT_WTLS = 0x01;
				private static final int FORMAT_X509 = 0x02;
				private static final int FORMAT_X968 = 0x03;


				HashCertParser(byte[] data) throws CertificateParsingException{
						info = data;
						parse();
				}

				private void parse() throws CertificateParsingException{
					try{
						byte version = info[0];

						// Parsing of Hash tustedCACert Info
						if( version == 0x01){

										// display name
										parseDisplayName();

										// parse trusted certificate.
										parseTrustedCACert();

										// get info url
										parseCAInfoUrl();

										// get hash algo
										parseHashAlgo();

										if (index != info.length) {
											throw new CertificateParsingException("Extra bytes present in Hash Trusted CA certificate Info.");
										}
						} else
							throw new CertificateParsingException("Invalid Version:"+version);

					} catch(UnsupportedEncodingException ue){
							throw new CertificateParsingException(ue.getMessage());
					} catch(CertificateParsingException cpe){
							throw cpe ;
					} catch(DigestException de){
							throw new CertificateParsingException(de.getMessage());
					} catch(Throwable t){
							t.printStackTrace();
							throw new CertificateParsingException("Error parsing Hashed Trusted CA Info.");
					}
				}

				private void parseDisplayName() throws UnsupportedEncodingException, CertificateParsingException{
					int mibEnum=0;
					try{
							// Format is MIBEnum + length
							mibEnum= (info[1]<<8)^(info[2]&0x00FF);
							int length = info[3]&0x00FF;
							// find encodung based on MIBEnum and use it to create String
							String javaName = CharacterEncoding.findEncoding(mibEnum).getJavaName();

							displayName = new String(info, 4, length, javaName );
							index = 4 +  length;

							if(! isPrintableString(displayName)){
									throw new CertificateParsingException("The displayName contains human unreadable characters.");
							}
					}  catch(UnsupportedEncodingException uee){
							throw new UnsupportedEncodingException("Unsupported Encoding MIBenum = "+mibEnum);
					}  catch(CertificateParsingException e){
							throw e;
					} catch(Throwable t){
							t.printStackTrace();
							throw new CertificateParsingException("Parsing error. Unable to parse display name.");
					}
				}

				private static boolean isPrintableString(String chars) {
					if( chars == null )
							return false;

					byte[] bytes = chars.getBytes();

					if( bytes == null )
							return false;

					for( int i =0; i<bytes.length; i++){
							if( !(bytes[i] >= ' ' & bytes[i] <='~'  ) )
								return false;
					}
					return true ;
				}

				private void parseTrustedCACert() throws CertificateParsingException{

					try{
						int type = info[index++];

						byte[] certData = null;
						int length = 0;
						String certType = null;

						// TODO: support other types of cert
						switch(type){
								case FORMAT_WTLS :
										certType = "WTLS";
										// reset the data left. Though this is not standard way, we support it.
										certData = ArrayUtils.subArray(info, index, info.length );

										break;
								case FORMAT_X509 :
										certType = "X509";

										length = ((info[index++]&0x00FF) << 8)^(info[index++]&0x00FF);
										certData = ArrayUtils.subArray(info, index, index + length );

										break;
								case FORMAT_X968 :
								default:
										throw new CertificateParsingException("Unknown certificate format of Trusted CA Certtificate: "+ type);
						}

						trustedCACert = CertificateFactory.
									getInstance(certType, "NokiaMIT").
									generateCertificate(new ByteArrayInputStream(certData) );

						if( type == FORMAT_WTLS ){
							try{
								length = trustedCACert.getEncoded().length;
							} catch(CertificateEncodingException cee){
								throw new CertificateParsingException("Error extracting Trusted CA Certificate length.");
							}
						}

						index = index+length;

					}  catch(NoSuchProviderException e){
							e.printStackTrace();
							throw new CertificateParsingException("Internal Parsing error.");
					}  catch(CertificateException cee){
							cee.printStackTrace();
							throw new CertificateParsingException(cee.getMessage());
					}  catch(SecurityException se){
							se.printStackTrace();
							throw new CertificateParsingException("Internal Parsing error.");
					}  catch(Throwable t){
							t.printStackTrace();
							throw new CertificateParsingException("Certificate Parsing error.");
					}

				}

				private void parseCAInfoUrl() throws UnsupportedEncodingException{
					try{
						int length = info[index++]&0x00FF;
						caInfoUrl = new String(info, index, length, "UTF8");
						index = index + length;
					} catch(Throwable t){
							t.printStackTrace();
							throw new UnsupportedEncodingException("Error parsing CA Info URL.");
					}
				}
				private void parseHashAlgo()throws DigestException{
					byte algo = info[index++];

					switch(algo){
						case DIGEST_SHA1:
							break;
						default:
							throw new DigestException("Unknown hash algorithm :"+(algo));
					}
				}

				public String GetDisplayName(){
						return displayName;
				}

				public Certificate getCertificate(){
						return trustedCACert ;
				}

				public String getCAUrl(){
						return caInfoUrl ;
				}


				public byte[] getData(){
					return info;
				}

		}
	}
}
