/*
 * Wraps one bean property of a designer node so the designer can read it, write it and edit it as
 * text. Values are read and written by reflection on the node's live instance. A PropertyEditor,
 * chosen once and cached, converts between values and text. Every successful write notifies
 * registered listeners with the old and new value. Subclasses override the value and type methods
 * for properties that have no bean descriptor.
 */
package com.nokia.phone.tools.designer.framework.core;

import com.nokia.phone.tools.designer.DesignerNode;
import com.nokia.phone.tools.designer.framework.gui.editors.IntegerEnumEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;
import java.util.Vector;

public class Property {
    
    ///////////// Property members ///////////
    protected String name;
    protected DesignerNode node;
    protected PropertyDescriptor propertyDescriptor;
    // editor of property
    protected PropertyEditor editor;
    
    // Enum attributes
    protected String[] enumerationValueNames;
    /**
     * Parallel arrays filled from the descriptor's enumerationValues entry; index j holds one
     * choice's display name, int value and source text.
     */
    protected int[] enumarationValues;
    protected String[] enumarationValuesAsString;
    
    
    // Listeners (no serialized)
    protected transient Vector propertyChangeListeners;
    
    /**
     * Loaded once per class. If the class is absent the field stays null, and String properties
     * fall back to PropertyEditorManager.
     */
    private static Class sunStringEditorClass;
    static {
	try {
	    sunStringEditorClass = Class.forName("sun.beans.editors.StringEditor");
	} catch(ClassNotFoundException e) {
	    e.printStackTrace();
	}
    }
    
    public Property(DesignerNode node, PropertyDescriptor propertyDescriptor) {
	this.node = node;
	this.propertyDescriptor = propertyDescriptor;
	if (propertyDescriptor != null) {
	    name = propertyDescriptor.getName();
            // An editor class named by the descriptor takes priority; enumeration values are
            // parsed only when there is none.
            Class editorClass = propertyDescriptor.getPropertyEditorClass();
            if (editorClass != null) {
                try {
                    editor =(PropertyEditor)editorClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                parseEnumerationValues();
            }
	}
    }

    protected void parseEnumerationValues() {
	Object value = propertyDescriptor.getValue("enumerationValues");
	if (value != null && value instanceof Object[]) {
	    Object[] arrayObj = (Object[])value;
	    // The array holds triples of name, Integer value and source string, so {"A", 1, "X.A",
	    // "B", 2, "X.B"} yields two entries. A malformed entry throws; the exception is printed
	    // and ends the loop, leaving later slots null or zero.
	    int len = arrayObj.length / 3;
	    enumerationValueNames = new String[len];
	    enumarationValues = new int[len];
	    enumarationValuesAsString = new String[len];
	    try {
		for (int i = 0, j = 0; i < arrayObj.length; i += 3, j++) {
		    enumerationValueNames[j] = arrayObj[i].toString();
		    enumarationValues[j] = ((Integer)arrayObj[i+1]).intValue();
		    enumarationValuesAsString[j] = arrayObj[i+2].toString();
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }
    
    public DesignerNode getNode() {
	return node;
    }

    public void setEditor(PropertyEditor editor) {
	this.editor = editor;
    }

    public PropertyEditor getEditor() {
	// The editor is chosen on first use: the String editor for strings, IntegerEnumEditor for ints
	// with enumeration values, and otherwise the platform's registered editor.
	if (editor == null) {
	    Class type = getType();
            if (type == null) {
                return null;
            }
	    if (type.getName().equals("java.lang.String")
	        && sunStringEditorClass != null) {
		try {
		    editor = (PropertyEditor)sunStringEditorClass.
			newInstance();
		} catch (Exception e) {}
	    } else  if (type.getName().equals("int")
		     && enumerationValueNames != null) {
		editor = new IntegerEnumEditor(enumerationValueNames,
		    enumarationValues, enumarationValuesAsString);
	    } else {
		editor = PropertyEditorManager.findEditor(type);
	    }
	    // font editors are not used
            if (editor != null) {
                String className = editor.getClass().getName();
                // Font editors are discarded, so the method returns null and repeats the lookup on
                // the next call.
                if (className.indexOf("FontEditor") != -1)
                    editor = null;
            }
	}
	return editor;
    }
    
    public String getName() {
	return name;
    }

    public Class getType() {
	Class type = null;
	if (propertyDescriptor != null) {
	    type = propertyDescriptor.getPropertyType();
	}
	return type;
    }

    public Method getReadMethod() {
	return propertyDescriptor.getReadMethod();
    }

    public Method getWriteMethod() {
	return propertyDescriptor.getWriteMethod();
    }
    
    public Object getLiveInstance() {
	return node.getLiveInstance();
    }
    
    public void setLiveValue(Object value) throws Exception {
	Object oldValue = getLiveValue();
	//Do not set same value
	if (oldValue != null && oldValue.equals(value)) return;
	try {
	    Method writeMethod = getWriteMethod();
	    // Exceptions from the setter propagate before the editor is updated or any event fires.
	    writeMethod.invoke(getLiveInstance(), new Object[]{value});
	    PropertyEditor propertyEditor = getEditor();
	    if (propertyEditor != null) {
		propertyEditor.setValue(value);
	    }
	} catch (Exception e) {
	    throw e;
	}

	firePropertyChange(new PropertyChangeEvent(
	    this, getName(), oldValue, value));
    }
    
    public Object getLiveValue() {
	Object value = null;
	if (propertyDescriptor != null) {
	    try {
		// A failing getter is printed and yields null.
		value = getReadMethod().invoke(getLiveInstance(), null);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return value;
    }
    
    public void setValueAsString(String nodeVal) throws Exception {
	PropertyEditor propertyEditor = getEditor();
	if (propertyEditor != null) {
	    propertyEditor.setAsText(nodeVal);
	    // The editor parses the text, then its parsed value is written like any other value.
	    setLiveValue(propertyEditor.getValue());
	}
    }
    
    public String getValueAsString() {
	Object liveValue = getLiveValue();
	PropertyEditor propertyEditor = getEditor();
	if (propertyEditor != null) {
	    propertyEditor.setValue(liveValue);
	    return propertyEditor.getAsText();
	}
	else {
	    // Without an editor the value cannot be shown as text.
	    return "";
	}
    }
    
    public boolean isWritable() {
	return true;
    }

    /**
     * Remove a change listener from this property's list. 
     *
     * @param listener  The PropertyChangeListener to be removed.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
	if (propertyChangeListeners != null 
	    && propertyChangeListeners.contains(listener)) {
	    Vector v = (Vector)propertyChangeListeners.clone();
	    v.removeElement(listener);
	    propertyChangeListeners = v;
	}
    }
    
    /**
     * Add a change listener to this property's list. 
     * This listener will be notified of a change to this property.  
     *
     * @param listener  The PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
	// Listener lists are copy-on-write: each change replaces the Vector instead of changing the
	// one in use, and a listener already present is not added twice.
	Vector v = propertyChangeListeners == null ? 
	    new Vector(2) : (Vector)propertyChangeListeners.clone();
	if (!v.contains(listener)) {
	    v.addElement(listener);
	    propertyChangeListeners = v;
	}
    }

    protected void firePropertyChange(PropertyChangeEvent evt) {
	if (propertyChangeListeners != null) {
	    // Iterates the current snapshot without the lock, so additions or removals made during the
	    // loop take effect from the next event.
	    Vector listeners = propertyChangeListeners;
	    int cnt = listeners.size();
	    for (int i=0; i < cnt; i++) {
		((PropertyChangeListener)listeners.elementAt(i)).propertyChange(evt);
	    }
	}
    }

    public void setNode(DesignerNode node) {
        this.node = node;
    }
}
