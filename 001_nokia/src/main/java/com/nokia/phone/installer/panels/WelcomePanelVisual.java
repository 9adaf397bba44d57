/*
 * Abstract AWT base that builds the welcome layout in its constructor: a message label across the
 * top and, below it, a column of two labels beside a column of two text fields. The components are
 * package-private fields so the subclass can localize them and add listeners after construction.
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

public abstract class WelcomePanelVisual extends CustomCodePanel
{
    MultiLineLabel myMessageMultilineLabel = new MultiLineLabel("");
    GridBagLayout baseBagLayout = new GridBagLayout();
    /**
     * Both inner panels use a two-row, one-column grid so the user name and serial rows line up
     * across the label and field columns.
     */
    GridLayout myTextFieldPanelGridLayout = new GridLayout();
    GridLayout myLabelPanelGridLayout = new GridLayout();
    Panel myLabelPanel = new Panel();
    Panel myTextFieldPanel = new Panel();
    TextField mySerialTextField = new TextField();
    TextField myUserNameTextField = new TextField();
    Label myUserNameLabel = new Label();
    Label mySerialLabel = new Label();

    /**
     * An exception from initUI is printed and swallowed, so the panel is still constructed,
     * possibly with a partial layout.
     */
    public WelcomePanelVisual()
    {
        try
        {
            initUI();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    protected void initUI()
                      throws Exception
    {
        this.setLayout(baseBagLayout);
        myLabelPanel.setLayout(myLabelPanelGridLayout);
        myTextFieldPanel.setLayout(myTextFieldPanelGridLayout);
        myTextFieldPanelGridLayout.setRows(2);
        myTextFieldPanelGridLayout.setColumns(1);
        myLabelPanelGridLayout.setRows(2);
        myLabelPanelGridLayout.setColumns(1);

        GridBagConstraints grid = new GridBagConstraints();

        // Label
        grid.gridx = 0;
        // Spanning three columns with both weights at 1.0 puts the message on top, anchored
        // top-left, where it takes all spare height.
        grid.gridy = 0;
        grid.gridwidth = 3;
        grid.gridheight = 1;
        grid.weightx = 1.0d;
        grid.weighty = 1.0d;
        grid.anchor = GridBagConstraints.NORTHWEST;
        grid.fill = GridBagConstraints.HORIZONTAL;
        grid.insets = new Insets(0, 0, 0, 0);
        grid.ipadx = 0;
        grid.ipady = 0;
        this.add(myMessageMultilineLabel, grid);

        // Label1
        grid.gridx = 0;
        grid.gridy = 1;
        grid.gridwidth = 1;
        grid.gridheight = 1;
        // Zero weights and no fill keep the label column at its preferred width; the 20-pixel top
        // inset separates it from the message.
        grid.weightx = 0.0d;
        grid.weighty = 0.0d;
        grid.anchor = GridBagConstraints.WEST;
        grid.fill = GridBagConstraints.NONE;
        grid.insets = new Insets(20, 0, 0, 0);
        grid.ipadx = 0;
        grid.ipady = 0;
        this.add(myLabelPanel, grid);
        myLabelPanel.add(myUserNameLabel, null);
        myLabelPanel.add(mySerialLabel, null);

        // TextField
        grid.gridx = 1;
        grid.gridy = 1;
        grid.gridwidth = 1;
        grid.gridheight = 1;
        // Weight 1.0 with horizontal fill gives all spare width to the text field column beside
        // the labels.
        grid.weightx = 1.0d;
        grid.weighty = 0.0d;
        grid.anchor = GridBagConstraints.CENTER;
        grid.fill = GridBagConstraints.HORIZONTAL;
        grid.insets = new Insets(20, 0, 0, 0);
        grid.ipadx = 0;
        grid.ipady = 0;
        this.add(myTextFieldPanel, grid);
        myTextFieldPanel.add(myUserNameTextField, null);
        myTextFieldPanel.add(mySerialTextField, null);
    }
}
