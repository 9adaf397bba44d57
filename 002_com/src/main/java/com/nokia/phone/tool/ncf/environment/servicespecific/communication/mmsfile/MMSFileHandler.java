/*
 * Reads and writes files for the NioWrapper base class. initReader opens the file set by
 * setInputFileName as the read channel. initWriter creates a new numbered file in the inbox folder
 * and registers it as the write channel. The raf and fc fields are shared by both directions, so
 * one handler holds at most one open file, and either close method releases it. The inbox path may
 * contain a _PRODUCT_HOME_ tag, which getFixedInbox resolves, so setInbox and setProductHome
 * should be called before initWriter.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.NioWrapper;
import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class MMSFileHandler extends NioWrapper {
    private String inputFileName;
    private String mbrInboxFolder;
    private RandomAccessFile raf;
    private FileChannel fc;
    private String fileNamePrefix;
    private String fileExtension;
    private String mbrInboxTemplate = "";
    private String mbrProductHome;

    /**
     * Needs inputFileName to be set first; if the file cannot be opened, the FileNotFoundException
     * is printed and then rethrown to the caller.
     */
    public void initReader() throws Exception {
        // Reader and writer share raf and fc, so any file left open by an earlier init is closed
        // before a new one is opened.
        if (fc != null) {
            try {
                raf.close();
                fc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            raf = new RandomAccessFile(inputFileName, "r");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            throw e1;
        }

        fc = raf.getChannel();
        super.setReadChannel(fc);
    }


    /**
     * The base class gets the home, and a local copy is kept because getFixedInbox uses it to
     * resolve the inbox path.
     */
    public void setProductHome(String home) {
        super.setProductHome(home);
        mbrProductHome = home;
    }

    /**
     * The file name is inbox + prefix + next number + "." + extension. For example, with inbox
     * "C:/in", prefix "mms", extension "txt" and existing mms1.txt and mms3.txt, it creates
     * "C:/in/mms4.txt".
     */
    public void initWriter() throws Exception {
        if (fc != null) {
            try {
                raf.close();
                fc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            //create an output stream
            String pre = "";
            String order = "";
            String ext = "";
            // The trimmed prefix is stored back into the field, so getFileOrderNumber matches and
            // strips it in trimmed form.
            if (fileNamePrefix != null) {
                fileNamePrefix = fileNamePrefix.trim();
                pre = fileNamePrefix;
            }

            if (fileExtension != null) {
                fileExtension = fileExtension.trim();
                // A blank extension adds no dot, so the file name ends with the number.
                if (!fileExtension.equals("")) {
                    ext = new StringBuffer().append(".").append(fileExtension).toString();
                }
            }

            // The number is worked out before the file is created, so the new file does not count
            // toward it.
            order = getFileOrderNumber();

            String newFileName = new StringBuffer().append(getFixedInbox()).append(pre).append(order).append(ext).toString();

            File outputFile = new File(newFileName);

            outputFile.createNewFile();

            raf = new RandomAccessFile(newFileName, "rw");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        fc = raf.getChannel();
        super.setWriteChannel(fc);
    }

    /**
     * Closes whatever file is open, whether it was opened by the reader or the writer, and nulls
     * the fields so the next init does not close them again.
     */
    public void closeWriter() {
        try {
            if (fc != null) {
                fc.close();
                fc = null;
            }

            if (raf != null) {
                raf.close();
                raf = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as closeWriter on the same shared fields.
     */
    public void closeReader() {
        try {

            if (fc != null) {
                fc.close();
                fc = null;
            }

            if (raf != null) {
                raf.close();
                raf = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the largest number after the prefix among the inbox files, plus one, as a string.
     * Files are listed by prefix only, because the extension passed is null. Names whose number
     * part does not parse are skipped, so mms2.txt, mms10.txt and mmsX.txt give "11". It returns
     * "1" when the folder cannot be listed.
     */
    private String getFileOrderNumber() {
        String inbox = getFixedInbox();
        File f = new File(inbox);
        String[] files = null;
        int largestNumber = 0;


        try {
            File dir = new File(inbox);
            FWFileNameFilter fileNameFilter = new FWFileNameFilter();
            files = fileNameFilter.getFileList(dir, fileNamePrefix, null);

            if (files == null) {
                return "1";
            }

            for (int i = 0; i < files.length; i++) {
                int beginIndex = 0;
                // A null prefix means the number starts at index 0.
                if (fileNamePrefix != null) {
                    beginIndex = fileNamePrefix.length();
                }

                String fileNumber;
                // With an extension set, the number ends at the first dot after the prefix, so
                // "mms12.txt" gives "12". Without one, the whole rest must be numeric, so
                // "mms5.bak" is skipped.
                if ((fileExtension != null) && !fileExtension.trim().equals("")) {
                    int endIndex = 0;
                    // A name with no dot after the prefix uses the rest of the name as its number.
                    if (files[i].indexOf(".", beginIndex) == -1) {
                        endIndex = files[i].length();
                    } else {
                        endIndex = files[i].indexOf(".", beginIndex);
                    }
                    fileNumber = files[i].substring(beginIndex, endIndex);
                } else {
                    fileNumber = files[i].substring(beginIndex);
                }

                try {
                    // Non-numeric parts, and numbers too large for an int, throw
                    // NumberFormatException and are ignored.
                    int number = new Integer(fileNumber).intValue();
                    if (number > largestNumber) {
                        largestNumber = number;
                    }
                } catch (NumberFormatException ne) {
                    //ignore
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return new Integer(largestNumber + 1).toString();
    }

    public void setInputFileName(String fileName) {
        inputFileName = fileName;
    }

    public String getInputFileName() {
        return inputFileName;
    }


    public void setInbox(String trgName) {
        mbrInboxFolder = trgName;
    }

    public String getInbox() {
        return mbrInboxFolder;
    }

    public String getInboxFileNamePrefix() {
        return fileNamePrefix;
    }

    public void setInboxFileNamePrefix(String value) {
        fileNamePrefix = value;
    }

    public String getInboxFileExtension() {
        return fileExtension;
    }

    public void setInboxFileExtension(String value) {
        fileExtension = value;
    }

    /**
     * Replaces the _PRODUCT_HOME_ tag in the inbox folder with the product
     * home, if both are present, and makes sure the path ends with a
     * separator ("/" is appended unless it already ends with "/" or "\").
     * @return the fixed inbox folder path string.
     */
    private String getFixedInbox() {
        String inboxFolder = mbrInboxFolder;
        // A null inbox is returned unchanged.
        if (inboxFolder != null) {
            int prHome = inboxFolder.indexOf("_PRODUCT_HOME_");
            if (prHome > -1 && mbrProductHome != null) {
                inboxFolder = NCFEnvUtils.replaceTag(inboxFolder, "_PRODUCT_HOME_", mbrProductHome);
            }
            if (!inboxFolder.endsWith("/") && !inboxFolder.endsWith("\\")) {
                inboxFolder = new StringBuffer().append(inboxFolder).append("/").toString();
            }
        }
        return inboxFolder;
    }
}
