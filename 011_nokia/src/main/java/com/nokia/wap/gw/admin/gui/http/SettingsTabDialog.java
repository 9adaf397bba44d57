/*
 * Settings window with a tabbed pane filling the center and OK, Cancel, Apply and Help along the
 * bottom, as HttpSettingsDialog fills it. Each button goes to onOkAction, onCancelAction,
 * onApplyAction or onHelpAction, which the subclass overrides.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SettingsTabDialog extends JDialog
{
	/**
	 * Builds a non-modal window over parent with a fixed size rather than a packed one, so the
	 * tabs a subclass adds after this constructor fit without another layout pass. Field
	 * initializers run after super( parent ) and before this body, so tabbedPane and the four
	 * buttons already exist here.
	 */
	public SettingsTabDialog( Frame parent )
	{
		super( parent );
		getContentPane().setLayout( new BorderLayout( 0, 0 ) );
		getContentPane().add( "Center", tabbedPane );
		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );
		buttonPanel.add( okButton );
		buttonPanel.add( cancelButton );
		buttonPanel.add( applyButton );
		buttonPanel.add( helpButton );
		getContentPane().add( "South", buttonPanel );
		// One listener serves all four buttons and tells them apart by event source; any source
		// other than OK, Cancel or Apply, which here can only be Help, goes to onHelpAction.
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed( ActionEvent event )
			{
				Object o = event.getSource();
				if (o == okButton) onOkAction( event );
				else if (o == cancelButton) onCancelAction( event );
				else if (o == applyButton) onApplyAction( event );
				else onHelpAction( event );
			}
		};
		okButton.addActionListener( listener );
		cancelButton.addActionListener( listener );
		applyButton.addActionListener( listener );
		helpButton.addActionListener( listener );
		setSize( 470, 420 );
	}

	/**
	 * Empty here, so a button does nothing until a subclass overrides its handler; being
	 * package-private, they can be overridden only from this package.
	 */
	void onOkAction( ActionEvent event ) {}
	void onCancelAction( ActionEvent event ) {}
	void onApplyAction( ActionEvent event ) {}
	void onHelpAction( ActionEvent event ) {}

	JTabbedPane tabbedPane = new JTabbedPane();
	MinWidthButton okButton = new MinWidthButton();
	MinWidthButton cancelButton = new MinWidthButton();
	MinWidthButton applyButton = new MinWidthButton();
	MinWidthButton helpButton = new MinWidthButton();
}
