package com.nokia.phone.tools.nds.component.java.model;

/**
 * Field that is also a variable declaration statement, with no methods of its own.
 */
public interface IFieldDeclaration extends IVariableDeclaration, IField
{
}
