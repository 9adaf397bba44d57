/*
 * Forwards every I_RemoteBearerManager call to a remote object through the RemoteRef inherited
 * from RemoteStub. A static initializer checks once whether RemoteRef offers the four-argument
 * invoke and, if it does, looks up the interface's Method objects. The shared flag
 * reflectionAvailable then picks the call path in each method: either a single reflective invoke,
 * or the longer sequence newCall, write arguments, invoke, read result, done. Both paths use the
 * same operations table and interface hash. All failures go through one exception mapping, so
 * callers see only runtime, remote or ServerException errors.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/** RMI stub for the remote gateway bearers manager
 */
public final class RemoteBearerManagerImpl_Stub extends RemoteStub implements I_RemoteBearerManager, Remote {
  /**
   * Signature strings addressed by position on the non-reflective path. The opnum passed to
   * newCall in each method (0 for addBearerAdapter through 7 for stopBearerAdapter) must name the
   * matching entry, so reordering or inserting entries shifts every opnum after it.
   */
  private static final Operation[] operations = { 
    new Operation("void addBearerAdapter(java.lang.String, java.lang.String, java.lang.String)"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteBearerNetworkType getAllBearerNetworkTypes(java.lang.String)[]"),
    new Operation("java.lang.String getBearerAdapterTypes(java.lang.String)[]"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteBearerAdapter getBearerAdapters(java.lang.String)[]"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteBearerNetworkType getBearerNetworkType(java.lang.String, int)"),
    new Operation("void removeBearerAdapter(java.lang.String, java.lang.String)"),
    new Operation("void startBearerAdapter(java.lang.String, java.lang.String)"),
    new Operation("void stopBearerAdapter(java.lang.String, java.lang.String)")
  };
  /**
   * The non-reflective path passes this same value to newCall as a literal rather than reading the
   * field, so the two must stay equal.
   */
  private static final long interfaceHash = 8502371780464265694L;
  private static final long stubVersion = 2L;
  /**
   * Set during class initialization and read by every remote method to choose the call path. While
   * it is false, the Method fields below are never read and may be null.
   */
  private static boolean reflectionAvailable;
  /**
   * Method handles on I_RemoteBearerManager, looked up in the static initializer and used only
   * when reflectionAvailable is true.
   */
  private static Method addBearerAdapterMethod;
  private static Method getAllBearerNetworkTypesMethod;
  private static Method getBearerAdapterTypesMethod;
  private static Method getBearerAdaptersMethod;
  private static Method getBearerNetworkTypeMethod;
  private static Method removeBearerAdapterMethod;
  private static Method startBearerAdapterMethod;
  private static Method stopBearerAdapterMethod;
  /**
   * Class objects cached on first use: the static initializer loads each one through loadClass
   * only while it is still null. For example, stringClass is loaded for the first String parameter
   * slot and reused for all the others.
   */
  static Class remoteRefClass;
  static Class remoteClass;
  static Class methodClass;
  static Class objectArrayClass;
  static Class bearerManagerClass;
  static Class stringClass;
  static {
    // Every lookup sits in one try, so a NoSuchMethodException from RemoteRef or from the
    // interface sends all methods to the non-reflective path.
    try {
      // the 1.2 stub protocol is used when RemoteRef.invoke(Remote, Method, Object[], long) exists
      Class refType = RemoteBearerManagerImpl_Stub.remoteRefClass != null ? RemoteBearerManagerImpl_Stub.remoteRefClass
          : (RemoteBearerManagerImpl_Stub.remoteRefClass = RemoteBearerManagerImpl_Stub.loadClass("java.rmi.server.RemoteRef"));
      // The Method returned here is discarded; only whether the lookup succeeds matters.
      refType.getMethod("invoke", new Class[] {
          RemoteBearerManagerImpl_Stub.remoteClass != null ? RemoteBearerManagerImpl_Stub.remoteClass
              : (RemoteBearerManagerImpl_Stub.remoteClass = RemoteBearerManagerImpl_Stub.loadClass("java.rmi.Remote")),
          RemoteBearerManagerImpl_Stub.methodClass != null ? RemoteBearerManagerImpl_Stub.methodClass
              : (RemoteBearerManagerImpl_Stub.methodClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.reflect.Method")),
          RemoteBearerManagerImpl_Stub.objectArrayClass != null ? RemoteBearerManagerImpl_Stub.objectArrayClass
              : (RemoteBearerManagerImpl_Stub.objectArrayClass = RemoteBearerManagerImpl_Stub
                  .loadClass("[Ljava.lang.Object;")), long.class });
      // Set before the interface lookups. If any of them then fails, the catch below resets the
      // flag, so a partly filled set of Method fields never enables the reflective path.
      reflectionAvailable = true;
      // The parameter types must match the interface signature exactly, here three Strings.
      // Otherwise getMethod throws and every method falls back to the operation table.
      addBearerAdapterMethod = (RemoteBearerManagerImpl_Stub.bearerManagerClass != null ? RemoteBearerManagerImpl_Stub.bearerManagerClass
          : (RemoteBearerManagerImpl_Stub.bearerManagerClass = RemoteBearerManagerImpl_Stub
              .loadClass("com.nokia.wap.gw.admin.I_RemoteBearerManager"))).getMethod("addBearerAdapter", 
              new Class[] { RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                  : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub
                      .loadClass("java.lang.String")), RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                  : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.String")),
                  RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                      : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.String")) });
      getAllBearerNetworkTypesMethod = (RemoteBearerManagerImpl_Stub.bearerManagerClass != null ? RemoteBearerManagerImpl_Stub.bearerManagerClass
          : (RemoteBearerManagerImpl_Stub.bearerManagerClass = RemoteBearerManagerImpl_Stub
              .loadClass("com.nokia.wap.gw.admin.I_RemoteBearerManager"))).getMethod("getAllBearerNetworkTypes", 
              new Class[] { RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                  : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.String")) });
      getBearerAdapterTypesMethod = (RemoteBearerManagerImpl_Stub.bearerManagerClass != null ? RemoteBearerManagerImpl_Stub.bearerManagerClass
          : (RemoteBearerManagerImpl_Stub.bearerManagerClass = RemoteBearerManagerImpl_Stub
              .loadClass("com.nokia.wap.gw.admin.I_RemoteBearerManager"))).getMethod("getBearerAdapterTypes", 
              new Class[] { RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                  : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.String")) });
      getBearerAdaptersMethod = (RemoteBearerManagerImpl_Stub.bearerManagerClass != null ? RemoteBearerManagerImpl_Stub.bearerManagerClass
          : (RemoteBearerManagerImpl_Stub.bearerManagerClass = RemoteBearerManagerImpl_Stub
              .loadClass("com.nokia.wap.gw.admin.I_RemoteBearerManager"))).getMethod("getBearerAdapters", 
              new Class[] { RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                  : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.String")) });
      // The second parameter type is the primitive int.class, not Integer, to match
      // getBearerNetworkType(String, int).
      getBearerNetworkTypeMethod = (RemoteBearerManagerImpl_Stub.bearerManagerClass != null ? RemoteBearerManagerImpl_Stub.bearerManagerClass
          : (RemoteBearerManagerImpl_Stub.bearerManagerClass = RemoteBearerManagerImpl_Stub
              .loadClass("com.nokia.wap.gw.admin.I_RemoteBearerManager"))).getMethod("getBearerNetworkType", 
              new Class[] { RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                  : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.String")), int.class });
      removeBearerAdapterMethod = (RemoteBearerManagerImpl_Stub.bearerManagerClass != null ? RemoteBearerManagerImpl_Stub.bearerManagerClass
          : (RemoteBearerManagerImpl_Stub.bearerManagerClass = RemoteBearerManagerImpl_Stub
              .loadClass("com.nokia.wap.gw.admin.I_RemoteBearerManager"))).getMethod("removeBearerAdapter", 
              new Class[] { RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                  : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.String")),
                  RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                      : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.String")) });
      startBearerAdapterMethod = (RemoteBearerManagerImpl_Stub.bearerManagerClass != null ? RemoteBearerManagerImpl_Stub.bearerManagerClass
          : (RemoteBearerManagerImpl_Stub.bearerManagerClass = RemoteBearerManagerImpl_Stub
              .loadClass("com.nokia.wap.gw.admin.I_RemoteBearerManager"))).getMethod("startBearerAdapter", 
              new Class[] { RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                  : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.String")),
                  RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                      : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.String")) });
      stopBearerAdapterMethod = (RemoteBearerManagerImpl_Stub.bearerManagerClass != null ? RemoteBearerManagerImpl_Stub.bearerManagerClass
          : (RemoteBearerManagerImpl_Stub.bearerManagerClass = RemoteBearerManagerImpl_Stub
              .loadClass("com.nokia.wap.gw.admin.I_RemoteBearerManager"))).getMethod("stopBearerAdapter", 
              new Class[] { RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                  : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.String")),
                  RemoteBearerManagerImpl_Stub.stringClass != null ? RemoteBearerManagerImpl_Stub.stringClass
                      : (RemoteBearerManagerImpl_Stub.stringClass = RemoteBearerManagerImpl_Stub.loadClass("java.lang.String")) });
    } catch (NoSuchMethodException e) {
      // Errors thrown by loadClass are not caught here, so a missing class makes class
      // initialization fail instead of selecting the fallback.
      reflectionAvailable = false;
    }
  }
  /** constructor without a remote reference */
  public RemoteBearerManagerImpl_Stub() {
  }
  /**
   * constructor with a remote reference
   *
   * @param ref reference
   */
  public RemoteBearerManagerImpl_Stub(RemoteRef ref) {
    // Stores the reference in RemoteStub's ref field, which every remote method dereferences; the
    // no-argument constructor supplies no reference.
    super(ref);
  }
  /**
   * Add bearer adapter
   *
   * @param sessionId session id
   * @param adapterType adapter type
   * @param adapterConfig adapter configuration
   * @exception RemoteException remote exception
   * @exception ServerException gateway error
   */
  @Override
  public void addBearerAdapter(String sessionId, String adapterType, String adapterConfig) throws ServerException,
      RemoteException {
    // This outer try applies one exception policy to both paths: runtime, remote and
    // ServerException errors pass through unchanged, and any other exception is wrapped.
    try {
      if (reflectionAvailable) {
        // Arguments are packed in declaration order, together with the method hash that
        // RemoteRef.invoke expects; because the method is void, the returned Object is ignored.
        ref.invoke(this, addBearerAdapterMethod, new Object[] { sessionId, adapterType, adapterConfig }, 3637007981082572553L);
      } else {
        // Opnum 0 selects the addBearerAdapter entry in operations.
        RemoteCall call = ref.newCall(this, operations, 0, 8502371780464265694L);
        try {
          // Arguments are written in the order the server reads them: sessionId, adapterType,
          // adapterConfig.
          ObjectOutput out = call.getOutputStream();
          out.writeObject(sessionId);
          out.writeObject(adapterType);
          out.writeObject(adapterConfig);
        } catch (java.io.IOException e) {
          // A local write failure is reported as MarshalException, which is a RemoteException, so
          // the outer catch passes it through unchanged.
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        // Sends the call and raises any exception the server threw; for a void operation nothing
        // is read before done releases the call.
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      // Any other checked exception, such as one thrown by the reflective invoke, reaches the
      // caller as UnexpectedException with the original as its cause.
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  /** helper method to load arbitrary classes */
  static Class loadClass(String name) {
    // Used only by the static initializer.
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Converting to NoClassDefFoundError, an Error, lets the initializer's inline expressions
      // call this without a checked handler. The error then escapes the NoSuchMethodException
      // catch.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Get all bearer network types
   *
   * @param sessionId session id
   * @return array of bearer network types
   * @exception RemoteException remote exception
   * @exception ServerException gateway error
   */
  @Override
  public I_RemoteBearerNetworkType[] getAllBearerNetworkTypes(String sessionId) throws ServerException, RemoteException {
    try {
      if (reflectionAvailable) {
        // The cast relies on the server returning an I_RemoteBearerNetworkType array. Any other
        // type raises ClassCastException, which passes through as a RuntimeException.
        return (I_RemoteBearerNetworkType[]) ref.invoke(this, getAllBearerNetworkTypesMethod, new Object[] { sessionId },
            7846332490233705023L);
      } else {
        // Opnum 1 selects the getAllBearerNetworkTypes entry.
        RemoteCall call = ref.newCall(this, operations, 1, 8502371780464265694L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(sessionId);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        // The result is read only after invoke returns.
        try {
          ObjectInput in = call.getInputStream();
          return (I_RemoteBearerNetworkType[]) in.readObject();
        } catch (java.io.IOException e) {
          // Stream failures and class-resolution failures while reading the result both become
          // UnmarshalException.
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } catch (java.lang.ClassNotFoundException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } finally {
          // Releasing the call in finally ensures done runs whether the read succeeds, fails or
          // the cast throws.
          ref.done(call);
        }
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  /**
   * Get list of usable bearer adapter types.
   *
   * @param sessionId session id
   * @return list of bearer adapter type ids
   * @exception RemoteException remote exception
   * @exception ServerException gateway error
   */
  @Override
  public String[] getBearerAdapterTypes(String sessionId) throws ServerException, RemoteException {
    try {
      if (reflectionAvailable) {
        // A String array from the server is returned directly; a null result stays null after the
        // cast.
        return (String[]) ref.invoke(this, getBearerAdapterTypesMethod, new Object[] { sessionId }, 5539660105803527734L);
      } else {
        // Opnum 2 selects the getBearerAdapterTypes entry.
        RemoteCall call = ref.newCall(this, operations, 2, 8502371780464265694L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(sessionId);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          // Reading with readObject means the stream must hold a serialized String array; any
          // other object fails the cast.
          return (String[]) in.readObject();
        } catch (java.io.IOException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } catch (java.lang.ClassNotFoundException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  /**
   * Get array of installed bearer adapters.
   *
   * @param sessionId session id
   * @return installed bearer adapters
   * @exception RemoteException remote exception
   * @exception ServerException gateway error
   */
  @Override
  public I_RemoteBearerAdapter[] getBearerAdapters(String sessionId) throws ServerException, RemoteException {
    try {
      if (reflectionAvailable) {
        // The cast expects an I_RemoteBearerAdapter array in return.
        return (I_RemoteBearerAdapter[]) ref.invoke(this, getBearerAdaptersMethod, new Object[] { sessionId },
            -1993718939875380724L);
      } else {
        // Opnum 3 selects the getBearerAdapters entry.
        RemoteCall call = ref.newCall(this, operations, 3, 8502371780464265694L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(sessionId);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          return (I_RemoteBearerAdapter[]) in.readObject();
        } catch (java.io.IOException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } catch (java.lang.ClassNotFoundException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } finally {
          // Runs after the read in both its success and its failure cases.
          ref.done(call);
        }
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  /**
   * Get bearer network type
   *
   * @param sessionId session id
   * @param networkId network id
   * @return the bearer network type
   * @exception RemoteException remote exception
   * @exception ServerException gateway error
   */
  @Override
  public I_RemoteBearerNetworkType getBearerNetworkType(String sessionId, int networkId) throws ServerException, RemoteException {
    try {
      if (reflectionAvailable) {
        // networkId is boxed into an Integer because the reflective invoke takes an Object array.
        return (I_RemoteBearerNetworkType) ref.invoke(this, getBearerNetworkTypeMethod, new Object[] { sessionId, new Integer(networkId) },
            6823694792499961721L);
      } else {
        // Opnum 4 selects the getBearerNetworkType entry, whose signature lists an int parameter.
        RemoteCall call = ref.newCall(this, operations, 4, 8502371780464265694L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(sessionId);
          // On this path the primitive is written with writeInt, not writeObject, after sessionId,
          // so the server reads a raw int in second position.
          out.writeInt(networkId);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          // A single object, not an array, is expected here; a null return passes through the cast
          // as null.
          return (I_RemoteBearerNetworkType) in.readObject();
        } catch (java.io.IOException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } catch (java.lang.ClassNotFoundException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  /**
   * Remove bearer adapter.
   *
   * @param sessionId session id
   * @param adapterId adapter unique id
   * @exception RemoteException remote exception
   * @exception ServerException gateway error
   */
  @Override
  public void removeBearerAdapter(String sessionId, String adapterId) throws ServerException, RemoteException {
    try {
      if (reflectionAvailable) {
        // Both String arguments are sent in declaration order, sessionId then adapterId.
        ref.invoke(this, removeBearerAdapterMethod, new Object[] { sessionId, adapterId }, 815599919212730630L);
      } else {
        // Opnum 5 selects the removeBearerAdapter entry.
        RemoteCall call = ref.newCall(this, operations, 5, 8502371780464265694L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(sessionId);
          out.writeObject(adapterId);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        // No result is read for this void operation before the call is released.
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  /**
   * Start bearer adapter
   *
   * @param sessionId session id
   * @param adapterId adapter unique id
   * @exception RemoteException remote exception
   * @exception ServerException gateway error
   */
  @Override
  public void startBearerAdapter(String sessionId, String adapterId) throws ServerException, RemoteException {
    try {
      if (reflectionAvailable) {
        // Only the method hash distinguishes this call from stopBearerAdapter, which has the same
        // argument shape.
        ref.invoke(this, startBearerAdapterMethod, new Object[] { sessionId, adapterId }, -5309014722546300696L);
      } else {
        // Opnum 6 selects the startBearerAdapter entry.
        RemoteCall call = ref.newCall(this, operations, 6, 8502371780464265694L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(sessionId);
          out.writeObject(adapterId);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  /**
   * Stop bearer adapter
   *
   * @param sessionId session id
   * @param adapterId adapter unique id
   * @exception RemoteException remote exception
   * @exception ServerException gateway error
   */
  @Override
  public void stopBearerAdapter(String sessionId, String adapterId) throws ServerException, RemoteException {
    try {
      if (reflectionAvailable) {
        // Same arguments as startBearerAdapter; the Method and the hash select the stop operation.
        ref.invoke(this, stopBearerAdapterMethod, new Object[] { sessionId, adapterId }, -1744986614726500713L);
      } else {
        // Opnum 7, the last entry in operations, selects stopBearerAdapter.
        RemoteCall call = ref.newCall(this, operations, 7, 8502371780464265694L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(sessionId);
          out.writeObject(adapterId);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
}
