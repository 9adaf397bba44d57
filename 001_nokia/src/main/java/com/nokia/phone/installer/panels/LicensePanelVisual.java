/*
 * Builds the AWT layout of an abstract installer custom-code panel. A message label sits on top, a
 * read-only e-mail label and field below it, and a serial label with its entry field at the
 * bottom. LicensePanel extends it: it localizes the labels, fills the e-mail field and watches the
 * serial field to enable the Next button. The constructor builds the layout, so the components are
 * placed by the time a subclass constructor finishes.
 */
package com.nokia.phone.installer.panels;

import com.nokia.phone.installer.MultiLineLabel;
import com.zerog.ia.api.pub.CustomCodePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public abstract class LicensePanelVisual extends CustomCodePanel
{
    /**
     * Fields are package-private so LicensePanel, in the same package, reaches them through super.
     */
    GridBagLayout baseBagLayout = new GridBagLayout();
    MultiLineLabel myMessageMultilineLabel = new MultiLineLabel("");
    Label mySerialLabel = new Label();
    TextField mySerialTextField = new TextField();
    Label myEmailLabel = new Label();
    TextField myEmailTextField = new TextField();
    Panel myEmailPanel = new Panel();
    Panel mySerialPanel = new Panel();
    GridLayout myEmailGridLayout = new GridLayout();
    GridBagLayout mySerialGridBagLayout = new GridBagLayout();

    public LicensePanelVisual()
    {
        // Any exception from initUI is printed and not rethrown, so construction still completes,
        // with the layout only partly built.
        try
        {
            initUI();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }//ctor


    protected void initUI()
    {
        this.setLayout(baseBagLayout);

        GridBagConstraints grid = new GridBagConstraints();

        // Row 0 spans two columns and has the only nonzero vertical weight, so the message label
        // takes any extra height; NORTHWEST keeps it at the top left.
        grid.gridx = 0;
        grid.gridy = 0;
        grid.gridwidth = 2;
        grid.gridheight = 1;
        grid.weightx = 1.0;
        grid.weighty = 1.0;
        grid.anchor = GridBagConstraints.NORTHWEST;
        grid.fill = GridBagConstraints.HORIZONTAL;
        grid.insets = new Insets(0, 0, 0, 0);
        grid.ipadx = 0;
        grid.ipady = 0;
        this.add(myMessageMultilineLabel, grid);
        // One column and two rows stack the e-mail label above its field, giving each equal
        // height.
        myEmailGridLayout.setColumns(1);
        myEmailGridLayout.setRows(2);
        myEmailPanel.setLayout(myEmailGridLayout);
        mySerialPanel.setLayout(mySerialGridBagLayout);
        myEmailPanel.add(myEmailLabel, null);
        myEmailPanel.add(myEmailTextField, null);
        // These null-constraint adds are followed below by adds with constraints. Adding a
        // component to its own parent again removes and re-adds it, so the later constraints are
        // the ones used.
        mySerialPanel.add(mySerialLabel, null);
        mySerialPanel.add(mySerialTextField, null);
        // Disabled so the user cannot edit it; LicensePanel fills it from the stored server
        // response.
        myEmailTextField.setEnabled(false);
        // Row 1 holds the e-mail panel at its preferred height; the 20-pixel bottom inset
        // separates it from the serial row.
        grid.gridx = 0;
        grid.gridy = 1;
        grid.gridwidth = 2;
        grid.gridheight = 1;
        grid.weightx = 1.0;
        grid.weighty = 0.0;
        grid.anchor = GridBagConstraints.WEST;
        grid.fill = GridBagConstraints.HORIZONTAL;
        grid.insets = new Insets(0, 0, 20, 0);
        grid.ipadx = 0;
        grid.ipady = 0;
        this.add(myEmailPanel, grid);
        // The same constraints object is reused for the serial panel's own GridBagLayout; column 0
        // keeps the label at its natural size.
        grid.gridx = 0;
        grid.gridy = 0;
        grid.gridwidth = 1;
        grid.gridheight = 1;
        grid.weightx = 0.0;
        grid.weighty = 0.0;
        grid.anchor = GridBagConstraints.WEST;
        grid.fill = GridBagConstraints.NONE;
        grid.insets = new Insets(0, 0, 0, 0);
        grid.ipadx = 0;
        grid.ipady = 0;
        mySerialPanel.add(mySerialLabel, grid);
        // Column 1, with weightx 1.0 and horizontal fill, gives the text field all the width the
        // label leaves.
        grid.gridx = 1;
        grid.gridy = 0;
        grid.gridwidth = 1;
        grid.gridheight = 1;
        grid.weightx = 1.0;
        grid.weighty = 0.0;
        grid.anchor = GridBagConstraints.WEST;
        grid.fill = GridBagConstraints.HORIZONTAL;
        grid.insets = new Insets(0, 0, 0, 0);
        grid.ipadx = 0;
        grid.ipady = 0;
        mySerialPanel.add(mySerialTextField, grid);
        // The serial panel goes into row 2 of this panel, across both columns.
        grid.gridx = 0;
        grid.gridy = 2;
        grid.gridwidth = 2;
        grid.gridheight = 1;
        grid.weightx = 1.0;
        grid.weighty = 0.0;
        grid.anchor = GridBagConstraints.WEST;
        grid.fill = GridBagConstraints.HORIZONTAL;
        grid.insets = new Insets(0, 0, 0, 0);
        grid.ipadx = 0;
        grid.ipady = 0;
        this.add(mySerialPanel, grid);
    }//initUI
}
