/*
 * Serves remote calls for an HTTP management object. dispatch turns each incoming call into an
 * operation number, reads that operation's arguments from the call's input stream, invokes the
 * matching method on RemoteHttpManagerImpl, and writes any return value to the result stream. The
 * static operations table lists twenty method signatures in the same order as the switch cases, so
 * index n in the table and case n describe the same method. Every case follows one fixed order:
 * read all arguments, release the input stream, call the implementation, then open the result
 * stream. getOperations hands out a copy of that table.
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

/**
 * Keeps no per-call data in fields; everything one call needs lives in the locals of dispatch, and
 * the only field state is the static operation table.
 */
public final class RemoteHttpManagerSkeleton
  implements Skeleton
{
  /**
   * Filled once by the static initializer with twenty entries whose index equals the case number
   * in dispatch; it leaves this class only as a clone.
   */
  private static final Operation[] operations;
  /**
   * Value a caller must send together with a non-negative operation number; dispatch compares the
   * hash against the same literal rather than reading this field, so a change here has to be made
   * there too.
   */
  private static final long interfaceHash = 3711507572861491583L;

  /**
   * Resolves the operation number, then runs exactly one case. Each case reads its arguments in
   * the exact order and types the client wrote them, because the stream carries no parameter names
   * and a mismatch gives wrong values or an UnmarshalException. Exceptions thrown by the
   * implementation method are not caught here and leave dispatch before any result stream is
   * requested.
   */
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // A negative operation number means the method is identified by its hash.
    if (opnum < 0) {
      // Maps a method hash to the index of the same method in the operations table; a hash equal
      // to the first constant, for example, becomes opnum 0 and runs cleanupCache(String, int). A
      // hash that matches none is rejected before any argument is read.
      if (hash == 5592787525582043734L)
        opnum = 0;
      else if (hash == 8872008124930404244L)
        opnum = 1;
      else if (hash == 8749746638693674679L)
        opnum = 2;
      else if (hash == -6151259743204302408L)
        opnum = 3;
      else if (hash == -3031101457716838314L)
        opnum = 4;
      else if (hash == -1254942817182291016L)
        opnum = 5;
      else if (hash == 8350630572858147775L)
        opnum = 6;
      else if (hash == 7769213250504082478L)
        opnum = 7;
      else if (hash == -1757529064709923081L)
        opnum = 8;
      else if (hash == -2351636114636512084L)
        opnum = 9;
      else if (hash == -1610921950716002393L)
        opnum = 10;
      else if (hash == -3887067288842683781L)
        opnum = 11;
      else if (hash == 3497973408259065958L)
        opnum = 12;
      else if (hash == 7207063576527821954L)
        opnum = 13;
      else if (hash == 5764219510723558581L)
        opnum = 14;
      else if (hash == 8326924145774084993L)
        opnum = 15;
      else if (hash == 5458436521856302109L)
        opnum = 16;
      else if (hash == -5296399698403799461L)
        opnum = 17;
      else if (hash == -31799519889884598L)
        opnum = 18;
      else if (hash == -491825598372879944L)
        opnum = 19;
      else
        throw new UnmarshalException("invalid method hash");
    }
    else if (hash != 3711507572861491583L) {
      // Reached only with a non-negative opnum: the caller named the method by index, so the
      // interface hash has to match or the index could refer to a different method list.
      throw new SkeletonMismatchException("interface hash mismatch");
    }

    // Throws ClassCastException if the remote object is not a RemoteHttpManagerImpl, and this
    // happens before any argument is read.
    RemoteHttpManagerImpl _this = (RemoteHttpManagerImpl)remote;
    // Declared once outside the switch and shared by the cases; each case assigns the locals it
    // uses before reading them, which Java's definite-assignment rule enforces.
    ObjectOutput oos;
    ObjectInput in;
    Object param;
    String object1Argument;
    String objectArgument;
    byte[] bytesArgument;
    int intArgument;
    long longArgument;
    boolean argument1boolean;
    boolean argument2boolean;
    boolean argument3boolean;
    I_RemoteCACertificate[] certificates;
    I_RemoteCACertificate certificateArgument;
    I_RemoteHttpService serviceArgument;
    I_RemoteCACertificate certificate;
    I_RemoteHttpService service;
    I_RemoteCACertificate[] caCertificates;
    int cacheSize;
    int connectionTimeout;
    int expirationTime;
    I_RemoteProxySettings proxySettings;
    I_RemoteHttpService[] services;
    boolean autoRedirectEnabled;
    boolean cacheEnabled;
    switch (opnum)
    {
    case 0:
      // Reads a String and then an int, matching cleanupCache(String, int); readObject can also
      // fail with ClassNotFoundException when the sent class is unknown here, so both failure
      // kinds become UnmarshalException.
      try { in = call.getInputStream();
        object1Argument = (String)in.readObject();
        intArgument = in.readInt(); } catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        // Runs on success and on failure alike, so the input side is released before the
        // implementation runs or before the unmarshalling error propagates.
        call.releaseInputStream();
      }
      // An exception from the implementation leaves dispatch here, so no normal-return result
      // stream is opened for it.
      _this.cleanupCache(object1Argument, intArgument);
      try {
        // Requested even though the method returns void, because opening the result stream with
        // true is what marks the call as a normal return.
        oos = call.getResultStream(true); } catch (IOException e) { throw new MarshalException(
          "error marshalling return", e);
      }
      break;
    case 1:
      try { in = call.getInputStream();
        object1Argument = (String)in.readObject();
        // Same method name as case 0 but a different signature; the long and then the boolean are
        // read in declaration order.
        longArgument = in.readLong();
        argument1boolean = in.readBoolean(); } catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      _this.cleanupCache(object1Argument, longArgument, argument1boolean);
      try {
        oos = call.getResultStream(true); } catch (IOException e) { throw new MarshalException(
          "error marshalling return", e);
      }
      break;
    case 2:
      try { in = call.getInputStream();
        object1Argument = (String)in.readObject();
        // The byte array travels as one serialized object, so an array sent as null arrives as
        // null and the cast still succeeds.
        bytesArgument = (byte[])in.readObject(); } catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      certificate = _this.createCertificate(object1Argument, bytesArgument);
      try {
        oos = call.getResultStream(true);
        // Writes the returned certificate as one object; a null result is written as null.
        oos.writeObject(certificate); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 3:
      try { in = call.getInputStream();
        object1Argument = (String)in.readObject();
        objectArgument = (String)in.readObject();
        argument1boolean = in.readBoolean();
        argument2boolean = in.readBoolean();
        argument3boolean = in.readBoolean();
        // Sixth argument of createService after two Strings and three booleans; the cast sits
        // outside the catch clauses, so a value of another type fails with ClassCastException
        // rather than UnmarshalException.
        certificates = (I_RemoteCACertificate[])in
          .readObject(); } catch (IOException e) { throw new UnmarshalException(
          "error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      // Cases 3 and 4 both call createService; the overload is chosen by the number of booleans,
      // three here and two in case 4.
      service = _this.createService(object1Argument, objectArgument, argument1boolean, argument2boolean, argument3boolean, certificates);
      try
      {
        oos = call.getResultStream(true);
        oos.writeObject(service); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 4:
      try { in = call.getInputStream();
        object1Argument = (String)in.readObject();
        objectArgument = (String)in.readObject();
        argument1boolean = in.readBoolean();
        argument2boolean = in.readBoolean();
        certificates = (I_RemoteCACertificate[])in
          .readObject(); } catch (IOException e) { throw new UnmarshalException(
          "error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      service = _this.createService(object1Argument, objectArgument, argument1boolean, argument2boolean, certificates);
      try
      {
        oos = call.getResultStream(true);
        oos.writeObject(service); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 5:
      try { in = call.getInputStream();
        object1Argument = (String)in.readObject();
        argument1boolean = in.readBoolean(); } catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      // Like cases 0, 1 and 15 to 19, this operation returns nothing, so after the call only the
      // normal-return marker is sent back.
      _this.enableAutoRedirect(object1Argument, argument1boolean);
      try {
        oos = call.getResultStream(true); } catch (IOException e) { throw new MarshalException(
          "error marshalling return", e);
      }
      break;
    case 6:
      try { in = call.getInputStream();
        object1Argument = (String)in.readObject();
        argument1boolean = in.readBoolean(); } catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      _this.enableCache(object1Argument, argument1boolean);
      try {
        oos = call.getResultStream(true); } catch (IOException e) { throw new MarshalException(
          "error marshalling return", e);
      }
      break;
    case 7:
      try { in = call.getInputStream();
        // Cases 7 to 14 each read one String into the Object local and cast it back to String for
        // the call; an argument of another type fails at the first cast with ClassCastException.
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
      // The whole certificate array is written as one serialized object.
      caCertificates = _this.getCACertificates((String)param);
      try {
        oos = call.getResultStream(true);
        oos.writeObject(caCertificates); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 8:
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
      cacheSize = _this.getCacheSize((String)param);
      try {
        oos = call.getResultStream(true);
        // Primitive results use the matching write method, so the client has to read an int here,
        // not an object.
        oos.writeInt(cacheSize); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 9:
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
      connectionTimeout = _this.getConnectionTimeout((String)param);
      try {
        oos = call.getResultStream(true);
        oos.writeInt(connectionTimeout); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 10:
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
      expirationTime = _this.getExpirationTime((String)param);
      try {
        oos = call.getResultStream(true);
        oos.writeInt(expirationTime); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 11:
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
      proxySettings = _this.getProxySettings((String)param);
      try {
        oos = call.getResultStream(true);
        oos.writeObject(proxySettings); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 12:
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
      services = _this.getServices((String)param);
      try {
        oos = call.getResultStream(true);
        oos.writeObject(services); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 13:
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
      autoRedirectEnabled = _this.isAutoRedirectEnabled((String)param);
      try {
        oos = call.getResultStream(true);
        // Written as a primitive boolean, so the client reads it with readBoolean.
        oos.writeBoolean(autoRedirectEnabled); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 14:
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
      cacheEnabled = _this.isCacheEnabled((String)param);
      try {
        oos = call.getResultStream(true);
        oos.writeBoolean(cacheEnabled); } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    case 15:
      try { in = call.getInputStream();
        object1Argument = (String)in.readObject();
        // Cast to the certificate interface outside the catch clauses; any other type leaves
        // dispatch as ClassCastException.
        certificateArgument = (I_RemoteCACertificate)in
          .readObject(); } catch (IOException e) { throw new UnmarshalException(
          "error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      _this.removeCACertificate(object1Argument, certificateArgument);
      try {
        oos = call.getResultStream(true); } catch (IOException e) { throw new MarshalException(
          "error marshalling return", e);
      }
      break;
    case 16:
      try { in = call.getInputStream();
        object1Argument = (String)in.readObject();
        serviceArgument = (I_RemoteHttpService)in
          .readObject(); } catch (IOException e) { throw new UnmarshalException(
          "error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      _this.removeService(object1Argument, serviceArgument);
      try {
        oos = call.getResultStream(true); } catch (IOException e) { throw new MarshalException(
          "error marshalling return", e);
      }
      break;
    case 17:
      try { in = call.getInputStream();
        object1Argument = (String)in.readObject();
        // setCacheSize takes the same String and int layout as case 0, so only the operation
        // number or hash tells the two apart.
        intArgument = in.readInt(); } catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      _this.setCacheSize(object1Argument, intArgument);
      try {
        oos = call.getResultStream(true); } catch (IOException e) { throw new MarshalException(
          "error marshalling return", e);
      }
      break;
    case 18:
      try { in = call.getInputStream();
        object1Argument = (String)in.readObject();
        intArgument = in.readInt(); } catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      _this.setConnectionTimeout(object1Argument, intArgument);
      try {
        oos = call.getResultStream(true); } catch (IOException e) { throw new MarshalException(
          "error marshalling return", e);
      }
      break;
    case 19:
      try { in = call.getInputStream();
        object1Argument = (String)in.readObject();
        intArgument = in.readInt(); } catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException
        e)
      {
        throw new UnmarshalException(
          "error unmarshalling arguments",
          e);
      } finally {
        call.releaseInputStream();
      }
      _this.setExpirationTime(object1Argument, intArgument);
      try {
        oos = call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    default:
      // Reached only for a non-negative opnum of 20 or more, since the hash mapping above always
      // yields 0 to 19.
      throw new UnmarshalException("invalid method number");
    }
  }

  public Operation[] getOperations()
  {
    try
    {
      // Returns a clone so that callers cannot replace entries in the shared static table.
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

  /**
   * Runs once when the class loads; entry n has to describe the method that case n calls in
   * dispatch, so reordering one side means reordering the other.
   */
  static
  {
    Operation[] ops = new Operation[20];
    ops[0] = new Operation(
      "void cleanupCache(java.lang.String, int)");
    ops[1] = new Operation(
      "void cleanupCache(java.lang.String, long, boolean)");
    ops[2] = new Operation(
      "com.nokia.wap.gw.admin.I_RemoteCACertificate createCertificate(java.lang.String, byte[])");

    ops[3] = new Operation(
      "com.nokia.wap.gw.admin.I_RemoteHttpService createService(java.lang.String, java.lang.String, boolean, boolean, boolean, com.nokia.wap.gw.admin.I_RemoteCACertificate[])");

    ops[4] = new Operation(
      "com.nokia.wap.gw.admin.I_RemoteHttpService createService(java.lang.String, java.lang.String, boolean, boolean, com.nokia.wap.gw.admin.I_RemoteCACertificate[])");

    ops[5] = new Operation(
      "void enableAutoRedirect(java.lang.String, boolean)");
    ops[6] = new Operation(
      "void enableCache(java.lang.String, boolean)");
    // The trailing [] after the parameter list marks an array return type in this signature
    // format, matching the certificate array that case 7 writes.
    ops[7] = new Operation(
      "com.nokia.wap.gw.admin.I_RemoteCACertificate getCACertificates(java.lang.String)[]");

    ops[8] = new Operation(
      "int getCacheSize(java.lang.String)");
    ops[9] = new Operation(
      "int getConnectionTimeout(java.lang.String)");
    ops[10] = new Operation(
      "int getExpirationTime(java.lang.String)");
    ops[11] = new Operation(
      "com.nokia.wap.gw.admin.I_RemoteProxySettings getProxySettings(java.lang.String)");

    ops[12] = new Operation(
      "com.nokia.wap.gw.admin.I_RemoteHttpService getServices(java.lang.String)[]");

    ops[13] = new Operation(
      "boolean isAutoRedirectEnabled(java.lang.String)");
    ops[14] = new Operation(
      "boolean isCacheEnabled(java.lang.String)");
    ops[15] = new Operation(
      "void removeCACertificate(java.lang.String, com.nokia.wap.gw.admin.I_RemoteCACertificate)");

    ops[16] = new Operation(
      "void removeService(java.lang.String, com.nokia.wap.gw.admin.I_RemoteHttpService)");

    ops[17] = new Operation(
      "void setCacheSize(java.lang.String, int)");
    ops[18] = new Operation(
      "void setConnectionTimeout(java.lang.String, int)");
    ops[19] = new Operation(
      "void setExpirationTime(java.lang.String, int)");

    operations = ops;
  }
}
