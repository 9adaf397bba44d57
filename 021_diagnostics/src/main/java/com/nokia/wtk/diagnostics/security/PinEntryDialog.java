/*
 * Shows a PIN-entry dialog and hands the typed PINs back through static factory methods. Each
 * factory builds an instance whose constructor lays out either one digit-only password field or
 * three (current, new, confirm), shows the dialog, and leaves the results in typedPin1 to
 * typedPin3 for the factory to read once it returns. Key releases, the enter action, the cancel
 * button and window closing all become values set on the option pane. One property-change listener
 * then rechecks the field lengths, validates and accepts the PINs, or clears them and closes.
 * PinChangeDialog and PinUnblockDialog return an old/new pair; the other factories return a single
 * PIN, and every factory returns null on cancel.
 */
package com.nokia.wtk.diagnostics.security;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationDialogs;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

class PinEntryDialog implements Resource {

    static {
        // Registers the dialog's properties file with AppEnvironment once, at class
        // initialization, before any factory builds a dialog that looks up pin.dialog.* keys.
        AppEnvironment.addResources("resources/PinEntryDialog.properties", PinEntryDialog.class);
    }
    
    /**
     * Holds the first field's text after a successful enter, and null after a cancel or close.
     */
    private String  typedPin1 = null;
    /**
     * typedPin2 and typedPin3 stay null in single-field mode; otherwise they hold the new PIN and
     * its confirmation.
     */
    private String  typedPin2 = null;
    private String  typedPin3 = null;
    
    /** Indicates the minimum length of a pin. */
    private static final int MIN_PIN_LENGTH = 4;
    
    
    /**
     * A null label2 selects single-field mode; any other value adds the new-PIN and confirm
     * fields. enterString is both the button's text and the value that marks the enter action in
     * the listener.
     */
    private PinEntryDialog(String label,
			   String label2,
			   String enterString,
			   String title) {
        final PinField textField = new PinField(this, 10);
        final PinField textField2 = (label2 != null) ? new PinField(this, 10) : null;
        final PinField textField3 = (label2 != null) ? new PinField(this, 10) : null;
        String confirmPinString = (label2 != null) ? getString("pin.dialog.label.confirmpin") : null;

        Object [] array = {label, textField, label2, textField2, confirmPinString, textField3};

        final JButton enterTheCode = new JButton(enterString);
        // Stays disabled until every field shown holds at least MIN_PIN_LENGTH digits.
        enterTheCode.setEnabled(false);

        Object [] options = {enterTheCode, getString("pin.dialog.label.cancel")};
        final JOptionPane optionPane = new JOptionPane(array, JOptionPane.INFORMATION_MESSAGE,
                        JOptionPane.YES_NO_OPTION, getResourceIcon("wim.pin.icon"),
                        options, options[0]);
        final JDialog dialog = ApplicationDialogs.createDialog(title,true);
        dialog.setContentPane(optionPane);
        // Closing is routed through the window listener below, so a close follows the same cancel
        // path as the cancel button.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                // An Integer value matches none of the other branches, so the listener treats it
                // as a cancel.
                optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
            }
        });

        //Handle a key event
        textField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent ke) {
                // Setting the field itself as the value tells the listener to recheck the lengths
                // after each keystroke.
                optionPane.setValue(textField);
            }
        });

        //To handle action event
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Shared by the button and by pressing Enter in any field, so both reach the same
                // enter branch.
                optionPane.setValue(enterString);
            }
        };

        enterTheCode.addActionListener(al);
        textField.addActionListener(al);

        if (textField2 != null) {
            textField2.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent ke) {
                    optionPane.setValue(textField2);
                }
            });
            textField2.addActionListener(al);
        }

        if (textField3 != null) {
            textField3.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent ke) {
                    optionPane.setValue(textField3);
                }
            });
            textField3.addActionListener(al);
        }
            
        optionPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                if (dialog.isVisible() 
                    && (e.getSource() == optionPane)
                    && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
                        prop.equals(JOptionPane.INPUT_VALUE_PROPERTY)))
                {
                    Object value = optionPane.getValue();

                    if (value == JOptionPane.UNINITIALIZED_VALUE) {

                        //ignore reset
                        return;
                    }

                    // Resets the value so that setting the same value again still fires a change;
                    // the event the reset itself fires is dropped by the check just above.
                    optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

                    if (value.equals(enterString)) {
                        // Pressing Enter in a field fires even while the button is disabled; this
                        // guard stops PINs that are too short from being accepted.
                        if (!enterTheCode.isEnabled()) {
                            return;
                        }

                        typedPin1 = new String(textField.getPassword());
                        typedPin2 = (textField2 != null) ? new String(textField2.getPassword()) : null;
                        typedPin3 = (textField3 != null) ? new String(textField3.getPassword()) : null;

                        // On a mismatch the dialog stays open with its fields unchanged, so the
                        // user can correct them.
                        if(isConfirmPinValid()){
                            dialog.setVisible(false);
                            dialog.dispose();
                        } else {
                            showConfirmPinErrorMessage();
                        }

                    } else
                    if (value.equals(textField) || value.equals(textField2) || value.equals(textField3)) {

                        // Example: if the current field holds 4 digits and the new field holds 3,
                        // state1 is true, state2 is false, and the button stays disabled.
                        boolean state1 = textField.getPassword().length >= MIN_PIN_LENGTH;
                        boolean state2 = (textField2 != null) ? state1 & (textField2.getPassword().length >= MIN_PIN_LENGTH) : state1;

                        enterTheCode.setEnabled(state2);

                        // state3 combines all the fields shown and is the value that finally sets
                        // the button.
                        boolean state3 = (textField3 != null) ? state2 & (textField3.getPassword().length >= MIN_PIN_LENGTH) : state2;

                        enterTheCode.setEnabled(state3);

                    } else {

                        // user has canceled dialog
                        typedPin1 = null;
                        typedPin2 = null;
                        typedPin3 = null;

                        dialog.setVisible(false);
                        dialog.dispose();
                    }
                }
            }
        });

        // Disable resizing for dialog.
        dialog.setResizable(false);

        dialog.pack();
	// Must run after pack(), because the centering uses the dialog's packed width and height.
	setLocation(dialog);
        dialog.setVisible(true);
    }

    /*
     * The coordinates of the dialog need to be initialized in order to center it.
     */
    private void setLocation(JDialog dialog) {
        Component parent = dialog.getParent();
        Point parentTopLeftCorner = parent.getLocation();
        int   x = (int)((parent.getWidth() / 2)+(parentTopLeftCorner.getX() - dialog.getWidth() / 2));
        int   y = (int)((parent.getHeight() / 2)+(parentTopLeftCorner.getY() - dialog.getHeight() / 2));

        dialog.setLocation(x,y);
    }

    /**
     * Always true in single-field mode. Otherwise the new PIN must equal its confirmation;
     * typedPin2 and typedPin3 are set together, so both are non-null here.
     */
    private boolean isConfirmPinValid() {
        boolean result = true;
        if(typedPin2 != null) {
            if(!typedPin2.equals(typedPin3)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Shows only the error; the PIN dialog behind it stays open for another try.
     */
    private void showConfirmPinErrorMessage() {
        ApplicationDialogs.invokeErrorMessageDialog(getString("pin.dialog.title.confirmerr"),
                                                    null,
                                                    getString("pin.dialog.text.confirmerr"));
    }

    private static ImageIcon getResourceIcon(String key) {
	return AppEnvironment.getIcon(key);
    }

    private static String getString(String key) {
	return AppEnvironment.getString(key);
    }

    /** Pin field which accepts up to 8 digits. */
    static class PinField extends JPasswordField {
        /**
         * Read by the document, which beeps when it rejects input.
         */
        private Toolkit toolkit;

        private final PinEntryDialog dialog;

	/** Constructs a PinField. */
	public PinField(PinEntryDialog dialog, int columns) {
	    super(columns);
            this.dialog = dialog;
	    toolkit = Toolkit.getDefaultToolkit();
	}

	/**
	 * Called from the text-field constructor during super(columns), before this class assigns its
	 * fields. The document therefore keeps only the field reference and reads toolkit later, when
	 * text is inserted.
	 */
	protected Document createDefaultModel() {
	    return new EightDigitDocument(this);
	}

	/** Eight digit document. */
	protected static class EightDigitDocument extends PlainDocument {

            private final PinField field;

            protected EightDigitDocument(PinField field) {
	        super();
                this.field = field;
	    }

	    public void insertString(int offset, String argh, AttributeSet attributeSet)
            throws BadLocationException {

                boolean ok = true;
                char[] upper = argh.toCharArray();

                // Example: with 6 characters already present, pasting "123" gives 9, which is more
                // than 8, so it beeps and nothing is inserted.
                if (( getLength() + upper.length ) > 8) {
                    ok = false;
                    field.toolkit.beep();
                }

                int checkLength = upper.length;
                char[] check = new char[checkLength];
                int usedLength = 0;

                // Stops at the first non-digit. Because ok is then false, the partial copy is
                // never inserted; when ok stays true, usedLength equals the full length.
                for (int i = 0; i < check.length; i++) {
                    if (!Character.isDigit(upper[i])) {
                        ok = false;
                        field.toolkit.beep();
                        break;
                    }
                    check[usedLength++] = upper[i];
                }
                if (ok) {
                    super.insertString(offset, new String(check, 0, usedLength), attributeSet);
                }
            }
        }
    }

    /**
     * Returns the single entered PIN, or null if the dialog was cancelled or closed.
     */
    public static String PinVerifyDialog() {

        PinEntryDialog pinDialog = new PinEntryDialog(getString("pin.dialog.label.enter"),
                                                      null,
                                                      getString("pin.dialog.label.verify"),
                                                      getString("pin.dialog.title.verify"));

        return pinDialog.typedPin1;
    }

    /**
     * Same single-field flow as PinVerifyDialog, with enable-specific labels.
     */
    public static String PinEnableDialog() {

        PinEntryDialog pinDialog = new PinEntryDialog(getString("pin.dialog.label.enter"),
                                                      null,
                                                      getString("pin.dialog.label.enable"),
                                                      getString("pin.dialog.title.enable"));

        return pinDialog.typedPin1;
    }

    /**
     * Same single-field flow as PinVerifyDialog, with disable-specific labels.
     */
    public static String PinDisableDialog() {

        PinEntryDialog pinDialog = new PinEntryDialog(getString("pin.dialog.label.enter"),
                                                      null,
                                                      getString("pin.dialog.label.disable"),
                                                      getString("pin.dialog.title.disable"));

        return pinDialog.typedPin1;
    }

    /**
     * Returns {old PIN, new PIN}, or null on cancel. The confirmation has already been matched
     * against the new PIN inside the dialog.
     */
    public static String[] PinChangeDialog() {

        PinEntryDialog pinDialog = new PinEntryDialog(getString("pin.dialog.label.oldpin"),
                                                      getString("pin.dialog.label.newpin"),
                                                      getString("pin.dialog.label.change"),
                                                      getString("pin.dialog.title.change"));

        /*
         * Loop while the new PIN is the same as the old PIN.
         */
        while (	((pinDialog.typedPin1 != null) && (pinDialog.typedPin1.equals(pinDialog.typedPin2)))) {
            
            ApplicationDialogs.invokeErrorMessageDialog(getString("pin.dialog.title.err"),
                                                        null,
                                                        getString("pin.dialog.text.err"));

	    pinDialog = new PinEntryDialog(getString("pin.dialog.label.oldpin"),
                                           getString("pin.dialog.label.newpin"),
	       			           getString("pin.dialog.label.change"),
	    		    		   getString("pin.dialog.title.change"));
        }

        // All three are non-null only after an accepted enter; a cancel leaves all three null.
        if (pinDialog.typedPin1 != null & pinDialog.typedPin2 != null & pinDialog.typedPin3 != null) {
            return new String[] {pinDialog.typedPin1, pinDialog.typedPin2};
        }

        return null;
    }

    
    /**
     * Returns {unblock code, new PIN}, or null on cancel. Unlike PinChangeDialog, it does not
     * check whether the two values are equal.
     */
    public static String[] PinUnblockDialog() {

        PinEntryDialog pinDialog = new PinEntryDialog(getString("pin.dialog.label.unblockpin"),
                                                      getString("pin.dialog.label.newpin"),
                                                      getString("pin.dialog.label.unblock"),
                                                      getString("pin.dialog.title.unblock"));

        if (pinDialog.typedPin1 != null & pinDialog.typedPin2 != null & pinDialog.typedPin3 != null) {
            return new String[] {pinDialog.typedPin1, pinDialog.typedPin2};
        }

        return null;
    }

    /** Main for PinEntryDialog test. */
    public static void main(String[] argv) {

        String [] array;
        String pair;
        
        array = PinChangeDialog();
        if(array != null) {
            System.out.println("Old Pin = "+array[0]);
            System.out.println("New Pin = "+array[1]);
        }
        else {
            System.out.println("Pin = "+array);
        }
     
        array = PinUnblockDialog();
        if(array != null) {
            System.out.println("Old Pin = "+array[0]);
            System.out.println("New Pin = "+array[1]);
        }
        else {
            System.out.println("Pin = "+array);
        }

        pair = PinVerifyDialog();
        System.out.println("Pin = "+pair);
        
        pair = PinEnableDialog();
        System.out.println("Pin = "+pair);

        pair = PinDisableDialog();
        System.out.println("Pin = "+pair);

    }
}
