/*
 * Opens a named serial port through the Java Communications API, sets it up from string settings,
 * and hands the port to a ComHandler that reads its data and forwards it. The setters store the
 * port name, application name, timeout, baud rate, data bits, stop bits and parity, and must run
 * before init(), which finds and opens the port. start() then wires up the handler and registers
 * this object as the port's event listener, run() blocks while the server is running, and close()
 * shuts it all down. A non-null mbrPortId is the shared sign that the port is open, and start(),
 * run() and close() each check it first. On each data event, serialEvent() has the handler read
 * the port and forward any bytes.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com;

import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.swing.JOptionPane;

/**
 * <code>ComServer</code> opens a serial port and passes the data read from it
 * to its <code>ComHandler</code>.
 */
public class ComServer extends AbsCommunicationServer implements SerialPortEventListener {
    
    /**
     * Written by start() and close() and polled by run(), which may run on a different thread;
     * volatile lets run() see the change and leave its loop.
     */
    private volatile boolean           mbrRunning = false;
    
    /**
     * Non-null only while the port is open. Every failure path in init() and close() clears it,
     * which makes start(), run() and close() do nothing.
     */
    private CommPortIdentifier mbrPortId = null;
    
    /**
     * Port name set through setPortId(); it is matched against serial port names without regard to
     * case.
     */
    private String mbrPortIdName;
    
    /**
     * Assigned by init() or setSerialPort() and handed to the handler in start(); it stays null
     * until one of them runs.
     */
    private SerialPort       mbrSerialPort = null;
    
    /**
     * Assigned in start() from the superclass's communication handler; serialEvent() and close()
     * depend on it.
     */
    private ComHandler mbrComHandler;
    
    /**
     * Owner name passed to CommPortIdentifier.open() when the port is claimed.
     */
    private String mbrApplicationName;
    
    /**
     * Milliseconds open() waits for the port before it throws PortInUseException.
     */
    private int              mbrOpenPortTimeout;
    
    private int              mbrBaudRate;
    
    private int              mbrDatabits;
    
    private int              mbrStopbits;
    
    // -1 marks a parity value that has not been configured
    private int                         mbrParityValue = -1;

    /**
     * The five names below are the only text values setParityValue() maps to SerialPort parity
     * constants; getParityValue() returns them.
     */
    private final String                PARITY_NONE    = "NONE";
    
    private final String                PARITY_EVEN    = "EVEN";
    
    private final String                PARITY_SPACE   = "SPACE";
    
    private final String                PARITY_ODD     = "ODD";
    
    private final String                PARITY_MARK    = "MARK";
    
    /**
     * Makes each read and its forward one step, so chunks from overlapping events reach the
     * handler in the order they were read.
     */
    private Object  mbrReadLock    = new Object();

    /**
     * ComServer constructor
     */
    public ComServer() {
        super();
    }

    /**
     * Looks up the configured port, opens it and sets its parameters.
     */
    @Override
    public void init() {
        try {
            // This lookup may show an error dialog and return null; in that case no port is
            // opened.
            this.mbrPortId = getPortIdentifier(mbrPortIdName);
            
            if (mbrPortId != null) {
                // The cast holds because getPortIdentifier() only returns identifiers of
                // PORT_SERIAL type.
                mbrSerialPort = (SerialPort) mbrPortId.open(mbrApplicationName, mbrOpenPortTimeout);
                // If this throws, the port is closed again and mbrPortId is cleared, so start()
                // does nothing.
                mbrSerialPort.setSerialPortParams(mbrBaudRate, mbrDatabits, mbrStopbits, mbrParityValue);
                writeLog("Opened serial port " + this.mbrPortIdName + ".");
            } else {
                writeLog("Failed to open serial port " + this.mbrPortIdName + ".");
            }
        } catch (PortInUseException e) {
            // open() threw, so no port was obtained and nothing needs closing; clearing mbrPortId
            // makes start(), run() and close() do nothing.
            writeLog("Failed to open serial port " + this.mbrPortIdName + ".");
            this.mbrPortId = null;
            e.printStackTrace();
        } catch (Exception e) {
            // Reached when a step after the lookup fails, for example setSerialPortParams(); a
            // port that was already opened is released here.
            if (this.mbrPortId != null && mbrSerialPort != null) {
                mbrSerialPort.close();
            }
            this.mbrPortId = null;
            e.printStackTrace();
        }
    }

    /**
     * Start read/write
     */
    @Override
    public void start() {
        if (this.mbrPortId != null) {
            // Set before setup so that run() will block; each catch below resets it if setup
            // fails.
            this.mbrRunning = true;
            
            try {
                
                // Turns on delivery of every event type; serialEvent() only acts on data
                // available, output buffer empty and overrun.
                this.mbrSerialPort.notifyOnDataAvailable(true);
                this.mbrSerialPort.notifyOnCTS(true);
                this.mbrSerialPort.notifyOnDSR(true);
                this.mbrSerialPort.notifyOnRingIndicator(true);
                this.mbrSerialPort.notifyOnCarrierDetect(true);
                this.mbrSerialPort.notifyOnOverrunError(true);
                this.mbrSerialPort.notifyOnParityError(true);
                this.mbrSerialPort.notifyOnFramingError(true);
                this.mbrSerialPort.notifyOnBreakInterrupt(true);
                this.mbrSerialPort.notifyOnOutputEmpty(true);
                
                // init Com handler
                mbrComHandler = (ComHandler) this.getCommunicationHandler();
                // The handler receives this server, the port name and the open port before its
                // reader and writer are created, since those need the port.
                mbrComHandler.setComServer(this);
                mbrComHandler.setPortId(mbrPortIdName);
                mbrComHandler.setComSerialPort(mbrSerialPort);
                mbrComHandler.registerCommunicationHandlerToBTEnv();
                
                // Creates the handler's reader and writer; the reader supplies doRead() in
                // serialEvent().
                mbrComHandler.initReader();
                mbrComHandler.initWriter();
                
                // Logs a snapshot of line states, buffer sizes and flow control mode, with the
                // flow-control constants listed so the numeric mode can be read.
                writeLog("isCD = " + mbrSerialPort.isCD());
                writeLog("isCTS = " + mbrSerialPort.isCTS());
                writeLog("isDSR = " + mbrSerialPort.isDSR());
                writeLog("isDTR = " + mbrSerialPort.isDTR());
                writeLog("isReceiveFramingEnabled = " + mbrSerialPort.isReceiveFramingEnabled());
                writeLog("iisReceiveThresholdEnabled = " + mbrSerialPort.isReceiveThresholdEnabled());
                writeLog("isReceiveTimeoutEnabled = " + mbrSerialPort.isReceiveTimeoutEnabled());
                writeLog("isRI = " + mbrSerialPort.isRI());
                writeLog("isRTS = " + mbrSerialPort.isRTS());
                writeLog("output buffer size = " + mbrSerialPort.getOutputBufferSize());
                writeLog("input buffer size = " + mbrSerialPort.getInputBufferSize());
                writeLog("flow control mode = " + mbrSerialPort.getFlowControlMode());
                writeLog("flowcontrol modes:");
                writeLog("SerialPort.FLOWCONTROL_NONE = " + SerialPort.FLOWCONTROL_NONE);
                writeLog("SerialPort.FLOWCONTROL_RTSCTS_IN = " + SerialPort.FLOWCONTROL_RTSCTS_IN);
                writeLog("SerialPort.FLOWCONTROL_RTSCTS_OUT = " + SerialPort.FLOWCONTROL_RTSCTS_OUT);
                writeLog("SerialPort.FLOWCONTROL_XONXOFF_IN = " + SerialPort.FLOWCONTROL_XONXOFF_IN);
                writeLog("SerialPort.FLOWCONTROL_XONXOFF_OUT = " + SerialPort.FLOWCONTROL_XONXOFF_OUT);
                
                // Registered last, because serialEvent() uses mbrComHandler and its reader, which
                // are only ready at this point. javax.comm allows one listener per port and throws
                // TooManyListenersException for a second.
                this.mbrSerialPort.addEventListener(this);
                
            } catch (TooManyListenersException e) {
                // Only mbrRunning is reset here; the port stays open and mbrPortId stays set, so a
                // later close() still releases it.
                this.mbrRunning = false;
                e.printStackTrace();
            } catch (Exception e) {
                this.mbrRunning = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Close readers, ports etc.
     */
    @Override
    public void close() {
        // Runs even if no port was opened, so the handler's content side is closed whenever
        // start() got as far as assigning it.
        if (this.mbrComHandler != null) {
            this.mbrComHandler.closeBTContentHandler();
        }
        
        if (this.mbrPortId != null) {
            try {
                // Stops event delivery first, so serialEvent() does not read from a reader that is
                // being closed.
                this.mbrSerialPort.removeEventListener();
                this.mbrComHandler.closeReader();
                this.mbrComHandler.closeWriter();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The port is closed even when closing the reader or writer throws.
                this.mbrSerialPort.close();
            }
            // Cleared so that a second close() skips the port steps, and run() returns at once if
            // it is called later.
            this.mbrPortId = null;
        }
        this.mbrRunning = false;
    }

    /**
     * Just makes thread sleep while port is running
     */
    public void run() {
        // Returns at once if no port was opened or start() failed. Otherwise it blocks until
        // close() clears mbrRunning.
        if (this.mbrPortId != null) {
            // Checks the flag every 200 ms, so run() returns within about 200 ms of close().
            while (this.mbrRunning) {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        }
    }

    /**
     * Listens serial port events
     */
    public void serialEvent(SerialPortEvent event) {
        // Line-status and error events other than overrun are accepted but ignored.
        switch (event.getEventType()) {
        case SerialPortEvent.BI:
            break;
        case SerialPortEvent.FE:
            break;
        case SerialPortEvent.PE:
            break;
        case SerialPortEvent.CD:
            break;
        case SerialPortEvent.CTS:
            break;
        case SerialPortEvent.DSR:
            break;
        case SerialPortEvent.RI:
            break;
        case SerialPortEvent.DATA_AVAILABLE:
        // An output-buffer-empty event also triggers a read, the same as incoming data.
        case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
            try {
                byte[] data = null;
                
                // reads and forwards are done under the read lock
                synchronized (mbrReadLock) {
                    data = mbrComHandler.doRead();

                    // An empty array means nothing was read and nothing is forwarded; if doRead()
                    // returns null, the exception handler below catches it.
                    if (data.length > 0) {
                        mbrComHandler.writeToBTEnv(data);  
                    }
                }
                
                try {
                    // Pauses for 100 ms outside the lock, which holds up the thread that delivered
                    // this event before it can deliver another.
                    Thread.sleep(100);
                } catch (Exception ex) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case SerialPortEvent.OE:
            // The overrun is reported through the monitor at level 1, with the port name and
            // content type, and the message text as its payload bytes.
            String err = "Buffer overrun error occured. ";
            String msg = err + " Error source = " + event.getSource() + ", error = " + event.toString() + ".";
            
            Monitor.getInstance().writeLog(1, getAliasId(), mbrPortIdName, getContentType(),
                    err, msg.getBytes());
            break;
            
        }
    }

    /**
     * Searches the port identifier
     * 
     * @param portName
     *                Com-port name to search.
     * @return Com port identifier, null if not found
     */
    private CommPortIdentifier getPortIdentifier(String portName) {
        
        CommPortIdentifier ci = null;
        CommPortIdentifier tmp = null;
        
        try {
            
            // With a null name the search is skipped and tmp stays null, so the code below reports
            // the API as not installed.
            if (portName != null) {
                
                Enumeration portList = CommPortIdentifier.getPortIdentifiers();
                while (portList.hasMoreElements()) {
                    tmp = (CommPortIdentifier) portList.nextElement();
                    // Only serial ports are considered; for example "com1" matches a port named
                    // "COM1", and the first match wins.
                    if (tmp.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                        if (tmp.getName().equalsIgnoreCase(portName)) {
                            ci = tmp;
                            break;
                        }
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();

        }

        if (ci == null) {
            String errorStr;

            // A null tmp means no port at all was listed, or the listing failed, which is read as
            // the API not being installed.
            if (tmp == null) {
                errorStr = "The Java(tm) Communications API isn't installed! Please refer to NCF Installation guide.\n" + "Searched com-port name was = " + portName;
                
                JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(), errorStr, "Nokia Connectivity Framework",
                        JOptionPane.ERROR_MESSAGE);
            } else {
                // Some ports exist but none matched, so the message lists every serial port name
                // for the user to choose from.
                errorStr = "Nokia Connectivity Framework" + " failed to find serial port " + portName + ".\n" + "Supported serial ports are:\n";
                Enumeration portList = CommPortIdentifier.getPortIdentifiers();

                while (portList.hasMoreElements()) {
                    tmp = (CommPortIdentifier) portList.nextElement();
                    if (tmp.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                        errorStr += "  " + tmp.getName() + ", port is serial = " + tmp.getPortType() + "\n";
                    }
                }
                System.out.println(errorStr);
                JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(), errorStr, "Nokia Connectivity Framework",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
        return ci;
    }

    private void createPipeline() {
        // Passes mbrComHandler, which is null until start() has assigned it.
        super.createPipeline(getAliasId(), getAliasRegistryId(), getContentType(), getContentVersion(), mbrComHandler);
    }

    public String getApplicationName() {
        return this.mbrApplicationName;
    }

    /**
     * @return <code>String</code> describing the baudrate.
     */
    public String getBaudRate() {
        return String.valueOf(this.mbrBaudRate);
    }

    /**
     * @return <code>String</code> describing databits.
     */
    public String getDatabits() {
        return String.valueOf(this.mbrDatabits);
    }
    
    /**
     * @return <code>String</code> describing the timeout for opening the port.
     */
    public String getOpenPortTimeOut() {
        return String.valueOf(this.mbrOpenPortTimeout);
    }
    
    /**
     * @return the parity as one of the String constants, or the numeric value if it has no name.
     */
    public String getParityValue() {

        if (mbrParityValue == SerialPort.PARITY_NONE) {
            return PARITY_NONE;
        } else if (mbrParityValue == SerialPort.PARITY_EVEN) {
            return PARITY_EVEN;
        } else if (mbrParityValue == SerialPort.PARITY_SPACE) {
            return PARITY_SPACE;
        } else if (mbrParityValue == SerialPort.PARITY_ODD) {
            return PARITY_ODD;
        } else if (mbrParityValue == SerialPort.PARITY_MARK) {
            return PARITY_MARK;
        } else if (mbrParityValue < 0) {
            // Values below zero, meaning none was configured, including the initial -1, are
            // reported as NONE.
            return PARITY_NONE;
        } else {
            // Any other value is given as a number.
            return String.valueOf(mbrParityValue);
        }
    }

    /**
     * For getting the communication port used by this instance
     * @return <code>String</code> describing the portID.
     */
    public String getPortId() {
        return this.mbrPortIdName;
    }

    public SerialPort getSerialPort() {
        return mbrSerialPort;
    }

    /**
     * @return <code>String</code> describing stopbits.
     */
    public String getStopbits() {
        return String.valueOf(this.mbrStopbits);
    }

    public void setApplicationName(String applicationName) {
        this.mbrApplicationName = applicationName;
    }

    public void setBaudRate(String baudRate) {
        // Parsed as a decimal integer; a null or non-numeric string throws NumberFormatException
        // and leaves the old value in place.
        this.mbrBaudRate = new Integer(baudRate).intValue();
    }

    public void setDatabits(String databits) {
        this.mbrDatabits = new Integer(databits).intValue();
    }

    public void setOpenPortTimeOut(String timeOut) {
        this.mbrOpenPortTimeout = new Integer(timeOut).intValue();
    }

    public void setParityValue(String parityValue) {
        // Names must match exactly, so "even" is not accepted. An unknown name leaves the previous
        // value unchanged, for example ODD after an earlier "ODD".
        if (parityValue.equals(PARITY_NONE)) {
            this.mbrParityValue = SerialPort.PARITY_NONE;
        
        } else if (parityValue.equals(PARITY_EVEN)) {
            this.mbrParityValue = SerialPort.PARITY_EVEN;
        
        } else if (parityValue.equals(PARITY_SPACE)) {
            this.mbrParityValue = SerialPort.PARITY_SPACE;
        
        } else if (parityValue.equals(PARITY_ODD)) {
            this.mbrParityValue = SerialPort.PARITY_ODD;
        
        } else if (parityValue.equals(PARITY_MARK)) {
            this.mbrParityValue = SerialPort.PARITY_MARK;
        
        }
        
        // A warning appears only if no valid parity has ever been set, because an earlier valid
        // value keeps the field at zero or above.
        if (mbrParityValue < 0) {
            System.out.println("Invalid configuration " + getAliasId() + " parity value: " + parityValue);
        }
    }

    public void setPortId(String portId) {
        this.mbrPortIdName = portId;
    }
    
    public void setSerialPort(SerialPort serialPort) {
        // init() replaces this with the port it opens, so a port set here is only kept if init()
        // is not called afterward.
        mbrSerialPort = serialPort;
    }

    public void setStopbits(String stopbits) {
        this.mbrStopbits = new Integer(stopbits).intValue();
    }
    
    private void writeLog(String msg) {
        // Passes this server as the source of the debug log entry.
        Debug.writeLog(this, msg);
    }
}
