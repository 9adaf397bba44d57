/*
 * Client-side RMI proxy for I_RemoteAlarmManager that forwards each interface call to the remote
 * object through the inherited ref. A static initializer checks RemoteRef once and records in
 * initialized whether the method-based invoke is available. When it is, each call passes its
 * reflected Method, the boxed arguments and a per-method hash. Otherwise the call uses the stream
 * protocol: open a call by operation index and interface hash, write the arguments, invoke, read
 * the result and release the call. Runtime, remote and ServerException failures pass through
 * unchanged, and any other checked exception is wrapped in UnexpectedException.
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

public final class RemoteAlarmManagerImpl_Stub
  extends RemoteStub
  implements I_RemoteAlarmManager, Remote
{
  /**
   * Signatures for the stream protocol, where a method's position here is the index passed to
   * newCall, so the order must stay acknowledge=0, acknowledgeAlarms=1, getActiveAlarms=2.
   */
  private static final Operation[] operations = {
    new Operation("boolean acknowledge(java.lang.String, long)"),
    new Operation("boolean acknowledgeAlarms(java.lang.String, long[])"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteAlarm getActiveAlarms(java.lang.String)[]")
  };

  private static final long serialVersionUID = 2L;

  /**
   * True only when the check on RemoteRef and all three Method lookups in the static block
   * succeed; every method reads it to pick its call path.
   */
  private static boolean initialized;

  private static Method $method_acknowledge_0;

  private static Method $method_acknowledgeAlarms_1;

  private static Method $method_getActiveAlarms_2;

  /**
   * The same value is written as a literal in each newCall below, so a change here must be made
   * there too.
   */
  private static final long $interfaceHash = 9141767173101658432L;

  /**
   * Class objects cached on first use: each ternary in the static block calls loadClass only while
   * its field is still null and reuses the field afterwards.
   */
  static Class class$java$rmi$server$RemoteRef;
  static Class class$java$rmi$Remote;
  static Class class$java$lang$reflect$Method;
  static Class class$java$lang$Object;
  static Class class$com$nokia$wap$gw$admin$I_RemoteAlarmManager;
  static Class class$java$lang$String;
  static Class class$J;

  static
  {
    try
    {
      Class remoteRefClass = class$java$rmi$server$RemoteRef != null ? class$java$rmi$server$RemoteRef : (class$java$rmi$server$RemoteRef = loadClass("java.rmi.server.RemoteRef"));

      // getMethod throws NoSuchMethodException when RemoteRef has no invoke(Remote, Method,
      // Object[], long), which sends control to the catch that clears initialized.
      remoteRefClass.getMethod("invoke", new Class[] { class$java$rmi$Remote != null ? class$java$rmi$Remote : (class$java$rmi$Remote = loadClass("java.rmi.Remote")), class$java$lang$reflect$Method != null ? class$java$lang$reflect$Method : (class$java$lang$reflect$Method = loadClass("java.lang.reflect.Method")), class$java$lang$Object != null ? class$java$lang$Object : (class$java$lang$Object = loadClass("[Ljava.lang.Object;")), Long.TYPE });

      // Set before the lookups so that any lookup that fails and jumps to the catch still leaves
      // the flag false.
      initialized = true;
      $method_acknowledge_0 = (class$com$nokia$wap$gw$admin$I_RemoteAlarmManager != null ? class$com$nokia$wap$gw$admin$I_RemoteAlarmManager : (class$com$nokia$wap$gw$admin$I_RemoteAlarmManager = loadClass("com.nokia.wap.gw.admin.I_RemoteAlarmManager"))).getMethod("acknowledge", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")), Long.TYPE });

      // "[J" is the class name of long[], matching the second parameter of acknowledgeAlarms.
      $method_acknowledgeAlarms_1 = (class$com$nokia$wap$gw$admin$I_RemoteAlarmManager != null ? class$com$nokia$wap$gw$admin$I_RemoteAlarmManager : (class$com$nokia$wap$gw$admin$I_RemoteAlarmManager = loadClass("com.nokia.wap.gw.admin.I_RemoteAlarmManager"))).getMethod("acknowledgeAlarms", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")), class$J != null ? class$J : (class$J = loadClass("[J")) });

      $method_getActiveAlarms_2 = (class$com$nokia$wap$gw$admin$I_RemoteAlarmManager != null ? class$com$nokia$wap$gw$admin$I_RemoteAlarmManager : (class$com$nokia$wap$gw$admin$I_RemoteAlarmManager = loadClass("com.nokia.wap.gw.admin.I_RemoteAlarmManager"))).getMethod("getActiveAlarms", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")) });
    }
    catch (NoSuchMethodException e)
    {
      // From here every method takes the stream path instead of the Method-based invoke.
      initialized = false;
    }
  }

  public RemoteAlarmManagerImpl_Stub()
  {
  }

  public RemoteAlarmManagerImpl_Stub(RemoteRef remoteRef)
  {
    super(remoteRef);
  }

  public boolean acknowledge(String sessionId, long alarmId)
    throws ServerException, RemoteException
  {
    try
    {
      if (initialized)
      {
        // alarmId is boxed into a Long because invoke takes an Object[], and the Boolean reply is
        // unboxed into the primitive result.
        Boolean result = (Boolean)this.ref.invoke(this, $method_acknowledge_0, new Object[] { sessionId, new Long(alarmId) }, -8558754964117565323L);

        return result.booleanValue();
      }
      // Stream path: operation 0 is acknowledge in the operations table.
      RemoteCall call = this.ref.newCall(this, operations, 0, 9141767173101658432L);
      try
      {
        ObjectOutput out = call.getOutputStream();
        // Arguments are written in declaration order, sessionId as an object and alarmId as a raw
        // long, which is the order the receiving side reads them.
        out.writeObject(sessionId);
        out.writeLong(alarmId);
      }
      catch (IOException e)
      {
        // A write failure becomes MarshalException, a RemoteException, so the outer catch rethrows
        // it unchanged.
        throw new MarshalException("error marshalling arguments", e);
      }
      // Sends the call and waits for the reply; an exception raised on the remote side surfaces
      // here.
      this.ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        // Runs on every exit after invoke, including failed reads, so the call's resources are
        // always released.
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      // The order of these clauses matters: the final clause catches every Exception not already
      // rethrown by the ones before it.
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServerException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Any other checked exception is outside the declared throws, so it is wrapped in
      // UnexpectedException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean acknowledgeAlarms(String sessionId, long[] alarmIds) throws ServerException, RemoteException
  {
    try
    {
      if (initialized)
      {
        Boolean result = (Boolean)this.ref.invoke(this, $method_acknowledgeAlarms_1, new Object[] { sessionId, alarmIds }, 1726547178279597075L);

        return result.booleanValue();
      }
      // Operation 1 selects acknowledgeAlarms.
      RemoteCall call = this.ref.newCall(this, operations, 1, 9141767173101658432L);
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(sessionId);
        // The whole long[] is written as one object, so a null or empty array is passed as it is.
        out.writeObject(alarmIds);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      this.ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServerException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError, an Error, so the NoSuchMethodException
   * catch in the static block does not absorb it and class initialization fails.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public I_RemoteAlarm[] getActiveAlarms(String sessionId)
    throws ServerException, RemoteException
  {
    try
    {
      if (initialized)
      {
        // The reply is cast straight to I_RemoteAlarm[]; a reply of another type throws
        // ClassCastException, which the RuntimeException clause rethrows.
        I_RemoteAlarm[] alarms = (I_RemoteAlarm[])this.ref.invoke(this, $method_getActiveAlarms_2, new Object[] { sessionId }, 8487894518354345496L);

        return alarms;
      }
      RemoteCall call = this.ref.newCall(this, operations, 2, 9141767173101658432L);
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(sessionId);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      this.ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        // readObject can also throw ClassNotFoundException when a returned alarm class cannot be
        // loaded here, and the next clause reports that as UnmarshalException.
        return (I_RemoteAlarm[]) in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServerException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
