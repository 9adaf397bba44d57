/*
 * The output of one encoding call: the binary bytes plus any error entries.
 */
package com.nokia.wtk.codecs;

public interface EncodingResults {
    byte[] getBytes();
    EncodingInfo[] getErrors();
}
