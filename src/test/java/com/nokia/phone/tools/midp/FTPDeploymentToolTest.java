/*
 * Runs the deployment tool's FTP upload against a small FTP server thread on a local port the
 * system picks, then checks the events the tool reports and what the server recorded. Each test
 * starts its own server and calls deploy, which collects listener events until a success or
 * failure event arrives. Only after that does a test join the server thread and read the command
 * list and stored bytes that the thread filled. Three cases are covered: a normal upload, an empty
 * file, and a login the server rejects.
 */
package com.nokia.phone.tools.midp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tools.midp.component.deployment.ftp.event.FTPEvent;
import com.nokia.phone.tools.midp.component.deployment.ftp.event.FTPListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The FTP deployment tool's own client uploading a JAD and JAR to a small FTP server on 127.0.0.1. */
public class FTPDeploymentToolTest
{
    /** Just enough of an FTP server: one session, passive mode, STOR; rejects the password "wrong". */
    static class FtpServer extends Thread
    {
        /**
         * Bound to port 0 so the system picks a free port, which deploy reads back with
         * getLocalPort. It is bound in the field initializer, before the constructor starts the
         * thread, so a client that connects before accept runs is queued rather than refused.
         */
        final ServerSocket control = new ServerSocket(0);
        /**
         * Holds every raw control line in arrival order. The server thread writes it and the
         * success tests read it after joining that thread.
         */
        final List<String> commands = new ArrayList<>();
        /**
         * Holds every STOR payload received in the session, concatenated. It stays empty when no
         * STOR data arrives.
         */
        final ByteArrayOutputStream stored = new ByteArrayOutputStream();

        /**
         * The thread is a daemon, so a session that never ends can't keep the JVM alive.
         */
        FtpServer() throws Exception { setDaemon(true); start(); }

        public void run()
        {
            // Serves exactly one control connection. One passive data socket is opened for the
            // session and reused for every PASV and STOR, and both sockets close when the session
            // ends or throws.
            try (Socket s = control.accept(); ServerSocket data = new ServerSocket(0))
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
                PrintStream out = new PrintStream(s.getOutputStream(), true);
                // The greeting must come before any command is read. The trailing CRLF ends the
                // FTP reply, and because it holds a newline it also triggers the PrintStream's
                // auto-flush.
                out.print("220 ready\r\n");
                for (String line; (line = in.readLine()) != null;)
                {
                    commands.add(line);
                    // The verb is the text before the first space, so "PASS wrong" gives PASS and
                    // a bare "QUIT" gives QUIT.
                    String cmd = line.split(" ")[0];
                    // This test comes before every other branch, so the password "wrong" gets 530.
                    // Any other PASS falls through to the final 200 reply.
                    if (cmd.equals("PASS") && line.endsWith("wrong")) out.print("530 Login incorrect\r\n");
                    else if (cmd.equals("USER")) out.print("331 password\r\n");
                    else if (cmd.equals("PASV"))
                    {
                        int p = data.getLocalPort();
                        // The port is sent as its high and low bytes. For port 50123 that is 195
                        // and 203, since 195*256+203 = 50123.
                        out.print("227 Entering Passive Mode (127,0,0,1," + (p / 256) + "," + (p % 256) + ")\r\n");
                    }
                    else if (cmd.equals("STOR"))
                    {
                        // Blocks until the client opens the data connection and only then sends
                        // 150. The read loop runs until the client closes the stream, so a
                        // zero-length file writes nothing to stored.
                        try (Socket d = data.accept())
                        {
                            out.print("150 go\r\n");
                            InputStream din = d.getInputStream();
                            byte[] b = new byte[4096];
                            for (int n; (n = din.read(b)) > 0;) stored.write(b, 0, n);
                        }
                        // 226 is sent only after the try block has closed the data socket, so the
                        // whole payload is already in stored when the client sees completion.
                        out.print("226 stored\r\n");
                    }
                    else if (cmd.equals("QUIT")) { out.print("221 bye\r\n"); break; }
                    else out.print("200 ok\r\n");
                }
            }
            catch (Exception e) { }
        }
    }

    /**
     * Registers a listener that feeds a blocking queue, then uploads as user midlets into the
     * directory apps. It drains events until a success or failure event, waiting up to ten seconds
     * for each one. The returned list ends with that final event unless a wait times out.
     */
    private static List<FTPEvent> deploy(FtpServer server, String password, File file) throws Exception
    {
        final LinkedBlockingQueue<FTPEvent> events = new LinkedBlockingQueue<>();
        FTPDeploymentTool tool = new FTPDeploymentTool();
        tool.addFTPListener(new FTPListener() {
            public void ftpEventOccurred(FTPEvent event) { events.add(event); }
        });
        tool.deploy("127.0.0.1", server.control.getLocalPort(), "midlets", password, "apps", new File[] { file });
        List<FTPEvent> seen = new ArrayList<>();
        for (FTPEvent e; (e = events.poll(10, TimeUnit.SECONDS)) != null;)
        {
            seen.add(e);
            if (e.getID() == FTPEvent.DEPLOYMENT_SUCCEEDED || e.getID() == FTPEvent.DEPLOYMENT_FAILED) break;
        }
        return seen;
    }

    @Test
    public void uploadsTheSuiteAndReportsSuccess() throws Exception
    {
        File jar = Files.createTempFile("suite", ".jar").toFile();
        byte[] content = "PK fake suite bytes".getBytes("US-ASCII");
        Files.write(jar.toPath(), content);
        FtpServer server = new FtpServer();
        List<FTPEvent> events = deploy(server, "secret", jar);
        // deploy stops on the final event, so the last element must be the success event.
        assertEquals(FTPEvent.DEPLOYMENT_SUCCEEDED, events.get(events.size() - 1).getID());
        // Waits up to five seconds for the server thread to finish, so that commands and stored
        // are complete before they are read.
        server.join(5000);
        assertTrue(server.commands.toString(), server.commands.contains("USER midlets"));
        assertTrue(server.commands.toString(), server.commands.contains("CWD apps"));
        assertTrue(server.commands.toString(), server.commands.contains("STOR " + jar.getName()));
        // The bytes the server received must equal the file's content exactly.
        assertArrayEquals(content, server.stored.toByteArray());
    }

    @Test
    public void uploadsAnEmptyFile() throws Exception
    {
        File empty = Files.createTempFile("empty", ".jad").toFile();
        FtpServer server = new FtpServer();
        List<FTPEvent> events = deploy(server, "secret", empty);
        assertEquals(FTPEvent.DEPLOYMENT_SUCCEEDED, events.get(events.size() - 1).getID());
        server.join(5000);
        assertTrue(server.commands.toString(), server.commands.contains("STOR " + empty.getName()));
        // The STOR ran, yet no bytes arrived, because the file is empty.
        assertEquals(0, server.stored.size());
    }

    @Test
    public void aRejectedLoginFailsTheDeployment() throws Exception
    {
        File jar = Files.createTempFile("suite", ".jar").toFile();
        Files.write(jar.toPath(), new byte[] { 1, 2, 3 });
        FtpServer server = new FtpServer();
        List<FTPEvent> events = deploy(server, "wrong", jar);
        // The login failure must be the event just before the final failure event.
        assertEquals(FTPEvent.FAILED_TO_LOGIN, events.get(events.size() - 2).getID());
        assertEquals(FTPEvent.DEPLOYMENT_FAILED, events.get(events.size() - 1).getID());
        // Nothing may have been stored after the rejected login.
        assertEquals(0, server.stored.size());
    }
}
