/*
 * Shows a modal-style dialog where the user enters an LDAP filter, scope, dereference and
 * return-object flags, and time and count limits, then starts a search under a fixed base DN. Each
 * dialog edits its own copy of a class-wide default SearchControls, so options chosen in one
 * search carry into the next dialog only once Search is pressed. Pressing Search reads the limit
 * fields into the controls, stores them as the new defaults, sends the filter and scope to the
 * remote admin interface, and hands everything to a SearchThread together with the results
 * handler. Listeners on each widget keep the controls in step as the user edits them.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.user.UserGroupController.UserGroupHost;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class LdapSearchDialog extends JDialog implements ActionListener
{
    /**
     * Smallest size the resize listener lets the dialog shrink to.
     */
    int minWidth = 365;
    int minHeight = 220;
    final static boolean verbose = false;
    /**
     * Root of every search run from this dialog; it also appears in the title.
     */
    String baseDn;
    DirContext context;
    // static values for the features of the search that 
    // will be used as defaults for subsequent searches
    static SearchControls defaultControls = null;
    static String lastFilter = "";
    // current search criteria
    SearchControls controls;

    /**
     * Receives the search results; stays null until setResultsHandler is called and is passed on
     * as is.
     */
    LdapEnumerationListener resultsHandler;
    private Frame frame;
    private I_RemoteUserManagement remoteAdmin;
    private LocalizedResources strings;
    private UserGroupHost navigator;
    // components
    JTextField filterField;
    JComboBox scopeCombo;
    JCheckBox derefCheckBox;
    JCheckBox returnObjCheckBox;
    JTextField timeLimitField;
    JTextField countLimitField;
    JButton searchButton;
    JButton dismissButton;
    JButton helpButton;
    Cursor savedCursor;
	
    /**
     * Build order matters: createFilterPanel and createButtonPanel must have run before
     * filterField and searchButton are read below, and the controls copy must exist before the
     * options panel reads its initial values from it.
     */
    LdapSearchDialog(DirContext context, String baseDn, Frame frame, LocalizedResources strings, 
		     I_RemoteUserManagement remoteAdmin, UserGroupHost navigator) {
	super(frame);
	this.strings = strings;
	this.frame = frame;
	this.remoteAdmin = remoteAdmin;
	this.navigator = navigator;
	setTitle(strings.getString("ldap.search.title")+" '"+baseDn+"'");
	// context
	this.context = context;
	this.baseDn = baseDn;
	// global default controls the first time
	if (defaultControls==null) {
	    defaultControls = new SearchControls();
	    defaultControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
	}
	// Working on a copy keeps edits in this dialog from reaching the shared defaults until a
	// search is actually started.
	this.controls = copyControls(defaultControls);
	// build the dialog
	JPanel backgroundPanel = new JPanel(new BorderLayout());
	backgroundPanel.setBorder(new EmptyBorder(10,10,0,10));
	//----------------
	JPanel filterPanel = new JPanel(new BorderLayout());
	filterPanel.add(createFilterPanel(), BorderLayout.CENTER);
	//----------------
	JPanel controlsPanel = new JPanel(new BorderLayout());
	controlsPanel.add(createOptionsPanel(), BorderLayout.NORTH);
	controlsPanel.add(createButtonPanel(), BorderLayout.CENTER);
	//----------------
	backgroundPanel.add(filterPanel, BorderLayout.NORTH);
	backgroundPanel.add(controlsPanel, BorderLayout.SOUTH);
	// add to the dialog's content panel, and show
	getContentPane().add(backgroundPanel, BorderLayout.CENTER);
	setBackground(Color.lightGray);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent we)  {
		    dispose();
		}
	    });
	// disable Search button if filter is empty
	if (filterField.getText().length() == 0)
	    searchButton.setEnabled(false);
	addResizeListener();
	getRootPane().setDefaultButton(searchButton);
	// pack() runs after all panels are added so the initial size fits them; show() then displays
	// the dialog from inside the constructor.
	pack();
	show();
    }

    Component createFilterPanel() {
	filterField = new JTextField();
	filterField.setFont(LdapBrowserPanel.monoFont);
	filterField.setMaximumSize(new Dimension(32767, 25));
	filterField.setEditable(true);
	// restore the previous value of the filter, if any
	filterField.setText(lastFilter);
	filterField.addActionListener(this);
	// Any key press enables Search; the field's content is not re-checked, so clearing it leaves
	// the button enabled.
	filterField.addKeyListener(new KeyAdapter() {            // enable Search once the user types
		public void keyPressed(KeyEvent event) {
		    searchButton.setEnabled(true);
		}
	    });
	JPanel p = new JPanel(new BorderLayout(5,5));
	p.add(new JLabel(strings.getString("ldap.search.border.filter")), BorderLayout.WEST);
	p.add(filterField, BorderLayout.CENTER);
	return p;
    }

    // SEARCH BUTTON HANDLER
    public void actionPerformed(ActionEvent avt) {
	try {
	    showWaitCursor();
	    lastFilter = filterField.getText();
	    applyLimits();
	    // this copy will be used by default in next search
	    defaultControls = copyControls(controls);
	    saveSearchParameters();
	    new SearchThread(context, baseDn, lastFilter, controls, resultsHandler, strings, this, frame).startSearch();
	} finally {
	    restoreCursor();
	}
    }

    /**
     * Re-reads both limit fields at search time, so values typed without pressing Enter still
     * count. A negative number is ignored and a non-number shows an error but does not stop the
     * search; in both cases the previous limit stays. Example: count "abc" and time "-5" leave
     * both limits unchanged, while count "100" sets a count limit of 100.
     */
    private void applyLimits() {
	// get the current value of the fields displayed to the user
	try {
	    long cl = Long.parseLong(countLimitField.getText());
	    if (cl >= 0L)
		controls.setCountLimit(cl);
	}
	catch (Exception e) {
	    JOptionPane.showMessageDialog(this, 
					  strings.getString("ldap.search.status.invalidNumber"), 
					  strings.getString("common.message.title.error"),
					  JOptionPane.ERROR_MESSAGE);
	}
	try {
	    int tl = Integer.parseInt(timeLimitField.getText());
	    if (tl >= 0)
		controls.setTimeLimit(tl);
	}
	catch (Exception e) {
	    JOptionPane.showMessageDialog(this, 
					  strings.getString("ldap.search.status.invalidNumber"), 
					  strings.getString("common.message.title.error"),
					  JOptionPane.ERROR_MESSAGE);
	}
    }

    /**
     * Maps the scope constant to the text sent to the remote side; any value outside the three
     * known scopes is sent as an empty string. A failure is shown to the user, but because it is
     * caught here the search still goes ahead.
     */
    private void saveSearchParameters() {
	String filter = filterField.getText();
	String scope;
	switch (controls.getSearchScope()) {
	case SearchControls.OBJECT_SCOPE:      scope = "object"; break;
	case SearchControls.ONELEVEL_SCOPE:    scope = "one level"; break;
	case SearchControls.SUBTREE_SCOPE:     scope = "subtree"; break;
	default:                               scope = ""; break;
	}
	try {
	    // 18: search filter parameter, 17: search scope parameter
	    remoteAdmin.setParameter(strings.getSession(), 18, filter);
	    remoteAdmin.setParameter(strings.getSession(), 17, scope);
	} 
	catch (Exception e) {
	    MessageDialogs.showException(frame, e, "common.error.ldapSearch");
	}
    }

    void setResultsHandler(LdapEnumerationListener rh) {
	resultsHandler = rh;
    }
    // returns an independent copy of the given controls
    private SearchControls copyControls(SearchControls sc) {
	SearchControls c = new SearchControls(sc.getSearchScope(),
					      sc.getCountLimit(),
					      sc.getTimeLimit(),
					      sc.getReturningAttributes(),
					      sc.getReturningObjFlag(),
					      sc.getDerefLinkFlag());
	return c;
    }

    /**
     * Writes the controls to standard error on one line, for example "subtree scope; count(0)
     * time(0)obj(false ) deref(false ) " for the initial defaults.
     */
    private void logControls(SearchControls controls) {
	String scope;
	switch (controls.getSearchScope()) {
	case SearchControls.OBJECT_SCOPE:      scope = "object";    break;
	case SearchControls.ONELEVEL_SCOPE:    scope = "one_level"; break;
	case SearchControls.SUBTREE_SCOPE:     scope = "subtree";   break;
	default:                               scope = "invalid";   break;
	}
	String logCtrls = scope + " scope; ";
	logCtrls += "count(" + controls.getCountLimit() + ") ";
	logCtrls += "time(" + controls.getTimeLimit() + ")";
	logCtrls += "obj(" + controls.getReturningObjFlag() + " ) ";
	logCtrls += "deref(" + controls.getDerefLinkFlag() + " ) ";
	System.err.println(logCtrls);
    }

    // DIALOG COMPONENTS
    Component createOptionsPanel() {
	// left panel is scope combo, deref and return obj boxes
	JPanel scopePanel = new JPanel(new GridLayout(3,1));
	scopePanel.setAlignmentX(0);
	// The check boxes must be created here, before they are added to the grid, or null components
	// would be added.
	createCheckBoxes();
	scopePanel.add(createScopePanel());
	scopePanel.add(derefCheckBox);
	scopePanel.add(returnObjCheckBox);
	// top panel contains the left panel and the limits panel
	JPanel p = new JPanel();
	p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
	p.add(scopePanel);
	// Rigid spacer keeps a fixed 10-pixel gap between the scope column and the limits grid.
	p.add(Box.createRigidArea(new Dimension(10,10)));
	p.add(createLimitsPanel());
	return p;
    }

    Component createScopePanel() {
	scopeCombo = new JComboBox();
	// The items are added in the order of the JNDI scope constants (object 0, one level 1, subtree
	// 2), so a combo index and a scope value can be used interchangeably here and in
	// ScopeListener.
	scopeCombo.addItem(strings.getString("ldap.search.combo.scope.object"));
	scopeCombo.addItem(strings.getString("ldap.search.combo.scope.oneLevel"));
	scopeCombo.addItem(strings.getString("ldap.search.combo.scope.subtree"));
	scopeCombo.setSelectedIndex(controls.getSearchScope());
	scopeCombo.setEditable(false);
	scopeCombo.addItemListener(new ScopeListener());
	JPanel p = new JPanel();
	p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
	p.setMaximumSize(new Dimension(300,20));
	p.add(new JLabel(strings.getString("ldap.search.label.scope")));
	p.add(Box.createRigidArea(new Dimension(5,5)));    
	p.add(scopeCombo);
	return p;
    }
    
    void createCheckBoxes() {
	// Both boxes start from the current controls, so they show the flags carried over from the
	// last search.
	derefCheckBox = new JCheckBox(strings.getString("ldap.search.check.dereference"), controls.getDerefLinkFlag());
	derefCheckBox.addItemListener(new DerefListener());
	returnObjCheckBox = new JCheckBox(strings.getString("ldap.search.check.return"), controls.getReturningObjFlag());
	returnObjCheckBox.addItemListener(new ReturnObjListener());
    }

    Component createLimitsPanel() {
	JLabel label;
	JPanel limitsPanel = new JPanel(new GridBagLayout());
	// Column 0 holds right-aligned labels with no stretch; column 1 holds the fields, whose
	// horizontal weight of 1 gives them all extra width.
	limitsPanel.add(label = new JLabel(strings.getString("ldap.search.label.time")),
			new GridBagConstraints(0,0,1,1,0,0, 
					       GridBagConstraints.EAST,
					       GridBagConstraints.NONE,                                  
					       new Insets(5,5,5,5),0,0));
	// Initial text is the current limit; for JNDI a value of 0 means no limit.
	timeLimitField = new JTextField(controls.getTimeLimit()+"",5);
	timeLimitField.setMaximumSize(new Dimension(32767,15));
	timeLimitField.addActionListener(new TimeLimitListener(strings));
	limitsPanel.add(timeLimitField, new GridBagConstraints(1,0,1,1,1,0,
							       GridBagConstraints.CENTER, 
							       GridBagConstraints.HORIZONTAL,                                   
							       new Insets(5,5,5,5),0,0));
	limitsPanel.add(label = new JLabel(strings.getString("ldap.search.label.count")),
			new GridBagConstraints(0,1,1,1,0,0, 
					       GridBagConstraints.EAST,
					       GridBagConstraints.NONE,
					       new Insets(5,5,5,5),0,0));
	countLimitField = new JTextField(controls.getCountLimit()+"",5);
	countLimitField.setMaximumSize(new Dimension(32767,15));
	countLimitField.addActionListener(new CountLimitListener(strings));
	limitsPanel.add(countLimitField, new GridBagConstraints(1,1,1,1,1,0, 
								GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL,
								new Insets(5,5,5,5),0,0));
	return limitsPanel;
    }

    private JPanel createButtonPanel() {
	JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT)); 
	panel.setBorder(new EmptyBorder(10,15,10,15));
	// search button
	searchButton = new JButton(".Search");
	searchButton.setToolTipText(".search using filter and controls");
	searchButton.addActionListener(this);
	// The button is created with a placeholder label and tooltip, then strings.localize is called
	// with the button's resource key.
	strings.localize(searchButton, "ldap.search.button.search");
	// help button
	helpButton = new JButton(".Help");
	helpButton.addActionListener(new HelpListener());
	strings.localize(helpButton, "common.button.help");
	// dismiss button
	dismissButton = new JButton(".Dismiss");
	dismissButton.setToolTipText(".dismiss window");
	dismissButton.addActionListener(new DismissListener());
	strings.localize(dismissButton, "ldap.search.button.dismiss");
	// layout
	panel.add(searchButton);
	panel.add(dismissButton);
	panel.add(helpButton);
	return panel;
    }

    // LISTENERS
    class HelpListener implements ActionListener 
    {
	public void actionPerformed(ActionEvent avt) {
	    // Points the help broker obtained from the navigator at the "ldapsearch" topic.
	    navigator.getHelpBroker().setCurrentID("ldapsearch");
	}
    }

    class DismissListener implements ActionListener 
    {
	public void actionPerformed(ActionEvent avt) {
	    dispose();
	}
    }

    // This listener applies the time limit typed in the field 
    // when the user confirms it
    class TimeLimitListener implements ActionListener 
    {
	private LocalizedResources strings;
	TimeLimitListener(LocalizedResources strings) {
	    this.strings = strings;
	}
	/**
	 * Runs when Enter is pressed in the time field; unlike applyLimits it does not skip negative
	 * values. A non-integer shows an error and leaves the limit unchanged.
	 */
	public void actionPerformed(ActionEvent avt) {
	    String tf = timeLimitField.getText();
	    try {
		int t = Integer.parseInt(tf);
		controls.setTimeLimit(t);
	    }
	    catch (NumberFormatException nfe) {
		JOptionPane.showMessageDialog(LdapSearchDialog.this, 
					      this.strings.getString("ldap.search.status.invalidNumber"), 
					      this.strings.getString("common.message.title.error"),
					      JOptionPane.ERROR_MESSAGE);
	    }
	}
    }

    // This listener applies the count limit typed in the field 
    // when the user confirms it
    class CountLimitListener implements ActionListener 
    {
	private LocalizedResources strings;
	CountLimitListener(LocalizedResources strings) {
	    this.strings = strings;
	}
	/**
	 * Same as TimeLimitListener but for the count limit, parsed as a long to match the type
	 * SearchControls uses.
	 */
	public void actionPerformed(ActionEvent avt) {
	    String tf = countLimitField.getText();
	    try {
		long t = Long.parseLong(tf);
		controls.setCountLimit(t);
	    }
	    catch (NumberFormatException nfe) {
		JOptionPane.showMessageDialog(LdapSearchDialog.this, 
					      this.strings.getString("ldap.search.status.invalidNumber"), 
					      this.strings.getString("common.message.title.error"),
					      JOptionPane.ERROR_MESSAGE);
	    }
	}
    }

    class ReturnObjListener implements ItemListener 
    {
	public void itemStateChanged(ItemEvent ite) {
	    // Only the SELECTED state counts as checked; DESELECTED clears the flag.
	    boolean checked = (ite.getStateChange() == ItemEvent.SELECTED);
	    controls.setReturningObjFlag(checked);
	}
    }

    class DerefListener implements ItemListener 
    {
	public void itemStateChanged(ItemEvent ite) {
	    boolean checked = (ite.getStateChange() == ItemEvent.SELECTED);
	    controls.setDerefLinkFlag(checked);
	}
    }

    class ScopeListener implements ItemListener 
    {
	public void itemStateChanged(ItemEvent ie) {
	    // The index is -1 when nothing is selected, so only 0 to 2 are applied, each matching a
	    // scope constant.
	    int i = scopeCombo.getSelectedIndex();
	    if (i >= 0)
		controls.setSearchScope(i);
	}
    }

    /**
     * Stores the current cursor so restoreCursor can put it back; the two calls are used as a pair
     * around the search start.
     */
    void showWaitCursor() {
	savedCursor = getCursor();
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    void restoreCursor() {
	setCursor(savedCursor);
    }

    /**
     * Enforces the minimum size by growing whichever dimension is too small. Example: a drag to
     * 300x250 is reset to 365x250. The clamped size already meets the minimum, so a repeated
     * resize event changes nothing further.
     */
    private void addResizeListener() {
	addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent event) {
		    Dimension newSize = getSize();
		    if (newSize.width < minWidth)
			newSize.width = minWidth;
		    if (newSize.height < minHeight)
			newSize.height = minHeight;
		    setSize(newSize);
		}
	    });
    }
}
