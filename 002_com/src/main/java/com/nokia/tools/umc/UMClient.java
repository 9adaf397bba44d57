/*
 * Runs a desktop update-check client that keeps a single instance per user by exporting itself
 * over RMI on a loopback port stored in the config directory; a later launch finds the running
 * instance and forwards configure, alert or quit to it. main picks one of three modes: ask a
 * running instance to quit, write the product list as XML to stdout or a locked file, or start the
 * Swing UI on the event thread. The UI path fetches new products on a background thread, then back
 * on the event thread it fills the alert view in the shared frame, shows a modal no-updates
 * dialog, or exits. Flags such as alertViewActive, configDialogActive and errorMessageActive
 * record what occupies the windows, and remote requests that arrive while an error dialog is up
 * are deferred and replayed when it closes.
 */
package com.nokia.tools.umc;

import com.nokia.tools.umc.ext.Product;
import com.nokia.tools.umc.gui.AlertView;
import com.nokia.tools.umc.gui.Borders;
import com.nokia.tools.umc.gui.ConfigureDialog;
import com.nokia.tools.umc.gui.DialogFactory;
import com.nokia.tools.umc.gui.WorkingDialog;
import com.nokia.tools.umc.manager.Messenger;
import com.nokia.tools.umc.manager.UMCManager;
import com.nokia.tools.umc.util.Logger;
import com.nokia.tools.umc.util.ResourceWrapper;
import com.nokia.tools.umc.util.XMLCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.nio.channels.FileLock;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.util.NoSuchElementException;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Serves as both the RMI server object and the manager's Messenger; it does not extend
 * UnicastRemoteObject, so searchUM exports it explicitly before binding.
 */
public class UMClient extends RemoteServer implements RemoteUM, Messenger {

  /**
   * Minimum time in milliseconds the working dialog stays up; stopProgress sleeps off whatever
   * part of it has not yet passed.
   */
  private static final int MIN_PROGRESS_TIME = 1000;  // 1s
  /**
   * getRandomPortNum draws from MIN_PORT inclusive to MAX_PORT exclusive, that is 1100 to 4999.
   */
  private static final int MAX_PORT = 5000;  
  private static final int MIN_PORT = 1100;  
  /**
   * Every launch of this class binds or looks up the same name, which is how a second launch finds
   * the first.
   */
  private static final String RMI_NAME = UMClient.class.getName();
  private static final String TRACE_FILE_NAME = "UMClient.log";
  /**
   * Holds the port as a single line in the config directory, shared by all launches so they meet
   * at the same registry.
   */
  private static final String PORT_NUM_FILE_NAME = "portNum.config";
  
  UMCManager uManager;
  private JFrame frame;
  private JDialog dialog;
  private AlertView view;
  private Action configureAction;
  private ConfigureDialog configDialog;
  private WorkingDialog workingDialog;
  /**
   * Written by startProgress and read by stopProgress, both under this object's lock.
   */
  private long progressStartTime;
  /**
   * Non-null while a fetch runs; the thread clears it in its finally block, and the frame's close
   * handler exits the application only when it is null.
   */
  Thread getProductsThread;
  boolean alertViewActive = false;
  private boolean noUpdatesDialogActive = false;
  boolean configDialogActive = false;
  private boolean errorMessageActive = false;
  /**
   * Set when a remote alert arrives while an error dialog is open; setErrorMessageActive replays
   * it once the outermost error dialog returns.
   */
  private boolean alertViewRequested = false;
  private boolean configDialogRequested = false;
  
  /**
   * Set by showConfigErrorMessage and reset at the start of each fetch; while true, Updater
   * neither updates lastStopTime nor shows the no-updates dialog.
   */
  private boolean configErrorMessageWasShown = false;

  /**
   * Registers itself as the manager's messenger first, so callbacks during the fetch or config
   * dialog reach this object. It then resolves the port, tries to become the RMI server, and
   * throws if an existing instance answers.
   */
  UMClient(UMCManager manager, boolean showConfig) throws AnotherInstanceRunningException {

    uManager = manager;
    uManager.setMessenger(this);

    int port = -1;    
    File portFile = new File(uManager.getConfigDir(), PORT_NUM_FILE_NAME);
    port = readPort(portFile);
    
    // Covers both -1 from readPort and 0 from getRandomPortNum; the chosen port is persisted so
    // later launches reuse it, and a write failure is only logged while this launch keeps the port
    // in memory.
    if (port <= 0) {
      
      port = getRandomPortNum();

      try {
		PrintWriter pw = new PrintWriter(new FileWriter(portFile));
		pw.println(port);
		pw.close();
      }
      catch (IOException e) {
    	Logger.error(e);
      }
    }

    // Passing this makes searchUM try to create the registry and bind first; it returns null on
    // success and the stub of an already running instance otherwise.
    RemoteUM umInstance = searchUM(this, port);

    // Start catches this exception and forwards the configure or alert request to the returned
    // stub.
    if (umInstance != null)  throw new AnotherInstanceRunningException(umInstance);
    Logger.log("No running instance found or failed to attach to it, starting a new instance");
    // With showConfig set, the config screen opens in the frame and no fetch is started.
    if (showConfig) showConfigDialog();
    else            getProductsAndShowAlert();
  }

  // Retrieve the available products, and show them in an alert dialog.
  //
  private synchronized void getProductsAndShowAlert() {
    // Synchronized with the thread's finally block, so assigning a new thread and the old thread
    // clearing the field cannot interleave; an older thread sees the reference no longer matches
    // and leaves it alone.
    getAlertView().setPreviousUpdateTime(uManager.getSchedulerLastRunTime());
    configErrorMessageWasShown = false;
    getProductsThread = new GetProductsThread(this);
    getProductsThread.start();
  }

  /**
   * Does nothing if the alert view already occupies the frame; otherwise it swaps the view into
   * the frame's content pane.
   */
  private void showAlertView() {
    if (!alertViewActive) {
      JFrame frame = getFrame();
      frame.getContentPane().removeAll();
      frame.getContentPane().add(getAlertView());
      // Earlier ResizeHandlers are removed so repeated calls leave exactly one 450 by 370
      // minimum-size enforcer attached.
      ComponentListener[] listeners = frame.getComponentListeners();
      for (int i = 0; i < listeners.length; i++)
        if (listeners[i] instanceof ResizeHandler) frame.removeComponentListener(listeners[i]);
      frame.addComponentListener(new ResizeHandler(this, 450, 370));
      frame.setResizable(true);
      alertViewActive = true;

      // if we are here from configDialog, center to its center point
      int centerPointX = 0;
      int centerPointY = 0;
      // Coming from the config screen, the alert view takes over the frame, so that flag is
      // cleared and the frame's current center is kept: a frame at x 100 with width 400 centers at
      // 300, and a preferred width of 450 puts the new x at 75.
      if (configDialogActive == true) {
        configDialogActive = false;
        centerPointX = frame.getX() + (frame.getWidth() / 2);
        centerPointY = frame.getY() + (frame.getHeight() / 2);          
      }
      else {
        // Otherwise the frame is centered on the screen: on a 1920 by 1080 screen with a 450 by
        // 370 preferred size, bounds start at 735, 355.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        centerPointX = screenSize.width / 2;
        centerPointY = screenSize.height / 2;   
      }
      Dimension frameSize = frame.getPreferredSize();

      frame.setBounds(centerPointX - (frameSize.width / 2),
                      centerPointY - (frameSize.height / 2),
                      frameSize.width, frameSize.height);

      frame.validate();
      frame.validate();
      frame.setVisible(true);
    }
  }

  private void showConfigDialog() {
    // Guarded by the flag so a repeated request while the config screen is up does not rebuild it.
    if (!configDialogActive) {

      configDialogActive = true;
      Window window;
      Window relativeTo;
      // When the alert view holds the frame, config goes into the modal dialog owned by the frame
      // and centered on it; otherwise it replaces the frame's content and, with a null reference
      // window, is centered on the screen.
      if (alertViewActive) {
        JDialog dialog = getDialog();
        dialog.getContentPane().removeAll();
        dialog.getContentPane().add(getConfigDialog());
        dialog.setResizable(false);
        window = dialog;
        relativeTo = frame;
      }
      else {
        JFrame frame = getFrame();
        frame.getContentPane().removeAll();
        frame.getContentPane().add(getConfigDialog());
        frame.setResizable(false);
        window = frame;
        relativeTo = null;
      }
      // Refreshed before pack so the window is sized from the current contents.
      getConfigDialog().refreshDialogView();
      window.pack();
      window.setLocationRelativeTo(relativeTo);
      // In the dialog branch the dialog is modal, so this call blocks the event thread's caller
      // until it is closed.
      window.setVisible(true);
    }
  }

  //
  // returns -1 if port file cannot be read or the port number is invalid
  //
  private static int readPort(File portFile) {
    // Any failure leaves -1: a missing file, an empty file (readLine returns null and parseInt
    // throws) or non-numeric text; the range check also rejects 0 and values such as 70000.
    int port = -1;
    try {
      BufferedReader br = new BufferedReader(new FileReader(portFile));
      String portStr = br.readLine();
      br.close();
      port = Integer.parseInt(portStr);
      if (port > 0 && port < 65536)
        Logger.log("port number read successfully: " + port);
      else {
        Logger.log("port number is invalid: " + port);
        port = -1;
      }
    }
    catch (Exception e) {
      Logger.error("Error reading port file " + portFile, e);
    }
    return port;
  }

  // If 'um' is not null then try to export it under this classname
  //   if exporting succeeds then return null
  //   otherwise look for a running instance and return it.
  // If 'um' is null then look for a running instance.
  //   if some instance is running then return it
  //   if no instance running then return null.
  //
  // (see documentatio of UnicastRemoteObject)
  //
  private static RemoteUM searchUM(Remote umClient, int port) {

    RemoteUM umServer = null;
    // Always a loopback registry on the given port, with the class name as binding name.
    String rmiUrl = "rmi://127.0.0.1:" + port + "/" + RMI_NAME;

    // createRegistry throws a RemoteException when the port already hosts a registry; that case
    // falls through silently to the lookup, while other failures such as an existing binding are
    // logged first.
    if (umClient != null) { 
      try {
        LocateRegistry.createRegistry(port);
        UnicastRemoteObject.exportObject(umClient);
        Naming.bind(rmiUrl, umClient);
        return null;
      }
      catch (RemoteException e) {
      }
      catch (Exception e) {
        Logger.error(e);
      }
    }

    Logger.log("Connecting to " + rmiUrl);

    // Only NotBoundException is retried; the sleeps run 20, 25, ... 515 ms over at most 100
    // attempts, about 26.75 s in total, and any other exception ends the loop through the outer
    // catch with umServer still null.
    int count = 0;
    try {
      for (;;) {
        try {
          umServer = (RemoteUM) Naming.lookup(rmiUrl);
          break;
        }
        catch (NotBoundException e) {
          //
          // There is a small window when creating a registry that
          // we will get NotBoundException; just continue...
          //
        }

        // sleep for increasing amount of time and reconnect...
        //
        Thread.sleep(20 + (5 * count));
        if (++count == 100)  break;
      }
    }
    catch (Exception e) {
      Logger.error(e);
    }

    if (umServer == null) {
      Logger.log("RMI failure (" + rmiUrl + ")");
    }
    
    return umServer;
  }

  /**
   * Called on an RMI thread; the work is marshalled to the event thread and this call blocks until
   * it completes, so UI state is touched only on the event thread.
   */
  public void configure() throws RemoteException {

    Logger.log("Remote - configure");
    invokeAndWait(new RemoteConfigure());
  }

  public void alert() throws RemoteException {
    
    Logger.log("Remote - alert");
    invokeAndWait(new RemoteAlert());
  }

  public void quit() throws RemoteException {
    
    Logger.log("Remote - quit");
    invokeAndWait(new RemoteQuit());
  }

  /**
   * Translates the Swing failures into RemoteException so the remote caller sees them, keeping the
   * target exception as cause for invocation errors.
   */
  private static void invokeAndWait(Runnable r) throws RemoteException {

    try {
      SwingUtilities.invokeAndWait(r);
    }
    catch (InterruptedException e) {
      throw new RemoteException("interrupted");
    }
    catch (InvocationTargetException e) {
      Throwable t = e.getTargetException();
      throw new RemoteException("invocation error", t);
    }
  }
  
  private AlertView getAlertView() {
	  
	// Created lazily once and shared by every caller, so products set by Updater stay in the same
	// view the frame shows.
	if (view == null )
      view = new AlertView(uManager, getConfigureAction());
	  
    return view;
  }
  
  private ConfigureDialog getConfigDialog() {
	  
	// The config screen carries an UpdateAction, its button starting a fresh fetch.
	if (configDialog == null)
      configDialog = new ConfigureDialog(uManager, new UpdateAction(this));
	  
    return configDialog;
  }

  private Action getConfigureAction() {
	  
    if (configureAction == null)
      configureAction = new ConfigureAction(this);
      
    return configureAction;
  }
  
  private Window getTopWindow() {

    // Error and progress dialogs are owned by the visible modal dialog when there is one, so they
    // appear above it; otherwise by the frame.
    if (dialog != null && dialog.isVisible()) 
      return dialog;
      
    return getFrame();
  }
  
  private JFrame getFrame() {

    // Created once; DISPOSE_ON_CLOSE makes closing the frame fire windowClosed below.
    if (frame == null) {
      frame = new JFrame();
      
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      
      frame.addWindowListener(new WindowAdapter() {
		public void windowClosed(WindowEvent e) {
          // With no fetch running, closing the frame ends the application; during a fetch only the
          // flag of the view that was shown is cleared, leaving the fetch result to decide whether
          // to reshow or exit.
          if (getProductsThread == null)
            uManager.exitWanted(0);
          else {
            if (configDialogActive)
              configDialogActive = false;
            else if (alertViewActive)
              alertViewActive = false;
          }
        }
      });
      frame.setTitle(ResourceWrapper.getString("UpdateManagerViewTitleText"));
      frame.setIconImage(ResourceWrapper.getImage("UpdateManagerViewTitleIconImage"));
      
      JPanel root = new JPanel(new BorderLayout());
      root.setBorder(Borders.NOKIA_BORDER);
      
      frame.setContentPane(root);
    }
    
    return frame;
  }
  
  private JDialog getDialog() {

  // Modal and owned by the frame; closing it clears configDialogActive so the config screen can be
  // opened again.
  if (dialog == null) {
    dialog = new JDialog(getFrame());

    dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    dialog.setResizable(false);
    dialog.setModal(true);

    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        configDialogActive = false;
      }
    });
    
    dialog.setTitle(ResourceWrapper.getString("UpdateManagerViewTitleText"));
    
    JPanel root = new JPanel(new BorderLayout());
    root.setBorder(Borders.NOKIA_BORDER);
    
    dialog.setContentPane(root);    
  }
  
  return dialog;
  }
  
  //
  // This method writes the updates xml to file,
  // holding an exclusive lock on the file while writing.
  //
  
  private static void printToFile(Product[] products, String outputFileName)
      throws IOException {


    // FileChannel.lock blocks until an exclusive lock on the whole file is held; the finally block
    // releases the lock before closing the stream. An IOException propagates to main, while a
    // parser configuration error is only logged and the caller continues as on success.
    FileLock lock = null;
    FileOutputStream out = null;
    
    try {
      out = new FileOutputStream(outputFileName);
      java.nio.channels.FileChannel fc = out.getChannel(); 
      // Acquire an exclusive lock on the whole file
      lock = fc.lock(); 
      Logger.log("Get the product output file lock.");
      
      transformToXml(products, new StreamResult(out));    
    }
    catch (ParserConfigurationException pce) {
      Logger.log(UMClient.class.getName() + " - error when printing xml to the file.");
    }
    finally {
      if (lock != null) {
        lock.release();
        Logger.log("The lock is released.");
      }
      if (out != null) out.close();
    }
    Logger.log("Print to file has been processed.");
  }

  //
  // This method writes the updates xml to the given output stream. 
  //
  
  private static void printToStream(Product[] products, OutputStream stream) {

	// The stream is not closed, so System.out stays open for later output.
	try {
      Logger.log(UMClient.class.getName() + " - start to dump to console.");

      transformToXml(products, new StreamResult(stream));    
	}
	catch (ParserConfigurationException pce) {
	  Logger.error(UMClient.class.getName() + " - error sending xml to the output stream.", pce);
	}
  }

  //
  // This method does the actual work of transforming the product information 
  // to the xml format.
  // 
  private static void transformToXml(Product[] products, StreamResult result) throws ParserConfigurationException {

	// The factory's default transformer copies the DOM unchanged into the result.
	// NoSuchElementException is logged and rethrown, while transformer errors are logged and
	// swallowed.
	try {
	  Document doc = new XMLCreator(products).createDocument();

      // Transform
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer transformer = transformerFactory.newTransformer();
      transformer.transform(new DOMSource(doc), result);
	}
	catch (NoSuchElementException nsee) {
      Logger.error("* XML document creation error", nsee);
      throw nsee;
	}
    catch (TransformerConfigurationException tce) {
      Logger.error("* Transformer Factory error", tce);
    } 
    catch (TransformerException te) {
      Logger.error("* Transformation error", te);
    }
  }
  
  private static void checkJREVersion() {

    // Runs first in main after tracing; if the running JVM is older than the configured minimum,
    // an error dialog is shown and the process exits with status 0.
    final String currentJavaVersion = System.getProperty("java.version");
    final String miniJavaVersion = ResourceWrapper.getString("appMiniJavaVersion");
    // Versions are compared number by number.
    if (compareVersions(currentJavaVersion, miniJavaVersion) < 0) {
      String msg = ResourceWrapper.getString("appWrongJREVersionDialog");
      String title = ResourceWrapper.getString("appWrongJREVersionDialogTitle");
      final JDialog dialog = new JDialog();
      DialogFactory.showErrorDialog(dialog, title, msg, null);
      System.exit(0);
    }
  }

  private static int compareVersions(String a, String b) {
    // Splits on runs of non-digits and compares numerically, treating missing or empty parts as 0:
    // "1.8.0_292" gives 1, 8, 0, 292 and beats "1.6" at the second part, "11.0.2" beats "1.8" at
    // the first, and "1.6" equals "1.6.0".
    String[] pa = a.split("\\D+");
    String[] pb = b.split("\\D+");
    for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
      long x = (i < pa.length && pa[i].length() > 0) ? Long.parseLong(pa[i]) : 0;
      long y = (i < pb.length && pb[i].length() > 0) ? Long.parseLong(pb[i]) : 0;
      if (x != y) {
        return x < y ? -1 : 1;
      }
    }
    return 0;
  }

  private static int getRandomPortNum() {

    // Probes up to 1000 random ports by opening and closing a ServerSocket, returning the first
    // that binds, or 0 if none does.
    Random r = new Random();
    int limit = 1000;

    for (int i = 0; i < limit; i++) {

      int port = MIN_PORT + r.nextInt(MAX_PORT - MIN_PORT);
  
      try {
        ServerSocket ss = new ServerSocket(port);
        ss.close();
      } catch (IOException e) {
        continue;
      }
      return port;
    }
    
    return 0;
  }
  
  private static void initTracer() {

    String trace = null;
    
    // um.enableTrace 1 logs to the console, 2 to a file in the default config dir, 3 to both;
    // other values are ignored. The default dir is used because no manager exists yet.
    if ((trace = System.getProperty("um.enableTrace")) != null) {
      if (trace.equals("1")) {
        Logger.enableConsoleDebug();
      }
      else if (trace.equals("2")) {
      	File configDir = UMCManager.getDefaultConfigDir();
        Logger.enableFileDebug(new File(configDir, TRACE_FILE_NAME));        
      }
      else if (trace.equals("3")) {
      	File configDir = UMCManager.getDefaultConfigDir();
        Logger.enableFileDebug(new File(configDir, TRACE_FILE_NAME));
        Logger.enableConsoleDebug();
      }
    }
  }
  
  private String getTitle() {
    return ResourceWrapper.getString("UpdateManagerTitle");
  }
  
  private String getDefaultTitle() {
    return ResourceWrapper.getString("UpdateManagerTitle");
  }

  public void showErrorMessage(String msg) {
    // The previous flag is restored in finally, so when error dialogs nest only the outermost one
    // clears the flag on return and triggers replay of deferred requests.
    boolean alreadyActive = isErrorMessageActive();
    errorMessageActive = true;
    try {
      DialogFactory.showErrorDialog(getTopWindow(), getTitle(), msg, null);
    }
    finally {
      setErrorMessageActive(alreadyActive);
    }
  }

  public void showDetailErrorMessage(String msg, String detailMsg) {
    boolean alreadyActive = isErrorMessageActive();
    errorMessageActive = true;
    try {
      DialogFactory.showErrorDetailsDialog(getTopWindow(), getTitle(), msg, detailMsg, null);
    }
    finally {
      setErrorMessageActive(alreadyActive);
    }
  }

  public boolean showConfigErrorMessage(String msg) {
    boolean alreadyActive = isErrorMessageActive();
    errorMessageActive = true;
    try {
      // Marks the running fetch so Updater skips the no-updates dialog and the lastStopTime
      // update; returns DialogFactory's result.
      configErrorMessageWasShown = true;
      return DialogFactory.showConfigureDetailsDialog(getTopWindow(), getTitle(), msg, getConfigureAction(), null);
    }
    finally {
      setErrorMessageActive(alreadyActive);
    }
  }

  private boolean isErrorMessageActive() {
    return errorMessageActive;
  }

  private void setErrorMessageActive(boolean alreadyActive) {

    // When both were deferred, the alert fetch is started before the config screen is shown.
    errorMessageActive = alreadyActive;
        
    if (!alreadyActive) {
      if (alertViewRequested) {
        alertViewRequested = false;
        getProductsAndShowAlert();
      }
      if (configDialogRequested) {
        configDialogRequested = false;
        showConfigDialog();
      }
    }
  }

  public synchronized void startProgress() {
    
    // Any existing working dialog is closed first, so only one is up at a time; its owner is the
    // current top window.
    stopProgress();
    Window owner = getTopWindow();
    
    workingDialog = WorkingDialog.createWorkingDialog(owner, 
        ResourceWrapper.getString("WorkingDialogTitleText"), 
        ResourceWrapper.getString("WorkingDialogConnectingMessageText"), 
        ResourceWrapper.getString("WorkingDialogCancelButtonText"));
    workingDialog.addWorkingdialogListener(uManager);
    workingDialog.setLocationRelativeTo(owner);
    workingDialog.show();
        
    // Taken after show, so MIN_PROGRESS_TIME counts from when the dialog became visible.
    progressStartTime = System.currentTimeMillis();
  }
  
  public void stopProgress() {
    
    WorkingDialog dialog;
    long elapsedTime = 0;
    
    // The dialog is captured and its listener removed under the lock, so cancel events stop
    // reaching the manager; sleeping happens after the lock is released. Started at 0 and stopped
    // at 300 ms it sleeps 700 ms; stopped at 1500 ms it does not sleep.
    synchronized (this) {
      dialog = workingDialog;
      if (workingDialog != null) {
        workingDialog.removeWorkingDialogListener(uManager);
        elapsedTime = (progressStartTime + MIN_PROGRESS_TIME) - System.currentTimeMillis();
      }
    }
    
    if (dialog != null) {
      if (elapsedTime > 0) {
        try {
          Thread.sleep(elapsedTime);
        }
        catch (Exception e) {
          Logger.error(e);
        }
      }
      // Disposed on the event thread: called from the fetch thread, dispose waits for the event
      // thread and never returns.
      final WorkingDialog closing = dialog;
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          closing.dispose();
        }
      });
    }
  }

    
  public static void main(String[] args) {

    // Tracing is set up first so everything after it can log; a bad argument prints
    // StartupOptions' message and exits with status 1.
    initTracer();
    checkJREVersion();
    
    StartupOptions opts = null;
    try {
      opts = new StartupOptions(args);
    }
    catch (IllegalArgumentException e) {
      System.out.println(e.getMessage());
      System.exit(1);
    }
    
	UMCManager uManager = new UMCManager();
    
    // Quit mode only reads the port file and looks up a running instance with a null server, so it
    // never binds; without a valid port or a reachable instance nothing happens, and errors from
    // quit are ignored.
    if (opts.getQuit()) {
    
      File portFile = new File(uManager.getConfigDir(), PORT_NUM_FILE_NAME);
      int port = readPort(portFile);
    
      if (port > 0) {
        RemoteUM umServer = searchUM(null, port);
        if (umServer != null) {
          try {
            umServer.quit();
          } catch (Exception e) {
          }
        }
      }
    }
    else if (opts.getPrintProducts()) {
    	
      // Print mode writes all products, not only new ones; lastStopTime is updated and saved only
      // when writing succeeds, and exitWanted runs in every case through finally.
      Product[] products = uManager.getProductManager().getProducts();
      String outFile = opts.getOutputFile();
      
      try {
        if (outFile == null) {
          printToStream(products, System.out);
        }
        else {
          printToFile(products, outFile);
        }
        uManager.setSchedulerLastStopTime();
        uManager.saveProperties();
      }
      catch (IOException e) {
        Logger.error("Failed to create the output file", e);
      } finally {
        uManager.exitWanted(0);
      } 
    }
    else {
      // The UI mode runs on the event thread because the constructor builds and shows Swing
      // windows.
      SwingUtilities.invokeLater(new Start(uManager, opts));
    }
  }

  /**
   * Runs on the event thread; when another instance answers, it forwards the same request,
   * configure or alert, to it over RMI.
   */
  private static class Start implements Runnable {

    private UMCManager uManager;
    private StartupOptions opts;

    Start(UMCManager uManager, StartupOptions opts) {
      this.uManager = uManager;
      this.opts = opts;
    }

    public void run() {
      try {
        new UMClient(uManager, opts.getShowConfig());
      }
      catch (AnotherInstanceRunningException e) {

        Logger.log("Another instance is running");
        RemoteUM umServer = e.getRemoteUM();
        
        try {
          if (opts.getShowConfig())
            umServer.configure();
          else
            umServer.alert();
        } catch (Exception ie) {
          Logger.error(ie);
        }
      }
    } 
  }

  /**
   * Fetches new products off the event thread and posts the result to an Updater on the event
   * thread. If the fetch throws, no Updater is posted, but the finally block still clears the
   * client's field when it still points to this thread.
   */
  private static class GetProductsThread extends Thread
  {
    private final UMClient client;

    GetProductsThread(UMClient client)
    {
      super("GetProducts");
      this.client = client;
    }

    public void run() 
    {
      try
      {
        Product[] products = client.uManager.getProductManager().getNewProducts();
        SwingUtilities.invokeLater(new Updater(products));
      }
      finally
      {
        synchronized (client) 
        {
          if (client.getProductsThread == this)
            client.getProductsThread = null;
        }
      }
    }
    
    private class Updater implements Runnable 
    {
      private Product[] products;
  
      Updater(Product[] products) 
      {
        this.products = products;
      }
   
      public void run() 
      {
        //
        // If no configuration error message was shown while getting updates
        // info then UM's scheduler.lastStopTime property is set to current time,
        // otherwise scheduler.lastStopTime property isn't modified.
        //
        if (!client.configErrorMessageWasShown)
          client.uManager.setSchedulerLastStopTime();
        // Properties are saved after every fetch, whether or not lastStopTime changed.
        client.uManager.saveProperties();
        
        // When the alert view is already showing, it is refreshed in place; an empty result also
        // shows the no-updates dialog but keeps the window.
        if (client.alertViewActive) 
        {
          client.getAlertView().setProducts(products);
          
          if (products == null || products.length == 0) 
          {
            showNoUpdatesDialog();
          }
        } 
        else 
        {
          // With no alert view, an empty or null result shows the no-updates dialog; if that
          // dialog was not shown, the application exits unless the config screen is open.
          if (products == null || products.length == 0) 
          {
            if (!showNoUpdatesDialog()) 
            {
              // configuration dialog or some message dialog is already active
              if (!client.configDialogActive)
                client.uManager.exitWanted(0);
            }
          } 
          else 
          {
            client.getAlertView().setProducts(products);
            client.showAlertView();
          }
        }
      }

      private boolean showNoUpdatesDialog() 
      {
    	  // Set to true only after the modal dialog was shown and closed; it stays false when such
    	  // a dialog is already open or a config error message was shown during this fetch.
    	  boolean cancelPressed = false;
    	  
        if (client.noUpdatesDialogActive == false && client.configErrorMessageWasShown == false) 
        {
          client.noUpdatesDialogActive = true;
          // showing "no updates now" dialog
          //
          try 
          {
            Action configureAction = client.getConfigureAction();
            NoUpdatesPanel noUpdsPanel = new NoUpdatesPanel(client, configureAction);
            JDialog uDialog = new JDialog(client.getFrame());
            uDialog.setTitle(client.getTitle());
            uDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            uDialog.setResizable(false);
            uDialog.setModal(true);
            uDialog.getContentPane().add(noUpdsPanel);
            uDialog.pack();
            uDialog.setLocationRelativeTo(client.getFrame());
            // Modal, so this blocks until the dialog closes; the panel's configure action can open
            // the config screen meanwhile.
            uDialog.setVisible(true);
        	  
            // Queued rather than run at once, so the exit check sees the flags after events
            // already waiting on the queue have run.
            SwingUtilities.invokeLater(new MayBeExit());    
          }
          finally 
          {
        	  client.noUpdatesDialogActive = false;
          }
          
          cancelPressed = true;
        }

        return cancelPressed;
      }
    }
    
    private class MayBeExit implements Runnable 
    {
      public void run() 
      {
        // Exits only when neither the alert view nor the config screen is up.
        if (!client.alertViewActive && !client.configDialogActive) 
        {
          client.uManager.exitWanted(0);
        }
      }
    }
  }

  private class RemoteQuit implements Runnable {

    public void run() {
      uManager.exitWanted(0);
    }
  }

  private class RemoteAlert implements Runnable {

    public void run() {
      // While an error dialog is open the request is only recorded; repeated requests collapse
      // into one replay.
      if (isErrorMessageActive()) {
        alertViewRequested = true;
      }
      else {
        getProductsAndShowAlert();
      }
    }
  }
  
  private class RemoteConfigure implements Runnable {

    public void run() {
      if (isErrorMessageActive()) {
        configDialogRequested = true;
      }
      else {
        showConfigDialog();
      }
    }
  }
  
  private static class ConfigureAction extends AbstractAction {

    private final UMClient client;
    
    ConfigureAction(UMClient client) {

      super(ResourceWrapper.getString("ConfigurationButtonLabel"));
      this.client = client;
    }

    /**
     * Opens the config screen, in the modal dialog when the alert view holds the frame.
     */
    public void actionPerformed(ActionEvent e) {
      client.showConfigDialog();
    }
  }

  private static class UpdateAction extends AbstractAction {

    private final UMClient client;
    
    UpdateAction(UMClient client) {

      super(ResourceWrapper.getString("CheckNowButtonLabel"));
      this.client = client;
    }

    public void actionPerformed(ActionEvent e) {
      // Starts a new fetch, then hides the frame and clears the flag when the alert view was
      // showing, so the fetch result decides through showAlertView whether it reappears.
      client.getProductsAndShowAlert();
      
      if (client.alertViewActive) {
        client.alertViewActive = false;
        client.frame.setVisible(false);
      }
    }
  }    

  private static class ResizeHandler extends ComponentAdapter {

    private int minWidth;
    private int minHeight;
    private final UMClient client;
    
    ResizeHandler(UMClient client, int minWidth, int minHeight) {
      this.client = client;
      this.minWidth = minWidth;
      this.minHeight = minHeight;
    }

    public void componentResized(ComponentEvent e) {
    
      // Enforced only while the alert view is shown, growing each short side back to the minimum:
      // 400 by 500 becomes 450 by 500.
      if (client.alertViewActive) {
        Dimension size = e.getComponent().getSize();
        if (size.width < minWidth || size.height < minHeight) {
          size.width = Math.max(size.width, minWidth);
          size.height = Math.max(size.height, minHeight);
          e.getComponent().setSize(size);
        }
      }
    }
  }
}
