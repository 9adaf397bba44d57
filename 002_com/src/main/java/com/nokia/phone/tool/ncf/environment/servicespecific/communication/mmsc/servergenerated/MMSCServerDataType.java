/*
 * Describes the MMSC server settings as getter and setter pairs, one pair per property: protocol,
 * destination and URL, listen port, SSL switch, key and trust store files and passwords, and the
 * names of the driver factory and SSL configuration classes.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.servergenerated;

public interface MMSCServerDataType{


    java.lang.String getSslTrustStorePW();
    
    void setSslTrustStorePW(java.lang.String value);


    java.lang.String getSslKeystoreFile();
    
    void setSslKeystoreFile(java.lang.String value);


    java.lang.String getDestinationAddress();
    
    void setDestinationAddress(java.lang.String value);


    /**
     * The port is typed as a string like every other property, so callers parse it themselves;
     * nothing here checks its format.
     */
    java.lang.String getListenPort();
    
    void setListenPort(java.lang.String value);


    /**
     * The SSL flag is also a plain string rather than a boolean.
     */
    java.lang.String getSslEnabled();
    
    void setSslEnabled(java.lang.String value);


    java.lang.String getProtocolType();
    
    void setProtocolType(java.lang.String value);


    java.lang.String getPropertiesFile();
    
    void setPropertiesFile(java.lang.String value);


    java.lang.String getSslKeystorePW();
    
    void setSslKeystorePW(java.lang.String value);


    java.lang.String getSslConfigurationClass();
    
    void setSslConfigurationClass(java.lang.String value);


    java.lang.String getMMSCURL();
    
    void setMMSCURL(java.lang.String value);


    java.lang.String getDriverFactoryClass();
    
    void setDriverFactoryClass(java.lang.String value);


}
