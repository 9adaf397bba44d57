/*
 * Provides NetBeans bean info for the flw data loader. It returns one icon for the 16x16 sizes and
 * another for all other sizes. It also returns extra bean info taken from the superclass of a
 * class loaded by name. The icon paths and that class name come from a static table that is filled
 * once, when the class is initialized.
 */
package com.nokia.phone.tools.designer.integration.netbeans.loaders.flow;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

import org.openide.ErrorManager;
import org.openide.util.Utilities;

/** BeanInfo that just provides some icons.
 */
public class FlwDataLoaderBeanInfo extends SimpleBeanInfo
{

    public BeanInfo[] getAdditionalBeanInfo()
    {
        try
        {
            // targetClass is loaded on first use and cached. The array holds only the superclass's
            // bean info, which the Introspector merges with this one.
            return new BeanInfo[] {Introspector.getBeanInfo((targetClass == null ? (targetClass = classForName(decodedStrings[2])) : targetClass).getSuperclass())};
        }
        catch (IntrospectionException e)
        {
            // The failure is reported, and null is returned, which means no additional bean info.
            ErrorManager.getDefault().notify(e);
            return null;
        }
    }


    /* Returns the icon for the given icon type.
     */
    public Image getIcon(int type)
    {
        // Both 16x16 variants share one image; 32x32 colour and mono fall to the other path.
        if( type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16 )
        {
            return Utilities.loadImage(decodedStrings[1], true);
        }
        else
        {
            return Utilities.loadImage(decodedStrings[0], true);
        }
    }



    /** Load class utility
     *  @param className class to be loaded
     */
    static Class classForName(String className)
    {
    	try
       	{
    		return Class.forName(className);
    	}
    	catch(ClassNotFoundException e)
    	{
    		// Turning this into an unchecked error lets callers skip checked-exception handling.
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }



    /**
     * Index 0 is the large icon path, index 1 the small icon path, index 2 the class name read by
     * getAdditionalBeanInfo.
     */
    private static String[] decodedStrings;

    static Class targetClass;

    /* The strings are stored XOR-encoded with a repeating five-character key. */
    static
    {
	String toBeDecodedStrings[] = new String[3];
	char decodingKey[] = "".toCharArray();
	int i = 0;
	do
	{
	    // Each character is XORed with the key character at i % 5, so position 7 uses key
	    // character 2.
	    decodingKey[i] = (char)(decodingKey[i] ^ ("N+EJ&").charAt(i % 5));
	    i++;
	}
	while (i < decodingKey.length);
	toBeDecodedStrings[0] = (new String(decodingKey)).intern();

	decodingKey = "".toCharArray();
	i = 0;
	do
	{
	    decodingKey[i] = (char)(decodingKey[i] ^ ("N+EJ&").charAt(i % 5));
	    i++;
	}
	while (i < decodingKey.length);
	toBeDecodedStrings[1] = (new String(decodingKey)).intern();

	decodingKey = "".toCharArray();
	i = 0;
	do
	{
	    decodingKey[i] = (char)(decodingKey[i] ^ ("N+EJ&").charAt(i % 5));
	    i++;
	}
	while (i < decodingKey.length);
	toBeDecodedStrings[2] = (new String(decodingKey)).intern();
	// The table is published only after all three entries are set.
	decodedStrings = toBeDecodedStrings;
    }

}
