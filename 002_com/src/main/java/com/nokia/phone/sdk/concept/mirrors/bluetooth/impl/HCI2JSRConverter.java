/*
 * Translates service-discovery data between the HCI stack's classes (ServiceRecord, DataElement,
 * UUID) and the jsrio implementations (ServiceRecordImpl, DataElementImpl, UUIDImpl). Records are
 * converted attribute by attribute. Each value goes through convert or buildDataElement, which
 * recurse into sequences via convertSequence and toDataElement. encodeTypeCode and toSizeIndex map
 * between the HCI type/size-index pair and the single JSR data-type number. The static
 * convertCount is read by every loop: when it is nonzero, each loop runs its body once before
 * testing its bound.
 */
package com.nokia.phone.sdk.concept.mirrors.bluetooth.impl;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.DataElement;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.ServiceRecord;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.ServiceRecordField;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.sdp.UUID;
import com.nokia.phone.sdk.concept.bluetooth.jsrio.DataElementImpl;
import com.nokia.phone.sdk.concept.bluetooth.jsrio.ServiceRecordImpl;
import com.nokia.phone.sdk.concept.bluetooth.jsrio.UUIDImpl;

import java.util.Enumeration;
import java.util.Vector;

public class HCI2JSRConverter {

	/**
	 * Read by all conversion loops; toDataElement also bumps PacketCounter.count when it is
	 * nonzero.
	 */
	public static int convertCount;
	
	public static ServiceRecordImpl convert(ServiceRecord hciRecord) {
	
		int count=convertCount;		
		ServiceRecordImpl record = new ServiceRecordImpl();
		
		//set service record attributes
		Vector fields = hciRecord.getFields();
		int i = 0;
		// when the flag is set, the first field is converted before the bound check
		boolean skipCheck = count != 0;
		while (skipCheck || i < fields.size()) {
			// HCI service record attribute must be included into JSR service record
			ServiceRecordField field = (ServiceRecordField)fields.elementAt(i);
			// The JSR record is keyed by the integer value of the attribute ID, and the value is
			// converted recursively.
			record.setAttributeValue(field.getAttributeId().getIntValue().intValue(),convert(field.getAttributeValue()));
			i++;
			skipCheck = false;
		}
		//set connection URL
		record.setConnectionURL(hciRecord.getServiceURL());
		
		return record;
	}
	
	public static ServiceRecord convert(ServiceRecordImpl jsrRecord){
	
		ServiceRecord record = new ServiceRecord();
		
		//create service record attributes
		int[] ids = jsrRecord.getAttributeIDs();
		int i = 0;
		boolean skipCheck = convertCount != 0;
		while (skipCheck || i < ids.length) {
			// JSR service record attribute must be included into HCI service record
			int id = ids[i];
			// Each ID from the list just fetched is looked up again and rebuilt as an HCI element.
			DataElement value = buildDataElement(jsrRecord.getAttributeValue(id));
			
			record.addField(new ServiceRecordField(id, value));
			i++;
			skipCheck = false;
		}
		
		return record;
	}
	
	/**
	 * Pairs one type code with the extracted Java value. For example, type 1 with size index 2
	 * gives code 0xA.
	 */
	public static DataElementImpl convert(DataElement elem) {
		int typeCode = encodeTypeCode(elem.getType(), elem.getSizeIndex());
		Object value = extractValue(elem);		
		return new DataElementImpl(typeCode, value);
	}

	private static Vector convertSequence(DataElement elem) {

		encodeTypeCode(elem.getType(), elem.getSizeIndex());
		Vector  vec = new Vector(10);
		Enumeration e = elem.getSequenceValue();
		boolean skipCheck = convertCount != 0;
		while (skipCheck || e.hasMoreElements()) {
			DataElement element = (DataElement) e.nextElement();			
			vec.addElement(convert(element));
			skipCheck = false;
		}

		return vec;

	}
	
	/**
	 * Types 1 and 2 take five codes each, base 0x8 and 0x10 plus the size index; for example, type
	 * 2 with size index 3 gives 0x13. Types 3 to 8 take one code each in steps of 8 from 0x18.
	 * Unknown types or size indexes give -1.
	 */
	private static int encodeTypeCode(int type, int sizeIdx) {
		switch (type){
		case 0:
			return 0;
		case 1:
			switch (sizeIdx) {
				case 0:return 0x8;
				case 1:return 0x9;
				case 2:return 0xA;
				case 3:return	0xB;
				case 4:return 0xC;
				default:return -1;
			}
		case 2:
			switch (sizeIdx) {
				case 0:return 0x10;
				case 1:return 0x11;
				case 2:return 0x12;
				case 3:return 0x13;
				case 4:return 0x14;
				default:return -1;
			}
		case 3:
			return 0x18;
		case 4:
			return 0x20;
		case 5:
			return 0x28;
		case 6:
			return 0x30;
		case 7:
			return 0x38;
		case 8:
			return 0x40;
		default: return -1;
		}

	}

	/**
	 * Collapses a code back to its type number. Codes 8 to 12 give 1, codes 16 to 20 give 2, and
	 * codes 24 to 64 give 3 to 8; for example, 17 gives 2. Anything else gives -1.
	 */
	private static int toSizeIndex(int dataType) {
		switch (dataType) {
			case 0:return 0;
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:return 1;
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:return 2;
			case 24:return 3;
			case 32:return 4;
			case 40:return 5;
			case 48:return 6;
			case 56:return 7;
			case 64:return 8;
			default:return -1;
		}
	}
	
	/**
	 * Integers of either kind become a Long, types 4 and 8 become the value's string form, and
	 * types 6 and 7 become a Vector of converted children. Type 0 and unknown types yield null.
	 */
	private static Object extractValue(DataElement elem) {
		long longValue;
		switch (elem.getType()) {
			case 0: return null;
			case 1:
			case 2:
				longValue =  elem.getIntValue().longValue();
				return new Long(longValue);
			case 3: return toUUIDImpl(elem.getUuidValue());
			case 4:
			case 8:return elem.getValue().toString();
			case 5: return elem.getBooleanValue();
			case 6:
			case 7:return convertSequence(elem);
			default:return null;
		}
	}

	/**
	 * Builds an HCI sequence from a JSR element whose value must be a Vector of DataElementImpl.
	 * Each child goes through buildDataElement, which recurses back here for nested sequences.
	 */
	public static DataElement toDataElement(DataElementImpl jsrimpl) {

        int dt = HCI2JSRConverter.convertCount;
		int sizeIdx = toSizeIndex(jsrimpl.getDataType());

		DataElement result = new DataElement(0, sizeIdx);
        Vector vec = (Vector) jsrimpl.getValue();
        int i = 0;
        boolean skipCheck = dt != 0;
        if (skipCheck) {
            PacketCounter.count++;
        }
      
		while (skipCheck || i < vec.size())
		{
          DataElementImpl jsr_elem = (DataElementImpl) vec.get(i);
          result.appendElement(buildDataElement(jsr_elem));
          i++;
          skipCheck = false;
		}
        return result;
	}

	/**
	 * Codes 8 to 11 and 16 to 19 build integer elements with size index 0 to 3, differing in the
	 * boolean argument; for example, code 18 passes true and size index 2. The long is cast to
	 * int, so only its low 32 bits survive. A boolean reuses the code-8 form with 1 or 0. Codes
	 * 12, 20 and any unknown code return null.
	 */
	public static DataElement buildDataElement(DataElementImpl jsrimpl) {
		DataElement result=null;
		long longValue;
		switch (jsrimpl.getDataType()) {
			case 0: return new DataElement();
			case 8:
				longValue = jsrimpl.getLong();
				result = new DataElement((int) longValue, false, 0);
				break;
			case 9:
				longValue = jsrimpl.getLong();
				result = new DataElement((int) longValue, false, 1);
				break;
			case 10:
				longValue = jsrimpl.getLong();
				result = new DataElement((int) longValue, false, 2);
				break;
			case 11:
				longValue = jsrimpl.getLong();
				result = new DataElement((int) longValue, false, 3);
				break;
			case 16:
				longValue = jsrimpl.getLong();
				result = new DataElement((int) longValue, true, 0);
				break;
			case 17:
				longValue = jsrimpl.getLong();
				result = new DataElement((int) longValue, true, 1);
				break;
			case 18:
				longValue = jsrimpl.getLong();
				result = new DataElement((int) longValue, true, 2);
				break;
			case 19:
				longValue = jsrimpl.getLong();
				result = new DataElement((int) longValue, true, 3);
				break;
			case 24: result = new DataElement(toUUID((UUIDImpl) jsrimpl.getValue()));
				break;
			case 32: result = new DataElement(jsrimpl.getValue().toString(),4);
				break;
			case 40:
			    boolean value = jsrimpl.getBoolean();
            	result = new DataElement(value ? 1 : 0,false,0);
                break;
			case 48:
			case 56:
			     return toDataElement(jsrimpl);
			case 64:  result = new DataElement(jsrimpl.getValue().toString(),8);
			     break;
			default:return null;
		}
		return result;
	}
	
	public static UUIDImpl toUUIDImpl(UUID uuid) {
		// A UUID of 32 bits or fewer is flagged as short in the JSR form; both directions carry
		// the value as a string.
		boolean is32 = uuid.getBitLength() <= 32;
		return new UUIDImpl(uuid.getHexValue(), is32);
	}

	public static UUID toUUID(UUIDImpl uuid) {
		return new UUID(uuid.getValueAsString());
	}

}
