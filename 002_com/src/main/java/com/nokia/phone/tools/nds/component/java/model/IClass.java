/*
 * Read-only view of a class: its constructors, found by parameter types, its methods, found by
 * name and parameter types, and its fields, found by name, plus its name, type and superclass
 * type.
 */
package com.nokia.phone.tools.nds.component.java.model;

public interface IClass {
    public abstract IConstructor[] getDeclaredConstructors();
    public abstract IConstructor getDeclaredConstructor(IType aitype[]);
    public abstract IMethod[] getDeclaredMethods();
    public abstract IMethod getDeclaredMethod(String s, IType aitype[]);
    public abstract IField[] getDeclaredFields();
    public abstract IField getDeclaredField(String s);
    public abstract String getName();
    public IType getType();
    public IType getSuperClass();
}
