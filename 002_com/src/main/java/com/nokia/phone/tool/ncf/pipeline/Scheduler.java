/*
 * Runs a thread, created in start, that repeatedly scans a vector of waiting services and decides
 * for each one what happens. A stopped service is reported to the Pipeline, a blocked one is
 * retried, and a ready one is removed and handed to PipeBuffer.deliver. Blocked nodes stay in the
 * vector, and blockedCount tells the scan how many entries at the end to skip. When a pass ends
 * and no node was added during it, the thread waits on this object's monitor until wakeUp notifies
 * it. initialize must run before start or addWaitingNode, because it creates the vector.
 */
package com.nokia.phone.tool.ncf.pipeline;

import java.util.Vector;

/**
 * Pools the waiting nodes from the pipeline
 * and resolves the order nodes are executed depending on 
 * the state of their connections and storages.  
 */
public class Scheduler implements Runnable
{
    protected Thread thread;
    protected String name; 
    /**
     * Set by addWaitingNode and cleared at the start of each pass and in stop; it is checked under
     * the monitor, so a node added during a pass keeps the thread from sleeping.
     */
    protected boolean  hasWaitingNodes = false; 
    protected boolean  running; 
    private Pipeline pipeline;
    protected PipeBuffer buffer;
    protected Vector waitingNodes; 
    /**
     * Number of nodes at the end of the vector that the current pass has marked blocked; it is
     * reset to 0 at every pass.
     */
    protected int blockedCount;
    private long lastActivity;
    private boolean sleeping = true; // true while the thread waits

    /**
     * @param node The node that is added to be processed (executed).
     */
    public synchronized void addWaitingNode(BaseService node)
    {
        hasWaitingNodes = true;
        waitingNodes.add(node);
    }

    void initialize(String schedName, Pipeline pline)
    {
        name = schedName;
        pipeline = pline;
        waitingNodes = new Vector();
        buffer = pipeline.getBuffer();
    }
    
    void start()
    {
        //#debug 
        if(PipeLog.getSchedulerLog())PipeLog.writeLog(decodeString(""));
        // running is set before the thread starts so that run does not leave its loop at once.
        running = true;
        thread = new Thread(this);
        thread.start();
        sleeping = false;
    }
    
    void stop()
    {
        //#debug 
        if(PipeLog.getSchedulerLog())PipeLog.writeLog(decodeString(""));
        waitingNodes.removeAllElements();
        hasWaitingNodes = false;
        // Clearing running ends the run loop once the current pass returns.
        running = false;
    }
    
    void wakeUp()
    {
        // stops the loop and wakes the thread if it waits
        running = false;
        // running is already false, so after wait returns the pass finishes and run leaves its
        // loop.
        synchronized(this)
        {
            notify();
        }
    }

    /**
     * Main loop of the scheduler's thread. 
     */
    public void run()
    {
        while(running)
        {
            processWaitingNodes();
            if(Pipeline.runOnce)
                break;
        }
    }

    /*
     * Scheduling algorithm goes through the waiting nodes, processes 
     * the executes and if necessary blocks nodes.
     */
    private void processWaitingNodes()
    {
        boolean once = Pipeline.runOnce;
        blockedCount = 0;
        hasWaitingNodes = false;
        // Nodes are taken from the end of the vector, skipping the blocked ones there.
        BaseService servc = nextWaitingNode();
        while(servc != null)
        {
            // The do-while(false) lets break end the handling of a stopped or blocked node without
            // reaching processNode.
            do
            {
                if(servc.isStopped())
                {
                    //#ifdebug
                    if(PipeLog.getSchedulerLog())PipeLog.writeLog(decodeString("")+servc.getName());
                    //#endif
                    this.handleStopped(servc);
                    if(!once) break;
                }
                if(servc.isBlocked())
                {
                    blockedCount++;
                    unblockIfReady(servc);
                    if(!once) break;
                }
                // Set connection blocks to the read (previous) and 
                // write (next) connections.
                BaseConnection pc = servc.getPreviousConnection();
                BaseConnection nextConnections[] = servc.getNextConnections();
                // Records the service's last block as the start block of its read connection and
                // as the source last block of each write connection, before processNode checks the
                // limits.
                if(pc != null)
                    pc.setStartBlock(servc.getLastBlock());
                if(nextConnections != null)
                {
                    for(int i = 0, l = nextConnections.length; i < l; i++)
                    {
                        nextConnections[i].assignSourceLastBlock(servc.getLastBlock());
                        if(once) break;
                    }
                }
                processNode(servc);
            } while(false);
            // The index is recomputed after every node. For example, with 3 nodes and none blocked
            // the index is 2; if that node is blocked, the count becomes 1 and the index 1; if
            // that node is then delivered and removed, the size drops to 2 and the index becomes
            // 0.
            servc = nextWaitingNode();
            if(once)
                break;
        }

        synchronized(this)
        {
            // wait only while running and no node was added during this pass
            if(running && !hasWaitingNodes)
            {
                try
                {
                    //#mdebug
                    if(PipeLog.getSchedulerLog())PipeLog.writeLog(decodeString(""));
                    //#enddebug
                    sleeping = true;
                    wait();
                    sleeping = false;
                    //#mdebug
                    if(PipeLog.getSchedulerLog())PipeLog.writeLog(decodeString(""));
                    //#enddebug
                }
                catch(Exception e)
                {
                    //#debug error
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized BaseService nextWaitingNode()
    {
        // the blocked nodes are skipped from the end of the vector
        int nodeCount = waitingNodes.size() - blockedCount - 1;
        BaseService serv = null;
        try
        {
            if(nodeCount >= 0 && waitingNodes.size() > 0)
                serv = (BaseService) waitingNodes.get(nodeCount);
        }
        catch(Exception e)
        {
            //#debug
            e.printStackTrace();
        }
        return serv;
    }

    private void processNode(BaseService servc)
    {
        // Process the node if possible otherwise put as blocked
        BaseConnection pc = servc.getPreviousConnection();
        // A read connection that holds fewer blocks than its default limit blocks the node, unless
        // handleStopped has put that connection into single-block mode.
        if(pc != null && pc.getAvailableBlocks() < pc.getDefaultLimit() && !pc.isSingleBlock())
        {
            markBlocked(servc);
            return;
        }
        dispatchIfRoomAvailable(servc);
    }
    
    private void dispatchIfRoomAvailable(BaseService servc)
    {
        BaseConnection nextConnections[] = servc.getNextConnections();
        if(nextConnections != null)
        {
            boolean mark = true, once = Pipeline.runOnce;
            for(int i = 0, l = nextConnections.length; i < l; i++)
            {
                // A single write connection at or above its limit blocks the node. For example, a
                // connection with limit 10 and 10 available blocks is enough.
                if(nextConnections[i].getAvailableBlocks() >= nextConnections[i].getLimit())
                {
                    mark = false;
                }
                if(once)
                    break;
            }
            if(!mark)
            {
                markBlocked(servc);
                return;
            }
        }
        tryTransferBlock(servc);
    }
    
    private void tryTransferBlock(BaseService servc)
    {
        // If the storage does not accept the block, the block is released before the node is
        // marked blocked.
        if(servc.getSubDataStorage().acceptBlock(servc.getLastBlock()))
        {
            deliverToBuffer(servc);
            if(!Pipeline.runOnce)
                return;
        }
        servc.getSubDataStorage().releaseBlock();
        markBlocked(servc);
    }


    private synchronized void removeNode(BaseService node)
    {
        waitingNodes.remove(node);
    }
    
    private void unblockIfReady(BaseService servc)
    {
        
    	boolean once = Pipeline.runOnce;
        BaseConnection pc = servc.getPreviousConnection();
        BaseConnection nextConnections[] = servc.getNextConnections();
        boolean read = false,  write = false;
        checkRead:
        {
            // With a read connection, reading is allowed when it holds at least its minimum limit
            // of blocks; without one, the storage's acceptBlock decides.
            if(pc != null)
            {
                if(pc.isSingleBlock())
                    read = true;
                if(pc.getAvailableBlocks() < pc.getMinLimit())
                    break checkRead;
                read = true;
                if(!once)
                    break checkRead;
            }
            // without a previous connection the storage decides
            read = servc.getSubDataStorage().acceptBlock(servc.getLastBlock()) && !once;
        }
        write = true;
        if(nextConnections != null)
        {
            for(int i = 0, l = nextConnections.length; i < l; i++)
            {
                // Writing is refused if any write connection has reached its maximum limit.
                if(nextConnections[i].getAvailableBlocks() >= nextConnections[i].getMaxLimit())
                    write = false;
                if(once)
                	break;
            }
            if(once)
            	write = true;
        }
        if(read & write) 
        {
            if(servc.getSubDataStorage().acceptBlock(servc.getLastBlock()))
            {
                // The node leaves the vector in deliverToBuffer, so the count of skipped blocked
                // entries drops by one to keep the index right.
                blockedCount--;
                servc.setBlocked(false);
                deliverToBuffer(servc);
            }
        }
    }

    private void handleStopped(BaseService servc)
    {
        // signal the connections that this node wont send any data
        boolean once = Pipeline.runOnce;
        BaseConnection nextConnections[] = servc.getNextConnections();
        if(nextConnections != null)
        {
            // Single-block mode on each write connection lets downstream nodes pass the check in
            // processNode with fewer blocks; a service with write connections is then removed from
            // the vector.
            for(int i = 0, l = nextConnections.length; i < l; i++)
            {
                nextConnections[i].setSingleBlock(true);
                if(once)
                    break;
            }
            removeNode(servc);
            if(!once)
            	return;
        }
        // Only a service with no write connections, the end of a sub pipe, reaches the pipeline
        // here.
        notifyPipelineEnd(servc);
    }

    private void notifyPipelineEnd(BaseService servc)
    {
        // A true result comes after Pipeline.stop or switchDirection, both of which have already
        // cleared the waiting nodes; on false the node is removed here.
        if(!pipeline.handleSubPipeEnd(servc))
        {
           // pipe wont stop so it must remove the stopped node
           removeNode(servc);
        }
    }
    
   /**
     * Marks the node blocked because its connections or storage are not ready.
     */
    private void markBlocked(BaseService servc)
    {
        servc.setBlocked(true);
        // The node stays in the vector; the increased count makes the next pick move one place
        // toward the front.
        blockedCount++;
    }
    
    /**
     * Removes the node from the waiting nodes and hands it to the buffer
     */
    private synchronized void deliverToBuffer(BaseService servc)
    {
        //#ifdebug
        if(PipeLog.getSchedulerLog())PipeLog.writeLog(decodeString("")+servc.getName()); 
        //#endif
        removeNode(servc);
        // The node is removed before delivery, and the buffer gets this scheduler along with it.
        buffer.deliver(servc, this);
    }
    
    //#mdebug
    private static String decodeString(String str)
    {
        final char[] ch = str.toCharArray();
        final int LEN = ch.length;
    
        int i = 0;
        char table;
        
        while(i < LEN)
        {
            // Each character is XORed with one of five values chosen by its index modulo 5, so
            // applying the method twice restores the input.
            switch(i % 5)
            {
                case 0: table = 0x5b; break;
                case 1: table = 0x68; break;
                case 2: table = 0x7a; break;
                case 3: table = 0x4f; break;
                default:table = 0x31; break;
            }
            ch[i] = (char)(ch[i] ^ table);
            i++;
        }
        return new String(ch);
    }
    //#enddebug
}
