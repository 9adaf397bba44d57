/*
 * Builds one display string per user from localized MessageFormat patterns, loaded once when the
 * class initializes. A last name wins and pulls in the first name if there is one, otherwise the
 * username is used, and otherwise the numeric id. Local UserInfo values and remote users both go
 * through the same private format method.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;

import java.text.MessageFormat;

/**
 * Provides formatted user display names. Formatting prioritizes lastName and
 * firstName and then falls back to the username, and finally to the user id,
 * if the names are not provided.
 * 
 *
 */
public class UserDisplayNames {
  /* Reference to the localized resources. */
  private static LocalizedResources session;
  /* Format for the lastname only. */
  private static final String lastNameFormat;
  /* Format for the last- and firstname. */
  private static final String lastFirstFormat;
  /* Format for user id. */
  private static final String idFormat;
  /* Format for username. */
  private static final String usernameFormat;
  
  
  static {
    // get current globalization context.
    ResourceManager.getInstance();
    // The patterns are read once here, so a language change after class loading does not update
    // them.
    session = ResourceManager.getLocalizer();
    // load formats.
    lastNameFormat = session.getString("user.text.format.lastName");;
    lastFirstFormat = session.getString("user.text.format.lastFirst");
    idFormat = session.getString("user.text.format.id");
    usernameFormat = session.getString("user.text.format.username");
  }
  
  
  
  /**
   * Format a display name for a user.
   * 
   * @param user 
   * @return formatted name string.
   */
  
  
  public static String formatUser(UserInfo user) {
    return format(user.getLastName(), user.getFirstName(), user.getUsername(), user.getUserId());
  }
  
  
  /**
   * Format a display name for a remote user. This will fetch the user properties
   * from the host so it may throw an exception. 
   * 
   * @param user reference to the remote user.
   * @return formatted name string.
   */
  
  
  public static String formatRemoteUser(I_RemoteUser user) {
    // On a remote failure an error dialog with no parent is shown, and the empty string is
    // returned instead.
    String ret = "";
    try {
      // Makes four separate remote calls, each passing the session language.
      ret = format(user.getLastName(session.getLanguage()), user.getFirstName(session.getLanguage()), 
        user.getUsername(session.getLanguage()), user.getUserId(session.getLanguage()));
    } catch (Exception e) {
      MessageDialogs.showException(null, e, "user.error.refresh");
    }
    return ret;
  }
  
  
  /*
   * Format a user name. 
   */
  
  
  private static String format(String lastName, String firstName, String username,
    int userId) {
    // format the display name.
    String display = "";
    // A first name alone never appears: with last name empty, first "Ann" and username "ann1", the
    // username pattern is used.
    if (lastName != null && lastName.length() > 0) {
      if (firstName != null && firstName.length() > 0)
        display = formatLastFirst(lastName, firstName);
      else
        display = formatLastName(lastName);
    } else if (username != null && username.length() > 0) {
      display = formatUsername(username);
    } else {
      display = formatId(userId);
    }
    return display;
  }
  
  
  private static String formatId(int id) {
    // The id is passed as a String, not a number, so MessageFormat inserts it as is, without
    // locale grouping: 12345 stays "12345" rather than "12,345".
    return MessageFormat.format(idFormat, new String[] { id + "" });
  }
  
  
  private static String formatUsername(String name) {
    return MessageFormat.format(usernameFormat, new String[] { name });
  }
  
  
  private static String formatLastName(String last) {
    return MessageFormat.format(lastNameFormat, new String[] { last });
  }
  
  
  private static String formatLastFirst(String last, String first) {
    // The last name fills placeholder {0} and the first name fills {1}.
    return MessageFormat.format(lastFirstFormat, new String[] { last, first });
  }
  
  
  
}
