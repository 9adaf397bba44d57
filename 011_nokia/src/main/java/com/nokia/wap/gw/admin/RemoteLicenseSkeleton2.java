/*
 * Routes remote license-management calls to a RemoteLicenseManagerImpl. dispatch picks one of ten
 * operations, reads that operation's arguments from the call's input stream in declared order,
 * invokes the implementation and writes any return value to the result stream. The operations
 * cover adding, listing and removing I_RemoteLicense objects, trial-day and count queries, a
 * validity check and a transaction-licensing flag, and each takes a String as its first argument.
 * Object values travel through readObject and writeObject, while int and boolean parameters and
 * results use the primitive stream methods, so the client and this code must agree on both the
 * order and the kind of each value.
 */
package com.nokia.wap.gw.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class RemoteLicenseSkeleton2 implements java.rmi.server.Skeleton
{
  /**
   * Ten descriptors whose positions 0 to 9 are the opnum values handled by the switch in dispatch;
   * getLicenses at index 1 returns an array of I_RemoteLicense rather than a single one.
   */
  private static final java.rmi.server.Operation[] operations = {new java.rmi.server.Operation("com.nokia.wap.gw.admin.I_RemoteLicense addLicense(java.lang.String, java.lang.String, java.lang.String)"), new java.rmi.server.Operation("com.nokia.wap.gw.admin.I_RemoteLicense getLicenses(java.lang.String)[]"), new java.rmi.server.Operation("int getRemainingTrialDays(java.lang.String)"), new java.rmi.server.Operation("int getTotalNumber(java.lang.String)"), new java.rmi.server.Operation("int getTrialDays(java.lang.String)"), new java.rmi.server.Operation("boolean getUseTransactionLicensing(java.lang.String)"), new java.rmi.server.Operation("boolean isLicenseValid(java.lang.String, int)"), new java.rmi.server.Operation("boolean isTrialVersion(java.lang.String)"), new java.rmi.server.Operation("void removeLicense(java.lang.String, com.nokia.wap.gw.admin.I_RemoteLicense)"), new java.rmi.server.Operation("void setUseTransactionLicensing(java.lang.String, boolean)") };

  private static final long interfaceHash = -1971375385489791547L;

  public java.rmi.server.Operation[] getOperations() 
  {
    // Copying keeps callers from changing the shared static table, and the cast restores the
    // Operation array type on the copy.
    return (java.rmi.server.Operation[]) operations.clone();
  }

  /**
   * Turns one incoming call into one implementation call. Reading errors are wrapped as
   * UnmarshalException and writing errors as MarshalException, while exceptions from the
   * implementation pass through unchanged.
   */
  public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall call, int opnum, long hash) throws Exception
  {
    // These locals are shared across the cases, and every case assigns the ones it uses inside its
    // own try before using them.
    String stringArg;
    boolean boolValue;
    int intResult;

    // When opnum is negative, the method hash alone selects the operation; for example a hash
    // equal to the ninth constant compared here sets opnum to 8, which routes to removeLicense.
    if (opnum < 0)
    {
      if (hash == 2566526959666429654L)
      {
        opnum = 0;
      }
      else if (hash == -2448329036121245364L)
      {
        opnum = 1;
      }
      else if (hash == 4711817309949564657L)
      {
        opnum = 2;
      }
      else if (hash == -3963636397679261450L)
      {
        opnum = 3;
      }
      else if (hash == -5071001765299339510L)
      {
        opnum = 4;
      }
      else if (hash == 2497581726049955647L)
      {
        opnum = 5;
      }
      else if (hash == 4838256806053769665L)
      {
        opnum = 6;
      }
      else if (hash == 4174976706573968465L)
      {
        opnum = 7;
      }
      else if (hash == 1465022792291505646L)
      {
        opnum = 8;
      }
      else if (hash == -6535333893407877457L)
      {
        opnum = 9;
      }
      else
      {
        // An unknown hash is rejected before the input stream is touched.
        throw new java.rmi.UnmarshalException("invalid method hash");
      }

    }
    else
    {
      // An explicit operation number is trusted only when the hash equals this skeleton's
      // interface constant; otherwise the numbering may belong to another interface.
      if (hash != -1971375385489791547L)
      {
        throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
      }
    }

    // Every case calls through this cast, which throws ClassCastException when the exported object
    // is not a RemoteLicenseManagerImpl.
    RemoteLicenseManagerImpl impl = (RemoteLicenseManagerImpl) remote;
    
    switch (opnum)
    {
    case 0: // '\0'
      // addLicense takes three Strings; they are read in the order the caller wrote them, with
      // stringArg holding the second, and passed on in that same order.
      String firstArg;
      String thirdArg;
      try
      {
        ObjectInput in = call.getInputStream();
        firstArg = (String) in.readObject();
        stringArg = (String) in.readObject();
        thirdArg = (String) in.readObject();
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
        // Runs whether or not reading succeeded and always before the implementation is invoked,
        // so no argument may be read after this point.
        call.releaseInputStream();
      }
      I_RemoteLicense license = impl.addLicense(firstArg, stringArg, thirdArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        // The new license is sent through writeObject; true in getResultStream marks the reply as
        // a normal return.
        out.writeObject(license);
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
      // The whole array is written as a single object in one writeObject call.
      I_RemoteLicense[] licenses = impl.getLicenses(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        out.writeObject(licenses);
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
      intResult = impl.getRemainingTrialDays(stringArg);
      try
      {
        ObjectOutput out = call.getResultStream(true);

        // Int results are written with writeInt, so the client has to read them with readInt
        // rather than readObject.
        out.writeInt(intResult);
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
      intResult = impl.getTotalNumber(stringArg);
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
      intResult = impl.getTrialDays(stringArg);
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
      // The flag is returned with writeBoolean, the same primitive path used by isLicenseValid and
      // isTrialVersion below.
      boolValue = impl.getUseTransactionLicensing(stringArg);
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
    case 6: // '\006'
      int intArg;
      try
      {
        ObjectInput in = call.getInputStream();

        stringArg = (String) in.readObject();

        // The int follows the String on the stream, so it must be read second; swapping the two
        // reads would misread the bytes the client sent.
        intArg = in.readInt();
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
      boolValue = impl.isLicenseValid(stringArg, intArg);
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
      boolValue = impl.isTrialVersion(stringArg);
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
    case 8: // '\b'
      I_RemoteLicense licenseToRemove;
      try
      {
        ObjectInput in = call.getInputStream();

        stringArg = (String) in.readObject();

        // The deserialized object is cast to I_RemoteLicense; an object of another type throws
        // ClassCastException, which neither catch block converts, though finally still releases
        // the stream.
        licenseToRemove = (I_RemoteLicense) in.readObject();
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
      impl.removeLicense(stringArg, licenseToRemove);
      try
      {
        // A void operation still asks for the result stream so that a normal-return reply is sent,
        // with nothing written after it.
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    case 9: // '\t'
      try
      {
        ObjectInput in = call.getInputStream();

        stringArg = (String) in.readObject();

        // The boolean is read after the String, matching the parameter order of
        // setUseTransactionLicensing.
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
      impl.setUseTransactionLicensing(stringArg, boolValue);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    default:
      // Only a non-negative opnum above 9 that passed the interface hash check ends up here.
      throw new java.rmi.UnmarshalException("invalid method number");
    }
  }
}
