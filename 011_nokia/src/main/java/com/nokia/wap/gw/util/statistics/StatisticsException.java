/*
 * Defines the checked error type that the statistics registry raises, for example for an
 * out-of-range group or index, a missing logger or config store, or a config read or write
 * failure. Every constructor only forwards its arguments to ServerException, which stores the
 * error number, message and details. The constructors are package-private, so only classes in this
 * package can create one.
 */
package com.nokia.wap.gw.util.statistics;

import com.nokia.wap.gw.common.ServerException;

/**
 *  The StatisticsException class is thrown by the statistics methods when an error occurs
 */
public final class StatisticsException
    extends ServerException
{
    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    /**
     * Constructor that does not include an error message.
     */
    StatisticsException ()
    {
        // The no-argument form passes error number 0 to the superclass.
        super(0);
    }
    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    /**
     * Constructor that does not include an error message.
     */
    StatisticsException (final int errorNumber)
    {
        super(errorNumber);
    }
    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    /**
     * Constructor - include an error message
     */
    StatisticsException (
        final int errorNumber,
        final String errorMessage)
    {
        super(errorNumber, errorMessage);
    }
    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    /**
     * Constructor - include an error message
     */
    StatisticsException (
        final int errorNumber,
        final String errorMessage,
        final String errorDetails)
    {
        // Details may be given as one string or, in the next constructor, as an array of strings;
        // either is passed unchanged to the matching ServerException constructor.
        super(errorNumber, errorMessage, errorDetails);
    }
    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    /**
     * Constructor - include an error message
     */
    StatisticsException (
        final int errorNumber,
        final String errorMessage,
        final String [] errorDetails)
    {
        super(errorNumber, errorMessage, errorDetails);
    }
    //  ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
}
// eof: StatisticsException.java
