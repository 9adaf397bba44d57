/*
 * Receives remote calls for the authentication manager and runs them on a
 * RemoteAuthenticationManagerImpl. dispatch first turns the caller's method hash into an operation
 * number or, when a number is sent directly, checks the interface hash instead. A switch on that
 * number then reads the arguments through a filtered stream, releases the input, calls the
 * matching server method and writes any return value to the result stream. The operations table,
 * the hash tests and the switch cases share one numbering, so all three must change together.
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

/**
 * Remote RMI access wrapping <BR>
 */
public final class AuthenticationManagerSkeleton implements Skeleton {

	/**
	 * Signatures in operation-number order: entry n is the method run by case n of dispatch, so
	 * inserting or reordering entries shifts the meaning of every number a legacy caller sends.
	 */
	private static final Operation[] operations = {
			new Operation("void enableExpirationTime(java.lang.String, boolean)"),
			new Operation("void enableUserIdForwarding(java.lang.String, boolean)"),
			new Operation("com.nokia.wap.gw.admin.I_RemoteAuthenticationModule getActiveAuthModule(java.lang.String)"),
			new Operation("com.nokia.wap.gw.admin.I_RemoteAuthenticationModule getAuthModules(java.lang.String)[]"),
			new Operation("long getExpirationTime(java.lang.String)"),
			new Operation("boolean isAuthenticationRequired(java.lang.String)"),
			new Operation("boolean isExpirationTimeEnabled(java.lang.String)"),
			new Operation("boolean isUserIdForwardingEnabled(java.lang.String)"),
			new Operation("void requireAuthentication(java.lang.String, boolean)"),
			new Operation("void setActiveAuthModule(java.lang.String, java.lang.String, boolean)"),
			new Operation("void setExpirationTime(java.lang.String, long)") };

	/**
	 * Compared only on the legacy path of dispatch, when opnum is non-negative; any other value
	 * there ends the call with SkeletonMismatchException.
	 */
	private static final long interfaceHash = 683830756543517931L;

	/** Returns the operations for this dispatcher */
	public Operation[] getOperations() {
		// Hands out a copy so callers cannot reorder or replace entries of the shared static
		// table; the copy still holds the same Operation objects.
		return operations.clone();
	}

	/** Returns the argument stream of the call, restricted to the argument types of the operations */
	private static ObjectInput argumentStream(RemoteCall call) throws java.io.IOException {
		// Every argument of these operations is either a String read as an object or a primitive
		// read directly, so String is the only class the filter has to admit.
		ObjectInput in = call.getInputStream();
		// Only an ObjectInputStream takes a filter; any other ObjectInput is returned unchanged
		// and unfiltered.
		if (in instanceof ObjectInputStream) {
			ObjectInputStream stream = (ObjectInputStream) in;
			// The filter already on the stream is kept so that its own limits still apply to
			// whatever the new check lets through.
			final ObjectInputFilter current = stream.getObjectInputFilter();
			stream.setObjectInputFilter(info -> {
				Class<?> type = info.serialClass();
				// serialClass is null for checks that concern only depth, array length or
				// reference counts, and those pass to the earlier filter. A rejection makes
				// readObject throw InvalidClassException, which dispatch wraps in
				// UnmarshalException.
				if (type != null && type != String.class) {
					return ObjectInputFilter.Status.REJECTED;
				}
				// With no earlier filter the answer is UNDECIDED, which the stream treats as
				// allowed, so a String passes.
				return current != null ? current.checkInput(info) : ObjectInputFilter.Status.UNDECIDED;
			});
		}
		return in;
	}

	/** Dispatch an RMI call to the appropriate implementation method */
	public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
		// resolve the operation number from the method hash
		if (opnum < 0) {
			// Example: a getAuthModules call arrives with a negative opnum and hash
			// -987293205653163196L, which matches the fourth test and sets opnum to 3, the index
			// of that signature in operations. A hash matching none of the eleven constants is
			// refused before any argument is read.
			if (hash == 2529572786494884537L) {
				opnum = 0;
			} else if (hash == -4459868287193132571L) {
				opnum = 1;
			} else if (hash == 6509416538119654076L) {
				opnum = 2;
			} else if (hash == -987293205653163196L) {
				opnum = 3;
			} else if (hash == -5785662199889495869L) {
				opnum = 4;
			} else if (hash == -1278422179286155457L) {
				opnum = 5;
			} else if (hash == -763467928749268643L) {
				opnum = 6;
			} else if (hash == 7901764561267058242L) {
				opnum = 7;
			} else if (hash == -3147271667832142368L) {
				opnum = 8;
			} else if (hash == 6570944183585140516L) {
				opnum = 9;
			} else if (hash == -799582590772941882L) {
				opnum = 10;
			} else {
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// handle legacy marshalling with operation numbers
			if (hash != interfaceHash) {
				throw new SkeletonMismatchException("interface hash mismatch");
			}
		}

		// the implementation the call is dispatched to
		RemoteAuthenticationManagerImpl server = (RemoteAuthenticationManagerImpl) remote;

		// A non-negative opnum is used as given once the interface hash matches, so a value such
		// as 11 still reaches this switch and fails in its default case. The cast above throws
		// ClassCastException before any argument is read if remote is not a
		// RemoteAuthenticationManagerImpl.
		switch (opnum) {
		case 0: {
			ObjectInput in;
			// find the arguments
			String arg0;
			boolean arg1;
			// Arguments must be read in the order the caller wrote them, the String first and the
			// boolean second; swapping the reads would misparse the stream.
			try {
				in = argumentStream(call);
				arg0 = (String) in.readObject();
				arg1 = in.readBoolean();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// Released in finally so the input side is given back even when reading fails, and
				// always before the server method runs.
				call.releaseInputStream();
			}
			// Exceptions thrown by the server method leave dispatch directly, before any result
			// stream is opened here.
			server.enableExpirationTime(arg0, arg1);
			try {
				// A void method writes no value, but requesting the result stream with true still
				// marks the call as a normal return.
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 1: {
			ObjectInput in;
			// find the arguments
			String arg0;
			boolean arg1;
			try {
				in = argumentStream(call);
				arg0 = (String) in.readObject();
				arg1 = in.readBoolean();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.enableUserIdForwarding(arg0, arg1);
			try {
				call.getResultStream(true);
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
			I_RemoteAuthenticationModule result = server.getActiveAuthModule(arg0);
			try {
				ObjectOutput out = call.getResultStream(true);
				// A null module is written as a null reference, so the caller receives null.
				out.writeObject(result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 3: {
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
			I_RemoteAuthenticationModule[] result = server.getAuthModules(arg0);
			try {
				ObjectOutput out = call.getResultStream(true);
				// The whole array goes out as a single object, so a null or empty array reaches
				// the caller as such.
				out.writeObject(result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 4: {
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
			long result = server.getExpirationTime(arg0);
			try {
				ObjectOutput out = call.getResultStream(true);
				// Primitive results use the matching primitive write, so the caller has to read a
				// long here, not an object.
				out.writeLong(result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 5: {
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
			// Cases 5 to 7 differ only in the server method called; each reads one String and
			// returns a boolean.
			boolean result = server.isAuthenticationRequired(arg0);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 6: {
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
			boolean result = server.isExpirationTimeEnabled(arg0);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 7: {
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
			boolean result = server.isUserIdForwardingEnabled(arg0);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 8: {
			ObjectInput in;
			// find the arguments
			String arg0;
			boolean arg1;
			try {
				in = argumentStream(call);
				arg0 = (String) in.readObject();
				arg1 = in.readBoolean();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Same String-then-boolean layout as cases 0 and 1.
			server.requireAuthentication(arg0, arg1);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 9: {
			ObjectInput in;
			// find the arguments
			String arg0;
			String arg1;
			boolean arg2;
			try {
				in = argumentStream(call);
				arg0 = (String) in.readObject();
				arg1 = (String) in.readObject();
				// Two String objects precede the boolean; both readObject calls pass through the
				// String-only filter, while the boolean is read as a primitive.
				arg2 = in.readBoolean();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setActiveAuthModule(arg0, arg1, arg2);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 10: {
			ObjectInput in;
			// find the arguments
			String arg0;
			long arg1;
			try {
				in = argumentStream(call);
				arg0 = (String) in.readObject();
				// The long is read as a primitive and never seen by the filter, so any value, zero
				// or negative included, goes to setExpirationTime unchanged.
				arg1 = in.readLong();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.setExpirationTime(arg0, arg1);
			try {
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		default:
			// Reached only on the legacy path, since the hash path always sets opnum to a value
			// from 0 to 10.
			throw new UnmarshalException("invalid method number");
		}
	}
}
