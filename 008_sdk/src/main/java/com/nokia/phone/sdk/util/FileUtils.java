/*
 * Builds the class paths an emulator launch needs and turns a bare main class into a temporary JAR
 * plus a matching JAD. createFakeJadAndJar finds the class in a directory or JAR on the class path
 * and makes a fresh temporary directory. It then either copies the found JAR or packs the class
 * directory with a generated manifest, and finally writes a JAD that points at that JAR. Three
 * static fields carry state between these steps and out to callers: the temporary directory, the
 * class directory that was found, and the source JAR's main manifest attributes. createTempJar
 * records those attributes and createTempJad reads them, so that order must be kept.
 */
package com.nokia.phone.sdk.util;

import com.nokia.phone.sdk.UEIConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public final class FileUtils {
    /**
     * Guessed length of one path, used only to size the StringBuffer in buildActualClassPath.
     */
    private static final int PATH_LENGTH_ESTIMATE = 60;
    /**
     * Canonical path of the class directory in which findClassFile last found the main class; it
     * is left unchanged when the class came from a JAR.
     */
    private static String s_pathToRemove = "";
    /**
     * Path of the last directory made by createTempDir, or null before the first successful call.
     */
    private static String s_tempDirPath = null;
    /**
     * Main manifest attributes of the last copied source JAR, one "Name=Value" line each; it is
     * empty when the JAR was built from a directory.
     */
    private static String s_originalManifest = "";

    /**
     * Lists the Java library files in the emulator's lib folder. The folder must be absolute,
     * exist, be a directory and be readable, otherwise an empty array is returned, so a relative
     * emulatorHome yields nothing.
     */
    public static File[] getDefaultAPIClassFiles(String emulatorHome) throws IOException {
        File libDir = new File(emulatorHome, "lib");
        if (libDir.isAbsolute() && libDir.exists() && libDir.isDirectory() && libDir.canRead()) {
            return libDir.listFiles(new JavaLibraryFileFilter());
        }
        return new File[0];
    }

    /**
     * Splits a comma-separated list and trims each entry, keeping in input order only entries that
     * exist, are readable and are absolute; "/x/a.zip, rel.jar" keeps just /x/a.zip if that file
     * exists.
     */
    public static File[] getBootClassPathFiles(String bootClassPath) throws IOException {
        StringTokenizer paths = new StringTokenizer(bootClassPath, ",");
        List validFiles = new LinkedList();
        while (paths.hasMoreTokens()) {
            File file = new File(paths.nextToken().trim());
            if (file.exists() && file.canRead() && file.isAbsolute()) {
                validFiles.add(file);
            }
        }
        return (File[])validFiles.toArray(new File[validFiles.size()]);
    }

    /**
     * Returns the canonical path of each file in the same order; getCanonicalPath may throw
     * IOException.
     */
    public static Vector buildAPIClassFilePath(File[] apiClassFiles) throws IOException {
        Vector vector = new Vector(apiClassFiles.length);
        for (int i = 0; i < apiClassFiles.length; i++) {
            vector.add(apiClassFiles[i].getCanonicalPath());
        }
        return vector;
    }

    /**
     * Splits on the platform path separator, not on commas as getBootClassPathFiles does, and
     * canonicalizes each trimmed entry without checking that it exists.
     */
    public static Vector buildClassFilePath(String classPath) throws IOException {
        StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
        Vector classPathList = new Vector(st.countTokens());
        while (st.hasMoreTokens()) {
            classPathList.add(new File(st.nextToken().trim()).getCanonicalPath());
        }
        return classPathList;
    }

    /**
     * Joins the entries with the platform path separator and adds none at the end: ["/a", "/b"]
     * gives "/a:/b" on Unix and "/a;/b" on Windows, and an empty vector gives "".
     */
    public static String buildActualClassPath(Vector classPathVector) {
        StringBuffer buf = new StringBuffer(PATH_LENGTH_ESTIMATE * classPathVector.size());
        for (int i = 0; i < classPathVector.size(); i++) {
            String path = (String)classPathVector.elementAt(i);
            if (i == 0) {
                buf.append(path);
            } else {
                buf.append(File.pathSeparator).append(path);
            }
        }
        return buf.toString();
    }

    /**
     * Returns the canonical path of the generated JAD. It returns null when the class is not found
     * or any IOException occurs, and the message goes to standard error.
     */
    public static String createFakeJadAndJar(String mainClassName, String classPath) {
        String appName = null;
        String appDir = null;
        String appJar = null;
        String appJad = null;
        try {
            appJar = findClassFile(mainClassName, classPath);
            if (appJar == null) {
                System.err.println("Emulator: Can't find class file.");
                return null;
            }
            // This directory holds both the generated JAR and the JAD, and its path stays readable
            // through getTempDirPath.
            appDir = createTempDir("ueiemulator");
            appName = resolveClassName(mainClassName);
            // Short simple names are doubled until they are longer than three characters, so "A"
            // becomes "AA" then "AAAA" and "Foo" becomes "FooFoo"; the result names the JAR.
            while (appName.length() <= 3) {
                appName = appName + appName;
            }
            appJar = createTempJar(appDir, appJar, appName + ".jar", mainClassName);
            // Must run after createTempJar, because it reads the manifest attributes that call
            // saved and the size of the JAR it wrote.
            appJad = createTempJad(appDir, appJar, mainClassName);
        } catch (IOException ie) {
            System.err.println("Emulator: Can't create JAR file.");
            System.err.println(ie.toString());
            return null;
        }
        return appJad;
    }

    /**
     * Gets a unique name by creating a temporary file, deleting it, and making a directory of the
     * same name in the same place. If the directory cannot be made, it logs the path and returns
     * null.
     */
    private static String createTempDir(String domain) throws IOException {
        String tmpDomain = "ueiemulator";
        File tmpDir = File.createTempFile(tmpDomain, null);
        String tmpDirPath = tmpDir.getParent();
        String tmpDirName = tmpDir.getName();
        tmpDir.delete();
        File resultDir = new File(tmpDirPath, tmpDirName);
        if (resultDir.mkdirs()) {
            s_tempDirPath = resultDir.getPath();
            return s_tempDirPath;
        } else {
            System.err.println("Emulator: Can't create temporary directory to "
                    + resultDir.getPath() + ".");
            return null;
        }
    }

    /**
     * Scans the class path in order and stops at the first entry that holds the main class file,
     * so "com.x.Main" is looked up as com/x/Main.class. For a directory it returns the directory's
     * canonical path and records it in s_pathToRemove; for a .jar it returns the JAR's name.
     * Entries that are neither are skipped, and null is returned if nothing matches.
     */
    private static String findClassFile(String mainClassName, String classPath)
            throws IOException {
        String source = null;
        String mainClassFileName = mainClassName.replace('.', File.separatorChar)
                + ".class";
        StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
        while (st.hasMoreTokens()) {
            String tmp = st.nextToken().trim();
            File dir = new File(tmp);
            if (dir.isDirectory()) {
                File mainClass = new File(tmp, mainClassFileName);
                if (mainClass.exists()) {
                    source = dir.getCanonicalPath();
                    s_pathToRemove = source;
                    break;
                }
            } else if (dir.getName().endsWith(".jar")) {
                JarFile jarFile = new JarFile(dir);
                // JAR entry names always use '/', so the platform separator is swapped back before
                // the lookup.
                if (jarFile.getJarEntry(mainClassFileName.replace(
                        File.separatorChar, '/')) != null) {
                    source = jarFile.getName();
                    jarFile.close();
                    break;
                } else {
                    jarFile.close();
                }
            }
        }
        return source;
    }

    private static String createTempJar(String appDir, String appSource,
            String appName, String mainClass) throws FileNotFoundException,
            IOException {
        // The source is a JAR: it is copied unchanged to the target name, and its main manifest
        // attributes are remembered for the JAD.
        if (appSource.endsWith(".jar")) {
            File src = new File(appSource);
            File dest = new File(appDir, appName);
            FileInputStream fis = new FileInputStream(src);
            FileOutputStream fos = new FileOutputStream(dest);
            try {
                // Copies one byte per call for as long as available() reports bytes left.
                while (fis.available() > 0) {
                    fos.write(fis.read());
                }
                JarFile jf = new JarFile(src);
                Manifest manifest;
                try {
                    manifest = jf.getManifest();
                } finally {
                    jf.close();
                }
                // A JAR without a manifest contributes no saved attributes.
                if (manifest == null) {
                    manifest = new Manifest();
                }
                Iterator it =
                        manifest.getMainAttributes().entrySet().iterator();
                StringBuffer contentBuffer = new StringBuffer();
                s_originalManifest = "";
                // Each entry is written in its toString form, "Name=Value", one per line;
                // createTempJad later merges these into the JAD rows.
                while (it.hasNext()) {
                    contentBuffer.append(it.next());
                    contentBuffer.append(UEIConstants.NEWLINE);
                }
                s_originalManifest = contentBuffer.toString();
                return dest.getCanonicalPath();
            } finally {
                fis.close();
                fos.close();
            }
        } else {
            // The source is a class directory: a new JAR is built from it with a generated
            // manifest, and attributes saved by an earlier copy are cleared so the JAD is left as
            // generated.
            s_originalManifest = "";
            File src = new File(appSource);
            File dest = new File(appDir, appName);
            FileOutputStream fos = new FileOutputStream(dest);
            JarOutputStream jos = new JarOutputStream(fos);
            try {
                // The manifest goes in as the first entry, before any class files.
                createManifestFile(jos, appDir, mainClass);
                // The same directory is passed as both root and start point, so entry names come
                // out relative to it.
                addToJar(src, src, jos);
                return dest.getCanonicalPath();
            } finally {
                // Closing the JAR stream also closes the file stream beneath it.
                jos.flush();
                jos.close();
            }
        }
    }

    /**
     * Fills the manifest pattern with the simple class name as argument 0 and the full name as
     * argument 1, then wraps long rows with splitRows. The result is written in UTF-8 to
     * META-INF/MANIFEST.MF under appDir, and that file is then copied into the JAR under the fixed
     * entry name.
     */
    private static void createManifestFile(JarOutputStream jos, String appDir,
            String mainClass) throws IOException {
        File manifest = new File(appDir, "META-INF");
        manifest.mkdirs();
        manifest = new File(manifest.getCanonicalPath(), "MANIFEST.MF");
        FileOutputStream fos = new FileOutputStream(manifest);
        OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
        osw.write(splitRows(new MessageFormat(
            UEIConstants.MANIFEST_FILE_PATTERN).format(
            new String[] {FileUtils.resolveClassName(mainClass), mainClass})));
        // Closing the writer flushes it, so the file is complete before it is read back.
        osw.close();
        FileInputStream fis = new FileInputStream(manifest);
        try {
            jos.putNextEntry(new JarEntry("META-INF/MANIFEST.MF"));
            while (fis.available() > 0) {
                jos.write(fis.read());
            }
        } finally {
            fis.close();
            jos.closeEntry();
        }
    }

    /**
     * Walks appDir recursively and adds each regular file to the JAR; directories get no entries
     * of their own. The entry name is the file's canonical path minus root's canonical path and
     * the separator after it, with '/' separators: root /tmp/cls and file
     * /tmp/cls/com/x/Main.class give "com/x/Main.class".
     */
    private static void addToJar(File root, File appDir, JarOutputStream jos)
            throws IOException, FileNotFoundException {
        int i = 0;
        File flist[] = appDir.listFiles();
        for (i = 0; i < flist.length; i++) {
            File current = flist[i];
            if (!current.isDirectory()) {
                FileInputStream fis = new FileInputStream(current);
                String name =
                        current.getCanonicalPath().substring(
                                root.getCanonicalPath().length() + 1,
                                current.getCanonicalPath().length())
                                .replace(File.separatorChar, '/');
                jos.putNextEntry(new JarEntry(name));
                while (fis.available() > 0) {
                    jos.write(fis.read());
                }
                fis.close();
                jos.closeEntry();
            } else {
                addToJar(root, current, jos);
            }
        }
    }

    /**
     * Writes <name>.jad next to the JAR, filling in the JAR's path and its byte size. When
     * s_originalManifest is not empty, each JAD row's attribute name (the text before its first
     * ':') is looked up among the saved lines. The first saved line starting with that name
     * replaces the row with its first '=' turned into ':', so "MIDlet-Version=1.0" gives
     * "MIDlet-Version:1.0". Rows with no match are kept, and no new rows are added.
     */
    private static String createTempJad(String appDir, String appJar,
            String appName) throws IOException {
        FakeJAD fakeJad = new FakeJAD(appName);
        File tmpJad =
                new File(appDir, fakeJad.getName() + ".jad");
        File tmp = new File(appJar);
        fakeJad.setJARURL(appJar);
        // Taken after createTempJar has finished, so this is the final JAR size.
        fakeJad.setJARSize(tmp.length());
        FileOutputStream fos = new FileOutputStream(tmpJad);
        OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
        String result = fakeJad.toString();
        if (!s_originalManifest.toString().equals("")) {
            StringTokenizer rowst = new StringTokenizer(result, UEIConstants.NEWLINE);
            StringTokenizer manifestst = new StringTokenizer(s_originalManifest, UEIConstants.NEWLINE);
            String[] attributeArray = new String[manifestst.countTokens()];
            int k = 0;
            while (manifestst.hasMoreTokens()) {
                attributeArray[k] = manifestst.nextToken();
                k++;
            }
            StringBuffer newResult = new StringBuffer();
            boolean setAttributeTo = false;
            while (rowst.hasMoreTokens()) {
                String rowtoken = rowst.nextToken();
                String attribute = rowtoken.substring(0, rowtoken.indexOf(':'));
                setAttributeTo = false;
                for (int i = 0; i < attributeArray.length; i++) {
                    if (attributeArray[i].startsWith(attribute)) {
                        newResult.append(attributeArray[i].replaceFirst("=", ":"));
                        setAttributeTo = true;
                        break;
                    }
                }
                if (!setAttributeTo) {
                    newResult.append(rowtoken);
                }
                newResult.append(UEIConstants.NEWLINE);
            }
            // The saved "Name=Value" rows were converted into JAD "Name: Value" form above.
            result = newResult.toString();
        }
        osw.write(result);
        osw.flush();
        osw.close();
        String r = tmpJad.getCanonicalPath();
        fakeJad = null;
        return r;
    }

    /**
     * Wraps each row so that no chunk reaches 70 UTF-8 bytes. The first chunk keeps the row's
     * place, and each further chunk goes on its own line after one leading space, the continuation
     * form of JAR manifests. A 100-character ASCII row becomes 69 characters, then a line of " "
     * plus the other 31. If UTF-8 is unsupported, the input is returned unchanged.
     */
    private static String splitRows(String manifest) {
        StringTokenizer st = new StringTokenizer(manifest, UEIConstants.NEWLINE);
        StringBuffer result = new StringBuffer();
        try {
            while (st.hasMoreTokens()) {
                String nextRow = st.nextToken();
                int offset = rowSplitPosition(nextRow);
                result.append(nextRow.substring(0, offset));
                result.append(UEIConstants.NEWLINE);
                nextRow = nextRow.substring(offset);
                // Repeats until nothing of the row is left.
                while (nextRow.getBytes("UTF-8").length > 0) {
                    offset = rowSplitPosition(nextRow);
                    result.append(" ");
                    result.append(nextRow.substring(0, offset));
                    result.append(UEIConstants.NEWLINE);
                    nextRow = nextRow.substring(offset);
                }
            }
        } catch (UnsupportedEncodingException e) {
            System.err.println("Emulator: " +
                    "WARNING! Couldn't split rows to 72 byte chunks");
            return manifest;
        }
        return result.toString();
    }

    /**
     * Drops trailing characters until the UTF-8 length is under 70 bytes and returns the remaining
     * character count, which splitRows uses as a substring end. Multibyte characters make this
     * fewer than 70 characters.
     */
    private static int rowSplitPosition(String nextRow)
        throws UnsupportedEncodingException {
        while (nextRow.getBytes("UTF-8").length >= 70) {
            nextRow = nextRow.substring(0, nextRow.length() - 1);
        }
        return nextRow.length();
    }

    /**
     * Deletes dir and everything beneath it depth first, so each directory is already empty when
     * its own delete runs. Failed deletions are reported and the walk goes on; a null listing or a
     * security error is caught and reported instead of thrown.
     */
    public static void emptyDirectory(File dir) {
        try {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File curFile = files[i];
                if (curFile.isDirectory()) {
                    emptyDirectory(curFile);
                } else {
                    if (!curFile.delete()) {
                        System.err.println("Emulator: Could not delete " +
                                curFile.getPath());
                    }
                }
            }
            if (!dir.delete()) {
                System.err.println("Emulator: Could not delete " + dir.getPath());
            }
        } catch (SecurityException e) {
            System.err.println("Emulator: couldn't empty temporary directory");
        } catch (Exception e) {
            System.err.println("Emulator: couldn't empty temporary directory");
        }
    }

    /**
     * Returns the text after the last '.', so "com.x.Main" gives "Main" and a name with no dot is
     * returned whole.
     */
    public static String resolveClassName(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /**
     * Null until createTempDir succeeds; the directory it names can be removed with
     * emptyDirectory.
     */
    public static String getTempDirPath() {
        return s_tempDirPath;
    }

    /**
     * Empty until findClassFile finds the class in a directory.
     */
    public static String getPathToRemove() {
        return s_pathToRemove;
    }

    /**
     * Read by createTempJad; it reflects the most recent createTempJar call.
     */
    public static String getOriginalManifest() {
        return s_originalManifest;
    }

}
