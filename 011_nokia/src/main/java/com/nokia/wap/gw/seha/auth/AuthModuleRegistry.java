/*
 * Keeps the registered authentication modules, tracks which one is active and forwards
 * authenticate calls to it. acquireEntry first picks the active module by the id in the settings,
 * and releaseEntry switches to another module, optionally ending all sessions. loadSessionManager
 * must run before any switch that has close set.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.seha.session.SessionManagement;
import com.nokia.wap.gw.util.log.LogWriter;
import com.nokia.wap.server.extension.AuthenticationException;
import com.nokia.wap.server.extension.AuthenticationInfo;
import com.nokia.wap.server.extension.AuthenticationModule;

import java.util.Enumeration;
import java.util.Vector;

public class AuthModuleRegistry implements AuthEntryPool, AuthModuleChecker
{

   AuthModuleRegistry( GatewayContext server, AuthManagerSettings config )
   {
     this.server = server;
     this.log = this.server.getLogger();
     this.config = config;
   }

   void loadSessionManager()
   {
     sessionManager = (SessionManagement)this.server.getAttributes().getAttribute("com.nokia.wap.gw.seha.session.I_SessionManagement");
   }

   /**
    * Rejects null and any module already present; entries compare by module only, so the same
    * module cannot be added twice under different ids.
    */
   public synchronized boolean addModule( AuthenticationModule module, String id )
   {
      if( module == null )
        return false;

      ModuleEntry moduleEntry = new ModuleEntry( module, id );

      if( modules.contains( moduleEntry ) )
        return false;

      modules.add( moduleEntry );

      return true;
   }

   /**
    * Also removes: it returns false only for the active module, and otherwise unregisters the
    * module if present and returns true.
    */
   public synchronized boolean canHandle( AuthenticationModule module )
   {
      ModuleEntry moduleEntry;

      //  Nothing to remove
      if( module == null )
        return true;

      moduleEntry = new ModuleEntry( module, "" );

      //  Module is not registered
      if( !modules.contains(moduleEntry) )
        return true;

      if( activeModule != null && activeModule.equals( moduleEntry ) )
        //  The active module cannot be removed
        return false;

      //  Not used so we can remove
      modules.remove( moduleEntry );
      return true;
   }

   public synchronized Enumeration listEntries()
   {
      return modules.elements();
   }

   /**
    * Once an entry is active it is returned as is, even if the configured id later differs;
    * otherwise the first module whose id matches becomes active, or null is returned when none
    * matches.
    */
   public synchronized AuthModuleEntry acquireEntry()
   {
      if( activeModule != null )
        return activeModule;

      String id = config.getAuthModule();

      for( int i = 0; i < modules.size(); i++ )
      {
        AuthModuleEntry e = (AuthModuleEntry)modules.elementAt(i);

        if( id.equals( e.getId() ) )
        {
          this.activeModule = e;
          return e;
        }
      }

      return null;
   }

   /**
    * Makes entry the active module and stores its id in the settings. An unregistered entry
    * throws, and passing the current active entry does nothing. With close set, all sessions are
    * shut down and version goes up by one, for example from 1 to 2.
    */
   public synchronized void releaseEntry( AuthModuleEntry entry, boolean close, boolean soft ) 
                                                                        throws AuthServerException
   {
      if( entry == null )
        throw new AuthServerException( 4600, "Authentication Module not found: null", "null" );

      if( !modules.contains( entry ) )
        throw new AuthServerException( 4600, 
                                       "Authentication Module not found: " + entry.getId(),
                                       entry.getId() );

      if( entry.equals( this.activeModule ) )
        return;

      if( close == true )
      {
        //  Terminate sessions
        sessionManager.shutdown();
        this.version++;
      }

      this.activeModule = entry;
      this.config.setAuthModule( entry.getId() );

      this.log.logPair( 18841607, null, entry.getId() );
   }



	public void authenticate( int errorCode, AuthenticationInfo authInfo ) throws AuthenticationException
	{
      if( activeModule != null )
      {
        AuthenticationModule m = activeModule.getModule();

        // When the settings ask for it, calls into the same module are serialized by locking the
        // module object; with no active module, authInfo is left unchanged.
        if( config.getSynchronizeAuthModule() )
        {
          synchronized( m )
          {
            m.authenticate( errorCode, authInfo );
          }
        }
        else
        {
          m.authenticate( errorCode, authInfo );
        }
      }

      return;
	}

   //  Incremented each time sessions are shut down on a module change
	public int getVersion()
	{
      return version;
	}

	private GatewayContext server = null;
	private LogWriter log = null;
	private Vector modules = new Vector();
	private AuthModuleEntry activeModule = null;
	private AuthManagerSettings config = null;

   private SessionManagement sessionManager = null;
   private int version = 1;

   private class ModuleEntry implements AuthModuleEntry
   {
      ModuleEntry( AuthenticationModule module, String id )
      {
         this.module = module;
         this.id = id;
      }
         
      public AuthenticationModule getModule() { return module; }

      public String getId() { return id; }

      public String getModuleName() { return module.getName(); }
      
      public String getKey()
      {
         return id + ":" + getModuleName();
      }

      /**
       * Equality ignores the id, which is what lets canHandle and releaseEntry find an entry by
       * its module alone.
       */
      public boolean equals( Object o )
      {
         if( !(o instanceof AuthModuleEntry) )
            return false;

         return module.equals( ((AuthModuleEntry)o).getModule() );
      }

      private AuthenticationModule module;
      private String id;
   }
}
