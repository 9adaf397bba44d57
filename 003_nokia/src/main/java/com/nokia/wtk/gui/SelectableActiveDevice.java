package com.nokia.wtk.gui;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.deploy.ActiveDevice;
import com.nokia.wtk.deploy.DeploymentManager;
import com.nokia.wtk.deploy.DeviceException;
import com.nokia.wtk.deploy.DeviceProfile;
import com.nokia.wtk.deploy.I_DeviceDeployment;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.push.PushMessage;
import com.nokia.wtk.util.IOUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 *  Implements a SelectableDevice for an active device on the deploy panel.
 */
class SelectableActiveDevice
  implements SelectableDevice
{
  //---------------------------------------
  // STATE
  //---------------------------------------

  private ActiveDevice mDevice        = null;
  private boolean      mIsSelected    = true;
  private JButton      mButton        = null;
  private DeployTableModel mTm        = null;
  private SelectableInstalledDevice  mParent = null;
  private volatile String mMessage     = null;
  private int          mFlashCount    = 0;
  private boolean      mIsAttached    = false;
  /**
   * Time in milliseconds that a flashed message stays in the label before mDoClear removes it.
   * 10000 ms is 10 seconds.
   */
  private final int    FLASH_TIME     = 10000;
  

  /**
   * Runs on its own thread, one per flashMessage call. An interrupt only ends the wait early. The
   * null check covers close() having run during the sleep, since close clears mTm.
   */
  private Runnable mDoClear = 
    new Runnable() {
      public void run() {
        int count;
        synchronized (SelectableActiveDevice.this) {
          count = mFlashCount;
        }
        try {
          Thread.currentThread().sleep(FLASH_TIME);
        }catch (InterruptedException e) {}
        synchronized (SelectableActiveDevice.this) {
          // A newer message was flashed meanwhile; its own thread clears it.
          if (count != mFlashCount) {
            return;
          }
          mMessage = null;
        }
        if (mTm!=null)
          mTm.fireTableDataChanged();
      }
    };

  //---------------------------------------
  // CONSTANTS
  //---------------------------------------

  /// Registry values used to check for the WAP Gateway simulator
  private static final String WAP_GATEWAY_KEY   = "Software\\Nokia\\Nokia Wap Gateway Simulator";
  private static final String WAP_GATEWAY_VALUE = "version";


  //---------------------------------------
  // Fixed message strings
  //---------------------------------------

  private static final String RK_UNABLE_TO_PUSH_MSG = "<Unable to push message>";


  //---------------------------------------
  // Initialize static fields
  //---------------------------------------
  private static boolean gCheckedNwgs = false;
  private static boolean gHasGateway   = false;

  /**
   * Constructs a new selectable device.
   *
   * @param device the currently active device.
   * @param parent the parent of this selectable
   * @param tm the table model of the panel.
   */
  public SelectableActiveDevice(ActiveDevice device, SelectableInstalledDevice parent, DeployTableModel tm)
  {
    // deployPanelClass is looked up on first use and then reused. The icon paths are relative to
    // that class's package. A missing class surfaces as NoClassDefFoundError from classForName.
    final URL iconURL = ((deployPanelClass==null)?(deployPanelClass = classForName("com.nokia.wtk.gui.DeployPanel")):(deployPanelClass)).getResource("resources/off.gif");
    ImageIcon icon = new ImageIcon(iconURL);
    final URL rolloverURL = ((deployPanelClass==null)?(deployPanelClass = classForName("com.nokia.wtk.gui.DeployPanel")):(deployPanelClass)).getResource("resources/off_rollover.gif");
    ImageIcon rolloverIcon = new ImageIcon(rolloverURL);

    mTm = tm;
    mDevice = device;
    //
    // Create a button to switch off the device
    //
    mButton = new JButton(icon);
    mButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mTm.removeDevice(SelectableActiveDevice.this, true, true);
      }
    });
    mButton.setOpaque(false);
    mButton.setMargin(new Insets(0,0,0,0));
    mButton.setRolloverEnabled(true);
    mButton.setRolloverIcon(rolloverIcon);
    mButton.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    mButton.setToolTipText(AppEnvironment.getString("deploy-panel.stop.button.tooltip"));

    mParent    = parent;
  }

  public String getLabel()
  {
    // A flashed message replaces the instance number until mDoClear resets it. After close() the
    // label reads "<zombie>".
    if (mMessage!=null) {
      return mMessage;
    }
    return ((mDevice==null)?("<zombie>"):("#" + mDevice.getInstanceID()));
  }

  public boolean isSelected()
  {
    return mIsSelected;
  }

  public boolean canBeSelected()
  {
    return true;
  }

  public void setSelected(boolean isSelected)
  {
    mIsSelected = isSelected;
  }

  public JButton getControl()
  {
    return mButton;
  }

  public Color getColor() 
  {
    return Color.white;
  }

  public void load(String url)
  {
    // A null URL is ignored without any message.
    if (url == null) {
      return;
    }

    // Depending on the capabilities of the device, we may have to
    // handle file URLs in a different way.

    if (!canLoadFiles())
    {
      // Devices that cannot open local files get them only through the gateway. With neither, the
      // load is refused.
      if (!isGatewayInstalled())
      {
        flashMessage("[Local file loading not supported on this SDK]");
        return;
      }
      // We have to use local file rewriting to support this device.
      // We can assume that this is a file if it doesn't begin with "http:",
      // and even explicit file:// references can be interpreted as a local
      // file if they exist.  As a last resort, it must be a local path, so
      // convert the file to a URL.

      if (url.startsWith("file:")) {
        // Drops the 5-character "file:" scheme, e.g. "file:/tmp/a.wml" becomes "/tmp/a.wml".
        url = url.substring(5);
      }
      if (!url.startsWith("http:")) {
        url = rewriteFileUrl(new File(url));
      }
      flashMessage("Loading via WAP Gateway " + url);
    }
    else {
      flashMessage("Loading " + url);
    }
    // Runs after the message is flashed. Refusing in the size dialog stops the load.
    if (!isMmsSizeOk(url, null)) {
      return;
    }
    try {
      mDevice.load(url);
    }
    catch (DeviceException e) {
      flashMessage("Error: " + e.getMessage());
    }
  }

  public SelectableDevice getParent()
  {
    return mParent;
  }

  public DeviceProfile getDeviceProfile()
  {
    if (mParent != null)
      return mParent.getDeviceProfile();
    else
      return null;
  }

  /**
   * Call at most once. Afterwards mDevice is null, flashMessage needs mTm, and getFullName and the
   * delegating methods need mParent.
   */
  public void close(boolean forever) 
  {
    // Logged first, because getFullName reads mParent, which is cleared below.
    Log.debug("Closing Devicee " + getFullName());
    if (forever) {
      mDevice.closeAndExit();
    }
    else {
      mDevice.close();
    }
    // With mTm null, a pending mDoClear skips the table refresh.
    mParent = null;
    mButton = null;
    mTm     = null;

    // With mDevice null, getLabel reports "<zombie>".
    mDevice = null;
  }

  private String getFullName()
  {
    return mParent.getLabel() + "-" + getLabel();
  }

  public boolean push(PushMessage msg)
  {
    return pushHack(msg);
  }

  /**
   * Needs mTm, so it must not be called after close(). Each call starts another thread that resets
   * the label after FLASH_TIME, unless a newer message was flashed meanwhile.
   */
  public void flashMessage(String msg)
  {
    synchronized (this) {
      mMessage = msg;
      mFlashCount++;
    }
    mTm.fireTableDataChanged();
    (new Thread(mDoClear)).start();
  }

  public ActiveDevice getActiveDevice() 
  {
    return mDevice;
  }

  /**
   * The capability queries delegate to the installed parent and so need mParent, which close()
   * clears.
   */
  public boolean supportsMimeType(String mime)
  {
    return mParent.supportsMimeType(mime);
  }

  public boolean canLoadFiles() 
  {
    return mParent.canLoadFiles();
  }

  public int getMaxMmsMessageSize()
  {
    return mParent.getMaxMmsMessageSize();
  }
  public void setAttached(boolean val)
  {
    mIsAttached = val;
  }
  public boolean isAttached()
  {
    return mIsAttached;
  }

  //---------------------------------------------
  // HACK! PUSH METHODS
  //---------------------------------------------

  /**
   *  Try to figure out the best way to push the message into this device.
   */
  private boolean pushHack(PushMessage msg)
  {
    // Strategies are tried in order: MMS as raw data, HTTP wrapper loaded as a file, HTTP wrapper
    // through the gateway, and finally raw data. A missing content type, or one the profile lacks,
    // stops before any file is written.
    String mime = msg.getContentType();
    if (mime == null) {
      Log.status("No Mime Type to pushed file!");
      return false;
    }
    if (!supportsMimeType(mime))
    {
      flashMessage(AppEnvironment.getString("deploy-panel.push.unsupported-type.msg"));
      return false;
    }
    Log.debug("Pushing file type " + mime);

    // Typically, the most effective way to push the file is to wrap it
    // in some kind of HTTP response and handle it as a file load.  However,
    // we have to know that the device is capable of handling the wrapper
    // message.  Some devices have other ways of pushing files.  For any
    // recognized file type, we have some direct knowledge of whether or
    // not it can be handled.

    if (mime.equals("application/vnd.wap.mms-message")) {
      // MMS messages always go as raw data, never wrapped.
      return pushDirect(msg);
    }

    // If the device can load files directly from the file system,
    // then we can push the file in an HTTP wrapper.

    if (canLoadFiles() && supportsMimeType("application/vnd.nokia.http-response")) {
      // Both conditions are needed: the device opens the wrapper from disk and must understand the
      // http-response type.
      return pushHttp(msg, false);
    }

    // If we find a supported gateway installed, then we can use that to push
    // the HTTP wrapper file.

    if (isGatewayInstalled()) {
      return pushHttp(msg, true);
    }

    // Unforunately, maybe this is a non-Nokia device that can read MS files, but
    // blows up on HTTP headers.  It can't read files directly from disk, but it can
    // load data from an "HTTP" file without headers.  We don't try to be clever and
    // strip the headers out.

    Log.debug("Device can't read HTTP file, no WAP Gateway installed.  Pushing without headers.");
    // The user is told the data goes without headers before it is sent.
    flashMessage(AppEnvironment.getString("deploy-panel.push.no-headers.msg"));
    return pushDirect(msg);
  }

  private boolean pushDirect(PushMessage msg) 
  {
    // Null data fails before the size check and before any temporary file exists.
    byte[] data = msg.getData();
    if (data == null) {
      Log.debug("No data in push message!");
      return false;
    }
    // May ask the user. Refusing cancels the push.
    if (!isMmsSizeOk(null, msg)) {
      return false;
    }

    File outFile = null;
    String fname = null;
    try {
      // The suffix follows the content type, so the temporary file carries a matching extension.
      String suffix = UrlLibrary.getFileSuffix(msg.getContentType());
      outFile = File.createTempFile("push.", suffix);
      // Temporary files are removed only when the JVM exits, so each push leaves one on disk until
      // then.
      outFile.deleteOnExit();
      IOUtils.writeFile(msg.getData(), outFile);
      fname = outFile.getCanonicalPath();
    }
    catch (IOException e) {
      Log.debug("Could not create temporary push file for " + getFullName() + ": " + e.getMessage());
      return false;
    }
    Log.debug("Pushing to " + getFullName() + " " + fname);
    flashMessage("Pushing " + fname + "..");
    mDevice.load(fname);
    return true;
  }

  public boolean pushHttp(PushMessage msg, boolean useGateway)
  {
    File outFile = null;
    String fname = null;
    try {
      outFile = File.createTempFile("push.", ".http");
      outFile.deleteOnExit();
      msg.writeFile(outFile.getAbsolutePath());
      if (useGateway) {
        fname = rewriteFileUrl(outFile);
      }
      else {
        fname = outFile.getCanonicalPath();
      }
    }
    catch (java.io.IOException e) {
      Log.debug("Could not create temporary push file for " + getFullName() + ": " + e.getMessage());
      flashMessage(RK_UNABLE_TO_PUSH_MSG);
      return false;
    }

    Log.debug("Pushing to " + getFullName() + " via " + fname);
    flashMessage("Pushing " + fname + "..");
    mDevice.load(fname);
    return true;
  }

  /**
   * Scanned once per process and kept in static fields, so a product installed later is not seen
   * until restart. The name match ignores case.
   */
  private static boolean isGatewayInstalled()
  {
    if (!gCheckedNwgs) {
      DeploymentManager dm = DeploymentManager.getDeploymentManager();
      I_DeviceDeployment.InstalledProduct[] prods = dm.getInstalledProducts();
      for (int n = 0;  n < prods.length;  n++)
      {
        if (prods[n].getName().equalsIgnoreCase("Nokia WAP Gateway Simulator"))
        {
          gHasGateway = true;
          break;
        }
      }
      gCheckedNwgs = true;
      Log.debug("Nokia WAP Gateway is " + (gHasGateway ? "" : "NOT") + " installed!");
    }
    return gHasGateway;
  }

  private static String rewriteFileUrl(File file)
  {
    String canPath = null;
    try {
      // Falls back to the absolute path when canonicalisation fails.
      canPath = file.getCanonicalPath();
    }
    catch (IOException e) {
      canPath = file.getAbsolutePath();
    }

    // The canonical file name should look something like:
    //  c:\toolkit\WTK10\apps\My Demo\bin\push.166860516.http

    // Convert the separators to '/', if necessary.
    if (File.separatorChar != '/') {
      canPath = canPath.replace(File.separatorChar, '/');
    }

    // Make sure the path is valid in an absolute URL.
    if (!canPath.startsWith("/")) {
      // A URI with a host needs a path starting with '/', so "C:/apps/x.http" becomes
      // "/C:/apps/x.http".
      canPath = "/" + canPath;
    }

    // The canonical path shoud look something like:
    //  /c/toolkit/WTK10/apps/My Demo/bin/push.166860516.http    
    URI uri = null;
    try {
      uri = new URI("http", null, "toolkit", -1,
                    canPath, null, null);
      return uri.toASCIIString();
    }
    catch (URISyntaxException ue) {
      // The resulting ASCII should look something like:
      //   http://toolkit/c/toolkit/WTK10/apps/My%20Demo/bin/push.166860516.http
      // Please note that the canonical file name should never
      // contain any non-ASCII characters!
      return "http://toolkit" + canPath;
    }
  }

  /**
   * A non-null pm is checked and url is ignored; otherwise url is checked. Returning true lets the
   * caller go on.
   */
  private boolean isMmsSizeOk(String url, PushMessage pm)
  {
    if (getMaxMmsMessageSize() < 0) {
      return true;   // the profile gives no limit
    }
    if (pm != null) {
      // Size check of a pushed message
      byte[] data = pm.getData();
      if (data == null) {
        // Missing data is left for the caller to report.
        return true;
      }
      if (data.length > getMaxMmsMessageSize()) {
        return askMmsSize();
      }
    }
    else {
      // Size check of a local file.
      if ((url == null) || !url.endsWith(".mms")) {
        // Only local files ending in .mms are measured. HTTP URLs and files that do not exist pass
        // unchecked.
        return true;
      }
      if (url.startsWith("http:")) {
        return true;
      }
      if (url.startsWith("file:")) {
        url = url.substring(5);
      }
      File f = new File(url);
      if (f.exists() && (f.length() > getMaxMmsMessageSize())) {
        return askMmsSize();
      }
      return true;
    }
    return true;
  }

  private boolean askMmsSize()
  {
    // A one-element array lets the anonymous actions set the answer, since captured locals must be
    // final. It starts true, so if no action runs before the dialog call returns, the answer
    // counts as yes.
    final boolean[] isOk = new boolean[1];
    isOk[0] = true;

    final String DIALOG_TITLE = AppEnvironment.getString("deploy-panel.mms-too-big.title");
    Action[] dialogActions = null;
    Action   action        = null;

    action = new AbstractAction(com.nokia.wtk.app.ApplicationDialogs.getYesLabel()) {
                     public void actionPerformed(ActionEvent e) {
                        isOk[0] = true;
                        // Closes the dialog through the action stored under "DisposeAction", when
                        // one is present.
                        Action act = (Action)getValue("DisposeAction");
                        if (act != null) {
                          act.actionPerformed(null);
                        }
                     }
                   };
    // Slot 1 is filled with Cancel below, so Yes stays first.
    dialogActions = new Action[] { action, null };

    action = new AbstractAction(com.nokia.wtk.app.ApplicationDialogs.getCancelLabel()) {
                     public void actionPerformed(ActionEvent e) {
                        isOk[0] = false;
                        Action act = (Action)getValue("DisposeAction");
                        if (act != null) {
                          act.actionPerformed(null);
                        }
                     }
                   };
    dialogActions[1] = action;

    String devName = getParent().getLabel();
    String devSize = ""+getMaxMmsMessageSize();
    String dialogMsg = AppEnvironment.getString("deploy-panel.mms-too-big.msg1")
                             + devName
                             + " [" + devSize + " bytes]. \n"
                             + AppEnvironment.getString("deploy-panel.mms-too-big.msg2");
    com.nokia.wtk.app.ApplicationDialogs.invokePlainMessageDialog(DIALOG_TITLE,
                                                                  null, // icon
                                                                  com.nokia.wtk.app.ApplicationDialogs.formatMessageAsHtml(dialogMsg,
                                                                                                                           false,
                                                                                                                           Font.PLAIN,
                                                                                                                           "<font color=#602020><strong>",
                                                                                                                           "</strong></font>"),
                                                                  dialogActions);

    if (!isOk[0]) {
      return false;
    }
    return true;
  }

  // //////////////////////////////////////////////////////////////////
  // define class deployPanelClass
  // //////////////////////////////////////////////////////////////////
  static Class deployPanelClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked error, so it can be used inside the
   * constructor's expressions.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


}
