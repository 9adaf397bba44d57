package com.nokia.phone.tools.designer.integration.netbeans.wizards;

import com.nokia.phone.tools.nds.component.java.model.JavaNames;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Panel for entering the package and class name of a command handler.
 * </p>
 */
public class CommandHandlerPanel extends JPanel {

	private javax.swing.JLabel packageLabel = null;

	private javax.swing.JLabel classLabel = null;

	private javax.swing.JTextField packageTextField = null;

	private javax.swing.JTextField classTextField = null;
	private static String[] labelTexts;

	static {
		final char[][] encoded = new char[][] {
				"".toCharArray(), "" .toCharArray() };
		final String[] decoded = new String[encoded.length];

		for (int j = 0; j < encoded.length; ++j) {
			final char[] chars = encoded[j];
			int i = 0;

			// XOR each character with a rolling five-value key
			do {
				chars[i] ^= (i % 5 == 0) ? 107 : (i % 5 == 1) ? 33
						: (i % 5 == 2) ? 65 : (i % 5 == 3) ? 26 : 108;
				++i;
			} while (i < chars.length);

			decoded[j] = new String(chars).intern();
		}

		labelTexts = decoded;
	}

	/**
	 * Creates a new instance of the CommandHandlerPanel class.
	 */
	public CommandHandlerPanel() {
		super();
		initComponents();
	}

	/**
	 * Initializes the panel.
	 */
	private void initComponents() {

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints4.gridx = 1;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints4.gridy = 1;

		classLabel = new javax.swing.JLabel();
		packageLabel = new javax.swing.JLabel();
		this.setLayout(new GridBagLayout());
		this.setSize(486, 297);
		packageLabel.setText(CommandHandlerPanel.labelTexts[0x0]);
		classLabel.setText(CommandHandlerPanel.labelTexts[0x1]);

		gridBagConstraints3.insets = new java.awt.Insets(10, 0, 0, 0);
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;

		gridBagConstraints4.insets = new java.awt.Insets(10, 5, 0, 0);
		gridBagConstraints4.weightx = 1.0D;
		gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.gridheight = 1;
		gridBagConstraints4.gridwidth = 1;

		gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;

		this.add(packageLabel, gridBagConstraints1);
		this.add(classLabel, gridBagConstraints3);
		this.add(buildPackageTextField(), gridBagConstraints2);
		this.add(buildClassTextField(), gridBagConstraints4);

	}

	/**
	 * Creates the package text field.
	 */
	private JTextField buildPackageTextField() {
		if (packageTextField == null) {
			packageTextField = new JTextField();
		}
		return packageTextField;
	}

	/**
	 * Returns the package text field.
	 *
	 * @return JTextField
	 */
	public JTextField getCommandHandlerPackageTextField() {
		return packageTextField;
	}

	/**
	 * Creates the class text field.
	 */
	private JTextField buildClassTextField() {
		if (classTextField == null) {
			classTextField = new JTextField();
		}
		return classTextField;
	}

	/**
	 * Returns the class text field.
	 *
	 * @return JTextField
	 */
	public JTextField getCommandHandlerClassTextField() {
		return classTextField;
	}

	/**
	 * Returns the name of the package according to the text of the package text
	 * field.
	 */
	public String getCommandHandlerPackageName() {
		return packageTextField.getText();
	}

	/**
	 * Returns the name of the class according to the text of the class text
	 * field.
	 */
	public String getCommandHandlerClassName() {
		return classTextField.getText();
	}

	/**
	 * Checks whether the package name is valid according to text in the package
	 * text field.
	 */
	public boolean isPackageNameValid() {
		boolean result = false;

		if (packageTextField.getText() != null) {
			String packageName = packageTextField.getText();

			if (packageName != null && packageName.length() > 0) {
				result = !packageName.endsWith("");
			}
		}

		return result;
	}

	/**
	 * 
	 * checks if the class name is valid according to text in the class text
	 * field.
	 */
	public boolean isClassNameValid() {
		boolean result = false;

		if (classTextField.getText() != null) {
			String className = classTextField.getText();

			if (className != null && className.length() > 0) {
				result = JavaNames.isValidClassName(className);
			}
		}

		return result;
	}

}
