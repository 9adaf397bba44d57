/*
 * Stand-in for a handset emulator program (the 3300, 5100 or Series 40 emulator), which can't be
 * had: one emulated phone with a number, whose message system EmulatorMessageSystem, browser and
 * HTTP loader are bound in the RMI registry on this machine (port 1099, started here when none
 * runs) as <model>:<number>:RMIMessageSystem, RMIBrowser and RMIHTTPLoader. Its console is the
 * phone's keypad and screen: "send <number> <text>" sends an SMS; the SMS the phone sends and
 * receives and the browser's actions are printed (the browser shows no pages; each URL it loads is
 * pushed on its history, reported to the host's history listener).
 */
package com.nokia.wtk.emulator;

import com.nokia.tck.wma.nci.PDUEncoder;
import com.nokia.wtk.data.SMSMessageFragment;
import com.nokia.wtk.device.DeviceMessage;
import com.nokia.wtk.device.DeviceMessageFragment;
import com.nokia.wtk.device.DeviceMessageListener;
import com.nokia.wtk.plugin.RMIMessageListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

public class HandsetEmulator {

    private static final String MESSAGE_CENTER = "+11111111111";

    private final EmulatorMessageSystem messageSystem;
    private final String name;
    private final String prefix;

    /** Starts the phone model:number, binding its message system. */
    public HandsetEmulator(String model, String number) throws Exception {
        System.loadLibrary(model + "_em");
        try {
            LocateRegistry.getRegistry(Registry.REGISTRY_PORT).list();
        } catch (RemoteException e) {
            LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        }
        messageSystem = new EmulatorMessageSystem();
        messageSystem.setInstanceID(number);
        prefix = "//localhost:" + Registry.REGISTRY_PORT + "/" + model + ":" + number + ":";
        name = prefix + DeviceMessageSystem.RMI_MESSAGE_SYSTEM;
        Naming.rebind(prefix + "RMIBrowser", new Browser());
        Naming.rebind(prefix + "RMIHTTPLoader", new Loader());
        Naming.rebind(name, messageSystem);
    }

    /** The phone's browser: keeps its history and prints what it is asked to do. */
    private static class Browser extends UnicastRemoteObject implements DeviceWMLBrowser {
        private final List history = new ArrayList();
        private int current = -1;

        Browser() throws RemoteException {
        }

        private void show(String action) {
            System.out.println("Browser " + action + (current >= 0 ? ": " + history.get(current) : ""));
        }

        private com.nokia.wtk.plugin.DeviceBrowserHistoryListener historyListener;

        public synchronized void setHistoryListener(com.nokia.wtk.plugin.DeviceBrowserHistoryListener listener) {
            historyListener = listener;
        }

        public synchronized void load(String url, boolean save) {
            history.subList(current + 1, history.size()).clear();
            history.add(url);
            current++;
            show("load");
            try {
                if (historyListener != null) {
                    historyListener.historyPushed(url);
                }
            } catch (RemoteException e) {
                show("lost its history listener");
                historyListener = null;
            }
        }

        public synchronized void back() {
            current = Math.max(current - 1, Math.min(0, history.size() - 1));
            show("back");
        }

        public synchronized void forward() {
            current = Math.min(current + 1, history.size() - 1);
            show("forward");
        }

        public void stop() { show("stop"); }
        public void reload() { show("reload"); }
        public void refresh() { show("refresh"); }
        public void newContext() { show("new context"); }
        public void setContextVar(String name, String value) { show("set $" + name + "=" + value); }
    }

    /** The phone's HTTP loader. */
    private static class Loader extends UnicastRemoteObject implements DeviceHTTPLoader {
        Loader() throws RemoteException {
        }
    }

    /** The message system, as the host's plug-in finds it in the registry. */
    public EmulatorMessageSystem getMessageSystem() {
        return messageSystem;
    }

    /** The phone sends text to number as one 7-bit SMS through its message system, once registered. */
    public void send(String number, String text) {
        byte[] septets = new byte[text.length()];
        for (int i = 0; i < septets.length; i++) {
            septets[i] = (byte) Math.max(0, SMSMessageFragment.GSM_ALPHABET.indexOf(text.charAt(i)));
        }
        String pdu = PDUEncoder.createPDU(number, 0, septets, PDUEncoder.SMS_7BIT_TEXT)[0];
        byte[] data = new byte[pdu.length() / 2 + 1];
        data[0] = (byte) data.length;
        for (int i = 1; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(pdu.substring(2 * i - 2, 2 * i), 16);
        }
        if (EmulatorMessageSystemNatives.isRegistered(messageSystem)) {
            messageSystem.sendMessageFragment(new SMSMessageFragment(MESSAGE_CENTER, data));
        }
    }

    /** Unbinds the phone's objects. */
    public void close() throws Exception {
        Naming.unbind(name);
        Naming.unbind(prefix + "RMIBrowser");
        Naming.unbind(prefix + "RMIHTTPLoader");
    }

    /** Arguments: model number, for example 3300 3300001. */
    public static void main(String[] args) throws Exception {
        final HandsetEmulator phone = new HandsetEmulator(args[0], args[1]);
        RMIMessageListener screen = new RMIMessageListener();
        screen.setListener(new DeviceMessageListener() {
            public void fragmentSent(DeviceMessageFragment fragment) {
            }
            public void fragmentReceived(DeviceMessageFragment fragment) {
            }
            public void messageSent(DeviceMessage message) {
                show("sent to " + message.getFragments()[0].getDestination(), message);
            }
            public void messageReceived(DeviceMessage message) {
                show("received from " + message.getFragments()[0].getSourceAddress(), message);
            }
        });
        phone.getMessageSystem().registerMessageListener(screen);
        System.out.println("Emulator " + phone.name + " ready; type: send <number> <text>");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            if (words.length == 3 && words[0].equals("send")) {
                phone.send(words[1], words[2]);
            }
        }
        phone.close();
        System.exit(0);
    }

    private static void show(String what, DeviceMessage message) {
        StringBuffer text = new StringBuffer();
        DeviceMessageFragment[] fragments = message.getFragments();
        for (int i = 0; i < fragments.length; i++) {
            text.append(fragments[i].getData());
        }
        System.out.println("SMS " + what + ": " + text);
    }
}
