/*
 * Singleton Bluetooth host that ties together a configuration, an HCI gateway and the driver it
 * inherits. The constructor creates the BTConfig, installs the event dispatcher and registers the
 * L2CAP and RFCOMM listeners. initHost then loads the configuration, builds and starts the gateway
 * named there, reads local information and pushes the configured device settings through onIdle,
 * in that order. Other classes reach it through getInstance, for example to start inquiries or
 * change discoverability.
 */
package com.nokia.phone.sdk.concept.mirrors.bluetooth.impl;

import com.nokia.phone.sdk.concept.bluetooth.BluetoothEventDispatcher;
import com.nokia.phone.sdk.concept.bluetooth.DefaultBluetoothHost;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCIGateway;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.l2cap.L2CAPRegistry;
import com.nokia.phone.sdk.concept.bluetooth.rfcomm.RFCOMMRegistry;
import com.nokia.phone.sdk.concept.util.Log;

import java.lang.reflect.Constructor;

public class HostController extends DefaultBluetoothHost {

    private boolean started;
    private BTConfig config;

    private static HostController instance;
    
    /**
     * Resolved once in startGateway and reused by later gateway starts.
     */
    static Class gatewayParameterType;
    private HostController() {
    	started = false;
    	this.config = new BTConfig();
    	
    	eventDispatcher = new HostEventDispatcher();
    	
    	L2CAPRegistry.getInstance().setOwner(new L2CAPEventListener());
    	RFCOMMRegistry.getInstance().setListener(new RFCOMMEventListener());
    }


    public BluetoothEventDispatcher getBlueToothEventDispatcher() {
    	return eventDispatcher;
    }

    public void setBluetoothEventDispatcher(BluetoothEventDispatcher dispatcher){
    	this.eventDispatcher = dispatcher;
    }
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static HostController getInstance() {
        if (instance == null) {
            instance = new HostController();
        }
		return instance;
    }	

	/**
	 * Mode 0 calls the function before turning scanning off. Any other mode turns scanning on with
	 * 3 first and then passes the mode.
	 */
	public void setDiscoverable(int mode) {
		
		if (mode==0) {
			// HCI message is sent, the call is made to the underlying driver
			this.getDriver().invokeFunction(1, new int[] { mode });
			this.getDriver().writeScanEnable(0);
		} else {
			// HCI message is sent, the call is made to the underlying driver
			this.getDriver().writeScanEnable(3);
			this.getDriver().invokeFunction(1, new int[] { mode });
		}
	}
	
	/**
	 * Pushes the loaded configuration to the driver. Values missing from the file arrive as
	 * BTConfig's defaults of 0.
	 */
	public void onIdle() {
		// unmask event from baseband 		
		getDriver().setEventMask(0xFF, 0xFF, 0xFF, 0xFF);
		// enable/disable authentification (per configuration)
		getDriver().writeAuthenticationEnable(config.getDefaultAuthEnable());
	
		
		// set CoD
		getDriver().writeClassOfDevice(config.getDeviceCoD());
		
		
		// set discoverable/connectable		
		getDriver().writeScanEnable(config.getDefaultScanMode());
		// general inquiry access code
		getDriver().invokeFunction(1,new int[] { 0x9E8B33 });

		
		// set device name
		String name = config.getDeviceFriendlyName();
		// Writes the name only when one is configured or set as a system property, and prepares
		// the local name before writing it.
		if (name!=null){
		getDriver().prepareLocalName();
		 getDriver().writeLocalName(name);
		}
	}

	/**
	 * Returns 0 when scanning is off, otherwise the first inquiry access code, or 0 when none come
	 * back.
	 */
	public int getDiscoverable() {
		if (getDriver().readScanEnable()==0){
		   return 0;
		}
		int result[] =  getDriver().readInquiryAccessCodes();
		return result == null || result.length == 0 ? 0 : result[0];
	}

	public BTConfig getConfig() {
	    return this.config;
	}

	/**
	 * The order matters: startGateway needs the loaded gateway class and target, and onIdle writes
	 * to the driver that startGateway connects.
	 */
	public void initHost() {
		
		// Load configuration
		Log.info(decode(""));
		this.config.load();
		// Start Gateway
		this.startGateway();
		// Query local device and configure it according to configuration. 
		Log.info(decode(""));
		this.readLocalInfo();
		this.onIdle();					


		HCILog.info(decode("")+this.getLocalHostInfo());
	}

	public void startGateway() {
		
    	HCILog.info(decode(""));
    	
                HCIGateway newGW = null;
                try{
                    // A null class name, a missing class, no one-argument constructor or a failing
                    // constructor all lead to a fatal log and an IllegalStateException, and
                    // gateway keeps its old value.
                    Class gwClass = Class.forName(this.config.getGatewayClass());    
                    
                    
                    Class gwClassParams[] = null;
                    Constructor constr = null;
                    gwClassParams = new Class[1];
                    if (gatewayParameterType == null){
                        gatewayParameterType = classForName(decode(""));
                    }
                    gwClassParams[0] = gatewayParameterType;
                    // Get Constructor for class
                    constr = gwClass.getConstructor(gwClassParams);
                    // Now create a new Object using the Constructor
                    
                    newGW =(HCIGateway) constr.newInstance(new Object[]
                       {this.config.getGatewayTarget()});
                                        
                } catch(Exception ex){
                    Log.fatal(ex, this, decode(""), decode(""));
                    throw new IllegalStateException();
                }    
                
                gateway = newGW;            
		
		HCILog.info(decode(""));
        
		// Initializing gateway
        gateway.init();
        
        // The driver receives the gateway and is registered as its listener before start is
        // called.
        HCILog.info(decode(""));
		
        // Calling driver initialization
    	driver.setGateway(gateway);
                
        // register the driver as the gateway's listener
        gateway.setDriver(driver);
        
        // Gateway is activated
        gateway.start(); 		
        
        HCILog.info(decode(""));
		
	}

	/**
	 * Only writes a log message.
	 */
	public void stop() {
		Log.info(decode(""));
	}

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError. Being an Error, it is not caught
     * by startGateway's catch of Exception and propagates out of initHost.
     */
    static Class classForName(String className){
        try{
            return Class.forName(className);
        } catch (ClassNotFoundException ex){
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }				

    // XOR-decodes an obfuscated string with a five-character key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0: key = 33; break;
                case 1: key = 9; break;
                case 2: key = 108; break;
                case 3: key = 70; break;
                default: key = 35; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
	
}
