/*
 * Receives remote administration calls for an extension manager and runs each one against a local
 * server object. The runtime calls dispatch with an operation number or, when that number is
 * negative, with a per-method hash that the if-chain turns into an index. The switch then reads
 * that operation's arguments in order from the call's input stream and releases the stream. It
 * then invokes the matching method on the RemoteExtensionManagerImpl and opens a normal result
 * stream, writing the return value into it when the method has one. The static operations table is
 * indexed by the same numbers, so the table, the hash chain and the switch cases must stay in
 * step.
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
 * Holds no per-instance state, so one instance can serve any number of calls; everything it needs
 * arrives through the dispatch arguments.
 */
public final class ExtensionManagerSkeleton implements Skeleton {
  /**
   * Index i describes the method that switch case i invokes, e.g. index 3 is the
   * addExtensionMapping overload taking a String[]; adding or reordering an entry without changing
   * the hash chain and the cases would route calls to the wrong method.
   */
  private static final Operation[] operations = new Operation[] {
    new Operation("com.nokia.wap.gw.admin.I_RemoteExtension addExtension(java.lang.String, java.lang.String, java.lang.String)"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteExtension addExtension(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteExtensionMapping addExtensionMapping(java.lang.String, java.lang.String, java.lang.String)"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteExtensionMapping addExtensionMapping(java.lang.String, java.lang.String[], java.lang.String)"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteExtension addServlet(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
    new Operation("void editExtensionMapping(java.lang.String, com.nokia.wap.gw.admin.I_RemoteExtensionMapping, com.nokia.wap.gw.admin.I_RemoteExtensionMapping)"),
    new Operation("void editExtensionMapping(java.lang.String, com.nokia.wap.gw.admin.I_RemoteExtensionMapping, java.lang.String, java.lang.String)"),
    new Operation("void editExtensionMapping(java.lang.String, com.nokia.wap.gw.admin.I_RemoteExtensionMapping, java.lang.String, java.lang.String[])"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteExtensionMapping getExtensionMappings(java.lang.String)[]"),
    new Operation("java.lang.String getExtensionSWNames(java.lang.String)[]"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteExtension getExtensions(java.lang.String)[]"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteExtension getServices(java.lang.String)[]"),
    new Operation("void loadExtension(java.lang.String, java.lang.String)"),
    new Operation("void moveMappingDown(java.lang.String, com.nokia.wap.gw.admin.I_RemoteExtensionMapping)"),
    new Operation("void moveMappingUp(java.lang.String, com.nokia.wap.gw.admin.I_RemoteExtensionMapping)"),
    new Operation("void reloadExtension(java.lang.String, java.lang.String)"),
    new Operation("void removeExtension(java.lang.String, java.lang.String)"),
    new Operation("void removeExtensionMapping(java.lang.String, com.nokia.wap.gw.admin.I_RemoteExtensionMapping)"),
    new Operation("void startExtension(java.lang.String, java.lang.String)"),
    new Operation("void stopExtension(java.lang.String, java.lang.String)"),
    new Operation("void unloadExtension(java.lang.String, java.lang.String)")
  };
  
  /**
   * Holds the same value that dispatch compares against when a non-negative operation number
   * arrives; both must change together.
   */
  private static final long interfaceHash = 1170787369194086449L;
  
  /**
   * Throws whatever the server method throws, unwrapped, because only stream failures are caught
   * and converted; argument or return errors become UnmarshalException or MarshalException
   * respectively.
   */
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // A negative operation number means the method is identified by its hash
    if (opnum < 0)
    {
      // Each known hash selects exactly one index into operations, e.g. a call with opnum -1 and
      // the hash tested in the fourth branch becomes opnum 3 and reaches the String[] overload of
      // addExtensionMapping; the interface hash is not checked on this path.
      if (hash == -8091639127723312094L) {
        opnum = 0;
      } else if (hash == 6726935342216485660L) {
        opnum = 1;
      } else if (hash == -3894554058035083205L) {
        opnum = 2;
      } else if (hash == 3654437534547438346L) {
        opnum = 3;
      } else if (hash == -1506307271731670247L) {
        opnum = 4;
      } else if (hash == -710291796261894234L) {
        opnum = 5;
      } else if (hash == 1591918481489314512L) {
        opnum = 6;
      } else if (hash == 7672578128302478652L) {
        opnum = 7;
      } else if (hash == -5742373949614599289L) {
        opnum = 8;
      } else if (hash == 237642673675787697L) {
        opnum = 9;
      } else if (hash == 2109791661593573969L) {
        opnum = 10;
      } else if (hash == -4174394619381113039L) {
        opnum = 11;
      } else if (hash == 1595884260000354312L) {
        opnum = 12;
      } else if (hash == 3846857961758146200L) {
        opnum = 13;
      } else if (hash == -799016146732570176L) {
        opnum = 14;
      } else if (hash == -6311911505995392724L) {
        opnum = 15;
      } else if (hash == -7407741118200814162L) {
        opnum = 16;
      } else if (hash == 7067797183340512595L) {
        opnum = 17;
      } else if (hash == -1521293810469156083L) {
        opnum = 18;
      } else if (hash == 5142835273951423971L) {
        opnum = 19;
      } else if (hash == 943342304074740609L) {
        opnum = 20;
      } else {
        // Any hash not in the chain ends the call here, before any argument is read or the server
        // is touched.
        throw new UnmarshalException("invalid method hash");
      }
    }
    else if (hash != 1170787369194086449L)
    {
      throw new SkeletonMismatchException("interface hash mismatch");
    }
    // The remote object must be a RemoteExtensionManagerImpl; any other type fails this cast with
    // ClassCastException before a stream is opened.
    RemoteExtensionManagerImpl server = (RemoteExtensionManagerImpl)remote;
    // Each case follows the same order: read every argument, release the input stream in a finally
    // block, call the server, then open the result stream; the input must be released before a
    // result is written.
    switch (opnum)
    {
    // Three strings are read in the order the first addExtension overload declares them, and the
    // returned extension is written back as the single result object.
    case 0: 
    {
      String param1;
      String param2;
      String param3;
      try
      {
        // Arguments must be read in the exact order the caller wrote them; a swapped read would
        // hand the server the wrong values or fail a cast.
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        param2 = (String)in.readObject();
        param3 = (String)in.readObject();
      }
      catch (IOException e)
      {
        // An I/O failure while reading is wrapped so the caller sees it as an
        // argument-unmarshalling error rather than as a failure of the server method.
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        // A class the receiving side cannot load gets the same wrapper, so both read failures look
        // identical to the caller.
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        // Runs on success, on a wrapped exception and on a ClassCastException from a mistyped
        // argument, so the input side is always released before the server method runs or the call
        // aborts.
        call.releaseInputStream();
      }
      // A null read from the stream passes through the String cast and reaches the server
      // unchanged; exceptions from this call leave dispatch without a result stream being opened.
      I_RemoteExtension extension = server.addExtension(param1, param2, param3);
      try
      {
        // Passing true opens the stream for a normal return; the returned object, even null, is
        // then serialized as the one result value.
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(extension);
      }
      catch (IOException e)
      {
        // A failure writing the result after the server method has already run is reported as a
        // marshalling error, so the server-side change may have taken effect even though the
        // caller gets an exception.
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Differs from case 0 only by a fourth string; the two overloads are told apart solely by the
    // operation number, never by inspecting the data.
    case 1: 
    {
      String param1;
      String param2;
      String param3;
      String param4;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        param2 = (String)in.readObject();
        param3 = (String)in.readObject();
        param4 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      I_RemoteExtension extension = server.addExtension(param1, param2, param3, param4);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(extension);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 2: 
    {
      String param1;
      String param2;
      String param3;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        param2 = (String)in.readObject();
        param3 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      I_RemoteExtensionMapping mapping = server.addExtensionMapping(param1, param2, param3);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(mapping);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // The middle argument is read as a whole String[] object, so a single readObject carries the
    // array and its length together.
    case 3: 
    {
      String param1;
      String[] values;
      String param3;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        // If the caller sent some other object here, this cast throws ClassCastException, which
        // the catch blocks above do not wrap.
        values = (String[])in.readObject();
        param3 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      I_RemoteExtensionMapping mapping = server.addExtensionMapping(param1, values, param3);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(mapping);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Five strings are read for addServlet, which returns the same extension type that
    // addExtension does.
    case 4: 
    {
      String param1;
      String param2;
      String param3;
      String param4;
      String param5;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        param2 = (String)in.readObject();
        param3 = (String)in.readObject();
        param4 = (String)in.readObject();
        param5 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      I_RemoteExtension extension = server.addServlet(param1, param2, param3, param4, param5);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(extension);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Two mapping objects are read, the first passed as the old mapping and the second as the new
    // one; swapping them would reverse the edit.
    case 5: 
    {
      String param1;
      I_RemoteExtensionMapping oldMapping;
      I_RemoteExtensionMapping newMapping;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        // The read object only needs to implement I_RemoteExtensionMapping for this cast to
        // succeed.
        oldMapping = (I_RemoteExtensionMapping)in.readObject();
        newMapping = (I_RemoteExtensionMapping)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // A method with no return value still needs a normal result stream opened afterwards, which
      // is how the caller learns the call completed.
      server.editExtensionMapping(param1, oldMapping, newMapping);
      try
      {
        // Nothing is written, so the caller receives an empty normal return.
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Same first two arguments as case 5, but the edit is described by two strings instead of a
    // replacement mapping.
    case 6: 
    {
      String param1;
      I_RemoteExtensionMapping mapping;
      String param3;
      String param4;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        mapping = (I_RemoteExtensionMapping)in.readObject();
        param3 = (String)in.readObject();
        param4 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.editExtensionMapping(param1, mapping, param3, param4);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Like case 6, except the last argument is read as a String[] rather than a String.
    case 7: 
    {
      String param1;
      I_RemoteExtensionMapping mapping;
      String param3;
      String[] values;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        mapping = (I_RemoteExtensionMapping)in.readObject();
        param3 = (String)in.readObject();
        values = (String[])in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.editExtensionMapping(param1, mapping, param3, values);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Each of the four query cases 8 to 11 reads a single string and writes the returned array
    // back as one object.
    case 8: 
    {
      String param1;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The whole array, or null, is serialized as the single result object.
      I_RemoteExtensionMapping[] mappings = server.getExtensionMappings(param1);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(mappings);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 9: 
    {
      String param1;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // Returns names as a plain String array, the only query here whose result is not a remote
      // extension type.
      String[] swNames = server.getExtensionSWNames(param1);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(swNames);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 10: 
    {
      String param1;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      I_RemoteExtension[] extensions = server.getExtensions(param1);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(extensions);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 11: 
    {
      String param1;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // Uses the same element type as getExtensions, so the caller cannot tell the two results
      // apart by type alone.
      I_RemoteExtension[] services = server.getServices(param1);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(services);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Cases 12, 15, 16, 18, 19 and 20 share this shape: two strings in, a void server call, then
    // an empty normal return.
    case 12: 
    {
      String param1;
      String param2;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        param2 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.loadExtension(param1, param2);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Cases 13 and 14 read the same two arguments and differ only in which reordering method they
    // call.
    case 13: 
    {
      String param1;
      I_RemoteExtensionMapping mapping;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        mapping = (I_RemoteExtensionMapping)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.moveMappingDown(param1, mapping);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 14: 
    {
      String param1;
      I_RemoteExtensionMapping mapping;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        mapping = (I_RemoteExtensionMapping)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // Any exception thrown by the server propagates out without a result stream, so the caller
      // never gets a normal return.
      server.moveMappingUp(param1, mapping);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 15: 
    {
      String param1;
      String param2;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        param2 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.reloadExtension(param1, param2);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Two strings identify what removeExtension acts on, read in the same order as for load,
    // reload, start, stop and unload.
    case 16: 
    {
      String param1;
      String param2;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        param2 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.removeExtension(param1, param2);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Uses the same string-plus-mapping shape as the two move cases, but calls
    // removeExtensionMapping.
    case 17: 
    {
      String param1;
      I_RemoteExtensionMapping mapping;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        mapping = (I_RemoteExtensionMapping)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.removeExtensionMapping(param1, mapping);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 18: 
    {
      String param1;
      String param2;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        param2 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The result stream is opened only after startExtension returns normally.
      server.startExtension(param1, param2);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 19: 
    {
      String param1;
      String param2;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        param2 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.stopExtension(param1, param2);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // The last valid index, 20, matches the final entry of operations and the last branch of the
    // hash chain.
    case 20: 
    {
      String param1;
      String param2;
      try
      {
        ObjectInput in = call.getInputStream();
        param1 = (String)in.readObject();
        param2 = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.unloadExtension(param1, param2);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    default: 
      // Reached only when the number came in non-negative with the correct interface hash but is
      // 21 or above; the hash path can only produce 0 to 20.
      throw new UnmarshalException("invalid method number");
    }
  }
  
  public Operation[] getOperations()
  {
    // Returns a copy, so a caller that modifies the returned array cannot change the shared static
    // table that the operation numbers refer to.
    return operations.clone();
  }
}
