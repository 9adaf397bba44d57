package com.nokia.phone.installer;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;

/**
 * A simple working dialog that shows a message.
 * NOTE: This dialog is always modal!
 */
public class WorkingDialog extends Dialog
{
    private int myHeight = 100;
    private int myWidth = 300;
    Panel base = new Panel();
    Panel buttonBasePanel = new Panel();
    Panel buttonPanel = new Panel();
    Button okButton = new Button();
    Button detailsButton = new Button();
    MultiLineLabel ml = new MultiLineLabel("");
    String myDetails = "";
    String myDetailsCloseButton = "";
    Frame myOwner = null;
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    /**
     * Constructor.
     * @param owner the frame owning this dialog.
     * @param title the title of the dialog.
     * @param message the message shown in the dialog.
     * @throws NullPointerException if any parameter is null.
     */
    public WorkingDialog(Frame owner, String title, String message)
    {
        // The dialog is modal, and super must come first, so the null check runs after the dialog
        // is built.
        super(owner, title, true);

        if(owner == null || title == null || message == null)
            throw new NullPointerException(getClass().toString() +
            "Some parameter value was null " +
            "Class cannot be instantiated!");

        this.add(base, null);
        ml.newLabel(message);

        base.setLayout(new GridBagLayout());
        GridBagConstraints grid = new GridBagConstraints();
        grid.gridx = 0;
        grid.gridy = 0;
        grid.gridwidth = 2;
        grid.gridheight = 1;
        grid.weightx = 1.0;
        grid.weighty = 1.0;
        grid.anchor = GridBagConstraints.NORTHWEST;
        grid.fill = GridBagConstraints.HORIZONTAL;
        grid.insets = new Insets(6, 6, 6, 6);
        grid.ipadx = 0;
        grid.ipady = 0;
        base.add(ml, grid);
        // setSize below replaces the packed size with the fixed 300 x 100.
        this.pack();

        ml.splitLabel(myWidth);

        this.setSize(myWidth, myHeight);
        this.setResizable(false);
        // Centres the dialog; on a 1024 x 768 screen it lands at (362, 334).
        this.setLocation( (screenSize.width / 2) - (myWidth / 2),
            (screenSize.height / 2) - (myHeight / 2));
    }
}
