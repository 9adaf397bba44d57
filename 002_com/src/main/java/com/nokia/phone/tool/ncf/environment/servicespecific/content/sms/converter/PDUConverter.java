/*
 * Converts SMS transfer-layer messages between numbered values kept through BaseConverter's
 * setValue/getValue and PDU text in which each octet is two hex characters. The parsing entry
 * points, setFormattedData and setPDU, read the first TPDU octet and dispatch on its message type
 * to readDeliverPDU or readSubmitPDU, which store each field under its own key. The writing entry
 * points, getPDU and getFormattedData, read the same keys back and rebuild the octets through
 * writeDeliverPDU or writeSubmitPDU. Key 11 holds the message type and decides which layout every
 * path uses, and keys 28 and 29 carry the leading address of formatted data until it is copied to
 * the destination or originating keys. Formatted data is an address field, then a service-centre
 * field, then the TPDU, while PDU data is the TPDU alone.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * Apart from DEBUG the class keeps no fields of its own; every message field lives in the
 * inherited value store, so a parse followed by a write on the same instance passes its data
 * through those numbered keys.
 */
public class PDUConverter extends BaseConverter
{
    /**
     * Gates only the extra traces of addresses, timestamps and validity periods; the other println
     * calls print regardless of this flag.
     */
    private boolean DEBUG = true;
    
    /**
     * Parses formatted data: a leading address field read with pattern 0 (length counts digits), a
     * service-centre field read with pattern 1 (length counts octets including the type), then the
     * TPDU. After the TPDU has set key 11, the leading address is copied to keys 2 and 3 for
     * SMS-DELIVER or to keys 4 and 5 for SMS-SUBMIT.
     */
    public void setFormattedData(byte[] data)
    {
        reset();
        
        // Read PDU (AddressFormat (0-2 chars), OTA)
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        
        // readAddressInfo returns {type as a decimal string, decoded digits}; both stay null for a
        // zero length octet, and this first field's type is stored only when digits were decoded.
        Object[] info = readAddressInfo(dis, 0);
        
        if (info[1] != null)
        {
            setValue(28, (String) info[0]);
            
            if (info[0] != null)
            {
                // Bits 4 to 6 of the type octet are the type of number; for example a type of 145
                // (0x91) gives (145 >> 4) & 7 = 1, the international branch, while 129 (0x81)
                // gives 0.
                int nmbType = (Integer.parseInt((String) info[0]) >> 4) & 0x07;
                
                // 1 = international number
                if (nmbType == 1)
                {
                    String val = "" +  info[1];
                    setValue(29, val);
                }
                else
                {
                    setValue(29, (String) info[1]);
                }
            }
            else
            {
                setValue(29, (String) info[1]);
            }
        }
        
        // Pattern 1 makes the length octet count the type octet plus the digit octets, matching
        // forSe 1 that getFormattedData uses when it writes the service centre.
        info = readAddressInfo(dis, 1);
        
        // Unlike the first field, the service-centre type in key 0 is stored even when no digits
        // were decoded.
        if (info[0] != null)
        {
            setValue(0, (String) info[0]);
        }
        
        if (info[1] != null)
        {
            if (info[0] != null)
            {
                int nmbType = (Integer.parseInt((String) info[0]) >> 4) & 0x07;
                
                if (nmbType == 1)
                {
                    String val = "" + info[1];
                    setValue(1, val);
                }
                else
                {
                    setValue(1, (String) info[1]);
                }
                
            }
            else
            {
                setValue(1, (String) info[1]);
            }
        }
        
        // readTPDUParameters prints its own exceptions; any key set before a failure stays set.
        try
        {
            readTPDUParameters(dis);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        // With key 11 absent the type defaults to 1, so the leading address is treated as the
        // SMS-SUBMIT originating address; a non-numeric key 11 makes parseInt throw, and types 2
        // and 3 copy nothing.
        String strType = getValue(11);
        int type = 1;
        
        if (strType != null)
        {
            type = Integer.parseInt(strType);
        }
        
        // 0 = SMS-DELIVER, 1 = SMS-SUBMIT
        if (type == 0)
        {
            String addressType = getValue(28);
            String address = getValue(29);
            setValue(2, addressType);
            setValue(3, address);
        }
        else if (type == 1)
        {
            String addressType = getValue(28);
            String address = getValue(29);
            setValue(4, addressType);
            setValue(5, address);
        }
    }
    
    /**
     * Parses a bare TPDU given as raw octets: toHexString turns them into hex text so the same
     * two-character readers used for formatted data apply. No address or service-centre prefix is
     * read here, so the copy at the end moves whatever keys 28 and 29 already hold.
     */
    public void setPDU(byte[] data)
    {
        reset();
        
        // Convert binary data to hex chars
        String PDU = toHexString(data);
        
        try
        {
            // readOctetValue then consumes two of these bytes per octet, exactly as with formatted
            // data.
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(PDU.getBytes()));
            readTPDUParameters(dis);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        String strType = getValue(11);
        int type = 1;
        
        if (strType != null)
        {
            type = Integer.parseInt(strType);
        }
        
        // Same copy rule as setFormattedData: type 0 fills keys 2 and 3, type 1 fills keys 4 and
        // 5, any other type copies nothing.
        if (type == 0)
        {
            String addressType = getValue(28);
            String address = getValue(29);
            setValue(2, addressType);
            setValue(3, address);
        }
        else if (type == 1)
        {
            String addressType = getValue(28);
            String address = getValue(29);
            setValue(4, addressType);
            setValue(5, address);
        }
        
    }
    
    
    /**
     * Builds the TPDU as hex text for the type in key 11 and converts it to raw octets with
     * fromHexString. Types 2 and 3 write nothing, so an empty text is converted; exceptions from
     * the writers are swallowed, leaving whatever was written before the failure.
     */
    public byte[] getPDU()
    {
        byte[] retVal = null;
        
        ByteArrayOutputStream curOutputStream = new ByteArrayOutputStream();
        
        // getMsgType runs outside the try, so a non-numeric key 11 throws NumberFormatException
        // straight to the caller.
        int curMsgType = getMsgType();
        
        try
        {            
            if (curMsgType == 0)
            {
                writeDeliverPDU(curOutputStream);
            }
            else if (curMsgType == 1)
            {
                writeSubmitPDU(curOutputStream);
            }

        }
        catch (Exception ex)
        {

        }

        byte[] curByteArray = curOutputStream.toByteArray();

        // Uppercasing normalises any lowercase hex letters, including those copied verbatim from
        // stored user data, before fromHexString converts the text.
        String retVal2 = new String(curByteArray).toUpperCase();

        retVal = fromHexString(retVal2);
            
        return retVal;
    }

    /**
     * Produces formatted data as uppercase hex text bytes in the layout setFormattedData reads:
     * the message's own address field (keys 2 and 3 for SMS-DELIVER, keys 4 and 5 for SMS-SUBMIT,
     * length counted in digits), the service centre from keys 0 and 1 (length counted in octets),
     * then the TPDU. Unlike getPDU, the result stays as hex characters rather than raw octets.
     */
    public byte[] getFormattedData()
    {
        byte[] retVal = null;
        
        ByteArrayOutputStream curOutputStream = new ByteArrayOutputStream();
        
        int curMsgType = getMsgType();
        
        try
        {
            if (curMsgType == 0)
            {
                String destinationAddress = getValue(3);
                String curTypeText = getValue(2);

                writeAddressInformation(curOutputStream, curTypeText, destinationAddress, 0);
            }
            else if (curMsgType == 1)
            {
                String originatingAddress = getValue(5);
                String curTypeText = getValue(4);

                writeAddressInformation(curOutputStream, curTypeText, originatingAddress, 0);
            }
        }
        catch (Exception ex)
        {
            // A failed address is replaced by a zero length octet, which readAddressInfo reads
            // back as an empty field with both results null.
            byte[] emptyAddress = intToHexString(0, 8).getBytes();
            curOutputStream.write(emptyAddress, 0, emptyAddress.length);

        }

        try
        {
            String smscType = getValue(0);
            String smscAddress = getValue(1);

            // forSe 1 selects the octet-count length that setFormattedData expects when it reads
            // this field with pattern 1.
            writeAddressInformation(curOutputStream, smscType, smscAddress, 1);
        }
        catch (Exception ex)
        {
            System.out.println("Failed to write SMSC information->");
            ex.printStackTrace();
        }
        
        // Types 2 and 3 add no TPDU after the two address fields.
        try
        {            
            if (curMsgType == 0)
            {
                writeDeliverPDU(curOutputStream);
            }
            else if (curMsgType == 1)
            {
                writeSubmitPDU(curOutputStream);
            }
        }
        catch (Exception ex)
        {

        }

        byte[] curByteArray = curOutputStream.toByteArray();
        String retVal2 = new String(curByteArray).toUpperCase();
                
        retVal = retVal2.getBytes();
        
        return retVal;
    }

    
    /**
     * setAddress derives the type from a leading plus sign and stores it in key 4, with the digits
     * in key 5.
     */
    public void setOriginatingAddress(String address)
    {
        setAddress(4, 5, address);
    }
    
    /**
     * Same as setOriginatingAddress but for keys 2 and 3.
     */
    public void setDestinationAddress(String address)
    {
        setAddress(2, 3, address);
    }
    
    /*
     * Address formatisize kõigi adresside puhul "AA BBBBBBBB"
     *
     * AA = len(BBBBBBBB)...00 on tühi address
     * BBBBBBBB = Address-information:TypeOfAddress, Number, ...
     */
    public void writeAddressInformation(OutputStream os, String addressTypeText, 
        String address, int forSe) throws IOException
    {
        // Writes one address field as hex text: length octet, type octet, encoded digits. A null
        // address writes the length 1 followed by the given type, or a lone zero length when no
        // type is given; a non-null addressTypeText must be a decimal integer string such as
        // "145".
        if (address == null)
        {
            if (addressTypeText != null)
            {
                os.write(intToHexString(1, 8).getBytes());
                os.write(intToHexString(Integer.parseInt(addressTypeText), 8).getBytes());
            }
            else
            {
                os.write(intToHexString(0, 8).getBytes());
            }
        }
        else
        {
            String hexOctetAddress = "";

            // Determine the mask
            int typeByte = 128;
            
            // typeByte takes the caller's type only for the alphanumeric test below; both other
            // branches overwrite it.
            if (address != null && addressTypeText != null)
            {
                typeByte = Integer.parseInt(addressTypeText);
            }
            
            // (Check if the address type is alphanumeric)
            if (((typeByte >> 4) & 0x05) == 5)
            {
                // Reached for any type whose high nibble has bits 0 and 2 set, e.g. 208 (0xD0, 13
                // & 5 = 5) or 80 (0x50); the exception leaves the caller's catch to decide what is
                // written instead.
                typeByte = 208;
                throw new IllegalArgumentException("Alphanumeric number encoding is not supported!!!");
            }
            else
            {
                // If address starts with '+', fill the address type field 
                // with QualifierBit.International and Nmb-type is international
                
                if (address.startsWith("+")) //$NON-NLS-1$
                {
                    // A leading plus gives 144 (0x90) and is stripped, so only digits reach
                    // encodeHexNumberString; other addresses get 160 (0xA0). The plan bit added
                    // below turns these into 145 (0x91) and 161 (0xA1).
                    typeByte = 144;
                    address = address.substring(1);
                }
                else
                {
                    // Addressdata is a national-number
                    typeByte = 160;
                }
            }
            
            // Numbering plan identification: telephone
            typeByte |= 1;
            
            // Encode the address data field
            hexOctetAddress = encodeHexNumberString(address);

            
            
            // Transform addresstype into hex representation ...
            if (addressTypeText != null)
            {
                // A caller-supplied type overrides the computed one whenever its hex form is two
                // characters, e.g. "145" becomes the type octet 91; the plus sign has been
                // stripped from the digits either way.
                addressTypeText = intToHexString(Integer.parseInt(addressTypeText), 8);
            }
            
            // Type of address can be provided by the user, 
            // otherwise it is determined based on addressdata
            
            String hexType = (addressTypeText != null && addressTypeText.length() == 2) ? 
                addressTypeText : intToHexString(typeByte, 8);
            
            // Save data to the tempbuffer
            int addressInfoLen = 1;
            // forSe 0 gives the encoded character count rounded up to even, as readAddressInfo
            // reads with pattern 0; any other value counts digit octets plus the type octet, as
            // pattern 1 reads. A 12-character encoded string gives 12 (0x0C) for forSe 0 and 12 /
            // 2 + 1 = 7 otherwise.
            if (forSe == 0)
            {
                addressInfoLen = ((hexOctetAddress.length() % 2 == 0) ? 
                    hexOctetAddress.length() : hexOctetAddress.length() + 1);
            }
            else
            {
                addressInfoLen = (hexOctetAddress.length() / 2) + 1;
            }
            
            String hexLen = intToHexString(addressInfoLen, 8);
            
            // The order must stay length, type, digits, since readAddressInfo consumes them in
            // this sequence.
            os.write(hexLen.getBytes());
            os.write(hexType.getBytes());
            os.write(hexOctetAddress.getBytes());
        }
    }
    
    protected void writeServiceCentreTimeStamp(OutputStream os) throws IOException
    {
        // Key 20 is used as stored; when absent, the current local time from getCurrentTimestamp
        // is encoded instead.
        String strSCTS = getValue(20);
        if (strSCTS == null)
        {
        	strSCTS = getCurrentTimestamp();
        }
        
        if (strSCTS != null)
        {
            String octetTS = encodeTimeStampField( strSCTS );
            os.write(octetTS.getBytes());
        }
        else
        {
            os.write(new byte[14]);
        }
    }
    
    protected void writeUserData(OutputStream os) throws IOException
    {
        // Key 7 holds the header as hex text including its own length octet, as readUserDataHeader
        // stores it, so UDHL counts all header octets; when key 8 is absent nothing is written,
        // not even a length octet.
        String strUDH = getValue(7);
        String userData = getValue(8);
        
        if (userData != null)
        {
            // Encode the User Data Length field based on DCS
            int UDHL = ((strUDH == null) ? 0 : strUDH.length() / 2);
        
            // Element 0 of the decoded DCS selects the alphabet: 0 takes the GSM 7-bit branch,
            // every other value takes the octet branch that writes key 8 verbatim.
            int[] elemData = decodeDataCodingScheme(getValue(6));

            int alphabet = elemData[0];
            
            if (alphabet == 0)
            {
                // Encode as GSM7
                byte[] gsm7 = encode7bit(toUCS2ByteArray(userData));
                String hex = encode7bitToHex(gsm7);

                // For 7-bit text UDL counts septets: one per character plus the header rounded up
                // to whole septets.
                int UDL = userData.length();

                if (UDHL > 0)
                {
                    // Example: a 6-octet header is 48 bits, 48 % 7 = 6 > 0, so 48 / 7 + 1 = 7
                    // septets; with 10 characters UDL becomes 17 (0x11).
                    UDL += ((UDHL * 8 % 7 > 0) ? (UDHL * 8)/7 + 1 : (UDHL * 8) / 7);
                    System.out.println("TOTAL UD OCTETS=" + UDL); //$NON-NLS-1$
                    
                    // 0. Save the User Data Length field
                    os.write(intToHexString(UDL, 8).getBytes());
                    
                    // 1. Save User Data header field
                    os.write(strUDH.getBytes());
                }
                else
                {
                    // 0. Save the User Data Length field
                    os.write(intToHexString(UDL, 8).getBytes());
                }

                // 2. Save User Data field 
                os.write(hex.getBytes());
            }
            else
            {
                // Encode as 8bit or UCS2
                int UDL = userData.length() / 2;
                // For 8-bit and UCS2 key 8 holds hex text, so UDL is half its length in octets,
                // e.g. "00480069" gives 4, plus the header octets when present.
                if (UDHL > 0)
                {
                    UDL += UDHL;
                    // 0. Save the User Data Length field
                    os.write(intToHexString(UDL, 8).getBytes());
                    // 1. Save User Data header field
                    os.write(strUDH.getBytes());
                }
                else
                {
                    // 0. Save the User Data Length field
                    os.write(intToHexString(UDL, 8).getBytes());
                }
                // 2. Save User Data field
                os.write(userData.getBytes());
            }
        }
    }
    
    protected String readValidityPeriod(InputStream is, int pattern) throws IOException
    {
        // pattern is the two-bit validity-period format: 0 returns null, 1 (enhanced) builds text
        // from seven octets, 2 returns one octet in decimal, 3 returns the decoded timestamp. Each
        // enhanced branch consumes exactly seven octets so the stream stays aligned on the user
        // data length that follows.
        String vpString = null;
        
        if (pattern == 0)
        {
            // No VP present!
        }
        else if (pattern == 1)
        {
            int vpFlags = readOctetValue(is);
            // The enhanced flags octet is kept as hex unless sub-format 1 or 2 replaces it with a
            // decimal value.
            vpString = intToHexString(vpFlags, 8);
            
            // Extension flag
            int extensionFlag = (vpFlags >> 7) & 1;
            
            // Bit 7 set means the remaining octets are appended to the result; clear, they are
            // still consumed but dropped.
            boolean noMoreOctets = (extensionFlag == 0) ? true : false;
            
            // Don't care about the "VP is unidirectional"
            if ((vpFlags & 0x07) == 1 || (vpFlags & 0x07) == 2)
            {
                // Validity period
                int validityPeriod = readOctetValue(is);
                // For sub-formats 1 and 2 the flag hex is replaced by the decimal value. One octet
                // is read, plus five more, which are kept as hex only when bit 7 is set.
                vpString = String.valueOf(validityPeriod);
                
                if (!noMoreOctets)
                {
                    // Extension octets are not interpreted (just read)
                    for (int i = 0; i < 5; i++)
                    {
                        vpString += intToHexString(readOctetValue(is), 8);
                    }
                }
                else
                {
                    // Filler octets complete the 7-octet field
                    for (int i = 0; i < 5; i++)
                    {
                        readOctetValue(is);
                    }
                }
            }
            else
            {
                // Sub-format 3 reads hours, minutes and seconds after the flags, then three more
                // octets: 1 + 3 + 3 = 7.
                if ((vpFlags & 0x07) == 3)
                {
                    int hours = readOctetValue(is);
                    int minutes = readOctetValue(is);
                    int seconds = readOctetValue(is);

                    if (DEBUG)
                    {
                        System.out.println("VALIDITY PERIOD = " + hours + "h " + minutes + "min " + seconds + "sec"); //NOSONAR
                    }

                    vpString += intToHexString(hours, 8);
                    vpString += intToHexString(minutes, 8);
                    vpString += intToHexString(seconds, 8);
                    
                    if (!noMoreOctets)
                    {
                        // Extension octets are not interpreted (just read)
                        for (int i = 0; i < 3; i++)
                        {
                            vpString += intToHexString(readOctetValue(is), 8);
                        }
                    }
                    else
                    {
                        // Filler octets complete the 7-octet field
                        for (int i = 0; i < 3; i++)
                        {
                            readOctetValue(is);
                        }
                    }
                }
                else
                {
                    // Any other sub-format appends all six remaining octets as hex after the flags
                    // octet.
                    for (int i = 0; i < 6; i++)
                    {
                        vpString += intToHexString(readOctetValue(is), 8);
                    }
                }
            }
        }
        else if (pattern == 2)
        {
            // VALIDITY PERIOD
            int validityPeriod = readOctetValue(is);
            // Relative format: one octet returned as its decimal value, e.g. 0xA7 becomes "167".
            vpString = String.valueOf(validityPeriod); 
        }
        else if (pattern == 3)
        {
            // Absolute format is read with the same 14-character layout as the service-centre
            // timestamp.
            vpString = readServiceCenterTimeStamp(is);
        }
        else if (pattern >= 4)
        {
            // readSubmitPDU masks the format with 0x03, so values passed from there never reach
            // this branch.
            System.out.println("Warning: Unknown VALIDITY-PERIOD field."); //$NON-NLS-1$ //NOSONAR
        }
        
        return vpString;
    }
    
    protected void writeValidityPeriod(OutputStream os) throws IOException
    {
        // Key 18 is the format and key 19 the value; key 18 must parse as an integer when present.
        String validityFormat = getValue(18);
        String validityPeriod = getValue(19);
        
        int vfInt = 0;
        
        if (validityFormat != null)
        {
            vfInt = Integer.parseInt(validityFormat);
            
            // Out-of-range formats are treated as 0 and nothing is written, the same clamping
            // writeSubmitPDU applies to the format bits of the first octet, so the bits and the
            // field agree.
            if (vfInt < 0 || vfInt > 3)
            {
                vfInt = 0;
            }
        }
        
        if (vfInt > 0)
        {
            // Format ok...
            if (vfInt == 2)
            {
                // Relative format
                if (validityPeriod == null)
                {
                    validityPeriod = "0";
                }
                
                // Example: "167" is written as the single octet A7; an absent value writes 00.
                int value = Integer.parseInt(validityPeriod);
                String hex = intToHexString(value, 8);
                os.write(hex.getBytes());
            }
            else if (vfInt == 1 || vfInt == 3)
            {
                // Seven octet formats (14 hex chars)
                if (validityPeriod != null && validityPeriod.length() == 14)
                {
                    // Formats 1 and 3 accept only a ready-made 14-character hex string, written
                    // verbatim; any other value prints a message and writes nothing.
                    os.write(validityPeriod.getBytes());
                } 
                else
                {
                    System.out.println("Illegal value present for TP-VP field!!!");
                }
            }
        }
    }
    
    protected String[] getFormattedAddressString(String addressType, String address)
    {
        int typeOfNumber = 0;
        int nmbPlanIdentification = 0;
        
        String type = "0";
        String value = "";
        
        // Null or empty input returns {"0", ""}; on every path the type element is "0" and only
        // the value depends on the address.
        if (address == null || address.length() == 0)
        {
            return new String[]{type, value};            
        }
        
        // If address starts with '+', the number is international
        if (!address.startsWith("+"))
        {
            boolean numberOnly = true;
            
            for (int i = 0; i < address.length(); i++)
            {
                if (address.charAt(i) < '0' && address.charAt(i) < '\t')
                {
                    numberOnly = false;
                    break;
                }
            }
            
            // Addressdata is national-number
            if (numberOnly)
            {
                typeOfNumber = 2;
            }
            // or alphanumeric number
            else
            {
                typeOfNumber = 5;
            }
            
            value = address;
        }
        else
        {
            typeOfNumber = 1;
            nmbPlanIdentification = 1;
            // A leading plus is dropped from the returned value; otherwise the address is returned
            // unchanged.
            value = address.substring(1);
        }
        
        return new String[]{type, value};
    }
    
    protected Object[] readAddressInfo(InputStream is, int pattern) // Not a complete implementation
    {
        // Returns {type, digits}, both strings or null, and advances the stream past the field;
        // pattern 0 reads a digit-count length, any other pattern an octet-count length that
        // includes the type octet.
        Object[] retValue = new Object[2];
        
            try
            {
            
                int lenAddressInfo = readOctetValue(is);
                
                // A zero length octet means an empty field: nothing else is read and both entries
                // stay null.
                if ( lenAddressInfo > 0 )
                {
                    int addessType = readOctetValue(is);
                    int numType = ((addessType >> 4) & 0x07);
                    
                    // The type is kept as a decimal string, e.g. octet 0x91 is stored as "145".
                    retValue[0] = String.valueOf(addessType);
                    
                    // Read address depending on address type
                    int nbrPlanIndentification = addessType & 0x0f;
                    
                    // A length of 1 reads the type octet only and leaves the digits null.
                    if (lenAddressInfo > 1)
                    {
                        // Numbering plans 1 and 8 carry semi-octet digits
                        if (nbrPlanIndentification == 1 || 
                            nbrPlanIndentification == 8)
                        {
                            // Pattern 0 reads the digit count rounded up to even characters, e.g.
                            // 11 digits read 12 characters; pattern 1 length 7 reads (7 - 1) * 2 =
                            // 12 characters.
                            if (pattern == 0)
                            {
                                byte[] currHexBytes = new byte[(lenAddressInfo%2 == 0) ? lenAddressInfo : lenAddressInfo+1];
                                is.read(currHexBytes);
                                
                                String number = decodeHexNumberString(new String(currHexBytes));
                                retValue[1] = number;
                            }
                            else
                            {
                                byte[] currHexBytes = new byte[(lenAddressInfo-1)*2];
                                is.read(currHexBytes);
                                
                                String number = decodeHexNumberString(new String(currHexBytes));
                                retValue[1] = number;
                            }
                        }
                        else if (nbrPlanIndentification == 3)
                        {
                            System.out.println("Data numbering plan (X.121) encoding is not supported!");
                            
                            // Numbering plan 3 prints a message and then decodes lenAddressInfo -
                            // 1 characters as digits.
                            byte[] currHexBytes = new byte[(lenAddressInfo-1)];
                            is.read(currHexBytes);
                            
                            String number = decodeHexNumberString(new String(currHexBytes));
                            retValue[1] = number;
                        }
                        else
                        {// Only byte based address values supported right now
                            // Other plans skip the same character count as plans 1 and 8, so the
                            // stream is positioned at the next field while the digits stay null.
                            is.skip((pattern == 0) ? ((lenAddressInfo%2 == 0) ? lenAddressInfo : lenAddressInfo+1) : (lenAddressInfo - 1) * 2);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // A short stream makes readOctetValue throw; the message is printed and the partly
                // filled array returned, so callers must expect null entries.
                System.out.println("Illegal AddressField encoding!!!");
            }
        
        return retValue;
    }
    
    // TP Data Unit - Parameters
    protected int[] readTPDUParameters(InputStream is)
    {
    	int [] values = new int[7];
        try
        {
            // The first TPDU octet's two low bits choose the layout: 0 goes to readDeliverPDU, 1
            // to readSubmitPDU, and types 2 and 3 consume only this octet. Exceptions are printed,
            // not rethrown.
            int flags = readOctetValue(is);
            
            // Message type indicator is in the two lowest bits
            int type = flags & 0x03;
            
            if (type == 0)
            {
                readDeliverPDU(flags, is);
            }
            else if (type == 1)
            {
                readSubmitPDU(flags, is);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return values;
    }
    
    /**
     * Field order after the first octet: OA, PID, DCS, SCTS, UDL, UD. Key 12 receives TP-MMS here;
     * readSubmitPDU stores TP-RD in key 13.
     */
    protected void readDeliverPDU(int flags, InputStream is)
    {
        try
        {
            // Save SMS-deliver flags
            int msgType = flags & 0x03;
            // First-octet bits: 0 to 1 the type to key 11, 2 to key 12, 5 to key 25, 6 the header
            // indicator kept locally, 7 the reply path to key 23. Example: 0x44 gives type 0, key
            // 12 "1" and a header present.
            setValue(11, String.valueOf(msgType));
            
            // More messages to send
            int moreMessagesToSend = (flags >> 2) & 0x01;
            
            setValue(12, String.valueOf(moreMessagesToSend));
            
            // Reply path
            int replyPath = (flags >> 7) & 0x01;
            setValue(23, String.valueOf(replyPath));
            
            // Userdata header present
            int userDataHeader = (flags >> 6) & 0x01;
            boolean hasUserDataHeader = (userDataHeader == 1) ? true : false;
            
            // Status report
            int stausReportIndicator = (flags >> 5) & 0x01;
            setValue(25, 
                String.valueOf(stausReportIndicator));
            
            // OriginatingAddress
        	Object[] originatorAddressInfo = readAddressInfo(is, 0);

        	// Keys 4 and 5 are set only when digits were decoded; a stored type string of exactly
        	// "1" gives the address a leading plus sign.
        	if (originatorAddressInfo[1] != null)
        	{
                setValue(4, (String) originatorAddressInfo[0]);

                if (originatorAddressInfo[0] != null)
                {
                    int nmbType = Integer.parseInt( (String) originatorAddressInfo[0]);

                    if (nmbType == 1)
                    {
                        String address = "+" +  originatorAddressInfo[1];
                        setValue(5, address);
                    }
                    else
                    {
                        setValue(5, (String) originatorAddressInfo[1]);
                    }
                }
                else
                {
                    setValue(5, (String) originatorAddressInfo[1]);
                }

                if (DEBUG)
                {
                    System.out.println("originatorAddressInfo=" + getValue(5)); //$NON-NLS-1$ //NOSONAR
                }
        	}
            
            // pid: protocol identifier
            int protocolIdentifier = readOctetValue(is);
            setValue(21, String.valueOf(protocolIdentifier));
            
            // Data coding scheme
            int dataCodingScheme = readOctetValue(is);
            // The DCS is stored as a decimal string and decoded back from key 6, so later writers
            // see the same value this reader used.
            setValue(6, String.valueOf(dataCodingScheme));

            int[] dataCodingArray = decodeDataCodingScheme(getValue(6));

            // Service Center Time Stamp
            String timeStamp = readServiceCenterTimeStamp(is);

            if (DEBUG)
            {
                System.out.println("SERVICE CENTER TIMESTAMP= " + timeStamp); //$NON-NLS-1$ //NOSONAR
            }

            // The decoded timestamp text is stored as is; writeServiceCentreTimeStamp passes key
            // 20 back through encodeTimeStampField when writing.
            setValue(20, timeStamp);
            
            // Determine the user data field (0 = default, 1 = 8bit, 2 = UCS2)
            if (dataCodingArray[0] == 1 || 
                dataCodingArray[0] == 0 || 
                dataCodingArray[0] == 2 )
            {
                // UserData length
                int userDataLen = readOctetValue(is);
                
                int headerLen = 0;
                
                if (hasUserDataHeader)
                {
                    // readUserDataHeader returns its length octet's value; adding 1 counts that
                    // length octet too, giving the total header octets that readUserData subtracts
                    // from UDL.
                    headerLen = readUserDataHeader(is) + 1;
                }
                
                System.out.println("userDataLen=" + userDataLen + ", headerLen=" + headerLen); //$NON-NLS-1$ //$NON-NLS-2$ //NOSONAR

                // Read User Data...
                readUserData(is, dataCodingArray[0], userDataLen, headerLen);
                
                int octetsLeft = userDataLen - headerLen;
            }
            else
            {
                // For any other alphabet the user data length and data stay in the stream and key
                // 8 is not set.
                System.out.println("UNKNOWN Data Coding alphabet"); //$NON-NLS-1$ //NOSONAR
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    protected void readDeliverReportPDU(int flags, InputStream is)
    {
        // Reads a report-style TPDU after its first octet: one byte through is.read(), a
        // parameter-indicator octet, PID to key 21, DCS to key 6, then UDL and user data read with
        // no header length.
        try
        {
            // MTI
            int msgType = flags & 0x03;
            setValue(11, String.valueOf(msgType));
            
            // UDHI
            int userDataHeader = ((flags >> 2) & 0x01);
            // Bit 2 is stored in key 7 as "0" or "1"; writers set the header bit for any non-null
            // key 7.
            setValue(7, String.valueOf(userDataHeader));
            
            // Fail cause
            int failCause = is.read();
            // Parameter indication
            int paramIndication = readOctetValue(is);
            
            // pid: protocol identifier
            int protocolIdentifier = readOctetValue(is);
            setValue(21, String.valueOf(protocolIdentifier));
            
            // Data coding scheme
            int dataCodingScheme = readOctetValue(is);
            setValue(6, Integer.toString(dataCodingScheme));

            int[] dataCodingArray = decodeDataCodingScheme(getValue(6));
            
            // Determine the user data field
            if ( (dataCodingArray[0] == 1) || 
                (dataCodingArray[0] == 0) || 
                (dataCodingArray[0] == 2))
            {
                // Userdata...
                int userDataLen = readOctetValue(is);
                
                // Read User Data...
                readUserData(is, dataCodingArray[0], userDataLen, 0);
            }
            else
            {
                System.out.println("Unknown Alphabet: " + dataCodingArray[0]); //NOSONAR
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    protected void readSubmitPDU(int flags, InputStream is)
    {
        try
        {
            // 1. FIRST OCTET
            
            // Messagetype
            int msgType = flags & 0x03;
            // First-octet bits: 0 to 1 the type to key 11, 2 reject duplicates to key 13, 3 to 4
            // validity-period format to key 18, 5 status-report request to key 25, 6 header
            // indicator, 7 reply path to key 23. Example: 0x11 gives type 1 and (0x11 >> 3) & 3 =
            // 2, a one-octet relative validity period.
            setValue(11, String.valueOf(msgType));
            
            // Reject duplicates
            int rejectDuplicates = ((flags >> 2) & 0x01);
            setValue(13, String.valueOf(rejectDuplicates));
            
            // VPF: validity period format
            int validityPeriodFormat = ((flags >> 3) & 0x03);
            setValue(18, String.valueOf(validityPeriodFormat));
            
            // SRR: status report request
            int statusReportRequest = ((flags >> 5) & 0x01);
            setValue(25, String.valueOf(statusReportRequest));
            
            // UDHI: user data header indicator 
            int userDataHeader = ((flags >> 6) & 0x01);
            boolean hasUserDataHeader = (userDataHeader == 1) ? true : false;
            
            // RP: reply path
            int replyPath = ((flags >> 7) & 0x01);
            setValue(23, String.valueOf(replyPath));
            
            // 2. Message reference
            int messageReference = readOctetValue(is);
            // Field order after the first octet: message reference, destination address, PID, DCS,
            // validity period, UDL, optional header, user data; each read must happen in this
            // sequence.
            setValue(27, String.valueOf(messageReference));
            
            // Read Address Destination Address (The length of address info, address type/TON and Address # 
            Object[] destinationAddressInfo = readAddressInfo(is, 0);
            
            String fullAddress = getFullAddressString((String)destinationAddressInfo[0], 
                        (String)destinationAddressInfo[1]);
            
            // The destination is stored as its raw type and digits without a plus sign; the type
            // octet alone marks an international number.
            setValue(2, (String) destinationAddressInfo[0]);
            setValue(3, (String) destinationAddressInfo[1]);
            
            // pid: protocol identifier
            int protocolIdentifier = readOctetValue(is);
            setValue(21, String.valueOf(protocolIdentifier));
            
            // Data coding scheme
            int dataCodingScheme = readOctetValue(is);
            setValue(6, Integer.toString(dataCodingScheme));
            
            int[] dataCodingArray = decodeDataCodingScheme(getValue(6));
            
            // Determines the VALIDITY-PERIOD length if vpp defines a relative value 
            String validityPeriod = readValidityPeriod(is, validityPeriodFormat);
            // Key 19 is null when the format is 0, since no validity-period field is present then.
            setValue(19, validityPeriod);
            
            // Determine the user data field
            if ( (dataCodingArray[0] == 1) || 
                (dataCodingArray[0] == 0) || 
                (dataCodingArray[0] == 2))
            {                
                // Userdata...
                int userDataLen = readOctetValue(is);
                
                int userDataHeaderLen = 0;
                
                if (hasUserDataHeader)
                {
                    // The header length plus its own length octet is subtracted from UDL inside
                    // readUserData.
                    userDataHeaderLen = readUserDataHeader(is) + 1;
                }
                
                // Read User Data...
                readUserData(is, dataCodingArray[0], userDataLen, userDataHeaderLen);
            }
            else
            {
                System.out.println("Unknown Alphabet: " + dataCodingArray[0]); //NOSONAR
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    protected void readSMSCommandPDU(int flags, InputStream is)
    {
        try
        {
            // MTI
            int msgType = flags & 0x03;
            // Reads a command-style TPDU only up to its DCS: bit 2 goes to key 7, bit 3 to key 25,
            // the message reference and destination address are consumed but not stored, then PID
            // and DCS are stored.
            setValue(11, String.valueOf(msgType));
            
            // UDHI : User Data Header Indicator
            int userDataHeader = ((flags >> 2) & 0x01); 
            setValue(7, String.valueOf(userDataHeader));
            
            // SRR : Status Report Request
            int statusReportRequest = ((flags >> 3) & 0x01);
            setValue(25, String.valueOf(statusReportRequest));
            
            // MR: message reference
            int messageReference = readOctetValue(is);
            
            // Read Address Destination Address (The length of address info, address type/TON and Address # 
            Object[] destinationAddressInfo = readAddressInfo(is, 0);
            
            // PI: protocol identifier
            int protocolIdentifier = readOctetValue(is);
            setValue(21, String.valueOf(protocolIdentifier));
            
            // Data coding scheme
            int dataCodingScheme = readOctetValue(is);
            setValue(6, Integer.toString(dataCodingScheme));
            
            int[] dataCodingArray = decodeDataCodingScheme(getValue(6));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    // Read timestamp fileds
    protected String readServiceCenterTimeStamp(InputStream is) throws IOException
    {
        byte[] currHexBytes = new byte[14];
        // Seven octets are read as 14 hex characters and handed to decodeTimeStampField.
        is.read(currHexBytes);
        String hex = new String(currHexBytes);
        String timestamp = decodeTimeStampField(hex);
        
        return timestamp;
    }
    
    // Reads the octet value (takes 2 bytes from the inputstream)
    protected int readOctetValue(InputStream is) throws IOException
    {
        int value = 0;
        
        byte[] hexBytes = new byte[2];
        
        // For a ByteArrayInputStream available() is the exact remaining count, so a lone trailing
        // character raises IllegalArgumentException before anything is consumed.
        if (is.available() < hexBytes.length)
        {
            throw new IllegalArgumentException("Illegal input (even bytes required)!" ); //$NON-NLS-1$
        }
        
        is.read(hexBytes);
        
        int high = byteToNibble(hexBytes[0]);
        int low = byteToNibble(hexBytes[1]);
        
        // Example: characters whose byteToNibble values are 10 and 7 give 10 << 4 | 7 = 167.
        value = (high << 4 | low);
        
        return value;
    }
    
    // Reads the user data field (The hex encoding has been done in beginning)
    protected String readUserData(InputStream is, int alphabet, int inputLen, int headerLen)
        throws IOException
    {
        // Stores the user data in key 8: decoded text for the 7-bit alphabet, hex characters
        // unchanged for 8-bit and UCS2. inputLen is the TP-UDL value and headerLen the header
        // octets including its length octet; any other alphabet stores an empty string.
        String byteString = "";
        String[] octetArray = new String[0];
        String[] restArray = new String[0];
        String[] septetsArray = new String[0];
        String smsMessage = "";
        
        if (alphabet == 0)
        {
            // Header length in septets
            int headerSeptets = ((headerLen*8 % 7 > 0) ? (headerLen*8) / 7 + 1 : (headerLen * 8) / 7);
            // UDL counts septets here, so the header is converted to septets rounded up and the
            // rest is text. Example: UDL 17 with a 6-octet header gives 7 header septets, 10 text
            // septets and (70 % 8 > 0) so 70 / 8 + 1 = 9 octets read.
            int smSeptets = inputLen - headerSeptets;
            
            int octetCount = (smSeptets * 7 % 8 > 0) ? smSeptets*7/8 +1 : (smSeptets * 7) / 8;
            byte[] hexBuffer = new byte[octetCount];
            
            for (int i=0; i<octetCount; i++)
            {
                int octet = readOctetValue(is);
                // The buffer holds octet values rather than hex characters, as passed to
                // decodeHexFrom7bit.
                hexBuffer[i] = (byte) octet;
            }
            
            smsMessage = decodeHexFrom7bit(hexBuffer);
        }
        else if (alphabet == 1)
        {
            int userHeaderLen = 0;
            
            // For 8-bit data UDL counts octets, so 2 * (UDL - headerLen) hex characters remain,
            // e.g. UDL 10 with a 6-octet header reads 8 characters.
            inputLen = inputLen - headerLen;
            byte[] hexBuffer = new byte[2*inputLen];
            
            try
            {
                is.read(hexBuffer);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
            String codesStr = new String(hexBuffer);
            smsMessage = codesStr;
            
        }
        else if (alphabet == 2)
        {
            // UCS2 uses the same octet arithmetic; the hex text is kept undecoded, which
            // writeUserData writes back verbatim.
            inputLen = inputLen - headerLen;
            
            byte[] hexBuffer = new byte[2*inputLen];
            
            try
            {
                is.read(hexBuffer);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            
            smsMessage = new String(hexBuffer);
        }
        
        setValue(8, smsMessage);
        
        return smsMessage;
    }
    
    // The hex encoding has been done in beginning
    protected int readUserDataHeader(InputStream is) throws IOException
    {
        // Rebuilds the header as hex text starting with its length octet and stores it in key 7.
        // Each element contributes its identifier, length and data octets, and every consumed
        // octet lowers octetsLeft; the data loop also stops when octetsLeft reaches zero. Example:
        // length 5 followed by 00 03 A7 02 01 consumes five octets and returns 5.
        int headerLen = readOctetValue(is);
        
        String udh = intToHexString(headerLen, 8);
        
        int octetsLeft = headerLen;
        
        while (octetsLeft > 0)
        {
            byte IEI = (byte)readOctetValue(is);
            octetsLeft--;
            udh += intToHexString(IEI, 8);
            
            int lengthIED = readOctetValue(is);
            octetsLeft--;
            udh += intToHexString(lengthIED, 8);
            
            int[] infoElemens = new int[lengthIED];
            
            for (int j = 0; j < lengthIED && octetsLeft > 0; j++)
            {
                infoElemens[j] = readOctetValue(is);
                octetsLeft--;
                udh += intToHexString(infoElemens[j], 8);
            }
        }
        
        setValue(7, udh);
        
        // The length byte of the UDH itself is not included
        int headerLenIncludingLenByte = headerLen;
        
        return headerLenIncludingLenByte;
    }
    
    
    
    // *************************************************************************************
    // HELPER METHODS
    // *************************************************************************************
    
    protected String getFullAddressString(String type, String address)
    {
        // Returns null for a null address, the address with a leading plus when type parses to
        // exactly 1, and the address unchanged otherwise; a non-numeric type throws
        // NumberFormatException.
        String retVal = "";
        
        if (address == null)
        {
            return null;
        }
        
        if (type != null && Integer.parseInt(type) == 1)
        {
            retVal = "+" + address;
        }
        else
        {
            return address;
        }
        
        return retVal;
    }
    
    protected void writeSubmitPDU(OutputStream os)
    {
        try
        {
        	// Writes an SMS-SUBMIT TPDU as hex text in the order readSubmitPDU reads it: first
        	// octet, message reference, destination from keys 2 and 3, PID, DCS, validity period,
        	// user data. The outer catch prints and stops at the first uncaught failure, leaving
        	// earlier fields written.
        	String msgType = getValue(11);
            
            if (msgType == null)
            {
                // Absent key 11 defaults to SMS-SUBMIT; a present value must be a decimal integer.
                msgType = "1"; // 0 or 1
            }
            
            // b3
            boolean rejectDuplicates = false;
            
            String strRrejectDuplicates = getValue(13);
            
            if (strRrejectDuplicates != null && strRrejectDuplicates.trim().equals("1"))
            {
                rejectDuplicates = true;
            }
            
            // b4 + b5 (Validity period format)
            String validityPeriodFormat = getValue(18);
            int validityPeriodFlag = (validityPeriodFormat == null) ? 0 : Integer.parseInt(validityPeriodFormat);
            
            // Out-of-range formats become 0, matching writeValidityPeriod so the format bits and
            // the written field agree.
            if (validityPeriodFlag < 0 || validityPeriodFlag > 3)
            {
                validityPeriodFlag = 0;
            }
            
            // b8 (Reply path)
            String replyPath = getValue(23);
            boolean replyPathRequested = false;
            
            if (replyPath != null && replyPath.trim().equals("1"))
            {
                replyPathRequested = true;
            }
            
            // b7 (Userdata header present)
            boolean hasUserDataHeader = (getValue(7) != null) ? true : false;
            
            // b6 (Status report request)
            String statusReportValue = getValue(25);
            boolean statusReportRequested = false;
            if (statusReportValue != null && statusReportValue.equals("1"))
            {
                statusReportRequested = true;
            }
            
            
            // Bit layout: type in bits 0 to 1, 0x04 reject duplicates, 0x18 validity format, 0x20
            // status report, 0x40 header present (any non-null key 7), 0x80 reply path. Example:
            // type 1, format 2 and a header give 0x01 | 0x10 | 0x40 = 0x51.
            int messageFlags = 0x00;
            int mType = Integer.parseInt(msgType);
            messageFlags |= mType;
            
            if (rejectDuplicates)
            {
                messageFlags |= 0x04;
            }

            if (replyPathRequested)
            {
                messageFlags |= 0x80;
            }
            
            if (hasUserDataHeader)
            {
                messageFlags |= 0x40;
            }
            
            if (statusReportRequested)
            {
                messageFlags |= 0x20;
            }
            
            messageFlags |= (validityPeriodFlag << 3);
            
            String strHex = intToHexString(messageFlags, 8);
            os.write(strHex.getBytes());
        	
            // The message_refence... value between 0-255
            String messageReference = getValue(27);
            // Key 27 is written as a decimal message reference converted to one octet; absent, 0
            // is written.
            if (messageReference != null)
            {
                String refHex = intToHexString(Integer.parseInt(messageReference), 8);
                os.write(refHex.getBytes());
            }
            else
            {
                os.write(intToHexString(0, 8).getBytes());
            }
                
            // Destination addres field
            try
            {
	            
	            String destinationAddress = getValue(3);
	            String type = getValue(2);
	            
	            // A failure is printed and writing continues with the PID, so the address field
	            // may be absent or partly written.
	            writeAddressInformation(os, type, destinationAddress, 0);
            }
            catch (Exception ex)
            {
                System.out.println("Failed to write Destination address information!");
            }
            
            // protocol identifier
            String protocol = getValue(21);
            // A non-numeric PID prints a message and writes 0; an absent PID also writes 0.
            if (protocol != null)
            {
            	int proto = 0;
            	
            	try
            	{
            		proto = Integer.parseInt(protocol.trim());
            	}
                catch (Exception ex)
                {
                    System.out.println("Illegal SMS protocol identifier... Using default!!!");
                    proto = 0;
                }
                
                os.write(intToHexString(proto, 8).getBytes());
            }
            else
            {
                os.write(intToHexString(0, 8).getBytes());
            }
            
            // Data Coding Scheme field
            int [] dataCodingArray = decodeDataCodingScheme(getValue(6));
            
            // Key 6 goes through decode and re-encode, so the written DCS is whatever
            // encodeDataCodingScheme builds from the decoded elements.
            int dcs = encodeDataCodingScheme(dataCodingArray);
            os.write(intToHexString(dcs, 8).getBytes());
            
            // The validity period precedes the user data, matching the read order in
            // readSubmitPDU.
            writeValidityPeriod(os);
            
        	writeUserData(os);
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        }
    }
    
    protected void writeDeliverPDU(OutputStream os)
    {
    	// Writes an SMS-DELIVER TPDU: first octet, originating address from keys 4 and 5, PID,
    	// DCS, service-centre timestamp, user data. Each write has its own catch, so a failing
    	// field is printed and the rest are still written.
    	String msgType = getValue(11);
        
        if (msgType == null)
        {
            msgType = "1"; // 0 or 1
        }
        
        // b3 - More messages to send
        boolean moreToSend = false;
        
        String strMoreToSend = getValue(12);
        
        if (strMoreToSend != null && strMoreToSend.trim().equals("1"))
        {
        	moreToSend = true;
        }
        
        // b8 (Reply path)
        String replyPath = getValue(23);
        boolean replyPathRequested = false;
        
        if (replyPath != null && replyPath.trim().equals("1"))
        {
        	replyPathRequested = true;
        }
        
        // b7 (Userdata header present)
        boolean hasUserDataHeader = (getValue(7) != null) ? true : false;
        
        // b6 (Status report indicator)
        String statusReportValue = getValue(25);
        boolean statusReportRequested = false;
        if (statusReportValue != null && statusReportValue.equals("1"))
        {
        	statusReportRequested = true;
        }
        
        
        // Bit 0x04 comes from key 12, 0x20 from key 25, 0x40 from any non-null key 7, 0x80 from
        // key 23; this layout has no validity-period bits. Example: type 0 with key 12 "1" and a
        // header gives 0x44, which readDeliverPDU decodes back into the same keys.
        int messageFlags = 0x00;
        // This parseInt is outside any try, so a non-numeric key 11 throws to the caller.
        int mType = Integer.parseInt(msgType);
        messageFlags |= mType;
        
        if (moreToSend)
        {
        	messageFlags |= 0x04;
        }
        
        if (replyPathRequested)
        {
            messageFlags |= 0x80;
        }
        
        if (hasUserDataHeader)
        {
            messageFlags |= 0x40;
        }
        
        if (statusReportRequested)
        {
            messageFlags |= 0x20;
        }
        
        try
        {
            String msFlag = intToHexString(messageFlags, 8);
            os.write(msFlag.getBytes());
        }
        catch (Exception ex)
        {
            System.out.println("Failed to first SMS-DELIVER octet!");
        }
        
        try
        {
            // Originating address field
            String originatorAddress = getValue(5);
            String type = getValue(4);
            // forSe 0 counts the length in digits, the form readDeliverPDU reads with pattern 0.
            writeAddressInformation(os, type, originatorAddress, 0);
        }
        catch (Exception ex)
        {
            System.out.println("Failed to write Destination address information!");
        }
        
        // Protocol identifier field
        String protocol = getValue(21);
        if (protocol != null)
        {
        	int proto = 0;
        	
            try
            {
                proto = Integer.parseInt(protocol.trim());
            }
            catch (Exception ex)
            {
                System.out.println("Illegal SMS protocol identifier... Using default!!!");
                proto = 0;
            }

            try
            {
                os.write(intToHexString(proto, 8).getBytes());
            }
            catch (Exception ex)
            {
                System.out.println("Failed to write Protocol identifier!");
            }
        }
        else
        {
            try
            {
                os.write(intToHexString(0, 8).getBytes());
            }
            catch (Exception ex)
            {
                System.out.println("Failed to write Protocol identifier!");
            }

        }

        // Data Coding Scheme field
        int [] dataCodingArray = decodeDataCodingScheme(getValue(6));
        int dcs = encodeDataCodingScheme(dataCodingArray);

        try
        {
            os.write(intToHexString(dcs, 8).getBytes());
        }
        catch (Exception ex)
        {
            System.out.println("Failed to write Data Coding Sceme...");
        }
        
        // Service Center Timestamp field
        try
        {
            // Key 20 is written when present, otherwise the current time.
            writeServiceCentreTimeStamp(os);
        }
        catch (Exception ex)
        {
            System.out.println("Failed to write Service Centre Timestamp...");
        }
        
        // User data length and User Data Field
        try
        {
            // Writes UDL, the key 7 header and key 8 data; nothing at all when key 8 is absent.
            writeUserData(os);
        }
        catch (Exception ex)
        {
            System.out.println("Failed to write userdata...");
        }
    }
    
    protected int getAddressType(String address)
    {
        // Builds a type-of-address octet from the text alone: 0x80 for null or empty, 0x91 for a
        // leading plus or digits only, 0xD0 (0x80 | 0x50) when any character is outside 0 to 9.
        // Examples: "12345" gives 0x91, "AB12" gives 0xD0.
        int byteValue = 0x80;
        
        if (address == null || address.length() == 0)
        {
            return byteValue;
        }
        
        if (address.startsWith("+"))
        {
            byteValue |= 0x10;
            byteValue |= 0x01;
            
            address = address.substring(1);
        }
        else
        {
            boolean numbersOnly = true;
            
            for (int i = 0; i < address.length(); i++)
            {
                int ch = address.charAt(i);
                
                if (ch < '0' || ch > '9')
                {
                    numbersOnly = false;
                }
            }
            
            if (numbersOnly)
            {
                byteValue |= 0x10;
                byteValue |= 0x01;
            }
            else 
            {
                // Alphanumeric type of number
                byteValue |= 0x50;
            }
        }
        
        return byteValue;
    }
    
    protected String getCurrentTimestamp()
    {
        // Formats the current time in the default time zone with BaseConverter.timestampValue;
        // used when key 20 is absent.
        return BaseConverter.timestampValue(Calendar.getInstance());
    }
    
    private int getMsgType()
    {
        // Reads key 11: absent prints a warning and returns 1 (SMS-SUBMIT), 0 to 3 are returned as
        // is, any other number prints and returns 1. A non-numeric value throws
        // NumberFormatException.
        int retVal = 1;
        
        String curStrMsgType = getValue(11);
        
        if (curStrMsgType == null)
        {
            System.out.println("WARNING: Message type is not defined! Using SMS-SUBMIT...");
        }
        else
        {
            int curInt = Integer.parseInt(curStrMsgType);

            // 0 || 1 ||  2  ||   3
            // DELIVER  SUBMIT  STATUS_REPORT  SMS_COMAND
            if (curInt >= 0 && curInt <= 3)
            {
                retVal = curInt;
            }
            else
            {
                System.out.println("Illegal MESSAGE_TYPE header value: " + curStrMsgType); //$NON-NLS-1$ //$NON-NLS-2$ //NOSONAR
            }
        }
        
        return retVal;
    }
    
    private void setAddress(int headerType, int valueType, String address)
    {
        // Stores a type and digits pair: 129 (0x81) normally, 145 (0x91) with the leading plus
        // stripped; e.g. "+123" stores "145" and "123". address must be non-null, since startsWith
        // is called on it.
        int type = 0x81;//129;
        
        if (address.startsWith("+"))
        {
            type = 0x91;//145;
            address = address.substring(1);
        }
        
        // The type is stored in decimal, the form readAddressInfo stores and
        // writeAddressInformation parses.
        setValue(headerType, Integer.toString(type));
        setValue(valueType, address);
    }
}
