/*
 * Exposes the gateway's administration entry point over RMI. The constructor binds this object
 * into a registry at the host and port from the settings, starting a registry in this JVM on that
 * port if the first bind fails, and records its progress in the state field. initCompleted must be
 * called next: it builds the RemoteServerManagerImpl and moves to the ready state, and
 * testConnection and createManagementSession refuse every caller before that. Logins are checked
 * and authenticated through that manager, which also stores sessions under random ids and keeps
 * the admin log. destroy notifies clients and unbinds the name.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.manager.ProductInfo;
import com.nokia.wap.gw.usermgmt.Attachment;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.security.SecureRandom;

public class ManagementServerImpl extends UnicastRemoteObject implements I_ManagementServer
{
    /**
     * The state moves from NOT_STARTED to CREATED, BINDING and BOUND, then to READY after
     * initCompleted, or to FAILED when binding is refused; the remote methods check only for
     * READY.
     */
    private final static int STATE_NOT_STARTED = -1;
    private final static int STATE_CREATED     =  0;
    private final static int STATE_BINDING     =  1;
    private final static int STATE_BOUND       =  2;
    private final static int STATE_READY       =  3;
    private final static int STATE_FAILED      =  4;

    private final static String VERSION = "1.2";

    /**
     * Shared by all instances; session ids come from this cryptographically strong generator
     * rather than from a counter or the clock.
     */
    private final static SecureRandom SESSION_ID_RANDOM = new SecureRandom();

    /**
     * Stays null until initCompleted runs, so every method that uses it depends on that call
     * having happened first.
     */
    private RemoteServerManagerImpl remoteServerManager;
    private GatewayContext serverContext;
    private RemoteUserSettings serverConfig;
    private int state = STATE_NOT_STARTED;

    /**
     * Binding happens inside the constructor, so a ServerException thrown here comes from init,
     * after UnicastRemoteObject has already exported the object.
     */
    public ManagementServerImpl(RemoteUserSettings serverConfig, GatewayContext serverContext) throws RemoteException, ServerException
    {
        this.serverConfig = serverConfig;
        this.serverContext = serverContext;
        state = STATE_CREATED;
        init();
    }

    public void init() throws ServerException
    {
        state = STATE_BINDING;
        // The object is published in the gateway context before binding, so it remains there even
        // when binding then fails.
        serverContext.getAttributes().setAttribute("com.nokia.wap.gw.admin.I_ManagementServer", this);
        String host = serverConfig.getLabel();
        int port = serverConfig.getCount();
        String bindUrl = "rmi://" + host + ":" + port + "/" + "ManagementServer";
        try
        {
            // AlreadyBoundException means the name is already taken in the registry on that port,
            // so another instance is running.
            Naming.bind(bindUrl, this);
            state = STATE_BOUND;
        }

        catch (AlreadyBoundException e)
        {
            String text = "Cannot start another Acme Gateway on the same host.";
            state = STATE_FAILED;
            throw new ServerException(12008, text);
        }

        catch (Exception e) //failed to bind
        {
            // A registry that answers but cannot load the stub class reports a
            // java.rmi.ServerException wrapping an UnmarshalException caused by
            // ClassNotFoundException; that case gets its own error code.
            if (e instanceof java.rmi.ServerException)
            {
                java.rmi.ServerException ste = (java.rmi.ServerException) e;
                if (ste.detail instanceof java.rmi.UnmarshalException && ((UnmarshalException) ste.detail).detail instanceof java.lang.ClassNotFoundException)
                {
                    String text = "There already is an rmiregistry running on the host machine in port " + port +
                                  ". It however cannot find the stub classes needed to bind the management " +
                                  "server into it. Please make sure that the currently running rmiregistry can " +
                                  "find the stub classes by modifying the classpath for it to contain the file " +
                                  "'wapsrv.jar'.";
                    state = STATE_FAILED;
                    throw new ServerException(12009, text);
                }
            }

            // Any other bind failure, such as no registry listening on the port, is retried by
            // creating a registry in this JVM and binding again.
            try //try to create a registry for this host/port
            {
                LocateRegistry.createRegistry(port);
                Naming.bind(bindUrl, this);
                state = STATE_BOUND;
            }
            catch (java.rmi.RemoteException re)
            {
                // A BindException cause, meaning the port is held by another process, gets its
                // own error code; any other remote failure is reported with a generic one.
                if (re.detail instanceof BindException)
                {
                    String text = "Port " + port + " in use by another application. Cannot start Acme Gateway.";
                    state = STATE_FAILED;
                    throw new ServerException(12010, text);
                }
                state = STATE_FAILED;
                throw new ServerException(1, "RemoteException in ManagementServer.init(): " + re.getMessage());
            }

            catch (Exception e2)
            {
                // Failures other than RemoteException are only traced, and init returns normally
                // with state FAILED.
                state = STATE_FAILED;
                Console.out.println("AdminMgr: ManagementServer error: " + e2.getMessage());
            }
        }
    }

    /**
     * Must follow a successful construction; state becomes READY only after the manager is
     * created, so both failure paths leave the server refusing connections.
     */
    public void initCompleted() throws ServerException
    {
        raiseRmiThreadPriority();
        try
        {
            remoteServerManager = new RemoteServerManagerImpl(serverContext);
        }
        catch (RemoteException re)
        {
            throw new ServerException(1, "RemoteException in ManagementServer.initCompleted()");
        }
        catch (IOException ioe)
        {
            throw new ServerException(1, "IOException in ManagementServer.initCompleted()");
        }
        state = STATE_READY;
    }

    /**
     * Climbs to the root thread group so that enumerate sees every thread in the JVM, then raises
     * threads whose name contains "RMI TCP Accept-" to maximum priority.
     */
    private void raiseRmiThreadPriority()
    {
        ThreadGroup tg = Thread.currentThread().getThreadGroup();
        while (tg.getParent() != null)
        {
            tg = tg.getParent();
        }
        // activeCount is only an estimate: enumerate leaves trailing slots null when fewer threads
        // exist, which the null check skips, and drops threads that started after the count.
        Thread[] threads = new Thread[tg.activeCount()];
        tg.enumerate(threads);
        for (int i = 0; i < threads.length; i++)
        {
            if (threads[i] != null)
            {
                if (threads[i].getName().indexOf("RMI TCP Accept-") != -1)
                {
                    threads[i].setPriority(Thread.MAX_PRIORITY);
                }
            }
        }
    }

    // ==== Management Server Interface =========================

    //
    // Just a method to test the connection from the client
    //
    public void testConnection() throws RemoteException, ServerException
    {
        // clientHost stays "unknown" if the lookup fails; remoteFlag uses 0 for a local caller and
        // 1 for a remote one.
        String clientHost = "unknown";
        int remoteFlag = 0;
        if (state != STATE_READY)
        {
            throw new ManagementException(12012, "Server not ready. Cannot connect.");
        }
        try
        {
            // The caller's address is resolved and compared with this host's address; only an
            // exact match counts as local.
            clientHost = RemoteServer.getClientHost();
            if (InetAddress.getByName(clientHost).equals(InetAddress.getLocalHost()))
                 remoteFlag = 0;
            else remoteFlag = 1;
        }
        catch(ServerNotActiveException snae)
        {
            //this happens when an instance of the management server is
            //requested with the VM as a ManagementImpl instead of a stub
            //ManagementServerImpl_Stub. i.e if obtained locally rather than remotely.
            remoteFlag = 0;
        }
        catch(Exception e)
        {
        }

        // Unlike raiseRmiThreadPriority, this covers only the current thread's own group and
        // raises every thread in it.
        ThreadGroup tg = Thread.currentThread().getThreadGroup();
        Thread tt[] = new Thread[tg.activeCount()];
        tg.enumerate(tt);
        for (int q = 0; q < tt.length ; q++)
        {
            if (tt[q] != null)
                tt[q].setPriority(Thread.MAX_PRIORITY);
        }

        // The attempt is logged before the remote check, so denied connections are recorded too.
        remoteServerManager.getAdminLog().logEvent("NONE", 16777222, clientHost);
        if (!remoteServerManager.isRemoteAdministrationAllowed() && remoteFlag == 1)
        {
            Console.out.println("AdminMgr: Administrator connection from host: '" + clientHost + "' denied. Remote connections are not allowed. ");
            throw new ManagementException(12004, "Remote administration denied.");
        }
        Console.out.println("AdminMgr: Administrator connection from host: '" + clientHost + "' (" + ((remoteFlag == 1)?"remote":"local") + ") ");
    }

    public void disconnect(I_ManagementSession managementSession) throws RemoteException, ServerException
    {
        Console.out.println("AdminMgr: Managementserver disconnected");
    }

    //
    // Used to verify that the management server is still running
    //
    public boolean nop() throws RemoteException
    {
        return true;
    }

    //
    // Creates a new management session for the administrator
    // if the credentials given are ok. Otherwise an appropriate
    // Management exception is thrown.
    //
    public synchronized I_ManagementSession createManagementSession(String userId, byte[] password) throws RemoteException, ServerException
    {
        // synchronized serializes logins, so the checks, id generation and addSession for one
        // login finish before the next starts.
        if (state != STATE_READY)
        {
            throw new ManagementException(12012, "Server not ready. Cannot connect.");
        }

        String clientHost = "unknown";
        boolean remoteClient = true;

        try
        {
            clientHost = RemoteServer.getClientHost();
            if (InetAddress.getByName(clientHost).equals(InetAddress.getLocalHost()))
                 remoteClient = false; // 0: local client
            else remoteClient = true;  // 1: remote client
        }
        catch(ServerNotActiveException snae)
        {
            //this happens when an instance of the management server is
            //requested with the VM as a ManagementImpl instead of a stub
            //ManagementServerImpl_Stub. i.e if obtained locally rather than remotely.
            remoteClient = false; // local client
        }
        catch(Exception e)
        {
        }

        RemoteAdminUserImpl remoteAdminUser;
        try
        {
            // Checks run in a fixed order: remote access allowed, then credentials, then the
            // isCompressed rule for remote clients, so a remote caller is refused before its
            // password is ever checked.
            if (!remoteServerManager.isRemoteAdministrationAllowed() && remoteClient)
            {
                throw new ManagementException(12004, "Remote administration denied.");
            }

            //Let's authenticate this user.
            Attachment userSettings = remoteServerManager.authenticateAdmin(userId, password);

            //Remote logins are not allowed for the default admin.
            if (userSettings.isCompressed() && remoteClient)
            {
                throw new ManagementException(12011, "Remote administration denied for default admin.");
            }

            remoteAdminUser = new RemoteAdminUserImpl(remoteServerManager, serverContext, userSettings);
        }
        catch(ManagementException e)
        {
            // Any ManagementException from these steps, including one from authenticateAdmin, is
            // traced, logged with user id and host, and rethrown; other exceptions propagate
            // without a log entry.
            Console.out.println("AdminMgr: Login '" + userId + "' failed. Reason: " + e.getDebugText());
            remoteServerManager.getAdminLog().logEvent("NONE", 16814082, new Object[] {userId, clientHost});
            throw e;
        }

        // Masking with Long.MAX_VALUE clears the sign bit, so the number is never negative; for
        // example -1, with all bits set, becomes 9223372036854775807.
        long t = SESSION_ID_RANDOM.nextLong() & Long.MAX_VALUE;
        String sessionId = "Acme" + t;
        ManagementSessionImpl managementSession = new ManagementSessionImpl(remoteServerManager, remoteAdminUser, (remoteClient?true:false), sessionId);
        // The session is stored under its id; ManagementSessionImpl.unreferenced later removes it
        // by the same id.
        remoteServerManager.addSession(sessionId, managementSession);
        Console.out.println("AdminMgr: Administrator logged in from host: " + clientHost);
        remoteServerManager.getAdminLog().logEvent(sessionId, 16818182, clientHost);
        return managementSession;
    }

    //
    // This works like a "backdoor" to get server manager working from this point without having to log in
    // as administrator. It requires that the host be the localhost. That is, you cannot do shutdown
    // remotely if you don't know the administrator login/password.
    //
    public void doPriviledgedShutdown() throws RemoteException, ServerException, ServerNotActiveException, UnknownHostException
    {
        // getClientHost throws ServerNotActiveException when not inside a remote call, so a direct
        // call within this JVM fails with that exception instead of shutting down.
        if (InetAddress.getByName(RemoteServer.getClientHost()).equals(InetAddress.getLocalHost()))
        {
            remoteServerManager.doPriviledgedShutdown();
        }
        else
        {
            throw new ManagementException(12004, "Remote administration denied.");
        }
    }

    public void destroy()
    {
        // Null when initCompleted never succeeded, in which case no clients are notified.
        if (remoteServerManager != null)
            remoteServerManager.notifyClients(10);
        String host = serverConfig.getLabel();
        int port = serverConfig.getCount();
        String bindUrl = "rmi://" + host + ":" + port + "/" + "ManagementServer";
        try
        {
            // Unbind failures are ignored, so destroy also completes when binding never succeeded.
            Naming.unbind(bindUrl);
        }
        catch(Exception e)
        {
        }
    }

    public void cleanUp()
    {
    }

    public String getComponentInfo()
    {
        return "ManagementServer";
    }

    public String getVersion() throws RemoteException
    {
        return VERSION;
    }

    public String getServerVersion() throws RemoteException
    {
        return ProductInfo.getVersionString();
    }

    /**
     * One minute between keep-alive pings.
     */
    private final static long PING_INTERVAL_MS = 60000;
    private KeepAliveThread keepAliveThread = null;

    //
    // Periodically looks up the management server in the registry and pings it
    //
    private static class KeepAliveThread extends Thread
    {
        private final ManagementServerImpl outer;

        private KeepAliveThread(ManagementServerImpl ms)
        {
            outer = ms;
        }

        public void run()
        {
            while (true)
            {
               try
               {
                   Thread.sleep(PING_INTERVAL_MS);
                   try
                   {
                       String host = outer.serverConfig.getLabel();
                       int port = outer.serverConfig.getCount();
                       String bindUrl = "rmi://" + host + ":" + port + "/" + "ManagementServer";
                       I_ManagementServer m = (I_ManagementServer)Naming.lookup(bindUrl);
                       m.nop();
                   }
                   catch(Exception e)
                   {
                   }
               }
               catch(java.lang.InterruptedException ie)
               {
                   return;
               }
            }
        }
    }
}
