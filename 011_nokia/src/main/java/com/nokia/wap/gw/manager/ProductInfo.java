/*
 * Supplies fixed product identity strings and builds release strings from hard-coded version
 * parts; main prints the product name, the release string and the security pack version.
 */
package com.nokia.wap.gw.manager;

public
class ProductInfo
{
	/**
	 * Returned by getSecurityPackVersion and independent of the major, minor and patch numbers
	 * used in the release strings.
	 */
	public static final String versionNumber = "1.2";
	public static final String productName = "Nokia Activ Server";
	public static final String revisionTag = "$Revision: /main/107 $";
	
	public static
	String getBuildNumber()
	{
		return "2451A";
	}

	public static
	String getReleaseString()
	{
		return getVersionAndBuild();
	}

	public static
	String getFullReleaseString()
	{
		return getEditionVersionAndBuild();
	}

	public static
	String getVersionAndBuild()
	{
		return getVersionString() + " (build " + getBuildNumber() + ")";
	}

	public static
	String getEditionVersionAndBuild()
	{
		// Same as getVersionAndBuild but with the edition label placed before the build part.
		return getVersionString() + " " + getEditionLabel() + " (build " + getBuildNumber() + ")";
	}

	public static
	int getMajorVersion()
	{
		return 2;
	}

	public static
	int getMinorVersion()
	{
		return 0;
	}

	public static
	int getPatchVersion()
	{
		return 0;
	}

	public static
	String getEditionName()
	{
		return "Professional";
	}

	public static
	String getEditionLabel()
	{
		return "Edition";
	}

	public static
	String getVersionString()
	{
		// The patch appears only when non-zero: with major 2, minor 0 and patch 0 the result is
		// "2.0" plus a space and the edition name, while patch 3 would give "2.0.3" before the
		// edition name.
		String versionString = "" + getMajorVersion() + "." + getMinorVersion();
		int port = getPatchVersion();
		if (port != 0) {
			versionString = versionString + "." + port;
		}
		return versionString + " " + getEditionName();
	}

	public static
	String getSecurityPackVersion()
	{
		return versionNumber;
	}

	public static
	String getProductName()
	{
		return productName;
	}

	public static
	void main(String args[])
	{
		System.out.println("Product: \"" + getProductName() + "\"");
		System.out.println("Release: \"" + getReleaseString() + "\"");
		System.out.println("SecPack: \"" + getSecurityPackVersion() + "\"");
	}
}
