/*
 * Builds a two-column GridBagLayout form when the panel is constructed. One constraints object is
 * reused for every add, so each setting carries over to the later components until it is changed
 * again: the messages span both columns, labels sit in column 0 and text fields in column 1.
 */
package com.nokia.phone.installer.panels;

import com.nokia.phone.installer.MultiLineLabel;
import com.zerog.ia.api.pub.CustomCodePanel;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

/**
 * Layout only; RegisterPanel adds the behaviour and the localized texts. Rows: message, user name,
 * password, second message, register button.
 */
public abstract class RegisterPanelVisual extends CustomCodePanel
{
    /**
     * The fields have package access, so the subclass can fill in their texts and attach
     * listeners.
     */
    MultiLineLabel myMultiLineLabel = new MultiLineLabel("");
    MultiLineLabel myMultiLineLabel2 = new MultiLineLabel("");
    Label myLabelUsername = new Label();
    Label myLabelPassword = new Label();
    TextField myTextFieldUsername = new TextField();
    TextField myTextFieldPassword = new TextField();
    Button myButtonRegister = new Button();

    public RegisterPanelVisual()
    {
        try
        {
            // If layout fails, the stack trace is printed and construction goes on, which can
            // leave the panel partly built.
            initUI();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    protected void initUI() throws Exception
    {
        this.setLayout(new GridBagLayout());
        // The password field shows '*' in place of each typed character.
        myTextFieldPassword.setEchoChar('*');

        GridBagConstraints grid = new GridBagConstraints();
        grid.gridx = 0;
        grid.gridwidth = 2;
        grid.weightx = 1.0;
        grid.anchor = GridBagConstraints.NORTHWEST;
        grid.fill = GridBagConstraints.HORIZONTAL;
        grid.gridy = 0;
        this.add(myMultiLineLabel, grid);

        grid.gridwidth = 1;
        grid.weightx = 0.0;
        grid.fill = GridBagConstraints.NONE;
        // A 10-pixel gap above each row and 5 pixels to the right of each label, between the label
        // and its field.
        grid.insets = new Insets(10, 0, 0, 5);
        grid.gridy = 1;
        this.add(myLabelUsername, grid);
        grid.gridy = 2;
        this.add(myLabelPassword, grid);

        grid.gridx = 1;
        grid.weightx = 1.0;
        grid.fill = GridBagConstraints.HORIZONTAL;
        grid.insets = new Insets(10, 0, 0, 0);
        grid.gridy = 1;
        this.add(myTextFieldUsername, grid);
        grid.gridy = 2;
        this.add(myTextFieldPassword, grid);

        grid.gridx = 0;
        grid.gridwidth = 2;
        // Fill is still HORIZONTAL from the field block, so the second message stretches across
        // both columns, 20 pixels below the password row.
        grid.insets = new Insets(20, 0, 0, 0);
        grid.gridy = 3;
        this.add(myMultiLineLabel2, grid);

        grid.fill = GridBagConstraints.NONE;
        // Only the last row gets a vertical weight, so it takes all the extra height. With the
        // NORTHWEST anchor, this keeps the button and the rows above it at the top left.
        grid.weighty = 1.0;
        grid.gridy = 4;
        this.add(myButtonRegister, grid);
    }
}
