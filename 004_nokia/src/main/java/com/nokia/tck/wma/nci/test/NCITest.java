package com.nokia.tck.wma.nci.test;

import com.nokia.tck.wma.nci.SMSBinaryMessage;
import com.nokia.tck.wma.nci.SMSConnector;
import com.nokia.tck.wma.nci.SMSTextMessage;
import com.sun.tck.wma.Message;
import com.sun.tck.wma.MessageConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Console test that sends or receives SMS messages through the NCI connector.
 */
public class NCITest {
    
    private MessageConnection clientConnection = null;
    private MessageConnection serverConnection = null;
    /**
     * Created on first use by whichever open method runs first, then shared by both.
     */
    private SMSConnector connector = null;
    
    /**
     * Static and null until openClientConnection sets it; sendSMS reuses it as the new message's
     * address.
     */
    private static String clientUrlName = null;
    private static final String clientUrlPrefix = "sms://";
    // the local port is always specified.
    private static final String serverUrlName = "sms://:12345";
        
    private void openClientConnection(String phoneNum) {
        if (connector == null) {
            connector = new SMSConnector();
        }
        clientUrlName = clientUrlPrefix + phoneNum;
        try {
            clientConnection =
                connector.open(clientUrlName);
            if (clientConnection != null) {
                System.out.println("Opened client connection");
            } else {
                System.out.println("Unable to open client connection");
            }
        } catch (Exception e) {
            System.out.println(
                    "Unable to open client connection, exception caught: " +
                            e.getMessage());
            // If open throws, the assignment above never happens, so this clears any older
            // connection and sendSMS then reports a null connection instead of using a stale one.
            clientConnection = null;
        }
    }
    
    private void openServerConnection() {
        if (connector == null) {
            connector = new SMSConnector();
        }
        
        try {
            serverConnection =
                connector.open(serverUrlName);
            if (serverConnection != null) {
                System.out.println("Opened server connection");
            } else {
                System.out.println("Unable to open server connection");
            }
        } catch (Exception e) {
            System.out.println(
                    "Unable to open server connection, exception caught: " +
                            e.getMessage());
            serverConnection = null;
        }
    }
    
    /**
     * Needs a prior openClientConnection. Every failure (no connection, a null or non-text
     * message, a send error) is printed and never thrown, so main still goes on to close.
     */
    private void sendSMS(String text) {
        Message msg;
        
        if (clientConnection != null) {
            // Asks for message type "text"; only an SMSTextMessage result can be given a payload
            // here.
            msg = clientConnection.newMessage("text",
                        clientUrlName);
            if (msg != null) {
                if (msg instanceof SMSTextMessage) {
                    SMSTextMessage textMsg = (SMSTextMessage) msg;
                    textMsg.setPayloadText(text);
                    try {
                        clientConnection.send(msg);
                        System.out.println("Message successfully sent");
                    } catch (Exception e) {
                        System.out.println(
                           "Failed to send message, Exception caught: " +
                                e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    System.out.println(
                            "Failed to send message, Message is not text message!");
                }
            } else {
                System.out.println(
                        "Failed to send message, Message is null!");
            }
        } else {
            System.out.println("Failed to send message, connection is null!");
        }
    }
    
    private void closeClientConnection() {
        if (clientConnection != null) {
            try {
                // The field still refers to the closed connection afterwards.
                clientConnection.close();
            } catch (IOException e) {
                System.out.println(
                        "IOException caught while closing connection: " +
                            e.getMessage());
            }
        }
    }
    
    /**
     * Blocks in receive on each pass and never returns while a server connection exists; with no
     * connection it returns at once and main then exits.
     */
    private void startReceiving() {
        
        Message msg;

        if (serverConnection == null) {
            return;
        }
        
        while (true) {
            try {
                msg = serverConnection.receive();
                if (msg != null) {
                    if (msg instanceof SMSBinaryMessage) {
                        System.out.println(
                           "\nReceived binary message from: " +
                            msg.getAddress());
                        byte[] data = ((SMSBinaryMessage) msg).getPayloadData();
                        System.out.println("payload length: " + data.length);
                        System.out.println("payload data:");
                        for (int i = 0; i < data.length; i++) {
                            // Each byte prints as a signed decimal on its own line, so a byte with
                            // all bits set prints as -1.
                            System.out.println(data[i]);
                        }
                    } else if (msg instanceof SMSTextMessage) {
                        System.out.println(
                           "\nReceived text message from: " +
                            msg.getAddress());
                        System.out.println("payload text: " +
                            ((SMSTextMessage) msg).getPayloadText());
                        // Length in chars of the returned text, not in bytes.
                        System.out.println("payload length: " +
                            ((SMSTextMessage) msg).getPayloadText().length());
                    } else {
                        System.out.println(
                            "Received unrecognized SMS message from: " +
                             msg.getAddress());
                    }
                } else {
                    System.out.println("Received null message!!!");
                }
            } catch (Exception e) {
                System.out.println(
                    "Exception caught: " + e.getMessage());
                e.printStackTrace();
                // Any failure, including one from receive, ends the whole program with status 0
                // instead of retrying.
                System.exit(0);
            }
        }
    }
    
    /**
     * Reads one answer up to and including its line end, at most input.length chars, so later
     * answers stay in the reader; -1 at end of stream.
     */
    private static int readAnswer(BufferedReader in, char[] input) throws IOException {
        int i = 0;
        for (int c; i < input.length && (c = in.read()) != -1; ) {
            input[i++] = (char) c;
            if (c == '\n')
                break;
        }
        // A read that hits end of stream after some chars still returns the count; only an empty
        // read gives -1. For example, "send\n" fills 5 chars and returns 5, while a 12-char line
        // into a 10-char buffer returns 10 and leaves 2 chars for the next call.
        return (i == 0) ? -1 : i;
    }

    public static void main (String [] args){
        
    	NCITest test = new NCITest();
        System.out.println("Enter connection type (send/receive): ");
        
        try {
            BufferedReader in = new BufferedReader(
                        new InputStreamReader(System.in));
            // Only the first char of this answer is examined; a longer line leaves its rest in the
            // reader, where it is then read as the number.
            char[] input = new char[10];
            int i = readAnswer(in, input);
            
            if (i != -1) {
                // Any other first char, including the line end of an empty answer, falls through
                // to the receiving branch.
                if (input[0] == 's' || input[0] == 'S') {
                    // first, get the destination address:
                    String phoneNumber = null;
                    // Leaves through a break on data or at end of stream; a null number then sends
                    // nothing.
                    while (phoneNumber == null) {
                        System.out.println(
                                "Enter number of destination SDK: ");
                        input = new char[10];
                        i = readAnswer(in, input);
                        
                        if (i != -1) {
                            // drop the trailing line terminator ("\r\n" or "\n"). With a 10-char
                            // buffer the number holds at most 8 chars (9 with "\n" alone).
                            while (i > 0 && (input[i - 1] == '\n' || input[i - 1] == '\r')) {
                                i--;
                            }
                            phoneNumber= new String(input, 0, i);
                            break;
                        } else {
                            break;
                        }
                    }
                    
                    if (phoneNumber != null) {
                        // A number of zero or one chars is dropped silently and nothing is sent.
                        if (phoneNumber.length() > 1) {
                        // get the text to send:
                        String msgText = null;
                        System.out.println("Enter message text: ");
                        // Holds up to 80 chars including the line end; a longer line is cut at 80
                        // chars and the rest stays unread.
                        input = new char[80];
                        i = readAnswer(in, input);
                        if (i != -1) {
                            while (i > 0 && (input[i - 1] == '\n' || input[i - 1] == '\r')) {
                                i--;
                            }
                            // A blank text line sends nothing and opens no connection.
                            if (i > 0) {
                                msgText= new String(input, 0, i);
                                // Opens, sends and closes in this order; sendSMS takes its address
                                // from the URL this call stores.
                                test.openClientConnection(phoneNumber);
                                test.sendSMS(msgText);
                                test.closeClientConnection();
                            }
                        }
                        }
                    }
                } else {
                    // open the server connection:
                    test.openServerConnection();
                    test.startReceiving();
                }
            } else {
                // Reached when standard input ended before any char arrived.
                System.out.println("cannot get the input, exiting...");
            }
        } catch (Exception e) {
            // Catches read errors from the reader; the program still exits below.
            System.out.println("Exception caught: " + e.getMessage());
        }
        // Ends the JVM with status 0 on every path that reaches here, whether or not a message
        // went out.
        System.exit(0);
    }
}
