/*
 * One installed licence as the licence window lists it: the remote licence and the values shown,
 * read once under the session id.
 */
package com.nokia.wap.gw.admin.gui.licence;

import com.nokia.wap.gw.admin.I_RemoteLicense;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Date;

public class LicenceInfo
{
  private I_RemoteLicense license;
  private String id;
  private String name;
  private int sessions;
  private long expirationDate;

  public LicenceInfo(I_RemoteLicense license, String sessionId)
    throws RemoteException, ServerException
  {
    this.license = license;
    id = license.getId(sessionId);
    name = license.getName(sessionId);
    sessions = license.getSessions(sessionId);
    expirationDate = license.getExpirationDate(sessionId);
  }

  public static LicenceInfo[] fromRemoteArray(I_RemoteLicense[] licenses, String sessionId)
    throws RemoteException, ServerException
  {
    LicenceInfo[] infos = new LicenceInfo[licenses == null ? 0 : licenses.length];
    for (int i = 0; i < infos.length; i++)
    {
      infos[i] = new LicenceInfo(licenses[i], sessionId);
    }
    return infos;
  }

  public I_RemoteLicense getRemoteLicense()
  {
    return license;
  }

  /** The row the licence window shows: id, sessions, name, expiry (empty when none). */
  Object[] toRow()
  {
    return new Object[] { id, "" + sessions, name,
      expirationDate > 0 ? new Date(expirationDate).toString() : "" };
  }
}
