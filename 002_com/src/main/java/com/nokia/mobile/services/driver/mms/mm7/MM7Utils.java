package com.nokia.mobile.services.driver.mms.mm7;

import com.nokia.mobile.services.driver.mms.mm7.w2j.ResponseStatusType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.ResponseStatusType_StatusCode;
import com.nokia.mobile.services.driver.mms.mm7.w2j.StatusCodeType;
import com.nokia.mobile.services.driver.mms.mm7.w2j.StatusTextType;

/**
 * Builds the status objects used in MM7 SOAP responses.
 */
public class MM7Utils {

    /**
     * Prepares and returns a new <code>ResponseStatusType</code>.
     * 
     * @param statusCodeValue
     *            value that will be used for the status code
     * @return the compound response status{@link ResponseStatusType}
     */
    public static ResponseStatusType prepareResponseStatus(int statusCodeValue) {

        // prepare response status
        ResponseStatusType status = new ResponseStatusType();

        // The structure is nested: the status holds a code wrapper, which holds a StatusCodeType.
        // The text comes from MM7Constants for the same code, so code and text always agree.
        ResponseStatusType_StatusCode statuscode = new ResponseStatusType_StatusCode();
        status.setStatusCode(statuscode);

        StatusCodeType statusType = new StatusCodeType();
        statuscode.setValue(statusType);
        statusType.setValue(statusCodeValue);

        StatusTextType statustext = new StatusTextType();
        status.setStatusText(statustext);
        statustext.setValue(MM7Constants.getStatusText(statusCodeValue));

        return status;
    }

}
