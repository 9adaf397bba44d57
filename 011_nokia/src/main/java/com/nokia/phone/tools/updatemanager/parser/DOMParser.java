/*
 * Turns installed product configuration files and server update responses into Product and
 * SubProduct objects, and builds the request strings sent to the update server. XML is parsed into
 * DOM documents by one DocumentBuilder that is created on first use and then reused. TreeWalkers
 * then pick out product and subProduct elements and read field values from the text inside
 * matching child elements. createInstalledProducts must run first, because it creates the error
 * list and stores the installed documents that updateProducts later looks up by response position.
 * Failures are not thrown to callers; they are collected as ErrorMessage entries for getErrorMsgs,
 * and rejected response positions are collected for getInvalidProduct.
 */
package com.nokia.phone.tools.updatemanager.parser;

import com.nokia.phone.tools.updatemanager.util.ErrorMessage;
import com.nokia.phone.tools.updatemanager.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;
import org.xml.sax.SAXException;

/**
 * Handles the XML input and output of the Update Manager using DOM parsing.
 */

public class DOMParser {

  /**
   * Protocol versions accepted in incoming documents, compared ignoring case.
   * getLatestProtocolVersion takes the last entry and writes it into every generated request, so
   * the newest version belongs at the end of the array.
   */
  private static final String[] mySupportedProtocolVersions = { "1.0" };

  /**
   * Built by createDocumentBuilder on its first call and reused for every later parse by this
   * instance.
   */
  private DocumentBuilder myDocumentBuilder = null;

  /**
   * Documents from the most recent createProducts call that contained at least one product
   * element, kept in input order. updateProducts reads it in step with the products created from
   * the same documents.
   */
  private Collection updateProductDoc = null;

  /**
   * Zero-based positions in the updateResponses list that failed to parse or were rejected.
   * updateProducts replaces the list on each call, and each position is added at most once per
   * call because the checks for one response are exclusive.
   */
  private ArrayList invalidProductNum = null;



  ///////////////////////////////////////////////////////////////////////////////////
  //
  // BEGIN STATIC VARIABLES
  //
  ///////////////////////////////////////////////////////////////////////////////////

  // Defines if builder created using this factory is namespace-aware.
  private static final boolean NAMESPACE_AWARE = false;

  // Defines if builder created using this factory is validating.
  private static final boolean VALIDATING = false;

  /**
   * Only the first request string returned by generateUpdateRequest starts with this declaration.
   */
  private static final String XML_HEADING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

  // Tags used in generating updateRequest
  private static final String UPDATE_REQUEST = "updateRequest";

  ///////////////////////////////////////////////////////////////////////////////////
  //
  // END STATIC VARIABLES
  //
  ///////////////////////////////////////////////////////////////////////////////////



  ///////////////////////////////////////////////////////////////////////////////////
  //
  // BEGIN CLASS MEMBERS
  //
  ///////////////////////////////////////////////////////////////////////////////////

  /**
   * Collected error messages.
   */
  private Collection errMsgList = null;

  /**
   * Product documents created from the installed product files.
   */
  private Collection productFiles = null;

  /**
   * Stores the products created from the update responses.
   */
  private Collection updateProducts = null;
  ///////////////////////////////////////////////////////////////////////////////////
  //
  // BEGIN FILE TAG CONSTANTS
  //
  ///////////////////////////////////////////////////////////////////////////////////

  // Configuration file tag constants
  public static final String CONFIGURATION_FILE = "configurationFile";

  // Update Response file tag constants
  public static final String UPDATE_RESPONSE = "updateResponse";

  ///////////////////////////////////////////////////////////////////////////////////
  //
  // END FILE TAG CONSTANTS
  //
  ///////////////////////////////////////////////////////////////////////////////////



  ///////////////////////////////////////////////////////////////////////////////////
  //
  // BEGIN ERROR TAG CONSTANTS
  //
  ///////////////////////////////////////////////////////////////////////////////////

  public static final String ERROR_RESPONSE = "errorResponse";

  /**
   * The text of the code and message elements is copied into the ErrorEvent by parseErrorResponse.
   */
  public static final String ERROR_CODE = "code";

  public static final String ERROR_MESSAGE = "message";

  ///////////////////////////////////////////////////////////////////////////////////
  //
  // END ERROR TAG CONSTANTS
  //
  ///////////////////////////////////////////////////////////////////////////////////



  ///////////////////////////////////////////////////////////////////////////////////
  //
  // BEGIN PRODUCT TAG CONSTANTS
  //
  ///////////////////////////////////////////////////////////////////////////////////

  public static final String PRODUCT_ELEMENT = "product";

  /**
   * The text of this element becomes the product id. validateProductModel rejects a product
   * without an id, and hasCorrectProductId uses this element to tie sub-products to their
   * enclosing product.
   */
  public static final String PRODUCT_ID = "productId";

  /**
   * Besides parsing, getProductNameValue reads this tag directly from an installed document to
   * name the product in error-response details.
   */
  public static final String PRODUCT_NAME = "productName";

  ///////////////////////////////////////////////////////////////////////////////////
  //
  // END PRODUCT TAG CONSTANTS
  //
  ///////////////////////////////////////////////////////////////////////////////////



  ///////////////////////////////////////////////////////////////////////////////////
  //
  // BEGIN SUBPRODUCT TAG CONSTANTS
  //
  ///////////////////////////////////////////////////////////////////////////////////

  public static final String SUB_PRODUCT_ELEMENT = "subProduct";

  /**
   * A sub-product's own id is read from this tag, while its parent product's id comes from the
   * productId elements of the enclosing product element.
   */
  public static final String SUB_PRODUCT_ID = "subProductId";

  public static final String SUB_PRODUCT_NAME = "subProductName";

  ///////////////////////////////////////////////////////////////////////////////////
  //
  // END SUB PRODUCT TAG CONSTANTS
  //
  ///////////////////////////////////////////////////////////////////////////////////



  ///////////////////////////////////////////////////////////////////////////////////
  //
  // BEGIN COMMON TAG CONSTANTS
  //
  ///////////////////////////////////////////////////////////////////////////////////

  public static final String PROTOCOL_VERSION = "protocolVersion";

  /**
   * Used by both product and sub-product elements when parsing, and written for both in generated
   * requests.
   */
  public static final String VERSION = "version";

  public static final String SHORT_DESCRIPTION = "shortdescription";

  /**
   * Parent element of month, day and year. A release date is built only when all three children
   * are found directly inside it.
   */
  public static final String RELEASE_DATE = "releaseDate";

  public static final String MONTH = "month";

  public static final String DAY = "day";

  public static final String YEAR = "year";

  public static final String DOWNLOAD_URL = "downloadURL";

  public static final String FILE_NAME = "fileName";

  public static final String FILE_TYPE = "fileType";

  /**
   * The size value is the element text, while its unit is read from the attribute named by
   * SIZE_UNIT on this same element.
   */
  public static final String FILE_SIZE = "fileSize";

  public static final String SIZE_UNIT = "unit";

  public static final String AUTHOR = "author";

  ///////////////////////////////////////////////////////////////////////////////////
  //
  // END COMMON TAG CONSTANTS
  //
  ///////////////////////////////////////////////////////////////////////////////////

  ///////////////////////////////////////////////////////////////////////////////////
  //
  // END CLASS MEMBERS
  //
  ///////////////////////////////////////////////////////////////////////////////////



  /**
   * <U>installedFiles</U> is a Collection of java.io.File objects. <br>
   * <U>subProductFiles</U> is a Collection of java.io.File objects.
   */
  public Collection createInstalledProducts( Collection installedFiles,
      Collection subProductFiles ) {

    // Receives the duplicate-named files recorded by the scan below; each recorded file is later
    // removed from the caller's subProductFiles argument.
    ArrayList finalSubProductFiles = new ArrayList();

    // Copies the caller's collection into an indexed list, so the scan can remove entries without
    // changing the argument while iterating it.
    Iterator tmp = subProductFiles.iterator();

    ArrayList subPrFiles = new ArrayList();

    while( tmp.hasNext() ) {

      subPrFiles.add( tmp.next() );
    }

    // Remove sub-product files whose file name occurs more than once.
    ArrayList subPrFilesCopy = (ArrayList)subPrFiles.clone();

    // For each outer file, counts same-named files, ignoring case, in the shrinking working list.
    // For example, with a/x.xml and b/X.xml the pass for a/x.xml counts two names, records b/X.xml
    // and drops a/x.xml from the working list. The next pass then only sees b/X.xml, so b/X.xml is
    // the one file recorded.
    for ( int i = 0; i < subPrFilesCopy.size(); i++ ) {

      int count = 0;
      File temp = (File)subPrFilesCopy.get( i );

      for ( int j = 0; j < subPrFiles.size(); j++ ) {

        if( temp.getName().equalsIgnoreCase( ( (File)subPrFiles.get( j ) ).getName() ) ) {

          count++;

          if( count > 1 ) {

            finalSubProductFiles.add( subPrFiles.get( j ) );
            // List.remove relies on File.equals, so this drops the outer file itself from the
            // working list and shifts later entries while the inner loop keeps counting.
            subPrFiles.remove( temp );
          }
        }
      }
    }

    // Removes recorded files from the caller's subProductFiles collection itself, so the argument
    // shrinks. In the example, b/X.xml is removed when its name is still found in the working
    // list, and a/x.xml stays to be parsed.
    for ( int i = 0; i < finalSubProductFiles.size(); i++ ) {

      File remover = (File)finalSubProductFiles.get( i );

      for ( int j = 0; j < subPrFiles.size(); j++ ) {

        if( remover.getName().equalsIgnoreCase( ( (File)subPrFiles.get( j ) ).getName() ) ) {

          subProductFiles.remove( remover );

          break;
        }
      }
    }

    // Stays null if createProducts throws. In that case the method returns null rather than an
    // empty collection, and no sub-products are attached.
    Collection installedProducts = null;

    Document tempDocument = null;

    // Creating product documents
    Collection productDocuments = new Vector();

    Iterator it = installedFiles.iterator();

    File tempFile;

    // init error message collection
    errMsgList = new Vector();

    // Each installed file is parsed on its own. Every failure becomes an ErrorMessage in
    // errMsgList, and the loop continues with the next file.
    while( it.hasNext() ) {

      tempFile = (File)it.next();

      try {

        Logger.log( getLogHeading() + "Creating product document from file: "
            + tempFile.getName() );

        // Reset before each parse, so a failed parse leaves null instead of the previous file's
        // document; the null checks below rely on this.
        tempDocument = null;

        tempDocument = createDocument( tempFile );
      }

      catch( CorruptedDocumentException e ) {

        ErrorMessage errMsg = new ErrorMessage();

        errMsg.setCorruptedErrB( true );

        // Installed-file errors pass false as the second argument, while every error recorded in
        // updateProducts passes true.
        errMsg.setCorruptedException( new CorruptedDocumentException( getErrorHeading( "createInstalledProduct" )
            + "Error while creating Product document from file: "

            + tempFile.getAbsoluteFile() + ". Message: " + e.getMessage() ), false );

        errMsgList.add( errMsg );
      }

      catch( Exception e ) {

        ErrorMessage errMsg = new ErrorMessage();

        errMsg.setErrB( true );

        errMsg.setException( new Exception( getErrorHeading( "createInstalledProducts" )
            + "Unknown error occurred while creating product document from file: "
            + tempFile.getAbsoluteFile() + ". Message: " + e.toString() ), false );

        errMsgList.add( errMsg );
      }

      // The protocol and root-element checks only record errors. A parsed document that fails them
      // is still added to productDocuments further down.
      if( tempDocument != null ) {

        if( !isSupportedProtocol( getProtocolVersion( tempDocument ) ) ) {

          ErrorMessage errMsg = new ErrorMessage();

          errMsg.setUnsupportErr( true );

          errMsg.setUnsupportException( new UnsupportedProtocolException( getErrorHeading( "createInstalledProduct" )
              + "Product document file ("

              + tempFile.getAbsoluteFile() + ") is using unsupported protocol version ("
              + getProtocolVersion( tempDocument ) + ")." ), false );

          errMsgList.add( errMsg );
        }

        else if( !isDocumentType( CONFIGURATION_FILE, tempDocument ) ) {

          ErrorMessage errMsg = new ErrorMessage();

          errMsg.setCorruptedErrB( true );

          errMsg.setCorruptedException( new CorruptedDocumentException( getErrorHeading( "createInstalledProduct" )
              + "Invalid document type. No <" + CONFIGURATION_FILE + "> tag found as root element from file: "
              + tempFile.getAbsoluteFile() ), false );

          errMsgList.add( errMsg );
        }
      }

      // getSubProductNodes turns a null document into an empty result, so this check also runs
      // after a failed parse and finds nothing. An installed product file containing subProduct
      // elements is reported but still kept.
      if( getSubProductNodes( tempDocument ).size() != 0 ) {

        ErrorMessage errMsg = new ErrorMessage();

        errMsg.setCorruptedErrB( true );

        errMsg.setCorruptedException( new CorruptedDocumentException( getErrorHeading( "createInstalledProduct" )
            + "Not valid " + CONFIGURATION_FILE + " document for product! <" + SUB_PRODUCT_ELEMENT
            + "> tags found from file: " + tempFile.getAbsoluteFile() ), false );

        errMsgList.add( errMsg );
      }

      if( tempDocument != null ) {

        productDocuments.add( tempDocument );

        // productFiles ends up referring to the same collection as productDocuments. It is
        // assigned only after a document parses, so it keeps its previous value when no file
        // parses.
        productFiles = productDocuments;
      }
    }

    // Creating sub-product documents
    Collection subProductDocuments = new Vector();

    // Sub-product files go through the same parse, protocol and root checks, which only record
    // errors. The one filter that decides whether a document is kept is whether it contains
    // subProduct elements.
    it = subProductFiles.iterator();

    while( it.hasNext() ) {

      tempFile = (File)it.next();

      try {

        Logger.log( getLogHeading() + "Creating sub-product document from file: "
            + tempFile.getName() );

        tempDocument = null;

        tempDocument = createDocument( tempFile );
      }

      catch( CorruptedDocumentException e ) {

        ErrorMessage errMsg = new ErrorMessage();

        errMsg.setCorruptedErrB( true );

        errMsg.setCorruptedException( new CorruptedDocumentException( getErrorHeading( "createInstalledProduct" )
            + "Error while creating Sub-Product document from file: "
            + tempFile.getAbsoluteFile() + ". Message: " + e.getMessage() ), false );

        errMsgList.add( errMsg );
      }

      catch( Exception e ) {

        ErrorMessage errMsg = new ErrorMessage();

        errMsg.setErrB( true );

        errMsg.setException( new Exception( getErrorHeading( "createInstalledProducts" )
            + "Unknown error occurred while creating sub-product document "

            + "from file: " + tempFile.getAbsoluteFile() + ". Message: "
            + e.toString() ), false );

        errMsgList.add( errMsg );
      }

      if( tempDocument != null ) {

        if( !isSupportedProtocol( getProtocolVersion( tempDocument ) ) ) {

          ErrorMessage errMsg = new ErrorMessage();

          errMsg.setUnsupportErr( true );

          errMsg.setUnsupportException( new UnsupportedProtocolException( getErrorHeading( "createInstalledProduct" )
              + "Sub-Product document file ("

              + tempFile.getAbsoluteFile() + ") is using unsupported protocol version ("
              + getProtocolVersion( tempDocument ) + ")." ), false );

          errMsgList.add( errMsg );
        }

        else if( !isDocumentType( CONFIGURATION_FILE, tempDocument ) ) {

          ErrorMessage errMsg = new ErrorMessage();

          errMsg.setCorruptedErrB( true );

          errMsg.setCorruptedException( new CorruptedDocumentException( getErrorHeading( "createInstalledProduct" )
              + "Invalid document type. No <" + CONFIGURATION_FILE + "> tag found as root element from file: "
              + tempFile.getAbsoluteFile() ), false );

          errMsgList.add( errMsg );
        }
      }

      // A null document from a failed parse also ends up here, because it yields no nodes. It is
      // therefore logged as ignored in addition to its earlier parse error.
      if( getSubProductNodes( tempDocument ).size() == 0 ) {

        Logger.log( getLogHeading() + "Not valid " + CONFIGURATION_FILE
            + " document for sub-product!" + " <" + SUB_PRODUCT_ELEMENT + "> tags not found "
            + "from file: " + tempFile.getAbsoluteFile() + ". File ignored." );
      }

      else if( tempDocument != null ) {

        subProductDocuments.add( tempDocument );
      }
    }

    Iterator iter = null;

    try {

      // All products from all installed documents are built in one call. If any single product is
      // invalid, createProducts throws and none of the installed products are returned. This call
      // also rebuilds updateProductDoc.
      installedProducts = createProducts( productDocuments );
    }

    catch( CorruptedDocumentException e ) {

      Logger.log( getLogHeading() + "Error while creating installed products." );

      ErrorMessage errMsg = new ErrorMessage();

      errMsg.setCorruptedErrB( true );

      errMsg.setCorruptedException( new CorruptedDocumentException( getErrorHeading( "createInstalledProducts" )
          + e.getMessage() ), false );

      errMsgList.add( errMsg );
    }

    Product tempProduct = null;

    if( installedProducts != null ) {

      iter = installedProducts.iterator();

      while( iter.hasNext() ) {

        tempProduct = (Product)iter.next();

        try {

          // Each product scans every sub-product document, and hasCorrectProductId decides which
          // subProduct elements belong to it. A failure for one product is recorded and the
          // remaining products are still processed; sub-products already attached before the
          // failure stay attached.
          createSubProducts( tempProduct, subProductDocuments );
        }

        catch( CorruptedDocumentException e ) {

          Logger.log( getLogHeading() + "Error while creating installed sub-products for product ("
              + tempProduct.getId() + ")." );

          ErrorMessage errMsg = new ErrorMessage();

          errMsg.setCorruptedErrB( true );

          errMsg.setCorruptedException( new CorruptedDocumentException( getErrorHeading( "createInstalledProducts" )
              + e.getMessage() ), false );

          errMsgList.add( errMsg );
        }
      }
    }

    return installedProducts;
  }

  /**
   * Method that updates given product according to the list of given update responses.
   */
  public void updateProducts( Collection products, ArrayList updateResponses ) {

    // Response i is treated as the answer for installed document i: the position is what goes into
    // invalidProductNum, and it is the index used to look up the product name in productFiles. The
    // method relies on errMsgList and productFiles set by an earlier createInstalledProducts call.
    // On return, updateProducts holds the products parsed from the responses, and each caller
    // product with a matching id has been updated and marked checked.
    Logger.log( getLogHeading()
        + "Updating products using the following number of responses: "
        + updateResponses.size() );

    Document tempDoc = null;

    Collection updateDocuments = new Vector();

    // Replaced on every call, so positions recorded by earlier calls are dropped.
    invalidProductNum = new ArrayList();

    // Create a Collection of update documents from given update responses.
    for ( int i = 0; i < updateResponses.size(); i++ ) {

      try {

        // Cleared before each parse, so a failed parse is seen as null by the checks below and not
        // as the previous response.
        tempDoc = null;

        tempDoc = createDocument( (String)updateResponses.get( i ) );
      }

      catch( CorruptedDocumentException e ) {

        invalidProductNum.add( new Integer( i ) );

        ErrorMessage errMsg = new ErrorMessage();

        errMsg.setCorruptedErrB( true );

        // The true argument marks every error recorded in this method, in contrast to the false
        // used for installed files.
        errMsg.setCorruptedException( new CorruptedDocumentException( getErrorHeading( "updateProducts" )
            + "Error while creating Update document: " + e.getMessage() ), true );

        errMsgList.add( errMsg );
      }

      catch( Exception e ) {

        invalidProductNum.add( new Integer( i ) );

        ErrorMessage errMsg = new ErrorMessage();

        errMsg.setErrB( true );

        errMsg.setException( new Exception( getErrorHeading( "updateProducts" )
            + "Unknown error occurred while creating update document: " + e.toString() ), true );

        errMsgList.add( errMsg );
      }

      if( tempDoc != null ) {

        // Protocol is checked before document type, so an error response with an unsupported
        // protocol is reported only as a protocol error. Exactly one of the three branches records
        // this position.
        if( !isSupportedProtocol( getProtocolVersion( tempDoc ) ) ) {

          invalidProductNum.add( new Integer( i ) );

          ErrorMessage errMsg = new ErrorMessage();

          errMsg.setUnsupportErr( true );

          errMsg.setUnsupportException( new UnsupportedProtocolException( getErrorHeading( "updateProduct" )
              + "Unsupported protocol version detected (" + getProtocolVersion( tempDoc ) + ")." ), true );

          errMsgList.add( errMsg );
        }

        else if( isDocumentType( ERROR_RESPONSE, tempDoc ) ) {

          Logger.log( getLogHeading() + "Error response detected. Creating ErrorEvent." );

          ErrorMessage errMsg = new ErrorMessage();

          errMsg.setResponseErr( true );

          // The event's code and details are filled from the response, but the details are
          // overwritten below with a sentence naming the product.
          ErrorEvent errEvent = parseErrorResponse( tempDoc );

          // Copies productFiles into a list and takes the installed document at the same index as
          // this response, then reads the last productName text found in it. A missing name
          // becomes an empty string.
          String prName = this.getProductNameValue( (Document)( new ArrayList( productFiles ) ).get( i ), PRODUCT_NAME );

          if( prName == null )
            prName = "";

          invalidProductNum.add( new Integer( i ) );

          errEvent.setDetails( "The product " + prName + " can not be updated and its available plug-ins can not be displayed" );

          errMsg.setResponseException( new ErrorResponseException( errEvent, getErrorHeading( "updateProducts" )
              + "Error Response detected!" ), true );

          errMsgList.add( errMsg );
        }

        else if( !isDocumentType( UPDATE_RESPONSE, tempDoc ) ) {

          invalidProductNum.add( new Integer( i ) );

          ErrorMessage errMsg = new ErrorMessage();

          errMsg.setCorruptedErrB( true );

          errMsg.setCorruptedException( new CorruptedDocumentException( getErrorHeading( "updateProduct" )
              + "Invalid document type. No <" + UPDATE_RESPONSE + "> tag found as root element!" ), true );

          errMsgList.add( errMsg );
        }
      }

      // Every response is added, including null from a failed parse, which createProducts skips
      // because it yields no product nodes. Parsed documents that were rejected are not removed,
      // so any product elements they contain still become products.
      updateDocuments.add( tempDoc );
    }

    try {

      // Also rebuilds updateProductDoc, which the loop below reads. If any product is invalid this
      // throws, and updateProducts is left empty.
      updateProducts = createProducts( updateDocuments );
    }

    catch( CorruptedDocumentException e ) {

      updateProducts = new Vector();

      Logger.log( getLogHeading() + "Error while creating products from update xml input." );

      ErrorMessage errMsg = new ErrorMessage();

      errMsg.setCorruptedErrB( true );

      errMsg.setCorruptedException( new CorruptedDocumentException( getErrorHeading( "updateProducts" )
          + e.getMessage() ), true );

      errMsgList.add( errMsg );
    }

    // Pairs each created product with the next document in updateProductDoc. This pairing lines up
    // one to one when each response document holds a single product element.
    Iterator updPrIt = updateProducts.iterator();

    Iterator updPrD = updateProductDoc.iterator();

    // Create the sub-products of each update product and apply it to the matching product.
    while( updPrIt.hasNext() ) {

      Product sPr = (Product)updPrIt.next();

      try {

        Document doc = null;

        doc = (Document)updPrD.next();

        // Sub-products for an update product come only from its own response document, never from
        // the installed sub-product files.
        createSubProducts( sPr, doc );
      }

      catch( CorruptedDocumentException e ) {

        Logger.log( getLogHeading() + "Error while creating sub-products for product ("
            + sPr.getId() + ") from update xml input." );

        Logger.log( getLogHeading() + "Error while creating products from update xml input." );

        ErrorMessage errMsg = new ErrorMessage();

        errMsg.setCorruptedErrB( true );

        errMsg.setCorruptedException( new CorruptedDocumentException( getErrorHeading( "updateProducts" )
            + e.getMessage() ), true );

        errMsgList.add( errMsg );
      }

      // Update the first not yet checked product with a matching id.
      Iterator prGuiIt = products.iterator();

      // Ids are compared ignoring case. The checked flag lets two responses with the same id
      // update two different caller products in turn, and the break stops the search at the first
      // match.
      while( prGuiIt.hasNext() ) {

        Product pr = (Product)prGuiIt.next();

        try {

          // call the update method
          if( pr.getId().equalsIgnoreCase( sPr.getId() ) && !pr.getChecked() ) {

            pr.updateProduct( sPr );

            // Once checked, this product is skipped by later responses with the same id during
            // this call. This method never clears the flag.
            pr.setChecked( true );

            break;
          }
        }

        catch( InvalidProductException e ) {

          // Thrown by Product.updateProduct. The product is left unchecked and unchanged, and the
          // search moves on to the next caller product.
          Logger.log( getLogHeading() + "Product id miss-match. Tried to update product ("
              + pr.getId() + ") with product (" + sPr.getId() + "). Product is not updated." );
        }
      }
    }
  } // End of updateProducts

  /**
   * Method for getting the error messages
   */
  public Collection getErrorMsgs() {

    // Null until createInstalledProducts first runs. The live collection is returned, so changes
    // made by the caller or by removeError act on the same list.
    return errMsgList;
  }

  /**
   * Method for removing error messages
   */
  public void removeError( ErrorMessage errMsg ) {

    // Removes the first entry equal to errMsg according to its equals method.
    errMsgList.remove( errMsg );
  }

  /**
   * Generates the XML input for the Update Server. <br>
   * <U>products</U> parameter is a list detected and installed Product instances.
   */
  public ArrayList generateUpdateRequest( Collection products ) {

    // Builds one complete updateRequest document per product instead of one document for all of
    // them. The returned list follows the iteration order of products and is empty when products
    // is empty.
    Logger.log( getLogHeading()
        + "Starting to generate updateRequest. Products to update " + products.size() );

    String updateRequest = XML_HEADING;

    // Tags used in generating updateRequest
    final String PRODUCT_OPEN = "<" + PRODUCT_ELEMENT + ">";
    final String PRODUCT_CLOSE = "</" + PRODUCT_ELEMENT + ">";
    final String SUBPRODUCT_OPEN = "<" + SUB_PRODUCT_ELEMENT + ">";
    final String SUBPRODUCT_CLOSE = "</" + SUB_PRODUCT_ELEMENT + ">";
    final String VERSION_OPEN = "<" + VERSION + ">";
    final String VERSION_CLOSE = "</" + VERSION + ">";
    final String PRODUCT_ID_OPEN = "<" + PRODUCT_ID + ">";
    final String PRODUCT_ID_CLOSE = "</" + PRODUCT_ID + ">";
    final String SUB_PRODUCT_ID_OPEN = "<" + SUB_PRODUCT_ID + ">";
    final String SUB_PRODUCT_ID_CLOSE = "</" + SUB_PRODUCT_ID + ">";

    Product tempProduct = null;

    Iterator it = products.iterator();

    ArrayList updateIDs = new ArrayList();

    int count = 0;

    while( it.hasNext() ) {

      // The protocolVersion attribute is the last entry of mySupportedProtocolVersions, which with
      // the single listed entry is 1.0.
      updateRequest = updateRequest + "<" + UPDATE_REQUEST + " " + PROTOCOL_VERSION
          + "=\"" + getLatestProtocolVersion() + "\">";

      tempProduct = (Product)it.next();

      updateRequest += PRODUCT_OPEN;

      updateRequest += PRODUCT_ID_OPEN + tempProduct.getId() + PRODUCT_ID_CLOSE;

      updateRequest += VERSION_OPEN + tempProduct.getVersion() + VERSION_CLOSE;

      // Each product element holds its productId and version, followed by one subProduct element
      // with subProductId and version for every installed sub-product, in index order.
      for ( int i = 0; i < tempProduct.getInstalledSubProductCount(); i++ ) {

        SubProduct tempSub = tempProduct.getInstalledSubProductAt( i );

        updateRequest += SUBPRODUCT_OPEN;

        updateRequest += SUB_PRODUCT_ID_OPEN + tempSub.getId() + SUB_PRODUCT_ID_CLOSE;

        updateRequest += VERSION_OPEN + tempSub.getVersion() + VERSION_CLOSE;

        updateRequest += SUBPRODUCT_CLOSE;
      }

      updateRequest += PRODUCT_CLOSE;

      // The closing tag is appended only to the stored copy; updateRequest is emptied right after
      // for the next product.
      updateIDs.add( updateRequest + "</" + UPDATE_REQUEST + ">" );

      // Only the first request starts with the XML heading
      updateRequest = "";

      count++;
    }

    Logger.log( getLogHeading() + "UpdateRequest generated: " + updateIDs );

    return updateIDs;
  }

  /**
   * This method is used to create an XML DOM Document object to be used in
   * creating product/sub-product lists. This method can be called to
   * create document objects from a Strings and java.io.Files.
   */
  private Document createDocument( Object source ) throws CorruptedDocumentException, Exception {

    // Accepts a File or a String. Any other type, including null, matches neither branch, so the
    // method returns null without an error.
    Document document = null;

    try {

      DocumentBuilder db = createDocumentBuilder();

      if( source instanceof File ) {

        File file = (File)source;

        if( file == null ) {

          throw new CorruptedDocumentException( getErrorHeading( "createDocument" )
              + "Cannot create document from " + "null file." );
        }

        // A missing file is reported as a corrupted document rather than as an IO failure.
        if( !file.exists() ) {

          throw new CorruptedDocumentException( getErrorHeading( "createDocument" )
              + "File cannot be found. File: " + file.getAbsoluteFile() );
        }

        document = db.parse( file );
      }

      else if( source instanceof String ) {

        String xmlString = (String)source;

        // The parser reads the characters of the string, so no charset is involved.
        document = db.parse( new org.xml.sax.InputSource( new java.io.StringReader( xmlString ) ) );
      }
    }

    catch( CorruptedDocumentException e ) {

      // Rethrown unchanged, so the general Exception catch below does not rewrap it as a plain
      // Exception.
      throw e;
    }

    catch( SAXException sxe ) {

      // Parse, read and builder-configuration failures all become CorruptedDocumentException,
      // which callers report as corrupted documents. Only other exceptions leave as a plain
      // Exception.
      throw new CorruptedDocumentException( getErrorHeading( "createDocument" )
          + "Error while parsing xml input: " + sxe.getMessage() );
    }

    catch( IOException ioe ) {

      throw new CorruptedDocumentException( getErrorHeading( "createDocument" )
          + "Error while reading xml input: " + ioe.getMessage() );
    }

    catch( ParserConfigurationException pce ) {

      throw new CorruptedDocumentException( getErrorHeading( "createDocument" )
          + "Error while constructing DocumentBuilder: " + pce.getMessage() );
    }

    catch( Exception e ) {

      throw new Exception( getErrorHeading( "createDocument" )
          + "Unknown error occurred while creating document: " + e.toString() );
    }

    return document;
  }

  /**
   * Iterates through the given DOM Document and creates a Collection of
   * all the <U>product</U> tag subtree starting Nodes.
   */
  private Collection getProductNodes( Document document ) {

    // Collects, in the order the walker returns them, the nodes that ElementFilter accepts for the
    // product tag. A null document gives an empty collection.
    Collection nodeList = new Vector();

    if( document != null ) {

      TreeWalker tw = createTreeWalker( document.getDocumentElement(), new ElementFilter(
          PRODUCT_ELEMENT ) );

      for ( Node currentNode; ( currentNode = tw.nextNode() ) != null; ) {

        nodeList.add( currentNode );
      }
    }

    return nodeList;
  }

  /**
   * Iterates through the given DOM Documents and creates a Collection of
   * all the <U>subProduct</U> tag subtree starting Nodes. The Document instances
   * given as a parameter should be the configuration.xml DOM Documents of
   * currently installed products.
   */
  private Collection getSubProductNodes( Collection documents ) {

    // Nodes from all documents are gathered into one flat collection, following the iteration
    // order of documents.
    Collection nodeList = new Vector();

    Document tempDoc = null;

    Iterator it = documents.iterator();

    while( it.hasNext() ) {

      tempDoc = (Document)it.next();

      TreeWalker tw = createTreeWalker( tempDoc.getDocumentElement(), new ElementFilter(
          SUB_PRODUCT_ELEMENT ) );

      for ( Node currentNode; ( currentNode = tw.nextNode() ) != null; ) {

        nodeList.add( currentNode );
      }
    }

    return nodeList;
  }

  /**
   * Iterates through the given DOM Document and creates a Collection of
   * all the <U>subProduct</U> tag subtree starting Nodes. The Document instance
   * given as parameter should be the configuration.xml DOM Document of
   * currently installed product.
   */
  private Collection getSubProductNodes( Document document ) {

    // A null document is not wrapped, so the result is empty; createInstalledProducts relies on
    // this after failed parses.
    Collection docs = new Vector();

    if( document != null )
      docs.add( document );

    return getSubProductNodes( docs );
  }

  /**
   * Iterates through the given documents Collection and initializes
   * Product instances corresponding the data of each document.
   */
  private Collection createProducts( Collection documents ) throws CorruptedDocumentException {

    Logger.log( getLogHeading() + "Creating products." );

    Collection productList = new Vector();

    Product tempProduct;

    Document document = null;

    Iterator it = documents.iterator();

    Iterator pIt;

    // used to populate new update product list
    updateProductDoc = new Vector();

    // updateProductDoc was just reset, so it describes only the documents of this call. Both
    // createInstalledProducts and updateProducts come through here, and whichever ran last
    // determines its contents.
    while( it.hasNext() ) {

      document = (Document)it.next();

      Collection nodes = getProductNodes( document );

      // remember the documents which contain products
      if( nodes != null ) {

        if( nodes.size() > 0 )
          updateProductDoc.add( document );
      }

      pIt = nodes.iterator();

      while( pIt.hasNext() ) {

        try {

          tempProduct = parseProduct( (Element)pIt.next() );

          Logger.log( getLogHeading() + "Product created! Name: "
              + tempProduct.getName() + ", Id: " + tempProduct.getId() );

          productList.add( tempProduct );
        }

        catch( CorruptedDocumentException e ) {

          // The first invalid product aborts the whole call, and the products already built are
          // discarded along with productList. updateProductDoc keeps the documents it recorded up
          // to that point.
          throw new CorruptedDocumentException( getErrorHeading( "createProducts" )
              + e.getMessage() );
        }
      }
    }

    return productList;
  }

  /**
   * Iterates through the given documents Collection and initializes
   * SubProduct instances corresponding the data of each document and
   * adds the products to the given Product instance. <br>
   * <U>theProduct</U> parameter should be a Product instance initialized
   * by the product data extracted from a product configuration.xml file.<br>
   * <U>documents</U> parameter should be a Collection of of product
   * configuration.xml DOM Documents.
   */
  private void createSubProducts( Product theProduct, Collection documents )
      throws CorruptedDocumentException {

    // Collects subProduct elements from all given documents on every call and keeps only those
    // whose enclosing product id matches. An invalid sub-product stops the rest, while those
    // already added stay on theProduct.
    Logger.log( getLogHeading()
        + "Creating sub-products for product Id: " + theProduct.getId() );

    SubProduct subProduct;

    Iterator it = getSubProductNodes( documents ).iterator();

    while( it.hasNext() ) {

      try {

        Node currentNode = (Node)it.next();

        // The node is a subProduct element, and it matches only when its direct parent is a
        // product element containing a productId equal to theProduct's id.
        if( hasCorrectProductId( currentNode, theProduct.getId() ) ) {

          subProduct = parseSubProduct( (Element)currentNode );

          Logger.log( getLogHeading() + "Sub-product created. Name: "
              + subProduct.getName() + ", Id: " + subProduct.getId() + ", Version: "
              + subProduct.getVersion() );

          theProduct.addInstalledSubProduct( subProduct );
        }
      }

      catch( CorruptedDocumentException e ) {

        throw new CorruptedDocumentException( getErrorHeading( "createSubProducts" )
            + e.getMessage() );
      }
    }
  }

  /**
   * Initializes SubProduct instances corresponding the data of the given
   * DOM document and adds the products to the given Product instance. <br>
   * <U>theProduct</U> parameter should be a Product instance initialized
   * by the product data extracted from a product configuration.xml file.<br>
   * <U>document</U> parameter should be a product configuration.xml
   * DOM Document.
   * 
   */
  private void createSubProducts( Product theProduct, Document document )
      throws CorruptedDocumentException {

    Collection tempDocuments = new Vector();

    // The document is not checked for null here; in updateProducts it comes from updateProductDoc,
    // which only ever receives documents that parsed.
    tempDocuments.add( document );

    try {

      createSubProducts( theProduct, tempDocuments );
    }

    catch( CorruptedDocumentException e ) {

      throw e;
    }
  }

  /**
   * Initializes a Product instance with the data of a given <U>Element</U>
   * instance.
   */
  private Product parseProduct( Element element ) throws CorruptedDocumentException {

    Logger.log( getLogHeading() + "Parsing product contents." );

    Product newProduct = new Product();

    // Visits the nodes accepted by ContentFilter with argument 0 and assigns each field by the
    // name of the visited node's parent element, ignoring case. When a tag occurs more than once,
    // the later value overwrites the earlier one.
    TreeWalker tw = createTreeWalker( element, new ContentFilter( 0 ) );

    Node currentNode = null, parentNode = null;

    // Kept until the walk ends, because the three date parts come from separate elements.
    String month = null, day = null, year = null;

    while( ( currentNode = tw.nextNode() ) != null ) {

      parentNode = currentNode.getParentNode();

      if( parentNode.getNodeName().equalsIgnoreCase( PRODUCT_NAME )
          && currentNode.getNodeValue() != null )
        newProduct.setName( currentNode.getNodeValue() );

      if( parentNode.getNodeName().equalsIgnoreCase( FILE_NAME )
          && currentNode.getNodeValue() != null )
        newProduct.setFileName( currentNode.getNodeValue() );

      if( parentNode.getNodeName().equalsIgnoreCase( FILE_TYPE )
          && currentNode.getNodeValue() != null )
        newProduct.setFileType( currentNode.getNodeValue() );

      // The unit is read from the fileSize element's attribute each time a child of fileSize is
      // visited, and the size from that child's value.
      if( parentNode.getNodeName().equalsIgnoreCase( FILE_SIZE ) ) {

        if( parentNode.hasAttributes() ) {

          Node node = parentNode.getAttributes().getNamedItem( SIZE_UNIT );

          if( node != null )
            newProduct.setSizeUnit( node.getNodeValue() );
        }

        if( currentNode.getNodeValue() != null )
          newProduct.setFileSize( currentNode.getNodeValue() );
      }

      if( parentNode.getNodeName().equalsIgnoreCase( AUTHOR )
          && currentNode.getNodeValue() != null )
        newProduct.setAuthor( currentNode.getNodeValue() );

      if( parentNode.getNodeName().equalsIgnoreCase( PRODUCT_ID )
          && currentNode.getNodeValue() != null )
        newProduct.setId( currentNode.getNodeValue() );

      if( parentNode.getNodeName().equalsIgnoreCase( VERSION )
          && currentNode.getNodeValue() != null )
        newProduct.setVersion( currentNode.getNodeValue() );

      if( parentNode.getNodeName().equalsIgnoreCase( SHORT_DESCRIPTION )
          && currentNode.getNodeValue() != null )
        newProduct.setShortDescription( currentNode.getNodeValue() );

      // Get the date from year, month and day tags and create a java.util.Date object.
      if( parentNode.getParentNode().getNodeName().equalsIgnoreCase( RELEASE_DATE ) ) {

        if( parentNode.getNodeName().equalsIgnoreCase( MONTH ) ) {

          if( currentNode.getNodeValue() != null )
            month = new String( currentNode.getNodeValue() );
        }

        else if( parentNode.getNodeName().equalsIgnoreCase( DAY ) ) {

          if( currentNode.getNodeValue() != null )
            day = new String( currentNode.getNodeValue() );
        }

        else if( parentNode.getNodeName().equalsIgnoreCase( YEAR )
            && currentNode.getNodeValue() != null )
          year = new String( currentNode.getNodeValue() );
      }

      if( parentNode.getNodeName().equalsIgnoreCase( DOWNLOAD_URL )
          && currentNode.getNodeValue() != null )
        newProduct.setDownloadURL( currentNode.getNodeValue() );
    }

    // The date stays null unless year, month and day were all found and parse together.
    newProduct.setReleaseDate( parseReleaseDate( year, month, day ) );

    try {

      Logger.log( getLogHeading() + "Validating product." );

      // A missing id is the only check; every other field may stay unset.
      validateProductModel( newProduct );
    }

    catch( InvalidProductException e ) {

      throw new CorruptedDocumentException( getErrorHeading( "parseProduct" )
          + e.getMessage() );
    }

    return newProduct;
  }

  /**
   * Checks the validity of a ProductModel instance.
   */
  private void validateProductModel( ProductModel pr ) throws InvalidProductException {

    // Only id is required, and it is checked only for null, so an empty id string passes.
    if( pr.getId() == null ) {

      Logger.log( getLogHeading() + "Error while validating ProductModel. Invalid Id: null." );

      throw new InvalidProductException( getErrorHeading( "validateProductModel" )
          + "Invalid Id: null." );
    }
  }

  /**
   * Initializes a SubProduct instance with the data of a given <U>Element</U>
   * instance.
   */
  private SubProduct parseSubProduct( Element element ) throws CorruptedDocumentException {

    Logger.log( getLogHeading() + "Parsing sub-product contents." );

    SubProduct newProduct = new SubProduct();

    // Same walk as parseProduct, but with ContentFilter argument 1 and reading subProductName and
    // subProductId instead of the product tags. The remaining fields and the date handling are
    // identical.
    TreeWalker tw = createTreeWalker( element, new ContentFilter( 1 ) );

    Node currentNode = null, parentNode = null;

    String month = null, day = null, year = null;

    while( ( currentNode = tw.nextNode() ) != null ) {

      parentNode = currentNode.getParentNode();

      if( parentNode.getNodeName().equalsIgnoreCase( SUB_PRODUCT_NAME )
          && currentNode.getNodeValue() != null )
        newProduct.setName( currentNode.getNodeValue() );

      if( parentNode.getNodeName().equalsIgnoreCase( FILE_NAME )
          && currentNode.getNodeValue() != null )
        newProduct.setFileName( currentNode.getNodeValue() );

      if( parentNode.getNodeName().equalsIgnoreCase( FILE_TYPE )
          && currentNode.getNodeValue() != null )
        newProduct.setFileType( currentNode.getNodeValue() );

      if( parentNode.getNodeName().equalsIgnoreCase( FILE_SIZE ) ) {

        if( parentNode.hasAttributes() ) {

          Node node = parentNode.getAttributes().getNamedItem( SIZE_UNIT );

          if( node != null )
            newProduct.setSizeUnit( node.getNodeValue() );
        }

        if( currentNode.getNodeValue() != null )
          newProduct.setFileSize( currentNode.getNodeValue() );
      }

      if( parentNode.getNodeName().equalsIgnoreCase( AUTHOR )
          && currentNode.getNodeValue() != null )
        newProduct.setAuthor( currentNode.getNodeValue() );

      if( parentNode.getNodeName().equalsIgnoreCase( SUB_PRODUCT_ID )
          && currentNode.getNodeValue() != null )
        newProduct.setId( currentNode.getNodeValue() );

      if( parentNode.getNodeName().equalsIgnoreCase( VERSION )
          && currentNode.getNodeValue() != null )
        newProduct.setVersion( currentNode.getNodeValue() );

      if( parentNode.getNodeName().equalsIgnoreCase( SHORT_DESCRIPTION )
          && currentNode.getNodeValue() != null )
        newProduct.setShortDescription( currentNode.getNodeValue() );

      // Get the date from year, month and day tags and create a java.util.Date object.
      if( parentNode.getParentNode().getNodeName().equalsIgnoreCase( RELEASE_DATE ) ) {

        if( parentNode.getNodeName().equalsIgnoreCase( MONTH ) ) {

          if( currentNode.getNodeValue() != null )
            month = new String( currentNode.getNodeValue() );
        }

        else if( parentNode.getNodeName().equalsIgnoreCase( DAY ) ) {

          if( currentNode.getNodeValue() != null )
            day = new String( currentNode.getNodeValue() );
        }

        else if( parentNode.getNodeName().equalsIgnoreCase( YEAR )
            && currentNode.getNodeValue() != null )
          year = new String( currentNode.getNodeValue() );
      }

      if( parentNode.getNodeName().equalsIgnoreCase( DOWNLOAD_URL )
          && currentNode.getNodeValue() != null )
        newProduct.setDownloadURL( currentNode.getNodeValue() );
    }

    newProduct.setReleaseDate( parseReleaseDate( year, month, day ) );

    try {

      Logger.log( getLogHeading() + "Validating sub-product." );

      validateProductModel( newProduct );
    }

    catch( InvalidProductException e ) {

      throw new CorruptedDocumentException( getErrorHeading( "parseSubProduct" )
          + e.getMessage() );
    }

    return newProduct;
  }

  /**
   * Initializes an ErrorEvent object with the data from a given
   * Document instance.
   */
  private ErrorEvent parseErrorResponse( Document document ) {

    Logger.log( getLogHeading() + "Parsing Error contents." );

    // Starts from fixed constructor values. Only the code and details are then filled from the
    // document, and if either tag repeats, the last value wins.
    ErrorEvent errEvent = new ErrorEvent( this, 1, 0 );

    // Walks the whole document from its root with ContentFilter argument 3 and matches values by
    // parent element name.
    TreeWalker tw = createTreeWalker( document.getDocumentElement(), new ContentFilter( 3 ) );

    Node currentNode = null, parentNode = null;

    while( ( currentNode = tw.nextNode() ) != null ) {

      parentNode = currentNode.getParentNode();

      if( parentNode.getNodeName().equalsIgnoreCase( ERROR_CODE )
          && currentNode.getNodeValue() != null )
        errEvent.setErrorCode( currentNode.getNodeValue() );

      if( parentNode.getNodeName().equalsIgnoreCase( ERROR_MESSAGE )
          && currentNode.getNodeValue() != null )
        errEvent.setDetails( currentNode.getNodeValue() );
    }

    return errEvent;
  }

  /**
   * Returns the protocol version number defined in a given Document instance.
   */
  private String getProtocolVersion( Document document ) {

    String version = null;

    // Returns null for a null document or for a root element without the attribute;
    // isSupportedProtocol then reports that as unsupported.
    if( document != null ) {

      Element element = document.getDocumentElement();

      if( element.hasAttributes() ) {

        Node node = element.getAttributes().getNamedItem( PROTOCOL_VERSION );

        if( node != null )
          version = node.getNodeValue();
      }
    }

    return version;
  }

  /**
   * Checks if the given node has a product tag with an id matching <U>productId</U>
   */
  private boolean hasCorrectProductId( Node node, String productId ) {

    boolean correctId = false;

    // Only a node whose direct parent is a product element can match. getElementsByTagName
    // searches all descendants of that product, so every productId element beneath it is compared.
    Node parentNode = node.getParentNode();

    NodeList list = null;

    String idValue = "";

    if( PRODUCT_ELEMENT.equalsIgnoreCase( parentNode.getNodeName() ) )
      list = ( (Element)parentNode ).getElementsByTagName( PRODUCT_ID );

    if( list == null || list.getLength() <= 0 )
      correctId = false;

    else {

      for ( int i = 0; i < list.getLength(); i++ ) {

        NodeList childNodes = list.item( i ).getChildNodes();

        for ( int j = 0; j < childNodes.getLength(); j++ ) {

          Node elem = childNodes.item( j );

          // Takes the last text child of each productId element. If an element has no text child,
          // idValue keeps whatever the previous element set.
          if( elem.getNodeType() == Node.TEXT_NODE )
            idValue = elem.getNodeValue();
        }

        // Compared ignoring case; a null productId never matches, and one match is enough to
        // return true.
        if( productId != null && productId.equalsIgnoreCase( idValue ) )
          correctId = true;
      }
    }

    return correctId;
  } // End of hasCorrectProductId

  /**
   * Method for getting all successfully updated products.
   *
   */
  public Collection getSuccessfulUpdateProducts() {

    // Holds every product parsed from the last set of responses, whether or not it found and
    // updated a matching caller product.
    return updateProducts;
  }

  /**
   * Returns the value of a given node tag as String
   */
  private String getProductNameValue( Document document, String tagName ) {

    String prName = null;

    document.getDocumentElement().getParentNode();

    // Searches the whole document, so the result is the last text child of the last element with
    // this name, or null when there is none.
    NodeList list = document.getElementsByTagName( tagName );

    try {

      if( list != null && list.getLength() > 0 ) {

        for ( int i = 0; i < list.getLength(); i++ ) {

          NodeList childNodes = list.item( i ).getChildNodes();

          for ( int j = 0; j < childNodes.getLength(); j++ ) {

            Node elem = childNodes.item( j );

            if( elem.getNodeType() == Node.TEXT_NODE )
              prName = elem.getNodeValue();
          }
        }
      }
    }

    catch( ConcurrentModificationException e ) {

      // Any error during the scan ends it, and the value found so far is returned.
      return prName;
    }

    catch( Throwable e ) {

      return prName;
    }

    return prName;
  } // End getProductNameValue

  /**
   * Checks if the given protocol version is supported.
   */
  private boolean isSupportedProtocol( String protocolVersion ) {

    boolean supported = false;

    boolean notChecked = true;

    // notChecked stops the loop at the first match. For example, 1.0 is supported, while 2.0 or
    // null compare unequal to every entry and give false.
    for ( int i = 0; i < mySupportedProtocolVersions.length && notChecked; i++ ) {

      if( mySupportedProtocolVersions[i].equalsIgnoreCase( protocolVersion ) ) {

        supported = true;

        notChecked = false;
      }
    }

    if( supported )
      Logger.log( getLogHeading()
          + "Document is using supported protocol version: " + protocolVersion );

    else
      Logger.log( getLogHeading()
          + "Document is using unsupported protocol version: "

          + protocolVersion );

    return supported;
  }

  /**
   * Checks if the given document is of the given type.
   */
  private boolean isDocumentType( String type, Document document ) {

    boolean correctType = false;

    // The root element name is compared ignoring case. A null document is logged and returns false
    // without reading a root.
    if( document != null && type.equalsIgnoreCase( getRootElementName( document ) ) ) {

      Logger.log( getLogHeading()
          + "Document type: " + getRootElementName( document ) );

      correctType = true;
    }

    else if( document == null )
      Logger.log( getLogHeading() + "Document type: null" );

    return correctType;
  }

  /**
   * Returns the name of the root element of a given document.
   */
  private String getRootElementName( Document document ) {

    return document.getDocumentElement().getNodeName();
  }

  /**
   * Method for creating a java.util.Date object from given String parameters.
   * <P>
   * <U>year</U> parameter should be given as YYYY,
   * <U>month</U> accepts MM format and
   * <U>day</U> accepts DD format.
   * @param year
   *               String representation of year value.
   * @param month
   *               String representation of month value.
   * @param day            
   *               String representation of day value.
   * @return
   *         A java.util.Date object constructed using given string values.
   */
  private Date parseReleaseDate( String year, String month, String day ) {

    Date releaseDate = null;

    if( year != null && month != null && day != null ) {

      // The parts are joined with dots, and the M and d fields accept one or two digits, so month
      // 03 or 3 and day 07 or 7 all parse. SimpleDateFormat is lenient by default, so an
      // out-of-range value such as month 13 rolls over instead of failing. Only text it cannot
      // read raises ParseException, which is logged and leaves the date null.
      SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy.M.d" );

      StringBuffer date = new StringBuffer();

      date.append( year );

      date.append( "." );

      date.append( month );

      date.append( "." );

      date.append( day );

      try {

        releaseDate = dateFormat.parse( date.toString() );
      }

      catch( ParseException e ) {

        Logger.log( getLogHeading() + "Invalid release date. Year: " + year + ", Month: "
            + month + ", Day: " + day + ". Release date could not be constructed." );
      }
    }

    return releaseDate;
  }

  /**
   * Creates and configures DocumentBuilder.
   */
  private DocumentBuilder createDocumentBuilder() throws ParserConfigurationException, Exception {

    // Built once per instance; later calls return the cached builder without configuring it again.
    if( myDocumentBuilder == null ) {

      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

      Logger.log( getLogHeading() + "Creating DocumentBuilder. NamespaceAware: "
          + NAMESPACE_AWARE + ", Validating: " + VALIDATING );

      dbf.setNamespaceAware( NAMESPACE_AWARE );

      dbf.setValidating( VALIDATING );

      try {

        // Do not resolve external entities or external DTDs
        dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );

        dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

        dbf.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );

        // If any setFeature call fails, no builder is stored, so myDocumentBuilder stays null and
        // the next call tries again from the start.
        myDocumentBuilder = dbf.newDocumentBuilder();

        myDocumentBuilder.setErrorHandler( new DOMErrorHandler() );
      }

      catch( ParserConfigurationException pce ) {

        // Parser with specified options can't be built
        throw new ParserConfigurationException( getErrorHeading( "createDocumentBuilder" )
            + "Error while creating DocumentBuilder: " + pce.getMessage() );
      }

      catch( Exception e ) {

        throw new Exception( getErrorHeading( "createDocumentBuilder" )
            + "Unknown error occurred while creating document builder: " + e.toString() );
      }
    }

    return myDocumentBuilder;
  }

  /**
   * Create a new TreeWalker over the subtree rooted at the specified node,
   * with the default whatToShow value <code>NodeFilter.SHOW_ALL</code> and
   * entity reference expansion enabled.
   * @param root  The node which will be iterated together with its children.
   *              The TreeWalker interface may also be used independently of
   *              Nodes, with this node used as a context.
   * @param filter the NodeFilter to be used with this TreeWalker, or
   *               <code>null</code> to indicate no filter.
   */
  private TreeWalker createTreeWalker( Element root, NodeFilter filter ) {

    root.getOwnerDocument();

    TreeWalker walker = null;

    try {

      // Shows every node type and expands entity references, leaving the filter to choose which
      // nodes the walker returns. A DOMException from the other overload is printed, and null is
      // returned.
      walker = createTreeWalker( root, NodeFilter.SHOW_ALL, filter, true );
    }

    catch( DOMException domExc ) {

      domExc.printStackTrace();
    }

    return walker;
  }

  /**
   * Create a new TreeWalker  given the specified
   * <code>Node</code>, <code>whatToShow</code> flags, and
   * <code>Filter</code>.
   * @param root          The node which will be iterated together with its children.
   *                      The TreeWalker interface may also be used independently of
   *                      Nodes, with this node used as a context.
   * @param whatToShow    This flag specifies which node types may appear in the
   *                      logical document view presented by the tree-walker. See the
   *                      description of <code>NodeFilter</code> for the set of possible
   *                      <code>SHOW_</code> values.These flags can be combined using
   *                      <code>OR</code>.
   * @param filter        The <code>NodeFilter</code> to be used with this
   *                      <code>TreeWalker</code>, or <code>null</code> to indicate no filter.
   * @param entityReferenceExpansion  If this is set to <code>false</code>, the
   *                      children of entity reference nodes are not visible as far
   *                     as the <code>TreeWalker</code> are concerned, and the
   *                     <CODE>ENTITY_REFERENCE</CODE> node has no children, regardless of
   *                     whether or not they have children in the document tree.
   *                     On the other hand, if it is <CODE>true</CODE>, the tree view of
   *                     the iterated subtree has these entity expanded, and the
   *                     subtree of an <CODE>ENTITY_REFERENCE</CODE> node has the same
   *                     value as the replacement subtree of the corresponding
   *                     <CODE>ENTITY</CODE> node.
   * @exception DOMException
   *   NOT_SUPPORTED_ERR: Raised if the specified root node is
   *   <code>null</code>.
   */
  private TreeWalker createTreeWalker( Node root, int whatToShow, NodeFilter filter, boolean expandEntityRef ) {

    // Checks for null here so TreeWalkerImpl is never built with a null root.
    if( root == null ) {

      throw new DOMException( DOMException.NOT_SUPPORTED_ERR, "DOM007 Not supported" );
    }

    TreeWalker walker = new TreeWalkerImpl( root, whatToShow, filter, expandEntityRef );

    return walker;
  }

  /**
   * Returns the latest (the most recent) supported protocol version.
   */
  private String getLatestProtocolVersion() {

    // Takes the last array entry as the latest version; with the single listed entry this returns
    // 1.0.
    return mySupportedProtocolVersions[mySupportedProtocolVersions.length - 1];
  }

  /**
   * Creates a <U>java.lang.String</U> object to describe the
   * source class and message of an occurred error.
   */
  private String getErrorHeading( String message ) {

    // Produces text in square brackets with the class name, then the given method name and the
    // word failed, ending with a newline. Each wrapper adds one more heading. A missing product id
    // reported from createInstalledProducts therefore carries four stacked headings, for
    // createInstalledProducts, createProducts, parseProduct and validateProductModel, before the
    // text Invalid Id: null.
    StringBuffer sb = new StringBuffer();

    sb.append( "[" );

    sb.append( this.getClass().getName() );

    sb.append( "] " );

    sb.append( message );

    sb.append( " failed: \n" );

    return sb.toString();
  }

  /**
   * Creates a <U>java.lang.String</U> object to describe the
   * source class in log messages.
   */
  private String getLogHeading() {

    StringBuffer sb = new StringBuffer();

    // Class.toString puts the word class before the fully qualified name, so every log line begins
    // that way and is followed by a dash separator.
    sb.append( this.getClass().toString() );

    sb.append( " - " );

    return sb.toString();
  }

  /**
   * Method to get information of invalid products
   */
  public ArrayList getInvalidProduct() {

    // Null before the first updateProducts call and after cleanInvalidProducts; otherwise it
    // returns the live list of rejected response positions.
    return invalidProductNum;
  }

  /**
   * Clears the list of invalid products.
   */
  public void cleanInvalidProducts() {

    // Sets the field to null rather than emptying the list, so getInvalidProduct returns null
    // until updateProducts runs again.
    invalidProductNum = null;
  }

} // End of DOMParser
