/*
 * Checks that the product-key parser refuses malformed keys with the matching reason code, and
 * that serial verification returns false for each of three inputs, null included.
 */
package com.nokia.registration.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.nokia.registration.ProductKey;
import com.nokia.registration.ProductKeyException;

import org.junit.Test;

/** The registration check refuses what it is not given: keys that don't parse, serials not issued. */
public class RegistrationCheckTest
{
    @Test
    public void productKeysThatDoNotParseAreRefusedWithTheirReason()
    {
        // Two five-character groups are too short. Five eight-character groups plus a
        // one-character sixth group are too long.
        assertEquals(ProductKeyException.KEY_TOO_SHORT, reasonFor("ABCDE-FGHIJ"));
        assertEquals(ProductKeyException.KEY_TOO_LONG, reasonFor("ABCDEFGH-ABCDEFGH-ABCDEFGH-ABCDEFGH-ABCDEFGH-A"));
        // '1' and '8' are not in the key alphabet
        assertEquals(ProductKeyException.KEY_INVALID_CHARS, reasonFor("ABCDEFG1-ABCDEFGH-ABCDEFGH-ABCDEFGH-ABCDEFG8"));
    }

    @Test
    public void serialNumbersAreRefusedSinceTheIssuingRuleIsNotHere()
    {
        // An arbitrary eight-byte computer id, used for all three calls.
        byte[] computerId = { 1, 2, 3, 4, 5, 6, 7, 8 };
        assertFalse(SerialNumberVerifier.verify("AAAAAAAAAAAAAAAAAAAAAAAA", "user", "SDK", computerId));
        assertFalse(SerialNumberVerifier.verify("not a serial!", "user", "SDK", computerId));
        assertFalse(SerialNumberVerifier.verify(null, "user", "SDK", computerId));
    }

    /**
     * Returns the reason code of the ProductKeyException thrown for key. A key that parses fails
     * the test, and the return 0 after fail is only there for the compiler.
     */
    private static int reasonFor(String key)
    {
        try
        {
            new ProductKey(key);
            fail("accepted " + key);
            return 0;
        }
        catch (ProductKeyException e)
        {
            return e.getReason();
        }
    }
}
