/*
 * Builds a two-tab settings dialog above a row of OK, Cancel, Apply and Help buttons: one tab
 * holds two conversion check boxes, the other four mutually exclusive error-response radio
 * buttons. All wiring happens in the constructor. Every check box and radio button reports to one
 * shared ItemChangeListener, and every button reports to one ButtonActionListener. Each listener
 * compares the event source against the fields and calls a matching empty hook, and window closing
 * is routed the same way to onWindowClosing. Behaviour is added by overriding the hooks, and
 * addNotify enlarges the dialog by its insets the first time it becomes displayable.
 */
package com.nokia.wap.gw.admin.gui.dialogs;

import com.nokia.wap.gw.admin.gui.common.MinWidthButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * Dialog for content conversion and error response handling settings.
 * The event hooks are empty and meant to be overridden.
 */
public class ContentDialog extends JDialog {
	/**
	 * Set by the first addNotify so that later calls, such as when the dialog is made displayable
	 * again after a dispose, do not grow it a second time.
	 */
	boolean sized = false;

	JPanel buttonPanel = new JPanel();
	MinWidthButton okButton = new MinWidthButton();
	MinWidthButton cancelButton = new MinWidthButton();
	MinWidthButton applyButton = new MinWidthButton();
	MinWidthButton helpButton = new MinWidthButton();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel convertersPanel = new JPanel();
	JCheckBox htmlToWmlBox = new JCheckBox();
	JCheckBox textToWmlBox = new JCheckBox();
	JPanel responsePanel = new JPanel();
	JLabel errorHandlingLabel = new JLabel();
	JRadioButton originalIfConvertable = new JRadioButton();
	JRadioButton originalIfWml = new JRadioButton();
	JRadioButton customResponse = new JRadioButton();
	JRadioButton statusCodeOnly = new JRadioButton();
	/**
	 * Placed in an extra column and row with weights 1.0, this empty box takes all spare space in
	 * the response panel. The label and radio buttons therefore stay packed at the top left
	 * instead of being centred by GridBagLayout.
	 */
	Box responseBox = new Box(BoxLayout.X_AXIS); // this is used as filler
	Box converterBox = new Box(BoxLayout.X_AXIS); // this is used as filler
	/**
	 * Adding the four radio buttons to the group makes selecting one deselect the others. The
	 * group adds no listener, and no button starts selected.
	 */
	ButtonGroup responseButtonGroup = new ButtonGroup(); 

	public ContentDialog(Frame frame) {
		super(frame);
		setTitle(".Content");
		responseButtonGroup.add(originalIfConvertable);
		responseButtonGroup.add(originalIfWml);
		responseButtonGroup.add(customResponse);
		responseButtonGroup.add(statusCodeOnly);
			
		getContentPane().setLayout(new BorderLayout(0, 0));
		// This is the client size; addNotify later adds the window insets to 405 by 305, so the
		// content area keeps roughly these dimensions.
		setSize(405, 305);
		setVisible(false);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add("South", buttonPanel);
		// Every container here has a layout manager, so this and the following setBounds calls are
		// replaced when the dialog is laid out. Placement really comes from the BorderLayout
		// regions, the FlowLayout and the GridBagConstraints.
		buttonPanel.setBounds(0, 272, 405, 33);
		okButton.setText(".OK");
		buttonPanel.add(okButton);
		okButton.setBounds(68, 5, 53, 23);
		cancelButton.setText(".Cancel");
		buttonPanel.add(cancelButton);
		cancelButton.setBounds(126, 5, 75, 23);
		applyButton.setText(".Apply");
		buttonPanel.add(applyButton);
		applyButton.setBounds(206, 5, 65, 23);
		helpButton.setText(".Help");
		buttonPanel.add(helpButton);
		helpButton.setBounds(276, 5, 61, 23);
		getContentPane().add("Center", tabbedPane);
		tabbedPane.setBounds(0, 0, 405, 272);
		convertersPanel.setLayout(new GridBagLayout());
		tabbedPane.add(convertersPanel);
		convertersPanel.setBounds(2, 26, 400, 243);
		htmlToWmlBox.setText(".Enable HTML to WML Conversion");
		// Components are placed in column 0 with rows counting downward. Only the first check box
		// gets the top inset of 10, so the second sits directly beneath it; both are indented 15
		// pixels.
		convertersPanel.add(htmlToWmlBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0));
		htmlToWmlBox.setBounds(10, 0, 211, 23);
		textToWmlBox.setText(".Enable Text to WML Conversion");
		convertersPanel.add(textToWmlBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
		textToWmlBox.setBounds(10, 0, 201, 23);
		// Filler at column 1, row 2 with weights 1.0 and 1.0, which absorbs all extra width and
		// height of the converters tab.
		convertersPanel.add(converterBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		responsePanel.setLayout(new GridBagLayout());
		tabbedPane.add(responsePanel);
		responsePanel.setBounds(2, 26, 400, 243);
		errorHandlingLabel.setText(".Error Response Handling");
		responsePanel.add(errorHandlingLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 20, 0, 0), 0, 0));
		errorHandlingLabel.setBounds(10, 15, 144, 15);
		originalIfConvertable.setText(".Origin Server Response if Convertable");
		// Radio rows 1 to 4 share a 40-pixel left indent. Only this first one gets a 10-pixel top
		// gap, which separates the group from the label in row 0.
		responsePanel.add(originalIfConvertable, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 40, 0, 0), 0, 0));
		originalIfConvertable.setBounds(40, 45, 238, 23);
		originalIfWml.setText(".Origin Server Response if WML or WMLC");
		responsePanel.add(originalIfWml, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 0, 0), 0, 0));
		originalIfWml.setBounds(40, 68, 252, 23);
		customResponse.setText(".Custom Response");
		responsePanel.add(customResponse, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 0, 0), 0, 0));
		customResponse.setBounds(40, 91, 133, 23);
		statusCodeOnly.setText(".Status Code Only");
		responsePanel.add(statusCodeOnly, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 0, 0), 0, 0));
		statusCodeOnly.setBounds(40, 114, 123, 23);
		responsePanel.add(responseBox, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		try {
			// setTitleAt indexes tabs in the order they were added: index 0 is the converters
			// panel and index 1 the response panel. Both add calls must therefore come before
			// these titles.
			tabbedPane.setTitleAt(0, ".Converters");
		} catch (ArrayIndexOutOfBoundsException aioob) {
			// ignore this.
		}
		tabbedPane.setTitleAt(1, ".Response Handling");

		// Passing the dialog lets the listener compare the event source with it before calling
		// onWindowClosing.
		addWindowListener(new ContentDialog.WindowCloseListener(this));

		// One listener instance serves all six toggle components. As an inner class it reads this
		// dialog's fields when matching the event source.
		ContentDialog.ItemChangeListener itemListener = new ItemChangeListener();
		htmlToWmlBox.addItemListener(itemListener);
		textToWmlBox.addItemListener(itemListener);
		
		ButtonActionListener buttonListener = new ButtonActionListener();
		okButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);
		applyButton.addActionListener(buttonListener);
		helpButton.addActionListener(buttonListener);

		// Switching between grouped radio buttons fires two item events, DESELECTED for the old
		// button and SELECTED for the new one. Overriding hooks should therefore check
		// e.getStateChange().
		originalIfConvertable.addItemListener(itemListener);
		originalIfWml.addItemListener(itemListener);
		customResponse.addItemListener(itemListener);
		statusCodeOnly.addItemListener(itemListener);
	}

	public ContentDialog() {
		this((Frame)null);
	}

	public ContentDialog(String title) {
		this();
		setTitle(title);
	}

	/**
	 * Only delegates to JDialog. The constructor's setVisible(false) keeps the dialog hidden until
	 * a caller shows it.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Shows an ownerless instance with no hooks overridden, so the buttons do nothing and closing
	 * only hides the window, by JDialog's default close operation.
	 */
	static public void main(String args[]) {
		(new ContentDialog()).setVisible(true);
	}

	/**
	 * Enlarges the dialog by its insets the first time it is made displayable.
	 */
	public void addNotify() {
		// The size must be read before super.addNotify creates the native peer, because getInsets
		// only returns real border sizes after that. Example: 405 by 305 with insets left 4, right
		// 4, top 23 and bottom 4 becomes 413 by 332.
		Dimension size = getSize();
		super.addNotify();

		if (sized)
			return;

		// The flag is set before resizing, so only the first call adds the insets; later calls
		// keep whatever size the dialog has.
		sized = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	/**
	 * As a static nested class it has no outer instance, so it keeps the watched dialog in a
	 * field.
	 */
	static class WindowCloseListener extends WindowAdapter {
		private final ContentDialog dialog;
		/**
		 * @param dialog the dialog that is watched.
		 */
		WindowCloseListener(ContentDialog dialog) {
			this.dialog = dialog;
		}
		/**
		 * Forwards the closing of the dialog to its onWindowClosing hook.
		 * 
		 * @param e the event that led to this action.
		 */
		public void windowClosing(WindowEvent e) {
			// Only events whose source is the watched dialog reach the hook; events from any other
			// window this listener might be registered on are ignored.
			if (e.getSource() == dialog)
				dialog.onWindowClosing(e);
		}
	}

	/**
	 * Empty hook that runs from windowClosing. JDialog applies its default close operation after
	 * the listeners return.
	 */
	void onWindowClosing(WindowEvent e) {
		// Override this for your need.
	}

	/**
	 * Handles the actions from all ITEM changes here.
	 */
	 class ItemChangeListener implements ItemListener {
		/**
		 * Calls the hook that belongs to the component whose state changed.
		 *
		 * @param e the event that led to this action.
		 */
		public void itemStateChanged(ItemEvent e) {
			// Compares by identity against the six fields. An event from any other source falls
			// through every branch and is ignored.
			Object source = e.getSource();
			if(source == htmlToWmlBox)
				onHtmlToWmlChanged(e);
			else if(source == textToWmlBox)
				onTextToWmlChanged(e);
			else if(source == originalIfConvertable)
				onOriginalConvertableChanged(e);
			else if(source == originalIfWml)
				onOriginalWmlChanged(e);
			else if(source == customResponse)
				onCustomResponseChanged(e);
			else if(source == statusCodeOnly)
				onStatusCodeChanged(e);
		}
	}

	/**
	 * Receives both the SELECTED and DESELECTED events of the HTML check box.
	 */
	void onHtmlToWmlChanged(ItemEvent e)
	{
		//Override this for your need.
	}

	void onTextToWmlChanged(ItemEvent e)
	{
		//Override this for your need.
	}

	void onOriginalConvertableChanged(ItemEvent e)
	{
		//Override this for your need.
	}

	void onOriginalWmlChanged(ItemEvent e)
	{
		//Override this for your need.
	}

	void onCustomResponseChanged(ItemEvent e)
	{
		//Override this for your need.
	}

	void onStatusCodeChanged(ItemEvent e)
	{
		//Override this for your need.
	}

	/**
	 * All the buttons of the dialog are handled here.
	 */
	 class ButtonActionListener implements ActionListener {
		/**
		 * This function is called when any button in the panel is clicked.
		 * It identifies which button has been clicked and calls the appropriate
		 * call-back method.
		 * @param event the event that led to this action.
		 */
		public void actionPerformed(ActionEvent event) {
			// Identity comparison against the four buttons. The else-if chain runs exactly one
			// hook per click, and none for an unknown source.
			Object source = event.getSource();
			if (source == okButton)
				onOkClicked(event);
			else if (source == cancelButton)
				onCancelClicked(event);
			else if (source == applyButton)
				onApplyClicked(event);
			else if (source == helpButton)
				onHelpClicked(event);
		}
	}

	/**
	 * Override this function for your need.
	 * @param event generated from clicking this button.
	 */
	void onOkClicked(ActionEvent event) {
	}
	/**
	 * Override this function for your need.
	 * @param event generated from clicking this button.
	 */
	void onCancelClicked(ActionEvent event) {
	}
	/**
	 * Override this function for your need.
	 * @param event generated from clicking this button.
	 */
	void onApplyClicked(ActionEvent event) {
	}
	/**
	 * Override this function for your need.
	 * @param event generated from clicking this button.
	 */
	void onHelpClicked(ActionEvent event) {
	}
}
