/*
 * Runs an emulated handset and SMS connections through a message system whose RMI registry uses
 * the default registry port. It checks text and binary delivery to the handset, a refused send to
 * an unknown number, and a message from the handset back to the server connection. A separate test
 * checks that the PDU encoder's output length stays the same across many messages.
 */
package com.nokia.tck.wma.nci;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.wtk.device.DeviceMessage;
import com.nokia.wtk.device.DeviceMessageFragment;
import com.nokia.wtk.device.DeviceMessageListener;
import com.nokia.wtk.emulator.HandsetEmulator;
import com.nokia.wtk.plugin.RMIMessageListener;
import com.sun.tck.wma.BinaryMessage;
import com.sun.tck.wma.MessageConnection;
import com.sun.tck.wma.TextMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * NCITest's connections and a 3300 emulator exchange SMS through the message system; the
 * registry is the one on port 1099 that the message system uses.
 */
public class NCIMessageSystemTest {

    /**
     * Creates the registry on the default port and retries every half second while the port is
     * busy. After 121 attempts, about a minute, it rethrows the ExportException.
     */
    private static void startRegistry() throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
                return;
            } catch (java.rmi.server.ExportException busy) {
                if (tries == 120) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * The timeout bounds the whole exchange, including the registry retries and the blocking
     * receive.
     */
    @Test(timeout = 60000)
    public void smsTravelsBothWaysAndLongDataIsReassembled() throws Exception {
        startRegistry();
        HandsetEmulator phone = new HandsetEmulator("3300", "3300001");
        final BlockingQueue received = new LinkedBlockingQueue();
        RMIMessageListener host = new RMIMessageListener();
        host.setListener(new DeviceMessageListener() {
            public void fragmentSent(DeviceMessageFragment fragment) {
            }
            public void fragmentReceived(DeviceMessageFragment fragment) {
            }
            public void messageSent(DeviceMessage message) {
            }
            public void messageReceived(DeviceMessage message) {
                received.add(message);
            }
        });
        // Messages the phone receives are put on the queue for the test to poll.
        phone.getMessageSystem().registerMessageListener(host);

        // Opens a server connection on port 12345 and a client connection addressed to the phone's
        // number.
        MessageConnection server = new SMSConnector().open("sms://:12345");
        MessageConnection client = new SMSConnector().open("sms://3300001");

        TextMessage text = (TextMessage) client.newMessage("text", "sms://3300001");
        // The euro sign checks that non-ASCII text arrives intact.
        text.setPayloadText("Hello \u20ac phone");
        client.send(text);
        DeviceMessage atPhone = (DeviceMessage) received.poll(20, TimeUnit.SECONDS);
        assertEquals("Hello \u20ac phone", atPhone.getFragments()[0].getData());
        // The phone sees 3299999 as the sender, the same number it sends to later.
        assertEquals("3299999", atPhone.getFragments()[0].getSourceAddress());

        // 200 bytes, each i*7 truncated to a byte. The message must arrive at the phone as two
        // fragments.
        byte[] data = new byte[200];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        BinaryMessage binary = (BinaryMessage) client.newMessage("binary", "sms://3300001:5000");
        binary.setPayloadData(data);
        client.send(binary);
        atPhone = (DeviceMessage) received.poll(20, TimeUnit.SECONDS);
        assertEquals(2, atPhone.numberOfFragments());
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = 0; i < 2; i++) {
            // Fragments are numbered from 1, and their data joined in order must equal the
            // original bytes.
            assertEquals(i + 1, atPhone.getFragments()[i].getIndexInMessage());
            joined.write((byte[]) atPhone.getFragments()[i].getData());
        }
        assertArrayEquals(data, joined.toByteArray());
        assertEquals("1388", atPhone.getFragments()[0].getHeader("05").substring(0, 4));

        try {
            // No emulator has the number 3300999, so send must throw an IOException naming it.
            TextMessage lost = (TextMessage) client.newMessage("text", "sms://3300999");
            lost.setPayloadText("nobody");
            client.send(lost);
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Unable to send SMS message to SDK: 3300999"));
        }

        // The phone's message to 3299999 must reach the server connection, with the phone's number
        // as the address.
        phone.send("3299999", "Hi @NCI");
        // receive blocks until a message arrives. Only the test timeout bounds the wait.
        TextMessage atNci = (TextMessage) server.receive();
        assertEquals("Hi @NCI", atNci.getPayloadText());
        assertEquals("sms://3300001", atNci.getAddress());
        server.close();
        phone.close();
    }

    @Test
    public void pduKeepsItsLayoutPastTheHundredAndTwentySeventhMessage() {
        // The length of the first PDU for a two-byte 8-bit message. Each of the 300 following
        // calls must give the same length.
        int length = PDUEncoder.createPDU("3300001", 0, "hi".getBytes(), PDUEncoder.SMS_8BIT_DATA)[0].length();
        for (int i = 0; i < 300; i++) {
            // the message reference is one octet, two hex digits, whatever the count
            assertEquals(length, PDUEncoder.createPDU("3300001", 0, "hi".getBytes(), PDUEncoder.SMS_8BIT_DATA)[0].length());
        }
    }
}
