/*
 * Reads a binary certificate from a file or byte array: issuer, validity dates and owner, plus a
 * SHA fingerprint of its leading bytes. loadFromFile and loadFromBytes fill this certificate's own
 * fields through parseStream. parseFile and parseBytes run readFields on another certificate and
 * fill only signingStart, signingEnd and caFingerprint. getDetails and getDetailArray format those
 * fields, so they expect a successful load first. The name and alias list is separate from parsing
 * and drives getDisplayName and sameNames.
 */
package com.nokia.wap.gw.security;

import com.nokia.wap.gw.common.ServerException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Certificate parses and holds the details of a certificate.
 */
public class Certificate {
	/**
	 * Sets both the buffered stream size and the single read passed to the digest, so at most 5120
	 * bytes are fingerprinted.
	 */
	public static final int BUFFER_SIZE=5120;
	
	private String name;
	/**
	 * Set only by addAlias with a non-null value, and also appended to names.
	 */
	String alias;
	private String owner;
	private String issuer;
	private String fingerprint;
	private String caFingerprint;
	/**
	 * parseStream sets validFrom and validTo; readFields sets signingStart and signingEnd.
	 */
	Date validFrom,validTo;
	Date signingStart,signingEnd;
	/**
	 * Ordered list starting with the file name, followed by aliases and names in the order they
	 * were added; sameNames depends on that order.
	 */
	private Vector names;
	
	
  /**
   * The file name is both the display name and the first entry in names, so names is never empty.
   */
  Certificate(String filename)
  {
		name=filename;
		names=new Vector(2);
		names.addElement(filename);
	}
  
  /**
   * A null alias is ignored. Calling this twice keeps the last alias in the field but adds both to
   * names.
   */
  void addAlias(String alias)
  {
  	if (alias != null)
  	{
  		this.alias=alias;
  		names.addElement(alias);
  	}
  }
  void addName(String name)
  {
  	if (name != null) names.addElement(name);
  }
  
  Vector getNames(){return names;}

  /**
   * Compares name lists entry by entry in insertion order. For example, [a.cer, x] equals [a.cer,
   * x] but not [x, a.cer]. A null certificate gives false.
   */
  boolean sameNames(Certificate cert)
  {
  	if (cert == null) return false;
  	
  	Vector cnames=cert.getNames();
  	int size=cnames.size();
  	
  	// if lengths differ, they differ
  	if (size != names.size()) return false;
  	
  	for(int i=0;i < size; i++)
  	{
  		if (!((String) names.elementAt(i)).equals((String) cnames.elementAt(i)))
  			return false;
  	}
  	
  	return true;
  }
  
	/**
	 * Gets the name presented in the main screen with this certificate.
	 *
	 * @return String containing the information.
	 */
	public String getDisplayName()
	{
  	// For example, name "root.cer" with alias "ca" gives "root.cer : ca".
  	if (alias == null) return name;
  	return name+" : "+alias;
	}
	
  /**
   * Tries to load the certificate from the given byte array.
   * Returns 'true' if succeeds to load and parse a certificate.
   * Returns 'false' if not succeeded.
   * Certificate details can be asked by using 'getDetails' or
   * 'getDetailArray' after this method.
   *
   * @param certContent Byte array containing the certificate to be loaded.
   *
   * @return 'true' if succeeds to load and parse a certificate.
	 * 				 'false' if not succeeded.
   */
	public boolean loadFromBytes(byte[] certContent)
	{
		// ByteArrayInputStream supports mark and reset, which parseStream needs for its second
		// pass.
		return parseStream(new ByteArrayInputStream(certContent));
	}
	
  /**
   * Tries to load the certificate from the given file name.
   * Returns 'true' if succeeds to load and parse a certificate.
   * Returns 'false' if not succeeded.
   * Certificate details can be asked by using 'getDetails' or
   * 'getDetailArray' after this method.
   *
   * @param fileName String containing the certificate file name to be loaded.
   *
   * @return 'true' if succeeds to load and parse a certificate.
	 * 				 'false' if not succeeded.
   */
	public boolean loadFromFile(String fileName)
	{
		InputStream inputStream;
		try {
			// The buffering gives mark and reset support so the digest pass can reread the start
			// of the file. A missing or forbidden file returns false.
			inputStream=new BufferedInputStream(new FileInputStream(fileName),BUFFER_SIZE);
		} catch (FileNotFoundException e) {
			return false;
		} catch (SecurityException e) {
			// something wrong with given parameters
			return false;
		}
		
		return parseStream(inputStream);
	}
	
	/**
	 * Expected layout: two skipped bytes, an issuer string, a 4-byte start time, a 4-byte end time
	 * and an owner string. It returns true once the owner is read, even with no fingerprint. It
	 * returns false when a date hits end of stream or an IOException occurs, and it closes the
	 * stream on every path.
	 */
	private boolean parseStream(InputStream inputStream)
	{
		ShaDigest digest=null;
		byte[] test, buffer=new byte[BUFFER_SIZE];
		int readSize;

		// fetch digest algorithm necessary
		try {
			// If SHA is unavailable, fingerprint stays null but the load can still succeed.
			digest=new ShaDigest();
		} catch (ServerException e) {
			// This will leave fingerprint field empty
			digest=null;
		}
		
		try {
			// Marks the first byte so the later reset rereads from the start for the digest.
			inputStream.mark(1024);
			
			// skip the two leading bytes
			inputStream.read();
			inputStream.read();
			issuer=readString(inputStream);	// issuer
			
			test=new byte[4];
			// read valid from
			if (inputStream.read(test) == -1)
			{
				inputStream.close();
				return false;
			}
			// Each signed byte becomes 0 to 255 and is shifted into a big-endian count of seconds,
			// then scaled to milliseconds. For example, bytes 00 00 01 2C give 300 seconds, which
			// is Date(300000); byte -1 counts as 255.
			long msb=(test[0] >= 0 ? (long) test[0] : 256+test[0])<<24;
			long lm2b=(test[1] >= 0 ? (long) test[1] : 256+test[1])<<16;
			long lm3b=(test[2] >= 0 ? (long) test[2] : 256+test[2])<<8;
			long lsb=(test[3] >= 0 ? (long) test[3] : 256+test[3]);
			validFrom=new Date((msb+lm2b+lm3b+lsb)*1000L);
			
			// read valid to
			if (inputStream.read(test) == -1)
			{
				inputStream.close();
				return false;
			}
			msb=(test[0] >= 0 ? (long) test[0] : 256+test[0])<<24;
			lm2b=(test[1] >= 0 ? (long) test[1] : 256+test[1])<<16;
			lm3b=(test[2] >= 0 ? (long) test[2] : 256+test[2])<<8;
			lsb=(test[3] >= 0 ? (long) test[3] : 256+test[3]);
			validTo=new Date((msb+lm2b+lm3b+lsb)*1000L);
			
			owner=readString(inputStream);	// owner
			// With no digest available, parsing ends here successfully without a fingerprint.
			if (digest == null)
			{
				// We got a valid certificate now
				inputStream.close();
				return true;
			}

			inputStream.reset();

			// digest the certificate bytes for the finger print
			readSize=inputStream.read(buffer,0,BUFFER_SIZE);
			if (readSize == -1)
			{
				inputStream.close();
				return true;
			}

			test=digest.digestChunk(buffer,readSize);
			StringBuffer fpBuff = new StringBuffer(64);
			// Each digest byte becomes two hex digits: -16 becomes 240 and then "f0", and 5
			// becomes "05". After upper-casing, a 20-byte SHA digest gives 40 characters.
			for(int i=0;i < test.length; i++)
			{
				int b=test[i];
				if (b < 0) b=256+b;
				if (b<16) fpBuff.append("0");
				fpBuff.append(Integer.toHexString(b));
			}
			fingerprint=fpBuff.toString().toUpperCase();

			inputStream.close();
		} catch (IOException e) {
			// On an IO failure the stream is still closed, and the load reports false.
			try {
				inputStream.close();
			} catch (IOException e2) {
				// ignored
			}
			return false;
		}
		return true;
	}
	
	/** 
	 * Tries to parse the certificate information from
	 * the given file name string.
	 *
	 * @param fileName String containing the certificate file name to be parsed.
	 */
	public void parseFile(String fileName)
	{
		InputStream inputStream;
		try {
			// A missing or forbidden file returns silently, leaving the signing fields unchanged.
			inputStream=new BufferedInputStream(new FileInputStream(fileName),BUFFER_SIZE);
		} catch (FileNotFoundException e) {
			return;
		} catch (SecurityException e) {
			// something wrong with given parameters
			return;
		}
		
		readFields(inputStream);
	}

	/** 
	 * Tries to parse the certificate information from
	 * the given array of bytes.
	 *
	 * @param certContent Byte array to be parsed.
	 */
	public void parseBytes(byte[] certContent)
	{
		readFields(new ByteArrayInputStream(certContent));
	}

	/**
	 * Uses the same layout as parseStream, but discards the issuer and does not read the owner;
	 * the stream is reset for the digest right after the end date. Only signingStart, signingEnd
	 * and caFingerprint are written, and every failure returns silently.
	 */
	void readFields(InputStream inputStream)
	{
		ShaDigest digest=null;
		byte[] test=null, buffer=new byte[BUFFER_SIZE];
		int readSize;
		
		// fetch digest algorithm necessary
		try {
			digest=new ShaDigest();
		} catch (ServerException e) {
			// This will leave fingerprint field empty
			digest=null;
		}

		try {
			inputStream.mark(1024);

			// skip the two leading bytes
			inputStream.read();
			inputStream.read();
			// The issuer is still consumed so the dates are read from the right position.
			readString(inputStream);				// issuer (ignored)
			
			test=new byte[4];
			// read valid from
			if (inputStream.read(test) == -1)
			{
				inputStream.close();
				return;
			}
			long msb=(test[0] >= 0 ? (long) test[0] : 256+test[0])<<24;
			long lm2b=(test[1] >= 0 ? (long) test[1] : 256+test[1])<<16;
			long lm3b=(test[2] >= 0 ? (long) test[2] : 256+test[2])<<8;
			long lsb=(test[3] >= 0 ? (long) test[3] : 256+test[3]);
			signingStart=new Date((msb+lm2b+lm3b+lsb)*1000L);
			
			// read valid to
			if (inputStream.read(test) == -1)
			{
				inputStream.close();
				return;
			}
			msb=(test[0] >= 0 ? (long) test[0] : 256+test[0])<<24;
			lm2b=(test[1] >= 0 ? (long) test[1] : 256+test[1])<<16;
			lm3b=(test[2] >= 0 ? (long) test[2] : 256+test[2])<<8;
			lsb=(test[3] >= 0 ? (long) test[3] : 256+test[3]);
			signingEnd=new Date((msb+lm2b+lm3b+lsb)*1000L);
			
			// Without a digest, caFingerprint stays null.
			if (digest == null)
			{
				// We got a valid certificate now
				inputStream.close();
				return;
			}
			inputStream.reset();

			// digest the certificate bytes for the CA finger print
			readSize=inputStream.read(buffer,0,BUFFER_SIZE);
			if (readSize == -1)
			{
				inputStream.close();
				return;
			}
			
			// The CA fingerprint uses the same upper-case hex format as fingerprint.
			test=digest.digestChunk(buffer,readSize);
			StringBuffer fpBuff = new StringBuffer(64);
			for(int i=0;i < test.length; i++)
			{
				int b=test[i];
				if (b < 0) b=256+b;
				if (b<16) fpBuff.append("0");
				fpBuff.append(Integer.toHexString(b));
			}
			caFingerprint=fpBuff.toString().toUpperCase();
			
			inputStream.close();
		} catch (IOException e) {
			try {
				inputStream.close();
			} catch (IOException e2) {
				// ignored
			}
		}
	}

	/**
	 * Gets the information on the loaded certificate.
	 *
	 * @return String containing the information.
	 */
	public String getDetails()
	{
    // Expects owner, issuer and both validity dates to be set by a successful load. An empty owner
    // or issuer line is left out, and a missing fingerprint prints as "null".
    StringBuffer s=new StringBuffer(300);
    DateFormat df=DateFormat.getDateInstance();
    // Formats dates in GMT so the shown day follows the stored epoch seconds whatever the server's
    // zone; if the zone lookup gives null, the default zone stays.
    TimeZone gmtZone=TimeZone.getTimeZone("GMT");
    if (gmtZone != null) df.setTimeZone(gmtZone);
    
    if (owner.length() != 0)
    {
      s.append("Certificate owner : ");
      s.append(owner);
      s.append("\n");
    }
    
    if (issuer.length() != 0)
    {
      s.append("Issuer : ");
      s.append(issuer); 
      s.append("\n");
    }
    
    s.append("Validity period starts ");
    s.append(df.format(validFrom));
    s.append("\n");
    
    s.append("Validity period ends ");
    s.append(df.format(validTo));
    s.append("\n");
    
    s.append("Finger print : ");
    s.append(fingerprint);
    s.append("\n");
    
    s.append("CA finger print : ");
    s.append(caFingerprint);
    
    return s.toString();
	}
	
	/**
	 * Gets the information on the loaded certificate. Information is
	 * split in the array as follows:
	 * <ul>
	 *   <li>0 - Owner</li>
	 *   <li>1 - Issuer</li>
	 *   <li>2 - Validity period start</li>
	 *   <li>3 - Validity period end</li>
	 *   <li>4 - Finger print</li>
	 *   <li>5 - CA finger print</li>
	 * </ul>
	 *
	 * @return String[] Array containing the information.
	 */
	public String[] getDetailArray()
	{
    // Unlike getDetails, this keeps empty owner and issuer entries, so the indexes stay fixed;
    // dates are formatted in GMT the same way.
    String[] userFieldData=new String[6];
    DateFormat df=DateFormat.getDateInstance();
    TimeZone gmtZone=TimeZone.getTimeZone("GMT");
    if (gmtZone != null) df.setTimeZone(gmtZone);
    
    userFieldData[0]=owner;
    userFieldData[1]=issuer;
    userFieldData[2]=df.format(validFrom);
    userFieldData[3]=df.format(validTo);
    userFieldData[4]=fingerprint;
    userFieldData[5]=caFingerprint;
    
    return userFieldData;
	}
	
	/**
	 * The first byte is a tag. 0x01 skips two bytes and then reads a length-prefixed string; 0xFF
	 * reads a length-prefixed string; 0xFE consumes 20 bytes; 2 consumes length-prefixed data but
	 * returns empty. Any other tag, including end of stream, consumes only the tag and returns
	 * empty. Lengths are one unsigned byte, so at most 255. For example, FF 03 61 62 63 gives
	 * "abc" in the default charset.
	 */
	protected String readString(InputStream inputStream)
		throws IOException
	{
		String s=new String();
		
		// read string id
		int id=inputStream.read();
		if (id == 0x01)
		{
			// skip two bytes
			inputStream.read();
			inputStream.read();
			
			// and 8 bits of length
			int len=inputStream.read();
			if (len == -1) return s;
			
			byte[] buffer=new byte[len];
			if (inputStream.read(buffer) == -1) return s;
			
			s=new String(buffer);
		}
		else if (id == 0xFF)
		{
			// 1-byte length and then the string
			int len=inputStream.read();
			if (len == -1) return s;
			
			byte[] buffer=new byte[len];
			if (inputStream.read(buffer) == -1) return s;
			
			s=new String(buffer);
		}
		else if (id == 0xFE)
		{
      // fixed 20-byte field
      byte[] oid= new byte[20];
      if (inputStream.read(oid) == -1) return s;
      
      s=new String(oid);
		}
		else if (id == 2)
		{
			// byte length and then the raw data
			int len=inputStream.read();
			if (len == -1) return s;

			byte[] buffer=new byte[len];
			// The data is read only to move past it; the result stays empty.
			if (inputStream.read(buffer) == -1) return s;
		}
		
		return s;
	}
}
