package com.nokia.phone.tools.designer.framework.util;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * DesignerBeanInfo implements a BeanInfo for custom components.
 * The bean information is provided by the subclass fields.
 * The default icons from the bean are returned from the jar resource.
 */
public abstract class DesignerBeanInfo extends SimpleBeanInfo
{
	// class of ths bean
	protected Class                   beanClass;
	// information for the java.beans.PropertyDescriptor class
	// keys as in java.beans.PropertyDescriptor
	protected String[][]              propertyDescriptors;
	// Property descriptor attributes
	// each entry is an array {key, value}
	protected Object[][]              propertyDescriptorAttributes;
	// named attributes for the bean descriptor,
	// keys are strings and values are objects
	protected Object[][]              namedAttributes;
	// optional customizer class for the bean
	protected Class                   customizerClass;

	/**
	 * @see java.beans.BeanInfo#getIcon
	 */
	public abstract java.awt.Image getIcon(int iconKind);

	/**
	 * @see java.beans.BeanInfo#getBeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// customizerClass may be null when the bean has no customizer.
		BeanDescriptor bd = new BeanDescriptor(beanClass, customizerClass);
		// get named attributes
		if (namedAttributes != null) {
			if (namedAttributes.length > 0) {
				for (int i = 0; i < namedAttributes.length; i++) {
					// Entries with fewer than two elements or a null key are skipped.
					if (namedAttributes[i].length >= 2) {
						if (namedAttributes[i][0] != null) {
							bd.setValue(namedAttributes[i][0].toString(), namedAttributes[i][1]);
						}
					}
				}
			}
		}
		return bd;
	}

	/**
	 * @see java.beans.BeanInfo#getPropertyDescriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		if (propertyDescriptors == null) {
			return null;
		}
		try {
			PropertyDescriptor[] pds = new PropertyDescriptor[propertyDescriptors.length];
			ClassLoader cl = getClass().getClassLoader();
			Method getter = null;
			Method setter = null;
			// Row layout: [0] name, [1] short description, [2] read method name, [3] write method
			// name, [4] editor class, [5] expert, [6] hidden, [7] type. Rows need index 3 unless
			// index 7 is set.
			for (int i = 0; i < pds.length; i++) {
				// deduce setter and getter
				if ((propertyDescriptors[i].length > 7) && 
					(propertyDescriptors[i][7] != null)) {
					String name = fixName(propertyDescriptors[i][0]);
					setter = null;
					getter = null;
					try {
						Class type = null;
						String sname = propertyDescriptors[i][7];
						// Names containing ".class" are matched by prefix against primitive
						// keywords. The lowercase "string[]" maps to String[]. Anything else goes
						// to Class.forName.
						if (sname.indexOf(".class") != -1) {
							if (sname.indexOf("int") == 0) {
								type = int.class;
							}
							else if (sname.indexOf("short") == 0) {
								type = short.class;
							}
							else if (sname.indexOf("long") == 0) {
								type = long.class;
							}
							else if (sname.indexOf("byte") == 0) {
								type = byte.class;
							}
							else if (sname.indexOf("float") == 0) {
								type = float.class;
							}
							else if (sname.indexOf("double") == 0) {
								type = double.class;
							}
							else if (sname.indexOf("char") == 0) {
								type = char.class;
							}
							else if (sname.indexOf("boolean") == 0) {
								type = boolean.class;
							}
							else {
								type = Class.forName(sname);
							}
						}
						else if (sname.indexOf("string[]") == 0) {
							type = new String[0].getClass();
						}
						else {
							type = Class.forName(sname);
						}
						setter = beanClass.getMethod("set" + name, 
											new Class[] { type });
					}
					catch (Exception e) {
						System.err.println("BasicBeanInfo: unable to find setter for " + 
											beanClass.getName() + " " +
											propertyDescriptors[i][0] + " property");
						// A property without a setter is skipped and left out of the returned
						// array, so no description, editor or flags are set for it.
						continue;
					}
					// if boolean then try "is"
					if (setter.getParameterTypes()[0] == boolean.class) {
						try {
							getter = beanClass.getMethod("is" + name, new Class[] {});
						}
						catch (Exception e) {}
					}
					if (getter == null) {
						try {
							getter = beanClass.getMethod("get" + name, new Class[] {});
						}
						catch (Exception e) {
							System.err.println("BasicBeanInfo: unable to find getter for " + 
											beanClass.getName() + " " +
											propertyDescriptors[i][0] + " property");
							continue;
						}
					}
					pds[i] = new PropertyDescriptor(propertyDescriptors[i][0], getter, setter);
				}
				else {
					// Empty strings for both accessor names let PropertyDescriptor use its default
					// isX/getX and setX names. Otherwise the given names are used as they are.
					if ((propertyDescriptors[i][2] != null) && 
						(propertyDescriptors[i][2].length() == 0) && 
						(propertyDescriptors[i][3] != null) && 
						(propertyDescriptors[i][3].length() == 0)) {
						pds[i] = new PropertyDescriptor(propertyDescriptors[i][0], beanClass);
					}
					else {
						pds[i] = new PropertyDescriptor(propertyDescriptors[i][0], beanClass, propertyDescriptors[i][2], propertyDescriptors[i][3]);
					}
				}
				// set description
				if (propertyDescriptors[i][1] != null) {
					pds[i].setShortDescription(propertyDescriptors[i][1]);
				}
				// set editor
				if ((propertyDescriptors[i].length > 4) && 
					(propertyDescriptors[i][4] != null)) {
					Class c = null;
					try {
						c = Class.forName(propertyDescriptors[i][4]);
					}
					catch (ClassNotFoundException e) {
						// The editor is looked up with Class.forName first, then with this
						// BeanInfo's own class loader.
						c = cl.loadClass(propertyDescriptors[i][4]);
					}
					pds[i].setPropertyEditorClass(c);
				}
				// set expert
				if ((propertyDescriptors[i].length > 5) && 
					(propertyDescriptors[i][5] != null)) {
					// Only "true", in any case, sets the flag. Any other value clears it.
					pds[i].setExpert(propertyDescriptors[i][5].toLowerCase().equals("true"));
				}
				// set hidden
				if ((propertyDescriptors[i].length > 6) && 
					(propertyDescriptors[i][6] != null)) {
					pds[i].setHidden(propertyDescriptors[i][6].toLowerCase().equals("true"));
				}
				// add attributes
				if ((propertyDescriptorAttributes != null) && 
					(i < propertyDescriptorAttributes.length) &&
					(propertyDescriptorAttributes[i] != null)) {
					pds[i].setValue(propertyDescriptorAttributes[i][0].toString(), 
									propertyDescriptorAttributes[i][1]);
				}
			}
			int n = 0;
			for (int j = 0; j < pds.length; j++) {
				if (pds[j] != null) {
					n++;
				}
			}
			if (n < pds.length) {
				PropertyDescriptor[] found = new PropertyDescriptor[n];
				n = 0;
				for (int j = 0; j < pds.length; j++) {
					if (pds[j] != null) {
						found[n++] = pds[j];
					}
				}
				pds = found;
			}
			return pds;
		}
		catch (Exception e) {
			// Any failure, such as an editor class no loader finds, returns null for every
			// property.
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Load image resource from this bean jar.
	 * If error occurs, then null is returned.
	 */
	public Image loadImage(String resource) 
	{
		Image i = null;
		try {
			if (beanClass != null) {
				// A resource without a leading '/' is resolved relative to beanClass's package.
				URL url = beanClass.getResource(resource);
				if (url != null) {
					ImageIcon icon = new ImageIcon(url);
					i = icon.getImage();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return(i);
	}
	
	/**
	 * Fix string, capitalize char
	 * @param name
	 */
	private String fixName(String name) 
	{
		// Empty names are returned unchanged. Otherwise only the first character is uppercased,
		// e.g. "width" becomes "Width".
		if (name.length() == 0) {
			return(name);
		}
		else {
			char[] chars = name.toCharArray();
			chars[0] = Character.toUpperCase(chars[0]);
			return(new String(chars));
		}
	}
}
