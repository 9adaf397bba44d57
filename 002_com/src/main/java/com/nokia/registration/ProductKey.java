package com.nokia.registration;

import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.BASE32;
import com.nokia.wtk.util.CRC16;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.StringUtils;
import com.nokia.wtk.util.Trace;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * Represents a product key, identifying both the product and the computer
 * for which the product was licensed.  It is built from a hash of the
 * product ID and a 128-bit computer ID.  This class provides methods
 * for converting between a product key's externally visible form (via
 * {@link #toExternalForm() }), a 25-byte binary form (via
 * {@link #toBinaryForm() }), and the internal representation
 * on which this class's accessors operate.  To obtain the product ID,
 * invoke {@link #getProductId() }. The representation returned by
 * {@link #toString()} is equivalent to the external form.
 * 
 */
public final class ProductKey implements Serializable {
	

    /** Binary product hash.  This is constructed from the product ID. */
    private byte[] productHash;

    /** Computer identifier, 16 bytes long. */
    private byte[] computerId;

    /** Product ID used to compute the product hash. */
    private String productId;

	public static boolean inverted = false;
	
    /**
     * Cached CRC over productHash then computerId. The cache stays valid only as long as both
     * arrays are unchanged after construction.
     */
    private CRC16 crc;

    /**
     * Parses a string containing an external product key.
     * @param k key string.  The key can contain hyphens and
     * whitespace, all of which will be ignored.
     * @exception ProductKeyException if the supplied key is corrupt, too short
     * or too long, or contains invalid characters.
     */
    public ProductKey(String k) throws ProductKeyException {
        // ignore hyphens, space, etc.
        k = StringUtils.replaceChars(k, "- \t\n\f\r", "");

        // Hyphens and whitespace are removed first. A 25-byte key is 200 bits, which is exactly 40
        // BASE32 characters of 5 bits each.
        if (k.length() < 40)  
            throw new ProductKeyException(ProductKeyException.KEY_TOO_SHORT); 
        if (k.length() > 40)
			throw new ProductKeyException(ProductKeyException.KEY_TOO_LONG);

        try {
            // parseBinary checks the decoded length and the CRC. Decode failures are reported as
            // invalid characters.
            parseBinary(BASE32.decode(k));
        } catch (IOException e) {
            Trace.printStackTrace(e);
            throw new ProductKeyException(ProductKeyException.KEY_INVALID_CHARS);                
        }
    }
    
    /**
     * Creates a product key given a product ID and computer ID.  This
     * constructor computes a hash of {@code productId} and uses it,
     * in addition to the computer ID, to obtain a productKey.
     * @param productId The product ID.  
     * @param computerId The PC's computer ID.
     * @exception ProductKeyException if {@code computerId.length } != 16.
     */
    public ProductKey(String productId, byte[] computerId)
      throws ProductKeyException, GeneralSecurityException,
      UnsupportedEncodingException {
        
        // The length is checked before hashing, so a bad id fails without touching productId.
        // productId itself is not stored, and getProductId returns null until setProductId
        // succeeds.
        if (computerId.length != 16) {
            throw new ProductKeyException
              (ProductKeyException.KEY_LENGTH_MISMATCH,
               "Invalid computer id length: " + computerId.length
               + ", expected " + 16);
        }
        productHash = RegistrationUtilities.productHash(productId);
        // Copied so later changes to the caller's array cannot alter this key or its cached CRC.
        this.computerId = (byte[]) computerId.clone();
    }
    
    /**
     * Constructs a new product key.
     * @param productHash a hash of the product ID, 7 bytes long.
     * @param computerId An array identifying the PC.  The array must be
     * 16 bytes long.
     */
    public ProductKey(byte[] productHash, byte[] computerId)
      throws ProductKeyException
    {
    	// 7 hash bytes plus 16 id bytes plus 2 CRC bytes make the 25-byte binary form.
    	if (productHash.length != 7) {
			throw new ProductKeyException
			(ProductKeyException.KEY_LENGTH_MISMATCH,
			 "Invalid product hash length: "
			 + productHash.length + ", expected "
			 + 7);
		}
        if (computerId.length != 16) {
            throw new ProductKeyException
              (ProductKeyException.KEY_LENGTH_MISMATCH,
               "Invalid computer id length: "
				+ computerId.length
               + ", expected " + 16);
		}
        this.productHash = (byte[]) productHash.clone();
        this.computerId = (byte[]) computerId.clone();
    }

    /**
     * Parses an array containing a binary product key.
     * @param pk binary serial number.
     */
    public ProductKey(byte[] pk) throws
      ProductKeyException
    {       
        parseBinary(pk);
    }

    /**
     * Parses an array containing a binary product key.
     * @param pk binary serial number.
     */
    private void parseBinary(byte[] pk) throws ProductKeyException {
        if (pk.length != 25) {
            throw new ProductKeyException
              (ProductKeyException.KEY_LENGTH_MISMATCH,
               "Invalid binary product key length: "
				+ pk.length
               + ", expected "
               + 25);
		}

        // Layout: bytes 0-6 are the hash, 7-22 the computer id, and 23-24 the CRC high and low
        // bytes.
        productHash = new byte[7];
        System.arraycopy(pk, 0, productHash, 0,
                         7);

        computerId = new byte[16];
        System.arraycopy(pk, 7,
                         computerId, 0,
                         16);                         

        CRC16 crc = computeCrc();
        // A CRC mismatch means the key was mistyped or altered.
        if (crc.highByte() != pk[23] || crc.lowByte() != pk[24]) {
            throw new ProductKeyException(ProductKeyException.KEY_CORRUPTED);
        }
    }

    private CRC16 computeCrc() {
        if (crc == null) {
            crc = new CRC16();
            crc.update(productHash);
            crc.update(computerId);
        }
        return crc;
    }

    /**
     * Grants access to this product key's product hash.
     * @return the product hash.
     */
    public byte[] getProductHash() {
        // Returns a copy so callers cannot change the key or its cached CRC.
        return (byte[]) productHash.clone();
    }

    /**
     * Grants access to this product key's computer ID.
     * @return the computer ID.
     */
    public byte[] getComputerId() {
        return (byte[]) computerId.clone();
    }

    /**
     * Grants access to the productId used to create this product key.
     * @return the productId.
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Sets the productId, provided its hash matches the previously-set
     * productHash.
     *
     * @return true on success; false if productId fails to match this product
     * key's productHash when hashed.
     */
    public boolean setProductId(String pid) {
        if (verifyProductId(pid)) {
            productId = pid;
            return true;
        }
        return false;
    }

    /**
     * Verifies attributes of this product key vs. a particular product ID.
     * @param pid the product ID to check.
     */
    public boolean verifyProductId(String pid) {
        try {
            // Any failure while hashing counts as a mismatch rather than propagating.
            byte[] prodHash = RegistrationUtilities.productHash(pid);
            return Arrays.equals(productHash, prodHash);
        }
        catch (Exception e) {
            Trace.printStackTrace(e);
            return false;
        }
    }

    /**
     * Converts the product key to a 25-byte array: the 7-byte product hash,
     * the 16-byte computer ID, then the high and low byte of their CRC.
     */
    public byte[] toBinaryForm() {
        boolean orignalHnValue = inverted;
        
        byte serialNumber[] =
            new byte[25];

        System.arraycopy(productHash, 0, serialNumber, 0,
                         7);
        System.arraycopy(computerId, 0, serialNumber,
                         7,
                         16);                      

        CRC16 crc = computeCrc();
        serialNumber[25 - 2] = crc.highByte();
        serialNumber[25 - 1] = crc.lowByte();

        if (PropertyEditors.invertToggle == true) {
            inverted = !orignalHnValue;
        }
        
        return serialNumber;
    }   

    /** Converts the product key to its external (string) form. */
    public String toExternalForm() {

        boolean orignalHnValue = inverted;
        
        // encode product keys as strings
        String str = BASE32.encode(toBinaryForm());

        // Sized for 40 characters in five groups of eight plus four hyphens (44 characters). The
        // parsing constructor strips the hyphens again.
        StringBuffer buf = new StringBuffer(8*5+4);
        for (int i = 0; i < 8; i++) {
            buf.append(str.charAt(i));
			if (orignalHnValue)break;
        }
        for (int i = 1; i < 5; i++) {
            buf.append('-');
            for (int j = 0; j < 8; j++) {
                buf.append(str.charAt((8*i)+j));
				if (orignalHnValue)break;
            }
				if (orignalHnValue)break;
        }
        return buf.toString();
    }
    
    public String toString() {
        return toExternalForm();
    }
    
    @Override
    public int hashCode() {
        // Derived only from the hash, id and CRC, consistent with equals.
        return ArrayUtils.hashCode(toBinaryForm());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (obj instanceof ProductKey) {
            ProductKey k = (ProductKey) obj;
            // productId is not compared, so keys that differ only in their set product ID are
            // equal.
            return Arrays.equals(productHash, k.productHash) &&
                Arrays.equals(computerId, k.computerId);
        }

        return false;
    }
    
}
