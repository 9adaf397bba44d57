/*
 * Server-side RMI dispatcher for a RemoteUserGroupImpl with five operations for adding, listing
 * and removing users and reading a name. dispatch gets an operation number from a method hash or
 * after checking the interface hash, then reads the arguments in declared order and releases the
 * input stream. It then calls the server and opens a normal-return result stream, writing a value
 * only for getName and getUsers.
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

public final class RemoteUserGroupSkeleton implements Skeleton
{
	/**
	 * Array order is the case order in dispatch: addUser 0, addUsers 1, getName 2, getUsers 3,
	 * remove 4.
	 */
	private static final Operation[] operations = new Operation[]
	{
		new Operation("void addUser(java.lang.String, int)"),
		new Operation("void addUsers(java.lang.String, int[])"),
		new Operation("java.lang.String getName(java.lang.String)"),
		new Operation("com.nokia.wap.gw.admin.I_RemoteUser getUsers(java.lang.String)[]"),
		new Operation("void remove(java.lang.String, int)")
	};

	private static final long interfaceHash = 6419721332201965400L;

	public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception
	{
		// A negative operation number means the method is identified by its hash
		if (opnum < 0)
		{
			// Example: opnum -1 with this hash becomes 0 and reaches addUser; any hash not listed
			// is rejected before the arguments are read.
			if (hash == -8711932448048843953L)
			{
				opnum = 0;
			}
			else if (hash == -6745707847137968981L)
			{
				opnum = 1;
			}
			else if (hash == -5550074632900257592L)
			{
				opnum = 2;
			}
			else if (hash == 4893146641746536632L)
			{
				opnum = 3;
			}
			else if (hash == -6204644899167058242L)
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
			// A non-negative opnum is accepted only with the matching interface hash; 5 and above
			// then fail in the default case.
			if (hash != 6419721332201965400L)
			{
				throw new SkeletonMismatchException("interface hash mismatch");
			}
		}
		
		RemoteUserGroupImpl server = (RemoteUserGroupImpl) remote;
		switch (opnum)
		{
			case 0:
			{
				String $param_String_1;
				int $param_int_2;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					$param_String_1 = (String) ois.readObject();
					// A single int is read as a primitive with readInt, directly after the String,
					// so the caller must have written it with writeInt in that order.
					$param_int_2 = ois.readInt();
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
				
				server.addUser($param_String_1, $param_int_2);
				
				try
				{
					// addUser returns nothing, so the result stream is opened only to mark a
					// normal return.
					call.getResultStream(true);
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
				int[] $param_arrayOf_int_2;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					$param_String_1 = (String) ois.readObject();
					// An int array is an object, so it is read with readObject and cast, unlike
					// the single int in cases 0 and 4; a null array is passed on to addUsers as
					// null.
					$param_arrayOf_int_2 = (int[]) ois.readObject();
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
				
				server.addUsers($param_String_1, $param_arrayOf_int_2);
				
				try
				{
					call.getResultStream(true);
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
				
				String $result = server.getName($param_String_1);
				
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
				
				I_RemoteUser[] $result = server.getUsers($param_String_1);
				
				try
				{
					ObjectOutput oos = call.getResultStream(true);
					// The I_RemoteUser array goes out in a single writeObject call, null included.
					oos.writeObject($result);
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
				int $param_int_2;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					$param_String_1 = (String) ois.readObject();
					$param_int_2 = ois.readInt();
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
				
				// remove uses the same String and int layout as addUser; only the server method
				// called differs.
				server.remove($param_String_1, $param_int_2);
				
				try
				{
					call.getResultStream(true);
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
		// The copy protects the shared table whose order defines the operation numbers used by
		// dispatch.
		return operations.clone();
	}
}
