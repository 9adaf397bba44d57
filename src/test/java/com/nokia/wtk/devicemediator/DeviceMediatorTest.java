/*
 * Starts the device mediator service through a listener that plays the part of an IDE plug-in. It
 * then lists the SDK's devices, starts an instance, sends it a file and closes it. The listener's
 * callbacks post short strings to a queue, and the test waits on that queue, in order, for each
 * step's event.
 */
package com.nokia.wtk.devicemediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An IDE plug-in's listener starts the DeviceMediator service and drives the stand-in handset SDK
 * (stubs/sdk/make-handset-sdk.sh) through it.
 */
public class DeviceMediatorTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Overrides the hooks the listener base class calls. These say where the service's classes,
     * install folder and registry pointer are, where logging goes, and what to do on service and
     * device events.
     */
    static class IdeListener extends AbstractRemoteDeviceListener {
        final File sdk;
        /**
         * Callbacks arrive on other threads; this queue hands them to the test in arrival order.
         */
        final BlockingQueue events = new LinkedBlockingQueue();

        IdeListener(File sdk) throws RemoteException {
            super("TestIde", null, true);
            this.sdk = sdk;
        }
        public void execute() {
        }
        /**
         * Debug, info and warning messages are dropped; only error and fatal messages are printed.
         */
        protected void logDebug(String message) {
        }
        protected void logInfo(String message) {
        }
        protected void logWarning(String message) {
        }
        protected void logError(String message) {
            System.out.println(message);
        }
        protected void logFatal(String message) {
            System.out.println(message);
        }
        protected String getDMClasspath() {
            StringBuffer path = new StringBuffer();   // the service runs in the SDK folder
            String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
            for (int i = 0; i < entries.length; i++) {
                path.append(new File(entries[i]).getAbsolutePath()).append(File.pathSeparator);
            }
            return path.toString();
        }
        /**
         * The install folder and the registry pointer folder are both the SDK folder the script
         * built.
         */
        protected String getApplInstallDir() {
            return sdk.getPath();
        }
        protected String getRegPointerDir() {
            return sdk.getPath();
        }
        /**
         * Each event becomes a string so the test can compare it with one expected value.
         */
        public void dmReady(boolean success) {
            events.add("ready " + success);
        }
        public void remoteDeviceStarted(ApplDeviceInstance instance) {
            events.add("started " + instance.getDeviceName());
        }
        public void remoteDeviceClosed(ApplDeviceInstance instance) {
            events.add("closed " + instance.getInstanceId());
        }
    }

    @Test(timeout = 120000)
    public void mediatorListsStartsLoadsAndClosesTheInstalledSdk() throws Exception {
        File sdk = temp.newFolder("sdk");
        assertEquals(0, new ProcessBuilder("sh", "stubs/sdk/make-handset-sdk.sh", sdk.getPath()).inheritIO().start().waitFor());
        IdeListener ide = new IdeListener(sdk);
        ide.initialize();   // no mediator runs yet: it starts one
        // The service has to report ready within 30 seconds before any device call is made.
        assertEquals("ready true", ide.events.poll(30, TimeUnit.SECONDS));

        ApplDevice[] sdks = ide.getInstalledDevices();
        assertEquals(1, sdks.length);
        assertEquals("Handset 3300", sdks[0].getDeviceName());
        // A new instance is described by the device's ID and name, with the instance ID new.
        ApplDeviceInstance fresh = new ApplDeviceInstance(sdks[0].getDeviceId(), sdks[0].getDeviceName(), "new");
        ide.startDevice(fresh);
        // Starting gets up to 60 seconds, longer than the other events.
        assertEquals("started Handset 3300", ide.events.poll(60, TimeUnit.SECONDS));
        ApplDeviceInstance[] running = ide.getActiveInstances(sdks[0].getDeviceId());
        assertEquals(1, running.length);

        File deck = new File(sdk, "deck.wml");
        Files.write(deck.toPath(), "<wml><card><p>hi</p></card></wml>".getBytes());
        // No event is awaited for the file; the test only checks that the close that follows is
        // reported.
        ide.sendFileToDevice(deck.getPath(), running);
        ide.closeDevice(running[0]);
        // The close event carries the ID of the instance that was running.
        assertEquals("closed " + running[0].getInstanceId(), ide.events.poll(30, TimeUnit.SECONDS));
        // Ends the listener's side so the test leaves no listener running.
        ide.stopListening();
    }
}
