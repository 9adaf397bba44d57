/*
 * Tracks which configured products are running as native processes and ties each process to a
 * product instance. A detector thread reports process starts and stops through productStarted and
 * productStopped. Products come from two tables: registry callbacks fill one with products found
 * in the environment, and registerProduct fills the other with integrated products. startProduct
 * either starts services directly for an integrated product or parks the instance in a pending
 * table and launches it. productStarted later matches the new process to a product, claims a
 * pending instance or creates a new one, and starts its services, while productStopped tears the
 * whole instance down when any of its processes ends.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.process;

import com.nokia.phone.tool.ncf.core.application.NCFApplicationMode;
import com.nokia.phone.tool.ncf.core.manager.ServiceManagement;
import com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productdetector.NCFProductDetectorListener;
import com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productdetector.NCFWinProductDetector;
import com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productstopper.NCFNativeProcessStopper;
import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.environment.registry.IRegistryChangeListener;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class NCFProductMan extends Thread implements NCFProductDetectorListener, IRegistryChangeListener {
    
    private NCFNativeProcessStopper mbrNativeStopper = null;
    private NCFWinProductDetector mbrDetector = null;
    /**
     * Integrated products keyed by product id; a second registration with the same id replaces the
     * first.
     */
    private Hashtable mbrIntegratedProducts = new Hashtable(10);
    /**
     * Instances with at least one known process, keyed by instance id; stopProduct and killEmAll
     * work from this table.
     */
    private Hashtable mbrProductInstances = new Hashtable(10);
    /**
     * Keyed by instance id; productStarted moves an entry from here into mbrProductInstances once
     * a matching process is detected.
     */
    private Hashtable mbrNewProductInstances = new Hashtable(10); //new instances waiting for process id
    /**
     * Keyed by the resource path passed to the registry callbacks.
     */
    private Hashtable mbrEnvironmentProducts = new Hashtable(10); //products that are in the environment
    /**
     * Held only by the registry callbacks; productStarted reads mbrEnvironmentProducts under the
     * object's own monitor instead.
     */
    private Object mbrEnvProductLock = new Object();
    private ProcessServiceInterface mbrProcessService;
    private String mbrFileSeparator;
    
    private NCFApplicationMode mbrApplicationMode = NCFApplicationMode.getInstance();
    

    
    /**
     * The detector gets this manager as its listener before its thread starts, so its reports come
     * here from the start. The manager also subscribes to every given registry, which is how
     * mbrEnvironmentProducts gets filled.
     */
    public NCFProductMan(AbsIdRegistry[] aRegistries, ProcessServiceInterface aServiceInterface) {
        mbrFileSeparator = java.io.File.separator;
        mbrProcessService = aServiceInterface;
        mbrNativeStopper = new NCFNativeProcessStopper();
        mbrDetector = new NCFWinProductDetector();
        mbrDetector.setListener(this);
        new Thread(mbrDetector).start();

        for( int i=0;i<aRegistries.length;i++ ) {
            aRegistries[i].addEnvironmentResourceListener(this);
        }
        
    }
    
    public NCFProcessInfo getProduct(String aInstanceId ) {
        return (NCFProcessInfo)mbrProductInstances.get( aInstanceId );
    }

    
    public void registerProduct(ProductData aProduct) {
        try {
            mbrIntegratedProducts.put( aProduct.getProductId(), aProduct );
        }
        catch(Exception e) {
            System.out.println("NCFProcessMan: Registering resource to product manager failed: " + e.toString() );
        }
    }
    
    public void unregisterProduct(ProductData aProduct) {
        try {
            mbrIntegratedProducts.remove(aProduct.getProductId());
        }
        catch(Exception e) {
            System.out.println("NCFProcessMan: Unregistering resource to product manager failed: " + e.toString() );
        }
    }
    
    
    
    /**
     * Returns false only when a running process path equals home + separator + executable,
     * ignoring case, and the product's multi-instance flag is the string "false". For example,
     * home C:\prod, file app.exe and a running C:\PROD\APP.EXE block a single-instance product; a
     * product with any other flag value can always start.
     */
    public boolean checkIfCanStart(ProductData aProduct) {
        HashMap current = mbrDetector.getProcesses();
        Iterator i = current.keySet().iterator();
        while(i.hasNext()) {
            String pid = (String)i.next();
            String path = (String)current.get(pid);

            if( path.equalsIgnoreCase( aProduct.getProductHome() + mbrFileSeparator + aProduct.getExecutableFile() ) ) {
                if( aProduct.getMultiInstanceSupport().equals("false") ) {
                    System.out.println("NCFProductDetectorBase: No multi-instance support");
                    return false;
                }
            }
        }
        return true;
    }
    
    //If the product that we're going to start is an integrated product, start services!
    public void startProduct( NCFProcessInfo aProcessInfo ) throws Exception {
        // A blank name on the first process entry marks an integrated product. Services are
        // started directly and no process is launched. The product data needs at least one process
        // entry. If startServices throws, the exception is passed on to the caller and no process
        // is launched.
        if( ((com.nokia.phone.tool.ncf.environment.registry.productgenerated.Process)aProcessInfo.getProductData().getProcess().get(0)).getName().trim().length() == 0 ) {
            try {
                mbrProcessService.getServiceManagement().startServices(aProcessInfo.getResource());
                return;
            }
            catch(Exception e) {
                e.printStackTrace();
                throw e;
            }
        }

        // Registered as pending before the launch, so a detection report that arrives right after
        // the process starts can find it by product id.
        mbrNewProductInstances.put(aProcessInfo.getInstanceId(), aProcessInfo);

        aProcessInfo.startProcess();
    }
    
    /**
     * An instance id missing from mbrProductInstances is treated as an integrated product and
     * handed to service management with the force flag. Otherwise every known process of the
     * instance is killed and aForce is not used. Failures are printed, not thrown.
     */
    public void stopProduct(String aInstanceId, boolean aForce) {
        NCFProcessInfo processInfo = (NCFProcessInfo)mbrProductInstances.get(aInstanceId);
        
        //If the process is not found from the running processes, then the product's probably an integrated one
        if( processInfo == null ) {
            try {
                mbrProcessService.getServiceManagement().shutdownService(aInstanceId, null, aForce );
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        //Otherwise just kill the processes
        else {
            String[] pids = processInfo.getProcessIds();
            for(int i=0;i<pids.length;i++) {
                killViolatingProduct( pids[i] );
            }
        }
    }
    
    /**
     * The force flag is whether service management has the resource reserved; an exception from
     * that check goes to the caller.
     */
    public void stopProduct(String aInstanceId) throws Exception {
        stopProduct(aInstanceId, mbrProcessService.getServiceManagement().isResourceReserved(aInstanceId));
    }
    
    /**
     * Kills processes only; the instances stay in mbrProductInstances.
     */
    public void killEmAll() {
        Enumeration e = mbrProductInstances.elements();
        while(e.hasMoreElements()) {
            NCFProcessInfo info = (NCFProcessInfo)e.nextElement();
            String[] pids = info.getProcessIds();
            for(int i=0;i<pids.length;i++) {
                killViolatingProduct( pids[i] );
            }
        }
    }
    
    public void killViolatingProduct( String aProcessId ) {
        // Null and empty ids are ignored. A non-numeric id and a failed kill both end in the
        // "Already killed" message.
        if(aProcessId!=null && !aProcessId.equals("")) {
            try {
                NCFNativeProcessStopper.killProcess( Long.parseLong(aProcessId) );
            }
            catch(Exception e) {
                System.out.println("Already killed " + aProcessId);
            }
        }
    }

    public void stopViolatingProduct( String aProcessId ) {
       if(aProcessId!=null && !aProcessId.equals("")) {
            try {
                NCFNativeProcessStopper.stopProcess( Long.parseLong(aProcessId) );
            }
            catch(Exception e) {
                System.out.println("Stopping process " + aProcessId + " failed: " + e.toString() );
            }
        }
    }
    
    /**
     * Works in three steps. It finds the product whose process list matches the new process and
     * attaches the pid to an existing instance of that product if allowed. Otherwise it binds the
     * pid to a pending or new instance and starts its services. Synchronized with productStopped,
     * so one report is handled at a time.
     */
    public synchronized void productStarted(String aPid, String aProcessName) {
        
        System.out.println("     processId " + aPid + ", name: " + aProcessName );



        ProductData data = null;
        int i = -1;
        com.nokia.phone.tool.ncf.environment.registry.productgenerated.Process p = null;
        
        int productAlreadyFound = 0;
        
        //If we have a process that corresponds the process name, then that's the product
        Enumeration environmentEnum = mbrEnvironmentProducts.elements();
        Enumeration integratedEnum = mbrIntegratedProducts.elements();
        
        // Environment products are scanned first, and integrated products only after the
        // environment enumeration is used up. data holds the product under test and is reset to
        // null when none of its entries match.
        while( environmentEnum.hasMoreElements() || integratedEnum.hasMoreElements() ) {
            if( environmentEnum.hasMoreElements() ) {
                data = (ProductData)environmentEnum.nextElement();
            }
            else if( integratedEnum.hasMoreElements() ) {
                data = (ProductData)integratedEnum.nextElement();
            }
            else {
                break;
            }

            List processes = data.getProcess();
            for(i=0;i<processes.size();i++) {
                p = (com.nokia.phone.tool.ncf.environment.registry.productgenerated.Process)processes.get(i);
                // The _PRODUCT_HOME_ tag is replaced in the stored Process object itself, so later
                // matches see the expanded values.
                p.setName(replaceTag(p.getName(),"_PRODUCT_HOME_",data.getProductHome()));
                p.setParameters(replaceTag(p.getParameters(),"_PRODUCT_HOME_",data.getProductHome()));

                // First rule: an entry with a name and no parameters matches when its name occurs
                // anywhere in the reported process name, ignoring case; for example, entry app.exe
                // matches C:\prod\APP.EXE.
                if( aProcessName.toLowerCase().indexOf(p.getName().toLowerCase() ) != -1 &&
                        p.getName().length() > 0 && p.getParameters().trim().length() == 0) {
                    productAlreadyFound = 1;
                    break;
                }
                else if( p.getName().equalsIgnoreCase(getExeName(aProcessName)) ) {
                    // Second rule: the entry name must equal the file part of the process path,
                    // ignoring case. The detector's command-line parameters for that pid must also
                    // contain the entry's parameters.
                    if( mbrDetector.getProcessParams( new Long(aPid).longValue() )
                            .toLowerCase().indexOf( p.getParameters().toLowerCase() ) != -1 ) {
                        productAlreadyFound = 1;
                        break;
                    }
                }
            }

            if( productAlreadyFound == 1 ) {
                break;
            }
            else {
                data = null;
            }
        }
        
        // No product matched, so the process is not tracked.
        if( data == null || p == null ) {
            return;
        }


        
        //The product already had multiple processes! -> add the process id under the instance next.
        Enumeration e = mbrProductInstances.elements();
        while (e.hasMoreElements()) {
            NCFProcessInfo tmpInfo = (NCFProcessInfo)e.nextElement();
            // Only products with several process entries or no multi-instance support can take an
            // extra pid into an existing instance; other products always get a new instance below.
            if( tmpInfo.getProductData().getProcess().size() > 1 || tmpInfo.getProductData().getMultiInstanceSupport().equals("false") ) {
                // For the same product id, the pid joins this instance unless an entry with the
                // same stored name already exists. The stored name is the process path followed by
                // the entry parameters, so C:\prod\app.exe with -server becomes
                // C:\prod\app.exe-server. A repeated name on a multi-instance product falls
                // through to the next instance or to a new one.
                if(tmpInfo.getProductId().equals(data.getProductId())) {
                    //Add the process under the existing instance if its name isn't there yet
                    if( !tmpInfo.processNameExists( aProcessName + p.getParameters() ) ) {
                        System.out.println("     set pid " + aPid + " for product" + data.getProductId());
                        tmpInfo.setProcess(aPid, aProcessName + p.getParameters());
                        return;
                    }
                    //If the process id exists under the instance, and there's no multi-instance support, then skip this!
                    else if( tmpInfo.getProductData().getMultiInstanceSupport().equals("false") ) {
                        // A repeated name on a single-instance product drops the report.
                        System.out.println("NCFProductMan: No multi-instance support");
                        return;
                    }
                }
            }
        }

        
        NCFProcessInfo tmpInfo = null;
        // If several pending instances have this product id, the last one enumerated is claimed.
        if( mbrNewProductInstances.size() > 0 ) {
            e = mbrNewProductInstances.elements();
            while(e.hasMoreElements()) {
                NCFProcessInfo newInfo = (NCFProcessInfo)e.nextElement();
                if(newInfo.getProductData().getProductId().equalsIgnoreCase(data.getProductId()) ) {
                    tmpInfo = newInfo;
                }
            }
        }

        if( tmpInfo!=null ) {
            mbrNewProductInstances.remove(tmpInfo.getInstanceId());
        }
        else {
            //Try to create a resourse for this product
            AbsEnvironmentResources resource = mbrProcessService.createNewEnvironmentResource( data.getProductId(), false );
            // No pending instance matched, so a new resource is created for this product and
            // wrapped in a new NCFProcessInfo.
            tmpInfo = new NCFProcessInfo();
            tmpInfo.setResource( resource );
        }

        tmpInfo.setProcess( aPid, aProcessName + p.getParameters() );
        System.out.println("     set primary process id: " + aPid + ", name: "+aProcessName);
        
        //Put the instance to visible ones hash map
        mbrProductInstances.put( tmpInfo.getInstanceId(), tmpInfo );
        
        //Set the product as started
        try {
            // started is set only if startServices succeeds. On failure the instance stays in
            // mbrProductInstances with started false, and the log entry is still written.
            mbrProcessService.getServiceManagement().startServices(tmpInfo.getResource());
            tmpInfo.setStarted(true);
        }
        catch(Exception exc) {
            exc.printStackTrace();
        }
        String tmpStr = "New product started - " + tmpInfo.getProductData().getProductName() + ", pid: " + aPid;
        Monitor.getInstance().writeLog( 0,
                                        "Product Manager",
                                        tmpInfo.getProductData().getProductName(),
                                        "System",
                                        tmpStr,
                                        new byte[0]);
    }
    

    /**
     * Replaces every match of aTag, read as a regular expression. Backslashes in the replacement
     * become '/' so replaceAll does not treat them as escapes, then every '/' in the result
     * becomes '\'. For example, _PRODUCT_HOME_/bin/app.exe with home C:\prod gives
     * C:\prod\bin\app.exe. Input without the tag is returned unchanged.
     */
    private String replaceTag(String aInStr, String aTag, String aReplacement) {
        String aRtnStr = null;
        if(aInStr.indexOf(aTag) == -1)
            aRtnStr = aInStr;
        else
            aRtnStr = aInStr.replaceAll(aTag,aReplacement.replace('\\', '/')).replace('/','\\');
        return aRtnStr;
    }
    
    
    
    
    /**
     * The process that ended ends its whole instance. Its pid is removed, the remaining processes
     * of the same instance are killed, the service is shut down and the instance leaves
     * mbrProductInstances. A pid not found in any instance is ignored, and all exceptions are
     * printed.
     */
    public synchronized void productStopped (String aPid) {
        try {
            //Remove the pid from the object's array and lookup the current product
            ServiceManagement sMan = mbrProcessService.getServiceManagement();
            
            NCFProcessInfo tmpInfo = null;
            boolean stillExists = false;
            Enumeration e = mbrProductInstances.elements();
            while(e.hasMoreElements()) {
                tmpInfo = (NCFProcessInfo)e.nextElement();
                String[] pids = tmpInfo.getProcessIds();
                // pids is a copy, so removing from the instance inside the loop does not disturb
                // this iteration.
                for(int i=0;i<pids.length;i++) {
                    if( pids[i].equalsIgnoreCase( aPid ) ) {
                        tmpInfo.removeProcess( pids[i] );
                        stillExists = true;
                    }
                }
                // Stops at the first instance that held the pid, leaving tmpInfo pointing at it.
                if( stillExists ) {
                    break;
                }
            }
            if(!stillExists) {
                return;
            }
            String[] pids = tmpInfo.getProcessIds();
            for(int i=0;i<pids.length;i++) {
                System.out.println("     kill process " + pids[i] + " " + tmpInfo.getProductData().getProductId());
                killViolatingProduct( pids[i] );
                tmpInfo.removeProcess( pids[i] );
            }

            boolean isReserved = false;
            AbsEnvironmentResources resource = null;
            // For an unreserved instance the resource is fetched now, before shutdown, and removed
            // from the environment afterwards; a reserved resource is kept.
            isReserved = sMan.isResourceReserved(tmpInfo.getInstanceId());
            if(!isReserved) {
                try {
                    resource = sMan.getEnvironmentResourceByInstanceId(tmpInfo.getInstanceId());
                }
                catch(Exception exc) {
                    exc.printStackTrace();
                }
            }
            String productName = tmpInfo.getProductData().getProductName();
            String logText = "Product Stopped: " + productName + " " + sMan.createSystemTrayAliasIdText(tmpInfo.getInstanceId()) + ".";
            
            //Shutdown the service via service manager
            if(mbrApplicationMode.isApplicationModeLite()) {
                // Lite mode forces the shutdown; in other modes it is requested without force.
                sMan.shutdownService(tmpInfo.getInstanceId(), null, true);
            }
            else {
                sMan.shutdownService(tmpInfo.getInstanceId(), null, false);    
            }
            mbrProductInstances.remove(tmpInfo.getInstanceId());
            if(!isReserved && resource != null) {
                sMan.removeEnvironmentResource(resource);
            }
            
            Monitor.getInstance().writeLog( 0, 
                                            "Product Manager",
                                            productName, 
                                            "System",
                                            logText, 
                                            new byte[0]);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public void showStoppedMessageDialog() {
        
    }
    
    public void run() {
        super.run();
        System.out.println("Starting product manager..");
    }
    
    /**
     * Text after the last separator, or the whole string when there is none; for example,
     * C:\prod\app.exe gives app.exe.
     */
    private String getExeName( String aPath ) {
        return aPath.substring(aPath.lastIndexOf(mbrFileSeparator)+1,aPath.length());
    }
    
    //IRegistryChangeListener implementations
    public void environmentResourceAdded( String resourcePath, byte[] resourceContent, AbsEnvironmentResources resource, AbsIdRegistry source ) {
        // Only the first product data seen for a path is kept; if reading it fails, the error is
        // ignored and the path stays absent.
        synchronized(mbrEnvProductLock) {
            if(mbrEnvironmentProducts.get(resourcePath) == null) {
                try {
                    mbrEnvironmentProducts.put(resourcePath, resource.getProductData());
                }
                catch(Exception e) {
                    //Skip this
                }
            }
        }
    }
    
    public void environmentResourceRemoved( String resourcePath, AbsIdRegistry source ) {
        synchronized(mbrEnvProductLock) {
            if(mbrEnvironmentProducts.get(resourcePath) != null) {
                mbrEnvironmentProducts.remove(resourcePath);
            }
        }
    }
    
    /**
     * Started and closed events take the lock but change nothing.
     */
    public void environmentResourceStarted( String resourcePath, AbsEnvironmentResources resource, AbsIdRegistry source ) {
        synchronized(mbrEnvProductLock) {
            ;
        }
    }
    
    public void environmentResourceClosed( String resourcePath, AbsIdRegistry source ) {
        synchronized(mbrEnvProductLock) {
            ;
        }
    }
   
}
