/*
 * Stand-in for the S60 emulator's ECMT server, which cannot be had: the socket end that the
 * emulator preferences tool connects to. It reads ECMT frames ("0x%08x" total length, "0x%08x"
 * plug-in UID, body) and answers each on the same UID: a message with a body sets that plug-in's
 * settings in the emulator and is answered "OK"; an empty message asks for them and is answered
 * with the settings last set. Not part of the product.
 */
package com.nokia.ecmt;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInEcmtServer implements Runnable {

    private final ServerSocket serverSocket;
    private final Map<Integer, String> settings = new ConcurrentHashMap<Integer, String>();

    public StandInEcmtServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The settings last set for the plug-in with this UID, or null. */
    public String getSettings(int uid) {
        return settings.get(uid);
    }

    public void run() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "ecmt connection");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] head = new byte[20];
            while (true) {
                in.readFully(head);
                String text = new String(head, StandardCharsets.ISO_8859_1);
                int length = Integer.parseInt(text.substring(2, 10), 16);
                int uid = Integer.parseInt(text.substring(12, 20), 16);
                byte[] body = new byte[length - 20];
                in.readFully(body);
                String reply;
                if (body.length > 0) {
                    settings.put(uid, new String(body, StandardCharsets.UTF_8));
                    reply = "OK";
                } else {
                    reply = settings.getOrDefault(uid, "");
                }
                out.write(frame(uid, reply.getBytes(StandardCharsets.UTF_8)));
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // connection ended
        }
    }

    static byte[] frame(int uid, byte[] body) {
        byte[] head = String.format("0x%08x0x%08x", 20 + body.length, uid).getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = new byte[head.length + body.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(body, 0, all, head.length, body.length);
        return all;
    }

    /** Usage: StandInEcmtServer [port], 49359 by default. */
    public static void main(String[] args) throws IOException {
        StandInEcmtServer server = new StandInEcmtServer(args.length > 0 ? Integer.parseInt(args[0]) : 49359);
        System.out.println("ECMT stand-in listening on 127.0.0.1:" + server.getPort());
        server.run();
    }
}
