/*
 * Read-only view of a registered authentication module together with the id it was registered
 * under; getKey combines the two.
 */
package com.nokia.wap.gw.seha.auth;

import com.nokia.wap.server.extension.AuthenticationModule;

/*
 *  A registered authentication module together with its id
 */
public interface AuthModuleEntry
{
  AuthenticationModule getModule(); 

  String getId();

  String getModuleName();

  String getKey();
   
}
