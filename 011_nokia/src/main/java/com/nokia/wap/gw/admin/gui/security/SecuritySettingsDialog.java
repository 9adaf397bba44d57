/*
 * Layout of the security preferences window that SecurityView fills and drives: the allowed
 * connection mode on top, three tabs (key exchange algorithms, cipher suites, server certificate)
 * and OK, Cancel, Apply and Help along the bottom. Each control's event is routed to the on...
 * method of the same name, which SecurityView overrides.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SecuritySettingsDialog extends JDialog
{
	/**
	 * Modal over parent and packed once at the end, after every tab is filled, so the tabbed pane
	 * takes the size of its largest tab. Field initializers have run before this body, so every
	 * control used here already exists.
	 */
	public SecuritySettingsDialog( Frame parent )
	{
		super( parent, true );
		getContentPane().setLayout( new BorderLayout( 5, 5 ) );

		// The label and the three mode buttons in one left-aligned row at the top.
		connectionPanel.setLayout( new FlowLayout( FlowLayout.LEFT ) );
		connectionPanel.add( connectionsLabel );
		connectionPanel.add( secureOnly );
		connectionPanel.add( nonsecureOnly );
		connectionPanel.add( bothModes );
		getContentPane().add( "North", connectionPanel );

		// Key exchange tab: enabled list above disabled list, buttons to the right. Both lists sit in
		// one panel, the enabled one at its top: SecurityView's drop check compares their positions
		// in that one parent.
		JPanel lists = new JPanel();
		lists.setLayout( new BoxLayout( lists, BoxLayout.Y_AXIS ) );
		// BoxLayout places children by their alignmentX; all three get 0 so they share one left
		// edge, where mixed values would shift the label against the lists.
		enabledScroll.setAlignmentX( 0f );
		disabledLabel.setAlignmentX( 0f );
		disabledScroll.setAlignmentX( 0f );
		lists.add( enabledScroll );
		lists.add( disabledLabel );
		lists.add( disabledScroll );
		// Tabs get empty titles here and are added in a fixed order: key exchange at index 0,
		// cipher suites at 1, certificate at 2. The four buttons stack to the right of the lists
		// in array order.
		tabbedPane.addTab( "", listPanel( enabledLabel, lists, new MinWidthButton[] { enabledMoveUp, enabledMoveDown, disableButton, enableButton } ) );

		// Cipher suite tab: the suite list, and below it the bulk and MAC choosers.
		JPanel cipherTab = new JPanel( new BorderLayout( 5, 5 ) );
		cipherTab.add( "Center", listPanel( null, new JScrollPane( ciphersuiteList ),
			new MinWidthButton[] { ciphersuiteMoveUp, ciphersuiteMoveDown, ciphersuiteRemove } ) );
		// Three rows of three cells: bulk label, combo and enable button; MAC label, combo and
		// enable button; then a blank label so the Add button sits under the combos, with the
		// ninth cell left empty.
		JPanel choosers = new JPanel( new GridLayout( 3, 3, 5, 5 ) );
		choosers.add( bulkLabel );
		choosers.add( bulkCombo );
		choosers.add( bulkEnableButton );
		choosers.add( macLabel );
		choosers.add( macCombo );
		choosers.add( macEnableButton );
		choosers.add( new JLabel() );
		choosers.add( ciphersuiteAddButton );
		cipherTab.add( "South", choosers );
		tabbedPane.addTab( "", cipherTab );

		// Certificate tab: the certificate in use, its details and fingerprints.
		JPanel certTab = new JPanel();
		certTab.setLayout( new BoxLayout( certTab, BoxLayout.Y_AXIS ) );
		JPanel certRow = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		certRow.add( certInUseLabel );
		certRow.add( certificateCombo );
		certRow.add( certRemoveButton );
		certRow.add( certExportButton );
		certTab.add( certRow );
		// Six rows of two: four caption and value pairs, then the two headings, each beside its
		// text field.
		JPanel details = new JPanel( new GridLayout( 6, 2, 5, 5 ) );
		details.add( certInfoLabel1 );
		details.add( certValueLabel1 );
		details.add( certInfoLabel2 );
		details.add( certValueLabel2 );
		details.add( certInfoLabel3 );
		details.add( certValueLabel3 );
		details.add( certInfoLabel4 );
		details.add( certValueLabel4 );
		details.add( certHeadingLabel1 );
		details.add( certText1 );
		details.add( certHeadingLabel2 );
		details.add( certText2 );
		// Not editable, so the text can be selected and copied but not changed.
		certText1.setEditable( false );
		certText2.setEditable( false );
		certTab.add( details );
		tabbedPane.addTab( "", certTab );
		getContentPane().add( "Center", tabbedPane );

		// Right-aligned with 5-pixel gaps between the buttons.
		buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 5 ) );
		buttonPanel.add( okButton );
		buttonPanel.add( cancelButton );
		buttonPanel.add( applyButton );
		buttonPanel.add( helpButton );
		getContentPane().add( "South", buttonPanel );

		// One ButtonListener serves all sixteen buttons and the certificate combo; it matches the
		// source against each field by identity.
		ButtonListener buttons = new ButtonListener();
		MinWidthButton[] all = { okButton, cancelButton, applyButton, helpButton, enabledMoveUp,
			enabledMoveDown, disableButton, enableButton, ciphersuiteMoveUp, ciphersuiteMoveDown,
			ciphersuiteRemove, bulkEnableButton, macEnableButton, ciphersuiteAddButton,
			certRemoveButton, certExportButton };
		for (int i = 0; i < all.length; i++)
			all[i].addActionListener( buttons );
		// The combo fires an action event on each selection, including one made by setSelectedItem
		// from code, and that reaches onCertificateChanged just like a button press.
		certificateCombo.addActionListener( buttons );
		// The two combos pass every item event on, so one change of choice reaches onBulkChanged
		// or onMacChanged twice, once as DESELECTED and once as SELECTED. The radio buttons pass
		// only SELECTED, so onSecurityModeChanged runs once per newly chosen mode and receives no
		// event.
		ItemListener modes = new ItemListener()
		{
			public void itemStateChanged( ItemEvent event )
			{
				if (event.getSource() == bulkCombo)
					onBulkChanged( event );
				else if (event.getSource() == macCombo)
					onMacChanged( event );
				else if (event.getStateChange() == ItemEvent.SELECTED)
					onSecurityModeChanged();
			}
		};
		secureOnly.addItemListener( modes );
		nonsecureOnly.addItemListener( modes );
		bothModes.addItemListener( modes );
		bulkCombo.addItemListener( modes );
		macCombo.addItemListener( modes );
		// Any source that is neither the enabled nor the disabled list falls to the cipher suite
		// handler, which matches only while these three lists are the ones registered. Events sent
		// while a selection is still adjusting are passed on unfiltered.
		ListSelectionListener selection = new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent event )
			{
				if (event.getSource() == enabledList)
					onEnabledSelectionChanged( event );
				else if (event.getSource() == disabledList)
					onDisabledSelectionChanged( event );
				else
					onCiphersuiteSelectionChanged( event );
			}
		};
		enabledList.addListSelectionListener( selection );
		disabledList.addListSelectionListener( selection );
		ciphersuiteList.addListSelectionListener( selection );
		// The same three-way routing for key presses and releases; typed-key events are not
		// forwarded.
		KeyAdapter keys = new KeyAdapter()
		{
			public void keyPressed( KeyEvent event )
			{
				if (event.getSource() == enabledList)
					onEnabledKeyPressed( event );
				else if (event.getSource() == disabledList)
					onDisabledKeyPressed( event );
				else
					onCiphersuiteKeyPressed( event );
			}

			public void keyReleased( KeyEvent event )
			{
				if (event.getSource() == enabledList)
					onEnabledKeyReleased( event );
				else if (event.getSource() == disabledList)
					onDisabledKeyReleased( event );
				else
					onCiphersuiteKeyReleased( event );
			}
		};
		enabledList.addKeyListener( keys );
		disabledList.addKeyListener( keys );
		ciphersuiteList.addKeyListener( keys );
		pack();
	}

	/**
	 * Puts the list in the center with an optional label above it. The buttons share a one-column
	 * grid of equal-height cells, wrapped in the North of a BorderLayout so they keep their
	 * preferred height at the top instead of stretching down the list's full height.
	 */
	private static JPanel listPanel( JLabel label, JComponent list, MinWidthButton[] buttons )
	{
		JPanel panel = new JPanel( new BorderLayout( 5, 5 ) );
		if (label != null)
			panel.add( "North", label );
		panel.add( "Center", list );
		JPanel column = new JPanel( new GridLayout( buttons.length, 1, 5, 5 ) );
		for (int i = 0; i < buttons.length; i++)
			column.add( buttons[i] );
		JPanel east = new JPanel( new BorderLayout() );
		east.add( "North", column );
		panel.add( "East", east );
		return panel;
	}

	/**
	 * Every handler is empty here, so a control does nothing until a subclass in this package
	 * overrides its method; package-private methods cannot be overridden from another package.
	 */
	void onOk( ActionEvent event ) {}
	void onCancel( ActionEvent event ) {}
	void onApply( ActionEvent event ) {}
	void onHelp( ActionEvent event ) {}
	void onEnabledMoveUp( ActionEvent event ) {}
	void onEnabledMoveDown( ActionEvent event ) {}
	void onDisable( ActionEvent event ) {}
	void onEnable( ActionEvent event ) {}
	void onCiphersuiteMoveUp( ActionEvent event ) {}
	void onCiphersuiteMoveDown( ActionEvent event ) {}
	void onCiphersuiteRemove( ActionEvent event ) {}
	void onCiphersuiteAdd( ActionEvent event ) {}
	void onBulkEnable( ActionEvent event ) {}
	void onMacEnable( ActionEvent event ) {}
	void onCertificateChanged( ActionEvent event ) {}
	void onRemoveCertificate( ActionEvent event ) {}
	void onExportCertificate( ActionEvent event ) {}
	void onBulkChanged( ItemEvent event ) {}
	void onMacChanged( ItemEvent event ) {}
	void onSecurityModeChanged() {}
	void onEnabledSelectionChanged( ListSelectionEvent event ) {}
	void onDisabledSelectionChanged( ListSelectionEvent event ) {}
	void onCiphersuiteSelectionChanged( ListSelectionEvent event ) {}
	void onEnabledKeyPressed( KeyEvent event ) {}
	void onEnabledKeyReleased( KeyEvent event ) {}
	void onDisabledKeyPressed( KeyEvent event ) {}
	void onDisabledKeyReleased( KeyEvent event ) {}
	void onCiphersuiteKeyPressed( KeyEvent event ) {}
	void onCiphersuiteKeyReleased( KeyEvent event ) {}

	/**
	 * An inner class so it can read the dialog's control fields; a source that matches none of the
	 * sixteen buttons or the combo falls through without a call.
	 */
	class ButtonListener implements ActionListener
	{
		public void actionPerformed( ActionEvent event )
		{
			Object o = event.getSource();
			if (o == okButton) onOk( event );
			else if (o == cancelButton) onCancel( event );
			else if (o == applyButton) onApply( event );
			else if (o == helpButton) onHelp( event );
			else if (o == enabledMoveUp) onEnabledMoveUp( event );
			else if (o == enabledMoveDown) onEnabledMoveDown( event );
			else if (o == disableButton) onDisable( event );
			else if (o == enableButton) onEnable( event );
			else if (o == ciphersuiteMoveUp) onCiphersuiteMoveUp( event );
			else if (o == ciphersuiteMoveDown) onCiphersuiteMoveDown( event );
			else if (o == ciphersuiteRemove) onCiphersuiteRemove( event );
			else if (o == ciphersuiteAddButton) onCiphersuiteAdd( event );
			else if (o == bulkEnableButton) onBulkEnable( event );
			else if (o == macEnableButton) onMacEnable( event );
			else if (o == certificateCombo) onCertificateChanged( event );
			else if (o == certRemoveButton) onRemoveCertificate( event );
			else if (o == certExportButton) onExportCertificate( event );
		}
	}

	JPanel connectionPanel = new JPanel();
	JLabel connectionsLabel = new JLabel();
	JRadioButton secureOnly = new JRadioButton();
	JRadioButton nonsecureOnly = new JRadioButton();
	JRadioButton bothModes = new JRadioButton();
	JTabbedPane tabbedPane = new JTabbedPane();
	JLabel enabledLabel = new JLabel();
	JList enabledList = new JList();
	/**
	 * Has to stay declared after enabledList: initializers run in textual order, so moving it
	 * above would wrap a null list and show an empty viewport.
	 */
	JScrollPane enabledScroll = new JScrollPane( enabledList );
	MinWidthButton enabledMoveUp = new MinWidthButton();
	MinWidthButton enabledMoveDown = new MinWidthButton();
	MinWidthButton disableButton = new MinWidthButton();
	JLabel disabledLabel = new JLabel();
	JList disabledList = new JList();
	/**
	 * The same ordering rule applies against disabledList.
	 */
	JScrollPane disabledScroll = new JScrollPane( disabledList );
	MinWidthButton enableButton = new MinWidthButton();
	JList ciphersuiteList = new JList();
	MinWidthButton ciphersuiteMoveUp = new MinWidthButton();
	MinWidthButton ciphersuiteMoveDown = new MinWidthButton();
	MinWidthButton ciphersuiteRemove = new MinWidthButton();
	JLabel bulkLabel = new JLabel();
	JComboBox bulkCombo = new JComboBox();
	MinWidthButton bulkEnableButton = new MinWidthButton();
	JLabel macLabel = new JLabel();
	JComboBox macCombo = new JComboBox();
	MinWidthButton macEnableButton = new MinWidthButton();
	MinWidthButton ciphersuiteAddButton = new MinWidthButton();
	JLabel certInUseLabel = new JLabel();
	JComboBox certificateCombo = new JComboBox();
	MinWidthButton certRemoveButton = new MinWidthButton();
	MinWidthButton certExportButton = new MinWidthButton();
	JLabel certInfoLabel1 = new JLabel();
	JLabel certInfoLabel2 = new JLabel();
	JLabel certInfoLabel3 = new JLabel();
	JLabel certInfoLabel4 = new JLabel();
	JLabel certValueLabel1 = new JLabel();
	JLabel certValueLabel2 = new JLabel();
	JLabel certValueLabel3 = new JLabel();
	JLabel certValueLabel4 = new JLabel();
	JLabel certHeadingLabel1 = new JLabel();
	JLabel certHeadingLabel2 = new JLabel();
	JTextField certText1 = new JTextField();
	JTextField certText2 = new JTextField();
	JPanel buttonPanel = new JPanel();
	MinWidthButton okButton = new MinWidthButton();
	MinWidthButton cancelButton = new MinWidthButton();
	MinWidthButton applyButton = new MinWidthButton();
	MinWidthButton helpButton = new MinWidthButton();
}
