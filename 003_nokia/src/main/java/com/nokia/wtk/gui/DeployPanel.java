package com.nokia.wtk.gui;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.app.ApplicationWindow;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.bookmarks.BookmarkApp;
import com.nokia.wtk.bookmarks.BookmarkLoader;
import com.nokia.wtk.deploy.ActiveDevice;
import com.nokia.wtk.deploy.DeploymentManager;
import com.nokia.wtk.deploy.DeviceStateListener;
import com.nokia.wtk.deploy.I_DeviceDeployment;
import com.nokia.wtk.deploy.InstalledDevice;
import com.nokia.wtk.editor.DeviceSystem;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.push.PushMessage;
import com.nokia.wtk.util.PropertySet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
* The DeployPanel class is a panel listing installed devices and their
* running instances, with a URL entry field and a bookmarks menu for loading
* content into the selected devices.
*/
public class DeployPanel implements DeviceSystem{
	static final String RK_FRAME_TITLE = "deploy-panel.frame.title";
	static final String RK_NO_ACTIVE_DEVICE_TITLE = "deploy-panel.no-active-device.title";
	static final String RK_NO_ACTIVE_DEVICE_MSG = "deploy-panel.no-active-device.msg";
	static final String RK_URL_LABEL = "deploy-panel.url.label";
	static final String RK_URL_INIT_TEXT = "deploy-panel.url.init-text";

	static final String RK_SEND_TOOLTIP = "deploy-panel.send.checkbox.tooltip";
	static final String RK_START_TOOLTIP = "deploy-panel.start.button.tooltip";
	static final String RK_STOP_TOOLTIP = "deploy-panel.stop.button.tooltip";


	static final String ACTIVE_SDK_LIST_PROPERTY="deploy-active-list";
	static final String SDK_NAME_PROPERTY="sdk-name";
	static final String SDK_VERSION_PROPERTY="sdk-version";

	//resource keys for the popup dialogs that warn users about push and
	//MMS problems
	static final String RK_INSTALL_WAP_GW_TITLE = "deploy-panel.push-hack.install.title";
	static final String RK_INSTALL_WAP_GW_MSG = "deploy-panel.push-hack.install.msg";
	static final String RK_RUN_WAP_GW_TITLE = "deploy-panel.push-hack.run.title";
	static final String RK_RUN_WAP_GW_MSG = "deploy-panel.push-hack.run.msg";
	static final String RK_UNSUPPORTED_TYPE_MSG = "deploy-panel.push.unsupported-type.msg";
	static final String RK_PUSH_NO_HEADERS_MSG = "deploy-panel.push.no-headers.msg";
	static final String RK_MMS_TOO_BIG_TITLE = "deploy-panel.mms-too-big.title";
	static final String RK_MMS_TOO_BIG_MSG1 = "deploy-panel.mms-too-big.msg1";
	static final String RK_MMS_TOO_BIG_MSG2 = "deploy-panel.mms-too-big.msg2";


	private static DeployPanel gFakeDeployPanel = null; //stub deployPanel
	private static DeployPanel gDeployPanel = null; //real deployPanel
	private static I_DeviceDeployment gDm=null; //stub or real deployment manager


	private DeployTable mTable = null;
	ApplicationWindow mAppWin = null; //window which holds the whole deployPanel

	private JComponent mTopComponent =null; //deployPanel is a component, not a window

	private JTextField mUrlEntry = null;
	private PropertySet mProps=null; // used when there is no application window

	private final int INIT_PANEL_WIDTH=350;
	private final int INIT_PANEL_HEIGHT=200;

	private Color headerBackground=Color.BLUE.darker();
	private Color headerForeground = Color.WHITE;
	private Color activeBackground=Color.WHITE;
	private Color activeForeground = Color.BLACK;
	private Font activeFont=new JTextArea().getFont();
	private Font headerFont = new JLabel().getFont();

	static {
		AppEnvironment.addResources("resources/DeployPanel.properties",
			DeployPanel.deployPanelClass == null ?
			deployPanelClass = classForName("com.nokia.wtk.gui.DeployPanel"):
			DeployPanel.deployPanelClass);
	}

	/**
	* Returns the singleton instance of the DeployPanel, backed by the stub
	* deployment manager.
	*/
	public static DeployPanel getFakeDeployPanel() {
		// The fake manager replaces one that an earlier factory call set up, so -fake works after
		// the real panel was built.
		if (gFakeDeployPanel == null) {
			gDm = FakeDeploy.getInstance();
			gFakeDeployPanel = new DeployPanel(true);
		}
		return gFakeDeployPanel;
	}

	/**
	 * Returns the singleton instance of the DeployPanel.
	 *
	 * @return The DeployPanel object.
	 */
	public static DeployPanel getInstance() {
		// Shares gDeployPanel with getFramedInstance, so whichever of the two runs first decides
		// whether the panel gets a frame.
		if (gDm == null) {
			gDm = DeploymentManager.getDeploymentManager();
			gDeployPanel = new DeployPanel(false);
		}
		return gDeployPanel;
	}

	/**
	 * Returns the singleton instance of the DeployPanel, within a Frame.
	 *
	 * @return The DeployPanel object.
	 */
	public static DeployPanel getFramedInstance() {
		if (gDm == null) {
			gDm = DeploymentManager.getDeploymentManager();
			gDeployPanel = new DeployPanel(true);
		}
		return gDeployPanel;
	}

	/**
	 * A framed panel uses the window's properties. An unframed one uses a private set, created on
	 * first use and kept for later calls.
	 */
	public PropertySet getProperties(){
		if (getAppWindow() != null)
			return getAppWindow().getProperties();

		if (mProps==null) mProps = new PropertySet();
		return mProps;
	}

	public ApplicationWindow getAppWindow() {
		return mAppWin;
	}

	/**
	 * Any factory sets gDm before calling this; the listener registration and device listing below
	 * use it.
	 */
	private DeployPanel(boolean framed){
		final DeployTableModel tm=new DeployTableModel();
		mTable = new DeployTable(tm, this);

		// Registered before the installed devices are listed. Only closings are handled here;
		// active devices come in through the initial listing below.
		gDm.addDeviceStateListener(new DeviceStateListener() {
			public void deviceClosed(ActiveDevice dev) {
				tm.removeActiveDevice(dev);
			}
		});

    	InstalledDevice[] devs = gDm.getInstalledDevices(null);
    	for (int i=0; i<devs.length; i++) {
    	    SelectableInstalledDevice parent=tm.addInstalledDevice(devs[i]);
    	    ActiveDevice[] adevs=devs[i].getActiveDevices();
    	    if(adevs!=null){
		    for(int j=0;j<adevs.length;j++)
			tm.addActiveDevice(adevs[j], devs[i], parent, true);
    	    }
    	}

		// With no installed devices, a disabled placeholder row is added so the table is not left
		// empty.
		if (devs.length == 0) {
			SelectableInstalledDevice sdev = tm.addInstalledDevice(new NoInstalledDevices());
			sdev.getControl().setEnabled(false);
		}

		JScrollPane s = new JScrollPane(mTable);

		// Create a label
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc  = new GridBagConstraints();
		JComponent bookmarksMenuComponent = BookmarkApp.getBookmarkApp(new BookmarkLoader() {
			Hashtable mMap = new Hashtable();
			public boolean isSchemaRequest(String schemaURL)
			{ return true; }
			public void loadContent(String url) {
				load(url);
			}

			public boolean isLoadSupported() {
				return true;
			}

			public String getLocation() {
				return mUrlEntry.getText();
			}

			public void addAction(String id, Action a) {
				mMap.put(id, a);
			}

			public Map getActions() {
				return mMap;
			}

		}).getBookmarksMenuComponent();
		JLabel urlLabel = new JLabel(AppEnvironment.getString(RK_URL_LABEL));
		urlLabel.setFont(LookFactory.getStandardPlainFont());
		JPanel urlLabelPanel = new JPanel();
		// Create a text field
		mUrlEntry = new JTextField(AppEnvironment.getString(RK_URL_INIT_TEXT));
		mUrlEntry.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String url = mUrlEntry.getText();
				load(url);
			}
		});
		// Add the components to the container
		urlLabelPanel.setLayout(gb);
		// The label uses its natural size. The entry below takes REMAINDER width and weightx 1, so
		// it absorbs all extra horizontal space.
		addGBComponent(urlLabelPanel, urlLabel,
			2, 0, 1, 1,
 			GridBagConstraints.NONE, 0);
		addGBComponent(urlLabelPanel, mUrlEntry,
			4, 0, GridBagConstraints.REMAINDER, 1,
 			GridBagConstraints.HORIZONTAL, 1);


		JPanel bookmarksPanel = new JPanel();
		bookmarksPanel.setLayout(
			new BoxLayout(bookmarksPanel, BoxLayout.X_AXIS));
		bookmarksPanel.add(bookmarksMenuComponent);
		Component ibx = Box.createHorizontalGlue();
		bookmarksPanel.add(ibx);

		GridBagLayout main_gbl = new GridBagLayout();
		getComponent().setLayout(main_gbl);

		Component urlC = urlLabelPanel;
		// One constraints object is reused for rows 0 to 4, so fill and weights carry over to each
		// following row unless reset.
		gbc = new GridBagConstraints();
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.weightx=1;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.weighty=0;
		gbc.gridx=0;
		gbc.gridy=0;
		main_gbl.addLayoutComponent(urlC, gbc);
		getComponent().add(urlC);

		Component sc = Box.createVerticalStrut(5);
		gbc.gridy=1;
		main_gbl.addLayoutComponent(sc, gbc);
		getComponent().add(sc);

		Component urlB = bookmarksPanel;
		gbc.gridy=2;
		main_gbl.addLayoutComponent(urlB, gbc);
		getComponent().add(urlB);

		sc = Box.createVerticalStrut(5);
		gbc.gridy=3;
		main_gbl.addLayoutComponent(sc, gbc);
		getComponent().add(sc);


		Component tc = s;
		gbc.fill=GridBagConstraints.BOTH;
		// Only the table row has weighty 1, so it alone grows when the panel is made taller.
		gbc.weighty=1;
		gbc.gridy=4;
		main_gbl.addLayoutComponent(tc, gbc);
		getComponent().add(tc);

		// The window is created after layout so setApplicationComponent receives the fully built
		// panel.
		if(framed) createAppWindow();
		getComponent().revalidate();
	}

	/**
	 * Creates the Main Frame of this Application.
	 */
	private void createAppWindow(){
		mAppWin = new ApplicationWindow();
		// Closing only hides the frame and never disposes it, so show() can bring the same
		// singleton window back.
		mAppWin.getFrame().addWindowListener(
				new WindowAdapter () {
					public void windowClosing(WindowEvent e) {
						mAppWin.setWindowVisible(false);
						mAppWin.getFrame().setVisible(false);
					}
				}
			);

		String s = AppEnvironment.getString(RK_FRAME_TITLE);
		mAppWin.setWindowTitle(s);
		mAppWin.setApplicationComponent(getComponent());
		mAppWin.setWindowSize(new Dimension(INIT_PANEL_WIDTH, INIT_PANEL_HEIGHT));
		AppEnvironment.getAppEnvironment().getHelpSystem().addFrameResource(mAppWin.getFrame(), "browsersPanel.helpid");
	}


	// Centralizes repetitive GridBagLayout tasks
	private void addGBComponent(Container container, Component c,
								int x, int y, int w, int h,
							  int fill, int weightx) {
		GridBagLayout gb = (GridBagLayout)container.getLayout();
		GridBagConstraints gbc  = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		gbc.weightx = weightx;
		gbc.fill = fill;
 		container.add(c, gbc);
	}


	/**
	 * Shows the component window.
	 */
	public void show(){
		// Unframed panels have no window; only the component's visibility is set.
		ApplicationWindow awin = getAppWindow();
		if(awin != null) {
			awin.setWindowIconified(false);
			awin.toFront();
		}
		this.getComponent().setVisible(true);
	}

	/**
	 * Loads a url in every selected device.
	 * Shows an error dialog if no device is active.
	 */
	public void load(String url) {
	    // The active-device check comes before the null check, so even a null url shows the dialog
	    // when no device is running.
	    if(!isAnyDeviceActive()){
			show();
			ApplicationDialogs.invokeErrorMessageDialog(
				AppEnvironment.getString(RK_NO_ACTIVE_DEVICE_TITLE),
				null,
				AppEnvironment.getString(RK_NO_ACTIVE_DEVICE_MSG));
			Log.statusClear();
			return;
		}
		// The entry field is updated only after a load was attempted, so it shows the last
		// requested url.
		if (url==null) return;
		mTable.loadAll(url);
		mUrlEntry.setText(url.toString());
	}

	/**
	 * The mimetype is ignored; loading is the same as load(url).
	 */
	public void load(String url, String mimetype){
	    load(url);
	}

	/**
	 * Sends a push to all selected devices.
	 * Shows an error dialog if no device is active.
	 */
	public void push(PushMessage msg){
	    // Unlike load, this neither checks for a null message nor clears the status line.
	    if(!isAnyDeviceActive()){
			show();
			ApplicationDialogs.invokeErrorMessageDialog(
				AppEnvironment.getString(RK_NO_ACTIVE_DEVICE_TITLE),
				null,
				AppEnvironment.getString(RK_NO_ACTIVE_DEVICE_MSG));
			return;
		}
		mTable.pushAll(msg);
	}

	/**
	 * Property change listeners are not supported.
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl){
	}
	public void removePropertyChangeListener(PropertyChangeListener pcl){
	}

	/**
	 * Close all active device instances running in our table.
	 */
	public void close(boolean alwaysPrompt) {
		mTable.closeAll(alwaysPrompt);
	}

	/**
	 * Get information about previously active devices at shutdown and restart
	 * them.
	 */
	public void autostart(PropertySet p, boolean o) {
	    // Restarts the devices saved by syncAutostart. Names are matched to installed devices;
	    // versions are read but not compared.
	    PropertySet startList=p.getPropertySet(ACTIVE_SDK_LIST_PROPERTY);
	    if(startList==null) return;

	    ArrayList restartDevs=new ArrayList();
	    for(Iterator i=startList.getElements(false); i.hasNext(); ){
		Object obj=i.next();
		// Entries that are not nested property sets are skipped.
		if(!(obj instanceof PropertySet)) continue;
		PropertySet sdkProps=(PropertySet)obj;
		//sdkProps now points to a sdks properties table
		if(sdkProps != null && o==true){
		    //Get next set of sdk properties
		    String name=sdkProps.getStringValue(SDK_NAME_PROPERTY, "none");
		    String ver=sdkProps.getStringValue(SDK_VERSION_PROPERTY, "none");
		    //The version is not used to match the device
		    //Get matching InstalledDevice
		    SelectableInstalledDevice sid=mTable.getInstalledDevice(name);
		    if(sid!=null)
			restartDevs.add(sid);
		}
	    } //end for. All the devices we should restart in restartDevs.

	    //Remove the stored list from the preferences.
	    p.removePropertySet(ACTIVE_SDK_LIST_PROPERTY);
	    if(restartDevs.size()==0) return;

	    //Reuse instances that are already open; each open instance
	    // stands in for only one requested device.
	    SelectableInstalledDevice [] installedDevs=
		(SelectableInstalledDevice[])restartDevs.toArray(
			new SelectableInstalledDevice[0]);
	    SelectableActiveDevice [] activeDevs=mTable.getAllActiveDevices();
	    // skip[j] marks an open instance already claimed, so one instance never counts for two
	    // requests. Example: two requests for the same SDK with one instance open reuses that
	    // instance and starts one new one.
	    boolean[] skip=new boolean[activeDevs.length]; //init to false

	    for(int i=0; i<installedDevs.length; i++){
		SelectableInstalledDevice iDev=installedDevs[i];
		boolean needDev=true;
		for(int j=0; j<activeDevs.length; j++){
		    SelectableInstalledDevice aParent=
			(SelectableInstalledDevice)activeDevs[j].getParent();
		    if(aParent.equals(iDev) && !skip[j]){
			Log.debug("Using discovered SDK "+aParent.getLabel()
				+" instance as autostart");
			needDev=false;
			skip[j]=true;
			break;
		    }
		} //end for activeDevs
		//None of the active devices matched, so we start a new device
		if(needDev){
		    iDev.createInstance();
		}
	    } //end for installedDevs
	} //end autostart

	/**
	 * Saves each active device's parent SDK under ACTIVE_SDK_LIST_PROPERTY for autostart to read
	 * back.
	 */
	public void syncAutostart(PropertySet p) {

		SelectableActiveDevice[] aDevs=mTable.getAllActiveDevices();
		PropertySet startList=new PropertySet();
		for(int i=0; i<aDevs.length; i++){
		    //store the name and version of each active device's parent
		    SelectableInstalledDevice sdk=
			(SelectableInstalledDevice)aDevs[i].getParent();
		    // Devices with no parent are skipped. Their index is still consumed, so keys can have
		    // gaps.
		    if(sdk==null){
			Log.debug("Null Active SDK parent!");
			continue;
		    }
			// Keys are the position plus a dot, e.g. "0.sdk-name" and "0.sdk-version", so each
			// device gets its own pair.
			String devKey=Integer.toString(i)+".";
			// The ID is stored under the name key, and autostart passes that value to
			// getInstalledDevice.
			startList.addProperty(devKey+SDK_NAME_PROPERTY,
				String.class, sdk.getID(), true);
			startList.addProperty(devKey+SDK_VERSION_PROPERTY,
				String.class, sdk.getVersion(), true);
		}
		p.addProperties(ACTIVE_SDK_LIST_PROPERTY, startList, true);
	}

	/**
	 * Gets our main panel (which is really a single column table of selectable,
	 * expandable rows)
	 * */
	public synchronized JComponent getComponent() {
		if (mTopComponent == null){
			mTopComponent = new JPanel();
		}
		return mTopComponent;
	}


//------Accessor Methods (Returns Browser SubComponents)-----------
	public Color getActiveBackground(){ return activeBackground;}
	public Color getActiveForeground(){ return activeForeground;}
	public Color getHeaderBackground() { return headerBackground;}
	public Color getHeaderForeground() { return headerForeground;}
	public Font getHeaderFont(){ return headerFont;}
	public Font getActiveFont(){ return activeFont;}
//------Modifier Methods (Alters specified Browser SubComponent)-----------
	public void setActiveBackground(Color c){
		 activeBackground=c;
	}
	public void setActiveForeground(Color c){
		activeForeground = c;
	}
	public void setHeaderBackground(Color c){
		headerBackground=c;
	}
	public void setHeaderForeground(Color c){
		headerForeground = c;
	}
	public void setHeaderFont(Font f){
		headerFont = f;
	}
	public void setActiveFont(Font f){
		activeFont = f;
	}
//------------------Action methods------------------------------------
	public boolean isAnyDeviceActive(){ return mTable.isAnyDeviceActive();}
	public I_DeviceDeployment getDeployManager(){return gDm;}

	public static void main(String [] args){
		StubEnv env = new StubEnv();

		DeployPanel dp = DeployPanel.getFramedInstance();
		dp.show();
	}

    static Class deployPanelClass;
    /**
     * Turns the checked exception into an Error, so the static initializer can call this without a
     * try block.
     */
    static Class classForName(String name) {
      try {
        return Class.forName(name);
      } catch (ClassNotFoundException cnfe) {
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }

}
