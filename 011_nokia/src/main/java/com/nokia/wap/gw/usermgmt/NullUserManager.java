/*
 * Follows the same lifecycle as UserManager2 but uses UserManager3 for access control and
 * DefaultUserService for user management. Both objects are created in the constructor and
 * configured in init, and they are published under the same three attribute names that
 * UserManager2 uses. resolveComponents registers the proha management attribute with the access control
 * object. destroy shuts down the shared UserDatabaseManager and drops both references.
 */
package com.nokia.wap.gw.usermgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.proha.I_ProhaManagement;

/**
 * Server component that sets up the user management and access control services.
 */
public class NullUserManager extends GenericServerComponent {

  private DefaultUserService userManagement = null;

  private UserManager3 accessControl = null;

  private GatewayContext context7 = null;

  public NullUserManager() {
    super();
    accessControl  = new UserManager3();
    userManagement = new DefaultUserService();
  }

  public void init(GatewayContext context, String configPrefix) throws ServerException {
    super.init(context,configPrefix);
    this.context7 = context;
    
    // Access control is configured first because the user service receives it during its own
    // configure call.
    accessControl.configure(this.context7.getConfigManager(),this.context7);
    
    userManagement.configure(accessControl, 
                             this.context7.getConfigManager(), 
                             this.context7);

    setAttribute("com.nokia.wap.gw.usermgmt.I_AccessControl", accessControl);
    setAttribute("com.nokia.wap.gw.usermgmt.I_UserManagement", userManagement);
    // The same DefaultUserService object is published under both the user-management and the
    // ODBC-management names.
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
    UserDatabaseManager.shutdown();
    accessControl  = null;
    userManagement = null;
  }

  public String getComponentType(){
    // This type string is the only outward difference from UserManager2 besides the classes it
    // creates.
    return "NullUserManager";
  }
}
