/*
 * Ties one field of a designed component to its source-model field declaration, an optional
 * assignment expression, the method calls recorded against it and the runtime object that stands
 * for it. Name and initializer reads and writes go straight to the field declaration, so edits
 * here change the source model. The assignment text can be edited only after an assignment
 * expression has been attached.
 */
package com.nokia.phone.tools.designer.framework.component;

import com.nokia.phone.tools.nds.component.java.model.IAssignmentExpression;
import com.nokia.phone.tools.nds.component.java.model.IFieldDeclaration;

import java.util.ArrayList;

public class FwSubcomponent {
    private FwComponent fwComponent;
    private IFieldDeclaration iField;
    private IAssignmentExpression iAssignment;
    /**
     * Raw list of FwMethodCall objects, kept in insertion order, with duplicates kept.
     */
    private ArrayList fwMethodCalls = new ArrayList();
    private String initialValue;

    private Object liveInstance;
    
    public FwSubcomponent(FwComponent fwComponent, IFieldDeclaration iField) {
	this.fwComponent = fwComponent;
	this.iField = iField;
    }
    
    public void setLiveInstance(Object liveInstance) {
	this.liveInstance = liveInstance;
    }
    public Object getLiveInstance() {
	return liveInstance;
    }
    
    
    public IFieldDeclaration getIFieldDeclaration() {
	return iField;
    }

    public FwComponent getFwComponent() {
	return fwComponent;
    }

    /**
     * Returns the initializer's source text, or null when there is no field declaration or the
     * field has no initializer.
     */
    public String getInitialValue() {
        if (iField != null && iField.getInitializer() != null) {
            return iField.getInitializer().getText();
        }
        return null;
    }

    public void setInitialValue(String initializer) {
        if (iField != null)
            iField.setInitializer(initializer);
    }

    /**
     * Rewrites the right-hand side of the attached assignment, and does nothing until
     * setAssignment(IAssignmentExpression) has stored one.
     */
    public void setAssignment(String text) {
        if (iAssignment != null)
            iAssignment.getRightHandSide().setText(text);
    }

    public void setAssignment(IAssignmentExpression iAssignment) {
	this.iAssignment = iAssignment;
    }

    public IAssignmentExpression getAssignment() {
        return iAssignment;
    }

    public void setName(String name) {
	if (iField != null) {
	    iField.setName(name);
	}
    }

    public String getName() {
	if (iField != null) {
	    return iField.getName();
	} else {
	    return null;
	}
    }

    /**
     * Requires a field declaration and returns the fully qualified name of its type.
     */
    public String getType() {
        return iField.getType().getFullName();
    }
    
    public void addMethodCall(FwMethodCall mc) {
	fwMethodCalls.add(mc);
    }

    public void removeMethodCall(FwMethodCall mc) {
	fwMethodCalls.remove(mc);
    }
    
    /**
     * Copies the list into a new array, so callers can change the array without touching the
     * stored calls.
     */
    public FwMethodCall[] getMethodCalls() {
	FwMethodCall[] methodCalls = new FwMethodCall[fwMethodCalls.size()];
	return (FwMethodCall[])fwMethodCalls.toArray(methodCalls);
    }
    
}
