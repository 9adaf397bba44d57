/*
 * Builds a non-modal Swing dialog with two side-by-side lists, labelled allowed and denied.
 * Between them is a column of move, add, edit and remove buttons, below them two radio buttons for
 * the default case, and Close and Help sit at the bottom. The constructor lays everything out with
 * GridBagLayout, then attaches a few listener classes. Each listener compares the event source by
 * identity and forwards to a matching package-private on... hook method. Closing the window from
 * its frame is turned into a Close click so both take the same path, and a resize listener keeps
 * the dialog at or above a minimum size.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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

import javax.swing.DefaultListSelectionModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

public class AccessControlDialog2 
		extends JDialog 
{
	//================== Members =================================

	private int minWidth = 345;
	/**
	 * Together with minWidth, the smallest height in pixels that enforceMinimumSize allows. The
	 * initial 437 x 378 size is above both limits, so clamping only happens when the user shrinks
	 * the dialog.
	 */
	private int minHeight = 350;

	/**
	 * Set the first time addNotify runs, so the inset correction is applied only once even if the
	 * native peer is created again.
	 */
	boolean sizeAdjusted = false;
	JPanel mainPanel = new JPanel();
	JLabel allowedLabel = new JLabel();
	JScrollPane allowedScrollPane = new JScrollPane();
	JList allowedList = new JList() ;
	JLabel spacerLabel = new JLabel();
	MinWidthButton moveToAllowedButton = new MinWidthButton();
	MinWidthButton moveToDeniedButton = new MinWidthButton();
	MinWidthButton addButton = new MinWidthButton();
	MinWidthButton editButton = new MinWidthButton();
	MinWidthButton removeButton = new MinWidthButton();
	JLabel unusedLabel = new JLabel();
	JLabel deniedLabel = new JLabel();
	JScrollPane deniedScrollPane = new JScrollPane();
	JList deniedList = new JList() ;
	JPanel radioPanel = new JPanel();
	JLabel descriptionLabel = new JLabel();
	JRadioButton allowedRadio = new JRadioButton();
	JRadioButton deniedRadio = new JRadioButton();
	JPanel buttonPanel = new JPanel();
	MinWidthButton helpButton = new MinWidthButton();
	MinWidthButton closeButton = new MinWidthButton();	
	/**
	 * Border borrowed from a throwaway JTextField, so both list scroll panes are drawn with a
	 * text-field border.
	 */
	Border fieldBorder = new JTextField().getBorder();
	
	//================== Constructor =============================

	public AccessControlDialog2(Frame frame) {
		super(frame);
		setTitle(".Terminal Access Control");
		getContentPane().setLayout(new BorderLayout(0, 0));
		// Meant as the content-area size; addNotify later adds the frame insets around it.
		setSize(437, 378);
		mainPanel.setRequestFocusEnabled(false);
		mainPanel.setLayout(new GridBagLayout());
		getContentPane().add("Center", mainPanel);
		// With a layout manager installed, the GridBagConstraints decide the final geometry when
		// the container is laid out. This and the later setBounds calls only give starting
		// positions until then.
		mainPanel.setBounds(0, 0, 437, 343);
		allowedLabel.setRequestFocusEnabled(false);
		allowedLabel.setHorizontalAlignment(SwingConstants.CENTER);
		allowedLabel.setText(".Access Allowed");
		allowedLabel.setDisplayedMnemonic('a');
		allowedLabel.setLabelFor(allowedList);
		// The grid has three columns: column 0 holds the allowed list, column 1 the button stack
		// and column 2 the denied list, while row 8 spans all three for the radio panel. Columns 0
		// and 2 both have weightx 1.0, so extra width is split evenly between the lists and the
		// button column keeps its preferred width.
		mainPanel.add(allowedLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		allowedLabel.setBounds(5, 5, 163, 15);
		allowedScrollPane.setRequestFocusEnabled(false);
		// Spans rows 1 to 7 so the list is as tall as the whole button stack, and weighty 1.0
		// gives it the extra vertical space.
		mainPanel.add(allowedScrollPane, new GridBagConstraints(0, 1, 1, 7, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		allowedScrollPane.setBounds(5, 20, 163, 258);
		allowedList.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Explicit tab order: allowedList, moveToAllowedButton, addButton, editButton,
		// removeButton, deniedList, moveToDeniedButton, allowedRadio, deniedRadio, closeButton,
		// helpButton and back to allowedList. Changing one link without the others breaks this
		// cycle.
		allowedList.setNextFocusableComponent(moveToAllowedButton);
		allowedScrollPane.getViewport().add(allowedList);
		allowedScrollPane.setBorder(fieldBorder);
		allowedList.setBackground(com.nokia.wap.gw.admin.gui.common.WindowUtils.activeBackground());
		allowedList.setBounds(0, 0, 160, 255);
		spacerLabel.setRequestFocusEnabled(false);
		// Empty label above the buttons in column 1, spanning rows 0 and 1. Its weighty 1.0,
		// matched by unusedLabel in row 7, splits spare height above and below the buttons so the
		// stack stays vertically centred.
		mainPanel.add(spacerLabel, new GridBagConstraints(1, 0, 1, 2, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
		spacerLabel.setBounds(0, 0, 0, 0);
		moveToAllowedButton.setText(".>");
		moveToAllowedButton.setNextFocusableComponent(addButton);
		mainPanel.add(moveToAllowedButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		moveToAllowedButton.setBounds(178, 64, 81, 25);
		moveToDeniedButton.setText(".<");
		moveToDeniedButton.setNextFocusableComponent(allowedRadio);
		mainPanel.add(moveToDeniedButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		moveToDeniedButton.setBounds(178, 99, 81, 25);
		addButton.setText(".Add...");
		addButton.setMnemonic('a');
		addButton.setNextFocusableComponent(editButton);
		mainPanel.add(addButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		addButton.setBounds(178, 134, 81, 25);
		editButton.setText(".Edit...");
		editButton.setMnemonic('e');
		editButton.setNextFocusableComponent(removeButton);
		mainPanel.add(editButton, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		editButton.setBounds(178, 169, 81, 25);
		removeButton.setText(".Remove");
		removeButton.setMnemonic('r');
		removeButton.setNextFocusableComponent(deniedList);
		mainPanel.add(removeButton, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		removeButton.setBounds(178, 204, 81, 25);
		unusedLabel.setRequestFocusEnabled(false);
		// Bottom filler for column 1 and partner of spacerLabel; without either one the button
		// stack drifts to one end when the dialog grows.
		mainPanel.add(unusedLabel, new GridBagConstraints(1, 7, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
		unusedLabel.setBounds(0, 0, 0, 0);
		deniedLabel.setRequestFocusEnabled(false);
		deniedLabel.setHorizontalAlignment(SwingConstants.CENTER);
		deniedLabel.setText(".Access denied");
		deniedLabel.setDisplayedMnemonic('d');
		deniedLabel.setLabelFor(deniedList);
		mainPanel.add(deniedLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		deniedLabel.setBounds(269, 5, 163, 15);
		deniedScrollPane.setRequestFocusEnabled(false);
		deniedScrollPane.setBorder(fieldBorder);
		mainPanel.add(deniedScrollPane, new GridBagConstraints(2, 1, 1, 7, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		deniedScrollPane.setBounds(269, 20, 163, 258);
		deniedList.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		deniedList.setNextFocusableComponent(moveToDeniedButton);
		deniedScrollPane.getViewport().add(deniedList);
		deniedList.setBackground(com.nokia.wap.gw.admin.gui.common.WindowUtils.activeBackground());
		deniedList.setBounds(0, 0, 160, 255);
		radioPanel.setRequestFocusEnabled(false);
		radioPanel.setLayout(new GridBagLayout());
		// weighty 0.0 keeps the radio row at its preferred height, so all vertical growth goes to
		// the two lists.
		mainPanel.add(radioPanel, new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		radioPanel.setBounds(16, 288, 404, 50);
		descriptionLabel.setRequestFocusEnabled(false);
		descriptionLabel.setText(".Access from other terminals (unknown or unspecified) is");
		// Spans both radio rows so the description sits to the left of the two radio buttons
		// stacked in column 1.
		radioPanel.add(descriptionLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		descriptionLabel.setBounds(5, 5, 323, 40);
		allowedRadio.setText(".allowed");
		allowedRadio.setNextFocusableComponent(deniedRadio);
		allowedRadio.setMnemonic('l');
		radioPanel.add(allowedRadio, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 15), 0, 0));
		allowedRadio.setBounds(333, 0, 71, 25);
		deniedRadio.setText(".denied");
		deniedRadio.setMnemonic('d');
		deniedRadio.setNextFocusableComponent(closeButton);
		radioPanel.add(deniedRadio, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));
		deniedRadio.setBounds(333, 25, 65, 25);
		buttonPanel.setRequestFocusEnabled(false);
		// Right-aligned flow keeps Close and Help against the right edge, in the order they are
		// added.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 343, 437, 35);
		closeButton.setText(".Close");
		closeButton.setNextFocusableComponent(helpButton);
		buttonPanel.add(closeButton);
		closeButton.setBounds(365, 5, 67, 25);
		helpButton.setText(".Help");
		helpButton.setMnemonic('h');
		helpButton.setNextFocusableComponent(allowedList);
		buttonPanel.add(helpButton);
		helpButton.setBounds(301, 5, 59, 25);

		// Listeners are attached only after every component exists, because each listener compares
		// event sources against these fields.
		addWindowListener(new WindowCloseAdapter(this));
	    // One ActionHandler serves all seven buttons and picks the hook by comparing the event
	    // source against each button field.
	    ActionHandler actionHandler = new ActionHandler();
		moveToAllowedButton.addActionListener(actionHandler);
		moveToDeniedButton.addActionListener(actionHandler);
		addButton.addActionListener(actionHandler);
		editButton.addActionListener(actionHandler);
		removeButton.addActionListener(actionHandler);
	    ItemStateListener itemListener = new ItemStateListener();
		allowedRadio.addItemListener(itemListener);
		deniedRadio.addItemListener(itemListener);
		helpButton.addActionListener(actionHandler);
		closeButton.addActionListener(actionHandler);
	    // One key listener is shared by both lists and both radio buttons; KeyPressAdapter routes
	    // each press to the hook for its source.
	    KeyPressAdapter keyListener = new KeyPressAdapter(this);
		allowedList.addKeyListener(keyListener);
		deniedList.addKeyListener(keyListener);
		allowedRadio.addKeyListener(keyListener);
		deniedRadio.addKeyListener(keyListener);
	    // Registered on both lists, so a selection change in either one reaches the same
	    // onSelectionChanged hook, and only event.getSource() tells them apart.
	    SelectionListener selectionListener = new SelectionListener();
		deniedList.addListSelectionListener(selectionListener);
		allowedList.addListSelectionListener(selectionListener);
		// Every resize, including a user drag, runs enforceMinimumSize.
		addComponentListener(new ComponentResizeAdapter(this));
	}

	//================== Constructor =============================

	public AccessControlDialog2() {
		// A null owner gives an ownerless dialog; all setup happens in the Frame constructor.
		this((Frame) null);
	}

	//================== Constructor =============================

	public AccessControlDialog2(String title) {
		// Builds the dialog fully, then replaces the default title.
		this();
		setTitle(title);
	}

	//================== Other ===================================

	public void setVisible(boolean b) {
		super.setVisible(b);
	}
	
	//================== Other ===================================
	
	public static void main(String args[]) {
		(new AccessControlDialog2()).setVisible(true);
	}


	//================== Other ===================================

	public void addNotify() {
		// The size is read before super.addNotify, while it still means the wanted content size.
		// Once the native peer exists, getInsets returns the frame decoration widths, which are
		// added around it. For example, insets of 4 left, 4 right, 23 top and 4 bottom turn the
		// 437 x 378 request into 445 x 405.
		Dimension size = getSize();
		super.addNotify();
		if (sizeAdjusted)
			return;
		// The flag is set before setSize, so a later addNotify returns early and the dialog never
		// grows twice.
		sizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	//============================================================
	//============ Event handling methods =========================
	//============================================================

	void onWindowClosing(WindowEvent event) {
		// A window close is turned into a Close button click.
		closeDialog(event);
	}

	//============================================================
	//============ Window Listener =========================
	//============================================================

	static class WindowCloseAdapter 
		extends WindowAdapter 
	{
		/**
		 * The dialog is held explicitly because the class is static. The source check ignores
		 * window events that do not come from this dialog.
		 */
		private final AccessControlDialog2 dialog;
		
		WindowCloseAdapter(AccessControlDialog2 dialog) {
			this.dialog = dialog;
		}
		
		public void windowClosing(WindowEvent e) {
			if (e.getSource() == dialog)
				dialog.onWindowClosing(e);
		}	
	}

	/**
	 * Gives the Close button focus and clicks it programmatically, so closing from the frame runs
	 * the same ActionHandler and onClose path as a real click. Exceptions thrown on the way are
	 * discarded. JDialog's default hide-on-close still hides the window after the listener
	 * returns.
	 */
	void closeDialog(WindowEvent event) {
		try {
			closeButton.requestFocus();
			closeButton.doClick();		
		}
		catch (Exception e) {}
	}

	//============================================================
	//============ Event hook methods ============================
	//============================================================

	void onMoveToAllowed (ActionEvent event) {
	}
	
	/**
	 * Like the other on... methods here, this hook is reached only through the listener classes
	 * below. Being package-private, it can be overridden by a class in this package.
	 */
	void onMoveToDenied (ActionEvent event) {
	}
	
	void onAdd (ActionEvent event) {
	}
	
	void onEdit (ActionEvent event) {
	}
	
	void onRemove (ActionEvent event) {
	}
	
	void onAllowedChanged (ItemEvent event) {
	}
	
	void onDeniedChanged (ItemEvent event) {
	}
	
	void onHelp (ActionEvent event) {
	}
	
	/**
	 * Runs on real Close clicks and, through closeDialog, when the window is closed from its
	 * frame.
	 */
	void onClose (ActionEvent event) {
	}
	
	/**
	 * Reached from KeyPressAdapter on key press, not release, for the matching component only.
	 */
	void onAllowedListKeyPressed(KeyEvent event) {}
	void onDeniedListKeyPressed(KeyEvent event) {}
	void onAllowedRadioKeyPressed(KeyEvent event) {}
	void onDeniedRadioKeyPressed(KeyEvent event) {}
	
	/**
	 * Shared by both lists. List selection events also fire while a selection is still changing
	 * (getValueIsAdjusting), so one drag can call this several times.
	 */
	void onSelectionChanged(ListSelectionEvent event) {}

	//============================================================
	//============ enforceMinimumSize method =====================
	//============================================================

	void enforceMinimumSize(ComponentEvent event) {
		// Clamps each dimension separately: a drag to 300 x 400 becomes 345 x 400. setSize raises
		// another resize event only if the size changed, and that event finds both values in
		// range, so the clamping does not repeat.
		Dimension size = getSize();
		if (size.width < minWidth) 
			size.width = minWidth;
		if (size.height < minHeight) 
			size.height = minHeight;
		setSize(size);
	}

	//============================================================
	//============ Event Adapters =================================
	//============================================================

	static class ComponentResizeAdapter 
		extends ComponentAdapter 
	{
		private final AccessControlDialog2 dialog;
		
		ComponentResizeAdapter(AccessControlDialog2 dialog) {
			this.dialog = dialog;
		}
		
		/**
		 * The source check limits clamping to the dialog's own resize events.
		 */
		public void componentResized(ComponentEvent event) {
			if (event.getSource() == dialog)
				dialog.enforceMinimumSize (event);
		}
	}

	//============================================================
	//============ Selection Listener ============================
	//============================================================
	
	class SelectionListener implements ListSelectionListener {
		/**
		 * As a non-static inner class it reads allowedList and deniedList of the enclosing dialog
		 * directly; events from any other source are dropped.
		 */
		public void valueChanged(ListSelectionEvent event) {
			Object object = event.getSource();
			if (object == allowedList || object == deniedList)
				onSelectionChanged(event);
		}
	}
	
	//============================================================
	//============ Key Listener ===================================
	//============================================================
	
	static class KeyPressAdapter extends KeyAdapter {
		private final AccessControlDialog2 dialog;
		
		KeyPressAdapter(AccessControlDialog2 dialog) {
			this.dialog = dialog;
		}
		
		public void keyPressed(KeyEvent event) {
			Object object = event.getSource();
			// Checks the four known sources in order; a key press from any other component is
			// ignored.
			if (object == dialog.allowedList)
				dialog.onAllowedListKeyPressed(event);
			else if (object == dialog.deniedList)
				dialog.onDeniedListKeyPressed(event);
			else if (object == dialog.allowedRadio)
				dialog.onAllowedRadioKeyPressed(event);
			else if (object == dialog.deniedRadio)
				dialog.onDeniedRadioKeyPressed(event);
		}
	}
	
	//============================================================
	//============ Item State Listener ===================================
	//============================================================

	class ItemStateListener 
		implements ItemListener 
	{
		/**
		 * Item events fire for both selection and deselection, so a hook can tell them apart
		 * through event.getStateChange().
		 */
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == allowedRadio)
				onAllowedChanged(event);
			else if (object == deniedRadio)
				onDeniedChanged(event);
		}
	}

	//============================================================
	//============ ActionListener implementations ===================
	//============================================================

	class ActionHandler 
		implements ActionListener 
	{
		/**
		 * Dispatch is by reference identity on the source, and an event from any other component
		 * is dropped silently.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == moveToAllowedButton)
				onMoveToAllowed(event);
			else if (object == moveToDeniedButton)
				onMoveToDenied(event);
			else if (object == addButton)
				onAdd(event);
			else if (object == editButton)
				onEdit(event);
			else if (object == removeButton)
				onRemove(event);
			else if (object == helpButton)
				onHelp(event);
			else if (object == closeButton)
				onClose(event);
		}
	}
}
