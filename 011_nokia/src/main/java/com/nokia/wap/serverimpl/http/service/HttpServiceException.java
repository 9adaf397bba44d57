/*
 * Checked error for HTTP service management, holding a numeric error code with optional detail
 * text and extra strings, all passed unchanged to ServerException's constructors.
 */
package com.nokia.wap.serverimpl.http.service;

import com.nokia.wap.gw.common.ServerException;

/**
 *	Exception, which is thrown when a HTTP service error occurs.
 */

public class HttpServiceException extends ServerException 
{
	public HttpServiceException(int number) { super(number); }
	public HttpServiceException(int number,String detail) { super(number,detail); }
	public HttpServiceException(int number,String detail,String s) { super(number,detail,s); }
	public HttpServiceException(int number,String detail,String[] s) { super(number,detail,s); }
}
