/*
 * Builds a five-tab dialog in which each tab panel holds one group of HTTP settings, and acts as
 * the single relay between those panels and one HttpSettingsListener. The constructor localizes
 * titles and buttons first, then builds the tabs, because createTabs reads the titles that
 * applyStrings fills in. Getters and setters reach a panel by casting the tabs slot at a fixed
 * index, so the order in createTabs must match the TAB_ constants. Panel callbacks and the
 * dialog's own button handlers each forward to one listener method. The dialog keeps no settings
 * state of its own beyond the panels.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class HttpSettingsDialog 
  extends SettingsTabDialog
  implements HttpServicePanel.HttpServiceListener,
     CertificateListPanel.CertificateListActions,
     HttpCachePanel.HttpCachePanelListener,
     RedirectSettingsPanel.RedirectCallback,
     ProxyPanel.ProxyPanelListener {


  public static final int RESULT_OK = 0;
  public static final int RESULT_CANCEL = 1;
  
  /**
   * TAB_COUNT sizes both arrays, and the indices 0 to 4 double as positions in tabbedPane because
   * createTabs adds the panels in index order.
   */
  private static final int TAB_COUNT = 5;
  private static final int TAB_PROXY = 0;
  private static final int TAB_SERVICES = 1;
  private static final int TAB_CERTIFICATES = 2;
  private static final int TAB_CACHE = 3;
  private static final int TAB_GENERAL = 4;
  
  private HttpSettingsListener listener;
  private LocalizedResources strings;
  /**
   * The accessors below cast each slot to a concrete panel type, so a slot and its panel type must
   * stay paired as createTabs assigns them.
   */
  private BasePanel[] tabs = new BasePanel[TAB_COUNT];
  private String[] tabTitles = new String[TAB_COUNT];
  /**
   * Minimum width and height in pixels, enforced by the MinimumSizeAdapter that the constructor
   * adds.
   */
  private static final int WIDTH = 405;
  private static final int HEIGHT = 405;

  
  public HttpSettingsDialog(HttpSettingsListener listener,
          LocalizedResources strings,                       
          Frame parent) {
    super(parent);
    this.listener = listener;
    this.strings = strings;
    // Must run before createTabs, which copies tabTitles into the tabbed pane; if the order were
    // swapped, every tab title would be null.
    applyStrings(strings);
    addComponentListener(new WindowUtils.MinimumSizeAdapter(WIDTH, HEIGHT));

    this.createTabs();

    WindowUtils.addEscapeKey(this);
    WindowUtils.positionWindow(this, parent, 6);
  }


  /**
   * Also stores strings in the field, so the field is set even when this runs on its own. It fills
   * tabTitles by TAB_ index and localizes the four inherited buttons.
   */
  private void applyStrings(LocalizedResources strings) {
    this.strings = strings;
    this.setTitle(strings.getString("settings.http.title"));
    tabTitles[TAB_PROXY] = strings.getString("settings.http.tab.proxy");
    tabTitles[TAB_SERVICES] = strings.getString("settings.http.tab.services");
    tabTitles[TAB_CERTIFICATES] = strings.getString("settings.http.tab.certificates");
    tabTitles[TAB_CACHE] = strings.getString("settings.http.tab.cache");
    tabTitles[TAB_GENERAL] = strings.getString("settings.http.tab.general");
    strings.localize(okButton, "common.button.ok");
    strings.localize(cancelButton, "common.button.cancel");
    strings.localize(helpButton, "common.button.help");
    strings.localize(applyButton, "common.button.apply");
  }


  private void createTabs() {
    tabs[TAB_PROXY] = new ProxyPanel(this, strings);
    tabs[TAB_SERVICES] = new HttpServicePanel(this, strings);
    tabs[TAB_CERTIFICATES] = new CertificateListPanel(this, strings);
    tabs[TAB_CACHE] = new HttpCachePanel(this, strings);
    tabs[TAB_GENERAL] = new RedirectSettingsPanel(this, strings);

    // tabbedPane.add appends, so the loop index i is also the tab position passed to setTitleAt;
    // this pairing assumes the pane held no tabs before.
    for (int i = 0; i < tabs.length; ++i) {
      tabbedPane.add(tabs[i]);
      tabbedPane.setTitleAt(i, tabTitles[i]);
    }
  }

  
  /**
   * Resets the dialog before each showing: Apply starts disabled, the proxy tab is selected and
   * every panel refreshes its button states, and only then is the dialog made visible.
   */
  public void showDialog() {
    setApplyEnabled(false);
  
    cancelButton.requestFocus();
    tabbedPane.setSelectedIndex(TAB_PROXY);
    int tablen = tabs.length;
    for (int i = 0; i < tablen; ++i) {
      tabs[i].updateButtonStates();
    }
    
    setVisible(true);
  }


  public void hideDialog() {
    setVisible(false);
  }

  /**
   * A null array is ignored, which leaves the service panel's current contents in place.
   */
  public void setServices(HttpServiceInfo[] services) {
      if (services != null)
          ((HttpServicePanel)tabs[TAB_SERVICES]).setServices(services);
  }


  /**
   * Unlike setServices, this passes null straight through to the panel.
   */
  public void setCertificates(CaCertificateInfo[] certificates) {
    CertificateListPanel cp = (CertificateListPanel)tabs[TAB_CERTIFICATES];
    cp.setCertificates(certificates);
  }


  public void setCertificatesEnabled(boolean state) {
    CertificateListPanel cp = (CertificateListPanel)tabs[TAB_CERTIFICATES];
    cp.setEnabled(state);    
  }


  public void setCacheEnabled(boolean state) {
    HttpCachePanel cp = (HttpCachePanel)tabs[TAB_CACHE];
    cp.setCacheEnabled(state);    
  }


  /**
   * Each cache accessor pairs with a panel method as follows: setCacheSelection and getCacheName
   * with the panel's cache size, setCacheValue and getCachePath with expiration time, and
   * setCacheMode and getCacheSize with unit.
   */
  public void setCacheSelection(int index) {
    HttpCachePanel cp = (HttpCachePanel)tabs[TAB_CACHE];
    cp.setCacheSize(index);    
  }


  public void setCacheValue(int value) {
    HttpCachePanel cp = (HttpCachePanel)tabs[TAB_CACHE];
    cp.setExpirationTime(value);    
  }


  public void setCacheMode(int mode) {
    HttpCachePanel cp = (HttpCachePanel)tabs[TAB_CACHE];
    cp.setUnit(mode);    
  }


  /**
   * Getters read panel state at the moment of the call; the dialog caches nothing.
   */
  public boolean isCacheEnabled() {
    HttpCachePanel cp = (HttpCachePanel)tabs[TAB_CACHE];
    return cp.isCacheEnabled();    
  }


  public String getCacheName() {
    HttpCachePanel cp = (HttpCachePanel)tabs[TAB_CACHE];
    return cp.getCacheSize();    
  }


  public String getCachePath() {
    HttpCachePanel cp = (HttpCachePanel)tabs[TAB_CACHE];
    return cp.getExpirationTime();    
  }


  public int getCacheSize() {
    HttpCachePanel cp = (HttpCachePanel)tabs[TAB_CACHE];
    return cp.getUnit();    
  }


  public void setProxyEnabled(boolean state) {
    ProxyPanel cp = (ProxyPanel)tabs[TAB_PROXY];
    cp.setUseProxy(state);
  }


  public boolean isProxyEnabled() {
    ProxyPanel cp = (ProxyPanel)tabs[TAB_PROXY];
    return cp.isUseProxy();
  }


  public void setProxyAuth(boolean state) {
    ProxyPanel cp = (ProxyPanel)tabs[TAB_PROXY];
    cp.setAuthUsed(state);

  }


  public boolean isProxyAuth() {
      ProxyPanel cp = (ProxyPanel)tabs[TAB_PROXY];
      return cp.isAuthUsed();
  }


  public void setProxyHost(String host) {
    ProxyPanel cp = (ProxyPanel)tabs[TAB_PROXY];
    cp.setHost(host);
  }


  public String getProxyHost() {
    ProxyPanel cp = (ProxyPanel)tabs[TAB_PROXY];
    return cp.getHost();
  }


  /**
   * The exceptions string is stored through the panel's port field, and getProxyExceptions reads
   * the same field back.
   */
  public void setProxyExceptions(String exList) {
    ProxyPanel cp = (ProxyPanel)tabs[TAB_PROXY];
    cp.setPort(exList);
  }


  public String getProxyExceptions() {
    ProxyPanel cp = (ProxyPanel)tabs[TAB_PROXY];
    return cp.getPort();
  }
  

  public void setProxyList(String[] proxyList) {
    ProxyPanel cp = (ProxyPanel)tabs[TAB_PROXY];
    cp.setHosts(proxyList);
  }
  

  public String[] getProxyList() {
    ProxyPanel cp = (ProxyPanel)tabs[TAB_PROXY];
    return cp.getHosts();
  }


  /**
   * The General tab is the RedirectSettingsPanel: the flag maps to redirect enabled, the name to
   * the timeout text and the value to the timeout unit.
   */
  public void setGeneralFlag(boolean state) {
    RedirectSettingsPanel cp = (RedirectSettingsPanel)tabs[TAB_GENERAL];
    cp.setRedirectEnabled(state);
  }


  public boolean isGeneralFlag() {
      RedirectSettingsPanel cp = (RedirectSettingsPanel)tabs[TAB_GENERAL];
      return cp.isRedirectEnabled();
  }
  
  public String getGeneralName() {
      RedirectSettingsPanel cp = (RedirectSettingsPanel)tabs[TAB_GENERAL];
      return cp.getTimeoutText();
  }

  public void setGeneralName(String name) {
      RedirectSettingsPanel cp = (RedirectSettingsPanel)tabs[TAB_GENERAL];
      cp.setTimeoutText(name);
  }

  public int getGeneralValue() {
      RedirectSettingsPanel cp = (RedirectSettingsPanel)tabs[TAB_GENERAL];
      return cp.getTimeoutUnit();
  }

  public void setGeneralValue(int value) {
      RedirectSettingsPanel cp = (RedirectSettingsPanel)tabs[TAB_GENERAL];
      cp.setTimeoutUnit(value);
  }


  /**
   * The Apply state lives only in the button. isApplyEnabled reads it back, and onReset sets it to
   * true whenever a panel calls it.
   */
  public void setApplyEnabled(boolean state) {
    applyButton.setEnabled(state);
  }


  public boolean isApplyEnabled() {
    return applyButton.isEnabled();
  }



  /**
   * Moves focus to Apply while Apply is enabled, and to OK otherwise.
   */
  public void onDismiss() {
    if (isApplyEnabled()) {
      applyButton.requestFocus();
    } else {
      okButton.requestFocus();
    }
  }

  public void onReset() {
      setApplyEnabled(true);
  }

  /**
   * From here on, every panel callback forwards to one HttpSettingsListener method and does
   * nothing else, so the effect of each is defined by the listener implementation.
   */
  public void onCreate() {
    listener.save();
  }

  /**
   * Overloads onEdit(CaCertificateInfo); the static argument type decides whether addService or
   * addCertificate is called.
   */
  public void onEdit(HttpServiceInfo info) {
    listener.addService(info);
  }

  public void onRemove(HttpServiceInfo[] infos) {
    listener.addServices(infos);
  }

  public void onMappings() {
    listener.cancel();
  }

  public void onLoad() {
    listener.refresh();
  }


  public void onEdit(CaCertificateInfo info) {
    listener.addCertificate(info);
  }

  public void onVerify(CaCertificateInfo info) {
    listener.removeCertificate(info);
  }

  public void onRemove(CaCertificateInfo[] infos) {
    listener.addCertificates(infos);
  }

  public void cleanupRequested() {
    listener.editCertificate();
  }

  
  public void configureAuth() {
    listener.viewCertificate();
  }

  public void refreshHosts() {
    listener.createService();
  }

  /**
   * Takes the single host from the proxy panel callback and passes it on as the argument to
   * setCacheRoot.
   */
  public void setHost(String host) {
    this.listener.setCacheRoot(host);      
  }

  public void setHosts(String[] list) {
    listener.updateProxyList(list);
  }


  /**
   * Package-private button handlers ignore the ActionEvent and each forward to one listener
   * method. None of them hides the dialog, so that is left to the listener.
   */
  void onOkAction(ActionEvent e) {
    listener.addRequested();
  }


  void onCancelAction(ActionEvent e) {
    listener.deleteRequested();
  }


  void onApplyAction(ActionEvent e) {
    listener.viewRequested();
  }


  void onHelpAction(ActionEvent e) {
    listener.editRequested();
  }


  /**
   * Receives every action raised in the dialog. Because the dialog holds a single listener, one
   * implementation must supply all seventeen methods.
   */
  interface HttpSettingsListener {
    public void addServices(HttpServiceInfo[] infos);
    public void addService(HttpServiceInfo info);
    public void save();
    public void cancel();
    public void addCertificate(CaCertificateInfo info);
    public void addCertificates(CaCertificateInfo[] infos);
    public void refresh();
    public void removeCertificate(CaCertificateInfo info);
    public void editCertificate();
    public void viewCertificate();
    public void createService();
    public void setCacheRoot(String path);
    public void updateProxyList(String[] hosts);
    public void addRequested();
    public void deleteRequested();
    public void viewRequested();
    public void editRequested();
  }

}
