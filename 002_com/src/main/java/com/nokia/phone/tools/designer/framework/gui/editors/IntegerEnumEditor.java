package com.nokia.phone.tools.designer.framework.gui.editors;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

/**
 * Property editor for integer values chosen from a fixed set of named enums.
 */
public class IntegerEnumEditor implements PropertyEditor
{
    /**
     * Human readable names of the enums.
     * It should be the same size as the enumarationValues array.
     */
    protected String[] enumerationValueNames;

    /**
     * Array of enum values.
     */
    protected int[] enumarationValues;

    /**
     * Array with the string representation of the enums which can be inserted
     * in the initialization string. It has also the same size as the enumarationValues array.
     */
    protected String[] enumarationValuesAsString;

    /**
     * Stores the registered property change listener or null if none of them
     * exist.
     */
    protected PropertyChangeListener listener;

    /**
     * Currently edited value.
     */
    protected Integer currentValue;

    /**
     * Creates new object with the specified array with the names for the enums,
     * the enum values which will be used from the code generator and the string representation
     * of the enums which will be used as initialization string.
     * @param enumerationValueNames Human readable names of the enums.
     * @param enumarationValues Enum values which will be used from the code generator.
     * @param enumarationValuesAsString String representation of the enums which
     * will be used as initialization string.
     */
    public IntegerEnumEditor(String[] enumerationValueNames,
                             int[] enumarationValues,
                             String[] enumarationValuesAsString)
    {
        // The three arrays are kept as given, not copied. Entry i of each describes the same enum,
        // so all three must be in the same order.
        this.enumerationValueNames = enumerationValueNames;
        this.enumarationValues = enumarationValues;
        this.enumarationValuesAsString = enumarationValuesAsString;
    }

    /**
     * Sets the current value for this property.
     *
     * @param value the new value for this property
     */
    public void setValue(Object value)
    {
        // Any non-Integer, including null, clears the value. Unlike setAsText, this never notifies
        // the listener.
        if(value instanceof Integer)
        {
            this.currentValue = (Integer) value;
        }
        else
        {
            this.currentValue = null;
        }
    }

    /**
     * Return the current value for this property.
     *
     * @return the current value for this property
     */
    public Object getValue()
    {
        return this.currentValue;
    }

    /**
     * Painting of the value is not supported.
     *
     * @return false.
     */
    public boolean isPaintable()
    {
        return false;
    }

    /**
     * Doesn't support this method. It is empty.
     *
     * @param graphics graphics
     * @param rectangle rectangle
     */
    public void paintValue(Graphics graphics,
                           Rectangle rectangle)
    {
        ;
    }

    /**
     * Returns a string which can be inserted in code as initialization string.
     *
     * @return an initalization string
     */
    public String getJavaInitializationString()
    {
        // A null current value falls back to the first enum. An empty enumarationValues array
        // therefore throws here.
        int value = (this.currentValue != null)
                    ? this.currentValue.intValue()
                    : this.enumarationValues[0];

        // Example: values {10, 20} with strings {"A", "B"} give "B" for 20 and "A" for null. Any
        // other value gives an empty string.
        for(int i = 0, size = this.enumarationValues.length; i < size; ++i)
        {
            if(this.enumarationValues[i] == value)
            {
                return this.enumarationValuesAsString[i];
            }
        }

        return "";
    }

    /**
     * Gets the property value as text.
     *
     * @return human readable representation of the current enum
     */
    public String getAsText()
    {
        // Same lookup as getJavaInitializationString, but it returns the human readable name at
        // the matching index.
        int value = (this.currentValue != null)
                    ? this.currentValue.intValue()
                    : this.enumarationValues[0];

        for(int i = 0, size = this.enumarationValues.length; i < size; ++i)
        {
            if(this.enumarationValues[i] == value)
            {
                return this.enumerationValueNames[i];
            }
        }

        return "";
    }

    /**
     * Sets the property value by parsing a given String.  May raise
     * java.lang.IllegalArgumentException if either the String is
     * badly formatted or if this kind of property can't be expressed
     * as text.
     *
     * @param text  The string to be parsed.
     * @exception IllegalArgumentException
     */
    public void setAsText(String text) throws IllegalArgumentException
    {
        try
        {
            // Null text, or text that matches no name, leaves the value unchanged and sends no
            // event.
            if(text != null)
            {
                for(int i = 0; i < this.enumerationValueNames.length; ++i)
                {
                    // Names are matched exactly and case-sensitively. The first match wins if
                    // names repeat.
                    if(text.equals(this.enumerationValueNames[i]))
                    {
                        this.currentValue = new Integer(this.enumarationValues[i]);
                        notifyListener();
                        return;
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any failure becomes an IllegalArgumentException without a message. That includes an
            // exception from the listener, or a shorter enumarationValues array.
            throw new IllegalArgumentException();
        }
    }

    /**
     * If the property value must be one of a set of known tagged values, then this method should return an array of the tags.
     *
     * @return the possible values for this property
     */
    public String[] getTags()
    {
        // This is the same array setAsText and getAsText use, so changing its contents changes
        // their results.
        return this.enumerationValueNames;
    }

    /**
     * Custom editor is not available. Returns <code>null</code>.
     *
     * @return <code>null</code>
     */
    public Component getCustomEditor()
    {
        return null;
    }

    /**
     * Returns <code>false</code>.
     *
     * @return <code>false</code> since custom editor is not supported
     */
    public boolean supportsCustomEditor()
    {
        return false;
    }

    /**
     * Method which adds property change listener.
     *
     * @param listener property change listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // Only one listener is kept. Adding another replaces the previous one.
        this.listener = listener;
    }

    /**
     * Method which removes property change listener.
     *
     * @param listener property change listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        this.listener = null;
    }


    /**
     * When the property is changed notify the listener.
     */
    protected void notifyListener()
    {
        if(this.listener != null)
        {
            // The old value is always null and the property name is fixed, so listeners cannot
            // tell which property changed or what it was.
            this.listener.propertyChange(new PropertyChangeEvent(this,
                                                                 "IntegerEnumEditor",
                                                                 null,
                                                                 this.currentValue));
        }
    }
}

/*
 * End class IntegerEnumEditor
 */
