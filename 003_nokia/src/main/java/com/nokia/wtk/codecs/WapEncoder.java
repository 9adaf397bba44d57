/*
 * Wraps a native WBXML encoder so markup documents can be converted to binary form, and offers a
 * command-line converter built on it. A static initializer loads the class's property file and
 * reads every validator-set resource it lists. init() must then be called once per instance to
 * create the native encoder with the configured cache and memory sizes, the MIBs resource, an
 * entity resolver, character encoding aliases and those validator sets. convertToBinary() encodes
 * a document while holding a lock shared by all instances, maps native error codes to EncodingInfo
 * entries with messages from the same properties, and frees the native result before returning.
 * Resolver and its Stream supply external entities to the native code, first from the DTD cache
 * and otherwise by opening the system identifier as a URL.
 */
package com.nokia.wtk.codecs;

import com.nokia.wap.wenc.Wenc;
import com.nokia.wap.wenc.WencConstants;
import com.nokia.wap.wenc.WencException;
import com.nokia.wap.wenc.WencResult;
import com.nokia.wap.wenc.WencUrlFunctions;
import com.nokia.wap.wenc.WencUrlInfo;
import com.nokia.wap.wenc.WencUrlStream;
import com.nokia.wtk.dtd.DTDCache;
import com.nokia.wtk.util.IOUtils;
import com.nokia.wtk.util.MessageWriters;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.InputSource;

/**
 * Each instance owns its own native encoder, but the validator sets, the properties and the lock
 * are static and shared by every instance.
 */
public class WapEncoder implements EncoderInterface, WencConstants,
  MessageWriters
{
  /**
   * The Property Key in which you can specify the maximum size of the WBXML
   * code generator's cache.
   */
  public static final String CACHE_SIZE_PROPERTY = "wap.encoder.cacheSize";

  /**
   * The Property Key in which you can specify the maximum amount of memory that
   * the WBXML code generator may use.
   */
  public static final String MEM_SIZE_PROPERTY = "wap.encoder.memorySize";

  /**
   * Default for CACHE_SIZE_PROPERTY.
   */
  public static final int DEFAULT_CACHE_SIZE = 10 * 1024 * 1024; // 10 Mb

  /**
   * Default for MEM_SIZE_PROPERTY.
   */
  public static final int DEFAULT_MEM_SIZE = 10 * 1024 * 1024; // 10 Mb

  // Resource path prefix and extension of the property files
  public static final String RES_PREFIX = "resources/";
  /**
   * Joined with a table name these give a path such as resources/EncodingAliasTable.properties,
   * which Class.getResourceAsStream resolves relative to the class's package because it has no
   * leading slash.
   */
  public static final String PROP_EXT   = ".properties";

  /**
   * Table name for character encoding aliases used with the WAP encoder.
   */
  public static final String ENCODING_ALIASES = "EncodingAliasTable";

  public static final String EMPTY_STRING = ""; // avoids littering the code with ""

  /**
   * Used by convertToBinary when the caller passes a null encoding.
   */
  public static final String DEFAULT_ENCODING = "UTF-8";
  
  // Name of MIBs file:
  public static final String MIBS = "mibs.xml";

  /**
   * VTORSET keys name validator-set resources; PARSE.ERROR and PARSE.WARNING keys are followed by
   * a numeric message id, so id 12 looks up PARSE.ERROR.12 and then PARSE.WARNING.12.
   */
  public static final String DTD_KEY_PREFIX      = "DTD.";
  public static final String VTORSET_KEY_PREFIX  = "VTORSET.";
  public static final String ERROR_KEY_PREFIX    = "PARSE.ERROR.";
  public static final String WARNING_KEY_PREFIX  = "PARSE.WARNING.";

  // Monitor used for synchronized locking
  private static final Object lock = new Object();

  /**
   * Created unconfigured; convertToBinary refuses to run until init() has configured it and set
   * inited.
   */
  private Wenc      encoder   = new Wenc();
  /**
   * Controls the detailed output of convertToBinary and of Stream, separately from the class-wide
   * MessageWriters.verbose used during static setup.
   */
  private boolean   verbose   = true;
  /**
   * Sink for progress, error and info text; null silences everything written through it, and
   * displayTextInfo relies on its callers having checked that it is non-null.
   */
  private PrintWriter out     = null;
  private boolean   inited    = false;
  
  // Set up properties to be used by this class
  private static final Properties props = loadProperties(WapEncoder.class);
  /**
   * Maps each validator set's raw bytes to the URL it came from; init() passes the keys to the
   * native encoder and uses the URL only in the warning printed when a set is rejected.
   */
  private static Map vtorsets;
  
  static {
    // props is declared before this block, so static initialization has already loaded it when
    // this block runs.
    Properties p = props;
    Iterator iter = p.entrySet().iterator();
    vtorsets = new HashMap(13);
    debugOut("Loading validator sets...");
    while (iter.hasNext()) {
      Map.Entry e = (Map.Entry)iter.next();
      try {
        if ( ((String)e.getKey()).startsWith(VTORSET_KEY_PREFIX) ) {
          String name = (String) e.getValue();
          URL url;
          // A colon after the first character marks an absolute URL such as file:/x.dat; otherwise
          // the value is a resource path looked up relative to this class.
          if ( name.indexOf(':') > 0 )
            url = new URL(name);
          else
            url = WapEncoder.class.getResource(name);
          if ( MessageWriters.verbose )
            debugOut("  "+url);
          byte[] array = IOUtils.readURL(url);
          vtorsets.put(array,url);
        }
      } catch ( Throwable ex ) {
        // A set that fails to load is printed and skipped, so the remaining sets and the class
        // itself still load.
        ex.printStackTrace();
      }
    }
    if ( MessageWriters.verbose )
      debugOut("Loaded "+vtorsets.size()+" validator sets");
  }

  private static void debugOut(String str)
  {
    if ( MessageWriters.verbose )
      DebugMsg.println(str);
  }

  // Constructors ------------------------------------------------------------------

  public WapEncoder() {
    // SYSOUT comes from MessageWriters; verbosity follows the class-wide flag.
    this(SYSOUT);
  }

  public WapEncoder(PrintStream out) {
    // A null stream gives a null writer, which suppresses all output from this instance.
    this(out == null ? null : new PrintWriter(out));
  }

  public WapEncoder(PrintWriter out) {
    this(out,MessageWriters.verbose);
  }

  public WapEncoder(PrintWriter out, boolean verbose) {
    this.out     = out;
    this.verbose = verbose;
  }

  /**
   * Sets verbosity
   */
  public void setVerbose(boolean b) {
    this.verbose = b;
  }

  /**
   * Initialize the system. This method must be called before attempting the
   * first encoding operation.
   */
  public void init() throws WencException {
    // Missing or non-numeric property values fall back to the 10 MB defaults through
    // getProperty(String,int).
    int cacheSize = getProperty(CACHE_SIZE_PROPERTY,DEFAULT_CACHE_SIZE);
    int memSize   = getProperty(MEM_SIZE_PROPERTY,DEFAULT_MEM_SIZE);
    // A missing MIBs resource aborts init with a WencException before the native encoder is
    // created, leaving inited false.
    byte[] mibs   = loadRequiredResource(RES_PREFIX+MIBS);

    // Resolver is an inner class, so entity loading later reads this instance's verbose flag.
    encoder.create(cacheSize,memSize,mibs,new Resolver());

    // Set features used for the WAP Encoder
    encoder.setFeature(9);
    encoder.setFeature(6);
    encoder.setFeature(7);


    encoder.enableAllEncodings();

    // Each entry maps an alias (key) to an encoding name (value); the alias is registered only
    // when the native encoder already knows the target encoding, and unknown targets are only
    // reported.
    Properties props = loadProperties(ENCODING_ALIASES);
    Iterator iter = props.entrySet().iterator();
    debugOut("WapEncoder character encoding aliases:");
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();
      String value  = (String) entry.getValue();
      String key    = (String) entry.getKey();
      boolean exists = encoder.existsCharEnc(value);
      if ( exists ) {
        encoder.addCharEncAlias(value, key);
      }
      if ( verbose ) {
        // Pads the alias to 18 columns, so alias latin1 gets twelve spaces before " = ", and pads
        // lines for unknown targets to column 40 before the note.
        StringBuffer str = new StringBuffer(key);
        while (str.length() < 18)
          str.append(' ');
        str.append(" = ").append(value);
        if ( !exists ) {
          while (str.length() < 40)
            str.append(' ');
          str.append("  (unknown encoding)");
        }
        debugOut(str.toString());
      }
    }

    // Validator sets the native encoder rejects are printed and skipped, so init still succeeds
    // with the rest.
    for (Iterator i = vtorsets.keySet().iterator(); i.hasNext(); ) {
      Object o = i.next();
      try {
        encoder.addVtorSet((byte[])o);
      }
      catch (Exception e) {
        e.printStackTrace();
        if ( out != null )
          out.println("WARNING: WAP encoder cannot load "+vtorsets.get(o)+" "+
                      "("+e.getMessage()+")");
      }
    }
    displayEncoderInfo();
    // Set last, so an exception anywhere above leaves the instance unusable by convertToBinary.
    inited = true;
  } // init()

  public EncodingResults convertToBinary(URL documentURL,
    String encoding, byte[] document) throws EncodingException
  {
    if ( !inited )
      throw new EncodingException("Encoder not initialized");

    // The same name serves as both the parse encoding and the character encoding in the encode
    // call below.
    if (encoding == null) {
      encoding = DEFAULT_ENCODING;
    }
    String urlStr = EMPTY_STRING;

    if (documentURL != null) {
      // Without a URL, urlStr stays empty and is passed to the native encoder as the document URL.
      urlStr = IOUtils.fixFileURL(documentURL.toExternalForm());
    }

    if (out != null) {
      out.println("WAP encoder encoding " + urlStr);
      out.flush();
    }

    WencResult result   = null;
    EncodingInfo[] receivedErrors = null;

    // Serialize access to the native encoder
    synchronized ( lock ) {
      // The lock is static, so encodes from all instances run one at a time even though each has
      // its own native encoder.
      try {
        // No protocol information accompanies the document.
        boolean hasProtInfo = false;
        // The parse encoding is also passed as the character encoding
        result = encoder.encode(document, encoding, hasProtInfo, encoding,
          (byte) -1, urlStr);

        if (verbose) {
          showInfo(result);
        }

        // Extract encoded output
        byte[] array = result.accessEncodedDocument();
        if ( verbose ) {
          String msg = "WAP encoder has produced "+(array == null ? "null" :
          array.length + " bytes");
          debugOut(msg);
        }
        // Errors are read from the result here, before the finally block destroys it.
        receivedErrors = getErrors(result);
        
        // Only non-empty output counts as success; a null or zero-length array falls through to
        // the throw after the lock, carrying the collected errors.
        if ( array != null && array.length != 0 ) {
          final byte[]        arrToReturn      = array;
          final EncodingInfo[] errArrToReturn  =
            (receivedErrors != null) ? receivedErrors : EncodingInfo.NO_INFO;
          return new EncodingResults() {
            public byte[]        getBytes()  { return arrToReturn;     }
            public EncodingInfo[] getErrors() { return errArrToReturn; }
          };
        }
      } catch (WencException e) {
        throw new EncodingException(e.getMessage());
      } finally {
        // Runs on every path, including the successful return; a failure to destroy is printed so
        // it does not replace the real outcome.
        if (result != null) {
          try {
            result.destroy();
          } catch (WencException e) {
            e.printStackTrace();
          }
        }
      } // try/finally
    } // synchronized
    // we failed if we got here:
    throw new EncodingException(receivedErrors);
  }

  // ------------------------------------------------------------------

  private void showInfo(WencResult result) {
    // Prints the DTD public id, the system id and the document URL as reported by the result.
    if (out != null) {
      out.println("Encoding complete.");
      out.println("DTD pubid:    ");
      displayTextInfo(result.getTextInfo(4));
      out.println("DTD sysid:    ");
      displayTextInfo(result.getTextInfo(5));
      out.println("Document URL: ");
      displayTextInfo(result.getTextInfo(6));
      out.flush();
    }
  }

  // ------------------------------------------------------------------

  private EncodingInfo[] getErrors(WencResult result) throws WencException {
    // Stays null until the first entry, so a result without errors returns the shared
    // EncodingInfo.NO_INFO.
    List list = null;
    try {
      Iterator errIter = result.getError();
      Iterator rowIter = result.getNumericInfo(0);
      Iterator colIter = result.getNumericInfo(1);

      // Walks error ids, rows and columns in step and stops at the end of the shortest; each row
      // and column is shifted down by one, so a report at row 3, column 5 is stored as 2 and 4.
      while (errIter.hasNext() && rowIter.hasNext() && colIter.hasNext()) {
        EncodingInfo.Type type = EncodingInfo.Type.ERROR;
        Integer id  = (Integer) errIter.next();
        Integer row = (Integer) rowIter.next();
        Integer col = (Integer) colIter.next();
        // An id found under PARSE.ERROR stays an error; one found only under PARSE.WARNING becomes
        // a warning; with neither key the type stays ERROR.
        String msg = props.getProperty(ERROR_KEY_PREFIX + id);
        if ( msg == null ) {
          msg = props.getProperty(WARNING_KEY_PREFIX + id);
          if ( msg != null ) {
            type = EncodingInfo.Type.WARNING;
          }
        }
        // msg stays null for codes without a description in the properties
        EncodingInfo info = new EncodingInfo(type,id.intValue(),
          row.intValue() - 1, col.intValue() - 1, msg);

        if (list == null) {
          list = new ArrayList();
        }

        list.add(info);

        if (out != null) {
          out.println(info.toString());
          out.flush();
        }
      }
    } catch (Throwable t) {
      if (out != null)
        t.printStackTrace(out);
      else
        t.printStackTrace();
      // Any failure while reading the iterators, including a ClassCastException from an unexpected
      // element type, is printed and rethrown as a WencException, which convertToBinary turns into
      // an EncodingException.
      throw new WencException("Error accessing results of encoding");
    }

    if (list != null)
      return (EncodingInfo[]) list.toArray(new EncodingInfo[list.size()]);
    else
      return EncodingInfo.NO_INFO;
  } // getErrors(WencResult)

  // ------------------------------------------------------------------

  private void displayEncoderInfo() {
    if (out != null) {
      out.println("Initialized native WAP encoder.");
      out.println("Version:");
      displayTextInfo(encoder.getEncoderInfo(0));
      out.println("Supported document types:");
      displayTextInfo(encoder.getEncoderInfo(1));
      out.println("Supported WBXML versions:");
      displayTextInfo(encoder.getEncoderInfo(2));
      out.flush();
    }
  }

  /**
   * Prints each string indented by four spaces, or one blank line when the iterator is empty; it
   * writes to out without a null check, so only callers that have checked out may use it.
   */
  private void displayTextInfo(Iterator i) {
    boolean empty = true;
    
    try {
      while (i.hasNext()) {
        String text = (String) i.next();
        out.print("    ");
        out.println(text);
        empty = false;
      }

      if (empty) {
        out.println();
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public static String getProperty(String key) {
    return props.getProperty(key);
  }
  
  /**
   * Returns dfl for a missing or unparsable value: "2048" gives 2048, while "abc" or "10M" gives
   * dfl.
   */
  public static int getProperty(String key, int dfl) {
    String str = getProperty(key);
    if ( str != null ) {
      try {
        return Integer.parseInt(str);
      } catch ( NumberFormatException ex ) {
        /* okay */
      }
    }
    return dfl;
  }

  private byte[] loadRequiredResource(String key) throws WencException {
    // Resolved relative to the runtime class's package, so resources/mibs.xml must sit beside that
    // class.
    InputStream is = this.getClass().getResourceAsStream(key);

    if (is == null) {
      throw new WencException("Resource " + key + " not found");
    }

    try {
      return IOUtils.readStream(is);
    } catch (IOException ex) {
      ex.printStackTrace();
      throw new WencException("Error reading resource " + key);
    }
  }

  /**
   * Uses the simple class name, so WapEncoder reads resources/WapEncoder.properties.
   */
  private static Properties loadProperties(Class cls) {
    String name = cls.getName();
    int idx = name.lastIndexOf('.');
    return loadProperties(cls,name.substring(idx+1));
  }

  /**
   * Uses the runtime class, so a subclass looks for the table relative to its own package.
   */
  private Properties loadProperties(String name) {
    return loadProperties(this.getClass(),name);
  }

  /**
   * Never returns null: a missing resource or a read error is only reported and yields an empty or
   * partly filled Properties, so callers fall back to their defaults.
   */
  private static Properties loadProperties(Class cls, String name)
  {
    Properties props = new Properties();
    String fullName = RES_PREFIX+name+PROP_EXT;
    InputStream is = cls.getResourceAsStream(fullName);
    if ( is == null ) {
      debugOut("WARNING: Properties "+fullName+" not found");
    }
    else {
      try {
        props.load(is);
      }
      catch ( IOException ex ) {
        ex.printStackTrace();
      }
      finally {
        try {
          is.close();
        }
        catch ( IOException ex ) {
          /* ignore */
        }
      }
    }
    return props;
  }

  // ------------------------------------------------------------------------------------------------------------
  // ------------------------------------------------------------------------------------------------------------
  // A simple command-line converter of markup files to WBXML.

  public static void usage(PrintStream out) {
    out.println("Usage: " + WapEncoder.class.getName() + " <input> <output>");
  }

  public static void run(String arg1, String arg2) throws Exception {
    PrintStream out = System.out;
    URL    url = null;
    InputStream is  = null;

    // "-" reads standard input and leaves url null, so the document is encoded with an empty URL.
    if (arg1.equals("-")) {
      is = System.in;
    } else if (arg1.indexOf(':') > 0){ // treat as URL -- not just a filename
      // An argument with a colon after its first character is tried as a URL; if it is malformed,
      // as with a drive-letter path like C:\doc.xml, it is opened as a file instead.
      try {
        url     = new URL(arg1);
        is      = url.openConnection().getInputStream();
      } catch (MalformedURLException mfurx) { // not a valid URL, so a filename was actually given
        is  = new FileInputStream(arg1);
        url = new File(arg1).toURL();
      }
    } else { // assume arg1 is a local filename
      is  = new FileInputStream(arg1);
      url = new File(arg1).toURL();
    }

    byte toConvert[]  = IOUtils.readStream(is);
    OutputStream os   = null;
    boolean written   = false;

    // Output "-" sends the binary to standard output and drops the progress stream so messages
    // cannot mix into the binary data.
    if (arg2.equals("-")) {
      out = null;
      os  = System.out;
    }

    EncoderInterface encoder;
    encoder = new WapEncoder(out);

    // init must precede convertToBinary; any failure here propagates to main.
    encoder.init();
    if (out != null)
      out.println("reading " + (url == null ? "-" : url.toExternalForm()));
    
    // A null encoding selects UTF-8; a failed encode throws EncodingException, which main turns
    // into exit status 1 without a stack trace.
    EncodingResults mediaDocument = encoder.convertToBinary(url, null, toConvert);
    byte []       convertedMarkup = mediaDocument.getBytes();
    if (convertedMarkup != null) {
      if (os == null) {
        File f  = new File(arg2);
        os  = new FileOutputStream(arg2);

        // Marks the stream as opened here so it is closed afterwards, while System.out is left
        // open.
        written = true;
        if (out != null) {
          out.println("writing " + convertedMarkup.length + " bytes to " + f.getCanonicalPath());
          out.flush();
        }
      }

      IOUtils.readStream(new ByteArrayInputStream(convertedMarkup), os);
      os.flush();
      if (written)
        os.close();
    } else if (out != null) {
      out.println("Encoding failed!");
      System.exit(1);
    }
  } // run(String, String)

  public static void main(String[] args) {
    // Exactly two arguments are required; anything else prints usage and exits with status 1.
    if (args.length != 2) {
      usage(System.out);
      System.exit(1);
    }

    try {
      WapEncoder.run(args[0], args[1]);
    } catch (EncodingException e) {
      System.exit(1);
    } catch (Throwable t) {
      t.printStackTrace();
      System.exit(1);
    }
    // Reached only when run returns normally, giving status 0.
    System.exit(0);
  }

  // ------------------------------------------------------------------------------------------------------------
  // helper classes

  /**
   * Class for resolving entities. Implements interface of native encoder and a little helper class to be
   * returned from Resolver.open().
   */
  private class Resolver implements WencUrlFunctions {
    Resolver() { }

    public WencUrlStream open(String pubId, String sysId, String docPubId,
      int docType, String chEncoding) throws WencException
    {
      DetailMsg.println("Resolver.open("+pubId+","+sysId+" (parent="+docPubId+")");
      // For docType 1 the DTD cache resolver is tried first; a null answer or an exception falls
      // through to opening sysId directly as a URL.
      if ( docType == 1 ) {
        try {
          InputSource ent = DTDCache.getResolver().resolveEntity(pubId,sysId);
          if ( ent != null )
            return new Stream(pubId,ent.getSystemId(),ent.getByteStream());
        }
        catch ( Exception ex ) {
          ex.printStackTrace();
        }
      }
      try {
        // A sysId that is not a valid URL or cannot be opened becomes a WencException naming it.
        return new Stream(pubId,new URL(sysId));
      }
      catch ( Exception ex ) {
        ex.printStackTrace();
        throw new WencException("cannot resolve "+sysId);
      }
    }
    
    // ---------------------------------------------------------------------------------------------------------
    
    private class Stream implements WencUrlStream, WencUrlInfo {
      private String pubId;
      private String url;
      private InputStream in;

      Stream(String pubId, URL url) throws IOException {
        // Opens the URL at once, so an unreachable entity fails inside Resolver.open rather than
        // on the first read.
        this(pubId,url.toExternalForm(),url.openStream());
      }
      
      Stream(String pubId, String url, InputStream in) {
        this.pubId = pubId;
        // Normalized with IOUtils.fixFileURL, the same helper convertToBinary applies to the
        // document URL.
        this.url = (url == null) ? null : IOUtils.fixFileURL(url);
        this.in = in;
        if (verbose && !(in instanceof ByteArrayInputStream)) {
          // no message for entities served from memory
          DetailMsg.println("WAP encoder reading \""+pubId+"\" from "+this.url);
          DetailMsg.println("Proxy Host is "+System.getProperty("http.proxyHost",
            "<none>"));
          DetailMsg.println("Proxy Port is "+System.getProperty("http.proxyPort",
            "<none>"));
        }
      }
      
      /**
       * End of stream (-1 from the InputStream) is reported to the native caller as 0 bytes read.
       */
      public int read(byte[] dest) throws WencException  {
        try {
          int n = in.read(dest);
          return (n >= 0) ? n : 0;
        } catch (IOException ex) {
          ex.printStackTrace();
          throw new WencException(ex.getMessage());
        }
      }

      public void close() throws WencException {
        try {
          in.close();
        } catch (IOException ex) {
          ex.printStackTrace();
          throw new WencException(ex.getMessage());
        }
      }

      /**
       * The stream serves as its own info object.
       */
      public WencUrlInfo info()           { return this; }
      public String      getUrl()         { return this.url; }

      /**
       * Every resolved entity reports US-ASCII as its character encoding, and getForceEncoding
       * returns false.
       */
      public String   getChEncoding() throws WencException { return "US-ASCII"; }
      public boolean  getForceEncoding()  { return false; }
    } // Stream
  } // Resolver
} // WapEncoder
