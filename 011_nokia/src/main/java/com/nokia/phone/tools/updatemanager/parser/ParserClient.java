/*
 * Runs three DOMParser jobs (building installed products from product files, applying update XML
 * to them, and generating an update request), each on a new thread, and reports results to one
 * ParserClientListener through SwingUtilities.invokeLater, so those callbacks run on the Swing
 * event thread. createInstalledProduct must succeed first, because its success path stores the
 * parsed collection in myInstalledProducts, which updateProduct and generateUpdateRequest read;
 * until then both report a no-products failure. The update pass changes the shared product objects
 * in place and derives each product's and sub-product's available-version text from the configured
 * tag strings. After each job, the parser's error messages are forwarded one by one, and each is
 * removed from the parser once its listener call has run.
 */
package com.nokia.phone.tools.updatemanager.parser;

import com.nokia.phone.tools.updatemanager.util.ErrorMessage;
import com.nokia.phone.tools.updatemanager.util.Logger;
import com.nokia.phone.tools.updatemanager.util.ResourceWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class ParserClient{


	/**
	 * One parser shared by every worker thread; its error list and invalid-product list are read
	 * after each job, so results from overlapping jobs can mix.
	 */
	private DOMParser myParser;
	private ParserClientListener myListener;
	/**
	 * Null until fireCreateInstalledProductOk stores the parsed collection; the update job
	 * receives this same reference and changes the objects the listener already holds.
	 */
	private Collection myInstalledProducts;

	//Define complusory tag for special situation
	private String myNotAvailableTag;
	/**
	 * Sentinel strings written into version fields in place of real versions; every comparison
	 * against them ignores case.
	 */
	private String myNotCheckedTag;
	private String myNotInstalledTag;
	private String myLatestInstalledTag;
	private InstallStatusListener myStatusListener;


	/**
	 * The second argument is stored as the not-checked tag, and latestTag becomes the
	 * latest-installed tag.
	 */
	public ParserClient(ParserClientListener listener, String checkedTag, 
		String notAvailableTag, String notInstalledTag, String latestTag){
		Logger.log(getLogHeading()+"Creating ParserClient. notCheckedTag: "
					+ checkedTag + ", notAvailableTag: " + notAvailableTag
					+ ", notInstalledTag: " + notInstalledTag);

		myParser = new DOMParser();
		myListener = listener;
		myInstalledProducts = null;
		myNotCheckedTag = checkedTag;
		myNotAvailableTag = notAvailableTag;
		myNotInstalledTag = notInstalledTag;
		myLatestInstalledTag = latestTag;
	}
	
	//Private default constructor
	private ParserClient(){
	}

	/**
	 * Set the status listener for this ParserClient.
	 * @param statusListener The object to be set as the status listener. 
	 */
	public void setStatusListener(InstallStatusListener statusListener){
		myStatusListener = statusListener;
	}

	/**
	 * Returns at once and reports results only through the listener; both lists are sized here, so
	 * a null list throws on the caller's thread before any worker starts.
	 */
	public synchronized void createInstalledProduct(
				Collection productFileList, Collection subProductFileList){
		Logger.log(getLogHeading()+"Creating installed products."
			+ " Product files: " + productFileList.size()
			+ ", Sub-product files: " + subProductFileList.size());

		(new Thread(new InstalledProductsRunnable(
			productFileList, subProductFileList))).start();
	}


	private class InstalledProductsRunnable implements Runnable{
		private Collection productFiles;
		private Collection subProductFiles;

		public InstalledProductsRunnable(Collection pFile, Collection spFile){
			productFiles = pFile;
			subProductFiles = spFile;
		}

		public void run(){
			Collection products = null;

			//Call to parser
			products = myParser.createInstalledProducts(productFiles, 
				subProductFiles);
			//mark all version entry as NOT_CHECKED
			Product p;
			// Every product and installed sub-product starts as not-checked, so the update pass
			// can tell entries the server never answered from real versions.
			Iterator iter = products.iterator();
			while(iter.hasNext()){
				p = (Product)iter.next();
				p.setAvailableVersion(myNotCheckedTag);
				for(int i=0; i<p.getInstalledSubProductCount(); i++){
					((SubProduct)(p.getInstalledSubProductAt(i))).setAvailableVersion(
						myNotCheckedTag);
				}//End of for
			}//End of while

			//fire create success event
			fireCreateInstalledProductOk(products);


			//get error messages while creating installed products
			Collection errorMsgs = myParser.getErrorMsgs();
			// Only non-update errors are forwarded here and update errors are left for the update
			// job; each error kind gets its own ErrorEvent codes, and messages matching none of
			// the four kinds are skipped.
			if(errorMsgs!=null){//error list present
				Iterator errorIterator = new ArrayList(errorMsgs).iterator();
				ErrorEvent errorEvent = null;
				try{
					while(errorIterator.hasNext()){
						ErrorMessage msg = (ErrorMessage)errorIterator.next();

						if(!msg.isUpdateError()){
							if(msg.isCorruptedErr()){ 
								CorruptedDocumentException e = 
									msg.getCorruptedNotice();
								errorEvent = new ErrorEvent(this, e, 
									2, 1,
									msg.getDetailMsg(e)); 

								fireParserClientFailure(errorEvent, msg);
						
							}
							else if(msg.isErr()){
								Exception e = msg.getExceptionNotice();
								errorEvent = new ErrorEvent(this, e, 
									0, 1,
									msg.getDetailMsg(e)); 

								fireParserClientFailure(errorEvent, msg);

							}
							else if(msg.isUnsupErr()){
								UnsupportedProtocolException e = 
									msg.getUnsupportExceptionNotice();
								errorEvent = new ErrorEvent(this, e, 
									3, 1,
									msg.getDetailMsg(e)); 

								fireParserClientFailure(errorEvent, msg);
							}
							else if(msg.isResponseErr()){
								ErrorResponseException e = 
									msg.getRespExceptionNotice();
								errorEvent = new ErrorEvent(this, e, 
									3, 1,
									msg.getDetailMsg(e)); 

								fireParserClientFailure(errorEvent, msg);

							}
						}//end of if(!msg.isUpdateError())

					}//end of while(errorIterator.hasNext())	
				}//END OF TRY
				catch(ConcurrentModificationException ex){}
					
			}//end of if(errorMsgs!=null)
		}//End of run method
	}//End of InstalledProductsRunnable class

	/**
	 * Captures the current myInstalledProducts reference, which is still null if no create job has
	 * succeeded.
	 */
	public synchronized void updateProduct(ArrayList xmlString){
		Logger.log(getLogHeading()+"Updating installed products.");
		(new Thread(new UpdateProductRunnable(
			myInstalledProducts, xmlString))).start();
	}

	private class UpdateProductRunnable implements Runnable{
		private Collection myInstalledProducts;
		private ArrayList xmlString;

		/**
		 * Copies the XML list into a new list, so later changes to the caller's list do not alter
		 * what this worker reads.
		 */
		public UpdateProductRunnable(Collection products, ArrayList xml){
			xmlString = new ArrayList();
			myInstalledProducts = products;
			for(int i=0; i < xml.size(); i++){
				xmlString.add(xml.get(i));
			}
		}

		/**
		 * Queues the status event on the Swing event thread and locks on the listener during the
		 * call; nothing is sent when no status listener is set.
		 */
		private void fireStatusChangeEvent(final InstallStatusEvent e){
			if(myStatusListener != null){
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						synchronized(myStatusListener){

							myStatusListener.installStatusChanged(e);
						}
					}
				});
			}
		}

		public void run(){
			// This failure is queued through invokeLater like the other events.
			if(myInstalledProducts == null || myInstalledProducts.size() < 1){
				Logger.log(getLogHeading()+"There is no installed products to update.");
				fireQueuedFailure(
					new ErrorEvent(this, null, 4, 
									2,
									"There is no installed products to update."));
				return;
			}

			Object[] oldProducts = myInstalledProducts.toArray();
			Object[] newProducts= new Object[myInstalledProducts.size()];

			for(int i=0; i<oldProducts.length; i++){
				newProducts[i] = ((ProductModel)oldProducts[i]).clone();
			}

			// The parser fills in available versions from the XML on the same product objects;
			// everything below reads and adjusts those results.
			myParser.updateProducts(myInstalledProducts, xmlString);

			//Try to set the available version of product correctly
			Product p, q = null;
			SubProduct installedSubProduct = null;
			SubProduct availableSubProduct = null;
			Iterator iter = myInstalledProducts.iterator();
			ArrayList subProducts = null;

			Object[] products = myInstalledProducts.toArray();
			Object[] cloned = new Object[myInstalledProducts.size()];

			// mark products that share the same product id as multiple version
			if (products!=null) {
				for(int j=0;j< products.length;j++) {
					p=(Product) products[j];
					//check the data collection of multiple 
					//version in the product model
					int count=0;
					for(int p1=0;p1< products.length;p1++) {
						if(p.getId().equalsIgnoreCase(
							((Product)products[p1]).getId())){
							count++;
							if(count>1){
								p.setMultipleVersion(true);
							}
							((Product)products[j]).addMultipleVersion(
								((Product)products[p1]).getVersion());
						}
					}//end of for p1
				}//end of for j
			}//end of if

			// The snapshot is taken after flagging but before any available version is adjusted
			// below; the multi-version branches read siblings from it and write tag changes into
			// it, so later products see those changes.
			for(int i=0; i<cloned.length; i++){
				cloned[i] = (Product)((Product)products[i]).clone();
			}

			// for every installed product
			for(int i=0; i< myInstalledProducts.size(); i++){
				p = (Product)iter.next();
				// Available sub-products are read from the clone q, while status changes are
				// applied to p.
				q = (Product)p.clone();

				// for every available sub product
				for(int j=0; j<q.getAvailableSubProductCount(); j++){
					availableSubProduct = q.getAvailableSubProductAt(j);
					// for checking if the available sub product has already installed
					// as a main product
					Product pp = null;
					Iterator it = myInstalledProducts.iterator();
					while(it.hasNext()){
						pp = (Product)it.next();
						// Names are matched ignoring case; only the first installed product with
						// that name is used, and a status event carrying both products is queued.
						if(availableSubProduct.getName().equalsIgnoreCase(pp.getName())){
							Logger.log("The available sub product is found already installed as a main product" + pp);
							p.changeToInstalledStatus(availableSubProduct, pp);
							//fire Install Status change
							fireStatusChangeEvent(
								new InstallStatusEvent(this, true, pp, p));
							break;
						}//end of if
					}//end of while
					pp = null;
				}//end of for q.getAvailableSubProductCount()

				// for all the multi version products
				if(p.isMultipleVersion()){
					Product q2 = null;

					// No available version came back, so the latest version is found among
					// siblings with the same id: a sibling's real available version wins, and
					// otherwise the greater installed version wins, numeric parts by value. Example:
					// A/1.0 and A/2.0 with none available give lastestv 2.0, so 1.0 gets the
					// latest-installed tag and 2.0 gets not-available.
					if(p.getAvailableVersion()==null) {
						String lastestv = p.getVersion();
						for(int p1=0;p1< cloned.length;p1++) {
							q2 = (Product)cloned[p1];
							if(p.getId().equalsIgnoreCase(
								((Product)cloned[p1]).getId())){
								if(q2.getAvailableVersion()!= null && (!q2.getAvailableVersion().equalsIgnoreCase(myNotAvailableTag))  &&
									(!q2.getAvailableVersion().equalsIgnoreCase(myNotCheckedTag)))
										lastestv = q2.getAvailableVersion();
								else{
									if(Product.compareVersions(q2.getVersion(), lastestv)>0)
										lastestv=((Product)cloned[p1]).getVersion();
								}
							}
						}//end of for (p1)
						if(Product.compareVersions(p.getVersion(), lastestv)<0)
						{
							p.setAvailableVersion(myLatestInstalledTag);
						}
						else
						{
							p.setAvailableVersion(myNotAvailableTag);
						}
					}
					//if the available version is found
					else
					{
						if(p.getAvailableVersion()!=null){
							//if Available V != Installed V
							if(!((p.getAvailableVersion()).equalsIgnoreCase(p.getVersion()))){
								String latestavv = null;
									
								for(int p1=0;p1< cloned.length;p1++) 
								{
									q2 = (Product)cloned[p1];
									if(p.getId().equalsIgnoreCase(((Product)cloned[p1]).getId())) {

										if(q2.getAvailableVersion()==null
											|| q2.getAvailableVersion().equalsIgnoreCase(myNotCheckedTag)){
											// Changes only the snapshot copy, so a sibling with no
											// answer counts as not-available from here on.
											q2.setAvailableVersion(myNotAvailableTag);
										}
										if(!q2.getAvailableVersion().equalsIgnoreCase(
											myNotCheckedTag)) 
										{
											//Check Latest Availale 
											if((q2.getAvailableVersion().equalsIgnoreCase(
													myLatestInstalledTag)))
											{
												//For future process, see the next
												//latest version
											}
											else
											{
												if((latestavv == null)||
													((latestavv!=null)&&
													(Product.compareVersions(q2.getAvailableVersion(), latestavv)>=0)))
												{
													//if not available version
													if(!q2.getAvailableVersion().equalsIgnoreCase(myNotAvailableTag)){
														latestavv = q2.getAvailableVersion();
													}//else use the version instead
													else
														latestavv = q2.getVersion();

													//Check the status of latest version
													if(p.getLatestInstalledVersion().compareTo(latestavv)==0){
														//Check the Installed version and available version
														if(Product.compareVersions(p.getVersion(), latestavv)<0){
															// The newest version is already installed as another
															// entry and this copy is older.
															p.setAvailableVersion(myLatestInstalledTag);
															break;
														}
														else if((p.getVersion().compareTo(latestavv))==0){
															p.setAvailableVersion(myNotAvailableTag);
															break;
														}
														else{
															//Do nothing!
														}
													}
													else//need to setup available
													{
														if(Product.compareVersions(p.getLatestInstalledVersion(), latestavv)<0){
															// A version newer than any installed copy exists, so
															// it becomes p's available version.
															p.setAvailableVersion(latestavv);
															break;
														}
													}
												}
											}
										}//end of if
									}//end of if

									q2 = null;
								}//end of for (p1)
							}
							else
							{
								// The available version equals the installed one, so nothing newer
								// is offered.
								p.setAvailableVersion(myNotAvailableTag);
							}
						}//end of if
					}//end of if
				}//end of if

					

				//for every installed sub product
				subProducts = new ArrayList();
				for(int j=0; j<p.getInstalledSubProductCount(); j++){
					// Each installed sub-product is cloned before the loop below changes any of
					// them, so comparisons read the values the parser left.
					subProducts.add((SubProduct)
						((Product)p.clone()).getInstalledSubProductAt(j));
				}
				for(int j=0; j<p.getInstalledSubProductCount(); j++){
					installedSubProduct = 
						p.getInstalledSubProductAt(j);

					if(installedSubProduct.getAvailableVersion() != null){
						//The available v equal to installed v
						if((installedSubProduct.getAvailableVersion()).equalsIgnoreCase(installedSubProduct.getVersion())){
							installedSubProduct.setAvailableVersion(myNotAvailableTag);
						}
						//The available v != installed v
						else {
							SubProduct temp_subproduct = null;
							if(subProducts != null){
									//for every installed sub product
									for(int k=0; k<subProducts.size(); k++){
										temp_subproduct = (SubProduct)subProducts.get(k);
										//SUB P ID == ID
										if((installedSubProduct.getId()).equalsIgnoreCase(temp_subproduct.getId())){
											//if product is available
											if(!(installedSubProduct.getAvailableVersion()).equalsIgnoreCase(myNotAvailableTag) && 
												!(installedSubProduct.getAvailableVersion()).startsWith(myLatestInstalledTag) && (!installedSubProduct.getAvailableVersion().equalsIgnoreCase(myNotCheckedTag))){
                                                //Check the available version of sub product
                                                if((temp_subproduct.getAvailableVersion()).equalsIgnoreCase(myNotAvailableTag)){
                                                    if(Product.compareVersions(installedSubProduct.getVersion(), temp_subproduct.getVersion())>0){
														//Update v is older
                                                    }else{
                                                        //installed one is up to date
														installedSubProduct.setAvailableVersion(myLatestInstalledTag);
														break;
                                                    }
                                                }
                                                else if((temp_subproduct.getAvailableVersion()).equalsIgnoreCase(myNotCheckedTag)){
                                                    if(Product.compareVersions(installedSubProduct.getVersion(), temp_subproduct.getVersion())>0){
														//Update v is older
                                                    }else{
                                                        //installed one is up to date
														installedSubProduct.setAvailableVersion(myLatestInstalledTag);
														break;
                                                    }
                                                }
                                                else{//product is available
													if(Product.compareVersions(installedSubProduct.getVersion(), temp_subproduct.getVersion())<=0){
														//update one is not later than the available one
														if((temp_subproduct.getVersion()).equalsIgnoreCase(temp_subproduct.getAvailableVersion())){
															//this sub product is the latest version
															installedSubProduct.setAvailableVersion(myLatestInstalledTag);
															break;
														}
													}
                                                }
                                            }//end of if not_available
										}//end of if sub p id == id
									}//end of for
								}//end of if sub p != null
						}
					}		
				}//end of for j				

			}//end of for

			//Reset all the pre-installed not-available version
			iter = myInstalledProducts.iterator();
			for(int i=0; i<myInstalledProducts.size(); i++){
				p = (Product)iter.next();
				
				//basic entry check
				if(p.getAvailableVersion() == null || 
					(p.getAvailableVersion()).equalsIgnoreCase(myNotCheckedTag))
					p.setAvailableVersion(myNotAvailableTag);
				
				for(int j=0; j<p.getInstalledSubProductCount(); j++){
					installedSubProduct = p.getInstalledSubProductAt(j);
					//basic entry check
					if(installedSubProduct.getAvailableVersion() == null ||
						(installedSubProduct.getAvailableVersion()).equalsIgnoreCase(myNotCheckedTag))
						installedSubProduct.setAvailableVersion(myNotAvailableTag);
				}//end of for j
					
				//mark available sub products as not installed
				for(int j=0; j<p.getAvailableSubProductCount(); j++){
					availableSubProduct = p.getAvailableSubProductAt(j);
					// Available sub-products have no installed version, so their version field
					// holds the not-installed tag.
					availableSubProduct.setVersion(myNotInstalledTag);
				}
					
			}//end of for
			
			iter = null;
		
			ErrorEvent event = null;
			p = null;
			products = null;
			String NOT_CHECKED_TEXT = ResourceWrapper.getString("NotCheckedText");
			// The parser reports invalid products as indices into this collection's iteration
			// order; they are given the localized NotCheckedText, overriding the normalisation
			// above, and the list is cleared so the next update starts empty.
			if(myParser.getInvalidProduct()!=null){
				for(int i=0; i<myParser.getInvalidProduct().size(); i++){
					int k = ((Integer)myParser.getInvalidProduct().get(i)).intValue();
					products = myInstalledProducts.toArray();
					((Product)products[k]).setAvailableVersion(NOT_CHECKED_TEXT);
				}
				myParser.cleanInvalidProducts();
			}

			//fire update product ok
			fireUpdateProductOk(myInstalledProducts);

			//get error messages while updating products
			Collection errorMsgs = myParser.getErrorMsgs();
			if(errorMsgs!=null){//error list present
				Iterator errorIterator = new ArrayList(errorMsgs).iterator();
				try{
					while(errorIterator.hasNext()){
						ErrorMessage msg = (ErrorMessage)errorIterator.next();

						// Only update errors are handled here; a response error reuses the event
						// carried by its exception, filling in the exception and operation code,
						// instead of building a new one.
						if(msg.isUpdateError()){
							if(msg.isCorruptedErr()){ 
								CorruptedDocumentException e = 
									msg.getCorruptedNotice();
								event = new ErrorEvent(this, e, 
									2, 1,
									msg.getDetailMsg(e)); 

								fireParserClientFailure(event, msg);
						
							}
							else if(msg.isErr()){
								Exception e = msg.getExceptionNotice();
								event = new ErrorEvent(this, e, 
									0, 1,
									msg.getDetailMsg(e)); 

								fireParserClientFailure(event, msg);

							}
							else if(msg.isUnsupErr()){
								UnsupportedProtocolException e = 
									msg.getUnsupportExceptionNotice();
								event = new ErrorEvent(this, e, 
									3, 1,
									msg.getDetailMsg(e)); 

								fireParserClientFailure(event, msg);
							}
							else if(msg.isResponseErr()){
								ErrorResponseException e = 
									msg.getRespExceptionNotice();
								event = e.getErrorEvent();
								event.setException(e);
								event.setErrorOperation(2);

								fireParserClientFailure(event, msg);

							}
						}//end of if(msg.isUpdateError())
					}//end of while(errorIterator.hasNext())	
				}//END OF TRY
				catch(ConcurrentModificationException ex){}
					
				errorMsgs = null;

			}//end of if(errorMsgs!=null)
				
			p = null;
			iter = null;
			products = null;
			cloned = null;
			installedSubProduct = null;
			availableSubProduct = null;
		}//End of run method
	}//End of UpdateProductRunnable class

	/**
	 * Uses whatever collection is stored when it is called; with none, the worker reports a
	 * no-products failure.
	 */
	public synchronized void generateUpdateRequest(){
		Logger.log(getLogHeading()+"Creating updateRequest.");

		(new Thread(new UpdateRequestRunnable(myInstalledProducts))).start();
	}

	private class UpdateRequestRunnable implements Runnable{
		private Collection installedProducts;

		public UpdateRequestRunnable(Collection products){
			installedProducts = products;
		}

		public void run(){
			ArrayList xmlDocs = new ArrayList();
			ArrayList us = null;

			//check if there is any installed products
			if(installedProducts == null || installedProducts.size()<1){
				Logger.log(getLogHeading()+"There is no installed products to update.");
				fireQueuedFailure(
					new ErrorEvent(this, null, 4, 
									2,
									"There is no installed products to update."));
				return;
			}

			// The parser's result list goes to the listener unchanged inside an XMLEvent.
			us = myParser.generateUpdateRequest(installedProducts);

			//fire generate update request ok
			fireGenerateUpdateRequestOk(us);

		}//End of run method

	}//End of UpdateRequestRunnable class
	
	private void fireCreateInstalledProductOk(final Collection products){
		Logger.log(getLogHeading()
			+"Generating createInstalledProductOk event."
			+" Installed products: " + products.size());

		// Stored on the worker thread before the callback is queued, so a following updateProduct
		// or generateUpdateRequest already sees it.
		myInstalledProducts = products;

		SwingUtilities.invokeLater(
		new Runnable(){
			public void run(){
				myListener.createInstalledProductOk(
					new ProductEvent(this, products));
			}
		});
	}

	private void fireUpdateProductOk(final Collection products){
		Logger.log(getLogHeading()
			+"Generating updateProductOk event."
			+" Products: " + products.size());

		SwingUtilities.invokeLater(
		new Runnable(){
			public void run(){
				myListener.updateProductOk(
					new ProductEvent(this, products));
			}
		});
	}

	private void fireGenerateUpdateRequestOk(final ArrayList xml){
		Logger.log(getLogHeading()
			+"Generating generateUpdateRequestOk event. ");

		SwingUtilities.invokeLater(
		new Runnable(){
			public void run(){
				myListener.generateUpdateRequestOk(
					new XMLEvent(this, xml));
			}
		});
	}

	/**
	 * Each failure is queued on its own, so listeners receive them in queue order; the message is
	 * removed from the parser only after the listener has handled it.
	 */
	private void fireParserClientFailure(
				final ErrorEvent errorEvent, final ErrorMessage errMsg){
		Logger.log(getLogHeading()+"Generating parserClientFailure event.");

		SwingUtilities.invokeLater(
		new Runnable(){
			public void run(){
				myListener.parserClientFailure(errorEvent);
				myParser.removeError(errMsg);
			}
		});
	}

	private void fireQueuedFailure(final ErrorEvent errorEvent){
		SwingUtilities.invokeLater(
		new Runnable(){
			public void run(){
				myListener.parserClientFailure(errorEvent);
			}
		});
	}

	private String getLogHeading(){
		// Always the outer class, since inner runnables call this through ParserClient;
		// Class.toString adds the "class " prefix.
		return this.getClass().toString() + " - ";
	}	
}//End of ParserClient class
