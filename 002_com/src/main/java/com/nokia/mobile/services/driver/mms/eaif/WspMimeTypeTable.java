package com.nokia.mobile.services.driver.mms.eaif;

import com.nokia.mobile.services.driver.common.Configuration;
import com.nokia.mobile.services.driver.common.DebugFlags;
import com.nokia.mobile.services.driver.common.log.Logger;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;

public class WspMimeTypeTable {

    private static Logger m_logger = null;
    /**
     * The 0x7F slots hold codes 0x00 to 0x7E only. Code 0x7F itself would be out of range.
     */
    private static String[] m_MimeTypeNames = new String[0x7F /*127*/];
    private static Set m_MimeTextTypes;

    private static final String MIME_TYPE_TABLE_MAPPING_FILE = "com/nokia/mobile/services/driver/mms/eaif/mimetbl.cfg";
    private static final String NAME_PREFIX = "wsp.mime";

    /**
     * Static block that creates property instance , read properties into that
     * and store mimetype names in the m_MimeTypeNames.
     */
    static {
        try {

            // m_logger stays null when logging is off, so every use below is guarded by the same
            // flag.
            if (DebugFlags.isLogEnabled) {
                // initialize logger
                m_logger = Logger
                        .getLogger(classForName(
                                "com.nokia.mobile.services.driver.mms.eaif.WspMimeTypeTable")
                                .getName());
            }

            // get mime type mapping settings from property file
            Configuration mimeTable = new Configuration();
            mimeTable.loadFromClasspath(MIME_TYPE_TABLE_MAPPING_FILE);
            Properties mimeTypeProperties = mimeTable
                    .getSubConfiguration(NAME_PREFIX);

            // Enumerate all mimetypes which are in the property file
            Enumeration propNames = mimeTypeProperties.propertyNames();

            while (propNames.hasMoreElements()) {
                String propName = (String) propNames.nextElement();
                // The first two characters of each key are skipped and the rest is read as hex.
                // For example, a tail of "1E" gives 30. Values above 7F make parseByte throw, and
                // a value of 7F makes the store below throw.
                byte val = Byte.parseByte(propName.substring(2), 16);

                m_MimeTypeNames[val] = mimeTypeProperties.getProperty(propName);

                if (DebugFlags.isLogEnabled) {
                    m_logger.info("WSP: " + val + ":\""
                            + m_MimeTypeNames[val] + "\"");
                }
            }
        } catch (Exception e) {
            if (DebugFlags.isLogEnabled) {
                m_logger.error("Error initializing mime type "
                        + "conversion table: " + e);
            }

        }
    }

    /**
     * Returns the MIME type string
     *
     * @param code
     *            WSP MIME type code.
     * @return MIME type string
     */
    public static String getNameByWspCode(byte code) {

        // read the mime type from the static
        // variable m_MimeTypeNames
        String mimeType = m_MimeTypeNames[code];

        // Codes with no configured name fall back to the wildcard type. A negative code throws
        // before reaching this check.
        if (mimeType == null) {
            return "*/*";
        } else {
            return mimeType;
        }

    }

    /**
     * Returns the WSP code for the given MIME type
     *
     * @param mimeType
     *            MIME type name
     * @return Code
     */
    public static int getWspByName(String mimeType) {

        // A null type gives 0, which is different from the -1 returned for an unknown name.
        if (mimeType == null) {
            return 0;
        }

        // Matching ignores case and runs from the top. A name configured under two codes returns
        // the higher one.
        for (int i = m_MimeTypeNames.length - 1; i >= 0; i--) {
            if (mimeType.equalsIgnoreCase(m_MimeTypeNames[i])) {
                return i;
            }
        }

        return -1;

    }

    /**
     * Converts the checked lookup failure into an Error, so callers such as the static block need
     * no throws clause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
