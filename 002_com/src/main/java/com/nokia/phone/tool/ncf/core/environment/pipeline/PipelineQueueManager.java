/*
 * Builds handler pipelines for incoming messages and hands them to worker threads through a shared
 * task queue. createPipeline chains the reading communication handler to the product's content
 * handler and then to the first routing-rule handler, wraps the chain in a PipelineSession and
 * queues it. setPipelineTarget later attaches a tail that ends in a writing communication handler
 * and starts it. Handlers that lack multi-instance support are shared, so registerHandler waits on
 * any session already holding one and reserve marks the session that takes one. endOfExecution
 * lets the owning manager finish a session once it reports completion.
 */
package com.nokia.phone.tool.ncf.core.environment.pipeline;

import com.nokia.phone.tool.ncf.core.environment.PipelineManagement;
import com.nokia.phone.tool.ncf.core.manager.AbstractServiceInterface;
import com.nokia.phone.tool.ncf.core.manager.ServiceManagement;
import com.nokia.phone.tool.ncf.environment.routingrules.PipelineRequestEvent;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceNotFoundException;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsContentHandler;
import com.nokia.phone.tool.ncf.pipeline.BaseService;
import com.nokia.phone.tool.ncf.pipeline.BaseServiceInformation;
import com.nokia.phone.tool.ncf.pipeline.Pipeline;
import com.nokia.phone.tool.ncf.pipeline.PipelineManager;

import java.util.Vector;

/**
 * This is the object that handles the task queue and the message traffic through the ports.
 * The object uses worker threads to take the tasks from the queue.
 * @see      com.nokia.phone.tool.ncf.pipeline.PipelineManager
 */
public class PipelineQueueManager {

    // Data members *********************************************************
    
    private ServiceManagement serviceManagement;
    /**
     * Declared as the interface, but both public methods cast it to PipelineManagement for
     * lookups, so it must be that class.
     */
    private PipelineManager pipelineManager;  
    private int workerCount;
    private TaskQueue taskQueue; 	
    /**
     * Static, so every instance of this class shares one counter; each constructor sets it back to
     * 1.
     */
    private static long sequence = 1;
    
    private Vector threads;
    
    private Vector pending;
    
    /**
     * Default constructor
     * @param aPipelineManager  The current pipeline manager
     * @param aWorkerCount      Max number of threads in the pipeline system
     * */
    public PipelineQueueManager(PipelineManager aPipelineManager, ServiceManagement aServiceManagement, int aWorkerCount) {
    	// The queue gets its back-reference to this manager before any worker thread starts.
    	taskQueue = new TaskQueue(this);
    	pipelineManager = aPipelineManager;
    	serviceManagement = aServiceManagement;
    	sequence = 1;
        workerCount = aWorkerCount;
        
        threads = new Vector();
        pending = new Vector();
        
        // Starts one thread per worker, each running a QueueWorker on the shared queue; when
        // recording, the loop stops after the first thread. PipelineManagement passes 1, and a
        // count of 0 starts no threads.
        for (int i=0;  i<workerCount; i++) {
            QueueWorker worker = new QueueWorker(taskQueue);
            Thread thread = new Thread(worker);
             
            threads.add(thread);
            thread.start();
            
            if (PipelineSession.RECORDING) break;
        }
        
    }

    
    /* 
     * Creates the pipeline for a message read by the given communication
     * handler and queues it for execution.
     */
    public synchronized void createPipeline(String aProdInstanceId, String aProdInstanceIdType, String aContentType, String aSourceType, AbsCommunicationHandler aCommHandler) throws ServiceNotFoundException {
        boolean recording = PipelineSession.RECORDING;
    	PipelineManagement mgt;
    	boolean exists = false;
    	
    	// A single-instance reader may still belong to a running session, so this waits for it
    	// before the reset below clears the reader's state.
    	registerHandler(aCommHandler, true, null);
    	
    	// Clears status, the sub-pipe link and connections left from a previous pipeline, then
    	// marks the reader as the head of its sub-pipe.
    	aCommHandler.resetStatusInfo();
        aCommHandler.subPipe = null;
        aCommHandler.setFirstOfSubPipe(true);
        aCommHandler.resetConnections();
                
        // Built from the reader's alias id before the reader is renamed; it selects the routing
        // rules fetched further down.
        PipelineRequestEvent requestEvent = new PipelineRequestEvent(aContentType, aSourceType, aCommHandler.getAliasId());
        
        aCommHandler.setType(BaseService.READER);

        aCommHandler.setName(aCommHandler.getSupportedType()+decode("")+aCommHandler.getAliasId()+"");

        nextSequence();
        
        mgt = (PipelineManagement)pipelineManager;
        
    	// Resolves the alias to a product instance id; on null the chain is not built and the
    	// ServiceNotFoundException at the end of the method is thrown, which PipelineManagement
    	// logs.
    	String prodInstanceId = mgt.getProductIdByAliasId(aProdInstanceId, aProdInstanceIdType);
        if (prodInstanceId != null) {
    	
            // Comes back as a clone when the handler supports multiple instances, otherwise as the
            // shared object, or null, in which case the chain skips it.
            BaseService contentHandler  = mgt.getContentHandler(prodInstanceId, aContentType);
        
	        if (contentHandler != null) {
	        	contentHandler.resetStatusInfo();
	            contentHandler.subPipe = null;
	            contentHandler.setFirstOfSubPipe(false);
	            contentHandler.resetConnections();
	            
	        	contentHandler.setName(contentHandler.getSupportedType()+decode("")+aProdInstanceId+decode(""));

	            contentHandler.setType(BaseService.PROCESSOR);
	            aCommHandler.addNextNode(contentHandler);
	        }
	        
	        AbsContentHandler[] rules = mgt.getRoutingRules(requestEvent);
	        
	        // Only the first rule handler is chained, so a non-null result must hold at least one
	        // element.
	        if(rules != null ) {
	            BaseService cmphandler = rules[0];
	
	            if (cmphandler != null) {
	                cmphandler.resetStatusInfo();
	                cmphandler.subPipe = null;
	                cmphandler.setFirstOfSubPipe(false);
	                cmphandler.resetConnections();
	                
	                cmphandler.setType(BaseService.PROCESSOR);
	                
	                cmphandler.setName(cmphandler.getSupportedType()+decode(""));
	                
	                // Gives the chain reader, content handler, rule handler, or reader, rule
	                // handler when no content handler was found.
	                if(contentHandler != null) {
	                    contentHandler.addNextNode(cmphandler);
	                    if (recording) {
	                    	AbstractServiceInterface.counter++;
	                    	aCommHandler.addNextNode(cmphandler);
	                    }
	                } else {
	                    aCommHandler.addNextNode(cmphandler);
	                }
	            }
	        }
	        
	        // The session receives the reader as head and the content handler; a worker takes it
	        // from the queue to run it.
	        PipelineSession session = new PipelineSession();
	        session.init(pipelineManager, aCommHandler, contentHandler, exists);
            
	        taskQueue.addSession(session);
	        
	        if (!recording) {
	            return;
	        }
        }
        throw new ServiceNotFoundException(this, aProdInstanceId);
    }
    
    /**
     * Registers component for pending.
     */ 
    private void registerHandler(BaseServiceInformation siv, boolean input, PipelineSession s) {
    	// Multi-instance handlers are cloned per pipeline, so only single-instance ones can be
    	// busy and need the wait.
    	if (siv.getSupportMultiInstance() == false) {
	        PipelineSession session = taskQueue.findSession(siv);
	        
	    	if (session != null) {
	    		taskQueue.waitFor(session, siv);
	    	}
    	}
	}

    
	/** 
	 * Sets the target handlers of the given pipeline and starts its tail.
     * 
     * ContentType is used to obtain which content the messages should be sent to.
     */
    public synchronized void setPipelineTarget(Pipeline pipe, String aProdInstanceIdForCH, String aProdInstanceIdTypeForCH, String aContentType) throws ServiceNotFoundException {
    	boolean recording = PipelineSession.RECORDING;
    	// The pipeline must be a PipelineSession; any other implementation makes this cast throw
    	// ClassCastException.
    	PipelineSession session = (PipelineSession)pipe;
    	PipelineManagement ipm = (PipelineManagement)pipelineManager;
        String destPipeId = ipm.getProductIdByAliasId(aProdInstanceIdForCH, aProdInstanceIdTypeForCH);
        
        if (destPipeId != null ) {
            BaseService contentHandler = ipm.getContentHandler(destPipeId, aContentType);
            // Passes the raw alias id, because getCommunicationHandler resolves the alias itself.
            BaseService cmp = ipm.getCommunicationHandler(aProdInstanceIdForCH, aProdInstanceIdTypeForCH, aContentType);

            if(contentHandler != null) {
                contentHandler.resetStatusInfo();
                contentHandler.subPipe = null;
                contentHandler.setFirstOfSubPipe(false);
                contentHandler.resetConnections();
                    
                contentHandler.setType(BaseService.PROCESSOR);
                contentHandler.setName(contentHandler.getSupportedType()+decode("") + aProdInstanceIdForCH+decode(""));
                
                if (cmp != null) {
                	registerHandler(cmp, false, session);
                    	
			        cmp.resetStatusInfo();
			        cmp.subPipe = null;
			        cmp.resetConnections();
			        cmp.setFirstOfSubPipe(false);
			        cmp.setType(BaseService.WRITER);
			        contentHandler.addNextNode(cmp);
			        // The content handler heads the tail sub-pipe, and the writer follows it.
			        contentHandler.setFirstOfSubPipe(true);
			        
			        pipe.addTailForPipeline(contentHandler);
			        
			        // A multi-instance writer starts at once without a reservation; a
			        // single-instance one reserves this session first, so later registerHandler
			        // calls for it wait.
			        if (cmp.getSupportMultiInstance()) {
				        pipe.startTail(cmp);
				        return;
			        }
	                taskQueue.reserve(session);

		        	if (!recording) {
				        pipe.startTail(cmp);
		        		return;
                    }
                }
            	// Reached when no writer was found or when recording; the tail is started with
            	// whatever cmp holds.
            	log(decode("") + aContentType+decode("")+destPipeId+"" );
            	pipe.startTail(cmp);
            } else {
                // Without a content handler the tail is the writer alone, named by its alias id.
                if (cmp != null) {
                	registerHandler(cmp, false, session);
                	
                	cmp.resetStatusInfo();
                    cmp.subPipe = null;
                    cmp.resetConnections();

                	cmp.setType(BaseService.WRITER);
                    cmp.setName(cmp.getAliasId());
                    cmp.setFirstOfSubPipe(true);
                    pipe.addTailForPipeline(cmp);

                    if (cmp.getSupportMultiInstance() == false) {
                        taskQueue.reserve(session);
                    }
                    pipe.startTail(cmp);

                    if (!recording) {
    					return;
    				}
                }
                log(decode("") + aContentType+decode("")+destPipeId+"" );
                // In this branch, reaching here means no writer was found or recording is on, and
                // the missing target is reported to the caller.
                throw new ServiceNotFoundException(this, aProdInstanceIdForCH);
            }
        } 
        else {
            throw new ServiceNotFoundException(this, aProdInstanceIdForCH);
        }	       
    }
     
    
    /**
     * Terminates the execution of a single pipeline. It needs to be done here
     * because of threading synchronization problems
     */
    public void endOfExecution(Pipeline pipe) {
    	log(decode("") + pipe);
    	// A null pipeline is only logged; finish runs only for a real session.
    	if (pipe != null) {
    		(((PipelineSession)pipe)).finish();
    	}
    }
    
    /**
     * Creates the sequential number for the pipeline.
     */
    private synchronized long nextSequence() {
        // Post-increment returns the current value and then advances it, so the first call after
        // construction returns 1.
        return sequence++;
    }
        
    
    private void log(String message) {
    }

    /**
     * Decodes a string that is XOR-encoded with a repeating five-value key.
     */
    private static String decode(String s) {
        // Each character is XORed with one of five keys chosen by its index modulo 5; for example,
        // index 7 gives 7 % 5 = 2 and uses the third key. Running the result through again
        // restores the input, because XOR with the same key undoes itself.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
    
}
