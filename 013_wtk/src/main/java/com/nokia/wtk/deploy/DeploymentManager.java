package com.nokia.wtk.deploy;

import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.StringUtils;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Implementation of the {@link I_DeviceDeployment} interface.
 */
public class DeploymentManager implements I_DeviceDeployment {

    /////////////////////////////////////////////////////////////////////////
    //                                                                     //
    //  Registry location parameters                                       //
    //                                                                     //
    /////////////////////////////////////////////////////////////////////////

    private static final String POINTER_DIR_PROP =
        "nokia." + "registry-pointer" + ".dir";
    private static final String POINTER_FILE_NAME = "registryPointer";
    private static final String REGISTRY_FILE_NAME = "installationRegistry.xml";

    /////////////////////////////////////////////////////////////////////////
    //                                                                     //
    //  End of registry parameters                                         //
    //                                                                     //
    /////////////////////////////////////////////////////////////////////////

    
    /** The only instance of this class. */
    private static DeploymentManager deploymentManager = null;

    /** InstalledDevice list of devices located so far. */
    private InstalledDevice[] devices = null;

    /** Installed products list of products located so far. */
    private InstalledProduct[] products = null;

    /** true=discovery executed. */
    private boolean discovered = false;

    /** Out = Log output. */
    private static PrintWriter log = null;

    /** For efficiency, when no listeners registered. */
    private static final DeviceStateListener[] NO_LISTENERS
        = new DeviceStateListener[0];

    /** All registered listeners. */
    private DeviceStateListener[] listeners = NO_LISTENERS;
    
    /////////////////////////////////////////////////////////////////////////
    //                                                                     //
    //  Fixed profile values                                               //
    //                                                                     //
    /////////////////////////////////////////////////////////////////////////
    
    private static final String PROFILE_NAME_DEVICE    = "device.name";

    private static String       DEBUG_PROPERTY              = "nokia."
                                                                  + "deploy"
                                                                  + ".debug";
    

    /** Forwards device close notifications to all registered listeners. */
    private DeviceStateListener installedDevListener = new DeviceStateListener() {

        public void deviceClosed(ActiveDevice device) {
            if (device != null) {
                int count = listeners.length;
                for (int i = 0; i < count; i++) {
                    try {
                        listeners[i].deviceClosed(device);
                    } catch (Throwable ex) {
                        if (log != null) {
                            ex.printStackTrace(log);
                        } else {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /////////////////////////////////////////////////////////////////////////
    //                                                                     //
    //  End of constants                                                   //
    //                                                                     //
    /////////////////////////////////////////////////////////////////////////

    /**
     * Default constructor. We use a singleton paradigm, via the methods
     * {@link #getDeploymentManager()} to construct this class.
     */
    private DeploymentManager() {
        this.devices = new InstalledDevice[0];
        this.products = new InstalledProduct[0];
    } // DeploymentManager


    /**
     * Singleton accesor method.
     *
     * @return the single instance of this class.
     */
    public static synchronized DeploymentManager getDeploymentManager() {
        if (deploymentManager == null) {
            deploymentManager = new DeploymentManager();
            debugOut("DeploymentManager initialized.");
        } // if (deploymentManager == null)
        return deploymentManager;
    } // getDeploymentManager


    /**
     * Retrieve the list of all device installations located by the
     * deployment framework on the local machine. This method will execute
     * discovery of all installed devices if this has not already been done
     * and will return a list of all devices that have already been discovered.
     * <P>
     * In order to reduce the number of devices returned by this method, the
     * caller may submit a filter as an argument. The filter may be used to
     * select some devices from the total list and exclude others. Passing a
     * null value as the filter will cause all installed devices to be
     * returned.
     *
     * @param filter
     *            an object that may be used to discriminate which devices
     *            should be returned to the caller.
     *
     * @return a list of all installed devices located by this machine's device
     *         deployment framework. Will never return a null value. If no
     *         devices matched the filter criteria, or if no devices are
     *         installed, returns a zero length list.
     */
    public InstalledDevice[] getInstalledDevices(DeviceFilter filter) {
        discoverProducts();
        InstalledDevice[] retDevs = new InstalledDevice[0];
        if (filter != null) {
            debugOut("Filtering requested devices.");
            for (int i = 0; i < devices.length; i++) {
                if (filter.accept(devices[i].getDeviceProfile())) {
                    retDevs = (InstalledDevice[]) ArrayUtils.add(retDevs,
                            devices[i]);
                }
            }
        } else {
            retDevs = devices.length > 0 ? devices : retDevs;
        }
        return retDevs;
    } // getInstalledDevices


    /**
     * Discover all the products registered in the installation registry and
     * the local import registry, and create installed devices for all
     * emulators found.
     */
    private void discoverProducts() {
        String[] emuLocations = new String[0];
        synchronized (deploymentManager) {
            // Nothing done in this function, once it's run once.
            if (!discovered) {
                try {
                    String pointerDir = null;
                    pointerDir = System.getProperty(POINTER_DIR_PROP);
                    if (pointerDir != null) {
                        // Ensure this is a real directory that exists.
                        File td = new File(pointerDir);
                        if (!(td.exists() && td.isDirectory())) {
                            debugOut("WARNING: "
                                    + pointerDir
                                    + " is not a valid directory");
                            pointerDir = null;
                        }
                    }
                    if (pointerDir == null) {
                        pointerDir = System.getProperty("user.dir");
                    }
                    debugOut("Reading registry pointer file from: "
                            + pointerDir);
                    // Determine location of registry file from registry
                    // pointer.
                    LineNumberReader in = new LineNumberReader(
                            new BufferedReader(new FileReader(new File(
                                    pointerDir, POINTER_FILE_NAME))));
                    String regName;
                    try {
                        regName = in.readLine();
                    } finally {
                        in.close();
                    }
                    debugOut("Reading installation registry file from: "
                            + regName);

                    // Find emulators and products in installation registry.
                    File iregFile = new File(regName, REGISTRY_FILE_NAME);
                    ProductsRegistry productsReg = new ProductsRegistry(
                            iregFile);
                    emuLocations = productsReg
                            .getProductLocations(ProductType.EMULATOR);
                    products = productsReg.getProducts();

                    StringBuffer locationsBuffer = new StringBuffer();
                    for (int i = 0; i < emuLocations.length; i++) {
                        locationsBuffer.append(emuLocations[i] + "\n");
                    }
                    if (emuLocations.length == 0) {
                        locationsBuffer.append("None.");
                    }
                    debugOut("Discovered emulators are: "
                            + locationsBuffer.toString());
                } catch (FileNotFoundException ex) {
                    debugOut("registryPointer pointer file not found.");
                } catch (IOException ex) {
                    debugOut("Reading from pointer file failed.");
                } catch (RegistryException ex) {
                    debugOut(ex.getMessage());
                }
                try {
                    // Find emulators and products in the import registry.
                    debugOut("Reading imported emulators registry file.");
                    ProductsRegistry productsReg = new ProductsRegistry();
                    String[] regEmulators = productsReg
                            .getProductLocations(ProductType.EMULATOR);

                    // Copy them into emulator locations list
                    StringBuffer locationsBuffer = new StringBuffer();
                    for (int i = 0; i < regEmulators.length; i++) {
                        emuLocations = (String[]) ArrayUtils.add(emuLocations,
                                regEmulators[i]);
                        locationsBuffer.append(regEmulators[i] + "\n");
                    }
                    if (regEmulators.length == 0) {
                        locationsBuffer.append("None.");
                    }
                    debugOut("Imported emulators are: "
                            + locationsBuffer.toString());
                } catch (RegistryException ex) {
                    debugOut("Failed creating local import registry file.");
                }
                for (int i = 0; i < emuLocations.length; i++) {
                    try {
                        InstalledDevice impl = createInstalledDevice(emuLocations[i]);
                        if (impl != null) {
                            devices = (InstalledDevice[]) ArrayUtils.add(
                                    devices, impl);
                        }
                    } catch (FileNotFoundException ex) {
                        // Profile missing, forget this device.
                        debugOut("Device profile file or directory not exists: "
                                + emuLocations[i]);
                    } catch (IOException ex) {
                        // Some kind of I/O problem, skip this one.
                        debugOut("Invalid device profile file format: "
                                + emuLocations[i]);
                    } catch (DeviceException e) {
                        // Log and skip this device.
                        debugOut("Error creating installed device. "
                                + e.getMessage());
                    }
                }
                discovered = true;
            }
        }
    } // discoverProducts


    /**
     * Retrieve the list of all products registered and located by the unified
     * installation framework on this machine.
     * <P>
     * Product installations located may include KVEM based emulators,
     * simulators, application servers, tools, utilities, or other products.
     *
     * @return an array of product objects for all registered installations.
     */
    public InstalledProduct[] getInstalledProducts() {
        discoverProducts();
        return products;
    } // getInstalledProducts


    /**
     * Retrieve an installation for a device based upon its ID.
     *
     * @param id
     *            the ID of the device to locate.
     *
     * @return a device instance description or a null value if no matching
     *         device could be found.
     */
    public InstalledDevice getInstalledDevice(String id) {
        if (id == null) {
            return null;
        } // if

        InstalledDevice retval = null;
        for (int i = 0; i < devices.length; i++) {
            if (devices[i].getID().equals(id)) {
                retval = devices[i];
                break;
            }
        }
        return retval;
    } // getInstalledDevice


    /**
     * Close all running devices instances of any kind. This will close all
     * active devices installed on this machine.
     */
    public void closeAllDevices() {
        for (int i = 0; i < devices.length; i++) {
            ActiveDevice[] actives = devices[i].getActiveDevices();
            int activeCount = (actives == null ? 0 : actives.length);
            for (int j = 0; j < activeCount; j++) {
                actives[j].close();
            } // for
        } // for
    } // closeAllDevices


    /**
     * Add a recipient for notification of active device state changes.
     *
     * @param listener
     *            the object to receive notifications.
     *
     * @throws IllegalArgumentException
     *             if listener is null.
     */
    public void addDeviceStateListener(DeviceStateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(
                    "DeviceStateListener not specified.");
        }
        synchronized (this) {
            debugOut("DeviceStateListener added.");
            this.listeners = (DeviceStateListener[]) ArrayUtils
                    .add(this.listeners, listener);
        }
    } // addDeviceStateListener


    /**
     * Remove a previously registered listener for state changes.
     *
     * @param listener
     *            the object receiving notifications.
     *
     * @throws IllegalArgumentException
     *             if listener is null.
     */
    public void removeDeviceStateListener(DeviceStateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(
                    "DeviceStateListener not specified.");
        }
        synchronized (this) {
            int idx = ArrayUtils.indexOf(this.listeners, listener);
            if (idx >= 0) {
                if (this.listeners.length == 1) {
                    this.listeners = NO_LISTENERS;
                } else {
                    debugOut("DeviceStateListener removed.");
                    this.listeners = (DeviceStateListener[]) ArrayUtils
                            .remove(this.listeners, idx);
                }
            } // if
        }
    } // removeDeviceStateListener


    /**
     * Import a KVEM device from the local file system. Device discovery must
     * already have been done, otherwise an exception is thrown. The imported
     * device is also written to the local import registry file.
     *
     * @param profileHome
     *            the top level directory of the device to import. This should
     *            be the same directory in which the device profile file is
     *            located.
     *
     * @return a reference to the newly created InstalledDevice instance which
     *         may be used to create active (running) device objects.
     *
     * @throws DeviceException
     *             if the device could not be imported for some reason.
     */
    public InstalledDevice addInstalledDevice(File profileHome) {
        if (profileHome == null) {
            return null;
        }
        try {
            DeviceProfileImpl profImpl = new DeviceProfileImpl(profileHome);
            // Device discovery must already be done.
            synchronized (this) {
                if (!discovered) {
                    throw new DeviceException(
                            "Devices can be imported only after device discovery.");
                }
                // Check for redundant import of the device.
                for (int i = 0; i < devices.length; i++) {
                    DeviceProfile prof = devices[i].getDeviceProfile();
                    if (prof.getDirectory().compareTo(profileHome) == 0) {
                        throw new DeviceException(
                                prof.getValue(PROFILE_NAME_DEVICE)
                                        + " device already discovered.");
                    }
                }

                // Load everything from this device profile.
                InstalledDevice installedDev = createInstalledDevice(profileHome
                        .getAbsolutePath());
                if (installedDev != null) {
                    devices = (InstalledDevice[]) ArrayUtils.add(devices,
                            installedDev);
                }
                // Now write descriptor to the import registry file.
                try {
                    debugOut("Adding emulator to the import registry.");
                    ProductsRegistry importReg = new ProductsRegistry();
                    importReg.addProduct(new Product(ProductType.EMULATOR,
                            profImpl));
                    importReg.getProductLocations(ProductType.EMULATOR);
                    // Success! Return device.
                    return installedDev;
                } catch (RegistryException ex) {
                    throw new DeviceException(ex.getMessage());
                }
            }
        } catch (FileNotFoundException e) {
            throw new DeviceException("No device profile found here: "
                    + profileHome.getAbsolutePath());
        } catch (IOException e) {
            throw new DeviceException(
                    "Error reading the device profile at: "
                            + profileHome.getAbsolutePath());
        }
    } // addInstalledDevice


    /**
     * Set the output stream to which logging output will be directed.
     * <P>
     * This method can be used to set/toggle the output stream on and off at
     * runtime. Setting the stream to a null value turns logging off.
     *
     * @param log
     *            trace/logging output destination.
     */
    public void setLogWriter(PrintWriter log) {
        DeploymentManager.log = log;
    } // setLogWriter


    /**
     * Given the location of a device's profile, create an
     * InstalledDeviceImpl that represents the Device's installation.
     */
    private InstalledDevice createInstalledDevice(String profStr)
            throws java.io.FileNotFoundException, java.io.IOException {
        if (profStr == null) {
            return null;
        }
        DeviceProfileImpl profImpl = new DeviceProfileImpl(new File(profStr));
        String id = devices.length == 0 ? "1"
                : String.valueOf(devices.length + 1);
        InstalledDevice installedDev = new InstalledDeviceImpl(id, profImpl,
                installedDevListener);
        return installedDev;
    } // createInstalledDevice


    /**
     * Send a piece of text to stdout, if the debug property is set, and to
     * the log writer, if one is set. Each message is marked with a uniquely
     * identifiable prefix.
     *
     * @param text
     *            the text to send to the output stream.
     */
    static void debugOut(String text) {
        if (Boolean.getBoolean(DEBUG_PROPERTY)) {
            System.out.println(DEBUG_PREFIX + text);
        } // if
        if (log != null) {
            log.println(DEBUG_PREFIX + text);
        }
    } // debugOut()

    /** Prefix used to mark deployment debug messages. */
    private static final String DEBUG_PREFIX = "DepLib: ";
    
    
    
    /////////////////////////////////////////////////////////////////////////
    //                                                                     //
    //  END OF PUBLIC METHODS                                              //
    //                                                                     //
    /////////////////////////////////////////////////////////////////////////

    
    private static class RegistryException extends RuntimeException {
        RegistryException(String msg) {
            super(msg);
        }
    }
    /**
     * The registry of installed products.
     * This registry is based on the installer XML file.
     * 
     * @note Only the emulator registration is interesting to us for now.
     */
    private static class ProductsRegistry {
        
        // XML Strings
        private static final String ELEMENT_REGISTRY = "registry";
        private static final String ELEMENT_PRODUCT = "product";
        private static final String ELEMENT_NAME = "name";
        private static final String ELEMENT_VERSION = "version";
        private static final String ELEMENT_LOCATION = "location";
        private static final String ELEMENT_EXECUTABLE = "executable";
        private static final String ATTRIBUTE_TYPE = "type";
        private static final String NL      = "\r\n";
        private static final String LARROW  = "<";
        private static final String LCARROW = "</";
        private static final String RARROW  = ">";
        private static final String SPACE   = " ";
        private static final String EQ      = "=";
        private static final String QUOTE   = "\"";

        // File params for storing external emulator list.
        private static final String IMPORT_REGISTRY_DIR_PROP   = "nokia.import-registry.dir"; 
        private static final String IMPORT_REGISTRY_FILE_NAME  = "importRegistry.xml";
        private static final File   IMPORT_REGISTRY_FILE = getImportRegistryFile(); 

        private Document registry = null;

        private static File getImportRegistryFile() {
            // Local directory where manually imported product registry is to be found.
            String defaultDir = System.getProperty(IMPORT_REGISTRY_DIR_PROP);
            if (defaultDir != null) {
                File testDir = new File(defaultDir);
                if (!testDir.exists() || !testDir.isDirectory()) {
                    defaultDir = null;
                }
            }
            if (defaultDir == null) {
                defaultDir = System.getProperty("user.dir");
            }
            return new File(defaultDir, IMPORT_REGISTRY_FILE_NAME);
        }
        /**
         * Build a reflection of the installation registry.
         *
         * @param regFile
         *            the registry file to be loaded into the repository
         *            reflection.
         */
        ProductsRegistry(File regFile) throws RegistryException {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Do not resolve external entities.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                registry = builder.parse(regFile);
            } catch (Exception ex) {
                // Throw device exception indicating the problem.
                throw new RegistryException(
                        "Error parsing the installation registry: "
                                + regFile.getAbsolutePath());
            }
        } // ProductsRegistry(File)
    
        /**
         * Builds a reflection of the local registry of imported emulators.
         * If the extenal registry doesn't exists, creates an empty one.
         * @exception RegistryException if an empty registry could not be created.
         */
        ProductsRegistry() throws RegistryException {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Do not resolve external entities.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                registry = builder.parse(IMPORT_REGISTRY_FILE);
            } catch (Exception ex) {
                // File probably doesn't exist.
                debugOut("Product import registry file not found: " + IMPORT_REGISTRY_FILE.getAbsolutePath());
                registry = makeEmptyRegistry();
            } 
        } // ProductsRegistry()

        /**
         * Create fresh registry document instance
         */
        private static Document makeEmptyRegistry() {
            StringBuffer input = new StringBuffer();
            input.append(makeXMLHeader());
            input.append(LARROW + ELEMENT_REGISTRY + RARROW + NL);
            input.append(LCARROW + ELEMENT_REGISTRY + RARROW);
            InputSource is = new InputSource(new StringReader(input.toString()));
            try {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
            } catch (Exception ex) {
                throw new RegistryException("Error while creating a fresh import product regisrty.");
            }
        } // makeEmptyRegistry()
    
        /**
         * XML header in the local import repository.
         */
        private static String makeXMLHeader() {
            StringBuffer output = new StringBuffer();
            output.append("<?xml version=\"1.0\" standalone=\"yes\"?>");
            output.append(NL);
            output.append("<!-- Local imorted product registry file -->");
            output.append(NL);
            output.append("<!-- This is a generated file!  Do not edit. -->");
            output.append(NL);
            return output.toString();
        } // makeXMLHeader()

        /**
         * Add a product to the internal registry structure and save it to the
         * import registry file. No checking is done here for redundant
         * entries.
         */
        public void addProduct(Product product) {
            Element pnode = registry.createElement(ELEMENT_PRODUCT);
            Attr typeAttr = registry.createAttribute(ATTRIBUTE_TYPE);
            typeAttr.setValue(product.getType());
            pnode.setAttributeNode(typeAttr);

            pnode.appendChild(createElement(ELEMENT_NAME, product.getName()));
            pnode.appendChild(createElement(ELEMENT_VERSION, product.getVersion()));
            pnode.appendChild(createElement(ELEMENT_LOCATION, product.getLocation().getAbsolutePath()));
            NodeList registryList = registry.getElementsByTagName(ELEMENT_REGISTRY);
            if (registryList == null || registryList.getLength() != 1) {
                throw new RegistryException("Corrupted local registry.");
            } else {
                Node regNode = registryList.item(0);
                // Append the product to the registry document.
                regNode.appendChild(pnode);
            }
            try {
                // Save the document.
                FileWriter out = new FileWriter(IMPORT_REGISTRY_FILE);
                try {
                    out.write(toXMLString());
                    out.flush();
                } finally {
                    out.close();
                }
            } catch (IOException ex) {
                throw new RegistryException("Error importing to: " + IMPORT_REGISTRY_FILE.getAbsolutePath());
            }
        } // addProduct()
    
        /**
         * Create an XML element out of the name value pair specified.
         */
        private Element createElement(String name, String value) {
            Element retval = registry.createElement(name);
            retval.appendChild(registry.createTextNode(value));
            return retval;
        } // createElement()
    
        /**
         * Represent a document object tree as a text string.
         */
        private String toXMLString() {
            Element root = registry.getDocumentElement();
            return makeXMLHeader() + toXMLString(root, 0);
        }
    
        /**
         * Represent a document element subtree as a text string.
         */
        private static String toXMLString(Element elt, int indent) {
            StringBuffer eltBuf = new StringBuffer();
            if (elt == null) {
                return eltBuf.toString();
            }
            // Start tag.
            append(eltBuf, indent, LARROW);
            eltBuf.append(elt.getTagName());
            NamedNodeMap attrs = elt.getAttributes();
            int nattrs = attrs == null ? 0 : attrs.getLength();
            for (int i = 0; i < nattrs; i++) {
                Attr a = (Attr) attrs.item(i);
                eltBuf.append(SPACE);
                eltBuf.append(a.getName());
                eltBuf.append(EQ);
                eltBuf.append(QUOTE);
                eltBuf.append(StringUtils.htmlEscape(a.getValue()));
                eltBuf.append(QUOTE);
            }
            eltBuf.append(RARROW);
            eltBuf.append(NL);
    
            // Children
            NodeList children = elt.getChildNodes();
            int nc = (children == null ? 0 : children.getLength());
            for (int i = 0; i < nc; i++) {
                Node n = children.item(i);
                if (n instanceof Text) {
                    String s = n.getNodeValue();
                    if (s != null) {
                        s = s.trim();
                        if (!s.equals("")) {
                            append(eltBuf, indent, StringUtils.htmlEscape(s));
                            eltBuf.append(NL);
                        }
                    }
                } else if (n instanceof Element) {
                    eltBuf.append(toXMLString((Element) n, indent + 2));
                }
            }
    
            // End tag
            append(eltBuf, indent, LCARROW);
            eltBuf.append(elt.getTagName());
            eltBuf.append(RARROW);
            eltBuf.append(NL);
            return eltBuf.toString();
    
        } // toXMLString()
    
        // Append the string after the given number of indentation spaces.
        private static StringBuffer append(StringBuffer buf, int indent, String str) {
            for (int i = 0; i < indent; i++) {
                buf.append(" ");
            }
            buf.append(str);
            return buf;
        } // append
    
        public String[] getProductLocations(ProductType type) {
            // Get all location elements within all product elements.
            String[] locations = new String[0];
            NodeList registryList = registry.getElementsByTagName(ELEMENT_REGISTRY);
            if (registryList == null || registryList.getLength() != 1) {
                return locations;
            }
            NodeList children = registryList.item(0).getChildNodes();
            if (children == null) {
                return locations;
            }
            // Check each <product> child of registry.
            for (int i = 0; i < children.getLength(); i++) {
                Node nextNode = children.item(i);
                if (null != nextNode) {
                    // Get the attributes, looking for product type.
                    NamedNodeMap nNMap = nextNode.getAttributes();
                    if (null != nNMap) {
                        for (int nNMap_i = 0; nNMap_i < nNMap.getLength(); nNMap_i++) {
                            @SuppressWarnings("unused")
                            Node x = nNMap.item(nNMap_i);
                        }
                        Attr protoAttr = (Attr) nNMap.getNamedItem(ATTRIBUTE_TYPE);
                        String typeStr = null;
                        // Type is a mandatory attribute, but protect if not found
                        if (protoAttr != null) {
                            typeStr = protoAttr.getValue();
                        }
                        if (type.toString().equals(typeStr)) {
                            // This product is included in requested list.
                            NodeList locationList = ((Element) nextNode).getElementsByTagName(ELEMENT_LOCATION);
                            if (locationList != null && locationList.getLength() == 1) {
                                Element locElem = (Element) locationList.item(0);
                                // Child of location element is the product's full path.
                                if (locElem != null) {
                                    NodeList lNodes = locElem.getChildNodes();
                                    // There really should just be one text node for the location
                                    if (lNodes != null && lNodes.getLength() == 1) {
                                        Node pathNode = lNodes.item(0);
                                        if (pathNode instanceof Text) {
                                            locations = (String[]) ArrayUtils.add(locations, pathNode.getNodeValue().trim());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return locations;
        } // getProductLocations()
    
        /**
         * Retrieve the list of all products that have been registered.
         *
         * @return a list of all registered product installs, or a zero
         *         length list.
         */
        public Product[] getProducts() {
            Product[] retval = new Product[0];
            NodeList registryList = registry.getElementsByTagName(ELEMENT_REGISTRY);
            if (registryList == null || registryList.getLength() != 1) {
                return retval;
            }
            NodeList children = registryList.item(0).getChildNodes();
            if (children == null) {
                return retval;
            }
    
            // Check each <product> child of registry.
            for (int i = 0; i < children.getLength(); i++) {
                Product product = null;
                Node nextNode = children.item(i);
                if (null != nextNode) {
                    // Get the attributes, looking for product type.
                    NamedNodeMap nNMap = nextNode.getAttributes();
                    if (null != nNMap) {
                        for (int nNMap_i = 0; nNMap_i < nNMap.getLength(); nNMap_i++) {
                            @SuppressWarnings("unused")
                            Node x = nNMap.item(nNMap_i);
                            // No interesting attributes yet
                        }
                        Attr protoAttr = (Attr) nNMap.getNamedItem(ATTRIBUTE_TYPE);
                        // Type is a mandatory attribute, but protect if not found
                        if (protoAttr != null) {
                            String typeStr = protoAttr.getValue();
                            product = new Product(ProductType.createProductType(typeStr));
                            product.setName(getSubElementText((Element) nextNode, ELEMENT_NAME));
                            product.setVersion(getSubElementText((Element) nextNode, ELEMENT_VERSION));
                            product.setLocation(new File(getSubElementText((Element) nextNode, ELEMENT_LOCATION)));
                            product.setExecutable(getSubElementText((Element) nextNode, ELEMENT_EXECUTABLE));
                            retval = (Product[]) ArrayUtils.add(retval, product);
                        }
                    }
                }
            }
            return retval;
        }

        private static String getSubElementText(Element parent, String tagName) {
            String retval = null;
            NodeList eltList = parent.getElementsByTagName(tagName);
            if (eltList != null && eltList.getLength() == 1) {
                Element productElt = (Element) eltList.item(0);
                if (productElt != null) {
                    NodeList lNodes = productElt.getChildNodes();
                    // There really should just be one text node for the value
                    if (lNodes != null && lNodes.getLength() == 1) {
                        Node pathNode = lNodes.item(0);
                        if (pathNode instanceof Text) {
                            retval = pathNode.getNodeValue().trim();
                        }
                    }
                }
            } // if (found matching tag name)
            return retval;
        } // getSubElementText
    } // class ProductsRegistry

    
    private static class Product implements InstalledProduct {
    
        /** Value of the type attribute for the product. */
        private ProductType type = null;
    
        /** Full name for the product. */
        private String name = null;
    
        /** Version of product in installation. */
        private String version = null;
    
        /** Full path to the base directory of the product. */
        private File location = null;
    
        /** Full path to the executable program for the product. */
        private String exe = null;
    
        // Profile strings
        private static final String PROFILE_NAME_DEVICE      = "device.name";
        private static final String PROFILE_NAME_VERSION     = "device.version";
        private static final String PROFILE_NAME_EXECUTABLE  = "device.executable";
    
        Product(ProductType type, DeviceProfile profile) {
            this(type);
            if (profile == null) {
                throw new IllegalArgumentException("Invalid Parameters.");
            }
            this.name = profile.getValue(PROFILE_NAME_DEVICE);
            this.version = profile.getValue(PROFILE_NAME_VERSION);
            this.location = profile.getDirectory();
            File exeFile = profile.getFileValue(PROFILE_NAME_EXECUTABLE);
            this.exe = exeFile.getAbsolutePath();
        }
    
        Product(ProductType type) {
            if (type == null) {
                throw new IllegalArgumentException("Invalid Parameters.");
            }
            this.type = type;
        } // Product(...)
    
        // Return type for this product.
        public String getType() {
            return type.toString();
        } // getType()
    
        /**
         * Retrieve the name for the product.
         *
         * @return the name of the product.
         */
        public String getName() {
            return this.name;
        } // getName()
    
        /**
         * Retrieve the version of the product installed in the unified installer.
         *
         * @return the version of the product.
         */
        public String getVersion() {
            return this.version;
        } // getVersion()
    
        /**
         * Retrieve the full path to the directory that is the base of the
         * product.
         *
         * @return the full path to the product's directory.
         */
        public File getLocation() {
            return this.location;
        } // getLocation()
    
        /**
         * Retrieve the full path to the executable program.
         *
         * @return the full path to the product's executable file.
         */
        public String getExecutable() {
            return this.exe;
        } // getExecutable()
    
        // Setters for imported values. The product type cannot be changed.
        public void setName(String name) {
            this.name = name;
        } // setName()
    
        public void setVersion(String version) {
            this.version = version;
        } // setVersion()
    
        public void setLocation(File location) {
            this.location = location;
        } // setLocation()
    
        public void setExecutable(String executable) {
            this.exe = executable;
        } // setExecutable()
    
    } // class Product

    
    public static class ProductType {
        // Product types and their string values in the XML schema.
        /**
         * KVEM-based emulator. String value is: emulator
         */
        public static final ProductType EMULATOR = new ProductType("emulator");
    
        /**
         * Server product. String value is: server
         */
        public static final ProductType SERVER = new ProductType("server");
    
        /**
         * KVEM simulator or tool. String value is: tool
         */
        public static final ProductType TOOL = new ProductType("tool");
    
        /**
         * Any product not defined for the above types.
         */
        public static final ProductType UNKNOWN = new ProductType("unknown");
    
        private static final ProductType[] TYPES = { EMULATOR, SERVER, TOOL, UNKNOWN };
    
        String type = null;
    
        private ProductType(String type) {
            this.type = type;
        }
    
        public String toString() {
            return this.type;
        }
    
        public boolean equals(ProductType ptype) {
            return ptype != null && type.equals(ptype.type);
        }
    
        static private ProductType createProductType(String s) {
            for (int i = 0; i < TYPES.length; i++) {
                if (TYPES[i].toString().equals(s)) {
                    return TYPES[i];
                }
            }
            return UNKNOWN;
        }
    
    }
    
}
