/*
 * Holds the state of one product instance as the process manager tracks it. It keeps the
 * environment resource the instance belongs to and the executable path built from that resource's
 * product data. It also has started and connected flags and a list of the native processes, each
 * an id and a name, that make up the instance. Process entries are added and removed as processes
 * appear and disappear, and startProcess hands the object to a new ProcessThread and starts it.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.process;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;

import java.io.File;
import java.util.Vector;

public class NCFProcessInfo {
    private static String fileSeparator = File.separator;
    private AbsEnvironmentResources resources = null;
    private String productId = null;
    private String executablePath = null;
    private boolean started = false;
    private boolean connected = false;
    /**
     * Ordered list of ProcessEntry objects. setProcess appends to it and every lookup is a linear
     * scan, so duplicate ids or names are not rejected.
     */
    private Vector processes = new Vector(5);
    private ProcessThread processThread;
    
    
    /**
     * Shared by all instances: when true, the lookups below examine only the first process entry.
     */
    public static boolean stopOnFirst = false;
    
    public NCFProcessInfo() {}
    
    public NCFProcessInfo(AbsEnvironmentResources resources) {
        setResource(resources);
    }
    
    public ProductData getProductData() {
        return resources.getProductData();
    }
    
    /**
     * The resource's product id takes precedence; the productId field is returned only when no
     * resource is set.
     */
    public String getProductId() {
        if(resources != null)
            return resources.getProductData().getProductId();
        return productId;
    }
    
    public void setProductId(String productId){
        this.productId = productId;
    }
    
    /**
     * Returns a new array, so callers may remove entries from this object while iterating it. With
     * stopOnFirst set, only slot 0 is filled and the remaining slots stay null.
     */
    public String[] getProcessIds() {
        String[] rtnstr = new String[processes.size()];
        for(int i = 0 ; i < rtnstr.length ; i++) {
            rtnstr[i] = ((ProcessEntry)processes.elementAt(i)).getProcessId();
            if(stopOnFirst)
                return rtnstr;
        }
        return rtnstr;
    }
    
    public void setProcess(String pid, String pname) {
        ProcessEntry processEntry = new ProcessEntry();
        processEntry.setProcessId(pid);
        processEntry.setProcessName(pname);
        processes.add(processEntry);
    }
    
    /**
     * Removes only the first entry whose id matches; an unknown id leaves the list unchanged.
     */
    public void removeProcess(String pid) {
        for(int i = 0 ; i < processes.size() ; i++) {
            ProcessEntry processEntry = (ProcessEntry)processes.elementAt(i);
            if(processEntry.getProcessId().equals(pid)) {
                processes.remove(processEntry);
                return; 
            }
            if(stopOnFirst)
                break;
        }
    }
    
    public boolean processNameExists(String pname) {
        for(int i = 0 ; i < processes.size() ; i++) {
            if(((ProcessEntry)processes.elementAt(i)).getProcessName().equals(pname))
                return true;
            if(stopOnFirst)
                return false;
        }
        return false;
    }
    
    public String getExecutablePath() {
        return executablePath;
    }
    
    public void setExecutablePath(String s) {
        executablePath = s;
    }
    
    public boolean isStarted() {
        return started;
    }
    
    public void setStarted(boolean flag) {
        started = flag;
    }
    
    public AbsEnvironmentResources getResource() {
        return resources;
    }
    
    /**
     * Needs a non-null resource, because the executable path is derived from it at once. The path
     * is product home, then the platform separator, then the executable file; for example, home
     * C:\prod and file app.exe give C:\prod\app.exe on Windows.
     */
    public void setResource(AbsEnvironmentResources resource) {
        resources = resource;
        
        executablePath = resources.getProductData().getProductHome();
        
        executablePath += fileSeparator;
        
        executablePath += resources.getProductData().getExecutableFile();
    }
    
    public String getInstanceId() {
        if(resources != null)
            return resources.getInstanceId();
        return null;
    }
    
    public boolean isConnected() {
        return connected;
    }
    
    public void setConnected(boolean flag) {
        connected = flag;
    }
    
    /**
     * Each call creates a new ProcessThread over this object and replaces the reference to any
     * earlier one.
     */
    public void startProcess() {
        processThread = new ProcessThread(this);
        processThread.start();
    }
}
