package com.nokia.tools.scheduler;

import com.nokia.tools.umc.gui.DialogFactory;
import com.nokia.tools.umc.util.Logger;
import com.nokia.tools.umc.util.ResourceWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class defines the UMClient Scheduler, which periodically starts
 * the UM Client.
 */

public class UMScheduler {
    
    /**
     * Set from um.schedulerOn on every timer pass; false ends the whole process through stopTimer.
     */
    private boolean isContinue = true;
    /** The configuration properties for UMClient. */
    private Properties myProperties = null;
    
    /** The name of the configuration file used by the UMClient. */
    private static String UI_CONFIG_FILE_NAME = "UMClient.properties";
	
    /** The default name for the configuration directory */
    private static String configDirDefault = ".Nokia";
    /** The subdirectory of the default configuration directory */
    private static String configSub = "um";
	
    /**
     * Command that starts the client, run with umPath below as its working directory. The system
     * properties um.clientCommand and um.clientDir set them; the defaults are the Windows install
     * location.
     */
    private static final String umExe = System.getProperty("um.clientCommand",
                    "C:\\Nokia\\Update_Manager\\bin\\UMClient.exe");
    private static final String umPath = System.getProperty("um.clientDir",
                    "C:\\Nokia\\Update_Manager\\lib");
	
    /** The directory to be used for configuration or other files. */
    private String configDir = "";
    /** If the scheduler is on or not */
    private String myScheduleOn = "";
    /** Interval for scheduler in days */
    private String myScheduleIntervalDay = "";
    /** Interval for scheduler check period in hours, e.g. 24 means check everyday */
    private String myScheduleCheckIntervalHour = "";
    /** The last system time in millis when UM ran/stopped. */
    private long lastStopMillis = 0;
    /** Left time for scheduler in hours */
    private String schedulerLeftHour = "";
    /** The default scheduler interval value in days */
    private int defaultDay = 14;
    /** The error dialog title for properties file corruption */
    private static final String errorDialogTitle = "Error";
    /** The error dialog message for properties file corruption */
    private static final String errorDialogMessage = "Program configuration file" +
    		"was not found. Program cannot be started.";
	
    /**
     * Holds only the timer thread started by the latest check pass; a new one is assigned every
     * pass and the field is cleared when that timer finishes.
     */
    private Thread umTimerThread = null;

    
    private UMScheduler(){
    		// For now at least enable debug
    		Logger.enableConsoleDebug();
    		Logger.log("in the constructor");
    }

    /**
     * Never returns normally; the check loop runs until System.exit is called elsewhere.
     */
    public static void main( String [] args ){
    		//When UMSchedule called, start the check thread
    		UMScheduler umSche = new UMScheduler();
    		umSche.startPropertyCheckTimer();
    
    }
    

    /**
    * Reads the configuration file into the properties.<br>
    * If the file is not found, an error dialog is shown and the program exits.
    * If the file cannot be read, an error dialog is shown.
    */
	private void initProperties() {
		
		// Path of the configuration file for UMClient.
		String configFilePath = new StringBuffer().append(
		                getConfFileDirectory()).append(File.separator).append(
		                configDirDefault).append(File.separator).append(
		                configSub).append(File.separator).append(
		                UI_CONFIG_FILE_NAME).toString();

		// For example, with user.home set to H, the path is H/.Nokia/um/UMClient.properties.
		Logger.log(getClass().toString() + " - Trying to read configuration " +
		                "file: " + configFilePath);

		myProperties = new Properties();

		FileInputStream fis = null;
		try {
		    fis = new FileInputStream(configFilePath);
		    myProperties.load(fis);
		} catch (FileNotFoundException fnfe) {
		    Logger.log(getClass().toString() + " - Problems trying to read " +
		                    "configuration file." +
		                    " File Not Found");
		    handleStartUpPropertiesFileError("Configuration file: " +
		                UI_CONFIG_FILE_NAME + " was not found." +
		                " Expected location: " + getConfFileDirectory() +
		                File.separator + configDirDefault + File.separator +
		                configSub);
		  
		} catch (IOException ioe) {
		    Logger.log(getClass().toString() + " - Problems trying to read " +
		                    "configuration file." +
		                    " Default values are taken into use.");
		    
		    JOptionPane.showMessageDialog(new JFrame(), "Problems reading " +
		                "NokiaUpdate Manager configuration file: " +
		                UI_CONFIG_FILE_NAME,
		              "File corrupted",
		              JOptionPane.ERROR_MESSAGE);
		    // The properties may still hold entries read before the failure, and grabProperties
		    // still uses them.
		    return;
		} finally {
		    if (fis != null) {
		        try {
		            fis.close();
		        } catch (IOException ioe) {
		            // Can't close no action to be taken
		        }
		    }
		}
		Logger.log(getClass().toString() + " - Configuration file read " +
		                "successfully.");
		return;
	}

	/**
	 * Handles the fatal start up error which is related to properties file missing
	 * 
	 * @param details the detailed error message 
	 */
	private void handleStartUpPropertiesFileError( String details ) {
	    String title = "";
	    String message = "";		    
	    String detailsText = details;	    
	    
	    Logger.log(getClass().toString() + " - " +
	                    "handleStartUpPropertiesFileError(), we have problems at " +
	                    "startup with configuration files");
	    title = ResourceWrapper.getString("MainStartUpPropertiesFileErrorDialogTitle");
	    message = ResourceWrapper.getString("MainStartUpPropertiesFileErrorDialogMessage");		    
	    DialogFactory.showErrorDetailsDialog(new JDialog(), title, message, detailsText.toString(), null);
	    // Never returns, so initProperties needs no return after the missing-file case.
	    exitWanted(1);		    
	}

	/**
	 * Finalizes logger and exits the program
	 * @param status exit status code
	 */
	private void exitWanted(int status) {
	    // Done first because System.exit does not return.
	    Logger.finalizeLogger();
	    System.exit(status);
	}
	
    /**
    * Takes the loaded configuration values into use.<br>
    * A missing scheduler flag turns the scheduler on, a missing check
    * interval defaults to 24 hours.
    */
	private void grabProperties() {		
		// An empty file, or a read that failed before any entry, leaves every field as the
		// previous pass set it.
		if( !myProperties.isEmpty() ) {
	
			
			Logger.log( getClass().toString() + " - Taking configuration " +
	                        "file values into use." );
	
	        String prop = null;
			
	        if( ( prop = myProperties.getProperty( "um.schedulerOn" ) ) != null ) {
	        		myScheduleOn = prop;
	        }
	        else {
	        		myScheduleOn = "true";
	                Logger.error( "Value for um.schedulerOn is not defined in the file." +
	                "set scheduler on.", null );
	                // Returns before the interval and last run time are read, so those keep the
	                // previous pass's values (initially empty and 0).
	                return;
	        }
        	
	        
	        if( ( prop = myProperties.getProperty("um.schedulerCheckIntervalHour" ) ) != null ){
	      		myScheduleCheckIntervalHour = prop;
	      }
	      else {
	              myScheduleCheckIntervalHour = "24";
	      }
	        
	      if( ( prop = myProperties.getProperty( "um.schedulerIntervalDay" ) ) != null ) {
	    	  		myScheduleIntervalDay = prop;
	      }
	      else {
	              JOptionPane.showMessageDialog( new JFrame(), "Configuration" +
	                            "file is corrupted.  Value for" +
	                            "um.schedulerIntervalDay is not" +
	                            "defined in the file.",
	                            "File corrupted",
	                            JOptionPane.ERROR_MESSAGE);
	              Logger.log( "Value for um.schedulerIntervalDay is not defined" +
	                            "in the file." );
	              // The last run time is not reread either; it keeps the previous pass's value.
	              return;
	      }
	      
          
          // Reset first so that a missing or unparsable value counts as "never run", which starts
          // the client at once.
          lastStopMillis = 0;
		  String stopText = myProperties.getProperty("um.schedulerLastRunTime");

		  if (stopText != null) {
		      // Trimmed so surrounding spaces don't break parseLong and a blank value counts as
		      // missing.
		      stopText = stopText.trim();
		  }

		  if ((stopText != null) && (stopText.length() > 0)) {
		      try {
		          lastStopMillis = Long.parseLong(stopText);
		      } catch (Exception ex) {
		          Logger.log("Invalid last stop time: " + stopText);
		      }
		  }
	        
	        Logger.log( "Is the scheduler turned on? " + myScheduleOn );
	        Logger.log( "The scheduled time interval is " + myScheduleIntervalDay);

	        // With no last run time this prints the epoch, new Date(0).
	        Logger.log( "Last stop: " + lastStopMillis + " millis (" + new Date(lastStopMillis) + ")");
		}
	}
	
    /**
    * Initialize and grab properties
    */
	private void refreshProperties(){
		initProperties();
		grabProperties();
	}
	
	/**
	 * Get the configuration file directory                                   
	 * 
	 * @return The configuration directory
	 */
	private String getConfFileDirectory() {
	    return System.getProperty("user.home");
	}

	/**
	 * Start timer to check the property
	 * 
	 */
	private void startPropertyCheckTimer(){
		
		while( true ) {
			
			Logger.log( "check property file and start time again." );
			
			//Refresh the parameters
			refreshProperties();
			
			// The empty check covers a pass where grabProperties returned early and never set the
			// check interval. For example, 24 hours gives 86,400,000 ms.
			int scheduleCheckIntervalHour = 0;
			//get the sleep time
	        if( myScheduleCheckIntervalHour.length() >  0 )
	        		scheduleCheckIntervalHour = parseIntOr( myScheduleCheckIntervalHour, 24 );
	        else
	        		scheduleCheckIntervalHour = 24;
	        if( scheduleCheckIntervalHour <= 0 )
	        		scheduleCheckIntervalHour = 24;
	        
			//get the value for sleep in milliseconds
			long sleepTime = scheduleCheckIntervalHour * 3600 * 1000L;
			
			//stop the previous timer so only one is waiting
			Thread previousTimer = umTimerThread;
			if( previousTimer != null )
				previousTimer.interrupt();
			
			//set the thread
			umTimerThread = new Thread( new Runnable() {
				public void run () {
					startUMTimer();
				}
			});
			
			//sleep and create timer thread
			umTimerThread.start();
			try {
				// An interrupt ends the wait early; the loop then rereads the file and starts
				// another timer thread at once.
				Thread.currentThread().sleep( sleepTime );
			} catch ( InterruptedException ie ) {
				Logger.error( "The property check timer is interrupted", null );
			}
			
		}
	}
	
	/**
	 * Start a timer to activate the UM client
	 */
	private void startUMTimer(){
		
		//whether scheduler is on
        isContinue = new Boolean( myScheduleOn ).booleanValue();
        // stopTimer exits the JVM, which also ends the check loop in the main thread.
        if( !isContinue )
        		stopTimer();
        
        
        //get the value of scheduler interval day
        int scheduleIntervalDay = parseIntOr( myScheduleIntervalDay, defaultDay );
        // Only zero is replaced. A negative value makes requiredMillis negative, so the client
        // starts immediately.
        if( scheduleIntervalDay == 0 ) {
        		scheduleIntervalDay = defaultDay;
        		Logger.log("At least either the scheduler date or hour needs to be" +
        				"greater than 0, the default scheduler interval of 14 days will be used instead." );
        	}

	    long sleepMillis = 0;

	    if (lastStopMillis == 0) {
	        sleepMillis = 0;
	    }

	    long now = System.currentTimeMillis();
	    long diffMillis = now - lastStopMillis;
	    // The day product is computed in int before the long multiply, so it stays exact only up
	    // to 24,855 days. For example, 14 days gives 1,209,600,000 ms.
	    long requiredMillis = scheduleIntervalDay * 24 * 3600 *
	                    1000L;

	    // If the last run was 10 days ago with a 14-day interval, the timer waits the remaining 4
	    // days (345,600,000 ms). With lastStopMillis 0, diffMillis is the full current time, so
	    // the wait stays 0.
	    if (diffMillis < requiredMillis) {
	        sleepMillis = requiredMillis - diffMillis; 
	    }

		try {
			Thread.currentThread();
			Thread.sleep( sleepMillis );
			// The client is started with the inherited environment (null) and the lib directory as
			// its working directory.
			Logger.log( "Now start the UM Client." );
         
			//run the UM Client
			Runtime.getRuntime().exec(umExe, null , new File(umPath) );
			Logger.log( "start UM Client already." );
		} catch ( IOException ioe ) {
			Logger.error( "Fail to start UM Client in a separate process.", ioe );
		} catch ( InterruptedException ie ) {
			Logger.error( "The thread is interrupted from sleeping.", ie );
		} finally {
            // Runs on every exit path, including the launch and interrupt failures.
            if( umTimerThread == Thread.currentThread() )
                umTimerThread = null;
        }
	}
	
	/**
	 * Parses an integer, returning the fallback when the text is not a number.
	 */
	private static int parseIntOr( String text, int fallback ) {
		try {
			return Integer.parseInt( text );
		} catch ( NumberFormatException nfe ) {
			return fallback;
		}
	}
	
	/**
	 * Stops the scheduler by exiting the program.
	 * 
	 */
	public void stopTimer(){	
		System.exit(0);
	}	

	
}
