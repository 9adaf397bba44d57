/*
 * Stand-in for the update server (the servlet at um.serverAddress), which cannot be had. It takes
 * the update client's requests over HTTP POST on 127.0.0.1 and answers each one from a products
 * file: an XML file whose root holds <product> elements written as in an updateResponse. The
 * answer to a request for a productId is an updateResponse holding the newest version of the
 * product of the file with that productId. The file is read again for every request.
 *
 *   java -cp ... com.nokia.tools.umc.UpdateServer PRODUCTS.xml [PORT]
 */
package com.nokia.tools.umc;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdateServer {

    /** Starts the server on the port (0: any free one) and returns it. */
    public static HttpServer start(File products, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] reply;
            int status = 200;
            try {
                reply = answer(exchange.getRequestBody().readAllBytes(), products).getBytes("UTF-8");
            } catch (Exception e) {
                status = 400;
                reply = e.toString().getBytes("UTF-8");
            }
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    static String answer(byte[] request, File products) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document asked = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request));
        String productId = text(asked.getDocumentElement(), "productId");
        Document offered = factory.newDocumentBuilder().parse(products);
        Transformer out = TransformerFactory.newInstance().newTransformer();
        out.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter reply = new StringWriter();
        reply.write("<updateResponse protocolVersion=\"1.0\">");
        // the client pairs each response with one product: the newest version (compared as the client does)
        Element newest = null;
        NodeList list = offered.getDocumentElement().getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            if (list.item(i) instanceof Element && ((Element) list.item(i)).getTagName().equals("product")
                && productId.equalsIgnoreCase(text((Element) list.item(i), "productId"))
                && (newest == null || text(newest, "version").compareTo(text((Element) list.item(i), "version")) < 0)) {
                newest = (Element) list.item(i);
            }
        }
        if (newest != null) {
            out.transform(new DOMSource(newest), new StreamResult(reply));
        }
        reply.write("</updateResponse>");
        return reply.toString();
    }

    private static String text(Element element, String tag) {
        NodeList found = element.getElementsByTagName(tag);
        Node value = found.getLength() == 0 ? null : found.item(0).getFirstChild();
        return value == null ? "" : value.getNodeValue().trim();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Update server stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/um");
    }
}
