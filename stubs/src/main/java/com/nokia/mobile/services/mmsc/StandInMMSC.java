/*
 * Stand-in for an MMS centre (MMSC), which cannot be had. It replaces the MMSC that the MMS
 * library's drivers talk to: it takes a message that an originating engine submits over EAIF
 * (an HTTP POST of a binary MMS PDU), answers it as accepted (204 with a message id) and then
 * delivers the same PDU by HTTP POST to the receiving application's URL, where a terminating
 * engine picks it up. Over MM7 (SOAP with the message as attachment, at /mm7) it takes a SubmitReq,
 * passes its sender, recipients, subject and content on as a DeliverReq to the receiving
 * application's MM7 service, and answers with a SubmitRsp whose status tells whether that
 * delivery was accepted; when the submission asks for a delivery report, a DeliveryReportReq
 * (status Retrieved) follows to the same service. Not part of the product.
 */
package com.nokia.mobile.services.mmsc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Iterator;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

public class StandInMMSC {

    private static final String MMS_PDU_TYPE = "application/vnd.wap.mms-message";

    private static final String MM7_NS =
            "http://www.3gpp.org/ftp/Specs/archive/23_series/23.140/schema/REL-5-MM7-1-2";

    private final HttpServer server;
    private final String eaifDeliveryURL;
    private final String mm7DeliveryURL;
    private int lastMessageId = 0;

    /**
     * @param port the port the MMSC listens on for submitted messages
     * @param eaifDeliveryURL where messages submitted over EAIF are delivered
     */
    public StandInMMSC(int port, String eaifDeliveryURL) throws IOException {
        this(port, eaifDeliveryURL, null);
    }

    /**
     * @param mm7DeliveryURL the receiving application's MM7 service, where messages submitted over
     *        MM7 are delivered
     */
    public StandInMMSC(int port, String eaifDeliveryURL, String mm7DeliveryURL) throws IOException {
        this.eaifDeliveryURL = eaifDeliveryURL;
        this.mm7DeliveryURL = mm7DeliveryURL;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext("/mm7", this::handleMM7);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod()) || type == null
                || !type.toLowerCase().startsWith(MMS_PDU_TYPE)) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String messageId = nextMessageId();
        int status = deliver(eaifDeliveryURL, body, MMS_PDU_TYPE, null);
        if (status / 100 == 2) {
            exchange.getResponseHeaders().set("x-nokia-mmsc-message-id", messageId);
            exchange.sendResponseHeaders(204, -1);
        } else {
            exchange.sendResponseHeaders(502, -1);
        }
        exchange.close();
    }

    private void handleMM7(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        try {
            MimeHeaders headers = new MimeHeaders();
            headers.addHeader("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            SOAPMessage request = MessageFactory.newInstance().createMessage(headers, new ByteArrayInputStream(body));
            SOAPElement submit = firstChild(request.getSOAPBody(), null);
            SOAPMessage response = MessageFactory.newInstance().createMessage();
            SOAPEnvelope env = response.getSOAPPart().getEnvelope();
            SOAPElement rsp = env.getBody().addBodyElement(env.createName("SubmitRsp", "mm7", MM7_NS));
            String messageId = null;
            int status = 4003;
            if (submit != null && "SubmitReq".equals(submit.getElementName().getLocalName())) {
                messageId = nextMessageId();
                status = deliverMM7(request, submit, messageId) ? 1000 : 3001;
                copy(firstChild(submit, "MM7Version"), rsp, null);
            }
            SOAPElement s = rsp.addChildElement("Status", "mm7", MM7_NS);
            s.addChildElement("StatusCode", "mm7", MM7_NS).addTextNode(Integer.toString(status));
            s.addChildElement("StatusText", "mm7", MM7_NS).addTextNode(
                    status == 1000 ? "Success" : status == 3001 ? "Not possible" : "Unsupported operation");
            if (status == 1000)
                rsp.addChildElement("MessageID", "mm7", MM7_NS).addTextNode(messageId);
            response.saveChanges();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            response.writeTo(out);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, out.size());
            exchange.getResponseBody().write(out.toByteArray());
            exchange.close();
            SOAPElement report = status == 1000 ? firstChild(submit, "DeliveryReport") : null;
            if (report != null && "true".equals(report.getValue()))
                reportDelivery(submit, messageId);
        } catch (SOAPException e) {
            System.err.println("MMSC: MM7 request failed: " + e);
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    /** Tells the application by a DeliveryReportReq that the message was retrieved. */
    private void reportDelivery(SOAPElement submit, String messageId) throws IOException {
        try {
            SOAPMessage report = MessageFactory.newInstance().createMessage();
            SOAPEnvelope env = report.getSOAPPart().getEnvelope();
            SOAPElement req = env.getBody().addBodyElement(env.createName("DeliveryReportReq", "mm7", MM7_NS));
            copy(firstChild(submit, "MM7Version"), req, null);
            req.addChildElement("MessageID", "mm7", MM7_NS).addTextNode(messageId);
            SOAPElement recipients = firstChild(submit, "Recipients");
            SOAPElement to = recipients == null ? null : firstChild(recipients, "To");
            copy(to == null ? null : firstChild(to, null), req.addChildElement("Recipient", "mm7", MM7_NS), null);
            req.addChildElement("MMStatus", "mm7", MM7_NS).addTextNode("Retrieved");
            report.saveChanges();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            report.writeTo(out);
            deliver(mm7DeliveryURL, out.toByteArray(), "text/xml; charset=utf-8", null);
        } catch (SOAPException e) {
            System.err.println("MMSC: delivery report failed: " + e);
        }
    }

    /** Sends the submitted message on as a DeliverReq; true if the receiving application took it. */
    private boolean deliverMM7(SOAPMessage request, SOAPElement submit, String messageId) throws SOAPException, IOException {
        SOAPMessage deliver = MessageFactory.newInstance().createMessage();
        SOAPEnvelope env = deliver.getSOAPPart().getEnvelope();
        SOAPHeaderElement transaction = env.getHeader().addHeaderElement(env.createName("TransactionID", "mm7", MM7_NS));
        transaction.addTextNode("mmsc-" + messageId);
        SOAPElement req = env.getBody().addBodyElement(env.createName("DeliverReq", "mm7", MM7_NS));
        copy(firstChild(submit, "MM7Version"), req, null);
        SOAPElement sender = firstChild(submit, "SenderIdentification");
        copy(sender == null ? null : firstChild(sender, "SenderAddress"), req, "Sender");
        copy(firstChild(submit, "Recipients"), req, null);
        copy(firstChild(submit, "TimeStamp"), req, null);
        copy(firstChild(submit, "Priority"), req, null);
        copy(firstChild(submit, "Subject"), req, null);
        copy(firstChild(submit, "Content"), req, null);
        for (Iterator i = request.getAttachments(); i.hasNext();) {
            AttachmentPart from = (AttachmentPart) i.next();
            AttachmentPart to = deliver.createAttachmentPart(from.getDataHandler());
            to.setContentId(from.getContentId());
            deliver.addAttachmentPart(to);
        }
        deliver.saveChanges();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        deliver.writeTo(out);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        if (deliver(mm7DeliveryURL, out.toByteArray(), deliver.getMimeHeaders().getHeader("Content-Type")[0], reply) != 200)
            return false;
        // the service answers a DeliverRsp: its status code (1xxx: success) tells whether it took the message
        SOAPMessage rsp = MessageFactory.newInstance().createMessage(new MimeHeaders(), new ByteArrayInputStream(reply.toByteArray()));
        SOAPElement status = firstChild(rsp.getSOAPBody(), null);
        status = status == null ? null : firstChild(status, "Status");
        SOAPElement code = status == null ? null : firstChild(status, "StatusCode");
        return code != null && code.getValue().trim().startsWith("1");
    }

    /** The first child element with the local name (any, if null), or null. */
    private static SOAPElement firstChild(SOAPElement parent, String name) {
        for (Iterator i = parent.getChildElements(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof SOAPElement && (name == null || name.equals(((SOAPElement) o).getElementName().getLocalName())))
                return (SOAPElement) o;
        }
        return null;
    }

    /** Copies the element, its attributes and contents under parent, renamed if name is given. */
    private static void copy(SOAPElement from, SOAPElement parent, String name) throws SOAPException {
        if (from == null)
            return;
        SOAPElement to = parent.addChildElement(name != null ? name : from.getElementName().getLocalName(), "mm7", MM7_NS);
        for (Iterator i = from.getAllAttributes(); i.hasNext();) {
            Name attribute = (Name) i.next();
            to.addAttribute(attribute, from.getAttributeValue(attribute));
        }
        for (Iterator i = from.getChildElements(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof SOAPElement)
                copy((SOAPElement) o, to, null);
            else if (o instanceof javax.xml.soap.Text)
                to.addTextNode(((javax.xml.soap.Text) o).getValue());
        }
    }

    private synchronized String nextMessageId() {
        return Integer.toString(++lastMessageId);
    }

    /** Posts the message to the receiving application; returns its HTTP status, its answer (if 200) into reply. */
    static int deliver(String url, byte[] body, String contentType, ByteArrayOutputStream reply) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            c.setFixedLengthStreamingMode(body.length);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
            int status = c.getResponseCode();
            if (reply != null && status == 200)
                reply.write(readAll(c.getInputStream()));
            c.disconnect();
            return status;
        } catch (IOException e) {
            System.err.println("MMSC: delivery to " + url + " failed: " + e);
            return 502;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Usage: StandInMMSC port eaif-delivery-url [mm7-delivery-url] */
    public static void main(String[] args) throws IOException {
        StandInMMSC mmsc = new StandInMMSC(Integer.parseInt(args[0]), args[1], args.length > 2 ? args[2] : null);
        System.out.println("MMSC listening on 127.0.0.1:" + mmsc.getPort());
    }
}
