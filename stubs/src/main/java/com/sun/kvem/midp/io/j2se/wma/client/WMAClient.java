/*
 * Stand-in for the Sun wireless toolkit's WMA network client (com.sun.kvem.midp.io.j2se.wma.client,
 * not served; the toolkit's WMA server is not in the project either). The clients on this machine
 * reach each other without a server: connect() binds the first free UDP port from 50000 on
 * 127.0.0.1, and the client's phone number is "+" and that port. send() sends a message, its earlier
 * fragments first, in one datagram to the port of the number in its address (sms://+NUMBER[:port]);
 * the client that gets it queues the fragments and tells its listener once.
 */
package com.sun.kvem.midp.io.j2se.wma.client;

import com.sun.kvem.midp.io.j2se.wma.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Vector;

public class WMAClient implements Runnable {

    /** Told when a message has come in (its fragments are read with receiveOneFragment). */
    public interface MessageListener {
        void onMessage(WMAClient client);
    }

    private static final int FIRST_PORT = 50000, PORTS = 100;

    private final String name;

    private DatagramSocket socket;

    private MessageListener listener;

    private final Vector fragments = new Vector();

    /** A client named name; the kind of client (the toolkit's) makes no difference here. */
    public WMAClient(String name, int kind) {
        this.name = name;
    }

    public synchronized void connect() throws PhoneNumberNotAvailableException {
        for (int port = FIRST_PORT; socket == null && port < FIRST_PORT + PORTS; port++) {
            try {
                socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            } catch (IOException e) {
                // taken: try the next
            }
        }
        if (socket == null) {
            throw new PhoneNumberNotAvailableException("no free port from " + FIRST_PORT);
        }
        Thread reader = new Thread(this, "WMA client " + name);
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized String getPhoneNumber() {
        return socket == null ? null : "+" + socket.getLocalPort();
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public synchronized void unregisterFromServer() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public void send(Message message) throws IOException {
        Vector parts = new Vector();
        for (Message m = message; m != null; m = m.getPreviousFragment()) {
            parts.insertElementAt(m, 0);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(parts.size());
        for (int i = 0; i < parts.size(); i++) {
            Message m = (Message) parts.elementAt(i);
            out.writeUTF(m.getFromAddress());
            out.writeUTF(m.getToAddress());
            out.writeBoolean(m.isText());
            out.writeUTF(m.isText() ? m.getTextEncoding() : "");
            out.writeLong(m.getSendTime());
            out.writeInt(m.getFragmentNum());
            out.writeInt(m.getNumSegments());
            out.writeInt(m.getFragmentSize());
            out.writeInt(m.getFragmentOffset());
            out.writeInt(m.getData().length);
            out.write(m.getData());
        }
        byte[] datagram = bytes.toByteArray();
        DatagramSocket s = socket;
        if (s == null) {
            throw new IOException("not connected");
        }
        s.send(new DatagramPacket(datagram, datagram.length, InetAddress.getLoopbackAddress(),
            port(message.getToAddress())));
    }

    /** The port of the number in an address: sms://+NUMBER[:port]. */
    private static int port(String address) throws IOException {
        String number = address.substring(address.indexOf("//") + 2);
        if (number.indexOf(':') >= 0) {
            number = number.substring(0, number.indexOf(':'));
        }
        try {
            return Integer.parseInt(number.replace("+", ""));
        } catch (NumberFormatException e) {
            throw new IOException("no such phone number: " + address);
        }
    }

    /** The next fragment that came in, or null. */
    public Message receiveOneFragment() {
        synchronized (fragments) {
            if (fragments.isEmpty()) {
                return null;
            }
            Message m = (Message) fragments.elementAt(0);
            fragments.removeElementAt(0);
            return m;
        }
    }

    public void run() {
        byte[] buffer = new byte[65536];
        while (true) {
            DatagramSocket s = socket;
            if (s == null) {
                return;
            }
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                s.receive(packet);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer, 0, packet.getLength()));
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    String from = in.readUTF();
                    String to = in.readUTF();
                    boolean text = in.readBoolean();
                    String encoding = in.readUTF();
                    long sendTime = in.readLong();
                    int fragmentNum = in.readInt(), numSegments = in.readInt();
                    int fragmentSize = in.readInt(), fragmentOffset = in.readInt();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    Message m = new Message(data);
                    m.setFromAddress(from);
                    m.setToAddress(to);
                    m.setTextEncoding(text ? encoding : null);
                    m.setSendTime(sendTime);
                    m.setFragmentNum(fragmentNum);
                    m.setNumSegments(numSegments);
                    m.setFragmentSize(fragmentSize);
                    m.setFragmentOffset(fragmentOffset);
                    fragments.addElement(m);
                }
                MessageListener l = listener;
                if (l != null) {
                    l.onMessage(this);
                }
            } catch (IOException e) {
                if (socket != null) {
                    System.out.println("WMA client " + name + ": " + e);
                }
            }
        }
    }
}
