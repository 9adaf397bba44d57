package com.nokia.phone.tools.updatemanager.process;

import com.nokia.phone.tools.updatemanager.communication.CommunicationHandler;
import com.nokia.phone.tools.updatemanager.communication.CommunicationHandlerEvent;
import com.nokia.phone.tools.updatemanager.communication.CommunicationHandlerListener;
import com.nokia.phone.tools.updatemanager.communication.CommunicationStatusEvent;
import com.nokia.phone.tools.updatemanager.communication.CommunicationStatusListener;
import com.nokia.phone.tools.updatemanager.parser.ErrorEvent;
import com.nokia.phone.tools.updatemanager.parser.ParserClient;
import com.nokia.phone.tools.updatemanager.parser.ParserClientListener;
import com.nokia.phone.tools.updatemanager.parser.ProductEvent;
import com.nokia.phone.tools.updatemanager.parser.XMLEvent;
import com.nokia.phone.tools.updatemanager.tree.UpdateTreeNode;
import com.nokia.phone.tools.updatemanager.ui.DetailsDialog;
import com.nokia.phone.tools.updatemanager.ui.DialogFactory;
import com.nokia.phone.tools.updatemanager.ui.OptionsDialog;
import com.nokia.phone.tools.updatemanager.ui.UpdateManagerView;
import com.nokia.phone.tools.updatemanager.ui.WorkingDialog;
import com.nokia.phone.tools.updatemanager.ui.WorkingDialogListener;
import com.nokia.phone.tools.updatemanager.util.BrowserLauncher;
import com.nokia.phone.tools.updatemanager.util.BrowserLauncherEvent;
import com.nokia.phone.tools.updatemanager.util.BrowserLauncherListener;
import com.nokia.phone.tools.updatemanager.util.Logger;
import com.nokia.phone.tools.updatemanager.util.NativeSupport;
import com.nokia.phone.tools.updatemanager.util.ResourceWrapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/***************************************************************************
 * Implementation of MVC controller.
 **************************************************************************/

public class UpdateManagerController implements ParserClientListener,
											CommunicationHandlerListener,
											BrowserLauncherListener,
											WorkingDialogListener,
											CommunicationStatusListener
{


	/** configuration file name */
	private static String UI_CONFIG_FILE_NAME = "UMClient.properties";

	/** directory name for user's configuration files */
	private static String configDirDefault = "/.Nokia/";
	/** sub-directory of the configuration file */
	private static String configSub = "um/";
	/** configuration directory, relative to System.getProperty("user.home") */
	private String configDir = "";
	/** UM Parser */
	private ParserClient myParserClient = null;
	/** updatemanager view object */
	private static UpdateManagerView myView = null;
	/** configuration properties */
	private Properties myProperties = null;

	/** vector of product (not sub-product) configuration files */
	private Vector myConfFiles = null;

	/** vector of sub-product (not product) configuration files */
	private Vector mySubConfFiles = null;

	private Vector myUniqueSubConfFiles = null;
	private Vector myUniqueConfFiles = null;

 	/** address to server */
	private String myServerAddress = "";

	/** proxy host address */
	private String myProxyHost = "";

	/** proxy port */
	private String myProxyPort = "";

	/** the first start of this UM application ? */
	private boolean isFirstStart = false;


	/** wait dialog for communication. */
	private WorkingDialog myWorkingDialog = null;

	/** determines whether working is cancelled by the user. */
	private boolean isUpdateProcedureCancelled = false;

	/** communication handler */
	CommunicationHandler myCommHandler = null;

	/** version label read from the configuration file */
	private String myVersion = "";

	/** extra info label read from the configuration file */
	private String myInfoLabel = "";

	/** max value for a port */
	private static int MAX_PROXY_PORT = 65535;

	/** min value for a port */
	private static int MIN_PROXY_PORT = 1;

	/** indicate whether or not the app. should exit */
	private boolean shouldExit = false;

	private static String XML_SUFFIX = ".xml";

	//prefix of subproduct xml files
	private static String SUB_PREFIX = "sp_";

	//the existing product name
	private static final String EXISTING_PRODUCT1 = "nds_jme_b0_3_101000.xml";

	//the existing product name
	private static final String EXISTING_PRODUCT2 = "nds_jme_v1_0_101000.xml";

	//the existing subproduct name
	private static final String EXISTING_SUBPRODUCT = "n6310i_jme_sdk_b0_1_101000.xml";

	//the second existing subproduct name
	private static final String EXISTING_SUBPRODUCT2 = "n6310i_jme_sdk_b0_9_101000.xml";

	//platform name
	public static final String LINUX = "linux";

	//platform name
	public static final String WINDOWSNT = "windowsNT";

	//platform name
	public static final String WINDOWSXP = "windowsXP";

	//platform name
	public static final String WINDOWS2000 = "windows2000";

	//the pdf file name of user guide
	private static final String USER_GUIDE = "UpdateMgrGuide.pdf";

	//the command line arguments
	private String[] myArgs = new String[0];

	/***********************************************************************
	 * UpdateManagerController - constructor
	 * 	The Controller takes the arguments which are command-line parameters
	 * 	The controller can or cannot create the view, which will show the
	 * 	status of the products referred in the parameter(s), if and only if
	 * 	the command-line arguments are valid/existing.
	 **********************************************************************/
	public UpdateManagerController(String[] args)
	{
		createView();

		initProperties();

        grubProperties();

        //Create a parser to parse xml data to update UI and to generate XML
        // requests to be sent to the server based on user's requests.
        myParserClient = new ParserClient(
            											this,
            											ResourceWrapper.getString("NotCheckedText"),
             											ResourceWrapper.getString("NotAvailableText"),
            											ResourceWrapper.getString("NotInstalledText"),
            											ResourceWrapper.getString("LatestVersionInstalled"));
		init(args);
	}

	/***********************************************************************
	 * createView(void)
	 * 	create the complete view and associate the controller to the actions
	 **********************************************************************/
	private void createView()
	{
		myView = new UpdateManagerView(this);

		myView.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				exitWanted(0);
			}
		});

		myView.refreshButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				refresh();
			}
		});

		blockUI(true);

		myView.show();
	}

	private void init(String[] args)
	{
		myConfFiles = new Vector();

		mySubConfFiles = new Vector();
		//add a vector for only subproduct
		myUniqueSubConfFiles = new Vector();

		boolean areThereProdFilesInParam = true;

		//Parse cmd line parameters and try to construct the product data from
        // xml-files specified as parameters for myApp.

		setArguments(args);

        areThereProdFilesInParam = parseLocalProductStatus( myArgs );

		//Did we find any valid files with xml products?
        // (Relevant files are those given as cmd line parameters)
        // If there were only irrelevant files give a message
        // to the user that no files were found
		if( areThereProdFilesInParam == false )
		{

			handleStartUpConfigurationFileError(myArgs);

			blockUI(false);

		}
		else
		{
			myParserClient.createInstalledProduct( myConfFiles,
												   myUniqueSubConfFiles );
			Logger.log(getClass().toString() + " - Waiting for ParserClient "
                       + "to complete");
		}
	}

	/***********************************************************************
	 * getView(void)
	 * 	Returns Updatemanager view object
	 **********************************************************************/
	public static UpdateManagerView getView()
	{
		if( myView != null )
		{
			return myView;
		}

		return null;
	}

	/***********************************************************************
	 * exitWanted(int)
	 **********************************************************************/
	public void exitWanted(int exitValue)
	{
        Logger.finalizeLogger();
		System.exit(exitValue);
	}

	/***********************************************************************
	 * optionsWanted(void)
	 *	User wants to see the options dialog
	 **********************************************************************/
	public boolean optionsWanted()
	{
        Logger.log(getClass().toString() + " - User wants options "
        					  + "dialog, values: host: "
        					  + myProxyHost
        					  + " port: "
        					  + myProxyPort);

        boolean returnValue = false;

        OptionsDialog options = new OptionsDialog(
                               myView,
											   ResourceWrapper.getString("OptionsDialogTitleText"),
											   ResourceWrapper.getString("OptionsDialogCloseButtonText"),
                               ResourceWrapper.getString("OptionsDialogCancelButtonText"),
                               ResourceWrapper.getString("OptionsDialogHostLabelText"),
                               ResourceWrapper.getString("OptionsDialogPortLabelText"),
                               myProxyHost,
											   myProxyPort);

		options.show();

		if(options.getButtonPressed() == 1)
		{
			//Accept the new values.
            myProxyHost = options.getProxyHostValue();

            // myProxyHost should not contain http://
            if(myProxyHost.startsWith("http://"))
            {
                myProxyHost = myProxyHost.substring(7);
            }

            myProxyPort = options.getProxyPortValue();

            Logger.log(getClass().toString() + " - " +
                       "Dialog closed, values accepted an " +
                       "taken into use. New " +
                       "values: host: "  + myProxyHost +
                       " port: " + myProxyPort);

            saveProperties();


        	returnValue = true;
		}
		else if(    (options.getButtonPressed() == 2)
				 || (options.getButtonPressed() == 0) )
		{
			//Cancel pressed or 'x' pressed, the old values are kept.
            Logger.log(getClass().toString() + " - " +
                         "Dialog closed, cancel pressed. No value changes. " +
                         "Values: host: " + myProxyHost +
                         " port: " + myProxyPort);
        }

        options.dispose();
		options = null;

		return returnValue;
	}

	/***********************************************************************
	 * aboutWanted(void)
	 * 	User wants to see the about dialog
	 **********************************************************************/
	public void aboutWanted()
	{
	    Logger.log(getClass().toString() + " - aboutWanted()");

        DialogFactory.showAboutDialog(myView,
                       						  ResourceWrapper.getString("AboutTitle"),
                       						  null,
                       						  ResourceWrapper.getString("AboutVersionInfo"),
                       						  ResourceWrapper.getString("AboutBodyMessage"),
                       						  ResourceWrapper.getString("AboutReleaseDate"),
                       						  ResourceWrapper.getString("AboutCopyrightNotice"));

        Logger.log(getClass().toString() + " - About closed");
	}


    /***********************************************************************
     * Method for opening document with given filename
     * using system default application. Works currently
     * only with windows.
     * <p>
     * @param  docName  name of the doc to be opened
     **********************************************************************/
    public static void openExternalDocument(String docName)
    {
        try
        {
            //Start the document, using native support
            if(NativeSupport.getNativeSupport())
            {
                // get drive path at startup
                String drive = System.getProperty("user.dir").substring(0, 1);

                // find the pdf manual file according to the current path
                File file = new File(drive + ":" + File.separator + "Nokia" +
                                     File.separator + "Update_Manager" +
                                     File.separator + "docs" + File.separator +
                                     docName);

                if(file.exists())
                {
                    String filepath = file.getAbsolutePath();
                    Logger.log("the file path is:" + filepath);
                    NativeSupport.openDocument(filepath);
                }
                else
                {
                    Logger.log("file not found");
                    Logger.error("File not found: " + docName, null);
                }

            }
            else
            {
                DialogFactory.showErrorDialog(
                                         myView,
                                         ResourceWrapper.getString("FailtoOpenDocTitle"),
                                         "Cannot open " + docName
                                         + "\nTry reinstalling Update Manager",
                                         null);
            }
        }
        catch(UnsatisfiedLinkError ule)
        {
            Logger.error("Cannot open " + docName + "\nTry reinstalling ", ule);
        }
        catch(IOException e)
        {
            StringBuffer msg = new StringBuffer();
            String emsg = e.getMessage();

            if(emsg == null || emsg.length() == 0)
            {
                msg.append("Cannot open ").append(docName);
            }
            else
            {
                msg.append(emsg);
            }

            if(docName.endsWith(".pdf"))
            {
                msg.append("\nPerhaps, you should install Adobe Acrobat Reader...");
            }

            DialogFactory.showErrorDialog(myView,
                                          ResourceWrapper.getString("FailtoOpenDocTitle"),
                                          msg.toString(),
                                          null);
        }
        catch(Throwable e)
        {
            Logger.error("Cannot open " + docName, e);
        }
    }

    /****************************************************************************
     * Method for opening the Update Manager docs.
     * <p>
     * @return - void
     ***************************************************************************/
    public void open()
    {
        //get the help documents path
        String umDoc = "";
        // Get the plat form
        String umPlatform = getPlatform();
        // Get the action resource bundle.
        ResourceWrapper.getResourceBundle();

        if(umPlatform != null && umPlatform.length() > 0)
        {

            if(umPlatform.equalsIgnoreCase(LINUX))
            {
                try
                {
                    umDoc = ResourceWrapper.getString("UserGuideLinux");

                    Logger.log("the pdf file path is: " + umDoc);
                    Runtime.getRuntime().exec("xpdf " + umDoc);
                }
                catch(IOException ex)
                {
                    ex.printStackTrace();
                    Logger.error("The IO exception thrown during open pdf file.", ex);
                }

            }
            else if(umPlatform.equalsIgnoreCase(WINDOWS2000) || umPlatform.equalsIgnoreCase(WINDOWSNT) || umPlatform.equalsIgnoreCase(WINDOWSXP))
            {
                openExternalDocument(USER_GUIDE);
            }
        }


    }



    /*********************************************************************
     * Method for getting Operation Systems such as Windows and Linux which
     * currently supported for user guide of Update Manager.<p>
     * @return uname the name of the OS, or "" if not supported
     *********************************************************************/
    public static String getPlatform()
    {
        String uname = "";
        //get system name
        final String OSname = System.getProperty("os.name");
        if(OSname.equalsIgnoreCase("Linux"))
        {
            uname = LINUX;
        }
        else if(OSname.equalsIgnoreCase("Windows NT"))
        {
            uname = WINDOWSNT;
        }
        else if(OSname.equalsIgnoreCase("Windows XP"))
        {
            uname = WINDOWSXP;
        }
        else if(OSname.equalsIgnoreCase("Windows 2000"))
        {
            uname = WINDOWS2000;
        }

        return uname;
    }



	/***********************************************************************
	 * currentConfigLatestWanted(void)
	 *	User wants to see latest versions of the phone/products. Update
	 *	procedure is initialized by the controller.
	 **********************************************************************/
	public void currentConfigLatestWanted()
	{
		blockUI(true);

        isUpdateProcedureCancelled = false;

		Logger.log(this.getClass().toString() + " - "
						  + "currentConfigLatestWanted(). User wants to see "
						  + "latest products, asking parser to parse a request.");
		//ask the parser to generate the update request
        myParserClient.generateUpdateRequest();

	}
	/***********************************************************************
	 * currentConfigUpdateWanted(void)
	 * 	User wants to update product/subproduct: a browser is opened with
	 * 	the update URL of each selected node
	 **********************************************************************/
	public void currentConfigUpdateWanted()
	{
		Logger.log(this.getClass().toString() + " - "
						  + "currentConfigUpdateWanted(). User wants to "
						  + "get update(s), starting browser(s).");

		UpdateTreeNode[] updateTreeNodes =
			UpdateManagerController.getView().getSelectedTreeNodes();

		if(updateTreeNodes != null && updateTreeNodes.length > 0)
		{
			Logger.log(this.getClass().toString()
							   + " - Selected node count: "
							   + updateTreeNodes.length);

			String updateURL = null;

			BrowserLauncher bl = new BrowserLauncher(this);

			for (int k = 0; k < updateTreeNodes.length; k++)

			{
				updateURL = updateTreeNodes[k].getUpdateURL();

				if(updateURL != null)
				{
					Logger.log(this.getClass().toString()
									   + " - "
									   + "URL found, starting browser. URL: "
									   + updateURL);

					bl.launchBrowser(updateURL);

					try
					{
						Thread.currentThread().sleep(1500);
					}
					catch ( InterruptedException ie )
					{
						;
					}
				}
				else
				{
					Logger.log(this.getClass().toString() + " - "
									  + "No URL in updateTreeNode, cannot start");
					DialogFactory.showErrorDialog(
						  					  UpdateManagerController.getView(),
						  					  ResourceWrapper.getString("BrowserErrorDialogURLNullTitle"),
						  					  ResourceWrapper.getString("BrowserErrorDialogURLNullMessage"),
						  					  null);
				}
			}

			bl = null;
		}
	}

	/***********************************************************************
	 * currentConfigDetailsWanted(void)
	 *	User wants show some details
	 **********************************************************************/
	public void currentConfigDetailsWanted()
	{
        Logger.log(this.getClass().toString() + " - "
				  + "User wants some details");
		UpdateTreeNode[] updateTreeNodes =
		UpdateManagerController.getView().getSelectedTreeNodes();

		if(updateTreeNodes != null && updateTreeNodes.length == 1)
		{
			DetailsDialog details = null;

			if(updateTreeNodes[0].getUpdateURL() != null
			   && updateTreeNodes[0].getUpdateURL().length() > 0)
			{
				details = new DetailsDialog(
           							UpdateManagerController.getView(),
           							ResourceWrapper.getString("ProductDetailsDialogTitle"),
           							ResourceWrapper.getString("ProductDetailsDialogCloseButtonText"),
           							updateTreeNodes[0].toString(),
           							updateTreeNodes[0].getShortDescription(),
           							updateTreeNodes[0].getFileSize(),
           							ResourceWrapper.getString("ProductDetailsDialogFileSizeLabel"),
           							updateTreeNodes[0].getFileSizeUnit(),
           							updateTreeNodes[0].getFileName(),
           							ResourceWrapper.getString("ProductDetailsDialogFileNameLabel"));
				details.show();

				details.dispose();
				details = null;
			}
		}
	}

	/***********************************************************************
	 * ParserClient COMUNICATION: createInstalledProductOk()
	 * 		Parser calls this method to give a response at the moment when
	 * 		current config is handled and UI updated - i.e. creator wants to
	 * 		present the UI with initial phone details
	 **********************************************************************/
	public void createInstalledProductOk(ProductEvent event)
	{
		myView.updateCurrentConfigProducts(event.getProducts());
		//Set status listener, to show the nodes status in tree view
        myParserClient.setStatusListener(myView.getTreeModel());

		blockUI(false);

		if ( isFirstStart == true )
		{
			processColdStart();
		}else
		{
			currentConfigLatestWanted();
		}

	}
	/***********************************************************************
	 * ParserClient COMUNICATION: updateProductOk()
	 * 		Parser calls this method to give a response at the moment when
	 * 		current UI is updated after getting a successful update
	 * 		(given from CommunicationHandler)
	 **********************************************************************/
	public void updateProductOk(ProductEvent event)
	{
		Logger.log(this.getClass().toString() +
				   " - updateProductOk, updating the UI");


		myView.updateCurrentConfigProducts(event.getProducts());

		if (myWorkingDialog != null)
		{
			myWorkingDialog.dispose();
			myWorkingDialog = null;
		}

		blockUI(false);

	}
	/***********************************************************************
	 * ParserClient COMUNICATION: generateUpdateRequestOk()
	 * 		Parser calls this method to give the xml string created from the
	 * 		current configuration i.e. products in this phone.
	 *		At this point, we want to ask the Communication Handler to send
	 * 		the data to the (web) server
	 **********************************************************************/
	public void generateUpdateRequestOk(XMLEvent evt)
	{

		//create working dialog
		createAndShowWorkingDialog();

		Logger.log(this.getClass().toString() + " - "
							+ "Got event from parser: generateUpdateRequestOk");

		Logger.log(this.getClass().toString() + " - "
							+ "Creating CommunicationHandler");

		//create communication handler object
		myCommHandler =
			new CommunicationHandler(this,
									 myServerAddress,
									 myProxyHost,
									 myProxyPort);

		//add controller as communication status listener
		myCommHandler.addCommunicationStatusListener(this);

		Logger.log(this.getClass().toString() + " - "
							+ "Sending the message to CommunicationHandler");

		//send the request to the server
		myCommHandler.sendXMLMessageToServer(evt.getXML(), 0);

		Logger.log(this.getClass().toString() + " - "
							+ "Waiting for communication handler to complete");
	}
	/***********************************************************************
	 * ParserClient COMUNICATION: parserClientFailure()
	 * 		Parser calls this method to give a response when error occurs in
	 * 		constructing request or updating UI
	 **********************************************************************/

	public synchronized void parserClientFailure(ErrorEvent evt)
	{

		//controller decides what to do..
		int errorType = evt.getErrorType();
		String errorTitle = "";
		String errorMessage = "";
		String errorDetails = evt.getDetails();

      Logger.log(this.getClass().toString() + " - "
					  + "parserClientFailure(), deciding what to do");

		if ( errorDetails == null ||
			 errorDetails == "")
		{
			errorDetails = "";
		}
		if (errorType == 2)
		{
			Logger.log(this.getClass().toString() + " - "
						+ "Error while reading product configuration files");
			errorTitle = ResourceWrapper.getString("ParserErrorDialogDefaultTitle");
			errorMessage = ResourceWrapper.getString("ParserErrorDialogConfFileMessage");
			shouldExit = false;
		}
		else if (errorType == 1)
		{
			Logger.log(this.getClass().toString() + " - "
					  + "Error in server, i.e. response is an error response");
			errorTitle = ResourceWrapper.getString("ParserErrorDialogDefaultTitle");
			errorMessage = ResourceWrapper.getString("ParserErrorDialogServerErrorMessage");

		}
		else if (errorType == 4)
		{
			Logger.log(this.getClass().toString() + " - "
					  + "Error while updating products, based on the xml "
					  + "from the server");
			errorTitle = ResourceWrapper.getString("ParserErrorDialogDefaultTitle");
			errorMessage = ResourceWrapper.getString("ParserErrorDialogUpdateErrorMessage");

		}
		else if (errorType == 3)
		{
			Logger.log(this.getClass().toString() + " - "
					  + "Protocol error in xml file.");
			errorTitle = ResourceWrapper.getString("ParserErrorDialogDefaultTitle");
			errorMessage = ResourceWrapper.getString("ParserErrorDialogProtocolMessage");
			shouldExit = false;
		}
		else if( errorType == 6)
		{
			Logger.log(this.getClass().toString() + " - "
			  + "Obsolete error in xml file.");
			errorTitle = ResourceWrapper.getString("ParserErrorDialogDefaultTitle");
			//no exit here.
			shouldExit = false;
		}
		else
		{
			Logger.log(this.getClass().toString() + " - "
					  + "Unknown error in parser.");
			errorTitle =
				ResourceWrapper.getString("ParserErrorDialogDefaultTitle");
			errorMessage =
				ResourceWrapper.getString("ParserErrorDialogUnknownMessage");
		}

		blockUI(false);

		DialogFactory.showErrorDetailsDialog(myView,
											 errorTitle,
											 errorMessage,
											 errorDetails,
											 null);
	}
	/***********************************************************************
	 * CommunicationHandler COMUNICATION: communicationCompleted()
	 * 	Method to listen when (reply) xml message is received from
	 * 	CommunicationHandler that requested data from server
	 * 		-this controller then sends the reply to the parser, which
	 *		updates the UI with the new data
	 **********************************************************************/
	public void communicationCompleted(CommunicationHandlerEvent evt)
	{
		Logger.log(this.getClass().toString() + " - "
						   + "Communication completed "
						   + "got from the CommunicationHandler");

		myCommHandler = null;

		if(isUpdateProcedureCancelled)
		{
			//User wants to cancel, no updates.
			Logger.log(this.getClass().toString() + " - "
							   + "User has requested "
							   + "CANCEL. UI will not be updated.");
			return;
		}

		if(evt.getOperationType() == 0)
		{
			if(myWorkingDialog != null)
			{
				myWorkingDialog.updateWithMessage(ResourceWrapper.getString("WorkingDialogCommunicatingOKMessageText"), false);
			}

			Logger.log(this.getClass().toString() + " - "
							   + "Update request operation."
							   + " Parsing...");

			//we have a response from the server, send it further to parser
			myParserClient.updateProduct(evt.getXMLMessage());
		}

	}
	/***********************************************************************
	 * CommunicationHandler COMUNICATION: communicationError()
	 **********************************************************************/
	public void communicationError(CommunicationHandlerEvent evt)
	{
		int errorType = evt.getEventType();
		int operationType = evt.getOperationType();
		//variables to show error messages
		String errorTitle = "";
		String errorMessage = "";
		String errorDetails = evt.getDetails();

		Logger.log(this.getClass().toString() + " - "
					  + "Communication error "
					  + "encountered. Details follow: ");
		Logger.log(this.getClass().toString() + " - "
					  + "Error type: " + errorType);
		Logger.log(this.getClass().toString() + " - "
					  + "Operation type: " + operationType);
		Logger.log(this.getClass().toString() + " - "
					  + "Details: " + errorDetails);
		Logger.log(this.getClass().toString() + " - "
					  + "Exception: " + evt.getException().toString());

			if ( errorType == 3 )
			{
				//Failed to connect the server
				errorTitle =
					ResourceWrapper.getString("CommErrorDialogDefaultTitle");
				errorMessage =
					ResourceWrapper.getString("CommErrorDialogServletConnectionMessage");
			}
			else if ( errorType == 5 )
			{
				//Reading data from the server failed
				errorTitle =
					ResourceWrapper.getString("CommErrorDialogDefaultTitle");
				errorMessage =
					ResourceWrapper.getString("CommErrorDialogServletReadingDataMessage");
			}
			else if ( errorType == 4 )
			{
				//Sending data to server error
				errorTitle =
					ResourceWrapper.getString("CommErrorDialogDefaultTitle");
				errorMessage =
					ResourceWrapper.getString("CommErrorDialogServletSendingDataMessage");
			}
			else if ( errorType == 2 )
			{
				//invalid server URL
				errorTitle =
					ResourceWrapper.getString("CommErrorDialogDefaultTitle");
				errorMessage =
					ResourceWrapper.getString("CommErrorDialogServletURLMessage");

			}
		else if ( errorType == 1 )
		{
			errorTitle =
				ResourceWrapper.getString("CommErrorDialogDefaultTitle");
			errorMessage =
				ResourceWrapper.getString("CommErrorDialogUnknownMessage");
		}
		else
		{
			//unknown error
			errorTitle =
				ResourceWrapper.getString("CommErrorDialogDefaultTitle");
			errorMessage =
				ResourceWrapper.getString("CommErrorDialogUnknownMessage");
		}

		blockUI(false);

		DialogFactory.showErrorDetailsDialog(myView,
											 errorTitle,
											 errorMessage,
											 errorDetails,
											 null);
	}

	/***********************************************************************
	 * communicationStatusChanged()
	 **********************************************************************/
	public void communicationStatusChanged(CommunicationStatusEvent evt)
	{
		Logger.log(this.getClass().toString() + " - "
			+"CommunicationStatusChanged() " );

		if( myWorkingDialog != null )
		{
				//status has changed, we may need to give event to working dialog
			switch ( evt.getStatus() )
			{
				case 0:
					Logger.log(this.getClass().toString() + " - "
					  + "Connecting to the server...");
					break;
				case 1:
					Logger.log(this.getClass().toString() + " - "
					  + "Sending request to the server...");
 					myWorkingDialog.updateWithMessage(ResourceWrapper.getString("WorkingDialogSendingRequestMessageText"), true);
					break;
				case 2:
					Logger.log(this.getClass().toString() + " - "
					  + "Downloading from the server...");
		 			myWorkingDialog.updateWithMessage(ResourceWrapper.getString("WorkingDialogStartingDownloadMessageText"), true);
					break;
			}
		}
	}

	/***********************************************************************
	 * BrowserLauncher COMUNICATION: browserLaunchFailed()
	 **********************************************************************/
	public void browserLaunchFailed(BrowserLauncherEvent evt)
	{
		int errorType = evt.getEventType();
		//variables to show error messages
		String errorTitle = "";
		String errorMessage = "";
		String errorDetails = evt.getDetails();

		Logger.log(this.getClass().toString() + " - "
					  + "Browser launch failed. "
					  + "Details follow: ");
		Logger.log(this.getClass().toString() + " - "
					  + "Error type: " + errorType);

		Logger.log(this.getClass().toString() + " - "
					  + "Details: " + errorDetails);

		if ( evt.getException() != null )
		{

			Logger.log(this.getClass().toString() + " - "
					  + "Exception: " + evt.getException().toString());
		}
		errorTitle =
			ResourceWrapper.getString("BrowserErrorDialogBrowserLaunchFailedTitle");
		errorMessage =
		ResourceWrapper.getString("BrowserErrorDialogBrowserLaunchFailedMessage");

		DialogFactory.showErrorDetailsDialog(myView,
											 errorTitle,
											 errorMessage,
											 errorDetails,
											 null);
	}

	/***********************************************************************
	 * WorkingDialog listener: workingDialogButtonPressed()
	 **********************************************************************/
	public void workingDialogButtonPressed( int buttonID,
											boolean isErrorDialog )
	{
		Logger.log(this.getClass().toString() +
                   " - Working dialog button pressed" +
				   ". wasError: " + isErrorDialog);

		if ( myWorkingDialog != null )
		{
			myWorkingDialog.dispose();
			myWorkingDialog = null;
			Logger.log(this.getClass().toString() +
					   " - Working dialog removed.");
		}

		if ( isErrorDialog )
		{
			Logger.log(this.getClass().toString() +
					   " - Unblocking the UI, because" +
					   "of error");
			blockUI(false);
			if ( shouldExit )
			{
				Logger.log(this.getClass().toString() +
						   " - Having a fatal error," +
						   "so exiting");
				exitWanted(1);
			}
		}
		else
		{
			//we have canceled. Ignore the event from the communication handler,
			//let it clean up and exit itself
			if (buttonID ==  WorkingDialog.CLOSE_BUTTON_PRESSED )
			{
				Logger.log(this.getClass().toString() +
					   " - User requested CANCEL, " +
					   "proceeding with CANCEL...");
				isUpdateProcedureCancelled = true;

                if(myCommHandler != null)
				{
					//Tell the CommHandler to stop sending event to the
					// controller...
					myCommHandler.removeCommunicationHandlerListener ( this );
					myCommHandler.removeCommunicationStatusListener ( this );
					myCommHandler.stopLogging();
				}
				blockUI(false);
			}
			else
			{
				Logger.log(this.getClass().toString() +
					   " - User just closed " +
					   "the working dialog, by the x-button. No CANCEL.");
			}

		}
	}



	/***********************************************************************
	 * refresh()
	 * 		Hides the old view, creates a new one and initializes this
	 * 		controller again. The only place this should be called is after
	 * 		controller is initialized.
	 **********************************************************************/
	public void refresh()
	{
		//hide the old window
		myView.setVisible(false);
		myView.dispose();

		long start = System.currentTimeMillis();

		//create new view
		createView();

		init ( new String[] {} );

	}

	/***********************************************************************
	 * blockUI(boolean blocking)
	 *	block/unblock the ui with message
	 **********************************************************************/
	private void blockUI(boolean blocking)
	{
		myView.blockUI(blocking);
	}

	/***********************************************************************
	 * handleStartUpConfigurationFileError(String[])
	 *	Has the application encountered an error while reading
	 * 	configuration files ?
	 **********************************************************************/
	private void handleStartUpConfigurationFileError(String[] cmdLineParams)
	{
		String heading = "";
		String message = "";

		StringBuffer cmdLineString = new StringBuffer("No product xml files available.");

		Logger.log(this.getClass().toString() + " - "
                       + "handleStartUpConfigurationFileError(), we have problems at "
					   + "startup with configuration files");

		if ( cmdLineParams != null )
		{
			for (int i=0; i < cmdLineParams.length; i++)
			{
				Logger.log(this.getClass().toString() + " - "
								   + "Cmd line[" +i + "] " + cmdLineParams[i]);

				cmdLineString.append(cmdLineParams[i] + " ");
			}
		}

		heading = ResourceWrapper.getString("MainStartUpCmdLineErrorDialogTitle");
		message = ResourceWrapper.getString("MainStartUpCmdLineErrorDialogMessage");

		DialogFactory.showErrorDetailsDialog(myView,
											 heading,
											 message,
											 cmdLineString.toString(),
											 null);
	}

	/***********************************************************************
	 * handleStartUpPropertiesFileError(String)
	 *	Shows an error about the properties file and exits the application
	 **********************************************************************/
	private void handleStartUpPropertiesFileError(String errorDetailsHeader)
	{
		String heading = "";
		String message = "";
		String actualDetails = errorDetailsHeader;
		Logger.log(this.getClass().toString() + " - "
                       + "handleStartUpPropertiesFileError(), we have problems at "
					   + "startup with configuration files");
		heading = ResourceWrapper.getString("MainStartUpPropertiesFileErrorDialogTitle");
		message = ResourceWrapper.getString("MainStartUpPropertiesFileErrorDialogMessage");
		DialogFactory.showErrorDetailsDialog(myView,
											 heading,
											 message,
											 actualDetails,
											 null);

		exitWanted(1);

	}

	/******************************************************************
	 * Read the UMClient config file and get its values
	 * <p>
	 * @param - void
	 * @return - void
	 *****************************************************************/
	private void initProperties()
	{
		Logger.log(getClass().toString() + " - Trying to read configuration " +
				   "file: " + UI_CONFIG_FILE_NAME);
		myProperties = new Properties();
		FileInputStream in = null;

		try
		{
            String s1 = getConfFileDirectory();
            String s2 = this.configDirDefault;
            String s3 = UI_CONFIG_FILE_NAME;
            StringBuffer sb = new StringBuffer();
            sb.append(s1).append(s2).append(s3);

			//  read the file from the
			//'user.home'/.Nokia/um/ directory
			in = new FileInputStream(
								  getConfFileDirectory() + configDirDefault +
								  this.configSub +
								  UI_CONFIG_FILE_NAME);
			//  initialize the properties
			myProperties.load(in);

		}
		catch(java.io.FileNotFoundException e)
		{
			Logger.log(getClass().toString() + " - Problems trying to read " +
					   "configuration file. Default values are taken into use. " +
					   " File Not Found");
			//Give to end use a pop up error
			handleStartUpPropertiesFileError("Configuration file: " +
											 UI_CONFIG_FILE_NAME +
											 " was not found. Expected location: " +
											 getConfFileDirectory() +
											 configDirDefault);
			return;
		}
		catch(java.io.IOException e)
		{
			Logger.log(getClass().toString() + " - Problems trying to read " +
					   "configuration file. Default values are taken into use.");
			//Give to end use a pop up error
			handleStartUpPropertiesFileError("problems reading " +
											 "configuration file: " +
											 UI_CONFIG_FILE_NAME );
			return;
		}
		finally
		{
				//and close
			if(in != null)
			{

				try
				{
					in.close();

				}
				catch(java.io.IOException e1) {;}

				in = null;
			}
		}

		Logger.log(getClass().toString() + " - Configuration file read " +
				   "successfully.");
	}

	/*********************************************************************
	 * Read the configuration file and if values found, take them into use
	 **********************************************************************/
	private void grubProperties()
	{
		if( !myProperties.isEmpty())
		{
			Logger.log(getClass().toString()
					   + " - Taking configuration "
					   + "file values into use.");

			String serverAddress = null;
			String ph = null;

			//read umConfigDir value from the configuration file
			if((ph = myProperties.getProperty("um.configDir")) != null)
			{
				Logger.log(getClass().toString() + " - umConfigDir defined");
				this.configDir = ph;
				File f = new File(getConfFileDirectory());

				if(!f.exists())
				{
					configDir = configDirDefault;
					Logger.log(getClass().toString() + " - Directory set in "
							   + "umConfigDir is not found. Using default.");

				}
			}
			else
			{
				configDir = configDirDefault;
			}

			Logger.log(getClass().toString() + " - Using "
					   + configDir + " as a configuration file location");

			//read serverAddress value from the configuration file
			if((serverAddress = myProperties.getProperty("um.serverAddress")) != null)
			{
				myServerAddress = serverAddress;

				Logger.log(getClass().toString() + " - Using "
						   + myServerAddress + " as a server address");
			}
			else //we have to have the server address
			{
				handleStartUpPropertiesFileError("Value for um.serverAddress is not defined in the file.");
				return;
			}

			//read proxyHost value from the configuration file
			if((ph = myProperties.getProperty("um.proxyHost")) != null)
			{
				myProxyHost = ph;
				if(myProxyHost.compareTo("") != 0)
				{
                    // myProxyHost should not contain http://
                    if(myProxyHost.startsWith("http://"))
                    {
                        myProxyHost = myProxyHost.substring(7);
                        Logger.log(getClass().toString() + " - "
                                   + "Removed http:// from the proxy server address");
                    }

					//if port not defined or value not ok, then we ignore host
					if((ph = myProperties.getProperty("um.proxyPort")) != null)
					{
						int portValue = -1;
						myProxyPort = ph;
						//try parse it
						try
						{
							portValue = Integer.parseInt(myProxyPort);

							if(portValue > MAX_PROXY_PORT ||
							   portValue < MIN_PROXY_PORT )
							{

								Logger.log(getClass().toString()
                                           + " - "
										   +
                                           "proxy value " + portValue
                                           + " is too big/small "
										   + "--> no proxy in use");
								myProxyPort = null;
								myProxyHost = null;
							}

						}
						catch(java.lang.NumberFormatException e)
						{

							Logger.log(getClass().toString() + " - "
                                       + "Proxy "
									   + "port is not a valid "
                                       + "number --> no proxy in use");
							myProxyPort = null;
							myProxyHost = null;

						}

					}
					else
					{
						//port not defined --> no proxy
						Logger.log(getClass().toString() + " - No proxy value "
                                   + "port property um.proxyPort found in config file");
						myProxyPort = null;
						myProxyHost = null;
					}

				}
				else
				{
					//when proxyhost == "" no proxy
					Logger.log(getClass().toString() + " - Proxy value \"\" "
                               + "host found in config file");
					myProxyPort = null;
					myProxyHost = null;

				}

				Logger.log(getClass().toString() + " - Found proxy values. ");
			}
			else
			{
				Logger.log(getClass().toString() + " - No proxy host value "
                           + "property um.proxyHost found in config file");
			}

			Logger.log(getClass().toString() + " - Using proxy values: "
					   + " Host: "
					   + myProxyHost + " Port: " + myProxyPort);

			if ((ph = myProperties.getProperty("um.startInit")) != null)
			{
				Logger.log(getClass().toString() + " - Found um.startInit: "+ph);
				if ( ph.compareTo("1") == 0 )
				{
					isFirstStart = true;
					Logger.log(getClass().toString() + " - This is the "
											   + " first start, doing cold start");

					myProperties.setProperty("um.startInit", "0");
				}
				else
				{
					Logger.log(getClass().toString() + " - Not first "
							+ " startup, no coldstart");
				}

			}

			if ((ph = myProperties.getProperty("um.nfoLabel")) != null)
			{
				Logger.log(getClass().toString() + " - Found um.nfoLabel: "+ph);
				myInfoLabel = ph;
			}
			else
			{
				Logger.log(getClass().toString() + " - No um.nfoLabel found."
							+ " No version information available");
			}
			if ((ph = myProperties.getProperty("um.verLabel")) != null)
			{
				Logger.log(getClass().toString() + " - Found um.verLabel: "+ph);
				myVersion = ph;
			}
			else
			{
				Logger.log(getClass().toString() + " - No um.verLabel found."
							+ " No version information available");
			}
		}
	}


	/*********************************************************************
	 * Save the vital values of the configuration file, proxy host and
	 * proxy port, to the configuration file
	 * <p>
	 * @param - void
	 * @return - void
	 *********************************************************************/
	private void saveProperties()
	{
		//  replace the old values
		myProperties.setProperty("um.proxyHost", myProxyHost);
		myProperties.setProperty("um.proxyPort", myProxyPort);

		FileOutputStream out = null;

		try
		{
			//write the values back to the property file
			out =
				new FileOutputStream(getConfFileDirectory()
									 + this.configSub
									 + this.UI_CONFIG_FILE_NAME);

			myProperties.store(out,
				"This is a configuration for Update Manager Client. " +
				"This file is machine generated, do not edit!");

		}
		catch(java.io.FileNotFoundException fe)
		{
			Logger.log(getClass().toString() + " - Problems trying to save "
					   + "configuration file. No save done! "
					   + " File Not Found");
			return;
		}
		catch(java.io.IOException ie)
		{
			Logger.log(getClass().toString() + " - Problems trying to save "
					   + "configuration file. No save done!.");
			return;
		}
		finally
		{
			//close the file
			if(out != null)
			{

				try
				{
					out.close();

				}
				catch(java.io.IOException e1) {;}

				out = null;
			}
		}
	}

	/***********************************************************************
	 * parseLocalProductStatus(String[] cmdLineParams)
	 * 	Collects the product configuration files given as parameters and
	 * 	their sub-product configuration files.
	 * 	Returns true if any product configuration file was found.
	 **********************************************************************/
	private boolean parseLocalProductStatus(String[] cmdLineParams)
	{
			Vector parserInputs = parseCommandLine(cmdLineParams);

            Iterator iterator = parserInputs.iterator();

			Vector myList = new Vector();
			Iterator iter  = null;

			//iterate only the unique product files to find
			//the unique sub-product files
			if(myUniqueConfFiles != null)
			{
				iter = myUniqueConfFiles.iterator();
		    }

			Logger.log(this.getClass().toString() + " - "
							   + "Found "
							   + (parserInputs.size())
							   + " product configuration file(s)");

			File prodFile = null;

			while(iter.hasNext())
			{

				prodFile = (File) iter.next();

				myList = null;
				myList = getSubProductConfFiles(prodFile);

				Logger.log(this.getClass().toString() + " - "
								   + "Product file " + prodFile.getName() + " has "
								   + myList.size() +
								   " sub-product configuration file(s)");

				if ( myList != null )
				{
					//fill the unique subproduct vector
					myUniqueSubConfFiles.addAll(myList);


					Iterator iter2 =  myList.iterator();
					while ( iter2.hasNext() )
					{
						File temp = (File)iter2.next();

                        Logger.log(this.getClass().toString() + " - "
								   + "File: " + temp.getName());
					}



					myList = null;
				}

			}


			while(iterator.hasNext())
			{
				prodFile = (File) iterator.next();

				myList = null;
				myList = getSubProductConfFiles(prodFile);

				Logger.log(this.getClass().toString() + " - "
								   + "Product file " + prodFile.getName() + " has "
								   + myList.size() +
								   " sub-product configuration file(s)");

				//add files to the correct "configuration files Vectors"
				//first add the product configuration
				myConfFiles.add( prodFile );
				//now add all subproducts for that
				mySubConfFiles.addAll( myList );

				if ( myList != null )
				{
					Iterator iter2 =  myList.iterator();
					while ( iter2.hasNext() )
					{
						File temp = (File)iter2.next();

                        Logger.log(this.getClass().toString() + " - "
								   + "File: " + temp.getName());
					}
					myList = null;
				}
			}

			return (parserInputs.size() > 0);
	}

	/*---------------------------------------------------
	 * get all product file names from the default configuration directory;
	 * sub-product files (beginning with sp_ and ending with .xml) are left out
	 * @return ArrayList the product file names, or null if none
	 */
	private ArrayList getProductFileNames()
	{
		String s = getUMConfigFileDirectory();
		File defpath = new File(s);
        ArrayList file_list = new ArrayList();

        try
        {
            String[] file = defpath.list();
            if(file != null && file.length>0)
            {
                String s1="";
                int count = 0;
                for (int i = 0; i < file.length; i++)
                {
                    if ( new SubProductXmlFileFilter
                         (SUB_PREFIX,XML_SUFFIX).accept(defpath, file[i])
                         == false )
                    {
                        file_list.add ( file[i] );
                        Logger.log ("product file name"+ count + " is: " +file[i]);
                        count++;
                    }
                }
                return file_list;
            }
            else
            {
                Logger.log ("The product file name array is empty or invalid");
                return null;
            }
        }
        catch (SecurityException se)
        {
            se.printStackTrace();
        }

        return null;
	}

	/************************************************************************
	 * setArguments(String[] params)
	 * product file names found in the default configuration directory
	 * replace the given parameters
	 * <p>
	 * @param params - String[]
	 * @return - void
	 **********************************************************************************/
	private void setArguments(String[] params)
	{
		ArrayList products = getProductFileNames();

		if(products!= null && products.size()>0)
		{
			params = new String[products.size()];
			for(int i = 0; i<products.size(); i++)
			{
				params[i] = (String)products.get(i);
			}
		}

		if(params.length > 0)
		{
			myArgs = new String[params.length];
			System.arraycopy(params, 0, myArgs, 0, params.length);
			params = null;
			params = new String[0];
		}
		else
		{
				Logger.error("fail to get product xml file input", null);
		}

		products = null;
	}

	/***********************************************************************
	 * parseCommandLine(String[] cmdLineParams)
	 *	parseCommandLine() parses command line parameters. Only valid
	 * 	(i.e. those found) xml-files are returned; the files are first
	 * 	looked up in the configuration file directory.
	 **********************************************************************/
	private Vector parseCommandLine(String[] cmdLineParams)
	{
		Logger.log(this.getClass().toString() + " - "
                   + "Starting to parse command "
				   + "line parameters. Arg count: "
				   + cmdLineParams.length);

		boolean	isSomeFileFound  = false;

		myUniqueConfFiles = new Vector();
		//add a vector to hold parameters
		ArrayList array = new ArrayList();
		ArrayList uniqueProductID = new ArrayList();
		//add a vector to save all the full xml file names
		Vector param = new Vector();
		//add an array list to save all the full xml file names
		ArrayList file_name = new ArrayList();

		for(int i = 0; i < cmdLineParams.length; i++)
		{

			String S = (cmdLineParams[i]).toLowerCase();
			if(S.endsWith(".xml"))
			{
				//get product ID (up to 6 characters before ".xml")
				int start = Math.max(0, S.length() - XML_SUFFIX.length() - 6);
				String  str1= S.substring(start, S.length() - XML_SUFFIX.length());
				array.add(str1);

				//add all xml file names to a array
				file_name.add(cmdLineParams[i]);
			}
		}

		ArrayList uniqueGate = (ArrayList)array.clone();
		//list of product IDs given more than once
		ArrayList tempt = new ArrayList();

		for(int i = 0; i < array.size(); i++)
		{
			String str = (String)array.get(i);
			uniqueGate.remove(i);
			for(int k = 0; k < uniqueGate.size(); k++)
			{
				if(str.equalsIgnoreCase((String)uniqueGate.get(k)) == true)
				{
					if(tempt.size() == 0)
					{
						//use a ProductIDChecker object to save both productID and flag
						tempt.add(new ProductIDChecker(str, false));
						break;
					}
					else
					{
						boolean isListed = false;
						for ( int g = 0; g < tempt.size(); g++ )
						{
							if(str.equalsIgnoreCase(((ProductIDChecker)tempt.get(g)).
													getProductId()) == true )
							{
								isListed = true;
								break;
							}
					    }
						if(isListed == false)
						{
							//save the product ID
							tempt.add(new ProductIDChecker(str, false));
						}
					}
				}
			}
			//restore the removed element
			uniqueGate = (ArrayList)array.clone();
		}

		// Start retrieving file names one at a time
		String newName;
		boolean rightID;
		for(int i = 0; i < array.size(); i++)
		{
			rightID = true;
			isSomeFileFound = false;
			newName = (String)array.get(i);

			//decide unique product ID amongst given input xml files
			for (int k=0; k<tempt.size(); k++)
			{
				if(newName.equalsIgnoreCase(((ProductIDChecker)tempt.get(k)).
												getProductId()) == true)
				{
					if (((ProductIDChecker)tempt.get(k)).getIsChecked()==false)
					{
						rightID = true;
						((ProductIDChecker)tempt.get(k)).setIsChecked(true);
						break;
					}
					rightID = false;
					break;
				}
				else
					rightID = true;
			}

			File f = new File( getConfFileDirectory() +
							   (String)file_name.get(i) );

			//filepath should look for Nokia specific config space
			if (f.exists())
			{

				Logger.log((this.getClass().toString())
								   + " - Found an XML-file: "
								   + f.getAbsolutePath());

				param.add( f );
				//set the flag for positive search
				isSomeFileFound = true;
				//rightID is false meaning there has
				//been a xml input file identified for this product
				//then this xml isn't added to myUniqueConfFiles
				if (rightID == true)
					myUniqueConfFiles.add(f);
			}
			else
			{
				Logger.log((this.getClass().toString())
								   + " - "
								   + "Given xml-configuration file "
								   + "does not exist in: "
								   + f.getAbsolutePath()
								   + " Trying to find it without "
								   + "Nokia specific directory prefix: "
								   + getConfFileDirectory());

				f = new File((String)file_name.get(i));
			}

			if (isSomeFileFound==false)
			{
				if (f.exists())
				{
					Logger.log((this.getClass().toString())
									   + " - Found an XML-file: "
									   + f.getAbsolutePath());

					param.add ( f );
					if (rightID == true)
						myUniqueConfFiles.add( f );

					Logger.log((this.getClass().toString())
									   + " - "
									   + "File found without"
									   + "Nokia specific directory prefix: "
									   + f.getAbsolutePath());
				}
				else
				{
					Logger.log((this.getClass().toString())
									   + " - A file given: "
									   + f.getAbsolutePath()
									   + " does not exist.");
				}
			}
		}//End of for loop

		//destroy useless variables
		file_name = null;
		array = null;
		uniqueProductID = null;
		tempt = null;
		uniqueGate = null;
		Logger.log((this.getClass().toString())
						 + " - We have "
						 + param.size()
						 + " acceptable parameter(s).");

		return param;
	}

	/***********************************************************************
	 * getSubProductConfFiles(File prodConf)
	 *	For each product (-configuration) inside UM, a list of possible
	 * 	subproduct-configuration-files can be given to be used as superviser
	 * 	for update activities
	 *	:getSubProductConfFiles looks from the configuration directory for
	 *	files matching the given filename-pattern
	 **********************************************************************/
	private Vector getSubProductConfFiles(File prodConf)
	{
		Logger.log(this.getClass().toString() + " - "
                   + "Finding matching sub-product "
				   + "configuration files for product configuration file: "
				   + prodConf.getName());

		Vector vect1 = new Vector();
		File[] files = new File[0];
		String MatchString = "";
		//look for the matching string in all product config files found

		int lastPos = prodConf.getName().lastIndexOf("_");

		if(lastPos > 0)
		{
			MatchString = prodConf.getName().substring(lastPos, prodConf.getName().length());

			Logger.log((this.getClass().toString())
							   + " - Searching for "
							   + "sub-product configuration files "
							   + "suffixed with: "
							   + MatchString);

			File root = new File(getConfFileDirectory());

			Logger.log((this.getClass().toString())
							   + " - Searching in "
							   + "directory: "
							   + root.getAbsolutePath());

			files = root.listFiles(new ConfigFilenameFilter(prodConf.getName(),
															MatchString,
											SUB_PREFIX,EXISTING_SUBPRODUCT,
											EXISTING_SUBPRODUCT2)
						  );
		}

		if( files != null )
		{
			for (int i = 0; i < files.length; i++)
			{
				vect1.add( files[i] );
			}
		}

		Logger.log((this.getClass().toString())
						   + " - Found "
						   + vect1.size()
						   + " sub-product configuration file(s)");

		return vect1;
	}

	/***********************************************************************
	 * getConfFileDirectory()
	 *	Return the Nokia spesific configuration file directory
	 **********************************************************************/
	private String getConfFileDirectory ()
	{
        StringBuffer sb = new StringBuffer();
        String uh = System.getProperty("user.home");
        sb.append(uh).append(configDir);
		return sb.toString();
	}

    /***********************************************************************
  		 * getUMConfigFileDirectory()
         *	 Return the Nokia spesific exact configuration file directory
         **********************************************************************/
    private String getUMConfigFileDirectory ()
    {
        StringBuffer sb = new StringBuffer();

        String userHome = System.getProperty("user.home");

        sb.append(userHome).append(configDirDefault);

        return sb.toString();
    }

	/***********************************************************************
	 * processColdStart()
	 *	if this is first start up
	 *
	 **********************************************************************/
	private void processColdStart()
	{
		if ( optionsWanted() == true )
		{
			currentConfigLatestWanted();
		}
	}

	/***********************************************************************
	 * createAndShowWorkingDialog(void)
	 *	method for creating and showing working (waiting) dialog
	 **********************************************************************/
	private void createAndShowWorkingDialog()
	{

        myWorkingDialog =
            new WorkingDialog
            (myView,
             ResourceWrapper.getString("WorkingDialogTitleText"),
             "",
             ResourceWrapper.getString("WorkingDialogCancelButtonText"),
             ResourceWrapper.getString("WorkingDialogCloseButtonText"));

		myWorkingDialog.addWorkingdialogListener(this);

		myWorkingDialog.show();
	}

	/***********************************************************************
	 * ConfigFilenameFilter
	 *	ConfigFilenameFilter is a helper class for filtering out .xml files
	 *	from configuration files directory
	 **********************************************************************/
	class ConfigFilenameFilter implements FilenameFilter
	{
		private String matchSuffix = "";
		private String prodConfName = "";
		private String prefix = "";
		//the existing subproduct name
		private String existingSubProduct= "";
		//the existing subproduct name
		private String existingSubProduct2= "";

		/**
		 * Constructor for ConfigFilenameFilter
		 *	Set match String
		 **/

		public ConfigFilenameFilter(String prodConfigurationFileName,
									String nameSuffix,
									String prefix
									,String existedSubproduct
									,String existingSubProduct2)
		{
			matchSuffix = nameSuffix;
			prodConfName = prodConfigurationFileName;
			this.prefix = prefix;
			this.existingSubProduct = existedSubproduct;
			this.existingSubProduct2= existingSubProduct2;
		}

		/**
		 * Called when the file name list is filtered
		 *	return true when file matches filename pattern found from
		 *  matchSuffix
		 **/
		public boolean accept(File dir, String name)
		{
			return  (name.endsWith(matchSuffix))
					&& (name.compareTo(prodConfName) != 0)
					&& name.startsWith(prefix)
				|| ((name.equalsIgnoreCase(existingSubProduct))
						&& name.endsWith(matchSuffix))
				|| ((name.equalsIgnoreCase(existingSubProduct2))
						&& name.endsWith(matchSuffix));
		}
	}

	/***********************************************************************
	 * SubProductXmlFileFilter
	 *	SubProductXmlFileFilter is a helper class for filtering out sub-product
	 *	.xml files from configuration files directory
	 **********************************************************************/
	private class SubProductXmlFileFilter implements FilenameFilter
	{
		String prefix = "";
		String suffix = "";

		/**
		 * Constructor for SubProductXmlFileFilter
		 *	Set prefix and suffix string
		 **/

		public SubProductXmlFileFilter(String prefix, String suffix)
		{
			this.prefix = prefix;
			this.suffix = suffix;
		}

		/**
		 * Called when the file name list is filtered
		 *	return true when file name ends with suffix and starts with prefix
		 **/
		public boolean accept(File dir, String name)
		{

			return name.endsWith(suffix) && name.startsWith(prefix);

		}
	}

	/***********************************************************************
	 *ProductIDChecker
     *ProductIDChecker is a helper class for marking whether a product ID
	 *given more than once has already been taken into use
	 **********************************************************************/
	 class ProductIDChecker
	{
		private String myProductId = null;
		private boolean myIsChecked = false;

		ProductIDChecker(String id, boolean checked)
		{
			myProductId = id;
			myIsChecked = checked;
		}
		// set flag for the specified product xml input
		public void setIsChecked(boolean check)
		{
			myIsChecked = check;
		}
		// get flag for the specified product xml input
		public boolean getIsChecked()
		{
			return myIsChecked;
		}
		// get product ID for the specified xml input
		public  String getProductId()
		{
			return myProductId;
		}

	}
}
