package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.driver.common.SimpleSSLConfiguration;

/**
 * This is the class that is used to provide the default configuration
 * for SSL requests.
 * 
 * @see SimpleSSLConfiguration for details.
 */
public class DefaultSSLConfiguration extends SimpleSSLConfiguration 
{
}
