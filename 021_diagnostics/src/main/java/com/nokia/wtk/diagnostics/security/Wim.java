/*
 * Holds one WIM's descriptive data, parsed from a string array, together with growing arrays of
 * the PINs, keys and certificates linked to it. The constructor copies data[1] to data[3] as plain
 * strings and splits data[4] to data[6] on newlines. link() picks a private add method by the
 * component's runtime type, and each add method accepts only components carrying this WIM's wimID.
 * The remove methods drop an entry by array position. toString builds a text report from the
 * getters.
 */
package com.nokia.wtk.diagnostics.security;

import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.StringUtils;

import java.util.StringTokenizer;

class Wim extends WimComponent{

	private String version = null;
    private String serialNumber = null;
	private String manufacturerID = null;
    private String label = null;
    /**
     * These three arrays stay null when their data entry is null or cannot be reached, and
     * toString then leaves out the matching section.
     */
    private String[] seInfo = null;
	private String[] supportedAlgorithms = null;
    private String[] tokenFlags = null;
    /**
     * These arrays are null until the first successful link and are replaced by a new array on
     * each add or remove.
     */
    WimPin[] pins = null;
    WimKey[] keys = null;
    WimCertificate[] certs = null;

    Wim(int wimID , String[] data) {
		super(wimID, wimID, 1);
        try {
            version = "1";
            // If data has fewer than 7 entries, the first missing index throws
            // ArrayIndexOutOfBoundsException. The inner catches handle only NullPointerException,
            // so the outer catch takes it and every later field stays null.
            serialNumber = data[1];
            manufacturerID = data[2];
            label = data[3];
            int i=0;
            try {
                // countTokens sizes the array exactly. StringTokenizer skips empty tokens, so
                // "RSA\n\nDSA" gives {"RSA","DSA"} and "" gives a zero-length array.
                StringTokenizer st = new StringTokenizer(data[4],"\n");
                seInfo = new String[st.countTokens()];
                i = 0;
                while (st.hasMoreTokens() ){
                    seInfo[i++] = st.nextToken();
                }
            }
            catch (NullPointerException no) {
                    // A null data[4] makes the StringTokenizer constructor throw. seInfo stays
                    // null and parsing continues with the next field.
                    no.printStackTrace();
                    System.out.println("Exception while Parsing Wim predefined security environments: "+ no.toString());
            }
            try {
                StringTokenizer st = new StringTokenizer(data[5],"\n");
                supportedAlgorithms = new String[st.countTokens()];
                i = 0;
                while (st.hasMoreTokens() ){
                    supportedAlgorithms[i++] = st.nextToken();
                }
            }
            catch (NullPointerException no) {
                    no.printStackTrace();
                    System.out.println("Exception while Parsing Wim supported algorithms: "+ no.toString());
            }
            try {
                StringTokenizer st = new StringTokenizer(data[6],"\n");
                tokenFlags = new String[st.countTokens()];
                i = 0;
                while (st.hasMoreTokens() ){
                    tokenFlags[i++] = st.nextToken();
                }
            }
            catch (NullPointerException no) {
                    no.printStackTrace();
                    System.out.println("Exception while Parsing Wim supported token flags: "+ no.toString());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception while Parsing Wim data: "+ e.toString());
        }
	}

    public String getVersion() {
        return version;
    }

    /**
     * getBytes uses the platform default charset. It throws NullPointerException when serialNumber
     * was never set, and toString calls it as well.
     */
    public byte[] getSerialNumber() {
        return serialNumber.getBytes();
    }

    public String getManufacturerID() {
        return manufacturerID;
    }

    public String getLabel() {
        return label;
    }

    public String[] getSE() {
        return seInfo;
    }

	/**
     * Gets the Supported Algorithm
     * @return String[] containing algorithm names
     */
    public String[] getSupportedAlgorithms() {
        return supportedAlgorithms;
    }

	/**
     * Gets the Flags for this WIM.
     * @return String[] containing the token flags
     */
    public String[] getFlags() {
        return tokenFlags;
    }

	public WimCertificate[] getCerts() {
        return certs;
    }

    public WimKey[] getKeys() {
        return keys;
    }

    public WimPin[] getPins() {
        return pins;
    }

    /**
     * Returns false for null or for a certificate from another WIM. No duplicate check is made, so
     * linking the same certificate twice stores it twice.
     */
    private boolean addCert(WimCertificate cert) {
		if ((cert == null) || (this.wimID!=((WimComponent)cert).getWimID()))
			return false;

		if (certs == null) {
			certs = new WimCertificate[1];
			certs[0] = cert;
		}
		else
			certs = (WimCertificate[])ArrayUtils.add(certs, cert);
		return true;
	}

	/**
	 * id is an array position, not a component ID. A null array or an out-of-range index, such as
	 * id 2 with two certificates, is ignored.
	 */
	public void removeCert(int id) {
		int size = (certs == null) ? 0 : certs.length;
		if (id < 0 || id >= size)
			return;

		certs = (WimCertificate[])ArrayUtils.remove(certs, id);
	}

	private boolean addKey(WimKey key) {
		if ((key == null) || (this.wimID!=((WimComponent)key).getWimID()))
			return false;

		if (keys == null) {
			keys = new WimKey[1];
			keys[0] = key;
		}
		else
			keys = (WimKey[])ArrayUtils.add(keys, key);
		return true;
	}

	/**
	 * The same position rule as removeCert applies, here for the keys array.
	 */
	public void removeKey(int id) {
		int size = (keys == null) ? 0 : keys.length;
		if (id < 0 || id >= size)
			return;

		keys = (WimKey[])ArrayUtils.remove(keys, id);
	}

	/**
	 * The first PIN creates a one-element array. Later PINs are appended through ArrayUtils.add,
	 * whose result is cast back to WimPin[].
	 */
	private boolean addPin(WimPin pin) {
		if ((pin == null) || (this.wimID!=((WimComponent)pin).getWimID()))
			return false;

		if (pins == null) {
			pins = new WimPin[1];
			pins[0] = pin;
		}
		else
			pins = (WimPin[])ArrayUtils.add(pins, pin);
		return true;
	}

	public void removePin(int id) {
		int size = (pins == null) ? 0 : pins.length;
		if (id < 0 || id >= size)
			return;

		pins = (WimPin[])ArrayUtils.remove(pins, id);
	}

	/**
	 * This takes a WimComponent, so it overloads rather than overrides Object.equals. Callers of
	 * equals(Object) do not reach it. A match needs only the same wimID and component type.
	 */
	public boolean equals(WimComponent comp) {
		if (comp==null || this.wimID!=comp.getWimID() || this.componentType!=comp.getComponentType())
			return false;
		else
			return true;
	}

	/**
	 * The instanceof order decides the branch. Any other component type is rejected with false and
	 * nothing is stored.
	 */
	public boolean link(WimComponent comp) {
		if (comp instanceof WimPin)
			return addPin((WimPin)comp);
		else if (comp instanceof WimKey)
			return addKey((WimKey)comp);
		else if (comp instanceof WimCertificate)
			return addCert((WimCertificate)comp);
		else
			return false;
	}

    /**
     * Sections appear in a fixed order, and the three list sections are omitted entirely when
     * their array is null. Null entries inside a list are skipped, and the serial line stays empty
     * when StringUtils.toString returns null.
     */
    public String toString() {
        StringBuffer output = new StringBuffer();
        String tmp;
        output.append("Version = "+getVersion()+"\n");
        output.append("Serial Number = \n\t");
        if ((tmp = StringUtils.toString(getSerialNumber())) != null)
            output.append(tmp);
        output.append('\n');
        output.append("Manufacturer ID = "+getManufacturerID()+"\n");
        String[] se = getSE();
        if (se!=null) {
            output.append("Security Enviornment = \n");
            for (int i=0; i<se.length; i++){
                if (se[i]!=null)
                    output.append("\t"+se[i]+"\n");
            }
        }
        String[] algo = getSupportedAlgorithms();
        if (algo!=null) {
            output.append("Supported Algorithms = \n");
            for (int i=0; i<algo.length; i++){
                if (algo[i]!=null)
                    output.append("\t"+algo[i]+"\n");
            }
        }
        String[] flags = getFlags();
        if (flags!=null) {
            output.append("Token Flags = \n");
            for (int i=0; i<flags.length; i++){
                if (flags[i]!=null)
                    output.append("\t"+flags[i]+"\n");
            }
        }
        return output.toString();
    }

}
