/*
 * Gateway component that finds a terminal's MSISDN from its IP address and reports on the remote
 * terminal id directory. init builds the shared RadiusProxyConfigImpl, publishes this object and
 * that config as context attributes, and reads static IP-to-MSISDN pairs from configuration.
 * lookupMsisdn checks those static pairs first and only then asks the directory, which it reaches
 * over RMI. The directory stub is cached; refreshDirectory looks it up again whenever it is null
 * or the configured URL has changed, and any failed call clears it.
 */
package com.nokia.wap.gw.seha.terminal;

import com.nokia.activ.id.I_TerminalIdDirectory;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.confmgmt.Configuration;

import java.rmi.Naming;
import java.util.StringTokenizer;

/**
 * TerminalIdManager is a component that maintains information about the current
 * terminal id service. Other components can access the service functionality
 * via an attribute of the gateway context.
 * It also publishes the management interface used to enable and configure the
 * Terminal Id feature.
 */
public class TerminalIdManager extends GenericServerComponent implements ProxyStatusProvider
{
   /**
    * Initializes the component. Verifies if TerminalId feature is enabled in
    * configuration.
    * @param gwContext - gateway context where this component will operate.
    * @param compConfigName - component configuration name.
    */
   public void init( GatewayContext gwContext, String compConfigName ) throws ServerException
   {
      super.init( gwContext, compConfigName );

      // The config is created first, so a missing configuration aborts init with a ServerException
      // before any attribute is published.
      config = new RadiusProxyConfigImpl( gwContext );

      // context must be set before refreshDirectory runs, because a failed lookup logs through it.
      context = gwContext;

      setAttribute( "com.nokia.wap.gw.seha.terminalid.I_TerminalIdService", this );

      setAttribute( "com.nokia.wap.gw.seha.terminalid.I_TerminalIdManagement", config );

      if( config.isEnabled() == true )
      {
         refreshDirectory();

         // The returned status and any exception are discarded, so init completes even when the
         // directory is down.
         try { getProxyStatus(); } catch( Exception e ) { ; }
      }

      try
      {
         // Static mappings are read only here; on any failure msisdnMappings stays null and every
         // lookup goes to the directory.
         Configuration configuration = context.getConfigManager().load(COMPONENT_NAME);
         msisdnMappings = configuration.getProperty("MsisdnMappings");
      }
      catch(Exception e)
      {
         msisdnMappings = null;
      }

   }


   /**
    * Resolves the other components this one uses.
    */
   public void resolveComponents() throws ServerException
   {
      super.resolveComponents();
   }
   
   public void configure() throws ServerException
   {
      super.configure();
   }
   

   public void start() throws ServerException
   {
      super.start();
   }
   
   public void halt() throws ServerException
   {
      super.halt();
   }

   protected String getComponentType()
   {
      return COMPONENT_NAME;
   }

   public String lookupMsisdn( String ip )
   {
      String msisdn = null;

      if( config.isEnabled() == false ) return null;

      msisdn = findMapping(ip);

      if(msisdn != null)
      {
         if(msisdn.equalsIgnoreCase("null"))
         {
             msisdn = null;
         }
         return msisdn;
      }

      refreshDirectory();

      if( directory == null ) return null;

      try
      {
         msisdn = directory.getMsisdn( ip );
      }
      
      catch( Exception e ) 
      { 
         context.getLogger().logPair( 69632020, null, config.getDirectoryUrl() );
         // Clearing the stub makes the next call run Naming.lookup again instead of reusing the
         // failed reference.
         directory = null; 
      }

      return msisdn;
   }
   
   /**
    * Returns STATUS_UNAVAILABLE when the directory cannot be resolved or the call throws;
    * otherwise a proxy status of 0 gives STATUS_OK and any other value gives STATUS_DEGRADED.
    */
   public int getProxyStatus() throws ServerException
   {
      //  In case of failure, consider it unavailable
      int proxyStatus = TerminalIdService.STATUS_UNAVAILABLE;

      refreshDirectory();

      if( directory == null ) return proxyStatus;

      try             
      { 
         //  Map the status code returned from radius proxy
         proxyStatus = directory.getProxyStatus() == 0 ? 
                       STATUS_OK : STATUS_DEGRADED;
      }

      catch( Exception e ) { directory = null; }

      return proxyStatus;
   }

   /**
    * Returns the array the directory supplies, or null when the directory cannot be resolved or
    * the call fails.
    */
   public long[] getProxyStatistic() throws ServerException
   {
      long[] proxyStatistic = null;

      refreshDirectory();

      if( directory == null ) return proxyStatistic;

      try             
      { 
         proxyStatistic = directory.getProxyStatistic(); 
      }
      
      catch( Exception e ) 
      { 
         directory = null; 
      }

      return proxyStatistic;
   }
   
   /**
    * A simple lookup function that gets MSISDN from the mapping string
    * stored in the MsisdnMappings configuration property
    * (pairs of ip and msisdn separated by ':' or ',').
    *
    * Note that user has to restart the Gateway to make MSISDN mapping
    * take effect.
    *
    * @param ip
    * @return msisdn
    */
    private String findMapping(String ip)
    {
        String msisdn = null;
	
        if(msisdnMappings != null)
        {
            java.util.StringTokenizer st  = new java.util.StringTokenizer( msisdnMappings, ":," );

            String tokenIP = null;

            // The loop does not stop at a match, so when an address appears twice the later pair
            // wins; an address that is the final token, with nothing after it, leaves the result
            // unchanged.
            while( st.hasMoreTokens() )
            {
                tokenIP = st.nextToken();

                if(tokenIP.equals(ip))
                {
                    if(st.hasMoreTokens())
                    {
                        msisdn = st.nextToken();
                    }
                }
            }
          
        }
	
        return msisdn;
    }


   /**
    * Reuses the cached stub only while it is non-null and the configured URL is unchanged, so a
    * URL changed through the management config takes effect on the next call.
    */
   private void refreshDirectory()
   {
      String url = config.getDirectoryUrl();

      if( directory != null && url.equals(directoryUrl) ) return;

      try
      {
         directoryUrl = url;
         directory = (I_TerminalIdDirectory) Naming.lookup( directoryUrl );
      }
      catch( Exception e )
      { 
         context.getLogger().logPair( 69632020, null, directoryUrl );
         directory = null;
      }
   }

   private void selfTest()
   {
      config.setEnabled( true );

      System.out.println( LOG_PREFIX + lookupMsisdn( "testip1" ) );
      System.out.println( LOG_PREFIX + lookupMsisdn( "testip2" ) );
      System.out.println( LOG_PREFIX + lookupMsisdn( "testip3" ) );

      System.out.println( LOG_PREFIX + lookupMsisdn( "255.255.255.255" ) );

      try { System.out.println( LOG_PREFIX + getProxyStatus() ); } catch( Exception e ) { ; }
      try { System.out.println( LOG_PREFIX + getProxyStatistic()[0] ); } catch( Exception e ) { ; }
      try { System.out.println( LOG_PREFIX + getProxyStatistic()[1] ); } catch( Exception e ) { ; }
   }
   

   private static final String COMPONENT_NAME = "TerminalIdManager";
   private static final String LOG_PREFIX = "[" + COMPONENT_NAME + "] ";

   private GatewayContext context;

   private RadiusProxyConfigImpl config;
   /**
    * Cached RMI stub; null means it is not yet resolved or was cleared after a failure.
    */
   private I_TerminalIdDirectory directory = null;
   private String directoryUrl;
   private String msisdnMappings = null;
}
