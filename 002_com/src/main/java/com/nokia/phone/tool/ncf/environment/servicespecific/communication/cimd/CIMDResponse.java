package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.CIMDConverter;

/**
 * CIMDResponse is result of sending one CIMD2 operation to SMSC. It contains the original
 * request (CIMD) message, the returned CIMD message and the operation code of the response
 * message. Additionally, there is a flag for any error that might have occured.
 */
public class CIMDResponse {

    private byte[] request;

    private byte[] response;

    private boolean wasError;

    private int opCode;

    /**
     * Contructs a new CIMDResponse object.
     * 
     * @param request
     *            the original CIMD2 request message sent to SMSC
     * @param response
     *            the returned CIMD2 response message
     * @param opCode
     *            response message's operation code. If opCode value is negative,
     *            CIMDResponse tries to get correct operation code from the response
     *            message by using CIMDConverter
     * @param wasError
     *            flag whether an error occured.
     */
    public CIMDResponse(byte[] request, byte[] response, int opCode, boolean wasError) {
        this.request = request;
        this.response = response;
        this.wasError = wasError;

        // A non-negative opCode is kept as given. A negative one is replaced by the code parsed
        // from the response, unless there is no response, in which case it stays negative (e.g. -1
        // for a send with no reply).
        if (opCode >= 0 || response == null || response.length <= 0) {
            this.opCode = opCode;
        } else {
            // add correct op code, convert it from response message
            CIMDConverter converter = new CIMDConverter();
            converter.setFormattedData(response);
            this.opCode = converter.getOperationCode();
        }
    }

    /**
     * @return the CIMD2 formatted response message returned by the SMSC as byte array.<code>null</code>
     *         if no response message has been combined to this <code>CIMDResponse</code>
     */
    public byte[] getResponse() {
        return response;
    }

    /**
     * For an acknowledgement the operation code is the same as operation code of the
     * original message incemented by 50.<p>
     * 
     * @return the CIMD operation code of the response message
     */
    public int getResponseOperationCode() {
        // For example, a submit with operation code 3 is acknowledged with code 53.
        return opCode;
    }

    /**
     * @return the original CIMD2 formatted message sent to SMSC as byte array.<code>null</code>
     *         if no request message has been combined to this <code>CIMDResponse</code>
     */
    public byte[] getRequest() {
        return request;
    }

    /**
     * @return <code>true</code> if the response message includes an error or if the
     *         sending failed
     */
    public boolean errorOccured() {
        // True both when the SMSC reply carried an error parameter and when no usable reply
        // arrived.
        return wasError;
    }
}
