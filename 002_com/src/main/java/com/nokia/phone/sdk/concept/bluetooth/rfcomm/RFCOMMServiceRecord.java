/*
 * Builds an SDP service record that advertises an RFCOMM service, using a handle freshly allocated
 * by SDDP. The constructor adds a service class list, a protocol descriptor list naming L2CAP and
 * then RFCOMM with the given channel value, a description string and an availability byte. setFlag
 * later overwrites that availability attribute. Server connections reach it through the record
 * they look up by handle, when accepting and when a client connects.
 */
package com.nokia.phone.sdk.concept.bluetooth.rfcomm;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.DataElement;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.ServiceRecord;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.ServiceRecordField;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.UUID;
import com.nokia.phone.sdk.concept.bluetooth.sdp.SDDP;

/**
 * SDP's service record for advertising an RFCOMM service.
 */
public class RFCOMMServiceRecord extends ServiceRecord {
   
   /**
    * RFCOMM service record.
    */
   public RFCOMMServiceRecord(UUID uuid, int flag, int dlci, String desc) {
      super(SDDP.allocateHandle());
      boolean debug = RFCOMMRegistry.debugMode;
      
      // adds basic service class information
      DataElement serviceClasses = new DataElement(0, DataElement.TYPE_SEQUENCE);
      // The caller's UUID comes first, followed by the serial port class.
      serviceClasses.appendElement(new DataElement(uuid));
      serviceClasses.appendElement(new DataElement(UUID.SERIAL_PORT));
      this.addField(new ServiceRecordField(0x1, serviceClasses));
      
      // adds protocol information
      DataElement protocols = new DataElement(0, DataElement.TYPE_SEQUENCE);
      {
         DataElement list = new DataElement(0, DataElement.TYPE_SEQUENCE);
         list.appendElement(new DataElement(UUID.L2CAP));
         protocols.appendElement(list);
      }
      {
         DataElement list = new DataElement(0, DataElement.TYPE_SEQUENCE);
         list.appendElement(new DataElement(UUID.RFCOMM));
         // The dlci argument is stored as a one-byte element right after the RFCOMM UUID in the
         // same inner sequence.
         list.appendElement(new DataElement(dlci, false, DataElement.SIZE_1_BYTE));
         protocols.appendElement(list);
      }
      this.addField(new ServiceRecordField(0x4, protocols));
      
      // adds description field, empty if none is given
      if(desc == null) {
         // A null description becomes empty, so attribute 0x100 is always present.
         desc = "";
      }
      this.addField(new ServiceRecordField(0x100, new DataElement(desc, DataElement.TYPE_STRING)));
      
      // sets service availability/state
      this.addField(new ServiceRecordField(0x8, new DataElement(flag, false, DataElement.SIZE_1_BYTE)));
      
      if(debug) {
         PacketCounter.count++;
      }
   }
   
   /**
    * Sets the service availability/state.
    */
   public void setFlag(boolean flag) {
      ServiceRecordField fld = getField(8);
      if(fld != null) {
         // Attribute 8 is the one the constructor fills from flag; true writes 0xFF and false
         // writes 0x00, and a record lacking the attribute is left unchanged.
         fld.setAttributeValue(new DataElement((flag?0xFF:0x00), false, 0));
      }
   }
}
