/*
 * Client-side proxy that forwards calls on the remote configuration-manager interface over Java
 * RMI. Each call sends an administration identity plus any arguments to the remote object and
 * hands back the reply. The static initializer decides once, when the class loads, which of two
 * paths every method takes. One is the reflective RemoteRef.invoke with cached Method objects and
 * a per-method hash. The other is the stream-based RemoteCall protocol, which names the call by
 * its index in operations plus an interface hash. All methods share the same exception mapping,
 * and every piece of state is static except the inherited remote reference.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Final stub bound to one RemoteRef. Every interface method is implemented the same way: try the
 * reflective path when useReflection is set, otherwise marshal by hand. Then rethrow
 * RuntimeException, RemoteException and ServerException unchanged and wrap any other checked
 * exception in UnexpectedException.
 */
public final class RemoteConfigManagerImpl_Stub extends RemoteStub implements I_RemoteConfigManager, Remote {
  /**
   * Signatures for the stream path, indexed 0 to 24 in the same order as the methods below. Each
   * method passes its own index to newCall, so getSessionCacheSize passes 1 and selects the second
   * entry. Reordering or inserting an entry without updating those indices would send a call under
   * another method's signature.
   */
  private static final Operation[] operations = {
    new Operation("int getProtocolDataExpirationTime(java.lang.String)"),
    new Operation("int getSessionCacheSize(java.lang.String)"),
    new Operation("int getThreadPoolSize(java.lang.String)"),
    new Operation("int getWtlsSessionLifeTime(java.lang.String)"),
    new Operation("boolean getWtlsSessionTimeLimited(java.lang.String)"),
    new Operation("boolean isAutomaticRestartEnabled(java.lang.String)"),
    new Operation("boolean isProtocolDataCleanupEnabled(java.lang.String)"),
    new Operation("boolean isRemoteAdministrationAllowed(java.lang.String)"),
    new Operation("boolean isSendWCMPMessages(java.lang.String)"),
    new Operation("boolean isShowRequestOnConsole(java.lang.String)"),
    new Operation("boolean isWapAdministrationAllowed(java.lang.String)"),
    new Operation("void removeOldProtocolData(java.lang.String, long, boolean)"),
    new Operation("void removeOldStorageItems(java.lang.String, int)"),
    new Operation("void restoreDefaults(java.lang.String)"),
    new Operation("void setAutomaticRestartEnabled(java.lang.String, boolean)"),
    new Operation("void setProtocolDataCleanupEnabled(java.lang.String, boolean)"),
    new Operation("void setProtocolDataExpirationTime(java.lang.String, int)"),
    new Operation("void setRemoteAdministrationAllowed(java.lang.String, boolean)"),
    new Operation("void setSendWCMPMessages(java.lang.String, boolean)"),
    new Operation("int setSessionCacheSize(java.lang.String, int)"),
    new Operation("void setShowRequestOnConsole(java.lang.String, boolean)"),
    new Operation("int setThreadPoolSize(java.lang.String, int)"),
    new Operation("void setWapAdministrationAllowed(java.lang.String, boolean)"),
    new Operation("int setWtlsSessionLifeTime(java.lang.String, int)"),
    new Operation("int setWtlsSessionTimeLimited(java.lang.String, boolean)")
  };
  
  /**
   * The same value is written as a literal in every newCall below rather than read from this
   * field, so changing one without the others would make the calls disagree.
   */
  private static final long interfaceHash = 611218463713422640L;
  
  private static final long stubVersion = 2L;
  /**
   * One Method per remote operation, all looked up in the static initializer. They are read only
   * inside the useReflection branch, so they are needed only when that flag is true.
   */
  private static Method isAutomaticRestartEnabledMethod;
  private static Method restoreDefaultsMethod;
  private static Method setShowRequestOnConsoleMethod;
  private static Method setWtlsSessionTimeLimitedMethod;
  private static Method setRemoteAdministrationAllowedMethod;
  private static Method setProtocolDataCleanupEnabledMethod;
  private static Method setSendWCMPMessagesMethod;
  private static Method setWapAdministrationAllowedMethod;
  private static Method getProtocolDataExpirationTimeMethod;
  private static Method setSessionCacheSizeMethod;
  private static Method getSessionCacheSizeMethod;
  private static Method setProtocolDataExpirationTimeMethod;
  private static Method getWtlsSessionTimeLimitedMethod;
  private static Method removeOldStorageItemsMethod;
  private static Method isShowRequestOnConsoleMethod;
  private static Method setWtlsSessionLifeTimeMethod;
  private static Method setThreadPoolSizeMethod;
  private static Method isWapAdministrationAllowedMethod;
  private static Method getWtlsSessionLifeTimeMethod;
  private static Method isSendWCMPMessagesMethod;
  private static Method isRemoteAdministrationAllowedMethod;
  private static Method removeOldProtocolDataMethod;
  private static Method isProtocolDataCleanupEnabledMethod;
  private static Method getThreadPoolSizeMethod;
  private static Method setAutomaticRestartEnabledMethod;
  
  /**
   * Set once in the static initializer and never changed afterwards; every method branches on it
   * before doing any marshalling.
   */
  private static boolean useReflection;
  
  /**
   * Cached Class objects used only while building the Method lookups. Each is filled by the "field
   * != null ? field : (field = loadClass(...))" pattern, so each class name goes through loadClass
   * once and the result is reused for later lookups.
   */
  static Class remoteRefClass;
  
  static Class remoteClass;
  
  static Class methodClass;
  
  static Class objectArrayClass;
  
  static Class remoteConfigManagerClass;
  
  static Class stringClass;
  
  static  {
    try {
      // Use the reflective RemoteRef.invoke when it is available, otherwise fall back to RemoteCall
      (remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] { remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote")), methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method")), objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;")), long.class });
      // Set to true before the interface methods are looked up. If any of the following getMethod
      // calls throws NoSuchMethodException, the catch resets it to false, so the reflective path
      // is used only when every lookup succeeds.
      useReflection = true;
      // Each lookup names the interface method and its exact parameter types in declared order.
      // For example, removeOldProtocolData below is found with (String, long, boolean), and a
      // mismatch there would throw NoSuchMethodException and disable reflection for every method.
      getProtocolDataExpirationTimeMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("getProtocolDataExpirationTime", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      getSessionCacheSizeMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("getSessionCacheSize", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      getThreadPoolSizeMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("getThreadPoolSize", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      getWtlsSessionLifeTimeMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("getWtlsSessionLifeTime", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      getWtlsSessionTimeLimitedMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("getWtlsSessionTimeLimited", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      isAutomaticRestartEnabledMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("isAutomaticRestartEnabled", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      isProtocolDataCleanupEnabledMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("isProtocolDataCleanupEnabled", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      isRemoteAdministrationAllowedMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("isRemoteAdministrationAllowed", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      isSendWCMPMessagesMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("isSendWCMPMessages", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      isShowRequestOnConsoleMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("isShowRequestOnConsole", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      isWapAdministrationAllowedMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("isWapAdministrationAllowed", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      // The only lookup with three parameter types, matching the three arguments that
      // removeOldProtocolData boxes on the reflective path and writes in order on the stream path.
      removeOldProtocolDataMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("removeOldProtocolData", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), long.class, boolean.class });
      removeOldStorageItemsMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("removeOldStorageItems", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), int.class });
      restoreDefaultsMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("restoreDefaults", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      setAutomaticRestartEnabledMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("setAutomaticRestartEnabled", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), boolean.class });
      setProtocolDataCleanupEnabledMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("setProtocolDataCleanupEnabled", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), boolean.class });
      setProtocolDataExpirationTimeMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("setProtocolDataExpirationTime", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), int.class });
      setRemoteAdministrationAllowedMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("setRemoteAdministrationAllowed", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), boolean.class });
      setSendWCMPMessagesMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("setSendWCMPMessages", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), boolean.class });
      setSessionCacheSizeMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("setSessionCacheSize", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), int.class });
      setShowRequestOnConsoleMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("setShowRequestOnConsole", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), boolean.class });
      setThreadPoolSizeMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("setThreadPoolSize", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), int.class });
      setWapAdministrationAllowedMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("setWapAdministrationAllowed", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), boolean.class });
      setWtlsSessionLifeTimeMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("setWtlsSessionLifeTime", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), int.class });
      setWtlsSessionTimeLimitedMethod = (remoteConfigManagerClass != null ? remoteConfigManagerClass : (remoteConfigManagerClass = loadClass("com.nokia.wap.gw.admin.I_RemoteConfigManager"))).getMethod("setWtlsSessionTimeLimited", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), boolean.class });
    } catch (NoSuchMethodException e) {
      // Only a missing method lands here. A class that cannot be loaded surfaces as
      // NoClassDefFoundError from loadClass, which this catch does not handle, so class
      // initialization fails instead of falling back.
      useReflection = false;
    }
  }
  
  /**
   * Creates a stub with no RemoteRef. Every method below goes through ref, so a reference must be
   * supplied before any call, as deserializing a RemoteObject does.
   */
  public RemoteConfigManagerImpl_Stub() {}
  
  /**
   * Stores the given reference as the inherited ref that all calls in this class route through.
   */
  public RemoteConfigManagerImpl_Stub(RemoteRef ref) { super(ref); }
  
  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError. That lets it be used
   * inside field-initializing expressions, and a missing class becomes an Error that aborts class
   * loading.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    } 
  }
  
  /**
   * Reflective path: one ref.invoke with the cached Method and this method's hash, then the boxed
   * reply is unboxed. Stream path: newCall at index 0, write the identity, invoke, read an int,
   * and always call done. MarshalException and UnmarshalException are RemoteExceptions, so they
   * reach the caller unchanged.
   */
  public int getProtocolDataExpirationTime(String administrationIdentity) throws ServerException, RemoteException {
    try { if (useReflection) {
        // The argument array carries the identity as the sole element, matching the single String
        // parameter. The long is the per-method hash that RemoteRef.invoke takes to identify the
        // method on the server side.
        Object object = ref.invoke(this, getProtocolDataExpirationTimeMethod, new Object[] { administrationIdentity }, 3076103412286853256L);
        // Primitive results come back boxed through the reflective call, so the int reply arrives
        // as an Integer and is unboxed here.
        return ((Integer)object).intValue();
      }
      // Index 0 selects "int getProtocolDataExpirationTime(java.lang.String)" in operations. The
      // long is the interface hash, the same value as interfaceHash.
      RemoteCall call = ref.newCall(this, operations, 0, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        // Arguments must be written in parameter order and with matching types, because the
        // receiving side reads them back in that same sequence.
        objectOutput.writeObject(administrationIdentity);
      } catch (IOException ioe) {
        // A write failure is reported as MarshalException before the call is sent, so the remote
        // method is never invoked in that case.
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      // Sends the marshalled call and waits for the reply. An exception thrown by the remote
      // method surfaces from here and is sorted by the catch clauses at the end.
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        // The reply is read with readInt to match the int return type. Reading a different
        // primitive would misread the stream.
        return objectInput.readInt();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        // In finally, so the call is released whether reading succeeds, fails with
        // UnmarshalException or throws anything else.
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Same two-path pattern as getProtocolDataExpirationTime, with its own hash. On the stream path
   * it uses operation index 1 and reads an int reply.
   */
  public int getSessionCacheSize(String administrationIdentity) throws ServerException, RemoteException {
    try { if (useReflection) {
        return ((Integer) ref.invoke(this, getSessionCacheSizeMethod, new Object[] { administrationIdentity }, 344403811991831620L)).intValue();
      }
      // Index 1 is "int getSessionCacheSize(java.lang.String)" in operations.
      RemoteCall call = ref.newCall(this, operations, 1, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        return objectInput.readInt();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        // Released in finally, so a failed readInt still ends the call.
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Same int-returning pattern. The stream path uses index 2, whose signature takes only the
   * identity string.
   */
  public int getThreadPoolSize(String administrationIdentity) throws ServerException, RemoteException {
    try { if (useReflection) {
        return ((Integer) ref.invoke(this, getThreadPoolSizeMethod, new Object[] { administrationIdentity }, 4573408989181631813L)).intValue();
      }
      // Index 2 is the getThreadPoolSize signature. The second argument is the interface hash
      // literal shared by every method.
      RemoteCall call = ref.newCall(this, operations, 2, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        return objectInput.readInt();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        // The call is finished here on every outcome of the read.
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Same int-returning pattern. The stream path uses index 3 and returns the int read from the
   * reply.
   */
  public int getWtlsSessionLifeTime(String administrationIdentity) throws ServerException, RemoteException {
    try { if (useReflection) {
        return ((Integer) ref.invoke(this, getWtlsSessionLifeTimeMethod, new Object[] { administrationIdentity }, 1543052133566193128L)).intValue();
      }
      // Index 3 is the getWtlsSessionLifeTime signature in operations.
      RemoteCall call = ref.newCall(this, operations, 3, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        return objectInput.readInt();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * First boolean getter: the reflective reply is cast to Boolean and the stream reply is read
   * with readBoolean, both at index 4.
   */
  public boolean getWtlsSessionTimeLimited(String administrationIdentity) throws ServerException, RemoteException {
    try { if (useReflection) {
        Object object = ref.invoke(this, getWtlsSessionTimeLimitedMethod, new Object[] { administrationIdentity }, 1484324780356984568L);
        // A boolean result arrives boxed as Boolean through reflection, so it is unboxed rather
        // than cast to Integer as in the int getters.
        return ((Boolean)object).booleanValue();
      }
      // Index 4 is "boolean getWtlsSessionTimeLimited(java.lang.String)" in operations.
      RemoteCall call = ref.newCall(this, operations, 4, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        // readBoolean matches the declared boolean return, unlike the readInt used by the int
        // getters above.
        return objectInput.readBoolean();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Boolean getter with the same shape as getWtlsSessionTimeLimited, using index 5 on the stream
   * path.
   */
  public boolean isAutomaticRestartEnabled(String administrationIdentity) throws ServerException, RemoteException {
    try { if (useReflection) {
        return ((Boolean) ref.invoke(this, isAutomaticRestartEnabledMethod, new Object[] { administrationIdentity }, -5549107491166318573L)).booleanValue();
      }
      // Index 5 is the isAutomaticRestartEnabled signature.
      RemoteCall call = ref.newCall(this, operations, 5, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        return objectInput.readBoolean();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Boolean getter at stream index 6. The reply is unboxed from Boolean or read with readBoolean,
   * depending on the path.
   */
  public boolean isProtocolDataCleanupEnabled(String administrationIdentity) throws ServerException, RemoteException {
    try { if (useReflection) {
        return ((Boolean) ref.invoke(this, isProtocolDataCleanupEnabledMethod, new Object[] { administrationIdentity }, -308291538732931143L)).booleanValue();
      }
      // Index 6 is the isProtocolDataCleanupEnabled signature.
      RemoteCall call = ref.newCall(this, operations, 6, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        return objectInput.readBoolean();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Boolean getter at stream index 7, sending only the administration identity.
   */
  public boolean isRemoteAdministrationAllowed(String administrationIdentity) throws ServerException, RemoteException {
    try { if (useReflection) {
        return ((Boolean) ref.invoke(this, isRemoteAdministrationAllowedMethod, new Object[] { administrationIdentity }, -6248072605990528613L)).booleanValue();
      }
      // Index 7 is the isRemoteAdministrationAllowed signature.
      RemoteCall call = ref.newCall(this, operations, 7, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        return objectInput.readBoolean();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Boolean getter at stream index 8, following the same marshal, invoke, read and done order.
   */
  public boolean isSendWCMPMessages(String administrationIdentity) throws ServerException, RemoteException {
    try { if (useReflection) {
        return ((Boolean) ref.invoke(this, isSendWCMPMessagesMethod, new Object[] { administrationIdentity }, 4077075058804594038L)).booleanValue();
      }
      // Index 8 is the isSendWCMPMessages signature.
      RemoteCall call = ref.newCall(this, operations, 8, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        return objectInput.readBoolean();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Boolean getter at stream index 9.
   */
  public boolean isShowRequestOnConsole(String administrationIdentity) throws ServerException, RemoteException {
    try { if (useReflection) {
        return ((Boolean) ref.invoke(this, isShowRequestOnConsoleMethod, new Object[] { administrationIdentity }, -305432998584411799L)).booleanValue();
      }
      // Index 9 is the isShowRequestOnConsole signature.
      RemoteCall call = ref.newCall(this, operations, 9, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        return objectInput.readBoolean();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Boolean getter at stream index 10, the last of the single-argument getters in operations.
   */
  public boolean isWapAdministrationAllowed(String administrationIdentity) throws ServerException, RemoteException {
    try { if (useReflection) {
        return ((Boolean) ref.invoke(this, isWapAdministrationAllowedMethod, new Object[] { administrationIdentity }, 6659158615858638004L)).booleanValue();
      }
      // Index 10 is the isWapAdministrationAllowed signature.
      RemoteCall call = ref.newCall(this, operations, 10, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        return objectInput.readBoolean();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Void operation with three arguments. Nothing is read back, so completion of invoke is the only
   * result, and failures arrive as exceptions through the shared catch clauses.
   */
  public void removeOldProtocolData(String administrationIdentity, long expirationTimeMillis, boolean removeSessions) throws ServerException, RemoteException {
    try { if (useReflection) {
        // The long and boolean are boxed into Long and Boolean because the argument array holds
        // only objects. Any value returned is ignored since the method is void.
        ref.invoke(this, removeOldProtocolDataMethod, new Object[] { administrationIdentity, new Long(expirationTimeMillis), new Boolean(removeSessions) }, -626495375903610321L);
      }
      else {
        // Index 11 is "void removeOldProtocolData(java.lang.String, long, boolean)".
        RemoteCall call = ref.newCall(this, operations, 11, 611218463713422640L);
        try {
          ObjectOutput objectOutput = call.getOutputStream();
          objectOutput.writeObject(administrationIdentity);
          // Written after the identity and before the flag, matching the (String, long, boolean)
          // order of the signature at index 11.
          objectOutput.writeLong(expirationTimeMillis);
          objectOutput.writeBoolean(removeSessions);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        } 
        ref.invoke(call);
        // With no reply to read, done is called straight after invoke rather than from a finally
        // block as in the value-returning methods.
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Void operation taking the identity and an int count. It is boxed as Integer for reflection and
   * written with writeInt for the stream path at index 12.
   */
  public void removeOldStorageItems(String administrationIdentity, int amount) throws ServerException, RemoteException {
    try { if (useReflection) {
        ref.invoke(this, removeOldStorageItemsMethod, new Object[] { administrationIdentity, new Integer(amount) }, -4250193986735430268L);
      }
      else {
        // Index 12 is "void removeOldStorageItems(java.lang.String, int)".
        RemoteCall call = ref.newCall(this, operations, 12, 611218463713422640L);
        try {
          ObjectOutput objectOutput = call.getOutputStream();
          objectOutput.writeObject(administrationIdentity);
          // writeInt matches the int parameter in the index 12 signature.
          objectOutput.writeInt(amount);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        } 
        ref.invoke(call);
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Void operation carrying only the identity. It uses index 13 on the stream path and reads no
   * reply.
   */
  public void restoreDefaults(String administrationIdentity) throws ServerException, RemoteException {
    try { if (useReflection) {
        ref.invoke(this, restoreDefaultsMethod, new Object[] { administrationIdentity }, 3208860247269764071L);
      }
      else {
        // Index 13 is "void restoreDefaults(java.lang.String)".
        RemoteCall call = ref.newCall(this, operations, 13, 611218463713422640L);
        try {
          ObjectOutput objectOutput = call.getOutputStream();
          objectOutput.writeObject(administrationIdentity);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        } 
        ref.invoke(call);
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Void setter: the identity followed by a boolean. The boolean is boxed for reflection and
   * written with writeBoolean at stream index 14.
   */
  public void setAutomaticRestartEnabled(String administrationIdentity, boolean enabled) throws ServerException, RemoteException {
    try { if (useReflection) {
        ref.invoke(this, setAutomaticRestartEnabledMethod, new Object[] { administrationIdentity, new Boolean(enabled) }, -5802896876814174542L);
      }
      else {
        // Index 14 is the setAutomaticRestartEnabled signature, taking (String, boolean).
        RemoteCall call = ref.newCall(this, operations, 14, 611218463713422640L);
        try {
          ObjectOutput objectOutput = call.getOutputStream();
          objectOutput.writeObject(administrationIdentity);
          objectOutput.writeBoolean(enabled);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        } 
        ref.invoke(call);
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Void boolean setter at stream index 15, with the same argument order as
   * setAutomaticRestartEnabled.
   */
  public void setProtocolDataCleanupEnabled(String administrationIdentity, boolean enabled) throws ServerException, RemoteException {
    try { if (useReflection) {
        ref.invoke(this, setProtocolDataCleanupEnabledMethod, new Object[] { administrationIdentity, new Boolean(enabled) }, -6582058053959475202L);
      }
      else {
        // Index 15 is the setProtocolDataCleanupEnabled signature.
        RemoteCall call = ref.newCall(this, operations, 15, 611218463713422640L);
        try {
          ObjectOutput objectOutput = call.getOutputStream();
          objectOutput.writeObject(administrationIdentity);
          objectOutput.writeBoolean(enabled);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        } 
        ref.invoke(call);
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Void setter taking an int. It is boxed as Integer for reflection and written with writeInt at
   * stream index 16.
   */
  public void setProtocolDataExpirationTime(String administrationIdentity, int time) throws ServerException, RemoteException {
    try { if (useReflection) {
        ref.invoke(this, setProtocolDataExpirationTimeMethod, new Object[] { administrationIdentity, new Integer(time) }, 2939942316785756125L);
      }
      else {
        // Index 16 is "void setProtocolDataExpirationTime(java.lang.String, int)".
        RemoteCall call = ref.newCall(this, operations, 16, 611218463713422640L);
        try {
          ObjectOutput objectOutput = call.getOutputStream();
          objectOutput.writeObject(administrationIdentity);
          objectOutput.writeInt(time);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        } 
        ref.invoke(call);
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Void boolean setter at stream index 17.
   */
  public void setRemoteAdministrationAllowed(String administrationIdentity, boolean enabled) throws ServerException, RemoteException {
    try { if (useReflection) {
        ref.invoke(this, setRemoteAdministrationAllowedMethod, new Object[] { administrationIdentity, new Boolean(enabled) }, 7763826198358186346L);
      }
      else {
        // Index 17 is the setRemoteAdministrationAllowed signature.
        RemoteCall call = ref.newCall(this, operations, 17, 611218463713422640L);
        try {
          ObjectOutput objectOutput = call.getOutputStream();
          objectOutput.writeObject(administrationIdentity);
          objectOutput.writeBoolean(enabled);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        } 
        ref.invoke(call);
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Void boolean setter at stream index 18.
   */
  public void setSendWCMPMessages(String administrationIdentity, boolean enabled) throws ServerException, RemoteException {
    try { if (useReflection) {
        ref.invoke(this, setSendWCMPMessagesMethod, new Object[] { administrationIdentity, new Boolean(enabled) }, -1117451686762692521L);
      }
      else {
        // Index 18 is the setSendWCMPMessages signature.
        RemoteCall call = ref.newCall(this, operations, 18, 611218463713422640L);
        try {
          ObjectOutput objectOutput = call.getOutputStream();
          objectOutput.writeObject(administrationIdentity);
          objectOutput.writeBoolean(enabled);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        } 
        ref.invoke(call);
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Setter that also returns an int. It writes the identity and the size at stream index 19, then
   * reads the int reply and releases the call in finally.
   */
  public int setSessionCacheSize(String administrationIdentity, int size) throws ServerException, RemoteException {
    try { if (useReflection) {
        // The size travels boxed as Integer, and the reply comes back as an Integer that is
        // unboxed on the next line.
        return ((Integer) ref.invoke(this, setSessionCacheSizeMethod, new Object[] { administrationIdentity, new Integer(size) }, -178251481333098249L)).intValue();
      }
      // Index 19 is "int setSessionCacheSize(java.lang.String, int)".
      RemoteCall call = ref.newCall(this, operations, 19, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
        objectOutput.writeInt(size);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        return objectInput.readInt();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        // Because this setter reads a reply, done sits in finally as in the getters, not straight
        // after invoke as in the void setters.
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Void boolean setter at stream index 20.
   */
  public void setShowRequestOnConsole(String administrationIdentity, boolean enabled) throws ServerException, RemoteException {
    try { if (useReflection) {
        ref.invoke(this, setShowRequestOnConsoleMethod, new Object[] { administrationIdentity, new Boolean(enabled) }, -6276928383626629367L);
      }
      else {
        // Index 20 is the setShowRequestOnConsole signature.
        RemoteCall call = ref.newCall(this, operations, 20, 611218463713422640L);
        try {
          ObjectOutput objectOutput = call.getOutputStream();
          objectOutput.writeObject(administrationIdentity);
          objectOutput.writeBoolean(enabled);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        } 
        ref.invoke(call);
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Int-returning setter at stream index 21, with the same marshal and read order as
   * setSessionCacheSize.
   */
  public int setThreadPoolSize(String administrationIdentity, int size) throws ServerException, RemoteException {
    try { if (useReflection) {
        return ((Integer) ref.invoke(this, setThreadPoolSizeMethod, new Object[] { administrationIdentity, new Integer(size) }, 3094219233199470750L)).intValue();
      }
      // Index 21 is "int setThreadPoolSize(java.lang.String, int)".
      RemoteCall call = ref.newCall(this, operations, 21, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
        objectOutput.writeInt(size);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        return objectInput.readInt();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Void boolean setter at stream index 22.
   */
  public void setWapAdministrationAllowed(String administrationIdentity, boolean enabled) throws ServerException, RemoteException {
    try { if (useReflection) {
        ref.invoke(this, setWapAdministrationAllowedMethod, new Object[] { administrationIdentity, new Boolean(enabled) }, -1050921806537386349L);
      }
      else {
        // Index 22 is the setWapAdministrationAllowed signature.
        RemoteCall call = ref.newCall(this, operations, 22, 611218463713422640L);
        try {
          ObjectOutput objectOutput = call.getOutputStream();
          objectOutput.writeObject(administrationIdentity);
          objectOutput.writeBoolean(enabled);
        } catch (IOException ioe) {
          throw new MarshalException("error marshalling arguments", ioe);
        } 
        ref.invoke(call);
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Int-returning setter at stream index 23. It sends an int argument and reads an int reply.
   */
  public int setWtlsSessionLifeTime(String administrationIdentity, int time) throws ServerException, RemoteException {
    try { if (useReflection) {
        return ((Integer) ref.invoke(this, setWtlsSessionLifeTimeMethod, new Object[] { administrationIdentity, new Integer(time) }, -971182911241173788L)).intValue();
      }
      // Index 23 is "int setWtlsSessionLifeTime(java.lang.String, int)".
      RemoteCall call = ref.newCall(this, operations, 23, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
        objectOutput.writeInt(time);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        return objectInput.readInt();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
  
  /**
   * Takes a boolean but returns an int, as both the interface method and the index 24 signature
   * declare. The boolean goes out with writeBoolean and the reply is read with readInt.
   */
  public int setWtlsSessionTimeLimited(String administrationIdentity, boolean enabled) throws ServerException, RemoteException {
    try { if (useReflection) {
        // The argument is boxed as Boolean while the reply is cast to Integer, because the
        // argument and return types differ for this operation.
        return ((Integer) ref.invoke(this, setWtlsSessionTimeLimitedMethod, new Object[] { administrationIdentity, new Boolean(enabled) }, -7983357905405811517L)).intValue();
      }
      // Index 24, the last entry in operations, is "int
      // setWtlsSessionTimeLimited(java.lang.String, boolean)".
      RemoteCall call = ref.newCall(this, operations, 24, 611218463713422640L);
      try {
        ObjectOutput objectOutput = call.getOutputStream();
        objectOutput.writeObject(administrationIdentity);
        objectOutput.writeBoolean(enabled);
      } catch (IOException ioe) {
        throw new MarshalException("error marshalling arguments", ioe);
      } 
      ref.invoke(call);
      try {
        ObjectInput objectInput = call.getInputStream();
        // readInt, not readBoolean, because the reply type here is int even though the argument is
        // a boolean.
        return objectInput.readInt();
      } catch (IOException ioe) {
        throw new UnmarshalException("error unmarshalling return", ioe);
      } finally {
        // Releases the final operation's call on every outcome of reading the reply.
        ref.done(call);
      }  } catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServerException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    
  }
}
