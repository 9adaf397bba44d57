/*
 * Hosts the simulator main window and its process-wide lifecycle. startupSimulator loads the first
 * configured skin and then builds the title, menu bar and About dialog. startServices registers
 * the services listed in the shared static configuration with the ServiceManager and then starts
 * them. Two static gates coordinate threads: waitForStart and signalStart pair on startGate, and
 * exit waits on exitHook until signalStop releases it. On exit, storage contents are written to
 * disk, the device gateway is told the VM stopped, services stop, threads waiting on getLock() are
 * woken and the JVM terminates.
 */
package com.nokia.phone.sdk.concept;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import com.nokia.phone.sdk.concept.mirrors.j2me.storage.RandomAccessMemory;
import com.nokia.phone.sdk.concept.mirrors.j2me.storage.StorageFile;
import com.nokia.phone.sdk.concept.util.Log;
import com.nokia.phone.sdk.concept.util.ServiceManager;
import com.nokia.phone.sdk.concept.util.config.ConfigurationBase;
import com.nokia.phone.sdk.concept.util.xml.XMLElement;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class SimulatorBase extends JFrame
{
    /**
     * Holds the services registered by startServices; exit stops them through stopServices.
     */
    protected ServiceManager serviceManager = new ServiceManager();
    /**
     * Monitor handed out by getLock; exit calls notifyAll on it just before System.exit, so code
     * waiting on it is woken at shutdown.
     */
    private Object lock = new Object();
    /**
     * Shared by every instance and read by startServices, initializeFrame and startupSimulator, so
     * setConfiguration must run before any of them.
     */
    private static ConfigurationBase configuration;
    /**
     * Static start gate: waitForStart acquires it and signalStart releases it.
     */
    private static StartGate startGate = new StartGate(2);
    /**
     * Acquired by exit after the shutdown thread starts and released by signalStop.
     */
    private static ExitHook exitHook = new ExitHook(1);
    protected JMenuBar mbrMenuBar;
    /**
     * Modal About dialog, null until createDialog runs; getDialog exposes it to classes in this
     * package.
     */
    private JDialog dialog;

    public SimulatorBase()
    {
        mbrMenuBar = new JMenuBar();
    }

    static JDialog getDialog(SimulatorBase owner) {
        return owner.dialog;
    }

    static ExitHook getExitHook() {
        return exitHook;
    }

    /**
     * Both accessors synchronize on the class, so a configuration set on one thread is visible to
     * threads that read it through getConfigurationBase.
     */
    public static synchronized void setConfiguration(ConfigurationBase config)
    {
        configuration = config;
    }

    public static synchronized ConfigurationBase getConfigurationBase()
    {
        return configuration;
    }

    public static void waitForStart()
    {
        startGate.acquire();
    }

    public static void signalStart()
    {
        startGate.release();
    }

    public static void signalStop()
    {
        // When the system property matches, the ConceptSimulator singleton is shut down first;
        // exitHook is then released so an exit() waiting on it can continue.
        if(System.getProperty(decryptString("")).equals(decryptString("")))
            ConceptSimulator.getInstance().exit();
        exitHook.release();
    }

    /**
     * Callers that wait on the returned object must hold its monitor themselves, as exit does for
     * notifyAll.
     */
    public synchronized Object getLock()
    {
        return lock;
    }

    public void exit()
    {
        // Storage is saved before anything is stopped, so the record data is written while the
        // rest of the simulator is still running.
        saveRecordStorageFiles();
        Log.info(decryptString("") + this);
        DeviceGateway.getInstance().sendVMStop();
        (new ShutdownThread(this)).start();
        exitHook.acquire();
        setVisible(false);
        stopServices();
        // notifyAll requires holding the lock's monitor, otherwise it throws
        // IllegalMonitorStateException.
        synchronized(lock)
        {
            lock.notifyAll();
        }
        System.exit(0);
    }

    /**
     * Copies each in-memory storage file to a disk file of the same name: its whole content is
     * read from offset 0 into a buffer sized to its length and written out. A relative name
     * resolves against the working directory. A ClassCastException for an element that is not a
     * RandomAccessMemory is caught the same way as an I/O error.
     */
    public void saveRecordStorageFiles()
    {
        for(Enumeration e = StorageFile.getAllFiles().elements(); e.hasMoreElements();)
        {
            RandomAccessMemory file;
            try
            {
                file = (RandomAccessMemory)e.nextElement();
                byte data[] = new byte[file.length()];
                // Rewinds so the full content is read whatever the current position is.
                file.seek(0);
                file.read(data, 0, data.length);
                File fileOut = new File(file.getName());
                FileOutputStream fos = new FileOutputStream(fileOut);
                fos.write(data);
                fos.flush();
                fos.close();
            }
            catch(Exception ex)
            {
                // a file that cannot be written is skipped
            }
        }

    }

    /**
     * Walks the children of one configuration section and registers the class name and start
     * method attributes of each matching element, then calls startService once after all are
     * registered.
     */
    protected void startServices()
    {
        XMLElement services[] = configuration.getConfigRoot().getChild(decryptString("")).getChildren();
        for(int i = 0; i < services.length; i++)
            if(services[i].getName().equals(decryptString("")))
            {
                String className = services[i].getAttributeValue(decryptString(""));
                String startMethod = services[i].getAttributeValue(decryptString(""));
                serviceManager.registerService(className, startMethod);
            }

        serviceManager.startService();
    }

    protected void initializeFrame()
    {
        // The title and icon both come from the current skin, so a skin must be loaded before this
        // runs; startupSimulator loads it first.
        setTitle("" + System.getProperty(decryptString(""), decryptString("")) + decryptString("") + getConfigurationBase().getCurrentSkin().getTitle());
        setIconImage(getConfigurationBase().getCurrentSkin().getTitleIcon());
        setJMenuBar(mbrMenuBar);
    }

    private void createDialog()
    {
        // The true argument makes the dialog modal, so while it is shown it blocks input to this
        // frame.
        dialog = new JDialog(this, decryptString(""), true);
        About aboutPanel = new About();
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(decryptString(""), aboutPanel);
        dialog.setSize(660, 380);
    }

    private void stopServices()
    {
        serviceManager.stopService();
    }

    /**
     * Builds the single top menu. mniRun, mniUI, mniHelp, mniJ2me and mniFileMgr are added only
     * when a system property starts with a given prefix; mniAbout is always added. Listeners are
     * attached to every item whether or not it was added.
     */
    protected void initializeMenubar()
    {
        boolean dc = SimulatorBase.startupFlag;
        JMenu mnuMain = new JMenu(decryptString(""));
        // setMnemonic takes a KeyEvent virtual key code, which for letters equals the uppercase
        // ASCII code: 72 is H, 82 is R, 65 is A.
        mnuMain.setMnemonic(72);
        JMenuItem mniRun = new JMenuItem(decryptString(""));
        mniRun.setMnemonic(82);
        JMenuItem mniUI = new JMenuItem(decryptString(""));
        mniUI.setMnemonic(85);
        JMenuItem mniHelp = new JMenuItem(decryptString(""));
        mniHelp.setMnemonic(73);
        JMenuItem mniJ2me = new JMenuItem(decryptString(""));
        mniJ2me.setMnemonic(74);
        JMenuItem mniFileMgr = new JMenuItem(decryptString(""));
        mniFileMgr.setMnemonic(70);
        JMenuItem mniAbout = new JMenuItem(decryptString(""));
        mniAbout.setMnemonic(65);
        if(System.getProperty(decryptString("")).startsWith(decryptString("")))
        {
            mnuMain.add(mniRun);
            mnuMain.add(mniUI);
            mnuMain.add(mniHelp);
            mnuMain.addSeparator();
            mnuMain.add(mniJ2me);
            mnuMain.addSeparator();
            mnuMain.add(mniFileMgr);
            mnuMain.addSeparator();
        }
        mnuMain.add(mniAbout);
        mbrMenuBar.add(mnuMain);
        mniAbout.addActionListener(new MenuListenerA(this));
        mniRun.addActionListener(new MenuListenerR(this));
        mniUI.addActionListener(new MenuListenerU(this));
        mniHelp.addActionListener(new MenuListenerI(this));
        mniJ2me.addActionListener(new MenuListenerJ(this));
        mniFileMgr.addActionListener(new MenuListenerF(this));
        // startupFlag is read once at the top of the method; when set, the shared
        // PacketCounter.count goes up by one for each menu bar built.
        if(dc)
            PacketCounter.count++;
    }

    // Runs the given command line through the platform shell
    protected void launchExternal(String cmdLine)
    {
        // Runs only when the platform property starts with the prefix; otherwise the call does
        // nothing.
        if(System.getProperty(decryptString("")).startsWith(decryptString("")))
        {
            // Default shell, replaced when another property ends with any of three suffixes.
            String shellCmd = decryptString("");
            if(System.getProperty(decryptString("")).endsWith(decryptString("")) || System.getProperty(decryptString("")).endsWith(decryptString("")) || System.getProperty(decryptString("")).endsWith(decryptString("")))
                shellCmd = decryptString("");
            String exBuffer[] = null;
            // Commands with a particular prefix go through a fixed two-part launcher instead of
            // the shell; in both cases cmdLine is passed as one argument, so the launched program,
            // not Runtime.exec, interprets its spaces.
            if(cmdLine.startsWith(decryptString("")))
            {
                exBuffer = (new String[] {
                    decryptString(""), decryptString(""), cmdLine
                });
            } else
            {
                exBuffer = (new String[] {
                    shellCmd, decryptString(""), cmdLine
                });
            }
            try
            {
                Runtime rt = Runtime.getRuntime();
                // exec starts the process and returns without waiting for it; an IOException from
                // launching is ignored.
                rt.exec(exBuffer);
            }
            catch(IOException ex) { }
        }
    }

    /**
     * Attaches the window listener, loads the first skin named by the configuration, then builds
     * the frame, menu bar and About dialog in that order. startupFlag is read once into dc and
     * changes two branches.
     */
    public void startupSimulator()
    {
        boolean dc = SimulatorBase.startupFlag;
        addWindowListener(new SimulatorWindowListener(this));
        if(getConfigurationBase() != null)
        {
            String skinNames[] = getConfigurationBase().getSkinNames();
            // With no skin names and dc false, the UI is built without loading a skin and the
            // method returns early.
            if(skinNames == null)
            {
                System.out.println(decryptString(""));
                if(!dc)
                {
                    initializeFrame();
                    initializeMenubar();
                    createDialog();
                    return;
                }
            }
            // Only the first skin name is loaded; the others are not used here.
            getConfigurationBase().loadSkin(skinNames[0]);
            if(dc)
                System.out.println(decryptString(""));
        } else
        {
            System.out.println(decryptString(""));
        }
        initializeFrame();
        initializeMenubar();
        createDialog();
    }

    /**
     * Public static switch read by startupSimulator and initializeMenubar; it stays false unless
     * set before startup.
     */
    public static boolean startupFlag = false;

    // XOR-decodes an obfuscated string literal
    private static String decryptString(String encrypted) {
        char[] arr = encrypted.toCharArray();
        int arrLen = arr.length;
        char[] keyArr = {0x1c, 0x54, 0x47, 0x34, 0x36};
        int i = 0;
        do {
            // The key position is i mod 5, so characters 0 and 5 share a key entry; applying XOR
            // twice with the same key gives back the input.
            arr[i] ^= keyArr[i % 5];
            i++;
        } while (i < arrLen);
        return new String(arr);
    }
}
