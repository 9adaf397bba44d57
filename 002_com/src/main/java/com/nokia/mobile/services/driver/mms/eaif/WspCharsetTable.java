package com.nokia.mobile.services.driver.mms.eaif;

/**
 * WspCharsetTable contains IANA Assigned Number that is used to
 * identify character set in WSP.
 * Convertion between text with charset and string in java is
 * hard because same characterset can have different names used
 * in HTTP headers and java representation.
 */

public class WspCharsetTable
{
    /**
    * First index to access charset name.
    */
    public final static byte CHARSET_NAME_INDEX=0;

    /**
     * Second index to access charset name used in java.
     */
    public final static byte JVM_CHARSET_NAME_INDEX=1;

    /**
     * First element of doubled String is readable name used in HTTP headers.
     * Second one(JVM_CHARSET_NAME_INDEX) is used in java.
     */
    final static String [][] m_charsetName = {{"big5","Big5"},
                                              {"iso-8859-1","ISO8859_1"},
                                              {"iso-8859-2","ISO8859_2"},
                                              {"iso-8859-3","ISO8859_3"},
                                              {"iso-8859-4","ISO8859_4"},
                                              {"iso-8859-5","ISO8859_5"},
                                              {"iso-8859-6","ISO8859_6"},
                                              {"iso-8859-7","ISO8859_7"},
                                              {"iso-8859-8","ISO8859_8"},
                                              {"iso-8859-9","ISO8859_9"},
                                              {"shift_JIS","SJIS"},
                                              {"us-ascii","ASCII"},
                                              {"utf-8","UTF8"},
                                              {"utf-16","UTF-16"},
                                              {"windows-1252","Cp1252"},
                                              {"UTF-16BE","UnicodeBigUnmarked"},
                                              {"UTF-16LE","UnicodeLittleUnmarked"},
                                              {"iso-10646-ucs-2","Unicode"}};

    /**
     * Each assigned number from this field is row of content of m_charsetName array.
     */
    final static int[] m_assignedNumber = {2026,4,5,6,7,8,9,10,11,12,17,3,106,1015,2252,1013,1014,1000};

    /**
     * Returns java name of a character set.
     * @param wspCode WSP code of assigned number of character set.
     * @return charset name used in java; null if charset not found
     */
    public static String getJVMCharsetNameByWspCode(int wspCode) {
        // m_assignedNumber[i] pairs with m_charsetName[i]; for example, 106 goes with
        // {"utf-8","UTF8"} and 4 with {"iso-8859-1","ISO8859_1"}. A new charset must be added at
        // the same index in both arrays. Codes are unique, so searching from the end finds the
        // only match.
        int i = m_assignedNumber.length - 1;

        for ( ; i >= 0; --i) {
            if (m_assignedNumber[i] == wspCode) {
                return m_charsetName[i][JVM_CHARSET_NAME_INDEX];
            }
        }

        return null;
    }

    /**
     * Returns WSP code of assigned number of a character set.
     * @param javaCharset appropriate charset name used in java.
     * @return WSP code of assigned number of character set.
     */
    public static int getWspCodeByJVMCharsetName(String javaCharset) {
        int i = m_assignedNumber.length - 1;

        for ( ; i >= 0; --i) {
            // JVM names are unique regardless of case; a null name matches nothing and gives -1.
            if (m_charsetName[i][JVM_CHARSET_NAME_INDEX].equalsIgnoreCase(javaCharset)) {
                return m_assignedNumber[i];
            }
        }
        return -1;
    }

    /**
     * Method returns WSP assigned number for given character set name.
     * Name can be given as written in HTTP headers or as used in java.
     * @param charsetName name of a charset.
     * @return -1 if not found
     */
    public static int getWspCodeByAnyName(String charsetName)
    {
        for (int i = m_assignedNumber.length - 1; i >= 0; --i)
        {
            // Either spelling is accepted, e.g. "UTF-8" and "utf8" both give 106.
            if (m_charsetName[i][CHARSET_NAME_INDEX].equalsIgnoreCase(charsetName)
                || m_charsetName[i][JVM_CHARSET_NAME_INDEX].equalsIgnoreCase(charsetName))
            {
                return m_assignedNumber[i];
            }
        }

        return -1;
    }

    /**
     * Using method it is possible to convert every name of a charset in appropriate
     * java name for given charset.
     * @param charsetName name of a charset
     * @return appropriate java charset name; null if charset not found
     */
    public static String getJVMCharsetByAnyName(String charsetName)
    {
        // Normalizes any known name to the table's JVM spelling, e.g. "windows-1252" gives
        // "Cp1252" and "sjis" gives "SJIS".
        for(int i=m_assignedNumber.length-1;i>=0;--i)
        {
            if(m_charsetName[i][CHARSET_NAME_INDEX].equalsIgnoreCase(charsetName) ||
               m_charsetName[i][JVM_CHARSET_NAME_INDEX].equalsIgnoreCase(charsetName))
            {
                return m_charsetName[i][JVM_CHARSET_NAME_INDEX];
            }
        }
        return null;
    }
}
