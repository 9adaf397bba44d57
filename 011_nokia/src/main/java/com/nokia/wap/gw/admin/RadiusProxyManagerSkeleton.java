/*
 * Server-side RMI skeleton routing remote calls to a RemoteRadiusProxyManagerImpl. dispatch
 * resolves the operation from either a method hash or an opnum backed by the interface hash. It
 * then reads the arguments from the call, releases the input stream, invokes the server method and
 * writes any return value through a normal-return result stream. The operations table, the hash
 * chain and the switch all use the same 0 to 9 numbering. Some operations mix a String with a
 * primitive boolean argument or return a long array, which changes how those values are read and
 * written.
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

public final class RadiusProxyManagerSkeleton implements Skeleton {
  /**
   * Indices 0 to 9 match the switch cases in dispatch, so entry 4 describes the method that case 4
   * calls; reordering entries needs the same change in the hash chain and the switch.
   */
  private static final Operation[] operations = {
      new Operation("java.lang.String getLDAPAddress(java.lang.String)"),
      new Operation("boolean getLDAPEnabled(java.lang.String)"),
      new Operation("boolean getMSISDNEnabled(java.lang.String)"),
      new Operation("java.lang.String getRadiusProxyAddress(java.lang.String)"),
      new Operation("long getStatistics(java.lang.String)[]"),
      new Operation("int getStatus(java.lang.String)"),
      new Operation(
          "void setLDAPAddress(java.lang.String, java.lang.String)"),
      new Operation("void setLDAPEnabled(java.lang.String, boolean)"),
      new Operation("void setMSISDNEnabled(java.lang.String, boolean)"),
      new Operation(
          "void setRadiusProxyAddress(java.lang.String, java.lang.String)") };

  /**
   * Value a caller sending a non-negative opnum must supply as hash; the check in dispatch
   * compares against this same value.
   */
  private static final long interfaceHash = 6924174805321881428L;

  /**
   * Requires obj to be a RemoteRadiusProxyManagerImpl. Read failures raise UnmarshalException and
   * reply failures MarshalException. Exceptions from the server method propagate out of dispatch
   * unchanged.
   */
  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
      throws Exception {
    // Map a method hash to its operation number when no number was given
    if (opnum < 0) {
      // A negative opnum means hash names the method. For example, hash -2908641277982148606L
      // yields opnum 4, which reads one String and returns the result of getStatistics. Unknown
      // hashes are rejected before any argument is read.
      if (hash == 4786965844439534561L)
        opnum = 0;
      else if (hash == -2962158036591146319L)
        opnum = 1;
      else if (hash == 1140954563029369015L)
        opnum = 2;
      else if (hash == 4799761745109616L)
        opnum = 3;
      else if (hash == -2908641277982148606L)
        opnum = 4;
      else if (hash == 7487313509243286720L)
        opnum = 5;
      else if (hash == 6920873091268950925L)
        opnum = 6;
      else if (hash == 227039797994293373L)
        opnum = 7;
      else if (hash == -2562715277809784311L)
        opnum = 8;
      else if (hash == -4682597570924451670L)
        opnum = 9;
      else
        throw new UnmarshalException("invalid method hash");
    } else {
      // With an explicit opnum, hash must equal the interface hash, so the caller's numbering is
      // known to match operations.
      if (hash != 6924174805321881428L)
        throw new SkeletonMismatchException("interface hash mismatch");
    }
    // Any other Remote type throws ClassCastException here, before arguments are read.
    RemoteRadiusProxyManagerImpl
        server = (RemoteRadiusProxyManagerImpl) obj;
    // Each case reads its arguments, releases the input stream, calls the server and then opens
    // the result stream with true, writing a value only for the non-void getters.
    switch (opnum) {
      case 0:
        String ldapAddressArg;
        try {
          ObjectInput in = call.getInputStream();
          ldapAddressArg = (String) in.readObject();
        } catch (IOException e) {
          // Both read failures are wrapped in UnmarshalException; a non-String object in the
          // stream would instead fail the cast with ClassCastException.
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          // Released in finally, so the stream is freed even when unmarshalling throws, and always
          // before the reply is started.
          call.releaseInputStream();
        }
        String resultLdapAddress = server.getLDAPAddress(ldapAddressArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(resultLdapAddress);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }
        break;
      case 1:
        String ldapEnabledArg;
        try {
          ObjectInput in = call.getInputStream();
          ldapEnabledArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }
        boolean resultLdapEnabled = server.getLDAPEnabled(ldapEnabledArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          // boolean results go out as primitives with writeBoolean, so the client must read them
          // with readBoolean; case 2 does the same.
          out.writeBoolean(resultLdapEnabled);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }
        break;
      case 2:
        String msisdnEnabledArg;
        try {
          ObjectInput in = call.getInputStream();
          msisdnEnabledArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }
        boolean resultMsisdnEnabled = server.getMSISDNEnabled(msisdnEnabledArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeBoolean(resultMsisdnEnabled);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }
        break;
      case 3:
        String radiusProxyAddressArg;
        try {
          ObjectInput in = call.getInputStream();
          radiusProxyAddressArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }
        String resultRadiusProxyAddress = server.getRadiusProxyAddress(radiusProxyAddressArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeObject(resultRadiusProxyAddress);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }
        break;
      case 4:
        String statisticsArg;
        try {
          ObjectInput in = call.getInputStream();
          statisticsArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }
        long[] resultStatistics = server.getStatistics(statisticsArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          // long[] is an object, so it is written with writeObject and arrives as one array; a
          // null result is sent as null.
          out.writeObject(resultStatistics);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }
        break;
      case 5:
        String statusArg;
        try {
          ObjectInput in = call.getInputStream();
          statusArg = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }
        // The int status is written with writeInt, so the client reads it back as a primitive.
        int resultStatus = server.getStatus(statusArg);
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeInt(resultStatus);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }
        break;
      case 6:
        String setLdapAddressArg;
        String ldapAddress;
        try {
          ObjectInput in = call.getInputStream();
          setLdapAddressArg = (String) in.readObject();
          // The second String is read after the first because the parameters arrive in declaration
          // order; swapping the reads would exchange the values passed to setLDAPAddress.
          ldapAddress = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }
        server.setLDAPAddress(setLdapAddressArg, ldapAddress);
        try {
          call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }
        break;
      case 7:
        String setLdapEnabledArg;
        boolean ldapEnabled;
        try {
          ObjectInput in = call.getInputStream();
          setLdapEnabledArg = (String) in.readObject();
          // The boolean is a primitive that follows the String, so it is read with readBoolean;
          // reading it with readObject would misread the stream.
          ldapEnabled = in.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }
        server.setLDAPEnabled(setLdapEnabledArg, ldapEnabled);
        try {
          // setLDAPEnabled returns nothing, but the result stream is still opened, with nothing
          // written, so the reply carries a normal-return marker; cases 6, 8 and 9 do the same.
          call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }
        break;
      case 8:
        String setMsisdnEnabledArg;
        boolean msisdnEnabled;
        try {
          ObjectInput in = call.getInputStream();
          setMsisdnEnabledArg = (String) in.readObject();
          msisdnEnabled = in.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }
        server.setMSISDNEnabled(setMsisdnEnabledArg, msisdnEnabled);
        try {
          call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }
        break;
      case 9:
        String setRadiusProxyAddressArg;
        String radiusProxyAddress;
        try {
          ObjectInput in = call.getInputStream();
          setRadiusProxyAddressArg = (String) in.readObject();
          radiusProxyAddress = (String) in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments",
              e);
        } finally {
          call.releaseInputStream();
        }
        // Runs only after both arguments are read and the stream is released, so a malformed
        // request never reaches setRadiusProxyAddress.
        server.setRadiusProxyAddress(setRadiusProxyAddressArg, radiusProxyAddress);
        try {
          call.getResultStream(true);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return",
              e);
        }
        break;
      default:
        // Reached only for an explicit opnum of 10 or more with a matching interface hash, since
        // the hash chain either assigns 0 to 9 or throws.
        throw new UnmarshalException("invalid method number");
    }
  }

  public Operation[] getOperations() {
    // Returns a copy, so callers cannot replace entries in the shared static table; the Operation
    // objects inside are not copied.
    return operations.clone();
  }
}
