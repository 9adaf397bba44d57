package com.nokia.wap.gw.util.license;

import com.nokia.wap.gw.util.log.Logger;
import java.util.Enumeration;

/**
 * TransactionLicenseHandler keeps track of the remaining transactions of
 * all transaction licenses and of the state of the transaction counter
 * stored in the database.
 *
 * These are the statuses of the counter in the DB:
 * OK = 0,
 * ALARM = 1,
 * EXPIRED = 2
 */
public final class TransactionLicenseHandler {

    /** OK-state of the transaction counter. */
    public static final int STATE_OK = 0;

    /** Alarm state of the transaction counter. */
    public static final int STATE_ALARM = 1;

    /** Expired state of the transaction counter. */
    public static final int STATE_EXPIRED = 2;

    /** Transaction counter data read from the database */
    private static TransactionLicenseData store;

    /** Database access */
    private static TransactionLicenseStorage database;

    /** not used */
    private int unusedCounter = 0;

    private LicenseManager licenseCollection;

    /** Native license manager, refreshed on errors and expiry */
    private LicenseManagerNat licenseManager;

    private Logger logger;

    /** Days added to the expiry date when the alarm state is entered */
    private int retryInterval = 30;

    /* remaining transactions over all transaction licenses */
    private int totalTransactions = 0;

    private int originalTransactions = 0;

    /* entry with the fewest remaining transactions */
    private LicenseRecord minimumEntry;

    private static boolean warnedBelow20 = false;

    private static boolean warnedBelow15 = false;

    private static boolean warnedBelow10 = false;

    private static boolean warnedBelow5 = false;

    private static int lastTotalTransactions = -1;

    private boolean debugEnabled;

    /**
     * Creates a new instance.
     *
     * param retryInterval days added to the expiry date in alarm state
     */
    TransactionLicenseHandler(LicenseManager manager, LicenseManagerNat lm, Logger logger, int retryInterval) {
        licenseCollection = manager;
        licenseManager = lm;
        this.logger = logger;
        this.store = null;
        database = new TransactionLicenseStorage(logger, licenseManager);
        this.retryInterval = retryInterval;
        debugEnabled = LicenseManager.isDisabled();
    }

    /**
     * Handle the license start-up. Function checks if counters
     * should be switched to new state.
     */
    public void initialize() {
        boolean changed = false;

        if (debugEnabled) {
            System.out.println("Transaction : init called");
        }
        database.open();
        store = database.readData();

        if (debugEnabled) {
            System.out.println("Transaction : Got data from data base");
        }

        if (! licenseCollection.isAvailable()) {
            // If we dont have license then no point of checking the state
            return;
        }

        refreshCounts();

        if (debugEnabled) {
            System.out.println("Number of original transactions is "+originalTransactions);
            System.out.println("Number of total transactions is "+totalTransactions);
            System.out.println("Transaction : License state is "+store.counter);
        }

        if (store.counter == STATE_OK) {
            if (totalTransactions == 0) {
                if (store.isExpired()) {
                    if (debugEnabled) {
                        System.out.println("Transaction : State change OK -> EXPIRED");
                    }
                    store.counter = STATE_EXPIRED;
                    changed = true;
                    if (licenseCollection.isAvailable()) {
                        logger.logObject(9961489, this);
                    }
                } else {
                    if (debugEnabled) {
                        System.out.println("Transaction : State change OK -> ALARM");
                    }
                    store.counter = STATE_ALARM;
                    changed = true;
                    if(licenseCollection.isAvailable()) {
                        int days = store.daysRemaining();
                        Integer iDays = new Integer(days);
                        logger.logPair(9965587, this,iDays);
                    }
                } // else
            }
        } else if (store.counter == STATE_ALARM) {
            if (totalTransactions > 0) { // Transactions added after alarm state
                if (debugEnabled) {
                    System.out.println("Transaction : State change ALARM -> OK");
                }
                store.counter = STATE_OK;
                changed = true;
                store.clearExpiry();
                if (licenseCollection.isAvailable()) {
                    logger.logObject(9965574, this);
                }
            } else {
                // Still in alarm state, repost a new alarm
                if (licenseCollection.isAvailable()) {
                    int days = store.daysRemaining();
                    Integer iDays = new Integer(days);
                    logger.logPair(9965587, this,iDays);
                }
            }
        } else if (store.counter == STATE_EXPIRED) {
            if (totalTransactions > 0) {
                if (debugEnabled) {
                    System.out.println("Transaction : State change EXPIRED -> OK");
                }
                store.counter = STATE_OK;
                changed = true;
                store.clearExpiry();
                logger.logObject(9961478, this);
            } else {
                if (licenseCollection.isAvailable()) {
                    logger.logObject(9961489, this);
                }
            }
        }
        if (changed) {
            database.writeData(store);
        }
    }

    /**
     * Check if there are transactions available or if not, if the
     * expiry date is not yet past.
     * @return true if transactions may be used, false otherwize
     */
    boolean hasUsableTransactions() {
        if (totalTransactions > 0) {
            return true;
        }
        if (store.isExpired()) {
            return false;
        }
        return true;
    }

    /**
     * Decrement the transactions by one. A license whose transactions are
     * all used is marked expired; once all transactions are used the counter
     * enters the alarm state and the change is stored in the database.
     */
    synchronized void consumeTransaction() {
        boolean changed = false;

        if (totalTransactions > 0) {
            --minimumEntry.id;
            --totalTransactions;

            if (minimumEntry.id <= 0) {
                expireEntry(minimumEntry.name); // all transactions of this license are consumed
                refreshCounts();
                changed = true;
            }

            if (totalTransactions <= 0) { // alarm state starts when all transactions are consumed
                Integer iInterval = new Integer(retryInterval);
                logger.logPair(9957393, this, iInterval);
                store.extend(retryInterval);
                store.counter = STATE_ALARM;
                changed = true;
            }

            if (changed) {
                database.writeData(store);
            }
        }
    }

    /**
     * Expire the transaction license with the given prefix:
     * remove the old license and add it again with the expired marker.
     * If there is an error in removing the license or adding an expired
     * license, then no further action is taken
     * @param prefix name of the prefix to be expired
     */
    private void expireEntry(String prefix) {

        Enumeration enumeration;

        try {
            enumeration = licenseCollection.getLicenses();
        } catch (LicensingException ex) {
            licenseManager.LicenseManagerRefresh(licenseCollection.isAvailable(), false);
            return;
        }
        while (enumeration.hasMoreElements()) {
            License license = (License) enumeration.nextElement();
            if (!license.isTransaction() || license.isExpired()) {
                continue;
            }
            if (prefix.equals(license.getPrefix())) {
                String lic_prefix = license.getPrefix();
                String lic_post = license.getSuffix();
                String expiredString = lic_prefix + "#EXPIRED" +  lic_post;
                try {
                    licenseCollection.removeLicense(license);
                } catch (LicensingException ex) {
                    licenseManager.LicenseManagerRefresh(licenseCollection.isAvailable(), false);
                    return;
                }
                try {
                    license = new License(expiredString);
                } catch (LicensingException ex) {
                    if (debugEnabled) {
                        System.out.println("Transaction License Handler : Cannot create expired lic entry");
                    }
                    continue;
                }
                try {
                    licenseCollection.addLicense(license);
                } catch (LicensingException ex) {
                    return;
                }
                break;
            } 
        } 
    }

    /**
     * Update the total and minimum entries from the licenses.
     * @return true if the licenses could be read, false otherwise
     */
    boolean refreshCounts() {
        // minimum limit found so far
        int minimum = 999999999;
        boolean changed = false;

        /* Obtain new license data and cumulate entries to total transactions left */
        Enumeration enumeration;

        try {
            enumeration = licenseCollection.getLicenses();
        } catch (LicensingException le) {
            licenseManager.LicenseManagerRefresh(licenseCollection.isAvailable(), false);
            return false;
        }
        if (debugEnabled) {
            System.out.println("Transaction : update data read file ok");
        }
        /* reset counters for every license entry */
        originalTransactions = 0;
        totalTransactions = 0;

        while (enumeration.hasMoreElements()) {
            License license = (License) enumeration.nextElement();
            if (!license.isTransaction()) {
                continue;
            }
            LicenseRecord entry = store.findDescription(license.getPrefix());
            if (entry == null) {
                // This means a new product has come in
                entry = new LicenseRecord(license.getPrefix(), license.getTransactionLimit(), license.getTransactionLimit());
                store.addDescription(entry);
                changed = true;
            }
            int count = entry.id;
            totalTransactions += count;
            originalTransactions += license.getTransactionLimit();

            if (debugEnabled) {
                System.out.println("Transaction : update : m_nTotalTransactions incremented by "+
                    count);
                System.out.println("Transaction : update : m_nOriginalTransactions incremented by "+
                    license.getTransactionLimit());
            }
            if (count > 0 && count < minimum) {
                minimum = count;
                minimumEntry = entry;
            }
        }

        if (changed) {
            database.writeData(store);
        }
        return true;
    }

    /**
     * Add the transactions of a newly added license to the counters.
     * If the license has no entry in the database yet, one is added.
     * @param license a license with transactions left
     */
    void addLicense(License license)
        throws LicensingException {
        boolean changed = false;
        int count = 0;

        LicenseRecord entry = store.findDescription(license.getPrefix());
        if (entry == null) {
            // This means a new product has come in
            entry = new LicenseRecord(license.getPrefix(), license.getTransactionLimit(), license.getTransactionLimit());
            store.addDescription(entry);
            changed = true;
        }

        count = entry.id;
        if (count <= 0) {
            logger.logPair(9973779, this,
                license.getPrefix());
            throw new LicensingException(2435,
                "No transactions left in license");
        }

        if (totalTransactions == 0) {
            store.counter = STATE_OK; // Initialize state at first entry
            store.clearExpiry();
        }
        totalTransactions += count;
        originalTransactions +=license.getTransactionLimit();
        if (minimumEntry == null || count < minimumEntry.id) {
            minimumEntry = entry;
        }
        if (changed) {
            database.writeData(store);
        }
    }

    /**
     * Remove the transactions of a license from the counters.
     * The minimum entry may change with this removal.
     * @param license a removed license
     * @return 0, or 2436 if no transactions are left afterwards
     */
    int removeLicense(final License license) {
        int ecode  = 0;
        boolean changed = false;

        LicenseRecord entry = store.findDescription(license.getPrefix());

        if (entry == null) {
            return ecode;
        }

        if (entry.id  <= 0) {
            return ecode;
        }

        // Decrement the total by the transactions left
        totalTransactions -= entry.id;
        originalTransactions -=entry.kind;

        // Reset minimum
        if (entry == minimumEntry) {
            minimumEntry = findSmallestEntry();
            if (minimumEntry == null) {
                totalTransactions = 0;
            }
        }

        if (totalTransactions <= 0) {
            totalTransactions = 0;
            store.counter = STATE_EXPIRED;
            logger.logPair(9977876, this, license.getPrefix());
            if (licenseCollection.isAvailable()) {
                licenseManager.LicenseManagerRefresh(licenseCollection.isAvailable(), false);
            }
            ecode = 2436;
            changed = true;
        }
        if (changed) {
            database.writeData(store);
        }
        return ecode;
    }

    /**
     * Check the remaining transactions and the counter state, change the
     * state where needed and post alarms. When the transactions fall below
     * 20%, 15%, 10% and 5% of the original count, a warning is issued once
     * for each level.
     */
    void checkLicenseState() {
        boolean changed = false;

        if (debugEnabled) {
            System.out.println("In trans lic state check, state "+store.counter);
        }
        if (lastTotalTransactions == -1) {
            lastTotalTransactions = totalTransactions;
        } else {
            if (lastTotalTransactions != totalTransactions) {
                lastTotalTransactions = totalTransactions;
                changed = true;
            }
        }
        if (store.counter == STATE_OK) {
            // Check if a new day has come for the database system
            if (store.checkNewDay()) {
                // Calculate total and minimum entries for the new day
                if (!refreshCounts()) {
                    logger.logPair(9867282, this, licenseCollection.getLicensePath());
                    totalTransactions = 0;
                }
            }
            if (totalTransactions == 0) {
                // No transactions left: expired or alarm
                if (store.isExpired()) {
                    if (debugEnabled) {
                        System.out.println("Transaction, check : State change OK -> EXPIRED");
                    }
                    store.counter = STATE_EXPIRED;
                    logger.logObject(9961489, this);
                    changed = true;
                } else {
                    if (debugEnabled) {
                        System.out.println("Transaction, check : State change OK -> ALARM");
                    }
                    store.counter = STATE_ALARM;
                    int days = store.daysRemaining();
                    Integer iDays = new Integer(days);
                    logger.logPair(9965587, this,iDays);
                    changed = true;
                    }
            } else {
                // Warn once per threshold as transactions run low
                if (totalTransactions < originalTransactions*.2) {
                    if (totalTransactions < originalTransactions*.05) {
                        if (!warnedBelow5) {
                            Integer i = new Integer(totalTransactions);
                            logger.logPair(9953299, this, i);
                            warnedBelow5 = true;
                            warnedBelow10 = true;
                            warnedBelow15 = true;
                            warnedBelow20 = true;
                        }
                    } else if (totalTransactions < originalTransactions*.10) {
                        if (!warnedBelow10) {
                            Integer i = new Integer(totalTransactions);
                            logger.logPair(9953299, this, i);
                            warnedBelow10 = true;
                            warnedBelow15 = true;
                            warnedBelow20 = true;
                        }
                    } else if (totalTransactions < originalTransactions*.15) {
                        if (!warnedBelow15) {
                            Integer i = new Integer(totalTransactions);
                            logger.logPair(9953299, this, i);
                            warnedBelow15 = true;
                            warnedBelow20 = true;
                        }
                    } else {
                        if (!warnedBelow20) {
                            Integer i = new Integer(totalTransactions);
                            logger.logPair(9953299, this, i);
                            warnedBelow20 = true;
                        }
                    }
                }
            }
        } else if (store.counter == STATE_ALARM) {
            if (store.checkNewDay()) {
                if (!store.isExpired()) { // time to post alarm again if not expired yet
                    int days = store.daysRemaining();
                    Integer iDays = new Integer(days);
                    logger.logPair(9965587, this,iDays);
                } else {
                    logger.logObject(9981969, this);
                    store.counter = STATE_EXPIRED;
                    licenseManager.LicenseManagerRefresh(licenseCollection.isAvailable(), false);
                    store.clearExpiry();
                    changed = true;
                }
            }
        } else { // state expired, return to OK if transactions are available again
            // Check if a new day has come for the database system
            if (store.checkNewDay()) {
                // Calculate total and minimum entries for the new day
                if (!refreshCounts()) {
                    logger.logPair(9867282, this, licenseCollection.getLicensePath());
                    totalTransactions = 0;
                }
                if (totalTransactions > 0) {
                    store.counter = STATE_OK;
                    changed = true;
                }
            }
        }
        if (changed) {
            database.writeData(store);
        }
    }

    /**
     * Search through all transaction entries managed by this
     * license manager and return the one with the minimum number of
     * transactions left.
     * The method returns null if none can be found
     */
    LicenseRecord findSmallestEntry() {

        // minimum limit found so far
        int minimum = 999999999;
        LicenseRecord pResult = null;

        Enumeration enumeration;
        try {
            enumeration = licenseCollection.getLicenses();
        } catch (LicensingException ex) {
            return pResult;
        }

        while (enumeration.hasMoreElements()) {
            License license = (License) enumeration.nextElement();
            if (!license.isTransaction()) {
                continue;
            }
            LicenseRecord entry = store.findDescription(license.getPrefix());
            if (entry != null) {
                int nCount = entry.id;
                if (nCount > 0 && nCount < minimum) {
                    minimum = nCount;
                    pResult = entry; 
                }
            }
        }
        return pResult;
    }

    /**
     * Retrieve the remaining count for the license specified by the
     * given prefix.
     */
    int getRemainingCount(String prefix) {
        if (store == null) {
            return 0;
        }
        LicenseRecord entry = store.findDescription(prefix);
        if (entry != null) {
            return entry.id;
        } else {
            return 0;
        }
    }

    void saveData() {
        database.writeData(store);
    }
}
