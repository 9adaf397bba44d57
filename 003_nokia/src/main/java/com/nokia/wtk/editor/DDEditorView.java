/*
 * Edits a descriptor document through a form of labelled text fields, one for each descriptor
 * element, and can hand the result to a device for display. The constructor builds one row per DD
 * entry and registers each field in mFieldHash under its label key. loadXML and toXML use that map
 * to move values between fields and XML: SAX parsing via DescriptorParser fills the fields, and
 * toXML writes the non-blank fields back out. A shared document listener marks the view dirty on
 * any edit. Load and save steps reset the dirty flag, and showOnPhone decides from it whether to
 * use the source file or a temp copy.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.RCEMSTextField;
import com.nokia.wtk.dtd.DTDCache;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.undo.UndoableEdit;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Registered as the undoable-edit listener of every field's document, so edits in any row reach
 * undoableEditHappened.
 */
class DDEditorView extends EditorView implements UndoableEditListener {
	
	/**
	 * Resource keys looked up through getString; the label keys also serve as the keys of
	 * mFieldHash, so each DD entry needs its own label key.
	 */
	private final static String NAME_LABEL       = "ddeditor.name.label";
	private final static String SIZE_LABEL       = "ddeditor.size.label";
	private final static String DESCRIP_LABEL    = "ddeditor.description.label";
	private final static String VENDOR_LABEL     = "ddeditor.vendor.label";
	private final static String INFO_URL_LABEL   = "ddeditor.info-url.label";
	private final static String INSTALL_URI_LABEL= "ddeditor.install-uri.label";	
	private final static String INSTALL_PARAM_LABEL = "ddeditor.install-param.label";	
	private final static String ICON_URI_LABEL   = "ddeditor.icon-uri.label";
	private final static String NEXT_URL_LABEL   = "ddeditor.next-url.label";
	private final static String OBJ_URI_LABEL    = "ddeditor.object-uri.label";
	private final static String MEDIA_TYPE_LABEL = "ddeditor.media-type.label";
	
	private final static String NAME_TT       = "ddeditor.name.tooltip";
	private final static String SIZE_TT       = "ddeditor.size.tooltip";
	private final static String DESCRIP_TT    = "ddeditor.description.tooltip";
	private final static String VENDOR_TT     = "ddeditor.vendor.tooltip";
	private final static String INFO_URL_TT   = "ddeditor.info-url.tooltip";
	private final static String INSTALL_URI_TT= "ddeditor.install-uri.tooltip";	
	private final static String INSTALL_PARAM_TT = "ddeditor.install-param.tooltip";		
	private final static String ICON_URI_TT   = "ddeditor.icon-uri.tooltip";
	private final static String NEXT_URL_TT   = "ddeditor.next-url.tooltip";
	private final static String OBJ_URI_TT    = "ddeditor.object-uri.tooltip";
	private final static String MEDIA_TYPE_TT = "ddeditor.media-type.tooltip";
	
	
	private final static String SHOW_LABEL   = "ddeditor.show.label";		
	private final static String SHOW_TT      = "ddeditor.show.tooltip";
	
	/**
	 * Every label gets this same preferred size, so the text fields in all rows start at the same
	 * horizontal position.
	 */
	private final static Dimension DEFAULT_FIELD_SIZE = new Dimension(100,14);

	private File mSourceFile = null;
	private File mTempFile = null;
	/**
	 * Label key to JTextField, filled only by getLabelRow during construction; getTextValue and
	 * setTextValue find a field through it and do nothing for unknown keys.
	 */
	private Hashtable mFieldHash = new Hashtable();
	/**
	 * May be null when constructed; getDeviceSystem swaps in a NullDevice on first use.
	 */
	private DeviceSystem mDeviceSys = null;
	/**
	 * Holds only the most recent edit; each new event replaces the previous one.
	 */
	private UndoableEdit mEdit = null;
	

    private final Action mCutAction  = new DefaultEditorKit.CutAction();
    private final Action mCopyAction = new DefaultEditorKit.CopyAction();
    private final Action mPasteAction= new DefaultEditorKit.PasteAction();
    private final Action mUndoAction = null;
    private final Action mRedoAction = null;
    
    /**
     * One instance is shared by all fields, so any insert, removal or attribute change in any row
     * sets the dirty flag; programmatic setText calls fire it too.
     */
    private final DocumentListener mDirtyListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			DDEditorView.this.setDirty(true); 
		}
		public void changedUpdate(DocumentEvent e) {
			DDEditorView.this.setDirty(true);
		}
		public void removeUpdate(DocumentEvent e) {
			DDEditorView.this.setDirty(true);
		}
    };

	
	static {
		// Runs once at class load, so the ddeditor.* keys can be resolved before any view builds
		// its labels.
		AppEnvironment.addResources("resources/DDEditorView.properties", DDEditorView.class);
	}

	/**
	 * Decides by suffix alone and is case-sensitive: "song.dd" gives true, "song.DD" and null give
	 * false.
	 */
	public static final boolean canHandle(String path)
    {
        if (path == null) return false;
        return path.endsWith(".dd");
    }

	/**
	 * Row order here sets the on-screen order, which differs from the element order toXML writes.
	 */
	DDEditorView(DeviceSystem devSys) {
		super(null,null);
		mDeviceSys = devSys;

		JPanel main = new JPanel();
		main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
				
		main.add(Box.createVerticalStrut(10));
		// Each row starts with a placeholder value, so a fresh view already produces a full
		// document from toXML.
		main.add(getLabelRow(DD.Obj_Uri, "http://object-url"));
		main.add(getLabelRow(DD.Type, "image/jpg"));
		main.add(getLabelRow(DD.Size, "1234"));
		main.add(getLabelRow(DD.Name, "Name Of Product"));		
		main.add(getLabelRow(DD.Descrip, "Description"));
		main.add(getLabelRow(DD.Vendor, "Media Vendor Company"));
		main.add(getLabelRow(DD.Info_Url, "http://info-url"));
		main.add(getLabelRow(DD.Next_Url, "http://next-url"));
		main.add(getLabelRow(DD.Install_Uri, "http://install-notify-url"));
		main.add(getLabelRow(DD.Icon_Uri, "http://icon-url"));
		main.add(getLabelRow(DD.Install_Param, "-param1 -param2"));
		
		main.add(Box.createVerticalGlue());
		
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));
		
		// The button is the only path into showOnPhone.
		JButton jb = new JButton(getString(SHOW_LABEL));
		jb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				DDEditorView.this.showOnPhone();
			}
		});
		jb.setToolTipText(getString(SHOW_TT));

		int gap = LookFactory.getGap();
		controlPanel.add(Box.createHorizontalGlue());
		controlPanel.add(jb);
		controlPanel.add(Box.createHorizontalStrut(gap));
		setControlPanel(controlPanel);
		
		JScrollPane jsp = new JScrollPane();
		jsp.setViewportView(main);
		// The form sits in a scroll pane so that all rows stay reachable when the view is shorter
		// than the form.
		getInnerPanel().add(jsp, BorderLayout.CENTER);
	}
	
	/** 
	 * Loads the file for this view
	 */
	public void load() throws IOException {
		// With no source file, only a debug line is logged and the fields stay as they are.
		File fl = getSourceFile();
		if (fl == null) {
			Log.debug("No filename!");
			return;
		}

		// FileReader decodes with the platform default charset, unlike the stream overload, which
		// picks an explicit encoding.
		FileReader reader = new FileReader(fl);
		loadXML(reader);
	}

	public void load(InputStream in, String charEnc) throws IOException {
        // Without a caller encoding, the user property "default-text-encoding" is tried first and
        // recorded with setCharEncoding; an explicit caller encoding is used but not recorded.
        if (charEnc == null) {
            charEnc = (String)AppEnvironment.getUserProperties().getValue
                   ("default-text-encoding");
            setCharEncoding(charEnc);
        }
		// A missing or empty property value falls through to the file encoding, which is then
		// recorded in its place.
		if (charEnc != null && charEnc.length() > 0) 
            load(new InputStreamReader(in, charEnc));
        else {
            charEnc = CharacterEncoding.getFileEncoding().getJavaName();
            setCharEncoding(charEnc);
            load(new InputStreamReader(in, charEnc));
        }
	}

	public void load(Reader reader) throws IOException {
		loadXML(reader);
	}
	
	public void doClose() {
	}

	/**
	 * Associates a source file to this view
	 */
	public void setSourceFile(File file) {
		// Listeners get the old and new file under the "source-file" property, including when
		// either is null.
		File old = mSourceFile;
		mSourceFile = file;
		firePropertyChange("source-file", old, file);
	}
	
	/**
	 * Gets the current source file (if any)
	 */
	public File getSourceFile() {
		return mSourceFile;
	}
	
	/**
	 * Gets associated content type.
	 */
	public String getContentType() {
		return "application/vnd.oma.dd+xml";
	}

	/**
	 * With no source file, this logs and returns without an exception and leaves the dirty flag
	 * untouched.
	 */
	public void save() throws IOException {
		File sourceFile = getSourceFile();
		if(sourceFile == null){
			Log.debug("No filename!");
			return;
		}
		save(sourceFile);
	}

	/**
	 * Save to a template file by writing the current fields' XML
	 * to the given file.
	 */
	public void saveAsTemplate(File templFile) throws IOException{
		if(templFile == null){
			Log.debug("No template filename!");
			return;
		}
		save(templFile);
	}

	/**
	 * The whole document is built by toXML before the file is opened. The dirty flag is cleared
	 * only after the write and close both succeed.
	 */
	private void save(File toFile) throws IOException {
		
		String filename = toFile.getAbsolutePath();
		String src = toXML();
		FileWriter writer = null;

		Log.status("Saving source to " + filename);
		try{
			writer = new FileWriter(filename);
			writer.write(src,0,src.length());
			writer.close();
			setDirty(false);
		}catch(IOException ioex){
			// Closing is attempted on failure, but its own error is ignored so the caller sees the
			// original write error, prefixed with the path.
			if (writer != null) try { writer.close(); } catch (IOException x) {}
			throw new IOException("Couldn't write to " + filename
								  + ": " + ioex.getMessage());
		}
	}	

	/**
	 * A user template, if present, replaces the fields through load, and read errors are ignored.
	 * Without one, the fields keep their current values. Either way, the view ends clean and the
	 * result is true.
	 */
	public boolean makeNew() {
		FileReader reader = null;
        File usertemplate = getUserTemplateFile();
        if(usertemplate != null && usertemplate.exists()){
            try{
                load(reader = new FileReader(usertemplate));
            }catch(IOException x){}
        }
		setDirty(false);
		return true;
	}

	/**
	 * Created lazily once per view and reused by every later showOnPhone call; deleteOnExit
	 * removes it when the JVM exits.
	 */
	private File getTempFile() {
		if(mTempFile == null){
			// create the temp file in the system's temp dir
			String suffix = ".dd";
			try{
				mTempFile = File.createTempFile("temp-dd",suffix);
			}catch(IOException ioX){
				// if for some reason we fail, then create a file in the
				// current directory
			}
			if(mTempFile == null){
				// fall back to a timestamp-named file in the current directory
				String ts = String.valueOf(Calendar.getInstance().
											getTime().getTime());
				// For example, a timestamp string "12345" gives the relative path "./12345.dd".
				String filename = "." + File.separator + ts + suffix;
				mTempFile = new File(filename);
			}
			mTempFile.deleteOnExit();
			Log.debug("Created temp file " + mTempFile.getAbsolutePath());
		}
		return mTempFile;		
	}

	public Action getCutAction() {
		return mCutAction;		
	}

    public Action getCopyAction() {
		return mCopyAction;		
    }

    public Action getPasteAction() {
		return mPasteAction;		
    }

	public Action getUndoAction() {
		return mUndoAction;
	}

	public Action getRedoAction() {
		return mRedoAction;
	}	

	public Action getFindAction() {
		return null;
	}
	
	/**
	 * Only the latest edit is kept; earlier ones are overwritten.
	 */
	public void undoableEditHappened(UndoableEditEvent uee) {
		mEdit = uee.getEdit();
	}
	
	/**
	 * Elements are written in a fixed order between the prologue and the closing tag, and blank
	 * fields are skipped by check. For example, with only Name "Song" and Size "1234" filled, the
	 * output is the prologue, then a name line, a size line and the closing media tag.
	 */
	public String toXML() {
		
		StringBuffer tmp = new StringBuffer();

		tmp.append(DD.XML_PROLOGUE);
		check(tmp, DD.Name);
		check(tmp, DD.Size);
		check(tmp, DD.Type);
		check(tmp, DD.Vendor);
		check(tmp, DD.Descrip);
		check(tmp, DD.Obj_Uri);
		check(tmp, DD.Icon_Uri);
		check(tmp, DD.Info_Url);
		check(tmp, DD.Next_Url);
		check(tmp, DD.Install_Uri);
		check(tmp, DD.Install_Param);
		tmp.append(DD.XML_END);
		return tmp.toString();
	}
		
	/**
	 * The device gets the source file only when it exists and has no unsaved edits. Otherwise the
	 * current fields are written to the temp file, and the dirty flag is kept as it was. If the
	 * save fails, nothing is loaded.
	 */
	private void showOnPhone() {
		File src = getSourceFile();
		if (src == null || isDirty()) {
			// The flag is captured first because save clears it on success, and setDirty then
			// restores it so a temp save does not count as saving the document.
			boolean dirty = isDirty();
			src = getTempFile();
			try {
				save(src);
				setDirty(dirty);
			} catch (IOException ioX) {
				Log.status("Can't save to temporary file " +
						src.getAbsolutePath());
				return;
			}
		}
		// The device gets an absolute path, so the current working directory does not affect how
		// it resolves the file.
		getDeviceSystem().load(src.getAbsolutePath());
	}
	
	private DeviceSystem getDeviceSystem() {
		if (mDeviceSys == null) {
			mDeviceSys = new DeviceSystem.NullDevice();
		}
		return mDeviceSys;
	}
	
	/**
	 * Builds one row for the given entry: a right-aligned label, bold when the entry is required,
	 * and a 15-column field. Both share the entry's tooltip, and the field is registered under the
	 * label key.
	 */
	private Box getLabelRow(DD dd, String defaultValue) {
		
		String label = dd.getLabelKey();
		String tt = dd.getTooltipKey();
		
		Font fnt = LookFactory.getStandardPlainFont();
		if (dd.isRequired())
			fnt = LookFactory.getStandardBoldFont();
		
		Box tmp = Box.createHorizontalBox();
		JLabel jl = new JLabel("", SwingConstants.RIGHT);
		jl.setFont(fnt);
		jl.setText(getString(label));
		jl.setPreferredSize(DEFAULT_FIELD_SIZE);
		jl.setToolTipText(getString(tt));
				
		// Pinning the minimum and maximum heights to the preferred height stops BoxLayout from
		// stretching fields vertically to fill the panel; the vertical glue takes the spare space
		// instead.
		JTextField f = new RCEMSTextField(15) {
			public Dimension getMinimumSize() {
				Dimension d = super.getMinimumSize();
				d.height = this.getPreferredSize().height;
				return d;
			}
			
			public Dimension getMaximumSize() {
				Dimension d = super.getMaximumSize();
				d.height = this.getPreferredSize().height;
				return d;
			}
		};
		// The default is set before the listeners are attached, so the placeholders do not make a
		// new view dirty.
		f.setText(defaultValue);
		f.getDocument().addDocumentListener(mDirtyListener);
		f.getDocument().addUndoableEditListener(this);
		f.setFont(LookFactory.getStandardPlainFont());
		f.setToolTipText(getString(tt));
		mFieldHash.put(label, f);

		tmp.add(Box.createHorizontalStrut(10));		
		tmp.add(jl);
		tmp.add(Box.createHorizontalStrut(10));		
		tmp.add(f);
		tmp.add(Box.createHorizontalStrut(20));
		return tmp;
	}
	
	/**
	 * Blanks every field listed in DD.List; each setText goes through the dirty listener.
	 */
	private void clearFields() {
		for (int i = 0; i < DD.List.length; i++) {
			setTextValue(DD.List[i].getLabelKey(), "");
		}
	}
	
	/**
	 * Returns null when no field is registered for the label, which check treats the same as a
	 * blank field.
	 */
	private String getTextValue(String label) {
		String ret = null;
		JTextField f = (JTextField) mFieldHash.get(label);
		if (f != null)
			ret = f.getText();
		return ret;
	}
	
	private void setTextValue(String label, String val) {
		JTextField f = (JTextField) mFieldHash.get(label);
		if (f != null)
			f.setText(val);
	}
		
	/**
	 * Null, empty and whitespace-only values omit the element entirely; "   " writes nothing,
	 * while " x " is written untrimmed.
	 */
	private void check(StringBuffer tmp, DD dd) {
		String label = dd.getLabelKey();
		String val = getTextValue(label);
		if (val == null || val.trim().length() == 0)
			return;
		wrap(tmp, dd.getElement(), val);
	}
	
	/**
	 * Writes one tab-indented line per element, with the value passed through
	 * StringUtils.htmlEscape so text characters cannot break the markup.
	 */
	private void wrap(StringBuffer tmp, String label, String val) {
		tmp.append("\t<");
		tmp.append(label);
		tmp.append(">");
		tmp.append(StringUtils.htmlEscape(val));
		tmp.append("</");
		tmp.append(label);
		tmp.append(">\n");		
	}

    /**
     * Fields are cleared before parsing, so on any parse or read error they are left blank and the
     * method returns early, with the dirty flag unchanged from the clearing.
     */
    private void loadXML(Reader reader) {

		if (reader == null) return;
		
		clearFields();
		
		DescriptorParser parser = new DescriptorParser();
		
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Parsing is non-validating, external entities are disabled, and any entity lookup
			// goes through the DTDCache resolver.
			factory.setValidating(false);
			// do not expand external entities from the descriptor
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			xmlReader.setContentHandler(parser);		
			InputSource input = new InputSource(reader);
			xmlReader.setEntityResolver(DTDCache.getResolver());
			xmlReader.parse(input);
			reader.close(); // we're done...
		} catch (SAXException saxX) { 
			// Reports the wrapped cause when SAX carries one, so the stack trace points at the
			// underlying failure.
			Exception realX = saxX.getException() == null ?
							 saxX : saxX.getException(); 
			realX.printStackTrace();
			Log.error("SAX Parse exception:"+saxX.getMessage());
			return;
		} catch (ParserConfigurationException pcX) {
			Log.error("Parser doesn't support feature:"+pcX.getMessage());
			return;
		} catch (IOException ioX) {
			Log.error(ioX.getMessage());
			return;
		} finally {
			// Runs on success and on every early return, so the reader is closed on every path.
			try { reader.close(); } catch (IOException x) {}
		}
		
		// move all the collected elements over to the matching fields
		DD[] list = parser.getList();
		for (int i = 0; i < list.length; i++) {
			DD src = list[i];
			for (int j = 0; j < DD.List.length; j++) {
				DD dst = DD.List[j];
				if (src.getElement().equals(dst.getElement()))
					setTextValue(dst.getLabelKey(), src.getValue());
			}
		}

        // Required because every setText above fired the dirty listener.
        setDirty(false);
    }

	
	/**
	 * Collects one DD per element whose end tag closes it as the current element, keyed by qName.
	 * Each start tag replaces the current entry, so only innermost elements are kept. For example,
	 * "<media><name>Song</name></media>" yields only name="Song", because media's entry was
	 * replaced and its end tag finds no current entry.
	 */
	static class DescriptorParser extends DefaultHandler {
		
		private ArrayList mAll;
		private DD mCurrent = null;
		
		public DescriptorParser() {
			super();
			mAll = new ArrayList();
		}
		
		public DD[] getList() {
			return (DD[]) mAll.toArray(new DD[0]);
		}
		
		public void startElement(String uri, String localName, String qName, 
				 Attributes attributes) throws SAXException {
			// Label and tooltip keys stay null; only the element name and the value are read back
			// by loadXML.
			mCurrent = new DD(qName, null, null, false);
		}
		
		public void characters(char[] ch, int start, int length) 
				throws SAXException {
			// SAX may split one text node over several calls, so the pieces are joined; text
			// arriving after an end tag is dropped because there is no current entry then.
			String val = new String(ch, start, length);
			if (mCurrent != null)
				mCurrent.setValue(mCurrent.getValue() == null ? val : mCurrent.getValue() + val);
		}
		
		public void endElement(String uri, String localName, String qName)
					throws SAXException {
			if (mCurrent != null)	
				mAll.add(mCurrent);
			mCurrent = null;
		}
	}
	
	/**
	 * Describes one descriptor element: its XML name, the resource keys for its label and tooltip,
	 * and whether it is required, which shows as a bold label. The parser also uses it as a
	 * name/value pair.
	 */
	static class DD {
		
		/**
		 * The version element is always written with the fixed value 1.0 and never comes from a
		 * field.
		 */
		public final static String XML_PROLOGUE = 
				"<media xmlns=\"http://www.openmobilealliance.org/xmlns/dd\">\n" +
				"\t<DDVersion>1.0</DDVersion>\n";			
		public final static String XML_END = "</media>";
		
		private String mLabelKey = null;
		private String mToolTipKey = null;
		private String mElement = null;
		private String mValue = null;
		private boolean mIsRequired = false;

		/**
		 * XML source has to specify
		 * - the type
		 * - size
		 * - uri
		 */
		public final static DD Type = new DD("type",
											 MEDIA_TYPE_LABEL,
											 MEDIA_TYPE_TT,
											 true);
		public final static DD Size = new DD("size",
											 SIZE_LABEL,
											 SIZE_TT,
											 true);
		public final static DD Obj_Uri = new DD("objectURI",
										   		OBJ_URI_LABEL,
										   		OBJ_URI_TT,
										   		true);
		public final static DD Install_Uri = new DD("installNotifyURI",
										   		INSTALL_URI_LABEL,
										   		INSTALL_URI_TT,
										   		false);
		public final static DD Next_Url = new DD("nextURL",
										   		 NEXT_URL_LABEL,
										   		 NEXT_URL_TT,
										   		 false);

		// OK, these are the extra ones
		public final static DD Version = new DD("DDVersion", null, null, false);
		public final static DD Name     = new DD("name",
											NAME_LABEL, NAME_TT, false);
		public final static DD Descrip  = new DD("description",
										 	DESCRIP_LABEL, DESCRIP_TT, false);
		public final static DD Vendor   = new DD("vendor",
											 VENDOR_LABEL, VENDOR_TT, false);
		public final static DD Info_Url = new DD("infoURL",
											 INFO_URL_LABEL, INFO_URL_TT, false);
		public final static DD Icon_Uri = new DD("iconURI",
											 ICON_URI_LABEL, ICON_URI_TT, false);
		public final static DD Install_Param = new DD("installParam",
											 INSTALL_PARAM_LABEL,
											 INSTALL_PARAM_TT,
											 false);
		
		/**
		 * Drives clearFields and the name matching in loadXML. Version is not listed, so it never
		 * gets or fills a field.
		 */
		public final static DD[] List = {Type, Size, Obj_Uri, 
									Name, Vendor, Descrip, Icon_Uri,
									Next_Url, Info_Url, Install_Uri, Install_Param};


		public DD(String element, 
				 String labelKey, 
				 String toolTipKey, 
				 boolean required) {
			mLabelKey = labelKey;
			mToolTipKey = toolTipKey;
			mElement = element;
			mIsRequired = required;
		}
		
		public String getLabelKey() {
			return mLabelKey;
		}
		
		public String getTooltipKey() {
			return mToolTipKey;
		}
		
		public String getElement() {
			return mElement;
		}
		
		public boolean isRequired() {
			return mIsRequired;
		}
		
		public void setValue(String val) {
			mValue = val;
		}
		
		public String getValue() {
			return mValue;
		}
	}
}
