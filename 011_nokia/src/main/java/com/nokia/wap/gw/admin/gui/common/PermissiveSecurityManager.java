/*
 * Security manager whose permission checks pass for the program's own code, loaded from this
 * machine's files or the Java runtime; code that RMI loads from a remote codebase gets only the
 * permissions of its own protection domain.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.net.URL;
import java.rmi.RMISecurityManager;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.security.ProtectionDomain;

/**
   Security manager that allows everything to local code and holds remotely loaded code to its
   own protection domain's permissions.
*/
public class PermissiveSecurityManager extends RMISecurityManager
{
  public PermissiveSecurityManager() {
    Policy.setPolicy(new Policy() {
      public PermissionCollection getPermissions(CodeSource source) {
        return new Permissions();
      }

      public boolean implies(ProtectionDomain domain, Permission perm) {
        CodeSource source = domain.getCodeSource();
        URL location = source == null ? null : source.getLocation();
        return location == null || location.getProtocol().equals("file") || location.getProtocol().equals("jrt");
      }
    });
  }
}
