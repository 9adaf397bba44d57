/*
 * Declares the accessors for a product's description: identity and naming fields, launch settings
 * such as executable file, Java VM path, classpath and main class, startup and shutdown behaviour,
 * and communication options. Nearly every value is a String, flag-like ones included; four
 * properties are lists exposed through getters only, and one nests an AutoConfigurationType.
 */
package com.nokia.phone.tool.ncf.environment.registry.productgenerated;

import java.util.List;

public interface ProductDataType {

    /**
     * Like the other three list properties, this one has no setter, so the returned raw List is
     * the only way to reach its entries; the element type is not declared here.
     */
    public List getContentTypes();

    public List getProcess();

    public String getIntegrationMainClass();

    public void setIntegrationMainClass(String param);

    public String getActiveInEnvironment();

    public void setActiveInEnvironment(String param);

    public String getMessage();

    public void setMessage(String param);

    public String getApplication();

    public void setApplication(String param);

    public String getSoftwareType();

    public void setSoftwareType(String param);

    public String getProductIcon();

    public void setProductIcon(String param);

    public String getShutdownType();

    public void setShutdownType(String param);

    /**
     * Flag-like fields such as Installed and ActiveInEnvironment are plain Strings; the interface
     * sets no allowed values, so interpreting them falls to the caller.
     */
    public String getInstalled();

    public void setInstalled(String param);

    /**
     * The only property that is neither a String nor a List; it holds the nested
     * auto-configuration record with its product configuration, detection and NCF integration
     * parts.
     */
    public AutoConfigurationType getAutoConfiguration();

    public void setAutoConfiguration(AutoConfigurationType param);

    public String getJavaVMPath();

    public void setJavaVMPath(String param);

    public String getMultiInstanceSupport();

    public void setMultiInstanceSupport(String param);

    public String getStartupParameters();

    public void setStartupParameters(String param);

    public String getProductId();

    public void setProductId(String param);

    public String getStartupType();

    public void setStartupType(String param);

    public String getProductName();

    public void setProductName(String param);

    public String getProductDescription();

    public void setProductDescription(String param);

    public String getJavaMainClass();

    public void setJavaMainClass(String param);

    public String getCommunicationOptions();

    public void setCommunicationOptions(String param);

    public String getJavaClasspath();

    public void setJavaClasspath(String param);

    public String getProductAliasName();

    public void setProductAliasName(String param);

    public String getProductVersion();

    public void setProductVersion(String param);

    public List getCommunicationServers();

    public String getShutdownOnEnvironment();

    public void setShutdownOnEnvironment(String param);

    public String getBTFriendlyName();

    public void setBTFriendlyName(String param);

    public String getJavaVMParam();

    public void setJavaVMParam(String param);

    public String getProductType();

    public void setProductType(String param);

    public String getExecutableFile();

    public void setExecutableFile(String param);

    public String getStartupOnEnvironment();

    public void setStartupOnEnvironment(String param);

    public List getCommunicationTypes();

    public String getCategory();

    public void setCategory(String param);

    public String getProductHome();

    public void setProductHome(String param);

    public String getProductPhoneNumber();

    public void setProductPhoneNumber(String param);
}
