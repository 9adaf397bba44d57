/*
 * Element interface joining the JAXB Element marker with CategoryType's content methods.
 */
package com.nokia.phone.tool.ncf.environment.registry.listgenerated;

public interface Category extends javax.xml.bind.Element, CategoryType {


}
