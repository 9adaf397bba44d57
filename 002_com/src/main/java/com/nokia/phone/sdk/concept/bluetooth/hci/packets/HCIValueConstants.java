/*
 * Collects the numeric codes of Bluetooth HCI parameters as named int constants: inquiry access
 * codes, disconnect reasons, ACL boundary and broadcast flags, link modes, ACL packet-type bits,
 * page scan settings, link, key and encryption settings, service types, roles and buffer overflow
 * link types. A class can implement this interface to use the names without qualifying them.
 */
package com.nokia.phone.sdk.concept.bluetooth.hci.packets;

public interface HCIValueConstants {
   public final static int IAC_NOT_DISCOVERABLE = 0x00000000;

   /**
    * Inquiry access codes are 24-bit values; LIAC and GIAC differ only in the low byte, and the
    * not-discoverable value is zero.
    */
   public final static int IAC_LIAC = 0x9e8b00;

   public final static int IAC_GIAC = 0x9e8b33;

   /**
    * Reason values are one-byte HCI error codes, passed for example when a connection is refused
    * or dropped.
    */
   public final static int REASON_AUTHENTICATION_FAILURE = 0x05;

   public final static int REASON_UNSUPPORTED_REMOTE_FEATURE = 0x1a;

   public final static int REASON_PAIRING_WITH_UNITKEY_NOT_SUPPORTED = 0x29;

   /**
    * The packet boundary flag is a 2-bit field, so 0 to 3 covers every value and two of them are
    * reserved.
    */
   public static final int PACKET_BOUNDARY_RESERVED_0 = 0;

   public static final int PACKET_BOUNDARY_CONTINUING_FRAGMENT_OF_MESSAGE = 1;

   public static final int PACKET_BOUNDARY_FIRST_PACKET_OF_MESSAGE = 2;

   public static final int PACKET_BOUNDARY_RESERVED_3 = 3;

   /**
    * Broadcast flags use the same 0 to 3 range but mean different things in each direction, so
    * host-to-controller and controller-to-host each get their own set.
    */
   public static final int BROADCAST_HOST2HC_P2P = 0;
   
   public static final int BROADCAST_HOST2HC_ACTIVE = 1;

   public static final int BROADCAST_HOST2HC_PICONET = 2;

   public static final int BROADCAST_HOST2HC_RESERVED = 3;
   

   public static final int BROADCAST_HC2HOST_P2P = 0;
   
   public static final int BROADCAST_HC2HOST_SLAVE_NON_PARK = 1;

   public static final int BROADCAST_HC2HOST_SLAVE = 2;

   public static final int BROADCAST_HC2HOST_RESERVED = 3;

   /**
    * Mode numbers run from 0 to 3 in the order active, hold, sniff, park.
    */
   public static final int HOST_MODE_ACTIVE = 0;

   public static final int HOST_MODE_HOLD = 1;
   
   public static final int HOST_MODE_SNIFF = 2;

   public static final int HOST_MODE_PARK = 3;

   /**
    * Each ACL packet type is one bit of a 16-bit mask, so types can be ORed together: DM1 plus DH1
    * gives 0x18.
    */
   public final static int PACKET_TYPE_ACL_DM1 = 0x8;
   
   public final static int PACKET_TYPE_ACL_DH1 = 0x10;
   
   public final static int PACKET_TYPE_ACL_DM3 = 0x400;
   
   public final static int PACKET_TYPE_ACL_DH3 = 0x800;
   
   public final static int PACKET_TYPE_ACL_DM5 = 0x4000;
   
   public final static int PACKET_TYPE_ACL_DH5 = 0x8000;

   /**
    * Repetition, period and scan modes are separate one-byte page scan fields, each with its own
    * small range.
    */
   public static final int PAGE_SCAN_REPETITION_MODE_R0 = 0x00;

   public static final int PAGE_SCAN_REPETITION_MODE_R1 = 0x01;
   
   public static final int PAGE_SCAN_REPETITION_MODE_R2 = 0x02;

   public static final int PAGE_SCAN_PERIOD_MODE_P0 = 0x00;

   public static final int PAGE_SCAN_PERIOD_MODE_P1 = 0x01;

   public static final int PAGE_SCAN_PERIOD_MODE_P2 = 0x02;

   public static final int PAGE_SCAN_MODE_MANDATORY = 0x00;

   public static final int PAGE_SCAN_MODE_OPTIONAL_1 = 0x01;

   public static final int PAGE_SCAN_MODE_OPTIONAL_2 = 0x02;

   public static final int PAGE_SCAN_MODE_OPTIONAL_3 = 0x03;

   /**
    * SCO is 0 and ACL is 1, which differs from the UART type bytes 3 and 2.
    */
   public static final int LINK_TYPE_SCO = 0x00;

   public static final int LINK_TYPE_ACL = 0x01;
   
   public static final int LINK_LEVEL_ENCRYPTION_OFF = 0x00;
   
   public static final int LINK_LEVEL_ENCRYPTION_ON = 0x01;

   public static final int LINK_KEY_FLAG_SEMIPERMANENT = 0x00;

   public static final int LINK_KEY_FLAG_TEMPORARY = 0x01;

   /**
    * Key types describe how a link key was made, and the key flag separately tells semipermanent
    * from temporary keys.
    */
   public static final int LINK_KEY_TYPE_COMBINATION = 0x00;

   public static final int LINK_KEY_TYPE_LOCAL_UNIT = 0x01;

   public static final int LINK_KEY_TYPE_REMOTE_UNIT = 0x02;
   
   public static final int ENCRYPTION_MODE_DISABLED = 0x00;

   public static final int ENCRYPTION_MODE_P2P = 0x01;

   public static final int ENCRYPTION_MODE_P2P_BROADCAST = 0x02;

   /**
    * Service types run from 0 for no traffic up to 2 for guaranteed.
    */
   public static final int SERVICE_TYPE_NO_TRAFFIC = 0;

   public static final int SERVICE_TYPE_BEST_EFFORT = 1;
   
   public static final int SERVICE_TYPE_GUARANTEED = 2;
   
   public static final int ROLE_MASTER = 0;
   
   public static final int ROLE_SLAVE = 1;

   /**
    * Tells which kind of link, ACL or SCO, had its buffer overflow.
    */
   public static final int BUFFER_OVERFLOW_ACL = 0;
   
   public static final int BUFFER_OVERFLOW_SCO = 1;
}
