/*
 * Unpacks incoming RMI calls for a remote certificate object and forwards them to
 * RemoteCACertificateImpl. dispatch first settles an operation number. It takes it from a
 * per-method hash when the caller sends a negative number, and otherwise checks the interface
 * hash. It then casts the target, reads the String arguments in order, invokes the matching method
 * and writes any result back. The operations table lists the eight signatures in the same index
 * order the switch uses, so adding or reordering a method means changing the table, the hash chain
 * and the switch together.
 */
package com.nokia.wap.gw.admin;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;


public final class RemoteCACertificateSkeleton implements Skeleton {
    /**
     * The index order here must match the opnum cases in dispatch, e.g. index 4 is getValidFrom
     * and case 4 calls it.
     */
    private static final Operation[] operations = {
        new Operation("java.lang.String getCertificateName(java.lang.String)"),
        new Operation("java.lang.String getFingerPrint(java.lang.String)"),
        new Operation("java.lang.String getIssuerName(java.lang.String)"),
        new Operation("java.lang.String getSubjectName(java.lang.String)"),
        new Operation("long getValidFrom(java.lang.String)"),
        new Operation("long getValidUntil(java.lang.String)"),
        new Operation("void setCertificateName(java.lang.String, java.lang.String)"),
        new Operation("void verifyCertificate(java.lang.String)")
    };

    
    /**
     * Compared against the caller's hash only when a non-negative operation number arrives; a
     * mismatch rejects the call before anything is read or invoked.
     */
    private static final long interfaceHash = -5504083912010090400L;

    
    /**
     * Throws UnmarshalException for an unknown hash or operation number and
     * SkeletonMismatchException for a wrong interface hash; exceptions thrown by the target method
     * itself propagate out of dispatch unchanged.
     */
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the method is named by its hash alone; each hash below resolves to
	// exactly one index, e.g. the first resolves to 0, getCertificateName.
	if (opnum < 0) {
	    if (hash == 4561477156194898354L) {
		opnum = 0;
	    } else if (hash == 3810891928468199605L) {
		opnum = 1;
	    } else if (hash == -8853890316819720883L) {
		opnum = 2;
	    } else if (hash == -5964881820500160153L) {
		opnum = 3;
	    } else if (hash == 8258815142620089827L) {
		opnum = 4;
	    } else if (hash == -8127752228244272556L) {
		opnum = 5;
	    } else if (hash == -4860198985396189758L) {
		opnum = 6;
	    } else if (hash == -2093344868377529300L) {
		opnum = 7;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // With a non-negative opnum only the interface hash is checked here; the number itself is
	    // range-checked later by the switch default.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	
	// Throws ClassCastException if obj is not a RemoteCACertificateImpl, before any arguments are
	// read.
	RemoteCACertificateImpl server = (RemoteCACertificateImpl) obj;
	switch (opnum) {
	case 0:
	{
	    
	    java.lang.String $result;
	    java.lang.String $param_String_1;
	    
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Released in finally so the input stream is freed whether or not reading succeeds, and
		// always before the server method runs.
		theCall.releaseInputStream();
	    }
	    
	    // The call runs outside the unmarshalling try block, so its own exceptions are not wrapped
	    // as UnmarshalException.
	    $result = server.getCertificateName($param_String_1);
	    
	    
	    try {
		// getResultStream(true) marks a normal return; it must be requested even for void
		// operations, as cases 6 and 7 do, so the caller receives a reply.
		java.io.ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 1:
	{
	    java.lang.String $result;
	    java.lang.String $param_String_1;
	    
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    
	    $result = server.getFingerPrint($param_String_1);
	    
	    
	    try {
		java.io.ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 2:
	{
	    java.lang.String $result;
	    java.lang.String $param_String_1;
	    
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    
	    $result = server.getIssuerName($param_String_1);
	    
	    
	    try {
		java.io.ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 3:
	{
	    java.lang.String $result;
	    java.lang.String $param_String_1;
	    
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    
	    $result = server.getSubjectName($param_String_1);
	    
	    
	    try {
		java.io.ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 4:
	{
	    long $result;
	    java.lang.String $param_String_1;
	    
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    
	    $result = server.getValidFrom($param_String_1);
	    
	    
	    try {
		java.io.ObjectOutput out = theCall.getResultStream(true);
		// Longs are written as primitives with writeLong rather than writeObject, matching the
		// long return type of getValidFrom and getValidUntil.
		out.writeLong($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 5:
	{
	    long $result;
	    java.lang.String $param_String_1;
	    
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    
	    $result = server.getValidUntil($param_String_1);
	    
	    
	    try {
		java.io.ObjectOutput out = theCall.getResultStream(true);
		out.writeLong($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 6:
	{
	    
	    java.lang.String $param_String_1;
	    java.lang.String $param_String_2;
	    
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		// Arguments are read in declaration order, so the first String read becomes
		// setCertificateName's first parameter and the second its second.
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    
	    server.setCertificateName($param_String_1, $param_String_2);
	    
	    
	    try {
		// The stream is fetched only to send the normal-return marker; nothing is written for a
		// void result.
		java.io.ObjectOutput out = theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 7:
	{
	    
	    java.lang.String $param_String_1;
	    
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    
	    // If verification throws, the exception leaves dispatch before any result stream is
	    // requested.
	    server.verifyCertificate($param_String_1);
	    
	    
	    try {
		java.io.ObjectOutput out = theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	default:
	    // Reached for a non-negative opnum of 8 or more, since the interface hash check above does
	    // not look at the number's range.
	    throw new UnmarshalException("invalid method number");
	}
    }

    
    public Operation[] getOperations() {
	// Returns a copy so callers cannot alter the shared table whose order dispatch relies on.
	return operations.clone();
    }
}
