/*
 * Client-side RMI proxy for I_RemoteAlgorithm that forwards getName, isEnabled and setEnabled to
 * the remote object through the inherited ref. A static initializer decides once, through
 * initialized, whether calls use RemoteRef's method-based invoke with a reflected Method and a
 * per-method hash. If not, each call falls back to the stream protocol: newCall with an operation
 * index, write the arguments, invoke, read any result, then done. Failures other than runtime,
 * remote and ServerException are wrapped in UnexpectedException.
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

public final class RemoteAlgorithmImpl_Stub
  extends RemoteStub
  implements I_RemoteAlgorithm, Remote
{
  /**
   * The index passed to newCall is the position in this table: getName=0, isEnabled=1,
   * setEnabled=2.
   */
  private static final Operation[] operations = {
    new Operation("java.lang.String getName(java.lang.String)"),
    new Operation("boolean isEnabled(java.lang.String)"),
    new Operation("void setEnabled(java.lang.String, boolean)")
  };

  private static final long serialVersionUID = 2L;

  /**
   * Cleared by the static block's catch when any lookup fails, which switches every method to the
   * stream path.
   */
  private static boolean initialized;

  private static Method $method_getName_0;

  private static Method $method_isEnabled_1;

  private static Method $method_setEnabled_2;

  /**
   * Repeated as a literal in each newCall below, so both places must be changed together.
   */
  private static final long $interfaceHash = -3329525816479779003L;

  /**
   * Filled lazily by the ternaries in the static block, with each loadClass call made only while
   * its field is null.
   */
  static Class class$java$rmi$server$RemoteRef;
  static Class class$java$rmi$Remote;
  static Class class$java$lang$reflect$Method;
  static Class class$java$lang$Object;
  static Class class$com$nokia$wap$gw$admin$I_RemoteAlgorithm;
  static Class class$java$lang$String;

  static
  {
    try
    {
      Class remoteRefClass = class$java$rmi$server$RemoteRef != null ? class$java$rmi$server$RemoteRef : (class$java$rmi$server$RemoteRef = loadClass("java.rmi.server.RemoteRef"));

      // Checks for invoke(Remote, Method, Object[], long); if it is absent, NoSuchMethodException
      // leads to the catch below.
      remoteRefClass.getMethod("invoke", new Class[] { class$java$rmi$Remote != null ? class$java$rmi$Remote : (class$java$rmi$Remote = loadClass("java.rmi.Remote")), class$java$lang$reflect$Method != null ? class$java$lang$reflect$Method : (class$java$lang$reflect$Method = loadClass("java.lang.reflect.Method")), class$java$lang$Object != null ? class$java$lang$Object : (class$java$lang$Object = loadClass("[Ljava.lang.Object;")), Long.TYPE });

      // Set before the lookups so that a failing lookup, which jumps to the catch, ends with the
      // flag false.
      initialized = true;
      $method_getName_0 = (class$com$nokia$wap$gw$admin$I_RemoteAlgorithm != null ? class$com$nokia$wap$gw$admin$I_RemoteAlgorithm : (class$com$nokia$wap$gw$admin$I_RemoteAlgorithm = loadClass("com.nokia.wap.gw.admin.I_RemoteAlgorithm"))).getMethod("getName", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")) });

      $method_isEnabled_1 = (class$com$nokia$wap$gw$admin$I_RemoteAlgorithm != null ? class$com$nokia$wap$gw$admin$I_RemoteAlgorithm : (class$com$nokia$wap$gw$admin$I_RemoteAlgorithm = loadClass("com.nokia.wap.gw.admin.I_RemoteAlgorithm"))).getMethod("isEnabled", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")) });

      // Boolean.TYPE matches the primitive boolean parameter; Boolean.class would not match, and
      // the lookup would fail and disable the Method-based path.
      $method_setEnabled_2 = (class$com$nokia$wap$gw$admin$I_RemoteAlgorithm != null ? class$com$nokia$wap$gw$admin$I_RemoteAlgorithm : (class$com$nokia$wap$gw$admin$I_RemoteAlgorithm = loadClass("com.nokia.wap.gw.admin.I_RemoteAlgorithm"))).getMethod("setEnabled", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")), Boolean.TYPE });
    }
    catch (NoSuchMethodException e)
    {
      initialized = false;
    }
  }

  public RemoteAlgorithmImpl_Stub()
  {
  }

  public RemoteAlgorithmImpl_Stub(RemoteRef remoteRef)
  {
    super(remoteRef);
  }

  /**
   * Converts ClassNotFoundException into NoClassDefFoundError so that a missing class fails class
   * initialization instead of being caught as NoSuchMethodException.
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

  public String getName(String sessionId)
    throws ServerException, RemoteException
  {
    try
    {
      if (initialized)
      {
        // The reply is cast to String; a wrong type throws ClassCastException, which the
        // RuntimeException clause passes on.
        String name = (String)this.ref.invoke(this, $method_getName_0, new Object[] { sessionId }, -5550074632900257592L);

        return name;
      }
      // Stream path: operation 0 is getName.
      RemoteCall call = this.ref.newCall(this, operations, 0, -3329525816479779003L);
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
        // The name comes back as a serialized object, so ClassNotFoundException is possible and is
        // reported like an IOException.
        return (String) in.readObject();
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
        // Releases the call on every exit once invoke has returned.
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

  public boolean isEnabled(String sessionId)
    throws ServerException, RemoteException
  {
    try
    {
      if (initialized)
      {
        // The Boolean reply is unboxed into the primitive result.
        Boolean result = (Boolean)this.ref.invoke(this, $method_isEnabled_1, new Object[] { sessionId }, 4837402725434496392L);

        return result.booleanValue();
      }
      RemoteCall call = this.ref.newCall(this, operations, 1, -3329525816479779003L);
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
        // isEnabled replies with a raw boolean, so it is read with readBoolean and not readObject.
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

  public void setEnabled(String sessionId, boolean enable)
    throws ServerException, RemoteException
  {
    try
    {
      if (initialized)
      {
        // enable is boxed for the Object[] argument list; the reply is ignored because the
        // operation returns nothing.
        this.ref.invoke(this, $method_setEnabled_2, new Object[] { sessionId, new Boolean(enable) }, -3344047622114193138L);

        return;
      }
      RemoteCall call = this.ref.newCall(this, operations, 2, -3329525816479779003L);
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(sessionId);
        // Written after sessionId as a raw boolean, in parameter order.
        out.writeBoolean(enable);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      // No reply value is read for this void operation; done releases the call after invoke
      // returns.
      this.ref.invoke(call);
      this.ref.done(call);
    }
    catch (RuntimeException e)
    {
      // Runtime, remote and ServerException failures are rethrown unchanged; the last clause
      // catches everything else.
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
      // Wraps checked exceptions outside the declared throws.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
