/*
 * Exercises XRpcConnection over in-memory pipes. pair() cross-wires two connections so each one's
 * output feeds the other's input, with Echo served only on the second; the first side's client
 * calls across and checks that typed values, names and the protocol listing come back intact.
 * Other tests check that an unknown method faults, and that ending the peer's output closes the
 * connection and fails later calls. A last test answers every call with a malformed int.
 */
package com.nokia.xml.rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import org.junit.Test;

public class XRpcConnectionTest
{
    /** Echoes its arguments back as an array, as the simulator's protocols answer calls. */
    static class Echo implements XRpcProtocol {
        public String getName() { return "test.Echo"; }
        public String getDescription() { return "echo"; }
        public String getProtocolURL() { return null; }
        public int getMajorVersion() { return 1; }
        public int getMinorVersion() { return 0; }
        public String getVendor() { return "test"; }
        public String getVendorURL() { return null; }
        public XRpcMethod getMethod(String name) {
            // Only the name echo yields a method. It returns its arguments wrapped in an array
            // named result, so a reply holds the same elements in the same order.
            return "echo".equals(name) ? args -> new XRpcDataArray(args, "result") : null; }
    }

    /**
     * Kept from the last pair() call so a test can close the second side's output, which ends the
     * first side's input.
     */
    private PipedOutputStream bOut;

    private XRpcConnection[] pair() throws IOException {
        // Each pipe buffers 1 << 16 = 65536 bytes before a writer blocks.
        PipedInputStream aIn = new PipedInputStream(1 << 16), bIn = new PipedInputStream(1 << 16);
        PipedOutputStream aOut = new PipedOutputStream(bIn);
        bOut = new PipedOutputStream(aIn);
        XRpcServer server = new XRpcServer();
        server.addProtocol(new Echo());
        return new XRpcConnection[] {
            new XRpcConnection(new XRpcServer(), aIn, aOut),
            new XRpcConnection(server, bIn, bOut) };
    }

    @Test
    public void typedDataRoundTripsThroughServedMethod() throws Exception {
        XRpcClient client = pair()[0].getClient();
        client.setTimeout(10000);
        // The values 0 and 0xff span the byte range, and '<' and '&' are XML markup characters
        // that the binary encoding must carry unchanged.
        byte[] bytes = { 0, 1, (byte)0xff, '<', '&' };
        XRpcDataElement[] args = {
            new XRpcInt(-42, "i"),
            new XRpcString("a <b> & \"c\" \u00e9", "s"),
            new XRpcBoolean(true, "b"),
            new XRpcDataStruct(new XRpcDataElement[] { new XRpcInt(7, "x") }, "Point"),
            new XRpcDataArray(new XRpcDataElement[] { new XRpcString("", null) }, "a"),
            new XRpcBinaryData(bytes, "bin") };

        XRpcDataArray ret = (XRpcDataArray)client.invokeAndWait("test.Echo", "echo", args);

        assertEquals(6, ret.getElementCount());
        assertEquals(-42, ((XRpcInt)ret.getDataElement(0)).getNumber().intValue());
        assertEquals("i", ret.getDataElement(0).getAttributeValue(XRpcAttr.NAME));
        assertEquals("a <b> & \"c\" \u00e9", ((XRpcString)ret.getDataElement(1)).getString());
        assertEquals(Boolean.TRUE, ((XRpcBoolean)ret.getDataElement(2)).getBoolean());
        XRpcDataStruct struct = (XRpcDataStruct)ret.getDataElement(3);
        assertEquals("Point", struct.getStructType());
        assertEquals(7, struct.getIntField("x").getNumber().intValue());
        XRpcDataArray arr = (XRpcDataArray)ret.getDataElement(4);
        assertEquals("", ((XRpcString)arr.getDataElement(0)).getString());
        assertArrayEquals(bytes, ((XRpcBinaryData)ret.getDataElement(5)).toByteArray());

        // The first side's server has no protocols added, so the test expects the listing to
        // report only the peer's Echo.
        XRpcCore.ProtocolInfo[] prots = client.getCore().listProtocols();
        assertEquals(1, prots.length);
        assertEquals("test.Echo", prots[0].getName());
    }

    @Test
    public void unknownMethodFaultsAndClosedConnectionFailsCalls() throws Exception {
        XRpcConnection[] pair = pair();
        XRpcClient client = pair[0].getClient();
        try {
            // getMethod returns null for the name nothing, so the call is expected to fault with a
            // message naming the method.
            client.invokeAndWait("test.Echo", "nothing", null);
            fail("fault expected"); }
        catch (XRpcException expected) {
            assertTrue(expected.getMessage().contains("nothing")); }

        // The array is both the flag the listener sets and the monitor it notifies.
        final boolean[] told = new boolean[1];
        pair[0].addConnectionListener(conn -> { synchronized (told) { told[0] = true; told.notifyAll(); } });
        // the end of the other side's output ends this side's input
        bOut.close();
        synchronized (told) {
            long end = System.currentTimeMillis() + 10000;
            // Waits at most about 10 seconds in 1-second slices. Checking told[0] before each wait
            // covers a notify that arrived before the wait began.
            while (!told[0] && System.currentTimeMillis() < end) { told.wait(1000); } }
        assertTrue(pair[0].isClosed());
        try {
            client.invokeAndWait("test.Echo", "echo", null);
            fail("closed connection expected"); }
        catch (IOException expected) {
            assertTrue(expected.getMessage().contains("closed")); }
    }

    @Test(timeout = 10000)
    public void malformedReplyValueFaultsTheCall() throws Exception {
        PipedInputStream in = new PipedInputStream(1 << 16);
        PipedOutputStream replies = new PipedOutputStream(in);
        // The other side answers each call with an int that is no number.
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            public void flush() throws IOException {
                String call = toString("UTF-8");
                // reset empties the buffer so the next flush sees only the next call.
                reset();
                // The id lies between id=" (4 characters, hence + 4) and the first quote followed
                // by a space; for id="12" it is 12.
                String id = call.substring(call.indexOf("id=\"") + 4, call.indexOf("\" "));
                replies.write(("<reply id=\"" + id + "\"><int>x</int></reply>").getBytes("UTF-8"));
                replies.flush(); }};
        // Replies reach this connection through in, and its calls land in out.
        XRpcClient client = new XRpcConnection(new XRpcServer(), in, out).getClient();
        try {
            client.invokeAndWait("test.Echo", "echo", null);
            fail("fault expected"); }
        catch (XRpcException expected) {
            assertTrue(expected.getMessage().contains("bad int")); }
    }
}
