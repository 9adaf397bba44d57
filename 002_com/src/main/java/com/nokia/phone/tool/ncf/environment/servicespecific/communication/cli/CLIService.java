/*
 * Runs the local CLI server: a singleton that accepts connections on loopback port 7675 and gives
 * each one a ServiceInstance thread. That thread splits incoming bytes into LF-terminated lines
 * and passes them to commandReceived. START-UP lines set flags and, in shell mode, bind the
 * connection to the next registered listener alias. Other lines are commands: "load" reads a file,
 * checks that it decodes as a message and hands the raw bytes to listeners whose alias matches the
 * connection. Each reply is written back after a 500 ms delay on the calling thread.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.MmsUtils;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMMessage;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

public class CLIService {
    private boolean shellEnabled;
    /**
     * Reset on every START-UP line in initCLI, so it reflects only the flags of the most recent
     * such line.
     */
    private boolean DEBUG;
    private int instanceID = 2245;
    private Vector services;
    private Vector listeners;
    ServerSocket ssocket;
    /**
     * Same port number that CLIBridge connects to.
     */
    int socketPort = 7675;
    /**
     * Alias last handed out by nextInstanceId; the round robin resumes after it.
     */
    private String nextInstance;
    private static CLIService INSTANCE;

    /**
     * Creating the singleton starts the accept loop: each openConnection call serves one client,
     * and the loop ends, printing a message, only when a call fails.
     */
    private CLIService() {
        services = new Vector();
        listeners = new Vector();
        (new Thread() {
            public void run() {
                while(openConnection());
                System.out.println("Couldn't open port " + socketPort + " for CLI!");
            }
        }).start();
    }

    /**
     * Duplicates are ignored; registration order sets the round-robin order used by
     * nextInstanceId.
     */
    public void addCLIListener(CLIListener listener) {
        if(!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeCLIListener(CLIListener listener) {
        if(listeners.contains(listener)) {
            listeners.removeElement(listener);
        }
    }

    /**
     * Created on first call, which also opens the CLI port through the constructor.
     */
    public static CLIService getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new CLIService();
        }
        return INSTANCE;
    }

    /**
     * Both -shell and -qinst enable shell mode; -use:N is parsed with parseUse and passed to
     * cliShell. Without a shell flag, nothing is sent back.
     */
    private void initCLI(ServiceInstance inst, String startUpStr[]) {
        boolean shellON = false;
        int forcedUse = -1;
        DEBUG = false;
        for(int i = 0; i < startUpStr.length; i++) {
            if(startUpStr[i].equals("-shell")) {
                shellON = true;
                continue;
            }
            if(startUpStr[i].equals("-qinst")) {
                shellON = true;
                continue;
            }
            if(startUpStr[i].startsWith("-use")) {
                forcedUse = parseUse(startUpStr[i]);
                continue;
            }
            if(startUpStr[i].equals("-debug")) {
                DEBUG = true;
            }
        }

        if(shellON) {
            cliShell(inst, forcedUse);
        }
    }

    private void commandReceived(ServiceInstance inst, String command) {
        // Strips every trailing LF, so "load a.mms\n" reaches cliCommand as "load a.mms".
        while(command.endsWith("\n") && command.length() > 0) {
            command = command.substring(0, command.length() - 1);
        }
        if(command.startsWith("START-UP:")) {
            Vector pVect = new Vector();
            // Skips the 9 characters of "START-UP:"; the rest is split on commas, e.g.
            // START-UP:-shell,-use:2 gives ["-shell", "-use:2"].
            String params = command.substring(9);
            StringTokenizer tokenizer = new StringTokenizer(params, ",");
            while(tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                pVect.addElement(token);
            }
            String ps[] = new String[pVect.size()];
            pVect.copyInto(ps);
            initCLI(inst, ps);
            return;
        }
        cliCommand(inst, command);
    }

    /**
     * Response.run is called directly, not start, so the caller blocks for the 500 ms delay and
     * replies go out in call order.
     */
    private void writeCommandResponse(ServiceInstance inst, String cmd) {
        if(!cmd.endsWith("\n"))
            cmd += "\n";
        (new Response(this, inst, cmd)).run();
    }

    /**
     * Cycles through listener aliases in registration order: with aliases A, B, C, successive
     * calls return A, B, C, A. Returns null when no listener is registered.
     */
    private String nextInstanceId() {
        if(nextInstance == null) {
            if(listeners.size() > 0) {
                nextInstance = ((CLIListener)listeners.elementAt(0)).getAliasId();
                return nextInstance;
            } else
                return null;
        } else {
            for(int i = 0; i < listeners.size(); i++) {
                String id = ((CLIListener)listeners.elementAt(i)).getAliasId();
                if(id.equals(nextInstance)) {
                    if(i < listeners.size() - 1) {
                        nextInstance = ((CLIListener)listeners.elementAt(i + 1)).getAliasId();
                        return nextInstance;
                    }
                    if(i == listeners.size() - 1)
                    {
                        nextInstance = ((CLIListener)listeners.elementAt(0)).getAliasId();
                        return nextInstance;
                    }
                }
            }

            // The stored alias is no longer registered, so the cycle restarts at the first
            // listener.
            if(listeners.size() > 0) {
                nextInstance = ((CLIListener)listeners.elementAt(0)).getAliasId();
                return nextInstance;
            }
        }
        return null;
    }

    /**
     * Reads the whole file and returns its raw bytes only if they decode; an empty file, a decode
     * failure or any exception gives null.
     */
    public byte[] loadMessage(String filePath) {
        try {
            File file = new File(filePath);
            if(file == null) {
                return null;
            }
            int len = 0;
            RandomAccessFile fileAccess = new RandomAccessFile(file, "r");
            len = (int)fileAccess.length();
            byte fileBytes[] = new byte[len];
            fileAccess.read(fileBytes);
            fileAccess.close();
            if(fileBytes.length <= 0) {
                return null;
            }
            MMMessage decoded = decodeMessage(fileBytes);
            if(decoded == null) {
                return null;
            } else {
                return fileBytes;
            }
        }catch(Exception ex) {
            return null;
        }
    }

    /**
     * Decodes the file and, when the message has no id, uses the file name without its extension.
     */
    public MMMessage readMessage(String filePath) {
        Vector listeners = new Vector();
        try {
            File file = new File(filePath);
            if(file == null) {
                return null;
            }
            int len = 0;
            RandomAccessFile fileAccess = new RandomAccessFile(file, "r");
            len = (int)fileAccess.length();
            byte fileBytes[] = new byte[len];
            fileAccess.read(fileBytes);
            fileAccess.close();
            if(fileBytes.length <= 0) {
                return null;
            }
            MMMessage decoded = decodeMessage(fileBytes);
            int start;
            int end;
            String id;
            if(decoded != null) {
                id = decoded.getMessageId();
                if(id == null || id.length() == 0) {
                    // use the file name without extension as message id
                    start = 0;
                    end = 0;
                    // A forward slash wins if present; backslash is tried only when there is none.
                    start = filePath.lastIndexOf("/");
                    if(start < 0) {
                        start = filePath.lastIndexOf("\\");
                    }
                    end = filePath.lastIndexOf(".");
                    // A file name with no '.' is used whole.
                    if(end <= start) {
                        end = filePath.length();
                    }
                    // E.g. /tmp/msgs/a.mms gives start 9 and end 11, so the id is "a"; C:\dir\b
                    // has no dot, so the id is "b".
                    id = filePath.substring(start + 1, end);
                    decoded.setMessageId(id);
                }
            }
            return decoded;
        }catch(Exception ex) {
            return null;
        }
    }

    /**
     * Returns true after handing one client to a new ServiceInstance thread; on any failure it
     * closes the server socket and returns false, which ends the accept loop.
     */
    final boolean openConnection() {
        try {
            if(ssocket == null) {
                // getByName(null) yields the loopback address, so only local clients can connect;
                // a backlog of 0 means the default queue length.
                ssocket = new ServerSocket(socketPort, 0, InetAddress.getByName(null));
            }
            Socket socket = ssocket.accept();
            InputStream input = socket.getInputStream();
            OutputStream output = socket.getOutputStream();
            ServiceInstance inst = new ServiceInstance(this, input, output);
            services.addElement(inst);
            inst.start();
            return true;
        }catch(Exception ex) {
            if(ssocket != null) {
                try {
                    ssocket.close();
                }catch(Exception exception) { }
            }
            return false;
        }
    }

    /**
     * Parses the text after the first colon, trimmed: "-use: 7 " gives 7. Without a colon the
     * whole string is parsed and fails, giving -1, as does any other bad number.
     */
    private int parseUse(String useString) {
        int id = -1;
        try {
            int colon = useString.indexOf(":");
            String tmp = useString.substring(colon + 1);
            tmp = tmp.trim();
            id = Integer.parseInt(tmp);
            return id;
        }catch(Exception ex) {
            return -1;
        }
    }

    private String fixFilePath(String path) {
        StringBuffer buf = new StringBuffer("");
        if(path.startsWith("file:")) {
            for(path = path.substring(5); path.length() > 0 && (path.startsWith("\\") || path.startsWith("/")); path = path.substring(1));
        }
        for(int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            switch(c) {
            case 92: 
            case 47: 
                // Only a pair is merged: "a///b" becomes "a//b" on a system whose separator is
                // '/'.
                if(path.length() > i + 1 && (path.charAt(i + 1) == '\\' || path.charAt(i + 1) == '/')) {
                    i++;
                    buf.append(File.separator);
                } else {
                    buf.append(File.separator);
                }
                break;

            // Double quotes (34) are dropped wherever they occur, so "\"a b.mms\"" becomes a
            // b.mms.
            case 34: 
                break;

            default:
                buf.append(c);
                break;
            }
        }

        return buf.toString();
    }

    /**
     * Empty or null input gives null; a decoding exception is printed and also gives null.
     */
    protected MMMessage decodeMessage(byte[] message) {
        if(message == null || message.length == 0)
            return null;
        MMMessage decoded = null;
        try {
            decoded = MmsUtils.decodeMmmessage(message);
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return decoded;
    }

    private void cliCommand(ServiceInstance inst, String command) {
        if(command.startsWith("load")) {
            // Skips "load" plus one separator character; a bare "load" yields an empty path.
            String cmdString = command.length() > 5 ? command.substring(5) : "";
            cliLoad(inst, cmdString);
        } else if(command.startsWith("close")) {
            // The reply is written before the instance is marked stopped.
            writeCommandResponse(inst, "%%-->> exiting");
            inst.close();
        } else {
            // The reply names only the first word, e.g. "foo bar" gives "foo : error unsupported".
            int ind1 = command.indexOf(" ");
            if(ind1 > 0) {
                if(DEBUG) {
                }
                writeCommandResponse(inst, command.substring(0, ind1) + " : error unsupported");
            } else {
                if(DEBUG) {
                }
                writeCommandResponse(inst, command + " : error unsupported");
            }
        }
    }

    /**
     * Binds this connection to the next alias in the round robin; if no listener is registered,
     * the connection keeps no alias and loads on it reach no one.
     */
    private void cliShell(ServiceInstance inst, int cliID) {
        String id = nextInstanceId();
        if(id != null) {
            writeCommandResponse(inst, "%%-->> instance : " + id);
            inst.setInstanceId(id);
            shellEnabled = true;
        } else {
            writeCommandResponse(inst, "instance : error nonexistent");
            shellEnabled = false;
        }
    }

    /**
     * Rejects http: paths, normalizes the path, then loads and checks the file with loadMessage
     * before any delivery.
     */
    private void cliLoad(ServiceInstance inst, String contentPath) {
        if(contentPath.startsWith("http:")) {
            writeCommandResponse(inst, "load : error rejected HTTP load not supported");
            return;
        }
        contentPath = fixFilePath(contentPath);
        byte data[] = loadMessage(contentPath);
        if(data != null) {
            // Because the reply blocks for 500 ms, the ok is sent before any listener receives the
            // data.
            writeCommandResponse(inst, "%%-->> load : ok");
            CLIListener listener;
            for(int j = 0; j < listeners.size(); j++) {
                listener = (CLIListener)listeners.elementAt(j);
                // Only listeners whose alias equals the alias bound by cliShell receive the bytes,
                // so a connection without a bound alias delivers to nobody.
                if(listener.getAliasId() != null && listener.getAliasId().equals(inst.getInstanceId())) {
                    listener.loadMessage(data);
                }
            }
        } else if(!contentPath.endsWith(".mms")) {
            writeCommandResponse(inst, "%%-->> load : error unknowntype");
        } else {
            writeCommandResponse(inst, "%%-->> load : error rejected file not found: " + contentPath);
        }
    }

    private void cliClose(ServiceInstance inst) {
        writeCommandResponse(inst, "%%-->> exiting");
        shellEnabled = false;
    }

    /**
     * One thread per accepted client; it reads until end of stream, close, or an exception, then
     * closes its output and removes itself from services.
     */
    static class ServiceInstance extends Thread {

        private boolean stopped;
        private OutputStream output;
        private InputStream input;
        private String instanceId;
        private final CLIService owner;
        public ServiceInstance(CLIService owner, InputStream input, OutputStream output) {
            super();
            this.owner = owner;
            stopped = false;
            this.input = input;
            this.output = output;
        }

        public void close() { stopped = true; }

        public void run() {
            stopped = false;
            if(input != null) {
                try {
                    String read = "";
                    int c = -1;
                    for(; !stopped && input.available() >= 0;) {
                        c = input.read();
                        // the client closed the connection
                        if(c < 0) {
                            break;
                        }
                        // Bytes build up as single-byte chars including the LF, which
                        // commandReceived strips; bytes after the last LF are dropped when the
                        // stream ends.
                        read += "" + (char)c;
                        if(c == 10) {
                            owner.commandReceived(this, read);
                            read = "";
                        }
                    }
                }catch(Exception exception) { }
            }
            try {
                output.close();
            }catch(Exception exception) { }
            owner.services.removeElement(this);
        }

        public OutputStream getOutputStream() { return output; }

        public InputStream getInputStream() { return input; }

        public String getInstanceId() { return instanceId; }

        public void setInstanceId(String instanceId) {
            this.instanceId = instanceId;
        }
    } public static class Response extends Thread { ServiceInstance inst;
        String command;
        private final CLIService owner;
        public Response(CLIService owner, ServiceInstance inst, String cmd) {
            this.owner = owner;
            this.inst = inst;
            command = cmd;
        }

        /**
         * Sleeps 500 ms, then writes the text to the connection and flushes; any error, such as a
         * closed stream, is swallowed.
         */
        public void run() {
            try {
                sleep(500L);
                inst.getOutputStream().write(command.getBytes());
                inst.getOutputStream().flush();
            }catch(Exception exception) { }
        }
    }

}
