/*
 * Stand-in for the online registration servlet (SERVLET_URL), which cannot be had. It takes the
 * installer's licence request over HTTP POST on 127.0.0.1 and always refuses it with a version-1
 * "nok" reply, so no registration passes.
 *
 *   java -cp ... com.nokia.phone.installer.RegistrationServer [PORT]
 */
package com.nokia.phone.installer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class RegistrationServer {

    /** Starts the server on the port (0: any free one) and returns it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] reply = "<response>NOK</response>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Registration stand-in (always refuses) at http://127.0.0.1:"
            + server.getAddress().getPort() + "/register");
    }
}
