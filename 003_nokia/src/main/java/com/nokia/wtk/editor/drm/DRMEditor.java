/*
 * Builds, loads and saves DRM-packaged media in one of three delivery forms (forward lock,
 * combined delivery and separate delivery), and can hand the result to a device system for display
 * or push. The lock type in mLockType is chosen by radio buttons and decides which header table is
 * shown, whether the rights panel is active, the file suffix and which drmpacker call writes the
 * message. Loading goes through load2, which picks the multipart parser loadDrmMessage or the
 * binary parser loadDcfMessage from getContentType; for a .dcf file the rights come from a sibling
 * .dr file. Saving goes from save to createDrmMessage and one of the gen*File methods; separate
 * delivery also writes the rights XML next to the message. Edits to the Content-ID field, the
 * optional header table and the rights group all set the editor's dirty flag, and loading or
 * saving clears it.
 */
package com.nokia.wtk.editor.drm;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.app.DefaultFilingManager;
import com.nokia.wtk.app.FilingManager;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.codecs.EncoderManager;
import com.nokia.wtk.codecs.EncodingException;
import com.nokia.wtk.codecs.EncodingInfo;
import com.nokia.wtk.codecs.EncodingResults;
import com.nokia.wtk.editor.DeviceSystem;
import com.nokia.wtk.editor.EditorView;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.gui.HeaderEditTable;
import com.nokia.wtk.gui.RestrictedHeaderTable;
import com.nokia.wtk.gui.ThumbnailBox;
import com.nokia.wtk.http.FileFilterMIMEUtils;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.http.MultipartInputStream;
import com.nokia.wtk.http.URLresponse;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.push.PushMessage;
import com.nokia.wtk.util.BASE64;
import com.nokia.wtk.util.FileFilter;
import com.nokia.wtk.util.IOUtils;

import drmpacker.MRCCObject;
import drmpacker.MRVObject;
import drmpacker.MobileDRMObject;
import drmpacker.Rights;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A Swing editor view that keeps its widgets in the base class's inner panel and control panel and
 * its modified state in the base class's dirty flag.
 */
public class DRMEditor extends EditorView {

	/**
	 * Header names that the getters below read from the optional header table. When DCF headers
	 * are loaded, names are matched to these case-insensitively.
	 */
	public static final String CONTENT_NAME_HEADER = "Content-Name";
	public static final String CONTENT_DESCRIPTION_HEADER = "Content-Description";
	public static final String CONTENT_VENDOR_HEADER = "Content-Vendor";
	public static final String RIGHTS_ISSUER_HEADER = "Rights-Issuer";
	public static final String ICON_URI_HEADER = "Icon-Uri";
	public static final String ENCRYPTION_METHOD_HEADER = "Encryption-Method";
	public static final String TRANSFER_ENCODING_HEADER = "Content-Transfer-Encoding";

	static {
		// Runs once when the class loads, before any constructor looks up its drm.* labels, and
		// registers the properties resource that holds those keys.
		AppEnvironment.addResources("resources/DRMEditor.properties",
				DRMEditor.class);
	}

	/**
	 * The three values mLockType takes. mLockType is 0 until buildPanel calls toForwardLock, so
	 * that first switch matches none of them as its previous type.
	 */
	private static int FORW_LOCK_TYPE = 1;
	private static int COMB_DELIV_TYPE = 2;
	private static int SEP_DELIV_LOCK_TYPE = 3;

	private static final String DIALOG_TITLE = "DRM Editor";
	private static final String LOCK_BOX_LABEL = "drm.lock-box.label";
	private static final String CONTENT_BOX_LABEL = "drm.content-box.label";
	private static final String RIGHTS_BOX_LABEL = "drm.rights-box.label";
	private static final String HEADER_BOX_LABEL = "drm.header-box.label";
	private static final String RIGHTS_SUMMARY = "drm.rights-summary.label";
    private static final String RIGHTS_TAB_LABEL = "drm.rights-tab.label";
	private static final String HEADER_TAB_LABEL = "drm.header-tab.label";
	private static final String FORW_LOCK_LABEL = "drm.forw-lock.label";
	private static final String COMB_LOCK_LABEL = "drm.comb-lock.label";
	private static final String SEP_DELIV_LOCK_LABEL = "drm.sep-deliv.label";
	private static final String LOAD_CONTENT_LABEL = "drm.load-content.label";
	private static final String RIGHTS_EXPORT_LABEL = "drm.rights-export.label";
	private static final String LOAD_RIGHTS_LABEL = "drm.load-rights.label";
	private static final String SAVE_RIGHTS_LABEL = "drm.save-rights.label";
	private static final String SAVE_RIGHTS_ENC_LABEL = "drm.save-rights-enc.label";
	private static final String SAVE_REUSABLE_LABEL = "drm.save-reusable.label";
	private static final String PUSH_RIGHTS_LABEL = "drm.push-rights.label";
	private static final String EDIT_RIGHTS_LABEL = "drm.edit-rights.label";
	private static final String NO_CONTENT_LABEL = "drm.no-content.label";
	private static final String ENCRYPTED_CONTENT_LABEL = "drm.encrypt-content.label";
	private static final String SET_CONTENT_LABEL = "drm.set-content.label";
	private static final String CONTENT_OPEN_DIALOG_TITLE = "drm.content-open-dialog.label";
	private static final String CONTENT_LABEL_PREFIX = "drm.content.label.prefix";
	private static final String OPT_HDR_TAB_LABEL = "drm.opt-header-tab.label";
	private static final String REQ_HDR_TAB_LABEL = "drm.req-header-tab.label";
	private static final String IS_RIGHTS_XML_LABEL = "drm.is-rights-xml.label";
	private static final String ENCRYPT_KEY_LABEL = "drm.encrypt-key.label";
	private static final String RIGHTS_UID_LABEL = "drm.rights-uid.label";
	private static final String RIGHTS_PATH_LABEL = "drm.rights-path.label";
	private static final String RESOLVE_CID_MSG = "drm.resolve-cid.msg";

	private static final String RK_CANT_SAVE_PREENCRTYP_TITLE = "drm.cant-save-preencrypt.title";
	private static final String RK_CANT_SAVE_PREENCRTYP_LABEL = "drm.cant-save-preencrypt.label";
	private static final String RK_SAVE_RIGHTS_DIALOG_TITLE = "drm.save-rights-dialog.title";
	private static final String RK_SAVE_RIGHTS_DIALOG_LABEL = "drm.save-rights-dialog.label";
	private static final String RK_NO_CONTENT_WARNING_TITLE = "drm.no-content-warning.title";
	private static final String RK_NO_CONTENT_WARNING_LABEL = "drm.no-content-warning.label";
	private static final String RK_CANNOT_PARSE_RIGHTS_LABEL = "drm.cannot-parse-rights.label";

	private static final String FORW_LOCK_TT = "drm.forw-lock.tt";
	private static final String COMB_DELIV_TT = "drm.comb-deliv.tt";
	private static final String SEP_DELIV_TT = "drm.sep-deliv.tt";
	private static final String RIGHTS_TT = "drm.rights.tt";
	private static final String CONTENT_ID_TT = "drm.content-id.tt";
	private static final String CONTENT_TT = "drm.content.tt";
	private static final String SELECT_CONTENT_TT = "drm.select-content.tt";
	private static final String REQ_HEADERS_TT = "drm.req-headers.tt";
	private static final String OPT_HEADERS_TT = "drm.opt-headers.tt";
	private static final String TRANSFER_ENC_TT = "drm.transfer-enc.tt";
	private static final String PUSH_RIGHTS_TT = "drm.push-rights.tt";
	private static final String SAVE_RIGHTS_TT = "drm.save-rights.tt";
	private static final String SAVE_REUSABLE_TT = "drm.save-reusable.tt";
	private static final String LOAD_RIGHTS_TT = "drm.load-rights.tt";
	private static final String SHOW_TT = "drm.show.tt";
	private static final String WBXML_TT = "drm.rights-wbxml.tt";
	private static final String XML_TT = "drm.rights-xml.tt";
	private static final String ORIG_FILE_TT = "drm.orig-file.tt";
	private static final String GEN_KEY_TT = "drm.gen-key.tt";

	/**
	 * Applied after pack in createDialog, so it replaces the packed size.
	 */
	private static final Dimension INIT_SIZE = new Dimension(700, 500);
	/**
	 * Size of the thumbnail box in the content panel.
	 */
	static final Dimension CONTENT_ITEM_SIZE = new Dimension(120, 120);
	private static final JLabel BLANK = new JLabel();
	/**
	 * Content ID that buildPanel puts into the field and the headers of a fresh editor.
	 */
	private static final String INIT_CONTENT_ID = "http://content-id-here";
	/**
	 * Position in mRightsTab where the lock-type switches insert mRightsInfo or mNoRightsSign.
	 * Once one of them has been removed, the vertical glue added in createRightsPanel sits at
	 * index 0, so the inserted panel lands after it.
	 */
	private static final int RIGHTS_PANEL_INDEX = 1;

	private static final int GAP = LookFactory.getGap();
	private static final String TMPDIR_KEY = "java.io.tmpdir";
	/**
	 * Text the key label shows when no encryption key applies, which happens in every lock type
	 * except separate delivery.
	 */
	private static final String NO_ENCRYPTION_KEY_STR = "-";

	/**
	 * Optional headers offered in the header table of a new editor. setAdditionalHeaders also uses
	 * these names to keep them out of the extra headers, because they go to the packer as named
	 * arguments.
	 */
	private static final Header[] OPT_HEADER_LIST = new Header[] {
		new Header(CONTENT_NAME_HEADER, "NameOfContent"),
		new Header(CONTENT_DESCRIPTION_HEADER, "DescriptionOfContent"),
		new Header(CONTENT_VENDOR_HEADER, "VendorName"),
		new Header(ICON_URI_HEADER, "http://vendor.com/content-icon.gif"),
		new Header(RIGHTS_ISSUER_HEADER, "http://rights-issuer.com/content")
	};

	/**
	 * Transfer encodings, in the order the combo box lists them, so binary is selected first.
	 * setTransferEncoding matches them case-insensitively, while isBase64Encoded and
	 * isBinaryEncoded compare exactly.
	 */
	private static String BINARY_TRANS_ENC = "binary";
	private static String BASE64_TRANS_ENC = "base64";
	
	private static final String[] TR_ENCODING_LIST = new String[] { BINARY_TRANS_ENC, BASE64_TRANS_ENC };

	/**
	 * Fallback key that getEncryptionKeyBin uses when the stored key text is not valid Base64. The
	 * line below holds its Base64 text so the rights group can be given the same key.
	 */
	static final byte[] DEFAULT_ENCRYPTION_KEY = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	static final String DEFAULT_ENCRYPTION_KEY_STR = BASE64.encode(DEFAULT_ENCRYPTION_KEY);

	/**
	 * Package-visible and null until createDialog runs. repaint and the thumbnail label's
	 * preferred size both check it.
	 */
	JDialog mDialog;
	private JFrame mFrame;
	private JPanel mHeaderTab;
	private JPanel mRightsTab;
	/**
	 * Placeholder panels. mNoRightsSign takes the place of mRightsInfo in the rights tab while
	 * forward lock is selected.
	 */
	private JPanel mNoRightsSign;
	private JPanel mNoHeaderSign;
	private JPanel mCommonPanel;
	private JPanel mBotButtonPanel;

	private JLabel mContentIdLabel;
	private JLabel mEncryptKey;
	private JScrollPane mOptHeaderScroller;
	private JSplitPane mSplit;

	private JButton mShowMsgB;
	private JButton mLoadRightsB;
	private JButton mSaveRightsEncB;
	private JButton mPushRightsB;
	private JButton mEditXmlRightsB;

	private JRadioButton mIsForwLockB;
	private JRadioButton mIsCombDelivB;
	private JRadioButton mIsSepDelivB;

	private JButton mSaveRightsTemplateB;
	private JTextArea mRightsSummary;

	private DocumentListener mDirtyListener;
	private TableModelListener mDirtyBitTableModelListener;
	private JLabel mContentLabel;
	private JLabel mRightsUid;
	private JLabel mRightsFileLabel;

	private JLabel mContentImage;
	private JTextField mContentId;

	private JComboBox mTrEncoding;
	/**
	 * One header object shared by all three required-header tables, so setting the media type once
	 * updates every table.
	 */
	private final RestrictedHeaderTable.ContentTypeHeader mCTypeHeader = new RestrictedHeaderTable.ContentTypeHeader();

	/**
	 * The transfer-encoding header appears only in the forward-lock and combined tables,
	 * Content-ID only in the combined table, and Encryption-Method only in the separate-delivery
	 * table.
	 */
	private RestrictedHeaderTable.FixedHeader mCTransEncHeader = new RestrictedHeaderTable.FixedHeader(TRANSFER_ENCODING_HEADER, "");
	private RestrictedHeaderTable.FixedHeader mCidHeader = new RestrictedHeaderTable.FixedHeader("Content-ID", "");
	private RestrictedHeaderTable.FixedHeader mEncrMethodHeader = new RestrictedHeaderTable.FixedHeader(ENCRYPTION_METHOD_HEADER, "AES128CBC");

	private RestrictedHeaderTable mFLockHdrTable;
	private RestrictedHeaderTable mCombDelivHdrTable;
	private RestrictedHeaderTable mSepDelivHdrTable;
	private JScrollPane mRequiredHdrContainer;

	/**
	 * The current delivery form, one of the *_TYPE values. It drives getContentType, getRightsXml,
	 * createDrmMessage and getTempFile.
	 */
	private int mLockType;
	/**
	 * Raw media bytes, with null meaning no content; save refuses to write while it is null. For a
	 * loaded DCF these are the bytes as stored in the file, with mIsMediaEncrypted set.
	 */
	private byte[] mContent = null;
	private File mDrmFile;

	/**
	 * Rights file derived from the source file by deriveRightsFile. It is reset whenever
	 * setSourceFile runs.
	 */
	private File mRightsFile;
	private File mTempFile;
	/**
	 * Lock type in force when mTempFile was created; getTempFile makes a new file when it differs.
	 */
	private int mTempFileType;

	private DeviceSystem mDevSystem;
	private FilingManager mFilingManager;
	/**
	 * Set only by makeNew. While it is true, resolveContentId accepts a mismatched rights UID
	 * without asking.
	 */
	private boolean mIsNew = false;
	/**
	 * True when mContent already holds encrypted media read from a DCF file. It is passed to the
	 * separate-delivery packer, and saveAsTemplate clears it for the duration of its save.
	 */
	private boolean mIsMediaEncrypted = false;
	private boolean mRightsLoaded = false;

	private HeaderEditTable mHeaderTable;
	/**
	 * The rights editor. It holds the rights UID and the encryption key that getEncryptionKeyStr
	 * and setEncryptionKey read and write.
	 */
	private DRMRightsGroupPanel mRightsPanelGroup;
	private JPanel mRightsInfo;

	/** True when the editor is a plug-in of another tool (see the two-argument constructor). */
	private boolean mIsStandalone = false;

	/**
	 * Builds the editor with no device system; the next constructor then substitutes a NullDevice.
	 */
	public DRMEditor() {
		this(null);
	}

	public DRMEditor(DeviceSystem devSystem) {
		this(devSystem, false);
	}

	/**
	 * A standalone editor (as a plug-in of another tool) shows content and rights in tabs instead
	 * of side by side.
	 */
	public DRMEditor(DeviceSystem devSystem, boolean isStandalone) {
		// The order matters: mIsStandalone must be set before buildPanel reads it, and clearDirty
		// needs the header table and rights group that buildPanel creates.
		super(null, null);
		mDevSystem = (devSystem == null ? new DeviceSystem.NullDevice() : devSystem);
		mIsStandalone = isStandalone;
		buildPanel();
		clearDirty();
	}

	/**
	 * Shows the editor in a dialog. Inside a running application the dialog is non-modal and owned
	 * by the main frame. Without one, a new frame owns a modal dialog, so the call blocks until
	 * the dialog closes.
	 */
	public void createDialog(String[] args) {
		if (AppEnvironment.getAppEnvironment() != null && AppEnvironment.getAppEnvironment().getMainWindow() != null) {
			mFrame = AppEnvironment.getAppEnvironment().getMainWindow().getFrame();
			mDialog = new JDialog(mFrame, getString(DIALOG_TITLE), false);
		} else {
			mFrame = new JFrame();
			mFrame.setTitle(getString(DIALOG_TITLE));
			mDialog = new JDialog(mFrame, getString(DIALOG_TITLE), true);
		}
		mDialog.getContentPane().add("Center", this);
		mDialog.pack();
		mDialog.setLocation(100, 100);
		mDialog.setSize(INIT_SIZE);

		// Only the first argument is used, as the path of a file to load. A load failure is only
		// logged, so the dialog still opens with an empty editor.
		if (args != null && args.length > 0) {
			try {
				String fileName = args[0];
				load(new File(fileName));
			} catch (IOException e) {
				Log.debug("Exception: " + e.getMessage());
			}
		}

		// Closing the window runs the base close handling first and then releases the dialog.
		mDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				doClose();
				mDialog.dispose();
			}
		});

		mDialog.show();
	}

	/**
	 * Separate delivery is the only form stored as DRM content (DCF); forward lock and combined
	 * delivery both produce a DRM message. load2 branches on this value, so the lock type must be
	 * set before loading.
	 */
	public String getContentType() {
		if (mLockType == SEP_DELIV_LOCK_TYPE)
			return "application/vnd.oma.drm.content";
		return "application/vnd.oma.drm.message";
	}

	public String getContentId() {
		return mContentId.getText();
	}

	/**
	 * The Content-ID header keeps the value exactly as given, wrapped in angle brackets, while the
	 * rights UID and label drop a leading "cid:". For example, "cid:song1" gives the header
	 * "<cid:song1>", the UID "song1" and the label "cid:song1". Pass changeField as false when the
	 * call comes from the field's own document listener.
	 */
	public void setContentId(String cid, boolean changeField) {
		String headerVal = "<" + cid + ">";
		if (cid.startsWith("cid:"))
			cid = cid.substring(4);
		mCidHeader.setValue(headerVal);
		mFLockHdrTable.forceUpdate();
		mCombDelivHdrTable.forceUpdate();
		mRightsPanelGroup.setUid(cid);
		mRightsUid.setText("cid:" + cid);
		if (changeField)
			mContentId.setText(cid);
	}

	/**
	 * Checks a rights group against the current Content-ID. It returns 1 when the group has no
	 * UID, 0 when the UIDs match (the group's key is adopted), and 1 for a new file. Otherwise it
	 * asks the user and returns the chosen value, which is 0 to accept, 1 to cancel, or -1 if
	 * neither action ran.
	 */
	public int resolveContentId(DRMRights.Group group) {
		String uid = group.getUid();
		String key = group.getKey();
		if (uid == null || uid.length() == 0)
			return 1;
		String cid = getContentId();
		if (cid != null && cid.equals(uid)) {
			setEncryptionKey(key);
			return 0;
		}
		if (isNewFile())
			return 1;
		// 0 when the user accepts the mismatch, -1 until a choice is made
		final int[] answer = new int[] { -1 };
		Action yesAction = new AbstractAction(ApplicationDialogs.getYesLabel()) {
			public void actionPerformed(ActionEvent e) {
				answer[0] = 0;
			}
		};
		Action cancelAction = new AbstractAction(ApplicationDialogs.getCancelLabel()) {
			public void actionPerformed(ActionEvent e) {
				answer[0] = 1;
			}
		};
		ApplicationDialogs.invokeWarningMessageDialog("Content ID mismatch", null, getString(RESOLVE_CID_MSG),
				new Action[] { yesAction, cancelAction });
		// Accepting a mismatch clears any media that is already encrypted before a freshly
		// generated key is installed.
		if (answer[0] == 0) {
			if (mIsMediaEncrypted)
				clearContent();
			setEncryptionKey(genNewEncryptionKey());
		}
		return answer[0];
	}

	public String getEncryptionKeyStr() {
		return mRightsPanelGroup.getKey();
	}

	/**
	 * Decodes the rights group's Base64 key. If decoding fails, the fallback key is also stored in
	 * the group, so later calls return the same bytes.
	 */
	public byte[] getEncryptionKeyBin() {
        Object response = null;
		try {
			response = BASE64.decode(getEncryptionKeyStr());
		} catch (IOException e) {
			Log.error("Bad encryption key; using default key.  " + e);
			setEncryptionKey(DEFAULT_ENCRYPTION_KEY_STR);
			response = DEFAULT_ENCRYPTION_KEY;
		}
		return (byte[]) response;
	}

	/**
	 * Returns 16 random bytes, which Base64-encode to a 24-character string.
	 */
	public static String genNewEncryptionKey() {
		SecureRandom r = new SecureRandom();
		byte[] k = new byte[16];
		r.nextBytes(k);
		return BASE64.encode(k);
	}

	/**
	 * The rights group always receives the key, even null. The key label shows it only for
	 * separate delivery, showing the dash when the key is null, and shows the dash in every other
	 * form.
	 */
	public void setEncryptionKey(String key) {
		mRightsPanelGroup.setKey(key);
		if (mLockType == SEP_DELIV_LOCK_TYPE) {
			if (key == null)
				key = NO_ENCRYPTION_KEY_STR;
			mEncryptKey.setText(key);
		} else
			mEncryptKey.setText(NO_ENCRYPTION_KEY_STR);
	}

	/**
	 * With removeFromGroup false only the label is reset, so the group keeps its key;
	 * toSeparateDelivery reads that key back when the user switches forms again.
	 */
	public void clearEncryptionKey(boolean removeFromGroup) {
		mEncryptKey.setText(NO_ENCRYPTION_KEY_STR);
		if (removeFromGroup)
			mRightsPanelGroup.setKey(null);
	}

	/**
	 * These getters read the user-editable optional header table. The combined and separate
	 * packers receive their values as named fields.
	 */
	public String getContentName() {
		return mHeaderTable.getHeaders().getHeaderValue(CONTENT_NAME_HEADER);
	}

	public String getContentDescription() {
		return mHeaderTable.getHeaders().getHeaderValue(CONTENT_DESCRIPTION_HEADER);
	}

	public String getContentVendor() {
		return mHeaderTable.getHeaders().getHeaderValue(CONTENT_VENDOR_HEADER);
	}

	public String getRightsIssuer() {
		return mHeaderTable.getHeaders().getHeaderValue(RIGHTS_ISSUER_HEADER);
	}

	public String getIconUri() {
		return mHeaderTable.getHeaders().getHeaderValue(ICON_URI_HEADER);
	}

	/**
	 * Ignores null and any value other than the two known encodings. A known value is normalised
	 * to lower case, so "BASE64" selects "base64" in the combo box, sets the header in both tables
	 * that show it, and marks the editor dirty.
	 */
	public void setTransferEncoding(String enc) {
		if (enc == null)
			return;
		if (enc.equalsIgnoreCase(BINARY_TRANS_ENC)
				|| enc.equalsIgnoreCase(BASE64_TRANS_ENC)) {
			enc = enc.equalsIgnoreCase(BINARY_TRANS_ENC) ? BINARY_TRANS_ENC : BASE64_TRANS_ENC;
			mTrEncoding.setSelectedItem(enc);
			mCTransEncHeader.setValue(enc);
			mFLockHdrTable.forceUpdate();
			mCombDelivHdrTable.forceUpdate();
			this.setDirty();
		}
	}

	public boolean isBase64Encoded() {
		return ((String) mTrEncoding.getSelectedItem()).equals(BASE64_TRANS_ENC);
	}

	public boolean isBinaryEncoded() {
		return ((String) mTrEncoding.getSelectedItem()).equals(BINARY_TRANS_ENC);
	}

	/**
	 * Recognises a file by suffix alone: ".dm" for DRM messages and ".dcf" for DRM content.
	 */
	public static final boolean canHandle(String fileName) {
		if (fileName == null)
			return false;
		return (fileName.endsWith(".dm") || fileName.endsWith(".dcf"));
	}

	public void setDirty() {
		super.setDirty(true);
	}

	/**
	 * Also clears the dirty flags of the header table and the rights group, so that their next
	 * change is reported again.
	 */
	public void clearDirty() {
		super.setDirty(false);
		mHeaderTable.clearDirty();
		
		mRightsPanelGroup.clearDirty();
	}

	@Override
	public boolean isDirty() {
		return super.isDirty();
	}

	@Override
	public boolean makeNew() {
		mIsNew = true;
		boolean sepDelivFile = false;
		File templateFile = getUserTemplateFile();
		if (templateFile != null) {
			String mimeType = UrlLibrary.getMimeType(templateFile.getName());
			if (mimeType != null && mimeType.equalsIgnoreCase("application/vnd.oma.drm.content"))
				sepDelivFile = true;
			InputStream drmflStream = null;
			InputStream rightsStream = null;
			try {
				drmflStream = new FileInputStream(templateFile);
				if (sepDelivFile) {
					toSeparateDelivery();
					File rightsXML = deriveRightsFile(templateFile);
					rightsStream = new FileInputStream(rightsXML);
				}
				load2(drmflStream, rightsStream);
				// loadDcfMessage disables the forward-lock and combined buttons; for a template
				// the user may still change the form, so they are enabled again here.
				if (sepDelivFile) {
					setDmSelectionEnabled(true);
					setRightsEnabled(true);
				}
			} catch (IOException ex) {
				Log.status("Can't load " + templateFile.getAbsolutePath());
			} finally {
				closeQuietly(drmflStream);
				closeQuietly(rightsStream);
			}
		}
		clearContent();
		clearDirty();
		return true;
	}

	public boolean isNewFile() {
		return mIsNew;
	}
	
	/**
	 * Fires "source-file" with the old and new files before the rights file is derived again from
	 * the new one.
	 */
	public void setSourceFile(File drmFile) {
		File oldFile = mDrmFile;
		mDrmFile = drmFile;
		firePropertyChange("source-file", oldFile, drmFile);
		resetRightsFile();
	}
	
	@Override
	public File getSourceFile() {
		return mDrmFile;
	}

	public File getRightsFile() {
		return mRightsFile;
	}

	/**
	 * With no source file the rights file becomes null and the label keeps its old text; otherwise
	 * the label shows the derived file's name.
	 */
	public void resetRightsFile() {
		File srcFile = getSourceFile();
		if (srcFile == null) {
			mRightsFile = null;
			return;
		}
		mRightsFile = deriveRightsFile(srcFile);
		setRightsFileLabel(mRightsFile.getName());
	}

	/**
	 * Replaces everything after the last dot in the absolute path with ".dr", or appends ".dr"
	 * when there is no dot after the first character. For example, "/data/song.dcf" becomes
	 * "/data/song.dr".
	 */
	private File deriveRightsFile(File srcFile) {
		String ext = ".dr";
		String file = srcFile.getAbsolutePath();
		int fileExtIndex = file.lastIndexOf(".");
		if (fileExtIndex > 0) {
			file = file.substring(0, fileExtIndex);
		}
		file += ext;
		return new File(file);
	}

	@Override
	public String getCharEncoding() {
		return null;
	}

	@Override
	public void setCharEncoding(String charCode) {
	}

	@Override
	public JPanel getControlPanel() {
		return mBotButtonPanel;
	}

	/**
	 * Repaints the dialog's content pane as well when the editor is shown in a dialog.
	 */
	@Override
	public void repaint() {
		if (mDialog != null)
			mDialog.getContentPane().repaint();
		super.repaint();
	}

	@Override
	public Action getCutAction() {
		return null;
	}

	@Override
	public Action getCopyAction() {
		return null;
	}

	@Override
	public Action getPasteAction() {
		return null;
	}

	@Override
	public Action getUndoAction() {
		return null;
	}

	@Override
	public Action getRedoAction() {
		return null;
	}

	@Override
	public Action getFindAction() {
		return null;
	}

	/**
	 * Forward lock carries no rights, so it gets an empty string. The other forms get the group's
	 * XML, with template controlling the reusable form.
	 */
	public String getRightsXml(boolean template) {
		if (mLockType == FORW_LOCK_TYPE)
			return "";
		return mRightsPanelGroup.toXML(template);
	}

	/**
	 * The rights file label depends on the form: the .dr name for separate delivery, "[from
	 * message]" for combined delivery. Disabling clears both the label and the summary text.
	 */
	private void setRightsEnabled(boolean enabled) {
		mLoadRightsB.setEnabled(enabled);
		mSaveRightsEncB.setEnabled(enabled);
		if (enabled) {
			mRightsPanelGroup.enableUse();
			if (getRightsFile() != null) {
				if (mLockType == SEP_DELIV_LOCK_TYPE) {
					setRightsFileLabel(getRightsFile().getName());
				} else if (mLockType == COMB_DELIV_TYPE) {
					setRightsFileLabel("[from message]");
				}
			}
			updateRightsSummary();
		} else {
			mRightsPanelGroup.disableUse();
			setRightsFileLabel(null);
			mRightsSummary.setText("");
		}
	}

	private boolean isRightsDirty() {
		return mRightsPanelGroup.isDirty();
	}

	private void clearRightsDirty() {
		mRightsPanelGroup.clearDirty();
	}

	/**
	 * Creates the panels and then puts the editor into forward lock. The header and rights panels
	 * must exist before setContentId and toForwardLock, which update their tables, group and
	 * labels.
	 */
	private void buildPanel() {

		mSplit = new JSplitPane() {

			private boolean mIsReady = false;
			private boolean mDividerFixed = false;

			@Override
			public void setDividerLocation(double percent) {
				super.setDividerLocation(percent);
			}

			@Override
			public void layout() {
				super.layout();
				if (!mIsReady) {
					mIsReady = true;
					setDividerLocation(0.6);
				} else if (!mDividerFixed) {
					int max = getMaximumDividerLocation();
					if (max > 20) {
						mDividerFixed = true;
						max -= 10;
						setDividerLocation(max);
						setDividerLocation(0.6);
					}
				}
			}

		};

		mSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		mNoRightsSign = new JPanel();
		mNoHeaderSign = new JPanel();
		mNoRightsSign.add(new JLabel("No Rights"), 0);
		mNoHeaderSign.add(new JLabel("No Headers"), 0);

		// Any edit of a watched document, here the Content-ID field, marks the editor modified.
		mDirtyListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent event) {
				setDirty();
			}
			public void changedUpdate(DocumentEvent event) {
				setDirty();
			}
			public void removeUpdate(DocumentEvent event) {
				setDirty();
			}
		};

		mCommonPanel = new JPanel();
		mCommonPanel.setLayout(new BoxLayout(mCommonPanel, BoxLayout.Y_AXIS));

		// The button that sends the message to the device system. It is enabled only while content
		// is loaded (setContent and loadMediaContent enable it, clearContent disables it).
		mShowMsgB = new JButton(getString(LOAD_CONTENT_LABEL));
		mShowMsgB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMessage();
			}
		});
		mShowMsgB.setFont(LookFactory.getStandardPlainFont());
		mShowMsgB.setToolTipText(getString(SHOW_TT));

		mBotButtonPanel = new JPanel();
		mBotButtonPanel.setLayout(new BoxLayout(mBotButtonPanel, BoxLayout.X_AXIS));
		mBotButtonPanel.add(Box.createHorizontalGlue());
		mBotButtonPanel.add(mShowMsgB);

		JPanel lockPanel = createLockSelectPanel();
		JPanel contentPanel = createContentPanel();
		JComponent headerPanel = createHeaderPanel();

		mCommonPanel.add(lockPanel);
		mCommonPanel.add(Box.createVerticalStrut(10));
		mCommonPanel.add(contentPanel);
		mCommonPanel.add(Box.createVerticalStrut(10));
		mCommonPanel.add(headerPanel);
		mCommonPanel.add(Box.createVerticalGlue());

		mRightsTab = createRightsPanel();
		// Side by side in a scrollable split pane when mIsStandalone is false, and in two tabs
		// when it is true.
		if (!mIsStandalone) {
			mSplit.setLeftComponent(mCommonPanel);
			mSplit.setRightComponent(mRightsTab);

			JScrollPane scroller = new JScrollPane();
			scroller.setViewportView(mSplit);
			getInnerPanel().add(scroller, BorderLayout.CENTER);
		} else {
			JTabbedPane paneTab = new JTabbedPane();
			paneTab.addTab("Content", mCommonPanel);
			paneTab.addTab("Rights", mRightsTab);
			getInnerPanel().add(paneTab, BorderLayout.CENTER);
		}

		setControlPanel(getControlPanel());

		// The initial content ID must be set before toForwardLock; toForwardLock then replaces the
		// rights UID label with a dash.
		setContentId(INIT_CONTENT_ID, true);

		toForwardLock();
	}

	/**
	 * Builds the rights side: the load button, labels for the rights file, key and UID, the rights
	 * group editor, a read-only summary, and the export buttons. The panel returned is mRightsTab,
	 * which the lock-type switches change by swapping mRightsInfo with the "No Rights" panel.
	 */
	private JPanel createRightsPanel() {
		final JPanel rightsTab = new JPanel();
		rightsTab.setLayout(new BoxLayout(rightsTab, BoxLayout.Y_AXIS));
		Border mRight = new EtchedBorder();
		rightsTab.setBorder(new TitledBorder(mRight, getString(RIGHTS_BOX_LABEL), TitledBorder.LEFT, TitledBorder.TOP, LookFactory.getStandardBoldFont()));
		rightsTab.setToolTipText(getString(RIGHTS_TT));

		mLoadRightsB = new JButton(getString(LOAD_RIGHTS_LABEL));
		mLoadRightsB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseRights();
			}
		});
		mLoadRightsB.setFont(LookFactory.getStandardPlainFont());
		mLoadRightsB.setMargin(new Insets(GAP, GAP, 0, 0));
		mLoadRightsB.setToolTipText(getString(LOAD_RIGHTS_TT));

		JPanel topButtonPanel = new JPanel();
		topButtonPanel.setLayout(new BoxLayout(topButtonPanel, BoxLayout.X_AXIS));
		topButtonPanel.add(mLoadRightsB);
		topButtonPanel.add(Box.createHorizontalGlue());

		mSaveRightsEncB = new JButton(getString(SAVE_RIGHTS_ENC_LABEL));
		mSaveRightsEncB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveRightsBinary(true);
			}
		});
		mSaveRightsEncB.setFont(LookFactory.getStandardPlainFont());
		mSaveRightsEncB.setMargin(new Insets(GAP, GAP, 0, 0));
		mSaveRightsEncB.setToolTipText(getString(SAVE_RIGHTS_TT));

		mPushRightsB = new JButton(getString(PUSH_RIGHTS_LABEL));
		mPushRightsB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pushRights();
			}
		});
		mPushRightsB.setFont(LookFactory.getStandardPlainFont());
		mPushRightsB.setMargin(new Insets(GAP, GAP, 0, 0));
		mPushRightsB.setToolTipText(getString(PUSH_RIGHTS_TT));

		mSaveRightsTemplateB = new JButton(getString(SAVE_REUSABLE_LABEL));
		mSaveRightsTemplateB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveRightsTemplate();
			}
		});
		mSaveRightsTemplateB.setToolTipText(getString(SAVE_REUSABLE_TT));

		JPanel bottomButtonPanel = new JPanel();
		bottomButtonPanel.setLayout(new BoxLayout(bottomButtonPanel, BoxLayout.X_AXIS));
		bottomButtonPanel.add(Box.createHorizontalGlue());
		bottomButtonPanel.add(mPushRightsB);
		bottomButtonPanel.add(Box.createHorizontalStrut(10));
		bottomButtonPanel.add(mSaveRightsEncB);
		bottomButtonPanel.add(Box.createHorizontalStrut(10));
		bottomButtonPanel.add(mSaveRightsTemplateB);
		bottomButtonPanel.add(Box.createHorizontalStrut(10));

		mRightsPanelGroup = new DRMRightsGroupPanel();
		// Any change reported by the rights group marks the whole editor dirty and rebuilds the
		// summary text from the group.
		mRightsPanelGroup.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("dirty")) {
					setDirty();
					updateRightsSummary();
				}
			}
		});

		mRightsInfo = new JPanel();
		mRightsInfo.setLayout(new BoxLayout(mRightsInfo, BoxLayout.Y_AXIS));
		mRightsFileLabel = new JLabel("-", SwingConstants.LEFT);
		mRightsFileLabel.setFont(LookFactory.getStandardPlainFont());
		JLabel mRightsFileL = new JLabel(getString(RIGHTS_PATH_LABEL), SwingConstants.LEFT);

		JPanel fileBox = new JPanel();
		fileBox.setLayout(new BoxLayout(fileBox, BoxLayout.X_AXIS));
		fileBox.add(mRightsFileL);
		fileBox.add(mRightsFileLabel);
		fileBox.add(Box.createHorizontalGlue());

		mEncryptKey = new JLabel(NO_ENCRYPTION_KEY_STR, SwingConstants.LEFT);
		mEncryptKey.setFont(LookFactory.getStandardPlainFont());

		JLabel mEncryptKeyL = new JLabel(getString(ENCRYPT_KEY_LABEL));

		JPanel keyBox = new JPanel();
		keyBox.setLayout(new BoxLayout(keyBox, BoxLayout.X_AXIS));
		keyBox.add(mEncryptKeyL);
		keyBox.add(mEncryptKey);
		keyBox.add(Box.createHorizontalGlue());

		mRightsUid = new JLabel("-", SwingConstants.LEFT);
		mRightsUid.setFont(LookFactory.getStandardPlainFont());

		JLabel mRightsUidL = new JLabel(getString(RIGHTS_UID_LABEL), SwingConstants.LEFT);

		JPanel uidBox = new JPanel();
		uidBox.setLayout(new BoxLayout(uidBox, BoxLayout.X_AXIS));
		uidBox.add(mRightsUidL);
		uidBox.add(mRightsUid);
		uidBox.add(Box.createHorizontalGlue());

		// Gives the three caption labels the same width, so the values beside them line up.
		LookFactory.maximizeWidth(new JComponent[] { mRightsFileL, mEncryptKeyL, mRightsUidL }, GAP);

		JLabel mPreviewRights = new JLabel(getString(RIGHTS_SUMMARY));
		mPreviewRights.setFont(LookFactory.getStandardBoldFont());

		JPanel previewBox = new JPanel();
		previewBox.setLayout(new BoxLayout(previewBox, BoxLayout.X_AXIS));
		previewBox.add(Box.createHorizontalGlue());
		previewBox.add(mPreviewRights);
		previewBox.add(Box.createHorizontalGlue());

		// Read-only text that updateRightsSummary fills from the rights group's toString.
		mRightsSummary = new JTextArea();
		mRightsSummary.setEditable(false);
		mRightsSummary.setBackground(Color.lightGray);
		mRightsSummary.setFont(LookFactory.getStandardPlainFont());
		final JScrollPane summScroller = new JScrollPane();
		summScroller.setViewportView(mRightsSummary);
		JLabel mExportRights = new JLabel(getString(RIGHTS_EXPORT_LABEL));
		mExportRights.setFont(LookFactory.getStandardBoldFont());

		JPanel exportBox = new JPanel();
		exportBox.setLayout(new BoxLayout(exportBox, BoxLayout.X_AXIS));
		exportBox.add(Box.createHorizontalGlue());
		exportBox.add(mExportRights);
		exportBox.add(Box.createHorizontalGlue());

		mRightsInfo.add(topButtonPanel);
		mRightsInfo.add(Box.createVerticalStrut(10));
		mRightsInfo.add(fileBox);
		mRightsInfo.add(keyBox);
		mRightsInfo.add(uidBox);
		mRightsInfo.add(Box.createVerticalStrut(10));
		mRightsInfo.add(mRightsPanelGroup);
		mRightsInfo.add(Box.createVerticalGlue());
		mRightsInfo.add(previewBox);
		mRightsInfo.add(summScroller);
		mRightsInfo.add(Box.createVerticalGlue());
		mRightsInfo.add(exportBox);
		mRightsInfo.add(bottomButtonPanel);

		rightsTab.add(mRightsInfo);
		rightsTab.add(Box.createVerticalGlue());

		return rightsTab;
	}

	/**
	 * Builds a required-header table for each lock type from shared header objects, plus the
	 * editable optional header table. Only the table for the current form is shown; the lock
	 * switches change the viewport.
	 */
	private JComponent createHeaderPanel() {

		RestrictedHeaderTable.RestrictedHeader[] fLockHeaders = { mCTypeHeader, mCTransEncHeader };

		RestrictedHeaderTable.RestrictedHeader[] combDelivHeaders = {
				mCTypeHeader, mCidHeader, mCTransEncHeader };

		RestrictedHeaderTable.RestrictedHeader[] sepDelivHeaders = { mCTypeHeader, mEncrMethodHeader };

		mFLockHdrTable = new RestrictedHeaderTable(fLockHeaders, null, null);
		mCombDelivHdrTable = new RestrictedHeaderTable(combDelivHeaders, null, null);
		mSepDelivHdrTable = new RestrictedHeaderTable(sepDelivHeaders, null, null);

		mFLockHdrTable.setBackground(Color.lightGray.brighter());
		mCombDelivHdrTable.setBackground(Color.lightGray.brighter());
		mSepDelivHdrTable.setBackground(Color.lightGray.brighter());

		mFLockHdrTable.clip();
		mCombDelivHdrTable.clip();
		mSepDelivHdrTable.clip();

		mFLockHdrTable.setToolTipText(getString(REQ_HEADERS_TT));
		mCombDelivHdrTable.setToolTipText(getString(REQ_HEADERS_TT));
		mSepDelivHdrTable.setToolTipText(getString(REQ_HEADERS_TT));

		mRequiredHdrContainer = new JScrollPane();
		mRequiredHdrContainer.setViewportView(mFLockHdrTable);
		// The optional headers start with the default list followed by one extra blank Header
		// entry.
		Vector hvec = new Vector(8);
		for (int i = 0; i < OPT_HEADER_LIST.length; i++) {
			hvec.add(OPT_HEADER_LIST[i]);
		}
		hvec.add(new Header("", ""));
		mHeaderTable = new HeaderEditTable(hvec);
		mHeaderTable.setToolTipText(getString(OPT_HEADERS_TT));
		mOptHeaderScroller = new JScrollPane();
		mOptHeaderScroller.setViewportView(mHeaderTable);

		// Edits in the optional header table mark the editor dirty through the single shared
		// listener.
		mHeaderTable.getModel().addTableModelListener(getDirtyBitTableModelListener());

		JTabbedPane headerPanel = new JTabbedPane();
		headerPanel.addTab(getString(REQ_HDR_TAB_LABEL), mRequiredHdrContainer);
		headerPanel.addTab(getString(OPT_HDR_TAB_LABEL), mOptHeaderScroller);
		Border mLeft = new EtchedBorder();
		headerPanel.setBorder(new TitledBorder(mLeft, getString(HEADER_BOX_LABEL), TitledBorder.LEFT, TitledBorder.TOP, LookFactory.getStandardBoldFont()));
		return headerPanel;
	}

	/**
	 * Radio buttons for the three forms, made exclusive by a ButtonGroup. Each one switches the
	 * form first and then marks the editor dirty, because the switch helpers do not set the dirty
	 * flag themselves.
	 */
	private JPanel createLockSelectPanel() {

		mIsForwLockB = new JRadioButton(getString(FORW_LOCK_LABEL));
		mIsForwLockB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toForwardLock();
				setDirty();
			}
		});
		mIsForwLockB.setFont(LookFactory.getStandardPlainFont());
		mIsForwLockB.setToolTipText(getString(FORW_LOCK_TT));

		mIsSepDelivB = new JRadioButton(getString(SEP_DELIV_LOCK_LABEL));
		mIsSepDelivB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toSeparateDelivery();
				setDirty();
			}
		});
		mIsSepDelivB.setFont(LookFactory.getStandardPlainFont());
		mIsSepDelivB.setToolTipText(getString(SEP_DELIV_TT));

		mIsCombDelivB = new JRadioButton(getString(COMB_LOCK_LABEL));
		mIsCombDelivB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toCombinedLock();
				setDirty();
			}
		});
		mIsCombDelivB.setFont(LookFactory.getStandardPlainFont());
		mIsCombDelivB.setToolTipText(getString(COMB_DELIV_TT));

		ButtonGroup dbGroup = new ButtonGroup();
		dbGroup.add(mIsForwLockB);
		dbGroup.add(mIsSepDelivB);
		dbGroup.add(mIsCombDelivB);

		JPanel buttons = new JPanel();
		buttons.setLayout(new GridLayout(3, 1));
		buttons.add(mIsForwLockB);
		buttons.add(mIsCombDelivB);
		buttons.add(mIsSepDelivB);
		JPanel lockSelectPanel = new JPanel();
		lockSelectPanel.setBorder(new TitledBorder(new EtchedBorder(), getString(LOCK_BOX_LABEL), TitledBorder.LEFT, TitledBorder.TOP, LookFactory.getStandardBoldFont()));
		lockSelectPanel.setLayout(new BoxLayout(lockSelectPanel, BoxLayout.X_AXIS));
		lockSelectPanel.add(buttons);
		lockSelectPanel.add(Box.createHorizontalGlue());
		mIsForwLockB.setSelected(true);
		return lockSelectPanel;
	}

	/**
	 * Builds the content side: thumbnail, file label and select button, the Content-ID field, and
	 * the transfer-encoding combo box.
	 */
	private JPanel createContentPanel() {
		JPanel contentPanel;
		mContentLabel = new JLabel("<no content>");
		mContentLabel.setFont(LookFactory.getStandardPlainFont());
		mContentLabel.setToolTipText(getString(ORIG_FILE_TT));

		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
		JLabel contentFileLabel = new JLabel("File:");
		contentFileLabel.setFont(LookFactory.getStandardPlainFont());
		labelPanel.add(contentFileLabel);
		labelPanel.add(Box.createHorizontalStrut(5));
		labelPanel.add(mContentLabel);
		labelPanel.add(Box.createHorizontalGlue());

		JButton selectContentB = new JButton(getString(SET_CONTENT_LABEL));
		selectContentB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseContent();
			}
		});
		selectContentB.setFont(LookFactory.getStandardPlainFont());
		selectContentB.setToolTipText(getString(SELECT_CONTENT_TT));

		// Outside a dialog the preferred size is written as a literal that matches
		// CONTENT_ITEM_SIZE, so both branches return 120 by 120.
		mContentImage = new JLabel(getString(NO_CONTENT_LABEL), SwingConstants.CENTER) {
			@Override
			public Dimension getPreferredSize() {
				if (mDialog != null)
					return new Dimension(CONTENT_ITEM_SIZE);
				return new Dimension(120, 120);
			}
			@Override
			public Dimension getMinimumSize() {
				return CONTENT_ITEM_SIZE;
			}
		};
		mContentImage.setBorder(new EtchedBorder());
		mContentImage.setToolTipText(getString(CONTENT_TT));

		JPanel trEncodingPanel = new JPanel();
		trEncodingPanel.setLayout(new BoxLayout(trEncodingPanel, BoxLayout.X_AXIS));
		// Capping the maximum size at the preferred size keeps BoxLayout from stretching the combo
		// box across the row; the Content-ID field below uses the same technique.
		mTrEncoding = new JComboBox(TR_ENCODING_LIST) {
			@Override
			public Dimension getMaximumSize() {
				return getPreferredSize();
			}
		};
		// A choice in the combo box goes through setTransferEncoding, which updates the
		// transfer-encoding header and marks the editor dirty.
		mTrEncoding.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String selectedItem = (String) mTrEncoding.getSelectedItem();
				setTransferEncoding(selectedItem);
			}
		});
		// The header starts at binary, matching the combo box's first item, which is selected by
		// default.
		mCTransEncHeader.setValue(BINARY_TRANS_ENC);
		mTrEncoding.setToolTipText(getString(TRANSFER_ENC_TT));

		JLabel mTrEncodingLabel = new JLabel(TRANSFER_ENCODING_HEADER);
		mTrEncodingLabel.setFont(LookFactory.getStandardPlainFont());
		mTrEncodingLabel.setToolTipText(getString(TRANSFER_ENC_TT));

		trEncodingPanel.add(mTrEncodingLabel);
		trEncodingPanel.add(Box.createHorizontalStrut(5));
		trEncodingPanel.add(mTrEncoding);
		trEncodingPanel.add(Box.createHorizontalGlue());

		JPanel imagePanel = new JPanel();
		imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.X_AXIS));
		imagePanel.add(mContentImage);
		imagePanel.add(Box.createHorizontalStrut(10));
		imagePanel.add(selectContentB);

		JPanel contentIdPanel = new JPanel();
		contentIdPanel.setLayout(new BoxLayout(contentIdPanel, BoxLayout.X_AXIS));
		mContentIdLabel = new JLabel("Content-ID");
		mContentIdLabel.setFont(LookFactory.getStandardPlainFont());
		mContentId = new JTextField(20) {
			@Override
			public Dimension getMaximumSize() {
				return getPreferredSize();
			}
		};
		mContentId.setToolTipText(getString(CONTENT_ID_TT));
		mContentId.getDocument().addDocumentListener(mDirtyListener);

		contentIdPanel.add(mContentIdLabel);
		contentIdPanel.add(Box.createHorizontalStrut(10));
		contentIdPanel.add(mContentId);
		contentIdPanel.add(Box.createHorizontalGlue());

		// Every edit of the Content-ID field is copied into the Content-ID header and the rights
		// UID. It passes false so the listener does not set the field's text while its document is
		// sending a notification, which Swing does not allow.
		mContentId.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent arg0) {
				updateTable();
			}

			public void insertUpdate(DocumentEvent arg0) {
				updateTable();
			}

			public void removeUpdate(DocumentEvent arg0) {
				updateTable();
			}

			private void updateTable() {
				String cid = mContentId.getText();
				setContentId(cid, false);
			}
		});

		contentPanel = new JPanel();
		contentPanel.setOpaque(true);
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		Border mRight = new EtchedBorder();
		contentPanel.setBorder(new TitledBorder(mRight, getString(CONTENT_BOX_LABEL), TitledBorder.LEFT, TitledBorder.TOP, LookFactory.getStandardBoldFont()));

		contentPanel.add(imagePanel);
		contentPanel.add(labelPanel);
		contentPanel.add(contentIdPanel);
		contentPanel.add(trEncodingPanel);

		contentPanel.add(Box.createVerticalGlue());

		return contentPanel;
	}

	public void doClose() {
		super.doClose();
	}

	/**
	 * Forward lock has no rights: the rights panel is disabled and replaced by the "No Rights"
	 * sign, Content-ID editing is off, and only the content-type and transfer-encoding headers are
	 * shown.
	 */
	private void toForwardLock() {
		int lastType = mLockType;
		mLockType = FORW_LOCK_TYPE;

		setRightsEnabled(false);
		mRightsUid.setText("-");
		mIsForwLockB.setSelected(true);
		mContentId.setEnabled(false);
		mContentIdLabel.setForeground(Color.GRAY);
		// The "No Rights" sign is added every time, even when it is already in the tab; Swing
		// moves a component that is added twice instead of showing it twice.
		mRightsTab.remove(mRightsInfo);
		mRightsTab.add(mNoRightsSign, RIGHTS_PANEL_INDEX);
		mRequiredHdrContainer.setViewportView(mFLockHdrTable);
		mOptHeaderScroller.setViewportView(BLANK);
		mTrEncoding.setEnabled(true);
		clearEncryptionKey(false);

		// Leaving separate delivery changes the source suffix to ".dm", which also resets the
		// rights file. Without a source file the property change is still fired, so listeners can
		// refresh.
		if (lastType == SEP_DELIV_LOCK_TYPE) {
			if (getSourceFile() != null)
				setSourceFile(changeSuffix(getSourceFile(), ".dm"));
			else
				firePropertyChange("source-file", null, null);
		}
		repaint();
	}

	/**
	 * Combined delivery carries rights inside the message: the rights panel is active, the
	 * Content-ID header is shown, and the rights UID label follows the group's UID.
	 */
	private void toCombinedLock() {
		int lastType = mLockType;
		mLockType = COMB_DELIV_TYPE;
		mIsCombDelivB.setSelected(true);
		setRightsEnabled(true);
		mPushRightsB.setEnabled(false); // push rights disallowed for combined
		// delivery
		mRightsUid.setText("cid:" + mRightsPanelGroup.getUid());
		mContentId.setEnabled(true);
		mContentIdLabel.setForeground(Color.BLACK);

		mRequiredHdrContainer.setViewportView(mCombDelivHdrTable);
		mOptHeaderScroller.setViewportView(BLANK);
		clearEncryptionKey(false);

		mTrEncoding.setEnabled(true);
		if (lastType == SEP_DELIV_LOCK_TYPE) {
			if (getSourceFile() != null)
				setSourceFile(changeSuffix(getSourceFile(), ".dm"));
			else
				firePropertyChange("source-file", null, null);
		}

		// The rights panel is swapped back in only when coming from forward lock, the one form
		// that removed it.
		if (lastType == FORW_LOCK_TYPE) {
			mRightsTab.remove(mNoRightsSign);
			mRightsTab.add(mRightsInfo, RIGHTS_PANEL_INDEX);
		}
		// Moving the divider by one pixel makes the split pane lay out again after the rights
		// panel was inserted.
		mSplit.setDividerLocation(mSplit.getDividerLocation() + 1);
		repaint();
	}
	
	/**
	 * Separate delivery keeps the rights outside the content: the transfer encoding is fixed, the
	 * optional header table is shown, and the source suffix becomes ".dcf", which makes the rights
	 * file the matching ".dr".
	 */
	private void toSeparateDelivery() {
		int lastType = mLockType;
		mIsSepDelivB.setSelected(true);
		mLockType = SEP_DELIV_LOCK_TYPE;
		setRightsEnabled(true);
		mPushRightsB.setEnabled(true); // push rights allowed for separate
		// delivery
		mRightsUid.setText("cid:" + mRightsPanelGroup.getUid());
		mContentId.setEnabled(true);
		mContentIdLabel.setForeground(Color.BLACK);

		mTrEncoding.setEnabled(false);
		mRequiredHdrContainer.setViewportView(mSepDelivHdrTable);
		mOptHeaderScroller.setViewportView(mHeaderTable);
		if (getSourceFile() != null)
			setSourceFile(changeSuffix(getSourceFile(), ".dcf"));
		else
			firePropertyChange("source-file", null, null);

		if (lastType == FORW_LOCK_TYPE) {
			mRightsTab.remove(mNoRightsSign);
			mRightsTab.add(mRightsInfo, RIGHTS_PANEL_INDEX);
		}

		// A key is generated only when the group has none and content is loaded. Otherwise the
		// group's key, possibly null, is shown again, because the other forms only hid it from the
		// label.
		String key = getEncryptionKeyStr();
		if (key == null && mContent != null) {
			key = genNewEncryptionKey();
			setEncryptionKey(key);
		} else {
			setEncryptionKey(getEncryptionKeyStr());
		}
		repaint();
	}

	/**
	 * The separate-delivery button is left alone, so the user cannot leave separate delivery while
	 * these are disabled.
	 */
	private void setDmSelectionEnabled(boolean enabled) {
		mIsForwLockB.setEnabled(enabled);
		mIsCombDelivB.setEnabled(enabled);
	}
	
	private void updateRightsSummary() {
		mRightsSummary.setText(mRightsPanelGroup.toString());
	}

	/**
	 * Creates one listener lazily and returns the same instance on later calls.
	 */
	protected TableModelListener getDirtyBitTableModelListener() {
		if (mDirtyBitTableModelListener == null) {
			mDirtyBitTableModelListener = new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					setDirty();
				}
			};
		}
		return mDirtyBitTableModelListener;
	}
	
	///////////////////////////////////
	// Utilities...
	///////////////////////////////////

	private void setRightsFileLabel(String txt) {
		// A null text shows a dash.
		String msg = "-";
		if (txt != null)
			msg = txt;
		mRightsFileLabel.setText(msg);
	}

	/**
	 * Replaces everything after the last dot in the absolute path with the new suffix, or appends
	 * it when the path has no dot. For example, "/d/song.dcf" with ".dm" gives "/d/song.dm".
	 */
	private static File changeSuffix(File orig, String newSuff) {
		if (orig == null)
			return null;
		String file = orig.getAbsolutePath();
		int fileExtIndex = file.lastIndexOf(".");
		String outName;
		if (fileExtIndex < 0) {
			outName = new String(file + newSuff);
		} else {
			outName = file.substring(0, fileExtIndex) + newSuff;
		}
		return new File(outName);
	}

	/**
	 * Closing failures are logged and never thrown, so this can run in finally blocks without
	 * hiding the first exception.
	 */
	private static void closeQuietly(InputStream in) {
		if (in == null)
			return;
		try {
			in.close();
		} catch (IOException e) {
			Log.debug("Can't close stream: " + e.getMessage());
		}
	}

	///////////////////////////////
	// UI actions
	///////////////////////////////

	protected void chooseContent() {
		// If the user cancels, f is null; loadMediaContent then throws, and the message is only
		// logged.
		File f = AppEnvironment.getAppEnvironment().getFilingManager()
				.doOpenFile(mFrame, null, AppEnvironment.getString(CONTENT_OPEN_DIALOG_TITLE));
		try {
			loadMediaContent(f);
		} catch (IOException e) {
			Log.error(e.getMessage());
		}
	}

	/**
	 * The rights file's own name is passed as the source name, and true marks the rights as coming
	 * from a file. A read or parse failure is only logged.
	 */
	private void chooseRights() {
		FileFilter[] defRights = new FileFilter[] { FileFilterMIMEUtils.DRM_RIGHTS_FILTER };
		File f = AppEnvironment.getAppEnvironment().getFilingManager()
				.doOpenFile(mFrame, defRights, AppEnvironment.getString(CONTENT_OPEN_DIALOG_TITLE));
		if (f == null)
			return;
		try {
			InputStream rightsXmlStream = new FileInputStream(f);
			try {
				loadRightsXml(rightsXmlStream, f.getName(), true);
			} finally {
				closeQuietly(rightsXmlStream);
			}
		} catch (IOException e) {
			Log.debug("Can't read " + f);
		}
	}

	//////////////////////////////////
	// Content getters and setters
	//////////////////////////////////

	private void setContent(byte[] data, String mimeType, boolean isEncrypted) {
		if (data == null || data.length == 0) {
			Log.debug("Warning: No data in content!");
			data = new byte[] {};
		}
		setMediaContentType(mimeType);
		mIsMediaEncrypted = isEncrypted;
		String label;
		String isBase64 = "";
		// Callers set the transfer encoding from the part's headers before calling this, so the
		// combo box already reflects the part being read.
		if (isBase64Encoded()) {
			try {
				String s = new String(data);
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < s.length(); i++) {
					char commonChar = s.charAt(i);
					if (commonChar != '\n' && commonChar != '\r')
						sb.append(commonChar);
				}
				s = sb.toString();
				data = BASE64.decode(s);
			} catch (IOException e) {
				Log.debug("DRM: Base64 decoding content failed: " + e.getMessage());
			}
		}
		mContent = data;

		// Encrypted media cannot be previewed, so only a text label is shown. Plain media gets a
		// thumbnail only when its MIME type is known.
		if (isEncrypted) {
			label = "[encrypted media, " + mimeType + "] [" + data.length + " bytes]";
			mContentImage.setText(getString(ENCRYPTED_CONTENT_LABEL));
			mContentImage.setIcon(null);
		} else {
			label = "[" + mimeType + "] [" + data.length + " bytes]";
			Icon thumb = null;
			if (mimeType != null) {
				ThumbnailBox icon = ThumbnailBox.createThumbnail(data, mimeType);
				thumb = icon.getIcon();
			}
			mContentImage.setIcon(thumb);
			mContentImage.setText("");
		}
		mContentLabel.setText(label);
		mCTypeHeader.setValue(mimeType);
		mShowMsgB.setEnabled(true);
	}

	/**
	 * Drops the media and its type, re-enables the forward-lock and combined buttons, and removes
	 * the key from the rights group as well as from the label.
	 */
	private void clearContent() {
		mContent = null;
		setMediaContentType("");
		mContentLabel.setText("<no content>");
		mContentImage.setText(getString(NO_CONTENT_LABEL));
		mContentImage.setIcon(null);
		mCTypeHeader.setValue("");
		mIsForwLockB.setEnabled(true);
		mIsCombDelivB.setEnabled(true);
		mShowMsgB.setEnabled(false);
		setEncryptionKey(null);
	}

	/**
	 * Only rights XML is parsed; parse failures are logged, not thrown. Whatever the type, the
	 * rights file label becomes "[from message]" and the summary is rebuilt.
	 */
	private void setRights(byte[] data, String mimeType) {
		if (mimeType.equalsIgnoreCase("application/vnd.oma.drm.rights+xml")) {
			InputStream is = new ByteArrayInputStream(data);
			try {
				loadRightsXml(is, "<part>", false);
			} catch (IOException e) {
				Log.error(e.getMessage());
			}
		} else {
			// WBXML rights are not supported
			if (mimeType
					.equalsIgnoreCase("application/vnd.oma.drm.rights+wbxml")) {
			}
		}
		setRightsFileLabel("[from message]");
		updateRightsSummary();
	}

	/**
	 * The media type is set only when non-null, but all three tables are repainted in either case.
	 */
	private void setMediaContentType(String contentType) {
		if (contentType != null)
			mCTypeHeader.setValue(contentType);
		mFLockHdrTable.repaint();
		mCombDelivHdrTable.repaint();
		mSepDelivHdrTable.repaint();
	}

	private String getMediaContentType() {
		return mCTypeHeader.getValue();
	}

	///////////////////////////////////////////////////////////
	// File operations
	///////////////////////////////////////////////////////////

	public void load() throws IOException {
		// A ".dcf" source switches to separate delivery first, so that load2 takes the DCF path.
		// Any other suffix keeps the current form until the message itself is parsed.
		File src = getSourceFile();
		if (src == null)
			throw new IOException("Can't load - no source file!");
		if (src.getName().endsWith(".dcf"))
			toSeparateDelivery();
		load(src);
	}

	/**
	 * Sets the source file before reading, which also derives the rights file that loadDcfMessage
	 * needs. On failure the source file is reset to null and the exception is rethrown.
	 */
	public void load(File sourceFile) throws IOException {
		if (sourceFile == null)
			throw new IOException("No file specified to load!");
		Log.debug("Loading " + sourceFile.getAbsolutePath() + "...");
		setSourceFile(sourceFile);
		InputStream input = new FileInputStream(sourceFile);
		try {
			load(input);
		} catch (IOException e) {
			setSourceFile(null);
			throw e;
		} finally {
			closeQuietly(input);
		}
	}
	
	public void load(InputStream stream, String cs) throws IOException {
		Log.debug("load(InputStream, String) not yet implemented");
	}

	public void load(Reader r) throws IOException {
		Log.debug("load(Reader) not implemented");
	}

	/**
	 * Reads with no rights stream, so a DCF load falls back to the rights file derived from the
	 * source file.
	 */
	public void load(InputStream ins) throws IOException {
		load2(ins, null);
	}

	/**
	 * Does nothing but log when no source file is set. Otherwise it writes the message and, for
	 * separate delivery, the rights, and then clears the dirty flags.
	 */
	public void save() throws IOException {
		File src = getSourceFile();
		if (src == null) {
			Log.debug("Can't save - no source file set!");
			return;
		}
		save(src, true);
		clearDirty();
	}

	/**
	 * Saves with a one-byte content array in place of the loaded media, so a template can be
	 * written even when no media is loaded. For separate delivery without a key, a key is
	 * generated for the save. The finally block restores the content, the encrypted flag and the
	 * original key, possibly null.
	 */
	public void saveAsTemplate(File file) throws IOException {
		if (file == null) {
			Log.debug("Can't save - no template file set!");
			return;
		}
		String origKey = getEncryptionKeyStr();
		if (mLockType == SEP_DELIV_LOCK_TYPE) {
			if (origKey == null) {
				String genKey = genNewEncryptionKey();
				setEncryptionKey(genKey);
			}
		}
		byte[] origContent = mContent;
		boolean isEncr = mIsMediaEncrypted;
		try {
			mContent = new byte[] { '0' }; // dummy content
			mIsMediaEncrypted = false;
			save(file, true);
		} catch (IOException e) {
			throw e;
		} finally {
			mContent = origContent;
			mIsMediaEncrypted = isEncr;
			setEncryptionKey(origKey);
		}
		clearDirty();
	}

	/**
	 * Reads a plain media file into mContent. An OutOfMemoryError becomes an IOException with
	 * mContent reset to null. Every successful load marks the media unencrypted, installs a
	 * freshly generated key, and re-enables the forward-lock and combined buttons.
	 */
	public void loadMediaContent(File f) throws IOException {
		if (f == null)
			throw new IOException("No file to load!");
		try {
			mContent = IOUtils.readFile(f);
			ThumbnailBox icon = ThumbnailBox.getThumbnail(f);
			mContentImage.setIcon(icon.getIcon());
			mContentImage.setText("");
		} catch (OutOfMemoryError e) {
			mContent = null;
			throw new IOException("File " + f + " too big; out of memory");

		} catch (IOException e) {
			throw new IOException("Can't read " + f + ": " + e.getMessage());
		}

		mContentLabel.setText(f.getName() + " [" + mContent.length + " bytes]");
		setMediaContentType(UrlLibrary.getMimeType(f.getName()));
		mShowMsgB.setEnabled(true);
		mIsMediaEncrypted = false;
		String encKey = genNewEncryptionKey();
		setEncryptionKey(encKey);
		setDmSelectionEnabled(true);
		setDirty();
	}

	/**
	 * Dispatches on getContentType, so the lock type must already match the input. A DRM message
	 * that fails to parse throws. Any other type is logged and returns without clearing the dirty
	 * flags.
	 */
	private void load2(InputStream drmfl, InputStream rightsFile)
			throws IOException {
		String type = getContentType();
		if (type.equalsIgnoreCase("application/vnd.oma.drm.message")) {
			if (!loadDrmMessage(drmfl))
				throw new IOException("Can't load DRM message");
		} else {
			if (type.equalsIgnoreCase("application/vnd.oma.drm.content")) {
				loadDcfMessage(drmfl, rightsFile);
			} else {
				Log.debug("Unsupported type " + type);
				return;
			}
		}
		clearDirty();
	}
	
	/**
	 * Parses the rights XML into a new group model, copies it into the rights panel, clears the
	 * panel's dirty flag and enables the rights controls. A parse failure is rethrown with the
	 * localised "cannot parse" text in front of the original message.
	 */
	private void loadRightsXml(InputStream rightsXmlStream, String rightsFileName, boolean fromFile) throws IOException {
		try {
			DRMRights.Group rightsGroup = new DRMRights.Group();
			rightsGroup.loadRightsXml(rightsXmlStream);
			mRightsPanelGroup.syncFromModel(rightsGroup, fromFile);
			mRightsPanelGroup.clearDirty();
			setRightsEnabled(true);
			mRightsLoaded = true;
		} catch (IOException e) {
			throw new IOException(getString(RK_CANNOT_PARSE_RIGHTS_LABEL) + e.getMessage());
		}
	}

	/**
	 * Parses a multipart DRM message and returns false instead of throwing on failure. The
	 * boundary is taken from the first line of the data when it starts with "--". Otherwise the
	 * source file is read again with its headers, and the boundary is taken from its Content-Type.
	 * With no source file, or no boundary in either place, it fails.
	 */
	private boolean loadDrmMessage(InputStream inputStream) {

		byte[] rawMessageData = null;
		String src = "<unknown>";

		File sourceFile = getSourceFile();
		if (sourceFile != null) {
			src = sourceFile.getAbsolutePath();
		}

		InputStream dataStream = null;
		HeaderList headers = null;
		String msgBoundary = null;
		try {
			rawMessageData = IOUtils.readStream(inputStream);
		} catch (IOException e) {
			Log.error("Can't read " + src + ": " + e.getMessage());
			return false;
		}

		msgBoundary = getBoundaryStringFromMessage(rawMessageData);
		dataStream = new ByteArrayInputStream(rawMessageData);
		if (msgBoundary == null) {
			if (sourceFile == null)
				return false;
			URLresponse resp = null;
			try {
				resp = URLresponse.readFile(src);
			} catch (Exception e) {
				Log.error("Can't read " + src + ": " + e.getMessage());
				return false;
			}
			headers = resp.getHeaders();
			msgBoundary = MultipartInputStream.getBoundaryString(headers);
			if (msgBoundary == null) {
				Log.error("ERROR: No boundary string found in text or headers of " + src);
				return false;
			}
			dataStream = resp.getDataStream();
			Log.debug("Boundary string = " + msgBoundary);
		}

		// pnum counts parts from 1. Only the first two parts are used: rights then media for
		// combined delivery, or media alone for forward lock.
		int pnum = 1;
		MultipartInputStream m = new MultipartInputStream(dataStream,
				msgBoundary.getBytes());
		// Resetting the form to forward lock before the switches means toCombinedLock sees forward
		// lock as the previous form and puts the rights panel back.
		mLockType = FORW_LOCK_TYPE;
		boolean foundRights = false;

		URLresponse resp2 = m.parseNextMessage();

		while (resp2 != null) {
			if (pnum > 2) {
				Log.debug("Ignoring any parts after first 2.");
				break;
			}

			headers = resp2.getHeaders();
			if (headers == null)
				headers = new HeaderList();
			String contentTypeTxt = extractMediaContentType(headers);
			Log.debug("Read part " + pnum + " Content-type: " + contentTypeTxt);

			// A rights type in the first part means combined delivery. Any other type is taken as
			// forward-lock media, with its transfer encoding applied before setContent so base64
			// data is decoded.
			if (pnum == 1) {
				if ("application/vnd.oma.drm.rights+xml".equalsIgnoreCase(contentTypeTxt) || "application/vnd.oma.drm.rights+wbxml".equalsIgnoreCase(contentTypeTxt)) {
					toCombinedLock();
					setRights(resp2.getData(), contentTypeTxt);
					foundRights = true;
				} else {
					toForwardLock();
					String transEnc = headers.getHeaderValue(TRANSFER_ENCODING_HEADER);
					setTransferEncoding(transEnc);
					setContent(resp2.getData(), contentTypeTxt, false);
				}
			} else {
				// A second part is valid only after rights. Its Content-ID, with angle brackets
				// removed, becomes the content ID; for example "<abc>" gives "abc".
				if (pnum == 2) {
					if (!foundRights) {
						Log.debug("Bad format! Multiple parts and no rights found!");
						return false;
					}

					String transEnc = headers.getHeaderValue(TRANSFER_ENCODING_HEADER);
					setTransferEncoding(transEnc);
					String cid = headers.getHeaderValue("Content-ID");
					if (cid != null) {
						if (cid.startsWith("<") && cid.endsWith(">")) {
							cid = cid.substring(1, cid.length() - 1);
						}
						setContentId(cid, true);
					}
					setContent(resp2.getData(), contentTypeTxt, false);
				}
			}
			resp2 = m.parseNextMessage();
			pnum++;
		}

		return true;
	}

	/**
	 * Parses a binary DCF file and its rights. Layout: byte 0 is the version, byte 1 is the
	 * content-type length and byte 2 is the URI length. Then come the content-type and URI
	 * strings, the header length and the data length as multi-byte integers, the header text, and
	 * the data. Without a rights stream, the derived rights file must exist.
	 */
	private void loadDcfMessage(InputStream drmMsg, InputStream rightsStream) throws IOException {
		if (rightsStream == null) {
			File rightsFile = getRightsFile();
			if (rightsFile == null || !rightsFile.exists())
				throw new IOException("No associated rights file " + rightsFile + " found!");
		}

		File src = getSourceFile();
		byte[] rawMessageData = null;
		String envelopeText = null;
		HeaderList headers = null;
		byte version = 1;
		int ctLen = 0;
		int urlLen = 0;
		String contentTypeStr = null;
		String contentUriStr = null;
		byte[] binData = null;
		try {
			rawMessageData = IOUtils.readStream(drmMsg);
			// Fewer than three bytes cannot hold the fixed prefix. Read errors are rethrown as
			// "Can't read" with the source path.
			if (rawMessageData == null || rawMessageData.length < 3)
				throw new IOException("Bad DCF format in " + src.getAbsolutePath());
			version = rawMessageData[0];
			// The lengths are masked to 0–255. For example, with a content-type length of 10 and a
			// URI length of 20, the multi-byte lengths start at offset 33.
			ctLen = rawMessageData[1] & 0xff;
			urlLen = rawMessageData[2] & 0xff;
			int pos = 3;
			contentTypeStr = new String(rawMessageData, pos, ctLen);
			pos = ctLen + pos;
			contentUriStr = new String(rawMessageData, pos, urlLen);
			pos = pos + urlLen;
			// readMbyte advances the position inside this one-element array, so the second length
			// is read straight after the first.
			int[] posArr = new int[] { pos };
			int hLen = readMbyte(rawMessageData, posArr);
			int dLen = readMbyte(rawMessageData, posArr);
			pos = posArr[0];
			envelopeText = new String(rawMessageData, pos, hLen);
			// A blank line is appended so the header text ends like a header block before
			// HeaderList parses it. A parse error leaves an empty header list instead of failing
			// the load.
			envelopeText = envelopeText + "\r\n\r\n";
			binData = new byte[dLen];
			System.arraycopy(rawMessageData, pos + hLen, binData, 0, dLen);
			Log.debug("CTlen: " + ctLen);
			Log.debug("ContUriLen: " + urlLen);
			Log.debug("Header Len: " + hLen);
			Log.debug("Data Len: " + dLen);
			Log.debug("Content-Type: " + contentTypeStr);
			Log.debug("Content-URI: " + contentUriStr);
			Log.debug("Headers:\n" + envelopeText);
			try {
				headers = new HeaderList(envelopeText);
			} catch (ParseException npe) {
				Log.debug("Bad header list: " + envelopeText);
				headers = new HeaderList();
			}

		} catch (IOException e) {
			throw new IOException("Can't read " + src.getAbsolutePath());
		}

		// Closes the rights stream only when it opened that stream here; a stream passed in is
		// left to the caller.
		boolean ownRightsStream = (rightsStream == null);
		if (ownRightsStream)
			rightsStream = new FileInputStream(getRightsFile());
		try {
			loadRightsXml(rightsStream, getRightsFile() == null ? "<template>" : getRightsFile().getName(), false);
		} finally {
			if (ownRightsStream)
				closeQuietly(rightsStream);
		}
		// setContent runs before toSeparateDelivery, so the switch sees content and generates a
		// key only when the rights carried none.
		setContent(binData, contentTypeStr, true);
		toSeparateDelivery();
		// copy the rights key to the env
		setEncryptionKey(getEncryptionKeyStr());
		setContentId(contentUriStr, true);
		setRightsEnabled(true);
		mLoadRightsB.setEnabled(true);

		// The Encryption-Method value and the transfer encoding update their own controls. Every
		// other DCF header, without surrounding quotes, is written into the optional header table.
		Enumeration eh = headers.decode().elements();
		while (eh.hasMoreElements()) {
			Header header = (Header) eh.nextElement();
			String name = header.getName();
			String val = trimQuotes(header.getValue());
			if (name.equalsIgnoreCase(ENCRYPTION_METHOD_HEADER)) {
				mEncrMethodHeader.setValue(val);
			} else {
				if (name.equalsIgnoreCase(TRANSFER_ENCODING_HEADER)) {
					setTransferEncoding(val);
				} else {
					mHeaderTable.replaceHeader(new Header(name, val), Boolean.TRUE);
				}
			}
		}

		// A loaded DCF is fixed to separate delivery; the forward-lock and combined buttons stay
		// disabled until content is cleared or loaded again.
		setDmSelectionEnabled(false);
	}
	
    /**
     * Removes one pair of surrounding double quotes, so "\"x\"" becomes "x". Null, one-character
     * strings and strings not quoted at both ends are returned unchanged.
     */
    private String trimQuotes(String s) {
		if (s==null || s.length()<2)
			return s;
		if (s.startsWith("\"") && s.endsWith("\"")) {
			s = s.substring(1,s.length()-1);
			return s;
		}
		return s;
    }
	
	/**
	 * Reads a multi-byte integer with 7 value bits per byte, the high bit set on every byte but
	 * the last, and at most 4 bytes. For example, bytes 0x81 0x05 give (1 << 7) | 5 = 133. pos[0]
	 * is moved past each byte read. At the end of the data, the value gathered so far is returned.
	 */
	private int readMbyte(byte[] data, int[] pos) {
		int value = 0;
		int p = pos[0];
		for (int i=0; i<4; i++) {
			if (p>=data.length) {
				return value;
			}
			int nextByte = data[p++];
			pos[0] = p;
			value = value << 7;
			int cont = nextByte & 0x80;
			if (cont==0) {
				value |= nextByte;
				break;
			}
			else {
				value |= (nextByte & 0x7f);
			}
		}
		return value;
	}

	/**
	 * Requires content and writes the message built by createDrmMessage to the target. For
	 * separate delivery with includeRights, the rights XML is also written to the target's derived
	 * ".dr" file.
	 */
	private void save(File target, boolean includeRights) throws IOException {
		if (mContent == null) {
			throw new IOException(getString(RK_NO_CONTENT_WARNING_LABEL));
		}

		URLresponse resp = createDrmMessage();
		if (resp != null && resp.getData() != null) {
			FileOutputStream fos = new FileOutputStream(target);
			fos.write(resp.getData());
			fos.close();
			Log.status("Saved DRM message to " + target.getAbsolutePath());
			if (mLockType == SEP_DELIV_LOCK_TYPE && includeRights)
				saveRights(deriveRightsFile(target), false);
		} else {
			throw new IOException("Error creating DRM message");
		}
	}

	
	/**
	 * Overwrites the file with the current rights XML. Only a non-template save clears the rights
	 * dirty flag, because a reusable template does not save the editor's own rights.
	 */
	private void saveRights(File rightsFile, boolean template) throws IOException {
		if (rightsFile == null) {
			Log.debug("Saving to null file!");
			return;
		}
		if (!rightsFile.exists()) {
			rightsFile.createNewFile();
		}
		FileOutputStream fileOut = new FileOutputStream(rightsFile);
		fileOut.write(getRightsXml(template).getBytes());
		fileOut.close();
		if (!template) {
			clearRightsDirty();
		}
		Log.status("Saved " + (template ? "re-usable " : "") + " rights to " + rightsFile.getAbsolutePath());
	}

	/**
	 * Asks for a target file, then writes the reusable form of the rights. A cancelled dialog does
	 * nothing, and write errors are only logged.
	 */
	private void saveRightsTemplate() {
		File saveTo = getFilingManager().getSaveAsFile(this, null, FileFilterMIMEUtils.DRM_RIGHTS_FILTER, null);
		if (saveTo == null)
			return;

		try {
			saveRights(saveTo, true);
		} catch (IOException e) {
			Log.error(e.getMessage());
		}
	}
	
	/**
	 * Encodes the rights group as WBXML. Returns null, after logging, on any failure, and callers
	 * check for that.
	 */
	private byte[] getRightsBinary() {
	    Object data = null;
	    try {
			data = mRightsPanelGroup.toBXML();
		} catch (IOException e) {
		    Log.error(e.getMessage());
		    return null;
		} catch (Exception e) {
		    Log.error("WBXML rights encoding failure:" + e.getMessage());
		    return null;
		}
	    return (byte[]) data;
	}

    private byte[] oldGetRightsBinary() {
		byte[] rightsXml = getRightsXml(false).getBytes();
		byte[] data = null;
		EncodingResults encResult = null;
		try {
			URL dummyUrl = new URL("http://foo");
			encResult = EncoderManager.getWmlEncoder()
					.convertToBinary(dummyUrl, null, rightsXml);
			data = encResult.getBytes();
			encResult.getErrors();
		} catch (EncodingException e) {
			EncodingInfo[] errs = e.getErrors();
			if (errs != null) {
				for (int i = 0; i < errs.length; i++) {
					Log.error(errs[i].toString());
				}
				return null;
			} else {
				Log.error("WBXML rights encoding failure!");
				return null;
			}
		} catch (IOException e) {
		    Log.error("WBXML rights encoding I/O failure:" + e.getMessage());
		    return null;
		} catch (Exception e) {
		    Log.error("WBXML rights encoding failure:" + e.getMessage());
		    return null;
		}
		return data;
    }

	/**
	 * Saves the rights as WBXML, next to the rights file as .drc; asks for the file when
	 * alwaysAsk is set or there is no rights file.
	 */
	public void saveRightsBinary(boolean alwaysAsk) {
		byte[] data = getRightsBinary();
		if (data == null)
			return;
		File nameTemplate = getRightsFile();
		if (nameTemplate != null) {
		    String outputFileName = nameTemplate.getAbsolutePath();
		    // The rights file name loses everything from its last ".dr" onward and gets ".drc", so
		    // "/d/song.dr" gives "/d/song.drc".
		    int di = outputFileName.lastIndexOf(".dr");
		    if (di>0)
		        outputFileName = outputFileName.substring(0,di);
			outputFileName = outputFileName + ".drc";
			File f = new File(outputFileName);
			if (f!=null)
			    nameTemplate = f;
		}
		
		File saveTo = nameTemplate;
		// The derived name is used without asking only when alwaysAsk is false; otherwise it is
		// just the default choice in the save dialog.
		if (alwaysAsk || saveTo == null) {
			saveTo = getFilingManager().getSaveAsFile(this, nameTemplate, FileFilterMIMEUtils.DRM_RIGHTS_BIN_FILTER, null);
			if (saveTo == null)
				return;
		}
		
		FileOutputStream fos = null;
		try {
		    if (!saveTo.exists())
		        saveTo.createNewFile();
			fos = new FileOutputStream(saveTo);
			fos.write(data);
			fos.close();
		} catch (IOException e) {
		    Log.error("Can't save WBXML rights:" + e.getMessage());
		    return;
		}
		Log.status("Saved WBXML-encoded rights as "	+ saveTo.getAbsolutePath());
	}

	/**
	 * Packs the content for the current form and builds a Content-Type header. When the packed
	 * data starts with a "--" line, that line supplies the boundary; for example data starting
	 * "--b1" then CRLF gives a Content-Type of the DRM message type followed by ; boundary="b1".
	 */
	private URLresponse createDrmMessage() throws IOException {
		byte[] messageData = null;
		if (mLockType == FORW_LOCK_TYPE) {
			messageData = genForwardLockFile();
		} else {
			if (mLockType == COMB_DELIV_TYPE) {
				messageData = genCombDelivFile();
			} else {
				if (mLockType == SEP_DELIV_LOCK_TYPE) {
					messageData = genSepDelivFile();
				}
			}
		}

		if (messageData == null)
			throw new IOException("Could not generate DRM message!");

		HeaderList headers = new HeaderList();
		String boundary = null;
		boundary = getBoundaryStringFromMessage(messageData);

		String ct;
		if (boundary == null) {
			ct = getContentType();
		} else {
			ct = getContentType() + "; boundary=\"" + boundary + "\"";
		}
		headers.replace(new Header("Content-Type", ct));

		return new URLresponse(messageData, headers);
	}

	/**
	 * Wraps the WBXML rights in a push message with the WBXML rights content type. Returns null
	 * when encoding fails.
	 */
	private PushMessage createRightsMessage() {
		PushMessage drmMsg = null;
		byte[] messageData = getRightsBinary();
		if (messageData==null)
		    return null;
		HeaderList headers = new HeaderList();
		headers.replace(new Header("Content-Type", "application/vnd.oma.drm.rights+wbxml"));
		drmMsg = new PushMessage(messageData, headers);
		return drmMsg;
	}

	/**
	 * Forward lock passes only the media type, content ID and bytes to the packer, with the
	 * transfer encoding taken from the combo box. Any packer exception becomes an IOException.
	 */
	private byte[] genForwardLockFile() throws IOException {
		MobileDRMObject drm = null;
		byte[] messageData = null;
		try { 
			MRCCObject mrcc = new MRCCObject(getMediaContentType(),
					getContentId(), null, null, null,
					mContent, "application/vnd.oma.drm.message", null, null, null, null);
			drm = new MobileDRMObject(null, mrcc);
			if (isBase64Encoded())
				drm.setTransferEncoding(MobileDRMObject.BASE64);
			else
				drm.setTransferEncoding(MobileDRMObject.BINARY);
			messageData = drm.toForwardLock();
		} catch (Exception e) {
			throw new IOException("Could not create Forward Lock message:\n " + e);
		}
		return messageData;
	}

	private byte[] genCombDelivFile() throws IOException {
		MobileDRMObject drm = null;
		byte[] messageData = null;
		try {
			// The content ID is prefixed with "cid:" when needed, so "abc" is sent as "cid:abc".
			// Rights, content fields and optional headers go into one combined message.
			String cid = getContentId();
			if (!cid.startsWith("cid:"))
				cid = "cid:"+cid;
			Rights rights = mRightsPanelGroup.toRightsObject();
			MRVObject mrv = new MRVObject(cid, null, rights);
			MRCCObject mrcc = new MRCCObject(getMediaContentType(),
					cid, getContentName(), getRightsIssuer(), null,
					mContent, "application/vnd.oma.drm.message", getContentDescription(), getContentVendor(), getIconUri(), null);
			drm = new MobileDRMObject(mrv, mrcc);
			if (isBase64Encoded())
				drm.setTransferEncoding(MobileDRMObject.BASE64);
			else
				drm.setTransferEncoding(MobileDRMObject.BINARY);
			messageData = drm.toCombinedDelivery();
		} catch (Exception e) {
			throw new IOException("Could not create Combined Delivery message:\n " + e);
		}
		return messageData;
	}

	private byte[] genSepDelivFile() throws IOException {
		MobileDRMObject drm = null;
		byte[] messageData = null;
		try {
			String cid = getContentId();
			if (!cid.startsWith("cid:"))
			    cid = "cid:" + cid;
			Rights rights = mRightsPanelGroup.toRightsObject();
			// The same decoded key goes into both the rights object and the content object. The
			// encrypted flag goes to the content object with the media.
			MRVObject mrv = new MRVObject(cid, getEncryptionKeyBin(), rights);
			MRCCObject mrcc = new MRCCObject(mIsMediaEncrypted, getMediaContentType(), cid, getContentName(), 
			        getRightsIssuer(), getEncryptionKeyBin(), mContent, 
			        "application/vnd.oma.drm.content", 
			        getContentDescription(), 
			        getContentVendor(), 
			        getIconUri(), null);
			// Copies the user's extra headers into the content object before packing.
			setAdditionalHeaders(mrcc);
			drm = new MobileDRMObject(mrv, mrcc);

			if (isBase64Encoded())
				drm.setTransferEncoding(MobileDRMObject.BASE64);
			else
				drm.setTransferEncoding(MobileDRMObject.BINARY);
			messageData = drm.toSeparateDelivery();
		} catch (Exception e) {
			throw new IOException("Could not create Separate Delivery message:\n " + e.getMessage());
		}
		return messageData;
	}

	/**
	 * Skips Content-Type, Encryption-Method and the five default optional headers, which are
	 * passed as named arguments; every other header from the optional table is added as an extra
	 * header.
	 */
	private void setAdditionalHeaders(MRCCObject mrcc) {
		Enumeration eh = mHeaderTable.getHeaders().elements();
		while (eh.hasMoreElements()) {
			Header header = (Header) eh.nextElement();
			if (header.getName().equalsIgnoreCase("Content-Type")
			|| header.getName().equalsIgnoreCase(ENCRYPTION_METHOD_HEADER)) {
				continue;
			}
			boolean isOptionalHeader = false;
			for (int i = 0; i < OPT_HEADER_LIST.length; i++) {
				Header optHdr = OPT_HEADER_LIST[i];
				if (header.getName().equalsIgnoreCase(optHdr.getName())) {
					isOptionalHeader = true;
					break;
				}
			}
			if (!isOptionalHeader) {
				mrcc.setAdditionalHeader(header.getName(), header.getValue());
			}
		}
	}

	///////////////////////////////////
	// Pane actions
	///////////////////////////////////

	private File getTempFile() throws IOException {
		// A temp file is reused until the lock type changes, because its suffix comes from the
		// content type. It is deleted when the JVM exits.
		if (mTempFile == null || mTempFileType != mLockType) {
			String tmpDirName = System.getProperty(TMPDIR_KEY);
			String contentType = getContentType();
			String suffix = UrlLibrary.getFileSuffix(contentType);
			try {
				mTempFile = File.createTempFile("drm", suffix, new File(tmpDirName));
				mTempFile.deleteOnExit();
				mTempFileType = mLockType;
			} catch (IOException e) {
				throw new IOException("Can't create temporary file in " + tmpDirName);
			}
		}
		return mTempFile;
	}

	/**
	 * If the editor has unsaved changes or no source file, the message is first written to a temp
	 * file without the separate rights file, and that path is loaded into the device system. The
	 * canonical path is used when it can be resolved, the absolute path otherwise.
	 */
	private void showMessage() {
		if (mDevSystem == null) {
			Log.debug("Can't load: no device system!");
			return;
		}
		File toLoad = getSourceFile();
		if (isDirty() || toLoad == null) {
			try {
				toLoad = getTempFile();
				save(toLoad, false);
			} catch (IOException e) {
				Log.error("Could not save message " + toLoad.getAbsolutePath()
						+ e.getMessage());
				return;
			}
		}
		String path = null;
		try {
			path = toLoad.getCanonicalPath();
		} catch (IOException e) {
			path = toLoad.getAbsolutePath();
		}
		Log.status("Loading DRM message " + path);
		mDevSystem.load(path);
	}

	/**
	 * Builds a WBXML rights push and hands it to the device system; it does nothing when encoding
	 * fails.
	 */
	private void pushRights() {
		if (mDevSystem == null) {
			Log.debug("Can't push rights: no device system!");
			return;
		}
		PushMessage push = createRightsMessage();
		if (push==null)
		    return;
		Log.status("Pushing DRM rights message...");
		mDevSystem.push(push);
	}

	/**
	 * Drops any parameters, so "text/plain; charset=utf-8" gives "text/plain". Returns null when
	 * there is no Content-Type header.
	 */
	private String extractMediaContentType(HeaderList headers) {
		String contentTypeValue = headers.getHeaderValue("Content-Type");
		if (contentTypeValue == null)
			return null;
		int end = contentTypeValue.indexOf(";");
		if (end>0)
		    contentTypeValue = contentTypeValue.substring(0, end);
		return contentTypeValue.trim();
	}

	/**
	 * When the data starts with "--", returns the rest of that line with CR and LF left out; for
	 * example "--abc" then CRLF gives "abc". Otherwise it returns null, including for data shorter
	 * than three bytes.
	 */
	private String getBoundaryStringFromMessage(byte[] msg) {
		if (msg == null || msg.length < 3)
			return null;
		char fchar = (char) msg[0];
		char nchar = (char) msg[1];
		if (fchar == '-' && nchar == '-') {
			StringBuffer sb = new StringBuffer();
			int k = 2;
			char cchar;
			boolean sawLinefeed = false;
			boolean sawCR = false;
			while (k < msg.length) {
				cchar = (char) msg[k];
				if (cchar == '\r') {
					sawCR = true;
				} else {
					if (cchar == '\n') {
						sawLinefeed = true;
					} else {
						sb.append(cchar);
					}
				}
				k++;
				// Scanning stops once an LF has been seen. Neither CR nor LF is ever added to the
				// boundary.
				if (sawLinefeed)
					break;
			}
			return sb.toString();
		} else
			return null;
	}

	/**
	 * Uses the application's filing manager when there is an application environment, and a
	 * default one otherwise. The result is cached on first use.
	 */
	private FilingManager getFilingManager() {
	    if (mFilingManager == null)
	        if (AppEnvironment.getAppEnvironment() != null)
	            mFilingManager = AppEnvironment.getAppEnvironment().getFilingManager();
	        else
	            mFilingManager = new DefaultFilingManager();
	    return mFilingManager;
	}
	
	/**
	 * Adds one more listener to the push button, which logs that rights cannot be pushed in this
	 * mode.
	 */
	private void configureStandalone() {
	    mPushRightsB.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Log.error("Cannot push rights: SDK unavailable");
            }
	        
	    });

	}
	
	/**
	 * Entry point for running the editor on its own: builds the shared instance and shows it in a
	 * dialog.
	 */
	public static void main(String[] args) {
		getStandalone(args).createDialog(args);
	}
	
	private static DRMEditor gSingleton = null;
	
	/**
	 * Creates the shared instance once: logging defaults and a stub environment are set up before
	 * the editor is built, and the extra push-button listener is added. Later calls return the
	 * same instance and ignore args.
	 */
	public static DRMEditor getStandalone(String[] args) {
	    if (gSingleton==null) {
			Log.initDefaults();
	        new StubEnv();
	        gSingleton = new DRMEditor();
	        gSingleton.configureStandalone();
	    }
	    return gSingleton;
	}

}
