package com.nokia.tck.wma.nci;

import com.nokia.wtk.data.SMSMessageFragment;
import com.sun.tck.wma.BinaryMessage;
import com.sun.tck.wma.Message;
import com.sun.tck.wma.MessageConnection;
import com.sun.tck.wma.TextMessage;

import java.io.IOException;

/**
 * The NCI message connection for "sms://" URLs. "sms://number[:port]" opens a client connection
 * that sends to that emulator through the message system; "sms://:port" opens a server connection
 * that receives what the emulators send to the NCI's own number.
 */
public class Protocol implements MessageConnection {

    private static final String SMS_PREFIX = "sms://";
    private static final int CLIENT_MODE = 1;
    private static final int SERVER_MODE = 3;

    private ConnectionImpl connection;
    private boolean server;

    /**
     * Opens the connection.
     * @param name the SMS URL
     * @throws IOException if the message system can't be reached
     */
    public void open(String name) throws IOException {
        String number = number(name);
        server = number.length() == 0;
        connection = new ConnectionImpl(number, server ? SERVER_MODE : CLIENT_MODE);
    }

    /** The number of an "sms://number[:port]" URL, empty for a server URL. */
    private static String number(String url) {
        if (url == null || !url.startsWith(SMS_PREFIX)) {
            throw new IllegalArgumentException("Not an SMS URL: " + url);
        }
        String rest = url.substring(SMS_PREFIX.length());
        int colon = rest.indexOf(':');
        return (colon < 0) ? rest : rest.substring(0, colon);
    }

    /** The port of an "sms://number[:port]" URL, 0 without one. */
    private static int port(String url) {
        String rest = url.substring(SMS_PREFIX.length());
        int colon = rest.indexOf(':');
        return (colon < 0) ? 0 : Integer.parseInt(rest.substring(colon + 1));
    }

    public Message newMessage(String type, String address) {
        SMSMessage message;
        if ("text".equals(type)) {
            message = new SMSTextMessage();
        } else if ("binary".equals(type)) {
            message = new SMSBinaryMessage();
        } else {
            throw new IllegalArgumentException("Unknown message type: " + type);
        }
        message.setAddress(address);
        return message;
    }

    /**
     * Sends a text message as 7-bit GSM text when the default alphabet holds all of it, else as
     * UCS-2; a binary message as 8-bit data.
     */
    public void send(Message message) throws IOException {
        String address = message.getAddress();
        byte[] payload;
        int encoding;
        if (message instanceof TextMessage) {
            String text = ((TextMessage) message).getPayloadText();
            payload = new byte[text.length()];
            encoding = PDUEncoder.SMS_7BIT_TEXT;
            for (int i = 0; i < text.length(); i++) {
                int septet = SMSMessageFragment.GSM_ALPHABET.indexOf(text.charAt(i));
                if (septet < 0) {
                    payload = text.getBytes("UTF-16BE");
                    encoding = PDUEncoder.SMS_UNICODE_TEXT;
                    break;
                }
                payload[i] = (byte) septet;
            }
        } else {
            payload = ((BinaryMessage) message).getPayloadData();
            encoding = PDUEncoder.SMS_8BIT_DATA;
        }
        connection.send(payload, payload.length, encoding, number(address), port(address));
    }

    /** Waits for the next message; only a server connection receives. */
    public Message receive() throws IOException {
        if (!server) {
            throw new IOException("Not a server connection");
        }
        return connection.receive();
    }

    public void close() throws IOException {
        connection.close();
    }
}
