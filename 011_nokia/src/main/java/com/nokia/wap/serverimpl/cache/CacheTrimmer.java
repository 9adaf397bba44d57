/*
 * Deletes cache entries, each an info file under baseDir/info/ paired with a content file of the
 * same name in baseDir, in two ways. freeSpace counts the info files and packs each entry's coarse
 * modification time and combined size into one long. It sorts those values so the oldest come
 * first, sums sizes until the requested amount is reached, then deletes entries no newer than the
 * last chosen one until that amount is freed. purgeOlderThan deletes every entry up to a given
 * time with no size cap. All directory walks use FileFilter callbacks that return false and act
 * only through the shared fields, which cancelled may interrupt between passes.
 */
package com.nokia.wap.serverimpl.cache;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Class for the content cache trimming. This class handles
 * entries of the cache. Cache directory consists of local content
 * cache (cacheDir defined in ContentCacheManager) and info-directory
 * (infoDir), which includes file(s) which have same name as local
 * content file(s).
 *
 */
public final class CacheTrimmer {

  /**
   * Directory suffix. Name starting with cacheDir defined in the
   * ContentCacheManager-class for the info directory, which holds same
   * amount of files as the local content cache.
   */
  private static final String infoDirSuffix =
                                  "info" + File.separator;

  /** Local content cache directory. */
  String baseDir;

  /** Info-directory of local content cache directory */
  private String infoDir;

  /** Local content sizes in bytes and modification times */
  private long[] entrySizes;

  /** Local content(s) file count */
  private int fileCount;

  /** Local content(s) total size */
  private long totalBytes;

  /** Bytes of local content(s) freed */
  private long freedBytes;

  /** Flag which is set from the ContentCacheManager,
      when the trimming is to be stopped. */
  public volatile boolean cancelled = false;

/**
 * Content cache trimming the default constructor.
 *
 * @param   baseDir  Local content directory path. (Must end with separator).
 */
  public
  CacheTrimmer(String baseDir) {

    // Entry paths are built by plain string concatenation of this prefix and a file name, so no
    // separator is added anywhere later.
    this.baseDir = baseDir;
    this.infoDir = baseDir + infoDirSuffix;

    // init variables
    freedBytes = 0;
    fileCount = 0;
  }

/**
 * This method is used to free the given amount of bytes from the 
 * local cache. It is commonly used when new content is added 
 * to cache and cache size is full.
 *
 * @param   freeUpTo  minimum of freed bytes.
 * @return            How many bytes are freed.
 */
  public long freeSpace(long freeUpTo) {

    long kBytes = 0;
    int i;
    long size;

    File file = new File(infoDir);
    // Counting pass: the filter always returns false, so the returned array is discarded and only
    // fileCount changes.
    file.listFiles(new FileCounter());

    // entrySizes consists of modification time (ms >> 10) in
    // upper half and entry size in lower half of long
    entrySizes = new long [fileCount + 100]; // spare room

    // No entry has been deleted at any of the three cancellation checks, so returning 0 agrees
    // with freedBytes.
    if (cancelled) {
      return 0;
    }

    // Collecting pass: fills entrySizes from index 0, and any unused slots stay zero.
    file.listFiles(new EntryCollector());

    if (cancelled) {
      return 0;
    }

    // oldest entries first
    Arrays.sort(entrySizes);

    i = 0;
    // Unused zero slots sort to the front and are skipped. Time sits in the upper bits and
    // dominates the order, so entries are walked oldest first, and << 32 >> 32 keeps the low 32
    // bits, the size. Example: sizes 300, 500 and 400 with freeUpTo 700 stop after the second
    // entry, with i = 2.
    while ((kBytes < freeUpTo) && (i < entrySizes.length)) {
      if (entrySizes[i] != 0) {
        kBytes += (entrySizes[i] << 32 >> 32);
      }
      i++;
    }

    if (cancelled) {
      return 0;
    }

    // Shift binds looser than +, so this is ((t >> 10) + 1) << 10 for the last chosen entry's time
    // t in ms. For example, 5000 ms gives (4 + 1) << 10 = 5120, a cutoff at or after every chosen
    // entry; newer entries in the same 1024 ms bucket also qualify.
    size = (entrySizes [i - 1] >> 32) + 1 << 10;
    // Deletion pass: removes entries modified at or before the cutoff, in directory order, until
    // freedBytes reaches freeUpTo.
    file.listFiles(new ExpiredFileFilter(size, freeUpTo));
    return freedBytes;
  }

/**
 * Purges the cache entries modified at or before the given time
 * using the cache-entry deleting method "deleteEntry".
 *
 * @param   purgeTime  purge time of cache entry.
 * @return             How many bytes are freed.
 */
  public long purgeOlderThan(long purgeTime) {

    File dir = new File(infoDir);
    // A limit of -1 is not positive, so the filter keeps Long.MAX_VALUE and deletes every entry at
    // or before purgeTime.
    dir.listFiles(new ExpiredFileFilter(purgeTime, -1));
    return freedBytes;
  }

/**
 * This method deletes a cache entry ("info-file") and a local
 * content cache entry, which both have the same file name.
 *
 * @param   nameLength   file name of the cache entry
 *
 * @return   bytes deleted
 */
  private long deleteEntry(String nameLength) {
    long kBytes = 0;
    try {
      // get cache pair entries
      String fullName = infoDir + nameLength;
      File entry = new File(fullName);
      File file = new File(baseDir + nameLength);
      // Lengths are read before each delete and counted only when that delete succeeds, so only
      // the files actually removed are counted.
      long len = entry.length();
      if (entry.delete()) {
        kBytes += len;
      }
      len = file.length();
      if (file.delete()) {
        kBytes += len;
      }
    } catch (java.lang.Exception e) {
      // deletion failed or some error occurred (ignore)
    } catch (Throwable t) {
      // runtime error of any kind
    }
    return kBytes;
  }

/**
 * Inner class for the content cache expired file filter. An entry
 * is deleted when it was last modified at or before the cutoff time
 * and the size limit of freed bytes has not been reached yet.
 */

  public class ExpiredFileFilter implements FileFilter {

    private long cutoffTime = 0;
    private long sizeLimit = Long.MAX_VALUE;

    public
    ExpiredFileFilter(long cutoffTime, long sizeLimit) {

      this.cutoffTime = cutoffTime;
      // Zero or negative limits leave Long.MAX_VALUE in place, meaning no size cap.
      if (sizeLimit > 0) {
        this.sizeLimit = sizeLimit;
      }
    }


    /**
    * This method is called by the filesystem filtering.
    *
    * @param filepath File entity of the file currently under
    *              consideration.
    * @return      <code>boolean</code> indicating whether the file
    *              should be accepted.
    */
    public boolean
    accept(File filepath) {

      try {
        // The limit is tested before each deletion, so the final total can pass sizeLimit by up to
        // one entry.
        if ((freedBytes < sizeLimit)
             && (filepath.lastModified() <= cutoffTime)) {
          freedBytes += deleteEntry(filepath.getName());
        }
      } catch (java.lang.Exception e) {
        // deletion failed or some error occurred (ignore)
      } catch (Throwable t) {
        // runtime error of any kind
      }
      // since we only handle entries under infoDir, we don't want to
      // pass any of the arbitrary files that may be in the cache dirs
      return false;
    }
  }

/**
 * Inner class for collecting entry times and sizes.
 */
  public class EntryCollector implements FileFilter {

    private int i = 0;

    public boolean accept(File filepath) {

      long total = 0;
      long mtmp = 0;

      try {
        // collect all time info
        if (filepath.isFile() == true) {
          mtmp = filepath.lastModified();
          // lastModified returns 0 when the time cannot be read, so such files are left out rather
          // than stored as empty slots.
          if (mtmp != 0) {
            // Stores the time at 1024 ms granularity in bits 32 and up, and the combined info and
            // content size in the low bits. Example: 5000 ms with a 40-byte info file and 960
            // bytes of content gives (4 << 32) + 1000.
            mtmp = (mtmp >> 10) << 32;
            File file = new File(baseDir + filepath.getName()); 
            total = filepath.length() + file.length();
            total += mtmp;
            // The 100 spare slots absorb files added after counting. Past them the write throws,
            // the catch swallows it, and the remaining entries are left out of the sort.
            entrySizes [i++] = total;
          }
        }
      } catch (java.lang.Exception e) {
        // some error occurred (ignore)
      } catch (Throwable t) {
        // runtime error of any kind
      }
      // since we only handle entries under infoDir, we don't want to
      // pass any of the arbitrary files that may be in the cache dirs
      return false;
    }
  }

/**
 * Inner class for file counting.
 */
  public class FileCounter implements FileFilter {

    public boolean accept(File filepath) {

      // Counts every directory entry, subdirectories included, which can only make the array
      // larger than needed.
      fileCount++;
      return false;
    }
  }
}
