/*
 * Background daemon that wakes every 30 seconds to publish license usage statistics and run
 * periodic license work. Each tick reads native usage figures into three registered counters and
 * keeps a 20-sample rolling average of used licenses. It counts ticks in nextCheck: every second
 * tick it records peak usage when settings.isAvailable() is false, and every 19th tick it runs the
 * transaction check when that is true. After a random 1440 to 4319 ticks it refreshes the native
 * license data and reloads settings.
 */
package com.nokia.wap.gw.util.license;

import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.gw.util.statistics.BaseCounter;
import com.nokia.wap.gw.util.statistics.StatisticsRegistry;

final class LicenseMonitorThread
  extends Thread
{
  private LicenseManagerNat licenseManager;
  private LicenseManager settings;
  private Logger logger;
  private StatisticsRegistry statistics;
  PeakLicenseMonitor sampler;
  private TransactionLicenseHandler saver;
  private static String LICENSE_FILE_PATH = "data/licenses.txt";
  
  LicenseMonitorThread(int peakMaxDays, int peakWarnDays, int peakMaxAgeDays, LicenseManager settings, LicenseManagerNat licenseManager, Logger logger, TransactionLicenseHandler saver, StatisticsRegistry statistics, String name)
  {
    super(name);
    this.licenseManager = licenseManager;
    this.settings = settings;
    this.logger = logger;
    this.saver = saver;
    this.statistics = statistics;
    // As a daemon, this thread does not keep the JVM running.
    setDaemon(true);
    sampler = new PeakLicenseMonitor(settings, licenseManager, saver, logger, statistics, peakMaxDays, peakWarnDays, peakMaxAgeDays);
  }
  
  public void run()
  {
    int nextCheck = 0;
    int[] sums = new int[20];
    int nextSample = 0;
    boolean first = true;
    boolean initialized = false;
    // Math.random() is below 1, so the interval is 1440 to 4319 ticks, roughly 12 to 36 hours at
    // 30 seconds each.
    int interval = 60*24 + (int)(Math.random()*(60*24*2));
    
    BaseCounter usedLicenses = new BaseCounter("UsedLicenses", 2, 5, false, false);
    BaseCounter averageUsed = new BaseCounter("AveUsedLicenses", 2, 6, false, false);
    BaseCounter averageTimeOfUse = new BaseCounter("AveTimeOfUseOfALicense", 2, 7, false, false);
    statistics.register(usedLicenses);
    statistics.register(averageUsed);
    statistics.register(averageTimeOfUse);

    for (;;)
    {
      try
      {
        // The thread's 30 seconds loop. 
        Thread.sleep(30000L);

      }
      catch (InterruptedException e)
      {
        // An interrupt is the only way out of the loop; the thread returns without any cleanup.
        return;
      }

      // During first iteration, initialize the peak sampler.
      if (!initialized)
      {
        // The sampler is set up on this thread after the first 30-second sleep, not at
        // construction.
        sampler.init();
        initialized = true;
      }

      averageTimeOfUse.setValue(licenseManager.GetAverageTimeOfUseOfALicense());
      int nUsedUsers = licenseManager.GetNumberOfUsedLicenses();
      usedLicenses.setValue(nUsedUsers);
      // -1 means no reading; the average is then published as -1 and the samples stay untouched.
      if (nUsedUsers != -1 )
      {
        // Rolling average over the last 20 samples.
        if (first == true)
        {
          // The first valid reading fills all 20 slots, so the average starts at that value
          // instead of climbing up from zero.
          first = false;
          for (int i=0; i<20; i++)
          {
            sums[i] = nUsedUsers;
          }
        }
        else
        {
          sums[nextSample] = nUsedUsers;
        }
        nextSample++;
        if (nextSample > 19) nextSample = 0;
        int sum = 0;
        for (int i=0; i<20; i++)
        {
          sum += sums[i];
        }
        // Integer division: samples that sum to 107 publish 5.
        averageUsed.setValue(sum/20);
      }
      else
      {
        averageUsed.setValue(-1);
      }

      nextCheck++;

      if (nextCheck % 2 == 0)
      {
        if (!settings.isAvailable())
        {
          // Peak license support
          sampler.recordUsage(nUsedUsers);
        }
      }
      // Fires at ticks 19, 38 and so on, about every 9.5 minutes; the count restarts whenever
      // nextCheck is reset at a refresh.
      if (nextCheck % 19 == 0 && settings.isAvailable())
      {
        saver.checkLicenseState();
      }

      if (nextCheck >= interval)
      {
        // Refresh the licenses data now and then.
        nextCheck = 0;
        interval = 60*24 + (int)(Math.random()*(60*24*2));

        // Both flags are read fresh at refresh time.
        int status = licenseManager.LicenseManagerRefresh(settings.isAvailable(), saver.hasUsableTransactions());
        if (status != 0)
        {
          if (status == 2)
          {
            logger.logPair(9867282, this, LICENSE_FILE_PATH);
          }
          else if (status == 3)
          {
            logger.logPair(9871378, this, LICENSE_FILE_PATH);
          }
          else if (status == 4)
          {
            logger.logPair(9875474, this, LICENSE_FILE_PATH);
          }
          else if (status == 5)
          {
            logger.logPair(9879570, this, LICENSE_FILE_PATH);
          }
          else
          {
            logger.logPair(9863186, this, String.valueOf(status));
          }
        }
        // Settings are reloaded after every refresh, whatever status it returned.
        settings.reload();
      } 

    }
  }

}
