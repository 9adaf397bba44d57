package com.nokia.mobile.services.driver.mms.mm7;

/**
 * The default configuration for SSL requests of the MM7 driver: the same as the EAIF driver's.
 */
public class DefaultSSLConfiguration extends com.nokia.mobile.services.driver.mms.eaif.DefaultSSLConfiguration
{
}
