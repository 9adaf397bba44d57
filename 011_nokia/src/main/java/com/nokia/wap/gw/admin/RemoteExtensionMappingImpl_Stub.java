/*
 * Client-side RMI stub that forwards each I_RemoteExtensionMapping call to a remote object through
 * the inherited RemoteRef. A static initializer decides once, for every instance, between two
 * transports: the reflective RemoteRef.invoke with cached Method objects, or the operation-based
 * path that opens a RemoteCall, writes the arguments in declaration order, reads the result and
 * releases the call with done. Every method repeats that pattern and the same exception
 * translation, so the operations array, the Method caches and the per-method hashes must all stay
 * in step with the interface.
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
 * Final, so the marshalling order and the operation indices below cannot be changed by a subclass.
 */
public final class RemoteExtensionMappingImpl_Stub
  extends RemoteStub implements I_RemoteExtensionMapping, Remote
{
  /**
   * Position in this array is the operation number passed to newCall, so getChain is 0 and setURL
   * is 7; reordering or inserting entries shifts every index and makes the fallback path call the
   * wrong remote method.
   */
  private static final Operation[] operations = { new Operation("java.lang.String getChain(java.lang.String)"), new Operation("java.lang.String getExtension(java.lang.String)"), new Operation("java.lang.String getExtensionArray(java.lang.String)[]"), new Operation("long getId(java.lang.String)"), new Operation("java.lang.String getURL(java.lang.String)"), new Operation("boolean isChain(java.lang.String)"), new Operation("void setExtension(java.lang.String, java.lang.String)"), new Operation("void setURL(java.lang.String, java.lang.String)") };

  /**
   * Same value as the literal passed to each newCall below; on the fallback path it tells the
   * server which interface the stub was built against.
   */
  private static final long interfaceHash = -8675016439566135970L;

  private static final long stubVersion = 2L;

  /**
   * Static and written only by the initializer, so every stub instance uses the same transport; it
   * stays false if any reflective lookup fails.
   */
  private static boolean useReflection = false;

  /**
   * Filled only when the reflective path is available and used only when useReflection is true, so
   * they are never read while null.
   */
  private static Method getChainMethod;

  private static Method getExtensionMethod;

  private static Method getExtensionArrayMethod;

  private static Method getIdMethod;

  private static Method getURLMethod;

  private static Method isChainMethod;

  private static Method setExtensionMethod;

  private static Method setURLMethod;

  /**
   * Lazily filled caches so each class is loaded at most once; the ternaries below test for null
   * before calling loadClass.
   */
  static Class remoteRefClass;
  static Class remoteClass;
  static Class methodClass;
  static Class objectArrayClass;
  static Class extensionMappingClass;
  static Class stringClass;

  // Use the reflective RemoteRef.invoke when it exists; otherwise fall back to the operation-based calls.
  static  {
    try {
      ((remoteRefClass != null) ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef")))
        .getMethod("invoke", new Class[] { ((remoteClass != null) ? remoteClass : 
          (remoteClass = loadClass("java.rmi.Remote"))), ((methodClass != null) ? methodClass : 
          (methodClass = loadClass("java.lang.reflect.Method"))), ((objectArrayClass != null) ? objectArrayClass : 
          (objectArrayClass = loadClass("[Ljava.lang.Object;"))), Long.TYPE });

      // Set before the eight method lookups, so if one of them throws NoSuchMethodException the
      // catch below turns it back to false; the flag is therefore true only when invoke and all
      // eight methods were found.
      useReflection = true;

      getChainMethod = ((extensionMappingClass != null) ? extensionMappingClass : 
        (extensionMappingClass = loadClass("com.nokia.wap.gw.admin.I_RemoteExtensionMapping"))).getMethod("getChain", new Class[] {
            (stringClass != null) ? stringClass : (
            stringClass = loadClass("java.lang.String")) });

      getExtensionMethod = ((extensionMappingClass != null) ? extensionMappingClass : 
        (extensionMappingClass = loadClass("com.nokia.wap.gw.admin.I_RemoteExtensionMapping"))).getMethod("getExtension", new Class[] {
            (stringClass != null) ? stringClass : (
            stringClass = loadClass("java.lang.String")) });

      getExtensionArrayMethod = ((extensionMappingClass != null) ? extensionMappingClass : 
        (extensionMappingClass = loadClass("com.nokia.wap.gw.admin.I_RemoteExtensionMapping"))).getMethod("getExtensionArray", new Class[] {
            (stringClass != null) ? stringClass : (
            stringClass = loadClass("java.lang.String")) });

      getIdMethod = ((extensionMappingClass != null) ? extensionMappingClass : 
        (extensionMappingClass = loadClass("com.nokia.wap.gw.admin.I_RemoteExtensionMapping"))).getMethod("getId", new Class[] {
            (stringClass != null) ? stringClass : (
            stringClass = loadClass("java.lang.String")) });

      getURLMethod = ((extensionMappingClass != null) ? extensionMappingClass : 
        (extensionMappingClass = loadClass("com.nokia.wap.gw.admin.I_RemoteExtensionMapping"))).getMethod("getURL", new Class[] {
            (stringClass != null) ? stringClass : (
            stringClass = loadClass("java.lang.String")) });

      isChainMethod = ((extensionMappingClass != null) ? extensionMappingClass : 
        (extensionMappingClass = loadClass("com.nokia.wap.gw.admin.I_RemoteExtensionMapping"))).getMethod("isChain", new Class[] {
            (stringClass != null) ? stringClass : (
            stringClass = loadClass("java.lang.String")) });

      // setExtension and setURL take two String parameters, so the parameter array names
      // stringClass twice, in the same order as the interface signature.
      setExtensionMethod = ((extensionMappingClass != null) ? extensionMappingClass : 
        (extensionMappingClass = loadClass("com.nokia.wap.gw.admin.I_RemoteExtensionMapping"))).getMethod("setExtension", new Class[] {
            (stringClass != null) ? stringClass : (
            stringClass = loadClass("java.lang.String")), ((stringClass != null) ? stringClass : 
            (stringClass = loadClass("java.lang.String"))) });

      setURLMethod = ((extensionMappingClass != null) ? extensionMappingClass : 
        (extensionMappingClass = loadClass("com.nokia.wap.gw.admin.I_RemoteExtensionMapping"))).getMethod("setURL", new Class[] {
            (stringClass != null) ? stringClass : (
            stringClass = loadClass("java.lang.String")), ((stringClass != null) ? stringClass : 
            (stringClass = loadClass("java.lang.String"))) });

    }
    catch (NoSuchMethodException e) {
      // A missing RemoteRef.invoke or interface method is not an error; the stub quietly uses the
      // operation-based calls instead.
      useReflection = false;
    } 
  }

  /**
   * Converts the checked ClassNotFoundException into an Error, so a missing class is not caught by
   * the NoSuchMethodException handler and escapes the static initializer instead of selecting the
   * fallback.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    } 
  }

  /**
   * Sets no RemoteRef here; every method dereferences ref, so it must be set before any call.
   */
  public RemoteExtensionMappingImpl_Stub() {}

  public RemoteExtensionMappingImpl_Stub(RemoteRef ref) {
    super(ref);
  }

  /**
   * Sends extension and returns the String the remote side answers, or null if it answers null.
   */
  public String getChain(String extension) throws ServerException, RemoteException {
    try {
      if (useReflection) {
        // The long is the method hash that RemoteRef.invoke takes to identify the method on the
        // server; it differs per method and must match the remote implementation.
        Object object = this.ref.invoke(this, getChainMethod, new Object[] {
              extension }, 5065112403003980720L);

        // A return value of another type fails this cast with ClassCastException, which the
        // RuntimeException clause rethrows unchanged.
        return (String)object;
      } 

      // Index 0 selects getChain in the operations array on the receiving side.
      RemoteCall call = this.ref.newCall(this, operations, 0, -8675016439566135970L);

      try {
        call.getOutputStream().writeObject(extension);
      }
      catch (IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      } 

      // Runs the call; a remote failure surfaces here as an exception, before any result is read.
      this.ref.invoke(call);

      String arg_1;

      try {
        ObjectInput in = call.getInputStream();
        arg_1 = (String)in.readObject();
      }
      catch (IOException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally {
        // In finally so the call is released whether the return value was read or unmarshalling
        // failed.
        this.ref.done(call);
      } 
      return arg_1;
    }
    catch (RuntimeException ex) {
      // RuntimeException, RemoteException and ServerException pass through unchanged, in that
      // catch order; any other checked exception is wrapped, because the interface method declares
      // only ServerException and RemoteException.
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (ServerException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    } 
  }

  /**
   * Same two-path pattern as getChain, with operation index 1 and url as the only argument.
   */
  public String getExtension(String url) throws ServerException, RemoteException {
    try {
      if (useReflection) {
        Object object = this.ref.invoke(this, getExtensionMethod, new Object[] {
              url }, 136516070807740087L);

        return (String)object;
      } 

      RemoteCall call = this.ref.newCall(this, operations, 1, -8675016439566135970L);

      try {
        call.getOutputStream().writeObject(url);
      }
      catch (IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      } 

      this.ref.invoke(call);

      String arg_1;

      try {
        ObjectInput in = call.getInputStream();
        arg_1 = (String)in.readObject();
      }
      catch (IOException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally {
        this.ref.done(call);
      } 
      return arg_1;
    }
    catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (ServerException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    } 
  }

  /**
   * The result travels as one serialized String[] object, so on the fallback path it is read with
   * a single readObject and cast to the array type.
   */
  public String[] getExtensionArray(String contentType) throws ServerException, RemoteException {
    try {
      if (useReflection) {
        Object object = this.ref.invoke(this, getExtensionArrayMethod, new Object[] {
              contentType }, 1072945419966269680L);

        return (String[])object;
      } 

      RemoteCall call = this.ref.newCall(this, operations, 2, -8675016439566135970L);

      try {
        call.getOutputStream().writeObject(contentType);
      }
      catch (IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      } 

      this.ref.invoke(call);

      String[] arg_1;

      try {
        ObjectInput in = call.getInputStream();
        arg_1 = (String[])in.readObject();
      }
      catch (IOException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally {
        this.ref.done(call);
      } 
      return arg_1;
    }
    catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (ServerException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    } 
  }

  /**
   * The reflective path yields a boxed Long that is unboxed here, while the fallback reads a raw
   * long; a null reflective result would throw NullPointerException, which passes through as a
   * RuntimeException.
   */
  public long getId(String url) throws ServerException, RemoteException {
    try {
      if (useReflection) {
        Object object = this.ref.invoke(this, getIdMethod, new Object[] {
              url }, 4279774745255715947L);

        return ((Long)object).longValue();
      } 

      RemoteCall call = this.ref.newCall(this, operations, 3, -8675016439566135970L);

      try {
        call.getOutputStream().writeObject(url);
      }
      catch (IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      } 

      this.ref.invoke(call);

      try {
        ObjectInput in = call.getInputStream();
        // Reading a primitive throws no ClassNotFoundException, so only IOException is mapped to
        // UnmarshalException here.
        return in.readLong();
      }
      catch (IOException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally {
        this.ref.done(call);
      } 

    }
    catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (ServerException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    } 
  }

  /**
   * Operation index 4; otherwise identical to getChain, sending contentType and returning a String
   * or null.
   */
  public String getURL(String contentType) throws ServerException, RemoteException {
    try {
      if (useReflection) {
        Object object = this.ref.invoke(this, getURLMethod, new Object[] {
              contentType }, 8419116830825647839L);

        return (String)object;
      } 

      RemoteCall call = this.ref.newCall(this, operations, 4, -8675016439566135970L);

      try {
        call.getOutputStream().writeObject(contentType);
      }
      catch (IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      } 

      this.ref.invoke(call);

      String arg_1;

      try {
        ObjectInput in = call.getInputStream();
        arg_1 = (String)in.readObject();
      }
      catch (IOException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally {
        this.ref.done(call);
      } 
      return arg_1;
    }
    catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (ServerException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    } 
  }

  /**
   * Like getId, but the result is a boolean: boxed Boolean on the reflective path, readBoolean on
   * the fallback.
   */
  public boolean isChain(String contentType) throws ServerException, RemoteException {
    try {
      if (useReflection) {
        Object object = this.ref.invoke(this, isChainMethod, new Object[] {
              contentType }, -8356711724710446127L);

        return ((Boolean)object).booleanValue();
      } 

      RemoteCall call = this.ref.newCall(this, operations, 5, -8675016439566135970L);

      try {
        call.getOutputStream().writeObject(contentType);
      }
      catch (IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      } 

      this.ref.invoke(call);

      try {
        ObjectInput in = call.getInputStream();
        return in.readBoolean();
      }
      catch (IOException ex) {
        throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally {
        this.ref.done(call);
      } 

    }
    catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (ServerException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    } 
  }

  /**
   * Has no return value, so after the reflective invoke it returns at once, and the fallback path
   * never opens the input stream.
   */
  public void setExtension(String url, String extension) throws ServerException, RemoteException {
    try {
      if (useReflection) {
        this.ref.invoke(this, setExtensionMethod, new Object[] {
              url, extension }, 7021552349479375927L);

        return;
      } 

      RemoteCall call = this.ref.newCall(this, operations, 6, -8675016439566135970L);

      try {
        ObjectOutput out = call.getOutputStream();
        // Arguments are written in parameter order, url then extension; the receiving side reads
        // them in that order, so swapping these lines swaps the values.
        out.writeObject(url);
        out.writeObject(extension);
      }
      catch (IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      } 

      // done follows invoke to release the call once it has completed.
      this.ref.invoke(call);
      this.ref.done(call);

      return;

    }
    catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (ServerException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    } 
  }

  /**
   * Parameters come in the reverse order of setExtension, extension then url, and are marshalled
   * in that same order under operation index 7.
   */
  public void setURL(String extension, String url) throws ServerException, RemoteException {
    try {
      if (useReflection) {
        this.ref.invoke(this, setURLMethod, new Object[] {
              extension, url }, -1272125165655063571L);

        return;
      } 

      RemoteCall call = this.ref.newCall(this, operations, 7, -8675016439566135970L);

      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(extension);
        out.writeObject(url);
      }
      catch (IOException ex) {
        throw new MarshalException("error marshalling arguments", ex);
      } 

      this.ref.invoke(call);
      this.ref.done(call);

      return;

    }
    catch (RuntimeException ex) {
      throw ex;
    } catch (RemoteException ex) {
      throw ex;
    } catch (ServerException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new UnexpectedException("undeclared checked exception", ex);
    } 
  }
}
