/*
 * Client-side RMI stub for I_RemoteAlarm, one instance per remote alarm reference. Each getter
 * sends the session string to the remote alarm and returns the long, int or String it answers
 * with. A static initializer decides once whether RemoteRef supports the reflective invoke(Remote,
 * Method, Object[], long). When it does, calls use cached Method objects and per-method hashes;
 * otherwise they fall back to newCall with an index into operations, explicit marshalling, invoke
 * and done. Runtime, remote and ServerException failures pass through, and other checked
 * exceptions are wrapped in UnexpectedException.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.ServerException;

import java.io.IOException;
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

public final class RemoteAlarmImpl_Stub extends RemoteStub implements I_RemoteAlarm, Remote {
  /**
   * The fallback path passes indices into this array: getDate 0, getDescription 1, getErrorCode 2,
   * getId 3, getSeverity 4. Entries are sorted by name rather than in RemoteAlarmImpl's
   * declaration order, so reordering them means changing every index below.
   */
  private static final Operation[] operations = {
    new Operation("long getDate(java.lang.String)"),
    new Operation("java.lang.String getDescription(java.lang.String)"),
    new Operation("int getErrorCode(java.lang.String)"),
    new Operation("long getId(java.lang.String)"),
    new Operation("int getSeverity(java.lang.String)")
  };
  
  /**
   * Equal to the hash literal each fallback newCall below passes.
   */
  private static final long interfaceHash = -7313073222032901359L;
  private static final long stubVersion = 2L;
  
  // True when RemoteRef offers the reflective invoke method
  private static boolean reflectionAvailable;
  // Static fields for invoking method via reflection
  private static Method getDateMethod;
  private static Method getDescriptionMethod;
  private static Method getErrorCodeMethod;
  private static Method getIdMethod;
  private static Method getSeverityMethod;
  // Static fields for loading classes
  static Class remoteRefClass;
  static Class remoteClass;
  static Class methodClass;
  static Class objectArrayClass;
  static Class remoteAlarmClass;
  static Class stringClass;
  
  static {
    try {
    remoteRefClass = RemoteRef.class;
    remoteClass = java.rmi.Remote.class;
    methodClass =loadClass("java.lang.reflect.Method");
    objectArrayClass = loadClass("[Ljava.lang.Object;");
      // Probes for the reflective invoke. If it is missing, NoSuchMethodException skips all later
      // lookups and the flag stays false.
      remoteRefClass.getMethod("invoke", new Class[] {
        remoteClass, 
        methodClass, 
        objectArrayClass, 
        long.class
      });
      // Set before the five Method lookups. A NoSuchMethodException from any of them reaches the
      // same catch and clears the flag again.
      reflectionAvailable = true;
      remoteAlarmClass = loadClass("com.nokia.wap.gw.admin.I_RemoteAlarm");
      stringClass = loadClass("java.lang.String");
      getDateMethod = remoteAlarmClass.getMethod("getDate", new Class[] {
        stringClass
      });
      getDescriptionMethod = remoteAlarmClass.getMethod("getDescription", new Class[] {
        stringClass
      });
      getErrorCodeMethod = remoteAlarmClass.getMethod("getErrorCode", new Class[] {
        stringClass
      });
      getIdMethod = remoteAlarmClass.getMethod("getId", new Class[] {
        stringClass
      });
      getSeverityMethod = remoteAlarmClass.getMethod("getSeverity", new Class[] {
        stringClass
      });
    } catch (NoSuchMethodException e) {
      reflectionAvailable = false;        
    }
  }
  
  /** Default no argument constructor */
  public RemoteAlarmImpl_Stub() {
  }
  
  /**
   * Constructor for loading the stub.
   * @param ref	The remote reference
   */
  public RemoteAlarmImpl_Stub(RemoteRef ref) {
    // The inherited ref field set here is what every method below calls through.
    super(ref);
  }
  
  /**
   * Loads a class given the supplied name.
   * @param st The name of the class to load
   */
  static Class loadClass(String st) {
    try {
      return Class.forName(st);
    } catch (ClassNotFoundException e) {
      // The Error escapes the static block's catch, which handles only NoSuchMethodException, so a
      // missing class aborts initialisation of the stub.
      throw new NoClassDefFoundError(e.getMessage());		
    }
  }
  
  /**
     * Implementation of the I_RemoteAlarm method getDate
     */
  public long getDate(String session) throws ServerException, RemoteException {
    try {
      // Invoke method using reflection, if possible
      if (reflectionAvailable) {
        // The reflective invoke returns the long boxed as Long, which is unwrapped here. The final
        // argument is the method hash this overload expects.
        return ((Long) ref.invoke(this,getDateMethod,new Object[] { session }, -8057116091562652245L)).longValue();
      }
      // Use original code to invoke method
      RemoteCall call = ref.newCall(this, operations, 0, -7313073222032901359L);
      try {
        java.io.ObjectOutput out = call.getOutputStream();
        // The session string is the only argument. An IOException while writing it becomes
        // MarshalException, and the call is never sent.
        out.writeObject(session);
      } catch (java.io.IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      }
      // Sends the request. Server-side failures are raised here and reach the caller unchanged if
      // they are RemoteException, ServerException or RuntimeException.
      ref.invoke(call);
      try {
        java.io.ObjectInput in = call.getInputStream();
        // A primitive long is read with readLong, so no ClassNotFoundException can arise and only
        // IOException is mapped to UnmarshalException.
        return in.readLong();
      } catch (java.io.IOException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      } finally {
        // Releases the call after both successful and failed reads, once the read step has been
        // entered.
        ref.done(call);
      }
    } catch (RuntimeException e) {
      // Without these clauses ahead of catch Exception, a ServerException or RemoteException would
      // be wrapped in UnexpectedException.
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
     * Implementation of the I_RemoteAlarm method getDescription
     */
  public String getDescription(String session) throws ServerException, RemoteException {
    try {
      // Invoke method using reflection, if possible
      if (reflectionAvailable) {
        // The String reply is cast directly from the Object that invoke returns.
        return (String) ref.invoke(this,getDescriptionMethod,new Object[] { session }, -271286583718699002L);
      }
      // Use original code to invoke method
      RemoteCall call = ref.newCall(this, operations, 1, -7313073222032901359L);
      try {
        java.io.ObjectOutput out = call.getOutputStream();
        out.writeObject(session);
      } catch (java.io.IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      try {
        java.io.ObjectInput in = call.getInputStream();
        // An object reply is read with readObject, so both IOException and ClassNotFoundException
        // while reading become UnmarshalException.
        return (java.lang.String) in.readObject();
      } catch (java.io.IOException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      } catch (java.lang.ClassNotFoundException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
     * Implementation of the I_RemoteAlarm method getErrorCode
     */
  public int getErrorCode(String session) throws ServerException, RemoteException {
    try {
      // Invoke method using reflection, if possible
      if (reflectionAvailable) {
        // The int result arrives boxed as Integer and is unwrapped.
        return ((Integer) ref.invoke(this,getErrorCodeMethod,new Object[] { session }, 7641845944419624996L)).intValue();
      }
      // Use original code to invoke method
      RemoteCall call = ref.newCall(this, operations, 2, -7313073222032901359L);
      try {
        java.io.ObjectOutput out = call.getOutputStream();
        out.writeObject(session);
      } catch (java.io.IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      try {
        java.io.ObjectInput in = call.getInputStream();
        return in.readInt();
      } catch (java.io.IOException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
     * Implementation of the I_RemoteAlarm method getId
     */
  public long getId(String session) throws ServerException, RemoteException {
    try {
      // Invoke method using reflection, if possible
      if (reflectionAvailable) {
        // getId also returns a long: unboxed from Long here, or read with readLong under index 3
        // below.
        return ((Long) ref.invoke(this,getIdMethod,new Object[] { session }, 4279774745255715947L)).longValue();
      }
      // Use original code to invoke method
      RemoteCall call = ref.newCall(this, operations, 3, -7313073222032901359L);
      try {
        java.io.ObjectOutput out = call.getOutputStream();
        out.writeObject(session);
      } catch (java.io.IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      try {
        java.io.ObjectInput in = call.getInputStream();
        return in.readLong();
      } catch (java.io.IOException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
     * Implementation of the I_RemoteAlarm method getSeverity
     */
  public int getSeverity(String session) throws ServerException, RemoteException {
    try {
      // Invoke method using reflection, if possible
      if (reflectionAvailable) {
        // The severity arrives boxed as Integer; the fallback path reads it with readInt under
        // index 4.
        return ((Integer) ref.invoke(this,getSeverityMethod,new Object[] { session }, -3614291230623563497L)).intValue();
      }
      // Use original code to invoke method
      RemoteCall call = ref.newCall(this, operations, 4, -7313073222032901359L);
      try {
        java.io.ObjectOutput out = call.getOutputStream();
        out.writeObject(session);
      } catch (java.io.IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      try {
        java.io.ObjectInput in = call.getInputStream();
        return in.readInt();
      } catch (java.io.IOException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServerException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
