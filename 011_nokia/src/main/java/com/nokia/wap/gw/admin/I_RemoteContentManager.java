/*
 * Declares the RMI contract for switching HTML-to-WML and text-to-WML conversion on and off, and
 * for choosing how error responses are produced. The ERROR_RESPONSE_* constants name the results
 * of getErrorResponseHandling. WARNING_NEEDS_RESTART, WARNING_UNKNOWN and RETURN_OK are the codes
 * setErrorResponseHandling returns.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface enables settings for handling of the content (for example, HTML
 * to WML and Text to WML conversion).
 * <br>
 * <br>
 * Security: Local Administrator
 * <br>
 * Thread Safety: Yes
 */
public interface I_RemoteContentManager extends Remote
{
	/**
	 * Return used in getErrorResponseHandling
	 */
	public static final int ERROR_RESPONSE_ORIGIN_SERVER 		= 1;
	
	/**
	 * Return used in getErrorResponseHandling
	 */
	public static final int ERROR_RESPONSE_ORIGIN_SERVER_WML 	= 2;
	
	/**
	 * Return used in getErrorResponseHandling
	 */
	public static final int ERROR_RESPONSE_CUSTOM 				= 3;
	
	/**
	 * Return used in getErrorResponseHandling
	 */
	public static final int ERROR_RESPONSE_EMPTY				= 4;
	
	/**
	 * Return of setErrorResponseHandling if a restart is needed.
	 */
	public static final int WARNING_NEEDS_RESTART		    	= 1;
	
	/**
	 * Return of setErrorResponseHandling if something went wrong, for example
	 * an exception was caught.  
	 */
	public static final int WARNING_UNKNOWN						= -1;
	
	/**
	 * Return code for success.
	 */
	public static final int RETURN_OK							= 0;

	
	/**
	 * De/activates automatic HTML to WML conversion.
	 * @param adminToken
	 * @param enabled
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public int enableHTMLtoWMLConversion(String adminToken, boolean enabled) throws RemoteException, ServerException;
	
	/**
	 * Reports the conversion state as a boolean, while enableHTMLtoWMLConversion returns an int
	 * code.
	 */
	public boolean isHTMLtoWMLConversionEnabled(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * Text-to-WML counterpart of enableHTMLtoWMLConversion, also returning an int.
	 */
	public int enableTexttoWMLConversion(String adminToken, boolean enabled) throws RemoteException, ServerException;
	
	public boolean isTexttoWMLConversionEnabled(String adminToken) throws RemoteException, ServerException;
	
	/**
	 * The codes overlap with ERROR_RESPONSE_*. A result of 1 here means WARNING_NEEDS_RESTART,
	 * while 1 from getErrorResponseHandling means ERROR_RESPONSE_ORIGIN_SERVER. Interpret each
	 * value against the method that produced it.
	 */
	public int setErrorResponseHandling(String adminToken, int messageType) throws RemoteException, ServerException;
	
	/**
	 * Returns one of ERROR_RESPONSE_ORIGIN_SERVER (1) through ERROR_RESPONSE_EMPTY (4).
	 */
	public int getErrorResponseHandling(String adminToken) throws RemoteException, ServerException;
}
