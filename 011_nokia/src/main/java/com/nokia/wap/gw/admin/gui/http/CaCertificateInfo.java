/*
 * Keeps a local copy of the display attributes of a remote CA certificate. load fetches each
 * attribute through the remote interface, passing the interface name to every call. The name-only
 * constructor instead fills the fields with fixed values and marks the object as loaded, with no
 * remote certificate attached.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.I_RemoteCACertificate;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CaCertificateInfo
{
 /**
  * certificate stays null and loaded is true, so reload returns at once and never uses the null
  * reference.
  */
 public CaCertificateInfo(String certificateName)
  {
    this.certificateName = certificateName;
    issuerName="ca="+certificateName+" Company Ltd."+" cd=West Oak Wood Drive 20 cc=US";
    validFrom = new Date().getTime();
    // The Calendar month argument is zero-based; the two getTime calls go from Calendar to Date to
    // epoch milliseconds, the same unit as validFrom.
    validUntil= new GregorianCalendar(2002, 3, 1).getTime().getTime();
    fingerPrint = new String(":45:FD:AA:12:34:56:67:78:AB:CC:FF:DD:11:");
    loaded=true;
  }
  /**
   * If any remote call fails, the exception escapes the constructor and no instance is returned.
   */
  public CaCertificateInfo(I_RemoteCACertificate caCertificate, String interfaceName) throws RemoteException, ServerException
  {
    load(this, caCertificate, interfaceName);
  }

  private static int instanceCount = 0;
  private static Vector cache = new Vector();
  private I_RemoteCACertificate certificate;
  private String subjectName;
  private String issuerName;
  private long validFrom, validUntil;
  private String fingerPrint;
  private String certificateName;
  private int version = 0;
  private boolean loaded = false;

  /**
   * Returns null, not an empty array, for null input; the first certificate that fails aborts the
   * whole conversion.
   */
  public static CaCertificateInfo[] fromCertificates(I_RemoteCACertificate[] certificates, String interfaceName) throws RemoteException, ServerException
  {
    if (certificates == null)
      return null;
    CaCertificateInfo[] infos = new CaCertificateInfo[certificates.length];
    for (int i=0; i < certificates.length; i++)
      infos[i] = new CaCertificateInfo(certificates[i], interfaceName);
    return infos;
  }

  public String getName()
  {
    return certificateName;
  }

  public I_RemoteCACertificate getCertificate()
  {
    return certificate;
  }

  public String getSubjectName()
  {
    return subjectName;
  }

  public String getIssuerName()
  {
    return issuerName;
  }

  public long getValidFrom()
  {
    return validFrom;
  }

  public long getValidUntil()
  {
    return validUntil;
  }

  public String getFingerPrint()
  {
    return fingerPrint;
  }
 
  public String getCertificateName()
  {
    return certificateName;
  }

  /**
   * Only the name-only constructor sets loaded, so an instance built from a remote certificate
   * fetches all six attributes again on every call.
   */
  public void reload(String interfaceName) throws RemoteException, ServerException
  {
    if (loaded)
      return;
    load(this, certificate, interfaceName);
  }

  /**
   * Fields are written one at a time, so a failure partway through a reload leaves a mix of new
   * and old values.
   */
  private static void load(CaCertificateInfo info, I_RemoteCACertificate certificate, String interfaceName) throws RemoteException, ServerException
  {
    info.certificate = certificate;
    info.subjectName = certificate.getSubjectName(interfaceName);
    info.issuerName = certificate.getIssuerName(interfaceName);
    info.validFrom = certificate.getValidFrom(interfaceName);
    info.validUntil = certificate.getValidUntil(interfaceName);
    info.fingerPrint = certificate.getFingerPrint(interfaceName);
    // Replaces any existing name, so getName and getCertificateName always return the same value.
    info.certificateName = certificate.getCertificateName(interfaceName);
  }
}
