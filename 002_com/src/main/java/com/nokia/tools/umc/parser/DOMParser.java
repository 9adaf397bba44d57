/*
 * Turns XML configuration files and XML update-response strings into GenProduct objects, and
 * builds XML update-request strings from products. createInstalledProducts parses the product and
 * sub-product configuration files, checks each one's protocolVersion attribute and root element,
 * builds main products, attaches their installed sub-products and stores the result in the
 * installedProducts field. getUpdatedAvailableProducts then parses the response strings, builds
 * available products and sub-products, and merges them with the stored installed products,
 * recording the positions of rejected responses for getInvalidProduct. That merge reads
 * installedProducts and productFiles, so createInstalledProducts is expected to run first.
 * Progress and failures reach ParserClientListener objects as events posted to the Swing event
 * thread, and the isParseOk and isParseFailure fields, set around each post, choose which listener
 * callback runs.
 */
package com.nokia.tools.umc.parser;

import com.nokia.tools.umc.ext.Product;
import com.nokia.tools.umc.util.DOMErrorHandler;
import com.nokia.tools.umc.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.dom.TreeWalkerImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Keeps state between calls in instance fields: the cached DocumentBuilder, the last installed
 * products, the product documents and the rejected response positions. One instance therefore
 * carries the results of a createInstalledProducts run into later update calls.
 */
public class DOMParser {

	// ---------------------------------------------------------------------------
	// PRIVATE MEMBER VARIABLES
	// ---------------------------------------------------------------------------

	/**
	 * Field that contains supported protocol versions.
	 */
	private static final String[] mySupportedProtocolVersions = { "1.0" };

	/**
	 * DocumentBuilder used for creating documents from file and string input.
	 */
	private DocumentBuilder myDocumentBuilder = null;

	/**
	 * Holds the documents from the last createProducts call that contained at least one product
	 * element, in input order. updateResponses walks it in step with the created products and
	 * takes one document per product.
	 */
	private Collection updateProductDoc = null;
	/**
	 * Holds zero-based positions in the response list of the last updateResponses call, for
	 * responses that were unreadable, used an unsupported protocol, were error responses or had
	 * the wrong root element. It is recreated at the start of each update, read through
	 * getInvalidProduct and set to null by cleanInvalidProducts.
	 */
	private ArrayList invalidProductNum = null;

	/**
	 * False for DocumentBuilder, namespace features should be ignored.
	 */
	private static final boolean NAMESPACE_AWARE = false;

	/**
	 * False for DocumentBuilder, validation should not be done against DTD.
	 */
	private static final boolean VALIDATING = false;

	/**
	 * XML declaration with version and encoding.
	 */
	private static final String XML_HEADING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * Tag name for root element of update request document.
	 */
	private static final String UPDATE_REQUEST = "updateRequest";

	/**
	 * Vector of errors messages.
	 */
	private Collection errMsgList = null;

	/**
	 * The product collection, contain the product document.
	 */
	private Collection productFiles = null;
	/**
	 * Reused as the loop variable of both product passes in updateResponses, so after an update it
	 * holds the last product those loops visited.
	 */
	private GenProduct responseProduct = null;

	// ---------------------------------------------------------------------------
	// PUBLIC CONSTANTS
	// ---------------------------------------------------------------------------

	/**
	 * Tag name for a root element of configuration file.
	 */
	public static final String CONFIGURATION_FILE = "configurationFile";

	/**
	 * Tag name for root element for update response document.
	 */
	public static final String UPDATE_RESPONSE = "updateResponse";

	/**
	 * Tag name for root element for error response document.
	 */
	public static final String ERROR_RESPONSE = "errorResponse";

	/**
	 * Tag name for error code.
	 */
	public static final String ERROR_CODE = "code";

	/**
	 * Tag name for error message.
	 */
	public static final String ERROR_MESSAGE = "message";

	/**
	 * Name of the product element. hasCorrectProductId also requires a subProduct element's direct
	 * parent to have this name.
	 */
	public static final String PRODUCT_ELEMENT = "product";

	/**
	 * Tag name for product Id.
	 */
	public static final String PRODUCT_ID = "productId";

	/**
	 * Tag name for product name.
	 */
	public static final String PRODUCT_NAME = "productName";

	/**
	 * Tag name for sub-product.
	 */
	public static final String SUB_PRODUCT_ELEMENT = "subProduct";

	/**
	 * Tag name for sub-product Id.
	 */
	public static final String SUB_PRODUCT_ID = "subProductId";

	/**
	 * Tag name for sub-product name.
	 */
	public static final String SUB_PRODUCT_NAME = "subProductName";

	/**
	 * Tag name for protocol version.
	 */
	public static final String PROTOCOL_VERSION = "protocolVersion";

	/**
	 * Tag name for version.
	 */
	public static final String VERSION = "version";

	/**
	 * Tag name for short description.
	 */
	public static final String SHORT_DESCRIPTION = "shortdescription";

	/**
	 * Tag name for the release date of the product. Release date itself consist
	 * of three elements: Year, Month and Day.
	 */
	public static final String RELEASE_DATE = "releaseDate";

	/**
	 * The month, day and year elements count only as children of a releaseDate element;
	 * parseReleaseDate joins their texts.
	 */
	public static final String MONTH = "month";

	public static final String DAY = "day";

	public static final String YEAR = "year";

	/**
	 * The text of this element is stored as the download address of a product or sub-product.
	 */
	public static final String DOWNLOAD_URL = "downloadURL";

	public static final String FILE_NAME = "fileName";

	public static final String FILE_TYPE = "fileType";

	public static final String FILE_SIZE = "fileSize";

	/**
	 * Name of an attribute read from the fileSize element, not of an element.
	 */
	public static final String SIZE_UNIT = "unit";

	public static final String AUTHOR = "author";

	/**
	 * Set to true just before a progress event is posted and back to false right after.
	 * fireParserEventInEventThread copies the value at posting time, so the reset cannot affect
	 * the pending event.
	 */
	private boolean isParseOk = false;

	/**
	 * Follows the same pattern as isParseOk, for failure events. When both flags were true at
	 * posting time, fireParserEvent calls only parserClientFailure.
	 */
	private boolean isParseFailure = false;

	/**
	 * Stores listeners as class and instance pairs, which fireParserEvent walks two entries at a
	 * time.
	 */
	private EventListenerList myListeners = new EventListenerList();

	/**
	 * Result of the last createInstalledProducts call. updateResponses links response products to
	 * these and drops response entries that repeat them.
	 */
	private Collection installedProducts = null;

	// ---------------------------------------------------------------------------
	// CONSTRUCTORS
	// ---------------------------------------------------------------------------

	/**
	 * Creates a new instance of DOMParser and registers the given listener.
	 * 
	 * @param aParserClient listener notified about parser events.
	 */
	public DOMParser(ParserClientListener aParserClient) {
		// addParserClientListener ignores a null listener, so passing null gives a parser with no
		// listeners.
		addParserClientListener(aParserClient);

	}

	// ---------------------------------------------------------------------------
	// PUBLIC FUNCTIONS
	// ---------------------------------------------------------------------------

	public Collection createInstalledProducts(Collection configurationInput, Collection subConfigurationInput) {
		// Starts by removing same-named sub-product files, comparing names without case, from the
		// caller's subConfigurationInput, which is changed in place. Example: with a/x.xml
		// followed by b/X.xml, the pass over the snapshot counts two matches for a/x.xml, records
		// b/X.xml as the duplicate and drops a/x.xml from alist. The second pass then finds
		// b/X.xml's name still in alist and removes b/X.xml from subConfigurationInput, which
		// keeps a/x.xml.
		ArrayList duplicateFiles = new ArrayList();

		Iterator it1 = null;
		if (subConfigurationInput != null) {
			it1 = subConfigurationInput.iterator();
		}

		ArrayList alist = new ArrayList();
		while (it1 != null && it1.hasNext()) {
			alist.add(it1.next());
		}

		// Iterates a snapshot because alist shrinks inside the loop; the inner loop reads alist at
		// its current size.
		ArrayList blist = (ArrayList) alist.clone();
		for (int i = 0; i < blist.size(); i++) {
			int k = 0;
			File tFileConfig = (File) blist.get(i);

			for (int j = 0; j < alist.size(); j++) {
				if (tFileConfig.getName().equalsIgnoreCase(((File) alist.get(j)).getName())) {
					k++;
					if (k > 1) {
						duplicateFiles.add(alist.get(j));
						alist.remove(tFileConfig);
					}
				}
			}

		}
		// A recorded duplicate is removed from the input only when a file of the same name is
		// still in alist.
		for (int i = 0; i < duplicateFiles.size(); i++) {
			File tConfigFile = (File) duplicateFiles.get(i);
			for (int j = 0; j < alist.size(); j++) {
				if (tConfigFile.getName().equalsIgnoreCase(((File) alist.get(j)).getName())) {
					subConfigurationInput.remove(tConfigFile);
					break;
				}
			}
		}

		// Parses the product configuration files first. Each failure is reported as an event and
		// the loop moves on to the next file instead of aborting.
		ParserEvent event = null;
		Iterator i = null;
		Document currentDocument = null;
		String errorMssage = "";
		Collection productDocuments = new Vector();
		i = configurationInput.iterator();
		errMsgList = new Vector();
		while (i.hasNext()) {
			File tFile = (File) i.next();
			try {
				Logger.log(getLogHeading() + "Creating product document from file: " + tFile.getName());
				// The flag is read when the event is posted, so it must be set before
				// fireParserEventInEventThread and may be cleared right after. The same pattern
				// repeats throughout the class.
				isParseOk = true;
				event = new ParserEvent(this, 0, 4, getLogHeading() + "Creating product document from file: " + tFile.getName(), null);
				fireParserEventInEventThread(event);
				isParseOk = false;
				// Cleared before parsing so that a file whose parse throws leaves null here.
				// Otherwise the previous file's document would be checked again and added a second
				// time.
				currentDocument = null;
				currentDocument = createDocument(tFile);
			} catch (CorruptedDocumentException cde) {
				errorMssage = getErrorHeading("createInstalledProduct") + "Error while creating Product document from file: " + tFile.getAbsoluteFile() + ". Message: " + cde.getMessage();
				isParseFailure = true;
				event = new ParserEvent(this, 11, 4, errorMssage, cde);
				fireParserEventInEventThread(event);
				isParseFailure = false;
			} catch (Exception exc) {
				errorMssage = getErrorHeading("createInstalledProduct") + "Unknown error occurred while creating product document from file: " + tFile.getAbsoluteFile() + ". Message: " + exc.toString();
				isParseFailure = true;
				event = new ParserEvent(this, 2, 4, errorMssage, exc);
				fireParserEventInEventThread(event);
				isParseFailure = false;
			}
			// These checks only post events and do not clear currentDocument, so a document with
			// an unsupported protocol or another root element still reaches productDocuments
			// below.
			if (currentDocument != null) {
				String protocolVer = getProtocolVersion(currentDocument);
				if (!isSupportedProtocol(protocolVer)) {
					errorMssage = getErrorHeading("createInstalledProduct") + "Product document file (" + tFile.getAbsoluteFile() + ") is using unsupported protocol version (" + getProtocolVersion(currentDocument) + ").";
					isParseFailure = true;
					event = new ParserEvent(this, 12, 4, errorMssage, null);
					fireParserEventInEventThread(event);
					isParseFailure = false;

				} else if (!isDocumentType(CONFIGURATION_FILE, currentDocument)) {
					errorMssage = getErrorHeading("createInstalledProduct") + "Invalid document type. No <" + CONFIGURATION_FILE + "> tag found as root element from file:  " + tFile.getAbsoluteFile();
					isParseFailure = true;
					event = new ParserEvent(this, 11, 4, errorMssage, null);
					fireParserEventInEventThread(event);
					isParseFailure = false;
				}
			}

			// getSubProductNodes returns an empty collection for a null document, so a file that
			// failed to parse gives zero here. A product file that contains subProduct elements is
			// reported but still added.
			int subCnt = getSubProductNodes(currentDocument).size();
			if (subCnt != 0) {
				errorMssage = getErrorHeading("createInstalledProduct") + "Not valid " + CONFIGURATION_FILE + "  document for product! <" + SUB_PRODUCT_ELEMENT + "> tags found from  file: " + tFile.getAbsoluteFile();
				isParseFailure = true;
				event = new ParserEvent(this, 11, 4, errorMssage, null);
				fireParserEventInEventThread(event);
				isParseFailure = false;
			}
			if (currentDocument != null) {
				productDocuments.add(currentDocument);
				// productFiles refers to this same Vector, so it lists the parsed product
				// documents in file order. updateResponses later picks the document at a
				// response's index, which ties response order to this order. If no document is
				// added, productFiles keeps its earlier value.
				productFiles = productDocuments;
			}
		}

		Collection subProductDocuments = new Vector();
		// A null subConfigurationInput is replaced by an empty iterator, so only main products are
		// built.
		i = (subConfigurationInput != null) ? subConfigurationInput.iterator() : new Vector().iterator();
		while (i.hasNext()) {
			File tFile = (File) i.next();
			try {
				Logger.log(getLogHeading() + "Creating sub-product document from file: " + tFile.getName());
				isParseOk = true;
				event = new ParserEvent(this, 0, 4, getLogHeading() + "Creating sub-product document from file: " + tFile.getName(), null);
				fireParserEventInEventThread(event);
				isParseOk = false;
				// Reset for the same reason as in the product loop.
				currentDocument = null;
				currentDocument = createDocument(tFile);
			} catch (CorruptedDocumentException cde) {
				errorMssage = getErrorHeading("createInstalledProduct") + "Error while creating Sub-Product document from file: " + tFile.getAbsoluteFile() + ". Message: " + cde.getMessage();
				isParseFailure = true;
				event = new ParserEvent(this, 11, 4, errorMssage, cde);
				fireParserEventInEventThread(event);
				isParseFailure = false;
			} catch (Exception exc) {
				errorMssage = getErrorHeading("createInstalledProduct") + "Unknown error occurred while creating sub-product document " + "from file: " + tFile.getAbsoluteFile() + ". Message: " + exc.toString();
				isParseFailure = true;
				event = new ParserEvent(this, 2, 4, errorMssage, exc);
				fireParserEventInEventThread(event);
				isParseFailure = false;
			}

			if (currentDocument != null) {
				String protocolVer = getProtocolVersion(currentDocument);
				if (!isSupportedProtocol(protocolVer)) {
					errorMssage = getErrorHeading("createInstalledProduct") + "Sub-Product document file (" + tFile.getAbsoluteFile() + ") is using unsupported protocol version (" + getProtocolVersion(currentDocument) + ").";
					isParseFailure = true;
					event = new ParserEvent(this, 12, 4, errorMssage, null);
					fireParserEventInEventThread(event);
					isParseFailure = false;
				} else if (!isDocumentType(CONFIGURATION_FILE, currentDocument)) {
					errorMssage = getErrorHeading("createInstalledProduct") + "Invalid document type. No <" + CONFIGURATION_FILE + "> tag found as root element from file: " + tFile.getAbsoluteFile();
					isParseFailure = true;
					event = new ParserEvent(this, 11, 4, errorMssage, null);
					fireParserEventInEventThread(event);
					isParseFailure = false;
				}

			}

			int subCnt = getSubProductNodes(currentDocument).size();

			// A sub-product file needs at least one subProduct element. A file without any,
			// including one whose parse failed, is skipped and announced as ignored through a
			// progress event rather than a failure.
			if (subCnt == 0) {
				Logger.log(getLogHeading() + "Not valid " + CONFIGURATION_FILE + " document for sub-product!" + " <" + SUB_PRODUCT_ELEMENT + "> tags not found from file: " + tFile.getAbsoluteFile() + ". File ignored.");

				isParseOk = true;
				event = new ParserEvent(this, 0, 4, getLogHeading() + "Not valid " + CONFIGURATION_FILE + "document for sub-product!" + " <" + SUB_PRODUCT_ELEMENT + "> tags not found from file: " + tFile.getAbsoluteFile() + ". File ignored.", null);
				fireParserEventInEventThread(event);
				isParseOk = false;

				continue;
			}
			if (currentDocument != null) {
				subProductDocuments.add(currentDocument);
			}

		}
		try {
			// With isUpdate false, product elements without a name are skipped. The call also
			// replaces updateProductDoc as a side effect.
			installedProducts = createProducts(productDocuments, false);
		} catch (CorruptedDocumentException cde) {
			errorMssage = getErrorHeading("createInstalledProduct") + "Error happens when try to create products from the product documents.";
			// An empty Vector keeps the loop below and later updates working when product creation
			// fails.
			installedProducts = new Vector();
			isParseFailure = true;
			event = new ParserEvent(this, 11, 4, errorMssage, cde);
			fireParserEventInEventThread(event);
			isParseFailure = false;

		}
		Iterator it2 = null;

		it2 = installedProducts.iterator();
		while (it2.hasNext()) {
			GenProduct product = (GenProduct) it2.next();
			try {
				// Each product scans every sub-product document. createSubProducts keeps only
				// subProduct elements whose enclosing product element carries this product's ID
				// and adds them as installed sub-products. A failure for one product is reported
				// and the loop continues with the next.
				createSubProducts(product, subProductDocuments, false);
			} catch (CorruptedDocumentException cde) {
				Logger.log(getLogHeading() + "Error while creating installed sub-products for product (" + product.getID() + ").");
				errorMssage = getErrorHeading("createInstalledProduct") + "Error happens when try to create subproducts from the subproduct documents.";
				isParseFailure = true;
				event = new ParserEvent(this, 11, 4, errorMssage, cde);
				fireParserEventInEventThread(event);
				isParseFailure = false;

			}
		}

		// The returned collection is the same object held in installedProducts, so changes the
		// caller makes to it are seen by later updates.
		return installedProducts;
	}

	/**
	 * Takes the response XML strings and returns the merged product list, or null when the update
	 * produced nothing or failed. Error responses are matched to product configuration documents
	 * by index, so the strings must follow the order of those documents. Positions of rejected
	 * responses are then available from getInvalidProduct.
	 */
	public Collection getUpdatedAvailableProducts(ArrayList map) {
		// Create products and sub-products according to response elements,
		// and return these.
		ParserEvent event = null;
		Logger.log(getLogHeading() + "Updating products using the following number of responses: " + map.size());

		isParseOk = true;
		event = new ParserEvent(this, 0, 6, getLogHeading() + "Updating products using the following number of responses: " + map.size(), null);
		fireParserEventInEventThread(event);
		isParseOk = false;

		// updateResponses returns null when a parse or build step fails. Both that null and an
		// empty list lead to the null return below.
		Collection products = updateResponses(map);
		if (products != null && products.size() > 0) {
			return products;
		} else {
			Logger.log("There is no avaialbe products from the responses.");

			isParseOk = true;
			event = new ParserEvent(this, 0, 6, "There is no avaialbe products from the responses.", null);
			fireParserEventInEventThread(event);
			isParseOk = false;
			return null;

		}

	}

	public void addParserClientListener(ParserClientListener listener) {
		if (listener != null) {
			// EventListenerList does not check for duplicates, so a listener added twice is
			// notified twice per event.
			myListeners.add(ParserClientListener.class, listener);
		}
	}

	public void removeParserClientListener(ParserClientListener listener) {
		if (listener != null) {
			// Removes one registration of the listener; EventListenerList ignores a listener that
			// is not registered.
			myListeners.remove(ParserClientListener.class, listener);
		}
	}

	// ---------------------------------------------------------------------------
	// PRIVATE FUNCTIONS
	// ---------------------------------------------------------------------------
	private Collection updateResponses(ArrayList map) {

		// Works in stages. It parses and classifies each response string, builds products and
		// their available sub-products, and links installed sub-products. It then flattens
		// sub-products into the list, merges entries that share a name, and drops entries that
		// repeat installed ones as well as main products with no name. A parse or build exception
		// stops the whole update with null.
		ParserEvent event = null;
		Logger.log(getLogHeading() + "Updating products using the following number of responses: " + map.size());
		isParseOk = true;
		event = new ParserEvent(this, 0, 6, getLogHeading() + "Updating products using the following number of responses: " + map.size(), null);
		fireParserEventInEventThread(event);
		isParseOk = false;
		ArrayList responses = new ArrayList();
		Collection updateResponsesDoc = new Vector();
		// Recreated on each call, so the caller sees only this run's rejects.
		invalidProductNum = new ArrayList();
		for (int i = 0; i < map.size(); i++) {

			Document currentDoc = null;
			try {
				// Entries are cast to String. A null entry makes createDocument return null, which
				// yields no products.
				currentDoc = createDocument((String) map.get(i));
			} catch (CorruptedDocumentException cde) {
				invalidProductNum.add(new Integer(i));
				isParseFailure = true;
				event = new ParserEvent(this, 11, 4, getErrorHeading("updateProducts") + "Error while creating Update document: " + cde.getMessage(), cde);
				fireParserEventInEventThread(event);
				isParseFailure = false;
				return null;
			} catch (Exception e) {
				invalidProductNum.add(new Integer(i));
				isParseFailure = true;
				event = new ParserEvent(this, 2, 6, getErrorHeading("updateProducts") + "Unknown error occurred while creating update document: " + e.toString(), e);
				fireParserEventInEventThread(event);
				isParseFailure = false;
				return null;
			}

			// The index is recorded, but the document is still added below and its products are
			// still built.
			if (currentDoc != null && !isSupportedProtocol(getProtocolVersion(currentDoc))) {
				invalidProductNum.add(new Integer(i));
				String errorMessage = getErrorHeading("updateProducts") + "Unsupported protocol version detected (" + getProtocolVersion(currentDoc) + ").";
				isParseFailure = true;
				event = new ParserEvent(this, 12, 6, errorMessage, null);
				fireParserEventInEventThread(event);
				isParseFailure = false;

			} else if (currentDoc != null && isDocumentType(ERROR_RESPONSE, currentDoc)) {
				Logger.log(getLogHeading() + "Error response detected. Creating ParserEvent.");
				isParseOk = true;
				event = new ParserEvent(this, 0, 6, getLogHeading() + "Error response detected. Creating ParserEvent.", null);
				fireParserEventInEventThread(event);
				isParseOk = false;
				ParserEvent e = parseErrorResponse(currentDoc);
				// get the product name of this invalid document
				String productName = "";
				// Error responses are matched to product configuration documents by position, so
				// productFiles must hold a document at index i.
				ArrayList tProductFiles = new ArrayList(productFiles);
				Document tProductDoc = (Document) tProductFiles.get(i);
				// get the product Name from the product doc with the index i
				productName = getProductNameValue(tProductDoc, PRODUCT_NAME);
				if (productName == null) {
					productName = "";
				}
				invalidProductNum.add(new Integer(i));
				// Replaces the details that parseErrorResponse read from the message element with
				// a message naming the product.
				e.setDetails("The product " + productName + " can not be updated and its available plug-ins can not be displayed");
				ErrorResponseException exc = new ErrorResponseException(e, getErrorHeading("updateProducts") + "Error Response detected!");
				isParseFailure = true;
				// Event type 10 carries the ErrorResponseException, which wraps the parsed event
				// with its error code.
				event = new ParserEvent(this, 10, 6, getErrorHeading("updateProducts") + "Error Response detected!", exc);
				fireParserEventInEventThread(event);
				isParseFailure = false;

			} else if (currentDoc != null && !isDocumentType(UPDATE_RESPONSE, currentDoc)) {
				invalidProductNum.add(new Integer(i));
				event = new ParserEvent(this, 11, 6, getErrorHeading("updateProduct") + "Invalid document type. No <" + UPDATE_RESPONSE + "> tag found as root element!", null);
				isParseFailure = true;
				fireParserEventInEventThread(event);
				isParseFailure = false;
			}

			// Every parsed document is kept, including rejected ones. A null entry contributes no
			// product nodes.
			updateResponsesDoc.add(currentDoc);
		}
		Collection products = null;
		try {
			// With isUpdate true, products without a name are kept; further down they are matched
			// to installed products by ID.
			products = createProducts(updateResponsesDoc, true);
		} catch (CorruptedDocumentException cde) {
			Logger.log(getLogHeading() + "Error while creating products from update xml input.");
			String errMssage = getErrorHeading("updateProducts") + cde.getMessage();
			isParseFailure = true;
			event = new ParserEvent(this, 11, 6, errMssage, cde);
			fireParserEventInEventThread(event);
			isParseFailure = false;
			return null;
		}

		Iterator p = null;
		Iterator q = null;
		p = products.iterator();
		// Walks updateProductDoc in step with the products and takes one document per product.
		// Example: documents D1 and D2, each holding one product element, give products P1 and P2,
		// which pair with D1 and D2. The pairing is one to one only while each document holds a
		// single product element.
		q = updateProductDoc.iterator();
		while (p.hasNext()) {
			responseProduct = (GenProduct) p.next();

			try {
				// With isUpdate true, the matching subProduct elements become available
				// sub-products of the response product.
				createSubProducts(responseProduct, (Document) q.next(), true);
			} catch (CorruptedDocumentException cde) {
				Logger.log(getLogHeading() + "Error while creating sub-products for product (" + responseProduct.getID() + ") from update xml input.");
				Logger.log(getLogHeading() + "Error while creating products from update xml input.");

				String errMssage = getErrorHeading("updateProducts") + cde.getMessage();
				isParseFailure = true;
				event = new ParserEvent(this, 11, 6, errMssage, cde);
				fireParserEventInEventThread(event);
				isParseFailure = false;
				return null;
			}
		}
		Object responseProducts[] = products.toArray();
		ArrayList installed_products_covert = null;
		if (installedProducts != null) {
			// A flattened list of installed main products, each followed by its installed
			// sub-products. It is null when nothing is installed, which skips the linking below
			// and the duplicate removal near the end.
			installed_products_covert = convertInstalledProducts(installedProducts);
		}
		for (int i = 0; i < responseProducts.length; i++) {
			// Linking happens only for response products that offer sub-products; for the others
			// the else branch just logs.
			if (installed_products_covert != null && installed_products_covert.size() > 0 && ((GenProduct) (responseProducts[i])).getSubProducts() != null && ((GenProduct) (responseProducts[i])).getSubProducts().length > 0) {
				// link installed sub-products to their installed parent
				for (int k = 0; k < installed_products_covert.size(); k++) {
					for (int j = 0; j < ((GenProduct) (responseProducts[i])).getSubProducts().length; j++) {
						// An installed entry whose name matches a sub-product offered for this
						// response product is attached to every installed entry whose ID equals
						// the response product's ID, unless that entry already has it. The
						// attaching entry then becomes its parent. Names and IDs compare without
						// case, and null names are skipped.
						if (((GenProduct) (responseProducts[i])).getSubProducts()[j].getName() != null && ((GenProduct) installed_products_covert.get(k)).getName() != null) {
							if (((GenProduct) (responseProducts[i])).getSubProducts()[j].getName().equalsIgnoreCase(((GenProduct) installed_products_covert.get(k)).getName())) {
								GenProduct tempInstalledSubProduct = (GenProduct) installed_products_covert.get(k);

								if ((((GenProduct) installed_products_covert.get(k)).getInstalledSubProducts() != null && !((GenProduct) installed_products_covert.get(k)).hasInstalledSubProduct(tempInstalledSubProduct)) || ((GenProduct) installed_products_covert.get(k)).getInstalledSubProducts() == null) {
									for (int m = 0; m < installed_products_covert.size(); m++) {
										String parId = ((GenProduct) installed_products_covert.get(m)).getID();
										if (parId.equalsIgnoreCase(((GenProduct) (responseProducts[i])).getID()) && (((GenProduct) installed_products_covert.get(m)).getInstalledSubProducts() == null || !((GenProduct) installed_products_covert.get(m)).hasInstalledSubProduct(tempInstalledSubProduct))) {

											((GenProduct) installed_products_covert.get(m)).setInstalledSubProduct(tempInstalledSubProduct);
											tempInstalledSubProduct.setParent((GenProduct) installed_products_covert.get(m));
										}
									}
								}
							}
						}
					}

				}

				// In this second pass, an offered sub-product whose name and version both match an
				// installed entry, without case, moves from the available side to the installed
				// side of the response product. Example: an offer named Foo with version 1.2 next
				// to an installed foo 1.2 is moved, while foo 1.1 stays available.
				for (int k = 0; k < installed_products_covert.size(); k++) {
					if (((GenProduct) (responseProducts[i])).getSubProducts() == null) {
						break;
					}
					// getSubProducts is called again on every step because
					// removeAvailableSubProduct may change what it returns. The null check after
					// the removal covers it becoming null.
					for (int j = 0; j < ((GenProduct) (responseProducts[i])).getSubProducts().length; j++) {
						if (((GenProduct) (responseProducts[i])).getSubProducts()[j].getName() != null && ((GenProduct) installed_products_covert.get(k)).getName() != null && ((GenProduct) (responseProducts[i])).getSubProducts()[j].getVersion() != null && ((GenProduct) installed_products_covert.get(k)).getVersion() != null) {
							if (((GenProduct) (responseProducts[i])).getSubProducts()[j].getName().equalsIgnoreCase(((GenProduct) installed_products_covert.get(k)).getName()) && ((GenProduct) (responseProducts[i])).getSubProducts()[j].getVersion().equalsIgnoreCase(((GenProduct) installed_products_covert.get(k)).getVersion())) {
								((GenProduct) (responseProducts[i])).setInstalledSubProduct((GenProduct) ((GenProduct) (responseProducts[i])).getSubProducts()[j]);
								((GenProduct) (responseProducts[i])).removeAvailableSubProduct((GenProduct) ((GenProduct) (responseProducts[i])).getSubProducts()[j]);
								if (((GenProduct) (responseProducts[i])).getSubProducts() == null) {
									break;
								}

							}
						}
					}
				}

			} else {
				// Reached when nothing is installed or the response product offers no
				// sub-products; the product goes on unchanged.
				Logger.log("No installed sub products collected or " + "no sub product for the response " + " product.");

			}

		}
		// Iterates a snapshot array because sub-products are appended to products, and the
		// response product may be removed from it, inside the loop.
		Object productObjectss[] = products.toArray();

		for (int i = 0; i < (productObjectss.length); i++) {
			responseProduct = (GenProduct) productObjectss[i];
			GenProduct installedProduct = null;
			// Only a response product with a null or empty name is matched to an installed product
			// by ID, without case; if several match, the last one wins.
			if (responseProduct.getName() == null || responseProduct.getName().length() == 0) {

				ArrayList temInstalledSubProducts = null;

				if (installedProducts != null) {
					temInstalledSubProducts = new ArrayList(installedProducts);
					for (int k = 0; k < temInstalledSubProducts.size(); k++) {
						String Id = responseProduct.getID();
						if (Id.equalsIgnoreCase(((GenProduct) temInstalledSubProducts.get(k)).getID())) {
							installedProduct = (GenProduct) temInstalledSubProducts.get(k);
						}
					}
				}
			}
			Product[] subproducts = responseProduct.getSubProducts();
			if (subproducts != null) {
				for (int k = 0; k < subproducts.length; k++) {
					// Each offered sub-product becomes its own entry in the result list.
					products.add((GenProduct) (subproducts[k]));
					if (installedProduct != null) {
						// replace the matching parent with the installed product
						Product[] pparents = ((GenProduct) (subproducts[k])).getParentProducts();
						if (pparents != null && pparents.length > 0) {
							for (int m = 0; m < pparents.length; m++) {
								if (pparents[m].getID().equalsIgnoreCase(installedProduct.getID())) {
									((GenProduct) (subproducts[k])).removeParent(pparents[m]);

								}
							}
						}

						((GenProduct) (subproducts[k])).setParent(installedProduct);
						// The nameless response product leaves the list once it has handed over
						// its sub-products. Example: a response with ID p1 and sub-products s1 and
						// s2, next to installed P1, ends as s1 and s2 under P1 with no entry for
						// the response.
						products.remove(responseProduct);
					}
				}
			}
		}
		// Later passes work on this copy, and the method returns this copy, not products.
		ArrayList temproducts = new ArrayList(products);

		// merge same-name sub-products that have different parents.
		for (int i = 0; i < temproducts.size(); i++) {
			// For a non-main entry with parents, each other non-main entry of the same name whose
			// first parent has a different name gives its parents to this entry and is removed. j
			// steps back after a removal so no entry is skipped. Example: Foo under A and foo
			// under B become one Foo with parents A and B.
			GenProduct tProduct = (GenProduct) temproducts.get(i);
			if (!tProduct.isMainProduct()) {
				if (tProduct.getParentProducts() != null && tProduct.getParentProducts().length > 0) {
					for (int j = 0; j < temproducts.size(); j++) {
						GenProduct pProduct = (GenProduct) temproducts.get(j);
						if (tProduct.getName() != null && pProduct.getName() != null) {
							if (tProduct.getName().equalsIgnoreCase(pProduct.getName())) {
								// copy the other parents over and drop the duplicate.
								if (!pProduct.isMainProduct()) {
									if (pProduct.getParentProducts() != null && pProduct.getParentProducts().length > 0) {
										if (tProduct.getParentProducts()[0].getName() != null && pProduct.getParentProducts()[0].getName() != null && !tProduct.getParentProducts()[0].getName().equalsIgnoreCase(pProduct.getParentProducts()[0].getName())) {
											for (int m = 0; m < pProduct.getParentProducts().length; m++) {
												tProduct.setParent(pProduct.getParentProducts()[m]);
											}
											temproducts.remove(j);
											j--;
										}
									}

								}
							}
						}
					}
				}
			}
		}
		// add available sub products to the corespondent plugin
		for (int i = 0; i < temproducts.size(); i++) {
			// A main product with the same name, without case, as a non-main entry is folded into
			// that entry. The entry takes the main product's ID and its available and installed
			// sub-products, and the main product is removed. i steps back to the shifted slot, and
			// setting j to the size ends the inner search after the first match.
			GenProduct tProduct = (GenProduct) temproducts.get(i);
			if (tProduct.isMainProduct()) {
				for (int j = 0; j < temproducts.size(); j++) {
					GenProduct pProduct = (GenProduct) temproducts.get(j);
					if (!pProduct.isMainProduct()) {
						if (tProduct.getName() != null && pProduct.getName() != null) {
							if (tProduct.getName().equalsIgnoreCase(pProduct.getName())) {
								pProduct.setId(tProduct.getID());

								if (tProduct.getAvailableSubProducts() != null && tProduct.getAvailableSubProducts().length > 0) {
									for (int k = 0; k < tProduct.getAvailableSubProducts().length; k++) {
										GenProduct temCompSub = (GenProduct) tProduct.getAvailableSubProducts()[k];

										pProduct.setAvailableSubProduct(temCompSub);
									}
								}
								if (tProduct.getInstalledSubProducts() != null && tProduct.getInstalledSubProducts().length > 0) {
									for (int k = 0; k < tProduct.getInstalledSubProducts().length; k++) {
										GenProduct temCompSub = (GenProduct) tProduct.getInstalledSubProducts()[k];

										pProduct.setInstalledSubProduct(temCompSub);
									}
								}
								temproducts.remove(i);
								i--;
								j = temproducts.size();
							}
						}
					}
				}
			}
		}
		// add installed products
		ArrayList tempIns = new ArrayList();
		// Copies installedProducts, which createInstalledProducts must have set. Each non-main
		// entry then gets, as an installed parent, each installed product whose ID matches one of
		// its parents' IDs.
		for (Object str : installedProducts)
			tempIns.add(str);
		for (int i = 0; i < temproducts.size(); i++) {
			if (!((GenProduct) temproducts.get(i)).isMainProduct()) {
				Product pos[] = ((GenProduct) temproducts.get(i)).getParentProducts();
				for (int k = 0; k < pos.length; k++) {

					for (int j = 0; j < tempIns.size(); j++) {
						GenProduct whProduct = (GenProduct) tempIns.get(j);
						if (whProduct.getID().equalsIgnoreCase((pos[k].getID()))) {
							((GenProduct) temproducts.get(i)).setInstalledParents(whProduct);
						}
					}
				}
			}
		}
		// remove the duplicated products
		for (int i = 0; installed_products_covert != null && i < installed_products_covert.size(); i++) {
			for (int j = 0; j < temproducts.size(); j++) {

				if (((GenProduct) installed_products_covert.get(i)).getVersion() != null && ((GenProduct) temproducts.get(j)).getVersion() != null) {
					String id01 = ((GenProduct) installed_products_covert.get(i)).getID();
					String id02 = ((GenProduct) temproducts.get(j)).getID();
					if (id01.equalsIgnoreCase(id02)) {
						String ver01 = ((GenProduct) installed_products_covert.get(i)).getVersion();
						String ver02 = ((GenProduct) temproducts.get(j)).getVersion();
						if (ver01.equalsIgnoreCase(ver02)) {
							temproducts.remove(j);
							j--;
						}
					}
				}
			}
		}

		// drop main products that carry no name.
		for (int i = 0; i < temproducts.size(); i++) {
			// Only a null name counts as missing here; an empty name is kept.
			if (((GenProduct) temproducts.get(i)).isMainProduct()) {

				String str = ((GenProduct) temproducts.get(i)).getName();
				if (str == null) {
					temproducts.remove(i);
					i--;
				}

			}
		}

		return temproducts;
	}

	/**
	 * Builds one updateRequest XML string per product, in the iteration order of prods. Each
	 * string lists the product ID and version plus one subProduct element per installed
	 * sub-product. Values are appended as they are, so a null ID or version appears as the text
	 * null.
	 */
	public ArrayList generateUpdateRequest(Collection prods) {

		ParserEvent event = null;
		Logger.log(getLogHeading() + "Starting to generate updateRequest. " + "Products to update " + prods.size());

		isParseOk = true;
		event = new ParserEvent(this, 0, 6, getLogHeading() + "Starting to generate updateRequest. " + "Products to update " + prods.size(), null);
		fireParserEventInEventThread(event);
		isParseOk = false;

		String symbol = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		String proS = "<product>";
		String proE = "</product>";
		String subProS = "<subProduct>";
		String subProE = "</subProduct>";
		String verS = "<version>";
		String verE = "</version>";
		String prodIDS = "<productId>";
		String prodIDE = "</productId>";
		String subProdIDS = "<subProductId>";
		String subProdIDE = "</subProductId>";

		Iterator it = prods.iterator();
		StringBuffer responseStr = null;
		GenProduct p = null;
		ArrayList tmpString = new ArrayList();
		int index = 0;

		while (it.hasNext()) {

			responseStr = new StringBuffer(symbol);
			responseStr.append("<" + UPDATE_REQUEST + " ");
			// With the single supported version this appends protocolVersion="1.0". A product with
			// ID X, version 2 and no installed sub-products then yields <updateRequest
			// protocolVersion="1.0"><product><productId>X</productId><version>2</version></product></updateRequest>
			// after any declaration.
			responseStr.append(PROTOCOL_VERSION + "=" + "\"" + getLatestProtocolVersion() + "\"");
			responseStr.append(">");

			p = (GenProduct) it.next();

			responseStr.append(proS);
			responseStr.append(prodIDS);

			responseStr.append(p.getID());

			responseStr.append(prodIDE);
			responseStr.append(verS);

			responseStr.append(p.getVersion());
			responseStr.append(verE);
			// installed sub products
			for (int subCnt = 0; subCnt < p.getInstalledSubProductCount(); subCnt++) {
				GenProduct ddSub = p.getInstalledSubProductAt(subCnt);
				responseStr.append(subProS);
				responseStr.append(subProdIDS);

				responseStr.append(ddSub.getID());

				responseStr.append(subProdIDE);
				responseStr.append(verS);

				responseStr.append(ddSub.getVersion());
				responseStr.append(verE);
				responseStr.append(subProE);

			}
			responseStr.append(proE);
			responseStr.append("</" + UPDATE_REQUEST + ">");
			tmpString.add(responseStr.toString());
			// only the first message carries the xml declaration.
			symbol = "";

			index++;
		}

		// The log and the event carry the whole list as printed by ArrayList.toString.
		Logger.log(getLogHeading() + "UpdateRequest generated: " + tmpString);
		isParseOk = true;
		event = new ParserEvent(this, 0, 6, getLogHeading() + "UpdateRequest generated: " + tmpString, null);
		fireParserEventInEventThread(event);
		isParseOk = false;

		return tmpString;
	}

	/**
	 * Flattens installed products into one list, each main product followed by its installed
	 * sub-products, and sets the main or non-main flag on the shared objects themselves. Example:
	 * P with installed S1 and S2, then Q, gives P, S1, S2, Q. The local list shadows the
	 * installedProducts field, which is not changed.
	 */
	private ArrayList convertInstalledProducts(Collection installedProductList) {
		ArrayList installedProducts = null;
		ParserEvent exc = null;
		// A null or empty input is reported as a failure event with code 2 and gives null, which
		// updateResponses treats as nothing installed.
		if (installedProductList == null || installedProductList.size() <= 0) {
			Logger.log(this.getClass().toString() + "-" + "The installed products list is null or  size <0");
			isParseFailure = true;
			exc = new ParserEvent(this, 2, 6, this.getClass().toString() + "-" + "The installed products list is null or size <0", null);
			fireParserEventInEventThread(exc);
			isParseFailure = false;
			return null;
		} else {
			Iterator it = installedProductList.iterator();
			installedProducts = new ArrayList();
			while (it.hasNext()) {
				GenProduct p = (GenProduct) it.next();
				p.setMainProduct(true);

				installedProducts.add(p);
				if (p.getInstalledSubProductCount() > 0) {
					for (int i = 0; i < p.getInstalledSubProductCount(); i++) {
						GenProduct subProduct = p.getInstalledSubProductAt(i);
						subProduct.setMainProduct(false);

						installedProducts.add(p.getInstalledSubProductAt(i));
					}
				}
			}
			return installedProducts;
		}
	}

	/**
	 * Creates a DOM document from given File object or xml String.
	 * 
	 * @param document File or String containing the document to be parsed.
	 * @return Document created from given input.
	 * @throws CorruptedDocumentException if parsing fails or if the file is missing, input cannot be read or it's not xml.
	 * @throws Exception if other unexpected failure occurs during parsing.
	 */
	private Document createDocument(Object document) throws CorruptedDocumentException, Exception {

		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		Document doc = null;
		DocumentBuilder docBuilder = null;

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------

		Document currentDoc = null;
		try {

			// The builder is created once and reused for every document. JAXP does not require
			// DocumentBuilder to be thread-safe, so one instance should not parse from several
			// threads at once.
			docBuilder = createDocumentBuilder();

			if (document instanceof File) {
				File tFile = (File) document;
				if (tFile == null) {
					String message = "Cannot create document from null file.";
					throw new CorruptedDocumentException(getErrorHeading("createDocument") + message);
				}
				// A missing file is reported as a corrupted document rather than as an
				// IOException.
				if (!tFile.exists()) {
					String message = "File cannot be found. File: " + tFile.getAbsoluteFile();
					throw new CorruptedDocumentException(getErrorHeading("createDocument") + message);
				}
				doc = docBuilder.parse(tFile);
				// File input returns here, while String input falls through to the return at the
				// end. Any other argument type, or null, skips both branches and yields null
				// without an exception.
				return doc;
			} else if (document instanceof String) {
				currentDoc = docBuilder.parse(new InputSource(new StringReader((String) document)));
			}

		} catch (CorruptedDocumentException cde) {
			// Rethrown first so that the catch-all for Exception below does not rewrap it as an
			// unknown error.
			throw cde;
		} catch (SAXException saxe) {
			String message = "Error while parsing xml input: " + saxe.getMessage();
			// Malformed XML, read failures and builder set-up failures all become
			// CorruptedDocumentException carrying the cause's message.
			throw new CorruptedDocumentException(getErrorHeading("createDocument") + message);
		} catch (IOException ioe) {
			String message = "Error while reading xml input: " + ioe.getMessage();
			throw new CorruptedDocumentException(getErrorHeading("createDocument") + message);
		} catch (ParserConfigurationException pce) {
			// Should be because of the fact document builder cannot be
			// created properly.
			String message = "Error while constructing DocumentBuilder: " + pce.getMessage();
			throw new CorruptedDocumentException(getErrorHeading("createDocument") + message);
		} catch (Exception exc) {
			String message = "Unknown error occurred while creating document: " + exc.toString();
			// Anything else becomes a plain Exception, which callers report with code 2 as an
			// unknown error.
			throw new Exception(getErrorHeading("createDocument") + message);
		}
		return currentDoc;
	}

	/**
	 * Retrieves all product elements from given document.
	 * 
	 * @param doc Document from which the product nodes are searched.
	 * @return Collection containing the product nodes.
	 */
	private Collection getProductNodes(Document doc) {

		// Collects, in document order, the nodes below the root that
		// ElementFilter(PRODUCT_ELEMENT) accepts. A null document gives an empty collection.
		Collection nodes = new Vector();

		if (doc != null) {

			Element root = doc.getDocumentElement();

			// The walker starts at the root, and nextNode does not return the start node, so a
			// root element named product is not collected itself.
			TreeWalker tw = createTreeWalker(root, new ElementFilter(PRODUCT_ELEMENT));
			Node currentNode = null;
			while ((currentNode = tw.nextNode()) != null) {
				nodes.add(currentNode);
			}
			return nodes;
		}
		return nodes;
	}

	/**
	 * Retrieves all sub-product elements from given documents.
	 * 
	 * @param docs Documents from which the sub product nodes are searched.
	 * @return Collection containing the sub-product nodes.
	 */
	private Collection getSubProductNodes(Collection docs) {

		Collection nodes = new Vector();

		Element root = null;
		TreeWalker tw = null;
		Iterator it = null;
		Document tDoc = null;
		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		it = docs.iterator();

		while (it.hasNext()) {
			tDoc = (Document) it.next();
			root = tDoc.getDocumentElement();

			// Each element of docs must be a non-null Document because its root is read directly;
			// the single-document overload filters out null.
			tw = createTreeWalker(root, new ElementFilter(SUB_PRODUCT_ELEMENT));
			Node currentNode = null;
			while ((currentNode = tw.nextNode()) != null) {
				nodes.add(currentNode);
			}
		}
		return nodes;
	}

	/**
	 * Wraps one document so the collection version can be reused; null gives an empty result.
	 */
	private Collection getSubProductNodes(Document doc) {
		Collection docs = new Vector();
		if (doc != null) {
			docs.add(doc);
		}
		return getSubProductNodes(docs);
	}

	/**
	 * Creates products from given documents.
	 * 
	 * @param docs Documents from which products will be created.
	 * @param isUpdate true if the documents are update responses.
	 * @return Collection containing the created products.
	 * @throws CorruptedDocumentException if document parsing fails.
	 */
	private Collection createProducts(Collection docs, boolean isUpdate) throws CorruptedDocumentException {

		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		Iterator p = null;
		Iterator il = null;
		Document thisDoc = null;
		ParserEvent event = null;

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		Logger.log(getLogHeading() + "Creating products.");
		isParseOk = true;
		event = new ParserEvent(this, 0, 1, getLogHeading() + "Creating products.", null);
		fireParserEventInEventThread(event);
		isParseOk = false;

		Collection progProcessors = new Vector();
		GenProduct prodTowerWalker = null;

		il = docs.iterator();
		// Replaced on every call, so after createInstalledProducts it holds configuration
		// documents and after an update it holds response documents. Only documents with product
		// nodes are added.
		updateProductDoc = new Vector();
		while (il.hasNext()) {
			thisDoc = (Document) il.next();
			Collection nodes = getProductNodes(thisDoc);
			if (nodes != null && nodes.size() > 0) {
				updateProductDoc.add(thisDoc);
			}
			p = nodes.iterator();

			try {

				while (p.hasNext()) {
					Node node = (Node) p.next();
					// parseProduct throws when a product has no ID. That aborts the whole call, so
					// one bad product element discards every product built so far.
					prodTowerWalker = parseProduct((Element) node);
					// installed (non-update) products without a name are skipped
					if (!isUpdate && prodTowerWalker.getName() == null) {
						// Installed products without a name are dropped. For update responses they
						// are kept so updateResponses can match them to installed products by ID.
						continue;
					}
					prodTowerWalker.setMainProduct(true);
					// Marks the product as available for update responses and as installed
					// otherwise.
					prodTowerWalker.setAvailableStatus(isUpdate);
					if (prodTowerWalker.getName() != null && prodTowerWalker.getID() != null) {
						Logger.log(getLogHeading() + "Product created! Name: " + prodTowerWalker.getName() + ", Id: " + prodTowerWalker.getID());
					}
					isParseOk = true;
					event = new ParserEvent(this, 0, 1, getLogHeading() + "Product created! Name: " + prodTowerWalker.getName() + ", Id: " + prodTowerWalker.getID(), null);
					fireParserEventInEventThread(event);
					isParseOk = false;
					// Products keep document order, then element order within each document.
					progProcessors.add(prodTowerWalker);
				}

			} catch (CorruptedDocumentException cde) {

				String msg = getErrorHeading("createProducts") + cde.getMessage();

				// The original exception is not chained; only its message survives, prefixed with
				// this method's heading.
				throw new CorruptedDocumentException(msg);
			}
		}

		return progProcessors;
	}

	/**
	 * Creates product's sub-products from given documents. Product itself only gets the sub-products added.
	 * 
	 * @param newProduct product to which sub-products will be added.
	 * @param docs documents from which sub-products will be created.
	 * @param isUpdate true if the sub-products are available ones, false if installed.
	 * @throws CorruptedDocumentException if document parsing fails.
	 */
	private void createSubProducts(GenProduct newProduct, Collection docs, boolean isUpdate) throws CorruptedDocumentException {

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		Logger.log(getLogHeading() + "Creating sub-products for product Id: " + newProduct.getID());
		isParseOk = true;
		ParserEvent event = new ParserEvent(this, 0, 1, getLogHeading() + "Creating sub-products for product Id: " + newProduct.getID(), null);
		fireParserEventInEventThread(event);
		isParseOk = false;

		// Collects every subProduct element of every document first, then filters per node by the
		// enclosing product's ID.
		Collection nl = getSubProductNodes(docs);
		Iterator p = nl.iterator();

		while (p.hasNext()) {
			Node node = (Node) p.next();
			try {
				// Only subProduct elements whose direct parent is a product element with this ID
				// are used; the others are passed over without a message.
				if (hasCorrectProductId(node, newProduct.getID())) {
					GenProduct tSubProduct = parseSubProduct((Element) node);
					// The log line needs a name and a version, the event only a name. A
					// sub-product without a name is still added.
					if (tSubProduct.getName() != null && tSubProduct.getVersion() != null) {
						Logger.log(getLogHeading() + "Sub-product created. Name: " + tSubProduct.getName() + ", Id: " + tSubProduct.getID() + ", Version: " + tSubProduct.getVersion());
					}
					isParseOk = true;
					if (tSubProduct.getName() != null) {
						event = new ParserEvent(this, 0, 1, getLogHeading() + "Sub-product created. Name: " + tSubProduct.getName() + ", Id: " + tSubProduct.getID() + ", Version: " + tSubProduct.getVersion(), null);
						fireParserEventInEventThread(event);
					}
					isParseOk = false;
					tSubProduct.setMainProduct(false);
					tSubProduct.setAvailableStatus(isUpdate);

					// Installed sub-products come from configuration files and available ones from
					// update responses; the flag alone decides which list receives it.
					if (!isUpdate) {
						newProduct.addInstalledSubProduct(tSubProduct);
					} else {
						newProduct.addAvailableSubProduct(tSubProduct);
					}
				}
			} catch (CorruptedDocumentException cde) {

				String msg = getErrorHeading("createSubProducts") + cde.getMessage();

				throw new CorruptedDocumentException(msg);
			}
		}
	}

	/**
	 * Creates product's sub-products from given document. Product itself only gets the sub-products added.
	 * 
	 * @param newProduct product to which sub-products will be added.
	 * @param doc document from which sub-products will be created.
	 * @param isUpdate true if the sub-products are available ones, false if installed.
	 * @throws CorruptedDocumentException if document parsing fails.
	 */
	private void createSubProducts(GenProduct newProduct, Document doc, boolean isUpdate) throws CorruptedDocumentException {
		// The single document is wrapped as it is, so it must not be null.
		Collection docs = new Vector();
		docs.add(doc);
		try {
			createSubProducts(newProduct, docs, isUpdate);
		} catch (CorruptedDocumentException exc) {
			throw exc;
		}
	}

	/**
	 * Creates a product based on the values parsed from given element.
	 * 
	 * @param node node from which the product is parsed.
	 * @return GenProduct parsed from given node.
	 * @throws CorruptedDocumentException if parsing the product fails.
	 */
	private GenProduct parseProduct(Element node) throws CorruptedDocumentException {

		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		GenProduct newProduct = null;
		TreeWalker tw = null;
		Node currentNode = null;
		String year = null;
		String month = null;
		String day = null;

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		ParserEvent event = null;

		Logger.log(getLogHeading() + "Parsing product contents.");
		this.isParseOk = true;
		event = new ParserEvent(this, 0, 2, getLogHeading() + "Parsing product contents.", null);
		fireParserEventInEventThread(event);
		this.isParseOk = false;
		newProduct = new GenProduct();
		// Visits the nodes below the product element that ContentFilter(0) accepts. Each node's
		// value is assigned according to its parent element's name, compared without case. A node
		// with a null value, such as an element, sets nothing, and when a tag repeats the last
		// value wins.
		tw = createTreeWalker(node, new ContentFilter(0));
		currentNode = null;
		while ((currentNode = tw.nextNode()) != null) {
			Node parent = currentNode.getParentNode();
			if (parent.getNodeName().equalsIgnoreCase(PRODUCT_NAME)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setName(currentNode.getNodeValue());
				}
			}
			if (parent.getNodeName().equalsIgnoreCase(FILE_NAME)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setFileName(currentNode.getNodeValue());
				}
			}
			if (parent.getNodeName().equalsIgnoreCase(FILE_TYPE)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setFileType(currentNode.getNodeValue());
				}
			}

			if (parent.getNodeName().equalsIgnoreCase(FILE_SIZE)) {
				// The size unit comes from the unit attribute of the fileSize element, and the
				// size itself from its text.
				if (parent.hasAttributes()) {
					Node attrib = parent.getAttributes().getNamedItem(SIZE_UNIT);
					if (attrib != null) {
						newProduct.setSizeUnit(attrib.getNodeValue());
					}
				}
				if (currentNode.getNodeValue() != null) {
					newProduct.setFileSize(currentNode.getNodeValue());
				}

			}

			if (parent.getNodeName().equalsIgnoreCase(AUTHOR)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setAuthor(currentNode.getNodeValue());
				}
			}

			if (parent.getNodeName().equalsIgnoreCase(PRODUCT_ID)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setId(currentNode.getNodeValue());
				}
			}
			if (parent.getNodeName().equalsIgnoreCase(VERSION)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setVersion(currentNode.getNodeValue());
				}
			}
			if (parent.getNodeName().equalsIgnoreCase(SHORT_DESCRIPTION)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setShortDescription(currentNode.getNodeValue());
				}
			}
			// Month, day and year are recognised only under a releaseDate element, which is the
			// grandparent of the visited node. Their values are held in locals until the walk
			// ends.
			if (parent.getParentNode().getNodeName().equalsIgnoreCase(RELEASE_DATE)) {

				if (parent.getNodeName().equalsIgnoreCase(MONTH)) {
					if (currentNode.getNodeValue() != null) {
						month = new String(currentNode.getNodeValue());
					}
				} else if (parent.getNodeName().equalsIgnoreCase(DAY)) {
					if (currentNode.getNodeValue() != null) {
						day = new String(currentNode.getNodeValue());
					}
				} else if (parent.getNodeName().equalsIgnoreCase(YEAR)) {
					if (currentNode.getNodeValue() != null) {
						year = new String(currentNode.getNodeValue());
					}
				}
			}
			if (parent.getNodeName().equalsIgnoreCase(DOWNLOAD_URL)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setDownloadURL(currentNode.getNodeValue());
				}
			}

		}
		// The date stays null when any of the three parts is missing or cannot be parsed.
		Date releaseDate = parseReleaseDate(year, month, day);

		newProduct.setReleaseDate(releaseDate);

		// Validate product
		try {
			Logger.log(getLogHeading() + "Validating product.");
			this.isParseOk = true;
			event = new ParserEvent(this, 0, 2, getLogHeading() + "Validating product.", null);
			fireParserEventInEventThread(event);
			this.isParseOk = false;
			// Only the ID is checked, so a product with an ID but no name passes; createProducts
			// then skips or keeps it.
			validateProductModel(newProduct);

		} catch (InvalidProductException ipe) {

			String msg = getErrorHeading("parseProduct") + ipe.getMessage();
			throw new CorruptedDocumentException(msg);
		}
		return newProduct;
	}

	/**
	 * Validates a product.
	 * 
	 * @param model product which will be validated.
	 * @throws InvalidProductException if product is not valid.
	 */
	private void validateProductModel(ProductModel model) throws InvalidProductException {

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------

		if (model.getID() == null) {
			// Only a null ID fails; an empty ID string passes.
			String message = "Error while validating ProductModel. Invalid Id: null.";
			Logger.log(getLogHeading() + message);
			throw new InvalidProductException(getErrorHeading("validateProductModel") + "Invalid Id: null.");
		}
	}

	/**
	 * Fires given parser event to the registered listeners. The given flags decide whether the event is
	 * reported as a failure or as normal progress.
	 */
	private void fireParserEvent(ParserEvent event, boolean parseFailure, boolean parseOk) {

		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		Object[] listeners = myListeners.getListenerList();

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// The list holds class and listener pairs, so stepping back two at a time from the
			// last pair notifies listeners from the last added to the first. A failure event goes
			// only to parserClientFailure, and an event posted with both flags false reaches no
			// listener.
			if (listeners[i] == ParserClientListener.class) {

				if (parseFailure) {
					((ParserClientListener) listeners[i + 1]).parserClientFailure(event);
				} else if (parseOk) {
					((ParserClientListener) listeners[i + 1]).parseProcessOk(event);
				}
			}
		}
	}

	private void fireParserEventInEventThread(final ParserEvent event) {
		// the flags are read now, they are reset before the runner executes
		final boolean parseFailure = isParseFailure;
		final boolean parseOk = isParseOk;
		Runnable runner = new Runnable() {
			public void run() {
				fireParserEvent(event, parseFailure, parseOk);
			}
		};
		SwingUtilities.invokeLater(runner);
	}

	/**
	 * Creates a sub-product based on the values parsed from given element.
	 * 
	 * @param node node from which the sub-product is parsed.
	 * @return GenProduct parsed from given node.
	 * @throws CorruptedDocumentException if parsing the product fails.
	 */
	private GenProduct parseSubProduct(Element node) throws CorruptedDocumentException {

		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		GenProduct newProduct = null;
		TreeWalker tw = null;
		String year = null;
		String month = null;
		String day = null;

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		newProduct = new GenProduct();
		ParserEvent event = null;
		Logger.log(getLogHeading() + "Parsing sub-product contents.");
		this.isParseOk = true;
		event = new ParserEvent(this, 0, 2, getLogHeading() + "Parsing sub-product contents.", null);
		fireParserEventInEventThread(event);
		this.isParseOk = false;

		// Same walk as parseProduct, using ContentFilter(1) and the subProductName and
		// subProductId tags in place of productName and productId.
		tw = createTreeWalker(node, new ContentFilter(1));
		Node currentNode = null;

		while ((currentNode = tw.nextNode()) != null) {
			Node parent = currentNode.getParentNode();

			if (parent.getNodeName().equalsIgnoreCase(SUB_PRODUCT_NAME)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setName(currentNode.getNodeValue());
				}
			}
			if (parent.getNodeName().equalsIgnoreCase(FILE_NAME)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setFileName(currentNode.getNodeValue());
				}
			}
			if (parent.getNodeName().equalsIgnoreCase(FILE_TYPE)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setFileType(currentNode.getNodeValue());
				}
			}
			if (parent.getNodeName().equalsIgnoreCase(FILE_SIZE)) {
				if (parent.hasAttributes()) {

					Node attrib = parent.getAttributes().getNamedItem(SIZE_UNIT);

					if (attrib != null) {
						newProduct.setSizeUnit(attrib.getNodeValue());
					}
				}
				if (currentNode.getNodeValue() != null) {
					newProduct.setFileSize(currentNode.getNodeValue());

				}

			}
			if (parent.getNodeName().equalsIgnoreCase(AUTHOR)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setAuthor(currentNode.getNodeValue());
				}
			}
			if (parent.getNodeName().equalsIgnoreCase(SUB_PRODUCT_ID)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setId(currentNode.getNodeValue());
				}
			}

			if (parent.getNodeName().equalsIgnoreCase(VERSION)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setVersion(currentNode.getNodeValue());
				}
			}
			if (parent.getNodeName().equalsIgnoreCase(SHORT_DESCRIPTION)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setShortDescription(currentNode.getNodeValue());
				}
			}
			if (parent.getParentNode().getNodeName().equalsIgnoreCase(RELEASE_DATE)) {
				if (parent.getNodeName().equalsIgnoreCase(MONTH)) {
					if (currentNode.getNodeValue() != null) {
						month = new String(currentNode.getNodeValue());
					}
				} else if (parent.getNodeName().equalsIgnoreCase(DAY)) {
					if (currentNode.getNodeValue() != null) {
						day = new String(currentNode.getNodeValue());
					}
				} else if (parent.getNodeName().equalsIgnoreCase(YEAR)) {
					if (currentNode.getNodeValue() != null) {
						year = new String(currentNode.getNodeValue());
					}
				}
			}
			if (parent.getNodeName().equalsIgnoreCase(DOWNLOAD_URL)) {
				if (currentNode.getNodeValue() != null) {
					newProduct.setDownloadURL(currentNode.getNodeValue());

				}
			}
		}
		Date releaseDate = parseReleaseDate(year, month, day);
		newProduct.setReleaseDate(releaseDate);

		try {
			Logger.log(getLogHeading() + "Validating sub-product.");
			// Unlike parseProduct, validation is only logged here, with no progress event.
			validateProductModel(newProduct);
		} catch (InvalidProductException ipe) {
			String message = getErrorHeading("parseSubProduct") + ipe.getMessage();
			throw new CorruptedDocumentException(message);
		}
		return newProduct;
	}

	/**
	 * Parse the contents of an error message for error details.
	 * 
	 * @param currentDoc
	 * @return ParserEvent carrying the error code and details
	 */
	private ParserEvent parseErrorResponse(Document currentDoc) {
		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		Logger.log(getLogHeading() + "Parsing Error contents.");
		// Collects the texts under elements named code and message, compared without case, from
		// the nodes below the root that ContentFilter(3) accepts; if a tag repeats, the last value
		// wins.
		ParserEvent errMsg = new ParserEvent(this, 1, 0);
		Element root = currentDoc.getDocumentElement();
		TreeWalker tw = createTreeWalker(root, new ContentFilter(3));
		Node currentNode = null;
		while ((currentNode = tw.nextNode()) != null) {
			Node parent = currentNode.getParentNode();
			if (parent.getNodeName().equalsIgnoreCase(ERROR_CODE)) {
				if (currentNode.getNodeValue() != null) {
					errMsg.setErrorCode(currentNode.getNodeValue());
				}
			}
			if (parent.getNodeName().equalsIgnoreCase(ERROR_MESSAGE)) {
				if (currentNode.getNodeValue() != null) {
					errMsg.setDetails(currentNode.getNodeValue());

				}
			}
		}
		return errMsg;
	}

	private String getProtocolVersion(Document doc) {
		// A null document or a missing protocolVersion attribute on the root gives null, which
		// isSupportedProtocol treats as unsupported.
		String version = null;
		if (doc != null) {
			Element root = doc.getDocumentElement();
			if (root.hasAttributes()) {
				Node attrib = root.getAttributes().getNamedItem(PROTOCOL_VERSION);
				if (attrib != null) {
					version = attrib.getNodeValue();
				}
			}
		}
		return version;
	}

	private boolean hasCorrectProductId(Node node, String productID) {
		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		boolean hasID = false;
		// The subProduct's direct parent must be a product element; its productId descendants are
		// then compared with productID without case. Example:
		// <product><productId>abc</productId><subProduct>…</subProduct></product> matches "ABC". A
		// null productID, or any other parent, gives false.
		Node parentNode = node.getParentNode();
		NodeList productList = null;
		String ID = "";
		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		if (PRODUCT_ELEMENT.equalsIgnoreCase(parentNode.getNodeName())) {
			productList = ((Element) parentNode).getElementsByTagName(PRODUCT_ID);
		}
		if (productList != null && productList.getLength() > 0) {
			for (int j = 0; j < productList.getLength(); j++) {
				NodeList child = (productList.item(j)).getChildNodes();
				for (int k = 0; k < child.getLength(); k++) {
					Node node2 = child.item(k);
					// The ID is taken from the text children of each productId.
					if (node2.getNodeType() == Node.TEXT_NODE) {
						// If a productId holds several text nodes, only the last one is compared.
						ID = node2.getNodeValue();
					}
				}
				if (productID != null && productID.equalsIgnoreCase(ID)) {
					hasID = true;

				}
			}
		} else {
			hasID = false;

		}
		return hasID;
	}

	private String getProductNameValue(Document doc, String type) {
		// Returns the last text child of the last element named type anywhere in the document, or
		// null when there is none. Any Throwable during the walk returns what was found so far.
		Element root = doc.getDocumentElement();
		Node parentNode = root.getParentNode();
		NodeList productNodeList = null;
		String value = null;
		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		productNodeList = doc.getElementsByTagName(type);
		try {
			if (productNodeList != null && productNodeList.getLength() > 0) {
				for (int j = 0; j < productNodeList.getLength(); j++) {
					NodeList child = (productNodeList.item(j)).getChildNodes();
					for (int k = 0; k < child.getLength(); k++) {
						Node node2 = child.item(k);
						if (node2.getNodeType() == Node.TEXT_NODE) {
							value = node2.getNodeValue();

						}
					}
				}
				return value;
			} else {
				return value;

			}
		} catch (ConcurrentModificationException cme) {
			return value;
		} catch (Throwable exc) {
			return value;
		}
	}

	/**
	 * Checks whether given String value contains any supported protocol version string or not.
	 * 
	 * @param protocolVersion Protocol version String that needs to be checked.
	 * @return true if protocolVersion contained
	 */
	private boolean isSupportedProtocol(String protocolVersion) {

		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		boolean supported = false;
		// A linear search that stops at the first version equal, without case, to protocolVersion;
		// null does not match because equalsIgnoreCase returns false for null. Both outcomes are
		// posted as progress events, and reporting the failure is left to callers.
		boolean searchVersions = true;
		ParserEvent event = null;

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		for (int i = 0; i < mySupportedProtocolVersions.length && searchVersions; i++) {

			if (mySupportedProtocolVersions[i].equalsIgnoreCase(protocolVersion)) {

				supported = true;
				searchVersions = false;
			}
		}

		if (supported) {
			Logger.log(getLogHeading() + "Document is using supported protocol version: " + protocolVersion);
			isParseOk = true;
			event = new ParserEvent(this, 0, 7, getLogHeading() + "Document is using supported protocol version: " + protocolVersion, null);
			fireParserEventInEventThread(event);
			isParseOk = false;
		} else {
			Logger.log(getLogHeading() + "Document is using unsupported protocol version: " + protocolVersion);
			isParseOk = true;
			event = new ParserEvent(this, 0, 7, getLogHeading() + "Document is using unsupported protocol version: " + protocolVersion, null);
			fireParserEventInEventThread(event);
			isParseOk = false;
		}
		return supported;
	}

	/**
	 * Checks whether given Document contains correct document type or not.
	 * 
	 * @param docType Document type as String that will be used for doc type check.
	 * @param doc Document for which doc type is checked.
	 * @return true if given document is right type, false otherwise.
	 */
	private boolean isDocumentType(String docType, Document doc) {

		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		boolean isDocType = false;

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		if ((doc != null) && (docType.equalsIgnoreCase(getRootElementName(doc)))) {
			Logger.log(getLogHeading() + "Document type: " + getRootElementName(doc));
			isDocType = true;
		}

		else if (doc == null) {
			Logger.log(getLogHeading() + "Document type: null");
		}

		return isDocType;
	}

	/**
	 * Checks which is the root element's name, i.e. Very first element in given document.
	 * 
	 * @param doc Document that contains the root element.
	 * @return Root element's name.
	 */
	private String getRootElementName(Document doc) {

		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		String rootElementName = null;

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		Element root = doc.getDocumentElement();

		// getDocumentElement is read directly, so doc must not be null; isDocumentType checks for
		// null first.
		rootElementName = root.getNodeName();

		return rootElementName;
	}

	/**
	 * Construct product release date from given year, month and day parameters.
	 * 
	 * @param year Year in YYYY format.
	 * @param month Month in MM format.
	 * @param day Day in DD format.
	 * @return Date object constructed from given parameters.
	 */
	private Date parseReleaseDate(String year, String month, String day) {

		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		SimpleDateFormat sdf = null;
		// Matches year, month and day joined by dots; the single-letter M and d accept one- or
		// two-digit values when parsing.
		String format = "yyyy.M.d";

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------

		Date date = null;
		// Year, Month and Day fields of the release date
		// must be checked before date can be parsed.
		if ((year != null) && (month != null) && (day != null)) {
			sdf = new SimpleDateFormat(format);
			// SimpleDateFormat is lenient by default, so out-of-range month or day values roll
			// into the next period instead of failing.
			String hDate = year + "." + month + "." + day;
			try {
				date = sdf.parse(hDate);
			} catch (ParseException pe) {
				String info = "Invalid release date. Year: " + year + ", Month: " + month + ", Day: " + day + ". Release date could not be constructed.";
				// A parse failure is only logged and leaves the date null; the product is still
				// created.
				Logger.log(getLogHeading() + info);
			}
		}

		return date;
	}

	/**
	 * Creates DocumentBuilder by using DocumentBuilderFactory. parser namespaceAware value is given by
	 * NAMESPACE_AWARE field, validating value is given by VALIDATING field and entity references are
	 * expanded. DocumentBuilder properties are printed to Logger. Unkown exceptions and
	 * ParserConfigurationExceptions are rethrown to caller functions.
	 */
	private DocumentBuilder createDocumentBuilder() throws ParserConfigurationException, Exception {

		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		String message = "Creating DocumentBuilder. NamespaceAware: " + NAMESPACE_AWARE + ", Validating: " + VALIDATING;

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------

		if (myDocumentBuilder == null) {
			// Runs only while no builder is cached; later calls return the same instance with the
			// same settings and error handler.
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();

			Logger.log(getLogHeading() + message);

			docBuilderFactory.setNamespaceAware(NAMESPACE_AWARE);
			docBuilderFactory.setValidating(VALIDATING);
			// external entities are never resolved
			setFeatureIfSupported(docBuilderFactory, "http://xml.org/sax/features/external-general-entities", false);
			setFeatureIfSupported(docBuilderFactory, "http://xml.org/sax/features/external-parameter-entities", false);

			try {
				myDocumentBuilder = docBuilderFactory.newDocumentBuilder();
				// Parser warnings and errors go to DOMErrorHandler instead of the default handler.
				myDocumentBuilder.setErrorHandler(new DOMErrorHandler());

			} catch (ParserConfigurationException pce) {
				// Failures are rethrown with the method heading; createDocument turns them into
				// CorruptedDocumentException or a plain Exception.
				throw new ParserConfigurationException(getErrorHeading("createDocumentBuilder") + "Error while creating DocumentBuilder: " + pce.getMessage());
			} catch (Exception exc) {
				throw new Exception(getErrorHeading("createDocumentBuilder") + "Unknown error occurred while creating document builder: " + exc.toString());
			}
		}

		return myDocumentBuilder;
	}

	private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
		try {
			// The setting is best effort: a parser without the feature keeps its own default, and
			// the builder is still created.
			factory.setFeature(feature, value);
		} catch (ParserConfigurationException pce) {
			// feature not supported by this parser implementation
		} catch (AbstractMethodError ame) {
			// a parser older than JAXP 1.3 (such as Crimson) has no features to set
		}
	}

	/**
	 * Creates a tree walker element with default parameters given by the constants for tree walker's
	 * "whatToShow" and "expandEntityReferences" variables. Those values are SHOW_ALL and true
	 * respectively.
	 */
	private TreeWalker createTreeWalker(Element node, NodeFilter nodeFilter) {

		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		Document doc = node.getOwnerDocument();
		TreeWalker tw = null;

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		try {
			// Delegates with SHOW_ALL, which leaves node selection to the filter. A null node
			// makes the overload throw DOMException, which is printed here, and a null walker is
			// returned.
			tw = createTreeWalker(node, NodeFilter.SHOW_ALL, nodeFilter, true);
		} catch (DOMException de) {
			de.printStackTrace();
		}
		return tw;
	}

	/**
	 * Creates a tree walker based on the given starting node and tree walker filter.
	 * 
	 * @param node Starting node in DOM tree.
	 * @param whatToShow An integer represented by using NodeFilter.SHOW_x constants. Only nodes
	 *            accepted by this bit set are considered.
	 * @param nodeFilter Pointer to the filter object which is accessed during constant dom traversal.
	 * @param expandEntityReferences Whether entity reference subtrees need to be expanded or not.
	 * @return TreeWalker.
	 */
	private TreeWalker createTreeWalker(Node node, int whatToShow, NodeFilter nodeFilter, boolean expandEntityReferences) {

		if (node == null) {
			// NOT_SUPPORTED_ERR signals a missing start node to the caller.
			throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "DOM007 Not supported");
		}

		// The walker is confined to the subtree of node and starts positioned on node itself.
		return new TreeWalkerImpl(node, whatToShow, nodeFilter, expandEntityReferences);
	}

	/**
	 * Returns the latest supported protocol version.
	 */
	private String getLatestProtocolVersion() {

		// ---------------------------------------------------------------------------
		// LOCAL VARIABLES
		// ---------------------------------------------------------------------------
		int latestIndex = mySupportedProtocolVersions.length - 1;

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		return mySupportedProtocolVersions[latestIndex];
	}

	/**
	 * Returns the error logging heading, i.e. class name etc.
	 */
	private String getErrorHeading(String method) {

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------
		return ("[" + getClass().getName()) + "] " + method + " failed: \n";
	}

	/**
	 * Returns the log heading, i.e. class name etc.
	 */
	private String getLogHeading() {

		// ---------------------------------------------------------------------------
		// FUNCTION BODY
		// ---------------------------------------------------------------------------

		return getClass().toString() + " - ";
	}

	/**
	 * Returns the live list, not a copy. It is null before any update and after
	 * cleanInvalidProducts, and each index appears at most once per update call.
	 */
	public ArrayList getInvalidProduct() {
		return invalidProductNum;
	}

	public void cleanInvalidProducts() {
		// The next update call creates a fresh list, so clearing affects only reads made in
		// between.
		invalidProductNum = null;
	}

}
