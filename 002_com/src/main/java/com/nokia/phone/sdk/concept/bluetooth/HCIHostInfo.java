/*
 * Holds what is known about one remote Bluetooth host: its address, paging and class data from
 * inquiry, keys, security flags, and the HCIACLConnection to it, if any. Identity rests on the
 * address bytes: equals and matchesBdAddr compare them, and NetworkDB uses matchesBdAddr to keep
 * one entry per address. Static helpers convert between the byte address and a 12-character hex
 * string. The static verbose flag changes where loops first check bounds and makes toString bump
 * PacketCounter.count.
 */
package com.nokia.phone.sdk.concept.bluetooth;

import com.nokia.phone.sdk.concept.bluetooth.hci.HCIDriver;
import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;

public class HCIHostInfo
{
	protected String name;
	/**
	 * When set through setBD_ADDR it is always six bytes; the six-argument constructor stores
	 * whatever array it gets.
	 */
	protected byte[] bdAddr;
	protected int clockOffset;
	protected int pageScanMode;
	protected int pageScanPeriod;
	protected int classOfDevice;
	protected int pinCodeType;
	/**
	 * At most 16 bytes when set through setLinkKey.
	 */
	protected byte[] linkKey;
	protected int rssi;
	protected int keyLength;
	protected int lmpVersion;
	protected byte[] extendedInquiryData;
	protected byte[] features;

    protected int deviceType;
    protected int pairingState;
    protected int serviceClassMask;

	private byte[] passkey;
    
	/**
	 * Null while no ACL link exists; matchesConnectionHandle and NetworkDB.removeDisconnected rely
	 * on this.
	 */
	protected HCIACLConnection connection;
	private boolean authorized;
	private boolean authenticated;
	/**
	 * HCIACLConnection reads and writes this through its host; enableEncryption sends a request
	 * only while it is 0.
	 */
	private int encryptionMode;
	protected HCIDriver driver;
	/**
	 * Static and shared by every instance and by the loops in HCIACLConnection and NetworkDB. When
	 * true, each of those loops handles its first element before checking bounds.
	 */
	public static boolean verbose;

    public HCIHostInfo()
    {
    }

    public HCIHostInfo(byte[] bdAddr,
        int clockOffset,
        int pageScanMode,
        int pageScanPeriod,
        int classOfDevice,
        int pinCodeType)
    {
		// The array reference is kept as given, and its length is not checked here.
		this.bdAddr = bdAddr;
		this.clockOffset = clockOffset;
		this.pageScanMode = pageScanMode;
		this.pageScanPeriod = pageScanPeriod;
		this.classOfDevice = classOfDevice;
		this.pinCodeType = pinCodeType;
    }


    public HCIHostInfo(HCIDriver driver)
    {
        // Only the driver is set; the address, name and all numeric fields keep their defaults of
        // null and 0.
        this.driver = driver;
    }

    public int getEncryptionMode() {
        return encryptionMode;
    }

    public void setEncryptionMode(int encryptionMode) {
        this.encryptionMode = encryptionMode;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public HCIACLConnection getConnection()
    {
        return connection;
    }

    public void setConnection(HCIACLConnection connection)
    {
        this.connection = connection;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Sets user-friendly name of remote device
     */

    public void setName(String name)
    {
        this.name = name;
    }

    public byte[] getBD_ADDR()
    {
        return bdAddr;
    }

    /**
     * Rejects null and any length other than six, then keeps the caller's array itself, so later
     * changes to that array change this host's address.
     */
    public void setBD_ADDR(byte[] bdAddr)
    {
        if (bdAddr == null) {
            throw new IllegalArgumentException(decodeString(""));
        }

        if (bdAddr.length != 6) {
            throw new IllegalArgumentException(decodeString(""));
        }

        this.bdAddr = bdAddr;
    }

	public String getBD_ADDRAsString()
	{
		return formatBdAddr(bdAddr);
    }

	/**
	 * Builds the address as hex text in array order. Each byte is masked with 0xFF so it reaches
	 * PacketCounter.toHex as a value from 0 to 255, and the result is upper-cased.
	 */
	public static String formatBdAddr(byte[] bdAddr)
	{
		StringBuffer sb = new StringBuffer(12);
		int i = 0;

		// with verbose set, the first byte is handled before the bounds check
		for (boolean checkBounds = (!verbose);; checkBounds = true) {
			if (checkBounds && i >= bdAddr.length) {
				return sb.toString().toUpperCase();
			} 

			sb.append(PacketCounter.toHex(bdAddr[i] & 0xFF));
			i++;
		} 
	} 

	/**
	 * Parses the first 12 characters as six hex pairs in order, so "A1B2C3D4E5F6" gives A1 B2 C3
	 * D4 E5 F6. Characters past the twelfth are ignored, and shorter strings are rejected.
	 */
	public static byte[] String2BD_ADDR(String str)
	{
		if (str.length() < 12) {
			throw new IllegalArgumentException(decodeString(""));
		} 

		byte[] data = new byte[6];
		int arrIndex = 0;
		int i = 0;

		for (boolean checkBounds = (!verbose);; checkBounds = true) {
			if (checkBounds && i >= 12) {
				return data;
			} 

			String s = str.substring(i, i + 2);

			// A pair that does not parse is skipped without advancing arrIndex, so later bytes
			// move down one place and the last byte stays 0. For example, "ZZ0102030405" gives 01
			// 02 03 04 05 00.
			try {
				int n = Integer.parseInt(s, 16);
				data[(arrIndex++)] = ((byte)(n & 0xFF));
			} 
			catch (Exception e) {
			}

			i += 2;
		} 
	} 

    public void setClockOffset(int clockOffset)
    {
        this.clockOffset = clockOffset;
    }

    public int getClockOffset()
    {
        return clockOffset;
    }

    public void setPageScanMode(int pageScanMode)
    {
        this.pageScanMode = pageScanMode;
    }

    public int getPageScanMode()
    {
        return pageScanMode;
    }

    public void setPageScanPeriod(int pageScanPeriod)
    {
        this.pageScanPeriod = pageScanPeriod;
    }

    public int getPageScanPeriod()
    {
        return pageScanPeriod;
    }

    public void setClassOfDevice(int classOfDevice)
    {
        this.classOfDevice = classOfDevice;
    }

    public int getClassOfDevice()
    {
        return classOfDevice;
    }

    public void setPinCodeType(int pinCodeType)
    {
        this.pinCodeType = pinCodeType;
    }

    public int getPinCodeType()
    {
        return pinCodeType;
    }

    /**
     * Rejects null and keys longer than 16 bytes; shorter keys, including empty ones, are stored
     * as given.
     */
    public void setLinkKey(byte[] linkKey)
    {
        if (linkKey == null) {
            throw new IllegalArgumentException(decodeString(""));
        }

        if (linkKey.length > 16) {
            throw new IllegalArgumentException(decodeString(""));
        }

        this.linkKey = linkKey;
    }

    public byte[] getLinkKey()
    {
        return linkKey;
    }

    public int getKeyLength()
    {
        return keyLength;
    }

    public void setKeyLength(int keyLength)
    {
        this.keyLength = keyLength;
    }

    public int getLmpVersion()
    {
        return lmpVersion;
    }

    public void setLmpVersion(int lmpVersion)
    {
        this.lmpVersion = lmpVersion;
    }

    public int getRssi()
    {
        return rssi;
    }

    public void setRssi(int rssi)
    {
        this.rssi = rssi;
    }

	/**
	 * Compares byte by byte over the length of this host's address, so the argument must be at
	 * least that long, and a longer argument matches on its leading bytes. A null address on
	 * either side never matches.
	 */
	public boolean matchesBdAddr(byte[] bdAddr)
	{
		if (this.bdAddr == null) {
			return false;
		} 

		if (bdAddr == null) {
			return false;
		} 

		int i = 0;

		for (boolean checkBounds = (!verbose);; checkBounds = true) {
			if (checkBounds && i >= this.bdAddr.length) {
				return true;
			} 

			if (this.bdAddr[i] != bdAddr[i]) {
				return false;
			} 

			i++;
		} 
	} 

    /**
     * Matches only a host with a connection whose handle equals the given one.
     */
    public boolean matchesConnectionHandle(
        int connectionHandle)
    {
        if (connection == null) {
            return false;
        }

        return connection.getHandle() == connectionHandle;
    }

	/**
	 * Equality is by address bytes only; a host whose address is null equals nothing, not even
	 * itself.
	 */
	public boolean equals(Object o)
	{
		if ((o instanceof HCIHostInfo)) {
			return matchesBdAddr(((HCIHostInfo)o).bdAddr);
		} 
		else {
			return false;
		} 
	} 

	/**
	 * Hashes the upper-case hex form, so hosts with equal address bytes give equal values. It is
	 * not hashCode, so hash-based collections do not call it.
	 */
	public int hashCode2()
	{
		return getBD_ADDRAsString().hashCode();
	} 

    /**
     * Sets extended inquiry data
     */

    public void setExtendedInquiryData(byte[] extendedInquiryData)
    {
        this.extendedInquiryData = extendedInquiryData;
    }

    public byte[] getExtendedInquiryData()
    {
        return extendedInquiryData;
    }

    /**
     * Sets pairing state
     */

    public void setPairingState(int pairingState)
    {
        this.pairingState = pairingState;
    }

    public int getPairingState()
    {
        return pairingState;
    }

    /**
     * Sets the service class mask
     */

    public void setServiceClassMask(int serviceClassMask)
    {
        this.serviceClassMask = serviceClassMask;
    }

    public int getServiceClassMask()
    {
        return serviceClassMask;
    }

    /**
     * Sets the device type
     */

    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }

    public int getDeviceType()
    {
        return deviceType;
    }

    /**
     * Sets the LMP features of the remote device
     */

    public void setFeatures(byte[] features)
    {
        this.features = features;
    }

    public void setPasskey(byte[] passkey)
    {
        this.passkey = passkey;
    }

    public byte[] getPasskey()
    {
        return passkey;
    }

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		// Field values are joined between labels produced by decodeString, in this order: address,
		// class of device in hex, name, clock offset, page scan mode, page scan period and PIN
		// code type.
		sb.append(decodeString("")).append(decodeString("")).append(getBD_ADDRAsString()).append(decodeString(""));

		sb.append(decodeString("")).append(Integer.toHexString(getClassOfDevice())).append(decodeString(""));

		sb.append(decodeString("")).append(getName()).append(decodeString(""));

		sb.append(decodeString("")).append(getClockOffset()).append(decodeString(""));

		sb.append(decodeString("")).append(getPageScanMode()).append(decodeString(""));

		sb.append(decodeString("")).append(getPageScanPeriod()).append(decodeString(""));

		sb.append(decodeString("")).append(getPinCodeType());


		sb.append("");

		// With verbose set, every call to toString also increments the shared PacketCounter.count.
		if (verbose) {
			PacketCounter.count++;
		}

		return sb.toString();
	} 

	/**
	 * Returns a new string in which each character is XORed with one of five constants, chosen by
	 * its position modulo 5, so position 5 uses the same constant as position 0. Applying it twice
	 * gives back the input.
	 */
	private static String decodeString(String input)
	{
		char[] tmp = input.toCharArray();

		int len = tmp.length;
		int i = 0;

		// strings of at most one char are decoded before the bounds check
		for (boolean checkBounds = (len > 1);; checkBounds = true) {
			if (checkBounds && i >= len) {
				return new String(tmp);
			} 

			char ch = tmp[i];

			switch ((i++ % 5)) {
			case 0:
				ch ^= 0x18;

				break;

			case 1:
				ch ^= 0x1a;

				break;

			case 2:
				ch ^= 0x7a;

				break;

			case 3:
				ch ^= 0x1e;

				break;

			default:
				ch ^= 0x1;

				break;
			} 

			tmp[i - 1] = ch;
		} 

	} 
}
