/*
 * Handle on an exception record kept by the native stack and addressed by id. Its data and owner
 * are fetched through native calls that fill a fresh ByteBuffer or Session, and release frees the
 * record.
 */
package com.nokia.wap.filter.wpss;

public class ExceptionEvent {

    public static final int DATA_UNKNOWN    = 0;
    public static final int DATA_EXCEPTION  = 1;

    public int    id;

    // Releases wsp resources and data for an exception event
    public void release() throws StackException {
	    checkStatus(wspReleaseException(id));
    }

    // data id (0 == unknown), out data 
    
    public ByteBuffer getData(int dataId) throws StackException {
	    ByteBuffer bb = new ByteBuffer();
	    // dataId 0 means unknown and 1 means the exception data; a nonzero status throws, and the
	    // buffer is discarded.
	    checkStatus(wspGetExceptionData(id, dataId, bb));        
	    return bb;
    }

    // jni calls

    private native int  wspReleaseException(int exceptionId);
    private native int  wspGetExceptionData(int id, int dataId, ByteBuffer outData);
    private native int  wspGetExceptionOwner(int id, Session session);

    private void checkStatus(int status) throws StackException {
	    if (status != 0) {
	        throw new StackException(status);
	    }
    }

	// Get the exception data (dump it as String) or return no exception data
	public String toString()
	{
		String retval;
		ByteBuffer bb;
		try {
			// Any stack failure yields the fixed no data available text instead of throwing; the
			// buf bytes are decoded with the platform default charset.
			bb = getData(DATA_EXCEPTION);				
			retval = new String(bb.buf);
		} catch (StackException e) {
			retval = new String("no data available");
		}
		return retval;
	}

	// Get the exception owner
    public Session getOwner() throws StackException {
		Session session = new Session();
		// The blank Session is filled in place by the native call before it is returned.
		checkStatus(wspGetExceptionOwner(id, session));
        return(session);
    }
	
}
