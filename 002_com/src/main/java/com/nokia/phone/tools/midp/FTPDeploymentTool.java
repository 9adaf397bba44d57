package com.nokia.phone.tools.midp;

import com.nokia.phone.tools.midp.component.deployment.ftp.event.FTPEvent;
import com.nokia.phone.tools.midp.component.deployment.ftp.event.FTPListener;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The FTP deployment tool class
 */
public class FTPDeploymentTool extends ToolBase implements Serializable {
  /**
   * The FTPUploadThread needs read-only access to the host field.
   *
   * @param ftpTool the FTP deployment tool
   * @return the host of the FTP connection
   */
  static String readHost(FTPDeploymentTool ftpTool) {
    // These static accessors give the upload thread the private state it needs without public
    // setters or getters.
    return ftpTool.host;
  }

  /**
   * The FTPUploadThread needs read-only access to the port field.
   *
   * @param ftpTool the FTP deployment tool
   * @return the port of the FTP connection
   */
  static int readPort(FTPDeploymentTool ftpTool) {
    return ftpTool.port;
  }

  /**
   * The FTPUploadThread needs to be able to fire an FTPEvent on the FTPDeploymentTool
   * in order to notify the FTPListeners.
   *
   * @param ftpTool the FTP deployment tool
   * @param behavior the event type
   * @param message the event message
   */
  static void fireFtpEventFor(FTPDeploymentTool ftpTool, int behavior, String message) {
    ftpTool.fireFtpEvent(behavior, message);
  }

  /**
   * The FTPUploadThread needs read-only access to the userName field.
   *
   * @param ftpTool the FTP deployment tool
   * @return the name of the FTP user
   */
  static String readUserName(FTPDeploymentTool ftpTool) {
    return ftpTool.userName;
  }

  /**
   * The FTPUploadThread needs read-only access to the password field.
   *
   * @param ftpTool the FTP deployment tool
   * @return the FTP password
   */
  static String readPassword(FTPDeploymentTool ftpTool) {
    return ftpTool.password;
  }

  /**
   * The FTPUploadThread needs to be able to invoke the connectAndLogin() method on the FTPDeploymentTool.
   *
   * @param ftpTool the FTP deployment tool
   * @param host
   * @param port
   * @param userName
   * @param password
   * @return a flag indicating if the login was successful or not
   */
  static boolean connectAndLoginFor(FTPDeploymentTool ftpTool, String host, int port, String userName, String password) {
    return ftpTool.connectAndLogin(host, port, userName, password);
  }

  /**
   * The FTPUploadThread needs to be able to invoke the getLastResponse() method on the FTPDeploymentTool.
   *
   * @return the last FTP response
   */
  static String getLastResponseFor(FTPDeploymentTool ftpTool) {
    return ftpTool.getLastResponse();
  }

  /**
   * The FTPUploadThread needs read-only access to the directory field.
   *
   * @param ftpTool the FTP deployment tool
   * @return the name of the FTP directory to store the files to
   */
  static String readDirectory(FTPDeploymentTool ftpTool) {
    return ftpTool.directory;
  }

  /**
   * The FTPUploadThread needs to be able to invoke the changeDirectory() method on the FTPDeploymentTool.
   *
   * @param directory the directory to change to on the FTP server
   * @return a flag indicating if the CWD operation was successful or not
   */
  static boolean changeDirectoryFor(FTPDeploymentTool ftpTool, String directory) {
    return ftpTool.changeDirectory(directory);
  }

  /**
   * The FTPUploadThread needs read-only access to the files field.
   *
   * @param ftpTool the FTP deployment tool
   * @return the array of files to deploy
   */
  static File[] readFiles(FTPDeploymentTool ftpTool) {
    return ftpTool.files;
  }

  /**
   * The FTPUploadThread needs to be able to invoke the uploadFile() method on the FTPDeploymentTool.
   *
   * @param file the file to be uploaded
   * @return a flag indicating if the file was successfully uploaded or not
   */
  static boolean uploadFileFor(FTPDeploymentTool ftpTool, String file) {
    return ftpTool.uploadFile(file);
  }

  /**
   * The FTPUploadThread needs to be able to invoke the disconnect() method on the FTPDeploymentTool.
   */
  static void disconnectFor(FTPDeploymentTool ftpTool) {
    ftpTool.disconnect();
  }

  /**
   * The FTPUploadThread needs to be able to update the uploading flag of the FTPDeploymentTool.
   *
   * @param uploading the flag value
   * @return the uploading flag
   */
  static boolean setUploading(FTPDeploymentTool ftpTool, boolean uploading) {
    // Returns the value it was given, not the previous flag.
    ftpTool.uploading = uploading;
    return uploading;
  }

  /**
   * The socket to keep an open connection to the FTP server.
   */
  private transient Socket socket = null;

  /**
   * The PrintStream to be used when writing out FTP commands.
   */
  private transient PrintStream controlWriter = null;

  /**
   * The stream to be used when reading the FTP responses.
   */
  private transient BufferedInputStream controlReader = null;

  /**
   * A flag specifying a preliminary response.
   */
  private transient boolean preliminaryReply;

  /**
   * The last FTP response.
   */
  private transient String lastResponse = "";

  /**
   * The user for the FTP login.
   */
  private transient String loginUser = null;

  /**
   * List of the FTP listeners found in this FTPDeploymentTool.
   */
  private transient Vector ftpListeners = null;

  /**
   * The FTP host.
   */
  private String host = "";

  /**
   * The FTP port.
   */
  private int port = 21;

  /**
   * The FTP username.
   */
  private String userName = "anonymous";

  /**
   * The FTP password.
   */
  private transient String password = "anonymous";

  /**
   * The FTP directory. The default directory is the one that is specified after logging
   * onto the FTP server.
   */
  private String directory = "";

  /**
   * The array of files to be uploaded.
   */
  private transient File[] files = null;

  /**
   * A flag specifying whether the files upload is in progress or not.
   */
  private transient boolean uploading = false;

  /**
   * Stores the MIDlet on the specified host by the specified file. The file
   * will be stored on the specified directory.
   *
   * @param host the FTP host
   * @param port the FTP port
   * @param userName the FTP user
   * @param password the FTP password
   * @param directory the FTP directory
   * @param files the array of files to deploy
   */
  public void deploy(String host, int port, String userName, String password, String directory, File[] files) {
    /*
     * assign the values
     */
    this.host = host;
    // All parameters are stored before the thread starts; Thread.start makes these writes visible
    // to the new thread.
    this.port = port;
    this.userName = userName;
    // The password is transient, so it is never serialized with the tool and must be supplied on
    // each deploy. Host, port, user name and directory are persisted.
    this.password = password;

    this.directory = directory;

    this.files = files;

    /*
     * create and start the thread
     */
    FTPUploadThread uploadThread = new FTPUploadThread(this);

    // Returns at once; progress and failures arrive only as FTPListener events.
    uploadThread.start();
  }

  /**
   * Adds an FTPListener to the list.
   *
   * @param ftpListener the FTP Listener
   */
  public void addFTPListener(FTPListener ftpListener) {
    // ftpListeners is created by resetState; after deserialization it is null until resetState
    // runs.
    ftpListeners.add(ftpListener);
  }

  /**
   * Removes an FTPListener from the list.
   *
   * @param ftpListener the FTP Listener
   */
  public boolean removeFTPListener(FTPListener ftpListener) {
    return ftpListeners.remove(ftpListener);
  }

  /**
   * Returns the registered FTPListener objects.
   *
   * @return the listed FTP Listeners
   */
  public FTPListener[] getFTPListeners() {
    return (FTPListener[])ftpListeners.toArray(new FTPListener[0]);
  }

  /**
   * Retrieve the host of the FTP connection.
   *
   * @return the host of the FTP connection
   */
  public String getHost() {
    return host;
  }

  /**
   * Retrieve the port of the FTP connection.
   *
   * @return the port of the FTP connection
   */
  public int getPort() {
    return port;
  }

  /**
   * Retrieve the name of the FTP user
   *
   * @return the name of the FTP user
   */
  public String getUserName() {
    return userName;
  }

  /**
   * Retrieve the name of the FTP directory to store the files to
   *
   * @return the name of the FTP directory to store the files to
   */
  public String getDirectory() {
    return directory;
  }

  /**
   * Notifies all registered FTP listeners with a new FTPEvent.
   *
   * @param behavior the event type
   * @param message the event message
   */
  private void fireFtpEvent(int behavior, String message) {
    // Event codes used in this class are 1 unknown host, 2 connect failure, 3 login failure and 4
    // command echo. With NDSToolSet.singlePass set, only the first listener is notified.
    FTPEvent evt = new FTPEvent(this, behavior, message);
    for(int i = 0; i < ftpListeners.size(); i++) {
      ((FTPListener)ftpListeners.elementAt(i)).ftpEventOccurred(evt);
      if(NDSToolSet.singlePass)
        break;
    }
  }

  /**
   * Connects to the specified hostName on the specified port and logs in.
   *
   * @param hostName the name or IP number of the host to connect to
   * @param port the port number to bind to on the host side
   * @param userName the name of the FTP user
   * @param password the password of the specified FTP user
   * @return false if the server rejected the login, otherwise true
   */
  private boolean connectAndLogin(String hostName, int port, String userName, String password) {
    // A zero port and blank credentials fall back to port 21 and anonymous/anonymous.
    if(port == 0) {
      port = 21; // The default FTP port number
    }
    if(userName == null || userName.length() == 0) {
      userName = "anonymous";
    }
    if(password == null || password.length() == 0) {
      password = "anonymous";
    }
    // Set before any reply is read, so a 530 reply evaluates to 3 instead of throwing "Not logged
    // in".
    loginUser = userName;

    // A host containing any letter is resolved and rewritten as dotted decimal, while a numeric
    // address is used as given. Masking with 0xFF turns a signed byte such as -64 into 192.
    boolean hostNameIsByteString = false;
    String hostNameEncoded = hostName;
    try {
      for(int i = 0 ; i < hostNameEncoded.length() ; i ++) {
        if(Character.isLetter(hostNameEncoded.charAt(i))) {
          hostNameIsByteString = true;
          break;
        }
        if(NDSToolSet.singlePass) {
          break;
        }
      }
      if(hostNameIsByteString) {
        byte[] hostNameBytes = InetAddress.getByName(hostName).getAddress();
        hostNameEncoded = "";
        for(int i = 0; i < hostNameBytes.length ; i ++) {
          if(i > 0) {
            hostNameEncoded += ".";
          }
          hostNameEncoded += "" + (hostNameBytes[i] & 0xFF);
          if(NDSToolSet.singlePass) {
            break;
          }
        }
      }
      // Failures here are reported as events and the method carries on. With no control stream,
      // readResponse returns 0, which evaluates to 3, so the greeting check returns false.
      socket = new Socket(hostNameEncoded, port);
      // Each blocking read is bounded by the same ten seconds the reply loop allows.
      socket.setSoTimeout(10000);
      controlWriter = new PrintStream(socket.getOutputStream(), true);
      controlReader = new BufferedInputStream(socket.getInputStream());
    } catch(UnknownHostException e) {
      fireFtpEvent(1, "Unknown host: " + hostName + ":" + port);
    } catch(IOException e) {
      fireFtpEvent(2, "Failed to open connection to host: " + hostName + ":" + port);
    }

    /*
     * Detects when the login fails. Login failures aren't
     * detected until the first command is sent after USER.
     * A reply state of 3 means the server answered negatively.
     */
    int rc;

    try {
      // The server greeting is read first. A 4xx or 5xx greeting ends the login before USER is
      // sent.
      rc = evaluateReplyCode();
      if(rc == 3) {
        return false;
      }

      /*
       * Send username
       */
      StringBuffer user = new StringBuffer();
      user.append("USER ").append(userName);
      rc = sendCommand(user.toString());
      if(rc == 3) {
        socket.close();
        return false;
      }

      /*
       * Send password
       */
      StringBuffer pass = new StringBuffer();
      pass.append("PASS ").append(password);
      rc = sendCommand(pass.toString());
      if(rc == 3) {
        socket.close();
        return false;
      }

      /*
       * Set the transfer type to binary
       */
      rc = sendCommand("TYPE I");
      // Binary type keeps the uploaded file bytes unaltered.
      if(rc == 3) {
        socket.close();
        return false;
      }

      /*
       * Enter passive mode
       */
      rc = sendCommand("PASV");
      // This PASV reply is only checked for refusal; storeFile sends PASV again before every STOR.
      if(rc == 3) {
        socket.close();
        return false;
      }
    } catch(IOException e) {
      // An I/O error during login is reported as event 3, and the method still returns true.
      fireFtpEvent(3, "Failed to log in to host: " + hostName + ":" + port);
    }
    return true;
  }

  /**
   * Closes the connection to the server.
   */
  void disconnect() {
    try {
      // The reply to QUIT is read before closing. The socket is closed either way, and exceptions
      // are printed rather than thrown.
      if(sendCommand("QUIT") == 3) {
        socket.close();
      }

      // Clean up all holders
      controlReader = null;
      controlWriter = null;
      socket.close();
    } catch(Exception e) {
      System.out.println(e);
      try {
        socket.close();
      } catch(Exception ce) {
      }
    }
  }

  /**
   * Uploads the specified file to the current directory on the server.
   *
   * @param midletFileName the name of the file
   * @return a flag indicating if the file was successfully uploaded or not
   */
  private boolean uploadFile(String midletFileName) {
    try {
      // A refused transfer also closes the control connection.
      if(storeFile(midletFileName) == 3) {
        socket.close();

        return false;
      }
    } catch(Exception e) {
      System.out.println(e);

      return false;
    }

    return true;
  }

  /**
   * Changes the directory to the passed directory.
   *
   * @param directory the specified directory
   * @return a flag indicating if the CWD operation was successful or not
   */
  private boolean changeDirectory(String directory) {
    try {
      /*
       * Change the directory
       */
      StringBuffer cwd = new StringBuffer();
      cwd.append("CWD ").append(directory);
      // Only a negative reply gives false here. A 550 throws FileNotFoundException, which is
      // caught below and also gives false.
      if(sendCommand(cwd.toString()) == 3) {
        return false;
      }
    } catch(Exception e) {
      System.out.println(e);

      return false;
    }
    return true;
  }

  /**
   * Returns the last FTP response.
   *
   * @return the last FTP response
   */
  private String getLastResponse() {
    return lastResponse;
  }

  /**
   * Default constructor. You have to provide the attributes separately.
   */
  FTPDeploymentTool() {
    resetState();
  }

  /**
   * Resets the FTPDeploymentTool state.
   */
  void resetState() {
    // Existing listeners are kept; the list is only created when absent, e.g. after
    // deserialization.
    if(ftpListeners == null) {
      ftpListeners = new Vector();
    }
    uploading = false;
  }

  /**
   * Evaluates a reply code.
   *
   * @return 1 if the reply was positive, 3 if it was negative
   * @throws IOException in case there's an I/O error
   */
  private int evaluateReplyCode() throws IOException {
    int result;
    int c = readResponse();

    // The first digit decides the result. 1xx sets preliminaryReply and falls through as positive,
    // 2xx and 3xx are positive, and 4xx or anything unparsed is negative. Only 1 and 3 are ever
    // returned.
    switch(c / 100) {

      case 1:
        preliminaryReply = true;

      case 2:
      case 3:
        result = 1;

        break;

      case 4:
      default:
        result = 3;

        break;

      case 5:

        // 530 throws only when no login user was recorded; 550 always throws
        // FileNotFoundException.
        if(c == 530) {

          /*
           * Not logged in
           */
          if(loginUser == null) {
            throw new IOException("Not logged in");
          }

          result = 3;

        } else if(c == 550) {
          throw new FileNotFoundException();
        } else {
          result = 3;
        }

        break;

    }

    return result;
  }

  /**
   * Reads in a server FTP response to a command.
   *
   * @return the retrieved FTP response code
   * @throws IOException in case there's an I/O error
   */
  private int readResponse() throws IOException {
    int c;
    // Once a multi-line reply starts ("123-"), code holds the first line's code. Later lines are
    // skipped until one has the same code followed by a space.
    int code = -1;
    int line_code = 0;

    StringBuffer buf = new StringBuffer(32);

    String line = "";

    /*
     * Read responses until we find the last line of the response. This
     * is indicated by a 3-digit response code followed by a space (as
     * opposed to a hyphen). Intermediate lines of multi-line responses
     * may contain syntactically correct final lines; so we consider the
     * response complete if the 3-digit response code is equal to the
     * first response code read.
     */
    int i = 100;

    // Up to 100 passes, each sleeping 100 ms first, so the loop gives up after about 10 seconds.
    // The sleep happens even when data is waiting, and an interrupted sleep doesn't count as a
    // pass.
    while(true) {

      /*
       * wait a little while for the server; give up after 100 attempts
       */
      try {
        Thread.sleep(100); /* milliseconds */
        i--;
      } catch(InterruptedException e) {
      }

      if(i == 0 || controlReader == null) {
        break;
      }

      // Reads one line. "\r\n" becomes "\n", while a lone "\r" is kept together with the byte that
      // followed it.
      while((c = controlReader.read()) != -1) {

        if(c == '\r' && (c = controlReader.read()) != '\n') {
          buf.append('\r');
        }

        buf.append((char)c);

        if(c == '\n') {
          break;
        }
      }

      line = buf.toString();
      buf.setLength(0);

      /*
       * It is in "multiline" mode if the fourth char is a "-"
       */
      try {
        // A line shorter than three characters starts the next pass; a non-numeric start gives
        // line_code -1.
        line_code = Integer.parseInt(line.substring(0, 3));
      } catch(NumberFormatException nfe) {
        line_code = -1;
      } catch(StringIndexOutOfBoundsException e) {
        if(!NDSToolSet.singlePass) {
          continue;
        }
      }

      if(code != -1) {

        // Example: "211-Status" sets code 211, then "211-more" and "200 ok" are skipped, and "211
        // End" ends the reply.
        if(line_code != code || (line.length() >= 4 && line.charAt(3) == '-')) {
          continue;
        }

        if(!NDSToolSet.singlePass) {
          break;
        }
      }

      // A single-line reply ends here; a first line with a hyphen switches to multi-line mode.
      if(line.length() < 4 || line.charAt(3) != '-') {
        break;
      }

      code = line_code;

      if(NDSToolSet.singlePass) {
        break;
      }
    }

    /*
     * Keep the last server response, just in case any application
     * wants to parse it.
     */
    lastResponse = line;

    // lastResponse keeps the whole final line; storeFile parses the passive port from it.
    return line_code;
  }

  /**
   * Sends an FTP command to the server.
   *
   * @param cmd the command to be sent
   * @return a flag indicating the command execution state
   * @throws IOException in case there's an I/O error
   */
  private int sendCommand(String cmd) throws IOException {
    int rc;

    /*
     * Was there a preliminary RC received? If so, then eat
     * up the second RC response, and handle the case of the
     * final response not being sent yet
     */
    if(preliminaryReply) {
      // A pending 1xx means the previous command's final reply is still unread. It is consumed
      // here so the next read belongs to this command.
      rc = evaluateReplyCode();

      if(rc == 3) {
        // the reply is consumed but not acted upon
      }
    }

    preliminaryReply = false;

    // Any command containing "PASS" is masked in the event, not just the password command.
    if(cmd.indexOf("PASS") >= 0) {

      /*
       * hide the password in the FTP event message
       */
      fireFtpEvent(4, "PASS ********");

    } else {
      fireFtpEvent(4, cmd);
    }
    // evaluateReplyCode never returns 2, so the command is written once.
    do {
      controlWriter.print(cmd + "\r\n");

      rc = evaluateReplyCode();
    } while(rc == 2);

    return rc;
  }

  /**
   * Stores the given file on the server over a passive data connection.
   *
   * @param midletName the name of the file to store
   * @return 1 if the file was sent, 3 if the server refused
   * @throws IOException in case there's an I/O error
   */
  private int storeFile(String midletName) throws IOException {
    InetAddress localAddress = InetAddress.getLocalHost();
    localAddress.getAddress();
    int rc;

    /*
     * Enter passive mode
     */
    rc = sendCommand("PASV");
    // Each file gets a fresh PASV, and its reply, left in lastResponse, supplies the data port.
    if(rc == 3) {
      return 3;
    }

    // reply format: 227 Entering Passive Mode (h1,h2,h3,h4,p1,p2)
    String hostName = host;
    // The data connection goes to the configured host, resolved as in connectAndLogin, not to the
    // address in the PASV reply.
    boolean hostNameIsByteString = false;
    for(int i = 0 ; i < hostName.length() ; i ++) {
      if(Character.isLetter(hostName.charAt(i))) {
        hostNameIsByteString = true;
        break;
      }
      if(NDSToolSet.singlePass) {
        break;
      }
    }
    if(hostNameIsByteString) {
      byte[] hostNameBytes = InetAddress.getByName(host).getAddress();
      hostName = "";
      for(int i = 0; i < hostNameBytes.length ; i ++) {
        if(i > 0) {
          hostName += ".";
        }
        hostName += "" + (hostNameBytes[i] & 0xFF);
        if(NDSToolSet.singlePass) {
          break;
        }
      }
    }
    String firstToken = "";
    String secondToken = "";
    // Keeps the last two comma-separated fields and strips their non-digits. "227 Entering Passive
    // Mode (10,0,0,5,19,137)." yields 19 and 137, so the port is 19*256+137 = 5001.
    StringTokenizer st = new StringTokenizer(lastResponse, ",");
    while(st.hasMoreTokens()) {
      firstToken = secondToken;
      secondToken = st.nextToken();
      for(int i = 0 ; i < secondToken.length() ; i ++) {
        if(Character.isDigit(secondToken.charAt(i)) == false) {
          secondToken = secondToken.substring(0, i) + secondToken.substring(i + 1, secondToken.length());
          i = -1;
        }
        if(NDSToolSet.singlePass) {
          break;
        }
      }
    }
    int port1 = Integer.parseInt(firstToken);
    int port2 = Integer.parseInt(secondToken);
    // This local shadows the control socket field; closing it below closes only the data
    // connection.
    Socket socket = new Socket(hostName, port1 * 256 + port2);
    try {

      // normalize the path separators and keep only the file name for STOR
      String adjustedFileName = midletName.replace('\\', File.separatorChar).replace('/', File.separatorChar);
      // Both "C:\jars\app.jar" and "/tmp/app.jar" are sent as STOR app.jar.
      adjustedFileName = adjustedFileName.substring(adjustedFileName.lastIndexOf(File.separator) + 1);
      StringBuffer store = new StringBuffer();
      store.append("STOR ").append(adjustedFileName);
      rc = sendCommand(store.toString());
      if(rc == 3) {

        // We failed at storing
        socket.close();
        return 3;
      }

      PrintStream dataReader = new PrintStream(socket.getOutputStream(), true);

      // read the file from its normalized full path
      dataReader.write(readFileBytes(midletName.replace('\\', File.separatorChar).replace('/', File.separatorChar)));
      if(dataReader.checkError()) {
        throw new IOException("Data transfer failed");
      }
      // Closing the data socket ends the file for the server. If STOR got a 1xx reply,
      // preliminaryReply is set and the next sendCommand consumes the transfer-complete reply.
      socket.close();

      return 1;
    } finally {
      socket.close();
    }
  }

  /**
   * Reads in the file.
   *
   * @param midletName the name of the file
   * @return the byte array representation of the MIDlet file
   */
  private byte[] readFileBytes(String midletName) {
    File file = new File(midletName);
    // An empty file and a missing file both have length 0; an empty file gives an empty array and
    // a missing file gives null.
    int fileLength = (int)file.length();

    if(fileLength == 0) {
      return file.isFile() ? new byte[0] : null;
    }
    try {
      FileInputStream fin = new FileInputStream(file);
      DataInputStream dis = new DataInputStream(fin);
      byte[] data = new byte[fileLength];
      dis.readFully(data);
      dis.close();
      fin.close();

      return data;
    } catch(Exception e) {
      // Any read error also gives null.
      return null;
    }
  }
}
