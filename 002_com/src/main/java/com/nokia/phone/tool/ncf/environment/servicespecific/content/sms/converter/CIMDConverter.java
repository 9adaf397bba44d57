/*
 * Converts short messages between CIMD byte framing and the numbered value slots reached through
 * setValue and getValue. The framing is STX, a two-digit operation code, a colon, a three-digit
 * package number and a TAB, then id:value pairs each ended by TAB, and finally ETX. Parsing runs
 * setFormattedData, then readHeader for the header, then a loop that gathers pairs into a
 * CIMDParameters, then setParameters, which copies recognised ids into slots. Encoding runs
 * getFormattedData, which calls getParameterData to copy slot values back into the shared
 * parameters field and then writes the header and every pair. That field is shared by both
 * directions and by addParameter and getParameter, and only reset replaces it.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

public class CIMDConverter extends BaseConverter
{
    /* Requests */

    public static final int OPERATION_SM_REQ_LOGIN = 1;
    public static final int OPERATION_SM_REQ_LOGOUT = 2;
    public static final int OPERATION_SM_REQ_SUBMIT_MESSAGE = 3;
    public static final int OPERATION_SM_REQ_ENQUIRE_MESSAGE_STATUS = 4;
    public static final int OPERATION_SM_REQ_DELIVERY_REQUEST = 5;
    public static final int OPERATION_SM_REQ_CANCEL_MESSAGE = 6;
    public static final int OPERATION_SM_REQ_SET_MESSAGE = 7;
    public static final int OPERATION_SM_REQ_GET_MESSAGE = 8;
    public static final int OPERATION_SM_REQ_ALIVE = 9;

    /* Responses */

    public static final int OPERATION_MC_RES_LOGIN = 51;
    public static final int OPERATION_MC_RES_LOGOUT = 52;
    public static final int OPERATION_MC_RES_SUBMIT_MESSAGE = 53;
    public static final int OPERATION_MC_RES_ENQUIRE_MESSAGE_STATUS = 54;
    public static final int OPERATION_MC_RES_DELIVERY_REQUEST = 55;
    public static final int OPERATION_MC_RES_CANCEL_MESSAGE = 56;
    public static final int OPERATION_MC_RES_SET_MESSAGE = 58;
    public static final int OPERATION_MC_RES_GET_MESSAGE = 59;
    public static final int OPERATION_MC_RES_GENERAL_ERROR = 98;

    /* Deliver requests */

    public static final int OPERATION_MC_REQ_DELIVER_MESSAGE = 20;
    public static final int OPERATION_MC_REQ_DELIVER_STATUS_REPORT = 23;

    /* Deliver responses */

    public static final int OPERATION_SME_RES_DELIVER_MESSAGE = 70;
    public static final int OPERATION_SME_RES_DELIVER_STATUS_REPORT = 73;

    /* Keep Alive */

    public static final int OPERATION_MC_REQ_ALIVE = 40;

    public static final int OPERATION_ALIVE = 90;

    public static final int OPERATION_NACK = 99;

    /* Login */

    public static final String PARAM_USER_IDENTITY = "010";
    public static final String PARAM_PASSWORD = "011";
    public static final String PARAM_SUBADDRESS = "012";
    public static final String PARAM_WINDOW_SIZE = "019";

    /* Address */

    public static final String PARAM_DESTINATION_ADDRESS = "021";
    public static final String PARAM_ORIGINATING_ADDRESS = "023";

    /* User Data */

    public static final String PARAM_DATA_CODING_SCHEME = "030";
    public static final String PARAM_USER_DATA_HEADER = "032";
    public static final String PARAM_USER_DATA = "033";
    public static final String PARAM_USER_DATA_BINARY = "034";

    /* Message Info */

    public static final String PARAM_TRANSPORT_TYPE = "041";
    public static final String PARAM_MESSAGE_TYPE = "042";
    public static final String PARAM_MORE_MESSAGE_TO_SEND = "044";

    /* USSD params */

    public static final String PARAM_OPERATION_TIMER = "045";
    public static final String PARAM_DIALOGUE_ID = "046";
    public static final String PARAM_USSD_PHASE = "047";
    public static final String PARAM_SERVICE_CODE = "048";

    /* MSG Timers */

    public static final String PARAM_VALIDITY_PERIOD_RELATIVE = "050";
    public static final String PARAM_VALIDITY_PERIOD_ABSOLUTE = "051";
    public static final String PARAM_PROTOCOL_IDENTIFIER = "052";
    public static final String PARAM_FIRST_DELIVERY_TIME_RELATIVE = "053";
    public static final String PARAM_FIRST_DELIVERY_TIME_ABSOLUTE = "054";
    public static final String PARAM_REPLY_PATH = "055";
    public static final String PARAM_STATUS_REPORT_REQUEST = "056";
    public static final String PARAM_CANCEL_ENABLED = "058";

    /* MSG Status */

    public static final String PARAM_SERVICE_CENTRE_TIME_STAMP = "060";
    public static final String PARAM_STATUS_CODE = "061";
    public static final String PARAM_STATUS_ERROR_CODE = "062";
    public static final String PARAM_DISCHARGE_TIME = "063";
    public static final String PARAM_TARIFF_CLASS = "064";
    public static final String PARAM_SERVICE_DESCRIPTION = "065";
    public static final String PARAM_MESSAGE_COUNT = "066";
    public static final String PARAM_PRIORITY = "067";
    public static final String PARAM_DELIVERY_REQUEST_MODE = "068";
    public static final String PARAM_SERVICE_CENTRE_ADDDRESS = "069";

    /* Get parameter */

    public static final String PARAM_GET_PARAMETER = "500";
    public static final String PARAM_MC_TIME = "501";

    /* Error Code */

    public static final String PARAM_ERROR_CODE = "900";
    public static final String PARAM_ERROR_TEXT = "901";

    /* Character Literals */

    public static final int NULL = 0;
    /**
     * Framing bytes: START_OF_TEXT and END_OF_TEXT enclose a message, COLON ends an id or the
     * operation code, TAB ends every field.
     */
    public static final int START_OF_TEXT = 2;
    public static final int END_OF_TEXT = 3;
    public static final int TAB = 9;
    public static final int COLON = 58;

    /**
     * Id/value store filled by setFormattedData, addParameter and getParameterData and emitted by
     * getFormattedData; it keeps entries across calls until reset replaces it.
     */
    CIMDParameters parameters = new CIMDParameters();

    /**
     * Parsed by readHeader; getFormattedData keeps only the last two digits of a larger value,
     * e.g. 123 is written as "23".
     */
    private int operationCode;
    /**
     * Written as three digits, e.g. 7 becomes "007" and 1234 becomes "234".
     */
    private int packageNumber;

    public void reset()
    {
        // Only the parameter store is replaced here; operationCode and packageNumber keep their
        // values.
        super.reset();
        parameters = new CIMDParameters();
    }

    public void setPackageNumber(final int number)
    {
        packageNumber = number;
    }

    public int getPackageNumber()
    {
        return packageNumber;
    }

    public void setOperationCode(final int code)
    {
        operationCode = code;
    }

    public int getOperationCode()
    {
        return operationCode;
    }

    public void addParameter(final String id, final String value)
    {
        // An id already present has its value replaced, and a null value removes it, so this is
        // also the way to drop a parameter.
        parameters.addParameter(id, value);
    }

    public String getParameter(final String id)
    {
        // Linear scan returning the first matching value; an id that is absent gives null.
        String[][] param = parameters.getParameters();
        for (int i = 0; i < param.length; i++)
        {
            if ((param[i].length > 1) && param[i][0].equals(id))
            {
                return (param[i][1]);
            }
        }
        return null;
    }

    public void setFormattedData(final byte[] data)
    {
        reset();

        try
        {
            ByteArrayInputStream tmp = new ByteArrayInputStream(data);
            byte[] buffer = new byte[32];
            int read = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            while ((read = tmp.read(buffer)) > 0)
            {
                out.write(buffer, 0, read);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Parsing reads from a fresh stream over the whole array, starting at its first byte.
        ByteArrayInputStream in = new ByteArrayInputStream(data);

        try
        {
            // A header that cannot be parsed ends the method here, leaving the empty store that
            // reset created.
            readHeader(in);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return;
        }
        // Pairs are collected separately and only replace the field after the loop, so a header
        // failure never leaves a half-filled store.
        CIMDParameters params = new CIMDParameters();
        int checksum = -1;

        try
        {
            while (true)
            {

                ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();

                byte[] idBuffer = new byte[3];

                // Near the end of the data this read can return fewer than three bytes; the colon
                // check below then ends the loop.
                in.read(idBuffer);

                // Any byte other than a colon after the three id bytes ends parsing, including -1
                // at end of stream, e.g. after the last TAB the bytes ETX and end of data give -1
                // here.
                int colon = in.read();
                if (colon != COLON)
                {

                    checksum = colon;
                    break;
                }

                String id = new String(idBuffer);

                int next;

                // Stop at the TAB separator or at the end of the data
                while ((next = in.read()) != -1 && next != TAB)
                {
                    dataBuffer.write(next);
                }

                // Values are read as raw bytes until TAB; a repeated id replaces the earlier value
                // in the store, so the last one wins.
                params.addParameter(id, dataBuffer.toString());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        parameters = params;
        // Runs outside the try, so a number-parse failure inside setParameters leaves this method
        // as an exception after the pairs are already stored.
        setParameters(params);
    }

    private void readHeader(final InputStream input) throws Exception
    {
        byte[] oneByte = new byte[1], twoBytes = new byte[2], threeBytes = new byte[3];

        // The first byte is consumed without checking that it is STX.
        input.read(oneByte); // Start of text character STX

        input.read(twoBytes); // Operation code

        // A colon in the second position means a one-digit code, e.g. STX '5' ':' gives "5:",
        // which is rewritten to "05" so the colon is not read again below.
        if (twoBytes[1] == COLON)
        {
            // Operation code has only one digit
            byte[] debug = new byte[]
            { oneByte[0], twoBytes[0], twoBytes[1] };

            System.out
                    .println("[WARNING] Invalid operation code value in start of CIMD message=>"
                            + new String(debug));

            twoBytes[1] = twoBytes[0];
            twoBytes[0] = '0';
        }
        else
        {
            // The separator after a two-digit code is consumed but not checked.
            input.read(oneByte); // Ignore ":" field
        }

        input.read(threeBytes); // Package Number

        input.read(oneByte); // Ignore TAB

        int opCode, packageNum;

        // Integer.parseInt throws NumberFormatException for non-digit bytes, which
        // setFormattedData catches as a header failure.
        opCode = Integer.parseInt(new String(twoBytes));
        packageNum = Integer.parseInt(new String(threeBytes));

        // Both values are stored before the TAB check, so a header that fails only on its TAB
        // still updates them.
        setPackageNumber(packageNum);
        setOperationCode(opCode);

        if (oneByte[0] != '\t')
        {
            throw new IllegalArgumentException("Invalid header information");
        }
    }

    public byte[] getFormattedData()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies slot values into the shared field; because addParameter replaces existing ids,
        // repeated calls do not duplicate entries.
        CIMDParameters parameters = getParameterData();
        String[][] params = parameters.getParameters();
        String opCode = intToString(operationCode, 2);
        String packageNum = intToString(packageNumber, 3);

        try
        {

            out.write(START_OF_TEXT);

            out.write(opCode.getBytes());

            out.write(':');

            out.write(packageNum.getBytes());

            out.write(TAB);

            // Rows with a null id or value are skipped so every written field has the id:value
            // shape that setFormattedData expects.
            for (int i = 0; i < params.length; i++)
            {
                if (params[i][0] == null || params[i][1] == null)
                {
                    continue;
                }
                out.write(params[i][0].getBytes());
                out.write(':');
                out.write(params[i][1].getBytes());
                out.write(TAB);
            }
            // No checksum is written between the last TAB and ETX.
            out.write(END_OF_TEXT);
            out.flush();
        }
        catch (Exception ex)
        {
            // On a write failure the bytes written so far are still returned.
            System.out.println("Cannot write CIMD message ->");
            ex.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Maps parsed CIMD ids into value slots by repeated checks, so every row is compared against
     * every id; unrecognised ids leave no slot set.
     */
    private void setParameters(final CIMDParameters parameters)
    {
        String[][] params = parameters.getParameters();
        for (int i = 0; i < params.length; i++)
        {
            String pType = params[i][0];
            if (pType.equals(PARAM_DESTINATION_ADDRESS))
            {
                // A leading "+" is removed from the address and selects type 145; otherwise type
                // 129 is set and the value is kept as is, including null.
                if (params[i][1] != null && params[i][1].startsWith("+"))
                {
                    setValue(3, params[i][1].substring(1));
                    setValue(2, String.valueOf(145));
                }
                else
                {
                    setValue(2, String.valueOf(129));
                    setValue(3, params[i][1]);
                }
            }
            if (pType.equals(PARAM_ORIGINATING_ADDRESS))
            {
                if (params[i][1] != null && params[i][1].startsWith("+"))
                {
                    setValue(5, params[i][1].substring(1));
                    setValue(4, String.valueOf(145));
                }
                else
                {
                    setValue(4, String.valueOf(129));
                    setValue(5, params[i][1]);
                }
            }
            // Service centre address uses slots 0 and 1 with the same "+" rule as the two
            // addresses above.
            if (pType.equals(PARAM_SERVICE_CENTRE_ADDDRESS))
            {
                if (params[i][1] != null && params[i][1].startsWith("+"))
                {
                    setValue(1, params[i][1].substring(1));
                    setValue(0, String.valueOf(145));
                }
                else
                {
                    setValue(1, params[i][1]);
                    setValue(0, String.valueOf(129));
                }
            }
            if (pType.equals(PARAM_DATA_CODING_SCHEME))
            {
                setValue(6, params[i][1]);
            }
            if (pType.equals(PARAM_USER_DATA_HEADER))
            {
                setValue(7, params[i][1]);
            }

            /* User data */

            if (pType.equals(PARAM_USER_DATA))
            {
                setValue(8, params[i][1]);
            }
            // Text and binary user data share slot 8, so whichever comes later in the store wins.
            if (pType.equals(PARAM_USER_DATA_BINARY))
            {
                setValue(8, params[i][1]);
            }

            /* Transport type */

            if (pType.equals(PARAM_TRANSPORT_TYPE))
            {
                setValue(10, params[i][1]);
            }

            /* More messages to send */
            if (pType.equals(PARAM_MORE_MESSAGE_TO_SEND))
            {
                setValue(12, params[i][1]);
            }

            /* Operation timer */

            if (pType.equals(PARAM_OPERATION_TIMER))
            {
                setValue(14, params[i][1]);
            }

            /* Dialogue ID */

            if (pType.equals(PARAM_DIALOGUE_ID))
            {
                setValue(15, params[i][1]);
            }

            /* USSD Phase */
            if (pType.equals(PARAM_USSD_PHASE))
            {
                setValue(16, params[i][1]);
            }

            if (pType.equals(PARAM_SERVICE_CODE))
            {
                setValue(17, params[i][1]);
            }

            // The format written to slot 18 matches what getParameterData reads back: "2" for
            // relative and "3" for absolute.
            if (pType.equals(PARAM_VALIDITY_PERIOD_RELATIVE))
            {
                setValue(18, "2");
                setValue(19, params[i][1]);
            }
            if (pType.equals(PARAM_VALIDITY_PERIOD_ABSOLUTE))
            {
                setValue(18, "3");
                setValue(19, params[i][1]);
            }
            if (pType.equals(PARAM_PROTOCOL_IDENTIFIER))
            {
                setValue(21, params[i][1]);
            }
            // Each pair of decimal digits is parsed and passed to intToHexString with 8, results
            // concatenated; e.g. "0512" gives the pairs 5 and 12, and a trailing odd digit is
            // ignored.
            if (pType.equals(PARAM_FIRST_DELIVERY_TIME_ABSOLUTE))
            {
                String hexString = "";
                String absString = params[i][1];
                for (int j = 0; j < (absString.length() - 1); j += 2)
                {
                    int value = Integer.parseInt(absString.substring(j, j + 2));
                    hexString += intToHexString(value, 8);
                }
                setValue(23, hexString);
            }
            if (pType.equals(PARAM_FIRST_DELIVERY_TIME_RELATIVE))
            {
                // A non-numeric value makes parseInt throw, which leaves setFormattedData as
                // described there.
                int intValue = Integer.parseInt(params[i][1]);
                String hexString = intToHexString(intValue, 8);
                setValue(22, hexString);
            }
            if (pType.equals(PARAM_REPLY_PATH))
            {
                // Reply path and absolute first delivery time both write slot 23. The one latest
                // in parameter order is kept.
                setValue(23, params[i][1]);
            }
            // The decimal flag is converted with intToHexString before storing, unlike cancel
            // enabled, which is stored raw.
            if (pType.equals(PARAM_STATUS_REPORT_REQUEST))
            {
                int intValue = Integer.parseInt(params[i][1]);
                String hexString = intToHexString(intValue, 8);
                setValue(25, hexString);
            }
            if (pType.equals(PARAM_CANCEL_ENABLED))
            {
                setValue(26, params[i][1]);
            }
            if (pType.equals(PARAM_SERVICE_CENTRE_TIME_STAMP))
            {
                String hexString = "";
                String absString = params[i][1];
                // The encoded string is padded with "0" to 14 characters before decoding, e.g. 12
                // characters get two zeros appended.
                hexString = encodeHexNumberString(absString);
                for (int j = hexString.length(); j < 14; j++)
                {
                    hexString += "0";
                }
                String timeStamp = decodeTimeStampField(hexString);
                setValue(20, timeStamp);
            }
        }
    }

    public String[][] getParameters()
    {
        // Returns the live internal array of the current store, not a copy; it holds slot values
        // only after getFormattedData has copied them in.
        return parameters.getParameters();
    }

    /**
     * Reverse of setParameters: reads each slot and adds the matching CIMD id to the shared store,
     * skipping slots that are null or, for most, empty; a slot that is empty leaves any earlier
     * entry for that id in place.
     */
    private CIMDParameters getParameterData()
    {
        String destinationAddress = getDestinationAddress();
        if (destinationAddress != null)
        {
            parameters.addParameter(PARAM_DESTINATION_ADDRESS, destinationAddress);
        }
        String originatorAddress = getOriginatingAddress();
        if (originatorAddress != null)
        {
            parameters.addParameter(PARAM_ORIGINATING_ADDRESS, originatorAddress);
        }
        String smscAddress = getSMSCAddress();
        if (smscAddress != null)
        {
            parameters.addParameter(PARAM_SERVICE_CENTRE_ADDDRESS, smscAddress);
        }
        String dcs = getValue(6);
        int alphabet = 0;
        if (dcs != null)
        {
            parameters.addParameter(PARAM_DATA_CODING_SCHEME, dcs);
            // Element 0 of the decoded scheme selects the user data id; with no coding scheme
            // alphabet stays 0.
            int[] dscArray = decodeDataCodingScheme(dcs);
            alphabet = dscArray[0];
        }

        String udh = getValue(7);
        if (udh != null)
            parameters.addParameter(PARAM_USER_DATA_HEADER, udh);

        String userData = getValue(8);

        // Alphabet 0 sends user data as the text parameter, any other value as the binary
        // parameter.
        if (alphabet == 0)
        {

            if (userData != null)
            {
                parameters.addParameter(PARAM_USER_DATA, userData);
            }
        }
        else
        {
            if (userData != null)
            {
                parameters.addParameter(PARAM_USER_DATA_BINARY, userData);
            }
        }

        /* Transport type */

        String trType = getValue(10);
        if ((trType != null) && (trType.length() > 0))
        {
            parameters.addParameter(PARAM_TRANSPORT_TYPE, trType);
        }

        /* More messages to send */

        String mmts = getValue(12);
        if ((mmts != null) && (mmts.length() > 0))
        {
            parameters.addParameter(PARAM_MORE_MESSAGE_TO_SEND, mmts);
        }

        /* Operation timer */

        String operationTimer = getValue(14);
        if ((operationTimer != null) && (operationTimer.length() > 0))
        {

            parameters.addParameter(PARAM_OPERATION_TIMER, operationTimer);
        }

        /* Dialogue id */

        String dialogueID = getValue(15);
        if ((dialogueID != null) && (dialogueID.length() > 0))
        {
            parameters.addParameter(PARAM_DIALOGUE_ID, dialogueID);
        }

        /* USSD Phase */

        String ussdPhase = getValue(16);

        if ((ussdPhase != null) && (ussdPhase.length() > 0))
        {
            parameters.addParameter(PARAM_USSD_PHASE, ussdPhase);
        }

        /* Service Code */

        String serviceCode = getValue(17);
        if ((serviceCode != null) && (serviceCode.length() > 0))
        {
            parameters.addParameter(PARAM_SERVICE_CODE, serviceCode);
        }

        /* Validity Period and Format */

        String validityPeriodFormat = getValue(18);
        String validityPeriod = getValue(19);

        // Both the format and the period must be present, and the format must be a decimal number
        // or parseInt throws out of getFormattedData.
        if ((validityPeriodFormat != null) && (validityPeriod != null) && (validityPeriod.length() > 0))
        {

            int format = Integer.parseInt(validityPeriodFormat);

            if (format == 1)
            {
                // Format 1 adds no validity parameter

            }
            else if (format == 2)
            {

                int relVal = Integer.parseInt(validityPeriod);

                // The relative period is re-emitted as exactly three digits, e.g. "5" becomes
                // "005".
                parameters.addParameter(PARAM_VALIDITY_PERIOD_RELATIVE, intToString(relVal, 3));

            }
            else if (format == 3)
            {
                String validity = "";

                // Each two-character chunk goes through hexBytesToNum and comes out as two decimal
                // digits, reversing the pair conversion in setParameters.
                for (int i = 0; i < (validityPeriod.length() - 1); i += 2)
                {

                    int intValue = hexBytesToNum(validityPeriod.substring(i, i + 2).getBytes());

                    validity += intToString(intValue, 2);
                }
                parameters.addParameter(PARAM_VALIDITY_PERIOD_ABSOLUTE, validity);
            }
        }
        String protoId = getValue(21);
        if ((protoId != null) && (protoId.length() > 0))
        {
            int value = Integer.parseInt(protoId);
            // Protocol identifier is normalised to three digits, e.g. "7" becomes "007".
            parameters.addParameter(PARAM_PROTOCOL_IDENTIFIER, intToString(value, 3));
        }

        String delTimeRelative = getValue(22);
        String delTimeAbsolute = getValue(23);

        // A relative first delivery time takes precedence; the absolute one is used only when the
        // relative slot is null or empty.
        if ((delTimeRelative != null) && (delTimeRelative.length() > 0))
        {
            int value = Integer.parseInt(delTimeRelative);
            parameters.addParameter(PARAM_FIRST_DELIVERY_TIME_RELATIVE, intToString(value, 3));
        }
        else if ((delTimeAbsolute != null) && (delTimeAbsolute.length() > 0))
        {
            String absolute = "";

            for (int i = 0; i < (delTimeAbsolute.length() - 1); i += 2)
            {
                int intValue = hexBytesToNum(delTimeAbsolute.substring(i, i + 2).getBytes());

                absolute += intToString(intValue, 2);
            }
            if (absolute.length() > 0)
            {
                parameters.addParameter(PARAM_FIRST_DELIVERY_TIME_ABSOLUTE, absolute);
            }
        }

        // Slot 23 is read again here as reply path and must parse as a decimal number.
        String replyPath = getValue(23);
        if ((replyPath != null) && (replyPath.length() > 0))
        {
            int value = Integer.parseInt(replyPath);
            // Length 1 keeps only the last digit, e.g. 10 becomes "0".
            String reply = intToString(value, 1);
            parameters.addParameter(PARAM_REPLY_PATH, reply);
        }

        String srr = getValue(25);
        if ((srr != null) && (srr.length() > 0))
        {
            // The stored flag string is turned back into a number by hexBytesToNum and written as
            // three digits.
            int value = hexBytesToNum(srr.getBytes());
            String statusReport = intToString(value, 3);
            parameters.addParameter(PARAM_STATUS_REPORT_REQUEST, statusReport);
        }

        String cancel = getValue(26);
        if ((cancel != null) && (cancel.length() > 0))
        {
            // Written as a single digit, so only the last digit of the converted value survives.
            int value = hexBytesToNum(cancel.getBytes());

            String cancelEnabled = intToString(value, 1);
            parameters.addParameter(PARAM_CANCEL_ENABLED, cancelEnabled);
        }
        String scts = getValue(20);

        if ((scts != null) && (scts.length() > 0))
        {
            try
            {
                // Reverses the decoding in setParameters and trims to 12 characters, undoing the
                // padding to 14; any failure is printed and the time stamp is left out.
                String timeStamp = encodeTimeStampField(scts);

                String cts = decodeHexNumberString(timeStamp);

                if (cts.length() > 12)
                {
                    cts = cts.substring(0, 12);
                }
                parameters.addParameter(PARAM_SERVICE_CENTRE_TIME_STAMP, cts);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return parameters;
    }

    /**
     * Ordered list of [id, value] rows held in a plain array that is rebuilt on each append or
     * removal.
     */
    public class CIMDParameters
    {
        private String[][] parameters;

        public CIMDParameters()
        {
            parameters = new String[0][0];
        }

        public CIMDParameters(final String[][] parameters)
        {
            // Uses the given array itself as storage, so in-place value replacement writes into
            // it.
            this.parameters = parameters;
        }

        /**
         * Rules: a null id or value never adds a row, an existing id with a null value removes its
         * row, an existing id with a value replaces it in place, and a new id is appended at the
         * end.
         */
        public void addParameter(final String id, final String value)
        {
            // With an empty store there is nothing to replace or remove, so only a full pair is
            // accepted.
            if (parameters.length == 0)
            {
                if (id == null || value == null)
                {
                    return;
                }
                parameters = new String[1][2];
                parameters[0][0] = id;
                parameters[0][1] = value;
            }
            else
            {
                for (int i = 0; i < parameters.length; i++)
                {
                    // Rows without an id are passed over so equals is never called on null.
                    if (parameters[i][0] == null)
                    {
                        continue;
                    }
                    if (parameters[i][0].equals(id))
                    {
                        if (value == null)
                        {
                            // Parameter has to be removed

                            Vector newVector = new Vector<>();

                            // Builds a copy without row i; the store shrinks by one and the order
                            // of the other rows is kept.
                            for (int j = 0; j < parameters.length; j++)
                            {

                                if (j != i)
                                {
                                    newVector.add(parameters[j]);
                                }
                            }
                            String[][] paramArray = new String[newVector.size()][2];

                            newVector.copyInto(paramArray);
                            parameters = paramArray;
                        }
                        else
                        {
                            parameters[i][0] = id;
                            parameters[i][1] = value;
                        }
                        return;
                    }
                }

                // An unknown id with a null value means removing something absent, so nothing
                // changes.
                if (id == null || value == null)
                {
                    return;
                }
                // Growing by one row per append copies the whole array each time, so adding n
                // parameters costs quadratic copying.
                String[][] tmpArray = new String[parameters.length + 1][2];

                System.arraycopy(parameters, 0, tmpArray, 0, parameters.length);
                tmpArray[parameters.length][0] = id;
                tmpArray[parameters.length][1] = value;

                parameters = tmpArray;
            }
        }

        public String[][] getParameters()
        {
            return parameters;
        }
    }

    /**
     * Returns exactly len characters: shorter numbers get leading zeros, longer ones lose leading
     * characters, e.g. (7, 3) gives "007" and (1234, 3) gives "234".
     */
    private String intToString(final int value, final int len)
    {
        String strInt = String.valueOf(value);

        int intLen = strInt.length();
        if (intLen < len)
        {
            for (int i = intLen; i < len; i++)
            {
                strInt = "0" + strInt;
            }
        }
        else if (intLen > len)
        {
            for (int i = intLen; i > len; i--)
            {
                strInt = strInt.substring(1);
            }
        }
        return strInt;
    }

    /**
     * Converts each two-character chunk with hexBytesToNum and appends it as three decimal digits;
     * a trailing odd character is ignored.
     */
    private String hexTimeToString(final String hexTime)
    {
        String time = "";

        for (int i = 0; i < (hexTime.length() - 1); i += 2)
        {
            int intValue = hexBytesToNum(hexTime.substring(i, i + 2).getBytes());

            time += intToString(intValue, 3);
        }
        return time;
    }
}
