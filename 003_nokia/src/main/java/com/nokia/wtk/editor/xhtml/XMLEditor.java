package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.app.ActionsUtilities;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.HelpSystem;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.app.RCEMSTextField;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.codecs.EncodingInfo;
import com.nokia.wtk.dtd.ContentTemplate;
import com.nokia.wtk.dtd.DTDCache;
import com.nokia.wtk.dtd.DTDEntry;
import com.nokia.wtk.dtd.DTDList;
import com.nokia.wtk.editor.DeviceSystem;
import com.nokia.wtk.editor.EditorFactory;
import com.nokia.wtk.editor.EditorView;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.editor.RCJEditorPane;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.IOUtils;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.NativeSupport;
import com.nokia.wtk.util.gui.MenuButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.LocatorImpl;

/**
 * This class displays and allows editing of XML text - an
 * <code>ErrorPane</code> to view errors - and code completion for element
 * names, attributes, and DTD declarations.
 * <p>
 * The <code>XMLEditor</code> object requires a <code>DeviceSystem</code>
 * object that identifies the device system to be used and abstract device
 * system layers.
 * 
 */
public class XMLEditor extends ParsedContentEditor
	implements MessageWriters, PropertyChangeListener, ContentHandler {
    private static final String RK_SHOW_BROWSER_NAME =
            "xmleditor.showBrowser.menu.name"; //NOI18N
    private static final String RK_SHOW_BROWSER_TOOLTIP =
            "xmleditor.showBrowser.tooltip"; //NOI18N
    private static final String RK_ECML_BUTTON_SHOW =
            "xmleditor.ecml.show"; //NOI18N
    private static final String RK_ECML_BUTTON_HIDE =
            "xmleditor.ecml.hide"; //NOI18N

    private static final String RK_TOO_BIG_MSG =
            "xmleditor.too-big.msg"; //NOI18N
    private DeviceSystem m_deviceSystem;
    protected final Action m_doShowBrowserAction;
    private MenuButton m_showMenuButton;

    static boolean gDEBUG = false;
    public static boolean gDtdDebug = false;

    // Location of current XML parsing position.
    private Locator m_locator;
    private XMLReader m_xmlReader;

    // DTD definition object
    private DTD m_dtd;
    private boolean m_inDTD = false;
    private boolean m_didPM = false;

    // Cursor of parsing progress
    private ParseNode.Map m_nodeMap;
    /**
     * Offset in getText() up to which markup has already been turned into nodes. Every SAX
     * callback searches forward from here and then advances it, so the callbacks must arrive in
     * document order and getText() must match the bytes being parsed.
     */
    private int m_parseCursor = 0;

    // Cursor start of DTD declaration
    private int m_dtdDeclStart = -1;

    // Table of attributes for currently selected element
    private AttributeEditTable m_attrTbl;
    private JPanel m_ecmlPanel;
    private JPanel m_helperTablesPane;

    // Display of current element string
    private RCEMSTextField m_curElement;

    // Popup menus
    XmlRcMenu m_xmlRcMenu;
    private ActionListener m_menuElementListener;
    private ActionListener m_menuAttrListener;

    private JCheckBox m_validateToDTDCB;
    private JCheckBox m_showWarnCB;
    private JComboBox m_dtdList;
    private JPanel m_dtdPanel;

    private HelpSystem m_help = null;

    /* Temporary files management */
    private File m_tmpFile = null;

    static {
	// Resources are registered at class load time, so getString works inside the constructor.
	AppEnvironment.addResources("resources/XMLEditor.properties", //NOI18N
		classForName("com.nokia.wtk.editor.xhtml.XMLEditor")); //NOI18N
    }

    public XMLEditor(RCJEditorPane editor, DeviceSystem deviceSystem) {
	this(editor, deviceSystem, "application/xhtml+xml", true);//NOI18N
    }

    public XMLEditor(RCJEditorPane editor,
	    DeviceSystem deviceSystem,
	    String contentType) {
	this(editor, deviceSystem, contentType, true);
    }

    protected XMLEditor(RCJEditorPane editor, DeviceSystem deviceSystem,
	    String contentType, boolean enableShowBrowserEntry) {
	super(editor, deviceSystem, contentType, enableShowBrowserEntry);
	m_deviceSystem = deviceSystem;

	/* Initialization */
	m_dtd = new DTD();
	m_nodeMap = this.getParseNodeMap();
	buildControlPanel();

	/* Limit the size of the editor pane */
	m_editor.setPreferredSize(new Dimension(600, 480));

	this.getHelpSystem().setHelpIDResource(this, "xmleditor.helpid"); //NOI18N

	// Build 'show on browser' elements
	m_doShowBrowserAction =
		new AbstractAction(getString(RK_SHOW_BROWSER_NAME)) {
		    {
			putValue(Action.ACTION_COMMAND_KEY,
				getString(RK_SHOW_BROWSER_NAME));
			putValue(Action.SHORT_DESCRIPTION,
				getString(RK_SHOW_BROWSER_TOOLTIP));
			putValue(Action.ACCELERATOR_KEY,
				ParsedContentEditor.SECONDARY_SHOW_ACTION_KEYSTROKE);
		    }

		    @Override
		    public void actionPerformed(ActionEvent e) {
			showOnBrowser();
		    }
		};
	if (enableShowBrowserEntry) {
	    // The input map and the action map share the key getString(RK_SHOW_BROWSER_NAME). Both
	    // must use the same string for the keystroke to reach the action.
	    m_editor.getInputMap().put(EditorView.SECONDARY_SHOW_ACTION_KEYSTROKE,
		    getString(RK_SHOW_BROWSER_NAME));
	    m_editor.getActionMap().put(getString(RK_SHOW_BROWSER_NAME),
		    m_doShowBrowserAction);
	    addShowMenuEntries(new Action[] {
		    getShowAction(),
		    m_doShowBrowserAction });
	}
    }

    /**
     * Add the actions from a menu for showing the stuff that's currently in
     * the buffer. Implicity shows that menu. If {@code actions} is
     * {@code null}, the menu is hidden and erased.
     * 
     * @param actions
     *            the actions to show, or {@code null} to hide the menu
     * @see #getShowMenuButton()
     * @see #getShowAction()
     */
    protected void addShowMenuEntries(Action[] actions) {
	// null hides and empties the menu. If the button was never created, there is nothing to do.
	if (null == actions) {
	    if (null == m_showMenuButton) {
		return;
	    }
	    m_showMenuButton.setVisible(false);
	    m_showMenuButton.getPopupMenu().removeAll();
	    return;
	}
	final MenuButton button = getShowMenuButton();
	if (null == button) {
	    return;
	}
	for (int i = 0; i < actions.length; i++) {
	    // The element type is Action, so this test only skips null entries.
	    if (actions[i] instanceof Action) {
		final Action a = actions[i];
		// The icon is cleared so that menu entries show text only.
		button.getPopupMenu().add(a).setIcon(null);
	    }
	}
	button.setVisible(true);
    }

    /**
     * Get the device system.
     * 
     * @return the device system, will not be {@code null}.
     */
    protected DeviceSystem getDeviceSystem() {
	// The editor can be built with a null device system, as main does. A NullDevice is substituted
	// on first use.
	if (null == m_deviceSystem) {
	    m_deviceSystem = new DeviceSystem.NullDevice();
	}
	return m_deviceSystem;
    }

    /**
     * Return the name of the root element used to select the DTD entries.
     * Per default this is "html".
     * 
     * @return valid XML root element
     */
    protected String getXMLRootElement() {
	return "html"; //NOI18N
    }

    // ///////////////////////////////////////////////////////////////////////
    //
    // BUILD EDITOR GUI: DEFINE THE AREAS IN THE EDITOR
    //
    // ///////////////////////////////////////////////////////////////////////
    @Override
    public void doClose() {
	super.doClose();
	// Fields whose components hold listeners on this instance are cleared after the components are
	// removed.
	removeAll();

	/* These GUI elements have listeners to our instance */
	m_validateToDTDCB = null;
	m_showWarnCB = null;
	m_attrTbl = null;
	m_curElement = null;

	/* Delete the temporary file */
	if (m_tmpFile != null && m_tmpFile.exists()) {
	    m_tmpFile.delete();
	}
    }

    /**
     * Set up the panel which contains the current element, attributes and
     * options.
     */
    private void buildControlPanel() {
	/* Get caret change events (when cursor is moved) */
	m_editor.addCaretListener(this);
	m_editor.getCaret().setBlinkRate(500);

	/* Create the text fields that will hold the element we're *in */
	m_curElement = new RCEMSTextField(15) {
	    {
		setup();
	    }

	    private void setup() {
		setOpaque(false);
		LookAndFeel.installColors(this, "Button.background", //NOI18N
			"Button.foreground"); //NOI18N
		setFont(getFont().deriveFont(Font.BOLD));
	    }

	    // A look-and-feel change resets colors and font, so setup runs again.
	    @Override
	    public void updateUI() {
		super.updateUI();
		setup();
	    }
	};

	m_curElement.setBorder(LookFactory.nullBorder());
	m_curElement.setEditable(false);
	m_curElement.setHorizontalAlignment(RCEMSTextField.CENTER);

	/* The attribute table */
	m_attrTbl = new AttributeEditTable();
	m_attrTbl.addPropertyChangeListener(this);
	m_attrTbl.getComponent()
		.setToolTipText(getString("editor.attribute-table.tooltip")); //NOI18N

	/* Build dropdown menu for DTD declarations */
	String dtdNames[] = DTDList.getInstance().getEntryNamesForRoot(
		getXMLRootElement());
	m_dtdList = new JComboBox<String>(dtdNames);
	m_dtdList.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		String dtdName = (String) m_dtdList.getSelectedItem();
		replaceDTDDecl(dtdName);
	    }
	});
	m_dtdPanel = new JPanel();
	m_ecmlPanel = new JPanel();

	/* Table for ECML extension parameters */
	final ECML.Table edtTbl = new ECML.Table();
	final JButton button = new JButton(getString(RK_ECML_BUTTON_SHOW));

	edtTbl.addPropertyChangeListener(new PropertyChangeListener() {
	    @Override
	    public void propertyChange(PropertyChangeEvent evt) {
		String pName = evt.getPropertyName();
		// Only "name" changes from the ECML table are written to the buffer.
		if (!pName.equals("name")) { //NOI18N
		    return;
		}
		insertAttribute("name", (String) evt.getNewValue(), true); //NOI18N
	    }
	});

	m_ecmlPanel.setLayout(new BoxLayout(m_ecmlPanel, BoxLayout.Y_AXIS));
	/* Button to add or remove the ECML tags table */
	button.addActionListener(new ActionListener() {
	    // Tracks whether the table is currently added to the ECML panel.
	    private boolean m_shown = false;

	    @Override
	    public void actionPerformed(ActionEvent arg0) {
		if (m_shown) {
		    button.setText(getString(RK_ECML_BUTTON_SHOW));
		    m_ecmlPanel.remove(edtTbl.getComponent());
		    m_shown = false;
		} else {
		    button.setText(getString(RK_ECML_BUTTON_HIDE));
		    m_ecmlPanel.add(edtTbl.getComponent());
		    m_shown = true;
		}
	    }
	});

	m_ecmlPanel.add(Box.createVerticalGlue());
	m_ecmlPanel.add(button);
	m_ecmlPanel.add(Box.createVerticalStrut(10));

	/* Set up the helper panel. */
	final JPanel panel = new JPanel(new BorderLayout());
	final JPanel top = new JPanel(new BorderLayout());
	top.add(m_curElement, BorderLayout.CENTER);
	top.add(m_dtdPanel, BorderLayout.SOUTH);

	/* Set up the panel inside the JScrollPane */
	m_helperTablesPane = new JPanel();
	m_helperTablesPane.setLayout(new BoxLayout(m_helperTablesPane,
		BoxLayout.Y_AXIS));
	m_helperTablesPane.add(m_attrTbl.getComponent());
	m_helperTablesPane.add(Box.createVerticalGlue());
	m_helperTablesPane.add(m_ecmlPanel);
	m_helperTablesPane.add(Box.createVerticalStrut(10));

	final JScrollPane scrollPane = new JScrollPane(m_helperTablesPane);
	scrollPane.setColumnHeader(null);
	scrollPane.setBorder(LookFactory.nullBorder());

	panel.add(top, BorderLayout.NORTH);
	panel.add(scrollPane, BorderLayout.CENTER);
	panel.setBorder(LookFactory.lightLoweredBorder());
	panel.setToolTipText(getString("editor.xml-helper.tooltip")); //NOI18N

	// ///////////////////////////////////////////////////////////////////////
	//
	// ADD COMPONENTS AND TOOLTIPS TO EDITOR PANE
	//
	// ///////////////////////////////////////////////////////////////////////
	JPanel tmp = getInnerPanel();
	this.setErrorPanel(getDefaultErrorPanel());

	this.setRightSidePanel(panel);
	this.getHelpSystem().setHelpIDResource(tmp, "xmleditor.editing.helpid"); //NOI18N
	this.getHelpSystem().setHelpIDResource(getDefaultErrorPanel(),
		"xmleditor.errorPanel.helpid");//$NON-NLS-1$
	this.getHelpSystem().setHelpIDResource(panel,
		"xmleditor.attributePanel.helpid");//$NON-NLS-1$

	// ///////////////////////////////////////////////////////////////////////
	//
	// CREATE OPTION BUTTONS
	//
	// ///////////////////////////////////////////////////////////////////////
	JPanel controlPanel = this.getControlPanel();

	// Create the 'show warnings' checkbox
	m_showWarnCB = new JCheckBox(getString("editor.show-warn.label"), //NOI18N
		ParsedContentEditor.isShowWarningsPolicy());
	m_showWarnCB.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent ae) {
		setShowWarnings(m_showWarnCB.isSelected());
	    }
	});
	// Create the 'validate to DTD' checkbox
	m_validateToDTDCB = new JCheckBox(getString("editor.strict-validate.label"), //NOI18N
		isValidateToDTDPolicy());
	m_validateToDTDCB.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent ae) {
		setValidateToDTD(m_validateToDTDCB.isSelected());
	    }
	});
	m_validateToDTDCB.setToolTipText(getString("editor.is-validating.tooltip")); //NOI18N
	this.getOptionsButton().getPopupMenu().add(m_validateToDTDCB);
	this.getOptionsButton().getPopupMenu().add(m_showWarnCB);
	// buildControlPanel runs from the constructor before addShowMenuEntries, so this uses whatever
	// m_controlPanelAddIndex holds before getShowMenuButton sets it to 7.
	controlPanel.add(Box.createHorizontalStrut(15), m_controlPanelAddIndex + 1);
	this.getHelpSystem().setHelpIDResource(controlPanel, "xmleditor.controlPanel.helpid"); //NOI18N
	this.setControlPanel(controlPanel);

	/* Pop-up XML menu... In addition to the super-class' items */
	ArrayList<Object> ltemp = new ArrayList<Object>();
	m_xmlRcMenu = new XmlRcMenu();
	m_xmlRcMenu.addMenuListener(new MenuListener() {

	    @Override
	    public void menuCanceled(MenuEvent arg0) {
		m_xmlRcMenu.reset();
	    }

	    @Override
	    public void menuDeselected(MenuEvent arg0) {
		m_xmlRcMenu.reset();
	    }

	    @Override
	    public void menuSelected(MenuEvent arg0) {
		updateXmlMenu(m_xmlRcMenu);
	    }
	});

	Action rightClickAction = new AbstractAction() {
	    {
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
			KeyEvent.VK_K, KeyEvent.CTRL_MASK));
	    }

	    @Override
	    public void actionPerformed(ActionEvent ae) {
		Rectangle rect = getTextRectangle();
		updateXmlMenu(m_xmlRcMenu);
		int yPosition = (int) rect.getY();
		int xPosition = (int) rect.getX();
		// Converts the caret rectangle from editor coordinates to this component's coordinates for
		// the popup.
		Point pt = SwingUtilities.convertPoint(m_editor, xPosition,
			yPosition, XMLEditor.this);
		m_xmlRcMenu.getPopupMenu().show(XMLEditor.this, (int) pt.getX(),
			(int) pt.getY());
	    }
	};
	ActionsUtilities.registerAction(m_editor,
		rightClickAction, "xmlMenu");//$NON-NLS-1$

	// The XML submenu and a null entry come before the editor's existing right-click actions.
	ltemp.add(m_xmlRcMenu);
	ltemp.add(null);
	/* Add the default right-click actions */
	Object[] actionsTmp = m_editor.getRightClickActions();
	for (int i = 0; i < actionsTmp.length; i++) {
	    ltemp.add(actionsTmp[i]);
	}
	m_editor.setRightClickActions(ltemp.toArray());

	m_menuElementListener = new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent ae) {
		if (gDEBUG) {
		    Log.debug("Got Menu Element " //NOI18N
			    + ae.getActionCommand());
		}
		insertElement(ae.getActionCommand());
	    }
	};
	m_menuAttrListener = new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent ae) {
		if (gDEBUG) {
		    Log.debug("Got Menu Attribute " //NOI18N
			    + ae.getActionCommand());
		}
		// Inserts name=" " only when the attribute is absent.
		insertAttribute(ae.getActionCommand(), " ", false); //NOI18N
	    }
	};
    }

    private MenuButton getShowMenuButton() {
	if (null == m_showMenuButton) {
	    /*
	     * First try to find the default action button. If it's not
	     * there, give up.
	     */
	    JButton b = null;
	    final Container p = getControlPanel();
	    final int count = p.getComponentCount();
	    int i;
	    for (i = 0; i < count; i++) {
		Component c = p.getComponent(i);
		if (c instanceof JButton) {
		    final JButton x = (JButton) c;
		    if (getShowAction().equals(x.getAction())) {
			b = x;
			break;
		    }
		}
	    }
	    if (null == b) {
		return null;
	    }

	    /* Found - append a new button */
	    m_showMenuButton = new ShowMenuButton(this, b);
	    final Insets is = b.getInsets();
	    // Matches the show button's vertical insets, one pixel lower at the top, with no side
	    // margins.
	    m_showMenuButton.setMargin(new Insets(is.top + 1, 0, is.bottom, 0));
	    // i is the show button's index, so the menu button goes directly after it.
	    p.add(m_showMenuButton, i + 1);
	    /*
	     * Hard-coded insertion index, because the super-class doesn't
	     * expose a slot we could attach to.
	     */
	    m_controlPanelAddIndex = 7;
	}
	return m_showMenuButton;
    }

    // //////////////////////////////////////////////////////////////////////
    //
    // CODE COMPLETION FUNCTIONS AND UTILITIES
    //
    // //////////////////////////////////////////////////////////////////////

    /**
     * Sets the name and shows the table for a particular element variant
     * 
     * @param elemName
     *            name of the current element
     */
    public void setCurrentElement(String elemName) {
	m_curElement.setText(elemName);
    }

    @Override
    public void caretUpdate(CaretEvent e) {
	super.caretUpdate(e);
	int textPos = e.getDot();
	updateAttributeTable(textPos);
    }

    /**
     * Set the attribute table to display the selected element, if any.
     * 
     * @param pos
     *            position inside element to display
     */
    private void updateAttributeTable(int pos) {
	// currNode selects the row shown. attrNode, when it is an attribute, selects the row to
	// highlight.
	ParseNode currNode = m_nodeMap.getFirstContainedNode(pos);
	ParseNode attrNode = m_nodeMap.getLastFullyContainedNode(pos);

	// Both helpers are removed on every caret move and re-added below only for the node kinds that
	// use them.
	m_dtdPanel.remove(m_dtdList);
	hideEcmlHelper();
	if (currNode != null) {
	    switch (currNode.getType()) {
		case 6: // text
		    setCurrentElement("<TEXT>"); //NOI18N
		    m_attrTbl.clear();
		    break;
		case 5: // end tag
		    m_attrTbl.clear();
		    setCurrentElement("</" + currNode.getName() + ">"); //NOI18N
		    break;
		case 1: // comment
		    setCurrentElement("<COMMENT>");//NOI18N
		    m_attrTbl.clear();
		    break;
		case 7: // DTD declaration
		    setCurrentElement("<DTD>");//NOI18N
		    m_dtdPanel.add(m_dtdList);
		    m_attrTbl.clear();
		    break;
		case 8: // XML declaration or processing instruction
		    setCurrentElement("<" + currNode.getName() + ">"); //NOI18N
		    m_attrTbl.clear();
		    break;
		case 3: // entity
		    setCurrentElement("<ENTITY>");//NOI18N
		    m_attrTbl.clear();
		    break;
		case 2: // attribute
		    setCurrentElement("\"" //NOI18N
			    + currNode.getName() + "\" ATTRIBUTE"); //NOI18N
		    m_attrTbl.clear();
		    break;
		case 4: // start tag
		    m_attrTbl.setCurrentNode(m_dtd, currNode);
		    setCurrentElement("<" + currNode.getName() + ">"); //NOI18N
		    if (attrNode != null
			    && attrNode.getType() == 2) {
			m_attrTbl.selectAttribute(attrNode.getName());
		    }
		    // The ECML helper appears only inside an "input" start tag.
		    if (currNode.getName() != null
			    && currNode.getName().equals("input")) { //NOI18N
			showEcmlHelper();
		    }
		    break;
	    }
	} else {
	    // A space instead of an empty label
	    setCurrentElement(" "); //NOI18N
	    m_attrTbl.clear();
	}
    }

    private void showEcmlHelper() {
	m_helperTablesPane.add(m_ecmlPanel);
    }

    private void hideEcmlHelper() {
	m_helperTablesPane.remove(m_ecmlPanel);
    }

    private HelpSystem getHelpSystem() {
	if (this.m_help == null) {
	    // Without an application environment, a standalone HelpSystem is used.
	    if (AppEnvironment.getAppEnvironment() != null) {
		this.m_help = AppEnvironment.getAppEnvironment()
			.getHelpSystem();
	    } else {
		this.m_help = new HelpSystem();
	    }
	}
	return this.m_help;
    }

    /**
     * Get the Rectangle at the current caret position
     */
    final Rectangle getTextRectangle() {
	// An empty rectangle at the origin is returned when the caret offset cannot be mapped.
	Rectangle result = new Rectangle(0, 0);
	try {
	    result = m_editor.getUI().modelToView(m_editor,
		    getCursorPosition());
	} catch (BadLocationException ble) {
	    if (XMLEditor.gDEBUG) {
		Log.debug(ble.getMessage());
	    }
	}
	return result;
    }

    /**
     * Pop up menu under cursor
     */
    final void updateXmlMenu(XmlRcMenu menu) {
	menu.reset();
	ParseNode currNode = m_nodeMap.getFirstContainedNode(getCursorPosition());
	String[] list = { "- No XML items -" }; //NOI18N
	ActionListener listener = null;
	// A start tag offers its attributes. Outside any node, the menu offers elements valid in the
	// enclosing element. Other kinds get only a title and the placeholder list, with no listener.
	if (currNode != null) {
	    if (currNode.getType() == 7) {
		menu.setTitle("<XML DTD Decl>"); //NOI18N
	    } else if (currNode.getType() == 4) {
		list = m_dtd.getAttributeList(currNode.getName());
		menu.setTitle("<" + currNode.getName() + "> Attributes"); //NOI18N
		listener = m_menuAttrListener;
	    } else if (currNode.getType() == 1) {
		menu.setTitle("<XML Comment>"); //NOI18N
	    } else if (currNode.getType() == 5) {
		menu.setTitle("<XML End Tag>"); //NOI18N
	    } else {
		menu.setTitle("<XML Prologue>"); //NOI18N
	    }
	} else {
	    listener = m_menuElementListener;
	    // The lexical region set in endElement gives the enclosing element.
	    currNode = m_nodeMap.getLexicalNode(getCursorPosition());
	    if (currNode != null) {
		menu.setTitle("<" + currNode.getName() + //NOI18N
			"> Valid Elements"); //NOI18N
		list = m_dtd.getContainedElements(currNode.getName());
	    } else {
		menu.setTitle("<XML No Man's Land>"); //NOI18N
	    }
	}
	menu.setList(list);
	menu.setListener(listener);
    }

    // //////////////////////////////////////////////////////////////////////
    //
    // ACTIONS SHARED WITH OTHERS
    //
    // //////////////////////////////////////////////////////////////////////
    @Override
    public void actionPerformed(ActionEvent e) {
	super.actionPerformed(e);
    }

    /**
     * Create, if necessary, and return the temporary file used for the
     * various <code>showOnX()</code> methods.
     */
    protected File getTmpFile(String suffix) {
	// The file is created once and reused. The suffix of later calls is ignored.
	if (null == m_tmpFile) {
	    final String tStamp = String.valueOf(Calendar.getInstance().getTime().getTime());

	    String parentDir = AppEnvironment.getAppEnvironment()
		    .getFilingManager().getCurrentDirectory().getAbsolutePath();
	    // The source file's directory is preferred, so relative references in the document resolve
	    // as they do for the source.
	    if (this.getSourceFile() != null) {
		parentDir = this.getSourceFile().getParentFile().getAbsolutePath();
	    }

	    if (parentDir == null) {
		try {
		    m_tmpFile = File.createTempFile("xml-ed", suffix); //NOI18N
		} catch (IOException ex) {
		    parentDir = "."; //NOI18N
		}
	    }
	    if (null == m_tmpFile) {
		/* No suitable temp file generator provided -- guess */
		final String fName = parentDir + File.separator + tStamp + suffix;
		m_tmpFile = new File(fName);
	    }
	    /*
	     * Make sure the temporary file gets deleted on VM exit. Still, in
	     * the worst case, we leave a temp file lying around.
	     */
	    m_tmpFile.deleteOnExit();
	    Log.debug(
		    "Created temp file "
			    + m_tmpFile.getAbsolutePath());
	}
	return m_tmpFile;
    }

    /**
     * Writes the contents of the editor to a temporary file and launches the
     * default browser.
     */
    protected void showOnBrowser() {
	File srcFile = this.getSourceFile();
	// The buffer is written to the temporary file only when it has unsaved changes or no source
	// file exists. Otherwise the source file is shown as it is on disk.
	if (isDirty() || srcFile == null) {
	    srcFile = getTmpFile(getDefaultSuffix());
	    try {
		save(srcFile);
		showErrors(createInfoMsg("Saving file to " //NOI18N
			+ srcFile.getAbsolutePath()));
	    } catch (IOException ioe) {
		Log.error(
			"Can't save contents to temporary file " //NOI18N
				+ srcFile);
		return;
	    }
	}

	try {
	    Log.status("Showing " + srcFile.getAbsolutePath() //NOI18N
		    + " on default browser...");
	    NativeSupport.getInstance().startBrowser(srcFile.getAbsolutePath());
	} catch (Exception me) {
	    Log.error("Can't get URL to " + srcFile); //NOI18N
	}
    }

    protected void showOnPhone() {
	clearErrors();
	File srcFile = this.getSourceFile();

	if (isDirty() || srcFile == null) {
	    srcFile = getTmpFile(getDefaultSuffix());
	    try {
		save(srcFile);
		showErrors(createInfoMsg("Saving file to " //NOI18N
			+ srcFile.getAbsolutePath()));
	    } catch (IOException ioe) {
		Log.error(
			"Can't save contents to temporary file " //NOI18N
				+ srcFile);
		return;
	    }
	}

	try {
	    fireCheckSize();
	    // Called only to fail early on a path that cannot become a URL. Any exception ends up in
	    // the single catch below.
	    srcFile.toURL(); // Can throw exception
	    Log.status("Showing Document..."); //NOI18N
	    getDeviceSystem().load(srcFile.getCanonicalPath());
	} catch (Exception me) {
	    Log.error("Can't get URL to " + srcFile); //NOI18N
	}
	// Set whether or not loading succeeded.
	Log.status("Ready"); //NOI18N
    }

    // //////////////////////////////////////////////////////////////////////
    //
    // METHODS TO INSERT NEW ENTITIES INTO BUFFER
    //
    // //////////////////////////////////////////////////////////////////////

    /**
     * Call back for the AttributeEditTable
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
	// The property name is the attribute name and the new value is its value. The existing
	// attribute is always overwritten.
	insertAttribute(evt.getPropertyName(), (String) evt.getNewValue(), true);
    }

    /**
     * Inserts or moves the attribute change in the model.
     * 
     * @param attrName
     *            name of attribute
     * @param attrVal
     *            new value of attribute
     * @param clobber
     *            if true, the attribute will be changed. If false, the
     *            attribute will only be inserted if it doesn't exist
     */
    private void insertAttribute(String attrName,
	    String attrVal, boolean clobber) {
	ParseNode elemNode = m_attrTbl.getCurrentNode();

	if (elemNode == null || attrName == null) {
	    Log.debug("XMLEd: insAttr: not in element!"); //NOI18N
	    return;
	} else {
	    Log.debug("XMLEd: insAttr " + attrName + "=" + attrVal + " elem=" + elemNode.getName()); //NOI18N
	}
	ParseNode attrNode = elemNode.getAttr(attrName);
	Document doc = this.m_editor.getDocument();
	int docPos;

	// Without clobber, an existing attribute is left untouched.
	if (!clobber) {
	    if (attrNode != null) {
		return;
	    }
	}

	// Starting attribute insert pos
	if (elemNode.isEmptyTag()) {
	    // Insert point for a new attribute. For an empty tag "<br/>" ending at 5, it is 3, just
	    // before "/>". For "<p>" ending at 3, it is 2, just before ">".
	    docPos = elemNode.getEnd() - 2;
	} else {
	    docPos = elemNode.getEnd() - 1;
	}

	// If the insert is clobbering a previous attribute, then figure out
	// how much to remove, and move the insertion pos
	boolean isModify = false;
	if (attrNode != null) {
	    isModify = true;
	    docPos = attrNode.getStart();
	    int endPos = attrNode.getEnd();
	    if (attrNode.getValueNode() != null) {
		// The value node ends at the closing quote, so + 1 removes the quote as well. The span
		// starts at the attribute name, so the space before it is kept.
		endPos = attrNode.getValueNode().getEnd() + 1;
	    }
	    try {
		doc.remove(docPos, (endPos - docPos));
	    } catch (javax.swing.text.BadLocationException ble) {
		if (gDEBUG) {
		    Log.debug("MyGui.AttrChng: bad rem location " //NOI18N
			    + docPos + " to " //NOI18N
			    + attrNode.getEnd());
		}
		return;
	    }
	}

	// Make a string that looks like an attribute declaration.
	String newAttr = new String((isModify ? "" : " ") //NOI18N
		+ attrName + "=\"" //NOI18N
		+ attrVal + "\""); //NOI18N

	try {
	    doc.insertString(docPos, newAttr, null);
	} catch (BadLocationException ble) {
	    if (gDEBUG) {
		Log.debug("insertAttr: bad location " //NOI18N
			+ docPos);
	    }
	    return;
	}
	// Node offsets describe the text before this edit. They remain stale until the next parse.
	if (this.isAutoValidate()) {
	    this.reparse();
	}
	this.m_editor.requestFocus();
    }

    /**
     * Called from the right-click menu to add a given element
     * 
     * @param elementName
     *            name of element
     */
    private void insertElement(String elementName) {
	if (elementName == null) {
	    return;
	}
	int i = getCursorPosition();
	DTD.DTDDecl decl = m_dtd.getDeclaredElement(elementName);
	String newMark = null;
	if (decl != null && decl.isEmpty()) {
	    newMark = new String("<" + elementName + "/>"); //NOI18N
	} else {
	    newMark = new String("<" + elementName //NOI18N
		    + "></" + elementName + ">"); //NOI18N
	}

	try {
	    this.m_editor.getDocument().insertString(i, newMark, null);
	} catch (BadLocationException ble) {
	    if (gDEBUG) {
		Log.debug("insElement: bad location " //NOI18N
			+ i);
	    }
	    return;
	}
	// Assumes the caret moved past the inserted text. For "<p></p>" this subtracts 1 + 3 = 4,
	// which leaves the caret between the tags.
	setCursorPosition(getCursorPosition()
		- elementName.length() - 3);
	if (this.isAutoValidate()) {
	    this.reparse();
	}
	this.m_editor.requestFocus();
    }

    /**
     * Used to replace the old DTD with a new one from the DTDList.
     * 
     * @param dtdName
     *            name of new DTD
     */
    private void replaceDTDDecl(String dtdName) {
	if (gDEBUG) {
	    Log.debug("In insDTD"); //NOI18N
	}
	if (dtdName == null) {
	    if (gDEBUG) {
		Log.debug("insDTD: null dtdname!"); //NOI18N
	    }
	    return;
	}

	// -1 means no DTD declaration was seen in the last parse.
	int pos = m_dtdDeclStart;
	if (pos < 0) {
	    if (gDEBUG) {
		Log.debug("insDTD: cant find old DTD decl!"); //NOI18N
	    }
	    return;
	}

	DTDEntry entry = DTDList.getInstance().getDTDEntry(dtdName);
	if (entry == null) {
	    if (gDEBUG) {
		Log.debug("insDTD: cant find DTD decl!"); //NOI18N
	    }
	    return;
	}

	// pos + 1 lies inside the declaration, so the lookup returns the DTD node that starts at pos.
	ParseNode oldNode = m_nodeMap.getFirstContainedNode(pos + 1);
	String newDecl = entry.getPrologue();

	// Place the string at the found location, and go back to the
	// original cursor position.
	int cursor = getCursorPosition();
	try {
	    Document doc = m_editor.getDocument();

	    // Remove the old declaration
	    doc.remove(oldNode.getStart(),
		    (oldNode.getEnd() - oldNode.getStart()));

	    // The new prologue goes where the old declaration began. The old node starts at pos
	    // because startDTD recorded the same offset.
	    doc.insertString(pos, newDecl, null);
	} catch (BadLocationException ble) {
	    if (gDEBUG) {
		Log.debug("insDTD: bad location " //NOI18N
			+ pos);
	    }
	    return;
	}
	// The old numeric offset is restored without adjusting for a change in declaration length.
	setCursorPosition(cursor);
	if (this.isAutoValidate()) {
	    this.reparse();
	}
	this.m_editor.requestFocus();
    }

    public void insertParseNode(ParseNode node, int docPosition) {
	// Insert the node's contents at that position
	Document doc = m_editor.getDocument();
	try {
	    doc.insertString(docPosition, node.getContents(), null);
	} catch (BadLocationException ble) {
	    if (gDEBUG) {
		Log.debug("MyGui.insertParseNode: bad ins location " //NOI18N
			+ "[off=" + getCursorPosition() //NOI18N
			+ " docLen=" + getLength() + "]"); //NOI18N
	    }
	    return;
	}
    }

    // //////////////////////////////////////////////////////////////////////
    //
    // PARSING UTILITIES
    //
    // //////////////////////////////////////////////////////////////////////

    /*
     * Returns whether we validate to a DTD
     */
    public static boolean isValidateToDTDPolicy() {
	return getPreferences().getBooleanValue("validate_to_dtd", //NOI18N
		VALIDATE_TO_DTD_DEFAULT);
    }

    /**
     * Sets up the XMLReader and its handlers.
     */
    public void initParser() {
	SAXParser xmlParser = null;

	try {
	    SAXParserFactory saxFactory = SAXParserFactory.newInstance();
	    // Validation is set only when the reader is created. Later changes go through
	    // setValidateToDTD.
	    if (isValidateToDTDPolicy()) {
		saxFactory.setValidating(true);
	    }
	    // External general entities are not loaded.
	    saxFactory.setFeature(
		    "http://xml.org/sax/features/external-general-entities", //NOI18N
		    false);

	    xmlParser = saxFactory.newSAXParser();
	    m_xmlReader = xmlParser.getXMLReader();
	    // Gives m_locator a value before any parse. The parser may replace it through
	    // setDocumentLocator.
	    this.setDocumentLocator(new LocatorImpl());
	    m_xmlReader.setProperty(
		    "http://xml.org/sax/properties/lexical-handler", //NOI18N
		    new MyLexHandler());
	    m_xmlReader.setProperty(
		    "http://xml.org/sax/properties/declaration-handler", //NOI18N
		    new MyDeclHandler());
	    m_xmlReader.setContentHandler(this);
	    m_xmlReader.setErrorHandler(new MyErrorHandler());
	    m_xmlReader.setDTDHandler(new MyDTDHandler());
	    m_xmlReader.setEntityResolver(DTDCache.getResolver());

	} catch (SAXException se) {
	    Exception e = se;
	    if (se.getException() != null) {
		e = se.getException();
	    }
	    e.printStackTrace();
	} catch (ParserConfigurationException pce) {
	    if (XMLEditor.gDEBUG) {
		Log.debug("Parser doesn't support feature:" //NOI18N
			+ pce.getMessage());
	    }
	}
	// Runs even if reader setup failed above.
	startListening();
    }

    /**
     * Resets internal members for incremental parsing changes
     */
    public void clearParser() {
	m_nodeMap.reset();
	clearErrors();
	m_dtdDeclStart = -1;
    }

    /**
     * Re-parses the contents of this view
     */
    public void reparse() {
	if (getText() == null) {
	    return;
	}

	// We use the encoding if it's possible
	String encoding = getCharEncoding();
	// Bytes are encoded with the same encoding that is set on the InputSource, so the parser
	// decodes what was encoded. An unknown encoding falls back to the platform default.
	byte[] bytes = getText().getBytes();
	if (encoding != null) {
	    try {
		bytes = getText().getBytes(encoding);
	    } catch (UnsupportedEncodingException uee) {
		Log.debug("Bad encoding " //NOI18N
			+ encoding);
		bytes = getText().getBytes();
	    }
	}

	final InputSource isource = new InputSource(new ByteArrayInputStream(
		bytes));

	/*
	 * Set the system ID, used to resolve relative entities.
	 */
	if (this.getSourceFile() != null) {
	    // The system ID lets the parser resolve relative entities and DTDs against the source
	    // file's location.
	    isource.setSystemId("file:" + this.getSourceFile().getAbsolutePath()); //NOI18N
	}
	if (encoding != null) {
	    isource.setEncoding(encoding);
	}

	// Parse later on the event dispatch thread
	disableParseButton();
	// Parsing is deferred to the event dispatch thread. The node map is cleared there, immediately
	// before it is rebuilt, and the parse button stays disabled until run() completes.
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		clearParser();
		if (gDEBUG) {
		    Log.debug("REPARSING:"); //NOI18N
		}

		String mess = null;
		try {
		    m_xmlReader.parse(isource);
		    hideErrors();
		} catch (SAXParseException spe) {
		    showErrors(createEncodingInfo(spe,
			    EncodingInfo.Type.ERROR, true));
		    if (gDEBUG) {
			Log.debug("SAXParseException: Line " //NOI18N
				+ spe.getLineNumber() + ": " + mess); //NOI18N
		    }
		} catch (SAXException se) {
		    showErrors(0, se.getMessage());
		    if (gDEBUG) {
			Log.debug("SaxException: " + se.getMessage()); //NOI18N
		    }
		} catch (IOException ioe) {
		    showErrors(0, ioe.getMessage());
		    if (gDEBUG) {
			Log.debug("IOException: " + ioe.getMessage()); //NOI18N
		    }
		}

		// The attribute table is rebuilt from the new node map at the current caret.
		refreshText();
		updateAttributeTable(getCursorPosition());

		enableParseButton();
	    }
	});
    }

    protected void fireCheckSize() {
	int i = checkSize(m_editor.getDocument().getLength());
	// -1 means the document is within the limit. Any other value is appended to the warning text.
	if (i != -1) {
	    /* This is too big */
	    String msg = getString(RK_TOO_BIG_MSG) + " " + i; //NOI18N
	    getDefaultErrorPanel().addError(new EncodingInfo(EncodingInfo.Type.WARNING, msg));
	}
    }

    /**
     * Adds or removes SHOULD be called on setup or close events.
     */
    @Override
    protected void startListening() {
	super.startListening();
	m_editor.addCaretListener(this);
    }

    protected void stopListening() {
	super.stopListening();
	m_editor.removeCaretListener(this);
    }

    public void setSourceFile(File file) {
	super.setSourceFile(file);
	if (file != null) {
	    try {
		// Called only to check that the path converts to a URL. On failure, the resolver is not
		// reinstalled.
		file.toURL();
		m_xmlReader.setEntityResolver(DTDCache.getResolver());
	    } catch (MalformedURLException mue) {
		Log.debug("DTD.setSourceFile: bad file URL: " //NOI18N
			+ file);
	    }
	}
    }

    // Creates encoding info entries from a SAXParseException; a contained
    // exception gets an entry of its own.
    private static EncodingInfo[] createEncodingInfo(SAXParseException e,
	    EncodingInfo.Type type, boolean isDTD) {
	EncodingInfo[] ei = null;
	// A true isDTD prefixes the first message with "DTD: ". reparse always passes true.
	String DTDMsg = isDTD ? "DTD: " : ""; //NOI18N
	if (e.getException() != null) {
	    Exception containedException = e.getException();
	    ei = new EncodingInfo[] {
		    new EncodingInfo(type, 0,
			    e.getLineNumber(), 0, DTDMsg + e.getMessage()),
		    new EncodingInfo(type, 0,
			    e.getLineNumber(), 0, containedException.getMessage()) };
	} else {
	    ei = new EncodingInfo[] {
		    new EncodingInfo(type, 0,
			    e.getLineNumber(), 0, DTDMsg + e.getMessage()) };
	}

	return ei;
    }

    class MyErrorHandler implements ErrorHandler {
	EncodingInfo[] eiArray = new EncodingInfo[1];

	public void warning(SAXParseException spe)
		throws SAXParseException {
	    // Warnings are dropped unless the show-warnings option is on.
	    if (!isShowWarnings()) {
		return;
	    }
	    EncodingInfo[] ei = createEncodingInfo(spe,
		    EncodingInfo.Type.WARNING, m_inDTD);
	    showErrors(ei);
	}

	public void error(SAXParseException spe)
		throws SAXParseException {
	    EncodingInfo[] ei = createEncodingInfo(spe,
		    EncodingInfo.Type.ERROR, m_inDTD);
	    showErrors(ei);
	}

	// Stops parsing immediately
	public void fatalError(SAXParseException spe)
		throws SAXParseException {
	    // Rethrowing stops the parse. reparse catches it and shows it as an error.
	    throw spe;
	}
    }

    // LexicalHandler interface -- just to be notified of the start/end of
    // all of these items. No other parsing is done.
    class MyLexHandler implements LexicalHandler {
	/*
	 * comment is for artifacts before and after the DTD declaration
	 * (comments INSIDE are in the Decl Handler)
	 */
	public void comment(char[] ch, int start, int length)
		throws SAXParseException {
	    // Comments inside the DTD are not recorded as nodes.
	    if (m_inDTD) {
		return;
	    }

	    String text = getText();
	    // Both searches start at the cursor. If "-->" is missing, endPos is -1 + 3 = 2, which the
	    // inversion check below corrects.
	    int startPos = text.indexOf("<!--", m_parseCursor); //NOI18N
	    int endPos = text.indexOf("-->", m_parseCursor) + 3; //NOI18N

	    // Make sure there's no weird inversions
	    if (endPos < startPos) {
		if (gDEBUG) {
		    Log.debug("COMMENT warning: --> is before begin <!--"); //NOI18N
		}
		// Gives the node a minimal span of three characters from "<!--".
		endPos = startPos + 3;
	    }

	    ParseNode newNode = new ParseNode("COMMENT", null, 1, startPos, endPos); //NOI18N
	    m_nodeMap.add(newNode);
	    m_parseCursor = endPos;

	    if (gDEBUG) {
		Log.debug("COMMENT at (" + startPos //NOI18N
			+ "," + endPos + ") cur: " //NOI18N
			+ m_parseCursor);
	    }
	}

	public void startDTD(String name, String pid, String sid)
		throws SAXParseException {
	    String text = getText();
	    int startPos = text.indexOf('<', m_parseCursor);
	    // The DTD node spans from the next '<' to the next '>' after the cursor.
	    int endPos = text.indexOf('>', m_parseCursor) + 1;

	    ParseNode newNode = new ParseNode("DTD", null, 7, startPos, endPos); //NOI18N
	    m_nodeMap.add(newNode);
	    m_parseCursor = endPos;
	    m_inDTD = true;

	    // Recorded for replaceDTDDecl. clearParser resets it to -1.
	    m_dtdDeclStart = startPos;
	    if (gDEBUG) {
		Log.debug("=== DTD Start ==="); //NOI18N
	    }
	}

	public void endDTD()
		throws SAXParseException {
	    m_inDTD = false;
	    if (gDEBUG) {
		Log.debug("=== DTD End ==="); //NOI18N
	    }
	    if (gDtdDebug) {
		dtdDbgOut(m_dtd.toPrintableDTD());
	    }
	}

	// need to record start and end pos
	public void startEntity(String name)
		throws SAXParseException {
	    String text = getText();
	    int startPos = text.indexOf('&', m_parseCursor);
	    // If no ';' follows, endPos is 0 and is raised to startPos + 1.
	    int endPos = text.indexOf(';', m_parseCursor) + 1;
	    if (endPos < startPos) {
		endPos = startPos + 1;
	    }

	    ParseNode newNode = new ParseNode("ENTITY", null, 3, startPos, endPos); //NOI18N
	    m_nodeMap.add(newNode);
	    m_parseCursor = endPos;
	    if (gDEBUG) {
		Log.debug("ENTITY START: " + name + ". " //NOI18N
			+ " cursor now " + m_parseCursor); //NOI18N
	    }
	}

	public void endEntity(String name)
		throws SAXParseException {
	}

	public void startCDATA() throws SAXParseException {
	}

	public void endCDATA() throws SAXParseException {
	}
    }

    class MyDeclHandler implements DeclHandler {
	public void elementDecl(String name, String model)
		throws SAXParseException {
	    if (gDtdDebug) {
		dtdDbgOut(">DeclHndlr.elementDecl: " + name + ": " + model); //NOI18N
	    }
	    m_dtd.addElement(name, model);
	}

	public void attributeDecl(String elname, String attame, String type,
		String mode, String value)
		throws SAXParseException {
	    if (gDtdDebug) {
		dtdDbgOut(">DeclHndlr.attrDecl: " //NOI18N
			+ attame + "(" //NOI18N
			+ elname + ") Type:" + type //NOI18N
			+ " default=" + mode //NOI18N
			+ " val=" + value); //NOI18N
	    }
	    m_dtd.addAttribute(elname, attame, type, mode, value);
	}

	public void internalEntityDecl(String name, String val)
		throws SAXParseException {
	    if (gDtdDebug) {
		dtdDbgOut(">DeclHndlr.internalEntityDecl: " //NOI18N
			+ name + ": " + val); //NOI18N
	    }
	    m_dtd.addInternalEntity(name, val);
	}

	public void externalEntityDecl(String name, String pid, String sid)
		throws SAXParseException {
	    if (gDtdDebug) {
		dtdDbgOut(">DeclHndlr.externalEntityDecl: " //NOI18N
			+ name + "PubID: " + pid //NOI18N
			+ " SysID: " + sid); //NOI18N
	    }
	    m_dtd.addExternalEntity(name, pid, sid);
	}
    }

    class MyDTDHandler implements DTDHandler {
	public void notationDecl(String name, String pid, String sid)
		throws SAXParseException {
	    if (gDtdDebug) {
		dtdDbgOut("DTD.notationDecl: " + name); //NOI18N
	    }
	}

	public void unparsedEntityDecl(String name, String pid, String sid,
		String ndata)
		throws SAXParseException {
	    if (gDtdDebug) {
		dtdDbgOut("DTD.unparsedDecl: " + name); //NOI18N
	    }
	}
    }

    /*
     * ContentHandler interface: handles the start/end of documents and
     * elements, PIs and character data.
     */
    @Override
    public void setDocumentLocator(Locator loc) {
	this.m_locator = loc;
    }

    /*
     * Called at the start of the document; records the XML declaration, if
     * there is one.
     */
    @Override
    public void startDocument()
	    throws SAXException {
	// Resets per-parse state and the DTD model before any element callback arrives.
	m_parseCursor = 0;
	m_inDTD = false;
	m_didPM = false;
	m_dtd.init();

	String text = getText();
	// Searches from offset 0. docEnd is the first '>' in the whole text, which is the
	// declaration's end only when the declaration comes first.
	int docPos = text.indexOf("<?xml", m_parseCursor);
	int docEnd = text.indexOf('>', m_parseCursor) + 1;
	if (docPos >= 0) {
	    ParseNode newNode = new ParseNode("XML Declaration", null, //NOI18N
		    8, docPos, docEnd);
	    m_nodeMap.add(newNode);
	    m_parseCursor = docEnd;
	}
    }

    @Override
    public void endDocument()
	    throws SAXException {
    }

    /*
     * Start of an element This is also called for an empty tag.
     */
    @Override
    public void startElement(String nsURI, String lname,
	    String qname, Attributes attrList)
	    throws SAXException {

	boolean isEmpty = false;
	String text = getText();
	int startPos = text.indexOf('<', m_parseCursor);
	// indexOf returns -1 when no '>' follows, so endPos becomes 0. The inversion check below
	// catches that case.
	int endPos = text.indexOf('>', m_parseCursor) + 1;

	// Make sure there's no weird inversions
	if (startPos < 0) {
	    if (gDEBUG) {
		Log.debug("ELEMENT: (qualName: " + qname //NOI18N
			+ ") Can't find '<' start from " + m_parseCursor); //NOI18N
	    }
	    startPos = m_parseCursor;
	}
	if (endPos < startPos) {
	    // Fallback end when no '>' was found. For qname "p" at startPos 10 this gives 11.
	    endPos = startPos + qname.length();
	    if (gDEBUG) {
		Log.debug("ELEMENT : WEIRD < and > INVERSION!"); //NOI18N
	    }
	}

	ParseNode newNode = new ParseNode(qname, null, 4, startPos, endPos);
	// endPos is one past '>', so endPos - 2 is the character before '>'. For "<br/>" at offset 0,
	// endPos is 5 and charAt(3) is '/', so the tag is marked empty.
	if (text.charAt(endPos - 2) == '/') {
	    newNode.setIsEmptyTag(isEmpty = true);
	}
	newNode.setLexicalStart(startPos);
	/*
	 * The end of the tag, either to the </end>, or this tag's close '>'
	 * gets placed in later
	 */
	m_nodeMap.add(newNode);
	// Pushed here and popped in endElement. SAX reports endElement for empty tags too, so the push
	// and pop stay paired.
	m_nodeMap.pushCurrentNode(newNode);
	m_parseCursor = endPos;

	if (gDEBUG) {
	    Log.debug("ELEMENT " + lname + "(qualName: " + qname //NOI18N
		    + ") " + (isEmpty ? "[EMPTY TAG] " : "") + "(" //NOI18N
		    + attrList.getLength() + " attrs)" + "at (" + startPos //NOI18N
		    + "," + endPos + ") cur: " + m_parseCursor); //NOI18N
	}

	// Now loop through attributes (if there are any)
	int aPos = startPos + 1;
	if (attrList != null) {
	    for (int ii = 0; ii < attrList.getLength(); ii++) {
		String attName = attrList.getQName(ii);

		// Location of named attribute is at...
		aPos = text.indexOf(attName, aPos);
		// Matches beyond the tag's closing '>' are ignored, so a name found in later text never
		// becomes an attribute of this tag.
		if (aPos >= 0 && aPos <= endPos) {
		    // The attribute node runs from the name up to the opening double quote. Only double
		    // quotes are searched for.
		    int aEnd = text.indexOf('"', aPos);
		    ParseNode attNode = new ParseNode(attName, null, 2, aPos, aEnd);
		    m_nodeMap.add(attNode);
		    if (gDEBUG) {
			Log.debug("\tATTR " + attName + "=" //NOI18N
				+ attrList.getValue(ii) + " at " + aPos); //NOI18N
		    }

		    // Add the value to the table
		    int vStart = aEnd + 1;
		    // The value node runs from just after the opening quote to the closing quote. For
		    // name="ab" with the opening quote at offset 20, it spans 21..23.
		    int vEnd = text.indexOf('"', vStart);
		    ParseNode vNode = new ParseNode(attrList.getValue(ii),
			    null, 6, vStart, vEnd);
		    m_nodeMap.add(vNode);
		    attNode.setValueNode(vNode);
		    aPos = vEnd;
		}
	    }
	}
    }

    /*
     * End of an element
     */
    @Override
    public void endElement(String nsURI, String lname, String qname)
	    throws SAXException {
	// This pop must happen even for empty tags, so that the stack stays aligned with startElement.
	ParseNode pNode = m_nodeMap.popCurrentNode();

	// Empty tags already set the endign position of a node
	if (pNode != null && pNode.isEmptyTag()) {
	    if (gDEBUG) {
		Log.debug("END ELEMENT: empty tag"); //NOI18N
	    }
	    return;
	}

	String text = getText();
	int startPos = text.indexOf('<', m_parseCursor);
	int endPos = text.indexOf('>', m_parseCursor) + 1;

	if (startPos < 0) {
	    startPos = m_parseCursor;
	}
	if (endPos < startPos) {
	    endPos = startPos + 1;
	}

	ParseNode newNode = new ParseNode(qname, null, 5, startPos, endPos);
	if (gDEBUG) {
	    Log.debug("END ELEMENT: " + qname //NOI18N
		    + "(" + startPos + "," + endPos + ") Now cursor is " + m_parseCursor); //NOI18N
	}

	if (pNode != null) {
	    // The start tag's lexical region now spans from its '<' to the end tag's '>'.
	    // getLexicalNode relies on these regions to find the enclosing element.
	    pNode.setLexicalEnd(endPos);
	    newNode.setLexicalEnd(endPos);
	    newNode.setLexicalStart(pNode.getStart());
	    if (gDEBUG) {
		Log.debug("\t" + qname + " lex region is (" //NOI18N
			+ pNode.getStart() + "," + endPos + ")"); //NOI18N
	    }
	} else {
	    if (gDEBUG) {
		Log.debug("END ELEMENT: No Matching start node!"); //NOI18N
	    }
	}
	m_nodeMap.add(newNode);
	m_parseCursor = endPos;
    }

    /*
     * Records character data as TEXT nodes
     */
    @Override
    public void characters(char[] ch, int start, int length)
	    throws SAXException {
	if (m_inDTD) {
	    return;
	}
	for (int ii = 0; ii < length; ii++) {
	    // A character above 127 makes the node run from the cursor to the next ';'. If no ';' is
	    // found, this skips ahead to the plain text handling below.
	    if (ch[start + ii] > 127) {
		// Non-ASCII: the text node extends to the next ';'
		String text = getText();
		int end = text.indexOf(";", m_parseCursor); //NOI18N
		if (end > 0) {
		    ParseNode newNode = new ParseNode("TEXT", null, 6, //NOI18N
			    m_parseCursor, end);
		    m_nodeMap.add(newNode);
		    // Text nodes get a zero lexical range. Only start tags receive a start-to-end-tag
		    // span.
		    newNode.setLexicalStart(0);
		    newNode.setLexicalEnd(0);

		    if (gDEBUG) {
			Log.debug("CHARS: non-ASCII (" //NOI18N
				+ (end - m_parseCursor) + " chars)."); //NOI18N
		    }
		    m_parseCursor = end;
		    return;
		}
	    }
	}

	String text = new String(ch, start, length);

	// Ignore data containing markup or quote characters - whitespace is
	// handled elsewhere
	if (text.indexOf('<') >= 0 || text.indexOf('>') >= 0 || text.indexOf('&') >= 0 || text.indexOf('"') >= 0 || text.indexOf('\'') >= 0) {
	    return;
	}

	// Find the position of the characters in the text
	int charPos = getText().indexOf(text, m_parseCursor);

	// Not found, so use the current location
	if (charPos < 0) {
	    // When the text cannot be found, the node is anchored at the cursor so that the cursor
	    // still advances.
	    charPos = m_parseCursor;
	}
	int charEnd = charPos + length;

	// Add the node at the position
	ParseNode newNode = new ParseNode("TEXT", null, 6, //NOI18N
		charPos, charEnd);
	m_nodeMap.add(newNode);
	newNode.setLexicalStart(0);
	newNode.setLexicalEnd(0);
	m_parseCursor = charEnd;
	if (gDEBUG) {
	    Log.debug("CHARS: \"" + text + "\" now cursor is " //NOI18N
		    + m_parseCursor);
	}
    }

    /*
     * Whitespace
     */
    @Override
    public void ignorableWhitespace(char[] ws, int start, int length)
	    throws SAXException {
	if (m_inDTD) {
	    return;
	}
	// Skip past this section
	m_parseCursor += length;
	if (gDEBUG) {
	    Log.debug("WS CHARS: now cursor is " + m_parseCursor); //NOI18N
	}
    }

    /*
     * Records a processing instruction node.
     */
    @Override
    public void processingInstruction(String target, String data)
	    throws SAXException {
	if (m_inDTD) {
	    return;
	}

	String text = getText();
	int startPos = text.indexOf('<', m_parseCursor);
	int endPos = text.indexOf('>', m_parseCursor) + 1;

	// Make sure there's no weird inversions
	if (endPos < startPos) {
	    endPos = startPos;
	}

	ParseNode newNode = new ParseNode(target, null, 8, startPos, endPos);
	m_nodeMap.add(newNode);
	// Continues at the PI's end offset.
	m_parseCursor = endPos;

	if (gDEBUG) {
	    Log.debug("PI: now cursor is " + m_parseCursor); //NOI18N
	}
    }

    /*
     * Prefixes are used in XML namespace specifiers; the first mapping is
     * recorded as an attribute.
     */
    @Override
    public void startPrefixMapping(String prefix, String uri)
	    throws SAXException {
	if (m_inDTD) {
	    return;
	}
	// Only the first prefix mapping of each parse is recorded. startDocument clears this flag.
	if (m_didPM) {
	    return;
	}

	// No "xmlns:" prefix -> DEFAULT namespace
	String name = "xmlns"; //NOI18N
	if (prefix != null && prefix.length() != 0) {
	    name = "xmlns:" + prefix; //NOI18N
	}

	// If there is a prefix mapping, we need to add an attribute, and
	// therefore, we must search for the text of the mapping
	String text = getText();
	int aStart = text.indexOf(name, m_parseCursor);
	// If the name is not found, aStart is -1, and String.indexOf treats a negative start as 0. The
	// check below therefore tests both offsets.
	int aEnd = text.indexOf('\"', aStart);

	if (aStart >= 0 && aEnd >= 0) {
	    ParseNode attNode = new ParseNode(name, null, 2, aStart, aEnd);
	    if (gDEBUG) {
		Log.debug("PREFIX MAPPING: " + name + " to " //NOI18N
			+ uri + " attr at (" //NOI18N
			+ aStart + "," //NOI18N
			+ aEnd + ")"); //NOI18N
	    }

	    // Add the value now
	    int vStart = aEnd + 1;
	    int vEnd = text.indexOf('"', vStart);
	    ParseNode vNode = new ParseNode(uri, null, 6, vStart, vEnd);
	    attNode.setValueNode(vNode);
	    m_nodeMap.add(attNode);
	    m_nodeMap.add(vNode);
	    m_didPM = true;
	} else {
	    if (gDEBUG) {
		Log.debug("PREFIX MAPPING: " + prefix //NOI18N
			+ " to " + uri + " (couldn't find in text)"); //NOI18N
	    }
	}
    }

    @Override
    public void endPrefixMapping(String prefix)
	    throws SAXException {
    }

    /*
     * Skipped entities are not recorded.
     */
    @Override
    public void skippedEntity(String name)
	    throws SAXException {
    }

    /*
     * Set Validation
     */
    protected void setValidateToDTD(boolean show) {
	try {
	    m_xmlReader.setFeature(
		    "http://xml.org/sax/features/validation", show); //NOI18N
	} catch (SAXNotRecognizedException snre) {
	    if (gDEBUG) {
		Log.debug("Parser doesn't recognize validation"); //NOI18N
	    }
	} catch (SAXNotSupportedException snse) {
	    if (gDEBUG) {
		Log.debug("Parser doesn't support validation"); //NOI18N
	    }
	}
    }

    EncodingInfo[] createInfoMsg(String msg) {
	EncodingInfo[] ei = { new EncodingInfo(msg) };
	return ei;
    }

    /*
     * Looks for the character encoding string in the passed data assumes it
     * starts like so: <?xml version="1.0" encoding="iso-8859-9" ?>
     */
    public static String checkXmlCharEncoding(byte[] buf) {
	int startTag = 0;
	int endTag = 0;
	// Input that is null or shorter than 15 bytes yields null.
	if (buf == null || buf.length < 15) {
	    return null;
	}

	for (int i = 0; i < buf.length; i++) {
	    if (buf[i] == '>') {
		endTag = i;
		break;
	    }
	}
	// 0 means no '>' was found, or '>' is the first byte.
	if (endTag == 0) {
	    return null;
	}
	// Covers the bytes before the first '>', decoded with the platform default charset.
	String str = new String(buf, startTag, endTag);
	if (!str.startsWith("<?xml")) { //NOI18N
	    return null;
	}
	int i = str.indexOf("encoding"); //NOI18N
	if (i < 0) {
	    return null;
	}
	str = str.substring(i);
	int start = str.indexOf('"');
	// Takes the first double-quoted text after "encoding". For `<?xml version="1.0"
	// encoding="UTF-8"?>` this returns UTF-8. Single-quoted values return null.
	int end = str.indexOf('"', start + 1);
	if (start < 0 || end < 0) {
	    return null;
	}

	return str.substring(start + 1, end);
    }

    static void dtdDbgOut(String msg) {
	Log.debug(msg);
    }

    /**
     * Checks by suffix only whether the given file name or content type can
     * be handled (no parsing is done!).
     */
    public static boolean canHandle(String fName) {
	if (fName == null) {
	    return false;
	}
	// Matching is case-sensitive. "text/html" matches a content type, not a file suffix.
	if (fName.endsWith(".xml") //NOI18N
		|| fName.endsWith(".wml") //NOI18N
		|| fName.endsWith(".wml2") //NOI18N
		|| fName.endsWith("text/html") //NOI18N
		|| fName.endsWith(".html") //NOI18N
		|| fName.endsWith(".htm") //NOI18N
		|| fName.endsWith(".xhtml")) { //NOI18N
	    return true;
	}
	return false;
    }

    public boolean makeNew() {
	InputStream is = getUserTemplateStream();
	if (is == null) {
	    String template = getTemplate();
	    // Default template when neither a user template nor a configured one exists.
	    if (template == null) {
		template = "template_mp.xhtml";
	    }
	    is = ContentTemplate.getTemplateStream(template);
	}
	return makeNew(is);
    }

    protected String getDefaultSuffix() {
	String fName = this.getFileSuffix();
	if (fName != null) {
	    return fName;
	} else {
	    return ".xhtml"; //NOI18N
	}
    }

    public void load()
	    throws IOException {
	if (this.getSourceFile() == null) {
	    throw new IOException("File name not defined."); //NOI18N
	}
	FileInputStream in = null;
	try {
	    in = new FileInputStream(this.getSourceFile());
	    load(in, this.getCharEncoding());
	} catch (FileNotFoundException fnfe) {
	    throw new IOException("File not found!"); //NOI18N
	} finally {
	    if (in != null) {
		in.close();
	    }
	}
    }

    public void load(InputStream iStream, String charset)
	    throws IOException {
	if (iStream != null) {
	    // check if encoding is set in xml header
	    byte[] content = IOUtils.readStream(iStream);
	    ByteArrayInputStream is = new ByteArrayInputStream(content);
	    // ByteArrayInputStream ignores the read limit. reset() returns to offset 0, so super.load
	    // reads the full content including the declaration.
	    is.mark(128);
	    String encoding = CharacterEncoding.getEncodingFromXml(is);
	    // An encoding declared in the XML header overrides the charset argument.
	    if (encoding != null) {
		charset = encoding;
	    }
	    is.reset();

	    /*
	     * Set the char encoding policy so that UNICODE characters are
	     * converted correctly
	     */
	    if (charset != null) {
		this.setCharEncoding(charset);
	    }

	    super.load(is, charset);
	}
    }

    /*
     * Main routine to run XMLEditor as a standalone application
     */
    public static void main(String[] args)
	    throws java.io.IOException {
	// The editor kit must be registered before the factory creates a "text/xml" pane.
	JEditorPane.registerEditorKitForContentType("text/xml", "com.nokia.wtk.editor.text.XMLEditorKit", java.lang.ClassLoader.getSystemClassLoader());
	new StubEnv();
	RCJEditorPane pane =
		EditorFactory.EditorPaneFactory.getEditorPane("text/xml");
	// A null device system is replaced by NullDevice in getDeviceSystem.
	XMLEditor xmlEditor = new XMLEditor(pane, null);
	String fName = null;
	if (args.length == 1) {
	    fName = args[0];
	}
	if (fName != null) {
	    System.out.println("Loading " + fName + "..."); //NOI18N
	    xmlEditor.setSourceFile(new File(fName));
	    try {
		xmlEditor.load();
	    } catch (IOException ioe) {
		System.out.println("Load failed: " + ioe.getMessage()); //NOI18N
		System.exit(1);
	    }
	}

	// Show files in frame
	final JFrame frame = new JFrame();
	frame.addWindowListener(new WindowAdapter() {
	    @Override
	    public void windowClosing(WindowEvent e) {
		System.exit(0);
		frame.dispose();
	    }
	});
	frame.getContentPane().setLayout(
		new BoxLayout(frame.getContentPane(),
			BoxLayout.Y_AXIS));
	frame.getContentPane().add(xmlEditor);
	frame.setSize(700, 500);
	frame.setVisible(true);
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so the static initializer can call this
            // method.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
