/*
 * Keeps a size-bounded disk cache. Each entry is a content file in cacheDir plus an info file of
 * the same name in cacheDir/info/, whose first line is the caller's original key, and the names
 * come from fileKey. init must run first: it loads or creates the ContentCache_ configuration for
 * the instance, fills defaults, creates the directories and recounts currentBytes. putFile moves a
 * file in and, once currentBytes reaches maxCacheBytes, starts at most one CacheTrimThread, which
 * frees space with CacheTrimmer and hands the freed bytes to onTrimFinished. openFile checks the
 * stored key before returning content, and the lifecycle hooks recount or cancel trimming.
 */
package com.nokia.wap.serverimpl.cache;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.Configuration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Content Cache Manager handles the local content cache.
 *
 */
public final class ContentCacheManager extends GenericServerComponent {

/** Default directory for the cache, if the configuration entry is empty */
  private static final String DEFAULT_CACHE_DIR = "cache";

/** Maximum percentage of content cache, which is removed and upper limit */
  private static final int DELETION_PERCENT_LIMIT = 100;

/** Minimum number of megabytes of local cache */
  private static final int MIN_CACHE_SIZE_MB = 1;

/** Maximum number of megabytes of local cache and upper limit */
  private static final int MAX_CACHE_SIZE_MB = 1000;

/** Default percentage of content cache, which is removed, if
    the parameter is not defined in the configuration */
  private static final int DEFAULT_DELETION_PERCENT = 50;

/** No flags used */
  private static final int NO_FLAG = 0;

/** Maximum percentage of cache content can consume */
  private static final int CACHE_PERCENT_LIMIT = 100;

/** Directory suffix.  Name starting with cacheDir defined above
 *  for the info directory, which holds same amount of files as the
 *  main content cache. */
  private static final String INFO_DIR_SUFFIX = 
                                            "info" + File.separator;

/** Info file of a cache entry */
  private static final int NONE_MODE = 0;

/** Content file of a cache entry */
  private static final int ONE_MODE = 1;

/** Local content cache directory path (String) */
  private String cacheDir = null;

/** Maximum size of the cache in bytes (long) */
  private long maxCacheBytes = -1;

/** How many percent of cache is removed, when maximum size of
    cache is exceeded (int) */
  private int deletionPercent = -1;

/** Name of this Content Cache Manager */
  private String instanceName;

/** Current local content cache size */
  private long currentBytes;

/** Flag which contains whether cache trimming is running or not */
  private boolean trimRunning = false;

/** Trim lock object */
  private Object trimLock = new Object();

/** For storing the trimming thread. */
  private CacheTrimThread trimThread = null;

  /**
   * Kept from init so the setters can persist configuration changes; it is null until init runs.
   */
  private GatewayContext context8;
  /**
   * The configuration the setters write to and push back through the config manager.
   */
  private Configuration config;

/**
 * Inits Content Cache Manager.
 *
 * @param   context      Related context instance.
 * @param   serviceName  Specified service instance name.
 */
  public void
  init(GatewayContext context, String serviceName) throws ServerException {

    super.init(context, serviceName);
    currentBytes = 0;
    this.instanceName = serviceName;

    boolean changed = false;
    long mbtmp = 0;

    context8  = context;
    config = context.getConfigManager().load(
                   new StringBuffer().append("ContentCache_").append(
                     instanceName).toString());
    
    // A new empty configuration leaves all three settings unset, so the checks below fill in and
    // persist every default.
    if (config == null) {
      // no config, create a new empty entry
      config = new Configuration(new StringBuffer().append("ContentCache_").append(
                     instanceName).toString());
      context.getConfigManager().store(config);
    } else {

      try {
        // A missing CACHE_DIR throws ConfigException and leaves cacheDir null for the default
        // below.
        cacheDir = config.getRequiredProperty("CACHE_DIR");
        if (!cacheDir.endsWith(File.separator)) {
          cacheDir += File.separator;
        }
      } catch (ConfigException ce) { }

      try {
        mbtmp = config.getIntProperty("CACHE_MAX_SIZE");
        // mbtmp is a long, so this product cannot overflow: 1000 MB gives 1048576000 bytes.
        maxCacheBytes = mbtmp * 1024 * 1024;
      } catch (ConfigException ce) { }

      try {
        deletionPercent = config.getIntProperty("CACHE_DELETION_SIZE");
      } catch (ConfigException ce) { }
    }

    if (cacheDir == null) {
      // The stored default has no trailing separator, while the field gets one for path
      // concatenation.
      cacheDir = DEFAULT_CACHE_DIR + File.separator;
      config.putProperty("CACHE_DIR", DEFAULT_CACHE_DIR);
      changed = true;
    }

    // This also catches a missing CACHE_MAX_SIZE, which leaves mbtmp at 0. Out-of-range values
    // become 100 MB, that is 104857600 bytes.
    if ((mbtmp < MIN_CACHE_SIZE_MB) || (mbtmp > MAX_CACHE_SIZE_MB)) {
      // default cache size in megabytes
      mbtmp = 100;

      // populate default values to output properties
      maxCacheBytes = mbtmp * 1024 * 1024;
      config.setIntProperty("CACHE_MAX_SIZE", (int) mbtmp);
      changed = true;
    }

    // NO_FLAG serves as the lower bound 0, so valid percentages are 0 to 100. Anything else,
    // including the -1 left when the property is missing, becomes 50.
    if ((deletionPercent < NO_FLAG) ||
        (deletionPercent > DELETION_PERCENT_LIMIT)) {

      deletionPercent = DEFAULT_DELETION_PERCENT;
      config.setIntProperty("CACHE_DELETION_SIZE", 
                                 deletionPercent);
      changed = true;
    }

    // Writes back only when a default was filled in.
    if (changed == true) {
      context8.getConfigManager().write(config);
    }

    // createDirs runs first so the sweep finds both directories present.
    try {
      // create directories if necessary
      createDirs();

      // recount the cache and remove content files without info file
      sweepOrphans();
    } catch (SecurityException se) {
      ServerException se2 = new ServerException(8000,
        "ContentCache has no access to create required directories!");
      throw se2;
    }
  }

/**
 * start.
 */
  public void
  start() throws ServerException {

    super.start();

    // Recounts currentBytes from disk and drops content files that lack an info file.
    sweepOrphans();
  }

/**
 * stopGracefully.
 */
  public void
  stopGracefully() throws ServerException {

    super.stopGracefully();

    // kill any still-running cache trim thread
    if (null != trimThread && trimThread.isAlive()) {
      // cancel only sets a flag the trimmer checks between passes, so a deletion pass already
      // under way runs to its end. The thread still reports through onTrimFinished, which clears
      // trimRunning.
      trimThread.cancel(); // initiate graceful stop
    }
  }

/**
 * halt.
 */
  public void
  halt() throws ServerException {

    super.halt();

    // kill any still-running cache trim thread
    if (null != trimThread && trimThread.isAlive()) {
      // Same cancellation as in stopGracefully.
      trimThread.cancel(); // initiate graceful stop
    }
  }

/**
 * destroy.
 */
  public void
  destroy() throws ServerException {

    super.destroy();

    // kill any still-running cache trim thread
    if (null != trimThread && trimThread.isAlive()) {
      // Same cancellation as in stopGracefully.
      trimThread.cancel(); // initiate graceful stop
    }
  }

/**
 * Returns type information (String) for this ContentCacheManager.
 */
  public String
  getComponentType() {

    return new String("ContentCache");
  }
  
/**
 * This method returns the directory path (String) of the
 * local content cache.
 *
 * @return    ContentCache directory path
 */
  public String
  getCacheDir() {

    return cacheDir;
  }

/**
 * This method returns the size of the local content cache in
 * megabytes.
 *
 * @return   local content cache size in megabytes.
 */
  public int 
  getMaxCacheSize() {

    // Whole megabytes: 104857600 bytes gives 100.0, which is cast to 100.
    double dtmp = (double) maxCacheBytes / 1024; // bytes -> kB
    dtmp = (dtmp / 1024); // kB -> MB
    return (int) dtmp;
  }

/**
 * This method returns the deletion percentage of local content 
 * cache.
 *
 * @return   deletion percentage of the cache content.
 */
  public int 
  getDeletionPercent() {

    return deletionPercent;
  }

/**
 * This method sets the directory for the ContentCache.
 * The path is saved to the configuration, if some value is used (not null).
 *
 * @param   dir  Directory path of the local content cache.
 */
  public int
  setCacheDir(String dir) throws ConfigException {

    if ((dir != null) && (!dir.equals(""))) { // non-null check
      if (!dir.endsWith(File.separator)) { // check ending
        dir = dir + File.separator;
      }
      // Only the configuration changes; the cacheDir field used by this instance keeps its value.
      config.putProperty("CACHE_DIR", dir); // set "cacheDir" property

      context8.getConfigManager().write(config);

      // Returns 1 on success and 0 for null or empty input; the stored path always ends with a
      // separator.
      return 1; // return success
    } else {
      return 0; // return fail
    }
  }

/**
 * This method sets the size of local cache in megabytes.
 *     
 * @param   MBytes  local content cache size in megabytes.
 *
 */
  public int setMaxCacheSize(int MBytes) throws ServerException {

    long currentMax = maxCacheBytes;

    // need to convert new limit to bytes
    if (MBytes >= MIN_CACHE_SIZE_MB && MBytes <= MAX_CACHE_SIZE_MB) {
      // Uses int arithmetic, and the range check keeps the result at most 1000 * 1048576 =
      // 1048576000, below Integer.MAX_VALUE. Lowering the limit does not trim by itself; the next
      // putFile compares against it.
      maxCacheBytes = MBytes * 1024 * 1024; // MB -> bytes

      // write values to config object
      config.setIntProperty("CACHE_MAX_SIZE", MBytes);
      // A failed save is ignored, because the new limit is already in force for this instance.
      try{context8.getConfigManager().write(config);
       }catch(ConfigException e){}

      // return success
      return 1;
    }

    // The allowed range, 1 and 1000, travels with the exception as its arguments.
    String[] minmax = new String[2]; // specify valid range in exception
    minmax[0] = (new Integer(MIN_CACHE_SIZE_MB)).toString();
    minmax[1] = (new Integer(MAX_CACHE_SIZE_MB)).toString();
    throw new ServerException(7009,
      "Illegal cache storage size " + MBytes, minmax);
  }

/**
 * This method sets the deletion percentage of local content cache.
 *
 * @param   percent  How many percent of the cache content is deleted.
 */
  public int setDeletionPercent(int percent) throws ConfigException  {

    // Out-of-range values return 0 and leave both the field and the stored setting untouched.
    if ((percent < NO_FLAG) || (percent > DELETION_PERCENT_LIMIT)) {
      // return fail
      return 0;
    }
    deletionPercent = percent;

    config.setIntProperty("CACHE_DELETION_SIZE", 
                                 deletionPercent);
    context8.getConfigManager().write(config);

    // return success
    return 1;
  }

/**
 * This method puts new content to the local cache.
 *
 * @param   cacheKey  Content cache key (name + content URL).
 * @param   fileSourcePath   Content file location on the local file system.
 */
  public void
  putFile(String cacheKey, String fileSourcePath) {

    File input = new File(fileSourcePath);
    long added = 0;

    // Null or empty keys and missing source files skip caching but still reach the trim check
    // below.
    try {
      // no caching for empty key
      if ((input.exists() == true) && (cacheKey != null)
            && (cacheKey.equals("") != true)) {
        // translate key to working cache key
        String key = fileKey(cacheKey);
        // remove any existing copies (files)
        if (entryFile(key, NONE_MODE).exists() == true) {
          // Replacing an entry deletes both old files first and subtracts their size, so the entry
          // is not counted twice.
          deleteCacheEntry(key);
        }
        // move SourceFile to local ContentCache
        File locFile = entryFile(key, ONE_MODE);
        // renameTo moves rather than copies, so the source file is gone afterwards; if the move
        // fails, the source is deleted anyway.
        if (input.renameTo(locFile) == true) {
          added += locFile.length();

          File infoFile = entryFile(key, NONE_MODE);
          infoFile.createNewFile();
          // write original key into the control file
          PrintWriter out = new PrintWriter(new BufferedWriter(
                                      new FileWriter(infoFile)));
          // The full key is kept so openFile can tell apart different keys that map to the same
          // fileKey name.
          out.println(cacheKey);
          out.close();
          // add the tracking file's length
          added += infoFile.length();
        // if we couldn't move the original, delete it to reclaim space
        } else {
          input.delete();
        }
      }
    } catch (java.lang.Exception se) {
      // ignore
    } 

    // update the accounted cache size
    if (added > 0) {
      // An exception partway through still counts whatever was moved or written before it.
      addBytes(added);
    }

    // check whether space needs to be reclaimed
    try {
      // if we've reached our limit
      if (currentBytes >= maxCacheBytes) {
        // start a trim thread if one isn't already running
        synchronized (trimLock) {
          // trimLock makes the test and set atomic among putFile callers, so concurrent puts start
          // at most one thread; onTrimFinished clears the flag.
          if (trimRunning == false) {
            // The amount to free is the overshoot plus deletionPercent of the limit. With a
            // 104857600-byte limit, 110000000 bytes used and 50 percent, this is 5142400 +
            // 52428800 = 57571200 bytes.
            trimRunning = true;
            // determine minimum value to free
            long freeUpTo = (long) 
                           (currentBytes - maxCacheBytes +
                               ((deletionPercent / 100.0) * maxCacheBytes));
            // start trim thread
            trimThread = new CacheTrimThread(cacheDir, freeUpTo, this);
            trimThread.start();
          }
        }
      }
    } catch (java.lang.Exception se) {
      // ignore
    } 
  }

/**
 * This method returns the requested local ContentCache entry in
 * FileInputStream-format.
 *
 * @param   cacheKey  Content cache key (name + content URL).
 *
 * @return   Requested content cache entry. 
 *           If the key is not found from the cache directory,
 *           it returns <code>null</code>.
 */
  public FileInputStream openFile(String cacheKey) {

  // no caching for empty key
    if ((cacheKey != null) && (!cacheKey.equals(""))) {
      // translate key to working cache key
      String key = fileKey(cacheKey);

      // A missing or empty info file counts as no entry, and null is returned.
      File info = entryFile(key, NONE_MODE);
      // test whether the tracking file exists and has non-zero length
      if ((info.exists() == true) && (info.length() > 0)) {
        try {
          // read the original entry name from file
          BufferedReader br = new BufferedReader(
          new FileReader(info));
          // Only the first line is read, holding the key written by putFile. A different key here
          // means another key shares this file name, and null is returned.
          String original = br.readLine();
          br.close();

          // if hash collision occurs, reject the request
          if (cacheKey.equals(original) == true) {
            File fstmp = entryFile(key, ONE_MODE);
            // and the primary entry file is missing
            if (fstmp.exists() == false) {
              // remove that from the cache management
              deleteCacheEntry(key);
              // An info file without content is removed so it stops counting toward currentBytes.
              return null;
            } else {
              // The caller owns the returned stream and must close it.
              return (new FileInputStream(fstmp));
            }
          }
        } catch (java.lang.Exception e) {
          // ignore
        }
      }
    }
    // Null for an empty key, a miss, a key mismatch or any read error.
    return null;
  }

/**
 * This method purges the cache from older, than given time, entries.
 *
 * @param   absolute  flag for saying whether "relative" or "absolute"
 *          time value is given.
 *
 * @param   time      cutoff time for the cache purge. (If relative,
 *             the age in milliseconds.)
 *
 * @return    bytes freed from cache
 */
  public long evictOlderThan(boolean absolute, long time) {

    CacheTrimmer trimmer = new CacheTrimmer(cacheDir);
    long cutoffTime = time;
    // relative time is counted back from now
    if (!absolute) {
      // Relative time counts back from now: a time of 3600000 removes entries last modified more
      // than an hour ago.
      cutoffTime = System.currentTimeMillis() - time;
    }
    long purged = trimmer.purgeOlderThan(cutoffTime);
    // The freed bytes are subtracted so currentBytes stays in step with the disk.
    subtractBytes(purged);
    return purged;
  }

/**
 * This method removes given cache entry.
 *
 * @param   name   Name of the cache entry (name + content URL).
 */
  public void removeEntry(String name) {

    // handle only non-null non-empty cache keys
    if ((name != null) && (!name.equals(""))) {
      // filename is hash of the cache key
      String fname = fileKey(name);
      // For a key with no entry this subtracts zero and changes nothing.
      deleteCacheEntry(fname);
    }
  }

/**
 * This method is called by a trim thread when finished.
 */
  protected synchronized void onTrimFinished(long deleted) {

    subtractBytes(deleted);
    // Clearing the flag lets the next putFile over the limit start a new trim.
    synchronized (trimLock) {
      trimRunning = false;
    }
  }

/**
 * This method creates the required directories if necessary.
 * Private method.
 */
  private void createDirs() throws SecurityException {

    File dir = new File(cacheDir);
    File infoDir = new File(new StringBuffer().append(cacheDir).append(
                                       INFO_DIR_SUFFIX).toString());

    if (dir.exists() == false) {
      // mkdirs also creates missing parents; the info directory inside cacheDir is created
      // separately.
      dir.mkdirs();
    }

    if (infoDir.exists() == false) {
      infoDir.mkdirs();
    }
  }

/**
 * This method alters cacheKey (Name of the cache entry)
 * to the key length, one '_'-character and the hash code.
 *
 * @param   cacheKey   Name of the cache entry (name + content URL).
 *
 * @return   Altered cacheKey for saving into the local content cache.
 *
 * Private method.
 */
  private String fileKey(String cacheKey) {

    StringBuffer sb = new StringBuffer();
    // The name is the key length, an underscore and the absolute hash: "abc" has length 3 and
    // hashCode 96354, giving 3_96354. Negation leaves Integer.MIN_VALUE negative, so that one hash
    // keeps its minus sign.
    int code = cacheKey.hashCode();
    if (code < 0) {
      code = -code;
    }
    sb.append(cacheKey.length());
    sb.append("_");
    sb.append(code);

    return sb.toString();
  }

/**
 * This method returns the file of a cache entry for the given
 * 'fileMode' -parameter.
 *
 * @param   key   File key of the cache entry.
 * @param   fileMode   NONE_MODE = info file, ONE_MODE = content file
 *
 * @return   File of the cache entry.
 *
 * Private method.
 */
  private File entryFile(String key, int fileMode) {

    switch (fileMode) {
      case NONE_MODE:
        return (new File(new StringBuffer().append(cacheDir).append(
                              INFO_DIR_SUFFIX).append(key).toString()));
      case ONE_MODE:
        return (new File(new StringBuffer().append(cacheDir).append(
                                                              key).toString()));
      default:
        // Only NONE_MODE and ONE_MODE are passed within this class, so this branch is not reached.
        return null;
    }
  }

/**
 * This method adds parameter long to 'currentBytes' -parameter.
 *
 * @param   nBytes   new length of the cache entry.
 */
  private synchronized void addBytes(long nBytes) {

    // Synchronized on this, the same monitor as onTrimFinished, so updates from the trim thread
    // and from callers do not interleave.
    currentBytes += nBytes;
  }

/**
 * This method subtracts parameter long from 'currentBytes' -parameter.
 *
 * @param   nBytes   new length of the cache entry.
 *
 * @see      long currentBytes
 */
  private synchronized void subtractBytes(long nBytes) {

    currentBytes -= nBytes;
    // Clamped at zero, which sweepOrphans relies on to reset the count.
    if (currentBytes < 0) {
      currentBytes = 0;
    }
  }

/**
 * Method which is used to delete a cache entry and count 
 * the freed bytes.
 * @param   key   File key of the cache entry.
 *
 * @see      long currentBytes
 * Private method.
 */
  private void deleteCacheEntry(String key) {

    long kBytes = 0;
    try {
      // get cache pair entries
      File info = entryFile(key, NONE_MODE);
      File file = entryFile(key, ONE_MODE);

      // Each file is checked on its own, so a half-present pair still removes and counts the part
      // that exists.
      if (info.exists() == true) {
        kBytes += info.length();
        info.delete();
      }
      if (file.exists() == true) {
        kBytes += file.length();
        file.delete();
      }
      // update cache size
      subtractBytes(kBytes);
    } catch (java.lang.Exception e) {
      // deletion failed or some error occurred (ignore)
    }
  }

/**
 * This method is called at start or stop moments of the server.
 * It recounts the cache size and removes content files which
 * have no info file.
 * Private method.
 */
  private void sweepOrphans() {

    // zero out to force full sweep
    if (currentBytes > 0) {
      // Subtracting more than the current total clamps it to 0, and the sweep then rebuilds the
      // count from disk.
      subtractBytes(currentBytes + 1000); // force zero
    }

    // check the files of the cache directory
    File dir = new File(cacheDir);
    // Only regular files in cacheDir are visited: the info subdirectory fails isFile, and info
    // files lacking content are never scanned.
    dir.listFiles(new StaleFileSweeper());
  }

/**
 * Inner class for the local content cache trimming thread.
 */
  private static class CacheTrimThread extends Thread {
    private CacheTrimmer trimmer;
    /**
     * Minimum number of bytes to free, passed on to CacheTrimmer.freeSpace.
     */
    private long threshold;
    private ContentCacheManager owner;

    // constructor
    public CacheTrimThread(String rootDir, long threshold,
                           ContentCacheManager owner) {
      trimmer = new CacheTrimmer(rootDir);
      this.threshold = threshold;
      this.owner = owner;
    }

    // running the trim
    public void run() {
      // perform the trim
      long purged = trimmer.freeSpace(threshold);
      // notify owner of trim completion
      owner.onTrimFinished(purged);
    }

    // initiate premature cancellation
    public void cancel() {
      // The flag is volatile in CacheTrimmer, so the running thread sees it at its next check.
      trimmer.cancelled = true;
    }
  }

/**
 * Inner class for local content cache remainings.
 */
  public class StaleFileSweeper implements FileFilter {

    public boolean accept(File file) {

      try {
        // file entry
        if (file.isFile() == true) {
          // info entry
          String path = file.getName();
          long ks = file.length();
          // A content file counts only together with its info file, and the sizes of both are
          // added.
          File nfile = new File(new StringBuffer().append(cacheDir).append(
                                INFO_DIR_SUFFIX).append(path).toString());
          // if info file exists
          if (nfile.exists() == true) {
            // calculate size
            ks += nfile.length();
            // add to cache size
            addBytes(ks);
          } else { // no info file
            // remove file entry
            file.delete();
          }
        }
      } catch (java.lang.Exception e) {
        // deletion failed or some error occurred (ignore)
      } catch (Throwable t) {
        // runtime error of any kind
      }
      // no file is collected, the filter only counts and deletes
      return false;
    }
  }
}
