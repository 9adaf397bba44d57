/*
 * Runs remote calls for twelve operations on a RemoteHttpServiceImpl, each keyed by a String first
 * argument: certificate lists, a name and three boolean flags. dispatch maps a method hash, or a
 * checked operation number, to an index from 0 to 11. Each case unmarshals arguments in
 * declaration order, with strings and certificates as objects and flags as primitive booleans. It
 * releases the input stream in a finally block, invokes the server and writes the reply. Getters
 * write their value; void operations only open the normal-return stream. The operations array
 * mirrors the switch order, so both must change together.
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

public final class RemoteHttpServiceSkeleton
  implements Skeleton
{
  public void dispatch(
    Remote obj, RemoteCall call, int opnum, long hash)
    throws Exception
  {
      // Hash 4250478522854205480L maps to opnum 0 (addEnabledCertificate) and 5235539492795292155L
      // to opnum 11 (setServerAuthenticationRequired). An unrecognized hash raises
      // UnmarshalException before any argument is read.
      if (opnum < 0) {
	if (hash == 4250478522854205480L) {
	    opnum = 0;
	} else if (hash == 2835495549088539770L) {
	    opnum = 1;
	} else if (hash == -5550074632900257592L) {
	    opnum = 2;
	} else if (hash == -5144974283197148066L) {
	    opnum = 3;
	} else if (hash == 5752227634736534630L) {
	    opnum = 4;
	} else if (hash == -3193671657787670026L) {
	    opnum = 5;
	} else if (hash == 7359055340043336780L) {
	    opnum = 6;
	} else if (hash == 6537161116658308414L) {
	    opnum = 7;
	} else if (hash == -8173724405094190797L) {
	    opnum = 8;
	} else if (hash == -2260544015261305757L) {
	    opnum = 9;
	} else if (hash == 2805673792720828488L) {
	    opnum = 10;
	} else if (hash == 5235539492795292155L) {
	    opnum = 11;
	} else {
	    throw new UnmarshalException("invalid method hash");
	}
    } else {
	// A caller-supplied opnum is honored only with this interface hash; for example, opnum 3 with
	// any other hash raises SkeletonMismatchException instead of calling isSSLEnabled.
	if (hash != -5264275011751381264L)
	    throw new SkeletonMismatchException("interface hash mismatch");
    }
    // Throws ClassCastException if obj is not this implementation class.
    RemoteHttpServiceImpl server = (RemoteHttpServiceImpl) obj;
    switch (opnum) {
    case 0: // addEnabledCertificate(String, I_RemoteCACertificate)
	{
	    String $param_String_1;
	    I_RemoteCACertificate $param_I_RemoteCACertificate_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		// The certificate arrives as a serialized object and is cast to the interface type. If its
		// class cannot be loaded here, the resulting ClassNotFoundException is wrapped as
		// UnmarshalException.
		$param_I_RemoteCACertificate_2 = (I_RemoteCACertificate)
		    in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		// This is in finally so the input stream is released even if either read fails.
		call.releaseInputStream();
	    }
	    server.addEnabledCertificate($param_String_1, $param_I_RemoteCACertificate_2);
	    try {
		// Nothing is returned, but opening the stream with true still sends the normal-return
		// header the caller waits for.
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 1: // getEnabledCertificates(String)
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
	    // Any exception thrown by the server propagates out of dispatch unwrapped, because the
	    // result stream is opened only afterwards.
	    I_RemoteCACertificate[] $result = server.getEnabledCertificates($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		// The array is written as a single object, so null, empty and populated arrays all reach
		// the caller unchanged.
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 2: // getName(String)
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
	    String $result = server.getName($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 3: // isSSLEnabled(String)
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
	    boolean $result = server.isSSLEnabled($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		// The boolean is written as a primitive; the receiving side must read it with readBoolean.
		out.writeBoolean($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 4: // isSSLV2Enabled(String)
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
	    boolean $result = server.isSSLV2Enabled($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 5: // isServerAuthenticationRequired(String)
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
	    boolean $result = server.isServerAuthenticationRequired($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 6: // removeEnabledCertificate(String, I_RemoteCACertificate)
	{
	    String $param_String_1;
	    I_RemoteCACertificate $param_I_RemoteCACertificate_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_I_RemoteCACertificate_2 = (I_RemoteCACertificate)
		    in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.removeEnabledCertificate($param_String_1, $param_I_RemoteCACertificate_2);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 7: // setEnabledCertificates(String, I_RemoteCACertificate[])
	{
	    String $param_String_1;
	    I_RemoteCACertificate[] $param_arrayOf_I_RemoteCACertificate_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		// The whole array is one serialized object, so a null array passes through as null to
		// setEnabledCertificates.
		$param_arrayOf_I_RemoteCACertificate_2 = (I_RemoteCACertificate[])
		    in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setEnabledCertificates($param_String_1, $param_arrayOf_I_RemoteCACertificate_2);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 8: // setName(String, String)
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
	    server.setName($param_String_1, $param_String_2);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 9: // setSSLEnabled(String, boolean)
	{
	    String $param_String_1;
	    boolean $param_boolean_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		// The flag follows the string in the stream and is read as a primitive boolean. The sender
		// must write it with writeBoolean after the string, or the stream falls out of step.
		$param_boolean_2 = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The server is called only after the input is released, so it runs without holding the
	    // argument stream.
	    server.setSSLEnabled($param_String_1, $param_boolean_2);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 10: // setSSLV2Enabled(String, boolean)
	{
	    String $param_String_1;
	    boolean $param_boolean_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_boolean_2 = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setSSLV2Enabled($param_String_1, $param_boolean_2);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    case 11: // setServerAuthenticationRequired(String, boolean)
	{
	    String $param_String_1;
	    boolean $param_boolean_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_boolean_2 = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments",
					     e);
	    } finally {
		call.releaseInputStream();
	    }
	    // This is the last operation; its index 11 is the highest that both the hash path and the
	    // switch accept.
	    server.setServerAuthenticationRequired($param_String_1, $param_boolean_2);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

    default:
	// Reached for an explicit opnum of 12 or more that passed the interface-hash check.
	throw new UnmarshalException("invalid method number");
    }
  }

  public Operation[] getOperations() {
    // Returns a copy so callers cannot modify the static array, whose positions 0 to 11 must match
    // the switch cases.
    return operations.clone();
  }

  // an array of Operation objects for each remote method
  private final static Operation operations[] = {
    new Operation("void addEnabledCertificate(java.lang.String, com.nokia.wap.gw.admin.I_RemoteCACertificate)"),
    new Operation("com.nokia.wap.gw.admin.I_RemoteCACertificate getEnabledCertificates(java.lang.String)[]"),
    new Operation("java.lang.String getName(java.lang.String)"),
    new Operation("boolean isSSLEnabled(java.lang.String)"),
    new Operation("boolean isSSLV2Enabled(java.lang.String)"),
    new Operation("boolean isServerAuthenticationRequired(java.lang.String)"),
    new Operation("void removeEnabledCertificate(java.lang.String, com.nokia.wap.gw.admin.I_RemoteCACertificate)"),
    new Operation("void setEnabledCertificates(java.lang.String, com.nokia.wap.gw.admin.I_RemoteCACertificate[])"),
    new Operation("void setName(java.lang.String, java.lang.String)"),
    new Operation("void setSSLEnabled(java.lang.String, boolean)"),
    new Operation("void setSSLV2Enabled(java.lang.String, boolean)"),
    new Operation("void setServerAuthenticationRequired(java.lang.String, boolean)")
  };
  
  /**
   * Holds the same value that dispatch compares against when the caller passes a non-negative
   * opnum.
   */
  private static final long interfaceHash = -5264275011751381264L;

}
