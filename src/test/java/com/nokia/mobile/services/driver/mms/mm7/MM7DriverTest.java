package com.nokia.mobile.services.driver.mms.mm7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.mobile.services.api.DriverEvent;
import com.nokia.mobile.services.api.DriverException;
import com.nokia.mobile.services.api.mms.DeliveryIndicationEvent;
import com.nokia.mobile.services.api.mms.ContentPart;
import com.nokia.mobile.services.api.mms.MMSAddress;
import com.nokia.mobile.services.api.mms.MMSDriverFactory;
import com.nokia.mobile.services.api.mms.MMSEngine;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.mmsc.StandInMMSC;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class MM7DriverTest {

    /**
     * Implementation class named in every factory's properties under mmsc.Factory.Implementation.
     */
    static final String FACTORY = "com.nokia.mobile.services.driver.mms.mm7.MM7DriverFactory";

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Each factory gets exactly three properties: the MM7 implementation, the engine mode, and one
     * setting for that mode, such as the MMSC URL for originating or the listening port for
     * terminating.
     */
    static MMSDriverFactory factory(String mode, String key, String value) throws Exception {
        Properties p = new Properties();
        p.setProperty("mmsc.Factory.Implementation", FACTORY);
        p.setProperty("mmsc.Engine.mode", mode);
        p.setProperty(key, value);
        return MMSDriverFactory.getInstance(p);
    }

    /**
     * Sender and single recipient are fixed PLMN addresses, and there is one text/plain part per
     * text given. With no texts the multipart stays empty, which the empty-message refusal below
     * relies on.
     */
    static MMSMessage message(MMSDriverFactory factory, String subject, String... texts) throws Exception {
        MMSMessage msg = factory.createMMSMessage();
        msg.setFROM(new MMSAddress("+358401111111/TYPE=PLMN"));
        msg.addTO(new MMSAddress("+358402222222/TYPE=PLMN"));
        msg.setSubject(subject);
        MultipartMimeContent parts = new MultipartMimeContent();
        for (String text : texts) {
            ContentPart part = new ContentPart();
            part.setContent(text, "text/plain");
            parts.addPart(part);
        }
        msg.setContent(parts, "application/vnd.wap.multipart.mixed");
        return msg;
    }

    @Test
    public void messageSentOverMm7ReachesTheReceivingEngine() throws Exception {
        int appPort = freePort();
        MMSEngine receiver = factory("terminating", "mmsc.Engine.axis.server.port", Integer.toString(appPort)).createEngine();
        receiver.connect();
        StandInMMSC mmsc = new StandInMMSC(0, null, "http://127.0.0.1:" + appPort + "/axis/services/MM7Service");
        try {
            MMSDriverFactory factory = factory("originating", "mmsc.Engine.MMSCURL", "http://127.0.0.1:" + mmsc.getPort() + "/mm7");
            MMSEngine sender = factory.createEngine();
            sender.connect();
            assertEquals("1", sender.send(message(factory, "hello", "first part", "second part")));

            // This is checked straight after send returns, with no wait, so the message must
            // already be at the receiver by the time send completes.
            assertTrue(receiver.isMsgAvailable());
            MMSMessage got = receiver.receive();
            assertEquals("hello", got.getSubject());
            // The sender was written with the /TYPE=PLMN suffix, and the received address is
            // compared without it.
            assertEquals("+358401111111", got.getFROM().getAddress());
            assertEquals("+358402222222", got.getTO()[0].getAddress());
            // Both parts survive in order: index 1 holds the second text.
            assertEquals(2, got.getMultipart().getSize());
            assertEquals("second part", ((ContentPart) got.getMultipart().getBodyPart(1)).getContent());
        } finally {
            mmsc.stop();
            receiver.disconnect();
        }
    }

    /** Delivery fails when no MM7 service listens, and when the receiving service refuses it (2007). */
    @Test
    public void sendFailsWhenTheMmscAnswersWithAnErrorStatus() throws Exception {
        int appPort = freePort();
        StandInMMSC mmsc = new StandInMMSC(0, null, "http://127.0.0.1:" + appPort + "/axis/services/MM7Service");
        MMSEngine receiver = factory("terminating", "mmsc.Engine.axis.server.port", Integer.toString(appPort)).createEngine();
        try {
            MMSDriverFactory factory = factory("originating", "mmsc.Engine.MMSCURL", "http://127.0.0.1:" + mmsc.getPort() + "/mm7");
            // Each attempt uses a fresh engine from the same factory and calls send without
            // connect. Both failures must carry status code 3001.
            assertRefused("a submission nobody takes", "status code=3001",
                    () -> factory.createEngine().send(message(factory, "nobody listens", "text")));
            // Only from here is the receiver listening, so the second refusal comes from the
            // receiving side rather than from a missing service.
            receiver.connect();
            MMSMessage unaddressed = message(factory, "to nobody", "text");
            // This adds a second recipient with an empty address next to the valid one that
            // message() already set.
            unaddressed.addTO(new MMSAddress(""));
            assertRefused("a submission the receiving service refuses", "status code=3001",
                    () -> factory.createEngine().send(unaddressed));
            // The refused submission must not reach the receiver, not even for its valid
            // recipient.
            assertTrue(!receiver.isMsgAvailable());
        } finally {
            mmsc.stop();
            receiver.disconnect();
        }
    }

    @Test
    public void deliveryReportReachesTheSendersListener() throws Exception {
        int appPort = freePort();
        StandInMMSC mmsc = new StandInMMSC(0, null, "http://127.0.0.1:" + appPort + "/axis/services/MM7Service");
        Properties p = new Properties();
        p.setProperty("mmsc.Factory.Implementation", FACTORY);
        p.setProperty("mmsc.Engine.mode", "originating_terminating");
        p.setProperty("mmsc.Engine.MMSCURL", "http://127.0.0.1:" + mmsc.getPort() + "/mm7");
        p.setProperty("mmsc.Engine.axis.server.port", Integer.toString(appPort));
        MMSDriverFactory factory = MMSDriverFactory.getInstance(p);
        MMSEngine engine = factory.createEngine();
        BlockingQueue<DriverEvent> events = new LinkedBlockingQueue<>();
        // The listener only queues the event and returns null. It is registered for delivery
        // indication events before connect.
        engine.addEventListener(event -> {
            events.add(event);
            return null;
        }, "DriverEvent.DeliveryIndicationEvent");
        engine.connect();
        try {
            MMSMessage msg = message(factory, "report it", "text");
            // Requesting a delivery report is what makes a DeliveryIndicationEvent arrive later.
            msg.setDeliveryReportFlag(true);
            String id = engine.send(msg);

            // The report arrives asynchronously, so the test waits up to ten seconds. On timeout
            // poll returns null and the next line fails with a NullPointerException.
            DeliveryIndicationEvent report = (DeliveryIndicationEvent) events.poll(10, TimeUnit.SECONDS);
            assertEquals(id, report.getMessageID());
            assertEquals("Retrieved", report.getStatus());
            assertEquals("+358402222222", report.getTO()[0].getAddress());
            // Because this engine also listens, the message it sent is delivered back to it and
            // can be received here.
            assertEquals("report it", engine.receive().getSubject());
        } finally {
            mmsc.stop();
            engine.disconnect();
        }
    }

    /**
     * Passes only when the call throws a DriverException whose message contains the reason. Any
     * other exception is rethrown as an AssertionError carrying the cause, so a wrong kind of
     * failure is never counted as a refusal.
     */
    static void assertRefused(String what, String reason, Callable<?> call) {
        try {
            call.call();
            // fail throws AssertionError, which is an Error and not an Exception, so neither catch
            // below swallows it.
            fail(what + " was not refused");
        } catch (DriverException e) {
            assertTrue(what + ": " + e.getMessage(), e.getMessage().contains(reason));
        } catch (Exception e) {
            throw new AssertionError(what + ": " + e, e);
        }
    }

    @Test
    public void operationsTheModeOrTheValuesDoNotAllowAreRefused() throws Exception {
        // The expected reasons below all come from the mode or the message values, so nothing
        // needs to listen at this URL.
        MMSDriverFactory sending = factory("originating", "mmsc.Engine.MMSCURL", "http://127.0.0.1:9/mm7");
        MMSEngine originating = sending.createEngine();
        // receive is refused on an originating engine that was never connected.
        assertRefused("receive in originating mode", "originating mode", originating::receive);
        MMSMessage urgent = message(sending, "urgent", "text");
        // "Urgent" is expected to be rejected as an unknown priority.
        urgent.setPriority("Urgent");
        assertRefused("an unknown priority", "priority", () -> originating.send(urgent));
        // Passing no texts leaves the multipart without parts.
        assertRefused("an empty message", "empty message", () -> originating.send(message(sending, "empty")));
        // This engine is never connected, so port 0 is never bound and send is refused on the mode
        // alone.
        MMSEngine terminating = factory("terminating", "mmsc.Engine.axis.server.port", "0").createEngine();
        assertRefused("send in terminating mode", "NOT appropriate", () -> terminating.send(message(sending, "out", "text")));
        // The factory accepts the filtering mode, but createEngine refuses it with the mode named
        // in brackets.
        assertRefused("the filtering mode, which MM7 lacks", "[filtering]",
                factory("filtering", "mmsc.Engine.MMSCURL", "http://127.0.0.1:9/mm7")::createEngine);
    }
}
