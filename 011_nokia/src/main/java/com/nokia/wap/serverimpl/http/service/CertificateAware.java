package com.nokia.wap.serverimpl.http.service;

import com.nokia.wap.serverimpl.ssl.SslCaStore;

/**
 *	Interface for management components which use certificates 
 */

public interface CertificateAware
{
	/**
	 *	Loads the certificates used by the management
	 **/
	void loadCertificates( SslCaStore certificateSource );
}
