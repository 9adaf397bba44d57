package com.nokia.tck.wma.nci;

/**
 * 3GPP TS 03.40 SMS PDU encoder class.
 */

public class PDUEncoder {

    // Data coding scheme definitions.
    public final static byte SMS_8BIT_DATA         = 0;
    public final static byte SMS_7BIT_TEXT         = 1;
    public final static byte SMS_UNICODE_TEXT      = 2;

    // Multipart message handling related variables.
    private static byte msgCount = 0;               // Message reference.

    /**
     * Content of up to 133 bytes fits in one segment, while each segment of a multi-part message
     * carries at most 127 bytes. NB_SMS[i] is the largest content that fits in i+1 segments.
     */
    private final static byte MAX_NB_MSG = 3;       // Max. number of messages in
                                                    // multipart message.
    private final static byte MULTI_MSG_SIZE = 127; // Max. user data length of one segment.
    private final static int NB_SMS[]     = {133, // Max. content length with 1 segment.
                                             254,   // Max. content length with 2 segments.
                                             381};  // Max. content length with 3 segments.

    /**
     * Calculates number of messages required for long user data.
     * Max. content lengths for each number of messages are defined in NB_SMS.
     * @param length Amount of octets/characters.
     * @return numberOfSegments Number of messages required.
     */
     private static int numberOfSegments(int length) {

       // Returns the smallest segment count whose limit holds the length, e.g. 133 gives 1, 200
       // gives 2 and 381 gives 3. Anything longer gives 0.
       for (int i = 0; i < MAX_NB_MSG; i++)
          if (length <= NB_SMS[i])
             return i + 1;

       return 0;  // Too long.

    }

    /**
     * Packs the 7-bit text into 8-bit octets.
     * @param strBytes 7-bit text data
     * @return userData User data in the TPDU to be sent.
     */

     private static String pack7BitText(byte[] strBytes) {

        String tmpHexStr;
        String userData = new String();

        // Count the number packed bytes in the data.
		int bits = (strBytes.length * 7);
		// The packed size rounds up to whole octets, e.g. 8 characters make 56 bits in 7 octets,
		// and 3 characters make 21 bits in 3 octets.
		int bytes = bits / 8;

		// Any left over bits?
		if (bytes * 8 != bits)
		{
			bytes++;
		}

		// Build a byte arry to handle the data.
		byte[] packedBytes = new byte[bytes];

		// Loop all the bytes in original.
		int currentBit = 0;
		int currentByte = 0;
		// Only the low 7 bits of each input byte are used. Bits fill each output octet from its
		// least significant bit upwards and spill into the next octet.
		for (int i = 0; i < strBytes.length; i++)
		{
			// Loop all the bits in the original.
			for (int subI = 0; subI < 7; subI++)
			{
			    // Bit set?
				if ((strBytes[i] & (1 << subI)) != 0)
				{
				    packedBytes[currentByte] |= (byte)(1 << currentBit);
				}

				currentBit++;

				// After 8 bits the write position moves to bit 0 of the next octet.
				if (currentBit % 8 == 0)
				{
					currentByte++;
					currentBit = 0;
				}
			}
		}

        // Loop through all the bytes in the data to send as there is no
        // auto conversion for byte data and the array need to be
        // converted to the hex string array.
        for (int i = 0; i < bytes; i++) {

            // Get 7-bit mode data and convert it to
            // hex string.
            tmpHexStr = intToHexString(packedBytes[i]);

            // Get the last two chars in the hex string.
            tmpHexStr = tmpHexStr.substring(tmpHexStr.length() - 2,
                                            tmpHexStr.length());

            // Collect the data to array as hex string.
            userData += tmpHexStr;
        }

        return userData;
    }

    /**
     * Packs the 8-bit data into hex strings.
     * @param data 8-bit data to be send.
     * @return hexStr Formatted user data to be send.
     */
    private static String convert8BitData(byte[] data) {

        String tmpStr;
        String hexStr = new String();

        for (int i = 0; i < data.length; i++) {
            // A negative byte widens to a negative int whose hex form has eight digits, e.g. -1
            // gives "FFFFFFFF", so only the last two digits are kept. Non-negative bytes already
            // give two.
            tmpStr = intToHexString((int)data[i]);
            hexStr += tmpStr.substring(tmpStr.length() - 2,
                                       tmpStr.length());
        }

        return hexStr;
    }

    /**
     * Packs the 16-bit data into hex strings.
     * @param text 16-bit data to be send.
     * @return hexStr Formatted user data to be send.
     */
    private static String convert16BitText(byte[] text) {
        // 16-bit text arrives already split into bytes, so it is emitted octet by octet exactly
        // like 8-bit data.
        return convert8BitData(text);
    }


    /**
     * Encodes the telephone number into the format the SMSC can understand.
     * If the telephone number is 123456789, it is encoded as 21436587F9
     * @param str Telephone number.
     * @return str Encoded telephone number.
     */
    private static String encodeTelNum(String str) {

        // Skip '+'.
        if (str.charAt(0) == '+')
            str = str.substring(1, str.length());

        // The number must be non-empty, since charAt(0) throws on an empty string. After '+' is
        // dropped, each digit pair is swapped and an odd count is padded with F, e.g. "+12345"
        // becomes "2143F5".
        int len = str.length();
        int cnt = 0;

        // Append with F if the length is odd.
        if (len / 2 * 2 != len) {
            str = str + 'F';
            len = str.length();
        }

        // Encode the telephone number.
        String tmpStr = new String();
        while (cnt < len/2) {
            tmpStr += str.charAt((cnt*2)+1);
            tmpStr += str.charAt(cnt*2);
            cnt++;
        }

        return tmpStr;
    }

    /**
     * Encodes the length of the telephone number.
     * Length needs to be converted in the format the Nokia device requires:
     * - skip '+'
     * - encode as an even-length hexadecimal number (e.g. 14->"0E"; 27->"1B").
     * @param str Telephone number.
     * @return str Formatted length of the telephone number.
     */
    private static String encodeTelNumLen(String str) {

        // Skip '+'.
        if (str.charAt(0) == '+')
            str = str.substring(1, str.length());

        // Get the length of the telephone number (hexadecimal).
        String numLen = intToHexString(str.length());

        // The length counts digits only, without '+' or the F padding, e.g. "+12345" gives "05".
        return numLen;
    }

    /**
     * Creates the TPUD-header into the format the Nokia device requires:
     * - translate the port value into a hexadecimal string
     * - if the port fits into one byte, add "00" in front.
     * No header is created when the destination port is 0.
     * @param destPort destination port.
     * @param multi True if this is a multi-part message, false otherwise.
     * @param part The part of this message.
     * @param numParts The number of parts in the message.
     * @return userHeader Formatted TPDU header
     */
    private static String createUserDataHeader(int destPort,
                                               boolean multi,
                                               int part,
                                               int numParts) {

       // With port 0 the header stays empty.
       String userHeader = new String();

       // Create the destination port in the format as it is required
       // to be placed in the TPUD header.
       // Both byte is given.
       // Check that the highest byte is only used when given and
       // convert the int value to hexadecimal string.
       if (destPort != 0) {
           // Ports up to 255 give two hex digits and are widened to four, e.g. 16 gives "0010".
           // Larger ports within 16 bits already give four, e.g. 5000 gives "1388".
           String destPortStr = intToHexString(destPort);

           // The other (highest byte) is only used when given.
           if (destPort <= 255)
               destPortStr = "00" + destPortStr;

           // Prepare the routing info.
           String routeHeader =  "0504" + destPortStr + "0000";

           // If this is multi-part message
           if (multi) {
               String multiHeader = "08040000";    // Prepare the multi-part info.
               // Part count and part number each give two hex digits while they stay below 256.
               multiHeader += intToHexString(numParts) + intToHexString(part);

               // The leading octet is the header length. "0C" covers the 12 octets of multi-part
               // plus routing info, and "06" covers the 6 octets of routing info alone.
               userHeader = "0C" + multiHeader + routeHeader;  // Combine the multi-part and routing headers.
           }
           else
               userHeader = "06" + routeHeader; // Include the routing header only.
       }

       return userHeader;
    }


    /**
     * Creates the PDUs to be send to the SMSC. The PDUs are constructed
     * according to format defined in the 3GPP TS 03.40.
     * 8-bit data may be split into several segments, other encodings are
     * always sent in a single PDU.
     * @param destNum Destination phone number.
     * @param destPort Destination port number.
     * @param content User data.
     * @param encoding Data Coding Scheme
     * @return PDUs PDUs (multipart messages) to be send to the SMSC.
     */
    public static String[] createPDU(String destNum,
                                     int destPort,
                                     byte[] content,
                                     byte encoding) {

        String dataLenStr;
        String telNum = destNum;
        String encodingStr;
        String userHeader;
        String userData;
        int    msgIndex     = 0;        // Index of multistring record.
        int    allSegments  = 1;        // Number of segments.
        String telNumLen;
        telNum = encodeTelNum(telNum);
        telNumLen = encodeTelNumLen(destNum);

        // Only 8-bit data is segmented. Other encodings always produce one PDU, whatever their
        // length.
        if (encoding == SMS_8BIT_DATA)
           allSegments = numberOfSegments(content.length);

        // 8-bit content longer than 381 bytes gives 0 segments, so the returned array is empty and
        // nothing is sent.
        String[] PDUs = new String[allSegments];
        int userDataLen = 0;
        // Form a multi message...
        if (allSegments != 1) {
            // Form the multi message...
            int segData = MULTI_MSG_SIZE;

            // Every segment but the last takes 127 bytes and the last takes the remainder, e.g.
            // 200 bytes split into 127 and 73.
            while (msgIndex < allSegments) {
                // The last segment takes all of the remaining data.
                if (msgIndex == allSegments - 1)
                    segData = content.length - msgIndex * MULTI_MSG_SIZE;

                byte[] segContent = new byte[segData];
                System.arraycopy(content,msgIndex * MULTI_MSG_SIZE,segContent,0,segData);

                userHeader =
                    createUserDataHeader(
                        destPort,
                        true,
                        msgIndex + 1,
                        allSegments);

                switch (encoding) {
                    case SMS_8BIT_DATA:
                        userData = userHeader + convert8BitData(segContent);
                        encodingStr = "04";
                        // The length field counts user data plus header octets, e.g. 73 bytes with
                        // the 13-octet header give 86, written "56".
                        userDataLen = segData + userHeader.length()/2;
                        break;
                    case SMS_7BIT_TEXT:
                        userData = userHeader + pack7BitText(segContent);
                        encodingStr = "00";
                        // For 7-bit text the header octets are counted as septets, e.g. 7 octets
                        // count as 8.
                        userDataLen = segData + (userHeader.length()/2) * 8 / 7;
                        break;
                    case SMS_UNICODE_TEXT:
                    default:
                        userData = userHeader + convert16BitText(segContent);
                        encodingStr = "08";
                        userDataLen = segData + userHeader.length()/2;
                        break;
                }

                dataLenStr = intToHexString(userDataLen);

                // Add the final part to the array of PDUs.
                PDUs[msgIndex++] = constructPDU(
		                            (destPort != 0),
				                    telNum,
				                    telNumLen,
				                    userData,
				                    dataLenStr,
				                    encodingStr);
            }

        }
        else {
            userHeader =
                createUserDataHeader(
                    destPort,
                    false,
                    0,
                    0);

            switch (encoding) {
                case SMS_8BIT_DATA:
                    userData = userHeader + convert8BitData(content);
                    encodingStr = "04";
                    // For example, 100 bytes with the 7-octet routing header give 107, written
                    // "6B".
                    userDataLen = content.length + userHeader.length()/2;
                    break;
                case SMS_7BIT_TEXT:
                    userData = userHeader + pack7BitText(content);
                    encodingStr = "00";
                    userDataLen = content.length + (userHeader.length()/2) * 8 / 7;
                    break;
                case SMS_UNICODE_TEXT:
                default:
                    userData = userHeader + convert16BitText(content);
                    encodingStr = "08";
                    userDataLen = content.length + userHeader.length()/2;
                    break;
            }

            dataLenStr = intToHexString(userDataLen);

            PDUs[0] = constructPDU(
		                    (destPort != 0),
		                    telNum,
		                    telNumLen,
		                    userData,
		                    dataLenStr,
		                    encodingStr);
        }

        return PDUs;
    }

    /**
     * Converts an integer to a hexadecimal string.
     * @param i The integer to be converted.
     * @return hexStr The hexidecimal representation of the integer.
     */
    private static String intToHexString(int i) {

        // Get the length in hexadecimal format.
        String hexStr = new String(Integer.toHexString(i));
        // Output is upper case with an even number of digits, e.g. 255 gives "FF" and 256 gives
        // "0100".
        hexStr = hexStr.toUpperCase();

        // If length is not even, add '0' to front.
        if (hexStr.length()/2*2 != hexStr.length())
            hexStr = "0" + hexStr;

        return hexStr;
    }

    /**
     * Construct PDU header and concatenate it with user data.
     * @param routed True if destination port is defined, false otherwise.
     * @param telNum Formatted telephone number.
     * @param telNumLen Length of the telephone number.
     * @param userData User data with TPUD header.
     * @param userDataLen Length of user data.
     * @param encoding User data encoding.
     * @return pduData Constructed message.
     */
    private static String constructPDU(boolean routed,
                                       String telNum,
                                       String telNumLen,
                                       String userData,
                                       String userDataLen,
                                       String encoding) {

        // "41" must be used exactly when userData starts with a header, which happens only for a
        // non-zero port.
        String pduData = new String();

        // Construct the PDU:
        // TPDU, First Octet, 1 byte.
        // 0x01 if there is no UDH header. 0x41 when UDH header is included
        if (routed)
            pduData = "41";    // UDH is present.
        else
            pduData = "01";    // UDH is not present.

        // TPDU, Message Reference, 1 byte.
        pduData += intToHexString(msgCount & 0xFF);

        // Destination Address length, 1 byte.
        pduData += telNumLen;

        // Type of Destination Address, 1 byte.
        pduData += "91";        // 91 for "+" phone numbers.

        // Destination Address.
        pduData += telNum;

        // TP-PID, Protocol Identifier, 1 byte.
        pduData += "00";        // Use the currently used transfer protocol.

        // TP-DCS, Data Coding Scheme, 1 byte.
        pduData += encoding;    // DCS

        // TP-UDL, User Data Length, 1 byte.
        pduData += userDataLen;

        // TP-UD, User Data.
        pduData += userData;

        // Increase the count of sent messages.
        msgCount++;

        // Every PDU built, including each segment of one message, takes the next value of the
        // shared static reference counter.
        return pduData;

    }

}
