package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Trusted HTTP service. All services have an URL which is specified to be trusted
 * with a list of trusted certificates.
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteHttpService extends Remote
{
	/**
	 * Get list of CACertificates enabled for the service
	 * @param adminToken	admin token.
	 * @return list of Certificates
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public I_RemoteCACertificate[] getEnabledCertificates(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Add certificate to the list of enabled certificates.
	 * @param adminToken	admin token.
	 * @param enabledCertificate
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void addEnabledCertificate(String adminToken, I_RemoteCACertificate enabledCertificate) throws RemoteException, ServerException;

	/**
	 * Remove certificate from enabled certificates of the HTTP Service
	 * @param adminToken	admin token.
	 * @param cert
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void removeEnabledCertificate(String adminToken, I_RemoteCACertificate cert) throws RemoteException, ServerException;

	/**
	 * Set Trusted Certificate for this url
	 * @param adminToken	admin token.
	 * @param certificates	Enabled Certificates
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void setEnabledCertificates(String adminToken, I_RemoteCACertificate[] certificates) throws RemoteException, ServerException;
	
	/**
	 * Gets the name of this trusted URL
	 * @param adminToken	admin token.
	 * @return the name (URL) of the trusted service
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public String getName(String adminToken) throws RemoteException, ServerException;

	/**
	 * Sets the name of this trusted URL
	 * @param adminToken	admin token.
	 * @param string	
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public void setName(String adminToken, String string) throws RemoteException, ServerException;
	
	/**
	 * @return true if SSL is used
	 */
	public boolean isSSLEnabled(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Enable SSL for the service URL
	 * @param sslv3
	 */
	public void setSSLEnabled(String adminToken, boolean sslv3) throws RemoteException, ServerException;

		
	/**
	 * @return true if SSL v2 is enabled. false otherwise.
	 */
	public boolean isSSLV2Enabled(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Enable SSL v2 for the service URL.
	 * @param sslv2	true, if this service enables SSL v2,	
	 *				false otherwise.
	 */
	public void setSSLV2Enabled(String adminToken, boolean sslv2) throws RemoteException, ServerException;
	
	/**
	 * @return true if server authentication is enabled. false otherwise.
	 */
	public boolean isServerAuthenticationRequired(String adminToken) throws RemoteException, ServerException;

	/**
	 * Enable server authentication for this service.
	 * @param serverAuthenticationRequired	true, if this service requires server authentication,	
	 *										false otherwise.
	 */
	public void setServerAuthenticationRequired(String adminToken, boolean serverAuthenticationRequired) throws RemoteException, ServerException;
}
