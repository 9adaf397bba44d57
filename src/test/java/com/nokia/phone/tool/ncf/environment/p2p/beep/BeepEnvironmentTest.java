package com.nokia.phone.tool.ncf.environment.p2p.beep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.PeerIdentityService;
import com.nokia.phone.tool.ncf.environment.p2p.IP2PCommunicationListener;
import com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.NCFBeepAdapterPeer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The BEEP environment: its peer processes start from the bin folder of the NCF home, and the
 * adapter peer hands the numbers of the group's phone peers (the stand-in library's in-process
 * group, whose one peer is the local peer) to the SMS and MMS listeners.
 */
public class BeepEnvironmentTest {

    private static Path home;

    @BeforeClass
    public static void homeWithASpaceInItsPath() throws Exception {
        home = Files.createTempDirectory("ncf home");
        System.setProperty("user.dir", home.toString());
    }

    @Test
    public void aPeerProcessStartsFromAHomeWithASpaceInItsPath() throws Exception {
        Path bin = Files.createDirectories(home.resolve("bin"));
        Path exe = bin.resolve("rendezvous.exe");
        Files.write(exe, "#!/bin/sh\ntouch started\n".getBytes("UTF-8"));
        assertTrue(exe.toFile().setExecutable(true));

        RendezvousPeerManager rendezvous = new RendezvousPeerManager();
        rendezvous.startP2PPeer();
        for (int i = 0; i < 100 && !Files.exists(bin.resolve("started")); i++) {
            Thread.sleep(100);
        }
        rendezvous.shutdownProcess();
        assertTrue(Files.exists(bin.resolve("started")));
    }

    @Test(timeout = 10000)
    public void anUnregisteredSmsListenersNumberIsHandedOutAgain() throws Exception {
        NCFBeepAdapterPeer adapter = NCFBeepAdapterPeer.getInstance();
        assertTrue(adapter.getInitErrorMsg(), adapter.isInitSuccess());
        LocalPeer phone = LocalPeer.getLocalPeer();
        PeerIdentityService identity = (PeerIdentityService) phone.getService("http://nokia.com/beep-profiles/peer-identity");
        identity.addValue(identity.createTextValue("+358401", "phone-number"));
        adapter.peerAdded(phone);

        IP2PCommunicationListener listener = new IP2PCommunicationListener() {
            public void messageReceivedFromP2PDevice(byte[] data) {
            }
        };
        String alias = adapter.addP2PCommunicationListener(null, "SMS", listener);
        assertEquals("+358401", alias);
        adapter.unregisterP2PCommunicationListener(alias, "SMS", listener);
        // the one number of the pool is free again; before, this waited for ever
        assertEquals(alias, adapter.addP2PCommunicationListener(null, "SMS", listener));
    }
}
