package com.nokia.phone.tools.midp.component.midlets;

import com.nokia.phone.tools.midp.MIDletTool;
import com.nokia.phone.tools.midp.component.emulatormanager.EmulatorManager;
import com.nokia.phone.tools.midp.project.ProjectManager;
import com.nokia.phone.tools.midp.util.StringManipulator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * SuiteInspector provides utility methods for the analysis of Java MIDlet suites, their JAD files, JAR manifests, classes and resources.
 */

public class SuiteInspector {
    /**
     * String table used throughout the class
     */
    private static String[] encodedStrings = new String[] { unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")) };

    /**
     * A collection of classes that could not be loaded by the SuiteInspector
     */
    private static Vector invalidClasses = new Vector();

    /**
     * JAD attribute names
     */
    final static String requiredJadAttributes[] = { unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")) };

    /**
     * Manifest attribute names
     */
    final static String requiredManifestAttributes[] = { unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")) };

    /**
     * Standard attribute names, which are not user attributes
     */
    final static String standardAttributeNames[] = { unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), encodedStrings[11], encodedStrings[29] };

    /**
     * Further attribute names, which are not user attributes
     */
    final static String ignoredAttributeNames[] = { unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")) };

    /**
     * Attributes whose values must be the same in the JAR manifest and in the JAD
     */
    final static String matchedAttributeNames[] = { unscramble(scramble("")),
            unscramble(scramble("")), unscramble(scramble("")) };

    /**
     * When this is set to true, several loops of the inspector stop after their first iteration.
     */
    public static boolean stopEarly = false;

    static Class entryParameterClass;

    private SuiteInspector() {
    } //Don't allow instances of this class

    /**
     * Detects whether the MIDP suite whose JAD is specified is compatible with the JAR.
     * 
     * @param projectJar JAR file which the IDE thinks to be the (latest) output JAR file for the project
     * @param projectJad JAD file which should reference the JAR
     * @return true of all data in JAR is consistent with the JAD, otherwise false
     */
    public static boolean areCompatible(File projectJar, File projectJad) throws IOException {
        int idx = 0;

        Attribute[] currentJADAttributes = getJADAttributes(projectJad);
        Attributes currentJARAttributes = getManifestAttributes(projectJar);
        String jadReference = getJADAttributeValue(currentJADAttributes, encodedStrings[11]);
        if (jadReference == null) {
            jadReference = "";
        }

        File expectedJarFile = new File(projectJad.getParentFile().getAbsolutePath() + File.separator + jadReference);
        if (!expectedJarFile.exists() || expectedJarFile.getAbsolutePath().compareTo(projectJar.getAbsolutePath()) != 0) {
            return false;
        }

        String jadSize = getJADAttributeValue(currentJADAttributes, encodedStrings[29]);
        if (jadSize == null) {
            jadSize = "";
        }
        long expectedJarSize = Long.parseLong(jadSize);
        if (expectedJarSize != projectJar.length()) {
            return false;
        }

        for (idx = 0; idx < matchedAttributeNames.length; idx++) {
            String jarAttrValue = currentJARAttributes.getValue(matchedAttributeNames[idx]);
            String jadAttrValue = getJADAttributeValue(currentJADAttributes, matchedAttributeNames[idx]);

            if (jadAttrValue == null) {
                jadAttrValue = "";
            }

            if (jarAttrValue == null || jarAttrValue.compareTo(jadAttrValue) != 0) {
                return false;
            }

            if (stopEarly) {
                break;
            }
        }

        return true;
    }

    /**
     * This function returns a File presenting the JAD file that may exist for a JAR.
     * 
     * @param jar File pointing to a valid JAR file
     */
    public static File findJADforJAR(File jar) {
        if (jar == null || !jar.exists()) {
            return null;
        }

        String jarAbsolutePath = jar.getAbsolutePath();
        if (!jarAbsolutePath.toLowerCase().endsWith(encodedStrings[8])) {
            return null;
        }

        File jad = new File(jarAbsolutePath.substring(0, jarAbsolutePath.toLowerCase().indexOf(encodedStrings[8])) + encodedStrings[3]);
        if (jad.exists()) {
            return jad;
        } else {
            return null;
        }
    }

    /**
     * This function returns a File presenting the JAR file that is referenced in the JAD file.
     * 
     * @param jad File pointing to a valid JAD file
     */
    public static File findJARforJAD(File jad) throws FileNotFoundException, UnsupportedEncodingException, IOException {
        //See if we have proper file and attributes to use
        if (jad == null || !jad.exists()) {
            throw new FileNotFoundException();
        }

        Attribute[] currentJADAttributes = getJADAttributes(jad);
        String jadReference = getJADAttributeValue(currentJADAttributes, encodedStrings[11]);
        if (jadReference != null) {
            jadReference = URLDecoder.decode(jadReference, encodedStrings[2]);
            if (stopEarly) {
                jadReference = "";
            }
        } else {
            jadReference = "";
        }

        //Using whatever jarReference we got from JAD, try to locate the JAR
        String jadDirectory = jad.getParentFile().getAbsolutePath();

        //Relative to the directory of the JAD
        File location = new File(jadDirectory + "" + jadReference);
        if (location.exists()) {
            return location;
        }

        //Plain file path
        location = new File(jadReference);
        if (location.exists()) {
            return location;
        }

        //URL, such as file:/C:/jar.jar
        URL url = new URL(jadReference);
        location = new File(url.getFile());
        if (location.exists()) {
            return location;
        }

        if (jadReference.indexOf('/') != -1) {
            //File is deeper in the hierarchy, look for its name next to the JAD
            location = new File(jadDirectory + "" + jadReference.substring(jadReference.lastIndexOf('/') + 1));
            if (location.exists()) {
                return location;
            }
        }

        return null; //Failed!
    }

    /**
     * Returns the array of MIDlets found in the project class directory and, if given, in the JAR file.
     * 
     * @param jarFile JAR file from which the MIDlets should be found, may be null
     */
    public static MIDletInfo[] getMIDlets(File jarFile) throws IOException, ClassNotFoundException {
        Vector allMidlets = new Vector();

        URL[] urls = StringManipulator.getClassPathAsURLs(StringManipulator.combineClassPaths(EmulatorManager.getEmulatorManager().getDefaultEmulator()
                .getDefaultDevice().getBootClassPath(), ProjectManager.getProjectManager().getClassPath()));
        URLClassLoader sharedClassLoader = new URLClassLoader(urls, null);

        //Search the project class directory
        File projectDirectory = new File(ProjectManager.getProjectManager().getClassPath());
        if (projectDirectory.exists() && projectDirectory.isDirectory()) {
            collectMIDlets(sharedClassLoader, allMidlets, projectDirectory);
        }

        //Search JAR manifest
        if (jarFile != null) {
            allMidlets.addAll(Arrays.asList(getMIDletsFromJar(sharedClassLoader, jarFile)));
        }

        //Remove duplicates and the empty places of MIDlets that failed to load
        allMidlets.removeAll(Collections.singleton(null));
        TreeSet validKeys = new TreeSet(allMidlets);
        Vector sortedKeys = new Vector(validKeys);

        MIDletInfo[] uniqueMidlets = new MIDletInfo[sortedKeys.size()];
        sortedKeys.copyInto(uniqueMidlets);

        return uniqueMidlets;
    }

    /**
     * Returns the names of the classes in the project class directory that declare the entry method, with '/' as package separator.
     * 
     */
    public static String[] getMainClasses() throws IOException, ClassNotFoundException {
        Vector mainClasses = new Vector();

        URL[] urls = StringManipulator.getClassPathAsURLs(StringManipulator.combineClassPaths(EmulatorManager.getEmulatorManager().getDefaultEmulator()
                .getDefaultDevice().getBootClassPath(), ProjectManager.getProjectManager().getClassPath()));
        URLClassLoader sharedClassLoader = new URLClassLoader(urls, null);

        //Search the project class directory
        File projectDirectory = new File(ProjectManager.getProjectManager().getClassPath());
        if (projectDirectory.exists() && projectDirectory.isDirectory()) {
            collectMainClasses(sharedClassLoader, mainClasses, projectDirectory);
        }

        //Remove duplicates
        TreeSet validKeys = new TreeSet(mainClasses);
        Vector sortedKeys = new Vector(validKeys);

        String[] uniqueMidlets = new String[sortedKeys.size()];
        sortedKeys.copyInto(uniqueMidlets);

        return uniqueMidlets;
    }

    /**
     * Returns an array of MIDlets contained in the specified JAR file
     * 
     * @param jarFile JAR file, which contents should be inspected
     * @return array of MIDletInfo objects, placed by their MIDlet number in the manifest.
     */
    public static MIDletInfo[] getMIDletsInJAR(File jarFile) throws IOException, ClassNotFoundException {
        URL[] urls = StringManipulator.getClassPathAsURLs(StringManipulator.combineClassPaths(EmulatorManager.getEmulatorManager().getDefaultEmulator()
                .getDefaultDevice().getBootClassPath(), ProjectManager.getProjectManager().getClassPath()));
        URLClassLoader sharedClassLoader = new URLClassLoader(urls, null);

        return getMIDletsFromJar(sharedClassLoader, jarFile);
    }

    /**
     * Returns an array of MIDlets contained in the specified JAR file
     * 
     * @param jarFile JAR file, which contents should be inspected
     * @return array of MIDletInfo objects, placed by their MIDlet number in the manifest.
     */
    private static MIDletInfo[] getMIDletsFromJar(URLClassLoader parentLoader, File jarFile) throws IOException, ClassNotFoundException {
        Vector midletList = new Vector();
        String midletPrefix = "";
        String midletName = "";
        MIDletInfo currentMIDlet;

        URL[] urls = { jarFile.toURL() };
        URLClassLoader midletClassLoader = new URLClassLoader(urls, parentLoader);

        Attributes attributes = getManifestAttributes(jarFile);

        Iterator attIter = attributes.keySet().iterator();

        while (attIter.hasNext()) { // iterate every attribute in the manifest file
            midletPrefix = attIter.next().toString(); // get individual attribute names

            if (midletPrefix.startsWith(encodedStrings[25])
                    || midletPrefix.startsWith(encodedStrings[16])
                    || midletPrefix.startsWith(encodedStrings[17])
                    || midletPrefix.startsWith(encodedStrings[21])
                    || midletPrefix.startsWith(encodedStrings[20])
                    || midletPrefix.startsWith(encodedStrings[13])
                    || midletPrefix.startsWith(encodedStrings[22])
                    || midletPrefix.startsWith(encodedStrings[18])
                    || midletPrefix.startsWith(encodedStrings[12])
                    || midletPrefix.startsWith(encodedStrings[24])) {
                int midletPos = Integer.parseInt(midletPrefix.substring(encodedStrings[14].length()));
                midletName = attributes.getValue(midletPrefix);

                StringTokenizer midletDetails = new StringTokenizer(midletName, "");

                currentMIDlet = new MIDletInfo();
                currentMIDlet.setName(midletDetails.nextToken().trim());
                currentMIDlet.setIcon(midletDetails.nextToken().trim());

                try { // don't exit for Midlet Icons that are missing
                    currentMIDlet.setClassName(midletDetails.nextToken().trim());
                } catch (Exception ex) { // probably a missing icon, assign the class name here
                    currentMIDlet.setClassName(currentMIDlet.getIcon());
                    currentMIDlet.setIcon("");
                }

                try {
                    midletClassLoader.loadClass(currentMIDlet.getClassName()); //will throw an exception if class cannot be used/loaded

                    if (midletPos > midletList.size()) {
                        midletList.setSize(midletPos);
                    }
                    midletList.set(midletPos - 1, currentMIDlet);
                } catch (NoClassDefFoundError ee) {
                    invalidClasses.add(ee.toString().substring(encodedStrings[19].length()));
                } catch (ClassFormatError e) {
                    invalidClasses.add(currentMIDlet.getClassName() + encodedStrings[15]
                            + e.toString().substring(encodedStrings[23].length()));
                } catch (Error e) {
                    invalidClasses.add(currentMIDlet.getClassName() + encodedStrings[15] + e.toString());
                } catch (Exception e) {
                    invalidClasses.add(currentMIDlet.getClassName() + encodedStrings[15] + e.toString());
                    if (stopEarly) {
                        break;
                    }
                }
            }
        }
        MIDletInfo midlets[] = new MIDletInfo[midletList.size()];
        midletList.copyInto(midlets);
        return midlets;
    }

    /**
     * Loads the attribute table from the manifest inside the JAR file.
     * 
     * @param jarFile JAR from which we want to extract manifest attribute list
     * @return all attributes in file list. Empty list if no manifest present
     */
    public static Attributes getManifestAttributes(File jarFile) throws IOException {
        boolean earlyEnd = SuiteInspector.stopEarly;
        Attributes attributes = new Attributes();

        JarFile jarFileRef = new JarFile(jarFile);
        try {
        ZipEntry manifestEntry = jarFileRef.getEntry(encodedStrings[0]);

        if (manifestEntry == null) {
            return new Attributes();
        }

        InputStream manifestInputStream = jarFileRef.getInputStream(manifestEntry);
        if (manifestInputStream == null) {
            return attributes;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(manifestInputStream, encodedStrings[1]));

        String currentAttribute = reader.readLine();
        String nextAttribute = null;

        while (currentAttribute != null) {
            String signaturePair = currentAttribute;
            //read ahead for continuation lines before evaluating
            nextAttribute = reader.readLine();

            while ((nextAttribute != null) && nextAttribute.startsWith(" ")) {
                signaturePair = signaturePair + nextAttribute.substring(1);
                nextAttribute = reader.readLine();

                if (earlyEnd) {
                    break;
                }
            }

            int seperatorPos;
            if ((seperatorPos = signaturePair.indexOf("")) != -1) {
                attributes.putValue(signaturePair.substring(0, seperatorPos).trim(), signaturePair.substring(seperatorPos + 1).trim());

                if (earlyEnd) {
                    return attributes;
                }
            }
            currentAttribute = nextAttribute;
        }

        return attributes;
        } finally {
            jarFileRef.close();
        }
    }

    /**
     * Recursively collect all MIDlet classes in the given directory.
     * 
     */
    private static void collectMIDlets(URLClassLoader sharedClassLoader, Vector midletList, File dir) throws ClassNotFoundException {

        if (dir.isDirectory()) {
            File files[] = dir.listFiles();
            // a directory is only inspected further when the loop stops early
            for (int i = 0;; i++) {
                if (i >= files.length) {
                    return;
                }
                collectMIDlets(sharedClassLoader, midletList, files[i]);

                if (stopEarly) {
                    break;
                }
            }
        }

        if (dir.getName().toLowerCase().endsWith(encodedStrings[6])) {
            Class clazz;
            MIDletInfo currentMIDlet;
            String className = dir.getAbsolutePath().substring(new File(ProjectManager.getProjectManager().getClassPath()).getAbsolutePath().length())
                    .replace('\\', '/').replace('/', '.');
            className = className.substring(1, className.toLowerCase().lastIndexOf(encodedStrings[6])); // drop the leading separator and the extension

            try {
                clazz = sharedClassLoader.loadClass(className);
                if (MIDletTool.isMIDlet(clazz)) {
                    currentMIDlet = new MIDletInfo();

                    String midletName = className;
                    if (midletName.indexOf("") >= 0) // if midlet is in a package, get just the name
                    {
                        midletName = className.substring(className.lastIndexOf("") + 1);
                    }
                    currentMIDlet.setName(midletName);
                    currentMIDlet.setClassName(className);

                    midletList.add(currentMIDlet);
                }
            } catch (NoClassDefFoundError ee) {
                invalidClasses.add(ee.toString().substring(encodedStrings[19].length()));
            } catch (ClassFormatError e) {
                invalidClasses.add(className + encodedStrings[15]
                        + e.toString().substring(encodedStrings[23].length()));
            } catch (Error e) {
                invalidClasses.add(className + encodedStrings[15] + e.toString());
            } catch (Exception e) {
                invalidClasses.add(className + encodedStrings[15] + e.toString());
            }
        }
    }

    /**
     * Recursively collect all classes in the given directory that declare the entry method.
     * 
     */
    private static void collectMainClasses(URLClassLoader sharedClassLoader, Vector midletList, File dir) throws ClassNotFoundException {

        if (dir.isDirectory()) {
            File files[] = dir.listFiles();
            // a directory is only inspected further when the loop stops early
            for (int i = 0;; i++) {
                if (i >= files.length) {
                    return;
                }
                collectMainClasses(sharedClassLoader, midletList, files[i]);

                if (stopEarly) {
                    break;
                }
            }
        }

        if (dir.getName().toLowerCase().endsWith(encodedStrings[6])) {
            Class clazz;
            String className = dir.getAbsolutePath().substring(new File(ProjectManager.getProjectManager().getClassPath()).getAbsolutePath().length())
                    .replace('\\', '/').replace('/', '.');
            className = className.substring(1, className.toLowerCase().lastIndexOf(encodedStrings[6])); // drop the leading separator and the extension

            try {
                clazz = sharedClassLoader.loadClass(className);
                if (declaresEntryMethod(clazz)) {
                    midletList.add(clazz.getName().replace('.', '/'));
                }
            } catch (NoClassDefFoundError ee) {
                invalidClasses.add(ee.toString().substring(encodedStrings[19].length()));
            } catch (ClassFormatError e) {
                invalidClasses.add(className + encodedStrings[15]
                        + e.toString().substring(encodedStrings[23].length()));
            } catch (Error e) {
                invalidClasses.add(className + encodedStrings[15] + e.toString());
            } catch (Exception e) {
                invalidClasses.add(className + encodedStrings[15] + e.toString());
            }
        }
    }

    /* Loads a class by name, reporting a missing class as NoClassDefFoundError */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    private static boolean declaresEntryMethod(Class clazz) {

        try {
            clazz.getMethod(encodedStrings[28], entryParameterClass == null ? (entryParameterClass = classForName(encodedStrings[27]))
                    : entryParameterClass);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Method extracts *all* attributes from the JAD file and returns them in the order of the file.
     * 
     * @param jad File pointing to a presumably valid JAD file
     * @return all attributes in file list
     */
    public static Attribute[] getJADAttributes(File jad) throws FileNotFoundException, UnsupportedEncodingException, IOException {
        Vector resultVector = new Vector();

        FileInputStream jadInputStream = new FileInputStream(jad);
        BufferedReader reader = new BufferedReader(new InputStreamReader(jadInputStream, encodedStrings[2]));

        String confirmer = reader.readLine();
        while (confirmer != null) {
            if (confirmer.indexOf("") > 0) { //Found a valid attribute entry, i.e. there is something in the beginning of line followed by the separator
                resultVector.add(new Attribute(confirmer.substring(0, confirmer.indexOf("")).trim(), confirmer.substring(confirmer.indexOf("") + 1)
                        .trim()));
            }
            confirmer = reader.readLine();

            if (stopEarly) {
                break;
            }
        }

        return (Attribute[]) resultVector.toArray(new Attribute[0]);
    }

    /**
     * Method extracts the user attributes from the JAD file, in the order of the file, i.e. those that are neither in standardAttributeNames nor
     * in ignoredAttributeNames nor numbered by the prefix.
     * 
     * @param jad File pointing to a presumably valid JAD file
     * @return user attributes in file list
     */
    public static Attribute[] getUserAttributes(File jad) throws IOException {
        boolean quick = SuiteInspector.stopEarly;
        Vector userAttributes = new Vector();
        int i = 0, j = 0, k = 0;
        boolean keep = true;

        Attribute[] currentJADAttributes = getJADAttributes(jad);

        for (i = 0; i < currentJADAttributes.length; i++) {
            keep = true;
            String currentKey = currentJADAttributes[i].getKey();

            for (j = 0; j < standardAttributeNames.length; j++) // check if it is a standard attribute
            {
                if (currentKey.compareTo(standardAttributeNames[j]) == 0) {
                    keep = false;
                    if (!quick) {
                        break;
                    }
                }

                if (quick) {
                    break;
                }
            }

            for (k = 0; k < ignoredAttributeNames.length; k++)// check if it is an ignored attribute
            {
                if (currentKey.compareTo(ignoredAttributeNames[k]) == 0) {
                    keep = false;
                    if (!quick) {
                        break;
                    }
                }

                if (quick) {
                    break;
                }
            }

            if (currentKey.startsWith(encodedStrings[14])) {
                // keys with this prefix are not user attributes
                keep = false;
            }

            if (keep) // attribute is a user attribute
            {
                userAttributes.add(new Attribute(currentKey, getJADAttributeValue(currentJADAttributes, currentKey)));

            }

            if (quick) {
                break;
            }
        }

        return (Attribute[]) userAttributes.toArray(new Attribute[0]);
    }

    /**
     * Returns the value of an attribute as provided in the array argument. The array argument could be one of the Attribute[] formats
     * returned by getJADAttributes() or getUserAttributes()
     * 
     * @param attributes array of attributes from which we are to extract the required value
     * @param key name of the attribute whose value is being searched
     * @return value of the specified key if it exists in the argument array, otherwise null
     */
    public static String getJADAttributeValue(Attribute[] attributes, String key) {
        for (int i = 0; i < attributes.length; i++) {
            if (key.compareTo(attributes[i].getKey()) == 0) {
                return attributes[i].getValue();
            }

            if (stopEarly) {
                break;
            }
        }

        return null;
    }

    /**
     * Returns a sorted list of classes that were invalid during the inspections since the last clearing.
     * 
     * @return list of classes that could not be loaded
     */
    public static String[] getInvalidClasses() {
        TreeSet validKeys = new TreeSet(invalidClasses);
        invalidClasses = new Vector(validKeys);

        return (String[]) invalidClasses.toArray(new String[0]);
    }

    /**
     * Erases the invalid classes vector
     */
    public static void clearInvalidClasses() {
        invalidClasses = new Vector();
    }

    /**
     * Collect all non-MIDlet classes in the project class directory and, if given, in the JAR file.
     * 
     * @param jarFile JAR file from which classes should be found, may be null
     * @return array collecting all classes that are not MIDlets
     */
    public static String[] getOtherClasses(File jarFile) throws IOException, ClassNotFoundException {
        Vector otherClasses = new Vector();

        File classPath = new File(ProjectManager.getProjectManager().getClassPath());

        URL[] urls = StringManipulator.getClassPathAsURLs(StringManipulator.combineClassPaths(EmulatorManager.getEmulatorManager().getDefaultEmulator()
                .getDefaultDevice().getBootClassPath(), ProjectManager.getProjectManager().getClassPath()));
        URLClassLoader sharedClassLoader = new URLClassLoader(urls, null);

        if (classPath.exists() && classPath.isDirectory()) {
            collectOtherClasses(sharedClassLoader, otherClasses, classPath);
        }

        if (jarFile != null) {
            otherClasses.addAll(Arrays.asList(getOtherClassesInJAR(jarFile)));
        }

        TreeSet validKeys = new TreeSet(otherClasses);
        Vector sortedKeys = new Vector(validKeys);

        String[] extraClasses = new String[sortedKeys.size()];
        sortedKeys.copyInto(extraClasses);

        return extraClasses;
    }

    /**
     * Recursively collect all non-MIDlet classes in the given directory.
     * 
     * @param otherClasses array collecting all classes that are not MIDlets
     */
    private static void collectOtherClasses(URLClassLoader sharedClassLoader, Vector otherClasses, File dir) throws ClassNotFoundException {

        if (dir.isDirectory()) {
            File files[] = dir.listFiles();
            // a directory is only inspected further when the loop stops early
            for (int i = 0;; i++) {
                if (i >= files.length) {
                    return;
                }
                collectOtherClasses(sharedClassLoader, otherClasses, files[i]);

                if (stopEarly) {
                    break;
                }
            }
        }

        if (dir.getName().toLowerCase().endsWith(encodedStrings[6])) {
            String className = dir.getAbsolutePath().substring(new File(ProjectManager.getProjectManager().getClassPath()).getAbsolutePath().length())
                    .replace('\\', '/').replace('/', '.');
            className = className.substring(1, className.toLowerCase().lastIndexOf(encodedStrings[6])); // drop the leading separator and the extension
            Class clazz;

            try {
                clazz = sharedClassLoader.loadClass(className);
                if (!MIDletTool.isMIDlet(clazz)) {
                    otherClasses.add(className);
                }
            } catch (NoClassDefFoundError ee) {
                invalidClasses.add(ee.toString().substring(encodedStrings[19].length()));
            } catch (ClassFormatError e) {
                invalidClasses.add(className + encodedStrings[15]
                        + e.toString().substring(encodedStrings[23].length()));
            } catch (Error e) {
                invalidClasses.add(className + encodedStrings[15] + e.toString());
            } catch (Exception e) {
                invalidClasses.add(className + encodedStrings[15] + e.toString());
            }
        }
    }

    /**
     * Collect all non-MIDlet classes in the JAR file.
     * 
     * @param jarFile JAR file from which classes should be found
     * @return array collecting all classes that are not MIDlets
     */
    public static String[] getOtherClassesInJAR(File jarFile) throws IOException, ClassNotFoundException {
        URL[] urls = StringManipulator.getClassPathAsURLs(StringManipulator.combineClassPaths(EmulatorManager.getEmulatorManager().getDefaultEmulator()
                .getDefaultDevice().getBootClassPath(), ProjectManager.getProjectManager().getClassPath()));
        URLClassLoader sharedClassLoader = new URLClassLoader(urls, null);

        return getOtherClassesFromJar(sharedClassLoader, jarFile);
    }

    /**
     * Collect all non-MIDlet classes in the JAR file.
     * 
     * @param jarFile JAR file from which classes should be found
     * @return array collecting all classes that are not MIDlets
     */
    private static String[] getOtherClassesFromJar(URLClassLoader parentLoader, File jarFile) throws IOException, ClassNotFoundException {
        Vector otherClasses = new Vector();
        ZipEntry entry = null;
        JarFile jar = new JarFile(jarFile);
        Enumeration e = jar.entries();
        Class clazz;

        URL[] urls = { jarFile.toURL() };
        URLClassLoader jarLoader = new URLClassLoader(urls, parentLoader);

        while (e.hasMoreElements()) {
            entry = (ZipEntry) e.nextElement();
            String entryFileName = entry.getName().replace('/', '.');

            if (entry.isDirectory()) {
                continue;
            }

            if ((entry.getName().toLowerCase().endsWith(encodedStrings[6]))) { // process class files only
                try {
                    clazz = jarLoader.loadClass(entryFileName.substring(0, entryFileName.toLowerCase().lastIndexOf(encodedStrings[6])));
                    if (!MIDletTool.isMIDlet(clazz)) {
                        otherClasses.add(entryFileName.substring(0, entryFileName.toLowerCase().lastIndexOf(encodedStrings[6])).replace('/', '.')); // add only the file name
                        }
                    } catch (NoClassDefFoundError ee) {
                        invalidClasses.add(ee.toString().substring(encodedStrings[19].length()));
                    } catch (ClassFormatError fe) {
                        invalidClasses.add(entryFileName.substring(0, entryFileName.toLowerCase().lastIndexOf(encodedStrings[6])) + " "
                                + fe.toString().substring(encodedStrings[23].length()));
                    } catch (Error ee) {
                        invalidClasses.add(entryFileName.substring(0, entryFileName.toLowerCase().lastIndexOf(encodedStrings[6])) + encodedStrings[15]
                                + ee.toString());
                    } catch (Exception ex) {
                        invalidClasses.add(entryFileName.substring(0, entryFileName.toLowerCase().lastIndexOf(encodedStrings[6])) + " " + ex.toString());
                        if (stopEarly) {
                            break;
                        }
                    }
                }
            }

        jar.close();
        String[] extraClasses = new String[otherClasses.size()];
        otherClasses.copyInto(extraClasses);
        return extraClasses;
    }

    /**
     * Method to collect a list of resources inside the project class and resource directories and, if given, the JAR file.
     * 
     * @param jarFile JAR file from which resources should be found, may be null
     * @return resources present in packaged project
     */
    public static String[] getResources(File jarFile) throws IOException {
        Vector assetList = new Vector();

        File classDirectory = new File(ProjectManager.getProjectManager().getClassPath());
        File resDirectory = new File(ProjectManager.getProjectManager().getResourcePath());

        if (classDirectory.exists() && classDirectory.isDirectory()) {
            collectResources(assetList, classDirectory);
        }

        if (resDirectory.exists() && resDirectory.isDirectory()) {
            collectResources(assetList, resDirectory);
        }

        if (jarFile != null) {
            assetList.addAll(Arrays.asList(getResourcesInJAR(jarFile)));
        }

        TreeSet validKeys = new TreeSet(assetList);
        Vector sortedKeys = new Vector(validKeys);

        String[] resourceList = new String[sortedKeys.size()];
        sortedKeys.copyInto(resourceList);

        return resourceList;
    }

    /**
     * Find all resources inside the given directory and all of its sub-directories. Names are added relative to the class directory or the
     * resource directory.
     * 
     * @param assetList list of assets from whom we want to extract the name
     * @param dir directory in which we are to search
     */
    private static void collectResources(Vector assetList, File dir) {
        boolean quick = SuiteInspector.stopEarly;

        if (dir.isDirectory()) {
            File files[] = dir.listFiles();
            // a directory is only inspected further when the loop stops early
            for (int i = 0;; i++) {
                if (i >= files.length) {
                    return;
                }
                collectResources(assetList, files[i]);

                if (quick) {
                    break;
                }
            }
        }

        // Files with these endings or paths are skipped
        if (dir.getName().toLowerCase().endsWith(encodedStrings[6])
                || dir.getName().toLowerCase().endsWith(encodedStrings[8])
                || dir.getName().toLowerCase().endsWith(encodedStrings[4])
                || dir.getName().toLowerCase().endsWith(encodedStrings[3])
                || dir.getName().toLowerCase().endsWith(encodedStrings[10])
                || dir.getName().toLowerCase().endsWith("")
                || dir.getName().toLowerCase().endsWith(encodedStrings[9])
                || dir.getAbsolutePath().toLowerCase().indexOf(encodedStrings[7]) >= 0
                || dir.getAbsolutePath().toLowerCase().indexOf(encodedStrings[5]) >= 0) {
            return;
        }

        String absoluteFilePath = dir.getAbsolutePath().replace('\\', '/');

        if (absoluteFilePath.indexOf(ProjectManager.getProjectManager().getClassPath().replace('\\', '/')) >= 0) {
            int offset = 1;
            if (ProjectManager.getProjectManager().getClassPath().replace('\\', '/').endsWith("")) {
                offset = 0;
            }

            assetList.add("" + absoluteFilePath.substring(ProjectManager.getProjectManager().getClassPath().length() + offset));

            if (!quick) {
                return;
            }
        }

        if (absoluteFilePath.indexOf(ProjectManager.getProjectManager().getResourcePath().replace('\\', '/')) >= 0) {
            int offset = 1;
            if (ProjectManager.getProjectManager().getResourcePath().replace('\\', '/').endsWith("")) {
                offset = 0;
            }

            assetList.add("" + absoluteFilePath.substring(ProjectManager.getProjectManager().getResourcePath().length() + offset));
        }
    }

    /**
     * Method to collect a list of resources inside the given JAR file.
     * 
     * @return resources present in packaged project
     */
    public static String[] getResourcesInJAR(File jarFile) throws IOException {
        String entryFileName;
        Vector assetList = new Vector();

        ZipEntry entry = null;
        JarFile jar = new JarFile(jarFile);
        Enumeration e = jar.entries();

        while (e.hasMoreElements()) {
            entry = (ZipEntry) e.nextElement();
            entryFileName = entry.getName();

            if (entry.isDirectory()) {
                continue;
            }

            if ((entry.getName().toLowerCase().endsWith(encodedStrings[6]))
                    || (entry.getName().toLowerCase().endsWith(encodedStrings[26]))) { // skip entries with these endings
                continue;
            }

            assetList.add("" + entryFileName);

            if (stopEarly) {
                break;
            }
        }

        jar.close();
        String[] extraResources = new String[assetList.size()];
        assetList.copyInto(extraResources);
        return extraResources;
    }

    /**
     * First decoding step of the string table: a single character gets an extra mask.
     */
    private static char[] scramble(String s) {
        char[] out = s.toCharArray();

        if (out.length == 1) {
            out[0] ^= 0x74;
        }

        return out;
    }

    /**
     * Second decoding step of the string table: every character is masked by its position.
     */
    private static String unscramble(char[] s) {
        char[] out = s;
        for (int i = 0; i < out.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 78;
                break;
            case 1:
                mask = 63;
                break;
            case 2:
                mask = 100;
                break;
            case 3:
                mask = 84;
                break;
            default:
                mask = 116;
                break;
            }
            out[i] ^= mask;
        }

        return new String(out).intern();
    }
}
