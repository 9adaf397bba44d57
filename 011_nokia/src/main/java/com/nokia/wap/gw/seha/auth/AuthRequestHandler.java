/*
 * Single entry point for authenticating a request in place; the results are left on the request
 * itself.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.seha.message.Request;

public interface AuthRequestHandler
{

	void process(Request request);         

}
