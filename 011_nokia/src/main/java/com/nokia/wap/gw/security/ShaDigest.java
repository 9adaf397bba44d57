/*
 * Wraps one MessageDigest for SHA from the provider named by PROVIDER. The constructor throws
 * ServerException 10001 when that is unavailable, which Certificate treats as "no fingerprint".
 * Both methods are synchronized because they share the one digest instance.
 */
package com.nokia.wap.gw.security;

import com.nokia.wap.gw.common.ServerException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Computes SHA digests.
 */

public class ShaDigest {
	private static final String ALGORITHM="SHA";
	private static final String PROVIDER="SUN";

	private MessageDigest digest;
	
	/**
	 * Creates a new instance of the <code>ShaDigest</code> class
	 */
	public ShaDigest() 
		throws ServerException
	{
		try {
			digest=MessageDigest.getInstance(ALGORITHM,PROVIDER);
		} catch (Exception e) {
			throw new ServerException(10001,
				"Unable to get digest algorithm "+ALGORITHM+" by "+PROVIDER);
		}
	}     

	/**
	 * Takes a chunk of data returning the digested data.
	 * <P>
	 * @param chunk		the byte chunk that will be digested
	 * @param chunkSize the number of bytes from chunk
	 *
	 * @return the digested data
	 */
	public synchronized byte[] digestChunk(byte[] chunk,int chunkSize)
	{
		// digest() completes the hash and resets the instance, so each call hashes only the first
		// chunkSize bytes of its own chunk.
		digest.update(chunk,0,chunkSize);
		return digest.digest();
	}

	/**
	 * Returns data digested by current digest algorithm.
	 *
	 * @param data	the data to be digested
	 *
	 * @return Digested data.
	 */
	public synchronized byte[] digestString(String data)
	{
		byte[] rawData;
		try {
			// If UTF8 is not supported, the platform default charset is used instead, which can
			// give a different digest for non-ASCII text.
			rawData=data.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			rawData=data.getBytes();
		}

		return digest.digest(rawData);
	}
}
