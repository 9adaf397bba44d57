package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated;

public interface FileHandlerServerDataType {


    /**
     * 
     *                         The file extension used for the outbox files
     *                     
     * 
     */
    String getOutboxFileExtension();

    /**
     * 
     *                         The file extension used for the outbox files
     *                     
     * 
     */
    void setOutboxFileExtension(String value);

    /**
     * 
     *                         The prefix used for the name of outbox file
     *                     
     * 
     */
    String getOutboxFileNamePrefix();

    /**
     * 
     *                         The prefix used for the name of outbox file
     *                     
     * 
     */
    void setOutboxFileNamePrefix(String value);

    /**
     * 
     *                         The path of the outbox directory.
     *                     
     * 
     */
    String getOutbox();

    /**
     * 
     *                         The path of the outbox directory.
     *                     
     * 
     */
    void setOutbox(String value);

}
