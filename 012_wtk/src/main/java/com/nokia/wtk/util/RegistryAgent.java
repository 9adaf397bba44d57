package com.nokia.wtk.util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;

/**
 * Registry Agent class to start up an RMI Registry and monitor its existence.
 * Any object bound to a registry through RegistryAgent.bind() will be
 * automatically re-registered if the RMI Registry session ends then restarts.
 * A registry process spawned by this agent is ended by calling stopRegistry.
 */
public class RegistryAgent {

    private static final String LOCALHOST = "//localhost:";
    /**
     * Maps a port, as a string, to a Hashtable from bound name to Remote object, which is what
     * reregister replays.
     */
    private static Hashtable bindings = new Hashtable();

    /**
     * Maps a port, as a string, to its listening thread; at most one thread is kept per port.
     */
    private static Hashtable listeners = new Hashtable();

    private RegistryAgent() {
        super();
    }

    /**
     * Returns one more than the highest id found in entries whose last path segment starts with
     * name, or firstID if none is higher. For example, "//h:1099/dev:5:Intf" with name "dev" and
     * firstID 1 parses "5" between the colon after the name and the last colon, giving 6.
     */
    public static int getUniqueInstanceID(String host,
                                          int port,
                                          String name,
                                          int firstID)
    {
        int index, index2;
        int val;
        int id = firstID;
        int i;

        try {
            // An unreachable registry or a malformed URL leaves firstID as the result. Entries
            // whose id does not parse are skipped.
            String[] objs = Naming.list("//" + host + ":" + port + "/");

            for (i = 0; i < objs.length; i++) {
                // skip to the last '/'
                index = objs[i].lastIndexOf('/');

                // only look if there's a '/'
                if (index != -1) {
                    /* if the current device follows the leading '/', then
                     * set up the number parse
                     */
                    if (objs[i].substring(index+1).startsWith(name)) {
                        // move index over to the digit.
                        index = index + 1 + name.length();

                        if (index + 1 < objs[i].length()) {
                            // step past a non-digit separator before the id
                            if (!Character.isDigit(objs[i].charAt(index + 1))) {
                                index++;
                            }

                            // find ending colon after all registered objects
                            index2 = objs[i].lastIndexOf(':');

                            if (index != -1 && index2 != -1 && index < index2) {

                                try {
                                    val = Integer.parseInt(objs[i].substring(index + 1, index2));

                                    // if this number is >= current id, make id one above
                                    if (val >= id) {
                                        id = val + 1;
                                    }
                                } catch (NumberFormatException e){}
                            }
                        }
                    }
                }
            }
        } catch (RemoteException e) {
        } catch (MalformedURLException e) {
        }

        return id;
    }


    /**
     * Looks up given instance name and interface in registry
     * directory at given host and port.
     * 
     * @param host The domain or IP address of registry.
     * @param port The port number of the registry.
     * @param name The name of the instance to look up in the registry,
     *             not including device id.
     * @param intfName The name of the interface that is implemented by
     *                 the given instance name.
     * @return The id of an instance with the given name and interface.
     *         If several instances match, one of them is chosen at random.
     * @throws RemoteException
     * @throws NotBoundException
     */
    public static String lookupInstanceID(String host,
                                          int port,
                                          String name,
                                          String intfName)
        throws RemoteException, NotBoundException
    {
        try {
            String[] objs = Naming.list("//" + host + ":" + port + "/");
            ArrayList list = null;
            for (int i = 0; i < objs.length; i++) {
                int slash = objs[i].lastIndexOf('/');

                if (slash != -1) {

                    int colon = objs[i].indexOf(':', slash);
                    if (colon != -1) {
                        // An entry matches only when the text between the last '/' and the next
                        // ':' equals name exactly and the entry ends with intfName.
                        if (objs[i].substring(slash+1, colon).equals(name) &&
                            objs[i].endsWith(intfName))
                        {
                            int colon2 = objs[i].lastIndexOf(':');
                            if (colon2 != -1 && colon2 != colon) {
                                if (list == null) {
                                    list = new ArrayList();
                                }
                                // The id is the text between the first and last colon of the
                                // entry, so "//h:1099/dev:3:Intf" yields "3".
                                list.add(objs[i].substring(colon+1, colon2));
                            }
                        }
                    }
                }
            }
            if (list != null) {
                // With several matches, one is picked at random on each call.
                return (String)list.get(new Random().nextInt(list.size()));
            }
            
        } catch (MalformedURLException e) {}

        // Reached when nothing matches or the URL is malformed.
        throw new NotBoundException("Unable to locate object "
                                    + name
                                    + " and interface "
                                    + intfName);
    }


    /**
     * Looks up all instance names that have the given interface.
     */
    public static String[] lookupInstancesByInterface(String host,
                                                      int port,
                                                      String intfName)
        throws RemoteException, NotBoundException
    {
        // Returns full registry URLs, not ids. Returns null rather than throwing when nothing
        // matches or any exception occurs; other exceptions are printed.
        try {
            String[] objs = Naming.list("//" + host + ":" + port + "/");
            if (objs != null && objs.length > 0) {
                ArrayList list = null;
                for (int i = 0; i < objs.length; i++) {
                    if (objs[i].endsWith(intfName)) {
                        if (list == null) {
                            list = new ArrayList();
                        }
                        list.add(objs[i]);
                    }
                }
                if (list != null) {
                    return (String[])list.toArray(new String[list.size()]);
                }
            }
            
        } catch (MalformedURLException me) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Looks up all instances of given name.
     * @param host The domain or IP address of registry.
     * @param port The port number of the registry.
     * @param name The name of the instance to look up in the registry,
     *             not including device id.
     * @return Array of instances matching given name in registry.
     * @throws RemoteException
     * @throws NotBoundException
     */
    public static String[] lookupInstancesByDevice(String host,
                                                   int port,
                                                   String name)
        throws RemoteException, NotBoundException
    {
        int index, endIndex;
        String id;

        try {
            String[] objs = Naming.list("//" + host + ":" + port + "/");
            ArrayList list = null;
            // finds all objects of the given device, isolates instances
            for (int i = 0; i < objs.length; i++) {
                // skip to the last '/'
                index = objs[i].lastIndexOf('/');

                // finds first ':' after last '/',
                //   since slash always comes before device name:interface:id
                endIndex = objs[i].substring(index+1).indexOf(':');

                // the portion between the '/' and ':' is the device name string.
                //   compare this with the search string and if it's the same, then add it to the list.
                //   Names of other programs in the registry, with no ':', are passed over.
                if (endIndex >= 0 && objs[i].substring(index+1, index+endIndex+1).equals(name)) {
                    // skip index to the beginning of the id
                    index = index + endIndex + 2;
                    // set the endIndex to the address of the last ':', which ends the id
                    endIndex = objs[i].lastIndexOf(':');
                    if (endIndex < index) { continue; }
                    // For the example above, index becomes 13 and endIndex 14, giving the id "3".
                    id = objs[i].substring(index, endIndex);
                    // create a list
                    if (list == null) { list = new ArrayList(); }
                    // if the list doesn't contain the substring, then add it in.
                    if (!list.contains(id)) { list.add(id); }
                }
            }

            if (list != null) {
                // move the entries over to the array and return it.
                String[] ids = new String[list.size()];

                Iterator iterator = list.iterator();
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = (String)iterator.next();
                }
                return ids;
            }

        } catch (MalformedURLException e) {
        }

        throw new NotBoundException("Unable to locate instances of "
                                    + name);
    }


    public static void bind(String name, Remote object)
        throws AlreadyBoundException, RemoteException, MalformedURLException
    {
        // If binding fails, spawn a registry and bind again.
        int port = findPort(name);
        Thread thread;
        try {
            Naming.bind(name, object);
            // Names are recorded only after a bind succeeds, so reregister replays only names that
            // were bound.
            addBinding(name, object);
        } catch (RemoteException e) {
            thread = new RMISpawningThread(port);
            thread.start();
            try {
                thread.join();  // Wait for registry to spawn.
            } catch(InterruptedException e1) {
            }
            Naming.bind(name, object);
            addBinding(name, object);
        }

        /*
         * Create a new listening agent if none exists yet or the old one died.
         */
        synchronized(RegistryAgent.class) {
            thread = (Thread)
                listeners.get(String.valueOf(port));
            // A listener that has died is replaced here, so each bind revives polling for its
            // port.
            if(thread == null || !thread.isAlive()) {
                thread = new RMIListeningThread(port);
                listeners.put(String.valueOf(port), thread);
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.setDaemon(true);
                thread.start();
            }
        }
    }


    public static void startRegistry(int port) throws RemoteException {
        Thread thread;
        try {
            Naming.list(LOCALHOST+port+"/");
        } catch(RemoteException e) {
            thread = new RMISpawningThread(port);
            thread.start();
            try {
                thread.join();  // Wait for registry to spawn.
            } catch(InterruptedException e1) {
            }
        } catch(MalformedURLException e) {
            // Can't recover from this one.
        }

        // Runs whether the registry was already up or was just spawned.
        startListening(port);
    }


    private static void startListening(int port) {
        /*
         * Create a new listening agent if none exists yet.
         */
        Thread listenThread;
        synchronized(RegistryAgent.class) {
            listenThread = (Thread)
                listeners.get(String.valueOf(port));
            // Unlike bind, this keeps an existing thread even if it has finished.
            if(listenThread == null) {
                listenThread = new RMIListeningThread(port);
                listeners.put(String.valueOf(port), listenThread);
                listenThread.setPriority(Thread.MIN_PRIORITY);
                listenThread.setDaemon(true);
                listenThread.start();
            }
        }
    }


    /**
     * Acts only on a registry process spawned by this class for the port; a registry started
     * elsewhere is left running, along with its listener. The listener is stopped before the
     * process is destroyed, so it cannot respawn the registry.
     */
    public static void stopRegistry(int port) throws RemoteException {
        Process proc = RMISpawningThread.spawnedRegistryForPort(port);
        if(proc != null) {
            // stop listener (if any)
            RMIListeningThread listenThread = (RMIListeningThread)
                listeners.remove(String.valueOf(port));
            if(listenThread != null) {
                listenThread.stopListening();
            }

            proc.destroy();
        }
    }


    public static void unbind(String name)
            throws RemoteException, NotBoundException, MalformedURLException
    {
        // The local record is dropped first, so the listener stops replaying this name even if
        // Naming.unbind then fails.
        removeBinding(name);
        Naming.unbind(name);
    }


    private static synchronized void addBinding(String name, Remote object) {
        // Get port of the given URL and add it to the list of name bindings.
        String port = String.valueOf(findPort(name));
        Hashtable table = (Hashtable)bindings.get(port);

        if(table == null) {
            table = new Hashtable();
            bindings.put(port, table);
        }
        table.put(name, object);
    }


    private static synchronized void removeBinding(String name) {
        // Find port of the server, and remove binding.
        String port = String.valueOf(findPort(name));
        Hashtable table = (Hashtable)bindings.get(port);
        if(table != null) {
            if (table.remove(name) != null) {
            }
        }
    }


    /**
     * Reads the port between the first ':' and the last '/'. For example, "//host:2000/dev" gives
     * 2000. A URL with no port, or with text there that is not numeric, gives 1099.
     */
    private static int findPort(String name) {
        int port = Registry.REGISTRY_PORT;
        int index = name.lastIndexOf('/');
        if(index != -1) {
            int begIndex = name.indexOf(':');
            if(begIndex != -1 && begIndex < index) {
                try {
                    port = Integer.parseInt(name.substring(begIndex + 1, index));
                } catch(NumberFormatException e) {
                }
            }
        }
        return port;
    }


    /**
     * Rebinds every remembered name for the port. An AlreadyBoundException means the entry
     * survived. A RemoteException leaves the entry for the next poll.
     */
    private static synchronized void reregister(int port) {
        Hashtable table = (Hashtable)bindings.get(String.valueOf(port));
        if(table != null) {
            for(Iterator iterator = table.keySet().iterator();
                iterator.hasNext();)
            {
                try {
                    String name = (String)iterator.next();
                    Remote obj = (Remote)table.get(name);
                    Naming.bind(name, obj);
                } catch(RemoteException e) {
                    // Server may still be unavailable.
                } catch(AlreadyBoundException e) {
                    // Ignore.  Obviously already registered.
                } catch(MalformedURLException e) {
                    // This should be impossible to encounter here.
                }
            }
        }
    }


    /**
     * True only when the count of listed entries found locally equals the local table size. Each
     * entry is tried both as the full URL and as its tail from the last '/'. A port with no table
     * gives false.
     */
    private static synchronized boolean containsRegistrations(int port, String[] remoteObjs) {
        Hashtable table = (Hashtable)bindings.get(String.valueOf(port));
        if (table != null) {
            int count = 0;
            for (int i = 0; i < remoteObjs.length; i++) {
                if (table.containsKey(remoteObjs[i])) {
                    count++;
                } else if (table.containsKey(remoteObjs[i].substring(remoteObjs[i].lastIndexOf('/')))) {
                    count++;
                }
            }
            if (count == table.size()) {
                return true;
            }
        }
        return false;
    }


    private static synchronized boolean containsRegistration(int port, String remoteObj) {
        Hashtable table = (Hashtable)bindings.get(String.valueOf(port));
        if (table != null && remoteObj != null) {
            return table.containsKey(remoteObj) || table.containsKey(remoteObj.substring(remoteObj.lastIndexOf('/')));
        }
        return false;
    }

    /**
     * Thread to poll the registry at port.  If no exceptions occur and the
     * number of valid registrations does not match the number of expected
     * registrations, then a re-registration is attempted.
     */

    /*
     * If the thread encounters a remote exception, it spawns
     * a registry thread if there was no registry discovered on a previous
     * poll. Otherwise the spawning of the RMI Registry process is delayed
     * by one polling interval.
     */

    private static class RMIListeningThread extends Thread {
        /**
         * Poll interval in milliseconds.
         */
        private static final int WAIT_TIME = 5000;

        private static final String RMI_LISTENING_THREAD =
            "RMI Listening Thread";

        public RMIListeningThread(int port) {
            super(RMI_LISTENING_THREAD);
            setPriority(Thread.MIN_PRIORITY);
            setDaemon(true);
            this.port = port;
        }

        public void stopListening() {
            stop = true;
        }

        public void run() {
            String[] objs = null;

            while(true && !stop) {
                try {
                    objs = Naming.list(LOCALHOST+port);
                    // A successful listing cancels any pending delayed spawn.
                    needToSpawn = false;
                    // check registrations
                    if (!containsRegistrations(port, objs) && !stop) {
                        reregister(port);
                    }
                    try {
                        Thread.sleep(WAIT_TIME);
                    } catch(InterruptedException e) {
                    }
                    continue;
                } catch(RemoteException e) {
                    // A spawn happens at once if the previous poll also failed, or if the
                    // highest-id entry of the last good listing is one of ours. Otherwise the
                    // spawn waits one interval.
                    if(!stop && (needToSpawn ||
                       (objs != null &&
                        containsRegistration(port,
                                             mostRecentRegistration(objs)))))
                    {
                        RMISpawningThread spawnThread = new RMISpawningThread(port);
                        spawnThread.start();
                        try {
                            spawnThread.join();  // Wait for registry to spawn.
                            // Names are replayed only after the spawned registry answers a
                            // listing. A failed spawn waits one interval before the next poll.
                            reregister(port);
                            if(spawnThread.spawnFailed) {
                                Thread.sleep(WAIT_TIME);
                            }
                        } catch(InterruptedException e1) {
                        }
                        continue;
                    } else {
                        // Initiate delay spawn.
                        needToSpawn = true;
                        try {
                            Thread.sleep(WAIT_TIME);
                        } catch(InterruptedException e2) {
                        }
                    }
                } catch(MalformedURLException e) {
                    // This isn't possible.
                }
            }
        }

        /**
         * Returns the entry with the largest numeric id between the first colon after the slash
         * and the last colon. Because the scan runs from the end with a strict comparison, ties go
         * to the later entry. For example, ids 2 and 7 select the entry with 7.
         */
        private String mostRecentRegistration(String[] objs) {
            int index = -1;
            int highestVal = -1;
            int val;
            for(int i = objs.length - 1; i >= 0; i--) {
                int slash = objs[i].lastIndexOf('/');
                if(slash != -1) {
                    int colon = objs[i].indexOf(':', slash);
                    if(colon != -1) {
                        int colon2 = objs[i].lastIndexOf(':');
                        if(colon2 != -1 && colon2 != colon) {
                            if (!Character.isDigit(objs[i].charAt(colon + 1))) {
                                colon++;
                            }
                            try {
                                val = Integer.parseInt(objs[i].substring(colon+1,colon2));
                            } catch(NumberFormatException e) {
                                continue;
                            }
                            if(val > highestVal) {
                                highestVal = val;
                                index = i;
                            }
                        }
                    }
                }
            }
            return index == -1 ? null : objs[index];
        }

        private int port = Registry.REGISTRY_PORT;
        private boolean needToSpawn = false;
        private volatile boolean stop = false;
    }


    /**
     * Thread to spawn and propagate the RMI Registry process.
     */
    private static class RMISpawningThread extends Thread {
        private static final int WAIT_TIME = 1000;

        private static final String RMI_SPAWNING_THREAD =
            "RMI Spawning Thread";

        public RMISpawningThread(int port) {
            super(RMI_SPAWNING_THREAD);
            this.port = port;
        }

        /**
         * Returns null when no registry was spawned here for the port.
         */
        public static Process spawnedRegistryForPort(int port) {
            Object obj = registryProcesses.get(String.valueOf(port));
            return obj == null ? null : (Process)obj;
        }

        /**
         * Callers that join this thread block until the registry answers a listing, with no upper
         * bound on the wait, or for one interval if the process cannot be started. One interval
         * is slept even after success.
         */
        public void run() {
            spawnRegistry();
            boolean running = false;
            // Block until rmi registry has actually loaded into
            // recently spawned process.
            while(!running) {
                try {
                    Naming.list(LOCALHOST +port);
                    running = true;
                } catch(Exception e) {
                }
                try {
                    Thread.sleep(WAIT_TIME);
                } catch(InterruptedException e) {
                }
                if(spawnFailed) {
                    break;
                }
            }
        }


        private void spawnRegistry() {
            try {
                Process proc = Runtime.getRuntime().exec("javaw sun.rmi.registry.RegistryImpl " +
                                                         String.valueOf(port));
                // A later spawn on the same port replaces the stored process, so stopRegistry
                // destroys only the latest one. If exec fails, nothing is stored.
                registryProcesses.put(String.valueOf(port), proc);
            } catch(IOException e) {
                System.err.println("IOException: " + e);
                spawnFailed = true;
            }
        }

        /** Track which processes were spawned for each port.  */
        private static Hashtable registryProcesses = new Hashtable();

        private boolean spawnFailed = false;

        private int port = Registry.REGISTRY_PORT;
    }
}
