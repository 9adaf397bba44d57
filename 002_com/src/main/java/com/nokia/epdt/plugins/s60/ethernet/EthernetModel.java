/*
 * Stores the ethernet plug-in's settings in one instance, created on first use. Setters for flags
 * and text values notify observers through changed, but the adapter list and the selected index
 * change without notification. validate checks only the groups whose flag is on. It tests dotted
 * addresses with isAddress and the proxy port with a range check, and reports the first failure as
 * a message from the resource bundle. The Document fields are made once with the model and given
 * out by their getters.
 */
package com.nokia.epdt.plugins.s60.ethernet;

import com.nokia.epdt.plugins.s60.general.ValidateException;

import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * The emulator's network settings as edited in the ethernet plug-in: promiscuous mode, a fixed or
 * obtained IP address, DNS servers and the HTTP proxy, and the host adapters. Observers hear of
 * every change. This class is a singleton.
 */
public class EthernetModel extends Observable {

	private static EthernetModel ethernetModel = null;

	/**
	 * Loaded when the class is initialised; a missing bundle makes class loading fail.
	 */
	private static final ResourceBundle resourceBundle =
		ResourceBundle.getBundle(EthernetConstants.ETHERNET_PLUGIN_RESOURCE_BUNDLE_BASE_NAME);

	/**
	 * Defaults: promiscuous mode on; fixed IP, DNS servers and proxy off; all text values empty.
	 */
	private boolean promiscuous = true;
	private boolean useIP = false;
	private boolean useDNS = false;
	private boolean useProxy = false;
	private String ipAddress = "";
	private String subnetMask = "";
	private String defaultGateway = "";
	private String preferred = "";
	private String alternate = "";
	private String proxyServerName = "";
	private String proxyServerPort = "";
	private String exceptions = "";
	private Vector adapterModels = new Vector();
	/**
	 * -1 means that no adapter is selected.
	 */
	private int selectedAdapterIndex = -1;

	/**
	 * Each Document lives as long as the model, so every view bound to one of these getters edits
	 * the same text.
	 */
	private final Document ipAddressDocument = EthernetIpAddressDocument.create();
	private final Document subnetMaskDocument = EthernetIpAddressDocument.create();
	private final Document defaultGatewayDocument = EthernetDefaultGatewayDocument.create();
	private final Document preferredDocument = EthernetIpAddressDocument.create();
	private final Document alternateDocument = EthernetAlternateDocument.create();
	private final Document proxyServerNameDocument = new PlainDocument();
	private final Document proxyServerPortDocument = new PlainDocument();
	private final Document exceptionsDocument = EthernetExceptionsDocument.create();

	private EthernetModel() {
	}

	public static synchronized EthernetModel getInstance() {
		if (ethernetModel == null) {
			ethernetModel = new EthernetModel();
		}
		return ethernetModel;
	}

	private void changed() {
		setChanged();
		notifyObservers();
	}

	/**
	 * Checks the addresses in use and the proxy port.
	 * @throws ValidateException naming the first setting that is not valid
	 */
	public void validate() throws ValidateException {
		// The checks run in a fixed order: IP address, subnet mask, gateway, preferred, alternate,
		// then proxy port. The first failing check throws, so later settings go unchecked. The
		// stored strings are tested, not the Document contents.
		if (useIP) {
			check(isAddress(ipAddress), EthernetConstants.VALIDATION_MESSAGE_IP_ADDRESS);
			check(isAddress(subnetMask), EthernetConstants.VALIDATION_MESSAGE_SUBNET_MASK);
			check(isAddress(defaultGateway), EthernetConstants.VALIDATION_MESSAGE_DEFAULT_GATEWAY);
		}
		if (useDNS) {
			check(isAddress(preferred), EthernetConstants.VALIDATION_MESSAGE_PREFERRED);
			check(isAddress(alternate), EthernetConstants.VALIDATION_MESSAGE_ALTERNATE);
		}
		if (useProxy) {
			// The regex runs first, so parseInt only ever sees 1 to 5 digits and cannot throw. For
			// example, "99999" passes the regex but fails the range check, while "" and "8o" fail
			// the regex.
			check(proxyServerPort.matches("\\d{1,5}") && Integer.parseInt(proxyServerPort) <= 65535,
				EthernetConstants.VALIDATION_MESSAGE_PROXY_SERVER_PORT);
		}
	}

	private static void check(boolean valid, String messageKey) throws ValidateException {
		if (!valid) {
			// ResourceBundle.getString throws MissingResourceException when the key is absent.
			throw new ValidateException(resourceBundle.getString(messageKey));
		}
	}

	/** True for four numbers from 0 to 255 separated by dots. */
	private static boolean isAddress(String value) {
		// A limit of -1 keeps trailing empty parts. "1.2.3.4." therefore splits into 5 parts and
		// is rejected; without the limit it would split into 4 parts and pass.
		String[] parts = value.split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].matches("\\d{1,3}") || Integer.parseInt(parts[i]) > 255) {
				return false;
			}
		}
		return true;
	}

	/** True when the host has a network adapter for the emulator. */
	public boolean isAdapters() {
		return !adapterModels.isEmpty();
	}

	public Vector getAdapterModels() {
		return adapterModels;
	}

	/**
	 * Keeps the selected index while it is still in range; otherwise it moves to 0, or to -1 for
	 * an empty list. For example, index 3 with a new list of 2 adapters becomes 0. Observers are
	 * not notified.
	 */
	public void setAdapterModels(Vector adapterModels) {
		this.adapterModels = adapterModels;
		if (selectedAdapterIndex >= adapterModels.size() || selectedAdapterIndex < 0) {
			selectedAdapterIndex = adapterModels.isEmpty() ? -1 : 0;
		}
	}

	public AdapterModel getAdapterModel(int index) {
		// Vector.get with index -1 (no selection) or past the end throws
		// ArrayIndexOutOfBoundsException. An element that is not an AdapterModel throws
		// ClassCastException.
		return (AdapterModel) adapterModels.get(index);
	}

	public int getSelectedAdapterIndex() {
		return selectedAdapterIndex;
	}

	public void setSelectedAdapterIndex(int selectedAdapterIndex) {
		// The index is not range-checked and observers are not notified.
		this.selectedAdapterIndex = selectedAdapterIndex;
	}

	public boolean isPromiscuous() {
		return promiscuous;
	}

	public void setPromiscuous(boolean promiscuous) {
		// Observers are notified even when the value does not change.
		this.promiscuous = promiscuous;
		changed();
	}

	public boolean isUseIP() {
		return useIP;
	}

	public void setUseIP(boolean useIP) {
		this.useIP = useIP;
		changed();
	}

	public boolean isUseDNS() {
		return useDNS;
	}

	public void setUseDNS(boolean useDNS) {
		this.useDNS = useDNS;
		changed();
	}

	public boolean isUseProxy() {
		return useProxy;
	}

	public void setUseProxy(boolean useProxy) {
		this.useProxy = useProxy;
		changed();
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
		changed();
	}

	public String getSubnetMask() {
		return subnetMask;
	}

	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
		changed();
	}

	public String getDefaultGateway() {
		return defaultGateway;
	}

	public void setDefaultGateway(String defaultGateway) {
		this.defaultGateway = defaultGateway;
		changed();
	}

	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferred) {
		this.preferred = preferred;
		changed();
	}

	public String getAlternate() {
		return alternate;
	}

	public void setAlternate(String alternate) {
		this.alternate = alternate;
		changed();
	}

	public String getProxyServerName() {
		return proxyServerName;
	}

	public void setProxyServerName(String proxyServerName) {
		this.proxyServerName = proxyServerName;
		changed();
	}

	public String getProxyServerPort() {
		return proxyServerPort;
	}

	public void setProxyServerPort(String proxyServerPort) {
		this.proxyServerPort = proxyServerPort;
		changed();
	}

	public String getExceptions() {
		return exceptions;
	}

	public void setExceptions(String exceptions) {
		this.exceptions = exceptions;
		changed();
	}

	public Document getEthernetIpAddressDocument() {
		return ipAddressDocument;
	}

	public Document getEthernetSubnetMaskDocument() {
		return subnetMaskDocument;
	}

	public Document getEthernetDefaultGatewayDocument() {
		return defaultGatewayDocument;
	}

	public Document getEthernetPreferredDocument() {
		return preferredDocument;
	}

	public Document getEthernetAlternateDocument() {
		return alternateDocument;
	}

	public Document getEthernetProxyServerNameDocument() {
		return proxyServerNameDocument;
	}

	public Document getEthernetProxyServerPortDocument() {
		return proxyServerPortDocument;
	}

	public Document getEthernetExceptionsDocument() {
		return exceptionsDocument;
	}
}
