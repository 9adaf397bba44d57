package com.nokia.phone.tool.ncf.environment.registry.listgenerated;

/**
 * Element interface joining the JAXB Element marker with ProductListDataType's content methods.
 */
public interface ProductListData extends javax.xml.bind.Element, ProductListDataType {


}
