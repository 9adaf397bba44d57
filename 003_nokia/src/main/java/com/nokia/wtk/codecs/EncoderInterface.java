/*
 * Contract for pluggable encoders: initialize once, then convert source bytes into binary results.
 */
package com.nokia.wtk.codecs;

import java.net.URL;

public interface EncoderInterface {
    void init() throws Exception;
    EncodingResults convertToBinary(URL url, String charSet, byte[] data)
	throws EncodingException;
}
