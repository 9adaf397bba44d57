/*
 * Layout of the licence supply window that LicenceSupplyDialog fills: the licence id and its
 * checksum, each with its label, above OK and Cancel. The buttons go to onOk and onCancel, which
 * LicenceSupplyDialog overrides.
 */
package com.nokia.wap.gw.admin.gui.licence;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LicenceDialog extends JDialog
{
	/**
	 * Modal over parent and packed here, so the window takes the size its grid and buttons want at
	 * construction; setVisible(true) on it blocks until it is hidden or disposed.
	 */
	public LicenceDialog( Frame parent )
	{
		super( parent, true );
		// Two rows of label and field, with a 10-pixel empty margin around them.
		JPanel fields = new JPanel( new GridLayout( 2, 2, 5, 5 ) );
		fields.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		fields.add( idLabel );
		fields.add( idField );
		fields.add( checksumLabel );
		fields.add( checksumField );
		getContentPane().add( fields, BorderLayout.CENTER );
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		buttons.add( okButton );
		buttons.add( cancelButton );
		getContentPane().add( buttons, BorderLayout.SOUTH );
		// OK goes to onOk; every other source, which here can only be Cancel, goes to onCancel.
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed( ActionEvent event )
			{
				if (event.getSource() == okButton)
					onOk( event );
				else
					onCancel( event );
			}
		};
		okButton.addActionListener( listener );
		cancelButton.addActionListener( listener );
		pack();
	}

	/**
	 * Empty here: without an override, neither button even closes the window.
	 */
	void onOk( ActionEvent event ) {}

	void onCancel( ActionEvent event ) {}

	JLabel idLabel = new JLabel();
	JTextField idField = new JTextField( 24 );
	JLabel checksumLabel = new JLabel();
	JTextField checksumField = new JTextField( 24 );
	MinWidthButton okButton = new MinWidthButton();
	MinWidthButton cancelButton = new MinWidthButton();
}
