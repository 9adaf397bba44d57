/*
 * Controller of the HTTP proxy settings window that the simulator's main window opens: fills
 * ProxySettingsDialog from the remote HTTP manager's proxy settings each time it opens, writes
 * them back on OK and Apply, and asks for the proxy credentials through PasswordController.
 * Credentials entered there are kept here and sent with the next save, as HttpSettingsController
 * does for the full product.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteProxySettings;
import com.nokia.wap.gw.admin.I_RemoteSecurityManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.extension.PasswordController;

import java.awt.Frame;
import java.awt.Window;

import javax.help.HelpBroker;

public class ProxySettingsController implements ManagementService,
		ProxySettingsDialog.ProxySettingsListener, PasswordController.PasswordCallback
{
	private ProxySettingsHost host;
	private LocalizedResources session;
	private I_RemoteHttpManager httpManager;
	private Frame parentFrame;
	private Window window;
	private ProxySettingsDialog panel = null;
	private PasswordController passwordDialog = null;
	private String proxyUsername = null;
	private String proxyPassword = null;

	public ProxySettingsController(ProxySettingsHost host, LocalizedResources session,
			I_RemoteHttpManager httpManager, I_RemoteSecurityManager securityManager, Frame parentFrame)
	{
		this.host = host;
		this.session = session;
		this.httpManager = httpManager;
		this.parentFrame = parentFrame;
	}

	/**
	 * Opens the window; data is an array whose first element is the calling window.
	 */
	public void submit(Object data)
	{
		window = (Window) ((Object[]) data)[0];
		if (panel == null) {
			panel = new ProxySettingsDialog(this, session, parentFrame);
		}
		try {
			I_RemoteProxySettings settings = httpManager.getProxySettings(session.getSession());
			panel.setProxyEnabled(settings.isProxyEnabled(session.getSession()));
			panel.setProxyHost(settings.getHost(session.getSession()));
			panel.setProxyExceptions("" + settings.getPort(session.getSession()));
			panel.setProxyList(settings.getDirectDomains(session.getSession()));
			proxyUsername = settings.getUsername(session.getSession());
			proxyPassword = settings.getPassword(session.getSession());
			panel.setProxyAuth(proxyUsername != null);
		}
		catch (Exception ex) {
			MessageDialogs.showException(parentFrame, ex, "common.error.refresh");
			return;
		}
		panel.showDialog();
	}

	public void closeDialog()
	{
		if (panel != null) {
			panel.hideDialog();
		}
		if (window != null && window.isVisible()) {
			window.requestFocus();
		}
	}

	public void shutdown()
	{
		if (panel != null) {
			panel.dispose();
		}
	}

	/**
	 * Writes the panel's proxy state; false when the port does not parse or the server refuses.
	 */
	private boolean saveSettings()
	{
		try {
			I_RemoteProxySettings proxy = httpManager.getProxySettings(session.getSession());
			if (!panel.isProxyEnabled()) {
				proxy.enableProxy(session.getSession(), false);
				return true;
			}
			int port = Integer.parseInt(panel.getProxyExceptions());
			boolean auth = panel.isProxyAuth();
			proxy.enableProxy(session.getSession(), true);
			proxy.setProxySettings(session.getSession(), panel.getProxyHost(), port,
					auth ? proxyUsername : null, auth ? proxyPassword : null, panel.getProxyList());
			return true;
		}
		catch (NumberFormatException nfe) {
			MessageDialogs.showText(panel, "extension.error.port");
		}
		catch (Exception ex) {
			MessageDialogs.showException(panel, ex, "extension.error.configFailed");
		}
		return false;
	}

	// The authentication button of the proxy tab.
	public void save()
	{
		if (passwordDialog == null) {
			passwordDialog = new PasswordController(this, session, parentFrame);
		}
		passwordDialog.submit(new Object[] { panel, proxyUsername, proxyPassword });
	}

	public void onPasswordChanged(String username, String password)
	{
		proxyUsername = username;
		proxyPassword = password;
		panel.setApplyEnabled(true);
	}

	public void cancel()
	{
	}

	public void hostChanged(String host)
	{
		panel.setApplyEnabled(true);
	}

	public void listChanged(String[] list)
	{
		panel.setApplyEnabled(true);
	}

	// OK
	public void applyRequested()
	{
		if (saveSettings()) {
			closeDialog();
		}
	}

	// Cancel
	public void cancelRequested()
	{
		closeDialog();
	}

	// Apply
	public void helpRequested()
	{
		if (saveSettings()) {
			panel.setApplyEnabled(false);
		}
	}

	public void resetRequested()
	{
		panel.setApplyEnabled(true);
	}

	/**
	 * What the main window gives this controller.
	 */
	public interface ProxySettingsHost
	{
		public HelpBroker getHelpBroker();
	}
}
