package com.nokia.wtk.diagnostics.security.cert;

import com.nokia.wtk.util.CharacterEncoding;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.cert.CertificateParsingException;

/**
 *
 * This is the class that represent the Indentifier info
 * implementation of a WTLS Certificate.
 *
 */
public class Identifier {

	private int identifierType = -1;
	private int length = 0;

	/**
	 * For NULL type
	 */
	public static final int TYPE_NULL = 0x00;
	/**
	 * For TEXT type
	 */
	public static final int TYPE_TEXT = 0x01;
	/**
	 * For BINARY type
	 */
	public static final int TYPE_BINARY = 0x02;
	/**
	 * For KEY HASH  type
	 */
	public static final int TYPE_KEY_HASH_SHA = 0xFE;
	/**
	 * For X509 Name type
	 */
	public static final int TYPE_X509NAME = 0xFF;

	private String value = null;
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	/**
	   * Identifier constructor for extracting identifier info from the given byte buffer.
	   *
	   * @param bb the buffer to parse certificate info.
	   * @exception <code>CertificateParsingException</code> on parsing error.
	   */
	Identifier(byte[] bb) throws CertificateParsingException{

		parse(bb);
	}

	private void parse(byte[] bb) throws CertificateParsingException{

		int index = 0;

		try {
			identifierType = (bb[index++] & 0x000000FF) ;
			switch(identifierType) {

				case TYPE_NULL:
					break;

				case TYPE_TEXT: {
					int mibEnum = (bb[index++]<<8)^(bb[index++]&0x00FF);
					int textLength = bb[index++]&0x00FF;
					if (textLength == 0)
						throw new CertificateParsingException("Identifier's Text type data not present.");

					String javaName = CharacterEncoding.findEncoding(mibEnum).getJavaName();
					try{
						value = new String(bb, index, textLength, javaName);
						index += textLength;
					} catch(UnsupportedEncodingException uee){
						throw new CertificateParsingException("Unsupported character encoding in Identifier's Text.");
					}
					break;
				}

				case TYPE_BINARY: {
					int binaryLength = bb[index++]&0x00FF;
					if (binaryLength == 0)
						throw new CertificateParsingException("Identifier's Binary type data not present.");

					byte temp[] = new byte[binaryLength];
					for (int i=0; i<binaryLength; i++)
						temp[i] = bb[index++];
					value = new String(temp, LATIN1);
					break;
				}

				case TYPE_KEY_HASH_SHA:
					{
						byte temp[] = new byte[20];
						for (int i=0; i<20; i++)
							temp[i] = bb[index++];
						value = new String(temp, LATIN1);
						break;
					}

				case TYPE_X509NAME: {
					int X509Length = bb[index++]&0x00FF;
					if (X509Length == 0)
						throw new CertificateParsingException("Identifier's X509 Name type data not present.");

					byte temp[] = new byte[X509Length];
					for (int i=0; i<X509Length; i++)
						temp[i] = bb[index++];
					value = new String(temp, LATIN1);
					break;
				}

				default:
					throw new CertificateParsingException("Invalid Indentifier Type:"+identifierType);
			}	// switch

			this.length = index;
		} catch(NullPointerException e) {
			throw new CertificateParsingException("Invalid Identifier data format.");
		} catch(IndexOutOfBoundsException e) {
			throw new CertificateParsingException("Invalid Identifier data format.");
		}
	}

	/**
	   * After the Indentifier's info is parsed, this method helps finding the
	   * length of data parsed in this Indentifier, so that the calling entity can
	   * use this length for further parsing.
	   *
	   * @return the length of the Indentifier's info parsed.
	   */
	public int getDataLength(){
		return this.length;
	}

	/**
	   * Get the Indentifier info type
	   *
	   * @return helps identify the type of indentifier. Will return any one of the type such as
	   * {@link  #TYPE_NULL TYPE_NULL}
	   * {@link #TYPE_TEXT TYPE_TEXT}
	   * {@link #TYPE_BINARY TYPE_BINARY}
	   * {@link #TYPE_KEY_HASH_SHA TYPE_KEY_HASH_SHA}
	   * {@link #TYPE_X509NAME TYPE_X509NAME}
	   */
	public int getType(){
		return identifierType;
	}

	/**
	   * If indentifier's info type is of text type, this method can extract the
	   * text string.
	   *
	   * @return text string if available, else <code>null</code>.
	   */
	public String getText(){
		if( identifierType == TYPE_TEXT) {
			return value;
		}
		else
			return null;
	}

	/**
	   * If indentifier's info type is of binary type, this method can extract the
	   * binary array.
	   *
	   * @return binary array if available, else <code>null</code>.
	   */
	public byte[] getBinary(){
		if( identifierType == TYPE_BINARY) {
			return value.getBytes(LATIN1);
		}
		else
			return null;
	}

	/**
	   * If indentifier's info type is of SHA-1 key hash type, this method can
	   * extract the hash array.
	   *
	   * @return SHA-1 hash array if available, else <code>null</code>.
	   */
	public byte[] getKeyHash(){
		if( identifierType == TYPE_KEY_HASH_SHA) {
			return value.getBytes(LATIN1);
		}
		else
			return null;
	}


	/**
	   * If indentifier's info type is of X509 Name type, this method can
	   * extract the X509 Name array.
	   *
	   * @return X509 Name array if available, else <code>null</code>.
	   */
	public byte[] getX509Name(){
		if( identifierType == TYPE_X509NAME) {
			return value.getBytes(LATIN1);
		}
		else
			return null;
	}
}
