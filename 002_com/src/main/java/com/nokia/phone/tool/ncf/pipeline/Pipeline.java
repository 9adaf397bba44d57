package com.nokia.phone.tool.ncf.pipeline;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Represents a processing pipeline between handlers.
 * A pipeline organizes services to be processed using a scheduler.
 * The services are split into sub pipelines.
 */
public class Pipeline
{
    /* Block limit set on the previous connection of the first service of each sub pipe */
    private int maxBlocks = 10;
    /* Block count for the created buffer */
    private int blockCount = 30;
    /* Capacity for the created buffer */
    private int bufferCapacity = 10000;
    /* Threshold of blocks, must be at least 6 and less than blockCount */
    int blockThreshold = 10;
    private boolean bidirectional;
    private boolean active; // true until the direction is switched
    protected Scheduler scheduler; 
    protected PipeBuffer buffer;

    private PipelineManager manager;
    /** The first subpipeline. */
    SubPipeline headSubPipe;
    private long startTime, endTime;
    private boolean running; // set true in init and false in stop
    /** The other subpipelines. */
    Vector subPipes;
    /** Default timeout for the data storage (not in use). */
    int timeoutMillis = 10000;
    /** Data handed to the manager with the events of the pipe. */
    ByteBuffer data;

    /** Tells whether the pipe is initialized in init method.  */
    private boolean initialized;
    /* Incremented each time the sub pipes are reset. */
    private int generation = 1;
    /**
     * Changes the control flow of the loops and branches in pipeline and scheduler.
     **/
    public static boolean runOnce = false;
    
    /**
     * Initializes the pipeline starting from the given service and starts the scheduler.
     **/
    public void init(PipelineManager theManager, BaseService servc, boolean bidirect)
    {
        this.manager = theManager;
        boolean ini = initialized;
        if(!initialized)
        {
            initScheduler(theManager);
        }
        else
        {
            resetSubPipes();
        }
        buffer = new PipeBuffer();
        buffer.setBlockCount(blockCount);
        buffer.setCapacity(bufferCapacity);
        startTime = System.currentTimeMillis(); 
        this.bidirectional = bidirect; 
        active = true;
        running = true;
        // The first service processed in the pipeline is marked as first
        servc.setType(BaseService.READER);
        servc.setFirstOfSubPipe(true);
        // This links all the subpipes and sets the main flow
        this.linkPipeline(servc); 
        scheduler.start();
    }

    private void initScheduler(PipelineManager theManager)
    {
        this.manager = theManager;
        // The scheduler follows what is happening on the pipe and makes sure 
        // nodes that have valid data will be processed.
        scheduler = new Scheduler();
        scheduler.initialize(decodeString(""), this); 
        subPipes = new Vector(2);
        initialized = true;
    }
    
    // Called by init when the pipeline was already initialized.
    private void resetSubPipes()
    {
        headSubPipe = null;
        subPipes.removeAllElements();
        generation++; // next generation of pipes will be created 
    } 

    /**
     * Builds the sub pipes starting from the given service and connects them.
     */
    void linkPipeline(BaseService startServc) 
    {
        buildSubPipes(startServc, startServc);
        if(headSubPipe == null)
        {
            //#ifdebug
            System.out.println(decodeString(""));
            //#endif
        }
        connectSubPipes();
    }

    // Walks the following services recursively and creates the sub pipelines
    // at the services marked as first of a sub pipe and at the ends of the branches.
    private void buildSubPipes(BaseService firstSubPipeServc, BaseService lastAsReader) 
    {
        BaseService next;
        BaseConnection nextConnections[];
        nextConnections = firstSubPipeServc.getNextConnections();
        boolean once = runOnce;
        boolean execute = true;
        if(nextConnections != null)
        {
            int i = 0, l = nextConnections.length;
            while(i < l)
            { 
                next = firstSubPipeServc.getNextService(i); 
                if(next.isFirstOfSubPipe())
                {
                    // here we check that there are not already established sub pipe for the current last reader
                    if(lastAsReader.subPipe == null)
                    {
                        new SubPipeline(this, buffer, lastAsReader, firstSubPipeServc);
                    }
                    // Call the method recursively taking the node as first and last for it.
                    buildSubPipes(next, next);
                    if(once)
                        buildSubPipes(next, lastAsReader); 
                }
                else
                {
                    buildSubPipes(next, lastAsReader);
                }
                i++;
                if(once)
                    break;
            }
            if(!once)
                execute = false;
        }
        if(execute)
            new SubPipeline(this, buffer, lastAsReader, firstSubPipeServc);
    } 

    private void connectSubPipes()
    {
        SubPipeline subPipe;
        BaseService subServc;
        // assign defaults for MAX limitation of blocks
        boolean once = Pipeline.runOnce;
        int i = 0;
        while(i < subPipes.size())
        {
            subPipe = (SubPipeline) subPipes.get(i);
            subServc = subPipe.firstService;
            subServc.getPreviousConnection().setLimit(this.maxBlocks);
            i++;
            if(once)
                break;
        }
        if(buffer == null)
        {
            //#ifdebug
            System.out.println(decodeString(""));
            //#endif
        }
        if(headSubPipe == null)
        {
            //#ifdebug
            System.out.println(decodeString(""));
            //#endif
        }
        // time to link buffers and storages together
        buffer.linkStorage(null, headSubPipe.storage);
        i = 0;
        while(i < subPipes.size())
        {
            subPipe = (SubPipeline) subPipes.get(i);
            buffer.linkStorage(headSubPipe.storage, subPipe.storage);
            i++;
            if(once)
                break;
        }
        buffer.prepare();
        headSubPipe.execute();
        i = 0;

        while(i < subPipes.size())
        {
            ((SubPipeline) subPipes.get(i)).execute();
            i++;
            if(once)
                break;
        }
    }

    /*
     * Links the given service after the last service of the head sub pipe and builds its sub pipes. 
     */
    public synchronized void addTailForPipeline(BaseService lastAsReader)
    {
        BaseService next = this.headSubPipe.lastService;
        // link the last sub pipe to the head of the pipe 
        next.addNextNode(lastAsReader);
        //now the same building as in init..
        buildSubPipes(lastAsReader, lastAsReader);
    }
    
    /*
     * This is called to start the tailServices added with addTailForPipeline. 
     */
    public synchronized void startTail(BaseService lastAsReader)
    {
        SubPipeline subPipe;
        for(int i = 0; i < subPipes.size(); i++)
        {
            subPipe = (SubPipeline) subPipes.get(i);
            if(!subPipe.running)
            {
                buffer.linkStorage(headSubPipe.storage, subPipe.storage);
                subPipe.storage.setBuffer(buffer);
                subPipe.execute();
            }
        }
    }
    
    /**
     * Errors are reported here. Depending on the failed service
     * either the sub pipe is cancelled or the whole pipeline is stopped.
     */
    public synchronized void errorOnPipeline(PipelineLogEvent e)
    {
        //#ifdebug
        System.out.println(decodeString("") + e.getException());
        //#endif
        this.routeError(e);
    }
    
    /**
     * Analyzes the event and decides the way to route the error
     */
    private synchronized void routeError(PipelineLogEvent e) 
    {
        boolean once = Pipeline.runOnce;
        BaseService lastService = e.getPipeLastService();
        boolean foundSubPipe = false;
        // error from a reader service stops the pipeline
        if(lastService.type == BaseService.READER)
        {
            this.reportAndStop(e);
            if(!once) return;
        }
        // if last in the error was the writer then cancel its sub pipe
        // but if all the subs are stopped then stop the whole pipe
        if(lastService.type == BaseService.WRITER)
        {
            if(allSubPipesFinished())
            {
                this.reportAndStop(e);
                if(!once) return;
            }
        	this.cancelSubPipe(e);
            if(!once) return;
        } 
        lastService = e.getPipeLastService();
        while(lastService != null)
        {
            if(lastService.isFirstOfSubPipe())
            {
                foundSubPipe = true; // found the service that was the sub pipes's first 
                if(!once) break;
            }
            lastService = lastService.getNextService(0);
            if(once) break;
        }
        if(foundSubPipe)
        {
            this.reportAndStop(e);
            if(!once) return;
        }
        this.cancelSubPipe(e);
    }

    private synchronized void cancelSubPipe(PipelineLogEvent e) 
    { 
        // cancel this level and let others decide whether to stop
        e.getPipeLastService().subPipe.stopServices();
        e.setEventType(PipelineLogEvent.TYPE_CANCEL_SUBPIPE);
        //#ifdebug
        System.out.println(decodeString("") + e.getException());
        //#endif        
        this.sendToManager(e); 
    }

    private synchronized void reportAndStop(PipelineLogEvent e) 
    { 
        this.sendToManager(e);
        this.stop();
    }
    
    private synchronized void sendToManager(PipelineLogEvent e)
    {
        e.setPipeFirstService(headSubPipe.firstService);
        e.setSrcPipeline(this);
        if(this.data != null)
        {
            if(this.data.position() > 0)
                this.data.flip();
        } 
        e.setData(this.data);
        manager.pipelineLog(e);
    }

    /**
     * Stops the sub pipelines and the scheduler and reports the end of execution
     * to the manager.
     */
    public void stop()
    {
        if(running)
        { 
        	int i = 0;
	        while(i < this.subPipes.size())
	        {
	        	((SubPipeline) subPipes.get(i)).stopServices();
	            i++;
	        }
        	this.headSubPipe.stopServices();
        	this.scheduler.stop();
            running = false;
            endTime = System.currentTimeMillis();
            BaseService last;
            if(this.subPipes.size() > 0)
            {
                last = ((SubPipeline) this.subPipes.get(0)).lastService;
            }
            else
            {
                last = this.headSubPipe.lastService;
            }
            this.subPipes.removeAllElements();
            PipelineLogEvent ple = new PipelineLogEvent(this.headSubPipe.firstService, last, PipelineLogEvent.TYPE_END_OF_EXECUTION);
            this.sendToManager(ple);
        }

    }

    private void stopService(BaseService servc) 
    {
        try
        {
            servc.stop();
        }
        catch(Exception e)
        {
            new PipelineLogEvent(null, servc, e, PipelineLogEvent.ERROR_STOPPING_SERVICE);
        }
    }

    private void onCleanup()
    {
    }

    PipeBuffer getBuffer()
    {
        return buffer;
    }

    Scheduler getScheduler()
    {
        return scheduler;
    }

    /**
     * Handles a stopped service at the end of a sub pipe.
     * Returns true if the direction was switched or all sub pipes finished.
     */
    boolean handleSubPipeEnd(BaseService lastAsReader)
    {
        if(!this.bidirectional)
        {
            if(this.subPipes.size() > 1)
            {
                PipelineLogEvent ple = new PipelineLogEvent(this.headSubPipe.firstService, lastAsReader, PipelineLogEvent.TYPE_END_OF_SUB_PIPE);
                this.sendToManager(ple);
                lastAsReader.subPipe.stopServices();
                if(this.allSubPipesFinished())
                {
                    this.stop();
                    return true;
                }
            }
            else
            {
                PipelineLogEvent ple = new PipelineLogEvent(this.headSubPipe.firstService, lastAsReader, PipelineLogEvent.TYPE_END_OF_SUB_PIPE);
                this.sendToManager(ple);
                this.stop();
                return false;
            }
        }
        else
        {
            if(active)
            {
                PipelineLogEvent ple;
                if(this.subPipes.size() > 0)
                {
                    ple = new PipelineLogEvent(this.headSubPipe.firstService, ((SubPipeline) this.subPipes.get(0)).lastService, PipelineLogEvent.TYPE_END_OF_REQUEST);
                }
                else
                {
                    ple = new PipelineLogEvent(this.headSubPipe.firstService, null, PipelineLogEvent.TYPE_END_OF_REQUEST);
                }
                this.sendToManager(ple);
                if(this.bidirectional)
                {
                    return this.switchDirection(lastAsReader);
                }
            }
            else
            {
                //done  
                PipelineLogEvent ple = new PipelineLogEvent(this.headSubPipe.firstService, ((SubPipeline) this.subPipes.get(0)).lastService, PipelineLogEvent.TYPE_END_OF_RESPONSE);
                this.sendToManager(ple);
                this.stop();
            }
        }
        return false;
    }

    private boolean switchDirection(BaseService servc)
    {
        buffer.reset();
        boolean success = true;
        AbsCommunicationHandler h;
        // this reverses the head service setup and cleans up
        h = (AbsCommunicationHandler) this.headSubPipe.firstService;
        h.directionChanged();
        h.setFirstOfSubPipe(false);
        h.subPipe = null;
        h = (AbsCommunicationHandler) ((SubPipeline) this.subPipes.get(0)).lastService;
        h.directionChanged();
        h.subPipe = null;
        this.scheduler.waitingNodes.clear();
        servc.setFirstOfSubPipe(true);
        this.headSubPipe = null;
        this.subPipes.removeAllElements();
        servc.setFirstOfSubPipe(true);
        this.linkPipeline(servc);
        this.active = false;
        return success;
    }

    synchronized boolean allSubPipesFinished()
    {
        SubPipeline st;
        int i = 0;
        while(i < this.subPipes.size())
        {
            st = (SubPipeline) this.subPipes.get(i);

            if(!st.stopped)
            {
                return false;
            }
            i++;
            if(Pipeline.runOnce)
                break;
        }
        return true;
    }

    public void setBidirectional(boolean bidirectional)
    {
        this.bidirectional = bidirectional;
    }

    public boolean isBidirectional()
    {
        return this.bidirectional;
    }

    public long getExecutionTime()
    {
        return this.endTime - this.startTime;
    }

    /**
     * @param i block limit for the connections, must not be negative
     */
    protected void setMaxBlocks(int i) throws IllegalArgumentException
    {
        if(i < 0)
            throw new IllegalArgumentException();
        maxBlocks = i;
    }
    
    protected int getMaxBlocks(){
    	return this.maxBlocks;
    }

    void setManager(PipelineManager theManager)
    {
        this.manager = theManager;
    }

    PipelineManager getManager()
    { 
        return manager;
    }

    /**
     * Initial block count for the created buffer
     */
    protected void setBlockCount(int i)
    {
        blockCount = i;
    }

    /**
     * Block threshold, at least 6 and less than the block count
     */
    protected void setBlockThreshold(int i) throws IllegalArgumentException
    {
        if(i < 6)
            throw new IllegalArgumentException();
        if(i + 1 > blockCount)
            throw new IllegalArgumentException();
        blockThreshold = i;
    }

    /**
     * Initial capacity for the created buffer
     */
    protected void setBufferCapacity(int i)
    {
        bufferCapacity = i;
    }

    protected int getBufferCapacity(){
    	return this.bufferCapacity;
    }
    
    //#mdebug always
    private static String decodeString(String str)
    {
        final char[] ch = str.toCharArray();
        final int LEN = ch.length;

        int i = 0;
        char table;

        while (i < LEN)
        {
            switch(i % 5)
            {
                case 0:
                    table = 0x7d;
                    break;
                case 1:
                    table = 0x47;
                    break;
                case 2:
                    table = 0x2f;
                    break;
                case 3:
                    table = 0x3f;
                    break;
                default:
                    table = 0x35;
                    break;
            }
            ch[i] = (char) (ch[i] ^ table);
            i++;
        }
        return new String(ch);
    }

}
