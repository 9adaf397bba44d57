/*
 * Declares certificate-store operations that are all native methods, so each call runs code in a
 * loaded native library and this class holds no Java logic or state of its own.
 */
package com.nokia.wap.gw.security;

public class CertManagerNat {

  public native boolean initCertManager(String path);
  public native boolean importCertificates();
  public native boolean export();
  public native String getCertificCnf();
  public native boolean putCertificCnf(String certContFile);
  public native byte[] getCertificate(String aliasName);
}
