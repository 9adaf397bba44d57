/*
 * Client-side RMI stub for I_RemoteAdminUser: each method forwards its call through the inherited
 * RemoteRef ref and returns the server's answer. Class initialisation decides once, for all
 * instances, whether RemoteRef has invoke(Remote, Method, Object[], long). If it does, every call
 * goes through that single reflective invoke with a cached Method. Otherwise calls take the
 * newCall, marshal, invoke, unmarshal, done sequence, selected by an index into the operations
 * table. Both paths share one exception policy: runtime, remote and ServerException errors pass
 * through unchanged, and any other checked exception is wrapped in UnexpectedException.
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

public final class RemoteAdminUserImpl_Stub extends RemoteStub implements I_RemoteAdminUser, Remote {
  /**
   * Used only by the fallback path, where newCall receives an index into this array. The order
   * must stay getCountry 0, getLanguage 1, getPassword 2, getUsername 3, isDefaultAdmin 4,
   * matching the indices hard-coded in the methods below.
   */
  private static final Operation[] operations = {
    new Operation("java.lang.String getCountry(java.lang.String)"),
    new Operation("java.lang.String getLanguage(java.lang.String)"),
    new Operation("byte getPassword(java.lang.String)[]"),
    new Operation("java.lang.String getUsername(java.lang.String)"),
    new Operation("boolean isDefaultAdmin()")
  };
  
  /**
   * Same value as the hash literal each fallback newCall passes; the two must stay equal.
   */
  private static final long interfaceHash = -5914349140670075089L;
  private static final long stubVersion = 2L;
  
  // True when RemoteRef offers the reflective invoke method
  private static boolean reflectionAvailable;
  // Static fields for invoking method via reflection
  private static Method getCountryMethod;
  private static Method getLanguageMethod;
  private static Method getPasswordMethod;
  private static Method getUsernameMethod;
  private static Method isDefaultAdminMethod;
  // Static fields for loading classes
  static Class remoteRefClass;
  static Class remoteClass;
  static Class methodClass;
  static Class objectArrayClass;
  static Class remoteAdminUserClass;
  static Class stringClass;
  
  static {
    try {
    remoteRefClass = RemoteRef.class;
    remoteClass = java.rmi.Remote.class;
    methodClass =loadClass("java.lang.reflect.Method");
    objectArrayClass = loadClass("[Ljava.lang.Object;");
      // Probes RemoteRef for the reflective invoke. If it is absent, the NoSuchMethodException
      // skips every later lookup and reflectionAvailable keeps its default false.
      remoteRefClass.getMethod("invoke", new Class[] {
        remoteClass, 
        methodClass, 
        objectArrayClass, 
        long.class
      });
      // Set before the interface method lookups. A NoSuchMethodException from any of them lands in
      // the catch below and clears the flag again, so the flag is never left true while a Method
      // field is still null.
      reflectionAvailable = true;
      remoteAdminUserClass = loadClass("com.nokia.wap.gw.admin.I_RemoteAdminUser");
      stringClass = loadClass("java.lang.String");
      getCountryMethod = remoteAdminUserClass.getMethod("getCountry", new Class[] {
        stringClass
      });
      getLanguageMethod = remoteAdminUserClass.getMethod("getLanguage", new Class[] {
        stringClass
      });
      getPasswordMethod = remoteAdminUserClass.getMethod("getPassword", new Class[] {
        stringClass
      });
      getUsernameMethod = remoteAdminUserClass.getMethod("getUsername", new Class[] {
        stringClass
      });
      // isDefaultAdmin takes no parameters, so it is looked up with an empty type array and later
      // invoked with null as its argument list.
      isDefaultAdminMethod = remoteAdminUserClass.getMethod("isDefaultAdmin", new Class[] {
        
      });
    } catch (NoSuchMethodException e) {
      reflectionAvailable = false;        
    }
  }
  
  /** Default no argument constructor */
  public RemoteAdminUserImpl_Stub() {
  }
  
  /**
   * Constructor for loading the stub.
   * @param ref	The remote reference
   */
  public RemoteAdminUserImpl_Stub(RemoteRef ref) {
    // Every remote method below calls through the inherited ref field that this constructor hands
    // to RemoteStub.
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
      // Turning the checked ClassNotFoundException into an Error means the static block's
      // NoSuchMethodException handler never sees it, and initialisation of this class fails
      // instead.
      throw new NoClassDefFoundError(e.getMessage());		
    }
  }
  
  /**
     * Implementation of the I_RemoteAdminUser method getCountry
     */
  public String getCountry(String username) throws ServerException, RemoteException {
    try {
      // Invoke method using reflection, if possible
      if (reflectionAvailable) {
        // The final argument is the method hash this overload of invoke expects. The reply comes
        // back as Object and is cast to String.
        return (String) ref.invoke(this,getCountryMethod,new Object[] { username }, 2471649030958746828L);
      }
      // Use original code to invoke method
      RemoteCall call = ref.newCall(this, operations, 0, -5914349140670075089L);
      try {
        java.io.ObjectOutput out = call.getOutputStream();
        // username is the only argument and is written as an object. A write failure is reported
        // as MarshalException before ref.invoke(call) runs.
        out.writeObject(username);
      } catch (java.io.IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      }
      // Sends the call and waits for the reply. Failures raised on the server side surface here
      // and reach the outer catch clauses.
      ref.invoke(call);
      try {
        java.io.ObjectInput in = call.getInputStream();
        return (java.lang.String) in.readObject();
      } catch (java.io.IOException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      } catch (java.lang.ClassNotFoundException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      } finally {
        // Runs whether the read succeeds, throws, or the cast fails, so the call is released once
        // the read step has been entered.
        ref.done(call);
      }
    } catch (RuntimeException e) {
      // These clauses must come before catch Exception. Example: a ServerException from the server
      // reaches the caller as is, whereas a checked exception the method does not declare becomes
      // UnexpectedException.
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
     * Implementation of the I_RemoteAdminUser method getLanguage
     */
  public String getLanguage(String username) throws ServerException, RemoteException {
    try {
      // Invoke method using reflection, if possible
      if (reflectionAvailable) {
        // Same pattern as getCountry, with this method's own hash.
        return (String) ref.invoke(this,getLanguageMethod,new Object[] { username }, -5332371527354086077L);
      }
      // Use original code to invoke method
      RemoteCall call = ref.newCall(this, operations, 1, -5914349140670075089L);
      try {
        java.io.ObjectOutput out = call.getOutputStream();
        out.writeObject(username);
      } catch (java.io.IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      try {
        java.io.ObjectInput in = call.getInputStream();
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
     * Implementation of the I_RemoteAdminUser method getPassword
     */
  public byte[] getPassword(String username) throws ServerException, RemoteException {
    try {
      // Invoke method using reflection, if possible
      if (reflectionAvailable) {
        // The reply is cast to byte[]; a null reply passes the cast and is returned as null.
        return (byte[]) ref.invoke(this,getPasswordMethod,new Object[] { username }, 7596903101245134159L);
      }
      // Use original code to invoke method
      RemoteCall call = ref.newCall(this, operations, 2, -5914349140670075089L);
      try {
        java.io.ObjectOutput out = call.getOutputStream();
        out.writeObject(username);
      } catch (java.io.IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      try {
        java.io.ObjectInput in = call.getInputStream();
        return (byte[]) in.readObject();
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
     * Implementation of the I_RemoteAdminUser method getUsername
     */
  public String getUsername(String session) throws ServerException, RemoteException {
    try {
      // Invoke method using reflection, if possible
      if (reflectionAvailable) {
        // Both paths send the session string as the only argument, not a username.
        return (String) ref.invoke(this,getUsernameMethod,new Object[] { session }, -8144691581056440170L);
      }
      // Use original code to invoke method
      RemoteCall call = ref.newCall(this, operations, 3, -5914349140670075089L);
      try {
        java.io.ObjectOutput out = call.getOutputStream();
        out.writeObject(session);
      } catch (java.io.IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      try {
        java.io.ObjectInput in = call.getInputStream();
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
     * Implementation of the I_RemoteAdminUser method isDefaultAdmin
     */
  public boolean isDefaultAdmin() throws ServerException, RemoteException {
    try {
      // Invoke method using reflection, if possible
      if (reflectionAvailable) {
        // null stands for the empty argument list. The boolean result arrives boxed as Boolean and
        // is unwrapped here.
        return ((Boolean) ref.invoke(this,isDefaultAdminMethod,null, 8285053041375746292L)).booleanValue();
      }
      // Use original code to invoke method
      RemoteCall call = ref.newCall(this, operations, 4, -5914349140670075089L);
      // There are no arguments to marshal, so the call is sent straight after newCall with index
      // 4.
      ref.invoke(call);
      try {
        java.io.ObjectInput in = call.getInputStream();
        // The primitive result is read with readBoolean, so unlike the object-returning methods
        // there is no ClassNotFoundException to map.
        return in.readBoolean();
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
