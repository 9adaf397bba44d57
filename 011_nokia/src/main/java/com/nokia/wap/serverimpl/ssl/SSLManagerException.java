package com.nokia.wap.serverimpl.ssl;

import com.nokia.wap.gw.common.ServerException;

/**
 * Exception class to differentiate SSL Session Manager
 * exceptions from other exceptions.
 * <p>
 * Note: This class should not be used by general WAP Gateway
 * clients.
 */
public class SSLManagerException extends ServerException {
    
    /**
     * Constructor
     */
    SSLManagerException() {
        super(0);
    }
    
    /**
     * Constructor
     */
    SSLManagerException(int errorCode) {
        super(errorCode);
    }
    
    /**
     * Constructor
     */
    SSLManagerException(
                            int errorCode,
                            String formatPattern
                        ) {
        
        super(errorCode, formatPattern);
    }
    
    /**
     * Constructor
     */
    SSLManagerException(
                            int errorCode,
                            String formatPattern,
                            String argument
                        ) {

        super(errorCode, formatPattern, argument);
    }
    
    /**
     * Constructor
     */
    SSLManagerException(
                        int errorCode,
                        String formatPattern,
                        String arguments[]
                       ) {
        
        super(errorCode, formatPattern, arguments);
    }
}
