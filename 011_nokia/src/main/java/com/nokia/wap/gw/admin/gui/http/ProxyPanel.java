/*
 * Builds a Swing panel for HTTP proxy settings. It holds a direct/proxy radio pair, host and port
 * fields, a used/not-used authentication pair with a configure button, and an editable list of
 * hosts. Inner listener classes route radio changes, button clicks, Enter presses, keystrokes,
 * list selections and list clicks back to handler methods on this panel. Those handlers recompute
 * control states through updateButtonStates and report to the ProxyPanelListener through onReset,
 * onDismiss or configureAuth. Callers load and read values through the setX, getX and isX
 * accessors, and the host list lives only in hostModel.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides configuration of the HTTP proxy.
 */
public class ProxyPanel extends BasePanel {
    /**
     * Receives every notification from this panel: onReset after edits and radio changes,
     * onDismiss on Enter in the host or port field, and configureAuth from the configure button.
     * It is set once in the constructor and never checked for null.
     */
    private ProxyPanelListener  listener3;
    /**
     * Replaced on every localize call; only the constructor and localize read it.
     */
    private LocalizedResources  localizer;

    JPanel                      rootPanel = new JPanel();
    JPanel                      proxyButtonsPanel = new JPanel();
    JRadioButton                directRadio = new JRadioButton();
    JRadioButton                proxyRadio = new JRadioButton();
    JPanel                      proxyDetailsPanel = new JPanel();
    JPanel                      hostPortPanel = new JPanel();
    JLabel                      hostLabel = new JLabel();
    ActionTextField             hostField = new ActionTextField();
    JLabel                      portLabel = new JLabel();
    JPanel                      portPanel = new JPanel();
    ActionTextField             portField = new ActionTextField();
    JPanel                      portFillerPanel = new JPanel();
    JPanel                      authPanel = new JPanel();
    JLabel                      authLabel = new JLabel();
    JRadioButton                authNoneRadio = new JRadioButton();
    JPanel                      authButtonsPanel = new JPanel();
    JRadioButton                authUsedRadio = new JRadioButton();
    MinWidthButton              configureButton = new MinWidthButton();
    JPanel                      directHostsPanel = new JPanel();
    JLabel                      directHostsLabel = new JLabel();
    JScrollPane                 hostsScrollPane = new JScrollPane();
    JList                       hostList = new JList();
    JPanel                      hostButtonsPanel = new JPanel();
    MinWidthButton              addButton = new MinWidthButton();
    MinWidthButton              editButton = new MinWidthButton();
    MinWidthButton              removeButton = new MinWidthButton();

    /**
     * Borrows the default text field border so the host list's scroll pane is framed like the text
     * fields around it.
     */
    Border                      scrollBorder = ( new JTextField() ).getBorder();
    /**
     * Backing store for hostList. addHost and editHost refuse exact duplicates, but setHosts
     * copies its input as given.
     */
    private DefaultListModel    hostModel;
    DefaultListModel            spareModel = new DefaultListModel();


    /** Constructor */
    public ProxyPanel( ProxyPanelListener listener2, LocalizedResources localizer2 ) {
        listener3 = listener2;
        localizer = localizer2;

        hostModel = new DefaultListModel();
        hostList.setModel( hostModel );

        // A single-cell GridLayout makes rootPanel fill the whole panel.
        setLayout( new GridLayout() );

            rootPanel.setRequestFocusEnabled( false );
            rootPanel.setLayout( new GridBagLayout() );
            add( rootPanel );
            // The setBounds values only seed the initial geometry; each parent's layout manager
            // recomputes position and size whenever the container is laid out.
            rootPanel.setBounds( 2, 26, 403, 355 );

            proxyButtonsPanel.setLayout( new GridLayout( 2, 1, 0, 5 ) );
            rootPanel.add( proxyButtonsPanel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 10, 15, 0, 0 ), 0, 0 ) );
            proxyButtonsPanel.setBounds( 15, 10, 183, 51 );

            directRadio.setText( ".Direct connections (no proxy)" );
            directRadio.setMnemonic( KeyEvent.VK_D );
            proxyButtonsPanel.add( directRadio );
            directRadio.setBounds( 0, 0, 183, 23 );

            proxyRadio.setText( ".Use proxy" );
            proxyRadio.setMnemonic( KeyEvent.VK_P );
            proxyButtonsPanel.add( proxyRadio );
            proxyRadio.setBounds( 0, 28, 183, 23 );

            proxyDetailsPanel.setRequestFocusEnabled( false );
            proxyDetailsPanel.setLayout( new GridBagLayout() );
            // Row 1 spans two columns with weight 1.0 both ways, so the details area takes all
            // spare space and is indented 50 pixels under the radios.
            rootPanel.add( proxyDetailsPanel, new GridBagConstraints( 0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 5, 50, 0, 0 ), 0, 0 ) );
            proxyDetailsPanel.setBounds( 50, 66, 353, 289 );

            hostPortPanel.setLayout( new GridBagLayout() );
            // The internal x padding of 140 widens the host/port block beyond its preferred width.
            proxyDetailsPanel.add( hostPortPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 140, 0 ) );
            hostPortPanel.setBounds( 0, 0, 240, 36 );

            hostLabel.setText( ".Host" );
            hostLabel.setDisplayedMnemonic( KeyEvent.VK_H );
            // Binding the label to the field lets the label's mnemonic move keyboard focus into
            // the host field.
            hostLabel.setLabelFor( hostField );
            hostPortPanel.add( hostLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
            hostLabel.setBounds( 0, 1, 26, 15 );

            // The host field starts disabled; only setProxyEnabled(true) turns it on.
            hostField.setEnabled( false );
            hostPortPanel.add( hostField, new GridBagConstraints( 1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 10, 5, 0 ), 0, 0 ) );
            hostField.setBounds( 36, -3, 204, 19 );

            portLabel.setText( ".Port" );
            portLabel.setDisplayedMnemonic( KeyEvent.VK_O );
            portLabel.setLabelFor( portField );
            hostPortPanel.add( portLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 2, 4 ) );
            portLabel.setBounds( 1, 21, 24, 19 );

            // The port row is a 1x2 grid: the port field takes the left cell and an empty filler
            // the right. The field is therefore half as wide as the row.
            portPanel.setLayout( new GridLayout( 1, 2, 0, 0 ) );
            hostPortPanel.add( portPanel, new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 10, 0, 0 ), 0, 0 ) );
            portPanel.setBounds( 36, 21, 204, 19 );

            portField.setEnabled( false );
            portPanel.add( portField );
            portField.setBounds( 0, 0, 102, 19 );

            portFillerPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );
            portPanel.add( portFillerPanel );
            portFillerPanel.setBounds( 102, 0, 102, 19 );

            authPanel.setLayout( new GridBagLayout() );
            proxyDetailsPanel.add( authPanel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 10, 0, 0, 0 ), 0, 0 ) );
            authPanel.setBounds( 0, 51, 353, 54 );

            authLabel.setText( ".Proxy authentication" );
            authPanel.add( authLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
            authLabel.setBounds( 0, 0, 109, 15 );

            authNoneRadio.setText( ".not used" );
            authNoneRadio.setMnemonic( KeyEvent.VK_N );
            authNoneRadio.setEnabled( false );
            authPanel.add( authNoneRadio, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 50, 0, 0 ), 0, 0 ) );
            authNoneRadio.setBounds( 50, 15, 73, 23 );

            authButtonsPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
            authPanel.add( authButtonsPanel, new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 50, 0, 0 ), 0, 0 ) );
            authButtonsPanel.setBounds( 50, 38, 303, 16 );

            authUsedRadio.setText( ".used" );
            authUsedRadio.setMnemonic( KeyEvent.VK_U );
            authUsedRadio.setEnabled( false );
            authButtonsPanel.add( authUsedRadio );
            authUsedRadio.setBounds( 0, 0, 53, 23 );

            configureButton.setText( ".Configure..." );
            configureButton.setMnemonic( KeyEvent.VK_C );
            configureButton.setEnabled( false );
            authButtonsPanel.add( configureButton );
            configureButton.setBounds( 53, 0, 95, 23 );

            directHostsPanel.setLayout( new GridBagLayout() );
            proxyDetailsPanel.add( directHostsPanel, new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 10, 0, 0, 0 ), 0, 0 ) );
            directHostsPanel.setBounds( 0, 115, 353, 174 );

            directHostsLabel.setText( ".Direct connections to" );
            directHostsLabel.setDisplayedMnemonic( KeyEvent.VK_I );
            directHostsLabel.setLabelFor( hostList );
            directHostsPanel.add( directHostsLabel, new GridBagConstraints( 0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
            directHostsLabel.setBounds( 0, 0, 353, 15 );

            hostsScrollPane.setEnabled( false );
            directHostsPanel.add( hostsScrollPane, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 10, 0 ), 0, 0 ) );
            hostsScrollPane.setBounds( 0, 15, 254, 149 );

            // A fixed cell width keeps the list width independent of the host strings it holds.
            hostList.setFixedCellWidth( 240 );
            hostList.setEnabled( false );
            hostList.setBackground( WindowUtils.activeBackground() );
            hostsScrollPane.getViewport().add( hostList );
            hostsScrollPane.setBorder( scrollBorder );
            hostList.setBounds( 0, 0, 250, 145 );

            hostButtonsPanel.setLayout( new GridLayout( 3, 1, 0, 5 ) );
            directHostsPanel.add( hostButtonsPanel, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets( 0, 10, 0, 10 ), 0, 0 ) );
            hostButtonsPanel.setBounds( 264, 15, 79, 79 );

            addButton.setText( ".Add" );
            addButton.setMnemonic( KeyEvent.VK_D );
            addButton.setEnabled( false );
            hostButtonsPanel.add( addButton );
            addButton.setBounds( 0, 0, 79, 23 );

            editButton.setText( ".Edit" );
            editButton.setMnemonic( KeyEvent.VK_E );
            editButton.setEnabled( false );
            hostButtonsPanel.add( editButton );
            editButton.setBounds( 0, 28, 79, 23 );

            removeButton.setText( ".Remove" );
            removeButton.setMnemonic( KeyEvent.VK_R );
            removeButton.setEnabled( false );
            hostButtonsPanel.add( removeButton );
            removeButton.setBounds( 0, 56, 79, 23 );

        // One listener instance serves all four radios; it picks the handler by event source and
        // then calls onReset. A button's ChangeEvents fire for arm, press and rollover changes
        // as well as selection, so only a change of selection is passed on.
        ChangeListener proxyChangeListener = new ProxyChangeListener();
        proxyRadio.addChangeListener( proxyChangeListener );
        authUsedRadio.addChangeListener( proxyChangeListener );

        ListSelectionListener hostSelectionListener = new HostSelectionListener();
        hostList.addListSelectionListener( hostSelectionListener );
        ActionListener buttonListener = new ButtonActionListener();
        // The key and mouse adapters are static classes and take the panel explicitly; the other
        // listeners are inner classes bound to this instance.
        KeyListener fieldKeyListener = new FieldKeyAdapter( this );

        hostField.addKeyListener( fieldKeyListener );
        addButton.addActionListener( buttonListener );
        editButton.addActionListener( buttonListener );
        removeButton.addActionListener( buttonListener );
        configureButton.addActionListener( buttonListener );
        portField.addKeyListener( fieldKeyListener );

        MouseListener hostMouseListener = new HostListMouseAdapter( this );
        hostList.addMouseListener( hostMouseListener );

        directRadio.addChangeListener( proxyChangeListener );
        authNoneRadio.addChangeListener( proxyChangeListener );

        // Enter in either field reaches ButtonActionListener, which calls onHostEntered or
        // onPortEntered.
        hostField.addActionListener( buttonListener );
        portField.addActionListener( buttonListener );

        /* Process the radio button groups. */
        ButtonGroup proxyButtonGroup = new ButtonGroup();
        // Grouping makes the pair mutually exclusive. Selecting one radio deselects the other, so
        // both fire change events.
        proxyButtonGroup.add( directRadio );
        proxyButtonGroup.add( proxyRadio );

        ButtonGroup authButtonGroup = new ButtonGroup();
        authButtonGroup.add( authNoneRadio );
        authButtonGroup.add( authUsedRadio );

        /* Enable "ActionPerformed" events on the host and port fields. */
        hostField.setEnterKeyEnabled( true );
        portField.setEnterKeyEnabled( true );

        // Runs last, so the literal texts set above are overwritten by localized strings.
        localize( localizer );
    }

    /** Force localization to the supplied resources.
        @param localizer2 */
    public void localize( LocalizedResources localizer2 ) {
        // Stores the new resources before using them, so later calls see the same resources.
        localizer = localizer2;

        localizer.localize( directRadio,        "settings.http.proxy.radio.direct" );
        localizer.localize( proxyRadio,         "settings.http.proxy.radio.proxy" );
        localizer.localize( hostLabel,          "settings.http.proxy.label.host" );
        localizer.localize( portLabel,          "settings.http.proxy.label.port" );
        localizer.localize( authLabel,          "settings.http.proxy.label.auth" );
        localizer.localize( authNoneRadio,      "settings.http.proxy.radio.notUsed" );
        localizer.localize( authUsedRadio,      "settings.http.proxy.radio.used" );
        localizer.localize( configureButton,    "settings.http.proxy.button.configure" );
        localizer.localize( directHostsLabel,   "settings.http.proxy.label.direct" );
        localizer.localize( addButton,          "settings.http.proxy.button.add" );
        localizer.localize( editButton,         "settings.http.proxy.button.edit" );
        localizer.localize( removeButton,       "settings.http.proxy.button.remove" );
    }

    /**
     * Derives every proxy-dependent enabled flag from proxyRadio alone. When directRadio is
     * selected, or when neither radio is selected yet, everything below the radios is disabled.
     */
    public void updateButtonStates() {
        if( proxyRadio.isSelected() )
            setProxyEnabled( true );
        else
            setProxyEnabled( false );
    }

    private void setProxyEnabled( boolean enabled ) {
        if( !enabled ) {
            hostField.setEnabled( false );
            portField.setEnabled( false );
            authNoneRadio.setEnabled( false );
            authUsedRadio.setEnabled( false );
            configureButton.setEnabled( false );
            setHostListEnabled( false );
        }
        else {
            hostField.setEnabled( true );
            portField.setEnabled( true );
            authNoneRadio.setEnabled( true );
            authUsedRadio.setEnabled( true );

            // Configure is usable only when the proxy is on and authentication is marked used.
            if( authUsedRadio.isSelected() )
                configureButton.setEnabled( true );
            else
                configureButton.setEnabled( false );

            setHostListEnabled( true );
        }
    }

    /**
     * Edit needs exactly one selected host and Remove needs at least one. For example, with three
     * hosts selected, Edit is off and Remove is on; with none selected, only Add is on.
     */
    private void setHostListEnabled( boolean enabled ) {
        if( !enabled ) {
            hostList.setEnabled( false );
            addButton.setEnabled( false );
            editButton.setEnabled( false );
            removeButton.setEnabled( false );
        }
        else {
            hostList.setEnabled( true );
            addButton.setEnabled( true );

            if( hostList.getSelectionModel().isSelectionEmpty() ) {
                editButton.setEnabled( false );
                removeButton.setEnabled( false );
            }
            else if( hostList.getSelectedIndices().length > 1 ) {
                editButton.setEnabled( false );
                removeButton.setEnabled( true );
            }
            else {
                editButton.setEnabled( true );
                removeButton.setEnabled( true );
            }
        }
    }

    /** Respond to a click on the direct and proxy radio buttons. */
    void onDirectRadioChanged( ChangeEvent evt ) {
    }

    /**
     * Selecting directRadio also deselects proxyRadio through the ButtonGroup, so this handler
     * runs for both radios and does the recompute.
     */
    void onProxyRadioChanged( ChangeEvent evt ) {
        updateButtonStates();
    }

    /** Respond to a click on the used and not-used radio buttons. */
    void onNotUsedRadioChanged( ChangeEvent evt ) {
    }

    /**
     * A change to authUsedRadio flips Configure on or off through setProxyEnabled.
     */
    void onUsedRadioChanged( ChangeEvent evt ) {
        updateButtonStates();
    }


    /** Respond to a change in the selection of items in the host list. */
    void onHostSelectionChanged( ListSelectionEvent evt ) {
        // The full recompute also refreshes Edit and Remove for the new selection size.
        updateButtonStates();
    }


    /** Respond to entry of an item in the host field. */
    void onHostEntered( ActionEvent evt ) {
        // Enter in the host field is reported as onDismiss, not onReset.
        listener3.onDismiss();
    }


    /** Handle an addition to the host list. */
    void addHost( ActionEvent evt ) {
        // Asks for a host name in a dialog; focus is then returned to the panel before any checks
        // run.
        String host_str = MessageDialogs.inputHost( this );
        requestFocus();

        // A null or empty answer adds nothing and sends no notification.
        if( host_str == null  ||  host_str.length() == 0 )
            return;

        // indexOf compares with equals, so the match is exact and case-sensitive: "Host" and
        // "host" may both be stored.
        if( hostModel.indexOf( host_str ) != -1 ) {
            MessageDialogs.showText( this, "extension.error.duplicateHost" );
            return;
        }

        // New hosts are appended after the existing entries.
        hostModel.addElement( host_str );
        listener3.onReset();
    }

    /** Handle an edit of the host list. */
    void editHost( ActionEvent evt ) {
        // getSelectedValue returns the first selected entry. A double click reaches here through
        // editButton.doClick, which fires no action while the button is disabled, so a
        // multi-selection never reaches this point that way.
        String oldhost_str = (String)hostList.getSelectedValue();
        String newhost_str = MessageDialogs.inputEditHost( this, oldhost_str );

        // Cancelling the dialog, or keeping the same text, changes nothing and sends no
        // notification.
        if( newhost_str==null || newhost_str.equals( oldhost_str ) )
            return;

        // The new name replaces the old one at the same index, so list order is kept. A name
        // already in the list is rejected with a message and the model is left unchanged.
        if( hostModel.indexOf( newhost_str ) == -1 ) {
            hostModel.setElementAt( newhost_str, hostModel.indexOf( oldhost_str ) );
            listener3.onReset();
        } else
            MessageDialogs.showText( this, "extension.error.hostExists" );
    }


    /** Handle a removal from the host list. */
    void removeHosts( ActionEvent evt ) {
        int confirmed = 0;

        // With nothing selected, a message is shown and focus returns to the panel.
        if( hostList.isSelectionEmpty() ) {
            MessageDialogs.showNothingSelected( this, null );
            requestFocus();
            return;
        }
        // The selected values are captured before any removal, so removing by value is unaffected
        // by indices shifting as the list shrinks.
        Object[] selectedhosts_obj = hostList.getSelectedValues();

        // Two or more hosts get a plural confirmation listing every name; a single host gets the
        // single-item confirmation.
        if( selectedhosts_obj.length != 1 ) {
            String[] selectedhosts_str = new String[ selectedhosts_obj.length ];
            for( int i=0; i < selectedhosts_obj.length; i++ ) {
                selectedhosts_str[i] = (String)selectedhosts_obj[i];
            }
            confirmed = MessageDialogs.confirmRemoveMulti( this, "common.noun.host.pl",
                                                           selectedhosts_str );
        } else {
            String selectedHost_str = (String)selectedhosts_obj[0];
            confirmed = MessageDialogs.confirmRemoveItem( this, "common.noun.host", selectedHost_str, false );
        }

        // Only an explicit yes removes anything. removeElement drops the first equal entry, which
        // is the only one as long as the list holds no duplicates.
        if( confirmed == JOptionPane.YES_OPTION ) {
            for( int i=0; i < selectedhosts_obj.length; i++ ) {
                hostModel.removeElement( selectedhosts_obj[i] );
            }
            listener3.onReset();
        }
    }

    /** Configure the proxy authentication.
        @param evt Ignored. */
    void configureAuth( ActionEvent evt ) {
        // Passes straight to the listener; the panel keeps no authentication data itself.
        listener3.configureAuth();
    }

    /** The host field has had a character typed in it.
        @param evt The key event passed to this listener, ignored here. */
    void onHostKeyTyped( KeyEvent evt ) {
        // Fires on every typed character, before the field's text is read.
        listener3.onReset();
    }


    /** The port field has had a character typed in it.
        @param evt The key event passed to this listener, ignored here. */
    void onPortKeyTyped( KeyEvent evt ) {
        listener3.onReset();
    }


    /** Handle double click selecting an edit in the directly connected hosts list.
        @param evt Ignored. */
    void onDoubleClick( MouseEvent evt ) {
        // mouseClicked fires for each click with a rising count. Only a count of exactly 2 edits,
        // so a triple click does not open a second edit.
        if( evt.getClickCount() == 2 )
            editButton.doClick();
    }


    /**
     * If the chosen radio is already selected, no change event fires, and updateButtonStates and
     * onReset are not triggered.
     */
    public void setUseProxy( boolean useProxy ) {
        if( useProxy )
            this.proxyRadio.setSelected( true );
        else
            this.directRadio.setSelected( true );
    }

    public boolean isUseProxy() {
        // Returns false when directRadio is selected and also when neither radio has been selected
        // yet.
        return this.proxyRadio.isSelected() ? true : false;
    }

    public void setAuthUsed( boolean proxyAuthUsed ) {
        if( proxyAuthUsed )
            this.authUsedRadio.setSelected( true );
        else
            this.authNoneRadio.setSelected( true );
    }

    public boolean isAuthUsed() {
        return this.authUsedRadio.isSelected() ? true : false;
    }


    /**
     * Programmatic setText produces no keyTyped event, so loading values does not call onReset.
     */
    public void setHost( String host ) {
        this.hostField.setText( host );
    }

    public String getHost() {
        return this.hostField.getText();
    }


    public void setPort( String port ) {
        this.portField.setText( port );
    }

    public String getPort() {
        return this.portField.getText();
    }


    /**
     * Replaces the whole list in array order without duplicate checks. A null array throws
     * NullPointerException once the old entries are gone.
     */
    public void setHosts( String[] hosts ) {
        hostModel.removeAllElements();
        for( int i=0; i < hosts.length; i++ ) {
            hostModel.addElement( hosts[i] );
        }
    }

    /**
     * Copies the model into a fresh array, so callers may change the result freely. An empty model
     * yields a zero-length array, never null.
     */
    public String[] getHosts() {
        Object[] hostObjs;
        String[] hostData;

        hostObjs = hostModel.toArray();

        if( hostObjs == null  ||  hostObjs.length == 0 ) {
            hostData = new String[0];
        } else {
            hostData = new String[ hostObjs.length ];

            for( int i=0; i < hostObjs.length; i++ ) {
                // The cast requires every model element to be a String, which holds for entries
                // added through this class.
                hostData[i] = (String)hostObjs[i];
            }
        }

        return hostData;
    }


    /**
     * onReset and onDismiss, called on listener3 above, come from BasePanel.PanelListener. Of the
     * methods declared here, this panel calls only configureAuth.
     */
    interface ProxyPanelListener extends BasePanel.PanelListener {
        void configureAuth();
        void refreshHosts();
        void setHost( String hostName );
        void setHosts( String[] hosts );
    }

    /**
     * Serves only the four radios; a change of a radio's selection triggers onReset.
     */
    class ProxyChangeListener implements ChangeListener {
        private final Map selections = new HashMap();

        public void stateChanged( ChangeEvent evt ) {
            Object source = evt.getSource();
            Boolean selected = Boolean.valueOf( ((JRadioButton)source).isSelected() );
            Object last = selections.put( source, selected );
            if( selected.equals( last == null ? Boolean.FALSE : last ) ) {
                return;
            }

            if( source == proxyRadio ) {
                onProxyRadioChanged( evt );
            } else if( source == authUsedRadio ) {
                onUsedRadioChanged( evt );
            } else if( source == directRadio ) {
                onDirectRadioChanged( evt );
            } else if( source == authNoneRadio ) {
                onNotUsedRadioChanged( evt );
            }

            listener3.onReset();
        }
    }

    /**
     * One listener serves four buttons and two text fields; it dispatches on the event source.
     */
    class ButtonActionListener implements ActionListener {
        public void actionPerformed( ActionEvent event ) {
            Object source = event.getSource();

            if( source == addButton ) {
                ProxyPanel.this.addHost( event );
            } else if( source == editButton ) {
                ProxyPanel.this.editHost( event );
            } else if( source == removeButton ) {
                ProxyPanel.this.removeHosts( event );
            } else if( source == configureButton ) {
                ProxyPanel.this.configureAuth( event );
            } else if( source == hostField ) {
                ProxyPanel.this.onHostEntered( event );
            } else if( source == portField ) {
                ProxyPanel.this.onPortEntered( event );
            }
        }
    }


    /**
     * valueChanged also fires while a selection drag is in progress, so button states are
     * recomputed continuously during the drag.
     */
    class HostSelectionListener implements ListSelectionListener {
        public void valueChanged( ListSelectionEvent event ) {
            if( event.getSource() == hostList ) {
                ProxyPanel.this.onHostSelectionChanged( event );
            }
        }
    }


    /**
     * Forwards keystrokes by source: the host field goes to onHostKeyTyped and the port field to
     * onPortKeyTyped.
     */
    static class FieldKeyAdapter extends KeyAdapter {
        private final ProxyPanel panel;
        FieldKeyAdapter( ProxyPanel panel ) { this.panel = panel; }

        public void keyTyped( KeyEvent event ) {
            Object source = event.getSource();

            if( source == panel.hostField ) {
                panel.onHostKeyTyped( event );
            } else if( source == panel.portField ) {
                panel.onPortKeyTyped( event );
            }
        }
    }


    /** Respond to entry of an item in the port field. */
    void onPortEntered( ActionEvent evt ) {
        // Enter in the port field is treated like Enter in the host field.
        listener3.onDismiss();
    }


    /**
     * Passes every click on hostList to onDoubleClick, which filters by click count.
     */
    static class HostListMouseAdapter extends MouseAdapter {
        private final ProxyPanel panel;
        HostListMouseAdapter( ProxyPanel panel ) { this.panel = panel; }

        public void mouseClicked( MouseEvent event ) {
            if( event.getSource() == panel.hostList ) {
                panel.onDoubleClick( event );
            }
        }
    }
}
