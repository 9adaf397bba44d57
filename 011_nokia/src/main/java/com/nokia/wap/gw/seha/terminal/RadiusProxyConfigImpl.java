/*
 * Holds the terminal id settings in memory and copies every change into the TerminalIdManager
 * configuration. The constructor loads that configuration, applies DEFAULT_CONFIG to it and then
 * reads the three settings into fields. Each setter updates its field, writes the property and
 * saves.
 */
package com.nokia.wap.gw.seha.terminal;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.confmgmt.Configuration;

public class RadiusProxyConfigImpl implements RadiusProxyConfig
{
   /**
    * Package-private, so only code in this package, such as TerminalIdManager, can construct it;
    * throws ServerException when the configuration does not exist.
    */
   RadiusProxyConfigImpl( GatewayContext context ) throws ServerException
   {
      this.context = context;

      configuration = this.context.getConfigManager().load( COMPONENT_NAME );

      if( configuration == null )
         throw new ServerException( 0, "Configuration of " + COMPONENT_NAME + " not found" );

      configuration.loadFromString( DEFAULT_CONFIG );

      loadSettings();
   }
   
   private void loadSettings()
   {
      directoryUrl = configuration.getProperty( "DirectoryUrl" );
      // Only the text true, in any letter case, enables a flag; any other value disables it.
      enabled =  (configuration.getProperty( "TerminalIdEnabled" )).equalsIgnoreCase( "true" );
      forwarded =  (configuration.getProperty( "TerminalIdForwarded" )).equalsIgnoreCase( "true" );
   }


   public void setEnabled( boolean enabled )
   {
      this.enabled = enabled;

      configuration.putProperty( "TerminalIdEnabled", this.enabled == true ? "true" : "false" );

      // A failed save is ignored, so the value in memory changes even when it was not persisted.
      try { configuration.save(); } catch( Exception e ) {}
   }

   public boolean isEnabled()
   {
      return enabled;
   }
   

   public void setForwarded( boolean forwarded )
   {
      this.forwarded = forwarded;

      configuration.putProperty( "TerminalIdForwarded", this.forwarded == true ? "true" : "false" );

      try { configuration.save(); } catch( Exception e ) {}
   }

   public boolean isForwarded()
   {
      return forwarded;
   }
   
   public void setDirectoryUrl( String url )
   {
      this.directoryUrl = url;

      configuration.putProperty( "DirectoryUrl", this.directoryUrl );

      try { configuration.save(); } catch( Exception e ) {}
   }

   public String getDirectoryUrl()
   {
      return directoryUrl;
   }
   
   private GatewayContext context;

   private Configuration configuration;

   private static final String COMPONENT_NAME = "TerminalIdManager";

   /**
    * These starting values are replaced by loadSettings in the constructor.
    */
   private String directoryUrl = "rmi://localhost/TerminalIdDirectory";
   private boolean enabled = false;
   private boolean forwarded = false;

   private static final String DEFAULT_CONFIG =
      "DirectoryUrl=rmi://localhost/TerminalIdDirectory\n" +
      "TerminalIdEnabled=false\n" +
      "TerminalIdForwarded=false\n";
}
