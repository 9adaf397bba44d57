/*
 * Builds the Editor Set preferences: a lazily created property set holding the home page setting,
 * and two dialog pages whose controls are bound to Property objects looked up by key in the
 * PropertySet passed to createPages. Static helpers lay out titled groups, read-only explanatory
 * text and the preferred page size, which both pages share. The font, encoding and file-size combo
 * boxes convert between what they show and what they store, and their listeners write the user's
 * choice back into that set. Static state (the cached property set, the font table and the cached
 * Class objects) is created on first use and shared by every page.
 */
package com.nokia.wtk.gui;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.EncodingMenu;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.PropertySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 *  This class is responsible for creating the preference
 *  property set for the Editor Set and the pages of
 *  the preferences dialog box.
 *  
 */ 
public class EditorSetPreferences implements SwingConstants, MessageWriters {

    /** Home page properties ID, used for loading labels from string resources. */
    public static final String HOMEPAGE_LABEL      = "prefs.homepage.label";

    /** Home page home property page label. */
    public static final String HOME_LABEL          = "prefs.homepage.home.label";

    /** Preferences panel width */
    public static final String PREF_PANEL_WIDTH    = "prefs.width";
    
    /** Preferences panel height */
    public static final String PREF_PANEL_HEIGHT   = "prefs.height";
    
    /**
     * Resource keys, not display text; each is resolved through AppEnvironment.getString when a
     * page is built.
     */
    public static final String PREF_SIZE_WARNING   = "prefs.editors.size_warn.label";
    public static final String PREF_SIZE_EXPLAIN   = "prefs.editors.size_warn.explain.label";
    public static final String PREF_SIZE_UNIT      = "prefs.editors.size_warn.unit.label";
    public static final String PREF_LINE_NR_LABEL  = "prefs.editors.line_nr.label";

    public static final String PREF_EXP_DEFS_LABEL = "prefs.editors.explain_defaults.label";
    public static final String PREF_AUTO_VAL_LABEL = "prefs.editors.auto_validate.label";
    public static final String PREF_STRICT_VAL_LABEL = "prefs.editors.strict_validate.label";
    public static final String PREF_SHOW_WARNS_LABEL = "prefs.editors.show_warnings.label";
    public static final String PREF_AUTO_HIGHLIGHT_LABEL = "prefs.editors.auto_highlight.label";
    public static final String PREF_ERROR_POP_LABEL = "prefs.editors.errors_popup.label";
    public static final String PREF_EDITORS_LABEL = "prefs.editors.label";
    public static final String PREF_TEXT_LABEL = "prefs.editors.text_editors.label";
    public static final String PREF_XMLCSS_LABEL = "prefs.editors.xml_editors.label";
    public static final String PREF_WARNINGS_LABEL = "prefs.editors.warnings.label";

    public static final String PREF_TEXT_EDITORS_LABEL = "prefs.appearance.label";
    public static final String PREF_TAB_TOP = "prefs.appearance.tab.top.label";
    public static final String PREF_TAB_BOTTOM = "prefs.appearance.tab.bottom.label";
    public static final String PREF_TAB_LEFT = "prefs.appearance.tab.left.label";
    public static final String PREF_TAB_RIGHT = "prefs.appearance.tab.right.label";

    public static final String PREF_TEXT_ENC_LABEL   = "prefs.text-enc.label";
    public static final String PREF_TEXT_ENC_EXPLAIN = "prefs.text-enc.explain";

    public static final String PREF_TEXT_FONT_LABEL   = "prefs.text-font.label";
    public static final String PREF_TEXT_FONT_EXPLAIN = "prefs.text-font.explain";
    public static final String PREF_TEXT_FONT_EXPLAIN2 = "prefs.text-font.explain2";

    public static final String PREF_AUTOSTART_NWGS_LABEL   = "prefs.autostart-nwgs.label";
    public static final String PREF_AUTOSTART_SDKS_LABEL   = "prefs.autostart-sdks.label";
    public static final String PREF_KILL_DEVICES_LABEL   = "prefs.kill-devices.label";
    public static final String PREF_AUTO_REOPEN_LABEL      = "prefs.auto-reopen.label";

    /**
     * Spacing taken from LookFactory, used for the row inset in createRow2 and for the side
     * padding of every titled group.
     */
    private static final int GAP = LookFactory.getGap();


    /** Cached properties set. */
    private static PropertySet ps = null;

    /** Home page preference property. */
    public static final String HOME_PAGE_PROPERTY = "home_page";

    /**
     * Combo entry that maps to LookFactory's standard code font; choosing it resets that font
     * instead of setting a specific one.
     */
    private static final String DEFAULT_TK_FONT = "Default Font";
    private static final String ARIAL_UNICODE_FONT = "Arial Unicode MS";

    /**
     * Font names probed once when the font table is built; a name is offered only if findFont
     * locates that font on this machine.
     */
    private static final String[] gFontList = { ARIAL_UNICODE_FONT };
    /**
     * Display name to Font map, built on the first makeFontComboBox call and reused by later
     * pages.
     */
    private static Hashtable gFontTable = null;

    /** Default preferences panel width */
    private static final int DEFAULT_PANEL_WIDTH = 700;
    
    /** Default preferences panel height */
    private static final int DEFAULT_PANEL_HEIGHT = 400;

    /** Localizable strings resource. */
    static {
	// Registers the localizable strings when the class loads, so the label keys above resolve
	// before any page is constructed.
	AppEnvironment.addResources("resources/EditorSetPreferences.properties",(EditorSetPreferences.editorSetPreferencesClass == null) ? (editorSetPreferencesClass = classForName("com.nokia.wtk.gui.EditorSetPreferences")) : EditorSetPreferences.editorSetPreferencesClass);
    }

    /**
     *  Gets the preference property set.  
     *
     *  @return  Preference property set. 
     */
    public static PropertySet getPreferences() {
        // The set is created once and then shared by every caller; it holds only the home_page
        // String property, and the pages read their other properties from the set given to
        // createPages.
        if (ps == null) {
            ps = new PropertySet();
            ps.addProperty( HOME_PAGE_PROPERTY, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, null, true );
	}
	    
        return ps;
    }	
	
    /**
     * The set passed in must already contain every key the pages read, such as auto-validate,
     * tabPlacement and wap-file-too-large-threshold.
     */
    public static PropertyPage[] createPages(PropertySet ps) {
	PropertyPage[] pages = { new EditorsPage(ps),
				 new TextEditorsPage(ps) };
	return pages;
    }

    /**
     * Size comes from prefs.width and prefs.height in the app environment, falling back to 700 by
     * 400.
     */
    private static void setPrefSize(PropertyPagePanel panel) {
        panel.setPreferredSize(
	    new Dimension(AppEnvironment.getInt(PREF_PANEL_WIDTH, DEFAULT_PANEL_WIDTH),
			  AppEnvironment.getInt(PREF_PANEL_HEIGHT, DEFAULT_PANEL_HEIGHT)));
    }

    /**
     * The first component absorbs all extra width, and the second keeps its preferred width after
     * a GAP-wide left inset.
     */
    private static Component createRow2(Component c1, Component c2) {
	JPanel panel = new JPanel(new GridBagLayout());
	GridBagConstraints gc = new GridBagConstraints();
	gc.fill = gc.HORIZONTAL;
	gc.gridheight = gc.REMAINDER;
	gc.weighty = 1;
	gc.weightx = 1;
	panel.add(c1, gc);
	// REMAINDER ends the row, so the second component is always the last cell.
	gc.gridwidth = gc.REMAINDER;
	gc.insets.left = GAP;
	gc.weightx = 0;
	panel.add(c2, gc);
	return panel;
    }

    /**
     * Each component is followed by a null slot, giving createRowPanel two array entries per
     * component; a null array yields a centred "Not Available" label instead.
     */
    private static Component createRawPanel(Component[] comps, String str) {
	Component[] raw;
	if (comps != null) {
	    raw = new Component[comps.length * 2];
	    for (int i = 0; i < comps.length; i++) {
		raw[2 * i] = comps[i];
		raw[2 * i + 1] = null;
	    }
	}
	else {
	    raw = new Component[2];
	    raw[0] = new JLabel("Not Available", SwingConstants.CENTER);
	    raw[1] = null;
	}
	JPanel p = LookFactory.createRowPanel(raw, SwingConstants.HORIZONTAL);
	// The title is drawn by the outer border, and the inner empty border pads the contents by GAP
	// on the left and right.
	p.setBorder(new CompoundBorder(new TitledBorder(str),
				       new EmptyBorder(0, GAP, 0, GAP)));
	return p;
    }

    /**
     * Returns read-only, word-wrapped text that takes the Label colours and font, so long
     * explanations wrap inside the page instead of stretching it.
     */
    private static JTextComponent createTextComponent(String s) {
	JTextArea a = new JTextArea() {
	    { setup(); }
	    private void setup() {
		setOpaque(false);
		setLineWrap(true);
		// Also run from updateUI, because a look-and-feel change reinstalls text-area defaults and
		// would otherwise drop the label styling.
		LookAndFeel.installColorsAndFont(this, "Label.background", "Label.foreground", "Label.font");
	    }

	    // Kept out of the focus traversal so tabbing moves only between the real controls.
	    public boolean isFocusable() {
		return false;
	    }

	    public void updateUI() {
		super.updateUI();
		setup();
	    }

	    public void paste() {
		if (isEditable() && isEnabled()) {
		    super.paste();
		}
		else {
		    getToolkit().beep();
		}
	    }

	};
	a.setEditable(false);
	a.setWrapStyleWord(true);
	a.setText(s);
	return a;
    }

    /**
     * Page for text editing options: a font and encoding group with line numbering, then a group
     * of four validation and highlighting checkboxes.
     */
    private static class TextEditorsPage extends PropertyPagePanel {

	public TextEditorsPage(PropertySet ps) {
	    super( new BorderLayout(), AppEnvironment.getString(PREF_TEXT_EDITORS_LABEL) );
	    // Replaces the BorderLayout given to the superclass, so the two groups stack vertically in
	    // the order they are added.
	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

	    // register help id
	    AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(this, "settings.appearance.helpid");

	    JComponent cb0 = PropertyEditors.createCheckBox(ps.getProperty("auto-validate"),
							    AppEnvironment.getString(PREF_AUTO_VAL_LABEL));

	    JComponent cb = PropertyEditors.createCheckBox(ps.getProperty("validate_to_dtd"),
							   AppEnvironment.getString(PREF_STRICT_VAL_LABEL));

	    JComponent cb2 = PropertyEditors.createCheckBox(ps.getProperty("show-warnings"),
							    AppEnvironment.getString(PREF_SHOW_WARNS_LABEL));

	    JComponent cb3 = PropertyEditors.createCheckBox(ps.getProperty("auto-highlight"),
							    AppEnvironment.getString(PREF_AUTO_HIGHLIGHT_LABEL));

	    JComponent lineNumbering = PropertyEditors.createCheckBox(ps.getProperty("editors.line-numbering"),
								      AppEnvironment.getString(PREF_LINE_NR_LABEL));

	    // Building this box also applies any stored font to LookFactory, as a side effect of
	    // constructing the page.
	    Component fontComboBox = makeFontComboBox(ps);
	    JTextComponent textFontLabel = createTextComponent("Font");
	    JTextComponent textFont = createTextComponent(AppEnvironment.getString(PREF_TEXT_FONT_EXPLAIN));
	    JTextComponent textFont2 = createTextComponent(AppEnvironment.getString(PREF_TEXT_FONT_EXPLAIN2));

	    Component encComboBox = makeEncComboBox(ps);
	    JLabel encLabel = new JLabel(AppEnvironment.getString(PREF_TEXT_ENC_LABEL));
	    JTextComponent textEnc = createTextComponent(AppEnvironment.getString(PREF_TEXT_ENC_EXPLAIN));

	    GridBagConstraints gc = new GridBagConstraints();
	    gc.weightx = 1;
	    gc.fill = gc.BOTH;
	    gc.weighty = 1;
	    gc.anchor = gc.NORTH;

	    gc.gridwidth = gc.REMAINDER;
	    gc.weighty = 0;
	    gc.weightx = 0;

	    // Create Panels
	    Component editorsPanel = createRawPanel( new Component[] { textFontLabel, fontComboBox, textFont, textFont2, new JPanel(), encLabel, encComboBox, textEnc, new JPanel(),
								  lineNumbering }, AppEnvironment.getString(PREF_TEXT_LABEL) );
	    // Two by two grid, filled row by row: auto-validate and strict validation, then
	    // auto-highlight and show-warnings.
	    JPanel panel = new JPanel(new GridLayout(2, 2));
	    panel.add(cb0);
	    panel.add(cb);
	    panel.add(cb3);
	    panel.add(cb2);
	    Component cssPanel = createRawPanel( new Component[] { panel, createTextComponent(AppEnvironment.getString(PREF_EXP_DEFS_LABEL)) },
						 AppEnvironment.getString(PREF_XMLCSS_LABEL));

	    // Add Panels
	    add( editorsPanel );
	    add( cssPanel );

	    setPrefSize(this);
	}

    }

    /**
     * Page for startup, warning and tab-placement options; the size threshold controls are enabled
     * only while the file-too-large alert is on.
     */
    private static class EditorsPage extends PropertyPagePanel {

	public EditorsPage(PropertySet ps) {
	    super( new GridBagLayout(), AppEnvironment.getString(PREF_EDITORS_LABEL) );

	    JComponent jcb = PropertyEditors.createCheckBox(ps.getProperty("errors-dialog-alert"),
							    AppEnvironment.getString(PREF_ERROR_POP_LABEL));

	    Property warnProp = ps.getProperty("wap-file-too-large-alert");
	    JComponent cb2 = PropertyEditors.createCheckBox(warnProp,
							    AppEnvironment.getString(PREF_SIZE_WARNING));

	    PropertyEditors.createCheckBox(ps.getProperty("kill-dev-on-exit"),
					   AppEnvironment.getString(PREF_KILL_DEVICES_LABEL));
	    JComponent cba = PropertyEditors.createCheckBox(ps.getProperty("autostart-sdks"),
							    AppEnvironment.getString(PREF_AUTOSTART_SDKS_LABEL));
	    JComponent cbn = PropertyEditors.createCheckBox(ps.getProperty("autostart-nwgs"),
							    AppEnvironment.getString(PREF_AUTOSTART_NWGS_LABEL));
	    JComponent cbro = PropertyEditors.createCheckBox(ps.getProperty("auto-reopen"),
							     AppEnvironment.getString(PREF_AUTO_REOPEN_LABEL));

	    // Labels and values are matched by position, so the order TOP, LEFT, BOTTOM, RIGHT must be
	    // the same in both arrays.
	    Component tabp = createRawPanel(PropertyEditors.createRadioButtonGroup(ps.getProperty("tabPlacement"),
								    new String[] {
									AppEnvironment.getString(PREF_TAB_TOP),
									AppEnvironment.getString(PREF_TAB_LEFT),
									AppEnvironment.getString(PREF_TAB_BOTTOM),
									AppEnvironment.getString(PREF_TAB_RIGHT)
								    },
								    new Object[] { new Integer(TOP), new Integer(LEFT), new Integer(BOTTOM), new Integer(RIGHT) }), "Tab Placement");

	    // Groups the auto-reopen and the two autostart checkboxes.
	    Component startPanel = createRawPanel(new Component[] { cbro, cba, cbn }, "Startup");

	    // With gridwidth REMAINDER each group takes its own row, and weighty 1 shares any spare
	    // height equally among the three groups.
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.weightx = 1;
	    gc.fill = gc.BOTH;
	    gc.weighty = 1;
	    gc.anchor = gc.NORTH;
	    gc.gridwidth = gc.REMAINDER;

	    Component encComboBox = makeSizeComboBox(ps);
	    Component bytes = new JLabel(AppEnvironment.getString(PREF_SIZE_UNIT));
	    JTextComponent tc = createTextComponent(AppEnvironment.getString(PREF_SIZE_EXPLAIN));

	    // Keeps the threshold box, unit label and explanation enabled only while the alert is on;
	    // turning the alert on also sets show-warnings to true, and any exception from that write
	    // is ignored.
	    warnProp.addPropertyChangeListener( new PropertyChangeListener() {
		    public void propertyChange(final PropertyChangeEvent e) {
			boolean b = Boolean.TRUE.equals(e.getNewValue());
			encComboBox.setEnabled(b);
			bytes.setEnabled(b);
			tc.setEnabled(b);
			if (b) {
			    try {
				ps.getProperty("show-warnings").setValue(Boolean.TRUE);
			    }
			    catch (Exception _e) {
			    }
			}
		    }
		} );

	    // The listener reacts only to later changes, so the controls are synchronised here with
	    // the value the property holds now.
	    boolean enabled = Boolean.TRUE.equals(warnProp.getValue());
	    encComboBox.setEnabled(enabled);
	    bytes.setEnabled(enabled);
	    tc.setEnabled(enabled);
	    tc.setBorder(new EmptyBorder(GAP, 0, 0, 0));

	    Component sizePanel = createRow2(encComboBox, bytes);

	    Component warnPanel = createRawPanel(new Component[] { jcb, cb2, sizePanel, tc }, AppEnvironment.getString(PREF_WARNINGS_LABEL));

	    add( startPanel, gc );
	    add( warnPanel, gc );
	    add( tabp, gc );

	    setPrefSize(this);
	    
	    // register help id
	    AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(this, "settings.editors.helpid");
	}

	/**
	 * Builds an editable threshold combo whose preset labels sit beside their byte values; a
	 * preset or typed number is written to wap-file-too-large-threshold.
	 */
	private Component makeSizeComboBox(final PropertySet ps) {
	    // Predefined size thresholds (labels and their byte values)
	    final Vector sizes = new Vector();
	    // Kept parallel to sizes, so index i in the combo maps to byte value i here; every
	    // addition goes to both vectors.
	    final Vector sizesInts = new Vector();
	    sizes.addElement("2.8K (Nokia 3330/3510/6310/6590/8310/8910)");
	    sizes.addElement("5.6K (Nokia 5100/6100/6610/7210/7250)");
	    sizes.addElement("10K (Nokia 6650)");
	    sizes.addElement("30K (Nokia 3410)");
	    sizes.addElement("64K (Nokia 6800/9210/9290)");
	    sizesInts.addElement(new Integer(2800));
	    sizesInts.addElement(new Integer(5600));
	    sizesInts.addElement(new Integer(10000));
	    sizesInts.addElement(new Integer(30000));
	    sizesInts.addElement(new Integer(64000));
	    
	    // -1 stands for no stored threshold; the stored value must be an Integer for the cast
	    // below.
	    Object prop = ps.getValue("wap-file-too-large-threshold", new Integer(-1));
	    int val = ((Integer)prop).intValue();
	    // A stored value such as 20000 that matches no preset is appended to both lists, so it can
	    // be selected by index.
	    if (val != -1 && !sizesInts.contains(prop)) {
		sizes.add(prop);
		sizesInts.add(prop);
	    }

	    // Editable so users can type a custom byte count; the alert property must hold a Boolean
	    // for the cast on the next line.
	    final JComboBox combo = new JComboBox(sizes);
	    boolean enabled = ((Boolean)ps.getValue("wap-file-too-large-alert")).booleanValue();
	    combo.setEditable(true);
	    combo.setEnabled(enabled);
	    
	    // A preset match selects by index; otherwise the Integer itself is set as the selected
	    // item.
	    if (val != -1) {
		int idx = sizesInts.indexOf(prop);
		if (idx != -1) {
		    combo.setSelectedIndex(idx);
		}
		else {
		    combo.setSelectedItem(prop);
		}
	    }

	    ((JTextField)combo.getEditor().getEditorComponent()).getDocument().addDocumentListener(
		new DocumentListener() {
		    Boolean booleanApply = (Boolean)ps.getValue("enable-apply");

		    public void insertUpdate(DocumentEvent e) {
			if (booleanApply != null && booleanApply.booleanValue()) {
			    booleanApply = new Boolean(false);
			}
			else {
			    booleanApply = new Boolean(true);
			}
			ps.setValue("enable-apply", booleanApply);
		    }
		    public void removeUpdate(DocumentEvent e) {
			if (booleanApply != null && booleanApply.booleanValue()) {
			    booleanApply = new Boolean(false);
			}
			else {
			    booleanApply = new Boolean(true);
			}
			ps.setValue("enable-apply", booleanApply);
		    }
		    public void changedUpdate(DocumentEvent e) {
		    }
		}
	    );

	    // Converts the selection to a byte count: choosing "10K (Nokia 6650)" gives index 2 and so
	    // 10000, while typed text has index -1 and is parsed.
	    combo.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			Object prop = combo.getSelectedItem();
			int index = combo.getSelectedIndex();
			try {
			    int val = -1;
			    Integer intSize = new Integer(-1);
			    if (index != -1) {
				val = ((Integer)sizesInts.elementAt(index)).intValue();
			    }
			    else {
				// Only the first whitespace token is decoded, so typing "5000 bytes" gives 5000;
				// Integer.decode also accepts hex such as 0x1000.
				StringTokenizer st = new StringTokenizer(prop.toString());
				if (st.hasMoreTokens()) {
				    intSize = Integer.decode(st.nextToken());
				    val = intSize.intValue();
				}
				// Zero, a negative value or empty text beeps and puts 2800 back in the editor
				// without storing anything.
				if (val < 1) {
				    Toolkit.getDefaultToolkit().beep();
				    combo.setSelectedItem(new Integer(2800));
				    return;
				}
				else if (!sizesInts.contains(intSize)) {
				    sizes.addElement(intSize);
				    sizesInts.addElement(intSize);
				    combo.invalidate();
				}
			    }
			    // Reached for a preset or for a valid typed value of at least 1.
			    ps.setValue("wap-file-too-large-threshold", new Integer(val));
			}
			catch (NumberFormatException nfe) {
			    // Non-numeric text, such as "abc", is rejected the same way as values below 1.
			    Toolkit.getDefaultToolkit().beep();
			    combo.setSelectedItem(new Integer(2800));
			}
		    }
		} );

	    return combo;
	}
    }


    /**
     * Offers the default font plus any installed fonts from gFontList, and stores the chosen name
     * in text-editors-font.
     */
    private static Component makeFontComboBox(final PropertySet ps) {

	if (gFontTable == null) {

	    gFontTable = new Hashtable();
	    // Always present, so the combo has at least one entry even when no listed font is
	    // installed.
	    gFontTable.put(DEFAULT_TK_FONT, LookFactory.getStandardCodeFont());
	    for (int i = 0; i < gFontList.length; i++) {
		Font f = findFont(gFontList[i]);
		if (f != null) {
		    gFontTable.put(gFontList[i], f);
		}
	    }
	}

	final JComboBox combo = new JComboBox();
	combo.setEditable(false);

	// Hashtable key order is unspecified, so the order of entries in the combo is not fixed.
	for (Enumeration e = gFontTable.keys(); e.hasMoreElements(); ) {
	    Object key = e.nextElement();
	    combo.addItem(key);
	}

	// With no stored name the default entry is shown and LookFactory's font is left unchanged.
	String font = (String)ps.getValue("text-editors-font");
	if (font == null) {
	    font = DEFAULT_TK_FONT;
	}
	else {
	    LookFactory.setStandardCodeFont((Font)gFontTable.get(font));
	}
	combo.setSelectedItem(font);

	combo.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // The default entry resets LookFactory's font, and any other name sets the matching
		    // Font from the table.
		    String selected = (String)combo.getSelectedItem();
		    if (selected.equals(DEFAULT_TK_FONT)) {
			LookFactory.resetStandardCodeFont();
		    }
		    else {
			LookFactory.setStandardCodeFont((Font)gFontTable.get(selected));
		    }
		    // The display name, not the Font object, is what is stored.
		    ps.getProperty("text-editors-font").setValue(selected);
		}
	    } );

	return combo;
    }


    /**
     * Matches the font face name ignoring case and returns it at 11 points, or null when no
     * installed font matches.
     */
    public static Font findFont(String name) {

	final GraphicsEnvironment gEnv;
	gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
	// getAllFonts returns 1-point instances, which is why a match is resized with deriveFont
	// before it is returned.
	Font[] fonts = gEnv.getAllFonts();
	for (int i = 0; i < fonts.length; i++) {
	    if (fonts[i].getFontName().equalsIgnoreCase(name)) {
		return fonts[i].deriveFont(11.0f);
	    }
	}
	return null;
    }

    /**
     * Shows the stored default text encoding, UTF-8 when none is stored, and writes the normalised
     * name of each new selection back.
     */
    private static Component makeEncComboBox(final PropertySet ps) {

	String[] encs = EncodingMenu.getFullList();

	String enc = (String)ps.getValue("default-text-encoding", "UTF-8");
	// The platform encoding is shown under its label so that it matches the entry in the full
	// encoding list.
	if (enc != null && enc.equals(EncodingMenu.getPlatformEncoding())) {
	    enc = EncodingMenu.getPlatformEncodingLabel();
	}
	
	final JComboBox combo = new JComboBox(encs);
	combo.setEditable(false);
	combo.setSelectedItem(enc);
	
	combo.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    String selected = (String)combo.getSelectedItem();
		    // The chosen list entry is turned back into an encoding name before it is stored, the
		    // reverse of the label swap above.
		    String normalized = EncodingMenu.normalizeEncodingName(selected);
		    ps.setValue("default-text-encoding", new String(normalized));
		}
	    } );

	return combo;
    }

    /**
     *  Returns the specified class
     *  corresponding to the given string.
     *
     *  @param  className  Routines will return {@link Class} corresponding to this string.
     *  @return {@link Class} corresponding to the specified string.
     */
    static Class classForName(final String className) {
	// Turns the checked ClassNotFoundException into an Error, so the lookup can be used inside the
	// static initializer and inline field expressions.
	try {
	    return Class.forName(className);
	} 
	catch (final ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }

    /** Class Objects. */
    static Class editorSetPreferencesClass;
    /**
     * Cached Class objects, filled on first use by the conditional expressions in the static
     * initializer and in getPreferences.
     */
    static Class stringClass;
}
