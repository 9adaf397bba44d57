/*
 * Server-side RMI dispatcher for a RemoteBearerManagerImpl with eight operations. Three are
 * queries that return arrays, one returns a single network type, and four are void commands that
 * add, remove, start or stop a bearer adapter. dispatch maps a method hash, or a checked interface
 * hash, to a case number and reads the arguments in declared order from the call's input stream.
 * It then releases that stream, calls the server, and opens a normal-return result stream. Void
 * operations open the result stream without writing to it; the others write their value with
 * writeObject.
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

public final class RemoteBearerManagerSkeleton implements Skeleton
{
	/**
	 * Position in this array is the case number in dispatch, so addBearerAdapter is 0 and
	 * stopBearerAdapter is 7; a "[]" after the parameter list marks an array return type, as for
	 * getAllBearerNetworkTypes.
	 */
	private static final Operation[] operations = new Operation[]
	{
		new Operation("void addBearerAdapter(java.lang.String, java.lang.String, java.lang.String)"),
		new Operation("com.nokia.wap.gw.admin.I_RemoteBearerNetworkType getAllBearerNetworkTypes(java.lang.String)[]"),
		new Operation("java.lang.String getBearerAdapterTypes(java.lang.String)[]"),
		new Operation("com.nokia.wap.gw.admin.I_RemoteBearerAdapter getBearerAdapters(java.lang.String)[]"),
		new Operation("com.nokia.wap.gw.admin.I_RemoteBearerNetworkType getBearerNetworkType(java.lang.String, int)"),
		new Operation("void removeBearerAdapter(java.lang.String, java.lang.String)"),
		new Operation("void startBearerAdapter(java.lang.String, java.lang.String)"),
		new Operation("void stopBearerAdapter(java.lang.String, java.lang.String)")
	};
	
	private static final long interfaceHash = 8502371780464265694L;

	public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception
	{
		// A negative operation number means the method is identified by its hash
		if (opnum < 0)
		{
			// The eight hashes map to 0 through 7 in table order; for example, opnum -1 with the
			// hash tested here becomes opnum 0 and reaches the addBearerAdapter case.
			if (hash == 3637007981082572553L)
			{
				opnum = 0;
			}
			else if (hash == 7846332490233705023L)
			{
				opnum = 1;
			}
			else if (hash == 5539660105803527734L)
			{
				opnum = 2;
			}
			else if (hash == -1993718939875380724L)
			{
				opnum = 3;
			}
			else if (hash == 6823694792499961721L)
			{
				opnum = 4;
			}
			else if (hash == 815599919212730630L)
			{
				opnum = 5;
			}
			else if (hash == -5309014722546300696L)
			{
				opnum = 6;
			}
			else if (hash == -1744986614726500713L)
			{
				opnum = 7;
			}
			else
			{
				throw new UnmarshalException("invalid method hash");
			}
		}
		else
		{
			// A non-negative opnum must come with this interface hash; opnum 8 or above passes the
			// check and then reaches the default case.
			if (hash != 8502371780464265694L)
			{
				throw new SkeletonMismatchException("interface hash mismatch");
			}
		}
		
		// Throws ClassCastException if the exported object is not a RemoteBearerManagerImpl.
		RemoteBearerManagerImpl server = (RemoteBearerManagerImpl) remote;
		switch (opnum)
		{
			case 0:
			{
				String $param_String_1;
				String $param_String_2;
				String $param_String_3;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					// The three Strings are read in the order the caller wrote them and passed by
					// position, so swapping two reads would swap the arguments given to
					// addBearerAdapter.
					$param_String_1 = (String) ois.readObject();
					$param_String_2 = (String) ois.readObject();
					$param_String_3 = (String) ois.readObject();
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
					// Released before the server call, so nothing further can be read from the
					// request after this point.
					call.releaseInputStream();
				}
				
				server.addBearerAdapter($param_String_1, $param_String_2, $param_String_3);
				
				try
				{
					// No value is written for a void method, but the result stream is still
					// requested with true so the call completes as a normal return.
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
				
				I_RemoteBearerNetworkType[] $result = server.getAllBearerNetworkTypes($param_String_1);

				try
				{
					ObjectOutput oos = call.getResultStream(true);
					// The whole array, including any null elements or a null array, goes out in
					// one writeObject call, and the caller reads it back with a single readObject
					// and cast.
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
				
				String[] $result = server.getBearerAdapterTypes($param_String_1);
					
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
				
				I_RemoteBearerAdapter[] $result = server.getBearerAdapters($param_String_1);
					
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
			case 4:
			{
				String $param_String_1;
				int $param_int_2;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					$param_String_1 = (String) ois.readObject();
					// The int follows the String on the wire and is read as a primitive, so it
					// must have been written with writeInt; reading it with readObject would
					// misread the stream.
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
				
				I_RemoteBearerNetworkType $result = server.getBearerNetworkType($param_String_1, $param_int_2);
					
				try
				{
					ObjectOutput oos = call.getResultStream(true);
					// Although this returns one element rather than an array, it still goes
					// through writeObject like the other queries.
					oos.writeObject($result);
				}
				catch (java.io.IOException ex)
				{
					throw new MarshalException("error marshalling return", ex);
				}
				break;
			}
			case 5:
			{
				String $param_String_1;
				String $param_String_2;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					$param_String_1 = (String) ois.readObject();
					$param_String_2 = (String) ois.readObject();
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
				
				// Any exception from removeBearerAdapter leaves dispatch before the result stream
				// is opened.
				server.removeBearerAdapter($param_String_1, $param_String_2);
				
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
			case 6:
			{
				String $param_String_1;
				String $param_String_2;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					$param_String_1 = (String) ois.readObject();
					$param_String_2 = (String) ois.readObject();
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
				
				// Start and stop use the same two-String argument layout as remove; only the
				// server method called differs.
				server.startBearerAdapter($param_String_1, $param_String_2);
				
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
			case 7:
			{
				String $param_String_1;
				String $param_String_2;
				
				try
				{
					ObjectInput ois = call.getInputStream();
					$param_String_1 = (String) ois.readObject();
					$param_String_2 = (String) ois.readObject();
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
				
				server.stopBearerAdapter($param_String_1, $param_String_2);
				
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
		// A copy is returned so callers cannot alter the shared table that defines the numbering.
		return operations.clone();
	}
}
