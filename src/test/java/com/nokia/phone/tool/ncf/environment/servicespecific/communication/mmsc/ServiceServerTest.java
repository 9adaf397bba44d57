/*
 * Tests one delivery path: a message is sent to StandInMMSC through the MMS driver API, the MMSC
 * passes it to a ServiceServer listening on a free port, and the server hands it to the pipeline.
 * The anonymous PipelineManager always returns one ServiceHandler and puts the handler passed to
 * createPipeline in a queue, which the test thread polls. The bytes read from that handler are
 * decoded with the framework's codec, and the recipient and the text bytes are compared with what
 * was sent.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.mobile.services.api.mms.ContentPart;
import com.nokia.mobile.services.api.mms.MMSAddress;
import com.nokia.mobile.services.api.mms.MMSDriverFactory;
import com.nokia.mobile.services.api.mms.MMSEngine;
import com.nokia.mobile.services.api.mms.MMSMessage;
import com.nokia.mobile.services.api.mms.MultipartMimeContent;
import com.nokia.mobile.services.mmsc.StandInMMSC;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMAddress;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMDecoder;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMMessage;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.BaseService;
import com.nokia.phone.tool.ncf.pipeline.Pipeline;
import com.nokia.phone.tool.ncf.pipeline.PipelineLogEvent;
import com.nokia.phone.tool.ncf.pipeline.PipelineManager;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The MMSC plug-in's server over EAIF: a message the MMSC delivers to it is handed to the pipeline
 * through the plug-in's handler, converted to the framework's MMS form.
 */
public class ServiceServerTest {

    @Test(timeout = 30000)
    public void deliveredMessageKeepsItsRecipientAndItsTextCharset() throws Exception {
        int appPort;
        // Binding to port 0 picks a free port, and the socket is closed at once. That number is
        // then used both as the server's listen port and in the MMSC's application URL.
        try (ServerSocket s = new ServerSocket(0)) {
            appPort = s.getLocalPort();
        }
        StandInMMSC mmsc = new StandInMMSC(0, "http://127.0.0.1:" + appPort + "/");
        final ServiceHandler handler = new ServiceHandler();
        final BlockingQueue<AbsCommunicationHandler> pipelines = new ArrayBlockingQueue<AbsCommunicationHandler>(1);
        ServiceServer server = new ServiceServer();
        // The alias is the number the message is sent to, without the /TYPE=PLMN suffix.
        server.setAliasId("+358402222222");
        server.setContentType("MMS");
        server.setProtocolType("EAIF");
        server.setListenPort(Integer.toString(appPort));
        server.setMMSCURL("http://127.0.0.1:" + mmsc.getPort() + "/");
        server.init(new PipelineManager() {
            public void serviceRequest(BaseService servc) {
            }

            public void setPipelineTarget(Pipeline pipe, String service, String target, String param) {
            }

            public void pipelineLog(PipelineLogEvent e) {
            }

            public void createPipeline(String header, String payload, String writer, String reader,
                    AbsCommunicationHandler reqHandler) {
                pipelines.add(reqHandler);
            }

            public AbsCommunicationHandler getCommunicationHandler(String writerTarget, String readerTarget,
                    String data) {
                // Every request gets this one handler, so the test can use assertSame on what
                // createPipeline receives.
                return handler;
            }
        });
        // The server is started only after init has given it the pipeline manager.
        server.start();
        try {
            Properties out = new Properties();
            // The driver sends as an originating client to the same MMSC URL the server was given,
            // with MMS version 1.0 in the header.
            out.setProperty("mmsc.Engine.mode", "originating");
            out.setProperty("mmsc.Engine.MMSCURL", "http://127.0.0.1:" + mmsc.getPort() + "/");
            out.setProperty("mmsc.Message.Header.X-Mms-MMS-version", "1.0");
            MMSDriverFactory factory = MMSDriverFactory.getInstance(out);
            MMSMessage msg = factory.createMMSMessage();
            msg.setFROM(new MMSAddress("+358401111111/TYPE=PLMN"));
            msg.addTO(new MMSAddress("+358402222222/TYPE=PLMN"));
            MultipartMimeContent parts = new MultipartMimeContent();
            ContentPart text = new ContentPart();
            // In ISO-8859-1 the é is the single byte 0xE9, so the text is the 4 bytes 63 61 66 E9.
            // In UTF-8 it would be 5, so the last assertion shows whether the charset was kept.
            text.setContent("caf\u00e9", "text/plain; charset=iso-8859-1");
            parts.addPart(text);
            msg.setContent(parts, "application/vnd.wap.multipart.mixed");
            MMSEngine sender = factory.createEngine();
            sender.connect();
            sender.send(msg);

            // The test waits up to 20 s for the server to call createPipeline.
            assertSame(handler, pipelines.poll(20, TimeUnit.SECONDS));
            // The reader is initialized before read, which fills the buffer with the delivered
            // message.
            handler.initReader();
            ByteBuffer buffer = ByteBuffer.allocate(4096);
            handler.read(buffer);
            // position() is the number of bytes read, so copyOf cuts off the unused part of the
            // 4096-byte buffer before decoding.
            MMDecoder decoder = new MMDecoder(Arrays.copyOf(buffer.array(), buffer.position()));
            decoder.decodeMessage();
            MMMessage got = decoder.getMessage();
            assertEquals(1, got.getTo().size());
            assertEquals("+358402222222", ((MMAddress) got.getTo().get(0)).getAddress());
            assertArrayEquals("caf\u00e9".getBytes("ISO-8859-1"), got.getContent(0).getContent());
        } finally {
            // The server and the MMSC are stopped even when an assertion fails, so their ports are
            // released.
            server.close();
            mmsc.stop();
        }
    }
}
