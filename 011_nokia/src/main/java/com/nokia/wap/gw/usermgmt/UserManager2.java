/*
 * Creates an AccessManager and a UserManager when constructed. init configures both from the
 * gateway context and its config manager, then publishes them as component attributes under
 * interface names. resolveComponents looks up the proha management attribute and registers it with the access
 * manager, so it relies on init having configured that manager. destroy shuts down the shared
 * UserDatabaseManager and drops both service references.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.proha.I_ProhaManagement;

/**
 * Server component that sets up the user management and access control services.
 */
public class UserManager2 extends GenericServerComponent {

  private UserManager userManagement = null;

  private AccessManager accessControl = null;

  private GatewayContext context6 = null;

  public UserManager2() {
    super();
    accessControl  = new AccessManager();
    userManagement = new UserManager();
  }

  public void init(GatewayContext context, String configPrefix) throws ServerException {
    super.init(context,configPrefix);
    this.context6 = context;

    accessControl.initialize(this.context6.getConfigManager(), this.context6);
    // The access manager is initialized first because the user manager takes it as an argument.
    userManagement.initialize(accessControl,
                              this.context6.getConfigManager(), this.context6);

    setAttribute("com.nokia.wap.gw.usermgmt.I_AccessControl", accessControl);
    setAttribute("com.nokia.wap.gw.usermgmt.I_UserManagement", userManagement);
    // The same UserManager object is published under both the user-management name and the
    // ODBC-management name.
    setAttribute("com.nokia.wap.gw.usermgmt.I_ODBCManagement", userManagement);
  }

  public void resolveComponents() throws ServerException {
    I_ProhaManagement proha = (I_ProhaManagement)
                               getAttribute("com.nokia.wap.gw.proha.I_ProhaManagement");
    accessControl.registerProhaHandler(proha);
  }

  public void configure() throws ServerException {
    super.configure();
  }

  public void destroy() throws ServerException{
    super.destroy();
    // This is a static call, so it affects every user of UserDatabaseManager, not only this
    // component.
    UserDatabaseManager.shutdown();
    accessControl = null;
    userManagement = null;
  }

  public String getComponentType(){
    return "UserManager";
  }
}
