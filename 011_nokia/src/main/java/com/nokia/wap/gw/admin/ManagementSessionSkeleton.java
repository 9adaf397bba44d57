/*
 * Runs remote calls on a ManagementSessionImpl for five operations. dispatch first decides which
 * operation is wanted: a negative opnum is replaced by the index whose method hash matches, and a
 * non-negative opnum is used as given once the interface hash checks out. Each case then reads any
 * arguments, releases the input stream, calls the server method and writes the result to a
 * normal-return stream. getOperations lists the signatures in the same index order that the switch
 * uses.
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
import java.util.ResourceBundle;

public final class ManagementSessionSkeleton
  implements Skeleton
{
  public void dispatch(
    Remote obj, RemoteCall call, int opnum, long hash)
    throws Exception
  {
      // A negative opnum means the caller names the method by hash. For example, hash
      // 3918517659941169108L becomes opnum 3 and runs getSessionId. An unknown hash fails here,
      // before the server object is touched.
      if (opnum < 0) {
	if (hash == -8778688082716646531L) {
	    opnum = 0;
	} else if (hash == -3274742952523094891L) {
	    opnum = 1;
	} else if (hash == -3107131278606164868L) {
	    opnum = 2;
	} else if (hash == 3918517659941169108L) {
	    opnum = 3;
	} else if (hash == 2550473928916287624L) {
	    opnum = 4;
	} else {
	    throw new UnmarshalException("invalid method hash");
	}
    } else {
	// A caller-supplied opnum is accepted only together with this one interface hash; any other
	// hash is rejected as a mismatch.
	if (hash != 7789669040182258030L)
	    throw new SkeletonMismatchException("interface hash mismatch");
    }
    // Throws ClassCastException if obj is any other Remote type.
    ManagementSessionImpl server = (ManagementSessionImpl) obj;
    switch (opnum) {
    case 0: // getAdmin()
	{
	    // There are no arguments to read, so the input stream is released at once, before the
	    // server method runs.
	    call.releaseInputStream();
	    I_RemoteAdminUser $result = server.getAdmin();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 1: // getBundle(String)
	{
	    String $param_String_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		// This is in finally so the stream is released even when reading the argument fails.
		call.releaseInputStream();
	    }
	    ResourceBundle $result = server.getBundle($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 2: // getRemoteServerManager()
	{
	    call.releaseInputStream();
	    I_RemoteServerManager $result = server.getRemoteServerManager();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 3: // getSessionId()
	{
	    call.releaseInputStream();
	    String $result = server.getSessionId();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 4: // getSessionStartTime()
	{
	    call.releaseInputStream();
	    long $result = server.getSessionStartTime();
	    try {
		ObjectOutput out = call.getResultStream(true);
		// The primitive long is written with writeLong rather than boxed, so the receiving side
		// must read it with readLong.
		out.writeLong($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    default:
	throw new UnmarshalException("invalid method number");
    }
  }

  public Operation[] getOperations() {
    // Returns a copy so callers cannot replace entries in the shared static array, whose index i
    // must stay aligned with case i of dispatch.
    return operations.clone();
  }

  // an array of Operation objects for each remote method
  private final static Operation operations[] = {
    new Operation("com.nokia.wap.gw.admin.I_RemoteAdminUser getAdmin()"),
    new Operation("java.util.ResourceBundle getBundle(java.lang.String)"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteServerManager getRemoteServerManager()"),
    new Operation("java.lang.String getSessionId()"),
    new Operation("long getSessionStartTime()")
  };
  
  private static final long interfaceHash = 7789669040182258030L;

}
