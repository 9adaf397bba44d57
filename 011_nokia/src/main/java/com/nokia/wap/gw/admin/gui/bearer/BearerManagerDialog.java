/*
 * Layout of the bearer adapter management window that BearerMgmtDialog fills: mainPanel in the
 * center holds the adapter table, and a button column on the right starts or stops, configures,
 * creates and removes adapters, with Close and Help below. Each button goes to the on... method of
 * the same name, which BearerMgmtDialog overrides.
 */
package com.nokia.wap.gw.admin.gui.bearer;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class BearerManagerDialog extends JDialog
{
	public BearerManagerDialog( Frame parent )
	{
		super( parent );
		getContentPane().setLayout( new BorderLayout( 5, 5 ) );
		mainPanel.setLayout( new BorderLayout() );
		mainPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 0 ) );
		getContentPane().add( "Center", mainPanel );
		JPanel buttons = new JPanel( new GridLayout( 0, 1, 5, 5 ) );
		MinWidthButton[] all = { startStopButton, configureButton, createButton, removeButton,
			closeButton, helpButton };
		ButtonListener listener = new ButtonListener();
		for (int i = 0; i < all.length; i++) {
			buttons.add( all[i] );
			all[i].addActionListener( listener );
		}
		JPanel east = new JPanel( new BorderLayout() );
		east.setBorder( BorderFactory.createEmptyBorder( 5, 0, 5, 5 ) );
		east.add( "North", buttons );
		getContentPane().add( "East", east );
		setSize( 520, 300 );
	}

	void onStartStop( ActionEvent event ) {}
	void onConfigure( ActionEvent event ) {}
	void onCreate( ActionEvent event ) {}
	void onRemove( ActionEvent event ) {}
	void onClose( ActionEvent event ) {}
	void onHelp( ActionEvent event ) {}

	class ButtonListener implements ActionListener
	{
		public void actionPerformed( ActionEvent event )
		{
			Object o = event.getSource();
			if (o == startStopButton) onStartStop( event );
			else if (o == configureButton) onConfigure( event );
			else if (o == createButton) onCreate( event );
			else if (o == removeButton) onRemove( event );
			else if (o == closeButton) onClose( event );
			else if (o == helpButton) onHelp( event );
		}
	}

	JPanel mainPanel = new JPanel();
	MinWidthButton startStopButton = new MinWidthButton();
	MinWidthButton configureButton = new MinWidthButton();
	MinWidthButton createButton = new MinWidthButton();
	MinWidthButton removeButton = new MinWidthButton();
	MinWidthButton closeButton = new MinWidthButton();
	MinWidthButton helpButton = new MinWidthButton();
}
