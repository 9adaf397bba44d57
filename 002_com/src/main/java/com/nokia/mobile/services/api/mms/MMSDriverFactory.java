package com.nokia.mobile.services.api.mms;

import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.util.ContentHandlerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * MMS driver factory. Provides access to various instances bound 
 * to a given Driver configuration.
 */
public abstract class MMSDriverFactory {

	/** The name of the parameter specifying the class name of the implementation. */
	public static final String FACTORY_IMPL_PARNAME 	 = "mmsc.Factory.Implementation";
	/** The default value of the FACTORY_IMPL_PARNAME parameter. */
	private final static String DEFAULT_FACTORY_IMPL     = "com.nokia.mobile.services.driver.mms.eaif.MMSDriverFactoryImpl";
	
	/** Creates and returns a new MMSMessage instance. */
	public abstract MMSMessage createMMSMessage() throws DriverException;
	/** Creates and returns a new MMSMessage instance with "To" addresses.
	 * @param to the to addresses.
	 */
	public abstract MMSMessage createMMSMessage(String[] to) throws DriverException;
	/** Creates and returns a new MMSMessage object by copying relevant data from
	 *  the given one.
	 * @param copyFrom the MMSMessage to copy from.
	 * @return a new MMSMessage object.
	 */
	public abstract MMSMessage createMMSMessage(MMSMessage copyFrom) throws DriverException;
	/** Creates and returns a new MMSEngine instance. */	
	public abstract MMSEngine createEngine() throws DriverException;

	
	/**
	 * Initializes and returns an instance of this class for a given Driver configuration file (Java properties file).
	 * @param propsURL the URL of the properties file (can be a file: URL).
	 * @return a MMSDriverFactory instance.
	 */
	public static MMSDriverFactory getInstance(String propsURL) throws DriverException {
		Properties props = new Properties();
		InputStream in = null;
		try {
			// Any failure, including a malformed URL, becomes a DriverException that keeps only
			// the URL, not the cause.
			in = (new URL(propsURL)).openStream();
			props.load(in);
		} catch (Exception e) {
			throw new DriverException("Unable to read configuration file from : " + propsURL);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return getInstance(props);
	}
	
	/**
	 * Initializes and returns an instance of this class for a given Driver configuration Properties instance.
	 * @param props the properties instance.
	 * @return a MMSDriverFactory instance.
	 */
	public static MMSDriverFactory getInstance(Properties props) throws DriverException { 
		MMSDriverFactory factory = null;
		Class factoryClass = null;
		try {
			// The class name comes from FACTORY_IMPL_PARNAME, with the default as fallback.
			// newInstance needs a public no-argument constructor.
			factoryClass = Class.forName(props.getProperty(FACTORY_IMPL_PARNAME, DEFAULT_FACTORY_IMPL));
			factory = (MMSDriverFactory) factoryClass.newInstance();					
			// Every call builds a fresh instance and configures it before returning it.
			factory.configure(props);
		} catch (Exception e) {
			// The cause is appended through its toString, so its class name stays in the message.
			throw new DriverException("Unable to instantiate factory class.\n" + e);
		}
		// Content handlers are set up only after the factory was created and configured, and again
		// on every getInstance call.
		ContentHandlerFactory.initialize(props);
		return factory;
	}
	
	/**
	 * Configures the factory and all associated components.
	 * @throws DriverException 
	 */
	protected abstract void configure(Properties props) throws DriverException;

	/** 
	 * Returns the Properties object of the template configuration. */
	public abstract Properties getTemplate() throws DriverException;
	
	/** 
	 * Adds the default props to the passed in Properties reference. */
	public abstract void setTemplate(Properties props) throws DriverException;
}
