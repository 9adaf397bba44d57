/*
 * Implements the command-line command that disables one security algorithm on the server: either a
 * single key exchange algorithm or a bulk/MAC ciphersuite pair. validate only checks that one or
 * two values follow the command name. execute splits the line again, gets the remote security
 * manager for the session and picks a path by argument count. One value goes to the inherited
 * setKeyExchangeAlgorithmEnabled with false, two values go to disableAlgorithm. Both paths return
 * an int status that printWarning turns into the console message, and any exception is reported
 * and followed by a generic failure line.
 */
package com.nokia.wap.gw.admin.cli.commands;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAlgorithm;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

/** Disables a security algorithm.
 *  @see com.nokia.wap.gw.admin.cli.commands.CommandBase */
public class DisableSecurityAlgorithmCommand extends SecurityAlgorithmCommand {
  /**
   * The command prefix that split strips from the command line; getName returns the same string,
   * so parsing and the command's name always agree.
   */
  private static final String commandName = "disable securityalgorithm";

  public String getName() {
    return commandName;
  }

  public boolean validate(String commandLine, ParamList params) {
    String[] valueList = split(commandLine, commandName);

    // Exactly one value selects the key exchange form and exactly two select the ciphersuite form;
    // zero, three or more values are rejected before execute runs.
    if ((valueList.length != 1) && (valueList.length != 2)) {
      ConsoleOutput.printMessage("Invalid syntax: " + commandLine, params);
      printUsage(params);
      return false;
    }
    return true;
  }

  public void execute(String commandLine, I_RemoteServerManager serverManager, I_ManagementSession mgmtSession,
                      ParamList params) {
    try {
      I_RemoteSecurityManager securityManager;
      int result;

      // Fetch the valueList and the session ID.
      String sessionId = mgmtSession.getSessionId();
      String[] valueList = split(commandLine, commandName);

      // Get the security manager.
      securityManager = serverManager.getRemoteSecurityManager(sessionId);

      // Disable the given key exchange algorithm or ciphersuite.
      if (valueList.length == 1) {
        // A single value is taken as a key exchange algorithm name; its return code feeds the same
        // printWarning call as the ciphersuite path.
        result = setKeyExchangeAlgorithmEnabled(valueList[0], false, securityManager, sessionId);
      } else {
        result = disableAlgorithm(valueList[0], valueList[1], securityManager, sessionId);
      }
      printWarning(result, "Security algorithm disabled.", params);
    } catch (Exception e) {
      ConsoleOutput.reportError(e, params);
      ConsoleOutput.printMessage("Can't disable security algorithm.", params);
    }
  }

  public void printUsage(ParamList params) {
    ConsoleOutput.printMessage("Disables a specific Gateway Server supported security " +
                               "algorithm.\nThe algorithm can be either a key exchange algorithm, " +
                               "or a ciphersuite\nconsisting of a bulk and MAC algorithm.\n" +
                               "- keyExchange: The name of the currently enabled key exchange " +
                               "algorithm\n               that you want to disable.\n" +
                               "- bulk:        The name of the bulk algorithm in ciphersuite.\n" +
                               "- MAC:         The name of the MAC algorithm in ciphersuite.\n" +
                               "Example: disable securityalgorithm \"RC5 40-bit\" \"SHA 40-bit\"\n",
                               params);
    ConsoleOutput.printMessage("Correct syntax: disable securityalgorithm <keyExchange>" +
                               "|<<bulk> <MAC>>", params);
  }

  /** Disable the given algorithm. */
  private int disableAlgorithm(String bulk, String MAC, I_RemoteSecurityManager securityManager,
                               String sessionId) throws Exception {
    // Ciphersuites are held as two parallel arrays: index i of the bulk list and index i of the
    // MAC list together form one suite.
    I_RemoteAlgorithm[] bulks = securityManager.getCipherSuiteBulkAlgorithms(sessionId),
                        MACs = securityManager.getCipherSuiteMACAlgorithms(sessionId);

    // Try to find the ciphersuite consituted of the given bulk and MAC algorithm.
    if ((bulks != null) && (MACs != null)) {
      // Scanning stops at the shorter array, so unequal lengths never index past either one; the
      // first index where both names match wins, and a duplicate pair later in the list is left in
      // place.
      for (int i=0; (i < bulks.length) && (i < MACs.length); i++) {
        // On a match the whole suite list is written back with that index removed from both
        // arrays, which keeps the remaining bulk and MAC entries paired.
        if (bulk.equals(bulks[i].getName(sessionId))
            && MAC.equals(MACs[i].getName(sessionId)))
          return securityManager.setCipherSuites(sessionId,
                                                 removeAlgorithm(bulks, i),
                                                 removeAlgorithm(MACs, i));
      }
    }

    // Pre-specified security algorithm not found.
    throw new ServerException(1, "Security algorithm '" + bulk + " + " + MAC + "' not found.");
  }

  /** Remove the i:th algorithm in the given list of algorithms. */
  private I_RemoteAlgorithm[] removeAlgorithm(I_RemoteAlgorithm[] algorithms, int index) {
    // Builds a copy one entry shorter than the input; for example, with four entries and index 1
    // the result holds entries 0, 2 and 3. offset is 0 until the skipped index is passed, after
    // which entries shift down one slot. The index must be a valid position in a non-empty array,
    // as it is when called from disableAlgorithm.
    I_RemoteAlgorithm[] result = new I_RemoteAlgorithm[algorithms.length - 1];
    int offset = 0;

    for (int i=0; i < algorithms.length; i++) {
      if (i != index) {
        result[i - offset] = algorithms[i];
      } else {
        offset = 1;
      }
    }
    return result;
  }
}
