/*
 * Reads from or writes to files through a FileChannel that is passed to the NioWrapper base.
 * initReader opens inputFileName for reading. initWriter creates a new file in the inbox folder
 * named prefix + order number + extension, where the number is one more than the largest number
 * already used by files with that prefix. Reader and writer share the raf and fc fields, so one
 * file is open at a time, and each init closes the file left open before. The inbox path may
 * contain the _PRODUCT_HOME_ tag, which is replaced with the value given to setProductHome.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket.NioWrapper;
import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class FileHandler extends NioWrapper {

	private String inputFileName;
	private String mbrInboxFolder;
	
	private RandomAccessFile raf;
  	private FileChannel     fc;
  	private String fileNamePrefix;
  	private String fileExtension;
  	
  	private String  mbrInboxTemplate    = "";
  	private String mbrProductHome;
  	
  	
  	/**
  	 * Closes any file still open, then opens inputFileName and registers its channel with the base
  	 * class as the read channel.
  	 */
  	public void initReader() {
 	    if(fc != null) {
			try {
				raf.close(); 
				fc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
 	    }
 		try {
 			raf = new RandomAccessFile(inputFileName, ""); 		
     	} catch (FileNotFoundException e) {				
			e.printStackTrace();
 		}
 	    fc = raf.getChannel();
 	    super.setReadChannel(fc);
	
	}
  	
  	/**
  	 * Kept here as well because getFixedInbox needs the product home to replace the inbox tag.
  	 */
  	public void setProductHome(String home) {
  		super.setProductHome(home);
  		this.mbrProductHome = home;
  	}
  	public void initWriter() throws Exception {
 		if(fc != null) {
			try {
				raf.close(); 
				fc.close();				
			} catch (IOException e) {
				e.printStackTrace();
			}
 		}
 		String newFileName = "";
 		try {
 			String pre = "";
 			String order = "";
 			String ext = "";
 			// Prefix and extension are trimmed in place, so the stored fields and the later
 			// getFileOrderNumber call use the trimmed values.
 			if (fileNamePrefix != null) {
				fileNamePrefix = fileNamePrefix.trim();
				pre = fileNamePrefix;
			}
 			if (fileExtension != null) {
				fileExtension = fileExtension.trim();
				// A dot is added only for a nonblank extension, e.g. prefix "msg", order number 4
				// and extension "xml" give inbox + "msg4.xml".
				if(!fileExtension.equals("")) {
					ext = "." + fileExtension;
				}
			}
			order = getFileOrderNumber();
			newFileName = getFixedInbox() + pre +  order + ext;
 			File outputFile = new File(newFileName);
			outputFile.createNewFile();
 			raf = new RandomAccessFile(newFileName, ""); 		
    	
		} catch (Exception e) {
			 String logMessage = "File " + newFileName 
			                         + " does not exists or can not be created";
			 throw new Exception(logMessage);			
		} 	    	
		fc = raf.getChannel();
		super.setWriteChannel(fc);
	}
	
  	
  	/**
  	 * Nulling both fields lets the next initReader or initWriter skip closing; closeReader below
  	 * does the same.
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
     * Lists the inbox by prefix only, strips the prefix and, when an extension is set, everything
     * from the first dot, and parses the rest as an integer. For example, msg2.xml, msg10.xml and
     * msgA.xml with prefix "msg" give 2, 10 and a skipped "A", so "11" is returned. An empty or
     * failed listing gives "1".
     */
    private String getFileOrderNumber() {
		String inbox = getFixedInbox();
    	File file = new File(inbox);
    	String[] files = null;
		int largestNumber = 0;
    	try {
   			File dir = new File(inbox);
   			FWFileNameFilter fileNameFilter = new FWFileNameFilter();
					
   	    	files = fileNameFilter.getFileList(dir,fileNamePrefix,null);
			if(files == null) return "1";
    		
			for ( int i=0; i<files.length; i++ ) {
			 	int beginIndex = 0;
				if(fileNamePrefix != null) 
				{
					beginIndex = fileNamePrefix.length();	
				}
				
				String fileNumber;		
				if(fileExtension != null && (!fileExtension.trim().equals("") ) ) {
				int endIndex = 0;	
					if(files[i].indexOf(".") ==  -1){
						endIndex = files[i].length();
					} else{
						endIndex = files[i].indexOf("."); 
					}
						fileNumber = files[i].substring(beginIndex, endIndex);
					} else{
						fileNumber = files[i].substring(beginIndex);					
				 }	
					
					
					try {
						int number = new Integer(fileNumber).intValue();
					 	if ( number > largestNumber ) {
					 		largestNumber = number;
					 	}
				 	} catch (NumberFormatException ne) {
		
				 	}
			  }
			} catch (FileNotFoundException e) {			
			    e.printStackTrace();
		    } 	
		 	String currentMaxNumber = new Integer(largestNumber + 1).toString(); 
			return currentMaxNumber;
	}

    /**
     * Sets the input filename.
     * @param fileName String, input filename.
     */
    public void setInputFileName(String fileName) {
        inputFileName = fileName;
    }
    
    public String getInputFileName() {
    	return inputFileName;
    }
    
    /**
	 * Sets the output folder path.
	 * @param trgName String, folder path.
	 */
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
	 * A null folder is returned as null. Otherwise a "/" is added unless the path already ends in
	 * "/" or "\", e.g. "data/in" becomes "data/in/", so file names can be appended directly.
	 */
	private String getFixedInbox() {
		String inboxFolder = mbrInboxFolder;
		if(inboxFolder != null) {
			int prHome = inboxFolder.indexOf("_PRODUCT_HOME_");
			if(prHome > -1) {
				if(mbrProductHome != null) {
					inboxFolder = NCFEnvUtils.replaceTag(inboxFolder, "_PRODUCT_HOME_", mbrProductHome);
				}
			}
			if((!inboxFolder.endsWith("/")) &&  (!inboxFolder.endsWith("\\")))  {
				inboxFolder += "/";
			}
		}
		return inboxFolder;
	}
}
