package com.nokia.registration;

import com.nokia.wtk.util.PropertyEditors;
import com.nokia.wtk.util.Trace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Manages the contents of a registration file.  A registration file
 * is a properties file holding the user name, the serial number
 * and the product key.
 * Product keys are stored in the form returned by
 * {@link com.nokia.registration.ProductKey#toExternalForm }.
 * 
 */
public class RegistrationFile {
	
    /**
     * Property names used by store and load. Changing them makes existing files unreadable.
     */
    public static final String PRODUCT_KEY = "Product-Key";
    public static final String USERNAME = "Username";
    public static final String SERIAL_NUMBER = "Serial-Number";
    public static final String EXTENSION = ".txt";

    /** Registering user name. */
    private String userName;

    /** Serial number. */
    private String serialNumber;

    /** Product key. */
    private ProductKey productKey;

    /** Product name. */
    private String productName;

    /** Constructs a uninitialized registration file. */
    public RegistrationFile() {
    }

    /**
     * Constructs and initializes a registration file from a string.
	 * Calls load(InputStream)
     * @param contents a registration file's contents.
     * @exception ProductKeyException product key in stream is invalid.
     * @exception RegistrationFileFormatException
     * registration file has an invalid format.
     */
    public RegistrationFile(String contents)
      throws IOException, ProductKeyException {
        // ISO-8859-1 matches the byte encoding Properties.load(InputStream) expects. toString
        // decodes with the same charset, so the text round-trips.
        this(new ByteArrayInputStream(contents.getBytes("8859_1")));
    }

    /**
     * Constructs and initializes a registration file from a stream.
     * @param in a stream from which to initialize the registration file.
     * @exception ProductKeyException product key in stream is invalid.
     * @exception IOException an I/O error occurs while reading the stream
     * @exception RegistrationFileFormatException
     * registration file has an invalid format.
     */
    public RegistrationFile(InputStream in)
      throws IOException, ProductKeyException {
        load(in);
    }

    /**
     * Gets the product key of this registration file.
     * @return a {@link ProductKey} object.
     */
    public ProductKey getProductKey() {
        return productKey;
    }
    
    /**
     * Sets the products key.
     * @param productKey new product key.
     */
    public void setProductKey(ProductKey productKey) {
        this.productKey = productKey;
    }

    /**
     * Sets the product key string.
     * @param value key value (string form).  If null,
     * clears the existing product key.
     * @exception ProductKeyException product key is invalid.
     */
    public void setProductKey(String value) throws ProductKeyException {
        if (value == null)  {
            productKey = null;
			if (!ProductKey.inverted){
				return;
			}
        }
        productKey = new ProductKey(value);
    }

    /** Gets the user name. */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the user name.
     * @param value user name.
     */
    public void setUserName(String value) {
        userName = value;
    }

    /** Gets the serial number. */
    public String getSerialNumber() {
        return serialNumber;
    }
    
    /**
     * Sets the serial number.
     * @param value serial number.
     */
    public void setSerialNumber(String value) {
        serialNumber = value;
    }

    /**
     * Set the product name, used as the comment line.
     * @param value product name.
     */
    public void setProductName(String value) {
        productName = value;
    }
    
    /**
     * Saves the contents of the registration file to a stream.
     * @param out output to which to save the file.
     * @exception IOException an I/O error occurs
     * writing to the stream.
     */
    public void store(OutputStream out)
      throws IOException {
        // Null fields are omitted from the output. Because load requires all three keys, a file
        // stored with any of them missing cannot be loaded back.
        Properties props = new Properties();
        if (userName != null) {
            props.setProperty(USERNAME, userName);
        }
        if (serialNumber != null) {
            props.setProperty(SERIAL_NUMBER, serialNumber);
        }
        if (productKey != null) {
            props.setProperty(PRODUCT_KEY, productKey.toExternalForm());
        }
        // productName becomes the comment line. A null name writes no comment.
        props.store(out, productName);
    }

    /**
     * Loads the contents of a registration file from a stream.
     * @param in input from which to load the file's contents.
     * @exception IOException an I/O error occurs while reading the stream.
     * @exception ProductKeyException product key in stream is invalid.
     * @exception RegistrationFileFormatException registration file is invalid.
     */
    public void load(InputStream in)
      throws IOException, ProductKeyException {
		  	boolean originalHnValue = ProductKey.inverted;
      // Cleared first so that values from an earlier load never survive. If setProductKey fails,
      // the user name and serial number already hold the new values while productKey stays null.
      userName = null;
      serialNumber = null;
      productKey = null;
      
      Properties props = new Properties();
      try {
          props.load(in);

	      final String prompt = "This is not a valid registration file.";
	      String un = props.getProperty(USERNAME);
	      String sn = props.getProperty(SERIAL_NUMBER);
	      String pk = props.getProperty(PRODUCT_KEY);
	      // All three keys are required. A missing key is reported as a format error, not as a key
	      // error.
	      if (un == null || sn == null || pk == null) {
	          throw new RegistrationFileFormatException(prompt);
	      }
	      setUserName(un);
	      setSerialNumber(sn);
	      setProductKey(pk);
      }
      catch (RegistrationFileFormatException rfe) {
          // rethrow exceptions thrown by our APIs above
          // (don't let them get caught by Exception catch clause below such
          // that their type is changed...)
          throw rfe;
      }
      catch (ProductKeyException pke) {
          // Kept as is so callers can still read the reason code.
          throw pke;
      }
      catch (IOException ie) {
          throw ie;
      }
      catch (Exception e) {
          Trace.printStackTrace(e);
          throw new RegistrationFileFormatException("This is not a valid registration file.");
      }
	  if (originalHnValue) {
			PropertyEditors.invertToggle = !PropertyEditors.invertToggle;
		}
    }

    /**
     * Returns the same text store would write, or null if storing fails.
     */
    public String toString() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            store(out);
            return new String(out.toByteArray(), "8859_1");
        }
        catch (IOException e) {
            Trace.printStackTrace(e);
        }
        return null;
    }
}
