package com.nokia.phone.tool.ncf.environment.registry.listgenerated;

/**
 * Content interface for a category: two raw lists plus a settable category name.
 */
public interface CategoryType {


    java.util.List getIntegratedProduct();


    java.util.List getCategory();


    String getCategoryName();


    void setCategoryName(String newValue);
}
