/*
 * Converts between the converter's numbered fields and a text record of "name=value" lines whose
 * names come from the tags table. getFormattedData reads the fields, adds application ports to the
 * addresses as "address:port", turns concatenation data into a header string and writes one line
 * per tag, leaving most of them empty. setFormattedData goes the other way. SMSFile parses the
 * lines, and the multi-line "User data" value is rebuilt by reading the raw bytes again.
 * Addresses, ports, coding scheme and concatenation header are then written back to fields.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ConceptSMSConverter extends BaseConverter {

  /**
   * These constants are indexes into tags. Each must equal the position of its name there, because
   * both directions look up names through these indexes.
   */
  protected static int CONST_TAG_ID_DESTINATION_ADDRESS = 0;
  protected static int CONST_TAG_ID_SOURCE_ADDRESS = 1;
  protected static int CONST_TAG_ID_DATA_CODING_SCHEME = 3;
  protected static int CONST_TAG_ID_USER_DATA_HEADER = 4;
  protected static int CONST_TAG_ID_USER_DATA = 5;
  protected static int CONST_TAG_ID_USER_DATA_BINARY = 6;
  protected static int CONST_TAG_ID_MORE_MESSAGES_TO_SEND = 9;
  protected static int CONST_TAG_ID_SERVICE_CENTRE_TIME_STAMP = 16;

  /** array of tags names used in Concept SMS format */
  private static final String tags[] = {
    "Destination address", //0
    "Originating address", //1
    "Alphanumeric originating address", //2
    "Data coding scheme", //3
    "User data header", //4
    "User data", //5
    "User data binary", //6
    "Transport type", //7
    "Message type", //8
    "More Messages to Send", //9
    "Operation Timer", //10
    "Dialogue ID", //11
    "USSD Phase", //12
    "Service Code", //13
    "Validity period relative", //14
    "Validity period absolute", //15
    "Service centre time stamp", //16
    "Protocol identifier", //17
    "First delivery time relative", //18
    "First delivery time absolute", //19
    "Reply path", //20
    "Status report request", //21
    "Cancel enabled", //22
    "Tariff class", //23
    "Service description", //24
    "Priority" //25
  };

  /**
   * The loop below writes every tag in table order and ends each one with a newline. So "User
   * data" is always the sixth line and "User data binary=" always follows it, an order
   * setFormattedData relies on.
   */
  public byte[] getFormattedData() {

    String destinationAddress = getDestinationAddress();

    String originatorAddress = getOriginatingAddress();

    // Slot 7 is decoded below as a header. Slots 6, 7 and 8 are the ones setFormattedData writes
    // back.
    String userDataHeader = getValue(7);

    String dataCodingScheme = getValue(6);

    String userData = getValue(8);

    String smscTimestamp = getValue(20);

    /*
     * Build the user data header
     */

    String udhString = "";

    UDHObject udhObj = new UDHObject();

    boolean lastMsgPart = true;

    if (userDataHeader != null && userDataHeader.length() > 0) {

      udhObj = decodeUDH(userDataHeader);

      int[][] elemData = udhObj.getElementData();

      int[] typeData = udhObj.getTypeData();

      for (int i = 0; i < elemData.length; i++) {
        
        // Element types 5 and 4 hold ports, destination first and source second. Only a nonzero
        // port is appended, so destination "12345" with port 5000 becomes "12345:5000", which
        // setFormattedData splits again at the colon.
        if ((typeData[i] == 5 || typeData[i] == 4) && elemData[i].length >= 2) {
          if (destinationAddress != null && elemData[i][0] > 0)
            destinationAddress = destinationAddress + ":" + elemData[i][0];
            
          if (originatorAddress != null && elemData[i][1] > 0)
            originatorAddress = originatorAddress + ":" + elemData[i][1];
        }
        
        // For a concatenation element of type 8 or 0, reference, total and current part are each
        // written with intToHexString. Several such elements would add their strings one after
        // another.
        if (typeData[i] == 8 || typeData[i] == 0) {

          int[] cInfo = elemData[i];

          if (cInfo.length >= 3) {

            int ref = cInfo[0];

            int tot = cInfo[1];

            int cur = cInfo[2];

            udhString += intToHexString(ref, 8);

            udhString += intToHexString(tot, 8);

            udhString += intToHexString(cur, 8);
            
            // A part is last only when its number equals the total. With total 3 and current 2 the
            // flag is false, and "More Messages to Send" becomes 1.
            lastMsgPart = !(tot != cur);    
          }
        }
      }

    }

    // Without a concatenation element, a fixed header string is written so that the field is never
    // empty.
    if (udhString == null || udhString.length() == 0)
      udhString = "000101";

    /*
     * Decode the data coding scheme
     */

    int[] dataCoding = null;

    if (dataCodingScheme != null)
      dataCoding = decodeDataCodingScheme(dataCodingScheme);

    int alphabet = 0;

    if (dataCoding != null) {

      int tmpAlphabet = dataCoding[0];

      // Maps alphabet index 0, 1 and 2 to 0, 4 and 8, the values that setFormattedData reads back
      // with (value >> 2) & 3. Any other index falls back to 0.
      if (tmpAlphabet == 0)
        alphabet = 0;
      else if (tmpAlphabet == 1)
        alphabet = 4;
      else if (tmpAlphabet == 2)
        alphabet = 8;
      else
        alphabet = 0;
    }

    String dcsString = intToHexString(alphabet, 8);

    // Only alphabet 0 packs the text through UCS-2 and 7-bit encoding, and its result goes to
    // "User data". Other alphabets send the unchanged slot 8 value to "User data binary".
    if (alphabet == 0) {

      byte[] ud7bit = encode7bit(toUCS2ByteArray(userData));

      userData = new String(ud7bit);

    }

    String message = new String();

    for (int i = 0; i < tags.length; i++) {

      message += tags[i] + "=";

      if (i == CONST_TAG_ID_DESTINATION_ADDRESS && destinationAddress != null)

        message += destinationAddress;

      else if (i == CONST_TAG_ID_SOURCE_ADDRESS && originatorAddress != null)

        message += originatorAddress;

      else if (i == CONST_TAG_ID_DATA_CODING_SCHEME)

        message += dcsString;

      else if (i == CONST_TAG_ID_MORE_MESSAGES_TO_SEND){

        if(lastMsgPart)
          message += "0";
        else
          message += "1";
      }      

      else if (i == CONST_TAG_ID_SERVICE_CENTRE_TIME_STAMP && smscTimestamp != null){

        // The timestamp is written as epoch milliseconds from the Calendar returned by
        // timestampValue. An empty timestamp leaves the value empty.
        if (smscTimestamp != null && smscTimestamp.length() > 0) {

          long longValue = timestampValue(smscTimestamp).getTimeInMillis();
          message += Long.toString(longValue);
        }

      }
      else if (i == CONST_TAG_ID_USER_DATA_HEADER && udhString != null)

        message += udhString;

      else if (i == CONST_TAG_ID_USER_DATA && alphabet == 0)

        message += userData;

      else if (i == CONST_TAG_ID_USER_DATA_BINARY && alphabet != 0)

        message += userData;

      message += "\n";

    }

    return message.getBytes();
  }

  /**
   * Errors while loading and while rebuilding the text are swallowed. Fields are then filled from
   * whatever lines were read before the failure.
   */
  public void setFormattedData(byte[] mess) {

    SMSFile prop = new SMSFile(this);
    
    try {
      prop.load(mess);
    }
    catch (Exception ex) {
    }

    /*
     * First read the User data field, which may span several lines
     */

    try {

      String textString = prop.getProperty(tags[CONST_TAG_ID_USER_DATA], "");

      if (textString.length() > 0) {

        ByteArrayInputStream byteInput = new ByteArrayInputStream(mess);

        BufferedReader reader = new BufferedReader(new InputStreamReader(byteInput));

        String line = "";
        // Six lines are read so that line holds the sixth, which getFormattedData always writes as
        // "User data=". Properties kept only its first line, so the following lines up to "User
        // data binary=" are appended with their newlines restored. With fewer than six lines, line
        // is null and the exception is swallowed.
        for (int i = 0; i < 6; i++) // Goto the 6th line

          line = reader.readLine();

        if (line.startsWith("User data=")) {
          line = reader.readLine();

          while (line != null && !line.startsWith("User data binary=")) {

            textString += "\n" + line;

            line = reader.readLine();

          }
          
          prop.setProperty(tags[CONST_TAG_ID_USER_DATA], textString);
        }
       

        byteInput.close();

      }
    }
    catch (Exception ex) {
    }

    String type = "binary";

    prop.getProperty(tags[CONST_TAG_ID_MORE_MESSAGES_TO_SEND], "0");

    String codeScheme = prop.getProperty(tags[CONST_TAG_ID_DATA_CODING_SCHEME], "");

    String textString = prop.getProperty(tags[CONST_TAG_ID_USER_DATA]);

    String hexData = prop.getProperty(tags[CONST_TAG_ID_USER_DATA_BINARY], "");

    // An empty binary value means text. For text with coding "00", the 7-bit decoding result goes
    // to slot 8.
    if (hexData.length() == 0)

      type = "text";

    byte[] data = null;

    if (type.equals("text")) {

      if (codeScheme.equals("00")) {

        hexData = toString(decode7bit(textString.getBytes()));

      }
    } 
    else {

      data = fromHexString(hexData);

    }

    /*
     * Set Data Coding Scheme
     */

    if (codeScheme.length() > 0) {

      int[] dataCodingArray = new int[7];

      int alphabet = hexBytesToNum(codeScheme.getBytes());

      // Only bits 2 and 3 of the read value are kept as the alphabet; for 8, (8 >> 2) & 3 = 2.
      // Index 1 is fixed at 1 before encodeDataCodingScheme builds the value for slot 6.
      dataCodingArray[0] = ((alphabet >> 2) & 3);

      dataCodingArray[1] = 1;

      int scheme = encodeDataCodingScheme(dataCodingArray);

      setValue(6, intToHexString(scheme, 8));
    }

    setValue(8, hexData);

    /*
     * Build UDH Object
     */

    UDHObject udhObj = new UDHObject();

    String userDataHeader = prop.getProperty(tags[CONST_TAG_ID_USER_DATA_HEADER]);

    // The header must be exactly six characters: reference, total and current, two characters
    // each. The element is added only when the total is above 1, so the default "000101", whose
    // total is 1, adds nothing.
    if (userDataHeader != null && userDataHeader != null && userDataHeader.length() == 6) {

      // Add the concat Header

      int mesRef = hexBytesToNum(userDataHeader.substring(0, 2).getBytes());

      int totNum = hexBytesToNum(userDataHeader.substring(2, 4).getBytes());

      int curNum = hexBytesToNum(userDataHeader.substring(4, 6).getBytes());

      if (totNum > 1) {

        int[] array = { mesRef, totNum, curNum };

        udhObj.addElementData(0, array);
      }
    }
    
    String destinationAddress = prop.getProperty(tags[CONST_TAG_ID_DESTINATION_ADDRESS]);
    
    int destPort = -1;
        
    if (destinationAddress != null && destinationAddress.length() > 0)  {
      
      // Text after the first colon is parsed as the port, and the address is stored without that
      // suffix. A non-numeric suffix throws NumberFormatException, which nothing in this method
      // catches.
      int semiColon = destinationAddress.indexOf(':');
      
      if (semiColon >= 0) {
        String sPort = destinationAddress.substring(semiColon+1, destinationAddress.length());
        destPort = Integer.parseInt(sPort);
        destinationAddress = destinationAddress.substring(0, semiColon);
      }
      setValue(3, destinationAddress);
    }
    
    String originatingAddress = prop.getProperty(tags[CONST_TAG_ID_SOURCE_ADDRESS]);
    
    int origPort = -1;
    
    if (originatingAddress != null && originatingAddress.length() > 0)  {
      
      int semiColon = originatingAddress.indexOf(':');
      
      if (semiColon >= 0) {
        String sPort = originatingAddress.substring(semiColon+1, originatingAddress.length());
        origPort = Integer.parseInt(sPort);
        originatingAddress = originatingAddress.substring(0, semiColon);        
      }
      setValue(5, originatingAddress);
    }
    
    // When only one side has a port, the other becomes 0. The pair is stored as a type 5 element
    // with the destination first, the same order getFormattedData reads.
    if (origPort > -1 || destPort > -1) {
      
      if (origPort < 0) origPort = 0;
      if (destPort < 0) destPort = 0;
            
      int[] ports = { destPort, origPort };
      
      udhObj.addElementData(5, ports);
    }
    
        
    /*
     * Build the UDH field
     */
    if (udhObj.getTypeData().length > 0)
      setValue(7, encodeUDH(udhObj));
 
  }

  /**
   * Properties read from lines of the form key=value.
   */
  public static class SMSFile extends Properties {

    private final ConceptSMSConverter converter;
    
    public SMSFile(ConceptSMSConverter converter) {
            super();
            
            this.converter = converter;
        }    

    /**
     * Each line is split at its first '=', so a value may itself contain '='. A line without '='
     * gives index -1, and substring then throws StringIndexOutOfBoundsException, which ends the
     * load. A later duplicate key replaces an earlier one.
     */
    public void load(InputStream stream) throws IOException {

      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

      for (String line; (line = reader.readLine()) != null;) {

        int index = line.indexOf('=');

        String key = line.substring(0, index);

        String value = line.substring(index + 1);

        setProperty(key, value);

      }

    }

    /**
     * Same parsing as the stream overload, over a byte array. Both readers use the platform
     * default charset.
     */
    public void load(byte[] data) throws IOException {

      ByteArrayInputStream stream = new ByteArrayInputStream(data);

      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

      for (String line; (line = reader.readLine()) != null;) {

        int index = line.indexOf('=');

        String key = line.substring(0, index);

        String value = line.substring(index + 1);

        setProperty(key, value);

      }

    }

  }
}
