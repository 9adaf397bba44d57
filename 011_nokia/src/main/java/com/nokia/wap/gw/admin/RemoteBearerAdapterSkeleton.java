/*
 * Receives incoming remote calls for a bearer-adapter administration object and runs them against
 * a RemoteBearerAdapterImpl. The dispatch method first settles which of the 27 operations is
 * wanted. When opnum is negative it takes this from a per-method hash; otherwise it uses opnum
 * itself after checking an interface hash. Each case then reads its arguments in order from the
 * call's input stream, releases that stream, invokes the matching server method and writes any
 * return value to the result stream. The operations table fixes the numbering, so each index there
 * matches one switch case and one hash branch, and getOperations hands out a copy of that table.
 */
package com.nokia.wap.gw.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Holds no instance fields; dispatch keeps all per-call data in local variables, and the only
 * shared data is the two static constants below.
 */
public final class RemoteBearerAdapterSkeleton implements Skeleton
{
  /**
   * Signature strings whose order defines the operation numbers: index n here is case n in
   * dispatch and the nth branch of the hash chain. Inserting, removing or reordering an entry
   * shifts every later number, so a client would reach the wrong method. Brackets after the
   * parameter list belong to the return type, e.g. getCounterValues returns an int array, matching
   * case 5.
   */
  private static final Operation[] operations =
  {
    new Operation( "java.lang.String configure(java.lang.String, java.lang.String[][])[]" ),
    new Operation( "java.lang.String getBearerAddress(java.lang.String)" ),
    new Operation( "java.lang.String getConfiguration(java.lang.String)[][]" ),
    new Operation( "java.lang.String getConfigurationHelp(java.lang.String)[][]" ),
    new Operation( "long getCounterResetDate(java.lang.String)" ),
    new Operation( "int getCounterValues(java.lang.String)[]" ),
    new Operation( "java.lang.String getDescription(java.lang.String)" ),
    new Operation( "int getMaxResponseSize(java.lang.String)" ),
    new Operation( "java.lang.String getName(java.lang.String)" ),
    new Operation( "com.nokia.wap.gw.admin.I_RemoteBearerNetworkType getNetworkTypes(java.lang.String)[]" ),
    new Operation( "int getQualityOfService(java.lang.String)" ),
    new Operation( "int getState(java.lang.String)" ),
    new Operation( "java.lang.String getTerminalAddressPrefixes(java.lang.String)[]" ),
    new Operation( "java.lang.String getType(java.lang.String)" ),
    new Operation( "int getWCMPMode(java.lang.String)" ),
    new Operation( "boolean isPushBearer(java.lang.String)" ),
    new Operation( "boolean isResponseSizeLimited(java.lang.String)" ),
    new Operation( "boolean isRunning(java.lang.String)" ),
    new Operation( "int restoreDefaultProperties(java.lang.String)" ),
    new Operation( "void setBearerAddress(java.lang.String, java.lang.String)" ),
    new Operation( "void setIsPushBearer(java.lang.String, boolean)" ),
    new Operation( "void setMaxResponseSize(java.lang.String, int)" ),
    new Operation( "void setNetworkTypes(java.lang.String, int[])" ),
    new Operation( "int setProperty(java.lang.String, java.lang.String, java.lang.String)" ),
    new Operation( "void setResponseSizeLimited(java.lang.String, boolean)" ),
    new Operation( "void setTerminalAddressPrefixes(java.lang.String, java.lang.String[])" ),
    new Operation( "int setWCMPMode(java.lang.String, int)" )
  };
  
  /**
   * Interface-wide hash; its value is the same one dispatch compares against on the non-negative
   * opnum path, so changing one without the other makes every numbered call fail with
   * SkeletonMismatchException.
   */
  private static final long interfaceHash = -1707608596878111843L;
  /**
   * obj must be a RemoteBearerAdapterImpl, theCall supplies the argument and result streams, and
   * opnum and hash come from the caller. Unmarshalling failures become UnmarshalException and
   * write failures become MarshalException. Exceptions thrown by the server methods are not caught
   * here, so they leave dispatch before any result stream is requested.
   */
  public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
    throws Exception
  {
    // A negative opnum means the caller names the method by its hash alone. A non-negative one
    // gives the index directly, and then the hash must be the interface hash instead.
    if (opnum < 0) {
      // Each branch maps one method hash to its index in operations. For example, a call with
      // opnum -1 and the first hash becomes opnum 0 and runs configure. A hash that matches none
      // of the 27 branches ends the call with UnmarshalException before any argument is read.
      if (hash == -7230431091842440886L)
        opnum = 0;
      else if (hash == 5047068410730291750L)
        opnum = 1;
      else if (hash == 4311613007498216838L)
        opnum = 2;
      else if (hash == 3826241218794049457L)
        opnum = 3;
      else if (hash == 8864498059301837993L)
        opnum = 4;
      else if (hash == -7924487402611851285L)
        opnum = 5;
      else if (hash == -271286583718699002L)
        opnum = 6;
      else if (hash == -2748474444798351825L)
        opnum = 7;
      else if (hash == -5550074632900257592L)
        opnum = 8;
      else if (hash == -8620306147367827271L)
        opnum = 9;
      else if (hash == -1355957542007411230L)
        opnum = 10;
      else if (hash == -9003233112435873992L)
        opnum = 11;
      else if (hash == -2458881462274228580L)
        opnum = 12;
      else if (hash == 5033363387560086190L)
        opnum = 13;
      else if (hash == 4759786547210009649L)
        opnum = 14;
      else if (hash == -3402329240580930849L)
        opnum = 15;
      else if (hash == -84800364953622636L)
        opnum = 16;
      else if (hash == 3697709778606344821L)
        opnum = 17;
      else if (hash == 2064764787992919347L)
        opnum = 18;
      else if (hash == 4904765645062511906L)
        opnum = 19;
      else if (hash == 1131644680313780684L)
        opnum = 20;
      else if (hash == -8947993595628914275L)
        opnum = 21;
      else if (hash == 7484222337772478925L)
        opnum = 22;
      else if (hash == 3435166647484499478L)
        opnum = 23;
      else if (hash == 3473493150845473480L)
        opnum = 24;
      else if (hash == -8738991960966271688L)
        opnum = 25;
      else if (hash == 8773958809296712214L)
        opnum = 26;
      else
        throw new UnmarshalException("invalid method hash");
    }
    else
    {
      // On the numbered path only the interface hash is checked here; the opnum value itself is
      // checked by the switch, where anything above 26 falls to the default case.
      if (hash != -1707608596878111843L)
        throw new SkeletonMismatchException("interface hash mismatch");
    }
    // Runs before any argument is read, so an exported object of another class fails with
    // ClassCastException while the input stream is still untouched.
    RemoteBearerAdapterImpl server = (RemoteBearerAdapterImpl) obj;
    // Declared once for the whole switch because every operation takes a String as its first
    // argument; each case assigns it before use.
    String arg1;
    switch (opnum)
    {
      // configure reads a String and then a two-dimensional String array, and returns a String
      // array.
      case 0:
        // An argument of another array type fails the cast with ClassCastException, which the two
        // catch blocks below do not turn into UnmarshalException.
        String[][] arg2String;

        try
        {
          // Arguments must be read in the same order, and with the same kind of read, as the
          // client used to write them; reading one out of order misreads all later ones.
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
          arg2String = (java.lang.String[][]) in.readObject();
        }
        catch (IOException e)
        {
          // An IOException while reading, including a truncated stream, is reported to the caller
          // as an unmarshalling error that carries the original exception as its cause.
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          // Raised when an argument's class can't be loaded on this side; it is wrapped in the
          // same way as an IOException.
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          // Done in finally so the input stream is given back whether the reads succeeded or
          // threw, and always before the server method runs.
          theCall.releaseInputStream();
        }
        // Runs the actual operation; if it throws, the exception leaves dispatch as it is and no
        // result stream is opened.
        String configured[] = server.configure(arg1, arg2String);
        try
        {
          // Passing true asks for a normal-return result stream, so the client takes what is
          // written next as the method's return value and not as an exception.
          java.io.ObjectOutput out = theCall.getResultStream(true);

          // Strings and arrays go out through writeObject, so a null result reaches the client as
          // null.
          out.writeObject(configured);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      // getBearerAddress takes one String and returns one String. Cases 1 to 18 all share this
      // single-argument read and differ only in the server call and in how the result is written.
      case 1:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        // The string passed through arg1 is handed to the server unchanged; a null sent by the
        // client arrives here as null.
        String bearerAddress = server.getBearerAddress(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeObject(bearerAddress);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 2:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        // Returns a two-dimensional String array, written whole with one writeObject call.
        String configuration[][] = server.getConfiguration(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeObject(configuration);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 3:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        String configurationHelp[][] = server.getConfigurationHelp(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeObject(configurationHelp);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 4:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        // A long result goes out with writeLong instead of writeObject, so the client must read it
        // as a raw long and not as a boxed object.
        long counterResetDate = server.getCounterResetDate(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeLong(counterResetDate);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 5:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        // An int array result is an object on the stream, so it uses writeObject, unlike the
        // single int results elsewhere.
        int counterValues[] = server.getCounterValues(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeObject(counterValues);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 6:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        String description = server.getDescription(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeObject(description);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 7:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        // Single int results such as this one are written with writeInt; cases 10, 11, 14, 18, 23
        // and 26 do the same.
        int maxResponseSize = server.getMaxResponseSize(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeInt(maxResponseSize);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 8:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        String name = server.getName(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeObject(name);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 9:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        // The array of I_RemoteBearerNetworkType goes out whole through writeObject; an
        // IOException while writing any part of it becomes MarshalException.
        I_RemoteBearerNetworkType networkTypes[] = server.getNetworkTypes(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeObject(networkTypes);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 10:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        int qualityOfService = server.getQualityOfService(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeInt(qualityOfService);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 11:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        int state = server.getState(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeInt(state);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 12:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        String terminalAddressPrefixes[] = server.getTerminalAddressPrefixes(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeObject(terminalAddressPrefixes);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 13:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        String type = server.getType(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeObject(type);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 14:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        int wcmpMode = server.getWCMPMode(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeInt(wcmpMode);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 15:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        // Boolean results are written with writeBoolean, matching the primitive return type in the
        // operations table; cases 16 and 17 do the same.
        boolean pushBearer = server.isPushBearer(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeBoolean(pushBearer);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 16:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        boolean responseSizeLimited = server.isResponseSizeLimited(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeBoolean(responseSizeLimited);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 17:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        boolean running = server.isRunning(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeBoolean(running);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 18:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        // The int returned by restoreDefaultProperties is passed straight back to the client.
        int restoreResult = server.restoreDefaultProperties(arg1);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeInt(restoreResult);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      // setBearerAddress takes two Strings and returns nothing.
      case 19:
        // Because it is declared at switch-block level, arg2 is also used by case 23; moving this
        // declaration into braces would break that case.
        String arg2;
        
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
          arg2 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        // The method returns nothing, yet the result stream is still requested below so that the
        // client receives a normal return.
        server.setBearerAddress(arg1, arg2);
        try
        {
          // out is fetched only for the side effect of starting a normal reply; nothing is written
          // to it for a void method.
          java.io.ObjectOutput out = theCall.getResultStream(true);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 20:
        // Its scope runs to the end of the switch, so case 24 reuses this variable.
        boolean arg2Bool;
        
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
          // Read with readBoolean, so the client must have written a raw boolean after the String.
          arg2Bool = in.readBoolean();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        server.setIsPushBearer(arg1, arg2Bool);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 21:
        // Case 26 reuses this variable for the same scoping reason as arg2Bool.
        int arg2Int;
        
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
          // A raw int read with readInt; a missing value shows up as an IOException and becomes
          // UnmarshalException.
          arg2Int = in.readInt();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        server.setMaxResponseSize(arg1, arg2Int);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 22:
        // setNetworkTypes takes an int array, which arrives as a whole object rather than as
        // separate ints.
        int arg2IntArray[];
        
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
          // Unlike the single int in case 21, the array comes through readObject and a cast, so a
          // value of another type fails with ClassCastException.
          arg2IntArray = (int[]) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        server.setNetworkTypes(arg1, arg2IntArray);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 23:
        // setProperty is the only operation with three arguments; arg2 here is the variable
        // declared in case 19.
        String arg3;
        
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
          arg2 = (java.lang.String) in.readObject();
          arg3 = (java.lang.String) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        // Its int result is written with writeInt below.
        int setPropertyResult = server.setProperty(arg1, arg2, arg3);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeInt(setPropertyResult);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      // setResponseSizeLimited reads the same layout as case 20: a String and then a raw boolean.
      case 24:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
          // Assigns arg2Bool from case 20; it is always written before it is read within this
          // case.
          arg2Bool = in.readBoolean();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        server.setResponseSizeLimited(arg1, arg2Bool);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      case 25:
        // setTerminalAddressPrefixes takes a String array; a null array sent by the client is
        // passed on as null.
        String arg2StringArray[];
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
          arg2StringArray = (java.lang.String[]) in.readObject();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        server.setTerminalAddressPrefixes(arg1, arg2StringArray);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      // Same read layout as case 21, a String and then a raw int, but this operation also returns
      // an int.
      case 26:
        try
        {
          ObjectInput in = theCall.getInputStream();

          arg1 = (java.lang.String) in.readObject();
          // Reuses arg2Int, declared in case 21.
          arg2Int = in.readInt();
        }
        catch (IOException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (java.lang.ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally
        {
          theCall.releaseInputStream();
        }
        int setWcmpModeResult = server.setWCMPMode(arg1, arg2Int);
        try
        {
          java.io.ObjectOutput out = theCall.getResultStream(true);

          out.writeInt(setWcmpModeResult);
        }
        catch (java.io.IOException e)
        {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      // Reached only on the numbered path with opnum above 26, because the hash path always sets 0
      // to 26 or throws.
      default:
        throw new UnmarshalException("invalid method number");
    }
  }

  /**
   * Returns a copy of the array so that callers can't replace or reorder entries in the shared
   * table; the Operation objects in it are shared with the copy.
   */
  public Operation[] getOperations() {
    try {
      return operations.clone();
    } catch (Throwable exception) {
      // Anything caught is rethrown unchanged, without wrapping.
      throw rethrowUnchecked(exception);
    }
  }
  
  /**
   * Throws e unchanged while letting a checked exception pass as unchecked: at the call site T is
   * inferred as RuntimeException, so no throws clause is needed there. It never returns normally;
   * the RuntimeException return type only lets callers write throw in front of the call.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked( Throwable e ) throws T {
    throw (T) e;
  }
}
