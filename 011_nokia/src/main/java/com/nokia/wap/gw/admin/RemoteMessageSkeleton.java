/*
 * Serves remote queries and one update on message records held by a RemoteMessageImpl, each
 * selected by a String argument. dispatch resolves which of nine operations was called, then reads
 * the String and, for setCheck only, a following boolean. It releases the input stream, invokes
 * the implementation and writes the reply. Results come in several primitive widths (byte,
 * boolean, long, int and short), each written with its own ObjectOutput method, while the Object
 * and String results go through writeObject.
 */
package com.nokia.wap.gw.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class RemoteMessageSkeleton implements java.rmi.server.Skeleton
{
  /**
   * Nine descriptors whose array positions equal the opnum each case handles; for example getDate
   * is 2 and setCheck is 8.
   */
  private static final java.rmi.server.Operation[] operations = {new java.rmi.server.Operation("byte getChannel(java.lang.String)"), new java.rmi.server.Operation("boolean getCheck(java.lang.String)"), new java.rmi.server.Operation("long getDate(java.lang.String)"), new java.rmi.server.Operation("java.lang.Object getInfoObject(java.lang.String)"), new java.rmi.server.Operation("int getLogType(java.lang.String)"), new java.rmi.server.Operation("java.lang.String getMessage(java.lang.String)"), new java.rmi.server.Operation("short getMessageID(java.lang.String)"), new java.rmi.server.Operation("int getSeverity(java.lang.String)"), new java.rmi.server.Operation("void setCheck(java.lang.String, boolean)") };

  private static final long interfaceHash = -8951530778349771059L;

  public java.rmi.server.Operation[] getOperations()
  {
    // Hands out a copy so the shared static table cannot be modified through the returned array.
    return operations.clone();
  }

  /**
   * Unmarshals the arguments for the chosen operation, calls the implementation and marshals the
   * reply. Stream read failures surface as UnmarshalException and write failures as
   * MarshalException, while exceptions from the implementation propagate as thrown.
   */
  public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall call, int opnum, long hash) throws Exception
  {
    // Declared once and reused by the cases; each case assigns what it needs inside its try, and a
    // failed read leaves the method by exception before any use.
    String stringArg;
    byte channel;
    boolean boolValue;
    long date;
    int intResult;

    // A negative opnum means selection by method hash; for example a hash equal to the sixth
    // constant sets opnum to 5, so one String is read and getMessage's String is written back.
    if (opnum < 0)
    {
      if (hash == 1747944922210036130L)
      {
        opnum = 0;
      }
      else if (hash == -6171176393715486918L)
      {
        opnum = 1;
      }
      else if (hash == -8057116091562652245L)
      {
        opnum = 2;
      }
      else if (hash == 2512450001862610780L)
      {
        opnum = 3;
      }
      else if (hash == 7831721842946584515L)
      {
        opnum = 4;
      }
      else if (hash == 1246903808664077592L)
      {
        opnum = 5;
      }
      else if (hash == -5879501795114581851L)
      {
        opnum = 6;
      }
      else if (hash == -3614291230623563497L)
      {
        opnum = 7;
      }
      else if (hash == -3599706407198326743L)
      {
        opnum = 8;
      }
      else
      {
        // No argument is read for an unrecognized hash; the call fails immediately.
        throw new java.rmi.UnmarshalException("invalid method hash");
      }

    }
    else
    {
      // With an explicit operation number, the interface constant must match so that the number is
      // interpreted against this skeleton's table.
      if (hash != -8951530778349771059L)
      {
        throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
      }
    }

    // Throws ClassCastException if the exported object is not a RemoteMessageImpl, before any
    // argument is read.
    RemoteMessageImpl impl = (RemoteMessageImpl) remote;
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
        // Because this is in finally, the stream is released on both success and failure, and
        // always before the implementation runs.
        call.releaseInputStream();
      }
      channel = impl.getChannel(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        // writeByte sends a single byte, so the client has to read it with readByte to stay
        // aligned with the stream.
        out.writeByte(channel);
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
      boolValue = impl.getCheck(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        out.writeBoolean(boolValue);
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
      date = impl.getDate(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        // The date is sent as a raw long through writeLong rather than as a boxed object.
        out.writeLong(date);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    case 3: // '\003'
      Object infoObject;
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
      infoObject = impl.getInfoObject(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        // Whatever getInfoObject returns must be serializable for writeObject to succeed;
        // otherwise the IOException that results is rethrown as MarshalException.
        out.writeObject(infoObject);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    case 4: // '\004'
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
      intResult = impl.getLogType(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        out.writeInt(intResult);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    case 5: // '\005'
      String message;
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
      message = impl.getMessage(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        // The message String is written as an object, the same way case 3 writes its result.
        out.writeObject(message);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    case 6: // '\006'
      short messageID;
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
      messageID = impl.getMessageID(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        // writeShort sends two bytes, so the client needs a matching readShort.
        out.writeShort(messageID);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    case 7: // '\007'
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
      intResult = impl.getSeverity(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        out.writeInt(intResult);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    case 8: // '\b'
      try
      {
        ObjectInput in = call.getInputStream();

        stringArg = (String) in.readObject();

        // The boolean sits after the String on the stream, matching setCheck's parameter order;
        // reading it first would misread the data.
        boolValue = in.readBoolean();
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
      impl.setCheck(stringArg, boolValue);
      try
      {
        // setCheck returns nothing, but requesting the result stream still sends a normal-return
        // reply.
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    default:
      // Only an explicit opnum above 8 that passed the interface hash check reaches this branch.
      throw new java.rmi.UnmarshalException("invalid method number");
    }
  }
}
