/*
 * Checked exception for failed management operations. The constructor forces any integer into a
 * known code, and getError looks that code up in a message table whose index is the code itself.
 * Because of this, the constants and the array order must stay aligned. Inserting a message or
 * renumbering a constant shifts every later lookup. Any code outside the table becomes
 * ERROR_UNKNOWN.
 */
package com.nokia.wap.server.ppg.management;

/**
 * This Class is a general container for Error Messages returned by the   
 * RMI Interface. Its containes a mapping for Error Codes to Error 
 * Messages.
 */
public class ManagementErrorCode extends Exception
{

  /* Error Codes */
  public static final int NO_ERROR                          = 0;
  /**
   * Codes 1 to 17 each name one failed management action, and each value doubles as the index of
   * its message.
   */
  public static final int ERROR_GRACEFUL_SHUTDOWN           = 1;
  public static final int ERROR_KILL                        = 2;
  public static final int ERROR_RESTART                     = 3;
  public static final int ERROR_STOP_ACCEPTING              = 4;
  public static final int ERROR_RESUME_ACCEPTING            = 5;
  public static final int ERROR_STOP_SENDING                = 6;
  public static final int ERROR_RESUME_SENDING              = 7;
  public static final int ERROR_START_REQUEST_HOLD_QUEUE    = 8;
  public static final int ERROR_STOP_REQUEST_HOLD_QUEUE     = 9;
  public static final int ERROR_SET_WORKER_POOL_SIZE        = 10;
  public static final int ERROR_SET_RP_QUEUE_SIZE           = 11;
  public static final int ERROR_SET_RH_QUEUE_SIZE           = 12;
  public static final int ERROR_SET_MD_QUEUE_SIZE           = 13;
  public static final int ERROR_SET_SF_PERSISTANCE          = 14;
  public static final int ERROR_SET_SF_POLICY               = 15;
  public static final int ERROR_SET_SF_DEFAULT_POLICY       = 16;
  public static final int ERROR_SET_PPG_NAME                = 17;
  /**
   * 21 is the last array slot. Codes 18 to 20 have no constant but still pass the range check, so
   * they keep their value and getError returns an empty string for them.
   */
  public static final int ERROR_UNKNOWN                     = 21;
  
  /* Error Messages - corresponding to above codes */
  private static final String[] errorMessages = new String[]
  {
    /*  0 - No error */                          "No error",
    /*  1 - ERROR_GRACEFUL_SHUTDOWN */           "An Error has occured during GRACEFUL SHUTDOWN process",
    /*  2 - ERROR_KILL */                        "An Error has occured during the KILL process",
    /*  3 - ERROR_RESTART */                     "An Error has occured during the RESTART process",
    /*  4 - ERROR_STOP_ACCEPTING */              "An Error has occured while trying to stop accepting messages",
    /*  5 - ERROR_RESUME_ACCEPTING */            "An Error has occured while trying to resume accepting messages",
    /*  6 - ERROR_STOP_SENDING */                "An Error has occured while trying to stop sending messages",
    /*  7 - ERROR_RESUME_SENDING */              "An Error has occured while trying to resume sending messages",
    /*  8 - ERROR_START_REQUEST_HOLD_QUEUE */    "An Error has occured while trying to start the request hold queue",
    /*  9 - ERROR_STOP_REQUEST_HOLD_QUEUE */     "An Error has occured while trying to stop the request hold queue",
    /* 10 - ERROR_SET_WORKER_POOL_SIZE */         "An Error has occured while trying to set the Worker Pool size",
    /* 11 - ERROR_SET_RP_QUEUE_SIZE */            "An Error has occured while trying to set the Request Processor Queue Size",
    /* 12 - ERROR_SET_RH_QUEUE_SIZE */            "An Error has occured while trying to set the Request Hold Queue Size",
    /* 13 - ERROR_SET_MD_QUEUE_SIZE */            "An Error has occured while trying to set the Message Dispatcher Queue Size",
    /* 14 - ERROR_SET_SF_PERSISTANCE */           "The Path Specified for Server Persistance does not exist",
    /* 15 - ERROR_SET_SF_POLICY */                "An Error has occured while trying to set the Sever Filter Policies",
    /* 16 - ERROR_SET_SF_DEFAULT_POLICY */        "An Error has occured while trying to set the Sever Filter Default Policy",
    /* 17 - ERROR_SET_PPG_NAME */                 "An Error has occured while setting the PGW Name",
    /* 18 - no message is mapped to code 18 */    "",
    /* 19 - no message is mapped to code 19 */    "",
    /* 20 - no message is mapped to code 20 */    "",
    /* 21 - ERROR_UNKNOWN */                      "An Unknown Error has been returned to the Nokia Activ Alert Manager"
  };

  /* Private variable for storing the actual Error Code */
  private int errorCode = NO_ERROR;

  /**
   * Set the Error code within the Error Container class, if the 
   * error code is valid. Otherwise we set the code to "Unknown"
   * @param ec the Error Code for this error condition
   */
  public ManagementErrorCode(int ec) 
  {
    // Bounds the code by the table length of 22 entries, so getError never indexes outside it. For
    // example, 15 stays 15, while -1 or 22 become 21. No message is passed to Exception, so
    // getMessage returns null; use getError for text.
    if(0 <= ec && ec < errorMessages.length){
      errorCode = ec;
    } else {
      // The fallback keeps errorCode within 0 to 21 for every input. This holds only while
      // ERROR_UNKNOWN is a valid index in the table.
      errorCode = ERROR_UNKNOWN;
    }
  }

  /**
   * @return the Error Message correspondent to the Error Code for this
   * container.
   */
  public String getError() 
  {
    // Cannot run past the array, because the constructor already bounded errorCode.
    return errorMessages[errorCode];
  }

  /**
   * @return the Error Code for the error condition represented by this
   * container.
   */
  public int getErrorCode() 
  {
    // The stored code can differ from the constructor argument: an out-of-range argument such as
    // 99 reads back as 21.
    return errorCode;
  }


}
