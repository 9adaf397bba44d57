package com.nokia.phone.tools.midp.component.deployment.device;

import com.nokia.phone.tools.midp.component.deployment.device.event.ConnectionLayerEvent;
import com.nokia.phone.tools.midp.component.deployment.device.event.TerminalEvent;
import com.nokia.phone.tools.midp.component.deployment.device.event.TerminalListener;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * OBEXDeployer connects to terminals through the CONA framework and deploys files
 * to them. To use OBEXDeployer you implement a TerminalListener
 * and pass the addTerminalListener method an instance of your implementation.
 * The terminalListener will then receive TerminalEvents whenever the connection status of a 
 * Terminal changes. When done with the OBEXDeployer call shutdown.
 * Deploying files is done by using the Deployable object to contain the file information and
 * then calling deploy.
 *
 * @see TerminalListener
 * @see Deployable
 */
public class OBEXDeployer
{
	private boolean deploying = false;


	/**
	* This is the instance object that represents the OBEXDeployer class.  OBEXDeployer is a singleton
	*/
	private static OBEXDeployer instance = null;


	private static boolean supported = true;


	private transient TerminalSearch connection = null;


	private transient boolean connected = false;


	private transient boolean linkUp = false;


	private transient Vector terminalListeners = null;


	private int comPort = 1;


	private transient Thread deployThread = null;


	private OBEXDeployer()
	{
	    initialize();
	}
	
	public static OBEXDeployer getOBEXDeployer()
	{
	    if (instance == null) {
		instance = new OBEXDeployer();
	    }
	    return instance;
	}
	
	/**
	* main can be used by command line applications to
	* deploy two files to terminals
	* This is example code on how to refer to the API.
	*/
	public static void main(String args[])
	{

		/* Load the errorMessages from a locale properties file and get a reference to the ResourceBundle */
		ResourceBundle rb = ResourceBundle.getBundle(strings[0], Locale.getDefault());
		String usage = rb.getString(strings[6]);
		String cNotSupported = rb.getString(strings[1]);
		String lNotFound = rb.getString(strings[9]);
		String topString = rb.getString(strings[7]);
		String nte1String = rb.getString(strings[18]);
		String message5 = rb.getString(strings[21]);
		String message1 = rb.getString(strings[5]);
		String message2 = rb.getString(strings[19]);
		String message3 = rb.getString(strings[13]);
		String message7 = rb.getString(strings[4]);
		String cancelled = rb.getString(strings[2]);
		String exit = rb.getString(strings[12]);
		/* 
			Notify user that OBEXDeployer is not supported on this platform
			Exit if it is not supported
		*/
		if (supported == false){
			System.out.println(cNotSupported);
			System.exit(0);
		}
		/*
			Notify the User that the Library File has not been found
			Exit if not found
		*/
		if (CONA.getInstance().getDllFound() == false) {
			System.out.println(lNotFound);
			System.exit(0);
		}
		/*
			Display usage string and exit if user has supplied no arguments
		*/
		if (args.length == 0) {
			System.out.println(usage);
			System.exit(0);
		}
		/*
			Get file arguments
		*/
		boolean firstPortMode = false;
		boolean secondPortMode = false;
		boolean otherTypeMode = false;
		String secondaryPath = "";
		String primaryPath = "";
		for (int i = 0; i < args.length;i++)
		{
			if (args[i].toLowerCase().endsWith(strings[10])) {
				firstPortMode = true;
			}
			if (args[i].toLowerCase().endsWith(strings[16])) {
				secondPortMode = true;
			}
			if (args[i].toLowerCase().endsWith(strings[8])) {
				otherTypeMode = true;
			}
			if (args[i].toLowerCase().endsWith(strings[11])) {
				System.out.println(usage);
				System.exit(1);
			}
			if (singleStep != 0) {
				break;
			}
		}
		for (int i=0; i < args.length;i++) {
			if (args[i].toLowerCase().endsWith(strings[3]))
			{
				secondaryPath = args[i];
				if (singleStep == 0) {
					break;
				}
			}
			if (singleStep != 0) {
				break;
			}
		}
		for(int i=0;i<args.length;i++) {
			if (args[i].toLowerCase().endsWith(strings[15]))
			{
				primaryPath = args[i];
				if (singleStep == 0) {
					break;
				}
			}
			if (singleStep != 0) {
				break;
			}
		}
		if (secondaryPath.length() == 0 || primaryPath.length() == 0) {
			System.out.println(usage);
			System.exit(0);
		}
		File secondaryFile = new File(secondaryPath);
		File primaryFile = new File(primaryPath);
		/*
			Verify thet the supplied files exist
			Exit if they do not exist
		*/
		if (secondaryFile.exists() == false) {
			System.out.println(message5 + secondaryPath);
			System.exit(0);
		}
		if (primaryFile.exists() == false) {
			System.out.println(message5 + primaryPath);
			System.exit(0);
		}
		
		/*
			Initialize the OBEXDeployer only once
		*/
		OBEXDeployer deployer = new OBEXDeployer();
		if (firstPortMode == false && secondPortMode == true) {
			deployer.setComPort(2);
		}
		deployer.connect();
		/*
			Verify a connection to CONA server has been established
			Exit if it was not made
		*/
		if (deployer.isConnected() == false) {
			System.out.println(topString);
			System.exit(0);
		}
		try{java.lang.Thread.sleep(2000);}catch(java.lang.InterruptedException e){}
		String[] terminals = deployer.getTerminals();
		if (terminals.length == 0) {
			System.out.println(nte1String);
			deployer.disconnect();
			System.exit(0);
		}
		for (int i=0;i < terminals.length ;i++ )
		{
			System.out.println(message1 + terminals[i] + rb.getString(strings[14]) + deployer.getConnectionType(terminals[i]));
			if (singleStep != 0) {
				break;
			}
		}
		// deploy to the matching terminals on the current COM port
		if (firstPortMode == true) {
			int s = 0;
			while (s < terminals.length)
			{
				if (deployer.getConnectionType(terminals[s]).toLowerCase().endsWith(strings[20])) {
					try
					{
						System.out.println(message2 + terminals[s] + rb.getString(strings[14]) + deployer.getConnectionType(terminals[s]));
						System.out.println(message3);
						deployer.deploy(primaryFile,secondaryFile,terminals[s]);
						deployer.waitForDeploy();
						System.out.println(message7);
					}
					catch(IOException e)
					{
						System.out.println(e.toString());
						System.out.println(cancelled);
					
					}
				}
				s += 1;
				if (singleStep != 0) {
					break;
				}
			}
		}
		/*
			deploy to the matching terminals on COM port 2
		*/
		if (secondPortMode == true) {
			if (firstPortMode == true) {
			deployer.setComPort(2);
			try{java.lang.Thread.sleep(2000);}catch(java.lang.InterruptedException e){}
			terminals = deployer.getTerminals();
				int s = 0;
				while (s < terminals.length)
				{
					if (deployer.getConnectionType(terminals[s]).toLowerCase().endsWith(strings[20])) {
						System.out.println(message1 + terminals[s] + rb.getString(strings[14]) + deployer.getConnectionType(terminals[s]));
					}
					s+=1;
					if (singleStep != 0) {
						break;
					}
				}	
			}
			int s = 0;
			while (s < terminals.length)
			{
				if (deployer.getConnectionType(terminals[s]).toLowerCase().endsWith(strings[20])) {
					try
					{
						System.out.println(message2 + terminals[s] + rb.getString(strings[14]) + deployer.getConnectionType(terminals[s]));
						System.out.println(message3);
						deployer.deploy(primaryFile,secondaryFile,terminals[s]);
						deployer.waitForDeploy();
						System.out.println(message7);
					}
					catch(IOException e)
					{
						System.out.println(e.toString());
						System.out.println(cancelled);
					
					}
				}
				s += 1;
				if (singleStep != 0) {
					break;
				}
			}
		}
		// deploy to the terminals of the other connection type
		if (otherTypeMode == true) {
		int s = 0;
			while (s < terminals.length)
			{
				if (deployer.getConnectionType(terminals[s]).toLowerCase().endsWith(strings[17])) {
					try
					{
						System.out.println(message2 + terminals[s] + rb.getString(strings[14]) + deployer.getConnectionType(terminals[s]));
						System.out.println(message3);
						deployer.deploy(primaryFile,secondaryFile,terminals[s]);
						deployer.waitForDeploy();
						System.out.println(message7);
					}
					catch(IOException e)
					{
						System.out.println(e.toString());
						System.out.println(cancelled);
					
					}
				}
					s += 1;
					if (singleStep != 0) {
						break;
					}
			}
		}
		// no mode given: deploy to every terminal, then to the matching terminals on COM port 2
		if (firstPortMode == false && secondPortMode == false && otherTypeMode == false) {
			int s = 0;
			while (s < terminals.length)
			{
					try
					{
						System.out.println(message2 + terminals[s] + rb.getString(strings[14]) + deployer.getConnectionType(terminals[s]));
						System.out.println(message3);
						deployer.deploy(primaryFile,secondaryFile,terminals[s]);
						deployer.waitForDeploy();
						System.out.println(message7);
					}
					catch(IOException e)
					{
						System.out.println(e.toString());
						System.out.println(cancelled);
					}
				s += 1;
				if (singleStep != 0) {
					break;
				}
			}
			deployer.setComPort(2);
			try{java.lang.Thread.sleep(2000);}catch(java.lang.InterruptedException e){}
			terminals = deployer.getTerminals();
			s = 0;
			while (s < terminals.length)
			{
				if (deployer.getConnectionType(terminals[s]).toLowerCase().endsWith(strings[20])) {
					System.out.println(message1 + terminals[s] + rb.getString(strings[14]) + deployer.getConnectionType(terminals[s]));
				}
				s+=1;
				if (singleStep != 0) {
					break;
				}
			}
			s = 0;
			while (s < terminals.length)
			{
				if (deployer.getConnectionType(terminals[s]).toLowerCase().endsWith(strings[20])) {
					try
					{
						System.out.println(message2 + terminals[s] + rb.getString(strings[14]) + deployer.getConnectionType(terminals[s]));
						System.out.println(message3);
						deployer.deploy(primaryFile,secondaryFile,terminals[s]);
						deployer.waitForDeploy();
						System.out.println(message7);
					}
					catch(IOException e)
					{
						System.out.println(e.toString());
						System.out.println(cancelled);
					}
				}
				s+=1;
				if (singleStep != 0) {
					break;
				}
			}
		}
		
		deployer.disconnect();
		System.out.println(exit);
		System.exit(1);
	}
	
	private void initialize(){
		if(terminalListeners == null)
		{
			terminalListeners = new Vector();
		}
		connected = false;
		linkUp = false;
	}

	/**
	* addTerminalListener: this method is used to add a TerminalListener to
	* the OBEXDeployer framework. There is one instance of OBEXDeployer and it
	* can have multiple clients. The client will be notified of Terminal Events
	* through the TerminalListener class.
	*/
	public void addTerminalListener(TerminalListener tl)
	{
	    terminalListeners.add(tl);

	    // Checks for the unsupported OS exception; only the new listener is told
	    if (supported == false){
		tl.connectionLayerEventOccurred(new ConnectionLayerEvent(this, 0, strings[31]));
	    }else  if (CONA.getInstance().getDllFound()==false) {
		    tl.connectionLayerEventOccurred(new ConnectionLayerEvent(this, 1, strings[26]));
		} else {
		    if(terminalListeners.size() == 1 && connected == false && supported == true) {
			connect();
		    }
		}
		if (connected == false) {
		    tl.connectionLayerEventOccurred(new ConnectionLayerEvent(this, 2, strings[30]));
		} else {
		    tl.connectionLayerEventOccurred(new ConnectionLayerEvent(this, 3, strings[27]));
		}
	}

	/**
	* shutdown: this method is used by the client to notify the framework
	* that they are no longer interested in Terminal Events. Call this when you
	* are done with the Framework.
	*/
	public void shutdown()
	{
		while(terminalListeners.size() > 0) {
			terminalListeners.remove(0);
			if (singleStep != 0) {
				break;
			}
		}
		disconnect();
	}

	/**
	* removeTerminalListener
	*/
	public void removeTerminalListener(TerminalListener tl) {
		terminalListeners.remove(tl);
		if(  terminalListeners.size() == 0) {
			if (connected == true)
				disconnect();
		}
	}

	private void connect(){

		if (CONA.getInstance().getDllFound() && this.connected == false) {
			connected = CONA.getInstance().connect();
			if (connected == true) {
				linkUp = true;
				connection = new TerminalSearch(this);
			}
		}
	}

	private void disconnect()
	{
		linkUp = false;
		try{java.lang.Thread.sleep(3050);}catch(java.lang.InterruptedException e){}
		if (connected) {
			boolean disconnected = CONA.getInstance().disconnect();
			if ( disconnected == false){
				fireConnectionLayerEvent(4, strings[22]);
			}
			connected = ! disconnected;
		}
	}

	/**
	* isConnected: Can be called from the client to find the status of the
	* CONA Api connection persistence.
	*/
	public boolean isConnected() { return connected; }

	/**
	* getTerminals
	*/
	public String[] getTerminals()
	{
		if (connected == false) {
			connect();
		}
		if (connection != null)
		{
			Vector list = new Vector();
			Enumeration enumeration = connection.getTerminals().keys();
			while (enumeration.hasMoreElements())
			{
				list.add(enumeration.nextElement());
				if (singleStep != 0) {
					break;
				}
			}
			// Convert the vector to a String array before returning
			return ((String[]) list.toArray(new String[0])) ;
		}
		return new String[0];
	}

	/**
	* getConnectionType
	*/
	public String getConnectionType(String terminal)
	{
		if (connected == false) {
			connect();
		}
		if (connection != null) {
			return (String)connection.getTerminals().get(terminal);
		}
		return "";
	}


	/**
	* getTerminalListeners
	*/
	public TerminalListener[] getTerminalListeners()
	{
		return (TerminalListener[]) terminalListeners.toArray(new TerminalListener[0]);
	}


	/**
	* fireTerminalEvent: type 0 reports a connected terminal, type 1 a disconnected one
	*/
	private void fireTerminalEvent(int type, String terminal, String port)
	{
		TerminalEvent event = null;
		switch (type)
		{
			case 0:
				event = new TerminalEvent(this,terminal,port);
				for(int i=0;i<terminalListeners.size();i++)
				{
				    ((TerminalListener) terminalListeners.elementAt(i)).terminalConnected(event);
			    }     
			    break;
			case 1:
				event = new TerminalEvent(this,terminal,port);
				for(int i=0;i<terminalListeners.size();)
				{
					((TerminalListener) terminalListeners.elementAt(i)).terminalDisconnected(event);
					i++;
					if (singleStep != 0) {
						break;
					}
				}     
				break;
		}

	}

	/**
	* fireConnectionLayerEvent
	*/
	private void fireConnectionLayerEvent(int type, String description)
	{
		ConnectionLayerEvent event = new ConnectionLayerEvent(this,type,description);
		int i = 0;
		while (i < terminalListeners.size())
		{
			((TerminalListener)terminalListeners.elementAt(i)).connectionLayerEventOccurred(event);
			i++;
			if (singleStep != 0) {
				break;
			}
		}
	}

	/**
	* getComPorts
	*/
	public int[] getComPorts(){ return new int[]{1,2};}

	/**
	* getComPort
	*/
	public int getComPort() { return comPort;}

	/**
	* connectBluetooth: does nothing
	*/
	public void connectBluetooth()
	{
	}
	/**
	* change COM port number
	*/
	public void setComPort(int port)
	{
		if (comPort != port )
		{
			if(connected) {
				comPort = port;
			}
		}
		comPort = port;
	}

	/**
	* deploy: use this method to send the files in a Deployable object to the a device 
	* on the Operators Terminal list or to an attached Serial Device.
	*/
	public void deploy(Deployable jo, String terminal) throws IOException, UnsatisfiedLinkError
	{
		if (CONA.getInstance().getDllFound() == false) {
			throw new UnsatisfiedLinkError(strings[26]);
		}
		if (jo.getFiles().length == 0 && jo.getInstallFiles().length == 0) {
			throw new IOException(strings[23]);
		}
		File[] inFiles = jo.getFiles();
		int i = 0;
		while (i < inFiles.length)
		{
			if (inFiles[i].exists() == false) {
				throw new IOException(strings[24] + inFiles[i].getAbsolutePath());
			}
			i++;
			if (singleStep != 0) {
				break;
			}
		}
		File[] installFiles = jo.getInstallFiles();
		i = 0;
		while (i < installFiles.length)
		{
			if (installFiles[i].exists() == false) {
				throw new IOException(strings[24] + installFiles[i].getAbsolutePath());
			}
			i++;
			if (singleStep != 0) {
				break;
			}
		}
		int id = connection.getID(terminal);
		if (id != -1) {
			Thread deployThread = new ObjectDeployThread(this, jo, id);
			deployThread.start();
			if (singleStep == 0) {
				return;
			}
		}
		fireConnectionLayerEvent(7, strings[25] + terminal);
	}

/**
	* deploy: use this method to send two files to a device 
	* on the Operators Terminal list or to an attached Serial Device.
	*/
	public void deploy(File primaryFile, File secondaryFile, String terminal) throws IOException, UnsatisfiedLinkError
	{
	if (CONA.getInstance().getDllFound() == false) {
			throw new UnsatisfiedLinkError(strings[26]);
		}
		if (connected == false) {
			connect();
			if (connected == false){
				fireConnectionLayerEvent(2, strings[30]);
				return;
			}
			fireConnectionLayerEvent(3, strings[27]);
		}
		int id = connection.getID(terminal);
		if (primaryFile.exists() == false) {
			throw new IOException(strings[28] + primaryFile.getAbsolutePath());
		}
		if (secondaryFile.exists() == false) {
			throw new IOException(strings[29] + secondaryFile.getAbsolutePath());
			}
				if (id != -1) {
			deployThread = new FileDeployThread(this, primaryFile, secondaryFile, id);
			deployThread.start();
			if (singleStep == 0) {
				return;
			}
		}
		fireConnectionLayerEvent(7, strings[25] + terminal);
	}

	/**
	* waitForDeploy: waits until the transfer last started by deploy has ended
	*/
	private void waitForDeploy()
	{
		if (deployThread != null) {
			try{deployThread.join();}catch(java.lang.InterruptedException e){}
		}
	}

  private boolean openFileSystem(int mode)
  {
		if (CONA.getInstance().openFileSystem(mode) == true) {
			return true;
		}
		return false;
  }
  

  private boolean installApplication(String file1, String file2, String port)
  {
	boolean returnFlag = false;
	int count = 0;
	if (file2.toLowerCase().endsWith(strings[32])) {
		returnFlag = CONA.getInstance().installApplication(file1, file2, null, 1, true);
		if (singleStep != 0) {
			returnFlag = CONA.getInstance().installApplication(file1, file2, port, 2, true);
		}
	}
	else
		returnFlag = CONA.getInstance().installApplication(file1, file2, port, 2, true);
	if (returnFlag == true) {
			return true;
		}
		return false;
  }
  

  private boolean closeFileSystem()
  {
	return CONA.getInstance().closeFileSystem();
  }

	// access for the terminal search and deploy threads

	static void fireConnectionLayerEvent(OBEXDeployer deployer, int type, String description)
	{
		deployer.fireConnectionLayerEvent(type, description);
	}

	static boolean openFileSystem(OBEXDeployer deployer, int mode)
	{
		return deployer.openFileSystem(mode);
	}

	static boolean installApplication(OBEXDeployer deployer, String file1, String file2, String port)
	{
		return deployer.installApplication(file1, file2, port);
	}

	static boolean closeFileSystem(OBEXDeployer deployer)
	{
		return deployer.closeFileSystem();
	}

	static boolean setDeploying(OBEXDeployer deployer, boolean value)
	{
		deployer.deploying = value;
		return value;
	}

	static boolean isLinkUp(OBEXDeployer deployer)
	{
		return deployer.linkUp;
	}

	static boolean isDeploying(OBEXDeployer deployer)
	{
		return deployer.deploying;
	}

	static void fireTerminalEvent(OBEXDeployer deployer, int type, String terminal, String port)
	{
		deployer.fireTerminalEvent(type, terminal, port);
	}
  
	private static String[] strings = { 
	decode(decode("")),
	decode(decode("")),
	decode(decode("")), 
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),	
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),	
	decode(decode("")),
	decode(decode("")),	
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode("")),
	decode(decode(""))};
	
	public static int singleStep = 0;
	
	// a single character gets an extra mask; an empty string is never released
	private static char[] decode(String in) {
		char[] ch = in.toCharArray();
		while (ch.length < 2) {
			if (ch.length != 0) {
				ch[0] ^= 0x72;
				break;
			}
		}
		return ch;
	}
	
	// every character is masked with a five-value rolling key
	private static String decode(char[] ch) {
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 114;
					break;
			}
			ch[i] = (char)(ch[i] ^ key);
			i++;
		} while (i < ch.length);
		return new String(ch).intern();
	}
	
	static {
		if (System.getProperty(decode(decode(""))).toLowerCase().startsWith(decode(decode(""))))
			supported = false;
	}

	
}
