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

  public L2CAPServiceRecord(UUID paramUUID, int paramInt1, int paramInt2, String paramString)
  {
    super(SDDP.allocateHandle());
    boolean bool = L2CAPRegistry.enableOuch;
    this.psm = paramInt2;
    DataElement localDataElement1 = new DataElement(0, 6);
    localDataElement1.appendElement(new DataElement(paramUUID));
    addField(new ServiceRecordField(1, localDataElement1));
    DataElement localDataElement2 = new DataElement(new UUID(paramInt2));
    localDataElement2.setAttributeFlag(true);
    addField(new ServiceRecordField(3, localDataElement2));
    DataElement localDataElement3 = new DataElement(0, 6);
    DataElement localDataElement4 = new DataElement(0, 6);
    localDataElement4.appendElement(new DataElement(UUID.L2CAP_PROTOCOL));
    localDataElement4.appendElement(new DataElement(paramInt2, false, 1));
    localDataElement4.setFlagRecursively(true);
    localDataElement4.setAttributeFlag(true);
    localDataElement3.appendElement(localDataElement4);
    addField(new ServiceRecordField(4, localDataElement3));
    if (paramString == null) {
      paramString = "";
    }
    addField(new ServiceRecordField(256, new DataElement(paramString, 4)));
    DataElement localDataElement5 = new DataElement(paramInt1, false, 0);
    localDataElement5.setAttributeFlag(true);
    addField(new ServiceRecordField(8, localDataElement5));
    if (bool)
      PacketCounter.count += 1;
  }

  public void setFlag(boolean paramBoolean)
  {
    ServiceRecordField localServiceRecordField = getField(8);
    if (localServiceRecordField == null) {
      return;
    }
    int i = paramBoolean ? 255 : 0;
    localServiceRecordField.setAttributeValue(new DataElement(i, false, 0));
  }
}
