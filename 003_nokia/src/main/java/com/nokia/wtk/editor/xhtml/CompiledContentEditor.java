package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.codecs.EncoderInterface;
import com.nokia.wtk.codecs.EncoderManager;
import com.nokia.wtk.codecs.EncodingException;
import com.nokia.wtk.codecs.EncodingInfo;
import com.nokia.wtk.codecs.EncodingResults;
import com.nokia.wtk.editor.DeviceSystem;
import com.nokia.wtk.editor.ErrorFormat;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.editor.RCJEditorPane;
import com.nokia.wtk.http.FileFilterMIMEUtils;
import com.nokia.wtk.util.IOUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;

// 
// Class CompiledContentEditor
// 
// Editor for Compiled content
// 
public class CompiledContentEditor extends XMLEditor 
{
	/** Reference to compiled file */
	private File	m_compiledFile	= null;

	/** Last name used from a Save As of compiled file */
	private File	m_prevCompiledFile	= null;


	/** Constructor
	*/
	public CompiledContentEditor(RCJEditorPane pane, DeviceSystem machine) 
	{
		this(pane, machine, "text/vnd.wap.wml");
	}
	
	/** Constructor
	*/
	public CompiledContentEditor(RCJEditorPane pane, DeviceSystem machine, String content) 
	{
		super(pane, machine, content);
		addShowMenuEntries(null);
	}
	
	// -- CompiledContentEditor ------------------------------------------
	
	/**
	* Build the control panel
	* 
	*  @param controlTopPanel Panel to contain extra components to show on the control panel
	* 
	*/
	protected void addControlPanelContent(JPanel controlTopPanel)
	{
		JButton binButton;
		binButton = new JButton("Save Binary");
		binButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent event) 
			{
				saveBinary();
			}
		});
		controlTopPanel.add(binButton);
	}

	/** Set the source file
	* This editor doesn't handle the multiple types of file so nicely
	* so clear the compiled file & type
	*/
	public void setSourceFile(File f)
	{
		// Clearing the compiled file forces the next checkCompiled() to recompile for the new
		// source. The old compiled file is not deleted here; only doClose() deletes it.
		super.setSourceFile(f);
		setCompiledFile(null);
	}

	
	/** getCompiledFile()/setCompiledFile() - set and read access to the compiled file
	*/
	public File getCompiledFile()	{ return m_compiledFile;	}
	protected void setCompiledFile(File c) 
	{ 
						m_compiledFile = c;
	}

	/**
	* Called when the view is to be closed down. Deletes the compiled
	* file, if any.
	*/
	public void doClose()
	{
		super.doClose();
		File c = getCompiledFile();
		if (c != null && c.exists()) {
			// Clearing the reference afterwards means any later checkCompiled() compiles again.
			c.delete();
		}
		setCompiledFile(null);
	}

	/** Checks if this editor can handle the document
	* Only works on *.wml files
	*/
	public static boolean canHandle(String fileName)
	{
		if (fileName == null) return false;
		// The test is case-sensitive, so ".WML" is rejected.
		if (fileName.endsWith(".wml")) {
			return true;
		}
		return false;	
	}
	
	// Default suffix to add to new files
	protected String getDefaultSuffix() { return ".wml";}

	/** Get the content type of the binary file we save */
	protected String getBinaryContentType() { return "application/vnd.wap.wmlc";}
	
	/** Make a new file. Get the default text of a template file
	*/
	public boolean makeNew()
	{
		return makeNew(getTemplateStream("template_1.3.wml"));
	}
	
	// Returns "wml" as the XML root element
	protected String getXMLRootElement() { return "wml";}
	

	/** @return the text to encode into binary format
	Typically just return the text from the source doc but subclasses may
	want to alter the representation first
	*/
	protected String prepareTextForEncoding(String text)
	{
		// Remove leading whitespace
		int i;
		// For all-whitespace text, i ends at text.length() and the text becomes empty.
		for (i=0; i < text.length(); i++) {
			if (!Character.isWhitespace(text.charAt(i)))
				break;
		}
		if (i > 0) {
			text = text.substring(i);
			// The trimmed text is written back, so the visible document changes as well.
			setText(text);
		}
		
		// Normalise line endings to '\n'
		BufferedReader	br = new BufferedReader(new StringReader(text));
		StringBuffer	b = new StringBuffer();
		try {
			// readLine accepts "\n", "\r" and "\r\n". Every line, including the last, gets a
			// trailing '\n'; empty text gives "".
			String s = br.readLine();
			while (s != null) {
				b.append(s);
				b.append('\n');
				s = br.readLine();
			}
		}
		catch (IOException ex) {
			addError( getString("editor.msg.encoding.failed.no-reason"));
			return null;
		}
		return b.toString();
	}

	/**
	* Check to see if we should compile the file and do so. Will only perform
	* the compile if the compiled file doesn't exist or the text
	* of this document is newer than the compiled version (or forced to by isDirty())
	* Returns the File that should be used 
	*/
	protected File checkCompiled()
	{
		clearErrors();
		File f = getCompiledFile(); 
		// Recompile when there is no compiled file, there are unsaved edits, the document has no
		// source file, or the source on disk is newer. Failed compiles set the compiled file to
		// null, so this then returns null.
		if (f == null || isDirty() || getSourceFile() == null 
			|| getSourceFile().lastModified() > f.lastModified()) {
			doCompile();
		}
		return getCompiledFile();
	}
	
	/**
	* Compile the current text with the WML encoder.
	*/
	private void doCompile()
	{
		try {
			encode(EncoderManager.getWmlEncoder());
		}
		catch (Exception e) {
			addError( getString("editor.msg.encoding.failed.no-reason"));
		}
	}
	

	/** Save the binary - make the encoder encode if needed and then save
		Shows a Save As dialog
	*/
	protected void saveBinary()
	{
		File f = checkCompiled();	// Ensure compiled
		if (f == null) {
			// Errors added to console
			return;
		}

		File c = m_prevCompiledFile;
		if (getSourceFile() != null) {
			// The default name is the source path plus "c", e.g. "page.wml" gives "page.wmlc".
			c = new File(getSourceFile().getPath() + "c");
		}
		
		c = AppEnvironment.getAppEnvironment().getFilingManager().
				getSaveAsFile(this, c, 
					FileFilterMIMEUtils.getFileFilter(getBinaryContentType()), null);
		if (c == null) 
			// User hit cancel
			return;
		
		try {
			byte[] bytes = IOUtils.readFile(f);
			IOUtils.writeFile(bytes, c);
		}
		catch (IOException ex) {
			Log.error("Could not save file: " + ex);
			return;
		}
		addStatus("Saved encoded file to " + c.getAbsolutePath());
		// Remembered as the suggested name for documents that have no source file.
		m_prevCompiledFile = c;
	}
	
	// Show the file on the phone. The base class handles this.
	protected void showOnPhone()
	{
		// Invoke super impl
		super.showOnPhone();
	}
	

	/**
	* Run the rcj encoder against the current text. The encoder should
	* be of a type that is appropriate to the type of file and it should
	* match the filename's suffix (regardless of what the contentType has).
	*/
	protected void encode(EncoderInterface encoder) {
		clearErrors();
		
		// Get text as string
		String inText = getText();
		if (inText == null) 
			return;
			
		// Clear previous parse errors
		clearErrorHighlights();

		//  Prepare text, which might be modified to allow correct encoding
		inText = prepareTextForEncoding(inText);
		if (inText == null) {
			// -errors already added 
			return; 
		}

		// Get the current filename and convert to URL
		File	inFile = getSourceFile();
		if (inFile == null) {
			// A document never saved compiles against a temporary path, used here only to build
			// the URL.
			inFile = getTmpFile( getDefaultSuffix());
		}

		
		URL inUrl;
		try {
			inUrl = inFile.toURL();
		}
		catch (MalformedURLException ex) {
			addError( "Can't build URL for source file");
			return;
		}

		// The token is stopped in the finally block below, so every path past this point ends the
		// progress indicator.
		Object token = null;
		AppEnvironment env = AppEnvironment.getAppEnvironment();
		if (env != null) {
			token = env.getProgressUI().startProgress();
		}
		
		File outFile ;
		// If a compiled file is already set, reuse it
		if (getCompiledFile() == null) {
			// A reused path means repeated compiles overwrite the same temporary file.
			String outFileName = getTmpFile(getDefaultSuffix()).getPath().concat("c");
			outFile = new File(outFileName);
			// Delete it once the VM exits
			outFile.deleteOnExit();
			setCompiledFile(outFile);
		}
		else {
			outFile = getCompiledFile();
		}
		
		String outFileName = outFile.getPath();
		String errOutFileName = null;
		
		// Prepare the string for compilation. Should convert it to a byte array based on an appropriate
		// encoding, obtained from either the file or the content
		String defEncoding = getCharEncoding();
		if (defEncoding == null) {
			defEncoding = "UTF-8";	// Default when no charset specified in the file (as per XML spec)
		}
		byte[] inBytes;
		try {
			inBytes = inText.getBytes(defEncoding);
		}
		catch (UnsupportedEncodingException ex) {
			// The charset name passed to the encoder stays defEncoding even though the bytes now
			// use the platform default.
			Log.debug("Unsupported char encoding: " + defEncoding);
			// use platform default
			inBytes = inText.getBytes();
		}
		
		// Going to start a compile. Add a message
		addStatus(getString("editor.msgs.starting") + " " + outFileName);

		EncodingInfo[] errs = null;
		byte[] outBytes;
		try {
			Log.status(ErrorFormat.format("editor.msg.encoding.in-progress", inUrl.toString()));

			EncodingResults encRes = encoder.convertToBinary(inUrl, defEncoding, inBytes);
			outBytes = encRes.getBytes();
			errs = encRes.getErrors();
		}
		catch (EncodingException ex) {
			addError( ErrorFormat.format("editor.msg.encoding.failed.errors", ex.getErrorCount()));
			getDefaultErrorPanel().addErrors(ex.getErrors());

			setCompiledFile(null);
			return;
		}
		catch (Exception ex) {
			// Internal error in the encoder
			String msg = ex.getMessage();
			if (msg == null)
				msg = "Unknown Error";
			addError( getString("editor.msg.encoding.failed.no-reason") + ": " + msg);
			setCompiledFile(null);
			return;
		}
		finally {
			// Runs on success and on both failure returns. errs is set only when convertToBinary
			// returns, so reported errors come only from a completed compile.
			if (token != null) {
				AppEnvironment.getAppEnvironment().getProgressUI().stopProgress(token);
			}

			// If there are any errors, just shove them into the error window
			if (errs != null && errs.length > 0) {
				addError( getString("editor.double_click_error"));
				getDefaultErrorPanel().addErrors(errs);
			}
		}
	
		// No errors were thrown in the encoding process but the 
		// result is empty
		if (outBytes == null || outBytes.length == 0) {
			addError(getString("editor.msg.encoding.failed.no-reason"));
			setCompiledFile(null);
			return;
		}
		addStatus( getString("editor.msgs.finished") 
				   + outBytes.length);

		// Warn if the file is too large
		int maxBytes= checkSize(outBytes.length);
		// Anything other than -1 from checkSize() raises a warning that includes the returned
		// limit.
		if (maxBytes != -1) {
			String str;
			if (maxBytes == 2800) {
				str = getString("editor.msgs.compiled_size_too_big");
			}
			else {
				str = getString("editor.msgs.compiled_size_too_big_custom")
					+ " " + maxBytes;
			}
			addWarning( str);
		}

		try {
			// Store the compiled file on disk
			outFile = getCompiledFile();
			// The old file is deleted first so that the new bytes fully replace it.
			if (outFile.exists()) {
				outFile.delete();
			}

			FileOutputStream fout = new FileOutputStream( outFile);
			try {
				fout.write(outBytes);
				fout.flush();
			}
			finally {
				fout.close();
			}
			Log.debug("Wrote WAP-encoded file to " + outFile.getAbsolutePath() 
						+ "(" + defEncoding + ")");
		}
		catch(IOException ex) {
			addError( getString("editor.msgs.saving_failed"));
			setCompiledFile(null);
			return;
		}

		// Post a success message
		Log.status("Ready");						

	}

	/** Convenience routine to add a message & write it to the status
	*/
	private void addStatus(String msg)
	{
		EncodingInfo info = new EncodingInfo(EncodingInfo.Type.INFO, msg);
		getDefaultErrorPanel().addError(info);
		Log.status(msg);
	}
	
	/** Convenience routine to add a message & write as a debug
	*/
	private void addWarning(String msg)
	{
		EncodingInfo info = new EncodingInfo(EncodingInfo.Type.WARNING, msg);
		getDefaultErrorPanel().addError(info);
		Log.debug(msg);
	}
	
	/** Convenience routine to add a message & write it as an error
	* or a status, depending on the "errors-dialog-alert" preference
	*/
	private void addError(String msg)
	{
		EncodingInfo info = new EncodingInfo(EncodingInfo.Type.ERROR, msg);
		getDefaultErrorPanel().addError(info);
		// A missing or false "errors-dialog-alert" preference sends the message to the status line
		// only.
		Boolean show = (Boolean)ParsedContentEditor.getPreferences().getValue("errors-dialog-alert");
		if (show != null && show.booleanValue()) {
			Log.error(msg);
		}
		else {
			Log.status(msg);
		}
	}

	// Test program
	public static void main(String[] args) throws IOException {
		// Register the WML editor kit, as EditorFactory does
   		JEditorPane.registerEditorKitForContentType ("text/vnd.wap.wml", 
        		"com.nokia.wtk.editor.text.WMLEditorKit", ClassLoader.getSystemClassLoader());
		RCJEditorPane pane = new RCJEditorPane("text/vnd.wap.wml", "");
		CompiledContentEditor editor = new CompiledContentEditor(pane, null);


		String name = null;
		if (args.length == 1) {
			name = args[0];
		}
		
		if (name != null) {
			System.out.println("Loading " + name + "...");
			File file = new File(name);
			editor.setSourceFile(file);
			
			try {
				editor.load();
			}
			catch(IOException ex) {
				System.out.println("Load failed: " + ex.getMessage());
				System.exit(1);
			}
		}

		JFrame frame = new JFrame();
		final JFrame myFrame = frame;
		frame.addWindowListener(new WindowAdapter () {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
				myFrame.dispose();
			}
		});
		frame.getContentPane().setLayout( new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
		frame.getContentPane().add(editor);

		frame.setSize(700, 500);
		frame.setVisible(true);
	}

}
