package com.nokia.tck.wma.nci;

import com.nokia.wtk.data.SMSMessageFragment;
import com.nokia.wtk.emulator.DeviceMessageSystem;
import com.nokia.wtk.emulator.EmulatorMessageSystem;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * RMIConnection is the instance of the EmulatorMessageSystem that represents
 * both "ends" of the NCI testing API. Both sender and receiver should reside
 * on the same platform as the Emulator. In this implementation, an RMI
 * Connection is made by the client and server and updates the RMI object
 * registry with the object, allowing remote connections to it and allowing
 * the emulator to use its methods.
 *
 */
public class RMIConnection extends EmulatorMessageSystem {

    /**
     * Static state is shared by every instance in the JVM: the remote device, the registry
     * process, the binding flag and the message being assembled.
     */
    private static DeviceMessageSystem remoteSDK        = null;
    private static final String        RMI_URL_STR      = "//localhost:1099/";
    private static final String        PHONE_MODEL      = "3300";
    private static final String        NCI_PHONE_NUM    = "3299999";  // phone number used by nci
    private static final String        RMI_MSG_SYSTEM_NAME
                                        = "RMIMessageSystem";        // name of the RMI obj on this sdk
    /**
     * This instance binds under this name. findSDK builds device names the same way with the
     * target's number in place of NCI_PHONE_NUM.
     */
    private static final String        RMI_NAME
                                        = RMI_URL_STR + PHONE_MODEL + ":" +
                                            NCI_PHONE_NUM + ":" + RMI_MSG_SYSTEM_NAME;
    private static final String        SMSC_ADDRESS     = "+11111111111";
    /**
     * The native library name is derived from the model, e.g. "3300_em".
     */
    private static final String        DLL_NAME         = PHONE_MODEL + "_em";

    private static java.lang.Process   RMIProcess       = null;
    private static boolean rmiBound                     = false;
    private static com.nokia.wtk.data.SMSMessage
                                       currentMessageReceived
                                                        = null;

    private ArrayList          messageList = null;

    static {
        // The library loads once, when the class is initialized. If it cannot be found, the class
        // cannot be used at all.
        System.loadLibrary(DLL_NAME);
    }

    /**
     * Constructor
     * @throws RemoteException
     * @throws IOException
     */
    public RMIConnection() throws RemoteException, IOException {
        // Register a shutdown hook to clean up the RMI resources
        // when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(
            new Runnable() {
                // Every instance adds its own hook, so closeConnection may run several times at
                // exit. Later runs skip the unbind once rmiBound is false.
                public void run() {
                    closeConnection();
                }
            }
        ));

        // Open the RMI registry if needed.
        try {
            // Listing the registry serves only as a probe. A RemoteException means none is
            // reachable on port 1099, so one is started.
            java.rmi.Naming.list(RMI_URL_STR);
        }
        catch (RemoteException e) {
            startRMIRegistry();
        }
    }

    /**
     * Starts the RMI registry. By convension, the host at which the object
     * resides must be addressed as "localhost".
     * @throws IOException
     */
    private void startRMIRegistry() throws IOException {
        String cmd = "javaw sun.rmi.registry.RegistryImpl 1099";
        // The registry runs as a separate process on the port in RMI_URL_STR. exec returns without
        // waiting for it to accept connections.
        RMIProcess = Runtime.getRuntime().exec(cmd);

        // Wait until the registry accepts connections, or fail if its process ends first.
        while (true) {
            try {
                java.rmi.Naming.list(RMI_URL_STR);
                return;
            }
            catch (RemoteException e) {
                try {
                    int code = RMIProcess.exitValue();
                    throw new IOException("RMI registry exited with code " + code);
                }
                catch (IllegalThreadStateException running) {
                    // The registry process is still starting.
                }
                try {
                    Thread.sleep(100);
                }
                catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw new IOException("Interrupted while waiting for RMI registry");
                }
            }
        }
    }

    /**
     * Initializes the Connector.
     * @param name phone number
     * @param mode connection mode (1 to connect to an SDK, 3 to act as server)
     * @throws IOException Failed in initializing message system
     */
    public void initialize(String name, int mode) throws IOException {
        // Mode 1 looks up the target device once, so a bad number fails here rather than at the
        // first send.
        if (mode == 1) {
            String phoneNum = getPhoneNumber(name);
            if (phoneNum == null)
                throw new IOException("Phone number not specified!");


            Remote remote = null;

            // Check if we can find an SDK.  Doing this at initialization is
            // a way to be sure that the remote connection is valid.
            try {
                remote = findSDK(phoneNum);
                if (remote == null)
                    throw new IOException("Problem connecting to SDK: " + phoneNum);

                remoteSDK = (DeviceMessageSystem) remote;
            }
            catch (Exception e) {
                // Lookup failures, including the null case above, are reported as an IOException
                // carrying only the message.
                throw new IOException(e.getMessage());
            }
        }
        else if (mode == 3) {
            // Mode 3 binds this instance so devices can deliver to it. Only this mode creates the
            // queue that receiveMessage waits on.
            messageList = new ArrayList();
            try {
                registerSMSServer();
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new IOException("Cannot bind to RMI registry, Exception thrown: " +
                    e.getMessage());
            }
        }
        else {
            throw new IOException("Invalid mode specified: " + mode);
        }
    }

    /**
     * Cleans Device-related (RMI interaction) resources.
     */
    public void closeConnection() {

        //
        // The shutdown hook makes us of this. The
        // rmiConnections are a JVM wide (i.e. on all threads
        // in the same JVM). So when one thread connects
        // and the other thread establishes a connection, the
        // shutdown hook registered via the first thread would
        // execute this method alter on together with all
        // hooks.  Can't have two RMI objects bound within
        // the same JVM so we capture exceptions from the
        // unbind. So we should catch an exception here.
        // We check to see if we have been bound.
        if (rmiBound) {
            try {
                Naming.unbind(RMI_NAME);

                // The flag is cleared only after a successful unbind, so a failed unbind is tried
                // again on the next close.
                rmiBound = false;
            }
            catch (Exception e) {
                System.out.println("[RMIConnection.closeConnection()]- " +
                    "Exception caught while unbinding from RMI: " +
                    e.getMessage());
            }
        }

        // If we have started an rmi registry, make sure
        // we are the last bound object and then shut down the
        // registry process, so we don't leave a 'dangling' RMI reg
        if (RMIProcess != null) {
            try {
                String[] boundObjs =  Naming.list(RMI_URL_STR);

                // The registry process is stopped only if this JVM started it and no names remain
                // bound.
                if (boundObjs == null || boundObjs.length < 1) {
                    RMIProcess.destroy();
                }

            }
            catch (Exception e) {
                System.out.println("[RMIConnection.closeConnection()]-" +
                    "Exception caught while unbinding from RMI: " +
                    e.getMessage());
            }
        }
    }

    /**
     * Sends a Message Segment to the SDK emulator.
     * @param targetNum the intended receiver's phone number
     * @param PDU The Protocol Data Unit to (eventually) be sent.
     * @throws IOException
     */
    public void submitMessage(String targetNum, String PDU) throws IOException {

        Remote remote                      = null;
        DeviceMessageSystem targetDevice   = null;

        byte[] byteArrayPDU                = null;

        //
        // Don't use the java.lang.byte.parseByte(). It won't
        // handle byte arrays with numbers greater than 127 and
        // will throw and exception;
        //

        byteArrayPDU = new byte[(PDU.length() / 2)+1];
        int j = 0;
        // The first byte holds the array length including itself, e.g. a 20-digit PDU gives 10
        // octets plus 1, so 11.
        byteArrayPDU[0] = (byte)((PDU.length() / 2)+1);
        j++;

        // The PDU must have an even number of hex digits. Each pair becomes one octet.
        for (int i =0; i < PDU.length(); i+=2) {
            byteArrayPDU[j] = (byte)Integer.parseInt(PDU.substring(i, i+2),16);
            j++;
        }

        // Create a new message fragment
        // The first parameter is the message center address.
        SMSMessageFragment messageFragment = new SMSMessageFragment(SMSC_ADDRESS,
                                                                    byteArrayPDU);

        if (messageFragment == null) {
            throw new IOException("SMSMessageFragment is null!!!");
        }

        // Mark the message as sent from the NCI phone number.
        messageFragment.setSourceAddress(NCI_PHONE_NUM);

        // A missing binding and any remote failure both end as an IOException naming the target
        // number.
        try {
            remote = findSDK(targetNum);
            if (remote == null)
                throw new IOException("Unable to send SMS message to SDK: " +
                    targetNum + ", remote device object is null");

            targetDevice = (DeviceMessageSystem) remote;
            targetDevice.receive(messageFragment);
        }
        catch (Exception e) {
            throw new IOException("Unable to send SMS message to SDK: " +
                    targetNum + ": " + e.getMessage());
        }
    }

    /**
     * Instances of this connection can be used to wait for a message to be
     * received by another connection instance that is in Server Mode.
     * @return a SMSMessage instance
     */
    public com.nokia.wtk.data.SMSMessage receiveMessage() {
        // This requires mode 3, since otherwise messageList is null and synchronizing on it throws
        // NullPointerException. The loop re-checks the queue after every wake-up, and an interrupt
        // only restarts the wait.
        synchronized (messageList) {
            while (true) {
                if (messageList.isEmpty()) {
                    try {
                        messageList.wait();
                    }
                    catch (InterruptedException ie) {}
                }
                else {
                    // Messages are handed out in arrival order, each to exactly one caller.
                    return (com.nokia.wtk.data.SMSMessage) messageList.remove(0);
                }
            }
        }
    }

    /**
     * EmulatorMessageSystem is a base class. Messages sent by the SDK end
     * up here.
     * @param fragment
     */
    protected void messageSystemReceive(SMSMessageFragment fragment) {

        fragment.getIndexInMessage();
        fragment.getMessageLength();

        // notify emulator of message arrival
        receiveMessageFragment(fragment.getMessageCenterAddress(),
                fragment.getPDU(), fragment.getSourceAddress());
    }

    /**
     * In the NCI (TCK API), message fragments are universally used. This
     * routine stitches together a message that may have arrived in fragments
     * before giving the Message to the TCK.
     * @param fragment
     */
    protected void messageFragmentReceived(SMSMessageFragment fragment) {
        // Make sure this is the first fragment of a message...
        if (currentMessageReceived == null &&
            (fragment.getIndexInMessage() == 1 ||
             fragment.getIndexInMessage() == 0)) {
            // Initialize and set the current message being received:
            // this is the start of a message
            currentMessageReceived = new com.nokia.wtk.data.SMSMessage();
        }

        // check to see if a message has already been received
        if (currentMessageReceived != null) {
            // Add this message to the current message...
            currentMessageReceived.addFragment(fragment);

            // If this is the last fragment, queue the message and wake up
            // waiting receivers...
            if (fragment.getIndexInMessage() == fragment.getMessageLength()) {
                // A message starts only at fragment index 0 or 1 while none is open, so other
                // fragments arriving then are dropped. It completes when a fragment's index equals
                // the message length, and a clone is queued before the shared field is reset.
                com.nokia.wtk.data.SMSMessage message = currentMessageReceived.getClone();
                if (message != null) {
                    synchronized(messageList) {
                        messageList.add(message);
                        // Every waiting receiver is woken. Each one re-checks the queue, and only
                        // one takes this message.
                        messageList.notifyAll();
                    }
                }
                // Set the current message being received to null...
                currentMessageReceived = null;
            }
        }
    }

    /**
     * Parses a phone number that has been provided for this connection.  That
     * phone number may either be just the phone number or a compound string
     * that includes phone model, emulator port and message system name as
     * well.
     * @param name name of the connection
     * @return phoneNumber the extracted (if possible) phone number
     */
    private String getPhoneNumber(String name) {
        // Only the part before the first '_' is kept, e.g. "5550100_x" gives "5550100". A name
        // without '_' is used whole.
        int index = name.indexOf('_');
        if (index != -1)
            return name.substring(0, index);
        else
            // Assume that they specified only the phone number.
            return name;
    }

    /**
     * Based on a phone number, this method returns an RMI object that that is
     * registered with the RMI registry.
     * @param phoneNum phone number
     * @return Remote remote SDK object (or null if one could not be found).
     * @throws NotBoundException
     * @throws RemoteException
     */
    private Remote findSDK(String phoneNum)
            throws NotBoundException, RemoteException {

        Remote remote = null;
        // Same layout as RMI_NAME, but with the target's number.
        String name = RMI_URL_STR + PHONE_MODEL + ":" + phoneNum +
                      ":" + RMI_MSG_SYSTEM_NAME;
        try {
            remote = Naming.lookup(name);
            return remote;
        }
        catch (NotBoundException ne) {
            System.out.println("NotBoundException caught for: "+ name);
            // A missing binding returns null. A malformed name also returns null, because remote
            // is still unset.
            return null;
        }
        catch (MalformedURLException me) {
            return remote;
        }
    }

    /**
     * Registers this instance with the RMI registry.
     * A RMIRegistry must already exists for this name to be used.
     * @throws RemoteException
     */
    private void registerSMSServer() throws RemoteException {

        try {
            // rebind replaces any object already bound under this name, and rmiBound is set only
            // after it succeeds. A malformed URL leaves rmiBound false without raising an error.
            Naming.rebind(RMI_NAME, this);

            rmiBound = true;
        }
        catch (java.net.MalformedURLException ue) {
        }
    }
}
