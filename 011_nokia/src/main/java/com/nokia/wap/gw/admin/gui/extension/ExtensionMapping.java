/*
 * Holds a local snapshot of a remote extension mapping, read field by field through remote calls
 * that each take the host. A static registry keyed by URL keeps one instance per URL. fromMappings
 * refreshes the existing object in place when its URL is already known, and otherwise creates and
 * registers a new one. As a result, references held elsewhere see the refreshed values.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.I_RemoteExtensionMapping;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 *  Class representing an extension mapping link.
 */

public class ExtensionMapping
{
  private I_RemoteExtensionMapping mapping;
  private String url;
  private String extension;
  private long id;
  private boolean chained;
  private String chain;
  String[] extensionArray;

  /**
   * Shared by all instances; Hashtable rejects null keys, so a remote mapping that reports a null
   * URL throws NullPointerException when it is registered.
   */
  private static Hashtable registry = new Hashtable();

  /**
   *  Constructor
   */
  public ExtensionMapping(I_RemoteExtensionMapping rmtMapping, String host) throws RemoteException, ServerException
  {
    // The fields are filled before registration because the registry key is the URL that populate
    // has just read.
    ExtensionMapping.populate(this, rmtMapping, host);

    registry.put(url, this);
  }


  /**
   *  Creates local mappings for extension mappings
   */
  public static ExtensionMapping[] fromMappings(I_RemoteExtensionMapping[] rmtMappings, String host) throws RemoteException, ServerException
  {
    // Null input returns null, and an empty array returns an empty array.
    if (rmtMappings == null)
      return null;

    ExtensionMapping[] mappings = new ExtensionMapping[rmtMappings.length];

    for (int i = 0; i < rmtMappings.length; i++)
    {
      // The lookup makes one remote getURL call, and populate then reads the URL again.
      ExtensionMapping mapping = (ExtensionMapping)registry.get(rmtMappings[i].getURL(host));

      if (mapping != null)
      {
        // If a remote call throws partway through, the exception propagates, and mappings
        // refreshed earlier in the loop keep their new values.
        ExtensionMapping.populate(mapping, rmtMappings[i], host);
        registry.put(mapping.getUrl(), mapping);
      } else {
        mapping = new ExtensionMapping(rmtMappings[i], host);
      } // if

      mappings[i] = mapping;
    } // for

    return mappings;
  }


  /**
   *  Gets the URL of this mapping
   */
  public String getUrl()
  { return this.url; }


  /**
   * Get the extension for this mapping
   */
  public String getExtension()
  { return this.extension; }


  /**
   *  Gets the id for the mapping
   */
  public long getId()
  { return this.id; }


  /**
   *  Gets the chain configured for this url mapping
   */
  public String getChain()
  { return this.chain; }


  /**
   *  Gets whether servlet is chained
   */
  public boolean isChained()
  { return this.chained; }


  /**
   *  Gets the extensions associated with this url
   */
  public String[] getExtensionArray()
  { return this.extensionArray; }


  /**
   *  Gets the underlying mapping class
   */
  I_RemoteExtensionMapping getMapping()
  { return this.mapping; }


  /*
   *  Sets data in an extension mapping
   */
  private static void populate(ExtensionMapping extensionMapping, I_RemoteExtensionMapping remoteMapping, String host) throws RemoteException, ServerException
  {
    extensionMapping.mapping = remoteMapping;
    extensionMapping.url = remoteMapping.getURL(host);
    extensionMapping.extension = remoteMapping.getExtension(host);
    extensionMapping.id = remoteMapping.getId(host);
    extensionMapping.chained = remoteMapping.isChain(host);
    extensionMapping.chain = remoteMapping.getChain(host);
    // The array is stored exactly as returned, and getExtensionArray hands out this same
    // reference.
    extensionMapping.extensionArray = remoteMapping.getExtensionArray(host);
  }


}
