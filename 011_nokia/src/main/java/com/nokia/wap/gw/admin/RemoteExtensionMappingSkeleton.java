/*
 * Runs remote calls for eight string-keyed lookup and update operations on a
 * RemoteExtensionMappingImpl. dispatch turns either a method hash or a checked operation number
 * into an index from 0 to 7. Each case reads its String arguments in order, releases the input
 * stream in a finally block and invokes the server. It then opens the result stream and writes the
 * return value: as an object for String and String[], with writeLong or writeBoolean for
 * primitives, and nothing for the two void setters. The operations array must keep the same order
 * as the switch.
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

public final class RemoteExtensionMappingSkeleton
  implements Skeleton
{
  public void dispatch(
    Remote obj, RemoteCall call, int opnum, long hash)
    throws Exception
  {
      // Hash 5065112403003980720L selects opnum 0 (getChain) and hash -1272125165655063571L
      // selects opnum 7 (setURL). Any other hash ends the call with UnmarshalException.
      if (opnum < 0) {
	if (hash == 5065112403003980720L) {
	    opnum = 0;
	} else if (hash == 136516070807740087L) {
	    opnum = 1;
	} else if (hash == 1072945419966269680L) {
	    opnum = 2;
	} else if (hash == 4279774745255715947L) {
	    opnum = 3;
	} else if (hash == 8419116830825647839L) {
	    opnum = 4;
	} else if (hash == -8356711724710446127L) {
	    opnum = 5;
	} else if (hash == 7021552349479375927L) {
	    opnum = 6;
	} else if (hash == -1272125165655063571L) {
	    opnum = 7;
	} else {
	    throw new UnmarshalException("invalid method hash");
	}
    } else {
	// With an explicit opnum, opnum 2 plus hash -8675016439566135970L reaches getExtensionArray.
	// The same opnum with any other hash raises SkeletonMismatchException.
	if (hash != -8675016439566135970L)
	    throw new SkeletonMismatchException("interface hash mismatch");
    }
    // Throws ClassCastException if obj is not this implementation class.
    RemoteExtensionMappingImpl server = (RemoteExtensionMappingImpl) obj;
    switch (opnum) {
    case 0: // getChain(String)
	{
	    String $param_String_1;
	    try {
		ObjectInput in = call.getInputStream();
		// Only IOException and ClassNotFoundException are wrapped, so a serialized value of
		// another type surfaces here as ClassCastException.
		$param_String_1 = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		// This is in finally so the input is released whether or not unmarshalling succeeded.
		call.releaseInputStream();
	    }
	    // An exception from the server method propagates out of dispatch as is, because no result
	    // stream has been opened yet.
	    String $result = server.getChain($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 1: // getExtension(String)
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
		call.releaseInputStream();
	    }
	    String $result = server.getExtension($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 2: // getExtensionArray(String)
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
		call.releaseInputStream();
	    }
	    // The whole String[] goes out as one serialized object, so null and empty arrays arrive
	    // exactly as returned.
	    String[] $result = server.getExtensionArray($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 3: // getId(String)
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
		call.releaseInputStream();
	    }
	    long $result = server.getId($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		// The long is written as a primitive, so the reader must use readLong, not readObject.
		out.writeLong($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 4: // getURL(String)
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
		call.releaseInputStream();
	    }
	    String $result = server.getURL($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 5: // isChain(String)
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
		call.releaseInputStream();
	    }
	    boolean $result = server.isChain($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		// The boolean is written as a primitive, so the reader must use readBoolean.
		out.writeBoolean($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 6: // setExtension(String, String)
	{
	    String $param_String_1;
	    String $param_String_2;
	    try {
		ObjectInput in = call.getInputStream();
		// Both strings are read in declaration order. A sender that wrote them the other way round
		// would swap the key and the value without any error.
		$param_String_1 = (String) in.readObject();
		$param_String_2 = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setExtension($param_String_1, $param_String_2);
	    try {
		// For a void method the result stream is still opened, which signals a normal return;
		// nothing is written after it.
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 7: // setURL(String, String)
	{
	    String $param_String_1;
	    String $param_String_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_String_2 = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setURL($param_String_1, $param_String_2);
	    try {
		// As in setExtension, only the normal-return header is sent.
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    default:
	// Reached for an explicit opnum of 8 or more that carried the right interface hash; the hash
	// path only yields 0 to 7.
	throw new UnmarshalException("invalid method number");
    }
  }

  public Operation[] getOperations() {
    // Returns a copy so the static array, indexed like the switch cases, cannot be altered by
    // callers.
    return operations.clone();
  }

  // an array of Operation objects for each remote method
  private final static Operation operations[] = {
    new Operation("java.lang.String getChain(java.lang.String)"),
    new Operation("java.lang.String getExtension(java.lang.String)"),
    new Operation("java.lang.String getExtensionArray(java.lang.String)[]"),
    new Operation("long getId(java.lang.String)"),
    new Operation("java.lang.String getURL(java.lang.String)"),
    new Operation("boolean isChain(java.lang.String)"),
    new Operation("void setExtension(java.lang.String, java.lang.String)"),
    new Operation("void setURL(java.lang.String, java.lang.String)")
  };
  
  /**
   * Holds the same value that dispatch requires from callers that pass a non-negative opnum.
   */
  private static final long interfaceHash = -8675016439566135970L;

}
