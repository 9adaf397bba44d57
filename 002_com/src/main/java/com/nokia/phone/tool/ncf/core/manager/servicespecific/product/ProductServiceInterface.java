/*
 * Links the product UI to ServiceManagement: it owns the product selection dialog, opens a
 * configuration editor for the chosen product, and passes on update and save requests. init must
 * be called first; it creates an owner frame that is never made visible here and a first dialog
 * with this object registered as the Select listener. actionPerformed handles two sources: Select
 * clicks from the dialog, which open the editor, and apply events from a ProductConfiguration
 * editor, which refresh the product. Every update and save path notifies the
 * ProductUpdateListener, so setProductUpdateListener must be called before any of them.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product;

import com.nokia.phone.tool.ncf.core.manager.AbstractServiceInterface;
import com.nokia.phone.tool.ncf.core.manager.ProductUpdateListener;
import com.nokia.phone.tool.ncf.core.manager.ServiceManagement;
import com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels.ProductConfiguration;
import com.nokia.phone.tool.ncf.environment.EnvironmentManagement;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.environment.util.exception.ManagementNotReadyException;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceNotFoundException;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceStateException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Class for implementing service management functionality 
 * for products.
 *
 */
public class ProductServiceInterface extends AbstractServiceInterface implements ActionListener 
{
    
    private ProductSelectionDialog productSelection;
    
    private JFrame mbrFrame;

    //Product update listener
    private ProductUpdateListener listener;
    
    /**
	 * Initializes this service interface. 
	 */
 	public void init(EnvironmentManagement environmentManagement, ServiceManagement serviceManagement){
		super.init(environmentManagement,serviceManagement);
		mbrFrame = new JFrame();
		// The icon path is relative, so it is resolved against the process working directory.
		mbrFrame.setIconImage((new ImageIcon("bin/ncfsystemtray.gif")).getImage());
		productSelection = new ProductSelectionDialog(mbrFrame);
		productSelection.addSelectionListener(this);
	}
	
	/**
	 * Does nothing.
	 * @see com.nokia.phone.tool.ncf.core.manager.AbstractServiceInterface#connectProduct(com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources)
	 */
	public void connectProduct(AbsEnvironmentResources aEnv){
	}
		
	public void disconnectProductFromNCF(String aEnv){
	}
	
	/**
	 * Update product object. This does not update product config
	 * @param aData
	 */
	public void updateProductWithoutSave(AbsEnvironmentResources aData){
	    // aData is not used here; the method only tells the listener to refresh.
	    listener.productUpdated();
	}
	
	/**
	 * Update product object
	 * @param aData
	 */
	public void updateProduct(AbsEnvironmentResources aData){
	    // The change goes to ServiceManagement before the listener is told, so the listener sees
	    // the updated state.
	    serviceManagement.updateProduct(aData);
	    listener.productUpdated();
	}
	
	/**
	 * Save product config.
	 * @param aData
	 */
	public void saveProduct(AbsEnvironmentResources aData){
	    serviceManagement.saveProduct(aData);
	    listener.productUpdated();
	}
	
	/**
	 * Get product specified by product ID.
	 * @param aIntegratedProductId ID of the product in question.
	 * @return AbsEnvironmentResources of the product.
	 */
	public AbsEnvironmentResources getEnvResourceByProductId(String aIntegratedProductId)  throws ManagementNotReadyException, ServiceStateException, ServiceCreationException{
	    // This asks ServiceManagement to create new services for the product id on every call,
	    // with null as the second argument, instead of looking up existing ones.
	    return serviceManagement.createNewServicesForProduct(aIntegratedProductId,null);
	}
	
	/**
	 * Get available connection types for specified product.
	 * @param aProductId ID of the product in question.
	 * @return AbsEnvironmentResources of the product.
	 */
	public AbsEnvironmentResources getAvailableTechEnvResource(String aProductId)
	{
	    return serviceManagement.getAvailableTechEnvResource(aProductId);
	}
	
	/**
	 * Get product list.
	 * @param aIsUseDerbyDb
	 */
	public ProductData[] getIntegratedProducts(boolean aIsUseDerbyDb){
	    return serviceManagement.getIntegratedProducts(aIsUseDerbyDb);
	}

	/**
	 * Just show product list.
	 */
	public void displayProductProperties(){
	    // A hidden dialog is discarded and rebuilt, so the list reflects the current products from
	    // getIntegratedProducts with aIsUseDerbyDb false. The new dialog must get this object as
	    // its listener again.
	    if(!productSelection.isVisible()){
	    	productSelection = new ProductSelectionDialog(mbrFrame);
	    	productSelection.addSelectionListener(this );
			ProductData[] products = getIntegratedProducts(false);
	    	productSelection.init(products);
			productSelection.setVisible(true);
			productSelection.show();
	    }

		// This is always true after the branch above, so the new or existing dialog is shown and
		// brought forward.
		if( productSelection != null ){
			productSelection.setVisible(true);
			productSelection.show();
		}

	}

	/**
	 * Listen the product selection
	 */
	public void actionPerformed(ActionEvent e) {
		try{
			//Launch product configuration plugin
			if( !(e.getSource() instanceof ProductConfiguration) ){
				ProductConfiguration configuration = new ProductConfiguration(productSelection, ProductConfiguration.MODE_LITE_PROPERTIES_EDITOR);
	
				configuration.addApplyListener(this);
				ProductData selected = productSelection.getSelectedValue();
	
				if( selected != null ){
					AbsEnvironmentResources env = null;
					try{
					    // Only the first resource for the product is used; if none is found, new
					    // services are created for the product.
					    env = serviceManagement.getEnvironmentResourceByProductId(selected.getProductId())[0];
					 }catch(ServiceNotFoundException ex){
						 env = serviceManagement.createNewServicesForProduct(selected.getProductId(), null);
					 }
					// A running product is not opened for editing; the user is told to shut it
					// down first.
					if(env.isRunning()){
			             displayProductRunningDialog(env.getProductData());
					}else{
						configuration.setProduct(env, null);
						// The editor is modal, so setVisible blocks here until it closes.
						configuration.setModal(true);
						configuration.setVisible(true);
					}
				}
			//Product updating is done via ProductConfiguration plugin
			}else{
				ProductConfiguration configuration = (ProductConfiguration) e.getSource();
				// Applied changes only trigger a listener refresh; nothing is saved at this point.
				updateProductWithoutSave(configuration.getData());
			}

		}catch(Exception ex){
			// Any exception is printed and the event is dropped.
			ex.printStackTrace();
		}

	}
    
    /**
     * Show message that product is running
     *
     */
    private void displayProductRunningDialog(ProductData aEnv){
        JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                new StringBuffer("The ").append(aEnv.getProductName())
                .append(" is running. Product should be shut down before editing product properties.").toString(), "Phone Connectivity Framework", JOptionPane.OK_OPTION);
    	
    }

	/**
	 * Set this before any update, save or apply event, because those paths call the listener
	 * without checking for null.
	 */
	public void setProductUpdateListener(ProductUpdateListener aListener) {
		listener = aListener;
	}

}
