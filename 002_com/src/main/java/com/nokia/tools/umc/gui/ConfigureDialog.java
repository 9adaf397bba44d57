/*
 * Builds the panel for a settings dialog with three parts: a scheduler section, an HTTP proxy
 * section, and Check Products, OK and Cancel buttons. Every control is filled from UMCManager
 * while it is built, and refreshDialogView can fill them again later. The scheduler check box and
 * the interval field send their changes to the manager as soon as the user edits them. The proxy
 * choice stays in isProxyOn until applyValues validates the fields, stores the proxy and scheduler
 * flags, and saves the properties. OK and Check Products close the enclosing window only after
 * that succeeds, and Check Products then runs the action it was given. Esc triggers Cancel, and
 * addNotify makes OK the window's default button.
 */
package com.nokia.tools.umc.gui;

import com.nokia.tools.umc.manager.UMCManager;
import com.nokia.tools.umc.util.Logger;
import com.nokia.tools.umc.util.Proxy;
import com.nokia.tools.umc.util.ResourceWrapper;
import com.nokia.wtk.util.FilterDocument;
import com.nokia.wtk.util.StringUtils;
import com.nokia.wtk.util.Utils;
import com.nokia.wtk.util.gui.ActionProxy;
import com.nokia.wtk.util.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Dialog with controls to configure Update Manager.
 */
public class ConfigureDialog extends JPanel {

  /**
   * Shared by the check box, the labels and the radio buttons. The info area uses its own 11-point
   * version of the font.
   */
  private static Font HELVETICA_12 = new Font("Helvetica", Font.PLAIN, 12);

  // The manager which we will get properties from
  private UMCManager uManager = null;

  // Window listener that makes the OK button the default button
  private WindowListener defaultButtonInit;

  // The flag to indicate if the scheduler is on
  private boolean isScheduleOn = false;

  // The flag to indicate if using the proxy is on
  private boolean isProxyOn = false;

  // The check box to turn the scheduler on or off
  private JCheckBox sCheckBox;

  // The field to input the days for the future scheduler activation
  private JTextField intervalField;
  /**
   * Shows the scheduler status text, which updateScheduleInfoArea rebuilds from the manager's last
   * and next run times.
   */
  private JTextArea checkInfoArea;

  // The buttons to choose whether we use the proxy or not
  private JRadioButton directRadio;
  private JRadioButton proxyRadio;

  // The host of the proxy server
  private JTextField ipAddressField;

  // The port number of the proxy server
  private JTextField portField;

  // Instance of the Proxy class
  private Proxy myProxy;

  private Thread validationThread;

  /**
   * Keeps the OK button so that addNotify can pass it to DefaultButtonInit once the panel sits
   * inside a window.
   */
  private JButton defaultButton;

  /**
   * Builds every control at once, so uManager must already be able to answer the scheduler and
   * proxy queries. onValidationSuccessAction runs only after Check Products has validated and
   * saved the settings.
   */
  public ConfigureDialog(UMCManager uManager, Action onValidationSuccessAction) {
    super(new BorderLayout(GUI.GAP, GUI.GAP));

    setBorder(Borders.EMPTY_BORDER);
    this.uManager = uManager;
    initDialog(onValidationSuccessAction);
  }

  /** Initialize dialog. */
  private void initDialog(Action onValidationSuccessAction) {
    // Each action holds this panel so it can call applyValues and closeDialog on it.
    OKAction okAction = new OKAction(this);
    CancelAction cancelAction = new CancelAction(this);
    CheckProductsAction checkProductsAction = new CheckProductsAction(this,
        onValidationSuccessAction);
    JButton checkButton = new JButton(checkProductsAction);
    JButton okButton = new JButton(okAction);
    JButton cancelButton = new JButton(cancelAction);
    defaultButton = okButton;

    // The glue at the start pushes the buttons to the right edge. The struts put GUI.GAP between
    // the buttons and after the last one.
    final JPanel buttonPanel = new JPanel();

    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(Box.createHorizontalStrut(GUI.GAP));
    buttonPanel.add(checkButton);
    buttonPanel.add(Box.createHorizontalStrut(GUI.GAP));
    buttonPanel.add(okButton);
    buttonPanel.add(Box.createHorizontalStrut(GUI.GAP));
    buttonPanel.add(cancelButton);
    buttonPanel.add(Box.createHorizontalStrut(GUI.GAP));
    // Must run before anything reads the fields, because getConfigurationPanel is where sCheckBox,
    // intervalField and the proxy fields are created.
    add(getConfigurationPanel(), BorderLayout.CENTER);
    add(buttonPanel, BorderLayout.SOUTH);

    final String CANCEL_KEY = "cancel";
    // Esc goes through ButtonClickAction rather than CancelAction directly, so a disabled Cancel
    // button also ignores Esc.
    ButtonClickAction escAction = new ButtonClickAction(cancelButton);

    // Handle Esc on our own.
    getActionMap().put(CANCEL_KEY, escAction);
    // WHEN_IN_FOCUSED_WINDOW makes Esc work whichever child component has the focus.
    getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
        0), CANCEL_KEY);
  }

  /**
   * Swing calls this when the panel joins a displayable hierarchy. It assumes an ancestor Window
   * exists, because getWindowAncestor returns null otherwise. The listener is created only once
   * and the same instance is reused.
   */
  public void addNotify() {
    super.addNotify();
    if (defaultButtonInit == null) {
      defaultButtonInit = new DefaultButtonInit(defaultButton);
    }
    SwingUtilities.getWindowAncestor(this).addWindowListener(defaultButtonInit);
  }

  /** Updates dialog. */
  public void refreshDialogView() {
    // Reads the manager's state back into the controls. intervalField and the proxy fields must
    // already exist, and sCheckBox is the only control checked for null.
    isScheduleOn = uManager.isSchedulerOn();
    if (sCheckBox != null) {
      sCheckBox.setSelected(isScheduleOn);
    }
    intervalField.setEditable(isScheduleOn);
    // When the scheduler is off, the interval field keeps its current text; it is only made
    // read-only.
    if (uManager.isSchedulerOn()) {
      String iString = Integer.toString(uManager.getSchedulerInterval());
      intervalField.setText(iString);
    }
    // The info text depends on the isScheduleOn field, which is set above.
    updateScheduleInfoArea();
    boolean proxyOn = uManager.isProxyOn();

    isProxyOn = proxyOn;
    proxyRadio.setSelected(proxyOn);
    directRadio.setSelected(!proxyOn);
    ipAddressField.setEditable(proxyOn);
    portField.setEditable(proxyOn);

    // With no proxy stored, the host field is cleared and the port field shows 8080. getProxyPanel
    // differs here: it leaves the port field empty in the same case.
    Proxy proxy = uManager.getProxy();

    if (proxy != null) {
      String host = proxy.getHost();

      ipAddressField.setText(host != null ? host : "");
      portField.setText(Integer.toString(proxy.getPort()));
    } else {
      ipAddressField.setText("");
      portField.setText(Integer.toString(8080));
    }
  }

  /**
   * Creates the panel holding the scheduler and proxy settings.
   */
  private JPanel getConfigurationPanel() {
    JPanel panel = new JPanel(new BorderLayout(GUI.GAP, GUI.GAP));

    // On Windows the scheduler section appears above the proxy section. On other systems
    // getSchedulerPanel is still called but its panel is not shown, because validateInput,
    // refreshDialogView and the info-area updates use the controls it creates. The hidden check
    // box is still set from the manager, so its interval check still runs.
    if (Utils.isWindoze()) {
      panel.add(getSchedulerPanel(), BorderLayout.CENTER);
      panel.add(getProxyPanel(), BorderLayout.SOUTH);
    } else {
      getSchedulerPanel();
      panel.add(getProxyPanel(), BorderLayout.CENTER);
    }
    return panel;
  }

  /**
   * Verify whether the passed in string matches a form of an IP Address.
   */
  private static boolean isIpAddress(String string) {
    // Passes only when there are exactly four tokens and each token has 1 to 3 characters, starts
    // and ends with a digit, and parses to a value from 0 to 255. For example, a token of "256"
    // fails the range check, "+1" fails the first-digit check, "1a2" fails in parseInt, and three
    // tokens fail the count.
    String[] tokens = StringUtils.tokenize(string, ".", true);

    if (tokens.length == 4) {
      for (int i = 0; i < 4; i++) {
        String token = tokens[i];
        int tokenLen = token.length();

        if (tokenLen == 0 || tokenLen > 3 || !Character.isDigit(token.charAt(0))
            || !Character.isDigit(token.charAt(tokenLen - 1))) {
          return false;
        }

        try {
          int num = Integer.parseInt(token);

          if (num < 0 || num > 255) {
            return false;
          }
        } catch (Exception ex) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Verify if a given character is a letter.
   */
  private static boolean isLetter(char c) {
    // Accepts only ASCII letters, unlike Character.isLetter, which also accepts other Unicode
    // letters.
    return (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')));
  }

  /*
   * At most 255 characters total length, made up of labels (not more than 63 characters each, letters, digits, hyphens only) separated by periods.
   * 
   * Each label must start with a letter. A trailing period is allowed.
   */
  private static boolean isDomainName(String string) {
    // The 255 limit counts the whole string, dots included.
    if (string.length() > 255) {
      return false;
    }

    String[] labels = StringUtils.tokenize(string, ".", true);

    for (int i = 0; i < labels.length; i++) {
      String label = labels[i];
      int len = label.length();

      // An empty final label, as left by a trailing period, ends the scan with a pass. An empty
      // label anywhere else, as in "a..b", fails.
      if (len == 0 && i == labels.length - 1) {
        break;
      }
      if (len == 0 || len > 63) {
        return false;
      }
      // Each label must begin with an ASCII letter, so a host made only of digits and dots that is
      // not a valid IP address fails both checks.
      if (!isLetter(label.charAt(0))) {
        return false;
      }
      for (int j = 1; j < len; j++) {
        char c = label.charAt(j);
        if (!isLetter(c) && c != '-' && !Character.isDigit(c)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Validates input fields.
   */
  private boolean validateInput() {
    // The interval is checked only while the scheduler box is ticked. It must parse to an integer
    // greater than 0, so "0" fails, and so does a value too large for an int, because parseInt
    // throws and valid stays false.
    if (sCheckBox.isSelected()) {
      String interval = intervalField.getText().trim();

      if (interval.length() == 0) {
        uManager.getMessenger().showErrorMessage(
            ResourceWrapper.getString("configureDialogMissingDays"));
        intervalField.requestFocus();
        return false;
      } else {
        boolean valid = false;

        try {
          valid = Integer.parseInt(interval) > 0;
        } catch (Exception ex) {}
        if (!valid) {
          uManager.getMessenger().showErrorMessage(
              ResourceWrapper.getString("configureDialogInvalidDays"));
          intervalField.requestFocus();
          return false;
        }
      }
    }
    // The proxy fields are checked only in proxy mode. Each failure shows an error, moves the
    // focus to the field at fault and stops at that first problem.
    if (proxyRadio.isSelected()) {
      String host = ipAddressField.getText().trim();

      if (host.length() == 0) {
        uManager.getMessenger().showErrorMessage(
            ResourceWrapper.getString("configureDialogMissingHost"));
        ipAddressField.requestFocus();
        return false;
      } else if (!isIpAddress(host) && !isDomainName(host)) {
        uManager.getMessenger().showErrorMessage(
            ResourceWrapper.getString("configureDialogInvalidHost"));
        ipAddressField.requestFocus();
        return false;
      }

      String port = portField.getText().trim();

      if (port.length() == 0) {
        uManager.getMessenger().showErrorMessage(
            ResourceWrapper.getString("configureDialogMissingPort"));
        portField.requestFocus();
        return false;
      } else {
        boolean valid = false;

        try {
          int num = Integer.parseInt(port);

          // The port must be from 1 to 65535, so "0" and "70000" both fail.
          valid = num > 0 && num <= 65535;
        } catch (Exception ex) {}
        if (!valid) {
          uManager.getMessenger().showErrorMessage(
              ResourceWrapper.getString("configureDialogInvalidPort"));
          portField.requestFocus();
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Creates a panel with the scheduler related controls.
   */
  private JPanel getSchedulerPanel() {
    // The check box is built selected and editable, but both settings are overwritten from the
    // manager further down.
    JPanel schedularPanel = new JPanel(new GridBagLayout());

    schedularPanel.setBorder(BorderFactory.createTitledBorder(ResourceWrapper
        .getString("SchedulerPanelTitle")));

    sCheckBox = new JCheckBox(ResourceWrapper.getString("EnableSchedulerCheckLabel"));
    sCheckBox.setEnabled(true);
    sCheckBox.setSelected(true);
    sCheckBox.setFont(HELVETICA_12);

    // The field's width stays between 2 and 12 columns. Wrapping its document in NumberDocument
    // drops any non-digit that is typed or pasted.
    intervalField = new DynamicTextField(2, 12);
    intervalField.setEditable(true);
    intervalField.setDocument(new NumberDocument(intervalField.getDocument()));

    JLabel tempLabel = new JLabel(ResourceWrapper.getString("IntervalLabel"));
    tempLabel.setFont(HELVETICA_12);

    JLabel daysLabel = new JLabel(ResourceWrapper.getString("DayLabel"));
    daysLabel.setFont(HELVETICA_12);

    checkInfoArea = new JTextArea(3, 40);
    checkInfoArea.setSize(310, 50);
    checkInfoArea.setEnabled(true);
    checkInfoArea.setLineWrap(true);
    checkInfoArea.setWrapStyleWord(true);
    checkInfoArea.setFont(new Font("Helvetica", Font.PLAIN, 11));
    checkInfoArea.setBackground(Color.lightGray);
    checkInfoArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white,
        Color.darkGray));

    // The layout has three rows: the check box on its own row, then the label, field and day label
    // (REMAINDER ends that row), then the info area. The info area reuses gbConst, so it also
    // takes weightx 1, the west anchor, the insets and the REMAINDER width.
    GridBagConstraints gbConst = new GridBagConstraints();

    // Enable scheduler
    gbConst.gridwidth = GridBagConstraints.REMAINDER;
    gbConst.anchor = GridBagConstraints.WEST;
    gbConst.insets.right = GUI.GAP;
    gbConst.insets.left = GUI.GAP;
    gbConst.weightx = 1;
    schedularPanel.add(sCheckBox, gbConst);

    // Every ### days
    gbConst = new GridBagConstraints();
    gbConst.insets.left = GUI.GAP;
    gbConst.insets.bottom = GUI.GAP;

    schedularPanel.add(tempLabel, gbConst);
    schedularPanel.add(intervalField, gbConst);

    gbConst.weightx = 1;
    gbConst.insets.right = GUI.GAP;
    gbConst.anchor = GridBagConstraints.WEST;
    gbConst.gridwidth = GridBagConstraints.REMAINDER;
    schedularPanel.add(daysLabel, gbConst);

    // Info panel
    gbConst.weighty = 1;
    gbConst.insets.bottom = GUI.GAP;
    gbConst.fill = GridBagConstraints.BOTH;
    gbConst.gridheight = GridBagConstraints.REMAINDER;

    schedularPanel.add(checkInfoArea, gbConst);

    // Overrides the defaults above with the manager's state, after the grid is built and before
    // the listeners are attached.
    isScheduleOn = uManager.isSchedulerOn();

    sCheckBox.setSelected(isScheduleOn);
    intervalField.setEditable(isScheduleOn);
    if (isScheduleOn) {
      String iString = Integer.toString(uManager.getSchedulerInterval());
      intervalField.setText(iString);
    }
    updateScheduleInfoArea();

    // Adding action listeners
    intervalField.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent event) {
        update();
      }

      public void removeUpdate(DocumentEvent event) {
        update();
      }

      public void changedUpdate(DocumentEvent event) {
        update();
      }

      private void update() {
        /* Note: It is essential to use SwingUtilities.invokeLater here to wait until the text field
         * content is actually updated before we try to retrieve it. */
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            uManager.setInterval(intervalField.getText());

            /* We need to force to revalidate the text field since its size is changed */
            if (intervalField.getPreferredSize().width != intervalField.getWidth()) {
              intervalField.invalidate();
              intervalField.getParent().doLayout();
            }
            updateScheduleInfoArea();
          }
        });
      }
    });

    // The flag and the manager change at once. The field changes are deferred with invokeLater:
    // turning the scheduler on refills the field from the manager's stored interval, and turning
    // it off clears the field and makes it read-only.
    sCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (sCheckBox.isSelected()) {
          isScheduleOn = true;
          uManager.setSchedulerOn(true);
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              String iString = Integer.toString(uManager.getSchedulerInterval());

              intervalField.setEditable(true);
              intervalField.setText(iString);
              updateScheduleInfoArea();
            }
          });
        } else {
          isScheduleOn = false;
          uManager.setSchedulerOn(false);
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              intervalField.setText("");
              intervalField.setEditable(false);
              updateScheduleInfoArea();
            }
          });
        }
      }
    });

    return schedularPanel;
  }

  /**
   * Updates scheduler info area.
   */
  private void updateScheduleInfoArea() {
    // Both times are epoch milliseconds that are turned into Date values. A last run time of 0 or
    // less means the scheduler has never run.
    updateScheduleInfoArea(uManager.getSchedulerNextRunTime(), uManager.getSchedulerLastRunTime());
  }

  /**
   * Updates the scheduler info text from the next and last run times.
   */
  private void updateScheduleInfoArea(long nextRun, long lastRun) {
    String validResult;

    checkInfoArea.removeAll();

    // Picks one of four messages. Scheduler on and run before shows the last and next times; on
    // and never run shows only the next time; off and run before shows the last time; off and
    // never run shows a fixed text. The choice comes from the field isScheduleOn, not from the
    // manager.
    if (isScheduleOn) {
      // check if the scheduler has run before
      if (lastRun > 0) {
        validResult = StringUtils.format(ResourceWrapper
            .getString("configureDialogScheduleInfo"), new Date(lastRun), new Date(nextRun));
      } else {
        validResult = StringUtils.format(ResourceWrapper
            .getString("configureDialogScheduleInfo1"), new Date(nextRun));
      }
    } else {
      if (lastRun > 0) {
        validResult = StringUtils.format(ResourceWrapper
            .getString("configureDialogScheduleInfo2"), new Date(lastRun));
      } else {
        validResult = ResourceWrapper.getString("configureDialogScheduleInfo3");
      }
    }

    checkInfoArea.setText(validResult);
    checkInfoArea.validate();
    checkInfoArea.repaint();
  }

  /**
   * Creates the dialog section where proxy related settings are made
   */
  private JPanel getProxyPanel() {
    directRadio = new JRadioButton("Direct Connections (No Proxy)");
    directRadio.setFont(HELVETICA_12);
    proxyRadio = new JRadioButton("Use HTTP Proxy");
    proxyRadio.setFont(HELVETICA_12);

    // Grouping the two radio buttons makes them mutually exclusive.
    ButtonGroup bg = new ButtonGroup();

    bg.add(directRadio);
    bg.add(proxyRadio);

    JLabel IPAddrLabel = new JLabel(ResourceWrapper.getString("IpAddressLabel"));
    IPAddrLabel.setFont(HELVETICA_12);
    ipAddressField = new TextField(18);

    //  Initialize the TextField with the current host number
    myProxy = uManager.getProxy();
    if (myProxy != null) {
      String hostNumStr = myProxy.getHost();

      ipAddressField.setText(hostNumStr);
    } else {
      Logger.error("There is no proxy host number being defined yet.", null);
    }

    JLabel PortLabel = new JLabel(ResourceWrapper.getString("PortNumLabel"));
    PortLabel.setFont(HELVETICA_12);
    portField = new TextField(5);
    portField.setDocument(new NumberDocument(portField.getDocument()));

    //  Initialize the ProxyPort TextField with the current Port number
    if (myProxy != null) {
      String portNumStr = Integer.toString(myProxy.getPort());

      portField.setText(portNumStr);
    } else {
      portField.setText("");
      Logger.error("There is no proxy port number being defined yet.", null);
    }

    // The host and port fields can be edited only in proxy mode.
    isProxyOn = uManager.isProxyOn();
    directRadio.setSelected(!isProxyOn);
    proxyRadio.setSelected(isProxyOn);
    ipAddressField.setEditable(isProxyOn);
    portField.setEditable(isProxyOn);
    
    // The host label is right-aligned and indented by five gaps, and the host field fills the rest
    // of its row. The port row takes gridheight REMAINDER and weighty 1, so it absorbs the
    // leftover height. fill is NONE there, so the port field keeps the width TextField gives it.
    JPanel detailPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbLabel = new GridBagConstraints();

    // Adding proxy address label
    gbLabel.anchor = GridBagConstraints.EAST;
    gbLabel.insets.left = 5 * GUI.GAP;
    gbLabel.insets.right = GUI.GAP;
    gbLabel.insets.bottom = GUI.GAP;
    detailPanel.add(IPAddrLabel, gbLabel);

    // Adding proxy address text field
    GridBagConstraints gbConst = new GridBagConstraints();

    gbConst.gridwidth = GridBagConstraints.REMAINDER;
    gbConst.anchor = GridBagConstraints.WEST;
    gbConst.fill = GridBagConstraints.HORIZONTAL;
    gbConst.insets.bottom = GUI.GAP;
    gbConst.weightx = 1;
    detailPanel.add(ipAddressField, gbConst);

    // Adding proxy port label
    gbConst.fill = GridBagConstraints.NONE;
    gbLabel.gridheight = gbConst.gridheight = GridBagConstraints.REMAINDER;
    gbLabel.weighty = gbConst.weighty = 1;
    detailPanel.add(PortLabel, gbLabel);

    // Adding proxy port text field
    detailPanel.add(portField, gbConst);

    // Create the main panel
    JPanel proxyPanel = new JPanel(new GridBagLayout());

    proxyPanel.setBorder(BorderFactory.createTitledBorder(ResourceWrapper
        .getString("ProxyPanelTitle")));

    // Adding direct connection radio button
    GridBagConstraints gbConst0 = new GridBagConstraints();

    gbConst0.gridwidth = GridBagConstraints.REMAINDER;
    gbConst0.anchor = GridBagConstraints.WEST;
    gbConst0.insets.right = GUI.GAP;
    gbConst0.insets.left = GUI.GAP;
    gbConst0.weightx = 1;
    proxyPanel.add(directRadio, gbConst0);
    proxyPanel.add(proxyRadio, gbConst0);
    gbConst0.weighty = 1;
    gbConst0.fill = GridBagConstraints.HORIZONTAL;
    gbConst0.gridheight = GridBagConstraints.REMAINDER;
    proxyPanel.add(detailPanel, gbConst0);

    // The radio buttons only switch field editability and isProxyOn. The manager sees the choice
    // only when applyValues runs.
    directRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (directRadio.isSelected()) {
          ipAddressField.setEditable(false);
          portField.setEditable(false);
          isProxyOn = false;
        }
      }
    });

    proxyRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (proxyRadio.isSelected()) {
          ipAddressField.setEditable(true);
          portField.setEditable(true);
          isProxyOn = true;
        }
      }
    });

    return proxyPanel;
  }

  /**
   * Closes the dialog.
   */
  private void closeDialog() {
    // Disposes the whole enclosing window instead of hiding it.
    SwingUtilities.getWindowAncestor(this).dispose();
  }

  /**
   * Called when the "OK" button is hit or the "Check Products" button is hit without problems validating the input fields. Saves the entered values to persistent storage.
   * 
   * @return true if the input validation was successful and false otherwise
   */

  private boolean applyValues() {
    // The proxy is built from the field text whether or not proxy mode is on, and isProxyOn is
    // stored next to it. The interval is not written here, because the field's document listener
    // has already passed every edit to the manager.
    if (!validateInput()) {
      return false;
    } else {
      Proxy newProxy = new Proxy(ipAddressField.getText(), portField.getText());

      uManager.setProxyOn(isProxyOn);
      uManager.setProxy(newProxy);
      uManager.setSchedulerOn(isScheduleOn);
      uManager.saveProperties();
      return true;
    }
  }

  /**
   * Only insertString is filtered. It beeps whenever retain returns a different String object than
   * the one it was given. For example, pasting "12a" inserts "12".
   */
  private static class NumberDocument extends FilterDocument {
    private NumberDocument(Document base) {
      super(base);
    }

    public void insertString(int offset, String string, AttributeSet attr)
        throws BadLocationException {
      String retained = StringUtils.retain(string, "0123456789");

      if (retained != string) {
        Toolkit.getDefaultToolkit().beep();
      }
      doc.insertString(offset, retained, attr);
    }
  }

  /**
   * When the window opens, this makes the button the root pane's default button, so Enter presses
   * it, and gives it the focus. If the button has no root pane, only the focus request happens.
   */
  private static class DefaultButtonInit extends WindowAdapter {
    private JButton defaultButton;

    private DefaultButtonInit(JButton defaultButton) {
      this.defaultButton = defaultButton;
    }

    public void windowOpened(WindowEvent e) {
      JRootPane root = SwingUtilities.getRootPane(defaultButton);
      // Make the OK button the default button of the window.
      if (root != null) {
        root.setDefaultButton(defaultButton);
      }
      defaultButton.requestFocus();
    }
  }

  /**
   * This class simulates a mouse click on a button.
   */
  private static class ButtonClickAction extends AbstractAction {
    /**
     * Takes its name from the button's text. doClick runs the button's own action just as a mouse
     * click would, and only while the button is enabled.
     */
    private JButton button;

    private ButtonClickAction(JButton button) {
      super(button.getText());

      this.button = button;
    }

    public void actionPerformed(ActionEvent e) {
      if (button.isEnabled()) {
        button.doClick();
      }
    }
  }

  /* This text field grows and shrinks depending on input value,
   * making sure that text will fit in the text field. */
  private static class DynamicTextField extends JTextField {
    private int minColumns;
    private int maxColumns;

    DynamicTextField(int minColumns, int maxColumns) {
      super(minColumns);

      this.minColumns = minColumns;
      this.maxColumns = maxColumns;
    }

    /**
     * Returning the preferred size here stops the layout from squeezing the field below the width
     * its text needs.
     */
    public Dimension getMinimumSize() {
      return getPreferredSize();
    }

    /**
     * The width is the text width plus the left and right insets plus 2, clamped between the
     * minimum and maximum column widths. For example, with a column width of 8, the range is 16 to
     * 96 pixels, and text 30 pixels wide with insets of 2 and 2 gives 36. The height stays at
     * JTextField's value.
     */
    public Dimension getPreferredSize() {
      Insets insets = getInsets();
      Dimension size = super.getPreferredSize();
      int minWidth = minColumns * getColumnWidth();
      int maxWidth = maxColumns * getColumnWidth();

      /* We always base preferred size on its content rather than the actual width (which
       * stays the same after size shrinking, thanks to getMinimumSize) */
      size.width = getFontMetrics(getFont()).stringWidth(getText());
      size.width += insets.left + insets.right + 2;
      if (size.width > maxWidth) {
        size.width = maxWidth;
      }
      if (size.width < minWidth) {
        size.width = minWidth;
      }
      return size;
    }
  }

  /* The text field that does not shrink when user deletes text. */
  private static class TextField extends JTextField {
    TextField(int cols) {
      super(cols);
    }

    /**
     * Using the preferred size as the minimum keeps the column width when GridBagLayout runs short
     * of space.
     */
    public Dimension getMinimumSize() {
      return getPreferredSize();
    }
  }

  /**
   * Closes the window without validating or saving. Changes already sent by the check box and the
   * interval field stay in the manager, but saveProperties is not called.
   */
  private static class CancelAction extends AbstractAction {
    private final ConfigureDialog dialog;

    CancelAction(ConfigureDialog dialog) {
      super(ResourceWrapper.getString("CancelButtonLabel"));
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
      dialog.closeDialog();
    }
  }

  private static class OKAction extends AbstractAction {
    private final ConfigureDialog dialog;

    OKAction(ConfigureDialog dialog) {
      super(ResourceWrapper.getString("OKButtonLabel"));
      this.dialog = dialog;
    }

    /**
     * When validation fails, the window stays open with the focus on the field at fault.
     */
    public void actionPerformed(ActionEvent e) {
      if (dialog.applyValues()) {
        dialog.closeDialog();
      }
    }
  }

  /**
   * An Action which will be performed if input validation was successful.
   */
  private static class CheckProductsAction extends ActionProxy {
    /**
     * Its action comes from the wrapped one through ActionProxy.
     */
    private final ConfigureDialog dialog;

    CheckProductsAction(ConfigureDialog dialog, Action action) {
      super(action);
      this.dialog = dialog;
    }

    /**
     * The settings are validated and saved, and the window is disposed, before the event is passed
     * on to ActionProxy. Nothing is passed on if validation fails.
     */
    public void actionPerformed(ActionEvent e) {
      if (dialog.applyValues()) {
        dialog.closeDialog();
        super.actionPerformed(e);
      }
    }
  }
}
