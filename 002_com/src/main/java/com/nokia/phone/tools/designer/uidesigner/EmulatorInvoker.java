/*
 * Drives an emulator object whose type is only known at run time. setEmulator looks up the
 * emulator's public methods once by name and stores them in methods at fixed slots, and it must
 * run before any call method. Each call method invokes its slot with boxed arguments and casts the
 * result. Most call methods throw NullPointerException when no emulator is set. Exceptions from
 * lookup, invocation or casting are mostly printed and turned into null or a no-op, so callers
 * must check results for null.
 */
package com.nokia.phone.tools.designer.uidesigner;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.swing.JComponent;

/*
 * handles all method invocations of the emulator.
 * The methods are looked up by name and called via reflection
 */

public class EmulatorInvoker
{
    //methods
    private static final int RESET                    = 0;
    /**
     * These constants, together with RESET, index methods from 0 to 20; a new one needs a slot
     * below the array size set in setEmulator and a matching lookup there.
     */
    private static final int MAP_TYPE_TO_CLASS        = 1;
    private static final int GET_EMULATOR_COMPONENT   = 2;
    private static final int GET_BEAN_INFO            = 3;
    private static final int GET_PROPERTYDESCRIPTORS  = 4;
    private static final int GET_LIVE_INSTANCE        = 5;
    private static final int GET_DISPLAY_SIZE         = 6;
    private static final int SET_LOCATION             = 7;
    private static final int GET_LOCATION             = 8;
    private static final int INSERT                   = 9;
    private static final int REMOVE                   = 10;
    private static final int REFRESH                  = 11;
    private static final int GET_VIEWPORT_BOUNDS      = 12;
    private static final int GET_VIEW_BOUNDS          = 13;
    private static final int GET_ELEMENT_AT           = 14;
    private static final int GET_ELEMENT_BOUNDS       = 15;
    private static final int GET_PACKAGE_PREFIX       = 16;
    private static final int SCROLL_UP                = 17;
    private static final int SCROLL_DOWN              = 18;
    private static final int STARTUP                  = 19;
    private static final int SHUTDOWN                 = 20;

    private Object emulator;
    /**
     * Filled by setEmulator; a slot stays null when the emulator has no public method of that
     * name.
     */
    private Method[] methods;
    /**
     * Holds the result of getMethods() only while setEmulator runs, so that getMethod can scan it;
     * it is cleared afterwards.
     */
    private Method[] tmpMethods;

    public EmulatorInvoker()
    {

    }

    public void setEmulator(Object emulator)
    {
        this.emulator = emulator;
        // A fresh array is built each time, so slots from a previous emulator never survive; with
        // a null emulator every slot stays null.
        methods = new Method[21];
        if (emulator != null)
        {
            // getMethods() lists only public methods, including inherited ones.
            tmpMethods = emulator.getClass().getMethods();

            methods[RESET]                   = getMethod("reset");
            methods[MAP_TYPE_TO_CLASS]       = getMethod("mapTypeToClass");
            methods[GET_EMULATOR_COMPONENT]  = getMethod("getEmulatorComponent");
            methods[GET_BEAN_INFO]           = getMethod("getBeanInfo");
            methods[GET_PROPERTYDESCRIPTORS] = getMethod("getPropertyDescriptors");
            methods[GET_LIVE_INSTANCE]       = getMethod("getLiveInstance");
            methods[GET_DISPLAY_SIZE]        = getMethod("getDisplaySize");
            methods[SET_LOCATION]            = getMethod("setLocation");
            methods[GET_LOCATION]            = getMethod("getLocation");
            methods[INSERT]                  = getMethod("insert");
            methods[REMOVE]                  = getMethod("remove");
            methods[REFRESH]                 = getMethod("refresh");
            methods[GET_VIEWPORT_BOUNDS]     = getMethod("getViewportBounds");
            methods[GET_VIEW_BOUNDS]         = getMethod("getViewBounds");
            methods[GET_ELEMENT_AT]          = getMethod("getElementAt");
            methods[GET_ELEMENT_BOUNDS]      = getMethod("getElementBounds");
            methods[GET_PACKAGE_PREFIX]      = getMethod("getPackagePrefix");
            methods[SCROLL_UP]               = getMethod("scrollUp");
            methods[SCROLL_DOWN]             = getMethod("scrollDown");
            methods[STARTUP]                 = getMethod("startup");
            methods[SHUTDOWN]                = getMethod("shutdown");
        }
        tmpMethods = null;
    }

    public Object getEmulator()
    {
        return emulator;
    }

    /**
     * Returns the first public method with this name in the order getMethods() lists them, and
     * that order is not fixed by the platform, so for overloads of one name either could be
     * picked; parameter types are not checked. It needs tmpMethods to be set, so it only works
     * inside setEmulator.
     */
    private Method getMethod(String methodName)
    {
        for (int i = 0; i < tmpMethods.length; i++)
        {
            if (tmpMethods[i].getName().equals(methodName))
            {
                return tmpMethods[i];
            }
        }
        return null;
    }

    public void callReset()
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            // Unlike the other call methods, failures here are swallowed without printing.
            methods[RESET].invoke(emulator,new Object[0]);

        }catch(Exception exception){}
    }

    public Class callMapTypeToClass(String typeName)
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            // A missing slot makes the invoke call throw NullPointerException, and an exception
            // thrown by the emulator arrives wrapped in InvocationTargetException; both land in
            // the catch below.
            return (Class)methods[MAP_TYPE_TO_CLASS].invoke(emulator,new Object[]{typeName});

        }catch(Exception exception)
        {
            // The printed stack trace is the only record of the failure; the caller just sees
            // null.
            exception.printStackTrace();
            return null;
        }
    }

    public JComponent callGetEmulatorComponent()
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            // A result that is not a JComponent fails the cast with ClassCastException, which is
            // also caught and turned into null.
            return (JComponent)methods[GET_EMULATOR_COMPONENT].invoke(emulator,new Object[0]);

        }catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    public BeanInfo callGetBeanInfo(String className)
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            return (BeanInfo)methods[GET_BEAN_INFO].invoke(emulator,new Object[]{className});
        }catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    public PropertyDescriptor[] callGetPropertyDescriptors(String className)
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            return (PropertyDescriptor[])methods[GET_PROPERTYDESCRIPTORS].invoke(emulator,new Object[]{className});
        }catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    public Object callGetLiveInstance(String className, String[] signatures)
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            // The signatures array is placed inside a new argument array, so reflection passes it
            // as one parameter instead of spreading its elements.
            return methods[GET_LIVE_INSTANCE].invoke(emulator,new Object[]{className,signatures});
        }catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    public Dimension callGetDisplaySize()
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            return (Dimension)methods[GET_DISPLAY_SIZE].invoke(emulator,new Object[0]);
        }catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    public void callSetLocation(int x, int y)
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            // The coordinates are boxed as Integer; reflection unboxes them for int parameters
            // such as those of PhoneEmulator.setLocation.
            methods[SET_LOCATION].invoke(emulator,new Object[]{new Integer(x),new Integer(y)});
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public Point callGetLocation()
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            return (Point)methods[GET_LOCATION].invoke(emulator,new Object[0]);
        }catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    public void callInsert(Object parent, Object child, Object beanProperties)
    {
        // With no emulator, an insert is silently skipped instead of throwing.
        if (emulator == null) return;

        try
        {
            methods[INSERT].invoke(emulator,new Object[]{parent,child,beanProperties});
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void callRemove(Object parent, Object child)
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            methods[REMOVE].invoke(emulator,new Object[]{parent,child});
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void callRefresh()
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            methods[REFRESH].invoke(emulator,new Object[0]);
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public Rectangle callGetViewportBounds()
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            return (Rectangle)methods[GET_VIEWPORT_BOUNDS].invoke(emulator,new Object[0]);
        }catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    public Rectangle callGetViewBounds()
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            return (Rectangle)methods[GET_VIEW_BOUNDS].invoke(emulator,new Object[0]);
        }catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    public Object callGetElementAt(int x, int y)
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            return methods[GET_ELEMENT_AT].invoke(emulator,new Object[]{new Integer(x),new Integer(y)});
        }catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    public Rectangle callGetElementBounds(Object UIElement)
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            return (Rectangle)methods[GET_ELEMENT_BOUNDS].invoke(emulator,new Object[]{UIElement});
        }catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    public String callGetPackagePrefix()
    {
        // No emulator gives an empty prefix, but a failed call gives null, so callers may see
        // either one.
        if (emulator == null) return "";

        try
        {
            return (String)methods[GET_PACKAGE_PREFIX].invoke(emulator,new Object[0]);
        }catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    public void callScrollDown()
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            methods[SCROLL_DOWN].invoke(emulator,new Object[0]);
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void callScrollUp()
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            methods[SCROLL_UP].invoke(emulator,new Object[0]);
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void callStartup()
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            // Nothing is returned, so a failed startup shows only in the printed stack trace.
            methods[STARTUP].invoke(emulator,new Object[0]);
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void callShutdown()
    {
        if (emulator == null) throw new NullPointerException();

        try
        {
            // Like the other calls, this relies on setEmulator having run with the same emulator;
            // it does not clear emulator or methods afterwards.
            methods[SHUTDOWN].invoke(emulator,new Object[0]);
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

}
