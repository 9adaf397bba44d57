/*
 * Runs messages through a real Pipeline made of test doubles: a reader service, zero or more
 * content processors and a StreamHandler writer whose channel collects bytes in memory.
 * runPipeline links the services with addNextNode and starts the pipeline with a Manager. The
 * Manager counts down a latch on the end-of-execution log event, and runPipeline waits for it
 * before returning what the writer received. Another test drives a VCOMServer through a scripted
 * native interface to check that a pipeline reading the data inside createPipeline does not stall
 * the server. The last checks that cloning a linked service leaves the original's links in place.
 */
package com.nokia.phone.tool.ncf.pipeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin.CommunicationHandler;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.NioWrapper;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.VCOMHandler;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.VCOMNativeInterface;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.VCOMServer;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.DefaultSMSHandler;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.MessageIdHandler;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.SMSContentHandler;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.BaseConverter;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.PDUConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A message read by one communication handler passes the content handlers and comes out of the
 * writing handler, with the pipeline reporting its end to the manager.
 */
public class PipelineTest {

    /** Reads from and writes to byte streams, as the socket and file handlers do with channels. */
    static class StreamHandler extends NioWrapper {
        /**
         * Channels are handed over with setReadChannel or setWriteChannel, so there is nothing to
         * open here.
         */
        public void initReader() {
        }

        public void initWriter() {
        }
    }

    /**
     * Joins a readable and a writable channel into one ByteChannel, and each test fills only the
     * side it uses. isOpen always reports true and close does nothing, so a handler closing the
     * channel leaves the underlying streams as they were.
     */
    static class Channel implements ByteChannel {
        ReadableByteChannel in;
        WritableByteChannel out;

        public int read(ByteBuffer dst) throws java.io.IOException {
            return in.read(dst);
        }

        public int write(ByteBuffer src) throws java.io.IOException {
            return out.write(src);
        }

        public boolean isOpen() {
            return true;
        }

        public void close() {
        }
    }

    static class Manager implements PipelineManager {
        /**
         * A count of one: the first end-of-execution event releases runPipeline's wait, and later
         * ones have no effect.
         */
        final CountDownLatch end = new CountDownLatch(1);

        public void serviceRequest(BaseService servc) {
        }

        public void setPipelineTarget(Pipeline pipe, String service, String target, String serviceParam) {
        }

        /**
         * Only the end-of-execution event matters; every other log event is ignored.
         */
        public void pipelineLog(PipelineLogEvent e) {
            if (e.getEventType() == PipelineLogEvent.TYPE_END_OF_EXECUTION) {
                end.countDown();
            }
        }

        /**
         * Empty here; the VCOM test overrides it to read the request handler's data.
         */
        public void createPipeline(String header, String payload, String w, String r, AbsCommunicationHandler reqHandler) {
        }

        public AbsCommunicationHandler getCommunicationHandler(String writerTarget, String readerTarget, String data) {
            return null;
        }
    }

    /** Runs the reader, then the processors in turn, then a writer; returns what the writer got. */
    static byte[] runPipeline(BaseService reader, BaseService... processors) throws Exception {
        // The writer's channel writes into this buffer, which is returned once the pipeline has
        // ended.
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        Channel out = new Channel();
        out.out = Channels.newChannel(received);
        StreamHandler writer = new StreamHandler();
        writer.setName("writer");
        writer.setType(BaseService.WRITER);
        writer.setWriteChannel(out);
        reader.setName("reader");
        // Each service is linked to the next, giving reader, content0, content1, and so on, then
        // writer; with no processors the reader links straight to the writer.
        BaseService last = reader;
        for (int i = 0; i < processors.length; i++) {
            processors[i].setName("content" + i);
            processors[i].setType(BaseService.PROCESSOR);
            last.addNextNode(processors[i]);
            last = processors[i];
        }
        last.addNextNode(writer);

        Manager manager = new Manager();
        // The run counts as finished only when the manager gets the end-of-execution event.
        new Pipeline().init(manager, reader, false);

        // Waits at most 15 seconds, inside the 20-second test timeouts, so a pipeline that never
        // ends fails with this message rather than a bare timeout.
        assertTrue("pipeline did not end", manager.end.await(15, TimeUnit.SECONDS));
        return received.toByteArray();
    }

    static byte[] letters(int length) {
        byte[] message = new byte[length];
        for (int i = 0; i < message.length; i++) {
            // Cycles a to z, so a block that is lost, repeated or out of order changes the bytes
            // at that position.
            message[i] = (byte) ('a' + i % 26);
        }
        return message;
    }

    @Test(timeout = 20000)
    public void messageGoesFromReaderThroughContentHandlerToWriter() throws Exception {
        // 25000 bytes is meant to take more than one read, so the writer must receive every block,
        // in order.
        byte[] message = letters(25000);
        Channel in = new Channel();
        in.in = Channels.newChannel(new ByteArrayInputStream(message));
        StreamHandler reader = new StreamHandler();
        reader.setReadChannel(in);

        assertArrayEquals(message, runPipeline(reader, new DefaultSMSHandler()));
    }

    @Test(timeout = 20000)
    public void deviceMessageLargerThanABlockComesOutWholeBeforeTheNextOne() throws Exception {
        byte[] first = letters(25000);
        CommunicationHandler reader = new CommunicationHandler();
        // Two messages are queued. Only the first, larger one is expected at the writer, whole and
        // not mixed with the bytes of "second".
        reader.addMessage(first);
        reader.addMessage("second".getBytes());

        assertArrayEquals(first, runPipeline(reader, new DefaultSMSHandler()));
    }

    @Test(timeout = 20000)
    public void routedSmsCarriesTheMessageReferenceItWasGiven() throws Exception {
        // SMS-SUBMIT with message reference 5, in the default format the content handlers pass on.
        PDUConverter submit = new PDUConverter();
        submit.setPDU(BaseConverter.fromHexString("15050C915348103254760008AA0400480069"));
        Channel in = new Channel();
        // getFormattedData gives the default format the content handlers pass on, so the reader
        // feeds that rather than the raw PDU.
        in.in = Channels.newChannel(new ByteArrayInputStream(submit.getFormattedData()));
        StreamHandler reader = new StreamHandler();
        reader.setReadChannel(in);
        // Reads the shared id counter before the run, then adds one and wraps at 256 to get the
        // reference the routed message should carry: a counter at 255 gives 0.
        int assigned = (Integer.parseInt(MessageIdHandler.getInstance().getNextId()) + 1) % 256;

        PDUConverter routed = new PDUConverter();
        // The chain is reader, default handler, SMS content handler, default handler, writer, and
        // the writer's bytes are parsed back from the default format.
        routed.setFormattedData(runPipeline(reader, new DefaultSMSHandler(), new SMSContentHandler(), new DefaultSMSHandler()));
        // Field 27 is expected to hold the assigned value in place of the 5 given in the PDU,
        // while the UCS2 text is kept.
        assertEquals(String.valueOf(assigned), routed.getValue(27));
        assertEquals("00480069", routed.getValue(8));
    }

    @Test(timeout = 20000)
    public void vcomServerReadsOnWhenThePipelineTookTheDataBeforeItWaited() throws Exception {
        // init is overridden to do nothing, so the server is set up by hand below.
        final VCOMServer server = new VCOMServer() {
            public void init() {
            }
        };
        VCOMHandler handler = new VCOMHandler();
        // The scripted native port returns "AT\r" (3 bytes) on the first read. On the second it
        // closes the server and returns 0, which lets the server's loop end after one message.
        handler.setVCOMNativeInterface(new VCOMNativeInterface() {
            int reads;

            public int openPort(String name) {
                return 1;
            }

            public boolean closePort(int port) {
                return true;
            }

            public long readData(int port, ByteBuffer buffer, long byteCount) {
                // The post-increment means the first call sees 0 and delivers data, and every
                // later call closes the server.
                if (reads++ > 0) {
                    server.close();
                    return 0;
                }
                buffer.put("AT\r".getBytes());
                return 3;
            }
        }, "VCOM1", 0);
        // The real init loads the native VCOM library, which is not here, and takes this handler.
        Field comHandler = VCOMServer.class.getDeclaredField("mbrComHandler");
        // The field is private, so access checks are turned off before it is set.
        comHandler.setAccessible(true);
        comHandler.set(server, handler);
        // The manager's createPipeline reads the request at once, before the server waits for more
        // data; the buffer's position records how many bytes it got.
        final ByteBuffer taken = ByteBuffer.allocate(10000);
        server.init(new Manager() {
            public void createPipeline(String header, String payload, String w, String r, AbsCommunicationHandler reqHandler) {
                try {
                    reqHandler.read(taken);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        server.start();

        // run is called on the test thread so the test returns only when the loop has ended, which
        // the second native read brings about by closing the server.
        server.run();
        // All three bytes of the single read reached the pipeline's request handler.
        assertEquals(3, taken.position());
    }

    @Test
    public void cloneLeavesTheOriginalLinked() {
        StreamHandler reader = new StreamHandler();
        StreamHandler writer = new StreamHandler();
        writer.setType(BaseService.WRITER);
        reader.addNextNode(writer);

        // The copy is expected to drop the link to its previous service while the original keeps
        // it.
        BaseService copy = (BaseService) writer.clone();

        assertSame(reader, writer.getPreviousService());
        assertNull(copy.getPreviousService());
    }
}
