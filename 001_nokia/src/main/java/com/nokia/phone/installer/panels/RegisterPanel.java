/*
 * Drives an installer panel that collects a username and password, keeps the installer's Next
 * button enabled only while both fields hold text, and sends a registration request through
 * RegistrationHandler from okToContinue. setupUI must run first: it fetches GUIAccess, stores the
 * panel proxy in localize and wires key and text listeners, all of which funnel into checkButtons.
 * okToContinue gathers servlet, product and proxy settings from the StaticDataHolder singleton,
 * starts registration and shows a working dialog. The RegHandlerListener callbacks close that
 * dialog and either set the okToContinue flag or show a localized error. The Register button
 * instead opens the registration URL in a browser, and MyBrowserLauncherListener reports launch
 * failures.
 */
package com.nokia.phone.installer.panels;

import com.nokia.phone.installer.Base64Converter;
import com.nokia.phone.installer.BrowserLauncher;
import com.nokia.phone.installer.BrowserLauncherEvent;
import com.nokia.phone.installer.BrowserLauncherListener;
import com.nokia.phone.installer.DialogFactory;
import com.nokia.phone.installer.RegistrationHandler;
import com.nokia.phone.installer.RegistrationHandlerEvent;
import com.nokia.phone.installer.RegistrationHandlerListener;
import com.nokia.phone.installer.StaticDataHolder;
import com.nokia.phone.installer.Utilities;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The text fields, labels and button used below are not declared here, so they come from
 * RegisterPanelVisual.
 */
public class RegisterPanel extends RegisterPanelVisual {

	/**
	 * Set in setupUI; panelIsDisplayed, checkButtons and every dialog call dereference it, so all
	 * of them need setupUI to have run first.
	 */
	private GUIAccess myGUIAccess = null;
	/**
	 * Assigned in localize and then used for every localized string lookup and for setting
	 * installer variables after a successful registration.
	 */
	private CustomCodePanelProxy myCCPP = null;
	private RegistrationHandler myRegistrationHandler = null;
	private BrowserLauncher myBrowserLauncher = null;
	private RegHandlerListener myRegHandlerListener = null;
	private MyBrowserLauncherListener myBrowserLauncherListener = null;
	private String myTitle = null;
	private String myProxyHost = null;
	private String myProxyPort = null;
	private String myProxyUsername = null;
	private String myProxyPassword = null;
	private String myServletURL = null;
	private String myProductID = null;
	private String myMessageProtocolVersion = null;
	private String Password = null;
	private String Username = null;
	/**
	 * Names of the installer variables that registrationCompleted sets to "OK".
	 */
	private String REGISTRATION_STATUS = "REGISTRATION_STATUS";
	private String ASK_SERIAL = "ASK_SERIAL";
	private String REGISTRATION_URL = "REGISTRATION_URL";
	/**
	 * Set to true only by registrationCompleted and cleared by registrationError; once true,
	 * okToContinue returns at once without registering again.
	 */
	private boolean okToContinue = false;
	/**
	 * Guards setupUI so that a second call does not add another set of listeners, which would make
	 * each edit call checkButtons more than once.
	 */
	private boolean inited = false;


	/**
	 * Fills the labels and the button from the proxy's localized values, passing each through
	 * Utilities.checkStringForNull. It also stores the proxy in myCCPP, which okToContinue and
	 * both listener classes read later, so it must run before them.
	 */
	private void localize(CustomCodePanelProxy ccpp) {
		Utilities.log(this.getClass().toString() + " - " + "localize");
		myCCPP = ccpp;
		String setValue = "";


		setValue=ccpp.getValue("com.nokia.phone.installer.RegisterPanel.LabelUsername");
		myLabelUsername.setText(Utilities.checkStringForNull(setValue));

		setValue=ccpp.getValue("com.nokia.phone.installer.RegisterPanel.LabelPassword");
		myLabelPassword.setText(Utilities.checkStringForNull(setValue));

		// The multiline labels only receive their text here; setupUI splits them to the panel
		// width afterwards.
		setValue=ccpp.getValue("com.nokia.phone.installer.RegisterPanel.MultiLineLabelText");
		myMultiLineLabel.newLabel(Utilities.checkStringForNull(setValue));

		setValue=ccpp.getValue("com.nokia.phone.installer.RegisterPanel.MultiLineLabel2Text");
		myMultiLineLabel2.newLabel(Utilities.checkStringForNull(setValue));

		setValue=ccpp.getValue("com.nokia.phone.installer.RegisterPanel.Title");
		myTitle = Utilities.checkStringForNull(setValue);

		setValue=ccpp.getValue("com.nokia.phone.installer.RegisterPanel.ButtonRegister");
		myButtonRegister.setLabel(Utilities.checkStringForNull(setValue));

		myTitle = Utilities.checkStringForNull(setValue);

		Utilities.log(this.getClass().toString() + " - " + "UI localized");
	}


	/**
	 * True only when both fields hold at least one character. Whitespace counts as input, so a
	 * single space in each field passes.
	 */
	private boolean checkFieldsForInput() {
		boolean fieldsFilledOK = false;
		if (myTextFieldUsername.getText().compareTo("") != 0 && myTextFieldPassword.getText().compareTo("") != 0) {
			fieldsFilledOK = true;
		}	

		return fieldsFilledOK;
	}


	/**
	 * Builds a new listener and launcher on every call, so each click reports its own failure. The
	 * URL comes from StaticDataHolder, not from the entered fields.
	 */
	public void launchBrowser() {	
		myBrowserLauncherListener = new MyBrowserLauncherListener();
		myBrowserLauncher = new BrowserLauncher(myBrowserLauncherListener);
		String url = StaticDataHolder.getInstance().getRegistrationURL();
		myBrowserLauncher.launchBrowser(url);
	}


	/**
	 * Runs its body once per panel instance and returns true on every call; later calls return
	 * before touching GUIAccess or the listeners.
	 */
	public boolean setupUI(CustomCodePanelProxy ccpp) {
		if (inited) 
			return true;

		myGUIAccess = (GUIAccess) ccpp.getService(GUIAccess.class);

		localize( ccpp );

		// Must follow localize, because the split works on the text that newLabel has just set;
		// the width is the custom code panel width held by StaticDataHolder.
		myMultiLineLabel.splitLabel(StaticDataHolder.getInstance().getCustomCodePanelWidth());
		myMultiLineLabel2.splitLabel(StaticDataHolder.getInstance().getCustomCodePanelWidth());

		// Key and text events all route to checkButtons, so text changes made without typing still
		// reach it through the text listeners.
		myTextFieldUsername.addKeyListener(new MyKeyAdapter(this));
		myTextFieldPassword.addKeyListener(new MyKeyAdapter(this));
		myButtonRegister.addActionListener(new RegisterButtonListener());
		myTextFieldUsername.addTextListener(new UsernameTextListener(this));
		myTextFieldPassword.addTextListener(new PasswordTextListener(this));

		inited = true;

		return true;
	}


	/**
	 * Recomputes Next from the current field contents each time the panel appears, so returning
	 * with both fields filled keeps Next enabled, then puts focus on the username field.
	 */
	public void panelIsDisplayed() {
		if (checkFieldsForInput()) {
			myGUIAccess.setNextButtonEnabled(true);
		} else {
			myGUIAccess.setNextButtonEnabled(false);
		}

		myTextFieldUsername.requestFocus();
	}


	/**
	 * Returns true at once after a completed registration. Otherwise, when both fields hold text,
	 * it starts a new registration and returns the flag as it stands afterwards. With an empty
	 * field it returns false without contacting anything.
	 */
	public boolean okToContinue() {
		if (okToContinue) {
			return true;
		}

		if (checkFieldsForInput()) {	
			StaticDataHolder sdh = StaticDataHolder.getInstance();
			// The username is stored in StaticDataHolder before the request is made, so it is kept
			// even if registration then fails.
			sdh.setUserName(myTextFieldUsername.getText());
			myProductID = sdh.getProductID();
			myServletURL = sdh.getServletURL();
			myProxyHost = sdh.getProxyHost();
			myProxyPort = sdh.getProxyPort();
			myProxyUsername = sdh.getProxyUsername();
			myProxyPassword = sdh.getProxyPassword();
			myMessageProtocolVersion = sdh.getMessageProtocolVersion();
			// Field text is sent exactly as typed, without trimming.
			Password = myTextFieldPassword.getText();
			Username = myTextFieldUsername.getText();
			String encodedString = null;

			// Proxy credentials are sent only when both parts are non-null; otherwise
			// encodedString stays null. For example, user "u" and password "p" give "u:p", which
			// Base64-encodes to "dTpw". getBytes uses the platform default charset.
			if (myProxyUsername != null && myProxyPassword != null) {
				String tmp = myProxyUsername + ":" + myProxyPassword;
				encodedString = Base64Converter.encode(tmp.getBytes());
			}

			// A new listener and handler are built for each attempt, replacing the references from
			// any previous attempt.
			myRegHandlerListener = new RegHandlerListener();

			myRegistrationHandler = new RegistrationHandler(myRegHandlerListener, myProxyHost, myProxyPort, encodedString);
			myRegistrationHandler.register(Username, Password, myProductID, myServletURL, myMessageProtocolVersion);
			// Shown after register is called; the RegHandlerListener callbacks are what remove it.
			DialogFactory.showWorkingDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.WorkingDialogTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.WorkingDialogMessage")));
		}

		// True here only if a completion callback has already run. Otherwise it is false, and a
		// later call re-checks the flag before starting another registration.
		return okToContinue;
	}


	public String getTitle() {
		return "Registration";
	}


	/**
	 * The Register button opens the registration web page; it does not submit the entered
	 * credentials.
	 */
	private class RegisterButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			launchBrowser();
		}
	}


	/**
	 * Enables Next when both fields hold text and disables it otherwise. It is package-private so
	 * that the top-level text listener classes in this package can call it after every edit.
	 */
	final void checkButtons() {
		if (checkFieldsForInput()) {
			myGUIAccess.setNextButtonEnabled(true);
		}
		else if (myTextFieldUsername.getText().compareTo("") != 0 && myTextFieldPassword.getText().compareTo("") != 0) {
			myGUIAccess.setNextButtonEnabled(true);
		} else {
			myGUIAccess.setNextButtonEnabled(false);
		}
	}


	/**
	 * Static nested, so it reaches the panel only through the stored reference. Both press and
	 * release trigger a re-check, so Next updates as each keystroke lands.
	 */
	private static class MyKeyAdapter extends KeyAdapter {

		private final RegisterPanel parent;


		private MyKeyAdapter(RegisterPanel parent) {
			this.parent = parent;
		}


		public void keyReleased(KeyEvent ke) {
			parent.checkButtons();
		}


		public void keyPressed(KeyEvent ke) {
			parent.checkButtons();
		}
	}


	/**
	 * Inner class, so its callbacks can write the panel's okToContinue flag and read myCCPP and
	 * myGUIAccess.
	 */
	private class RegHandlerListener implements RegistrationHandlerListener {

		/**
		 * Fetched once at construction and used to store the server's reply.
		 */
		StaticDataHolder sdh = null;
		String detailsMessage = "";

		RegHandlerListener() {
			sdh = StaticDataHolder.getInstance();
		}

		/**
		 * Closes the working dialog, keeps the response details in StaticDataHolder and sets both
		 * installer variables to "OK". It then sets okToContinue, so the next okToContinue call
		 * passes without registering again.
		 */
		public void registrationCompleted(RegistrationHandlerEvent e) {
			DialogFactory.removeWorkingDialog();
			sdh.setServerResponse(e.getDetails());
			myCCPP.setVariable(REGISTRATION_STATUS, "OK");
			myCCPP.setVariable(ASK_SERIAL, "OK");
			okToContinue = true;
		}


		/**
		 * Closes the working dialog, then picks localized keys by event type. Because
		 * detailsMessage is emptied just before the switch, each of types 1 to 10 shows an error
		 * dialog whose details text is that type's ErrorCodeBasedString value. Any other type
		 * shows nothing. okToContinue is cleared in every case.
		 */
		public void registrationError(RegistrationHandlerEvent e) {
			detailsMessage = e.getDetails();
			DialogFactory.removeWorkingDialog();
			detailsMessage = "";

			switch (e.getEventType()) {
				case 1:
					if (detailsMessage.compareTo("") == 0) {
						detailsMessage = Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnknownError.ErrorCodeBasedString"));
						// The arguments follow the same order as the browser-failure dialogs
						// below: title, label, message and OK text, then details title, label and
						// button text, the details body and its close text. Here only the body is
						// filled.
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnknownErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnknownErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnknownErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnknownErrorOK")), "", "", "", detailsMessage, "");
					}
					break;

				case 2:
					if (detailsMessage.compareTo("") == 0) {
						detailsMessage = Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletURLIncorrect.ErrorCodeBasedString"));
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletURLErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletURLErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletURLErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletURLErrorOK")), "", "", "", detailsMessage, "");
					}
					break;

				case 3:
					if (detailsMessage.compareTo("") == 0) {
						detailsMessage = Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletConnectionOpeningError.ErrorCodeBasedString"));
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletConnectionOpeningErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletConnectionOpeningErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletConnectionOpeningErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletConnectionOpeningErrorOK")), "", "", "", detailsMessage, "");
					}
					break;

				case 4:
					if (detailsMessage.compareTo("") == 0) {
						detailsMessage = Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletSendingDataError.ErrorCodeBasedString"));
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletSendingDataErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletSendingDataErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletSendingDataErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletSendingDataErrorOK")), "", "", "", detailsMessage, "");
					}
					break;

				case 5:
					if (detailsMessage.compareTo("") == 0) {
						detailsMessage = Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletReadingDataError.ErrorCodeBasedString"));
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletReadingDataErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletReadingDataErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletReadingDataErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ServletReadingDataErrorOK")), "", "", "", detailsMessage, "");
					}
					break;

				case 6:
					if (detailsMessage.compareTo("") == 0) {
						detailsMessage = Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.RegistrationResponseNOK.ErrorCodeBasedString"));
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.RegistrationResponseNOKTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.RegistrationResponseNOKLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.RegistrationResponseNOKMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.RegistrationResponseNOKOK")), "", "", "", detailsMessage, "");
					}
					break;

				case 7:
					if (detailsMessage.compareTo("") == 0) {
						detailsMessage = Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.TimeoutError.ErrorCodeBasedString"));
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.TimeoutErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.TimeoutErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.TimeoutErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.TimeoutErrorOK")), "", "", "", detailsMessage, "");
					}
					break;

				case 8:
					if (detailsMessage.compareTo("") == 0) {
						detailsMessage = Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ParsingGenerateError.ErrorCodeBasedString"));
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ParsingGenerateErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ParsingGenerateErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ParsingGenerateErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ParsingGenerateErrorOK")), "", "", "", detailsMessage, "");
					}
					break;

				case 9:
					if (detailsMessage.compareTo("") == 0) {
						detailsMessage = Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ParsingReadError.ErrorCodeBasedString"));
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ParsingReadErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ParsingReadErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ParsingReadErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ParsingReadErrorOK")), "", "", "", detailsMessage, "");
					}
					break;

				case 10:
					if (detailsMessage.compareTo("") == 0) {
						detailsMessage = Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.RegistrationResponseError.ErrorCodeBasedString"));
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.RegistrationResponseErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.RegistrationResponseErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.RegistrationResponseErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.RegistrationResponseErrorOK")), "", "", "", detailsMessage, "");
					}
					break;

				default:
					break;
			}
			// Cleared after every error type, including types that show no dialog.
			okToContinue = false;
		}
	}


	/**
	 * Reports browser launch failures for event types 1 to 4; any other type shows nothing. Each
	 * type has two forms. Without details text, the details-section arguments are blank. With
	 * details text, the dialog also gets the shared Details title, label, button and close
	 * strings, plus the text itself.
	 */
	private class MyBrowserLauncherListener implements BrowserLauncherListener {

		String detailsMessage = "";

		public void browserLaunchFailed(BrowserLauncherEvent e) {
			// The details pass through checkStringForNull before the empty check below chooses
			// between the two dialog forms.
			detailsMessage = Utilities.checkStringForNull(e.getDetails());

			switch (e.getEventType()) {
				case 1:
					if (detailsMessage.compareTo("") == 0) {
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.Browser.UnknownErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.Browser.UnknownErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.Browser.UnknownErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.Browser.UnknownErrorOK")), "", "", "", "", "");
					} else {
						// Uses the same title, label, message and OK keys as the empty branch,
						// adding the shared Details keys and the details text.
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.Browser.UnknownErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.Browser.UnknownErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.Browser.UnknownErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.Browser.UnknownErrorOK")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsButtonText")), Utilities.checkStringForNull(detailsMessage), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsCloseButtonText")));
					}
					break;

				case 2:
					if (detailsMessage.compareTo("") == 0) {
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnsupportedPlatformErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnsupportedPlatformErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnsupportedPlatformErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnsupportedPlatformErrorOK")), "", "", "", "", "");
					} else {
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnsupportedPlatformErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnsupportedPlatformErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnsupportedPlatformErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.UnsupportedPlatformErrorOK")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsButtonText")), Utilities.checkStringForNull(detailsMessage), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsCloseButtonText")));
					}
					break;

				case 3:
					if (detailsMessage.compareTo("") == 0) {
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.NoBrowserForPlatformErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.NoBrowserForPlatformErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.NoBrowserForPlatformErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.NoBrowserForPlatformErrorOK")), "", "", "", "", "");
					} else {
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.NoBrowserForPlatformErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.NoBrowserForPlatformErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.NoBrowserForPlatformErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.NoBrowserForPlatformErrorOK")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsButtonText")), Utilities.checkStringForNull(detailsMessage), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsCloseButtonText")));
					}
					break;

				case 4:
					if (detailsMessage.compareTo("") == 0) {
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ExitCodeErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ExitCodeErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ExitCodeErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ExitCodeErrorOK")), "", "", "", "", "");
					} else {
						DialogFactory.showErrorDialog(myGUIAccess.getFrame(), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ExitCodeErrorTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ExitCodeErrorLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ExitCodeErrorMessage")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.ExitCodeErrorOK")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsTitle")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsLabel")), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsButtonText")), Utilities.checkStringForNull(detailsMessage), Utilities.checkStringForNull(myCCPP.getValue("com.nokia.phone.installer.panels.RegisterPanel.DetailsCloseButtonText")));
					}
					break;
			}
		}
	}
}
