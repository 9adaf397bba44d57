/*
 * Serves the device over loopback TCP: start opens the server socket and a thread whose run
 * accepts clients, each served on its own thread. A type 0 port only streams queued events. Any
 * other type reads mirror calls in a loop, invokes them by reflection and writes back the answer.
 * configure must come before start, and a socket error ends that client's loop with a log line.
 */
package com.nokia.phone.sdk.concept.gateway;

import com.nokia.phone.sdk.concept.mirrors.lcdui.EventQueue;
import com.nokia.phone.sdk.concept.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A port of the device gateway on this machine that the device connects to. The command channel
 * (type 0) sends it the queued events, each as a length and its bytes. The mirror channel (type 1)
 * takes its mirror calls (see MirrorOutputStream): it runs the named static method of the mirror
 * class with the arguments read by the method's parameter types and, unless the call is one-way,
 * answers an error flag and the result.
 */
public class PortChannel implements Runnable {

    private int port;
    private int type;
    private ServerSocket server;

    public void configure(int port, int type) {
        this.port = port;
        this.type = type;
    }

    public void start() {
        try {
            // Backlog of 5, bound to the loopback address only.
            server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            Log.warning(e, "Port " + port + " not opened");
            // No thread is started and server stays null, which stop allows for.
            return;
        }
        new Thread(this, "PortChannel " + port).start();
    }

    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    public void run() {
        // Closing the server in stop makes accept throw, which ends this loop.
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }, "PortChannel " + port + " client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // dequeue blocks until an event exists, and each event is framed as a 4-byte length
            // followed by its bytes. The loop ends only by an exception, so the mirror code below
            // is never reached on this port.
            if (type == 0) {
                while (true) {
                    byte[] event = EventQueue.getInstance().dequeue();
                    out.writeInt(event.length);
                    out.write(event);
                    out.flush();
                }
            }
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                String target = in.readUTF();
                String name = in.readUTF();
                // The header as MirrorOutputStream.mirrorTargetToBytes writes it: class name,
                // method name, one-way flag.
                boolean oneWay = in.readBoolean();
                Object result = null;
                boolean error = false;
                try {
                    // Any failure here (unknown class or method, an unsupported parameter type,
                    // the method throwing) becomes an error answer instead of ending the
                    // connection.
                    Method method = findMethod(Class.forName(target), name);
                    Class[] types = method.getParameterTypes();
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        args[i] = read(in, types[i]);
                    }
                    // The null target means only static methods can be called.
                    result = method.invoke(null, args);
                } catch (Exception e) {
                    Log.warning(e, "Mirror call " + target + "." + name + " failed");
                    error = true;
                }
                // One-way calls get no answer, even when they fail.
                if (!oneWay) {
                    out.writeBoolean(error);
                    write(out, result);
                    out.flush();
                }
            }
        } catch (Exception e) {
            Log.info("Device left port " + port + ": " + e);
        }
    }

    /**
     * Only the name is matched among public methods; among overloads, the one getMethods lists
     * first is used.
     */
    private static Method findMethod(Class mirror, String name) throws NoSuchMethodException {
        Method[] methods = mirror.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name)) {
                return methods[i];
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Object read(DataInputStream in, Class type) throws IOException {
        if (type == int.class) {
            return new Integer(in.readInt());
        } else if (type == short.class) {
            return new Short(in.readShort());
        } else if (type == boolean.class) {
            return Boolean.valueOf(in.readBoolean());
        } else if (type == String.class) {
            return in.readUTF();
        }
        // Only int, short, boolean and String parameters can be read; any other type throws.
        throw new IOException("No argument of type " + type);
    }

    /**
     * An int array is written as its length and then its ints, as MirrorInputStream.readIntArray
     * expects: {3, 4} goes out as 2, 3, 4. A null result (a void method or a failed call) or any
     * other type adds nothing after the error flag.
     */
    private static void write(DataOutputStream out, Object result) throws IOException {
        if (result instanceof int[]) {
            int[] values = (int[]) result;
            out.writeInt(values.length);
            for (int i = 0; i < values.length; i++) {
                out.writeInt(values[i]);
            }
        } else if (result instanceof Integer) {
            out.writeInt(((Integer) result).intValue());
        } else if (result instanceof Boolean) {
            out.writeBoolean(((Boolean) result).booleanValue());
        } else if (result instanceof String) {
            out.writeUTF((String) result);
        }
    }
}
