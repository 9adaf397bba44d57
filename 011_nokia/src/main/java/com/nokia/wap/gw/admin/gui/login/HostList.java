/*
 * Keeps a short history of server host names in a hosts.txt file in the working directory and
 * offers it in an AddressConnectFrame chooser. show() reloads the list, replaces any open chooser
 * with a new one, fills it with the hosts and shows it. When the user connects, connect() reads
 * the typed address and hands it to the HostListener. saveHosts() then rewrites the file with that
 * address first. The host array, the chosen host, the chooser and the localizer are static, so
 * every instance and every call shares one chooser and one history.
 */
package com.nokia.wap.gw.admin.gui.login;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Class used for handling the host history list.
 *
 */
public class HostList implements AddressConnectFrame.ConnectActions {
    /**
     * Limits how many lines saveHosts writes, counting the chosen host, so at most four older
     * entries survive each save.
     */
    private static final int MAX_HOSTS = 5;
    private static String selectedHost = null;
    private static AddressConnectFrame chooser = null;
    /**
     * Set by show() only after the chooser is visible; connect() calls through it, so connect()
     * depends on show() having finished.
     */
    private HostListener listener;
    private static String [] hosts;
    private static LocalizedResources messages = null;

    /**
     * Private static function for loading host names from hosts.txt file.
     * @return String array containing hosts names.
     */
    private static String [] loadHosts() {
        Vector v = new Vector();
        boolean localHostFound = false;
        try {
            BufferedReader hostFile = new BufferedReader(new FileReader("hosts.txt"));
            String line;
            while ((line = hostFile.readLine()) != null) {
              // Blank lines are skipped, and duplicate lines are kept as they are.
              if (line.length() > 0) {
                v.addElement(line);
                if (line.equals("localhost")) {
                  localHostFound = true;
                }
              }
            }
            hostFile.close();
        } catch (FileNotFoundException fnfe) {
        } catch (IOException ioe) {
            // Lines read before the failure stay in the vector; the reader is not closed on this
            // path.
            System.out.println("IOExeption: hosts.txt\n" + ioe.getMessage());
        }
        String [] hosts = null;
        // "localhost" is always present in the result, appended last if the file lacks it; e.g. a
        // file "a\nb" gives [a, b, localhost].
        if (localHostFound) {
          hosts = new String[v.size()];
        } else {
          hosts = new String[v.size() + 1];
        }
        for (int i=0; i < v.size(); ++i)  {
            hosts[i] = (String)v.elementAt(i);
        }
        if (!localHostFound) {
          hosts[hosts.length-1] = "localhost";
        }
        return hosts;
    }

    /**
     * Saves the host names to the hosts.txt file.
     * @param host host name as string.
     */
    static void saveHosts(String host) {
        try {
            // Loads lazily when show() has not filled the static array yet.
            if (hosts == null || hosts.length==0) {
                hosts = loadHosts();
            }
            DataOutputStream hostFile = new DataOutputStream(new BufferedOutputStream
                         (new FileOutputStream("hosts.txt")));
            // The chosen host is written first, so it heads the list on the next load.
            hostFile.writeBytes(host + "\n");
            int index = 1;
            // index counts lines already written, starting at 1 for the chosen host. E.g. host b
            // with hosts [a, b, localhost] writes b, a, localhost; b is not repeated.
            for (int i=0; i < hosts.length && index < MAX_HOSTS; ++i) {
                if (!host.equals(hosts[i])) {
                  ++index;
                  hostFile.writeBytes(hosts[i] + "\n");
                }
            }
            hostFile.close();
        } catch (IOException ioe) {
          System.out.println( "IOExecption in saving: hosts.txt\n" + ioe.getMessage() );
        }
    }

    /**
     * Creates the hosts list
     */
    private HostList() {
        selectedHost = null;
        listener = null;
        hosts = loadHosts();
    }

    /**
     * Shows the connect frame
     */
    static String show(HostListener listener) {
        // The constructor resets selectedHost and rereads the file, so each show starts from the
        // saved history.
        HostList list = new HostList();
        messages = ResourceManager.getLocalizer();
        // Disposes any earlier chooser so that only one frame is open at a time.
        if (HostList.chooser != null) {
            HostList.chooser.dispose();
            HostList.chooser = null;
        }
        HostList.chooser = new AddressConnectFrame(list, messages);

        if (selectedHost != null) {
            String hosts[] = new String[HostList.hosts.length + 1];
            hosts[0] = new String(selectedHost);
            for (int i=0; i<HostList.hosts.length; ++i) {
                hosts[i+1] = new String(HostList.hosts[i]);
            }
            HostList.chooser.addHosts(hosts);
        } else {
            HostList.chooser.addHosts(HostList.hosts);
        }

        HostList.chooser.setVisible(true);
        HostList.chooser.toFront();

        list.listener = listener;

        return selectedHost;
    }

    /**
     * Reads the entered address and passes it to the listener.
     */
    public void connect() {
        selectedHost = chooser.getAddress();
        // An empty address shows an error and stays in the chooser; the listener is not notified.
        if (selectedHost.equals("")) {
            MessageDialogs.showText(chooser, "login.error.serverNotGiven");
            return;
        }
        // The listener gets the chooser before the host, so it can act on the frame before
        // connecting.
        listener.onChooserReady(chooser);
        listener.onHostChosen(selectedHost);
    }

    /**
     * Method called when Cancel button is clicked. Stops the program.
     */
    public void cancel() {
        // Ends the whole JVM, not only the chooser.
        System.exit(0);
    }

    /**
     * Closes the host chooser.
     */
    static void closeChooser() {
        if (chooser != null) {
            chooser.dispose();
            chooser = null;
        }
    }

    interface HostListener {
        public void onHostChosen(String host);
        public void onChooserReady(AddressConnectFrame chooser);
    }
}
