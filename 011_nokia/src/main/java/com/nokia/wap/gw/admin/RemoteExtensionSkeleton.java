/*
 * Server-side RMI skeleton that turns an incoming remote call into a call on a RemoteExtensionImpl
 * and writes the reply back. dispatch first settles which operation is meant, either from a method
 * hash or from an operation number checked against the interface hash. It then reads that
 * operation's String arguments from the call, releases the input stream, invokes the matching
 * method and opens the result stream to write any return value. The static operations table, the
 * hash chain and the switch share one numbering, so positions 0 through 15 mean the same method in
 * all three, and getOperations hands out a copy of that table.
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
import java.util.Properties;

public final class RemoteExtensionSkeleton implements Skeleton {
  /**
   * Operation descriptors in the same index order as the switch cases in dispatch, so position n
   * names the method that case n invokes; adding or reordering an entry needs the same change in
   * the hash chain and in the switch.
   */
  private static final Operation[] operations = { new Operation(
      "java.lang.String getClassPath(java.lang.String)"), new Operation(
      "java.lang.String getInfo(java.lang.String)"), new Operation(
      "int getLoadState(java.lang.String)"), new Operation(
      "int getMappedState(java.lang.String)"), new Operation(
      "java.lang.String getName(java.lang.String)"), new Operation(
      "java.util.Properties getProperties(java.lang.String)"),
      new Operation("int getServletType(java.lang.String)"), new Operation(
          "int getState(java.lang.String)"), new Operation(
          "java.lang.String getType(java.lang.String)"), new Operation(
          "void load(java.lang.String)"), new Operation(
          "void reload(java.lang.String)"), new Operation(
          "int removeProperty(java.lang.String, java.lang.String)"),
      new Operation(
          "int setProperty(java.lang.String, java.lang.String, java.lang.String)"),
      new Operation("void start(java.lang.String)"), new Operation(
          "void stop(java.lang.String)"), new Operation(
          "void unload(java.lang.String)") };
  /**
   * Interface hash that a caller sending a non-negative opnum must supply; the check in dispatch
   * compares against this same value.
   */
  private static final long interfaceHash = 7327487690602652324L;

  /**
   * Handles one remote call. A non-negative opnum is an index into operations, and hash must then
   * be the interface hash; a negative opnum means hash identifies the method itself. Read failures
   * surface as UnmarshalException and reply failures as MarshalException. Any exception thrown by
   * the server method passes out of dispatch unchanged, to the RMI runtime.
   */
  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
      throws Exception {
    // Map a method hash to its operation number when no number was given
    if (opnum < 0) {
      // Each constant selects exactly one index. For example, a call with opnum -1 and hash
      // 7598996341733956013L becomes opnum 10 and reaches reload. A hash outside the list is
      // rejected before any argument is read.
      if (hash == 595656847375791710L)
        opnum = 0;
      else if (hash == 4086961406599048639L)
        opnum = 1;
      else if (hash == -7735174389696251875L)
        opnum = 2;
      else if (hash == 2709657737337326285L)
        opnum = 3;
      else if (hash == -5550074632900257592L)
        opnum = 4;
      else if (hash == -1607397563713542014L)
        opnum = 5;
      else if (hash == 255118643675870361L)
        opnum = 6;
      else if (hash == -9003233112435873992L)
        opnum = 7;
      else if (hash == 5033363387560086190L)
        opnum = 8;
      else if (hash == -7438550898878643050L)
        opnum = 9;
      else if (hash == 7598996341733956013L)
        opnum = 10;
      else if (hash == -4696352681414829479L)
        opnum = 11;
      else if (hash == 3435166647484499478L)
        opnum = 12;
      else if (hash == 696568821267113965L)
        opnum = 13;
      else if (hash == -1941243546222654391L)
        opnum = 14;
      else if (hash == 7402928724176640016L)
        opnum = 15;
      else
        throw new UnmarshalException("invalid method hash");
    } else {
      // When opnum was supplied, hash must carry the interface hash instead; a mismatch means the
      // caller was built against a different interface, whose numbering may not match operations.
      if (hash != 7327487690602652324L) {
        throw new SkeletonMismatchException("interface hash mismatch");
      }

    }

    // The cast requires the exported object to be a RemoteExtensionImpl; any other Remote throws
    // ClassCastException before any argument is read.
    RemoteExtensionImpl server = (RemoteExtensionImpl) obj;
    // Every case follows the same sequence: read the arguments, release the input stream, invoke
    // the server method, then open the result stream with true to mark a normal return and write
    // the value if there is one.
    switch (opnum) {
      case 0:
        String classPathArg;
        // IOException and ClassNotFoundException from reading are both wrapped in
        // UnmarshalException, so the caller sees one unmarshalling failure type whatever the
        // cause. A non-String object in the stream instead throws ClassCastException from the
        // cast.
        try {
          ObjectInput in = call.getInputStream();
          classPathArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          // The finally releases the input stream on success and on failure alike, so the reply is
          // only started after all arguments have been consumed.
          call.releaseInputStream();
        }

        // Exceptions thrown by getClassPath are not caught here, so they leave dispatch before any
        // result stream is opened.
        String resultClassPath = server.getClassPath(classPathArg);
        try {
          // The true argument marks a normal return rather than an exceptional one.
          ObjectOutput out = call.getResultStream(true);
          // A null String result is written as a null reference, which writeObject accepts.
          out.writeObject(resultClassPath);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 1:
        String infoArg;
        try {
          ObjectInput in = call.getInputStream();
          infoArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        String resultInfo = server.getInfo(infoArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(resultInfo);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 2:
        String loadStateArg;
        try {
          ObjectInput in = call.getInputStream();
          loadStateArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        int resultLoadState = server.getLoadState(loadStateArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          // int results are written as primitives with writeInt, so the client reads them back
          // with readInt rather than readObject; cases 3, 6, 7, 11 and 12 do the same.
          out.writeInt(resultLoadState);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 3:
        String mappedStateArg;
        try {
          ObjectInput in = call.getInputStream();
          mappedStateArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        int resultMappedState = server.getMappedState(mappedStateArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeInt(resultMappedState);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 4:
        String nameArg;
        try {
          ObjectInput in = call.getInputStream();
          nameArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        String resultName = server.getName(nameArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(resultName);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 5:
        String propertiesArg;
        try {
          ObjectInput in = call.getInputStream();
          propertiesArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        Properties resultProperties = server.getProperties(propertiesArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          // Properties is serialized as a whole object graph, so every key and value it holds must
          // be serializable for the reply to succeed. An IOException here becomes
          // MarshalException, after getProperties has already run.
          out.writeObject(resultProperties);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 6:
        String servletTypeArg;
        try {
          ObjectInput in = call.getInputStream();
          servletTypeArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        int resultServletType = server.getServletType(servletTypeArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeInt(resultServletType);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 7:
        String stateArg;
        try {
          ObjectInput in = call.getInputStream();
          stateArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        int resultState = server.getState(stateArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeInt(resultState);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 8:
        String typeArg;
        try {
          ObjectInput in = call.getInputStream();
          typeArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        String resultType = server.getType(typeArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(resultType);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 9:
        String loadArg;
        try {
          ObjectInput in = call.getInputStream();
          loadArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        server.load(loadArg);
        try {
          // load returns nothing, but the result stream is still opened, with nothing written, so
          // the reply carries a normal-return marker; reload, start, stop and unload do the same.
          call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 10:
        String reloadArg;
        try {
          ObjectInput in = call.getInputStream();
          reloadArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        server.reload(reloadArg);
        try {
          call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 11:
        String removePropertyFirstArg;
        String removePropertySecondArg;
        try {
          ObjectInput in = call.getInputStream();
          // The two Strings are read in the order the stub wrote them; swapping these reads would
          // pass the values to removeProperty in the wrong positions.
          removePropertyFirstArg = (String) in.readObject();
          removePropertySecondArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        int resultRemoveProperty = server.removeProperty(removePropertyFirstArg,
            removePropertySecondArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeInt(resultRemoveProperty);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 12:
        String setPropertyFirstArg;
        String setPropertySecondArg;
        String setPropertyThirdArg;
        try {
          ObjectInput in = call.getInputStream();
          // Three Strings are read in the order of setProperty's parameters. If the stream holds
          // fewer objects, the read throws an IOException, which becomes UnmarshalException.
          setPropertyFirstArg = (String) in.readObject();
          setPropertySecondArg = (String) in.readObject();
          setPropertyThirdArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        // setProperty runs only after all three arguments are unmarshalled and the input stream is
        // released, so a malformed request never reaches the server method.
        int resultSetProperty = server.setProperty(setPropertyFirstArg, setPropertySecondArg,
            setPropertyThirdArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeInt(resultSetProperty);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 13:
        String startArg;
        try {
          ObjectInput in = call.getInputStream();
          startArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        server.start(startArg);
        try {
          call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 14:
        String stopArg;
        try {
          ObjectInput in = call.getInputStream();
          stopArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        server.stop(stopArg);
        try {
          call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      case 15:
        String unloadArg;
        try {
          ObjectInput in = call.getInputStream();
          unloadArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }

        server.unload(unloadArg);
        try {
          call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }

        break;
      default:
        // Reached only when a caller supplies an opnum of 16 or more with a matching interface
        // hash. Negative values never get here, because the hash chain either assigns 0 to 15 or
        // throws.
        throw new UnmarshalException("invalid method number");
    }
  }

  public Operation[] getOperations() {
    // Returns a copy of the array, so callers cannot replace entries in the shared static table;
    // the Operation objects themselves are shared, not copied.
    return operations.clone();
  }
}
