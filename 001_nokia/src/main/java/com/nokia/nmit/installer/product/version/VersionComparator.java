package com.nokia.nmit.installer.product.version;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.StringTokenizer;

/*
	* This class compares a version upgrade from one version of a product to another.
	* */

public class VersionComparator extends CustomCodeAction {

	/*
	* The return value of this class is set to a variable named "RESULT_OF_COMPARE"
	* The can be used to check what value this class returns.
	*
	* The return value of this class can be:
	* 	LT = Installed version was older than candidate
	* 	EQ = Installed version was equal to candidate
	* 	GT = Installed version was newer than candidate
	* 	NA = One of the versions was missing
	* */

	private static final String ACTION = "Version Comparator ";

	private static final String INSTALL_MESSAGE = ACTION + "called during INSTALL";
	private static final String UNINSTALL_MESSAGE = ACTION + "called during UN-INSTALL";

	private static final String IA_CURRENT_PRODUCT_DISPLAY_VERSION = "$CURRENT_PRODUCT_DISPLAY_VERSION$";
	private static final String IA_NEW_PRODUCT_DISPLAY_VERSION = "$NEW_PRODUCT_DISPLAY_VERSION$";

	private static final String LESS_THAN = "LT";
	private static final String EQUALS = "EQ";
	private static final String GREATER_THAN = "GT";
	private static final String NOT_APPLICABLE = "NA";

	private static String IA_RESULT_OF_COMPARE = "$RESULT_OF_COMPARE$";

	private static String ia_installedVersion = null;
	private static String ia_candidateVersion = null;

	public void install(InstallerProxy ip) throws InstallException {

		// Let's retrieve the versions to be compared
		ia_installedVersion = ip.substitute(IA_CURRENT_PRODUCT_DISPLAY_VERSION);
		// If either substitution yields null, the result written below is NA.
		ia_candidateVersion = ip.substitute(IA_NEW_PRODUCT_DISPLAY_VERSION);

		// compare version and sets the return value
		ip.setVariable(IA_RESULT_OF_COMPARE, compareVersions(ia_installedVersion, ia_candidateVersion));

	}

	/**
	 * Nothing to do on uninstall; only install sets the result variable.
	 */
	public void uninstall(UninstallerProxy uip) throws InstallException {
		return;
	}

	public String getInstallStatusMessage() {
		return INSTALL_MESSAGE;
	}

	public String getUninstallStatusMessage() {
		return UNINSTALL_MESSAGE;
	}

	/**
	 * Returns how fromVersion stands against toVersion: LT, EQ or GT, or NA when either is null.
	 * Identical strings give EQ without any parsing.
	 */
	public String compareVersions(String fromVersion, String toVersion) {

		// Stays EQ if the loop finds no differing segment.
		String returnValue = EQUALS;

		String fromVer = fromVersion;
		String toVer = toVersion;

		if (fromVer == null || toVer == null) {
			returnValue = NOT_APPLICABLE;
		}
		else if (fromVer.equals(toVer)) {
			// case when same versions are being compared
			returnValue = EQUALS;
		}

		else {

			StringTokenizer st1 = new StringTokenizer(fromVer, ".");	// fromVersion
			StringTokenizer st2 = new StringTokenizer(toVer, ".");		// toVersion

			// Segments are compared left to right, and the first unequal pair decides. A missing
			// or non-numeric segment counts as 0, so "4.2" vs "4.2.0" is EQ and "4.2.5" vs "4.2"
			// is GT (5 > 0). StringTokenizer skips empty segments, so "4..2" reads as "4.2".
			int i1 = 0;
			int i2 = 0;

			// Let's check the different versions of the products
			// If a token is something completely different (not a number), e.g. a string "Majava"
			// then this catch will catch an exception and value of the token will be 0.
			// e.g. product1 = 4.2.5, product 2 = 4.2 will not be a problem

			while (st1.hasMoreTokens() | st2.hasMoreTokens()) {

				if (st1.hasMoreTokens()) {
					try {
						// A segment above 2147483647 also throws NumberFormatException here and is
						// compared as 0.
						i1 = Integer.parseInt(st1.nextToken());
					} catch (NumberFormatException e) {
						i1 = 0;
					}
				} else {
					i1 = 0;
				}

				if (st2.hasMoreTokens()) {
					try {
						i2 = Integer.parseInt(st2.nextToken());
					} catch (NumberFormatException e) {
						i2 = 0;
					}
				} else {
					i2 = 0;
				}

				if (i1 < i2) {
					returnValue = LESS_THAN;
					break;
				} else if (i1 > i2) {
					returnValue = GREATER_THAN;
					break;
				}
			}
		}
		return returnValue;
	}

	public static void main(String[] args) {

		VersionComparator vc = new VersionComparator();

		// Needs two arguments; prints the result for installed=args[0] and candidate=args[1].
		System.out.println(vc.compareVersions(args[0], args[1]));
	}

}
