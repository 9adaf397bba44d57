/*
 * Loads Bluetooth settings from a bluetooth.xml under the simulator's execution home directory and
 * serves them through getters. load locates the file, parses it and fills two sets of values:
 * free-form name/value pairs under api_properties, kept in a Properties table, and a fixed group
 * of instance fields under instance_properties. Until load has run, the getters return null or 0.
 * Any failure inside load is only logged, so callers see whichever fields were set before the
 * error.
 */
package com.nokia.phone.sdk.concept.mirrors.bluetooth.impl;

import com.nokia.phone.sdk.concept.ConceptSimulator;
import com.nokia.phone.sdk.concept.util.Log;
import com.nokia.phone.sdk.concept.util.Protection;
import com.nokia.phone.sdk.concept.util.xml.XMLElement;
import com.nokia.phone.sdk.concept.util.xml.XMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

public class BTConfig implements Protection{
    
    /**
     * Checked before CLASSES_TARGET, so a copy under bin wins when both exist.
     */
    private static String BIN_TARGET = "bin" + File.separator + "bluetooth.xml";

    private static String CLASSES_TARGET = "classes" + File.separator + "bluetooth.xml";        
    
    private String gatewayClass;

    private String gatewayTarget;

    private int deviceCoD;   

    private String deviceFriendlyName;

    private int defaultScanMode;
    
    private int defaultAuthEnable;
    
    /**
     * Filled from the api_properties element and read through getAPIProperty and the MTU getters.
     */
    private Properties api_properties = new Properties();
    
    
    public BTConfig() {        
    }


    /**
     * A missing (null) or non-numeric property makes parseInt throw, and the method then returns
     * 0.
     */
    public int getL2CAPReceiveMTU() {
    	String p = getAPIProperty("bluetooth.l2cap.receiveMTU.max");
    	try {
    		return Integer.parseInt(p);
    	} catch (Exception x) {
    	}
    	return 0;
    }

    /**
     * Uses the same configured value as the receive MTU; no separate transmit setting is read.
     */
    public int getL2CAPTransmitMTU() {
    	return getL2CAPReceiveMTU();
    }

	public void load() {
            String sdkHOME = ConceptSimulator.getInstance().getConfiguration().getExecHomeDir();
		// Declared outside the try so the finally block can close it. If lookup or opening fails
		// first, in is still null, and the resulting exception from close is swallowed.
		FileInputStream in = null;
		try {
			XMLParser parser = new XMLParser();
			File xml = findConfig(sdkHOME);
			Log.info(
				"Bluetooth <init>: loading configuration from "
					+ xml.getAbsolutePath());			

			in = new FileInputStream(xml);
			XMLElement root = parser.parseXMLData(in);
			// API properties are parsed before instance properties, so an exception in the first
			// skips the second entirely.
			parseAPIProperties(root);
			parseInstanceProperties(root);
		} catch (Exception x) {
			Log.warning("Bluetooth: Error while loading Bluetooth configuration");
			
		} finally {
			try {
				in.close();
			} catch (Exception xx) {
			}
		}
	}

	public String getAPIProperty(String prop) {
		return api_properties.getProperty(prop);
	}

	public int getDeviceCoD() {
		return this.deviceCoD;
	}

	public String getDeviceFriendlyName() {
		// A JVM system property with the same key takes precedence over the value read from the
		// file.
		String name = System.getProperty("instance.friendlyname");
		if (name != null) {
			return name;
		}
		return this.deviceFriendlyName;
	}

    /**
     * Returns the first candidate that exists. If neither exists, it logs a fatal message and
     * returns null, and load then ends in its own warning path.
     */
    private static File findConfig(String sdkHOME) { 

    	File candidate = null;
        try {               
			File root = new File(sdkHOME);
			candidate = new File(root, BIN_TARGET);
			if (candidate.exists()) {
				return candidate;
			} 
			candidate = new File(root, CLASSES_TARGET);
			if (candidate.exists()) {
				return candidate;
			} 
		} catch (Exception ex) {
			
		}
		Log.fatal(new FileNotFoundException(), null, "BTDeviceController.findConfig","Bluetooth API : No bluetooth_config.xml found!");
		return null;
    }
    
	private void parseAPIProperties(XMLElement element) throws Exception {
		String value, name;
		XMLElement props = element.getChild("api_properties");
		XMLElement[] elements = props.getChildren();
		for (int i = 0; i < elements.length; i++) {
			name = elements[i].getAttributeValue("name");
			value = elements[i].getAttributeValue("value");
			// Entries lacking either attribute are skipped, and a repeated name overwrites the
			// earlier value.
			if (name != null && value != null) {				
				api_properties.put(name, value);
			}
		}
	}
	       
    private void parseInstanceProperties(XMLElement element) throws Exception {
    	String name;
		XMLElement props = element.getChild("instance_properties");
		XMLElement[] elements = props.getChildren();
		for (int i = 0; i < elements.length; i++) {
			name = elements[i].getAttributeValue("name");
			// Names are matched case-insensitively. Unknown names are ignored, and a repeated name
			// keeps the last value seen.
			if (name.equalsIgnoreCase("gateway.class")) {
				this.gatewayClass = elements[i].getAttributeValue("value");
			} else if (name.equalsIgnoreCase("gateway.targetspecifier")) {
				this.gatewayTarget = elements[i].getAttributeValue("value");
			} else if (name.equalsIgnoreCase("instance.device.CoD")) {
				this.deviceCoD = elements[i].getIntAttribute("value");						
			} else if (name.equalsIgnoreCase("instance.friendlyname")) {
				this.deviceFriendlyName = elements[i].getAttributeValue("value");
			} else if (name
				.equalsIgnoreCase("instance.default.scanmode")) {
				this.defaultScanMode = elements[i].getIntAttribute("value");
			} else if (name.equalsIgnoreCase("instance.default.auth.enable")) {
				this.defaultAuthEnable = elements[i].getIntAttribute("value");
			}
		}
	}
  
    public int getDefaultAuthEnable() {
        return this.defaultAuthEnable;
    }
    
    public int getDefaultScanMode() {
        return this.defaultScanMode;
    }

    public String getGatewayClass() {
        return this.gatewayClass;
    }

    public String getGatewayTarget() {
        return this.gatewayTarget;
    }

    
}
