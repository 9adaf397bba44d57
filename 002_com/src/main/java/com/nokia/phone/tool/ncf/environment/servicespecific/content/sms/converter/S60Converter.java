/*
 * Reads and writes a binary message record by working on its hex text. setFormattedData turns the
 * bytes into hex, reads fixed-width fields in order, fills the address, protocol, coding,
 * validity, header and user data slots, and scans ahead to a marker to find the ports.
 * getFormattedData writes the same layout as hex text with fixed prefixes and a fixed header, then
 * converts it to bytes. readAddress and writeAddress share one address layout: type, length, then
 * one octet per character.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Converter class for TextDispatcher Symbian file format
 *
 */
public class S60Converter extends PDUConverter {

  public void setFormattedData(byte[] data) {

    // Each byte becomes two hex characters, so the 8- and 16-character buffers below cover 4 and 8
    // bytes.
    String hexString = this.toHexString(data);

    InputStream in = new ByteArrayInputStream((hexString.getBytes()));

    try {

      byte[] array32bit = new byte[8]; // 4 bytes of hex 32 bit value
      
      byte[] array64bit = new byte[16]; // 8 bytes of hex 64 bit value

      in.read(array32bit); // padding + version

      Long.parseLong(new String(array32bit), 16);

      in.read(array32bit); // Length

      Long.parseLong(new String(array32bit), 16);

      in.read(array32bit); // SMSC ID

      Long.parseLong(new String(array32bit), 16);

      in.read(array64bit); // Receive time
      
      byte[] timeBytes = new byte[14];
      
      System.arraycopy(array64bit, 2, timeBytes, 0, 14);     

      // Skips one octet, matching the value 2 that getFormattedData writes before the originator.
      readOctetValue(in);

      int addressOctet = -1;

      String originator = readAddress(in);

      // A leading '+' is stripped and gives type 0x91, otherwise 0x81, the same rule writeAddress
      // uses.
      if (originator.startsWith("+")) {

        setValue(4, String.valueOf(0x91));

        setValue(5, originator.substring(1));

      } 
      else {

        setValue(4, String.valueOf(0x81));

        setValue(5, originator);

      }

      int messageType = readOctetValue(in);

      messageType = 0;

      setValue(11, String.valueOf(messageType));

      addressOctet = readOctetValue(in);

      String destination = readAddress(in);

      if (destination.startsWith("+")) {

        setValue(2, String.valueOf(0x91));

        setValue(3, destination.substring(1));

      } 
      else {

        setValue(2, String.valueOf(0x81));

        setValue(3, destination);

      }

      int protocolIdentifier = readOctetValue(in); // TP-PID

      setValue(21, String.valueOf(protocolIdentifier));

      int dcs = readOctetValue(in);

      int[] dcsArray = decodeDataCodingScheme(String.valueOf(dcs));

      setValue(6, String.valueOf(dcs));

      // Since messageType was set to 0 above, vpFormat is 0 here.
      int vpFormat = (messageType >> 3) & 3;

      String validityPeriod = readValidityPeriod(in, vpFormat);

      setValue(19, validityPeriod);

      // READ UDH: skip ahead to the octets 05 12 that precede the ports

      int lastOctet = readOctetValue(in);

      int curOctet = -1;

      // Reads octets until a 5 is followed by 18. getFormattedData's fixed header ends with the
      // text "0512" just before the two ports.
      while (!((curOctet = readOctetValue(in)) == 18 && lastOctet == 5)) {

        lastOctet = curOctet;
      }
      
      // Each port is four hex characters, the width-16 form that getFormattedData writes. They are
      // stored as a type 5 element, destination first.
      byte[] port = new byte[4];

      in.read(port);

      int destPort = hexBytesToNum(port);

      in.read(port);

      int appPort = hexBytesToNum(port);

      UDHObject udh = new UDHObject();
      
      udh.addElementData(5, new int[] { destPort, appPort });

      String strUDH = encodeUDH(udh);

      setValue(7, strUDH);

      readOctetValue(in);
      
      // The next octet gives the length of the reserved block: for 15, ((15-1)*2)-1 = 27, so 54
      // hex characters are skipped.
      int headerLen = ((readOctetValue(in)-1)*2)-1;

      if (headerLen > 0) {

        byte[] reserved = new byte[headerLen * 2];

        in.read(reserved); // Twin bytes are reserved
      }

      // After the length, three octets are skipped, matching the "000000" written after the
      // length.
      int dataLen = readOctetValue(in);
      readOctetValue(in);
       readOctetValue(in);
       readOctetValue(in);

      String userData = "";

      // Each character takes two octets, its code and then a zero octet, so only even positions
      // are kept.
      for (int i = 0; i < dataLen * 2; i++) {
        
        char ch = (char) readOctetValue(in);

        if (i % 2 == 0)
          userData += ch;
      }

      // Alphabet 0 stores the text as read. Otherwise ISO-8859-1 keeps each character as one byte
      // for the hex form.
      if (dcsArray[0] == 0)
        
        setValue(8, userData);

      else {

        String hexData = toHexString(userData.getBytes(StandardCharsets.ISO_8859_1));

        setValue(8, hexData);

      }

    } 
    catch (Exception ex) {
      // An exception stops reading, and slots already set keep their values.
      ex.printStackTrace();
    }

  }

  /**
   * Builds the record as hex text in the layout setFormattedData reads, then converts it to bytes.
   * Any exception is rethrown as an IllegalStateException instead of returning a partial record.
   */
  public byte[] getFormattedData() {

    ByteArrayOutputStream out = new ByteArrayOutputStream();

    try {

      out.write("03000000".getBytes()); // version + padding

      out.write("00000000".getBytes()); // length

      // Write server ID
      String mesRef = getValue(27);

      // Slot 27 is parsed as a decimal, written as one word and padded with "000000".
      int id = 0;

      if (mesRef != null)
        id = Integer.parseInt(mesRef);

      String serverId = intToHexString(id, 8);

      serverId += "000000";

      out.write(serverId.getBytes());

      out.write("0000000000000000".getBytes()); // receive time

      out.write((intToHexString(2, 8)).getBytes());

      String originatorAddress = getOriginatingAddress();

      writeAddress(out, originatorAddress);

      String mesType = getValue(11);

      // A missing slot 11 defaults to 0x55; otherwise it is parsed as a decimal.
      if (mesType == null)

        mesType = intToHexString(0x55, 8);

      else
        mesType = intToHexString(Integer.parseInt(mesType), 8);

      out.write((mesType).getBytes());

      out.write("00".getBytes());

      writeAddress(out, getDestinationAddress());

      String protoId = getValue(21);

      int pid = (protoId == null) ? 0 : Integer.parseInt(protoId);

      out.write(intToHexString(pid, 8).getBytes()); // no other octets in TP-PID

      // GET Data coding scheme
      String dcs = getValue(6);

      // A missing coding scheme defaults to "17". The same string drives both the alphabet choice
      // and the written octet, so it must parse as a decimal.
      if (dcs == null)
        dcs = "17";

      int[] dcsArray = decodeDataCodingScheme(dcs);

      int intDcs = Integer.parseInt(dcs);

      out.write(intToHexString(intDcs, 8).getBytes()); // Data coding scheme

      out.write(intToHexString(0xA0, 8).getBytes()); // Validity period

      String userHeader = "";

      userHeader = "05000002000000000E0101010512";

      // Create the header

      String udh = getValue(7);

      UDHObject obj = decodeUDH(udh);

      // Ports come from the type 5 element. With fewer than two values, both stay 0.
      int[] ports = obj.getElements(5);

      int destPort = 0;

      int oriPort = 0;

      if (ports.length > 1) {

        destPort = ports[0];

        oriPort = ports[1];

      }

      userHeader += intToHexString(destPort, 16);

      userHeader += intToHexString(oriPort, 16);

      userHeader += "020F000000000000000000000000000000000000000000000000000000";

      out.write(userHeader.getBytes());

      String ud = getValue(8);

      // Each character code is followed by "00", as setFormattedData expects. A null slot 8 throws
      // here, which surfaces as IllegalStateException.
      if (dcsArray[0] == 0) {

        int len = ud.length();

        out.write(intToHexString(len, 8).getBytes());

        out.write("000000".getBytes());

        for (int i = 0; i < ud.length(); i++) {

          String ch = new String(intToHexString(ud.charAt(i), 8));

          out.write(ch.getBytes());

          out.write("00".getBytes());
        }
      } 
      else {

        // Hex data is decoded one character per byte, so each character code is between 0 and 255.
        String data = new String(fromHexString(ud), StandardCharsets.ISO_8859_1);

        int len = data.length();

        out.write(intToHexString(len, 8).getBytes());

        out.write("000000".getBytes());

        for (int i = 0; i < data.length(); i++) {

          String ch = intToHexString(data.charAt(i), 8);

          out.write(ch.getBytes());

          out.write("00".getBytes());

        }
      }
    }
    catch (Exception ex) {
      throw new IllegalStateException(ex);
    }

    // The collected hex text is converted back into the record's actual bytes.
    String hexString = new String(out.toByteArray());

    byte[] bts = fromHexString(hexString);

    return bts;
  }

  private String readAddress(InputStream in) {

    String number = "";

    try {

      int read = -1;

      readOctetValue(in);

      // The length field is four times the character count, as writeAddress writes it, so "+123"
      // is written with 16 and reads back as 4 characters. On error, the characters read so far
      // are returned.
      int len = readOctetValue(in);

      len /= 4;

      for (int i = 0; i < len; i++) {

        number += (char) readOctetValue(in);

      }
    }
    catch (Exception ex) {
    }
    
    return number;
  }

  private void writeAddress(OutputStream out, String address) {

    try {

      if (address == null)
        address = "";

      // The '+' stays among the written characters, and setFormattedData removes it after reading.
      // Write errors are swallowed, so the output may be partial.
      int type = (address.startsWith("+")) ? 0x91 : 0x81;

      int len = address.length() * 4;

      out.write(intToHexString(type, 8).getBytes());

      out.write(intToHexString(len, 8).getBytes());

      for (int i = 0; i < address.length(); i++) {
        
        out.write(intToHexString(address.charAt(i), 8).getBytes());
      }
    }
    catch (Exception ex) {
    }

  }

}
