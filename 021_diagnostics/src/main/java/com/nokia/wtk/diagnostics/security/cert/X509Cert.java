package com.nokia.wtk.diagnostics.security.cert;

import java.security.cert.X509Certificate;

/**
 * Extends the java.security.cert.X509Certificate class with
 * an additional field: key ID.
 */
abstract public class X509Cert extends X509Certificate
{
    /**
	  * Computes the ID for this certificate -- an implementation-specific ID.
	  *
     *  @return   certificate ID, in simple bytes format
     */
    abstract public byte[] getKeyID();
}
