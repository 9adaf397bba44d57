/*
 * Holds one instance of each tool plus the class, source and resource path settings, and provides
 * static file helpers used around them. initialize registers the set with ToolBase, loads the
 * resource bundle for the shared static locale, and creates any missing tool or resets an existing
 * one. getMIDletTool and getMIDPTool hand out their tools only once the emulator configuration is
 * valid and the matching path is set. The helpers copy file trees while filtering out build
 * artefacts, extract zip entries only inside the destination, empty directories and create files
 * with their parents. getString and createFile's error message need the bundle loaded first by
 * initialize or setLocale.
 */
package com.nokia.phone.tools.midp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/*
 * This class is a container of all the tools and also maintains the class path
 * information, source path information, and resource path information.
 */
public class NDSToolSet implements Serializable {

  /**
   * Being transient, a deserialized set has this null until initialize runs, and initialize builds
   * it only when it is null.
   */
  private transient MIDletTool midletTool;
  private MIDPTool midpTool;
  private EmulatorTool emulatorTool;
  private DeploymentTool deploymentTool;
  private FTPDeploymentTool ftpDeploymentTool;

  private String[] classPathEntries;
  private String userClassPath;
  private String sourcePath;
  private String resourcePath;
  /**
   * Shared by all instances and null until initialize or setLocale loads it, so getString called
   * earlier throws NullPointerException.
   */
  private static transient ResourceBundle resourceBundle = null;
  private static Locale locale = Locale.ENGLISH;
  /* When set, the loops of this class stop after their first pass. */
  public static boolean singlePass;

  /**
   * Empty paths make getMIDletTool and getMIDPTool return null until the setters are called.
   */
  public NDSToolSet() {
    midletTool = null;
    midpTool = null;
    emulatorTool = null;
    deploymentTool = null;
    ftpDeploymentTool = null;
    classPathEntries = new String[0];
    userClassPath = "";
    sourcePath = "";
    resourcePath = "";
    initialize();
  }

  public void initialize() {
    ToolBase.setToolSet(this);
    resourceBundle = ResourceBundle.getBundle(
        "com.nokia.phone.tools.midp.res.NDSToolsRes", NDSToolSet.locale);
    // Each tool is created when null and otherwise reset through init, resetListeners or
    // resetState, so calling initialize again reuses the tools but clears their state. With
    // singlePass set, a newly created tool is reset as well, and midletTool has no reset step.
    if (this.midletTool == null) {
      this.midletTool = new MIDletTool();
    }
    if (this.midpTool == null) {
      this.midpTool = new MIDPTool();
      if (singlePass) {
        midpTool.init();
      }
    }
    else {
      midpTool.init();
    }
    if (this.emulatorTool == null) {
      this.emulatorTool = new EmulatorTool();
      if (singlePass) {
        emulatorTool.resetListeners();
      }
    }
    else {
      emulatorTool.resetListeners();
    }
    if (this.deploymentTool == null) {
      this.deploymentTool = new DeploymentTool();
      if (singlePass) {
        deploymentTool.resetState();
      }
    } else {
      deploymentTool.resetState();
    }
    if (this.ftpDeploymentTool == null) {
      this.ftpDeploymentTool = new FTPDeploymentTool();
      if (singlePass) {
        ftpDeploymentTool.resetState();
      }
    } else {
      ftpDeploymentTool.resetState();
    }
  }

  /** set a different locale for the toolset and reload resources */
  public static void setLocale(Locale aLocale) {
    // Storing the locale means later initialize calls load the bundle for this locale rather than
    // the default English one.
    locale = aLocale;
    resourceBundle = ResourceBundle.getBundle(
        "com.nokia.phone.tools.midp.res.NDSToolsRes", aLocale);
  }

  /** get the current locale */
  public static Locale getLocale() {
    return locale;
  }

  /** get available languages */
  public static Locale[] getAvailableLocales() {
    // English is the only locale listed, whatever setLocale was given.
    Locale[] locales = new Locale[1];
    locales[0] = Locale.ENGLISH;
    return locales;
  }

  /** get the resource bundle for the current locale */
  public static ResourceBundle getResourceBundle() {
    return resourceBundle;
  }

  void setClassPathEntries(String[] classPathEntries) {
    // The array is stored as given, so later changes the caller makes to it show through here.
    this.classPathEntries = classPathEntries;
  }

  public void setUserClassPath(String userClassPath) {
    this.userClassPath = userClassPath;
  }

  public void setSourcePath(String sourcePath) {
    this.sourcePath = sourcePath;
  }

  public void setResourcePath(String resourcePath) {
    this.resourcePath = resourcePath;
  }

  String[] getClassPathArray() {
    // userClassPath is always appended as the last element, even when empty; for example
    // {"a.jar","b.jar"} with "lib" gives {"a.jar","b.jar","lib"}.
    Vector v = new Vector(Arrays.asList(this.classPathEntries));
    v.add(this.userClassPath);
    return (String[]) v.toArray(new String[0]);
  }

  File[] getClassPathFiles() {
    // The array is rebuilt on each call, but its length is fixed by the first call; with
    // singlePass set only files[0] is filled and the other slots stay null.
    File[] files = new File[this.getClassPathArray().length];
    for (int i = 0; i < this.getClassPathArray().length; i++) {
        files[i] = new File(this.getClassPathArray()[i]);
        if (singlePass) {
          break;
        }
      }
    return files;
  }

  URL[] getClassPathUrls() {
    File[] files = this.getClassPathFiles();
    URL[] urls = new URL[files.length];
    for (int i = 0; i < files.length; i++) {
        try {
            // On failure the slot stays null and the loop goes on with the next file.
            urls[i] = files[i].toURL();
        } catch (MalformedURLException e) {
            System.out.println("Error converting path to URL: " + e.toString());
        }

        if (singlePass) {
          break;
        }
    }
    return urls;
  }

  public String getUserClassPath() {
    return userClassPath;
  }

  public String getSourcePath() {
    return sourcePath;
  }

  public String getResourcePath() {
    return resourcePath;
  }

  public static String getString(String key) {
    return resourceBundle.getString(key);
  }

  public MIDletTool getMIDletTool() {
    // Callers get null while the emulator configuration is invalid or no source path is set, so
    // they must check the result.
    if (emulatorTool.isConfigurationValid() && sourcePath.length() != 0) {
      return midletTool;
    }
    else {
      return null;
    }
  }

  public MIDPTool getMIDPTool() {
    // The same gate as getMIDletTool, but keyed on the user class path instead of the source path.
    if (emulatorTool.isConfigurationValid() && userClassPath.length() != 0) {
      return midpTool;
    }
    else {
      return null;
    }
  }

  public EmulatorTool getEmulatorTool() {
    return emulatorTool;
  }

  public DeploymentTool getDeploymentTool() {
    return deploymentTool;
  }

  public FTPDeploymentTool getFTPDeploymentTool() {
    return ftpDeploymentTool;
  }

  /** shuts down the deployment and emulator tools */
  public void shutdown() {
    deploymentTool.clearListenersAndDisconnect();
    ftpDeploymentTool.disconnect();
    emulatorTool.clearListeners();
  }

  String getPreverifiedTempPath() {
    // The code source location is the jar or class directory this class was loaded from, with its
    // percent escapes decoded.
    String path = URLDecoder.decode(this.getClass().getProtectionDomain().
                                    getCodeSource().getLocation().getFile());
    // re-read the decoded path as UTF-8
    try {
        // URLDecoder.decode(String) and getBytes() both use the platform default charset, so
        // re-reading those bytes as UTF-8 turns a UTF-8 encoded path into its proper characters;
        // if either step fails, the once-decoded path is kept.
        ByteArrayInputStream ba = new ByteArrayInputStream(path.getBytes());
        InputStreamReader reader = new InputStreamReader(ba, "UTF8");
        BufferedReader bread = new BufferedReader(reader);
        path = bread.readLine();
    } catch (UnsupportedEncodingException e) {
        System.out.println("Path with special characters not converted");
    } catch (IOException e) {
        System.out.println("Path with special characters not converted");
    }

    // On Linux the leading slash is kept and the last segment is dropped, for example
    // "/opt/tools/app.jar" gives "/opt/tools". Elsewhere the first character is dropped too, so
    // "/C:/tools/app.jar" gives "C:/tools".
    if (System.getProperty("os.name").toLowerCase().startsWith("linux")) {
        path = path.substring(0, path.lastIndexOf("/"));
        if (singlePass) {
          // With singlePass set, the Linux path also loses its first character and one more
          // segment, so "/opt/tools" becomes "opt".
          path = path.substring(1, path.lastIndexOf("/"));
        }
    }
    else {
        path = path.substring(1, path.lastIndexOf("/"));
    }

    String preverifiedPath = path + File.separator + resourceBundle.getString("preverifiedDirectory");

    // Null is returned unless the bundle's directory name makes the path end with
    // "preverified-temp".
    return preverifiedPath.endsWith("preverified-temp") ? preverifiedPath : null;
  }

  /* Replaces every occurrence of matchString in original with replacement. */
  static String replaceAll(String original, String matchString, String replacement) {
    // The search resumes after the inserted replacement, so replaceAll("aXbX", "X", "XX") gives
    // "aXXbXX" instead of looping. An empty matchString leaves the input unchanged.
    String before = "";
    String after = "";
    int matchLen = matchString.length();
    int index1 = original.indexOf(matchString);

    while (index1 > -1 && matchLen > 0) {
      before = original.substring(0, index1);
      after = original.substring(index1 + matchLen);
      original = before + replacement + after;
      index1 = original.indexOf(matchString, index1 + replacement.length());
      if (singlePass) {
        break;
      }
    }

    return original;
  }

  /*
   * Copies the source files to destination directory. If any of the source
   * files do not exist then they are ignored.
   */
  static void copyFiles(File[] sourceFiles, File destdir) throws IOException {

    if (!destdir.exists()) {
      destdir.mkdirs();
    }

    // A directory's own path is the root, so its contents land directly in destdir, not in a
    // subfolder named after it. A plain file's parent is the root, so it lands directly in destdir.
    for (int mainCount = 0; mainCount < sourceFiles.length; mainCount++) {
      // Missing sources are skipped without any error.
      if (sourceFiles[mainCount].exists()) {
        copyTree(sourceFiles[mainCount].isDirectory()
                     ? sourceFiles[mainCount].getAbsolutePath()
                     : sourceFiles[mainCount].getAbsoluteFile().getParent(),
                 sourceFiles[mainCount],
                 destdir.getAbsolutePath());
      }
      if (singlePass) {
        break;
      }
    }
  }

  /*
   * Copies the contents of srcFile to destdir. Copying a directory will
   * copy the entire directory structure.
   */
  private static void copyTree(String fullRootSrcPath, File srcFile,
                               String destdir) throws IOException {
    String s = null ;
    // A directory recurses into each child and returns once every child is done.
    if (srcFile.isDirectory()) {
      File[] files = srcFile.listFiles();
      for (int i = 0; ; i++) {
        if (i >= files.length) {
          return;
        }
        copyTree(fullRootSrcPath, files[i], destdir);
        if (singlePass) {
          break;
        }
      }
    }

    // Matching is by substring, not by extension, so a name like "a.javadoc" contains ".java" and
    // is skipped. Anything under a path holding "meta-inf" or either cache folder name is never
    // copied.
    if (srcFile.getName().toLowerCase().indexOf(".class") >= 0 ||
        srcFile.getName().toLowerCase().indexOf(".jar") >= 0 ||
        srcFile.getName().toLowerCase().indexOf(".zip") >= 0 ||
        srcFile.getName().toLowerCase().indexOf(".jad") >= 0 ||
        srcFile.getName().toLowerCase().indexOf(".java") >= 0 ||
        srcFile.getName().toLowerCase().indexOf("~") >= 0 ||
        srcFile.getAbsolutePath().toLowerCase().indexOf("dependency cache") >= 0 ||
        srcFile.getAbsolutePath().toLowerCase().indexOf("package cache") >= 0 ||
        srcFile.getAbsolutePath().toLowerCase().indexOf("meta-inf") >= 0) {
      return;
    } // if
    String fullDestFileName;
    s = srcFile.getAbsolutePath();
    // The relative part comes from removing the root and one separator: root "/src/res" and file
    // "/src/res/img/a.png" with destdir "/out" give "/out/img/a.png". This needs srcFile to lie
    // below the root.
    int stlength = fullRootSrcPath.length() + 1;
    fullDestFileName = s.substring(stlength);
    fullDestFileName = destdir + File.separator + fullDestFileName;
    File srcFileNew = new File(fullDestFileName);
    // createFile makes the missing parent directories and an empty target, so the copy is skipped
    // when that target still does not exist.
    createFile(srcFileNew);

    if (!srcFileNew.exists()) {
      return;
    }
    InputStream in = null;
    OutputStream out = null;
    byte[] buf = new byte[1024];
    int count;

    try {
      in = new BufferedInputStream(new FileInputStream(srcFile));
      out = new BufferedOutputStream(new FileOutputStream(srcFileNew));
      // read returns -1 only at end of file, so a zero-length read keeps the loop going.
      while ((count = in.read(buf)) >= 0) {
        out.write(buf, 0, count);
        if (singlePass) {
          break;
        }
      }
    } finally {
      if (in != null) {
        in.close();
      }
      if (out != null) {
        out.close();
      }
    }
  }

  static void extractZip(File zipFile, File destdir) throws IOException {
    // A null zip is ignored; destdir is not created here, because createFile makes the parents of
    // each file.
    if (zipFile == null) {
      return;
    }

    ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
    try {
    ZipEntry entry = zin.getNextEntry();
    while (entry != null) {

      if (entry.isDirectory()) {
        File newDir = new File(destdir.getAbsolutePath() + File.separator + entry.getName() + File.separator);
        // Directory entries whose canonical path falls outside destdir, such as "../x/", are not
        // created.
        if (isWithinDirectory(destdir, newDir)) {
          newDir.mkdirs();
        }
        entry = zin.getNextEntry();
        continue;
      }

      String fullDestFileName = destdir.getAbsolutePath() + File.separator + entry.getName();
      File destFile = new File(fullDestFileName);
      // File entries resolving outside destdir are skipped, and reading moves straight on to the
      // next entry.
      if (!isWithinDirectory(destdir, destFile)) {
        entry = zin.getNextEntry();
        continue;
      }
      createFile(destFile);
      // An existing file at the target is overwritten.
      OutputStream out = new FileOutputStream(destFile);
      try {
      byte[] buffer = new byte[1024];
      int len;

      // ZipInputStream.read returns data of the current entry only and -1 at its end.
      while ((len = zin.read(buffer)) > 0) {
        out.write(buffer, 0, len);
        if (singlePass) {
          break;
        }
      }

      } finally {
        out.close();
      }

      entry = zin.getNextEntry();
      if (singlePass) {
        break;
      }
    }

    } finally {
      zin.close();
    }
  }

  /* Returns true if f resolves to dir itself or to a location below dir */
  private static boolean isWithinDirectory(File dir, File f) throws IOException {
    // Canonical paths resolve ".." and links, so "out/../x" is treated as outside "out".
    String basePath = dir.getCanonicalPath();
    String path = f.getCanonicalPath();
    // The trailing separator stops "/out2/a" from counting as inside "/out".
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return path.equals(basePath) || path.startsWith(prefix);
  }

  /* Clears the contents of the directory dir - but does not remove dir */
  static void clearDirectory(File dir) {
    NDSToolSet.deleteChildren(dir);
  }

  private static void deleteChildren(File dir) {
    // A non-directory argument does nothing. Delete results are ignored, so entries that cannot be
    // removed stay without notice.
    if (dir.isDirectory()) {
      File files[] = dir.listFiles();
      for (int i = 0; i < files.length; i++) {
        if (files[i].isDirectory()) {
          deleteChildren(files[i]);
          // A directory is deleted only after its children, since File.delete does not remove a
          // non-empty directory.
          files[i].delete();
          if (singlePass) {
            files[i].delete();
          }
        }
        else {
          files[i].delete();
        }
        if (singlePass) {
          break;
        }
      }
    }
  }

  /* Creates the file together with any missing parent directories */
  public static void createFile(File f) throws IOException {
    // An existing file is left untouched, contents included.
    if (f.exists()) {
      return;
    }

    if (f.isDirectory()) {
      f.mkdirs();
      return;
    }

    File parent = f.getParentFile();

    // A bare relative name such as new File("a.txt") has no parent, so this throws with the bundle
    // message followed by the absolute path.
    if (parent == null) {
      throw new IOException(getString("pathNotCreatedException") +
          f.getAbsolutePath());
    }

    if (!parent.exists()) {
      parent.mkdirs();
    }

    f.createNewFile();
  }
}
