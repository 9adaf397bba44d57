package com.nokia.phone.tool.ncf.core.monitor;

import com.nokia.phone.tool.ncf.pipeline.BaseService;
import com.nokia.phone.tool.ncf.pipeline.PipelineLogEvent;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * class LogObject serves as a data transfer object to be sent to Monitor.
 * Objects of this class encapsulate basic information about a particular simulation event.
 * This class can be used independent of NCF Pipeline;
 * i.e. if you want to use Monitor, please use LogObject as parameter for logging.
 */
public class LogObject extends LogRecord
{
    /**
     * Stays null if the time cannot be built from a pipeline event's timestamp.
     */
    private Date time = null;
    private String source = "";
    private String target = "";
    private String size = "";
    private String description = "";
    private String type = "";
    private String eventId = "";
    private String version = "";
    /**
     * Defaults to false; content stays null until a non-null buffer or array is supplied.
     */
    private boolean failed;
    private byte[] content;
    
    /**
     * Constructor.
     * @param levelParam
     *  java.util.logging.Level
     *  Level.INFO if no error occurred, else anything > Level.INFO.
     *  Set value carefully according to the desired monitoring filter level.
     * @param srcAliasIdParam
     *  source alias Id as string
     * @param targetAliasIdParam
     *  target alias Id as string
     * @param typeParam
     *  type of data transferred. E.g. "SMS", "MMS", ...
     * @param descriptionParam
     *  a human readable description of this event
     * @param contentParam 
     *   The content of event.
     */
    public LogObject(Level levelParam, String srcAliasIdParam, String targetAliasIdParam,
                    String typeParam, String descriptionParam, byte[] contentParam)       
    {
       // The description doubles as the LogRecord message, so handlers that format only the
       // message still show it.
       super(levelParam, descriptionParam);
       // Only exactly Level.INFO counts as success; FINE, WARNING, SEVERE and every other level
       // mark the event as failed.
       if(levelParam == Level.INFO) {
           setFailed(false);
       }
       else {
           setFailed(true);
       }
       setSource(srcAliasIdParam);
       setTarget(targetAliasIdParam);
       setTime(new Date(System.currentTimeMillis()));
       setType(typeParam);
       setDescription(descriptionParam);
       setContent(contentParam);
       // contentParam must be non-null because its length becomes the size, e.g. a 160-byte array
       // gives "160".
       setSize(String.valueOf(contentParam.length));
    }   
    
    /**
     * Constructor.
     * <p>Creates LogObject object from PipelineLogEvent object</p>
     * @param event PipelineLogEvent object
     */
    public LogObject(PipelineLogEvent event) {
        // The level is always INFO here even when the event carries an exception; failure is
        // signalled through setFailed instead.
        super (Level.INFO, event.toString());
        BaseService first = event.getPipeFirstService (); 
        BaseService last = event.getPipeLastService();

        // A missing first or last service yields the alias "Unknown" rather than null.
        String srcId = first != null ? first.getAliasId () : "Unknown";
        String trgId = last != null ? last.getAliasId () : "Unknown";
        
        
        setSource (srcId);
        setTarget (trgId);
        
        // If the timestamp cannot be turned into a Date, the trace is printed and time stays null;
        // construction still succeeds.
        try {
            setTime (new java.util.Date (event.getTime ()));           
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        // With no first or no last service the event is treated as a system event; otherwise the
        // last service's content type decides.
        String type = first == null || last == null ? "System" : last.getContentType();
        
        setType (type);        
                
        Exception exception = event.getException ();                
        if (exception != null) {
            setDescription ("Exception: " + exception.getMessage ());
            setFailed (true);
        } else {
            // Only "MMS", "SMS" and a null type set a description; any other type keeps the empty
            // default.
            if (type != null) {                 
                if (type.equals ("MMS")) {
                    setDescription ("MMS Message");
                } else if (type.equals ("SMS")) {
                    setDescription ("SMS Message");                
                }
            } else {
                setDescription ("System");
            }    
        }          
        
        ByteBuffer bufferParam = event.getData();
        if (bufferParam != null) {
        	// The whole buffer up to its limit is copied, whatever its current position. With
        	// limit 10 and position 4, all 10 bytes are copied.
        	int curSize = bufferParam.limit();
        	byte[] retVal = new byte[curSize];
            bufferParam.rewind();
            bufferParam.get(retVal);
            // The buffer is left at its limit, so later readers of the same buffer see nothing
            // remaining.
            bufferParam.position(curSize);
        	
			// With no data, content stays null and size stays "".
			setContent(retVal);
			setSize (String.valueOf (retVal.length));
        }        
        
    }
    
    /**
     * sets the error status of this event
     * 
     * @param failed
     *      true if the event was not normally, else false.
     */        
    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /**
     * returns the status of this event
     * 
     * @return boolean event was successful (false), else true
     */    
    public boolean isFailed() {
        return failed;
    }

    /**
     * sets the time of this log event
     * @param dateParam
     */
    public void setTime(Date dateParam)
    {
        time = dateParam;
    }

    /**
     * gets the time of this log event
     * @return Date
     *      a date object
     */    
    public Date getTime()
    {
        return time;
    }

    /**
     * gets the description of this event
     * @return String
     *      the description
     */        
    public String getDescription()
    {
        return description;
    }

    /**
     * gets the simulation id of this event
     * which represents a unique incremented number for this event.
     * @return String
     */        
    public String getEventId()
    {
        return eventId;
    }

    /**
     * gets the size of the message content
     * @return String
     * 	The message size
     */ 
    public String getSize()
    {
        return size;
    }
    
    /**
     * gets the source id of corresponding event
     * @return String
     *      the source id
     */
    public String getSource()
    {
        return source;
    }

    /**
     * gets the target id of corresponding event
     * @return String
     *      the target id
     */
    public String getTarget()
    {
        return target;
    }
        
    /**
     * gets the type of message.
     * @return String
     * The type of the message
     */
    public String getType()
    {
        return type;
    }

    /**
     * defines the event description
     * @param value The description text
     */
    public void setDescription(String value)
    {
        description = value;
    }

    /**
     * sets the event Id
     * @param value The new event ID
     */
    public void setEventId(String value)
    {
        eventId = value;
    }

    /**
     * sets the size of the message content
     * @param value The new message size
     */
    public void setSize(String value)
    {
        size = value;
    }

    /**
     * Set source method
     * @param value The new source text
     */
    public void setSource(String value)
    {
        source = value;
    }    

    /**
     * Set target method
     * @param value The new target text
     */
    public void setTarget(String value)
    {
        target = value;
    }

    /**
     * Set Type method
     * @param value The new type 
     */    
    public void setType(String value)
    {
        type = value;
    }
    
    /**
     * This method adds a version tag to LogObject. The information is only stored 
     * as a tag. It is not used by the LogObject. 
     *   
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * This method returns the version.
     *   
     * @return the version tag
     */
    public String getVersion() {
        return version;
    }
	
    /**
     * Get the content in byte[].
     * 
     * @return	The content byte array
     */
    public byte[] getContent() {
		return content;
	}

    /**
     * Set the sent content in byte[].
     * 
     * @param value  The content byte array
     */
	public void setContent(byte[] value) {
		content = value;
	}
}
