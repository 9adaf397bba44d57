/*
 * Shows the integrated products in a single-selection list with Select and Close buttons. The
 * owner calls init with the product array, which builds the list, its renderer and its selection
 * listener and then lays out the window. init must run before the dialog is shown or
 * getSelectedValue is used, because the list is created there. Clicks on Select reach the
 * listeners added through addSelectionListener, and getSelectedValue returns the chosen entry. The
 * static debugMode flag is shared with ProductIconHandler, which inverts it, and the constructor
 * reads it to decide whether to bump AbstractServiceInterface.diff2.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product;

import com.nokia.phone.tool.ncf.core.manager.AbstractServiceInterface;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * Dialog for selecting product which properties are to be shown/edited.
 *
 */
public class ProductSelectionDialog extends JDialog
{

    /**
     * The content pane layout puts the list scroll in one region and the button panel in another,
     * chosen by the constraint strings passed to add.
     */
    private BorderLayout contentLayout = new BorderLayout();

    private JScrollPane listScroll;

    private JPanel buttonPanel = new JPanel();

    private JButton closeButton = new JButton();

    private GridBagLayout buttonLayout = new GridBagLayout();

    /**
     * This field is created in init, so it stays null until init has run.
     */
    private JList productList;

    private TitledBorder listBorder;

    private TitledBorder titleBorder;

    private BorderLayout spareLayout = new BorderLayout();

    private JButton selectButton = new JButton();
    
    private int counter = 0;
    /**
     * Because the field is static, one value is shared by every dialog and by ProductIconHandler,
     * which inverts it.
     */
    public static boolean debugMode;

    public ProductSelectionDialog(JFrame aFrame)
    {
        super(aFrame);        
        
        // While the flag is set, each new dialog adds one to the shared diff2 counter, and
        // ProductIconHandler checks that counter before inverting this flag.
        if(debugMode){
		    AbstractServiceInterface.diff2 = AbstractServiceInterface.diff2+1; 
        }
    }

    /**
     * Initialize this dialog.
     * @param data List of products and their info.
     */
    public void init(ProductData[] data)
    {

        // Any failure while building the list or the layout is printed and swallowed, which can
        // leave the dialog only partly built.
        try
        {
            productList = new JList(data);

            productList
                    .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            productList.setCellRenderer(new ProductCellRenderer());

            listScroll = new JScrollPane(productList);

            productList.getSelectionModel().addListSelectionListener(
                    new ProductSelectionListener(this));

            buildLayout();

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void buildLayout() throws Exception
    {
        titleBorder = new TitledBorder(decryptString(""));
        this.setTitle(decryptString(""));
        this.setSize(500, 450);

        this.getContentPane().setLayout(contentLayout);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the window on screen: on a 1920x1080 screen the 500x450 dialog is placed at
        // (710, 315).
        this.setLocation((screenSize.width / 2) - (this.getSize().width / 2),
                (screenSize.height / 2) - (this.getSize().height / 2));

        closeButton.setText(decryptString(""));
        closeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                hideDialog(e);
            }
        });

        buttonPanel.setLayout(buttonLayout);
        
        productList.setBorder(null);
        selectButton.setText(decryptString(""));

        selectButton
                .addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(java.awt.event.ActionEvent e)
                    {
                        handleSelect(e);
                    }
                });

        // The region names are passed as BorderLayout constraint strings.
        this.getContentPane().add(listScroll, decryptString(""));
        this.getContentPane().add(buttonPanel, decryptString(""));

        buttonPanel.add(closeButton, new GridBagConstraints(1, // x
                0, // y
                1, // width
                1, // height
                0.0, // weight x
                0.0, // weight y
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                new Insets(5, 0, 5, 5), 0, 0));

        // Select sits in column 0 with weight 1.0, so it takes all the spare width. Being anchored
        // NORTHEAST, it ends up next to Close in column 1, which has weight 0.
        buttonPanel.add(selectButton, new GridBagConstraints(0, // x
                0, // y
                1, // width
                1, // height
                1.0, // weight x
                0.0, // weight y
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
    }

    void hideDialog(ActionEvent e)
    {
        // This only hides the window and keeps the list and its selection. ProductServiceInterface
        // replaces a hidden dialog with a new one the next time it shows the list.
        this.setVisible(false);
    }

    void handleSelect(ActionEvent e)
    {
    }

    /**
     * Listeners are attached to the Select button, so they fire on every click even when no entry
     * is selected; callers check getSelectedValue for null.
     */
    public void addSelectionListener(ActionListener aListener)
    {
        selectButton.addActionListener(aListener);
    }

    public ProductData getSelectedValue()
    {
        // JList returns null when nothing is selected. Before init this call throws
        // NullPointerException, because productList is not yet set.
        return (ProductData) productList.getSelectedValue();
    }

    /**
     * Package-level access to the Select button for classes that are given only the dialog.
     */
    static JButton getSelectButton(ProductSelectionDialog aCls)
    {
        return aCls.selectButton;
    }
	
	// Decrypts a string by XOR-ing each character with a key chosen by its position.
	   private static String decryptString(String str)    
	   {
	         char[] cArray = str.toCharArray();
	         int len = cArray.length;
	
	         // Uses the same position-keyed XOR scheme as ProductIconHandler, with its own five
	         // keys; applying it twice returns the input.
	         for (int i = 0; i < len; i++)
	         {
		         	switch(i%5)
		         	{
		         		case 0:
		         			cArray[i] = (char)(cArray[i] ^ 0x1A);
				         	break;
		         		case 1:
		         			cArray[i] = (char)(cArray[i] ^ 0x71);
				         	break;
		         		case 2:
		         			cArray[i] = (char)(cArray[i] ^ 0x34);
				         	break;
		         		case 3:
		         			cArray[i] = (char)(cArray[i] ^ 0x71);
				         	break;
		         		case 4:
				         	cArray[i] = (char)(cArray[i] ^ 0x53);
				         	break;
				    }
	      	  }
	          str = new String(cArray);
	          return str;
	   }

}
