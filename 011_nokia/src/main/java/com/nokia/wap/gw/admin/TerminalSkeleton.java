/*
 * Receives remote terminal queries and runs them on a RemoteTerminalImpl. Each of the three
 * operations takes one String and returns a value: dispatch maps the caller's hash, or a legacy
 * number checked against the interface hash, to an index, reads the String through a String-only
 * filter, releases the input, calls the server and writes the result.
 */
package com.nokia.wap.gw.admin;

import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class TerminalSkeleton implements Skeleton {

	/**
	 * This order fixes the numbers 0 to 2 that legacy callers send and that the switch cases use.
	 */
	private static final Operation[] operations = {
			new Operation("java.lang.String getId(java.lang.String)"),
			new Operation("boolean hasAccess(java.lang.String)"),
			new Operation("boolean isTrusted(java.lang.String)") };
	private static final long interfaceHash = -635388669756504303L;

	/** Returns the operations for this dispatcher */
	public Operation[] getOperations() {
		// A shallow copy; the shared table itself cannot be reordered through it.
		return operations.clone();
	}

	/** Returns the argument stream of the call, restricted to the argument types of the operations */
	private static ObjectInput argumentStream(RemoteCall call) throws java.io.IOException {
		ObjectInput in = call.getInputStream();
		if (in instanceof ObjectInputStream) {
			ObjectInputStream stream = (ObjectInputStream) in;
			final ObjectInputFilter current = stream.getObjectInputFilter();
			stream.setObjectInputFilter(info -> {
				Class<?> type = info.serialClass();
				// Only String objects are admitted, since every argument here is a String; checks
				// with a null serialClass go to the earlier filter.
				if (type != null && type != String.class) {
					return ObjectInputFilter.Status.REJECTED;
				}
				return current != null ? current.checkInput(info) : ObjectInputFilter.Status.UNDECIDED;
			});
		}
		return in;
	}

	/** Dispatch an RMI call to the appropriate implementation method */
	public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
		// resolve the operation number from the method hash
		if (opnum < 0) {
			// Example: hash -3405348325352801938L matches the second test, sets opnum to 1 and so
			// runs hasAccess.
			if (hash == -5009997258622545678L) {
				opnum = 0;
			} else if (hash == -3405348325352801938L) {
				opnum = 1;
			} else if (hash == -3215424765413737998L) {
				opnum = 2;
			} else {
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// handle legacy marshalling with operation numbers
			if (hash != interfaceHash) {
				// Legacy numbers are accepted only together with this interface's own hash.
				throw new SkeletonMismatchException("interface hash mismatch");
			}
		}

		// the implementation the call is dispatched to
		RemoteTerminalImpl server = (RemoteTerminalImpl) remote;

		// Any legacy number above 2 falls to the default case.
		switch (opnum) {
		case 0: {
			// find the arguments
			String arg0;
			try {
				ObjectInput in = argumentStream(call);
				arg0 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// Released before the server call, and even after a failed read.
				call.releaseInputStream();
			}
			String result = server.getId(arg0);
			try {
				ObjectOutput out = call.getResultStream(true);
				// The id may be null; writeObject sends null as a null reference.
				out.writeObject(result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 1: {
			// find the arguments
			String arg0;
			try {
				ObjectInput in = argumentStream(call);
				arg0 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			boolean result = server.hasAccess(arg0);
			try {
				ObjectOutput out = call.getResultStream(true);
				// The boolean is written as a primitive, so the caller has to read it with
				// readBoolean, not readObject.
				out.writeBoolean(result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 2: {
			// find the arguments
			String arg0;
			try {
				ObjectInput in = argumentStream(call);
				arg0 = (String) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			boolean result = server.isTrusted(arg0);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		default:
			throw new UnmarshalException("invalid method number");
		}
	}
}
