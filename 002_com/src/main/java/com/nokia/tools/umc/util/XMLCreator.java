/*
 * Builds an in-memory DOM Document that describes an array of Product objects, with one product
 * element for each non-null entry under a single products root. createDocument walks the array,
 * copies each non-empty string property into its own child element, and logs through Logger each
 * property it has to leave out. The release date is split by parseTime into the text fields dow,
 * mon, dd, hms, zzz and yyyy, which createDocument reads right after the call. Because these
 * fields are instance state, concurrent createDocument calls on one instance would overwrite each
 * other's values. The DocumentBuilder is created on first use and kept for later calls.
 */
package com.nokia.tools.umc.util;

import com.nokia.tools.umc.ext.Product;

import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLCreator{
	/**
	 * Held by reference and must be non-null before createDocument runs, because its loop reads
	 * the array length.
	 */
	private Product[] myProducts = null;
	/**
	 * Created lazily by createDocumentBuilder and reused by every later createDocument call on
	 * this instance.
	 */
	private DocumentBuilder myDocumentBuilder =null;
	
    private static final boolean NAMESPACE_AWARE = false;
    private static final boolean VALIDATING = false;
    
    //Declare variables for retrieving the value of time.
    String dow ="";
    /**
     * These are the tokens of Date.toString() filled by parseTime: weekday, month, day of month,
     * time, zone and year. Only mon, dd and yyyy are written to the document.
     */
    String mon = "";
    String dd = "";
    String hms = "";
    String zzz = "";
    String yyyy ="";
	
	public XMLCreator(Product[] products){
		myProducts = products;
	}
	
	/**
	 * Returns a document shaped as products/product. Each product holds, in this order: name,
	 * version, installed, release, description, then url, fileName and fileSize for uninstalled
	 * products, then one parent and one child element for each named related product.
	 */
	public Document createDocument() throws ParserConfigurationException, NoSuchElementException{
		Document tempDocument = null;
		Element tempElement = null;
		
		try{
			//create a DocumentBuilder when creating the document.
			tempDocument = createDocumentBuilder().newDocument();
			//create the construction of the xml file.
			Element orignalElement = tempDocument.createElement("products");
			// A null myProducts throws NullPointerException here. A null entry is skipped and
			// logged with its index, so the output can hold fewer product elements than the array
			// has entries.
			for (int i = 0; i < myProducts.length; i++){
				Product tempProduct = myProducts[i];
				if (tempProduct != null){
					tempElement = tempDocument.createElement("product");
					// A null name yields no element and no log entry, because every log branch in
					// this method is guarded by a non-null product name; an empty name is logged.
					if (tempProduct.getName() != null && tempProduct
							.getName().length() > 0){
						//Create name element.
						Element tempNameElement = tempDocument.createElement("name");
						tempNameElement.appendChild(tempDocument.createTextNode(tempProduct.getName()));
						//add tempNameElement to tempElement.
						tempElement.appendChild(tempNameElement);
					}else if(tempProduct.getName() != null){
						Logger.log("Fail to get the name for the product "+ 
								tempProduct.getName()+" when creating the xml document.");
					}
					if (tempProduct.getVersion() != null && tempProduct.getVersion()
							.length() > 0){
						//create version element
						Element tempVersionElement = tempDocument.createElement("version");
						tempVersionElement.appendChild(tempDocument.createTextNode(tempProduct
								.getVersion()));
						//add tempVersionElement to tempElement.
						tempElement.appendChild(tempVersionElement);
					}else if(tempProduct.getName() != null){
						Logger.log("Fail to get the version for the product "+ 
								tempProduct.getName()+" when creating the xml document.");
					}
					// installed is always written, as the text true or false, so every product
					// element has at least this child and release.
					Element tempInstalledElement = tempDocument.createElement("installed");
					if (tempProduct.isInstalled()){
						tempInstalledElement.appendChild(tempDocument.createTextNode("true"));
					}else{
						tempInstalledElement.appendChild(tempDocument.createTextNode("false"));
					}
					tempElement.appendChild(tempInstalledElement);
					
					//parse the release info, such as month, day, year.
					dow = mon = dd = hms = zzz = yyyy = "";
					// The six fields were reset to empty just above, so a product without a
					// release date gets no month, day or year rather than the previous product's
					// values.
					if(tempProduct.getReleaseDate() != null){
						//Format product's release date.
						parseTime(tempProduct.getReleaseDate());	
					}else if(tempProduct.getName() != null){
						Logger.log("Fail to get the value of the release date information "+ 
								tempProduct.getName()+"when creating the xml document.");
					}
					
					//create release element
					Element tempReleaseElement = tempDocument.createElement("release");
					// Each release part is written only if parseTime produced a non-empty token.
					// The release element itself is appended even when it ends up with no
					// children.
					if (mon != null && mon.length() > 0){
						Element releaseMonthElement = tempDocument.createElement("month");
						releaseMonthElement.appendChild(tempDocument.createTextNode(mon));
						//add release month into Release element.
						tempReleaseElement.appendChild(releaseMonthElement);
					}else if(tempProduct.getName() != null){
						Logger.log("Fail to get the value of the release month for the product "+ 
								tempProduct.getName()+"when creating the xml document.");
					}
					
					if (dd != null && dd.length() > 0){
						Element releaseDateElement = tempDocument.createElement("day");
						releaseDateElement.appendChild(tempDocument.createTextNode(dd));
						//add release date into Release element.
						tempReleaseElement.appendChild(releaseDateElement);
					}else if(tempProduct.getName() != null){
						Logger.log("Fail to get the value of the release date for the product "+ 
								tempProduct.getName()+"when creating the xml document.");
					}
					
					if (yyyy != null && yyyy.length() > 0){
						Element releaseYearElement = tempDocument.createElement("year");
						releaseYearElement.appendChild(tempDocument.createTextNode(yyyy));
						//add release year into Release element.
						tempReleaseElement.appendChild(releaseYearElement);
					}else if(tempProduct.getName() != null){
						Logger.log("Fail to get the value of the release year for the product "+ 
								tempProduct.getName()+"when creating the xml document.");
					}
					//add Release Element to tempElement.
					tempElement.appendChild(tempReleaseElement);
					//retrieve the description element.
					if (tempProduct.getShortDescription() != null && tempProduct
							.getShortDescription().length() > 0){
						//create description element
						Element tempDescriptionElement = tempDocument.createElement("description");
						tempDescriptionElement.appendChild(tempDocument.createTextNode(tempProduct
								.getShortDescription()));
						//add tempDescriptionElement to tempElement.
						tempElement.appendChild(tempDescriptionElement);
					}else if(tempProduct.getName() != null){
						Logger.log("Fail to get the value of the short description for the product "+ 
								tempProduct.getName()+"when creating the xml document.");
					}
					
					//Download details are only written for products that are not installed yet.
					if (!tempProduct.isInstalled()){
						if (tempProduct.getDownloadURL() != null && tempProduct
								.getDownloadURL().length() > 0){
							//create download url element
							Element tempUrlElement = tempDocument.createElement("url");
							tempUrlElement.appendChild(tempDocument.createTextNode(tempProduct
										.getDownloadURL()));
							//add tempUrlElement to tempElement.
							tempElement.appendChild(tempUrlElement);
						}else if(tempProduct.getName() != null){
							Logger.log("Fail to get the value of the download URL for the product "+ 
									tempProduct.getName()+"when creating the xml document.");
						}
						
						if (tempProduct.getFileName() != null && tempProduct
								.getFileName().length() > 0){
							//create filename element
							Element tempFileNameElement = tempDocument.createElement("fileName");
							tempFileNameElement.appendChild(tempDocument.createTextNode(tempProduct
										.getFileName()));
							//add tempFileNameElement to tempElement.
							tempElement.appendChild(tempFileNameElement);
						}else if(tempProduct.getName() != null){
							Logger.log("Fail to get the value of the file name for the product "+ 
									tempProduct.getName()+"when creating the xml document.");
						}

						// The file size is copied as the string Product returns; no number
						// formatting happens here.
						if (tempProduct.getFileSize() != null && tempProduct.getFileSize()
								.length() > 0){
							//create file size element 
							Element tempFileSizeElement = tempDocument.createElement("fileSize");
							tempFileSizeElement.appendChild(tempDocument.createTextNode(tempProduct
										.getFileSize()));
							//add tempFileSizeElement to tempElement.
							tempElement.appendChild(tempFileSizeElement);
						}else if(tempProduct.getName() != null){
							Logger.log("Fail to get the value of the file size for the product "+ 
									tempProduct.getName()+"when creating the xml document.");
						}
					}
					
					//for the parent's name. 
					if (tempProduct.getParentProducts() != null && tempProduct
							.getParentProducts().length > 0){
						// getParentProducts() is called again on every loop pass. An entry needs a
						// non-empty name to yield a parent element, and the log message names the
						// product being built, not the parent.
						Product ptemp = null;
						for (int y = 0; y < tempProduct.getParentProducts().length; y++){
							ptemp = tempProduct.getParentProducts()[y];
							//Parent information element
							if (ptemp.getName() != null && ptemp.getName()
									.length() > 0){
								//Create parent information element
								Element tempParentElement = tempDocument.createElement("parent");
								tempParentElement.appendChild(tempDocument.createTextNode(ptemp
										.getName()));
								//add tempParentElement to tempElement.
								tempElement.appendChild(tempParentElement);
							}else if(tempProduct.getName() != null){
								Logger.log("Fail to get the value of the parent's name for the product "+ 
										tempProduct.getName()+"when creating the xml document.");
							}
						}
					}
					if (tempProduct.getSubProducts() != null && tempProduct
							.getSubProducts().length > 0){
						// Follows the same rules as the parent loop, producing child elements from
						// getSubProducts().
						Product ctemp = null;
						for (int y = 0; y < tempProduct.getSubProducts().length; y++){
							ctemp = tempProduct.getSubProducts()[y];
							//Child information element
							if (ctemp.getName() != null && ctemp.getName()
									.length() > 0){
								//Create child information element
								Element tempChildElement = tempDocument.createElement("child");
								tempChildElement.appendChild(tempDocument.createTextNode(ctemp
										.getName()));
								//add tempChildElement to tempElement.
								tempElement.appendChild(tempChildElement);
							}else if(tempProduct.getName() != null){
								Logger.log("Fail to get the value of the child's name for the product "+ 
										tempProduct.getName()+"when creating the xml document.");
							}
						}	
					}
					//add tempElement to orignalElement.
					if (tempElement != null){
						orignalElement.appendChild(tempElement);
					}else{
						Logger.log("Fail to get product element when creating the xml document.");
					}
				}else{
					Logger.log("the product"+i+"is not a valid product.");
				}
			}
			// The root is attached only after every product has been added. An empty products
			// array yields a document with just an empty products element.
			tempDocument.appendChild(orignalElement);
		}catch (ParserConfigurationException e) {
			// The rethrown message joins the class string, the method name and the builder error
			// with no separators.
			throw new ParserConfigurationException(this.getClass().
					toString() + "createDocument" + "Error while creating DocumentBuilder: " + 
					e.getMessage());
		}catch (NoSuchElementException e) {
			
			// The message is replaced by fixed text, and the caught exception's detail is not
			// carried over.
			throw new NoSuchElementException(
				"Fail to parse the release time variable input from server response.");
		}	
		return tempDocument;
	}
	
	private DocumentBuilder createDocumentBuilder() throws ParserConfigurationException, 
	                                                            NoSuchElementException
	{
		// The builder is built once per XMLCreator and cached afterwards, so the factory settings
		// and the error handler apply to every document this instance creates.
		if (myDocumentBuilder == null) {
            DocumentBuilderFactory myDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
            Logger.log("Creating DocumentBuilder. NamespaceAware: " +
                			NAMESPACE_AWARE + ", Validating: " + VALIDATING);
            myDocumentBuilderFactory.setNamespaceAware(NAMESPACE_AWARE);
            myDocumentBuilderFactory.setValidating(VALIDATING);
            try {
                myDocumentBuilder = myDocumentBuilderFactory.newDocumentBuilder();
                // DOMErrorHandler logs warnings and turns errors and fatal errors into
                // SAXException. It takes effect only when this builder parses input, not when
                // newDocument creates an empty document.
                myDocumentBuilder.setErrorHandler(new DOMErrorHandler());
            } catch (ParserConfigurationException e) {
            	throw new ParserConfigurationException("createDocumentBuilder" + 
            			"Error while creating DocumentBuilder: " + e.getMessage());
            }catch (NoSuchElementException e) {  
                throw new NoSuchElementException(
                		"Fail to parse the release time variable input from server response." + e.toString());
            }
        }
		return myDocumentBuilder;
	}
	
	 /**
	  * Splits the Date.toString() text on whitespace and fills the fields in order. That text has
	  * the form weekday, month, day of month, hh:mm:ss, zone, year, so its six tokens fill all six
	  * fields. If fewer tokens appear, the later fields keep the empty values createDocument set
	  * before the call.
	  */
	 private void parseTime(Date timesInput) throws NoSuchElementException{
	 
		 //Format date to one string.
		 String timeInput = timesInput.toString();
		//parse the string by StringTokenizer.  
	     StringTokenizer tokenizer = new StringTokenizer(timeInput);  
	     // Each nextElement call is guarded by hasMoreElements, so running out of tokens stops
	     // filling fields without throwing.
	     try{
	    	 //retrieve dow information..
		     if (tokenizer.hasMoreElements()) {  
		    	 dow = (String) tokenizer.nextElement();
		     }
		     
		     //retrieve mon information..
		     if (tokenizer.hasMoreElements()) {  
		    	 mon = (String) tokenizer.nextElement();
		     }
		     //retrieve dd infomration..
		     if (tokenizer.hasMoreElements()) {  
		    	 dd = (String) tokenizer.nextElement();
		     }
		     //retrieve hms infomration..
		     if (tokenizer.hasMoreElements()) {  
		    	 hms = (String) tokenizer.nextElement();
		     }

		     if (tokenizer.hasMoreElements()) {  
		    	 zzz = (String) tokenizer.nextElement();
		     }
		     //retrieve yyyy infomration..
		     if (tokenizer.hasMoreElements()) {  
		    	 yyyy = (String) tokenizer.nextElement();
		     }
	     }catch (NoSuchElementException e) {
	    	 throw new NoSuchElementException(
				"Fail to parse the release time variable input from server response.");
	     }
	 }  
}
