/*
 * Form panel for a product's instance settings: alias name, phone number, Bluetooth name,
 * application, message and three environment flags. The constructor only builds the layout.
 * setProductData copies values from the resource's ProductData into the widgets, and
 * updateProductData writes the widgets back into that same resource's ProductData. The flags are
 * stored as the strings true and false and shown as check boxes. Both methods act on the resource
 * most recently passed to setProductData and do nothing while it is null.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProductInstancePanel extends ProductBasePanel
{
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    GridBagLayout gridBagLayout2 = new GridBagLayout();
    
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    
    GridBagLayout gridBagLayout4 = new GridBagLayout();
            
    JPanel pnlName = new JPanel();

    JLabel lblAliasName = new JLabel();

    JTextField txtAliasName = new JTextField();
    
    JLabel lnlPhoneNumber = new JLabel();
    
    JTextField txtPhoneNumber = new JTextField();
    
    JLabel lblBTFriendlyName = new JLabel();

    JTextField txtBTName = new JTextField();
    
    JPanel pnlApplication = new JPanel();
    
    JLabel lblApplication = new JLabel();
    
    JTextField txtApplication = new JTextField();
    
    JLabel lblMessage = new JLabel();
    
    JTextField txtMessage = new JTextField();
    
    JPanel pnlEnvironment = new JPanel();
    
    JCheckBox cbActive = new JCheckBox();
    
    JCheckBox cbStart = new JCheckBox();
    
    JCheckBox cbStop = new JCheckBox();
        
    /**
     * Set by setProductData, even to null, and read by updateProductData; it is the only link
     * between loading and saving.
     */
    private AbsEnvironmentResources currentData;
        
    /**
     * Margins in pixels. The Insets constructor takes top, left, bottom and right, so
     * FIELD_INSET_LEFT is also used as the top and bottom margin throughout.
     */
    private static final int FIELD_INSET_LEFT = 7;
    
    private static final int FIELD_INSET_TOP = 7;
    
    /**
     * The 33-pixel right margin keeps each text field's right edge away from its group border.
     */
    private static final int FIELD_INSET_RIGHT = 33;
    
    private static final int FIELD_INSET_BOTTOM = 7;
    
    private static final int COMPONENT_INSET_RIGHT = 7;
    
    private static final int BORDER_INSETS = 7;    

    public ProductInstancePanel()
    {
        // A layout exception is printed rather than thrown, so construction always completes.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }        

    private void jbInit() throws Exception
    {
        this.setDebugGraphicsOptions(0);
        // The panel stacks three groups with etched borders in one column: names, application and
        // environment flags.
        this.setLayout(gridBagLayout1);
        
        pnlName.setLayout(gridBagLayout2);
        lblAliasName.setVerifyInputWhenFocusTarget(true);
        lblAliasName.setText("Product Alias Name:");
        txtAliasName.setText("");
        
        lnlPhoneNumber.setToolTipText("");
        lnlPhoneNumber.setText("Product Phone Number:");
        txtPhoneNumber.setText("");
        
        lblBTFriendlyName.setText("Bluetooth Friendly Name:");
        txtBTName.setText("");
        pnlName.setBorder(BorderFactory.createEtchedBorder());
        
        lblApplication.setToolTipText("");
        lblApplication.setText("Application:");
        pnlApplication.setLayout(gridBagLayout3);
        txtApplication.setText("");
        
        lblMessage.setText("Message:");
        txtMessage.setSelectionStart(11);
        txtMessage.setText("");
        pnlApplication.setBorder(BorderFactory.createEtchedBorder());
        
        pnlEnvironment.setLayout(gridBagLayout4);
        cbActive.setText("Active in Environment");
        cbStart.setText("Start on Environment Start-Up");
        cbStart.setSelected(false);
        cbStop.setText("Stop on Environment Shutdown");       
        pnlEnvironment.setBorder(BorderFactory.createEtchedBorder());
        
        // Each group takes the full width (weightx 1.0, horizontal fill) but no extra height
        // (weighty 0.0), with 7-pixel margins on all sides.
        this.add(pnlName, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
            new Insets(FIELD_INSET_LEFT, FIELD_INSET_LEFT, FIELD_INSET_TOP, FIELD_INSET_LEFT), 0, 0));
             
        // Within a group, labels sit in column 0 with no weight and no fill, so they keep their
        // natural width, while the fields in column 1 take all the extra width.
        pnlName.add(lblAliasName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                new Insets(FIELD_INSET_LEFT, FIELD_INSET_LEFT, 0, FIELD_INSET_LEFT), 0, 0));        
        
        // Every row except the last has a bottom margin of 0, and the next row's 7-pixel top
        // margin provides the spacing. The last row adds 7 at the bottom so it clears the border.
        pnlName.add(txtAliasName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(FIELD_INSET_LEFT, 0, 0, FIELD_INSET_RIGHT), 0, 0)); 
        
        pnlName.add(lnlPhoneNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                new Insets(FIELD_INSET_LEFT, FIELD_INSET_LEFT, 0, FIELD_INSET_LEFT), 0, 0));        
        
        pnlName.add(txtPhoneNumber, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(FIELD_INSET_LEFT, 0, 0, FIELD_INSET_RIGHT), 0, 0)); 

        pnlName.add(lblBTFriendlyName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                new Insets(FIELD_INSET_LEFT, FIELD_INSET_LEFT, FIELD_INSET_LEFT, FIELD_INSET_LEFT), 0, 0));        
        
        pnlName.add(txtBTName, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(FIELD_INSET_LEFT, 0, FIELD_INSET_LEFT, FIELD_INSET_RIGHT), 0, 0));                
        
        this.add(pnlApplication, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(FIELD_INSET_LEFT, FIELD_INSET_LEFT, FIELD_INSET_LEFT, FIELD_INSET_LEFT), 0, 0));
        
        pnlApplication.add(lblApplication, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                new Insets(FIELD_INSET_LEFT, FIELD_INSET_LEFT, 0, FIELD_INSET_LEFT), 0, 0));
        
        pnlApplication.add(txtApplication, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(FIELD_INSET_LEFT, 0, 0, FIELD_INSET_RIGHT), 0, 0));   
        
        pnlApplication.add(lblMessage, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                new Insets(FIELD_INSET_LEFT, FIELD_INSET_LEFT, 0, FIELD_INSET_LEFT), 0, 0));
        
        pnlApplication.add(txtMessage, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(FIELD_INSET_LEFT, 0, FIELD_INSET_LEFT, FIELD_INSET_RIGHT), 0, 0));          
        
        this.add(pnlEnvironment, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(FIELD_INSET_LEFT, FIELD_INSET_LEFT, FIELD_INSET_LEFT, FIELD_INSET_LEFT), 0, 0));
       
        // The check boxes share one column, stretched to the group width, with one box in each of
        // rows 0 to 2.
        pnlEnvironment.add(cbActive, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(FIELD_INSET_LEFT, FIELD_INSET_LEFT, 0, FIELD_INSET_RIGHT), 0, 0));
        
        pnlEnvironment.add(cbStart, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(FIELD_INSET_LEFT, FIELD_INSET_LEFT, 0, FIELD_INSET_RIGHT), 0, 0));  
        
        pnlEnvironment.add(cbStop, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(FIELD_INSET_LEFT, FIELD_INSET_LEFT, FIELD_INSET_LEFT, FIELD_INSET_RIGHT), 0, 0));         
    }    
        
    /**
     * Stores the resource before the null check, so passing null also makes later
     * updateProductData calls do nothing while the widgets keep their old text.
     */
    public void setProductData(AbsEnvironmentResources currentData)
    {
        this.currentData = currentData;
        if (this.currentData == null) return;

        ProductData product = this.currentData.getProductData();        
        String phoneNr = product.getProductPhoneNumber();
        String aliasName = product.getProductAliasName();
        String btName = product.getBTFriendlyName();
        String app = product.getApplication();
        String msg = product.getMessage();
        String active = product.getActiveInEnvironment();
        String startup = product.getStartupOnEnvironment();
        String shutdown = product.getShutdownOnEnvironment();
        
        // Text values are shown exactly as stored. A null value leaves the field empty, since
        // JTextComponent.setText treats null as empty text.
        this.txtAliasName.setText(aliasName);
        this.txtPhoneNumber.setText(phoneNr);
        this.txtBTName.setText(btName);
        this.txtApplication.setText(app);
        this.txtMessage.setText(msg);
        
        // A flag is checked only when the stored string is exactly true, matched case-sensitively;
        // null, empty or any other value such as TRUE leaves the box unchecked.
        if (active != null && active.equals("true"))
        {
            this.cbActive.setSelected(true);
        }
        else
        {
            this.cbActive.setSelected(false);
        }
        if (startup != null && startup.equals("true"))
        {
            this.cbStart.setSelected(true);
        }
        else
        {
            this.cbStart.setSelected(false);
        }
        if (shutdown != null && shutdown.equals("true"))
        {
            this.cbStop.setSelected(true);
        }
        else
        {
            this.cbStop.setSelected(false);
        }       
    }
    
    /**
     * Writes every widget back unconditionally, so untouched fields are rewritten with the text
     * they were loaded with, and a value that was null is saved as an empty string.
     */
    public void updateProductData()
    {
        if (currentData == null) return;
        ProductData product = currentData.getProductData();        
        
        product.setProductAliasName(this.txtAliasName.getText());
        product.setProductPhoneNumber(this.txtPhoneNumber.getText());
        product.setBTFriendlyName(this.txtBTName.getText());
        product.setApplication(this.txtApplication.getText());
        product.setMessage(this.txtMessage.getText());
        
        // Flags are always written in lowercase as true or false. For example, a stored TRUE loads
        // unchecked and is saved as false after OK.
        if (cbActive.isSelected())
        {
            product.setActiveInEnvironment("true");
        }
        else
        {
            product.setActiveInEnvironment("false");
        }
        if (cbStart.isSelected())
        {
            product.setStartupOnEnvironment("true");
        }
        else
        {
            product.setStartupOnEnvironment("false");
        }
        if (cbStop.isSelected())
        {
            product.setShutdownOnEnvironment("true");
        }
        else
        {
            product.setShutdownOnEnvironment("false");
        }        
    }
}
