/*
 * Stand-in for an MMS centre (MMSC), which cannot be had. It replaces the MMSC that the MMS
 * library's drivers talk to: it takes a message that an originating engine submits over EAIF
 * (an HTTP POST of a binary MMS PDU), answers it as accepted (204 with a message id) and then
 * delivers the same PDU by HTTP POST to the receiving application's URL, where a terminating
 * engine picks it up. Not part of the product.
 */
package com.nokia.mobile.services.mmsc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class StandInMMSC {

    private static final String MMS_PDU_TYPE = "application/vnd.wap.mms-message";

    private final HttpServer server;
    private final String eaifDeliveryURL;
    private int lastMessageId = 0;

    /**
     * @param port the port the MMSC listens on for submitted messages
     * @param eaifDeliveryURL where messages submitted over EAIF are delivered
     */
    public StandInMMSC(int port, String eaifDeliveryURL) throws IOException {
        this.eaifDeliveryURL = eaifDeliveryURL;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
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
        int status = deliver(eaifDeliveryURL, body, MMS_PDU_TYPE);
        if (status / 100 == 2) {
            exchange.getResponseHeaders().set("x-nokia-mmsc-message-id", messageId);
            exchange.sendResponseHeaders(204, -1);
        } else {
            exchange.sendResponseHeaders(502, -1);
        }
        exchange.close();
    }

    private synchronized String nextMessageId() {
        return Integer.toString(++lastMessageId);
    }

    /** Posts the message to the receiving application; returns its HTTP status. */
    static int deliver(String url, byte[] body, String contentType) {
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

    /** Usage: StandInMMSC port eaif-delivery-url */
    public static void main(String[] args) throws IOException {
        StandInMMSC mmsc = new StandInMMSC(Integer.parseInt(args[0]), args[1]);
        System.out.println("MMSC listening on 127.0.0.1:" + mmsc.getPort());
    }
}
