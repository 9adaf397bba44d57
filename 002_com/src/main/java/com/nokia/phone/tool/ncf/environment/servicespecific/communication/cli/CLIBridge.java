/*
 * Bridges a console to the CLI service over a TCP connection to loopback port 7675. The
 * constructor connects and starts two threads: Reader turns socket bytes into lines for
 * commandReceived, and CLIReader polls standard input through readCommand and forwards each line
 * with writeCommand. main then sends every argument as a START-UP line. The shellON flag is shared
 * between init and the Reader thread and decides whether service replies are printed and whether
 * the exit marker ends the process.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

public class CLIBridge {
    private PrintStream dStream;
    /**
     * Set by init; while false, lines from the socket are neither printed nor checked for the exit
     * marker.
     */
    private boolean shellON = false;
    private Socket socket;
    private BufferedOutputStream out;
    private BufferedInputStream in;
    private BufferedReader inReader;

    public CLIBridge() {
        super();
        try {
            dStream = System.out;
            // Same port that CLIService listens on; if connecting fails the exception is only
            // printed, so neither stream nor thread exists afterwards.
            socket = new Socket("127.0.0.1", 7675);
            out = new BufferedOutputStream(socket.getOutputStream());
            in = new BufferedInputStream(socket.getInputStream());
            (new Reader(this)).start();
            (new CLIReader(this)).start();
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        CLIBridge CLIBridge1 = new CLIBridge();
        CLIBridge1.init(args);
    }

    public void init(String[] args) {
        for(int i = 0; i < args.length; i++) {
            // Each argument becomes its own START-UP line, e.g. args -shell -debug send
            // START-UP:-shell then START-UP:-debug.
            writeCommand("START-UP:" + args[i] + "\n");
            // Only -shell or a -use prefix turns on local echo; every other flag is forwarded but
            // has no local effect.
            if(args[i].equals("-shell"))
                shellON = true;
            else if(args[i].startsWith("-use")) {
                shellON = true;
            }
        }
    }

    /**
     * Polls instead of blocking: returns null when neither the reader nor System.in has data, so
     * CLIReader can sleep. Blank lines print a "->" prompt and are skipped; a non-empty line is
     * returned without its terminator.
     */
    public String readCommand() {
        String s = new String();
        try {
            if(inReader == null) inReader = new BufferedReader(new InputStreamReader(System.in));
            boolean flag = true;
            do {
                if(!inReader.ready() && System.in.available() <= 0)  {
                    s = null;
                    break;
                }
                s = inReader.readLine();
                if(s == null || s.equals("")) {
                    System.out.print("\n->");
                } else flag = false;
            }while(flag);
        }catch(IOException ex) {
            // After an I/O error the console reader is rebuilt for the next poll.
            inReader = new BufferedReader(new InputStreamReader(System.in));
            return s;
        }catch(Exception exception) {
            return null;
        }
        return s;
    }

    public void writeCommand(String command) {
        try {
            // The service splits its input on LF, so every command must end with a newline.
            if(!command.endsWith("\n")) command += "\n";
            out.write(command.getBytes());
            out.flush();
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void commandReceived(String command) {
        if(!shellON) return;
        if(!command.endsWith("\n")) command += "\n";
        try {
            dStream.write(command.getBytes());
        }catch(Exception ex) {}
        // The marker comes from the service's close reply or from Reader when the socket ends; the
        // exit runs 5 s later on its own thread, so this call returns at once.
        if(command.startsWith("%%-->> exiting")) {
            (new Thread() {
                public void run() {
                    try {
                        sleep(5000L);
                        System.exit(0);
                        return;
                    }catch(Exception exception) { return; } 
                }
            }).start();
        }
    }

    /**
     * Reads the socket line by line until the stream ends or an exception occurs; in both cases it
     * finishes by reporting the exit marker.
     */
    static class Reader extends Thread {
        private boolean stopped;
        private final CLIBridge owner;
        public Reader(CLIBridge owner) {
            super();
            this.owner = owner;
            stopped = false;
        }

        public void close() { stopped = true; }

        public void run() {
            boolean stopped = false;
            try {
                for(; !stopped;) {
                    String input = "";
                    int read = -1;
                    // Each byte is cast to a char on its own, so input is read as single-byte
                    // characters; reading stops at LF (10) or end of stream.
                    while((read = owner.in.read()) >= 0)  {
                        if(read != 10)  {
                            input += (char)read;
                        } else {
                            break;
                        }
                    }
                    // Also called when the stream ended mid-line, so a trailing partial line is
                    // still shown.
                    owner.commandReceived(input);
                    input = "";
                    // the server closed the connection
                    if(read < 0) {
                        owner.commandReceived("%%-->> exiting");
                        break;
                    }
                }
            }catch(Exception ex) {
                ex.printStackTrace();
                owner.commandReceived("%%-->> exiting");
            }
        }

    }

    /**
     * Loops forwarding each console line to the service, sleeping 200 ms whenever readCommand
     * reports nothing to read.
     */
    static class CLIReader extends Thread {
        private final CLIBridge owner;
        boolean stopped;
        public CLIReader(CLIBridge owner) {
            super();
            this.owner = owner;
        }
        public void cloase() { stopped = true; }
        public void run() {
            stopped = false;
            for(; !stopped;) {
                String command = owner.readCommand();
                if(command != null) {
                    owner.writeCommand(command);
                } else
                    try {
                        sleep(200L);
                    }catch(Exception exception) { }
            }
        }
    }
}
