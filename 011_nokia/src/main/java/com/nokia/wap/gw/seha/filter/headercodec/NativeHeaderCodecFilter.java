/*
 * Decodes binary WSP request headers into a text header list, and encodes outgoing response header
 * lists back into binary, using one HeaderCodec shared by all instances. init must run before
 * either transform, because it creates that shared codec on first use. On the request path, decode
 * flags are chosen from the method, and the message's header list is cleared and then re-parsed
 * from the decoded text. On the response path, the Allow header is first trimmed to known methods,
 * then the whole header text is encoded into the context's bytes. Failures are logged with a hex
 * dump or the header text, set an error code on the message, and are rethrown as SehaException.
 */
package com.nokia.wap.gw.seha.filter.headercodec;

import com.nokia.wap.filter.headercodec.HeaderCodec;
import com.nokia.wap.filter.headercodec.HeaderCodecException;
import com.nokia.wap.gw.common.HexDumpEncoder;
import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.message.MessageContext;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.seha.message.Response;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.filter.WspTransform;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.Enumeration;

/**
 * Wraps the HeaderCodec class.
 */
public class NativeHeaderCodecFilter extends AbstractPlugin
    implements WspTransform, DataTransform {
  /**
   * Static, so every instance shares the codec; it stays null until the first init runs, and both
   * transforms depend on it.
   */
  private static HeaderCodec headerCodec = null;
  /**
   * Each method is enclosed in '#', so a lookup of "#TOKEN#" only matches a whole name; for
   * example "GE" becomes "#GE#", which is not found.
   */
  private static final String allowedMethods = "#GET#OPTIONS#HEAD#DELETE#TRACE#POST#PUT#";

  public NativeHeaderCodecFilter() {
    super();
  }

  /**
   * Initializes the filter with its configuration.
   * @param config the configuration for the filter
   * @throws SehaException thrown on initialization errors
   */
  public void init(PluginConfig config) throws SehaException {
    super.init(config);
    try {
      // Only the first init creates the codec; later instances reuse it.
      if (this.headerCodec == null) {
        this.headerCodec = new HeaderCodec();
      }
    } catch (HeaderCodecException he) {
      log(16510997, he.getMessage());
      // Codec errors are rethrown as SehaException, so callers of init see one exception type.
      throw new SehaException(
          "NativeHeaderCodecFilter.init(): caught Exception: "
          + he.getMessage()
      );
    }
  }

  /**
   * Process an incoming WSP message.
   * @param message the message to process
   * @throws SehaException thrown on processing errors
   */
  public void transform(Message message) throws SehaException {
    // The message must be a Request; otherwise the cast fails before any decoding happens.
    Request request = (Request)message;
    try {
      // decode flags
      int action = 1 + 32;
      // Only the low bit differs: POST and PUT, in any case, use 32, and every other method uses
      // 33.
      if (message.getMethod().equalsIgnoreCase("post") || message.getMethod().equalsIgnoreCase("put")) {
        action = 0 + 32;
      }
      // The clear runs before decode is evaluated, so if decoding throws, the message is left with
      // an empty header list.
      message.getHeadersObject().clear();
      message.getHeadersObject().parse(
          headerCodec.decode(
              message.getHeaderBytes(),
              message.getStatus(),
              null,
              action
          )
      );
    } catch (HeaderCodecException he) {
      this.logger.log(
          16515091,
          null,
          request.getHostPort(),
          he.getMessage(),
          binaryHeadersToString(message.getHeaderBytes())
      );
      request.setErrorCode(33);
      throw new SehaException(
          "Header decoding failed: " + he.getMessage()
      );
    } catch (ParseException pe) {
      this.logger.log(
          16515091,
          null,
          request.getHostPort(),
          pe.getMessage(),
          binaryHeadersToString(message.getHeaderBytes())
      );
      // Parse failures and codec failures set different error codes (17 versus 33), so callers can
      // tell them apart.
      request.setErrorCode(17);
      throw new SehaException(
          "NativeHeaderCodecFilter.transform(): caught ParseException: "
          + pe.getMessage()
      );
    }
  }

  /**
   * Process an outgoing HTTP message.
   * @param context the message to process
   * @throws SehaException thrown on processing errors
   */
  public void transform(MessageContext context) throws SehaException {
    Response response = (Response)context;
    HeaderList headers = context.getHeadersObject();
    // The Allow header is trimmed before toText, so the encoder only sees the filtered method
    // list.
    normalizeAllowHeader(headers);
    String headerText = headers.toText();

    try {
      // The encoded bytes replace the context's bytes only on success; on failure setBytes is
      // never reached.
      context.setBytes(
          headerCodec.encode(
              headerText,
              null,
              0
          )
      );
    } catch (HeaderCodecException he) {
      this.logger.log(
          16519187,
          null,
          context.getType(),
          he.getMessage(),
          headerText
      );
      response.setErrorCode(34);
      throw new SehaException(
          "Header encoding failed: " + he.getMessage()
      );
    }
  }

  public String getInfo() {
    return "NativeHeaderCodecFilter";
  }

  /**
   * Renders bytes as hex-dump text for log entries; any exception yields "<error>", so building a
   * log line never throws.
   */
  public String binaryHeadersToString(byte[] headerBytes) {
    String result;
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();

      HexDumpEncoder hde = new HexDumpEncoder();
      hde.encodeStream(headerBytes, bos);
      // Uses the platform default charset to turn the dump bytes into text.
      result = new String(bos.toByteArray());
    } catch (Exception e) {
      result = "<error>"; }

    return result;
  }

  /**
   * Normalizes the Allow header.
   */
  private void normalizeAllowHeader(HeaderList headers) {
    HttpHeader h;
    // Keeps recognized methods, uppercased and in their original order, with duplicates kept; for
    // example "get, foo, Post" becomes "GET, POST".
    if ((h = headers.getHeader("Allow")) != null) {
      Enumeration methods = h.parseParameters().elements();
      StringBuffer sb = new StringBuffer();
      while (methods.hasMoreElements()) {
        String token = ((String)methods.nextElement()).toUpperCase();
        if (allowedMethods.indexOf("#"+token+"#") >= 0) {
          sb.append(", "+token);
        }
      }
      // Every append adds at least two characters, so a length under 2 means no method matched and
      // the header is dropped entirely.
      if (sb.length() < 2) {
        headers.removeHeader(h);
      }
      else {
        // Strips the leading ", " left by the first append.
        h.setValue(sb.toString().substring(2));
      }
    }
  }

}
