/*
 * Wraps a WML Script compiler behind EncoderInterface, turning script source bytes into bytecode.
 * init() builds the compiler and then registers extra library definitions from three property
 * resources, and convertToBinary depends on that compiler. A compile failure becomes an
 * EncodingException carrying one ERROR entry whose text is the source URL.
 */
package com.nokia.wtk.codecs;

import com.nokia.wap.filter.wmlsencoder.WMLSBuffer;
import com.nokia.wap.filter.wmlsencoder.WMLSCompiler;
import com.nokia.wap.filter.wmlsencoder.WMLSException;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.util.IOUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

class NativeWMLScriptEncoder
implements EncoderInterface {
  private static final String DEFAULT_INPUT_ENCODING = "iso-8859-1";
  private WMLSCompiler m_parser = null;

  static Class nativeWmlScriptEncoderClass;

  static {
    AppEnvironment.addResources("resources/NativeWMLScriptEncoder.properties", 
        nativeWmlScriptEncoderClass == null ? (nativeWmlScriptEncoderClass = classForName("com.nokia.wtk.codecs.NativeWMLScriptEncoder")) : nativeWmlScriptEncoderClass);
  }

  /**
   * Exceptions are rethrown unchanged; any other Throwable, such as an Error, becomes an Exception
   * with the same message.
   */
  public void init()
    throws Exception
  {
    try
    {
      this.m_parser = new WMLSCompiler();
      setupLibraries();
    }
    catch (Exception e) {
      throw e;
    } catch (Throwable t) {
      throw new Exception(t.getMessage());
    }
  }

  public EncodingResults convertToBinary(URL url, String charSet, byte[] data) throws EncodingException
  {
    try
    {
      // The source bytes go to the compiler as they are; the charset argument plays no part in
      // this method.
      final WMLSBuffer result = this.m_parser.compile(data);

      return new EncodingResults() { public byte[] getBytes() {
          return result.byteCode; } 
        public EncodingInfo[] getErrors() { return EncodingInfo.NO_INFO; }

      };
    }
    catch (WMLSException e)
    {
      // The entry is built with the type-and-text constructor, so its line is -1 and its string
      // form is just the URL.
      throw new EncodingException(e.getDescription(), new EncodingInfo[] { new EncodingInfo(EncodingInfo.Type.ERROR, url.toExternalForm()) });
    }
  }

  private void setupLibraries()
    throws Exception
  {
    loadLibraries("libs.system");
    loadLibraries("libs.wtai");
    loadLibraries("libs.crypto");
  }

  /**
   * The key is first resolved to a resource path, which is then loaded as a properties file; a
   * missing resource or an empty file adds nothing and is not treated as an error.
   */
  private void loadLibraries(String libs) throws Exception
  {
    URL libUrl = getResource(libs);
    if (libUrl != null) {
      InputStream in = libUrl.openStream();
      Properties libProps = new Properties();
      libProps.load(in);
      in.close();

      if (!libProps.isEmpty()) {
        this.m_parser.addLibraries(libProps);

        return;
      }
    }
  }

  /**
   * Looks the path up as a resource of this class, so a relative path resolves against this
   * class's package and a leading slash makes it absolute.
   */
  static URL getResource(String name) {
    String resourcePath = AppEnvironment.getString(name);
    if (nativeWmlScriptEncoderClass == null) nativeWmlScriptEncoderClass = classForName("com.nokia.wtk.codecs.NativeWMLScriptEncoder");

    return nativeWmlScriptEncoderClass.getResource(resourcePath);
  }

  /**
   * Command-line entry point: init runs before the file is read, and the bytecode is written to
   * the same file name with c appended. Any failure is printed, not thrown.
   */
  public static void main(String[] args)
  {
    try
    {
      String charSet = null;

      if (args.length == 0) {
        System.out.println("Usage: <program> <filename> <input charset>");
        return;
      }
      else if (args.length == 1)
        charSet = "UTF8";
      else if (args.length > 1) {
        charSet = args[1];
      }
      NativeWMLScriptEncoder encoder = new NativeWMLScriptEncoder();
      encoder.init();
      byte[] data = IOUtils.readFile(args[0]);
      data = encoder.convertToBinary(new URL("http://Localfile"), charSet, data).getBytes();

      System.out.println(args[0] + " converted successfully");
      IOUtils.writeFile(data, args[0] + "c");
    }
    catch (Exception e) {
      System.out.println("Compilation failed: " + e.toString());
    }
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
