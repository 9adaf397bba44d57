/*
 * Builds the binding context for the MMSCHandlerData root element and creates its value objects.
 * The constructor hands a private grammar object to the base context. The grammar maps content
 * interfaces to implementation classes through the shared static name map. It recognises only the
 * element with local name MMSCHandlerData in the empty namespace, for which it supplies
 * MMSCHandlerDataImpl and its unmarshaller. The create methods return new, empty value objects
 * directly; newInstance and the property methods defer to the base context.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated.impl.JAXBVersion;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated.impl.MMSCHandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated.impl.MMSCHandlerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {
	/**
	 * Keyed by fully qualified interface name, valued by implementation class name; filled once by
	 * the static block and read by every factory's grammar.
	 */
	private static HashMap defaultImplementations = new HashMap();

	public static final Class version = JAXBVersion.class;

	// Maps each content interface name to its default implementation class name
	static {
		defaultImplementations
				.put(
						"com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated.MMSCHandlerDataType",
						"com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated.impl.MMSCHandlerDataTypeImpl");
		defaultImplementations
				.put(
						"com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated.MMSCHandlerData",
						"com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc.handlergenerated.impl.MMSCHandlerDataImpl");
	}

	public ObjectFactory() {
		super(new GrammarInfoImpl());
	}

	public Object newInstance(Class javaContentInterface)
			throws JAXBException {
		return super.newInstance(javaContentInterface);
	}

	public Object getProperty(String name) throws PropertyException {
		return super.getProperty(name);
	}

	public void setProperty(String name, Object value)
			throws PropertyException {
		super.setProperty(name, value);
	}

	public MMSCHandlerDataType createMMSCHandlerDataType() throws JAXBException {
		return new MMSCHandlerDataTypeImpl();
	}

	public MMSCHandlerData createMMSCHandlerData() throws JAXBException {
		return new MMSCHandlerDataImpl();
	}

	private static class GrammarInfoImpl extends AbstractGrammarInfoImpl {
		GrammarInfoImpl() {
		}

		public Class getDefaultImplementation(Class javaContentInterface) {
			Class impl = null;
			try {
				// An interface missing from the map makes get return null, Class.forName then
				// throws, and the catch turns that, like an unloadable class, into a null result.
				impl = Class.forName((String) defaultImplementations
						.get(javaContentInterface.getName()));
			} catch (Exception e) {
				impl = null;
			}
			return impl;
		}

		public UnmarshallingEventHandler createUnmarshaller(String uri,
				String local, UnmarshallingContext context) {
			// The == tests compare references, so a match needs the very same String instances as
			// these literals, such as interned names; equal but distinct strings fall through to
			// null.
			if ("MMSCHandlerData" == local && "" == uri)
				return new MMSCHandlerDataImpl().createUnmarshaller(context);
			else
				return null;
		}

		public Class getRootElement(String uri, String local) {
			if ("MMSCHandlerData" == local && "" == uri)
				return MMSCHandlerDataImpl.class;
			else
				return null;
		}

		public boolean recognize(String uri, String local) {
			if ("MMSCHandlerData" == local && "" == uri)
				return true;
			else
				return false;
		}

		public String[] getProbePoints() {
			// Namespace URI followed by local name of the one root element this grammar
			// recognises.
			return (new String[] { "", "MMSCHandlerData" });
		}
	}

}
