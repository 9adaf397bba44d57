/*
 * Stand-in for the vendor's native WBXML encoder library (com.nokia.wap.wenc): the entity
 * resolver that the encoder's user hands in.
 */
package com.nokia.wap.wenc;

public interface WencUrlFunctions {
    /** Opens an external entity; docType 1 is a DTD. */
    WencUrlStream open(String pubId, String sysId, String docPubId, int docType, String chEncoding)
        throws WencException;
}
