/*
 * Watches an outbox folder and starts a pipeline for each file that appears in it. init records
 * the files already present so they are not handed on. While running is true, run lists the folder
 * every two seconds, filtered by prefix and extension. Each absolute path not seen before is
 * recorded and passed to createPipeline, which points the shared MMSFileHandler at that file.
 * start must set running before run is entered, and close ends the loop after its current pass.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile;

import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

import java.io.File;
import java.util.HashMap;

public class MMSFileServer extends AbsCommunicationServer {
    private String inputFileName;
    /**
     * Used as a set of absolute paths, with each key mapped to itself. Entries are never removed,
     * so a file that is deleted and later recreated under the same name starts no new pipeline.
     */
    private HashMap foundFiles = new HashMap();
    private String fileNamePrefix = null;
    private String fileExtension = null;
    /**
     * Volatile, so that close called from another thread stops the polling loop.
     */
    private volatile boolean running = false;

    public void init() {

        try {
            String prodHome = getProductHome();
            // The handler must be an MMSFileHandler. Any failure here is printed, and no files are
            // recorded as seen.
            MMSFileHandler curFileHandler = (MMSFileHandler)super.getCommunicationHandler();
            curFileHandler.setProductHome(prodHome);

            String outboxFolder = inputFileName;
            // The _PRODUCT_HOME_ tag is replaced only when the folder contains it and a product
            // home is set.
            int prHome = outboxFolder != null ? outboxFolder.indexOf("_PRODUCT_HOME_") : -1;
            if (prHome > -1 && prodHome != null) {
                outboxFolder = NCFEnvUtils.replaceTag(outboxFolder, "_PRODUCT_HOME_", prodHome);
            }
            File dir = new File(outboxFolder);
            FWFileNameFilter fileNameFilter = new FWFileNameFilter();
            String[] filesList = fileNameFilter.getFileList(dir, fileNamePrefix, fileExtension);
            // A folder that cannot be listed gives null, so nothing is recorded. Any files present
            // at that point are treated as new by run later on.
            if (filesList != null && filesList.length > 0) {

                for (int i = 0; i < filesList.length; i++) {
                    // Absolute paths are used so that init and run produce identical keys for the
                    // same file.
                    File file = new File(new StringBuffer().append(outboxFolder).append(File.separator).append(filesList[i]).toString());
                    String absolutePath = file.getAbsolutePath();
                    foundFiles.put(absolutePath, absolutePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void start() {
        running = true;
    }

    public void close() {
        running = false;
    }

    public void run() {

        while (running) {
            try {
                String prodHome = getProductHome();
                String outboxFolder = inputFileName;
                int prHome = outboxFolder != null ? outboxFolder.indexOf("_PRODUCT_HOME_") : -1;
                if (prHome > -1 && prodHome != null) {
                    outboxFolder = NCFEnvUtils.replaceTag(outboxFolder, "_PRODUCT_HOME_", prodHome);
                }
                File dir = new File(outboxFolder);
                FWFileNameFilter fileNameFilter = new FWFileNameFilter();
                String[] filesList = fileNameFilter.getFileList(dir, fileNamePrefix, fileExtension);
                if (filesList != null && filesList.length > 0) {
                    for (int i = 0; i < filesList.length; i++) {
                        File file = new File(new StringBuffer().append(outboxFolder).append(File.separator).append(filesList[i]).toString());
                        String absolutePath = file.getAbsolutePath();

                        // Only files not yet recorded start a pipeline, and each is recorded
                        // before its pipeline is created.
                        if (!foundFiles.containsKey(absolutePath)) {
                            foundFiles.put(absolutePath, absolutePath);
                            createPipeline(absolutePath);
                        }
                    }
                }
                // Polls every 2 seconds; after an exception it waits 5 seconds and then tries
                // again.
                Thread.sleep(2000);
            } catch (Exception ex) {
                try {
                    Thread.sleep(5000);
                } catch (Exception exc) {

                exc.printStackTrace();}
                ex.printStackTrace();
            }
        }
    }

    private void createPipeline(String filePath) {
        AbsCommunicationHandler curComHandler = super.getCommunicationHandler();
        ((MMSFileHandler)curComHandler).setInputFileName(filePath);
        // The single handler gets the new file name right before each pipeline is created.
        super.createPipeline(getAliasId(), getAliasRegistryId(), getContentType(), getContentVersion(), curComHandler);
    }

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
