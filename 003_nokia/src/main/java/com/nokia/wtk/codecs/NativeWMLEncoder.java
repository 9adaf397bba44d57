/*
 * Wraps a WML encoder library behind EncoderInterface, turning WML source bytes into binary WML.
 * init() reads a numbered series of DTD definitions from the environment's strings, loads each
 * DTD's description and codepage files, builds the library encoder with this object as its URL
 * loader, and requires a default DTD id. convertToBinary can only be used after init(). Each
 * conversion checks the charset, encodes against the default DTD, optionally logs the HTTP headers
 * found in the deck, and returns the bytes with no error entries. A main method runs the same path
 * on a file from the command line.
 */
package com.nokia.wtk.codecs;

import com.nokia.wap.filter.wmlencoder.I_URLLoad;
import com.nokia.wap.filter.wmlencoder.WMLBuffer;
import com.nokia.wap.filter.wmlencoder.WMLEncoder;
import com.nokia.wap.filter.wmlencoder.WMLException;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.IOUtils;
import com.nokia.wtk.util.MessageWriters;

import java.io.FileOutputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

class NativeWMLEncoder
implements EncoderInterface, I_URLLoad, MessageWriters, Resource {
  /**
   * When true, debug prints to standard output instead of DebugMsg; only main sets it.
   */
  private static boolean stdout = false;
  private static final String defaultDTDIdParam = "DTD_DEFAULT_ID";
  private String dtdDefault;
  private WMLEncoder m_encoder;

  static Class nativeWmlEncoderClass;

  static {
    AppEnvironment.addResources("resources/NativeWMLEncoder.properties", 
        nativeWmlEncoderClass == null ? (nativeWmlEncoderClass = classForName("com.nokia.wtk.codecs.NativeWMLEncoder")) : nativeWmlEncoderClass);
   
  }
  public NativeWMLEncoder() {}

  public void init() throws Exception {
    initEncoder();
    // The DTD list must be built first. The default DTD id is then required, and if it is absent
    // init fails with the localized message plus the missing key.
    dtdDefault = AppEnvironment.getString(defaultDTDIdParam);
    if (dtdDefault == null) {
        throw new Exception(AppEnvironment.getString(UNDEFINED_DTD_ERR) + " (" + defaultDTDIdParam + ")");
    }
  }

  /**
   * Synchronized because every call shares the single library encoder built in init.
   */
  public synchronized EncodingResults convertToBinary(URL url, String charSet, byte[] data) throws EncodingException {
    WMLBuffer buffer =
      null;
    CharacterEncoding charEnc = CharacterEncoding.findEncoding(charSet);
    // An encoding whose MIB number is 1000 is passed to the library under the name UCS2, so the
    // check below tests that renamed name.
    if ((charEnc != null) && (charEnc.getMIBenum() == 1000)) {
      charSet = "UCS2";
    }

    // Rejects names missing from the environment's encoding table as well as names the library
    // encoder does not accept.
    if (charEnc == null || !m_encoder.isCharEnc(charSet)) {
      throw new EncodingException(AppEnvironment.getString(UNDEFINED_CHAR_SET_ERR) + " " + charSet);
    }

    try {
      // Encodes against the default DTD id read in init; a library failure becomes an
      // EncodingException with the same message.
      buffer = m_encoder.encode(data, charSet, dtdDefault, charSet, url.toString());
    }
    catch (WMLException e) {
      throw new EncodingException(e.getMessage());
    }

    if (verbose) {
      // httpName and httpContent are read as parallel arrays, with one header at each index.
      for (int i = 0; i < buffer.httpName.length; ++i) {
        debug("This deck contains an HTTP header with name = \"" + buffer.httpName[i] + "\" and value = \"" + buffer.httpContent[i] + "\"");
      }

    }

    // The result returns this encoded array directly and always reports no errors.
    final byte[] bytes = buffer.encodedWML;
    return new EncodingResults() { public byte[] getBytes() {
        return bytes; } 
      public EncodingInfo[] getErrors() { return EncodingInfo.NO_INFO; }

    };
  }

  public String getInfo()
  {
    return "NativeWMLEncoder, NWSS, (C) Example Corp 1999, all rights reserved";
  }

  /**
   * Reads the keys DTD_1_ID, DTD_1_DESCRIPTION_FILE and DTD_1_CODEPAGE_FILE, then the DTD_2 keys,
   * and so on, stopping at the first index where any of the three is missing, so a gap ends the
   * list. Each description file and codepage file found is read whole into memory. At least one
   * complete DTD is required. The three lists are then copied into parallel arrays for the library
   * constructor.
   */
  private void initEncoder() throws Exception {
    String[] dtdIds = null;
    byte[][] dtdDescriptionFile = (byte[][])null;
    byte[][] dtdCodepageFile = (byte[][])null;
    String dtdIdParam = null;
    String dtdDescriptionParam = null;
    String dtdCodepageParam = null;
    List dtdIdList = new LinkedList();
    List dtdDescriptionList = new LinkedList();
    List dtdCodepageList = new LinkedList();
    int i = 1;
    while (true) {
      dtdIdParam = "DTD_" + i;
      dtdDescriptionParam = "DTD_" + i + "_DESCRIPTION_FILE";
      dtdCodepageParam = "DTD_" + i + "_CODEPAGE_FILE"; 
      dtdIdParam = dtdIdParam + "_ID"; 
      String dtdId = AppEnvironment.getString(dtdIdParam);
      String dtdDescription = AppEnvironment.getString(dtdDescriptionParam);
      String dtdCodepage = AppEnvironment.getString(dtdCodepageParam);
      if (((dtdId == null) || (dtdDescription == null)) || (dtdCodepage == null)) {
        break;
      }
      dtdIdList.add(dtdId);

      dtdDescriptionList.add(IOUtils.readFile(dtdDescription));
      dtdCodepageList.add(IOUtils.readFile(dtdCodepage));
      ++i;
    }

    if (dtdIdList.size() == 0) {
      throw new Exception(AppEnvironment.getString(NO_DTD_ERR));
    }

    dtdIds = new String[dtdIdList.size()];
    dtdDescriptionFile = new byte[dtdIdList.size()][];
    dtdCodepageFile = new byte[dtdIdList.size()][];

    debug("Initializing Native WML Encoder");
    for (int j = 0; j < dtdIds.length; ++j) {
      debug("Adding ID: " + (String)dtdIdList.get(j));
      dtdIds[j] = ((String)dtdIdList.get(j));
      dtdDescriptionFile[j] = ((byte[])dtdDescriptionList.get(j));
      dtdCodepageFile[j] = ((byte[])dtdCodepageList.get(j));
    }

    try {
      this.m_encoder = new WMLEncoder(dtdIds, dtdDescriptionFile, dtdCodepageFile, this); } catch (WMLException e) {
      throw new Exception(e.toString());
    }
  }

  /**
   * The URL-loading callback given to the library; it always fails, so the encoder never fetches
   * anything through it.
   */
  public byte[] LoadURL(String partURL, String rootURL) throws WMLException
  {
    throw new WMLException(20);
  }

  private static void debug(String str)
  {
    if (stdout)
      System.out.println(str);
    else
      DebugMsg.println(str);
  }

  /**
   * Command-line entry point: encodes the named file with the given charset, or with UTF8 when
   * only a file is given, and writes the result beside it with c appended to the name, so deck.wml
   * becomes deck.wmlc. Any failure is printed, not thrown.
   */
  public static void main(String[] args)
  {
    try {
      stdout = true;
      String charSet = null;

      if (args.length == 0) {
        System.out.println("Usage: <program> <filename> <encoding type>");
        return;
      }
      else if (args.length == 1)
        charSet = "UTF8";
      else if (args.length > 1) charSet = args[1];

      byte[] data = IOUtils.readFile(args[0]);
      NativeWMLEncoder encoder = new NativeWMLEncoder();
      encoder.init();
      data = encoder.convertToBinary(new URL("http://Localfile"), charSet, data).getBytes();

      debug(args[0] + " converted successfully");
      FileOutputStream out = new FileOutputStream(args[0] + "c");
      out.write(data);
      out.flush();
      out.close();
    } catch (Exception e) {
      System.out.println("Compilation failed: " + e.toString());
    }
  }

  /**
   * The same checked-to-unchecked conversion as in EncoderManager, used by the static initializer.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
