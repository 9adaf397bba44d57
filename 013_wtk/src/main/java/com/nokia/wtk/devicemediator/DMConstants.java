package com.nokia.wtk.devicemediator;

import java.io.File;

public class DMConstants
{
    public static final String MMS_SUPPORT = "device.mms.support";
    public static final String DEVICE_NAME = "device.name";
    public static final String DEVICE_INSTANCE = "device.instance";
    public static final String RECEIVE = "receive";
    public static final String MULTIPLE = "multiple";
    /**
     * These values are computed once when the class loads. Changing the system properties
     * afterwards has no effect on them.
     */
    public static final String APPL_INSTALL_DIR = 
                                            getDir( "nokia.appl.install.dir" );
    public static final String REGISTRY_POINTER_DIR =
                                            getDir( "nokia.registry-pointer.dir" );
    public static final String IMPORT_REGISTRY_DIR = 
                                            getDir( "nokia.import-registry.dir" );

    
    /*
    ** getDir() is a convenience method which tries to get the directory name
    ** using the System property passed through the parameter "prop"; if it
    ** fails, we default the directory name to the "user.dir" property.
    **
    */
    private static String getDir( String prop )
    {
        // Falls back to user.dir both when the property is unset and when it names something that
        // is not an existing directory.
        String dir = System.getProperty( prop );

        if( dir != null )
        {
            // Check if it is a directory
            File t = new File( dir );
            if( !( t.exists() && t.isDirectory() ) )
                dir = System.getProperty( "user.dir" );
        }
        else
            dir = System.getProperty( "user.dir" );

        return dir;
    }
}
