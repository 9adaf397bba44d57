/*
 * A property that edits one constructor argument of a designer node instead of a bean setter.
 */
package com.nokia.phone.tools.designer.framework.core;

import com.nokia.phone.tools.designer.DesignerNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;

public class ConstructorProperty extends Property {
    
    private int paramIndex = 0;
    
    public ConstructorProperty(DesignerNode node, 
			       PropertyDescriptor propertyDescriptor) {
	super(node, propertyDescriptor);
	
	// The argument index comes from the descriptor name: for "<constructor2>" the text after
	// "<constructor" is "2>", and dropping the last character leaves "2". A name that does not
	// parse keeps index 0.
	String name = propertyDescriptor.getName();
	String index = name.substring(name.indexOf("<"));
	index = index.substring("<constructor".length());
	index = index.substring(0, index.length()-1);
	try {
	    paramIndex = Integer.parseInt(index);
	} catch (Exception e) {}
	
    }
    
    public void setLiveValue(Object value) throws Exception {
	Object oldValue = getLiveValue();
	//Do not set same value
	if (oldValue != null && oldValue.equals(value)) return;
	try {
	    String[] oldParams = node.getConstructorParams();
	    getEditor().setValue(value);
	    String javaInitString = getEditor().getJavaInitializationString();
	    // Replaces only this argument's slot with the editor's Java source for the new value, then
	    // writes the whole array back to the node.
	    oldParams[paramIndex] = javaInitString;
	    node.setConstructorParams(oldParams);

	    firePropertyChange(new PropertyChangeEvent(
		this, getName(), oldValue, value));
	} catch (Exception e) {
	    e.printStackTrace();
	    throw e;
	}
    }
    
}
