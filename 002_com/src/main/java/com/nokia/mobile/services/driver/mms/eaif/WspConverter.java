package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

/**
 * This class provides a number of helpful methods for conversion between MMS and WSP
 * header field names and code, and WSP parameter names and code.
 *
 */
public class WspConverter {

    /**
     * A private static variable used for logging. Can be <code>null</code>
     * if logging has not been enabled.
     */
    private static Logger m_logger = null;

    /**
     * Constructs a WspConverter instance.
     */
    public WspConverter() {
        // we only need to instantiate logger if logging is enabled;
        // avoids redundant performance and space overhead
        if (DebugFlags.isLogEnabled) {
            m_logger =
                Logger.getLogger(
                    "com.nokia.mobile.services.driver.mms.eaif.WspConverter");
        }
    }

    /**
    *  This method returns a WSP header that corresponds to the provided WSP
    *  header field code.
    *
    *  @param wspHeaderCode A code representing a WSP header
    *  @return Returns the name of the WSP header that is indicated by
    *          <code>wspHeaderCode</code> or <code>null</code> if
    *          WSP header name does not exist for the given code value.
    *
    */
    public static String getWspHeaderByNum(byte wspHeaderCode) {
        try {
            // Codes 0x80 to 0xFF arrive as negative bytes, and they and codes past the table's end
            // return null through the caught exception.
            return WspHeaderTable.m_fieldName[wspHeaderCode];
        }catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * This method returns a code that corresponds to the provided WSP
     * header field name.
     *
     * @param wspHeader WSP header name.
     * @return Returns the code of the WSP header that is indicated by wspHeader.
     *         or <code>-1</code> if the wspHeader is not known.
     */
    public static byte getNumByWspHeader(String wspHeader)
    {
     // wspHeader must not be null, since indexOf calls equalsIgnoreCase on it.
     int index = WspConverter.indexOf(WspHeaderTable.m_fieldName,wspHeader);
        if (index > -1)
    	   return WspHeaderTable.m_assignedNumber[index];
        else
    	   return -1;
    }

    /**
     * This method returns the name of the WSP parameter for the
    * corresponding WSP parameter code.
     *
     * @param wspParamCode WSP parameter code.
     * @return Returns a <code>String</code> representing the WSP parameter
     *         that is indicated by <code>wspParamCode</code>, or <code>null</code>
     *         if the WSP parameter is not known.
     */
    public static String getWspParamByNum(byte wspParamCode)
    {
    	try
    	{
    		// Negative or out-of-range codes return null. An empty slot such as 0x04 also returns
    		// null.
    		return WspParamTable.m_paramName[wspParamCode];
    	}
    	catch (ArrayIndexOutOfBoundsException e)
    	{
    		return null;
    	}
    }

    /**
     * This method returns the WSP parameter code for the corresponding WSP parameter name.
     *
     * @param wspParametr WSP parameter name.
    * @return Returns the code of the WSP parameter that is indicated by
    *         <code>wspParametr</code>, or <code>-1</code> if parameter
    *         is not known.
     */
    public static byte getNumByWspParam(String wspParametr)
    {
    	// A null wspParametr throws NullPointerException inside indexOf.
    	int index = WspConverter.indexOf(WspParamTable.m_paramName,wspParametr);

    	if (index > -1)
    		return WspParamTable.m_assignedNumber[index];
    	else
    		return -1;
    }

    /**
     * Returns the highest index whose name matches case-insensitively, or -1. Null slots never
     * match because equalsIgnoreCase(null) is false.
     */
    private static int indexOf(String stringTable[], String searchItem)
    {
    	// Scanning from the end means duplicate names resolve to the later code. For example,
    	// "name" gives 0x17, not 0x05, and "type" gives 0x09.
    	for (int i = stringTable.length-1; i >= 0; i--) {
			if (searchItem.equalsIgnoreCase(stringTable[i])) {
				return i;
			} // end if
		} // end for
		return -1;
    }
}
