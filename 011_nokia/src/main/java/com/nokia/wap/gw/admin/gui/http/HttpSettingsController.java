/*
 * Moves HTTP settings between a remote HTTP manager and a settings dialog: the dialog is built
 * once, then refilled from the server with services, CA certificates, proxy, redirect, timeout and
 * cache values each time it opens. User actions arrive as listener callbacks. Each is either
 * handed to a child controller (service editor, certificate dialog, proxy password dialog, cache
 * cleanup dialog), created on first use and then reused, or carried out by remote calls followed
 * by a reload of the affected list. Saving writes connection, proxy and cache values in that
 * order, sending only values that differ from the server's. Remote failures are shown in message
 * dialogs, except in shutdown, which throws to its caller.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.I_RemoteCACertificate;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteProxySettings;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.gui.extension.PasswordController;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.removecookies.CookieRemover;
import com.nokia.wap.gw.admin.gui.log.LogFileChooserView;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.rmi.RemoteException;

import javax.help.HelpBroker;
import javax.swing.JFileChooser;

/**
 * Controller of the HTTP Settings dialog: services, CA certificates, proxy, cache and connection settings.
 */
public class HttpSettingsController implements
            HttpSettingsDialog.HttpSettingsListener, 
			HttpServiceController.HttpServiceHost,
            PasswordController.PasswordCallback,
			CookieRemover.RemovalListener,
            CertificateController.CertificateHost,  
            ManagementService
{
    /**
     * Created lazily by submit and kept for later openings. Most methods dereference it, so
     * callbacks assume submit has run first.
     */
    private   HttpSettingsDialog  panel           = null;
    /**
     * One service editor shared by save and addService, built on first use with this object as its
     * host.
     */
    private   HttpServiceController	   serviceController   = null;
    private   LocalizedResources       session;
	private   Frame                    parentFrame;
	private   I_RemoteHttpManager      httpManager;
	private   I_RemoteSecurityManager  securityManager;
    private   HttpSettingsHost         host;
	/**
	 * Proxy credentials cached by loadProxySettings and replaced by onPasswordChanged.
	 * saveProxySettings sends them only when the authentication box is checked.
	 */
	String proxyUsername = null;
	String proxyPassword = null;
	PasswordController  proxyDialog = null;
	/**
	 * Kept so onRemoved can tell that a removal callback came from this controller's own cleanup
	 * dialog.
	 */
	private CookieRemover cacheCleanupDialog = null;
	private CertificateController	   certificateDialog   = null;

    /**
     * Constructor of the HTTP Settings controller.
     * 
     * @param session Session handle of the Administration GUI
     */
    public HttpSettingsController(HttpSettingsHost host, LocalizedResources session, I_RemoteHttpManager httpManager, I_RemoteSecurityManager secManager, Frame parentFrame)
    {
		this.parentFrame = parentFrame;
        this.host = host;
        this.session = session;
		this.httpManager = httpManager;
		this.securityManager = secManager;
    }


    /**
     * The argument is ignored. The panel is built only on the first call, but its contents are
     * reloaded from the server before every showing.
     */
    public void submit(Object uiData)
	{
        if (panel == null) {
            panel = new HttpSettingsDialog(this, session, parentFrame);
        }
		refresh4();
        panel.showDialog();
	}


	/**
	 * Wraps shutdown so that any remote or server failure becomes an error dialog instead of an
	 * exception.
	 */
	public void refresh4()
	{
		try {
			shutdown();
		} catch (Exception e) {
			MessageDialogs.showException(panel, e, "common.error.refresh");
		}
	}

	/**
	 * Fills every tab of the panel from the server. Services, certificates and proxy are loaded
	 * first, then the redirect flag, timeout and cache values. The first failing remote call
	 * aborts the rest.
	 */
	public void shutdown() throws RemoteException, ServerException
	{
        if (panel == null) {
            // No dialog has ever been opened
            return;
        }
		loadServices();
		loadCertificates();
		loadProxySettings();

		panel.setGeneralFlag(httpManager.isAutoRedirectEnabled(session.getSession()));

		// receive connection timeout
		int x = httpManager.getConnectionTimeout(session.getSession());
		// format for display
		int selection = 0;	// default seconds
		// The server gives seconds; a whole number of minutes is shown in minutes. For example,
		// 120 shows as 2 with selection 1, 90 stays 90 with selection 0, and 0 shows as 0 minutes.
		// saveConnectionSettings reverses this by multiplying by 60 when selection is 1.
		if (x % 60 == 0) {
			selection = 1;	// minutes
			x = x / 60;
		}

		panel.setGeneralName(Integer.toString(x));	// value
		panel.setGeneralValue(selection);	// seconds / minutes


		// cache info

		panel.setCacheEnabled(httpManager.isCacheEnabled(session.getSession()));
		// The expiration age arrives in hours. 48 shows as 2 in mode 0 (days), while 30 stays 30
		// in mode 1 (hours). saveCacheSettings multiplies by 24 when the combo index is 0.
		panel.setCacheSelection(httpManager.getCacheSize(session.getSession()));

		// get expiration age, format for display
		x = httpManager.getExpirationTime(session.getSession()); // receive hours
		// format for display
		if (x % 24 == 0) {
			panel.setCacheValue(x / 24);
			panel.setCacheMode(0);	// days
		} else {
			panel.setCacheValue(x);
			panel.setCacheMode(1);	// hours
		}

	}

	private void loadServices() throws RemoteException, ServerException
	{
		// Rebuilds the whole service list from the server rather than patching the panel's list,
		// so deleted or renamed entries disappear too.
		HttpServiceInfo[] uiServices = HttpServiceInfo.createAll(httpManager.getServices(session.getSession()), session.getSession());
		panel.setServices(uiServices);
	}

	private void loadCertificates() throws RemoteException, ServerException
	{
	    I_RemoteCACertificate[] serverCerts = httpManager.getCACertificates(session.getSession());
		CaCertificateInfo[] uiCerts = CaCertificateInfo.fromCertificates(serverCerts, session.getSession());
		panel.setCertificates(uiCerts);
		// The certificate controls are enabled only while the security option level is non-zero. A
		// failed level lookup counts as disabled.
		if( isSslEnabled() ) {
			panel.setCertificatesEnabled(true);
		}
		else {
			panel.setCertificatesEnabled(false);
		}
	}

	public boolean isSslEnabled()
	{
		boolean sslFlag = false;
		try {
			// Any exception is shown in a dialog and the method then returns false.
			int level = securityManager.getSecurityOptionLevel(session.getSession());  // 0 = off
		    if (level == 0) sslFlag = false;
			else sslFlag = true;
		} catch (Exception ex) {
			MessageDialogs.showException(panel, ex, "common.error.refresh");
		}
		return sslFlag;

	}



	private void loadProxySettings() throws RemoteException, ServerException
	{
		I_RemoteProxySettings settings = httpManager.getProxySettings(session.getSession());

		panel.setProxyEnabled(settings.isProxyEnabled(session.getSession()));

		String proxyHost = settings.getHost(session.getSession()); // remote
	    panel.setProxyHost(proxyHost);

		int port = settings.getPort(session.getSession()); //remote
	    // The port goes into the field that saveProxySettings reads back through
	    // getProxyExceptions and parses as an integer.
	    panel.setProxyExceptions("" + port);

		String direct[] = settings.getDirectDomains(session.getSession());   // remote
 	    panel.setProxyList(direct);

		// cache username and password locally for later setting
		proxyUsername = settings.getUsername(session.getSession());
		proxyPassword = settings.getPassword(session.getSession());
		// A null username from the server means no proxy authentication, so the checkbox follows
		// whether a username exists.
		if (proxyUsername == null) panel.setProxyAuth(false);
		else panel.setProxyAuth(true);
	}

	public void closeDialog()
	{
		panel.hideDialog();
	}

	public void save()
	{
		if (serviceController == null) {
			// Lazy creation shared with addService, so both paths drive the same editor instance.
			// A null service in the array means no existing entry is passed.
			serviceController = new HttpServiceController(this, httpManager, session, parentFrame);
		}
		serviceController.submit(new Object[] { panel, null } );
	}

	public void addService(HttpServiceInfo service)
	{
		if (serviceController == null) {
			serviceController = new HttpServiceController(this, httpManager, session, parentFrame);
		}
		serviceController.submit(new Object[] { panel, service } );
	}


	/**
	 * Removes the selected services after confirmation. A null or empty selection only shows the
	 * nothing-selected message.
	 */
	public void addServices(HttpServiceInfo services[])
	{
		if (services == null || services.length < 1) {
			MessageDialogs.showNothingSelected(panel, null);	// "http services"
			return;
		}
		String[] names = new String[services.length];
		for (int i = 0; i < services.length; i++) {
			names[i] = services[i].getName();
		}

		int option = -1;
		if (services.length == 1) {
 			// One name gets the single-item confirmation; several get the list form. Only a return
 			// value of 0 is treated as consent to remove.
 			option = MessageDialogs.confirmRemoveItem(panel, "common.noun.httpService", names[0], false);
		} else {
			option = MessageDialogs.confirmRemoveMulti(panel, "common.noun.httpService.pl", names);
		}

		// read the current list to verify that services are still on it
		HttpServiceInfo[] currentServices = null;

		String serviceName = null;
		try {
		    // The list is fetched fresh whatever the confirmation answer was. If the fetch fails,
		    // an error is shown and nothing is removed.
		    currentServices = HttpServiceInfo.createAll(httpManager.getServices(session.getSession()), session.getSession());
		}
		catch (Exception rex) {   // servlet exceptions, rmi exceptions
			MessageDialogs.showException(panel, rex, "common.error.remove");
			return;
		}

 		if (option == 0) {   // ok, remove

			for (int i = 0; i < services.length; i++) {
				serviceName = services[i].getName();
				boolean stillThere = false;
				for (int j = 0; j < currentServices.length; j++) {
					// Matching is by name against the fresh list. Entries already gone from the
					// server produce a per-name message instead of a remote removal.
					if (currentServices[j].getName().equals(serviceName)) {
					    stillThere = true;
					}
				}
				if (stillThere) {

					// remove from server rmi call
					try {
					    // A failure here is reported and the loop continues, so one bad service
					    // does not block removal of the others.
					    httpManager.removeService(session.getSession(), services[i].getService());  // the remote service object
					} catch (Exception ex) {
						MessageDialogs.showException(panel, ex, "common.error.remove");
					}

				} else {
					String[] replace = new String[1];
					replace[0] = serviceName;
				    MessageDialogs.showMessage(panel, "settings.http.service.removed", replace, "common.error.remove");
				}
			} // end for all services

			// refresh the entire list
			try {
				// Reloaded once after the whole batch, so the panel shows whatever the server now
				// holds, including partial results.
				loadServices();
			} catch (Exception ex) {
			    MessageDialogs.showException(panel, ex, "common.error.refresh");
			}
		}
	}


	public void createService()
	{
	}
	
	public void cancel()
	{
		// Gives the panel to the host through attachWindow. What the host does with it is up to
		// the host.
		host.attachWindow(panel);
	}

	
	/**
	 * Imports a CA certificate from a file the user chooses, creates it on the server, opens the
	 * certificate dialog on it and then reloads the certificate list.
	 */
	public void refresh()
	{
		// add certificate to server
		I_RemoteCACertificate newCert = null;
		// display dialog to find a file
		LogFileChooserView chooserView = new LogFileChooserView();
		JFileChooser chooser = null;

		File initialDir = new File(".");
	    
		// The chooser starts in the working directory, then falls back to the c: root, then to the
		// chooser's own default folder.
		if (initialDir.exists())  {
			chooser = new JFileChooser(initialDir, chooserView);
		} 
		else {
			initialDir = new File("c:\\");
			if (initialDir.exists()) {
			    chooser = new JFileChooser(initialDir, chooserView);
			}
			else {
			    chooser = new JFileChooser(chooserView);	// default
			}
		}

		boolean done = false;
		// The chooser shows again after an unreadable file or one over 100000 bytes. The loop ends
		// on cancel, on a successful read, or on any exception.
		while (!done) {
 
 		    int status = chooser.showOpenDialog(panel);
 			if (status == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				if (!file.canRead()) {
				    MessageDialogs.showText(panel, "common.error.file.read");
				}
				else {
					byte[] certBytes = null;
					try {
 	 			        if (status == JFileChooser.APPROVE_OPTION && file != null) {

						    long length = file.length();
							certBytes = null;	// clear to null

							// error check for large files

							if (length > 100000l) {
								MessageDialogs.showText(panel, "settings.http.certificate.file.large");
								// and allow user to try again
							} else {
							    // The buffer is sized to the file length, which the 100000-byte
							    // limit keeps well inside int range. The bytes come from a single
							    // read call.
							    certBytes = new byte[(int)length];
								FileInputStream is = new FileInputStream(file);
								try {
									is.read(certBytes);
								} finally {
									is.close();
								}
								// Set before the remote call, so a failure in createCertificate
								// lands in the generic catch and the chooser does not reopen.
								done = true;
								if (certBytes != null) {
								    newCert = httpManager.createCertificate(session.getSession(), certBytes);
								}
							}
						}
					} catch (SecurityException sex) {
							MessageDialogs.showText(panel, "common.error.security.file");
							done = true;   // cancel page
                   	} catch (Exception ex) {
						    MessageDialogs.showException(panel, ex, "settings.http.certificate.error.load");
				        	done = true;		// do not try to add again, but cancel page
					}
				}
			} else {
				// user cancelled out of the browser dialog
				done = true;
			}
 	    } // while

		if (newCert != null) {
			try {
				// Mode 2 is used only here, for a freshly created certificate. addCertificate
				// passes 1 and onCertificateDeleted passes 0.
				openCertificateDialog(2, new CaCertificateInfo(newCert, session.getSession()));
			}
			catch (Exception ex) {
				MessageDialogs.showException(panel, ex, "common.error.unexpected");
			}
			// Runs even when opening the dialog failed, because the certificate already exists on
			// the server.
			onCertificateSaved();    // refresh list of certificates from the server
		}
	}


	/**
	 * Removes the selected CA certificates after the same confirmation pattern as addServices, but
	 * with no check that they still exist on the server.
	 */
	public void addCertificates(CaCertificateInfo[] certificates)
	{
		if (certificates == null || certificates.length < 1) {
			MessageDialogs.showNothingSelected(panel, null);   // "certificates"
			return;
		}
		String[] names = new String[certificates.length];
		for (int i = 0; i < certificates.length; i++) {
			names[i] = certificates[i].getName();
		}

		int option = -1;
		if (certificates.length == 1) {
 			option = MessageDialogs.confirmRemoveItem(panel, "common.noun.caCertificate", names[0], false);
		} else {
			option = MessageDialogs.confirmRemoveMulti(panel, "common.noun.caCertificate.pl", names);
		}

        // delete each certificate, only if option is yes
        if (option == 0) {   // ok, remove
		    for (int i = 0; i < certificates.length; i++) {
	    		// delete from server rmi call
		    	try {
			        // Each failure is reported separately, and the loop goes on to the next
			        // certificate.
			        httpManager.removeCACertificate(session.getSession(), certificates[i].getCertificate());
			    } catch (Exception ex) {
			        MessageDialogs.showException(panel, ex, "common.error.remove");
			    }
		    }

		    // refresh the entire list
		    onCertificateSaved();
		} // option == ok



	}

	public void addCertificate(CaCertificateInfo cert)
	{
		openCertificateDialog(1, cert);
	}
	
	
    private void openCertificateDialog(int mode, CaCertificateInfo cert)
	{
		if (certificateDialog == null) {
			certificateDialog = new CertificateController(this, httpManager, session, parentFrame);
		}
		// The dialog gets the panel as parent, the mode boxed as an Integer, and the certificate.
		// A single controller instance serves every mode.
		certificateDialog.submit(new Object[] {panel, new Integer(mode), cert} );
	}


	/**
	 * Asks the server to verify the certificate. On success it shows an information message; on
	 * failure it shows the exception as a verification error.
	 */
	public void removeCertificate(CaCertificateInfo cert)
	{
		 I_RemoteCACertificate rCert = cert.getCertificate();
		 try {
			 rCert.verifyCertificate(session.getSession());
		     MessageDialogs.showMessageWithTitle(panel, "settings.http.certificate.message.verify",  "common.message.information.title");
		 } catch (Exception ex) {
		 	 MessageDialogs.showException(panel, ex, "settings.http.certificate.error.verify");
		 }
	}


	public void onCertificateSaved()
	{

		try {
			loadCertificates();
		} catch (Exception ex) {
			MessageDialogs.showException(panel, ex, "common.error.refresh");
		}

	}



	/**
	 * Opens the shared cleanup dialog, seeded with CookieRemover.ZERO and the localized content
	 * noun. The removal itself happens in onRemoved.
	 */
	public void editCertificate()
	{
		if (cacheCleanupDialog == null) {
			cacheCleanupDialog = new CookieRemover(this, session, parentFrame);
		}
		cacheCleanupDialog.submit(new Object[]{panel, CookieRemover.ZERO, session.getString("common.noun.content.uc")});
	}

	public void onRemoved(CookieRemover dialog, long age, boolean includeCookies)
	{
		try {
			// Reference equality ensures that only this controller's own cleanup dialog triggers
			// the server-side cache cleanup with the chosen age and cookie flag.
			if (dialog == cacheCleanupDialog) {
				httpManager.cleanupCache(session.getSession(), age, includeCookies);
			}
		}
		catch (Exception ex) {
			MessageDialogs.showException(panel, ex, "common.error.remove");
		}
	}



	public void viewCertificate()
	{
		if (proxyDialog == null) {
			proxyDialog = new PasswordController(this, session, parentFrame);
		}
		// Opens the password dialog with the cached credentials. The entered values come back
		// through onPasswordChanged and reach the server only on the next save.
		proxyDialog.submit(new Object[] { panel, proxyUsername, proxyPassword } );
	}

    public void setCacheRoot(String rootPath)
    {

    }

    public void updateProxyList(String[] allProxySites)
    {

    }

	public void onServiceSaved()
	{
		try {
			loadServices();
		} catch (Exception ex) {
			MessageDialogs.showException(panel, ex, "common.error.refresh");
		}
	}


	public void onCertificateDeleted(CaCertificateInfo cert)
	{
		openCertificateDialog(0, cert);
	}


	public HelpBroker getHelpBroker()
	{
		return host.getHelpBroker();
	}
	
	
	public void onPasswordChanged(String username, String password)
	{
		// Only updates the local cache. Nothing is sent to the server until saveProxySettings runs
		// with authentication enabled.
		proxyUsername = username;
		proxyPassword = password;
	}


	public void refreshAll()
	{
		closeDialog();
	}


	public void deleteRequested()
	{
		refreshAll();
	}


	/**
	 * Saves first only when apply is enabled, meaning unsaved changes. The dialog closes unless
	 * that save reports failure.
	 */
	public void addRequested()
	{
		boolean done = true;
		if (panel.isApplyEnabled()) {   // unsaved changes
		    done = saveSettings();
		}
		if (done) {
			refreshAll();			
		}

	}


	public void viewRequested()
	{
		// Disables apply only after a successful save, so a failed save leaves the changes marked
		// as pending.
		if (saveSettings()) {
		    panel.setApplyEnabled(false);
		}
	}


	public void editRequested()
	{
		// invoke help
		getHelpBroker().setCurrentID("http");
	}


	/**
	 * Runs in a fixed order: connection, then proxy, then cache. The result is true only when all
	 * three steps succeed; each step reports its own failures by dialog.
	 */
	public boolean saveSettings()
	{
		// write out each item if changed via remote admin api
		// update proxy settings, cache settings, other http settings and if not saved,
		// error dialog, return false;
		boolean connectionSaved = saveConnectionSettings();
		boolean proxySaved = saveProxySettings();
		return saveCacheSettings() && connectionSaved && proxySaved;
	}


	/**
	 * Writes the proxy state from the panel and returns true on success. A bad port shows the port
	 * error and leaves the server unchanged, since parsing happens before any remote write.
	 */
	private boolean saveProxySettings()
	{
		boolean retval = false;
        try {
		    boolean enabled = panel.isProxyEnabled();
		    boolean authentication = panel.isProxyAuth();
		    String domains = "";
		    String direct[] = new String[0];

		    int port = -1;
		    direct = panel.getProxyList();
		    I_RemoteProxySettings currentProxy = httpManager.getProxySettings(session.getSession());
		    boolean currentEnabled = currentProxy.isProxyEnabled(session.getSession());
			String currentUsername = currentProxy.getUsername(session.getSession());
			String currentPassword = currentProxy.getPassword(session.getSession());

		    String username, password;
		    // When authentication is unchecked, null credentials are sent, which loadProxySettings
		    // later reads as no authentication.
		    if (!authentication) {
				username = null;
				password = null;
			} else {
				username = proxyUsername;
				password = proxyPassword;
			}


		    if (enabled) {
				domains = panel.getProxyHost();
				port = Integer.parseInt(panel.getProxyExceptions());   // number check

				// The proxy is enabled before the settings are written. If the write fails, the
				// previous enabled state is restored and the exception is rethrown to the outer
				// catch, which reports it and returns false.
				currentProxy.enableProxy(session.getSession(), true);
				try {
				    currentProxy.setProxySettings(session.getSession(), domains, port, username, password, direct);
				}
				catch (Exception rex) {
					// restore previous setting
					currentProxy.enableProxy(session.getSession(), currentEnabled);
					throw rex;
				}
			}

			else {
				// turn off
				currentProxy.enableProxy(session.getSession(), false);
			}
			retval = true;

		} catch (NumberFormatException nfe) {
			MessageDialogs.showText(panel, "extension.error.port");
		} catch (Exception ex) {
			MessageDialogs.showException(panel, ex, "extension.error.configFailed");	// proxy
		}

		return retval;
	}

	/**
	 * Compares each cache value with the server and writes only differences. An enable change made
	 * before a later parse error stays on the server. Exception messages size, time, timeTooLarge
	 * and timeNegative act as tags that the catch block maps to error texts.
	 */
	private boolean saveCacheSettings()
	{
		boolean retval = false;

		String originalSize = "";
		String originalAge = "";

 		try {

		    if (httpManager.isCacheEnabled(session.getSession()) != panel.isCacheEnabled()) {
				httpManager.enableCache(session.getSession(), panel.isCacheEnabled());
		    }

			originalSize = panel.getCacheName();
		    int size = 0;   // default if there is nothing

		    // An empty size field means 0. Any parse failure is rethrown with the tag size so the
		    // handler names the size field.
		    if (!originalSize.equals("")) {
				try {
			        size = Integer.parseInt(originalSize); // number check
				}
				catch (Exception ex) {
					throw new NumberFormatException("size");
				}
			}
		    if (httpManager.getCacheSize(session.getSession()) != size) httpManager.setCacheSize(session.getSession(), size);

		    int expireComboBoxIndex = panel.getCacheSize();
		    originalAge = panel.getCachePath();
		    long age = 0;   // default if there is nothing
		    if (!originalAge.equals("")) {
				try {
				    age = Long.parseLong(originalAge);
				} catch (Exception ex) {
					// Distinguishes a bad value from an overflow. "12a" finds a non-digit and
					// gives time; "99999999999999999999" is all digits, so it gives timeTooLarge.
					if (originalAge != null && originalAge.length() > 0)
						{
							// check for non-digit characters; a leading minus sign is allowed
							for (int i = 0; i < originalAge.length(); i++)
								{
									if (i == 0 && originalAge.charAt(i) == '-')
										{
											// Skip negative sign character
										}
									else if (!Character.isDigit(originalAge.charAt(i)))
										{
											// Found a non-digit, throw a NumberFormatException
											throw new NumberFormatException("time");
										}
								}
							throw new NumberFormatException("timeTooLarge");
						}
					else
						{
							throw new NumberFormatException("time");
						}
				}
		    }
			// An age must fit in an int because the server takes an int. For example, 3000000000
			// parses as a long but is rejected here.
			if (age > 2147483647L) {    // too large,
				throw new NumberFormatException("timeTooLarge");
			}
			if (age < 0) {
				throw new NumberFormatException("timeNegative") ;
			}
		    if (expireComboBoxIndex == 0) {    // days
				// In days mode 100000000 days becomes 2400000000 hours, which exceeds the int
				// limit and is rejected. Also in days mode, -5 becomes -120 hours and is rejected
				// as negative.
				age = age * 24;
				if (age > 2147483647L) {    // too large,
					throw new NumberFormatException("timeTooLarge");
				}
				if (age < 0) {
					throw new NumberFormatException("timeNegative") ;
				}
		    }

		    if (httpManager.getExpirationTime(session.getSession()) != age) httpManager.setExpirationTime(session.getSession(), (int)age);

			retval = true;

		} catch (NumberFormatException nfe) {
			// Both options are filled for the message: the localized field label and the text the
			// user typed.
			String[] options = new String[2];
			String exMessage = nfe.getMessage();

			String detailMessage = null;
			if (exMessage.equals("size")) {
				options[0] = session.getString("settings.http.cache.label.size.name");
				options[1] = originalSize;
				detailMessage = "common.error.invalidNumber";
			}
			else {
				options[0] = session.getString("settings.http.cache.label.expiration.name");
				options[1] = originalAge;
				if (exMessage.equals("timeTooLarge")) {
					detailMessage = "common.error.tooBigNumber";
				}
				else if (exMessage.equals("timeNegative")) {
					detailMessage = "common.error.negative";
				}
				else {
					detailMessage = "common.error.invalidNumber";		// general error
				}
			}
			MessageDialogs.showMessageWithParamsAndDetail(panel, "common.error.invalidValue", options, detailMessage);

 		} catch (Exception ex) {
			MessageDialogs.showException(panel, ex, "extension.error.configFailed"); // cache
		}
 		return retval;

	}

	/**
	 * Applies the auto-redirect flag, then the timeout. A non-numeric timeout shows an
	 * invalid-number message and returns false without a remote write for the timeout; a redirect
	 * change already made stays.
	 */
	private boolean saveConnectionSettings()
	{
		boolean retval = false;

        try {
		    // receive auto-redirect settings and set if necessary
			// general page -- general auto-redirect checkbox
            if (httpManager.isAutoRedirectEnabled(session.getSession()) != panel.isGeneralFlag()) {
				httpManager.enableAutoRedirect(session.getSession(), panel.isGeneralFlag());
		    }

			// read panel's current value
			String stringTimeout = panel.getGeneralName();
			int option = panel.getGeneralValue();	// seconds, minutes
			// int based-on option
			int timeout = 0;
			try {
		    	timeout = Integer.parseInt(stringTimeout);
			} catch (Exception ex) {
		    	MessageDialogs.showText(panel, "common.error.invalidNumber");
		    	return false;
			}
			// Selection 1 means minutes, so 2 becomes 120 seconds before comparison with the
			// server value.
			if (option == 1) {
				timeout = timeout * 60;   // minutes
			}

		    if (timeout != httpManager.getConnectionTimeout(session.getSession())) {
				httpManager.setConnectionTimeout(session.getSession(), timeout);
		    }
			retval = true;

		} catch (Exception ex) {
			MessageDialogs.showException(panel, ex, "extension.error.configFailed");
		}
		return retval;
	}



	/**
	 * Supplies the help broker used by editRequested and getHelpBroker, and receives the panel in
	 * cancel.
	 */
	public interface HttpSettingsHost
	{
		public HelpBroker getHelpBroker();
		public void attachWindow(Window window);
	}


}
