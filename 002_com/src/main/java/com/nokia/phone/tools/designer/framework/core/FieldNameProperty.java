/*
 * A pseudo-property named "<name>" that shows and renames a designer node's variable name. It has
 * no bean descriptor, so reads and writes go through the node instead of reflection, and its type
 * is String.
 */
package com.nokia.phone.tools.designer.framework.core;

import com.nokia.phone.tools.designer.DesignerNode;
import com.nokia.phone.tools.nds.component.java.model.IField;
import com.nokia.phone.tools.nds.component.java.model.JavaNames;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;

public class FieldNameProperty extends Property {
    
    public static final String FIELD_NAME_PROPERTY = "<name>";
    
    public FieldNameProperty(DesignerNode node) {
	super(node, null);
	name = FIELD_NAME_PROPERTY; 
    }

    /**
     * The String class, loaded and cached on the first getType call.
     */
    static Class stringClass;
    
    public Class getType() {
	return stringClass == null ? 
	    (stringClass = classForName("java.lang.String")) :
	    stringClass;
    }
    
    public Method getReadMethod() {
	return null;
    }
    
    public Method getWriteMethod() {
	return null;
    }
    
    public void setLiveValue(Object value) throws Exception {
	Object oldValue = getLiveValue();
	// Expects the node to already have a variable name, because the old value is dereferenced.
	if (oldValue.equals(value)) 
	    return;

	String strValue = (String)value;
	if (!JavaNames.isJavaIdentifier(strValue)) {
	    throw new IllegalArgumentException("Illegal field value");
	}
	
	
	// Rejects any name already declared as a field in the first class of the component's source
	// file.
	IField[] fields = node.getFwSubcomponent().getFwComponent().
	    getFwSourceFile().getISourceFile().getClasses()[0].getDeclaredFields();
	for (int i = 0; i < fields.length; i++) {
	    if (fields[i].getName().equals(value)) {
		throw new IllegalArgumentException("Field name already exists");
	    }
	}
	
	getNode().setVariableName(strValue);
	
	firePropertyChange(new PropertyChangeEvent(
	    this, getName(), oldValue, value));
    }
    
    public Object getLiveValue() {
	return getNode().getVariableName();
    }

    public boolean isWritable() {
	// A node named "this" cannot be renamed.
	if (getNode().getVariableName().equals("this")) return false;
	return true;
    }

    /**
     * Loads a class by name.
     *
     */ 
    static Class classForName(String name) {
        // Turns a missing class into an Error, so callers need not handle a checked exception.
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }
    
}
