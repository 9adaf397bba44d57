package com.nokia.phone.tool.ncf.environment.registry.listgenerated;

/**
 * Content interface with a single raw list, reached only through getCategory.
 */
public interface ProductListDataType {


    java.util.List getCategory();
}
