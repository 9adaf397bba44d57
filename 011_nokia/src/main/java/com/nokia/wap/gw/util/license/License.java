package com.nokia.wap.gw.util.license;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class represents a single license entry parsed from a license string.
 */
public final class License {

    /** Calendar module license */
    public static final int TYPE_CALENDAR = 1;

    /** Activ Alert module license */
    public static final int TYPE_ACTIV_ALERT = 2;

    /** User count type license */
    public static final int TYPE_USER = 3;

    /** AlwaysOn type license */
    public static final int TYPE_ALWAYS_ON = 4;

    /** Active ID type license */
    public static final int TYPE_ACTIVE_ID = 5;

    /** Transaction count based license */
    public static final int TYPE_TRANSACTION = 6;

    /** Security client type license */
    public static final int TYPE_SECURITY = 7;

    /** Name of calendar module license */
    public static final String CALENDAR_NAME = "Calendar";

    /** Name of activ alert module license */
    public static final String ACTIV_ALERT_NAME = "Activ Alert";

    /** Name of user count license */
    public static final String USER_NAME = "User";

    /** Name of alwayson client type license */
    public static final String ALWAYS_ON_NAME = "AlwaysOn!";

    /** Name of active id license */
    public static final String ACTIVE_ID_NAME = "Acme Active ID";

    /** Name of security client type license */
    public static final String SECURITY_NAME = "Security";

    /** Name of transaction based license */
    public static final String TRANSACTION_NAME = "Transaction";

    /** Special value for user type, shown in get methods as placeholder */
    public static final int USER_TYPE_NONE = 0;

    /** User type value 1 */
    public static final int USER_TYPE_ONE = 1;

    /** no redundancy mode */
    public static final int MODE_NONE = 0;

    /** redundancy mode no sync */
    public static final int MODE_ONE = 1;

    /** redundancy mode rss only sync */
    public static final int MODE_TWO = 2;

    /** redundancy mode rss and user sync */
    public static final int MODE_THREE = 3;

    /** Predefined "special" level code value */
    public static final int CODE_LEVEL_SPECIAL = 101;

    /** Predefined code level 1 value */
    public static final int CODE_LEVEL_ONE = 1;

    /** Predefined code level 2 value */
    public static final int CODE_LEVEL_TWO = 2;

    /** Predefined code level 3 value */
    public static final int CODE_LEVEL_THREE = 3;

    // Date used as "today" for duration-based expiry
    private static Date baseDate = null;

    // Handler needed to deduce dynamic count associated with license
    private static TransactionLicenseHandler handler = null;

    // The valid license string itself
    private String licenseString;

    // not used
    private boolean unusedFlag;

    // expiry date, or null if there is none
    private Date expiryDate;

    // true for duration-limited licenses
    private boolean timeLimited;

    private int durationDays;

    // true if perpetual (only for security module)
    private boolean perpetual;

    // Computed based on type and other fields
    private boolean alwaysOnFlag;

    // user count, or -1 where not applicable
    private int count;

    // Transaction-related data
    private int transactionLimit = 0;
    private int remainingTransactions = 0;

    // Number of clients allowed with security license, or special value.
    private int userType;

    // code level, a number relating to any potential support plan
    private int codeLevel;

    private int licenseType;

    // 1 if the license string carries the #EXPIRED marker, else 0
    private int expiredMarker;

    /**
     * Assign a specific absolute date to be used as "today" when calculating
     * the expiry date for duration-limited licenses.
     */
    static void setBaseDate(Date dat) {

        baseDate = dat;
    }

    static void setHandler(TransactionLicenseHandler h) {

        handler = h;
    }

    private static long digitValue(char c) {
        if (c >= '0' && c <= '9') {
            return c-'0';
        } else if (c >= 'A' && c <= 'V') {
            return (c-'A') + 10;
        } else {
            return -1;
        }
    }

    /**
     * Decode a 6-character encoded (base 32) number string and
     * return the numeric equivalent.
     * If the string is not valid (ie it contains a character other
     * than those permitted) then a -1 is returned.
     */
    private static long decodeChars(String s) {
        long nRet=0;
        long nNum;
        if ((nNum = digitValue(s.charAt(0))) == -1) {
            return nNum;
        }
        nRet += nNum * (33554432L); // pow(32,5);
        if ((nNum = digitValue(s.charAt(1))) == -1) {
            return nNum;
        }
        nRet += nNum * (1048576L); // pow(32, 4);
        if ((nNum = digitValue(s.charAt(2))) == -1) {
            return nNum;
        }
        nRet += nNum * (32768L); // pow(32, 3);
        if ((nNum = digitValue(s.charAt(3))) == -1) {
            return nNum;
        }
        nRet += nNum * (1024L); // pow(32, 2);
        if ((nNum = digitValue(s.charAt(4))) == -1) {
            return nNum;
        }
        nRet += nNum * (32L); // pow(32, 1);
        if ((nNum = digitValue(s.charAt(5))) == -1) {
            return nNum;
        }
        nRet += nNum;
        return nRet;
    }

    /**
     * Check fields for validity.
     */
    private static int checkFields(long type, long number, long user, long date, long code) {
        boolean securityLicense = false;
        // Check type
        if (type == 0) {
            return 1; // ELicenseTypeUnrecognised;
        }

        // Check number
        if (number < 1 || number > 9999999) {
            return 2; // ELicenseNumberInvalid;
        }

        // Check user type
        if (type == 3 || type == 8) {
            if (user != 6 && user != 4 && user != 5 && user != 7
                    && user != 3 && user != 2 && user != 8 && user != 9) {
                return 3; // ELicenseUserTypeInvalid
            }
        } else if (type == 4) {
            if (user != 8) {
                return 3; // ELicenseUserTypeInvalid
            }
        } else if (type == 6) {
            if (user != 1) {
                return 3; // ELicenseUserTypeInvalid;
            }
        } else if (type == 1 || type == 2 || type == 5) {
            if (user != 3 && user != 2) {
                return 3; // ELicenseUserTypeInvalid
            }
            if (user == 2) {
                securityLicense = true;
            }
        } else {
            if (user != 6 && user != 3 && user != 1) {
                return 3; // ELicenseUserTypeInvalid
            }
        }

        // Check date if time-limited
        if (type == 8 || type == 9 || securityLicense) {
            if (date < 1 || date > 364) {
                return 4; // ELicenseTimeLimitInvalid
            }
        } else if (type == 6) {
            if (date < 1 || date > 999999) {
                return 4; // ELicenseTimeLimitInvalid
            }
        } else if (date != 991231) {
            if (date < 101 || date > 451231) {
                return 4; // ELicenseTimeLimitInvalid
            }
            // this check is only for non-duration licenses
            long value = date % 10000;
            if (value < 101 || value > 1231) {
                return 4; // ELicenseTimeLimitInvalid
            }
            value = date % 100;
            if (value < 1 || value > 31) {
                return 4; // ELicenseTimeLimitInvalid
            }
        }

        // Check code
        if (code!=(6)  && code!=(7) && code != (8) && code != (9)) {
            return 5; // ELicenseCodeLevelInvalid
        }
        return 0;
    }

    /**
     * Parse the license string into the fields of this instance.
     * Returns 0 on success, otherwise an error code.
     */
    private int parseLicense(final String license) {

        boolean securityLicense = false;
        int rc;

        long lNumType = decodeChars(license);
        if (lNumType == -1) {
            return 6; // ELicenseLastCharDecodeFail
        }

        long lType = lNumType / 10000000;
        long lNumber = lNumType % 10000000;

        String sOne = license.substring(7);

        lNumType = decodeChars(sOne);
        if (lNumType == -1) {
            return 7; // ELicenseLastCharDecodeFail
        }

        long lUserType = lNumType / 10000000;

        // split into date and code
        lNumType %= 10000000;
        long lDate = lNumType/10;
        long lCode = lNumType%10;

        if ((rc = checkFields(lType, lNumber, lUserType, lDate, lCode))!=0) {
            return rc;
        }

        if ((lType == 1 || lType == 2 || lType == 5) && (lUserType == 2)) {
            securityLicense = true;
        }

        if ((lType == 8 || lType == 9) || securityLicense) {
            timeLimited = true;
            durationDays = (int)lDate;
            if (baseDate != null) {
                long now = baseDate.getTime();
                now += (durationDays * 86400000L);
                expiryDate = new Date(now);
            } else {
                expiryDate = new Date();
            }
        } else if (lType == 6) {
            expiryDate = null;
        } else {
            timeLimited = false;
            durationDays = 0;
            if (lDate == 991231) {
                expiryDate = null;
            } else {
                // Use translation and reformating to convert to Date
                GregorianCalendar gregcal = new GregorianCalendar();
                int year = 1990 + (int)(lDate/10000);
                int month =(int) ((lDate%10000)/100) - 1; // zero-offset
                int day = (int) (lDate%100);
                gregcal.set(year, month, day);
                expiryDate = gregcal.getTime();
            }
        }

        if ((lType == 7 || lType == 9)) {
            perpetual = true;
            alwaysOnFlag = false;
            count = 0;
            if (lUserType == 6) {
                userType = USER_TYPE_ONE;
            } else if (lUserType == 3) {
                userType = 2;
            } else {
                userType = 3;
            }
        } else if (lType == 4) {
            perpetual = false;
            userType = 0;
            alwaysOnFlag = true;
            count = -1;
        } else if (lType == 3 || lType == 8) {
            perpetual = false;
            userType = 0;
            alwaysOnFlag = false;
            if (lUserType == 6) {
                count = 1;
            } else if (lUserType == 4) {
                count = 3;
            } else if (lUserType == 5) {
                count = 5;
            } else if (lUserType == 7) {
                count = 10;
            } else if (lUserType == 3) {
                count = 50;
            } else if (lUserType == 2) {
                count = 100;
            } else if (lUserType == 8) {
                count = 500;
            } else {
                count =-1;
            }
        } else if (lType == 6) {
            perpetual = false;
            userType = 0;
            alwaysOnFlag = false;
            count = -1;
            transactionLimit = (int)(lDate*1000);
        } else {
            perpetual = false;
            alwaysOnFlag = false;
            count =-1;
        }

        // An "#EXPIRED" marker at positions 20-28 flags an expired license
        if (license.length()<28) {
            expiredMarker = 0;
        } else {
            if (license.substring(20, 28).equals("#EXPIRED")) {
                expiredMarker = 1;
            } else {
                expiredMarker = 0;
            }
        }

        licenseString = license;

        if (lCode == 6) {
            codeLevel = CODE_LEVEL_SPECIAL;
        } else if (lCode == 7) {
            codeLevel = CODE_LEVEL_ONE;
        } else if (lCode == 8) {
            codeLevel = CODE_LEVEL_TWO;
        } else if (lCode == 9) {
            codeLevel = CODE_LEVEL_THREE;
        } else {
            codeLevel = 0;
        }

        if (lType == 1) {
            licenseType = TYPE_CALENDAR;
        } else if (lType == 2) {
            licenseType = TYPE_ACTIV_ALERT;
        } else if (lType == 3 || lType == 8) {
            licenseType = TYPE_USER;
        } else if (lType == 4) {
            licenseType = TYPE_ALWAYS_ON;
        } else if (lType == 5) {
            licenseType = TYPE_ACTIVE_ID;
        } else if (lType == 6) {
            licenseType = TYPE_TRANSACTION;
        } else {
            licenseType = TYPE_SECURITY;
        }

        return 0;
    }

    /**
     * Construct an instance from the given string if the
     * string is valid.
     * The test for validity is based on parsing the components
     * of the license string and throwing an exception if any components
     * fail.
     * The string must be at least 20 characters long and have hyphens
     * at positions 6 and 13.
     * @param s string from the license collection, as a VALID license
     */
    public License(final String s) throws LicensingException {

        if (s.length() < 20) {
            throw new LicensingException(2405, "Invalid license string");
        }
        if (s.charAt(6) != '-' || s.charAt(13) != '-') {
            throw new LicensingException(2405, "Invalid license string");
        }
        if (parseLicense(s.toUpperCase()) != 0) {
            throw new LicensingException(2405, "Invalid license string");
        }

        // for transaction based licenses get the remaining count
        if (licenseType == TYPE_TRANSACTION && handler!=null) {
            remainingTransactions = handler.getRemainingCount(getPrefix());
        }
    }

    /**
     * Indicate whether this license is for the security module.
     */
    public boolean isSecurity() {
        if (licenseType == TYPE_SECURITY) {
            return true;
        }
        return false;
    }

    /**
     * Indicate whether this license is ALWAYSON
     */
    public boolean isAlwaysOn() {
        if (licenseType == TYPE_ALWAYS_ON) {
            return true;
        }
        return false;
    }

    /**
     * Indicate whether this license is CALENDAR
     */
    public boolean isCalendar() {
        if (licenseType == TYPE_CALENDAR) {
            return true;
        }
        return false;
    }

    /**
     * Indicate whether this license is ACTIV_ALERT
     */
    public boolean isActivAlert() {
        if (licenseType == TYPE_ACTIV_ALERT) {
            return true;
        }
        return false;
    }

    /**
     * Indicate whether this license is an Active ID license
     */
    public boolean isActiveId() {
        if (licenseType == TYPE_ACTIVE_ID) {
            return true;
        }
        return false;
    }

    /**
     * Indicate whether this license is for a transaction count type.
     */
    public boolean isTransaction() {
        if (licenseType == TYPE_TRANSACTION) {
            return true;
        }
        return false;
    }

    /**
     * Obtain user type.
     * For security licenses this is 1, 2 or 3; for other licenses it is 0.
     */
    public int getUserType() {
        return userType;
    }

    /**
     * Return the user count. Security licenses return 0,
     * other non-user types return -1.
     */
    public int getCount() {
        return count;
    }

    /**
     * Obtain the original number of transactions included in this license.
     * For non-transaction licenses, 0 is returned.
     */
    public int getTransactionLimit() {
        return transactionLimit;
    }

    /**
     * Obtain the remaining number of transactions available in this license.
     * For non-transaction licenses, 0 is returned.
     */
    public int getRemainingTransactions() {
        if (licenseType == TYPE_TRANSACTION &&  handler!=null) {
            remainingTransactions = handler.getRemainingCount(getPrefix());
        }
        return remainingTransactions;
    }

    /**
     * Indicate whether the license carries the expired marker.
     */
    public boolean isExpired() {
        if (expiredMarker == 1) {
            return true;
        }
        return false;
    }

    /**
     * Check duration status of this license.
     */
    public boolean isTimeLimited() {
        return timeLimited;
    }

    /**
     * Return the complete raw license string
     */
    String getRawString() {
        return licenseString;
    }

    /**
     * Return the first 13 characters of the license string
     * as the unique id.
     */
    public String getLicenseId() {
        return licenseString.substring(0, 13);
    }

    /**
     * Return the prefix of the license, its first 20 characters.
     */
    String getPrefix() {
        return licenseString.substring(0, 20);
    }

    /**
     * Get part of license which follows the first 20 characters,
     * or an empty string if there is none.
     */
    public String getSuffix() {
        if (licenseString.length() < 21) {
            return new String();
        }
        return licenseString.substring(20);
    }

    /**
     * Return the expiry date of this license.
     * This method returns null if there is no such date.
     */
    public Date getExpiryDate() {
        return expiryDate;
    }

    /*
     * Return the duration count.
     * If the isTimeLimited method returns false, then this
     * method will return 0.
     */
    public int getDurationDays() {
        return durationDays;
    }

    /**
     * One of:
     *  CODE_LEVEL_SPECIAL,
     *  CODE_LEVEL_ONE,
     *  CODE_LEVEL_TWO,
     *  CODE_LEVEL_THREE
     */
    public int getCodeLevel() {
        return codeLevel;
    }

    /**
     * The following values could apply to this field:
     *  TYPE_CALENDAR,
     *  TYPE_ACTIV_ALERT,
     *  TYPE_USER,
     *  TYPE_ALWAYS_ON,
     *  TYPE_ACTIVE_ID,
     *  TYPE_TRANSACTION,
     *  TYPE_SECURITY
     */
    public int getLicenseType() {
        return licenseType;
    }

    /**
     * Indicate whether this license contains the expiry marker:
     * 1 = 'expired'
     * 0 = 'not expired'
     */
    public int getMarkerCode() {
        return expiredMarker;
    }

    /**
     * Map internal constant to human-readable string.
     */
    public String getProductName() {
        if (licenseType == TYPE_CALENDAR) {
            return CALENDAR_NAME;
        } else if (licenseType == TYPE_ACTIV_ALERT) {
            return ACTIV_ALERT_NAME;
        } else if (licenseType == TYPE_USER) {
            return USER_NAME;
        } else if (licenseType == TYPE_ALWAYS_ON) {
            return ALWAYS_ON_NAME;
        } else  if (licenseType == TYPE_TRANSACTION) {
            return TRANSACTION_NAME;
        } else if (licenseType == TYPE_ACTIVE_ID) {
            return ACTIVE_ID_NAME;
        } else if (licenseType == TYPE_SECURITY) {
            return SECURITY_NAME;
        } else {
            return "";
        }
    }

    /**
     * Indicate whether this instance is a CALENDAR, ACTIV ALERT or ACTIVE ID license.
     */
    public boolean isTimeBased() {
        return (licenseType == TYPE_CALENDAR || licenseType == TYPE_ACTIV_ALERT || licenseType==TYPE_ACTIVE_ID);
    }
}
