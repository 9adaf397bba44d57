package com.nokia.phone.tools.nds.component.java.model;

/**
 * Method view for constructors, which redeclares getName from IMethod.
 */
public interface IConstructor extends IMethod {

    public String getName();
}
