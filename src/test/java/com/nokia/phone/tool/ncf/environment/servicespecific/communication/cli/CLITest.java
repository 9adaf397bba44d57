/*
 * Tests that drive the CLI service singleton on the loopback port through CLIBridge, whose console
 * output is captured from System.out, and through a raw socket; the last test checks the byte
 * count from CommunicationHandler.read. A listener registered with the service gives the instance
 * alias and puts the loaded message bytes in a queue. The MMS test encodes a message with the
 * codec, writes it and a plain text file to temporary files, and loads both through the bridge.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMEncoder;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMMessage;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * CLIBridge against the CLI service on 127.0.0.1:7675: -shell opens the shell on the next
 * instance, an MMS file loaded there reaches that instance's listener, and other files and
 * commands are refused.
 */
public class CLITest {

    @Test(timeout = 30000)
    public void mmsFileLoadedThroughTheBridgeReachesTheInstance() throws Exception {
        // The queue is written with add, not offer, so a third delivery would throw
        // IllegalStateException.
        BlockingQueue<byte[]> loaded = new ArrayBlockingQueue<byte[]>(2);
        CLIService.getInstance().addCLIListener(new CLIListener() {
            public void loadMessage(byte[] message) {
                loaded.add(message);
            }

            public void loadMessage(com.nokia.mms.MMMessage mmsMessage) {
            }

            public String getAliasId() {
                return "+3584001";
            }
        });
        MMMessage m = new MMMessage();
        m.setTransactionId("7");
        m.setFrom("+358401/TYPE=PLMN");
        m.addToAddress("+3584001/TYPE=PLMN");
        m.setContentType("application/vnd.wap.multipart.mixed");
        MMEncoder encoder = new MMEncoder();
        encoder.setMessage(m);
        encoder.encodeMessage();
        File mms = File.createTempFile("msg", ".mms");
        Files.write(mms.toPath(), encoder.getMessage());
        File text = File.createTempFile("msg", ".txt");
        Files.write(text.toPath(), "no message".getBytes());

        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // With autoflush on, console.toString sees each line as soon as it is printed.
        System.setOut(new PrintStream(console, true));
        CLIBridge bridge = null;
        try {
            // The loop waits until the console shows the instance line. It makes a new bridge in
            // the first round and again every 20 rounds, about every 2 s, so a service that was
            // not yet listening gets another try.
            for (int i = 0; bridge == null || !console.toString().contains("instance"); i++) {
                Thread.sleep(100);
                if (bridge == null || i % 20 == 0) {
                    bridge = new CLIBridge();
                    bridge.init(new String[] {"-shell"});
                }
            }
            bridge.writeCommand("load " + mms.getPath());
            // poll waits up to 10 s, and a null result fails the array comparison.
            assertArrayEquals(encoder.getMessage(), loaded.poll(10, TimeUnit.SECONDS));
            bridge.writeCommand("load " + text.getPath());
            // The loop below ends only once this last command's error reply is printed; the
            // earlier load replies are checked in the captured output after that.
            bridge.writeCommand("send now");
            while (!console.toString().contains("send : error unsupported")) {
                Thread.sleep(100);
            }
        } finally {
            // Standard output is restored even when an assertion fails inside the try.
            System.setOut(stdout);
        }
        String out = console.toString();
        assertTrue(out, out.contains("%%-->> instance : +3584001"));
        assertTrue(out, out.contains("%%-->> load : ok"));
        assertTrue(out, out.contains("%%-->> load : error unknowntype"));
    }

    @Test(timeout = 30000)
    public void bareLoadIsAnsweredAndCloseEndsTheConnection() throws Exception {
        CLIService.getInstance();
        Socket socket = null;
        // Connecting is retried every 100 ms until the service listens. After about 100 failed
        // tries the last IOException is rethrown.
        for (int i = 0; socket == null; i++) {
            try {
                socket = new Socket("127.0.0.1", 7675);
            } catch (IOException e) {
                if (i > 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        try {
            // The read timeout makes a missing reply fail after 10 s instead of blocking until the
            // test's own timeout.
            socket.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            out.write("load\n".getBytes());
            out.flush();
            assertEquals("%%-->> load : error unknowntype", in.readLine());
            out.write("close\n".getBytes());
            out.flush();
            assertEquals("%%-->> exiting", in.readLine());
            // null means the service closed the connection after its exiting reply.
            assertNull(in.readLine());
        } finally {
            socket.close();
        }
    }

    @Test
    public void messageShorterThanTheBufferFillsOnlyItsLength() throws Exception {
        CommunicationHandler handler = new CommunicationHandler();
        handler.setMessage(new byte[] {1, 2, 3});
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // A 3-byte message read into an 8-byte buffer returns 3 and leaves position at 3, with 5
        // bytes still remaining.
        assertEquals(3, handler.read(buffer));
        assertEquals(3, buffer.position());
    }
}
