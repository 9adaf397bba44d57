/*
 * Remote view of one trusted CA certificate: subject, issuer, validity, fingerprint and name.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Each method takes the session string first. getValidFrom and getValidUntil return their bounds
 * as long values. verifyCertificate returns nothing, so a failed check can only show as a thrown
 * exception.
 */
public interface I_RemoteCACertificate extends Remote {

    public String getSubjectName(String session)
	throws RemoteException, ServerException;

    public String getIssuerName(String session)
	throws RemoteException, ServerException;

    public long getValidFrom(String session)
	throws RemoteException, ServerException;

    public long getValidUntil(String session)
	throws RemoteException, ServerException;

    public String getFingerPrint(String session)
	throws RemoteException, ServerException;

    public String getCertificateName(String session)
	throws RemoteException, ServerException;

    public void setCertificateName(String session, String newName)
	throws RemoteException, ServerException;

    public void verifyCertificate(String session)
	throws RemoteException, ServerException;
}
