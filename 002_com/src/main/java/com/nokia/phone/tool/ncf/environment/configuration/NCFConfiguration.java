package com.nokia.phone.tool.ncf.environment.configuration;

import com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigData;
import com.nokia.phone.tool.ncf.environment.configuration.configgenerated.NCFConfigDataType;
import com.nokia.phone.tool.ncf.environment.util.JAXBServiceCreator;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;

/**
 * 
 * This class is used to parse the NCF configuration file and provides getter methods for 
 * auto configuration and bcsp configuration 
 * 
 */
public class NCFConfiguration {
	
	/**
	 * Static fields initialise in textual order, so the constructor runs here, before any static
	 * getter can be called.
	 */
	private static NCFConfiguration mbrInstance = new NCFConfiguration();
	private static NCFConfigData mbrConfigData;

	private NCFConfiguration() {
		mbrConfigData = readConfiguration();
		
		// Needs a readable file with a Detection element, otherwise class initialisation fails
		// here.
		writeLog("isEnabled = " + mbrConfigData.getAutoConfiguration().getDetection().isEnabled());		
	}

	public static NCFConfiguration getInstance() {
		return mbrInstance;
	}

	/**
	 * Static, yet usable because loading the class already ran the constructor.
	 */
	public static NCFConfigDataType.AutoConfigurationType getAutoConfiguration() {
		return mbrConfigData.getAutoConfiguration();
	}
	
	public NCFConfigDataType.BCSPConfigurationType getBCSPConfiguration() {
		return mbrConfigData.getBCSPConfiguration();
	}
	

	private NCFConfigData readConfiguration() {

		String curProductsXML = NCFCoreResources.getNCFConfigurationFileName();
		// A file that cannot be read ends here with its name (JAXBServiceCreator prints the
		// cause), so null is never returned.
		NCFConfigData retVal = null;
		try {
			JAXBServiceCreator curMarshaller = new JAXBServiceCreator(null);
			retVal = (NCFConfigData) curMarshaller.marshalFromFile(
					curProductsXML, NCFConfigData.class.getPackage());
		} catch (Exception e) {
			System.out.println("Failed to open productlist xml file.");
			throw new IllegalStateException("Failed to read configuration file " + curProductsXML, e);
		}
		if (retVal == null) {
			throw new IllegalStateException("Failed to read configuration file " + curProductsXML);
		}
		return retVal;

	}
	
	private static void writeLog(String textParam) {

		System.out.println("["+ NCFConfiguration.class.getSimpleName() + "] " + textParam);

	}

}
