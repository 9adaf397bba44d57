package com.nokia.wtk.codecs;

public class EncodingException extends Exception {
    public static final String DEFAULT_MESSAGE = "Encoding Error";

    private EncodingInfo[] errors;

    /**  Constructs an exception with no specific detail message. */
    public EncodingException() { this(DEFAULT_MESSAGE, null); }

    /**
     *  Constructs an exception with the specified detail message.
     *  @param message the detail message
     */
    public EncodingException(String message) { this(message, null); }

    /**  Constructs an exception with an array of encoding info for errors. */
    public EncodingException(EncodingInfo[] errs) {
	this(DEFAULT_MESSAGE, errs);
    }

    public EncodingException(String message, EncodingInfo[] errs) {
	super(message);
	if (errs == null || errs.length == 0) {
	    errors = EncodingInfo.NO_INFO;
	} else {
	    errors = new EncodingInfo[errs.length];
	    System.arraycopy(errs, 0, errors, 0, errs.length);
	}
    }

    /** Returns the number of encoding errors stored with this exception. */
    public int getErrorCount() { return errors.length; }

    // index must be within array bounds, no checking is done
    public EncodingInfo getError(int index) { return errors[index]; }

    /** Returns the encoding information for the error in this exception. */
    public EncodingInfo[] getErrors() {
	int ii = errors.length;
	if (ii == 0) return errors;

	EncodingInfo[] errs = new EncodingInfo[ii];
	System.arraycopy(errors, 0, errs, 0, ii);
	return errs;
    }

    /** Returns the message for this exception, including any error info. */
    public String getMessage() {
	String mainMessage = super.getMessage();
	int ii = errors.length;
	if (ii == 0) return mainMessage;

	StringBuffer sb = new StringBuffer(mainMessage.length() + 64*ii);
	sb.append(mainMessage).append("; errors are: ");
	for (int jj=0; jj<ii; jj++) {
	    sb.append("\n    ").append(errors[jj]);
	}

	return sb.toString();
    }

    /** Returns the main exception message, excluding any error info. */
    public String getMainMessage() { return super.getMessage(); }
}
