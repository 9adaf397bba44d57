package com.nokia.phone.tool.ncf.pipeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.NioWrapper;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.DefaultSMSHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A message read by one communication handler passes the content handler and comes out of the
 * writing handler, with the pipeline reporting its end to the manager.
 */
public class PipelineTest {

    /** Reads from and writes to byte streams, as the socket and file handlers do with channels. */
    static class StreamHandler extends NioWrapper {
        public void initReader() {
        }

        public void initWriter() {
        }
    }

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

    @Test(timeout = 20000)
    public void messageGoesFromReaderThroughContentHandlerToWriter() throws Exception {
        byte[] message = new byte[25000];
        for (int i = 0; i < message.length; i++) {
            message[i] = (byte) ('a' + i % 26);
        }
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        Channel in = new Channel();
        in.in = Channels.newChannel(new ByteArrayInputStream(message));
        Channel out = new Channel();
        out.out = Channels.newChannel(received);

        StreamHandler reader = new StreamHandler();
        reader.setName("reader");
        reader.setReadChannel(in);
        DefaultSMSHandler content = new DefaultSMSHandler();
        content.setName("content");
        content.setType(BaseService.PROCESSOR);
        StreamHandler writer = new StreamHandler();
        writer.setName("writer");
        writer.setType(BaseService.WRITER);
        writer.setWriteChannel(out);
        reader.addNextNode(content);
        content.addNextNode(writer);

        final CountDownLatch end = new CountDownLatch(1);
        PipelineManager manager = new PipelineManager() {
            public void serviceRequest(BaseService servc) {
            }

            public void setPipelineTarget(Pipeline pipe, String service, String target, String serviceParam) {
            }

            public void pipelineLog(PipelineLogEvent e) {
                if (e.getEventType() == PipelineLogEvent.TYPE_END_OF_EXECUTION) {
                    end.countDown();
                }
            }

            public void createPipeline(String header, String payload, String w, String r, AbsCommunicationHandler reqHandler) {
            }

            public AbsCommunicationHandler getCommunicationHandler(String writerTarget, String readerTarget, String data) {
                return null;
            }
        };
        new Pipeline().init(manager, reader, false);

        assertTrue("pipeline did not end", end.await(15, TimeUnit.SECONDS));
        assertArrayEquals(message, received.toByteArray());
    }

    @Test
    public void cloneLeavesTheOriginalLinked() {
        StreamHandler reader = new StreamHandler();
        StreamHandler writer = new StreamHandler();
        writer.setType(BaseService.WRITER);
        reader.addNextNode(writer);

        BaseService copy = (BaseService) writer.clone();

        assertSame(reader, writer.getPreviousService());
        assertNull(copy.getPreviousService());
    }
}
