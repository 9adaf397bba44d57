package com.nokia.phone.tool.ncf.environment.registry.listgenerated;

/**
 * Element interface joining the JAXB Element marker with IntegratedProductType's content methods.
 */
public interface IntegratedProduct extends javax.xml.bind.Element, IntegratedProductType {


}
