/*
 * Builds a modal Swing dialog for editing a WAP push message of one of three kinds: Service
 * Indication, Service Loading or Cache Operation. It also holds an editable table of push headers,
 * and from there the message can be pushed to a DeviceSystem, saved as XML source with its
 * headers, or saved as the WBXML-encoded body alone. All three content panes are built once, and
 * only the pane held at child index 2 is swapped when the kind changes; m_contentType records the
 * kind and drives message generation, MIME types and initial focus. Field widgets are kept in
 * per-kind Hashtables keyed by their row labels, and the gen*Message methods read them back into
 * PushMessage objects wrapped by genPushEnvelope. Loading runs the other way: bytes are decoded
 * into a PushMessage, and loadMessage refills the header table and hands the content to loadSI,
 * loadSL or loadCO. The dirty state combines text-field document edits with the header table's and
 * the CO table's own dirty flags.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.app.ActionsUtilities;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.EditorEnvironment;
import com.nokia.wtk.app.EncodingMenu;
import com.nokia.wtk.app.HelpSystem;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.RCEMSTextField;
import com.nokia.wtk.app.RightClickMenuSupport;
import com.nokia.wtk.app.Saveable;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.gui.HeaderEditTable;
import com.nokia.wtk.http.FileFilterMIMEUtils;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.http.InternetDateFormat;
import com.nokia.wtk.http.URLresponse;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.push.COTable;
import com.nokia.wtk.push.CacheOperation;
import com.nokia.wtk.push.DateTime;
import com.nokia.wtk.push.PushContent;
import com.nokia.wtk.push.PushDecoderFactory;
import com.nokia.wtk.push.PushMessage;
import com.nokia.wtk.push.ServiceIndication;
import com.nokia.wtk.push.ServiceLoading;
import com.nokia.wtk.util.IOUtils;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.gui.DisclosurePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.undo.UndoableEdit;

import org.xml.sax.SAXParseException;

/**
 * The panel is placed in the centre of m_dialog, which is a static field, so each construction
 * replaces the dialog that showDialog and every window, cancel and resize handler refer to.
 */
public class PushContentDialog extends JPanel implements ActionListener, Saveable, UndoableEditListener, Resource, MessageWriters, RightClickMenuSupport {
    /**
     * These public constants are resource keys, not display text; getString resolves them through
     * AppEnvironment against the properties file registered in the static block below.
     */
    public static final String DIALOG_TITLE = "dialog.title";
    public static final String SELECTOR_CONTENT_TYPE_TOOLTIP = "selector.content-type.tooltip";
    public static final String PANEL_HEADERS_TOOLTIP = "panel.headers.tooltip";
    
    public static final String BUTTON_OK_TOOLTIP = "button.ok.tooltip";
    public static final String STORE_XML_LABEL = "label.store_xml";
    public static final String BUTTON_STORE_XML_TOOLTIP = "button.store_xml.tooltip";
    public static final String STORE_BIN_LABEL = "label.store_bin";
    public static final String BUTTON_STORE_BIN_TOOLTIP = "button.store_bin.tooltip";
    public static final String BUTTON_CANCEL_TOOLTIP = "button.cancel.tooltip";
    public static final String BUTTON_PUSH_TOOLTIP = "button.push.tooltip";
    public static final String BUTTON_PUSH_LABEL = "label.push";
    
    public static final String SI_OPTIONAL_CONTENT_TOOLTIP = "si.optional-content.tooltip";
    public static final String SI_TITLE_LABEL = "label.si_title";
    public static final String SL_TITLE_LABEL = "label.sl_title";
    public static final String CO_TITLE_LABEL = "label.co_title";
    public static final String SI_INFO_TITLE_LABEL = "label.si_info_title";
    public static final String SI_TEXT_MESSAGE_TOOLTIP = "si.text_message.tooltip";
    public static final String SI_HREF_TOOLTIP = "si.href.tooltip";
    public static final String SI_ACTION_TOOLTIP = "si.action.tooltip";
    public static final String SI_SI_ID_TOOLTIP = "si.si-id.tooltip";
    public static final String SI_EXPIRES_TOOLTIP = "si.expires.tooltip";
    public static final String SI_CREATED_TOOLTIP = "si.created.tooltip";
    public static final String SI_INFO_CLASS_TOOLTIP = "si.info-class.tooltip";
    public static final String SI_INFO_CONTENT_TOOLTIP = "si.info-content.tooltip";
    public static final String CHAR_ENC_TOOLTIP = "si.char-enc.tooltip";
    public static final String SL_ACTION_TOOLTIP = "sl.action.tooltip";
    
    static {
        // Runs once when the class loads, so the keys are registered before the constructor's
        // first getString call builds the dialog title.
        AppEnvironment.addResources("resources/PushContentDialog.properties", PushContentDialog.class);
    }
    
    /**
     * The three labels double as the type combo's items and are compared with equals in
     * actionPerformed and passed to setSelectedItem by the set*Pane methods, so a change in
     * wording must stay consistent across all of these.
     */
    private static final String SI_CONTENT_LABEL = "Service Indication";
    private static final String SL_CONTENT_LABEL = "Service Loading";
    private static final String CO_CONTENT_LABEL = "Cache Operation";
	/**
	 * The numeric codes are the only values ever stored in m_contentType; every dispatch on the
	 * kind compares against them.
	 */
	private static final int SI_CONTENT = 1;
	private static final int SL_CONTENT = 2;
	private static final int CO_CONTENT = 3;
    /**
     * The array order sets the combo order, and because the first item is selected initially,
     * Service Indication is the default shown in standalone mode.
     */
    private static final String[] CONTENT_TYPE_LIST = {
        SI_CONTENT_LABEL,
        SL_CONTENT_LABEL,
        CO_CONTENT_LABEL
    };
    /**
     * Only the type combo is given this action command, so actionPerformed uses it to tell that
     * combo apart from the other components that also report to this listener.
     */
    private static final String CONTENT_TYPE_CHANGED = "ContentTypeChanged";
    /**
     * Each of these strings serves as the label of an SI row and as its key in m_si_widgets, so
     * renaming one changes both what is displayed and the lookup used by the gen and load methods.
     */
    private static final String TEXT_MESSAGE_KEY= "Text Message";
    private static final String INFO_CLASS1_KEY = "Class 1";
    private static final String INFO_CLASS2_KEY = "Class 2";
    private static final String INFO_CONTENT1_KEY = "Item 1";
    private static final String INFO_CONTENT2_KEY = "Item 2";
    private static final String CHAR_ENC_KEY = "Char. Encoding";
    
    /**
     * The value returned by showDialog; OK_OPTION is set only by the push action.
     */
    public static final int OK_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    
    /**
     * These file names are used by the set*Pane methods when no source file has been set.
     */
    private static final String DEFAULT_SI_SOURCE_NAME = "pushmsg.si";
    private static final String DEFAULT_SL_SOURCE_NAME = "pushmsg.sl";
    private static final String DEFAULT_CO_SOURCE_NAME = "pushmsg.co";

    /**
     * The device receives pushed messages; when it is null, pushCurrentMessage still builds and
     * encodes the message but sends nothing.
     */
    private DeviceSystem m_device = null;
    static JDialog m_dialog;
    /**
     * m_currentPane always refers to whichever of the three content panes sits at index 2 of this
     * panel; the set*Pane methods remove it and add the replacement at that index.
     */
    private JComponent m_currentPane;
    private JComponent m_siPane;
    private JComponent m_slPane;
    private JComponent m_coPane;
    private JButton m_cancelButton;
    private JButton m_storeXMLButton;
    private JButton m_storeBinButton;
    private Action m_pushAction;
    private JComboBox m_typeCombo;
    /**
     * This read-only field shows the binary MIME type of the current kind when a main window
     * exists; standalone mode shows the type combo instead, so that the user can switch kinds.
     */
    private JTextField m_typeLabel;
    /**
     * Re-entry guard: updateSize calls setSize, which can fire componentResized again, and the
     * resize listener skips updateSize while this flag is set.
     */
    boolean updatingSize = false;
    /**
     * Created lazily in getCOPane during construction; isDirty and clearDirty rely on it being
     * non-null afterwards.
     */
    private COTable m_coTable = null;
    /**
     * Obtained lazily by getHelp, because the constructor needs it before any other code has
     * touched it.
     */
    private HelpSystem m_help = null;

    /**
     * The body is empty, so whatever is passed in is discarded.
     */
    static void dbgOut(String s) {
    }

    
	/**
	 * The label width and height give every row's label the same preferred size, which lines the
	 * fields up in one column.
	 */
	private static final int FIELD_WIDTH = 120;
	private static final int FIELD_HEIGHT = 14;
	private final static Dimension DEFAULT_FIELD_SIZE = new Dimension(FIELD_WIDTH, FIELD_HEIGHT);
	/**
	 * Padding sizes used with Box.createRigidArea: a 10-pixel horizontal gap and 10- and 100-pixel
	 * vertical gaps.
	 */
	public static final Dimension hpad10 = new Dimension(10,1);
	public static final Dimension vpad10 = new Dimension(1,10);
	public static final Dimension vpad100 = new Dimension(1,100);

    /*
     * Member variables
     */
    private Hashtable m_sl_widgets; // <String, JComponent>
    private Hashtable m_si_widgets; // <String, JComponent>
    private Hashtable m_co_widgets; // <String, JComponent>
    private Hashtable m_ctype_widget;
    private HeaderEditTable m_headerTable;
    private JPanel allHeaders;
    private JPanel controlButtons;
    /**
     * The file used by save() and load(); setSourceFile also derives m_contentType from its name.
     */
    private File m_curFile = null;
	private int m_contentType;
	/**
	 * Package-visible and set to CANCEL_OPTION by showDialog before it blocks; the push action
	 * writes OK_OPTION while the modal dialog is up.
	 */
	int m_selected_option;
	/**
	 * Tracks only text-field edits; the header and CO tables track their own dirty state, and
	 * isDirty combines all three.
	 */
	private boolean m_isDirty = false;
    /**
     * True when no application main window exists; it selects the combo over the read-only type
     * field and is the only case in which updateSize acts.
     */
    private boolean m_isStandalone = false;
    private boolean m_savingAsSource = true;
	/**
	 * The cached encoding name; for SI content, getCharEncoding refreshes it from the combo on
	 * every call.
	 */
	private String mCharEncoding = null;
	/**
	 * Created once by getDirtyBitTableModelListener and shared by the header and CO tables.
	 */
	private TableModelListener m_dirtyBitTableModelListener;
	private EditorView m_edView = null;
	private UndoableEdit m_edit = null;
	
	/*
	 * text actions
	 */
	private final Action m_cutAction = new DefaultEditorKit.CutAction();
	private final Action m_copyAction = new DefaultEditorKit.CopyAction();
	private final Action m_pasteAction = new DefaultEditorKit.PasteAction();
	/**
	 * The undo and redo actions are null, and their getters return null.
	 */
	private final Action m_undoAction = null;
	private final Action m_redoAction = null;

	/**
	 * Attached to every getLabelRow field's document, so any insert, removal or attribute change
	 * marks the dialog dirty and fires a "dirty" property change.
	 */
	private final DocumentListener m_dirtyListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			setDirty();
		}
	
		public void changedUpdate(DocumentEvent e) {
			setDirty(); 
		}
	
		public void removeUpdate(DocumentEvent e) {
			setDirty();
		}
	};

	
	/**
	 * Because the dialog is modal, show blocks until it is hidden or disposed. Resetting to
	 * CANCEL_OPTION first means a fresh call returns OK only if the push action ran during this
	 * showing. Pushing does not close the dialog, so the result arrives only after Cancel or a
	 * window close.
	 */
	public int showDialog() {
        m_selected_option = CANCEL_OPTION;
	    m_dialog.show();
        return m_selected_option;
	}

    /**
     * Builds the widget maps before buildDialog, because the pane builders register widgets into
     * them. It then chooses the dialog's owner and attaches the close and resize handlers.
     */
    public PushContentDialog(DeviceSystem device, EditorView edView) {
    	m_device = device;
    	m_edView = edView;
    	m_si_widgets = new Hashtable(5);
    	m_sl_widgets = new Hashtable(5);
    	m_co_widgets = new Hashtable(5);
    	m_ctype_widget = new Hashtable(1);
    	
        // Standalone mode applies when there is no application environment or it has no main
        // window; a hidden temporary JFrame then serves as the modal dialog's owner.
        if (AppEnvironment.getAppEnvironment() == null ||
            AppEnvironment.getAppEnvironment().getMainWindow() == null) {
            JFrame tmp = new JFrame();
            tmp.setTitle(getString(DIALOG_TITLE));
            m_dialog = new JDialog(tmp, getString(DIALOG_TITLE),
                        true);
            m_isStandalone = true;
        } else {
            m_dialog = new JDialog(AppEnvironment.getAppEnvironment().
                                   getMainWindow().getFrame(),
                                   getString(DIALOG_TITLE), true);
        }
        // Closing the window disposes the dialog; showDialog then returns whatever
        // m_selected_option holds at that moment.
        m_dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                m_dialog.dispose();
            }
        });

        buildDialog();

        // Whenever the user resizes the dialog, updateSize (standalone mode only) snaps the height
        // back to the preferred height; the updatingSize check stops the resize caused by
        // updateSize itself from looping.
        m_dialog.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent event) {
                if (!updatingSize) {
                    updateSize();
                }
            }
        });
        getHelp().setHelpIDResource(this, "pushdialog.helpid");
    } // PushContentDialog()

    /**
     * Falls back to a freshly created HelpSystem when there is no application environment, so help
     * ids can still be set in standalone runs.
     */
    private HelpSystem getHelp() {
    	if (m_help == null) {
    		if (AppEnvironment.getAppEnvironment() == null) {
    			m_help = new HelpSystem();
    		} else {
    			m_help = AppEnvironment.getAppEnvironment().getHelpSystem();
    		}
    	}
    	return m_help;
    }
    
    /**
     * Builds every component once. The panel's children are added in the order rigid gap, headers
     * box, current content pane, gap, buttons, gap, which puts the content pane at index 2, the
     * index the set*Pane methods rely on when swapping it.
     */
    private void buildDialog() {
    	allHeaders = new JPanel();
		allHeaders.setBorder(new TitledBorder(new EtchedBorder(), "Headers", TitledBorder.LEFT, TitledBorder.TOP, LookFactory.getStandardBoldFont()));
        allHeaders.setLayout(new BoxLayout(allHeaders, BoxLayout.Y_AXIS));

        // Selector panel...
		m_typeLabel = new JTextField(15) {
			public Dimension getMinimumSize() {
				Dimension minimumSize=super.getMinimumSize();
				minimumSize.height=getPreferredSize().height;
				return minimumSize;
			} //getMinimumSize

			public Dimension getMaximumSize() {
				Dimension maximumSize=super.getMaximumSize();
				maximumSize.height=getPreferredSize().height;
				return maximumSize;
			} //getMaximumSize        
		};
		m_typeLabel.setEditable(false);
        
		m_typeCombo = new JComboBox(CONTENT_TYPE_LIST);
	    m_typeCombo.setActionCommand(CONTENT_TYPE_CHANGED);
	    m_typeCombo.setToolTipText(getString(SELECTOR_CONTENT_TYPE_TOOLTIP));
	    JLabel typeLabel = new JLabel("Content Type",SwingConstants.RIGHT);
	    typeLabel.setFont(LookFactory.getStandardPlainFont());
	    typeLabel.setPreferredSize(DEFAULT_FIELD_SIZE);
	
	    Box selectorPane = Box.createHorizontalBox();
	    selectorPane.add(Box.createHorizontalStrut(10));
	    selectorPane.add(typeLabel);
	    selectorPane.add(Box.createHorizontalStrut(10));
	    // Only one of the two type widgets is placed in the selector row. The read-only field
	    // stays empty until a set*Pane call fills it.
	    if (m_isStandalone) {
	    	selectorPane.add(m_typeCombo);
	    }
	    else {
	    	selectorPane.add(m_typeLabel);
		}
	    selectorPane.add(Box.createHorizontalStrut(10));
	    // Content-type changes arrive through actionPerformed with the CONTENT_TYPE_CHANGED
	    // command set above.
	    m_typeCombo.addActionListener(this);

        DisclosurePanel headers = getPushHeadersRow();
        headers.setToolTipText(getString(PANEL_HEADERS_TOOLTIP));

        // The kind must already be SI before getSIPane runs, because getSIPane ends with
        // setCharEncoding, which selects the encoding combo only when m_contentType is SI_CONTENT.
        m_contentType = SI_CONTENT;
        m_siPane = getSIPane();
        m_slPane = getSLPane();
        m_coPane = getCOPane();
        
        // All three panes exist from here on, but only the SI pane is added to the layout; the
        // others are swapped in later at index 2.
        m_currentPane = m_siPane;
        m_contentType = SI_CONTENT;

		// The push action marks the result OK and pushes, but leaves the dialog open. The same
		// Action instance backs the Push button and the right-click menu, so enabling or disabling
		// it affects both.
		m_pushAction = new AbstractAction(getString(BUTTON_PUSH_LABEL)) {
			{
				putValue(MNEMONIC_KEY, new Integer(java.lang.Character.getNumericValue('o')));
				putValue(SHORT_DESCRIPTION, getString(BUTTON_PUSH_TOOLTIP));
				putValue(ACCELERATOR_KEY,EditorView.PRIMARY_SHOW_ACTION_KEYSTROKE);
			}

			public void actionPerformed(ActionEvent e) {
				m_selected_option = OK_OPTION;
				pushCurrentMessage();
			}
		};
		ActionsUtilities.registerAction(this, m_pushAction, "pushTheMessage");
        JButton push = new JButton(m_pushAction);

        // XML store button ...
        m_storeXMLButton = new JButton(getString(STORE_XML_LABEL));
        m_storeXMLButton.addActionListener(this);
        m_storeXMLButton.setMnemonic('x');
        m_storeXMLButton.setToolTipText(getString(BUTTON_STORE_XML_TOOLTIP));

        // Binary store button ...
        m_storeBinButton = new JButton(getString(STORE_BIN_LABEL));
        // Binary saving goes straight to saveBinary rather than through actionPerformed.
        m_storeBinButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveBinary();
            }
        });
        m_storeBinButton.setMnemonic('s');
        m_storeBinButton.setToolTipText(getString(BUTTON_STORE_BIN_TOOLTIP));

        // Cancel button ...
        m_cancelButton = new JButton(AppEnvironment.getString("dialog.cancel"));
        m_cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_dialog.setVisible(false);
            }
        });
        m_cancelButton.setMnemonic('c');
        m_cancelButton.setToolTipText(getString(BUTTON_CANCEL_TOOLTIP));

        // The button row holds Push and Save Binary, separated by 10-pixel rigid gaps.
        controlButtons = new JPanel();
        controlButtons.add(Box.createRigidArea(hpad10));

        controlButtons.setLayout(new BoxLayout(controlButtons, BoxLayout.X_AXIS));
        controlButtons.add(push);
        
        controlButtons.add(Box.createRigidArea(hpad10));
        controlButtons.add(m_storeBinButton);
        
        controlButtons.add(Box.createRigidArea(hpad10));
     
	    setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
	    allHeaders.add(selectorPane);
	    allHeaders.add(Box.createRigidArea(vpad10));
	    allHeaders.add(headers);
	    add(Box.createRigidArea(vpad10));
	    add(allHeaders);
	    add(m_currentPane);
        add(Box.createRigidArea(vpad10));
        add(controlButtons);
        add(Box.createRigidArea(vpad10));

        // pack sizes the dialog to the preferred size of this panel, and the fixed location places
        // it 100 pixels in from the owner's screen origin.
        m_dialog.getContentPane().add("Center", this);
        m_dialog.pack();
        m_dialog.setLocation(100, 100);
    } // buildDialog()


    /*
	 * Create content panes
     */
    private JPanel getSIPane() {
		// Service Indication content panel
		String[] si_action_list = {"signal-high", "signal-medium", "signal-low", "signal-none", "delete"};
	    JPanel siPane = new JPanel();
	    siPane.setBorder(new TitledBorder(new EtchedBorder(), getString(SI_TITLE_LABEL), TitledBorder.LEFT, TitledBorder.TOP, LookFactory.getStandardBoldFont()));
	    siPane.setLayout(new BoxLayout(siPane, BoxLayout.Y_AXIS));

		// Standard fields ...
		siPane.add(getLabelRow(TEXT_MESSAGE_KEY, "This is displayed text.", m_si_widgets, SI_TEXT_MESSAGE_TOOLTIP));
	    siPane.add(getLabelRow("href", "http://type.url.here/file.wml", m_si_widgets, SI_HREF_TOOLTIP));
		siPane.add(getComboRow("action", si_action_list, m_si_widgets, SI_ACTION_TOOLTIP));
		// The encoding combo is filled from EncodingMenu's full list; getCharEncoding reads its
		// selection back and normalises it.
		siPane.add(getComboRow(CHAR_ENC_KEY, EncodingMenu.getFullList(), m_si_widgets, CHAR_ENC_TOOLTIP));
		
		// Optional fields ...
	    DisclosurePanel opt_fields;
	    opt_fields = new DisclosurePanel();
	    JLabel optLabel = new JLabel("Optional Content Fields...");
	    opt_fields.setTopComponent(optLabel);

	    optLabel.setFont(LookFactory.getStandardPlainFont());

	    opt_fields.setToolTipText(getString(SI_OPTIONAL_CONTENT_TOOLTIP));
	    // Opening or closing the optional section changes the preferred height, so the dialog is
	    // refit; updateSize does nothing outside standalone mode.
	    opt_fields.addPropertyChangeListener(new PropertyChangeListener() {
		    public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("DisclosurePanelVisible")) {
			    updateSize();
			}
		    }
		});
	    
        // Defaults are computed once when the pane is built: "created" is the current time and
        // "si-expires" is the same moment one calendar year later, both formatted by
        // DateTime.dateToString. The values are not refreshed on later showings.
        Calendar cal = GregorianCalendar.getInstance();
        String curDateStr = DateTime.dateToString(cal.getTime());
        cal.add(Calendar.YEAR, 1);
        String nxtDateStr = DateTime.dateToString(cal.getTime());

	    JPanel detailsPanel = opt_fields.getHiddenPanel();
	    // The si-id row starts empty; genSIMessage sets an id only when the field is non-empty.
	    detailsPanel.add(getLabelRow("si-id", null, m_si_widgets, SI_SI_ID_TOOLTIP));
	    detailsPanel.add(getLabelRow("si-expires", nxtDateStr, m_si_widgets, SI_EXPIRES_TOOLTIP));
	    detailsPanel.add(getLabelRow("created", curDateStr, m_si_widgets, SI_CREATED_TOOLTIP));
	    
	    // Two class/content pairs are offered; the gen methods include a pair only when its class
	    // field is non-empty, and loadSI fills at most these two.
	    JPanel info_fields = new JPanel();
	    info_fields.setBorder(new TitledBorder(new EtchedBorder(), getString(SI_INFO_TITLE_LABEL)));
	    info_fields.setLayout(new BoxLayout(info_fields, BoxLayout.Y_AXIS));
	    info_fields.add(getLabelRow(INFO_CLASS1_KEY, null, m_si_widgets, SI_INFO_CLASS_TOOLTIP));
	    info_fields.add(getLabelRow(INFO_CONTENT1_KEY, null, m_si_widgets, SI_INFO_CONTENT_TOOLTIP));
	    info_fields.add(getLabelRow(INFO_CLASS2_KEY, null, m_si_widgets, SI_INFO_CLASS_TOOLTIP));
	    info_fields.add(getLabelRow(INFO_CONTENT2_KEY, null, m_si_widgets, SI_INFO_CONTENT_TOOLTIP));

	    detailsPanel.add(info_fields);
	    
	    // Combine things ...
	    siPane.add(Box.createRigidArea(vpad10));
	    siPane.add(opt_fields);
	    
	    // Selects the normalised "utf-8" entry in the encoding combo created above and caches it
	    // as the current encoding.
	    setCharEncoding("utf-8");
		
		return siPane;
    } // getSIPane()

    /**
     * The SL pane has only the action combo and the href field, both registered in m_sl_widgets;
     * the href row reuses the SI href tooltip key.
     */
    private JPanel getSLPane() {
		String[] sl_action_list = {"execute-high", "execute-low", "cache"};
	    JPanel slPane = new JPanel();
	    slPane.setBorder(new TitledBorder(new EtchedBorder(), getString(SL_TITLE_LABEL), TitledBorder.LEFT, TitledBorder.TOP, LookFactory.getStandardBoldFont()));
	    slPane.setLayout(new BoxLayout(slPane, BoxLayout.Y_AXIS));
		slPane.add(getComboRow("action", sl_action_list, m_sl_widgets, SL_ACTION_TOOLTIP));
	    slPane.add(getLabelRow("href", "http://service.to.load", m_sl_widgets, SI_HREF_TOOLTIP));
		return slPane;
    } // getSLPane()

    /**
     * The CO table is created only on the first call and gets the shared dirty listener then.
     * BorderLayout.CENTER lets the scrolled table fill the pane.
     */
    private JComponent getCOPane() {
		// Cache Operations Pane
	    JPanel coPane = new JPanel();
	    coPane.setBorder(new TitledBorder(new EtchedBorder(), getString(CO_TITLE_LABEL), TitledBorder.LEFT, TitledBorder.TOP, LookFactory.getStandardBoldFont()));
	    coPane.setLayout(new BorderLayout());

		if (m_coTable == null) {
			m_coTable = new COTable();
			m_coTable.getModel().addTableModelListener(getDirtyBitTableModelListener());
		}
    	JScrollPane scroll = new JScrollPane();
    	scroll.setViewportView(m_coTable);
    	coPane.add(scroll, BorderLayout.CENTER);
		
		return coPane;
    } // getCOPane()

    /**
     * Builds the collapsible header editor. The table is seeded by initHeaders and reports every
     * model change through the shared dirty listener; toggling the section refits the dialog the
     * same way as the SI optional fields.
     */
    private DisclosurePanel getPushHeadersRow() {
		// Push Headers Pane
	    DisclosurePanel headers = new DisclosurePanel();
		m_headerTable = new HeaderEditTable();
		initHeaders(m_headerTable);
		
		getHelp().setHelpIDResource(m_headerTable,"");

		m_headerTable.getModel().addTableModelListener(getDirtyBitTableModelListener());
		JScrollPane scroll = new JScrollPane();
		scroll.setViewportView(m_headerTable);
		headers.getHiddenPanel().add(scroll);
		headers.getHiddenPanel().setBorder(new EtchedBorder());
	    JLabel hdr = new JLabel("Optional Push Headers...");
	    headers.setTopComponent(hdr);
	    hdr.setFont(LookFactory.getStandardPlainFont());

	    headers.addPropertyChangeListener(new PropertyChangeListener() {
		    public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("DisclosurePanelVisible")) {
			    updateSize();
			}
		    }
		});

		return headers;
    } // getPushHeadersRow()

    /**
     * Builds one label-plus-field row. The initial text is set before the document and undo
     * listeners are attached, so default values do not mark the dialog dirty, while every later
     * edit does. When elements is null the row is still built but cannot be looked up.
     */
    private Box getLabelRow(String title, String initval,
							Hashtable elements, String tooltip) {
        Font font = LookFactory.getStandardPlainFont();
		Box hbox = Box.createHorizontalBox();
		JLabel label = new JLabel("", SwingConstants.RIGHT);
		label.setFont(font);
		label.setText(title);
		label.setPreferredSize(DEFAULT_FIELD_SIZE);
		label.setToolTipText(getString(tooltip));
	
        // Pins the height to the preferred height in the same way as the type field, so that
        // BoxLayout does not stretch the row vertically.
        JTextField field = new RCEMSTextField(15) {
			public Dimension getMinimumSize() {
				Dimension minimumSize=super.getMinimumSize();
				minimumSize.height=getPreferredSize().height;
				return minimumSize;
			} //getMinimumSize

			public Dimension getMaximumSize() {
				Dimension maximumSize=super.getMaximumSize();
				maximumSize.height=getPreferredSize().height;
				return maximumSize;
			} //getMaximumSize        
        };

		field.setText(initval);
	    // Pressing Enter in the field sends an ActionEvent to actionPerformed, which acts only on
	    // the type-change command and the XML store button.
	    field.addActionListener(this);
		field.getDocument().addDocumentListener(m_dirtyListener);
		field.getDocument().addUndoableEditListener(this);
	
		field.setFont(font);
		field.setToolTipText(getString(tooltip));
	
		if (elements != null) {
			// Add the symbol before returning
			elements.put(title, field);
		}
	
		hbox.add(Box.createHorizontalStrut(10));
		hbox.add(label);
		hbox.add(Box.createHorizontalStrut(10));
		hbox.add(field);
		hbox.add(Box.createHorizontalStrut(10));
	
		return hbox;
	} // getLabelRow
	
	/**
	 * Builds one label-plus-combo row and registers the combo under its title; unlike getLabelRow,
	 * elements must not be null here. The combo keeps the default action command, so its events
	 * reach actionPerformed without matching the type-change command.
	 */
	private Box getComboRow(String title, String[] list, Hashtable elements,
							String tooltip) {
        Font font = LookFactory.getStandardPlainFont();
		JComboBox combo = new JComboBox(list);
		combo.addActionListener(this);
		combo.setToolTipText(getString(tooltip));
		
		JLabel label = new JLabel("", SwingConstants.RIGHT);
		label.setFont(font);
		label.setText(title);
		label.setPreferredSize(DEFAULT_FIELD_SIZE);
		label.setToolTipText(getString(tooltip));
	
		elements.put(title, combo);
	
		Box hbox = Box.createHorizontalBox();
	
		hbox.add(Box.createHorizontalStrut(10));
		hbox.add(label);
		hbox.add(Box.createHorizontalStrut(10));
		hbox.add(combo);
		hbox.add(Box.createHorizontalStrut(10));
		combo.addActionListener(this);
		
		return hbox;
	} // getComboRow
	
	/**
	 * Only acts in standalone mode. It forces the height to the preferred height and grows the
	 * width to at least the preferred width: for example, a 500x300 dialog with a preferred size
	 * of 400x350 is set to 500x350. The flag is saved and restored in a finally block so that the
	 * resize event caused by setSize is ignored even if setSize throws.
	 */
	final void updateSize() {
	    if (!m_isStandalone) {
		return;
	    }

	    Dimension pref = m_dialog.getPreferredSize();
	    Dimension now = m_dialog.getSize();

	    if (now.height != pref.height || now.width < pref.width) {
		now.height = pref.height;
		now.width = Math.max(now.width, pref.width);

		boolean prevUpdate = updatingSize;
		updatingSize = true;

		try {
		    m_dialog.setSize(now);
		} finally {
		    updatingSize = prevUpdate;
		}
	    }

	    m_dialog.invalidate();
	    m_dialog.pack();
	}



    /**
     * Resolves a resource key registered by the static block through AppEnvironment.
     */
    static String getString(String key) {
		return AppEnvironment.getString(key);
    }
    
    /**
     * Switches to SL content by swapping the pane at index 2 and updating the combo or read-only
     * type field. It then builds a local ".sl" file name from the current source file, or the
     * default name when there is none, and points the three help ids at the SL topics.
     */
    public void setSLPane() {
    	m_contentType = SL_CONTENT;
    	remove(m_currentPane);
    	m_currentPane = m_slPane;
    	add(m_slPane, 2);
    	if (m_isStandalone) {
 			m_typeCombo.setSelectedItem(SL_CONTENT_LABEL);
    	}
    	else {
		    m_typeLabel.setText("application/vnd.wap.slc");
		} 
		// changeSuffix replaces the last extension, so a source file named "msg.si" yields
		// "msg.sl".
		File file = getSourceFile();
		File sourceFile = null;
		if (file == null) {
			sourceFile = new File(DEFAULT_SL_SOURCE_NAME);
		} 
		else {
			sourceFile = new File(changeSuffix(file.getName(), ".sl"));
		}
    	m_dialog.pack();
    	m_dialog.validate();
    	getHelp().setHelpIDResource(m_slPane,"pushdialog.sl.content.helpid");
    	getHelp().setHelpIDResource(allHeaders,"pushdialog.sl.headers.helpid");
    	getHelp().setHelpIDResource(controlButtons,"pushdialog.sl.buttons.helpid");
	} // setSLPane()

    /**
     * Mirrors setSLPane for SI content: it swaps in the SI pane, shows "application/vnd.wap.sic",
     * and builds a ".si" name or the SI default name.
     */
    public void setSIPane() {
    	m_contentType = SI_CONTENT;
    	remove(m_currentPane);
    	m_currentPane = m_siPane;
    	add(m_siPane, 2);
    	if (m_isStandalone) {
			m_typeCombo.setSelectedItem(SI_CONTENT_LABEL);
    	}
    	else {
		    m_typeLabel.setText("application/vnd.wap.sic");
		}
		File file = getSourceFile();
		File sourceFile = null;
		if (file == null) {
			sourceFile = new File(DEFAULT_SI_SOURCE_NAME);
		} 
		else {
			sourceFile = new File(changeSuffix(file.getName(), ".si"));
		}
    	m_dialog.pack();
    	m_dialog.validate();
    	getHelp().setHelpIDResource(m_siPane,"pushdialog.si.content.helpid");
    	getHelp().setHelpIDResource(allHeaders,"pushdialog.si.headers.helpid");
    	getHelp().setHelpIDResource(controlButtons,"pushdialog.si.buttons.helpid");
	} //setSIPane()

    /**
     * Mirrors setSLPane for Cache Operation content, using "application/vnd.wap.coc", the ".co"
     * suffix and the CO help ids.
     */
    public void setCOPane() {
    	m_contentType = CO_CONTENT;
    	remove(m_currentPane);
    	m_currentPane = m_coPane;
    	add(m_coPane, 2);
    	if (m_isStandalone) {
 			m_typeCombo.setSelectedItem(CO_CONTENT_LABEL);
    	}
    	else {
		    m_typeLabel.setText("application/vnd.wap.coc");
		} 
		File file = getSourceFile();
		File sourceFile = null;
		if (file == null) {
			sourceFile = new File(DEFAULT_CO_SOURCE_NAME);
		} 
		else {
			sourceFile = new File(changeSuffix(file.getName(), ".co"));
		}
    	m_dialog.pack();
    	m_dialog.validate();
    	getHelp().setHelpIDResource(m_coPane,"pushdialog.co.content.helpid");
    	getHelp().setHelpIDResource(allHeaders,"pushdialog.co.headers.helpid");
    	getHelp().setHelpIDResource(controlButtons,"pushdialog.co.buttons.helpid");
	} // setCOPane()
    
    /**
     * The type-change command is handled first and returns early; the selected label picks the
     * pane to show. Any other event acts only if it came from the XML store button.
     */
    public void actionPerformed(ActionEvent event) {
        JComponent b = (JComponent)event.getSource();
        
        if (event.getActionCommand().equals(CONTENT_TYPE_CHANGED)) {
        	String selection = (String)m_typeCombo.getSelectedItem();
        	if (selection.equals(SL_CONTENT_LABEL)) {
        		setSLPane();
        	} else if (selection.equals(SI_CONTENT_LABEL)) {
        		setSIPane();
        	} else if (selection.equals(CO_CONTENT_LABEL)) {
        		setCOPane();
        	} 
        	return;
        } 
        if (b == m_storeXMLButton) {
        	if (b == m_storeXMLButton) {
        		saveFile();
        	}
        }
    } // actionPerformed
	
	/**
	 * Builds the message from the current kind and WBXML-encodes its content. It stores the bytes
	 * as the message data and replaces the text Content-Type header set by genPushEnvelope with
	 * the binary type (SI to "sic", SL to "slc", CO to "coc") before handing the message to the
	 * device. A null content or an encoding IOException is logged and nothing is pushed.
	 */
	final void pushCurrentMessage() {
        Log.status("WAP-encoding message...");
		PushMessage msg = createMessage();
	
	    if (msg == null) {
	        return;
	    }

        if (msg.getContent() == null) {
            Log.error("Couldn't encode push message");
            return;
        }

        byte [] res = null;
        try {
	    	res = msg.getContent().toBXML();
        } catch (IOException ioe) {
            Log.error("Couldn't encode push message:\n" + ioe.getMessage());
            return;
        }

		msg.setData(res);

        // Force the content type
		String ct = "application/vnd.wap.sic";
		switch (m_contentType) {
		    case SL_CONTENT:
		        ct = "application/vnd.wap.slc";
		        break;
		    case CO_CONTENT:
		        ct = "application/vnd.wap.coc";
		        break;
		    default:
                ct = "application/vnd.wap.sic";
		        break;
		}
					
		msg.getHeaders().replace(new Header("Content-Type",ct));
        msg.setMimeType(ct);

        if (m_device != null) {
			m_device.push(msg);
        }
	}
	
    /**
     * Toggles the shared push Action, which greys out both the button and the right-click menu
     * entry.
     */
    public void setEnablePush(boolean enable) {
	    m_pushAction.setEnabled(enable);
	}
	
	/**
	 * Keeps only the most recent undoable edit from the fields' documents.
	 */
	public void undoableEditHappened(UndoableEditEvent e) {
		m_edit = e.getEdit();
	}
		
	/**
	 * Dispatches on m_contentType, which only ever holds one of the three codes, and then replaces
	 * the headers with their quoted-printable encoded form from HeaderList.encodeQP.
	 */
	private PushMessage createMessage() {
		PushMessage msg = null;
		
		if (m_contentType == SI_CONTENT) {
			msg = genSIMessage();
		} else if (m_contentType == SL_CONTENT) {
			msg = genSLMessage();
		} else if (m_contentType == CO_CONTENT) {
			msg = genCOMessage();
		}
		
		// Encode the headers
		msg.setHeaders(msg.getHeaders().encodeQP());
        return msg;
	}

	/**
	 * Resets the header table to a Date header with the current time, formatted with the UK locale
	 * so month and day names are English, plus three empty X-Wap headers. The Date header is
	 * passed TRUE and the X-Wap headers FALSE as the second argument.
	 */
	private void initHeaders(HeaderEditTable table) {
		table.clear();
        InternetDateFormat df = new InternetDateFormat(Locale.UK);
        String timeStamp = df.format(df.getCalendar().getTime());
        table.replaceHeader(new Header("Date", timeStamp), Boolean.TRUE);
		table.replaceHeader(new Header("X-Wap-Application-Id", ""), Boolean.FALSE);
		table.replaceHeader(new Header("X-Wap-Content-URI", ""), Boolean.FALSE);
		table.replaceHeader(new Header("X-Wap-Initiator-URI", ""), Boolean.FALSE);
	}
		
	/**
	 * Copies every header except Content-Type from the file onto the decoded message, replacing
	 * any existing header of the same name. Skipping Content-Type keeps the type assigned by the
	 * decoder. A null list or message is a no-op.
	 */
	private void loadHeaders(HeaderList headers, PushMessage msg) {
		if (headers == null ||
		    msg == null) {
		    return;
		}
		Header h;
		for (Enumeration e = headers.elements(); e.hasMoreElements();) {
			h = (Header)e.nextElement();
			if (h.getName().equals("Content-Type")) {
			    continue;
			}
			msg.getHeaders().replace(h);
		}
	}
	
	/**
	 * Stores the file, updates m_contentType from its name, and fires "source-file" with the old
	 * and new values; the visible pane is not swapped here.
	 */
	public void setSourceFile(File f) {
		if (f == null) {
		    Log.debug( "Setting source file to null");
		}
		else {
		    Log.debug( "Setting source file to " + f.getAbsolutePath());
		}
		File oldF = m_curFile;
		m_curFile = f;
		adjustContentType(f);
		firePropertyChange("source-file", oldF, m_curFile);
	}
	
	/**
	 * Maps both the source (text/...) and encoded (application/...) MIME types to one kind. For
	 * example, a name whose type resolves to "application/vnd.wap.slc" selects SL_CONTENT; any
	 * other type leaves the kind unchanged, and a null file is ignored.
	 */
	private void adjustContentType(File f) {
		if (f == null) {
		    return;
		}
		String type = UrlLibrary.getMimeType(f.getName());
		if (type.equals("text/vnd.wap.si")) {
			m_contentType = SI_CONTENT;
		} else if (type.equals("text/vnd.wap.sl")) {
			m_contentType = SL_CONTENT;
		} else if (type.equals("text/vnd.wap.co")) {
			m_contentType = CO_CONTENT;
		} else if (type.equals("application/vnd.wap.slc")) {
			m_contentType = SL_CONTENT;
		} else if (type.equals("application/vnd.wap.sic")) {
			m_contentType = SI_CONTENT;
		} else if (type.equals("application/vnd.wap.coc")) {
			m_contentType = CO_CONTENT;
		}
	}

    public File getSourceFile() {
    	return m_curFile;
    }
    
	/**
	 * Write the message out to the current source file.
	 */
	public void save() throws IOException {
	    File f = getSourceFile();

	    if (f == null) {
	        Log.debug("No filename!");
	        return;
	    }

		save(f);
    }

    /**
     *  Save current content as an editor template in this file.
     */
    public void saveAsTemplate(File f) throws IOException {
	    if (f == null) {
	        Log.debug("No template filename!");
	        return;
	    }

	    save(f);
    }

    /**
     * The output is the header list's toString, a newline, and then the XML body with its
     * declaration rewritten to the chosen encoding. Headers are written in the platform default
     * charset; the body uses the chosen encoding, or the platform default when none is set.
     * Because createMessage is used, the headers are saved in their quoted-printable encoded form.
     * Null content returns silently, a write failure is rethrown with the file name, and only a
     * completed write clears the dirty state.
     */
    private void save(File f) throws IOException {
		PushMessage msg = createMessage();

	    if (msg == null) {
	        Log.debug("No message to save!");
	        return;
	    }

	    String filename = f.getAbsolutePath();

		if (msg.getContent() == null) {
			return;
		}

        String txt = msg.getContent().toXML();

		if (txt == null) {
			Log.error("Couldn't decode data to " + filename );
			return;
		}

		txt = adjustXmlForCharEncoding(txt);
		byte[] data;
		String NEW_LINE = "\n";
	    
		String headers = msg.getHeaders().toString();

		Log.status("Saving source to " + filename);
		try {
			String charEnc = getCharEncoding();
			if (charEnc == null) {
				data = txt.getBytes();
			} else {
				data = txt.getBytes(charEnc);
			}
			FileOutputStream os = new FileOutputStream(filename);
			os.write(headers.getBytes());
			os.write(NEW_LINE.getBytes());
			os.write(data);
			os.close();
		} catch (IOException ioe) {
			throw new IOException("Couldn't write to " + filename + ": " + ioe.getMessage());
		}
		clearDirty();
	}

    /**
     * The dialog is dirty when any field has been edited or either table reports changes.
     */
    public boolean isDirty() {
		return (m_isDirty || m_headerTable.isDirty() || m_coTable.isDirty());
	}
  
    /**
     * Resets all three dirty sources. The old and new values always differ, so every call notifies
     * "dirty" listeners.
     */
    public void clearDirty() {
    	m_isDirty = false;
		m_headerTable.clearDirty();
		m_coTable.clearDirty();
    	firePropertyChange("dirty", Boolean.TRUE, Boolean.FALSE);
	}
	
	/**
	 * Fires on every edit, not only on the first transition into the dirty state.
	 */
	public void setDirty() {
		m_isDirty = true;
		firePropertyChange("dirty", Boolean.FALSE, Boolean.TRUE);
	}

	/**
	 * Returns the source MIME type of the current kind, defaulting to SI; saveFile and the load
	 * fallback use it.
	 */
	public String getContentType() {
		if (m_contentType == SL_CONTENT) {
			return "text/vnd.wap.sl";
		} else if (m_contentType == CO_CONTENT) {
			return "text/vnd.wap.co";
		}
		return "text/vnd.wap.si";
	}
	
	/**
	 * The binary counterpart of getContentType, used to pick the file filter in saveBinary.
	 */
	public String getBinaryContentType() {
		if (m_contentType == SL_CONTENT) {
			return "application/vnd.wap.slc";
		} else if (m_contentType == CO_CONTENT) {
			return "application/vnd.wap.coc";
		}
		return "application/vnd.wap.sic";
	}
	
	public String getCharEncoding() {
		// For SI content the combo is the source of the value, and the cached value is refreshed
		// from it (the platform entry is shown by its label). Other kinds return whatever was
		// last set.
		if (m_contentType == SI_CONTENT) {
			JComboBox combo = (JComboBox)m_si_widgets.get(CHAR_ENC_KEY);
			mCharEncoding = EncodingMenu.normalizeEncodingName((String)combo.getSelectedItem());
		}
		return mCharEncoding;
	}
	
	/**
	 * Set the current character encoding.
	 */
	public void setCharEncoding(String n) {
		if (m_contentType == SI_CONTENT) {
			JComboBox combo = (JComboBox)m_si_widgets.get(CHAR_ENC_KEY);
			n = EncodingMenu.normalizeEncodingName(n);
			if (n != null) {
				combo.setSelectedItem(n);
			}
		}
		mCharEncoding = n;
	}
	
	/**
	 * Rewrites the XML declaration to name the current encoding and expects the text to contain
	 * "?>". Without "encoding=", the insert point is "?>": with utf-8, <?xml version="1.0"?>
	 * becomes <?xml version="1.0" encoding="utf-8" ?>. With an existing encoding, everything from
	 * "encoding=" through "?>" is replaced. When no encoding is set the text is returned
	 * unchanged.
	 */
	private String adjustXmlForCharEncoding(String buff) {
		String xmlTail = "?>";
		String enc = "encoding=";
		if (getCharEncoding() != null) {
			StringBuffer temp = new StringBuffer(buff);
			int idx = temp.toString().indexOf(enc);
			int idx2 = temp.toString().indexOf(xmlTail);
			if (idx < 0) {
				// no character encoding 
				idx = idx2;
			}
			temp.delete(idx, idx2+2);
			temp.insert(idx, " " + enc + "\"" + getCharEncoding() + "\" " + xmlTail);
			return temp.toString();
		}
		return buff;
	}
	
	/**
	 * The whole stream is read into memory first. The bytes are parsed as a response file with
	 * headers (the format save(File) writes) and decoded by the MIME type found there. If that
	 * fails with an IOException, the raw bytes are decoded again using the type implied by the
	 * source file name, or else the current kind. The stream is closed once the first attempt
	 * finishes; the fallback works from the in-memory copy.
	 */
	public void load(java.io.InputStream is) throws IOException {
		byte[] data = IOUtils.readStream(is);
						
		URLresponse response=null;
		PushMessage msg=null;
	
		try {
			response = URLresponse.readFile(new ByteArrayInputStream(data), null);
			msg = PushDecoderFactory.readBytes(response.getData(), response.getMimeType());        
			loadHeaders(response.getHeaders(), msg);
		} catch (IOException ioe) {
		    msg = null;
		} finally {
		    is.close();
		}

        if (msg == null) {
			// Then try by extension
			String contentType = null;
			File f = getSourceFile();
			if (f != null) {
				contentType = UrlLibrary.getMimeType(f.getName());
			} 
			if (contentType == null) {
				contentType = getContentType();
			}
			msg = PushDecoderFactory.readBytes(data, contentType);
	    }

		if (msg == null) {
			throw new IOException("Can't read " + m_curFile.getAbsolutePath());
	    }
		loadMessage(msg);
	} // load(InputStream)
	
	/**
	 * Requires a prior setSourceFile call, since it opens m_curFile directly.
	 */
	public void load() throws IOException {
	    load(new FileInputStream(m_curFile));
	} // load()

    /**
     * Only byte streams are supported, because the binary formats cannot go through a Reader.
     */
    public void load(Reader r) throws IOException {
	    throw new IOException("PushContentDialog does not support Reader I/O");
	} // load(Reader)

    /**
     * Rebuilds the header table from the message, excluding Content-Type, which instead selects
     * the content kind. A missing Content-Type raises an IOException after the headers have
     * already been replaced. Prefix matching with startsWith accepts types carrying parameters,
     * such as "text/vnd.wap.si; charset=utf-8".
     */
    private void loadMessage(PushMessage msg) throws IOException {
		// First clear existing headers
		initHeaders(m_headerTable);
      
		// Load the new headers
		Header h;
		String ctType = null;
		boolean gotHeader = false;
	
		for (Enumeration e = msg.getHeaders().elements(); e.hasMoreElements();) {
			h = (Header)e.nextElement();
			if ("Content-Type".equals(h.getName() )) {
				ctType = h.getValue();
				continue;
			}
			m_headerTable.replaceHeader(h);
			gotHeader = true;
	    }
	  	if (!gotHeader) {
	  		// Add a blank header so headers appear in "shown" state
			m_headerTable.addHeader(new Header("", ""));
	  	}
		
		if (ctType == null) {
			throw new IOException("Unknown content type!");
		}
	  	
	    // The binary flag is set only for application/vnd.wap.* types and is used after loading to
	    // rename the source file.
	    boolean isBin = false;
	    PushContent content = msg.getContent();
		if (ctType.startsWith("application/vnd.wap.sic") ||
	  		ctType.startsWith("application/vnd.wap.slc") ||
	  		ctType.startsWith("application/vnd.wap.coc")) {
	    	isBin = true;
	  	}
		if (ctType.startsWith("application/vnd.wap.sic") ||
	  	    ctType.startsWith("text/vnd.wap.si")) {
	  	    loadSI((ServiceIndication)content);
	  	    // Runs after loadSI because loadSI ends with setSIPane, which makes the kind SI so
	  	    // that setCharEncoding also selects the combo entry.
	  	    setCharEncoding(content.getCharEncoding());
	  	} else if (ctType.startsWith("application/vnd.wap.slc") ||
	  	           ctType.startsWith("text/vnd.wap.sl")) {
	  	    loadSL((ServiceLoading)content);
	  	} else if (ctType.startsWith("application/vnd.wap.coc") ||
	  	           ctType.startsWith("text/vnd.wap.co")) {
	  	    loadCO((CacheOperation)content);
	  	} else {
	  		Log.error("Unsupported file extension");
	  		return;
	  	}
	  	// If this is not a source message then drop the last character
	  	// of the file name
	  	if (isBin && getSourceFile() != null) {
		    String oldFileStr = getSourceFile().getPath();
	  		String newFileStr = oldFileStr.substring(0, oldFileStr.length() - 1);
	  		setSourceFile(new File(newFileStr));
	  	}
	  	// Filling the fields fired document events that set the dirty flag, so a freshly loaded
	  	// message is marked clean here.
	  	clearDirty();
	} // loadMessage(PushMessage)

	/**
	 * Asks the application's filing manager for a Save As using filters for the current source
	 * type. On success it clears the dirty state and records the resulting source file as a recent
	 * file when an editor environment is available.
	 */
	private void saveFile() {
		String ft = getContentType();
		
        boolean saved = AppEnvironment.getAppEnvironment().getFilingManager().doSaveAsFile(this,
            FileFilterMIMEUtils.getFileFilter(ft),
            FileFilterMIMEUtils.getCompatibleFileFilters(getContentType()));
        
        if (saved) {
            clearDirty();
			EditorEnvironment ed_env;
			if (m_edView != null) {
				ed_env = m_edView.getEnvironment();
			} else {
				ed_env = null;
			}
			if (ed_env != null) {
				ed_env.addRecentFile(getSourceFile().getAbsolutePath());
			}
        }
   }

	/**
	 * Writes only the WBXML-encoded content, with no headers, to a file chosen through the filing
	 * manager. A cancelled chooser, null content, an encoding failure or empty output stops before
	 * any file is opened. Write errors are logged rather than thrown, and the dirty state is left
	 * as it was.
	 */
	private void saveBinary() {
        String ft = getBinaryContentType();
        File newFile = AppEnvironment.getAppEnvironment().getFilingManager().getSaveAsFile(this,
            null,
            FileFilterMIMEUtils.getFileFilter(ft),
            null);
  
		if (newFile == null) {
		    return;
		}
		
		PushMessage msg = createMessage();
		
	    if (msg == null) {
	        Log.debug("No message to save!");
	        return;
	    }

	    String filename = newFile.getAbsolutePath();

		if (msg.getContent() == null) {
			Log.error("Couldn't encode push message to " + filename);
			return;
		}

		byte[] data = null;

		try {
		    data = msg.getContent().toBXML();
		} catch (IOException ioe) {
            Log.error("Couldn't encode push message:\n" + ioe.getMessage());
            return;
		}
        
		if (data == null || data.length == 0) {
			Log.error("Couldn't encode push message to " + filename);
			return;
		}

		Log.status("Saving encoded message to " + filename);
        FileOutputStream os = null;
		try {
			os = new FileOutputStream(filename);
			os.write(data, 0, data.length);
			os.close();
		} catch (IOException ioe) {
			Log.error("Couldn't save to " + filename + ": " + ioe.getMessage());
		}
	}

  
    /**
     * Focus goes to the text message field for SI, the action combo for SL and the table for CO;
     * the panel itself is the fallback when no widget is found.
     */
    public JComponent getInitialFocusComponent() {
    	JComponent comp = null;

    	switch(m_contentType) {
	    case SI_CONTENT:
		comp = (JTextField)m_si_widgets.get(TEXT_MESSAGE_KEY);
		break;
	    case SL_CONTENT:
		comp = (JComboBox)m_sl_widgets.get("action");
		break;
	    case CO_CONTENT:
		comp = m_coTable;
		break;
	    }

		if (comp == null) {
			comp = this;
		}

	    return comp;
	}
	
	/**
	 * Appends one attribute line only for a non-empty field: an href of "x" adds a tab, href="x"
	 * and a newline.
	 */
	private void getSiTextField(StringBuffer buff, String key) {
	    JTextField field=null;
	    
		field = (JTextField)m_si_widgets.get(key);
		String val = field.getText();
		if (val != null && val.length() > 0) {
			buff.append("\t"+key+"=\""+val+"\"\n");
		}
	}
	
	/** Fill in text field if not null and Component is found */
	private void setSiTextField(String val, String key) {
	    JTextField field=null;
		field = (JTextField)m_si_widgets.get(key);
		if (val == null || field == null) {
		    // Do nothing
		} else {
			field.setText(val);
		}
	}
	
	/**
	 * Builds SI XML text directly from the widgets, with the action taken from the combo and the
	 * other attributes added only when non-empty. An info section is written only when at least
	 * one class field is set; with class1 "a" and content "b" it contains a single item element,
	 * <item class="a">b</item>. The declaration is then rewritten to the current encoding.
	 */
	private String genSIText() {
	  	// Generate a <si> from the SIContent panel and return the text
	  	StringBuffer text = new StringBuffer("<?xml version=\"1.0\"?>\n<!DOCTYPE si PUBLIC \"-//WAPFORUM//DTD SI 1.0//EN\"\n\t\"http://www.wapforum.org/DTD/si.dtd\">\n");
		JComboBox comboBox = null;
		
		text.append("<si>\n  <indication");
		
		comboBox = (JComboBox)m_si_widgets.get("action");
		String text_val = (String)comboBox.getSelectedItem();
		text.append("\taction=\""+text_val+"\"\n");
		getSiTextField(text, "href");
		getSiTextField(text, "si-id");
		getSiTextField(text, "si-expires");
		getSiTextField(text, "created");
		getSiTextField(text, "Text Message");
		text.append("  </indication>\n");
		
		// Now do the optional info section.
		String info = null;
		JTextField tmpField=null;
		tmpField = (JTextField)m_si_widgets.get(INFO_CLASS1_KEY);
		String class1 = tmpField.getText();
		if (class1 != null && class1.length() > 0) {
		    JTextField contentField = (JTextField)m_si_widgets.get(
					  INFO_CONTENT1_KEY);
			info = new String("\t<item class=\""+class1+"\">"+contentField.getText()+"</item>\n");
		}
		tmpField = (JTextField)m_si_widgets.get(INFO_CLASS2_KEY);
		String class2 = tmpField.getText();
		if (class2 != null && class2.length() > 0) {
		    JTextField contentField = (JTextField)m_si_widgets.get(
					  INFO_CONTENT2_KEY);
			info = new String((info == null ? "" : info)+"\t<item class=\""+class2+"\">"+contentField.getText()+"</item>\n");
		}
		
		if (info != null) {
			text.append("   <info>\n");
			text.append(info);
			text.append("   </info>\n");
		}
		
		// Close the SI
		text.append("</si>");
		
		return adjustXmlForCharEncoding(text.toString());
	} // genSIText
	
	/** This method loads a SI into the Push dialog */
	public void loadSI(ServiceIndication si) {
		Log.debug("Loading SI msg");
		if (si == null) {
			return;
		}
		// set the combo box for "action"
		JComboBox comboBox = null;
		comboBox = (JComboBox)m_si_widgets.get("action");
		comboBox.setSelectedItem(si.getAction());
		// Get the si-id value
		setSiTextField(si.getID(), "si-id");
		// set the Text Message value
		String text=si.getDisplayMsg();
		if (text == null) {
		    text = "";
		}

		setSiTextField(text.trim(), TEXT_MESSAGE_KEY);
		// Set the HREF value
		if (si.getHref() != null) {
			setSiTextField(si.getHref().toString(), "href");
		}
		if (si.getExpires() != null) {
			text = DateTime.dateToString(si.getExpires());
			if (text != null)
				setSiTextField(text, "si-expires");
		}
		if (si.getCreated() != null) {
			text = DateTime.dateToString(si.getCreated());
		    if (text != null)
				setSiTextField(text, "created");
		}

		int count = si.getInfoItemCount();
		if (count > 0) {
			Enumeration iter = si.getInfoItems();
			// The enumeration yields class names, which then serve as keys for getInfoItem.
			String className = (String)iter.nextElement();
			String contentValue = si.getInfoItem(className);
			setSiTextField(className, INFO_CLASS1_KEY);
			setSiTextField(contentValue, INFO_CONTENT1_KEY);
			if (!iter.hasMoreElements()) {
				setSIPane(); // Standard setup ..
				return;
			}
			className = (String)iter.nextElement();
			contentValue = si.getInfoItem(className);
			setSiTextField(className, INFO_CLASS2_KEY);
			setSiTextField(contentValue, INFO_CONTENT2_KEY);
		}
		setSIPane(); // Standard setup ..
		return;
	} // loadSI
	
	/** This method loads a SL into the Push dialog */
	public void loadSL(ServiceLoading sl) {
		if (sl == null) {
			return;
		}
		// set the combo box for "action"
		JComboBox comboBox = (JComboBox)m_sl_widgets.get("action");
		comboBox.setSelectedItem(sl.getAction());
		// Get the href value
		if (sl.getHref() != null) {
		    JTextField field = (JTextField)m_sl_widgets.get("href");
		    if (field != null) {
				field.setText(sl.getHref().toString());
		    }
		}
		setSLPane(); // Standard setup ..
		return;
	} // loadSL

	/** This method loads a CO into the Push dialog */
	public void loadCO(CacheOperation co) {
		if (co == null) {
		    Log.debug("Empty Cache Operation!");
			return;
		}
	
        m_coTable.clear();
		boolean empty = true;

		String[] objects = co.getInvalidatedObjects();
		for (int i = 0; i < objects.length; i++) {
			m_coTable.addInvalidateObject(objects[i]);
			empty = false;
		}

		String[] services = co.getInvalidatedServices();
		for (int i = 0; i < services.length; i++) {
			m_coTable.addInvalidateService(services[i]);
			empty = false;
		}

		if (empty) {
		    Log.debug("Empty Cache Operation!");
		}

		setCOPane(); // Standard setup ..
	} // loadCO

	/**
	 * Builds SL XML text from the two widgets: a DOCTYPE, then an sl element carrying action and
	 * href attributes. Unlike genSIText, it adds no XML declaration and does not rewrite the
	 * encoding.
	 */
	private String genSLText() {
	  	// Generate a <sl> from the SLContent panel and return the text
		StringBuffer text = new StringBuffer("<!DOCTYPE sl PUBLIC \"-//WAPFORUM//DTD SL 1.0//EN\" \"http://www.wapforum.org/DTD/sl.dtd\">");
	  	JComboBox comboBox = null;
	  	String item = null;

		text.append("<sl\n");
		comboBox = (JComboBox)m_sl_widgets.get("action");
		item = (String) comboBox.getSelectedItem();
		text.append("\taction=\""+item+"\"\n");
		item = ((JTextField)m_sl_widgets.get("href")).getText();
		text.append("\thref=\""+item+"\"\n");
		text.append("  >\n</sl>");
		return text.toString();
	} // genSLText

	/**
	 * The declaration names ISO-8859-1, matching the charset genCOMessage uses to turn this text
	 * into bytes; the rows come from COTable.getXML.
	 */
	private String genCOText() {
	  	// Generate a <co> from the CO table and return the text
		StringBuffer text = new StringBuffer();

		text.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
		text.append("<!DOCTYPE co PUBLIC \"-//WAPFORUM//DTD CO 1.0//EN\" \"http://www.wapforum.org/DTD/co.dtd\">\n");
		text.append("<co>\n");
		if (m_coTable != null) {
			text.append(m_coTable.getXML());
		}
		text.append("</co>");
		return text.toString();
	} // genCOText

	/**
	 * Starts every generated message with the header table's current headers and appends a
	 * Content-Type carrying the source (text/...) type; the caller sets the content afterwards.
	 */
	private PushMessage genPushEnvelope(String ctype) {
		HeaderList siHeaders = m_headerTable.getHeaders();
		PushMessage msg = new PushMessage(null, siHeaders);
		msg.appendHeader(new Header("Content-Type",ctype));
		return msg;
	}
	
	/**
	 * An href that fails to parse as a URL leaves the href null. The action starts at medium
	 * priority, so if setAction rejects the combo value the medium setting remains. Dates that
	 * fail to parse are skipped rather than reported, and info items are added only for non-empty
	 * class fields.
	 */
	private PushMessage genSIMessage() {
		PushMessage msg = genPushEnvelope("text/vnd.wap.si");
	
		ServiceIndication si = new ServiceIndication();
		// Set up the si
		URL url = null;
		String text = ((JTextField)m_si_widgets.get("href")).getText();
	
		// Set the href
		if (text != null) {
			try {
				url = new URL(text);
			} catch (MalformedURLException mfo2) {
				url = null;
			}
		}
		si.setHref(url);

		// Set the action
		si.setActionMedium();
		try {
			text = (String)((JComboBox)m_si_widgets.get("action")).getSelectedItem();
			si.setAction(text);
		} catch (ParseException pe) {
		}

		// Set the si-id
		String si_id_val = ((JTextField)m_si_widgets.get("si-id")).getText();
		if (si_id_val != null) {
		    if (si_id_val.length() > 0) {
				si.setID(si_id_val);
			}
		}
	
		// Set the text message
		text = ((JTextField)m_si_widgets.get(TEXT_MESSAGE_KEY)).getText();
		si.setDisplayMsg(text);
	
		// Set the created time
	  	text = ((JTextField)m_si_widgets.get("created")).getText();
		if (text != null) {
			if (text.length() > 0) {
		    	try {
					si.setCreated(DateTime.stringToDate(text));
				} catch (ParseException pe) {
				} catch (NumberFormatException nfe) {
				} 
		    }
		}

		// Set the expires time
	  	text = ((JTextField)m_si_widgets.get("si-expires")).getText();
		if (text != null) {
			if (text.length() > 0) {
		    	try {
					si.setExpires(DateTime.stringToDate(text));
				} catch (ParseException pe) {
				} catch (NumberFormatException nfe) {
				} 
		    }
		}
	

		// Set the optional info field contents
		text = ((JTextField)m_si_widgets.get(INFO_CLASS1_KEY)).getText();
		if (text != null) {
			if (text.length() > 0) {
				si.addItem(text, ((JTextField)m_si_widgets.get(INFO_CONTENT1_KEY)).getText());
			}
		}
	
		text = ((JTextField)m_si_widgets.get(INFO_CLASS2_KEY)).getText();
		if (text != null) {
			if (text.length() > 0) {
				si.addItem(text, ((JTextField)m_si_widgets.get(INFO_CONTENT2_KEY)).getText());
			}
		}

		// Set the character encoding ...
		si.setCharEncoding(getCharEncoding());

		// Add it to the message
		msg.setContent(si);
		return msg;
		
	} // genSIMessage

	/**
	 * Mirrors genSIMessage for SL: an unparsable href becomes null, and a rejected action is
	 * ignored, with no default set beforehand.
	 */
	private PushMessage genSLMessage() {
		PushMessage msg = genPushEnvelope("text/vnd.wap.sl");
		ServiceLoading sl = new ServiceLoading();
		// Set up the sl
		URL url = null;
		String text = ((JTextField)m_sl_widgets.get("href")).getText();
	
		// Set the href
		if (text != null) {
			try {
				url = new URL(text);
			} catch (MalformedURLException mfo2) {
				url = null;
			}
		}
		sl.setHref(url);

		// Set the action
		try {
			text = (String)((JComboBox)m_sl_widgets.get("action")).getSelectedItem();
			sl.setAction(text);
		} catch (ParseException pe) {
		}
	
		// Add it to the message
		msg.setContent(sl);
		return msg;
	} // genSLMessage


	/**
	 * Parses the table's XML into a CacheOperation using the same ISO-8859-1 charset that the
	 * declaration names. A parse error leaves the content null; pushCurrentMessage then logs
	 * "Couldn't encode", save returns silently and saveBinary logs an error.
	 */
	private PushMessage genCOMessage() {
		PushMessage msg = genPushEnvelope("text/vnd.wap.co");

		String xmlStr = genCOText();

		CacheOperation co = null;
		try {
			co = CacheOperation.createFromXML(xmlStr.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
		} catch (SAXParseException spe) {
			co = null;
			dbgOut("BAD CO:\n" + xmlStr);
		}
	
		// Add it to the message
		msg.setContent(co);
		return msg;
	} // genCOMessage
	
	/**
	 * This method generates a PushContent message from
	 * the UI components in this form.
	 * @return the generated message
	 */	
	public PushMessage getPushMessage() {
		PushMessage msg = null;
		if (m_contentType == SI_CONTENT) {
			msg = genSIMessage();
		} else if (m_contentType == SL_CONTENT) {
			msg = genSLMessage();
		} else if (m_contentType == CO_CONTENT) {
			msg = genCOMessage();
		}
		return msg;
	}

	/**
	 * Replaces the text after the last dot, or appends when there is none: ("push.sic", ".si")
	 * gives "push.si", and ("readme", ".si") gives "readme.si". Callers pass the file name only,
	 * so a dot in a directory name cannot be matched.
	 */
	private String changeSuffix(String srcFileDas, String suffix) {
	  	int s = srcFileDas.lastIndexOf(".");
		if (s < 0 ) {
			return new String(srcFileDas + suffix);
		} else {
			return srcFileDas.substring(0, s) + suffix;
		}	
	}
	
	/** A factory method to create a table listener which just sets the
	  * dirty bit. */
	protected TableModelListener getDirtyBitTableModelListener() {
	  	if (m_dirtyBitTableModelListener == null) {
			m_dirtyBitTableModelListener = new TableModelListener() {
				public void tableChanged(TableModelEvent tme) {
					setDirty();
				}
			};
	    }
	    return m_dirtyBitTableModelListener;
	}

	/**
	 * These accessors expose the shared editor-kit actions for menus; the undo and redo getters
	 * return null.
	 */
	public Action getCutAction() {
	    return m_cutAction;
	}
	  
	public Action getCopyAction() {
	    return m_copyAction;
	}
	
	public Action getPasteAction() {
	    return m_pasteAction;
	}
	
  	public Action getUndoAction() {
	    return m_undoAction;
	}
	  
	public Action getRedoAction() {
	    return m_redoAction;
	}
	    
	/**
	 * The right-click menu offers only the push action.
	 */
	public Object[] getRightClickActions(MouseEvent event) {
	    return new Object[]{m_pushAction};
	}

/*
 * Just for test 
 */	
public static void main(String[] args) {
	new StubEnv();

	PushContentDialog dlg = new PushContentDialog(new DeviceSystem.NullDevice(), null);
	
	String fname = null;
	if (args.length > 0) {
		fname = args[0];
	}
	
	if (fname != null) {
		System.out.println("Loading " + fname);
		dlg.setSourceFile(new File(fname));
		try {
			dlg.load();
		} catch (IOException ioe) {
			System.out.println("Exception: " + ioe.getMessage());
			System.exit(1);
		}
	}
	int result = dlg.showDialog();
	System.out.println("Returned "+(result == OK_OPTION?"OK":"CANCEL"));
} // main

} // PushContentDialog
