/*
 * Plain holder for one stack event: an integer type from the constants below, plus the session,
 * transaction or exception it concerns, with a readable dump for logging.
 */
package com.nokia.wap.filter.wpss;

public class Event {

    public static final int UNKNOWN				 = 0;
    public static final int CONNECT_IND_S    	 = 1;
    public static final int DISCONNECT_IND_S 	 = 2;
    public static final int EXCEPTION_IND_E  	 = 3;
    public static final int SUSPEND_IND_S    	 = 4;
    public static final int RESUME_S         	 = 5;
    public static final int METHOD_INVOKE_IND_T	 = 6;
    public static final int METHOD_RESULT_CNF_T  = 7;
    public static final int METHOD_ABORT_IND_T   = 8;
    public static final int PUSH_CNF_T			 = 9;
    public static final int PUSH_ABORT_IND_T     = 10;

    public int    type;
    public Session session;
    public Transaction transaction;
    public ExceptionEvent exception;    
    
	// only used for event object printing not to be part of api

	private String eventNames[] = {"UNKNOWN", "CONNECT_IND_S",  
								   "DISCONNECT_IND_S", "EXCEPTION_IND_E",  
			                       "SUSPEND_IND_S", "RESUME_S",  
            			           "METHOD_INVOKE_IND_T", "METHOD_RESULT_CNF_T",  
			                       "METHOD_ABORT_IND_T",  
								   "PUSH_CNF_T", "PUSH_ABORT_IND_T"};  
							                   
	public String toString() {

		String retval;
		// eventNames is indexed by type, so its order must match the constants 0 to 10; a type
		// outside that range throws ArrayIndexOutOfBoundsException. Only EXCEPTION_IND_E appends
		// the exception text, which requires exception to be non-null.
		retval = "Event[" + eventNames[type]; // type is a int

		if(type == EXCEPTION_IND_E) {
			retval = retval + ", " + exception.toString();
		}

		retval = retval + "]";
		return(retval);

	}
}
