package com.nokia.phone.tool.ncf.environment.registry.listgenerated;

/**
 * Content interface for an integrated product with six string properties, each with a getter and
 * setter; the installed flag is also a String, not a boolean.
 */
public interface IntegratedProductType {


    String getIsInstalled();


    void setIsInstalled(String newValue);


    String getProductName();


    void setProductName(String newValue);


    String getProductType();


    void setProductType(String newValue);


    String getProductId();


    void setProductId(String newValue);


    String getCategoryPath();


    void setCategoryPath(String newValue);


    String getProductIcon();


    void setProductIcon(String newValue);
}
