/*
 * Serves remote calls for a server certificate object. dispatch resolves the operation number,
 * reads one String argument, calls getDescription, getDescriptionArray or getName on
 * RemoteServerCertificateImpl, and writes the result back as an object. The three-entry operations
 * table lists these signatures in case order, and getOperations returns a copy of it. Every case
 * reads its argument and releases the input stream before calling the implementation, then opens
 * the result stream.
 */
package com.nokia.wap.gw.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RemoteServerCertificateSkeleton
  implements Skeleton
{
  private static final Operation[] operations;
  /**
   * Compared, as the same literal, against the hash sent with a non-negative operation number.
   */
  private static final long interfaceHash = -6666353522114556067L;

  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // A negative operation number means the method is identified by its hash.
    if (opnum < 0) {
      // Three known method hashes map to indexes 0 to 2; any other hash fails before arguments are
      // read.
      if (hash == -271286583718699002L)
        opnum = 0;
      else if (hash == -3423610785564240906L)
        opnum = 1;
      else if (hash == -5550074632900257592L)
        opnum = 2;
      else
        throw new UnmarshalException("invalid method hash");
    }
    else if (hash != -6666353522114556067L) {
      // An index-based call whose interface hash differs is refused, so a client built against
      // another method list cannot run the wrong case.
      throw new SkeletonMismatchException("interface hash mismatch");
    }

    // Throws ClassCastException before reading arguments if the remote object is not a
    // RemoteServerCertificateImpl.
    RemoteServerCertificateImpl _this = (RemoteServerCertificateImpl)remote;
    String description;
    ObjectOutput oos;
    ObjectInput in;
    String name;
    Object param;
    String[] descriptionArray;
    switch (opnum)
    {
    case 0:
      try { in = call.getInputStream();
        // All three operations take one String; a null sent by the client passes the cast and
        // reaches the implementation as null.
        param = (String)in.readObject(); } catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      description = _this.getDescription((String)param);
      try {
        oos = call.getResultStream(true);
        oos.writeObject(description); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 1:
      try { in = call.getInputStream();
        param = (String)in.readObject(); } catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      descriptionArray = _this.getDescriptionArray((String)param);
      try {
        oos = call.getResultStream(true);
        // The String array is written as a single object, so the client either receives the whole
        // array or this write raises MarshalException.
        oos.writeObject(descriptionArray); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 2:
      try { in = call.getInputStream();
        param = (String)in.readObject(); } catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      name = _this.getName((String)param);
      try {
        oos = call.getResultStream(true);
        oos.writeObject(name); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    default:
      // Reached only for a non-negative opnum above 2.
      throw new UnmarshalException("invalid method number");
    }
  }

  public Operation[] getOperations()
  {
    try
    {
      // The clone keeps callers from replacing entries in the static table.
      return operations.clone();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without wrapping it; the return type only lets callers write "throw".
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }

  static
  {
    // Index order has to follow the case numbers in dispatch.
    Operation[] ops = new Operation[3];
    ops[0] = new Operation(
      "java.lang.String getDescription(java.lang.String)");
    ops[1] = new Operation(
      "java.lang.String getDescriptionArray(java.lang.String)[]");
    ops[2] = new Operation(
      "java.lang.String getName(java.lang.String)");
    operations = ops;
  }
}
