/*
 * Shows a modal dialog that asks the user to pick one of several localized choices with radio
 * buttons, and returns the resource key of the picked choice. The static showChoiceDialog resolves
 * all texts through LocalizedResources, builds the dialog with the private constructor, adds the
 * label and one radio button per choice, then shows it. Because the dialog is modal,
 * setVisible(true) blocks until OK or Cancel hides it. ButtonListener routes both clicks to onOk
 * or onCancel, which store the picked text in selection. After the dialog closes, that text is
 * mapped back by index to its resource key.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ChoiceDialog extends JDialog {

    /**
     * Localized text of the chosen radio button, set by onOk, or null after Cancel;
     * showChoiceDialog reads it once the modal show returns.
     */
    private String selection = null;
    
    //--------------------------------------------------------------------------------------------
    //
    // Components
    //
    //--------------------------------------------------------------------------------------------
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();

    private JPanel labelPanel = new JPanel();
    private JPanel centerPanel = new JPanel();
    private JPanel radioPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    
    private ButtonGroup radioGroup;
    private LocalizedResources localizer;
    
    /**
     * Makes addNotify grow the window by its insets only the first time a peer is created, so the
     * size is not enlarged again on later calls.
     */
    boolean notified = false;

    //--------------------------------------------------------------------------------------------
    //
    //  Private constructor
    //
    //--------------------------------------------------------------------------------------------
    private ChoiceDialog(Frame parent, LocalizedResources localizer, String title) {
        // The third argument makes the dialog modal, which is what lets showChoiceDialog read the
        // result right after setVisible(true).
        super(parent, title, true);

        // Store properties
        this.localizer = localizer;

        // Set up the dialog
        getContentPane().setLayout (new BorderLayout());
        centerPanel.setLayout(new GridBagLayout());
        
        buttonPanel.setLayout (new FlowLayout (FlowLayout.CENTER, 5, 5));
        getContentPane().add ("South", buttonPanel);
        getContentPane().add ("North", labelPanel);
        getContentPane().add("Center", centerPanel);

        labelPanel.setLayout(new FlowLayout());
        
        localizer.localize (okButton, "common.button.ok");
        buttonPanel.add (okButton);
        localizer.localize (cancelButton, "common.button.cancel");
        buttonPanel.add (cancelButton);
        
        // Each button gets its own listener instance; the listener tells them apart by comparing
        // the event source.
        okButton.addActionListener (new ButtonListener());
        cancelButton.addActionListener (new ButtonListener());
        
        // This is the intended content size; addNotify later adds the window insets to it.
        setSize(250, 150);
        WindowUtils.centerOn(this, parent);
    }

    //--------------------------------------------------------------------------------------------
    //
    //  Public methods
    //
    //--------------------------------------------------------------------------------------------
    
    /**
     * Shows a choice dialog where the user can select one of the given choices.
     * @param parent Parent frame
     * @param localizer LocalizedResources from which messages should be resolved
     * @param titleResource Property name of the title for the dialog
     * @param labelResource Property name for the message to be shown before the choices
     * @param choicesResources Property names for choices user can select
     * @param defaultChoice Property name of the default choice
     * @return Property name of the selected choice, or null if none was selected
     */
     public static String showChoiceDialog
         (Frame parent, LocalizedResources localizer, String titleResource, String labelResource, 
          String [] choicesResources, String defaultChoice) {

         // Stays null unless a chosen text matches a choice, so Cancel or no match returns null.
         String selection = null;
         
         // Resolve message resources
         String title = localizer.getString(titleResource);
         String label = localizer.getString(labelResource);
 
         // Create the dialog
         final ChoiceDialog dlg = new ChoiceDialog(parent, localizer, title);
         dlg.setTitle(title);
         
         // Add label to the dialog
         dlg.labelPanel.add(new JLabel(label));
 
         // Create radio buttons
         String [] choices = new String [choicesResources.length];
         for (int i = 0; i < choicesResources.length; i++) {
             choices[i] = localizer.getString(choicesResources[i]);
         }
 
         dlg.radioGroup = new ButtonGroup();
         dlg.radioPanel = new JPanel();
         // One row and one column per choice, so three choices stack as three rows.
         dlg.radioPanel.setLayout(new GridLayout(choices.length, 1));
         for (int i = 0; i < choices.length; i++) {
             // A button starts selected when its key equals defaultChoice; a null defaultChoice
             // selects none. If several keys match, ButtonGroup.add deselects each later selected
             // button, so the first match wins.
             JRadioButton radio = 
                 new JRadioButton(choices[i], choicesResources[i].equals(defaultChoice) ? true : false);
             // The action command is the localized text, which onOk reads back and the loop below
             // maps to the resource key.
             radio.setActionCommand(choices[i]);
             dlg.radioGroup.add(radio);
             dlg.radioPanel.add(radio);
         }
 
         // Add radio buttons to the dialog
         dlg.centerPanel.removeAll();
         dlg.centerPanel.add(dlg.radioPanel);
        
         // Show the dialog
         dlg.setVisible(true);
         dlg.dispose();
         
         if (dlg.selection != null) {
             // Return resource name of the selected choice
             for (int i = 0; i < choices.length; i++) {
                 // Example: keys {"a.key","b.key"} resolving to {"Yes","No"}; choosing No gives
                 // selection "No", which matches index 1 and returns "b.key". If two keys share a
                 // text, the first index wins.
                 if (dlg.selection.equals(choices[i])) {
                     selection = choicesResources[i];
                     break;
                 }
             }
         }
         
         return selection;
    }
     

    /**
     * Insets are known only once the peer exists, so the size set in the constructor is read
     * before super.addNotify and the insets are added after it. For example, 250x150 with insets
     * 23 top, 4 on the other sides becomes 258x177.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        if (notified )
        	return;
            
        notified = true;

        // Adjust size of frame according to the insets
        Insets ins = getInsets();
        setSize (ins.left + ins.right + d.width, ins.top  + ins.bottom + d.height);
    }
    
    //--------------------------------------------------------------------------------------------
    //
    //  Event handling methods
    //
    //--------------------------------------------------------------------------------------------
    
    void onOk (java.awt.event.ActionEvent e) {
        // getSelection gives the model of the selected radio button, and its action command is
        // that button's localized text; with no button selected, selection becomes null.
        ButtonModel model = radioGroup.getSelection();
        selection = model != null ? model.getActionCommand() : null;
        // Hiding the modal dialog makes setVisible(true) in showChoiceDialog return.
        setVisible (false);
    }
    
    void onCancel (java.awt.event.ActionEvent e) {
        selection = null;
        setVisible (false);
    }
    
    //--------------------------------------------------------------------------------------------
    //
    //  Inner classes
    //
    //--------------------------------------------------------------------------------------------
    class ButtonListener implements ActionListener {
        /**
         * Events from any source other than the two buttons are ignored.
         */
        public void actionPerformed (ActionEvent e) {
            Object buttonPressed = e.getSource();
            
            if (buttonPressed == okButton)
                onOk(e);
            else if (buttonPressed == cancelButton)
                onCancel(e);           
        }
    }

}
