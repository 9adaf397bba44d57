package com.nokia.wap.server.push;

/**
 * The <code>PushMessage</code> defines an interface which must  
 * be implemented by the class representing the push messages to
 * be sent to the terminals. The push headers are defined as
 * <code>String</code>s and the push data as bytes. Some of the headers, 
 * as defined from WSP have a numerical presentation, please refer
 * to "WAP 1.1 Push OTA Protocol" specification.
 */
public interface PushMessage {

  /**
   * The <code>getHeaders</code> method is used to fetch the (hexadecimal)
   * header information in a String array format. This information will 
   * be used by the gateway server as the application headers in the push.
   *
   * @return The header information as a string array.
   */
  public String [] getHeaders();

  /**
   * The <code>getContent</code> method is used to fetch the (hexadecimal)
   * content information in a byte array format. This information will be
   * used by the gateway server as the push data.
   *
   * @return The push content information as a byte array.
   */
  public byte [] getContent();

}
