/*
 * Holds three mutable strings describing a message (content type, content version and sender alias
 * id). AbsRuleManager and RoutingRuleManager receive it in getRoutingRules to choose the content
 * handlers for that message.
 */
package com.nokia.phone.tool.ncf.environment.routingrules;

public class PipelineRequestEvent {
    
    private String contentVersion;
    private String contentType, senderAliasId;
    
    /**
     * Arguments come in the order type, version, sender alias id, which is not the order the
     * fields are declared in.
     */
    public PipelineRequestEvent(String contentTypeParam, String contentVersionParam, String senderAliasIdParam) {
    	contentType = contentTypeParam;
    	contentVersion = contentVersionParam;
    	senderAliasId = senderAliasIdParam;
    }
    
    public String getContentVersion() {
        return contentVersion;
    }
    public String getContentType() {
        return contentType;
    }
    public String getSenderAliasId() {
        return senderAliasId;
    }
    
    public void setContentVersion(String contentVersionParam) {
        contentVersion = contentVersionParam;
    }
    public void setContentType(String contentTypeParam) {
        contentType = contentTypeParam;
    }
    public void setSenderAliasId(String senderAliasIdParam) {
        senderAliasId = senderAliasIdParam;
    }
}
