/*
 * Compiles script source held in a byte array by handing it to a native encoder, after registering
 * external function libraries that compiled code may call. A static counter shared by every
 * instance starts the native layer with the first constructor and shuts it down when the last
 * instance calls destroy, so each instance must be constructed before use and destroyed exactly
 * once. Library definitions arrive either as whitespace-separated property file names or as a
 * Properties object. They are regrouped per library, turned into parallel name, id and
 * argument-count arrays, and registered one library at a time through the native call.
 */
package com.nokia.wap.filter.wmlsencoder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class WMLSCompiler {

    /**
     * Only the first live instance runs native startup; if startup fails the counter stays at
     * zero, so the next construction tries startup again.
     */
    public WMLSCompiler() throws WMLSException {
	synchronized (WMLSCompiler.class) {
	    if (instanceCount == 0 && cStartup() != true)
		throw new WMLSException(WMLSException.ERROR_OUT_OF_MEMORY);
	    instanceCount++;
	}
    }

    /**
     * Pairs with the constructor's increment; the instance that brings the count back to zero
     * triggers native shutdown.
     */
    public void destroy() { 
	synchronized (WMLSCompiler.class) {
	    if (--instanceCount == 0)
		cShutdown(); 
	}
    }

    /**
     * A false return is reported as out of memory; the native call may also throw its own
     * WMLSException.
     */
    public void addLibrary(String libraryName, int libraryId, String[] functionNames, int[] functionIds, int[] argumentCounts) throws WMLSException { 
	if (cAddLibrary(libraryName, libraryId, functionNames, functionIds, argumentCounts) != true)
            throw new WMLSException(WMLSException.ERROR_OUT_OF_MEMORY);
    }

    public WMLSBuffer compile(byte []codeBuffer) throws WMLSException { 
	WMLSBuffer retval;
	// A null buffer from the encoder is reported as out of memory; other compile errors arrive as
	// a WMLSException thrown by the native call.
	if ((retval = cEncode(codeBuffer)) == null)
	    throw new WMLSException(WMLSException.ERROR_OUT_OF_MEMORY);           
	return retval;
    }
    /**
     * Expects "Library names" to list library names separated by whitespace, and every other key
     * to be library.function or library.Library id. For example, Lang.abs = 0 1 becomes function
     * abs with id 0 taking 1 argument in library Lang.
     */
    public void addLibraries(Properties libProps) throws WMLSException {
	String ln;
        if ((ln = libProps.getProperty("Library names")) == null)
            throw new WMLSException("No \"Library names\" defined");
	Properties lp, fp;
	Hashtable lpHash = new Hashtable();
	String key;
	int dotIndex;
	StringTokenizer st = new StringTokenizer(ln);
	while (st.hasMoreTokens() == true) {
	    key = st.nextToken();
	    lpHash.put(key, new Properties());
	}
	String c;
	for (Enumeration e = libProps.keys() ; e.hasMoreElements() ;) {
	    key = (String)e.nextElement();
	    // The key is split at its first dot, so Lang.a.b names function a.b. A key with no dot, or
	    // one that starts with a dot, is rejected unless it is the names key, and a prefix missing
	    // from the names list is rejected too.
	    if ((dotIndex = key.indexOf('.')) > 0) {
		if ((lp = (Properties)lpHash.get(key.substring(0, dotIndex))) != null)
		    lp.setProperty(key.substring(dotIndex + 1), libProps.getProperty(key));
		else
		    throw new WMLSException("Unknown library entry " + key);
	    } else if (key.equals("Library names") != true)
		throw new WMLSException("Bad library entry " + key);
	}
	String keyf;
	int li;
	String[] functionNames;
	int[] functionIds, functionArgumentCounts;
	int i;
	String f;
	for (Enumeration e = lpHash.keys() ; e.hasMoreElements() ;) {
	    key = (String)e.nextElement();
	    lp = (Properties)lpHash.get(key);          
	    // A listed library with no entries fails here, which also guarantees that size minus one
	    // below is never negative.
	    if ((c = lp.getProperty("Library id")) == null)
		throw new WMLSException("Property \"" + key + "." + "Library id\" " +
					"property is missing from the library " + "definition");
	    try {
		li = Integer.parseInt(c);
	    } catch (NumberFormatException nfe) {
		throw new WMLSException("Badly formed library id definition \"" + c + "\"");
	    }
	    // One entry of each library is its id, so the arrays hold size minus one functions.
	    functionNames = new String[lp.size() - 1];
	    functionIds = new int[lp.size() - 1];
	    functionArgumentCounts = new int[lp.size() - 1];	    
	    i = 0;
	    for (Enumeration en = lp.keys() ; en.hasMoreElements() ;) {
		keyf = (String)en.nextElement();
		f = lp.getProperty(keyf);
		if (keyf.equals("Library id") == true)
		    continue;		
		functionNames[i] = keyf;	
		// The value needs at least an id token and an argument-count token; tokens after the
		// second are ignored.
		StringTokenizer fst = new StringTokenizer(f);
		String fid, fac;
		if (fst.hasMoreTokens() == false ||
		    (fid = fst.nextToken()) == null ||
		    fst.hasMoreTokens() == false ||
		    (fac = fst.nextToken()) == null)
		    throw new WMLSException("Badly formed function definition \"" + f + "\"");
		try {
		    functionIds[i] = Integer.parseInt(fid);
		    // i advances only after both numbers parse, so it always indexes the next free slot.
		    functionArgumentCounts[i++] = Integer.parseInt(fac);
		} catch (NumberFormatException nfe) {
		    throw new WMLSException("Badly formed function definition \"" + f + "\"");
		}
	    }
	    // Libraries are registered in Hashtable enumeration order, not in the order of the names
	    // list; a failure leaves earlier libraries registered.
	    addLibrary(key, li, functionNames, functionIds, functionArgumentCounts);
	}
    }
    
    /**
     * Each whitespace-separated file name is loaded and registered in turn; an error stops at that
     * file and keeps the libraries from earlier files.
     */
    public void addLibraries(String libraryFileNameList) throws WMLSException {
	StringTokenizer st = new StringTokenizer(libraryFileNameList);
	while (st.hasMoreTokens() == true) {
	    String libraryFileName = st.nextToken();
	    Properties libProps = new Properties();
	    try {
		FileInputStream fis = new FileInputStream(libraryFileName);
		try {
		    InputStreamReader isr = new InputStreamReader(fis, "iso-8859-1");
		    BufferedReader br = new BufferedReader(isr);	
		    // Properties.load on the byte stream decodes the file as ISO 8859-1.
		    libProps.load(fis);		
		    isr.close();
		    br.close();
		} finally {
		    fis.close();
		}
	    } catch (UnsupportedEncodingException uee) {
		throw new WMLSException("Encountered UnsupportedEncodingException: " + uee.toString());
	    } catch (IOException ioe) {
		throw new WMLSException("Encountered IOException: " + ioe.toString());
	    }
	    addLibraries(libProps);
	}
    }

    private native boolean cStartup();
    private native void cShutdown();
    private native WMLSBuffer cEncode(byte []codeBuffer) throws WMLSException;
    private native boolean cAddLibrary(String libraryName, int libraryId, String[] functionNames, int[] functionIds, int[] argumentCounts) throws WMLSException;
    private static int instanceCount = 0;
}
