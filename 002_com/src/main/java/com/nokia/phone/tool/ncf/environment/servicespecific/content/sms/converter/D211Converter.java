/*
 * Maps a dispatcher record, held as a string array, to and from the converter's numbered fields.
 * setData takes type, coding and message text from fixed positions. getData and the helpers read
 * the coding scheme in slot 6 and the header in slot 7 back out, decoding the header for
 * concatenation and port elements.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter;

/**
 * Converter class for TextDispatcher File Format (D211)
 */
public class D211Converter extends PDUConverter {

  public static final String MESSAGE_TYPE_7_BIT = "SMS_7BITASCII";
  public static final String MESSAGE_TYPE_8_BIT = "SMS_8BITDATA";
  public static final String MESSAGE_TYPE_16_BIT = "SMS_16BITBINARY";

  public void setData(String[] data) {

    String type = data[0];

    String status = data[1];

    String deliveryStatus = data[2];

    String smsCentre = data[3];

    String dcs = data[4];

    String origAddress = data[5];

    String smsData = data[6];

    int intDcs = 0;

    // The coding string is parsed as a decimal only when type is none of the three names. For
    // those names a fixed 0, 4 or 8 is used instead. The array needs at least seven entries.
    if (dcs != null && !MESSAGE_TYPE_7_BIT.equals(type) && !MESSAGE_TYPE_8_BIT.equals(type)
        && !MESSAGE_TYPE_16_BIT.equals(type))
      intDcs = Integer.parseInt(dcs);

    if (type != null) {

      if (type.equals(MESSAGE_TYPE_7_BIT))

        intDcs = 0;

      else if (type.equals(MESSAGE_TYPE_8_BIT))

        intDcs = 4;

      else if (type.equals(MESSAGE_TYPE_16_BIT))

        intDcs = 8;
    }

    setValue(11, "1");

    /*
     * Data coding scheme
     */

    setValue(6, String.valueOf(intDcs));

    setValue(8, smsData);

  }

  public String[] getData() {

    /*
     * Calculate the encoding
     */

    String messageType = getType();

    /*
     * Calculate Destination port
     */

    String destPort = getApplicationPort();
    if (destPort != null) {
      // getApplicationPort returns decimal text. A port above 255 is written at width 16 and any
      // other at width 8, so 5000 uses 16 and 80 uses 8.
      int port = Integer.parseInt(destPort);
      if (port > 255)
        destPort = intToHexString(port, 16);
      else
        destPort = intToHexString(port, 8);
    }

    String udh = getValue(7);

    String smsData = getValue(8);

    String dataCoding = getValue(6);

    String destAddress = getDestinationAddress();

    int dcs = -1;

    if (dataCoding != null)
      dcs = Integer.parseInt(dataCoding);

    // The order is type, coding, destination, port, header, data. The port is null when there is
    // no port element.
    return new String[] { messageType, dataCoding, destAddress, destPort, udh, smsData };

  }

  public int[] getConcatenation() {

    String strUDH = getValue(7);

    if (strUDH != null) {

      UDHObject obj = decodeUDH(strUDH);

      int[] types = obj.getTypeData();

      int[][] array = obj.getElementData();

      // The first element of type 8 or 0 wins. An empty array comes back when slot 7 is null or
      // has no such element.
      for (int i = 0; i < types.length; i++) {

        if (types[i] == 8 || types[i] == 0)

          return array[i];

      }

    }

    return new int[0];
  }

  public String getApplicationPort() {

    String strUDH = getValue(7);

    if (strUDH != null) {

      UDHObject udh = decodeUDH(strUDH);

      int[] types = udh.getTypeData();

      int[][] elementData = udh.getElementData();

      for (int i = 0; i < types.length; i++) {

        // Only the first value, the destination port, of the first type 5 or 4 element is
        // returned.
        if (types[i] == 5 || types[i] == 4) {

          int destPort = elementData[i][0];

          return String.valueOf(destPort);

        }

      }

    }
    return null;
  }

  public int getDataCodingScheme() {

    String dcs = getValue(6);

    if (dcs == null)
      return -1;

    try {

      int value = Integer.parseInt(dcs);

      return value;

    }
    catch (Exception ex) {

      return -1;

    }

  }

  public String getType() {

    String dcs = getValue(6);

    if (dcs == null)
      return MESSAGE_TYPE_7_BIT;

    int value = Integer.parseInt(dcs);

    // Bits 2 and 3 select the type: 4 gives 1 (8-bit), 8 gives 2 (16-bit), and 12 gives 3, which
    // falls back to 7-bit. Unlike getDataCodingScheme, a non-numeric value throws
    // NumberFormatException here.
    if (((value >> 2) & 3) == 0)

      return MESSAGE_TYPE_7_BIT;

    else if (((value >> 2) & 3) == 1)

      return MESSAGE_TYPE_8_BIT;

    else if (((value >> 2) & 3) == 2)

      return MESSAGE_TYPE_16_BIT;

    else
      return MESSAGE_TYPE_7_BIT;

  }

}
