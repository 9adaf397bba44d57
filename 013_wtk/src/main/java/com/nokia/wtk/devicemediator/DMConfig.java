package com.nokia.wtk.devicemediator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/*
** This class wraps the Properties class so we can use the Properties
** API. We use this class to load the logger configuration properties file.
**
*/
public class DMConfig extends Properties
{
    private static String CONFIG_FILE = "deviceMediator.config";
    private static DMConfig instance = null;


    /*
    ** getInstance() creates the instance if it hasn't been created yet. When
    ** it tries to create the instance, we just trap any exceptions and set
    ** the instance variable to null, which means we couldn't create the
    ** instance and the caller must handle this case.
    **
    */
    public static DMConfig getInstance()
    {
        // A failed load leaves instance null, so each later call tries to read the file again.
        if( instance == null )
        {
            try
            {
                instance = new DMConfig();
            }
            catch( FileNotFoundException e ) { instance = null; }
            catch( IOException e ) { instance = null; }
        }

        return instance;
    }


    /*
    ** getValue() returns the value for a specific key in the properties loaded
    ** from file. This method is a wrapper to Properties.getProperty() method 
    ** and it traps any exceptions and returns "" in that case, which means the
    ** caller must handle this as well.
    **
    */
    public String getValue( String key )
    {
        String rVal = "";
        
        try
        {
            // A missing key and a key with an empty value both come back as "", so callers cannot
            // tell them apart.
            rVal = this.getProperty( key );
            if( rVal == null )
                rVal = "";
        }
        catch( Exception e ) { rVal = ""; }

        return rVal;
    }




    /*
    ** Private constructor - need to be constructed only from inside the class
    **
    */
    private DMConfig() throws FileNotFoundException, IOException
    {
        // The file is read from APPL_INSTALL_DIR, which may have fallen back to user.dir. A
        // missing file there makes getInstance return null.
        String fileDir = DMConstants.APPL_INSTALL_DIR;
        FileInputStream propertyFile = 
                        new FileInputStream( new File(fileDir, CONFIG_FILE) );
        try
        {
            this.load( propertyFile );
        }
        finally
        {
            propertyFile.close();
        }
    }
}
