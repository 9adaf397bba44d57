/*
 * Compiles a WMLScript response body into WMLScript bytecode as a pipeline plugin. init must run
 * before transform: it builds one compiler, held in a static field shared by every instance, and
 * loads any library files named in the configuration. transform reads the message body and
 * re-encodes it to UTF-8 from the message's target charset, falling back to ISO-8859-1. It then
 * compiles the text, copies each header the compiler returns into the message headers, writes the
 * bytecode to the output buffer and sets the compiled content type. Compiler and I/O failures set
 * different error codes on the response and are rethrown as SehaException.
 */
package com.nokia.wap.gw.seha.filter.wmlsencoder;

import com.nokia.wap.filter.wmlsencoder.WMLSBuffer;
import com.nokia.wap.filter.wmlsencoder.WMLSCompiler;
import com.nokia.wap.filter.wmlsencoder.WMLSException;
import com.nokia.wap.gw.seha.PropertyConfig;
import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.MessageContext;
import com.nokia.wap.gw.seha.message.PooledBuffer;
import com.nokia.wap.gw.seha.message.Response2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * This class is a plugin implementation used to perform WMLScript to WMLScript bytecode encoding.
 * Should be used as follows:
 * <pre>
 *   MessageContext response;
 *   ...
 *   // Allocate a filter
 *   NativeWMLSEncoderFilter filter = new NativeWMLSEncoderFilter();
 *   // Init the filter
 *   filter.init(config)
 *   // Transform the response WMLScript to WMLScript bytecode
 *   filter.transform(response);
 *   // Destroy the filter
 *   filter.destroy();
 * </pre>
 * 
 * The content is compiled with WMLSCompiler. Besides the bytecode the compiler
 * returns http headers (such as content-encoding) which are added to the message.
 */
public class NativeWMLSEncoderFilter extends AbstractPlugin implements DataTransform {

  /**
   * Source charset used when the message has no target charset, and again when the target charset
   * name is not supported by the runtime.
   */
  private static final String ENCODING = "iso-8859-1";
  
  /**
   * Assigned only in init, once on the first call that succeeds, and reused by every instance
   * afterwards.
   */
  private static WMLSCompiler compiler;

  /**
   * Initializes the filter and the WMLS compiler.
   * @exception com.nokia.wap.gw.seha.base.SehaException
   * @see com.nokia.wap.gw.seha.base.PluginConfig
   */
  public void init(PluginConfig config) throws com.nokia.wap.gw.seha.base.SehaException{

	super.init(config);

	// Initialize the compiler

    if(compiler == null) {
      try {
        WMLSCompiler newCompiler = new WMLSCompiler();
        // When the property is absent, the compiler runs with no extra libraries; otherwise the
        // property string is passed unchanged to addLibraries.
        String libraries = config.getProperty("SEHA_WMLS_LIBRARY_FILES");
        if(libraries != null) newCompiler.addLibraries(libraries);
        compiler = newCompiler;
      } 
      catch (WMLSException e) {
        log(16486421, e.getMessage());
        // Callers see only SehaException, carrying the compiler's message; init is aborted.
        throw new SehaException("NativeWMLSEncoderFilter.init(): caught Exception: "+e.getMessage());
      }
    }
  }


  /**
   * Transforms the input stream from WMLScript to WMLScript bytecode.
   * @param msg MessageContext The WAP content that we need to pass through this plugin.
   * @exception com.nokia.wap.gw.seha.base.SehaException
   * @see com.nokia.wap.gw.seha.base.PluginConfig
   * @see com.nokia.wap.gw.seha.message.MessageContext
   */
  public void transform(MessageContext msg) throws SehaException {
    
    Response2 response = (Response2) msg; // Casting to Response2 MIGHT cause ClassCastException

    try {

      InputStream istream = msg.openStream();

      PooledBuffer ob = msg.getEntity();

      //
      // We MUST transcode all incoming data to utf-8
      //

      byte[] source = transcodeToUtf8(istream, msg.getTarget());

      // One compile call returns the bytecode together with two arrays, httpName and httpContent,
      // which the loop below reads in step.
      WMLSBuffer header = compiler.compile(source);


      //
      // Now get the headers returned by the compiler
      //

      final HeaderList headerlist = msg.getHeadersObject();

      // Index loop over the name array; the content at the same index gives each header's value,
      // so the two arrays are expected to be the same length.
      for(int loop=0; loop < header.httpName.length; loop++)
          headerlist.setHeader(new HttpHeader(header.httpName[loop], header.httpContent[loop]));

      //
      // Write the actual bytecode.
      //

      ob.write(header.byteCode, 0, header.byteCode.length);

      // Runs only after the bytecode has been written, so an exception earlier leaves the original
      // content type in place.
      msg.setContentType("application/vnd.wap.wmlscriptc");

      if (logger != null) logger.log(16490502, this, msg.getType());

    }
    catch(WMLSException e) {
      if (logger != null) logger.log(16494611, this, msg.getType(),e.getMessage());
      // Compile failures get error code 28, and the exception text uses the compiler's description
      // rather than its message.
      response.setErrorCode(28);
      throw new SehaException("Encoding failed: " + e.getDescription());
    }
    catch (IOException e) {
      if (logger != null) logger.log(16494611, this, msg.getType(),e.getMessage());
      // Read or write failures get error code 17.
      response.setErrorCode(17);
      throw new SehaException("NativeWMLSEncoderFilter.transform(): caught IOException: "+e.getMessage());
    }
  }  



  /**
   * Returnes the representation of the filter as a String
   * @return String A string representation of the filter.
   */

  public String getInfo() {
     return "NativeWMLSEncoderFilter";
  }

  /**
   * Reads the whole stream as characters in the given charset and writes them back out as UTF-8 in
   * memory. A null charset uses ISO-8859-1, and an unsupported name also falls back to ISO-8859-1.
   * Only when ISO-8859-1 itself is unsupported does this throw IOException. Example: the
   * ISO-8859-1 byte 0xE9 becomes the two UTF-8 bytes 0xC3 0xA9.
   */
  private byte[] transcodeToUtf8(InputStream in, String encoding) throws IOException{

     InputStreamReader reader = null;
     Writer writer = null;
     
     if(encoding == null) {
        encoding = ENCODING;
     }
     try{
          reader = new InputStreamReader(in, encoding);
     }
     catch (UnsupportedEncodingException e) {
          try {
              reader = new InputStreamReader(in, ENCODING);
          } catch (UnsupportedEncodingException ee) {
              throw new IOException("Unsupported default encoding"+ENCODING);
          }
     }


     ByteArrayOutputStream bos = new ByteArrayOutputStream();
     writer = new OutputStreamWriter(bos, "UTF8");
     // Copies in chunks of 1024 chars until read reports end of stream.
     char[] buf = new char[1024];
     int len = 0;
     while( (len = reader.read(buf)) > 0) {
         writer.write(buf,0,len);
     }
     // Flushing before toByteArray pushes any chars still held in the writer's encoder into bos;
     // without it the result could come back short.
     writer.flush();
     byte[] buffer = null;

     buffer = bos.toByteArray();

     writer.close();
     bos.close();
     // Closing the reader also closes the message input stream it wraps.
     reader.close();

     return buffer;
  } 


  /**
   * Command-line driver: reads a response (header lines, an empty line, the script) from standard
   * input, prints it, transforms it and writes the result to the file named by the first argument.
   */
  public static void main(String[] args) {    
    try {
      
      NativeWMLSEncoderFilter filter = new NativeWMLSEncoderFilter();
      filter.init(new PropertyConfig(System.getProperties()));
      
      Response2 rsp = Response2.create();

      java.io.InputStream input = new BufferedInputStream(System.in);
      
      rsp.read(new HeaderList(input), input);
      
      System.out.println("--- Encoding WMLS ---");
      
      rsp.write(System.out);
      
      filter.transform(rsp);
      
      System.out.println("--- Encoded WMLS ---");
      
      rsp.write(new FileOutputStream(new File(args[0])));
    } 
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
