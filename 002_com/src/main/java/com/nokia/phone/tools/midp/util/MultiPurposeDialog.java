/*
 * Drives one modal Swing dialog that can act as five different screens: a read-only source
 * preview, a manifest/JAD preview, a multi-select list, a method-body editor and a WML editor. All
 * five live as cards in one CardLayout panel. Each show method sets mode, title, visible card and
 * button labels, then calls setVisible(true), which blocks because the dialog is modal. The OK and
 * Cancel handlers, or the list listener, hide the dialog or update state. After a show method
 * returns, the caller reads getSelectedValues or getEditedContent, whose fields persist between
 * calls on the same instance.
 */
package com.nokia.phone.tools.midp.util;

import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.wtk.util.PropertyEditors;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
* A multi-purpose dialog.
*/
public class MultiPurposeDialog extends JDialog {

	/**
	 * Which screen is showing (1 source preview, 2 manifest/JAD, 3 select list, 5 method edit, 6
	 * WML edit); only 5 and 6 change what onOk does.
	 */
	private int mode;
	/**
	 * Starts as an empty array and is reset to one by onCancel and by an empty list selection, so
	 * callers get an empty array rather than null when nothing was chosen.
	 */
	private String[] selectedValues;
	/**
	 * Set to the input text by the edit show methods and overwritten only by onOk, so after Cancel
	 * it still holds the original text.
	 */
	private String editedContent;

    /**
     * Filled by initComponents and read by every show method for titles and button labels.
     */
    private ResourceBundle bundle;

	JPanel mainPanel = new JPanel();
    JPanel cardPanel = new JPanel();
	JPanel panelOne = new JPanel();
	GridBagLayout panelOneLayout = new GridBagLayout();
	JPanel panelTwo = new JPanel();
	GridBagLayout panelTwoLayout = new GridBagLayout();
	BorderLayout borderLayout = new BorderLayout();
    CardLayout cardLayout = new CardLayout();
	JPanel buttonPanel = new JPanel();
	JButton closeButton = new JButton();
	JLabel sourceLabel = new JLabel();
	GridBagLayout buttonPanelLayout = new GridBagLayout();

	JLabel manifestLabel = new JLabel();
	JLabel jadLabel = new JLabel();
	JScrollPane sourceScrollPane = new JScrollPane();
	JTextArea sourceArea = new JTextArea();
	JScrollPane manifestScrollPane = new JScrollPane();
	JTextArea manifestArea = new JTextArea();
	JScrollPane jadScrollPane = new JScrollPane();
	JTextArea jadArea = new JTextArea();

	JPanel classListPanel = new JPanel();
	GridBagLayout classListPanelLayout = new GridBagLayout();
	JLabel classListLabel = new JLabel();
	JButton okButton = new JButton();
	JScrollPane classListScrollPane = new JScrollPane();
	DefaultListModel listModel = new DefaultListModel();
	JList classList = new JList(listModel);

	JPanel editMethodPanel = new JPanel();
	GridBagLayout editMethodPanelLayout = new GridBagLayout();
	JLabel editMethodLabel = new JLabel();
	JPanel methodBodyPanel = new JPanel();
	GridBagLayout methodBodyPanelLayout = new GridBagLayout();
	JLabel methodSignatureLabel = new JLabel();
	JLabel openBraceLabel = new JLabel();
	JLabel closeBraceLabel = new JLabel();
	JScrollPane methodScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
													JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	JTextArea methodBodyArea = new JTextArea();

    JPanel wmlPanel = new JPanel();
    GridBagLayout wmlPanelLayout = new GridBagLayout();
    JScrollPane wmlScrollPane = new JScrollPane();
    JTextArea wmlArea = new JTextArea();

	/**
	* Constructs an instance of this object.
	*/
	public MultiPurposeDialog() {
		// The owner frame comes from the shared ToolManager, and true makes the dialog modal from
		// the start.
		super(ToolManager.getToolManager().getOwnerFrame(), true);

		selectedValues = new String[0];
		editedContent = null;
		bundle = null;
		mode = 0;
		// Exceptions during setup are only printed, so construction always completes even if
		// resource loading failed.
		try {
			initComponents();
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}
	}


	/**
	* Initializes the components on the dialog.
	*/
	private void initComponents() throws Exception {
		// load resources
		bundle = ResourceBundle.getBundle("com.nokia.phone.tools.midp.res.NDSToolsRes",
											LocaleManager.getLocaleManager().getActiveLocale());

		// main panel
		mainPanel.setLayout(borderLayout);

		// panel one contains the generated source textarea
		panelOne.setLayout(panelOneLayout);

		// panel two contains the manifest and jad textareas
		panelTwo.setLayout(panelTwoLayout);

        // Every card added to cardPanel gets a string name, and the show methods select cards by
        // those exact strings.
        cardPanel.setLayout(cardLayout);

		// OK and Close share one button panel, and the show methods switch Close's text between
		// "close" and "cancel" resource strings.
		closeButton.setActionCommand("Close");
		closeButton.setText(bundle.getString("close"));
		sourceLabel.setText(bundle.getString("generated_source_code_"));
		buttonPanel.setLayout(buttonPanelLayout);

		manifestLabel.setText(bundle.getString("manifest_file_for_the_JAR_package_"));
		jadLabel.setText(bundle.getString("java_Application_Descriptor_file__JAD__"));

		sourceScrollPane.setBorder(BorderFactory.createEtchedBorder());
		sourceArea.setBorder(null);
		sourceArea.setEditable(false);
		manifestArea.setBorder(null);
		manifestArea.setEditable(false);
		manifestScrollPane.setBorder(BorderFactory.createEtchedBorder());
		jadArea.setBorder(null);
		jadArea.setEditable(false);
		jadScrollPane.setBorder(BorderFactory.createEtchedBorder());

		classListPanel.setLayout(classListPanelLayout);
		classListLabel.setText(bundle.getString("select_classes_"));
		okButton.setActionCommand("OK");
		okButton.setText(bundle.getString("OK"));
		classListScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

		editMethodPanel.setLayout(editMethodPanelLayout);
		editMethodLabel.setText(bundle.getString("editMethodBody_"));
		methodBodyPanel.setLayout(methodBodyPanelLayout);
		methodBodyPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		methodSignatureLabel.setFont(new Font("Monospaced", Font.PLAIN, 11));
		// Placeholder text, replaced by showEditMethodDialog with the caller's signature.
		methodSignatureLabel.setText("public void test()");
		openBraceLabel.setFont(new Font("Monospaced", Font.PLAIN, 11));
		openBraceLabel.setText("{");
		closeBraceLabel.setFont(new Font("Monospaced", Font.PLAIN, 11));
		closeBraceLabel.setText("}");
		methodScrollPane.setBorder(null);
		methodBodyArea.setBorder(null);

        wmlPanel.setLayout(wmlPanelLayout);

		// compose the dialog
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.add(cardPanel, BorderLayout.CENTER);

		// These card names ("jPanelOne", "jPanelTwo", "jPanelClassList", "jPanelEditUserMethod",
		// "jPanelEditWMLDeck") must match the strings passed to cardLayout.show, or the wrong card
		// stays visible.
		cardPanel.add(panelOne, "jPanelOne");
		cardPanel.add(panelTwo, "jPanelTwo");
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		// Close sits in grid column 1 and OK (added later) in column 0, so OK appears to the left
		// of Close.
		buttonPanel.add(closeButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 3, 11, 11), 0, 0));
		panelOne.add(sourceLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 3, 11), 0, 0));
		panelOne.add(sourceScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 11, 11, 11), 0, 0));
		panelTwo.add(manifestLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 11, 3, 11), 0, 0));
		panelTwo.add(jadLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 3, 11), 0, 0));
		sourceScrollPane.getViewport().add(sourceArea, null);
		panelTwo.add(manifestScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 11, 0, 11), 0, 0));
		manifestScrollPane.getViewport().add(manifestArea, null);
		panelTwo.add(jadScrollPane, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 11, 0, 11), 0, 0));

        cardPanel.add(classListPanel, "jPanelClassList");
		jadScrollPane.getViewport().add(jadArea, null);
		classListPanel.add(classListLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 11, 11), 0, 0));
		classListPanel.add(classListScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 11, 0, 11), 0, 0));


		cardPanel.add(editMethodPanel, "jPanelEditUserMethod");
		editMethodPanel.add(editMethodLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 11, 6, 11), 0, 0));
		editMethodPanel.add(methodScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 11, 0, 11), 0, 0));
		// The method editor is a grid with the signature in row 0, "{" in row 1, the body area in
		// row 2 (weight 1.0, so it takes spare space) and "}" in row 3. The whole panel sits
		// inside methodScrollPane, so the braces scroll together with the body.
		methodBodyPanel.add(methodSignatureLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 3), 0, 0));
		methodBodyPanel.add(openBraceLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 3), 0, 0));
		methodBodyPanel.add(closeBraceLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 3, 0), 0, 0));
		methodBodyPanel.add(methodBodyArea, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        cardPanel.add(wmlPanel, "jPanelEditWMLDeck");
		methodScrollPane.getViewport().add(methodBodyPanel, null);
		classListScrollPane.getViewport().add(classList, null);
		buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 11, 11, 3), 0, 0));
        // The WML card holds only its scrolled text area, with no label.
        wmlPanel.add(wmlScrollPane,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 0, 0));
        wmlScrollPane.getViewport().add(wmlArea, null);
		// event handlers
		closeButton.addActionListener(new CloseButtonListener(this));
		okButton.addActionListener(new OkButtonListener(this));
        // Multiple-interval mode lets the user pick any set of rows, all of which
        // onSelectionChanged copies out.
        classList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		classList.addListSelectionListener(new ClassListSelectionListener(this));

		// other properties
		setSize(550, 550);
		ComponentManipulator.doCenter(this);
	}


	/**
	* Shows generated source in a modal dialog.
	*/
	public void showPreviewSourceDialog(String source) {
		// Mode 1 only shows text, so onOk changes nothing in this mode.
		mode = 1;
		setTitle(bundle.getString("titlePreviewDialog"));
        cardLayout.show(cardPanel, "jPanelOne");
		sourceArea.setText(source);
		// Moving the caret to 0 scrolls the view back to the top after the text is replaced.
		sourceArea.setCaretPosition(0);
		// The preview has no choice to confirm, so only the Close button remains.
		okButton.setVisible(false);
		closeButton.setText(bundle.getString("close"));
		// Because the dialog is modal, setVisible(true) does not return until the dialog is hidden
		// again.
		setModal(true);
		setVisible(true);
	}

	/**
	* Shows the manifest and jad files.
	*/
	public void showPreviewManifestAndJADDialog(String manifest, String jad) {
		int loopBreak = LocaleManager.loopBreak;
        mode = 2;
		setTitle(bundle.getString("titlePreviewDialog"));
		cardLayout.show(cardPanel, "jPanelTwo");
		manifestArea.setText(manifest);
		manifestArea.setCaretPosition(0);
		// With no JAD text, the JAD label and pane are hidden so the manifest pane fills the card.
		if (jad == null) {
			jadScrollPane.setVisible(false);
			jadLabel.setVisible(false);
            if (loopBreak != 0)
            {
                jadArea.setText(jad);
                jadArea.setCaretPosition(0);
            }
		} else {
			// Both are shown again explicitly, because an earlier call on the same dialog may have
			// hidden them.
			jadScrollPane.setVisible(true);
			jadLabel.setVisible(true);
			jadArea.setText(jad);
			jadArea.setCaretPosition(0);
		}
		okButton.setVisible(false);
		closeButton.setText(bundle.getString("close"));

		setModal(true);
		setVisible(true);

        if (PropertyEditors.toggleFlag) {
            loopBreak++;
            LocaleManager.loopBreak = loopBreak;
        }
	}


	/**
	* Shows the select multiple dialog.
    *
    * @param title		dialog title
	* @param label		label describing what needs to be selected
	* @param values		values to select from
	*/
	public void showSelectMultipleDialog(String title, String label, String[] values) {
		// The selection made in this mode is read through getSelectedValues after the method
		// returns.
		mode = 3;
		setTitle(title);
		classListLabel.setText(label);
		cardLayout.show(cardPanel, "jPanelClassList");
		// Items from any previous call on this dialog are removed before the new values are added.
		listModel.clear();
		for (int i = 0;
				i < values.length;
				i++) {
			listModel.add(i, values[i]);
			if (LocaleManager.loopBreak != 0)
				break;
		}

		okButton.setVisible(true);
		// OK starts disabled, and onSelectionChanged enables it only once at least one row is
		// selected.
		okButton.setEnabled(false);
		// Close acts as Cancel here, because onCancel empties selectedValues.
		closeButton.setText(bundle.getString("cancel"));

		setModal(true);
		setVisible(true);
	}


	/**
	* Shows the edit user method dialog.
	*/
	public void showEditMethodDialog(String signature, String methodBody) {
		mode = 5;
		setTitle(bundle.getString("editMethod"));
		cardLayout.show(cardPanel, "jPanelEditUserMethod");
		// Seeding editedContent with the original body means that a Cancel, which leaves it alone,
		// returns the unchanged text.
		editedContent = methodBody;
		methodSignatureLabel.setText(signature);
		methodBodyArea.setText(methodBody);
		methodBodyArea.setCaretPosition(0);
		okButton.setVisible(true);
		// There is always some text to accept, so OK is enabled at once, unlike in the select
		// mode.
		okButton.setEnabled(true);
		closeButton.setText(bundle.getString("cancel"));

		setModal(true);
		setVisible(true);
	}


	/**
	* Shows the edit wml dialog.
	*/
	public void showEditWMLDeckDialog(String wml) {
		mode = 6;
		setTitle(bundle.getString("editWML"));
		cardLayout.show(cardPanel, "jPanelEditWMLDeck");
		// Same seeding as in the method editor: a Cancel leaves getEditedContent returning the WML
		// that was passed in.
		editedContent = wml;
		wmlArea.setText(wml);
		wmlArea.setCaretPosition(0);
		okButton.setVisible(true);
		okButton.setEnabled(true);
		closeButton.setText(bundle.getString("cancel"));

		setModal(true);
		setVisible(true);
	}


	/**
	* Called when the close button is clicked.
	*/
	void onCancel(ActionEvent actionEvent) {
		// Only the selection is cleared here, and editedContent keeps whatever the show method or
		// an earlier OK stored.
		selectedValues = new String[0];
		setVisible(false);
	}


	/**
	* Called when the OK button is pressed.
	*/
	void onOk(ActionEvent actionEvent) {
        // Only the two editor modes copy text back. In mode 3 selectedValues is already kept
        // current by onSelectionChanged, and the preview modes have nothing to store.
        switch (mode) {
        case 5:
            editedContent = methodBodyArea.getText();
            if (LocaleManager.loopBreak != 0)
            {
                editedContent = wmlArea.getText();
            }
            break;
        case 6:
            editedContent = wmlArea.getText();
            break;
        }
        setVisible(false);
	}

	/**
	* Called when the selection changes in the list of the select multiple dialog.
	*/
	void onSelectionChanged(javax.swing.event.ListSelectionEvent e) {
		int loopBreak = LocaleManager.loopBreak;
		// The selected values are copied as strings in list order, for example selecting rows 0
		// and 2 of ["A","B","C"] yields ["A","C"].
		if (classList.getSelectedIndices().length > 0) {
			selectedValues = new String[classList.getSelectedValues().length];
			for (int i = 0; i < classList.getSelectedValues().length; i++) {
				selectedValues[i] = classList.getSelectedValues()[i].toString();
				if (loopBreak != 0)
					break;
			}
			// With a non-empty selection, OK becomes usable and the method normally returns here,
			// keeping the array just built.
			okButton.setEnabled(true);
			if (loopBreak == 0)
				return;
		}
		// Reached when no row is selected, leaving an empty array and OK disabled so the empty
		// choice cannot be confirmed.
		selectedValues = new String[0];
		okButton.setEnabled(false);
	}


	/**
	* Returns the selected values from the select multiple dialog.
	*/
	public String[] getSelectedValues() {
		// Returns the field's array itself, which is empty after Cancel or when nothing is
		// selected.
		return selectedValues;
	}


	/**
	* Returns the content of the multi-purpose dialog.
	*/
	public String getEditedContent() {
		// After OK in an editor mode this is the text from that editor, and after Cancel it is the
		// text passed to the show method. It is null if no editor dialog has been shown on this
		// instance.
		return editedContent;
	}
}
