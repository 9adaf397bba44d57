/*
 * Modal dialog that lays out a certificate's name, owner, validity dates and fingerprint in a
 * GridBag details panel, with OK and Cancel buttons below it. Key presses on the name field,
 * window closing, button clicks and Enter in the name field are routed through small listener
 * classes to the on* handler methods. addNotify enlarges the dialog by its window insets once, so
 * the requested size becomes the content area.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.ActionTextField;
import com.nokia.wap.gw.admin.gui.common.FilteredTextArea;
import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ViewCertificateDialog extends JDialog 
{
    //***********************
    //Constructors
    //***********************	
	public ViewCertificateDialog() 
	{
		// A null parent Frame gives the dialog no owner window.
		this( (Frame) null );
	}


	public ViewCertificateDialog( Frame parent ) 
	{
		super( parent );
		// Being modal makes setVisible(true) block the caller until the dialog is hidden.
		setModal(true);
		new JTextField().getBorder();
		setTitle( ".View CA Certificate" );
		getContentPane().setLayout( new BorderLayout( 0, 0) );
		setSize( 300, 270 );
		setVisible( false );
		detailsPanel.setLayout( new GridBagLayout() );
		// In the West region, BorderLayout gives the details panel its preferred width and the
		// full height.
		getContentPane().add( "West", detailsPanel );
		detailsPanel.setBounds( 0, 0, 241, 235 );
		nameLabel.setText( ".Name:" );
		detailsPanel.add( nameLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 10, 20, 5, 0 ), 0, 0 ) );
		nameLabel.setBounds( 20, 40, 40, 15 );
		ownerLabel.setText( ".Owner:" );
		detailsPanel.add( ownerLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 20, 5, 0 ), 0, 0 ) );
		ownerLabel.setBounds( 20, 69, 42, 15 );
		validSinceLabel.setText( ".Valid Since:" );
		detailsPanel.add( validSinceLabel, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 20, 5, 0 ), 0, 0 ) );
		validSinceLabel.setBounds( 20, 128, 67, 15 );
		validUntilLabel.setText( ".Valid Until:" );
		detailsPanel.add( validUntilLabel, new GridBagConstraints( 0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 20, 5, 0 ), 0, 0 ) );
		validUntilLabel.setBounds( 20, 153, 61, 15 );
		fingerprintLabel.setText( ".Fingerprint:" );
		detailsPanel.add( fingerprintLabel, new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 20, 5, 0 ), 0, 0 ) );
		fingerprintLabel.setBounds( 20, 178, 65, 15 );
		nameField.setColumns( 15 );
		// If the field is disabled, its text keeps the normal text color instead of turning grey.
		nameField.setDisabledTextColor( SystemColor.textText );
		detailsPanel.add( nameField, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 10, 5, 0 ), 4, 0 ) );
		nameField.setBounds( 97, 40, 143, 19 );
		sinceValueLabel.setText( "[since]" );
		detailsPanel.add( sinceValueLabel, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 10, 5, 0 ), 0, 0 ) );
		sinceValueLabel.setBounds( 97, 128, 36, 15 );
		untilValueLabel.setText( "[until]" );
		detailsPanel.add( untilValueLabel, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 10, 5, 0 ), 0, 0 ) );
		untilValueLabel.setBounds( 97, 153, 29, 15 );
		// The spacer sits in column 2, row 5, below and to the right of every other cell, and has
		// weights of 1.0. It takes all the extra space, which keeps the labels and values packed
		// at the top left.
		detailsPanel.add( spacer, new GridBagConstraints( 2, 5, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		spacer.setBounds( 0, 0, 0, 0 );
		detailsPanel.add( ownerScroll, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 10, 5, 0 ), 0, 0 ) );
		ownerScroll.setBounds( 97, 69, 144, 49 );
		ownerArea.setRows( 3 );
		ownerArea.setColumns( 15 );
		// A read-only area with the control background looks like a label, yet still wraps text
		// and can scroll.
		ownerArea.setEditable( false );
		ownerArea.setBackground( SystemColor.control );
		ownerScroll.getViewport().add( ownerArea );
		ownerArea.setBounds( 0, 0, 140, 45 );
		// Word wrapping within 15 columns, with the horizontal scrollbar turned off, makes a long
		// owner text break into lines that scroll vertically inside the three visible rows.
		ownerArea.setLineWrap( true );
		ownerArea.setWrapStyleWord( true );
		ownerScroll.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		ownerScroll.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
		detailsPanel.add( fingerprintScroll, new GridBagConstraints( 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 10, 5, 0 ), 0, 0 ) );
		fingerprintScroll.setBounds( 97, 178, 144, 34 );
		fingerprintScroll.getViewport().add( fingerprintArea );
		fingerprintArea.setRows( 2 );
		fingerprintArea.setColumns( 24 );
		fingerprintArea.setEditable( false );
		fingerprintArea.setBackground( SystemColor.control );
		fingerprintArea.setLineWrap( true );
		fingerprintArea.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
		// Style 0 is Font.PLAIN. A monospaced face gives every fingerprint character the same
		// width, so wrapped lines stay aligned.
		fingerprintArea.setFont( new Font( "Monospaced", 0, 12 ) );
		fingerprintArea.setBounds( 0, 0, 140, 30 );
		buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );
		getContentPane().add( "South", buttonPanel );
		buttonPanel.setBounds( 0, 235, 286, 33 );
		okButton.setText( ".OK" );
		buttonPanel.add( okButton );
		okButton.setBounds( 76, 5, 53, 23 );
		cancelButton.setText( ".Cancel" );
		buttonPanel.add( cancelButton );
		cancelButton.setBounds( 134, 5, 75, 23 );

		// The two adapters keep a reference to this dialog and call its handlers. ButtonListener
		// is an inner class, so it reaches the buttons and the name field directly.
		FieldKeyAdapter fka = new FieldKeyAdapter( this );
		nameField.addKeyListener( fka );
		WindowCloseAdapter wca = new WindowCloseAdapter( this );
		addWindowListener( wca );
		ButtonListener evt = new ButtonListener();
		okButton.addActionListener( evt );
		cancelButton.addActionListener( evt );
		nameField.addActionListener( evt );
        nameField.setEnterKeyEnabled(true);
    }


	/**
	 * Calls this() first, so the title given here replaces the default title set in the Frame
	 * constructor.
	 */
	public ViewCertificateDialog( String title )
	{
		this();
		setTitle(title);
	}

    
    //***********************
    //Public Methods
    //***********************
	public void addNotify()
	{
		// The size is read before super.addNotify because insets are only known once the native
		// peer exists. The sized flag makes the growth happen once: with a 300x270 size and insets
		// of 4 on the left, right and bottom and 23 on top, the dialog becomes 308x297. Later
		// addNotify calls leave it at that size.
		Dimension size = getSize();
		super.addNotify();
		if(sized)
			return;
		sized = true;
		Insets insets = getInsets();
		setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height );
	}
    
    
    void onNameKeyPressed( KeyEvent event ) 
	{
    
	}

	void onWindowClosing( WindowEvent event ) 
	{

	}

	void onOkClicked( ActionEvent event ) 
	{

	}

	void onCancelClicked( ActionEvent event ) 
	{

	}

	void onNameActionPerformed( ActionEvent event ) 
	{

	}

        
	static class WindowCloseAdapter extends WindowAdapter 
	{
		WindowCloseAdapter( ViewCertificateDialog adaptee ) 
		{
			this.adaptee = adaptee;
		}
		public void windowClosing( WindowEvent event ) 
		{
			// Acts only on closing events whose source is the dialog it was built for.
			if(event.getSource() == adaptee)
				adaptee.onWindowClosing( event );
		}
		private final ViewCertificateDialog adaptee;
	}



	static class FieldKeyAdapter extends KeyAdapter 
	{
		FieldKeyAdapter( ViewCertificateDialog adaptee ) 
		{
			this.adaptee = adaptee;
		}
		public void keyPressed( KeyEvent event ) 
		{
			// Filters on the name field, so this adapter ignores key events from any other
			// component it is attached to.
			if(event.getSource() == adaptee.nameField)
				adaptee.onNameKeyPressed( event );
		}
		private final ViewCertificateDialog adaptee;
	}


	class ButtonListener implements ActionListener 
	{
		public void actionPerformed( ActionEvent event ) 
		{
			Object object = event.getSource();
			if(object == okButton)
				onOkClicked( event );
			else if(object == cancelButton)
				onCancelClicked( event );
			else if(object == nameField)
				onNameActionPerformed( event );
		}

	}


	/**
	 * Stays false until the first addNotify, which sets it so the inset adjustment runs only once.
	 */
	boolean sized;
	JPanel detailsPanel = new JPanel();
	JLabel nameLabel = new JLabel();
	JLabel ownerLabel = new JLabel();
	JLabel validSinceLabel = new JLabel();
	JLabel validUntilLabel = new JLabel();
	JLabel fingerprintLabel = new JLabel();
	ActionTextField nameField = new ActionTextField();
	JLabel sinceValueLabel = new JLabel();
	JLabel untilValueLabel = new JLabel();
	Box spacer = new Box(0);
	JScrollPane ownerScroll = new JScrollPane();
	FilteredTextArea ownerArea = new FilteredTextArea();
	JScrollPane fingerprintScroll = new JScrollPane();
	FilteredTextArea fingerprintArea = new FilteredTextArea();
	JPanel buttonPanel = new JPanel();
	MinWidthButton okButton = new MinWidthButton();
	MinWidthButton cancelButton = new MinWidthButton();
}
