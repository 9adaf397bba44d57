/*
 * Collects a name, implementation class, class path and URL mapping for a new extension in the
 * inherited NewServletDialog form and passes them to a CreateExtensionListener. onOk hands the
 * four field texts to submitCreate and asks the listener to close the dialog only when that call
 * returns true, so a rejected entry leaves the form open with its text intact. Cancel and Help
 * also delegate to the listener. open clears every field, so each use starts with an empty form.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class CreateExtensionDialog extends NewServletDialog
	implements Lifecycle
{
	private LocalizedResources resources;
	private CreateExtensionListener listener;

	CreateExtensionDialog(
		CreateExtensionListener listener, 
		LocalizedResources resources, 
		Frame parent
	)
	{
		super(parent);
		applyResources(resources);
		
        this.listener = listener;
		WindowUtils.addEscapeKey(this);
		WindowUtils.positionWindow(this, parent, 6);
		// Enter anywhere in the form activates OK.
		this.getRootPane().setDefaultButton(okButton);
	}
	
	private void applyResources(LocalizedResources resources)
	{
		this.resources = resources;
		
		this.setTitle(resources.getString("extension.create.title"));

		resources.localize(implementationLabel,	"extension.create.label.class");
		resources.localize(nameLabel,			"extension.create.label.name");
		resources.localize(classpathLabel,		"extension.create.label.path");
		resources.localize(urlLabel,			"extension.create.label.map");
		resources.localize(okButton,			"common.button.ok");
		resources.localize(cancelButton,		"common.button.cancel");
		resources.localize(helpButton,			"common.button.help");
	}
	
	public void open()
	{
		setVisible(true);
		// The fields are cleared on every open, so text from a previous submission or cancel does
		// not carry over.
		nameField.setText("");
		urlField.setText("");
		implementationField.setText("");
		classpathField.setText("");
		
		SwingUtilities.invokeLater(new Runnable() 
			{
				public void run()
				{
					// Deferred until the event thread has processed the show, so the name field
					// can actually take focus.
					nameField.requestFocus();
				}
			}
		);
	}
	
	public void close()
	{
		setVisible(false);
		okButton.requestFocus();
	}

	public void onItemsUpdated(String[] items)
	{}

	void onHelp(ActionEvent e)
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			listener.showInMainWindow();
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor()); 
		}
	}

	void onOk(ActionEvent e)
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			String name = nameField.getText();
			String impl = implementationField.getText();
			String path = classpathField.getText();
			// The texts are passed exactly as typed, with no trimming or empty check here; any
			// validation is left to submitCreate.
			String url  = urlField.getText();
			
			// A false result is the listener's rejection; the dialog stays visible so the user can
			// correct the entries.
			if (listener.submitCreate(name, impl, path, url ))
			{
				listener.closeDialog();
			}
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor()); 
		}
	}

	void onCancel(ActionEvent e)
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			// Cancel does not close the dialog itself; closing is left to the listener, the same
			// as after a successful OK.
			listener.closeDialog();
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor()); 
		}
	}

	interface CreateExtensionListener extends DialogListener
	{
		void closeDialog();
		void showInMainWindow();
		boolean submitCreate(String name, String impl, String path, String url);
	}
}
