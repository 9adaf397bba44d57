/*
 * Tests MIDlet suite deployment through DeploymentTool, with the phone's contents kept in the
 * folder named by the cona.phone system property. Each tool gets a listener that turns terminal
 * and connection-layer events into strings on a shared queue. The tests take events from that
 * queue in order, so each expected event must be consumed before the next is checked. One test
 * connects terminal 1, deploys a JAD and a JAR and compares the copies. The other checks the
 * errors for a missing JAR and an unknown terminal.
 */
package com.nokia.phone.tools.midp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.phone.tools.midp.component.deployment.device.event.ConnectionLayerEvent;
import com.nokia.phone.tools.midp.component.deployment.device.event.TerminalEvent;
import com.nokia.phone.tools.midp.component.deployment.device.event.TerminalListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Deployment of a MIDlet suite to a phone through the connectivity library (the stand-in phone is a folder). */
public class DeploymentToolTest
{
    /**
     * Filled from listener callbacks, which may arrive on another thread; a blocking queue lets
     * the test wait for each event.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

    private DeploymentTool tool(File phone)
    {
        // Set before the tool is created, so the tool is made with this folder as the phone.
        System.setProperty("cona.phone", phone.getPath());
        DeploymentTool tool = new NDSToolSet().getDeploymentTool();
        tool.addTerminalListener(new TerminalListener() {
            public void terminalConnected(TerminalEvent te) { events.add("connected " + te.getTerminalName() + " " + te.getConnectionType()); }
            public void terminalDisconnected(TerminalEvent te) { events.add("disconnected " + te.getTerminalName()); }
            public void connectionLayerEventOccurred(ConnectionLayerEvent e) { events.add(e.getID() + " " + e.getMessage()); }
        });
        return tool;
    }

    private String next() throws InterruptedException
    {
        // Returns null after 10 seconds with no event, so the following assertEquals fails instead
        // of the test hanging.
        return events.poll(10, TimeUnit.SECONDS);
    }

    /** The next event other than a phone announcement (the library announces the phone on each connect). */
    private String nextNotice() throws InterruptedException
    {
        String event;
        do
        {
            event = next();
        }
        while (event != null && event.startsWith("connected"));
        return event;
    }

    @Test
    public void installsASuiteOnTheConnectedPhone() throws Exception
    {
        File work = Files.createTempDirectory("deploy").toFile();
        File phone = new File(work, "phone");
        File jad = new File(work, "hello.jad");
        File jar = new File(work, "hello.jar");
        Files.write(jad.toPath(), "MIDlet-Name: Hello\n".getBytes("UTF-8"));
        Files.write(jar.toPath(), new byte[] { 'P', 'K', 3, 4 });
        DeploymentTool tool = tool(phone);
        assertEquals("0 Direct deployment to devices is not supported on this operating system", next());
        // Asking for the terminals produces the connection event that the next assert reads.
        tool.getTerminals();
        assertEquals("connected 1 USB", next());
        assertArrayEquals(new String[] { "1" }, tool.getTerminals());

        tool.deploy(jad, jar, "1");
        // nextNotice skips the "connected" announcement that comes with the deploy, leaving the
        // install result.
        assertEquals(ConnectionLayerEvent.INSTALLATION_SUCCESSFUL + " Deployed hello.jad", nextNotice());
        // Both suite files must arrive in the phone folder byte for byte.
        assertArrayEquals(Files.readAllBytes(jar.toPath()), Files.readAllBytes(new File(phone, "hello.jar").toPath()));
        assertArrayEquals(Files.readAllBytes(jad.toPath()), Files.readAllBytes(new File(phone, "hello.jad").toPath()));
        assertEquals(jar.getAbsolutePath(), tool.getLastDeployedJAR());
    }

    @Test
    public void reportsAnUnknownTerminalAndRefusesMissingFiles() throws Exception
    {
        File work = Files.createTempDirectory("deploy").toFile();
        File jad = new File(work, "a.jad");
        Files.write(jad.toPath(), new byte[0]);
        DeploymentTool tool = tool(new File(work, "phone"));
        // Discards the first notice, that direct deployment is unsupported on this system.
        next();
        try
        {
            // A missing JAR is thrown as an IOException carrying the JAR's absolute path, not
            // reported as an event.
            tool.deploy(jad, new File(work, "a.jar"), "1");
            fail();
        }
        catch (IOException e)
        {
            assertEquals("JAR file not found: " + new File(work, "a.jar").getAbsolutePath(), e.getMessage());
        }
        // The next notice after the failure is expected to be the service layer opening.
        assertEquals(ConnectionLayerEvent.SERVICE_LAYER_OPENED + " Service layer opened", nextNotice());
        // Passing the JAD as the JAR makes both files exist, so only terminal 9 can fail. That
        // failure comes as an event, not an exception.
        tool.deploy(jad, jad, "9");
        assertEquals(ConnectionLayerEvent.FAILED_TO_FIND_DESTINATION_DEVICE + " Failed to find destination device: 9", nextNotice());
        // Neither failure created the phone folder.
        assertTrue(!new File(work, "phone").exists());
    }
}
