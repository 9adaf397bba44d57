package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.FWFileNameFilter;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.NioWrapper;
import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * Writes numbered files into the inbox folder through the write channel
 * of NioWrapper.
 *
 * @see com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.NioWrapper
 */
public class FileHandler extends NioWrapper {
  private String inputFileName;
  private String mbrInboxFolder;
  private RandomAccessFile raf;
  private FileChannel fc;
  private String fileNamePrefix;
  private String fileExtension;
  private String mbrProductHome;

  public void initReader() {
  }

  /**
   * Closes any file left open by an earlier call, so each call starts a new numbered file. The new
   * file's channel becomes the write channel of NioWrapper.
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
      String pre = "";
      String order = "";
      String ext = "";
      if (fileNamePrefix != null) {
        // The trimmed prefix is stored back before getFileOrderNumber runs, because that method
        // uses the prefix length to cut the number out of each name.
        fileNamePrefix = fileNamePrefix.trim();
        pre = fileNamePrefix;
      }
      if (fileExtension != null) {
        fileExtension = fileExtension.trim();
        if (!fileExtension.equals("")) {
          ext = "." + fileExtension;
        }
      }
      // The number is one above the highest already in the inbox. For example, with prefix "msg",
      // extension "xml" and existing msg1.xml and msg4.xml, the new file is msg5.xml.
      order = getFileOrderNumber();
      // getFixedInbox always ends a non-null folder with a separator, so plain concatenation gives
      // a path inside the folder.
      String newFileName = getFixedInbox() + pre + order + ext;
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
   * Lists the files in the Inbox folder according to the prefix filter and
   * returns the next order number, one above the highest found.
   * @return The number to use in file name without prefix and extension
   */
  private String getFileOrderNumber() {
    // The number is the text after the prefix. With an extension set, it ends at the next dot.
    // Names whose middle part is not an integer are skipped, so a folder without numbered files
    // gives "1".
    String inboxFolder = getFixedInbox();
    File dirTmp = new File(inboxFolder);
    String[] files = null;
    int largestNumber = 0;
    try {
      File dir = new File(inboxFolder);
      FWFileNameFilter fileNameFilter = new FWFileNameFilter();
      files = fileNameFilter.getFileList(dir, fileNamePrefix, null);

      // A null listing counts as an empty inbox.
      if (files == null) {
        return "1";
      }
      for (int i = 0; i < files.length; i++) {
        int beginIndex = 0;
        if (fileNamePrefix != null) {
          beginIndex = fileNamePrefix.length();
        }
        String fileNumber =  null;
        if (fileExtension != null && !fileExtension.trim().equals("")) {
          int endIndex = 0;
          // A name without a dot after the prefix has no extension to strip, so its whole
          // remainder is taken.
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
          Integer number = new Integer(fileNumber);
          if (number.intValue() > largestNumber) {
            largestNumber = number.intValue();
          }
        } catch (java.lang.NumberFormatException ne) {
          //Do nothing. we try only to find order numbers
        }
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }

    return new Integer(largestNumber + 1).toString();
  }


  //****************************
  // Input and Output file names
  //****************************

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
     * Keeps its own copy for resolving the _PRODUCT_HOME_ tag in getFixedInbox.
     */
    public void setProductHome(String home) {
        super.setProductHome(home);
        mbrProductHome= home;
    }

  /**
   * Returns null when no inbox is set. The tag is resolved only if a product home is known. A
   * trailing "/" is added unless the path already ends with "/" or "\", so "in" becomes "in/".
   */
  private String getFixedInbox(){
    String inboxFolder=mbrInboxFolder;
    if (inboxFolder != null) {
      int prHome = inboxFolder.indexOf("_PRODUCT_HOME_");
      if (prHome > -1 && mbrProductHome != null) {
        inboxFolder = NCFEnvUtils.replaceTag(
            inboxFolder, "_PRODUCT_HOME_", mbrProductHome);
      }
      if (!inboxFolder.endsWith("/") && !inboxFolder.endsWith("\\")) {
        inboxFolder = inboxFolder + "/";
      }
    }
    return inboxFolder;
  }
}
