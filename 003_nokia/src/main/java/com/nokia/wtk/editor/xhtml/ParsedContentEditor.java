/*
 * Provides an abstract Swing editor view for parsed markup text, built around an RCJEditorPane and
 * its Document. Each insert or remove event refreshes the line numbers and size label, marks the
 * view dirty and restarts a one-shot three-second timer that calls the subclass's reparse when
 * auto-validation is on. Files and streams are loaded into the document and saved from it using
 * the view's character encoding, and errors from parsing flow through setErrors and showErrors
 * into an error pane that can be split below the text. A nested undo manager drops the first edit
 * after construction and folds find-dialog replacements into one compound edit. Subclasses supply
 * initParser, reparse, clearParser and showOnPhone.
 */
package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.app.ActionsUtilities;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.AppPrintable;
import com.nokia.wtk.app.EncodingMenu;
import com.nokia.wtk.app.FindDialog;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.codecs.EncodingInfo;
import com.nokia.wtk.dtd.ContentTemplate;
import com.nokia.wtk.editor.DeviceSystem;
import com.nokia.wtk.editor.EditorView;
import com.nokia.wtk.editor.ErrorPane;
import com.nokia.wtk.editor.LinedTextEditorView;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.editor.RCJEditorPane;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.ComponentBox;
import com.nokia.wtk.util.gui.LightBevelBorder;
import com.nokia.wtk.util.gui.MenuButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.View;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Subclasses must implement the parser hooks; the constructor calls initParser before any listener
 * is attached, so that hook cannot rely on document events or on the control panel, which is only
 * built by getControlPanel.
 */
abstract public class ParsedContentEditor extends LinedTextEditorView
	implements 	DocumentListener,
				CaretListener,
				ActionListener,
				AppPrintable,
				ErrorPane.Editor {

	public static final String REVALIDATE_TOOLTIP = "editor.revalidate.tooltip";
	public static final String SHOW_WARN_TOOLTIP = "editor.show-warn.tooltip";
	public static final String VALIDATING_TOOLTIP = "editor.is-validating.tooltip";
	public static final String HELPER_PANE_TOOLTIP = "editor.xml-helper.tooltip";
	public static final String ATTR_TABLE_TOOLTIP = "editor.attribute-table.tooltip";
	public static final String AUTO_VALIDATE_TOOLTIP = "editor.auto-validate.tooltip";
	public static final String ENCODING_TOOLTIP = "editor.char-encoding.tooltip";
	public static final String SHOW_MENU_NAME = "editor.show.menu.name";
	public static final String SHOW_BUTTON_NAME = "editor.show.button.name";
	public static final String PUSH_MENU_NAME = "editor.push.menu.name";
	public static final String PUSH_BUTTON_NAME = "editor.push.button.name";
	public static final String PUSH_BUTTON_TOOLTIP = "editor.push.button.name";
	
	static final String MSG_NEW_MISSING_TEMPLATE = "editor.msg.new.missing-template";
	static final String MSG_NEW_READ_EXCEPTION = "editor.msg.new.read-exception";
	static final String MSG_FILE_NOT_FOUND_EXCEPTION = "editor.msg.new.no-file-exception";
	
	public static final String AUTO_VALIDATE_LABEL = "editor.auto-validate.label";
	public static final String AUTO_HIGHLIGHT_LABEL = "editor.auto-highlight.label";
	public static final String STRICT_VALIDATE_LABEL = "editor.strict-validate.label";
	public static final String SHOW_WARN_LABEL = "editor.show-warn.label";
	public static final String CHAR_ENCODING_LABEL = "editor.char-encoding.label";

	/**
	 * Shared by the four status labels: a lowered bevel with one pixel of empty padding on the
	 * left and right.
	 */
	protected static final Border LABEL_BORDER =
		BorderFactory.createCompoundBorder(
			LightBevelBorder.getLoweredBorder(),
			BorderFactory.createEmptyBorder(0, 1, 0, 1));

	/**
	 * s_policy property key for auto-validation.
	 */
	public static final String AUTO_VALIDATE_PROPERTY = "auto-validate";
	
	/**
	 * s_policy property key for auto-tab convert.
	 */
	public static final String AUTO_TAB_PROPERTY = "auto-tab";
	
	/**
	 * s_policy property key for auto-highlight.
	 */
	public static final String AUTO_HIGHLIGHT_PROPERTY = "auto-highlight";
	
	/**
	 * s_policy property key for validation to the DTD
	 */
	public static final String VALIDATE_TO_DTD_PROPERTY = "validate_to_dtd";

	/**
	 * s_policy property key for show warnings.
	 */
	public static final String SHOW_WARNINGS_PROPERTY = "show-warnings";
	
	/**
	 * s_policy default for auto-validation
	 */
	protected static Boolean AUTO_VALIDATE_DEFAULT = Boolean.TRUE;

	/**
	 * target dialog default for auto-tab convert
	 */
	protected static Boolean AUTO_TAB_DEFAULT = Boolean.FALSE;

	/**
	 * target dialog default for auto-highlight
	 */
	protected static Boolean AUTO_HIGHLIGHT_DEFAULT = Boolean.FALSE;
	
	/**
	 * s_policy default for validation to the DTD
	 */
	protected static Boolean VALIDATE_TO_DTD_DEFAULT = Boolean.TRUE;

	/**
	 * s_policy default for show warnings.
	 */
	protected static Boolean SHOW_WARNINGS_DEFAULT = Boolean.TRUE;

	/**
	 * Default for the "errors-dialog-alert" entry that getPreferences registers; no policy getter
	 * in this class reads it.
	 */
	protected static Boolean ERRORS_ALERT_DEFAULT = Boolean.FALSE;
	
	/**
	 * Delay before the auto-validation timer fires; because each edit restarts the timer, reparse
	 * runs 3000 ms after the last keystroke in a burst, not after the first.
	 */
	private static final int TIMER_DELAY_MS = 3000;
	
	/**
	 * Built lazily by getPreferences and shared by every editor instance; the defaults above are
	 * not final, so assigning them before the first getPreferences call changes the registered
	 * defaults.
	 */
	private static PropertySet g_preferences = null;
	
	/**
	 * Per-instance copies of the user policies, read once in the constructor; the setters and
	 * option checkboxes change only this editor, not the stored user properties.
	 */
	private boolean m_isAutoValidate;
	private boolean m_isAutoHighlight;
	private boolean m_isAutoTab;
	private boolean m_isShowWarnings;
	
	
	/**
	 * Declared but not read or assigned anywhere in this class.
	 */
	private MenuButton 		showActionsMenuButton_			=		null;
		
	
	// The Document - the model
	private Document m_doc = null;
	/**
	 * Map of parse nodes used by caretUpdate to find the block around the caret; it is created
	 * before initParser runs so subclasses can fill it there.
	 */
	private ParseNode.Map m_map;
	/**
	 * Created at field initialisation, before the constructor body, so it exists when the
	 * constructor registers it as the document's undoable-edit listener.
	 */
	private ReplaceListenerBlockUndoManager 		undoManager_					=	new ReplaceListenerBlockUndoManager(this);		// Keep track of undoable edits.
	protected RCJEditorPane 	m_editor;
	private javax.swing.AbstractAction 		m_doShowAction;
	private JButton 			m_doShowButton;
	protected JButton 			m_doParse;
	private MenuButton 			m_optionsButton;
	
	protected int				m_controlPanelAddIndex;
	
	public static boolean gDebug = false;	// OFF by default
	
	/**
	 * When false, the show action is neither bound to a key, nor placed in the right-click menu,
	 * nor shown as a control-panel button.
	 */
	private boolean	m_canShow = true;
	
	/**
	 * One-shot flag read and cleared by ReplaceListenerBlockUndoManager.addEdit: while true, the
	 * next edit reaching the manager is discarded instead of recorded.
	 */
	private boolean	blockUndo = false;
	
	private JLabel m_lineLabel = null;
	private JLabel m_columnLabel = null;
	private JLabel m_sizeLabel = null;
	private JLabel m_encLabel = null;
	
	private FindDialog m_findDialog = null;

	private JPanel m_controlPanel = null;

	private File m_sourceFile = null;
	/**
	 * Pagination state for the current print job; print builds it on the first page and clears it
	 * when a page index runs past the content, so the next job starts fresh.
	 */
	private PrintViewTemp printView;

	/**
	 * Painter for the single line marked by highlightLine, using the error pane's highlight
	 * colour.
	 */
	private Highlighter.HighlightPainter m_errorPainter;
	/**
	 * Tag of the current error highlight, kept so clearErrorHighlights can remove just that
	 * highlight.
	 */
	private Object				errorHighLight					=	null;

	/**
	 * Both splits stay null until setErrorPanel or setRightSidePanel first runs; the panel getters
	 * and setters choose between the plain layout and the split layout by testing them.
	 */
	private JSplitPane m_errEditorSplit;
	private JSplitPane m_attrEditorSplit;
	
	private DeviceSystem m_sys;
	private PropertyChangeListener m_sysListener;
	
	private EncodingMenu m_encMenu = null;

	
	/**
	 * Undo and redo actions reach the undo manager through the editor reference; their names and
	 * enabled state are kept current by setUndoRedo.
	 */
	private final Action 		m_undoAction					=	new UndoAction(this);
	private final Action 		m_redoAction					=	new RedoAction(this);
	/**
	 * Stops any pending auto-validation before reparsing, so a manual revalidation is not followed
	 * by a second parse from the timer a few seconds later.
	 */
	private final Action 		revalAction					=	new AbstractAction("Revalidate", AppEnvironment.getIcon ("app.general.empty.icon")) {
																				public void actionPerformed(ActionEvent e) {
																					m_timer.stop();
																					reparse();
																				}
	};

	private final Action 		m_cutAction						=	new DefaultEditorKit.CutAction ();
	private final Action 		m_copyAction					=	new DefaultEditorKit.CopyAction ();
	private final Action 		m_pasteAction					=	new DefaultEditorKit.PasteAction ();	
	private Action 				viewErrorsAction;
	private Action 				hideErrorsAction;
	private Action				findAction;
	
	/**
	 * Passed to the editor pane as its context-menu actions; the constructor picks one of two
	 * arrays depending on canShow.
	 */
	private final Action[]		rightClickActions;
	
	private PCErrorPane m_errorPane = null;

	/**
	 * Last error list handed to setErrors; an empty list is stored as EncodingInfo.NO_INFO rather
	 * than null.
	 */
	private EncodingInfo[] m_errors = null;
	/**
	 * Tracks only whether errors are considered shown; showErrors sets it and hideErrors clears it
	 * without touching the pane.
	 */
	private boolean m_showingErrors = false;

	// Used to handle editor auto validation.
	Timer m_timer;
	
	// Used to highlights blocks based on the caret position.
	private Object 	m_lastHighlight = null;
	/**
	 * Background colour used by caretUpdate for the parse-node block around the caret when no text
	 * is selected.
	 */
	private Color 	HIGHLIGHT_COLOR = new Color(255, 221, 187);

	/**
	 * Class Constructor.
	 *
	 * @param editor	the RCJEditorPane for editing.
	 * @param sys
	 * @param title
	 */
	public ParsedContentEditor (RCJEditorPane editor, DeviceSystem sys, String title) {
		// Delegates with canShow set to true, so the show action is available.
		this (editor, sys, title, true); 
	}

	/**
	 * Class Constructor.
	 *
	 * @param editor	the RCJEditorPane for editing.
	 * @param sys
	 * @param title
	 * @param canShow	if the <i>show </i> action is to be available.
	 */
	public ParsedContentEditor (RCJEditorPane editor, DeviceSystem sys, String title, boolean canShow) {
		// The superclass receives the same pane, and the local copies of the pane and its Document
		// are taken before anything else, since every later step uses them.
		super (editor, title);
		m_editor = editor;
		// The document is captured once; replacing the pane's document later would leave m_doc,
		// the undo listener and the document listener on the old one.
		m_doc = m_editor.getDocument();
		if (sys != null) m_sys = sys;
		m_errorPainter = new DefaultHighlighter.DefaultHighlightPainter(ErrorPane.ERROR_HIGHLIGHT_COLOR);
		
		// The map is created before initParser so the subclass hook can populate it.
		m_map = new ParseNode.Map ();
		initParser ();

		// The flag is raised right after the listener is attached so the first edit that reaches
		// the manager, such as the initial text load, is not offered as an undo step.
		m_doc.addUndoableEditListener (undoManager_);
		blockUndo = true;

		hideErrorsAction = new AbstractAction ("Hide Errors") {
			public void actionPerformed (ActionEvent ae) {
				hideErrors ();
			}
		};
		
		viewErrorsAction = new AbstractAction ("View Errors") {
			public void actionPerformed (ActionEvent ae) {
				setEnabled(showErrors ());
			}
		};
		// Starts disabled and is only enabled by setErrors once a non-empty error list arrives;
		// the action then disables itself when showErrors reports nothing to show.
		viewErrorsAction.setEnabled(false);
		
		// Initialises the undo and redo names to "No Undo" and "No Redo" and disables both,
		// because the manager is empty at this point.
		setUndoRedo ();
		
		mTextScroller.setViewportView (m_editor);
		initLineNumbers ();
		// Snapshot of the stored user policies; later changes to user properties do not reach an
		// editor that already exists.
		m_isAutoValidate = isAutoValidatePolicy ();
		m_isAutoHighlight = isAutoHighlightPolicy ();
		m_isAutoTab = isAutoTabPolicy ();
		m_isShowWarnings = isShowWarningsPolicy();
		// Use the standard code font.
		m_editor.setFont (LookFactory.getStandardCodeFont ());
	
		// The same keystroke is bound in the input map and set as the action's accelerator in
		// getShowAction, so the menu and the key show the same shortcut.
		m_canShow = canShow;
		if (m_canShow) {
			m_editor.getInputMap ().put (EditorView.PRIMARY_SHOW_ACTION_KEYSTROKE, getString ("editor.show.menu.name"));
			m_editor.getActionMap ().put (getString ("editor.show.menu.name"), getShowAction ());
			rightClickActions = new Action[] {
					m_undoAction, m_redoAction, null,
					m_cutAction, m_copyAction, m_pasteAction,null,
					getShowAction(), revalAction
			};
		}
		else {
			rightClickActions = new Action[] {
					m_undoAction, m_redoAction, null,
					m_cutAction, m_copyAction, m_pasteAction,null,revalAction
			};		
		}
		
		// Overriding fireActionPerformed makes the timer call timerUpdate directly instead of
		// notifying this view's actionPerformed, which is only a debug print.
		m_timer = new Timer (TIMER_DELAY_MS, this) {
			protected void fireActionPerformed (ActionEvent event) {
				timerUpdate();
			}
		};
		// One-shot: the timer fires once per restart, so insertUpdate and removeUpdate can push
		// the deadline back with restart.
		m_timer.setRepeats(false);
		
		// Cut and copy start disabled because no text is selected yet; caretUpdate enables them
		// when the dot and mark differ.
		ActionsUtilities.manageEMS (this);
		m_cutAction.setEnabled (false);
		m_copyAction.setEnabled (false);
		m_editor.setRightClickActions (rightClickActions);
		findAction = new FindAction (this);
			
		// caretUpdate casts the caret to MagicCaret when auto-highlight is on and text is
		// selected, so the pane's caret must stay a MagicCaret.
		m_editor.setCaret(new MagicCaret());
		doRefresh();
		startListening ();
	}

	/** Print the specified range of pages to the specified Graphics context.
	 *	@param g The Graphics object describing the output context.
	 *	@param pageFormat The PageFormat object describing the page.
	 *	@param pageIndex The zero-based page number.
	 */
	public int print(Graphics g, PageFormat pageFormat,
			 int pageIndex) throws PrinterException {
		
		// Any failure, including a bad cast of the text UI, is printed and reported as
		// NO_SUCH_PAGE, which ends the print job instead of propagating.
		try {
			g.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());

			int pageWidth = (int) pageFormat.getImageableWidth();
			int pageHeight = (int) pageFormat.getImageableHeight();
			g.setClip(0, 0, pageWidth, pageHeight);

			// The print view is laid out once per job at the imageable page size, using a root
			// view from a fresh JTextPane UI attached to this editor's pane, so later pages reuse
			// the same layout.
			if (printView == null) {
				View rootView;

				BasicTextUI ui = 
					(BasicTextUI) (new JTextPane().getUI());

				rootView = ui.getRootView(m_editor);

				printView = new PrintViewTemp(
										  	m_doc.getDefaultRootElement(), 
										   	rootView, pageWidth, pageHeight);
			}

			// Requests a garbage collection before each page, since each page paints the laid-out
			// child views.
			System.gc ();
			// paintPage returns false only when the requested page starts past the last child; the
			// view is then dropped so a later job rebuilds the layout for a possibly different
			// page size.
			if (printView.paintPage(g, pageHeight, pageIndex)) {
				return Printable.PAGE_EXISTS;
			} else {
				printView = null;
				return Printable.NO_SUCH_PAGE;
			}
		} catch(Exception e) {
			e.printStackTrace ();
		}
	
		return Printable.NO_SUCH_PAGE;

	}

	public String getComment() {
		return null;
	}

	public JComponent getPrintPanel() {
		return null;
	}

	/**
	 * Returns the absolute path of the source file, or null for an unsaved, unnamed editor.
	 */
	public String getName() {
		File f = getSourceFile();
		return (f != null) ? f.getAbsolutePath() : null;
	}

	/**
	 * Builds the bottom bar: subclass content, the revalidate button, an optional show button, the
	 * options menu, glue, then the encoding, size, line and column labels on the right.
	 */
	private JPanel createControlPanel() {

		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout (controlPanel, BoxLayout.X_AXIS));
		controlPanel.setBorder(LookFactory.mediumBorder ());

		// Subclass content is added first, ahead of the standard buttons.
		addControlPanelContent(controlPanel);

		// Set up the line number label and its preferred size
		String lineStr = getString ("editor.line.label");
		String colStr = getString ("editor.column.label");

		// For Line number we need to do min size
		m_lineLabel = new JLabel (lineStr + "999", SwingConstants.LEFT);
		m_lineLabel.setBorder (LABEL_BORDER);
		m_lineLabel.setToolTipText (getString ("editor.line.tooltip"));
		// Each label's width is measured with a wide sample text and then the real text is set;
		// the width is later fixed with a strut component so the label does not jump as the
		// numbers change.
		int lineLabelWidth = m_lineLabel.getPreferredSize ().width;
		m_lineLabel.setText (lineStr + "1");

		// For column do min size
		m_columnLabel = new JLabel (colStr + "999", SwingConstants.LEFT);
		m_columnLabel.setBorder (LABEL_BORDER);
		m_columnLabel.setToolTipText (getString ("editor.column.tooltip"));
		int columnLabelWidth = m_columnLabel.getPreferredSize ().width;
		m_columnLabel.setText (colStr + "1");

		// For size, we set min to 99999 bytes. User can resize if needed.
		m_sizeLabel = new JLabel ("99999 bytes", SwingConstants.RIGHT);
		m_sizeLabel.setBorder (LABEL_BORDER);
		m_sizeLabel.setToolTipText (getString ("editor.size.tooltip"));
		int sizeWidth = m_sizeLabel.getPreferredSize ().width;
		m_sizeLabel.setText ("0 bytes");
		
		// For encoding the worst case is ISO-8859-1
		m_encLabel = new JLabel ("ISO-8859-1", SwingConstants.RIGHT);
		m_encLabel.setBorder (LABEL_BORDER);
		m_encLabel.setToolTipText (getString (ENCODING_TOOLTIP));
		int encWidth = m_encLabel.getPreferredSize().width;
		m_encLabel.setText ("<unknown>");
		
		// Like revalAction, the button stops the pending timer first so a manual parse does not
		// get a second timer-driven parse.
		m_doParse = new JButton ("Revalidate");
		m_doParse.addActionListener (new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				m_timer.stop();
				reparse();
			}
		});
		m_doParse.setToolTipText (getString (REVALIDATE_TOOLTIP));

		// Auto-highlight checkbox.
		final JCheckBox autoHighlight = new JCheckBox (getString (AUTO_HIGHLIGHT_LABEL), isAutoHighlightPolicy());
		autoHighlight.addActionListener (new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				setAutoHighlight (((JCheckBox)e.getSource ()).isSelected());
			}
		});
		
		// Validation policy checkbox.
		final JCheckBox autoValidate = new JCheckBox (getString (AUTO_VALIDATE_LABEL),  isAutoValidatePolicy ());
		autoValidate.addActionListener (new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				setAutoValidate (((JCheckBox)e.getSource ()).isSelected());
			}
		});
		autoValidate.setToolTipText (getString (AUTO_VALIDATE_TOOLTIP));

		controlPanel.add (m_doParse);
		controlPanel.add (createHorizontalStrut ());

		// Subclasses can read m_controlPanelAddIndex as an insertion position; it is 6 when the
		// show button is present and 5 otherwise.
		if (m_canShow) {
			m_doShowButton = new JButton (getShowAction ());
			m_doShowButton.setIcon (null);
			controlPanel.add (m_doShowButton);
			controlPanel.add (createHorizontalStrut ());
			m_controlPanelAddIndex = 6;
		} else {
			m_doShowButton = new JButton ();
			m_controlPanelAddIndex = 5;//index based on the number of items added before this in this method.
		}
		controlPanel.add (createHorizontalStrut ());
		
		// The encoding menu and both option checkboxes live in the options button's popup rather
		// than directly on the bar; the checkboxes start from the stored policy, not from this
		// editor's current setting.
		controlPanel.add (getOptionsButton ());	
		getOptionsButton ().getPopupMenu ().add (getEncodingMenu ());
		getOptionsButton ().getPopupMenu ().add (autoHighlight);
		getOptionsButton ().getPopupMenu ().add (autoValidate);
		
		controlPanel.add (Box.createHorizontalGlue ());
		
		// Glue ahead of these pushes the four status labels to the right edge, each held at the
		// width measured from its sample text.
		controlPanel.add(ComponentBox.createHorizontalStrutComponent (m_encLabel, encWidth));

		controlPanel.add(ComponentBox.createHorizontalStrutComponent (m_sizeLabel, sizeWidth));

		controlPanel.add(ComponentBox.createHorizontalStrutComponent (m_lineLabel, lineLabelWidth));
		controlPanel.add(ComponentBox.createHorizontalStrutComponent (m_columnLabel, columnLabelWidth));
		
		return controlPanel;
	}
	
	/**
	 * Without an error split the inner panel is the superclass's; once the split exists, the text
	 * panel is its top component.
	 */
	public JPanel getInnerPanel(){
		if(m_errEditorSplit == null){
			return super.getInnerPanel();
		}else{
			return (JPanel)m_errEditorSplit.getTopComponent();
		}
	}
	
	/**
	 * Keeps the replacement in the same slot: the BorderLayout centre when there is no error
	 * split, otherwise the top of that split.
	 */
	public void setInnerPanel(JPanel panel){
		if(m_errEditorSplit == null){
			remove(super.getInnerPanel());
			add(panel, BorderLayout.CENTER);
		}else{
			m_errEditorSplit.setTopComponent(panel);
		}
	}
	
	public JComponent getErrorPanel(){
		return m_errEditorSplit == null ? null :  (JComponent)m_errEditorSplit.getBottomComponent();
	}
	
	/**
	 * The first call wraps the current text area in a vertical split with the error panel
	 * underneath at 90 percent; if a right-side split already exists the new split replaces its
	 * left side, otherwise it takes the centre. Later calls only swap the bottom component.
	 */
	public void setErrorPanel(JComponent panel){
		if(m_errEditorSplit == null){
			JComponent top;
			if(m_attrEditorSplit == null){
				top = super.getInnerPanel();
				remove(top);
				
			}else{
				top = (JComponent)m_attrEditorSplit.getLeftComponent();
				m_attrEditorSplit.remove(top);
			}
			// The top component must be removed from its old parent before it is placed in the new
			// split, which the branches above do.
			m_errEditorSplit = new LinedTextEditorView.Splitter(JSplitPane.VERTICAL_SPLIT, top, panel, .9);
			((LinedTextEditorView.Splitter)m_errEditorSplit).setOneTouchExpandable(true);
			m_errEditorSplit.setBorder(com.nokia.wtk.app.LookFactory.nullBorder());
			if(m_attrEditorSplit == null){
				add(m_errEditorSplit, BorderLayout.CENTER);
			}else{
				m_attrEditorSplit.setLeftComponent(m_errEditorSplit);
			}
		}else{
			m_errEditorSplit.setBottomComponent(panel);
		}
	}
	
	
	public JComponent getRightSidePanel (){
		return m_attrEditorSplit == null ? null : (JComponent)m_attrEditorSplit.getRightComponent();
	}
	
	/**
	 * The first call puts the current left content, either the inner panel or the error split,
	 * into a horizontal split with the given panel on the right at 75 percent. Calling this and
	 * setErrorPanel in either order gives the same nesting: the right-side split holds the error
	 * split, which holds the text.
	 */
	public void setRightSidePanel(JComponent panel){
		if(m_attrEditorSplit == null){
			JComponent left;
			if(m_errEditorSplit == null){
				left = super.getInnerPanel();
			}else{
				left = m_errEditorSplit;				
			}	
			remove(left);
			
			// Later calls use setBottomComponent, which on a horizontal JSplitPane sets the right
			// component.
			m_attrEditorSplit = new LinedTextEditorView.Splitter(JSplitPane.HORIZONTAL_SPLIT, left, panel, .75);
			
			((LinedTextEditorView.Splitter)m_attrEditorSplit).setOneTouchExpandable(true);
			m_attrEditorSplit.setBorder(com.nokia.wtk.app.LookFactory.nullBorder());
			
			add(m_attrEditorSplit, BorderLayout.CENTER);
		}else{
			m_attrEditorSplit.setBottomComponent(panel);
		}
	}
	

	/**
	 * Built on first request, which also creates the four status labels and the revalidate button
	 * that other methods update.
	 */
	public JPanel getControlPanel () {
		if (m_controlPanel == null) {
			m_controlPanel = createControlPanel ();
		}
		return m_controlPanel;
	}
	
	protected MenuButton getOptionsButton (){
			if(m_optionsButton == null){
					m_optionsButton = new MenuButton ("Options");
			}
			return m_optionsButton;
	}
	
	/**
	 * Created once and shared by the key binding, the context menu and the show button; its action
	 * runs the subclass's showOnPhone.
	 */
	protected javax.swing.Action getShowAction () {
		if (m_doShowAction == null) {
			m_doShowAction = new javax.swing.AbstractAction (getString (SHOW_MENU_NAME))	{
				{
					putValue("ActionCommandKey", getString (SHOW_MENU_NAME));
					putValue("ShortDescription", getString ("editor.show.tooltip"));
					KeyStroke accelK = EditorView.PRIMARY_SHOW_ACTION_KEYSTROKE;
					putValue("AcceleratorKey", accelK);
					putValue("SmallIcon", AppEnvironment.getIcon ("app.general.empty.icon"));
				}

				public void actionPerformed(ActionEvent e)	{
					showOnPhone ();
				}
			};
		}
		return m_doShowAction;
	}
	
	protected EncodingMenu getEncodingMenu () {
		if (m_encMenu == null) m_encMenu = new EncodingMenu (getString (CHAR_ENCODING_LABEL), this);
		return m_encMenu;
	}

	/**
	 * Registers six boolean entries with their defaults on first use and returns the same set
	 * afterwards.
	 */
	public static PropertySet getPreferences(){
		if(g_preferences == null){
			g_preferences = new PropertySet();
			g_preferences.addProperty(AUTO_VALIDATE_PROPERTY, Boolean.class, AUTO_VALIDATE_DEFAULT, true);
			g_preferences.addProperty(AUTO_TAB_PROPERTY, Boolean.class, AUTO_TAB_DEFAULT, true);
			g_preferences.addProperty(AUTO_HIGHLIGHT_PROPERTY, Boolean.class, AUTO_HIGHLIGHT_DEFAULT, true);
			g_preferences.addProperty(VALIDATE_TO_DTD_PROPERTY, Boolean.class, VALIDATE_TO_DTD_DEFAULT, true);
			g_preferences.addProperty(SHOW_WARNINGS_PROPERTY, Boolean.class, SHOW_WARNINGS_DEFAULT, true);
			g_preferences.addProperty("errors-dialog-alert", Boolean.class, ERRORS_ALERT_DEFAULT, true);
		}
		return g_preferences;
	}
	/**
	 * Each policy getter reads the live user property and falls back to the class default when it
	 * is absent.
	 */
	public static boolean isAutoValidatePolicy () {
		return AppEnvironment.getUserProperties().getBooleanValue(AUTO_VALIDATE_PROPERTY, AUTO_VALIDATE_DEFAULT);
	}
	public static boolean isShowWarningsPolicy() {
		return AppEnvironment.getUserProperties().getBooleanValue(SHOW_WARNINGS_PROPERTY, SHOW_WARNINGS_DEFAULT);
	}
	
	public static boolean isAutoTabPolicy () {
		return AppEnvironment.getUserProperties().getBooleanValue(AUTO_TAB_PROPERTY, AUTO_TAB_DEFAULT);
	}
	
	public static boolean isAutoHighlightPolicy () {
		return AppEnvironment.getUserProperties().getBooleanValue(AUTO_HIGHLIGHT_PROPERTY, AUTO_HIGHLIGHT_DEFAULT);
	}
	


	protected  boolean isShowWarnings () {	
		return m_isShowWarnings;
	}
	
	protected void setShowWarnings(boolean setting) {
		m_isShowWarnings = setting;
	}
	
	protected boolean isAutoHighlight () {	
		return m_isAutoHighlight;
	}
	
	/**
	 * Turning highlighting off removes every highlight on the pane, including any error-line
	 * highlight from highlightLine.
	 */
	protected void setAutoHighlight(boolean setting) {
		this.m_isAutoHighlight=setting;
		if(!m_isAutoHighlight)
			m_editor.getHighlighter().removeAllHighlights();
		
	}
	protected boolean isAutoTab () {	
		return m_isAutoTab;
	}
	
	protected void setAutoTab(boolean setting) {
		this.m_isAutoTab=setting;
	}
	protected boolean isAutoValidate () {
		return m_isAutoValidate;
	}

	/**
	 * Only changes the flag; a timer already running still reaches timerUpdate, which checks the
	 * flag again before parsing.
	 */
	protected void setAutoValidate(boolean setting) {
		this.m_isAutoValidate=setting;
	}
	
	
	
	static Component createHorizontalStrut () {
		return createHorizontalStrut (1);
	}
	
	static Component createHorizontalStrut (int multiplier) {
		return Box.createHorizontalStrut (multiplier * LookFactory.getGap ());
	}

	protected void addControlPanelContent(JPanel controlPanel) {
		// Do nothing
	}
	
	/**
	 * Created on first use and then reused, so every error list goes to the same pane.
	 */
	protected PCErrorPane getDefaultErrorPanel(){
		if(m_errorPane == null){
			m_errorPane = new PCErrorPane(this);
			m_errorPane.setToolTipText(AppEnvironment.getString("editor.errors.tooltip"));
		}
		return m_errorPane;
	}

	public boolean setCaretPosition (int lineNumber, int columnNumber) {
		lineNumber --;
		try {
			javax.swing.text.Element lineElem = m_editor.getDocument ().getDefaultRootElement ().getElement (lineNumber);
			int se = lineElem.getStartOffset ();
			m_editor.setCaretPosition (lineElem.getStartOffset () + columnNumber);
			return true;
		}
		catch (Exception ex) {
		}
		return false;
	}

	public boolean selectLine (int lineNumber) {
		return setCaretPosition (lineNumber, 0);
	}

	/**
	 * Resets (redisplays) the line numbers
	 */
	public void syncLineNumbers () {
		syncLineNumbers (m_editor.getDocument (), getCursorPosition ());
	}

	private synchronized void doRefresh () {
		this.validate ();
		this.repaint ();
	}

	/**
	 * A missing resource key gives an empty string; otherwise the argument fills placeholder {0}
	 * of the message pattern.
	 */
	private String format (String key, String arg) {
		return format (key, new Object[] {arg});
	}

	private String format (String key, Object[] params) {
		String message = AppEnvironment.getString (key);
		if (message == null) {
			return "";
		}
		return MessageFormat.format (message, params);
	}
	
	public void requestFocus() {
		m_editor.requestFocus();	
	}
	
	/**
	 * Returns the whole document text, or an empty string when there is no document or the read
	 * fails.
	 */
	public String getText(){
		Document doc = m_editor.getDocument();
		String text = "";
		if(doc == null){
			return text;
		}
		try {
			text = doc.getText(0, doc.getLength());
		}catch(BadLocationException ble){
			Log.debug(new StringBuffer("Bad getText() location: ").append(doc.getLength()).toString());
		}
		return text;
	}
	
	public void setText(String text){
		m_editor.setText(text);
	}

	/**
	 * Fires a "source-file" property change carrying the old and new file; save and load read this
	 * file.
	 */
	public void setSourceFile(File file) {
		File oldFile = m_sourceFile;
		m_sourceFile = file;
		firePropertyChange ("source-file", oldFile, m_sourceFile);
	}

	public File getSourceFile () {
		return m_sourceFile;
	}

	public void save() throws IOException {
		File sourceFile = m_sourceFile;
		if(sourceFile == null){
			throw new IOException ("File name not defined.");
		} else{
			save(sourceFile);
		}
	}
	
	public void saveAsTemplate(File templateFile) throws IOException{
		if(templateFile ==  null){
			throw new IOException ("Template file name not defined!");
		}else{
			save(templateFile);
		}
	}
	
	/**
	 * Writes with the view's character encoding, or the platform default when none is set. The
	 * stream is closed even when writing fails, and the dirty flag is cleared only after a
	 * successful write.
	 */
	protected void save(File saveFile) throws IOException {
		String encoding = getCharEncoding();
		
		try{
			FileOutputStream out = new FileOutputStream(saveFile);
			try {
				out.write (encoding == null ? getText().getBytes() : getText().getBytes(encoding));
			} finally {
				out.close ();
			}
			setDirty(false);
		}catch(IOException ioe){
			throw ioe;
		}
		
		MessageWriters.WarnMsg.println(new StringBuffer("Saved ").append(saveFile.getAbsolutePath()).append(" encoded as ").append(encoding).toString());
	}
	
	/**
	 * Fires a "dirty" property change only when the value actually changes, so repeated calls with
	 * the same value are silent.
	 */
	protected void setDirty(boolean dirty){
		if (dirty == mDirty){
			return;
		}
		boolean wasDirty = mDirty;
		mDirty = dirty;
		firePropertyChange("dirty", new Boolean(wasDirty), new Boolean(mDirty));
	}
	
	
	/**
	 * Always returns true. A null template only logs a warning; otherwise the text is turned into
	 * bytes with the platform default and loaded with no encoding, so load picks the encoding. The
	 * view ends clean even if loading failed.
	 */
	protected boolean makeNew(String template){
		if (template == null) {
			MessageWriters.WarnMsg.println (AppEnvironment.getString (MSG_NEW_MISSING_TEMPLATE));
			setDirty(false);
			return true;
		}
		
		try {
			load (new ByteArrayInputStream (template.getBytes ()), null);
		} catch (FileNotFoundException fnfe) {
			MessageWriters.WarnMsg.println (format (MSG_FILE_NOT_FOUND_EXCEPTION, fnfe.getMessage ()));
		} catch (IOException ioe) {
			MessageWriters.WarnMsg.println (format (MSG_NEW_READ_EXCEPTION, ioe.getMessage ()));
		}
		setDirty(false);
		
		return true;
	}
	
	protected boolean makeNew(InputStream input){
		if (input == null) {
			MessageWriters.WarnMsg.println (AppEnvironment.getString (MSG_NEW_MISSING_TEMPLATE));
			setDirty(false);
			return true;
		}
		
		try {
			load (input, null);
		} catch (IOException ioe) {
			MessageWriters.WarnMsg.println (format (MSG_NEW_READ_EXCEPTION, ioe.getMessage ()));
		}
		
		setDirty(false);
		
		return true;
		
	}
	
	/**
	 * A user template stream takes priority; otherwise the named template is used, with
	 * defaultTemplate assigned first when no name is set.
	 */
	protected InputStream getTemplateStream(String defaultTemplate){
		InputStream input = getUserTemplateStream();
		if(input == null){
			// Fall back to the named template, using the default name if none is set.
			if(getTemplate() == null){
				setTemplate(defaultTemplate);
			}
			input = ContentTemplate.getTemplateStream(getTemplate());
		}
		return input;	
	}
	
	/**
	 * A missing file is silently ignored and leaves the document as it was; other read errors
	 * propagate after the stream is closed.
	 */
	public void load() throws IOException {		
		File sourceFile = m_sourceFile;
		if (sourceFile == null) {
			throw new IOException ("File name not defined.");
		}

		try {
			FileInputStream fis = new FileInputStream (sourceFile);
			String encoding = getCharEncoding();
			try {
				this.load (fis, encoding);
			} catch (IOException ex) {
				throw ex;
			} finally {
				fis.close ();
			}
		} catch (FileNotFoundException ex) {
			// A missing source file leaves the editor unchanged.
		}
	}
	
	/**
	 * With no encoding given, the "default-text-encoding" user property is used and recorded. If
	 * that is also null or empty, the platform file encoding is recorded and used, so the view
	 * always ends with a known encoding before reading.
	 */
	public void load (InputStream input, String encoding) throws IOException {
		if (input == null) {
			return;
		}
		if (encoding == null) {
			encoding = (String)AppEnvironment.getUserProperties().getValue("default-text-encoding");
			setCharEncoding (encoding);
		}
		if (encoding != null && encoding.length () > 0) {
			InputStreamReader isr = new InputStreamReader (input, encoding);
			load (isr);
		} else {
			// No encoding defined for editor: use the file encoding.
			encoding = CharacterEncoding.getFileEncoding ().getJavaName ();
			setCharEncoding (encoding);
			InputStreamReader isr = new InputStreamReader (input, encoding);
			load (isr);
		}		
	}
	
	/**
	 * Reading line by line rewrites every line ending as a single newline and always ends the text
	 * with one: "a\r\nb" becomes "a\nb\n".
	 */
	public void load (Reader input) throws IOException {
		if (input == null) {
			return;
		}
		BufferedReader reader = new BufferedReader (input);
		String str = null;

		StringBuffer fileStr = new StringBuffer ();
		str = reader.readLine ();
		while (str != null) {
			fileStr.append (str);
			fileStr.append ('\n');
		
			str = reader.readLine ();
		}

		String theFile = fileStr.toString ();

		// First clear the buffer
		try {
			// Replacing the content fires a remove and an insert; each restarts the timer and
			// marks the view dirty, which the explicit reparse and setDirty(false) below then
			// settle.
			m_doc.remove (0, m_doc.getLength ());

			// Write the entire file again
			m_doc.insertString (0, theFile, null);
		}		
		catch (BadLocationException ex) {
		}		
		
		// The caret goes back to the start, then the text is parsed at once rather than waiting
		// for the timer.
		m_editor.setCaretPosition (0);		
		reparse ();
		updateByteCountDisplay ();
		
		setDirty(false);
	}

	/**
	 * A null encoding is ignored. Otherwise the superclass value is set, the status label and
	 * encoding menu follow it, and the view is marked dirty because a later save would write
	 * different bytes.
	 */
	public void setCharEncoding (String encoding) {
		if (encoding == null) {
			return;
		}
		super.setCharEncoding (encoding);
		m_encLabel.setText (getCharEncoding ());
		getEncodingMenu ().setEncoding (getCharEncoding ());
		setDirty(true);
	}

	/**
	 * Generate an error list string.
	 *
	 * @param infos an EncodingInfo[] array.
	 * @return a sting representation of the EncodingInfo array.
	 */
	protected static String getTruncatedErrorList (EncodingInfo[] infos) {
		return getTruncatedErrorList (infos, 100, 10);
	}
	
	/**
	 * Generate an error list string using the maxLineLen and maxLines
	 * given.
	 *
	 * @param infos an EncodingInfo[] array.
	 * @param maxLineLen the max length of a errror info string element in the EncodingInfo array.
	 * @param maxLines the max number of errors to return.
	 * @return a sting representation of the EncodingInfo array.
	 */
	protected static String getTruncatedErrorList (EncodingInfo[] infos, int maxLineLen, int maxLines) {
		// With maxLineLen 100, a 150-character entry becomes its first 96 characters plus " ...",
		// 100 in all. With 12 entries and maxLines 10, ten indented lines are followed by a final
		// "    ..." line. Null or empty input gives "".
		if (infos != null && infos.length > 0) {
			StringBuffer sb = new StringBuffer(maxLines*64);
			int count = Math.min (infos.length, maxLines);
			for (int i = 0; i < count; i++) {
				String docString = infos[i].toString();
				if(docString.length() > maxLineLen){
					docString =  new StringBuffer().append(docString.substring(0, maxLineLen - 4)).append(" ...").toString();
				}
				if (i > 0) {
					sb.append ('\n');
				}
				sb.append ("    ").append (docString);
			}
			if (infos.length > maxLines) {
				sb.append ("\n    ...");
			}
			return sb.toString ();
		}
		return "";
	}

	/**
	 * Returns the "wap-file-too-large-threshold" size in bytes if the content
	 * length exceeds it and the "wap-file-too-large-alert" user property is
	 * set, otherwise -1. Also returns -1 if either property is not found.
	 */
	protected int checkSize (int contentLen) {
		// Example: threshold 30000, alert true and length 35000 returns 30000; with alert false or
		// length 30000 it returns -1.
		PropertySet us = AppEnvironment.getUserProperties();
		Integer maxSizeInBytes = (Integer)us.getValue("wap-file-too-large-threshold");
		Boolean alertSizeExcession = (Boolean)us.getValue("wap-file-too-large-alert");

		if (alertSizeExcession != null && maxSizeInBytes != null) {
			int maxSize = maxSizeInBytes.intValue();
			if (contentLen > maxSize && alertSizeExcession.booleanValue()) {
				return maxSize;
			}
			return -1;
		}

		// If user prefs not set yet for this, never alert.
		return -1;
	}
	
	/**
	 * An empty or null list is stored as NO_INFO, disables the view-errors action and clears the
	 * showing flag; a non-empty list is stored and enables the action, but the pane is not updated
	 * until showErrors runs.
	 */
	private void setErrors(EncodingInfo[] infos){
		if(infos == null || infos.length == 0){
			m_errors = EncodingInfo.NO_INFO;
			getViewErrorsAction ().setEnabled (false);
			hideErrors();
			return;
		}
		m_errors = infos;
		getViewErrorsAction ().setEnabled (true);
	}

	boolean showErrors(EncodingInfo[] infos) {
		setErrors(infos);
		return showErrors ();
	}

	/**
	 * Wraps one description as a single EncodingInfo on the given line, with the other two numeric
	 * fields set to 0.
	 */
	boolean showErrors (int lineNum, String desc) {
		return showErrors (new EncodingInfo[] {new EncodingInfo (0, lineNum, 0, desc)});
	}
	
	void clearErrors () {
		getDefaultErrorPanel().clearErrors();
	}

	/**
	 * The current list is always passed to the error pane; the return value says whether there was
	 * anything to show, and the view-errors action uses it as its new enabled state.
	 */
	public boolean showErrors () {
		getDefaultErrorPanel().addErrors(m_errors);

		if (m_errors != null && m_errors.length != 0) {
			if (!m_showingErrors) {
				m_showingErrors = true;
			}
			return true;
		} else {
			hideErrors ();
			return false;
		}
	}
	
	/**
	 * Only clears the showing flag; the error pane keeps its entries until clearErrors is called.
	 */
	void hideErrors() {
		if (m_showingErrors) {
			m_showingErrors = false;
		}
	}
	
	public Action getFindAction(){
		return findAction;
	}

	public Action getCutAction() {
		return m_cutAction;
	} 
  	
  	public Action getCopyAction() {
  		return m_copyAction;
  	}
  	
  	public Action getPasteAction() {
  		return m_pasteAction;
  	}

	public final Action getViewErrorsAction () {
		return viewErrorsAction;
	}

	public final Action getHideErrorsAction () {
		return hideErrorsAction;
	}

	public final Action getUndoAction () {
		return m_undoAction;
	}

	public final Action getRedoAction () {
		return m_redoAction;
	}

	/**
	 * Set the undo and redo state based on the pending ops in the UndoManager.
	 */
	public void setUndoRedo () {
		// Menu names come from the manager's presentation names, so a grouped replacement shows as
		// "Undo replace" or "Redo replace".
		if (undoManager_.canRedo ()) {
			m_redoAction.putValue ("Name", undoManager_.getRedoPresentationName ());
			m_redoAction.setEnabled (true);
		} else {
			m_redoAction.putValue ("Name", "No Redo");
			m_redoAction.setEnabled (false);
		}

		if (undoManager_.canUndo ()) {
			m_undoAction.putValue ("Name", undoManager_.getUndoPresentationName ());
			m_undoAction.setEnabled (true);
		} else {
			m_undoAction.putValue ("Name", "No Undo");
			m_undoAction.setEnabled (false);
		}
	}
	
	/**
	 * The timer is stopped first so a pending auto-validation cannot reparse a view being torn
	 * down. After this call the pane, document and undo manager references are null and the view
	 * must not be used again.
	 */
	public void doClose (){
		m_timer.stop();
		super.doClose();
		
		m_doc = null;
		
		// Drops all pending undos.
		undoManager_.discardAllEdits();
		
		m_editor = null;
		m_lineLabel = null;
		m_sizeLabel = null;
		m_columnLabel = null;
	
		// Detaches the undo manager from the find dialog before disposing of the dialog, since the
		// manager is discarded just below.
		if(m_findDialog != null){
			m_findDialog.removeReplaceListener(undoManager_);
			m_findDialog.dispose();
		}
		
		if(m_sysListener != null){
			m_sys.removePropertyChangeListener(m_sysListener);
		}
		
		undoManager_ = null;
		
		removeAll();
		
	}

	/**
	 * Built on first use. The hierarchy listener hides the dialog whenever this view stops
	 * showing, and the undo manager is registered for replacements so a replace is undone as one
	 * step.
	 */
	private FindDialog getFindDialog () {
		if (m_findDialog == null) {
			m_findDialog = new FindDialog (m_editor);
			this.addHierarchyListener (new HierarchyListener () {
				public void hierarchyChanged (HierarchyEvent he) {
					if (m_findDialog.isVisible () && ! ParsedContentEditor.this.isShowing ()) {
						m_findDialog.setVisible (false);
					}
				}
			});
			m_findDialog.addReplaceListener(this.undoManager_);
		}
		return m_findDialog;
	}

	/**
	 * Initialize the parser.
	 */
    public abstract void initParser();

	/**
	 * Force the parse to be redone.
	 */
    public abstract void reparse();

	/**
	 * Clears the parser.
	 */
	public abstract void clearParser();
	
	/**
	 * Shows the current content on the device.
	 */
	protected abstract void showOnPhone();
	
	/**
	 * Both toggle only the revalidate button, which exists once getControlPanel has built it.
	 */
	protected void disableParseButton() {
		m_doParse.setEnabled (false);
	}
	protected void enableParseButton() {
		m_doParse.setEnabled (true);
	}

	protected void refreshText() {
		m_editor.repaint();
	}

	public int getCursorPosition () {
		return m_editor.getCaretPosition();
	}

	/**
	 * Positions equal to or past the length are ignored: with length 50, position 50 leaves the
	 * caret where it was.
	 */
	public void setCursorPosition (int pos) {
		if ( pos < getLength() ){
			m_editor.setCaretPosition (pos);
		}
	}

	public int getLength()
	{
		return m_editor.getDocument ().getLength();
	}

	/**
	 * Attaches this view to the current document; stopListening also stops the timer so no reparse
	 * is left pending.
	 */
	protected void startListening () {
		m_editor.getDocument ().addDocumentListener (this);
	}

	protected void stopListening () {
		m_editor.getDocument ().removeDocumentListener (this);
		m_timer.stop();
	}

	private void updateLineColumnDisplay (CaretEvent ce) {
		// Get line number where caret needs to go. Line numbers start at 1.
		int dot = ce.getDot();
		int lineNumber = 1;
		int lineStart = 1;
		javax.swing.text.Element line = null;
		try {
			javax.swing.text.Element root = m_editor.getDocument().getDefaultRootElement();
			lineNumber = root.getElementIndex(dot);
			line = root.getElement(lineNumber);
			lineStart = line.getStartOffset ();
		} catch (Exception ex) {
		}
		int columnNumber = dot - lineStart;
		columnNumber++;
		lineNumber++;

		// Display results
		m_lineLabel.setText (getString ("editor.line.label") + " " + lineNumber);
		m_columnLabel.setText (getString ("editor.column.label") + " " + columnNumber);
	}
	
	
	/**
	 * Returns the 0-based element index from the root element; the initial 1 survives only when
	 * the lookup throws.
	 */
	protected int getLineNumber(int offset){
		int lineNumber = 1;
		javax.swing.text.Element line = null;
		try {
			javax.swing.text.Element root = m_editor.getDocument().getDefaultRootElement();
			lineNumber = root.getElementIndex(offset);
		} catch (Exception ex) {
		}
		return lineNumber;
	}

	/**
	 * The "bytes" shown are the document length in characters, not the encoded size.
	 */
	private void updateByteCountDisplay () {
		javax.swing.text.Document doc = m_editor.getDocument ();
		m_sizeLabel.setText (new StringBuffer ().append (doc.getLength ()).append (" bytes").toString ());
	}
	
	/**
	 * Runs when the one-shot timer fires; auto-validation is checked again here so a setting
	 * turned off while the timer was pending prevents the parse.
	 */
	public void timerUpdate () {
		if (isAutoValidate()) {
			reparse();
		}
		m_timer.stop();
	}
	
	/**
	 * Only used for debug output; the timer itself calls timerUpdate through the overridden
	 * fireActionPerformed.
	 */
	public void actionPerformed (ActionEvent e) {
		if (gDebug) {
			dbgOut ("Timer!");
		}
	}	

	/**
	 * Finds the parse node containing the caret and, when auto-highlight is on, replaces all
	 * highlights with either that node's span or the current selection. The status labels are
	 * updated on every caret move.
	 */
	public void caretUpdate (CaretEvent ce) {	
		// With no node at the caret both bounds stay 0, so no block highlight is added.
		ParseNode targetNode = getParseNodeMap ().getFirstContainedNode (ce.getDot());
		int pStart = 0, pEnd = 0;
		if ( null != targetNode ){
			pStart = targetNode.getStart ();
			pEnd = targetNode.getEnd ();
		}
		
		// Disable copy/cut when there is no selection
		boolean disableCopyCut = ce.getDot () == ce.getMark () ? true : false;
		// Cut and copy are enabled only while there is a selection.
		m_cutAction.setEnabled (!disableCopyCut);
		m_copyAction.setEnabled (!disableCopyCut);
		
		if(isAutoHighlight()) {
			Highlighter h = m_editor.getHighlighter();
			// Default painter for the block around the caret.
			DefaultHighlighter.DefaultHighlightPainter p = new DefaultHighlighter.DefaultHighlightPainter (HIGHLIGHT_COLOR);
			// Removing all highlights also drops any error-line highlight set by highlightLine.
			h.removeAllHighlights();
			
			//if there is something selected, highlight the selection
			if(ce.getDot() != ce.getMark()) {
				// The selection is ordered whichever way it was made: dot 10 and mark 4 give the
				// range 4 to 10.
				pStart = ce.getDot() < ce.getMark() ? ce.getDot() : ce.getMark();
				pEnd = ce.getDot() < ce.getMark() ? ce.getMark() : ce.getDot();
				//actually use the caret highlight color
				MagicCaret mc = (MagicCaret)m_editor.getCaret();
				// The selection range is painted in the caret's own selection colour rather than
				// the block colour, so it still looks like a selection.
				p = new DefaultHighlighter.DefaultHighlightPainter(mc.getPainterColor());
			}
			// An empty range, such as a zero-length node, is skipped rather than added.
			if(pStart != pEnd){
				try {
					m_lastHighlight = h.addHighlight(pStart, pEnd, p);
				}
				catch (javax.swing.text.BadLocationException ex) {
				}
			}
		}
	
		updateLineColumnDisplay (ce); 
	}

	/**
	 * Each insertion refreshes line numbers and size, restarts the three-second timer when
	 * auto-validation is on, and marks the view dirty.
	 */
	public void insertUpdate (DocumentEvent e) {
		if (gDebug) {
			dbgOut (new StringBuffer ().append ("INSERT ").append (e.getLength ()).append (" bytes at ").append (e.getOffset ()).toString ());
		}
		syncLineNumbers (m_editor.getDocument(), getCursorPosition ());
		updateByteCountDisplay ();

		// restart moves the deadline back, so continuous typing delays parsing until the editor
		// has been idle for 3000 ms.
		if (isAutoValidate()) {
			m_timer.restart();
		}	

		setDirty(true);
		
		// Repaint the text.
		refreshText();
	}

	public void changedUpdate (DocumentEvent e) {
		if (gDebug) {
			dbgOut (new StringBuffer ().append ("CHANGE at ").append (e.getOffset ()).toString ());
		}
	}

	/**
	 * Mirrors insertUpdate for removals, including restarting the timer and marking the view
	 * dirty.
	 */
	public void removeUpdate (DocumentEvent e) {
		if (gDebug) {
			dbgOut (new StringBuffer ().append ("REMOVE ").append (e.getLength ()).append (" bytes at ").append (e.getOffset ()).toString ());
		}
		syncLineNumbers (m_editor.getDocument (), getCursorPosition ());
		updateByteCountDisplay ();

		if (isAutoValidate()) {
			m_timer.restart();
		}

		setDirty(true);
		
		// Repaint the text.
		refreshText();
	}

	protected ParseNode.Map getParseNodeMap () {
		return m_map;
	}
	
	public boolean highlightLine(int line){
		line -= 1;
		if(line >= 0){
			try {
				clearErrorHighlights();
				Element lineElem =  m_doc.getDefaultRootElement().getElement(line);
				int start = lineElem.getStartOffset();
				int end = lineElem.getEndOffset();

				errorHighLight = m_editor.getHighlighter().addHighlight(start, end, m_errorPainter);	
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;		
	}
	
	/**
	 * Removes only the highlight tag stored by highlightLine, leaving other highlights in place.
	 */
	protected void clearErrorHighlights(){
		if(errorHighLight != null){
			m_editor.getHighlighter().removeHighlight(errorHighLight);
		}
	}

	static void dbgOut (String str) {
                System.out.println (str);
	}
	
	/**
	 * An UndoManager that ignores the first edit after the owning editor raises blockUndo, and
	 * between replaceStart and replaceEnd collects every edit into one compound edit. addEdit
	 * always returns false, so edits are never merged into the previous one.
	 */
	private static final class ReplaceListenerBlockUndoManager extends UndoManager implements FindDialog.ReplaceListener {
		
		private boolean replacing;
		private CompoundEdit replaceEdit;
		private final ParsedContentEditor editor;
		
		private ReplaceListenerBlockUndoManager(ParsedContentEditor editor){
			this.editor = editor;
			this.replacing = false;
			this.replaceEdit = null;
		}
		
		/**
		 * The blockUndo check comes first, so a blocked edit is dropped even during a replacement.
		 */
		public synchronized boolean addEdit (UndoableEdit edit) {
			if(editor.blockUndo){
				editor.blockUndo = false;
				return false;
			}
			if(replacing){
		  		replaceEdit.addEdit(edit);
		  		return false;
		  	}
		  	super.addEdit(edit);
		  	return false;
		}
		
		/**
		 * Called by the find dialog before a replacement; the compound edit's presentation names
		 * become the undo and redo menu names.
		 */
		public void replaceStart(){
			replacing = true;
	  		replaceEdit =  new CompoundEdit() {
	  			public String getUndoPresentationName  () {
	  				return "Undo replace";
	  			}
			
	  			public String getRedoPresentationName () {
	  				return "Redo replace";
	  			}
			};
		}
		
		/**
		 * Closes the compound edit and records it as one step with the base addEdit, bypassing the
		 * blocking and collecting checks above; the menu names are then refreshed.
		 */
		public void replaceEnd() {
			replacing = false;
	  		if(replaceEdit != null){
	  			replaceEdit.end();
	  			super.addEdit(replaceEdit);	    
		    	editor.setUndoRedo();
	  		}
	  		replaceEdit = null;
		}
		
		public void redo () throws CannotRedoException {
			super.redo ();
			editor.setUndoRedo ();
		}
		
		public void undo () throws CannotRedoException {
			super.undo ();
			editor.setUndoRedo ();
		}
		
		/**
		 * The base class routes the edit through the overridden addEdit; the editor's undo and
		 * redo actions are refreshed afterwards.
		 */
		public void undoableEditHappened (UndoableEditEvent e) {
			super.undoableEditHappened(e);
			editor.setUndoRedo ();
		}
	}
	
	// Caret that removes all highlights when positioned by the mouse.
    static class MagicCaret extends DefaultCaret{
    	/**
    	 * Any mouse positioning of the caret removes every highlight on the component.
    	 */
    	public void positionCaret (MouseEvent e) {
    		super.positionCaret(e);
    		getComponent().getHighlighter().removeAllHighlights();
    	}
    	
    	// Color of the selection painter.
    	public Color getPainterColor() {
    		// Requires the selection painter to be a DefaultHighlightPainter, or the cast fails.
    		return ((DefaultHighlighter.DefaultHighlightPainter)getSelectionPainter()).getColor();
    	}
    
    }
	
	/**
	 * Redo and undo failures, such as when there is nothing left, are swallowed; the actions'
	 * enabled state from setUndoRedo normally prevents them.
	 */
	static class RedoAction extends AbstractAction {
		  private final ParsedContentEditor editor;
				
		  RedoAction (ParsedContentEditor editor) {
		  	this.editor = editor;
		  	this.putValue (Action.SHORT_DESCRIPTION, "Redo");
		  }
				
		  public void actionPerformed (ActionEvent e) {
		  	try {
		  		editor.undoManager_.redo ();
		  	}
		  	catch (Exception ex) {
		  	}
		  }
	}
		
	static class UndoAction extends AbstractAction {
		private final ParsedContentEditor editor;
		
	  	UndoAction (ParsedContentEditor editor) {
	  		this.editor = editor;
	  		this.putValue (Action.SHORT_DESCRIPTION, "Undo");
	  	}
	
	  	public void actionPerformed (ActionEvent e) {
	  		try {
	  			editor.undoManager_.undo ();
	  		}
	  		catch (Exception ex) {
	  		}
	  	}
	} 
        
	/**
	 * Delegates to the find dialog, creating it and its listeners on first use.
	 */
	static class FindAction extends AbstractAction {
		private final ParsedContentEditor editor;
		
		FindAction (ParsedContentEditor editor){
			this.editor = editor;
			ActionsUtilities.findActionStyler(this);
		}
		
		public void actionPerformed(ActionEvent ae){
			editor.getFindDialog().actionPerformed(ae);
		}
	}
	
	/**
	 * Lays out the document's child views in one vertical box at the page size and paints them
	 * page by page, starting each page at the first child that did not fit on the previous one.
	 */
	static class PrintViewTemp extends BoxView {

	    /**
	     * Index of the first and last child painted on the current page, and the page they belong
	     * to.
	     */
	    protected int firstOnPage  = 0;
	    protected int lastOnPage   = 0;
	    protected int pageIndex    = 0;

	    public PrintViewTemp(Element elem, 
						 View root, 
						 int pageWidth,
						 int pageHeight) {

			super(elem, View.Y_AXIS);

			// The root view from the text UI is set as parent so the children can resolve their
			// view factory and container during layout.
			setParent(root);
			this.setSize(pageWidth, pageHeight);
			layout(pageWidth, pageHeight);
	    }

	    public boolean paintPage(Graphics g, int pageHeight, int page) {
			// The page only advances when a higher index is requested; asking for the same page
			// again repaints the same children. With ten children and five fitting on page 0, page
			// 1 starts at child 5, and a request past child 9 returns false.
			if (pageIndex < page) {
		  		firstOnPage = lastOnPage+1;
		  		if (firstOnPage >= getViewCount()) {
		      		return false;
		    	}
		    	pageIndex = page;
			}
			Rectangle rect = new Rectangle();

			// y0 is the top of the page's first child, so each page's content is measured from
			// that child.
			int y0 = getOffset(View.Y_AXIS, firstOnPage);
			int y1 = y0 + (pageHeight);
			for (int i = firstOnPage; i < getViewCount(); i++) {
		    	rect.x = getOffset(View.X_AXIS, i);
		    	rect.y = getOffset(View.Y_AXIS, i);
		    	rect.width = getSpan(View.X_AXIS, i);
		    	rect.height = getSpan(View.Y_AXIS, i);
		    	// A child after the page's first is kept only if its bottom edge fits within y0 plus pageHeight. The
		    	// first child that overflows ends the page and starts the next one. For example,
		    	// with pageHeight 700 and y0 0, a child spanning 690 to 710 moves to the next
		    	// page, and that page starts at y0 690.
		    	if (rect.y+rect.height > y1 && i > firstOnPage) {
		    		break;
		    	}
		    	// The first child on a page is always painted, even if taller than the page, so
		    	// pagination cannot stall on one tall child.
		    	lastOnPage = i;
		    	// Shifts the child into page coordinates, so the page's first child is drawn at
		    	// the top of the clipped area.
		    	rect.y -= y0;
		    	paintChild(g, rect, i);
			}
			return true;
	    }

	}
}
