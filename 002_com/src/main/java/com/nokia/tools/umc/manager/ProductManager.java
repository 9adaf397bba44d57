package com.nokia.tools.umc.manager;

import com.nokia.tools.umc.comm.CommunicationHandler;
import com.nokia.tools.umc.comm.CommunicationHandlerEvent;
import com.nokia.tools.umc.comm.CommunicationHandlerListener;
import com.nokia.tools.umc.ext.Product;
import com.nokia.tools.umc.parser.GenProduct;
import com.nokia.tools.umc.parser.ParserClient;
import com.nokia.tools.umc.parser.ParserClientListener;
import com.nokia.tools.umc.parser.ParserEvent;
import com.nokia.tools.umc.util.BrowserLauncher;
import com.nokia.tools.umc.util.BrowserLauncherEvent;
import com.nokia.tools.umc.util.BrowserLauncherListener;
import com.nokia.tools.umc.util.Logger;
import com.nokia.tools.umc.util.Proxy;
import com.nokia.tools.umc.util.ResourceWrapper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
<p>
This class implements the <code>Controller</code> specific product manager functionality.
The basic job of this class is to make various products available to the application user
for installation of new content.
<p>
This class has following three tasks to achieve its goal.
<li>1- Discover all the installed products in the user's device.
<li>2- Establish communication with the server to get the list of available products.
<li>3- Parse the available product list and product engine to the application user for installation.

<p>
Following is the behavior of the class
<li>1 - Create an instance at the startup and provide the reference of UMCManager to the constructor.
<li>2 - We use product xml files that reside in system's directory /.Nokia and parses them to obtain
the list of installed products.
<li>3 - Establishes the communication with the server to obtain list of available products. In this case,
we have the GUI interaction.

*/
public class ProductManager implements CommunicationHandlerListener, BrowserLauncherListener,ParserClientListener {


	/**
	 * Leading and trailing separators matter because this is appended directly to the user home
	 * path.
	 */
	private static final String DEFAULT_DIR = "/.Nokia/";
	
	/**
	 * Evaluated once at class load; with user.home "/home/u" this gives "/home/u/.Nokia/".
	 */
	private static final String PROD_FILES_DEFAULT_DIR = System.getProperty("user.home") + DEFAULT_DIR;
	
	/**
	 * System property
	 */
	private static final String PROP_PROD_FILES_DIR = "nokia.umc.prodfiles.dir";

	/**
	 * Defines the system directory which by default is /.Nokia/ which resides
	 * in the system users's directory.
	 */
	private static final String PROD_FILES_DIR = System.getProperty(PROP_PROD_FILES_DIR, PROD_FILES_DEFAULT_DIR);

	
	/**
	 * Defines the prefix of the xml files which qualify as a sub product.
	 */
	private static final String SUB_PROD_FILE_PREFIX = "sp_";

	/**
	 * Defines the file extension of the xml files that qualify to be installed
	 * and available product.
	 */
	private static final String PROD_FILE_XML_SUFFIX = ".xml";
	
   
    /**
     * Defines the installed products
     */
    private Product[] iProducts    = null;
    
    /**
     * Defines the available products
     */
    private Product[] aProducts = null;
    
    /**
     * Defines all the products,both installed and available
     */
    private Product[] products  = null;
    
    
    /**
     * Created with this manager as its listener, so parse results and failures come back here.
     */
    private ParserClient parser = null;
    
    /**
     * Written both by communicationCompleted and by getAvailableProducts from the handler's queue.
     */
    private ArrayList myReceivedMsg = null;
    
    /**
     * work as glue logic to handle communication with Master controller.
     */
    private UMCManager myManager = null;
    
    /**
     * Communication status notifier.
     */
    private CommunicationHandler myCommHandler = null;
    
    /**
     * Defines the list of update manager listeners.
     */
    private UMCListener[] myUMCListeners = null;
    
    /**
     * Variable to control the state of intalled products, some times it could be 
     * installed products and when collected from proxy that could be available products.
     */
    private boolean isInstalled;
    
    /**
     * variable to control the communication errors (like connection error) 
     */
    private boolean isCommError = false;
        
    /**
     * Variable to store the state on users request to cancel the update procedures.
     */
    private boolean isUpdateProcedureCancelled = false;
 
    /**
     * Variable to hold the "filtered" list of available product at the start of search, ie.
     * the product elements for those products that are already installed are removed from this 
     * list (if applicale)
     */
    private Product[] availableProducts = null;

    
    /**
     * Creates a Product Manager and adds the manager as a browser listener
     * also. Furthermore, a xml parser instance is also created.
     * 
     * @param manager
     *            The update manager to which the list of updates is to be
     *            notified.
     */
    ProductManager(UMCManager manager)
    {
       
        // Start as empty arrays rather than null; later parsing may replace iProducts with null.
        iProducts = new GenProduct[0];
        aProducts = new GenProduct[0];
        
        /*Create parser object*/
        parser = new ParserClient(this);
        /* Save the reference of the parent manager */
        myManager = manager;
        /* Obtain the listeners of the parent manager */
        myUMCListeners = this.myManager.getListeners();
        // Registers this manager as browser listener; the launcher instance is not kept.
        new BrowserLauncher(this);
        /* Static reference to ResourceBundle. */
        ResourceWrapper.getResourceBundle();
        
    }

    /**
     * Parses the product files and returns the installed products.
     * @return Return an array of <code>Product</code> object, or
     * <code>null</code> if there are no installed products.
     */
    public Product[] getInstalledProducts()
    {
    	// Either file collection can be null when the directory has no files, cannot be listed or
    	// has no match.
    	parser.createInstalledProducts(getMainProductFiles(), getSubProductFiles());
    	/*Setting the state of products to installed*/
    	isInstalled = true;
    	// convertProducts reads isInstalled, so the flag must be set first; the result lists each
    	// main product followed by its installed sub products.
    	iProducts =  convertProducts(parser.getInstalledProducts());

    	// Returns null rather than an empty array when nothing is installed; sendNewRequests
    	// treats null as fatal.
    	if (null != iProducts && iProducts.length > 0)
    	{
    		Logger.log("parsed and get the original products and their sub products, and the main products are:");
    	
    		// Every entry, sub products included, is marked installed.
    		for (int i = 0; i < iProducts.length; i++)
    		{
    			((GenProduct)iProducts[i]).setInstalled();
				if ( null != iProducts[i].getName())
    			{
    				Logger.log(iProducts[i].getName());
    			}
    		}

    		Logger.log("Get the installed products.");
    		return iProducts;
    	}
    	else 
    	{
    		Logger.log("there is no installed products after parsing the product xml files.");
    		return null;
    	}
    }

    /**
     * 
     * @return
     * Returns the Available products
     */
    private Product[] getAvailableProducts()
    {
    	// Reparses the installed products and sends a fresh update request before waiting, so
    	// newly added product files are included.
    	Collection aProdColl = null;
    	
   /* Refresh the product list before starting to search the available products.
    * The install prod dir is parsed once again, so that newly added products
    * are included in the product list.
    */
    	sendNewRequests();
    	Object listener = null;
    	if (null == this.myCommHandler)
    	{
    		return null;
    	}
    	
    	// The handler is the one created by the last generateUpdateRequestOk call; its runnable is
    	// the monitor waited on below.
    	Runnable commRunnable = this.myCommHandler.getCommRunnable();

    /*Below code is to synchronize the communication case*/	
		synchronized (commRunnable)
		{
			Logger.log("Either main thread or GUI thread is waiting for the" +
	   		"the notification that the communication is complete.");
			
			// Reset on every call so isCommError() reflects only this request.
			this.isCommError = false;
			// Wait as long as neither completion nor error has been recorded yet.
			while(!this.myCommHandler.isCommComplete() && !this.myCommHandler.isCommError())
			{
				try
				{
					// After a wakeup with neither completion nor error, the state is checked again
					// and the wait resumes. Up to three interrupts are absorbed, after which the
					// method goes on without waiting.
					commRunnable.wait();
				}
				catch (InterruptedException ex)
				{
					Logger.error("waiting for communication complete " +
							"notification is" +
							"interrupted and try to wait again.", ex);
					try
					{
						commRunnable.wait();
					}
					catch (InterruptedException ex2)
					{
						Logger.error("waiting for communication complete " +
								"notification is" +
								"interrupted second time, try again.", ex2);
						try
						{
							commRunnable.wait();
						}
						catch (InterruptedException ex3)
						{
							Logger.error("waiting for communication complete " +
									"notification is" +
									"interrupted third time.", ex3);		
							break;
						}
					}
				}
			}
			
			if(this.myCommHandler.isCommComplete())
			{
				// The handler's next message must be an ArrayList or the cast fails.
				myReceivedMsg = (ArrayList)this.myCommHandler.getNext();
			
				if (null != myReceivedMsg)
				{
					// When no message is queued, aProducts keeps its previous value, the initial
					// empty array or the last call's result.
					aProdColl = parser.getUpdatedAvailableProducts(myReceivedMsg);
					// Cleared so that products built from the server response count as available,
					// not installed.
					this.isInstalled = false;
					// Unlike convertProducts, this keeps the collection as it is, without adding
					// sub products, and returns an empty array instead of null.
					aProducts = convertProductDataFormat(aProdColl);
				}
				
				
				// An empty result is reported as null, not as an empty array.
				if (null != aProducts && aProducts.length > 0)
				{
					Logger.log("Get the available products.");
					for ( int i=0; i < aProducts.length; i++)
					{
						((GenProduct)aProducts[i]).setAvailable();
					}
					return aProducts;
				}
				else 
				{
					Logger.log(this.getClass().getName() + "-" + "There is no availabe products received.");
					return null;
				}
			
			}
		else if(this.myCommHandler.isCommError())
		{
			// Lets callers tell, through isCommError(), a communication failure from an empty
			// reply.
			isCommError = true;

			/*Stop the progress bar on the user interface.*/
			myManager.getMessenger().stopProgress();
			
			// The user's retry answer is not used; null is returned either way.
			myManager.getMessenger().showConfigErrorMessage(ResourceWrapper.getString("CommErrorDialogServletConnectionMessage"));
			return null;
		}
		}//synchronization
    	// Reached when waiting is given up with neither completion nor error recorded.
    	return null;
    
    }
    
    public CommunicationHandler getCommHandler()
    {
    	return  this.myCommHandler;
    }
    

    /**
     * 
     * @return
     * Method to provide the "merged" list of curretly available and installed products
     */
    
    public Product[] getProducts()
    {
    	
    	/* Communicate with the server to get the available prodcuts list*/
    	Product[] availableProducts;
    	availableProducts = null;
    	// The finally block stops the progress bar even when the search throws.
    	try
    	{
    		/*Start the progress bar on the user interface.*/
    		myManager.getMessenger().startProgress();
    		availableProducts = getAvailableProducts();
    	}
    	finally
    	{
    		/*Stop the progress bar on the user interface.
    		 * This statement should be executed regardless of the occurance
    		 * of any exception. Hence the call is given inside "finally".
    		 */
    		myManager.getMessenger().stopProgress();
    	}

    	/* If both the installed and available products are null, the products can also be empty.
    	 * If either of them is null, the size of the products is set accordingly.
    	 */
    	
    	if(iProducts != null && availableProducts != null)
    	{
    	// Installed products come first, then available ones: 3 installed and 2 available give 5
    	// slots, installed at 0 to 2 and available at 3 and 4.
    	products = new Product[iProducts.length+availableProducts.length];
    	
    	}
    	else if(iProducts != null)
    	{
    		products = new Product[iProducts.length];
    	}
    	else
    	{
    		// When both are null the result is an empty array, never null.
    		products = new Product[availableProducts == null ? 0 : availableProducts.length];
    	}

    	// iProducts here is the list just refreshed by sendNewRequests during
    	// getAvailableProducts.
    	if (iProducts == null || iProducts.length <= 0)
    	{
    	}
    	else
    	{
    		System.arraycopy(iProducts, 0, products, 0, iProducts.length);
    	}

    	/* Adding the available products to the installed ones. */
    	if (availableProducts == null || availableProducts.length <= 0)
    	{
    	}
    	else
    	{
    		// Available products start right after the installed ones, or at 0 when there are none
    		// installed.
    		System.arraycopy(availableProducts, 0, products, iProducts == null ? 0 : iProducts.length, availableProducts.length);
    	}
    	Logger.log("Get the products."); 
    	return products;	
    }

    /**
     * 
     * @return
     * Get the new products.
     */
    public Product[] getNewProducts()
    {
    	Logger.log(this.getClass().getName() + "start to retrieve the new updates.");
    	
       	// Runs the full search, then keeps only the entries not marked installed.
       	return getNewProducts(getProducts());
    }
    

    /**
     * Used to retrieve the new products from the combined list of (new and the installed)
     * product list
     * @param product
     * @return the products that are not installed
     */
    public static Product[] getNewProducts(Product[] product)
    {
    	
    	ArrayList newProducts = new ArrayList();
    
    	// The array and its entries must be non-null; input order is kept.
    	for (int i = 0; i < product.length; i++)
    	{
    		/* A product that is not installed is a new one. */
    		if (!(product[i].isInstalled()))
    		{
    		newProducts.add(product[i]);
    		}
    	}
    	
    	// Returns an empty array, never null, when every product is installed.
    	return (Product[]) newProducts.toArray(new Product[newProducts.size()]);
    }
    
    
    /**
     * Return installed versions for a Product.
     * 
     * @param product
     *            Product.
     * @return list containing versions of installed versions. The list is
     *         empty if Product does not have any installed Versions.
     */
    public List getInstalledVersions(Product product)
    {
        ArrayList installedVersions = new ArrayList();
        
        // Needs iProducts to be non-null. IDs match ignoring case, and every matching installed
        // entry adds its version, so duplicates are kept.
        for(int i = 0 ; i < iProducts.length ; i++){
        	if(product.getID().equalsIgnoreCase(iProducts[i].getID()))
        		installedVersions.add(iProducts[i].getVersion());        	
        }
        
        return installedVersions;

    }


    /**
     * Creates a communication handler and sends the generated update
     * request messages to the server.
     *  
     */
    public void generateUpdateRequestOk(ArrayList aMessage)
    {
        Object xmlMessage = null;
        // Method type 0 is passed unchanged to the communication handler.
        int methodType = 0;
        Proxy proxy = myManager.getProxy();
        String proxyHost = null;
        int proxyPort = -1;
        if (proxy != null)
        {
            proxyHost = proxy.getHost();
            proxyPort = proxy.getPort();
        }
        String acsAdd = myManager.getServletAdd();
        boolean bypassProxy = myManager.isProxyOn();
        Logger.log(this.getClass().getName() + " - " + "Got event from parser: generateUpdateRequestOk");
        Logger.log(this.getClass().getName() + " - " + "Creating CommunicationHandler");
        // Each call replaces the previous handler; getAvailableProducts waits on the runnable of
        // the newest one.
        myCommHandler = new CommunicationHandler(this,acsAdd,proxy);
        myCommHandler.addCommunicationHandlerListener(this);
        Logger.log(this.getClass().getName() + " - " + "Sending the message to CommunicationHandler");
	
        // Nothing is sent for a null or empty message, but the new handler still replaces the old
        // one.
        if (null != aMessage && aMessage.size() > 0)
        {
            myCommHandler.sendXMLMessageToServer(aMessage,methodType);
        }
        Logger.log(this.getClass().getName() + " - " + "Waiting for communication handler to complete");
    }

    /**
     * This method is called by the parser when the parsing of XML file is
     * failed.
     *  
     */
    public void parserClientFailure(ParserEvent event)
    {
    	// Parse failures are only logged; no state changes here.
    	Logger.error(event.getDetails(), event.getException());
    }
    

    public void parseProcessOk(ParserEvent event)
    {
    }
    
    public boolean isCommError()
    {
    	return this.isCommError;
    }
    
    /**
     * This method notifies the parent manager of the completion of the update
     * procedure.
     */
    public void updateProductOk()
    {
        // Only stops the progress bar; no products or listeners are updated.
        Logger.log(this.getClass().getName() + " - " + "updateProductOk, updating the UI");
        /*Stop the progress bar on the user interface.*/
		myManager.getMessenger().stopProgress();
        
    }

    
    private void sendNewRequests()
    {
        // Parses the installed products, builds an update request from the main ones and hands it
        // to a new communication handler.
        ArrayList message = new ArrayList();

        /* Parsing the already installed Prods */
        iProducts = getInstalledProducts();
    	
        if (null != iProducts)
        {
	         /* Collecting the main products without their installed sub products. */
		
	        for (int i = 0; i < iProducts.length; i++)
	        {
	        	// Only main products go into the request; their sub products are dropped from the
	        	// copy below.
	        	if (((GenProduct)iProducts[i]).isMainProduct())
	        	{
	        		// The clone, not the listed product, has its installed sub products removed
	        		// before being sent.
	        		Product nonMainProd = (Product) ((GenProduct)iProducts[i]).clone();
	        		((GenProduct)nonMainProd).removeAllInstalledSubProduct();
	        		message.add(nonMainProd);
	        	}
	        }
	        /* Creating Request for Server */
	       message = parser.generateUpdateRequest(message);
	        
	       // When the parser yields no request, no handler is created and any earlier handler
	       // stays in place.
	       if (null != message && message.size() > 0)
	       {
	         generateUpdateRequestOk(message);
	       }
	       else 
	       {
	    	Logger.log("There are no requests generated.");
	       }
        }
        else 
        {
        	/*Stop the progress bar on the user interface.*/
    		myManager.getMessenger().stopProgress();
        
    		// With no installed products the progress bar is stopped, an error is shown and
    		// exitWanted(1) is called.
    		Logger.log("No xml file and no updates.");
    		myManager.getMessenger().showErrorMessage(ResourceWrapper.getString("No Installed Nokia Products found"));
    		UMCManager.exitWanted(1); 
        	
        }
       
    }
   
    
    
    
    /**
     * 
	 * This method will convert the collection data structured to an array
     * @param aProducts collection of available products 
	 * @return the products as an array, empty if there are none
	 */
	private Product[] convertProductDataFormat(Collection aProducts)
	{
    	/* Converting the collection to Product[] */
    	if (null != aProducts && aProducts.size() > 0)
    	{
		  // Sized array, so the returned array holds exactly the collection's elements in
		  // iteration order.
		  return (Product[]) aProducts.toArray(new Product[aProducts.size()]);	
    	}
    	/*size is zero*/
    	else
    	{
    		Logger.log(this.getClass().getName() + " - The installed or available products are null or size <0");
    		// Empty array rather than null, unlike convertProducts.
    		return new Product[0];
    	}
		
	}
    
    
    /**
     * Flattens main products with their sub products: installed subs when isInstalled is set,
     * available ones otherwise. Main A with subs a1, a2 and main B without gives A, a1, a2, B.
     * Returns null for null or empty input.
     */
    private Product[] convertProducts(Collection collProducts)
    {
    	
    	
    	/* Converting the collection to array of Products. */
    	if (null != collProducts && collProducts.size() > 0)
    	{
    		Iterator iter = collProducts.iterator();
    		ArrayList productList = new ArrayList();
    		
    		while (iter.hasNext())
    		{
    			// Every element must be a GenProduct, or the cast fails.
    			GenProduct genProduct = (GenProduct)iter.next();
    			genProduct.setMainProduct(true);
    			productList.add(genProduct);
    			if (isInstalled)
    			{
    				if (genProduct.getInstalledSubProductCount() > 0)
    				{
    					for (int i = 0; i < genProduct.getInstalledSubProductCount(); i++)
    					{
    						genProduct.getInstalledSubProductAt(i).setMainProduct(false);
    						productList.add(genProduct.getInstalledSubProductAt(i));
    					}
    				}
    			}
    			else
    			{
    				if (genProduct.getAvailableSubProductCount() > 0)
    				{
    					for (int i = 0; i < genProduct.getAvailableSubProductCount(); i++)
    					{
    						genProduct.getAvailableSubProductAt(i).setMainProduct(false);
    						productList.add(genProduct.getAvailableSubProductAt(i));
    					}
    				}
    			}
    		}
    		Product[] prodArray = new Product[productList.size()];
    		for (int i = 0; i < prodArray.length; i++)
    		{
    			prodArray[i] = (GenProduct)productList.get(i);
    		}
    		return prodArray;
    	}
    	/*size is zero*/
    	Logger.log(this.getClass().getName() + " - The installed or available products are null or size <0");
    	return null;
    }
   
 
    /**
     * 
     * 
     * @return
     * Returns the main product xml files. (not sorted)
     */
    private Collection getMainProductFiles()
    {
    	// Main product files are .xml files whose names do not start with "sp_".
    	return (getProductFiles(new ProductFileFilter()));
    }
    
   
    
    /**
     * Returns all the sub product xml files. (not sorted)
     */
    private Collection getSubProductFiles()
    {
        return getProductFiles(new SubProductFileFilter());
    }
    
    /**
     * Collects all the valid product xml files from the prod folder(product file dir)
     * The product files are segregated between main product and the sub product categories. The
     * actual filenames still remain the same.
     * 
     * @param filter the file name filter passed as the arguments to this method
     * @return
     * if the product files are found, the list containing the files is returned
     * otherwise
     * if no product prod files corresponding to the 
     * 1 - filter is found
     * or
     * 2 - the product files are not found
     * the method returns null
     */
    private Collection getProductFiles(FileFilter filter)
    {
    	// A null filter yields null, like a missing directory.
    	if (null == filter)
    	{
    		return null;
    	}
    	
    	String strProdFilesDir = getProductFilesDir();
    	/* Obtain the dir in which the product files are expected */
    	File pFilesDir = new File(strProdFilesDir);
    	File[] productFiles = null;
		ArrayList fnames = new ArrayList();
    	
    	Logger.log("Finding the product files in dir: " + strProdFilesDir);
    	
    	try
    	{
    		/* Obtain the list of product files */
    		productFiles = pFilesDir.listFiles();
    	
    		// A missing or unreadable directory, or one with no entries, yields null; files that
    		// exist but none match yield an empty list, not null.
    		if (null != productFiles && productFiles.length > 0)
    		{
    			
    				for (int i = 0; i < productFiles.length; i++)
    				{
   					if (filter.accept(productFiles[i]))
    					{
    						fnames.add(productFiles[i]);
    						Logger.log("Product file name " + fnames.size() + " is: " + productFiles[i].getName());
      				}
      			}
    			return fnames;
    		}
    		else
    		{
    			Logger.log("No product files present in dir: " + strProdFilesDir);
    		}
    	}
    	catch (SecurityException ex)
    	{
    		// A denied read returns null, handled by callers like a missing directory.
    		Logger.log("No reading access to dir: " + strProdFilesDir);
    		ex.printStackTrace();
    	}
    	
    	return null;
    }

    /**
     * Returns the name of the dir containing the product files.
     * @return the string typed name of the product files dir.
     */
    private static String getProductFilesDir()
    {
    	return(PROD_FILES_DIR);
    }
  
    /**
     * Invoked by the CommunicationHandler on completion of transaction b/w
     * client and UMCServer
     * @param event 
     */
    public void communicationCompleted(CommunicationHandlerEvent event) 
	{
    	/* Retrieve the xml data returned by the server */
		myReceivedMsg = event.getXMLMessage();
		
		// When cancelled, the message is still stored in myReceivedMsg; only the log line below is
		// skipped.
		if (this.isUpdateProcedureCancelled)
		{
			Logger.log(this.getClass().getName() + " - " + "User has requested " +
						"CANCEL. UI will not be updated.");
			return;
		}
		
		if(null != myReceivedMsg && myReceivedMsg.size() > 0)
		{
			Logger.log("product manager received the responses");
		}
	}
	
    /**
     * Errors, progress and status events are ignored here; getAvailableProducts polls the
     * handler's state instead.
     */
    public void communicationError(CommunicationHandlerEvent event){}
    public void communicationInProcess(CommunicationHandlerEvent event){}
    public void communicationStatus(CommunicationHandlerEvent event){}
    
    /**
     * Implementation of the <code>BrowserLauncherListener</code>
     * @param event 
     */
    public void browserLaunchOK(BrowserLauncherEvent event) 
    {
    	Logger.log("The browser launch successfully.");
    }

    /**
     * Implementation of the <code>BrowserLauncherListener</code>
     * @param event 
     */
    public void browserLaunchFailed(BrowserLauncherEvent event) 
    {
    	Logger.error("browser launch failed.",null);
    }
   
   /**
     * File filter which accepts sub product files
     */
    private static class SubProductFileFilter implements FileFilter
    {
        private static final String VALID_FILE_PREFIX = SUB_PROD_FILE_PREFIX;
        private static final String VALID_FILE_EXTENSION = PROD_FILE_XML_SUFFIX;
        /**
         * Implementation of <code>FileFilter</code> which accepts sub product files
         */
        public boolean accept(File file)
        {
        	
            if ( null != file && file.exists() && file.isFile())
            {
                // Matching ignores case: "SP_Tool.XML" counts as a sub product file.
                String fname = file.getName().toLowerCase();
                if (
                    	fname.endsWith( VALID_FILE_EXTENSION ) 
                    	&& fname.startsWith( VALID_FILE_PREFIX )
                   
                   )
                	return true;
            }
            return false;
        }
    }
    
    /**
     * File filter which accepts main product files
     */
    private static class ProductFileFilter implements FileFilter
    {
        private static final String INVALID_FILE_PREFIX = SUB_PROD_FILE_PREFIX; 
        private static final String VALID_FILE_EXTENSION = PROD_FILE_XML_SUFFIX;
        /**
         * Implementation of <code>FileFilter</code> which accepts main product files
         */
        public boolean accept(File file)
        {
        	
            if ( null != file && file.exists() && file.isFile())
            {
                // "Tool.xml" is a main product file, "sp_x.xml" is not, and "readme.txt" matches
                // neither filter.
                String fname = file.getName().toLowerCase();
                if (
                		fname.endsWith(VALID_FILE_EXTENSION) 
                		&& (! fname.startsWith(INVALID_FILE_PREFIX))
                   
                   )
                	return true;
            }
            return false;
        }
    }
    
}
