/*
 * Holds user data header information elements as two parallel arrays, where types[i] is an element
 * identifier and elementData[i] its values, so the index i links them. addElementData keeps at
 * most one entry per type: it replaces the values of a type already present and otherwise grows
 * both arrays by one. getElements looks an entry up by type, and getStringPresentation prints one
 * labelled line per entry. The converters fill it with port elements while parsing, and read ports
 * and concatenation elements back from it when writing.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter;

/* This class stores userdata information. See the spec for details
 * It holds an array of ints for the type of the userdata header information element, and an 
 * 2 dimensional array of values for that element.
 */
public class UDHObject {
	/**
	 * Identifiers 0x00 to 0x09 are single values; the RANGE_ constants below are lower bounds,
	 * each range running up to the next bound, as getStringPresentation applies them.
	 */
	public static final int UDH_INFORMATION_ELEMENT_CONCENTRATED_8_BIT = 0x00;
	public static final int UDH_INFORMATION_ELEMENT_SPECIAL_SMS_MESSAGE = 0x01;
	public static final int UDH_INFORMATION_ELEMENT_RESERVED = 0x02;
	public static final int UDH_INFORMATION_ELEMENT_VALUE_NOT_USED = 0x03;
	public static final int UDH_INFORMATION_ELEMENT_APPLICATION_PORT_8_BIT = 0x04;
	public static final int UDH_INFORMATION_ELEMENT_APPLICATION_PORT_16_BIT = 0x05;
	public static final int UDH_INFORMATION_ELEMENT_SMSC_CONTROL_PARAMETERS = 0x06;
	public static final int UDH_INFORMATION_ELEMENT_UDH_SOURCE_INDICATOR = 0x07;
	public static final int UDH_INFORMATION_ELEMENT_CONCENTRATED_16_BIT = 0x08;
	public static final int UDH_INFORMATION_ELEMENT_WIRELESS_CONTROL_MESSAGE_PROTOCOL = 0x09;
	public static final int UDH_INFORMATION_ELEMENT_RANGE_1_RESERVED_FUTURE = 0x0a;
	public static final int UDH_INFORMATION_ELEMENT_RANGE_2_SIM_TOOLKIT_SECURITY_HEADERS = 0x70;
	public static final int UDH_INFORMATION_ELEMENT_RANGE_3_SME_TO_SME_SPECIFIC_USE = 0x80;
	public static final int UDH_INFORMATION_ELEMENT_RANGE_4_RESERVER_FOR_FUTURE_USE = 0xa0;
	public static final int UDH_INFORMATION_ELEMENT_RANGE_5_SC_SPECIFIC_USE = 0xc0;
	public static final int UDH_INFORMATION_ELEMENT_RANGE_6_RESERVED_FOR_FUTURE_USE = 0xe0;
	/**
	 * Same length as elementData when built through addElementData.
	 */
	private int[] types;
	private int[][] elementData;
	
	/* Creates a new UDHObject.
	 */
	public UDHObject() {
		// Starts empty, so getElements returns an empty array for any type.
		elementData = new int[0][0];
		types = new int[0];
	}
	
	/* Creates a new UDHObject with the given types and elementData.
	 */
	public UDHObject(int[] types, int[][] elementData) {
		// The arrays are stored without copying and must be the same length; later changes by the
		// caller show through.
		this.types = types;
		this.elementData = elementData;
	}
	
	/* Adds an information element to the UDH object. 
	 */
	public void addElementData(int type, int[] data) {
		// A type already present keeps its position and has its values replaced, so adding 16-bit
		// port data twice still leaves one entry.
		for (int i = 0; i< types.length; i++) {
			if (types[i]==type) {
				elementData[i]=data;
				return;
			}
		}
		// Otherwise both arrays are copied into arrays one longer, with the new type and data at
		// the end, so each add costs time linear in the element count.
		int[] tmpType = new int[types.length+1];
		System.arraycopy(types,0,tmpType,0,types.length);
		tmpType[types.length]=type;
		types = tmpType;
		int[][] tmpElements = new int[elementData.length+1][0];
		System.arraycopy(elementData,0,tmpElements,0,elementData.length);
		tmpElements[elementData.length]=data;
		elementData = tmpElements;
	}
	
	/* Returns the type of thie UDH information element with the given index, or -1 if no IE exists at that index.
	 */
	public int getType(int arrayIndex) {
		// An index outside 0 to length-1 gives -1.
		if (arrayIndex >=0 && arrayIndex < types.length) {
			return types[arrayIndex];
		}
		return -1;
	}
	
	/* Returns the array of IE types for this UDH object.
	 */
	public int[] getTypeData() {
		// A copy, so callers cannot change the stored types.
		return types.clone();
	}
	
	/* Returns the arrays of IE data for this UDH object.
	 */
	public int[][] getElementData() {
		// The stored array itself, so changes by the caller alter this object.
		return elementData;
	}
	
	/* Returns the data for the IE type indicated, or an empty array if none exist.
	 */
	public int[] getElements(int type) {
		// Returns the stored values of the first matching type without copying them.
		for (int i=0;i<types.length;i++) {
			if (types[i]==type) {
				return elementData[i];
			}			
		}
		// A fresh empty array, so a length check is enough to detect that the type is absent.
		return new int[0];
	}
	
	/* Returns a string presentation of this UDH object.
	 */
	public String getStringPresentation() {
		String pres = "";
		// This local copy shadows the field.
		int[] types = this.getTypeData();
		int[][] elems = this.getElementData();
	    for (int i=0;i<types.length;i++) {
	    	String strType = "";
	    	String values = "";
	    	if (types[i]==UDHObject.UDH_INFORMATION_ELEMENT_CONCENTRATED_8_BIT ||
	    	types[i]==UDHObject.UDH_INFORMATION_ELEMENT_CONCENTRATED_16_BIT) {
	    		if (types[i]==UDHObject.UDH_INFORMATION_ELEMENT_CONCENTRATED_8_BIT) {
	    			strType = "IEI CONCENTRATED_8_BIT="; 		    			
	    		} else {
	    			strType = "IEI CONCENTRATED_16_BIT="; 
	    		}
	    	} else if (types[i]==UDHObject.UDH_INFORMATION_ELEMENT_APPLICATION_PORT_16_BIT || 
	    			types[i]==UDHObject.UDH_INFORMATION_ELEMENT_APPLICATION_PORT_8_BIT) {
	    		if ( types[i]==UDHObject.UDH_INFORMATION_ELEMENT_APPLICATION_PORT_16_BIT)  {
	    			strType = "IEI APPLICATION PORT 16 BIT="; 
	    		} else {
	    			strType = "IEI APPLICATION PORT 8 BIT="; 
	    		}
	    	} else if (types[i]==UDHObject.UDH_INFORMATION_ELEMENT_SMSC_CONTROL_PARAMETERS) {
	    		strType = "IEI SMSC_CONTROL_PARAMETERS=";
	    	} else if (types[i]==UDHObject.UDH_INFORMATION_ELEMENT_SPECIAL_SMS_MESSAGE) {
	    		strType = "IEI SPECIAL_SMS_MESSAGE=";
	    	} else if (types[i]==UDHObject.UDH_INFORMATION_ELEMENT_UDH_SOURCE_INDICATOR) {
	    		strType = "IEI UDH_SOURCE_INDICATOR=";
	    	} else if (types[i]==UDHObject.UDH_INFORMATION_ELEMENT_VALUE_NOT_USED ) {
	    		strType = "IEI VALUE_NOT_USED=";
	    	} else if (types[i]==UDHObject.UDH_INFORMATION_ELEMENT_WIRELESS_CONTROL_MESSAGE_PROTOCOL) {
	    		strType = "IEI WIRELESS_CONTROL_MESSAGE_PROTOCOL=";
	    	} else if (types[i]==UDHObject.UDH_INFORMATION_ELEMENT_RESERVED) {
	    		strType = "IEI RESERVED=";
	    	} else if (types[i]>=UDHObject.UDH_INFORMATION_ELEMENT_RANGE_1_RESERVED_FUTURE && types[i] < UDHObject.UDH_INFORMATION_ELEMENT_RANGE_2_SIM_TOOLKIT_SECURITY_HEADERS) {
	    		strType = "IEI  RANGE_1_RESERVED_FUTURE=";	    		    		
	    	} else if (types[i]>=UDHObject.UDH_INFORMATION_ELEMENT_RANGE_2_SIM_TOOLKIT_SECURITY_HEADERS && types[i] < UDHObject.UDH_INFORMATION_ELEMENT_RANGE_3_SME_TO_SME_SPECIFIC_USE) {
	    		strType = "IEI RANGE_2_SIM_TOOLKIT_SECURITY_HEADERS=";       		
	    	} else if (types[i]>=UDHObject.UDH_INFORMATION_ELEMENT_RANGE_3_SME_TO_SME_SPECIFIC_USE && types[i] < UDHObject.UDH_INFORMATION_ELEMENT_RANGE_4_RESERVER_FOR_FUTURE_USE) {
	    		strType = "IEI RANGE_3_SME_TO_SME_SPECIFIC_USE=";       		
	    	} else if (types[i]>=UDHObject.UDH_INFORMATION_ELEMENT_RANGE_4_RESERVER_FOR_FUTURE_USE && types[i] < UDHObject.UDH_INFORMATION_ELEMENT_RANGE_5_SC_SPECIFIC_USE) {
	    		strType = "IEI RANGE_4_RESERVER_FOR_FUTURE_USE=";       		    		
	    	} else if (types[i]>=UDHObject.UDH_INFORMATION_ELEMENT_RANGE_5_SC_SPECIFIC_USE && types[i] < UDHObject.UDH_INFORMATION_ELEMENT_RANGE_6_RESERVED_FOR_FUTURE_USE) {
	    		strType = "IEI RANGE_5_SC_SPECIFIC_USE=";       		    		    		
	    	} else if (types[i]>=UDHObject.UDH_INFORMATION_ELEMENT_RANGE_6_RESERVED_FOR_FUTURE_USE) {
	    		strType = "IEI RANGE_6_RESERVED_FOR_FUTURE_USE=";
	    	}
	    	
	    	// Values are joined in decimal with commas, so 16-bit port data {5000, 0} gives "IEI
	    	// APPLICATION PORT 16 BIT=5000,0" followed by a newline.
	    	for (int j=0;j<elems[i].length;j++) {
	    		values = values + elems[i][j];
	    		if (j<elems[i].length-1) {
	    			values = values + ",";	    			
	    		}
	    	}
	    	pres+= strType + values+"\n";
	    }
		return pres;
	}
}
