package com.nokia.wtk.push;

import com.nokia.wtk.codecs.wap.WBXMLParser;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.URLresponse;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.IOUtils;
import com.nokia.wtk.util.MessageWriters;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * PushDecoderFactory is a utility for converting bytecodes of
 * various bytecode type values into PushContent.  The creation of push
 * content includes both reading from files, and decoding the bytecode
 * content.<P>
 * <I>Note</I>: encoding a file requires that you know the language
 * type of the desired content (e.g. Charset, MIME type, extension).
 * For this reason, most encoding and encoding methods utilize the MIME
 * type (SI, SL, CO) as a parameter when invoked.
 */
public final class PushDecoderFactory
{
  /** Push content type values accepted by isTypeSupported() */
  static final int [] supportedTypes = { 7, 5, 6, 4, 9, 10 };
  /** Minimum WBXML version supported */
  public final static int MIN_BXML_VERSION     =  0;
  /** Maximum WBXML version supported */
  public final static int MAX_BXML_VERSION     =  3;
  /** Debug flag */
  private static boolean g_debugOn	= false;

  /**
   * Conditional message output.
   */
  private static void debugOut(String msg)
  {
    // Messages go out only when the static flag is on, but the message string is still built on
    // every call.
    if (g_debugOn)
      MessageWriters.ErrorMsg.println("PushDecoderFactory: " + msg);
  }
  /***** utility functions ****/

  /**
   * Unconditional error message output.
   */
  private static void errOut(String msg)
  {
    MessageWriters.ErrorMsg.println(msg);
  }

  /**
   * Unconditional warning output.
   */
  private static void warnOut(String msg)
  {
    MessageWriters.WarnMsg.println(msg);
  }
  /**
   * Test function to check for valid push content type.
   * 
   * @param type  The value type.
   * @return    TRUE if the value type is one of those supported.
   */
  public static boolean isTypeSupported(int type) {
      for (int i = 0; i < supportedTypes.length; ++i) {
        if (supportedTypes[i] == type)
          return true;
      }
      return false;
  }
  /**
   * Test if a file type is one understood by
   * the push module.
   *
   * @param fname  The name of the file
   * @return       TRUE if the file has a push-type exstension
   */
  public static boolean isFileExtSupported(String fname) {
    if (fname == null || fname.length() == 0)
      return false;
    if (fname.endsWith(".sic") || fname.endsWith(".si") ||
    	fname.endsWith(".slc") || fname.endsWith(".sl")) {
    		return true;
    	}
    else return fname.endsWith(".coc") || fname.endsWith(".co") || fname.endsWith(".wmlc");
  }
  /**
   * Decode a byte array of encoded data in push content.
   *
   * @param data   The byte array to decode.
   * @param msg    The message supplying the character encoding.
   * @return       The decoded PushContent, or null if there was a problem.
   */
  public static PushContent decodePushMessage(byte[] data, PushMessage msg) {
  	PushContent pc = null;
  	// At least two bytes are needed because data[0] and data[1] are read without further checks.
  	// The message is required because its encoding is taken below.
  	if (data == null || data.length < 2 || msg == null) {
  		debugOut("Zero-length push content!");
  		return null;
  	}
	// The first byte is the WBXML version and the second selects the builder. Neither is stripped
	// off, so the whole array still goes to the parser.
	byte wbxml_ver	= data[0];
	byte enc_type	= data[1];
  	// Java bytes are signed, so a first byte of 0x80 or above reads as negative and fails the
  	// lower bound. For example, 0x83 reads as -125.
  	if (wbxml_ver < MIN_BXML_VERSION || wbxml_ver > MAX_BXML_VERSION) {
  		debugOut("WBXML version " + wbxml_ver +  " not handled");
  		return null;
  	}
  	
  	// Use the message encoding, or a default one if it has none.
    String charSet = msg.getEncoding();
    // With no encoding on the message, the MIME name of CharacterEncoding entry 4 is used. The
    // chosen name becomes the parser's input encoding.
    if (charSet == null) {
    	CharacterEncoding ce = CharacterEncoding.findEncoding(4);
    	charSet = ce.getMIMEName();
    }
    
  	// Type 7 selects the CO builder, 5 the SI builder and 6 the SL builder. Types 0, 1, 3 and 8
  	// are recognized but refused, and anything else is logged as unknown. Every path other than 5,
  	// 6 and 7 returns null.
  	switch (enc_type) {
  		
  		case 7:
  			try {
  				// Each call gets a fresh parser and builder, so no parse state carries over
  				// between messages.
  				WBXMLParser parser = new WBXMLParser();
  				COBuilder builder = new COBuilder();
  				parser.setContentHandler(builder.getContentHandler());
  				InputSource src = new InputSource(new ByteArrayInputStream(data));
  				src.setEncoding(charSet);
  				// Any exception raised while parsing becomes a null return, including runtime
  				// exceptions from the builder. Nothing propagates to the caller.
  				parser.parse(src);
  				pc = builder.getMessage();
  				// A document that parses without producing a root element leaves the builder's
  				// message null. That case is refused here.
  				if (pc == null) {
  					return null;
  				}
  			}
  			catch (Exception e) {
  				debugOut("Error decoding CO: " + e.getMessage());
  				return null;
  			}
  			break;
  					
  		case 5:
  			debugOut("Decoding SI:");
	              try {
	                      WBXMLParser parser = new WBXMLParser();
	                      SIBuilder builder = new SIBuilder();
	                      parser.setContentHandler(builder.getContentHandler());
	                      InputSource src = new InputSource(new ByteArrayInputStream(data));
	                      src.setEncoding(charSet);
	                      parser.parse(src);
	                      pc = builder.getMessage();
	                      if (pc == null) {
	                      	return null;
	                      }
  	      }
  	      catch (Exception e) {
  	              debugOut("Error decoding SI: " + e.toString());
  	              return null;
  	      }
  	      break;
      		  					
	    case 6:
  			try {
  				WBXMLParser parser = new WBXMLParser();
  				SLBuilder builder = new SLBuilder();
  				parser.setContentHandler(builder.getContentHandler());
  				InputSource src = new InputSource(new ByteArrayInputStream(data));
  				src.setEncoding(charSet);
  				parser.parse(src);
  				pc = builder.getMessage();
  				if (pc == null) {
  					return null;
  				}
  			}
  			catch (Exception e) {
  				debugOut("Error decoding SL: " + e.getMessage());
  				return null;
	          }
	          break;
	    case 0:
	    case 1:
	    case 3:
	    case 8:
      		debugOut("Encoded Type " + enc_type + " not handled");
      		return null;
      			
  			default:
  				debugOut("Unknown WBXML encoding type: " + enc_type);
			return null;
	}
	  // Reached only through a break, where pc is non-null. The raw bytes and the type byte are
	  // kept with the decoded content.
	  pc.setData(data);
	  pc.setEncType(enc_type);
	  return pc;
  }
  /**
   * Load a file containing push content and transform it into
   * a PushMessage.
   * 
   * @param f      The file to load data from.
   * @return       A PushMessage, or null if there was an error.
   */
  public static PushMessage readFile(File f) {
    String fname;
    String mimeType;
    if (f == null) {
      errOut("No file name to read");
      return null;
    }
    fname = f.getAbsolutePath();
    mimeType = UrlLibrary.getMimeType(fname);
    // An unknown type becomes an empty string, which fails the "text" test and takes the encoded
    // path.
    if (mimeType == null)
      mimeType = new String();
    if (mimeType.startsWith("text")) {
      // Push checks mime type, not the charset
      return loadSourceFile(fname, mimeType);
    }
    return loadEncodedFile(fname, mimeType);
  }
  /**
   * Read in XML or encoded data in a byte array,
   * where the MIME type must be supplied as a parameter.
   *
   * @param data      The byte array containing the push content
   * @param mimeType  The MIME type of the content (e.g. text/vnd.wap.co)
   * @return      A PushMessage, or null if there was an error
   */
  public static PushMessage readBytes(byte[] data, String mimeType) {
  	// Empty input is refused here already. Anything shorter than two bytes would also be refused
  	// later by decodePushMessage.
  	if (data == null || data.length == 0) {
  		errOut("No data to read");
  		return null;
  	}
  	if (mimeType == null) {
  		errOut("Unknown content type!");
  		return null;
  	}
  	if (mimeType.startsWith("text")) {
  		return loadXmlBytes(data, mimeType,null);
  	}
  	return loadEncodedBytes(data, mimeType);
  }
/******
 *   P R I V A T E   F U N C T I O N S
 ******/
  
  /**
   * Read in data from a file on disk,
   * where the MIME type must be supplied as a parameter.
   *
   * @param fname     The name of the file containing the push content
   * @param mimeType  The MIME type of the content (e.g. text/vnd.wap.co)
   * @return       A PushMessage, or null if there was an error
   */
  private static PushMessage loadSourceFile(String fname, String mimeType) {
    debugOut("Loading source file " + fname);
    PushMessage msg = new PushMessage();
    try {
      // The file is read into msg, and msg's data is then parsed. The same message object is
      // passed on, so whatever readFile set on it is kept.
      URLresponse.readFile(fname, msg);
    }
    catch (IOException io) {
      errOut("Couldn't read " + fname + ": " + io.getMessage());
      return null;
    }
    byte[] data = msg.getData();
    msg = loadXmlBytes(data, mimeType,msg);
    return msg;
  }
  /**
   * Load XML in a byte array,
   * where the MIME type must be supplied as a parameter.
   *
   * @param data      The byte array containing the push content
   * @param mimeType  The MIME type of the content (e.g. text/vnd.wap.co)
   */
  private static PushMessage loadXmlBytes(byte[] data, String mimeType, PushMessage msg) {
      PushContent content = null;
      if (msg == null)
        msg = new PushMessage();
      // A text type other than these three leaves content null. The message is still returned,
      // with null content and the given Content-Type.
      if (mimeType.equals("text/vnd.wap.si")) {
  	  try {
  		  content = ServiceIndication.createFromXML(data);
  	  }
  	  catch(SAXParseException ex) {
  		  errOut("Couldn't parse SI message:\n" + ex);
  		  return null;
  	  }
      }
      else if (mimeType.equals("text/vnd.wap.sl")) {
  		  try {
  			  content = ServiceLoading.createFromXML(data);
  		  }
  			catch(SAXParseException ex) {
  				errOut("Couldn't parse SLI message:\n" + ex);
  				return null;
  			}
  		}
  		else if (mimeType.equals("text/vnd.wap.co")) {
  			try {
  				content = CacheOperation.createFromXML(data);
  			}
  			catch(SAXParseException ex) {
  				errOut("Couldn't parse CO message:\n" + ex);
  				return null;
  			}
  		}
  	msg.setContent(content);
  	msg.replaceHeader(new Header("Content-Type", mimeType));
  	return msg;
  }
    /**
     * Read in data from a file on disk,
     * where the MIME type must be supplied as a parameter.
     *
     * @param fname     The name of the file containing the push content
     * @param mimeType  The MIME type of the content (e.g. text/vnd.wap.co)
     * @return       A PushMessage, or null if there was an error
     */
  private static PushMessage loadEncodedFile(String fname, String mimeType) {
    debugOut("Loading encoded file " + fname);
    // Encoded files must also have a known push extension, whatever MIME type was found. Others
    // are refused before the file is opened.
    if (!isFileExtSupported(fname)) {
      warnOut("Unsupported file extension: " + fname);
      return null;
    }
    byte[]              data = null;
    FileInputStream     fis = null;
    BufferedInputStream bis = null;
    // A missing file is reported as an error, while a failed read is only a warning. Both return
    // null.
    try {
      fis = new FileInputStream(fname);
      bis = new BufferedInputStream(fis);
    }
    catch (FileNotFoundException fnf) {
      errOut("File " + fname + " not found");
      return null;
    }
    try {
      data = IOUtils.readStream(bis);
    }
    catch (IOException io) {
      warnOut("Couldn't read " + fname + ": " + io.getMessage());
      return null;
    }
    finally {
      try {
        bis.close();
      }
      catch (IOException ignored) {
      }
    }
    return loadEncodedBytes(data, mimeType);
  }
  /** Prepare the encoded content coming from a byte array;
   *
   * @param data      The encoded data from byte array
   * @param mimeType  The mime type.
   * @return      The push message.
   */
  private static PushMessage loadEncodedBytes(byte[] data, String mimeType) {
    // No header list is supplied here. Content-Type is added only after a successful decode.
    PushMessage msg = new PushMessage(data, null);
      PushContent content = PushDecoderFactory.decodePushMessage(data, msg);
      if (content == null) {
        errOut("Couldn't decode push message");
        return null;
      }
    msg.setContent(content);
    msg.replaceHeader(new Header("Content-Type", mimeType));
  	return msg;
  }
  /**
   * Test harness to decode a push message.
   *
   * @param args The command line args are ignored.
   */
  public static void main(String[] args) {
    PushContent   content = null;
    PushMessage   msg     = null;
    byte[]        data    = null;
    // Decodes each builder's built-in example bytecode with the default charset and prints the
    // content or a failure line.
    System.out.println("*** TESTING SI ***");
    data = SIBuilder.getExampleBytecode();
    msg = new PushMessage();
    msg.setCharSet(CharacterEncoding.getDefault().toString());
    content = decodePushMessage(data, msg);
    if (content == null)
      System.out.println("*** Decode of SI Failed!*** \n");
    else
      System.out.println(content.toString());
    System.out.println("*** TESTING SL ***");
    data = SLBuilder.getExampleBytecode();
    msg = new PushMessage();
    msg.setCharSet(CharacterEncoding.getDefault().toString());
    content = decodePushMessage(data, msg);
    if (content == null)
      System.out.println("Decode of SL Failed!\n");
    else
      System.out.println("Decode OK:\n" + content.toString());
    System.out.println("*** TESTING CO ***");
    data = COBuilder.getExampleBytecode();
    msg = new PushMessage();
    msg.setCharSet(CharacterEncoding.getDefault().toString());
    content = decodePushMessage(data, msg); 
    if (content == null)
      System.out.println("Decode of CO Failed!\n");
    else
      System.out.println(content.toString());
  }
  
}
