package com.nokia.wtk.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

/**
 * Custom action to update the config file for UMClient with the proxy settings 
 * taken from the Windows registry.
 *
 */

public class UpdateConfigFileAction extends CustomCodeAction {
	private static String configLocation = null;
	
	private static String configSubDirLocation = File.separator + ".Nokia" + File.separator + "um"
							+ File.separator + "UMClient.properties";
	private Properties myProperties = new Properties();
	private FileInputStream configFile = null;
	private FileOutputStream fos = null;
	private File f = null;
	
	
	/**
     * Reads configuration from the given file.
     */
    private void initProperties(String propertyLocation) {
        debugOut(" - Trying to read configuration file: " + propertyLocation);
        
        myProperties = new Properties();

        FileInputStream fis = null;
        try {

            fis = new FileInputStream(propertyLocation);
            myProperties.load(fis);
            debugOut(" - Configuration file read successfully.");
        }
        catch (FileNotFoundException fnfe) {
        	String errorDesc = "Configuration file: "+propertyLocation+" was not found.";
            debugOut(errorDesc);
        }
        catch (IOException ioe) {
            debugOut(" - Problems trying to read configuration file. Default values are taken into use.");
            
        }
        finally{
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException ioe) {
                    // Exception from File close not propagated
                }
            }
        }
    }

	public void install(InstallerProxy ip) throws InstallException {
		//    get the proxy setting from registry and update UMClient.properties file
		//with that values.
		debugOut("start the update config file install program.");
		String proxyServer = null;
		String proxyOn = null;
		configLocation = System.getProperty("user.home") 
							+ configSubDirLocation;
		initProperties(configLocation);
		try{
			//	 get the proxy host and port info
			proxyOn = (String)ip.getVariable("$PROXY_AVAILABLE$");
			proxyServer = (String)ip.getVariable("$PROXY_HOST$");
			debugOut("the proxy server value from registration is: "+proxyServer);
		}
		catch (ClassCastException ce){
			debugOut("Class cast exception thrown when try to get proxy host value.");
		}
		catch ( Exception ex){
			debugOut("Exception thrown when try to get proxy host value.");
		}
		try{
			//if the propertyOn is 0, set the um.proxy to false, otherwise (1), set 
			//the UM settings to true.
			debugOut("About to set the proxyOn value.");
			if(proxyOn != null && proxyOn.length() > 0){
				if(proxyOn.equalsIgnoreCase("0")){
					myProperties.setProperty("um.proxyOn","false");
				}
				else if (proxyOn.equalsIgnoreCase("1")){
					myProperties.setProperty("um.proxyOn", "true");
				}
				else
					debugOut("invalid proxyOn value from the registry.");
			}
			else{
				debugOut("Not be able to get the proxyOn value from the registry.");
			}
			if(proxyServer != null && proxyServer.length() > 0){
				
				int i = proxyServer.indexOf(":");
				String host = (i < 0) ? proxyServer : proxyServer.substring(0,i);
				debugOut("Ready to set the config file's proxy settings property value");
				myProperties.setProperty("um.proxyHost",host);//host
				if (i >= 0)
					myProperties.setProperty("um.proxyPort",proxyServer.substring(i+1));//portnumber
				debugOut("the value of the host in the property file is:"+host);
			}
			else{
				debugOut("Proxy server info is not set in the registry.");
			}
						
			debugOut("Finish to update the config file's proxy settings property value");
			fos = new FileOutputStream(configLocation);
			myProperties.store(fos,"This is a configuration for Update Manager Client. This file is machine generated, do not edit!");
			
			
		}
		catch (FileNotFoundException fe){
			debugOut("the configuration file can not be found.");
		}
		catch (IOException e){
			debugOut("There is an io exception during the file process.");
		}
		catch (Exception ex){
			debugOut("There is an unkown exception during the file process.");
		}
		finally{
			if (fos!=null){
				try{
					debugOut("Ready to close the property file");
					fos.close();
					debugOut("Successfully closed the property file.");
				}
				catch (IOException ioe){
					debugOut("There is an exception during the file closing.");
				}
			}
		}
		
		}
		
	 private void debugOut(String msg) {
	        System.out.println(msg);  
	        try {
	        	FileOutputStream debugOutput = new FileOutputStream("c:\\installDebug.txt", true);
	        	PrintWriter writer = new PrintWriter(debugOutput);
	        	writer.println(msg);  
	        	writer.close();
	    	}
	    	catch (FileNotFoundException fe){
	    		//do nothing
	    	}
	    }  
	    

	public void uninstall(UninstallerProxy up) throws InstallException {
		

	}
	
	public String getInstallStatusMessage() {
		return "Install update manager";
	}
	public String getUninstallStatusMessage() {
		return "Uninstall update manager";
	}

}
