/*
 * RMI callback object that the admin server calls to check that the command-line client is alive
 * and to push refresh notices. Constructing it exports the object through UnicastRemoteObject and
 * keeps the management session for getSession. Only the shutdown refresh category has any effect:
 * it prints a notice and ends the process, with an exit code chosen by the static
 * shuttingServerDown flag.
 */
package com.nokia.wap.gw.admin.cli;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteUI;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * This is the remote client that the server calls back. Throughout the
 * CLI, I_ManagementSession lets the admin server do its thing, and
 * I_RemoteUI gives the admin server a separate anchor point in which to
 * communicate with the client as well.
 */
public class CLIRemoteUI extends UnicastRemoteObject implements I_RemoteUI  {

  //------------------------------------------------------------------------------
  // Member variables
  //------------------------------------------------------------------------------

  private I_ManagementSession session;
  /**
   * Static, so a single call to setShuttingServerDown marks every instance; refresh(int) reads it
   * to choose the exit code.
   */
  private static boolean shuttingServerDown = false;
  
  //------------------------------------------------------------------------------
  // Constructor
  //------------------------------------------------------------------------------

  CLIRemoteUI(I_ManagementSession session) throws RemoteException {
    super();
    this.session = session;
    return;
  }

  //------------------------------------------------------------------------------
  // Overridden interface methods
  //------------------------------------------------------------------------------

  public boolean isAlive() throws RemoteException {
    // Answering the call at all shows the client is reachable, so the result is always true.
    return true;
  }

  public void refresh() throws RemoteException {
    return;
  }
  
  public static void setShuttingServerDown() {
    shuttingServerDown = true;
  }
  
  public void refresh(int refreshCategory) throws RemoteException {
    // Category 10 is the server shutdown notification.
    if (refreshCategory != 10) {
      return;
    }
    
    System.out.println("Server is shutting down.");
    System.out.println("Exiting...");
    if(shuttingServerDown) {
      // Flag set: the exit status is 0 or 1, according to whether ConsoleOutput recorded an error;
      // flag unset: the exit status is always 1.
      System.exit(ConsoleOutput.getExitCode());
    } else  {
      System.exit(1);
    }
  }
  
  //------------------------------------------------------------------------------
  // Package specific methods.
  //------------------------------------------------------------------------------

  I_ManagementSession getSession() {
    return this.session;
  }

}
