package com.nokia.phone.tools.designer.uidesigner;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

import javax.swing.JComponent;

/*
 * interface of a phone emulator
 */
public interface PhoneEmulator
{

    /*
     * resets the emulator
     */
    public void reset();

    /*
     * maps a type name to its corresponding class
     */
    public Class mapTypeToClass(String type);

    /*
     * returns the emulator's main component
     */
    public JComponent getEmulatorComponent();


    /*
     * returns the BeanInfo of the emulated
     * class
     */
    public BeanInfo getBeanInfo(String emulatorClassName);

    /*
     * returns the property descriptors of the
     * emulated class
     */
    public PropertyDescriptor[] getPropertyDescriptors(String emulatorClassName);

    /*
     * creates an instance of the specified
     * class with the specified parameters
     */
    public Object getLiveInstance(String emulatorClassName, Object[] params);

    /*
     * returns the size of the emulated display
     */
    public Dimension getDisplaySize();

    /*
     * sets the location of the emulator
     */
    public void setLocation(int x, int y);

    /*
     * returns the location of the emulator
     */
    public Point getLocation();

    /*
     * adds the specified child to the parent
     */
    public void insert(Object parent, Object child, Object beanInfo);

    /*
     * removes the specified child from the parent
     */
    public void remove(Object parent, Object child);

    /*
     * refreshes the display
     */
    public void refresh();

    /*
     * returns the bounds of the viewport
     */
    public Rectangle getViewportBounds();

    /*
     * returns the bounds of the view
     */
    public Rectangle getViewBounds();

    /*
     * returns the element at the specified
     * point
     */
    public Object getElementAt(int x, int y);

    /*
     * returns the bounds of the specified
     * element
     */
    public Rectangle getElementBounds(Object UIElement);


    /*
     * returns the package prefix of the
     * emulated classes
     */
    public String getPackagePrefix();

    /*
     * scrolls up
     */
    public void scrollUp();

    /*
     * scrolls down
     */
    public void scrollDown();

    /*
     * starts the emulator
     */
    public void startup();

    /*
     * shuts the emulator down
     */
    public void shutdown();

}
