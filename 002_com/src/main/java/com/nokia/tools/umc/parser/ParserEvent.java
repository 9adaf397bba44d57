package com.nokia.tools.umc.parser;

import com.nokia.tools.umc.util.Logger;

import java.util.EventObject;

/**
 * This class provides an event which encapsulates an event which may occur during the parsing process, and
 * its relevant values.
 */

public class ParserEvent extends EventObject {

    /** Unknown error.*/
    public static final int UNKNOWN_ERROR        = 0;
    /** Server error. */
    public static final int SERVER_ERROR         = 1;
    /** Configuration file error.*/
    public static final int CONFIGURATION_FILE_ERROR = 2;
    /** Protocol error. */
    public static final int PROTOCOL_ERROR      = 3;
    /** Product update error. */
    public static final int UPDATE_ERROR         = 4;
    /** New available error. */
    public static final int WHATSNEW_ERROR     = 5;
    /** Obsolete version is detected error. */
    public static final int OBSOLETE_ERROR = 6;

    /** Operation when no operation is defined.*/
    public static final int NOT_DEFINED = 0;
    /** Install operation.*/
    public static final int INSTALL_OPERATION=1;
    /** Update operation.*/
    public static final int UPDATE_OPERATION=2;
    /** New available operation.*/
    public static final int WHATSNEW_OPERATION=3;

    private Exception myException;
    private String     myDetails;
    private String      myErrorCode;
    /**
     * Error types and operations share numbers. For example, 2 is both CONFIGURATION_FILE_ERROR
     * and UPDATE_OPERATION, so only the field tells them apart.
     */
    private int myErrorType;
    private int myErrorOperation;
    private int myOperType;

    /**
    * Constructs a <code>ParserEvent</code> object with the
    * specified source process, error type, operation type and values
    *
    * @param source The process which originated the event.
    * @param type The type of process who created the event.
    * @param oper The type of operation or process whenwhich error occured.
    */
    public ParserEvent(Object source, int type, int oper) {
        // Each setter logs its value. The short constructor leaves the exception, details and
        // error code null.
        super(source);
		setErrorType(type);
        setErrorOperation(oper);
        setException(null);
        setDetails(null);
        setErrorCode(null);
    }

    /**
    * Constructs a <code>ParserEvent</code> object with the
    * specified process source, error type, error operation,details of th exception and error code
    *
    * @param source The process which originated the event.
    * @param type The type of process who created the event.
    * @param oper The type of operation which was being performed.
    * @param details Details description of error.
    * @param exc Original exception, this can be null.
    */
    public ParserEvent(Object source, int type, int oper, String details, Exception exc)
    {
        super(source);
        setException(exc);
        setErrorType(type);
        setErrorOperation(oper);
        setDetails(details);
        // The error code always starts null and can be set afterwards with setErrorCode.
        setErrorCode(null);
    }

    /**
    * Sets a details text for the error.
    *
    * @param details Text which is telling about error ina more general level.
    */
    public void setDetails(String details) {
        Logger.log(this.getLogHeading()
                + "Setting details: " + details);
		myDetails = details;
    }

    /**
    * Sets an error code which indicates the reason for the failure.
    *
    * @param code A code describing the reason of failure.
    */
    public void setErrorCode(String code) {
        Logger.log(this.getLogHeading()
                + "Setting process code: " + code);
        myErrorCode = code;
    }

    /**
    * Informs the nature of the error.
    *
    * @param type The type of the error.
    */
    public void setErrorType(int type) {
        Logger.log(this.getLogHeading()
                + "Setting process type: " + type);
        myErrorType = type;
    }

    /**
    * Informs the nature of the operation which was processed.
    *
    * @param oper The operation during which the error occurred.
    */
    public void setErrorOperation(int oper) {
        Logger.log(this.getLogHeading()
                + "Setting error operation: " + oper);
        myErrorOperation = oper;
    }

    /**
    * Sets the exception which caused the failure.  Can be null.
    *
    * @param exc The exception which caused the failure.  This can be NULL.
    */
    public void setException(Exception exc) {
        // Unlike the other setters, this one does not log.
        myException   = exc;
    }

    /**
    * Retrieves a description of the nature of failure.
    *
    * @return "java.lang.String" The nature of the failure.  This matches
    * one process from the set of process listed at the top of this class.
    */
    public String getDetails() {
		// The exception text wins over the details text, except for SERVER_ERROR. For example, an
		// UPDATE_ERROR with an exception returns exception.toString(), while a SERVER_ERROR
		// returns the details.
		if(myException != null && myErrorType!= SERVER_ERROR)
        {
            return myException.toString();    
        } else {
            return myDetails;
        }
    }


    /**
    * Retrieves the exception which may have caused the failure.
    *
    * @return "java.lang.Exception" The high level representation of the nature of failure.
    * This can be NULL.
    */
    public Exception getException() {
        return myException;
    }

    /**
    * Retrieves the error code, indicates the reason of failure.
    *
    * @return String error code
    */
    public String getErrorCode() {
        return myErrorCode;
    }

    /**
    * Retrieves the operation which reported the failure.
    *
    * @return int The event type.
    */
    public int getEventType() {
	    return myErrorOperation;
    }

    /**
    * Retrieves the type that caused the exception
    *
    * @return int The related error type.
    */
    public int getErrorType() {
        return myErrorType;
    }

    /**
    * Retrieves the type of operation that reported the exception.
    *
    * @return int typeof operation.
    */
    public int getErrorOperation() {
        return myErrorOperation;
    }

    private String getLogHeading()
    {
        return this.getClass().toString() + " - ";
    }
}
