/*
 * Frames Bluetooth HCI command, event and ACL data packets for a UART link by putting one
 * packet-type byte in front of the HCI bytes. The wrapping constructor copies an HCI packet's
 * bytes in after that byte. read pulls a whole frame from a stream by waiting for a type byte,
 * then reading the header and its counted payload, and write sends the type byte plus that
 * payload. getPayloadLength works out the inner size from the inner header's own length field, and
 * getContainedHCIPacket and toString use it to view the payload in place.
 */
package com.nokia.phone.sdk.concept.bluetooth.hci.packets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HCIUARTPacket extends HCIPacket {
   public static final int TYPE_COMMAND = 1;
   public static final int TYPE_ACL_DATA = 2;
   public static final int TYPE_SCO_DATA = 3;
   public static final int TYPE_EVENT = 4;

   /**
    * Parsers for toString that belong to the class, not to one packet: each toString call points
    * one of them at its own bytes with setData, so every instance shares them.
    */
   private static HCICommandPacket commandPacket = new HCICommandPacket();
   private static HCIEventPacket eventPacket = new HCIEventPacket();
   private static HCIACLDataPacket aclPacket = new HCIACLDataPacket();

   public HCIUARTPacket() {
      data = new byte[1];
      offset = 0;
      length = 1;
   }

   /**
    * Starts with a one-byte buffer for the type byte, writes the type into it, and appendData then
    * adds the wrapped packet's bytes after it; any other HCIPacket subclass throws
    * IllegalArgumentException.
    */
   public HCIUARTPacket(HCIPacket hciPacket) {
      data = new byte[1];
      offset = 0;
      length = 1;

      if (hciPacket instanceof HCICommandPacket) {
         int packetType = TYPE_COMMAND;
         setUInt8(0, packetType);
         appendData(hciPacket.getData(), hciPacket.getOffset(), hciPacket.getLength());
      } else if (hciPacket instanceof HCIEventPacket) {
         int packetType = TYPE_EVENT;
         setUInt8(0, packetType);
         appendData(hciPacket.getData(), hciPacket.getOffset(), hciPacket.getLength());
      } else if (hciPacket instanceof HCIACLDataPacket) {
         int packetType = TYPE_ACL_DATA;
         setUInt8(0, packetType);
         appendData(hciPacket.getData(), hciPacket.getOffset(), hciPacket.getLength());
      } else {
         throw new IllegalArgumentException(unscramble(""));
      }
   }

   public HCIUARTPacket(byte[] data, int offset, int length) {
      super(data, offset, length);
   }

   public int getHeaderLength() {
      return 1;
   }

   /**
    * Gives the size after the type byte as inner header plus the length field's value. A command
    * has a 2-byte opcode and a length byte at index 3, so a length of 4 gives 7. ACL has a 4-byte
    * header with a 16-bit length at index 3. An event has its code and length at index 2. Any
    * other type, SCO included, gives -1.
    */
   public int getPayloadLength() {
      switch (getPacketType())
      {
      case TYPE_COMMAND:
         return 3 + getUInt8(3);
      case TYPE_ACL_DATA:
         return 4 + getUInt16(3);
      case TYPE_EVENT:
         return 2 + getUInt8(2);
      default:
         return -1;
      }
   }

   /**
    * Gets the HCI packet (command, event or ACL) this UART packet wraps.
    * 
    * @return The HCI packet or null if the packet type is not recognised.
    */
   public HCIPacket getContainedHCIPacket() {
      // The new packet shares this packet's array and starts just after the type byte, so later
      // changes to either show in both.
      switch (getPacketType()) {
      case TYPE_COMMAND:
         return new HCICommandPacket(data, offset + getHeaderLength(), getPayloadLength());
      case TYPE_ACL_DATA:
         return new HCIACLDataPacket(data, offset + getHeaderLength(), getPayloadLength());
      case TYPE_EVENT:
          return new HCIEventPacket(data, offset + getHeaderLength(), getPayloadLength());
      }
        
      return null;
   }
   
   public int getPacketType() {
       return getUInt8(0);
   }

   public String toString() {
       String buf = unscramble("");
       int packetType = getPacketType();
       buf = buf + unscramble("");
       HCIPacket payloadParser = null;
       switch (packetType) {
       case TYPE_COMMAND:
          buf = buf + unscramble("") + PacketCounter.toHexString(packetType) + "";
          payloadParser = commandPacket;
          break;
       case TYPE_ACL_DATA:
          buf = buf + unscramble("") + PacketCounter.toHexString(packetType) + "";
          payloadParser = aclPacket;
          break;
       case TYPE_EVENT:
           buf = buf + unscramble("") + PacketCounter.toHexString(packetType) + "";
           payloadParser = eventPacket;
           break;
      default:
         // An unknown type gets a fresh plain HCIPacket, so its payload is still printed.
         payloadParser = new HCIPacket(); 
         buf = buf + unscramble("") + PacketCounter.toHexString(packetType) + "";
         break;
      }
   
      buf += "\n";
      int payloadLength = getPayloadLength();

      buf += unscramble("") + payloadLength + unscramble("") + PacketCounter.toHexString(payloadLength) + unscramble("");
      buf += unscramble("");
      
      // Points the chosen parser at this frame's payload; with type -1 the length passed is -1.
      payloadParser.setData(data, offset + getHeaderLength(), getPayloadLength());
      buf += payloadParser.toString();

      buf += unscramble("");
      
      return buf;
   }

   public void read(InputStream in) throws IOException {
      // Clears the old frame first, so if the stream throws partway the packet holds no data.
      data = null;
      offset = 0;
      length = 0;

      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // Throws away bytes until one equals the command, event or ACL type value, which finds the
      // start of a frame; SCO type bytes are skipped as well.
      int c = in.read() & 0xff;
      do {
         if (c == TYPE_COMMAND || c == TYPE_EVENT || c == TYPE_ACL_DATA)
            break;
         c = in.read() & 0xff;
      } while (true);

      bos.write(c);
      int length;

      switch (c) {
      case TYPE_COMMAND:
         bos.write(in.read());
         bos.write(in.read());
         length = in.read() & 0xff;
         bos.write(length);
         break;
      case TYPE_ACL_DATA:
         bos.write(in.read());
         bos.write(in.read());
         bos.write(in.read() & 0xff);
         length = in.read() & 0xff;
         bos.write(length);
         // The ACL length is little-endian: the byte at index 3 is low and the one at index 4 is
         // high, so 0x10 then 0x02 give 0x0210, which is 528 payload bytes.
         length = (length << 8) | (bos.toByteArray()[3] & 0xff);
         break;
      case TYPE_EVENT:
         bos.write(in.read());
         length = in.read() & 0xff;
         bos.write(length);
         break;
      default:
         throw new IOException(unscramble("") + PacketCounter.toHexString(c));
      }

      // Copies exactly as many payload bytes as the length field stated.
      for (int i = 0; i < length; i++) {
         bos.write(in.read() & 0xff);
      }

      // The buffer now holds exactly the frame, so getPayloadLength agrees with length.
      data = bos.toByteArray();
      offset = 0;
      this.length = data.length;
   }

   public void write(OutputStream out) throws IOException {
      int packetType = getPacketType();
      // Only the three framed types can be sent; SCO and unknown types fail here.
      if ((packetType != TYPE_COMMAND) && (packetType != TYPE_ACL_DATA) && (packetType != TYPE_EVENT)) {
         throw new IOException(unscramble("") + PacketCounter.toHexString(packetType));
      }
      // Sends one type byte plus the size taken from the header, not the stored length.
      out.write(getData(), getOffset(), 1 + getPayloadLength());
      out.flush();
   }

   /**
    * Decodes a string constant that was XOR-ed with a repeating five-value key.
    */
   private static String unscramble(String s) {
      char[] chars = s.toCharArray();
      int length = chars.length;
      int i = 0;
      do {
         int key;
         // Picks the key by index modulo 5, so the key sequence repeats every five characters; XOR
         // undoes itself, so the same routine both scrambles and unscrambles.
         switch (i % 5) {
         case 0:
            key = 93;
            break;
         case 1:
            key = 62;
            break;
         case 2:
            key = 6;
            break;
         case 3:
            key = 47;
            break;
         default:
            key = 115;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      } while (i < length);
      return new String(chars);
   }
}
