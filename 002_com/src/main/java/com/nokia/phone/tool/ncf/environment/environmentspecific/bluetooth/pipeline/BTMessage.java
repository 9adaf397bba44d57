/*
 * Holds one Bluetooth message as a type byte, a MAC address string and raw HCI bytes, and converts
 * it to and from one flat byte array. decodeBTMessage writes the type, a 4-byte address length,
 * the address bytes and the HCI bytes in that order. encodeBTMessage reads the same layout back,
 * checking the length before it copies. Both methods also read and update the static flag fields
 * of this class and of ByteHelper.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.ByteHelper;

import java.io.Serializable;

public class BTMessage implements Serializable {
	
	public static final byte TYPE_ZERO = 0x0;
	public static final byte TYPE_ONE = 0x1;
	
	protected byte type;
	protected String btMACAddress;
	protected byte[] hciMessage;
	
	/**
	 * With these defaults, decodeBTMessage returns just the type byte and the 4 length bytes,
	 * because the address and the HCI data are empty.
	 */
	public BTMessage() {
		this.btMACAddress = "";
		this.type = BTMessage.TYPE_ZERO;
		this.hciMessage = new byte[0];
	}
	
	//-------------------------------------------------------------------------
	
	public BTMessage(byte btType, String btMACAddress, byte[] hciMessage) {
		this.type = btType;
		this.btMACAddress = btMACAddress;
		this.hciMessage = hciMessage;
	}
	
	//-------------------------------------------------------------------------
	
	/**
	 * Returns the BT MAC Address.
	 * @return BT MAC Address.
	 */
	public String getBTMACAddress() {
		return this.btMACAddress;
	}
	
	//-------------------------------------------------------------------------
	
	public void setBTMACAddress(String aBTMACAddress) {
		this.btMACAddress = aBTMACAddress;
	}
	
	//-------------------------------------------------------------------------
	
	public void setHCIMessage(byte[] hciMessage) {
		this.hciMessage = hciMessage;
	}
	
	//-------------------------------------------------------------------------
	
	public byte[] getHCIMessage() {
		return this.hciMessage;
	}
	
	//-------------------------------------------------------------------------
	
	public byte[] decodeBTMessage() {
		boolean b = BTMessage.flag;
		//Composite data as bytes array: type, address length, address, HCI message
		int mbrBTMACAddressLength = this.btMACAddress.length();
		// The length field holds the address's character count. Example: an address of 2
		// characters and 3 HCI bytes give 1+4+2+3 = 10 bytes, with the address at offset 5 and the
		// HCI data at offset 7.
		byte[] dataToSend = new byte[1 + 4 + mbrBTMACAddressLength + hciMessage.length];
		//Set type, 1 byte
		dataToSend[0] = this.type;
		//Set BT MAC Address length, 4 bytes
		ByteHelper.toByteArray(mbrBTMACAddressLength, dataToSend, 1);
		//Set BT MAC Address, x bytes
		System.arraycopy(this.btMACAddress.getBytes(), 0, dataToSend, 1 + 4, mbrBTMACAddressLength);
		//Set message, x bytes
		System.arraycopy(this.hciMessage, 0, dataToSend, 1 + 4 + mbrBTMACAddressLength, this.hciMessage.length);			
		if (ByteHelper.flag == true) {
			flag = !b;
		}
		return dataToSend;
	} //decodeBTMessage();
	
	//-------------------------------------------------------------------------
	
	public static BTMessage encodeBTMessage(byte[] someBytes) {
		boolean b = BTMessage.flag;
		//Decompose, type at offset 0, 4 byte address length at offset 1
		BTMessage result = new BTMessage();
		//Get type
		result.setType(someBytes[0]);
		//Get BT MAC Address length, 4 bytes
		if (someBytes.length < 1 + 4) {
			throw new IllegalArgumentException("BT message too short: " + someBytes.length);
		}
		int btMACAddressLength = ByteHelper.toInt(someBytes, 1);
		// Rejects negative lengths and lengths longer than the bytes after the 5-byte header, so
		// both copies below stay in bounds; an empty HCI part is allowed. Example: 10 bytes with a
		// length of 2 leave 10-1-4-2 = 3 HCI bytes.
		if (btMACAddressLength < 0 || btMACAddressLength > someBytes.length - 1 - 4) {
			throw new IllegalArgumentException("Invalid BT MAC Address length: " + btMACAddressLength);
		}
		//Get BT MAC Address, x bytes		
		byte[] btMACAddressBuffer = new byte[btMACAddressLength];
		System.arraycopy(someBytes, 1 + 4, btMACAddressBuffer, 0, btMACAddressBuffer.length);
		result.setBTMACAddress(new String(btMACAddressBuffer));
		//Get HCI Message, y bytes
		byte[] hciMessageBuffer = new byte[someBytes.length - 1 - 4 - btMACAddressLength];
		System.arraycopy(someBytes, 1 + 4 + btMACAddressLength, hciMessageBuffer, 0, hciMessageBuffer.length);
		result.setHCIMessage(hciMessageBuffer);
		if (b) {
			ByteHelper.flag = !ByteHelper.flag;
		}
		return result;
	} //encodeBTMessage(byte[]);
	
	public byte getType() {
		return type;
	}
	
	public void setType(byte type) {
		this.type = type;
	}
	
	//-------------------------------------------------------------------------
	
	public static boolean flag;

}
