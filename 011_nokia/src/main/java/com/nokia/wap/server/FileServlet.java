/*
 * Serves files from a configured root folder over GET and HEAD, and answers the exit and ping
 * commands under /cmd. doGet checks the method, strips any fragment and offers the path to
 * handleCommand. If that declines, doGet maps the path to a disk name inside the root and hands it
 * to serveFile. serveFile copies the file through a pool of 1 KB buffers shared by all requests,
 * or replays a stored .http message.
 */
package com.nokia.wap.server;

import com.nokia.wtk.headers.HttpMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.Arrays;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Class to support serving of files from the disk. Paths below /cmd are
 * handled as server commands (exit, taken from a client on this machine only,
 * and ping).
 *
 */

public class FileServlet extends HttpServlet {
  private boolean verbose = false;
  private PrintStream   out2 = System.out;

  /**
   * Holds threadCount buffers from init; a request that finds every slot taken uses a fresh array
   * instead of waiting.
   */
  private byte []buffers[];
  private boolean bufferInUse[];
  private String  rootDir;
  /**
   * Kept so getContentType can find per-extension content types among the init parameters.
   */
  private ServletConfig config;
  private String  indexFile;
  private int     threadCount;

  private static final int NO_BUFFER = -1;
  private static final int DEFAULT_THREADS = 5;
  private static final String DEFAULT_ROOT_DIR  = "waproot";
  private static final String DEFAULT_INDEX = "index.wml";
  private static final String WML_CONTENT_TYPE = "text/vnd.wap.wml";
  private static final String CMD_PATH = "/cmd";
  private static final String CMD_EXIT_PATH = CMD_PATH + "/exit";
  private static final String CMD_PING_PATH = CMD_PATH + "/ping";
  private static final String CMD_PROXY_PATH = CMD_PATH + "/proxy";
  private static final String PING_RESPONSE_BODY = "<?xml version=\"1.0\"?>\n" +
  "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">\n" +
  "<wml><card><p>Server Simulator is running!</p></card></wml>";

  public void init(ServletConfig cfg) throws ServletException {
    super.init(cfg);
    config = cfg;
    String strVerbose = cfg.getInitParameter("verbose");
    verbose = Boolean.TRUE.toString().equalsIgnoreCase(strVerbose);
    rootDir = cfg.getInitParameter("rootdir");
    indexFile = cfg.getInitParameter("indexfile");
    String strThreads = cfg.getInitParameter("threads");

    if (rootDir == null) {
      rootDir = DEFAULT_ROOT_DIR;
      }
    if (indexFile == null) {
      indexFile = DEFAULT_INDEX;
      }
    // A threads value is clamped to 1..20, so "0" gives 1 and "50" gives 20; a missing or
    // non-numeric value gives 5.
    if (strThreads != null) {
      try {
        threadCount = Integer.valueOf(strThreads).intValue();
        if (threadCount < 1) {
          threadCount = 1;
          }
        else if (threadCount > 20) {
          threadCount = 20;
          }
        }
      catch (NumberFormatException e) {
        threadCount = DEFAULT_THREADS;
        }
      }
    else {
      threadCount = DEFAULT_THREADS;
      }

      // allocate memory for buffers; true marks a buffer as free
    buffers     = new byte [threadCount][1024];
    bufferInUse = new boolean[threadCount];
    Arrays.fill(bufferInUse, true);

    if (verbose) {
      out2.println("FileServlet: verbose mode is enabled");
      out2.println("FileServlet: indexfile  = " + indexFile);
      out2.println("FileServlet: rootdir    = " + rootDir);
      out2.println("FileServlet: threads    = " + threadCount);
      }
    }

/**
 * Handle an incoming get-request
 *
 * @param req    Servlet request object from WipWap server
 * @param res    Servlet response object to be filled by this servlet
 */
  public void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
    String method = req.getMethod();
    String path   = req.getPathInfo();
    if (verbose) {
      out2.println();
      out2.println("FileServlet.doGet(" + method + ' ' + path + ')');
      }

      // reject method if != get/head
    boolean head;
    // Method names match case-insensitively; head makes serveFile send headers without a body, and
    // any other method gets 501.
    if (method.equalsIgnoreCase("get")) {
      head = false;
      }
    else if (method.equalsIgnoreCase("head")){
      head = true;
      }
    else {
      if (verbose) {
        out2.println("FileServlet: method " + method + " not implemented");
        }
      res.sendError(HttpServletResponse.SC_NOT_IMPLEMENTED);
      return;
      }

      // path must be given
    if (path == null) {
      res.sendError(HttpServletResponse.SC_BAD_REQUEST);
      return;
      }

      // remove URL fragment
    int fragsep = path.indexOf('#');
    if (fragsep != -1) {
      path = path.substring(0, fragsep);
      }

    if (handleCommand(req, res, path)) {
      return;
      }

      // map the path to a file name on disk
    String fname = path;
    // For "/waproot/a/b.wml" the first 8 characters are dropped and rootDir + "/a/b.wml" remains;
    // other paths stay as given and face the containment check.
    if (fname.startsWith("/waproot/")) {
      fname = rootDir + fname.substring("waproot".length()+1);
      }
    else if (fname.equals("/waproot")) {
      fname = rootDir;
      }
    fname = URLDecoder.decode(fname).replace('/', File.separatorChar);
    // On Windows, leading backslashes are stripped so the name is relative to the working folder;
    // a bare "/" then becomes empty and gets 400.
    if (File.separatorChar == '\\') {
      int ix = 0;
      while (fname.length() > ix && fname.charAt(ix) == '\\') {
        ix++;
        }
      fname = fname.substring(ix);
      }
    if (fname.length() == 0) {
      res.sendError(HttpServletResponse.SC_BAD_REQUEST);
      return;
      }

      // the file must lie inside the root folder
    if (!new File(fname).getCanonicalFile().toPath().startsWith(new File(rootDir).getCanonicalFile().toPath())) {
      res.sendError(HttpServletResponse.SC_FORBIDDEN);
      return;
      }

      // check if fname refers to directory
    if (fname.endsWith(File.separator)) {
      fname += indexFile;
      }
    else if (new File(fname).isDirectory()) {
      fname += File.separator + indexFile;
      }

    serveFile(req, res, head, fname);
    }

  /**
   * Returns true once it has answered the request itself, and false tells doGet to serve a file.
   * Other /cmd paths, and names like "/cmdx", return false.
   */
  private boolean handleCommand(HttpServletRequest req, HttpServletResponse res, String path) {
    if (path == null || path.length() == 0) {
      return false;
      }
    if (!path.startsWith(CMD_PATH)) {
      return false;
      }
      // exit
    if (path.equals(CMD_EXIT_PATH)) {
      if (verbose) {
	out2.println("FileServlet: got EXIT command");
	}
        // only a client on this machine may stop the server
      if (!isLocalClient(req)) {
        // A refused exit still returns true, so doGet stops and the response carries only the 403
        // status.
        res.setStatus(HttpServletResponse.SC_FORBIDDEN);
        return true;
        }
      // Ends the whole JVM with status 0; the following return is not reached.
      System.exit(0);
      return true;
      }
      // ping
    if (path.equals(CMD_PING_PATH)) {
      if (verbose) {
        out2.println("FileServlet: got PING command");
        }
      // Any exception while writing is ignored, and the command still counts as handled.
      res.setContentType(WML_CONTENT_TYPE);
      try {
        PrintWriter pout = new PrintWriter(res.getOutputStream());
        pout.println(PING_RESPONSE_BODY);
        pout.flush();
	res.setStatus(HttpServletResponse.SC_OK);
        }
      catch (Exception e) {
        }
      return true;
      }
    return false;
    }

  /**
   * The client is local when the remote address of the request's WapRequest attribute is loopback
   * or this host's address. An empty address is never local, and any failure, such as a missing
   * attribute, gives false.
   */
  private boolean isLocalClient(HttpServletRequest req) {
    WapRequest wap = (WapRequest) req.getAttribute("com.nokia.wap.server.WapRequest");
    try {
      String peer = wap.getRemoteAddress();
      InetAddress address = InetAddress.getByName(peer);
      return peer.length() > 0 && (address.isLoopbackAddress() || address.equals(InetAddress.getLocalHost()));
      }
    catch (Exception e) {
      return false;
      }
    }

/**
 * Deliver file to client
 *
 * @param req    Servlet request object from WipWap server
 * @param res    Servlet response object to be filled by this servlet
 * @param head   Set to true if this is a head request
 * @param path   File to be sent
 */
  private void serveFile(HttpServletRequest req, HttpServletResponse res,
    boolean head, String path) throws IOException {

    if (verbose) {
      out2.println("FileServlet: serving file " + path);
      }
    try {

      // Opening first means a missing file raises FileNotFoundException in either branch, giving
      // 404.
      FileInputStream fin = new FileInputStream(path);

        // special treatment for .http files
      if (path.endsWith(".http")) {
        fin.close();
        HttpMessage msg = HttpMessage.fromFile(path);
        OutputStream out = null;
        int num = NO_BUFFER;
        try {
          num = acquireBuffer();

          String httpheaders[] = msg.getHeaderNames();
          if (httpheaders != null && httpheaders.length > 0) {
            for (int h=0; h<httpheaders.length; h++) {
              String httpheader = msg.getHeaderValue(httpheaders[h]);
              if (httpheader != null) {
                res.setHeader(httpheaders[h], httpheader);
                }
              }
            }
            // if no headers were included, supply default content type
          else {
            res.setContentType(WML_CONTENT_TYPE);
            }
          out = res.getOutputStream();
          out.write(msg.getContent());
          }
        finally {
          releaseBuffer(num);
          }
        }

      else {

          // set content type and get output stream
        String ctype = getContentType(path);
        res.setContentType(ctype);

        OutputStream    out = res.getOutputStream();

          // get the buffer wanted for this servlet
        byte buf[];
        // With every slot busy, NO_BUFFER is returned and a private array is used; releaseBuffer
        // ignores NO_BUFFER.
        int  num = acquireBuffer();
        if (num != NO_BUFFER) {
          buf = buffers[num];
          }
        else {
          buf = new byte[1024];
          }

        try {
          int len = fin.read(buf);
          // For HEAD the loop never runs, so only the content type is sent; otherwise up to 1024
          // bytes are copied per read until read returns -1.
          while (len > -1 && !head) {
            out.write(buf, 0, len);
            len = fin.read(buf);
            }
          }
        finally {
          // Returns the buffer and closes the file even when a write fails.
          releaseBuffer(num);
          fin.close();
          }
        out.close();
        }
      }
    catch (FileNotFoundException e) {
      if (verbose) {
        out2.println("FileServlet: file not found: " + path);
        e.printStackTrace(out2);
        }
      res.sendError(HttpServletResponse.SC_NOT_FOUND);
      }
    catch (IOException e) {
      if (verbose) {
        out2.println("FileServlet: file parsing error: " + path + "\n" + e.getMessage());
        e.printStackTrace(out2);
        }
      res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
    }

/**
 * Get a description for this servlet
 *
 * @return  Servlet description
 */
  public String getServletInfo() {
    return "FileServlet provides access to local file system.";
    }

  /**
   * Looks up the lower-cased text from the last '.', so "Logo.WBMP" reads parameter ".wbmp".
   * Unlisted extensions fall back to WML, and a name with no dot gets "".
   */
  private String getContentType(String fname) {
    String lcname = fname.toLowerCase();
    if (lcname.lastIndexOf('.') != -1) {
      lcname = lcname.substring(lcname.lastIndexOf('.'));
      String c = config.getInitParameter(lcname);
      if (c == null) {
        c = WML_CONTENT_TYPE;
        }
      return c;
      }
    return "";
    }

  /**
   * Marks the lowest free slot taken and returns its index; being synchronized, two requests never
   * get the same slot.
   */
  private synchronized int acquireBuffer() {
    for (int i=0; i < threadCount; i++) {
      if (bufferInUse[i]) {
        bufferInUse[i] = false;
        return i;
        }
      }
    return NO_BUFFER;
    }

  /**
   * Each acquired slot must be released once, or it stays taken.
   */
  private synchronized void releaseBuffer(int num) {
    if (num != NO_BUFFER) {
      bufferInUse[num] = true;
      }
    }

  } // end class FileServlet
