package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceMessageHandler;
import com.nokia.wtk.device.protocol.DeviceException;
import com.nokia.wtk.device.protocol.DeviceWindow;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Utils;
import com.nokia.xml.rpc.XRpcBoolean;
import com.nokia.xml.rpc.XRpcClient;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcInt;
import com.nokia.xml.rpc.XRpcString;
import com.nokia.xml.rpc.XRpcVoid;

import java.awt.Dimension;
import java.awt.Point;
import java.io.IOException;

/**
 * This class implements the device protocol package's simple device window
 * interface.
 */
class Window extends TraceSupport implements DeviceWindow, Constants {
    private XRpcClient client;
    private Property  propSize;

    private Property  propTitle;

    private Property  propVisible;

    private Property  propLocation;

    private Property  propIconified;

    private Property  propResizable;

    private PropertySet propertySet;

    /**
     * Create a new device window.
     * 
     * @param handler the device message handler
     * @param client the rpc client used to communicate with the device
     * @exception com.nokia.wtk.device.protocol.DeviceException if device setup
     *            failed
     */
    public Window(DeviceMessageHandler handler, XRpcClient client)
            throws DeviceException {

        // Fail before any property is built, since every property constructor below calls the
        // device through this client.
        if (client == null) {
            throw new NullPointerException("client");
        }

        this.client = client;

        // Each property constructor makes a blocking round trip to read its starting value, so
        // building a Window needs a live device. Any failed read aborts construction with a
        // DeviceException.
        propSize = new Window.SizeProperty(client);
        propTitle = new Window.TitleProperty(client);
        propVisible = new Window.VisibleProperty(client);
        propLocation = new Window.LocationProperty(client);
        propIconified = new Window.IconifiedProperty(client);
        propResizable = new Window.ResizableProperty(client);
    }

    /**
     * Get this device component's canonical name.
     * 
     * @return this component's canonical name
     */
    public String getName() {
        // Returns the fixed protocol name, not the window title.
        return "XRPC";
    }

    /**
     * Get the set of properties that represent this component.
     * 
     * @return the set of properties that represent this component
     */
    public PropertySet getProperties() {
        // The set is built on the first call and cached, so later calls return the same instance
        // holding the same property objects.
        if (propertySet == null) {
            PropertySet set = new PropertySet();

            set.addProperty(propResizable);
            set.addProperty(propIconified);
            set.addProperty(propLocation);
            set.addProperty(propTitle);
            set.addProperty(propSize);
            set.addProperty(propVisible);

            propertySet = set;
        }

        return propertySet;
    }

    /**
     * Set the location of this window.
     * 
     * @param location the location of this window
     */
    public void setWindowLocation(Point location) {
        propLocation.setValue(location);
    }

    /**
     * Get the location of this window.
     * 
     * @return the location of this window
     */
    public Point getWindowLocation() {
        return (Point) propLocation.getValue();
    }

    /**
     * Set the size of this window.
     * 
     * @param size the size of this window
     */
    public void setWindowSize(Dimension size) {
        propSize.setValue(size);
    }

    /**
     * Get the size of this window.
     * 
     * @return the size of this window
     */
    public Dimension getWindowSize() {
        return (Dimension) propSize.getValue();
    }

    /**
     * Set the visibility of the window.
     * 
     * @param visible <b>true</b> to set this window visible; <b>false</b> to
     *            set this window invisible
     */
    public void setWindowVisible(boolean visible) {
        // The flag is wrapped as a Boolean because VisibleProperty casts its value to Boolean.
        propVisible.setValue(Utils.getBoolean(visible));
    }

    /**
     * Determine if this window is visible.
     * 
     * @return <b>true</b> if visible; <b>false</b> otherwise
     */
    public boolean isWindowVisible() {
        // The false fallback is handed to PropUtils for when the property yields no usable
        // Boolean.
        return PropUtils.getValue(propVisible, false);
    }

    /**
     * Set the iconification state of the window.
     * 
     * @param iconified <b>true</b> to set this window to the iconified state;
     *            <b>false</b> to set this window to the non-iconified state
     */
    public void setWindowIconified(boolean iconified) {
        propIconified.setValue(Utils.getBoolean(iconified));
    }

    /**
     * Determine if this window is iconified.
     * 
     * @return <b>true</b> if iconified; <b>false</b> otherwise
     */
    public boolean isWindowIconified() {
        return PropUtils.getValue(propIconified, false);
    }

    /**
     * Set the resizable state of the window.
     * 
     * @param resizable <b>true</b> to set this window resizable;
     *            <b>false</b> to set this window not resizable
     */
    public void setWindowResizable(boolean resizable) {
        propResizable.setValue(Utils.getBoolean(resizable));
    }

    /**
     * Determine if this window is resizable.
     * 
     * @return <b>true</b> if resizable; <b>false</b> otherwise
     */
    public boolean isWindowResizable() {
        // Unlike the other flags, resizable falls back to true.
        return PropUtils.getValue(propResizable, true);
    }

    /**
     * Set the text of this window's title.
     * 
     * @param title the text of this window's title
     */
    public void setWindowTitle(String title) {
        propTitle.setValue(title);
    }

    /**
     * Get the text of this window's title.
     * 
     * @return the text of this window's title
     */
    public String getWindowTitle() {
        return (String) propTitle.getValue();
    }

    /**
     * Bring this window to the front.
     * 
     * @exception com.nokia.wtk.device.protocol.DeviceException if
     *            communication with the device failed
     */
    public void toFront() throws DeviceException {
        notify("toFront");
    }

    /**
     * Dispose of this window and release its resources.
     * 
     * @exception com.nokia.wtk.device.protocol.DeviceException if an error
     *            occurred during disposal
     */
    public void dispose() throws DeviceException {
        notify("dispose");
    }

    /**
     * These overload Object.notify() by name only. They send one-way window commands and have
     * nothing to do with monitor wake-ups.
     */
    private void notify(String method) throws DeviceException {
        notify(method, XRpcVoid.getInstance());
    }

    private void notify(String method, XRpcDataElement element)
            throws DeviceException {
        try {
            // invokeNoReply does not wait for the device, so only transport failures surface here.
            // A failed command on the device side is not reported.
            client.invokeNoReply("nokia.device.Window", method, element);
        } catch (IOException e) {
            // The method name becomes the exception message so the caller can tell which command
            // failed.
            throw new DeviceException(method, e);
        }
    }

    /**
     * Base for the window properties. Every read and write is a blocking call to the
     * "nokia.device.Window" service on the client passed in.
     */
    private static abstract class WindowProperty extends RemoteProperty {
        private XRpcClient client;

        protected WindowProperty(XRpcClient client, String name, Class clazz,
                boolean isObservable) {

            super(name, clazz, isObservable);

            this.client = client;
        }

        /**
         * A null array means the call carries no arguments.
         */
        protected XRpcDataElement invoke(String method) throws DeviceException {
            return invoke(method, (XRpcDataElement[]) null);
        }

        protected XRpcDataElement invoke(String method, XRpcDataElement arg)
                throws DeviceException {

            XRpcDataElement[] args = null;

            // A null argument becomes a null array, not a one-element array holding null.
            if (arg != null) {
                args = new XRpcDataElement[] { arg };
            }

            return invoke(method, args);
        }

        protected XRpcDataElement invoke(String method, XRpcDataElement[] args)
                throws DeviceException {

            try {
                // Blocks until the device replies. An IOException is rethrown as a DeviceException
                // named after the method.
                return client.invokeAndWait("nokia.device.Window", method, args);
            } catch (IOException e) {
                throw new DeviceException(method, e);
            }
        }
    }

    private static class SizeProperty extends WindowProperty {
        private Dimension size;

        SizeProperty(XRpcClient client) throws DeviceException {
            // The Class object is looked up once and kept in a static field shared by all
            // instances. The last argument is the observable flag, true here.
            super(client, "size", dimensionClass == null
                    ? dimensionClass = loadClass("java.awt.Dimension")
                    : dimensionClass, true);

            // The starting value is read once from the device. getValue only returns this cached
            // copy and never asks the device again.
            storeValue(Data.decodeSize(invoke("getSize")));
        }

        protected void storeValue(Object value) {
            size = (Dimension) value;
        }

        protected void setRemoteValue(Object value) throws DeviceException {
            // The value must be a non-null Dimension. A null value throws NullPointerException
            // before any call is made.
            Dimension size = (Dimension) value;

            // Height is sent before width, and each argument also carries a name.
            invoke("setSize", new XRpcDataElement[] {
                    new XRpcInt(size.height, "height"),
                    new XRpcInt(size.width, "width") });
        }

        public Object getValue() {
            return size;
        }
    }

    private static class TitleProperty extends WindowProperty {
        private String title;

        TitleProperty(XRpcClient client) throws DeviceException {
            super(client, "title", stringClass == null
                    ? stringClass = loadClass("java.lang.String")
                    : stringClass, true);

            storeValue(Data.decodeString(invoke("getTitle")));
        }

        /**
         * A null title is stored as "" so getValue never returns null.
         */
        protected void storeValue(Object value) {
            title = (String) value;

            if (title == null) {
                title = "";
            }
        }

        protected void setRemoteValue(Object value) throws DeviceException {
            String title = (String) value;

            // A null title is sent to the device as "" rather than as a missing argument.
            if (title == null) {
                title = "";
            }

            invoke("setTitle", new XRpcDataElement[] { new XRpcString(title,
                    "title") });
        }

        public Object getValue() {
            return title;
        }
    }

    private static class VisibleProperty extends WindowProperty {
        private boolean visible;

        VisibleProperty(XRpcClient client) throws DeviceException {
            // Visible and iconified pass false for the observable flag; resizable passes true.
            super(client, "visible", booleanClass == null
                    ? booleanClass = loadClass("java.lang.Boolean")
                    : booleanClass, false);

            // If the reply cannot be read as a boolean, false is used.
            storeValue(Data.decodeBoolean(invoke("isVisible"), false));
        }

        protected void storeValue(Object value) {
            // The value must be a non-null Boolean, or this throws.
            visible = ((Boolean) value).booleanValue();
        }

        protected void setRemoteValue(Object value) throws DeviceException {
            boolean visible = ((Boolean) value).booleanValue();

            invoke("setVisible", new XRpcDataElement[] { new XRpcBoolean(
                    visible, "visible") });
        }

        public Object getValue() {
            // The primitive field is wrapped again on every read.
            return Utils.getBoolean(visible);
        }
    }

    private static class LocationProperty extends WindowProperty {
        private Point location;

        LocationProperty(XRpcClient client) throws DeviceException {
            super(client, "location", pointClass == null
                    ? pointClass = loadClass("java.awt.Point")
                    : pointClass, true);

            storeValue(Data.decodePoint(invoke("getLocation")));
        }

        protected void storeValue(Object value) {
            location = (Point) value;
        }

        protected void setRemoteValue(Object value) throws DeviceException {
            Point location = (Point) value;

            // Unlike setSize, the order here is x then y.
            invoke("setLocation", new XRpcDataElement[] {
                    new XRpcInt(location.x, "x"),
                    new XRpcInt(location.y, "y") });
        }

        public Object getValue() {
            return location;
        }
    }

    private static class IconifiedProperty extends WindowProperty {
        private boolean iconified;

        IconifiedProperty(XRpcClient client) throws DeviceException {
            super(client, "iconified", booleanClass == null
                    ? booleanClass = loadClass("java.lang.Boolean")
                    : booleanClass, false);

            storeValue(Data.decodeBoolean(invoke("isIconified"), false));
        }

        protected void storeValue(Object value) {
            iconified = ((Boolean) value).booleanValue();
        }

        protected void setRemoteValue(Object value) throws DeviceException {
            boolean iconified = ((Boolean) value).booleanValue();

            invoke("setIconified", new XRpcDataElement[] { new XRpcBoolean(
                    iconified, "iconified") });
        }

        public Object getValue() {
            return Utils.getBoolean(iconified);
        }
    }

    private static class ResizableProperty extends WindowProperty {
        private boolean resizable;

        ResizableProperty(XRpcClient client) throws DeviceException {
            super(client, "resizable", booleanClass == null
                    ? booleanClass = loadClass("java.lang.Boolean")
                    : booleanClass, true);

            storeValue(Data.decodeBoolean(invoke("isResizable"), false));
        }

        protected void storeValue(Object value) {
            resizable = ((Boolean) value).booleanValue();
        }

        protected void setRemoteValue(Object value) throws DeviceException {
            boolean resizable = ((Boolean) value).booleanValue();

            invoke("setResizable", new XRpcDataElement[] { new XRpcBoolean(
                    resizable, "resizable") });
        }

        public Object getValue() {
            return Utils.getBoolean(resizable);
        }
    }

    /**
     * Class objects are cached lazily by the property constructors. They are static, so all Window
     * instances share them.
     */
    private static Class stringClass;

    private static Class dimensionClass;

    private static Class pointClass;

    private static Class booleanClass;

    /**
     * The checked ClassNotFoundException is turned into an Error. That lets loadClass be called
     * inside a super(...) argument, where it cannot be caught.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
