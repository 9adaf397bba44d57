/*
 * Finds a free local TCP port by trying to bind a ServerSocket on each port of a range and
 * returning the first one that binds.
 */
package com.nokia.phone.sdk.util;

import java.net.ServerSocket;

public class PortAllocator
{
  private static int basePort = 2810;
  private static int maxPort = 10000;
  
  public static ServerSocket reservePort() {
    return findFreePort(basePort, maxPort);
  }
  
  public static ServerSocket findFreePort(int paramInt1, int paramInt2)
  {
    if ((paramInt1 < 1) || (paramInt2 < paramInt1)) {
      return null;
    }
    ServerSocket localServerSocket = null;
    // Ports are tried upward, so reservePort starts at 2810 and returns null if nothing up to
    // 10000 binds. The caller must close the returned socket.
    for (int i = paramInt1; i <= paramInt2; i++) {
      try
      {
        localServerSocket = new ServerSocket(i);
        break;
      }
      catch (Exception localException)
      {
      }
    }
    return localServerSocket;
  }
}
