/*
 * Settings window with a tabbed pane filling the center and OK, Cancel and Apply buttons centered
 * along the bottom. One ButtonListener routes each button's click to onOk, onCancel or onApply.
 * addNotify enlarges the dialog by its window insets once, so the 405x405 size applies to the
 * content area.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SettingsDialog extends JDialog
{

	public SettingsDialog()
	{
		this( (Frame)null );
	}


	public SettingsDialog( Frame parent )
	{
		super( parent );
		getContentPane().setLayout( new BorderLayout( 0, 0 ) );
		setSize( 405, 405 );
		setVisible( false );
		// The Center region gives the tabs all space not taken by the button row in the South
		// region.
		getContentPane().add( "Center", tabs );
		tabs.setBounds( 0, 0, 405, 370 );
		buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );
		getContentPane().add( "South", buttonPanel );
		buttonPanel.setBounds( 0, 370, 405, 35 );
		okButton.setText( ".OK" );
		okButton.setActionCommand(".OK");
		buttonPanel.add( okButton );
		okButton.setBounds( 63, 5, 55, 25 );
		cancelButton.setText( ".Cancel" );
		cancelButton.setActionCommand(".Cancel");
		buttonPanel.add( cancelButton );
		cancelButton.setBounds( 123, 5, 77, 25 );
		applyButton.setText( ".Apply" );
		applyButton.setActionCommand(".Apply");
		buttonPanel.add( applyButton );
		applyButton.setBounds( 205, 5, 69, 25 );
		ButtonListener evt = new ButtonListener();
		okButton.addActionListener( evt );
		cancelButton.addActionListener( evt );
		applyButton.addActionListener( evt );
	}
    
    

    
	public SettingsDialog( String title )
	{
		this();
		setTitle(title);
	}


	/**
	 * Opens a dialog with no owner frame, without needing the rest of the program.
	 */
	public static void main( String agrs[] )
	{
		new SettingsDialog().setVisible(true);
	}

    
	public void addNotify()
	{
		// The size is read before the peer exists, then the insets are added once after
		// super.addNotify. The sized flag stops the dialog from growing again on later calls.
		Dimension size = getSize();
		super.addNotify();
		if(sized)
			return;
		sized = true;
		Insets insets = getInsets();
		setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height );
	}

    
	void onOk( ActionEvent event )
	{

	}

	void onCancel( ActionEvent event )
	{
	}

	void onApply( ActionEvent event )
	{
	}


	class ButtonListener implements ActionListener
	{
		/**
		 * Chooses the handler by the event's source object, so the action commands set in the
		 * constructor play no part here.
		 */
		public void actionPerformed( ActionEvent event )
		{
			Object object = event.getSource();
			if(object == okButton)
			{
				onOk( event );
			}
			else if(object == cancelButton)
			{
				onCancel( event );
			}
			else if(object == applyButton)
			{
				onApply( event );
			}
		}
	}


	boolean sized = false;
	JTabbedPane tabs = new JTabbedPane();
	JPanel buttonPanel = new JPanel();
	MinWidthButton okButton = new MinWidthButton();
	MinWidthButton cancelButton = new MinWidthButton();
	MinWidthButton applyButton = new MinWidthButton();
}
