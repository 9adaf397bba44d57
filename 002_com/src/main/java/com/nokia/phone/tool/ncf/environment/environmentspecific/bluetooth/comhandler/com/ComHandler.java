/*
 * Moves bytes between a javax.comm serial port and the Bluetooth environment. setComSerialPort
 * supplies the port, and initReader and initWriter then take its streams. doRead drains whatever
 * the input stream reports as available, write sends a ByteBuffer out byte by byte, and
 * writeToBTEnv forwards bytes to the content handler. registerCommunicationHandlerToBTEnv creates
 * that content handler and registers it under this handler's alias id, so it must run before
 * writeToBTEnv or closeBTContentHandler. doRead and write both lock mbrLock, so these two never
 * run at the same time.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.com;

import com.nokia.phone.tool.ncf.core.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import javax.comm.SerialPort;

public class ComHandler extends AbsCommunicationHandler
{
  private InputStream mbrInputStream;
  private OutputStream mbrOutputStream;
  private SerialPort mbrSerialPort;
  private ComServer mbrComServer;
  private String mbrPortId;
  private IBTContentHandler mbrBTContentHandler;
  private HostControllerTransportLayer mbrTransporter;
  /**
   * Guards stream access in doRead and write; both methods are also synchronized on this instance.
   */
  private Object mbrLock = new Object();

  public ComHandler() {
    this.mbrTransporter = HostControllerTransportLayer.getInstance();
    // Stays null until registerCommunicationHandlerToBTEnv runs; writeToBTEnv checks for this.
    this.mbrBTContentHandler = null;
  }

  public void registerCommunicationHandlerToBTEnv()
  {
    // Creates the content handler for this alias id, links it back to this handler, and then
    // records it in the transport layer's MAC address registry.
    this.mbrBTContentHandler = this.mbrTransporter.createBTContentHandler(getAliasId());
    this.mbrBTContentHandler.registerAliasIdAndCommunicationHandler(getAliasId(), this);

    this.mbrTransporter.getBluetoothMACAddressRegistry().registerContentHandler(getAliasId(), this.mbrBTContentHandler);
  }

  void setComServer(ComServer comServer)
  {
    this.mbrComServer = comServer;
  }

  public void initReader() throws Exception
  {
    // Requires setComSerialPort to have run first, since the stream is taken from mbrSerialPort.
    this.mbrInputStream = this.mbrSerialPort.getInputStream();
  }

  public void initWriter() throws Exception
  {
    this.mbrOutputStream = this.mbrSerialPort.getOutputStream();
  }

  public void closeReader() throws Exception
  {
    // A failure to close is printed, not rethrown, despite the throws clause.
    try {
      this.mbrInputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void closeWriter() throws Exception {
    try {
      // Flushes before closing so that buffered bytes reach the port.
      this.mbrOutputStream.flush();
      this.mbrOutputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public synchronized int read(ByteBuffer buffer)
    throws Exception
  {
    return -1;
  }

  synchronized byte[] doRead()
  {
    synchronized (this.mbrLock) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try
      {
        // The loop reads exactly the count that available() reports, then asks again. For example,
        // if 5 bytes are pending and all 5 are read, available() then returns 0 and the next pass
        // returns those 5 bytes.
        int available = this.mbrInputStream.available();

        do {
          byte[] b;
          if (available > 0)
            b = new byte[available];
          else {
            // With nothing pending, this returns what has been collected so far, which is empty on
            // the first pass.
            return baos.toByteArray();
          }
          int numRead = this.mbrInputStream.read(b);

          // End of stream sets available to -1, which ends the loop.
          if (numRead < 0)
          {
            available = -1;
          } else {
            baos.write(b, 0, numRead);
            available = this.mbrInputStream.available();
          }
        }
        while (available != -1);
      }
      catch (Exception e)
      {
        // On failure the error is logged through Monitor with the alias, port id and content type.
        // The bytes read before the error are still returned below.
        String message = "Failed to read from COM port.";

        String logText = message + " " + e.toString();
        Monitor.getInstance().writeLog(1, 
          getAliasIdAsViewText(), this.mbrPortId, 
          getContentType(), 
          message, 
          logText.getBytes());
        e.printStackTrace();
      }

      return baos.toByteArray();
    }
  }

  public synchronized int write(ByteBuffer buffer) throws Exception {
    synchronized (this.mbrLock) {
      // The array is sized from the limit, and rewind moves the position to 0, so the buffer is
      // sent from 0 up to its limit whatever its current position. For example, a limit of 4 sends
      // 4 bytes.
      byte[] bytes = new byte[buffer.limit()];
      try {
        buffer.rewind();
        buffer.get(bytes);
        for (int nx = 0; nx < bytes.length; nx++) {
          this.mbrOutputStream.write(bytes[nx]);
          // Each byte is flushed on its own before the next one is written.
          this.mbrOutputStream.flush();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Returns the number of bytes copied from the buffer; exceptions from the stream are
      // printed, not rethrown.
      return bytes.length;
    }
  }

  void writeToBTEnv(byte[] byteArray)
  {
    // Before registration the bytes are not forwarded; a debug log names the alias id instead.
    if (this.mbrBTContentHandler != null)
      this.mbrBTContentHandler.convertToStandard(byteArray);
    else
      writeLog(new StringBuffer().append("writeToBTEnv() failed for product ").append(getAliasId()).append(". Product is not yet registered.").toString());
  }

  public void closeBTContentHandler()
  {
    // Requires registerCommunicationHandlerToBTEnv to have run first, since mbrBTContentHandler is
    // set there.
    this.mbrBTContentHandler.closeAll();
  }

  public void setComSerialPort(SerialPort serialPort) {
    this.mbrSerialPort = serialPort;
  }

  public Object clone()
  {
    return super.clone();
  }

  public boolean getSupportMultiInstance()
  {
    return false;
  }

  private void writeLog(String message) {
    Debug.writeLog(this, message);
  }

  public String getPortId() {
    return this.mbrPortId;
  }

  public void setPortId(String portId)
  {
    this.mbrPortId = portId;
  }
}
