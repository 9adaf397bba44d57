/*
 * Declares string getter and setter pairs for three settings: the inbox folder, the inbox file
 * name prefix and the inbox file extension.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file_notoutbox.handlergenerated;

public abstract interface FileCommunicationHandlerDataType {

    public String getInboxFileExtension();

    public void setInboxFileExtension(String value);

    public String getInbox();

    public void setInbox(String value);

    public String getInboxFileNamePrefix();

    public void setInboxFileNamePrefix(String value);
}
