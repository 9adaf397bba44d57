package com.nokia.phone.tool.ncf.environment.util;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.MmsUtils;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMDecoderException;
import com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec.MMMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

/**
 * This class implements the utility methods for NCF environment operations.
 */
public class NCFEnvUtils {


    /**
     * Checks whether byte arrays have same content.
     * If byte arrays have not same content then returns false.
     * If byte arrays have same content then returns true.
     * Null check/length checks are done also.
     *
     * @param byteArray1Param : first byte array instance.
     * @param byteArray2Param : second byte array instance.
     * @return true/false
     */
    public static boolean isSameContent(byte[] byteArray1Param, byte[] byteArray2Param) {
        // Both arrays must be non-null, non-empty and of equal length, so two empty arrays or two
        // nulls give false.
        if (byteArray1Param == null || byteArray2Param == null ||
                byteArray1Param.length <= 0 || byteArray2Param.length <= 0 ||
                byteArray1Param.length != byteArray2Param.length) {
            return false;
        }
        for (int ii = 0; ii < byteArray1Param.length; ii++) {
            if (byteArray1Param[ii] != byteArray2Param[ii]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether substring is included in the given source string.
     *
     * @param sourceStringParam  target to search.
     * @param textToSearchParam : text to search.
     * @return true/false
     */
    public static boolean isContainingString(String sourceStringParam, String textToSearchParam) {
        // sourceStringParam must not be null. An empty textToSearchParam always matches.
        if (sourceStringParam.indexOf(textToSearchParam) != -1) {
            return true;
        }
        return false;
    }

    /**
     * Gets byte as hexadecimal String.
     * 
     * @param byteParam
     *            byte to convert int.
     * @return String.
     */
    public static String getByteAsHexString(int byteParam) {
        // Only the low 8 bits of byteParam are kept, so 0x1FF and -1 both give "0xff".
        return getByteArrayAsHexString(new byte[] { (byte) byteParam }, 0, 1);
    }

    /**
     * Gets byte array as hexadecimal String.
     * 
     * @param byteArrayParam
     *            byte array.
     * @return String.
     */
    public static synchronized String getByteArrayAsHexString(
            byte[] byteArrayParam) {
        // A null array gives null here, while the three-argument form gives an empty string.
        if (byteArrayParam != null) {
            return getByteArrayAsHexString(byteArrayParam,
                    byteArrayParam.length);
        }
        return null;
    }

    /**
     * Returns hexadecimal byte array as String.
     *
     * @param byteArrayParam : byte array parameter.
     * @param byteCountParam : byte count parameter.
     */
    public static synchronized String getByteArrayAsHexString(final byte[] byteArrayParam,
            final int byteCountParam) {
        return getByteArrayAsHexString(byteArrayParam, 0, byteCountParam);
    }

    /**
     * Gets byte array as hexadecimal String.
     * 
     * @param byteArrayParam
     *            byte array parameter.
     * @param startIndexParam
     *            start index parameter.
     * @param lengthParam
     *            length parameter
     * @return hexadecimal string
     */
    public static synchronized String getByteArrayAsHexString(
            final byte[] byteArrayParam, final int startIndexParam,
            final int lengthParam) {
        // Each byte takes at most six characters ("0xNN, "), so the buffer never grows. For {0x0A,
        // (byte) 0xFF} the result is "0x0a, 0xff", in lowercase. startIndexParam + lengthParam
        // must not pass the array end, or indexing throws.
        StringBuffer curRetVal = new StringBuffer(6 * lengthParam);
        String curString = null;
        int curUnsignedByte = 0;
        if (byteArrayParam != null) {
            for (int ii = startIndexParam; ii < startIndexParam + lengthParam; ii++) {
                curUnsignedByte = getAsUnsignedByteValue(byteArrayParam[ii]);
                // Values below 0x10 are padded to two digits, so 0x5 prints as "0x05".
                if (curUnsignedByte < 0x10) {
                    curString = new StringBuffer("0x0").append(
                            Integer.toHexString(curUnsignedByte)).toString();
                }
                else {
                    curString = new StringBuffer("0x").append(
                            Integer.toHexString(curUnsignedByte)).toString();
                }
                curRetVal.append(curString);
                // The separator goes only between entries, never after the last one.
                if (ii < startIndexParam + lengthParam - 1) {
                    curRetVal.append(", ");
                }
            }
        }
        return curRetVal.toString();
    }

    /**
     * Copies the content of the buffer up to its current position into a
     * new byte array. The position of the buffer is left unchanged.
     * 
     * @param bufferParam
     *            ByteBuffer
     * @return byte[]
     */
    public static byte[] getAsByteArray(ByteBuffer bufferParam) {
        // Bytes from index 0 up to the current position are copied, whatever the limit is.
        int curSize = bufferParam.position();
        byte[] retVal = new byte[curSize];
        // rewind also discards any mark, and the mark is not restored.
        bufferParam.rewind();
        bufferParam.get(retVal);
        bufferParam.position(curSize); // Restore the original position.

        return retVal;
    }

    /**
     * Returns byte value as unsigned value, for example 0xFF ->255
     * 
     * @param byteParam
     *            byte parameter.
     * @return unsigned byte value.
     */
    public static int getAsUnsignedByteValue(byte byteParam) {
        // Masking drops the sign extension: (byte) 0xFF is -1 as a byte and 255 here.
        return byteParam & 0xff;
    }

    /**
     * Replaces from string to to string in given string.
     * 
     * @param stringToReplaceParam
     *            string where to replace.
     * @param fromParam
     *            replace from string.
     * @param toParam
     *            replace to string.
     * @return modified string.
     */
    public static String replaceTag(String stringToReplaceParam,
            String fromParam, String toParam) {
        String retVal = null;
        // stringToReplaceParam must not be null. This check reads fromParam literally, but
        // replaceAll below reads it as a regular expression.
        if (stringToReplaceParam.indexOf(fromParam) == -1) {
            retVal = stringToReplaceParam;
        }
        else {
            // Backslashes are special in the replacement of replaceAll, so they
            // are swapped to slashes before and turned back to backslashes after.
            toParam = toParam.replace('\\', '/');
            retVal = stringToReplaceParam.replaceAll(fromParam, toParam);
            // Every slash in the result becomes a backslash, including slashes already in
            // stringToReplaceParam. Example: "a/<root>" with "<root>" -> "C:\ncf" gives
            // "a\C:\ncf".
            retVal = retVal.replace('/', '\\');
        }
        return retVal;
    }

    /**
     * This method merges entries of two specified jars.
     *
     * @param srcJarPath : source jar = entries to be added
     * @param targetJarPath : target jar where entries to be added
     */
    public static synchronized void combineJars(String srcJarPath, String targetJarPath) {
        FileOutputStream streamOut = null;
        JarOutputStream jarOut = null;
        JarFile trgJar = null;
        JarFile srcJar = null;
        try {
            // create temporary jar...
            int sep = targetJarPath.lastIndexOf(File.separator);
            String tmpJarPath = new StringBuffer(targetJarPath.substring(0, (sep + 1))).
                append("tmp_jar.jar").toString();
            File tmpFile = new File(tmpJarPath);
            tmpFile.createNewFile();
            streamOut = new FileOutputStream(tmpFile);
            jarOut = new JarOutputStream(streamOut);

            String entryName = null;
            InputStream entryStream = null;
            JarEntry entry = null;
            byte[] buffer = new byte[1024];
            int bytesRead = 0;

            // Target entries are copied first, unchanged.
            trgJar = new JarFile(targetJarPath);
            Enumeration trgEnum = trgJar.entries();
            while (trgEnum.hasMoreElements()) {
                entry = (JarEntry) trgEnum.nextElement();
                entryStream = trgJar.getInputStream(entry);
                jarOut.putNextEntry(new JarEntry(entry.getName()));
                while ((bytesRead = entryStream.read(buffer)) != -1) {
                    jarOut.write(buffer, 0, bytesRead);
                }
            }

            srcJar = new JarFile(srcJarPath);
            Enumeration srcEnum = srcJar.entries();
            while (srcEnum.hasMoreElements()) {
                entry = (JarEntry) srcEnum.nextElement();
                entryName = entry.getName();
                // Target entries win, so a source entry whose name is already in the target is
                // skipped and no duplicate name is written. trgJar must stay open until this loop
                // ends.
                if (trgJar.getEntry(entryName) != null) { // if entry exist in target
                    continue;
                }
                entryStream = srcJar.getInputStream(entry);
                jarOut.putNextEntry(new JarEntry(entry.getName()));
                while ((bytesRead = entryStream.read(buffer)) != -1) {
                    jarOut.write(buffer, 0, bytesRead);
                }
            }

            // The temporary jar is closed before the rename so that the jar is fully written.
            jarOut.close();

            trgJar.close();
            srcJar.close();

            File target = new File(targetJarPath);
            // Both jars are closed above, so the target file can be removed before the temporary
            // jar takes its name.
            target.delete();
            tmpFile.renameTo(new File(targetJarPath));
        }
        catch (Exception ex) {
            // Failures are only printed, and no exception reaches the caller.
            System.out.println("Failed to combine jars!!!\nTarget:" + targetJarPath +
                                "\nSource:" + srcJarPath + "\nREASON: " + ex.getMessage());
        }
        finally {
            try {
                if (jarOut != null) {
                    jarOut.close();
                }
            } catch (IOException ioe) {
                // Ignored, the stream below is still closed.
            }
            try {
                if (streamOut != null) {
                    streamOut.close();
                }
            } catch (IOException ioe) {
                // Ignored.
            }
            try {
                if (trgJar != null) {
                    trgJar.close();
                }
            } catch (IOException ioe) {
                // Ignored.
            }
            try {
                if (srcJar != null) {
                    srcJar.close();
                }
            } catch (IOException ioe) {
                // Ignored.
            }
        }
    }

    /**
     * Copies file from given location to another location.
     *
     * @param inputFilenameParam : input filename to copy.
     * @param outputFilenameParam : output filename which is to written.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void copyFile(final String inputFilenameParam,
                                final String outputFilenameParam) throws FileNotFoundException, IOException {
        File curInputFile = new File(inputFilenameParam);
        File curOutputFile = new File(outputFilenameParam);

        // Check existing of input file
        if (!curInputFile.exists()) {
            throw new FileNotFoundException("File " + inputFilenameParam + " does not exist.");
        }

        // Check that path which is copied are not same.
        if (!curInputFile.getAbsoluteFile().equals(curOutputFile.getAbsoluteFile())) {
            // Check existing of target dir
            String curTargetPath = curOutputFile.getAbsoluteFile().getParent();
            File curTargerDirFile = new File(curTargetPath);
            if (!curTargerDirFile.exists()) {
                try {
                    // mkdir creates one level only, so the parent of the target directory must
                    // already exist.
                    curTargerDirFile.mkdir();
                } catch (SecurityException se) {
                    // If copy fails
                    throw new IOException("Creation of directory " + curTargetPath +
                            " is not allowed. " + "Failed to copy " + inputFilenameParam + " to " +
                            outputFilenameParam + ".");
                }
            }

            // Do copying
            FileInputStream curFileInputStream = new FileInputStream(curInputFile);
            FileOutputStream curFileOutputStream = null;
            try {
            try {
                // An existing output file is truncated and overwritten.
                curFileOutputStream = new FileOutputStream(curOutputFile);
            }
            catch (Exception ex) {
                throw new IOException("Failed to copy " + inputFilenameParam + " to " +
                        outputFilenameParam + ". " + ex.toString());
            }

            byte[] curBuffer = new byte[1024];
            int curByteCount = 0;
            while ((curByteCount = curFileInputStream.read(curBuffer)) != -1) {
                curFileOutputStream.write(curBuffer, 0, curByteCount);
            }

            }
            finally {
                // Close files
                try {
                    curFileInputStream.close();
                }
                finally {
                    if (curFileOutputStream != null) {
                        curFileOutputStream.close();
                    }
                }
            }
        }
    }

    /**
     * This methods checks if the source directory has certain types of files and if also
     * the missing of some kind of pair-files are found these "second level file" are copied
     * from the destination to source too.
     * @param fileArrayParam : file array to check.
     * @param targetExtensionParam : target file extension.
     * @param pairExtensionParam : pair file extension.
     * @return File[]
     */
    public static File[] addPairingFilesIfNotExist(final File[] fileArrayParam,
            final String targetExtensionParam, final String pairExtensionParam) {
        Vector curVector = new Vector();

        // targetExtensionParam is matched against the lowercased path, so it must be given in
        // lowercase. Pair names are compared case-sensitively. Example: for "dir/song.ABC" with
        // ".abc" and ".def", the pair searched is "dir/song.def".
        for (int ii = 0; ii < fileArrayParam.length; ii++) {
            // Check the source file name
            if (fileArrayParam[ii].getPath().toLowerCase().endsWith(targetExtensionParam)) {
                String curPairToSearch = fileArrayParam[ii].getPath();
                curPairToSearch = curPairToSearch.substring(0,
                        curPairToSearch.length() - targetExtensionParam.length());
                curPairToSearch = new StringBuffer(curPairToSearch).
                    append(pairExtensionParam).toString();

                boolean curFound = false;
                for (int jj = 0; jj < fileArrayParam.length; jj++) {
                    String curCompareFileName = fileArrayParam[jj].getPath();
                    if (curCompareFileName.equals(curPairToSearch)) {
                        curFound = true;
                        break;
                    }
                }

                // Check if hit was found in source dir
                if (curFound == false) {
                    // A pair counts as missing only if it is absent from the array, and it is
                    // added only if it exists on disk.
                    File curPairFile = new File(curPairToSearch);
                    if (curPairFile.exists()) {
                        // Pair file is found
                        curVector.add(curPairFile);
                    }
                }
            }
        }

        File[] retVal = null;
        if (curVector.size() > 0) {
            // Added pair files come first, followed by all given files in their order. With
            // nothing added, the same array instance is returned.
            for (int ii = 0; ii < fileArrayParam.length; ii++) {
                curVector.add(fileArrayParam[ii]);
            }
            retVal = new File[curVector.size()];
            curVector.copyInto(retVal);
        }
        else {
            retVal = fileArrayParam;
        }
        return retVal;
    }
    /**
     * This method parses relative path compared to current Home Path, which is set to
     * the Java Environment.
     * @param pathParam : Absolute path to be parsed.
     * @return Paths after given Home Path's path entry as String.
     */
    public static String parseRelativePathComparedToHomePath(final String pathParam) {
        return parseRelativePath(pathParam, NCFCoreResources.getNCFHomeDirectoryName());
    }

    /**
     * This method parses relative path.
     *
     * @param pathParam : given path
     * @param homePathParam : ncf home path or set of arbitrary text
     * @return relative path
     */
    public static String parseRelativePath(final String pathParam, final String homePathParam) {
        String retVal = pathParam;
        if (pathParam == null || homePathParam == null) {
            return retVal;
        }
        else if (pathParam.toLowerCase().indexOf(homePathParam.toLowerCase()) >= 0) {
            // The match ignores case and may lie anywhere in the path, but the cut is made at the
            // home path length from index 0, so paths are expected to start with the home path.
            // Example: "C:\ncf\lib\a.jar" with home "c:\ncf" gives "lib\a.jar".
            int curIndex = homePathParam.length();
            // A path no longer than the home path is returned unchanged. The home path plus one
            // separator gives "".
            if (pathParam.length() > curIndex) {
                // Skip the path separator.
                if (pathParam.charAt(curIndex) == '/' || pathParam.charAt(curIndex) == '\\') {
                    curIndex++;
                }
                if (pathParam.length() > curIndex) {
                    retVal = pathParam.substring(curIndex);
                }
                else {
                    retVal = "";
                }
            }
        }
        return retVal;
    }

    /**
     * Returns integration native folder name by given product name.
     * @param productName Actual product name.
     * @return Integration folder name for native path.
     */
    public static String getIntegrationFolderName(String productName) {
        String retVal = null;
        // If name does not contain, spaces.
        if (productName.indexOf(" ") == -1) {
            retVal = productName;
        }
        else {
            // productName must not be null. Example: "Phone Model 1" becomes "Phone_Model_1".
            retVal = new String(productName);
            retVal = retVal.replace(' ', '_');
        }
        return retVal;
    }

    /**
     * Clears address informations from MMS message and sets the target for it.
     * @param mmsMessageByteArrayParam : MMS messages whose addresses will be cleared.
     * @param targetIdArrayParam : Additional addresses for the MMS messages.
     * @return byte[] : MMS Message whose addresses removed and reset (can be null)
     * @throws IOException : if any error occurs.
     */
    public static byte[] clearMMSAddressInformationAndSetTarget(final byte[] mmsMessageByteArrayParam,
                                                         final String[] targetIdArrayParam)
            throws IOException {
        byte[] retVal = null;

        // Decode base message
        try {
            // Decoding failures become IOException. A null target array throws
            // NullPointerException after decoding.
            MMMessage curMMSMessage = MmsUtils.decodeMmmessage(mmsMessageByteArrayParam);
            // Clear mms address informations.
            curMMSMessage.clearBcc();
            curMMSMessage.clearCc();
            curMMSMessage.clearTo();
            // To, Cc, Bcc and sender are all emptied before the new recipients are added, so only
            // targetIdArrayParam remain as recipients.
            curMMSMessage.setFrom("");
            // Add target ids for the message
            for (int ii = 0; ii < targetIdArrayParam.length; ii++) {
                curMMSMessage.addToAddress(targetIdArrayParam[ii]);
            }
            // Encode it.
            retVal = MmsUtils.encodeMmmessage(curMMSMessage);
        }
        catch (MMDecoderException ex) {
            ex.printStackTrace();
            // If error occurs throw exception
            throw new IOException("Failed to clear address informations from MMS Message!");
        }

        return retVal;
    }

    /**
     * Adds MMS Message target ids.
     * @param mmsMessageByteArrayParam : MMS messages whose addresses will be cleared.
     * @param targetIdArrayParam : Additional addresses for the MMS messages.
     * @return byte[] : MMS Message whose addresses are added. (can be null)
     * @throws IOException : if any error occurs.
     */
    public static byte[] addMMSMessageTargets(final byte[] mmsMessageByteArrayParam,
                                              final String[] targetIdArrayParam)
            throws IOException {
        byte[] retVal = null;

        // Decode base message
        try {
            MMMessage curMMSMessage = MmsUtils.decodeMmmessage(mmsMessageByteArrayParam);
            // Add target ids for the message
            for (int ii = 0; ii < targetIdArrayParam.length; ii++) {
                // New addresses are appended, and recipients already in the message are kept.
                curMMSMessage.addToAddress(targetIdArrayParam[ii]);
            }
            // Encode it.
            retVal = MmsUtils.encodeMmmessage(curMMSMessage);
        }
        catch (MMDecoderException ex) {
            // If error occurs throw exception
            throw new IOException("Failed to add message targets for the MMS message!");
        }

        return retVal;
    }

    /**
     * Sets MMS Message sender
     * @param mmsMessageByteArrayParam : addresses will be cleared.
     * @param fromIdArrayParam : address for the sender.
     * @return byte[] : MMS Message with address sender. (can be null)
     * @throws IOException : if any error occurs.
     */
    public static byte[] setMMSMessageSender(final byte[] mmsMessageByteArrayParam,
                                             final String fromIdArrayParam)
            throws IOException {
        byte[] retVal = null;

        // Decode base message
        try {
            MMMessage curMMSMessage = MmsUtils.decodeMmmessage(mmsMessageByteArrayParam);
            // Only the sender changes, and recipients are kept as decoded.
            curMMSMessage.setFrom(fromIdArrayParam);
            // Encode it.
            retVal = MmsUtils.encodeMmmessage(curMMSMessage);
        }
        catch (MMDecoderException ex) {
            // If error occurs throw exception
            throw new IOException("Failed to add message targets for the MMS message!");
        }

        return retVal;
    }

    /**
     * This method checks category of the product.
     *
     * @param resourceParam : resources instance to check.
     * @return int : 1 for hardware products, otherwise 0.
     */
    public static int getProductCategory(final AbsEnvironmentResources resourceParam) {
        int retVal = 0;

        try {
            retVal = 0;
            // Any exception, including missing product data or category, leaves the default 0. The
            // comparison ignores case.
            String curCategory = resourceParam.getProductData().getCategory();
            if (curCategory.equalsIgnoreCase("Products/Hardware")) {
                retVal = 1;
            }
        }
        catch (Exception ex) {
            // Return default category.
        }

        return retVal;
    }
}
