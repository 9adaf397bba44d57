/*
 * Server-side RMI dispatcher for a RemoteAuthenticationModuleImpl with two operations, each taking
 * one String and returning a String. dispatch gets the operation number from a method hash or
 * checks the interface hash. It then reads the argument, releases the input stream, calls the
 * server and writes the result with writeObject.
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

public final class RemoteAuthenticationModuleSkeleton implements Skeleton
{
	/**
	 * Order fixes the operation numbers: entry 0 is handled by case 0 (getDescription), entry 1 by
	 * case 1 (getServletName).
	 */
	private static final Operation[] operations = new Operation[] {
		new Operation("java.lang.String getDescription(java.lang.String)"),
		new Operation("java.lang.String getServletName(java.lang.String)")
	};
	
	private static final long interfaceHash = 2313406276946307900L;

	public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception
	{
		// A negative operation number means the method is identified by its hash
		if (opnum < 0)
		{
			// The same constant selects getDescription in RemoteAlarmSkeleton.
			if (hash == -271286583718699002L)
			{
				opnum = 0;
			}
			else if (hash == 1600758890257184278L)
			{
				opnum = 1;
			}
			else
			{
				throw new UnmarshalException("invalid method hash");
			}
		}
		else
		{
			// A non-negative opnum of 2 or more passes this check and is then rejected by the
			// default case.
			if (hash != 2313406276946307900L)
			{
				throw new SkeletonMismatchException("interface hash mismatch");
			}
		}
		RemoteAuthenticationModuleImpl server = (RemoteAuthenticationModuleImpl) remote;
		switch (opnum)
		{
			case 0:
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
					// Runs whether or not the read succeeded, so the input stream is released
					// before either the server call or the thrown UnmarshalException.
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

				String $result = server.getServletName($param_String_1);

				try
				{
					// true asks for a normal-return stream, opened only after getServletName has
					// returned.
					ObjectOutput oos = call.getResultStream(true);
					oos.writeObject($result);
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
		// The copy keeps callers from changing the shared table whose order defines the operation
		// numbers.
		return operations.clone();
	}
}
