/*
 * Single-tab dialog holding only the proxy panel, relaying that panel's callbacks and its OK,
 * Cancel and Apply buttons to a ProxySettingsListener. The constructor localizes first and then
 * adds the tab, so the tab title is ready when createTabs reads it. Getters and setters reach the
 * panel through the tabs2 slot, cast to ProxyPanel. The inherited tabbed pane is the field tabs,
 * and this class's own panel array is tabs2.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class ProxySettingsDialog extends SettingsDialog
  implements ProxyPanel.ProxyPanelListener {

  private static final int TAB_COUNT = 1;
  private static final int TAB_PROXY = 0;

  private ProxySettingsListener listener;
  private LocalizedResources strings;
  /**
   * Panels are kept as BasePanel so showDialog can call updateButtonStates, and the accessors cast
   * slot TAB_PROXY back to ProxyPanel.
   */
  private BasePanel[] tabs2 = new BasePanel[TAB_COUNT];
  private String[] tabTitles = new String[TAB_COUNT];
  private static final int WIDTH = 405;
  private static final int HEIGHT = 405;

  
  public ProxySettingsDialog(ProxySettingsListener listener,
                             LocalizedResources strings,            
                             Frame frame) {
    super(frame);
    this.listener = listener;
    this.strings = strings;
    applyStrings(strings);

    addComponentListener(new WindowUtils.MinimumSizeAdapter(WIDTH, HEIGHT));

    this.createTabs();

    WindowUtils.addEscapeKey(this);

    setTitle(strings.getString("settings.proxy.title"));
    WindowUtils.positionWindow(this, frame, 6);
  }


  private void applyStrings(LocalizedResources strings) {
    this.strings = strings;
    setTitle(strings.getString("settings.proxy.title"));
    tabTitles[TAB_PROXY] = strings.getString("settings.http.tab.proxy");
    strings.localize(okButton, "common.button.ok");
    strings.localize(cancelButton, "common.button.cancel");
    strings.localize(applyButton, "common.button.apply");
  }
   

  private void createTabs() {
    tabs2[TAB_PROXY] = new ProxyPanel(this, strings);

    // The panel is added first so that index TAB_PROXY exists when setTitleAt runs.
    tabs.add(tabs2[TAB_PROXY]);
    tabs.setTitleAt(TAB_PROXY, tabTitles[TAB_PROXY]);
  }

  
  /**
   * Resets state on each showing: Apply is disabled, the proxy tab is selected and the panel's
   * buttons are refreshed before the dialog becomes visible.
   */
  public void showDialog() {
    setApplyEnabled(false);

    cancelButton.requestFocus();
    tabs.setSelectedIndex(TAB_PROXY);
    tabs2[TAB_PROXY].updateButtonStates();

    setVisible(true);
  }


  public void hideDialog() {
    setVisible(false);
  }


  public void setProxyEnabled(boolean state) {
    ProxyPanel cp = (ProxyPanel)tabs2[TAB_PROXY];
    cp.setUseProxy(state);
  }


  public boolean isProxyEnabled() {
    ProxyPanel cp = (ProxyPanel)tabs2[TAB_PROXY];
    return cp.isUseProxy();
  }


  public void setProxyAuth(boolean state) {
    ProxyPanel cp = (ProxyPanel)tabs2[TAB_PROXY];
    cp.setAuthUsed(state);

  }


  public boolean isProxyAuth() {
      ProxyPanel cp = (ProxyPanel)tabs2[TAB_PROXY];
      return cp.isAuthUsed();
  }


  public void setProxyHost(String host) {
    ProxyPanel cp = (ProxyPanel)tabs2[TAB_PROXY];
    cp.setHost(host);
  }


  public String getProxyHost() {
    ProxyPanel cp = (ProxyPanel)tabs2[TAB_PROXY];
    return cp.getHost();
  }


  /**
   * The exceptions string is stored in the panel's port field, and getProxyExceptions reads it
   * back from there.
   */
  public void setProxyExceptions(String exList) {
    ProxyPanel cp = (ProxyPanel)tabs2[TAB_PROXY];
    cp.setPort(exList);
  }


  public String getProxyExceptions() {
    ProxyPanel cp = (ProxyPanel)tabs2[TAB_PROXY];
    return cp.getPort();
  }
  

  public void setProxyList(String[] proxyList) {
    ProxyPanel cp = (ProxyPanel)tabs2[TAB_PROXY];
    cp.setHosts(proxyList);
  }
  

  public String[] getProxyList() {
    ProxyPanel cp = (ProxyPanel)tabs2[TAB_PROXY];
    return cp.getHosts();
  }

  
  public void setApplyEnabled(boolean state) {
    applyButton.setEnabled(state);
  }


  public boolean isApplyEnabled() {
    return applyButton.isEnabled();
  }


  /**
   * Focus goes to Apply while Apply is enabled, and to OK otherwise.
   */
  public void onDismiss() {
    if (isApplyEnabled()) {
      applyButton.requestFocus();
    } else {
      okButton.requestFocus();
    }
  }

  /**
   * Any panel calling onReset enables Apply; within this class, only showDialog disables it again.
   */
  public void onReset() {
      setApplyEnabled(true);
  }


  /**
   * Each panel callback maps to one listener method: configureAuth to save, refreshHosts to
   * cancel, setHost to hostChanged and setHosts to listChanged.
   */
  public void configureAuth() {
    listener.save();
  }


  public void refreshHosts() {
    listener.cancel();
  }

  public void setHost(String host) {
    listener.hostChanged(host);
  }


  public void setHosts(String[] list) {
    listener.listChanged(list);
  }


  /**
   * Button handlers ignore the event. Apply is forwarded as helpRequested, and nothing here hides
   * the dialog.
   */
  void onOk(ActionEvent e) {
    listener.applyRequested();
  }


  void onCancel(ActionEvent e) {
    listener.cancelRequested();
  }


  void onApply(ActionEvent e) {
    listener.helpRequested();
  }


  /**
   * The first four methods receive the panel callbacks and the next three receive the OK, Cancel
   * and Apply button actions.
   */
  interface ProxySettingsListener {
    public void save();
    public void cancel();
    public void hostChanged(String host);
    public void listChanged(String[] list);

    public void applyRequested();
    public void cancelRequested();
    public void helpRequested();

    public void resetRequested();
  }


}
