/*
 * Sends SI push content to the emulator over a UDP session instead of a BCLI load command. The
 * emulator itself is started through the parent's timed BCLI startup before the session is opened.
 * From there, load passes names ending in "sic" to push, which reads the content from a file or
 * URL, wraps it in an SiMessage and frames headers plus body into one binary packet for the
 * session. Every other load, and close, goes to the parent unchanged.
 */
package com.nokia.wtk.deploy;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.IOUtils;

import java.io.File;
import java.io.IOException;

class BCLIDeviceWithUdp extends BCLIDevice
{
  public BCLIDeviceWithUdp (InstalledDevice parentDev, DeviceStateListener listener,
        String instanceID, int timeoutSeconds)
    throws InterruptedException
  {
    super (parentDev, listener, instanceID, timeoutSeconds);

    // The session is created only after the parent constructor has returned, so the emulator
    // process has already started by the time a push can be sent.
    mSession = new UdpSession("BCLI");
  }

  /**
   * Static, so this hides rather than overrides the parent's query and returns its result as is.
   */
  public static String[] queryInstances (DeviceProfile profile)
  {
    String[] ret = BCLIDevice.queryInstances(profile);

    return ret;
  }

  /**
   * Loads the given location; SI push content is sent as a push message.
   * @param s
   */
  public void load(String s)
  {
    // Any name ending in "sic" is pushed, whether it is a path or a URL; a null s throws
    // NullPointerException here, before the parent's own check.
    if (s.endsWith("sic")) {
      push(s);
      return;
    }

    super.load(s);
  }
  public void close()
  {
    super.close();
  }

  /**
   * Method push.
   * @param filename file path or URL of the push content
   */
  public void push(String filename)
  {
    // The Date header is sent with an empty value, producing the header line "Date:\n".
    String[][] headers = { { "Content-Type", "application/vnd.wap.sic" },
                           { "Date", "" }};
    byte[] data;

    try {
      File file = new File(filename);

      // An existing local file is read from disk; anything else is treated as a URL. A read
      // failure only logs and returns, so nothing is sent and the caller sees no exception.
      if (file.exists()) {
        data = IOUtils.readFile(file);
      } else {
        data = IOUtils.readURL(filename);
      }
    } catch (IOException ex) {
      debug("Host -> SDK:  Can't read push message " + filename);
      return;
    }

    SiMessage msg = new SiMessage(filename, headers, data);

    sendPushMsg(msg);
  }

  private void sendPushMsg(DeviceContentReceived msg)
  {
    byte[] data;
    byte[] hdrData;
    String[][] hdrs;

    hdrs = msg.getHeaders();
    data = msg.getData();

    hdrData = convertHeaderToByte(hdrs);

    debug("Host -> SDK:  Sending push message (" + hdrData.length + " headers, " +
          data.length + " data)");

    if (hdrData != null) {
      int hdrLen = hdrData.length;
      int dataLen = data.length;
      int packetLen = hdrLen + dataLen;

      // The packet is an 8-byte prefix followed by the header text and then the content. Bytes 4-5
      // hold the header length and bytes 6-7 the header-plus-content length, each low byte first.
      // For example, hdrLen 300 gives 0x2C, 0x01. Only 16 bits are kept, so lengths above 65535
      // lose their high bits.
      byte[] packet = new byte[8 + packetLen];
      byte hdrLenByte1 = (byte) (hdrLen & 0xFF);
      byte hdrLenByte2 = (byte) ((hdrLen >> 8) & 0xFF);
      byte packetLenByte1 = (byte) (packetLen & 0xFF);
      byte packetLenByte2 = (byte) ((packetLen >> 8) & 0xFF);

      packet[0] = PCKT_PHONE_MESSAGE;
      packet[1] = 0x0;
      packet[2] = PHMSG_PUSH_CONTENT;
      packet[3] = 0x0;
      packet[4] = hdrLenByte1;
      packet[5] = hdrLenByte2;
      packet[6] = packetLenByte1;
      packet[7] = packetLenByte2;

      System.arraycopy(hdrData, 0, packet, 8, hdrLen);
      System.arraycopy(data, 0, packet, 8 + hdrLen, dataLen);

      // Concatenating a byte array prints its type and identity hash, not its bytes, so only the
      // lengths are informative.
      if (gDebug) {
        debug("push message -> phone: header lenth is:" + hdrLen);
        debug("push message -> phone: headers are:" + hdrData);
        debug("push message -> phone: content lenth is:" + dataLen);
        debug("push message -> phone: contents are:" + data);
      }
      mSession.send(packet);
    } else {
      debug("Push Message: header data invalid, push fails.");
    }
  }

  private byte[] convertHeaderToByte(String[][] hdrs)
  {
    int numHeaders = hdrs.length;
    // Each header becomes a "name:value\n" line, and the first row is read directly, so hdrs needs
    // at least one row. The push headers give "Content-Type:application/vnd.wap.sic\nDate:\n".
    String headerString = hdrs[0][0] + ":" + hdrs[0][1] + "\n";

    for (int i = 1; i < numHeaders; i++) {
      headerString = headerString + hdrs[i][0] + ":" + hdrs[i][1] + "\n";
    }
    if (headerString != null && headerString.length() > 0) {
      return ASCII.encodeString(headerString);
    } else {
      debug("Encoding message header (" + numHeaders + ") failed");
      return null;
    }
  }

  private void debug(String msg)
  {
    System.out.println(msg);
  }


  private UdpSession            mSession = null;
  private static boolean        gDebug = true;
  // ------------------------------------------------------------------------

  private final static byte     PCKT_KEY_EVENT = (byte)0x01;
  private final static byte     PCKT_TIMER_EVENT = (byte)0x02;
  private final static byte     PCKT_PHONE_MESSAGE = (byte)0x04;
  private final static byte     PCKT_NATIVE_SETTING = (byte)0x08;

  private final static byte     PHMSG_SETTINGS_REQ = (byte)0x14;
  private final static byte     PHMSG_SETTINGS_SET = (byte)0x17;
  private final static byte     PHMSG_OPTION_SET = (byte)0x18;
  private final static byte     PHMSG_OPTION_CACHE = (byte)0x01;
  private final static byte     PHMSG_NAVIGATE_HOME = (byte)0x1E;
  private final static byte     PHMSG_NAVIGATE_TO = (byte)0x1F;
  private final static byte     PHMSG_SHUT_DOWN = (byte)0x60;
  private final static byte     PHMSG_VAR_SET = (byte)0x0A;
  private final static byte     PHMSG_VAR_CLEARED = (byte)0x0B;
  private final static byte     PHMSG_HISTORY_PUSH = (byte)0x0C;
  private final static byte     PHMSG_HISTORY_CLEARED = (byte)0x0D;
  private final static byte     PHMSG_HISTORY_POP = (byte)0x0E;
  private final static byte     PHMSG_HISTORY_BACK = (byte)0x0F;
  private final static byte     PHMSG_HISTORY_TRIM = (byte)0x10;
  private final static byte     PHMSG_SETTINGS_RSP = (byte)0x15;
  private final static byte     PHMSG_SETTING_EVENT = (byte)0x1A;
  private final static byte     PHMSG_STATE_READY = (byte)0x5A;
  private final static byte     PHMSG_STATE_RUNNING = (byte)0x5B;
  private final static byte     PHMSG_STATE_STOPPED = (byte)0x5C;
  private final static byte     PHMSG_DISPLAY_SIZE = (byte)0x5E;
  private final static byte     PHMSG_REQ_DATA = (byte)0x65;
  private final static byte     PHMSG_RESP_DATA = (byte)0x66;
  private final static byte     PHMSG_PUSH_DATA = (byte)0x67;
  private final static byte     PHMSG_DREQ_DATA = (byte)0x68;
  private final static byte     PHMSG_DRESP_DATA = (byte)0x69;
  private final static byte     PHMSG_PUSH_CONTENT = (byte)0x6A;


  private final static CharacterEncoding ASCII = CharacterEncoding.findEncoding(3);

  /**
   * Holds the headers and data of a pushed SI message; the request location and encoding are null,
   * the status is 0 and the type is fixed to the SI content type.
   */
  static class SiMessage implements DeviceContentReceived
  {
    SiMessage(String url, String[][] headers, byte[] data)
    {
      mHeaders = headers;
      mContent = data;
      mUrl = url;
    }

    public String getRequestLocation()
    {
      return null;
    }

    public int getRequestStatus(StringBuffer text)
    {
      return 0;
    }

    public String getLocation()
    {
      return mUrl;
    }

    public String getType()
    {
      return "application/vnd.wap.sic";
    }

    public String getEncoding()
    {
      return null;
    }

    public byte[] getData()
    {
      return mContent;
    }

    public String[][] getHeaders()
    {
      return mHeaders;
    }

    String mUrl;
    String[][] mHeaders;
    byte[] mContent;
  }


  public static void main(String[] s)
  {
  }

}
