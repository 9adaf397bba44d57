/*
 * Shared helpers for the user commands. findUser resolves an argument that may be either a numeric
 * ID or a username. formatUser and getHeader build fixed-width table rows and a matching header.
 * The width constants are shared by both builders, which emit columns in the same order (ID, name,
 * username, address), so rows line up under the header.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.common.ServerException;

import java.rmi.RemoteException;

/** Base class for user creation, modification, removal and showing.
 *  @see com.nokia.wap.gw.admin.cli.commands.CommandBase */
public abstract class UserCommand extends CommandBase {
  /**
   * Column widths in characters, used by both the row builder and the header builder.
   */
  private static final int idWidth = 10,
                           usernameWidth = 15,
                           nameWidth = 25,
                           addressWidth = 25;

  /** Fetch a given user by ID or name. */
  protected I_RemoteUser findUser(String username, String sessionId,
                                  I_RemoteUserManagement userManager)
      throws ServerException, RemoteException {
    // An argument that passes checkInt is first tried as a user ID; if that lookup throws or
    // yields null, the same text is looked up as a username, so a user whose username is all
    // digits is still found when no ID matches.
    I_RemoteUser user = null;

    // Check if the username String is an integer value (a user ID).
    if (checkInt(username, null)) {
      // Fetch the user with the given ID.
      int id = parseIntOrMinusOne(username);

      // Any failure of the ID lookup is swallowed; it only decides whether the name lookup runs.
      try {
        user = userManager.getUser(sessionId, id);
      } catch (Exception ignore) {}
    }

    // If there was no user with the given username as an ID,
    // try to find it by looking through all users.
    if (user == null) {
      // Whatever getUserbyName returns is passed back unchanged.
      user = userManager.getUserbyName(sessionId, username);
    }
    return user;
  }

  protected static String formatUser(I_RemoteUser user, I_ManagementSession ms)
      throws RemoteException, ServerException {
    String result;

    // Each column is padded by padRight and followed by a single space, except the last; the name
    // column is shown as "Last, First".
    result = ConsoleOutput.padRight(Integer.toString(user.getUserId(ms.getSessionId())),
                                    idWidth) + " ";
    result += ConsoleOutput.padRight(user.getLastName(ms.getSessionId()) + ", "
                                     + user.getFirstName(ms.getSessionId()),
                                    nameWidth) + " ";
    result += ConsoleOutput.padRight(user.getUsername(ms.getSessionId()), usernameWidth) + " ";
    result += ConsoleOutput.padRight(user.getUserStreetAddress(ms.getSessionId()),
                                     addressWidth);

    return result;
  }

  protected static String getHeader() {
    String result;

    result = ConsoleOutput.padRight("Id:", idWidth) + " ";
    result += ConsoleOutput.padRight("Name:", nameWidth) + " ";
    result += ConsoleOutput.padRight("Username:", usernameWidth) + " ";
    result += ConsoleOutput.padRight("Address:", addressWidth) + "\n";

    // The rule under the header is the sum of the column widths plus 3 for the separating spaces:
    // 10 + 25 + 15 + 25 + 3 = 78 dashes.
    for (int i=0; i < idWidth + nameWidth + usernameWidth + addressWidth + 3; i++) {
      result += "-";
    }
    return result;
  }
}
