package com.nokia.wtk.device.protocol;

import com.nokia.wtk.util.PropertySet;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Interface through which the device implementation can make its user interface
 * available.
 */
public interface DeviceWindow {
    
    /**
     * Property string used to initially set the title of the device. This is
     * only used when the device is first created.  Use the 
     * setWindowTitle/getWindowTitle to simply retitle an already created 
     * device.
     */
    public static final String TITLE = "title";
    
    /**
     * Property string used to initially locate the device.  This is only 
     * used when the device is first created.  Use the 
     * setWindowLocation/getWindowLocation to simply locate an already created 
     * device.
     */
    public static final String LOCATION = "location";
    
    /**
     * Property string used to initially size the device.  This is only used 
     * when the device is first created.  Use the setWindowSize/getWindowSize 
     * to simply size an already created device.
     */
    public static final String SIZE = "size";
    
    /**
     * Property string used to initially show/hide the device. This is only 
     * used when the device is first created.  Use the 
     * setWindowVisible/isWindowVisible to simply show/hide an already created 
     * device.
     */
    public static final String VISIBLE = "visible";
    
    /**
     * Property string used to initially iconify/deiconify the device. This is
     * only used when the device is first created.  Use the 
     * setWindowIconified/isWindowIconified to simply iconify/deiconify an 
     * already created device.
     */
    public static final String ICONIFIED = "iconified";
    
    /**
     * Property string used to initially make the device resizable or not.
     * This is only used when the device is first created.  Use the 
     * setWindowResizable/isWindowResizable to simply resize/unresize an 
     * already created device.
     */
    public static final String RESIZABLE = "resizable";

    /**
     * Returns the PropertySet instance used to manipulate device UI specific
     * properties, not properties related to the device protocol.
     *
     * @return the device UI properties, or a WTKRuntimeException if no UI
     *      implementation is available.
     */
    public PropertySet getProperties();
    
    /**
     * Sets the location of window.  If the device is not located on the screen,
     * the UI implementation should move the device appropriately.  As with 
     * this class, calling this method in a context with no defined UI is a NOP.
     *
     * @param pt the new location
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public void setWindowLocation(Point pt) throws DeviceException;
    
    /**
     * Gets the location of window.  If no UI is defined, the result is undefined.
     *
     * @return the point where the device is located
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public Point getWindowLocation() throws DeviceException;
    
    /**
     * Sets the size of window.  If the device does not have at least 
     * one corner on the screen, the UI implementation should move it 
     * appropriately.  As with this entire class, calling this method in a 
     * context with no defined UI is a NOP.
     *
     * @param size the new size
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public void setWindowSize(Dimension size) throws DeviceException;
    
    /**
     * Gets the size of window.  If no UI is defined, the result is undefined.
     *
     * @return the dimension of the device
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public Dimension getWindowSize() throws DeviceException;
    
    /**
     * Sets the visibility of window.  If no UI is defined, this is a NOP.
     *
     * @param visible the visibility setting
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public void setWindowVisible(boolean visible) throws DeviceException;
    
    /**
     * Returns the visibility of window.  If no UI is defined, the result is undefined.
     *
     * @return the yes/no visibility setting
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public boolean isWindowVisible() throws DeviceException;
    
    /**
     * Sets the iconification of window.  If no UI is defined, the result is undefined.
     *
     * @param iconified the iconification setting
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public void setWindowIconified(boolean iconified) throws DeviceException;
    
    /**
     * Gets the iconification of window.  If no UI is defined, the result is undefined.
     *
     * @return the yes/no iconification setting
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public boolean isWindowIconified() throws DeviceException;
    
    /**
     * Sets the resizability of window.  If no UI is defined, the result is undefined.
     *
     * @param resizable the resizability setting
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public void setWindowResizable(boolean resizable) throws DeviceException;
    
    /**
     * Gets the resizability setting.  If no UI is defined, the result is undefined.
     *
     * @return the yes/no resizability setting
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public boolean isWindowResizable() throws DeviceException;
    
    /**
     * Sets the title of window.  If no UI is defined, this is a NOP.
     *
     * @param title the new title
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public void setWindowTitle(String title) throws DeviceException;
    
    /**
     * Gets the title of window.  If no UI is defined, the result is undefined.
     *
     * @return the title
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public String getWindowTitle() throws DeviceException;

    /**
     * Brings window to front.  If no UI is defined, this is a NOP.
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public void toFront() throws DeviceException;
    
    /**
     * Closes/disposes window. If no UI is defined this is a NOP.
     *
     * @throws DeviceException if the specified UI function is not supported by
     *      this protocol implementation.
     */
    public void dispose() throws DeviceException;
  }
