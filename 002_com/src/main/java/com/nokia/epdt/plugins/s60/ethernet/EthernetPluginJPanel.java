/*
 * Swing view for an Ethernet plugin's settings: promiscuous mode, automatic or manual IP and DNS,
 * a proxy, and the choice of network adapter. The view and the shared EthernetModel form a loop.
 * Check boxes, radio buttons, the combo box and the per-field key adapters write into the model.
 * update runs when the model notifies its observers; it tells the plugin and then resets the
 * controls from the model. Text fields also edit Document objects owned by the model. The
 * constructor must load the adapter list before building the components, and it registers as an
 * observer only after they exist.
 */
package com.nokia.epdt.plugins.s60.ethernet;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The configuration view Java class for the Ethernet plugin
 *
 */
public class EthernetPluginJPanel extends JPanel implements Observer {

    /**
     * Shared model that this panel both writes to from its event handlers and observes, so a
     * setter call made here may come back as a call to update.
     */
    private EthernetModel   ethernetModel   = EthernetModel.getInstance();
    /**
     * Plugin that is told of each model change at the start of update; it is set once, in the
     * constructor.
     */
    private EthernetPlugin  ethernetPlugin  = null;

    /** Creates a new instance of EthernetPluginJPanel */
    public EthernetPluginJPanel(EthernetPlugin plugin) {
        ethernetPlugin = plugin;
        // Must run before initComponents, because the adapter combo box is built from the model's
        // adapter list.
        ethernetModel.setAdapterModels(Netcards.getAdapters());
        initComponents();
        // Registered last, so that update, which touches every component, cannot run while the
        // component fields are still null.
        ethernetModel.addObserver(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        ipAddressButtonGroup = new ButtonGroup();
        dnsButtonGroup = new ButtonGroup();
        promiscuousJCheckBox = new JCheckBox();
        obtainIPJRadioButton = new JRadioButton();
        useIPJRadioButton = new JRadioButton();
        obtainDNSJRadioButton = new JRadioButton();
        useDNSJRadioButton = new JRadioButton();
        ipAddressJLabel = new JLabel();
        subnetMaskJLabel = new JLabel();
        defaultGatewayJLabel = new JLabel();
        preferredJLabel = new JLabel();
        alternateJLabel = new JLabel();
        ipAddressJTextField = new JTextField();
        subnetMaskJTextField = new JTextField();
        defaultGatewayJTextField = new JTextField();
        preferredJTextField = new JTextField();
        alternateJTextField = new JTextField();
        useProxyJCheckBox = new JCheckBox();
        proxyServerNameJLabel = new JLabel();
        proxyServerPortJLabel = new JLabel();
        exceptionsJLabel = new JLabel();
        proxyServerNameJTextField = new JTextField();
        proxyServerPortJTextField = new JTextField();
        exceptionsJTextField = new JTextField();
        proxyJPanel = new JPanel();
        dnsJPanel = new JPanel();
        ipJPanel = new JPanel();
        adapterJLabel = new JLabel();
        // Built over the model's adapter list, which the constructor has already filled from
        // Netcards.getAdapters().
        adapterJComboBox = new JComboBox(ethernetModel.getAdapterModels());
        descriptionJLabel = new JLabel();
        physicalAddressJLabel = new JLabel();
        descValueJLabel = new JLabel();
        physAddrValueJLabel = new JLabel();
        speedJLabel = new JLabel();
        speedValueJLabel = new JLabel();
        gwJLabel = new JLabel();
        gwValueJLabel = new JLabel();
        adapterJButton = new JButton();

        // With no layout manager, each component keeps exactly the bounds given by setBounds. The
        // preferred size of 410 by 620 is what the parent container sees, since nothing computes
        // it from the children.
        setLayout(null);

        setPreferredSize(new Dimension(410, 620));
        // Starting selections only; update later overwrites the check boxes and radio buttons from
        // the model's flags.
        promiscuousJCheckBox.setSelected(true);
        promiscuousJCheckBox.setText("Network adapter in promiscuous mode");
        promiscuousJCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                promiscuousJCheckBoxActionPerformed(evt);
            }
        });

        add(promiscuousJCheckBox);
        promiscuousJCheckBox.setBounds(30, 20, 246, 24);

        obtainIPJRadioButton.setSelected(true);
        obtainIPJRadioButton.setText("Obtain an IP address automatically");
        // The group makes obtain-IP and use-IP exclusive; dnsButtonGroup does the same for the two
        // DNS choices.
        ipAddressButtonGroup.add(obtainIPJRadioButton);
        obtainIPJRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                obtainIPJRadioButtonActionPerformed(evt);
            }
        });

        add(obtainIPJRadioButton);
        obtainIPJRadioButton.setBounds(30, 60, 222, 24);

        useIPJRadioButton.setText("Use the following IP address:");
        ipAddressButtonGroup.add(useIPJRadioButton);
        useIPJRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                useIPJRadioButtonActionPerformed(evt);
            }
        });

        add(useIPJRadioButton);
        useIPJRadioButton.setBounds(30, 80, 189, 24);

        obtainDNSJRadioButton.setSelected(true);
        obtainDNSJRadioButton.setText("Obtain DNS server address automatically");
        dnsButtonGroup.add(obtainDNSJRadioButton);
        obtainDNSJRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                obtainDNSJRadioButtonActionPerformed(evt);
            }
        });

        add(obtainDNSJRadioButton);
        obtainDNSJRadioButton.setBounds(30, 190, 258, 24);

        useDNSJRadioButton.setText("Use the following DNS server addresses:");
        dnsButtonGroup.add(useDNSJRadioButton);
        useDNSJRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                useDNSJRadioButtonActionPerformed(evt);
            }
        });

        add(useDNSJRadioButton);
        useDNSJRadioButton.setBounds(30, 210, 256, 24);

        ipAddressJLabel.setText("IP address:");
        // Labels start disabled and text fields start read-only; update enables them when the
        // model's matching flag is true.
        ipAddressJLabel.setEnabled(false);
        add(ipAddressJLabel);
        ipAddressJLabel.setBounds(70, 110, 64, 16);

        subnetMaskJLabel.setText("Subnet mask:");
        subnetMaskJLabel.setEnabled(false);
        add(subnetMaskJLabel);
        subnetMaskJLabel.setBounds(70, 130, 78, 16);

        defaultGatewayJLabel.setText("Default gateway:");
        defaultGatewayJLabel.setEnabled(false);
        add(defaultGatewayJLabel);
        defaultGatewayJLabel.setBounds(70, 150, 94, 16);

        preferredJLabel.setText("Preferred DNS server:");
        preferredJLabel.setEnabled(false);
        add(preferredJLabel);
        preferredJLabel.setBounds(50, 240, 125, 16);

        alternateJLabel.setText("Alternate DNS server:");
        alternateJLabel.setEnabled(false);
        add(alternateJLabel);
        alternateJLabel.setBounds(50, 260, 122, 16);

        // The field edits the model's own document, so the typed text lives in the model. The key
        // adapter also passes the full text to the model setter on each key release.
        ipAddressJTextField.setDocument(EthernetModel.getInstance().getEthernetIpAddressDocument());
        ipAddressJTextField.setEditable(false);
        ipAddressJTextField.addKeyListener(new IpAddressKeyAdapter(this));

        add(ipAddressJTextField);
        ipAddressJTextField.setBounds(180, 110, 120, 20);

        subnetMaskJTextField.setDocument(EthernetModel.getInstance().getEthernetSubnetMaskDocument());
        subnetMaskJTextField.setEditable(false);
        subnetMaskJTextField.addKeyListener(new SubnetMaskKeyAdapter(this));

        add(subnetMaskJTextField);
        subnetMaskJTextField.setBounds(180, 130, 120, 20);

        defaultGatewayJTextField.setDocument(EthernetModel.getInstance().getEthernetDefaultGatewayDocument());
        defaultGatewayJTextField.setEditable(false);
        defaultGatewayJTextField.addKeyListener(new DefaultGatewayKeyAdapter(this));

        add(defaultGatewayJTextField);
        defaultGatewayJTextField.setBounds(180, 150, 120, 20);

        preferredJTextField.setDocument(EthernetModel.getInstance().getEthernetPreferredDocument());
        preferredJTextField.setEditable(false);
        preferredJTextField.addKeyListener(new PreferredKeyAdapter(this));

        add(preferredJTextField);
        preferredJTextField.setBounds(180, 240, 120, 20);

        alternateJTextField.setDocument(EthernetModel.getInstance().getEthernetAlternateDocument());
        alternateJTextField.setEditable(false);
        alternateJTextField.addKeyListener(new AlternateKeyAdapter(this));

        add(alternateJTextField);
        alternateJTextField.setBounds(180, 260, 120, 20);

        useProxyJCheckBox.setText("Use proxy:");
        useProxyJCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                useProxyJCheckBoxActionPerformed(evt);
            }
        });

        add(useProxyJCheckBox);
        useProxyJCheckBox.setBounds(30, 300, 85, 24);

        proxyServerNameJLabel.setText("Proxy server name:");
        proxyServerNameJLabel.setEnabled(false);
        add(proxyServerNameJLabel);
        proxyServerNameJLabel.setBounds(50, 330, 111, 16);

        proxyServerPortJLabel.setText("Proxy server port:");
        proxyServerPortJLabel.setEnabled(false);
        add(proxyServerPortJLabel);
        proxyServerPortJLabel.setBounds(50, 350, 102, 16);

        exceptionsJLabel.setText("Exceptions:");
        exceptionsJLabel.setEnabled(false);
        add(exceptionsJLabel);
        exceptionsJLabel.setBounds(50, 370, 66, 16);

        proxyServerNameJTextField.setDocument(EthernetModel.getInstance().getEthernetProxyServerNameDocument());
        proxyServerNameJTextField.setEditable(false);
        proxyServerNameJTextField.addKeyListener(new ProxyServerNameKeyAdapter(this));

        add(proxyServerNameJTextField);
        proxyServerNameJTextField.setBounds(180, 330, 180, 20);

        proxyServerPortJTextField.setDocument(EthernetModel.getInstance().getEthernetProxyServerPortDocument());
        proxyServerPortJTextField.setEditable(false);
        proxyServerPortJTextField.addKeyListener(new ProxyServerPortKeyAdapter(this));

        add(proxyServerPortJTextField);
        proxyServerPortJTextField.setBounds(180, 350, 180, 20);

        exceptionsJTextField.setDocument(EthernetModel.getInstance().getEthernetExceptionsDocument());
        exceptionsJTextField.setEditable(false);
        exceptionsJTextField.addKeyListener(new ExceptionsKeyAdapter(this));

        add(exceptionsJTextField);
        exceptionsJTextField.setBounds(180, 370, 180, 20);

        proxyJPanel.setLayout(null);

        // The empty titled border draws a plain frame around the proxy group.
        proxyJPanel.setBorder(new TitledBorder(""));
        // The frames are added after the controls they surround, and Swing paints lower child
        // indexes on top, so the check boxes and fields stay above the frames. This frame's top
        // edge at y 310 crosses the "Use proxy" check box (y 300 to 324), so the check box sits on
        // the border like a title. The IP and DNS frames at y 90 and y 220 do the same with their
        // radio buttons.
        add(proxyJPanel);
        proxyJPanel.setBounds(10, 310, 390, 90);

        dnsJPanel.setLayout(null);

        dnsJPanel.setBorder(new TitledBorder(""));
        add(dnsJPanel);
        dnsJPanel.setBounds(10, 220, 390, 70);

        ipJPanel.setLayout(null);

        ipJPanel.setBorder(new TitledBorder(""));
        add(ipJPanel);
        ipJPanel.setBounds(10, 90, 390, 90);

        adapterJLabel.setText("Select the adapter to use:");
        add(adapterJLabel);
        adapterJLabel.setBounds(30, 430, 145, 16);

        adapterJComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                adapterJComboBoxActionPerformed(evt);
            }
        });

        add(adapterJComboBox);
        adapterJComboBox.setBounds(10, 450, 390, 25);

        descriptionJLabel.setText("Description");
        add(descriptionJLabel);
        descriptionJLabel.setBounds(10, 490, 130, 16);

        physicalAddressJLabel.setText("Physical Address");
        add(physicalAddressJLabel);
        physicalAddressJLabel.setBounds(10, 510, 130, 16);

        // A single space keeps each value label non-empty until an adapter is chosen in the combo
        // box.
        descValueJLabel.setText(" ");
        add(descValueJLabel);
        descValueJLabel.setBounds(110, 490, 290, 16);

        physAddrValueJLabel.setText(" ");
        add(physAddrValueJLabel);
        physAddrValueJLabel.setBounds(110, 510, 290, 16);

        speedJLabel.setText("Speed Mbps");
        add(speedJLabel);
        speedJLabel.setBounds(10, 530, 110, 16);

        speedValueJLabel.setText(" ");
        add(speedValueJLabel);
        speedValueJLabel.setBounds(110, 530, 290, 16);

        gwJLabel.setText("Default Gateway");
        add(gwJLabel);
        gwJLabel.setBounds(10, 550, 110, 16);

        gwValueJLabel.setText(" ");
        add(gwValueJLabel);
        gwValueJLabel.setBounds(110, 550, 290, 16);

    }

/**
 * Stores the chosen combo index in the model and shows that adapter's description, physical
 * address, speed and default gateway in the value labels below the combo box.
 */
private void adapterJComboBoxActionPerformed(ActionEvent evt) {
    int selected = adapterJComboBox.getSelectedIndex();
    // The index is stored even when it is -1.
    ethernetModel.setSelectedAdapterIndex(selected);
    // getSelectedIndex returns -1 when nothing is selected; the labels then keep their previous
    // text rather than being cleared.
    if (selected > -1) {
        descValueJLabel.setText(ethernetModel.getAdapterModel(selected).getDescription());
        physAddrValueJLabel.setText(ethernetModel.getAdapterModel(selected).getPhysicalAddress());
        speedValueJLabel.setText(ethernetModel.getAdapterModel(selected).getSpeedString());
        gwValueJLabel.setText(ethernetModel.getAdapterModel(selected).getDefaultGW());
    }

}

// Variables declaration
private javax.swing.JComboBox adapterJComboBox;
private javax.swing.JButton adapterJButton;
private javax.swing.JLabel adapterJLabel;
private javax.swing.JLabel alternateJLabel;
private javax.swing.JTextField alternateJTextField;
private javax.swing.JLabel defaultGatewayJLabel;
private javax.swing.JTextField defaultGatewayJTextField;
/**
 * Value labels filled by adapterJComboBoxActionPerformed; the neighbouring labels without "Value"
 * in their names are fixed captions.
 */
private javax.swing.JLabel descValueJLabel;
private javax.swing.JLabel descriptionJLabel;
private javax.swing.ButtonGroup dnsButtonGroup;
private javax.swing.JPanel dnsJPanel;
private javax.swing.JLabel exceptionsJLabel;
private javax.swing.JTextField exceptionsJTextField;
private javax.swing.JLabel gwJLabel;
private javax.swing.JLabel gwValueJLabel;
/**
 * Holds obtainIPJRadioButton and useIPJRadioButton, so selecting one deselects the other.
 */
private javax.swing.ButtonGroup ipAddressButtonGroup;
private javax.swing.JLabel ipAddressJLabel;
private javax.swing.JTextField ipAddressJTextField;
private javax.swing.JPanel ipJPanel;
private javax.swing.JRadioButton obtainDNSJRadioButton;
private javax.swing.JRadioButton obtainIPJRadioButton;
private javax.swing.JLabel physAddrValueJLabel;
private javax.swing.JLabel physicalAddressJLabel;
private javax.swing.JLabel preferredJLabel;
private javax.swing.JTextField preferredJTextField;
private javax.swing.JCheckBox promiscuousJCheckBox;
private javax.swing.JPanel proxyJPanel;
private javax.swing.JLabel proxyServerNameJLabel;
private javax.swing.JTextField proxyServerNameJTextField;
private javax.swing.JLabel proxyServerPortJLabel;
private javax.swing.JTextField proxyServerPortJTextField;
private javax.swing.JLabel speedJLabel;
private javax.swing.JLabel speedValueJLabel;
private javax.swing.JLabel subnetMaskJLabel;
private javax.swing.JTextField subnetMaskJTextField;
private javax.swing.JRadioButton useDNSJRadioButton;
private javax.swing.JRadioButton useIPJRadioButton;
private javax.swing.JCheckBox useProxyJCheckBox;
// End of variables declaration


    final void subnetMaskJTextFieldKeyReleased(KeyEvent event) {
        // Key-release handlers called by the matching key adapter classes. Each copies the field's
        // whole current text into the model. Any released key, including arrows or Shift, resends
        // the full value.
        ethernetModel.setSubnetMask(subnetMaskJTextField.getText());
    }
    final void exceptionsJTextFieldKeyReleased(KeyEvent event) {
        ethernetModel.setExceptions(exceptionsJTextField.getText());
    }
    final void proxyServerPortJTextFieldKeyReleased(KeyEvent event) {
        ethernetModel.setProxyServerPort(proxyServerPortJTextField.getText());
    }
    final void proxyServerNameJTextFieldKeyReleased(KeyEvent event) {
        ethernetModel.setProxyServerName(proxyServerNameJTextField.getText());
    }
    final void alternateJTextFieldKeyReleased(KeyEvent event) {
        ethernetModel.setAlternate(alternateJTextField.getText());
    }
    final void preferredJTextFieldKeyReleased(KeyEvent event) {
        ethernetModel.setPreferred(preferredJTextField.getText());
    }
    final void defaultGatewayJTextFieldKeyReleased(KeyEvent event) {
        ethernetModel.setDefaultGateway(defaultGatewayJTextField.getText());
    }
    final void ipAddressJTextFieldKeyReleased(KeyEvent event) {
        ethernetModel.setIpAddress(ipAddressJTextField.getText());
    }

    /**
     * The model's proxy flag follows the check box; update then enables or disables the three
     * proxy fields from that flag.
     */
    private void useProxyJCheckBoxActionPerformed(ActionEvent evt) {
        ethernetModel.setUseProxy(useProxyJCheckBox.isSelected());
    }

    /**
     * Choosing manual DNS sets only the DNS flag; the IP flag is left as it is.
     */
    private void useDNSJRadioButtonActionPerformed(ActionEvent evt) {
        ethernetModel.setUseDNS(true);
    }

    private void obtainDNSJRadioButtonActionPerformed(ActionEvent evt) {
        ethernetModel.setUseDNS(false);
    }

    /**
     * Manual IP also forces manual DNS. update disables the obtain-DNS button while the IP flag is
     * true, so DNS cannot go back to automatic until automatic IP is chosen.
     */
    private void useIPJRadioButtonActionPerformed(ActionEvent evt) {
        ethernetModel.setUseIP(true);
        ethernetModel.setUseDNS(true);
    }

    /**
     * Clears only the IP flag; if the DNS flag was true it stays true, so manual DNS remains until
     * obtainDNSJRadioButton is chosen.
     */
    private void obtainIPJRadioButtonActionPerformed(ActionEvent evt) {
        ethernetModel.setUseIP(false);
    }

    /**
     * Copies the check box state to the model and, whether the box was checked or cleared, sets
     * both the IP and DNS flags to true.
     */
    private void promiscuousJCheckBoxActionPerformed(ActionEvent evt) {
        ethernetModel.setPromiscuous(promiscuousJCheckBox.isSelected());
        ethernetModel.setUseIP(true);
        ethernetModel.setUseDNS(true);
    }

    /**
     * Observer callback: tells the plugin first, then resets toggles, enabled and editable states
     * and text from the model, in the order promiscuous, IP, DNS, proxy, adapter.
     */
    public void update(Observable o, Object arg) {
        ethernetPlugin.pluginModelChangedAction();
        promiscuousJCheckBox.setSelected(ethernetModel.isPromiscuous());
        // Automatic IP can be chosen only while promiscuous mode is on; with it off, the user
        // cannot switch back from manual IP.
        obtainIPJRadioButton.setEnabled(ethernetModel.isPromiscuous());
        useIPJRadioButton.setSelected(ethernetModel.isUseIP());
        ipAddressJLabel.setEnabled(ethernetModel.isUseIP());
        ipAddressJTextField.setEditable(ethernetModel.isUseIP());
        // A focused field is skipped, so that a notification caused by the user's own typing does
        // not replace the text under the cursor; the unfocused fields are reset from the model.
        if (!ipAddressJTextField.hasFocus())
          ipAddressJTextField.setText(ethernetModel.getIpAddress());
        subnetMaskJLabel.setEnabled(ethernetModel.isUseIP());
        subnetMaskJTextField.setEditable(ethernetModel.isUseIP());
          if (!subnetMaskJTextField.hasFocus())
          subnetMaskJTextField.setText(ethernetModel.getSubnetMask());
        defaultGatewayJLabel.setEnabled(ethernetModel.isUseIP());
        defaultGatewayJTextField.setEditable(ethernetModel.isUseIP());
          if (!defaultGatewayJTextField.hasFocus())
          defaultGatewayJTextField.setText(ethernetModel.getDefaultGateway());
        // Automatic DNS is offered only while manual IP is off, which matches
        // useIPJRadioButtonActionPerformed forcing manual DNS.
        obtainDNSJRadioButton.setEnabled(!ethernetModel.isUseIP());
        useDNSJRadioButton.setSelected(ethernetModel.isUseDNS());
        preferredJLabel.setEnabled(ethernetModel.isUseDNS());
        preferredJTextField.setEditable(ethernetModel.isUseDNS());
          if (!preferredJTextField.hasFocus())
          preferredJTextField.setText(ethernetModel.getPreferred());
        alternateJLabel.setEnabled(ethernetModel.isUseDNS());
        alternateJTextField.setEditable(ethernetModel.isUseDNS());
          if (!alternateJTextField.hasFocus())
          alternateJTextField.setText(ethernetModel.getAlternate());
        useProxyJCheckBox.setSelected(ethernetModel.isUseProxy());
        proxyServerNameJLabel.setEnabled(ethernetModel.isUseProxy());
        proxyServerNameJTextField.setEditable(ethernetModel.isUseProxy());
          if (!proxyServerNameJTextField.hasFocus())
          proxyServerNameJTextField.setText(ethernetModel.getProxyServerName());
        proxyServerPortJLabel.setEnabled(ethernetModel.isUseProxy());
        proxyServerPortJTextField.setEditable(ethernetModel.isUseProxy());
           if (!proxyServerPortJTextField.hasFocus())
          proxyServerPortJTextField.setText(ethernetModel.getProxyServerPort());
        exceptionsJLabel.setEnabled(ethernetModel.isUseProxy());
        exceptionsJTextField.setEditable(ethernetModel.isUseProxy());
          if (!exceptionsJTextField.hasFocus())
          exceptionsJTextField.setText(ethernetModel.getExceptions());
        // The model's index must be -1 or below the adapter count, since JComboBox throws
        // IllegalArgumentException otherwise. This call can fire the combo box's action listener,
        // which writes the index back to the model.
        adapterJComboBox.setSelectedIndex(ethernetModel.getSelectedAdapterIndex());
    }
}
