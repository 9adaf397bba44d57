package com.nokia.wtk.editor.multipart;

import com.nokia.wtk.app.ActionsUtilities;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.app.DefaultFilingManager;
import com.nokia.wtk.app.EditMenuSupport;
import com.nokia.wtk.app.EditorEnvironment;
import com.nokia.wtk.app.FilingManager;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.RightClickMenuSupport;
import com.nokia.wtk.app.Saveable;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.editor.DeviceSystem;
import com.nokia.wtk.editor.EditorView;
import com.nokia.wtk.editor.FileListDropTarget;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.editor.xhtml.CharEncoding;
import com.nokia.wtk.gui.InvokeLaterQueueable;
import com.nokia.wtk.gui.RestrictedHeaderTable;
import com.nokia.wtk.http.FileFilterMIMEUtils;
import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.push.PushMessage;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.StringUtils;
import com.nokia.wtk.util.gui.ComponentBox;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * A Multipart Builder.
 * <p>
 * This class provides one with the user interface and functionality for building
 * MIME multipart objects.
 */
public class MultipartBuilder extends JPanel implements Saveable,
        RightClickMenuSupport, EditMenuSupport
{

    private static final String PUSH_LABEL = "multipart.button.push";

    private static final String PUSH_TOOLTIP = "multipart.button.push.tooltip";

    private static final String STORE_LABEL = "multipart.button.store";

    private static final String STORE_TOOLTIP = "multipart.button.store.tooltip";

    private static final String CLEAR_LABEL = "multipart.button.clear";

    private static final String CLEAR_TOOLTIP = "multipart.button.clear.tooltip";

    private static final String MULTIPART_HEADERS =
            "multipart.border.multipart-headers";

    protected static final String MULTIPART_HEADERS_TOOLTIP =
            "multipart.table.envelope-headers.tooltip";

    private static final String INSERT_LABEL = "multipart.button.insert";

    private static final String INSERT_ICON = "multipart.icon.insert";

    private static final String PART_INSERT_TOOLTIP =
            "multipart.button.insert.tooltip";

    private static final String SIZE_TOOLTIP =
            "multipart.label.size.tooltip";

    private static final String NO_EDIT_DCF_TITLE =
            "multipart.no-edit-dcf.title";

    private static final String NO_EDIT_DCF_MESSAGE =
            "multipart.no-edit-dcf.message";

    private static final String DEFAULT_CONTENT_TYPE = "multipart/mixed";

    static final int OK_OPTION = 1;

    static final int CANCEL_OPTION = 2;

    private static final String DEFAULT_SOURCE_NAME = "message.mp";

    private static final String DEFAULT_BINARY_NAME = "message.mpc";

    private MultipartMessage mpm_ = null;

    private JDialog m_dialog;

    private JPanel mControlPanel;

    private JTable topHeaderTable_;

    private PartsListPanel partsListPanel_;

    private TableModelListener dirtyBitTableModelListener_;

    private PropertyChangeListener multipartMessageListener_;

    private UndoableEditListener undoableEditListener_;

    private JLabel sizeLabel_;

    private Action undoAction_;

    private Action redoAction_;

    private Action pushAction_;

    private EditorView mEditorView = null;

    private DeviceSystem mDeviceSystem;

    private int m_selectedOption = 0;

    private boolean mIsDirty = false;

    private boolean mIsStandalone = false;

    private boolean mBuiltUI = false;

    private File mCurFile = null;

    private String mInitCtype = null;

   /**
    * The Application Environment's filing manager, or a default filing manager
    * if no app environment exists
    */
    private FilingManager m_filingManager = null;

    private static int mID = 1;

    private final UndoManager undoManager_ = new UndoManager();

    /**
     * This refreshes both actions from the single undo manager. It is queued after every edit,
     * undo and redo, so the enabled flags and names follow the manager's state.
     */
    final InvokeLaterQueueable adjustActions_ = new InvokeLaterQueueable()
    {
        public void doRun()
        {
            getUndoAction().setEnabled(getUndoManager().canUndo());
            getUndoAction().putValue(Action.NAME, getUndoManager().getUndoPresentationName());
            getRedoAction().setEnabled(getUndoManager().canRedo());
            getRedoAction().putValue(Action.NAME, getUndoManager().getRedoPresentationName());
        }
    };

    static Class multipartBuilderClass;

    static {
        // The class is looked up by name and cached in the static field. The resources are
        // registered once, when this class is initialized.
        AppEnvironment.addResources("resources/MultipartBuilder.properties",
             multipartBuilderClass != null ? multipartBuilderClass : (multipartBuilderClass = classForName("com.nokia.wtk.editor.multipart.MultipartBuilder")));
    }

    public MultipartBuilder(DeviceSystem deviceSystem)
    {
        this(false, deviceSystem);
    }

    public MultipartBuilder(boolean isStandalone, DeviceSystem deviceSystem)
    {
        this( isStandalone, deviceSystem , DEFAULT_CONTENT_TYPE );
    }
    protected MultipartBuilder(boolean isStandalone, DeviceSystem deviceSystem, String contentType)
    {
        // A null device system is replaced so that getDeviceSystem() never returns null and
        // pushing does not need a device.
        mDeviceSystem = deviceSystem == null ? new DeviceSystem.NullDevice()
                : deviceSystem;

        mIsStandalone = isStandalone;

        // The result stays at CANCEL_OPTION unless something sets OK_OPTION.
        m_selectedOption = CANCEL_OPTION; // Default is cancel

        ActionsUtilities.manageEMS(this);

        mInitCtype = contentType;
    }

    /**
     * Builds the UI.  Needs to be run after construction.
     */
    public void buildUI()
    {
        // Repeated calls do nothing after the first, so the UI is never added twice.
        if (mBuiltUI) return;
        setLayout(new BorderLayout(0, 10));

        // Outside standalone mode the control panel is not added here, and the size label stays
        // null until someone calls getControlPanel().
        if (mIsStandalone) {
            add(getControlPanel(), BorderLayout.SOUTH);
        }

        // Enable drag and drop into the builder
        new DropTarget(this, new FileListDropTarget()
        {
            public void processDroppedFileList(List files)
            {
                // Each list element is cast to File. A file that does not read as a part is
                // skipped without a message.
                ListIterator li = files.listIterator();
                while (li.hasNext()) {
                    File file = (File)li.next();
                    PartModel part = PartModel.readPart(file);
                    if (part != null) {
                        part.setParent(getModel());
                        getModel().addPart(part);
                    }
                }
            }
        });

        JSplitPane topPane =
            new JSplitPane(JSplitPane.VERTICAL_SPLIT, getTopPane(), getPartsPanel());

        add(topPane, BorderLayout.CENTER);

        ActionsUtilities.registerAction(this, getPushAction(), "push");

        // The divider is placed only after the split pane has been added.
        topPane.setDividerLocation(100);

        mBuiltUI = true;
    }

    /**
     * Get the dirty bit marker table model listener
     *
     * @return the dirty bit marker table model listener
     */
    protected TableModelListener getDirtyBitTableModelListener()
    {
        // A single lazily created instance is reused, so the listener that setModel() removes from
        // the old headers model is the same one it added.
        if (dirtyBitTableModelListener_ == null) {
            dirtyBitTableModelListener_ = new TableModelListener()
                {
                    public void tableChanged(TableModelEvent event)
                    {
                        setDirty(); // Set the dirty bit upon change
                    }
                };
        }
        return  dirtyBitTableModelListener_;
    }

    /**
     * Get the multipart message listener
     *
     * @return the multipart message listener
     */
    protected PropertyChangeListener getMultipartMessageListener()
    {
        // One shared instance is attached to the message and to every part. Because it is the same
        // object, the removals in setModel() and on "mmpPartDeleted" find the listener they are
        // meant to remove.
        if (multipartMessageListener_ == null) {
            multipartMessageListener_ = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent pce)
                {
                    String propertyName = pce.getPropertyName();
                    // The old value is the removed PartModel. Detaching it stops a deleted part
                    // from later marking the builder dirty.
                    if (propertyName.equals("mmpPartDeleted")) {
                        PartModel oldPart = (PartModel)pce.getOldValue();
                        oldPart.removePropertyChangeListener(getMultipartMessageListener());
                    } else if (propertyName.equals("mmpPartAdded")) {
                        // The new value carries the index of the added part. That index must still
                        // be valid in the current model when the event arrives.
                        int index = ((Integer)pce.getNewValue()).intValue();
                        PartModel part = getModel().getPartAt(index);
                        part.addPropertyChangeListener(getMultipartMessageListener());
                    } else if (propertyName.equals("mmpTypeChanged")) {
                        updateSourceFileSuffix();
                    }

                    // This runs for every property name, not only the three handled above. Any
                    // model or part change therefore refreshes the size and sets the dirty bit.
                    updateSizeLabel();
                    setDirty(); // Set the dirty bit upon change
                }
            };
        }
        return multipartMessageListener_;
    }

    /**
     * Get the undoable edit listener
     *
     * @return the undoable edit listener
     */
    protected UndoableEditListener getUndoableEditListener()
    {
        if (undoableEditListener_ == null) {
            undoableEditListener_ = new UndoableEditListener()
                {
                    public void undoableEditHappened(UndoableEditEvent editEvent)
                    {
                        // All models shown by this builder feed this one undo manager.
                        getUndoManager().addEdit(editEvent.getEdit());
                        adjustActions_.queue();
                    }
                };
        }
        return undoableEditListener_;
    }

    /**
     * Get the current multipart message model
     *
     * @return the current multipart message model
     */
    MultipartMessage getModel()
    {
        // A model created lazily here gets no listeners; they are attached only through
        // setModel().
        if (mpm_ == null) {
            mpm_ = new MultipartMessage();
            // The WAP type is used only when a subclass passes a null content type. The public
            // constructors always pass "multipart/mixed".
            String ct = (mInitCtype == null)
                ? "application/vnd.wap.multipart.mixed"
                : mInitCtype;
            mpm_.setContentType(ct);
        }
        return mpm_;
    }

    /**
     * Set the multipart message model
     *
     * @param mmp the multipart message model
     */
    protected void setModel(MultipartMessage mmp)
    {
        // Everything attached to the old model is detached before the field is replaced: the
        // header listener, the message listener on the message and on each part, and the undo
        // listener. Otherwise the old model would keep marking this builder dirty and feeding its
        // undo manager.
        if (mpm_ != null) {
            mpm_.getHeadersModel().removeTableModelListener(getDirtyBitTableModelListener());
            mpm_.removePropertyChangeListener(getMultipartMessageListener());
            for (Enumeration e = mpm_.parts(); e.hasMoreElements(); ) {
                ((PartModel)(e.nextElement())).removePropertyChangeListener(getMultipartMessageListener());
            }
            mpm_.removeUndoableEditListener(getUndoableEditListener());
        }

        // Passing null only detaches. The header table then keeps showing the old headers model.
        mpm_ = mmp;
        getUndoManager().discardAllEdits();
        adjustActions_.queue();

        if (mpm_ != null) {
            getHeaderEditTable().setModel(mpm_.getHeadersModel());
            mpm_.getHeadersModel().addTableModelListener(getDirtyBitTableModelListener());
            mpm_.addPropertyChangeListener(getMultipartMessageListener());
            getPartsPanel().setModel(mpm_);
            for (Enumeration e = mpm_.parts(); e.hasMoreElements(); ) {
                ((PartModel)(e.nextElement())).addPropertyChangeListener(getMultipartMessageListener());
            }
            // The suffix is fixed before the undo listener is attached. The rename that may follow
            // goes through setViewSourceFile() and is not an edit.
            updateSourceFileSuffix();
            mpm_.addUndoableEditListener(getUndoableEditListener());
        }
    }

    protected PartsListPanel getPartsPanel()
    {
        if (partsListPanel_ == null) {
            partsListPanel_ = new PartsListPanel(this);
        }
        return partsListPanel_;
    }

    protected JTable getHeaderEditTable()
    {
        if (topHeaderTable_ == null) {
            // The empty override leaves the table to react to nothing itself. Suffix changes come
            // from the model's "mmpTypeChanged" event instead.
            topHeaderTable_ = new RestrictedHeaderTable.CTFirst(MultipartMessage.MULTIPART_TYPE_LIST) {
                public void contentTypeChanged(String newValue)
                {
                }
            };
            topHeaderTable_.setToolTipText(AppEnvironment.getString(MULTIPART_HEADERS_TOOLTIP));
        }
        return topHeaderTable_;
    }

    /**
     * Build the Top Pane which contains the Envelop Headers
     *
     * @return the new Envelop Headers pane
     */
    private JPanel getTopPane()
    {
        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout());

        JLabel titleLabel = new JLabel(AppEnvironment.getString(MULTIPART_HEADERS));

        titleLabel.setHorizontalTextPosition(JLabel.LEFT);
        titleLabel.setBorder(new EmptyBorder(1, LookFactory.getGap(), 1, 0));

        pane.add(titleLabel, BorderLayout.NORTH);

        final JScrollPane scrollPane = new JScrollPane(getHeaderEditTable());
        scrollPane.setColumnHeaderView(getHeaderEditTable().getTableHeader());

        pane.add(scrollPane, BorderLayout.CENTER);

        return  pane;
    }

    /**
     * Get the control panel.
     * @return The control panel.
     */
    public JPanel getControlPanel()
    {
        if (mControlPanel == null) {

            // Insert button
            Action pushAction = new AbstractAction(AppEnvironment.getString(INSERT_LABEL))
                {
                    {
                        this.putValue(Action.SMALL_ICON, AppEnvironment.getIcon(INSERT_ICON));
                        this.putValue(Action.SHORT_DESCRIPTION, AppEnvironment.getString(PART_INSERT_TOOLTIP));
                    }

                    public void actionPerformed(ActionEvent evt)
                    {
                        insertFile();
                    }
                };
            JButton insertButton = new JButton(pushAction);
            JButton pushButton = new JButton(getPushAction());
            // The shared push action carries an empty placeholder icon. The button drops it so
            // only the label shows.
            pushButton.setIcon(null); // No icon here

            // Store button
            JButton storeButton = new JButton(AppEnvironment.getString(STORE_LABEL));
            storeButton.addActionListener(
                    new ActionListener()
                    {
                        public void actionPerformed(ActionEvent evt)
                        {
                            chooseSaveFile();
                        }
                    });
            storeButton.setToolTipText(AppEnvironment.getString(STORE_TOOLTIP));

            // Kep track of file size
            sizeLabel_ = new JLabel("999999 bytes [approx]", SwingConstants.RIGHT);
            sizeLabel_.setToolTipText(AppEnvironment.getString(SIZE_TOOLTIP));
            // The width is measured with the widest expected text, "999999 bytes [approx]", before
            // the real text is set. The strut below then reserves that width, so the buttons do
            // not shift as the size changes. Sizes of seven or more digits can overflow the
            // reserved width.
            int w = sizeLabel_.getPreferredSize().width;
            sizeLabel_.setText("0 bytes");

            // Clear button
            JButton clearButton = new JButton(AppEnvironment.getString(CLEAR_LABEL));
            clearButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    getModel().clear();
                    updateSizeLabel();
                }
            });
            clearButton.setToolTipText(AppEnvironment.getString(CLEAR_TOOLTIP));

            // Peer panel
            JPanel peers = new JPanel();
            peers.setLayout(new BoxLayout(peers, BoxLayout.X_AXIS));

            // Add buttons, with gaps
            if (mIsStandalone) {
                // In standalone mode the push button is never added and an Open button takes its
                // place. Mnemonics are assigned only in this mode.
                JButton openButton = new JButton("Open");
                openButton.addActionListener
                        (new ActionListener() {
                            public void actionPerformed(ActionEvent eyent)
                            {
                                File file =
                                    getFilingManager().doOpenFile(MultipartBuilder.this, null, "");
                                if (file == null) {
                                    return;
                                }
                                File prevFile = mCurFile;
                                mCurFile = file;
                                // A failed load is already logged by load(). mCurFile then goes
                                // back to the previous file, since the model was not
                                // replaced.
                                try {
                                    load();
                                } catch (IOException iox) {
                                    mCurFile = prevFile;
                                }
                            }
                        });
                openButton.setToolTipText("Open existing file with browse dialog");

                pushButton.setMnemonic('p');
                storeButton.setMnemonic('s');
                clearButton.setMnemonic('c');
                openButton.setMnemonic('o');

                peers.add(insertButton);
                peers.add(Box.createHorizontalStrut(LookFactory.getGap()));
                peers.add(openButton);
                peers.add(Box.createHorizontalStrut(LookFactory.getGap()));
                peers.add(storeButton);

            } else {
                peers.add(insertButton);
                peers.add(Box.createHorizontalStrut(LookFactory.getGap()));
                peers.add(pushButton);
                updatePushButton();
            }

            peers.add(Box.createHorizontalStrut(LookFactory.getGap()));
            peers.add(clearButton);
            peers.add(Box.createHorizontalStrut(LookFactory.getGap()));
            peers.add(ComponentBox.createHorizontalStrutComponent(sizeLabel_, w));

            peers.setBorder(LookFactory.wideBorder());
            setHelpIDResource(peers, "multipart.editor.buttons.helpid");

            mControlPanel = peers;

        }
        return mControlPanel;
    }

    private void updatePushButton()
    {
        // WARN: nop
    }

   /**
    * Method to update the "size label" component.
    */
    protected void updateSizeLabel()
    {
        updateSizeLabel(getModel().getFileSize(), false);
    }

   /**
    * Method to update the "size label" component.
    *
    * @param size the size (in bytes) of the message
    * @param exact whether the size is an exact figure (<i>true</i>),
    * or an approximation (<i>false</i>). If the size is 0 it is assumed
    * that the size is exact.
    */
    protected void updateSizeLabel(int size, boolean exact)
    {
        // A zero size is always shown as exact. For example (1234, false) gives "1234 bytes
        // [approx]" and (0, false) gives "0 bytes".
        if (size == 0) {
            exact = true;
        }
        String sizeStr =
                new StringBuffer()
                .append(Integer.toString(size))
                .append(exact ? " bytes" : " bytes [approx]").toString();
        // The label exists only after getControlPanel() has run. Until then the size is computed
        // and dropped.
        if (sizeLabel_ != null) {
            sizeLabel_.setText(sizeStr);
        }
    }

   /**
    * Method to return the DeviceSystem instance being used.
    *
    * @return the DeviceSystem instance being used (a null device if none was
    * provided by this MultipartBuilder's constructor).
    */
    protected DeviceSystem getDeviceSystem()
    {
        return mDeviceSystem;
    }

  /**
   * Saveable interface
   */
    public String getContentType()
    {
        return getModel().getContentType();
    }

    public String getCharEncoding()
    {
        return null;
    }

    public void setCharEncoding(String encoding)
    {
    }

   /**
    * Method to set the dirty bit if not already set. This method can be called
    * to force the dirty bit to be set. However it is perhaps more insidious
    * than clearDirty() because it will set the dirty bit before anything has
    * <i>actually</i> changed. Call me paranoid.
    */
    protected void setDirty()
    {
        // The property change fires only on the false-to-true transition, so repeated calls
        // produce one event.
        if (!mIsDirty) {
            mIsDirty = true;
            firePropertyChange("dirty", Boolean.FALSE, Boolean.TRUE);
        }
    }

   /**
    * Method to clear the dirty bit if set
    */
    protected void clearDirty()
    {
        if (mIsDirty) {
            mIsDirty = false;
            firePropertyChange("dirty", Boolean.TRUE, Boolean.FALSE);
        }
    }

   /**
    * Method to return the state of the dirty bit
    *
    * @return boolean the state of the dirty bit
    */
    public boolean isDirty()
    {
        return mIsDirty;
    }

   /**
    * Method to set the current (source) file from which this content
    * was read. If set to <i>null</i>, this means that the current source
    * file is unknown (of course this only happens in the case the the content
    * is read from an input stream or URL)
    *
    * @param ref a File representing the current source file (or null if not
    * available).
    */
    public void setSourceFile(File ref)
    {
        if (ref == null) {
            Log.debug("Setting source file to null");
        } else {
            Log.debug("Setting source file to " + ref.getAbsolutePath());
        }
        mCurFile = ref;
    }

    protected void setViewSourceFile(File ref)
    {
        if (mEditorView != null) {
            mEditorView.setSourceFile(ref);
        }
        setSourceFile(ref);
    }

   /**
    * Method to return the current (source) file from which this content
    * was read. If <i>null</i>, this means that the current source
    * file is unknown
    *
    * @return the currently set File
    */
    public File getSourceFile()
    {
        return mCurFile;
    }

    public boolean makeNew(File sourceFile) {
        // setModel() is used rather than assigning the field, so the new empty model is wired to
        // the listeners.
        setModel(new MultipartMessage());

        if (sourceFile != null) {
            try {
                // The template file is set as the source file first, because load(InputStream)
                // passes getSourceFile() to the message it builds. A read failure is only logged
                // and leaves the empty model in place.
                setSourceFile(sourceFile);
                FileInputStream fis = new FileInputStream(sourceFile);
                try {
                    load(fis);
                } finally {
                    fis.close();
                }
            } catch (IOException ioe) {
                Log.error("Couldn't read template");
            }
        }

        // mID is static and shared by every builder, and setEditorView() overwrites it with the
        // view's id. For example, mID 3 with a content type that has no known suffix gives
        // "Untitled3.mp".
        String name = new String("Untitled" + mID + getFileSuffix());

        File file = new File(name);

        // The untitled name replaces the template as the source file, so a later save() does not
        // write back over the template.
        setViewSourceFile(file);

        // This always reports success, even when the template could not be read.
        return true;
    }

    protected String getFileSuffix()
    {
        String fileSuffix = UrlLibrary.getFileSuffix(getContentType());
        // ".mp" is the fallback when the content type has no registered suffix.
        return fileSuffix != null ? fileSuffix : ".mp";
    }

  /**
   * Close the message model.
   */
    public void doClose()
    {
        getModel().close();
    }

   /**
    * Method to return the FilingMangager instance being used.
    *
    * @return the application environment's FilingManager, or a
    * DefaultFilingManager when running stand-alone.
    */
    private FilingManager getFilingManager()
    {
        // The filing manager is chosen once. A DefaultFilingManager is used only when no
        // application environment exists at that time.
        if (m_filingManager == null) {
            if (AppEnvironment.getAppEnvironment() != null) {
                m_filingManager = AppEnvironment.getAppEnvironment().getFilingManager();
            } else {
                m_filingManager = new DefaultFilingManager();
            }
        }
        return m_filingManager;
    }

    static void setHelpIDResource(JComponent comp, String helpID)
    {
        // Without an application environment there is no help system, so the help id is skipped.
        if (AppEnvironment.getAppEnvironment() == null) return;

        AppEnvironment.getAppEnvironment().getHelpSystem()
                .setHelpIDResource(comp, helpID);
    }

   /**
    * Method to inser a file (populate a part from a local source)
    */
    public void insertFile()
    {
        File[] fileList =
                getFilingManager().doOpenFiles(this, null, "");

        // The returned array is assumed to be non-null. An empty array means no files were chosen.
        if (fileList.length == 0) return;

        for (int i = 0; i < fileList.length; i++) {
            File file = fileList[i];
            Log.status("Reading " + file.getAbsolutePath());
            PartModel pm = PartModel.readPart(file);
            if (pm != null) {
                pm.setParent(getModel());
                getModel().addPart(pm);
            } else {
                Log.debug("Null part returned trying to read part " +
                    file.getName());
            }
        }
    }

   /**
    * Method to load/reload this object's content from the file specified
    * by this object's 'source' file.
    *
    * @exception	IOException	thrown if there is an exception reading data
    */
    public void load()
            throws IOException
    {
        // A missing source file is logged and returns without throwing, so callers see no error.
        if (getSourceFile() == null) {
            Log.error("Null filename to load!");
            return;
        }
        Log.status("Loading " + getSourceFile().getAbsolutePath());
        InputStream is = null;
        long size = 0;
        try {
            // The size is the on-disk length, taken before reading. It is cast to int below, so
            // lengths past Integer.MAX_VALUE would wrap.
            size = getSourceFile().length();
            is = new FileInputStream(getSourceFile());
            try {
                load(is);
            } finally {
                is.close();
            }
        } catch (IOException ioe) {
            Log.error("Couldn't read data from " + getSourceFile().getAbsolutePath());
            throw ioe;
        }
        // load(InputStream) already set the label from the model. It is replaced here with the
        // file length, which counts as exact only for WAP-encodable content types.
        if (MultipartMessage.isWapEncodable(getContentType())) {
            updateSizeLabel((int)size, true);
        } else {
            updateSizeLabel((int)size, false);
        }
        clearDirty();
    }

   /**
    * Method is same as load(), except it loads data from the provided
    * input stream.
    *
    * @param is the input stream to read data from
    * @exception
    * <br>IOException	thrown if there is an exception reading data
    * @see load()
    */
    public void load(InputStream is)
            throws IOException
    {
        // A null stream is logged and ignored; the current model stays.
        if (is == null) {
            Log.error("Null input stream!");
            return;
        }
        Log.status("Loading from stream...");

        try {
            // The model is replaced only if parsing succeeds. On IOException the old model and
            // dirty bit are untouched.
            setModel(new MultipartMessage(is, getSourceFile()));
        } catch (IOException ioe) {
            Log.error("Couldn't read data");
            throw ioe;
        }
        if (MultipartMessage.isWapEncodable(getContentType())) {
            updateSizeLabel(getModel().getFileSize(), true);
        } else {
            updateSizeLabel(getModel().getFileSize(), false);
        }
        clearDirty();
    }

  /**
   * Return the right cick actions
   */
   public Object[] getRightClickActions(MouseEvent event)
   {
       // partsListPanel_ is created by getPartsPanel(), which buildUI() calls. This and
       // getDeleteAction() need buildUI() to have run first.
       return new Object[] {
           getPushAction(),
           partsListPanel_.getDeleteAction(),
           null, // separator
           getUndoAction(), getRedoAction()
       };
   }

  /**
   * Method to push the "message" at its designated destination.
   */
    public void pushFile()
    {
        // Get the encoded message
        byte[] msgData = getModel().buildEncodedMessage();
        // Nothing is pushed if a part's headers could not be encoded.
        if (msgData == null) {
            return;
        }

        // Get the required headers
        HeaderList tmpList = getModel().getTopHeaders().encodeQP();

        // Send the message...
        PushMessage pushMsg = new PushMessage(msgData, tmpList);

        // The device system is never null here; the constructor substitutes a null device.
        getDeviceSystem().push(pushMsg);

        // After a push the label shows the exact length of the encoded body that was sent, not
        // counting the headers.
        updateSizeLabel(msgData.length, true);
    }

  /**
   * Method to open the <i>save as</i> file dialog chooser for this message.
   */
    private void chooseSaveFile()
    {
        // The chooser is filtered by the current content type.
        getFilingManager().doSaveAsFile
                (this, FileFilterMIMEUtils.getFileFilter(getContentType()), null);
    }

   /**
    * Method to store the "message" to the current source file, or to a
    * default file name if none is set.
    *
    * @exception
    * <br>IOException thrown if the designated output file could not be written
    * to.
    */
    public void save() throws IOException
    {
        // Default names are used only when no source file is set. The binary name is for
        // WAP-encodable types and the source name for all others; both are relative to the working
        // directory.
        if (MultipartMessage.isWapEncodable(getContentType())) {
            if (getSourceFile() == null) {
                mCurFile = new File(DEFAULT_BINARY_NAME);
            }
        } else {
            if (getSourceFile() == null) {
                mCurFile = new File(DEFAULT_SOURCE_NAME);
            }
        }
        // The dirty bit is cleared only after a successful write.
        try {
            getModel().save(getSourceFile());
            clearDirty();
        } catch (IOException ioe) {
            Log.error("Couldn't write data to "
                + getSourceFile().getAbsolutePath());
            throw ioe;
        }
    }

   /**
    * Method to store the "message" to the designated file.
    *
    * @param file the file to which to write the message.
    * @exception
    * <br>IOException thrown if the designated output file could not be written
    * to.
    */
    public void saveAsTemplate(File file) throws IOException
    {
        // A template save never changes the source file, but it does clear the dirty bit.
        if (file == null) {
            throw new IOException("No template file defined!");
        }
        try {
            getModel().save(file);
            clearDirty();
        } catch (IOException ioe) {
            Log.debug("Couldn't write template data to "
                + file.getAbsolutePath());
            throw ioe;
        }
    }

  /**
   * Update the source file's suffix.
   */
   protected void updateSourceFileSuffix()
   {
        // The suffix is replaced after the last dot of the absolute path, or appended when there
        // is none. For example "/tmp/msg.mpc" with suffix ".mp" becomes "/tmp/msg.mp", and a
        // relative source file becomes absolute.
        String suffix = getFileSuffix();

        File mCurrentFile = getSourceFile();
        File newFile = null;

        // No source file means nothing to rename.
        if (mCurrentFile != null) {
            String curFilePath = mCurrentFile.getAbsolutePath();
            if (!curFilePath.endsWith(suffix)) {
                int idx = curFilePath.lastIndexOf(".");
                if (idx < 0) {
                    idx = curFilePath.length();
                }
                newFile = new File(curFilePath.substring(0, idx) + suffix);
                setViewSourceFile(newFile);
            }
        }

   }

   /**
     * Edit a part.
     *
     * @param part The part to edit.
     */
    void editPart(PartModel part)
    {
        if (part == null) {
            Log.debug("Null part asked to edit?");
            return;
        }

        if (mEditorView == null) {
            Log.debug("Can't find EditorView for " + part.getName());
            return;
        }

        EditorEnvironment eed = mEditorView.getEnvironment();

        if (eed == null) {
            return;
        }

        File file = part.getFile();

        // A null file also takes this branch, so the log line then shows "null" as the file name.
        if (file == null || !file.exists()) {
            Log.error("Part file " + file + " doesn't exist!");
            return;
        }

        String filename = file.getName();

        boolean imageEditor = false;

        // The type is taken from the file name, not from the part's headers. A name with no known
        // type ends the method without any message.
        String contentType = UrlLibrary.getMimeType(filename);

        if (contentType == null) {
            return;
        } else if (contentType.equals("image/gif")
                || contentType.equals("image/jpeg")) {
            imageEditor = true;
        } else if (contentType.equals("application/vnd.oma.drm.content")) {
            // DRM content parts are refused with an information dialog and no editor is created.
            ApplicationDialogs.invokeInformationMessageDialog(AppEnvironment
                    .getString(NO_EDIT_DCF_TITLE), null,
                    AppEnvironment.getString(NO_EDIT_DCF_MESSAGE), null);
            return;
        } else {
            /* WARN: ignore */
        }

        Saveable saveable = null;

        // GIF and JPEG parts open no editor at all, so nothing happens for them. Every other type
        // gets a text editor filled with formatContent() of the decoded part content.
        if (!imageEditor) {
            saveable = eed.createEditor(file.getAbsolutePath(),
                    formatContent(part.getContent(true), part.getContentType()));
        }

        // Editing a part happens in a separate editor, so a change made there reaches this builder
        // only through that editor's "dirty" property. The builder is marked dirty when the
        // editor's dirty bit goes back to false, which is when the editor's own content has been
        // saved. Setting it to true alone does not mark the builder.
        if (saveable != null) {
            saveable.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent pce) {
                    String propertyName = pce.getPropertyName();
                    if (propertyName.equals("dirty")) {
                        if (((Boolean) pce.getNewValue()).equals(Boolean.FALSE)) { /* cleared */
                            setDirty(); // Set the dirty bit upon change
                        }
                    }
                }
            });
        }

    }

  /**
   * Get the delete part action.
   *
   * @return the delete part action
   */
    public Action getDeleteAction()
    {
        return  partsListPanel_.getDeleteAction();
    }

  /**
   * Get the push action.
   *
   * @return the push action
   */
    public Action getPushAction()
    {
        if (pushAction_ == null) {
            pushAction_ = new AbstractAction(AppEnvironment.getString(PUSH_LABEL))
                {
                    {
                        this.putValue(Action.ACCELERATOR_KEY, EditorView.PRIMARY_SHOW_ACTION_KEYSTROKE);
                        this.putValue(Action.ACTION_COMMAND_KEY, AppEnvironment.getString(PUSH_LABEL));
                        this.putValue(Action.SHORT_DESCRIPTION, AppEnvironment.getString(PUSH_TOOLTIP));
                        this.putValue(Action.SMALL_ICON, AppEnvironment.getIcon("app.general.empty.icon"));
                    }

                    public void actionPerformed(ActionEvent e)
                    {
                        pushFile();
                    }
                };
        }
        return  pushAction_;
    }

  /**
   * Undo action.
   */
    public Action getUndoAction()
    {
        if (undoAction_ == null) {
            undoAction_ = new AbstractAction()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        getUndoManager().undo();
                        adjustActions_.queue();
                    }
                };
            // State is queued right after creation so the new action starts with the undo
            // manager's current names and enabled flags.
            ActionsUtilities.undoActionStyler(undoAction_);
            adjustActions_.queue();
        }
        return  undoAction_;
    }

  /**
   * Redo action.
   */
    public Action getRedoAction()
    {
        if (redoAction_ == null) {
            redoAction_ = new AbstractAction()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        getUndoManager().redo();
                        adjustActions_.queue();
                    }
                };
            ActionsUtilities.redoActionStyler(redoAction_);
            adjustActions_.queue();
        }
        return redoAction_;
    }

  /**
   * Cut action.
   */
    public Action getCutAction()
    {
        // Null here means the builder offers no cut, copy, paste or find.
        return null;
    }

  /**
   * Copy action.
   */
    public Action getCopyAction()
    {
        return null;
    }

  /**
   * Paste action.
   */
    public Action getPasteAction()
    {
        return null;
    }

  /**
   * Find action.
   */
    public Action getFindAction()
    {
        return null;
    }

  /**
   * Get the undo manager for this builder.
   *
   * @return the undo manager for this builder
   */
    final UndoManager getUndoManager()
    {
        return  undoManager_;
    }

/**
 * Method to set the (peer) dialog that contains this object.
 *
 * @param dlg <b>JDialog</b> containing this
 * Destination dialog reference
 */
    public void setDialog(JDialog dlg)
    {
        m_dialog = dlg;
    }

   /**
    * Method to return whether the MultipartBuilder closed via the OK or Cancel
    * Buttons.
    *
    * @return int One of the following (class defined) values:
    * <UL>
    * <LI>OK_OPTION
    * <LI>CANCEL_OPTION
    * </UL>
    */
    public int getResult()
    {
        return m_selectedOption;
    }

  /**
   * Link this custom Builder with its parent EditorView
   */
    public void setEditorView(EditorView view)
    {
      mEditorView = view;

      if (mEditorView != null) {
        // This writes the shared static counter, which affects the name the next makeNew() gives
        // in every builder.
        mID = mEditorView.getId();
      }
    }

  /*
   * Method to return the EditorView of this MultipartBuilder
   *
   * @return the editor view reference
   */
    public EditorView getEditorView()
    {
        return mEditorView;
    }

    static void arrayOut(byte[] data, int maxlen)
    {
        StringBuffer sbuf = new StringBuffer();

        for (int i = 0; i < maxlen && i < data.length; i++) {
            // The 0xFF mask prints negative bytes as two hex digits. Values are not zero-padded,
            // so {-1, 5} logs "ff 5 ".
            sbuf.append(Integer.toHexString(0xFF & data[i]) + " ");
        }

        Log.debug(sbuf.toString());
    }

   /**
    * Method run from command line when this class is used
    * in standalone mode.
    * @param args the command line arguments to this applicatio
    */
    public static void main(String[] args)
    {
        new StubEnv();

        MultipartBuilder mmbuilder = new MultipartBuilder(true, null);
        mmbuilder.buildUI();

        final JDialog dlg =
            new JDialog((Frame)null, "Multipart Builder", true);
        dlg.addWindowListener
            (new WindowAdapter() {
                public void windowClosing(WindowEvent evt)
                {
                    dlg.dispose();
                }
            });

        mmbuilder.setDialog(dlg);

        dlg.getContentPane().setLayout(new BorderLayout());
        dlg.getContentPane().add(mmbuilder, java.awt.BorderLayout.NORTH);

        dlg.setLocation(100, 100);
        dlg.setSize     (600, 500);

        dlg.pack();

        // The dialog is modal, so the result is read only after it closes.
        dlg.show(); // Note: blocks

        int selectedVal = mmbuilder.getResult();
        System.out.println("Returned " +
                ((selectedVal == OK_OPTION) ? "OK" : "CANCEL"));
        System.exit(0);
    }

    static String formatContent(byte[] content, String contentType)
    {
        // Null and empty content both give null.
        if (content == null || content.length == 0) {
            return null;
        } else {
            if (contentType != null && (
                    contentType.startsWith("text")
                || contentType.startsWith("application/smil")
                || contentType.startsWith("application/xhtml+xml")
                )) {

                // A charset named in the content type wins. Only without one is the data sniffed,
                // and a sniffing failure just leaves the charset unknown.
                String fileCharSet = PartModel.parseCharSet(contentType);

                if (fileCharSet == null) {
                    try {
                        fileCharSet = CharEncoding.
                            check(new ByteArrayInputStream(content));
                    } catch (IOException ioe) {
                    }
                }

                if (fileCharSet != null) {
                    String datum = null;

                    CharacterEncoding encoding =
                        CharacterEncoding.findEncoding(fileCharSet);

                    if (encoding != null) {
                        datum = encoding.decodeString(content);
                    }

                    // An unknown encoding or a failed decode falls back to a hex dump rather than
                    // returning null.
                    if (datum == null)
                        datum = StringUtils.hexDump(content);

                    return datum;

                } else {
                    // With no charset found, the bytes are decoded with the platform default
                    // charset.
                    return new String(content);
                }

            } else {
                // All other types, such as images, are shown as a hex dump.
                return StringUtils.hexDump(content);
            }
        }
    }

    static  Class classForName(String name)
    {
        try {
            // The checked exception is turned into an error so this can be called from the static
            // initializer.
            return  Class.forName(name);
        } catch (ClassNotFoundException ncdfe) {
            throw new NoClassDefFoundError(ncdfe.getMessage());
        }
    }


}
