/*
 * Integer constants in two separate numbered groups: result codes from 0 for success up to 18 for
 * a non-zero application exit code, and operation kinds from 0 to 11.
 */
package com.nokia.tools.umc.ext;

public interface EventType
{
    /**
     * Result codes start here, and only 0 means the operation succeeded.
     */
    public static final int OPERATION_OK = 0;
    
    public static final int INPUT_ERROR = 1;
    public static final int UNKNOWN_ERROR = 2;
    
    public static final int SERVLET_URL_INCORRECT = 3;
    public static final int SERVLET_CONNECTION_OPENING_ERROR = 4;
    public static final int SERVLET_SENDING_DATA_ERROR = 5;
    public static final int SERVLET_READING_DATA_ERROR = 6;
    public static final int TIMEOUT_ERROR = 7;
    public static final int NO_SERVER_RESPONSE = 8;
    public static final int COMMUNICATION_INTERRUPTED = 9;
    public static final int SERVER_ERROR = 10;
    public static final int CORRUPTED_DOCUMENT_ERROR = 11;
    public static final int PROTOCOL_ERROR = 12;    
    public static final int NO_PRODUCT_UPDATE_ERROR = 13;
    public static final int PARSING_ERROR = 14;
    
    public static final int RMI_ERROR = 15;

    /**
     * The platform codes carry on the same result sequence with no gaps after the communication
     * and parsing codes.
     */
    public static final int UNSUPPORTED_PLATFORM = 16;
    public static final int NO_BROWSER_FOR_PLATFORM = 17;

    /**
     *  Application exit code was not 0.
     */
    public static final int EXIT_CODE_NOT_0 = 18;        
    
    
    
    /**
     * Operation kinds start again at 0, so their values overlap the result codes above, and an int
     * only has meaning once it is known which group it came from.
     */
    public static final int OTHER_TYPE = 0;
    public static final int CREATE_PRODUCT_OPERATION = 1;
    public static final int PARSING_OPERATION = 2;
    public static final int GENERATE_REQUEST_OPERATION = 3;
    public static final int INSTALL_OPERATION = 4;
    public static final int COMMUNICATION_OPERATION = 5;
    public static final int UPDATE_OPERATION = 6;

    public static final int OTHER_COMMON_OPERATION = 7;        

    public static final int BROWSING_OPERATION = 8;
    
    
    public static final int CLI_OPERATION = 9;    
    
    public static final int CREATING_DOM_OPERATION = 10;
    
    public static final int SINGLE_INSTANCE_OPERATION = 11;
    
}
