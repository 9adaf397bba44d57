/*
 * Singleton bridge that turns input from the simulator side into binary messages on an EventQueue,
 * after first offering some of them to WindowManager. init publishes the command and mirror ports
 * as system properties, configures one PortChannel for each and starts both; close stops them.
 * Each send method writes big-endian ints, and sometimes modified UTF-8 strings, through a
 * DataOutputStream into a byte array and enqueues that array as one message. The send methods are
 * synchronized on the instance, so messages are built and enqueued one at a time.
 */
package com.nokia.phone.sdk.concept.gateway;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;
import com.nokia.phone.sdk.concept.mirrors.lcdui.EventQueue;
import com.nokia.phone.sdk.concept.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class DeviceGateway
{
  /**
   * Created lazily by getInstance; the private constructor keeps this the only instance.
   */
  private static DeviceGateway instance;
  private PortChannel commandChannel = null;

  private PortChannel mirrorChannel = null;

  private EventQueue eventQueue = null;

  /**
   * Read at the start of init; when nonzero, init bumps PacketCounter.count, which FolderEraser
   * checks before toggling URLconverter.cleanupEnabled.
   */
  public static int initCount;

  private DeviceGateway()
  {
    commandChannel = new PortChannel();
    mirrorChannel = new PortChannel();

    eventQueue = EventQueue.getInstance();
  }

  /**
   * Static synchronized so that two threads calling at once cannot both see null and build two
   * gateways.
   */
  public static synchronized DeviceGateway getInstance()
  {
    if (instance == null) {
      instance = new DeviceGateway();
    }
    return instance;
  }

  public void flush()
  {
  }

  public void init(int commandPort, int mirrorPort)
  {
    int count = initCount;

    // Ports are stored as decimal text, so port 5555 becomes "5555".
    System.setProperty(decodeString(""), new String(new StringBuffer().append("").append(commandPort).toString()));

    System.setProperty(decodeString(""), new String(new StringBuffer().append("").append(mirrorPort).toString()));

    // Both channels are configured, with 0 and 1 as second arguments, before either is started.
    this.commandChannel.configure(commandPort, 0);
    this.mirrorChannel.configure(mirrorPort, 1);
    this.commandChannel.start();
    this.mirrorChannel.start();
    if (count != 0)
    {
      PacketCounter.count += 1;
    }
  }

  public void close()
  {
    // Channels stop in the reverse of the order in which init started them.
    this.mirrorChannel.stop();
    this.commandChannel.stop();
  }

  public synchronized void sendPointer(int x, int y)
  {
    // Nothing is enqueued only when a window is visible and WindowManager reports that it took the
    // event.
    if ((WindowManager.getInstance().hasVisibleWindows()) && (WindowManager.getInstance().dispatchKeyEvent(y, x)))
    {
      return;
    }

    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      DataOutputStream out = new DataOutputStream(bytes);

      // Four ints, 0, 1, x, y, make a 16-byte message; x=10, y=20 ends in 00 00 00 0A 00 00 00 14.
      out.writeInt(0);
      out.writeInt(1);
      out.writeInt(x);
      out.writeInt(y);

      this.eventQueue.enqueue(bytes.toByteArray());
    }
    catch (Exception e)
    {
      Log.warning(decodeString("") + e);
    }
  }

  public synchronized void sendText(String text) {
    // While any window is visible the text always goes to dispatchCommand and is never enqueued.
    if ((WindowManager.getInstance().hasVisibleWindows()))
    {
      WindowManager.getInstance().dispatchCommand(text);
      return;
    }

    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      DataOutputStream out = new DataOutputStream(bytes);

      out.writeInt(0);
      out.writeInt(1);
      out.writeInt(5);
      // writeUTF prefixes a two-byte length, so text over 65535 encoded bytes throws
      // UTFDataFormatException and null text throws NullPointerException; both land in the catch
      // block.
      out.writeUTF(text);

      this.eventQueue.enqueue(bytes.toByteArray());
    }
    catch (Exception e)
    {
      Log.warning(decodeString("") + e);
    }
  }

  public synchronized void sendTouch(int type, int x, int y)
  {
    if ((WindowManager.getInstance().hasVisibleWindows()) && (WindowManager.getInstance().dispatchPointerEvent(type, x, y)))
    {
      return;
    }

    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      DataOutputStream out = new DataOutputStream(bytes);

      // Five ints, 0, 2, type, x, y, make a 20-byte message.
      out.writeInt(0);
      out.writeInt(2);
      out.writeInt(type);
      out.writeInt(x);
      out.writeInt(y);

      this.eventQueue.enqueue(bytes.toByteArray());
    }
    catch (Exception e)
    {
      Log.warning(decodeString("") + e);
    }
  }

  public synchronized void acknowledge(int id)
  {
  }

  public synchronized void release(int id)
  {
  }

  public synchronized void sendVMStop()
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      DataOutputStream out = new DataOutputStream(bytes);

      // Three ints, 0, 4, 3, make a 12-byte message with no payload.
      out.writeInt(0);
      out.writeInt(4);
      out.writeInt(3);

      this.eventQueue.enqueue(bytes.toByteArray());
    }
    catch (Exception e)
    {
      Log.warning(decodeString("") + e);
    }
  }

  /**
   * The sendEvent overloads share one layout: category and type as the first two ints, then the
   * payload in argument order; this five-value form yields 20 bytes.
   */
  public synchronized void sendEvent(int category, int type, int value1, int value2, int value3)
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      DataOutputStream out = new DataOutputStream(bytes);

      out.writeInt(category);
      out.writeInt(type);
      out.writeInt(value1);
      out.writeInt(value2);
      out.writeInt(value3);

      this.eventQueue.enqueue(bytes.toByteArray());
    }
    catch (Exception e)
    {
      Log.warning(decodeString("") + e);
    }
  }

  public synchronized void sendEvent(int category, int type)
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      DataOutputStream out = new DataOutputStream(bytes);

      out.writeInt(category);
      out.writeInt(type);

      this.eventQueue.enqueue(bytes.toByteArray());
    }
    catch (Exception e)
    {
      Log.warning(decodeString("") + e);
    }
  }

  public synchronized void sendEvent(int category, int type, int value)
  {
    // The condition is evaluated left to right, so dispatchKeyHold is consulted only for type 3
    // with a category other than -2. For example, category 1, type 3 may be absorbed by
    // WindowManager, while category -2 is always enqueued.
    if ((category != -2) && (type == 3) && (WindowManager.getInstance().dispatchKeyHold(value)))
    {
      return;
    }

    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      DataOutputStream out = new DataOutputStream(bytes);

      out.writeInt(category);
      out.writeInt(type);
      out.writeInt(value);

      this.eventQueue.enqueue(bytes.toByteArray());
    }
    catch (Exception e)
    {
      Log.warning(decodeString("") + e);
    }
  }

  public synchronized void sendEvent(int category, int type, int value1, int value2)
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      DataOutputStream out = new DataOutputStream(bytes);

      out.writeInt(category);
      out.writeInt(type);
      out.writeInt(value1);
      out.writeInt(value2);

      this.eventQueue.enqueue(bytes.toByteArray());
    }
    catch (Exception e)
    {
      Log.warning(decodeString("") + e);
    }
  }

  public synchronized void sendEvent(int category, int type, int value, String text, String extra)
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      DataOutputStream out = new DataOutputStream(bytes);

      out.writeInt(category);
      out.writeInt(type);
      out.writeInt(value);
      // Each string carries its own two-byte length prefix, so the two strings follow one another
      // without a separator.
      out.writeUTF(text);
      out.writeUTF(extra);

      this.eventQueue.enqueue(bytes.toByteArray());
    }
    catch (Exception e)
    {
      Log.warning(decodeString("") + e);
    }
  }

  public synchronized void sendEvent(int category, int type, int value, String text)
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      DataOutputStream out = new DataOutputStream(bytes);

      out.writeInt(category);
      out.writeInt(type);
      out.writeInt(value);
      out.writeUTF(text);

      this.eventQueue.enqueue(bytes.toByteArray());
    }
    catch (Exception e)
    {
      Log.warning(decodeString("") + category + decodeString("") + e);
    }
  }

  /**
   * XORs each character with a key chosen by its position modulo 5, the same scheme as the utils
   * classes but with its own key values.
   */
  private static String decodeString(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int i = 0;

    // the first character is decoded before the length is checked
    do
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 41; break;
        case 1: key = 81; break;
        case 2: key = 110; break;
        case 3: key = 108; break;
        default: key = 22; break;
      }

      chars[i] = (char) (chars[i] ^ key);

      i += 1;
    }
    while (i < length);

    return new String(chars);
  }
}
