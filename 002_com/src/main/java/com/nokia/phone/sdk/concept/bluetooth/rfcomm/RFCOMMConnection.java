/*
 * Represents one RFCOMM channel, identified by its DLCI, carried through an RFCOMMManager.
 * Outgoing frames pass through sendPacket, which sets the checksum and outgoing flag, charges
 * credits for non-empty data frames and hands them to the owner. Incoming frames enter through
 * dispatchPacket, which routes them by frame type to data, control or disconnect handling.
 * Received payloads queue in receivedData and are drained by read in arrival order; that vector is
 * also the queue's lock. close and a peer disconnect both mark the channel closed and detach it
 * from the owner through releaseConnection.
 */
package com.nokia.phone.sdk.concept.bluetooth.rfcomm;

import com.nokia.phone.sdk.concept.bluetooth.HCIACLConnection;
import com.nokia.phone.sdk.concept.bluetooth.HCIHostInfo;
import com.nokia.phone.sdk.concept.bluetooth.hci.HCILog;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.rfcomm.RFCOMMFrame;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.rfcomm.RFCOMMRequest;

import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public class RFCOMMConnection
{
  public static final int STATE_IDLE = 0;
  public static final int STATE_CONNECTING = 1;
  public static final int STATE_CONNECTED = 2;
  public static final int STATE_CLOSED = -1;
  /**
   * Shared by all instances; nextId is synchronized so concurrent constructions get distinct ids,
   * starting at 0.
   */
  private static int idCounter = 0;
  private int id;
  private int state;
  private Vector receivedData;
  private RFCOMMRequest currentRequest;
  private RFCOMMManager owner;
  private int dlci;
  /**
   * Set from the current request's initial credits, lowered by one per non-empty type-239 frame
   * sent, and raised by credits carried in incoming poll/final frames.
   */
  private int credits;
  private boolean pendingFlag;
  private boolean flowControlled;

  private static synchronized int nextId()
  {
    return idCounter++;
  }

  public RFCOMMConnection(RFCOMMManager paramRFCOMMManager) {
    this.flowControlled = false;

    this.owner = paramRFCOMMManager;
    this.id = nextId();
    this.receivedData = new Vector(10);
    this.state = STATE_IDLE;
  }

  public boolean getFlowControlled() {
    return this.flowControlled;
  }

  public void setFlowControlled(boolean paramBoolean) {
    this.flowControlled = paramBoolean;
  }

  public boolean isConnected() {
    return this.state == STATE_CONNECTED;
  }

  public int getState() {
    return this.state;
  }

  public void setState(int paramInt) {
    this.state = paramInt;
  }

  public int getDlci() {
    return this.dlci;
  }
  public void setDlci(int paramInt) {
    this.dlci = paramInt;
  }
  public RFCOMMRequest getCurrentRequest() {
    return this.currentRequest;
  }
  /**
   * Installing a request resets credits to its initial value; passing null leaves credits
   * unchanged.
   */
  public void setCurrentRequest(RFCOMMRequest paramRFCOMMRequest) {
    this.currentRequest = paramRFCOMMRequest;
    if (paramRFCOMMRequest != null)
      this.credits = paramRFCOMMRequest.getInitialCredits();
  }
  public int getID() {
    return this.id;
  }
  public HCIHostInfo getTargetHost() {
    if (this.owner != null) {
      return this.owner.getTargetHost();
    }
    return null;
  }
  public HCIACLConnection getTargetACLConnection() {
    if (this.owner != null) {
      return this.owner.getTargetACLConnection();
    }
    return null;
  }
  /**
   * The state is set to closed first, so a repeated call returns at once. A type-67 frame is then
   * sent (the same type dispatchPacket routes to handleDisconnectCommand) before detaching from
   * the owner.
   */
  public void close() {
    if (getState() == STATE_CLOSED) {
      return;
    }
    setState(STATE_CLOSED);
    HCILog.rfcomm_io(decode("") + getDlci() + decode("") + getID());

    RFCOMMFrame localRFCOMMFrame = new RFCOMMFrame(67, true, true);
    localRFCOMMFrame.setDlci(getDlci());
    sendPacket(localRFCOMMFrame);
    releaseConnection();
  }
  /**
   * Non-blocking check; it doesn't tell a closed channel from an open one with nothing queued.
   */
  public boolean available() {
    synchronized (this.receivedData) {
      return !this.receivedData.isEmpty();
    }
  }

  /**
   * A null array is ignored. Otherwise the whole array goes out in one type-239 frame that also
   * grants 4 credits, and sendPacket charges one credit for it.
   */
  public void write(byte[] paramArrayOfByte)
    throws IOException
  {
    if (paramArrayOfByte == null) {
      return;
    }
    RFCOMMFrame localRFCOMMFrame = new RFCOMMFrame(239, true, true);
    localRFCOMMFrame.setDlci(getDlci());
    localRFCOMMFrame.setData(paramArrayOfByte);
    localRFCOMMFrame.setCredits(4);
    HCILog.rfcomm_io(decode("") + 
      getDlci() + decode("") + 
      getID() + decode("") + 
      PacketCounter.formatBytes(paramArrayOfByte, 0, paramArrayOfByte.length, 8, decode("")));

    sendPacket(localRFCOMMFrame);
  }

  /**
   * Returns the oldest payload, or null when the queue is empty and the channel is still open.
   * EOFException is thrown only once the queue is empty and the state is closed, so data that
   * arrived before closing can still be read.
   */
  public byte[] read()
    throws IOException
  {
    synchronized (this.receivedData) {
      if ((this.receivedData.isEmpty()) && (getState() == STATE_CLOSED)) {
        throw new EOFException(decode(""));
      }
      if (this.receivedData.isEmpty()) {
        return null;
      }
      byte[] arrayOfByte = (byte[])this.receivedData.elementAt(0);
      this.receivedData.removeElementAt(0);
      return arrayOfByte;
    }
  }
  /**
   * The checksum is computed from the header, so the DLCI and frame type must be set before this
   * is called. Empty type-239 frames, which only grant credits, cost no credit.
   */
  void sendPacket(RFCOMMFrame paramRFCOMMFrame) {
    paramRFCOMMFrame.setChecksum(paramRFCOMMFrame.getHeader().computeChecksum());
    paramRFCOMMFrame.setOutgoing(true);
    if ((paramRFCOMMFrame.getType() == 239) && (paramRFCOMMFrame.getDataLength() != 0)) {
      this.credits -= 1;
    }
    this.owner.sendPacket(paramRFCOMMFrame);
  }
  /**
   * With debugMode off: type 15 goes to handleControl only, 67 to handleDisconnectCommand, and 239
   * to handleData. Every other type is ignored.
   */
  public void dispatchPacket(RFCOMMFrame paramRFCOMMFrame) {
    boolean bool = RFCOMMRegistry.debugMode;
    switch (paramRFCOMMFrame.getType()) {
    case 15:
      break;
    case 67:
      handleDisconnectCommand(paramRFCOMMFrame);
      if (bool)
        break;
      return;
    case 239:
      handleData(paramRFCOMMFrame);
      return;
    default:
      return;
    }
    handleControl(paramRFCOMMFrame);
    if (!bool)
      return;
    handleData(paramRFCOMMFrame);
  }
  /**
   * For a poll/final frame, its credits are added first. If it carries data, the payload is
   * queued. If not, the channel replies with an empty type-239 frame granting 4 credits. For
   * example, credits 2 plus an empty frame carrying 3 gives 5, and the reply costs nothing. Frames
   * without poll/final only queue a non-null, non-empty payload.
   */
  protected void handleData(RFCOMMFrame paramRFCOMMFrame) {
    boolean bool = RFCOMMRegistry.debugMode;
    String str1 = decode("") + 
      getDlci() + decode("") + 
      getID();
    done: {
      if (paramRFCOMMFrame.isPollFinal()) {
        this.credits += paramRFCOMMFrame.getCredits();
        String str2 = str1 + decode("") + 
          this.credits;
        if (paramRFCOMMFrame.getDataLength() > 0) {
          byte[] arrayOfByte1 = paramRFCOMMFrame.getData();
          str2 = str2 + decode("") + 
            paramRFCOMMFrame.getDataLength() + 
            decode("") + 
            PacketCounter.formatBytes(arrayOfByte1, 0, arrayOfByte1.length, 4, decode(""));
          HCILog.rfcomm_io(str2);
          synchronized (this.receivedData) {
            this.receivedData.addElement(paramRFCOMMFrame.getData());
          }
          if (!bool)
            break done;
        }
        str1 = str2 + 
          decode("") + 
          paramRFCOMMFrame.getDataLength();
        HCILog.rfcomm_io(str1);
        HCILog.rfcomm_io(decode("") + 
          getDlci() + 
          decode("") + 
          getID() + 
          decode(""));
        // The reply keeps the incoming frame's command/response bit and sets poll/final.
        RFCOMMFrame localRFCOMMFrame = new RFCOMMFrame(239, true, paramRFCOMMFrame.isCommandResponse());
        localRFCOMMFrame.setDlci(getDlci());
        localRFCOMMFrame.setCredits(4);
        sendPacket(localRFCOMMFrame);
        if (!bool)
          break done;
      }
      byte[] arrayOfByte2 = paramRFCOMMFrame.getData();
      str1 = str1 + decode("") + 
        paramRFCOMMFrame.getDataLength() + 
        decode("") + 
        PacketCounter.formatBytes(arrayOfByte2, 0, arrayOfByte2.length, 4, decode(""));
      synchronized (this.receivedData) {
        if ((arrayOfByte2 != null) && (arrayOfByte2.length > 0))
          this.receivedData.addElement(arrayOfByte2);
      }
    }
    if (PacketCounter.count != 0)
      RFCOMMRegistry.debugMode = !bool;
  }
  protected void handleControl(RFCOMMFrame paramRFCOMMFrame) {
    HCILog.rfcomm_io(decode("") + 
      getDlci() + 
      decode("") + 
      getID());
  }
  /**
   * If the channel was already closed, it answers with a type-15 frame. Otherwise it answers with
   * a type-99 frame and then marks itself closed. Both paths end in releaseConnection.
   */
  protected void handleDisconnectCommand(RFCOMMFrame paramRFCOMMFrame) {
    HCILog.rfcomm_io(decode("") + 
      paramRFCOMMFrame.getDlci());

    if (getState() == STATE_CLOSED) {
      HCILog.rfcomm_io(decode("") + 
        paramRFCOMMFrame.getDlci());
      RFCOMMFrame localRFCOMMFrame1 = new RFCOMMFrame(15, 
        paramRFCOMMFrame.isPollFinal(), paramRFCOMMFrame.isCommandResponse());
      localRFCOMMFrame1.setDlci(paramRFCOMMFrame.getDlci());
      sendPacket(localRFCOMMFrame1);
      if (!RFCOMMRegistry.debugMode) {
        setState(STATE_CLOSED);
        releaseConnection();
        return;
      }
    }
    HCILog.rfcomm_io(decode("") + paramRFCOMMFrame
      .getDlci());
    RFCOMMFrame localRFCOMMFrame2 = new RFCOMMFrame(99, 
      paramRFCOMMFrame.isPollFinal(), paramRFCOMMFrame.isCommandResponse());
    localRFCOMMFrame2.setDlci(paramRFCOMMFrame.getDlci());
    sendPacket(localRFCOMMFrame2);
    setState(STATE_CLOSED);
    releaseConnection();
  }
  /**
   * An Exception thrown by owner.unregisterConnection is caught here, so close and disconnect
   * handling still finish.
   */
  public void releaseConnection() {
    HCILog.rfcomm_io(decode("") + 
      getDlci() + decode("") + 
      getID() + 
      decode(""));
    try {
      this.owner.unregisterConnection(this);
    } catch (Exception localException) {
    }
  }

  // XOR-decodes an obfuscated string constant
  private static String decode(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    int length = arrayOfChar.length;
    int i = 0;
    do {
      int key;
      switch (i % 5) {
      case 0:
        key = 23;
        break;
      case 1:
        key = 17;
        break;
      case 2:
        key = 107;
        break;
      case 3:
        key = 47;
        break;
      default:
        key = 60;
        break;
      }
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ key);
      i++;
    } while (i < length);
    return new String(arrayOfChar);
  }
}
