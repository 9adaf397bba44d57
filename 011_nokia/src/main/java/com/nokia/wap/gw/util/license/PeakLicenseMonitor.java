/*
 * Samples license usage on each recordUsage call, keeps a per-minute record of the current day and
 * a ring of daily peaks in a shared UsageHistory snapshot, and moves a state from normal to alarm
 * to expired when the average daily peak stays above the installed license count. init must run
 * first: it registers the daily, weekly and monthly counters and loads the snapshot through
 * PeakLicenseStorage, which recordUsage then updates and writes back. Expiry and its reversal
 * rewrite each always-on license through the license proxy, and proxy failures refresh
 * LicenseManagerNat.
 */
package com.nokia.wap.gw.util.license;

import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.gw.util.statistics.BaseCounter;
import com.nokia.wap.gw.util.statistics.StatisticsRegistry;

import java.util.Calendar;
import java.util.Enumeration;

public final class PeakLicenseMonitor
{
    // ----------------------------------------------------------------------
    // Class: PeakLicenseMonitor
    // ----------------------------------------------------------------------
    /**
     *  Tracks license usage peaks and expires always-on licenses when
     *  the usage stays above the installed licenses for too long.
     *
     */


    private LicenseManager licenseProxy = null;
    private StatisticsRegistry statistics = null;
    private Logger logger = null;
    private BaseCounter dailyUsage = null;
    private BaseCounter weeklyUsage = null;
    private BaseCounter monthlyUsage = null;
    private boolean debugEnabled = false;
    private LicenseManagerNat licenseManager = null;
    private TransactionLicenseHandler refreshInfo = null;
    /**
     * Minute of the day of the last write to storage; it starts at 0 and is never persisted.
     */
    private int lastUpdateMinute = 0;
    private int alarmDuration = 14;


    public static final int STATE_NORMAL = 0;
    public static final int STATE_ALARM = 1;
    public static final int STATE_EXPIRED = 2;

    /**
     * Static, so all monitor instances share one snapshot and one storage; the constructor
     * replaces both, and peakData stays null until init reads it.
     */
    private static UsageHistory peakData = null;
    private static PeakLicenseStorage peakStorage = null;

 
    /**
     * Also sets the static UsageHistory.peakCount and historyDays, so the last monitor built
     * decides them for every snapshot. Console tracing is on when LicenseManager.isDisabled()
     * returns true.
     */
    PeakLicenseMonitor(LicenseManager licenseProxy, 
		       LicenseManagerNat licenseManager,
		       TransactionLicenseHandler refreshObject,
		       Logger log, 
		       StatisticsRegistry stats, 
		       int peakCountReporting,
		       int keepPeaksDays,
		       int minAlarmDays)
    {
        this.licenseProxy = licenseProxy;
        this.licenseManager = licenseManager;
        this.refreshInfo = refreshObject;
        logger = log;
        statistics = stats;
        peakData = null;
        peakStorage = new PeakLicenseStorage(logger, licenseManager);
	UsageHistory.peakCount = peakCountReporting;
	UsageHistory.historyDays = keepPeaksDays;
	alarmDuration = minAlarmDays;
	debugEnabled = LicenseManager.isDisabled();
    }


   /**
    * Must run before recordUsage, which dereferences peakData. A stored expired state is reapplied
    * at startup. If the installed count now reaches flags, the usage level recorded when the alarm
    * was raised, licenses are restored and the state is set back to normal in memory. Otherwise
    * expireLicenses runs again.
    */
   public void init()
    {
        dailyUsage = new BaseCounter("DailyMeanLicenseUsage",
                                     2,
                                     12,
                                     true,
                                     false);
        weeklyUsage = new BaseCounter("WeeklyMeanLicenseUsage",
                                     2,
                                     13,
                                     true,
                                     false);
        monthlyUsage = new BaseCounter("MonthlyMeanLicenseUsage",
                                       2,
                                       14,
                                       true,
                                       false);
        statistics.register(dailyUsage);
        statistics.register(weeklyUsage);
        statistics.register(monthlyUsage);
	if (debugEnabled) System.out.println("Peak : init called");
	peakStorage.open();
	peakData = peakStorage.readData();
	if (debugEnabled) System.out.println("Peak : Got data from data base");

        if (debugEnabled) System.out.println("Peak : License state is " + peakData.version);

	if (peakData.version == STATE_EXPIRED)
	{
	    if (licenseManager.GetNumberOfLicenses() >= peakData.flags) {
		if (debugEnabled) System.out.println("Peak : Calling unexpire");
		unexpireLicenses();
		peakData.version = STATE_NORMAL;
	    } else {
		if (debugEnabled) System.out.println("Peak : Calling expire");
		expireLicenses();
	    }
	}
    }

    /**
     * Acts only for calendar licenses and ignores -1 readings. Each call fills the minute slots
     * since the previous call. The first call of a new day also closes the previous day, updates
     * the alarm state and statistics, and may run the period check.
     */
    public void recordUsage(int currentUsage)
    {
        try {
            if (!licenseProxy.isCalendarLicense()) return;
        } catch (LicensingException e) {
	    logger.logPair(9863186, this, e.getMessage());
	    return;
	}
        if (currentUsage == -1) return;

	int monthlyAverage = 0;
	int change = 0;

        int installed = licenseManager.GetNumberOfLicenses();
        Calendar time = Calendar.getInstance();
        // Day number counted from the year 2000
        int day = time.get(Calendar.DAY_OF_YEAR) + (time.get(Calendar.YEAR) - 2000) * 365;
        // Ranges from 0 to 1439 and is used directly as an index into minuteCounts.
        int minute = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);


	// First minute whose count is refreshed
	int updateFrom = minute;

	// change is only a flag: any positive value makes the call persist the snapshot. Example:
	// after a write at minute 600, a call at 611 writes and one at 610 does not, unless a new day
	// began.
	if (minute > lastUpdateMinute + 10) change = 100;

	if (day > peakData.startDay)
	{
	    change = 100;
	    if (debugEnabled) System.out.println("Peak : New day is " + day);
	    if (debugEnabled) System.out.println("Peak : Updated day is " + peakData.startDay);
	    // The previous day's minute counts are reduced to one daily peak by peakAverage, and the
	    // ring slots for days startDay + 1 up to day - 2 are zeroed.
	    int dailyUsage = peakData.peakAverage();
	    peakData.dailyPeaks[peakData.startDay - peakData.peakCheckedDay] = dailyUsage;
	    for (int i = peakData.startDay + 1; i < day - 1; i++)
	    {
		if (debugEnabled) System.out.println("Setting day average usage to zero");
		peakData.dailyPeaks[(i - peakData.peakCheckedDay) % peakData.historyDays] = 0;
	    }
	    updateFrom = 0;
	}
	else
	{
	    // Minutes skipped since the last call count as zero usage. Example: with the last call at
	    // minute 100 and now 105, slots 101 to 104 are cleared and 105 gets the reading. A call in
	    // the very next minute clears nothing.
	    if (minute > peakData.startMinute + 1) updateFrom = peakData.startMinute + 1;
	}

	for (int i = updateFrom; i < minute; i++)
	{
	    peakData.minuteCounts[i] = 0;
	}
	peakData.minuteCounts[minute] = currentUsage;

	if (day > peakData.startDay)
	{
	    if (debugEnabled) System.out.println("Peak : New day detected again, day is " + day);
	    if (debugEnabled) System.out.println("Peak : License state is " + peakData.version);
	    // Points at yesterday's slot, and the correction keeps the index within 0 to historyDays -
	    // 1. With peakCheckedDay 100, historyDays 30 and day 105, the index is 4.
	    int dailyIndex = (day - 1 - peakData.peakCheckedDay) % peakData.historyDays;
	    if (dailyIndex < 0) dailyIndex += peakData.historyDays;
	    int dailyUsage = peakData.dailyPeaks[dailyIndex];

	    if (dailyUsage > installed) {
		Integer acceptable = new Integer(dailyUsage);
		Integer installedLicenses = new Integer(installed);
		logger.logTriple(9912340, this, acceptable, installedLicenses);
	    }

	    // Installing at least flags licenses clears the alarm. Otherwise the alarm lasts
	    // alarmDuration days from lastDay before licenses are expired. Example: with alarmDuration
	    // 14 and lastDay 200, day 210 logs 4 days left and day 214 expires.
	    if (peakData.version == STATE_ALARM)
	    {
		if (debugEnabled) System.out.println("Peak : In ALARM check");
		if (installed >= peakData.flags) {
		    if (debugEnabled) {
			System.out.println("Peak : Cleaning alarm state");
			System.out.println("Peak : Installed licenses is " + installed);
			System.out.println("Peak : Acceptable is " + peakData.flags);
			System.out.println("Peak : Alarm state duration is " + alarmDuration);
		    }
		    peakData.version = STATE_NORMAL;
		    logger.logObject(9920518, this);
	
		} else {
		    Integer nInstalled = new Integer(installed);
		    Integer nAcceptable = new Integer(peakData.flags);
		    Integer days = new Integer(alarmDuration - (day - peakData.lastDay));

		    if ((day - peakData.lastDay) >= alarmDuration) {
			peakData.version = STATE_EXPIRED;
			expireLicenses();
			logger.logTriple(9924626, this, nInstalled, nAcceptable);
		    } else {
			logger.logTriple(9920530, this, nAcceptable, days);
		    }
		}
	    } else if (peakData.version == STATE_EXPIRED) {
		// Reapplied on every new day, so always-on licenses added while expired are expired as
		// well.
		expireLicenses();
	    }

	    this.dailyUsage.setValue(dailyUsage);
	    
	    int nWeeklyUsage =  peakData.weeklyPeakAverage(day);
	    weeklyUsage.setValue(nWeeklyUsage);

	    // monthlyAverage stays 0 on all other calls, so the period check below can only raise an
	    // alarm on the first call of a day.
	    monthlyAverage = peakData.averageDailyPeak();
	    monthlyUsage.setValue(monthlyAverage);
	}

	// Once historyDays days have passed, the period is evaluated and peakCheckedDay moves to today
	// even when no alarm is raised. An alarm starts only from the normal state, and it stores the
	// average as the level that must be installed.
	if (day >= peakData.peakCheckedDay + peakData.historyDays)
	{
	    if (peakData.version == STATE_NORMAL && monthlyAverage > installed)
	    {
		Integer nInstalled = new Integer(installed);
		Integer nLastUsage = new Integer(monthlyAverage);
		Integer nMinutes = new Integer(alarmDuration);

		Object[] messageParams = {nInstalled, nLastUsage, nMinutes};

		logger.logWithParams(9916434, this, messageParams);
		peakData.version = STATE_ALARM;
		peakData.lastDay = day;
		peakData.flags = monthlyAverage;
		change = 100;
		if (debugEnabled) System.out.println("Peak : Monthly check : New state is alarm ");
		if (debugEnabled) System.out.println("Peak : Acceptable is " + peakData.flags);
		if (debugEnabled) System.out.println("Peak : m_nPeakLicenseAlarmSetDay is " + day);
	    }
	    peakData.peakCheckedDay = day;
	}

	// Updated on every call so the next call knows what it skipped; storage only receives them
	// when change is set.
	peakData.startDay = day;
	peakData.startMinute = minute;

	if (change > 0)
	{
	    peakStorage.writeData(peakData);
	    lastUpdateMinute = minute;
	}
    }

    public void save()
    {
	if ((peakStorage != null) && (peakData != null)) {
	    peakStorage.writeData(peakData);
	}
    }

    /**
     * Replaces every always-on, unexpired license with a copy that carries the #EXPIRED marker
     * between prefix and suffix. The enumeration is fetched again after each replacement because
     * the list has changed. Expired entries are skipped, so the loop ends once none is left. A
     * listing or removal failure refreshes LicenseManagerNat and stops.
     */
    private void expireLicenses()
    {
        Enumeration currentLicenses = null;
        try {
            currentLicenses = licenseProxy.getLicenses();
        } catch (LicensingException e) {
            licenseManager.LicenseManagerRefresh(licenseProxy.isAvailable(), refreshInfo.hasUsableTransactions());
  	    return;
	}

        while (currentLicenses.hasMoreElements()) {

           License license = (License) currentLicenses.nextElement();
           if (license.isAlwaysOn() && !license.isExpired()) {
   	       String prefix = license.getPrefix();
	       String suffix = license.getSuffix();
	       String newLicense = prefix + "#EXPIRED" + suffix;
	       try {
		   licenseProxy.removeLicense(license);
	       } catch (LicensingException e) {
		   licenseManager.LicenseManagerRefresh(licenseProxy.isAvailable(), refreshInfo.hasUsableTransactions());
		   return;
	       }
	       License newLic = null;
	       try {
		   newLic = new License(newLicense);
	       } catch (LicensingException e) {
		   if (debugEnabled) System.out.println("Peak : Cannot create expired lic entry");
		   continue;
	       }
	       try {
		   licenseProxy.addLicense(newLic);
	       } catch (LicensingException e) {
		   return;
	       }

		try {
		    currentLicenses = licenseProxy.getLicenses();
		} catch (LicensingException e) {
		    licenseManager.LicenseManagerRefresh(licenseProxy.isAvailable(), refreshInfo.hasUsableTransactions());
		    return;
		}
	    }
	}
    }

    /**
     * Runs the same remove, add and re-list cycle as expireLicenses for always-on licenses that
     * are expired. A failure on the first listing or on removal stops without a refresh, while add
     * and re-list failures refresh LicenseManagerNat first.
     */
    private void unexpireLicenses()
    {
        Enumeration currentLicenses = null;
        try {
            currentLicenses = licenseProxy.getLicenses();
        } catch (LicensingException e) {
	    return;
	}

        while (currentLicenses.hasMoreElements()) {

           License license = (License) currentLicenses.nextElement();
           if (license.isAlwaysOn() && license.isExpired()) {
               String prefix = license.getPrefix();
	       String suffix = license.getSuffix();
	       // Relies on an expired license's suffix starting with the eight-character marker that
	       // expireLicenses inserts.
	       String newSuffix = suffix.substring(8);   // Get rid of the '#EXPIRED'
               String newLicense = prefix + newSuffix;
               try {
                   licenseProxy.removeLicense(license);
               } catch (LicensingException e) {
		   return;
	       }
               License newLic = null;
               try {
                   newLic = new License(newLicense);
               } catch (LicensingException e) {
		    if (debugEnabled) System.out.println("Peak License Handler : Cannot create unexpired lic entry");
                    continue;
               }
               try {
                   licenseProxy.addLicense(newLic);
               } catch (LicensingException e) {
		   licenseManager.LicenseManagerRefresh(licenseProxy.isAvailable(), refreshInfo.hasUsableTransactions());
		   return;
               }

		try {
		    currentLicenses = licenseProxy.getLicenses();
		} catch (LicensingException e) {
		    licenseManager.LicenseManagerRefresh(licenseProxy.isAvailable(), refreshInfo.hasUsableTransactions());
		    return;
		}
	    }
	}
    }


}
