package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.editor.DeviceSystem;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.editor.RCJEditorPane;
import com.nokia.wtk.editor.drm.DRMRights;
import com.nokia.wtk.http.FileFilterMIMEUtils;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.push.PushMessage;
import com.nokia.wtk.util.IOUtils;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.ByteArrayInputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JFrame;

/**
 * The class that provides a GUI for editing DRM rights documents. 
 */
public class DrmRightsEditor extends CompiledContentEditor
{

	// Predefined Actions (registered in ContentEditor resource bundle):
	public static final String PUSH_MENU_NAME = "editor.push.menu.name";
	public static final String PUSH_BUTTON_NAME = "editor.push.button.name";
	public static final String PUSH_BUTTON_TOOLTIP = "editor.push.button.tooltip";

	private Action m_doPushAction = null;

	/** The output compiled file that was last selected (for the fileChooser). */
	private File m_prevCompiledFile = null;

	/**
	 * Constructs the document. 
	 */
	public DrmRightsEditor(RCJEditorPane htmlEditor, DeviceSystem sys)
	{
		// The source document type. The encoded form uses getBinaryContentType.
		super(htmlEditor, sys, "application/vnd.oma.drm.rights+xml");
	}

	/**
	 * Tests whether a file is a file associated with this editor.
	 * Only files that can be compiled are accepted.
	 * 
	 * @param filename the name to test
	 * @return <code>true</code> if this editor handles files of this type 
	 */
	public static final boolean canHandle(String filename)
	{
		// The ".dr" suffix is matched case-sensitively, and null is never accepted.
		if ( filename == null )
			return false;

		if ( filename.endsWith(".dr") )
			return true;

		return false;
	}

	/**
	 * Returns the default suffix for DRM rights files.
	 * @return ".dr"
	 */
	protected String getDefaultSuffix()
	{
		return ".dr";
	}

	/**
	 * Returns the MIME content type for the encoded document.
	 * @return "application/vnd.oma.drm.rights+wbxml"
	 */
	protected String getBinaryContentType()
	{
		return "application/vnd.oma.drm.rights+wbxml";
	}

	/** Loads a default DRM rights document */
	public boolean makeNew()
	{
		return makeNew( getTemplateStream("template.dr"));
	}

	/**
	 * Returns the name of the root tag for a DRM rights file.
	 * @return "o-ex:rights"
	 */
	protected String getXMLRootElement()
	{
		return "o-ex:rights";
	}

	/**
	 * Returns the Action used in the File/"Show in phone" menu.
	 *
	 * @return Action the showAction that appears in the menu.
	 */
	protected Action getShowAction()
	{
		// Created on first call and reused, so every caller shares one Action instance.
		if (m_doPushAction == null)
		{
			m_doPushAction = new AbstractAction(getString(PUSH_MENU_NAME))
				{
					{
						putValue(ACTION_COMMAND_KEY, getString(PUSH_MENU_NAME));
						putValue(SHORT_DESCRIPTION, getString(PUSH_BUTTON_TOOLTIP));
						putValue(ACCELERATOR_KEY, ParsedContentEditor.PRIMARY_SHOW_ACTION_KEYSTROKE);
						putValue(SMALL_ICON, AppEnvironment.getIcon("app.general.empty.icon"));
					}
			public void actionPerformed(ActionEvent ev)
					{
				showOnPhone();
			}
				};
		}
		return m_doPushAction;
	}

	/**
	 * Saves as binary, asking the user where to save the file.
	 */
	protected void saveBinary()
	{
		byte[] out;
		try
		{
			// Encoding happens before the file dialog, so an invalid document fails without
			// prompting the user.
			out = toBXML();
		} catch (IOException ioex)
		{
			Log.error("Can't save encoded content:\n" + ioex.getMessage());
			return;
		}

		File initialPath = m_prevCompiledFile;
		
		// Find a good initial path
		if(getSourceFile() != null)
			initialPath = new File(getSourceFile().getPath().concat("c"));

		File saveFile = AppEnvironment.getAppEnvironment().getFilingManager().getSaveAsFile(this, 
				initialPath,
				FileFilterMIMEUtils.getFileFilter(getBinaryContentType()),
				null);

		if(saveFile == null)
			return;				// user cancelled

		try
		{
			IOUtils.writeFile(out,saveFile);
		} catch (IOException ioex)
		{
			Log.error("Could not save file: " + ioex);
			return;
		}
		Log.status("Saved encoded file to " + saveFile.getAbsolutePath());
		// Remembered only after a successful write.
		m_prevCompiledFile = saveFile;
	}

	public byte[] toBXML()  throws java.io.IOException
	{
		byte[] output = null;
		try {				
			String sText = getText();					 

			DRMRights.Group drm = new DRMRights.Group();
			// The text is passed to the parser in the editor's encoding, UTF-8 when none is set.
			String enc = getCharEncoding();
			drm.loadRightsXml( new ByteArrayInputStream(sText.getBytes(enc == null ? "UTF-8" : enc)) );
			output = drm.toBXML();   
		} catch (IOException ioex)
		{
			throw ioex;
		}
		return output;
	}

	/**
	 * Encodes the rights and pushes them to the device.
	 */
	protected void showOnPhone()
	{
		byte[] output = null;
		try
		{
			output = toBXML();
		} catch (IOException ioex)
		{
			Log.error("Can't send to SDK's: " + ioex.getMessage());
			return;
		}

		// Send it to the phone
		HeaderList headers = new HeaderList();

		// replace leaves a single Content-Type header. Its value matches getBinaryContentType.
		headers.replace(new Header("Content-Type",
					   "application/vnd.oma.drm.rights+wbxml"));

		// Now push it to the device
		PushMessage pm = new PushMessage(output, headers);
		Log.status(getString("editor.status.calling.label"));

		// The status line reads "calling" until push returns.
		this.getDeviceSystem().push(pm);

		Log.status(getString("editor.status.ready.label"));
	}

	//
	// Main method, for testing
	//
	public static void main(String[] args) throws IOException
	{
		// The kit must be registered before the pane for this content type is created.
		JEditorPane.registerEditorKitForContentType(
			"application/vnd.oma.drm.rights+xml",
			"com.nokia.wtk.editor.text.XMLEditorKit",
			ClassLoader.getSystemClassLoader());

		RCJEditorPane ep = new RCJEditorPane("application/vnd.oma.drm.rights+xml", "");
		// No DeviceSystem is supplied here.
		DrmRightsEditor editor = new DrmRightsEditor(ep, null);
		String fileToLoad = null;
		// A file is loaded only when exactly one argument is given. Otherwise the editor starts
		// empty.
		if (args.length == 1)
			fileToLoad = args[0];

		if (fileToLoad != null)
		{
			System.out.println("Loading " + fileToLoad + "...");
			editor.setSourceFile(new File(fileToLoad));
			
			try
			{
				editor.load();
			} catch (IOException ioex)
			{
				System.out.println("Load failed: " + ioex.getMessage());
				System.exit(1);
			}
		}

		JFrame frame = new JFrame();
		frame.addWindowListener(
				new WindowAdapter()
				{
					public void windowClosing(WindowEvent ev)
					{
						System.exit(0);
						frame.dispose();
					}
				});
		frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(),BoxLayout.Y_AXIS));
		frame.getContentPane().add(editor);
		frame.setSize(700, 500);
		frame.setVisible(true);
	}
}
