/*
 * Serves remote calls for bearer and network type lookups. It reads each call's argument from the
 * RMI call stream, invokes the matching method on a RemoteBearerNetworkTypeImpl and writes the
 * result back. dispatch first settles which of four operations is meant, either from a method hash
 * or from an operation number checked against an interface hash. Each of the four operations takes
 * one String and returns either a String object or a primitive int. The only state kept between
 * calls is the constant operation table.
 */
package com.nokia.wap.gw.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class RemoteBearerNetworkTypeSkeleton implements java.rmi.server.Skeleton
{
  /**
   * Operation descriptors listed in opnum order, so index 0 is getAddressType and index 3 is
   * getNetworkTypeId, matching the case numbers in dispatch; reordering this array without
   * changing the switch would route calls to the wrong method.
   */
  private static final java.rmi.server.Operation[] operations = {new java.rmi.server.Operation("java.lang.String getAddressType(java.lang.String)"), new java.rmi.server.Operation("java.lang.String getBearerType(java.lang.String)"), new java.rmi.server.Operation("java.lang.String getNetworkType(java.lang.String)"), new java.rmi.server.Operation("int getNetworkTypeId(java.lang.String)") };

  private static final long interfaceHash = 1110112732345614228L;

  public java.rmi.server.Operation[] getOperations() 
  {
    // Returns a copy so a caller that writes into the returned array cannot change the shared
    // static table.
    return operations.clone();
  }

  /**
   * Handles one call in four steps: resolve the operation number, unmarshal the argument, call the
   * implementation, then marshal the return value. Failures while reading become
   * UnmarshalException and failures while writing become MarshalException, while anything thrown
   * by the implementation leaves this method unwrapped.
   */
  public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall call, int opnum, long hash) throws Exception
  {
    String stringArg;
    String stringResult;

    // A negative opnum means the caller named the method by hash alone, so the hash is mapped to
    // an index into operations; for example a hash equal to the third constant sets opnum to 2,
    // and the call is routed to getNetworkType.
    if (opnum < 0)
    {
      if (hash == -4615746957510779725L)
      {
        opnum = 0;
      }
      else if (hash == -8430402023914263272L)
      {
        opnum = 1;
      }
      else if (hash == -7726470632796528234L)
      {
        opnum = 2;
      }
      else if (hash == -6130724596208704973L)
      {
        opnum = 3;
      }
      else
      {
        // A hash matching none of the four constants cannot be routed, so the call is rejected
        // before any argument is read.
        throw new java.rmi.UnmarshalException("invalid method hash");
      }

    }
    else
    {
      // With an explicit operation number, the hash must instead equal this skeleton's interface
      // constant, so numbering built for a different interface is refused.
      if (hash != 1110112732345614228L)
      {
        throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
      }
    }

    // Fails with ClassCastException when the exported object is not a RemoteBearerNetworkTypeImpl;
    // every case below depends on this cast.
    RemoteBearerNetworkTypeImpl impl = (RemoteBearerNetworkTypeImpl) remote;
    switch (opnum)
    {
    case 0: // '\0'
      try
      {
        ObjectInput in = call.getInputStream();
        stringArg = (String) in.readObject();
      }
      catch (IOException e)
      {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        // Running in finally returns the input stream even when reading fails, and it runs before
        // the implementation is called, so all arguments must be read inside the try.
        call.releaseInputStream();
      }
      stringResult = impl.getAddressType(stringArg);
      try
      {
        // Passing true asks for a stream that reports a normal return; the String is then written
        // as an object, so a null result is sent as null.
        ObjectOutput out = call.getResultStream(true);

        out.writeObject(stringResult);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    case 1: // '\001'
      try
      {
        ObjectInput in = call.getInputStream();

        stringArg = (String) in.readObject();
      }
      catch (IOException e)
      {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      stringResult = impl.getBearerType(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        out.writeObject(stringResult);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    case 2: // '\002'
      try
      {
        ObjectInput in = call.getInputStream();

        stringArg = (String) in.readObject();
      }
      catch (IOException e)
      {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      stringResult = impl.getNetworkType(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        out.writeObject(stringResult);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    case 3: // '\003'
      try
      {
        ObjectInput in = call.getInputStream();
        stringArg = (String) in.readObject();
      }
      catch (IOException e)
      {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // This operation returns a primitive, so the value goes out through writeInt rather than as
      // an object, and the client has to read it with the matching primitive read.
      int networkTypeId = impl.getNetworkTypeId(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        out.writeInt(networkTypeId);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    default:
      // Reached only when a non-negative opnum above 3 has passed the interface hash check;
      // numbers resolved from a hash always fall between 0 and 3.
      throw new java.rmi.UnmarshalException("invalid method number");
    }
  }
}
