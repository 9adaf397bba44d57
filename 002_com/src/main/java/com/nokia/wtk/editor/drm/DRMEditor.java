package com.nokia.wtk.editor.drm;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.app.DefaultFilingManager;
import com.nokia.wtk.app.FilingManager;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.codecs.EncoderInterface;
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Editor view whose whole UI is built in the constructor and starts in forward-lock mode. The
 * rights group panel owns the content UID and the Base64 encryption key, and this class mirrors
 * both into labels and header tables.
 */
public class DRMEditor extends EditorView
{
    /**
     * Registers the resource bundle when the class loads. The label and tooltip constants below
     * are keys that getString resolves against it.
     */
    static
    {
        // Set up the resource bundle
        AppEnvironment.addResources("resources/DRMEditor.properties", DRMEditor.class);
    }

    //-------------------------------------------
    // public constants
    //-------------------------------------------
    public static final String CONTENT_NAME_HEADER      = "Content-Name";
    public static final String CONTENT_DESCRIPTION_HEADER = "Content-Description";
    public static final String CONTENT_VENDOR_HEADER    = "Content-Vendor";
    /**
     * Header names that match the optional-table defaults in OPT_HEADER_LIST. The getContentName
     * style getters read them back from the table, and the gen*File methods pass them to the
     * packer as dedicated arguments.
     */
    public static final String RIGHTS_ISSUER_HEADER     = "Rights-Issuer";
    public static final String ICON_URI_HEADER          = "Icon-Uri";
    /**
     * When a DCF is loaded, this header's value goes into the fixed mEncrMethodHeader rather than
     * the optional table. setAdditionalHeaders skips it so it is not written twice.
     */
    public static final String ENCRYPTION_METHOD_HEADER = "Encryption-Method";
    /**
     * Holds the transfer-encoding header name, which also serves as the caption of the encoding
     * combo. A DCF header with this name is routed to setTransferEncoding instead of the optional
     * table.
     */
    public static final String TRANSFER_ENCODING_HEADER = "Content-Transfer-Encoding";

    // Lock types
    private static int FORW_LOCK_TYPE = 1;
    /**
     * Lock-type codes stored in mLockType. getContentType, the choice of header table, the choice
     * of generator and the temp-file suffix all follow from it, and before buildPanel runs
     * toForwardLock the field still holds 0, which matches none of them.
     */
    private static int COMB_DELIV_TYPE = 2;
    private static int SEP_DELIV_LOCK_TYPE = 3;

    //-------------------------------------------
    // Private constants
    //-------------------------------------------
    private static final String     DIALOG_TITLE            = "DRM Editor";

    /**
     * Each of these constants is a resource key, not display text, and is looked up through
     * getString before it is shown.
     */
    public static final String      LOCK_BOX_LABEL          = "drm.lock-box.label";
    public static final String      CONTENT_BOX_LABEL       = "drm.content-box.label";
    public static final String      RIGHTS_BOX_LABEL        = "drm.rights-box.label";
    public static final String      HEADER_BOX_LABEL        = "drm.header-box.label";
    public static final String      RIGHTS_SUMMARY          = "drm.rights-summary.label";
    public static final String      RIGHTS_TAB_LABEL        = "drm.rights-tab.label";
    public static final String      HEADER_TAB_LABEL        = "drm.header-tab.label";
    public static final String      FORW_LOCK_LABEL         = "drm.forw-lock.label";
    public static final String      COMB_LOCK_LABEL         = "drm.comb-lock.label";
    public static final String      SEP_DELIV_LOCK_LABEL    = "drm.sep-deliv.label";
    public static final String      LOAD_CONTENT_LABEL      = "drm.load-content.label";
    public static final String      RIGHTS_EXPORT_LABEL     = "drm.rights-export.label";
    public static final String      LOAD_RIGHTS_LABEL       = "drm.load-rights.label";
    public static final String      SAVE_RIGHTS_LABEL       = "drm.save-rights.label";
    public static final String      SAVE_RIGHTS_ENC_LABEL   = "drm.save-rights-enc.label";
    public static final String      SAVE_REUSABLE_LABEL     = "drm.save-reusable.label";
    public static final String      PUSH_RIGHTS_LABEL       = "drm.push-rights.label";
    public static final String      EDIT_RIGHTS_LABEL       = "drm.edit-rights.label";
    public static final String      NO_CONTENT_LABEL        = "drm.no-content.label";
    public static final String      ENCRYPTED_CONTENT_LABEL = "drm.encrypt-content.label";
    public static final String      SET_CONTENT_LABEL       = "drm.set-content.label";
    public static final String      CONTENT_OPEN_DIALOG_TITLE = "drm.content-open-dialog.label";
    public static final String      CONTENT_LABEL_PREFIX    = "drm.content.label.prefix";
    public static final String      OPT_HDR_TAB_LABEL       = "drm.opt-header-tab.label";
    public static final String      REQ_HDR_TAB_LABEL       = "drm.req-header-tab.label";
    public static final String      IS_RIGHTS_XML_LABEL     = "drm.is-rights-xml.label";
    public static final String      ENCRYPT_KEY_LABEL       = "drm.encrypt-key.label";
    public static final String      RIGHTS_UID_LABEL        = "drm.rights-uid.label";
    public static final String      RIGHTS_PATH_LABEL       = "drm.rights-path.label";

    /**
     * Message key for the dialog that resolveContentId shows when a loaded rights group names a
     * different content ID.
     */
    public static final String      RESOLVE_CID_MSG         = "drm.resolve-cid.msg";

    /**
     * save uses RK_NO_CONTENT_WARNING_LABEL as the message of its IOException when no media has
     * been loaded. loadRightsXml puts RK_CANNOT_PARSE_RIGHTS_LABEL in front of the parser's own
     * message.
     */
    public static final String      RK_CANT_SAVE_PREENCRTYP_TITLE   = "drm.cant-save-preencrypt.title";
    public static final String      RK_CANT_SAVE_PREENCRTYP_LABEL   = "drm.cant-save-preencrypt.label";
    public static final String      RK_SAVE_RIGHTS_DIALOG_TITLE     = "drm.save-rights-dialog.title";
    public static final String      RK_SAVE_RIGHTS_DIALOG_LABEL     = "drm.save-rights-dialog.label";
    public static final String      RK_NO_CONTENT_WARNING_TITLE     = "drm.no-content-warning.title";
    public static final String      RK_NO_CONTENT_WARNING_LABEL     = "drm.no-content-warning.label";
    public static final String      RK_CANNOT_PARSE_RIGHTS_LABEL    = "drm.cannot-parse-rights.label";

    /**
     * Tooltip resource keys, each attached to the matching control while the panels are built.
     */
    public static final String      FORW_LOCK_TT            = "drm.forw-lock.tt";
    public static final String      COMB_DELIV_TT           = "drm.comb-deliv.tt";
    public static final String      SEP_DELIV_TT            = "drm.sep-deliv.tt";
    public static final String      RIGHTS_TT               = "drm.rights.tt";
    public static final String      CONTENT_ID_TT           = "drm.content-id.tt";
    public static final String      CONTENT_TT              = "drm.content.tt";
    public static final String      SELECT_CONTENT_TT       = "drm.select-content.tt";
    public static final String      REQ_HEADERS_TT          = "drm.req-headers.tt";
    public static final String      OPT_HEADERS_TT          = "drm.opt-headers.tt";
    public static final String      TRANSFER_ENC_TT         = "drm.transfer-enc.tt";
    public static final String      PUSH_RIGHTS_TT          = "drm.push-rights.tt";
    public static final String      SAVE_RIGHTS_TT          = "drm.save-rights.tt";
    public static final String      SAVE_REUSABLE_TT        = "drm.save-reusable.tt";
    public static final String      LOAD_RIGHTS_TT          = "drm.load-rights.tt";
    public static final String      SHOW_TT                 = "drm.show.tt";
    public static final String      WBXML_TT                = "drm.rights-wbxml.tt";
    public static final String      XML_TT                  = "drm.rights-xml.tt";
    public static final String      ORIG_FILE_TT            = "drm.orig-file.tt";
    public static final String      GEN_KEY_TT              = "drm.gen-key.tt";

    /**
     * Applied after pack in createDialog, so it overrides the packed size of the dialog.
     */
    private static final Dimension INIT_SIZE           = new Dimension(700, 500);
    /**
     * Returned as both the minimum and the preferred size of the thumbnail label. The content
     * image area therefore stays 120 by 120 whatever icon or text it shows.
     */
    static final Dimension CONTENT_ITEM_SIZE   = new Dimension(120, 120);
    /**
     * Shared empty label placed in the optional-header scroller in forward-lock and combined
     * modes, where only separate delivery shows the optional table.
     */
    private static final JLabel BLANK                  = new JLabel();
    /**
     * Content ID that buildPanel puts into the text field, the Content-ID header and the rights
     * UID when the editor is first built.
     */
    private static final String INIT_CONTENT_ID        = "http://content-id-here";
    /**
     * Index in the rights tab where either mRightsInfo or mNoRightsSign is inserted. After one of
     * them is removed, only the trailing vertical glue remains at index 0, so index 1 places the
     * swapped panel after it and stays within the child count.
     */
    private static final int RIGHTS_PANEL_INDEX        = 1;
    private static final int GAP                       = LookFactory.getGap();
    /**
     * System property that getTempFile reads to find the directory for preview files.
     */
    private static final String TMPDIR_KEY             = "java.io.tmpdir";
    /**
     * Shown in the key label whenever there is no key or the mode is not separate delivery.
     */
    private static final String NO_ENCRYPTION_KEY_STR  = "-";

    /**
     * Initial rows of the optional header table. setAdditionalHeaders also uses these names as a
     * skip list, because their values already reach MRCCObject through the dedicated getters.
     */
    private static final  Header[] OPT_HEADER_LIST = new Header[]
    { new Header(CONTENT_NAME_HEADER, "NameOfContent"),
      new Header(CONTENT_DESCRIPTION_HEADER, "DescriptionOfContent"),
      new Header(CONTENT_VENDOR_HEADER, "VendorName"),
      new Header(ICON_URI_HEADER, "http://vendor.com/content-icon.gif"),
      new Header(RIGHTS_ISSUER_HEADER, "http://rights-issuer.com/content")
    };    
    /**
     * Canonical spellings of the transfer encodings. setTransferEncoding normalizes any case to
     * these exact strings, so the equals checks in isBase64Encoded and isBinaryEncoded match.
     */
    private static String BINARY_TRANS_ENC  = "binary";
    private static String BASE64_TRANS_ENC  = "base64";
    /**
     * Entries of the transfer-encoding combo, in display order. Binary comes first, which matches
     * the initial value set on mCTransEncHeader in createContentPanel.
     */
    private static final String[] TR_ENCODING_LIST =
        new String[] { BINARY_TRANS_ENC, BASE64_TRANS_ENC };
    /**
     * Fixed 16-byte key that getEncryptionKeyBin falls back to when the stored Base64 key cannot
     * be decoded. Sixteen bytes gives the 128-bit key size that the default Encryption-Method
     * value names.
     */
    static final byte[] DEFAULT_ENCRYPTION_KEY =
        new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };
    /**
     * Base64 text of the fallback key, so that the rights model can be reset to the same key in
     * string form.
     */
    static final  String DEFAULT_ENCRYPTION_KEY_STR = BASE64.encode(DEFAULT_ENCRYPTION_KEY);

    //-------------------------------------------
    // Instance fields
    //-------------------------------------------
    JDialog mDialog;
    /**
     * Owner of the dialog and parent of the file choosers in chooseContent and chooseRights. It is
     * null until createDialog runs.
     */
    private JFrame mFrame;
    private JPanel mHeaderTab;
    private JPanel mRightsTab;
    /**
     * Placeholder shown in the rights tab in forward-lock mode, where the rights info panel is
     * taken out.
     */
    private JPanel mNoRightsSign;
    private JPanel mNoHeaderSign;
    private JPanel mCommonPanel;
    private JPanel mBotButtonPanel;
    private JLabel mContentIdLabel;
    /**
     * Label that displays the Base64 key, but only in separate-delivery mode. Otherwise it shows
     * NO_ENCRYPTION_KEY_STR.
     */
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
    /**
     * Shared document listener that marks the editor dirty on any change to the Content-ID text.
     */
    private DocumentListener mDirtyListener;
    private TableModelListener mDirtyBitTableModelListener;
    private JLabel mContentLabel;
    private JLabel mRightsUid;
    private JLabel mRightsFileLabel;
    private JLabel mContentImage;
    private JTextField mContentId;
    private JComboBox mTrEncoding;
    /**
     * The same Content-Type header object sits in all three required-header tables. One setValue
     * therefore updates every table, and setMediaContentType repaints all three.
     */
    private final RestrictedHeaderTable.ContentTypeHeader mCTypeHeader = new RestrictedHeaderTable.ContentTypeHeader();
    /**
     * Appears only in the forward-lock and combined tables. Its value follows the combo through
     * setTransferEncoding.
     */
    private RestrictedHeaderTable.FixedHeader mCTransEncHeader =
        new RestrictedHeaderTable.FixedHeader(TRANSFER_ENCODING_HEADER, "");
    /**
     * Appears only in the combined-delivery table. setContentId stores the ID here wrapped in
     * angle brackets.
     */
    private RestrictedHeaderTable.FixedHeader mCidHeader = new RestrictedHeaderTable.FixedHeader("Content-ID", "");
    /**
     * Appears only in the separate-delivery table. It keeps its initial value unless a loaded DCF
     * carries an Encryption-Method header.
     */
    private RestrictedHeaderTable.FixedHeader mEncrMethodHeader =
        new RestrictedHeaderTable.FixedHeader(ENCRYPTION_METHOD_HEADER, "AES128CBC");
    /**
     * One fixed-header table per lock type. The mode switchers put the matching table into
     * mRequiredHdrContainer.
     */
    private RestrictedHeaderTable mFLockHdrTable;
    private RestrictedHeaderTable mCombDelivHdrTable;
    private RestrictedHeaderTable mSepDelivHdrTable;
    private JScrollPane mRequiredHdrContainer;
    /**
     * Current lock type. Many methods branch on it, and getContentType derives the MIME type from
     * it.
     */
    private int mLockType;
    /**
     * Raw media bytes, already Base64-decoded when the transfer encoding is base64. Null means no
     * content, and save refuses to write in that case.
     */
    private byte[] mContent = null;
    /**
     * Current message file. setSourceFile keeps mRightsFile derived from it.
     */
    private File mDrmFile;
    /**
     * Rights XML file next to the source file, with a .dr suffix. loadDcfMessage reads it when no
     * rights stream is given.
     */
    private File mRightsFile;
    /**
     * Preview file that getTempFile reuses as long as mTempFileType still equals mLockType.
     */
    private File mTempFile;
    private int mTempFileType;
    /**
     * Never null after construction, because a null argument is replaced by
     * DeviceSystem.NullDevice.
     */
    private DeviceSystem mDevSystem;
    private FilingManager mFilingManager;
    /**
     * Set only by makeNew. resolveContentId consults it and skips the mismatch dialog for new
     * documents.
     */
    private boolean mIsNew = false;
    /**
     * True while mContent came from a DCF, which setContent marks as encrypted. genSepDelivFile
     * passes it to the packer, and resolveContentId clears such content before it issues a new
     * key.
     */
    private boolean mIsMediaEncrypted = false;
    /**
     * Chooses the layout: tabs when standalone, a split pane otherwise.
     */
    private boolean mIsStandalone = false;
    private boolean mRightsLoaded = false;
    /**
     * Records whether a real device system was supplied. buildPanel and createRightsPanel add the
     * show and push buttons only in that case.
     */
    private boolean mHasDeviceSys = false;
    private HeaderEditTable mHeaderTable;
    /**
     * Holds the rights model together with the content UID and the encryption key. Many of the
     * editor's getters delegate to it.
     */
    private DRMRightsGroupPanel mRightsPanelGroup;
    private JPanel mRightsInfo;

    //-------------------------------------------
    // Public constructors
    //-------------------------------------------
    public DRMEditor() { this(null, false); }

    /**
     * mHasDeviceSys and mIsStandalone must be set before buildPanel, which reads them to decide on
     * buttons and layout. clearDirty comes last because buildPanel's initial setContentId edits
     * the Content-ID text, and its document listener marks the editor dirty.
     */
    public DRMEditor(DeviceSystem ds, boolean isStandalone)
    {
        super(null, null);
        mDevSystem = (ds == null) ? new DeviceSystem.NullDevice() : ds;
        mHasDeviceSys = (ds != null);
        mIsStandalone = isStandalone;
        buildPanel();
        clearDirty();
    }

    //===========================================
    // Public instance methods
    //===========================================

    /**
     *  Creates and shows the editor dialog.  If a file name is given
     *  as the first argument, that file is loaded.
     */
    public void createDialog(String[] args)
    {
        // Inside the application, the dialog is non-modal and owned by the main window. Without an
        // environment, a new frame owns a modal dialog, so show blocks until the dialog closes.
        if (AppEnvironment.getAppEnvironment() != null &&
            AppEnvironment.getAppEnvironment().getMainWindow() != null)
        {
            mFrame = AppEnvironment.getAppEnvironment().getMainWindow().getFrame();
            mDialog = new JDialog(mFrame, getString(DIALOG_TITLE), false);
        }
        else
        {
            mFrame = new JFrame();
            mFrame.setTitle(getString(DIALOG_TITLE));
            mDialog = new JDialog(mFrame, getString(DIALOG_TITLE), true);
        }
        // Adds the editor to the centre of the dialog before pack, so pack sees the whole editor.
        mDialog.getContentPane().add("Center", this);
        mDialog.pack();
        mDialog.setLocation(100, 100);
        mDialog.setSize(INIT_SIZE);
        // Only the first argument is used as a file name. A load failure is logged at debug level,
        // and the dialog still opens empty.
        if (args != null && args.length > 0)
        {
            try
            {
                String filename = args[0];
                load(new File(filename));
            }
            catch (IOException ex)
            { Log.debug("Exception: " + ex.getMessage()); }
        }
        // Closing the window goes through doClose rather than simply hiding the dialog.
        mDialog.addWindowListener(new WindowAdapter()
        { public void windowClosing(WindowEvent evt) { doClose(); } } );
        mDialog.show();
    }

    /**
     * Separate delivery gives the DCF content type, and both other modes give the message type.
     * load2 uses this value to choose a parser, createDrmMessage uses it for the Content-Type
     * header, and getTempFile uses it for the file suffix.
     */
    public String getContentType()
    {
        if (mLockType == SEP_DELIV_LOCK_TYPE) return "application/vnd.oma.drm.content";
        else return "application/vnd.oma.drm.message";
    }

    public String getContentId()
    {
        return mContentId.getText();
    }

    /**
     * The header value is built before the "cid:" prefix is stripped. For "cid:abc", the header
     * becomes "<cid:abc>", the rights UID becomes "abc" and the label shows "cid:abc". Callers
     * inside the text field's own document listener pass false, because calling setText during a
     * document notification would mutate the document Swing is still notifying about, which Swing
     * rejects.
     */
    public void setContentId(String uid, boolean doTextField)
    {
        String headerVal = "<" + uid + ">";
        if (uid.startsWith("cid:"))
            uid = uid.substring(4);
        mCidHeader.setValue(headerVal);
        mFLockHdrTable.forceUpdate();
        mCombDelivHdrTable.forceUpdate();
        mRightsPanelGroup.setUid(uid);
        mRightsUid.setText("cid:" + uid);
        if (doTextField) mContentId.setText(uid);
    }

    /**
     *  Compares the content ID of a loaded rights group with the
     *  editor's content ID, asking the user on a mismatch.
     *
     *  @return 0 if the IDs match or the user chose to replace,
     *          1 if the rights group has no ID or the file is new,
     *          -1 if the user cancelled.
     */
    public int resolveContentId(DRMRights.Group rgroup)
    {
        // Example: with the editor at "abc" and the group at "abc", the group's key is adopted and
        // 0 is returned. A group with a blank UID returns 1 and leaves everything unchanged.
        String uid = rgroup.getUid();
        String key = rgroup.getKey();
        if (uid == null || uid.length() == 0)
        {
            return 1;
        }
        String cur = getContentId();
        if (cur != null && cur.equals(uid))
        {
            setEncryptionKey(key);
            return 0;
        }
        // A new document has no ID worth keeping, so a mismatch there returns 1 without asking the
        // user.
        if (isNewFile())
        {
            return 1;
        }
        String title = "Content ID mismatch";
        String message = getString(RESOLVE_CID_MSG);
        // Uses a one-element array because the anonymous actions can capture only final locals yet
        // must report which button ran. It starts at -1, so the result counts as cancel unless the
        // replace action runs before the dialog call returns.
        final int[] doit = new int[1];
        doit[0] = -1;
        Action replace = new AbstractAction(ApplicationDialogs.getYesLabel())
            { public void actionPerformed(ActionEvent ev) { doit[0] = 0; } };
        Action cancel = new AbstractAction(ApplicationDialogs.getCancelLabel())
            { public void actionPerformed(ActionEvent ev) { doit[0] = -1; } };
        Action[] actions = new Action[] { replace, cancel };
        ApplicationDialogs.invokeWarningMessageDialog(title, null, message, actions);
        if (doit[0] == 0)
        {
            // Content that was loaded encrypted cannot be reused with a fresh key, so it is
            // dropped before the new key is set.
            if (mIsMediaEncrypted)
            {
                clearContent();
            }
            setEncryptionKey(genNewEncryptionKey());
        }
        return doit[0];
    }

    public String getEncryptionKeyStr()
    {
        return mRightsPanelGroup.getKey();
    }

    /**
     * Decodes the Base64 key held by the rights panel. If decoding throws, the model is reset to
     * the default key string, so later calls and the key label agree with the bytes returned here.
     */
    public byte[] getEncryptionKeyBin()
    {
        byte[] rtn = null;
        try {
            rtn = BASE64.decode(getEncryptionKeyStr());
        }
        catch (IOException ex)
        {
            Log.error("Bad encryption key; using default key.  " + ex);
            setEncryptionKey(DEFAULT_ENCRYPTION_KEY_STR);
            rtn = DEFAULT_ENCRYPTION_KEY;
        }
        return rtn;
    }

    /**
     *  Generates a new, random Base64-encoded encryption key.
     */
    public static String genNewEncryptionKey()
    {
        // Draws 16 bytes (128 bits) from SecureRandom and returns them as Base64 text, the same
        // form that setEncryptionKey and the rights panel store.
        SecureRandom rand = new SecureRandom();
        byte[] keyArray = new byte[16];
        rand.nextBytes(keyArray);
        return BASE64.encode(keyArray);
    }

    /**
     * The model always receives the key, including null. Only the label depends on the mode, so a
     * key survives switches to the other lock types and toSeparateDelivery can show it again.
     */
    public void setEncryptionKey(String k)
    {
        mRightsPanelGroup.setKey(k);
        // If we're displaying in the editor, show the Base64-encoded string.
        // Otherwise, show that there is no key.
        if (mLockType == SEP_DELIV_LOCK_TYPE)
        {
            if (k == null)
                k = NO_ENCRYPTION_KEY_STR;
            mEncryptKey.setText(k);
        }
        else
            mEncryptKey.setText(NO_ENCRYPTION_KEY_STR);
    }

    /**
     * toForwardLock and toCombinedLock pass false, which clears only the label and keeps the key
     * in the rights model for a later switch back.
     */
    public void clearEncryptionKey(boolean clearModel)
    {
        mEncryptKey.setText(NO_ENCRYPTION_KEY_STR);
        if (clearModel)
            mRightsPanelGroup.setKey(null);
    }

    /**
     * Reads the current value from the optional header table. genCombDelivFile and genSepDelivFile
     * pass it to MRCCObject.
     */
    public String getContentName()
    {
        return mHeaderTable.getHeaders().getHeaderValue(CONTENT_NAME_HEADER);
    }

    public String getContentDescription()
    {
        return mHeaderTable.getHeaders().getHeaderValue(CONTENT_DESCRIPTION_HEADER);
    }

    public String getContentVendor()
    {
        return mHeaderTable.getHeaders().getHeaderValue(CONTENT_VENDOR_HEADER);
    }

    public String getRightsIssuer()
    {
        return mHeaderTable.getHeaders().getHeaderValue(RIGHTS_ISSUER_HEADER);
    }

    public String getIconUri()
    {
        return mHeaderTable.getHeaders().getHeaderValue(ICON_URI_HEADER);
    }

    /**
     * Ignores null and unknown values. Otherwise it normalizes case, for example "BASE64" becomes
     * "base64", then updates the combo and the fixed header, refreshes the two tables that show
     * that header and marks the editor dirty.
     */
    public void setTransferEncoding(String val)
    {
        if (val == null || !(val.equalsIgnoreCase(BINARY_TRANS_ENC) ||
                             val.equalsIgnoreCase(BASE64_TRANS_ENC)))
        {
            return;
        }
        val = val.equalsIgnoreCase(BINARY_TRANS_ENC) ? BINARY_TRANS_ENC : BASE64_TRANS_ENC;
        mTrEncoding.setSelectedItem(val);
        mCTransEncHeader.setValue(val);
        mFLockHdrTable.forceUpdate();
        mCombDelivHdrTable.forceUpdate();
        setDirty();
    }

    /**
     * Reads the combo directly. setContent checks it to decide whether to Base64-decode incoming
     * data, and each generator checks it to choose the packer's transfer encoding.
     */
    public boolean isBase64Encoded()
    {
        String sel = (String)mTrEncoding.getSelectedItem();
        return sel.equals(BASE64_TRANS_ENC);
    }

    public boolean isBinaryEncoded()
    {
        String sel = (String)mTrEncoding.getSelectedItem();
        return sel.equals(BINARY_TRANS_ENC);
    }

    /**
     * Checks the suffix only, and the check is case-sensitive. "song.dm" and "song.dcf" pass,
     * while "song.DM" and null fail.
     */
    public static final boolean canHandle(String filename)
    {
        if (filename == null) return false;
        return filename.endsWith(".dm") ||
               filename.endsWith(".dcf");
    }

    //-------------------------------------------
    // EditorView interface
    //-------------------------------------------

    public void setDirty()
    {
        super.setDirty(true);
    }

    /**
     * Clears the view's flag together with the flags of the header table and the rights panel, so
     * none of them reports stale edits afterwards.
     */
    public void clearDirty()
    {
        super.setDirty(false);
        mHeaderTable.clearDirty();
        mRightsPanelGroup.clearDirty();
    }

    public boolean isDirty()
    {
        return super.isDirty();
    }

    /**
     * A template whose MIME type is the DCF type switches the editor to separate delivery first.
     * load2 then picks the DCF parser, and the rights come from the template's derived .dr file.
     * Whatever happens, the template's media is cleared afterwards, and the method always returns
     * true, even when the template cannot be opened.
     */
    public boolean makeNew()
    {
        mIsNew = true;
        boolean isDcf = false;
        File f = getUserTemplateFile();
        if (f != null)
        {
            String ctype = UrlLibrary.getMimeType(f.getName());
            if (ctype != null && ctype.equalsIgnoreCase("application/vnd.oma.drm.content"))
                isDcf = true;
            FileInputStream fin = null;
            FileInputStream rfis = null;
            try
            {
                fin = new FileInputStream(f);
                if (isDcf)
                {
                    toSeparateDelivery();
                    File rfile = deriveRightsFile(f);
                    rfis = new FileInputStream(rfile);
                }
                load2(fin, rfis);
                if (isDcf)
                {
                    // loadDcfMessage disables switching to forward lock and combined delivery. A
                    // new document built from a DCF template re-enables them so the user can still
                    // change type.
                    setDmSelectionEnabled(true);
                    setRightsEnabled(true);
                }
            }
            catch (IOException ex)
            { Log.status("Can't load " + f.getAbsolutePath()); }
            finally
            {
                // Both streams are closed in finally. closeQuietly ignores the rights stream when
                // it was never opened.
                closeQuietly(fin);
                closeQuietly(rfis);
            }
        }
        // The template's media is always dropped, so a new document starts with no content and the
        // Content-Type header is blank.
        clearContent();
        clearDirty();
        return true;
    }

    public boolean isNewFile()
    {
        return mIsNew;
    }

    /**
     * Notifies "source-file" listeners first, then re-derives the rights file. When f is null, the
     * rights file becomes null and the rights-path label keeps its previous text.
     */
    public void setSourceFile(File f)
    {
        File prevFile = mDrmFile;
        mDrmFile = f;
        firePropertyChange("source-file", prevFile, f);
        resetRightsFile();
    }

    public File getSourceFile()
    {
        return mDrmFile;
    }

    public File getRightsFile()
    {
        return mRightsFile;
    }

    /**
     *  Resets the assumed file name of the rights info, based on
     *  the currently set source file.  If the source file changes,
     *  call this method to set the default choice for the rights file.
     */
    public void resetRightsFile()
    {
        File srcFile = getSourceFile();
        if (srcFile == null)
        {
            mRightsFile = null;
            return;
        }
        mRightsFile = deriveRightsFile(srcFile);
        setRightsFileLabel(mRightsFile.getName());
    }

    /**
     * Cuts the absolute path at its last dot, wherever it falls, and appends ".dr". For example,
     * "/d/song.dcf" becomes "/d/song.dr", and a path with no dot simply gets ".dr" appended.
     */
    private File deriveRightsFile(File srcFile)
    {
        String typeSuffix = ".dr";
        String path = srcFile.getAbsolutePath();
        int indx = path.lastIndexOf(".");
        if (indx > 0)
            path = path.substring(0, indx);
        path = path + typeSuffix;
        return new File(path);
    }

    public String getCharEncoding()
    {
        return null;
    }

    public void setCharEncoding(String ce) { }

    /**
     * buildPanel hands this bottom panel to setControlPanel. It holds the show-message button when
     * a device system exists.
     */
    public JPanel getControlPanel() { return mBotButtonPanel; }

    /**
     * Also repaints the dialog's content pane once createDialog has made it. The null check covers
     * calls made before then, including those from the mode switchers during construction.
     */
    public void repaint()
    {
        if (mDialog != null)
            mDialog.getContentPane().repaint();
        super.repaint();
    }

    /**
     * The editor has no text-editing model, so it offers no cut, copy, paste, undo, redo or find
     * actions.
     */
    public Action getCutAction() { return null; }
    public Action getCopyAction() { return null; }
    public Action getPasteAction() { return null; }
    public Action getUndoAction() { return null; }
    public Action getRedoAction() { return null; }
    public Action getFindAction() { return null; }

    /**
     *  Returns the XML representation of the editor's panels.
     *  @param isTemplate  If true, don't include UIDs and timestamp
     *         info.
     */
    public String getRightsXml(boolean isTemplate)
    {
        // Forward lock carries no rights, so it returns an empty string, and saveRights then
        // writes an empty file.
        if (mLockType == FORW_LOCK_TYPE)
            return "";
        return mRightsPanelGroup.toXML(isTemplate);
    }

    /**
     * When enabling, the path label shows the rights file name in separate delivery and "[from
     * message]" in combined delivery, and the summary is refreshed. When disabling, the label and
     * the summary are cleared.
     */
    private void setRightsEnabled(boolean en)
    {
        mLoadRightsB.setEnabled(en);
        mSaveRightsEncB.setEnabled(en);
        if (en)
        {
            mRightsPanelGroup.enableUse();
            if (getRightsFile() != null)
            {
                if (mLockType == SEP_DELIV_LOCK_TYPE)
                    setRightsFileLabel(getRightsFile().getName());
                else if (mLockType == COMB_DELIV_TYPE)
                    setRightsFileLabel("[from message]");
            }
            updateRightsSummary();
        }
        else
        {
            mRightsPanelGroup.disableUse();
            setRightsFileLabel(null);
            mRightsSummary.setText("");
        }
    }

    private boolean isRightsDirty()
    { return mRightsPanelGroup.isDirty(); }

    private void clearRightsDirty()
    { mRightsPanelGroup.clearDirty(); }
    //===========================================
    // Interfaces, events, and private methods
    //===========================================

    private void buildPanel()
    {
        // The border is removed again after every look-and-feel update, because updateUI
        // reinstalls the default split-pane border.
        mSplit = new JSplitPane() {
            @Override
            public void updateUI() {
                super.updateUI();
                setBorder(null);
            }
        };
        mSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // Set up backup message JPanels for when there are
        // no rights or no headers to show in scroller window.
        mNoRightsSign = new JPanel();
        mNoHeaderSign = new JPanel();
        { mNoRightsSign.add(new JLabel("No Rights"), 0); }
        { mNoHeaderSign.add(new JLabel("No Headers"), 0); }
        mDirtyListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent ev) { setDirty(); }
            public void changedUpdate(DocumentEvent ev) { setDirty(); }
            public void removeUpdate(DocumentEvent ev) { setDirty(); }
        };
        mCommonPanel = new JPanel();
        mCommonPanel.setLayout(new BoxLayout(mCommonPanel, BoxLayout.Y_AXIS));
        // create the bottom button panel
        mShowMsgB = new JButton(getString(LOAD_CONTENT_LABEL));
        mShowMsgB.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent ev) { showMessage(); } } );
        mShowMsgB.setFont(LookFactory.getStandardPlainFont());
        mShowMsgB.setToolTipText(getString(SHOW_TT));
        mBotButtonPanel = new JPanel();
        mBotButtonPanel.setLayout(new BoxLayout(mBotButtonPanel, BoxLayout.X_AXIS));
        mBotButtonPanel.add(Box.createHorizontalGlue());
        // The show-message button is only useful with a real device system, so it is added only in
        // that case.
        if (mHasDeviceSys)
            mBotButtonPanel.add(mShowMsgB);
        // mDirtyListener must already exist, because createContentPanel attaches it to the
        // Content-ID field. The header tables and mRightsPanelGroup must exist before the
        // setContentId call below, which updates them.
        JComponent lockSelPanel = createLockSelectPanel();
        JComponent contentPanel = createContentPanel();
        JComponent headerPanel = createHeaderPanel();
        mCommonPanel.add(lockSelPanel);
        mCommonPanel.add(Box.createVerticalStrut(10));
        mCommonPanel.add(contentPanel);
        mCommonPanel.add(Box.createVerticalStrut(10));
        mCommonPanel.add(headerPanel);
        mCommonPanel.add(Box.createVerticalGlue());
        mRightsTab = createRightsPanel();
        // Embedded use puts content and rights side by side in a scrolled split pane. Standalone
        // use puts them in two tabs.
        if (!mIsStandalone)
        {
            mSplit.setLeftComponent(mCommonPanel);
            mSplit.setRightComponent(mRightsTab);
            JScrollPane scroller = new JScrollPane();
            scroller.setViewportView(mSplit);
            getInnerPanel().add(scroller, "Center");
        }
        else
        {
            JTabbedPane paneTab = new JTabbedPane();
            paneTab.addTab("Content", mCommonPanel);
            paneTab.addTab("Rights", mRightsTab);
            getInnerPanel().add(paneTab, "Center");
        }
        setControlPanel(getControlPanel());
        // Set up the initial configuration of the panel.
        setContentId(INIT_CONTENT_ID, true);
        // mLockType is still 0 at this point, so no source-file rename happens. The call only
        // disables rights and swaps the rights info panel for the "No Rights" sign.
        toForwardLock();
    }

    /**************************************
     * Layout creation methods
     *************************************/

    private JPanel createRightsPanel()
    {
        JPanel rpanel = new JPanel();
        rpanel.setLayout(new BoxLayout(rpanel, BoxLayout.Y_AXIS));
        EtchedBorder eb = new EtchedBorder();
        rpanel.setBorder(new TitledBorder(eb, getString(RIGHTS_BOX_LABEL),
                            TitledBorder.LEFT, TitledBorder.TOP,
                            LookFactory.getStandardBoldFont()));
        rpanel.setToolTipText(getString(RIGHTS_TT));
        // Top Rights Button panel
        mLoadRightsB = new JButton(getString(LOAD_RIGHTS_LABEL));
        // Loading rights from this button treats the file as a template, which syncFromModel
        // receives through loadRightsXml.
        mLoadRightsB.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent ev) { chooseRights(); } } );
        mLoadRightsB.setFont(LookFactory.getStandardPlainFont());
        mLoadRightsB.setMargin(new Insets(GAP, GAP, 0, 0));
        mLoadRightsB.setToolTipText(getString(LOAD_RIGHTS_TT));
        JPanel topRightsButPanel = new JPanel();
        topRightsButPanel.setLayout(new BoxLayout(topRightsButPanel, BoxLayout.X_AXIS));
        topRightsButPanel.add(mLoadRightsB);
        topRightsButPanel.add(Box.createHorizontalGlue());
        // Bottom Rights Button panel
        mSaveRightsEncB = new JButton(getString(SAVE_RIGHTS_ENC_LABEL));
        // The button always asks for a destination. saveRightsBinary(false) would instead write
        // straight to the derived .drc file when one exists.
        mSaveRightsEncB.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent ev) { saveRightsBinary(true); } } );
        mSaveRightsEncB.setFont(LookFactory.getStandardPlainFont());
        mSaveRightsEncB.setMargin(new Insets(GAP, GAP, 0, 0));
        mSaveRightsEncB.setToolTipText(getString(SAVE_RIGHTS_TT));
        mPushRightsB = new JButton(getString(PUSH_RIGHTS_LABEL));
        mPushRightsB.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent ev) { pushRights(); } } );
        mPushRightsB.setFont(LookFactory.getStandardPlainFont());
        mPushRightsB.setMargin(new Insets(GAP, GAP, 0, 0));
        mPushRightsB.setToolTipText(getString(PUSH_RIGHTS_TT));
        mSaveRightsTemplateB = new JButton(getString(SAVE_REUSABLE_LABEL));
        mSaveRightsTemplateB.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent ev) { saveRightsTemplate(); } } );
        mSaveRightsTemplateB.setToolTipText(getString(SAVE_REUSABLE_TT));
        JPanel lowRightsButPanel = new JPanel();
        lowRightsButPanel.setLayout(new BoxLayout(lowRightsButPanel, BoxLayout.X_AXIS));
        lowRightsButPanel.add(Box.createHorizontalGlue());
        // Push needs a device system, so the button is left out without one.
        if (mHasDeviceSys)
        {
            lowRightsButPanel.add(mPushRightsB);
            lowRightsButPanel.add(Box.createHorizontalStrut(10));
        }
        lowRightsButPanel.add(mSaveRightsEncB);
        lowRightsButPanel.add(Box.createHorizontalStrut(10));
        lowRightsButPanel.add(mSaveRightsTemplateB);
        lowRightsButPanel.add(Box.createHorizontalStrut(10));
        mRightsPanelGroup = new DRMRightsGroupPanel();
        // Every "dirty" event from the rights panel marks the editor dirty and rewrites the
        // summary, so the summary text area follows each rights edit immediately. Other property
        // names are ignored.
        mRightsPanelGroup.addPropertyChangeListener(new PropertyChangeListener()
        { public void propertyChange (PropertyChangeEvent ev)
          {
              String name = ev.getPropertyName();
              if (name.equals("dirty"))
              {
                  setDirty();
                  updateRightsSummary();
              }
          }
        } );
        // Rights info panel -------------------------
        mRightsInfo = new JPanel();
        mRightsInfo.setLayout(new BoxLayout(mRightsInfo, BoxLayout.Y_AXIS));
        // Rights file name
        mRightsFileLabel = new JLabel("-", SwingConstants.LEFT);
        mRightsFileLabel.setFont(LookFactory.getStandardPlainFont());
        JLabel rFileLabel = new JLabel(getString(RIGHTS_PATH_LABEL), SwingConstants.LEFT);
        JPanel rLabelPanel = new JPanel();
        rLabelPanel.setLayout(new BoxLayout(rLabelPanel, BoxLayout.X_AXIS));
        rLabelPanel.add(rFileLabel);
        rLabelPanel.add(mRightsFileLabel);
        rLabelPanel.add(Box.createHorizontalGlue());
        // Encryption key
        mEncryptKey = new JLabel(NO_ENCRYPTION_KEY_STR, SwingConstants.LEFT);
        mEncryptKey.setFont(LookFactory.getStandardPlainFont());
        JLabel encryptKeyLabel = new JLabel(getString(ENCRYPT_KEY_LABEL));
        JPanel keyLabelPanel = new JPanel();
        keyLabelPanel.setLayout(new BoxLayout(keyLabelPanel, BoxLayout.X_AXIS));
        keyLabelPanel.add(encryptKeyLabel);
        keyLabelPanel.add(mEncryptKey);
        keyLabelPanel.add(Box.createHorizontalGlue());
        // Rights UID
        mRightsUid = new JLabel("-", SwingConstants.LEFT);
        mRightsUid.setFont(LookFactory.getStandardPlainFont());
        JLabel rightsUidLabel = new JLabel(getString(RIGHTS_UID_LABEL), SwingConstants.LEFT);
        JPanel uidLabelPanel = new JPanel();
        uidLabelPanel.setLayout(new BoxLayout(uidLabelPanel, BoxLayout.X_AXIS));
        uidLabelPanel.add(rightsUidLabel);
        uidLabelPanel.add(mRightsUid);
        uidLabelPanel.add(Box.createHorizontalGlue());
        // Pack them nice and tight
        LookFactory.maximizeWidth(new JComponent[] { rFileLabel, encryptKeyLabel, rightsUidLabel }, GAP);
        JLabel rightsSummaryLabel = new JLabel(getString(RIGHTS_SUMMARY));
        rightsSummaryLabel.setFont(LookFactory.getStandardBoldFont());
        JPanel rSumLabPanel = new JPanel();
        rSumLabPanel.setLayout(new BoxLayout(rSumLabPanel, BoxLayout.X_AXIS));
        rSumLabPanel.add(Box.createHorizontalGlue());
        rSumLabPanel.add(rightsSummaryLabel);
        rSumLabPanel.add(Box.createHorizontalGlue());
        // Rights summary display
        mRightsSummary = new JTextArea();
        mRightsSummary.setEditable(false);
        mRightsSummary.setBackground(Color.lightGray);
        mRightsSummary.setFont(LookFactory.getStandardPlainFont());
        JScrollPane rightsExplainedScroller = new JScrollPane();
        rightsExplainedScroller.setViewportView(mRightsSummary);
        JLabel rightsExportLabel = new JLabel(getString(RIGHTS_EXPORT_LABEL));
        rightsExportLabel.setFont(LookFactory.getStandardBoldFont());
        JPanel rExportLabPanel = new JPanel();
        rExportLabPanel.setLayout(new BoxLayout(rExportLabPanel, BoxLayout.X_AXIS));
        rExportLabPanel.add(Box.createHorizontalGlue());
        rExportLabPanel.add(rightsExportLabel);
        rExportLabPanel.add(Box.createHorizontalGlue());
        // Piece it all together.
        mRightsInfo.add(topRightsButPanel);
        mRightsInfo.add(Box.createVerticalStrut(10));
        mRightsInfo.add(rLabelPanel);
        mRightsInfo.add(keyLabelPanel);
        mRightsInfo.add(uidLabelPanel);
        mRightsInfo.add(Box.createVerticalStrut(10));
        mRightsInfo.add(mRightsPanelGroup);
        mRightsInfo.add(Box.createVerticalGlue());
        mRightsInfo.add(rSumLabPanel);
        mRightsInfo.add(rightsExplainedScroller);
        mRightsInfo.add(Box.createVerticalGlue());
        mRightsInfo.add(rExportLabPanel);
        mRightsInfo.add(lowRightsButPanel);
        // end rights info panel -------------------------
        rpanel.add(mRightsInfo);
        rpanel.add(Box.createVerticalGlue());
        return rpanel;
    }

    private JComponent createHeaderPanel()
    {
        // Fixed headers per mode. Forward lock shows type and transfer encoding, combined delivery
        // adds Content-ID, and separate delivery shows type and Encryption-Method but no transfer
        // encoding, which matches the combo being disabled in that mode.
        RestrictedHeaderTable.RestrictedHeader[] fLockFixedHdrs =
            new RestrictedHeaderTable.RestrictedHeader[] { mCTypeHeader, mCTransEncHeader };
        RestrictedHeaderTable.RestrictedHeader[] combDelivFixedHdrs =
            new RestrictedHeaderTable.RestrictedHeader[] { mCTypeHeader, mCidHeader, mCTransEncHeader };
        RestrictedHeaderTable.RestrictedHeader[] sepDelivFixedHdrs =
            new RestrictedHeaderTable.RestrictedHeader[] { mCTypeHeader, mEncrMethodHeader };
        mFLockHdrTable = new RestrictedHeaderTable(fLockFixedHdrs, null, null);
        mCombDelivHdrTable = new RestrictedHeaderTable(combDelivFixedHdrs, null, null);
        mSepDelivHdrTable = new RestrictedHeaderTable(sepDelivFixedHdrs, null, null);
        mFLockHdrTable.setBackground(Color.lightGray.brighter());
        mCombDelivHdrTable.setBackground(Color.lightGray.brighter());
        mSepDelivHdrTable.setBackground(Color.lightGray.brighter());
        // Applied to each table in turn, the same way as the background and tooltip settings
        // around it.
        mFLockHdrTable.clip();
        mCombDelivHdrTable.clip();
        mSepDelivHdrTable.clip();
        mFLockHdrTable.setToolTipText(getString(REQ_HEADERS_TT));
        mCombDelivHdrTable.setToolTipText(getString(REQ_HEADERS_TT));
        mSepDelivHdrTable.setToolTipText(getString(REQ_HEADERS_TT));
        mRequiredHdrContainer = new JScrollPane();
        // Starts with the forward-lock table, matching the mode that buildPanel selects first.
        mRequiredHdrContainer.setViewportView(mFLockHdrTable);
        // Five default optional headers plus one blank row for user entry make six rows, which fit
        // the initial capacity of 8.
        Vector<Header> v = new Vector<Header>(8);
        for (int i = 0; i < OPT_HEADER_LIST.length; i++)
            v.add(OPT_HEADER_LIST[i]);
        // Add a blank row in the table for the user
        v.add(new Header("", ""));

        mHeaderTable = new HeaderEditTable(v);
        mHeaderTable.setToolTipText(getString(OPT_HEADERS_TT));
        mOptHeaderScroller = new JScrollPane();
        mOptHeaderScroller.setViewportView(mHeaderTable);
        // Any change to the optional header table's model marks the editor dirty.
        mHeaderTable.getModel().addTableModelListener(getDirtyBitTableModelListener());
        JTabbedPane headerPanel = new JTabbedPane();
        headerPanel.addTab(getString(REQ_HDR_TAB_LABEL), mRequiredHdrContainer);
        headerPanel.addTab(getString(OPT_HDR_TAB_LABEL), mOptHeaderScroller);
        headerPanel.setBorder(new TitledBorder(new EtchedBorder(), getString(HEADER_BOX_LABEL),
                              TitledBorder.LEFT, TitledBorder.TOP,
                              LookFactory.getStandardBoldFont()));
        return headerPanel;
    }

    private JPanel createLockSelectPanel()
    {
        mIsForwLockB = new JRadioButton(getString(FORW_LOCK_LABEL));
        // Each radio button switches the mode and then marks the editor dirty. The ButtonGroup
        // keeps exactly one of them selected.
        mIsForwLockB.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent ev) { toForwardLock(); setDirty(); } });
        mIsForwLockB.setFont(LookFactory.getStandardPlainFont());
        mIsForwLockB.setToolTipText(getString(FORW_LOCK_TT));
        mIsSepDelivB = new JRadioButton(getString(SEP_DELIV_LOCK_LABEL));
        mIsSepDelivB.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent ev) { toSeparateDelivery(); setDirty(); } });
        mIsSepDelivB.setFont(LookFactory.getStandardPlainFont());
        mIsSepDelivB.setToolTipText(getString(SEP_DELIV_TT));
        mIsCombDelivB = new JRadioButton(getString(COMB_LOCK_LABEL));
        mIsCombDelivB.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent ev) { toCombinedLock(); setDirty(); } });
        mIsCombDelivB.setFont(LookFactory.getStandardPlainFont());
        mIsCombDelivB.setToolTipText(getString(COMB_DELIV_TT));
        ButtonGroup bg = new ButtonGroup();
        bg.add(mIsForwLockB);
        bg.add(mIsSepDelivB);
        bg.add(mIsCombDelivB);
        JPanel tmpPanel = new JPanel();
        tmpPanel.setLayout(new GridLayout(3, 1));
        tmpPanel.add(mIsForwLockB);
        tmpPanel.add(mIsCombDelivB);
        tmpPanel.add(mIsSepDelivB);
        // Top level panel for lock selection
        JPanel lockSelPanel = new JPanel();
        lockSelPanel.setBorder(new TitledBorder(new EtchedBorder(), getString(LOCK_BOX_LABEL),
                               TitledBorder.LEFT, TitledBorder.TOP, 
                               LookFactory.getStandardBoldFont()));
        lockSelPanel.setLayout(new BoxLayout(lockSelPanel, BoxLayout.X_AXIS));
        lockSelPanel.add(tmpPanel);
        lockSelPanel.add(Box.createHorizontalGlue());
        // Matches the forward-lock mode that buildPanel sets up.
        mIsForwLockB.setSelected(true);
        return lockSelPanel;
    }

    private JPanel createContentPanel()
    {
        mContentLabel = new JLabel("<no content>");
        mContentLabel.setFont(LookFactory.getStandardPlainFont());
        mContentLabel.setToolTipText(getString(ORIG_FILE_TT));
        JPanel pathPanel = new JPanel();
        pathPanel.setLayout(new BoxLayout(pathPanel, BoxLayout.X_AXIS));
        JLabel fileNameLabel = new JLabel("File:");
        fileNameLabel.setFont(LookFactory.getStandardPlainFont());
        pathPanel.add(fileNameLabel);
        pathPanel.add(Box.createHorizontalStrut(5));
        pathPanel.add(mContentLabel);
        pathPanel.add(Box.createHorizontalGlue());
        // Set Content Button
        JButton chooseContentB = new JButton(getString(SET_CONTENT_LABEL));
        chooseContentB.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent ev) { chooseContent(); } } );
        chooseContentB.setFont(LookFactory.getStandardPlainFont());
        chooseContentB.setToolTipText(getString(SELECT_CONTENT_TT));
        // Content thumbnail
        mContentImage = new JLabel(getString(NO_CONTENT_LABEL), SwingConstants.CENTER)
        {
            public Dimension getMinimumSize()
            { return DRMEditor.CONTENT_ITEM_SIZE; }
            public Dimension getPreferredSize()
            { return DRMEditor.CONTENT_ITEM_SIZE; }
        };
        mContentImage.setBorder(new EtchedBorder());
        mContentImage.setToolTipText(getString(CONTENT_TT));
        JPanel encPanel = new JPanel();
        encPanel.setLayout(new BoxLayout(encPanel, BoxLayout.X_AXIS));
        String[] list = TR_ENCODING_LIST;
        // Caps the combo's maximum size so the horizontal BoxLayout does not stretch it across the
        // panel.
        mTrEncoding = new JComboBox(list)
        {
            public Dimension getMaximumSize()
            { return new Dimension(300, 25); }
        };
        // The user's choice goes through setTransferEncoding, so the fixed header and the dirty
        // flag follow the combo.
        mTrEncoding.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                String val = (String)mTrEncoding.getSelectedItem();
                setTransferEncoding(val);
            }
        });
        // Starts the header at binary, matching the combo's first and initially selected entry.
        mCTransEncHeader.setValue(BINARY_TRANS_ENC);
        mTrEncoding.setToolTipText(getString(TRANSFER_ENC_TT));
        JLabel encLabel = new JLabel(TRANSFER_ENCODING_HEADER);
        encLabel.setFont(LookFactory.getStandardPlainFont());
        encLabel.setToolTipText(getString(TRANSFER_ENC_TT));
        encPanel.add(encLabel);
        encPanel.add(Box.createHorizontalStrut(5));
        encPanel.add(mTrEncoding);
        encPanel.add(Box.createHorizontalGlue());
        JPanel imagePanel = new JPanel();
        imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.X_AXIS));
        imagePanel.add(mContentImage);
        imagePanel.add(Box.createHorizontalStrut(10));
        imagePanel.add(chooseContentB);
        // --------- Content-ID
        JPanel contentIdPanel = new JPanel();
        contentIdPanel.setLayout(new BoxLayout(contentIdPanel, BoxLayout.X_AXIS));
        mContentIdLabel = new JLabel("Content-ID");
        mContentIdLabel.setFont(LookFactory.getStandardPlainFont());
        mContentId = new JTextField(20)
        {
            public Dimension getMaximumSize()
            { return new Dimension(300, 25); }
        };
        mContentId.setToolTipText(getString(CONTENT_ID_TT));
        mContentId.getDocument().addDocumentListener(mDirtyListener);
        contentIdPanel.add(mContentIdLabel);
        contentIdPanel.add(Box.createHorizontalStrut(10));
        contentIdPanel.add(mContentId);
        contentIdPanel.add(Box.createHorizontalGlue());
        // Mirrors every keystroke into the Content-ID header and the rights UID. It passes false
        // so the field's own text is not rewritten during its document notification.
        mContentId.getDocument().addDocumentListener(new DocumentListener()
            { public void insertUpdate(DocumentEvent ev) { updateTable(); }
              public void changedUpdate(DocumentEvent ev) { updateTable(); }
              public void removeUpdate(DocumentEvent ev) { updateTable(); }

              private void updateTable()
              {
                  String uid = mContentId.getText();
                  setContentId(uid, false);
              }
            } );
        // end Content-ID
        JPanel contentPanel = new JPanel();
        contentPanel.setOpaque(true);
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        EtchedBorder eb = new EtchedBorder();
        TitledBorder tb =
            new TitledBorder(eb, getString(CONTENT_BOX_LABEL),
                             TitledBorder.LEFT, TitledBorder.TOP,
                             LookFactory.getStandardBoldFont());
        contentPanel.setBorder(tb);
        contentPanel.add(imagePanel);
        contentPanel.add(pathPanel);
        contentPanel.add(contentIdPanel);
        contentPanel.add(encPanel);
        contentPanel.add(Box.createVerticalGlue());
        return contentPanel;
    }

    //===========================================
    // Action logic methods
    //===========================================

    public void doClose()
    {
        // Defers entirely to the superclass. The dialog's windowClosing handler comes here.
        super.doClose();
    }

    private void toForwardLock()
    {
        // The previous type decides whether the source file is renamed. Only leaving separate
        // delivery changes ".dcf" back to ".dm".
        int oldType = mLockType;
        mLockType = FORW_LOCK_TYPE;
        setRightsEnabled(false);
        mRightsUid.setText("-");
        mIsForwLockB.setSelected(true);
        mContentId.setEnabled(false);
        mContentIdLabel.setForeground(Color.GRAY);
        // Removing a component that is not a child does nothing, so this works whether the
        // previous mode showed the rights info panel or the "No Rights" sign.
        mRightsTab.remove(mRightsInfo);
        mRightsTab.add(mNoRightsSign, RIGHTS_PANEL_INDEX);
        mRequiredHdrContainer.setViewportView(mFLockHdrTable);
        mOptHeaderScroller.setViewportView(BLANK);
        mTrEncoding.setEnabled(true);
        clearEncryptionKey(false);
        if (oldType == SEP_DELIV_LOCK_TYPE)
        {
            if (getSourceFile() != null)
                setSourceFile(changeSuffix(getSourceFile(), ".dm"));
            else
                firePropertyChange("source-file", null, null);
        }
        repaint();
    }

    private void toCombinedLock()
    {
        int oldType = mLockType;
        mLockType = COMB_DELIV_TYPE;
        mIsCombDelivB.setSelected(true);
        setRightsEnabled(true);
        // Combined rights travel inside the message, so push is only enabled in separate delivery.
        mPushRightsB.setEnabled(false);
        mRightsUid.setText("cid:"+mRightsPanelGroup.getUid());
        mContentId.setEnabled(true);
        mContentIdLabel.setForeground(Color.BLACK);
        mRequiredHdrContainer.setViewportView(mCombDelivHdrTable);
        mOptHeaderScroller.setViewportView(BLANK);
        clearEncryptionKey(false);
        mTrEncoding.setEnabled(true);
        if (oldType == SEP_DELIV_LOCK_TYPE)
        {
            if (getSourceFile() != null)
                setSourceFile(changeSuffix(getSourceFile(), ".dm"));
            else
                firePropertyChange("source-file", null, null);
        }
        // Separate delivery already shows the rights info panel, so the panel is swapped in only
        // when coming from forward lock.
        if (oldType == FORW_LOCK_TYPE)
        {
            mRightsTab.remove(mNoRightsSign);
            mRightsTab.add(mRightsInfo, RIGHTS_PANEL_INDEX);
        }
        // Moving the divider by one pixel makes the split pane lay out its sides again, so the
        // re-added rights panel appears.
        mSplit.setDividerLocation(mSplit.getDividerLocation() + 1);
        repaint();
    }

    private void toSeparateDelivery()
    {
        int oldType = mLockType;
        mIsSepDelivB.setSelected(true);
        mLockType = SEP_DELIV_LOCK_TYPE;
        setRightsEnabled(true);
        mPushRightsB.setEnabled(true);
        mRightsUid.setText("cid:"+mRightsPanelGroup.getUid());
        mContentId.setEnabled(true);
        mContentIdLabel.setForeground(Color.BLACK);
        // The DCF path has no transfer-encoding choice, so the combo is disabled.
        mTrEncoding.setEnabled(false);
        mRequiredHdrContainer.setViewportView(mSepDelivHdrTable);
        mOptHeaderScroller.setViewportView(mHeaderTable);
        // The source file always gets the ".dcf" suffix here, for example "/d/a.dm" becomes
        // "/d/a.dcf". Through setSourceFile, the rights file becomes "/d/a.dr".
        if (getSourceFile() != null)
            setSourceFile(changeSuffix(getSourceFile(), ".dcf"));
        else
            firePropertyChange("source-file", null, null);
        if (oldType == FORW_LOCK_TYPE)
        {
            mRightsTab.remove(mNoRightsSign);
            mRightsTab.add(mRightsInfo, RIGHTS_PANEL_INDEX);
        }
        // A new key is created only when content exists and no key is held yet. Otherwise the
        // existing key, possibly null, is shown again. null shows as "-".
        if (getEncryptionKeyStr() == null && mContent != null)
            setEncryptionKey(genNewEncryptionKey());
        else
            setEncryptionKey(getEncryptionKeyStr());
        repaint();
    }

    /**
     * Leaves the separate-delivery button alone. Disabling the other two pins a loaded DCF to
     * separate delivery.
     */
    private void setDmSelectionEnabled(boolean en)
    {
        mIsForwLockB.setEnabled(en);
        mIsCombDelivB.setEnabled(en);
    }

    /**
     *  Updates the text area with the rights object in simple form.
     */
    private void updateRightsSummary()
    {
        mRightsSummary.setText(mRightsPanelGroup.toString());
    }

    /**
     * Created once and reused, so repeated calls hand out the same listener instance.
     */
    protected TableModelListener getDirtyBitTableModelListener()
    {
        if (mDirtyBitTableModelListener == null)
        {
            mDirtyBitTableModelListener = new TableModelListener()
            { public void tableChanged(TableModelEvent e) { setDirty(); } };
        }
        return mDirtyBitTableModelListener;
    }

    /**
     *  Sets the text of the rights file label to the given file
     *  name.  The name is just set as a label; no file checking
     *  is done.
     */
    private void setRightsFileLabel(String fname)
    {
        String label = "-";
        if (fname != null) label = fname;
        mRightsFileLabel.setText(label);
    }
    
    /**
     *  Changes the suffix of the given File to the given String.
     *  Returns the new file, or null if the given file is null.
     */
    private static File changeSuffix(File f, String prefix)
    {
        if (f == null) return null;
        String n = f.getAbsolutePath();
        int i = n.lastIndexOf(".");
        if (i < 0)
            n = new String(n + prefix);
        else
            n = n.substring(0,i) + prefix;
        return new File(n);
    }
    
    //===========================================
    // I/O jobs & logic methods
    //===========================================

    protected void chooseContent()
    {
        // A null choice means the user cancelled. A read failure is only logged, and the current
        // content stays as it was.
        File choice = AppEnvironment.getAppEnvironment().getFilingManager().doOpenFile(mFrame, null, AppEnvironment.getString(CONTENT_OPEN_DIALOG_TITLE));
        if (choice == null)
            return;
        try
        { loadMediaContent(choice); }
        catch (IOException ex)
        { Log.error(ex.getMessage()); }
    }

    private void chooseRights()
    {
        // The chooser is limited to the rights filter. The file is loaded as a template, and the
        // inner finally closes the stream even when parsing throws.
        File choice = AppEnvironment.getAppEnvironment().getFilingManager().doOpenFile(mFrame, new FileFilter[] { FileFilterMIMEUtils.DRM_RIGHTS_FILTER }, AppEnvironment.getString(CONTENT_OPEN_DIALOG_TITLE));
        if (choice == null)
            return;
        try {
            FileInputStream fis = new FileInputStream(choice);
            try {
                loadRightsXml(fis, choice.getName(), true);
            } finally {
                closeQuietly(fis);
            }
        } catch (IOException ex)
        { Log.debug("Can't read " + choice); }
    }

    /**
     *  Creates a preview version of the DRM media content and
     *  sets it in the JLabel which has the thumbnail image.
     */
    private void setContent(byte[] data, String cType, boolean isEncrypted)
    {
        // Null or empty data becomes an empty array, so the length-based labels below always work.
        if (data == null || data.length == 0)
        {
            Log.debug("Warning: No data in content!");
            data = new byte[0];
        }
        setMediaContentType(cType);
        mIsMediaEncrypted = isEncrypted;
        String tempName = "";
        // Decoding depends on the combo's selection at the moment of the call, which is why
        // loadDrmMessage sets the transfer encoding first. CR and LF are removed before decoding,
        // so "AAAA\r\nBBBB" becomes "AAAABBBB". If decoding fails, the raw bytes are kept.
        if (isBase64Encoded())
        {
            try {
                String dstr = new String(data);
                // strip out any carriage returns and newlines
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < dstr.length(); i++)
                {
                    char c = dstr.charAt(i);
                    if (c != '\n' && c != '\r')
                        sb.append(c);
                }
                dstr = sb.toString();
                byte[] d = BASE64.decode(dstr);
                data = d;
            }
            catch (IOException ex)
            { Log.debug("DRM: Base64 decoding content failed: " + ex.getMessage()); }
        }
        mContent = data;
        // Encrypted media cannot be previewed, so only a text label is shown. Plain media shows a
        // thumbnail, and its label reads, for example, "[image/gif] [1024 bytes]".
        if (isEncrypted)
        {
            tempName = "[encrypted media, " + cType + "] ["+ data.length + " bytes]";
            mContentImage.setText(getString(ENCRYPTED_CONTENT_LABEL));
            mContentImage.setIcon(null);
        }
        else
        {
            tempName = "["+ cType + "] [" + data.length + " bytes]";
            Icon icon = null;
            if (cType != null)
            {
                ThumbnailBox thumb = ThumbnailBox.createThumbnail(data, cType);
                icon = thumb.getIcon();
            }
            mContentImage.setIcon(icon);
            mContentImage.setText("");
        }
        mContentLabel.setText(tempName);
        mCTypeHeader.setValue(cType);
        mShowMsgB.setEnabled(true);
    }

    private void clearContent()
    {
        // Resets media, labels and the Content-Type header, re-enables both lock-type buttons and
        // sets a null key in the model, so the key label shows "-".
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

    private void setRights(byte[] data, String cType)
    {
        // Callers pass one of the two rights types, and a null type here would throw. XML rights
        // are parsed as non-template. WBXML leaves the rights panel unchanged, but the label and
        // summary are still updated.
        if (cType.equalsIgnoreCase("application/vnd.oma.drm.rights+xml"))
        {
            InputStream is = new ByteArrayInputStream(data);
            try {
                loadRightsXml(is, "<part>", false);
            } catch (IOException ex)
            { Log.error(ex.getMessage()); }
        }
        else if (cType.equalsIgnoreCase("application/vnd.oma.drm.rights+wbxml"))
        {
            // Binary rights are not parsed.
        }
        setRightsFileLabel("[from message]");
        updateRightsSummary();
    }

    /**
     *  Sets the media content type field to the given value.
     */
    private void setMediaContentType(String type)
    {
        // A null type leaves the header unchanged, but all three tables are still repainted
        // because they share mCTypeHeader.
        if (type != null) mCTypeHeader.setValue(type);
        mFLockHdrTable.repaint();
        mCombDelivHdrTable.repaint();
        mSepDelivHdrTable.repaint();
    }

    private String getMediaContentType() { return mCTypeHeader.getValue(); }

    //===========================================
    // General I/O methods
    //===========================================

    public void load() throws IOException
    {
        // A ".dcf" name switches to separate delivery first, so load2 picks the DCF parser. Other
        // names keep the current lock type.
        File f = getSourceFile();
        if (f == null)
            throw new IOException("Can't load - no source file!");
        if (f.getName().endsWith(".dcf"))
            toSeparateDelivery();
        load(f);
    }

    public void load(File f) throws IOException
    {
        if (f == null)
            throw new IOException("No file specified to load!");
        Log.debug("Loading " + f.getAbsolutePath() + "...");
        // The source is set before reading, which also derives the rights file that loadDcfMessage
        // and loadDrmMessage's header fallback rely on. A read failure resets the source to null
        // and rethrows, and finally closes the stream in every case.
        setSourceFile(f);
        FileInputStream fis = new FileInputStream(f);
        try {
            load(fis);
        } catch (IOException ex)
        {
            setSourceFile(null);
            throw ex;
        }
        finally
        {
            closeQuietly(fis);
        }
    } 

    public void load(InputStream is, String enc) throws IOException
    {
        Log.debug("load(InputStream, String) not yet implemented");
    }

    public void load(Reader r) throws IOException
    {
        Log.debug("load(Reader) not implemented");
    }

    public void load(InputStream istr) throws IOException
    {
        // No separate rights stream is given, so a DCF load reads its rights from getRightsFile.
        load2(istr, null);
    }
    
    /**
     * Without a source file, it only logs and returns. clearDirty runs only after save completes
     * without throwing.
     */
    public void save() throws IOException
    {        
        File f = getSourceFile();
        if (f == null)
        {
            Log.debug("Can't save - no source file set!");
            return;
        }
        save(f, true);
        clearDirty();
    }

    /**
     *  Saves this file as a template, with placeholder media content.
     */
    public void saveAsTemplate(File f) throws IOException
    {
        if (f == null)
        {
            Log.debug("Can't save - no template file set!");
            return;
        }
        // If we're in separate-delivery mode and there's no key,
        // generate a new one.
        String oldkey = getEncryptionKeyStr();
        if (mLockType == SEP_DELIV_LOCK_TYPE && oldkey == null)
            setEncryptionKey(genNewEncryptionKey());
        // Segregate any media content.
        byte[] origContent = mContent;
        boolean wasMediaEncrypted = mIsMediaEncrypted;
        try
        {
            mContent = new byte[] { (byte)'0' };
            mIsMediaEncrypted = false;
            // Save the file.
            save(f, true);
        }
        catch (IOException ex) { throw ex; }
        finally
        {
            // Restore the previous content.
            mContent = origContent;
            mIsMediaEncrypted = wasMediaEncrypted;
            setEncryptionKey(oldkey);
        }
        clearDirty();
    }

    /**
     *  Loads the media file into the content area.
     *  It could be an image, a WML deck, etc.
     */
    public void loadMediaContent(File f) throws IOException
    {
        if (f == null)
            return;
        // Read in the content.
        try
        {
            mContent = IOUtils.readFile(f);
            ThumbnailBox thumb = ThumbnailBox.getThumbnail(f);
            mContentImage.setIcon(thumb.getIcon());
            mContentImage.setText("");
        }
        catch (OutOfMemoryError ex) {
            mContent = null;
            throw new IOException("File " + f + " too big; out of memory");
        }
        catch (IOException ex)
        {
            throw new IOException("Can't read " + f + ": " + ex.getMessage());
        }
        // On success, the label shows the name and size, for example "pic.gif [2048 bytes]". The
        // MIME type comes from the file name, and a fresh key replaces any previous key because
        // the new media is plain.
        mContentLabel.setText(f.getName() + " [" + mContent.length + " bytes]");
        setMediaContentType(UrlLibrary.getMimeType(f.getName()));
        mShowMsgB.setEnabled(true);
        mIsMediaEncrypted = false;
        setEncryptionKey(genNewEncryptionKey());
        setDmSelectionEnabled(true);
        setDirty();
    }

    /**
     *  Determines the message type from the stream type and creates
     *  the proper DRM message type (DM or DCF).
     *
     *  @param instr  The input stream containing loaded DRM message.
     *  @param rin    An optional stream containing rights info in
     *                a separate stream (only used with DCF messages).
     */
    private void  load2(InputStream istr, InputStream rin) throws IOException
    {
        // The parser follows the lock type already set, not the stream's contents. A false result
        // from loadDrmMessage becomes an IOException. clearDirty runs at the end because the load
        // steps call setDirty along the way.
        String ct = getContentType();
        if (ct.equalsIgnoreCase("application/vnd.oma.drm.message"))
        {
            if (!loadDrmMessage(istr))
                throw new IOException("Can't load DRM message");
        }
        else if (ct.equalsIgnoreCase("application/vnd.oma.drm.content"))
            loadDcfMessage(istr, rin);
        else
        {
            Log.debug("Unsupported type " + ct);
            return;
        }
        clearDirty();
    }

    /**
     * Parses into a new group and then syncs the panel. The panel's dirty flag is cleared so the
     * load itself does not count as an edit. A parse failure is rethrown with the resource prefix
     * in front of the parser's message.
     */
    private void loadRightsXml(InputStream instr, String fname, boolean isTemplate)
    throws IOException
    {
        try {
            DRMRights.Group rgroup = new DRMRights.Group();
            rgroup.loadRightsXml(instr);
            mRightsPanelGroup.syncFromModel(rgroup, isTemplate);
            mRightsPanelGroup.clearDirty();
            setRightsEnabled(true);
            mRightsLoaded = true;
        } catch (IOException ex)
        {
            throw new IOException(getString(RK_CANNOT_PARSE_RIGHTS_LABEL) + ex.getMessage()); 
        }
    }

    /**
     *  Loads an OMA DRM message (forward-lock or combined delivery).
     */
    private boolean loadDrmMessage(InputStream instr)
    {
        // Read in the full message content so we can look for the
        // boundary string, which is not always sent in the HTTP headers.
        String path = "<unknown>";
        // The path is used only in log messages and in the header fallback below. Without a source
        // file, it stays "<unknown>".
        File file = getSourceFile();
        if (file != null)
            path = file.getAbsolutePath();
        InputStream bin = null; // body stream
        String boundary = null;
        try
        {
            byte[] b = IOUtils.readStream(instr);
            boundary = getBoundaryStringFromMessage(b);
            bin = new ByteArrayInputStream(b);
        }
        catch (IOException ex1)
        {
            Log.error("Can't read " + path + ": " + ex1.getMessage());
            return false;
        }
        // If not boundary string yet, look in an HTTP-like header
        if (boundary == null)
        {
            // The header fallback re-reads the file at path, so it needs a source file. A
            // stream-only load without an inline boundary fails here.
            if (file == null)
                return false;
            // URLresponse can read in the header and determine the boundary string
            URLresponse resp = null;
            try { resp = URLresponse.readFile(path); }
            catch (Exception ex2)
            {
                Log.error("Can't read " + path + ": " + ex2.getMessage());
                return false;
            }
            boundary = MultipartInputStream.getBoundaryString(resp.getHeaders());
            if (boundary == null)
            {
                Log.error("ERROR: No boundary string found in text or headers of " + path);
                return false;
            }
            // The body now comes from the file parse, replacing the in-memory stream built
            // earlier.
            bin = resp.getDataStream();
            Log.debug("Boundary string = " + boundary);
        }
        // The boundary is converted to bytes with the platform's default charset before splitting
        // parts.
        MultipartInputStream mp_in = new MultipartInputStream(bin, boundary.getBytes());
        // mLockType is set to forward lock directly, not through toForwardLock. The calls below
        // then see forward lock as the old type: toCombinedLock swaps the rights panel in, and
        // toForwardLock does no ".dcf" rename.
        mLockType = FORW_LOCK_TYPE;
        // Read in the multiparts, extract the actual content object and rights,
        // and pass the relevant data to setContent() and setRights().  The
        // first part is rights, if any, followed by content.  We ignore
        // parts 3 and above.
        int count = 1;
        boolean gotRights = false;
        URLresponse part = mp_in.parseNextMessage();
        while (part != null)
        {
            // The check runs when a third part appears, so two parts are handled in full and the
            // method then returns true without reading further.
            if (count > 2)
            {
                Log.debug("Ignoring any parts after first 2.");
                return true;
            }
            HeaderList hl = part.getHeaders();
            if (hl == null) hl = new HeaderList();
            String cType = extractMediaContentType(hl);
            Log.debug("Read part "+count+" Content-type: "+cType);
            // The first part decides the mode. A rights type makes it combined delivery, and
            // anything else makes it forward lock with that part as the media. A message holding
            // only a rights part therefore loads as combined delivery with no content.
            if (count == 1)
            {
                // Rights, if any, should come first
                if ("application/vnd.oma.drm.rights+xml".equalsIgnoreCase(cType) ||
                    "application/vnd.oma.drm.rights+wbxml".equalsIgnoreCase(cType))
                {
                    toCombinedLock();
                    setRights(part.getData(), cType);
                    gotRights = true;
                }
                else
                {
                    toForwardLock();
                    setTransferEncoding(hl.getHeaderValue(TRANSFER_ENCODING_HEADER));
                    setContent(part.getData(), cType, false);
                }
            }
            else if (count == 2)
            {
                // A second part is valid only after a rights part. Two parts with media first are
                // rejected.
                if (gotRights == false)
                {
                    Log.debug("Bad format! Multiple parts and no rights found!");
                    return false;
                }
                // Content should come next in combined-delivery message
                setTransferEncoding(hl.getHeaderValue(TRANSFER_ENCODING_HEADER));
                // For "<cid:abc>", the brackets are removed here and setContentId then strips
                // "cid:", leaving the UID "abc".
                String cid = hl.getHeaderValue("Content-ID");
                if (cid != null)
                {
                    // The Content ID may be enclosed in angle brackets.
                    if (cid.startsWith("<") && cid.endsWith(">"))
                        cid = cid.substring(1, cid.length()-1);
                    setContentId(cid, true);
                }
                setContent(part.getData(), cType, false);
            }
            part = mp_in.parseNextMessage();
            count++;
        }
        return true;
    }

    /**
     *  Loads Separate Delivery (DCF) message.
     */
    private void loadDcfMessage(InputStream instr, InputStream rin)
    throws IOException
    {
        // Look for the rights store
        if (rin == null)     // look for a file
        {
            // When no rights stream is given, the derived rights file must exist, and this is
            // checked before the DCF body is parsed.
            File rfile = getRightsFile();
            if (rfile == null || !rfile.exists())
                throw new IOException("No associated rights file " + rfile + " found!");
        }
        File file = getSourceFile();
        // parse the content file
        byte[] inbuf = null;
        HeaderList hl = null;
        String headerStr = null;
        String contentUri = null;
        String mediaContentType = null;
        byte[] data = null;
        try
        {
            inbuf = IOUtils.readStream(instr);
            // The three fixed leading bytes must be present, so anything shorter is rejected
            // before indexing.
            if (inbuf == null || inbuf.length < 3)
                throw new IOException("Bad DCF format in " + file.getAbsolutePath());
            // version type, 1 byte
            byte version = inbuf[0];
            // content Type length, 1 byte
            int CTLen = inbuf[1] & 0xff;
            // Content uri length, 1 byte
            int contentUriLen = inbuf[2] & 0xff;
            // The layout is: version, content-type length and URI length, one byte each; then the
            // two strings; then multi-byte header and data lengths; then the headers and the data.
            // For example, with lengths 9 and 7, the type occupies bytes 3 to 11, the URI 12 to
            // 18, and the length fields start at 19.
            int idx = 3;
            mediaContentType = new String(inbuf, idx, CTLen);
            idx += CTLen;
            contentUri = new String(inbuf, idx, contentUriLen);
            idx += contentUriLen;
            // headerLen, M byte
            int[] bufIndex = new int[1];
            // readMbyte advances the shared one-element offset, so the data length is read right
            // after the header length.
            bufIndex[0] = idx;
            int hdrLen = readMbyte(inbuf, bufIndex);
            int dataLen = readMbyte(inbuf, bufIndex);
            idx = bufIndex[0];
            headerStr = new String(inbuf, idx, hdrLen);
            // Terminate the header block with an empty line
            headerStr = headerStr + "\r\n\r\n";
            // copy content
            data = new byte[dataLen];
            idx += hdrLen;
            System.arraycopy(inbuf, idx, data, 0, dataLen);
            Log.debug("CTlen: " + CTLen);
            Log.debug("ContUriLen: " +contentUriLen);
            Log.debug("Header Len: "+ hdrLen);
            Log.debug("Data Len: " + dataLen);
            Log.debug("Content-Type: " + mediaContentType);
            Log.debug("Content-URI: " + contentUri);
            Log.debug("Headers:\n" + headerStr);
            hl = new HeaderList(headerStr);
        }
        catch (IOException ex)
        { throw new IOException("Can't read " + file.getAbsolutePath()); }
        catch (ParseException pex)
        {
            Log.debug("Bad header list: " + headerStr);
            hl = new HeaderList();
        }
        // parse Rights file
        String name = (getRightsFile() == null) ? "<template>" : getRightsFile().getName();
        // Opens the rights file only when the caller supplied no stream, and closes only a stream
        // opened here.
        boolean ownRin = (rin == null);
        if (ownRin)
            rin = new FileInputStream(getRightsFile());
        try
        {
            loadRightsXml(rin, name, false);
        }
        finally
        {
            if (ownRin)
                closeQuietly(rin);
        }
        // Order matters here. The content is stored as encrypted first; toSeparateDelivery then
        // renames the source to ".dcf" and shows the rights; the key loaded with the rights is
        // shown; finally the content URI becomes the content ID.
        setContent(data, mediaContentType, true);
        toSeparateDelivery();
        setEncryptionKey(getEncryptionKeyStr());
        setContentId(contentUri, true);
        setRightsEnabled(true);
        mLoadRightsB.setEnabled(true);
        // Load original DCF headers into the Header panel
        hl = hl.decode();
        Enumeration en = hl.elements();
        while (en.hasMoreElements())
        {
            Header h = (Header)en.nextElement();
            String n = h.getName();
            String val = h.getValue();
            val = trimQuotes(val);
            if (n.equalsIgnoreCase(ENCRYPTION_METHOD_HEADER))
                mEncrMethodHeader.setValue(val);
            else if (n.equalsIgnoreCase(TRANSFER_ENCODING_HEADER))
                setTransferEncoding(val);
            else
                mHeaderTable.replaceHeader(new Header(n, val), Boolean.TRUE);
        }
        // Pins the loaded DCF to separate delivery by disabling the other two mode buttons.
        setDmSelectionEnabled(false);
    }

    /**
     * Removes one pair of surrounding double quotes. For example, "\"abc\"" becomes "abc". Strings
     * shorter than two characters, such as a lone quote, are returned unchanged.
     */
    private String trimQuotes(String l)
    {
        if (l == null || l.length() < 2)
            return l;
        if (l.startsWith("\"") && l.endsWith("\""))
            return l.substring(1, l.length()-1);
        return l;
    }

    /**
     *  Reads a Multi-byte integer from the given byte array starting
     *  at the given offset.
     */
    private int readMbyte(byte[] inbuf, int[] bufOffset)
    {
        int off = bufOffset[0];
        int rtn = 0;
        for (int i = 0; i < 4; i++)
        {
            if (off >= inbuf.length) return rtn;
            byte next = inbuf[off++];
            bufOffset[0] = off;
            rtn <<= 7;
            if ((next&0x80) == 0)
            {
                rtn |= next;
                break;
            }
            rtn |= (next&0x7F);
        }
        return rtn;
    }

    /**
     * Null content is refused with the resource message. In separate delivery with doSaveRights,
     * the rights XML is also written next to f with a ".dr" suffix. showMessage passes false so a
     * preview writes no rights file.
     */
    private void save(File f, boolean doSaveRights) throws IOException
    {
        if (mContent == null)
            throw new IOException(getString(RK_NO_CONTENT_WARNING_LABEL));
        URLresponse r = createDrmMessage();
        if (r == null || r.getData() == null)
            throw new IOException("Error creating DRM message");
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(r.getData());
        fos.close();
        Log.status("Saved DRM message to " + f.getAbsolutePath());
        if (mLockType == SEP_DELIV_LOCK_TYPE && doSaveRights)
            saveRights(deriveRightsFile(f), false);
    }

    /**
     * A template save leaves the rights dirty flag set, because the document's own rights were not
     * written to its rights file.
     */
    private void saveRights(File f, boolean isTemplate) throws IOException
    {
        if (f == null)
        {
            Log.debug("Saving to null file!");
            return;
        }
        if (!f.exists())
            f.createNewFile();
        FileOutputStream fos = new FileOutputStream(f);
        String r = getRightsXml(isTemplate);
        byte[] data = r.getBytes();
        fos.write(data);
        fos.close();
        if (!isTemplate)
        { clearRightsDirty(); }
        Log.status("Saved " + ((isTemplate) ? "re-usable " : "") +" rights to " + f.getAbsolutePath());
    }

    /**
     *  Saves the current XML rights settings as a re-usable template.
     */
    private void saveRightsTemplate()
    {
        File f = getFilingManager().getSaveAsFile(this, null, FileFilterMIMEUtils.DRM_RIGHTS_FILTER, null);
        if (f == null)
            return;
        try { saveRights(f, true); }
        catch (IOException ex)
        { Log.error(ex.getMessage()); }
    }

    /**
     *  Returns a byte array of the rights file to push.
     *
     *  @return WBXML rights, or null if there was an error encoding.
     */
    private byte[] getRightsBinary()
    {
        byte[] data = null;
        try {
            data = mRightsPanelGroup.toBXML();
            return data;
        }
        catch (IOException ex)
        {
            Log.error(ex.getMessage());
            return null;
        }
        catch (Exception ex) {
            Log.error("WBXML rights encoding failure:" + ex.getMessage());
        }
        return null;
    }

    /**
     * Converts the rights XML text through the WML encoder under a fixed URL and logs each
     * encoding error that is reported. Any failure yields null.
     */
    private byte[] oldGetRightsBinary()
    {
        String r = getRightsXml(false);
        byte[] data = r.getBytes();
        byte[] encoded = null;
        EncodingInfo[] errs = null;
        try {
            EncoderInterface encoder = EncoderManager.getWmlEncoder();
            URL url = new URL("http://foo");
            EncodingResults results = encoder.convertToBinary(url, null, data);
            encoded = results.getBytes();
            errs = results.getErrors();
            return encoded;
        } catch (EncodingException ex)
        {
            errs = ex.getErrors();
            if (errs != null)
            {
                for (int i = 0; i < errs.length; i++)
                {
                    Log.error(errs[i].toString());
                }
            }
            else
            {
                Log.error("WBXML rights encoding failure!");
            }
            return null;
        } catch (IOException ex) {
            Log.error("WBXML rights encoding I/O failure:" + ex.getMessage());
        } catch (Exception ex) {
            Log.error("WBXML rights encoding failure:" + ex.getMessage());
        }
        return null;
    }

    /**
     *  Saves the current DRM rights settings to WBXML-encoded
     *  file.
     *  @param alwaysAsk  If true, always open a file dialog and ask where to
     *         save it.  Otherwise just save to the current rights file
     *         (unless there isn't one).
     */
    public void saveRightsBinary(boolean alwaysAsk)
    {
        // A null result means encoding already failed and was logged, so nothing is saved.
        byte[] encoded = getRightsBinary();
        if (encoded == null)
            return;
        File defaultFile = getRightsFile();
        if (defaultFile != null)
        {
            // Change the suffix to .drc
            String fn = defaultFile.getAbsolutePath();
            // The rights file name is cut at the last ".dr" found, then ".drc" is added. For
            // example, "/d/song.dr" becomes "/d/song.drc". With no ".dr" in the path, ".drc" is
            // simply appended.
            int indx = fn.lastIndexOf(".dr");
            if (indx > 0)
                fn = fn.substring(0, indx);
            fn = fn + ".drc";
            defaultFile = new File(fn);
        }
        // Get the file
        File f = defaultFile;
        // The user is asked when alwaysAsk is true or no rights file is known. Cancelling the
        // chooser ends the method without saving.
        if (alwaysAsk || f == null)
        {
            f = getFilingManager().getSaveAsFile(this, defaultFile, FileFilterMIMEUtils.DRM_RIGHTS_BIN_FILTER, null);
            if (f == null)
                return;
        }
        try {
            if (!f.exists())
                f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(encoded);
            fos.close();
        }
        catch (IOException ex) {
            Log.error("Can't save WBXML rights:" + ex.getMessage());
            return;
        }
        Log.status("Saved WBXML-encoded rights as " + f.getAbsolutePath());
    }

    //===========================================
    // Rights message or Separate-Delivery creation methods
    //===========================================

    /**
     *  Creates the DRM message based on the lock type.
     *
     *  @return URLresponse object containing the DRM message with
     *          proper boundary strings.
     *  @exception IOException Thrown if the message could not be generated.
     */
    private URLresponse createDrmMessage() throws IOException
    {
        byte[] data = null;
        // Chooses the generator from the lock type. If mLockType matched none of them, data stays
        // null and the exception below is thrown.
        if (mLockType == FORW_LOCK_TYPE)
            data = genForwardLockFile();
        else if (mLockType == COMB_DELIV_TYPE)
            data = genCombDelivFile();
        else if (mLockType == SEP_DELIV_LOCK_TYPE)
            data = genSepDelivFile();
        if (data == null)
            throw new IOException("Could not generate DRM message!");
        // Create the headers for the data.
        HeaderList hl = new HeaderList();
        String ctype = null;
        // Multipart output begins with "--boundary", and that boundary is added to the header,
        // giving for example "application/vnd.oma.drm.message; boundary=\"XYZ\"". DCF bytes do not
        // start with "--", so they get the bare type.
        String boundary = getBoundaryStringFromMessage(data);
        if (boundary != null)
            ctype = getContentType() + "; boundary=\""+boundary+"\"";
        else
            ctype = getContentType();
        hl.replace(new Header("Content-Type", ctype));
        URLresponse resp = new URLresponse(data, hl);
        return resp;
    }

    /**
     * Wraps the WBXML rights with a rights Content-Type header for pushing. It returns null when
     * encoding fails.
     */
    private PushMessage createRightsMessage()
    {
        byte[] rights = getRightsBinary();
        if (rights == null)
            return null;
        HeaderList hl = new HeaderList();
        hl.replace(new Header("Content-Type", "application/vnd.oma.drm.rights+wbxml"));
        PushMessage pm = new PushMessage(rights, hl);
        return pm;
    }

    /**
     *  Generates the bytes of a Forward-Lock DRM message
     *  using the contents of this object.
     *
     *  @exception IOException Thrown if there's an error in the structure
     *             of the message.
     */
    private byte[] genForwardLockFile() throws IOException
    {
        byte[] msgData = null;
        try {
            // Forward lock passes only the media type, the content ID and the bytes, and leaves
            // the metadata and rights arguments null.
            MRCCObject mrcc =
                new MRCCObject(getMediaContentType(),
                               getContentId(),
                               null,
                               null,
                               null,
                               mContent,
                               "application/vnd.oma.drm.message",
                               null,
                               null,
                               null,
                               null);
            MobileDRMObject theBox = new MobileDRMObject(null, mrcc);
            if (isBase64Encoded())
                theBox.setTransferEncoding(MobileDRMObject.BASE64);
            else
                theBox.setTransferEncoding(MobileDRMObject.BINARY);
            msgData = theBox.toForwardLock();
        } catch (Exception ex)
        {
            throw new IOException("Could not create Forward Lock message:\n "+ex); 
        }
        return msgData;
    }

    /**
     *  Generates the bytes of a Combined Delivery OMA DRM message
     *  using this object's content and rights.
     *
     *  @exception IOException Thrown if there's an error in the structure
     *             of the message.
     */
    private byte[] genCombDelivFile() throws IOException
    {
        byte[] msgData = null;
        try {
            String cid = getContentId();
            // The ID is given a "cid:" prefix if it lacks one, so "abc" becomes "cid:abc". The
            // same value goes into both the rights object and the content container.
            if (!cid.startsWith("cid:"))
                cid = "cid:"+cid;
            // The rights come from the panel's current state, and the metadata comes from the
            // optional header table through the getters.
            Rights rights = mRightsPanelGroup.toRightsObject();
            MRVObject mrvobj = new MRVObject(cid, null, rights);
            MRCCObject mrcc =
                new MRCCObject(getMediaContentType(),
                               cid,
                               getContentName(),
                               getRightsIssuer(),
                               null,
                               mContent,
                               "application/vnd.oma.drm.message",
                               getContentDescription(),
                               getContentVendor(),
                               getIconUri(),
                               null);
            MobileDRMObject theBox = new MobileDRMObject(mrvobj, mrcc);
            if (isBase64Encoded())
                theBox.setTransferEncoding(MobileDRMObject.BASE64);
            else
                theBox.setTransferEncoding(MobileDRMObject.BINARY);
            msgData = theBox.toCombinedDelivery();
        } catch (Exception ex)
        {
            throw new IOException("Could not create Combined Delivery message:\n "+ex);
        }
        return msgData;
    }

    /**
     *  Returns a byte array representation of the Separate
     *  Delivery (DCF) message.
     */
    private byte[] genSepDelivFile() throws IOException
    {
        byte[] msgData = null;
        try {
            String cid = getContentId();
            if (!cid.startsWith("cid:"))
                cid = "cid:"+cid;
            Rights rights = mRightsPanelGroup.toRightsObject();
            // The same decoded key goes into both the rights object and the content container.
            // getEncryptionKeyBin may reset a key it cannot decode to the default before it
            // returns.
            MRVObject mrvobj = new MRVObject(cid, getEncryptionKeyBin(), rights);
            MRCCObject mrcc =
                new MRCCObject(mIsMediaEncrypted,
                               getMediaContentType(),
                               cid,
                               getContentName(),
                               getRightsIssuer(),
                               getEncryptionKeyBin(),
                               mContent,
                               "application/vnd.oma.drm.content",
                               getContentDescription(),
                               getContentVendor(),
                               getIconUri(), null);
            // User-added headers are attached after the main fields, using setAdditionalHeaders'
            // skip rules.
            setAdditionalHeaders(mrcc);
            MobileDRMObject theBox = new MobileDRMObject(mrvobj, mrcc);
            if (isBase64Encoded())
                theBox.setTransferEncoding(MobileDRMObject.BASE64);
            else
                theBox.setTransferEncoding(MobileDRMObject.BINARY);
            msgData = theBox.toSeparateDelivery();
        } catch (Exception ex)
        {
            throw new IOException("Could not create Separate Delivery message:\n "+ex.getMessage());
        }
        return msgData;
    }

    /**
     *  Sets any headers contained in the header table (other than
     *  standard DCF headers specified by the required header table)
     *  into the given MRCC object.
     */
    private void setAdditionalHeaders(MRCCObject mrcc)
    {
        // Skips Content-Type, Encryption-Method and the five optional names, because those already
        // reach the container elsewhere. Every other header in the table is attached under its own
        // name and value.
        HeaderList headers = mHeaderTable.getHeaders();
        Enumeration en = headers.elements();
        while (en.hasMoreElements())
        {
            Header h = (Header)en.nextElement();
            if (h.getName().equalsIgnoreCase("Content-Type") ||
                h.getName().equalsIgnoreCase(ENCRYPTION_METHOD_HEADER))
            {
                continue;
            }
            boolean doneIt = false;
            for (int i = 0; i < OPT_HEADER_LIST.length; i++)
            {
                Header cmp = OPT_HEADER_LIST[i];
                if (h.getName().equalsIgnoreCase(cmp.getName()))
                {   
                    doneIt = true;
                    break;
                }
            }
            // We've saved the optional headers and DCF-specific headers,
            // and now add any user-specified headers.
            if (!doneIt)
                mrcc.setAdditionalHeader(h.getName(), h.getValue());
        }
    }

    //===========================================
    // Device push/show-in-device methods
    //===========================================

    private File getTempFile() throws IOException
    {
        // A new file is created only when none exists or the lock type has changed, so the suffix
        // always follows getContentType, for example a DCF suffix in separate delivery. Each file
        // is marked for deletion on exit.
        if (mTempFile == null || mTempFileType != mLockType)
        {
            String dir = System.getProperty(TMPDIR_KEY);
            String suffix = UrlLibrary.getFileSuffix(getContentType());
            try {
                mTempFile = File.createTempFile("drm", suffix,new File(dir));
                mTempFile.deleteOnExit();
                mTempFileType = mLockType;
            }
            catch (IOException ex)
            {
                throw new IOException("Can't create temporary file in " + dir);
            }
        }
        return mTempFile;
    }

    /**
     *  Takes the file that's visible and invokes the
     *  Device System to show the message in a device window.
     */
    private void showMessage()
    {
        // The constructor replaces a null device system, but the check still guards the call
        // below.
        if (mDevSystem == null)
        {
            Log.debug("Can't load: no device system!");
            return;
        }
        // If the data's changed, we save it to a temporary file.
        File file = getSourceFile();
        // Unsaved edits, or a document with no file, are written to the temp file without rights.
        // The device then loads that file instead of the stale or missing source.
        if (isDirty() || file == null)
        {
            try { file = getTempFile(); save(file, false); }
            catch (IOException ex)
            {
                Log.error("Could not save message " + file.getAbsolutePath() + ex.getMessage());
                return;
            }
        }
        // The canonical path is preferred, and the absolute path is used when resolving the
        // canonical form fails.
        String path = null;
        try { path = file.getCanonicalPath(); }
        catch (IOException ex) { path = file.getAbsolutePath(); }
        Log.status("Loading DRM message " + path);
        mDevSystem.load(path);
    }

    private void pushRights()
    {
        if (mDevSystem == null)
        {
            Log.debug("Can't push rights: no device system!");
            return;
        }
        // A null message means WBXML encoding failed and was already logged, so nothing is pushed.
        PushMessage pm = createRightsMessage();
        if (pm == null)
            return;
        Log.status("Pushing DRM rights message...");
        mDevSystem.push(pm);
    }

    //===========================================
    // Miscellaneous set-up and utility methods
    //===========================================

    /**
     *  Extracts the content type from a set headers.
     */
    private String extractMediaContentType(HeaderList hl)
    {
        // Drops parameters and whitespace. For example, "text/plain; charset=utf-8" becomes
        // "text/plain", and a missing header gives null.
        String ctStr = hl.getHeaderValue("Content-Type");
        if (ctStr == null) return null;
        int paramLoc = ctStr.indexOf(";");
        if (paramLoc > 0)
            ctStr = ctStr.substring(0, paramLoc);
        return ctStr.trim();
    }

    /**
     *  Examines the start of the data to retrieve a boundary string for
     *  a multipart message.
     *  @return The boundary string, or null if it could not be found.
     */
    private String getBoundaryStringFromMessage(byte[] data)
    {
        // Try to get the boundary string from the text.
        if (data == null || data.length < 3)
            return null;
        // A multipart body starts with "--" followed by the boundary and a line break. For
        // example, "--XYZ\r\n..." yields "XYZ". Data not starting with "--" (such as a DCF) gives
        // null. Characters are collected until an LF has been seen. If none appears, the rest of
        // the data is returned.
        char c1 = (char)data[0];
        // Data shorter than three bytes never reaches this point, so reading the first two bytes
        // cannot go out of range.
        char c2 = (char)data[1];
        if (c1 != '-' || c2 != '-')
            return null;
        StringBuffer sb = new StringBuffer();
        boolean gotCR = false;
        boolean gotLF = false;
        for (int i = 2; i < data.length; i++)
        {
            char c = (char)data[i];
            // A '\r' sets gotLF and is skipped, and a '\n' sets gotCR, which ends the loop. For
            // "--XYZ\r\n", scanning stops at the newline and returns "XYZ".
            if (c == '\r') gotLF = true;
            else if (c == '\n') gotCR = true;
            else sb.append(c);
            if (gotCR)
                break;
        }
        return sb.toString();
    }

    /**
     * Accepts null and logs close failures at debug level, so cleanup in finally blocks never
     * throws.
     */
    private static void closeQuietly(InputStream in)
    {
        if (in == null)
            return;
        try
        {
            in.close();
        }
        catch (IOException ex)
        { Log.debug("Can't close stream: " + ex.getMessage()); }
    }

    /**
     * Created on first use and then kept. It comes from the application environment when one
     * exists, and otherwise from a DefaultFilingManager.
     */
    private FilingManager getFilingManager()
    {
        if (mFilingManager == null)
        {
            if (AppEnvironment.getAppEnvironment() != null)
                mFilingManager = AppEnvironment.getAppEnvironment().getFilingManager();
            else
                mFilingManager = new DefaultFilingManager();
        }
        return mFilingManager;
    }

    //-------------------------------------------
    // Standalone methods
    //-------------------------------------------

    private void configureStandalone()
    {
        // Attaches a handler that only logs an error, because the standalone editor has no device
        // to push to.
        mPushRightsB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                Log.error("Cannot push rights: SDK unavailable");
            }
        });
    }

    //-------------------------------------------
    // main(): Standalone mode
    //-------------------------------------------

    public static void main(String[] args)
    {
        // Builds or reuses the standalone editor, then opens it. createDialog loads the first
        // argument as a file, if one is given.
        DRMEditor d = getStandalone(args);
        d.createDialog(args);
    }

    /**
     * Holds the one standalone editor that getStandalone creates and returns.
     */
    private static DRMEditor gSingleton = null;

    public static DRMEditor getStandalone(String[] args)
    {
        // The first call sets logging defaults and a StubEnv before constructing the editor
        // without a device system. Later calls return the same editor and ignore args.
        if (gSingleton == null)
        {
            Log.initDefaults();
            new StubEnv();
            gSingleton = new DRMEditor(null, true);
            gSingleton.configureStandalone();
        }
        return gSingleton;
    }

}
