/*
 * Command-line tool that asks a management server on the local host to shut down. main installs a
 * PermissiveSecurityManager, looks the server up in the RMI registry at the URL from
 * buildLookupUrl, and calls doPriviledgedShutdown, then prints either a confirmation or the
 * failure.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.admin.gui.common.PermissiveSecurityManager;
import com.nokia.wap.gw.common.ServerException;

import java.io.FileInputStream;
import java.rmi.Naming;
import java.rmi.UnmarshalException;
import java.util.Properties;

public class ServerShutdownTool
{
  public static void main(String[] args)
  {
    try {
      // A failure to install the security manager is printed and ignored, and the lookup still
      // runs.
      System.setSecurityManager(new PermissiveSecurityManager());
    }
    catch (Exception se) {
      se.printStackTrace();
    }

    try {
      I_ManagementServer server = (I_ManagementServer)Naming.lookup(buildLookupUrl());
      try
      {
        server.doPriviledgedShutdown();
      } catch (UnmarshalException ue) {
        // the server may go down before its reply can be read
      }
      // Also printed when the reply could not be read, since that case counts as a shutdown.
      System.out.println("Acme WAP Server shut down.");
    }
    catch (Exception e) {
      System.out.println(e.getClass().getName());
      // For a ServerException the debug text is printed in place of the message.
      if ((e instanceof ServerException))
        System.out.println(((ServerException)e).getDebugText());
      else
        System.out.println(e.getMessage());
    }
  }

  private static String buildLookupUrl()
  {
    Properties props = new Properties();

    String port_str = "";
    FileInputStream in = null;
    try {
      in = new FileInputStream("config/ServerManager.config");
      props.load(in);
      // parseInt throws when the property is missing or not a number, and the catch below then
      // leaves port_str empty; a port of 2000 gives //localhost:2000/ManagementServer.
      int port = Integer.parseInt(props.getProperty("AdministrationPortNumber"));

      // the default registry port is left out of the URL
      if (port != 1099)
        port_str = ":" + port;
    }
    catch (Exception e) {
      // without a readable configuration the default registry port is used
    }
    finally {
      if (in != null) {
        try {
          in.close();
        }
        catch (Exception ce) {
        }
      }
    }
    return "//localhost" + port_str + "/ManagementServer";
  }
}
