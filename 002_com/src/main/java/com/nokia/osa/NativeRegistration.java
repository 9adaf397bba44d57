/*
 * Wraps native calls behind an environment handle that the constructor obtains. Every instance
 * method checks that the handle is nonzero. If it is zero, or the native call throws, the method
 * prints the trace and returns false, -1 or null. The handle is freed on finalization. The static
 * members need no handle, and the computer id bytes are fetched once and then shared by all
 * callers.
 */
package com.nokia.osa;

import com.nokia.wtk.util.Trace;

public final class NativeRegistration {
  /**
   * Zero means the constructor's native call failed or threw, and every instance method then takes
   * its fallback path.
   */
  private long envHandle;
  private static byte[] cachedComputerId;
  public static int statusCode;

  public static boolean browseURL(String url) {
    try {
      // True only when the native call returns exactly 1; any other value or a thrown Throwable
      // gives false.
      return Native.setEnv(7, url) == 1;
    }
    catch (Throwable t) {
      Trace.printStackTrace(t);
      return false;
    }
  }

  public NativeRegistration(String title) {
    try {
      envHandle = Native.newEnv(title);
    }
    catch (Throwable t) {
      Trace.printStackTrace(t);
    }
  }

  protected void finalize() {
    // Skips freeing when the constructor never obtained a handle.
    if (envHandle != 0)
      Native.freeEnv(envHandle);
  }

  public boolean isNativeSupportAvailable() {
    if (envHandle != 0) {
      try {
        // Calls each native entry point once so that a missing link surfaces here as a caught
        // Throwable and yields false; the results are discarded.
        Native.getEnv(envHandle, 1);
        Native.getEnv(envHandle, 1, 0);
        Native.setEnv(envHandle, 1, null);
        Native.setEnv(1, null);
        Native.getBytes(1L);
        return true;
      }
      catch (Throwable t) {
        Trace.printStackTrace(t);
      }
    }
    return false;
  }

  public int getDaysSinceFirstRun() {
    if (envHandle != 0) {
      try {
        return Native.getEnv(envHandle, 2, -1);
      }
      catch (Throwable t) {
        Trace.printStackTrace(t);
      }
    }
    return -1;                  // return -1 to indicate unable to get number
  }

  public String getSerialNumber() {
    if (envHandle != 0) {
      try {
        return (String)Native.getEnv(envHandle, 4);
      }
      catch (Throwable t) {
        Trace.printStackTrace(t);
      }
    }
    return null;
  }

  public void saveRegistrationInfo(String userName, String serialNumber) {
    if (envHandle != 0) {
      try {
        // Writes slots 3 and 4, which getRegisteredUserName and getSerialNumber read back.
        Native.setEnv(envHandle, 3, userName);
        Native.setEnv(envHandle, 4, serialNumber);
      }
      catch (Throwable t) {
        Trace.printStackTrace(t);
      }
    }
  }

  public static byte[] getRawComputerId() throws CloneNotSupportedException {
    // The native fetch runs only while the cache is null, so after one failure every later call
    // returns an empty array without retrying.
    if (cachedComputerId == null) {
      try {
        cachedComputerId = Native.getBytes(5L);
      }
      catch (Throwable t) {
        Trace.printStackTrace(t);
      }
      if (cachedComputerId == null)
        cachedComputerId = new byte[0]; // indicator that we have already tried and failed
    }

    return (byte[])cachedComputerId.clone(); // copy always, in case of caller modifies it
  }

  public boolean isFirstRun() {
    if (envHandle != 0) {
      try {
        // Any nonzero native result counts as a first run.
        return Native.getEnv(envHandle, 6, 0) != 0;
      }
      catch (Throwable t) {
        Trace.printStackTrace(t);
      }
    }
    return false;
  }

  public String getRegisteredUserName() {
    if (envHandle != 0) {
      try {
        return (String)Native.getEnv(envHandle, 3);
      }
      catch (Throwable t) {
        Trace.printStackTrace(t);
      }
    }
    return null;
  }
}
