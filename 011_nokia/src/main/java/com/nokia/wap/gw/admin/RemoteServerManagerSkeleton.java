/*
 * Turns incoming remote method calls into calls on a RemoteServerManagerImpl object. The RMI
 * runtime calls dispatch once per call. dispatch first resolves which operation is wanted. The
 * chosen case then reads the arguments from the call's input stream, releases that stream, calls
 * the matching implementation method, and writes any return value to the call's result stream.
 * Case numbers match the positions of the entries in the static operations table, which
 * getOperations returns as a copy. The class has no instance fields, so all per-call state lives
 * in the RemoteCall passed in.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Implements the java.rmi.server.Skeleton contract, so the RMI runtime calls dispatch and
 * getOperations, not application code.
 */
public final class RemoteServerManagerSkeleton
    implements Skeleton
{

    /**
     * There are two ways to pick an operation. If opnum is negative, the hash names a single
     * method and is mapped to an index below. Otherwise opnum is used directly, and the hash must
     * equal the interface hash, the same value kept in interfaceHash. Exceptions thrown by the
     * implementation methods are not caught here; they leave dispatch and the runtime reports them
     * to the client. Only stream failures are wrapped, as UnmarshalException or MarshalException.
     */
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative operation number means the method is identified by its hash
        if(opnum < 0)
        {
            // Each known method hash selects the index of its method in the operations table; for
            // example, the hash that yields 1 leads to the getBuildId case. An unlisted hash
            // throws "invalid method hash" before any argument is read.
            if(hash == -4959715125948762906L)
                opnum = 0;
            else
            if(hash == 803299874363577676L)
                opnum = 1;
            else
            if(hash == -3951290887842997314L)
                opnum = 2;
            else
            if(hash == 3703181036120254050L)
                opnum = 3;
            else
            if(hash == 8639959741800647268L)
                opnum = 4;
            else
            if(hash == 7095777251639981714L)
                opnum = 5;
            else
            if(hash == -5170244158325539005L)
                opnum = 6;
            else
            if(hash == 6928814672363175450L)
                opnum = 7;
            else
            if(hash == 4739916673622550748L)
                opnum = 8;
            else
            if(hash == 9131385698380849603L)
                opnum = 9;
            else
            if(hash == 4669211258519989655L)
                opnum = 10;
            else
            if(hash == -980548552925644891L)
                opnum = 11;
            else
            if(hash == 8932218383588772138L)
                opnum = 12;
            else
            if(hash == -496907579465647098L)
                opnum = 13;
            else
            if(hash == 2778416143005578437L)
                opnum = 14;
            else
            if(hash == 3102109960414032257L)
                opnum = 15;
            else
            if(hash == -4399850598181909891L)
                opnum = 16;
            else
            if(hash == -7379952393542799095L)
                opnum = 17;
            else
            if(hash == -8194868470073238853L)
                opnum = 18;
            else
            if(hash == 1114017359865741597L)
                opnum = 19;
            else
            if(hash == -3421294561724204624L)
                opnum = 20;
            else
            if(hash == 1484307930947638689L)
                opnum = 21;
            else
            if(hash == 8920435304770882830L)
                opnum = 22;
            else
            if(hash == 1543241779749097952L)
                opnum = 23;
            else
            if(hash == 8142188598994407093L)
                opnum = 24;
            else
            if(hash == -8295810080048222080L)
                opnum = 25;
            else
            if(hash == 4309840138928641312L)
                opnum = 26;
            else
            if(hash == 404497256657070040L)
                opnum = 27;
            else
            if(hash == -3941281734827458038L)
                opnum = 28;
            else
            if(hash == -2602144454854031401L)
                opnum = 29;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(hash != 4088045816831983532L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // The cast assumes the exported object is a RemoteServerManagerImpl. Any other Remote type
        // throws ClassCastException here, before any argument is read.
        RemoteServerManagerImpl impl = (RemoteServerManagerImpl)remote;
        // A hash-resolved opnum is always in 0 to 29. An opnum supplied directly is not
        // range-checked, so an out-of-range number reaches the default branch.
        switch(opnum)
        {
        default:
            // Raised for operation numbers outside 0 to 29, which have no entry in the operations
            // table.
            throw new UnmarshalException("invalid method number");

        // Operation 0, disconnect, reads the String and then the I_RemoteUI. This is the signature
        // order, which is the order the client wrote them to the stream.
        case 0:
        {
            String s;
            I_RemoteUI ui;
            try
            {
                // Both arguments are read from the same ObjectInput, so the second readObject
                // continues where the first one stopped.
                ObjectInput in = call.getInputStream();
                s = (String)in.readObject();
                // The casts to I_RemoteUI and String are not covered by the catch clauses below.
                // An argument of the wrong type escapes as ClassCastException, not
                // UnmarshalException.
                ui = (I_RemoteUI)in.readObject();
            }
            catch(IOException e)
            {
                // A stream failure while reading arguments is reported as UnmarshalException, with
                // the original IOException kept as the cause.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                // A ClassNotFoundException, such as when an argument's class cannot be loaded on
                // this side, is wrapped in the same way.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // The finally block runs whether the reads succeed or fail. The release happens
                // before the implementation is called, so the input is freed even if the call runs
                // long or throws.
                call.releaseInputStream();
            }
            // If disconnect throws, control leaves dispatch here, before getResultStream, so no
            // normal-return header is written for a failed call.
            impl.disconnect(s, ui);
            try
            {
                // A void method writes nothing. The result stream is requested only to mark the
                // call as a normal return; the argument true tells the runtime the outcome was
                // success.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                // A failure to open the result stream becomes MarshalException, the return-side
                // counterpart of the UnmarshalException used for arguments.
                throw new MarshalException("error marshalling return", e);
            }
            // Without this break, execution would fall into case 1 and try to read again from a
            // stream that has already been released.
            break;
        }

        // Operation 1, getBuildId, takes one String argument and returns a String.
        case 1:
        {
            String s;
            try
            {
                // With only one argument, readObject is called directly on the ObjectInput that
                // getInputStream returns, without keeping a local.
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The implementation is called only after the finally block above has released the
            // argument stream.
            String buildId = impl.getBuildId(s);
            try
            {
                // The returned String is written with writeObject. A null return is written as a
                // null reference, and the client reads null.
                call.getResultStream(true).writeObject(buildId);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 2, getReleaseString, uses the same sequence as operation 1: read one String,
        // release, call, write one String.
        case 2:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Exceptions from getReleaseString are not caught, so the result stream is never
            // opened for a failed call.
            String releaseString = impl.getReleaseString(s);
            try
            {
                call.getResultStream(true).writeObject(releaseString);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 3 returns an I_RemoteAccessControl through writeObject. Whether the client
        // gets a serialized copy or a remote reference depends on the returned object's type and
        // export state, not on this code.
        case 3:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The String argument is passed to the implementation unchanged; this class does not
            // check or interpret it.
            I_RemoteAccessControl remoteAccessControl = impl.getRemoteAccessControl(s);
            try
            {
                call.getResultStream(true).writeObject(remoteAccessControl);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operations 4 through 19 each take one String and return one object from the getter of
        // the same name on the implementation. They differ only in the getter called and the
        // declared result type.
        case 4:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 4 calls getRemoteAlarmManager; as in the other getter cases, a null result
            // is written and returned as null.
            I_RemoteAlarmManager remoteAlarmManager = impl.getRemoteAlarmManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteAlarmManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 5:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 5 delegates to getRemoteAuthenticationManager; the argument handling
            // matches every single-String case.
            I_RemoteAuthenticationManager remoteAuthenticationManager = impl.getRemoteAuthenticationManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteAuthenticationManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 6:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 6 calls getRemoteBearerManager after the argument stream has been
            // released.
            I_RemoteBearerManager remoteBearerManager = impl.getRemoteBearerManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteBearerManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 7:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 7 fetches the I_RemoteConfigManager that the implementation returns for
            // the given String.
            I_RemoteConfigManager remoteConfigManager = impl.getRemoteConfigManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteConfigManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 8:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 8 returns an I_RemoteContentManager; if writing it to the result stream
            // fails, the error is reported as MarshalException.
            I_RemoteContentManager remoteContentManager = impl.getRemoteContentManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteContentManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 9:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 9 returns I_RemoteCookieProxyManagement. Its getter name ends in
            // Management, not Manager, and must match the operations table entry at index 9.
            I_RemoteCookieProxyManagement remoteCookieProxyManagement = impl.getRemoteCookieProxyManagement(s);
            try
            {
                call.getResultStream(true).writeObject(remoteCookieProxyManagement);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 10:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 10 calls getRemoteExtensionManager.
            I_RemoteExtensionManager remoteExtensionManager = impl.getRemoteExtensionManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteExtensionManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 11:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 11 calls getRemoteHttpManager.
            I_RemoteHttpManager remoteHttpManager = impl.getRemoteHttpManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteHttpManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 12:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 12 calls getRemoteLicenseManager.
            I_RemoteLicenseManager remoteLicenseManager = impl.getRemoteLicenseManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteLicenseManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 13:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 13 calls getRemoteLogManager.
            I_RemoteLogManager remoteLogManager = impl.getRemoteLogManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteLogManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 14:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 14 is the only getter whose result type, PushGatewayMGRRemoteInterface,
            // comes from another package; that is why it is imported at the top of the file.
            PushGatewayMGRRemoteInterface remotePushGatewayManager = impl.getRemotePushGatewayManager(s);
            try
            {
                call.getResultStream(true).writeObject(remotePushGatewayManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 15:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 15 calls getRemoteRadiusProxyManager.
            I_RemoteRadiusProxyManager remoteRadiusProxyManager = impl.getRemoteRadiusProxyManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteRadiusProxyManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 16:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 16 calls getRemoteSNMPManager.
            I_RemoteSNMPManager remoteSNMPManager = impl.getRemoteSNMPManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteSNMPManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 17:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 17 calls getRemoteSecurityManager.
            I_RemoteSecurityManager remoteSecurityManager = impl.getRemoteSecurityManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteSecurityManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 18:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 18 calls getRemoteStatisticsManager.
            I_RemoteStatisticsManager remoteStatisticsManager = impl.getRemoteStatisticsManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteStatisticsManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 19:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 19 calls getRemoteUserManager, whose declared result type is
            // I_RemoteUserManagement. This is the last of the single-String getters.
            I_RemoteUserManagement remoteUserManager = impl.getRemoteUserManager(s);
            try
            {
                call.getResultStream(true).writeObject(remoteUserManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 20, getServerStatus, is the only operation that returns a primitive.
        case 20:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            long serverStatus = impl.getServerStatus(s);
            try
            {
                // The long is written with writeLong, not writeObject, so the client must read it
                // back with readLong at the same position in the stream.
                call.getResultStream(true).writeLong(serverStatus);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operations 21 and 22 are void. After the implementation returns, only the normal-return
        // header is produced.
        case 21:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Any exception thrown while immediatePushGatewayShutdown runs goes straight to the
            // runtime, and the result stream is not opened.
            impl.immediatePushGatewayShutdown(s);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 22:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 22 calls nicePushGatewayShutdown with the same one-String argument
            // handling as operation 21.
            impl.nicePushGatewayShutdown(s);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 23, register, reads the same two argument types, in the same order, as
        // operation 0, disconnect.
        case 23:
        {
            String s;
            I_RemoteUI ui;
            try
            {
                ObjectInput in = call.getInputStream();
                s = (String)in.readObject();
                ui = (I_RemoteUI)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Both unmarshalled arguments are passed to register in the order they were read.
            impl.register(s, ui);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 24 is the only case with two String arguments. The first String read is passed
        // first and calendarUser second, so swapping the reads would swap the arguments.
        case 24:
        {
            String s;
            String calendarUser;
            try
            {
                ObjectInput in = call.getInputStream();
                s = (String)in.readObject();
                calendarUser = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // removeCalendarUser runs only after both reads have succeeded and the input stream
            // has been released.
            impl.removeCalendarUser(s, calendarUser);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operations 25 to 29 each take one String and return nothing. They differ only in which
        // implementation method they call.
        case 25:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 25 calls shutdownImmediate. As with every void case, the client sees
            // success only after getResultStream below has returned.
            impl.shutdownImmediate(s);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 26:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 26 calls shutdownNice.
            impl.shutdownNice(s);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 27:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 27 calls startup.
            impl.startup(s);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 28:
        {
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Operation 28 calls stopImmediate.
            impl.stopImmediate(s);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 29, stopNice, is the last case. As elsewhere, the release in the finally block
        // comes before the call into the implementation.
        case 29:
            String s;
            try
            {
                s = (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The String read above is the only input stopNice receives.
            impl.stopNice(s);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
    }

    /**
     * Returns a clone of the array, so a caller that replaces entries in the result cannot change
     * the static table shared by all instances. The Operation objects themselves are shared, not
     * copied.
     */
    public Operation[] getOperations()
    {
        return operations.clone();
    }

    /**
     * No-argument constructor; there is no instance state to set up.
     */
    public RemoteServerManagerSkeleton()
    {
    }

    /**
     * The array index equals the case number in dispatch; for example, entry 20 describes "long
     * getServerStatus(java.lang.String)", and case 20 calls getServerStatus and writes a long.
     * Reordering entries without renumbering the cases would make the table describe the wrong
     * methods.
     */
    private static final Operation operations[] = {
        new Operation("void disconnect(java.lang.String, com.nokia.wap.gw.admin.I_RemoteUI)"), new Operation("java.lang.String getBuildId(java.lang.String)"), new Operation("java.lang.String getReleaseString(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteAccessControl getRemoteAccessControl(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteAlarmManager getRemoteAlarmManager(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteAuthenticationManager getRemoteAuthenticationManager(java.lang.String)"), 
        new Operation("com.nokia.wap.gw.admin.I_RemoteBearerManager getRemoteBearerManager(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteConfigManager getRemoteConfigManager(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteContentManager getRemoteContentManager(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteCookieProxyManagement getRemoteCookieProxyManagement(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteExtensionManager getRemoteExtensionManager(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteHttpManager getRemoteHttpManager(java.lang.String)"), 
        new Operation("com.nokia.wap.gw.admin.I_RemoteLicenseManager getRemoteLicenseManager(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteLogManager getRemoteLogManager(java.lang.String)"), new Operation("com.nokia.wap.server.ppg.management.PushGatewayMGRRemoteInterface getRemotePushGatewayManager(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteRadiusProxyManager getRemoteRadiusProxyManager(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteSNMPManager getRemoteSNMPManager(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteSecurityManager getRemoteSecurityManager(java.lang.String)"), 
        new Operation("com.nokia.wap.gw.admin.I_RemoteStatisticsManager getRemoteStatisticsManager(java.lang.String)"), new Operation("com.nokia.wap.gw.admin.I_RemoteUserManagement getRemoteUserManager(java.lang.String)"), new Operation("long getServerStatus(java.lang.String)"), new Operation("void immediatePushGatewayShutdown(java.lang.String)"), new Operation("void nicePushGatewayShutdown(java.lang.String)"), new Operation("void register(java.lang.String, com.nokia.wap.gw.admin.I_RemoteUI)"), 
        new Operation("void removeCalendarUser(java.lang.String, java.lang.String)"), new Operation("void shutdownImmediate(java.lang.String)"), new Operation("void shutdownNice(java.lang.String)"), new Operation("void startup(java.lang.String)"), new Operation("void stopImmediate(java.lang.String)"), new Operation("void stopNice(java.lang.String)")
    };
    /**
     * Holds the value that dispatch compares against when opnum is non-negative. This hash
     * identifies the whole interface rather than one method.
     */
    private static final long interfaceHash = 4088045816831983532L;

}
