/*
 * Declares the inbox folder, file name prefix and file extension properties, matching the inbox
 * accessors that MMSFileHandler provides.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.handlergenerated;

public interface MMSHandlerDataType {


    java.lang.String getInboxFileExtension();
    void setInboxFileExtension(java.lang.String value);
    java.lang.String getInbox();
    void setInbox(java.lang.String value);
    java.lang.String getInboxFileNamePrefix();
    void setInboxFileNamePrefix(java.lang.String value);


}
