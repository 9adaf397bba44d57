/*
 * Serves as the JAXB context and factory for the COMHandlerData element. A static map ties each
 * content interface name to its implementation class name, and the nested GrammarInfoImpl uses it
 * to resolve default implementations. The same grammar tells the unmarshaller which element it
 * recognizes, which class is its root and how to build the handler that parses it. The create
 * methods build the implementation objects directly.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.impl.COMHandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.impl.COMHandlerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl
	{

	/**
	 * Keys and values are fully qualified names, so lookups go by Class.getName().
	 */
	private static HashMap defaultImplementations = new HashMap();
	public static final java.lang.Class version = (com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.impl.JAXBVersion.class);
	static java.lang.Class jaxbVersionClass;
	static java.lang.Class comHandlerDataImplClass;
	static  {
		defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.COMHandlerData", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.impl.COMHandlerDataImpl");
		defaultImplementations.put("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.COMHandlerDataType", "com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.impl.COMHandlerDataTypeImpl");
	}
	public ObjectFactory()

		{
			super(new GrammarInfoImpl());
		}

		public Object newInstance(Class javaContentInterface)

			throws JAXBException

			{
				return super.newInstance(javaContentInterface);
			}

		public Object getProperty(String name)

			throws PropertyException

			{
				return super.getProperty(name);
			}

		public void setProperty(String name, Object value)

			throws PropertyException

			{
				super.setProperty(name, value);
			}

		public COMHandlerData createCOMHandlerData()

			throws JAXBException

			{
				return new COMHandlerDataImpl();
			}

		public COMHandlerDataType createCOMHandlerDataType()

			throws JAXBException

			{
				return new COMHandlerDataTypeImpl();
			}

		/**
		 * Turns a ClassNotFoundException into NoClassDefFoundError, an unchecked error, so callers
		 * need no try block.
		 */
		static java.lang.Class loadClass(String className) {
			try {
				return (java.lang.Class.forName(className));
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

		private static class GrammarInfoImpl extends AbstractGrammarInfoImpl {
			public GrammarInfoImpl() {
			}

			/**
			 * Returns null both for an unmapped interface, because Class.forName on a null name
			 * throws and is caught, and for a mapped class that cannot be loaded.
			 */
			public Class getDefaultImplementation(Class javaContentInterface) {
				Class c = null;
				try {
					c = Class.forName((String) defaultImplementations.get(javaContentInterface.getName()));
			} catch (Exception ignored) {
				c = null;
			}
			return c;
		}

		public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
			// Compares by reference, so only interned strings equal to these literals match; a
			// COMHandlerData name built at run time would be rejected.
			if ("COMHandlerData" == local && "" == uri) {
				return new COMHandlerDataImpl().createUnmarshaller(context);
		}
		return null;
		}

		public Class getRootElement(String uri, String local) {
			if ("COMHandlerData" == local && "" == uri) {
					// Loads the implementation class on first use and caches it in the static
					// field for later calls.
					return comHandlerDataImplClass == null ? comHandlerDataImplClass = ObjectFactory.loadClass("com.nokia.phone.tool.ncf.environment.servicespecific.communication.com.comgenerated.impl.COMHandlerDataImpl") : comHandlerDataImplClass;
		}
		return null;
		}

		public boolean recognize(String uri, String local) {
		if ("COMHandlerData" == local && "" == uri) {
			return true;
			}
			return false;
		}

		/**
		 * Returns the recognized element as a namespace URI followed by its local name.
		 */
		public String[] getProbePoints() {
			return new String[] {
				"",
					"COMHandlerData",
			};
		}

		}
}
