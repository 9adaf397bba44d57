/*
 * Server-side RMI dispatcher for the alarm operations: dispatch turns an incoming call into one of
 * five getter calls on a RemoteAlarmImpl and writes the returned value back. Each call first gets
 * an operation number, either from a per-method hash or after checking the interface hash. It then
 * reads one String argument, releases the input stream, calls the server, and only then opens the
 * result stream. The static operations table is shared state whose order matches the case numbers
 * in dispatch.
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

public final class RemoteAlarmSkeleton implements Skeleton
{
	/**
	 * The index in this array is the operation number used by dispatch, so entry 3 describes getId
	 * and case 3 calls it; reordering entries without renumbering the cases would pair
	 * descriptions with the wrong methods.
	 */
	private static final Operation[] operations = new Operation[] {
		new Operation("long getDate(java.lang.String)"),
		new Operation("java.lang.String getDescription(java.lang.String)"),
		new Operation("int getErrorCode(java.lang.String)"),
		new Operation("long getId(java.lang.String)"),
		new Operation("int getSeverity(java.lang.String)")
	};
	private static final long interfaceHash = -7313073222032901359L;

	/**
	 * Exceptions thrown by the server method are not caught here and leave dispatch unchanged;
	 * only stream failures are rewrapped as UnmarshalException or MarshalException.
	 */
	public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception
	{
		// A negative operation number means the method is identified by its hash
		if (opnum < 0)
		{
			// Example: opnum -1 with this hash becomes opnum 0 and reaches the getDate case; an
			// unknown hash stops the call before any argument is read.
			if (hash == -8057116091562652245L)
			{
				opnum = 0;
			}
			else if (hash == -271286583718699002L)
			{
				opnum = 1;
			}
			else if (hash == 7641845944419624996L)
			{
				opnum = 2;
			}
			else if (hash == 4279774745255715947L)
			{
				opnum = 3;
			}
			else if (hash == -3614291230623563497L)
			{
				opnum = 4;
			}
			else
			{
				throw new UnmarshalException("invalid method hash");
			}
		}
		else
		{
			// A non-negative opnum is rejected on a hash mismatch even when the number itself is
			// valid; an opnum of 5 or more passes this check but falls to the default case.
			if (hash != -7313073222032901359L)
			{
				throw new SkeletonMismatchException("interface hash mismatch");
			}
		}
		RemoteAlarmImpl server = (RemoteAlarmImpl) remote;
		switch (opnum)
		{
			case 0:
			{
				String $param_String_1;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					// A null argument arrives as null and is passed on unchanged; an object of
					// another type fails this cast with ClassCastException, which neither catch
					// clause handles.
					$param_String_1 = (String) ois.readObject();
				}
				catch (IOException ex)
				{
					throw new UnmarshalException("error unmarshalling arguments", ex);
				}
				catch (ClassNotFoundException ex)
				{
					throw new UnmarshalException("error unmarshalling arguments", ex);
				}
				finally
				{
					// Once the input stream is released nothing more can be read, so every
					// argument must be read inside the try above.
					call.releaseInputStream();
				}
				
				long $result = server.getDate($param_String_1);
				
				try
				{
					// true requests a normal-return stream, and it is opened only after getDate
					// has returned without throwing.
					ObjectOutput oos = call.getResultStream(true);
					// Written as a primitive long, so the caller must read it with readLong rather
					// than readObject.
					oos.writeLong($result);
				}
				catch (java.io.IOException ex)
				{
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 1:
			{
				String $param_String_1;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					$param_String_1 = (String) ois.readObject();
				}
				catch (IOException ex)
				{
					throw new UnmarshalException("error unmarshalling arguments", ex);
				}
				catch (ClassNotFoundException ex)
				{
					throw new UnmarshalException("error unmarshalling arguments", ex);
				}
				finally
				{
					call.releaseInputStream();
				}
				
				String $result = server.getDescription($param_String_1);
				
				try
				{
					ObjectOutput oos = call.getResultStream(true);
					oos.writeObject($result);
				}
				catch (java.io.IOException ex)
				{
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 2:
			{
				String $param_String_1;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					$param_String_1 = (String) ois.readObject();
				}
				catch (IOException ex)
				{
					throw new UnmarshalException("error unmarshalling arguments", ex);
				}
				catch (ClassNotFoundException ex)
				{
					throw new UnmarshalException("error unmarshalling arguments", ex);
				}
				finally
				{
					call.releaseInputStream();
				}
				
				int $result = server.getErrorCode($param_String_1);

				try
				{
					ObjectOutput oos = call.getResultStream(true);
					oos.writeInt($result);
				}
				catch (java.io.IOException ex)
				{
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 3:
			{
				String $param_String_1;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					$param_String_1 = (String) ois.readObject();
				}
				catch (IOException ex)
				{
					throw new UnmarshalException("error unmarshalling arguments", ex);
				}
				catch (ClassNotFoundException ex)
				{
					throw new UnmarshalException("error unmarshalling arguments", ex);
				}
				finally
				{
					call.releaseInputStream();
				}
				
				long $result = server.getId($param_String_1);
					
				try
				{
					ObjectOutput oos = call.getResultStream(true);
					oos.writeLong($result);
				}
				catch (java.io.IOException ex)
				{
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 4:
			{
				String $param_String_1;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					$param_String_1 = (String) ois.readObject();
				}
				catch (IOException ex)
				{
					throw new UnmarshalException("error unmarshalling arguments", ex);
				}
				catch (ClassNotFoundException ex)
				{
					throw new UnmarshalException("error unmarshalling arguments", ex);
				}
				finally
				{
					call.releaseInputStream();
				}
				
				int $result = server.getSeverity($param_String_1);
				
				try
				{
					ObjectOutput oos = call.getResultStream(true);
					oos.writeInt($result);
				}
				catch (java.io.IOException ex)
				{
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			
			default:
			{
				throw new UnmarshalException("invalid method number");
			}
		}
	}

	public Operation[] getOperations()
	{
		// A copy is returned so callers cannot reorder or replace entries of the shared table that
		// dispatch's numbering depends on.
		return operations.clone();
	}
}
