package com.nokia.phone.tool.ncf.core.manager.servicespecific.process;

/**
 * One process of a product instance: its id and its executable name.
 */
public class ProcessEntry {

    private String processId;
    private String processName;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
