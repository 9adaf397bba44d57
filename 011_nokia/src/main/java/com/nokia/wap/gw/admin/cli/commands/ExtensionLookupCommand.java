/*
 * Provides shared lookups for commands that act on servlets and their URL mappings. Each helper
 * fetches the full list from the extension manager for the session, scans it in order comparing
 * names or URLs exactly, and returns the first match. Every miss becomes a ServerException with
 * code 1 and a readable message, so subclasses can let the exception reach their own error
 * reporting. The bounds-checking variant lets a reordering command refuse to move a mapping past
 * either end of the list.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteExtensionMapping;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

/**
 * Base class for commands that look up servlets (extensions) and their URL mappings.
 */

public abstract class ExtensionLookupCommand extends CommandBase 
{

    /**
     * A null list and an empty list both produce "There are no servlets." If two servlets share a
     * name, the one earlier in the server's list is returned.
     */
    protected I_RemoteExtension findExtension(String name, 
    	String sessionId, I_RemoteExtensionManager extMgr) throws ServerException, RemoteException
    {               
        I_RemoteExtension [] servlets = extMgr.getExtensions (sessionId);
        
        if((servlets == null)||(servlets.length == 0))
            throw new ServerException(1, "There are no servlets.");    
        
        for(int i=0 ; i<servlets.length ; i++)
            if(servlets[i].getName(sessionId).equals(name)) 
                return(servlets[i]);
        
        throw new ServerException(1, "Servlet " + name + " not found.");
    } // findExtension()


    /**
     * This is the plain lookup with no position check, identical to passing false for both
     * checkBounds and moveUp.
     */
    protected I_RemoteExtensionMapping findExtensionMapping(String url, 
    	String sessionId, I_RemoteExtensionManager extMgr) 
        throws ServerException, RemoteException
    {
        return(findExtensionMapping(url,sessionId,extMgr,false, false));
    } // findExtensionMapping()
    
    
    /**
     * With checkBounds set, the matched index is tested against the end the mapping would move
     * toward: moveUp rejects index 0, and a downward move rejects the last index. For example,
     * with three mappings and the URL at index 2, moveUp returns it but a move down throws
     * "already last".
     */
    protected I_RemoteExtensionMapping findExtensionMapping(String url, 
        String sessionId, I_RemoteExtensionManager extMgr, boolean checkBounds, boolean moveUp) 
        throws ServerException, RemoteException
    {
        I_RemoteExtensionMapping [] mappings = extMgr.getExtensionMappings (sessionId);
        
        if((mappings == null)||(mappings.length == 0))
            throw new ServerException(1, "There are no URL mappings.");    
        
        for(int i=0 ; i<mappings.length ; i++)
            if(mappings[i].getURL(sessionId).equals(url)) 
            {
                if (checkBounds) 
                {
                   
                    if ((moveUp) && (i == 0))
                    {
                        throw new ServerException(1, "The servlet mapping for " 
                            + url + " is already first.");
                    }
                    if ((!moveUp) && (i == mappings.length-1))
                    {
                        throw new ServerException(1, "The servlet mapping for " 
                            + url + " is already last.");
                    }
                }
                return(mappings[i]);
            }
        throw new ServerException(1, "Servlet mapping for " + url + " not found.");    
    } // findExtensionMapping()
}
