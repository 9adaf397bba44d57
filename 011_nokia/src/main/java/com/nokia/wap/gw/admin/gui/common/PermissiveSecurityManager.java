/*
 * Security manager whose checkPermission returns without throwing, so every permission check
 * routed through it passes.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.rmi.RMISecurityManager;
import java.security.Permission;

/**
   Security manager whose permission check allows everything.
*/
public class PermissiveSecurityManager extends RMISecurityManager
{
  public void checkPermission(Permission perm) {
    // do nothing
  }
}
