/*
 * Keeps a list of X509 CA certificates, each wrapped with its alias in an X509CertificateInfo, and
 * mirrors that list to one file under data/cert. When the store is enabled, the constructor fills
 * the list through loadStore and readStore. importCertificate and trustCertificate change the list
 * and then rewrite the whole file through saveStore and writeStore. The file holds a magic number,
 * a format version and an entry count, then an alias, a certificate type and encoded bytes for
 * each entry, and ends with a SHA digest that readStore checks.
 */
package com.nokia.wap.serverimpl.ssl;

import com.nokia.wap.gw.util.log.LogWriter;
import com.rsa.jsafe.provider.JsafeJCE;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SslCaStore implements SSLSessionManager {
	private static final String storePath = "data/cert/sslcacerts";
	private static final String certDir = "data/cert";
	private static final String storeName = "sslcacerts";
	/**
	 * Written first in the file and compared on load; if this or formatVersion differs, readStore
	 * logs and loads no entries.
	 */
	private static final int magic = 0x07042000;
	private static final int formatVersion = 1;

	/**
	 * Holds X509CertificateInfo objects in import order; writeStore saves them in this order and
	 * checkAlias scans it for duplicates.
	 */
	private Vector certificates = new Vector();
	LogWriter log = null;
	
	/**
	 * When false, the constructor skips loading, so the list stays empty, and import and removal
	 * throw.
	 */
	boolean enabled;
	
	/**
	 * Creates a store and, if enabled, loads the stored certificates.
	 */
	public SslCaStore(boolean enabled, LogWriter log) {
		super();
		this.enabled = enabled;
		this.log = log;
		
		if(this.enabled) {
			loadStore();
		}			
	}

	/**
	 * Imports an X509 certificate from the given bytes under the
	 * given alias and saves the store.
	 *
	 * @throws SSLManagerException if the store is disabled, the
	 *  certificate cannot be parsed or the alias is invalid
	 */
	public synchronized void importCertificate(byte[] cert, String alias)
			throws SSLManagerException {

		// Checked before the input, so a disabled store reports the disabled error even for empty
		// bytes.
		if(enabled == false) {
			throw new SSLManagerException(16010);
		}

		if (cert == null || cert.length == 0) {
			throw new SSLManagerException(16007);
		}
		
		// remove the preamble string from base64 certificate
		cert = stripPreamble(cert);

		// String length & duplicates
		checkAlias(alias);

		// Generate a Certificate instance for storing
		X509Certificate imported = null;
		
		// The alias is checked before parsing, so an empty, long or duplicate alias fails without
		// the certificate being parsed.
		ByteArrayInputStream strm = null;
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			strm = new ByteArrayInputStream(cert);
			// A certificate that can't be parsed raises CertificateException, which is turned into
			// the same error code as empty input.
			imported = (X509Certificate)factory.generateCertificate(strm);
			
			if(imported != null) {
				X509CertificateInfo info = new X509CertificateInfo(imported, this, alias);			
				certificates.add(info);
				
				// Every import rewrites the whole file; saveStore reports problems only through
				// the log, so the new entry stays in memory even when the save fails.
				saveStore();
			}			
		} catch(CertificateException e) {		
			throw new SSLManagerException(16007);	
		} finally {
			try { strm.close(); } catch(IOException ioe) {};	
		}				
	}

	/**
	 * Removes the given certificate from the store and saves the store.
	 *
	 * @throws SSLManagerException if the store is disabled or does not
	 *  contain the certificate
	 */
	public synchronized boolean trustCertificate(CertificateInfo h)
			throws SSLManagerException {				
		if(enabled == false) {
			throw new SSLManagerException(16010);
		}
	
		// Vector.remove matches by equals, so h must equal an entry held here, such as one
		// obtained from getCertificates or getCertificate.
		if(certificates.remove(h) == false) {
			throw new SSLManagerException(16008);	
		}
		
		saveStore();

		return true;
	}

	/**
	 * Returns a copy of the vector of CertificateInfo objects
	 * representing all certificates in the store.
	 */
	public Vector getCertificates() {
		// The clone is shallow: callers may change the returned Vector without touching the store,
		// but the X509CertificateInfo objects are shared.
		return (Vector)certificates.clone();
	}

	/**
	 * Get a specific certificate info object from the store
	 * by its alias.
	 *
	 * @throws SSLManagerException if the store does not contain
	 *  a certificate with the given alias
	 */
	public X509CertificateInfo getCertificate(String alias)
			throws SSLManagerException {
		// Linear scan with exact, case-sensitive alias comparison; it returns the first match.
		int size = certificates.size();
		for( int i = 0; i < size; i++ ) {
			X509CertificateInfo info = (X509CertificateInfo)
				certificates.elementAt(i);
				
			if(info.getDisplayName().equals(alias)) {
				return info;
			}
		}
		throw new SSLManagerException(16008);
	}

	/**
	 * Save the current certificates to the store file
	 */
	protected void saveStore() {
		// A missing directory or file is created first; if that fails, the failure is logged and
		// nothing is written.
		File f = new File(storePath);
		if(f.exists() == false) {
			File cDir = new File(certDir);
			if(cDir.exists() == false)
				if(cDir.mkdirs() == false) {
					log.logPair(67108882, null, storePath);
					return;
				}
			try {
				f.createNewFile();
			}catch(Exception e) {
				log.logPair(67108882, null, storePath);
				return;
			}
		}

		FileOutputStream strm;

		try {
			// Opening a FileOutputStream truncates the existing file, so from here on the old
			// contents are replaced.
			strm = new FileOutputStream(f);
		} catch(FileNotFoundException e) {
			log.logPair(67108882, null, storePath);
			return;
		} catch(IOException ioe) {
			log.logPair(67112978, null, storePath);
			return;
		}

		try {
			writeStore(strm);
			strm.close();
		} catch(Exception ioe) {
			log.logPair(67112978, null, storePath);
			try { strm.close(); } catch(Exception ioe2) {}
		}
	}

	/**
	 * Check that alias string is valid
	 */
	protected void checkAlias(String alias)	throws SSLManagerException {
		// Aliases must be non-empty, at most 30 characters and unique under exact equals, so
		// "Root" and "root" can both be stored.
		if(alias == null || alias.equals("")) {
			throw new SSLManagerException(16000);

		} else if(alias.length() > 30) { // Supports maximum 30 chars
			throw new SSLManagerException(16001);
		}
		if (certificates != null && certificates.size() > 0) {
			int size = certificates.size();
			for (int i = 0; i < size; i++) {
				if(((X509CertificateInfo)certificates.get(i)).
						getDisplayName().equals(alias)) {
					throw new SSLManagerException(16002);
				}
			}
		}
	}

	/** Load the previous certificates from the store file
     */
	private void loadStore() {
		// Registers the JsafeJCE provider before readStore looks up the CertificateFactory and
		// MessageDigest instances.
		Security.addProvider(new JsafeJCE());
		
		FileInputStream strm;
		try {
			File aFile = new File(storePath);
			// An existing empty file is skipped without logging; a missing file makes
			// FileInputStream throw FileNotFoundException, which is logged.
			if(aFile.exists() && aFile.length() == 0) {
				// if file with zero length cannot be used
				return;
			}		
		
			strm = new FileInputStream(aFile);
		} catch(FileNotFoundException e) {
			log.logObject(67117063, null);
			return;
		}

		// Every read error, including a digest mismatch, is logged here instead of being thrown,
		// so the constructor always completes.
		try {
			readStore(strm);
			strm.close();
		}catch(Exception ioe) {
			log.logPair(67121170, null, storePath);
			try { strm.close(); } catch(Exception ioe2) {}
		}
	}

	/**
	 * Write the certificates to the given output stream,
	 * followed by a digest of the written data
	 */
	private void writeStore( OutputStream out )
			throws IOException, NoSuchAlgorithmException,
			CertificateEncodingException {
		// createDigest seeds the digest with the store name, so the digest covers that name plus
		// every byte written through datOut before digest() is called.
		MessageDigest digest = createDigest();
		DataOutputStream datOut = new DataOutputStream(
			new DigestOutputStream(out, digest) );

		// Write store contents
		datOut.writeInt(magic);
		datOut.writeInt(formatVersion);
		datOut.writeInt(certificates.size());

		Enumeration e = certificates.elements();
		while(e.hasMoreElements()) {
			X509CertificateInfo info = (X509CertificateInfo)e.nextElement();
			// Entry type marker; readStore reads it and ignores it.
			datOut.writeInt(1);
			datOut.writeUTF(info.getDisplayName());
			X509Certificate cert = info.getCertificate();
			
			// The encoded form is stored together with cert.getType(), so readStore can pick a
			// CertificateFactory for that type to parse it back.
			byte[] certBytes = cert.getEncoded(); // CertificateEncodingException
			datOut.writeUTF(cert.getType());
			// The length prefix lets readStore allocate exactly this many bytes and then use
			// readFully.
			datOut.writeInt(certBytes.length);
			datOut.write(certBytes);
		}

		// Write digest
		datOut.write(digest.digest());
		// Only flushed; saveStore closes the underlying stream.
		datOut.flush();
	}

    /**
     * Try to read the certificates from the input stream and
     * add them to the store.
     */
    private void readStore( InputStream in ) throws IOException,
            NoSuchAlgorithmException, CertificateException,
            SSLManagerException {

        DataInputStream datIn = null;
        CertificateFactory factory = null;
        Hashtable factories = null;
        InputStream certStrm = null;
        byte[] bytes = null;
        int magicRead = 0;
        int versionRead = 0;
        X509Certificate cert = null;
		X509CertificateInfo info = null;
		Vector loaded = new Vector();
        byte[] digestData = null;
        byte[] digestRead = null;
        int entries = 0;
        String alias = "";
        String	type = "";
 
        if( in == null ) return;
		
        // Create digest
        MessageDigest digest = createDigest();

        // Read store contents
		datIn = new DataInputStream(
				new DigestInputStream(in, digest));
			
		// On a file shorter than eight bytes, readInt throws EOFException, which loadStore catches
		// and logs.
		magicRead = datIn.readInt();
		versionRead = datIn.readInt();

		if( magicRead != magic || versionRead != formatVersion ) {
			log.logPair(67125266, null, storePath);					
			return;
		}

		// Caches one CertificateFactory per type string, so each type is looked up once per load.
		factories = new Hashtable(3);
		entries = datIn.readInt();
		for( int i=0; i < entries; i++ ) {
			// entry type, not used
			datIn.readInt();
			
			alias = datIn.readUTF();
			type = datIn.readUTF();
			
			if( factories.containsKey(type) ) {
				factory = (CertificateFactory)factories.get(type);
			} else {
				factory = CertificateFactory.getInstance(type);
				factories.put(type, factory);
			}
			
			try {
				// The stored length sets the buffer size; running out of memory here becomes an
				// IOException so that loadStore's handler catches it.
				bytes = new byte[datIn.readInt()];
			} catch(OutOfMemoryError e) {
				throw new IOException("Certificate too big");
			}
			
			datIn.readFully(bytes);
										
			certStrm = new ByteArrayInputStream(bytes);
			cert = (X509Certificate)factory.generateCertificate(certStrm);
			certStrm.close();

			info = new X509CertificateInfo(cert, this, alias);
			loaded.add(info);
		}

		// Compute digest and read the stored one from file
		digestData = digest.digest();
		digestRead = new byte[digestData.length];
		datIn.readFully(digestRead);

		// Check digest
		for( int i=0; i < digestData.length; i++ ) {
			// Any differing byte throws a plain IOException, which loadStore logs.
			if( digestData[i] != digestRead[i] )
				throw new IOException();
		}
		certificates.addAll(loaded);
	}

	/**
	 * Creates a MessageDigest instance to verify
	 * the contents of the store
	 */
	private MessageDigest createDigest() throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		// Writing and reading both seed the digest with the UTF-8 bytes of storeName, so the
		// digests only match when that name is the same.
		MessageDigest digest = MessageDigest.getInstance("SHA");
		digest.update(storeName.getBytes("UTF8"));
		return digest;
	}

	/**
	 * Strip converted certificate of preamble and possible
	 * garbage before the BEGIN string
	 */
	private byte[] stripPreamble(byte[] cert) {
		// The bytes are decoded and encoded again with the platform default charset.
		String certStr = new String(cert);

		int indexOfBegin = certStr.indexOf("-----BEGIN");
		// Only stripped when text comes before the marker; for "abc-----BEGIN..." the result
		// starts at index 3, and bytes that start with the marker or lack it are returned as they
		// are.
		if(indexOfBegin > 0) {
			return certStr.substring(indexOfBegin).getBytes();
		}

		return cert;
	}

}
