/*
 * Builds an SDP service record that advertises an L2CAP service on one PSM. The constructor takes
 * a record handle from SDDP.allocateHandle and fills attributes 1, 3, 4, 256 and 8 from its
 * arguments. setFlag later rewrites attribute 8 as a single byte.
 */
package com.nokia.phone.sdk.concept.bluetooth.l2cap;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.DataElement;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.ServiceRecord;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.ServiceRecordField;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.UUID;
import com.nokia.phone.sdk.concept.bluetooth.sdp.SDDP;

public class L2CAPServiceRecord extends ServiceRecord
{
  private int psm;

  /**
   * paramUUID goes, alone in a sequence, under attribute 1. The PSM paramInt2 appears twice: as a
   * UUID under attribute 3, and as a 2-byte value after the L2CAP protocol UUID under attribute 4.
   * paramInt1 is stored as one byte under attribute 8.
   */
  public L2CAPServiceRecord(UUID paramUUID, int paramInt1, int paramInt2, String paramString)
  {
    super(SDDP.allocateHandle());
    boolean bool = L2CAPRegistry.enableOuch;
    this.psm = paramInt2;
    DataElement localDataElement1 = new DataElement(0, DataElement.TYPE_SEQUENCE);
    localDataElement1.appendElement(new DataElement(paramUUID));
    addField(new ServiceRecordField(1, localDataElement1));
    DataElement localDataElement2 = new DataElement(new UUID(paramInt2));
    localDataElement2.setAttributeFlag(true);
    addField(new ServiceRecordField(3, localDataElement2));
    DataElement localDataElement3 = new DataElement(0, DataElement.TYPE_SEQUENCE);
    DataElement localDataElement4 = new DataElement(0, DataElement.TYPE_SEQUENCE);
    localDataElement4.appendElement(new DataElement(UUID.L2CAP_PROTOCOL));
    localDataElement4.appendElement(new DataElement(paramInt2, false, DataElement.SIZE_2_BYTES));
    localDataElement4.setFlagRecursively(true);
    localDataElement4.setAttributeFlag(true);
    // Attribute 4 holds a sequence wrapping one inner sequence of protocol UUID and PSM, giving a
    // nested list rather than a flat one.
    localDataElement3.appendElement(localDataElement4);
    addField(new ServiceRecordField(4, localDataElement3));
    // A null name is stored as an empty string, so attribute 256 is always present.
    if (paramString == null) {
      paramString = "";
    }
    addField(new ServiceRecordField(256, new DataElement(paramString, DataElement.TYPE_STRING)));
    DataElement localDataElement5 = new DataElement(paramInt1, false, DataElement.SIZE_1_BYTE);
    localDataElement5.setAttributeFlag(true);
    addField(new ServiceRecordField(8, localDataElement5));
    if (bool)
      PacketCounter.count += 1;
  }

  /**
   * Does nothing if attribute 8 is missing. Otherwise true writes 255 and false writes 0,
   * replacing the byte taken from paramInt1 in the constructor.
   */
  public void setFlag(boolean paramBoolean)
  {
    ServiceRecordField localServiceRecordField = getField(8);
    if (localServiceRecordField == null) {
      return;
    }
    int i = paramBoolean ? 255 : 0;
    localServiceRecordField.setAttributeValue(new DataElement(i, false, DataElement.SIZE_1_BYTE));
  }
}
