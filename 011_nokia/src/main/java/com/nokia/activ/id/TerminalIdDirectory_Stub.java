/*
 * Client-side proxy for I_TerminalIdDirectory. Each interface method forwards its arguments
 * through the RemoteRef inherited from RemoteStub and returns the remote result. The static
 * initializer decides once, when the class loads, which of two call paths every method uses. One
 * is the reflective RemoteRef.invoke, which takes a Method and a constant. The other is the older
 * newCall, invoke, done sequence, which marshals arguments by hand under an index into operations.
 * Every method lets RuntimeException and RemoteException through and wraps any other exception in
 * UnexpectedException.
 */
package com.nokia.activ.id;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI stub for the Terminal ID directory.
 */
public final class TerminalIdDirectory_Stub extends RemoteStub implements I_TerminalIdDirectory, Remote {

  /**
   * An entry's position is the operation number that the older path passes to newCall: getMsisdn
   * is 0 and setProxyStatus is 5. The order must stay in step with the literal indices used in
   * each method below.
   */
  private static final Operation[] operations = {
    new Operation("java.lang.String getMsisdn(java.lang.String)"),
    new Operation("long getProxyStatistic()[]"),
    new Operation("int getProxyStatus()"),
    new Operation("void putMsisdn(java.lang.String, java.lang.String)"),
    new Operation("void setProxyStatistic(long[])"),
    new Operation("void setProxyStatus(int)")
  };
  
  /**
   * Passed to newCall together with the operation index on every call of the older path. The
   * reflective path does not use it.
   */
  private static final long interfaceHash = -7263867927588989916L;

  private static final long serialVersionUID = 2L;

  /**
   * Written only by the static initializer. True sends every method down the reflective invoke
   * branch.
   */
  private static boolean useNewInvoke;
  /**
   * These Method fields are read only when useNewInvoke is true, and that holds only after all six
   * were assigned.
   */
  private static java.lang.reflect.Method $method_getMsisdn_0;
  private static java.lang.reflect.Method $method_getProxyStatistic_1;
  private static java.lang.reflect.Method $method_getProxyStatus_2;
  private static java.lang.reflect.Method $method_putMsisdn_3;
  private static java.lang.reflect.Method $method_setProxyStatistic_4;
  private static java.lang.reflect.Method $method_setProxyStatus_5;
  
  // Uses the reflective RemoteRef.invoke when the runtime offers it, otherwise the older call protocol.
  static {
    try {
      // Probes RemoteRef for invoke(Remote, Method, Object[], long). If it is missing, getMethod
      // throws NoSuchMethodException and control jumps to the catch.
      java.lang.Class mciCls = RemoteRef.class;
      java.lang.Class[] pCls = new java.lang.Class[4];
      pCls[0] = Remote.class;
      pCls[1] = Method.class;
      pCls[2] = java.lang.Object[].class;
      pCls[3] = Long.TYPE;
      mciCls.getMethod("invoke", pCls);
      useNewInvoke = true;
      // If any of these six lookups throws NoSuchMethodException, the catch resets useNewInvoke to
      // false. The reflective path is therefore chosen only when the probe and all six Method
      // lookups succeed.
      $method_getMsisdn_0 = I_TerminalIdDirectory.class.getMethod("getMsisdn", new java.lang.Class[] {String.class});
      $method_getProxyStatistic_1 = I_TerminalIdDirectory.class.getMethod("getProxyStatistic", new java.lang.Class[] {});
      $method_getProxyStatus_2 = I_TerminalIdDirectory.class.getMethod("getProxyStatus", new java.lang.Class[] {});
      $method_putMsisdn_3 = I_TerminalIdDirectory.class.getMethod("putMsisdn", new java.lang.Class[] {String.class, String.class});
      $method_setProxyStatistic_4 = I_TerminalIdDirectory.class.getMethod("setProxyStatistic", new java.lang.Class[] {long[].class});
      $method_setProxyStatus_5 = I_TerminalIdDirectory.class.getMethod("setProxyStatus", new java.lang.Class[] {Integer.TYPE});
    } catch (NoSuchMethodException e) {
      useNewInvoke = false;
    }
  }
  
  static java.lang.Class class$(String className) {
    try {
      return java.lang.Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  public TerminalIdDirectory_Stub() {}
  
  /**
   * The stub keeps no connection state of its own. Every call below goes through this ref.
   */
  public TerminalIdDirectory_Stub(RemoteRef ref) {
    super(ref);
  }
  
  public String getMsisdn(String ipAddress) throws RemoteException {
    try {
       if (useNewInvoke) {
          // The single argument is boxed into an Object array, and the long constant identifies
          // this method to the reflective call. The Object result is cast back to String.
          Object $result = ref.invoke(this, $method_getMsisdn_0, new java.lang.Object[] {ipAddress}, 6529499194896316156L);
           return ((String) $result);
       } else {
          // On the older path the argument is written before ref.invoke(call), and the return
          // value is read only after it. The index 0 selects getMsisdn's entry in operations.
          RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
          try {
              ObjectOutput out = call.getOutputStream();
              out.writeObject(ipAddress);
          } catch (java.io.IOException e) {
              throw new java.rmi.MarshalException("error marshalling arguments", e);
          }
          ref.invoke(call);
          try {
              ObjectInput in = call.getInputStream();
              return (String) in.readObject();
          } catch (java.io.IOException e) {
              throw new java.rmi.UnmarshalException("error unmarshalling return", e);
          } catch (java.lang.ClassNotFoundException e) {
              throw new java.rmi.UnmarshalException("error unmarshalling return", e);
          } finally {
              // Because done sits in finally, the call is released whether reading the result
              // succeeds or throws.
              ref.done(call);
          }
       }
     } catch (java.lang.RuntimeException e) {
          throw e;
    } catch (java.rmi.RemoteException e) {
          throw e;
    } catch (java.lang.Exception e) {
          // Any remaining checked exception is not declared by the interface. Wrapping it in
          // UnexpectedException, itself a RemoteException, keeps the method within its throws
          // clause.
          throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
    
  public long[] getProxyStatistic() throws RemoteException {
    try {
       if (useNewInvoke) {
          // The method takes no arguments, so null replaces the argument array.
          Object $result = ref.invoke(this, $method_getProxyStatistic_1, null, 3638062606260635185L);
           return ((long[]) $result);
       } else {
          // Operation index 1. Nothing is written to the output stream, so the call goes straight
          // to invoke.
          RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
          ref.invoke(call);
          try {
              ObjectInput in = call.getInputStream();
              return (long[]) in.readObject();
          } catch (java.io.IOException e) {
              throw new java.rmi.UnmarshalException("error unmarshalling return", e);
          } catch (java.lang.ClassNotFoundException e) {
              throw new java.rmi.UnmarshalException("error unmarshalling return", e);
          } finally {
              ref.done(call);
          }
       }
     } catch (java.lang.RuntimeException e) {
          throw e;
    } catch (java.rmi.RemoteException e) {
          throw e;
    } catch (java.lang.Exception e) {
          throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public int getProxyStatus() throws RemoteException {
    try {
       if (useNewInvoke) {
          Object $result = ref.invoke(this, $method_getProxyStatus_2, null, -9043062976954765663L);
           // The reflective path returns the int boxed as an Integer, which is unboxed here. A
           // null result would fail with a NullPointerException, and that passes through the
           // RuntimeException catch.
           return ((Integer) $result).intValue();
       } else {
          RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
          ref.invoke(call);
          try {
              ObjectInput in = call.getInputStream();
              // readInt reads a primitive and cannot throw ClassNotFoundException, so only
              // IOException needs mapping to UnmarshalException.
              return in.readInt();
          } catch (java.io.IOException e) {
              throw new java.rmi.UnmarshalException("error unmarshalling return", e);
          } finally {
              ref.done(call);
          }
       }
     } catch (java.lang.RuntimeException e) {
          throw e;
    } catch (java.rmi.RemoteException e) {
          throw e;
    } catch (java.lang.Exception e) {
          throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
    
  public void putMsisdn(String ipAddress, String msisdn) throws RemoteException {
    try {
       if (useNewInvoke) {
          // The method returns void, so the Object that invoke returns is ignored.
          ref.invoke(this, $method_putMsisdn_3, new java.lang.Object[] {ipAddress, msisdn}, 6838371992444540718L);
       } else {
          RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
          try {
              ObjectOutput out = call.getOutputStream();
              out.writeObject(ipAddress);
              // The two strings are written in the same order as putMsisdn's parameters: the IP
              // address first, then the MSISDN.
              out.writeObject(msisdn);
          } catch (java.io.IOException e) {
              throw new java.rmi.MarshalException("error marshalling arguments", e);
          }
          ref.invoke(call);
          // There is no return value to read, so done follows invoke directly once it returns
          // normally.
          ref.done(call);
       }
     } catch (java.lang.RuntimeException e) {
          throw e;
    } catch (java.rmi.RemoteException e) {
          throw e;
    } catch (java.lang.Exception e) {
          throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void setProxyStatistic(long[] stats) throws RemoteException {
    try {
       if (useNewInvoke) {
          // The long[] becomes one element of the argument array, not one element per counter.
          ref.invoke(this, $method_setProxyStatistic_4, new java.lang.Object[] {stats}, 326616953490980835L);
       } else {
          RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, interfaceHash);
          try {
              ObjectOutput out = call.getOutputStream();
              // The whole array is written as a single object, so its length travels with it, and
              // a null array is written as null.
              out.writeObject(stats);
          } catch (java.io.IOException e) {
              throw new java.rmi.MarshalException("error marshalling arguments", e);
          }
          ref.invoke(call);
          ref.done(call);
       }
     } catch (java.lang.RuntimeException e) {
          throw e;
    } catch (java.rmi.RemoteException e) {
          throw e;
    } catch (java.lang.Exception e) {
          throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void setProxyStatus(int status) throws RemoteException {
    try {
       if (useNewInvoke) {
          // The reflective call takes Object arguments, so the int is boxed to Integer.
          ref.invoke(this, $method_setProxyStatus_5, new java.lang.Object[] {new Integer(status)}, -4570202566580359376L);
       } else {
          RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 5, interfaceHash);
          try {
              ObjectOutput out = call.getOutputStream();
              // The older path writes the primitive directly, without boxing.
              out.writeInt(status);
          } catch (java.io.IOException e) {
              throw new java.rmi.MarshalException("error marshalling arguments", e);
          }
          ref.invoke(call);
          ref.done(call);
       }
     } catch (java.lang.RuntimeException e) {
          throw e;
    } catch (java.rmi.RemoteException e) {
          throw e;
    } catch (java.lang.Exception e) {
          throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
    
}
