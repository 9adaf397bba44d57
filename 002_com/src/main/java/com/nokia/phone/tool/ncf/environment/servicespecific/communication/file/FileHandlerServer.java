/*
 * Polls an outbox folder and starts a pipeline for each matching file it has not seen before. init
 * records the files already present so that they are never processed. start sets the running flag
 * that run loops on, so run returns at once unless start was called first; close clears the flag,
 * and the loop ends after its current pass. Every pipeline gets the same FileHandler, which is
 * pointed at the new file just before the pipeline is created.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file;

import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

import java.io.File;
import java.util.HashMap;

/**
 * Polls the outbox folder and creates a pipeline for each
 * newly found file.
 */
public class FileHandlerServer extends AbsCommunicationServer {
	
    /** The outbox folder path. */
    private String inputFileName;    
    /**
     * Used as a set of absolute paths already seen; entries are never removed, so a file that
     * reappears at the same path is not picked up again.
     */
    private HashMap foundFiles = new HashMap();
	private String fileNamePrefix = null;
	private String fileExtension = null;

	/**
	 * Volatile so that a close call made on another thread is seen by the run loop.
	 */
	private volatile boolean running = false;
    
	public void init() {
		try { 
			
			String prodHome = getProductHome();
	        // The communication handler must be a FileHandler, or this cast throws and init only
	        // prints the error.
	        FileHandler curFileHandler = (FileHandler)super.getCommunicationHandler();
	        // set the product home on the handler before it is used to replace the tag
	        curFileHandler.setProductHome(prodHome);
			
			String outboxFolder = inputFileName;
			// The tag is replaced only when it is present and a product home is known.
			int prHome = outboxFolder != null ?  outboxFolder.indexOf("_PRODUCT_HOME_") : -1;
			if(prHome > -1) {
				if(prodHome != null) {
					outboxFolder = NCFEnvUtils.replaceTag(outboxFolder, "_PRODUCT_HOME_", prodHome);
				}
			}
	
			File dir = new File(outboxFolder);
			FWFileNameFilter fileNameFilter = new FWFileNameFilter();
			String filesList[] = fileNameFilter.getFileList(dir, fileNamePrefix, fileExtension);
			// A null listing, for example when the folder does not exist yet, records nothing, and
			// run picks up those files later.
			if ((filesList != null) && (filesList.length > 0)) {
				for (int i = 0; i < filesList.length; i++) {
					File file = new File(outboxFolder + File.separator + filesList[i]);
					String absolutePath = file.getAbsolutePath();
					foundFiles.put(absolutePath, absolutePath);
				}
			}
		}
		catch(Exception e) {
		 	e.printStackTrace();		
		}
	}

	public void start() {
		running = true;
	}

	public void close() {
		running = false;
	}

	/**
	 * Each pass rebuilds the folder path, so a change in product home or outbox takes effect on
	 * the next poll.
	 */
	public void run() {
		while(running) {
			try {
				
				String prodHome = getProductHome();
				String outboxFolder = inputFileName;
				int prHome = outboxFolder != null ? outboxFolder.indexOf("_PRODUCT_HOME_") : -1;
				if(prHome > -1) {
					if(prodHome != null) {
						outboxFolder = NCFEnvUtils.replaceTag(outboxFolder, "_PRODUCT_HOME_", prodHome);
					}
				}
		
				File dir = new File(outboxFolder);
				FWFileNameFilter fileNameFilter = new FWFileNameFilter();
				String filesList[] = fileNameFilter.getFileList(dir, fileNamePrefix, fileExtension);
				if ((filesList != null) && (filesList.length > 0)) {
					for (int i = 0; i < filesList.length; i++) {
						File file = new File(outboxFolder + File.separator + filesList[i]);
						String absolutePath = file.getAbsolutePath();
						// The absolute path is the key, so the same file reached through different
						// relative spellings is still seen as one file.
						if(foundFiles.containsKey(absolutePath) == false) {
							foundFiles.put(absolutePath, absolutePath);
							createPipeline(absolutePath);
						}
					}
				}
				

	
				// sleep for 2 seconds
				Thread.sleep(2000);
			}
			catch(Exception e) {
				// After any failure the loop waits 5 seconds rather than 2 before it polls again.
				try {
					Thread.sleep(5000);
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
	 	        e.printStackTrace();
			}
        }
	}
	
	/**
	 * The same handler object is reused for every file, so its input file name is set immediately
	 * before the pipeline is created with this server's alias, registry and content settings.
	 */
	private void createPipeline(String filePath) {
		
        AbsCommunicationHandler curComHandler = super.getCommunicationHandler();
        ((FileHandler)curComHandler).setInputFileName(filePath);
        super.createPipeline(getAliasId(),
                 			 getAliasRegistryId(),
                 			 getContentType(),
                 			 getContentVersion(),
                 			 curComHandler);       
	}
	
	/**
	 * Sets the outbox folder path.
	 * @param fileName String, folder path.
	 */
	public void setOutbox(String fileName) {
		inputFileName = fileName;
	}
	
	public String getOutbox() {
		return inputFileName;
	}

	public String getOutboxFileExtension() {
		return fileExtension;
	}

	public String getOutboxFileNamePrefix() {
		return fileNamePrefix;
	}

	public void setOutboxFileExtension(String string) {
		fileExtension = string;
	}

	public void setOutboxFileNamePrefix(String string) {
		fileNamePrefix = string;
	}

 
}
