/*
 * Tabbed window that edits one product across General, Start-Up, Technology and Instance panels.
 * Callers construct it with a running mode, may register an apply listener, then call setProduct,
 * which gives every panel its data, builds the layout and shows the window. OK commits any pending
 * table cell edit, has each panel write its widgets back, hides the window and notifies the
 * listener; Cancel only hides it.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.listgenerated.ProductListData;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProductConfiguration
    extends ResizingFrame
    implements IProductConfiguration
{
    /**
     * Running modes are passed unchanged to the General and Technology panel constructors; the
     * other two panels take no mode.
     */
    public static final int MODE_PROPERTIES_EDITOR = 0;
    
    public static final int MODE_WIZARD = 1;
    
    public static final int MODE_LITE_PROPERTIES_EDITOR = 2;

    private JTabbedPane jTabbedPane1 = new JTabbedPane();

    private BorderLayout borderLayout1 = new BorderLayout();

    private BorderLayout borderLayout2 = new BorderLayout();

    private JButton btnApply = new JButton();

    private JPanel pnlButtons = new JPanel();

    private JButton btnCancel = new JButton();

    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    private JPanel pnlTabStartup = new JPanel();

    private GridBagLayout gridBagLayout4 = new GridBagLayout();

    private GridBagLayout gridBagLayout5 = new GridBagLayout();

    private JPanel pnlTabGeneral = new JPanel();

    private JPanel pnlTabInstance = new JPanel();

    /**
     * Created in each constructor because it needs the running mode, while the start-up and
     * instance panels are built at field initialisation.
     */
    private ProductPropertiesPanel pnlProductGeneral;    
    
    private ProductStartupPanel pnlStartUp = new ProductStartupPanel();
    
    private ProductTechnologyPanel pnlTechnology;
    
    private ProductInstancePanel pnlInstance = new ProductInstancePanel();
    
    private GridBagLayout gridBagLayout2 = new GridBagLayout();

    private Border border2;

    private TitledBorder titledBorder4;
    
    /**
     * The single listener notified after OK; a later addApplyListener call replaces it.
     */
    private ActionListener listener;
    
    private ProductData product;
    
    private AbsEnvironmentResources resource;        

    //Construct the frame
    public ProductConfiguration(int runningMode)
    {
        // Passes 640 and 480 to ResizingFrame; the Frame and Dialog variants also pass an owner.
        super(640, 480);
        pnlProductGeneral = new ProductPropertiesPanel(runningMode);
        pnlTechnology = new ProductTechnologyPanel(runningMode);
        setStateListener();
    }
    
    public ProductConfiguration(Frame frame, int runningMode)
    {
        super(frame, 640, 480);
        pnlProductGeneral = new ProductPropertiesPanel(runningMode);
        pnlTechnology = new ProductTechnologyPanel(runningMode);
        setStateListener();
    }
    
    public ProductConfiguration(Dialog dialog, int runningMode)
    {
        super(dialog, 640, 480);
        pnlProductGeneral = new ProductPropertiesPanel(runningMode);
        pnlTechnology = new ProductTechnologyPanel(runningMode);
        setStateListener();
    }
    
    /**
     * Must be called before the window is usable. The panels receive their data first, then jbInit
     * places them in tabs and the window is shown. A layout exception is printed, and the window
     * is still shown.
     */
    public void setProduct(AbsEnvironmentResources resource, ProductListData product)
    {    
        this.resource = resource;
        
        this.product = this.resource.getProductData();
        pnlProductGeneral.setProductData(this.product);
        pnlStartUp.setProductData(this.product);
        pnlTechnology.setProductData(resource);
        pnlInstance.setProductData(resource);
        
        try 
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        setTitle(this.product.getProductName());
        
        setVisible(true);
        // Stores ResizingFrame's total height in the inherited totalHeight field after the window
        // has been shown.
        totalHeight = super.getTotalHeight();
    }
        
    public void applyChanges()
    {
    }

    public AbsEnvironmentResources getData()
    {
        // Returns the resource handed to setProduct; on OK the instance panel writes its values
        // into this resource's ProductData.
        return resource;
    }
         
    public void addApplyListener(ActionListener listener)
    {
        this.listener = listener;
    }

    private void jbInit() throws Exception
    {
        this.getContentPane().setLayout(borderLayout1);

        btnApply.setText("OK");
        btnApply.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                btnApply_actionPerformed(e);
            }
        });
        pnlButtons.setLayout(gridBagLayout1);
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                btnCancel_actionPerformed(e);
            }
        });
        pnlTabGeneral.setLayout(gridBagLayout2);

        pnlProductGeneral.setDebugGraphicsOptions(0);
        // Each form sits at the top left of its tab with 7-pixel margins and stretches only
        // horizontally, so it keeps its preferred height.
        pnlTabGeneral.add(pnlProductGeneral, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(7, 7, 7, 7), 0, 0));
        pnlTabStartup.setLayout(gridBagLayout4);
        pnlTabStartup.add(pnlStartUp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(7, 7, 7, 7), 0, 0));
        pnlTabInstance.setLayout(gridBagLayout5);
        pnlTabInstance.add(pnlInstance, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(7, 7, 7, 7), 0, 0));

        this.getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
        this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // OK has horizontal weight 1.0 and Cancel 0.0, so OK's cell takes all the extra width and
        // the two buttons, anchored north-east, sit together at the right.
        pnlButtons.add(btnApply, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
        pnlButtons.add(btnCancel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
        jTabbedPane1.add(pnlTabGeneral, "General");
        jTabbedPane1.add(pnlTabStartup, "Start-Up");        
        jTabbedPane1.add(pnlTechnology, "Technology");
        jTabbedPane1.add(pnlTabInstance, "Instance");
    }

    //Cancel
    void btnCancel_actionPerformed(ActionEvent e)
    {
        // Hides the window without calling any updateProductData, so the shared data keeps its
        // earlier values.
        setVisible(false);
    }
        
    //Apply
    void btnApply_actionPerformed(ActionEvent e)
    {
        // Must run before the panels are read: clicking OK has taken focus away from any table, so
        // a pending cell value is committed and reaches the data.
        EditingTable.stopCellEdit();
        
        pnlProductGeneral.updateProductData();
        pnlTechnology.updateProductData();
        pnlStartUp.updateProductData();
        pnlInstance.updateProductData();
        
        // The window is hidden before the listener runs; the event carries this window as its
        // source, id 1 and the command Accept.
        setVisible(false);
        if (listener != null)
        { 
            listener.actionPerformed(new ActionEvent(this, 1, "Accept"));
        }
    }   
    
    void setStateListener()
    {
        jTabbedPane1.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e) {
                // Prints the class name of the change source, the tabbed pane, to standard output
                // on every tab switch.
                System.out.println("stateChanged -> " + e.getSource().getClass().getName());
            }
                        
        });
    }
}
