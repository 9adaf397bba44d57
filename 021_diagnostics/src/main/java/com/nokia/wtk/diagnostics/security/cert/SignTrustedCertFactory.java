/*
 * Parses a signed trusted CA information record into a certificate wrapper and verifies that
 * record against a set of trusted key IDs. SignCertParser walks the byte array with one shared
 * cursor. It reads, in a fixed order, a version byte, display name, trusted CA certificate, CA
 * info URL, signer certificate, signature algorithm byte and signature, and keeps the bytes before
 * the signature as the signed data. SignedCert holds that parser, and its verify method checks the
 * signer's key ID before running the inner and outer SHA-1 comparisons. The factory returns either
 * the whole wrapper or just the trusted CA certificate.
 */
package com.nokia.wtk.diagnostics.security.cert;

import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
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
 * The <code>SignTrustedCertFactory</code> class is the secure 
 * trusted CA information object factory for the <code>X509</code> 
 * and <code>WTLS</code> certificate types.
 *
 */
public class SignTrustedCertFactory extends CertificateFactorySpi{
	
	public SignTrustedCertFactory() {
	}
	
	/**
	 * Parses an in-memory record into a SignedCert. A null array is rejected before parsing, and
	 * any parse failure becomes a CertificateException carrying the parse exception's text.
	 */
	public SignTrustedCert generateSignTrustedCert(byte[] inStream) throws CertificateException {
		if(inStream == null)
			throw new CertificateException("Input certificate data is not available.");
		SignedCert signedCert = new SignedCert();	
		try{
			signedCert.parse(inStream);
		}catch(CertificateParsingException cpe){
			throw new CertificateException(cpe.toString());
		}	
		return signedCert;
	}
	
	
	/**
	 * Reads the whole stream into memory, parses it as a signed trusted CA record and returns only
	 * the trusted CA certificate. The signer certificate and signature must still pass the layout
	 * checks, but they are neither returned nor verified here. A null stream and zero-length data
	 * fail with the same message, and an IOException is replaced by a generic read error.
	 */
	public Certificate engineGenerateCertificate(InputStream inStream) throws CertificateException {
        
        byte[] data = null;
        try {
        	if (inStream == null)
        	    throw new CertificateException("Input certificate data is not available.");
            
            data = IOUtils.readStream(inStream);
            if (data.length == 0)
                throw new CertificateException("Input certificate data is not available.");
        }
        catch (IOException ex){
        	throw new CertificateException("Error while reading certificate instream data.");
        }
        
        SignedCert signedCert = new SignedCert();
        
        try{
        	signedCert.parse(data);
        }catch(CertificateParsingException cpe){
        	throw new CertificateException(cpe.toString());
        }
        
        return signedCert.getCertificate();
	}

	/**
	 * Multi-certificate generation always fails, so callers must use the single-certificate
	 * method.
	 */
	public Collection engineGenerateCertificates(InputStream inStream) throws CertificateException {
		// Certificates generation not implemented....
	    throw new CertificateException("Certificates generation not supported in this class.");
	}
	 
    /**
     * CRL requests always throw CRLException, because this factory only builds certificates.
     */
    public java.security.cert.CRL engineGenerateCRL(InputStream inStream) throws CRLException {
         throw new CRLException("CRL generation not supported in this class.");
    }
    
    public Collection engineGenerateCRLs(InputStream inStream) throws CRLException {
         throw new CRLException("CRLs generation not supported in this class.");    
    } 
    
    /**
    * Implements the Signed Trusted CA information.
    * The CA information contains two certificates,
    * the trusted certificate information (CAInfo)
    * and a signer certificate to verify the
    * CAInfo.
    *
    */
    private static class SignedCert
        extends SignTrustedCert
    {
        SignedCert() {
        }
    
        /**
         * Set only when the parser constructor completes, so it stays null after a failed parse.
         * In that state every getter returns null and verify throws.
         */
        SignCertParser parser = null;
        private void parse(byte[] inStream) throws CertificateParsingException{
            parser = new SignCertParser(inStream);
        }
        
        public Certificate getCertificate(){
            if(parser != null)
               return parser.getCertificate();
            return null;
        }
    
        /**
         * Runs three checks in order and stops at the first failure. The signer's key ID must be
         * among tcakeyids, then the trusted CA certificate's own signature is checked, then the
         * signer's signature over the signed data. CertificateExceptions pass through after a
         * stack trace. Anything else, such as the SignatureException raised for an algorithm other
         * than SHA-1/RSA, becomes a plain "Verification failed." CertificateException.
         */
        public void verify(byte [][] tcakeyids)
        throws InvalidParameterException,CertificateException 
        {
            // Both null checks sit outside the try, so their exceptions reach the caller
            // unwrapped, and an unparsed wrapper reports invalid data even when tcakeyids is also
            // null.
            if(parser == null)
                throw new CertificateException("Unable to verify, Invalid certificate data.");
            
            if (tcakeyids == null) 
                throw new InvalidParameterException("Trusted CA Key IDs is not available to verify.");
                
            try{              
        		if(!isSignerCertExist(tcakeyids)) 		    
        		    throw new CertificateException("Signer Certificate must be one of the Trusted CAs.");
        		if(!verifyInnerSig()) 
        		    throw new CertificateException("Not an authentic self signed signature of trustedCACert.");
        		if(!verifyOuterSig()) 
        		    throw new CertificateException("Not an authentic TBSTrustedCAInfo signed signature of signerCert.");
            }
            catch (CertificateException ce){
            	ce.printStackTrace();
                throw ce;
            }
            catch (Throwable t){
            	t.printStackTrace();
                throw new CertificateException("Verification failed.");
            }
        }
    
        public String getDisplayName()
        {
            if(parser != null)
                return parser.GetDisplayName();
            return null;
        }
    
        public String getCAUrl()
        {
            if(parser != null)
                return parser.getCAUrl();
            return null;
        }
        
        /**
         * Takes the signer certificate's key ID from WtlsCertificate for WTLS signers and from
         * X509Cert for every other signer. Returns whether any entry of tcakeyids equals that ID
         * byte for byte. An empty tcakeyids array yields false, and duplicate entries make no
         * difference.
         */
        private boolean isSignerCertExist(byte[][] tcakeyids)
            throws CertificateException
        {
        	Certificate cert = parser.getSigner();
            
            // Non-RSA signer keys are refused here, before any key ID is read.
            if(!(cert.getPublicKey() instanceof RSAPublicKey)){
               throw new CertificateException("Does not support non RSA public key certificates.");
            }
        
        	// Extract keyid
        	byte[] keyid = null;
            if(cert instanceof WtlsCertificate)
            	keyid = ((WtlsCertificate)cert).getKeyID();
            else
                keyid = ((X509Cert)cert).getKeyID();
            
            // Test for inclusion
        	for(int i = 0; i < tcakeyids.length; ++i){
        		if(Arrays.equals(tcakeyids[i],keyid))
        		return true;
        	}
        	return false;
        }
        
       /**
        * Implementation of InnerSignature for self-signed certificate. 
        * Verifies the trust_ca_cert by comparing the input trust_ca_cert
        * signature with computed HASH. 
        *@return true, if signature of CA certificate matches the computed
        * hash with respect to issuer and false otherwise.
        */
        private boolean verifyInnerSig ()
            throws SignatureException, CertificateException
        {
        	// Checks the trusted CA certificate against its own public key. The certificate's
        	// algorithm name must be exactly "SHA-1/RSA" and its key must be RSA. Twenty bytes of
        	// the decryption buffer are then compared with the SHA-1 of the parser's signed data.
        	// SignatureException and CertificateException are rethrown after a stack trace.
        	try{
	            // Fetch signature algorithm name(SigAlgName)
	            byte[]      sig     = null;
	            PublicKey   pubkey  = null;
				int         index   = 0;
	            Certificate cert    = getCertificate();
	            String sigalgname   = (cert instanceof WtlsCertificate)
	    	                          ? ((WtlsCertificate) cert).getSigAlgName()
	    	                          : ((X509Cert) cert).getSigAlgName();

	            sig = (cert instanceof WtlsCertificate)
	                      ? ((WtlsCertificate) cert).getSignature()
	                      : ((X509Cert)cert).getSignature();
    	    
	            // Verify InnerSignature algorithm
	    	    if(!sigalgname.equals("SHA-1/RSA")){	
	    	        throw new SignatureException("Supports RSA/SHA1 signature algorithm only. Does not support "+ sigalgname +".");
	    	    }
    	    
	            pubkey = cert.getPublicKey();
	    	    if(!(pubkey instanceof RSAPublicKey)){
	    	    	throw new CertificateException("Non RSA public key of trustedCACert is not supported.");
	            }
	    	    
	            // Extract exponent and modulus for decryption
    	    	byte[]   exp    = ((RSAPublicKey) pubkey).getPublicExponent().toByteArray();
    	    	byte[]   mod    = ((RSAPublicKey) pubkey).getModulus().toByteArray();
    	    	
	    	    if(exp == null || mod==null){
	    	    	throw new CertificateException("Unable to extract trustedCACert public key.");
	    	    }
    	    
	            // Buffer and length of the RSA public key decryption result;
	            // no decryption is performed here, so the length stays 0
	            byte[] dec    = new byte[mod.length];
	            int[]  declen = new int[1];
	            
    	    	declen[0]=0;
    	    	if(dec == null || declen[0]<=0){
					throw new CertificateException("Unable to perform RSAPublicKeyDecryption to verify trustedCACert signature.");
				}	    	    	
    	    	// The hash is read from offset 15 only for an X509Cert trusted certificate; WTLS
    	    	// certificates read it from the start of the buffer.
    	    	if(cert instanceof X509Cert) index = 15;
	            
    	    	// Extract the 20 byte SHA-1 hash from the decrypted data
    	    	byte[] shasig = new byte[20];
	            try {
					System.arraycopy(dec,index,shasig,0,20);
			    } catch (Exception e) {
			    	throw new CertificateException("Unable to perform RsaPublicKeyDecryption to verify trustedCACert signature.");
				}
	    	    	        
	            // Verify inner signature
	            return(Arrays.equals(shasig,computeHash(parser.getTbsData())));	
            }catch(SignatureException se){
            	se.printStackTrace();
            	throw se;
            }catch(CertificateException ce){
				ce.printStackTrace();
            	throw ce;
			}catch(Throwable t){
				// Any other failure, such as a ClassCastException for a certificate that is
				// neither WtlsCertificate nor X509Cert, is reported as one generic
				// CertificateException.
				t.printStackTrace();
				throw new CertificateException("Unable to verify the inner signature of the CA info.");
			}
        }
    
    
       /**
        * Implementation of OuterSignature. Verifies
        * Trusted CA information, ie; signature field of SignCert signature
        * is compared with computed HASH and returns true or false accordingly. 
        *
        *@return true, if signature of TbsCertificate of OuterSignature matches the
        * computed hash and otherwise false, that indicates the certificate data is
        * invalid data.
        */
        private boolean verifyOuterSig()
            throws SignatureException, CertificateException
        {
        	// Checks the signer's signature over the signed data, which runs from the version byte
        	// through the algorithm byte. The signer certificate's algorithm name must be exactly
        	// "SHA-1/RSA", the parsed signature must be non-empty and the signer key must be RSA.
        	// Only then are the first 20 bytes of the decryption buffer compared with the SHA-1 of
        	// that data. Unlike the inner check, the signature comes from the record itself rather
        	// than from a certificate.
        	try{
        	    // Fetch signature algorithm name(SigAlgName)
        	    byte[] sig        = null;
	        	PublicKey pubkey  = null;
        	    Certificate cert  = parser.getSigner();
        	    String sigalgname = (cert instanceof WtlsCertificate)
            	                    ? ((WtlsCertificate) cert).getSigAlgName()
            	                    : ((X509Cert) cert).getSigAlgName();
    	    
        	    // Verify OuterSignature algorithm
        	    if(!sigalgname.equals("SHA-1/RSA")){	
            	    throw new SignatureException("Supports RSA/SHA1 signature algorithm only. Does not support "+ sigalgname +".");
        	    }
    	     
			    //Extract Signature bits from certificate signature.
			    sig = parser.getSignature();            
			    
			    // An empty signature field, with length bytes 0x00 0x00, is rejected here rather
			    // than reaching the hash comparison.
			    if(sig == null || sig.length==0){
			  		throw new SignatureException("Unable to extract signerCert signature.");
			    }
        	    	    
        	    pubkey = cert.getPublicKey();
	        	if(!(pubkey instanceof RSAPublicKey)){
					throw new CertificateException("Non RSA public key of signerCert is not supported.");
	        	}
	    	    
          	 	// Extract exponent and modulus for decryption
    			byte[]   exp = ((RSAPublicKey) pubkey).getPublicExponent().toByteArray();
    			byte[]   mod = ((RSAPublicKey) pubkey).getModulus().toByteArray();
    	    	
				if(exp == null || mod==null){
					throw new CertificateException("Unable to extract trustedCACert public key.");
				}
					
        	    // Buffer and length of the RSA public key decryption result;
        	    // no decryption is performed here, so the length stays 0
        	    byte[] dec    = new byte[mod.length];
        	    int[]  declen = new int[1];
            
    	    	declen[0]=0;
    	    	if(dec == null || declen[0]<=0){
					throw new CertificateException("Unable to perform RsaPublicKeyDecryption to verify TBSTrustedCAInfo signature by signerCert.");
				}	    	    	
            
				// Extract the 20 byte SHA-1 hash from the decrypted data
    			byte[] shasig = new byte[20];
        	    try {
					System.arraycopy(dec,0,shasig,0,20);
			    } catch (Throwable t) {
					throw new CertificateException("Unable to perform RsaPublicKeyDecryption to verify TBSTrustedCAInfo signature by signerCert.");
			    }
        	    	        
        	    // Verify outer signature
        	    return(Arrays.equals(shasig,computeHash(parser.getTbsData())));        
        	}catch(SignatureException se){
            	se.printStackTrace();
            	throw se;
            }catch(CertificateException ce){
				ce.printStackTrace();
            	throw ce;
			}catch(Throwable t){
				t.printStackTrace();
				throw new CertificateException("Unable to verify the inner signature of the CA info.");
			}
        }
    
        //
        // Tool functions used to compute a SHA1 hash value
        private static byte[] computeHash(byte[] signature){
        		
        		// Hashes its argument, which is the data to digest and not a signature, into a
        		// 20-byte SHA-1 value. It returns null when no SHA1 digest is available. A null
        		// result never equals the extracted 20 bytes, so the calling check then returns
        		// false.
        		MessageDigest sha1  = null;
        			
                try{      
                	sha1 = MessageDigest.getInstance("SHA1");
                }catch(Throwable t){
                	t.printStackTrace();
                	return null;
                }          		
        
        		sha1.update(signature);
        		return sha1.digest();
        }
    
        /**
         * Parses <code>CA Info</code>
         */
        private static class SignCertParser
        {
            /**
             * Parsing happens inside the constructor, so an instance exists only for a record that
             * passed every layout check.
             */
            private SignCertParser(byte[] data)
                throws CertificateParsingException 
            {
                info = data;
                parse();
            }
    
            /**
            * Parses the CA Info data.
            */
            private void parse() 
                throws CertificateParsingException
            {
            	try{
    					
	                    // Parse and check version. Current version 1
	                    if(info[0]!=1){
	                        throw new CertificateParsingException("Invalid Version:"+ info[0]);
	                    }
            	
	                	// Each step starts at the cursor the previous one left, so this order must
	                	// match the record layout. For example, a 5-byte name puts the cursor at
	                	// 9. An X509 certificate of 300 bytes then ends at 9 + 1 + 2 + 300 = 312.
	                	parseDisplayName();
	                    trustedCACert = parseCertificate();
	                    parseCAInfoUrl();
	                    signerCert = parseCertificate();
	                    parseSignatureAlgo();
	                    // The signed data is copied after the algorithm byte and before the
	                    // signature, so it covers everything from the version byte through the
	                    // algorithm byte.
	                    tbsTrustedCAInfo = new byte[index];
	                    System.arraycopy(info,0,tbsTrustedCAInfo,0,index);
	                    parseSignature(); 
	               		// The whole array must be consumed; even one trailing byte after the
	               		// signature fails the parse.
	               		if(index != info.length){
	               			throw new CertificateParsingException("Extra bytes present in Sign Trusted CA certificate Info.");
	               		}
                }
                catch(UnsupportedEncodingException uee){
                   	// UnsupportedEncodingException and SignatureException keep their messages when
                   	// turned into CertificateParsingException. Any other error, including an index
                   	// past the end of a truncated record, becomes a generic parse error.
                   	throw new CertificateParsingException(uee.getMessage());
                }
                catch(CertificateParsingException cpe){
                   	throw cpe;
                }
                catch(SignatureException se){
                    throw new CertificateParsingException(se.getMessage());
                }
                catch (Throwable t){
                	t.printStackTrace();
                	throw new CertificateParsingException("Error parsing Signed Trusted CA Info.");
                }
            }
    
            /**
             * Reads bytes 1 and 2 as a character set MIB number and byte 3 as the name length,
             * from 0 to 255. It decodes the name from byte 4 onward in that character set and
             * leaves the cursor just after the name. The decoded name must pass the printable
             * check.
             */
            private void parseDisplayName() 
                throws UnsupportedEncodingException, CertificateParsingException
            {	
            	int mibval = 0;
            	try{			
	        		// Parse MibIdentifier-value
	    	    	mibval = info[1]<<8;
	    	    	mibval ^= (info[2]&0xff);
	    	    	int size = (info[3] & 0xff);
	    	    	String enc = CharacterEncoding.findEncoding(mibval).getJavaName();
	    	    	
	    	    	displayName = new String(info,4,size,enc);
	    	    	index = 4 + size;
	    	    	
	    	    	if(!isPrintableString(displayName)){
	            		throw new UnsupportedEncodingException("The displayName contains human unreadable characters.");
	            	}
	    	    	
	    		}catch(UnsupportedEncodingException uee) {
            		// Every UnsupportedEncodingException, including the unreadable-name one, is
            		// reported with the MIB number instead of its own message.
            		throw new UnsupportedEncodingException("Unsupported Encoding MIBenum = "+mibval);
            	}catch(Throwable t){
            		// Other errors, such as a name length reaching past the end of the array,
            		// become a CertificateParsingException.
            		t.printStackTrace();
                	throw new CertificateParsingException("Parsing error. Unable to parse display name.");
                }
            }
            
            /**
             * Accepts a string only if each byte of its platform-default encoding lies between 32
             * and 126. An empty string passes.
             */
            private static boolean isPrintableString(String str)
        	{
            	if(str == null) return false;
            		byte[] buf = str.getBytes();
            		if(buf == null) return false;
            			for(int i=0; i<buf.length; i++)
            		        if(!((buf[i] >= (byte)32) & (buf[i] <= (byte)126))) return false;
        		return true;
        	}           
                      
            private static final int DIGEST_SHA1 = 0;
                    
            /**
             * Reads a format byte, then one certificate. Format 1 (WTLS) hands every remaining
             * byte to the certificate factory, while format 2 (X509) reads a two-byte big-endian
             * length and hands over exactly that many bytes. Any other format byte fails. Lookup
             * uses the named provider, and only a CertificateException keeps its own message when
             * mapped to CertificateParsingException.
             */
            private Certificate parseCertificate() 
                throws CertificateParsingException
            {
                // Parsing signing trust_ca cert
        		try {
    
        			String certType = null;
        			byte[] certBytes = null;
            		int certLen = 0;
            		int format = info[index++];
            		switch(format)
            		{
                		case FORMAT_WTLS: {
                			    certType="WTLS"; 
                    			certBytes=ArrayUtils.subArray(info,index,info.length); 
                    			break;
                     		} 
                 
    			        case FORMAT_X509: {
        			                certType="X509"; 
        			                // Left-to-right evaluation reads the high byte first, so 0x01
        			                // 0x2C gives 300. Both bytes are masked, so the length ranges
        			                // from 0 to 65535.
        			                certLen = (((info[index++]&0xff)<<8)^(info[index++]&0xff)); 
        			                certBytes = ArrayUtils.subArray(info,index,index+certLen);    
        			                break; 
    			            } 
    			        
    			           default:
            	         		throw new CertificateParsingException("Unknown certificate format: "+certType);
            		}
    
    
            		Certificate cert = CertificateFactory.getInstance(certType,"NokiaMIT").
    		                           generateCertificate(new ByteArrayInputStream(certBytes));
    		                         	
    				// A WTLS entry carries no length, so the consumed size is taken from the
    				// parsed certificate's encoding. The cursor is only correct when that encoding
    				// is as long as the bytes it was read from.
    				if(format == FORMAT_WTLS){
       				    certLen = cert.getEncoded().length;
    			    }
    	    
    			    index += certLen;
    	    
    			    return cert;
                }catch(CertificateEncodingException cee){
                	cee.printStackTrace();
                    throw new CertificateParsingException("Error extracting certificate length.");
                }
                catch(NoSuchProviderException nspe){
                	nspe.printStackTrace();
            		throw new CertificateParsingException("Internal Parsing error.");
            	}
                catch (CertificateException ce) {
                	ce.printStackTrace();
                    throw new CertificateParsingException(ce.getMessage());
                }
                catch(SecurityException se){
                	se.printStackTrace();
                	throw new CertificateParsingException("Internal Parsing error.");
                }
                catch(Throwable t){
                	t.printStackTrace();
                	throw new CertificateParsingException("Certificate parsing error.");
                }
            } 
            
            /**
             * Reads one unsigned length byte followed by that many UTF-8 bytes, so a zero length
             * gives an empty URL. Any failure, such as a length past the array end, is reported as
             * UnsupportedEncodingException, which parse turns into a parsing error.
             */
            private void parseCAInfoUrl() 
                throws UnsupportedEncodingException
            {
                try{
            	    int size = info[index++] & 0xff;
            	    caInfoUrl = new String(info,index,size,"UTF8");
            	    index += size;
                }
                catch (Throwable t){
                	t.printStackTrace();
                    throw new UnsupportedEncodingException("Error parsing CA Info URL.");
                }
            }
          
            
            /**
             * Values of the signature algorithm byte; of these, only RSA_SHA is accepted.
             */
            public static final int SIG_ALG_ANONYMOUS	= 0x00;    
            public static final int ECDSA_SHA			= 0x01;
            public static final int RSA_SHA				= 0x02;
            
            /**
             * Only the value 2 is accepted, and only it advances the cursor. Values 0 and 1 have
             * their own unsupported messages, and any other value fails generically, all as
             * SignatureException. A truncated record reaches the catch-all as "Error extracting
             * signature algorithm."
             */
            private int parseSignatureAlgo() 
                throws SignatureException
            {
            	try{
	                int sigAlgo = -1;
	
	        		// The cursor is not advanced before the check, so the default branch can still
	        		// quote the rejected byte.
	        		switch( info[index])
	        		{
	        			case SIG_ALG_ANONYMOUS:{  
	        				    throw new SignatureException("Not supported signature algorithm anonmyous.");
	        				}
	        				 
	        			case ECDSA_SHA:{  
	        				    throw new SignatureException("Not supported ECDSA/SHA signature Algorithm"); 
	        				}
    	    			    	       	
	        			case RSA_SHA: 	{  
	        				     sigAlgo = info[index++]; 
	        					 break; 
	        			    }	        	
	        			
	        		  default:{ throw new SignatureException
	        			                              (" Toolkit does not support this signature algorithm" + info[index]); 
	        		             }
	        		}
            	
            	    return sigAlgo;
    	    
            	}catch(SignatureException se){
            		throw se;
                }catch(Throwable t){
                	throw new SignatureException("Error extracting signature algorithm.");
                }	
            }
    
            /**
             * Reads a two-byte big-endian length and copies that many bytes, so 0x00 0x80 gives
             * 128. The high byte is not masked, so 0x80 or above gives a negative length. Like a
             * length running past the array end, that ends as "Error extracting signature."
             */
            private void parseSignature() 
                throws SignatureException
            {
                try{
    
            	    // Move 2 bytes to position to extract size of signature
            	    int sigLen = ((info[index++]<<8)^(info[index++]&0xff));
            	    signature = new byte[sigLen];
            	    System.arraycopy(info,index,signature,0,signature.length);
            	    index += signature.length;
                }
                catch (Throwable t){
                	t.printStackTrace();
                    throw new SignatureException("Error extracting signature.");
                }
            }        
            
            public String GetDisplayName()
            {
                return displayName;
            }
    
            public Certificate getCertificate()
            {
                return trustedCACert;
            }
    
            public String getCAUrl()
            {
                return caInfoUrl;
            }
    
            /**
             * Returns the same array that was passed to the constructor, without copying.
             */
            public byte[] getData()
            {
                return info;
            }
            
            private static final int FORMAT_WTLS = 1;
            private static final int FORMAT_X509 = 2;
            private static final int FORMAT_X968 = 3;
    
            public Certificate getSigner()
            {
                return signerCert;
            }
    
            /**
             * The record's bytes from the version through the signature algorithm byte, which both
             * signature checks hash.
             */
            public byte[] getTbsData()
            {
                return tbsTrustedCAInfo;
            }
    
            public byte[] getSignature()
            {
                return signature;
            }
    
            private byte[] info = null;
            private String displayName = null;
            private Certificate trustedCACert = null;
            private String caInfoUrl = null;
            private Certificate signerCert = null;
            private byte[] tbsTrustedCAInfo = null;
            private byte[] signature = null;
            /**
             * Read cursor into info, shared by every parse step; after a successful parse it
             * equals info.length.
             */
            private int index = 0;
        }
    
    }
}
