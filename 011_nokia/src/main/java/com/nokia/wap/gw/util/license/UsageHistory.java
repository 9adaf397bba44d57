/*
 * Holds a day of per-minute counts and thirty daily peaks, computes averages over them, and packs
 * everything into a fixed 2952-byte image. Every field is written as two bytes, low byte first:
 * twelve header bytes, then 1440 minute counts, then 30 peaks, so 12 + 2880 + 60 = 2952. Day
 * numbers count from 2000 in 365-day years, and peakCheckedDay anchors the ring index into
 * dailyPeaks.
 */
package com.nokia.wap.gw.util.license;

import java.util.Arrays;
import java.util.Calendar;

final class UsageHistory
{
  public static final int SERIALIZED_SIZE = 2952;
  /**
   * peakCount and historyDays are static and shared by every instance; the average methods clamp
   * them in place to 1..480 and 1..30.
   */
  static int peakCount = 480;
  static int historyDays = 30;
  int version;
  int startDay;
  int startMinute;
  int peakCheckedDay;
  int lastDay;
  int flags;
  int minuteCounts[];
  int dailyPeaks[];
  private boolean debug;
  
  UsageHistory()
  {
    // The array sizes are fixed at 1440 minutes and 30 days to match the serialized layout.
    minuteCounts = new int [1440];
    dailyPeaks = new int [30];
    Calendar now = Calendar.getInstance();
    // Calendar field 6 is DAY_OF_YEAR and field 1 is YEAR, so day-of-year 41, five years after
    // 2000, gives 41 + 5*365 = 1866; leap days are not counted.
    int nDay = now.get(6) + (now.get(1)-2000)*365;
    // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, so 13:25 gives 805.
    int nMin = now.get(11)*60 + now.get(12);
    startDay = nDay;
    startMinute = nMin;
    peakCheckedDay = nDay;
    lastDay = nDay;
    version = 0;
    // debug only turns on console tracing in weeklyPeakAverage.
    debug = LicenseManager.isDisabled();
  }
  
  int peakAverage()
  {
    if (peakCount > 480)
    {
      peakCount = 480;
    }
    else if (peakCount < 1)
    {
      peakCount = 1;
    }
    int total = 0;
    // Sorting a clone keeps minuteCounts in time order; after sorting, the largest peakCount
    // values sit at the end of the copy.
    int[] tmpMinuteCounts = (int[]) minuteCounts.clone();
    Arrays.sort(tmpMinuteCounts);
    for (int i=0;i<peakCount;i++)
    {
      total += tmpMinuteCounts[1440-1-i];
    }
    // total/peakCount is integer division, done before Math.round: with peakCount 480 and a total
    // of 1000 the result is 2.
    return Math.round(total/peakCount);
  }
  
  int weeklyPeakAverage(int nDay)
  {
    int index;
    int total = 0;
    
    if (debug)
    {
      System.out.println("Peak Data : nDay is " + nDay );
      System.out.println("Peak license checked day is " + peakCheckedDay );
    }
    // i=1 so only last week is covered. Today is the 0th day.
    for (int i=1; i < 8; i++)
    {
      // Offsets from peakCheckedDay wrap modulo historyDays, and Java's % keeps the sign, so a
      // negative result is shifted up. With nDay 100, peakCheckedDay 95 and i 7, (100-7-95)%30 =
      // -2, which gives index 28.
      index = (nDay - i - peakCheckedDay) % historyDays; 
      if (index < 0)
      {
        index = index + historyDays;
      }
      if (debug) System.out.println("Peak Data : Index is " + index );
      total += dailyPeaks[index];
    }
    // Always divides by 7, however many of those days hold data.
    return Math.round(total/7);
  }
  
  int averageDailyPeak()
  {
    if (historyDays > 30)
    {
      historyDays = 30;
    }
    else if (historyDays < 1)
    {
      historyDays = 1;
    }
    int total = 0;
    for (int i=0;i<historyDays;i++)
    {
      total += dailyPeaks[i];
    }
    // Averages the first historyDays slots with integer division: a total of 95 over 30 days gives
    // 3.
    return Math.round(total/historyDays);
  }
  
  byte[] toBytes()
  {
    byte[] ret = new byte[2952];
    int index = 0;
    // Each value is stored as value%256 then value/256, so only 0..65535 round-trips; 805 becomes
    // the bytes 37 and 3.
    ret[index++] = (byte)(startDay%256);
    ret[index++] = (byte)(startDay/256);
    ret[index++] = (byte)(startMinute%256);
    ret[index++] = (byte)(startMinute/256);
    ret[index++] = (byte)(peakCheckedDay%256);
    ret[index++] = (byte)(peakCheckedDay/256);
    ret[index++] = (byte)(lastDay%256);
    ret[index++] = (byte)(lastDay/256);
    ret[index++] = (byte)(version%256);
    ret[index++] = (byte)(version/256);
    ret[index++] = (byte)(flags%256);
    ret[index++] = (byte)(flags/256);
    for (int i=0; i < 1440; i++)
    {
      ret[index++] = (byte)(minuteCounts[i]%256);
      ret[index++] = (byte)(minuteCounts[i]/256);
    }
    for (int j=0; j < 30; j++)
    {
      ret[index++] = (byte)(dailyPeaks[j]%256);
      ret[index++] = (byte)(dailyPeaks[j]/256);
    }
    return ret;
  }
  
  boolean fromBytes(byte[] ba)
  {
    int index = 0;
    // Any array not exactly SERIALIZED_SIZE long is rejected and leaves every field unchanged.
    if (ba.length != 2952)
    {
      return false;
    }
    // Java bytes are signed, so 256 is added to a negative byte to get 0..255 back (-5 becomes
    // 251); the high byte is then shifted left by 8 and added.
    startDay = ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index];
    index++;
    startDay += (ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index]) << 8;
    index++;
    startMinute = ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index];
    index++;
    startMinute += (ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index]) << 8;
    index++;
    peakCheckedDay = ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index];
    index++;
    peakCheckedDay += (ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index]) << 8;
    index++;
    lastDay = ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index];
    index++;
    lastDay += (ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index]) << 8;
    index++;
    version = ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index];
    index++;
    version += (ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index]) << 8;
    index++;
    flags = ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index];
    index++;
    flags += (ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index]) << 8;
    index++;
    // Fills the existing arrays in place, which relies on the constructor having allocated them.
    for (int i=0; i < 1440; i++)
    {
      minuteCounts[i] = ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index];
      index++;
      minuteCounts[i] += (ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index]) << 8;
      index++;
    }
    for (int j=0; j < 30; j++)
    {
      dailyPeaks[j] = ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index];
      index++;
      dailyPeaks[j] += (ba[index] >= 0 ? (int) ba[index] : 256 + (int) ba[index]) << 8;
      index++;
    }
    return true;
  }
}
