package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.environment.ShippedConfigurationTest;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.BCSPStack;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.IBCSPCommunication;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com.ComHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.bcsp.BCSPContentHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.h4hci.H4HCIContentHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTEnvMessageSenderThread;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTMessageRequest;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTMessageWorkpile;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.registry.BluetoothMACAddressRegistry;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A product speaks BCSP on a serial line (a pty pair from socat): the environment's BCSP content
 * handler writes through the Bluetooth COM handler on one end, the product is a BCSP stack on the
 * other. HostControllerTransportLayer.createBTContentHandler, which joins them in the service,
 * compares the handlers' type with an emptied hidden string, so the content handler is handed in
 * here as it would hand it out, and the line's input is passed on as the COM server does. The
 * workpiles are set up as BluetoothEnvironment.init does; its receiver thread is left out, since
 * writeFromHost stops on an emptied hidden string: the test takes the in workpile itself.
 */
public class BCSPLineTest {

    private static final String ALIAS = "00000312" + "7b35";
    /** HCI Change_Local_Name with bytes that SLIP escapes (0xC0, 0xDB) and 0xFF */
    private static final byte[] COMMAND = {0x13, 0x0C, 0x03, (byte) 0xC0, (byte) 0xDB, (byte) 0xFF};
    /** HCI Command_Complete for it */
    private static final byte[] EVENT = {0x0E, 0x04, 0x01, 0x13, 0x0C, 0x00};

    private Process socat;
    private SerialPort port;
    private BCSPContentHandler contentHandler;
    private BTMessageWorkpile in = new BTMessageWorkpile();
    private BTMessageWorkpile out = new BTMessageWorkpile();
    private BluetoothMACAddressRegistry registry = new BluetoothMACAddressRegistry();
    private InputStream productIn;
    private OutputStream productOut;

    @BeforeClass
    public static void home() throws Exception {
        ShippedConfigurationTest.homeWithShippedFilesAndABrokenExtension();
    }

    @Before
    public void environmentAndLine() throws Exception {
        HostControllerTransportLayer transport = HostControllerTransportLayer.getInstance();
        transport.setBTMessageWorkpiles(in, out);
        new Thread(new BTEnvMessageSenderThread(out)).start();
        transport.setBluetoothMACAddressRegistry(registry);

        socat = new ProcessBuilder("socat", "-d", "-d", "pty,raw,echo=0", "pty,raw,echo=0").start();
        BufferedReader log = new BufferedReader(new InputStreamReader(socat.getErrorStream()));
        String[] ptys = new String[2];
        for (int found = 0; found < 2;) {
            Matcher m = Pattern.compile("PTY is (\\S+)").matcher(log.readLine());
            if (m.find()) {
                ptys[found++] = m.group(1);
            }
        }

        // the COM server's start: open the port, hand it to its COM handler
        port = (SerialPort) CommPortIdentifier.getPortIdentifier(ptys[0]).open("NCF", 2000);
        port.setSerialPortParams(115200, 8, 1, SerialPort.PARITY_NONE);
        ComHandler comHandler = new ComHandler();
        comHandler.setComSerialPort(port);
        comHandler.setPortId(ptys[0]);
        comHandler.initReader();
        comHandler.initWriter();
        // what registerCommunicationHandlerToBTEnv does with the handed-out content handler
        contentHandler = new BCSPContentHandler();
        contentHandler.registerAliasIdAndCommunicationHandler(ALIAS, comHandler);
        registry.registerContentHandler(ALIAS, contentHandler);
        final InputStream line = port.getInputStream();
        Thread serialEvents = new Thread() {
            public void run() {
                byte[] buffer = new byte[256];
                try {
                    for (int n; (n = line.read(buffer)) != -1;) {
                        if (n > 0) {
                            contentHandler.convertToStandard(Arrays.copyOf(buffer, n));
                        }
                    }
                } catch (IOException closed) {
                }
            }
        };
        serialEvents.setDaemon(true);
        serialEvents.start();

        productIn = new FileInputStream(ptys[1]);
        productOut = new FileOutputStream(ptys[1]);
    }

    @After
    public void close() throws Exception {
        contentHandler.closeAll();
        port.close();
        socat.destroy();
    }

    @Test
    public void linkComesUpAndHciPacketsCrossTheLineBothWays() throws Exception {
        // the first frame on the line is SYNC on unreliable channel 1, with the CRC that
        // NCF_config.xml asks for: header 40 41 00 7e, payload da dc ed ed, CRC a9 7a
        assertArrayEquals(new byte[] {(byte) 0xC0, 0x40, 0x41, 0x00, 0x7E, (byte) 0xDA, (byte) 0xDC, (byte) 0xED,
            (byte) 0xED, (byte) 0xA9, 0x7A, (byte) 0xC0}, firstFrame());

        BCSPStack product = productStack();
        // waits for link establishment, then goes on reliable channel 5
        assertTrue(product.getChannel(5, true).write(COMMAND));
        BTMessageRequest request = takeIn();
        assertEquals(ALIAS, request.getBTMACAddress());
        assertArrayEquals(h4(1, COMMAND), request.getHCIMessage());

        // what writeHCIH4ToHost queues for the product
        synchronized (out) {
            out.add(new BTMessageRequest(registry, ALIAS, h4(4, EVENT)));
            out.notify();
        }
        assertArrayEquals(EVENT, product.getChannel(5, true).read().getPayload());
        product.close();
    }

    @Test
    public void aProductThatRestartsIsLinkedAgainFromSequenceNumberZero() throws Exception {
        firstFrame();
        BCSPStack product = productStack();
        for (int i = 0; i < 3; i++) {
            assertTrue(product.getChannel(5, true).write(COMMAND));
            takeIn();
        }
        product.close();

        // the new stack's SYNC tells the environment's side that its peer restarted: it resets
        // and takes the new stack's packets from sequence number 0
        BCSPStack restarted = productStack();
        assertTrue(restarted.getChannel(5, true).write(COMMAND));
        assertArrayEquals(h4(1, COMMAND), takeIn().getHCIMessage());
        restarted.close();
    }

    @Test
    public void anH4ProductsScoPacketIsPassedOnAndSoIsTheTrafficAfterIt() throws Exception {
        // what the COM server hands an H4 product's content handler: SCO data (type 3, handle
        // 0x0001, length 2, two samples), then an event
        H4HCIContentHandler h4Handler = new H4HCIContentHandler();
        h4Handler.registerAliasIdAndCommunicationHandler(ALIAS, null);
        byte[] sco = {0x03, 0x01, 0x00, 0x02, 0x11, 0x22};
        h4Handler.convertToStandard(sco);
        h4Handler.convertToStandard(h4(4, EVENT));
        assertArrayEquals(sco, takeIn().getHCIMessage());
        assertArrayEquals(h4(4, EVENT), takeIn().getHCIMessage());
    }

    private byte[] firstFrame() throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        do {
            frame.write(productIn.read());
        } while (frame.size() == 1 || frame.toByteArray()[frame.size() - 1] != (byte) 0xC0);
        return frame.toByteArray();
    }

    private BCSPStack productStack() {
        BCSPStack stack = new BCSPStack();
        stack.init(new IBCSPCommunication() {
            public void write(byte[] data) {
                try {
                    productOut.write(data);
                    productOut.flush();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            public byte read() {
                try {
                    return (byte) productIn.read();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            public boolean open() {
                return true;
            }

            public boolean close() {
                return true;
            }

            public boolean isOpen() {
                return true;
            }

            public void setInitParams(String initParams) {
            }
        });
        return stack;
    }

    private BTMessageRequest takeIn() throws InterruptedException {
        synchronized (in) {
            long end = System.currentTimeMillis() + 10000;
            while (in.isEmpty() && System.currentTimeMillis() < end) {
                in.wait(100);
            }
            return in.take();
        }
    }

    private static byte[] h4(int type, byte[] packet) {
        byte[] h4 = new byte[packet.length + 1];
        h4[0] = (byte) type;
        System.arraycopy(packet, 0, h4, 1, packet.length);
        return h4;
    }
}
