/*
 * Receives remote alarm-manager calls and runs them on a RemoteAlarmManagerImpl, following the
 * same path as the other skeletons: hash or legacy number to operation index, filtered argument
 * read, release of the input, server call, result write. Every operation here returns a value, so
 * each case writes a result after calling the server.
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

public final class AlarmManagerSkeleton implements Skeleton {

	private static final Operation[] operations = {
			new Operation("boolean acknowledge(java.lang.String, long)"),
			new Operation("boolean acknowledgeAlarms(java.lang.String, long[])"),
			new Operation("com.nokia.wap.gw.admin.I_RemoteAlarm getActiveAlarms(java.lang.String)[]") };
	private static final long interfaceHash = 9141767173101658432L;

	public Operation[] getOperations() {
		return operations.clone();
	}

	private static ObjectInput argumentStream(RemoteCall call) throws java.io.IOException {
		ObjectInput in = call.getInputStream();
		if (in instanceof ObjectInputStream) {
			ObjectInputStream stream = (ObjectInputStream) in;
			final ObjectInputFilter current = stream.getObjectInputFilter();
			stream.setObjectInputFilter(info -> {
				Class<?> type = info.serialClass();
				// long[] is admitted besides String because acknowledgeAlarms receives its second
				// argument as an array object; the single long of acknowledge is a primitive and
				// never passes the filter.
				if (type != null && type != String.class && type != long[].class) {
					return ObjectInputFilter.Status.REJECTED;
				}
				return current != null ? current.checkInput(info) : ObjectInputFilter.Status.UNDECIDED;
			});
		}
		return in;
	}

	public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
		if (opnum < 0) {
			// Three known hashes map to 0, 1 and 2; anything else fails with UnmarshalException
			// before the stream is touched.
			if (hash == -8558754964117565323L) {
				opnum = 0;
			} else if (hash == 1726547178279597075L) {
				opnum = 1;
			} else if (hash == 8487894518354345496L) {
				opnum = 2;
			} else {
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// handle legacy marshalling with operation numbers
			if (hash != interfaceHash) {
				throw new SkeletonMismatchException("interface hash mismatch");
			}
		}

		// Throws ClassCastException if the registered object is not a RemoteAlarmManagerImpl.
		RemoteAlarmManagerImpl server = (RemoteAlarmManagerImpl) remote;
		switch (opnum) {
		case 0: {
			// find the arguments
			String arg0;
			long arg1;
			try {
				ObjectInput in = argumentStream(call);
				arg0 = (String) in.readObject();
				// The String is read before the long, matching the order in which the caller wrote
				// them.
				arg1 = in.readLong();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}

			boolean result = server.acknowledge(arg0, arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}
		case 1: {
			// find the arguments
			String arg0;
			long[] arg1;
			try {
				ObjectInput in = argumentStream(call);
				arg0 = (String) in.readObject();
				// A null array arrives as null and is passed on; the filter fixes only the element
				// type, so its length is checked only by an earlier filter, if any.
				arg1 = (long[]) in.readObject();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}

			boolean result = server.acknowledgeAlarms(arg0, arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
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

			I_RemoteAlarm[] result = server.getActiveAlarms(arg0);
			try {
				ObjectOutput out = call.getResultStream(true);
				// The alarm array is written as one object, null or empty included.
				out.writeObject(result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}
		default:
			// Only legacy numbers above 2 land here.
			throw new UnmarshalException("invalid method number");
		}
	}

}
